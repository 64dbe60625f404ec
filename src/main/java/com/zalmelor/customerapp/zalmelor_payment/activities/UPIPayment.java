/*
 * Runs a UPI payment by launching an external app through a chooser, then posting the payment to
 * the server and watching a Firebase database path that the server names. The server's reply also
 * supplies the Firebase settings and an expiry time. A countdown shows the remaining time and ends
 * the screen with 11932 if no final status arrives. A "success" status finishes with 11922 and
 * "FAIL" with 11924, while a server refusal or watch failure gives 11928 and a network error gives
 * 11924. onDestroy cancels the timer and any pending requests under this class's tag.
 */
package com.zalmelor.customerapp.zalmelor_payment.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.common.internal.ag;
import com.google.android.gms.internal.firebase_database.bg;
import com.google.android.gms.internal.firebase_database.cg;
import com.google.android.gms.internal.firebase_database.hh;
import com.google.android.gms.internal.firebase_database.ho;
import com.google.android.gms.internal.firebase_database.je;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.database.a_2;
import com.google.firebase.database.d;
import com.google.firebase.database.e;
import com.google.firebase.database.i;
import com.google.gson.Gson;
import com.zalmelor.customerapp.common.constants.Constants;
import com.zalmelor.customerapp.common.constants.JsonKeys;
import com.zalmelor.customerapp.common.util.BaseErrorResponseListener;
import com.zalmelor.customerapp.common.util.CommonUtil;
import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.common.util.VolleyRequestManager;
import com.zalmelor.customerapp.zalmelor_payment.NestPayResources;
import com.zalmelor.customerapp.zalmelor_payment.authorization.PaymentUtils;
import com.zalmelor.customerapp.zalmelor_payment.customer.UpiIntentCallbackResponse;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class UPIPayment extends PaymentActivity {
  /**
   * Hides PaymentActivity's private tag; sendPaymentRequest and onDestroy both use this one, so
   * the requests they queue and cancel match.
   */
  static final String logTag = UPIPayment.class.getSimpleName();

  private CountDownTimer countDownTimer;
  private e dbReference;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Returning right after finishing keeps the UPI app from launching when there is no network or
    // no UPI settings.
    if (!PaymentUtils.INSTANCE.isNetworkConnected(this)) {
      finishWithResponse(failureResponse(getString(NestPayResources.StringResources.msg_no_internet)),
          11930);
      return;
    }
    if (paymentDetails.getGatewayAttributes().upiPay == null) {
      NestLog.e(logTag, "UPI_PAY gateway attribute must not be null");
      finishWithResponse(
          failureResponse(getString(NestPayResources.StringResources.info_exception_nest_pay_model_nil)),
          11930);
      return;
    }
    String uri = paymentDetails.getGatewayAttributes().upiPay.intentUri;
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(Uri.parse(uri));
    // Request code 11002 is matched in onActivityResult; the chooser lets the user pick any
    // installed app that can view the UPI URI.
    startActivityForResult(Intent.createChooser(intent, "Pay with..."), 11002);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Both branches post the same request, so a cancelled or failed UPI app still leads to a
    // server check of the payment; only the log line differs.
    payButton.setText(NestPayResources.StringResources.verifying_payment);
    if (requestCode == 11002 && resultCode == RESULT_OK) {
      NestLog.i(logTag, "Got a result from UPI pay app");
      sendPaymentRequest(buildPaymentJson(), paymentDetails.getGatewayAttributes().upiPay.paymentUrl);
    } else {
      NestLog.i(logTag, "no apps installed to handle upi payment");
      sendPaymentRequest(buildPaymentJson(), paymentDetails.getGatewayAttributes().upiPay.paymentUrl);
    }
  }

  private void sendPaymentRequest(JSONObject requestJson, String url) {
    // Same query suffix as postPaymentRequest, but the reply is parsed as
    // UpiIntentCallbackResponse and no progress overlay is shown.
    String requestUrl = url + "?source=android&app_version=103";
    JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, requestUrl, requestJson,
        response -> {
          NestLog.i(logTag, response.toString());
          Gson gson = new Gson();
          UpiIntentCallbackResponse paymentResponse =
              gson.fromJson(response.toString(), UpiIntentCallbackResponse.class);
          // A reply without success ends the screen with 11928 and the server's info text; with
          // success, its data drives the database watch and the countdown.
          if (paymentResponse.success) {
            UpiIntentCallbackResponse.UpiIntentData config = paymentResponse.data;
            // Kept in a field so onDestroy can act on it.
            this.dbReference = e.a(initFirebaseApp(config));
            e database = this.dbReference;
            database.b();
            cg.b(database.a);
            // builds the reference to the transaction status path
            String statusPath = config.firebaseTransactionStatusUrl;
            database.b();
            // A null status path throws from inside the response listener rather than finishing
            // the screen.
            if (statusPath == null) {
              throw new NullPointerException(
                  "Can't pass null for argument 'pathString' in FirebaseDatabase.getReference()");
            }
            je.b(statusPath);
            d ref = new d(database.a, new bg(statusPath));
            ref.a(new i() {
              @Override
              public void a(a_2 dataSnapshot) {
                // When this check fails, only a log line is written and the screen keeps waiting.
                // Otherwise the child named by JsonKeys STATUS is read and compared ignoring case,
                // and any value other than "success" or "FAIL" leaves the timer running.
                if (!dataSnapshot.a.b.b()) {
                  String status = JsonKeys.INSTANCE.getSTATUS();
                  d statusRef = dataSnapshot.b.a(status);
                  ho statusNode = dataSnapshot.a.b.a(new bg(status));
                  a_2 transStatusSnapshot = new a_2(statusRef, hh.a(statusNode));
                  if (transStatusSnapshot.a() != null) {
                    if ("success".equalsIgnoreCase(transStatusSnapshot.a().toString())) {
                      finishWithResponse(successResponse(), 11922);
                    } else if ("FAIL".equalsIgnoreCase(transStatusSnapshot.a().toString())) {
                      finishWithResponse(
                          failureResponse(getString(NestPayResources.StringResources.error_payment_failed)),
                          11924);
                    }
                  }
                } else {
                  NestLog.i(logTag, "data snapshot does not exist");
                }
              }

              @Override
              public void a() {
                // This second callback ends the screen with 11928 and the generic transaction
                // error.
                finishWithResponse(
                    failureResponse(getString(NestPayResources.StringResources.payment_transaction_error)),
                    11928);
              }
            });
            countDownCard.setVisibility(View.VISIBLE);
            // expiryTime is taken as seconds: 300 gives a 300000 ms timer that ticks each second.
            countDownTimer = new CountDownTimer(config.expiryTime * 1000, 1000) {
              @Override
              public void onTick(long l) {
                // Example for l = 125000: seconds 125, mseconds 125 % 60 = 5, seconds (125000 − 5)
                // / 1000 = 124, minutes 124 / 60 % 60 = 2, hours 0, so the digits shown are 00, 02
                // and 05.
                long millis = l;
                long seconds = millis / 1000;
                long mseconds = seconds % 60;
                seconds = (millis - mseconds) / 1000;
                long minutes = (seconds / 60) % 60;
                long hours = seconds / 3600;
                countDownText.setText(
                    getString(NestPayResources.StringResources.timer_value, String.format(Locale.ENGLISH, "%02d", hours),
                        String.format(Locale.ENGLISH, "%02d", minutes),
                        String.format(Locale.ENGLISH, "%02d", mseconds)));
              }

              @Override
              public void onFinish() {
                // The same 11932 goes into both the response's code and the result code; this path
                // needs a non-null paymentDetails.
                finishWithResponse(failureResponseWithCode(getString(NestPayResources.StringResources.error_payment_status_unconfirmed),
                    11932), 11932);
              }
            };
            countDownTimer.start();
          } else {
            finishWithResponse(failureResponse(paymentResponse.info), 11928);
          }
        }, new BaseErrorResponseListener(this) {
      @Override
      public void onErrorResponse(VolleyError error) {
        String msg = PaymentUtils.INSTANCE.getVolleyErrorMessage(error);
        if (!CommonUtil.INSTANCE.isNotNull(msg)) {
          msg = getString(NestPayResources.StringResources.payment_transaction_error);
        }
        // Network or HTTP errors end with 11924, the same result code as a failed payment.
        finishWithResponse(failureResponse(msg), 11924);
        error.printStackTrace();
      }
    }) {
      @Override
      public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>();
        headers.put(Constants.INSTANCE.getHEADER_ACCEPT_KEY(),
            Constants.INSTANCE.getHEADER_APPLICATION_JSON_VALUE());
        headers.put(Constants.INSTANCE.getHEADER_CONTENT_TYPE_KEY(),
            Constants.INSTANCE.getHEADER_APPLICATION_JSON_VALUE());
        return headers;
      }
    };
    // Same policy as postPaymentRequest: a 20 second timeout and one retry at 40 seconds.
    request.setRetryPolicy(
        new DefaultRetryPolicy(20000, 1,
            1.0F));
    request.setTag(logTag);
    VolleyRequestManager.Companion.getInstance().addToRequestQueue(request, logTag, this);

  }

  /**
   * Reuses the app named "upiIntentFlow" if it exists. Otherwise FirebaseApp.getInstance throws
   * IllegalStateException, which triggers a one-time setup from the config's app id, API key,
   * database URL and storage bucket. A later call keeps the first settings even if the server
   * sends new ones.
   */
  private FirebaseApp initFirebaseApp(UpiIntentCallbackResponse.UpiIntentData config) {
    FirebaseApp dbInstance;
    try {
      dbInstance = FirebaseApp.getInstance("upiIntentFlow");
    } catch (IllegalStateException ex) {
      FirebaseOptions.a_2 builder = new FirebaseOptions.a_2();
      builder.b = ag.a(config.firebaseAppId, "ApplicationId must be set.");
      builder.a = ag.a(config.firebaseApiKey, "ApiKey must be set.");
      builder.c = config.firebaseDatabaseUrl;
      builder.f = config.firebaseStorageBucket;
      FirebaseApp.initializeApp(this,
          new FirebaseOptions(builder.b, builder.a, builder.c, builder.d, builder.e, builder.f, builder.g, (byte) 0),
          "upiIntentFlow");
      dbInstance = FirebaseApp.getInstance("upiIntentFlow");
    }
    return dbInstance;
  }

  @Override
  protected void onDestroy() {
    // dbReference is set only after a successful server reply, so this step is skipped when the
    // screen ends earlier.
    if (this.dbReference != null) {
      e database = this.dbReference;
      database.b();
      cg.a(database.a);
    }
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }
    // Cancels any request still queued under this class's tag, so no response callback runs
    // against a destroyed screen.
    VolleyRequestManager.Companion.getInstance().cancelPendingRequests(logTag);
    super.onDestroy();
  }

  @Override
  protected String getScreenName() {
    return logTag;
  }

  @Override
  public void onBackPressed() {
    // Back press here returns 11928, not the base class's 11926.
    finishWithResponse(
        failureResponse(getString(NestPayResources.StringResources.error_user_back_pressed)),
        11928);
  }
}
