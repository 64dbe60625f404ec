/*
 * Turns a failed Volley request into a message for the user, shown either as a toast or as a popup
 * that the server sent in the response body. The server's text is read from the JSON body's info,
 * error or exception field, and a popup object comes from data.popup. When neither gives text, the
 * HTTP status code, a timeout or a missing response picks a built-in string from resources.
 * onErrorResponse is the Volley callback, and on a 401 for a logged-in user it also logs out and
 * opens the login screen. customOnErrorResponse lets subclasses run the same message logic without
 * that redirect and learn whether a popup was shown.
 */
package com.zalmelor.customerapp.main.tasks;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.zalmelor.customerapp.common.constants.Constants;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.model.Popup;
import com.zalmelor.customerapp.main.util.Utilities;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Generic error class used to handle errors during network request
 */

public class ErrorResponseListener implements Response.ErrorListener {

    /**
     * Needed for strings, toasts, popups and starting the login screen; when null, both handlers
     * return before showing anything.
     */
    private Activity mActivity;

    /**
     * Constructs the listener
     *
     * @param activity activity from which it is called
     */
    public ErrorResponseListener(Activity activity) {
        mActivity = activity;
    }

    /**
     * Handle error response
     *
     * @param volleyError volley error
     */

    @Override
    public void onErrorResponse(VolleyError volleyError) {

        // Logged before the null check, so the error is reported even when there is no activity to
        // show it on.
        Crashlytics.logException(volleyError);

        if (mActivity == null) {
            return;
        }

        String errorMessage = "";
        Popup popup;

        errorMessage = getInfoMessage(volleyError);
        popup = getPopUp(volleyError);

        // The status code decides the message only when the server gave no text of its own, or on
        // a 401 for a logged-in user so that the logout still runs; for example a 404 whose body
        // is {"error":"Not found"} skips this block and shows "Not found".
        if (volleyError.networkResponse != null && (!Utilities.isNotNull(errorMessage)
                || (volleyError.networkResponse.statusCode == 401 && SessionManager.INSTANCE.isLoggedIn()))) {
            switch (volleyError.networkResponse.statusCode) {
                case 400:
                    errorMessage = mActivity.getString(R.string.error_response_invalid_url_code_400);
                    break;
                case 401:
                    if (SessionManager.INSTANCE.isLoggedIn()) {
                        // A server message is kept on this path; only when none was sent is the
                        // built-in 401 text used.
                        if (!Utilities.isNotNull(errorMessage)) {
                            errorMessage = mActivity.getString(R.string.error_response_failed_authentication_code_401);
                        }
                        // The login intent carries the current activity class and that activity's
                        // own extras, with is_navigate_back_to_act set, so the login screen has
                        // what it needs to return the user there.
                        Intent loginIntent = new Intent(Constants.INSTANCE.getACTION_LOGIN());
                        loginIntent.putExtra("nextActivity", mActivity.getClass());
                        loginIntent.putExtra("is_navigate_back_to_act", true);
                        Bundle extras = mActivity.getIntent().getExtras();
                        if (extras != null) {
                            loginIntent.putExtras(extras);
                        }
                        // Logout if user is logged in
                        SessionManager.INSTANCE.logoutUser();
                        mActivity.startActivity(loginIntent);
                    } else {
                        errorMessage = mActivity.getString(R.string.error_response_wrong_password_code_401);
                    }
                    break;
                case 404:
                    errorMessage = mActivity.getString(R.string.error_response_value_not_present_code_404);
                    break;
                case 500:
                    errorMessage = mActivity.getString(R.string.error_response_internal_error_code_500);
                    break;
                case 422:
                    errorMessage = mActivity.getString(R.string.error_response_internal_error_code_422);
                    break;
                default:
                    errorMessage = mActivity.getString(R.string.something_went_wrong);
                    break;
            }
        } else if (volleyError.getClass().equals(TimeoutError.class)) {
            errorMessage = mActivity.getString(R.string.time_out_error);
        } else if (!Utilities.isNotNull(errorMessage)) {
            errorMessage = mActivity.getResources().getString(R.string.msg_no_internet);
        }

        // A popup that came without a message is given the computed one, and it is shown only if
        // it then has text.
        if (popup == null) {
            Utilities.showToast(mActivity, errorMessage);
        } else {
            if (!Utilities.isNotNull(popup.getMessage())) {
                popup.setMessage(errorMessage);
            }
            if (Utilities.isNotNull(popup.getMessage())) {
                Utilities.showPopUp(mActivity, popup);
            }
        }
    }

    /**
     * Handling the volley error by showing a toast or a popup
     *
     * @param volleyError volley error
     * @param showPopUp   whether a popup from the response may be shown
     * @return true if a popup was shown, otherwise false
     */
    protected boolean customOnErrorResponse(VolleyError volleyError, boolean showPopUp) {
        // Unlike onErrorResponse, this variant prints the stack trace but does not report to
        // Crashlytics and never logs the user out or opens the login screen.
        volleyError.printStackTrace();

        if (mActivity == null) {
            return false;
        }

        String errorMessage = "";
        Popup popup = null;

        errorMessage = getInfoMessage(volleyError);
        // When showPopUp is false the popup stays null, so the message always goes to a toast and
        // the method returns false.
        if (showPopUp) {
            popup = getPopUp(volleyError);
        }

        // Only an empty server message lets the status code choose the text, so a 401 with server
        // text keeps that text, and the 401 case just picks between two built-in strings by login
        // state.
        if (volleyError.networkResponse != null && !Utilities.isNotNull(errorMessage)) {
            switch (volleyError.networkResponse.statusCode) {
                case 400:
                    errorMessage = mActivity.getString(R.string.error_response_invalid_url_code_400);
                    break;
                case 401:
                    if (SessionManager.INSTANCE.isLoggedIn()) {
                        errorMessage = mActivity.getString(R.string.error_response_failed_authentication_code_401);
                    } else {
                        errorMessage = mActivity.getString(R.string.error_response_wrong_password_code_401);
                    }
                    break;
                case 404:
                    errorMessage = mActivity.getString(R.string.error_response_value_not_present_code_404);
                    break;
                case 500:
                    errorMessage = mActivity.getString(R.string.error_response_internal_error_code_500);
                    break;
                case 422:
                    errorMessage = mActivity.getString(R.string.error_response_internal_error_code_422);
                    break;
                default:
                    errorMessage = mActivity.getString(R.string.something_went_wrong);
                    break;
            }
        } else if (volleyError.getClass().equals(TimeoutError.class)) {
            errorMessage = mActivity.getString(R.string.time_out_error);
        } else if (!Utilities.isNotNull(errorMessage)) {
            errorMessage = mActivity.getResources().getString(R.string.msg_no_internet);
        }

        if (popup == null) {
            Utilities.showToast(mActivity, errorMessage);
        } else {
            if (!Utilities.isNotNull(popup.getMessage())) {
                popup.setMessage(errorMessage);
            }
            if (Utilities.isNotNull(popup.getMessage())) {
                Utilities.showPopUp(mActivity, popup);
                // True tells the caller a popup was displayed; every toast path returns false, and
                // so does a popup still left without text, which is then not shown at all.
                return true;
            }
        }

        return false;
    }

    /**
     * Parsing the error information from response
     *
     * @param volleyError volley error
     * @return formatted parsed error message
     */
    protected String getInfoMessage(VolleyError volleyError) {
        // Returns "" when there is no network response or the body is not JSON; otherwise it tries
        // info, then error, then exception, moving on while the value so far fails
        // Utilities.isNotNull, so {"info":"","error":"Bad token"} yields "Bad token".
        String info = "";
        if (volleyError.networkResponse != null) {
            // The body bytes are decoded with the platform default charset.
            String result = new String(volleyError.networkResponse.data);
            try {
                JSONObject response = new JSONObject(result);
                if (response.has("info")) {
                    info = response.optString("info");
                }
                if (!Utilities.isNotNull(info)) {
                    info = response.optString("error");
                }
                if (!Utilities.isNotNull(info)) {
                    info = response.optString("exception");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    /**
     * Getting the popup data from json response
     *
     * @param volleyError volley error
     * @return popup data parsed from json
     */

    private Popup getPopUp(VolleyError volleyError) {
        // Looks for a popup object nested at data.popup in the JSON body and maps it onto Popup
        // with Gson; a missing data or popup key, a missing response or a non-JSON body gives
        // null.
        Popup popUp = null;
        if (volleyError.networkResponse != null) {
            String result = new String(volleyError.networkResponse.data);
            try {
                JSONObject response = new JSONObject(result);
                JSONObject data = response.optJSONObject("data") == null ? null : response.optJSONObject("data").optJSONObject("popup");
                if (data != null) {
                    Gson gson = new Gson();
                    popUp = gson.fromJson(data.toString(), Popup.class);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return popUp;
    }
}
