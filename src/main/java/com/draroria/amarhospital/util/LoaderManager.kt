/*
 * Wraps a single loading dialog that is built once from the loading_view layout and starts out
 * non-cancelable; callers show it, change its label and dismiss it.
 */
package com.draroria.amarhospital.util

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView

import com.draroria.amarhospital.R

class LoaderManager(context: Context) {
    private var builder: AlertDialog.Builder? = null
    private var dialog: AlertDialog? = null

    init {
        builder = AlertDialog.Builder(context, R.style.TDA_3)
        val li = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val loadingView = li.inflate(R.layout.loading_view, null)
        builder?.setView(loadingView)
        dialog = builder?.create()
        dialog?.apply {
            setCancelable(false)
        }
    }

    fun setCancelable(isCancelable: Boolean) {
        dialog?.apply {
            setCancelable(isCancelable)
        }
    }

    fun setLoadingText(message: String) {
        // The lookup goes through the dialog's window, whose content is created on show(), so
        // calling this earlier finds no view and the safe call quietly does nothing.
        val loadingText = dialog?.findViewById<TextView>(R.id.loading_text)
        loadingText?.text = message
    }

    fun show() {
        dialog?.show()
    }

    fun dismiss() {
        dialog?.dismiss()
    }
}
