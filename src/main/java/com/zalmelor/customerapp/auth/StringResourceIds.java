/*
 * Holds named int ids in a final class with no methods or mutable state. Most fields are constant
 * variables set from int literals, so the compiler copies each value into every class that reads
 * it, and such a read neither loads nor initializes this class. The other 26 fields are blank
 * finals that the static initializer sets once, from the same-named fields of R.string, when the
 * class is first initialized; readers fetch those from here at run time. Both kinds share the int
 * type, but only the literal kind is a compile-time constant.
 */
package com.zalmelor.customerapp.auth;

/**
 * Fields sit in name order, and the blank finals sit at their sorted places among the literal ones
 * rather than gathered together. The only way to tell the two kinds apart at a declaration is
 * whether it ends in an initializer, so check that before relying on a field as a constant.
 */
public final class StringResourceIds {
   /**
    * A static final int with a literal initializer is inlined: 2131886088 is written into each
    * reading class at compile time. If this number is changed, every class that reads
    * abc_action_bar_home_description must be recompiled, or it keeps using the old number with no
    * error at run time.
    */
   public static final int abc_action_bar_home_description = 2131886088;
   public static final int abc_action_bar_up_description = 2131886089;
   public static final int abc_action_menu_overflow_description = 2131886090;
   public static final int abc_action_mode_done = 2131886091;
   public static final int abc_activity_chooser_view_see_all = 2131886092;
   public static final int abc_activitychooserview_choose_application = 2131886093;
   public static final int abc_capital_off = 2131886094;
   public static final int abc_capital_on = 2131886095;
   /**
    * abc_menu_alt_shortcut_label through abc_menu_sym_shortcut_label hold 2131886096 to
    * 2131886104, nine names on nine consecutive values. Runs like this are common in the list, but
    * the class does not promise them, so no code should step from one of these ids to the next by
    * adding one.
    */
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
   public static final int about_actionbar_title = 2131886115;
   public static final int about_button_text = 2131886116;
   public static final int about_image_text = 2131886117;
   /**
    * The values jump here: about_image_text is 2131886117 and actionbar_title_edit_with_space is
    * 2131886128, a step of eleven. Any id must be taken from its own field, never computed from a
    * neighbour by an offset.
    */
   public static final int actionbar_title_edit_with_space = 2131886128;
   public static final int all_filter_count = 2131886179;
   public static final int already_have_an_account = 2131886180;
   public static final int androidx_startup = 2131886188;
   public static final int app_name = 2131886191;
   public static final int appbar_scrolling_view_behavior = 2131886192;
   public static final int bottom_sheet_behavior = 2131886259;
   public static final int bottom_sheet_security_msg = 2131886260;
   public static final int bottomsheet_action_expand_halfway = 2131886261;
   public static final int bullet_dot_with_spaces = 2131886271;
   public static final int call_feature_not_supported = 2131886280;
   /**
    * Blank final: with no initializer it is not a constant variable, so its value exists only
    * after the static block below runs. That also means cancel cannot be used as a switch case
    * label or an annotation element value, while cancel_button on the next line can.
    */
   public static final int cancel;
   /**
    * Being a literal, cancel_button can label a switch case; code that must react to both
    * cancel_button and cancel has to test cancel with an if comparison, since a case label needs a
    * compile-time constant.
    */
   public static final int cancel_button = 2131886309;
   public static final int character_counter_content_description = 2131886487;
   public static final int character_counter_overflowed_content_description = 2131886488;
   public static final int character_counter_pattern = 2131886489;
   public static final int chip_text = 2131886502;
   public static final int clear_text_end_icon_content_description = 2131886532;
   /**
    * This field and the other names below ending in _id, _key or _token hold only an int id like
    * every field here. The account value, token or key the name refers to is not stored in this
    * class, so reading the field yields a number, not that text.
    */
   public static final int clever_tap_account_id = 2131886533;
   public static final int clever_tap_account_token = 2131886534;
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
   public static final int create = 2131886607;
   public static final int default_web_client_id = 2131886645;
   public static final int dialog_cancel = 2131886669;
   public static final int dialog_continue = 2131886671;
   public static final int dialog_exit = 2131886672;
   public static final int dialog_ok = 2131886673;
   public static final int dialog_open = 2131886674;
   public static final int dialog_title_confirm_exit = 2131886679;
   public static final int didn_t_receive_confirmation_mail_resend = 2131886681;
   public static final int didn_t_receive_otp = 2131886682;
   public static final int don_t_have_an_account = 2131886696;
   public static final int email_hint = 2131886723;
   public static final int email_id_hint = 2131886724;
   /**
    * A blank final between literal neighbours: email_id_hint above is inlined as 2131886724, but a
    * read of email_verification_instruction_msg goes to this class at run time, and the first such
    * read triggers class initialization and so the static block's reads of R.string.
    */
   public static final int email_verification_instruction_msg;
   /**
    * Like each blank final here, enter_value must be assigned exactly once by the end of the
    * static block; assigning it a second time there, or anywhere else, is a compile error.
    */
   public static final int enter_value;
   public static final int error_account_not_found = 2131886751;
   public static final int error_autocomplate_api = 2131886759;
   public static final int error_confirm_account = 2131886762;
   public static final int error_contacting_api = 2131886763;
   public static final int error_email_confirmation_required;
   public static final int error_empty_email_phone = 2131886772;
   /**
    * error_empty_otp is read at run time while its siblings error_empty_email_phone and
    * error_empty_phone are inlined literals, so a switch over the error_empty_* ids can list only
    * those two as cases and must handle this one separately.
    */
   public static final int error_empty_otp;
   public static final int error_empty_phone = 2131886774;
   public static final int error_icon_content_description = 2131886782;
   public static final int error_invalid_accont = 2131886787;
   /**
    * The error_invalid_* family is mixed: error_invalid_name, error_invalid_name_special_char and
    * error_invalid_phone are literals, but error_invalid_email is blank and gets its number only
    * when the static block runs.
    */
   public static final int error_invalid_email;
   public static final int error_invalid_name = 2131886795;
   public static final int error_invalid_name_special_char = 2131886796;
   public static final int error_invalid_phone = 2131886800;
   public static final int error_network = 2131886806;
   /**
    * All three error_password_* fields are blank finals, so code that chooses among them by id has
    * to compare values at run time; none of the three can be a case label.
    */
   public static final int error_password_alphanumeric;
   public static final int error_password_empty;
   public static final int error_password_length;
   public static final int error_phone_confirm_account = 2131886823;
   /**
    * The error_response_* literals run from 2131886827 to 2131886833 but skip from 2131886829 to
    * 2131886831. error_response_invalid_email is declared where that skip falls, yet nothing in
    * this class ties its value to the skipped number; it holds whatever
    * R.string.error_response_invalid_email holds.
    */
   public static final int error_response_failed_authentication_code_401 = 2131886827;
   public static final int error_response_internal_error_code_422 = 2131886828;
   public static final int error_response_internal_error_code_500 = 2131886829;
   public static final int error_response_invalid_email;
   public static final int error_response_invalid_url_code_400 = 2131886831;
   public static final int error_response_value_not_present_code_404 = 2131886832;
   public static final int error_response_wrong_password_code_401 = 2131886833;
   public static final int error_sign_in_cancalled = 2131886850;
   public static final int error_sign_in_failed = 2131886851;
   /**
    * The four error_valid_* fields are all blank, so each one's value is fixed only once the
    * static block has run; before that point, within the same thread's initialization, a read
    * would see the default 0.
    */
   public static final int error_valid_email;
   public static final int error_valid_first_name;
   public static final int error_valid_last_name;
   public static final int error_valid_phone_no;
   public static final int exit_confirm_message_form = 2131886860;
   public static final int exposed_dropdown_menu_content_description = 2131886944;
   public static final int fab_transformation_scrim_behavior = 2131886946;
   public static final int fab_transformation_sheet_behavior = 2131886947;
   public static final int facebook_app_id = 2131886948;
   public static final int facebook_client_token = 2131886949;
   public static final int faq = 2131886953;
   public static final int fb_login_protocol_scheme = 2131886955;
   public static final int fb_on_cancel = 2131886956;
   public static final int fb_on_error = 2131886957;
   public static final int finding_location = 2131886976;
   public static final int firebase_database_url = 2131886977;
   public static final int first_name_hint = 2131886978;
   public static final int for_str = 2131886980;
   public static final int forgot_password = 2131886981;
   /**
    * forgot_password just above is the inlined literal 2131886981, but forgot_password_button is
    * blank; the two are separate fields with separate values, and sharing a prefix gives no
    * relation between their numbers.
    */
   public static final int forgot_password_button;
   public static final int ga_add_to_wishlist = 2131886989;
   public static final int ga_button_retry_clicked = 2131886990;
   public static final int ga_grouped_house_clicked = 2131886991;
   public static final int ga_remove_from_wishlist = 2131886992;
   public static final int gcm_defaultSenderId = 2131886993;
   public static final int generate_otp = 2131886996;
   public static final int get_account_permission_denied = 2131886997;
   public static final int get_started = 2131886998;
   public static final int go_to_play_store = 2131887002;
   /**
    * google_api_key through google_storage_bucket take the five consecutive values 2131887003 to
    * 2131887007, and like the other literals they are copied into callers at compile time.
    */
   public static final int google_api_key = 2131887003;
   public static final int google_app_id = 2131887004;
   public static final int google_crash_reporting_api_key = 2131887005;
   public static final int google_maps_key = 2131887006;
   public static final int google_storage_bucket = 2131887007;
   public static final int hide_bottom_view_on_scroll_behavior = 2131887020;
   public static final int homes = 2131887034;
   public static final int homes_count = 2131887035;
   public static final int houses = 2131887046;
   public static final int icon_content_description = 2131887065;
   public static final int img_powered_by_google = 2131887121;
   public static final int item_view_role_description = 2131887144;
   public static final int label = 2131887150;
   public static final int last_name_hint = 2131887166;
   public static final int lbl_get_app = 2131887170;
   public static final int location_free_text_lbl = 2131887210;
   public static final int location_not_found_msg = 2131887211;
   public static final int login = 2131887213;
   /**
    * login_actionbar_title, login_email_not_found and login_otp_send_msg are the blank login_*
    * fields; the other login_* ids are literals. The literals skip a number at each of these three
    * places (2131887213 to 2131887215, 2131887215 to 2131887217, 2131887218 to 2131887220), but
    * the blanks' values come only from R.string.
    */
   public static final int login_actionbar_title;
   public static final int login_email_hint = 2131887215;
   public static final int login_email_not_found;
   public static final int login_error_email = 2131887217;
   public static final int login_otp_hint = 2131887218;
   public static final int login_otp_send_msg;
   public static final int login_password_hint = 2131887220;
   public static final int login_phone_hint = 2131887221;
   public static final int login_send_email_verification = 2131887222;
   public static final int login_to_continue = 2131887224;
   public static final int login_with_email = 2131887225;
   public static final int login_with_phone_number = 2131887226;
   /**
    * The m3_ref_typeface_* and m3_sys_motion_easing_* names run without a gap from 2131887227 to
    * 2131887241, fifteen fields on fifteen consecutive values.
    */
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
   public static final int mo_engage_key = 2131887279;
   public static final int msg_no_internet = 2131887310;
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
   public static final int name_hint = 2131887358;
   public static final int network_connection_error = 2131887365;
   public static final int no_app_handle_file_error = 2131887369;
   public static final int no_data_available = 2131887373;
   public static final int no_external_storage_media_found_error = 2131887375;
   public static final int no_internet_connection_error = 2131887384;
   public static final int no_location_specified = 2131887387;
   public static final int not_supported = 2131887410;
   public static final int offer_details_title = 2131887439;
   public static final int open_with = 2131887449;
   public static final int or_login_with = 2131887451;
   /**
    * otp_login_fail_msg and otp_send_msg are both blank, while login_otp_hint above is a literal;
    * code handling otp messages mixes inlined and run-time ids.
    */
   public static final int otp_login_fail_msg;
   public static final int otp_send_msg;
   public static final int password_toggle_content_description = 2131887513;
   public static final int path_password_eye = 2131887514;
   public static final int path_password_eye_mask_strike_through = 2131887515;
   public static final int path_password_eye_mask_visible = 2131887516;
   public static final int path_password_strike_through = 2131887517;
   public static final int phone_hint = 2131887592;
   public static final int place_autocomplete_clear_button = 2131887598;
   public static final int place_autocomplete_search_hint = 2131887599;
   public static final int processing = 2131887617;
   public static final int project_id = 2131887625;
   public static final int question_mark = 2131887631;
   public static final int read_external_storage_request_denied = 2131887648;
   /**
    * referal_signup_msg is blank, while referral_hint on the next line is the literal 2131887669;
    * each name must match the field it is copied from exactly, or the static block does not
    * compile.
    */
   public static final int referal_signup_msg;
   public static final int referral_hint = 2131887669;
   public static final int rent_homes_in = 2131887682;
   public static final int resend = 2131887702;
   public static final int resend_btn_text = 2131887703;
   public static final int resend_confirm_email = 2131887704;
   public static final int reset = 2131887706;
   /**
    * reset above is the literal 2131887706, but reset_password is blank and set in the static
    * block; a switch that includes reset cannot also include reset_password.
    */
   public static final int reset_password;
   public static final int screen_lbl_referral_and_earn = 2131887762;
   public static final int search_actionbar_title = 2131887767;
   public static final int search_menu_title = 2131887771;
   /**
    * send is blank, while sender_id right after it is the inlined literal 2131887792; only
    * sender_id can serve as a compile-time constant.
    */
   public static final int send;
   public static final int sender_id = 2131887792;
   public static final int server_client_id_for_oauth = 2131887794;
   public static final int sign_up = 2131887829;
   /**
    * sign_up_actionbar_title is blank among literal sign_up_* neighbours such as
    * sign_up_last_name_hint, 2131887831, and it takes its number only at class initialization.
    */
   public static final int sign_up_actionbar_title;
   public static final int sign_up_last_name_hint = 2131887831;
   public static final int sign_up_name_hint = 2131887832;
   public static final int sign_up_send_email_verification_msg = 2131887833;
   public static final int sign_up_with_email = 2131887834;
   public static final int sign_up_with_google = 2131887835;
   public static final int signing_out = 2131887836;
   public static final int signup_password_hint = 2131887837;
   /**
    * signup_privacy_policy and signup_success are blank, while signup_password_hint above is the
    * literal 2131887837.
    */
   public static final int signup_privacy_policy;
   public static final int signup_success;
   public static final int some_internal_error = 2131887845;
   public static final int something_went_wrong = 2131887846;
   public static final int spb_default_speed = 2131887849;
   public static final int status_bar_notification_info_overflow = 2131887867;
   public static final int tag_change_location_get_started = 2131887892;
   public static final int tag_change_location_update = 2131887893;
   public static final int tag_clicked = 2131887894;
   public static final int tag_close_search = 2131887895;
   public static final int tag_current_location_fetch = 2131887896;
   /**
    * tag_filter_1_bhk through tag_filter_5_bhk hold 2131887897 to 2131887901 in order, one value
    * per name.
    */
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
   /**
    * tag_home_city_gender is 2131887922 and the next listed field, tag_job_for_jobless_faq, is
    * 2131887924, so even within the tag_* block neighbouring ids are not always one apart.
    */
   public static final int tag_home_city_gender = 2131887922;
   public static final int tag_job_for_jobless_faq = 2131887924;
   public static final int tag_job_for_jobless_refer_more = 2131887925;
   public static final int tag_job_for_jobless_refer_owner = 2131887926;
   public static final int tag_job_for_jobless_refer_owner_now = 2131887927;
   public static final int tag_job_for_jobless_refer_tenant = 2131887928;
   public static final int tag_job_for_jobless_share_n_earn = 2131887929;
   public static final int tag_job_for_jobless_tnc = 2131887930;
   public static final int tag_location_auto_complete_clicked = 2131887931;
   /**
    * The fourteen tag_login_signup_* fields run without a gap from 2131887932 to 2131887945.
    */
   public static final int tag_login_signup_generate_otp = 2131887932;
   public static final int tag_login_signup_login_email = 2131887933;
   public static final int tag_login_signup_login_with_create_acc = 2131887934;
   public static final int tag_login_signup_login_with_email = 2131887935;
   public static final int tag_login_signup_login_with_fb = 2131887936;
   public static final int tag_login_signup_login_with_google = 2131887937;
   public static final int tag_login_signup_login_with_phone_no = 2131887938;
   public static final int tag_login_signup_otp_login = 2131887939;
   public static final int tag_login_signup_resend_code = 2131887940;
   public static final int tag_login_signup_resend_email_conf = 2131887941;
   public static final int tag_login_signup_reset_email = 2131887942;
   public static final int tag_login_signup_send_reset_email_link = 2131887943;
   public static final int tag_login_signup_signup_button = 2131887944;
   public static final int tag_login_signup_signup_with_email = 2131887945;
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
   public static final int time_out_error = 2131887997;
   public static final int title_connection_error = 2131888009;
   public static final int title_owner = 2131888012;
   public static final int title_tenant = 2131888015;
   public static final int truecaller_partner_key = 2131888034;
   public static final int unable_to_access = 2131888036;
   public static final int update_str = 2131888042;
   public static final int view_file_title = 2131888078;
   public static final int wishlist = 2131888095;
   public static final int write_external_storage_access_request = 2131888097;
   public static final int write_external_storage_request_title = 2131888098;
   /**
    * The list of declarations ends here with your_area_manager; any field added after it that
    * lacks an initializer also needs its own assignment in the static block below.
    */
   public static final int your_area_manager = 2131888104;

   static {
      // Second group: the ids the built auth screens read, copied from this package's R.string
      cancel = R.string.cancel;
      // Each line copies one R.string field into the blank final of the same name. The order
      // follows the declarations above, but no line reads any field of this class, so reordering
      // these lines does not change any result.
      email_verification_instruction_msg = R.string.email_verification_instruction_msg;
      enter_value = R.string.enter_value;
      // If reading R.string throws while this block runs, initialization of this class fails: the
      // first read of a blank field gets ExceptionInInitializerError and later reads get
      // NoClassDefFoundError. Inlined reads of the literal fields are not affected, because they
      // never touch this class.
      error_email_confirmation_required = R.string.error_email_confirmation_required;
      error_empty_otp = R.string.error_empty_otp;
      error_invalid_email = R.string.error_invalid_email;
      error_password_alphanumeric = R.string.error_password_alphanumeric;
      error_password_empty = R.string.error_password_empty;
      error_password_length = R.string.error_password_length;
      error_response_invalid_email = R.string.error_response_invalid_email;
      error_valid_email = R.string.error_valid_email;
      error_valid_first_name = R.string.error_valid_first_name;
      error_valid_last_name = R.string.error_valid_last_name;
      error_valid_phone_no = R.string.error_valid_phone_no;
      forgot_password_button = R.string.forgot_password_button;
      // Class initialization runs under the JVM's initialization lock, so another thread that
      // reads one of these fields waits until this block finishes and then sees the assigned
      // value, never the default 0. Only a read from the same thread while this block is still
      // running, for example from code it calls, can see 0.
      login_actionbar_title = R.string.login_actionbar_title;
      login_email_not_found = R.string.login_email_not_found;
      login_otp_send_msg = R.string.login_otp_send_msg;
      otp_login_fail_msg = R.string.otp_login_fail_msg;
      otp_send_msg = R.string.otp_send_msg;
      // The right-hand name must be spelled exactly as R.string declares it; the assignment
      // compiles only if a field of that very spelling exists there.
      referal_signup_msg = R.string.referal_signup_msg;
      reset_password = R.string.reset_password;
      send = R.string.send;
      sign_up_actionbar_title = R.string.sign_up_actionbar_title;
      signup_privacy_policy = R.string.signup_privacy_policy;
      // Deleting any line in this block while its field stays declared without an initializer is a
      // compile error, because every blank static final must be definitely assigned by the end of
      // static initialization.
      signup_success = R.string.signup_success;
   }
}
