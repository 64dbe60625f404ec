/*
 * Preference file names and keys kept in one object, so code that writes a value and code that
 * reads it use the same string.
 */
package com.zalmelor.customerapp.common.constants

object PreferencesName {
    val PLACE_PREFES_NAME = "PlaceIdPref"
    val PREFS_LOGIN = "loggedin_user_id"
    val PREF_REFERRAL_CODE = "referral_code_pref"
    val KEY_LOGGED_IN_EMAIL = "loggedin_user_id_key"
    val KEY_LAT = "pLat"
    val KEY_LNG = "pLng"
    val KEY_LOCALITY = "locality"
    val KEY_UUID = "uuid"
    val CITY_PREFS_NAME = "prefsCity"
    val PREF_NAME_COMMON_DIALOG = "common_dialog"
    val PREF_NAME_UUID = "pref_uuid"
    /**
     * Only these two are const, so they are inlined at compile time and can be used in
     * annotations.
     */
    const val PREF_NAME_EXPERIMENT = "experiment"
    const val KEY_ALLOW_TRUECALLER_LOGIN = "allow_truecaller_login"
}
