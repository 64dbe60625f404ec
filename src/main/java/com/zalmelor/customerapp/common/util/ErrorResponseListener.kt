/*
 * Turns a failed Volley request into a message for the user. It reads the error body as JSON for a
 * message from the server and an optional popup. When the server gives no message, it falls back
 * to a localized string chosen by HTTP status code or by the kind of failure, then shows a toast
 * or the popup on the held activity. onErrorResponse is the Volley callback and also records the
 * error with Crashlytics. customOnErrorResponse follows the same path for subclasses, lets the
 * caller skip the popup lookup and reports whether a popup was shown. In both, a 401 while logged
 * in ends the session and restarts at the login screen.
 */
package com.zalmelor.customerapp.common.util

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.android.volley.NetworkResponse
import com.android.volley.Response
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.zalmelor.customerapp.common.R
import com.zalmelor.customerapp.common.constants.JsonKeys
import com.zalmelor.customerapp.common.model.Popup
import kotlin.text.Charsets
import org.json.JSONException
import org.json.JSONObject

/**
 * mActivity may be null; both handlers then return before building or showing anything, so no
 * session is ended either.
 */
open class ErrorResponseListener(private val mActivity: Activity?) : Response.ErrorListener {

    /**
     * Returns true only when a popup with a non-empty message was shown. It returns false when the
     * activity is null, when show_popup is false or the body has no popup (a toast is shown
     * instead), or when the popup message stays empty. Example: show_popup false, status 404 and
     * an empty body give a toast with the 404 string and a return of false.
     */
    protected fun customOnErrorResponse(volleyError: VolleyError, show_popup: Boolean): Boolean {
        volleyError.printStackTrace()
        if (mActivity == null) {
            return false
        }
        // The server's message wins; each status branch below only fills in its fallback string
        // when CommonUtil.isNull accepts this value.
        var errorMessage: String = getInfoMessage(volleyError)

        var popup: Popup? = null
        if (show_popup) {
            popup = getPopUp(volleyError)
        }
        var hasToShow = false
        if (volleyError.networkResponse != null) {
            val statusCode = volleyError.networkResponse.statusCode
            when (statusCode) {
                422 -> if (CommonUtil.isNull(errorMessage)) {
                    errorMessage = mActivity.getString(R.string.error_response_internal_error_code_422)
                }
                400 -> if (CommonUtil.isNull(errorMessage)) {
                    errorMessage = mActivity.getString(R.string.error_response_invalid_url_code_400)
                }
                404 -> if (CommonUtil.isNull(errorMessage)) {
                    errorMessage = mActivity.getString(R.string.error_response_value_not_present_code_404)
                }
                // A 401 counts as a rejected session only while SessionUtil reports a login.
                // Otherwise it is shown as a wrong password and the session code is not run.
                401 -> if (SessionUtil.isLoggedIn(mActivity)) {
                    if (CommonUtil.isNull(errorMessage)) {
                        errorMessage = mActivity.getString(R.string.error_response_failed_authentication_code_401)
                    }
                    // The session is ended here, before the toast or popup below is shown on the
                    // same activity.
                    destroySessionAndStartLogin(mActivity)
                } else {
                    if (CommonUtil.isNull(errorMessage)) {
                        errorMessage = mActivity.getString(R.string.error_response_wrong_password_code_401)
                    }
                }
                500 -> if (CommonUtil.isNull(errorMessage)) {
                    errorMessage = mActivity.getString(R.string.error_response_internal_error_code_500)
                }
                else -> if (CommonUtil.isNull(errorMessage)) {
                    errorMessage = mActivity.getString(R.string.something_went_wrong)
                }
            }
        } else {
            // Couldn't get a valid response
            if (volleyError.javaClass == TimeoutError::class.java) {
                // A timeout replaces even a message found in the body. The match is on the exact
                // class, so a subclass of TimeoutError falls to the branch below.
                errorMessage = mActivity.getString(R.string.time_out_error)
            } else {
                if (CommonUtil.isNull(errorMessage)) {
                    errorMessage = mActivity.resources.getString(R.string.msg_no_internet)
                }
            }
        }

        if (popup == null) {
            CommonUtil.showToast(mActivity, errorMessage)
        } else {// Popup is not null
            // A popup sent without its own text borrows the computed error message; the popup is
            // shown only if its message is non-empty after this fill-in.
            if (!CommonUtil.isNotNull(popup.message)) {
                popup.message = errorMessage // sets default error message to popup
            }

            if (CommonUtil.isNotNull(popup.message)) {
                hasToShow = true
                CommonUtil.showPopUp(mActivity, popup)
            }
        }
        return hasToShow
    }


    /**
     * Decodes the body as UTF-8 JSON and takes the first non-empty value of DATA_INFO, then ERROR,
     * then DATA_EXCEPTION; optString gives an empty string for a missing key. Returns an empty
     * string when there is no response or the body is not a JSON object. Example: a body with no
     * DATA_INFO key and ERROR set to "Bad token" returns "Bad token".
     */
    fun getInfoMessage(volleyError: VolleyError): String {
        if (volleyError.networkResponse == null) return ""
        var message = ""
        var response: String?

        try {
            response = String(volleyError.networkResponse.data, Charsets.UTF_8)
            val errorJsonObject = JSONObject(response)

            if (errorJsonObject.has(JsonKeys.DATA_INFO)) {
                message = errorJsonObject.optString(JsonKeys.DATA_INFO)
            }

            if (!CommonUtil.isNotNull(message)) {
                message = errorJsonObject.optString(JsonKeys.ERROR)
            }

            if (!CommonUtil.isNotNull(message)) {
                message = errorJsonObject.optString(JsonKeys.DATA_EXCEPTION)
            }

        } catch (ex: JSONException) {
            ex.printStackTrace()
        }

        return message
    }

    /**
     * Records every error with Crashlytics, even when there is no activity. Unlike
     * customOnErrorResponse, it always looks for a popup and shows its toast with LENGTH_LONG.
     */
    override fun onErrorResponse(volleyError: VolleyError) {
        FirebaseCrashlytics.getInstance().recordException(volleyError)
        if (mActivity == null) {
            return
        }

        var errorMessage: String = getInfoMessage(volleyError)
        val popup: Popup? = getPopUp(volleyError)

        if (volleyError.networkResponse != null) {
            val statusCode = volleyError.networkResponse.statusCode
            when (statusCode) {

                422 -> if (CommonUtil.isNull(errorMessage)) {
                    errorMessage = mActivity.getString(R.string.error_response_internal_error_code_422)
                }

                400 -> if (CommonUtil.isNull(errorMessage)) {
                    errorMessage = mActivity.getString(R.string.error_response_invalid_url_code_400)
                }

                404 -> if (CommonUtil.isNull(errorMessage)) {
                    errorMessage = mActivity.getString(R.string.error_response_value_not_present_code_404)
                }

                401 -> if (SessionUtil.isLoggedIn(mActivity)) {
                    if (CommonUtil.isNull(errorMessage)) {
                        errorMessage = mActivity.getString(R.string.error_response_failed_authentication_code_401)
                    }
                    destroySessionAndStartLogin(mActivity)
                } else {
                    if (CommonUtil.isNull(errorMessage)) {
                        errorMessage = mActivity.getString(R.string.error_response_wrong_password_code_401)
                    }
                }

                500 -> if (CommonUtil.isNull(errorMessage)) {
                    errorMessage = mActivity.getString(R.string.error_response_internal_error_code_500)
                }

                else -> if (CommonUtil.isNull(errorMessage)) {
                    errorMessage = mActivity.getString(R.string.something_went_wrong)

                }

            }

        } else {
            // Couldn't get a valid response
            if (volleyError.javaClass == TimeoutError::class.java) {
                errorMessage = mActivity.getString(R.string.time_out_error)
            } else {
                if (CommonUtil.isNull(errorMessage)) {
                    errorMessage = mActivity.resources.getString(R.string.msg_no_internet)
                }
            }
        }

        if (popup == null) {
            CommonUtil.showToast(mActivity, errorMessage, Toast.LENGTH_LONG)
        } else {// Popup is not null

            if (!CommonUtil.isNotNull(popup.message)) {
                popup.message = errorMessage // sets default error message to popup
            }

            if (CommonUtil.isNotNull(popup.message)) {
                CommonUtil.showPopUp(mActivity, popup)
            }
        }
    }

    /**
     * Reads the popup from the DATA_POP_UP object nested inside the DATA object and maps it to
     * Popup with Gson. Returns null when there is no response, the body is not JSON, or either
     * object is missing.
     */
    private fun getPopUp(volleyError: VolleyError): Popup? {
        var popup: Popup? = null
        if (volleyError.networkResponse != null) {
            var response: String?
            try {
                response = String(volleyError.networkResponse.data, Charsets.UTF_8)
                val errorJsonObject = JSONObject(response)
                val jsonObject_Popup: JSONObject?
                jsonObject_Popup = if (errorJsonObject.optJSONObject(JsonKeys.DATA) == null) null else
                    errorJsonObject.optJSONObject(JsonKeys.DATA).optJSONObject(JsonKeys.DATA_POP_UP)
                if (jsonObject_Popup != null) {
                    popup = Gson().fromJson(jsonObject_Popup.toString(), Popup::class.java)
                }

            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }
        return popup
    }

    ///Remove the back stack all the previous stored activities and starts new session
    private fun destroySessionAndStartLogin(activity: Activity) {
        // The login screen gets the current activity's class as nextActivity, with
        // is_navigate_back_to_act set to false. The current activity's extras are copied after
        // these, so extras with the same keys replace them.
        val intent = Intent("com.zalmelor.customerapp.LOGIN")
        intent.putExtra("nextActivity", activity.javaClass)
        intent.putExtra("is_navigate_back_to_act", false)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        val extras = activity.intent.extras
        if (extras != null) {
            intent.putExtras(extras)
        }
        SessionUtil.logoutUser()

        // The session is cleared before login starts, and the current activity is finished as well;
        // CLEAR_TASK removes the other activities of the task.
        activity.startActivity(intent)
        activity.finish()
    }

}
