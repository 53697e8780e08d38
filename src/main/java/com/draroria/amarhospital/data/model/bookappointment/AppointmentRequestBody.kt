/*
 * Gathers the doctor, schedule mapping, time slot, date, charge, sex and nested PatientInfo into
 * one request value.
 */
package com.draroria.amarhospital.data.model.bookappointment

data class AppointmentRequestBody(
    val appointment_Schedule_Day_Slot_MappingId: String,
    val consultationMainServiceCharges: String,
    val doctorId: String,
    val patientInfo: PatientInfo,
    val sex: String,
    val timeSlot: String,
    val visitedDate: String
)
