/*
 * Wraps the patient's mobile number as the address part of PatientInfo.
 */
package com.draroria.amarhospital.data.model.bookappointment

data class AddressInfo(
    val mobile: String
)
