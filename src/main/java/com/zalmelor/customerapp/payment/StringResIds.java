/*
 * Maps names to fixed int ids and has no methods and no instance state, so callers read the public
 * static fields through the class name. Most fields get a literal in their declaration, which
 * makes them compile-time constants: the compiler puts their values directly into each class that
 * uses them, and reading one does not initialize this class. A smaller group is declared without a
 * value and assigned exactly once in the static block at the end. Some of those get literals there
 * and some get the same-named fields of R.string. These blank finals are read at run time after
 * class initialization, so they cannot serve as switch case labels or annotation values, while the
 * literal-initialized fields can.
 */
package com.zalmelor.customerapp.payment;

/** String resource ids used by the payment module. */
public final class StringResIds {
    /**
     * Cancel and the later cancel are two separate fields because Java names are case-sensitive.
     * They hold different values, 2131886081 here and 2131886308 for cancel, so a caller gets the
     * intended id only with the exact spelling.
     */
    public static final int Cancel = 2131886081;
    /**
     * Among the literal initializers the values rise from top to bottom in the same order as the
     * names, with gaps between some neighbours, so no two literal values repeat. For example,
     * Cancel is 2131886081, MR_Error_text 2131886082 and MR_Tap_retry_text 2131886083, then the
     * next field jumps to 2131886088.
     */
    public static final int MR_Error_text = 2131886082;
    public static final int MR_Tap_retry_text = 2131886083;
    /**
     * This field and every other literal-initialized one is a constant variable. A changed value
     * reaches a calling class only after that caller is recompiled, and a caller built earlier
     * keeps the old number.
     */
    public static final int abc_action_bar_home_description = 2131886088;
    public static final int abc_action_bar_up_description = 2131886089;
    public static final int abc_action_menu_overflow_description = 2131886090;
    public static final int abc_action_mode_done = 2131886091;
    public static final int abc_activity_chooser_view_see_all = 2131886092;
    public static final int abc_activitychooserview_choose_application = 2131886093;
    public static final int abc_capital_off = 2131886094;
    public static final int abc_capital_on = 2131886095;
    public static final int abc_menu_alt_shortcut_label = 2131886096;
    public static final int abc_menu_ctrl_shortcut_label = 2131886097;
    public static final int abc_menu_delete_shortcut_label = 2131886098;
    public static final int abc_menu_enter_shortcut_label = 2131886099;
    public static final int abc_menu_function_shortcut_label = 2131886100;
    public static final int abc_menu_meta_shortcut_label = 2131886101;
    public static final int abc_menu_shift_shortcut_label = 2131886102;
    public static final int abc_menu_space_shortcut_label = 2131886103;
    public static final int abc_menu_sym_shortcut_label = 2131886104;
    public static final int abc_prepend_shortcut_label = 2131886105;
    public static final int abc_search_hint = 2131886106;
    public static final int abc_searchview_description_clear = 2131886107;
    public static final int abc_searchview_description_query = 2131886108;
    public static final int abc_searchview_description_search = 2131886109;
    public static final int abc_searchview_description_submit = 2131886110;
    public static final int abc_searchview_description_voice = 2131886111;
    public static final int abc_shareactionprovider_share_with = 2131886112;
    public static final int abc_shareactionprovider_share_with_application = 2131886113;
    public static final int abc_toolbar_collapse_description = 2131886114;
    /**
     * Every literal here stays below Integer.MAX_VALUE, 2147483647, so it is a valid int literal
     * without a cast or suffix. The values so far run from 2131886081 up to this field's
     * 2131886115.
     */
    public static final int about_actionbar_title = 2131886115;
    public static final int about_button_text = 2131886116;
    public static final int about_image_text = 2131886117;
    public static final int account_id_and_passcode_is_required_for_clevertap = 2131886120;
    public static final int action_exit = 2131886125;
    public static final int action_next = 2131886126;
    public static final int action_settings = 2131886127;
    public static final int actionbar_title_edit_with_space = 2131886128;
    public static final int all_filter_count = 2131886179;
    public static final int androidx_startup = 2131886188;
    public static final int app_name = 2131886191;
    public static final int appbar_scrolling_view_behavior = 2131886192;
    public static final int axis_bank = 2131886203;
    public static final int back_button_warning = 2131886205;
    public static final int bank_prompt = 2131886211;
    public static final int bottom_sheet_behavior = 2131886259;
    public static final int bottom_sheet_security_msg = 2131886260;
    public static final int bottomsheet_action_expand_halfway = 2131886261;
    public static final int btn_pay_now_upi = 2131886265;
    public static final int btn_select_payments_app = 2131886269;
    public static final int bullet_dot_with_spaces = 2131886271;
    public static final int call_feature_not_supported = 2131886280;
    /**
     * Reading cancel, or any other literal-initialized field, from another class does not trigger
     * initialization of StringResIds, because constant variables are resolved at compile time.
     * Only the fields assigned in the static block need the class to be initialized before they
     * can be read.
     */
    public static final int cancel = 2131886308;
    public static final int cancel_button = 2131886309;
    public static final int cancel_confirmation = 2131886310;
    public static final int cardType_prompt = 2131886313;
    public static final int card_number_format = 2131886314;
    public static final int cb_ac_debited_twice = 2131886345;
    public static final int cb_approve_otp = 2131886346;
    public static final int cb_authenticate_with = 2131886347;
    public static final int cb_auto_reading_otp = 2131886348;
    public static final int cb_b_cancel = 2131886349;
    public static final int cb_bank_logo = 2131886350;
    public static final int cb_bank_page_loading = 2131886351;
    public static final int cb_btn_action = 2131886352;
    public static final int cb_btn_text = 2131886353;
    public static final int cb_button = 2131886354;
    /**
     * cb_cancel is one of several cancel-like names here, along with Cancel, cancel, cb_b_cancel,
     * cb_dialog_cancel, dialog_cancel, mtrl_picker_cancel and payu_gpay_cancel. Each has its own
     * value, so swapping one for another in a caller still compiles but selects a different id.
     */
    public static final int cb_cancel = 2131886355;
    public static final int cb_cancel_transaction = 2131886356;
    public static final int cb_card_not_registered_with_pin = 2131886357;
    public static final int cb_catchAll_success_msg = 2131886358;
    public static final int cb_check_visibility_cajs = 2131886359;
    public static final int cb_checkbox = 2131886360;
    public static final int cb_choose = 2131886361;
    public static final int cb_confirm_transaction = 2131886362;
    public static final int cb_confirming_your_payment = 2131886363;
    public static final int cb_debug_enabled = 2131886364;
    public static final int cb_detect_bank = 2131886365;
    public static final int cb_detect_otp = 2131886366;
    public static final int cb_dialog_cancel = 2131886367;
    public static final int cb_dialog_continue = 2131886368;
    public static final int cb_dialog_would_you_like_to_continue = 2131886369;
    public static final int cb_do_not_close_this_window = 2131886370;
    public static final int cb_do_you_really_want_to_cancel_the_payment = 2131886371;
    public static final int cb_enter_caps_otp = 2131886372;
    public static final int cb_enter_manually = 2131886373;
    public static final int cb_enter_otp = 2131886374;
    /**
     * cb_enter_otp, cb_enter_otp_c and cb_enter_otp_caps hold 2131886374, 2131886375 and
     * 2131886376. Together with cb_enter_caps_otp at 2131886372 they are four distinct fields with
     * four distinct values, so merging any two of them changes which id some caller gets.
     */
    public static final int cb_enter_otp_c = 2131886375;
    public static final int cb_enter_otp_caps = 2131886376;
    public static final int cb_enter_pin = 2131886377;
    public static final int cb_error = 2131886378;
    public static final int cb_error_title = 2131886379;
    public static final int cb_fill_otp = 2131886380;
    public static final int cb_find_new_otp = 2131886381;
    public static final int cb_find_otp = 2131886382;
    public static final int cb_hide = 2131886383;
    /**
     * cb_incorrect_OTP_2 keeps its mixed-case spelling, and a caller written as cb_incorrect_otp_2
     * will not compile. cb_incorrect_otp_e is a different field with the next value, 2131886385.
     */
    public static final int cb_incorrect_OTP_2 = 2131886384;
    public static final int cb_incorrect_otp_e = 2131886385;
    public static final int cb_incorrect_password = 2131886386;
    public static final int cb_incorrect_pin = 2131886387;
    public static final int cb_init = 2131886388;
    public static final int cb_invalid_otp_please_try_again = 2131886389;
    public static final int cb_invalid_vpa = 2131886390;
    public static final int cb_nb_image = 2131886391;
    public static final int cb_no_internet = 2131886392;
    public static final int cb_no_internet_error = 2131886393;
    public static final int cb_otp = 2131886394;
    public static final int cb_otp_100_per_secured_by = 2131886395;
    public static final int cb_otp_close = 2131886396;
    public static final int cb_otp_received = 2131886397;
    public static final int cb_otp_resend_otp = 2131886398;
    public static final int cb_otp_submit = 2131886399;
    public static final int cb_password = 2131886400;
    public static final int cb_password_small = 2131886401;
    public static final int cb_password_value = 2131886402;
    public static final int cb_payu_cancel_payment = 2131886403;
    public static final int cb_payu_icon = 2131886404;
    public static final int cb_payu_no = 2131886405;
    public static final int cb_payu_otp = 2131886406;
    public static final int cb_payu_please_wait = 2131886407;
    public static final int cb_payu_response = 2131886408;
    public static final int cb_payu_review_order = 2131886409;
    public static final int cb_payu_waiting_for_otp = 2131886410;
    public static final int cb_payu_yes = 2131886411;
    public static final int cb_pin = 2131886412;
    public static final int cb_please_wait = 2131886413;
    public static final int cb_please_wait_while_we_direct_you = 2131886414;
    public static final int cb_populate_user_id = 2131886415;
    public static final int cb_powered_by = 2131886416;
    public static final int cb_process_otp = 2131886417;
    public static final int cb_process_request = 2131886418;
    public static final int cb_processing_your_payment = 2131886419;
    public static final int cb_pwd_btn = 2131886420;
    public static final int cb_receive_sms = 2131886421;
    public static final int cb_regen_otp = 2131886422;
    public static final int cb_regenerate = 2131886423;
    public static final int cb_regenerate_otp = 2131886424;
    public static final int cb_regenerate_otp_text = 2131886425;
    public static final int cb_register = 2131886426;
    public static final int cb_register_cap = 2131886427;
    public static final int cb_register_for_pin = 2131886428;
    public static final int cb_register_option = 2131886429;
    public static final int cb_registeration_detail = 2131886430;
    /**
     * cb_remember_user and the later rember are separate fields with values 2131886431 and
     * 2131887678, so each must be referenced by its own spelling.
     */
    public static final int cb_remember_user = 2131886431;
    public static final int cb_resend_otp = 2131886432;
    public static final int cb_result = 2131886433;
    public static final int cb_resuming_transaction = 2131886434;
    public static final int cb_retry = 2131886435;
    public static final int cb_retry_otp = 2131886436;
    public static final int cb_retry_restart = 2131886437;
    public static final int cb_retry_transaction = 2131886438;
    public static final int cb_review_order = 2131886439;
    public static final int cb_select_an_option_for_faster_payment = 2131886440;
    public static final int cb_show_password = 2131886441;
    public static final int cb_skip_screen = 2131886442;
    public static final int cb_slow_internet_confirmation = 2131886443;
    public static final int cb_slownetwork_status = 2131886444;
    public static final int cb_sms_otp = 2131886445;
    public static final int cb_snooze = 2131886446;
    public static final int cb_snooze_cookie = 2131886447;
    public static final int cb_snooze_network_down_message = 2131886448;
    public static final int cb_snooze_network_error = 2131886449;
    public static final int cb_snooze_payuid = 2131886450;
    public static final int cb_snooze_phpsessid = 2131886451;
    public static final int cb_snooze_retry_anyway = 2131886452;
    public static final int cb_snooze_slow_user_warning = 2131886453;
    public static final int cb_snooze_slow_user_warning_header = 2131886454;
    public static final int cb_snooze_try_later = 2131886455;
    public static final int cb_snooze_verify_api_status = 2131886456;
    public static final int cb_submit_otp = 2131886457;
    public static final int cb_submitting_otp = 2131886458;
    public static final int cb_tap_to_pause = 2131886459;
    public static final int cb_toggle_field = 2131886460;
    public static final int cb_top_arrow = 2131886461;
    public static final int cb_transaction_failed = 2131886462;
    public static final int cb_transaction_failed_debited = 2131886463;
    public static final int cb_transaction_failed_retry = 2131886464;
    public static final int cb_transaction_failed_title = 2131886465;
    public static final int cb_transaction_paused = 2131886466;
    public static final int cb_transaction_state_unknown = 2131886467;
    public static final int cb_transaction_status = 2131886468;
    public static final int cb_transaction_success_msg = 2131886469;
    /**
     * cb_transaction_sucess is spelled as written and is a different field from
     * cb_transaction_success_msg one line above, whose value is one lower.
     */
    public static final int cb_transaction_sucess = 2131886470;
    public static final int cb_transaction_verified = 2131886471;
    public static final int cb_try_later = 2131886472;
    public static final int cb_use_sms_otp = 2131886473;
    public static final int cb_user_input_confirm_transaction = 2131886474;
    public static final int cb_verify = 2131886475;
    public static final int cb_verify_and_proceed = 2131886476;
    public static final int cb_verify_message_received = 2131886477;
    public static final int cb_waiting_for_otp = 2131886478;
    public static final int cb_we_have_paused_your_transaction_because_the_network_was_unable_to_process_it_now = 2131886479;
    public static final int cb_your_card_has_not_been_registered_for_pin = 2131886480;
    public static final int character_counter_content_description = 2131886487;
    public static final int character_counter_overflowed_content_description = 2131886488;
    public static final int character_counter_pattern = 2131886489;
    public static final int chip_text = 2131886502;
    public static final int choose_bank = 2131886503;
    public static final int choose_the_wallet_option = 2131886529;
    public static final int citi = 2131886530;
    public static final int clear_text_end_icon_content_description = 2131886532;
    public static final int clever_tap_account_id = 2131886533;
    public static final int clever_tap_account_token = 2131886534;
    public static final int close_image = 2131886538;
    public static final int com_facebook_device_auth_instructions = 2131886543;
    public static final int com_facebook_image_download_unknown_error = 2131886544;
    public static final int com_facebook_internet_permission_error_message = 2131886545;
    public static final int com_facebook_internet_permission_error_title = 2131886546;
    public static final int com_facebook_like_button_liked = 2131886547;
    public static final int com_facebook_like_button_not_liked = 2131886548;
    public static final int com_facebook_loading = 2131886549;
    public static final int com_facebook_loginview_cancel_action = 2131886550;
    public static final int com_facebook_loginview_log_in_button = 2131886551;
    public static final int com_facebook_loginview_log_in_button_continue = 2131886552;
    public static final int com_facebook_loginview_log_in_button_long = 2131886553;
    public static final int com_facebook_loginview_log_out_action = 2131886554;
    public static final int com_facebook_loginview_log_out_button = 2131886555;
    public static final int com_facebook_loginview_logged_in_as = 2131886556;
    public static final int com_facebook_loginview_logged_in_using_facebook = 2131886557;
    public static final int com_facebook_send_button_text = 2131886558;
    public static final int com_facebook_share_button_text = 2131886559;
    public static final int com_facebook_smart_device_instructions = 2131886560;
    public static final int com_facebook_smart_device_instructions_or = 2131886561;
    public static final int com_facebook_smart_login_confirmation_cancel = 2131886562;
    public static final int com_facebook_smart_login_confirmation_continue_as = 2131886563;
    public static final int com_facebook_smart_login_confirmation_title = 2131886564;
    public static final int com_facebook_tooltip_default = 2131886565;
    public static final int common_google_play_services_enable_button = 2131886567;
    public static final int common_google_play_services_enable_text = 2131886568;
    public static final int common_google_play_services_enable_title = 2131886569;
    public static final int common_google_play_services_install_button = 2131886570;
    public static final int common_google_play_services_install_text = 2131886571;
    public static final int common_google_play_services_install_title = 2131886572;
    public static final int common_google_play_services_notification_channel_name = 2131886573;
    public static final int common_google_play_services_notification_ticker = 2131886574;
    public static final int common_google_play_services_unknown_issue = 2131886575;
    public static final int common_google_play_services_unsupported_text = 2131886576;
    public static final int common_google_play_services_update_button = 2131886577;
    public static final int common_google_play_services_update_text = 2131886578;
    public static final int common_google_play_services_update_title = 2131886579;
    public static final int common_google_play_services_updating_text = 2131886580;
    public static final int common_google_play_services_wear_update_text = 2131886581;
    public static final int common_open_on_phone = 2131886582;
    public static final int common_signin_button_text = 2131886583;
    public static final int common_signin_button_text_long = 2131886584;
    public static final int complete_profile = 2131886585;
    public static final int complete_profile_cancel = 2131886586;
    public static final int complete_profile_label = 2131886587;
    public static final int complete_profile_update = 2131886588;
    public static final int conditions_apply_star = 2131886589;
    public static final int could_not_receive_data = 2131886603;
    public static final int cvv = 2131886615;
    public static final int default_web_client_id = 2131886645;
    /**
     * dialog_cancel has no initializer. As a blank final, Java requires it to be assigned exactly
     * once in the static block, where it gets 2131886669. That value falls between
     * default_web_client_id at 2131886645 and dialog_continue at 2131886671, which keeps the
     * rising order. Because it is not a constant expression, it cannot appear as a switch case
     * label.
     */
    public static final int dialog_cancel;
    /**
     * dialog_continue, dialog_ok and dialog_open are literal constants even though their neighbour
     * dialog_cancel is not. A switch may therefore list case StringResIds.dialog_ok but not case
     * StringResIds.dialog_cancel.
     */
    public static final int dialog_continue = 2131886671;
    public static final int dialog_ok = 2131886673;
    public static final int dialog_open = 2131886674;
    public static final int do_not_send_otp = 2131886690;
    public static final int do_you_really_want_to_cancel_the_transaction = 2131886691;
    public static final int easypay_config_endpoint = 2131886706;
    public static final int easypay_config_endpoint01 = 2131886707;
    public static final int easypay_config_endpoint02 = 2131886708;
    public static final int easypay_error_endpoint = 2131886709;
    public static final int easypay_hide_password = 2131886710;
    public static final int easypay_logevent_endpoint = 2131886711;
    public static final int easypay_show_password = 2131886712;
    public static final int email_hint = 2131886723;
    public static final int email_phone_not_found_msg = 2131886725;
    public static final int enable_one_click_checkout = 2131886736;
    public static final int enter_card_details = 2131886745;
    public static final int enter_vpa = 2131886748;
    /**
     * error_autocomplate_api is spelled as written, and callers must match that spelling exactly.
     */
    public static final int error_autocomplate_api = 2131886759;
    public static final int error_contacting_api = 2131886763;
    /**
     * error_enter_cash_comment is another blank final. Removing its assignment from the static
     * block, or assigning it a second time, makes the class fail to compile. Its value 2131886777
     * sits between error_contacting_api at 2131886763 and error_fill_vpa at 2131886781.
     */
    public static final int error_enter_cash_comment;
    public static final int error_fill_vpa = 2131886781;
    public static final int error_icon_content_description = 2131886782;
    public static final int error_invalid_email = 2131886792;
    public static final int error_invalid_name = 2131886795;
    public static final int error_invalid_name_special_char = 2131886796;
    public static final int error_invalid_phone = 2131886800;
    public static final int error_invalid_vpa = 2131886802;
    public static final int error_message = 2131886803;
    /**
     * error_payment_failed and error_payment_status_unconfirmed get 2131886820 and 2131886821 in
     * the static block. Those values fall between error_message at 2131886803 and the
     * error_response fields, which start at 2131886827.
     */
    public static final int error_payment_failed;
    public static final int error_payment_status_unconfirmed;
    /**
     * error_pg_not_found gets its value in the static block from R.string.error_pg_not_found. This
     * class holds no number of its own for it, so only that source field determines the id.
     */
    public static final int error_pg_not_found;
    public static final int error_response_failed_authentication_code_401 = 2131886827;
    public static final int error_response_internal_error_code_422 = 2131886828;
    public static final int error_response_internal_error_code_500 = 2131886829;
    public static final int error_response_invalid_url_code_400 = 2131886831;
    public static final int error_response_value_not_present_code_404 = 2131886832;
    public static final int error_response_wrong_password_code_401 = 2131886833;
    /**
     * error_user_back_pressed is also read from R.string in the static block. Because no literal
     * is written for it here, the rising order of the literal values says nothing about where its
     * value falls.
     */
    public static final int error_user_back_pressed;
    public static final int expires = 2131886913;
    public static final int exposed_dropdown_menu_content_description = 2131886944;
    public static final int fab_transformation_scrim_behavior = 2131886946;
    public static final int fab_transformation_sheet_behavior = 2131886947;
    public static final int facebook_app_id = 2131886948;
    public static final int facebook_client_token = 2131886949;
    public static final int faq = 2131886953;
    public static final int fb_login_protocol_scheme = 2131886955;
    public static final int finding_location = 2131886976;
    public static final int firebase_database_url = 2131886977;
    public static final int first_name_hint = 2131886978;
    public static final int for_str = 2131886980;
    public static final int ga_add_to_wishlist = 2131886989;
    public static final int ga_button_retry_clicked = 2131886990;
    public static final int ga_grouped_house_clicked = 2131886991;
    public static final int ga_remove_from_wishlist = 2131886992;
    public static final int gcm_defaultSenderId = 2131886993;
    public static final int get_started = 2131886998;
    public static final int getting_apps = 2131886999;
    public static final int go_to_play_store = 2131887002;
    public static final int google_api_key = 2131887003;
    public static final int google_app_id = 2131887004;
    public static final int google_crash_reporting_api_key = 2131887005;
    public static final int google_maps_key = 2131887006;
    public static final int google_storage_bucket = 2131887007;
    public static final int hdfc = 2131887013;
    public static final int hello_blank_fragment = 2131887016;
    public static final int hello_world = 2131887017;
    public static final int helper_image = 2131887019;
    public static final int hide_bottom_view_on_scroll_behavior = 2131887020;
    public static final int hint_vpa = 2131887032;
    public static final int homes = 2131887034;
    public static final int homes_count = 2131887035;
    public static final int houses = 2131887046;
    public static final int icici = 2131887054;
    public static final int icon_content_description = 2131887065;
    public static final int img_powered_by_google = 2131887121;
    /**
     * info_exception_nest_pay_model_nil comes from R.string in the static block and is not a
     * constant expression. Code that branches on ids must test it with if and ==, not with a
     * switch case.
     */
    public static final int info_exception_nest_pay_model_nil;
    public static final int intent_sdk_name = 2131887126;
    public static final int internal_error_msg = 2131887127;
    public static final int internet_restored = 2131887131;
    public static final int item_view_role_description = 2131887144;
    public static final int label = 2131887150;
    public static final int last_name_hint = 2131887166;
    public static final int lbl_get_app = 2131887170;
    public static final int learn_upi = 2131887192;
    public static final int load_again = 2131887207;
    public static final int location_free_text_lbl = 2131887210;
    public static final int location_not_found_msg = 2131887211;
    public static final int login_to_continue = 2131887224;
    public static final int m3_ref_typeface_brand_medium = 2131887227;
    public static final int m3_ref_typeface_brand_regular = 2131887228;
    public static final int m3_ref_typeface_plain_medium = 2131887229;
    public static final int m3_ref_typeface_plain_regular = 2131887230;
    public static final int m3_sys_motion_easing_emphasized = 2131887231;
    public static final int m3_sys_motion_easing_emphasized_accelerate = 2131887232;
    public static final int m3_sys_motion_easing_emphasized_decelerate = 2131887233;
    public static final int m3_sys_motion_easing_emphasized_path_data = 2131887234;
    public static final int m3_sys_motion_easing_legacy = 2131887235;
    public static final int m3_sys_motion_easing_legacy_accelerate = 2131887236;
    public static final int m3_sys_motion_easing_legacy_decelerate = 2131887237;
    public static final int m3_sys_motion_easing_linear = 2131887238;
    public static final int m3_sys_motion_easing_standard = 2131887239;
    public static final int m3_sys_motion_easing_standard_accelerate = 2131887240;
    public static final int m3_sys_motion_easing_standard_decelerate = 2131887241;
    public static final int material_clock_display_divider = 2131887249;
    public static final int material_clock_toggle_content_description = 2131887250;
    public static final int material_hour_selection = 2131887251;
    public static final int material_hour_suffix = 2131887252;
    public static final int material_minute_selection = 2131887253;
    public static final int material_minute_suffix = 2131887254;
    public static final int material_motion_easing_accelerated = 2131887255;
    public static final int material_motion_easing_decelerated = 2131887256;
    public static final int material_motion_easing_emphasized = 2131887257;
    public static final int material_motion_easing_linear = 2131887258;
    public static final int material_motion_easing_standard = 2131887259;
    public static final int material_slider_range_end = 2131887260;
    public static final int material_slider_range_start = 2131887261;
    public static final int material_timepicker_am = 2131887262;
    public static final int material_timepicker_clock_mode_description = 2131887263;
    public static final int material_timepicker_hour = 2131887264;
    public static final int material_timepicker_minute = 2131887265;
    public static final int material_timepicker_pm = 2131887266;
    public static final int material_timepicker_select_time = 2131887267;
    public static final int material_timepicker_text_input_mode_description = 2131887268;
    public static final int message_detected = 2131887273;
    public static final int message_not_detected = 2131887274;
    public static final int mo_engage_key = 2131887279;
    public static final int month_format = 2131887281;
    /**
     * msg_no_internet and msg_payment_success are both blank finals. msg_no_internet gets the
     * literal 2131887310, between month_format at 2131887281 and
     * mtrl_badge_numberless_content_description at 2131887318, while msg_payment_success is read
     * from R.string.
     */
    public static final int msg_no_internet;
    public static final int msg_payment_success;
    public static final int mtrl_badge_numberless_content_description = 2131887318;
    public static final int mtrl_chip_close_icon_content_description = 2131887319;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131887320;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131887321;
    public static final int mtrl_picker_a11y_next_month = 2131887322;
    public static final int mtrl_picker_a11y_prev_month = 2131887323;
    public static final int mtrl_picker_announce_current_selection = 2131887324;
    public static final int mtrl_picker_cancel = 2131887325;
    public static final int mtrl_picker_confirm = 2131887326;
    public static final int mtrl_picker_date_header_selected = 2131887327;
    public static final int mtrl_picker_date_header_title = 2131887328;
    public static final int mtrl_picker_date_header_unselected = 2131887329;
    public static final int mtrl_picker_day_of_week_column_header = 2131887330;
    public static final int mtrl_picker_invalid_format = 2131887331;
    public static final int mtrl_picker_invalid_format_example = 2131887332;
    public static final int mtrl_picker_invalid_format_use = 2131887333;
    public static final int mtrl_picker_invalid_range = 2131887334;
    public static final int mtrl_picker_navigate_to_year_description = 2131887335;
    public static final int mtrl_picker_out_of_range = 2131887336;
    public static final int mtrl_picker_range_header_only_end_selected = 2131887337;
    public static final int mtrl_picker_range_header_only_start_selected = 2131887338;
    public static final int mtrl_picker_range_header_selected = 2131887339;
    public static final int mtrl_picker_range_header_title = 2131887340;
    public static final int mtrl_picker_range_header_unselected = 2131887341;
    public static final int mtrl_picker_save = 2131887342;
    public static final int mtrl_picker_text_input_date_hint = 2131887343;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131887344;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131887345;
    public static final int mtrl_picker_text_input_day_abbr = 2131887346;
    public static final int mtrl_picker_text_input_month_abbr = 2131887347;
    public static final int mtrl_picker_text_input_year_abbr = 2131887348;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131887349;
    public static final int mtrl_picker_toggle_to_day_selection = 2131887350;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131887351;
    public static final int mtrl_picker_toggle_to_year_selection = 2131887352;
    public static final int mtrl_timepicker_confirm = 2131887353;
    public static final int multiplication_factor = 2131887354;
    /**
     * name_hint, first_name_hint, last_name_hint, sign_up_name_hint and sign_up_last_name_hint are
     * five separate fields with separate values, so a caller must pick the exact one it needs.
     */
    public static final int name_hint = 2131887358;
    public static final int name_on_card = 2131887359;
    public static final int network_connection_error = 2131887365;
    public static final int no_app_handle_file_error = 2131887369;
    public static final int no_data_available = 2131887373;
    public static final int no_external_storage_media_found_error = 2131887375;
    public static final int no_internet_connection_error = 2131887384;
    public static final int no_location_specified = 2131887387;
    public static final int no_upi_app_found_error = 2131887402;
    public static final int not_supported = 2131887410;
    public static final int number_correct = 2131887435;
    public static final int number_incorrect = 2131887436;
    public static final int offer_details_title = 2131887439;
    /**
     * ok, dialog_ok and payu_gpay_ok are three different ids, 2131887447, 2131886673 and
     * 2131887566, even though their names share a word.
     */
    public static final int ok = 2131887447;
    public static final int open_with = 2131887449;
    public static final int order_information = 2131887452;
    public static final int password_text = 2131887512;
    public static final int password_toggle_content_description = 2131887513;
    public static final int path_password_eye = 2131887514;
    public static final int path_password_eye_mask_strike_through = 2131887515;
    public static final int path_password_eye_mask_visible = 2131887516;
    public static final int path_password_strike_through = 2131887517;
    public static final int pay_now = 2131887519;
    public static final int pay_via = 2131887521;
    public static final int pay_with = 2131887523;
    public static final int payment_merchant_name = 2131887533;
    /**
     * payment_pay_cash_comment_dialog_title, payment_pay_cash_comment_submit and
     * payment_pay_cash_comment_submit_error are blank finals placed around the literal
     * payment_pay_cash_comment_hint. The static block gives them 2131887535, 2131887537 and
     * 2131887538, on either side of the hint's 2131887536.
     */
    public static final int payment_pay_cash_comment_dialog_title;
    public static final int payment_pay_cash_comment_hint = 2131887536;
    public static final int payment_pay_cash_comment_submit;
    public static final int payment_pay_cash_comment_submit_error;
    /**
     * payment_transaction_error is set to 2131887541 in the static block, below
     * payment_transaction_processing at 2131887545. payment_transaction_stuck_error, two lines
     * down, is read from R.string instead.
     */
    public static final int payment_transaction_error;
    public static final int payment_transaction_processing = 2131887545;
    public static final int payment_transaction_stuck_error;
    public static final int payu_debug_mode_enabled = 2131887562;
    public static final int payu_gpay_cancel = 2131887563;
    public static final int payu_gpay_do_you_really_want_to_cancel_the_transaction = 2131887564;
    public static final int payu_gpay_module_is_not_imported = 2131887565;
    public static final int payu_gpay_ok = 2131887566;
    public static final int payu_gpay_please_enable_gms_provider = 2131887567;
    public static final int payu_logging_enabled = 2131887568;
    public static final int payu_logs_level = 2131887569;
    public static final int payu_network_please_wait = 2131887570;
    public static final int payu_network_process_request = 2131887571;
    public static final int payu_network_result = 2131887572;
    public static final int payu_phonepe_module_is_not_imported = 2131887573;
    public static final int payu_post_url = 2131887574;
    public static final int payu_samsung_module_is_not_imported = 2131887575;
    public static final int payu_sentry_key = 2131887576;
    public static final int payu_sentry_url = 2131887577;
    public static final int payu_si_consent_text = 2131887578;
    public static final int payu_si_error_text = 2131887579;
    public static final int payu_upi_app_icon = 2131887580;
    public static final int payu_upi_or = 2131887581;
    public static final int payu_upi_verified_icon = 2131887582;
    public static final int payu_web_service_url = 2131887583;
    public static final int ph_merchantLogoUrl = 2131887590;
    public static final int ph_merchantName = 2131887591;
    public static final int phone_hint = 2131887592;
    public static final int phonepe_app_package = 2131887593;
    public static final int phonepe_app_package_preprod = 2131887594;
    public static final int place_autocomplete_clear_button = 2131887598;
    public static final int place_autocomplete_search_hint = 2131887599;
    public static final int please_provide_merchant_key_in_manifest = 2131887603;
    public static final int please_provide_payment_type_in_manifest = 2131887604;
    public static final int preferred_options = 2131887608;
    public static final int proceed_to_pay = 2131887615;
    public static final int processing = 2131887617;
    public static final int progress = 2131887623;
    public static final int project_id = 2131887625;
    public static final int question_mark = 2131887631;
    public static final int razor_pay_key = 2131887646;
    public static final int read_external_storage_request_denied = 2131887648;
    public static final int redirect_back_to_merchant = 2131887658;
    public static final int redirection_text = 2131887659;
    public static final int redirection_text_wallet = 2131887660;
    public static final int rember = 2131887678;
    public static final int rent_homes_in = 2131887682;
    public static final int resend_btn_text = 2131887703;
    public static final int reset_password_text = 2131887708;
    public static final int resuming_your_transaction = 2131887709;
    /**
     * retry, cb_retry, cb_retry_otp, cb_retry_restart, cb_retry_transaction and load_again are all
     * distinct fields. Each name maps to exactly one value, so a caller that means one of them
     * must not rely on a lookalike.
     */
    public static final int retry = 2131887710;
    public static final int save_card = 2131887721;
    public static final int sbi = 2131887722;
    public static final int screen_lbl_referral_and_earn = 2131887762;
    public static final int search_actionbar_title = 2131887767;
    public static final int search_menu_title = 2131887771;
    public static final int select_bank = 2131887775;
    public static final int select_option_pay = 2131887784;
    public static final int send_otp = 2131887791;
    public static final int sender_id = 2131887792;
    public static final int show_less = 2131887822;
    public static final int show_more = 2131887823;
    public static final int sign_up_last_name_hint = 2131887831;
    public static final int sign_up_name_hint = 2131887832;
    public static final int signing_out = 2131887836;
    public static final int some_internal_error = 2131887845;
    /**
     * something_went_wrong gets 2131887846 in the static block. That is exactly one above
     * some_internal_error at 2131887845 and one below sp_internet_restored_ttl at 2131887847, so
     * no free value lies on either side.
     */
    public static final int something_went_wrong;
    public static final int sp_internet_restored_ttl = 2131887847;
    public static final int spay_please_wait = 2131887848;
    public static final int spb_default_speed = 2131887849;
    public static final int status_bar_notification_info_overflow = 2131887867;
    public static final int status_unknown_redirect_to_merchant = 2131887869;
    public static final int submit = 2131887882;
    public static final int submit_otp = 2131887885;
    public static final int submit_password = 2131887886;
    public static final int surepay_js = 2131887890;
    public static final int tag_change_location_get_started = 2131887892;
    public static final int tag_change_location_update = 2131887893;
    public static final int tag_clicked = 2131887894;
    public static final int tag_close_search = 2131887895;
    public static final int tag_current_location_fetch = 2131887896;
    public static final int tag_filter_1_bhk = 2131887897;
    public static final int tag_filter_2_bhk = 2131887898;
    public static final int tag_filter_3_bhk = 2131887899;
    public static final int tag_filter_4_bhk = 2131887900;
    public static final int tag_filter_5_bhk = 2131887901;
    public static final int tag_filter_apartment = 2131887902;
    public static final int tag_filter_apply = 2131887903;
    public static final int tag_filter_boy = 2131887904;
    public static final int tag_filter_entire_house = 2131887905;
    public static final int tag_filter_family = 2131887906;
    public static final int tag_filter_full_furnished = 2131887907;
    public static final int tag_filter_girl = 2131887908;
    public static final int tag_filter_independent = 2131887909;
    public static final int tag_filter_private_room = 2131887910;
    public static final int tag_filter_reset = 2131887911;
    public static final int tag_filter_semi_furnished = 2131887912;
    public static final int tag_filter_shared_room = 2131887913;
    public static final int tag_filter_title_n_a_one = 2131887914;
    public static final int tag_filter_title_n_a_prime = 2131887915;
    public static final int tag_filter_unfurnished = 2131887916;
    public static final int tag_filter_villa = 2131887917;
    public static final int tag_h_i_w_get_started = 2131887918;
    public static final int tag_h_i_w_skip = 2131887919;
    public static final int tag_hdp_house_rules = 2131887920;
    public static final int tag_hdp_tenancy_terms = 2131887921;
    public static final int tag_home_city_gender = 2131887922;
    public static final int tag_job_for_jobless_faq = 2131887924;
    public static final int tag_job_for_jobless_refer_more = 2131887925;
    public static final int tag_job_for_jobless_refer_owner = 2131887926;
    public static final int tag_job_for_jobless_refer_owner_now = 2131887927;
    public static final int tag_job_for_jobless_refer_tenant = 2131887928;
    public static final int tag_job_for_jobless_share_n_earn = 2131887929;
    public static final int tag_job_for_jobless_tnc = 2131887930;
    public static final int tag_location_auto_complete_clicked = 2131887931;
    public static final int tag_rav_title = 2131887946;
    public static final int tag_sav_call_broker = 2131887947;
    public static final int tag_sav_choose_slot_sav_submit = 2131887948;
    public static final int tag_sav_connect_tenant_sav_submit = 2131887949;
    public static final int tag_sav_details_reschedule = 2131887950;
    public static final int tag_sav_get_in_touch_tenant = 2131887951;
    public static final int tag_sav_give_preference = 2131887952;
    public static final int tag_sav_house_details = 2131887953;
    public static final int tag_sav_launch_house_details = 2131887954;
    public static final int tag_sav_referral_remove = 2131887955;
    public static final int tag_sav_reset_otp = 2131887956;
    public static final int tag_sav_sav_next = 2131887957;
    public static final int tag_sav_share = 2131887958;
    public static final int tag_sav_submit_schedule = 2131887959;
    public static final int tag_sav_verify_n_schedule = 2131887960;
    public static final int tag_sav_view_in_map = 2131887961;
    public static final int tag_search_bar = 2131887962;
    public static final int tag_sp_location_clicked = 2131887963;
    public static final int tag_srp_back = 2131887964;
    public static final int tag_srp_city_gender = 2131887965;
    public static final int tag_srp_deeplink = 2131887966;
    public static final int tag_srp_filter = 2131887967;
    public static final int tag_srp_list_map_toggle = 2131887968;
    public static final int tag_srp_map_load_more = 2131887969;
    public static final int tag_srp_seo_link = 2131887970;
    public static final int tag_use_current_location = 2131887971;
    public static final int test = 2131887987;
    public static final int text_enter_cvv = 2131887988;
    public static final int text_or = 2131887989;
    public static final int time_out_error = 2131887997;
    public static final int timer_hms = 2131887999;
    /**
     * timer_value gets 2131888000 in the static block, one above the literal timer_hms at
     * 2131887999. Unlike timer_hms, it cannot be used where Java requires a constant expression.
     */
    public static final int timer_value;
    public static final int title_activity_main = 2131888005;
    public static final int title_activity_payments = 2131888006;
    public static final int title_activity_temp = 2131888007;
    public static final int title_connection_error = 2131888009;
    public static final int title_owner = 2131888012;
    public static final int title_tenant = 2131888015;
    public static final int truecaller_partner_key = 2131888034;
    public static final int unable_to_access = 2131888036;
    public static final int update_str = 2131888042;
    public static final int upi_chooser_title = 2131888043;
    public static final int use_pin = 2131888050;
    public static final int username = 2131888052;
    public static final int verify_mobile_number = 2131888069;
    /**
     * verifying_payment gets 2131888072 in the static block, between verify_mobile_number at
     * 2131888069 and view_file_title at 2131888078.
     */
    public static final int verifying_payment;
    public static final int view_file_title = 2131888078;
    public static final int vpa_text = 2131888083;
    public static final int vpa_text_less = 2131888084;
    public static final int vpa_text_more = 2131888085;
    public static final int vpa_title = 2131888086;
    public static final int wallet_buy_button_place_holder = 2131888087;
    public static final int wishlist = 2131888095;
    public static final int write_external_storage_access_request = 2131888097;
    public static final int write_external_storage_request_title = 2131888098;
    public static final int year_format = 2131888099;
    /**
     * your_area_manager holds the largest literal here, 2131888104, which is 23 above the
     * smallest, Cancel at 2131886081. That is about 15.5 million below Integer.MAX_VALUE.
     */
    public static final int your_area_manager = 2131888104;

    static {
        // The static block runs once, when the class is first initialized, for example the first
        // time a caller reads one of the blank finals. Each statement here is the only assignment
        // its field ever gets. If any statement throws, initialization fails with
        // ExceptionInInitializerError, and later uses of the class throw NoClassDefFoundError.
        dialog_cancel = 2131886669;
        error_enter_cash_comment = 2131886777;
        error_payment_failed = 2131886820;
        error_payment_status_unconfirmed = 2131886821;
        // From here on, literal assignments are interleaved with reads of same-named R.string
        // fields. Their order does not matter, because no statement in this block reads another
        // field of StringResIds.
        error_pg_not_found = R.string.error_pg_not_found;
        error_user_back_pressed = R.string.error_user_back_pressed;
        info_exception_nest_pay_model_nil = R.string.info_exception_nest_pay_model_nil;
        msg_no_internet = 2131887310;
        msg_payment_success = R.string.msg_payment_success;
        payment_pay_cash_comment_dialog_title = 2131887535;
        payment_pay_cash_comment_submit = 2131887537;
        payment_pay_cash_comment_submit_error = 2131887538;
        payment_transaction_error = 2131887541;
        // Because this block reads R.string fields, initializing this class also requires that
        // class to be loadable. Code that touches only the literal-initialized fields never
        // reaches this block.
        payment_transaction_stuck_error = R.string.payment_transaction_stuck_error;
        something_went_wrong = 2131887846;
        timer_value = 2131888000;
        // verifying_payment is the last blank final assigned here. Any new field declared without
        // an initializer above needs its own line in this block before the class compiles.
        verifying_payment = 2131888072;
    }
}
