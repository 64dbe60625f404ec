/*
 * Gathers app-wide strings and numbers in one object: request codes, preference keys, store URLs,
 * HTTP header names, intent actions, login providers, analytics event names and referral types.
 */
package com.zalmelor.customerapp.common.constants

object Constants {

    val CITY_BANGALORE = "Bangalore"

    // Request Codes

    val REQUEST_RESOLVE_ERROR = 3019


    //Sending Reg id
    val DEVICE_REG_ID_PREF = "RegIdPref"
    /**
     * Used with DEVICE_REG_ID_PREF as the preference name and key for the stored registration ID.
     */
    val DEVICE_REG_ID_PREF_KEY = "reg_id"
    val TICKET_ID = "ticket_id"
    val PACKAGE_NAME = "com.zalmelor.customerapp"
    val playStoreAppMarketURL = "market://details?id="
    val playStoreWebMarketURL = "http://play.google.com/store/apps/details?id="

    /**
     * These are const, so they are compile-time constants that may also appear in annotation
     * arguments.
     */
    const val APPROVED = "Approved"
    const val REJECTED = "Rejected"
    val FAQ = "FAQ"
    const val VERIFICATION_PENDING = "Verification pending"

    /**
     * Multipart Request Constants
     */
    val MULTIPART_REQUEST_TYPE_POST = "POST"
    val MULTIPART_REQUEST_TYPE_PUT = "PUT"

    /**
     * Request header constants
     */

    val HEADER_APPLICATION_JSON_VALUE = "application/json"
    val HEADER_CONTENT_TYPE_KEY = "Content-Type"
    val HEADER_ACCEPT_KEY = "accept"
    val HEADER_X_AUTH_TOKEN_KEY = "X-AUTH-TOKEN"
    val HEADER_TYPE_KEY_EMAIL = "email"

    val ENCODING_UTF_8 = "UTF-8"

    /**
     * These are the separators of a form-style string such as "a=1&b=2".
     */
    val CONST_SYMBOL_EQUALS = "="
    val CONST_SYMBOL_AMPERSAND = "&"

    /**
     * Analytics Tracker Id for Customer
     */
    val UID = "&uid"


    val TYPE_OWNER = "owner"

    val KEY_USER_ID = "user_id"
    val KEY_PHONE = "phone"

     /**
     * Intent Filter Constants
     */
    val ACTION_LOGIN = "com.zalmelor.customerapp.LOGIN"
    val ACTION_REFERRAL_HOME = "com.zalmelor.customerapp.ACTION_REFERRAL_HOME"
    val ACTION_SIGNUP = "com.zalmelor.customerapp.SIGNUP"

    /**
     * Login screen: social providers, CleverTap profile key, deep-link path of the sign-up page
     */
    val FACEBOOK_PROVIDER = "facebook"
    val GOOGLE_PROVIDER = "google_oauth2"
    val TRUECALLER_PROVIDER = "truecaller"
    val CONST_CLEVERTAP_EMAIL = "Email"
    val PATH_SIGN_UP = "sign_up"


    /* AppsFlyer Constants */
    val AF_PROP_USER_EMAIL = "userEmail"
    /**
     * These hold the same strings as USER_EMAIL and AF_EVENT_COMPLETE_REGISTRATION in
     * AppsFlyerConstants.
     */
    val AF_EVENT_COMPLETE_REGISTRATION = "af_complete_registration"


    val TRACK_ACTION_LOGIN_SUCCESS = "Login Success"
    val EVENT_ACTION_LOGIN_SUCCESS = "Login"
    val EVENT_ACTION_LOGOUT = "Logout"


    val DOWNLOAD_SCHEDULE_VISITS = 1193
    val DOWNLOAD_WISHLIST = 1192

    /**
     * Service Names
     */
    val NAME_SHORTLIST_DOWNLOAD_SERVICE = "$PACKAGE_NAME.main.services.ShortlistDownloadService"

    /**
     * Service JOB Tags
     */
    val TAG_SHORTLIST_SERVICE_JOB = "ShortlistDownloadService"

    /**
     * Google API Keys
     */
    val SERVER_GEOCODE_KEY = "YOUR_SERVER_GEOCODE_KEY"

    /**
     * Constants for Referral Feature
     */
    val REFERRAL_TYPE_TENANT : String = "tenant"
    val REFERRAL_TYPE_AFFILIATE :String = "affiliate"

    /**
     * Already ends in "=", so a value is appended directly, as in "mode=" + value.
     */
    val KEY_SIGN_UP_MODE = "mode="

    val KEY_LOGIN_TYPE = "login_type"

    val SOURCE_ANDROID = "android"
    val FEEDBACK_HOUSE_DETAILS = "feedback_house_details"
}
