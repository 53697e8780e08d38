/*
 * Immutable record of a person's identity, family, contact and audit fields, with a nested
 * AddressInfo; every property is a non-null constructor val.
 */
package com.draroria.amarhospital.data.model.consultationservice

/**
 * Fields typed Any accept any non-null value, so readers must check or cast them before use. The
 * generated equals and copy cover every field.
 */
data class HrMPerson(
    val addressInfo: AddressInfo,
    val bloodGroup: String,
    val createdBy: String,
    val createdDate: String,
    val dob: String,
    val fatherName: Any,
    val firstName: Any,
    val lastName: String,
    val maritalStatus: Any,
    val middleName: Any,
    val motherName: Any,
    val nickName: Any,
    val obtainedDegrees: Any,
    val passportNo: Any,
    val permanentAddressID: Any,
    val personEmail: String,
    val personID: String,
    val personTypeID: Any,
    val photo: Any,
    val presentAddressID: Int,
    val religionID: Any,
    val remarks: Any,
    val sex: String,
    val tin: Any,
    val title: Any,
    val updatedBy: Any,
    val updatedDate: Any,
    val voterIDNo: Any
)
