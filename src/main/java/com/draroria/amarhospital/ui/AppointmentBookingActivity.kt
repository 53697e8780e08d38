/*
 * Hosts the appointment booking flow. It shows the chosen doctor's name and speciality from the
 * launching intent and places the date picker in the appointment container. Later steps replace
 * that fragment and add themselves to the back stack. The back handling here closes the activity
 * once only the first step remains.
 */
package com.draroria.amarhospital.ui

import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.draroria.amarhospital.R

class AppointmentBookingActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_appointment_booking)

        actionBarSetup()
        getIntentData()
    }

    private fun loadDateSelectFragment(doctorId:String?){

        val bundle = Bundle().apply {
            // CalenderViewFragment reads the doctor id back under this key.
            putString("dr_id_cal",doctorId)
        }

        val calenderViewFragment = CalenderViewFragment()
        calenderViewFragment.arguments = bundle
        // Adding the first step to the back stack lets onBackPressed count it, so a count of one
        // means the user is on the calendar.
        this.supportFragmentManager.beginTransaction()
            .addToBackStack("calender")
            .replace(R.id.appointment_container,calenderViewFragment)
            .commit()

    }

    private fun getIntentData(){
        val drNameIntent = intent.getStringExtra("dr_name")
        val drSpeciality = intent.getStringExtra("dr_speciality")
        val drId = intent.getStringExtra("dr_id")

        findViewById<TextView>(R.id.tv_dr_name2).text = drNameIntent
        findViewById<TextView>(R.id.tv_dr_speciality2).text = drSpeciality

        // A recreated activity gets its calendar back from the restored back stack.
        if (supportFragmentManager.backStackEntryCount == 0) loadDateSelectFragment(drId)

    }

    private fun actionBarSetup(){
        // Throws if the theme provides no action bar.
        supportActionBar!!.apply {
            title = "Book an Appointment"
            setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onBackPressed() {
        val fm = this.supportFragmentManager
        // Finishing here, instead of popping the entry, keeps the user from landing on an empty
        // container.
        if(fm.backStackEntryCount == 1){
            this.finish()
        }else{
            super.onBackPressed()
        }
    }


}
