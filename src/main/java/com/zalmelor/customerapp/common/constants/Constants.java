/*
 * Shared string keys, query fragments, status labels and numeric codes for the app, held in one
 * final class. The public fields have literal initializers, so they are compile-time constants
 * that the compiler copies into each caller. The private fields are blank finals set in the static
 * initializer, and code outside the class can read them only through the getters on the single
 * INSTANCE object. Nothing changes after class initialization, so the class needs no call order.
 */
package com.zalmelor.customerapp.common.constants;

/**
 * The constructor is private and runs only in the static block, so INSTANCE is the only object of
 * this class.
 */
public final class Constants {

    /**
     * INSTANCE is built before the private fields are assigned. This has no effect on results,
     * because each getter reads its static field when called, and that happens after class
     * initialization has finished.
     */
    public static final Constants INSTANCE;
    public static final String APPROVED = "Approved";
    public static final String BOOKING_TYPE_HOUSE = "house";
    public static final String BOOKING_TYPE_ROOM = "room";
    public static final String BOOKING_TYPE_BED = "bed";
    public static final int BOOK_HOUSE = 0;
    public static final String BOTTOM_INFO_TITLE = "info_title";
    public static final String BOTTOM_INFO_MSG = "info_msg";
    public static final String BOYS = "boys";
    public static final String CATEGORY = "category";
    public static final String CITY_BANGALORE = "Bangalore";
    /**
     * These hold the same text as the private CONST_SYMBOL_EQUALS and CONST_SYMBOL_AMPERSAND.
     * Editing one pair leaves the other pair unchanged.
     */
    public static final String CONST_EQUALS = "=";
    public static final String CONST_AMPERSAND = "&";
    public static final String CONST_SYMBOL_DASH = "-";
    /**
     * The leading '&' means the fragment follows a query that has already started. For example,
     * QUERY_PARAM_LOCATION + "x" + CONST_GROUP_ID + "g" + CONST_PER_PAGE gives
     * "?locality=x&group=g&per_page=25".
     */
    public static final String CONST_GROUP_ID = "&group=";
    /**
     * The page size of 25 is part of the string itself, and there is no separate int for it.
     */
    public static final String CONST_PER_PAGE = "&per_page=25";
    public static final String CONST_ORDER_BY_PRICE = "price";
    public static final String CONST_ORDER_AESC = "asc";
    public static final String CONST_ORDER_DESC = "desc";
    public static final String CONST_ORDER_BY_BED_COUNT = "bed_count";
    public static final String COUNTRY_CODE_INDIA = "+91";
    /**
     * These seven codes are distinct (2001 and 2003 to 2008) and do not collide with the other int
     * codes in this class, so any one value identifies a single operation.
     */
    public static final int DB_OPERATION_INSERT = 2001;
    public static final int DB_OPERATION_UPDATE = 2003;
    public static final int DB_OPERATION_DELETE = 2004;
    public static final int DB_OPERATION_READ = 2005;
    public static final int DB_OPERATION_MARK_READ = 2006;
    public static final int DB_OPERATION_DELETE_ALL = 2007;
    public static final int DB_OPERATION_CHANGE_BUTTON_STATUS = 2008;
    public static final String EMAIL = "email";
    public static final String FACEBOOK_PROVIDER = "facebook";
    public static final String FAILED = "failed";
    public static final String FAMILY = "family";
    public static final String FAVOURITE_TAG_RED = "red";
    public static final String FAVOURITE_TAG_WHITE = "white";
    /**
     * The value is the same "category" text as CATEGORY, but the two are separate fields.
     */
    public static final String GA_KEY_CATEGORY = "category";
    public static final String GA_KEY_LABEL = "label";
    public static final String GIRLS = "girls";
    public static final String GOOGLE_PROVIDER = "google_oauth2";
    public static final String HEADER_X_AUTH_TOKEN_KEY = "X-AUTH-TOKEN";
    public static final String HOME_TILE_UNKNOWN = "Unknown Tile";
    public static final String HOUSE_ADDRESS = "house_address";
    public static final String HOUSE_ID = "house_id";
    public static final String HOUSE_IS_RESCHEDULE = "house_is_reschedule";
    public static final String HOUSE_TO_SCHEDULE = "house_to_schedule";
    public static final int HOUSE_STATUS_READY_TO_MOVE_IN = 4;
    public static final String HOUSE_TYPE_APARTMENT = "apartment";
    public static final String HOUSE_TYPE_INDEPENDENT = "independent";
    public static final String HOUSE_TYPE_VILLA = "villa";
    public static final String REF_EXPLORE_HOUSES = "search_result_page";
    public static final String REF_BOOK_NOW = "book_now";
    public static final String LANDING_LAYOUT_TYPE_CAROUSEL = "carousel";
    public static final String LANDING_LAYOUT_TYPE_COMPONENT = "component";
    public static final String LANDING_LAYOUT_TYPE_GRID = "grid";
    public static final String LANDING_LAYOUT_TYPE_IMAGE = "image";
    public static final String LANDING_LAYOUT_TYPE_SLIDER = "slider";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    /**
     * Together these give an int range of 2000 to 150000, a width of 148000, which is well inside
     * int limits.
     */
    public static final int MAX_PRICE = 150000;
    public static final int MIN_PRICE = 2000;
    public static final String PLAY_STORE_APP_MARKET_URL = "market://details?id=";
    public static final String PLAY_STORE_WEB_MARKET_URL = "https://play.google.com/store/apps/details?id=";
    public static final String QUERY_PARAM_LOCATION = "?locality=";
    public static final String REJECTED = "Rejected";
    /**
     * The values 27633, 3019 and 5001 differ from each other and from every other int constant
     * here, so none of them can be mistaken for another code from this class.
     */
    public static final int REGISTRATION_INTENT_JOB_ID = 27633;
    public static final int REQUEST_RESOLVE_ERROR = 3019;
    public static final int REQ_CODE_INSTANT_APP = 5001;
    /**
     * These labels use capitals and, in one case, a space ("Reschedule Pending"). Any match done
     * with String.equals against them is sensitive to both case and spacing.
     */
    public static final String SCHEDULED_STATUS_CANCELLED = "Cancelled";
    public static final String SCHEDULED_STATUS_RESCHEDULE = "Rescheduled";
    public static final String SCHEDULED_STATUS_RESCHEDULE_PENDING = "Reschedule Pending";
    public static final String SCHEDULED_STATUS_VISITED = "Visited";
    public static final String SCHEDULED_HOUSE_PARCELABLE = "schedule_house_parcelable";
    public static final String SEARCH_ENGINE_VERSION = "v3";
    public static final String SELECTED_SLOT = "selected_slot";
    public static final String SERVER_GEOCODE_KEY = "YOUR_GEOCODE_API_KEY";
    public static final String STUDIO = "STUDIO";
    public static final String SUCCESS = "success";
    public static final String TYPE_FULL_FURNISHED = "fully_furnished";
    public static final String TYPE_OWNER = "owner";
    public static final String TYPE_SEMI_FURNISHED = "semi_furnished";
    public static final String TYPE_TENANT = "tenant";
    public static final String TYPE_UNFURNISHED = "unfurnished";
    public static final String USER_PHONE = "user_phone";
    public static final String VERIFICATION_PENDING = "Verification pending";
    public static final String IS_FEEDBACK_REQUIRED = "is_visit_finished";
    public static final String HOUSE_GRADE_NAONE = "zalmelor_one";
    public static final String HOUSE_GRADE_NAPRIME = "zalmelor_prime";
    /**
     * The fields from here on are blank finals and not constant expressions, so the compiler does
     * not inline them. A changed value reaches callers through the getters below without those
     * callers being recompiled.
     */
    private static final String HEADER_ACCEPT_KEY;
    private static final String HEADER_CONTENT_TYPE_KEY;
    private static final String HEADER_TYPE_KEY_EMAIL;
    private static final String HEADER_APPLICATION_JSON_VALUE;
    private static final String SOURCE_ANDROID;
    private static final String TICKET_ID;
    private static final String UID;
    private static final String DEVICE_REG_ID_PREF;
    private static final String DEVICE_REG_ID_PREF_KEY;
    private static final String REFERRAL_TYPE_AFFILIATE;
    private static final String REFERRAL_TYPE_TENANT;
    private static final String FAQ;
    private static final String TRACK_ACTION_LOGIN_SUCCESS;
    private static final String EVENT_ACTION_LOGIN_SUCCESS;
    private static final String KEY_USER_ID;
    private static final String KEY_LOGIN_TYPE;
    private static final int DOWNLOAD_WISHLIST;
    private static final int DOWNLOAD_SCHEDULE_VISITS;
    private static final String CONST_SYMBOL_AMPERSAND;
    private static final String KEY_SIGN_UP_MODE;
    private static final String CONST_SYMBOL_EQUALS;
    private static final String KEY_PHONE;
    private static final String EVENT_ACTION_LOGOUT;
    private static final String NAME_SHORTLIST_DOWNLOAD_SERVICE;
    private static final String TAG_SHORTLIST_SERVICE_JOB;
    private static final String MULTIPART_REQUEST_TYPE_POST;
    private static final String MULTIPART_REQUEST_TYPE_PUT;
    private static final String ENCODING_UTF_8;
    private static final String FEEDBACK_HOUSE_DETAILS;

    static {
        INSTANCE = new Constants();
        HEADER_ACCEPT_KEY = "accept";
        HEADER_CONTENT_TYPE_KEY = "Content-Type";
        HEADER_TYPE_KEY_EMAIL = "email";
        HEADER_APPLICATION_JSON_VALUE = "application/json";
        SOURCE_ANDROID = "android";
        TICKET_ID = "ticket_id";
        // This fragment has a leading '&' but, unlike CONST_GROUP_ID, no trailing '=', so the '='
        // must be appended separately. For example, "&uid" + "=" + "7" gives "&uid=7".
        UID = "&uid";
        DEVICE_REG_ID_PREF = "RegIdPref";
        DEVICE_REG_ID_PREF_KEY = "reg_id";
        REFERRAL_TYPE_AFFILIATE = "affiliate";
        REFERRAL_TYPE_TENANT = "tenant";
        FAQ = "FAQ";
        TRACK_ACTION_LOGIN_SUCCESS = "Login Success";
        EVENT_ACTION_LOGIN_SUCCESS = "Login";
        KEY_USER_ID = "user_id";
        KEY_LOGIN_TYPE = "login_type";
        // The two codes are consecutive (1192 and 1193) and are distinct from the DB_OPERATION
        // codes.
        DOWNLOAD_WISHLIST = 1192;
        DOWNLOAD_SCHEDULE_VISITS = 1193;
        CONST_SYMBOL_AMPERSAND = "&";
        // The '=' is already included here, so "mode=" + "otp" gives "mode=otp" with no
        // CONST_SYMBOL_EQUALS needed.
        KEY_SIGN_UP_MODE = "mode=";
        CONST_SYMBOL_EQUALS = "=";
        KEY_PHONE = "phone";
        EVENT_ACTION_LOGOUT = "Logout";
        // This holds a fully qualified class name as plain text. If that class is renamed or
        // moved, this string must be edited by hand, because the compiler does not check it.
        NAME_SHORTLIST_DOWNLOAD_SERVICE = "com.zalmelor.customerapp.common.service.ShortlistDownloadService";
        TAG_SHORTLIST_SERVICE_JOB = "ShortlistDownloadService";
        MULTIPART_REQUEST_TYPE_POST = "POST";
        MULTIPART_REQUEST_TYPE_PUT = "PUT";
        ENCODING_UTF_8 = "UTF-8";
        FEEDBACK_HOUSE_DETAILS = "feedback_house_details";
    }

    /**
     * Empty by design: the class has no instance state, and every getter reads a static field.
     */
    private Constants() {
    }

    /**
     * Each getter is a final instance method that returns a static value. It is called as
     * Constants.INSTANCE.getHEADER_ACCEPT_KEY(), and the result is the same whichever reference is
     * used.
     */
    public final String getHEADER_ACCEPT_KEY() { return HEADER_ACCEPT_KEY; }

    public final String getHEADER_CONTENT_TYPE_KEY() { return HEADER_CONTENT_TYPE_KEY; }

    public final String getHEADER_TYPE_KEY_EMAIL() { return HEADER_TYPE_KEY_EMAIL; }

    public final String getHEADER_APPLICATION_JSON_VALUE() { return HEADER_APPLICATION_JSON_VALUE; }

    public final String getSOURCE_ANDROID() { return SOURCE_ANDROID; }

    public final String getTICKET_ID() { return TICKET_ID; }

    public final String getUID() { return UID; }

    public final String getDEVICE_REG_ID_PREF() { return DEVICE_REG_ID_PREF; }

    public final String getDEVICE_REG_ID_PREF_KEY() { return DEVICE_REG_ID_PREF_KEY; }

    public final String getREFERRAL_TYPE_AFFILIATE() { return REFERRAL_TYPE_AFFILIATE; }

    public final String getREFERRAL_TYPE_TENANT() { return REFERRAL_TYPE_TENANT; }

    public final String getFAQ() { return FAQ; }

    public final String getTRACK_ACTION_LOGIN_SUCCESS() { return TRACK_ACTION_LOGIN_SUCCESS; }

    public final String getEVENT_ACTION_LOGIN_SUCCESS() { return EVENT_ACTION_LOGIN_SUCCESS; }

    public final String getKEY_USER_ID() { return KEY_USER_ID; }

    public final String getKEY_LOGIN_TYPE() { return KEY_LOGIN_TYPE; }

    /**
     * The int getters return the primitive codes 1192 and 1193 directly, with no boxing.
     */
    public final int getDOWNLOAD_WISHLIST() { return DOWNLOAD_WISHLIST; }

    public final int getDOWNLOAD_SCHEDULE_VISITS() { return DOWNLOAD_SCHEDULE_VISITS; }

    /**
     * This returns "&", the same text as the public CONST_AMPERSAND.
     */
    public final String getCONST_SYMBOL_AMPERSAND() { return CONST_SYMBOL_AMPERSAND; }

    public final String getKEY_SIGN_UP_MODE() { return KEY_SIGN_UP_MODE; }

    public final String getCONST_SYMBOL_EQUALS() { return CONST_SYMBOL_EQUALS; }

    public final String getKEY_PHONE() { return KEY_PHONE; }

    public final String getEVENT_ACTION_LOGOUT() { return EVENT_ACTION_LOGOUT; }

    public final String getNAME_SHORTLIST_DOWNLOAD_SERVICE() { return NAME_SHORTLIST_DOWNLOAD_SERVICE; }

    public final String getTAG_SHORTLIST_SERVICE_JOB() { return TAG_SHORTLIST_SERVICE_JOB; }

    public final String getMULTIPART_REQUEST_TYPE_POST() { return MULTIPART_REQUEST_TYPE_POST; }

    public final String getMULTIPART_REQUEST_TYPE_PUT() { return MULTIPART_REQUEST_TYPE_PUT; }

    /**
     * The value "UTF-8" matches the standard charset name that Java charset lookups accept.
     */
    public final String getENCODING_UTF_8() { return ENCODING_UTF_8; }

    /**
     * This returns "feedback_house_details", the last of the values set in the static block.
     */
    public final String getFEEDBACK_HOUSE_DETAILS() { return FEEDBACK_HOUSE_DETAILS; }
}
