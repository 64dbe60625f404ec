/*
 * Acts as the launch screen: on each resume it points the request domain at a fixed host, builds
 * the home screen URL and fetches it through the shared Volley queue, then routes to an update
 * dialog, the home screen or the how-it-works screen. The response fills the upgrade flags, the
 * experiment and city preferences, and the search bar title and image URL that launchHomeScreen
 * forwards as extras. mRequest and mIsActivityVisible tie the call to the lifecycle: onPause
 * cancels and clears the request and marks the screen hidden so a late response does not navigate,
 * and onResume starts a new one.
 */
package com.zalmelor.customerapp.splash.activity

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout

import com.android.volley.DefaultRetryPolicy
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.google.android.instantapps.InstantApps
import com.zalmelor.customerapp.common.activities.BaseActivity
import com.zalmelor.customerapp.common.constants.CityBoundsAndLimit
import com.zalmelor.customerapp.common.constants.JsonKeys
import com.zalmelor.customerapp.common.customclass.JsonResponseListener
import com.zalmelor.customerapp.common.util.AppRate
import com.zalmelor.customerapp.common.util.CommonUtil
import com.zalmelor.customerapp.common.util.ErrorResponseListener
import com.zalmelor.customerapp.common.util.NestLog
import com.zalmelor.customerapp.common.util.RequestURL
import com.zalmelor.customerapp.common.util.SessionUtil
import com.zalmelor.customerapp.controller.AppController
import com.zalmelor.customerapp.splash.AppUpdateShowDialog
import com.zalmelor.customerapp.splash.R

import java.net.URI
import java.net.URISyntaxException
import java.net.URLEncoder
import java.util.Locale

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class SplashScreenActivity : BaseActivity(), View.OnClickListener {

    private val TAG = SplashScreenActivity::class.java.simpleName
    /**
     * Null means no request is built yet; onPause, onDestroy and the custom URL handler reset it
     * so the next getDataFromServer builds one from the current URL.
     */
    private var mRequest: JsonObjectRequest? = null
    /**
     * Holds the no-internet alert so tryConnectingToServer can skip showing a second copy while
     * one is already visible.
     */
    private var mDialog: androidx.appcompat.app.c? = null
    /**
     * Set in onResume and cleared in onPause; the success callback reads it to decide whether it
     * may navigate.
     */
    private var mIsActivityVisible: Boolean = false
    /**
     * Both upgrade flags stay false until a successful response sets them, so the error path
     * routes as if no update were required.
     */
    private var mAppUpgradeFlag: Boolean = false
    private var mForceAppUpgradeFlag: Boolean = false
    /**
     * Kept as fields so onStop and onDestroy can dismiss whichever update dialog is still showing.
     */
    private var mUpdateAppDialog: androidx.appcompat.app.c? = null
    private var mForceUpdateAppDialog: androidx.appcompat.app.c? = null
    /**
     * Filled from the first search bar entry of the response and passed as extras by
     * launchHomeScreen; both stay null when the array is absent or empty.
     */
    private var searchBarTitle: String? = null
    private var searchBarImageUrl: String? = null

    /**
     * Function is used compare and update the app version code.
     */
    private fun checkAppUpdated() {
        NestLog.d(TAG, "checkAppUpdated")
        val curVersion = AppRate.getCurrentVersion(this)
        // Runs once per change of the stored value: the stored value is then set to 600420, so
        // later launches skip the clearing.
        if (600420 != curVersion) {
            val settings = getSharedPreferences("common_dialog", Context.MODE_PRIVATE)
            // Wipes every key in the "common_dialog" file, not just selected entries.
            settings.edit().clear().apply()
            AppRate.setCurrentVersion(this, 600420)
        }
    }

    private fun clearStoredPreference() {
        val clearPreference = getApplicationContext().getSharedPreferences("clearPrefs", Context.MODE_PRIVATE)
        // The flag lives in a separate "clearPrefs" file, so wiping "HOUSE_APP" does not erase the
        // flag itself and the wipe happens only on the first launch where it is unset.
        if (!clearPreference.getBoolean(KEY_CLEAR_PREF_FLAG, false)) {
            val editor = getApplicationContext().getSharedPreferences("HOUSE_APP", Context.MODE_PRIVATE).edit()
            editor.clear()
            editor.apply()

            val clearEditor = getApplicationContext().getSharedPreferences("clearPrefs", Context.MODE_PRIVATE).edit()
            clearEditor.putBoolean(KEY_CLEAR_PREF_FLAG, true)
            clearEditor.apply()
        }
    }

    /**
     * Method to display alert dialog for no internet
     */
    private fun displayNoInternetAlert(message: String) {
        // The alert offers two exits: OK closes the splash screen, Retry repeats the whole network
        // check and request.
        val builder = androidx.appcompat.app.c.a_2(this)
                .h(message)
                .b(false)
                .setPositiveButton(R.string.dialog_ok) { dialog, _ ->
                    dialog.dismiss()
                    finish()
                }
                .setNegativeButton(R.string.dialog_retry) { dialog, _ ->
                    dialog.dismiss()
                    // Retry goes through tryConnectingToServer, so with the network still down the
                    // alert is shown again rather than a request being sent.
                    tryConnectingToServer()
                }

        // Stored in mDialog so a repeated tryConnectingToServer call does not stack a second
        // alert.
        mDialog = builder.create()
        mDialog!!.show()
    }

    /**
     * Requests the home screen data and reads the update flags, experiments, cities and search bar data
     */
    private fun getDataFromServer(url: String) {

        NestLog.d(TAG, "getDataFromServer($url)")
        // The request is built once and reused until it is cleared. Later calls (retry) queue
        // that same object again, so the url argument only counts when the request is built.
        if (mRequest == null) {

            mRequest = JsonObjectRequest(url, null,
                    object : JsonResponseListener(this@SplashScreenActivity, url) {
                        override fun onResponse(response: JSONObject) {
                            // The base listener runs first, before any of the response is read.
                            super.onResponse(response)
                            NestLog.i(TAG, response.toString())
                            // optBoolean yields false when a key is missing, so an incomplete
                            // response never triggers an update dialog.
                            mAppUpgradeFlag = response.optBoolean(JsonKeys.SPLASH_UPDATE_REQ)
                            mForceAppUpgradeFlag = response.optBoolean(JsonKeys.SPLASH_FORCE_UPDATE_REQ)
                            val splashExperiments = response.optJSONObject("experiments")
                            // A missing "experiments" object passes null, which
                            // saveExperimentInPref ignores.
                            saveExperimentInPref(splashExperiments)
                            var cityBounds: JSONArray?
                            try {
                                // getJSONArray throws when the cities key is absent; the catch
                                // then leaves the stored city JSON unchanged and processing
                                // continues.
                                cityBounds = response.getJSONArray(JsonKeys.SPLASH_CITIES)
                                CityBoundsAndLimit.putCityJson(this@SplashScreenActivity, cityBounds.toString())
                            } catch (e: JSONException) {
                                e.printStackTrace()

                            }
                            try {
                                val searchBarData = response.optJSONArray(JsonKeys.SPLASH_SEARCH_BAR)
                                var searchBarDataValue: JSONObject? = null
                                // Only the first entry of the search bar array is used; an absent
                                // or empty array leaves the previous title and image URL as they
                                // were.
                                if (searchBarData != null && searchBarData.length() > 0) {
                                    searchBarDataValue = searchBarData.getJSONObject(0)
                                }
                                if (searchBarDataValue != null) {
                                    searchBarImageUrl = searchBarDataValue.optString(JsonKeys.SPLASH_SEARCH_BAR_IMAGE_URL)
                                    searchBarTitle = searchBarDataValue.optString(JsonKeys.SPLASH_SEARCH_BAR_TITLE)
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }

                            // A response that arrives after onPause still saves its data but does
                            // not navigate; onResume then sends a new request.
                            if (!mIsActivityVisible) {
                                NestLog.d(TAG, "Activity is not visible. skip launching next activity")
                                return
                            }
                            startNextActivity()

                        }
                    },
                    object : ErrorResponseListener(this@SplashScreenActivity) {
                        override fun onErrorResponse(error: VolleyError) {
                            // Only a 503 whose JSON body has a non-empty DATA_INFO message is
                            // handled specially; every other failure, including one with no
                            // network response, falls through to routing.
                            if (error.networkResponse != null) {
                                error.printStackTrace()
                                val response = error.networkResponse
                                when (response.statusCode) {
                                    503 -> try {
                                        val jsonString = String(response.data, Charsets.UTF_8)
                                        val obj = JSONObject(jsonString)
                                        if (obj.has(JsonKeys.DATA_INFO)) {
                                            val message = obj.optString(JsonKeys.DATA_INFO)
                                            if (!TextUtils.isEmpty(message)) {
                                                showMaintenanceDialog(message)
                                                // Returning here skips both the base error handling
                                                // and startNextActivity, so the maintenance dialog
                                                // is the only way off this screen.
                                                return
                                            }
                                        }
                                    } catch (e: JSONException) {
                                        e.printStackTrace()
                                    }

                                }
                            }
                            // Unlike the success path, this routes without checking
                            // mIsActivityVisible.
                            super.onErrorResponse(error)
                            startNextActivity()
                        }
                    })
        }
        // 2000 ms timeout with one retry; with a backoff multiplier of 1 Volley doubles the
        // timeout, so the retry waits 4000 ms, about 6 seconds in the worst case.
        mRequest?.retryPolicy = DefaultRetryPolicy(2000, 1, 1f)
        mRequest?.setShouldCache(true)
        // Called on each getDataFromServer call, so a reused request object is queued again.
        AppController.getInstance().addToRequestQueue(mRequest)
    }

    private fun launchHowItWorks() {
        // Finishing after the launch keeps the splash screen out of the back stack; the same holds
        // for launchHomeScreen.
        val intent = Intent("com.zalmelor.customerapp.HOW_IT_WORKS")
        startActivity(intent)
        finish()
    }

    private fun launchHomeScreen() {
        // An implicit action restricted to this app's own package by setPackage, so no other app
        // can receive it.
        val intent = Intent().setAction("com.zalmelor.customerapp.REACT_PAGE")
        intent.setPackage("com.zalmelor.customerapp")
        intent.putExtra("title", searchBarTitle)
        intent.putExtra("image_url", searchBarImageUrl)
        startActivity(intent)
        finish()
    }


    override fun getScreenName(): String {
        return SplashScreenActivity::class.java.simpleName
    }

    override fun onClick(view: View) {
        var hostName: String? = null
        when (view.id) {
            R.id.staging_url_tv -> {
                val urlEditText = findViewById<EditText>(R.id.url_editText)
                urlEditText.setText(RequestURL.DOMAIN_STAGING)
                // Moves the cursor to the end of the filled-in staging domain.
                findViewById<EditText>(R.id.url_editText).setSelection(RequestURL.DOMAIN_STAGING.length)
                CommonUtil.hideSoftKeyboard(this)
            }
            R.id.custom_url_tv -> {
                var url: String = findViewById<EditText>(R.id.url_editText).text.toString()
                // A trailing slash is appended to any non-empty input, so the stored domain always
                // ends in "/".
                if (url.isNotEmpty() && !url.endsWith("/")) url += "/"
                CommonUtil.hideSoftKeyboard(this)
                if (TextUtils.isEmpty(url)) {
                    findViewById<EditText>(R.id.url_editText).error = getString(R.string.error_enter_text)
                    CommonUtil.hideSoftKeyboard(this)
                    return
                }
                try {
                    val uri = URI(url)
                    // A string without a scheme, such as a bare host name plus "/", parses as a
                    // relative URI whose host is null, so it lands in the invalid URL branch.
                    hostName = uri.host
                } catch (e: URISyntaxException) {
                    e.printStackTrace()
                }

                if (hostName != null) {
                    if (hostName.startsWith("www.")) {
                        hostName = hostName.substring(4)
                    }
                    // The production host is refused here and nothing is saved or changed.
                    if (RequestURL.HOST_PRODUCTION == hostName) {
                        CommonUtil.showSnackBar(this, getString(R.string.error_block_production_url))
                        return
                    }

                    val sharedPref = getSharedPreferences("custom_url", Context.MODE_PRIVATE)
                    val editor = sharedPref.edit()
                    editor.putString("key_custom_url", url)
                    editor.apply()

                    // The new domain takes effect only for a rebuilt request, so the old request
                    // is cancelled and cleared before reconnecting.
                    RequestURL.domainRequestURL = url
                    mRequest?.cancel()
                    mRequest = null
                    tryConnectingToServer()
                    return
                } else {
                    // Reached for both unparsable input and input without a host.
                    CommonUtil.showSnackBar(this, getString(R.string.error_response_invalid_url_code_400))
                }
                CommonUtil.hideSoftKeyboard(this)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NestLog.d(TAG, "onCreate()")

        setContentView(R.layout.activity_splashscreen)

        (findViewById<Button>(R.id.staging_url_tv)).setOnClickListener(this)
        findViewById<Button>(R.id.custom_url_tv).setOnClickListener(this)

        // These run before the first request is sent in onResume, so stale preferences are cleared
        // before the response writes new ones.
        checkAppUpdated()
        clearStoredPreference()
    }

    override fun onPause() {
        super.onPause()
        NestLog.d(TAG, "onPause()")
        mIsActivityVisible = false
        // Clearing the reference makes onResume build a new request instead of queuing the
        // cancelled one.
        mRequest?.cancel()
        mRequest = null
    }

    override fun onResume() {
        super.onResume()
        mIsActivityVisible = true
        NestLog.d(TAG, "onResume()")
        // Runs on every resume, so coming back to this screen always fetches again.
        showHideUrlLayout()
    }

    private fun showHideUrlLayout() {
        findViewById<RelativeLayout>(R.id.custom_url_layout).visibility = View.GONE
        // Overwrites any custom domain chosen earlier, including one saved by the custom URL
        // handler.
        RequestURL.domainRequestURL = "https://www.rentals.example/"
        tryConnectingToServer()
    }

    override fun onStop() {
        super.onStop()
        NestLog.d(TAG, "onStop()")
        // Update dialogs are dismissed on stop so they are not left attached to a hidden activity.
        if (mUpdateAppDialog != null) {
            if (mUpdateAppDialog!!.isShowing) {
                mUpdateAppDialog!!.dismiss()
            }
        }

        if (mForceUpdateAppDialog != null) {
            if (mForceUpdateAppDialog!!.isShowing) {
                mForceUpdateAppDialog!!.dismiss()
            }
        }
    }

    override fun onDestroy() {
        NestLog.d(TAG, "onDestroy()")
        // The request may still be queued in the app-wide queue, so it is cancelled here before
        // the reference is dropped.
        if (mRequest != null) {
            mRequest!!.cancel()
        }

        if (mUpdateAppDialog != null) {
            if (mUpdateAppDialog!!.isShowing) {
                mUpdateAppDialog!!.dismiss()
            }
        }

        if (mForceUpdateAppDialog != null) {
            if (mForceUpdateAppDialog!!.isShowing) {
                mForceUpdateAppDialog!!.dismiss()
            }
        }

        mRequest = null
        super.onDestroy()
    }

    /**
     * Requests the home screen data when the network is available,
     * otherwise shows the no internet alert.
     */
    private fun tryConnectingToServer() {
        NestLog.d(TAG, "tryConnectingToServer()")
        // Without network nothing is queued; only the alert is shown.
        if (CommonUtil.isNetworkAvailable(this)) {
            val url = RequestURL.HOME_SCREEN_URL
            val city = CityBoundsAndLimit.getCity(this)
            NestLog.d(TAG, "current city = $city")
            // Fills the format placeholders of HOME_SCREEN_URL with, in order, 600420, the stored
            // city and the URL-encoded e-mail from the session, with English locale formatting.
            val inputUrl = String.format(Locale.ENGLISH, url, 600420, city, URLEncoder.encode(SessionUtil.getEmailFromPref(this), "UTF-8"))
            // URLEncoder already turns spaces in the e-mail into "+", so this covers spaces from
            // the city or the template; a city of "New Delhi" is sent as "New+Delhi".
            val modifiedUrl = inputUrl.replace(" ".toRegex(), "+")

            getDataFromServer(modifiedUrl)
        } else {
            val message = resources.getString(R.string.msg_no_internet)
            // An alert that is still showing is left alone, so repeated resumes or retries never
            // stack alerts.
            if (mDialog != null) {
                if (mDialog!!.isShowing) {
                    return
                }
            }
            displayNoInternetAlert(message)
        }
    }

    /**
     * Method gets experiment object from response and store in key value pair in SharedPreference
     */
    private fun saveExperimentInPref(experimentsDataJson: JSONObject?) {
        if (experimentsDataJson != null) {
            // Each top-level key is copied as a string into the "experiment" file; existing keys
            // not in the response are kept, and keys sent again are overwritten.
            val iterator = experimentsDataJson.keys()
            val preferences = getSharedPreferences("experiment", Context.MODE_PRIVATE)
            val editor = preferences.edit()
            while (iterator.hasNext()) {
                val keyName = iterator.next() as String
                // optString turns numbers and booleans into their text form, so every stored value
                // is a string.
                val value = experimentsDataJson.optString(keyName)
                NestLog.d(TAG, "keyName = $keyName value = $value")
                editor.putString(keyName, value)
            }
            editor.apply()
        }
    }

    private fun startNextActivity() {
        // Order matters: a forced update wins, then an optional update the user has not postponed,
        // then instant-app mode, then the returning-user checks. With both flags true the forced
        // dialog shows even if the optional one was postponed.
        if (mAppUpgradeFlag && mForceAppUpgradeFlag) {
            showForceUpdateDialog()
        } else if (mAppUpgradeFlag && AppUpdateShowDialog.getShowUpdateDialogFlag(this)) {
            showUpdateDialog()
        } else if (InstantApps.isInstantApp(this)) {
            launchHomeScreen()
        } else {
            // Existing owners who are not also tenants go straight to the home screen; everyone
            // else depends on the launch count.
            if (SessionUtil.isExistingOwner(this) && !SessionUtil.isExistingTenant(this)) {
                NestLog.d(TAG, "logged user " + SessionUtil.getHouseIdFromPref(this))
                launchHomeScreen()
            } else {
                // A count above zero means the app has launched before, so the how-it-works screen
                // is only shown while the count is zero.
                val addLaunchCount = AppRate.getlaunchcount(this)
                if (addLaunchCount > 0) {
                    NestLog.d(TAG, "getLaunchCount is > 0")
                    launchHomeScreen()
                } else {
                    launchHowItWorks()
                }
            }
        }
    }

    private fun showUpdateDialog() {
        val appPackageName = packageName
        // A new dialog is created on each call, replacing the reference to any earlier one.
        mUpdateAppDialog = androidx.appcompat.app.c.a_2(this).create()
        if (!mUpdateAppDialog!!.isShowing) {
            mUpdateAppDialog!!.m(getString(R.string.splash_update_app_msg))
            mUpdateAppDialog!!.setTitle(getString(R.string.splash_update_app_head))
            mUpdateAppDialog!!.setCanceledOnTouchOutside(false)
            mUpdateAppDialog!!.l(DialogInterface.BUTTON_POSITIVE, getString(R.string.splash_upgrade)) { _, _ ->
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
                } catch (e: ActivityNotFoundException) {
                    startActivity(Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")))
                }
            }
            // "Later" records the postponement and re-runs startNextActivity; whether the update
            // branch is skipped then depends on what getShowUpdateDialogFlag returns after
            // saveAppUpdateLater.
            mUpdateAppDialog!!.l(DialogInterface.BUTTON_NEUTRAL, getString(R.string.splash_later)) { dialog, _ ->
                dialog.dismiss()
                AppUpdateShowDialog.saveAppUpdateLater(this)
                startNextActivity()
            }
            // Cancelling, for example with the back button, acts exactly like "Later".
            mUpdateAppDialog!!.setOnCancelListener {
                AppUpdateShowDialog.saveAppUpdateLater(this)
                startNextActivity()
            }
            mUpdateAppDialog!!.show()
        }
    }

    private fun showForceUpdateDialog() {
        val appPackageName = packageName
        // Created once and reused, so the isShowing check prevents showing it twice.
        if (mForceUpdateAppDialog == null) {
            mForceUpdateAppDialog = androidx.appcompat.app.c.a_2(this).create()
        }
        if (!mForceUpdateAppDialog!!.isShowing) {
            mForceUpdateAppDialog!!.m(getString(R.string.splash_force_update_app_msg))
            mForceUpdateAppDialog!!.setTitle(getString(R.string.splash_update_app_head))
            mForceUpdateAppDialog!!.l(DialogInterface.BUTTON_POSITIVE, getString(R.string.splash_upgrade)) { _, _ ->
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
                } catch (e: ActivityNotFoundException) {
                    startActivity(Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")))
                }
            }
            // Neither declining nor cancelling lets the user continue: both close the splash
            // screen.
            mForceUpdateAppDialog!!.l(DialogInterface.BUTTON_NEGATIVE, getString(R.string.splash_cancel)) { dialog, _ ->
                dialog.dismiss()
                finish()
            }
            mForceUpdateAppDialog!!.setOnCancelListener { dialog ->
                dialog.dismiss()
                finish()
            }
            mForceUpdateAppDialog!!.show()
        }
    }

    private fun showMaintenanceDialog(message: String) {
        // The message comes from the 503 body; OK closes the screen without any retry.
        val builder = androidx.appcompat.app.c.a_2(this)
                .h(message)
                .b(false)
                .setTitle(resources.getString(R.string.maintenance_title_text))
                .k(resources.getString(R.string.dialog_ok)) { dialog, _ ->
                    dialog.dismiss()
                    finish()
                }
        builder.create().show()
    }

    companion object {

        /**
         * Key of the boolean in the "clearPrefs" file that marks the one-time wipe of "HOUSE_APP"
         * as done.
         */
        private val KEY_CLEAR_PREF_FLAG = "clearPrefFlag"
    }
}
