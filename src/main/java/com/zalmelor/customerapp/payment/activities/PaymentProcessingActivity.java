/*
 * Base for payment screens that take a gateway model and a customer model from the launching
 * intent, build JSON payloads and PaymentResponse results from them, post a payload to a callback
 * URL and hand the outcome back to the caller. onCreate must run first, because it loads
 * paymentModel and customerModel, which the builders read. Each exit in this class goes through
 * finishWithResult: 11922 for a server-reported success, 11924 for a server or network failure,
 * 11926 for back press and 11930 for missing models.
 */
package com.zalmelor.customerapp.payment.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.zalmelor.customerapp.common.constants.Constants;
import com.zalmelor.customerapp.common.util.CommonUtil;
import com.zalmelor.customerapp.common.util.ErrorResponseListener;
import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.common.util.VolleyRequestManager;
import com.zalmelor.customerapp.payment.IdResIds;
import com.zalmelor.customerapp.payment.LayoutResIds;
import com.zalmelor.customerapp.payment.StringResIds;
import com.zalmelor.customerapp.payment.constants.PaymentUrls;
import com.zalmelor.customerapp.payment.model.PaymentGatewayInfo;
import com.zalmelor.customerapp.payment.model.PaymentResponse;
import com.zalmelor.customerapp.payment.util.PaymentHelper;
import com.zalmelor.customerapp.zalmelor_payment.customer.PaymentSession;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base activity for payment processing screens.
 */
public abstract class PaymentProcessingActivity extends PaymentBaseActivity {

    /**
     * Also passed as the Volley request tag and to the request manager in postPaymentCallback.
     */
    private static final String LOG_TAG = "c";

    /**
     * Set only in onCreate from intent extras; either may stay null when its extra is absent,
     * because onCreate carries on after requesting finish.
     */
    protected PaymentGatewayInfo paymentModel;
    protected PaymentSession customerModel;

    protected Button payButton;
    protected CardView countDownCard;
    protected TextView countDownText;

    /**
     * Shared base of the customer and success payloads: the order id goes under the caller's key,
     * plus amount, and gateway_name is filled from getTransactionId. A JSONException is printed
     * and swallowed, so the object can come back partly filled; a null key, for example, makes the
     * first put throw and yields an empty object.
     */
    private JSONObject buildPaymentJson(String transactionIdKey) {
        JSONObject postObject = new JSONObject();
        try {
            postObject.put(transactionIdKey, paymentModel.getOrderId());
            postObject.put("amount", paymentModel.getAmount());
            postObject.put("gateway_name", paymentModel.getTransactionId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return postObject;
    }

    /**
     * Adds the five customer fields to the given object and returns that same object; unlike the
     * builders around it, it lets a JSONException reach its caller.
     */
    protected JSONObject addCustomerDetails(JSONObject jsonObject) throws JSONException {
        jsonObject.put("house_id", customerModel.obronex);
        jsonObject.put("name", customerModel.getUpiPay());
        jsonObject.put("last_name", customerModel.getRazorPay());
        jsonObject.put("email", customerModel.getZalmelorPay());
        jsonObject.put("phone", customerModel.getCashPay());
        return jsonObject;
    }

    /**
     * The order id of paymentModel becomes the result's transaction id; without a paymentModel it is null.
     */
    protected PaymentResponse buildFailureResult(String message) {
        PaymentResponse result = new PaymentResponse();
        result.setMessage(message);
        result.setStatus("failure");
        result.setSuccess(true);
        // The check matters because onCreate calls this method when an intent model is missing,
        // which may be the payment model itself.
        result.setTransactionId(paymentModel != null ? paymentModel.getOrderId() : null);

        return result;
    }

    /**
     * Like buildFailureResult but also stores resultCode in the response; it reads paymentModel
     * without a null check, so it needs the model that onCreate loads.
     */
    protected PaymentResponse buildFailureResultWithCode(String message, int resultCode) {
        PaymentResponse result = new PaymentResponse();
        result.setMessage(message);
        result.setStatus("failure");
        result.setSuccess(true);
        result.setTransactionId(paymentModel.getOrderId());
        result.setResultCode(resultCode);

        return result;
    }

    /**
     * Same amount and gateway_name as buildPaymentJson, but the order id goes under the fixed key
     * invoice_id and no customer fields are added.
     */
    protected JSONObject buildInvoicePayload() {

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("invoice_id", paymentModel.getOrderId());
            jsonObject.put("amount", paymentModel.getAmount());
            jsonObject.put("gateway_name", paymentModel.getTransactionId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Base payment fields plus the same five customer fields that addCustomerDetails writes, added
     * inline so an exception is swallowed here; it differs from buildSuccessPayload only by
     * lacking transaction_status.
     */
    protected JSONObject buildCustomerPayload(String transactionIdKey) {

        JSONObject jsonObject = buildPaymentJson(transactionIdKey);
        try {
            jsonObject.put("house_id", customerModel.obronex);
            jsonObject.put("name", customerModel.getUpiPay());
            jsonObject.put("last_name", customerModel.getRazorPay());
            jsonObject.put("email", customerModel.getZalmelorPay());
            jsonObject.put("phone", customerModel.getCashPay());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * If addCustomerDetails throws partway, the exception is swallowed and transaction_status is
     * never added.
     */
    protected JSONObject buildSuccessPayload(String transactionIdKey) {
        JSONObject jsonObject = buildPaymentJson(transactionIdKey);
        try {
            addCustomerDetails(jsonObject);
            jsonObject.put("transaction_status", "SUCCESS");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * The message comes from a string resource, so this needs a live Context as well as
     * paymentModel.
     */
    protected PaymentResponse buildSuccessResult() {
        PaymentResponse result = new PaymentResponse();
        result.setMessage(getString(StringResIds.msg_payment_success));
        result.setStatus("SUCCESS");
        result.setSuccess(true);
        result.setTransactionId(paymentModel.getOrderId());
        return result;
    }

    /**
     * Posts the payload to the callback URL and finishes with the server's result.
     *
     * @param postObject JSONObject
     * @param callbackUrl String
     */
    protected void postPaymentCallback(JSONObject postObject, String callbackUrl) {
        CommonUtil.INSTANCE.getAnalyticsFromApp(this).trackAnalyticsEvent(10004, null, "Payment callback");

        // The source query begins with '?', so callbackUrl is expected to carry no query of its
        // own.
        callbackUrl = callbackUrl + PaymentUrls.INSTANCE.getSourceQuery();

        showProgressDialog();

        final JsonObjectRequest jsonObjectRequest = new
                JsonObjectRequest(Request.Method.POST, callbackUrl, postObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        NestLog.i(LOG_TAG, response.toString());

                        CommonUtil.INSTANCE.getAnalyticsFromApp(PaymentProcessingActivity.this)
                                .trackAnalyticsEvent(10004, null, "Payment callback success");

                        // Gson maps the response body onto PaymentResponse; keys it does not know
                        // are ignored.
                        PaymentResponse result = new Gson()
                                .fromJson(response.toString(), PaymentResponse.class);

                        // Case-insensitive, so "success" or "SUCCESS" gives 11922; any other
                        // status, including a missing one (null), gives 11924.
                        if ("success".equalsIgnoreCase(result.getStatus())) {
                            finishWithResult(result, 11922);
                        } else {
                            finishWithResult(result, 11924);
                        }

                    }
                }, new ErrorResponseListener(this) {
            @Override
            public void onErrorResponse(@NonNull VolleyError error) {

                CommonUtil.INSTANCE.getAnalyticsFromApp(PaymentProcessingActivity.this)
                        .trackAnalyticsEvent(10004, null, "Payment callback failed");

                String message = PaymentHelper.INSTANCE.getErrorMessage(error);

                // When the helper yields no usable message, a fallback string resource is used
                // instead.
                if (!CommonUtil.INSTANCE.isNotNull(message)) {
                    message = getString(StringResIds.payment_transaction_stuck_error);
                }

                // Same code 11924 as a server-reported failure, so the caller tells the two apart
                // only through the response contents.
                finishWithResult(buildFailureResult(message), 11924);
                error.printStackTrace();

            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put(Constants.INSTANCE.getHEADER_ACCEPT_KEY(), Constants.INSTANCE.getHEADER_APPLICATION_JSON_VALUE());
                headers.put(Constants.INSTANCE.getHEADER_CONTENT_TYPE_KEY(), Constants.INSTANCE.getHEADER_APPLICATION_JSON_VALUE());
                return headers;
            }
        };

        // 20000 ms timeout for the first attempt; each retry's timeout grows by the backoff
        // multiplier, so with a multiplier of 1 a retry gets 40000 ms.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                (int) TimeUnit.SECONDS.toMillis(20),
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        jsonObjectRequest.setTag(LOG_TAG);
        VolleyRequestManager.Companion.getInstance().addToRequestQueue(jsonObjectRequest, LOG_TAG, this);

    }

    /**
     * The caller reads the result from the extra "parcel_zalmelor_pay_response" together with
     * resultCode. After that the activity finishes.
     */
    protected void finishWithResult(PaymentResponse result, int resultCode) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("parcel_zalmelor_pay_response", result);
        // setResult must come before finish, or the caller would not receive this intent and code.
        setResult(resultCode, returnIntent);
        this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Resolves to PaymentBaseActivity's override, so the layout is nested in the base frame
        // and the toolbar field is set.
        setContentView(LayoutResIds.payment_processing_layout);

        /*
            Before we do anything,
            the payment and customer models need to be read from the intent.
         */

        getIntent().setExtrasClassLoader(PaymentGatewayInfo.class.getClassLoader());
        getIntent().setExtrasClassLoader(PaymentSession.class.getClassLoader());

        Intent intent = getIntent();
        paymentModel = intent.getParcelableExtra("parcel_zalmelor_payment");
        customerModel = intent.getParcelableExtra("parcel_zalmelor_pay_customer");

        // finish() does not end onCreate, so the view lookups below still run, and subclasses
        // continuing after super.onCreate must allow for null models.
        if (paymentModel == null || customerModel == null) {
            NestLog.e(LOG_TAG, "ZalmelorPaymentModel object is null, cannot proceed for payment");
            finishWithResult(buildFailureResult(
                    getString(StringResIds.info_exception_nest_pay_model_nil)
            ), 11930);
        }


        payButton = findViewById(IdResIds.button2);

        countDownCard = findViewById(IdResIds.count_down_timer_cv);
        countDownText = findViewById(IdResIds.count_down_timer_tv);

        countDownCard.setVisibility(View.GONE);

    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling without calling super: back always ends the screen
        // with a failure result and code 11926.
        finishWithResult(buildFailureResult(
                getString(StringResIds.error_user_back_pressed)
        ), 11926);

    }
}
