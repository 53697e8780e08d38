/*
 * Groups a list of message strings under one immutable value.
 */
package com.draroria.amarhospital.data.model.bookappointment

data class AppointmentConfirmationFailed(val messages: List<String>)
