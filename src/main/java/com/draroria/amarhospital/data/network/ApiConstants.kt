/*
 * Holds the server address, the endpoint paths and the outside web addresses the app uses.
 */
package com.draroria.amarhospital.data.network

object ApiConstants {

    // The system property "amarhospital.api" points the app at another server than this default.
    val DOMAIN_URL: String = System.getProperty("amarhospital.api") ?: "http://203.0.113.10"
    /**
     * Retrofit resolves paths that start with a slash from the root of the DOMAIN_URL host.
     */
    const val ALL_SPECIALITIES = "/api.appointment.clinic.example/api/specialities"
    const val ALL_DOCTORS = "/api.appointment.clinic.example/api/doctors"
    const val CONFIRM_APPOINTMENT = "/api.appointment.clinic.example/api/appointments"


    /**
     * The constants from here down are complete addresses, not paths on DOMAIN_URL.
     */
    const val FORUM = "http://forum.hospital.example/"
    const val GET_AMBULANCE = "http://heartclinic.example/ambulance/en/auth"
    const val pkg1 = "http://www.heartclinic.example/index.php/packages/specialized-package"
    const val pkg2 = "http://www.heartclinic.example/index.php/packages/executive-health-check-up"
    const val pkg3 = "http://www.heartclinic.example/index.php/packages/general-health-check-up"
    const val AMAR_PHARMA =  "https://pharmacy.example/"


}
