/*
 * Collects a patient's name, age, phone, sex and service choice for a chosen doctor time slot and
 * submits them as an appointment booking. On view creation the fragment reads the doctor id, slot
 * mapping, date and time slot from its arguments, then fetches that doctor's consultation service
 * charges through BookAppointmentViewModel into serviceTypes. The confirm button acts only once
 * exactly three charges are loaded. validateInputs then checks the form and turns the checked
 * radio buttons into a sex string and a charge id, and appointmentConfirmationRequest builds the
 * request body and observes the booking result. Results appear in a bottom sheet whose buttons may
 * finish the hosting activity.
 */
package com.draroria.amarhospital.ui

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.airbnb.lottie.LottieAnimationView
import com.draroria.amarhospital.R
import com.draroria.amarhospital.data.model.bookappointment.AddressInfo
import com.draroria.amarhospital.data.model.bookappointment.AppointmentRequestBody
import com.draroria.amarhospital.data.model.bookappointment.PatientInfo
import com.draroria.amarhospital.data.model.consultationservice.ConsultationMainServiceCharge
import com.draroria.amarhospital.data.network.ApiConstants
import com.draroria.amarhospital.data.network.Status
import com.draroria.amarhospital.ui.viewmodels.BookAppointmentViewModel
import com.draroria.amarhospital.util.LoaderManager
import com.draroria.amarhospital.util.LoaderManager2
import com.google.android.material.bottomsheet.BottomSheetDialog

class PatientDetailFragment : Fragment(R.layout.fragment_patient_detail) {

    private lateinit var bookAppointmentViewModel: BookAppointmentViewModel
    private lateinit var appointmentBookingActivity: AppointmentBookingActivity

    private lateinit var loader: LoaderManager2
    private lateinit var loadingDialog: LoaderManager
    /**
     * Replaced as a whole on each successful charge load; positions 0 to 2 line up with the three
     * service radio buttons, so the order of the response decides which charge each button sends.
     */
    private var serviceTypes = ArrayList<ConsultationMainServiceCharge>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // A plain cast, so hosting this fragment in any other activity throws ClassCastException
        // here.
        appointmentBookingActivity = activity as AppointmentBookingActivity
        val animationView = requireView().findViewById<LottieAnimationView>(R.id.fpd_loader)
        val mainConstraint =
            requireView().findViewById<ConstraintLayout>(R.id.fpd_main)

        // loader wraps the inline Lottie animation and main layout during the service fetch, while
        // loadingDialog covers the booking request.
        loader = LoaderManager2(animationView, mainConstraint)
        loadingDialog = LoaderManager(appointmentBookingActivity)
        bookAppointmentViewModel =
            ViewModelProvider(this).get(BookAppointmentViewModel::class.java)

        // The !! throws if the fragment was created without arguments; each getString may still
        // return null, which validateInputs checks before sending.
        val drId = arguments!!.getString("dr_id_pa")
        val slotMappingId = arguments!!.getString("slot_mapping")
        val appointDate = arguments!!.getString("app_date")
        val timeSlot = arguments!!.getString("time_slot")

        // Until this fetch succeeds, serviceTypes stays empty and confirm taps do nothing.
        getConsultationServiceType(drId)

        val confirmButton = requireView().findViewById<Button>(R.id.btn_confirm_appointment)

        confirmButton.setOnClickListener {
            // Requiring exactly three charges guarantees that the indexes 0 to 2 used in
            // validateInputs exist; with two or four charges a tap is silently ignored.
            if (serviceTypes.size == 3) {
                validateInputs(serviceTypes, slotMappingId, appointDate, timeSlot, drId)
            }
        }

    }

    /**
     * Checks run in a fixed order: non-empty name, age and phone, then phone length, then a sex
     * choice, then a service choice, then non-null arguments. The first failure shows a toast and
     * stops, so a 10-character phone is rejected before the radio groups are read.
     */
    private fun validateInputs(
        serviceTypes: ArrayList<ConsultationMainServiceCharge>,
        slotMappingId: String?,
        appointDate: String?,
        timeSlot: String?,
        drId: String?
    ) {

        val patientName = requireView().findViewById<EditText>(R.id.et_patient_name)
        val name = patientName.text.toString()

        val patientAge = requireView().findViewById<EditText>(R.id.et_patient_age)
        val age = patientAge.text.toString()

        val patientPhoneNumber = requireView().findViewById<EditText>(R.id.et_patient_phone)
        val phone = patientPhoneNumber.text.toString()

        if (name.isNotEmpty() && age.isNotEmpty() && phone.isNotEmpty()) {

            // Only the length is checked, so any 11 or more characters pass, digits or not.
            if (phone.length < 11) {
                Toast.makeText(context, "Please type a valid mobile number", Toast.LENGTH_SHORT)
                    .show()
                return
            } else {

                val rgSex = requireView().findViewById<RadioGroup>(R.id.rg_sex)
                // A RadioGroup reports View.NO_ID when no button is checked; any other unknown id
                // yields an empty string rather than stopping.
                val gender: String = when (rgSex.checkedRadioButtonId) {
                    R.id.rb_sex_male -> "male"
                    R.id.rb_sex_female -> "female"
                    R.id.rb_sex_other -> "other"
                    View.NO_ID -> {
                        Toast.makeText(context, "Please Select Gender", Toast.LENGTH_SHORT)
                            .show()
                        return
                    }
                    else -> ""
                }
                val rgService = requireView().findViewById<RadioGroup>(R.id.rg_service)
                // The checked button picks the charge at the same position, e.g. the second button
                // sends serviceTypes[1].id; an unknown button id sends an empty string, as with
                // sex.
                val service: String = when (rgService.checkedRadioButtonId) {
                    R.id.rb_service_1 -> serviceTypes[0].id
                    R.id.rb_service_2 -> serviceTypes[1].id
                    R.id.rb_service_3 -> serviceTypes[2].id
                    View.NO_ID -> {
                        Toast.makeText(context, "Please Select Service Type", Toast.LENGTH_SHORT)
                            .show()
                        return
                    }
                    else -> ""
                }
                // Missing arguments surface only after the form is filled, and they show the same
                // message as empty fields.
                if (slotMappingId != null && drId != null && appointDate != null && timeSlot != null) {
                    appointmentConfirmationRequest(
                        slotMappingId,
                        drId,
                        appointDate,
                        timeSlot,
                        service,
                        gender,
                        name,
                        age,
                        phone
                    )
                } else {
                    Toast.makeText(context, "Fill All Empty Fields", Toast.LENGTH_SHORT)
                        .show()
                }
            }
        } else {
            Toast.makeText(context, "Fill All Empty Fields", Toast.LENGTH_SHORT)
                .show()
        }

    }

    private fun appointmentConfirmationRequest(
        slotMappingId: String,
        drId: String,
        appointDate: String,
        timeSlot: String,
        consultationMainServiceCharges: String,
        sex: String,
        patientName: String,
        patientAge: String,
        patientNumber: String
    ) {

        val headers = mapOf(
            "Content-Type" to "application/json; charset=utf-8"
        )

        // The phone number is sent in AddressInfo.mobile; no other field carries it.
        val body = AppointmentRequestBody(
            appointment_Schedule_Day_Slot_MappingId = slotMappingId,
            consultationMainServiceCharges = consultationMainServiceCharges,
            doctorId = drId,
            patientInfo = PatientInfo(
                addressInfo = AddressInfo(
                    mobile = patientNumber
                ),
                age2 = patientAge,
                patientName = patientName
            ),
            sex = sex,
            timeSlot = timeSlot,
            visitedDate = appointDate
        )

        // Each confirm tap starts a new request and adds a new observer, tied to the fragment's
        // lifecycle rather than the view's.
        bookAppointmentViewModel.confirmAppointment(
            headers, body
        ).observe(this, Observer {
            when (it.status) {

                Status.SUCCESS -> {

                    loadingDialog.dismiss()
                    Log.d("======", "appointmentConfirmationRequest: Success")
                    // A success without data dismisses the dialog but shows no bottom sheet.
                    it.data?.let { response ->
                        showBottomSheet("Appointment Booked. Your serial No is ${response.serialNo}", true)
                    }

                }

                Status.LOADING -> {
                    loadingDialog.show()
                    Log.d("Tag=======", "loading")
                }

                Status.FAILED -> {
                    loadingDialog.dismiss()
                    // toString turns a null message into the text "null" in the sheet.
                    showBottomSheet(it.message.toString(), false)
                    Log.d("Tag=======", "failed" + it.data + "   " + it.message)
                }

                else -> {
                    loadingDialog.dismiss()
                    Log.d("Tag", "loadSpecialities: error")
                }
            }

        })

    }

    /**
     * Cancel always finishes the activity. OK finishes it only when finishThis is true or the text
     * contains "Sorry" or "Please", so a failure message with those words also ends the booking
     * flow. Touches outside the sheet do not dismiss it.
     */
    private fun showBottomSheet(txt: String, finishThis: Boolean) {

        val dialogView = layoutInflater.inflate(
            R.layout.bottom_sheet,
            null
        )
        val dialog = BottomSheetDialog(
            appointmentBookingActivity,
            R.style.CustomBottomSheetDialogTheme
        )
        dialog.setContentView(dialogView)

        val message = dialogView.findViewById<TextView>(
            R.id.txv_message
        )
        val btnCancel = dialogView.findViewById<Button>(
            R.id.btn_cancel
        )
        val btnOk = dialogView.findViewById<Button>(
            R.id.btn_ok
        )
        message.text = txt

        btnCancel.setOnClickListener {
            appointmentBookingActivity.finish()
            dialog.dismiss()
        }
        btnOk.setOnClickListener {
            if (finishThis || txt.contains("Sorry") || txt.contains("Please")) appointmentBookingActivity.finish()
            dialog.dismiss()
        }
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    private fun getConsultationServiceType(drId: String?) {

        // The path is ALL_DOCTORS plus "/" plus the doctor id; a null id becomes the text "null"
        // in the path.
        bookAppointmentViewModel.getDoctorConsultationService("${ApiConstants.ALL_DOCTORS}/$drId")
            .observe(this,
                Observer {
                    when (it.status) {

                        Status.SUCCESS -> {

                            loader.endLoad()

                            val data = it.data
                            // A fresh list keeps a repeated success from appending duplicates,
                            // which would break the size-3 check.
                            serviceTypes = arrayListOf()

                            // No data or no charge list leaves serviceTypes empty.
                            for (service in data?.consultationMainServiceCharges.orEmpty()) {
                                serviceTypes.add(service)
                            }

                        }

                        Status.LOADING -> {
                            loader.startLoad()
                            Log.d("Tag=======", "loading")
                        }

                        // On failure serviceTypes keeps its previous contents, which are empty on
                        // the first load, so confirm stays inert.
                        Status.FAILED -> {
                            loader.endLoad()
                            Log.d("Tag=======", "failed" + it.status)
                        }

                        else -> {
                            loader.endLoad()
                            Log.d("Tag", "loadSpecialities: error")
                        }
                    }
                })

    }

}
