/*
 * Describes a doctor's consultation offering, nesting the speciality, the employee info and the
 * list of per-service charges.
 */
package com.draroria.amarhospital.data.model.consultationservice

/**
 * Generated equality compares the nested charge list element by element.
 */
data class DoctorConsultationService(
    val bmdcNo: String,
    val consultationMainServiceCharges: List<ConsultationMainServiceCharge>,
    val createdDate: String,
    val doctorSpeciality: DoctorSpeciality,
    val employeeId: String,
    val hrM_EmployeeInfo: HrMEmployeeInfo,
    val hrM_EmployeeInfoEmployeeID: String,
    val isInactive: Boolean,
    val returnDuration: Int,
    val shortBio: String,
    val specialityId: String
)
