/*
 * Collects a phone number and a country code and asks the server to send a one-time password, then
 * opens the OTP login screen with that number. Clicking the login text validates the input and
 * calls sendOtp, which posts JSON to the OTP send URL with the intent's query parameters appended.
 * Success goes to onOtpSent; a failure whose body reports an unconfirmed account shows the
 * confirmation error instead of the generic handling. The phone field is shared: onPhoneLoginClick
 * sets it, and both the request body and the next screen's bundle read it. A text watcher and a
 * touch listener manage the inline error and the trailing clear icon.
 */
package com.zalmelor.customerapp.auth.fragments

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.TextView
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.zalmelor.customerapp.auth.R
import com.zalmelor.customerapp.auth.constant.AuthParams
import com.zalmelor.customerapp.auth.constant.FragmentNames
import com.zalmelor.customerapp.auth.interfaces.AuthFormListener
import com.zalmelor.customerapp.auth.interfaces.AuthView
import com.zalmelor.customerapp.common.constants.JsonKeys
import com.zalmelor.customerapp.common.util.CommonUtil
import com.zalmelor.customerapp.common.util.ErrorResponseListener
import com.zalmelor.customerapp.common.util.RequestURL
import com.zalmelor.customerapp.common.util.VolleyRequestManager
import kotlinx.android.synthetic.main.fragment_phone_login.*
import org.json.JSONException
import org.json.JSONObject

class PhoneLoginFragment : BaseAuthFragment(), AuthFormListener {
    private var queryParams: String? = ""
    /**
     * Set on each login click and read later by sendOtp and onOtpSent, so it keeps the number from
     * the most recent click.
     */
    private var phone: String? = null
    private var clearIconRes: Int = 0
    /**
     * Turns true on the first edit and is never reset; until then isInputExists ignores whatever
     * text the field holds.
     */
    private var hasText: Boolean = false
    /**
     * Comes from the string preference allow_truecaller_login in "experiment"; toBoolean gives
     * true only for "true" in any letter case, and a missing key counts as false.
     */
    private var truecallerAllowed: Boolean = false

    private val phoneTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {
            // Do nothing
        }

        override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {
            // Any edit clears an inline error left by a failed validation.
            phone_login_layout.isErrorEnabled = false
        }

        override fun afterTextChanged(s: Editable) {
            hasText = true
            if (s.isEmpty()) {
                phone_edittext.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            } else {
                // Index 2 of the compound drawables is the right-hand slot, where
                // ClearIconTouchListener looks for the icon; it appears only while the field has
                // text.
                phone_edittext.setCompoundDrawablesWithIntrinsicBounds(0, 0, clearIconRes, 0)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            authCallbacks = context as AuthView
        } catch (e: ClassCastException) {
            throw ClassCastException(requireContext().toString() + " must implement AuthCallbacks")
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_phone_login, container, false)
        val actionBarTitle = getString(R.string.login_actionbar_title)
        authCallbacks.showMessage(actionBarTitle)
        val data = requireActivity().intent.data
        if (data != null) queryParams = (if (data.encodedQuery == null) "" else "&" + data.encodedQuery).replace(" ", "+")
        // Set here, before onViewCreated attaches the watcher, so the watcher never reads 0 as the
        // icon.
        clearIconRes = R.drawable.ic_close_black
        truecallerAllowed = requireContext().getSharedPreferences("experiment", Context.MODE_PRIVATE)
                .getString("allow_truecaller_login", "false").toBoolean()
        if (!truecallerAllowed) {
            CommonUtil.getAnalyticsFromApp(requireContext()).trackEvents("refonte_login", "truecaller", "TrueCaller not present")
        }
        return rootView
    }

    override fun onDestroy() {
        VolleyRequestManager.getInstance().cancelPendingRequests(TAG)
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val isdCodeAdapter = ArrayAdapter.createFromResource(requireActivity(),
                R.array.country_codes, android.R.layout.simple_spinner_item)
        isdCodeAdapter.setDropDownViewResource(android.R.layout
                .simple_spinner_dropdown_item)
        // The selected spinner item, such as "+91", drives both local validation and the
        // country_code sent to the server.
        isd_prefix_spinner.adapter = isdCodeAdapter
        phone_edittext.addTextChangedListener(phoneTextWatcher)
        phone_edittext.setOnTouchListener(ClearIconTouchListener())
        // Click handling is routed to onPhoneLoginClick.
        view!!.findViewById<TextView>(R.id.phone_login_tv).setOnClickListener { view -> onPhoneLoginClick(view) }
    }

    private fun onPhoneLoginClick(view: View) {
        CommonUtil.getAnalyticsFromApp(requireActivity()).trackGAEvents(view, "refonte_login")
        phone = phone_edittext.text.toString()
        // An empty field, or a "+91" number that fails validatePhone, falls through to the error
        // below; a non-empty number under any other prefix is sent without local checks.
        if (!TextUtils.isEmpty(phone)) {
            // Only numbers with the +91 prefix are validated locally
            if ("+91" != isd_prefix_spinner.selectedItem.toString() || CommonUtil.validatePhone(phone!!)) {
                sendOtp()
                CommonUtil.getAnalyticsFromApp(requireActivity()).trackEvents("refonte_login", "phone number", "generate otp")
                return
            }
        }
        // The error is shown on the text input layout and focus returns to the field so the user
        // can correct the number.
        phone_login_layout.error = getString(R.string.error_invalid_phone)
        phone_login_layout.isErrorEnabled = true
        phone_edittext.requestFocus()
    }

    private fun sendOtp() {
        var jsonObject = JSONObject()
        try {
            jsonObject.put("phone", phone)
            // The plus sign is stripped, so "+91" is sent as "91".
            jsonObject.put("country_code", isd_prefix_spinner.selectedItem.toString().replace("+", ""))
        } catch (e: JSONException) {
            // A JSON failure is only logged, and the request is still sent with whatever fields
            // were added.
            e.printStackTrace()
        }

        CommonUtil.getAnalyticsFromApp(requireContext()).trackEvents("refonte_login", "otp", "Login Init")
        authCallbacks.showProgress()
        // queryParams is either empty or begins with "&", so it extends the OTP send URL as-is.
        val url = RequestURL.OTP_SEND_URL + queryParams
        val otpRequest = JsonObjectRequest(Request.Method.POST, url, jsonObject, Response.Listener { response ->
            onOtpSent(response)
        }, object : ErrorResponseListener(activity) {
            override fun onErrorResponse(error: VolleyError) {
                authCallbacks.hideProgress()
                // The progress indicator is hidden first, so every error path leaves the screen
                // usable.
                if (error.networkResponse != null && error.networkResponse.data != null) {
                    val errorData = String(error.networkResponse.data)
                    try {
                        val jsonObj = JSONObject(errorData)
                        val errorInfo = jsonObj.optString(JsonKeys.INFO)
                        if (!TextUtils.isEmpty(errorInfo) && errorInfo.contains(getString(R.string.error_phone_confirm_account))) {
                            // Account not confirmed yet: show the confirmation error instead
                            showLoginError()
                            // Returning here skips the failure analytics event and the base
                            // listener's generic error handling.
                            return
                        }
                    } catch (exception: JSONException) {
                        exception.printStackTrace()
                    }

                }
                CommonUtil.getAnalyticsFromApp(context!!)
                        .trackEvents("Login", "otp", "Send Otp failed")
                // Every other error, including an unreadable body, goes to the base
                // ErrorResponseListener.
                super.onErrorResponse(error)
            }
        })
        otpRequest.tag = TAG
        // Ten-second timeout with zero retries, so a slow server produces one error instead of
        // repeated OTP sends.
        otpRequest.retryPolicy = DefaultRetryPolicy(10000, 0, 1.0f)
        // Caching is disabled, so each tap makes a fresh request.
        otpRequest.setShouldCache(false)
        VolleyRequestManager.getInstance().addToRequestQueue(otpRequest, TAG, requireActivity())
    }

    private fun onOtpSent(response: JSONObject) {
        authCallbacks.hideProgress()
        // No fragment switch or toast happens if the activity is already finishing.
        if (!requireActivity().isFinishing) {
            CommonUtil.getAnalyticsFromApp(requireContext()).trackEvents("refonte_login", "otp", "Waiting For Otp")
            CommonUtil.showToast(requireActivity(), R.string.otp_send_msg)
            val bundle = Bundle()
            // The next screen reads the number under userPhoneKey.
            bundle.putString(AuthParams.INSTANCE.userPhoneKey, phone)
            authCallbacks.replaceFragment(FragmentNames.OTP_LOGIN_FRAGMENT, bundle)
        }
    }

    override fun showLoginError(message: String?) {
        login_error_tv.visibility = View.VISIBLE
        login_error_tv.text = buildResendConfirmationText(login_error_tv)
    }

    override fun isInputExists(): Boolean {
        val phoneText = phone_edittext.text.toString()
        // Before any edit this passes an empty string, so text the user has not touched is not
        // counted as input.
        return hasAnyText(if (hasText) phoneText else "")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Clears the phone field when the trailing clear icon is tapped
    private inner class ClearIconTouchListener : View.OnTouchListener {
        /**
         * Only ACTION_UP on an EditText whose right-hand drawable is set can clear the field.
         */
        override fun onTouch(view: View, event: MotionEvent): Boolean {
            if (view is EditText) {
                if (event.action == MotionEvent.ACTION_UP) {
                    val right = view.compoundDrawables[2]
                    // The hit area is the icon's width measured in from the right padding; for
                    // example, with width 600, right padding 16 and a 48-pixel icon, taps with x
                    // above 536 clear the text.
                    if (right != null && event.x > view.measuredWidth - view.paddingRight - right.intrinsicWidth) {
                        phone_edittext.setText("")
                    }
                }
            }
            // Returning false lets the EditText handle the touch as usual, for cursor placement
            // and focus.
            return false
        }
    }

    companion object {
        private val TAG = PhoneLoginFragment::class.java.simpleName
    }

}
