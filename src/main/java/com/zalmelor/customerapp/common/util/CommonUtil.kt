/*
 * Holds app-wide helpers that have no screen of their own: input checks by regular expression,
 * toasts, snackbars and dialogs, HTML text, view animations, small string and number formatting,
 * and shortcuts into platform and Play services (keyboard, network, preferences, location
 * settings, Places, instant apps, store links). Every member is called through the object and
 * stands on its own, taking its context or activity from the caller. The one piece of state shared
 * between calls is the last toast, which cancellableToast replaces on each call. showPopUp turns a
 * server popup model into an alert whose buttons launch screens, links or finish the activity.
 */
package com.zalmelor.customerapp.common.util

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Point
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.support.design.widget.Snackbar
import android.support.v7.app.AlertDialog
import android.text.Html
import android.text.Spanned
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.PendingResult
import com.google.android.gms.common.api.ResultCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResult
import com.google.android.gms.location.places.AutocompleteFilter
import com.google.android.gms.location.places.AutocompletePredictionBuffer
import com.google.android.gms.location.places.Places
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.instantapps.InstantApps
import com.zalmelor.customerapp.common.R
import com.zalmelor.customerapp.common.constants.CommonNotificationActions
import com.zalmelor.customerapp.common.constants.Constants
import com.zalmelor.customerapp.common.constants.JsonKeys
import com.zalmelor.customerapp.common.constants.PreferencesName
import com.zalmelor.customerapp.common.customclass.FlipProgressDialog
import com.zalmelor.customerapp.common.interfaces.AnalyticsContext
import com.zalmelor.customerapp.common.interfaces.AppAnalytics
import com.zalmelor.customerapp.common.model.Popup
import com.zalmelor.customerapp.main.constants.RequestURL
import java.text.DecimalFormat
import java.util.regex.Pattern
import org.json.JSONException
import org.json.JSONObject

object CommonUtil {
    /**
     * The text must hold at least one digit and one letter and be 8 to 128 characters long:
     * "abc12345" passes, "abcdefgh" fails.
     */
    private val PASSWORD_PATTERN = "^(?=.*[0-9])(?=.*[a-zA-Z]).{8,128}$"
    private val EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$"
    /**
     * This allows exactly ten digits with no sign, spaces or country code.
     */
    private val PHONE_PATTERN = "^\\d{10}$"
    /**
     * These are indexes into Popup.options: the first option drives the positive button and the
     * second drives the negative one.
     */
    private val POSITIVE_BUTTON = 0
    private val NEGATIVE_BUTTON = 1
    private val ALPHABET_ONLY_PATTERN_WITH_DOT = "^[a-zA-Z. ]+$"
    private val TAG = "CommonUtil"

    /**
     * The pattern is compiled again on every call, and matches() needs the whole string to fit.
     */
    fun validatePasswordPattern(password: String): Boolean {
        return Pattern.compile(PASSWORD_PATTERN).matcher(password).matches()
    }

    fun validateEmail(email: String): Boolean {
        return Pattern.compile(EMAIL_PATTERN).matcher(email).matches()
    }

    /**
     * This is false for null, for a blank string (trim drops every char up to ' ') and for the
     * literal text "null". So "  " gives false, "null" gives false and " a " gives true.
     */
    fun isNotNull(str: String?): Boolean = str != null && !str.trim { it <= ' ' }.isEmpty() && "null" != str

    fun hideSoftKeyboard(mActivity: Activity) {
        // The window token comes from the focused view, so nothing is hidden when no view has
        // focus.
        if (mActivity.currentFocus != null) {
            val inputMethodManager = mActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(mActivity.currentFocus!!.windowToken, 0)
        }
    }

    fun showToast(context: Context, mInfoMessage: String) {
        Toast.makeText(context, mInfoMessage, Toast.LENGTH_SHORT).show()
    }

    fun showToast(context: Context, messageId: Int) {
        Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show()
    }

    fun showToast(context: Context, mInfoMessage: String, duration: Int) {
        Toast.makeText(context, mInfoMessage, duration).show()
    }

    // The helpers below work as main.util.Utilities' ones of the same names (common keeps no
    // dependency on the main package's screens).
    fun isNull(str: String?): Boolean = !isNotNull(str)

    /**
     * Lower-cases, then upper-cases the first letter of each word: "hi OK" gives "Hi Ok".
     */
    fun capitalizeEachWord(str: String?): String? =
            if (str.isNullOrEmpty()) str else str.lowercase().split(" ").joinToString(" ") { w -> w.replaceFirstChar { it.uppercase() } }

    /**
     * The visit status code of a status text; any other text reads as rescheduled (1).
     */
    fun getScheduleVisitStatus(status: String): Int = when (status) {
        "Visited" -> 0
        "Reschedule Pending" -> 2
        "Cancelled" -> 3
        else -> 1
    }

    /**
     * The availability text of a move-in status code, or null for an unknown code.
     */
    fun getStatus(moveInStatus: Int): String? = when (moveInStatus) {
        1, 2, 3, 4 -> "Ready to move in"
        5 -> "Ready in 2 Weeks"
        6 -> "Ready in 1 Week"
        else -> null
    }

    /**
     * This converts with the device density, so 16 dp on a 2.0 density screen gives 32.0 px.
     */
    fun convertDpToPx(context: Context, dp: Int): Float =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics)

    /**
     * parseColor throws IllegalArgumentException for text it cannot parse, such as "blue2". In
     * that case the caller's fallback colour is returned.
     */
    fun getColorFromHex(hexCode: String?, defaultColor: Int): Int =
            try {
                Color.parseColor(hexCode)
            } catch (e: IllegalArgumentException) {
                defaultColor
            }

    /**
     * This is the last toast from cancellableToast. It is shared by all callers, so a new message
     * from any screen replaces the one on display.
     */
    private var toast: Toast? = null

    /**
     * Cancels the toast this shows last, then shows message and returns its toast.
     */
    fun cancellableToast(context: Context, message: String): Toast {
        toast?.cancel()
        // The toast is built from the application context, so the toast held in the field keeps no
        // reference to the calling screen.
        val newToast = Toast.makeText(context.applicationContext, message, Toast.LENGTH_SHORT)
        toast = newToast
        newToast.show()
        return newToast
    }

    fun cancellableToast(context: Context, messageId: Int): Toast = cancellableToast(context, context.getString(messageId))

    /**
     * The application object must implement AnalyticsContext, or this cast throws
     * ClassCastException.
     */
    fun getAnalyticsFromApp(context: Context): AppAnalytics = (context.applicationContext as AnalyticsContext).analyticsTracker

    /**
     * For example "9876543210" gives "3210".
     */
    fun getLastFourChars(str: String): String = str.takeLast(4)

    /**
     * Price for a short label: 15000 gives "15K", 7500 gives "7.5K", 800 stays "800".
     */
    fun convertNumberToK(value: Int): String =
            if (value >= 1000) DecimalFormat("#.#").format(value / 1000.0) + "K" else value.toString()

    /**
     * The web address of a screen, for instant apps: screen appended to instantUrl, or to the
     * site's domain when instantUrl is null.
     */
    fun buildScreenUri(instantUrl: String? = null, screen: String): Uri = Uri.parse((instantUrl ?: RequestURL.DOMAIN) + screen)

    /**
     * In an instant app, shows the install prompt (returning to the given intent after install)
     * and returns true; in the installed app returns false.
     */
    fun isShowInstallPrompt(activity: Activity, postInstallIntent: Intent?, requestCode: Int, referrer: String?): Boolean {
        if (InstantApps.isInstantApp(activity)) {
            InstantApps.showInstallPrompt(activity, postInstallIntent, requestCode, referrer)
            return true
        }
        return false
    }

    /**
     * The flipping progress dialog, not yet shown.
     */
    @JvmOverloads
    fun buildDialog(context: Context, cancelListener: DialogInterface.OnCancelListener? = null): Dialog {
        val dialog = FlipProgressDialog(context)
        dialog.setOnCancelListener(cancelListener)
        return dialog
    }

    /**
     * The call returns at once. The caller waits on the pending result or sets a callback on it,
     * and must release the buffer it yields once done with it.
     */
    fun getAutoCompletePrediction(googleApiClient: GoogleApiClient, query: String, bounds: LatLngBounds?, filter: AutocompleteFilter?): PendingResult<AutocompletePredictionBuffer> =
            Places.GeoDataApi.getAutocompletePredictions(googleApiClient, query, bounds, filter)

    fun showSnackBar(callingActivity: Activity, text: String) {
        // The bar is anchored to the activity's content view, so it works without a
        // CoordinatorLayout in the layout.
        val snackbar = Snackbar.make(callingActivity.findViewById(android.R.id.content), text, Snackbar.LENGTH_LONG)
        val sbView = snackbar.view
        val textView = sbView.findViewById(android.support.design.R.id.snackbar_text) as TextView
        // Raising the line limit to five keeps long server messages from being cut at the default
        // of two lines.
        textView.maxLines = 5
        textView.setTextColor(Color.WHITE)
        snackbar.show()
    }

    /**
     * This does nothing when popup is null or its message is blank. Otherwise it shows a
     * non-cancellable alert with up to two buttons, each driven by one entry of popup.options.
     */
    fun showPopUp(mActivity: Activity, popup: Popup?) {

        popup?.let {
            val message = popup.message
            if (isNotNull(message)) {
                var positiveButtonText = ""
                var negativeButtonText = ""
                // Labels come from the first and second options, and a blank title falls back to
                // the OK or Cancel string. With no options both labels stay empty.
                if (!popup.options.isEmpty()) {
                    if (isNotNull(popup.options[POSITIVE_BUTTON].title)) {
                        positiveButtonText = popup.options[POSITIVE_BUTTON].title!!
                    } else {
                        positiveButtonText = mActivity.resources.getString(R.string.dialog_ok)
                    }
                    if (popup.options.size > 1) {
                        if (isNotNull(popup.options[NEGATIVE_BUTTON].title)) {
                            negativeButtonText = popup.options[NEGATIVE_BUTTON].title!!
                        } else {
                            negativeButtonText = mActivity.resources
                                    .getString(R.string.dialog_cancel)
                        }
                    }
                }
                val builder = AlertDialog.Builder(mActivity)
                if (isNotNull(popup.title)) {
                    builder.setTitle(popup.title)
                }
                builder.setMessage(Html.fromHtml(message))
                // The positive label is empty only when options is empty. Then a plain OK button
                // that just dismisses is used.
                if (isNotNull(positiveButtonText)) {
                    // The listener is null here because the real click handler is set in the show
                    // listener below. That handler replaces the default one, which would otherwise
                    // close the dialog on every click.
                    builder.setPositiveButton(positiveButtonText, null)
                } else {
                    builder.setPositiveButton(mActivity.getString(R.string.dialog_ok),
                            DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })
                }
                if (isNotNull(negativeButtonText)) {
                    builder.setNegativeButton(negativeButtonText, null)
                }
                val dialog = builder.create()
                // Back presses and touches outside the dialog do not close it, so the user has to
                // pick a button.
                dialog.setCancelable(false)
                // AlertDialog creates its buttons only once it is shown, so getButton is called
                // here and not right after create().
                dialog.setOnShowListener { dialogInterface ->
                    val alertDialog = dialogInterface as AlertDialog
                    val buttonPositive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                    // When options is empty, the OK button keeps its plain dismiss listener.
                    if (buttonPositive != null && !popup.options.isEmpty()) {
                        buttonPositive.setOnClickListener { view ->
                            val option = popup.options[POSITIVE_BUTTON]
                            val action = option.action
                            // Below -1 finishes the activity, -1 opens action as a link, and 0 or
                            // more opens the activity CommonNotificationActions maps to that type,
                            // with action as its data. So screenType -2 closes the screen and -1
                            // with a web action opens a browser.
                            if (option.screenType < -1) {
                                mActivity.finish()
                            } else {
                                if (option.screenType == -1) {
                                    if (isNotNull(action)) {
                                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(action))
                                        // The intent is started only when some app can handle it,
                                        // so startActivity cannot throw ActivityNotFoundException
                                        // here.
                                        if (intent.resolveActivity(mActivity.packageManager) != null) mActivity.startActivity(intent)
                                    }
                                } else if (option.screenType >= 0) {
                                    val intent = Intent()
                                    // When no activity is mapped for the type, the intent has no
                                    // component and is resolved from its data alone.
                                    if (CommonNotificationActions.getActionActivity(option.screenType) != null) {
                                        intent.setClass(mActivity, CommonNotificationActions.getActionActivity(option.screenType))
                                    }
                                    if (isNotNull(action)) {
                                        intent.data = Uri.parse(action)
                                    }
                                    if (intent.resolveActivity(mActivity.packageManager) != null) {
                                        mActivity.startActivity(intent)
                                    }
                                }

                            }

                            // Without allowDismiss the dialog stays open after the click, because
                            // the default dismissing listener has been replaced.
                            if (option.allowDismiss)
                                dialogInterface.dismiss()
                        }
                    }

                    val buttonNegative = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                    // The negative button exists only when a second option gave it a label, so
                    // popup.options[1] is present when this runs.
                    if (buttonNegative != null) {
                        buttonNegative.setOnClickListener { view ->
                            val option = popup.options[NEGATIVE_BUTTON]
                            val action = option.action
                            if (option.screenType < -1) {
                                mActivity.finish()
                            } else {
                                if (option.screenType == -1) {
                                    if (isNotNull(action)) {
                                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(action))
                                        if (intent.resolveActivity(mActivity.packageManager) != null) mActivity.startActivity(intent)
                                    }
                                } else if (option.screenType >= 0) {
                                    val intent = Intent()
                                    if (CommonNotificationActions.getActionActivity(option.screenType) != null) {
                                        intent.setClass(mActivity, CommonNotificationActions.getActionActivity(option.screenType))
                                    }
                                    if (isNotNull(action)) {
                                        intent.data = Uri.parse(action)
                                    }
                                    if (intent.resolveActivity(mActivity.packageManager) != null) {
                                        mActivity.startActivity(intent)
                                    }
                                }
                            }
                            if (option.allowDismiss)
                                dialogInterface.dismiss()
                        }
                    }
                }
                dialog.show()
            }
        }
    }

    /**
     * This accepts letters, dots and spaces only, at least one character: "J. Doe" passes and
     * "J-Doe" fails.
     */
    fun validateOnlyAlphabetWithDot(value: String): Boolean {
        return Pattern.compile(ALPHABET_ONLY_PATTERN_WITH_DOT).matcher(value).matches()
    }

    /**
     * If a put throws, the error is printed and the object comes back holding only the keys added
     * before the failure.
     */
    fun getAuthJson(context: Context): JSONObject {
        val jsonObject = JSONObject()
        try {
            jsonObject.put(JsonKeys.AUTH_TOKEN, SessionUtil.getAuthCodeFromPref(context))
            jsonObject.put(JsonKeys.EMAIL, SessionUtil.getEmailFromPref(context))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return jsonObject
    }

    /**
     * This applies the same ten-digit rule as PHONE_PATTERN but uses Kotlin's Regex in place of
     * Pattern.
     */
    fun validatePhone(phone: String): Boolean = PHONE_PATTERN.toRegex().matches(phone)

    fun getScreenWidth(mContext: Context): Int {
        val wm = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // The size is in pixels for the default display, read through the deprecated
        // Display.getSize.
        val display = wm.defaultDisplay
        val size = Point()
        display.getSize(size)
        return size.x
    }

    fun fromHtml(s: String?): Spanned {
        // A null input becomes an empty Spanned, so callers never get null back.
        val str = s ?: ""
        val result: Spanned
        // On N and later, legacy mode keeps the block spacing that the old single-argument
        // fromHtml gave.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(str, Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION")
            result = Html.fromHtml(str)
        }
        return result
    }

    fun getStrikeHtmlText(text: String?): Spanned {
        // text is not escaped, so any HTML tags inside it are parsed too.
        return fromHtml("<strike>" + text + "</strike>")
    }

    fun slideUp(ctx: Context, view: View?) {
        val animation = AnimationUtils.loadAnimation(ctx,
                R.anim.slide_up)
        if (animation != null) {
            // The animation is reset and any running view animation cleared, so a repeat call
            // restarts the slide from its start.
            animation.reset()
            if (view != null) {
                view.clearAnimation()
                view.startAnimation(animation)
            }
        }
    }

    fun slideDown(ctx: Context, view: View?) {
        val animation = AnimationUtils.loadAnimation(ctx,
                R.anim.slide_out_bottom)
        if (animation != null) {
            // This follows the same steps as slideUp but uses the slide-out-to-bottom animation.
            // The view's visibility is not changed here.
            animation.reset()
            if (view != null) {
                view.clearAnimation()
                view.startAnimation(animation)
            }
        }
    }

    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetworkInfo is null when there is no default network, which this treats as
        // offline.
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    fun getReferralCode(context: Context): String {
        val pref = context.getSharedPreferences(PreferencesName.PREF_REFERRAL_CODE, Context.MODE_PRIVATE)
        // This returns an empty string when no referral code is stored.
        return pref.getString("referral_code", "")
    }

    fun removeReferralCode(context: Context) {
        val pref = context.getSharedPreferences(PreferencesName.PREF_REFERRAL_CODE, Context.MODE_PRIVATE)
        val editor = pref.edit()
        // This clears the whole referral preference file, not only the referral_code key. apply
        // writes it in the background.
        editor.clear()
        editor.apply()
    }

    fun tryEnableLocation(
            mLocationRequest: LocationRequest,
            mGoogleApiClient: GoogleApiClient,
            resultCallback: ResultCallback<LocationSettingsResult>
    ) {
        NestLog.d(TAG, "tryEnableLocation($mLocationRequest, $mGoogleApiClient, $resultCallback")
        val locationSettingsRequestBuilder = LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest)
        // With always-show, the resolution dialog Play services offers to turn location on leaves
        // out the "never" choice.
        locationSettingsRequestBuilder.setAlwaysShow(true)
        // The check runs asynchronously, and the result arrives only through resultCallback. From
        // there the caller can start the resolution when settings are unmet.
        LocationServices.SettingsApi
                .checkLocationSettings(
                        mGoogleApiClient,
                        locationSettingsRequestBuilder.build()
                )
                .setResultCallback(resultCallback)
    }

    fun getVersioncode(context: Context): Int {
        val pm = context.packageManager
        // Integer.MAX_VALUE is returned if the package's own info cannot be found.
        var version = Integer.MAX_VALUE
        try {
            val pInfo = pm.getPackageInfo(context.packageName, 0)
            version = pInfo.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return version
    }

    fun isExternalStorageWritable(): Boolean {
        return Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
    }

    /**
     * Key and value are joined as they are, without URL encoding. appendToUrlWithAmpersand adds
     * the leading "&" for every pair after the first.
     */
    fun appendToUrl(key: String, value: String) = "$key=$value"
    fun appendToUrlWithAmpersand(key: String, value: String) = "&$key=$value"

    fun launchZalmeLorInPlayStore(context: Context) {
        val uri = Uri.parse(Constants.playStoreAppMarketURL + context.packageName)
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        // The store page opens as its own document and task and is not kept in history, so
        // returning leaves the app's back stack unchanged.
        goToMarket.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
        try {
            context.startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            context.startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse(Constants.playStoreWebMarketURL + context.packageName)))
        }
    }

    fun openRateAppInPlayStore(context: Context) {

        val appPackageName = context.packageName // getPackageName() from Context or Activity object
        val rateIntent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName"))
        // This stays false unless a resolver belongs to the Play Store package, and it then
        // selects the web fallback below.
        var marketFound = false
        // find all applications able to handle our rateIntent
        val otherApps = context.packageManager
                .queryIntentActivities(rateIntent, 0).iterator()
        while (otherApps.hasNext()) {
            val otherAppResolveInfo = otherApps.next()
            // look for the Google Play Store app
            val packageName = otherAppResolveInfo.activityInfo.applicationInfo.packageName
            if (packageName == "com.android.vending") {
                val otherAppActivity = otherAppResolveInfo.activityInfo
                val componentName = ComponentName(
                        otherAppActivity.applicationInfo.packageName,
                        otherAppActivity.name)
                // These flags open the store in a fresh task or bring an existing one forward and
                // clear activities above it. The intent is then pinned to the store's own
                // component so no chooser appears.
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                rateIntent.component = componentName
                context.startActivity(rateIntent)
                marketFound = true
            }
        }
        if (!marketFound) {
            val webIntent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName"))
            // NEW_TASK lets this start from a non-activity context.
            webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(webIntent)
        }

    }

}
