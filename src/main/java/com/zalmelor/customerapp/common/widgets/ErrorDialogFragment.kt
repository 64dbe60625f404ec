/*
 * Shows the Google Play services error dialog for an error code passed in the fragment arguments,
 * and tells an optional listener when the dialog closes. The host must put the code under
 * IntentParseKeys.DIALOG_ERROR before showing the fragment. Any resolution result comes back to
 * the activity under Constants.REQUEST_RESOLVE_ERROR.
 */
package com.zalmelor.customerapp.common.widgets

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.DialogFragment

import com.google.android.gms.common.GoogleApiAvailability
import com.zalmelor.customerapp.common.constants.Constants
import com.zalmelor.customerapp.common.constants.IntentParseKeys
import com.zalmelor.customerapp.common.interfaces.OnErrorDialogDismissedListener

class ErrorDialogFragment : DialogFragment() {

    private var mDismissedListener:OnErrorDialogDismissedListener?=null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // Get the error code and retrieve the appropriate dialog
        val args = arguments
        // Throws if no arguments bundle was attached, so callers must set arguments before the
        // fragment is shown.
        val errorCode = args!!.getInt(IntentParseKeys.DIALOG_ERROR)
        return GoogleApiAvailability.getInstance().getErrorDialog(
                this.activity, errorCode, Constants.REQUEST_RESOLVE_ERROR)
    }

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        if (null != mDismissedListener) {
            mDismissedListener!!.onDialogDismissed()
        }
    }

    /**
     * The listener lives only in this field and is not saved to any bundle, so a recreated
     * fragment has none until this is called again.
     */
    fun setDismissedListener(dismissedListener: OnErrorDialogDismissedListener?){
        mDismissedListener=dismissedListener
    }

}
