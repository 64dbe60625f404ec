/*
 * Extends the payment screen with account credentials read from the intent, and builds request
 * JSON that carries those credentials on top of the customer and payment fields. Subclasses call
 * buildAuthenticatedJson after onCreate has stored the credentials.
 */
package com.zalmelor.customerapp.zalmelor_payment.activities;

import android.os.Bundle;

import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.zalmelor_payment.NestPayResources;
import com.zalmelor.customerapp.zalmelor_payment.customer.PaymentCredentials;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A payment screen that also needs PaymentCredentials passed under "parcel_zalmelor_am_details".
 * If they are missing, the screen ends with 11930.
 */
public abstract class BasePaymentActivity extends PaymentActivity {

  private static final String logTag2 = NestPayByCashActivity.class.getSimpleName();
  protected PaymentCredentials userDetails;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Read after super.onCreate, which has already set the layout and the payment and customer
    // fields that buildRequestJson relies on.
    userDetails = getIntent().getParcelableExtra("parcel_zalmelor_am_details");
    if(userDetails == null) {
      NestLog.e(logTag2, "ZalmelorPaymentModel object is null, cannot proceed for payment");
      finishWithResponse(failureResponse(getString(NestPayResources.StringResources.info_exception_nest_pay_model_nil)),
              11930);
    }
  }


  final protected JSONObject buildAuthenticatedJson(String key) {
    JSONObject inputJson = buildRequestJson(key);
    try {
      // JSONObject.put replaces an existing key, so this email overrides the customer email that
      // buildRequestJson wrote.
      inputJson.put("email", userDetails.email);
      inputJson.put("auth_token", userDetails.authToken);
      // the auth token is kept out of the log
      JSONObject loggedJson = new JSONObject(inputJson.toString());
      // The copy is made by re-parsing the string, so removing the token here leaves the returned
      // object intact.
      loggedJson.remove("auth_token");
      NestLog.d(logTag2, loggedJson.toString());
    } catch (JSONException jsonException) {
      jsonException.printStackTrace();
      // Finishing does not stop this method, so inputJson is still returned to the caller.
      finishWithResponse(failureResponse(getString(NestPayResources.StringResources.payment_transaction_error)),
              11930);
    }
    return inputJson;
  }


}
