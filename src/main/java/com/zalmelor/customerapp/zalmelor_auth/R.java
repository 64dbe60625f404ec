package com.zalmelor.customerapp.zalmelor_auth;

public final class R {

    public static final class anim {

        public static final int abc_fade_in = 2130771968;
        public static final int abc_fade_out = 2130771969;
        public static final int abc_grow_fade_in_from_bottom = 2130771970;
        public static final int abc_popup_enter = 2130771971;
        public static final int abc_popup_exit = 2130771972;
        public static final int abc_shrink_fade_out_from_bottom = 2130771973;
        public static final int abc_slide_in_bottom = 2130771974;
        public static final int abc_slide_in_top = 2130771975;
        public static final int abc_slide_out_bottom = 2130771976;
        public static final int abc_slide_out_top = 2130771977;
        public static final int abc_tooltip_enter = 2130771978;
        public static final int abc_tooltip_exit = 2130771979;
        public static final int bottom_sheet_enter = 2130771980;
        public static final int design_bottom_sheet_slide_in = 2130771983;
        public static final int design_bottom_sheet_slide_out = 2130771984;
        public static final int design_snackbar_in = 2130771985;
        public static final int design_snackbar_out = 2130771986;
        public static final int fade_in = 2130771987;
        public static final int fade_out = 2130771989;
        public static final int flip_in = 2130771991;
        public static final int flip_out = 2130771992;
        public static final int left_to_right_in = 2130771993;
        public static final int left_to_right_out = 2130771994;
        public static final int right_to_left_in = 2130771997;
        public static final int right_to_left_out = 2130771998;
        public static final int slide_down = 2130771999;
        public static final int slide_down_in = 2130772000;
        public static final int slide_down_out = 2130772001;
        public static final int slide_left_in = 2130772002;
        public static final int slide_left_out = 2130772003;
        public static final int slide_left_to_mid;
        public static final int slide_mid_to_right;
        public static final int slide_out_bottom = 2130772007;
        public static final int slide_right_in = 2130772008;
        public static final int slide_right_out = 2130772009;
        public static final int slide_up = 2130772011;
        public static final int slide_up_in = 2130772012;
        public static final int slide_up_out = 2130772013;

        static {
            slide_left_to_mid = 2130772004;
            slide_mid_to_right = 2130772006;
        }
    }

    public static final class color {

        public static final int Black = 2131099648;
        public static final int GhostWhite = 2131099653;
        public static final int Gray = 2131099654;
        public static final int OrangeRed = 2131099659;
        public static final int OrangeRedTransparent = 2131099660;

        public static final int OrangeRed_opeque = 2131099661;
        public static final int abc_background_cache_hint_selector_material_dark = 2131099665;
        public static final int abc_background_cache_hint_selector_material_light = 2131099666;

        public static final int abc_btn_colored_borderless_text_material = 2131099667;

        public static final int abc_btn_colored_text_material = 2131099668;
        public static final int abc_color_highlight_material = 2131099669;

        public static final int abc_hint_foreground_material_dark = 2131099670;
        public static final int abc_hint_foreground_material_light = 2131099671;
        public static final int abc_input_method_navigation_guard = 2131099672;

        public static final int abc_primary_text_disable_only_material_dark = 2131099673;
        public static final int abc_primary_text_disable_only_material_light = 2131099674;
        public static final int abc_primary_text_material_dark = 2131099675;
        public static final int abc_primary_text_material_light = 2131099676;
        public static final int abc_search_url_text = 2131099677;
        public static final int abc_search_url_text_normal = 2131099678;
        public static final int abc_search_url_text_pressed = 2131099679;
        public static final int abc_search_url_text_selected = 2131099680;
        public static final int abc_secondary_text_material_dark = 2131099681;

        public static final int abc_secondary_text_material_light = 2131099682;
        public static final int abc_tint_btn_checkable = 2131099683;
        public static final int abc_tint_default = 2131099684;
        public static final int abc_tint_edittext = 2131099685;
        public static final int abc_tint_seek_thumb = 2131099686;
        public static final int abc_tint_spinner = 2131099687;
        public static final int abc_tint_switch_track = 2131099688;
        public static final int about_color = 2131099689;
        public static final int accent_material_dark = 2131099690;
        public static final int accent_material_light = 2131099691;
        public static final int auto_detect_tv_bg = 2131099693;


        public static final int background_floating_material_dark = 2131099694;
        public static final int background_floating_material_light = 2131099695;

        public static final int background_material_dark = 2131099696;

        public static final int background_material_light = 2131099697;
        public static final int bed_selected;
        public static final int black = 2131099704;

        public static final int blue = 2131099705;

        public static final int bright_foreground_disabled_material_dark = 2131099710;
        public static final int bright_foreground_disabled_material_light = 2131099711;

        public static final int bright_foreground_inverse_material_dark = 2131099712;
        public static final int bright_foreground_inverse_material_light = 2131099713;
        public static final int bright_foreground_material_dark = 2131099714;
        public static final int bright_foreground_material_light = 2131099715;

        public static final int button_material_dark = 2131099717;

        public static final int button_material_light = 2131099718;

        public static final int cards_background_color = 2131099719;

        public static final int cardview_dark_background = 2131099721;
        public static final int cardview_light_background = 2131099722;
        public static final int cardview_shadow_end_color = 2131099723;
        public static final int cardview_shadow_start_color = 2131099724;

        public static final int change_loc_txt = 2131099725;
        public static final int com_facebook_blue = 2131099727;

        public static final int com_facebook_button_background_color = 2131099728;
        public static final int com_facebook_button_background_color_disabled = 2131099729;
        public static final int com_facebook_button_background_color_focused = 2131099730;
        public static final int com_facebook_button_background_color_focused_disabled = 2131099731;

        public static final int com_facebook_button_background_color_pressed = 2131099732;
        public static final int com_facebook_button_background_color_selected = 2131099733;
        public static final int com_facebook_button_border_color_focused = 2131099734;
        public static final int com_facebook_button_login_background_color = 2131099735;
        public static final int com_facebook_button_login_silver_background_color = 2131099736;
        public static final int com_facebook_button_login_silver_background_color_pressed = 2131099737;
        public static final int com_facebook_button_text_color = 2131099738;
        public static final int com_facebook_device_auth_text = 2131099739;
        public static final int com_facebook_likeboxcountview_border_color = 2131099740;
        public static final int com_facebook_likeboxcountview_text_color = 2131099741;
        public static final int com_facebook_likeview_text_color = 2131099742;
        public static final int com_smart_login_code = 2131099743;
        public static final int com_truecaller_truebutton_background = 2131099744;

        public static final int common_google_signin_btn_text_dark = 2131099745;

        public static final int common_google_signin_btn_text_dark_default = 2131099746;
        public static final int common_google_signin_btn_text_dark_disabled = 2131099747;
        public static final int common_google_signin_btn_text_dark_focused = 2131099748;
        public static final int common_google_signin_btn_text_dark_pressed = 2131099749;

        public static final int common_google_signin_btn_text_light = 2131099750;
        public static final int common_google_signin_btn_text_light_default = 2131099751;
        public static final int common_google_signin_btn_text_light_disabled = 2131099752;
        public static final int common_google_signin_btn_text_light_focused = 2131099753;
        public static final int common_google_signin_btn_text_light_pressed = 2131099754;
        public static final int common_google_signin_btn_tint = 2131099755;


        public static final int design_bottom_navigation_shadow_color = 2131099762;
        public static final int design_error = 2131099763;
        public static final int design_fab_shadow_end_color = 2131099764;
        public static final int design_fab_shadow_mid_color = 2131099765;
        public static final int design_fab_shadow_start_color = 2131099766;
        public static final int design_fab_stroke_end_inner_color = 2131099767;
        public static final int design_fab_stroke_end_outer_color = 2131099768;
        public static final int design_fab_stroke_top_inner_color = 2131099769;
        public static final int design_fab_stroke_top_outer_color = 2131099770;
        public static final int design_snackbar_background_color = 2131099771;
        public static final int design_tint_password_toggle = 2131099772;

        public static final int dim_foreground_disabled_material_dark = 2131099774;
        public static final int dim_foreground_disabled_material_light = 2131099775;

        public static final int dim_foreground_material_dark = 2131099776;
        public static final int dim_foreground_material_light = 2131099777;
        public static final int drawer_item_text_color = 2131099780;
        public static final int error_color_material = 2131099783;
        public static final int facebook_blue = 2131099784;
        public static final int fav_green = 2131099785;
        public static final int foreground_material_dark = 2131099790;
        public static final int foreground_material_light = 2131099791;
        public static final int form_hint_color = 2131099795;
        public static final int fully_transparent = 2131099796;
        public static final int gray28 = 2131099800;
        public static final int grey = 2131099803;
        public static final int highlighted_text_material_dark = 2131099809;
        public static final int highlighted_text_material_light = 2131099810;

        public static final int light_grey = 2131099821;

        public static final int material_blue_grey_800 = 2131099826;
        public static final int material_blue_grey_900 = 2131099827;
        public static final int material_blue_grey_950 = 2131099828;

        public static final int material_deep_teal_200 = 2131099829;
        public static final int material_deep_teal_500 = 2131099830;
        public static final int material_grey_100 = 2131099831;
        public static final int material_grey_300 = 2131099832;
        public static final int material_grey_50 = 2131099833;
        public static final int material_grey_600 = 2131099834;
        public static final int material_grey_800 = 2131099835;

        public static final int material_grey_850 = 2131099836;
        public static final int material_grey_900 = 2131099837;
        public static final int notification_action_color_filter = 2131099839;
        public static final int notification_icon_bg_color = 2131099840;
        public static final int notification_material_background_media_default_color = 2131099841;

        public static final int place_autocomplete_prediction_primary_text = 2131099849;
        public static final int place_autocomplete_prediction_primary_text_highlight = 2131099850;
        public static final int place_autocomplete_prediction_secondary_text = 2131099851;
        public static final int place_autocomplete_search_hint = 2131099852;
        public static final int place_autocomplete_search_text = 2131099853;
        public static final int place_autocomplete_separator = 2131099854;
        public static final int primary_dark_material_dark = 2131099856;
        public static final int primary_dark_material_light = 2131099857;
        public static final int primary_material_dark = 2131099858;

        public static final int primary_material_light = 2131099859;
        public static final int primary_text_default_material_dark = 2131099860;
        public static final int primary_text_default_material_light = 2131099861;

        public static final int primary_text_disabled_material_dark = 2131099862;
        public static final int primary_text_disabled_material_light = 2131099863;
        public static final int ripple_color = 2131099871;
        public static final int ripple_material_dark = 2131099872;
        public static final int ripple_material_light = 2131099873;
        public static final int sdk_disclaimer_bg = 2131099874;

        public static final int secondary_text_default_material_dark = 2131099876;
        public static final int secondary_text_default_material_light = 2131099877;
        public static final int secondary_text_disabled_material_dark = 2131099878;
        public static final int secondary_text_disabled_material_light = 2131099879;
        public static final int selected_location_txt_color = 2131099880;
        public static final int signup_referral_info_bg = 2131099881;
        public static final int signup_referral_info_border = 2131099882;
        public static final int signup_success_referral_info_bg = 2131099883;
        public static final int signup_success_referral_info_border = 2131099884;
        public static final int switch_thumb_disabled_material_dark = 2131099891;
        public static final int switch_thumb_disabled_material_light = 2131099892;
        public static final int switch_thumb_material_dark = 2131099893;
        public static final int switch_thumb_material_light = 2131099894;

        public static final int switch_thumb_normal_material_dark = 2131099895;
        public static final int switch_thumb_normal_material_light = 2131099896;

        public static final int tooltip_background_dark = 2131099899;
        public static final int tooltip_background_light = 2131099900;
        public static final int white = 2131099911;
        public static final int windowBackground = 2131099914;

        static {
            bed_selected = 2131099698;
        }
    }

    public static final class drawable {

        public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;
        public static final int abc_action_bar_item_background_material = 2131230728;
        public static final int abc_btn_borderless_material = 2131230729;
        public static final int abc_btn_check_material = 2131230730;
        public static final int abc_btn_check_to_on_mtrl_000 = 2131230731;
        public static final int abc_btn_check_to_on_mtrl_015 = 2131230732;
        public static final int abc_btn_colored_material = 2131230733;
        public static final int abc_btn_default_mtrl_shape = 2131230734;
        public static final int abc_btn_radio_material = 2131230735;
        public static final int abc_btn_radio_to_on_mtrl_000 = 2131230736;
        public static final int abc_btn_radio_to_on_mtrl_015 = 2131230737;
        public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230738;
        public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230739;
        public static final int abc_cab_background_internal_bg = 2131230740;
        public static final int abc_cab_background_top_material = 2131230741;
        public static final int abc_cab_background_top_mtrl_alpha = 2131230742;
        public static final int abc_control_background_material = 2131230743;
        public static final int abc_dialog_material_background = 2131230744;

        public static final int abc_edit_text_material = 2131230745;
        public static final int abc_ic_ab_back_material = 2131230746;
        public static final int abc_ic_arrow_drop_right_black_24dp = 2131230747;
        public static final int abc_ic_clear_material = 2131230748;
        public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230749;
        public static final int abc_ic_go_search_api_material = 2131230750;
        public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230751;

        public static final int abc_ic_menu_cut_mtrl_alpha = 2131230752;
        public static final int abc_ic_menu_overflow_material = 2131230753;

        public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230754;
        public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230755;
        public static final int abc_ic_menu_share_mtrl_alpha = 2131230756;
        public static final int abc_ic_search_api_material = 2131230757;
        public static final int abc_ic_star_black_16dp = 2131230758;
        public static final int abc_ic_star_black_36dp = 2131230759;
        public static final int abc_ic_star_black_48dp = 2131230760;
        public static final int abc_ic_star_half_black_16dp = 2131230761;
        public static final int abc_ic_star_half_black_36dp = 2131230762;

        public static final int abc_ic_star_half_black_48dp = 2131230763;
        public static final int abc_ic_voice_search_api_material = 2131230764;
        public static final int abc_item_background_holo_dark = 2131230765;

        public static final int abc_item_background_holo_light = 2131230766;
        public static final int abc_list_divider_mtrl_alpha = 2131230767;

        public static final int abc_list_focused_holo = 2131230768;
        public static final int abc_list_longpressed_holo = 2131230769;
        public static final int abc_list_pressed_holo_dark = 2131230770;
        public static final int abc_list_pressed_holo_light = 2131230771;
        public static final int abc_list_selector_background_transition_holo_dark = 2131230772;
        public static final int abc_list_selector_background_transition_holo_light = 2131230773;
        public static final int abc_list_selector_disabled_holo_dark = 2131230774;
        public static final int abc_list_selector_disabled_holo_light = 2131230775;
        public static final int abc_list_selector_holo_dark = 2131230776;
        public static final int abc_list_selector_holo_light = 2131230777;
        public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230778;
        public static final int abc_popup_background_mtrl_mult = 2131230779;
        public static final int abc_ratingbar_indicator_material = 2131230780;
        public static final int abc_ratingbar_material = 2131230781;
        public static final int abc_ratingbar_small_material = 2131230782;

        public static final int abc_scrubber_control_off_mtrl_alpha = 2131230783;

        public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230784;

        public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230785;

        public static final int abc_scrubber_primary_mtrl_alpha = 2131230786;
        public static final int abc_scrubber_track_mtrl_alpha = 2131230787;

        public static final int abc_seekbar_thumb_material = 2131230788;
        public static final int abc_seekbar_tick_mark_material = 2131230789;
        public static final int abc_seekbar_track_material = 2131230790;
        public static final int abc_spinner_mtrl_am_alpha = 2131230791;

        public static final int abc_spinner_textfield_background_material = 2131230792;

        public static final int abc_switch_thumb_material = 2131230793;
        public static final int abc_switch_track_mtrl_alpha = 2131230794;
        public static final int abc_tab_indicator_material = 2131230795;
        public static final int abc_tab_indicator_mtrl_alpha = 2131230796;

        public static final int abc_text_cursor_material = 2131230797;
        public static final int abc_text_select_handle_left_mtrl_dark = 2131230798;

        public static final int abc_text_select_handle_left_mtrl_light = 2131230799;

        public static final int abc_text_select_handle_middle_mtrl_dark = 2131230800;
        public static final int abc_text_select_handle_middle_mtrl_light = 2131230801;
        public static final int abc_text_select_handle_right_mtrl_dark = 2131230802;
        public static final int abc_text_select_handle_right_mtrl_light = 2131230803;
        public static final int abc_textfield_activated_mtrl_alpha = 2131230804;

        public static final int abc_textfield_default_mtrl_alpha = 2131230805;
        public static final int abc_textfield_search_activated_mtrl_alpha = 2131230806;
        public static final int abc_textfield_search_default_mtrl_alpha = 2131230807;

        public static final int abc_textfield_search_material = 2131230808;

        public static final int abc_vector_test = 2131230809;
        public static final int avd_hide_password = 2131230815;
        public static final int avd_show_password = 2131230816;
        public static final int bird_logo_white = 2131230827;
        public static final int bottom_button_disabled = 2131230832;
        public static final int bottom_button_enable = 2131230833;
        public static final int bottom_screen_button = 2131230835;
        public static final int btn_google_signin_dark_normal = 2131230836;
        public static final int cityloc_background = 2131230854;
        public static final int color_cursor = 2131230855;
        public static final int com_facebook_auth_dialog_background = 2131230856;
        public static final int com_facebook_auth_dialog_cancel_background = 2131230857;

        public static final int com_facebook_auth_dialog_header_background = 2131230858;

        public static final int com_facebook_button_background = 2131230859;
        public static final int com_facebook_button_icon = 2131230860;
        public static final int com_facebook_button_icon_blue = 2131230861;
        public static final int com_facebook_button_icon_white = 2131230862;
        public static final int com_facebook_button_like_background = 2131230863;
        public static final int com_facebook_button_like_icon_selected = 2131230864;
        public static final int com_facebook_button_login_background = 2131230865;
        public static final int com_facebook_button_login_logo = 2131230866;
        public static final int com_facebook_button_login_silver_background = 2131230867;
        public static final int com_facebook_close = 2131230868;
        public static final int com_facebook_favicon_blue = 2131230869;
        public static final int com_facebook_profile_picture_blank_portrait = 2131230870;
        public static final int com_facebook_profile_picture_blank_square = 2131230871;

        public static final int com_facebook_tooltip_black_background = 2131230872;
        public static final int com_facebook_tooltip_black_bottomnub = 2131230873;

        public static final int com_facebook_tooltip_black_topnub = 2131230874;
        public static final int com_facebook_tooltip_black_xout = 2131230875;
        public static final int com_facebook_tooltip_blue_background = 2131230876;

        public static final int com_facebook_tooltip_blue_bottomnub = 2131230877;

        public static final int com_facebook_tooltip_blue_topnub = 2131230878;
        public static final int com_facebook_tooltip_blue_xout = 2131230879;
        public static final int com_truecaller_icon = 2131230880;
        public static final int com_truecaller_truebutton_background = 2131230881;
        public static final int common_full_open_on_phone = 2131230883;
        public static final int common_google_signin_btn_icon_dark = 2131230884;
        public static final int common_google_signin_btn_icon_dark_focused = 2131230885;
        public static final int common_google_signin_btn_icon_dark_normal = 2131230886;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2131230887;
        public static final int common_google_signin_btn_icon_disabled = 2131230888;
        public static final int common_google_signin_btn_icon_light = 2131230889;
        public static final int common_google_signin_btn_icon_light_focused = 2131230890;
        public static final int common_google_signin_btn_icon_light_normal = 2131230891;
        public static final int common_google_signin_btn_icon_light_normal_background = 2131230892;
        public static final int common_google_signin_btn_text_dark = 2131230893;
        public static final int common_google_signin_btn_text_dark_focused = 2131230894;
        public static final int common_google_signin_btn_text_dark_normal = 2131230895;
        public static final int common_google_signin_btn_text_dark_normal_background = 2131230896;
        public static final int common_google_signin_btn_text_disabled = 2131230897;
        public static final int common_google_signin_btn_text_light = 2131230898;
        public static final int common_google_signin_btn_text_light_focused = 2131230899;
        public static final int common_google_signin_btn_text_light_normal = 2131230900;
        public static final int common_google_signin_btn_text_light_normal_background = 2131230901;
        public static final int default_user = 2131230910;
        public static final int design_bottom_navigation_item_background = 2131230911;
        public static final int design_fab_background = 2131230912;
        public static final int design_ic_visibility = 2131230913;
        public static final int design_ic_visibility_off = 2131230914;
        public static final int design_password_eye = 2131230915;
        public static final int design_snackbar_background = 2131230916;
        public static final int edittext_background = 2131230924;
        public static final int googleg_disabled_color_18 = 2131230932;
        public static final int googleg_standard_color_18 = 2131230933;
        public static final int gradient_blue_green = 2131230934;

        public static final int ic_arrow_left = 2131230957;
        public static final int ic_arrow_right = 2131230958;
        public static final int ic_clear_black;

        static {
            ic_clear_black = 2131230966;
        }

        public static final int ic_facebook_icn = 2131230977;
        public static final int ic_file_download_white = 2131230979;
        public static final int ic_location_on_black_24dp = 2131230986;
        public static final int ic_location_searching_black_16dp = 2131230987;
        public static final int ic_sdk_close = 2131230998;

        public static final int loader = 2131231023;
        public static final int moe_close = 2131231035;
        public static final int navigation_empty_icon = 2131231040;

        public static final int zalmelor_icon = 2131231042;
        public static final int notification_action_background = 2131231046;
        public static final int notification_bg = 2131231047;
        public static final int notification_bg_low = 2131231048;
        public static final int notification_bg_low_normal = 2131231049;

        public static final int notification_bg_low_pressed = 2131231050;
        public static final int notification_bg_normal = 2131231051;
        public static final int notification_bg_normal_pressed = 2131231052;
        public static final int notification_icon_background = 2131231053;
        public static final int notification_template_icon_bg = 2131231054;
        public static final int notification_template_icon_low_bg = 2131231055;
        public static final int notification_tile_bg = 2131231056;
        public static final int notify_panel_notification_icon_bg = 2131231057;
        public static final int option_rac_layout = 2131231065;
        public static final int password_reset_round_corner_button = 2131231069;
        public static final int places_ic_clear = 2131231078;
        public static final int places_ic_search = 2131231079;
        public static final int powered_by_google_dark = 2131231080;
        public static final int powered_by_google_light = 2131231081;
        public static final int garralin__ic_close = 2131231089;
        public static final int garralin__survey_logo_background = 2131231090;
        public static final int garralin__vertical_scroll_view_thumb = 2131231091;
        public static final int shortcut_notification = 2131231134;
        public static final int shortcut_refer = 2131231135;
        public static final int shortcut_search = 2131231136;
        public static final int shortcut_wishlist = 2131231137;

        public static final int signup_referral_info_bg = 2131231140;
        public static final int signup_success_referral_info_bg = 2131231141;
        public static final int title_bar_shadow = 2131231154;
        public static final int tooltip_frame_dark = 2131231155;
        public static final int tooltip_frame_light = 2131231156;

        public static final int view_all_btn = 2131231161;
        public static final int view_btn_fb = 2131231162;
        public static final int view_progress_dialog_bg = 2131231165;
    }

    public static final class id {

        public static final int action0 = 2131296277;
        public static final int action1 = 2131296278;

        public static final int action2 = 2131296279;
        public static final int action3 = 2131296280;
        public static final int action_bar = 2131296281;
        public static final int action_bar_activity_content = 2131296282;

        public static final int action_bar_container = 2131296283;
        public static final int action_bar_root = 2131296284;
        public static final int action_bar_spinner = 2131296285;

        public static final int action_bar_subtitle = 2131296286;
        public static final int action_bar_title = 2131296287;

        public static final int action_container = 2131296289;
        public static final int action_context_bar = 2131296290;
        public static final int action_divider = 2131296291;
        public static final int action_image = 2131296293;
        public static final int action_menu_divider = 2131296294;
        public static final int action_menu_presenter = 2131296295;
        public static final int action_mode_bar = 2131296296;
        public static final int action_mode_bar_stub = 2131296297;
        public static final int action_mode_close_button = 2131296298;
        public static final int action_text = 2131296301;
        public static final int actions = 2131296303;
        public static final int activity_chooser_view_content = 2131296313;
        public static final int activity_integration_verification = 2131296331;
        public static final int add = 2131296445;
        public static final int adjust_height = 2131296504;
        public static final int adjust_width = 2131296505;
        public static final int alertTitle = 2131296517;
        public static final int always = 2131296523;
        public static final int async = 2131296556;
        public static final int auto = 2131296563;
        public static final int autoFill = 2131296564;
        public static final int autoFillShort = 2131296565;

        public static final int auto_detect_city = 2131296566;
        public static final int autodetect_loc_holder = 2131296569;
        public static final int autodetect_loc_tv = 2131296570;
        public static final int automatic = 2131296571;
        public static final int base_activity_content_holder = 2131296591;
        public static final int base_activity_layout = 2131296592;
        public static final int base_activity_status_bar_bg = 2131296593;

        public static final int base_city_change_tv = 2131296594;
        public static final int base_layout = 2131296595;
        public static final int base_toolbar = 2131296597;
        public static final int base_toolbar_title = 2131296598;
        public static final int beginning = 2131296613;
        public static final int big_picture = 2131296622;
        public static final int blocking = 2131296643;
        public static final int bottom = 2131296671;
        public static final int box_count = 2131296675;
        public static final int button = 2131296690;
        public static final int buttonDismiss = 2131296693;
        public static final int buttonPanel = 2131296694;
        public static final int cancel_action = 2131296717;
        public static final int cancel_button = 2131296718;
        public static final int center = 2131296732;
        public static final int checkbox = 2131296741;
        public static final int chronometer = 2131296761;
        public static final int collapseActionView = 2131296771;

        public static final int com_facebook_body_frame = 2131296773;
        public static final int com_facebook_button_xout = 2131296774;
        public static final int com_facebook_device_auth_instructions = 2131296775;

        public static final int com_facebook_fragment_container = 2131296776;
        public static final int com_facebook_login_activity_progress_bar = 2131296777;
        public static final int com_facebook_smart_instructions_0 = 2131296778;

        public static final int com_facebook_smart_instructions_or = 2131296779;
        public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131296780;

        public static final int com_facebook_tooltip_bubble_view_text_body = 2131296781;
        public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131296782;

        public static final int com_truecaller_android_sdk_truebutton = 2131296772;
        public static final int com_truecaller_truebutton_text = 2131296783;
        public static final int confirmation_code = 2131296791;
        public static final int cont = 2131296806;
        public static final int contShort = 2131296807;
        public static final int container = 2131296809;
        public static final int content = 2131296812;
        public static final int contentPanel = 2131296813;
        public static final int coordinator = 2131296814;
        public static final int custom = 2131296857;
        public static final int customPanel = 2131296858;
        public static final int dark = 2131296863;
        public static final int decor_content_parent = 2131296890;
        public static final int default_activity_button = 2131296891;
        public static final int design_bottom_sheet = 2131296894;
        public static final int design_menu_item_action_area = 2131296895;
        public static final int design_menu_item_action_area_stub = 2131296896;
        public static final int design_menu_item_text = 2131296897;
        public static final int design_navigation_view = 2131296898;
        public static final int disableHome = 2131296946;
        public static final int display_always = 2131296950;
        public static final int download_fab = 2131296974;
        public static final int edit_query = 2131297085;
        public static final int end = 2131297121;
        public static final int end_padder = 2131297122;
        public static final int expand_activities_button = 2131297132;
        public static final int expanded_menu = 2131297133;
        public static final int fill = 2131297164;
        public static final int fixed = 2131297208;
        public static final int flip_picture1_lr = 2131297209;
        public static final int flip_picture1_rl = 2131297210;

        public static final int flip_picture2_lr = 2131297211;
        public static final int flip_picture2_rl = 2131297212;
        public static final int flip_picture3_lr = 2131297213;
        public static final int flip_picture3_rl = 2131297214;
        public static final int flipper_layout_left_to_right = 2131297215;
        public static final int flipper_layout_right_to_left = 2131297216;
        public static final int forever = 2131297219;

        public static final int ghost_view = 2131297283;
        public static final int google_sign_in_button = 2131297285;
        public static final int home = 2131297304;
        public static final int homeAsUp = 2131297306;
        public static final int hybrid = 2131297373;
        public static final int icon = 2131297380;
        public static final int icon_group = 2131297386;
        public static final int icon_only = 2131297392;
        public static final int ifRoom = 2131297401;
        public static final int image = 2131297402;
        public static final int info = 2131297421;
        public static final int inline = 2131297425;
        public static final int italic = 2131297488;

        public static final int item_touch_helper_previous_elevation = 2131297490;
        public static final int large = 2131297498;

        public static final int largeLabel = 2131297499;
        public static final int left = 2131297535;
        public static final int light = 2131297551;

        public static final int line1 = 2131297552;
        public static final int line2 = 2131297553;
        public static final int line3 = 2131297554;
        public static final int listMode = 2131297559;
        public static final int list_item = 2131297561;

        public static final int ll_login_with_zalmelor = 2131297600;
        public static final int location_lv = 2131297609;


        public static final int main_activity_card_back = 2131297627;

        public static final int main_activity_card_face = 2131297628;
        public static final int masked = 2131297640;

        public static final int media_actions = 2131297642;
        public static final int message = 2131297653;
        public static final int middle = 2131297656;
        public static final int mini = 2131297659;
        public static final int multiply = 2131297753;
        public static final int navigation_header_container = 2131297759;
        public static final int never = 2131297772;
        public static final int never_display = 2131297773;

        public static final int next_btn = 2131297775;

        public static final int none = 2131297792;
        public static final int normal = 2131297793;

        public static final int notification_background = 2131297800;
        public static final int notification_main_column = 2131297804;
        public static final int notification_main_column_container = 2131297805;

        public static final int open_graph = 2131297858;


        public static final int page = 2131297962;
        public static final int parallax = 2131297974;
        public static final int parentPanel = 2131297976;
        public static final int parent_matrix = 2131297978;
        public static final int pin = 2131298072;
        public static final int place_autocomplete_clear_button = 2131298073;
        public static final int place_autocomplete_powered_by_google = 2131298074;
        public static final int place_autocomplete_prediction_primary_text = 2131298075;
        public static final int place_autocomplete_prediction_secondary_text = 2131298076;
        public static final int place_autocomplete_progress = 2131298077;
        public static final int place_autocomplete_search_button = 2131298078;
        public static final int place_autocomplete_search_input = 2131298079;
        public static final int place_autocomplete_separator = 2131298080;
        public static final int prev_btn = 2131298092;
        public static final int profile_badge_line2 = 2131298109;
        public static final int profile_badge_line3 = 2131298110;
        public static final int progress_bar = 2131298125;
        public static final int progress_circular = 2131298126;
        public static final int progress_dialog = 2131298127;

        public static final int progress_dialog_layout = 2131298128;
        public static final int progress_dialog_view = 2131298129;
        public static final int progress_horizontal = 2131298131;

        public static final int garralin__fragment_survey_container = 2131298141;
        public static final int garralin__linearlayout = 2131298142;
        public static final int garralin__nps_scores = 2131298143;
        public static final int garralin__nps_view_confirm = 2131298144;
        public static final int garralin__nps_view_max_label = 2131298145;
        public static final int garralin__nps_view_min_label = 2131298146;
        public static final int garralin__question_content = 2131298147;
        public static final int garralin__question_radio_confirm = 2131298148;
        public static final int garralin__question_radio_options = 2131298149;

        public static final int garralin__question_radio_scroll_view = 2131298150;
        public static final int garralin__question_title_bottom = 2131298151;
        public static final int garralin__question_title_top = 2131298152;
        public static final int garralin__survey_close = 2131298153;
        public static final int garralin__survey_container = 2131298154;
        public static final int garralin__survey_logo = 2131298155;
        public static final int garralin__view_message_cta = 2131298156;
        public static final int garralin__view_message_text = 2131298157;
        public static final int garralin__view_question_checkbox_confirm = 2131298158;
        public static final int garralin__view_question_checkbox_container = 2131298159;
        public static final int garralin__view_question_dropdown_confirm = 2131298160;
        public static final int garralin__view_question_dropdown_item_text = 2131298161;
        public static final int garralin__view_question_dropdown_spinner = 2131298162;

        public static final int garralin__view_question_lead_gen_confirm = 2131298163;

        public static final int garralin__view_question_lead_gen_input_fields = 2131298164;

        public static final int garralin__view_question_text_confirm = 2131298165;
        public static final int garralin__view_question_text_input = 2131298166;
        public static final int radio = 2131298170;
        public static final int register = 2131298246;
        public static final int registerShort = 2131298247;
        public static final int retryButton = 2131298288;
        public static final int right = 2131298291;
        public static final int right_icon = 2131298293;
        public static final int right_side = 2131298294;
        public static final int rootlayout = 2131298314;
        public static final int satellite = 2131298330;
        public static final int save_image_matrix = 2131298336;
        public static final int save_non_transition_alpha = 2131298337;

        public static final int save_scale_type = 2131298338;

        public static final int screen = 2131298381;

        public static final int scrollIndicatorDown = 2131298384;
        public static final int scrollIndicatorUp = 2131298385;
        public static final int scrollView = 2131298387;
        public static final int scrollable = 2131298389;
        public static final int search_badge = 2131298402;
        public static final int search_bar = 2131298406;
        public static final int search_button = 2131298408;
        public static final int search_close_btn = 2131298412;
        public static final int search_edit_frame = 2131298413;
        public static final int search_go_btn = 2131298414;
        public static final int search_mag_icon = 2131298418;
        public static final int search_plate = 2131298419;
        public static final int search_src_text = 2131298421;
        public static final int search_voice_btn = 2131298422;

        public static final int select_dialog_listview = 2131298431;
        public static final int shortcut = 2131298451;
        public static final int showCustom = 2131298452;

        public static final int showHome = 2131298453;
        public static final int showTitle = 2131298454;
        public static final int signIn = 2131298464;
        public static final int signInShort = 2131298465;
        public static final int signUp = 2131298466;
        public static final int signUpShort = 2131298467;
        public static final int sign_layout = 2131298468;
        public static final int sign_up_layout = 2131298469;

        public static final int small = 2131298500;
        public static final int smallLabel = 2131298501;
        public static final int snackbar_action = 2131298502;
        public static final int snackbar_text = 2131298503;
        public static final int spacer = 2131298515;
        public static final int split_action_bar = 2131298525;
        public static final int src_atop = 2131298531;
        public static final int src_in = 2131298532;
        public static final int src_over = 2131298533;
        public static final int standard = 2131298535;
        public static final int start = 2131298537;
        public static final int status_bar_latest_event_content = 2131298543;
        public static final int submenuarrow = 2131298560;
        public static final int submit_area = 2131298561;
        public static final int tabMode = 2131298572;
        public static final int tag_transition_group = 2131298577;
        public static final int terrain = 2131298746;
        public static final int text = 2131298747;
        public static final int text2 = 2131298749;
        public static final int textDisclaimer = 2131298750;

        public static final int textDisclaimerContainer = 2131298751;
        public static final int textSpacerNoButtons = 2131298752;
        public static final int textSpacerNoTitle = 2131298753;
        public static final int text_input_password_toggle = 2131298768;
        public static final int textinput_counter = 2131298770;
        public static final int textinput_error = 2131298771;
        public static final int time = 2131298786;
        public static final int title = 2131298793;
        public static final int titleDividerNoCustom = 2131298794;

        public static final int title_template = 2131298798;
        public static final int toolbar_layout = 2131298809;
        public static final int top = 2131298810;
        public static final int topPanel = 2131298811;
        public static final int touch_outside = 2131298820;
        public static final int transition_current_scene = 2131298822;
        public static final int transition_layout_save = 2131298825;
        public static final int transition_position = 2131298826;

        public static final int transition_scene_layoutid_cache = 2131298828;
        public static final int transition_transform = 2131298832;
        public static final int tv_icon_fb = 2131298852;
        public static final int tv_loc_item = 2131298858;
        public static final int tv_loc_item_icon = 2131298859;
        public static final int uniform = 2131298900;

        public static final int unknown = 2131298901;
        public static final int unregisterButton = 2131298903;
        public static final int up = 2131298904;

        public static final int update_profile_dialog_fname = 2131298906;

        public static final int update_profile_dialog_fname_layout = 2131298907;

        public static final int update_profile_dialog_lname = 2131298908;

        public static final int update_profile_dialog_lname_layout = 2131298909;

        public static final int update_profile_dialog_phone = 2131298910;

        public static final int update_profile_dialog_phone_layout = 2131298911;

        public static final int updating_city_json_pb = 2131298912;
        public static final int useLogo = 2131298915;
        public static final int viewFlipper = 2131298940;
        public static final int view_offset_helper = 2131298945;
        public static final int visible = 2131298953;
        public static final int waiting_count = 2131298964;
        public static final int webView = 2131298966;
        public static final int wide = 2131298972;
        public static final int withText = 2131298973;
        public static final int wrap_content = 2131298976;

        public static final int authButton;

        public static final int auth_pager;
        public static final int auth_tab;
        public static final int divider;
        public static final int email;
        public static final int email_phone_textview;
        public static final int fb_login_btn;
        public static final int forgot_password;
        public static final int hint;
        public static final int login_back;
        public static final int login_button;
        public static final int login_email_phone_layout;
        public static final int login_name_layout;
        public static final int login_otp;
        public static final int login_otp_editview;
        public static final int login_password;
        public static final int login_password_editview;
        public static final int login_password_layout;
        public static final int otp;
        public static final int referral_info;
        public static final int resend_otp;
        public static final int screen_heading;
        public static final int send_reset_link_button;
        public static final int signup_button;
        public static final int signup_email;
        public static final int signup_email_layout;
        public static final int signup_fname_layout;
        public static final int signup_lname_layout;
        public static final int signup_password;
        public static final int signup_password_layout;
        public static final int signup_phone;
        public static final int signup_phone_layout;
        public static final int signup_privacy_policy_tv;
        public static final int signup_user_fname;
        public static final int signup_user_lname;
        public static final int social_login_layout;

        static {
            authButton = 2131296560;
            auth_pager = 2131296561;
            auth_tab = 2131296562;
            divider = 2131296956;
            email = 2131297106;
            email_phone_textview = 2131297108;
            fb_login_btn = 2131297154;
            forgot_password = 2131297220;
            hint = 2131297303;
            login_back = 2131297612;
            login_button = 2131297613;
            login_email_phone_layout = 2131297614;
            login_name_layout = 2131297616;
            login_otp = 2131297617;
            login_otp_editview = 2131297618;
            login_password = 2131297619;
            login_password_editview = 2131297620;
            login_password_layout = 2131297621;
            otp = 2131297883;
            referral_info = 2131298236;
            resend_otp = 2131298286;
            screen_heading = 2131298382;
            send_reset_link_button = 2131298437;
            signup_button = 2131298470;
            signup_email = 2131298471;
            signup_email_layout = 2131298472;
            signup_fname_layout = 2131298473;
            signup_lname_layout = 2131298474;
            signup_password = 2131298475;
            signup_password_layout = 2131298476;
            signup_phone = 2131298477;
            signup_phone_layout = 2131298478;
            signup_privacy_policy_tv = 2131298479;
            signup_user_fname = 2131298481;
            signup_user_lname = 2131298482;
            social_login_layout = 2131298507;
        }
    }

    public static final class layout {

        public static final int abc_action_bar_title_item = 2131427328;
        public static final int abc_action_bar_up_container = 2131427329;

        public static final int abc_action_menu_item_layout = 2131427330;
        public static final int abc_action_menu_layout = 2131427331;
        public static final int abc_action_mode_bar = 2131427332;
        public static final int abc_action_mode_close_item_material = 2131427333;
        public static final int abc_activity_chooser_view = 2131427334;
        public static final int abc_activity_chooser_view_list_item = 2131427335;
        public static final int abc_alert_dialog_button_bar_material = 2131427336;
        public static final int abc_alert_dialog_material = 2131427337;
        public static final int abc_alert_dialog_title_material = 2131427338;
        public static final int abc_dialog_title_material = 2131427339;
        public static final int abc_expanded_menu_layout = 2131427340;
        public static final int abc_list_menu_item_checkbox = 2131427341;
        public static final int abc_list_menu_item_icon = 2131427342;
        public static final int abc_list_menu_item_layout = 2131427343;
        public static final int abc_list_menu_item_radio = 2131427344;
        public static final int abc_popup_menu_header_item_layout = 2131427345;


        public static final int abc_popup_menu_item_layout = 2131427346;

        public static final int abc_screen_content_include = 2131427347;
        public static final int abc_screen_simple = 2131427348;
        public static final int abc_screen_simple_overlay_action_mode = 2131427349;

        public static final int abc_screen_toolbar = 2131427350;
        public static final int abc_search_dropdown_item_icons_2line = 2131427351;

        public static final int abc_search_view = 2131427352;
        public static final int abc_select_dialog_material = 2131427353;
        public static final int abc_tooltip = 2131427354;
        public static final int activity_integration_verification = 2131427387;
        public static final int activity_location_change = 2131427393;
        public static final int activity_login;
        public static final int base_activity = 2131427447;

        public static final int carousel_custom = 2131427455;

        public static final int change_location_list_layout = 2131427456;
        public static final int com_facebook_activity_layout = 2131427460;
        public static final int com_facebook_device_auth_dialog_fragment = 2131427461;
        public static final int com_facebook_login_fragment = 2131427462;
        public static final int com_facebook_smart_device_dialog_fragment = 2131427463;
        public static final int com_facebook_tooltip_bubble = 2131427464;
        public static final int com_truecaller_truebutton = 2131427465;
        public static final int design_bottom_navigation_item = 2131427476;
        public static final int design_bottom_sheet_dialog = 2131427477;
        public static final int design_layout_snackbar = 2131427478;

        public static final int design_layout_snackbar_include = 2131427479;
        public static final int design_layout_tab_icon = 2131427480;
        public static final int design_layout_tab_text = 2131427481;
        public static final int design_menu_item_action_area = 2131427482;
        public static final int design_navigation_item = 2131427483;
        public static final int design_navigation_item_header = 2131427484;
        public static final int design_navigation_item_separator = 2131427485;
        public static final int design_navigation_item_subheader = 2131427486;
        public static final int design_navigation_menu = 2131427487;
        public static final int design_navigation_menu_item = 2131427488;

        public static final int design_text_input_password_icon = 2131427489;
        public static final int dialog_referral_info;

        public static final int forgot_password_layout;
        public static final int form_divider_view_horizontal = 2131427526;
        public static final int fragment_login;

        public static final int fragment_zalmelor_login = 2131427545;
        public static final int fragment_zalmelor_signup = 2131427546;
        public static final int fragment_signup;
        public static final int item_powered_by_google = 2131427608;

        public static final int notification_action = 2131427651;
        public static final int notification_action_tombstone = 2131427652;
        public static final int notification_material_action_list_custom = 2131427653;
        public static final int notification_media_action = 2131427654;
        public static final int notification_media_cancel_action = 2131427655;
        public static final int notification_template_big_media = 2131427656;
        public static final int notification_template_big_media_custom = 2131427657;
        public static final int notification_template_big_media_narrow = 2131427658;
        public static final int notification_template_big_media_narrow_custom = 2131427659;
        public static final int notification_template_custom_big = 2131427660;

        public static final int notification_template_icon_group = 2131427661;
        public static final int notification_template_icon_group_custom = 2131427662;
        public static final int notification_template_lines_media = 2131427663;
        public static final int notification_template_material_base = 2131427664;


        public static final int notification_template_media = 2131427665;
        public static final int notification_template_media_custom = 2131427666;
        public static final int notification_template_part_chronometer = 2131427667;
        public static final int notification_template_part_time = 2131427668;
        public static final int notification_view_flipper_left_ro_right = 2131427669;
        public static final int notification_view_flipper_right_to_left = 2131427670;

        public static final int pdf_read_layout = 2131427684;
        public static final int place_autocomplete_fragment = 2131427686;
        public static final int place_autocomplete_item_powered_by_google = 2131427687;
        public static final int place_autocomplete_item_prediction = 2131427688;
        public static final int place_autocomplete_progress = 2131427689;
        public static final int garralin__fragment_survey = 2131427696;
        public static final int garralin__view_message = 2131427697;
        public static final int garralin__view_question_checkbox = 2131427698;
        public static final int garralin__view_question_dropdown = 2131427699;
        public static final int garralin__view_question_dropdown_item = 2131427700;
        public static final int garralin__view_question_dropdown_selected_item = 2131427701;
        public static final int garralin__view_question_lead_gen = 2131427702;
        public static final int garralin__view_question_nps = 2131427703;

        public static final int garralin__view_question_radio = 2131427704;
        public static final int garralin__view_question_text = 2131427705;
        public static final int garralin__view_survey_question = 2131427706;
        public static final int select_dialog_item_material = 2131427725;
        public static final int select_dialog_multichoice_material = 2131427726;
        public static final int select_dialog_singlechoice_material = 2131427727;
        public static final int support_simple_spinner_dropdown_item = 2131427740;

        public static final int truesdk_privacy_policy_dialog = 2131427765;

        public static final int update_profile_dialog = 2131427768;
        public static final int view_progress_dialog = 2131427778;

        static {
            activity_login = 2131427394;
            dialog_referral_info = 2131427496;
            forgot_password_layout = 2131427524;
            fragment_login = 2131427542;
            fragment_signup = 2131427552;
        }
    }

    public static final class string {

        public static final int abc_action_bar_home_description = 2131755013;
        public static final int abc_action_bar_up_description = 2131755014;
        public static final int abc_action_menu_overflow_description = 2131755015;

        public static final int abc_action_mode_done = 2131755016;
        public static final int abc_activity_chooser_view_see_all = 2131755017;
        public static final int abc_activitychooserview_choose_application = 2131755018;
        public static final int abc_capital_off = 2131755019;
        public static final int abc_capital_on = 2131755020;
        public static final int abc_font_family_body_1_material = 2131755021;

        public static final int abc_font_family_body_2_material = 2131755022;
        public static final int abc_font_family_button_material = 2131755023;
        public static final int abc_font_family_caption_material = 2131755024;
        public static final int abc_font_family_display_1_material = 2131755025;
        public static final int abc_font_family_display_2_material = 2131755026;
        public static final int abc_font_family_display_3_material = 2131755027;
        public static final int abc_font_family_display_4_material = 2131755028;
        public static final int abc_font_family_headline_material = 2131755029;
        public static final int abc_font_family_menu_material = 2131755030;
        public static final int abc_font_family_subhead_material = 2131755031;
        public static final int abc_font_family_title_material = 2131755032;
        public static final int abc_search_hint = 2131755033;
        public static final int abc_searchview_description_clear = 2131755034;
        public static final int abc_searchview_description_query = 2131755035;
        public static final int abc_searchview_description_search = 2131755036;
        public static final int abc_searchview_description_submit = 2131755037;
        public static final int abc_searchview_description_voice = 2131755038;

        public static final int abc_shareactionprovider_share_with = 2131755039;
        public static final int abc_shareactionprovider_share_with_application = 2131755040;
        public static final int abc_toolbar_collapse_description = 2131755041;
        public static final int action_sign_in = 2131755058;
        public static final int action_sign_in_short = 2131755059;
        public static final int app_name = 2131755136;
        public static final int app_name_zalmelor = 2131755137;
        public static final int appbar_scrolling_view_behavior = 2131755138;
        public static final int auto_detect_city = 2131755145;
        public static final int bottom_sheet_behavior = 2131755199;
        public static final int cancel_button = 2131755218;
        public static final int change_location_actionbar_title = 2131755227;

        public static final int character_counter_pattern = 2131755229;

        public static final int check_internet_connection;
        public static final int clever_tap_account_id = 2131755279;
        public static final int clever_tap_account_token = 2131755280;

        public static final int com_facebook_device_auth_instructions = 2131755289;
        public static final int com_facebook_image_download_unknown_error = 2131755290;
        public static final int com_facebook_internet_permission_error_message = 2131755291;
        public static final int com_facebook_internet_permission_error_title = 2131755292;
        public static final int com_facebook_like_button_liked = 2131755293;
        public static final int com_facebook_like_button_not_liked = 2131755294;
        public static final int com_facebook_loading = 2131755295;
        public static final int com_facebook_loginview_cancel_action = 2131755296;
        public static final int com_facebook_loginview_log_in_button = 2131755297;

        public static final int com_facebook_loginview_log_in_button_continue = 2131755298;
        public static final int com_facebook_loginview_log_in_button_long = 2131755299;
        public static final int com_facebook_loginview_log_out_action = 2131755300;
        public static final int com_facebook_loginview_log_out_button = 2131755301;
        public static final int com_facebook_loginview_logged_in_as = 2131755302;
        public static final int com_facebook_loginview_logged_in_using_facebook = 2131755303;
        public static final int com_facebook_send_button_text = 2131755304;
        public static final int com_facebook_share_button_text = 2131755305;
        public static final int com_facebook_smart_device_instructions = 2131755306;
        public static final int com_facebook_smart_device_instructions_or = 2131755307;
        public static final int com_facebook_smart_login_confirmation_cancel = 2131755308;
        public static final int com_facebook_smart_login_confirmation_continue_as = 2131755309;
        public static final int com_facebook_smart_login_confirmation_title = 2131755310;
        public static final int com_facebook_tooltip_default = 2131755311;
        public static final int com_truecaller_truebutton_text_auto_fill = 2131755312;
        public static final int com_truecaller_truebutton_text_auto_fill_short = 2131755313;
        public static final int com_truecaller_truebutton_text_continue = 2131755314;
        public static final int com_truecaller_truebutton_text_continue_short = 2131755315;
        public static final int com_truecaller_truebutton_text_register = 2131755316;
        public static final int com_truecaller_truebutton_text_register_short = 2131755317;
        public static final int com_truecaller_truebutton_text_sign_in = 2131755318;
        public static final int com_truecaller_truebutton_text_sign_in_short = 2131755319;
        public static final int com_truecaller_truebutton_text_sign_up = 2131755320;
        public static final int com_truecaller_truebutton_text_sign_up_short = 2131755321;
        public static final int common_google_play_services_enable_button = 2131755322;
        public static final int common_google_play_services_enable_text = 2131755323;
        public static final int common_google_play_services_enable_title = 2131755324;
        public static final int common_google_play_services_install_button = 2131755325;

        public static final int common_google_play_services_install_text = 2131755326;
        public static final int common_google_play_services_install_title = 2131755327;
        public static final int common_google_play_services_notification_channel_name = 2131755328;
        public static final int common_google_play_services_notification_ticker = 2131755329;
        public static final int common_google_play_services_unknown_issue = 2131755330;
        public static final int common_google_play_services_unsupported_text = 2131755331;
        public static final int common_google_play_services_update_button = 2131755332;
        public static final int common_google_play_services_update_text = 2131755333;
        public static final int common_google_play_services_update_title = 2131755334;
        public static final int common_google_play_services_updating_text = 2131755335;
        public static final int common_google_play_services_wear_update_text = 2131755336;
        public static final int common_open_on_phone = 2131755337;
        public static final int common_signin_button_text = 2131755338;
        public static final int common_signin_button_text_long = 2131755339;

        public static final int complete_profile = 2131755340;

        public static final int complete_profile_cancel = 2131755341;
        public static final int complete_profile_label = 2131755342;
        public static final int complete_profile_update = 2131755343;

        public static final int confirm_exit;
        public static final int confirm_password_hint = 2131755350;

        public static final int dialog_cancel = 2131755433;

        public static final int dialog_no;
        public static final int dialog_ok;
        public static final int dialog_open = 2131755444;
        public static final int dialog_yes;
        public static final int email_hint = 2131755505;

        public static final int email_phone_hint = 2131755506;
        public static final int enter_value;

        public static final int error_account_not_found;
        public static final int error_confirm_account;
        public static final int error_email_phone_taken = 2131755546;

        public static final int error_empty_confirm_password = 2131755549;
        public static final int error_empty_email_phone;
        public static final int error_field_required = 2131755558;

        public static final int error_incorrect_password = 2131755561;
        public static final int error_internal = 2131755563;
        public static final int error_invalid_accont;
        public static final int error_invalid_characters = 2131755567;

        public static final int error_invalid_email;
        public static final int error_invalid_email_phone;
        public static final int error_invalid_name = 2131755576;

        public static final int error_invalid_name_special_char = 2131755577;
        public static final int error_invalid_password = 2131755581;
        public static final int error_invalid_phone = 2131755582;
        public static final int error_network;

        public static final int error_password_alphanumeric;

        public static final int error_password_empty;
        public static final int error_password_length;
        public static final int error_password_not_matched = 2131755601;
        public static final int error_response_failed_authentication_code_401 = 2131755609;

        public static final int error_response_internal_error_code_422 = 2131755610;

        public static final int error_response_internal_error_code_500 = 2131755611;

        public static final int error_response_invalid_email;
        public static final int error_response_invalid_url_code_400 = 2131755613;
        public static final int error_response_value_not_present_code_404 = 2131755614;
        public static final int error_response_wrong_password_code_401 = 2131755615;
        public static final int error_sign_in_cancalled;
        public static final int error_sign_in_failed;
        public static final int error_valid_email;
        public static final int error_valid_first_name;
        public static final int error_valid_last_name;
        public static final int error_valid_phone_no;

        public static final int facebook_app_id = 2131755694;
        public static final int faq = 2131755698;

        public static final int fb_login_protocol_scheme = 2131755699;
        public static final int fb_on_cancel;
        public static final int fb_on_error;
        public static final int finding_location = 2131755722;

        public static final int first_name_hint = 2131755724;
        public static final int forgot_password = 2131755726;
        public static final int forgot_password_button = 2131755727;
        public static final int get_account_permission_denied;
        public static final int google_maps_key = 2131755750;

        public static final int google_maps_key_instructions = 2131755751;
        public static final int google_sigin_unknown_error = 2131755752;
        public static final int icon_auto_detect_location = 2131755819;
        public static final int icon_facebook = 2131755835;
        public static final int icon_location2 = 2131755850;
        public static final int invalid_number = 2131755929;

        public static final int last_name_hint = 2131755953;
        public static final int location_not_found_msg = 2131756012;

        public static final int location_permission_dialog_title = 2131756013;

        public static final int location_permission_error = 2131756014;

        public static final int log_in_with_google = 2131756015;

        public static final int login_actionbar_title;

        public static final int login_back = 2131756017;

        public static final int login_confirm_exit;
        public static final int login_continue = 2131756019;
        public static final int login_email_not_found;
        public static final int login_send_email_verification;
        public static final int login_title_email_phone;
        public static final int login_to_continue = 2131756024;
        public static final int moe_inbox_name = 2131756045;
        public static final int moe_notification_center_empty = 2131756046;

        public static final int msg_signing_in;
        public static final int msg_no_internet = 2131756084;
        public static final int no_app_handle_file_error = 2131756108;
        public static final int no_data_available = 2131756113;
        public static final int no_external_storage_media_found_error = 2131756115;

        public static final int no_internet_connection_error = 2131756123;
        public static final int not_in_city_msg_1 = 2131756150;
        public static final int not_supported = 2131756151;

        public static final int notification_work_profile_content_description = 2131756155;
        public static final int or = 2131756191;
        public static final int otp_hint = 2131756199;
        public static final int otp_login_fail_msg;
        public static final int otp_send_msg;

        public static final int password_hint = 2131756255;

        public static final int password_toggle_content_description = 2131756256;

        public static final int path_password_eye = 2131756257;
        public static final int path_password_eye_mask_strike_through = 2131756258;
        public static final int path_password_eye_mask_visible = 2131756259;
        public static final int path_password_strike_through = 2131756260;
        public static final int permission_rationale = 2131756350;
        public static final int phone_hint = 2131756353;
        public static final int place_autocomplete_clear_button = 2131756357;
        public static final int place_autocomplete_search_hint = 2131756358;
        public static final int processing = 2131756376;
        public static final int prompt_email = 2131756383;

        public static final int prompt_password = 2131756384;
        public static final int garralin_api_key = 2131756391;
        public static final int question_mark = 2131756392;

        public static final int read_external_storage_request_denied = 2131756413;

        public static final int referal_signup_msg;

        public static final int resend_otp = 2131756468;

        public static final int reset_password;
        public static final int screen_lbl_chat = 2131756527;

        public static final int screen_lbl_referral_and_earn = 2131756528;

        public static final int sdk_disclaimer_text = 2131756532;

        public static final int sdk_disclaimer_url = 2131756533;
        public static final int search_actionbar_title = 2131756534;
        public static final int search_menu_title = 2131756539;
        public static final int server_client_id_for_oauth;
        public static final int sign_in_enter_otp;
        public static final int sign_in_enter_password;
        public static final int sign_in_with_google = 2131756597;
        public static final int sign_up;
        public static final int sign_up_with_google = 2131756599;

        public static final int signing_out = 2131756600;

        public static final int signup_privacy_policy;
        public static final int signup_success;
        public static final int signup_title_create_account = 2131756603;
        public static final int social_login = 2131756612;
        public static final int something_went_wrong;
        public static final int splash_location_request_rationale = 2131756621;

        public static final int status_bar_notification_info_overflow = 2131756629;

        public static final int tc_logo = 2131756654;

        public static final int time_out_error = 2131756681;

        public static final int view_file_title = 2131756746;
        public static final int wishlist = 2131756782;
        public static final int write_external_storage_access_request = 2131756784;

        public static final int write_external_storage_request_title = 2131756785;

        static {
            check_internet_connection = 2131755237;
            confirm_exit = 2131755346;
            dialog_no = 2131755440;
            dialog_ok = 2131755443;
            dialog_yes = 2131755458;
            enter_value = 2131755527;
            error_account_not_found = 2131755531;
            error_confirm_account = 2131755541;
            error_empty_email_phone = 2131755550;
            error_invalid_accont = 2131755564;
            error_invalid_email = 2131755570;
            error_invalid_email_phone = 2131755571;
            error_network = 2131755589;
            error_password_alphanumeric = 2131755597;
            error_password_empty = 2131755599;
            error_password_length = 2131755600;
            error_response_invalid_email = 2131755612;
            error_sign_in_cancalled = 2131755632;
            error_sign_in_failed = 2131755633;
            error_valid_email = 2131755637;
            error_valid_first_name = 2131755638;
            error_valid_last_name = 2131755639;
            error_valid_phone_no = 2131755640;
            fb_on_cancel = 2131755700;
            fb_on_error = 2131755701;
            get_account_permission_denied = 2131755741;
            login_actionbar_title = 2131756016;
            login_confirm_exit = 2131756018;
            login_email_not_found = 2131756020;
            login_send_email_verification = 2131756021;
            login_title_email_phone = 2131756023;
            msg_signing_in = 2131756092;
            otp_login_fail_msg = 2131756200;
            otp_send_msg = 2131756202;
            referal_signup_msg = 2131756428;
            reset_password = 2131756471;
            server_client_id_for_oauth = 2131756561;
            sign_in_enter_otp = 2131756595;
            sign_in_enter_password = 2131756596;
            sign_up = 2131756598;
            signup_privacy_policy = 2131756601;
            signup_success = 2131756602;
            something_went_wrong = 2131756616;
        }
    }
}
