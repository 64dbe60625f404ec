/*
 * Maps each ApiResult posted on the repository's state data to the progress dialog: a success flag
 * shows it and anything else hides it.
 */
package com.zalmelor.customerapp.main.activity

import android.arch.lifecycle.Observer
import com.zalmelor.customerapp.main.model.ApiResult

internal class PaymentDetailsProgressObserver(private var activity: PaymentDetailsActivity) : Observer<ApiResult> {
    override fun onChanged(t: ApiResult?) {
        t?.let {
            if (it.success)
                activity.showProgressDialog()
            else
                activity.hidePDialogs()

            // Errors are reported only when the result is non-empty and carries one.
            if (!it.empty && it.error != null) {
                PaymentDetailsErrorListener(activity).onErrorResponse(it.error)
            }
        }
    }
}
