/*
 * Robolectric tests that walk the booking flow through the real screens. Each test picks a doctor
 * in DoctorSelectActivity, opens AppointmentBookingActivity with the intent it started, presses
 * Next on the calendar, taps a time slot and fills PatientDetailFragment. Every test points the
 * app at TestApi's server in @Before. Each asynchronous step is awaited with waitUntil, which
 * idles the main looper so LiveData observers run. The helpers nest in that order, bookingFor,
 * slotsOn, slotRow, patientForm and fillAndConfirm, and sheetText reads the bottom sheet that
 * appears after confirming.
 */
package com.draroria.amarhospital

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.CalendarView
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.draroria.amarhospital.ui.AppointmentBookingActivity
import com.draroria.amarhospital.ui.CalenderViewFragment
import com.draroria.amarhospital.ui.DoctorSelectActivity
import com.draroria.amarhospital.ui.PatientDetailFragment
import com.draroria.amarhospital.ui.adapters.TimeSlotListAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters

@RunWith(RobolectricTestRunner::class)
class AppointmentBookingTest {
    private val today = LocalDate.now()
    /**
     * This is how the calendar is expected to show the date: the month is unpadded and the day is
     * padded to two digits, so month 3, day 5 gives year-3-05.
     */
    private val todayOnCalendar = String.format("%d-%d-%02d", today.year, today.monthValue, today.dayOfMonth)

    @Before
    fun api() = TestApi.start()

    /**
     * Unlike todayOnCalendar, the day is not padded here (month 3, day 5 gives year-3-5). It is
     * written into tv_SelectedDate before Next, and the "no free slot" toast is compared in this
     * form.
     */
    private fun text(date: LocalDate) = "${date.year}-${date.monthValue}-${date.dayOfMonth}"

    /** Taps the doctor in DoctorSelectActivity and opens the booking screen that it starts. */
    private fun bookingFor(doctor: String): AppointmentBookingActivity {
        val select = Robolectric.buildActivity(DoctorSelectActivity::class.java).setup().get()
        val list = select.findViewById<RecyclerView>(R.id.rv_doctor_list)
        // The list fills asynchronously. The row is then found by the doctor's name, not by a
        // fixed index.
        waitUntil { rows(list, R.id.tv_item_dr_name).contains(doctor) }
        list.getChildAt(rows(list, R.id.tv_item_dr_name).indexOf(doctor)).performClick()
        // Under Robolectric the click only records the intent. Building the booking activity from
        // that intent carries over the extras DoctorSelectActivity put in it.
        return Robolectric.buildActivity(AppointmentBookingActivity::class.java, shadowOf(select).nextStartedActivity).setup().get()
    }

    /**
     * Only attached child views are read, so index i matches getChildAt(i), and a row outside the
     * laid-out area is not seen.
     */
    private fun rows(list: RecyclerView, id: Int) = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(id).text.toString() }

    /** Presses Next on the calendar, on date if given, and returns the time-slot list. */
    private fun slotsOn(booking: AppointmentBookingActivity, date: LocalDate? = null): RecyclerView {
        // Without a date, the text already in the field is kept, which the first test expects to
        // be today.
        date?.let { booking.findViewById<TextView>(R.id.tv_SelectedDate).text = text(it) }
        booking.findViewById<Button>(R.id.btn_calender_next).performClick()
        // rv_time_slot exists only after the slot fragment has replaced the calendar, so the wait
        // is for the view itself rather than its rows.
        waitUntil { booking.findViewById<View>(R.id.rv_time_slot) != null }
        return booking.findViewById(R.id.rv_time_slot)
    }

    /** Lists today's slots and returns the row of the one at time. */
    private fun slotRow(booking: AppointmentBookingActivity, time: String): View {
        val list = slotsOn(booking)
        waitUntil { rows(list, R.id.tv_item_time).contains(time) }
        return list.getChildAt(rows(list, R.id.tv_item_time).indexOf(time))
    }

    /**
     * This is null while another fragment fills the container, which makes it usable as a wait
     * condition.
     */
    private fun formOf(booking: AppointmentBookingActivity) =
        booking.supportFragmentManager.findFragmentById(R.id.appointment_container) as? PatientDetailFragment

    /** Opens the patient form for today's slot at time, with the doctor's services loaded. */
    private fun patientForm(doctor: String, time: String): PatientDetailFragment {
        val booking = bookingFor(doctor)
        slotRow(booking, time).performClick()
        waitUntil { formOf(booking) != null }
        // serviceTypes is private in PatientDetailFragment, so it is read by reflection. Waiting
        // for the three entries the test expects makes sure the services have arrived before the
        // form is filled.
        val services = PatientDetailFragment::class.java.getDeclaredField("serviceTypes").apply { isAccessible = true }
        waitUntil { (services.get(formOf(booking)) as List<*>).size == 3 }
        return formOf(booking)!!
    }

    private fun fillAndConfirm(form: PatientDetailFragment, name: String, phone: String, sex: Int, service: Int) {
        val view = form.requireView()
        view.findViewById<EditText>(R.id.et_patient_name).setText(name)
        view.findViewById<EditText>(R.id.et_patient_age).setText("34")
        view.findViewById<EditText>(R.id.et_patient_phone).setText(phone)
        // Passing -1 clears the group. confirmChecksTheFormFirst uses this to leave gender or
        // service unselected.
        view.findViewById<RadioGroup>(R.id.rg_sex).check(sex)
        view.findViewById<RadioGroup>(R.id.rg_service).check(service)
        view.findViewById<Button>(R.id.btn_confirm_appointment).performClick()
    }

    private fun sheetText(): String {
        // The sheet appears only after the confirm request answers, so it is polled. Dismissing it
        // stops a later call from passing at once on this old sheet.
        waitUntil { (ShadowDialog.getLatestDialog() as? BottomSheetDialog)?.isShowing == true }
        val sheet = ShadowDialog.getLatestDialog()
        return sheet.findViewById<TextView>(R.id.txv_message).text.toString().also { sheet.dismiss() }
    }

    @Test
    fun tappedDoctorOpensBookingWithCalendarFromToday() {
        val booking = bookingFor("Dr. Farhana Ahmed")
        assertEquals("Dr. Farhana Ahmed", booking.findViewById<TextView>(R.id.tv_dr_name2).text)
        assertEquals("Cardiology", booking.findViewById<TextView>(R.id.tv_dr_speciality2).text)
        // minDate should be set to about the moment the activity was created. The one-minute
        // margin allows for test run time.
        assertTrue(System.currentTimeMillis() - booking.findViewById<CalendarView>(R.id.calendarView).minDate < 60_000)
        assertEquals(todayOnCalendar, booking.findViewById<TextView>(R.id.tv_SelectedDate).text)
        booking.onSupportNavigateUp()
        assertTrue(booking.isFinishing)
    }

    @Test
    fun nextListsDoctorsFreeSlotsForDateOrSaysThereIsNone() {
        val booking = bookingFor("Dr. Kamal Hossain")
        // next(SUNDAY) is always after today, never today itself. The test expects this doctor to
        // have no free slots on that day.
        val sunday = today.with(TemporalAdjusters.next(DayOfWeek.SUNDAY))
        slotsOn(booking, sunday)
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("No free time slot on ${text(sunday)}", ShadowToast.getTextOfLatestToast())

        // Back is expected to pop the slot list and bring the calendar back, not close the
        // activity.
        booking.onBackPressed()
        assertFalse(booking.isFinishing)
        assertTrue(booking.supportFragmentManager.findFragmentById(R.id.appointment_container) is CalenderViewFragment)
        val list = slotsOn(booking, today.with(TemporalAdjusters.next(DayOfWeek.MONDAY)))
        waitUntil { list.childCount == 2 }
        assertEquals(listOf("05:00 PM", "05:30 PM"), rows(list, R.id.tv_item_time))
        assertEquals(listOf("Serial No. 1", "Serial No. 2"), rows(list, R.id.tv_item_serial))
    }

    @Test
    fun backLeavesBookingAfterItIsRecreated() {
        // recreate() rebuilds the activity from its saved state, as after rotation. The test then
        // asserts that Back finishes it.
        val booking = Robolectric.buildActivity(AppointmentBookingActivity::class.java, Intent().putExtra("dr_id", "D1"))
            .setup().recreate().get()
        booking.onBackPressed()
        assertTrue(booking.isFinishing)
    }

    @Test
    fun tapAfterSlotListShiftsOpensTappedSlot() {
        val booking = bookingFor("Dr. Kamal Hossain")
        val list = slotsOn(booking, today.with(TemporalAdjusters.next(DayOfWeek.MONDAY)))
        waitUntil { list.childCount == 2 }
        val adapter = list.adapter as TimeSlotListAdapter
        // Dropping the first slot moves 05:30 PM from row 1 to row 0. A listener that used a stale
        // position would therefore open a different slot. The expected argument is the tapped
        // row's 24-hour time, 17:30.
        adapter.submitList(adapter.currentList.drop(1))
        waitUntil { adapter.currentList.size == 1 }
        list.getChildAt(rows(list, R.id.tv_item_time).indexOf("05:30 PM")).performClick()
        waitUntil { formOf(booking) != null }
        assertEquals("17:30", formOf(booking)!!.requireArguments().getString("time_slot"))
    }

    @Test
    fun tappedSlotOpensPatientFormWithItsArguments() {
        val args = patientForm("Dr. Farhana Ahmed", "09:20 AM").requireArguments()
        // The mapping id is expected to be the doctor id plus the weekday name, for example
        // D1-MONDAY on a Monday. The time is expected in 24-hour form, while the row shows 09:20
        // AM.
        assertEquals(listOf("D1", "D1-${today.dayOfWeek}", todayOnCalendar, "09:20"),
            listOf("dr_id_pa", "slot_mapping", "app_date", "time_slot").map { args.getString(it) })
    }

    @Test
    fun confirmBooksSlotWithLoaderAndRefusesItAgain() {
        val form = patientForm("Dr. Farhana Ahmed", "09:00 AM")
        fillAndConfirm(form, "Rahima Begum", "01711111111", R.id.rb_sex_female, R.id.rb_service_2)
        assertEquals("Appointment Booked. Your serial No is 1", sheetText())
        // The loader is recognised as an AlertDialog holding loading_text. It must have been
        // shown, and closed again by the time the sheet appears.
        assertTrue(ShadowDialog.getShownDialogs().any { it is AlertDialog && it.findViewById<View>(R.id.loading_text) != null && !it.isShowing })

        // The same form sends the same slot again. The refusal's message reaches the sheet through
        // BookAppointmentViewModel, which reads the messages from the error body.
        form.requireView().findViewById<Button>(R.id.btn_confirm_appointment).performClick()
        assertEquals("Sorry, this time slot is already booked", sheetText())
        val list = slotsOn(bookingFor("Dr. Farhana Ahmed"))
        waitUntil { list.childCount > 0 }
        // 09:00 AM is missing because SelectTimeSlotFragment filters out booked slots.
        assertEquals(listOf("09:20 AM", "02:30 PM", "03:00 PM"), rows(list, R.id.tv_item_time))
    }

    @Test
    fun confirmChecksTheFormFirst() {
        val form = patientForm("Dr. Farhana Ahmed", "02:30 PM")
        // Each case breaks one field of an otherwise valid form. In the second case, 0171111111
        // has ten digits where the valid number has eleven.
        val toasts = listOf(
            "Fill All Empty Fields" to { fillAndConfirm(form, "", "01711111111", R.id.rb_sex_male, R.id.rb_service_1) },
            "Please type a valid mobile number" to { fillAndConfirm(form, "Karim", "0171111111", R.id.rb_sex_male, R.id.rb_service_1) },
            "Please Select Gender" to { fillAndConfirm(form, "Karim", "01711111111", -1, R.id.rb_service_1) },
            "Please Select Service Type" to { fillAndConfirm(form, "Karim", "01711111111", R.id.rb_sex_male, -1) }
        )
        for ((toast, confirm) in toasts) {
            confirm()
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun confirmDoesNothingWithoutServices() {
        // Exceptions on other threads reach the default handler, not the test, so they are
        // collected here and asserted empty. The finally block restores the previous handler even
        // if a wait times out.
        val crashes = ArrayList<Throwable>()
        val previousHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes.add(e) }
        val noServices = bookingFor("Dr. Salma Khatun")
        try {
            slotRow(noServices, "12:00 PM").performClick()
            // The extra second gives the services request time to answer. The test expects this
            // doctor to have no services, so there is no list to wait for.
            val answered = System.currentTimeMillis() + 1000
            waitUntil { formOf(noServices) != null && System.currentTimeMillis() > answered }
            fillAndConfirm(formOf(noServices)!!, "Karim", "01711111111", R.id.rb_sex_male, R.id.rb_service_1)
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previousHandler)
        }
        assertEquals(emptyList<Throwable>(), crashes)
        // With no services, confirm is expected to show nothing at all.
        assertNull(ShadowToast.getTextOfLatestToast())
        assertNull(ShadowDialog.getLatestDialog())

        val booking = bookingFor("Dr. Farhana Ahmed")
        val row = slotRow(booking, "03:00 PM")
        // With the server stopped, the services request fails, so this form has no services
        // either. TestApi.down restarts the server on the same port afterwards.
        TestApi.down {
            row.performClick()
            waitUntil { formOf(booking) != null }
            fillAndConfirm(formOf(booking)!!, "Karim", "01711111111", R.id.rb_sex_male, R.id.rb_service_1)
            assertNull(ShadowToast.getTextOfLatestToast())
            assertNull(ShadowDialog.getLatestDialog())
        }
    }
}
