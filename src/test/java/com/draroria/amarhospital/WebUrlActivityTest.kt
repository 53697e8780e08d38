/*
 * Robolectric tests of WebUrlActivity opened with a webUrl extra. The page should load with
 * JavaScript enabled, and a swipe should reload it. A loader should cover the page until progress
 * reaches 100. A load error should show a sheet whose OK goes back in history and whose Cancel
 * closes the activity.
 */
package com.draroria.amarhospital

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.draroria.amarhospital.ui.WebUrlActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class WebUrlActivityTest {
    private val url = "http://forum.clinic.example/"
    private val activity = Robolectric.buildActivity(WebUrlActivity::class.java, Intent().putExtra("webUrl", url)).setup().get()
    private val web = activity.findViewById<WebView>(R.id.web_main)

    @Test
    fun loadsGivenPageAndRefreshReloadsIt() {
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        assertTrue(web.settings.javaScriptEnabled)
        val refresh = activity.findViewById<SwipeRefreshLayout>(R.id.srl_main)
        // The refresh listener is private in SwipeRefreshLayout, so it is read by reflection and
        // called as a swipe would call it.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        assertEquals(1, shadowOf(web).reloadInvocations)
        // After reloading, the activity is expected to stop the refresh spinner itself.
        assertFalse(refresh.isRefreshing)
    }

    @Test
    fun loaderShowsUntilProgressReaches100() {
        val loader = activity.findViewById<View>(R.id.awu_loader)
        val main = activity.findViewById<View>(R.id.awu_main)
        shadowOf(web).webChromeClient.onProgressChanged(web, 50)
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(loader.visibility, main.visibility))
        shadowOf(web).webChromeClient.onProgressChanged(web, 100)
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(loader.visibility, main.visibility))
    }

    @Suppress("DEPRECATION")
    private fun failLoad(): android.app.Dialog {
        // The deprecated four-argument onReceivedError is called directly on the client the
        // activity installed.
        shadowOf(web).webViewClient.onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", url)
        return ShadowDialog.getLatestDialog()
    }

    @Test
    fun loadErrorShowsSheetWhoseRetryGoesBackAndCancelCloses() {
        // The two history entries give goBack somewhere to go, so OK should go back one page
        // rather than close the activity.
        shadowOf(web).pushEntryToHistory(url)
        shadowOf(web).pushEntryToHistory(url + "topics")
        val sheet = failLoad()
        // The error text is expected in the HTML that is loaded into the WebView in place of the
        // failed page.
        assertTrue(shadowOf(web).lastLoadDataWithBaseURL.data.contains("net::ERR_NAME_NOT_RESOLVED"))
        assertEquals("Please Check Your Internet Connection And Try Again", sheet.findViewById<TextView>(R.id.txv_message).text)
        sheet.findViewById<Button>(R.id.btn_ok).performClick()
        assertFalse(sheet.isShowing)
        assertEquals(1, shadowOf(web).goBackInvocations)
        assertEquals(url, web.url)
        assertFalse(activity.isFinishing)

        // A second error shows a new sheet, and Cancel on that sheet should finish the activity.
        failLoad().findViewById<Button>(R.id.btn_cancel).performClick()
        assertTrue(activity.isFinishing)
    }
}
