package com.zalmelor.customerapp.common.util

import com.zalmelor.customerapp.common.constants.Constants

/**
 * Endpoint URLs built from DOMAIN. They are vars so that setDomainRequestURL can point them at
 * another host.
 */
object RequestURL {
    private var DOMAIN: String = "https://www.homerentals.example/"
    /**
     * Any URL built with this already has a query string, so further parameters are appended with
     * "&".
     */
    private val APP_SOURCE = "?source=android&app_version=103"
    var JOB_FOR_JOBLESS_LANDING = DOMAIN + "api/v3/jobless_job/home" + APP_SOURCE

    var OWNER_REFERRAL_URL = DOMAIN + "invitations.json" + APP_SOURCE
    /**
     * Independent of DOMAIN; the coordinates are appended after "&latlng=".
     */
    var SERVER_GEOCODE_URL = "https://maps.googleapis.com/maps/api/geocode/json?key=" + Constants.SERVER_GEOCODE_KEY + "&latlng="
    var JOB_FOR_JOBLESS_REFERRAL = DOMAIN + "api/v3/jobless_job/details" + APP_SOURCE + "&page_index="
    var REFER_OWNER_URL = DOMAIN + "api/v3/jobless_job/owner_referral_details" + APP_SOURCE + "&email="
    var UPDATE_PROFILE_URL = DOMAIN + "api/v3/profiles/personal/update.json" + APP_SOURCE
    var GOOGLEPLUS_SIGNIN_SIGNUP_URL = DOMAIN + "api/v1/auth/verify.json" + APP_SOURCE
    var OTP_SEND_URL = DOMAIN + "api/v1/sessions/send_otp.json" + APP_SOURCE
    var LOGIN_URL = DOMAIN + "api/v1/sessions.json" + APP_SOURCE
    var VERIFY_EMAIL = DOMAIN + "api/v1/confirmations/reconfirm.json" + APP_SOURCE
    var PASSWORD_RESET_URL = DOMAIN + "users/password.json" + APP_SOURCE
    var OTP_VERIFY_URL = DOMAIN + "api/v1/sessions.json" + APP_SOURCE
    var PRIVACY_POLICY = DOMAIN + "welcome/privacy_policy" + APP_SOURCE
    var ZALMELOR_TERMS = DOMAIN + "welcome/rental_terms" + APP_SOURCE

    /**
     * String.format template: an integer version code, then city and email strings, in that order.
     */
    var HOME_SCREEN_URL = DOMAIN + "api/v1/homepage.json?source=android&version=ver3&version_code=%d&city=%s&email=%s"
    var SIGNUP_URL = DOMAIN + "api/v1/registrations.json" + APP_SOURCE
    /**
     * String.format template: email, then registration id.
     */
    var LOGOUT_URL = DOMAIN + "api/v1/sessions.json" + APP_SOURCE + "&email=%s&gcm_reg_id=%s"

    /**
     * Each URL is reassigned here because the initializers above read DOMAIN only once, when the
     * object is first created.
     */
    fun setDomainRequestURL(domain: String) {

        DOMAIN = domain
        JOB_FOR_JOBLESS_LANDING = DOMAIN + "api/v3/jobless_job/home" + APP_SOURCE
        OWNER_REFERRAL_URL = DOMAIN + "invitations.json" + APP_SOURCE
        SERVER_GEOCODE_URL = "https://maps.googleapis.com/maps/api/geocode/json?key=" + Constants.SERVER_GEOCODE_KEY + "&latlng="
        JOB_FOR_JOBLESS_REFERRAL = DOMAIN + "api/v3/jobless_job/details" + APP_SOURCE + "&page_index="
        REFER_OWNER_URL = DOMAIN + "api/v3/jobless_job/owner_referral_details" + APP_SOURCE + "&email="
        UPDATE_PROFILE_URL = DOMAIN + "api/v3/profiles/personal/update.json" + APP_SOURCE
        GOOGLEPLUS_SIGNIN_SIGNUP_URL = DOMAIN + "api/v1/auth/verify.json" + APP_SOURCE
        OTP_SEND_URL = DOMAIN + "api/v1/sessions/send_otp.json" + APP_SOURCE
        LOGIN_URL = DOMAIN + "api/v1/sessions.json" + APP_SOURCE
        VERIFY_EMAIL = DOMAIN + "api/v1/confirmations/reconfirm.json" + APP_SOURCE
        PASSWORD_RESET_URL = DOMAIN + "users/password.json" + APP_SOURCE
        OTP_VERIFY_URL = DOMAIN + "api/v1/sessions.json" + APP_SOURCE
        SIGNUP_URL = DOMAIN + "api/v1/registrations.json" + APP_SOURCE
        HOME_SCREEN_URL = DOMAIN + "api/v1/homepage.json?source=android&version=ver3&version_code=%d&city=%s&email=%s"
        SIGNUP_URL = DOMAIN + "api/v1/registrations.json" + APP_SOURCE
        LOGOUT_URL = DOMAIN + "api/v1/sessions.json" + APP_SOURCE + "&email=%s&gcm_reg_id=%s"
    }
}
