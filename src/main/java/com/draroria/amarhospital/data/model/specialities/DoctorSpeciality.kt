/*
 * A list of doctor specialities that Gson can fill from a JSON array.
 */
package com.draroria.amarhospital.data.model.specialities

class DoctorSpeciality : ArrayList<DoctorSpecialityItem>()
