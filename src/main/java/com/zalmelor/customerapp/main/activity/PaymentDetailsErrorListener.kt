/*
 * Passes the activity to ErrorResponseListener unchanged and adds no behaviour of its own.
 */
package com.zalmelor.customerapp.main.activity

import android.app.Activity
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener

internal class PaymentDetailsErrorListener(activity: Activity) : ErrorResponseListener(activity)
