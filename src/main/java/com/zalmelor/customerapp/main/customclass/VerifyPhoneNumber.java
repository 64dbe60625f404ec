/*
 * Shows a dialog where the user types a one-time password and can either submit it or ask for a
 * new one. The constructor takes the host activity and the request tag from an OnOtpEntered
 * callback, and reads the stored email from the session once. verifyOTPPopup builds the dialog and
 * then replaces the button handlers after show(). The verify button passes the code to the
 * callback. Without a callback, it posts the email and code to the verify endpoint. The resend
 * button posts the email to the send endpoint, and both requests share the same tag.
 */
package com.zalmelor.customerapp.main.customclass;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.activity.DashboardActivity;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener;
import com.zalmelor.customerapp.main.util.Utilities;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyPhoneNumber {
    private final Activity mActivity;
    /**
     * The email is read once at construction, so a later change to the stored session email is not
     * seen by this instance.
     */
    private final String mAuthEmail;
    /**
     * This tag is set on both the verify and resend requests, so they can be found or cancelled
     * together by tag in the shared request queue.
     */
    private final String mRequestTAG;
    /**
     * This is reassigned on every verifyOTPPopup call, and the button handlers always refer to the
     * most recent dialog.
     */
    private AlertDialog mOTPDialog;
    private OnOtpEntered mOnOtpEntered;

    /**
     * The callback must be non-null, because it is dereferenced straight away to get the activity
     * and the request tag.
     */
    public VerifyPhoneNumber(OnOtpEntered onOtpEntered) {
        mActivity = onOtpEntered.getParentActivity();
        mAuthEmail = SessionManager.INSTANCE.getEmailFromPref();
        mRequestTAG = onOtpEntered.getRequestTag();
        mOnOtpEntered = onOtpEntered;
    }

    /**
     * Each call inflates a fresh layout and builds a new dialog, with the given message shown
     * above the input field.
     */
    public void verifyOTPPopup(String message) {

        final View OTPAuthView =
                LayoutInflater.from(mActivity).
                        inflate(R.layout.one_time_password_layout, null);
        // The layout's own title, message, divider and buttons are hidden because the dialog's
        // title, message and positive/negative buttons take their place.
        OTPAuthView.findViewById(R.id.otp_title).
                setVisibility(View.GONE);
        OTPAuthView.findViewById(R.id.otp_message).
                setVisibility(View.GONE);
        OTPAuthView.findViewById(R.id.view_divider).
                setVisibility(View.GONE);
        OTPAuthView.findViewById(R.id.verify_otp).
                setVisibility(View.GONE);
        OTPAuthView.findViewById(R.id.resend_otp).
                setVisibility(View.GONE);

        final EditText mOTPTextTv = (EditText) OTPAuthView.findViewById(R.id.otp);
        // This dialog cannot be cancelled, so the user cannot dismiss it while a request is in
        // flight. Both button handlers share it.
        ProgressDialog progressDialog = new ProgressDialog(mActivity);
        progressDialog.setCancelable(false);

        AlertDialog.Builder builder =
                new AlertDialog.Builder(mActivity);
        builder.setView(OTPAuthView);
        builder.setMessage(message);
        builder.setTitle(mActivity.getString(R.string.otp_dialog_title));
        // The real button handlers are set after show() so that the dialog is not dismissed automatically
        builder.setPositiveButton(mActivity.getString(R.string.otp_verify_schedule_button_text),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        return;
                    }
                });
        builder.setNegativeButton(mActivity.getString(R.string.otp_resend_btn_text),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        return;
                    }
                });

        // The dialog must be shown before getButton is called, because AlertDialog only creates
        // its buttons on show(), and replacing their listeners keeps the dialog open after a
        // click.
        mOTPDialog = builder.create();
        mOTPDialog.show();

        mOTPDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String otpText = mOTPTextTv.getText().toString();

                // Empty input shows an inline error on the field and leaves the dialog open, and
                // no request is made.
                if (TextUtils.isEmpty(otpText)) {
                    mOTPTextTv.setError(mActivity.getString(R.string.enter_value));
                } else {

                    // When a callback exists, the code is handed to the caller and the dialog
                    // closes; no network call is made here.
                    if(mOnOtpEntered != null){
                        mOnOtpEntered.onOTPEntered(mOTPTextTv.getText().toString());
                        mOTPDialog.dismiss();
                    } else{
                        progressDialog.setMessage(mActivity.getString(R.string.verifying_otp));
                        progressDialog.show();

                        // The request body takes the form {"user":{"email":<stored
                        // email>,"otp":<typed code>}}.
                        JSONObject params = new JSONObject();
                        JSONObject userJson = new JSONObject();
                        try {
                            userJson.put("email", mAuthEmail);
                            userJson.put("otp", otpText);
                            params.put("user", userJson);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        progressDialog.show();
                        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, RequestURL.OTP_VERIFY_URL, params,
                                new Response.Listener<JSONObject>() {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        progressDialog.hide();
                                        mOTPDialog.hide();
                                        // optBoolean treats a missing or non-boolean "success"
                                        // field as false, so only a literal true opens
                                        // DashboardActivity. The OTP dialog is hidden in both
                                        // outcomes.
                                        if (response.optBoolean("success")) {
                                            Utilities.showToast(mActivity, mActivity.getString(R.string.otp_verification_success_msg));
                                            Intent dashboardIntent = new Intent(mActivity, DashboardActivity.class);
                                            mActivity.startActivity(dashboardIntent);
                                        } else {
                                            Utilities.showToast(mActivity, mActivity.getString(R.string.otp_verification_fail_msg));
                                        }
                                    }
                                }, new ErrorResponseListener(mActivity) {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                progressDialog.hide();
                                // When the server replied, its body is parsed as JSON and its
                                // "error" text is toasted. For example, a body of
                                // {"error":"Invalid OTP"} shows "Invalid OTP". A body that is not
                                // JSON falls back to the base handler. JSON without an "error" key
                                // shows nothing beyond hiding the progress dialog.
                                if (error.networkResponse != null) {
                                    String responseBody = new String(error.networkResponse.data);
                                    try {
                                        JSONObject errorJson = new JSONObject(responseBody);
                                        if (errorJson.has("error")) {
                                            String msg = errorJson.optString("error");
                                            Utilities.showToast(mActivity, msg);
                                        }
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                        super.onErrorResponse(error);
                                    }
                                } else {
                                    super.onErrorResponse(error);
                                }
                            }
                        });

                        // The request gets the shared tag and the app-wide retry policy before it
                        // is queued. Volley delivers both callbacks on the main thread, so they
                        // can touch the dialogs directly.
                        jsonObjectRequest.setTag(mRequestTAG);
                        AppController.getInstance().setRetryPolicy(jsonObjectRequest);
                        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
                    }
                }
            }
        });

        // Resend posts {"email":<stored email>} to the send endpoint and leaves the OTP dialog
        // open, so the user can type the new code.
        mOTPDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.setMessage(mActivity.getString(R.string.resending_otp));
                JSONObject params = new JSONObject();
                try {
                    params.put("email", mAuthEmail);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                progressDialog.show();
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, RequestURL.OTP_SEND_URL, params,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                // A successful resend only hides the progress dialog; the response
                                // content is not read.
                                progressDialog.hide();
                            }
                        }, new ErrorResponseListener(mActivity) {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The base error handling runs first, and the progress dialog is hidden
                        // afterwards.
                        super.onErrorResponse(error);
                        progressDialog.hide();
                    }
                });
                jsonObjectRequest.setTag(mRequestTAG);
                AppController.getInstance().setRetryPolicy(jsonObjectRequest);
                AppController.getInstance().addToRequestQueue(jsonObjectRequest);
            }
        });
    }

    /**
     * Implementers supply the host activity and request tag at construction time. When the
     * callback is set, they receive the non-empty code typed into the dialog.
     */
    public interface OnOtpEntered {
        Activity getParentActivity();

        String getRequestTag();

        void onOTPEntered(String otp);
    }
}
