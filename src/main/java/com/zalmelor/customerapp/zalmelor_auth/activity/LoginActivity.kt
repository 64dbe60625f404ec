/*
 * Runs the sign-in screen. A two-page pager holds the login and sign-up fragments, and the
 * activity itself carries out Google, Facebook, TrueCaller, saved-credential and email/password
 * logins. Provider results reach handleSignInResult, getFacebookUserDetails or sdkCallback, which
 * build a JSON body and pass it to performSocialLoginTask or performEmailLoginTask. Each of these
 * POSTs to a URL ending in mQuery. A successful response goes to onLoginSuccess, which creates the
 * session; when the response has a data object, it may show a referral dialog and tries to save
 * authCredential before navigateToNextActivity finishes the activity. mLoginMode is set before
 * each request so analytics and the session record the provider, and mIsResolving lets only one
 * credentials resolution run until onActivityResult clears it.
 */
package com.zalmelor.customerapp.zalmelor_auth.activity

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.text.Spanned
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.clevertap.android.sdk.CleverTapAPI
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.CredentialRequest
import com.google.android.gms.auth.api.credentials.Credentials
import com.google.android.gms.auth.api.credentials.CredentialsClient
import com.google.android.gms.auth.api.credentials.CredentialsOptions
import com.google.android.gms.auth.api.credentials.IdentityProviders
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.tasks.Task
import com.zalmelor.customerapp.common.activities.BaseActivity
import com.zalmelor.customerapp.common.constants.ActivityNames
import com.zalmelor.customerapp.common.constants.IntentParseKeys
import com.zalmelor.customerapp.common.constants.JsonKeys
import com.zalmelor.customerapp.common.constants.MoEngageConstants
import com.zalmelor.customerapp.common.constants.PreferencesName
import com.zalmelor.customerapp.common.util.AppAnalyticsTracker
import com.zalmelor.customerapp.common.util.BaseErrorResponseListener
import com.zalmelor.customerapp.common.util.CommonUtil
import com.zalmelor.customerapp.common.util.NestLog
import com.zalmelor.customerapp.common.util.RequestURL
import com.zalmelor.customerapp.common.util.SessionUtil
import com.zalmelor.customerapp.common.util.VolleyRequestManager
import com.zalmelor.customerapp.zalmelor_auth.R
import com.zalmelor.customerapp.zalmelor_auth.constant.AppPermissionConstants
import com.zalmelor.customerapp.common.constants.Constants
import com.zalmelor.customerapp.zalmelor_auth.fragments.LoginFragment
import com.zalmelor.customerapp.zalmelor_auth.fragments.SignUpFragment
import com.zalmelor.customerapp.zalmelor_auth.interfaces.AuthCallbacks
import com.truecaller.android.sdk.ITrueCallback
import com.truecaller.android.sdk.TrueError
import com.truecaller.android.sdk.TrueProfile
import com.truecaller.android.sdk.TrueSDK
import com.truecaller.android.sdk.TrueSdkScope

import java.lang.ref.WeakReference
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_login.*

import org.json.JSONException
import org.json.JSONObject

/**
 * Implements FacebookCallback so Facebook login results arrive in onSuccess, onError and onCancel.
 * Its override methods, such as performLogin, showLoginFragment and updateReferralMsg, are entry
 * points called from outside this class.
 */
class LoginActivity : BaseActivity(), FacebookCallback<LoginResult>, AuthCallbacks {
    /**
     * Device registration id read from preferences in onCreate; it is null when none is stored,
     * and then the gcm key drops out of request bodies because JSONObject.put with a null value
     * removes the key.
     */
    private var mRegid: String? = null
    /**
     * Last credential built by a Google login or performLogin; saveCredentialToSmartLock saves it
     * after a successful login, and deleteCredential removes it.
     */
    private var authCredential: Credential? = null
    private lateinit var mGoogleSignInClient: GoogleSignInClient
    private lateinit var mCredentialsClient: CredentialsClient
    private lateinit var mCallBackManager: CallbackManager
    /**
     * Request code for the Google sign-in intent; onActivityResult tests it against RC_SAVE and
     * RC_READ, so it must differ from both.
     */
    private val rcSignIn = 9001
    private lateinit var mLoginAdaptor: LoginPageAdaptor
    /**
     * Both weak references are set by LoginPageAdaptor.getItem; a null or cleared reference is
     * treated as no fragment, and callers skip it.
     */
    private var mLoginFragment: WeakReference<LoginFragment>? = null
    private var mSignUpFragment: WeakReference<SignUpFragment>? = null
    /**
     * Extra query appended to every request URL. It starts empty and collects the deep-link query,
     * the sign-up mode and the referral code, each added with a leading ampersand, e.g. "&ref=a".
     */
    private var mQuery: String? = ""
    private lateinit var mForgetDialog: Dialog

    private val LOGIN_MODE_EMAIL = "email"
    internal val LOGIN_MODE_TRUECALLER = "truecaller"
    /**
     * Provider tag of the login in progress; it is read by analytics events and
     * SessionUtil.createLoginSession, so it must be assigned before the request is queued.
     */
    internal var mLoginMode = ""
    override fun getScreenName(): String {
        return TAG
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_login)
        setActionBar()
        setupTrueCallerSDK()
        val actionBarTitle = getString(R.string.login_actionbar_title)
        setActionBarTitle(actionBarTitle)

        // The tab strip takes its titles from LoginPageAdaptor.getPageTitle; the offscreen limit
        // keeps both pages created, so both weak fragment references can be filled.
        auth_tab.setupWithViewPager(auth_pager)
        auth_pager.offscreenPageLimit = 2
        mLoginAdaptor = LoginPageAdaptor(supportFragmentManager)
        auth_pager.adapter = mLoginAdaptor
        var gso: GoogleSignInOptions.Builder? = null
        // Asks for an ID token for the server client id plus the email; handleSignInResult sends
        // that token and the account id to the backend.
        gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.server_client_id_for_oauth))
                .requestEmail()

        mGoogleSignInClient = GoogleSignIn.getClient(this, gso!!.build())
        // The same client serves the credential read in onStart and the save of authCredential
        // after a successful login.
        mCredentialsClient = Credentials.getClient(this@LoginActivity, CredentialsOptions.Builder().forceEnableSaveDialog().build())

        mCallBackManager = CallbackManager.Factory.create()

        val registrationPreferences = getSharedPreferences(Constants.DEVICE_REG_ID_PREF, Context.MODE_PRIVATE)
        // A null default means a missing registration id leaves mRegid null rather than empty.
        mRegid = registrationPreferences.getString(Constants.DEVICE_REG_ID_PREF_KEY, null)
        //Handle referral
        val data = intent.data
        // Example: an incoming URI with query "ref=ab cd" becomes "&ref=ab+cd". A null query
        // becomes empty; otherwise it gets a leading ampersand so it can follow a URL, and spaces
        // turn into plus signs.
        if (data != null) {
            mQuery = data.encodedQuery
            mQuery = if (mQuery == null) "" else "&$mQuery"
            mQuery = mQuery?.replace(" ", "+")
        }
        val signUpMode = intent.getStringExtra(IntentParseKeys.SIGN_UP_MODE)
        if (!TextUtils.isEmpty(signUpMode)) {
            // The sign-up mode extra is appended after the deep-link query, using the
            // CONST_SYMBOL_AMPERSAND prefix and the KEY_SIGN_UP_MODE key.
            mQuery += Constants.CONST_SYMBOL_AMPERSAND + Constants.KEY_SIGN_UP_MODE + signUpMode
        }
        NestLog.d(TAG, "Query $mQuery")
        // An existing session skips the screen: navigateToNextActivity finishes the activity, and
        // the return stops deep-link handling and the page listener from running.
        if (SessionUtil.isLoggedIn(this)) {
            navigateToNextActivity()
            return
        }
        // Must run after mQuery is built, because it appends the referral code to it; it also
        // chooses the starting page.
        processDeepLinkUrl()

        auth_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Page 0 is login; every other position, which with this adapter is only 1, is
            // sign-up.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> setActionBarTitle(getString(R.string.login_actionbar_title))
                    else -> setActionBarTitle(getString(R.string.sign_up))
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    /**
     * Registers sdkCallback with the TrueCaller SDK. onCreate calls this before the pager is set
     * up, and onActivityResult later forwards results to the SDK when it reports itself usable.
     */
    private fun setupTrueCallerSDK() {
        val trueScope = TrueSdkScope.Builder(this, sdkCallback)
                .consentMode(4)
                .consentTitleOption(3)
                .footerType(1)
                .build()
        TrueSDK.init(trueScope)
    }

    /**
     * Set only after a resolution intent starts, and cleared at the end of every onActivityResult.
     * While it is true, resolveResult refuses new resolutions and onStart skips the credential
     * request.
     */
    private var mIsResolving = false
    /**
     * Marks a credentials read in flight; only requestCredentials writes it.
     */
    private var mIsRequesting = false
    override fun onStart() {
        super.onStart()
        // The credential read runs once per activity instance: the flag turns false after the
        // first request, so later onStart calls do not repeat it.
        if (!mIsResolving && shouldRequestCredential) {
            requestCredentials()
            shouldRequestCredential = false
        }
    }

    /**
     * Declared after onStart but, like every property, initialized at construction, so it is
     * already true on the first onStart.
     */
    private var shouldRequestCredential = true
    /**
     * Exposes the manager that onActivityResult feeds with every result, so the FacebookCallback
     * returned below receives onSuccess, onError or onCancel.
     */
    public override fun getFaceBookCallBackManager(): CallbackManager {
        return mCallBackManager
    }

    override fun getFaceBookCallBack(): FacebookCallback<LoginResult> {
        return this
    }

    /**
     * Profile kept from the last successful TrueCaller share; launchSignUpWithTrueProfile passes
     * it to the sign-up fragment.
     */
    internal var mTrueProfile: TrueProfile? = null
    private val sdkCallback = object : ITrueCallback {

        override fun onSuccessProfileShared(trueProfile: TrueProfile) {
            // A shared profile logs in at once through performTrueCallerLogin, using its phone,
            // payload and signature.
            mTrueProfile = trueProfile
            performTrueCallerLogin(trueProfile.email, trueProfile.phoneNumber, trueProfile.payload, trueProfile.signature)
        }

        override fun onFailureProfileShared(trueError: TrueError) {
            // Failures and OTP requests are only logged; the screen does not change.
            NestLog.d(TAG, "onFailureProfileShared : " + trueError.errorType)
        }

        override fun onOtpRequired() {
            NestLog.d(TAG, "onOtpRequired : true")
        }
    }

    /**
     * Every result is offered first to TrueCaller, when usable, and to Facebook, since neither is
     * tied to the request codes below. Then Google sign-in, credential save and credential read
     * are told apart by rcSignIn, RC_SAVE and RC_READ.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val trueInstance = TrueSDK.getInstance()
        if (trueInstance.isUsable) {
            TrueSDK.getInstance().onActivityResultObtained(this, resultCode, data)
        }
        mCallBackManager.onActivityResult(requestCode, resultCode, data)
        if (requestCode == rcSignIn) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            handleSignInResult(task)

        } else if (requestCode == RC_SAVE) {
            // A refused or failed save still moves on, so the user leaves the screen after a
            // successful login even when nothing was saved.
            if (resultCode != Activity.RESULT_OK) {
                Log.e(TAG, "Credential Save Failed")
            }
            navigateToNextActivity()
        } else if (requestCode == RC_READ) {
            if (resultCode == RESULT_OK) {
                // The chosen credential comes back as a parcelable extra; a missing extra gives
                // null, which onCredentialRetrieved ignores.
                onCredentialRetrieved(data?.getParcelableExtra(Credential.EXTRA_KEY))
            } else {
                Log.e(TAG, "Credential Read: NOT OK")
            }
        }
        // Cleared for every request code, including ones that never started a resolution, so the
        // next resolveResult call can proceed.
        mIsResolving = false
    }

    /**
     * Asks for confirmation when either fragment reports typed input. The login fragment is
     * checked first, and sign-up only when login has none; a missing fragment counts as no input.
     */
    override fun onBackPressed() {
        var showAlertDlg = false
        val lf = mLoginFragment?.get()
        if (lf != null && lf.isInputExists) {
            showAlertDlg = true
        } else {
            val sf = mSignUpFragment?.get()
            if (sf != null && sf.isInputExists) {
                showAlertDlg = true
            }
        }

        if (showAlertDlg) {
            showConfirmExistDialog()
        } else {
            super.onBackPressed()
        }
    }

    override fun onSuccess(loginResult: LoginResult) {
        // The Graph request runs only while the activity is alive; the success event is logged
        // either way.
        if (!isFinishing) {
            getFacebookUserDetails(loginResult)
        }
        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(this, AppAnalyticsTracker.TRACKER_TYPE_FIREBASE, HashMap(), "Facebook Login Success")
    }

    override fun onError(error: FacebookException) {
        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(this, AppAnalyticsTracker.TRACKER_TYPE_FIREBASE, HashMap(), "Facebook Login Failed")
        CommonUtil.showToast(this, resources.getString(R.string.fb_on_error))
        error.printStackTrace()
    }

    override fun onCancel() {
        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(this, AppAnalyticsTracker.TRACKER_TYPE_FIREBASE, HashMap(), "Facebook Login Cancelled")
        NestLog.i(TAG, "Facebook login Cancel")
        CommonUtil.showToast(this, resources.getString(R.string.fb_on_cancel))
    }

    /**
     * The callback needs a JSON object with a non-empty email. Otherwise it shows a toast and
     * clears the Facebook session, and no backend request is sent.
     */
    private fun getFacebookUserDetails(loginResult: LoginResult) {
        val request = GraphRequest.newMeRequest(loginResult.accessToken
        ) { json, response ->
            if (response == null || response.jsonObject == null) {
                CommonUtil.showToast(this, getString(R.string.something_went_wrong))
                logOutFbIfLoggedIn()
                return@newMeRequest
            }
            val jsonResponse = response.jsonObject
            NestLog.d(TAG, "Json response $json")
            NestLog.d(TAG, "Json response $response")
            // optString returns an empty string for a missing email, which the isEmpty check below
            // catches.
            var email: String? = jsonResponse.optString(JsonKeys.EMAIL)
            val token = loginResult.accessToken.token
            val userId = loginResult.accessToken.userId

            // The mode is set before the email check, so a rejected profile still leaves it as
            // facebook.
            mLoginMode = LOGIN_MODE_FACEBOOK
            if (TextUtils.isEmpty(email)) {
                CommonUtil.showToast(this, getString(R.string.login_email_not_found))
                logOutFbIfLoggedIn()
                return@newMeRequest
            }
            // The access token and Facebook user id go to the backend; no credential is built for
            // this provider.
            authenticateSocialSignIn(email, token, userId, Constants.FACEBOOK_PROVIDER)
        }
        val parameters = Bundle()
        // Only email of these fields is read in the callback above.
        parameters.putString("fields", "id,name,email,gender, birthday")
        request.parameters = parameters
        request.executeAsync()
    }

    /**
     * Also reached from a granted accounts permission and from a replayed Google credential, both
     * passing null; the view is not used.
     */
    fun onSignInClicked(v: View?) {
        NestLog.d(TAG, "onsigninclicked:")
        startActivityForResult(mGoogleSignInClient.signInIntent, rcSignIn)
    }

    private fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            // getResult throws ApiException for a failed sign-in, which the catch handles. The !!
            // assertions here and below require the result, the ID token and the id to be present.
            val account = completedTask.getResult(ApiException::class.java)!!

            val email = account.email
            val obfuscatedIdentifier = account.id
            val token = account.idToken

            mLoginMode = LOGIN_MODE_GOOGLE
            // The Google credential carries the email as its id and no password. After a
            // successful login saveCredentialToSmartLock saves it, and a later read replays it by
            // restarting Google sign-in.
            authCredential = Credential.Builder(email)
                    .setName(account.displayName)
                    .setProfilePictureUri(account.photoUrl)
                    .setAccountType(IdentityProviders.GOOGLE)
                    .build()
            authenticateSocialSignIn(email, token!!, obfuscatedIdentifier!!, Constants.GOOGLE_PROVIDER)
        } catch (e: ApiException) {
            // The ApiException status code indicates the detailed failure reason.
            handleGoogleSigninError(e)
        }

    }

    private fun handleGoogleSigninError(error: ApiException) {
        // Status codes not listed here show no toast.
        when (error.statusCode) {
            CommonStatusCodes.NETWORK_ERROR -> CommonUtil.showToast(this, getString(R.string.error_network))
            CommonStatusCodes.INVALID_ACCOUNT -> CommonUtil.showToast(this, getString(R.string.error_invalid_accont))
            GoogleSignInStatusCodes.SIGN_IN_CANCELLED -> CommonUtil.showToast(this, getString(R.string.error_sign_in_cancalled))
            GoogleSignInStatusCodes.SIGN_IN_FAILED -> CommonUtil.showToast(this, getString(R.string.error_sign_in_failed))
        }
    }

    /**
     * Builds {"user": {...}} with email, token, id, provider and registration id. The signature
     * key is added only for the TrueCaller provider, and the default null signature would drop it
     * anyway, because a null put removes the key.
     */
    private fun authenticateSocialSignIn(emailValue: String?, token: String, id: String, provider: String?, signature: String? = null) {
        val userMain = JSONObject()
        val userObject = JSONObject()
        try {
            userObject.put(JsonKeys.EMAIL, emailValue)
            userObject.put(JsonKeys.TOKEN, token)
            if (Constants.TRUECALLER_PROVIDER == provider) {
                userObject.put("signature", signature)
            }
            userObject.put(JsonKeys.ID, id)
            userObject.put(JsonKeys.PROVIDER, provider)
            userObject.put(JsonKeys.GCM_REGISTRATION_ID, mRegid)
            userMain.put(JsonKeys.USER, userObject)
            performSocialLoginTask(userMain)
        } catch (e: JSONException) {
            // A JSON error abandons the login with a toast before any request is sent.
            Toast.makeText(this, "Some Internal error occurred", Toast.LENGTH_SHORT).show()
            e.printStackTrace()
        }

    }

    private fun performSocialLoginTask(user: JSONObject) {
        // The init, success and failure events all carry mLoginMode, so analytics can tell the
        // providers apart.
        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents(this, "Login", mLoginMode, "Login Init")

        showProgressDialog(getString(R.string.msg_signing_in))

        // The Google and Facebook paths both POST here, with mQuery appended to the URL.
        val loginRequest = JsonObjectRequest(
                Request.Method.POST,
                RequestURL.GOOGLEPLUS_SIGNIN_SIGNUP_URL + mQuery,
                user,
                Response.Listener { response ->
                    val isSuccess = response.getBoolean(JsonKeys.SUCCESS)
                    // The progress dialog is hidden after the success flag is read and before
                    // branching on it.
                    hidePDialogs()
                    if (isSuccess) {
                        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents(this@LoginActivity, "Login", mLoginMode, "Login Success")
                        onLoginSuccess(response)
                    } else {
                        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents(this@LoginActivity, "Login", mLoginMode, "Login Failed")
                        onLoginFailed(response)
                    }
                },
                object : BaseErrorResponseListener(this@LoginActivity) {
                    // After the base listener handles the error, both Google and Facebook are
                    // signed out, so no provider session remains after a failed backend login.
                    override fun onErrorResponse(error: VolleyError) {
                        super.onErrorResponse(error)
                        logOutGmailIfLoggedIn()
                        logOutFbIfLoggedIn()
                        hidePDialogs()
                        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents(this@LoginActivity, "Login", mLoginMode, "Login Failed")
                    }
                }
        )
        // Caching is off, so each login attempt reaches the server.
        loginRequest.setShouldCache(false)
        VolleyRequestManager.getInstance().addToRequestQueue(loginRequest, TAG, this)
    }

    private fun logOutFbIfLoggedIn() {
        // The Facebook logout runs only when a current access token exists.
        if (AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut()
        }
    }

    private fun logOutGmailIfLoggedIn() {
        // Called regardless of which provider was used for this login.
        mGoogleSignInClient.signOut()
    }

    private fun onLoginSuccess(response: JSONObject) {
        // The session is created before CleverTap is told of the login; the !! requires
        // CleverTap's default instance to exist.
        SessionUtil.createLoginSession(this, response, mLoginMode)
        val cleverTapParams = HashMap<String, Any>()
        cleverTapParams.put(Constants.CONST_CLEVERTAP_EMAIL, SessionUtil.getEmailFromPref(this))
        val cleverTap = CleverTapAPI.getDefaultInstance(applicationContext)
        cleverTap!!.onUserLogin(cleverTapParams)

        // A response with a data object moves on through saveCredentialToSmartLock. When
        // CommonUtil.isNotNull accepts the signup info, that text is first shown as HTML in a
        // dialog whose OK button starts the save.
        val data = response.optJSONObject(JsonKeys.DATA)
        if (data != null) {
            val referralMessage = data.optString(JsonKeys.SIGNUP_INFO)
            if (CommonUtil.isNotNull(referralMessage)) {
                val builder = android.support.v7.app.AlertDialog.Builder(this@LoginActivity)
                val messageView = layoutInflater.inflate(R.layout.dialog_referral_info, null) as TextView
                messageView.text = CommonUtil.fromHtml(referralMessage)
                builder.setView(messageView)
                        .setPositiveButton(R.string.dialog_ok) { dialog, which -> saveCredentialToSmartLock() }
                val alertDialog = builder.create()
                alertDialog.show()
            } else {
                saveCredentialToSmartLock()
            }
        }
        
        // These sign-outs run right after the dialog is shown or the save starts, not after either
        // finishes.
        logOutGmailIfLoggedIn()
        logOutFbIfLoggedIn()
    }

    private fun onLoginFailed(response: JSONObject) {
        try {
            val info = response.getJSONObject(JsonKeys.INFO)
            // Example: an info email of " [is invalid] " is trimmed to "[is invalid]", loses its
            // outer brackets and becomes "Emailis invalid", since no space is added. A missing
            // info object or email key throws JSONException, which is caught, and no toast
            // appears.
            var email = "Email" + info.getString(JsonKeys.EMAIL).trim { it <= ' ' }.replace("^\\[|\\]$".toRegex(), "")
            CommonUtil.showToast(this@LoginActivity, email)
            val params = HashMap<String, Any>()
            // The analytics event stores the raw email value next to the cleaned message.
            params["Login email"] = info.getString(JsonKeys.EMAIL)
            params["Message"] = email
            params["Status"] = "failed"
            AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(this@LoginActivity, AppAnalyticsTracker.TRACKER_TYPE_MOENGAGE, params, MoEngageConstants.MO_ENGAGE_EVENT_LOGIN)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * Shared by password login, saved-credential replay and TrueCaller. The email and phone
     * arguments only feed the stored login email and the Firebase event; the body is passed in
     * ready-made.
     */
    private fun performEmailLoginTask(credentialsJasonObject: JSONObject, email: String? = null, phone: String? = null) {
        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents(this, "Login", mLoginMode, "Login Init")
        showNestProgressDialog()
        val jsObjRequest = JsonObjectRequest(Request.Method.POST, RequestURL.LOGIN_URL + mQuery, credentialsJasonObject,
                Response.Listener { response ->
                    hideNestProgressDialog()
                    NestLog.i(TAG, response.toString())
                    try {
                        // optBoolean gives false when success is missing, so a malformed response
                        // goes to onLoginFailed.
                        val isSuccess = response.optBoolean("success", false)
                        if (isSuccess) {
                            // The logged-in email is stored before onLoginSuccess runs. A null
                            // email, as from a TrueCaller profile without one, removes the stored
                            // key, because putString with null acts as remove.
                            AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents(this@LoginActivity, "Login", mLoginMode, "Login Success")

                            //store the logged in email
                            getSharedPreferences(
                                    PreferencesName.PREFS_LOGIN, Context.MODE_PRIVATE).edit()
                                    .putString(PreferencesName.KEY_LOGGED_IN_EMAIL, email)
                                    .apply()

                            //track in firebase
                            val params = HashMap<String, Any>()
                            // Only non-null email and phone values enter the Firebase event.
                            if (email != null) {
                                params["Email"] = email
                            }
                            if (phone != null) {
                                params["Phone"] = phone
                            }
                            AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(this@LoginActivity, AppAnalyticsTracker.TRACKER_TYPE_FIREBASE, params, "Logged In")
                            onLoginSuccess(response)
                        } else {
                            onLoginFailed(response)
                            AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents(this@LoginActivity, "Login", mLoginMode, "Login Failed")
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                },
                object : BaseErrorResponseListener(this@LoginActivity) {
                    override fun onErrorResponse(error: VolleyError) {
                        // The dialog is hidden and the failure logged before the base listener
                        // runs; unlike the social path, no provider is signed out here.
                        hideNestProgressDialog()
                        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents(this@LoginActivity, "Login", mLoginMode, "Login Failed")
                        super.onErrorResponse(error)
                    }
                }
        )

        jsObjRequest.setShouldCache(false)
        jsObjRequest.tag = TAG
        // VolleyRequestManager applies its retry policy before the request is queued.
        VolleyRequestManager.getInstance().setRetryPolicy(jsObjRequest)
        VolleyRequestManager.getInstance().addToRequestQueue(jsObjRequest, TAG, this)
    }

    /**
     * Switches to the sign-up page, then hands mTrueProfile to the sign-up fragment. The call is
     * skipped if the adapter has not built that fragment or its reference was cleared.
     */
    internal fun launchSignUpWithTrueProfile() {
        NestLog.d(TAG, "launchSignUpWithTrueProfile")
        auth_pager.currentItem = 1
        mSignUpFragment?.get()?.createTrueProfileAccount(mTrueProfile)
    }

    /**
     * Both progress methods map onto the activity's progress dialog with the signing-in text; the
     * social, email and verification requests all use them.
     */
    override fun showNestProgressDialog() {
        showProgressDialog(getString(R.string.msg_signing_in))
    }

    override fun hideNestProgressDialog() {
        hidePDialogs()
    }

    /**
     * First time user will allow for sign in with google, at that time if they said
     * no we shouln't launch google account click again
     *
     * @param requestCode  Request Code For Permission
     * @param permissions  Requested Permissions
     * @param grantResults Details if permission granted or denied
     */
    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>, grantResults: IntArray) {
        // Only the get-accounts request code is handled. An empty results array, as from a
        // cancelled request, counts as denied.
        if (requestCode == AppPermissionConstants.PERMISSIONS_REQUEST_GET_ACCOUNTS) {
            if (grantResults.isNotEmpty()
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onSignInClicked(null)
            } else {
                CommonUtil.showToast(this, getString(R.string.get_account_permission_denied))
            }
        }
    }

    /**
     * Forwarded only to the login fragment; nothing happens if its reference is unset or cleared.
     */
    override fun updateReferralMsg(spannableString: Spanned) {
        val lf = mLoginFragment?.get()
        lf?.updateReferralInfo(spannableString)

    }

    /**
     * Every branch that does not start a resolution navigates onward at once. A started save
     * resolution navigates later, from onActivityResult under RC_SAVE. With no credential built,
     * navigation happens immediately.
     */
    private fun saveCredentialToSmartLock() {
        if (authCredential != null) {
            mCredentialsClient.save(authCredential!!).addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    NestLog.d(TAG, "Credential saved")
                    navigateToNextActivity()
                    return@addOnCompleteListener
                }

                val e = task.exception
                if (e is ResolvableApiException) {
                    // Try to resolve the save request. This will prompt the user if
                    // the credential is new.
                    NestLog.d(TAG, "Attempt to save credential failed " + e.message + " " + e.statusCode)
                    resolveResult(e, RC_SAVE)
                } else {
                    // Request has no resolution
                    NestLog.d(TAG, "could not save credential")
                    navigateToNextActivity()
                }
            }
        } else {
            navigateToNextActivity()
        }
    }

    /**
     * Opens the provider's resolution UI, and the flag is set only after the intent was sent. If
     * sending fails, a save resolution still navigates onward, while a read resolution ends with
     * nothing shown.
     */
    private fun resolveResult(rae: ResolvableApiException, requestCode: Int) {
        // Only one resolution is started at a time.
        if (mIsResolving) {
            return
        }

        try {
            rae.startResolutionForResult(this, requestCode)
            mIsResolving = true
        } catch (e: IntentSender.SendIntentException) {
            Log.e(TAG, "STATUS: Failed to send resolution.", e)
            if (requestCode == RC_SAVE) {
                navigateToNextActivity()
            }
        }

    }

    /**
     * Reads saved password and Google credentials. A single match is replayed through
     * onCredentialRetrieved, a resolvable failure opens a choice under RC_READ, and any other
     * failure is ignored so the user logs in by hand.
     */
    private fun requestCredentials() {
        mIsRequesting = true
        val request = CredentialRequest.Builder()
                .setPasswordLoginSupported(true)
                .setAccountTypes(IdentityProviders.GOOGLE)
                .build()

        mCredentialsClient.request(request).addOnCompleteListener { task ->
            mIsRequesting = false
            if (task.isSuccessful) {
                // result!! requires a result whenever the task succeeds.
                onCredentialRetrieved(task.result!!.credential)
            } else {
                val e = task.exception
                if (e is ResolvableApiException) {
                    // This is most likely the case where the user has multiple saved
                    // credentials and needs to pick one. This requires showing UI to
                    // resolve the read request.
                    resolveResult(e, RC_READ)
                }
            }
        }
    }

    /**
     * A credential with no account type is a saved email and password, and is replayed straight
     * into performLogin with the email login mode. A Google credential restarts the Google
     * sign-in flow instead.
     */
    private fun onCredentialRetrieved(credential: Credential?) {
        if (credential == null) {
            return
        }
        val accountType = credential.accountType
        // Account types other than none and Google are ignored.
        if (accountType == null) {
            performLogin(credential.id, credential.password, LOGIN_MODE_EMAIL)
        } else if (IdentityProviders.GOOGLE == accountType) {
            this.onSignInClicked(null)
        }
    }

    /**
     * Nothing happens when no credential has been built in this activity.
     */
    internal fun deleteCredential() {
        if (authCredential != null) {
            // the result of the deletion is not used
            mCredentialsClient.delete(authCredential!!).addOnCompleteListener { }
        }
    }

    /**
     * The body is {"user": {email, password, gcm_reg_id}}. The credential built here has no
     * account type, which is why onCredentialRetrieved later replays it as a password login.
     */
    override fun performLogin(email: String?, password: String?, loginMode: String) {
        val loginCredentialObject = JSONObject()
        val userObjectMain = JSONObject()
        try {
            loginCredentialObject.put("email", email)
            loginCredentialObject.put("password", password)
            loginCredentialObject.put("gcm_reg_id", mRegid)
            userObjectMain.put("user", loginCredentialObject)

            //create credential to save
            authCredential = Credential.Builder(email)
                    .setPassword(password)
                    .build()
            // The caller's mode, which is email for a replayed credential, is set before the
            // request so its analytics carry it.
            mLoginMode = loginMode
            performEmailLoginTask(userObjectMain, email)
        } catch (e: JSONException) {
            CommonUtil.showToast(this, getString(R.string.something_went_wrong))
            e.printStackTrace()
        }

    }


    /**
     * Always sets RESULT_OK and finishes. When the caller asked to navigate back, it only returns;
     * otherwise it starts the NEXT_ACTIVITY class if one was given, else the dashboard action when
     * SessionUtil.isNestie is true, else the home page action.
     */
    override fun navigateToNextActivity() {
        val nextActivity = intent.getSerializableExtra(IntentParseKeys.NEXT_ACTIVITY) as Class<*>?
        val isNavigateBackToActivity = intent.getBooleanExtra(IntentParseKeys.IS_NAVIGATE_BACK_TO_ACTIVITY, false)
        setResult(Activity.RESULT_OK)
        if (!isNavigateBackToActivity) {
            val externalIntentUri = intent.getStringExtra(IntentParseKeys.EXTERNAL_INTENT_URI_EXTRAS)
            val nextIntent = Intent()
            if (nextActivity != null)
                nextIntent.setClass(this, nextActivity)
            else if (SessionUtil.isNestie(this))
                nextIntent.action = ActivityNames.dashboardAction
            else
                nextIntent.action = ActivityNames.homePageAction
            // The external URI extra becomes the new intent's data.
            if (externalIntentUri != null) {
                val externalIntent = Uri.parse(externalIntentUri)
                if (externalIntent != null) {
                    nextIntent.data = externalIntent
                }
            }
            val callingIntent = intent
            val extras = callingIntent.extras
            // All caller extras are copied, including NEXT_ACTIVITY and the URI extra, so the next
            // screen receives the same extras.
            if (extras != null) {
                nextIntent.putExtras(extras)
            }
            // Limiting the package makes the action-based intents resolve only within this app.
            nextIntent.setPackage(applicationContext.packageName)
            startActivity(nextIntent)
        }
        finish()
    }


    private fun processDeepLinkUrl() {
        val intent = intent
        val appLinkData = intent.data
        var signUpFormReq = false
        val referralCodePreference = getSharedPreferences(PreferencesName.PREF_REFERRAL_CODE, Context.MODE_PRIVATE)
        if (appLinkData != null) {
            // A non-empty referral code from the link is saved and replaces any older one.
            var referalCode = appLinkData.getQueryParameter(JsonKeys.KEY_REFERRAL_CODE)
            if (!TextUtils.isEmpty(referalCode)) {
                val edit = referralCodePreference.edit()
                edit.putString(JsonKeys.KEY_REFERRAL_CODE, referalCode)
                edit.apply()
            }
            val pathUrl = appLinkData.lastPathSegment
            if (Constants.PATH_SIGN_UP.equals(pathUrl, ignoreCase = true)) {
                signUpFormReq = true
            }
        }
        // The code is read back from preferences, so one saved by an earlier link is still
        // appended. Example: a stored code "ab" adds an ampersand, KEY_REFERRAL_CODE, an equals
        // sign and "ab" to mQuery. Nothing here clears it.
        var referalCode = referralCodePreference.getString(JsonKeys.KEY_REFERRAL_CODE, "")
        if (!TextUtils.isEmpty(referalCode)) {
            mQuery += Constants.CONST_SYMBOL_AMPERSAND + JsonKeys.KEY_REFERRAL_CODE + Constants.CONST_SYMBOL_EQUALS + referalCode
        }

        val action = intent.action
        // The sign-up page opens for the sign-up action or for a link whose last path segment
        // matches PATH_SIGN_UP, ignoring case; otherwise the login page opens.
        if (Constants.ACTION_SIGNUP == action || signUpFormReq) {
            showSignUpForm()
        } else {
            showLoginFragment()
        }
    }

    override fun showLoginFragment() {
        auth_pager.currentItem = 0
    }

    private fun showSignUpForm() {
        auth_pager.currentItem = 1
    }

    /**
     * Reuses the forgot-password layout with the button relabelled for verification. Each call
     * builds a new dialog and replaces mForgetDialog, which sendEmailVerification dismisses on
     * success, so that method depends on this one having run first.
     */
    internal fun showVerifyDialog(hint: String?, emailStr: String?) {
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val forgetPasswordLayout = inflater.inflate(R.layout.forgot_password_layout, null)
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // These margins are raw pixels, not dp.
        layoutParams.setMargins(5, 10, 5, 10)
        mForgetDialog = Dialog(this)
        mForgetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mForgetDialog.setContentView(forgetPasswordLayout, layoutParams)
        mForgetDialog.show()
        val sendResetLink = forgetPasswordLayout.findViewById(R.id.send_reset_link_button) as Button
        sendResetLink.setText(R.string.login_send_email_verification)
        val emailTv = forgetPasswordLayout.findViewById(R.id.email) as TextView
        emailTv.setText(emailStr)
        val hintView = forgetPasswordLayout.findViewById(R.id.hint) as TextView
        hintView.text = hint
        sendResetLink.setOnClickListener {
            CommonUtil.hideSoftKeyboard(this@LoginActivity)
            sendEmailVerification(emailTv)
        }
    }

    private fun sendEmailVerification(emailField: TextView) {
        val email = emailField.text.toString()
        // An invalid email only sets an error on the field, and no request is sent. A valid one
        // POSTs {"user": {"email": ...}} to VERIFY_EMAIL with mQuery appended.
        if (CommonUtil.validateEmail(email)) {
            showNestProgressDialog()
            val emailContainerObject = JSONObject()
            try {
                val emailObject = JSONObject()
                emailObject.put("email", email)
                emailContainerObject.put("user", emailObject)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            val verifyRequest = JsonObjectRequest(
                    Request.Method.POST,
                    RequestURL.VERIFY_EMAIL + mQuery,
                    emailContainerObject,
                    Response.Listener {
                        hideNestProgressDialog()
                        mForgetDialog.dismiss()
                        CommonUtil.showToast(this@LoginActivity, "Email verification instructions has been sent to your email address")
                    },
                    object : BaseErrorResponseListener(this@LoginActivity) {
                        override fun onErrorResponse(error: VolleyError) {
                            hideNestProgressDialog()
                            // A 422 status shows the invalid-email text; any other error,
                            // including one without a network response, goes to the base listener.
                            if (error.networkResponse != null && error.networkResponse.statusCode == 422) {
                                CommonUtil.showToast(this@LoginActivity, getString(R.string.error_response_invalid_email))
                            } else {
                                super.onErrorResponse(error)
                            }
                        }
                    }
            )
            verifyRequest.tag = TAG
            verifyRequest.setShouldCache(false)
            VolleyRequestManager.getInstance().setRetryPolicy(verifyRequest)
            VolleyRequestManager.getInstance().addToRequestQueue(verifyRequest, TAG, this)
        } else {
            emailField.error = getString(R.string.error_invalid_email)
        }
    }

    /**
     * Sends phone, registration id, payload and signature to the login URL. The email is not in
     * the body; it only reaches the stored email and analytics.
     */
    private fun performTrueCallerLogin(email: String?, phone: String, payload: String, signature: String) {
        val loginCredentialObject = JSONObject()
        loginCredentialObject.put("phone", phone)
        loginCredentialObject.put("gcm_reg_id", mRegid)
        loginCredentialObject.put("truecaller_payload", payload)
        loginCredentialObject.put("truecaller_signature", signature)
        val userObjectMain = JSONObject()
        userObjectMain.put("user", loginCredentialObject)

        mLoginMode = LOGIN_MODE_TRUECALLER

        performEmailLoginTask(userObjectMain, email, phone)
    }

    /**
     * Adapter for setting up tabs and pager view
     */
    inner class LoginPageAdaptor(fm: android.support.v4.app.FragmentManager) : FragmentPagerAdapter(fm) {
        /**
         * Titles are fetched once, when the adapter is built, and indexed by page position.
         */
        val title: Array<String>

        init {
            title = arrayOf(getString(R.string.login_actionbar_title), getString(R.string.sign_up))
        }

        /**
         * Position 1 makes the sign-up page and any other position the login page. Each new
         * fragment replaces the weak reference the activity reads in onBackPressed and elsewhere.
         */
        override fun getItem(position: Int): Fragment {

            return when (position) {
                1 -> {
                    val fragment = SignUpFragment()
                    mSignUpFragment = WeakReference(fragment)
                    fragment
                }
                else -> {
                    val fragment = LoginFragment()
                    mLoginFragment = WeakReference(fragment)
                    fragment
                }
            }
        }

        override fun getPageTitle(position: Int): CharSequence {
            return title[position]
        }

        /**
         * Two pages, so the positions passed to getPageTitle stay within the title array.
         */
        override fun getCount(): Int {
            return 2
        }
    }

    /**
     * Yes closes the screen with a slide-out animation; No only dismisses the dialog.
     */
    private fun showConfirmExistDialog() {
        val builder = android.support.v7.app.AlertDialog.Builder(this)
        builder.setMessage(getString(R.string.login_confirm_exit))
                .setTitle(getString(R.string.confirm_exit))
                .setNegativeButton(getString(R.string.dialog_no)) { dialog, which -> dialog.dismiss() }
                .setPositiveButton(getString(R.string.dialog_yes)) { dialog, which ->
                    dialog.dismiss()
                    LoginActivity@ this.finish()
                    LoginActivity@ this.overridePendingTransition(R.anim.slide_left_to_mid, R.anim.slide_mid_to_right)
                }.show()
    }

    companion object {

        /**
         * TAG serves as the screen name and as the Volley tag for every request queued here.
         */
        internal val TAG = "LoginActivity"
        private const val LOGIN_MODE_FACEBOOK = "facebook"
        private const val LOGIN_MODE_GOOGLE = "google"
        private val RC_SIGN_IN = 9001
        /**
         * RC_SAVE and RC_READ tell credential save and read resolutions apart in onActivityResult.
         */
        private val RC_SAVE = 1
        private val RC_READ = 2
    }
}
