/*
 * Serves as the home menu, routing taps on six tiles and a share button through one onClick
 * handler. A tap on the appointment tile opens DoctorSelectActivity. The helpline tile opens the
 * dialer, and the share button opens a share chooser. The packages tile shows a dialog of three
 * cards. Every other tile, and each package card, opens WebUrlActivity through loadWebActivity,
 * which passes the page address in the "webUrl" extra.
 */
package com.draroria.amarhospital.ui

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import com.draroria.amarhospital.R

class HomeActivity : AppCompatActivity(), View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)

        findViewById<RelativeLayout>(R.id.rl_book_appointment).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_get_ambulance).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_amamr_pharma).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_our_packages).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_helpline).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_forum).setOnClickListener(this)
        findViewById<ImageButton>(R.id.ib_share).setOnClickListener(this)
    }

    /**
     * Each branch compares the clicked view with a fresh findViewById lookup by equality, and a
     * view matching no branch does nothing.
     */
    override fun onClick(v: View?) {
        if (v == findViewById<RelativeLayout>(R.id.rl_book_appointment)) {
            val intent = Intent(this, DoctorSelectActivity::class.java)
            startActivity(intent)
        }
        else if(v == findViewById<RelativeLayout>(R.id.rl_get_ambulance)) loadWebActivity("http://heartclinic.example/ambulance/en/auth")
        else if(v == findViewById<RelativeLayout>(R.id.rl_amamr_pharma)) loadWebActivity("https://drugstore.example/")
        else if(v == findViewById<RelativeLayout>(R.id.rl_our_packages)) selectPackageAd()
        else if(v == findViewById<RelativeLayout>(R.id.rl_helpline)) {
            // ACTION_DIAL only fills in the helpline number from the string resource and leaves
            // placing the call to the user, so no call permission is needed.
            val intent = Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", getString(R.string.amar_hospital_helpline), null))
            startActivity(intent)
        }
        else if(v == findViewById<RelativeLayout>(R.id.rl_forum)) loadWebActivity("http://forum.clinic.example/")
        else if (v == findViewById<ImageButton>(R.id.ib_share)){
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.type = "text/plain"
            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text))
            // The chooser lets the user pick a target app each time instead of using a saved
            // default.
            startActivity(Intent.createChooser(shareIntent, getString(R.string.send_to)))
        }
    }

    private fun selectPackageAd() {
        // The packages dialog is inflated from a layout with three cards, and each card opens a
        // different package page.
        val builder = AlertDialog.Builder(this, R.style.TDA_3)

        val inflater = this.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val packagesView = inflater.inflate(R.layout.packages_view, null)

        val cvOurSp: CardView = packagesView.findViewById(R.id.cv_our_sp_pkg)
        val cvExecutive: CardView = packagesView.findViewById(R.id.cv_ex_chk)
        val cvGeneral: CardView = packagesView.findViewById(R.id.cv_general_chk)

        builder.setView(packagesView)
        // The dialog is created before the card listeners are attached, so each listener can
        // capture it and dismiss it before the web page opens.
        val dialog = builder.create()

        cvOurSp.setOnClickListener {
            dialog.dismiss()
            loadWebActivity("http://www.heartclinic.example/index.php/packages/specialized-package")
        }
        cvExecutive.setOnClickListener {
            dialog.dismiss()
            loadWebActivity("http://www.heartclinic.example/index.php/packages/executive-health-check-up")
        }
        cvGeneral.setOnClickListener {
            dialog.dismiss()
            loadWebActivity("http://www.heartclinic.example/index.php/packages/general-health-check-up")
        }

        dialog.show()
    }

    /**
     * This is the single path into WebUrlActivity, so the "webUrl" key must match the key that
     * activity reads.
     */
    private fun loadWebActivity(webUrl: String) {
        val intent = Intent(this, WebUrlActivity::class.java)
        intent.putExtra("webUrl", webUrl)
        startActivity(intent)
    }
}
