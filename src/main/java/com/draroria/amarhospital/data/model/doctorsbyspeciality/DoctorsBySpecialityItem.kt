/*
 * One doctor's listing: registration number, speciality, employee record, fees, return duration,
 * bio and inactive flag.
 */
package com.draroria.amarhospital.data.model.doctorsbyspeciality

/**
 * Every field is declared non-null, nested objects included.
 */
data class DoctorsBySpecialityItem(
    val bmdcNo: String,
    val createdDate: String,
    val doctorSpeciality: DoctorSpeciality,
    val employeeId: String,
    val hrM_EmployeeInfo: HrMEmployeeInfo,
    val hrM_EmployeeInfoEmployeeID: String,
    val isInactive: Boolean,
    val newPatientFee: Int,
    val reportCheckFee: Int,
    val returnDuration: Int,
    val returningPatientFee: Int,
    val shortBio: String,
    val specialityId: String
)
