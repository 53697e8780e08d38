/*
 * Drives a loading indicator from WebView page progress, and logs JavaScript alerts and app-cache
 * limits while leaving their handling to the default WebChromeClient.
 */
package com.draroria.amarhospital.util

import android.content.Context
import android.util.Log
import android.view.View
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebStorage
import android.webkit.WebView

private const val TAG = "MyChromeClient"

class MyChromeClient(private val context: Context, private val loader: View, private val main: View) : WebChromeClient() {
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        // A new LoaderManager2 is built on every progress callback from the same loader and main
        // views; only a value of exactly 100 ends the load, and any other value starts it.
        var loaderManager = LoaderManager2(loader, main)
        if (newProgress == 100) {
            // Remove Loading Display
            loaderManager.endLoad()
        } else {
            loaderManager.startLoad()
        }
    }

    override fun onJsAlert(
        view: WebView?,
        url: String?,
        message: String?,
        result: JsResult?
    ): Boolean {
        println("We got an alert.")
        return super.onJsAlert(view, url, message, result)
    }

    override fun onReachedMaxAppCacheSize(requiredStorage: Long, quota: Long, quotaUpdater: WebStorage.QuotaUpdater?) {
        Log.i(TAG, "onReachedMaxAppCacheSize: Max Cache Size Reached!")
        super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater)
    }
}
