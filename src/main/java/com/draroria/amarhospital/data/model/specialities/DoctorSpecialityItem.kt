/*
 * Holds one speciality, and toString returns its full name, so any adapter that shows toString
 * displays that name.
 */
package com.draroria.amarhospital.data.model.specialities

data class DoctorSpecialityItem(
    val id: String,
    val specialityFullName: String,
    val specialityShortName: String
) {
    override fun toString(): String {
        return specialityFullName
    }
}
