/*
 * A typed list of DoctorsBySpecialityItem entries, usable wherever an ArrayList is expected.
 */
package com.draroria.amarhospital.data.model.doctorsbyspeciality

class DoctorsBySpeciality : ArrayList<DoctorsBySpecialityItem>()
