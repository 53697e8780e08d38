/*
 * Describes one time slot by its serial number, text and booked flag.
 */
package com.draroria.amarhospital.data.model.bookappointment

data class Slot(
    val isBooked: Boolean,
    val serialNo: Int,
    val timeSlot: String
)
