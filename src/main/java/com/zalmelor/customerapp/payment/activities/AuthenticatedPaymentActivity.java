/*
 * Base for payment screens that need a PaymentResult passed in the launching intent: onCreate
 * reads it from the "parcel_zalmelor_am_details" extra into paymentModel2, and buildPaymentParams
 * adds two of its values to the customer payload built by the superclass. buildPaymentParams must
 * run after onCreate, since it reads paymentModel2 without a null check.
 */
package com.zalmelor.customerapp.payment.activities;

import android.os.Bundle;

import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.payment.R;
import com.zalmelor.customerapp.payment.model.PaymentResult;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AuthenticatedPaymentActivity extends PaymentProcessingActivity {

    private static final String TAG = NestPayByCashActivity.class.getSimpleName();
    /**
     * Set only in onCreate; it stays null when the extra is absent.
     */
    protected PaymentResult paymentModel2;


    protected JSONObject buildPaymentParams(String transactionId) {
        // Starts from buildCustomerPayload for the given transaction id; on a JSONException the
        // failure goes to finishWithResult with 11930, and the payload object is still returned to
        // the caller.
        JSONObject payload = buildCustomerPayload(transactionId);

        try {
            payload.put("email", paymentModel2.getTransactionRef());
            payload.put("auth_token", paymentModel2.getStatusCode());
            NestLog.d(TAG, payload.toString());

        } catch (JSONException e) {
            e.printStackTrace();
            finishWithResult(buildFailureResult(getString(R.string.payment_transaction_error)), 11930);
        }
        return payload;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        paymentModel2 = getIntent().getParcelableExtra("parcel_zalmelor_am_details");
        // A missing extra ends the screen with the nil-model message and code 11930.
        if (paymentModel2 == null) {
            NestLog.e(TAG, "ZalmelorPaymentModel object is null, cannot proceed for payment");
            finishWithResult(buildFailureResult(getString(R.string.info_exception_nest_pay_model_nil)), 11930);
        }
    }
}
