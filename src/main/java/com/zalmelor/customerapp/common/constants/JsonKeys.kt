/*
 * Gathers JSON field names in one object, so the code that builds a body and the code that parses
 * it share one spelling per field. Most members are vals read through a getter; COMMENT and
 * SIGNATURE are const and get inlined where used. SUCCESS is a var, so an assignment anywhere
 * changes the key that every later reader gets. Several members share one string, such as INFO and
 * DATA_INFO, so editing just one of a pair splits lookups that used to match.
 */
package com.zalmelor.customerapp.common.constants

/**
 * Description: class to store all JSON Keys
 */
object JsonKeys {

    var SUCCESS = "success"

    val ERROR = "error"

    val INFO = "info"

    val PASSWORD = "password"

    val CREDIT_AMOUNT = "credits"

    val MY_REFERRAL_CODE = "referral_code"

    val IS_NESTIE = "is_nesty"

    val TOKEN = "token"

    val EMAIL = "email"

    const val COMMENT = "comment"

    val HOUSE_NAME = "house_name"

    /**
     * Holds the same string as SESSION_DATA_KEY.
     */
    val DATA = "data"

    /**
     * Holds the same string as KEY_PROFILE_EXCEPTION.
     */
    val DATA_EXCEPTION = "exception"

    val FIRST_NAME = "first_name"

    val LAST_NAME = "last_name"

    val USER = "user"

    val STATUS = "status"

    val IS_INFLUNCER = "is_influencer"

    val CAN_BOOK_BED_FLAG = "profile_can_book_bed"

    val NAME = "name"

    /**
     * Equals IntentParseKeys.HOUSE_ID.
     */
    val HOUSE_ID = "house_id"

    val AUTH_TOKEN = "auth_token"

    val MAX_APPLICABLE_CONFIG = "max_applicable_config"

    val LIMITS_IN = "limits"

    val ID = "id"

    val LONG_NAME = "long_name"

    val USER_PROFILE_ID = "profile_id"

    val DATA_INFO = "info"

    val DATA_POP_UP = "popup"

    val DATA_SHOW_POP_UP = "show_pop_up"

    const val SIGNATURE = "signature"

    val LOCALITY = "locality"

    val COUNTRY = "country"

    val STATE = "state"

    val PINCODE = "pincode"

    val PROFILE_ATTRIBUTES = "profile_attributes"

    val GCM_NOTIFICATION_TYPE = "type"

    val GCM_REGISTRATION_ID = "gcm_reg_id"

    val LATITUDE = "latitude"

    val LONGITUDE = "longitude"

    val SIGNUP_INFO = "signup_info"

    val CITY = "city"

    val LOCALITY_LEVEL_1 = "locality_level_1"

    val SESSION_DATA_KEY = "data"

    val SPLASH_CITIES = "cities"

    /**
     * Holds the same string as NAME, under a separate identifier.
     */
    val OWNER_PAYMENTS_HOUSE_NAME = "name"

    val OWNER_PAYMENTS_START_MONTH = "start_month"

    val OWNER_PAYMENTS_END_MONTH = "end_month"

    val OWNER_PAYMENTS_END_YEAR = "end_year"

    val OWNER_PAYMENTS_START_YEAR = "start_year"

    val OWNER_PAYMENTS_LIVE_DATE = "live_date"

    /**
     * These four keys name a south-west and a north-east corner, one latitude and one longitude
     * each; the names, not the order they are declared in, say which is which.
     */
    val SOUTH_WEST_LAT = "sw_lat"

    val NORTH_EAST_LAT = "ne_lat"

    val NORTH_EAST_LNG = "ne_lng"

    val SOUTH_WEST_LNG = "sw_lng"

    val LOCALITY_LEVEL_2 = "locality_level_2"

    val IS_EXISTING_TENANT = "is_existing_tenant"

    val IS_EXISTING_OWNER = "is_existing_owner"

    val PHONE = "phone"

    val PROVIDER = "provider"

    val KEY_SENDER_NAME = "sender_name"

    val KEY_SENDER_PHONE = "sender_phone"

    val KEY_SENDER_EMAIL = "sender_email"

    val KEY_RECIPIENT_NAME = "recipient_name"

    val KEY_RECIPIENT_PHONE = "recipient_phone"

    val KEY_RECIPIENT_EMAIL = "recipient_email"

    val OTP_SECRET_KEY = "otp_secret_key"

    /**
     * These strings differ from LATITUDE, LONGITUDE, LAT_NEW and LONG_NEW, so each names a
     * separate JSON field and they cannot stand in for one another.
     */
    val LAT = "lat"

    val LNG = "lng"

    val PHONE_CONFIRMED = "phone_confirmed"

    /**
     * Holds the same string as IMAGE_URL among the house keys.
     */
    val PROFILE_IMAGE_URL = "image_url"

    val KEY_COUNTRY_CODE = "country_code"

    val KEY_USER_TYPE = "user_type"

    val KEY_OWNER_INVITE = "invitation"

    val KEY_PROFILE_EXCEPTION = "exception"

    val KEY_DASH_BOARD_ROLES = "roles"

    val KEY_ROLE = "role"

    /**
     * Holds the same string as MY_REFERRAL_CODE.
     */
    val KEY_REFERRAL_CODE = "referral_code"

    val GENDER = "gender"

    val SOURCE = "source"

    val WISHLIST = "wishlist"

    /**
     * Starts with the same string as SUCCESS, but as a val it keeps that value even if SUCCESS is
     * reassigned.
     */
    val WISHLIST_SUCCESS_INFO = "success"

    // House keys, as main.model.HouseDetail reads them.
    val IMAGE_URL = "image_url"
    val BHK_DETAILS = "bhk_details"
    val MIN_RENT = "min_rent"
    val STATUS_CODE = "status_code"
    val TITLE = "title"
    val BED_AVAILABLE_COUNT = "bed_available_count"
    val HOUSE_TYPE = "house_type"
    val SHARED = "shared"
    val PRIVATE = "private"
    val LAT_NEW = "lat_double"
    val LONG_NEW = "long_double"
    val BOOKING_TYPE = "booking_type"
    val AREA = "area"
    val FURNISHING_TYPE = "furnishing_type"
    val RENT = "rent"
    val ADVANCE = "advance"
    val ROOM_MIN_RENT = "min_room_rent"
    val ROOM_MIN_SECURITY = "min_room_advance"
    val IS_PREMIUM_HOUSE = "premium"
    val DISTANCE = "distance"
    val IS_PRIME = "is_prime"
    val HOUSE_GROUP = "group"
}
