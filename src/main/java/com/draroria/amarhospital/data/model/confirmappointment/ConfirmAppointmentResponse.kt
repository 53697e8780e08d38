/*
 * Holds the outcome of confirming an appointment: slot mapping, serial number, payment and visit
 * flags, nested PatientInfo, and a list of messages.
 */
package com.draroria.amarhospital.data.model.confirmappointment

/**
 * Four fields are typed Any and need a cast before their values can be used.
 */
data class ConfirmAppointmentResponse(
    val appointment_Schedule_Day_Slot_MappingId: String,
    val consultationMainServiceChargesId: Any,
    val createdBy: Any,
    val createdDate: String,
    val doctorId: Any,
    val hrM_EmployeeInfoEmployeeID: Any,
    val id: String,
    val isPaymentCollected: Boolean,
    val isVisited: Boolean,
    val patientInfo: PatientInfo,
    val patientInfoId: String,
    val serialNo: Int,
    val timeSlot: String,
    val validityConfirmed: Boolean,
    val visitedDate: String,
    val messages: List<String>
)
