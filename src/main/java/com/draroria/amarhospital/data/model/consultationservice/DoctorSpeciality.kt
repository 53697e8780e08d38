/*
 * Names one speciality by its id, in full and short form.
 */
package com.draroria.amarhospital.data.model.consultationservice

data class DoctorSpeciality(
    val id: String,
    val specialityFullName: String,
    val specialityShortName: String
)
