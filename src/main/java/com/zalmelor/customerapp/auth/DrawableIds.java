/*
 * Maps drawable resource names to integer ids held as static constants. Every field but
 * ic_close_black has a literal initializer, which makes it a compile-time constant that the
 * compiler copies into reading classes. Those classes see a changed value only after recompiling,
 * and reading such a field does not initialize this class. ic_close_black is the exception: the
 * static block at the end assigns it, so it is read at run time and its first read runs that
 * block. Each literal is larger than the one above it, but many values are skipped, so no id can
 * be derived from a neighbour.
 */
package com.zalmelor.customerapp.auth;

/**
 * No constructor is declared, so the class keeps Java's default public one; every use goes through
 * the static fields.
 */
public final class DrawableIds {
  /**
   * Fields are listed in ASCII order of name, where '_' sorts before any letter. That is why
   * ic_zalmelor_logo_with_green precedes icon_info and rect_white_black_border precedes
   * rectangle_light_green_bg.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;

  /**
   * The first 79 fields, from abc_ab_share_pack_mtrl_alpha (2131230727) down to abc_vector_test
   * (2131230805), form one gapless run: 2131230805 - 2131230727 + 1 = 79, one value per field.
   */
  public static final int abc_action_bar_item_background_material = 2131230728;

  public static final int abc_btn_borderless_material = 2131230729;

  public static final int abc_btn_check_material = 2131230730;

  public static final int abc_btn_check_material_anim = 2131230731;

  public static final int abc_btn_check_to_on_mtrl_000 = 2131230732;

  public static final int abc_btn_check_to_on_mtrl_015 = 2131230733;

  public static final int abc_btn_colored_material = 2131230734;

  public static final int abc_btn_default_mtrl_shape = 2131230735;

  public static final int abc_btn_radio_material = 2131230736;

  public static final int abc_btn_radio_material_anim = 2131230737;

  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230738;

  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230739;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230740;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230741;

  public static final int abc_cab_background_internal_bg = 2131230742;

  public static final int abc_cab_background_top_material = 2131230743;

  public static final int abc_cab_background_top_mtrl_alpha = 2131230744;

  public static final int abc_control_background_material = 2131230745;

  public static final int abc_dialog_material_background = 2131230746;

  public static final int abc_edit_text_material = 2131230747;

  public static final int abc_ic_ab_back_material = 2131230748;

  public static final int abc_ic_arrow_drop_right_black_24dp = 2131230749;

  public static final int abc_ic_clear_material = 2131230750;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230751;

  public static final int abc_ic_go_search_api_material = 2131230752;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230753;

  public static final int abc_ic_menu_cut_mtrl_alpha = 2131230754;

  public static final int abc_ic_menu_overflow_material = 2131230755;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230756;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230757;

  public static final int abc_ic_menu_share_mtrl_alpha = 2131230758;

  public static final int abc_ic_search_api_material = 2131230759;

  public static final int abc_ic_voice_search_api_material = 2131230760;

  public static final int abc_item_background_holo_dark = 2131230761;

  public static final int abc_item_background_holo_light = 2131230762;

  public static final int abc_list_divider_material = 2131230763;

  public static final int abc_list_divider_mtrl_alpha = 2131230764;

  public static final int abc_list_focused_holo = 2131230765;

  public static final int abc_list_longpressed_holo = 2131230766;

  public static final int abc_list_pressed_holo_dark = 2131230767;

  public static final int abc_list_pressed_holo_light = 2131230768;

  public static final int abc_list_selector_background_transition_holo_dark = 2131230769;

  public static final int abc_list_selector_background_transition_holo_light = 2131230770;

  public static final int abc_list_selector_disabled_holo_dark = 2131230771;

  public static final int abc_list_selector_disabled_holo_light = 2131230772;

  public static final int abc_list_selector_holo_dark = 2131230773;

  public static final int abc_list_selector_holo_light = 2131230774;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230775;

  public static final int abc_popup_background_mtrl_mult = 2131230776;

  public static final int abc_ratingbar_indicator_material = 2131230777;

  public static final int abc_ratingbar_material = 2131230778;

  public static final int abc_ratingbar_small_material = 2131230779;

  public static final int abc_scrubber_control_off_mtrl_alpha = 2131230780;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230781;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230782;

  public static final int abc_scrubber_primary_mtrl_alpha = 2131230783;

  public static final int abc_scrubber_track_mtrl_alpha = 2131230784;

  public static final int abc_seekbar_thumb_material = 2131230785;

  public static final int abc_seekbar_tick_mark_material = 2131230786;

  /**
   * Still inside the gapless run: abc_seekbar_track_material is 60 past the first field
   * (2131230787 - 2131230727), matching its place as the 61st field.
   */
  public static final int abc_seekbar_track_material = 2131230787;

  public static final int abc_spinner_mtrl_am_alpha = 2131230788;

  public static final int abc_spinner_textfield_background_material = 2131230789;

  public static final int abc_star_black_48dp = 2131230790;

  public static final int abc_star_half_black_48dp = 2131230791;

  public static final int abc_switch_thumb_material = 2131230792;

  public static final int abc_switch_track_mtrl_alpha = 2131230793;

  public static final int abc_tab_indicator_material = 2131230794;

  public static final int abc_tab_indicator_mtrl_alpha = 2131230795;

  public static final int abc_text_cursor_material = 2131230796;

  public static final int abc_text_select_handle_left_mtrl = 2131230797;

  public static final int abc_text_select_handle_middle_mtrl = 2131230798;

  public static final int abc_text_select_handle_right_mtrl = 2131230799;

  public static final int abc_textfield_activated_mtrl_alpha = 2131230800;

  public static final int abc_textfield_default_mtrl_alpha = 2131230801;

  public static final int abc_textfield_search_activated_mtrl_alpha = 2131230802;

  public static final int abc_textfield_search_default_mtrl_alpha = 2131230803;

  public static final int abc_textfield_search_material = 2131230804;

  public static final int abc_vector_test = 2131230805;

  /**
   * app_black_border_button_background opens a new run 12 past abc_vector_test (2131230805 to
   * 2131230817); the three app_black fields take 2131230817, 2131230818 and 2131230819.
   */
  public static final int app_black_border_button_background = 2131230817;

  public static final int app_black_button_background = 2131230818;

  public static final int app_black_grey_text_color_selector = 2131230819;

  /**
   * The largest jump between neighbours: assure_tag is 354 past app_black_grey_text_color_selector
   * (2131230819 to 2131231173).
   */
  public static final int assure_tag = 2131231173;

  /**
   * avd_hide_password skips one value after assure_tag, landing on 2131231175 rather than
   * 2131231174.
   */
  public static final int avd_hide_password = 2131231175;

  public static final int avd_show_password = 2131231176;

  public static final int bg_gradiant_drawable = 2131231187;

  /**
   * bottom_screen_button begins a ten-field run, 2131231196 through
   * btn_radio_on_to_off_mtrl_animation at 2131231205, after a gap of 9 from bg_gradiant_drawable
   * (2131231187).
   */
  public static final int bottom_screen_button = 2131231196;

  public static final int btn_checkbox_checked_mtrl = 2131231197;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231198;

  public static final int btn_checkbox_unchecked_mtrl = 2131231199;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231200;

  public static final int btn_google_signin_dark_normal = 2131231201;

  public static final int btn_radio_off_mtrl = 2131231202;

  public static final int btn_radio_off_to_on_mtrl_animation = 2131231203;

  public static final int btn_radio_on_mtrl = 2131231204;

  public static final int btn_radio_on_to_off_mtrl_animation = 2131231205;

  /**
   * button_search_screen is 8 past the run above (2131231205 to 2131231213), and close_black below
   * is a further 51 on at 2131231264.
   */
  public static final int button_search_screen = 2131231213;

  /**
   * close_black, color_cursor and every com_facebook field run unbroken from 2131231264 to
   * 2131231284: 21 fields for 21 values.
   */
  public static final int close_black = 2131231264;

  public static final int color_cursor = 2131231265;

  public static final int com_facebook_auth_dialog_background = 2131231266;

  public static final int com_facebook_auth_dialog_cancel_background = 2131231267;

  public static final int com_facebook_auth_dialog_header_background = 2131231268;

  public static final int com_facebook_button_background = 2131231269;

  public static final int com_facebook_button_icon = 2131231270;

  public static final int com_facebook_button_like_background = 2131231271;

  public static final int com_facebook_button_like_icon_selected = 2131231272;

  public static final int com_facebook_close = 2131231273;

  public static final int com_facebook_favicon_blue = 2131231274;

  public static final int com_facebook_profile_picture_blank_portrait = 2131231275;

  public static final int com_facebook_profile_picture_blank_square = 2131231276;

  public static final int com_facebook_tooltip_black_background = 2131231277;

  public static final int com_facebook_tooltip_black_bottomnub = 2131231278;

  public static final int com_facebook_tooltip_black_topnub = 2131231279;

  public static final int com_facebook_tooltip_black_xout = 2131231280;

  public static final int com_facebook_tooltip_blue_background = 2131231281;

  public static final int com_facebook_tooltip_blue_bottomnub = 2131231282;

  public static final int com_facebook_tooltip_blue_topnub = 2131231283;

  public static final int com_facebook_tooltip_blue_xout = 2131231284;

  /**
   * common_full_open_on_phone is 2 past com_facebook_tooltip_blue_xout (2131231284 to 2131231286).
   * The 18 common_google_signin fields then follow it with no gap, up to 2131231304.
   */
  public static final int common_full_open_on_phone = 2131231286;

  public static final int common_google_signin_btn_icon_dark = 2131231287;

  public static final int common_google_signin_btn_icon_dark_focused = 2131231288;

  public static final int common_google_signin_btn_icon_dark_normal = 2131231289;

  public static final int common_google_signin_btn_icon_dark_normal_background = 2131231290;

  public static final int common_google_signin_btn_icon_disabled = 2131231291;

  public static final int common_google_signin_btn_icon_light = 2131231292;

  public static final int common_google_signin_btn_icon_light_focused = 2131231293;

  public static final int common_google_signin_btn_icon_light_normal = 2131231294;

  public static final int common_google_signin_btn_icon_light_normal_background = 2131231295;

  public static final int common_google_signin_btn_text_dark = 2131231296;

  public static final int common_google_signin_btn_text_dark_focused = 2131231297;

  public static final int common_google_signin_btn_text_dark_normal = 2131231298;

  public static final int common_google_signin_btn_text_dark_normal_background = 2131231299;

  public static final int common_google_signin_btn_text_disabled = 2131231300;

  public static final int common_google_signin_btn_text_light = 2131231301;

  public static final int common_google_signin_btn_text_light_focused = 2131231302;

  public static final int common_google_signin_btn_text_light_normal = 2131231303;

  public static final int common_google_signin_btn_text_light_normal_background = 2131231304;

  public static final int coupon_code_bg = 2131231307;

  /**
   * default_user is 7 past coupon_code_bg (2131231307 to 2131231314). The five design_ fields
   * below then run unbroken from 2131231316 to 2131231320.
   */
  public static final int default_user = 2131231314;

  public static final int design_fab_background = 2131231316;

  public static final int design_ic_visibility = 2131231317;

  public static final int design_ic_visibility_off = 2131231318;

  public static final int design_password_eye = 2131231319;

  public static final int design_snackbar_background = 2131231320;

  /**
   * edittext_background and email_icon hold 2131231329 and 2131231330; expand_button below jumps
   * 82 to 2131231412.
   */
  public static final int edittext_background = 2131231329;

  public static final int email_icon = 2131231330;

  public static final int expand_button = 2131231412;

  /**
   * googleg_disabled_color_18, googleg_standard_color_18 and gradient_blue_green run from
   * 2131231420 to 2131231422. green_rect_btn then skips three values to 2131231426.
   */
  public static final int googleg_disabled_color_18 = 2131231420;

  public static final int googleg_standard_color_18 = 2131231421;

  public static final int gradient_blue_green = 2131231422;

  public static final int green_rect_btn = 2131231426;

  public static final int help_icon = 2131231434;

  /**
   * ic_account_circle_black_24dp and ic_back_android_black each sit 7 past the field above:
   * 2131231434 to 2131231441 to 2131231448.
   */
  public static final int ic_account_circle_black_24dp = 2131231441;

  public static final int ic_back_android_black = 2131231448;

  /**
   * The three ic_check fields take adjacent values, 2131231453 to 2131231455.
   */
  public static final int ic_check_green = 2131231453;

  public static final int ic_check_green_16dp = 2131231454;

  public static final int ic_check_mark = 2131231455;

  public static final int ic_clock_black_24dp = 2131231461;

  /**
   * A blank final filled by the static block from R.drawable, not a literal. It is not a constant
   * expression, so it cannot be a switch case label, and each read fetches it at run time once
   * this class has initialized. Its value is not fixed by its neighbours, which hold 2131231461
   * and 2131231472.
   */
  public static final int ic_close_black;

  public static final int ic_expand_black = 2131231472;

  public static final int ic_file_download_white = 2131231474;

  public static final int ic_home_edit_icon = 2131231479;

  public static final int ic_keyboard_black_24dp = 2131231484;

  /**
   * The three ic_m3_chip fields run from 2131231485 to 2131231487. The four ic_mtrl fields below
   * start 3 later at 2131231490 and run to 2131231493.
   */
  public static final int ic_m3_chip_check = 2131231485;

  public static final int ic_m3_chip_checked_circle = 2131231486;

  public static final int ic_m3_chip_close = 2131231487;

  public static final int ic_mtrl_checked_circle = 2131231490;

  public static final int ic_mtrl_chip_checked_black = 2131231491;

  public static final int ic_mtrl_chip_checked_circle = 2131231492;

  public static final int ic_mtrl_chip_close_circle = 2131231493;

  public static final int ic_zalmelor_logo_with_green = 2131231494;

  /**
   * icon_info is 18 past ic_zalmelor_logo_with_green (2131231494 to 2131231512), even though name
   * order keeps them adjacent.
   */
  public static final int icon_info = 2131231512;

  /**
   * image_loader_dummy is 5 past icon_info (2131231512 to 2131231517); layout_border below is a
   * further 24 on at 2131231541.
   */
  public static final int image_loader_dummy = 2131231517;

  public static final int layout_border = 2131231541;

  /**
   * The eight m3_ fields form a gapless run from 2131231556 to 2131231563.
   * material_cursor_drawable then skips four values and starts a ten-field run from 2131231568 to
   * 2131231577.
   */
  public static final int m3_appbar_background = 2131231556;

  public static final int m3_popupmenu_background_overlay = 2131231557;

  public static final int m3_radiobutton_ripple = 2131231558;

  public static final int m3_selection_control_ripple = 2131231559;

  public static final int m3_tabs_background = 2131231560;

  public static final int m3_tabs_line_indicator = 2131231561;

  public static final int m3_tabs_rounded_line_indicator = 2131231562;

  public static final int m3_tabs_transparent_background = 2131231563;

  public static final int material_cursor_drawable = 2131231568;

  public static final int material_ic_calendar_black_24dp = 2131231569;

  public static final int material_ic_clear_black_24dp = 2131231570;

  public static final int material_ic_edit_black_24dp = 2131231571;

  public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231572;

  public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231573;

  public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231574;

  public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231575;

  public static final int material_ic_menu_arrow_down_black_24dp = 2131231576;

  public static final int material_ic_menu_arrow_up_black_24dp = 2131231577;

  /**
   * The ten mtrl_ fields run unbroken from 2131231584 to 2131231593.
   */
  public static final int mtrl_dialog_background = 2131231584;

  public static final int mtrl_dropdown_arrow = 2131231585;

  public static final int mtrl_ic_arrow_drop_down = 2131231586;

  public static final int mtrl_ic_arrow_drop_up = 2131231587;

  public static final int mtrl_ic_cancel = 2131231588;

  public static final int mtrl_ic_error = 2131231589;

  public static final int mtrl_navigation_bar_item_background = 2131231590;

  public static final int mtrl_popupmenu_background = 2131231591;

  public static final int mtrl_popupmenu_background_overlay = 2131231592;

  public static final int mtrl_tabs_default_indicator = 2131231593;

  public static final int navigation_empty_icon = 2131231596;

  /**
   * zalmelor_icon_green is 2 past navigation_empty_icon (2131231596 to 2131231598);
   * notification_action_background below is a further 15 on at 2131231613.
   */
  public static final int zalmelor_icon_green = 2131231598;

  public static final int notification_action_background = 2131231613;

  /**
   * notification_bg skips 2131231614 and opens a run of eleven fields that ends at
   * notify_panel_notification_icon_bg (2131231625).
   */
  public static final int notification_bg = 2131231615;

  public static final int notification_bg_low = 2131231616;

  public static final int notification_bg_low_normal = 2131231617;

  public static final int notification_bg_low_pressed = 2131231618;

  public static final int notification_bg_normal = 2131231619;

  public static final int notification_bg_normal_pressed = 2131231620;

  public static final int notification_icon_background = 2131231621;

  public static final int notification_template_icon_bg = 2131231622;

  public static final int notification_template_icon_low_bg = 2131231623;

  public static final int notification_tile_bg = 2131231624;

  public static final int notify_panel_notification_icon_bg = 2131231625;

  public static final int option_rac_layout = 2131231632;

  /**
   * From password_reset_round_corner_button (2131231640), the values climb in small steps:
   * places_ic_clear and places_ic_search take 2131231649 and 2131231650, the powered_by_google
   * pair takes 2131231652 and 2131231653, and progress_dialog_bg takes 2131231657.
   */
  public static final int password_reset_round_corner_button = 2131231640;

  public static final int places_ic_clear = 2131231649;

  public static final int places_ic_search = 2131231650;

  public static final int powered_by_google_dark = 2131231652;

  public static final int powered_by_google_light = 2131231653;

  public static final int progress_dialog_bg = 2131231657;

  /**
   * The five rect_white fields run from 2131231667 to 2131231671. The rectangle_light_green pair
   * then skips two values to take 2131231674 and 2131231675.
   */
  public static final int rect_white_black_border = 2131231667;

  public static final int rect_white_black_border_2_dp = 2131231668;

  public static final int rect_white_grey_border = 2131231669;

  public static final int rect_white_grey_left_round_border = 2131231670;

  public static final int rect_white_grey_right_round_border = 2131231671;

  public static final int rectangle_light_green_bg = 2131231674;

  public static final int rectangle_light_green_layer_bg = 2131231675;

  /**
   * signup_referral_info_bg is 36 past rectangle_light_green_layer_bg (2131231675 to 2131231711).
   */
  public static final int signup_referral_info_bg = 2131231711;

  public static final int spinner_background_red = 2131231716;

  public static final int test_custom_background = 2131231719;

  public static final int test_level_drawable = 2131231720;

  /**
   * tooltip_frame_dark and tooltip_frame_light take 2131231722 and 2131231723, leaving out
   * 2131231721 after test_level_drawable's 2131231720.
   */
  public static final int tooltip_frame_dark = 2131231722;

  public static final int tooltip_frame_light = 2131231723;

  /**
   * The three tv_ fields run from 2131231728 to 2131231730, and view_all_btn below is 7 further
   * on.
   */
  public static final int tv_confirmtion_error_bg = 2131231728;

  public static final int tv_drawable_edit_icon = 2131231729;

  public static final int tv_drawable_mail_icon = 2131231730;

  /**
   * The last four fields run without a gap from 2131231737 to view_progress_dialog_bg at
   * 2131231740, the highest literal here.
   */
  public static final int view_all_btn = 2131231737;

  public static final int view_btn_fb = 2131231738;

  public static final int view_custom_toast = 2131231739;

  public static final int view_progress_dialog_bg = 2131231740;

  static {
    // Second group: the ids the built auth screens read, copied from this package's R.drawable
    ic_close_black = R.drawable.ic_close_black;
  }
}
