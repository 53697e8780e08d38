/*
 * Replaces a failed WebView page with an error page and asks the user to retry or leave. On a load
 * error, onReceivedError renders the asset error_page.html into the same WebView, or an inline
 * message when that asset cannot be read. It then opens a bottom sheet whose buttons either close
 * the hosting activity or step webMain back. The Context passed in must be a WebUrlActivity,
 * because the sheet is inflated through that activity.
 */
package com.draroria.amarhospital.util

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.TextView

import com.draroria.amarhospital.R
import com.draroria.amarhospital.ui.WebUrlActivity
import com.google.android.material.bottomsheet.BottomSheetDialog

import java.io.FileNotFoundException
import java.io.IOException

private const val TAG = "WebViewClient"

class MyWebViewClient(private val activity: Context, private val webMain: WebView) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        return super.shouldOverrideUrlLoading(view, request)
    }

    override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String?) {
        var customErrorPage: String
        try {
            // use closes the reader even when reading fails.
            customErrorPage = activity.assets.open("error_page.html").bufferedReader().use { it.readText() }
        } catch (e: FileNotFoundException) {
            // The description and URL are HTML-escaped before insertion, and a null failingUrl is
            // written as the text null.
            customErrorPage = (
                    "<html><body><div align=\"center\" >" +
                            "\"This is the description for the load fail : " + TextUtils.htmlEncode(description) +
                            "\nThe failed url is : " + failingUrl?.let { TextUtils.htmlEncode(it) } + "\n\"" +
                            "</div></body>"
                    )
        } catch (e: IOException) {
            customErrorPage = (
                    "<html><body><div align=\"center\" >" +
                            "\"This is the description for the load fail : " + TextUtils.htmlEncode(description) +
                            "\nThe failed url is : " + failingUrl?.let { TextUtils.htmlEncode(it) } + "\n\"" +
                            "</div></body>"
                    )
        }

        // With a null base URL the page loads as about:blank.
        view.loadDataWithBaseURL(null, customErrorPage, "text/html", "UTF-8", null)
        view.invalidate()

        openBottomSheet(activity, view)
    }

    private fun openBottomSheet(activity: Context, view: WebView) {
        // The cast throws ClassCastException if the client was built with any other Context.
        val dialogView = (activity as WebUrlActivity).layoutInflater.inflate(R.layout.bottom_sheet, null)
        val dialog = BottomSheetDialog(activity, R.style.CustomBottomSheetDialogTheme)
        dialog.setContentView(dialogView)

        val tvMessage = dialogView.findViewById<TextView>(R.id.txv_message)
        val btnCancel = dialogView.findViewById<Button>(R.id.btn_cancel)
        val btnOk = dialogView.findViewById<Button>(R.id.btn_ok)

        btnCancel.visibility = View.VISIBLE
        btnOk.text = "Retry"

        tvMessage.text = "Please Check Your Internet Connection And Try Again"
        btnCancel?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Cancel finishes the activity, ending the whole web screen rather than just the
                // sheet.
                activity.finish()
                dialog.dismiss()
            }
        })
        btnOk?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Retry steps the WebView back one history entry before closing the sheet.
                webMain.goBack()
                dialog.dismiss()
            }
        })
        // Touching outside the sheet does not close it.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    private fun loadUrlData(context: Context, url: String) {
        Log.d(TAG, "loadUrlData: " + url)
    }
}
