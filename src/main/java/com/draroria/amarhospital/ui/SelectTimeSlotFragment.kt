/*
 * Fetches a doctor's slots for one date through BookAppointmentViewModel and lists only the free
 * ones. Tapping a row replaces the appointment container with PatientDetailFragment, which gets
 * the doctor, mapping id, date and time in its arguments. The observer drives LoaderManager2 from
 * the LiveData status: LOADING starts it, and SUCCESS or any other status ends it.
 */
package com.draroria.amarhospital.ui

import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.draroria.amarhospital.R
import com.draroria.amarhospital.data.model.bookappointment.Slot
import com.draroria.amarhospital.data.network.ApiConstants
import com.draroria.amarhospital.data.network.Status
import com.draroria.amarhospital.ui.adapters.TimeSlotListAdapter
import com.draroria.amarhospital.ui.viewmodels.BookAppointmentViewModel
import com.draroria.amarhospital.util.LoaderManager2

/**
 * Lists the doctor's free time slots for the date in the arguments, and opens PatientDetailFragment
 * for the tapped one.
 */
class SelectTimeSlotFragment : Fragment(R.layout.fragment_select_time_slot) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // A missing arguments bundle throws here. A missing key gives null, which the string
        // template below puts into the URL as the text null.
        val drId = arguments!!.getString("dr_id")
        val apDate = arguments!!.getString("ap_date")

        val rvTimeSlot = requireView().findViewById<RecyclerView>(R.id.rv_time_slot)
        val loader = LoaderManager2(requireView().findViewById(R.id.fsts_loader), rvTimeSlot)
        val bookAppointmentViewModel = ViewModelProvider(this).get(BookAppointmentViewModel::class.java)

        bookAppointmentViewModel.getTimeSlotData("${ApiConstants.ALL_DOCTORS}/$drId/slots/$apDate")
            .observe(viewLifecycleOwner, Observer {
                when (it.status) {
                    Status.LOADING -> loader.startLoad()
                    Status.SUCCESS -> {
                        loader.endLoad()
                        // Only the first day in the response is used. An empty or absent list
                        // gives day null, so there are no slots and no rows.
                        val day = it.data?.firstOrNull()
                        // Taken slots are left out, so only a free slot can be booked.
                        val freeSlots = day?.slots.orEmpty().filter { slot -> !slot.isBooked }
                        // The toast only informs. The empty adapter is still set, so a list from
                        // an earlier answer is replaced.
                        if (freeSlots.isEmpty()) {
                            Toast.makeText(context, "No free time slot on $apDate", Toast.LENGTH_SHORT).show()
                        }
                        val timeSlotListAdapter = TimeSlotListAdapter()
                        timeSlotListAdapter.submitList(freeSlots)
                        timeSlotListAdapter.onItemClickListener(object : TimeSlotListAdapter.OnItemClickListener {
                            override fun onItemClick(position: Int, item: Slot) {
                                // day can't be null here, because a row exists only when day had
                                // free slots. The slot comes from the listener's item rather than
                                // from position, so the tapped slot is opened even if the list
                                // changed after binding.
                                loadPatientDetailFragment(drId, day!!.slotMppingId, apDate, item.timeSlot)
                            }
                        })
                        rvTimeSlot.layoutManager = LinearLayoutManager(context)
                        rvTimeSlot.adapter = timeSlotListAdapter
                    }
                    else -> {
                        loader.endLoad()
                        // For FAILED this is the text BookAppointmentViewModel built from the
                        // exception.
                        Toast.makeText(context, it.message, Toast.LENGTH_SHORT).show()
                    }
                }
            })
    }

    private fun loadPatientDetailFragment(drId: String?, slotMappingId: String, apDate: String?, timeSlot: String) {
        val bundle = Bundle().apply {
            putString("dr_id_pa", drId)
            putString("slot_mapping", slotMappingId)
            putString("app_date", apDate)
            putString("time_slot", timeSlot)
        }

        val patientDetailFragment = PatientDetailFragment()
        patientDetailFragment.arguments = bundle
        // The back stack entry lets Back return to the slot list. The activity's fragment manager
        // is used, so the form takes this fragment's place in appointment_container.
        requireActivity().supportFragmentManager.beginTransaction()
            .addToBackStack("patientDetail")
            .replace(R.id.appointment_container, patientDetailFragment)
            .commit()
    }
}
