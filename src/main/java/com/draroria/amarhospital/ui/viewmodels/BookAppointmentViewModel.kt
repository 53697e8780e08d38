package com.draroria.amarhospital.ui.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

import com.draroria.amarhospital.data.model.bookappointment.AppointmentConfirmationFailed
import com.draroria.amarhospital.data.model.bookappointment.AppointmentRequestBody
import com.draroria.amarhospital.data.network.ConnectivityResource
import com.draroria.amarhospital.data.network.Status
import com.draroria.amarhospital.repository.BookAppointmentRepo
import com.google.gson.Gson

import kotlinx.coroutines.Dispatchers

import retrofit2.HttpException

import java.io.IOException

/**
 * Runs each BookAppointmentRepo call off the main thread: LOADING first, then SUCCESS with the
 * data or FAILED with a message for the user.
 */
class BookAppointmentViewModel : ViewModel() {

    fun getAllSpecialities() = load { BookAppointmentRepo.getAllSpecialities() }

    fun getAllDoctors(url: String) = load { BookAppointmentRepo.getAllDoctors(url) }

    fun getTimeSlotData(url: String) = load { BookAppointmentRepo.getTimeSlotData(url) }

    fun getDoctorConsultationService(url: String) = load { BookAppointmentRepo.getDoctorConsultationService(url) }

    fun confirmAppointment(headers: Map<String, String>, body: AppointmentRequestBody) =
        load { BookAppointmentRepo.confirmAppointment(headers, body) }

    private fun <T> load(call: suspend () -> T): LiveData<ConnectivityResource<T>> = liveData(Dispatchers.IO) {
        emit(ConnectivityResource.loading(null))
        // Only the call's own failure becomes FAILED; an observer's exception is not caught here.
        emit(try {
            ConnectivityResource.success(call())
        } catch (e: Exception) {
            ConnectivityResource(Status.FAILED, null, failureMessage(e))
        })
    }

    // A refused request carries an AppointmentConfirmationFailed body, whose messages are shown.
    private fun failureMessage(e: Exception): String = when (e) {
        is HttpException -> runCatching {
            Gson().fromJson(e.response()?.errorBody()?.string(), AppointmentConfirmationFailed::class.java)
                .messages.joinToString("\n")
        }.getOrNull() ?: "Request failed: ${e.code()} ${e.message()}"
        is IOException -> "Please Check Your Internet Connection And Try Again"
        else -> e.message ?: e.toString()
    }
}
