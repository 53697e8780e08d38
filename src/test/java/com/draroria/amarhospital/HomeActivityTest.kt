/*
 * Robolectric tests of HomeActivity's tiles, each checked through the intent Robolectric records
 * instead of starting the activity. Web tiles and package cards must open WebUrlActivity with the
 * page in the webUrl extra. Book appointment opens DoctorSelectActivity, Helpline opens a dialer,
 * and the share button opens a chooser.
 */
package com.draroria.amarhospital

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.draroria.amarhospital.ui.DoctorSelectActivity
import com.draroria.amarhospital.ui.HomeActivity
import com.draroria.amarhospital.ui.WebUrlActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets a freshly built
     * activity.
     */
    private val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

    private fun open(id: Int): Intent {
        home.findViewById<View>(id).performClick()
        // nextStartedActivity removes the intent it returns, so each call sees only the intent
        // from this click.
        return shadowOf(home).nextStartedActivity
    }

    private fun assertOpensPage(url: String, intent: Intent) {
        assertEquals(WebUrlActivity::class.java.name, intent.component!!.className)
        assertEquals(url, intent.getStringExtra("webUrl"))
    }

    @Test
    fun showsSixLabelledTilesAndShareButton() {
        val tiles = listOf(R.id.rl_book_appointment, R.id.rl_get_ambulance, R.id.rl_amamr_pharma,
            R.id.rl_our_packages, R.id.rl_helpline, R.id.rl_forum)
        assertEquals(listOf("Book appointment", "Get ambulance", "Pharma", "Our packages", "Helpline", "Forum"),
            tiles.map { (home.findViewById<ViewGroup>(it).getChildAt(0) as TextView).text.toString() })
        // isShown also needs every ancestor to be visible, so this checks that the tiles really
        // are on screen.
        assertTrue(tiles.all { home.findViewById<View>(it).isShown })
        assertTrue(home.findViewById<View>(R.id.ib_share).isShown)
    }

    @Test
    fun bookAppointmentOpensDoctorSelect() {
        assertEquals(DoctorSelectActivity::class.java.name, open(R.id.rl_book_appointment).component!!.className)
    }

    @Test
    fun webTilesOpenTheirPages() {
        assertOpensPage("http://heartclinic.example/ambulance/en/auth", open(R.id.rl_get_ambulance))
        assertOpensPage("https://drugstore.example/", open(R.id.rl_amamr_pharma))
        assertOpensPage("http://forum.clinic.example/", open(R.id.rl_forum))
    }

    @Test
    fun packageCardClosesDialogAndOpensItsPage() {
        val pages = mapOf(
            R.id.cv_our_sp_pkg to "http://www.heartclinic.example/index.php/packages/specialized-package",
            R.id.cv_ex_chk to "http://www.heartclinic.example/index.php/packages/executive-health-check-up",
            R.id.cv_general_chk to "http://www.heartclinic.example/index.php/packages/general-health-check-up"
        )
        for ((card, url) in pages) {
            // The packages dialog is reopened for each card, because clicking a card must close
            // it.
            home.findViewById<View>(R.id.rl_our_packages).performClick()
            val dialog = ShadowAlertDialog.getLatestAlertDialog()
            assertTrue(dialog.isShowing)
            dialog.findViewById<View>(card).performClick()
            assertFalse(dialog.isShowing)
            assertOpensPage(url, shadowOf(home).nextStartedActivity)
        }
    }

    @Test
    fun helplineOpensDialerWithNumber() {
        val intent = open(R.id.rl_helpline)
        assertEquals(Intent.ACTION_DIAL, intent.action)
        // The expected number is read from the string resource, so the test follows any change to
        // it.
        assertEquals("tel:" + home.getString(R.string.amar_hospital_helpline), intent.data.toString())
    }

    @Test
    fun shareOpensChooserWithShareText() {
        val chooser = open(R.id.ib_share)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The share intent is wrapped in a chooser, so its text is read from EXTRA_INTENT.
        assertEquals(home.getString(R.string.send_to), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE))
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals(home.getString(R.string.share_text), share.getStringExtra(Intent.EXTRA_TEXT))
    }
}
