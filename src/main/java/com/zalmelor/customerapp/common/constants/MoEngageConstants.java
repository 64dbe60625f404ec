/*
 * Holds fixed strings used as names for tracked app events and as keys for values attached to
 * them, in a class that has exactly one instance. Four login-related strings are public static
 * fields that callers read directly. Every other string is private and can be read only through
 * its own final getter called on INSTANCE. Nothing changes after class initialization, so no call
 * order is needed and every getter returns the same value on every call. Most event values follow
 * an upper-case EVENT_ pattern, while some keys are lower-case snake case or contain a space, and
 * each string must be kept exactly as written.
 */
package com.zalmelor.customerapp.common.constants;

/**
 * Being final, combined with the private constructor, means ordinary code can create no subclass
 * and no second object. INSTANCE exists so the getters, which are instance methods, have something
 * to be called on.
 */
public final class MoEngageConstants {
    /**
     * Created once during class initialization, before any getter can be reached, so reading it
     * through the class never gives null.
     */
    public static final MoEngageConstants INSTANCE = new MoEngageConstants();
    /**
     * These four are public compile-time constants, so Java copies their text into each calling
     * class when that class is compiled. After editing one, callers must be recompiled to pick up
     * the new value. The space and capital letter in "Login email" are part of the value.
     */
    public static final String MO_ENGAGE_LOGIN_EMAIL = "Login email";
    public static final String MO_ENGAGE_LOGIN_MESSAGE = "Message";
    public static final String MO_ENGAGE_LOGIN_STATUS = "Status";
    /**
     * This is the only status value defined here. It is lower-case while the keys above are
     * capitalised, and the strings compare case-sensitively, so a change of case gives a different
     * value.
     */
    public static final String MO_ENGAGE_LOGIN_STATUS_FAILED = "failed";
    /**
     * From here on every constant is private and is reached through its matching getter. Callers
     * therefore read the value from this class at run time instead of holding a compiled-in copy.
     */
    private static final String MO_ENGAGE_ACTION_PERFORMED = "action_performed";
    private static final String MO_ENGAGE_EVENT_PREBOOK_OPEN = "EVENT_PREBOOK_OPEN";
    private static final String MO_ENGAGE_EVENT_PREBOOK = "EVENT_PREBOOK";
    /**
     * The name and the value differ: the string returned is EVENT_SEARCH_BY_LOCALITY. Anyone
     * matching by value must look for that text, not for SEARCH_ACTIVITY.
     */
    private static final String MO_ENGAGE_EVENT_SEARCH_ACTIVITY = "EVENT_SEARCH_BY_LOCALITY";
    private static final String MO_ENGAGE_EVENT_EVENT_SCHEDULED_HOUSE_OPEN = "EVENT_SCHEDULED_HOUSE_OPEN";
    private static final String MO_ENGAGE_EVENT_LIST_YOUR_PLACE = "EVENT_LIST_YOUR_PLACE";
    /**
     * The house-info and house-schedule constants hold FORM1 and FORM2 values. As strings, only
     * that number tells the two apart.
     */
    private static final String MO_ENGAGE_EVENT_LIST_PLACE_HOUSE_INFO = "EVENT_LIST_PLACE_FORM1_OPEN";
    private static final String MO_ENGAGE_EVENT_LIST_PLACE_HOUSE_SCHEDULE = "EVENT_LIST_PLACE_FORM2_OPEN";
    /**
     * SCHEDULE_A_VISIT, SAV_DONE and RESCHEDULE hold EVENT_SAV_SCHEDULED,
     * EVENT_SAV_SCHEDULED_SUCCESS and EVENT_SAV_RESCHEDULED. The last differs from
     * SAV_RESCHEDULED's value only by its missing _SUCCESS suffix, so the two must not be swapped.
     */
    private static final String MO_ENGAGE_EVENT_SCHEDULE_A_VISIT = "EVENT_SAV_SCHEDULED";
    private static final String MO_ENGAGE_EVENT_RAC_VISIT = "EVENT_RAC_SCHEDULED";
    private static final String MO_ENGAGE_EVENT_SAV_DONE = "EVENT_SAV_SCHEDULED_SUCCESS";
    private static final String MO_ENGAGE_EVENT_SAV_RESCHEDULED = "EVENT_SAV_RESCHEDULED_SUCCESS";
    private static final String MO_ENGAGE_EVENT_SCHEDULE_A_VISIT_OPENED = "EVENT_SCHEDULE_A_VISIT_OPENED";
    private static final String MO_ENGAGE_EVENT_RE_SCHEDULE_A_VISIT_OPENED = "EVENT_RE_SCHEDULE_A_VISIT_OPENED";
    private static final String MO_ENGAGE_EVENT_HOUSE_DETAIL_ACTIVITY = "EVENT_HOUSE_DETAIL";
    private static final String MO_ENGAGE_EVENT_BOOK_NOW_FILLED = "EVENT_BOOK_NOW_FILLED";
    private static final String MO_ENGAGE_EVENT_BOOK_NOW_CANCELLED = "EVENT_BOOK_NOW_CANCELLED";
    private static final String MO_ENGAGE_EVENT_BOOK_NOW_SUCCESS = "EVENT_BOOK_NOW_SUCCESS";
    private static final String MO_ENGAGE_EVENT_INVOICE_SUCCESS = "EVENT_INVOICE_SUCCESS";
    /**
     * The value PAYMENT_DETAILS has no EVENT_ prefix, and neither do LOGIN and
     * REMOVED_FROM_WISHLIST further down.
     */
    private static final String MO_ENGAGE_EVENT_PAYMENT_ACTIVITY = "PAYMENT_DETAILS";
    private static final String MO_ENGAGE_EVENT_PAYMENT_SUCCESSFUL = "EVENT_PAYMENT_SUCCESSFUL";
    private static final String MO_ENGAGE_EVENT_PAYMENT_FAIL = "EVENT_PAYMENT_FAILED";
    private static final String MO_ENGAGE_EVENT_RESCHEDULE = "EVENT_SAV_RESCHEDULED";
    private static final String MO_ENGAGE_EVENT_REQUEST_VISIT = "EVENT_SAV_REQUESTVISIT";

    private static final String MO_ENGAGE_EVENT_RAV = "EVENT_RAV_VISIT";
    private static final String MO_ENGAGE_EVENT_ADD_TO_WISHLIST = "EVENT_ADD_TO_WISHLIST";
    private static final String MO_ENGAGE_EVENT_REMOVED_FROM_WISHLIST = "REMOVED_FROM_WISHLIST";
    private static final String MO_ENGAGE_EVENT_SEARCH = "EVENT_SEARCH";
    private static final String MO_ENGAGE_EVENT_FILTER = "EVENT_FILTER_APPLIED";
    private static final String MO_ENGAGE_EVENT_SHARED_WITH_FRIENDS = "EVENT_SHARE_WITH_FRIENDS";
    /**
     * EVENT_SHARE_REFERRAL_CODE here and EVENT_REFERRAL_CODE_SHARED in ACTION_REFERRAL_CODE_SHARED
     * are two different strings despite their similar wording.
     */
    private static final String MO_ENGAGE_EVENT_SHARED_REFERRAL_CODE = "EVENT_SHARE_REFERRAL_CODE";
    private static final String MO_ENGAGE_EVENT_LOGIN = "LOGIN";
    private static final String MO_ENGAGE_EVENT_BOOK_NOW_OPENED = "EVENT_BOOK_NOW_OPENED";
    private static final String MO_ENGAGE_MAP_VIEWED_HOUSE = "EVENT_MAP_VIEWED_HOUSE";
    private static final String MO_ENGAGE_EVENT_VIEWED_AMENITIES = "EVENT_VIEWED_AMENITIES";
    private static final String MO_ENGAGE_EVENT_SIMILAR_HOUSE = "EVENT_SIMILAR_HOUSE";

    private static final String MO_ENGAGE_EVENT_DYNAMIC_HOMESCREEN_TILES = "EVENT_DYNAMIC_HOME_SCREEN";
    /**
     * These two event values are upper-case and plural (HOUSES). The LIST and MAP_SCROLLED_UP_TO
     * strings below are lower-case and singular (house), so all four are distinct.
     */
    private static final String MO_ENGAGE_EVENT_LIST_SCROLLED = "NO_OF_HOUSES_VIEWED_IN_LIST";
    private static final String MO_ENGAGE_EVENT_MAP_SCROLLED = "NO_OF_HOUSES_VIEWED_IN_MAP";
    private static final String MO_ENGAGE_EVENT_MOVE_OUT_REQUEST = "EVENT_MOVE_OUT_REQUEST";
    private static final String MO_ENGAGE_EVENT_ADD_TICKET = "EVENT_TICKET_ADDED";
    private static final String MO_ENGAGE_EVENT_REPORT_ABUSE_TICKET = "EVENT_REPORT_ABUSE_TICKET_ADDED";
    private static final String MO_ENGAGE_EVENT_SAV_STATUS_VISITED = "EVENT_SAV_STATUS_VISITED";
    private static final String MO_ENGAGE_EVENT_SAV_STATUS_FORGOT = "EVENT_SAV_STATUS_FORGOT";
    /**
     * The constant name says SAC but its value uses SAV, matching the two visit-status values just
     * above it.
     */
    private static final String MO_ENGAGE_EVENT_SAC_STATUS_NOT_INTERESTED = "EVENT_SAV_STATUS_NOT_INTERESTED";
    private static final String MO_ENGAGE_EVENT_EXISTING_TENANT = "EVENT_EXISTING_TENANT";
    private static final String MO_ENGAGE_EVENT_EXISTING_OWNER = "EVENT_EXISTING_OWNER";
    private static final String MO_ENGAGE_EVENT_EXPLORE_NEIGHBOURHOOD = "EVENT_EXPLORE_NEIGHBOURHOOD";
    private static final String ACTION_REFERRAL_CODE_SHARED = "EVENT_REFERRAL_CODE_SHARED";
    /**
     * The strings from here through PAYMENT_STATUS use lower-case snake case, unlike the
     * upper-case event values. Any new string of the same kind should keep that style so it
     * matches case-sensitively.
     */
    private static final String MO_ENGAGE_LIST_SCROLLED_UP_TO = "no_of_house_viewed_in_list";
    private static final String MO_ENGAGE_MAP_SCROLLED_UP_TO = "no_of_house_viewed_in_map";
    private static final String MO_ENGAGE_LOCALITY_LATLNG = "locality_latlng";
    private static final String MO_ENGAGE_PAYMENT_STATUS = "payment_status";
    /**
     * The value carries a USER_ATTRIBUTE_ prefix instead of EVENT_, and PAYMENT_DATE below returns
     * to upper-case even though PAYMENT_STATUS above it is lower-case.
     */
    private static final String MO_ENGAGE_DEFAULT_CITY = "USER_ATTRIBUTE_DEFAULT_CITY";
    private static final String MO_ENGAGE_PAYMENT_DATE = "PAYMENT_DATE";
    private static final String MO_ENGAGE_EVENT_OWNER_REFERRAL_SUBMITTED = "EVENT_OWNER_REFERRAL_SUBMITTED";
    private static final String MO_ENGAGE_EVENT_OWNER_REFERRAL_OPEN = "EVENT_OWNER_REFERRAL_OPEN";

    /**
     * Kept private so INSTANCE stays the only object. It sets nothing, because every value is
     * static.
     */
    private MoEngageConstants() {}

    /**
     * The getters are listed alphabetically by constant name, and each one returns its private
     * constant unchanged. A private constant added above cannot be reached from other classes
     * until a getter for it is added here.
     */
    public final String getACTION_REFERRAL_CODE_SHARED() {
        return ACTION_REFERRAL_CODE_SHARED;
    }

    /**
     * Returns the lower-case key action_performed, unlike the EVENT_ values returned by most
     * neighbouring getters.
     */
    public final String getMO_ENGAGE_ACTION_PERFORMED() {
        return MO_ENGAGE_ACTION_PERFORMED;
    }

    public final String getMO_ENGAGE_DEFAULT_CITY() {
        return MO_ENGAGE_DEFAULT_CITY;
    }

    public final String getMO_ENGAGE_EVENT_ADD_TICKET() {
        return MO_ENGAGE_EVENT_ADD_TICKET;
    }

    public final String getMO_ENGAGE_EVENT_ADD_TO_WISHLIST() {
        return MO_ENGAGE_EVENT_ADD_TO_WISHLIST;
    }

    public final String getMO_ENGAGE_EVENT_BOOK_NOW_CANCELLED() {
        return MO_ENGAGE_EVENT_BOOK_NOW_CANCELLED;
    }

    public final String getMO_ENGAGE_EVENT_BOOK_NOW_FILLED() {
        return MO_ENGAGE_EVENT_BOOK_NOW_FILLED;
    }

    public final String getMO_ENGAGE_EVENT_BOOK_NOW_OPENED() {
        return MO_ENGAGE_EVENT_BOOK_NOW_OPENED;
    }

    public final String getMO_ENGAGE_EVENT_BOOK_NOW_SUCCESS() {
        return MO_ENGAGE_EVENT_BOOK_NOW_SUCCESS;
    }

    public final String getMO_ENGAGE_EVENT_DYNAMIC_HOMESCREEN_TILES() {
        return MO_ENGAGE_EVENT_DYNAMIC_HOMESCREEN_TILES;
    }

    public final String getMO_ENGAGE_EVENT_EVENT_SCHEDULED_HOUSE_OPEN() {
        return MO_ENGAGE_EVENT_EVENT_SCHEDULED_HOUSE_OPEN;
    }

    public final String getMO_ENGAGE_EVENT_EXISTING_OWNER() {
        return MO_ENGAGE_EVENT_EXISTING_OWNER;
    }

    public final String getMO_ENGAGE_EVENT_EXISTING_TENANT() {
        return MO_ENGAGE_EVENT_EXISTING_TENANT;
    }

    public final String getMO_ENGAGE_EVENT_EXPLORE_NEIGHBOURHOOD() {
        return MO_ENGAGE_EVENT_EXPLORE_NEIGHBOURHOOD;
    }

    public final String getMO_ENGAGE_EVENT_FILTER() {
        return MO_ENGAGE_EVENT_FILTER;
    }

    public final String getMO_ENGAGE_EVENT_HOUSE_DETAIL_ACTIVITY() {
        return MO_ENGAGE_EVENT_HOUSE_DETAIL_ACTIVITY;
    }

    public final String getMO_ENGAGE_EVENT_INVOICE_SUCCESS() {
        return MO_ENGAGE_EVENT_INVOICE_SUCCESS;
    }

    public final String getMO_ENGAGE_EVENT_LIST_PLACE_HOUSE_INFO() {
        return MO_ENGAGE_EVENT_LIST_PLACE_HOUSE_INFO;
    }

    public final String getMO_ENGAGE_EVENT_LIST_PLACE_HOUSE_SCHEDULE() {
        return MO_ENGAGE_EVENT_LIST_PLACE_HOUSE_SCHEDULE;
    }

    /**
     * Returns the upper-case NO_OF_HOUSES_VIEWED_IN_LIST. The lower-case
     * no_of_house_viewed_in_list comes from getMO_ENGAGE_LIST_SCROLLED_UP_TO instead.
     */
    public final String getMO_ENGAGE_EVENT_LIST_SCROLLED() {
        return MO_ENGAGE_EVENT_LIST_SCROLLED;
    }

    public final String getMO_ENGAGE_EVENT_LIST_YOUR_PLACE() {
        return MO_ENGAGE_EVENT_LIST_YOUR_PLACE;
    }

    public final String getMO_ENGAGE_EVENT_LOGIN() {
        return MO_ENGAGE_EVENT_LOGIN;
    }

    /**
     * Returns NO_OF_HOUSES_VIEWED_IN_MAP. The lower-case map string comes from
     * getMO_ENGAGE_MAP_SCROLLED_UP_TO.
     */
    public final String getMO_ENGAGE_EVENT_MAP_SCROLLED() {
        return MO_ENGAGE_EVENT_MAP_SCROLLED;
    }

    public final String getMO_ENGAGE_EVENT_MOVE_OUT_REQUEST() {
        return MO_ENGAGE_EVENT_MOVE_OUT_REQUEST;
    }

    public final String getMO_ENGAGE_EVENT_OWNER_REFERRAL_OPEN() {
        return MO_ENGAGE_EVENT_OWNER_REFERRAL_OPEN;
    }

    public final String getMO_ENGAGE_EVENT_OWNER_REFERRAL_SUBMITTED() {
        return MO_ENGAGE_EVENT_OWNER_REFERRAL_SUBMITTED;
    }

    public final String getMO_ENGAGE_EVENT_PAYMENT_ACTIVITY() {
        return MO_ENGAGE_EVENT_PAYMENT_ACTIVITY;
    }

    public final String getMO_ENGAGE_EVENT_PAYMENT_FAIL() {
        return MO_ENGAGE_EVENT_PAYMENT_FAIL;
    }

    public final String getMO_ENGAGE_EVENT_PAYMENT_SUCCESSFUL() {
        return MO_ENGAGE_EVENT_PAYMENT_SUCCESSFUL;
    }

    public final String getMO_ENGAGE_EVENT_PREBOOK() {
        return MO_ENGAGE_EVENT_PREBOOK;
    }

    public final String getMO_ENGAGE_EVENT_PREBOOK_OPEN() {
        return MO_ENGAGE_EVENT_PREBOOK_OPEN;
    }

    public final String getMO_ENGAGE_EVENT_RAC_VISIT() {
        return MO_ENGAGE_EVENT_RAC_VISIT;
    }

    /**
     * Returns EVENT_RAV_VISIT, which is a separate string from the EVENT_RAC_SCHEDULED value
     * returned by the getter above.
     */
    public final String getMO_ENGAGE_EVENT_RAV() {
        return MO_ENGAGE_EVENT_RAV;
    }

    public final String getMO_ENGAGE_EVENT_REMOVED_FROM_WISHLIST() {
        return MO_ENGAGE_EVENT_REMOVED_FROM_WISHLIST;
    }

    public final String getMO_ENGAGE_EVENT_REPORT_ABUSE_TICKET() {
        return MO_ENGAGE_EVENT_REPORT_ABUSE_TICKET;
    }

    public final String getMO_ENGAGE_EVENT_REQUEST_VISIT() {
        return MO_ENGAGE_EVENT_REQUEST_VISIT;
    }

    /**
     * Returns the plain EVENT_SAV_RESCHEDULED. The variant with _SUCCESS comes from
     * getMO_ENGAGE_EVENT_SAV_RESCHEDULED.
     */
    public final String getMO_ENGAGE_EVENT_RESCHEDULE() {
        return MO_ENGAGE_EVENT_RESCHEDULE;
    }

    public final String getMO_ENGAGE_EVENT_RE_SCHEDULE_A_VISIT_OPENED() {
        return MO_ENGAGE_EVENT_RE_SCHEDULE_A_VISIT_OPENED;
    }

    /**
     * Named SAC, but it returns EVENT_SAV_STATUS_NOT_INTERESTED, the same prefix used by the
     * FORGOT and VISITED getters below.
     */
    public final String getMO_ENGAGE_EVENT_SAC_STATUS_NOT_INTERESTED() {
        return MO_ENGAGE_EVENT_SAC_STATUS_NOT_INTERESTED;
    }

    /**
     * Returns EVENT_SAV_SCHEDULED_SUCCESS, while getMO_ENGAGE_EVENT_SCHEDULE_A_VISIT returns
     * EVENT_SAV_SCHEDULED without the suffix.
     */
    public final String getMO_ENGAGE_EVENT_SAV_DONE() {
        return MO_ENGAGE_EVENT_SAV_DONE;
    }

    public final String getMO_ENGAGE_EVENT_SAV_RESCHEDULED() {
        return MO_ENGAGE_EVENT_SAV_RESCHEDULED;
    }

    public final String getMO_ENGAGE_EVENT_SAV_STATUS_FORGOT() {
        return MO_ENGAGE_EVENT_SAV_STATUS_FORGOT;
    }

    public final String getMO_ENGAGE_EVENT_SAV_STATUS_VISITED() {
        return MO_ENGAGE_EVENT_SAV_STATUS_VISITED;
    }

    public final String getMO_ENGAGE_EVENT_SCHEDULE_A_VISIT() {
        return MO_ENGAGE_EVENT_SCHEDULE_A_VISIT;
    }

    public final String getMO_ENGAGE_EVENT_SCHEDULE_A_VISIT_OPENED() {
        return MO_ENGAGE_EVENT_SCHEDULE_A_VISIT_OPENED;
    }

    public final String getMO_ENGAGE_EVENT_SEARCH() {
        return MO_ENGAGE_EVENT_SEARCH;
    }

    /**
     * Returns EVENT_SEARCH_BY_LOCALITY. The plain EVENT_SEARCH value comes from the getter just
     * above.
     */
    public final String getMO_ENGAGE_EVENT_SEARCH_ACTIVITY() {
        return MO_ENGAGE_EVENT_SEARCH_ACTIVITY;
    }

    /**
     * Returns EVENT_SHARE_REFERRAL_CODE. getACTION_REFERRAL_CODE_SHARED at the top returns the
     * differently worded EVENT_REFERRAL_CODE_SHARED.
     */
    public final String getMO_ENGAGE_EVENT_SHARED_REFERRAL_CODE() {
        return MO_ENGAGE_EVENT_SHARED_REFERRAL_CODE;
    }

    public final String getMO_ENGAGE_EVENT_SHARED_WITH_FRIENDS() {
        return MO_ENGAGE_EVENT_SHARED_WITH_FRIENDS;
    }

    public final String getMO_ENGAGE_EVENT_SIMILAR_HOUSE() {
        return MO_ENGAGE_EVENT_SIMILAR_HOUSE;
    }

    public final String getMO_ENGAGE_EVENT_VIEWED_AMENITIES() {
        return MO_ENGAGE_EVENT_VIEWED_AMENITIES;
    }

    public final String getMO_ENGAGE_LIST_SCROLLED_UP_TO() {
        return MO_ENGAGE_LIST_SCROLLED_UP_TO;
    }

    /**
     * Returns the lower-case key locality_latlng. Like every getter here it only reads a static
     * value, so repeated calls always return the same string.
     */
    public final String getMO_ENGAGE_LOCALITY_LATLNG() {
        return MO_ENGAGE_LOCALITY_LATLNG;
    }

    public final String getMO_ENGAGE_MAP_SCROLLED_UP_TO() {
        return MO_ENGAGE_MAP_SCROLLED_UP_TO;
    }

    public final String getMO_ENGAGE_MAP_VIEWED_HOUSE() {
        return MO_ENGAGE_MAP_VIEWED_HOUSE;
    }

    /**
     * Returns the upper-case PAYMENT_DATE, while the next getter returns the lower-case
     * payment_status. The two keys differ in case style as well as in name.
     */
    public final String getMO_ENGAGE_PAYMENT_DATE() {
        return MO_ENGAGE_PAYMENT_DATE;
    }

    /**
     * This is the last getter. Like the others it takes no arguments and cannot fail, because its
     * constant is assigned once when the class loads.
     */
    public final String getMO_ENGAGE_PAYMENT_STATUS() {
        return MO_ENGAGE_PAYMENT_STATUS;
    }

}
