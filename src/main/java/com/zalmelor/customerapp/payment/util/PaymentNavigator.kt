/*
 * Routes a payment to the screen for its gateway and starts that screen for a result. The screen
 * is chosen by an exact, case-sensitive match on the transactionId string. A null or unrecognized
 * id shows the not-found toast and returns before any analytics event or launch. Every launched
 * screen receives the gateway info and the customer session as parcel extras.
 */
package com.zalmelor.customerapp.payment.util

import android.app.Activity
import android.content.Intent
import com.zalmelor.customerapp.common.util.CommonUtil
import com.zalmelor.customerapp.payment.StringResIds
import com.zalmelor.customerapp.payment.activities.ZalmeLorPayPayment
import com.zalmelor.customerapp.payment.activities.NestPayByCashActivity
import com.zalmelor.customerapp.payment.activities.ObroNexNestPayment
import com.zalmelor.customerapp.payment.activities.PayTmPayment
import com.zalmelor.customerapp.payment.activities.PayUPayment
import com.zalmelor.customerapp.payment.activities.RazorPayPayment
import com.zalmelor.customerapp.payment.activities.UPIPayment
import com.zalmelor.customerapp.payment.model.PaymentGatewayInfo
import com.zalmelor.customerapp.payment.model.PaymentResult
import com.zalmelor.customerapp.zalmelor_payment.customer.PaymentSession

object PaymentNavigator {

    fun openPaymentScreen(
        activity: Activity,
        nestPaymentModel: PaymentGatewayInfo,
        nestPayCustomerModel: PaymentSession,
        paymentResult: PaymentResult?
    ) {
        // The return inside the run block exits openPaymentScreen itself, so no intent is built
        // when the gateway has no id.
        val transactionId = nestPaymentModel.transactionId ?: run {
            CommonUtil.showToast(activity, StringResIds.error_pg_not_found)
            return
        }

        // Declared without a value; each when branch either assigns it or returns, so it is
        // definitely set below.
        val intent: Intent
        when (transactionId) {
            "CashPay" -> {
                intent = Intent(activity, NestPayByCashActivity::class.java)
                // Only the cash and ObroNex branches attach paymentResult, which may be null.
                intent.putExtra("parcel_zalmelor_am_details", paymentResult)
            }
            "UpiPay" -> intent = Intent(activity, UPIPayment::class.java)
            "PayU" -> intent = Intent(activity, PayUPayment::class.java)
            "Paytm" -> intent = Intent(activity, PayTmPayment::class.java)
            "RazorPay" -> intent = Intent(activity, RazorPayPayment::class.java)
            "ZalmelorPay" -> intent = Intent(activity, ZalmeLorPayPayment::class.java)
            "ObroNex" -> {
                intent = Intent(activity, ObroNexNestPayment::class.java)
                intent.putExtra("parcel_zalmelor_am_details", paymentResult)
            }
            else -> {
                CommonUtil.showToast(activity, StringResIds.error_pg_not_found)
                return
            }
        }

        // Logged only after a gateway has been matched, so failed lookups are not counted.
        CommonUtil.getAnalyticsFromApp(activity).trackAnalyticsEvent(10004, null, "Payment callback")
        intent.putExtra("parcel_zalmelor_payment", nestPaymentModel)
        intent.putExtra("parcel_zalmelor_pay_customer", nestPayCustomerModel)
        // Results come back through the caller's onActivityResult with request code 11920, which
        // the caller must check to recognize this flow.
        activity.startActivityForResult(intent, 11920)
    }
}
