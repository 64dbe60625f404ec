/*
 * Handles Volley errors for an Activity by choosing a message and showing it as a toast or as a
 * server-supplied popup. The message comes first from the JSON error body (getInfoMessage), then
 * from the HTTP status code, then a timeout or no-internet string. A popup found under the body's
 * data object (getPopUp) takes the message when it has none of its own. onErrorResponse also
 * reports to Crashlytics and, on a 401 while logged in, logs the user out and opens the login
 * screen; customOnErrorResponse runs the same choice without that logout, can skip the popup, and
 * reports whether a popup was shown.
 */
package com.zalmelor.customerapp.common.util

import android.app.Activity
import android.content.Intent
import com.android.volley.Response
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import com.crashlytics.android.Crashlytics
import com.google.gson.Gson
import com.zalmelor.customerapp.common.R
import com.zalmelor.customerapp.common.constants.IntentParseKeys
import com.zalmelor.customerapp.common.constants.JsonKeys
import com.zalmelor.customerapp.common.model.Popup
import java.io.Serializable
import org.json.JSONException
import org.json.JSONObject

abstract class BaseErrorResponseListener(private val mActivity: Activity?) : Response.ErrorListener {

    /***
     *
     * @param volleyError volley error
     *
     * throw error pop ups and message
     */
    override fun onErrorResponse(volleyError: VolleyError) {
        // Logged before the null check, so errors are reported even when there is no Activity to
        // show them in.
        Crashlytics.logException(volleyError)
        if (null == mActivity) {
            return
        }
        var infoMessage = getInfoMessage(volleyError)
        val popUp = getPopUp(volleyError)
        // Status codes are used only when the body gave no message: a 404 whose body has none
        // shows the value-not-present string, while a body message is kept as is.
        if (volleyError.networkResponse != null && !CommonUtil.isNotNull(infoMessage)) {
            when (volleyError.networkResponse.statusCode) {
                400 -> infoMessage = mActivity.getString(R.string.error_response_invalid_url_code_400)

                404 -> infoMessage = mActivity.getString(R.string.error_response_value_not_present_code_404)

                401 -> {
                    if (SessionUtil.isLoggedIn(mActivity)) {
                        infoMessage = mActivity.getString(R.string.error_response_failed_authentication_code_401)
                        //Logout & Navigate to Login Screen
                        val intent = Intent("com.zalmelor.customerapp.LOGIN")
                        // The login Intent names the current Activity class and sets the
                        // navigate-back flag, and copies this Activity's launch extras, so the
                        // login screen receives the same extras this screen was started with.
                        intent.putExtra(IntentParseKeys.NEXT_ACTIVITY, mActivity.javaClass as Serializable)
                        intent.putExtra(IntentParseKeys.IS_NAVIGATE_BACK_TO_ACTIVITY, true)
                        val extras = mActivity.intent.extras
                        if (null != extras) {
                            intent.putExtras(extras)
                        }
                        // Logout happens before the login screen starts, so it opens with no
                        // session.
                        SessionUtil.logoutUser()
                        mActivity.startActivity(intent)
                    } else
                        infoMessage = mActivity.getString(R.string.error_response_wrong_password_code_401)
                }

                422 -> infoMessage = mActivity.getString(R.string.error_response_internal_error_code_422)

                500 -> infoMessage = mActivity.getString(R.string.error_response_internal_error_code_500)

                else -> infoMessage = mActivity.getString(R.string.something_went_wrong)
            }
        } else if (volleyError.javaClass == TimeoutError::class.java) {
            infoMessage = mActivity.getString(R.string.time_out_error)
        } else if (!CommonUtil.isNotNull(infoMessage)) {
            // No response, not a timeout and no message is treated as lost connectivity.
            infoMessage = mActivity.resources.getString(R.string.msg_no_internet)
        }


        if (popUp == null) {
            CommonUtil.showToast(mActivity, infoMessage)
        } else {
            if (!CommonUtil.isNotNull(popUp.message)) {
                popUp.message = infoMessage
            }
            // The popup is shown only if it ends up with a non-empty message after the fallback.
            if (CommonUtil.isNotNull(popUp.message)) {
                CommonUtil.showPopUp(mActivity, popUp)
            }
        }

    }

    /***
     *
     * @param volleyError volley error
     * @param needPopUp whether to throw popup or display message
     * @return pass true or false
     *
     * error message just for some flows
     */
    protected fun customOnErrorResponse(volleyError: VolleyError, needPopUp: Boolean): Boolean {
        // Unlike onErrorResponse, nothing goes to Crashlytics and a 401 never logs the user out.
        volleyError.printStackTrace()
        if (null == mActivity) {
            return false
        }
        var infoMessage = getInfoMessage(volleyError)
        var popUp: Popup? = null
        // With needPopUp false the result is always a toast and the method returns false.
        if (needPopUp) {
            popUp = getPopUp(volleyError)
        }
        if (volleyError.networkResponse != null && !CommonUtil.isNotNull(infoMessage)) {
            when (volleyError.networkResponse.statusCode) {
                400 -> infoMessage = mActivity.getString(R.string.error_response_invalid_url_code_400)

                404 -> infoMessage = mActivity.getString(R.string.error_response_value_not_present_code_404)

                401 -> {

                    if (SessionUtil.isLoggedIn(mActivity)) {
                        infoMessage = mActivity.getString(R.string.error_response_failed_authentication_code_401)
                    } else
                        infoMessage = mActivity.getString(R.string.error_response_wrong_password_code_401)
                }

                422 -> infoMessage = mActivity.getString(R.string.error_response_internal_error_code_422)

                500 -> infoMessage = mActivity.getString(R.string.error_response_internal_error_code_500)

                else -> infoMessage = mActivity.getString(R.string.something_went_wrong)
            }
        } else if (volleyError.javaClass == TimeoutError::class.java) {
            infoMessage = mActivity.getString(R.string.time_out_error)
        } else if (!CommonUtil.isNotNull(infoMessage)) {
            infoMessage = mActivity.resources.getString(R.string.msg_no_internet)
        }


        if (popUp == null) {
            CommonUtil.showToast(mActivity, infoMessage)
        } else {
            if (!CommonUtil.isNotNull(popUp.message)) {
                popUp.message = infoMessage
            }
            if (CommonUtil.isNotNull(popUp.message)) {
                CommonUtil.showPopUp(mActivity, popUp)
                // true means a popup was shown; a toast, or a null Activity, returns false.
                return true
            }
        }
        return false
    }

    /***
     *
     * @param volleyError volley error
     * @return error message
     *
     * get error message from volley error object
     */
    protected fun getInfoMessage(volleyError: VolleyError): String {
        // Stays empty when there is no response or the body is not a JSON object, which lets
        // callers fall back to status-based text.
        var infoMessage = ""
        if (volleyError.networkResponse != null) {
            val responsedata = volleyError.networkResponse.data
            val jsonString = String(responsedata, Charsets.UTF_8)
            try {
                val resObject = JSONObject(jsonString)
                // Keys are tried in order DATA_INFO, ERROR, DATA_EXCEPTION; a body with only an
                // ERROR value returns that value.
                if (resObject.has(JsonKeys.DATA_INFO)) {
                    infoMessage = resObject.optString(JsonKeys.DATA_INFO)
                }
                if (!CommonUtil.isNotNull(infoMessage)) {
                    infoMessage = resObject.optString(JsonKeys.ERROR)
                }
                if (!CommonUtil.isNotNull(infoMessage)) {
                    infoMessage = resObject.optString(JsonKeys.DATA_EXCEPTION)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        return infoMessage
    }

    /***
     *
     * @param volleyError volley error object
     * @return Pop up details
     *
     * get popup details from error object
     */
    private fun getPopUp(volleyError: VolleyError): Popup? {
        // Returns null when there is no response, no JsonKeys.DATA object, no JsonKeys.DATA_POP_UP
        // object inside it, or the body is not valid JSON; otherwise Gson maps that inner object
        // onto Popup.
        if (volleyError.networkResponse != null) {
            val jsonData = String(volleyError.networkResponse.data, Charsets.UTF_8)
            try {
                val jsonObject = JSONObject(jsonData)
                val dataObject = if (null == jsonObject.optJSONObject(JsonKeys.DATA)) {
                    null
                } else {
                    jsonObject.optJSONObject(JsonKeys.DATA).optJSONObject(JsonKeys.DATA_POP_UP)
                }
                if (dataObject != null) {
                    return Gson().fromJson<Popup>(dataObject.toString(), Popup::class.java)
                }

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        return null
    }
}
