/*
 * Dialog button handler that just dismisses its dialog; the companion keeps one shared instance
 * any dialog can reuse.
 */
package com.zalmelor.customerapp.houses.ui.activity

import android.content.DialogInterface

internal class DismissClickListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    companion object {

        val instance = DismissClickListener()
    }
}
