/*
 * Holds the app's server endpoint templates as mutable static strings, each built by joining a
 * base host, a path and a shared query suffix. Most are String.format patterns whose %s and %d
 * slots a caller fills in order; a few end in a bare key= that the caller completes by
 * concatenation. setDomainRequestURL points the app at another host. It forwards the new domain to
 * the common util RequestURL, assigns DOMAIN, then reassigns the DOMAIN-based fields so that later
 * reads see the new host.
 */
package com.zalmelor.customerapp.main.constants;

/**
 * Has no instance state: every field is static. The one instance method writes those static
 * fields, so calling it on any instance changes the values seen by all code that reads these
 * fields afterwards. Strings a caller read before the switch keep the old host, because Java
 * strings are immutable and only the field reference is replaced.
 */
public class RequestURL {
    /**
     * Base for most templates and must end with a slash, because paths such as
     * api/v1/sessions.json are appended without a leading one. It is declared before the templates
     * that use it; a static initializer may not read a field declared further down, so moving it
     * lower would not compile.
     */
    public static String DOMAIN = "https://www.rentals.example/";
    /**
     * Separate host for the care and ticket endpoints. setDomainRequestURL never reassigns it, so
     * ticket URLs rebuilt there keep this host whatever domain is passed in.
     */
    public static String DOMAIN_SERVICE_REQUEST = "https://ticketing.rentals.example/";
    /**
     * An alternative base that can be handed to setDomainRequestURL. Passing it makes LOGIN_URL
     * equal DOMAIN_STAGING + "api/v1/sessions.json" + APP_SOURCE. It is not itself rewritten by
     * that method.
     */
    public static String DOMAIN_STAGING = "https://staging.rentals.example/";
    /**
     * Host name only, with no scheme and no trailing slash, so it cannot be used as a prefix the
     * way the DOMAIN values are.
     */
    public static String HOST_PRODUCTION = "rentals.example";
    /**
     * Starts with a question mark, so it has to come directly after the path and opens the query
     * string. Every extra parameter appended after it must therefore begin with an ampersand, as
     * the templates below do. It is declared above its users for the same forward-reference reason
     * as DOMAIN.
     */
    public static String APP_SOURCE = "?source=android&app_version=103";

    /**
     * Has its own query string instead of APP_SOURCE. The first slot is %d, so String.format needs
     * an integer version code there and throws IllegalFormatConversionException for a string. The
     * city and email slots follow in that order.
     */
    public static String HOME_SCREEN_URL = DOMAIN + "api/v1/homepage.json?source=android&version=ver3&version_code=%d&city=%s&email=%s";
    /**
     * Has no APP_SOURCE; its query opens with version=1, and city then email fill the two slots.
     */
    public static String LANDING_PAGE_URL = DOMAIN + "api/v1/rtm_campaign.json?version=1&city=%s&email=%s";
    /**
     * Ends in locality= with no format slot. The locality is appended by concatenation, so the
     * text is sent exactly as the caller gives it.
     */
    public static String EXPLORE_HOUSES_URL = DOMAIN + "search_new.json" + APP_SOURCE + "&engine=v3&locality=";
    /**
     * Same search path as EXPLORE_HOUSES_URL but filtered by city= and without the engine
     * parameter; the city is likewise appended raw.
     */
    public static String EXPLORE_HOUSES_CITY_URL = DOMAIN + "search_new.json" + APP_SOURCE + "&city=";
    public static String LIST_PROPERTY_URL = DOMAIN + "api/v2/owners" + APP_SOURCE;
    public static String PREBOOK_URL = DOMAIN + "tenants.json" + APP_SOURCE;
    public static String TIMELINE_SCHEDULE_MOVE_IN_URL = DOMAIN + "api/v2/houses/reschedule_move_in" + APP_SOURCE;
    public static String GCM_REGISTRATION_URL = DOMAIN + "api/v1/gcm_user" + APP_SOURCE;
    public static String GCM_REGISTRATION_UPDATE_URL = DOMAIN + "api/v1/gcm_user/update_reg_id" + APP_SOURCE;
    public static String PAYMENT_BANKLIST_URL = DOMAIN + "api/v1/banks.json" + APP_SOURCE;
    public static String PAYMENT_RETURN_URL = DOMAIN + "payments/callback.json" + APP_SOURCE;
    /**
     * The v3 bookings path. PAYMENT_BOOKING_CONFIRMATION below uses the v4 path and
     * INITIATE_BOOKING_PAYMENT uses v4 bookings/initiate.json, so each caller picks the version by
     * the field it reads.
     */
    public static String PAYMENT_MOBILE_CONFIRMATION = DOMAIN + "api/v3/bookings.json" + APP_SOURCE;
    public static String PAYMENT_BOOKING_CONFIRMATION = DOMAIN + "api/v4/bookings.json" + APP_SOURCE;
    public static String PAYMENT_FETCH_GATEWAY_AMOUNT = DOMAIN + "api/v4/payments/gateway.json" + APP_SOURCE;
    public static String RENT_PAYMENT_MOBILE_CONFIRMATION = DOMAIN + "api/v4/payments/confirmation.json" + APP_SOURCE;
    public static String PAYMENT_SCHEDULE_MOVE_IN_CAL = DOMAIN + "api/v1/move_requests/move_in_calendar" + APP_SOURCE;
    public static String SCHEDULE_VISIT_URL = DOMAIN + "api/v3/schedule_visits.json" + APP_SOURCE;
    public static String SUBSCRIBE_TO_REFER_VISITOR_URL = DOMAIN + "api/v1/subscribe_service.json" + APP_SOURCE;
    public static String CONNECT_TO_VISITOR_URL = DOMAIN + "api/v1/connect_to_visitor.json" + APP_SOURCE;
    public static String RESCHEDULE_VISIT_URL = DOMAIN + "api/v1/schedule_visits/update.json" + APP_SOURCE;
    public static String SEND_FEEDBACK_URL = DOMAIN + "api/v1/ratings.json" + APP_SOURCE;
    /**
     * LOGIN_URL, LOGOUT_URL and OTP_VERIFY_URL all point at the same sessions.json path. Only
     * LOGOUT_URL carries slots, taking email then the GCM registration id.
     */
    public static String LOGIN_URL = DOMAIN + "api/v1/sessions.json" + APP_SOURCE;
    public static String LOGOUT_URL = DOMAIN + "api/v1/sessions.json" + APP_SOURCE + "&email=%s&gcm_reg_id=%s";
    public static String SIGNUP_URL = DOMAIN + "api/v1/registrations.json" + APP_SOURCE;
    /**
     * Takes three values in order: email, phone, house id. For example, String.format(CHECK_USER,
     * "x", "9", "42") ends with &email=x&phone=9&house_id=42.
     */
    public static String CHECK_USER = DOMAIN + "profiles/check_tenant.json" + APP_SOURCE + "&email=%s&phone=%s&house_id=%s";
    public static String PASSWORD_RESET_URL = DOMAIN + "users/password.json" + APP_SOURCE;
    public static String DASHBOARD_URL = DOMAIN + "api/v3/dashboard" + APP_SOURCE;
    public static String EDIT_PROFILE_URL = DOMAIN + "api/v1/profiles/update_details.json" + APP_SOURCE;
    public static String RENT_CHANGE_URL = DOMAIN + "api/v1/houses/bed_update" + APP_SOURCE;
    /**
     * The house id goes into the path and the email into the query.
     * String.format(HOUSE_DETAILS_URL, "42", "x") gives DOMAIN + "houses/42.json" + APP_SOURCE +
     * "&email=x". Swapping the arguments would put the email into the path.
     */
    public static String HOUSE_DETAILS_URL = DOMAIN + "houses/%s.json" + APP_SOURCE + "&email=%s";
    /**
     * Email comes first, then role. The same email-then-role order holds for TICKET_LIST_URL,
     * GET_HOUSES_URL and PREFERENCES_DETAILS_HOUSES_URL.
     */
    public static String PROFILE_DETAILS_URL = DOMAIN + "api/v3/profiles/showfull.json" + APP_SOURCE + "&email=%s&role=%s";
    public static String OWNER_PROFILE_URL = DOMAIN + "api/v2/myowner.json" + APP_SOURCE;
    public static String UPDATE_PROFILE_URL = DOMAIN + "api/v3/profiles/personal/update.json" + APP_SOURCE;
    public static String GET_PROFILE_URL = DOMAIN + "api/v3/profiles/personal/details.json" + APP_SOURCE + "&email=%s";
    public static String UPDATE_EMP_DETAILS_URL = DOMAIN + "api/v2/employment_details/update.json" + APP_SOURCE;
    public static String GET_EMP_DETAILS_URL = DOMAIN + "api/v2/employment_details/details.json" + APP_SOURCE + "&email=%s";
    public static String UPDATE_FAMILY_DETAILS_URL = DOMAIN + "api/v2/family_details/update.json" + APP_SOURCE;
    public static String GET_FAMILY_DETAILS_URL = DOMAIN + "api/v2/family_details/details.json" + APP_SOURCE + "&email=%s";
    public static String UPDATE_SOCIAL_DETAILS_URL = DOMAIN + "api/v2/social_details/update.json" + APP_SOURCE;
    public static String UPDATE_BANK_DETAILS_URL = DOMAIN + "api/v2/bank_details/update.json" + APP_SOURCE;
    public static String GET_BANK_DETAILS_URL = DOMAIN + "api/v2/bank_details/details.json" + APP_SOURCE + "&email=%s";
    public static String UPDATE_ADDRESS_DETAILS_URL = DOMAIN + "api/v3/profiles/address/update.json" + APP_SOURCE;
    public static String GET_ADDRESS_DETAILS_URL = DOMAIN + "api/v3/profiles/address/details.json" + APP_SOURCE + "&email=%s";
    public static String UPDATE_PROFILING_DETAILS_URL = DOMAIN + "api/v3/tenant_profiling_details/update.json" + APP_SOURCE;
    public static String GET_PROFILING_DETAILS_URL = DOMAIN + "api/v3/tenant_profiling_details/details.json" + APP_SOURCE + "&email=%s";
    public static String GET_ADDRESS_PROOF_URL = DOMAIN + "/api/v2/documents/address_proof/details.json" + APP_SOURCE + "&email=%s";
    public static String GET_ID_PROOF_URL = DOMAIN + "/api/v2/documents/id_proof/details.json" + APP_SOURCE + "&email=%s";
    public static String GET_EKYC_DETAILS_URL = DOMAIN + "/api/v2/documents/ekyc_details.json" + APP_SOURCE + "&email=%s";
    /**
     * The visit id is the only slot and sits in the path ahead of APP_SOURCE, so this template has
     * no extra query parameters.
     */
    public static String SCHEDULED_VISIT_AM_INFO_URL = DOMAIN + "api/v1/schedule_visits/%s.json" + APP_SOURCE;
    /**
     * Declared final and hosted apart from DOMAIN, so setDomainRequestURL does not and cannot
     * reassign it. URL_BOOKING_POLICY_TERMS is not final but is also left alone by that method.
     */
    public static final String URL_WELCOME_TENANT_TERMS = "https://faq.rentals.example/docs" + APP_SOURCE;
    public static String URL_BOOKING_POLICY_TERMS = "https://faq.rentals.example/docs/booking-policy" + APP_SOURCE;
    public static String UPDATE_DOCUMENTS_URL = DOMAIN + "api/v2/documents/update" + APP_SOURCE;
    public static String OTP_VERIFY_URL = DOMAIN + "api/v1/sessions.json" + APP_SOURCE;
    public static String OTP_SEND_URL = DOMAIN + "api/v1/sessions/send_otp.json" + APP_SOURCE;
    public static String SCHEDULE_CALENDAR = DOMAIN + "api/v2/area_manager_calenders/calender.json" + APP_SOURCE;
    /**
     * Built on DOMAIN_SERVICE_REQUEST and ends in ticket_number= with no slot. The ticket number
     * is appended by concatenation.
     */
    public static String TICKET_SERVICE_CALENDAR = DOMAIN_SERVICE_REQUEST + "care/fetch_calendar.json" + APP_SOURCE + "&ticket_number=";
    /**
     * House id comes before email here, the reverse of the email-then-house_id order in
     * INSURANCE_DETAILS_URL and GET_POC_DETAILS. Callers must follow each template's own order.
     */
    public static String SCHEDULE_VISIT_SLOTS = DOMAIN + "api/v2/area_manager_calenders/slots.json" + APP_SOURCE + "&house_id=%s&email=%s";
    public static String LIST_PLACE_CALENDAR = DOMAIN + "api/v2/area_manager_calenders/calender.json" + APP_SOURCE;
    public static String VERIFY_EMAIL = DOMAIN + "api/v1/confirmations/reconfirm.json" + APP_SOURCE;
    public static String CHANGE_PASSWORD_URL = DOMAIN + "api/v1/passwords.json" + APP_SOURCE;
    public static String MOVE_OUT_CREATE_URL = DOMAIN + "api/v1/moveout.json" + APP_SOURCE;
    /**
     * preview=1 is fixed in the template, so every request built from it carries that flag; only
     * the email is a slot.
     */
    public static String MOVE_OUT_CONFIRM_URL = DOMAIN + "api/v2/moveout/confirm.json" + APP_SOURCE + "&email=%s&preview=1";
    /**
     * From here on, the care endpoints use DOMAIN_SERVICE_REQUEST; PROBLEM_TYPES_LIST_URL further
     * down is the DOMAIN-based one. Ids in their paths come before any email or role slots in the
     * query.
     */
    public static String TICKET_CREATE_URL = DOMAIN_SERVICE_REQUEST + "care/create.json" + APP_SOURCE;
    public static String TICKET_PROBLEM_COST_URL = DOMAIN_SERVICE_REQUEST + "care/get_details.json" + APP_SOURCE;
    public static String TICKET_LIST_URL = DOMAIN_SERVICE_REQUEST + "care/index.json" + APP_SOURCE + "&email=%s&role=%s";
    /**
     * Three slots: the id in the path, then email and role. String.format(TICKET_SM_LIST_URL, "7",
     * "x", "tenant") gives care/tenant_tickets_list/7.json followed by APP_SOURCE, &email=x and
     * &role=tenant.
     */
    public static String TICKET_SM_LIST_URL = DOMAIN_SERVICE_REQUEST + "care/tenant_tickets_list/%s.json" + APP_SOURCE + "&email=%s&role=%s";
    public static String TICKET_SHARED_LIST_URL = DOMAIN_SERVICE_REQUEST + "care/get_shared_tickets.json" + APP_SOURCE + "&email=%s";
    /**
     * Both slots are path segments, taking the ticket identifier and then the action, so the two
     * values are placed between slashes in order.
     */
    public static String TICKET_SHARED_APPROVE_REJECT_URL = DOMAIN_SERVICE_REQUEST + "care/approve_or_reject_shared_ticket/%s/%s.json" + APP_SOURCE;
    public static String TICKET_OWNER_APPROVE_URL = DOMAIN_SERVICE_REQUEST + "care/owner_approve_ticket/%s.json" + APP_SOURCE;
    public static String TICKET_OWNER_REJECT_URL = DOMAIN_SERVICE_REQUEST + "care/owner_reject_ticket/%s.json" + APP_SOURCE;
    public static String TICKET_SHARED_DETAIL_URL = DOMAIN_SERVICE_REQUEST + "care/get_shared_ticket_detail/%s.json" + APP_SOURCE + "&email=%s";
    public static String TICKET_ADD_NOTE_URL = DOMAIN_SERVICE_REQUEST + "care/addnote/%s.json" + APP_SOURCE;
    public static String TICKET_SHOW_URL = DOMAIN_SERVICE_REQUEST + "care/show/%s.json" + APP_SOURCE + "&email=%s&role=%s";
    public static String SM_TICKET_SHOW_URL = DOMAIN_SERVICE_REQUEST + "care/tenant_ticket/%s.json" + APP_SOURCE + "&email=%s&role=%s";
    public static String TICKET_ESCALATE_URL = DOMAIN_SERVICE_REQUEST + "care/escalate/%s.json" + APP_SOURCE + "&email=%s";
    public static String TICKET_CLOSE_URL = DOMAIN_SERVICE_REQUEST + "care/mark_as_rated.json" + APP_SOURCE;
    public static String TICKET_SERVICE_RATE_URL = DOMAIN_SERVICE_REQUEST + "care/addrating/%s.json" + APP_SOURCE;
    public static String GOOGLEPLUS_SIGNIN_SIGNUP_URL = DOMAIN + "api/v1/auth/verify.json" + APP_SOURCE;
    public static String SIMILAR_HOUSE_URL = DOMAIN + "api/v1/recommendations/similar_houses.json" + APP_SOURCE + "&id=%s&bed_type=%s";
    public static String GENERATE_TENANT_AGREEMENT_URL = DOMAIN + "tenant_agreement_details/generate_agreement.json" + APP_SOURCE;
    public static String PROBLEM_TYPES_LIST_URL = DOMAIN + "api/v2/care/db/problemtypes" + APP_SOURCE;
    public static String PROBLEM_TYEPES_SERVICE_REQ_URL = DOMAIN_SERVICE_REQUEST + "care/db/problemtypes.json" + APP_SOURCE;
    public static String SCHEDULE_VISIT_DETAIL_URL = DOMAIN + "api/v1/schedule_visits/schedules.json" + APP_SOURCE;
    public static String OBRONEX_TR_API = DOMAIN + "payments/mobile_pos_payment.json" + APP_SOURCE;
    /**
     * Not based on DOMAIN. The coordinates are appended raw after latlng=. setDomainRequestURL
     * writes the same text back.
     */
    public static String SERVER_GEOCODE_URL = "https://maps.googleapis.com/maps/api/geocode/json?key=YOUR_GOOGLE_MAPS_API_KEY&latlng=";
    /**
     * The single slot sits in the path before APP_SOURCE.
     */
    public static String MIN_LOCK_IN_AND_SERVICE_URL = DOMAIN +"api/v1/homepage/%s/minimum_lock_in_and_services"+ APP_SOURCE;
    public static String TENANT_UTILITIES_URL = DOMAIN + "houses/%s/services.json" + APP_SOURCE + "&email=%s";
    /**
     * String.format templates: house id then email; month (MM/yyyy), house id, then email.
     */
    public static String TENANT_UTILITIES_PAYMENT_URL = DOMAIN + "houses/%s/utility_payments.json" + APP_SOURCE + "&email=%s";
    public static String UTILITY_PAYMENT_DETAILS_FOR_MONTH = DOMAIN + "api/v3/utility_services/monthly_bills.json" + APP_SOURCE + "&month=%s&house_id=%s&email=%s";
    public static String ASSURE_DETAILS_URL = DOMAIN + "api/v3/assure/details.json" + APP_SOURCE;
    public static String ASSURE_SUBSCRIPTION_URL = DOMAIN + "api/v3/assure/subscribe.json" + APP_SOURCE;
    public static String KEY_TERMS_URL = DOMAIN + "api/v2/houses/%s/terms" + APP_SOURCE;
    /**
     * Takes no APP_SOURCE. Its query is written inline and takes email then role.
     */
    public static String USER_HOUSE_LIST_URL = DOMAIN + "api/v2/care/houses.json?&email=%s&role=%s";
    public static String REFERRAL_CODE_VERIFICATION_URL = DOMAIN + "api/v1/profiles/check_tenant_information.json" + APP_SOURCE;
    public static String REDEEM_AMOUNT_URL = DOMAIN + "api/v4/payments/apply_credits.json" + APP_SOURCE;
    public static String PAYABLE_AMOUNT_URL = DOMAIN + "payments/payable_amount_for_app.json" + APP_SOURCE;
    public static String REMOVE_REDEEM_AMOUNT_URL = DOMAIN + "api/v4/payments/remove_credits.json" + APP_SOURCE;
    /**
     * Has no query string at all, unlike most templates here.
     */
    public static String USER_ROLE_URL = DOMAIN + "api/v2/roles/index.json";
    public static String TENANT_SCHEDULED_VISITS = DOMAIN + "api/v2/houses/%s/savs" + APP_SOURCE;
    public static String FLATMATES_DETAILS_URL = DOMAIN + "api/v2/flatmates" + APP_SOURCE;
    public static String TENANTS_DETAILS_URL = DOMAIN + "api/v2/houses/%s/tenants" + APP_SOURCE;
    public static String USER_PAYMENTS_URL = DOMAIN + "api/v2/receivable_payables/index" + APP_SOURCE;
    /**
     * Identifies the user by an open-gateway token and flow instead of email.
     * VAP_INFO_WITH_FAQ_OG_REQUEST and PAYMENT_MODE_OPEN_GATEWAY_URL take the same two slots in
     * the same order.
     */
    public static String TOKEN_PAYMENTS_URL = DOMAIN + "api/v2/receivable_payables/all" + APP_SOURCE + "&open_gateway_token=%s&open_gateway_flow=%s";
    public static String DOCUMENTS_URL = DOMAIN + "api/v3/houses/%s/documents/show" + APP_SOURCE;
    public static String MORE_SETTINGS_URL = DOMAIN + "api/v3/profiles/more_settings.json" + APP_SOURCE + "&role=%s";
    /**
     * Four slots in order: email, house id, month, year. role=owner is fixed, so the caller does
     * not supply a role.
     */
    public static String TENANT_INVOICES_FOR_OWNER_URL = DOMAIN + "api/v2/receivable_payables/owner_payments" + APP_SOURCE + "&email=%s&house_id=%s&month=%s&year=%s&role=owner";
    /**
     * String.format does not URL-encode, so a search text with spaces or ampersands reaches the
     * query unescaped. SEARCH_HOUSE_USING_HOUSE_ID has the same property.
     */
    public static String BANK_URL = DOMAIN + "api/v1/banks/query" + APP_SOURCE + "&q=%s";
    public static String REFERRAL_DETAILS_URL = DOMAIN + "api/v2/multiple_referral_details.json" + APP_SOURCE;
    public static String FEEDBACK_URL = DOMAIN + "api/v2/feedbacks" + APP_SOURCE;
    public static String ADD_WISHLIST_URL = DOMAIN + "api/v2/wishlists" + APP_SOURCE;
    public static String REMOVE_WISHLIST_URL = DOMAIN + "api/v2/wishlists/remove" + APP_SOURCE;
    /**
     * Carries the auth token as a query parameter after the email, so the built string includes
     * the token. NACH_INFO_URL and INVOICES_DETAILS_URL do the same.
     */
    public static String WISHLIST_DOWNLOAD_URL = DOMAIN + "api/v2/wishlists.json" + APP_SOURCE + "&email=%s&auth_token=%s";
    public static String OPEN_GATEAWAY_PAYMENT_URL = DOMAIN + "api/v2/open_gateway_tokens" + APP_SOURCE;
    public static String INVOICE_MERGE_URL = DOMAIN + "api/v2/receivable_payables/merge" + APP_SOURCE;
    public static String TENANT_TIMELINE_URL = DOMAIN + "api/v3/profiles/timeline.json" + APP_SOURCE + "&email=%s";
    public static String SAV_VISITORS_LIST_URL = DOMAIN + "/api/v1/sav_contact_requests.json" + APP_SOURCE + "&email=%s";
    public static String RENT_COVER_URL = DOMAIN + "payments/rent_details" + APP_SOURCE;
    public static String INSURANCE_DETAILS_URL = DOMAIN + "api/v1/dashboard/insurance" + APP_SOURCE + "&email=%s&house_id=%s";
    public static String VENDOR_COUPONS_URL = DOMAIN + "api/v2/vendor_services" + APP_SOURCE + "&email=%s";
    public static String NEIGHBOURHOOD_URL = DOMAIN + "api/v2/houses/%s/nearby" + APP_SOURCE;
    /**
     * Uses a separate host, not DOMAIN. setDomainRequestURL assigns it the same text, so the
     * domain switch leaves its value as it was.
     */
    public static String CUBE_NEIGHBOURHOOD_URL = "https://api.one.rentals.example/cube/getNearByDetail" + APP_SOURCE;
    public static String OWNER_WELCOME = DOMAIN + "api/v2/owner/welcome" + APP_SOURCE;
    public static String GET_POC_DETAILS = DOMAIN + "api/v2/dashboard/hrm_details.json" + APP_SOURCE + "&email=%s&house_id=%s";
    public static String GET_NPS_QUESTIONS = DOMAIN + "api/v2/feedbacks/get_questions" + APP_SOURCE + "&email=%s";
    public static String POST_NPS_FEEDBACK = DOMAIN + "api/v2/feedbacks" + APP_SOURCE;
    public static String GET_FEEDBACK_DATA_URL = DOMAIN + "api/v1/ratings.json" + APP_SOURCE + "&feedback_source=%s&email=%s";
    public static String OWNER_REFERRAL_URL = DOMAIN + "invitations.json" + APP_SOURCE;
    public static String GET_MOVE_OUT_CALENDAR = DOMAIN + "api/v1/move_requests/move_out_calendar" + APP_SOURCE;
    public static String CHECK_INTERNAL_TRANSFER_TYPE = DOMAIN + "api/v3/profiles/internal_transfer_url.json" + APP_SOURCE;
    public static String SEARCH_HOUSE_USING_HOUSE_ID = DOMAIN + "api/v2/houses/query" + APP_SOURCE + "&query=%s";
    public static String SERVICE_REQUEST_RESCHEDULE = DOMAIN_SERVICE_REQUEST + "care/reschedule_visit.json" + APP_SOURCE;
    public static String GET_HOUSES_URL = DOMAIN + "api/v2/houses/owner_houses" + APP_SOURCE + "&email=%s&role=%s";
    public static String OWNER_PAYMENTS_URL = DOMAIN + "api/v3/receivable_payables/owner_payments" + APP_SOURCE;
    /**
     * Has no APP_SOURCE and no slots, so it is used as written.
     */
    public static String OWNER_PAYMENTS_DOWNLOAD_URL = DOMAIN + "api/v3/receivable_payables/owner_payments_worksheet.xlsx";
    public static String INFLUENCER_GET_INFO = DOMAIN + "affiliate/influencer.json" + APP_SOURCE + "&email=%s";
    /**
     * Mixes the two styles: %d takes the integer affiliate mode through String.format, while the
     * trailing email= has no slot, so the email must be concatenated onto the formatted result.
     */
    public static String INFLUENCER_REGISTER = DOMAIN + "affiliate/influencer_register" + APP_SOURCE + "&action_type=register&affiliate_mode=%d&email=";
    public static String INFLUENCER_GET_PAN_DETAILS = DOMAIN + "affiliate/pan_card/details.json" + APP_SOURCE + "&email=%s";
    public static String INFLUENCER_UPLOAD_DOC = DOMAIN + "affiliate/update_document" + APP_SOURCE;
    public static String TICKET_AFFILIATE_PROBLEM_COST_URL = DOMAIN_SERVICE_REQUEST + "care/get_affiliate_details.json" + APP_SOURCE;
    public static String PRIVACY_POLICY = DOMAIN + "welcome/privacy_policy" + APP_SOURCE;
    public static String ZALMELOR_TERMS = DOMAIN + "welcome/rentals_terms" + APP_SOURCE;
    public static String SD_PAYMENTS_URL = DOMAIN + "api/v3/owner_security_deposits/owner_security_details" + APP_SOURCE + "&email=%s&house_id=%s";
    /**
     * Page index is a %s slot, so a number must be passed as a String or formatted with %s.
     * user_type=tenant is fixed here, while SAV_CONNECT_VISITOR fixes user_type=visitor and adds a
     * visit tile status slot.
     */
    public static String SAV_CONNECT_REQUEST = DOMAIN + "api/v1/get_visitor_pending_leads" + APP_SOURCE + "&email=%s&user_type=tenant&page_index=%s";
    public static String SAV_CONNECT_VISITOR = DOMAIN + "api/v1/get_visitor_leads" + APP_SOURCE + "&email=%s&user_type=visitor&page_index=%s&visit_tiles_status=%s";
    public static String BILL_SPLIT_UTILITY_BILL_TYPES = DOMAIN + "api/v3/utility_services/available_utility_bill_types" + APP_SOURCE + "&email=%s";
    public static String BILL_SPLIT_VIEW_BILLS = DOMAIN + "api/v3/houses/%s/services.json" + APP_SOURCE + "&email=%s";
    public static String BILL_SPLIT_GENERATE_PREVIEW = DOMAIN + "api/v3/utility_services/generate_preview" + APP_SOURCE;
    public static String BILL_SPLIT_UPLOAD_ATTACHMENT = DOMAIN + "api/v3/utility_services/upload_attachment" + APP_SOURCE;
    public static String BILL_SPLIT_CREATE_BILL = DOMAIN + "api/v3/utility_services/create" + APP_SOURCE;
    public static String SAV_RECOMMENDATION = DOMAIN + "api/v3/schedule_visits/recommendations" + APP_SOURCE + "&sav_id=%s&email=%s";
    /**
     * Has its own query starting with no_nav=true and no APP_SOURCE; email and auth token fill the
     * two slots.
     */
    public static String NACH_INFO_URL = DOMAIN + "nach_info?no_nav=true&email=%s&auth_token=%s";
    public static String CHAT_SERVER_URL = DOMAIN + "api/v3/chat_bots" + APP_SOURCE;
    public static String PREFERENCES_DETAILS_HOUSES_URL = DOMAIN + "api/v2/houses/index" + APP_SOURCE + "&email=%s&role=%s";
    public static String PREFERENCES_DETAILS_HOUSES_SHOW_URL = DOMAIN + "api/v2/houses/%s/show" + APP_SOURCE;
    public static String SENT_PREFERENCES_DETAILS_HOUSES_URL = DOMAIN + "api/v2/houses/update" + APP_SOURCE;
    public static final String PREFERENCES_TERMS_AND_CONDITIONS_URL = "https://faq.rentals.example/docs/booking-preferences"+APP_SOURCE ;
    public static String BOOKING_CONFIRMATION_URL = DOMAIN + "api/v3/approvals" + APP_SOURCE + "&email=%s&house_id=%s";
    public static String BOOKING_CONFIRMATION_DETAILS_URL = DOMAIN + "api/v3/approvals/%s" + APP_SOURCE + "&email=%s";
    /**
     * The single slot is the whole path after the host. For example, String.format(...,
     * "api/v3/approvals/5/approve") gives DOMAIN + that path + APP_SOURCE, so the caller supplies
     * the path without a leading slash.
     */
    public static String BOOKING_CONFIRMATION_APPROVE_REJECT_URL = DOMAIN + "%s" + APP_SOURCE;
    public static String REFERRAL_INVITATION = DOMAIN + "invitations/%s" + APP_SOURCE;
    public static String GET_OWNER_OFFER_LIST = DOMAIN + "house_offers.json" + APP_SOURCE + "&email=%s&house_id=%s";
    public static String CREATE_OWNER_OFFER = DOMAIN + "house_offers.json" + APP_SOURCE;
    public static String UPDATE_OWNER_OFFER = DOMAIN + "house_offers/%s.json" + APP_SOURCE;
    /**
     * Same path shape as UPDATE_OWNER_OFFER; only the extra email and house_id query slots differ.
     * The HTTP method a caller uses is what sets the two requests apart.
     */
    public static String DISABLE_OWNER_OFFER = DOMAIN + "house_offers/%s.json" + APP_SOURCE + "&email=%s&house_id=%s";
    /**
     * Not based on DOMAIN and not reassigned by setDomainRequestURL. The same holds for
     * OFFER_POLICY, which is also final.
     */
    public static String OWNER_OFFER_TERMS_URL = "https://faq.rentals.example/docs/house-offers-terms-and-conditions" + APP_SOURCE;
    public final static String OFFER_POLICY = "https://faq.rentals.example/docs/offer-policy" + APP_SOURCE;
    /**
     * Ends in email= with no slot; the email is concatenated. AUTO_SETTLE_LOGS and
     * AUTO_SETTLE_LOGS_RETRY follow the same pattern.
     */
    public static String VAP_INFO_REQUEST = DOMAIN + "api/v3/vpa_payable_bank_details/current" + APP_SOURCE + "&email=";
    public static String VAP_INFO_WITH_FAQ_REQUEST = DOMAIN + "api/v3/vpa_payable_bank_details/current_with_faq" + APP_SOURCE + "&email=";
    public static String VAP_INFO_WITH_FAQ_OG_REQUEST = DOMAIN + "api/v3/vpa_payable_bank_details/current_with_faq" + APP_SOURCE + "&open_gateway_token=%s&open_gateway_flow=%s";
    public static String PAY_VIA_CREDIT_URL = DOMAIN + "api/v3/credits/pay" + APP_SOURCE;
    public static String PAYMENT_MODE_URL = DOMAIN + "api/v3/payment_modes" + APP_SOURCE + "&email=%s";
    public static String PAYMENT_MODE_OPEN_GATEWAY_URL = DOMAIN + "api/v3/payment_modes" + APP_SOURCE + "&open_gateway_token=%s&open_gateway_flow=%s";
    public static String VALIDATE_REFERRAL_CODE = DOMAIN + "api/v3/profiles/validate_referral_code" + APP_SOURCE + "&referral_code=%s";
    public static String AUTO_SETTLE_LOGS = DOMAIN + "api/v3/auto_settle_logs" + APP_SOURCE + "&email=";
    public static String AUTO_SETTLE_LOGS_RETRY = DOMAIN + "api/v3/auto_settle_logs/retry" + APP_SOURCE + "&email=";
    public static String OWNER_LANDING_M_WEB = DOMAIN + "welcome/owner" + APP_SOURCE;
    /**
     * Three slots (id, email, auth token), and no_print=true is fixed at the end of the query.
     */
    public static String INVOICES_DETAILS_URL = DOMAIN + "houses/receipt" + APP_SOURCE + "&id=%s&email=%s&auth_token=%s&no_print=true";
    public static String SETTLEMENT_INVOICES_FOR_TENANT_URL = DOMAIN + "api/v3/receivable_payables/invoice_details_for_user.json" + APP_SOURCE + "&email=%s&invoice_id=%s";
    public static String INITIATE_BOOKING_PAYMENT = DOMAIN + "api/v4/bookings/initiate.json" + APP_SOURCE;
    /**
     * Final, so it can never be rebuilt; it does not depend on DOMAIN either.
     */
    public static final String CANCELLATION_POLICY_URL = "https://faq.rentals.example/docs/cancellation-and-refund-policy" + APP_SOURCE;

    /**
     * These checklist URLs have neither APP_SOURCE nor a query string.
     */
    public static String CHECKLIST_ITEMS = DOMAIN + "api/v4/checklists/mimo/checklist";
    /**
     * Shares the mimo prefix with CHECKLIST_ITEMS; only the last segment differs. Any parameters
     * are up to the caller.
     */
    public static String CHECKLIST_ITEM_REJECT = DOMAIN + "api/v4/checklists/mimo/reject";
    public static String CHECKLIST_ITEM_APPROVE = DOMAIN + "api/v4/checklists/mimo/approve";

    // Switches to the given domain and rebuilds every domain-based URL.
    public void setDomainRequestURL(String domain){
        // Passes the domain on before this class changes anything, so the util RequestURL is
        // handed the same value as the fields here.
        com.zalmelor.customerapp.common.util.RequestURL.INSTANCE.setDomainRequestURL(domain);
        // Must come before the reassignments below, because each one reads DOMAIN at the moment it
        // runs. If this line were moved after them, they would rebuild on the old host. A null
        // domain is not rejected: concatenation turns it into the text null at the start of each
        // URL.
        DOMAIN = domain;
        // Each right-hand side repeats the field's declaration with DOMAIN read afresh. When a
        // template changes, both copies must be changed, or the URL will differ depending on
        // whether the domain was switched.
        HOME_SCREEN_URL = DOMAIN + "api/v1/homepage.json?source=android&version=ver3&version_code=%d&city=%s&email=%s";
        LANDING_PAGE_URL = DOMAIN + "api/v1/rtm_campaign.json?version=1&city=%s&email=%s";
        EXPLORE_HOUSES_URL = DOMAIN + "search_new.json" + APP_SOURCE + "&engine=v3&locality=";
        EXPLORE_HOUSES_CITY_URL = DOMAIN + "search_new.json" + APP_SOURCE + "&city=";
        LIST_PROPERTY_URL = DOMAIN + "api/v2/owners" + APP_SOURCE;
        PREBOOK_URL = DOMAIN + "tenants.json" + APP_SOURCE;
        TIMELINE_SCHEDULE_MOVE_IN_URL = DOMAIN + "api/v2/houses/reschedule_move_in" + APP_SOURCE;
        GCM_REGISTRATION_URL = DOMAIN + "api/v1/gcm_user" + APP_SOURCE;
        GCM_REGISTRATION_UPDATE_URL = DOMAIN + "api/v1/gcm_user/update_reg_id" + APP_SOURCE;
        PAYMENT_BANKLIST_URL = DOMAIN + "api/v1/banks.json" + APP_SOURCE;
        PAYMENT_RETURN_URL = DOMAIN + "payments/callback.json" + APP_SOURCE;
        PAYMENT_MOBILE_CONFIRMATION = DOMAIN + "api/v3/bookings.json" + APP_SOURCE;
        PAYMENT_BOOKING_CONFIRMATION = DOMAIN + "api/v4/bookings.json" + APP_SOURCE;
        PAYMENT_FETCH_GATEWAY_AMOUNT = DOMAIN + "api/v4/payments/gateway.json" + APP_SOURCE;
        RENT_PAYMENT_MOBILE_CONFIRMATION = DOMAIN + "api/v4/payments/confirmation.json" + APP_SOURCE;
        PAYMENT_SCHEDULE_MOVE_IN_CAL = DOMAIN + "api/v1/move_requests/move_in_calendar" + APP_SOURCE;
        SCHEDULE_VISIT_URL = DOMAIN + "api/v3/schedule_visits.json" + APP_SOURCE;
        SUBSCRIBE_TO_REFER_VISITOR_URL = DOMAIN + "api/v1/subscribe_service.json" + APP_SOURCE;
        CONNECT_TO_VISITOR_URL = DOMAIN + "api/v1/connect_to_visitor.json" + APP_SOURCE;
        RESCHEDULE_VISIT_URL = DOMAIN + "api/v1/schedule_visits/update.json" + APP_SOURCE;
        SEND_FEEDBACK_URL = DOMAIN + "api/v1/ratings.json" + APP_SOURCE;
        LOGIN_URL = DOMAIN + "api/v1/sessions.json" + APP_SOURCE;
        LOGOUT_URL = DOMAIN + "api/v1/sessions.json" + APP_SOURCE + "&email=%s&gcm_reg_id=%s";
        SIGNUP_URL = DOMAIN + "api/v1/registrations.json" + APP_SOURCE;
        CHECK_USER = DOMAIN + "profiles/check_tenant.json" + APP_SOURCE + "&email=%s&phone=%s&house_id=%s";
        PASSWORD_RESET_URL = DOMAIN + "users/password.json" + APP_SOURCE;
        DASHBOARD_URL = DOMAIN + "api/v3/dashboard" + APP_SOURCE;
        EDIT_PROFILE_URL = DOMAIN + "api/v1/profiles/update_details.json" + APP_SOURCE;
        RENT_CHANGE_URL = DOMAIN + "api/v1/houses/bed_update" + APP_SOURCE;
        HOUSE_DETAILS_URL = DOMAIN + "houses/%s.json" + APP_SOURCE + "&email=%s";
        PROFILE_DETAILS_URL = DOMAIN + "api/v3/profiles/showfull.json" + APP_SOURCE + "&email=%s&role=%s";
        OWNER_PROFILE_URL = DOMAIN + "api/v2/myowner.json" + APP_SOURCE;
        UPDATE_PROFILE_URL = DOMAIN + "api/v3/profiles/personal/update.json" + APP_SOURCE;
        GET_PROFILE_URL = DOMAIN + "api/v3/profiles/personal/details.json" + APP_SOURCE + "&email=%s";
        UPDATE_EMP_DETAILS_URL = DOMAIN + "api/v2/employment_details/update.json" + APP_SOURCE;
        GET_EMP_DETAILS_URL = DOMAIN + "api/v2/employment_details/details.json" + APP_SOURCE + "&email=%s";
        UPDATE_FAMILY_DETAILS_URL = DOMAIN + "api/v2/family_details/update.json" + APP_SOURCE;
        GET_FAMILY_DETAILS_URL = DOMAIN + "api/v2/family_details/details.json" + APP_SOURCE + "&email=%s";
        UPDATE_SOCIAL_DETAILS_URL = DOMAIN + "api/v2/social_details/update.json" + APP_SOURCE;
        UPDATE_BANK_DETAILS_URL = DOMAIN + "api/v2/bank_details/update.json" + APP_SOURCE;
        GET_BANK_DETAILS_URL = DOMAIN + "api/v2/bank_details/details.json" + APP_SOURCE + "&email=%s";
        UPDATE_ADDRESS_DETAILS_URL = DOMAIN + "api/v3/profiles/address/update.json" + APP_SOURCE;
        GET_ADDRESS_DETAILS_URL = DOMAIN + "api/v3/profiles/address/details.json" + APP_SOURCE + "&email=%s";
        UPDATE_PROFILING_DETAILS_URL = DOMAIN + "api/v3/tenant_profiling_details/update.json" + APP_SOURCE;
        GET_PROFILING_DETAILS_URL = DOMAIN + "api/v3/tenant_profiling_details/details.json" + APP_SOURCE + "&email=%s";
        GET_ADDRESS_PROOF_URL = DOMAIN + "/api/v2/documents/address_proof/details.json" + APP_SOURCE + "&email=%s";
        GET_ID_PROOF_URL = DOMAIN + "/api/v2/documents/id_proof/details.json" + APP_SOURCE + "&email=%s";
        GET_EKYC_DETAILS_URL = DOMAIN + "/api/v2/documents/ekyc_details.json" + APP_SOURCE + "&email=%s";
        SCHEDULED_VISIT_AM_INFO_URL = DOMAIN + "api/v1/schedule_visits/%s.json" + APP_SOURCE;
        UPDATE_DOCUMENTS_URL = DOMAIN + "api/v2/documents/update" + APP_SOURCE;
        OTP_VERIFY_URL = DOMAIN + "api/v1/sessions.json" + APP_SOURCE;
        OTP_SEND_URL = DOMAIN + "api/v1/sessions/send_otp.json" + APP_SOURCE;
        SCHEDULE_CALENDAR = DOMAIN + "api/v2/area_manager_calenders/calender.json" + APP_SOURCE;
        // Still joins DOMAIN_SERVICE_REQUEST, which this method does not change, so this
        // assignment and the other care ones reproduce their previous values.
        TICKET_SERVICE_CALENDAR = DOMAIN_SERVICE_REQUEST + "care/fetch_calendar.json" + APP_SOURCE + "&ticket_number=";
        SCHEDULE_VISIT_SLOTS = DOMAIN + "api/v2/area_manager_calenders/slots.json" + APP_SOURCE + "&house_id=%s&email=%s";
        LIST_PLACE_CALENDAR = DOMAIN + "api/v2/area_manager_calenders/calender.json" + APP_SOURCE;
        VERIFY_EMAIL = DOMAIN + "api/v1/confirmations/reconfirm.json" + APP_SOURCE;
        CHANGE_PASSWORD_URL = DOMAIN + "api/v1/passwords.json" + APP_SOURCE;
        MOVE_OUT_CREATE_URL = DOMAIN + "api/v1/moveout.json" + APP_SOURCE;
        MOVE_OUT_CONFIRM_URL = DOMAIN + "api/v2/moveout/confirm.json" + APP_SOURCE + "&email=%s&preview=1";
        TICKET_CREATE_URL = DOMAIN_SERVICE_REQUEST + "care/create.json" + APP_SOURCE;
        TICKET_PROBLEM_COST_URL = DOMAIN_SERVICE_REQUEST + "care/get_details.json" + APP_SOURCE;
        TICKET_LIST_URL = DOMAIN_SERVICE_REQUEST + "care/index.json" + APP_SOURCE + "&email=%s&role=%s";
        TICKET_SM_LIST_URL = DOMAIN_SERVICE_REQUEST + "care/tenant_tickets_list/%s.json" + APP_SOURCE + "&email=%s&role=%s";
        TICKET_SHARED_LIST_URL = DOMAIN_SERVICE_REQUEST + "care/get_shared_tickets.json" + APP_SOURCE + "&email=%s";
        TICKET_SHARED_APPROVE_REJECT_URL = DOMAIN_SERVICE_REQUEST + "care/approve_or_reject_shared_ticket/%s/%s.json" + APP_SOURCE;
        TICKET_OWNER_APPROVE_URL = DOMAIN_SERVICE_REQUEST + "care/owner_approve_ticket/%s.json" + APP_SOURCE;
        TICKET_OWNER_REJECT_URL = DOMAIN_SERVICE_REQUEST + "care/owner_reject_ticket/%s.json" + APP_SOURCE;
        TICKET_SHARED_DETAIL_URL = DOMAIN_SERVICE_REQUEST + "care/get_shared_ticket_detail/%s.json" + APP_SOURCE + "&email=%s";
        TICKET_ADD_NOTE_URL = DOMAIN_SERVICE_REQUEST + "care/addnote/%s.json" + APP_SOURCE;
        TICKET_SHOW_URL = DOMAIN_SERVICE_REQUEST + "care/show/%s.json" + APP_SOURCE + "&email=%s&role=%s";
        SM_TICKET_SHOW_URL = DOMAIN_SERVICE_REQUEST + "care/tenant_ticket/%s.json" + APP_SOURCE + "&email=%s&role=%s";
        TICKET_ESCALATE_URL = DOMAIN_SERVICE_REQUEST + "care/escalate/%s.json" + APP_SOURCE + "&email=%s";
        TICKET_CLOSE_URL = DOMAIN_SERVICE_REQUEST + "care/mark_as_rated.json" + APP_SOURCE;
        TICKET_SERVICE_RATE_URL = DOMAIN_SERVICE_REQUEST + "care/addrating/%s.json" + APP_SOURCE;
        GOOGLEPLUS_SIGNIN_SIGNUP_URL = DOMAIN + "api/v1/auth/verify.json" + APP_SOURCE;
        SIMILAR_HOUSE_URL = DOMAIN + "api/v1/recommendations/similar_houses.json" + APP_SOURCE + "&id=%s&bed_type=%s";
        GENERATE_TENANT_AGREEMENT_URL = DOMAIN + "tenant_agreement_details/generate_agreement.json" + APP_SOURCE;
        PROBLEM_TYPES_LIST_URL = DOMAIN + "api/v2/care/db/problemtypes" + APP_SOURCE;
        PROBLEM_TYEPES_SERVICE_REQ_URL = DOMAIN_SERVICE_REQUEST + "care/db/problemtypes.json" + APP_SOURCE;
        SCHEDULE_VISIT_DETAIL_URL = DOMAIN + "api/v1/schedule_visits/schedules.json" + APP_SOURCE;
        OBRONEX_TR_API = DOMAIN + "payments/mobile_pos_payment.json" + APP_SOURCE;
        // Writes the same text as the declaration, because it has no DOMAIN part.
        SERVER_GEOCODE_URL = "https://maps.googleapis.com/maps/api/geocode/json?key=YOUR_GOOGLE_MAPS_API_KEY&latlng=";
        MIN_LOCK_IN_AND_SERVICE_URL = DOMAIN +"api/v1/homepage/%s/minimum_lock_in_and_services"+ APP_SOURCE;
        TENANT_UTILITIES_URL = DOMAIN + "houses/%s/services.json" + APP_SOURCE + "&email=%s";
        TENANT_UTILITIES_PAYMENT_URL = DOMAIN + "houses/%s/utility_payments.json" + APP_SOURCE + "&email=%s";
        UTILITY_PAYMENT_DETAILS_FOR_MONTH = DOMAIN + "api/v3/utility_services/monthly_bills.json" + APP_SOURCE + "&month=%s&house_id=%s&email=%s";
        ASSURE_DETAILS_URL = DOMAIN + "api/v3/assure/details.json" + APP_SOURCE;
        ASSURE_SUBSCRIPTION_URL = DOMAIN + "api/v3/assure/subscribe.json" + APP_SOURCE;
        KEY_TERMS_URL = DOMAIN + "api/v2/houses/%s/terms" + APP_SOURCE;
        // Like its declaration, this has no APP_SOURCE, so the rebuilt value keeps the same inline
        // query.
        USER_HOUSE_LIST_URL = DOMAIN +"api/v2/care/houses.json?&email=%s&role=%s";
        REFERRAL_CODE_VERIFICATION_URL = DOMAIN + "api/v1/profiles/check_tenant_information.json" + APP_SOURCE;
        REDEEM_AMOUNT_URL = DOMAIN + "api/v4/payments/apply_credits.json" + APP_SOURCE;
        PAYABLE_AMOUNT_URL = DOMAIN + "payments/payable_amount_for_app.json" + APP_SOURCE;
        REMOVE_REDEEM_AMOUNT_URL = DOMAIN + "api/v4/payments/remove_credits.json" + APP_SOURCE;
        // Rebuilt without a query string, matching the declaration.
        USER_ROLE_URL = DOMAIN + "api/v2/roles/index.json";
        TENANT_SCHEDULED_VISITS = DOMAIN + "api/v2/houses/%s/savs" + APP_SOURCE;
        FLATMATES_DETAILS_URL = DOMAIN + "api/v2/flatmates" + APP_SOURCE;
        TENANTS_DETAILS_URL = DOMAIN + "api/v2/houses/%s/tenants" + APP_SOURCE;
        USER_PAYMENTS_URL = DOMAIN + "api/v2/receivable_payables/index" + APP_SOURCE;
        TOKEN_PAYMENTS_URL = DOMAIN + "api/v2/receivable_payables/all" + APP_SOURCE + "&open_gateway_token=%s&open_gateway_flow=%s";
        DOCUMENTS_URL = DOMAIN + "api/v3/houses/%s/documents/show" + APP_SOURCE;
        MORE_SETTINGS_URL = DOMAIN + "api/v3/profiles/more_settings.json" + APP_SOURCE + "&role=%s";
        TENANT_INVOICES_FOR_OWNER_URL = DOMAIN + "api/v2/receivable_payables/owner_payments" + APP_SOURCE + "&email=%s&house_id=%s&month=%s&year=%s&role=owner";
        BANK_URL = DOMAIN + "api/v1/banks/query" + APP_SOURCE + "&q=%s";
        REFERRAL_DETAILS_URL = DOMAIN + "api/v2/multiple_referral_details.json" + APP_SOURCE;
        FEEDBACK_URL = DOMAIN + "api/v2/feedbacks" + APP_SOURCE;
        ADD_WISHLIST_URL = DOMAIN + "api/v2/wishlists" + APP_SOURCE;
        REMOVE_WISHLIST_URL = DOMAIN + "api/v2/wishlists/remove" + APP_SOURCE;
        WISHLIST_DOWNLOAD_URL = DOMAIN + "api/v2/wishlists.json" + APP_SOURCE + "&email=%s&auth_token=%s";
        OPEN_GATEAWAY_PAYMENT_URL = DOMAIN + "api/v2/open_gateway_tokens" + APP_SOURCE;
        INVOICE_MERGE_URL = DOMAIN + "api/v2/receivable_payables/merge" + APP_SOURCE;
        TENANT_TIMELINE_URL = DOMAIN + "api/v3/profiles/timeline.json" + APP_SOURCE + "&email=%s";
        SAV_VISITORS_LIST_URL = DOMAIN + "/api/v1/sav_contact_requests.json" + APP_SOURCE + "&email=%s";
        RENT_COVER_URL = DOMAIN + "payments/rent_details" + APP_SOURCE;
        INSURANCE_DETAILS_URL = DOMAIN + "api/v1/dashboard/insurance" + APP_SOURCE + "&email=%s&house_id=%s";
        VENDOR_COUPONS_URL = DOMAIN + "api/v2/vendor_services" + APP_SOURCE + "&email=%s";
        NEIGHBOURHOOD_URL = DOMAIN + "api/v2/houses/%s/nearby" + APP_SOURCE;
        // Rebuilt to the same separate host, so it comes out unchanged.
        CUBE_NEIGHBOURHOOD_URL = "https://api.one.rentals.example/cube/getNearByDetail" + APP_SOURCE;
        OWNER_WELCOME = DOMAIN + "api/v2/owner/welcome" + APP_SOURCE;
        GET_POC_DETAILS = DOMAIN + "api/v2/dashboard/hrm_details.json" + APP_SOURCE + "&email=%s&house_id=%s";
        GET_NPS_QUESTIONS = DOMAIN + "api/v2/feedbacks/get_questions" + APP_SOURCE + "&email=%s";
        POST_NPS_FEEDBACK = DOMAIN + "api/v2/feedbacks" + APP_SOURCE;
        GET_FEEDBACK_DATA_URL = DOMAIN + "api/v1/ratings.json" + APP_SOURCE + "&feedback_source=%s&email=%s";
        OWNER_REFERRAL_URL = DOMAIN + "invitations.json" + APP_SOURCE;
        GET_MOVE_OUT_CALENDAR = DOMAIN + "api/v1/move_requests/move_out_calendar" + APP_SOURCE;
        CHECK_INTERNAL_TRANSFER_TYPE = DOMAIN + "api/v3/profiles/internal_transfer_url.json" + APP_SOURCE;
        SEARCH_HOUSE_USING_HOUSE_ID = DOMAIN + "api/v2/houses/query" + APP_SOURCE + "&query=%s";
        SERVICE_REQUEST_RESCHEDULE = DOMAIN_SERVICE_REQUEST + "care/reschedule_visit.json" + APP_SOURCE;
        GET_HOUSES_URL = DOMAIN + "api/v2/houses/owner_houses" + APP_SOURCE + "&email=%s&role=%s";
        OWNER_PAYMENTS_URL = DOMAIN + "api/v3/receivable_payables/owner_payments" + APP_SOURCE;
        // Like its declaration, this has no APP_SOURCE, so only the host part changes.
        OWNER_PAYMENTS_DOWNLOAD_URL = DOMAIN + "api/v3/receivable_payables/owner_payments_worksheet.xlsx";
        INFLUENCER_GET_INFO = DOMAIN + "affiliate/influencer.json" + APP_SOURCE + "&email=%s";
        INFLUENCER_REGISTER = DOMAIN + "affiliate/influencer_register" + APP_SOURCE + "&action_type=register&affiliate_mode=%d&email=";
        INFLUENCER_GET_PAN_DETAILS = DOMAIN + "affiliate/pan_card/details.json" + APP_SOURCE + "&email=%s";
        INFLUENCER_UPLOAD_DOC = DOMAIN + "affiliate/update_document" + APP_SOURCE;
        TICKET_AFFILIATE_PROBLEM_COST_URL = DOMAIN_SERVICE_REQUEST + "care/get_affiliate_details.json" + APP_SOURCE;
        PRIVACY_POLICY = DOMAIN + "welcome/privacy_policy" + APP_SOURCE;
        ZALMELOR_TERMS = DOMAIN + "welcome/rentals_terms" + APP_SOURCE;
        SD_PAYMENTS_URL = DOMAIN + "api/v3/owner_security_deposits/owner_security_details" + APP_SOURCE + "&email=%s&house_id=%s";
        SAV_CONNECT_REQUEST = DOMAIN + "api/v1/get_visitor_pending_leads" + APP_SOURCE + "&email=%s&user_type=tenant&page_index=%s";
        SAV_CONNECT_VISITOR = DOMAIN + "api/v1/get_visitor_leads" + APP_SOURCE + "&email=%s&user_type=visitor&page_index=%s&visit_tiles_status=%s";
        BILL_SPLIT_UTILITY_BILL_TYPES = DOMAIN + "api/v3/utility_services/available_utility_bill_types" + APP_SOURCE + "&email=%s";
        BILL_SPLIT_VIEW_BILLS = DOMAIN + "api/v3/houses/%s/services.json" + APP_SOURCE + "&email=%s";
        BILL_SPLIT_GENERATE_PREVIEW = DOMAIN + "api/v3/utility_services/generate_preview" + APP_SOURCE;
        BILL_SPLIT_UPLOAD_ATTACHMENT = DOMAIN + "api/v3/utility_services/upload_attachment" + APP_SOURCE;
        BILL_SPLIT_CREATE_BILL = DOMAIN + "api/v3/utility_services/create" + APP_SOURCE;
        SAV_RECOMMENDATION = DOMAIN + "api/v3/schedule_visits/recommendations" + APP_SOURCE + "&sav_id=%s&email=%s";
        // Keeps its own inline query and no APP_SOURCE, as declared.
        NACH_INFO_URL = DOMAIN + "nach_info?no_nav=true&email=%s&auth_token=%s";
        CHAT_SERVER_URL = DOMAIN + "api/v3/chat_bots" + APP_SOURCE;
        PREFERENCES_DETAILS_HOUSES_URL = DOMAIN + "api/v2/houses/index" + APP_SOURCE + "&email=%s&role=%s";
        PREFERENCES_DETAILS_HOUSES_SHOW_URL = DOMAIN + "api/v2/houses/%s/show" + APP_SOURCE;
        SENT_PREFERENCES_DETAILS_HOUSES_URL = DOMAIN + "api/v2/houses/update" + APP_SOURCE;
        BOOKING_CONFIRMATION_URL = DOMAIN + "api/v3/approvals" + APP_SOURCE + "&email=%s&house_id=%s";
        BOOKING_CONFIRMATION_DETAILS_URL = DOMAIN + "api/v3/approvals/%s" + APP_SOURCE + "&email=%s";
        // Keeps the caller-supplied path slot, so after a switch the path is appended to the new
        // host.
        BOOKING_CONFIRMATION_APPROVE_REJECT_URL = DOMAIN + "%s" + APP_SOURCE;
        REFERRAL_INVITATION = DOMAIN + "invitations/%s" + APP_SOURCE;
        GET_OWNER_OFFER_LIST = DOMAIN + "house_offers.json" + APP_SOURCE + "&email=%s&house_id=%s";
        CREATE_OWNER_OFFER = DOMAIN + "house_offers.json" + APP_SOURCE;
        UPDATE_OWNER_OFFER = DOMAIN + "house_offers/%s.json" + APP_SOURCE;
        DISABLE_OWNER_OFFER = DOMAIN + "house_offers/%s.json" + APP_SOURCE + "&email=%s&house_id=%s";
        VAP_INFO_REQUEST = DOMAIN + "api/v3/vpa_payable_bank_details/current" + APP_SOURCE + "&email=";
        VAP_INFO_WITH_FAQ_REQUEST = DOMAIN + "api/v3/vpa_payable_bank_details/current_with_faq" + APP_SOURCE + "&email=";
        VAP_INFO_WITH_FAQ_OG_REQUEST = DOMAIN + "api/v3/vpa_payable_bank_details/current_with_faq" + APP_SOURCE + "&open_gateway_token=%s&open_gateway_flow=%s";
        PAY_VIA_CREDIT_URL = DOMAIN + "api/v3/credits/pay" + APP_SOURCE;
        PAYMENT_MODE_URL = DOMAIN + "api/v3/payment_modes" + APP_SOURCE + "&email=%s";
        PAYMENT_MODE_OPEN_GATEWAY_URL = DOMAIN + "api/v3/payment_modes" + APP_SOURCE + "&open_gateway_token=%s&open_gateway_flow=%s";
        VALIDATE_REFERRAL_CODE = DOMAIN + "api/v3/profiles/validate_referral_code" + APP_SOURCE + "&referral_code=%s";
        AUTO_SETTLE_LOGS = DOMAIN + "api/v3/auto_settle_logs" + APP_SOURCE + "&email=";
        AUTO_SETTLE_LOGS_RETRY = DOMAIN + "api/v3/auto_settle_logs/retry" + APP_SOURCE + "&email=";
        OWNER_LANDING_M_WEB = DOMAIN + "welcome/owner" + APP_SOURCE;
        INVOICES_DETAILS_URL = DOMAIN + "houses/receipt" + APP_SOURCE + "&id=%s&email=%s&auth_token=%s&no_print=true";
        SETTLEMENT_INVOICES_FOR_TENANT_URL = DOMAIN + "api/v3/receivable_payables/invoice_details_for_user.json" + APP_SOURCE + "&email=%s&invoice_id=%s";
        INITIATE_BOOKING_PAYMENT = DOMAIN + "api/v4/bookings/initiate.json" + APP_SOURCE;
        // The three checklist URLs are rebuilt last, still without a query string. Fields this
        // method does not assign, including the final and faq-hosted ones, keep their declared
        // values.
        CHECKLIST_ITEMS = DOMAIN + "api/v4/checklists/mimo/checklist";
        CHECKLIST_ITEM_REJECT = DOMAIN + "api/v4/checklists/mimo/reject";
        CHECKLIST_ITEM_APPROVE = DOMAIN + "api/v4/checklists/mimo/approve";
    }

}
