/*
 * Subclasses ArrayList so a list of TimeSlotResponseItem has its own named type.
 */
package com.draroria.amarhospital.data.model.bookappointment

class TimeSlotResponse : ArrayList<TimeSlotResponseItem>()
