/*
 * Holds one patient's details as an immutable value, combining an address record, a numeric age
 * and its text form, the patient's name and identifier, and many loosely typed personal fields.
 */
package com.draroria.amarhospital.data.model.confirmappointment

/**
 * Properties typed Any accept values of any type but are non-nullable, so each one must be
 * supplied with a non-null value; equality and copy cover every property.
 */
data class PatientInfo(
    val addressID: Int,
    val addressInfo: AddressInfo,
    val age: Int,
    val age2: String,
    val bloodGroup: Any,
    val createdBy: Any,
    val createdDate: String,
    val dob: Any,
    val email: Any,
    val fatherName: Any,
    val guardianName: Any,
    val id: String,
    val maritalStatus: Any,
    val motherName: Any,
    val nationalIDNo: Any,
    val nationalityID: Any,
    val occupation: Any,
    val patientName: String,
    val patientTypeId: Any,
    val photo: Any,
    val religionID: Any,
    val sex: Any,
    val spouseName: Any,
    val updatedBy: Any,
    val updatedDate: Any
)
