/*
 * Callback contract through which one PaymentModel.Data.PaymentMode is handed to an implementer.
 */
package com.zalmelor.customerapp.main.interfaces

import com.zalmelor.customerapp.main.model.PaymentModel

interface OnPaymentModeSelected {
    fun onPaymentModeSelected(paymentMode: PaymentModel.Data.PaymentMode)
}
