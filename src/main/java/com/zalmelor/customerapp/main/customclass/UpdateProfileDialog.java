/*
 * Shows a profile dialog for first name, last name and phone, prefilled from the session, and
 * sends edits to the server. show() must run first, because it builds the dialog and binds the
 * three fields. The positive button then runs validateFormData(), which copies the field text into
 * mFName, mLName and mPhone; only if every check passes does postToServer() send those values in a
 * PUT request. On success the session copy is updated, the dialog closes and the listener is told;
 * on failure the listener's error callback fires unless the activity is going away. Cancelling the
 * dialog finishes the hosting activity.
 */
package com.zalmelor.customerapp.main.customclass;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import android.support.v7.app.AlertDialog;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zalmelor.customerapp.common.util.ErrorResponseListener;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.MainAnalyticsTracker;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.interfaces.ProfileUpdateListener;
import com.zalmelor.customerapp.main.util.Utilities;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A custom class to show update profile dialog
 */
public class UpdateProfileDialog {

    private Activity mActivity;
    private AlertDialog mDialog;
    private ProfileUpdateListener mListener;
    /**
     * Bound in show(); validateFormData() dereferences them, so the button can only work after
     * show() has built the dialog.
     */
    private EditText mFirstNameTv, mLastNameTv, mPhoneTv;
    /**
     * Hold the text last read by validateFormData(); postToServer() sends them and, on success,
     * stores them in the session.
     */
    private String mFName, mLName, mPhone;

    public UpdateProfileDialog(Activity context, ProfileUpdateListener listener) {

        mListener = listener;
        mActivity = context;

        // Both response callbacks call the listener without checking it, so a null listener is
        // rejected here rather than failing later inside a callback.
        if (mListener == null) {
            throw new IllegalStateException("ProfileUpdateListener cannot be null");
        }
    }

    private void postToServer() {

        // Starts from the auth JSON and adds the three profile fields to it.
        JSONObject postParams = Utilities.getAuthJson();
        try {
            postParams.put("first_name", mFName);
            postParams.put("last_name", mLName);
            postParams.put("phone", mPhone);
        } catch (JSONException e) {
            Utilities.showToast(mActivity, "Some error occured");
            e.printStackTrace();
        }

        // Shown before the request is queued and dismissed in both the success and error
        // callbacks.
        final ProgressDialog pDialog = new ProgressDialog(mActivity);
        pDialog.setMessage(mActivity.getString(R.string.processing));
        pDialog.show();

        final JsonObjectRequest registerLoan = new JsonObjectRequest(Request.Method.PUT, RequestURL.UPDATE_PROFILE_URL,
                postParams, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }

                SessionManager session = SessionManager.INSTANCE;

                // The session gets the values that were sent, not anything read from the response
                // body.
                session.updateBasicProfileDetails(mFName, mLName, mPhone);

                // dismiss() does not fire the OnCancelListener, so a successful update closes only
                // the dialog and the activity keeps running.
                mDialog.dismiss();

                mListener.onProfileUpdated();

                MainAnalyticsTracker.ANALYTICS_INSTANCE.setUserAttributeMoEngage();

            }
        }, new ErrorResponseListener(mActivity) {
            @Override
            public void onErrorResponse(VolleyError error) {

                // If the host activity is gone, nothing is shown and the listener is not notified.
                if (mActivity.isDestroyed() || mActivity.isFinishing()) {
                    return;
                }

                if (null != pDialog && pDialog.isShowing()) {
                    pDialog.dismiss();
                }

                NetworkResponse errorResponse = error.networkResponse;

                // Volley leaves networkResponse null when no response arrived, such as on a
                // timeout or no connection.
                if (errorResponse != null) {
                    String jsonString = new String(errorResponse.data);

                    try {
                        JSONObject jsonObject = new JSONObject(jsonString);

                        // A JSON body with an "exception" key has its text shown as a toast, and
                        // the generic handling below is skipped.
                        if (jsonObject.has("exception")) {
                            String exception = jsonObject.optString("exception");

                            Utilities.showToast(mActivity, exception);
                            mListener.onUpdateError();
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Any other failure (no response, a non-JSON body, or JSON without "exception")
                // goes to the base listener's handling before the listener is notified.
                super.onErrorResponse(error);
                mListener.onUpdateError();
            }
        });

        // Adding request to request queue
        AppController.getInstance().setRetryPolicy(registerLoan);
        // The tag is the activity's simple class name; a host named MainActivity gives the tag
        // "MainActivity".
        registerLoan.setTag(mActivity.getClass().getSimpleName());
        AppController.getInstance().addToRequestQueue(registerLoan);
    }

    /**
     * Validate the input data
     *
     * @return boolean
     */

    private boolean validateFormData() {

        // Clears errors from the previous attempt so that only the field failing now shows an
        // error.
        mFirstNameTv.setError(null);
        mLastNameTv.setError(null);
        mPhoneTv.setError(null);

        mFName = mFirstNameTv.getText().toString();
        mLName = mLastNameTv.getText().toString();
        mPhone = mPhoneTv.getText().toString();

        // Checks run in order: first name, last name, then phone. The first failure marks and
        // focuses that field and returns false, so later fields are not checked.
        if (!Utilities.isNotNull(mFName)
                || !Utilities.validateOnlyAlphabet(mFName)) {
            mFirstNameTv.setError(mActivity.getString(R.string.error_invalid_name));
            mFirstNameTv.requestFocus();
            return false;
        } else if (Utilities.containsSpecialChar(mFName)) {
            mFirstNameTv.setError(mActivity.getString(R.string.error_invalid_name_special_char));
            mFirstNameTv.requestFocus();
            return false;
        } else if (!Utilities.isNotNull(mLName)
                || !Utilities.validateOnlyAlphabet(mLName)) {
            mLastNameTv.setError(mActivity.getString(R.string.error_invalid_name));
            mLastNameTv.requestFocus();
            return false;
        } else if (Utilities.containsSpecialChar(mLName)) {
            mLastNameTv.setError(mActivity.getString(R.string.error_invalid_name_special_char));
            mLastNameTv.requestFocus();
            return false;
        } else if (!Utilities.isNotNull(mPhone)
                || !Utilities.validatePhone(mPhone)) {
            mPhoneTv.setError(mActivity.getString(R.string.error_invalid_phone));
            mPhoneTv.requestFocus();
            return false;
        }

        return true;
    }

    public void show() {

        LayoutInflater inflater = mActivity.getLayoutInflater();

        // When the activity is finishing, no dialog is built, the fields stay null, and the button
        // is never wired.
        if (!mActivity.isFinishing()) {

            // The positive button gets a null handler here and its real listener after show().
            // Because of that, a click does not close the dialog automatically, and invalid input
            // leaves it open with its errors.
            mDialog = new AlertDialog.Builder(mActivity)
                    .setTitle(R.string.complete_profile)
                    .setView(inflater.inflate(R.layout.update_profile_dialog, null))
                    .setPositiveButton(R.string.complete_profile_update, null)
                    .setNegativeButton(R.string.complete_profile_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mDialog.cancel();
                        }
                    })
                    .show();

            // Only touches outside are blocked from cancelling; the back key and the negative
            // button still cancel the dialog.
            mDialog.setCanceledOnTouchOutside(false);

            // getButton() returns the button only after show() has created the dialog, so this
            // wiring has to come after it.
            mDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    if (validateFormData()) {
                        postToServer();
                    }
                }
            });

            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Any cancel, from the back key or the negative button, also closes the
                    // hosting activity.
                    mActivity.finish();
                }
            });

            SessionManager session = SessionManager.INSTANCE;

            String phone = session.getPhoneFromPref();
            String firstName = session.getFirstName();
            String lastName = session.getLastName();


            // The fields are looked up through the dialog, which works because show() has already
            // installed its content view.
            mFirstNameTv = (EditText) mDialog.findViewById(R.id.update_profile_dialog_fname);
            mLastNameTv = (EditText) mDialog.findViewById(R.id.update_profile_dialog_lname);
            mPhoneTv = (EditText) mDialog.findViewById(R.id.update_profile_dialog_phone);

            // Each field is prefilled only when isNotNull accepts the stored value; otherwise it
            // keeps the layout's default text.
            if (Utilities.isNotNull(firstName)) {
                mFirstNameTv.setText(firstName);
            }

            if (Utilities.isNotNull(lastName)) {
                mLastNameTv.setText(lastName);
            }

            if (Utilities.isNotNull(phone)) {
                mPhoneTv.setText(phone);
            }
        }
    }
}
