/*
 * Shows a doctor list filtered by speciality and hands the chosen doctor on to booking. On create,
 * it sets up the shared loader and the view model, then observes the speciality list, adds an "All
 * Doctors" entry with marker id "-1" at the front and binds the result to a spinner. Each spinner
 * selection calls getAllDoctors, which swaps the observed doctor LiveData and fills the
 * RecyclerView when data arrives. Both observers share one pattern: LOADING starts the loader,
 * every other status ends it, and FAILED shows a bottom sheet with the message. Tapping a doctor
 * starts AppointmentBookingActivity with the doctor's name, speciality and id as extras.
 */
package com.draroria.amarhospital.ui

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.draroria.amarhospital.R
import com.draroria.amarhospital.data.model.doctorsbyspeciality.DoctorsBySpeciality
import com.draroria.amarhospital.data.model.doctorsbyspeciality.DoctorsBySpecialityItem
import com.draroria.amarhospital.data.model.specialities.DoctorSpecialityItem
import com.draroria.amarhospital.data.network.ApiConstants
import com.draroria.amarhospital.data.network.ConnectivityResource
import com.draroria.amarhospital.data.network.Status
import com.draroria.amarhospital.ui.adapters.DoctorListAdapter
import com.draroria.amarhospital.ui.viewmodels.BookAppointmentViewModel
import com.draroria.amarhospital.util.LoaderManager2
import com.google.android.material.bottomsheet.BottomSheetDialog

class DoctorSelectActivity : AppCompatActivity() {
    private lateinit var bookAppointmentViewModel: BookAppointmentViewModel
    private lateinit var loaderManager: LoaderManager2
    /**
     * Holds the doctor request for the current spinner selection; it stays null until the first
     * selection and is replaced on every later one.
     */
    private var doctorsLiveData: LiveData<ConnectivityResource<DoctorsBySpeciality>>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_doctor_select)

        // Must be set before getAllSpecialities runs, because both observers call startLoad and
        // endLoad on it.
        loaderManager = LoaderManager2(findViewById(R.id.ads_loader), findViewById(R.id.ads_main))
        bookAppointmentViewModel = ViewModelProvider(this).get(BookAppointmentViewModel::class.java)
        // actionBar
        actionBarSetup()
        getAllSpecialities()
    }

    private fun actionBarSetup() {
        // The non-null assertion throws if the activity's theme provides no support action bar.
        val actionBar = supportActionBar!!
        actionBar.title = "Select A Doctor"
        actionBar.setDisplayHomeAsUpEnabled(true)
    }

    private fun getAllSpecialities() {
        bookAppointmentViewModel.getAllSpecialities().observe(this, Observer { resource ->
            when (resource.status) {
                Status.LOADING -> {
                    loaderManager.startLoad()
                    Log.d("Tag=======", "loading")
                }
                Status.FAILED -> {
                    loaderManager.endLoad()
                    // A null message is shown as the text "null", since toString is called on the
                    // nullable value.
                    showBottomSheet(resource.message.toString(), false)
                    Log.d("Tag=======", "failed")
                }
                Status.SUCCESS -> {
                    loaderManager.endLoad()
                    val specialities = resource.data
                    if (specialities != null) {
                        Log.d("specialities=======", "getAllSpecialities: $specialities")
                        val lst = ArrayList<DoctorSpecialityItem>()
                        // The marker entry sits at position 0, so it is the spinner's default
                        // selection and its "-1" id makes getAllDoctors request the unfiltered
                        // list.
                        lst.add(DoctorSpecialityItem("-1", "All Doctors", ""))
                        lst.addAll(specialities)
                        addToSpinner(lst)
                    }
                }
                else -> {
                    loaderManager.endLoad()
                    Log.d("Tag", "loadSpecialities: error")
                }
            }
        })
    }

    private fun getAllDoctors(speciality: DoctorSpecialityItem) {
        // For example, id "7" gives ALL_DOCTORS + "/speciality/7". Only the
        // marker id "-1" gives the full list.
        val url: String = if (speciality.id == "-1") ApiConstants.ALL_DOCTORS
        else "${ApiConstants.ALL_DOCTORS}/speciality/${speciality.id}"

        // Only the latest selection's result is shown, so an earlier answer arriving late is dropped.
        doctorsLiveData?.removeObservers(this)
        doctorsLiveData = bookAppointmentViewModel.getAllDoctors(url)
        // Uses the same status handling as the speciality observer, so the loader and the failure
        // sheet behave the same for both requests.
        doctorsLiveData!!.observe(this, object : Observer<ConnectivityResource<DoctorsBySpeciality>> {
            override fun onChanged(resource: ConnectivityResource<DoctorsBySpeciality>) {
                when (resource.status) {
                    Status.LOADING -> {
                        loaderManager.startLoad()
                        Log.d("Tag=======", "loading")
                    }
                    Status.FAILED -> {
                        loaderManager.endLoad()
                        showBottomSheet(resource.message.toString(), false)
                        Log.d("Tag=======", "failed")
                    }
                    Status.SUCCESS -> {
                        loaderManager.endLoad()
                        val doctors = resource.data
                        if (doctors != null) {
                            Log.d("allDoctors=======", "allDoctors: ${doctors.size}")
                            // Each successful result builds a fresh adapter with its own click
                            // listener and replaces whatever adapter the list showed before.
                            val doctorListAdapter = DoctorListAdapter()
                            doctorListAdapter.submitList(doctors)
                            doctorListAdapter.onItemClickListener(object: DoctorListAdapter.OnItemClickListener {
                                override fun onItemClick(position: Int, item: DoctorsBySpecialityItem) {
                                    val intent = Intent(this@DoctorSelectActivity, AppointmentBookingActivity::class.java)
                                    // The receiving screen reads these three keys, and trim drops
                                    // leading and trailing whitespace from the employee and
                                    // speciality strings.
                                    intent.putExtra("dr_name", item.hrM_EmployeeInfo.employeeFullName.trim())
                                    intent.putExtra("dr_speciality", item.doctorSpeciality.specialityFullName.trim())
                                    intent.putExtra("dr_id", item.hrM_EmployeeInfo.employeeID.trim())
                                    startActivity(intent)
                                }
                            })
                            val rvDoctorList: RecyclerView = findViewById(R.id.rv_doctor_list)
                            rvDoctorList.hasFixedSize()
                            rvDoctorList.layoutManager = LinearLayoutManager(applicationContext, RecyclerView.VERTICAL, false)
                            rvDoctorList.adapter = doctorListAdapter
                        }
                    }
                    else -> {
                        loaderManager.endLoad()
                        Log.d("Tag", "loadSpecialities: error")
                    }
                }
            }
        })
    }

    private fun addToSpinner(specialities: ArrayList<DoctorSpecialityItem>) {
        // ArrayAdapter shows each DoctorSpecialityItem through its toString, so that method sets
        // the spinner's label text.
        val homeSpinnerAdapter = ArrayAdapter(applicationContext, android.R.layout.simple_spinner_dropdown_item, specialities)
        homeSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        val spnrSpecialities: Spinner = findViewById(R.id.spnr_specialities)
        spnrSpecialities.adapter = homeSpinnerAdapter
        // The listener is attached after the adapter is set, and every selection, including a
        // repeated pick of another entry, starts a new doctor request.
        findViewById<Spinner>(R.id.spnr_specialities).onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                // The cast holds because addToSpinner only ever receives DoctorSpecialityItem
                // lists.
                val speciality = parent.selectedItem as DoctorSpecialityItem
                getAllDoctors(speciality)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * Cancel always closes the activity. OK closes it when finishThis is true or when the text
     * contains "Sorry" or "Please", and otherwise only dismisses the sheet. For example, "Please
     * try again" with finishThis false still finishes the activity, while "Timeout" leaves it
     * open.
     */
    fun showBottomSheet(txt: String, finishThis: Boolean) {
        val view = layoutInflater.inflate(R.layout.bottom_sheet, null)
        val dialog = BottomSheetDialog(this, R.style.CustomBottomSheetDialogTheme)
        dialog.setContentView(view)
        val txvMsg = view.findViewById<TextView>(R.id.txv_message)
        val btnCancel = view.findViewById<Button>(R.id.btn_cancel)
        val btnOk = view.findViewById<Button>(R.id.btn_ok)
        txvMsg.text = txt
        btnCancel.setOnClickListener {
            finish()
            dialog.dismiss()
        }
        btnOk.setOnClickListener {
            if (finishThis)
                finish()
            else {
                if (txt.contains("Sorry") || txt.contains("Please"))
                    finish()
            }
            dialog.dismiss()
        }
        // Touching outside the sheet does not close it, so the user has to press one of the two
        // buttons.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }
}
