/*
 * Creates a new PaymentRepository bound to the given Activity on each call.
 */
package com.zalmelor.customerapp.main.util

import android.app.Activity
import com.zalmelor.customerapp.main.viewmodels.PaymentRepository

object PaymentRepositoryFactory {

    @JvmStatic
    fun createRepository(activity: Activity): PaymentRepository {
        return PaymentRepository(activity)
    }
}
