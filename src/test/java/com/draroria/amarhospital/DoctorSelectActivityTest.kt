/*
 * Robolectric tests of DoctorSelectActivity against TestApi's server. The speciality spinner and
 * the doctor list are filled from the API, and choosing a speciality narrows the list. A tap opens
 * the booking activity with the tapped doctor's id, and a failed request shows its message in a
 * sheet.
 */
package com.draroria.amarhospital

import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.draroria.amarhospital.ui.DoctorSelectActivity
import com.draroria.amarhospital.ui.adapters.DoctorListAdapter
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DoctorSelectActivityTest {
    @Before
    fun api() = TestApi.start()

    @Test
    fun specialitiesFillSpinnerAndChoosingOneListsItsDoctors() {
        val activity = Robolectric.buildActivity(DoctorSelectActivity::class.java).setup().get()
        val spinner = activity.findViewById<Spinner>(R.id.spnr_specialities)
        val list = activity.findViewById<RecyclerView>(R.id.rv_doctor_list)
        val shown = { (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_item_dr_name).text.toString() } }

        // This reads the adapter's whole list, unlike shown, which sees only attached rows. It is
        // null until the first adapter is set.
        val doctors = { (list.adapter as DoctorListAdapter?)?.currentList?.map { it.hrM_EmployeeInfo.employeeFullName } }

        waitUntil { doctors() != null }
        assertEquals(listOf("All Doctors", "Cardiology", "Medicine", "Paediatrics"),
            (0 until spinner.count).map { spinner.getItemAtPosition(it).toString() })
        assertEquals(listOf("Dr. Farhana Ahmed", "Dr. Kamal Hossain", "Dr. Nusrat Jahan", "Dr. Rafiq Islam", "Dr. Salma Khatun"), doctors())

        // Position 0 is All Doctors, so position 2 is Medicine. The list is expected to change to
        // that speciality's doctors.
        spinner.setSelection(2)
        waitUntil { shown() == listOf("Dr. Nusrat Jahan") }
    }

    @Test
    fun tapAfterListShiftsOpensTappedDoctor() {
        val activity = Robolectric.buildActivity(DoctorSelectActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_doctor_list)
        waitUntil { list.childCount == 5 }
        val adapter = list.adapter as DoctorListAdapter
        // Dropping the first doctor moves Dr. Kamal Hossain up a row. The extra D2 is then
        // expected only if the tap uses the tapped item, not a stale position.
        adapter.submitList(adapter.currentList.drop(1))
        waitUntil { adapter.currentList.size == 4 }
        (0 until list.childCount).map(list::getChildAt)
            .first { it.findViewById<TextView>(R.id.tv_item_dr_name).text == "Dr. Kamal Hossain" }.performClick()
        assertEquals("D2", shadowOf(activity).nextStartedActivity.getStringExtra("dr_id"))
    }

    @Test
    fun apiFailureShowsItsMessageInSheet() = TestApi.down {
        Robolectric.buildActivity(DoctorSelectActivity::class.java).setup()
        waitUntil { ShadowDialog.getLatestDialog() != null }
        assertEquals("Please Check Your Internet Connection And Try Again",
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.txv_message).text)
    }
}
