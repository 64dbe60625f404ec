/*
 * Connects React Native JavaScript to native Facebook and Google sign-in and to stored session
 * values. A JavaScript call starts a sign-in and stores its callback. The outcome comes back
 * through the activity-result listener registered at construction: Facebook results go to the
 * callback manager, and Google results are recognised by their request code and sent to the Google
 * result handler. Both flows reply with a JSON string that has status "success" and a user object,
 * or status "failed" and a message, and then sign out of the provider. The other bridged methods
 * read or write session values and report exceptions to JavaScript as a string first argument.
 */
package com.zalmelor.customerapp.react.authenticator

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.facebook.react.bridge.BaseActivityEventListener
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.google.android.gms.auth.api.credentials.CredentialsOptions
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.zalmelor.customerapp.common.ZalmelorHelper
import com.zalmelor.customerapp.common.constants.Constants
import com.zalmelor.customerapp.common.constants.JsonKeys
import com.zalmelor.customerapp.common.interfaces.OnLogoutSuccessFull
import com.zalmelor.customerapp.common.util.CommonUtil
import com.zalmelor.customerapp.common.util.NestLog
import com.zalmelor.customerapp.common.util.SessionUtil
import com.zalmelor.customerapp.controller.AppController
import com.zalmelor.customerapp.react.ReactStringResources
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds one JavaScript callback per sign-in flow, and the async provider results that arrive later
 * are delivered to it.
 */
class AuthenticationModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    /**
     * Receives the Facebook activity results that ActivityResultListener forwards, and the login
     * callback from startFacebookLogin is registered on it.
     */
    private val mCallBackManager: CallbackManager
    private val mGoogleSignInClient: GoogleSignInClient
    /**
     * Each new login call overwrites the stored callback, so only the most recent caller of a flow
     * receives its result.
     */
    private lateinit var fbLoginCallback: Callback
    private lateinit var googleLoginCallback: Callback
    /**
     * Read once at construction, so a registration id saved afterwards is not seen by this
     * instance; null when the preference has no entry.
     */
    private val mGcmRegistrationId: String?

    override fun getName(): String = "AuthenticationModule"

    init {
        // Registered in the constructor so results of activities started by either sign-in flow
        // reach this module.
        reactContext.addActivityEventListener(ActivityResultListener())
        mCallBackManager = CallbackManager.Factory.create()
        // Requesting an id token for the server client id is what fills account.idToken in
        // handleSignInResult; requesting email fills account.email.
        val googleOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(reactContext.getString(ReactStringResources.server_client_id_for_oauth))
                .requestEmail()
                .build()
        mGoogleSignInClient = GoogleSignIn.getClient(reactApplicationContext, googleOptions)
        val mCredentialsOptions = CredentialsOptions.Builder().forceEnableSaveDialog()
                .build()
        val mPreferences = reactContext.getSharedPreferences(Constants.DEVICE_REG_ID_PREF, Context.MODE_PRIVATE)
        mGcmRegistrationId = mPreferences?.getString(Constants.DEVICE_REG_ID_PREF_KEY, null)

    }

    /**
     * Malformed jsonString throws JSONException before anything is stored, so no partial session
     * is created.
     */
    @ReactMethod
    @Throws(JSONException::class)
    fun setAuthDetails(jsonString: String, loginMode: String) {
        val authDetails = JSONObject(jsonString)
        SessionUtil.createLoginSession(reactApplicationContext, authDetails, loginMode)
    }

    @ReactMethod
    fun getEmail(cb: Callback) {
        // Success invokes the callback with the one value; failure invokes it with the exception
        // text and null, and the other getters follow the same shape.
        try {
            cb.invoke(SessionUtil.getEmailFromPref(reactApplicationContext))
        } catch (e: Exception) {
            cb.invoke(e.toString(), null)
        }
    }

    @ReactMethod
    fun getAuthToken(cb: Callback) {
        try {
            cb.invoke(SessionUtil.getAuthCodeFromPref(reactApplicationContext))
        } catch (e: Exception) {
            cb.invoke(e.toString(), null)
        }
    }

    /**
     * Without a current activity no login screen is launched, but the callback is still registered
     * and cb stored.
     */
    @ReactMethod
    fun startFacebookLogin(cb: Callback) {
        val activity = currentActivity
        if (activity != null) {
            LoginManager.getInstance().logInWithReadPermissions(activity, listOf(READ_PUBLIC_PROFILE, READ_EMAIL))
        }

        // A success leads on to a Graph request, while cancel and error reply at once with a
        // failed status carrying a localized message.
        LoginManager.getInstance().registerCallback(mCallBackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                getFacebookUserDetails(loginResult)
            }

            override fun onCancel() {
                fbLoginCallback.invoke(getSocialLoginFailedStatus(reactApplicationContext.getString(ReactStringResources.fb_on_cancel)))
            }

            override fun onError(error: FacebookException) {
                fbLoginCallback.invoke(getSocialLoginFailedStatus(reactApplicationContext.getString(ReactStringResources.fb_on_error)))

            }
        })
        fbLoginCallback = cb
    }

    /**
     * The user's profile is fetched with the login's access token, and the reply succeeds only
     * when the returned email is non-empty. For example, a profile without email yields a failed
     * status with the login_email_not_found message. Facebook is logged out after every branch.
     */
    private fun getFacebookUserDetails(result: LoginResult) {
        val request = GraphRequest.newMeRequest(result.accessToken
        ) { json, response ->
            if (response != null && response.jsonObject != null) {
                val jsonResponse = response.jsonObject!!
                NestLog.d(TAG, "Json response $json")
                NestLog.d(TAG, "Json response $response")
                val email = jsonResponse.optString(JsonKeys.EMAIL)
                val token = result.accessToken.token
                val userId = result.accessToken.userId
                if (!TextUtils.isEmpty(email)) {
                    fbLoginCallback.invoke(getSocialAuthJson(email, userId, token, "facebook"))
                } else {
                    fbLoginCallback.invoke(getSocialLoginFailedStatus(reactApplicationContext.getString(ReactStringResources.login_email_not_found)))

                }
            } else {
                fbLoginCallback.invoke(getSocialLoginFailedStatus(reactApplicationContext.getString(ReactStringResources.something_went_wrong)))

            }

            logOutFbIfLoggedIn()
        }

        val parameters = Bundle()
        parameters.putString("fields", "id,name,email,gender, birthday")
        request.parameters = parameters
        // The request runs asynchronously, so the JavaScript callback fires only when the Graph
        // response arrives.
        request.executeAsync()

    }

    /**
     * Every failure reply has this shape: message "X" produces an object with "msg" set to "X" and
     * JsonKeys.STATUS set to "failed", returned as a string.
     */
    private fun getSocialLoginFailedStatus(message: String): String {
        val errorJson = JSONObject()
        errorJson.put("msg", message)
        errorJson.put(JsonKeys.STATUS, "failed")
        return errorJson.toString()
    }

    /**
     * Builds the success reply, with status "success" and a nested "user" object carrying email,
     * token, id, provider and gcm_reg_id. Android's JSONObject.put drops a key whose value is
     * null, so a missing email or registration id leaves that key out. A JSONException returns the
     * failure JSON instead, so a string is always produced.
     */
    private fun getSocialAuthJson(email: String?, id: String?, token: String?, provider: String): String {
        val userJson = JSONObject()
        val authJson = JSONObject()
        try {

            userJson.put(JsonKeys.EMAIL, email)
            userJson.put(JsonKeys.TOKEN, token)
            userJson.put(JsonKeys.ID, id)
            userJson.put(JsonKeys.PROVIDER, provider)
            userJson.put("gcm_reg_id", mGcmRegistrationId)
            authJson.put(JsonKeys.STATUS, "success")
            authJson.put("user", userJson)
            return authJson.toString()

        } catch (e: JSONException) {
            e.printStackTrace()
            return getSocialLoginFailedStatus(reactApplicationContext.getString(ReactStringResources.some_internal_error))
        }

    }

    /**
     * Logs out only when a Facebook access token is current.
     */
    private fun logOutFbIfLoggedIn() {
        if (AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut()
        }
    }

    @ReactMethod
    fun startGoogleLogin(cb: Callback) {
        NestLog.d(TAG, "onSignInClicked:")
        // Stored before launching, because the result arrives later through ActivityResultListener
        // under RC_SIGN_IN.
        googleLoginCallback = cb
        val signInIntent = mGoogleSignInClient.signInIntent
        val activity = currentActivity
        if (activity != null) {
            activity.startActivityForResult(signInIntent, RC_SIGN_IN)
        }
    }

    /**
     * getResult throws ApiException when sign-in did not complete, and that exception is turned
     * into a failed reply. Google is signed out after either reply.
     */
    private fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            val account = completedTask.getResult(ApiException::class.java)!!
            val email = account.email
            val id = account.id
            val token = account.idToken
            googleLoginCallback.invoke(getSocialAuthJson(email, id, token, "google_oauth2"))
        } catch (e: ApiException) {
            googleLoginCallback.invoke(getGoogleSignInError(e))

        }

        logOutGmailIfLoggedIn()

    }

    /**
     * A few status codes map to specific localized messages, and any other code falls back to the
     * some_internal_error message.
     */
    private fun getGoogleSignInError(e: ApiException): String {
        return when (e.statusCode) {
            12501 -> getSocialLoginFailedStatus(reactApplicationContext.getString(ReactStringResources.error_sign_in_cancalled))
            12500 -> getSocialLoginFailedStatus(reactApplicationContext.getString(ReactStringResources.error_sign_in_failed))
            7 -> getSocialLoginFailedStatus(reactApplicationContext.getString(ReactStringResources.error_network))
            5 -> getSocialLoginFailedStatus(reactApplicationContext.getString(ReactStringResources.error_invalid_accont))
            else -> getSocialLoginFailedStatus(reactApplicationContext.getString(ReactStringResources.some_internal_error))
        }

    }

    private fun logOutGmailIfLoggedIn() {
        // signOut returns a Task that is not awaited, so the reply may reach JavaScript before
        // sign-out finishes.
        mGoogleSignInClient.signOut()
    }

    private inner class ActivityResultListener : BaseActivityEventListener() {
        /**
         * Every activity result is passed to the Facebook callback manager, while the Google
         * handler runs only for RC_SIGN_IN. The intent may be null.
         */
        override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, intent: Intent?) {
            mCallBackManager.onActivityResult(requestCode, resultCode, intent)

            if (requestCode == RC_SIGN_IN) {
                val signInAccountTask = GoogleSignIn.getSignedInAccountFromIntent(intent)
                handleSignInResult(signInAccountTask)

            }
        }
    }

    @ReactMethod
    fun getGAClientId(cb: Callback) {
        try {
            val tracker = AppController.getInstance().getTracker(ZalmelorHelper.TrackerName.APP_TRACKER)
            // Reads the "&cid" field from the app tracker; any exception, including a missing
            // tracker, goes to the error form of the callback.
            cb.invoke(tracker.get("&cid"))
        } catch (e: Exception) {
            cb.invoke(e.toString(), null)
        }

    }

    @ReactMethod
    fun getAuthDetails(cb: Callback) {
        try {
            cb.invoke(CommonUtil.getAuthJson(reactApplicationContext).toString())
        } catch (e: Exception) {
            cb.invoke(e.toString(), null)
        }
    }

    @ReactMethod
    fun setUserRole(role: String) {
        SessionUtil.setUserRole(reactApplicationContext, role)
    }

    @ReactMethod
    fun getAppVersion(cb: Callback) {
        try {
            // Returns a fixed number rather than reading package info.
            cb.invoke(600420)
        } catch (e: Exception) {
            cb.invoke(e.toString(), null)
        }
    }

    @ReactMethod
    fun logOutUser(cb: Callback) {

        // Logging out needs a current activity; without one a toast is shown and cb is never
        // invoked.
        if (reactApplicationContext.currentActivity != null) {
            val instance = reactApplicationContext.currentActivity
            SessionUtil.logoutUser(instance!!, TAG, LogoutCallback(cb))
        } else {
            CommonUtil.showToast(reactApplicationContext, "Unaable to logout from app, CurrentActivity instance is null")
        }

    }

    private class LogoutCallback(private val cb: Callback) : OnLogoutSuccessFull {

        /**
         * Status 0 is reported to JavaScript as false, and any other value as true.
         */
        override fun onLogoutSuccessFull(status: Int) {
            if (status == 0)
                cb.invoke(false)
            else
                cb.invoke(true)
        }
    }

    companion object {

        private const val TAG = "AuthenticationModule"

        /**
         * Request code used to launch Google sign-in and to pick out its result in
         * ActivityResultListener.
         */
        private const val RC_SIGN_IN = 9001
        private const val READ_PUBLIC_PROFILE = "public_profile"
        private const val READ_EMAIL = "email"
    }
}
