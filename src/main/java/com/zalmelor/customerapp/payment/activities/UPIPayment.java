/*
 * Pays through an external UPI app, then waits for the payment status from a server and a Firebase
 * Realtime Database path. onCreate opens a chooser for the UPI intent URL; whatever comes back in
 * onActivityResult, the invoice payload is posted to the UPI return URL. A successful reply
 * carries Firebase settings and a status path, and listenForPaymentStatus attaches a value
 * listener there and starts a countdown. A success or FAIL status, a cancelled read or the timer's
 * expiry ends the screen. The database and timer fields hold what onDestroy must release, along
 * with the requests tagged TAG.
 */
package com.zalmelor.customerapp.payment.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import androidx.annotation.NonNull;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.zalmelor.customerapp.common.constants.Constants;
import com.zalmelor.customerapp.common.constants.JsonKeys;
import com.zalmelor.customerapp.common.util.CommonUtil;
import com.zalmelor.customerapp.common.util.ErrorResponseListener;
import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.common.util.VolleyRequestManager;
import com.zalmelor.customerapp.payment.R;
import com.zalmelor.customerapp.payment.constants.PaymentUrls;
import com.zalmelor.customerapp.payment.model.UpiIntentCallbackResponse;
import com.zalmelor.customerapp.payment.util.PaymentHelper;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class UPIPayment extends PaymentProcessingActivity {

    private static final String TAG = UPIPayment.class.getSimpleName();

    /**
     * Set in listenForPaymentStatus and taken offline in onDestroy; it stays null if no status
     * listener was started.
     */
    private FirebaseDatabase database;
    /**
     * Created with the status listener and cancelled in onDestroy, so onFinish cannot fire after
     * the screen is gone.
     */
    private CountDownTimer timer;

    private FirebaseApp getFirebaseApp(UpiIntentCallbackResponse.UpiCallbackData data) {
        FirebaseApp app;
        // getInstance(name) throws IllegalStateException when no app has that name, so the first
        // call creates the named app from the server's settings; later calls reuse it unchanged,
        // keeping the options from the first reply in this process.
        try {
            app = FirebaseApp.getInstance("upiIntentFlow");
        } catch (IllegalStateException e) {
            FirebaseApp.initializeApp(this, new FirebaseOptions.Builder()
                    .setApplicationId(data.getFirebaseAppId())
                    .setApiKey(data.getFirebaseApiKey())
                    .setDatabaseUrl(data.getFirebaseDatabaseUrl())
                    .setStorageBucket(data.getFirebaseStorageBucket())
                    .build(), "upiIntentFlow");

            app = FirebaseApp.getInstance("upiIntentFlow");
        }

        return app;
    }

    private void startUpiIntent() {

        if (!PaymentHelper.INSTANCE.isNetworkConnected(this)) {
            finishWithResult(buildFailureResult(getString(R.string.msg_no_internet)), 11930);
            return;
        }

        // Missing UPI details log an error and end with 11930 before any intent is sent.
        if (paymentModel.getPaymentMethods().getUpiPay() == null) {
            NestLog.e(TAG, "UPI_PAY gateway attribute must not be null");
            finishWithResult(buildFailureResult(getString(R.string.info_exception_nest_pay_model_nil)), 11930);
            return;
        }

        String upiUrl = paymentModel.getPaymentMethods().getUpiPay().getIntentUrl();

        Intent upiPayIntent = new Intent(Intent.ACTION_VIEW);
        upiPayIntent.setData(Uri.parse(upiUrl));
        // Wrapped in a chooser; request code 11002 is the one onActivityResult checks.
        startActivityForResult(Intent.createChooser(upiPayIntent, "Pay with..."), 11002);
    }

    private void showError(String message, int failureResultCode) {

        // the pending (status unconfirmed) result carries its code in the payload
        if (failureResultCode == 11932) {
            finishWithResult(buildFailureResultWithCode(message, failureResultCode), failureResultCode);
        } else {
            finishWithResult(buildFailureResult(message), failureResultCode);
        }
    }

    private void listenForPaymentStatus(UpiIntentCallbackResponse.UpiCallbackData data) {

        final FirebaseApp firebaseApp = getFirebaseApp(data);
        // The database comes from the named app rather than the default one, and goOnline reverses
        // a goOffline left by an earlier onDestroy on that same app.
        database = FirebaseDatabase.getInstance(firebaseApp);
        database.goOnline();

        DatabaseReference readRef = database.getReference(data.getFirebaseTransactionStatusUrl());
        // A value listener fires with the current data and again on each change, so a status
        // written before the listener was attached is still seen.
        readRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    DataSnapshot paymentStatusSnapshot = snapshot.child(JsonKeys.INSTANCE.getSTATUS());

                    if (paymentStatusSnapshot != null && paymentStatusSnapshot.getValue() != null) {
                        // Status values are compared ignoring case; any other value, or a missing
                        // status child, leaves both the listener and the timer running.
                        if ("success".equalsIgnoreCase(paymentStatusSnapshot.getValue().toString())) {
                            handlePaymentSuccess();

                        } else if ("FAIL".equalsIgnoreCase(paymentStatusSnapshot.getValue().toString())) {
                            showError(getString(R.string.error_payment_failed), 11924);
                        }
                    }

                } else {
                    NestLog.i(TAG, "data snapshot does not exist");
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                finishWithResult(buildFailureResult(getString(R.string.payment_transaction_stuck_error)), 11928);
            }
        });

        // The countdown card is shown only once a status listener exists.
        countDownCard.setVisibility(View.VISIBLE);

        // The total time is getExpiryTime() seconds converted to milliseconds, ticking once a
        // second.
        timer = new CountDownTimer(data.getExpiryTime() * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Example: 3,725,000 ms left gives seconds 3725 % 60 = 5, minutes (3724 / 60) % 60
                // = 2 and hours 3724 / 3600 = 1, shown as 01, 02 and 05.
                long seconds = (millisUntilFinished / 1000) % 60;
                long minutes = (((millisUntilFinished - seconds) / 1000) / 60) % 60;
                long hours = ((millisUntilFinished - seconds) / 1000) / 3600;
                countDownText.setText(getString(R.string.timer_value,
                        String.format(Locale.ENGLISH, "%02d", hours),
                        String.format(Locale.ENGLISH, "%02d", minutes),
                        String.format(Locale.ENGLISH, "%02d", seconds)));
            }

            @Override
            public void onFinish() {
                // Expiry with no success or FAIL status reports the unconfirmed-status message
                // with 11932.
                showError(getString(R.string.error_payment_status_unconfirmed), 11932);
            }
        };

        timer.start();
    }

    protected void postUpiRequest(JSONObject requestParams, String url) {
        // The source query from PaymentUrls is appended to every URL posted here.
        url = url + PaymentUrls.INSTANCE.getSourceQuery();

        Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, url, requestParams, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                NestLog.i(TAG, response.toString());
                // The reply is parsed again with Gson into UpiIntentCallbackResponse; only a true
                // success flag starts listening, and otherwise its info text becomes the failure
                // message with 11928.
                UpiIntentCallbackResponse intentCallbackResponse = new Gson().fromJson(response.toString(), UpiIntentCallbackResponse.class);
                if (intentCallbackResponse.getSuccess()) {
                    listenForPaymentStatus(intentCallbackResponse.getData());

                } else {
                    finishWithResult(buildFailureResult(intentCallbackResponse.getInfo()), 11928);
                }

            }
        }, new ErrorResponseListener(this) {

            @Override
            public void onErrorResponse(@NonNull VolleyError error) {
                // The helper's message is used when isNotNull accepts it, and the
                // stuck-transaction message otherwise; either way the code is 11924.
                String errorMessage = PaymentHelper.INSTANCE.getErrorMessage(error);
                if (!CommonUtil.INSTANCE.isNotNull(errorMessage)) {
                    errorMessage = getString(R.string.payment_transaction_stuck_error);
                }

                finishWithResult(buildFailureResult(errorMessage), 11924);
                error.printStackTrace();
            }
        }) {
            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // Accept and Content-Type both get the JSON header value.
                headers.put(Constants.INSTANCE.getHEADER_ACCEPT_KEY(), Constants.INSTANCE.getHEADER_APPLICATION_JSON_VALUE());
                headers.put(Constants.INSTANCE.getHEADER_CONTENT_TYPE_KEY(), Constants.INSTANCE.getHEADER_APPLICATION_JSON_VALUE());
                return headers;
            }
        };


        // Each attempt waits up to 20000 ms, with Volley's default retry count and backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // The tag lets onDestroy cancel this request if the screen closes before the reply
        // arrives.
        request.setTag(TAG);

        VolleyRequestManager.Companion.getInstance().addToRequestQueue(request, TAG, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The button text changes to verifying before the request and result codes are checked.
        payButton.setText(R.string.verifying_payment);

        // Both branches post the same invoice payload, and the codes only change the log line; the
        // status is decided later by the server reply and the database listener.
        if (requestCode == 11002 && resultCode == RESULT_OK) {
            NestLog.i(TAG, "Got a result from UPI pay app");
            postUpiRequest(buildInvoicePayload(), paymentModel.getPaymentMethods().getUpiPay().getReturnUrl());

        } else {
            NestLog.i(TAG, "no apps installed to handle upi payment");
            postUpiRequest(buildInvoicePayload(), paymentModel.getPaymentMethods().getUpiPay().getReturnUrl());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startUpiIntent();
    }

    @Override
    protected void onDestroy() {
        // Each release is guarded because database and timer exist only after a successful server
        // reply.
        if (database != null) {
            database.goOffline();
        }

        if (timer != null) {
            timer.cancel();
        }

        VolleyRequestManager.Companion.getInstance().cancelPendingRequests(TAG);
        super.onDestroy();
    }

    private void handlePaymentSuccess() {
        finishWithResult(buildSuccessResult(), 11922);
    }

    @Override
    protected String getScreenName() {
        return TAG;
    }

    @Override
    public void onBackPressed() {
        // Back reports 11928 with the back-pressed message instead of calling super.onBackPressed.
        finishWithResult(buildFailureResult(getString(R.string.error_user_back_pressed)), 11928);
    }
}
