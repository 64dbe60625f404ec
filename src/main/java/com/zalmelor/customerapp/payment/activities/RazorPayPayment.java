/*
 * Opens Razorpay Checkout with options built from the RazorPay model, the customer model and the
 * order id, and reports the outcome through the PaymentResultListener callbacks. On success the
 * payment id and amount are added to a success payload and posted to the return URL. On error,
 * code 0 ends locally with 11926, while any other code posts a FAIL payload carrying the code and
 * description. Both callbacks clear Checkout's stored user data first.
 */
package com.zalmelor.customerapp.payment.activities;

import android.os.Bundle;

import com.google.gson.Gson;
import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.payment.R;
import com.zalmelor.customerapp.payment.model.PaymentMethod;
import com.zalmelor.customerapp.payment.model.PaymentMethods;
import com.zalmelor.customerapp.payment.util.PaymentHelper;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import org.json.JSONException;
import org.json.JSONObject;

public class RazorPayPayment extends PaymentProcessingActivity implements PaymentResultListener {

    private static final String TAG = RazorPayPayment.class.getSimpleName();

    private void startRazorpayCheckout() {

        // Without a connection the screen ends with 11930 before Checkout is created.
        if (!PaymentHelper.INSTANCE.isNetworkConnected(this)) {
            finishWithResult(buildFailureResult(getString(R.string.msg_no_internet)), 11930);
            return;
        }

        Checkout checkout = new Checkout();
        checkout.setFullScreenDisable(true);

        // Any failed put ends with 11930, and Checkout is never opened.
        try {
            JSONObject options = new JSONObject();

            PaymentMethods.RazorPayModel razorPayModel = paymentModel.getPaymentMethods().getRazorPay();

            options.put("image", razorPayModel.getLogo());
            options.put("name", razorPayModel.getMerchantName());
            options.put("currency", razorPayModel.getCurrency());
            // The model's amount is sent as a string: an amount of 49900 becomes "49900", with no
            // unit conversion here.
            options.put("amount", String.valueOf(razorPayModel.getAmount()));
            // The method flags are serialized with Gson as MethodFlags and parsed back, so they
            // nest as a JSON object rather than as a quoted string.
            options.put("method", new JSONObject(new Gson().toJson(razorPayModel.getRazorpayMethod().getMethod(), PaymentMethod.MethodFlags.class)));

            options.put("description", customerModel.returnUrl);
            JSONObject prefill = new JSONObject();
            prefill.put("email", customerModel.getZalmelorPay());
            prefill.put("contact", customerModel.getCashPay());
            options.put("prefill", prefill);

            JSONObject notes = new JSONObject();
            // The order id is attached under notes as zalmelor_invoice_id.
            notes.put("zalmelor_invoice_id", paymentModel.getOrderId());
            options.put("notes", notes);

            checkout.open(this, options);

        } catch (JSONException e) {
            e.printStackTrace();
            finishWithResult(buildFailureResult(getString(R.string.something_went_wrong)), 11930);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        startRazorpayCheckout();
    }

    @Override
    public void onPaymentSuccess(String razorpayPaymentID) {
        Checkout.clearUserData(this);
        try {
            PaymentMethods.RazorPayModel rzPayModel = paymentModel.getPaymentMethods().getRazorPay();
            // The payload is keyed by the RazorPay transaction key, and the amount is added as a
            // string, the same way it was sent to Checkout.
            JSONObject requestParams = buildSuccessPayload(rzPayModel.getTransactionKey());
            requestParams.put("razorpay_payment_id", razorpayPaymentID);
            requestParams.put("orderAmount", String.valueOf(rzPayModel.getAmount()));
            postPaymentCallback(requestParams, rzPayModel.getReturnUrl());

        } catch (JSONException e) {
            e.printStackTrace();
            finishWithResult(buildFailureResult(getString(R.string.payment_transaction_error)), 11930);
        }
    }

    @Override
    public void onPaymentError(int code, String description) {
        Checkout.clearUserData(this);
        // Code 0 posts nothing to the server and finishes with 11926; its description is only
        // logged.
        if (code == 0) {
            NestLog.d(TAG, "code " + description);
            finishWithResult(buildFailureResult(getString(R.string.payment_transaction_stuck_error)), 11926);

        } else {
            try {
                // Any other code still goes to the return URL, built from the customer payload and
                // marked FAIL, so the server receives the failure code and description.
                JSONObject requestParams = buildCustomerPayload(paymentModel.getPaymentMethods().getRazorPay().getTransactionKey());
                requestParams.put("transaction_status", "FAIL");
                requestParams.put("razor_pay_fail_code", code);
                requestParams.put("razor_pay_fail_description", description);
                postPaymentCallback(requestParams, paymentModel.getPaymentMethods().getRazorPay().getReturnUrl());

            } catch (JSONException e) {
                e.printStackTrace();
                finishWithResult(buildFailureResult(getString(R.string.payment_transaction_stuck_error)), 11930);
            }
        }
    }

    @Override
    protected String getScreenName() {
        return TAG;
    }


}
