/*
 * Runs the login entry screen, which sends the user on to the email login, phone login or sign-up
 * screens through the attached AuthView, and also hosts a Facebook login button. onAttach must run
 * first, because it stores the AuthView that onCreateView, onClick and the Facebook callback
 * registration all use. onCreateView builds query parameters from the launching intent and
 * prepares the Facebook button. onViewCreated wires the click handlers and reads optional fragment
 * arguments that show a confirmation error or an info message.
 */
package com.zalmelor.customerapp.auth.fragments

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.AccessToken
import com.facebook.login.LoginManager
import com.facebook.login.widget.LoginButton
import com.zalmelor.customerapp.auth.R
import com.zalmelor.customerapp.auth.constant.FragmentNames
import com.zalmelor.customerapp.auth.interfaces.AuthFormListener
import com.zalmelor.customerapp.auth.interfaces.AuthView
import com.zalmelor.customerapp.common.constants.Constants
import com.zalmelor.customerapp.common.util.CommonUtil
import com.zalmelor.customerapp.common.util.NestLog
import com.zalmelor.customerapp.common.util.VolleyRequestManager
import kotlinx.android.synthetic.main.fragment_login.*

class LoginFragment : BaseAuthFragment(), View.OnClickListener, AuthFormListener {
    // Starts empty and stays empty unless the launching intent carries a data URI or a
    // SIGN_UP_MODE extra; in this class it is only logged.
    private var queryParams: String? = ""

    // Ends any current Facebook session, so the login button begins without a logged-in token.
    private fun logOutOfFacebook() {
        if (AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut()
        }
    }

    // A null or empty message hides referral_info; any other text is rendered as HTML.
    private fun showSignInInfo(signInInfoMsg: String?) {
        if (signInInfoMsg != null && signInInfoMsg.isNotEmpty()) {
            referral_info.visibility = View.VISIBLE
            referral_info.text = CommonUtil.fromHtml(signInInfoMsg)
        } else {
            referral_info.visibility = View.GONE
        }
    }


    // The displayed text always comes from buildResendConfirmationText, so the shown error is the
    // resend-confirmation prompt.
    override fun showLoginError(message: String?) {
        login_error_tv.visibility = View.VISIBLE
        login_error_tv.text = buildResendConfirmationText(login_error_tv)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The host activity must implement AuthView; otherwise attaching fails with a
            // ClassCastException that names the context.
            authCallbacks = context as AuthView
        } catch (e: ClassCastException) {
            throw ClassCastException(requireContext().toString() + " must implement AuthCallbacks")
        }

    }

    // Each of the three registered views opens its own screen with no arguments and logs a
    // "refonte_login" event whose label names the chosen option.
    override fun onClick(view: View) {
        if (view.id == R.id.login_with_email) {
            authCallbacks.replaceFragment(FragmentNames.EMAIL_LOGIN_FRAGMENT, null)
            CommonUtil.getAnalyticsFromApp(view.context)
                    .trackEvents("refonte_login", "email")
        } else if (view.id == R.id.login_with_phone_number) {
            authCallbacks.replaceFragment(FragmentNames.PHONE_LOGIN_FRAGMENT, null)
            CommonUtil.getAnalyticsFromApp(view.context)
                    .trackEvents("refonte_login", "phone number")
        } else if (view.id == R.id.create_account_ll) {
            authCallbacks.replaceFragment(FragmentNames.SIGN_UP_FRAGMENT, null)
            CommonUtil.getAnalyticsFromApp(view.context)
                    .trackEvents("refonte_login", "create account")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_login, container, false)
        val actionBarTitle = getString(R.string.login_actionbar_title)
        authCallbacks.showMessage(actionBarTitle)
        val activityIntent = requireActivity().intent
        val data = activityIntent.data
        // Example: a URI query "ref=a b" becomes "&ref=a+b", so the value can be appended straight
        // onto a URL; a URI without a query gives "".
        if (data != null) queryParams = (if (data.encodedQuery == null) "" else "&" + data.encodedQuery).replace(" ", "+")
        val signUpModeForwarding = requireActivity()
                .intent
                .getStringExtra("SIGN_UP_MODE")
        if (!TextUtils.isEmpty(signUpModeForwarding)) {
            // The sign-up mode is appended after any URI parameters, so it also starts with the
            // ampersand constant.
            queryParams += Constants.CONST_SYMBOL_AMPERSAND + Constants.KEY_SIGN_UP_MODE + signUpModeForwarding
        }
        NestLog.d(TAG, "Query $queryParams")
        val loginButton = rootView.findViewById<LoginButton>(R.id.authButton)
        loginButton.setReadPermissions(arrayListOf(publicProfilePermission, emailPermission))
        // Logging out before registering the callback means the button begins a fresh login, and
        // its result reaches the AuthView's callbackManager and facebookCallback.
        logOutOfFacebook()
        loginButton.registerCallback(authCallbacks.callbackManager, authCallbacks.facebookCallback)
        return rootView
    }

    override fun onDestroy() {
        // Cancels every queued Volley request tagged with this fragment's TAG.
        VolleyRequestManager.getInstance().cancelPendingRequests(TAG)
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view!!.findViewById<TextView>(R.id.login_with_email).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.login_with_phone_number).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.create_account_ll).setOnClickListener(this)
        // With arguments present, the error text stays at its layout visibility unless
        // show_confirmation_error is true; the info message is shown or hidden by showSignInInfo.
        if (arguments != null) {
            if (arguments!!.getBoolean("show_confirmation_error", false))
                showLoginError()
            showSignInInfo(arguments!!
                    .getString("show_sign_in_info"))
        } else {
            // Without arguments, the error text is always hidden.
            view!!.findViewById<TextView>(R.id.login_error_tv).visibility = View.GONE
        }
    }

    // This screen has no text fields, so it reports that nothing has been entered.
    override fun isInputExists() = false

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private val TAG = LoginFragment::class.java.simpleName
        /**
         * These two read permissions are requested by the Facebook login button.
         */
        private val publicProfilePermission = "public_profile"
        private val emailPermission = "email"
    }

}
