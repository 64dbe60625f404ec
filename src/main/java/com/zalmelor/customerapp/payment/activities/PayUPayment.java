/*
 * Drives a PayU payment through PayUBaseActivity and maps its returned response to this screen's
 * result. onCreate checks connectivity and that PayU details exist, calls a_2.c with this
 * activity, then builds parameters and hashes from the PayU model and starts PayUBaseActivity with
 * request code 100. onActivityResult parses the "payu_response" extra as JSON. In GENERICINTENT
 * mode its "result" object is posted to the success URL; otherwise a "success" status finishes
 * with 11922 and any other status with 11924. A missing result intent or unparseable JSON ends
 * with 11928.
 */
package com.zalmelor.customerapp.payment.activities;

import android.content.Intent;
import android.os.Bundle;

import com.zalmelor.customerapp.common.util.CommonUtil;
import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.payment.R;
import com.zalmelor.customerapp.payment.model.PaymentMethods;
import com.zalmelor.customerapp.payment.util.PaymentHelper;
import com.payu.india.Model.q;
import com.payu.india.Model.r;
import com.payu.india.Model.t;
import com.payu.paymentparamhelper.b;
import com.payu.payuui.Activity.PayUBaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PayUPayment extends PaymentProcessingActivity {

    private static final String TAG = PayUPayment.class.getSimpleName();

    private void startPayuActivity(PaymentMethods.PayUModel payuModel) {
        // Every value comes from the PayU model as given; pg is sent both as a parameter here and
        // as the payment_mode extra.
        b paymentParams = new q();
        paymentParams.setAmount(payuModel.getAmount());
        paymentParams.setTxnId(payuModel.getTransactionId());
        paymentParams.setEmail(payuModel.getEmail());
        paymentParams.setFirstName(payuModel.getFirstName());
        paymentParams.setPhone(payuModel.getPhone());
        paymentParams.setProductInfo(payuModel.getProductInfo());
        paymentParams.setSurl(payuModel.getSuccessUrl());
        paymentParams.setFurl(payuModel.getFailureUrl());
        paymentParams.setKey(payuModel.getMerchantKey());
        paymentParams.setPg(payuModel.getPg());
        paymentParams.setBankCode(payuModel.getBankCode());
        paymentParams.setUdf1("");
        paymentParams.setUdf2("");
        paymentParams.setUdf3("");
        paymentParams.setUdf4("");
        paymentParams.setUdf5("");

        // The three server-provided hashes are loaded into a t; the value of its e() becomes the
        // parameters' hash, and the same t also travels in the intent as payu_hashes.
        t hashSequence = new t();
        hashSequence.i(payuModel.getPaymentRelatedDetailsHash());
        hashSequence.h(payuModel.getPaymentHash());
        hashSequence.j(payuModel.getVasForMobileSdkHash());
        paymentParams.setHash(hashSequence.e());

        r payuConfig = new r();
        payuConfig.f(0);

        Intent intent = new Intent(this, PayUBaseActivity.class);
        intent.putExtra("payuConfig", payuConfig);
        intent.putExtra("payment_params", paymentParams);
        intent.putExtra("payu_hashes", hashSequence);
        intent.putExtra("salt", payuModel.getSalt());
        intent.putExtra("payment_mode", payuModel.getPg());
        // Request code 100 must match the check in onActivityResult, or the returned result is
        // ignored.
        startActivityForResult(intent, 100);
    }

    private void initiatePayment() {

        // Both early exits finish with 11930 before a_2.c or any PayU screen is reached.
        if (!PaymentHelper.INSTANCE.isNetworkConnected(this)) {
            finishWithResult(buildFailureResult(getString(R.string.msg_no_internet)), 11930);
            return;
        }

        if (paymentModel.getPaymentMethods().getPayU() == null) {
            finishWithResult(buildFailureResult(getString(R.string.msg_no_internet)), 11930);
            return;
        }

        com.payu.india.Payu.a_2.c(this);
        startPayuActivity(paymentModel.getPaymentMethods().getPayU());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results for other request codes get only the superclass handling.
        if (requestCode == 100) {
            if (data != null) {
                NestLog.i(TAG, "Payu's Data : " + data.getStringExtra("payu_response") + "\n\n\n Merchant's Data: " + data.getStringExtra("result"));

                String payuResponse = data.getStringExtra("payu_response");
                String paymentMode = data.getStringExtra("payment_mode");

                try {
                    JSONObject jsonResponse = new JSONObject(payuResponse);
                    // The mode comparison ignores case, so a lower-case genericintent also takes
                    // this path.
                    if ("GENERICINTENT".equalsIgnoreCase(paymentMode)) {
                        // If "result" is missing or is not an object, the exception is only
                        // printed and control falls through to the status check below.
                        try {
                            JSONObject resultJson = jsonResponse.getJSONObject("result");
                            postPaymentCallback(resultJson, paymentModel.getPaymentMethods().getPayU().getSuccessUrl());
                            return;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // A missing Error_Message, or one that isNotNull rejects, is replaced by the
                    // generic payment-failed message.
                    String errorMessage = jsonResponse.optString("Error_Message");
                    if (!CommonUtil.INSTANCE.isNotNull(errorMessage)) {
                        errorMessage = getString(R.string.error_payment_failed);
                    }

                    // Only a status equal to success, ignoring case, counts as paid; a missing
                    // status falls to the failure branch with errorMessage.
                    if ("success".equalsIgnoreCase(jsonResponse.optString("status"))) {
                        finishWithResult(buildSuccessResult(), 11922);

                    } else {
                        finishWithResult(buildFailureResult(errorMessage), 11924);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // An unparseable payu_response ends with 11928, the same code as a missing
                    // result intent.
                    finishWithResult(buildFailureResult(getString(R.string.payment_transaction_stuck_error)), 11928);
                }

            } else {
                finishWithResult(buildFailureResult(getString(R.string.payment_transaction_stuck_error)), 11928);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initiatePayment();
    }

    @Override
    protected String getScreenName() {
        return TAG;
    }
}
