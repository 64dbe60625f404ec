/*
 * Runs a payment screen opened from a link whose URI query carries identifier, token and
 * created_at values, which onCreate stores in fields. The user types an email or phone number;
 * once it passes validation, sendRequest posts it together with the stored link values to the
 * payment endpoint. A response holding value, user_id and a user object opens
 * UserInvoicesActivity, and server errors become toasts. If the intent has no data string, a
 * dialog that cannot be dismissed any other way closes the screen. Requests carry TAG so that
 * onDestroy can cancel any still pending.
 */
package com.zalmelor.customerapp.main.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zalmelor.customerapp.common.activities.BaseActivity;
import com.zalmelor.customerapp.common.customclass.JsonResponseListener;
import com.zalmelor.customerapp.common.util.ErrorResponseListener;
import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.util.Utilities;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenPaymentsActivity extends BaseActivity {
    private static final String TAG = TokenPaymentsActivity.class.getName();
    /**
     * Sent as the "token_payment" extra to the invoices screen; nothing in this class changes it
     * from true.
     */
    public static boolean IS_TOKEN_PAYMENT = true;

    private EditText mIdentifierEt;
    /**
     * These three values come only from the launching URI; getQueryParameter leaves a field null
     * when its key is absent from the query.
     */
    private String mIdentifier;
    private String mLinkToken;
    private String mCreatedAt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_token_payments);

        setActionBar();
        setActionBarTitle(getString(R.string.title_activity_token_payments));

        mIdentifierEt = (EditText) findViewById(R.id.token_payments_activity_email_et);
        findViewById(R.id.token_payments_activity_proceed_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An input that is neither a valid email nor a valid phone number sends nothing
                // and only marks the field with an error.
                if (validateInput(mIdentifierEt.getText().toString())) {
                    sendRequest();
                } else
                    mIdentifierEt.setError(getString(R.string.token_payment_edit_text_error));
            }
        });

        if (Utilities.isNotNull(getIntent().getDataString())) {
            Uri uriData = getIntent().getData();

            mIdentifier = uriData.getQueryParameter("identifier");
            mLinkToken = uriData.getQueryParameter("token");
            mCreatedAt = uriData.getQueryParameter("created_at");
        } else {
            // Not cancelable, so OK is the only way out; it finishes the activity with a slide-out
            // animation, since there is no link data to submit.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this)
                    .setMessage(R.string.token_payment_layout_error_msg_no_data)
                    .setCancelable(false)
                    .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                            overridePendingTransition(R.anim.slide_left_to_mid, R.anim.slide_mid_to_right);
                        }
                    });
            alertDialogBuilder.show();
        }
    }

    private void sendRequest() {
        JSONObject params = new JSONObject();
        try {
            // With Android's org.json, putting a null value removes the key, so any link parameter
            // missing from the URI is left out of the body.
            params.put("identifier", mIdentifier);
            params.put("created_at", mCreatedAt);
            params.put("token", mLinkToken);
            params.put("identifier_entered_by_user", mIdentifierEt.getText());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Both listeners below call hidePDialogs, so the progress dialog closes whether the
        // request succeeds or fails.
        showProgressDialog();

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                RequestURL.OPEN_GATEAWAY_PAYMENT_URL, params,
                new JsonResponseListener(this, RequestURL.OPEN_GATEAWAY_PAYMENT_URL) {
                    @Override
                    public void onResponse(JSONObject response) {
                        super.onResponse(response);
                        hidePDialogs();
                        NestLog.i(TAG, response.toString());
                        String userID;
                        String value;
                        JSONObject userData;
                        try {
                            // getJSONObject throws when "data" or "user" is missing; the catch
                            // below only logs it, so the user sees no toast and stays on this
                            // screen.
                            JSONObject data = response.getJSONObject("data");

                            value = data.optString("value");

                            userID = data.optString("user_id");

                            userData = data.getJSONObject("user");
                            // Navigation needs both strings to pass isNotNull; optString returns
                            // an empty string rather than null for a missing key.
                            if (Utilities.isNotNull(value) && Utilities.isNotNull(userID) && Utilities.isNotNull(userData.toString())) {
                                Intent intent = new Intent(TokenPaymentsActivity.this, UserInvoicesActivity.class);
                                intent.putExtra("value", value);
                                intent.putExtra("user_id", userID);
                                intent.putExtra("token_payment", IS_TOKEN_PAYMENT);
                                intent.putExtra("user_data", userData.toString());

                                // This activity is not finished here, so going back from the
                                // invoices screen returns to it.
                                startActivity(intent);
                            } else
                                Utilities.showToast(TokenPaymentsActivity.this,
                                        getString(R.string.token_payment_url_error));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new ErrorResponseListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                hidePDialogs();
                // Without a network response, for example on a timeout or with no connection,
                // there is no body to parse, so the base listener handles it.
                if (error.networkResponse != null) {
                    String body;
                    body = new String(error.networkResponse.data);
                    try {
                        JSONObject errorObject = new JSONObject(body);
                        String exception = errorObject.optString("exception");
                        // The payer-not-valid message gets an extra hint appended; any other
                        // non-empty exception text is shown as it is.
                        if(exception!=null && exception.contains("The payer is not valid.")){
                            Utilities.showToast(TokenPaymentsActivity.this, exception + getString(R.string.token_payment_user_email_error));
                        }else if(!TextUtils.isEmpty(exception)){
                            Utilities.showToast(TokenPaymentsActivity.this, exception);
                        } else {
                            super.onErrorResponse(error);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A body that is not JSON falls back to the base listener's generic error
                        // handling.
                        super.onErrorResponse(error);
                    }
                } else {
                    super.onErrorResponse(error);
                }
            }
        });

        // This tag must match the one onDestroy cancels by.
        request.setTag(TAG);
        // Caching is turned off so that each tap posts a fresh request.
        request.setShouldCache(false);

        AppController.getInstance().setRetryPolicy(request);
        AppController.getInstance().addToRequestQueue(request);
    }

    @Override
    protected void onDestroy() {
        // Cancelling by tag stops the listeners, which touch this activity's dialogs and start
        // activities, from running after it is gone.
        AppController.getInstance().cancelPendingRequests(TAG);
        super.onDestroy();
    }

    private boolean validateInput(String identifier) {
        // True if either check accepts the text; the same rule decides whether the proceed button
        // sends anything.
        if (Utilities.validateEmail(identifier) || Utilities.validatePhone(identifier))
            return true;
        return false;
    }

    @Override
    protected String getScreenName() {
        // Reports the fully qualified class name as the screen name.
        return TAG;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
