/*
 * Shows a dialog that asks for first name, last name and phone, fills the fields from the session,
 * checks them and sends them to the profile update endpoint with PUT. show() must run first
 * because it creates the dialog and binds the three EditText fields. validateFormData() then
 * copies their text into the string fields that postToServer() and its success callback read.
 * Cancelling the dialog also finishes the host activity. The listener hears of success after the
 * session is updated, and of failure after an error is reported.
 */
package com.zalmelor.customerapp.common.dialog

import android.app.Activity
import android.app.ProgressDialog
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.view.View
import android.widget.EditText

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.zalmelor.customerapp.common.R
import com.zalmelor.customerapp.common.constants.JsonKeys
import com.zalmelor.customerapp.common.interfaces.ProfileUpdateListener
import com.zalmelor.customerapp.common.util.BaseErrorResponseListener
import com.zalmelor.customerapp.common.util.CommonUtil
import com.zalmelor.customerapp.common.util.RequestURL
import com.zalmelor.customerapp.common.util.SessionUtil
import com.zalmelor.customerapp.common.util.VolleyRequestManager

import org.json.JSONException
import org.json.JSONObject

class UpdateProfileDialog(private val mActivity: Activity, private val mListener: ProfileUpdateListener) {
    private lateinit var mDialog: AlertDialog
    private lateinit var mFirstNameTv: EditText
    private lateinit var mLastNameTv: EditText
    private lateinit var mPhoneTv: EditText
    /**
     * These are set by validateFormData() on each update click, before postToServer() reads them.
     */
    private lateinit var mFName: String
    private lateinit var mLName: String
    private lateinit var mPhone: String

    fun show() {
        val inflater = mActivity.layoutInflater

        // Nothing is built while the activity is finishing, so in that case the lateinit fields
        // stay unset.
        if (!mActivity.isFinishing) {
            mDialog = AlertDialog.Builder(mActivity)
                    .setTitle(R.string.complete_profile)
                    .setView(inflater.inflate(R.layout.update_profile_dialog, null))
                    .setPositiveButton(R.string.complete_profile_update, null)
                    .setNegativeButton(R.string.complete_profile_cancel) { dialog, id -> mDialog.cancel() }
                    .show()

            mDialog.setCanceledOnTouchOutside(false)

            // The button can be fetched only after show(), so the click listener is attached here
            // and not in the builder.
            val positiveButton = mDialog.getButton(AlertDialog.BUTTON_POSITIVE)
            positiveButton.setOnClickListener {
                if (validateFormData())
                    postToServer()
            }

            // The cancel button and the back key both cancel, so either one also closes the
            // activity.
            mDialog.setOnCancelListener{ _ -> mActivity.finish() }

            val phoneFromPref = SessionUtil.getPhoneFromPref(mActivity)
            val firstName = SessionUtil.getFirstName(mActivity)
            val lastName = SessionUtil.getLastName(mActivity)

            // The inflated layout lives inside the dialog, so the views are looked up there.
            mFirstNameTv = mDialog.findViewById<View>(R.id.update_profile_dialog_fname) as EditText
            mLastNameTv = mDialog.findViewById<View>(R.id.update_profile_dialog_lname) as EditText
            mPhoneTv = mDialog.findViewById<View>(R.id.update_profile_dialog_phone) as EditText

            if (CommonUtil.isNotNull(firstName))
                mFirstNameTv.setText(firstName)
            if (CommonUtil.isNotNull(lastName))
                mLastNameTv.setText(lastName)
            if (CommonUtil.isNotNull(phoneFromPref))
                mPhoneTv.setText(phoneFromPref)
        }
    }

    private fun validateFormData(): Boolean {
        mFirstNameTv.error = null
        mLastNameTv.error = null
        mPhoneTv.error = null

        var focusView: View? = null
        var validData = false

        mFName = mFirstNameTv.text.toString()
        mLName = mLastNameTv.text.toString()
        mPhone = mPhoneTv.text.toString()

        // Checks run in field order and stop at the first failure, so only one field shows an
        // error at a time.
        if (!CommonUtil.isNotNull(mFName) || !CommonUtil.validateOnlyAlphabetWithDot(mFName)) {
            mFirstNameTv.error = mActivity.getString(R.string.error_invalid_name)
            focusView = mFirstNameTv
            validData = false
        } else if (!CommonUtil.isNotNull(mLName) || !CommonUtil.validateOnlyAlphabetWithDot(mLName)) {
            mLastNameTv.error = mActivity.getString(R.string.error_invalid_name)
            focusView = mLastNameTv
            validData = false
        } else if (!CommonUtil.isNotNull(mPhone) || !CommonUtil.validatePhone(mPhone)) {
            mPhoneTv.error = mActivity.getString(R.string.error_invalid_phone)
            focusView = mPhoneTv
            validData = false
        } else
            validData = true

        // Every failing branch assigns focusView, so it is set whenever validData is false.
        if (!validData)
            focusView!!.requestFocus()

        return validData
    }

    private fun postToServer() {
        // The three checked values are added to the auth JSON. If a put fails, only a toast is
        // shown and the request is still sent.
        val jsonObject = CommonUtil.getAuthJson(mActivity)
        try {
            jsonObject.put(JsonKeys.FIRST_NAME, mFName)
            jsonObject.put(JsonKeys.LAST_NAME, mLName)
            jsonObject.put(JsonKeys.PHONE, mPhone)
        } catch (e: JSONException) {
            CommonUtil.showToast(mActivity, "Some error occured")
            e.printStackTrace()
        }

        val progressDialog = ProgressDialog(mActivity)
        progressDialog.setMessage(mActivity.getString(R.string.processing))
        progressDialog.show()

        val jsonObjectRequest = JsonObjectRequest(Request.Method.PUT, RequestURL.UPDATE_PROFILE_URL, jsonObject, Response.Listener<JSONObject> { response ->
            if (progressDialog.isShowing) progressDialog.dismiss()
            SessionUtil.updateBasicProfileDetails(mActivity, mFName, mLName, mPhone)
            mDialog.dismiss()
            mListener.onProfileUpdated()
        }, object : BaseErrorResponseListener(mActivity) {
            override fun onErrorResponse(error: VolleyError) {
                if (progressDialog.isShowing) progressDialog.dismiss()
                // A non-empty profile exception message from the server is shown as is and skips
                // the base handler. Any other error, including a body that is not JSON, falls
                // through to the base handler.
                if (error.networkResponse != null) {
                    val data = error.networkResponse.data
                    val s = String(data, Charsets.UTF_8)
                    try {
                        val errorMsg = JSONObject(s).optString(JsonKeys.KEY_PROFILE_EXCEPTION)
                        if (!TextUtils.isEmpty(errorMsg)) {
                            CommonUtil.showToast(mActivity, errorMsg)
                            mListener.onUpdateError()
                            return
                        }
                    } catch (e1: JSONException) {
                        e1.printStackTrace()
                    }

                }
                super.onErrorResponse(error)
                mListener.onUpdateError()
            }
        })

        VolleyRequestManager.getInstance().setRetryPolicy(jsonObjectRequest)
        // The request is tagged with the activity's simple class name.
        VolleyRequestManager.getInstance().addToRequestQueue(jsonObjectRequest, mActivity.javaClass.simpleName, mActivity)
    }
}
