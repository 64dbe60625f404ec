package com.zalmelor.customerapp.referral.util

import android.content.Context
import android.content.SharedPreferences
import android.text.Editable
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.zalmelor.customerapp.common.constants.JsonKeys
import java.util.regex.Pattern
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object Utilities {

    private val CITY_JSON_KEY = "cityJson"
    /**
     * Email Pattern.
     */
    private val EMAIL_PATTERN = ("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
            + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")
    private val ALPHABET_ONLY_PATTERN = "^[a-zA-Z ]+$"
    /**
     * Mobile Number Pattern Consists of 10 digits.
     */
    private val PHONE_PATTERN = "^\\d{10}$"

    private val LIMIT_BANGALORE = "bengaluru karnataka india "
    private val USER_SESSION_PREF = "user_login_pref"
    private val IS_LOGIN = "IsLoggedIn"

    //check user login status from sharedPref
     fun isLoggedIn(context: Context): Boolean {
        val sharedPref: SharedPreferences = context.getSharedPreferences(
                USER_SESSION_PREF, Context.MODE_PRIVATE)
        // Defaults to false when the flag was never stored.
        return sharedPref.getBoolean(IS_LOGIN, false)
    }

    /**
     * Validates that the name entered only consists of alphabets and not invalid characters.
     * This function uses the [ALPHABET_ONLY_PATTERN] to validate the input.
     *
     * @param value the value to be validated
     * @return true if has only alphabets, else false
     */
     fun validateOnlyAlphabet(value: String): Boolean {
        // Accepts only ASCII letters and spaces, so accented letters fail, an all-space value
        // passes and an empty value fails.
        val pattern = Pattern.compile(ALPHABET_ONLY_PATTERN)
        val matcher = pattern.matcher(value)
        return matcher.matches()
    }

    /**
     * Validates the email address pattern.
     *
     * @param email the email address
     * @return true if email address is of correct pattern, false otherwise
     */
     fun validateEmail(email: String): Boolean {
        val pattern = Pattern.compile(EMAIL_PATTERN)
        val matcher = pattern.matcher(email)
        return matcher.matches()
    }

    /**
     * Validates the phone number format.
     *
     * @param editable the phone number
     * @return true if phone number consists of exactly 10 digits, false otherwise
     */
     fun validatePhone(editable: Editable?): Boolean {

        // Exactly ten digits; a leading plus, spaces or dashes make it fail.
        val pattern = Pattern.compile(PHONE_PATTERN)
        val matcher = pattern.matcher(editable)
        return matcher.matches()
    }


    fun getBoundsFromJson(context: Context, city: String): LatLngBounds {
        // Fallback used when the city is not listed or the stored JSON cannot be parsed.
        var bounds = LatLngBounds(LatLng(12.89201, 77.58905),
                LatLng(12.97232, 77.59480))

        val jsArray: String = getCityJson(context)
        try {
            val mJsonArray = JSONArray(jsArray)
            for (i in 0 until mJsonArray.length()) {
                val cityObj = mJsonArray.getJSONObject(i)

                val jsonCity = cityObj.optString(JsonKeys.CITY)

                // An exact, case-sensitive match; the first matching entry wins because of the
                // break.
                if (jsonCity == city) {
                    // getDouble throws if any corner is missing or not numeric; bounds is assigned
                    // only after all four succeed, so the default then stays.
                    val southWestLat = cityObj.getDouble(JsonKeys.SOUTH_WEST_LAT)
                    val southWestLng = cityObj.getDouble(JsonKeys.SOUTH_WEST_LNG)
                    val northEastLat = cityObj.getDouble(JsonKeys.NORTH_EAST_LAT)
                    val northEastLng = cityObj.getDouble(JsonKeys.NORTH_EAST_LNG)
                    bounds = LatLngBounds(LatLng(southWestLat, southWestLng),
                            LatLng(northEastLat, northEastLng))

                    break
                }
            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return bounds
    }

    fun getLimitsFromJson(context: Context, city: String): String {
        var limits = LIMIT_BANGALORE

        val jsArray: String = getCityJson(context)
        try {
            val mJsonArray = JSONArray(jsArray)

            for (i in 0 until mJsonArray.length()) {

                val cityObj = mJsonArray.getJSONObject(i)

                val jsonCity = cityObj.optString(JsonKeys.CITY)

                if (jsonCity == city) {
                    // optString gives an empty string when the key is absent, so a matched city
                    // without this key returns empty limits rather than the default.
                    limits = cityObj.optString(JsonKeys.LIMITS_IN)

                    break
                }
            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return limits
    }

    /**
     * A missing entry yields an empty string, which makes JSONArray throw JSONException, so both
     * callers return their defaults.
     */
    private fun getCityJson(context: Context): String {

        val prefs = context.getSharedPreferences("prefsCity", Context.MODE_PRIVATE)
        val city = prefs.getString(CITY_JSON_KEY, "")
        return city ?: ""
    }

}
