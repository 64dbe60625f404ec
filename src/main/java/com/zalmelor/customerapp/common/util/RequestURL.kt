/*
 * Holds the app's endpoint URLs as strings built by joining a base domain, a path and a fixed
 * query string. Each var is computed once from DOMAIN's value at that moment, so changing the base
 * means calling setDomainRequestURL, which reassigns DOMAIN and then rebuilds each domain-based
 * var from it. The Google Maps URLs do not depend on DOMAIN, and the read-only getters further
 * down forward to the main package's object, so they are read again on every access.
 */
package com.zalmelor.customerapp.common.util

import com.zalmelor.customerapp.common.constants.Constants
import com.zalmelor.customerapp.main.constants.RequestURL as MainRequestURL

object RequestURL {
    var DOMAIN: String = "https://www.homerentals.example/"
    /**
     * Starts with "?", so it must come first in the query; every extra parameter added after it
     * begins with "&".
     */
    private val APP_SOURCE = "?source=android&app_version=103"
    var JOB_FOR_JOBLESS_LANDING = DOMAIN + "api/v3/jobless_job/home" + APP_SOURCE

    var OWNER_REFERRAL_URL = DOMAIN + "invitations.json" + APP_SOURCE
    var SERVER_GEOCODE_URL = "https://maps.googleapis.com/maps/api/geocode/json?key=" + Constants.SERVER_GEOCODE_KEY + "&latlng="
    /**
     * Ends in "&page_index=", so the caller appends the page number directly; REFER_OWNER_URL and
     * SERVER_GEOCODE_URL work the same way with an email and the coordinates.
     */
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
     * Carries its own query string instead of APP_SOURCE and is a String.format template taking,
     * in order, an integer version code, then the city and the email as strings.
     */
    var HOME_SCREEN_URL = DOMAIN + "api/v1/homepage.json?source=android&version=ver3&version_code=%d&city=%s&email=%s"
    var SIGNUP_URL = DOMAIN + "api/v1/registrations.json" + APP_SOURCE
    /**
     * Also a format template: the email first, then the registration id, both strings.
     */
    var LOGOUT_URL = DOMAIN + "api/v1/sessions.json" + APP_SOURCE + "&email=%s&gcm_reg_id=%s"

    /**
     * Google Places text search; String.format template: the query text, then "lat,lng" (may be
     * empty).
     */
    val GOOGLE_PLACES_FIND_PLACE = "https://maps.googleapis.com/maps/api/place/textsearch/json?key=" + Constants.SERVER_GEOCODE_KEY + "&query=%s&location=%s"
    /**
     * Geocoding by place id; the place id is appended.
     */
    val GOOGLE_GEOPLACE_DECODING = "https://maps.googleapis.com/maps/api/geocode/json?key=" + Constants.SERVER_GEOCODE_KEY + "&place_id="

    // The endpoints below are kept in main.constants.RequestURL (whose setDomainRequestURL also
    // calls this object's), read from there.
    val ADD_WISHLIST_URL: String get() = MainRequestURL.ADD_WISHLIST_URL
    /**
     * Getters with no backing field, so each read goes to the other object and returns what it
     * holds at that moment, including after its domain has been changed.
     */
    val DOMAIN_STAGING: String get() = MainRequestURL.DOMAIN_STAGING
    val EXPLORE_HOUSES_URL: String get() = MainRequestURL.EXPLORE_HOUSES_URL
    val GET_ADDRESS_DETAILS_URL: String get() = MainRequestURL.GET_ADDRESS_DETAILS_URL
    val GET_ADDRESS_PROOF_URL: String get() = MainRequestURL.GET_ADDRESS_PROOF_URL
    val GET_BANK_DETAILS_URL: String get() = MainRequestURL.GET_BANK_DETAILS_URL
    val GET_EKYC_DETAILS_URL: String get() = MainRequestURL.GET_EKYC_DETAILS_URL
    val GET_EMP_DETAILS_URL: String get() = MainRequestURL.GET_EMP_DETAILS_URL
    val GET_FAMILY_DETAILS_URL: String get() = MainRequestURL.GET_FAMILY_DETAILS_URL
    val GET_ID_PROOF_URL: String get() = MainRequestURL.GET_ID_PROOF_URL
    val GET_PROFILE_URL: String get() = MainRequestURL.GET_PROFILE_URL
    val GET_PROFILING_DETAILS_URL: String get() = MainRequestURL.GET_PROFILING_DETAILS_URL
    val HOST_PRODUCTION: String get() = MainRequestURL.HOST_PRODUCTION
    val INFLUENCER_GET_PAN_DETAILS: String get() = MainRequestURL.INFLUENCER_GET_PAN_DETAILS
    val INFLUENCER_UPLOAD_DOC: String get() = MainRequestURL.INFLUENCER_UPLOAD_DOC
    val LANDING_PAGE_URL: String get() = MainRequestURL.LANDING_PAGE_URL
    val NEIGHBOURHOOD_URL: String get() = MainRequestURL.NEIGHBOURHOOD_URL
    val OWNER_LANDING_M_WEB: String get() = MainRequestURL.OWNER_LANDING_M_WEB
    val PREBOOK_URL: String get() = MainRequestURL.PREBOOK_URL
    val PROFILE_DETAILS_URL: String get() = MainRequestURL.PROFILE_DETAILS_URL
    val REMOVE_WISHLIST_URL: String get() = MainRequestURL.REMOVE_WISHLIST_URL
    val RESCHEDULE_VISIT_URL: String get() = MainRequestURL.RESCHEDULE_VISIT_URL
    val SCHEDULED_VISIT_AM_INFO_URL: String get() = MainRequestURL.SCHEDULED_VISIT_AM_INFO_URL
    val SCHEDULE_VISIT_DETAIL_URL: String get() = MainRequestURL.SCHEDULE_VISIT_DETAIL_URL
    val SCHEDULE_VISIT_URL: String get() = MainRequestURL.SCHEDULE_VISIT_URL
    val SIMILAR_HOUSE_URL: String get() = MainRequestURL.SIMILAR_HOUSE_URL
    val UPDATE_ADDRESS_DETAILS_URL: String get() = MainRequestURL.UPDATE_ADDRESS_DETAILS_URL
    val UPDATE_BANK_DETAILS_URL: String get() = MainRequestURL.UPDATE_BANK_DETAILS_URL
    val UPDATE_EMP_DETAILS_URL: String get() = MainRequestURL.UPDATE_EMP_DETAILS_URL
    val UPDATE_FAMILY_DETAILS_URL: String get() = MainRequestURL.UPDATE_FAMILY_DETAILS_URL
    val UPDATE_PROFILING_DETAILS_URL: String get() = MainRequestURL.UPDATE_PROFILING_DETAILS_URL
    val URL_WELCOME_TENANT_TERMS: String get() = MainRequestURL.URL_WELCOME_TENANT_TERMS

    /**
     * Recomputes the domain-based URLs in the same shapes as their initializers; the new domain
     * needs a trailing slash for the same reason DOMAIN does, and only this object's vars are
     * touched here.
     */
    fun setDomainRequestURL(domain: String) {

        // DOMAIN must be set first, since every following line reads it.
        DOMAIN = domain
        JOB_FOR_JOBLESS_LANDING = DOMAIN + "api/v3/jobless_job/home" + APP_SOURCE
        OWNER_REFERRAL_URL = DOMAIN + "invitations.json" + APP_SOURCE
        // Does not use DOMAIN, so this reassignment gives back the same value it already had.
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
        PRIVACY_POLICY = DOMAIN + "welcome/privacy_policy" + APP_SOURCE
        ZALMELOR_TERMS = DOMAIN + "welcome/rental_terms" + APP_SOURCE
        SIGNUP_URL = DOMAIN + "api/v1/registrations.json" + APP_SOURCE
        HOME_SCREEN_URL = DOMAIN + "api/v1/homepage.json?source=android&version=ver3&version_code=%d&city=%s&email=%s"
        SIGNUP_URL = DOMAIN + "api/v1/registrations.json" + APP_SOURCE
        LOGOUT_URL = DOMAIN + "api/v1/sessions.json" + APP_SOURCE + "&email=%s&gcm_reg_id=%s"
    }
}
