/*
 * Keeps the signed-in user's session in one private SharedPreferences file and clears it on
 * logout. createLoginSession reads the server's session JSON into that file, sets the logged-in
 * flag, sends login analytics and, outside instant apps, schedules two background download jobs.
 * Most getters and setters open the same file for a single key; writes use apply(), and getters
 * fall back to defaults such as "" or "UserNotLoggedIn" for keys never written.
 * logoutUser(Activity, ...) sends a DELETE request and clears the file only when it succeeds,
 * while logoutUser() clears it locally at once.
 */
package com.zalmelor.customerapp.common.util

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.firebase.jobdispatcher.FirebaseJobDispatcher
import com.firebase.jobdispatcher.GooglePlayDriver
import com.firebase.jobdispatcher.JobService
import com.google.android.instantapps.InstantApps
import com.zalmelor.customerapp.common.R
import com.zalmelor.customerapp.common.constants.Constants
import com.zalmelor.customerapp.common.constants.IntentParseKeys
import com.zalmelor.customerapp.common.constants.JsonKeys
import com.zalmelor.customerapp.controller.AppController
import com.zalmelor.customerapp.common.interfaces.OnLogoutSuccessFull
import org.json.JSONException
import org.json.JSONObject
import java.util.HashMap
import java.util.Locale

/**
 * This class is responsible for getting and setting the shared preferences
 */
object SessionUtil {
    /**
     * Log tag used when the logout response is printed.
     */
    private val TAG = "SessionUtil"

    /**
     * Flag read by isLoggedIn. Only createLoginSession sets it to true, and both logout paths
     * remove it by clearing the file.
     */
    private val IS_LOGIN = "IsLoggedIn"
    /**
     * Holds the login roles as one comma-terminated string. getUserRoleArray splits it back into a
     * list.
     */
    private val MY_ROLES_ARRAY = "my_roles_array"
    private val KEY_IS_EXISTING_TENANT = "is_existing_tenant"
    private val KEY_IS_EXISTING_OWNER = "is_existing_owner"
    private val KEY_IS_NESTIE = "is_nestie"
    /**
     * Read by getPhoneConfirmedFromPref with a default of true rather than false.
     */
    private val PHONE_CONFIRMED_PREF_KEY = "phone_confirmed"
    private val USER_IMAGE_URL = "image_url"

    // Shared pref file name
    private val USER_SESSION_PREF = "user_login_pref"
    /**
     * Full name, written by createLoginSession only when non-empty and by
     * updateBasicProfileDetails as first and last name joined by a space.
     */
    private val NAME_PREF_KEY = "name"
    private val FNAME_PREF_KEY = "fname"
    private val LNAME_PREF_KEY = "lname"
    /**
     * Primary email key. When it is empty, getEmailFromPref fills it from EMAIL_NAME_PREF_KEY.
     */
    private val EMAIL_PREF_KEY = "emailKey"
    private val PHONE_PREF_KEY = "phone"
    /**
     * Auth token. logoutUser sends it both in the request body and in the X-AUTH-TOKEN header.
     */
    private val AUTH_CODE_PREF_KEY = "authKey"
    /**
     * Stored as the string form of an int id, so a missing id is kept as "0" rather than left
     * absent.
     */
    private val USERID_PREF_KEY = "user_id"
    private val ROLE_PREF_KEY = "role"
    private val EMAIL_NAME_PREF_KEY = "nameKey"
    private val BOOK_BED_PREF_KEY = "book_bed"
    private val PROFILE_ID_PREF_KEY = "profile_id"
    private val REFERRAL_CREDITS_AMOUNT_KEY = "credits_amount"
    /**
     * Reset to 0 on every login, whatever value an earlier session left.
     */
    private val REFERRAL_CREDITS_APPLIED_AMOUNT_KEY = "credit_amount_left"
    /**
     * Stored as a float because SharedPreferences has no double type.
     */
    private val MAX_APPLICABLE_CONFIG_KEY = "max_applicable_config"
    private val MY_REFERRAL_CODE = "my_referral_code"
    private val KEY_IS_INFLUENCER = "is_influencer"

    //Create session data or Getting information after login.
    fun createLoginSession(context: Context, jsonObject: JSONObject, loginMode: String) {
        // Only JSONException is caught here. getJSONObject and getString throw it when the session
        // object, email or auth token is missing. In that case the editor is dropped before
        // apply() runs, no key is written, and a toast is shown.
        try {
            // get the editor instance of shared preference
            val pref = context.getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE).edit()
            //get data from result
            val sessionData = jsonObject.getJSONObject(JsonKeys.SESSION_DATA_KEY)
            // Email and auth token are mandatory because getString throws without them. Every
            // other field uses an opt* call with a default.
            val email = sessionData.getString(JsonKeys.EMAIL)
            val authCode = sessionData.getString(JsonKeys.AUTH_TOKEN)
            val name = sessionData.optString(JsonKeys.NAME)
            // optInt returns 0 when the id is missing or not numeric, which produces the string
            // "0".
            val userId = sessionData.optInt(JsonKeys.ID).toString()
            val fName = sessionData.optString(JsonKeys.FIRST_NAME)
            val lName = sessionData.optString(JsonKeys.LAST_NAME)
            val phone = sessionData.optString(JsonKeys.PHONE)
            val canBookBed = sessionData.optBoolean(JsonKeys.CAN_BOOK_BED_FLAG)
            val profileId: String = sessionData.optString(JsonKeys.USER_PROFILE_ID, "")
            val referralCreditAmount = sessionData.optInt(JsonKeys.CREDIT_AMOUNT, 0)
            val maxApplicableConfig = sessionData.optDouble(JsonKeys.MAX_APPLICABLE_CONFIG, 0.0)
            val myReferralCode: String = sessionData.optString(JsonKeys.MY_REFERRAL_CODE, "")

            // Storing session data in pref
            pref.putString(AUTH_CODE_PREF_KEY, authCode)
            pref.putString(USERID_PREF_KEY, userId)
            pref.putString(EMAIL_PREF_KEY, email)
            // Name, first name, last name and phone are written only when non-empty. An empty
            // value leaves whatever the file already held for that key.
            if (!TextUtils.isEmpty(name)) {
                pref.putString(NAME_PREF_KEY, name)
            }
            if (!TextUtils.isEmpty(fName)) {
                pref.putString(FNAME_PREF_KEY, fName)
            }
            if (!TextUtils.isEmpty(lName)) {
                pref.putString(LNAME_PREF_KEY, lName)
            }
            if (!TextUtils.isEmpty(phone)) {
                pref.putString(PHONE_PREF_KEY, phone)
            }
            pref.putBoolean(BOOK_BED_PREF_KEY, canBookBed)
            pref.putString(PROFILE_ID_PREF_KEY, profileId)
            pref.putInt(REFERRAL_CREDITS_AMOUNT_KEY, referralCreditAmount)
            // The double is narrowed to float. A value like 0.1 is stored as the nearest float,
            // not the exact double.
            pref.putFloat(MAX_APPLICABLE_CONFIG_KEY, maxApplicableConfig.toFloat())
            // The applied-credits counter starts at 0 for each new session.
            pref.putInt(REFERRAL_CREDITS_APPLIED_AMOUNT_KEY, 0)
            pref.putString(MY_REFERRAL_CODE, myReferralCode)
            // Storing login value as TRUE
            pref.putBoolean(IS_LOGIN, true)
            // Role defaults to "tenant" when the server sends none.
            pref.putString(ROLE_PREF_KEY,
                    sessionData.optString(JsonKeys.KEY_ROLE, "tenant"))
            // optJSONArray returns null when the roles field is absent. The length then becomes 0,
            // the loop is skipped, and an empty string is stored.
            val roleArray = sessionData.optJSONArray(JsonKeys.KEY_DASH_BOARD_ROLES)
            var rolesArrayString = StringBuilder()
            val roleArrayLength = roleArray?.length() ?: 0
            // Each entry that CommonUtil.isNotNull accepts is appended with a trailing comma. For
            // example, ["tenant", "owner"] becomes "tenant,owner,".
            for (i in 0 until roleArrayLength) {
                if (CommonUtil.isNotNull(roleArray.optString(i))) {
                    // Locale.ENGLISH keeps the formatting independent of the device locale.
                    rolesArrayString = rolesArrayString.append(String.format(Locale.ENGLISH,
                            "%s,", roleArray.optString(i)))
                }
            }
            // Always written, even as "", so roles from an earlier session never survive a new
            // login.
            pref.putString(MY_ROLES_ARRAY, rolesArrayString.toString())
            pref.putBoolean(KEY_IS_EXISTING_TENANT,
                    sessionData.optBoolean(JsonKeys.IS_EXISTING_TENANT))
            pref.putBoolean(KEY_IS_EXISTING_OWNER,
                    sessionData.optBoolean(JsonKeys.IS_EXISTING_OWNER))
            pref.putBoolean(KEY_IS_NESTIE, sessionData.optBoolean(JsonKeys.IS_NESTIE))
            pref.putBoolean(PHONE_CONFIRMED_PREF_KEY,
                    sessionData.optBoolean(JsonKeys.PHONE_CONFIRMED))
            // The image URL is written only when non-empty, like the name fields above.
            val imageUrl = sessionData.optString(JsonKeys.PROFILE_IMAGE_URL)
            if (!TextUtils.isEmpty(imageUrl)) {
                pref.putString(USER_IMAGE_URL, imageUrl)
            }
            pref.putBoolean(KEY_IS_INFLUENCER,sessionData.optBoolean(JsonKeys.IS_INFLUNCER,false))
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background. Reads made later in this process through getSharedPreferences therefore
            // already see this session.
            pref.apply()
            //set user id for moengage and app flyer

            AppAnalyticsTracker.ANALYTICS_INSTANCE.setUserAttributeMoEngage(context)
            AppAnalyticsTracker.ANALYTICS_INSTANCE.setAppsFlyerCustomerId(context)
            // AppsFlyer login event payload: email, user id and the loginMode the caller passed
            // in.
            val params = HashMap<String, Any>()
            params["userEmail"] = email
            params[Constants.KEY_USER_ID] = userId
            params[Constants.KEY_LOGIN_TYPE] = loginMode

            AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(context,
                    AppAnalyticsTracker.TRACKER_TYPE_APPSFLYER, params,
                    "af_login")

            AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents(context,
                    Constants.EVENT_ACTION_LOGIN_SUCCESS,
                    Constants.TRACK_ACTION_LOGIN_SUCCESS)

            // Firebase event carrying a single true flag under the login-success key.
            val bundle = HashMap<String, Any>()
            bundle[Constants.TRACK_ACTION_LOGIN_SUCCESS] = true
            AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(context,
                    AppAnalyticsTracker.TRACKER_TYPE_FIREBASE,
                    bundle, Constants.EVENT_ACTION_LOGIN_SUCCESS)
            // Download jobs are scheduled only in the installed app, never when running as an
            // instant app.
            if (!InstantApps.isInstantApp(context)) {
                // Firebase JobDispatcher backed by the Google Play driver. Both jobs below run the
                // same service class.
                val dispatcher = FirebaseJobDispatcher(GooglePlayDriver(context))
                val myExtrasBundle = Bundle()
                myExtrasBundle.putInt(IntentParseKeys.SHORTLIST_SERVICE_EVENT_TYPE,
                        Constants.DOWNLOAD_SCHEDULE_VISITS)
                // The service class is loaded by name and cast to Class<JobService> for
                // setService.
                val jobClass = Class.forName(Constants.NAME_SHORTLIST_DOWNLOAD_SERVICE) as
                        Class<JobService>
                // First job: tagged Constants.TAG_SHORTLIST_SERVICE_JOB, with the extras selecting
                // the scheduled-visits download.
                val visitsDownloadJob = dispatcher.newJobBuilder()
                        .setService(jobClass)
                        .setTag(Constants.TAG_SHORTLIST_SERVICE_JOB)
                        .setExtras(myExtrasBundle)
                        .build()
                dispatcher.a(visitsDownloadJob)
                // The same Bundle is given the wishlist event type for the second job, which uses
                // its own tag.
                myExtrasBundle.putInt(IntentParseKeys.SHORTLIST_SERVICE_EVENT_TYPE,
                        Constants.DOWNLOAD_WISHLIST)
                val wishlistDownloadJob = dispatcher.newJobBuilder()
                        .setService(jobClass)
                        .setTag("ShortlistDownloadService1")
                        .setExtras(myExtrasBundle)
                        .build()
                dispatcher.a(wishlistDownloadJob)
            }
        } catch (e: JSONException) {
            // Reached only on the JSON failure path. The stack trace is printed and the user sees
            // a generic error toast.
            e.printStackTrace()
            CommonUtil.showToast(context, R.string.something_went_wrong)
        }
    }

    //Get first name information from shared preference.
    fun getFirstName(context: Context): String {
        // get the shared preference instance
        val pref = context.getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE)
        // Returns "" unless CommonUtil.isNotNull accepts the stored value.
        val firstName = pref.getString(FNAME_PREF_KEY, "")
        return if (CommonUtil.isNotNull(firstName)) firstName as String else ""
    }

    /**
     * Same lookup as getFirstName, for the last-name key.
     */
    fun getLastName(context: Context): String {
        // get the shared preference instance
        val pref = context.getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE)
        val lastName = pref.getString(LNAME_PREF_KEY, "")
        return if (CommonUtil.isNotNull(lastName)) lastName as String else ""
    }

    fun getEmailFromPref(context: Context): String {
        // get the shared preference instance
        val pref = context.getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE)
        // When the email key is empty, the value is copied from EMAIL_NAME_PREF_KEY and written
        // back. Later reads then hit the primary key directly. If both keys are empty, "" is
        // stored and returned.
        var email = pref.getString(EMAIL_PREF_KEY, "")
        if (!CommonUtil.isNotNull(email)) {
            email = getEmailNamePref(context)
            setEmail(context, email)
        }
        return email as String
    }

    /**
     * Read only as the fallback source in getEmailFromPref. Returns "" when never written.
     */
    fun getEmailNamePref(context: Context): String {
        // get the shared preference instance
        val pref = context.getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE)
        return pref.getString(EMAIL_NAME_PREF_KEY, "") as String
    }

    fun setEmail(context: Context, email: String) {
        val pref = context.getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE).edit()
        pref.putString(EMAIL_PREF_KEY, email)
        pref.apply()
    }

    fun setFirstName(context: Context, value: String) {
        val pref = context.getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE).edit()
        pref.putString(FNAME_PREF_KEY, value)
        pref.apply()
    }

    fun setLastName(context: Context, value: String) {
        val pref = context.getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE).edit()
        pref.putString(LNAME_PREF_KEY, value)
        pref.apply()
    }

    fun setPhone(context: Context, value: String) {
        val pref = context.getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE).edit()
        pref.putString(PHONE_PREF_KEY, value)
        pref.apply()
    }

    /**
     * Returns "" unless CommonUtil.isNotNull accepts the stored phone.
     */
    fun getPhoneFromPref(context: Context): String {
        // get the shared preference instance
        val pref = context.getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE)
        val phone = pref.getString(PHONE_PREF_KEY, "")
        return if (CommonUtil.isNotNull(phone)) phone as String else ""
    }

    /**
     * Returns "" when no name was stored. Unlike getFirstName, no CommonUtil.isNotNull check is
     * applied.
     */
    fun getFullNameFromPref(context: Context): String {
        val pref = context.getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE)
        return pref.getString(NAME_PREF_KEY, "") as String
    }

    /**
     * Returns "" once the session has been cleared by either logout.
     */
    fun getAuthCodeFromPref(context: Context): String {
        // get the shared preference instance
        val pref = context.getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE)
        return pref.getString(AUTH_CODE_PREF_KEY, "") as String
    }

    /**
     * false both before the first login and after either logout clears the file.
     */
    fun isLoggedIn(context: Context): Boolean {
        val prefs = context.getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE)
        return prefs.getBoolean(IS_LOGIN, false)
    }

    /**
     * Writes all four keys in one edit. For example, fname "A" and lname "B" store the full name
     * "A B", while an empty lname leaves a trailing space, "A ".
     */
    fun updateBasicProfileDetails(context: Context, fname: String, lname: String, phone: String) {
        val fullName = "$fname $lname"
        // get the shared preference instance
        val pref = context.getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE).edit()
        // storing first and second name in pref
        pref.putString(NAME_PREF_KEY, fullName)
        pref.putString(FNAME_PREF_KEY, fname)
        pref.putString(LNAME_PREF_KEY, lname)
        pref.putString(PHONE_PREF_KEY, phone)
        pref.apply()
    }

    /**
     * "UserNotLoggedIn" is returned when no id is stored, so callers can tell a missing session
     * from the "0" stored for a missing server id.
     */
    fun getUserId(context: Context): String {
        // get the shared preference instance
        val pref = context.getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE)
        return pref.getString(USERID_PREF_KEY, "UserNotLoggedIn") as String
    }

    fun getUserRole(context: Context): String {
        // get the shared preference instance
        val pref = context.getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE)
        return pref.getString(ROLE_PREF_KEY, "") as String
    }

    fun setUserRole(context: Context, roleType: String) {
        // get the shared preference instance
        val pref = context.getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE).edit()
        pref.putString(ROLE_PREF_KEY, roleType)
        pref.apply()
    }

    /**
     * Expects the same comma-terminated format that createLoginSession builds, since
     * getUserRoleArray splits on commas.
     */
    fun setUserRoleArray(context: Context, userRoleArray: String) {
        // get the shared preference instance
        val pref = context.getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE).edit()
        pref.putString(MY_ROLES_ARRAY, userRoleArray)
        pref.apply()
    }

    fun setExistingTenant(context: Context, isExistingTenant: Boolean) {
        // get the shared preference instance
        val pref = context.getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE).edit()
        pref.putBoolean(KEY_IS_EXISTING_TENANT, isExistingTenant)
        pref.apply()
    }

    fun setExistingOwner(context: Context, isExistingOwner: Boolean) {
        // get the shared preference instance
        val pref = context.getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE).edit()
        pref.putBoolean(KEY_IS_EXISTING_OWNER, isExistingOwner)
        pref.apply()
    }

    fun setIsNestie(context: Context, isNestie: Boolean) {
        // get the shared preference instance
        val pref = context.getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE).edit()
        pref.putBoolean(KEY_IS_NESTIE, isNestie)
        pref.apply()
    }

    fun setPhoneConfirmed(context: Context, isPhoneConfirmed: Boolean) {
        // get the shared preference instance
        val pref = context.getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE).edit()
        pref.putBoolean(PHONE_CONFIRMED_PREF_KEY, isPhoneConfirmed)
        pref.apply()
    }

    fun setIsInfluencer(context: Context, isInfluencer: Boolean) {
        // get the shared preference instance
        val pref = context.getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE).edit()
        pref.putBoolean(KEY_IS_INFLUENCER, isInfluencer)
        pref.apply()
    }

    fun setUserId(context: Context, userId: String) {
        val pref = context.getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE).edit()
        pref.putString(USERID_PREF_KEY, userId)
        pref.apply()
    }

    /**
     * Sends the logout request and clears the session shared preference on success
     * @param context context instance
     * @param tag tag of the request in the request queue
     */
    fun logoutUser(context: Activity, tag: String, onLogoutSuccessFull: OnLogoutSuccessFull? = null) {
        // The device registration id lives in a separate preferences file, so clearing the session
        // file on logout leaves it in place.
        val pref = context.getSharedPreferences(
                Constants.DEVICE_REG_ID_PREF, Context.MODE_PRIVATE)
        // null when no id was saved. JSONObject.put with a null value removes the key, so the body
        // then carries no registration id.
        val registrationId = pref.getString(Constants.DEVICE_REG_ID_PREF_KEY, null)
        val dataObject = JSONObject()
        val jsonuser = JSONObject()
        NestLog.i("login reg_id", registrationId)
        // Email and token are read before any request is queued, while the session still exists.
        val emailFromPref = SessionUtil.getEmailFromPref(context)
        val authCodeFromPref = SessionUtil.getAuthCodeFromPref(context)
        try {
            // input data in json
            dataObject.put(JsonKeys.EMAIL, emailFromPref)
            dataObject.put(JsonKeys.GCM_REGISTRATION_ID, registrationId)

            jsonuser.put(JsonKeys.USER, dataObject)
            jsonuser.put(JsonKeys.AUTH_TOKEN, authCodeFromPref)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // Logout Url
        val logoutUrl = String.format(RequestURL.LOGOUT_URL, Uri.encode(emailFromPref), Uri.encode(registrationId))

        // The dialog belongs to the activity passed in and is dismissed in both the success and error
        // paths.
        val mProgressDialog = ProgressDialog(context)
        // The dialog shows until the request reaches either the success or the error listener.
        mProgressDialog.setMessage(context.getString(R.string.signing_out))
        mProgressDialog.show()
        // DELETE request carrying jsonuser as its body. The listeners below run on the main thread
        // as Volley callbacks.
        val logoutRequest = object : JsonObjectRequest(Request.Method.DELETE, logoutUrl, jsonuser, Response.Listener<JSONObject> {
            val bundle = HashMap<String, Any>()
            // Success path: dismiss the dialog, send logout analytics, then clear the session.
            mProgressDialog.dismiss()
            AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents(context, "Clicked Login",
                    Constants.EVENT_ACTION_LOGOUT)
            AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(context,
                    AppAnalyticsTracker.TRACKER_TYPE_FIREBASE, bundle, Constants.EVENT_ACTION_LOGOUT)
            NestLog.i(TAG, it.toString())
            // get the shared preference instance
            //Clear Session Data
            val pref = context.getSharedPreferences(SessionUtil.USER_SESSION_PREF,
                    Context.MODE_PRIVATE).edit()
            // clear() removes every key in the session file. After it, isLoggedIn returns false
            // and getUserId returns "UserNotLoggedIn".
            pref.clear()
            pref.apply()

            // The analytics user is reset only after the session keys are gone.
            AppAnalyticsTracker.ANALYTICS_INSTANCE.logoutMoEngageUser(context)
            //set app flyer custom id
            AppAnalyticsTracker.ANALYTICS_INSTANCE.setAppsFlyerCustomerId(context)
            // The optional callback hears LOGOUT_SUCCESSFULL only after the session has been
            // cleared.
            if (onLogoutSuccessFull != null) {
                onLogoutSuccessFull.onLogoutSuccessFull(OnLogoutSuccessFull.LOGOUT_SUCCESSFULL)
            }
        }, object : BaseErrorResponseListener(context) {
            // Error path: the session file is left untouched, so the user stays logged in locally,
            // and the callback receives LOGOUT_UNSUCCESSFULL.
            override fun onErrorResponse(volleyError: VolleyError) {
                mProgressDialog.dismiss()
                super.onErrorResponse(volleyError)
                volleyError.printStackTrace()
                if (onLogoutSuccessFull != null) {
                    onLogoutSuccessFull.onLogoutSuccessFull(OnLogoutSuccessFull.LOGOUT_UNSUCCESSFULL)
                }
            }
        }) {
            // The header token is read when Volley builds the request. That happens before the
            // success listener clears the session, so the old token is still present.
            override fun getHeaders(): HashMap<String, String> {
                val headers = HashMap<String, String>()
                headers["X-AUTH-TOKEN"] =
                        SessionUtil.getAuthCodeFromPref(context)
                return headers
            }
        }

        // The retry policy is applied to the request before it is added to the queue under the
        // caller's tag.
        val volleyManager = VolleyRequestManager.getInstance()
        // Set retry policy for Volley
        volleyManager.setRetryPolicy(logoutRequest)

        // Adding request to request queue
        VolleyRequestManager.getInstance().addToRequestQueue(logoutRequest, tag,
                context)
    }

    /**
     * Clears the session stored on this device, without a request: for a token the server has
     * already refused.
     */
    fun logoutUser() {
        // Uses the application instance, so it works without an Activity. It sends no request,
        // records no analytics and invokes no callback.
        val pref = AppController.getInstance().getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE).edit()
        pref.clear()
        pref.apply()
    }

    /**
     * false when never written, including after logout.
     */
    fun isNestie(context: Context): Boolean {
        val prefs = context.getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE)
        return prefs.getBoolean(KEY_IS_NESTIE, false)
    }

    /**
     * The roles stored at login ("tenant,owner," is stored for ["tenant", "owner"]).
     */
    fun getUserRoleArray(context: Context): ArrayList<String> {
        val prefs = context.getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE)
        // Splitting "tenant,owner," gives ["tenant", "owner", ""], and the filter drops the
        // trailing empty piece. A stored "" yields an empty list.
        return ArrayList((prefs.getString(MY_ROLES_ARRAY, "") as String).split(",").filter { it.isNotEmpty() })
    }

    /**
     * false when never written, including after logout.
     */
    fun isExistingOwner(context: Context): Boolean {
        val prefs = context.getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE)
        return prefs.getBoolean(KEY_IS_EXISTING_OWNER, false)
    }

    /**
     * Because the default is true, a cleared session reports the phone as confirmed.
     */
    fun getPhoneConfirmedFromPref(context: Context): Boolean {
        val prefs = context.getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE)
        // True when never written, as in SessionManager.
        return prefs.getBoolean(PHONE_CONFIRMED_PREF_KEY, true)
    }

    fun getUserImageUrl(context: Context): String {
        val prefs = context.getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE)
        // Returns "" when no URL was stored or after setUserImageUrl(null).
        return prefs.getString(USER_IMAGE_URL, "") as String
    }

    /**
     * Per SharedPreferences, putting null removes the key, so a null url makes getUserImageUrl
     * return "".
     */
    fun setUserImageUrl(context: Context, url: String?) {
        val pref = context.getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE).edit()
        pref.putString(USER_IMAGE_URL, url)
        pref.apply()
    }
}
