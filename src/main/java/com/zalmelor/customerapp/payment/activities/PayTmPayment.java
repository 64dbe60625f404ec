/*
 * Runs a Paytm checkout and turns its outcome into this screen's result. onCreate builds a d from
 * the Paytm details in paymentModel, passes it to g on the e returned by e.c(), and then calls h
 * with this activity as the f implementation. M is the only callback that posts to the server: it
 * merges the response bundle into the invoice payload and sends it to the Paytm return URL. The
 * other callbacks report a failure with code 11928, adding whatever message they receive.
 */
package com.zalmelor.customerapp.payment.activities;

import android.os.Bundle;

import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.payment.R;
import com.zalmelor.customerapp.payment.model.PaymentMethods;
import com.paytm.pgsdk.d;
import com.paytm.pgsdk.e;
import com.paytm.pgsdk.f;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PayTmPayment extends PaymentProcessingActivity implements f {

    public static final String TAG = PayTmPayment.class.getSimpleName();

    /**
     * Filled by buildPaytmOrder and read again in M for the return URL, so M depends on the order
     * having been built in onCreate.
     */
    private PaymentMethods.PaytmModel paytmParams;

    private d buildPaytmOrder() {
        paytmParams = paymentModel.getPaymentMethods().getPaytm();

        HashMap<String, String> paramMap = new HashMap<>();

        // Keys are fixed upper-case names; each value is copied straight from the Paytm model,
        // including the checksum, which is not computed here.
        paramMap.put("MID", paytmParams.getMerchantId());
        paramMap.put("ORDER_ID", paytmParams.getTransactionId());
        paramMap.put("CUST_ID", String.valueOf(paytmParams.getProfileId()));
        paramMap.put("MOBILE_NO", paytmParams.getPhone());
        paramMap.put("EMAIL", paytmParams.getEmail());
        paramMap.put("CHANNEL_ID", paytmParams.getChannelId());
        paramMap.put("TXN_AMOUNT", paytmParams.getAmount());
        paramMap.put("WEBSITE", paytmParams.getMerchantEnvironment());
        paramMap.put("AUTH_MODE", paytmParams.getAuthMode());
        paramMap.put("PAYMENT_TYPE_ID", paytmParams.getPaymentMode());
        paramMap.put("PAYMENT_MODE_ONLY", paytmParams.getPaymentModeOnly());
        paramMap.put("INDUSTRY_TYPE_ID", paytmParams.getIndustryTypeId());
        paramMap.put("CALLBACK_URL", paytmParams.getCallbackUrl());
        paramMap.put("CHECKSUMHASH", paytmParams.getChecksum());

        return new d(paramMap);
    }

    private JSONObject buildResponseJson(Bundle data) throws JSONException {
        JSONObject responseJson = buildInvoicePayload();

        // Every bundle entry is read as a string and put over the invoice payload, so a bundle key
        // equal to an invoice key replaces the invoice value.
        for (String key : data.keySet()) {
            responseJson.put(key, data.getString(key));
        }

        return responseJson;
    }

    private void initiatePayment() {
        e Service = e.c();
        d Order = buildPaytmOrder();
        // g gets the order with a null second argument; h then receives this activity twice, as
        // the context and as the f implementation.
        Service.g(Order, null);
        Service.h(this, true, true, PayTmPayment.this);
    }

    @Override
    protected String getScreenName() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initiatePayment();
    }

    @Override
    public void A() {
        finishWithResult(buildFailureResult("Transaction cancelled "), 11928);
    }

    @Override
    public void u(String inResponse) {
        finishWithResult(buildFailureResult("Authentication failed: Server error " + inResponse), 11928);
    }

    @Override
    public void t(String inErrorMessage, Bundle inBundle) {
        finishWithResult(buildFailureResult("Transaction cancelled " + inErrorMessage), 11928);
    }

    @Override
    public void s() {
        finishWithResult(buildFailureResult("Network connection error: Check your internet connectivity"), 11928);
    }

    @Override
    public void M(Bundle inResponse) {
        NestLog.i(TAG, inResponse.toString());

        try {
            JSONObject responseJson = buildResponseJson(inResponse);
            postPaymentCallback(responseJson, paytmParams.getReturnUrl());

        } catch (JSONException e) {
            e.printStackTrace();
            // A failed put during conversion ends with 11930 and nothing is posted.
            finishWithResult(buildFailureResult(getString(R.string.payment_transaction_stuck_error)), 11930);
        }
    }

    @Override
    public void J(int inErrorCode, String inErrorMessage, String inFailingUrl) {
        // Unlike the other failure callbacks, this one carries inErrorCode in the failure payload
        // through buildFailureResultWithCode.
        finishWithResult(buildFailureResultWithCode("Unable to load webpage " + inErrorMessage, inErrorCode), 11928);
    }

    @Override
    public void F(String inErrorMessage) {
        finishWithResult(buildFailureResult("UI Error " + inErrorMessage), 11928);
    }
}
