/*
 * Pairs a date string and a slotMppingId with that entry's list of Slot values.
 */
package com.draroria.amarhospital.data.model.bookappointment

data class TimeSlotResponseItem(
    val date: String,
    val slotMppingId: String,
    val slots: List<Slot>
)
