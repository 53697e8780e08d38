/*
 * Forwards each booking request to the shared Retrofit service, so callers do not touch the
 * network layer directly. Every function is a suspend pass-through that returns the parsed
 * response. Network failures and non-success HTTP codes surface as exceptions that the caller must
 * catch.
 */
package com.draroria.amarhospital.repository

import com.draroria.amarhospital.data.model.bookappointment.AppointmentRequestBody
import com.draroria.amarhospital.data.model.bookappointment.TimeSlotResponse
import com.draroria.amarhospital.data.model.confirmappointment.ConfirmAppointmentResponse
import com.draroria.amarhospital.data.model.consultationservice.DoctorConsultationService
import com.draroria.amarhospital.data.model.doctorsbyspeciality.DoctorsBySpeciality
import com.draroria.amarhospital.data.model.specialities.DoctorSpecialityItem
import com.draroria.amarhospital.data.network.RetrofitBuilder

object BookAppointmentRepo {

    suspend fun getAllSpecialities(): ArrayList<DoctorSpecialityItem> = RetrofitBuilder.appApi.getAllSpecialities()
    suspend fun getAllDoctors(url:String):DoctorsBySpeciality = RetrofitBuilder.appApi.getAllDoctors(url)
    suspend fun getTimeSlotData(url:String):TimeSlotResponse = RetrofitBuilder.appApi.getTimeSlotData(url)
    suspend fun getDoctorConsultationService(url:String):DoctorConsultationService = RetrofitBuilder.appApi.getDoctorConsultationService(url)
    /**
     * The headers are sent exactly as given; nothing is added here.
     */
    suspend fun confirmAppointment(headers:Map<String,String>,body:AppointmentRequestBody) :ConfirmAppointmentResponse = RetrofitBuilder.appApi.appointmentConfirmation(headers,body)


}
