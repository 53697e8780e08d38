/*
 * Lets the user pick an appointment date no earlier than today and keeps the picked date as text
 * in a label. On Next it passes that text and the doctor id to SelectTimeSlotFragment. The label
 * is the single source of the date: it starts as today's date, and the calendar listener
 * overwrites it.
 */
package com.draroria.amarhospital.ui

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CalendarView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.draroria.amarhospital.R

import java.text.SimpleDateFormat
import java.util.Date

class CalenderViewFragment : Fragment(R.layout.fragment_calender_view) {


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // The cast throws if this fragment is hosted by any other activity.
        val appointmentBookingActivity = activity as AppointmentBookingActivity

        val today = System.currentTimeMillis()
        // Setting minDate to the current time stops the calendar from offering past days.
        requireView().findViewById<CalendarView>(R.id.calendarView).minDate = today;

        val todayDate = SimpleDateFormat("yyyy-M-dd").format(Date())
        requireView().findViewById<TextView>(R.id.tv_SelectedDate).text = todayDate

        // CalendarView months are zero-based, so month 0 is written as 1.
        requireView().findViewById<CalendarView>(R.id.calendarView)
            .setOnDateChangeListener(CalendarView.OnDateChangeListener { _, year, month, dayOfMonth ->
                requireView().findViewById<TextView>(R.id.tv_SelectedDate).text = "$year-${month + 1}-$dayOfMonth"
                requireView().findViewById<TextView>(R.id.tv_SelectedDate).error = null
            })

        requireView().findViewById<Button>(R.id.btn_calender_next).setOnClickListener {

            // Throws if the fragment was created without arguments; AppointmentBookingActivity
            // sets them before adding it.
            val drId = this.arguments!!.getString("dr_id_cal")

            val apDate = requireView().findViewById<TextView>(R.id.tv_SelectedDate).text.toString()

            val bundle = Bundle().apply {
                putString("ap_date",apDate)
                putString("dr_id",drId)
            }

            val timeSelectFragment  = SelectTimeSlotFragment()
            timeSelectFragment.arguments = bundle

            val apTextView = requireView().findViewById<TextView>(R.id.tv_SelectedDate)

            // An empty label shows a Select Date error instead of moving on, and the date listener
            // clears that error.
            if(apTextView.text.toString().isEmpty()) apTextView.error = "Select Date" else {
                appointmentBookingActivity.supportFragmentManager.beginTransaction()
                    .addToBackStack("timeSlot")
                    .replace(R.id.appointment_container, timeSelectFragment)
                    .commit()
            }

        }
    }
}
