/*
 * Nests AddressInfo with the patient name and the age2 string, which AppointmentRequestBody holds
 * as patientInfo.
 */
package com.draroria.amarhospital.data.model.bookappointment

data class PatientInfo(
    val addressInfo: AddressInfo,
    val age2: String,
    val patientName: String
)
