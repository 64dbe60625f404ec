/*
 * Holds int identifiers for views and related resources as public static final fields that callers
 * read by name. Most fields have literal values written here, which makes them compile-time
 * constants: the Java compiler copies each value into every class that reads it. The last group is
 * declared blank and is filled once by the static initializer from R.id in this same package, so
 * those values are read at run time when the class is first initialized. Code that needs a
 * constant expression, such as a switch case label, can use only the literal kind.
 */
package com.zalmelor.customerapp.auth;

/**
 * The class is final and has only static fields, so callers use it as a namespace, as in
 * ViewIds.button, and never need an instance. No constructor is declared, so Java still supplies a
 * public no-argument one; creating an instance gives nothing beyond the static fields.
 */
public final class ViewIds {
  /**
   * The literal initializer makes this a compile-time constant. A caller that reads
   * ViewIds.BOTTOM_END has 2131361793 written into its own class file, so changing the value here
   * has no effect on that caller until it is recompiled. Reading this field also does not trigger
   * class initialization, so the static block at the end of the class does not run because of it.
   */
  public static final int BOTTOM_END = 2131361793;

  /**
   * Do not derive one id from a neighbour by arithmetic. BOTTOM_START plus one is 2131361795,
   * which no field here holds, and the next field, NO_DEBUG, is 2131361798. Neighbouring fields in
   * this list are often apart by more than one.
   */
  public static final int BOTTOM_START = 2131361794;

  public static final int NO_DEBUG = 2131361798;

  /**
   * SHOW_ALL, SHOW_PATH and SHOW_PROGRESS hold the consecutive values 2131361800, 2131361801 and
   * 2131361802. Their neighbours are not consecutive with them: NO_DEBUG at 2131361798 leaves a
   * gap before, and TOP_END at 2131361804 leaves one after.
   */
  public static final int SHOW_ALL = 2131361800;

  public static final int SHOW_PATH = 2131361801;

  public static final int SHOW_PROGRESS = 2131361802;

  public static final int TOP_END = 2131361804;

  public static final int TOP_START = 2131361805;

  public static final int accelerate = 2131361806;

  public static final int accessibility_action_clickable_span = 2131361807;

  /**
   * The numeric suffix on these names does not give the order of their values. Declaration order
   * here is 0, 1, 10 to 19, 2, 20 to 29, 3, 30, 31, 4 to 9, and values rise in that order. So
   * accessibility_custom_action_10 is 2131361811 while accessibility_custom_action_2 is
   * 2131361821, and a loop that adds the suffix to the value of _0 would reach the wrong field.
   */
  public static final int accessibility_custom_action_0 = 2131361809;

  public static final int accessibility_custom_action_1 = 2131361810;

  public static final int accessibility_custom_action_10 = 2131361811;

  public static final int accessibility_custom_action_11 = 2131361812;

  public static final int accessibility_custom_action_12 = 2131361813;

  public static final int accessibility_custom_action_13 = 2131361814;

  public static final int accessibility_custom_action_14 = 2131361815;

  public static final int accessibility_custom_action_15 = 2131361816;

  public static final int accessibility_custom_action_16 = 2131361817;

  public static final int accessibility_custom_action_17 = 2131361818;

  public static final int accessibility_custom_action_18 = 2131361819;

  public static final int accessibility_custom_action_19 = 2131361820;

  public static final int accessibility_custom_action_2 = 2131361821;

  public static final int accessibility_custom_action_20 = 2131361822;

  public static final int accessibility_custom_action_21 = 2131361823;

  public static final int accessibility_custom_action_22 = 2131361824;

  public static final int accessibility_custom_action_23 = 2131361825;

  public static final int accessibility_custom_action_24 = 2131361826;

  public static final int accessibility_custom_action_25 = 2131361827;

  public static final int accessibility_custom_action_26 = 2131361828;

  public static final int accessibility_custom_action_27 = 2131361829;

  public static final int accessibility_custom_action_28 = 2131361830;

  public static final int accessibility_custom_action_29 = 2131361831;

  public static final int accessibility_custom_action_3 = 2131361832;

  public static final int accessibility_custom_action_30 = 2131361833;

  public static final int accessibility_custom_action_31 = 2131361834;

  public static final int accessibility_custom_action_4 = 2131361835;

  public static final int accessibility_custom_action_5 = 2131361836;

  public static final int accessibility_custom_action_6 = 2131361837;

  public static final int accessibility_custom_action_7 = 2131361838;

  public static final int accessibility_custom_action_8 = 2131361839;

  public static final int accessibility_custom_action_9 = 2131361840;

  /**
   * The jump from accessibility_custom_action_9 at 2131361840 to action0 at 2131361849 is 9. Any
   * test that treats a span of values as one group, such as value >= x && value <= y, also takes
   * in values that no field here declares.
   */
  public static final int action0 = 2131361849;

  public static final int action_bar = 2131361850;

  public static final int action_bar_activity_content = 2131361851;

  public static final int action_bar_container = 2131361852;

  public static final int action_bar_root = 2131361853;

  public static final int action_bar_spinner = 2131361854;

  public static final int action_bar_subtitle = 2131361855;

  public static final int action_bar_title = 2131361856;

  public static final int action_container = 2131361857;

  public static final int action_context_bar = 2131361858;

  public static final int action_divider = 2131361859;

  public static final int action_image = 2131361861;

  public static final int action_menu_divider = 2131361862;

  public static final int action_menu_presenter = 2131361863;

  public static final int action_mode_bar = 2131361864;

  public static final int action_mode_bar_stub = 2131361865;

  public static final int action_mode_close_button = 2131361866;

  public static final int action_text = 2131361869;

  public static final int actions = 2131361871;

  public static final int activity_chooser_view_content = 2131361872;

  /**
   * add is 2131361999 while activity_chooser_view_content just above is 2131361872, a difference
   * of 127. Two fields that sit side by side in this list can therefore be far apart in value.
   */
  public static final int add = 2131361999;

  public static final int adjust_height = 2131362052;

  public static final int adjust_width = 2131362053;

  public static final int alertTitle = 2131362054;

  public static final int aligned = 2131362055;

  public static final int animateToEnd = 2131362072;

  public static final int animateToStart = 2131362073;

  public static final int arc = 2131362083;

  public static final int asConfigured = 2131362086;

  public static final int assure_tag_iv = 2131362093;

  public static final int async = 2131362096;

  public static final int auto = 2131362101;

  public static final int autoComplete = 2131362102;

  public static final int autoCompleteToEnd = 2131362103;

  public static final int autoCompleteToStart = 2131362104;

  public static final int automatic = 2131362114;

  public static final int barrier = 2131362129;

  public static final int base_activity_content_holder = 2131362130;

  public static final int base_activity_layout = 2131362131;

  public static final int base_activity_status_bar_bg = 2131362132;

  public static final int base_toolbar = 2131362133;

  public static final int base_toolbar_title = 2131362134;

  public static final int baseline = 2131362135;

  public static final int blocking = 2131362178;

  public static final int bottom = 2131362202;

  public static final int bounce = 2131362205;

  public static final int box_count = 2131362206;

  public static final int browser_actions_header_text = 2131362207;

  public static final int browser_actions_menu_item_icon = 2131362208;

  public static final int browser_actions_menu_item_text = 2131362209;

  public static final int browser_actions_menu_items = 2131362210;

  public static final int browser_actions_menu_view = 2131362211;

  public static final int button = 2131362227;

  public static final int buttonPanel = 2131362230;

  public static final int cancel_action = 2131362264;

  public static final int cancel_button = 2131362265;

  public static final int center = 2131362278;

  public static final int centerCrop = 2131362279;

  public static final int centerInside = 2131362280;

  public static final int chain = 2131362284;

  public static final int checkbox = 2131362290;

  public static final int checked = 2131362291;

  public static final int chip = 2131362298;

  /**
   * chip1, chip2 and chip3 hold 2131362299, 2131362300 and 2131362301, and chip_group follows at
   * 2131362302. Code that steps from one chip to the next by adding one relies on these literals
   * staying adjacent, and nothing in this class enforces that.
   */
  public static final int chip1 = 2131362299;

  public static final int chip2 = 2131362300;

  public static final int chip3 = 2131362301;

  public static final int chip_group = 2131362302;

  public static final int chronometer = 2131362316;

  public static final int circle_center = 2131362318;

  public static final int city_grid_view = 2131362323;

  public static final int clear_text = 2131362325;

  public static final int clockwise = 2131362330;

  /**
   * The ten com_facebook_ fields, from here through com_facebook_tooltip_bubble_view_top_pointer,
   * hold the consecutive values 2131362339 to 2131362348. Compress comes next at 2131362353, so
   * the run ends with a gap.
   */
  public static final int com_facebook_body_frame = 2131362339;

  public static final int com_facebook_button_xout = 2131362340;

  public static final int com_facebook_device_auth_instructions = 2131362341;

  public static final int com_facebook_fragment_container = 2131362342;

  public static final int com_facebook_login_fragment_progress_bar = 2131362343;

  public static final int com_facebook_smart_instructions_0 = 2131362344;

  public static final int com_facebook_smart_instructions_or = 2131362345;

  public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131362346;

  public static final int com_facebook_tooltip_bubble_view_text_body = 2131362347;

  public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131362348;

  public static final int compress = 2131362353;

  public static final int confirm_button = 2131362356;

  public static final int confirmation_code = 2131362357;

  public static final int container = 2131362371;

  public static final int contentPanel = 2131362374;

  public static final int contiguous = 2131362375;

  public static final int coordinator = 2131362376;

  public static final int cos = 2131362378;

  public static final int counterclockwise = 2131362381;

  public static final int custom = 2131362409;

  public static final int customPanel = 2131362410;

  public static final int cut = 2131362415;

  public static final int dark = 2131362417;

  public static final int date_picker_actions = 2131362434;

  public static final int decelerate = 2131362438;

  public static final int decelerateAndComplete = 2131362439;

  public static final int decor_content_parent = 2131362440;

  public static final int default_activity_button = 2131362441;

  public static final int deltaRelative = 2131362443;

  public static final int design_bottom_sheet = 2131362444;

  public static final int design_menu_item_action_area = 2131362445;

  public static final int design_menu_item_action_area_stub = 2131362446;

  public static final int design_menu_item_text = 2131362447;

  public static final int design_navigation_view = 2131362448;

  public static final int dialog_button = 2131362487;

  public static final int disjoint = 2131362503;

  public static final int display_always = 2131362504;

  public static final int divider = 2131362507;

  public static final int divider_1 = 2131362508;

  public static final int download_fab = 2131362523;

  public static final int dragDown = 2131362524;

  public static final int dragEnd = 2131362525;

  public static final int dragLeft = 2131362526;

  public static final int dragRight = 2131362527;

  public static final int dragStart = 2131362528;

  public static final int dragUp = 2131362529;

  public static final int drawer_dashboard_owner_bt = 2131362535;

  public static final int drawer_dashboard_tenant_bt = 2131362536;

  public static final int dropdown_editable = 2131362539;

  public static final int dropdown_menu = 2131362540;

  public static final int dropdown_noneditable = 2131362541;

  public static final int easeIn = 2131362552;

  public static final int easeInOut = 2131362553;

  public static final int easeOut = 2131362554;

  public static final int edit_query = 2131362570;

  public static final int edittext_dropdown_editable = 2131362585;

  public static final int edittext_dropdown_noneditable = 2131362586;

  public static final int elastic = 2131362587;

  public static final int end = 2131362603;

  public static final int endToStart = 2131362604;

  public static final int end_padder = 2131362606;

  public static final int expand_activities_button = 2131362675;

  public static final int expanded_menu = 2131362676;

  public static final int fade = 2131362681;

  public static final int fill = 2131362691;

  public static final int filled = 2131362696;

  public static final int fitCenter = 2131362702;

  public static final int fitEnd = 2131362703;

  public static final int fitStart = 2131362704;

  public static final int fitXY = 2131362706;

  public static final int fixed = 2131362707;

  public static final int flip = 2131362714;

  public static final int floating = 2131362715;

  public static final int forever = 2131362722;

  public static final int forgot_password_layout = 2131362723;

  /**
   * fragment_container_view_tag is a literal constant and is a different field from
   * fragments_container near the end of the class, which is read from R.id. The names differ only
   * slightly, so check which one a lookup needs.
   */
  public static final int fragment_container_view_tag = 2131362728;

  public static final int fullscreen_header = 2131362771;

  public static final int ghost_view = 2131362779;

  public static final int ghost_view_holder = 2131362780;

  public static final int gone = 2131362784;

  public static final int google_sign_in_button = 2131362786;

  public static final int group_divider = 2131362797;

  public static final int guideline = 2131362799;

  public static final int header_title = 2131362810;

  public static final int help_tv = 2131362812;

  public static final int home = 2131362817;

  public static final int honorRequest = 2131362819;

  public static final int hybrid = 2131362848;

  public static final int icon = 2131362851;

  public static final int icon_group = 2131362854;

  public static final int icon_only = 2131362856;

  public static final int ignore = 2131362858;

  public static final int ignoreRequest = 2131362859;

  public static final int image = 2131362860;

  public static final int info = 2131362884;

  public static final int info_icon = 2131362887;

  public static final int info_msg = 2131362888;

  public static final int info_text = 2131362889;

  public static final int info_title = 2131362891;

  public static final int inline = 2131362892;

  public static final int invisible = 2131362918;

  public static final int inward = 2131362954;

  public static final int italic = 2131362958;

  public static final int item_touch_helper_previous_elevation = 2131362959;

  public static final int jumpToEnd = 2131362964;

  public static final int jumpToStart = 2131362965;

  public static final int labeled = 2131362971;

  public static final int large = 2131362973;

  public static final int layout = 2131362976;

  public static final int left = 2131363009;

  public static final int leftToRight = 2131363010;

  public static final int light = 2131363022;

  public static final int line1 = 2131363023;

  public static final int line3 = 2131363024;

  public static final int linear = 2131363025;

  public static final int linearlayout_toast = 2131363027;

  public static final int listMode = 2131363028;

  public static final int list_item = 2131363030;

  public static final int location_lv = 2131363089;

  public static final int location_primary_tv = 2131363090;

  public static final int location_secondary_tv = 2131363091;

  /**
   * login_email_phone_layout and login_otp_ll are literal constants, while most other login_
   * fields are blank finals read from R.id in the static block. The two kinds behave differently
   * under recompilation and in switch labels, although their names look alike.
   */
  public static final int login_email_phone_layout = 2131363095;

  public static final int login_otp_ll = 2131363099;

  /**
   * login_password is fixed at 2131363101 here. login_password_editview and login_password_layout,
   * declared further down, get their values only when the static block runs. A case label may use
   * ViewIds.login_password but not the other two.
   */
  public static final int login_password = 2131363101;

  public static final int main_activity_card_back = 2131363112;

  public static final int main_activity_card_face = 2131363113;

  public static final int main_content_ll = 2131363114;

  public static final int masked = 2131363117;

  /**
   * The material_ fields from material_clock_display through material_value_index are nineteen
   * fields with the consecutive values 2131363120 to 2131363138. matrix follows directly at
   * 2131363139.
   */
  public static final int material_clock_display = 2131363120;

  public static final int material_clock_face = 2131363121;

  public static final int material_clock_hand = 2131363122;

  public static final int material_clock_period_am_button = 2131363123;

  public static final int material_clock_period_pm_button = 2131363124;

  public static final int material_clock_period_toggle = 2131363125;

  public static final int material_hour_text_input = 2131363126;

  public static final int material_hour_tv = 2131363127;

  public static final int material_label = 2131363128;

  public static final int material_minute_text_input = 2131363129;

  public static final int material_minute_tv = 2131363130;

  public static final int material_textinput_timepicker = 2131363131;

  public static final int material_timepicker_cancel_button = 2131363132;

  public static final int material_timepicker_container = 2131363133;

  public static final int material_timepicker_edit_text = 2131363134;

  public static final int material_timepicker_mode_button = 2131363135;

  public static final int material_timepicker_ok_button = 2131363136;

  public static final int material_timepicker_view = 2131363137;

  public static final int material_value_index = 2131363138;

  public static final int matrix = 2131363139;

  public static final int media_actions = 2131363140;

  public static final int message = 2131363146;

  public static final int middle = 2131363147;

  public static final int mini = 2131363148;

  public static final int month_grid = 2131363155;

  public static final int month_navigation_bar = 2131363156;

  public static final int month_navigation_fragment_toggle = 2131363157;

  public static final int month_navigation_next = 2131363158;

  public static final int month_navigation_previous = 2131363159;

  public static final int month_title = 2131363160;

  public static final int motion_base = 2131363166;

  /**
   * The mtrl_ fields from mtrl_anchor_parent through mtrl_view_tag_bottom_padding are twenty-three
   * fields with the consecutive values 2131363241 to 2131363263. multiply follows directly at
   * 2131363264.
   */
  public static final int mtrl_anchor_parent = 2131363241;

  public static final int mtrl_calendar_day_selector_frame = 2131363242;

  public static final int mtrl_calendar_days_of_week = 2131363243;

  public static final int mtrl_calendar_frame = 2131363244;

  public static final int mtrl_calendar_main_pane = 2131363245;

  public static final int mtrl_calendar_months = 2131363246;

  public static final int mtrl_calendar_selection_frame = 2131363247;

  public static final int mtrl_calendar_text_input_frame = 2131363248;

  public static final int mtrl_calendar_year_selector_frame = 2131363249;

  public static final int mtrl_card_checked_layer_id = 2131363250;

  public static final int mtrl_child_content_container = 2131363251;

  public static final int mtrl_internal_children_alpha_tag = 2131363252;

  public static final int mtrl_motion_snapshot_view = 2131363253;

  public static final int mtrl_picker_fullscreen = 2131363254;

  public static final int mtrl_picker_header = 2131363255;

  public static final int mtrl_picker_header_selection_text = 2131363256;

  public static final int mtrl_picker_header_title_and_selection = 2131363257;

  public static final int mtrl_picker_header_toggle = 2131363258;

  public static final int mtrl_picker_text_input_date = 2131363259;

  public static final int mtrl_picker_text_input_range_end = 2131363260;

  public static final int mtrl_picker_text_input_range_start = 2131363261;

  public static final int mtrl_picker_title_text = 2131363262;

  public static final int mtrl_view_tag_bottom_padding = 2131363263;

  public static final int multiply = 2131363264;

  public static final int navigation_bar_item_active_indicator_view = 2131363269;

  public static final int navigation_bar_item_icon_container = 2131363270;

  public static final int navigation_bar_item_icon_view = 2131363271;

  public static final int navigation_bar_item_labels_group = 2131363272;

  public static final int navigation_bar_item_large_label_view = 2131363273;

  public static final int navigation_bar_item_small_label_view = 2131363274;

  public static final int navigation_header_container = 2131363275;

  public static final int zalmelor_logo = 2131363281;

  public static final int never_display = 2131363284;

  public static final int none = 2131363296;

  public static final int normal = 2131363297;

  public static final int notification_background = 2131363301;

  public static final int notification_main_column = 2131363305;

  public static final int notification_main_column_container = 2131363306;

  public static final int off = 2131363326;

  public static final int offerNameTv = 2131363327;

  public static final int offerTermsTv = 2131363328;

  public static final int on = 2131363353;

  public static final int open_graph = 2131363357;

  public static final int outline = 2131363388;

  public static final int outward = 2131363389;

  public static final int packed = 2131363451;

  public static final int page = 2131363452;

  public static final int parallax = 2131363466;

  public static final int parent = 2131363467;

  public static final int parentPanel = 2131363468;

  public static final int parentRelative = 2131363469;

  public static final int parent_ll = 2131363471;

  public static final int parent_matrix = 2131363472;

  public static final int password_toggle = 2131363475;

  public static final int path = 2131363476;

  public static final int pathRelative = 2131363477;

  public static final int percent = 2131363549;

  /**
   * phone_layout is a literal constant, while phone_login_layout, phone_edittext and
   * phone_login_tv below are assigned from R.id. Only phone_layout can appear as a switch case
   * label, and only it is inlined into callers.
   */
  public static final int phone_layout = 2131363553;

  public static final int pin = 2131363561;

  public static final int place_autocomplete_clear_button = 2131363562;

  public static final int place_autocomplete_powered_by_google = 2131363563;

  public static final int place_autocomplete_prediction_primary_text = 2131363564;

  public static final int place_autocomplete_prediction_secondary_text = 2131363565;

  public static final int place_autocomplete_progress = 2131363566;

  public static final int place_autocomplete_search_button = 2131363567;

  public static final int place_autocomplete_search_input = 2131363568;

  public static final int place_autocomplete_separator = 2131363569;

  public static final int position = 2131363583;

  public static final int postLayout = 2131363584;

  public static final int progress_bar = 2131363600;

  public static final int progress_circular = 2131363601;

  public static final int progress_horizontal = 2131363604;

  public static final int radio = 2131363640;

  public static final int rectangles = 2131363680;

  /**
   * referral_code_et and referral_code_layout are literal constants at 2131363682 and 2131363683.
   * referral_info, further down, is a blank final read from R.id, so the three referral fields do
   * not share one kind.
   */
  public static final int referral_code_et = 2131363682;

  public static final int referral_code_layout = 2131363683;

  public static final int reverseSawtooth = 2131363727;

  public static final int right = 2131363729;

  public static final int rightToLeft = 2131363730;

  public static final int right_icon = 2131363732;

  public static final int right_side = 2131363733;

  public static final int roomtype_grid_view = 2131363778;

  public static final int roomtype_lv = 2131363779;

  public static final int rootlayout = 2131363781;

  public static final int rounded = 2131363786;

  public static final int row_index_key = 2131363788;

  public static final int satellite = 2131363798;

  public static final int save_non_transition_alpha = 2131363800;

  public static final int save_overlay_view = 2131363801;

  public static final int sawtooth = 2131363802;

  public static final int scale = 2131363803;

  public static final int screen = 2131363814;

  public static final int scrollIndicatorDown = 2131363816;

  public static final int scrollIndicatorUp = 2131363817;

  public static final int scrollView = 2131363818;

  public static final int scrollable = 2131363820;

  public static final int search_badge = 2131363830;

  public static final int search_bar = 2131363831;

  public static final int search_button = 2131363832;

  public static final int search_close_btn = 2131363836;

  public static final int search_edit_frame = 2131363837;

  public static final int search_go_btn = 2131363838;

  public static final int search_mag_icon = 2131363841;

  public static final int search_plate = 2131363842;

  public static final int search_src_text = 2131363844;

  public static final int search_voice_btn = 2131363845;

  public static final int select_dialog_listview = 2131363851;

  public static final int selected = 2131363856;

  public static final int selection_type = 2131363858;

  public static final int shortcut = 2131363867;

  /**
   * sign_layout and sign_up_layout are literals at 2131363879 and 2131363880. The signup_ fields
   * near the end are blank finals read from R.id. A switch over sign-up views can use case
   * ViewIds.sign_up_layout, but a case label using ViewIds.signup_email fails to compile.
   */
  public static final int sign_layout = 2131363879;

  public static final int sign_up_layout = 2131363880;

  public static final int sin = 2131363892;

  public static final int slide = 2131363894;

  public static final int small = 2131363898;

  public static final int snackbar_action = 2131363899;

  public static final int snackbar_text = 2131363900;

  public static final int social_login_layout = 2131363906;

  public static final int spacer = 2131363908;

  public static final int spb_interpolator_accelerate = 2131363909;

  public static final int spb_interpolator_acceleratedecelerate = 2131363910;

  public static final int spb_interpolator_decelerate = 2131363911;

  public static final int spb_interpolator_linear = 2131363912;

  public static final int special_effects_controller_view_tag = 2131363913;

  public static final int spline = 2131363927;

  public static final int split_action_bar = 2131363928;

  public static final int spread = 2131363932;

  public static final int spread_inside = 2131363933;

  public static final int square = 2131363934;

  public static final int src_atop = 2131363935;

  public static final int src_in = 2131363936;

  public static final int src_over = 2131363937;

  public static final int standard = 2131363939;

  public static final int start = 2131363941;

  public static final int startHorizontal = 2131363942;

  public static final int startToEnd = 2131363944;

  public static final int startVertical = 2131363945;

  public static final int staticLayout = 2131363949;

  public static final int staticPostLayout = 2131363950;

  public static final int status_bar_latest_event_content = 2131363951;

  public static final int stop = 2131363954;

  public static final int stretch = 2131363955;

  public static final int submenuarrow = 2131363965;

  public static final int submit_area = 2131363966;

  public static final int switch_role_layout = 2131363976;

  public static final int tabMode = 2131363980;

  /**
   * The tag_ fields from tag_accessibility_actions through tag_window_insets_animation_callback
   * are thirteen fields with the consecutive values 2131363987 to 2131363999. terrain follows at
   * 2131364136, a jump of 137.
   */
  public static final int tag_accessibility_actions = 2131363987;

  public static final int tag_accessibility_clickable_spans = 2131363988;

  public static final int tag_accessibility_heading = 2131363989;

  public static final int tag_accessibility_pane_title = 2131363990;

  public static final int tag_on_apply_window_listener = 2131363991;

  public static final int tag_on_receive_content_listener = 2131363992;

  public static final int tag_on_receive_content_mime_types = 2131363993;

  public static final int tag_screen_reader_focusable = 2131363994;

  public static final int tag_state_description = 2131363995;

  public static final int tag_transition_group = 2131363996;

  public static final int tag_unhandled_key_event_manager = 2131363997;

  public static final int tag_unhandled_key_listeners = 2131363998;

  public static final int tag_window_insets_animation_callback = 2131363999;

  public static final int terrain = 2131364136;

  public static final int test_checkbox_android_button_tint = 2131364138;

  public static final int test_checkbox_app_button_tint = 2131364139;

  public static final int test_radiobutton_android_button_tint = 2131364140;

  public static final int test_radiobutton_app_button_tint = 2131364141;

  public static final int text = 2131364142;

  public static final int text2 = 2131364144;

  public static final int textSpacerNoButtons = 2131364146;

  public static final int textSpacerNoTitle = 2131364147;

  public static final int text_input_end_icon = 2131364164;

  public static final int text_input_error_icon = 2131364165;

  public static final int text_input_start_icon = 2131364166;

  public static final int textinput_counter = 2131364184;

  public static final int textinput_error = 2131364185;

  public static final int textinput_helper_text = 2131364186;

  public static final int textinput_placeholder = 2131364187;

  public static final int textinput_prefix_text = 2131364188;

  public static final int textinput_suffix_text = 2131364189;

  public static final int time = 2131364207;

  public static final int title = 2131364214;

  public static final int titleDividerNoCustom = 2131364215;

  public static final int title_template = 2131364217;

  public static final int toast_text = 2131364219;

  public static final int toolbar_layout = 2131364225;

  public static final int toolbar_title = 2131364226;

  public static final int top = 2131364227;

  public static final int topPanel = 2131364228;

  public static final int touch_outside = 2131364238;

  /**
   * transition_current_scene through transition_transform are five fields with the consecutive
   * values 2131364242 to 2131364246. triangle follows at 2131364248, so 2131364247 is skipped.
   */
  public static final int transition_current_scene = 2131364242;

  public static final int transition_layout_save = 2131364243;

  public static final int transition_position = 2131364244;

  public static final int transition_scene_layoutid_cache = 2131364245;

  public static final int transition_transform = 2131364246;

  public static final int triangle = 2131364248;

  public static final int tv_loc_detail = 2131364284;

  public static final int tv_loc_item = 2131364285;

  public static final int tv_rupee = 2131364303;

  public static final int tv_rupeeval = 2131364304;

  public static final int unchecked = 2131364313;

  public static final int uniform = 2131364315;

  public static final int unknown = 2131364316;

  public static final int unlabeled = 2131364317;

  public static final int up = 2131364318;

  public static final int update_btn = 2131364320;

  /**
   * The six update_profile_dialog_ fields alternate between a field and its _layout partner and
   * hold 2131364322 to 2131364327 in a row. Each _layout field is therefore one above its partner,
   * for example fname at 2131364322 and fname_layout at 2131364323.
   */
  public static final int update_profile_dialog_fname = 2131364322;

  public static final int update_profile_dialog_fname_layout = 2131364323;

  public static final int update_profile_dialog_lname = 2131364324;

  public static final int update_profile_dialog_lname_layout = 2131364325;

  public static final int update_profile_dialog_phone = 2131364326;

  public static final int update_profile_dialog_phone_layout = 2131364327;

  public static final int updating_city_json_pb = 2131364328;

  public static final int verify_email_tv = 2131364350;

  public static final int view_offset_helper = 2131364365;

  /**
   * The four view_tree_ fields hold 2131364370 to 2131364373, and visible and
   * visible_removing_fragment_view_tag continue the run at 2131364374 and 2131364375.
   */
  public static final int view_tree_lifecycle_owner = 2131364370;

  public static final int view_tree_on_back_pressed_dispatcher_owner = 2131364371;

  public static final int view_tree_saved_state_registry_owner = 2131364372;

  public static final int view_tree_view_model_store_owner = 2131364373;

  public static final int visible = 2131364374;

  public static final int visible_removing_fragment_view_tag = 2131364375;

  public static final int waiting_count = 2131364382;

  public static final int webView = 2131364384;

  public static final int wide = 2131364391;

  public static final int withinBounds = 2131364394;

  public static final int wrap = 2131364395;

  public static final int wrap_content = 2131364396;

  /**
   * This is the last literal field. A field added with a literal value becomes a constant
   * expression at once. A field added with no initializer must also be given exactly one
   * assignment in the static block, or the class does not compile.
   */
  public static final int zero_corner_chip = 2131364399;

  /**
   * This field has no initializer, so Java's definite-assignment rule requires exactly one
   * assignment to it in the static block below; leaving that assignment out, or adding a second,
   * is a compile error. Because the value is not a constant expression, the field cannot be a
   * switch case label. Each read goes through the field at run time and first causes the static
   * initializer to run if the class is not yet initialized.
   */
  public static final int authButton;

  public static final int content;

  /**
   * Each blank final from here down is paired by name with one R.id entry in the static block.
   * When adding one, add its assignment there as well. The position of that assignment in the
   * block does not matter, because no assignment reads another field of this class.
   */
  public static final int create_account_ll;

  public static final int emailIdTv;

  public static final int email_login_tv;

  public static final int email_phone_textview;

  public static final int email_sign_up_tv;

  public static final int fb_login_btn;

  public static final int fragments_container;

  public static final int isd_prefix_spinner;

  public static final int log_in_ll;

  public static final int login_error_tv;

  public static final int login_name_layout;

  /**
   * login_otp_et and login_otp_til come from R.id, while login_otp_ll, declared earlier, is the
   * literal 2131363099. Code that dispatches on a view id with a switch can name login_otp_ll in a
   * case but must compare login_otp_et and login_otp_til with if statements.
   */
  public static final int login_otp_et;

  public static final int login_otp_til;

  public static final int login_password_editview;

  public static final int login_password_layout;

  public static final int login_with_email;

  public static final int login_with_phone_number;

  public static final int otp_login_tv;

  public static final int otp_msg_tv;

  public static final int password_reset_tv;

  public static final int phone_edittext;

  public static final int phone_login_layout;

  public static final int phone_login_tv;

  public static final int referral_info;

  public static final int resend_email_ll;

  public static final int reset_otp_tv;

  public static final int sign_up_with_email_tv;

  /**
   * signup_email and signup_email_layout are separate fields with separate R.id sources. Nothing
   * here ties the value of one to the other, unlike the literal update_profile_dialog_ pairs
   * above, whose values sit one apart.
   */
  public static final int signup_email;

  public static final int signup_email_layout;

  public static final int signup_fname_layout;

  public static final int signup_last_name_layout;

  public static final int signup_password;

  public static final int signup_password_layout;

  public static final int signup_privacy_policy_tv;

  public static final int signup_user_f_last_name;

  public static final int signup_user_fname;

  static {
    // The block runs once, on the first use of the class that requires initialization, such as a
    // read of authButton. A read of a literal field such as TOP_START does not trigger it, because
    // that value is already inlined in the caller. If loading R or reading an R.id field throws,
    // the first use fails with an error and the class is marked erroneous, so later uses throw
    // NoClassDefFoundError.
    authButton = R.id.authButton;
    // R is not imported and is used unqualified, so it resolves to R in
    // com.zalmelor.customerapp.auth. This field therefore takes that package's id named content,
    // not a platform id of the same name. The same applies to every other assignment in this
    // block.
    content = R.id.content;
    create_account_ll = R.id.create_account_ll;
    emailIdTv = R.id.emailIdTv;
    email_login_tv = R.id.email_login_tv;
    email_phone_textview = R.id.email_phone_textview;
    email_sign_up_tv = R.id.email_sign_up_tv;
    fb_login_btn = R.id.fb_login_btn;
    // This assignment fills fragments_container, not the similarly named literal
    // fragment_container_view_tag declared earlier. Only this one changes when R.id changes, and
    // it does so without recompiling callers that read it.
    fragments_container = R.id.fragments_container;
    isd_prefix_spinner = R.id.isd_prefix_spinner;
    log_in_ll = R.id.log_in_ll;
    login_error_tv = R.id.login_error_tv;
    login_name_layout = R.id.login_name_layout;
    login_otp_et = R.id.login_otp_et;
    login_otp_til = R.id.login_otp_til;
    login_password_editview = R.id.login_password_editview;
    login_password_layout = R.id.login_password_layout;
    // login_with_email and login_with_phone_number get their values here at initialization time.
    // Code that compares a clicked view id against them must use ViewIds.login_with_email in an if
    // or equals test, because a switch case label needs a constant.
    login_with_email = R.id.login_with_email;
    login_with_phone_number = R.id.login_with_phone_number;
    otp_login_tv = R.id.otp_login_tv;
    otp_msg_tv = R.id.otp_msg_tv;
    password_reset_tv = R.id.password_reset_tv;
    // phone_edittext is read from R.id, whereas phone_layout above is the literal 2131363553. Both
    // are plain ints to callers, but only phone_layout's value is copied into callers when they
    // are compiled.
    phone_edittext = R.id.phone_edittext;
    phone_login_layout = R.id.phone_login_layout;
    phone_login_tv = R.id.phone_login_tv;
    referral_info = R.id.referral_info;
    resend_email_ll = R.id.resend_email_ll;
    reset_otp_tv = R.id.reset_otp_tv;
    sign_up_with_email_tv = R.id.sign_up_with_email_tv;
    signup_email = R.id.signup_email;
    signup_email_layout = R.id.signup_email_layout;
    signup_fname_layout = R.id.signup_fname_layout;
    signup_last_name_layout = R.id.signup_last_name_layout;
    signup_password = R.id.signup_password;
    signup_password_layout = R.id.signup_password_layout;
    signup_privacy_policy_tv = R.id.signup_privacy_policy_tv;
    signup_user_f_last_name = R.id.signup_user_f_last_name;
    // This is the last assignment in the block. Once the static initializer returns, each blank
    // final field holds the value its R.id source had at that moment. The value stays the same for
    // as long as this class stays loaded, since final fields cannot be assigned again.
    signup_user_fname = R.id.signup_user_fname;
  }
}
