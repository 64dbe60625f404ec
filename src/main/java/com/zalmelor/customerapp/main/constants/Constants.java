/*
 * Collects the fixed strings and integers that the rest of the app compares, sends and joins
 * together. These are lowercase snake-case keys and codes, title-case display text, query and URL
 * fragments meant to be concatenated, and integer request and operation codes. The class has only
 * public static final fields and no methods, so it holds no state and needs no call order. Every
 * field is a compile-time constant, which javac copies into each class that reads it, so changing
 * a value only takes effect in classes that are recompiled afterwards.
 */
package com.zalmelor.customerapp.main.constants;

/**
 * Fields are read through the class name, for example Constants.TYPE_ROOM; an instance would carry
 * no state of its own.
 */
public class Constants {

    /**
     * These codes are compared by exact text, and String.equals is case-sensitive, so TYPE_ROOM
     * ("room") does not equal ROOM_TYPE ("Room") further down and the two cannot stand in for each
     * other.
     */
    public static final String TYPE_ROOM = "room";
    public static final String TYPE_HOUSE = "house";
    public static final String TYPE_BED = "bed";
    public static final String SCREEN = "screen";
    /**
     * Holds the same text as PAYMENT_HOUSE_ID, but they are separate fields, so editing one leaves
     * the other unchanged.
     */
    public static final String HOUSE_ID = "house_id";
    /**
     * The role codes here, together with TYPE_TENANT below, are all distinct, so a chain of equals
     * checks against a role string matches at most one of them.
     */
    public static final String TYPE_ADMIN = "admin";
    public static final String TYPE_OWNER = "owner";
    public static final String TYPE_CASH_MANAGER = "cash_manager";
    public static final String TYPE_AM = "am";
    public static final String TYPE_ZM = "zm";

    /**
     * Document-type labels mix spaces and underscores ("ID PROOF" against "PAN_CARD"), so each
     * must be written exactly as given wherever it is matched or sent.
     */
    public static final String DOC_TYPE_AGREEMENT = "AGREEMENT";
    public static final String DOC_TYPE_ID_PROOF = "ID PROOF";
    public static final String DOC_TYPE_ADDRESS_PROOF = "ADDRESS PROOF";
    public static final String DOC_TYPE_PAN_CARD = "PAN_CARD";

    /**
     * PLAY_STORE_WEB_LINK and PLAY_STORE_APP_LINK both end in "id=", so appending this package
     * name to either one completes a store listing address. The market scheme is handled by the
     * store app where it is installed, and the web form opens in a browser.
     */
    public static final String PACKAGE_NAME = "com.zalmelor.customerapp";
    public static final String PLAY_STORE_WEB_LINK = "https://play.google.com/store/apps/details?id=";
    public static final String PLAY_STORE_APP_LINK = "market://details?id=";
    /**
     * Both tab titles hold the same text, so the tenant and owner tabs read alike, yet they remain
     * separate fields that can change independently.
     */
    public static final String TENANT_TICKETS_TAB_TITLE = "My Requests";
    public static final String OWNER_TICKETS_TAB_TITLE = "My Requests";
    public static final String TENANT_SHARED_TICKETS_TAB_TITLE = "Flatmates Requests";
    public static final String OWNER_TENANT_TICKETS_TAB_TITLE = "Tenants Requests";

    /**
     * An activity-result request code is matched by value when the result comes back, so it must
     * differ from every other code the same screen handles.
     */
    public static final int USER_PAYMENTS_ACTIVITY_REQUEST_CODE = 1010;
    public static final String SERVER_GEOCODE_KEY = "YOUR_GEOCODE_API_KEY";

    /**
     * START_ADDRESS has no leading "&" while DESTINATION_ADDRESS does, so the order is
     * GOOGLE_MAPS_URL, START_ADDRESS, start, DESTINATION_ADDRESS, destination. With start "a" and
     * destination "b" this gives the maps prefix followed by "saddr=a&daddr=b".
     */
    public static final String START_ADDRESS="saddr=";
    public static final String DESTINATION_ADDRESS="&daddr=";

    public static final String ANDROID_APP = "Android App";

    //SEO Text
    public static final String SEO_SINGLE_ROOM_FOR_RENT = "single-room-on-rent";
    /**
     * The qualifiers carry a dash on both sides so tokens join without extra separators. For
     * example, "2" + SEO_QUALIFIER_BHK + SEO_FLAT_FOR_RENT + SEO_QUALIFIER_IN gives
     * "2-bhk-flat-house-for-rent-in-", ready for a place slug to be appended.
     */
    public static final String SEO_FLAT_FOR_RENT = "flat-house-for-rent";
    public static final String SEO_PROPERTIES_IN = "properties-in-";
    public static final String SEO_QUALIFIER_BHK = "-bhk-";
    public static final String SEO_QUALIFIER_IN = "-in-";
    public static final String SEO_QUALIFIER_ONLY = "-only-";
    public static final String SEO_QUALIFIER_STUDIO = "studio";

    //Multiparts key
    public static final String MULTIPART_PAN_IMAGE_KEY = "doc_image";
    /**
     * A multipart part name travels in the name attribute of that part's Content-Disposition
     * header, so the value, not the field name, is what the receiving side sees.
     */
    public static final String MULTIPART_CANCELLED_CHEQUE_KEY = "cheque_leaf";

    //Multiparts type
    public static final String MULTIPART_REQUEST_TYPE_POST = "POST";
    /**
     * HTTP method tokens are case-sensitive, which is why these are upper case.
     */
    public static final String MULTIPART_REQUEST_TYPE_PUT = "PUT";

    //Google maps navigation
    public static final String GOOGLE_MAPS_URL = "http://maps.google.com/maps?";
    /**
     * This is an Android package name, not a URL. An intent restricted to it with
     * Intent.setPackage resolves only when that app is installed; otherwise startActivity throws
     * ActivityNotFoundException.
     */
    public static final String GOOGLE_MAP_APP = "com.google.android.apps.maps";
    public static final String GOOGLE_DOT_COM = "google.com";

    public static final String AM_EMAIL = "am_email";
    public static final String AM_AUTHTOKEN = "am_auth_token";
    public static final String ROLE = "role";
    public static final String TYPE_TENANT = "tenant";
    public static final String TYPE_UNFURNISHED = "unfurnished";
    public static final String TYPE_SEMI_FURNISHED = "semi_furnished";
    public static final String TYPE_FULL_FURNISHED = "fully_furnished";
    /**
     * View-type values are title case, unlike the lowercase keys around them, so any comparison
     * must keep that case.
     */
    public static final String VIEW_TYPE_LINEAR = "Linear";
    public static final String VIEW_TYPE_GRID = "Grid";
    public static final String SM_TICKET_VIEW_TYPE = "sm_ticket_view_type";
    public static final String HOUSE_IS_RESCHEDULE = "house_is_reschedule";
    public static final String HOUSE_TO_SCHEDULE = "house_to_schedule";
    public static final String SCHEDULED_HOUSE_PARCELABLE = "schedule_house_parcelable";
    public static final String DASHBOARD_MORE_MOVE_OUT_TYPE = "moveout_type";
    public static final String DASHBOARD_MORE_CANCEL_BOOKING = "moveoout_booking_data";


    /**
     * The setting-state texts are all distinct, so each value selects one branch. Field name and
     * text can differ, as MORE_SETTING_CHANGE_PASSWORD holds "password_present".
     */
    public static final String MORE_SETTING_CANCEL_BOOKING = "cancel_booking";
    public static final String MORE_SETTING_RESCHEDULE_MOVE_OUT = "move_out_reschedule";
    public static final String MORE_SETTING_MOVE_OUT = "moveout";
    public static final String MORE_SETTING_FEEDBACK = "feedback";
    public static final String MORE_SETTING_REFUND = "refund";
    public static final String MORE_SETTING_REBOOK = "rebooking";
    public static final String MORE_SETTING_CANCEL_MOVE_OUT = "cancel_moveout";
    public static final String MORE_SETTING_INTERNAL_TRANSFER = "internal_transfer";
    public static final String MORE_SETTING_CHANGE_PASSWORD = "password_present";
    public static final String MORE_SETTING_PASSWORD_NOT_PRESENT = "password_not_present";
    public static final String MORE_SETTING_DEFAULT_STATE = "default_state";
    public static final String MORE_SETTING_CANCEL_WITH_SCHEDULE = "cancel_booking_with_date";
    public static final String CANCEL = "cancel";


    public static final String TENANT_SERVICE = "services";

    /**
     * These lowercase occupancy codes are different strings from BOYS_ONLY and GIRLS_ONLY further
     * down ("boys only", "girls only"), and the two sets do not compare equal.
     */
    public static final String GIRLS = "girls";
    public static final String BOYS = "boys";
    public static final String FAMILY = "family";

    public static final String DEVICE_REG_ID_PREF = "RegIdPref";
    public static final String DEVICE_REG_ID_PREF_KEY = "reg_id";
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    public static final String KEY_GCM_TOEKN_NULL = "gcm_token_found_null";

    /* Analytics Constants */
    public static final String GA_KEY_CATEGORY = "category";
    public static final String GA_KEY_LABEL = "label";

    /* Referral Related constants */
    public static final String REFERRAR_PROFILE_ID = "referrer_id";

    /* Booking Type constants */
    public static final String BOOKING_TYPE = "bed_booking";
    /**
     * Title-case display text with spaces, unlike the snake-case keys next to it.
     */
    public static final String BOOKING_CONFIRMATION = "Booking Confirmation";
    public static final String STAY_DETAILS = "Your Stay Details";

    public static final String KEY_BOOKING = "booking";
    public static final String KEY_INVOICE = "invoice";
    /**
     * The codes 103, 102 and 100 are distinct, so any one of them names a single type. BOOK_HOUSE
     * and BOOK_HOUSE_THRU_SAV form a separate pair, 0 and 1.
     */
    public static final int HOUSE_TYPE_BOOK_ABILITY = 103;
    public static final int ROOM_TYPE_BOOK_ABILITY = 102;
    public static final int BED_TYPE_BOOK_ABILITY = 100;
    public static final int BOOK_HOUSE = 0;
    public static final int BOOK_HOUSE_THRU_SAV = 1;
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";

    public static final String NPS_FEEDBACK_URL = "nps_feedback_url";

    /* Appsflyer Related constants */
    public static final String AF_KEY_SAV = "af_sav";
    public static final String AF_KEY_RESCHEDULE = "af_reschedule_sav";
    public static final String LIST_YOUR_PLACE_EVENT = "af_list_place";
    public static final String APPSFLYER_EV_CITY = "City";
    public static final String APPSFLYER_EV_LOCALITY = "Locality";

    public static final int REQUEST_SHOW_MOVEOUT_LOGS = 102;

    //SaV Slotted
    public static final String SAV_SLOT_TYPE_RAC = "rac";
    public static final String SAV_SLOT_TYPE_AVAILABLE = "sav";

    //Booking type
    public static final String BOOKING_TYPE_HOUSE = "house";
    /**
     * These hold the same texts as TYPE_HOUSE, TYPE_ROOM and TYPE_BED at the top, so a value read
     * against either set compares equal to the other; the fields stay independent.
     */
    public static final String BOOKING_TYPE_ROOM = "room";
    public static final String BOOKING_TYPE_BED = "bed";
    public static final String IS_BOOKING_PAYMENT = "is_booking_payment";
    public static final String BOOKING_PAYMENT_MODEL = "booking_payment_model";
    public static final String BOOKING_PAYMENT_EXTRA = "booking_payment_extra";

    //Invoice payment flow Supporting constants
    public static final String PAYMENT_AMOUNT = "amount";
    public static final String PAYMENT_HOUSE_NAME = "house_name";
    public static final String PAYMENT_ZALMELOR_HOUSE_ID = "zalmelor_house_id";
    /**
     * Same text as HOUSE_ID near the top.
     */
    public static final String PAYMENT_HOUSE_ID = "house_id";
    public static final String PAYMENT_ROOM_ID = "room_id";
    public static final String PAYMENT_BED_ID = "bed_id";
    public static final String PAYMENT_MOVE_IN_DATE = "move_in_date";
    public static final String PAYMENT_HOUSE_TYPE = "house_type";
    public static final String PAYMENT_BED_TYPE = "bed_type";
    public static final String PAYMENT_IMAGE_URL = "image_url";
    public static final String PAYMENT_COUPON_ID = "coupon_id";
    /**
     * Unlike its neighbours, this key contains a space, which must be kept exactly.
     */
    public static final String PAYMENT_SETTLEMENT = "payment settlement";
    public static final String PAYMENT_LICENCE_START_DATE = "license_start_date";
    public static final String PAYMENT_BOOKING_REQUEST_TYPE = "booking_type";
    /**
     * "INTERNAL_TRANSFER" differs only in case from MORE_SETTING_INTERNAL_TRANSFER
     * ("internal_transfer"), so equals treats them as different and equalsIgnoreCase treats them
     * as the same.
     */
    public static final String PAYMENT_BOOKING_REQUEST_TYPE_INTERNAL_TRANSFER = "INTERNAL_TRANSFER";
    public static final String PAYMENT_TENANT_TYPE = "tenant_type";

    public static final String FEEDBACK_HOUSE_DETAILS = "feedback_house_details";

    //Move-in Payment
    public static final String REQUEST_TYPE_MOVE_IN = "move_in";
    public static final String PAYMENT_MOVE_IN_AM_ID = "move_in_am_id";
    public static final String PAYMENT_MOVE_OUT_AM_ID = "move_out_am_id";
    public static final String PAYMENT_ACTUAL_MOVE_IN_DATE = "actual_move_in_date";
    public static final String PAYMENT_ACTUAL_MOVE_OUT_DATE = "actual_move_out_date";
    public static final String PAYMENT_ACTUAL_MOVE_IN_TIME = "actual_move_in_time";
    public static final String PAYMENT_ACTUAL_MOVE_OUT_TIME = "actual_move_out_time";

    /**
     * A charset name of the kind passed to URLEncoder.encode(String, String). Every Java platform
     * must support UTF-8, so the UnsupportedEncodingException such calls declare cannot arise for
     * this name. PROFILE_IMAGE_ENCODING holds the same text.
     */
    public static final String ENCODING_UTF_8 = "UTF-8";

    /* Onbroading Related constants*/
    public static final String NEIGHBOURHOOD = "Neighbourhood";
    public static final String CONDITIONS = "Conditions";
    /**
     * This key holds words separated by spaces, and they are part of the value.
     */
    public static final String HOUSE_DETAILS_RESPONSE_STRING = "each house details";

    //ViewPager Fragment type
    public static final String COUPON_FRAGMENT_POSITION = "position";

    //Offers type
    public static final String OFFER_TYPE_REFERRAL = "referral";
    /**
     * Offer checks compare the text, so OFFER_TYPE_FLAT_DISCOUNT matches "flat_amount", not
     * anything shaped like its field name.
     */
    public static final String OFFER_TYPE_FLAT_DISCOUNT = "flat_amount";
    public static final String OFFER_TYPE_PERCENT_DISCOUNT = "percentage";
    public static final String OFFER_TYPE_EARLY_BOOKING = "early_booking";
    public static final String OFFER_ACTIVE = "active";
    public static final String OFFER_EXPIRED = "expired";
    public static final String OFFER_TYPE = "offer_type";
    public static final String OFFER_SELECT = "Select";

    public static final String ACTION_BAR_TITLE_SIMILAR_HOUSE = "Similar Houses";

    //Invoice Display Constant
    public static final String TOTAL_CHARGES = "Total:";

    public static final String PROFILE_IMAGE_ENCODING = "UTF-8";

    //Tenant marital status constants
    public static final String CONSTANTS_ENGAGED = "engaged";
    /**
     * The marital-status codes are all distinct lowercase strings.
     */
    public static final String CONSTANTS_MARRIED = "married";
    public static final String CONSTANTS_UNMARRIED = "unmarried";
    public static final String CONSTANTS_SEPARATED = "separated";

    //Tenant hobbies and house preference constants
    public static final String CONSTANTS_WATCH_MOVIES = "watch_a_movie";
    /**
     * The codes here mix hobbies and house preferences. Each is a distinct lowercase snake-case
     * string, so one value identifies one option.
     */
    public static final String CONSTANTS_GO_ON_TRIP = "go_on_trip";
    public static final String CONSTANTS_CASUAL_OUTING = "casual_outing_with_friends";
    public static final String CONSTANTS_OUTDOOR_ACTIVITIES = "outdoor_activities";
    public static final String CONSTANTS_READING = "reading";
    public static final String CONSTANTS_PARTIES = "parties";
    public static final String CONSTANTS_WATCH_TV_SHOWS = "watch_favourite_tv_shows";
    public static final String CONSTANTS_NO_ROOMMATE_HUNTING = "no_roommate_hunting";
    public static final String CONSTANTS_NO_HOUSE_RESTRICTION = "no_house_restrictions";
    public static final String CONSTANTS_SERVICES_FOR_HOUSE = "services_for_house";
    public static final String CONSTANTS_LOW_SD = "low_security_deposit";
    public static final String CONSTANTS_LOW_MONTHLY_RENT = "low_monthly_rent";
    public static final String CONSTANTS_ROOM_AVAILABILITY = "room_availability_in_locality";
    public static final String CONSTANTS_REFERRAL_DISCOUNT = "referral_discounts";
    public static final String CONSTANTS_ZERO_BOKRAGE = "zero_brokerage";

    //Tenant genders constants
    public static final String CONSTANTS_MALE = "male";
    public static final String CONSTANTS_FEMALE = "female";

    //Tenants occupation Constants
    public static final String CONSTANTS_EMPLOYED = "employed";
    /**
     * This group mixes occupation, education level and identity-document codes, for example
     * "student", "phd" and "passport". All are distinct, so a single value never matches two
     * entries.
     */
    public static final String CONSTANTS_SELF_EMPLOYED = "self_employed";
    public static final String CONSTANTS_STUDENT = "student";
    public static final String CONSTANTS_BACHELORS_DEGREE = "bachelors_degree";
    public static final String CONSTANTS_MASTERS_DEGREE = "masters_degree";
    public static final String CONSTANTS_PHD = "phd";
    public static final String CONSTANTS_HIGH_SCHOOL = "high_school";
    public static final String CONSTANTS_DIPLOMA = "diploma";
    public static final String CONSTANTS_OTHER = "other";
    public static final String CONSTANTS_PASSPORT = "passport";
    public static final String CONSTANTS_AADHAR_CARD = "aadhar_card";
    public static final String CONSTANTS_VOTER_ID = "voter_id";
    public static final String CONSTANTS_DRIVING_LICENCE = "driving_license";

    //Tenants job type constants
    public static final String CONSTANTS_FULL_TIME = "full_time";
    public static final String CONSTANTS_PART_TIME = "part_time";

    //Tenants professional profile constants
    public static final String CONSTANTS_PART_CEO_BUSINESS_OWNER = "ceo_business_owner";
    public static final String CONSTANTS_PART_STRATEGY = "strategy";
    public static final String CONSTANTS_FINANCE_LEGAL = "finance_and_legal";
    public static final String CONSTANTS_HUMAN_RESOURCES = "human_resources";
    public static final String CONSTANTS_SALES_AND_BD = "sales_and_business_development";
    public static final String CONSTANTS_MANUFACTURE_AND_OPS = "manufacturing_and_operations";
    public static final String CONSTANTS_IT_AND_PRODUCT = "it_and_product_management";
    public static final String CONSTANTS_OFFICE_WORK = "office_work";
    public static final String CONSTANTS_VOLUNTEER_WORK = "volunteer_work";
    public static final String CONSTANTS_FURNISHED_HOUSE = "furnished_house";

    //Tenant move duration constants
    public static final String CONSTANTS_LESS_THAN_1_MONTHS = "less_than_one_month";
    /**
     * The texts spell numbers as words, so sorting the strings does not give duration order.
     * Alphabetically "more_than_two_years" comes before "one_to_three_months", so any ordering
     * must come from code, not from string comparison.
     */
    public static final String CONSTANTS_1_TO_3_MONTHS = "one_to_three_months";
    public static final String CONSTANTS_3_TO_12_MONTHS = "three_to_twelve_months";
    public static final String CONSTANTS_12_TO_24_MONTHS = "twelve_to_twenty_four_months";
    public static final String CONSTANTS_MORE_THAN_24_MONTHS = "more_than_two_years";
    public static final String CONSTANTS_NOT_MOVED_IN_YET = "not_moved_in_yet";

    //IMAGE Name
    public static final String ICON_ = "icon_";

    //Table Constants
    public static final int DB_OPERATION_INSERT = 2001;
    /**
     * The database operation codes are distinct integers, so a switch on an operation code reaches
     * exactly one case.
     */
    public static final int DB_OPERATION_UPDATE = 2003;
    public static final int DB_OPERATION_DELETE = 2004;
    public static final int DB_OPERATION_READ = 2005;
    public static final int DB_OPERATION_MARK_READ = 2006;
    public static final int DB_OPERATION_DELETE_ALL = 2007;
    public static final int DB_OPERATION_CHANGE_BUTTON_STATUS = 2008;

    //Table ID Constants
    public static final String KEY_SAV_ID = "sav_id";

    // Scheduled Status
    public static final String SCHEDULED_STATUS_VISITED = "Visited";
    /**
     * These scheduled statuses are title case with spaces. "Rescheduled" holds the same text as
     * TICKET_STATUS_RESCHEDULED, so a status string alone does not tell which set it came from.
     */
    public static final String SCHEDULED_STATUS_NOT_VISITED = "Not Visited";
    public static final String SCHEDULED_STATUS_NOT_INTERESTED = "Not Interested";
    public static final String SCHEDULED_STATUS_REMOVE = "Removed";
    public static final String SCHEDULED_STATUS_RESCHEDULE_PENDING = "Reschedule Pending";
    public static final String SCHEDULED_STATUS_RESCHEDULE = "Rescheduled";
    public static final String SCHEDULED_STATUS_CANCELLED = "Cancelled";


    //Payment constants
    public static final String PAYMENT_RESPONSE_MODEL = "payment_response_model";
    /**
     * "CANCELLED" matches SCHEDULED_STATUS_CANCELLED ("Cancelled") only under equalsIgnoreCase,
     * not under equals.
     */
    public static final String TENANTS_PAYMENT_STATUS_CANCELLED = "CANCELLED";
    public static final String FAVOURITE_TAG_RED = "red";
    public static final String FAVOURITE_TAG_WHITE = "white";

    public static final String PATMENT_BOOKING_EMAIL = "booking_email";

    /**
     * These request codes differ from each other and from USER_PAYMENTS_ACTIVITY_REQUEST_CODE.
     * Each also stays below 65536, the limit a support FragmentActivity places on codes started
     * from fragments.
     */
    public static final int USER_PAYMENT_MODE_REQUEST_CODE = 11001;
    public static final int USER_PAY_VIA_CREDIT_REQUEST_CODE = 1110;

    public static final String USER_PAYMENT_MODE = "payment_mode";
    /**
     * The PAYMENT_MODE_* values use mixed or upper case, while the PAYMENT_TYPE_* values below are
     * lowercase snake-case; the two families are not interchangeable.
     */
    public static final String PAYMENT_MODE_CASH = "CashPay";
    public static final String PAYMENT_MODE_OBRONEX = "EZETAPCARD";
    public static final String PAYMENT_TYPE_IMPS_NEFT = "account_transfer";
    public static final String PAYMENT_TYPE_CREDIT_PAY = "redeem_credits";

    public static final String STATUS = "status";
    /**
     * STATUS_TRUE is the string "true", not a boolean, so it is compared with equals on a string.
     * Boolean.parseBoolean gives true for it, and false for TICKET_EXPRESS_SERVICE_FALSE further
     * down.
     */
    public static final String STATUS_TRUE = "true";
    public static final String STATUS_MSG = "status_msg";


    //Housing Constants
    public static final String HOUSE_TYPE_INDEPENDENT = "independent";
    public static final String HOUSE_TYPE_APARTMENT = "apartment";
    public static final String HOUSE_TYPE_VILLA = "villa";

    //Webview Constants
    public static final String ESCALATE_ENABLED = "enabled";
    public static final String ESCALATE_DISABLED = "disenabled";


    //NA wallet related constants
    public static final String ALLOW_PAY_VIA_CREDIT = "allow_credit_pay";
    public static final String TOTAL_CREDITS_AVAILABLE = "total_credits";

    //SEARCH CONSTANTS
    public static final String SEARCH_ENGINE_VERSION = "v3";
    /**
     * SEARCH_NEW_JSON is exactly SEARCH_NEW followed by ".json".
     */
    public static final String SEARCH_NEW = "search_new";
    public static final String SEARCH_NEW_JSON = "search_new.json";
    /**
     * MIN_PRICE is below MAX_PRICE. Clamping a value v as Math.max(MIN_PRICE, Math.min(MAX_PRICE,
     * v)) turns 500 into 2000 and 200000 into 150000.
     */
    public static final int MAX_PRICE = 150000;
    public static final int MIN_PRICE = 2000;
    /**
     * URI_PARAM_DEAL further down already embeds this key with the value 1 as "&td=1".
     */
    public static final String TODAYS_DEAL = "td";
    /**
     * Each fragment starts with "&", so it can only follow a query that already has "?" and one
     * parameter. URL_PARAMS_EMAIL + "x" + URL_PARAMS_ROLE + TYPE_TENANT yields
     * "&email=x&role=tenant". Values containing reserved characters need URL encoding before they
     * are appended.
     */
    public static final String URL_PARAMS_EMAIL = "&email=";
    public static final String URL_PARAMS_REASON = "&reason=";
    public static final String URL_PARAMS_ROLE = "&role=";
    /**
     * HTTP header names are case-insensitive, so the mixed case here and the lowercase "accept"
     * later both match what a server reads.
     */
    public static final String HEADER_X_AUTH_TOKEN_KEY = "X-AUTH-TOKEN";
    public static final String HEADER_TYPE_KEY_EMAIL = "email";

    /**
     * These are single-character separators for building query strings and slugs by hand.
     */
    public static final String CONST_SYMBOL_AMPERSAND = "&";
    public static final String CONST_SYMBOL_DASH = "-";
    public static final String CONST_SYMBOL_EQUALS = "=";

    /**
     * A sort field such as "price" or "bed_count" is paired with "asc" or "desc" to set the
     * direction.
     */
    public static final String CONST_ORDER_BY_PRICE = "price";
    public static final String CONST_ORDER_AESC = "asc";
    public static final String UID = "&uid";
    public static final String CONST_GROUP_ID = "&group=";
    /**
     * The page size of 25 is fixed inside this text, so a different size means editing the string
     * itself.
     */
    public static final String CONST_PER_PAGE = "&per_page=25";
    public static final String CONST_ORDER_DESC = "desc";
    public static final String CONST_ORDER_BY_BED_COUNT = "bed_count";
    public static final String URI_PARAM_DEAL = "&td=1";
    /**
     * Appending a page number gives the page parameter, for example "&page=" + 3 yields "&page=3".
     */
    public static final String URI_PARAM_SEARCH = "&page=";


    //CASH MANAGER ACTION CONSTANTS
    public static final int RENT_PAYMENT = 2;
    public static final String OWNER_RENT_PAYMENT = "OWNER RENT PAYMENT";
    public static final int OWNER_PAYMENTS_DETAILS_CHANGED = 302;
    /**
     * Same text as PAYMENT_AMOUNT, "amount".
     */
    public static final String OWNER_PAYMENT_AMOUNT = "amount";
    public static final String OWNER_PAYMENT_MONTH = "month";
    public static final String OWNER_PAYMENT_YEAR = "year";
    public static final String OWNER_PAYMENT_INVOICE_ID = "tenant_invoice_id";
    /**
     * Like the other fragments, this starts with "&" and ends with "=", so the id list is appended
     * directly after it.
     */
    public static final String QUERY_PARAM_RECEIVABLE_IDS = "&receivable_ids=";

    /* Cash Manager Payments constans */
    public static final String USER_PAYMENT_TAB_TITLE_UNPAID = "Unpaid";
    public static final String USER_PAYMENT_TAB_TITLE_PAID = "Paid";


    //Invoice ids constants
    public static final String INVOICE_ID = "invoice_id";
    public static final String INVOICE = "invoices";
    public static final String INVOICE_PAYMENT_MODEL = "invoice_payment_model";
    public static final String INVOICE_PAYMENT_EXTRA = "invoice_payment_extra";
    /**
     * Unlike the surrounding snake-case keys, this value is camelCase, and it must be matched with
     * that exact spelling.
     */
    public static final String IS_INVOICE_MERGED = "isConfirmAfterMerge";
    public static final int PAYMENT_EXPIRY_YEAR = 45;

    // Houses status
    public static final int HOUSE_STATUS_READY_TO_MOVE_IN = 4;

    // House occupancy
    public static final String BOYS_ONLY = "boys only";
    public static final String GIRLS_ONLY = "girls only";
    /**
     * "House", "Room" and "Bed" are title case and differ from the lowercase TYPE_* and
     * BOOKING_TYPE_* codes.
     */
    public static final String HOUSE_TYPE = "House";
    public static final String ROOM_TYPE = "Room";
    public static final String BED_TYPE = "Bed";

    public static final String IS_RENT = "rent";
    public static final String IS_PAYING_MONTH_RENT = "is_paying_rent";
    public static final String IS_PAYING_SECURITY_DEPOSIT = "is_paying_security_deposit";

    public static final String OTHERS = "Others";
    /**
     * The key text is "is_visit_finished", and that text, not the field name, is what gets stored
     * or read.
     */
    public static final String IS_FEEDBACK_REQUIRED = "is_visit_finished";

    //Selected date keys
    public static final String SELECTED_DAY_OF_MONTH = "SelectedDayOfMonth";
    /**
     * These date keys are camelCase and are separate from the snake-case keys elsewhere.
     */
    public static final String SELECTED_MONTH = "SelectedMonth";
    public static final String SELECTED_YEAR = "SelectedYear";

    public static final String CONSTANTS_PAN = "pan";

    //TOKEN AMOUNT CONSTANT
    public static final String IS_TOKEN_PAYMENT = "token_payment";
    public static final String HOUSE_ADDRESS = "house_address";

    /**
     * Same text as GA_KEY_CATEGORY.
     */
    public static final String CATEGORY = "category";

    //Landing screen layout types
    public static final String LANDING_LAYOUT_TYPE_CAROUSEL = "carousel";
    /**
     * The layout-type texts are all distinct lowercase words, so a string switch over them has one
     * case per type.
     */
    public static final String LANDING_LAYOUT_TYPE_COMPONENT = "component";
    public static final String LANDING_LAYOUT_TYPE_GRID = "grid";
    public static final String LANDING_LAYOUT_TYPE_IMAGE = "image";
    public static final String LANDING_LAYOUT_TYPE_SLIDER = "slider";


    // App Shortcuts constants
    public static final String APP_SHORTCUT = "shortcut";
    /**
     * Both labels are upper case with spaces, unlike the lowercase APP_SHORTCUT key above them.
     */
    public static final String APP_SHORTCUT_NOTIFICATION = "SHORTCUT NOTIFICATION";
    public static final String APP_SHORTCUT_HOME = "SHORTCUT HOME SCREEN";

    //Notifications Constants
    public static final String SUBJECT = "subject";

    //Tenant Payment History keys
    public static final String TOKEN_PAYMENTS_TOKEN = "token";
    public static final String TOKEN_PAYMENTS_USER_DATA = "user_data";
    public static final String TOKEN_PAYMENTS_IDENTIFIER = "identifier";
    public static final String TOKEN_PAYMENTS_USER_ID = "user_id";
    public static final String TOKEN_PAYMENTS_CREATED_AT = "created_at";
    public static final String TOKEN_PAYMENTS_TOKEN_VALUE = "value";
    /**
     * This is matched as whole text, so the trailing period is part of the value.
     */
    public static final String TOKEN_PAYMENTS_EMAIL_EXCEPTION = "The payer is not valid.";
    public static final String TOKEN_PAYMENTS_OPEN_GATEWAY_FLOW = "true";
    //Firebase Constnats
    public static final String MOBILE_APP = "Mobile App";
    public static final String CUSTOMER = "customer";
    public static final String KEY_FINAL_SATELLMENT = "Final Settlement";
    /**
     * Same text as TOKEN_PAYMENTS_USER_ID.
     */
    public static final String KEY_USER_ID = "user_id";


    /**
     * When passed to FileProvider.getUriForFile, this authority must equal the one declared for
     * the provider, or the call throws IllegalArgumentException.
     */
    public static final String APP_FILE_PROVIDER = "com.zalmelor.customerapp.fileprovider";
    public static final String HOME_TILE_UNKNOWN = "Unknown Tile";

    //Ticket management constants
    public static final String TICKET_DESC_NOT_GIVEN = "Not given.";

    /**
     * The ticket statuses are distinct title-case texts, some containing spaces. "Rescheduled" and
     * "Visit Rescheduled" are different values, so a prefix or contains check would mix them up
     * where equals does not.
     */
    public static final String TICKET_STATUS_OPEN = "Open";
    public static final String TICKET_STATUS_RESCHEDULED = "Rescheduled";
    public static final String TICKET_STATUS_VISIT_RESCHEDULED = "Visit Rescheduled";
    public static final String TICKET_STATUS_RESOLVED = "Resolved";
    public static final String TICKET_STATUS_REOPENED = "Reopened";
    public static final String TICKET_STATUS_WAITING = "Waiting on Tenant Approval";
    public static final String TICKET_STATUS_CLOSED = "Closed";
    public static final String TICKET_STATUS_AUTO_RESOLVED = "Auto Resolved";

    public static final String TICKET_EXPRESS_SERVICE_FALSE = "false";
    /**
     * A MIME type string.
     */
    public static final String TICKET_ATTACHMENTS_CONTENT_TYPE = "text/html";

    public static final String TICKET_ATTACHMENTS_FILE_TYPE_PDF = "pdf";
    public static final String TICKET_ATTACHMENTS_FILE_TYPE_IMAGE = "image";

    public static final String TICKET_ID = "ticket_id";
    public static final String HIDE_TICKET_CLOSE_DIALOG = "hide ticket close dialog";
    public static final String TENANT_SHARED_TICKETS_CREATOR = "Requester";

    //Scheduled status
    public static final String STATUS_TYPE_PENDING = "pending";
    /**
     * These statuses are lowercase except "Auto Approved", which is title case with a space, so
     * each must be compared in its own exact case.
     */
    public static final String STATUS_TYPE_DECLINED = "declined";
    public static final String STATUS_TYPE_CONFIRMED = "confirmed";
    public static final String STATUS_TYPE_AUTO_APPROVED = "Auto Approved";
    /**
     * HEADER_CONTENT_TYPE_KEY and HEADER_ACCEPT_KEY are header names, and
     * HEADER_APPLICATION_JSON_VALUE is the media type for either one.
     */
    public static final String HEADER_CONTENT_TYPE_KEY = "Content-Type";
    public static final String HEADER_ACCEPT_KEY = "accept";
    public static final String HEADER_APPLICATION_JSON_VALUE = "application/json";

    public static final String TERMS = "Terms";

    public static final int REQUEST_RESOLVE_ERROR = 3019;

    /* TENANTS CONFIRMATION DIALOG FOR PAYMENT URL DETAILS TYPE KEYS */
    public static final String TENANTS_DETAILS_URL = "url";

    /*Firebase analytics events*/
    public static final String EVENT_ACTION_LOGOUT = "Logout";
    /**
     * "move-in" uses a dash, whereas REQUEST_TYPE_MOVE_IN is "move_in" with an underscore, so the
     * two never compare equal.
     */
    public static final String PAYMENT_REQUEST_TYPE_MOVE_IN = "move-in";
    public static final String PROFILE_DATA = "profile_for_edit";

    // Screen Action Constant From Profile
    public static final int SCREEN_CHANGE_PERSONAL_DETAIL = 1;
    /**
     * The screen-action codes 1 and 6 are distinct, so either one selects a single screen.
     */
    public static final int SCREEN_CHANGE_OWNER_PROFILE = 6;

    public static final String SOURCE_ANDROID = "android";
    /**
     * TRUE is a string, the same text as STATUS_TRUE and TOKEN_PAYMENTS_OPEN_GATEWAY_FLOW, so all
     * three compare equal to one another.
     */
    public static final String TRUE = "true";
}
