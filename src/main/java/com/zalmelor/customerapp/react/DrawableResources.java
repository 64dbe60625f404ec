/*
 * Maps drawable names to fixed int values through 1028 public static final int fields. In
 * declaration order the values climb by one, from 2131230727 at the first field to 2131231754 at
 * the last. All fields but two have an int literal as initializer, which makes them compile-time
 * constants that the compiler copies into any class reading them. The two exceptions,
 * zalmelor_icon_green and zalmelor_white_notification_icon, are blank finals that the static
 * initializer at the end fills, so reading them loads and initializes this class. No methods or
 * instance state exist, and nothing runs at class load beyond those two assignments.
 */
package com.zalmelor.customerapp.react;

/**
 * Declared final, so no subclass can add or shadow names. No constructor is declared, so Java
 * supplies a public no-argument one, yet every member is static and is read as
 * DrawableResources.name with no instance involved. The class never checks, looks up or converts
 * these numbers. Callers compare, store and pass them as plain ints, so a value here matters only
 * through the equality between a field and whatever code later receives the same number.
 */
public final class DrawableResources {

  /**
   * Start of the one-step run. Later fields hold this number plus their offset from here. For
   * example, abc_vector_test is 78 fields further on and holds 2131230727 + 78 = 2131230805.
   * Adding a field in the middle without renumbering everything after it gives two fields the same
   * value. Java rejects a switch that lists both as case labels, because duplicate case constants
   * are a compile error, and int comparisons could no longer tell the two apart.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;
  /**
   * This field and the others initialized with a literal are constant variables, so javac writes
   * the number itself into the bytecode of any class that reads them. A changed value here reaches
   * such a class only when that class is recompiled, and reading the field does not trigger
   * initialization of DrawableResources. The same property lets these fields appear as switch case
   * labels and as annotation element values.
   */
  public static final int abc_action_bar_item_background_material = 2131230728;
  public static final int abc_btn_borderless_material = 2131230729;
  public static final int abc_btn_check_material = 2131230730;
  public static final int abc_btn_check_material_anim = 2131230731;
  /**
   * The numeric suffixes in names such as _000 and _015 are part of the name only. Here _000 holds
   * 2131230732 and _015 the next value, 2131230733, because values follow position in the file and
   * not any number inside the name.
   */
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
  /**
   * Last abc_ field. The abc_ group spans lines of 79 fields, from 2131230727 to 2131230805, with
   * no gap, so its size equals its last value minus its first value plus one: 2131230805 -
   * 2131230727 + 1 = 79.
   */
  public static final int abc_vector_test = 2131230805;
  /**
   * Continues the run directly after abc_vector_test: 2131230805 + 1 = 2131230806. Through
   * app_black_grey_text_color_selector at 2131230819, the 14 fields here share no prefix, but the
   * step of one stays unbroken.
   */
  public static final int action_button_bg = 2131230806;
  public static final int action_gray_button = 2131230807;
  public static final int allbd = 2131230808;
  public static final int amazon_pay = 2131230809;
  public static final int amex = 2131230810;
  public static final int amu_bubble_mask = 2131230811;
  public static final int amu_bubble_shadow = 2131230812;
  public static final int andhra = 2131230813;
  public static final int animated_check = 2131230814;
  public static final int app_assets_logo = 2131230815;
  public static final int app_assets_logo_full = 2131230816;
  public static final int app_black_border_button_background = 2131230817;
  public static final int app_black_button_background = 2131230818;
  public static final int app_black_grey_text_color_selector = 2131230819;
  /**
   * First of the app_images_ group, the largest in the class. It spans 353 fields from 2131230820
   * to 2131231172. A value inside it equals 2131230820 plus the field's offset in the group. For
   * example, app_images_amenities_ac is four fields in and holds 2131230824.
   */
  public static final int app_images_accordiandown = 2131230820;
  public static final int app_images_accordianup = 2131230821;
  public static final int app_images_addgroup = 2131230822;
  public static final int app_images_alert = 2131230823;
  /**
   * Opens the app_images_amenities_ subgroup of 86 fields, 2131230824 through
   * app_images_amenities_wifi at 2131230909. The subgroup sits inside the app_images_ run, so its
   * numbering continues straight from app_images_alert at 2131230823 without a restart.
   */
  public static final int app_images_amenities_ac = 2131230824;
  public static final int app_images_amenities_air_conditioner = 2131230825;
  public static final int app_images_amenities_atm = 2131230826;
  public static final int app_images_amenities_badminton_court = 2131230827;
  public static final int app_images_amenities_balcony = 2131230828;
  public static final int app_images_amenities_basketball_court = 2131230829;
  public static final int app_images_amenities_bean_bag = 2131230830;
  public static final int app_images_amenities_bed = 2131230831;
  public static final int app_images_amenities_billiards_table = 2131230832;
  public static final int app_images_amenities_biometric = 2131230833;
  public static final int app_images_amenities_bookshelf = 2131230834;
  public static final int app_images_amenities_building = 2131230835;
  public static final int app_images_amenities_buildings = 2131230836;
  public static final int app_images_amenities_cafetaria = 2131230837;
  public static final int app_images_amenities_car_parking = 2131230838;
  public static final int app_images_amenities_caretaker = 2131230839;
  public static final int app_images_amenities_cctv = 2131230840;
  public static final int app_images_amenities_chai = 2131230841;
  public static final int app_images_amenities_club_house = 2131230842;
  public static final int app_images_amenities_crockery_set = 2131230843;
  public static final int app_images_amenities_cupboard = 2131230844;
  /**
   * app_images_amenities_default_amenity_icon holds 2131230845, 21 steps after
   * app_images_amenities_ac. It is an ordinary constant like its neighbours, and nothing in this
   * class selects it as a fallback.
   */
  public static final int app_images_amenities_default_amenity_icon = 2131230845;
  public static final int app_images_amenities_dining_table = 2131230846;
  public static final int app_images_amenities_dish_tv = 2131230847;
  public static final int app_images_amenities_doctor_on_call = 2131230848;
  public static final int app_images_amenities_entertainment_room = 2131230849;
  public static final int app_images_amenities_fire_fighting_systems = 2131230850;
  public static final int app_images_amenities_flats = 2131230851;
  public static final int app_images_amenities_floor = 2131230852;
  public static final int app_images_amenities_floors = 2131230853;
  public static final int app_images_amenities_food = 2131230854;
  public static final int app_images_amenities_fridge = 2131230855;
  public static final int app_images_amenities_garbage_disposal = 2131230856;
  public static final int app_images_amenities_garden = 2131230857;
  public static final int app_images_amenities_gas_pipeline = 2131230858;
  public static final int app_images_amenities_gas_stove = 2131230859;
  public static final int app_images_amenities_geyser = 2131230860;
  public static final int app_images_amenities_golf_course = 2131230861;
  public static final int app_images_amenities_gym = 2131230862;
  public static final int app_images_amenities_house_keeping = 2131230863;
  public static final int app_images_amenities_indoor_games = 2131230864;
  public static final int app_images_amenities_induction_cooktop = 2131230865;
  public static final int app_images_amenities_inside_ventilation = 2131230866;
  public static final int app_images_amenities_intercom = 2131230867;
  public static final int app_images_amenities_jacuzzi = 2131230868;
  public static final int app_images_amenities_jogging_track = 2131230869;
  public static final int app_images_amenities_kitchen = 2131230870;
  public static final int app_images_amenities_laundry_service = 2131230871;
  public static final int app_images_amenities_lift = 2131230872;
  public static final int app_images_amenities_location = 2131230873;
  public static final int app_images_amenities_mess = 2131230874;
  public static final int app_images_amenities_microwave = 2131230875;
  public static final int app_images_amenities_mixer_grinder = 2131230876;
  public static final int app_images_amenities_modular_kitchen = 2131230877;
  public static final int app_images_amenities_outside_ventilation = 2131230878;
  public static final int app_images_amenities_pan = 2131230879;
  public static final int app_images_amenities_parking = 2131230880;
  public static final int app_images_amenities_pillow = 2131230881;
  public static final int app_images_amenities_playing_area = 2131230882;
  public static final int app_images_amenities_power_backup = 2131230883;
  public static final int app_images_amenities_private_parking = 2131230884;
  public static final int app_images_amenities_recreation_room = 2131230885;
  public static final int app_images_amenities_rice_cooker = 2131230886;
  public static final int app_images_amenities_sandwich_maker = 2131230887;
  public static final int app_images_amenities_sandwitch_maker = 2131230888;
  public static final int app_images_amenities_sauna = 2131230889;
  public static final int app_images_amenities_security = 2131230890;
  public static final int app_images_amenities_sewage_treatment = 2131230891;
  public static final int app_images_amenities_sharing = 2131230892;
  public static final int app_images_amenities_sofa = 2131230893;
  public static final int app_images_amenities_solar_water_heating = 2131230894;
  public static final int app_images_amenities_squash_court = 2131230895;
  public static final int app_images_amenities_study_table = 2131230896;
  public static final int app_images_amenities_swimming_pool = 2131230897;
  public static final int app_images_amenities_television = 2131230898;
  public static final int app_images_amenities_tennis_court = 2131230899;
  public static final int app_images_amenities_toaster = 2131230900;
  public static final int app_images_amenities_vasthu_compliant = 2131230901;
  public static final int app_images_amenities_ventilation = 2131230902;
  public static final int app_images_amenities_washing_machine = 2131230903;
  public static final int app_images_amenities_water_filter = 2131230904;
  public static final int app_images_amenities_water_purifier = 2131230905;
  public static final int app_images_amenities_water_softener_plant = 2131230906;
  public static final int app_images_amenities_water_supply_type = 2131230907;
  public static final int app_images_amenities_water_tanker = 2131230908;
  public static final int app_images_amenities_wifi = 2131230909;
  /**
   * Resumes the general app_images_ names after the amenities subgroup. 2131230909 + 1 =
   * 2131230910.
   */
  public static final int app_images_anyone = 2131230910;
  public static final int app_images_arrow = 2131230911;
  public static final int app_images_arrowdown = 2131230912;
  public static final int app_images_arrowright = 2131230913;
  public static final int app_images_arrowrightlightblue = 2131230914;
  public static final int app_images_arrowrightlightgreen = 2131230915;
  public static final int app_images_arrowrightlightyellow = 2131230916;
  public static final int app_images_arrowrightoffergreen = 2131230917;
  public static final int app_images_arrowrightorange = 2131230918;
  public static final int app_images_arrowrightpink = 2131230919;
  public static final int app_images_arrowrightviolet = 2131230920;
  public static final int app_images_arrowrightyellow = 2131230921;
  public static final int app_images_back1 = 2131230922;
  public static final int app_images_back2 = 2131230923;
  public static final int app_images_balcony = 2131230924;
  public static final int app_images_banner_assure = 2131230925;
  public static final int app_images_banner_community = 2131230926;
  public static final int app_images_banner_lyp = 2131230927;
  public static final int app_images_bathroom = 2131230928;
  public static final int app_images_bday = 2131230929;
  public static final int app_images_bed_icon = 2131230930;
  public static final int app_images_bedroom = 2131230931;
  public static final int app_images_bedtab = 2131230932;
  public static final int app_images_better_service = 2131230933;
  public static final int app_images_binocular_character = 2131230934;
  public static final int app_images_blink_icon = 2131230935;
  public static final int app_images_booking_urgency = 2131230936;
  public static final int app_images_boy = 2131230937;
  public static final int app_images_boys = 2131230938;
  public static final int app_images_boys_girls = 2131230939;
  public static final int app_images_calendar = 2131230940;
  public static final int app_images_calendar_color = 2131230941;
  public static final int app_images_call = 2131230942;
  public static final int app_images_callicon = 2131230943;
  /**
   * Opens the app_images_cards_ subgroup of 25 fields, 2131230944 to 2131230968. Names are ordered
   * as text, not as clock times. The 12_pm entries come before 1_am_4_am because the character '2'
   * sorts below '_', so app_images_cards_alldays_1_am_4_am holds 2131230948, four steps after
   * app_images_cards_alldays_12_pm_5_pm_1.
   */
  public static final int app_images_cards_alldays_12_pm_5_pm_1 = 2131230944;
  public static final int app_images_cards_alldays_12_pm_5_pm_2 = 2131230945;
  public static final int app_images_cards_alldays_12_pm_5_pm_3 = 2131230946;
  public static final int app_images_cards_alldays_12_pm_5_pm_4 = 2131230947;
  public static final int app_images_cards_alldays_1_am_4_am = 2131230948;
  public static final int app_images_cards_alldays_4_am_6_am = 2131230949;
  public static final int app_images_cards_alldays_5_pm_9_pm_1 = 2131230950;
  public static final int app_images_cards_alldays_5_pm_9_pm_2 = 2131230951;
  public static final int app_images_cards_alldays_5_pm_9_pm_3 = 2131230952;
  public static final int app_images_cards_alldays_5_pm_9_pm_4 = 2131230953;
  public static final int app_images_cards_alldays_6_am_12_pm_1 = 2131230954;
  public static final int app_images_cards_alldays_6_am_12_pm_2 = 2131230955;
  public static final int app_images_cards_alldays_6_am_12_pm_3 = 2131230956;
  public static final int app_images_cards_alldays_6_am_12_pm_4 = 2131230957;
  public static final int app_images_cards_alldays_9_pm_1_am_1 = 2131230958;
  public static final int app_images_cards_alldays_9_pm_1_am_2 = 2131230959;
  public static final int app_images_cards_alldays_9_pm_1_am_3 = 2131230960;
  public static final int app_images_cards_alldays_9_pm_1_am_4 = 2131230961;
  public static final int app_images_cards_alldays_9_pm_1_am_5 = 2131230962;
  public static final int app_images_cards_alldays_9_pm_1_am_6 = 2131230963;
  /**
   * The app_images_cards_ fields named after single days follow the alldays ones and take
   * 2131230964 through 2131230968. A value gives no way to tell which day or slot a name mentions.
   * Code that needs that must keep its own mapping from these constants.
   */
  public static final int app_images_cards_friday_5_pm_10_pm = 2131230964;
  public static final int app_images_cards_saturday_10_pm_12_am = 2131230965;
  public static final int app_images_cards_saturday_6_am_12_pm = 2131230966;
  public static final int app_images_cards_sunday_6_am_12_pm = 2131230967;
  public static final int app_images_cards_sunday_9_pm_1_am = 2131230968;
  public static final int app_images_citygraphic = 2131230969;
  public static final int app_images_clock = 2131230970;
  public static final int app_images_close = 2131230971;
  public static final int app_images_community = 2131230972;
  public static final int app_images_community_icon = 2131230973;
  public static final int app_images_congratsgraphic = 2131230974;
  public static final int app_images_controll_pause = 2131230975;
  public static final int app_images_controll_play = 2131230976;
  public static final int app_images_controll_seek_backward = 2131230977;
  public static final int app_images_controll_seek_forward = 2131230978;
  public static final int app_images_copy = 2131230979;
  public static final int app_images_coupon = 2131230980;
  public static final int app_images_credits = 2131230981;
  public static final int app_images_cross = 2131230982;
  public static final int app_images_cryicon = 2131230983;
  public static final int app_images_cut_character = 2131230984;
  public static final int app_images_dashboard = 2131230985;
  public static final int app_images_default = 2131230986;
  public static final int app_images_delete_coupon = 2131230987;
  public static final int app_images_deposit = 2131230988;
  public static final int app_images_directions = 2131230989;
  /**
   * The trailing digits 1 to 7 in these names again only order them. app_images_diwali1 holds
   * 2131230990, and the run reaches 2131230996 at app_images_diwali7.
   */
  public static final int app_images_diwali1 = 2131230990;
  public static final int app_images_diwali2 = 2131230991;
  public static final int app_images_diwali3 = 2131230992;
  public static final int app_images_diwali4 = 2131230993;
  public static final int app_images_diwali5 = 2131230994;
  public static final int app_images_diwali6 = 2131230995;
  public static final int app_images_diwali7 = 2131230996;
  public static final int app_images_done = 2131230997;
  public static final int app_images_email = 2131230998;
  public static final int app_images_error_icon = 2131230999;
  public static final int app_images_explore = 2131231000;
  public static final int app_images_facebook = 2131231001;
  public static final int app_images_failure_man = 2131231002;
  public static final int app_images_family = 2131231003;
  public static final int app_images_family_visit = 2131231004;
  public static final int app_images_fbwhitebg = 2131231005;
  public static final int app_images_filled_star = 2131231006;
  public static final int app_images_filter = 2131231007;
  public static final int app_images_flatmates_bg = 2131231008;
  public static final int app_images_forfamily = 2131231009;
  public static final int app_images_forfriends = 2131231010;
  public static final int app_images_foryou = 2131231011;
  public static final int app_images_full_icon = 2131231012;
  public static final int app_images_fullhousetab = 2131231013;
  public static final int app_images_fullscreen = 2131231014;
  public static final int app_images_furnished = 2131231015;
  public static final int app_images_gift = 2131231016;
  public static final int app_images_girls = 2131231017;
  public static final int app_images_gocoronadefender = 2131231018;
  public static final int app_images_gocoronadisinfectant = 2131231019;
  public static final int app_images_gocoronadistancing = 2131231020;
  public static final int app_images_gocoronait = 2131231021;
  public static final int app_images_gocoronamovein = 2131231022;
  public static final int app_images_gocoronaonlinetourpng = 2131231023;
  public static final int app_images_gocoronateam = 2131231024;
  public static final int app_images_google = 2131231025;
  public static final int app_images_greentick = 2131231026;
  public static final int app_images_group_of_friends = 2131231027;
  public static final int app_images_heart_active = 2131231028;
  public static final int app_images_heart_default = 2131231029;
  /**
   * app_images_hiw1 to app_images_hiw6 occupy six consecutive values, 2131231030 to 2131231035. A
   * caller that steps through them by adding one to the first value depends on this contiguity,
   * and inserting a field among them would shift the later ones.
   */
  public static final int app_images_hiw1 = 2131231030;
  public static final int app_images_hiw2 = 2131231031;
  public static final int app_images_hiw3 = 2131231032;
  public static final int app_images_hiw4 = 2131231033;
  public static final int app_images_hiw5 = 2131231034;
  public static final int app_images_hiw6 = 2131231035;
  public static final int app_images_homeowner = 2131231036;
  public static final int app_images_house_amenities = 2131231037;
  public static final int app_images_ic_caret = 2131231038;
  public static final int app_images_ic_offers = 2131231039;
  public static final int app_images_ic_refer_and_earn = 2131231040;
  public static final int app_images_icon_credits = 2131231041;
  public static final int app_images_icon_help = 2131231042;
  public static final int app_images_icon_services = 2131231043;
  public static final int app_images_idrlogo = 2131231044;
  public static final int app_images_idrtag = 2131231045;
  public static final int app_images_infoicon = 2131231046;
  public static final int app_images_interests = 2131231047;
  public static final int app_images_job = 2131231048;
  public static final int app_images_just_cross = 2131231049;
  public static final int app_images_just_tick = 2131231050;
  public static final int app_images_localities = 2131231051;
  public static final int app_images_locationblack = 2131231052;
  public static final int app_images_lyp = 2131231053;
  public static final int app_images_lyp_home = 2131231054;
  public static final int app_images_megaphone = 2131231055;
  public static final int app_images_menu = 2131231056;
  public static final int app_images_minimise = 2131231057;
  public static final int app_images_minus = 2131231058;
  public static final int app_images_mmi = 2131231059;
  public static final int app_images_moreicon = 2131231060;
  public static final int app_images_move_in_status_1 = 2131231061;
  public static final int app_images_move_in_status_2 = 2131231062;
  public static final int app_images_move_in_status_3 = 2131231063;
  public static final int app_images_moveinillustration = 2131231064;
  public static final int app_images_moveinillustration2 = 2131231065;
  public static final int app_images_moveinillustration3 = 2131231066;
  public static final int app_images_moveinsuccess = 2131231067;
  public static final int app_images_moveoutstatus = 2131231068;
  public static final int app_images_my_home_icon = 2131231069;
  public static final int app_images_mylist = 2131231070;
  public static final int app_images_nearby = 2131231071;
  public static final int app_images_newtag = 2131231072;
  public static final int app_images_norequests = 2131231073;
  public static final int app_images_offer = 2131231074;
  public static final int app_images_offer_banner = 2131231075;
  public static final int app_images_offerbg = 2131231076;
  public static final int app_images_offergreen = 2131231077;
  public static final int app_images_offerorange = 2131231078;
  public static final int app_images_offerpink = 2131231079;
  public static final int app_images_offerspurple = 2131231080;
  public static final int app_images_offertag = 2131231081;
  public static final int app_images_offeryellow = 2131231082;
  public static final int app_images_onlinesav_playgreen = 2131231083;
  public static final int app_images_onlinesav_playwhite = 2131231084;
  public static final int app_images_otb_icon = 2131231085;
  public static final int app_images_ownerbannerhome = 2131231086;
  public static final int app_images_parking = 2131231087;
  public static final int app_images_payment_success = 2131231088;
  public static final int app_images_peek = 2131231089;
  public static final int app_images_phone_verify_icon = 2131231090;
  public static final int app_images_pipe_character = 2131231091;
  /**
   * Shows that name order, not the number in the name, fixes the value. app_images_placeholder_10
   * sorts between _1 and _2 as text, so it holds 2131231093, while app_images_placeholder_2 holds
   * 2131231094 and app_images_placeholder_9 ends the set at 2131231101.
   */
  public static final int app_images_placeholder_1 = 2131231092;
  public static final int app_images_placeholder_10 = 2131231093;
  public static final int app_images_placeholder_2 = 2131231094;
  public static final int app_images_placeholder_3 = 2131231095;
  public static final int app_images_placeholder_4 = 2131231096;
  public static final int app_images_placeholder_5 = 2131231097;
  public static final int app_images_placeholder_6 = 2131231098;
  public static final int app_images_placeholder_7 = 2131231099;
  public static final int app_images_placeholder_8 = 2131231100;
  public static final int app_images_placeholder_9 = 2131231101;
  public static final int app_images_plus = 2131231102;
  public static final int app_images_pod_asset = 2131231103;
  public static final int app_images_pod_desc = 2131231104;
  public static final int app_images_podchar = 2131231105;
  public static final int app_images_question = 2131231106;
  public static final int app_images_recenticon = 2131231107;
  public static final int app_images_refer = 2131231108;
  public static final int app_images_referearnjobdesk = 2131231109;
  public static final int app_images_referowner = 2131231110;
  public static final int app_images_refertenant = 2131231111;
  public static final int app_images_refundimage = 2131231112;
  public static final int app_images_remove = 2131231113;
  public static final int app_images_rimbanner = 2131231114;
  public static final int app_images_rimicon = 2131231115;
  public static final int app_images_room_icon = 2131231116;
  public static final int app_images_roomtab = 2131231117;
  public static final int app_images_sad = 2131231118;
  public static final int app_images_sail_away = 2131231119;
  public static final int app_images_sample_driving_license = 2131231120;
  public static final int app_images_sav_flashy_button = 2131231121;
  public static final int app_images_sav_group = 2131231122;
  public static final int app_images_sav_safe = 2131231123;
  public static final int app_images_sav_save_time = 2131231124;
  public static final int app_images_sav_see_everything = 2131231125;
  public static final int app_images_sav_shift_later = 2131231126;
  public static final int app_images_sav_view_map = 2131231127;
  public static final int app_images_search = 2131231128;
  public static final int app_images_seen_tick = 2131231129;
  public static final int app_images_selfie_character = 2131231130;
  public static final int app_images_share = 2131231131;
  public static final int app_images_similarhouses = 2131231132;
  public static final int app_images_small_tick = 2131231133;
  public static final int app_images_smalltick = 2131231134;
  public static final int app_images_smile = 2131231135;
  public static final int app_images_society_amenities = 2131231136;
  public static final int app_images_society_building = 2131231137;
  public static final int app_images_sold = 2131231138;
  public static final int app_images_sorryicon = 2131231139;
  public static final int app_images_speaker_disabled = 2131231140;
  public static final int app_images_speaker_enabled = 2131231141;
  public static final int app_images_square = 2131231142;
  public static final int app_images_srpemi = 2131231143;
  public static final int app_images_srr_vid_play = 2131231144;
  public static final int app_images_srr_vid_thumbnail1 = 2131231145;
  public static final int app_images_srr_vid_thumbnail2 = 2131231146;
  public static final int app_images_star = 2131231147;
  public static final int app_images_star_eyed = 2131231148;
  public static final int app_images_tag_completed = 2131231149;
  public static final int app_images_tag_ongoing = 2131231150;
  public static final int app_images_tick = 2131231151;
  public static final int app_images_time = 2131231152;
  public static final int app_images_timedout = 2131231153;
  public static final int app_images_toletboard = 2131231154;
  public static final int app_images_topbanner2 = 2131231155;
  public static final int app_images_triangle = 2131231156;
  public static final int app_images_uncle = 2131231157;
  public static final int app_images_updateimage = 2131231158;
  public static final int app_images_upilogos = 2131231159;
  public static final int app_images_upload_image = 2131231160;
  public static final int app_images_user1 = 2131231161;
  public static final int app_images_video_dislike = 2131231162;
  public static final int app_images_video_disliked = 2131231163;
  public static final int app_images_video_like = 2131231164;
  public static final int app_images_video_liked = 2131231165;
  public static final int app_images_video_play = 2131231166;
  public static final int app_images_video_play_green = 2131231167;
  public static final int app_images_warning = 2131231168;
  public static final int app_images_whatsapp = 2131231169;
  public static final int app_images_wishlist = 2131231170;
  public static final int app_images_wishlisted = 2131231171;
  /**
   * Last app_images_ field, 2131231172. The group's size checks out as 2131231172 - 2131230820 + 1
   * = 353.
   */
  public static final int app_images_yellow_tick = 2131231172;
  /**
   * The run resumes after the app_images_ group at 2131231172 + 1 = 2131231173.
   */
  public static final int assure_tag = 2131231173;
  public static final int autofill_inline_suggestion_chip_background = 2131231174;
  public static final int avd_hide_password = 2131231175;
  public static final int avd_show_password = 2131231176;
  public static final int axis = 2131231177;
  public static final int axis_logo = 2131231178;
  public static final int background_button_brand_round_corner = 2131231179;
  public static final int background_drawable = 2131231180;
  public static final int background_service_charge = 2131231181;
  public static final int background_top_border = 2131231182;
  public static final int bank_info_bg = 2131231183;
  public static final int banner_options_bg = 2131231184;
  public static final int baseline_remove_red_eye_black_18dp = 2131231185;
  public static final int bg_btn_blue = 2131231186;
  public static final int bg_gradiant_drawable = 2131231187;
  public static final int black_tick_yellow_bg_circle = 2131231188;
  public static final int bob = 2131231189;
  public static final int boi = 2131231190;
  public static final int bom = 2131231191;
  public static final int border_green_rectangle = 2131231192;
  public static final int border_left_right_add_ticket = 2131231193;
  public static final int bottom_button_disabled = 2131231194;
  public static final int bottom_button_enable = 2131231195;
  public static final int bottom_screen_button = 2131231196;
  /**
   * The btn_checkbox_ and btn_radio_ fields take nine values, 2131231197 to 2131231205. Their
   * state and transition names get values purely by position, and neighbouring values do not link
   * a state to its transition.
   */
  public static final int btn_checkbox_checked_mtrl = 2131231197;
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231198;
  public static final int btn_checkbox_unchecked_mtrl = 2131231199;
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231200;
  public static final int btn_google_signin_dark_normal = 2131231201;
  public static final int btn_radio_off_mtrl = 2131231202;
  public static final int btn_radio_off_to_on_mtrl_animation = 2131231203;
  public static final int btn_radio_on_mtrl = 2131231204;
  public static final int btn_radio_on_to_off_mtrl_animation = 2131231205;
  public static final int bttn_grey_disabled = 2131231206;
  public static final int button_brand_text_color = 2131231207;
  public static final int button_brand_text_only_text_color = 2131231208;
  public static final int button_brown = 2131231209;
  public static final int button_brown_disabled = 2131231210;
  public static final int button_grey = 2131231211;
  public static final int button_rect_black = 2131231212;
  public static final int button_search_screen = 2131231213;
  public static final int button_toggle = 2131231214;
  public static final int cameraview_focus_marker_fill = 2131231215;
  public static final int cameraview_focus_marker_outline = 2131231216;
  public static final int cana = 2131231217;
  public static final int cancelbg = 2131231218;
  public static final int capsule_green = 2131231219;
  public static final int capsule_red = 2131231220;
  public static final int capsule_yellow = 2131231221;
  /**
   * Opens the cb_ group of 35 fields, 2131231222 to 2131231256. Inside it, cb_otp_ names form a
   * 15-field block from 2131231236 to 2131231250.
   */
  public static final int cb_amex_logo = 2131231222;
  public static final int cb_approve_otp_button = 2131231223;
  public static final int cb_background_round_drawable = 2131231224;
  public static final int cb_background_round_drawable_white = 2131231225;
  public static final int cb_background_round_white = 2131231226;
  public static final int cb_collapsed_shadow = 2131231227;
  public static final int cb_edit_text = 2131231228;
  public static final int cb_ic_edit_black = 2131231229;
  public static final int cb_ic_vpa_verified = 2131231230;
  public static final int cb_lock = 2131231231;
  public static final int cb_nb_checkbox_selector = 2131231232;
  public static final int cb_nb_continue_button_bg = 2131231233;
  public static final int cb_nb_switch_off = 2131231234;
  public static final int cb_nb_switch_on = 2131231235;
  /**
   * The cb_otp_ block starts at 2131231236, 14 steps after cb_amex_logo. Nothing in the class ties
   * the two prefixes together beyond sharing the run.
   */
  public static final int cb_otp_animation_slide_drawable = 2131231236;
  public static final int cb_otp_ic_lock = 2131231237;
  public static final int cb_otp_icon = 2131231238;
  public static final int cb_otp_icon_close = 2131231239;
  public static final int cb_otp_pay_u_logo = 2131231240;
  public static final int cb_otp_round_rect_logo_close_btn = 2131231241;
  public static final int cb_otp_rounded_btn = 2131231242;
  public static final int cb_otp_rounded_corner_blue_for_edittext_highlighted = 2131231243;
  public static final int cb_otp_rounded_corner_btn = 2131231244;
  public static final int cb_otp_rounded_corner_gray_for_edittext = 2131231245;
  public static final int cb_otp_rounded_corner_image_white = 2131231246;
  public static final int cb_otp_rounded_corner_image_white_collapsed = 2131231247;
  public static final int cb_otp_rounded_side_corner_image = 2131231248;
  public static final int cb_otp_rounded_top_corner_image_gray = 2131231249;
  public static final int cb_otp_rounded_top_corner_image_white = 2131231250;
  public static final int cb_payu_close_grey = 2131231251;
  public static final int cb_pin_button_selector = 2131231252;
  public static final int cb_progress_bar = 2131231253;
  public static final int cb_rectangle_round = 2131231254;
  public static final int cb_rounded_image = 2131231255;
  public static final int cb_shape_oval = 2131231256;
  public static final int cbi = 2131231257;
  public static final int checked = 2131231258;
  public static final int checkmark_selected = 2131231259;
  public static final int chip_select_text_color = 2131231260;
  public static final int circle = 2131231261;
  public static final int citi = 2131231262;
  public static final int close = 2131231263;
  public static final int close_black = 2131231264;
  public static final int color_cursor = 2131231265;
  /**
   * The com_facebook_ fields take 19 values, 2131231266 to 2131231284. The black and blue tooltip
   * entries are consecutive, 2131231277 to 2131231280 and 2131231281 to 2131231284.
   */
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
  public static final int comment_icon = 2131231285;
  public static final int common_full_open_on_phone = 2131231286;
  /**
   * The common_google_signin_btn_ fields span 18 values, 2131231287 to 2131231304. The nine icon
   * entries come first, 2131231287 to 2131231295, and the nine text entries follow, 2131231296 to
   * 2131231304.
   */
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
  public static final int confirmbg = 2131231305;
  public static final int corp = 2131231306;
  public static final int coupon_code_bg = 2131231307;
  public static final int cub = 2131231308;
  public static final int custom_checkbox = 2131231309;
  public static final int custom_domain_text_view_bg = 2131231310;
  public static final int dashboard = 2131231311;
  public static final int dashboard_item_selector = 2131231312;
  public static final int date_range_layer_list = 2131231313;
  public static final int default_user = 2131231314;
  public static final int dena = 2131231315;
  public static final int design_fab_background = 2131231316;
  public static final int design_ic_visibility = 2131231317;
  public static final int design_ic_visibility_off = 2131231318;
  public static final int design_password_eye = 2131231319;
  public static final int design_snackbar_background = 2131231320;
  public static final int diner = 2131231321;
  public static final int discover = 2131231322;
  public static final int doc = 2131231323;
  public static final int down_arrow_hide = 2131231324;
  public static final int download_icon = 2131231325;
  public static final int drawable_dotted_line_white = 2131231326;
  public static final int drop_shadow = 2131231327;
  public static final int edit_text_view_grey = 2131231328;
  public static final int edittext_background = 2131231329;
  public static final int email_icon = 2131231330;
  public static final int enter_otp_selector = 2131231331;
  public static final int error_icon = 2131231332;
  /**
   * Opens the exo_ group of 79 fields, 2131231333 to 2131231411. It splits by prefix into
   * exo_controls_ (14 fields), exo_ic_ (17), exo_icon_ (16), exo_notification_ (8) and
   * exo_styled_controls_ (22), plus exo_edit_mode_logo and exo_rounded_rectangle.
   */
  public static final int exo_controls_fastforward = 2131231333;
  public static final int exo_controls_fullscreen_enter = 2131231334;
  public static final int exo_controls_fullscreen_exit = 2131231335;
  public static final int exo_controls_next = 2131231336;
  public static final int exo_controls_pause = 2131231337;
  public static final int exo_controls_play = 2131231338;
  public static final int exo_controls_previous = 2131231339;
  public static final int exo_controls_repeat_all = 2131231340;
  public static final int exo_controls_repeat_off = 2131231341;
  public static final int exo_controls_repeat_one = 2131231342;
  public static final int exo_controls_rewind = 2131231343;
  public static final int exo_controls_shuffle_off = 2131231344;
  public static final int exo_controls_shuffle_on = 2131231345;
  public static final int exo_controls_vr = 2131231346;
  public static final int exo_edit_mode_logo = 2131231347;
  /**
   * The exo_ic_ fields start at 2131231348. exo_edit_mode_logo takes 2131231347 just before them
   * because "edit" sorts below "ic".
   */
  public static final int exo_ic_audiotrack = 2131231348;
  public static final int exo_ic_check = 2131231349;
  public static final int exo_ic_chevron_left = 2131231350;
  public static final int exo_ic_chevron_right = 2131231351;
  public static final int exo_ic_default_album_image = 2131231352;
  public static final int exo_ic_forward = 2131231353;
  public static final int exo_ic_fullscreen_enter = 2131231354;
  public static final int exo_ic_fullscreen_exit = 2131231355;
  public static final int exo_ic_pause_circle_filled = 2131231356;
  public static final int exo_ic_play_circle_filled = 2131231357;
  public static final int exo_ic_rewind = 2131231358;
  public static final int exo_ic_settings = 2131231359;
  public static final int exo_ic_skip_next = 2131231360;
  public static final int exo_ic_skip_previous = 2131231361;
  public static final int exo_ic_speed = 2131231362;
  public static final int exo_ic_subtitle_off = 2131231363;
  public static final int exo_ic_subtitle_on = 2131231364;
  public static final int exo_icon_circular_play = 2131231365;
  public static final int exo_icon_fastforward = 2131231366;
  public static final int exo_icon_fullscreen_enter = 2131231367;
  public static final int exo_icon_fullscreen_exit = 2131231368;
  public static final int exo_icon_next = 2131231369;
  public static final int exo_icon_pause = 2131231370;
  public static final int exo_icon_play = 2131231371;
  public static final int exo_icon_previous = 2131231372;
  public static final int exo_icon_repeat_all = 2131231373;
  public static final int exo_icon_repeat_off = 2131231374;
  public static final int exo_icon_repeat_one = 2131231375;
  public static final int exo_icon_rewind = 2131231376;
  public static final int exo_icon_shuffle_off = 2131231377;
  public static final int exo_icon_shuffle_on = 2131231378;
  public static final int exo_icon_stop = 2131231379;
  public static final int exo_icon_vr = 2131231380;
  /**
   * The exo_notification_ fields take 2131231381 to 2131231388, eight values.
   * exo_notification_small_icon holds 2131231387 between pause-related and stop-related names
   * because of plain text ordering.
   */
  public static final int exo_notification_fastforward = 2131231381;
  public static final int exo_notification_next = 2131231382;
  public static final int exo_notification_pause = 2131231383;
  public static final int exo_notification_play = 2131231384;
  public static final int exo_notification_previous = 2131231385;
  public static final int exo_notification_rewind = 2131231386;
  public static final int exo_notification_small_icon = 2131231387;
  public static final int exo_notification_stop = 2131231388;
  public static final int exo_rounded_rectangle = 2131231389;
  /**
   * The exo_styled_controls_ subgroup of 22 fields runs from 2131231390 to 2131231411, which is
   * also the end of the exo_ group.
   */
  public static final int exo_styled_controls_audiotrack = 2131231390;
  public static final int exo_styled_controls_check = 2131231391;
  public static final int exo_styled_controls_fastforward = 2131231392;
  public static final int exo_styled_controls_fullscreen_enter = 2131231393;
  public static final int exo_styled_controls_fullscreen_exit = 2131231394;
  public static final int exo_styled_controls_next = 2131231395;
  public static final int exo_styled_controls_overflow_hide = 2131231396;
  public static final int exo_styled_controls_overflow_show = 2131231397;
  public static final int exo_styled_controls_pause = 2131231398;
  public static final int exo_styled_controls_play = 2131231399;
  public static final int exo_styled_controls_previous = 2131231400;
  public static final int exo_styled_controls_repeat_all = 2131231401;
  public static final int exo_styled_controls_repeat_off = 2131231402;
  public static final int exo_styled_controls_repeat_one = 2131231403;
  public static final int exo_styled_controls_rewind = 2131231404;
  public static final int exo_styled_controls_settings = 2131231405;
  public static final int exo_styled_controls_shuffle_off = 2131231406;
  public static final int exo_styled_controls_shuffle_on = 2131231407;
  public static final int exo_styled_controls_speed = 2131231408;
  public static final int exo_styled_controls_subtitle_off = 2131231409;
  public static final int exo_styled_controls_subtitle_on = 2131231410;
  public static final int exo_styled_controls_vr = 2131231411;
  public static final int expand_button = 2131231412;
  public static final int explore = 2131231413;
  public static final int fab_add = 2131231414;
  public static final int fede = 2131231415;
  public static final int filter_item_chip_background_normal = 2131231416;
  public static final int filter_item_chip_background_normal_disabled = 2131231417;
  public static final int filter_item_chip_background_selected = 2131231418;
  public static final int filter_item_chip_toggle_selector = 2131231419;
  /**
   * googleg_disabled_color_18 and googleg_standard_color_18 hold 2131231420 and 2131231421. Only
   * the names distinguish them from the separate common_google_signin_btn_ block earlier.
   */
  public static final int googleg_disabled_color_18 = 2131231420;
  public static final int googleg_standard_color_18 = 2131231421;
  public static final int gradient_blue_green = 2131231422;
  public static final int gray_background_round_light = 2131231423;
  public static final int green_bg_white_outline = 2131231424;
  public static final int green_oval = 2131231425;
  public static final int green_rect_btn = 2131231426;
  public static final int green_round = 2131231427;
  public static final int grey_circle = 2131231428;
  public static final int grey_lock = 2131231429;
  public static final int grey_round_rect = 2131231430;
  public static final int hdfc = 2131231431;
  public static final int hdfc_bank = 2131231432;
  public static final int hdfc_flat_logo = 2131231433;
  public static final int help_icon = 2131231434;
  public static final int helper_overlay = 2131231435;
  public static final int homeowner = 2131231436;
  public static final int hourglass = 2131231437;
  public static final int house_detail_bed_selector = 2131231438;
  public static final int hsbc = 2131231439;
  /**
   * Opens the ic_ group of 67 fields, 2131231440 to 2131231506. Like the other groups, it is
   * contiguous, so ic_upload_image at 2131231506 is 66 steps after ic_access_time_black_24dp.
   */
  public static final int ic_access_time_black_24dp = 2131231440;
  public static final int ic_account_circle_black_24dp = 2131231441;
  public static final int ic_alert = 2131231442;
  public static final int ic_am_avatar = 2131231443;
  public static final int ic_approval = 2131231444;
  public static final int ic_arrow_forward_black = 2131231445;
  public static final int ic_arrow_left = 2131231446;
  public static final int ic_arrow_right = 2131231447;
  public static final int ic_back_android_black = 2131231448;
  public static final int ic_camera_white_24dp = 2131231449;
  public static final int ic_character = 2131231450;
  public static final int ic_check_circle_green_24dp = 2131231451;
  public static final int ic_check_circle_yellow_24dp = 2131231452;
  public static final int ic_check_green = 2131231453;
  public static final int ic_check_green_16dp = 2131231454;
  public static final int ic_check_mark = 2131231455;
  public static final int ic_check_white_24dp = 2131231456;
  public static final int ic_checkbox_selected = 2131231457;
  public static final int ic_checkbox_unselected = 2131231458;
  public static final int ic_cleaning_icon = 2131231459;
  public static final int ic_clear_black_24dp = 2131231460;
  public static final int ic_clock_black_24dp = 2131231461;
  public static final int ic_close_black = 2131231462;
  public static final int ic_close_white = 2131231463;
  public static final int ic_close_white_24dp = 2131231464;
  public static final int ic_content_cut_black_24dp = 2131231465;
  public static final int ic_date_range_24dp = 2131231466;
  public static final int ic_delete_black_24dp = 2131231467;
  public static final int ic_edit_black = 2131231468;
  public static final int ic_error_outline = 2131231469;
  public static final int ic_error_outline_black = 2131231470;
  public static final int ic_event_black_24dp = 2131231471;
  public static final int ic_expand_black = 2131231472;
  public static final int ic_fiber_manual_record_black_24dp = 2131231473;
  public static final int ic_file_download_white = 2131231474;
  public static final int ic_group = 2131231475;
  public static final int ic_health_check_icon = 2131231476;
  public static final int ic_help_icon = 2131231477;
  public static final int ic_hide_passcode = 2131231478;
  public static final int ic_home_edit_icon = 2131231479;
  public static final int ic_it_graphic = 2131231480;
  public static final int ic_keyboard_arrow_down_black = 2131231481;
  public static final int ic_keyboard_arrow_right_white = 2131231482;
  public static final int ic_keyboard_arrow_up_black = 2131231483;
  public static final int ic_keyboard_black_24dp = 2131231484;
  /**
   * ic_m3_chip_ fields take 2131231485 to 2131231487, and the ic_mtrl_ fields right after take
   * 2131231490 to 2131231493, with ic_mail_outline_black_24dp and ic_more_vert_black between them
   * by text order.
   */
  public static final int ic_m3_chip_check = 2131231485;
  public static final int ic_m3_chip_checked_circle = 2131231486;
  public static final int ic_m3_chip_close = 2131231487;
  public static final int ic_mail_outline_black_24dp = 2131231488;
  public static final int ic_more_vert_black = 2131231489;
  public static final int ic_mtrl_checked_circle = 2131231490;
  public static final int ic_mtrl_chip_checked_black = 2131231491;
  public static final int ic_mtrl_chip_checked_circle = 2131231492;
  public static final int ic_mtrl_chip_close_circle = 2131231493;
  /**
   * This value comes from position, not name. ic_zalmelor_logo_with_green sits after
   * ic_mtrl_chip_close_circle (2131231493) and before ic_paper_clip (2131231495), so it holds
   * 2131231494. Moving the line elsewhere would change its value and the values of the fields
   * between.
   */
  public static final int ic_zalmelor_logo_with_green = 2131231494;
  public static final int ic_paper_clip = 2131231495;
  public static final int ic_pause_white_24dp = 2131231496;
  public static final int ic_phone_android_black = 2131231497;
  public static final int ic_phonepe_icon = 2131231498;
  public static final int ic_photo_camera_white_24dp = 2131231499;
  public static final int ic_play_arrow_play_24dp = 2131231500;
  public static final int ic_refresh_black_36dp = 2131231501;
  public static final int ic_repeat_black_36dp = 2131231502;
  public static final int ic_show_passcode = 2131231503;
  public static final int ic_stop_white_24dp = 2131231504;
  public static final int ic_tick_mark = 2131231505;
  public static final int ic_upload_image = 2131231506;
  /**
   * icici, icicicc and icicinet hold 2131231507 to 2131231509. Names that differ only by suffix
   * are still separate constants, and no field here relates one to another.
   */
  public static final int icici = 2131231507;
  public static final int icicicc = 2131231508;
  public static final int icicinet = 2131231509;
  public static final int icon_card = 2131231510;
  public static final int icon_grand_sale_offer = 2131231511;
  public static final int icon_info = 2131231512;
  public static final int icon_loading_oval = 2131231513;
  public static final int idbi = 2131231514;
  public static final int image_border = 2131231515;
  public static final int image_cvv = 2131231516;
  public static final int image_loader_dummy = 2131231517;
  public static final int indusind = 2131231518;
  public static final int induslogo = 2131231519;
  public static final int ing_logo = 2131231520;
  public static final int ingv = 2131231521;
  public static final int iob = 2131231522;
  public static final int jcb = 2131231523;
  public static final int join_nesties_btn_bg = 2131231524;
  public static final int karur = 2131231525;
  public static final int kbl = 2131231526;
  public static final int kotak = 2131231527;
  public static final int kotaknet = 2131231528;
  /**
   * l_icon1 to l_icon4 are four consecutive values, 2131231529 to 2131231532, so stepping from the
   * first by 0 to 3 reaches each of them.
   */
  public static final int l_icon1 = 2131231529;
  public static final int l_icon2 = 2131231530;
  public static final int l_icon3 = 2131231531;
  public static final int l_icon4 = 2131231532;
  /**
   * The landing_page_ fields take seven values, 2131231533 to 2131231539. The four gradient
   * entries are consecutive, 2131231534 to 2131231537.
   */
  public static final int landing_page_affordable_homes = 2131231533;
  public static final int landing_page_gradient1 = 2131231534;
  public static final int landing_page_gradient2 = 2131231535;
  public static final int landing_page_gradient3 = 2131231536;
  public static final int landing_page_gradient4 = 2131231537;
  public static final int landing_page_live_freely = 2131231538;
  public static final int landing_page_lively_community = 2131231539;
  public static final int laser = 2131231540;
  public static final int layout_border = 2131231541;
  public static final int layout_border_grey = 2131231542;
  public static final int layout_progress_bg = 2131231543;
  public static final int layout_saved_card = 2131231544;
  public static final int layout_shadow = 2131231545;
  public static final int left_icon_round = 2131231546;
  public static final int line = 2131231547;
  public static final int lock = 2131231548;
  /**
   * The logo_ fields take 2131231549 to 2131231555. They are separate from similarly named fields
   * elsewhere, such as hdfc_flat_logo at 2131231433 and axis_logo at 2131231178, which hold
   * unrelated values.
   */
  public static final int logo_axis = 2131231549;
  public static final int logo_citi = 2131231550;
  public static final int logo_hdfc = 2131231551;
  public static final int logo_icici = 2131231552;
  public static final int logo_payu = 2131231553;
  public static final int logo_sbi = 2131231554;
  public static final int logo_visa = 2131231555;
  /**
   * The m3_ fields take eight values, 2131231556 to 2131231563. The four m3_tabs_ entries are the
   * last of them, 2131231560 to 2131231563.
   */
  public static final int m3_appbar_background = 2131231556;
  public static final int m3_popupmenu_background_overlay = 2131231557;
  public static final int m3_radiobutton_ripple = 2131231558;
  public static final int m3_selection_control_ripple = 2131231559;
  public static final int m3_tabs_background = 2131231560;
  public static final int m3_tabs_line_indicator = 2131231561;
  public static final int m3_tabs_rounded_line_indicator = 2131231562;
  public static final int m3_tabs_transparent_background = 2131231563;
  public static final int maestro = 2131231564;
  public static final int map_pin = 2131231565;
  public static final int mas_icon = 2131231566;
  public static final int master = 2131231567;
  /**
   * The material_ fields take ten values, 2131231568 to 2131231577. The material_cursor_drawable
   * entry leads because "cursor" sorts below "ic".
   */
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
  public static final int mc_icon = 2131231578;
  public static final int mobile_icon = 2131231579;
  public static final int monthicon = 2131231580;
  public static final int moreicon = 2131231581;
  public static final int move_out_time_line_done = 2131231582;
  public static final int moveout_tooltip = 2131231583;
  /**
   * The mtrl_ fields take ten values, 2131231584 to 2131231593. The two mtrl_popupmenu_background
   * entries are adjacent at 2131231591 and 2131231592.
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
  public static final int my_custom_background = 2131231594;
  public static final int mylist = 2131231595;
  /**
   * Last literal before the mixed block. It holds 2131231596, and nest_grand_dummy_bg continues at
   * 2131231597.
   */
  public static final int navigation_empty_icon = 2131231596;
  /**
   * nest_grand_dummy_bg sorts before every "zalmelor" name because '_' is below 'a'. Its value,
   * 2131231597, is the step just before the blank field that follows.
   */
  public static final int nest_grand_dummy_bg = 2131231597;
  /**
   * Declared without a value. The static initializer at the end of the class assigns 2131231598,
   * which fills the step between nest_grand_dummy_bg (2131231597) and zalmelor_pay_logo
   * (2131231599). Java requires a blank static final to be assigned exactly once before class
   * initialization completes. Removing that assignment or adding a second one stops the class from
   * compiling.
   */
  public static final int zalmelor_icon_green;
  /**
   * Unlike the blank finals on either side, this field has a literal, so it is a constant
   * variable. It can be a switch case label and is inlined into callers. zalmelor_icon_green and
   * zalmelor_white_notification_icon cannot be used as case labels, and reading either one from
   * another class loads and initializes DrawableResources first.
   */
  public static final int zalmelor_pay_logo = 2131231599;
  /**
   * Also left blank here and set in the static initializer, to 2131231600. That value sits between
   * zalmelor_pay_logo (2131231599) and new_record_icon (2131231601), so the one-step sequence has
   * no hole. The exactly-once assignment rule applies as for the field two above.
   */
  public static final int zalmelor_white_notification_icon;
  /**
   * The literal run resumes here at 2131231601. From this field to the end, a value is 2131231601
   * plus the field's offset. For example, yesbank_logo is 153 fields later and holds 2131231601 +
   * 153 = 2131231754.
   */
  public static final int new_record_icon = 2131231601;
  public static final int new_stop_icon = 2131231602;
  public static final int no_result_filter_bg = 2131231603;
  /**
   * The node_modules_ fields take nine values, 2131231604 to 2131231612. Their long names are
   * ordinary identifiers, and nothing in this class reads or parses them.
   */
  public static final int node_modules_reactnativecalendars_src_calendar_img_next = 2131231604;
  public static final int node_modules_reactnativecalendars_src_calendar_img_previous = 2131231605;
  public static final int node_modules_reactnavigation_src_views_assets_backicon = 2131231606;
  public static final int node_modules_reactnavigation_src_views_assets_backicon2 = 2131231607;
  public static final int node_modules_reactnavigation_src_views_assets_backiconmask = 2131231608;
  public static final int node_modules_reactnavigationstack_lib_module_views_assets_backicon = 2131231609;
  public static final int node_modules_reactnavigationstack_lib_module_views_assets_backiconmask = 2131231610;
  public static final int node_modules_storybook_reactnative_dist_preview_components_ondeviceui_menu_close = 2131231611;
  public static final int node_modules_storybook_reactnative_dist_preview_components_ondeviceui_menu_open = 2131231612;
  /**
   * The notification_ fields take twelve values, 2131231613 to 2131231624.
   * notify_panel_notification_icon_bg follows at 2131231625 because "notify" sorts after
   * "notification".
   */
  public static final int notification_action_background = 2131231613;
  public static final int notification_animation = 2131231614;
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
  /**
   * The three nps_green_ fields and nps_white_gray_top_bottom_border hold 2131231626 to
   * 2131231629, in text order of their names.
   */
  public static final int nps_green_left_round_rect = 2131231626;
  public static final int nps_green_rect = 2131231627;
  public static final int nps_green_right_round_rect = 2131231628;
  public static final int nps_white_gray_top_bottom_border = 2131231629;
  public static final int offer_icon2 = 2131231630;
  public static final int offer_icon_small = 2131231631;
  public static final int option_rac_layout = 2131231632;
  public static final int otp_button_selector = 2131231633;
  public static final int otp_icon_large = 2131231634;
  public static final int otp_icon_over = 2131231635;
  public static final int oval = 2131231636;
  public static final int owner_landing_nav_icon = 2131231637;
  public static final int password_icon_large = 2131231638;
  public static final int password_icon_over = 2131231639;
  public static final int password_reset_round_corner_button = 2131231640;
  public static final int payment_breakdown_info = 2131231641;
  public static final int payment_edittext_bg = 2131231642;
  public static final int payment_info_text = 2131231643;
  /**
   * paytm_assist, paytm_assist_icon and paytm_assist_logo take 2131231644 to 2131231646. The
   * shorter name comes first because it is a prefix of the other two.
   */
  public static final int paytm_assist = 2131231644;
  public static final int paytm_assist_icon = 2131231645;
  public static final int paytm_assist_logo = 2131231646;
  public static final int pdf = 2131231647;
  public static final int phone_circle = 2131231648;
  public static final int places_ic_clear = 2131231649;
  public static final int places_ic_search = 2131231650;
  public static final int pnb = 2131231651;
  public static final int powered_by_google_dark = 2131231652;
  public static final int powered_by_google_light = 2131231653;
  public static final int powered_by_google_on_white = 2131231654;
  public static final int prebook_edit_text_bg = 2131231655;
  public static final int profile_clicked = 2131231656;
  public static final int progress_dialog_bg = 2131231657;
  public static final int push_notification_image = 2131231658;
  /**
   * These values also come from position. The four garralin__ fields sit right after
   * push_notification_image (2131231658), so they take 2131231659 to 2131231662 even though their
   * names start with 'g'. rect_red_button then continues at 2131231663.
   */
  public static final int garralin__border = 2131231659;
  public static final int garralin__ic_close = 2131231660;
  public static final int garralin__survey_logo_background = 2131231661;
  public static final int garralin__vertical_scroll_view_thumb = 2131231662;
  /**
   * The rect_ fields take ten values, 2131231663 to 2131231672. rectangle_box follows at
   * 2131231673 because "rect_" sorts below "recta" ('_' is below 'a').
   */
  public static final int rect_red_button = 2131231663;
  public static final int rect_red_orange_no_border = 2131231664;
  public static final int rect_sav_recommendation_border = 2131231665;
  public static final int rect_shape_drop_down = 2131231666;
  public static final int rect_white_black_border = 2131231667;
  public static final int rect_white_black_border_2_dp = 2131231668;
  public static final int rect_white_grey_border = 2131231669;
  public static final int rect_white_grey_left_round_border = 2131231670;
  public static final int rect_white_grey_right_round_border = 2131231671;
  public static final int rect_with_border = 2131231672;
  public static final int rectangle_box = 2131231673;
  public static final int rectangle_light_green_bg = 2131231674;
  public static final int rectangle_light_green_layer_bg = 2131231675;
  public static final int red_round = 2131231676;
  public static final int redbox_top_border_background = 2131231677;
  public static final int reload_icon = 2131231678;
  public static final int right_icon_round = 2131231679;
  public static final int ripple_drawable = 2131231680;
  public static final int round_rect_shape = 2131231681;
  public static final int rupay = 2131231682;
  /**
   * The rzp_ fields take nine values, 2131231683 to 2131231691.
   */
  public static final int rzp_border = 2131231683;
  public static final int rzp_border_bottom = 2131231684;
  public static final int rzp_green_button = 2131231685;
  public static final int rzp_loader_circle = 2131231686;
  public static final int rzp_logo = 2131231687;
  public static final int rzp_name_logo = 2131231688;
  public static final int rzp_poweredby = 2131231689;
  public static final int rzp_secured_by_bg = 2131231690;
  public static final int rzp_white_border_black_bg = 2131231691;
  /**
   * The sav_time_slot_ fields take four values, 2131231692 to 2131231695. Each plain entry is
   * directly followed by its _selected entry, so here, and only for these four, the selected value
   * is the plain value plus one.
   */
  public static final int sav_time_slot_available = 2131231692;
  public static final int sav_time_slot_available_selected = 2131231693;
  public static final int sav_time_slot_rac = 2131231694;
  public static final int sav_time_slot_rac_selected = 2131231695;
  /**
   * sbi, sbidc and sbinet hold 2131231696 to 2131231698. logo_sbi at 2131231554 is a separate
   * constant with its own value.
   */
  public static final int sbi = 2131231696;
  public static final int sbidc = 2131231697;
  public static final int sbinet = 2131231698;
  public static final int scb = 2131231699;
  public static final int scblogo = 2131231700;
  public static final int service_item_bg = 2131231701;
  public static final int shadow_top = 2131231702;
  public static final int shape_circle = 2131231703;
  public static final int shape_progress = 2131231704;
  public static final int shortcut_notification = 2131231705;
  public static final int shortcut_refer = 2131231706;
  public static final int shortcut_search = 2131231707;
  public static final int shortcut_wishlist = 2131231708;
  public static final int show_password = 2131231709;
  /**
   * sib holds 2131231710, and the run continues into signup_referral_info_bg at 2131231711.
   */
  public static final int sib = 2131231710;
  public static final int signup_referral_info_bg = 2131231711;
  public static final int slider = 2131231712;
  public static final int snooze11 = 2131231713;
  public static final int snooze22 = 2131231714;
  public static final int solid_circle = 2131231715;
  public static final int spinner_background_red = 2131231716;
  public static final int surepay_logo = 2131231717;
  public static final int synd = 2131231718;
  /**
   * test_custom_background and test_level_drawable are ordinary constants, 2131231719 and
   * 2131231720. Nothing in this class treats them differently from the rest.
   */
  public static final int test_custom_background = 2131231719;
  public static final int test_level_drawable = 2131231720;
  public static final int text_toggle = 2131231721;
  public static final int tooltip_frame_dark = 2131231722;
  public static final int tooltip_frame_light = 2131231723;
  public static final int top_bar_shadow = 2131231724;
  public static final int transaction_successful = 2131231725;
  public static final int trash = 2131231726;
  public static final int trusticon = 2131231727;
  public static final int tv_confirmtion_error_bg = 2131231728;
  public static final int tv_drawable_edit_icon = 2131231729;
  public static final int tv_drawable_mail_icon = 2131231730;
  public static final int ubi = 2131231731;
  public static final int uco = 2131231732;
  public static final int unchecked = 2131231733;
  public static final int union_bank_logo = 2131231734;
  public static final int up_arrow_show = 2131231735;
  public static final int upi_apps_list_item_stroked_item = 2131231736;
  public static final int view_all_btn = 2131231737;
  public static final int view_btn_fb = 2131231738;
  public static final int view_custom_toast = 2131231739;
  public static final int view_progress_dialog_bg = 2131231740;
  public static final int vijy = 2131231741;
  public static final int visa = 2131231742;
  /**
   * The vpi__ fields take seven values, 2131231743 to 2131231749. Their double underscore is part
   * of the identifier and has no effect on how Java treats them.
   */
  public static final int vpi__tab_indicator = 2131231743;
  public static final int vpi__tab_selected_focused_holo = 2131231744;
  public static final int vpi__tab_selected_holo = 2131231745;
  public static final int vpi__tab_selected_pressed_holo = 2131231746;
  public static final int vpi__tab_unselected_focused_holo = 2131231747;
  public static final int vpi__tab_unselected_holo = 2131231748;
  public static final int vpi__tab_unselected_pressed_holo = 2131231749;
  public static final int white_circle_green_outline = 2131231750;
  public static final int white_circle_red_outline = 2131231751;
  public static final int white_rect_btn = 2131231752;
  public static final int yes = 2131231753;
  /**
   * Highest value in the class, 2131231754. Integer.MAX_VALUE is 2147483647, which leaves 16251893
   * further one-step values before an int literal here would no longer compile.
   */
  public static final int yesbank_logo = 2131231754;

  static {
    // Runs once, during initialization of DrawableResources. By then the literal-initialized
    // fields already hold their values. Under Java's class-initialization rules, another thread
    // that triggers initialization waits until this block has finished before reading either blank
    // final. 2131231598 is nest_grand_dummy_bg plus one and zalmelor_pay_logo minus one.
    zalmelor_icon_green = 2131231598;
    // Neither assignment reads the other field, so swapping these two lines changes nothing.
    // 2131231600 is 2131231599 + 1 and 2131231601 - 1, filling the last step left open between
    // zalmelor_pay_logo and new_record_icon.
    zalmelor_white_notification_icon = 2131231600;
  }
}
