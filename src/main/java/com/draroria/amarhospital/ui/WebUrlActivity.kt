/*
 * Shows a web page whose address comes from the "webUrl" intent extra, and pull-to-refresh reloads
 * that page. onCreate reads the extra and sets up the WebView only when the extra is present, then
 * wires the SwipeRefreshLayout. Without the extra the WebView loads nothing, though refresh still
 * calls reload on it.
 */
package com.draroria.amarhospital.ui

import android.os.Build
import android.os.Bundle
import android.webkit.WebSettings
import android.webkit.WebView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.airbnb.lottie.LottieAnimationView
import com.draroria.amarhospital.R
import com.draroria.amarhospital.util.MyChromeClient
import com.draroria.amarhospital.util.MyWebViewClient

class WebUrlActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_url)

        getIntentData()
        srlSetup()
    }

    private fun webViewSetup(url: String) {
        val webView = findViewById<WebView>(R.id.web_main)
        // JavaScript, DOM storage and database are on, file access is off but content access is
        // on, the cache is bypassed so each load goes to the network, pinch zoom works without
        // on-screen controls, and Safe Browsing is enabled from API 26.
        webView.settings.apply {
            javaScriptEnabled = true
            setAppCacheEnabled(true)
            databaseEnabled = true
            domStorageEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            setGeolocationEnabled(true)
            allowFileAccess = false
            allowContentAccess = true
            pluginState = WebSettings.PluginState.OFF
            cacheMode = WebSettings.LOAD_NO_CACHE
            builtInZoomControls = true
            displayZoomControls = false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) safeBrowsingEnabled = true
        }

        webView.apply {

            loadUrl(url)

            // The client receives the same WebView this block configures, looked up again by id.
            webViewClient = MyWebViewClient(
                context, this@WebUrlActivity.findViewById<WebView>(R.id.web_main)
            )

            webChromeClient = MyChromeClient(
                context = context,
                loader = this@WebUrlActivity.findViewById<LottieAnimationView>(R.id.awu_loader),
                main = this@WebUrlActivity.findViewById<ConstraintLayout>(R.id.awu_main)
            )
            invalidate()
        }
    }

    private fun srlSetup() {
        findViewById<SwipeRefreshLayout>(R.id.srl_main).apply {
            setOnRefreshListener {

                this@WebUrlActivity.findViewById<WebView>(R.id.web_main).reload()
                // The spinner is cleared as soon as the reload is requested, not when the page
                // finishes loading.
                this.isRefreshing = false
            }
        }

    }

    private fun getIntentData() {

        val urlString = intent.getStringExtra("webUrl")
        urlString?.let {
            webViewSetup(it)
        }

    }
}
