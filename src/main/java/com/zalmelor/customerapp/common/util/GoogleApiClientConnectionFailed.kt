package com.zalmelor.customerapp.common.util

import android.content.IntentSender
import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.zalmelor.customerapp.common.constants.Constants
import com.zalmelor.customerapp.common.constants.IntentParseKeys
import com.zalmelor.customerapp.common.interfaces.OnErrorDialogDismissedListener
import com.zalmelor.customerapp.common.widgets.ErrorDialogFragment

/**
 * Handles Play services connection failures for one activity: resolvable ones launch the
 * resolution flow, the rest show an error dialog.
 */
class GoogleApiClientConnectionFailed(activity: AppCompatActivity, onErrorDialogDismissedListener: OnErrorDialogDismissedListener) : GoogleApiClient.OnConnectionFailedListener {
    /**
     * Determines if the client is in a resolution state, and
     * waiting for resolution intent to return.
     */
    var mResolvingError: Boolean = false
    private var mGoogleApiClient: GoogleApiClient? = null
    private var mActivity: AppCompatActivity
    private var mOnErrorDialogDismissedListener: OnErrorDialogDismissedListener? = null
    private val TAG = GoogleApiClientConnectionFailed::class.java.simpleName

    private var mResolutionRequestCode: Int = 0

    init {
        mActivity = activity
        mResolutionRequestCode = Constants.REQUEST_RESOLVE_ERROR
        mOnErrorDialogDismissedListener = onErrorDialogDismissedListener
    }

    override fun onConnectionFailed(result: ConnectionResult) {
        // Nothing in this class clears the flag, so the caller must set it back to false once the
        // resolution or dialog ends, or later failures stay ignored.
        if (mResolvingError) {
            // Already attempting to resolve an error.
            return
        } else if (result.hasResolution()) {
            try {
                // Set before starting, so a failure reported while the resolution screen is open
                // is dropped instead of launching a second one.
                mResolvingError = true
                // The outcome returns to the activity's onActivityResult with
                // Constants.REQUEST_RESOLVE_ERROR as the request code.
                result.startResolutionForResult(mActivity, mResolutionRequestCode)
            } catch (e: IntentSender.SendIntentException) {
                // There was an error with the resolution intent. Try again.
                mResolvingError = false
                if (mGoogleApiClient != null) {
                    mGoogleApiClient!!.connect()
                }
            }

        } else {
            // Show the error in a dialog
            showErrorDialog(result.errorCode)
            // Also set for the dialog path, so repeated failures do not stack dialogs.
            mResolvingError = true
        }
    }

    /* Creates a dialog for an error message */
    private fun showErrorDialog(errorCode: Int) {
        // Create a fragment for the error dialog
        val dialogFragment = ErrorDialogFragment()
        NestLog.d(TAG, "showErrorDialog Client")
        // Pass the error that should be displayed
        val args = Bundle()
        args.putInt(IntentParseKeys.DIALOG_ERROR, errorCode)
        dialogFragment.arguments = args
        dialogFragment.setDismissedListener(mOnErrorDialogDismissedListener)

        // Show the error dialog in the DialogFragment
        if (!mActivity.isFinishing) {
            dialogFragment.show(mActivity.supportFragmentManager, "errordialog")
        }
    }
}
