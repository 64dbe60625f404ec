/*
 * Holds fixed text values that name analytics categories, actions, events and labels, plus
 * view-type names, user-type names and one lookup that turns an amenity name into a numeric index.
 * Everything sits in a single Kotlin object, so callers read the values directly with no instance
 * and no shared state. Each value is a compile-time const, so Kotlin copies the literal into every
 * caller; after changing one, code that uses it must be recompiled to pick up the new text. The
 * only function, getAmenitiesIndex, depends on nothing but its argument.
 */
package com.zalmelor.customerapp.common.constants

/**
 * Google Analytics constants.
 */
object GoogleAnalyticsConstants {

    // --- GA Categories ---
    const val CATEGORY_HOME_SCREEN = "refonte_home_screen"
    /**
     * Category values mix styles: some are plain words, others carry a "refonte_" prefix, as on
     * the neighbouring lines. Any report or filter keyed on one of these must use exactly the same
     * spelling and case as the literal.
     */
    const val CATEGORY_LOGIN = "Login"
    const val CATEGORY_SEARCH_PAGE = "Search Page"
    const val CATEGORY_SEARCH_RESULT_PAGE = "refonte_srp"
    const val CATEGORY_SIMILAR_HOUSE = "Similar House"
    const val CATEGORY_WISH_LIST = "Wish List"
    const val CATEGORY_HOUSE_CHECKLIST = "House Checklist"
    const val CATEGORY_SAV_SCREEN = "SAV Details Screen"
    const val CATEGORY_SAV_CONFIRMATION = "SAV Confirmation Screen"
    /**
     * "Dashboard" is also the value of ACTION_DASHBOARD and LABEL_DASHBOARD, so the text alone
     * does not show which constant produced it; only whether it was sent as category, action or
     * label does.
     */
    const val CATEGORY_DASHBOARD = "Dashboard"
    /**
     * This value equals USER_TYPE_PROSPECTIVE_TENANT. CATEGORY_TENANT ("Tenant") differs from
     * USER_TYPE_TENANT ("Existing Tenant"), so the category and user-type groups cannot be swapped
     * for each other one for one.
     */
    const val CATEGORY_PROSPECTIVE_TENANT = "Prospective Tenant"
    const val CATEGORY_PROSPECTIVE_OWNER = "Prospective Owner"
    const val CATEGORY_TENANT = "Tenant"
    const val CATEGORY_OWNER = "Owner"
    const val CATEGORY_USER_TYPE = "User Type"
    const val CATEGORY_BOOKING_INITIATE = "refonte_booking_initiate"
    const val CATEGORY_BOOKING = "refonte_booking"
    const val CATEGORY_TODAYS_DEAL = "Todays Deal"
    const val CATEGORY_REFERRAL_HOME = "Referral Home"
    const val CATEGORY_HOME_PAGE = "Home Page"
    const val CATEGORY_VERIFY_OTP = "Verify Otp Screen"

    // --- GA Actions ---
    const val ACTION_BOOK_NOW = "Book Now"
    /**
     * Action values are free text with spaces and mixed case. Two actions that differ only in
     * case, such as "Key Terms" and "KEY TENANCY TERMS" below, count as different strings wherever
     * they are compared.
     */
    const val ACTION_CLICKED_UPLOAD_DOCUMENTS = "Upload Document"
    const val ACTION_SAV_CONFIRMED = "Visit Confirmed"
    const val ACTION_BOOK_NOW_CLICKED = "Book Now Clicked"
    const val ACTION_EDIT_MY_ACCOUNT = "Edit My Account"
    const val ACTION_EDITED_MY_ACCOUNT = "Edited My Account"
    const val ACTION_MOVE_OUT_BUTTON_CLIKCED = "Clicked move out button"
    const val ACTION_COST_OF_LIVING_CLICKED = "Cost of living"
    const val ACTION_CALLED_TENANTS = "Call to Tenants"
    const val ACTION_COUPON_CODE = "Coupon Code"
    const val ACTION_DOWNLOAD_PAYMENTS = "Download Payment Statements"
    const val ACTION_FILTER_OWNER_PAYMENTS = "Owner Payments Filter Page"
    const val ACTION_HOUSE_INSURANCE = "House Insurance"
    const val ACTION_KEY_TERMS = "Key Terms"
    const val ACTION_KEY_TENANCY = "KEY TENANCY TERMS"
    const val ACTION_HOUSE_RULES_CLICKED = "House Rules"
    const val ACTION_REFERRAL_LOGIN_NOW = "Clicked Login"
    const val ACTION_REFERRAL_APPLY_NOW = "Clicked Apply Now"
    const val ACTION_ADD_SERVICE_REQUEST = "Add Service Request"
    const val ACTION_PAY = "Pay"
    const val ACTION_VISIT_HOUSE = "Visit House"
    /**
     * These two values are all upper case, unlike most actions, so any case-sensitive match must
     * use "LOGOUT" and "LOGOUT CANCEL" as written.
     */
    const val ACTION_LOGOUT = "LOGOUT"
    const val ACTION_LOGOUT_CANCEL = "LOGOUT CANCEL"
    const val ACTION_SIGNUP_EMAIL = "Sign up email"
    const val ACTION_SIGNUP_GOOGLE = "Sign up google"
    const val ACTION_LOGIN_GOOGLE = "Login google"
    const val ACTION_SIGNUP_FB = "Sign up fb"
    const val ACTION_LOGIN_FB = "Login fb"
    const val ACTION_LOGIN = "Login"
    const val ACTION_VIEW_DOCUMENTS = "View Document"
    const val ACTION_VIEW_PHOTOS_CLICKED = "View Photos"
    const val ACTION_NAVIGATION_CLICKED = "Navigation Clicked"
    const val ACTION_LOADING_TIME = "Loading Time"
    const val ACTION_MAP_LOADS_NULL = "Map Loads Null"
    const val ACTION_NEIGHBOURHOOD_CLICKED = "Explore Neighbourhood"
    const val ACTION_PAGE_SCROLL_LOAD = "Page scroll load"
    const val ACTION_MY_SERVICE_REQUESTS = "Owner Service Requests"
    const val ACTION_TENANTS_SERVICE_REQUEST = "Tenants Service Request"
    const val ACTION_OWNER_SERVICE_REQUEST_DETAILS = "Owner Service Request Details"
    const val ACTION_TENANTS_SERVICE_REQUEST_DETAILS = "Tenants Service Request Details"
    const val ACTION_UPLOADED_DOCUMENT = "Uploaded Document"
    const val ACTION_VIEW_MY_ACCOUNT = "View My Account"
    const val ACTION_CURRENT_TENANTS = "Current Tenants"
    const val ACTION_CURRENT_TENANTS_DETAILS = "Current Tenants Details"
    const val ACTION_PAST_TENANTS = "Past Tenants"
    const val ACTION_TENANTS = "Tenants"
    const val ACTION_PAST_TENANTS_DETAILS = "Past Tenants Details"
    const val ACTION_BOOKING_CONFIRMATION = "Booking Confirmation"
    const val ACTION_VIEW_MY_HOME = "View my home"
    const val ACTION_SAV_LOGGED_IN_CLICKED = "schedule logged in bottom bar"
    const val ACTION_SAV_NON_LOGGED_IN_CLICKED = "schedule non logged in bottom bar"
    const val ACTION_SAV_OTP_SENT = "OTP Sent"
    /**
     * "Pending Bookings" is also the value of LABEL_BOOKING_CONFIRMATION, and the detail value on
     * the line marked below matches LABEL_BOOKING_CONFIRMATION_DETAILS, so action and label carry
     * identical text for these screens.
     */
    const val ACTION_BOOKING_CONFIRMATION_PENDING = "Pending Bookings"
    const val ACTION_BOOKING_CONFIRMATION_DECLINED = "Declined"
    const val ACTION_BOOKING_CONFIRMATION_HISTORY = "Bookings History"
    const val ACTION_BOOKING_CONFIRMATION_CONFIRMED = "Confirmed"
    const val ACTION_BOOKING_CONFIRMATION_DETAILS = "Pending Bookings detail"
    const val ACTION_BOOKING_CONFIRMATION_CLICKED_NO = "Decline Confirmation Clicked No"
    const val ACTION_BOOKING_CONFIRMATION_CLICKED_YES = "Decline Confirmation Clicked Yes"
    const val ACTION_EVENT_CREATED_TICKET = "Created Ticket"
    const val ACTION_EVENT_TRACK_ISSUE = "Track Issue"
    const val ACTION_EVENT_NEED_CLARIFICATION = "Need Clarification"
    const val ACTION_EVENT_DISPUTE_MORE_DETAILS = "More Details"
    const val ACTION_OWNER_PAYMENTS_FILTER_APPLIED = "Applied filter for Owner Payments"
    /**
     * The value ends with a space. Any exact comparison or report filter must include that
     * trailing space, or it will not match.
     */
    const val ACTION_TENANT_LEADS = "Tenant Leads "
    const val ACTION_FREE_TEXT_CLICKED = "Free Text Clicked"
    const val ACTION_EKYC_BUTTON_CLICKED = "eKyc button clicked"
    const val ACTION_SAV_HOME_SCREEN_OFFER = "SAV Offer Homescreen"
    const val ACTION_SAV_FILTER_SCREEN_OFFER = "SAV Offer Filter Screen"
    const val ACTION_SAV_WITHOUT_OFFER = "SAV Without Offer"
    const val ACTION_BUNDLE_PAYMENT = "Bundle Payment"
    /**
     * ACTION_DASHBOARD_MORE and ACTION_CONTACT_US follow this one. "Dashboard" here shares its
     * text with the category and label of the same name.
     */
    const val ACTION_DASHBOARD = "Dashboard"
    const val ACTION_DASHBOARD_MORE = "More"
    const val ACTION_CONTACT_US = "Contact Us"
    const val ACTION_OPEN_DASHBOARD = "Open Dashboard"
    const val ACTION_CREATE_ACCOUNT = "create account"
    const val ACTION_DOCUMENTS = "Documents"
    const val ACTION_MY_ACCOUNT = "My Account"
    const val ACTION_OWNER_PAYMENTS = "Owner Payments"
    const val ACTION_REFER_AND_EARN = "Refer and Earn"
    const val ACTION_SERVICE_REQUESTS = "Service Requests"
    const val ACTION_VIEW__HOUSE_CHECKLIST = "View House Checklist"

    // --- GA Events ---
    const val EVENT_CHANGE_LOCATION = "refonte_city_gender"
    /**
     * The value holds a space after "create" and differs from ACTION_CREATE_ACCOUNT ("create
     * account") only by the "refonte_" prefix.
     */
    const val EVENT_CREATE_ACCOUNT = "refonte_create account"
    const val EVENT_LOGIN = "refonte_login"
    /**
     * EVENT_HOUSE_DETAILS and EVENT_HOUSE_DETAILS_NEW hold different text, so choosing one or the
     * other yields a different event name in the collected data.
     */
    const val EVENT_HOUSE_DETAILS = "House Details"
    const val EVENT_HOW_IT_WORKS = "refonte_launch"
    const val EVENT_HOUSE_DETAILS_NEW = "refonte_hdp"
    const val EVENT_FILTER_NEW = "Search Filter"
    const val EVENT_BOOK = "Booking"
    const val EVENT_SEARCH = "Search"
    const val EVENT_PREBOOK = "Prebook"
    const val EVENT_SAV = "SAV"
    const val EVENT_RAV = "RAV"
    const val EVENT_BOOK_HOUSE = "Book House Payments"
    const val EVENT_BOOK_HOUSE_THRU_SAV = "Book House Payments through SAV"
    const val EVENT_TOKEN_PAYMENTS = "Link Token Payments"
    const val EVENT_NON_OFFER_BUTTON = "Non Offer Button"
    const val EVENT_OFFER_BUTTON = "Offer Button"
    const val EVENT_EXPLORE_FILTER = "Explore Filter"
    const val EVENT_LIST_PLACE = "ListPlaceSchedule"
    const val EVENT_RENT_PAYMENT = "Rent Payments"
    /**
     * EVENT_REQUEST_SAV and EVENT_REQUEST_RAV are separate strings from EVENT_SAV and EVENT_RAV
     * above; each must be used where its exact text is wanted.
     */
    const val EVENT_REQUEST_SAV = "Sav request for no slots"
    const val EVENT_REQUEST_RAV = "Rav request"
    const val EVENT_STARTED_EKYC = "Started eKyc"
    const val EVENT_EKYC_SUCCESS = "eKyc verified"
    const val EVENT_DRAWER_NAV_OWNER_LANDING = "Owner Landing"
    const val EVENT_DRAWER_NAV_TENANCY_POLICIES = "Tenancy Policies"
    const val EVENT_LOGIN_SIGNUP = "LogIn SignUp"
    const val EVENT_JOB_FOR_JOBLESS = "Job For Jobless"
    const val EVENT_CLICKED_UPDATE_PROFILE = "Clicked Update Profile"
    const val EVENT_CLICKED_EKYC = "Clicked eKyc"
    const val EVENT_SHARED_REFERRAL_CODE = "Share Referral Code"
    const val EVENT_MOVE_OUT_REQUEST = "move out request"
    const val EVENT_OWNER_REFERRAL_SUBMITTED = "Owner Referral Submitted"

    // --- GA Labels ---
    const val LABEL_APP_LAUNCH = "App Launch"
    /**
     * Label values follow the same exact-text rule as actions and events: case and spacing are
     * part of the value.
     */
    const val LABEL_OTP_CLOSE = "Otp Close"
    const val LABEL_OTP_VERIFY = "Otp Verify"
    const val LABEL_OTP_SCHEDULE = "Otp Verify and schedule"
    const val LABEL_VISIT_OTP = "OTP Sent Successfully"
    const val LABEL_VISIT_SCHEDULED = "Visit Scheduled Successful"
    const val LABEL_SUCCESS = "Success"
    const val LABEL_FAILED = "Failed"
    /**
     * These labels are the strings "1" and "2", not numbers. The logged-in and non-logged-in cases
     * are told apart only by this text.
     */
    const val LABEL_BOOK_NOW_LOGGED_IN = "1"
    const val LABEL_BOOK_NOW_NON_LOGGED_IN = "2"
    const val LABEL_LOGIN = "Login"
    const val LABEL_FORGOT_PASSWORD = "Forgot password"
    const val LABEL_SHOW_ALL = "Show All"
    const val LABEL_WISHLIST = "Wishlist"
    const val LABEL_RESEND_EMAIL_CONFIRMATION = "Resend Confirmation"
    const val LABEL_APPLY = "Apply"
    const val LABEL_SET_LICENSE_DATE = "Set license date"
    const val LABEL_CLOSE = "close"
    const val LABEL_ADDRESS_PROOF = "Address Proof"
    const val LABEL_EMP_PROOF = "Employment Proof"
    const val LABEL_ID_PROOF = "Id Proof"
    const val LABEL_PAN_CARD_DETAILS = "Pan Card Details"
    const val LABEL_BANK_DETAILS = "Bank Details"
    const val LABEL_PERSONAL_DETAILS = "Personal Details"
    const val LABEL_EMPLOYMENT_DETAILS = "Employment Details"
    const val LABEL_EMERGENCY_DETAILS = "Emergency Contact Details"
    const val LABEL_PRIVATE = "Private"
    const val LABEL_SHARED = "Shared"
    /**
     * LABEL_INDEPENDENT, LABEL_APARTMENT and LABEL_VILLA each end with a space, which is part of
     * the stored value.
     */
    const val LABEL_INDEPENDENT = "Independent "
    const val LABEL_APARTMENT = "Apartment "
    const val LABEL_VILLA = "Villa "
    const val LABEL_RENT = "Rent"
    const val LABEL_MOVE_OUT_REQUEST = "Move out request"
    const val LABEL_OWNER_PAYMENT_DISPUTE = "Payment Clarification Ticket"
    const val LABEL_PASSWORD = "Password"
    const val LABEL_HOUSE_PINS = "House Pins"
    const val LABEL_IMAGE_SCROLL = "Image Scroll"
    const val LABEL_VIEW_IMAGE = "View Image"
    const val LABEL_MAP_CLICK = "Map click"
    const val LABEL_ENTIRE = "Entire"
    const val LABEL_HOUSE = "House"
    const val LABEL_GENERATE_OTP = "generate otp"
    const val LABEL_BUTTON = "button"
    /**
     * Both labels repeat the text of ACTION_BOOKING_CONFIRMATION_PENDING and
     * ACTION_BOOKING_CONFIRMATION_DETAILS exactly.
     */
    const val LABEL_BOOKING_CONFIRMATION = "Pending Bookings"
    const val LABEL_BOOKING_CONFIRMATION_DETAILS = "Pending Bookings detail"
    const val LABEL_NEW_TICKET = "Label New Ticket"
    const val LABEL_EXISTING_TICKET = "Label Existing Ticket"
    const val LABEL_SELECTED_SAV_DATE = "Selected SAV Date"
    const val LABEL_SELECTED_SAV_TIME = "Selected SAV Time"
    const val LABEL_SELECTED_BACK_PRESS = "Back Press"
    const val LABEL_SAV_RESEND_OTP = "Resend Otp Button"
    const val LABEL_SAV_OTP_VERIFY = "Otp Verify Button"
    const val LABEL_SAV_SUBMIT_BUTTON = "Sav Submit Button"
    const val LABEL_SAV_LOGGED_IN_CLICKED = "SAV Button Logged in"
    const val LABEL_SAV_NON_LOGGED_IN_CLICKED = "SAV Button Non Logged in"
    const val LABEL_TRUE_CALLER_NOT_PRESENT = "TrueCaller not present"
    const val LABEL_LOGIN_INIT = "Login Init"
    const val LABEL_LOGIN_WAITING_FOR_OTP = "Waiting For Otp"
    /**
     * "Resend OTP" here and "Resend Otp" in LABEL_LOGIN_RESEND_OTP differ only in case, so a
     * case-sensitive comparison treats them as two labels.
     */
    const val LABEL_RESEND_OTP = "Resend OTP"
    const val LABEL_LOGIN_ERROR = "Login Error"
    const val LABEL_LOGIN_SUCCESS = "Login Success"
    const val LABEL_LOGIN_FAILED = "Login Failed"
    const val LABEL_LOGIN_SEND_OTP_FAILED = "Send Otp failed"
    const val LABEL_LOGIN_CANCELED = "Login Cancel"
    const val LABEL_LOGIN_RESEND_OTP = "Resend Otp"
    const val LABEL_CANCEL = "Cancel"
    const val LABEL_APPLY_REFERRAL = "apply referral code"
    const val LABEL_NEIGHBOURHOOD_CLICKED = "Neighbourhood"
    const val LABEL_DASHBOARD_ANDROID_APP = "Dashboard Android"
    const val LABEL_MENU = "Menu"
    const val LABEL_OPTIONS = "Options"
    const val LABEL_DASHBOARD = "Dashboard"
    const val LABEL_GROUP_CARD = "Group Card"
    const val LABEL_HOUSE_RULES = "House Rules"
    const val LABEL_HOUSE_AGREEMENT = "House Agreement"
    const val LABEL_BEDROOMS = "bedroom"
    const val LABEL_INDIVIDUAL = "individual"
    const val LABEL_SEE_BREAKDOWN = "See breakdown"
    const val LABEL_SHARE_CODE_FROM_MENU = "From Menu"
    const val LABEL_SHARE_CODE_FROM_BTN = "From Button"

    /**
     * User-type values. Only the prospective ones repeat a category value; the existing-tenant and
     * existing-owner texts appear nowhere else in the object.
     */
    const val USER_TYPE_PROSPECTIVE_TENANT = "Prospective Tenant"
    const val USER_TYPE_PROSPECTIVE_OWNER = "Prospective Owner"
    const val USER_TYPE_TENANT = "Existing Tenant"
    const val USER_TYPE_OWNER = "Existing Owner"

    /**
     * These referral values and EVENT_NEED_HELP_CLICKED below sit outside the headed sections, so
     * the prefix of each name, not its position, shows which group it belongs to.
     */
    const val REFER_OWNER_CLICK = "Refer Owner Clicked"
    const val REFER_TENANT_CLICK = "Refer Tenant Clicked"

    const val EVENT_NEED_HELP_CLICKED = "Need Help Clicked"

    /**
     * More action values, declared after the labels rather than inside the actions section; they
     * have the same exact-text behaviour as the other actions.
     */
    const val ACTION_IMAGE = "Image"
    const val ACTION_EMAIL = "email"
    const val ACTION_PHONE_NUMBER = "phone number"
    const val ACTION_BACK_BUTTON = "Back button"
    const val ACTION_BACK_PRESS = "Back press"
    const val ACTION_BACK = "back"
    const val ACTION_FILTER = "Filter"
    const val ACTION_HOUSE_LIST = "house list"
    const val ACTION_ADJACENT_SLOT = "Adjacent slot house card"
    const val ACTION_BED_SELECT = "bed select"
    const val ACTION_BOOKING_TYPE = "booking type"
    const val ACTION_FURNISHING_TYPE = "Furnish Type"
    const val ACTION_HOUSE_TYPE = "House Type"
    /**
     * The value of ACTION_TENANT_TYPE is "Gender", so a search for the constant's name will not
     * find this text in collected data.
     */
    const val ACTION_TENANT_TYPE = "Gender"
    /**
     * All upper case, unlike ACTION_HOUSE_TYPE ("House Type"), so the two stay distinct under
     * exact matching.
     */
    const val ACTION_HOUSE_TYPE_TAB = "HOUSE TYPE TAB"
    const val ACTION_MOVE_IN_DATE = "move in date"
    const val ACTION_ROOM_TYPE = "Room Type"
    const val ACTION_SORT = "Sort"
    const val ACTION_CLICKED = "Clicked"
    const val ACTION_PAYMENT_METHOD = "Payment method"

    // View type
    const val VIEW_TYPE_GRID = "GRID"
    /**
     * View-type values differ in case: "GRID" is upper case while "Map" and "List" are
     * capitalised. A comparison against these must use the same case.
     */
    const val VIEW_TYPE_MAP = "Map"
    const val VIEW_TYPE_LIST = "List"

    // custom item index
    fun getAmenitiesIndex(name: String): Long {
        // Maps an amenity name to a fixed Long index by exact, case-sensitive string match. Any
        // name not listed, including the empty string and a differently cased name, falls to 0.
        // The numbers do not follow the order of the branches: "Education" gives 4 and "Health
        // care" gives 3. For example, "Gym" returns 6L and "gym" returns 0L. The literal "Basic
        // ameneties" must be passed exactly as spelled to get 7L, and "View all" gives 8L.
        return when (name) {
            "Commute" -> 1L
            "Restaurants and bars" -> 2L
            "Education" -> 4L
            "Health care" -> 3L
            "Shopping" -> 5L
            "Gym" -> 6L
            "Basic ameneties" -> 7L
            "View all" -> 8L
            else -> 0L
        }
    }
}
