/*
 * Holds a speciality's identifier plus its full and short display names.
 */
package com.draroria.amarhospital.data.model.doctorsbyspeciality

data class DoctorSpeciality(
    val id: String,
    val specialityFullName: String,
    val specialityShortName: String
)
