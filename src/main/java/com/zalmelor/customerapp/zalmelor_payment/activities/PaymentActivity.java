/*
 * Provides the shared flow for payment screens. onCreate reads the payment and customer
 * parcelables and binds the pay button and countdown views, and the builder methods turn those
 * fields into request JSON. postPaymentRequest sends the JSON through Volley, and
 * finishWithResponse returns a PaymentResponse to the caller with a result code. Subclasses must
 * let onCreate run before building JSON, since the builders read paymentDetails and customer.
 * Outcomes map to result codes: 11922 for a success status, 11924 for a failed status or a network
 * error, 11926 for back press, and 11930 for missing extras.
 */
package com.zalmelor.customerapp.zalmelor_payment.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.zalmelor.customerapp.common.constants.Constants;
import com.zalmelor.customerapp.common.util.BaseErrorResponseListener;
import com.zalmelor.customerapp.common.util.CommonUtil;
import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.common.util.VolleyRequestManager;
import com.zalmelor.customerapp.zalmelor_payment.NestPayResources;
import com.zalmelor.customerapp.zalmelor_payment.PaymentResponse;
import com.zalmelor.customerapp.zalmelor_payment.authorization.PaymentUtils;
import com.zalmelor.customerapp.zalmelor_payment.customer.NestPaymentModel;
import com.zalmelor.customerapp.zalmelor_payment.customer.PaymentSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base class for the payment activities.
 */
public abstract class PaymentActivity extends PaymentBaseActivity {
  private static final String logTag = "c";


  /**
   * Set from the "parcel_zalmelor_payment" extra and may stay null when that extra is missing,
   * which failureResponse tolerates but the other builders do not.
   */
  protected NestPaymentModel paymentDetails;
  protected PaymentSession customer;
  protected Button payButton;
  protected TextView countDownText;
  protected CardView countDownCard;


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(NestPayResources.LayoutResources.payment_processing_layout);

    // The extras class loader must be set before getParcelableExtra so the Bundle can rebuild the
    // app's Parcelable types; the second call replaces the first.
    getIntent().setExtrasClassLoader(NestPaymentModel.class.getClassLoader());
    getIntent().setExtrasClassLoader(PaymentSession.class.getClassLoader());
    paymentDetails = getIntent().getParcelableExtra("parcel_zalmelor_payment");
    customer = getIntent().getParcelableExtra("parcel_zalmelor_pay_customer");
    if(paymentDetails == null || customer == null) {
      NestLog.e(logTag, "ZalmelorPaymentModel object is null, cannot proceed for payment");
      // Execution continues after finishing, so the views below are still bound.
      finishWithResponse(failureResponse(getString(NestPayResources.StringResources.info_exception_nest_pay_model_nil)),
              11930);
    }

    payButton = findViewById(NestPayResources.IdResources.button2);
    countDownCard = findViewById(NestPayResources.IdResources.count_down_timer_cv);
    countDownText = findViewById(NestPayResources.IdResources.count_down_timer_tv);
    // Hidden by default; UPIPayment shows it while it waits for the payment status.
    countDownCard.setVisibility(View.GONE);

  }


  final protected void postPaymentRequest(JSONObject inputJson, String url) {
    // url must not already hold a query string, since the fixed query is appended with "?".
    final String URL = url + "?source=android&app_version=103";

    // The overlay views exist only after setContentView. The clickable progress view takes touches
    // while the request runs, and nothing here hides it again because both listeners finish the
    // screen.
    if (progressDialogLayout != null && progressDialogLayout.getVisibility() != View.VISIBLE) {
      progressDialog.setClickable(true);
      progressDialogLayout.setVisibility(View.VISIBLE);
    }
    JsonObjectRequest paymentRequest = new JsonObjectRequest(Request.Method.POST, URL, inputJson,
            response -> {
              NestLog.i(logTag, response.toString());
              Gson gson = new Gson();
              PaymentResponse paymentResponse = gson.fromJson(response.toString(), PaymentResponse.class);
              // Status is matched ignoring case, so "SUCCESS" and "success" both give 11922. Any
              // other status, including null, gives 11924 with the server's response passed on as
              // is.
              if ("success".equalsIgnoreCase(paymentResponse.status)) {
                finishWithResponse(paymentResponse, 11922);
              } else {
                finishWithResponse(paymentResponse, 11924);
              }
            }
            , new BaseErrorResponseListener(this) {
      @Override
      public void onErrorResponse(VolleyError error) {
        String msg = PaymentUtils.INSTANCE.getVolleyErrorMessage(error);
        // Falls back to the generic transaction error when the Volley error yields no message.
        if(!CommonUtil.INSTANCE.isNotNull(msg)) {
          msg = getString(NestPayResources.StringResources.payment_transaction_error);
        }
        finishWithResponse(failureResponse(msg), 11924);
        error.printStackTrace();
      }
    }
    ) {
      @Override
      public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        // Accept and Content-Type are both set to the same JSON value from Constants.
        headers.put(Constants.INSTANCE.getHEADER_ACCEPT_KEY(),
                Constants.INSTANCE.getHEADER_APPLICATION_JSON_VALUE());
        headers.put(Constants.INSTANCE.getHEADER_CONTENT_TYPE_KEY(),
                Constants.INSTANCE.getHEADER_APPLICATION_JSON_VALUE());
        return headers;
      }
    };
    // 20 second timeout with one retry; the 1.0 backoff multiplier grows the retry's timeout to
    // 20000 + 20000 × 1.0 = 40000 ms.
    paymentRequest.setRetryPolicy(
            new DefaultRetryPolicy(20000, 1,
                    1.0F));
    // The tag lets cancelPendingRequests remove the request later; it is this class's tag, not a
    // subclass's.
    paymentRequest.setTag(logTag);
    VolleyRequestManager.Companion.getInstance().addToRequestQueue(paymentRequest, logTag, this);
  }

  final protected JSONObject buildPaymentJson() {
    JSONObject inputJson = new JSONObject();
    try {
      // Uses the fixed key "invoice_id". A JSONException skips the remaining puts and is only
      // printed, so the object can come back partly filled.
      inputJson.put("invoice_id", paymentDetails.transactionId);
      inputJson.put("amount", paymentDetails.amount);
      inputJson.put("gateway_name", paymentDetails.paymentMethod);
    } catch (JSONException jsonException) {
      jsonException.printStackTrace();
    }
    return inputJson;
  }

  /**
   * Same payment fields as buildPaymentJson, but the transaction id goes under the caller's key.
   */
  private JSONObject buildPaymentJsonWithKey(String key) {
    JSONObject inputJson = new JSONObject();
    try {
      inputJson.put(key, paymentDetails.transactionId);
      inputJson.put("amount", paymentDetails.amount);
      inputJson.put("gateway_name", paymentDetails.paymentMethod);
    } catch (JSONException jsonException) {
      jsonException.printStackTrace();
    }
    return inputJson;
  }

  /**
   * Payment fields under key, plus the customer's house id, names, email and phone; needs a
   * non-null customer.
   */
  final protected JSONObject buildRequestJson(String key) {
    JSONObject inputJson = buildPaymentJsonWithKey(key);
    try {
      inputJson.put("house_id", customer.houseId);
      inputJson.put("name", customer.firstName);
      inputJson.put("last_name", customer.lastName);
      inputJson.put("email", customer.email);
      inputJson.put("phone", customer.phone);
    } catch (JSONException jsonException) {
      jsonException.printStackTrace();
    }

    return inputJson;
  }

  /**
   * Identical to buildRequestJson except for the added transaction_status of "SUCCESS".
   */
  final protected JSONObject buildSuccessJson(String key) {
    JSONObject inputJson = buildPaymentJsonWithKey(key);
    try {
      inputJson.put("house_id", customer.houseId);
      inputJson.put("name", customer.firstName);
      inputJson.put("last_name", customer.lastName);
      inputJson.put("email", customer.email);
      inputJson.put("phone", customer.phone);
      inputJson.put("transaction_status", "SUCCESS");
    } catch (JSONException jsonException) {
      jsonException.printStackTrace();
    }

    return inputJson;
  }

  /**
   * Status "failure" with the given message. The transaction id is copied only when paymentDetails
   * exists, so this can run on the missing-extras path.
   */
  final protected PaymentResponse failureResponse(String message) {
    PaymentResponse paymentResponse = new PaymentResponse();
    paymentResponse.message = message;
    paymentResponse.status = "failure";
    paymentResponse.success = true;
    if (paymentDetails != null) paymentResponse.transactionId = paymentDetails.transactionId;
    return paymentResponse;
  }

  /**
   * Same as failureResponse plus a numeric code, but it reads paymentDetails without a null check.
   */
  final protected PaymentResponse failureResponseWithCode(String message, int code) {
    PaymentResponse paymentResponse = new PaymentResponse();
    paymentResponse.message = message;
    paymentResponse.status = "failure";
    paymentResponse.success = true;
    paymentResponse.transactionId = paymentDetails.transactionId;
    paymentResponse.code = code;
    return paymentResponse;
  }

  final protected PaymentResponse successResponse() {
    PaymentResponse paymentResponse = new PaymentResponse();
    paymentResponse.message = getString(NestPayResources.StringResources.msg_payment_success);
    paymentResponse.status = "SUCCESS";
    paymentResponse.success = true;
    paymentResponse.transactionId = paymentDetails.transactionId;
    return paymentResponse;
  }

  /**
   * The result code goes to setResult and the response travels as the
   * "parcel_zalmelor_pay_response" extra. finish() does not return early, so callers must stop on
   * their own.
   */
  final protected void finishWithResponse(PaymentResponse response, int code) {
    Intent resultIntent = new Intent();
    resultIntent.putExtra("parcel_zalmelor_pay_response", response);
    setResult(code, resultIntent);
    finish();
  }

  @Override
  public void onBackPressed() {
    // Back press ends the screen with result 11926 and the user-back-pressed message; UPIPayment
    // overrides this with 11928.
    finishWithResponse(failureResponse(getString(NestPayResources.StringResources.error_user_back_pressed)),
        11926);
  }
}
