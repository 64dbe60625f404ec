/*
 * Opens a charge row's note through Utilities.displayNoteInWebView, using the context of that
 * row's notify view.
 */
package com.zalmelor.customerapp.main.adapter

import android.view.View
import com.zalmelor.customerapp.main.util.Utilities

class NoteClickListener(private val holder: PaymentBreakDownAdaptor.PaymentBreakUpViewHolder, private val note: String?) : View.OnClickListener {

    override fun onClick(view: View) {
        Utilities.displayNoteInWebView(holder.notifyTv.context, note)
    }
}
