package com.zalmelor.customerapp.payment.activities;

import android.os.Bundle;

import com.zalmelor.customerapp.payment.model.PaymentMethods;

import org.json.JSONObject;

public class ZalmeLorPayPayment extends PaymentProcessingActivity {

    private void submitPayment() {

        PaymentMethods.ZalmelorPayModel zalmelorPayModel = paymentModel.getPaymentMethods().getZalmelorPay();
        JSONObject requestParams = buildSuccessPayload(zalmelorPayModel.getTransactionKey());
        postPaymentCallback(requestParams, zalmelorPayModel.getReturnUrl());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request is posted as soon as the screen is created, with no user step. Only the
        // ZalmeLor Pay transaction key and its return URL are used.
        submitPayment();
    }

    @Override
    protected String getScreenName() {
        return ZalmeLorPayPayment.class.getSimpleName();
    }
}
