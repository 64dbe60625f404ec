/*
 * Callback that hands the chosen payment mode over as a PaymentModel.Data.PaymentMode.
 */
package com.zalmelor.customerapp.main.interfaces;

import com.zalmelor.customerapp.main.model.PaymentModel;

public interface OnPaymentModeSelected {
    void onPaymentModeSelected(PaymentModel.Data.PaymentMode paymentMode);
}
