/*
 * Keeps the string keys that one piece of code writes a value under and another reads it back by,
 * so both use the same spelling. Each key is a plain val rather than a const, so it is read
 * through a getter and is not inlined at compile time.
 */
package com.zalmelor.customerapp.common.constants

object IntentParseKeys {
    /**
     * The value is upper case while most keys here are lower case, and string keys compare
     * case-sensitively, so both sides must use this exact string.
     */
    val JJ_LOGO = "JJ_LOGO"

    val JJ_BACKGROUND = "jj_background"

    val KEY_TRACKER_ID = "tracker_id"

    val HOUSE_ID = "house_id"

    val STOP_REDIRECTION = "stop_redirection"

    val CITY = "city"

    val JJ_OWNER_FAQ = "jj_owner_faq"

    val SHORTLIST_SERVICE_EVENT_TYPE = "shortlist_service"

    val NEXT_ACTIVITY = "nextActivity"

    val SIGN_UP_MODE = "SIGN_UP_MODE"

    val IS_TERM_RULES_URL = "is_term_rules_url"

    val IS_SHOW_LINK_IN_WEB = "show_link_in_web_view"

    val DOCUMENT_URL = "doc_url"

    val INVOICE_ID = "invoice_id"

    val DOCUMENT_TITLE = "doc_title"

    val FILE_NAME = "file_name"

    val SHOW_DOWNLOAD_BUTTON = "show_download_button"

    val SHOW_INTERNAL_LINKS_IN_BROWSER = "show_internal_link_in_browser"

    val IS_NAVIGATE_BACK_TO_ACTIVITY = "is_navigate_back_to_act"

    val DIALOG_ERROR = "dialog_error"

    /**
     * These four strings equal the OWNER_PAYMENTS_* keys in JsonKeys; changing one side alone
     * makes them differ.
     */
    val OWNER_PAYMENTS_START_MONTH = "start_month"

    val OWNER_PAYMENTS_START_YEAR = "start_year"

    val OWNER_PAYMENTS_END_MONTH = "end_month"

    val OWNER_PAYMENTS_END_YEAR = "end_year"

    val EXTERNAL_INTENT_URI_EXTRAS = "URI_EXTRAS"

    val KEY_SKIP_LAUNCH_SERVICE_LIST = "skip_launch_service_list"

    val KEY_REFERRAL_DATA = "referral_data"
    val KEY_REQUESTER_ROLE = "requester_role"
}
