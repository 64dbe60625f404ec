/*
 * Lets a signed-in user set or change their password by validating a three-field form and sending
 * it to the server as a PUT request. onCreate reads from SessionManager whether a password already
 * exists and hides the current-password field when none does. The save button runs
 * validateFormData, which copies the field texts into member strings, then updateDataToServer
 * builds the JSON body from those strings and queues the request. A successful response records
 * that a password now exists and closes the screen, and onDestroy cancels any request still tagged
 * with this screen's name.
 */
package com.zalmelor.customerapp.main.activity;

import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.AppAnalyticsTracker;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.customclass.JsonResponseListener;
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener;
import com.zalmelor.customerapp.main.util.Utilities;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends BaseAuthCheckerActivity {

    private static final String TAG = "ChangePasswordActivity";

    private TextInputEditText mConfirmPasswordTv;
    private TextInputEditText mCurrentPasswordTv;
    private TextInputEditText mNewPasswordTv;

    private TextInputLayout mConfirmPasswordTl;
    private TextInputLayout mCurrentPasswordTl;
    private TextInputLayout mNewPasswordTl;

    /**
     * Stays true until onCreate overwrites it; it decides whether the current password is required
     * and shown.
     */
    private boolean isPasswordCreated = true;

    /**
     * Filled by validateFormData on every save attempt and read by updateDataToServer, so
     * validation must run before the body is built.
     */
    private String mCurrentPwd;
    private String mNewPwd;
    private String mConfirmPwd ;

    @Override
    protected String getScreenName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_passowrd);

        setActionBar();
        setActionBarTitle(getString(R.string.change_password_title));

        removeSearchMenu();

        isPasswordCreated = SessionManager.INSTANCE.checkPasswordPresent();

        mCurrentPasswordTv = findViewById(R.id.edit_old_password);
        mNewPasswordTv = findViewById(R.id.edit_new_password);
        mConfirmPasswordTv = findViewById(R.id.edit_confirm_password);

        mCurrentPasswordTl = findViewById(R.id.edit_old_password_layout);
        mNewPasswordTl = findViewById(R.id.edit_new_password_layout);
        mConfirmPasswordTl = findViewById(R.id.edit_confirm_password_layout);

        // With no password on record there is nothing to confirm, so the current-password layout
        // is hidden; its text is still read and sent as current_password.
        if (!isPasswordCreated){
            // if password not created
            mCurrentPasswordTl.setVisibility(View.GONE);
        }

        Button saveDetailsBtn = findViewById(R.id.save_and_continue_or_edit_btn);
        saveDetailsBtn.setText(getString(R.string.save_and_continue));

        saveDetailsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                updateDataToServer();

            }
        });
    }

    /**
     * Stops at the first invalid field; otherwise the body is the auth JSON with a nested "user"
     * object holding current_password, password and password_confirmation.
     */
    private void updateDataToServer() {

        if (!validateFormData()) {
            return;
        }

        JSONObject authJson = Utilities.getAuthJson();
        try {
            JSONObject userDataJsObj = new JSONObject();
            userDataJsObj.put("current_password", mCurrentPwd);
            userDataJsObj.put("password", mNewPwd);
            userDataJsObj.put("password_confirmation", mConfirmPwd);
            authJson.put("user",userDataJsObj);
        } catch (JSONException ex) {
            ex.printStackTrace();
            // Returning before showProgressDialog means a JSON failure never leaves a progress
            // dialog open.
            return;
        }

        showProgressDialog();

        JsonObjectRequest changePasswordReq = new JsonObjectRequest(Request.Method.PUT,
                RequestURL.CHANGE_PASSWORD_URL
                ,authJson,new JsonResponseListener(ChangePasswordActivity.this, RequestURL.CHANGE_PASSWORD_URL) {
            @Override
            public void onResponse(JSONObject response) {
                super.onResponse(response);
                hidePDialogs();

                // Success is checked only inside this block, so a response without an "info" key
                // leaves the screen open even if it reports success.
                if (response.has("info")) {
                    String info = "";
                    // The toast is shown only for non-empty info text; it appears for both success
                    // and failure messages.
                    if (!TextUtils.isEmpty(response.optString("info"))) {
                        info = response.optString("info");
                        Utilities.showToast(ChangePasswordActivity.this, info);
                    }

                    if (response.optBoolean("success")) {
                        // Marks the password as present so a later visit to this screen shows and
                        // requires the current-password field.
                        SessionManager.INSTANCE.reSetCheckPassword(true);

                        if ("owner".equalsIgnoreCase(SessionManager.INSTANCE.getUserRole())) {
                            AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents("Owner", "Edited My Account", "Password");
                        }
                        finish();
                    }
                }

            }
        },new ErrorResponseListener(ChangePasswordActivity.this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                hidePDialogs();
                super.onErrorResponse(error);

            }
        });
        // The tag lets onDestroy cancel this request, so its callbacks do not reach a finished
        // activity.
        changePasswordReq.setTag(TAG);
        AppController.getInstance().setRetryPolicy(changePasswordReq);
        AppController.getInstance().addToRequestQueue(changePasswordReq);

    }

    /**
     * Checks the fields in a fixed order and reports only the first failure; for example, an empty
     * new password with an empty confirmation sets the error on the new-password field alone.
     */
    private boolean validateFormData() {

        mCurrentPwd = mCurrentPasswordTv.getText().toString();
        mNewPwd = mNewPasswordTv.getText().toString();
        mConfirmPwd = mConfirmPasswordTv.getText().toString();

        View focusView = null;

        // The current password is required only when one exists, matching the field being hidden
        // in onCreate otherwise.
        if (!Utilities.isNotNull(mCurrentPwd) && isPasswordCreated) {
            mCurrentPasswordTl.setError(getString(R.string.error_password));
            focusView = mCurrentPasswordTv;

        } else if (!Utilities.isNotNull(mNewPwd)) {
            mNewPasswordTl.setError(getString(R.string.error_password));
            focusView = mNewPasswordTv;

        } else if (!Utilities.validatePasswordPattern(mNewPwd)) {
            mNewPasswordTl.setError(getString(R.string.error_password_alphanumeric));
            focusView = mNewPasswordTv;

        } else if (!Utilities.isNotNull(mConfirmPwd)){
            mConfirmPasswordTl.setError(getString(R.string.error_password));
            focusView = mConfirmPasswordTv;

        }else if (!mConfirmPwd.equals(mNewPwd)){
            mConfirmPasswordTl.setError(getString(R.string.error_password_do_not_match));
            focusView = mConfirmPasswordTv;

        }

        if (focusView != null) {
            // There was an error; focus the first form field with an error.
            focusView.requestFocus();
            return false;
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        // Cancelling before super.onDestroy drops any queued change-password request, so
        // hidePDialogs and finish are not called after the activity is gone.
        AppController.getInstance().cancelPendingRequests(TAG);
        super.onDestroy();
    }

}
