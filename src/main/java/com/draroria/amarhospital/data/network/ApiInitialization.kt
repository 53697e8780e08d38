/*
 * Declares the Retrofit calls for booking: listing specialities, doctors, time slots and
 * consultation services, and confirming an appointment. Each is a suspend function, and Gson turns
 * the JSON body of its response into the return type.
 */
package com.draroria.amarhospital.data.network

import com.draroria.amarhospital.data.model.bookappointment.AppointmentRequestBody
import com.draroria.amarhospital.data.model.bookappointment.TimeSlotResponse
import com.draroria.amarhospital.data.model.confirmappointment.ConfirmAppointmentResponse
import com.draroria.amarhospital.data.model.consultationservice.DoctorConsultationService
import com.draroria.amarhospital.data.model.doctorsbyspeciality.DoctorsBySpeciality
import com.draroria.amarhospital.data.model.specialities.DoctorSpecialityItem

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Url

interface ApiInitialization {
    @GET(ApiConstants.ALL_SPECIALITIES)
    suspend fun getAllSpecialities() : ArrayList<DoctorSpecialityItem>

    @GET
    suspend fun getAllDoctors(@Url url:String): DoctorsBySpeciality

    @GET
    suspend fun getTimeSlotData(@Url url:String): TimeSlotResponse

    @GET
    suspend fun getDoctorConsultationService(@Url url:String): DoctorConsultationService

    /**
     * Sends the given headers, plus the body serialized to JSON.
     */
    @POST(ApiConstants.CONFIRM_APPOINTMENT)
    suspend fun appointmentConfirmation(@HeaderMap headerMap:Map<String,String>, @Body body:AppointmentRequestBody): ConfirmAppointmentResponse

}
