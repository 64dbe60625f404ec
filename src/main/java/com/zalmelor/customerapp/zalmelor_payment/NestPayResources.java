/*
 * Defines named int identifiers, split into four nested holder classes for mipmap, layout, view id
 * and string entries, so callers write NestPayResources.Group.name instead of a bare number. No
 * method, instance or mutable state is involved: every member is a public static final int with a
 * literal value, and the nested classes share nothing but the outer name. Because the values are
 * compile-time constants, javac copies them into each class that reads them, so changing a value
 * here only reaches callers once they are recompiled. Several simple names recur in more than one
 * group with different values, so the enclosing nested class is what picks the right one.
 */
package com.zalmelor.customerapp.zalmelor_payment;

/**
 * Declared final and holding only nested classes, so the four groups are reached through static
 * access and no subclass can add further groups under this name.
 */
public final class NestPayResources {

    /**
     * Holds a single entry; it is kept as its own nested class so the icon identifier does not mix
     * with the layout, id or string groups.
     */
    public static final class MipmapResources {
        /**
         * Lies below every layout value (2131427328 and up) and every string value (2131755013 and
         * up), but above the view ids in IdResources, so the groups cannot be told apart by
         * magnitude alone and must be referenced through their class.
         */
        public static final int applogo = 2131558400;
    }

    /**
     * Layout identifiers here run in ascending value order, from 2131427328 up to 2131427778, with
     * gaps between some runs. A new entry placed at its sorted position keeps the scan order
     * predictable; values are not positions, so none can be computed from its neighbour.
     */
    public static final class LayoutResources {

        /**
         * The abc_ run is contiguous: 27 entries from 2131427328 through 2131427354, each one
         * greater than the line above. Inserting a value inside this run would collide with an
         * existing constant, since the run has no spare numbers.
         */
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
        /**
         * Here the sequence jumps from 2131427354 to 2131427367, a gap of 13 with no entry in
         * between, which shows that adjacent names are not adjacent numbers.
         */
        public static final int activity_citrus_pay = 2131427367;
        /**
         * The same simple name appears in IdResources with the value 2131296331; the two constants
         * differ, so code must qualify it as LayoutResources or IdResources. Pulling both groups
         * in with on-demand static imports would make an unqualified use ambiguous and fail to
         * compile.
         */
        public static final int activity_integration_verification = 2131427387;
        public static final int activity_location_change = 2131427393;
        public static final int activity_nest_pay_base = 2131427400;
        public static final int activity_nest_payment = 2131427401;

        /**
         * Stands apart from the activity_ block: the value jumps from 2131427401 to 2131427447, so
         * grouping by prefix does not imply neighbouring values.
         */
        public static final int base_activity = 2131427447;

        public static final int carousel_custom = 2131427455;

        public static final int change_location_list_layout = 2131427456;
        public static final int design_bottom_navigation_item = 2131427476;
        public static final int design_bottom_sheet_dialog = 2131427477;
        public static final int design_layout_snackbar = 2131427478;
        public static final int design_layout_snackbar_include = 2131427479;
        public static final int design_layout_tab_icon = 2131427480;
        public static final int design_layout_tab_text = 2131427481;
        /**
         * The name design_menu_item_action_area also exists in IdResources as 2131296895; this
         * layout constant is 2131427482, so the two are not interchangeable.
         */
        public static final int design_menu_item_action_area = 2131427482;
        public static final int design_navigation_item = 2131427483;
        public static final int design_navigation_item_header = 2131427484;
        public static final int design_navigation_item_separator = 2131427485;
        public static final int design_navigation_item_subheader = 2131427486;
        public static final int design_navigation_menu = 2131427487;
        public static final int design_navigation_menu_item = 2131427488;
        public static final int design_text_input_password_icon = 2131427489;

        public static final int form_divider_view_horizontal = 2131427526;

        public static final int item_powered_by_google = 2131427608;

        /**
         * Sits between the design_, form_ and item_ entries below and the notification_ block that
         * starts at 2131427651, keeping the ascending order of the group.
         */
        public static final int nest_pay_spinner_item = 2131427648;

        /**
         * The notification_ run is contiguous: 20 entries from 2131427651 through 2131427670 with
         * no gaps, ending in the two view-flipper layouts.
         */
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
        /**
         * Uses the name exactly as spelled here; any reference must match this spelling character
         * for character, since the compiler resolves constants by name.
         */
        public static final int notification_view_flipper_left_ro_right = 2131427669;
        public static final int notification_view_flipper_right_to_left = 2131427670;

        /**
         * This layout shares its stem with IdResources.payment_pay_cash_comment (2131298029) and
         * with the StringResources payment_pay_cash_comment_* entries; each is a separate constant
         * with its own value.
         */
        public static final int payment_pay_cash_comment_dialog = 2131427681;
        public static final int payment_processing_layout = 2131427682;

        public static final int pdf_read_layout = 2131427684;
        /**
         * place_autocomplete_progress is also declared in IdResources as 2131298077, while this
         * layout constant is 2131427689, so the group name is what tells them apart.
         */
        public static final int place_autocomplete_fragment = 2131427686;
        public static final int place_autocomplete_item_powered_by_google = 2131427687;
        public static final int place_autocomplete_item_prediction = 2131427688;
        public static final int place_autocomplete_progress = 2131427689;
        /**
         * The garralin__ names use a double underscore and must be written that way. This run is
         * contiguous, 11 entries from 2131427696 through 2131427706.
         */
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
        /**
         * The two rzp_ layouts are consecutive (2131427721 and 2131427722); their view ids appear
         * in IdResources as the rzp_ run from 2131298325 to 2131298328.
         */
        public static final int rzp_loader = 2131427721;
        public static final int rzp_magic_base = 2131427722;
        public static final int select_dialog_item_material = 2131427725;
        public static final int select_dialog_multichoice_material = 2131427726;
        public static final int select_dialog_singlechoice_material = 2131427727;
        public static final int support_simple_spinner_dropdown_item = 2131427740;
        public static final int update_profile_dialog = 2131427768;
        /**
         * Holds the largest layout value, 2131427778; an entry added after it keeps ascending
         * order only if its value is larger.
         */
        public static final int view_progress_dialog = 2131427778;
    }

    /**
     * View identifiers here also run in ascending order, from 2131296277 up to 2131298976, with
     * many gaps. Several names repeat ones in LayoutResources or StringResources with different
     * values, so always qualify with this class when names overlap.
     */
    public static final class IdResources {

        /**
         * action0 through action3 take consecutive values 2131296277 to 2131296280, and action_bar
         * follows at 2131296281. The digit in the name matches the order of the values, but
         * nothing here derives one from the other, so each must be referenced by name.
         */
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

        /**
         * No entry uses 2131296288; action_bar_title ends at 2131296287 and this one starts at
         * 2131296289, another case where the numbering skips.
         */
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

        public static final int activity_content = 2131296314;

        /**
         * View id counterpart of LayoutResources.activity_integration_verification; this one is
         * 2131296331 and the layout one is 2131427387.
         */
        public static final int activity_integration_verification = 2131296331;

        public static final int activity_payments_type_choose_label = 2131296380;
        public static final int add = 2131296445;
        public static final int adjust_height = 2131296504;
        public static final int adjust_width = 2131296505;
        public static final int alertTitle = 2131296517;
        public static final int async = 2131296556;
        public static final int auto = 2131296563;
        /**
         * StringResources also declares auto_detect_city, as 2131755145; the id here is
         * 2131296566, so mixing the two groups would silently use the wrong number, since both are
         * plain ints.
         */
        public static final int auto_detect_city = 2131296566;

        /**
         * autodetect_loc_holder and autodetect_loc_tv are spelled without the underscore used in
         * auto_detect_city above; references must use each name exactly as declared.
         */
        public static final int autodetect_loc_holder = 2131296569;
        public static final int autodetect_loc_tv = 2131296570;

        public static final int base_activity_content_holder = 2131296591;
        public static final int base_activity_layout = 2131296592;
        public static final int base_activity_status_bar_bg = 2131296593;
        public static final int base_city_change_tv = 2131296594;
        public static final int base_layout = 2131296595;

        public static final int base_toolbar = 2131296597;

        public static final int base_toolbar_title = 2131296598;

        public static final int big_picture = 2131296622;
        public static final int blocking = 2131296643;

        public static final int bottom = 2131296671;

        public static final int button2 = 2131296692;

        public static final int buttonPanel = 2131296694;

        public static final int cancel_action = 2131296717;
        public static final int center = 2131296732;

        public static final int checkbox = 2131296741;
        public static final int chronometer = 2131296761;

        public static final int container = 2131296809;
        public static final int contentPanel = 2131296813;
        public static final int coordinator = 2131296814;

        /**
         * The timer ids (count_down_timer_cv, count_down_timer_tv, and timer_card_view further
         * down) are plain ints like the rest; the timer text patterns live separately in
         * StringResources as timer_hms and timer_value.
         */
        public static final int count_down_timer_cv = 2131296825;
        public static final int count_down_timer_tv = 2131296826;

        public static final int custom = 2131296857;

        public static final int customPanel = 2131296858;

        public static final int dark = 2131296863;

        public static final int decor_content_parent = 2131296890;

        public static final int default_activity_button = 2131296891;
        public static final int design_bottom_sheet = 2131296894;
        /**
         * design_menu_item_action_area here is the view id 2131296895 and _stub the next number,
         * 2131296896; the layout of the same name in LayoutResources is 2131427482.
         */
        public static final int design_menu_item_action_area = 2131296895;
        public static final int design_menu_item_action_area_stub = 2131296896;
        public static final int design_menu_item_text = 2131296897;
        public static final int design_navigation_view = 2131296898;

        public static final int download_fab = 2131296974;
        public static final int drawer_base_toolbar = 2131296980;
        public static final int drawer_base_toolbar_title = 2131296981;

        public static final int drawer_toolbar_layout = 2131296995;
        public static final int edit_query = 2131297085;
        public static final int end = 2131297121;
        public static final int end_padder = 2131297122;
        public static final int expand_activities_button = 2131297132;
        public static final int expanded_menu = 2131297133;
        public static final int fill = 2131297164;
        public static final int fixed = 2131297208;
        /**
         * The flip_picture entries come in pairs with the _lr value first: 2131297209 and
         * 2131297210, then 2131297211 and 2131297212, then 2131297213 and 2131297214. The
         * flipper_layout_ pair follows at 2131297215 and 2131297216.
         */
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
        public static final int home = 2131297304;
        public static final int hybrid = 2131297373;
        public static final int icon = 2131297380;
        public static final int icon_group = 2131297386;
        public static final int icon_only = 2131297392;
        public static final int image = 2131297402;
        public static final int imageView = 2131297407;
        public static final int info = 2131297421;
        public static final int italic = 2131297488;

        public static final int item_touch_helper_previous_elevation = 2131297490;
        public static final int largeLabel = 2131297499;

        public static final int left = 2131297535;
        public static final int light = 2131297551;
        public static final int line1 = 2131297552;
        public static final int line2 = 2131297553;
        public static final int line3 = 2131297554;
        public static final int listMode = 2131297559;
        public static final int list_item = 2131297561;

        public static final int ll_loader = 2131297599;

        public static final int location_lv = 2131297609;

        public static final int main_activity_card_back = 2131297627;

        public static final int main_activity_card_face = 2131297628;

        public static final int masked = 2131297640;
        public static final int media_actions = 2131297642;
        public static final int message = 2131297653;
        public static final int mini = 2131297659;
        public static final int multiply = 2131297753;

        public static final int navigation_header_container = 2131297759;

        /**
         * nest_pay_pb (2131297763) and next_btn (2131297775) are separated by a gap of 12 values
         * with no declared entry, so ordering is by value, not by any slot count.
         */
        public static final int nest_pay_pb = 2131297763;
        public static final int next_btn = 2131297775;

        public static final int none = 2131297792;
        public static final int normal = 2131297793;

        public static final int notification_background = 2131297800;
        public static final int notification_main_column = 2131297804;
        public static final int notification_main_column_container = 2131297805;
        public static final int parallax = 2131297974;
        public static final int parentPanel = 2131297976;
        public static final int parent_matrix = 2131297978;

        /**
         * The payment ids span from 2131298017 to 2131298063; the card and netbanking fields below
         * form one dense run that starts at 2131298044.
         */
        public static final int payment_mode_pay_btn = 2131298017;
        public static final int payment_pay_cash_comment = 2131298029;
        /**
         * The credit card block runs 2131298044 through 2131298051, eight fields in the order cvv,
         * details, expand_icon, layout, month, name, number, year. The debit block below repeats
         * the same field order, so each debit value is its credit counterpart plus 8, for example
         * cvv 2131298044 against 2131298052. Nothing here links the two blocks, so refer to each
         * field by name.
         */
        public static final int payments_mode_credit_card_cvv = 2131298044;
        public static final int payments_mode_credit_card_details = 2131298045;
        public static final int payments_mode_credit_card_expand_icon = 2131298046;
        public static final int payments_mode_credit_card_layout = 2131298047;
        public static final int payments_mode_credit_card_month = 2131298048;
        public static final int payments_mode_credit_card_name = 2131298049;
        public static final int payments_mode_credit_card_number = 2131298050;
        public static final int payments_mode_credit_card_year = 2131298051;
        /**
         * Debit fields occupy 2131298052 through 2131298059, mirroring the credit card block above
         * field for field.
         */
        public static final int payments_mode_debit_card_cvv = 2131298052;
        public static final int payments_mode_debit_card_details = 2131298053;
        public static final int payments_mode_debit_card_expand_icon = 2131298054;
        public static final int payments_mode_debit_card_layout = 2131298055;
        public static final int payments_mode_debit_card_month = 2131298056;
        public static final int payments_mode_debit_card_name = 2131298057;
        public static final int payments_mode_debit_card_number = 2131298058;
        public static final int payments_mode_debit_card_year = 2131298059;
        /**
         * The expand-icon entry uses the stem netbank while the other three use netbanking; the
         * four values run consecutively from 2131298060 to 2131298063.
         */
        public static final int payments_mode_netbank_expand_icon = 2131298060;
        public static final int payments_mode_netbanking_details = 2131298061;
        public static final int payments_mode_netbanking_layout = 2131298062;
        public static final int payments_mode_netbanking_spinner = 2131298063;
        public static final int pin = 2131298072;
        /**
         * place_autocomplete_clear_button is also a StringResources entry, 2131756357; this view
         * id is 2131298073, and the two cannot be swapped.
         */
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

        /**
         * progressBar and progressBar2 are consecutive (2131298122 and 2131298123);
         * progress_circular then skips to 2131298126 and progress_horizontal skips again to
         * 2131298131.
         */
        public static final int progressBar = 2131298122;
        public static final int progressBar2 = 2131298123;
        public static final int progress_circular = 2131298126;
        public static final int progress_dialog = 2131298127;
        public static final int progress_dialog_layout = 2131298128;
        public static final int progress_dialog_view = 2131298129;
        public static final int progress_horizontal = 2131298131;
        /**
         * The garralin__ view ids are contiguous, 26 entries from 2131298141 through 2131298166,
         * all with the double underscore after the prefix.
         */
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
        public static final int retryButton = 2131298288;
        public static final int right = 2131298291;
        public static final int right_icon = 2131298293;
        public static final int right_side = 2131298294;
        public static final int rootlayout = 2131298314;
        /**
         * The rzp_ view ids fill the consecutive run 2131298325 to 2131298328;
         * rzp_theMainMagicView mixes case inside the name and must be written exactly so.
         */
        public static final int rzp_innerbox = 2131298325;
        public static final int rzp_outerbox = 2131298326;
        public static final int rzp_securedpayments = 2131298327;
        public static final int rzp_theMainMagicView = 2131298328;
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

        public static final int smallLabel = 2131298501;
        public static final int snackbar_action = 2131298502;
        public static final int snackbar_text = 2131298503;
        public static final int spacer = 2131298515;
        public static final int split_action_bar = 2131298525;
        /**
         * src_atop, src_in and src_over take consecutive values 2131298531 to 2131298533; the
         * names alone do not fix that order, only the literals do.
         */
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
        public static final int textSpacerNoButtons = 2131298752;
        public static final int textSpacerNoTitle = 2131298753;
        public static final int text_input_password_toggle = 2131298768;
        public static final int textinput_counter = 2131298770;
        public static final int textinput_error = 2131298771;
        public static final int time = 2131298786;

        public static final int timer_card_view = 2131298789;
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
        public static final int tv_loc_item = 2131298858;
        public static final int tv_loc_item_icon = 2131298859;
        public static final int uniform = 2131298900;
        public static final int unregisterButton = 2131298903;
        public static final int up = 2131298904;
        /**
         * The update_profile_dialog_ ids alternate field and wrapping layout for first name, last
         * name and phone, six consecutive values from 2131298906 to 2131298911;
         * updating_city_json_pb follows at 2131298912.
         */
        public static final int update_profile_dialog_fname = 2131298906;
        public static final int update_profile_dialog_fname_layout = 2131298907;
        public static final int update_profile_dialog_lname = 2131298908;
        public static final int update_profile_dialog_lname_layout = 2131298909;
        public static final int update_profile_dialog_phone = 2131298910;
        public static final int update_profile_dialog_phone_layout = 2131298911;
        public static final int updating_city_json_pb = 2131298912;

        public static final int viewFlipper = 2131298940;
        public static final int view_offset_helper = 2131298945;
        public static final int visible = 2131298953;
        public static final int webView = 2131298966;
        public static final int wide = 2131298972;
        /**
         * Holds the largest view id, 2131298976; new ids placed after it should be larger to keep
         * the ascending order.
         */
        public static final int wrap_content = 2131298976;
    }


    /**
     * Unlike the layout and id groups, string entries are in neither value nor name order: the
     * first four are 2131755433, 2131756785, 2131755443 and 2131755136. Code must not assume
     * sorted values when listing or searching this group, and a new entry can go anywhere as long
     * as its value is unique.
     */
    public static final class StringResources {
        /**
         * dialog_cancel (2131755433) and dialog_ok (2131755443) are listed together, while
         * dialog_open (2131755444), the value right after dialog_ok, is declared much further
         * down.
         */
        public static final int dialog_cancel = 2131755433;
        public static final int write_external_storage_request_title = 2131756785;
        public static final int dialog_ok = 2131755443;
        public static final int app_name = 2131755136;
        /**
         * The abc_ strings are contiguous: 29 entries from 2131755013 through 2131755041, with no
         * gap inside the run.
         */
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
        /**
         * Declared here between the abc_ run and appbar_scrolling_view_behavior even though its
         * value, 2131756413, is far above both; position in this class carries no meaning for the
         * value.
         */
        public static final int read_external_storage_request_denied = 2131756413;
        public static final int appbar_scrolling_view_behavior = 2131755138;
        public static final int bottom_sheet_behavior = 2131755199;
        public static final int character_counter_pattern = 2131755229;
        public static final int password_toggle_content_description = 2131756256;
        public static final int path_password_eye = 2131756257;
        public static final int path_password_eye_mask_strike_through = 2131756258;
        public static final int path_password_eye_mask_visible = 2131756259;
        public static final int path_password_strike_through = 2131756260;
        public static final int search_menu_title = 2131756539;
        public static final int status_bar_notification_info_overflow = 2131756629;
        /**
         * String counterpart of IdResources.auto_detect_city; the string is 2131755145 and the
         * view id is 2131296566.
         */
        public static final int auto_detect_city = 2131755145;
        public static final int cancel_button = 2131755218;
        public static final int change_location_actionbar_title = 2131755227;
        /**
         * Entries named after account ids, tokens or keys (this pair, the maps key, the api keys
         * below) hold only an int identifier, not the text they name; the text itself is not in
         * this class.
         */
        public static final int clever_tap_account_id = 2131755279;
        public static final int clever_tap_account_token = 2131755280;
        /**
         * The common_google_play_services_ run is contiguous, 15 entries from 2131755322 through
         * 2131755336, and continues without a gap into the common_ and complete_profile_ entries
         * up to 2131755343.
         */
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
        /**
         * These three payment mode labels are declared out of value order (2131756326, 2131756330,
         * 2131756332); the other payments_mode_ strings appear further down starting at
         * 2131756333.
         */
        public static final int payments_mode_choose_mode = 2131756326;
        public static final int payments_mode_credit_card = 2131756330;
        public static final int payments_mode_debit_card = 2131756332;
        public static final int dialog_open = 2131755444;
        public static final int email_phone_not_found_msg = 2131755507;
        public static final int error_enter_cash_comment = 2131755554;
        public static final int error_invalid_characters = 2131755567;
        public static final int error_invalid_email = 2131755570;
        public static final int error_invalid_name = 2131755576;
        public static final int error_invalid_name_special_char = 2131755577;
        public static final int error_invalid_phone = 2131755582;
        public static final int error_no_apps_for_upi = 2131755590;
        public static final int error_payment_failed = 2131755602;
        public static final int error_payment_status_unconfirmed = 2131755603;
        public static final int error_pg_not_found = 2131755604;
        /**
         * Each error_response_ name carries a status number, and two separate entries carry 401:
         * failed_authentication at 2131755609 and wrong_password at 2131755615. The numbers in the
         * names are part of the identifiers only; the constant values are unrelated to them.
         */
        public static final int error_response_failed_authentication_code_401 = 2131755609;
        public static final int error_response_internal_error_code_422 = 2131755610;
        public static final int error_response_internal_error_code_500 = 2131755611;
        public static final int error_response_invalid_url_code_400 = 2131755613;
        public static final int error_response_value_not_present_code_404 = 2131755614;
        public static final int error_response_wrong_password_code_401 = 2131755615;
        public static final int error_user_back_pressed = 2131755636;
        public static final int facebook_app_id = 2131755694;
        public static final int faq = 2131755698;
        public static final int fb_login_protocol_scheme = 2131755699;
        public static final int finding_location = 2131755722;
        public static final int first_name_hint = 2131755724;
        /**
         * Like the other key-named entries, this is an identifier value and not key material.
         */
        public static final int google_maps_key = 2131755750;
        public static final int google_maps_key_instructions = 2131755751;
        public static final int icon_auto_detect_location = 2131755819;
        public static final int icon_location2 = 2131755850;
        /**
         * The name is declared with the suffix nil exactly as written, and must be referenced the
         * same way.
         */
        public static final int info_exception_nest_pay_model_nil = 2131755920;
        public static final int internal_error_msg = 2131755923;
        public static final int invalid_number = 2131755929;
        public static final int last_name_hint = 2131755953;
        public static final int location_not_found_msg = 2131756012;
        public static final int location_permission_dialog_title = 2131756013;
        public static final int location_permission_error = 2131756014;
        public static final int login_to_continue = 2131756024;
        public static final int moe_inbox_name = 2131756045;
        public static final int moe_notification_center_empty = 2131756046;
        public static final int msg_no_internet = 2131756084;
        public static final int msg_payment_success = 2131756090;
        public static final int no_app_handle_file_error = 2131756108;
        public static final int no_data_available = 2131756113;
        public static final int no_external_storage_media_found_error = 2131756115;
        public static final int no_internet_connection_error = 2131756123;
        public static final int not_in_city_msg_1 = 2131756150;
        public static final int not_supported = 2131756151;
        public static final int notification_work_profile_content_description = 2131756155;
        public static final int payment_exit_confirm_message = 2131756267;
        public static final int payment_exit_confirm_message_form = 2131756268;
        public static final int payment_exit_confirm_title = 2131756269;
        public static final int payment_expired_card = 2131756270;
        public static final int payment_invalid_PIN = 2131756277;
        public static final int payment_invalid_card_msg = 2131756278;
        public static final int payment_invalid_cvv_msg = 2131756279;
        public static final int payment_invalid_name_msg = 2131756280;
        public static final int payment_merchant_name = 2131756282;
        public static final int payment_no_expiry_date = 2131756289;
        public static final int payment_pay_cash_comment_dialog_title = 2131756291;
        public static final int payment_pay_cash_comment_hint = 2131756292;
        public static final int payment_pay_cash_comment_submit = 2131756293;
        public static final int payment_pay_cash_comment_submit_error = 2131756294;
        public static final int payment_transaction_error = 2131756301;
        public static final int payment_transaction_processing = 2131756305;
        public static final int payment_validating_PIN_msg = 2131756311;
        public static final int payments_mode_hint_card_number = 2131756333;
        public static final int payments_mode_hint_cvv = 2131756334;
        public static final int payments_mode_hint_name = 2131756335;
        public static final int payments_mode_netbanking = 2131756337;
        public static final int payments_mode_pay_amount = 2131756338;
        public static final int phone_hint = 2131756353;
        /**
         * This string shares its name with IdResources.place_autocomplete_clear_button; the string
         * value is 2131756357 and the id is 2131298073.
         */
        public static final int place_autocomplete_clear_button = 2131756357;
        public static final int place_autocomplete_search_hint = 2131756358;
        public static final int processing = 2131756376;
        /**
         * The garralin_ string uses a single underscore, unlike the double-underscore garralin__
         * layouts and view ids, so the two prefixes are not interchangeable in references.
         */
        public static final int garralin_api_key = 2131756391;
        public static final int question_mark = 2131756392;
        /**
         * An int identifier only; like clever_tap_account_token and google_maps_key above, it
         * holds no key text.
         */
        public static final int razor_pay_key = 2131756410;
        public static final int screen_lbl_chat = 2131756527;
        public static final int screen_lbl_referral_and_earn = 2131756528;
        public static final int search_actionbar_title = 2131756534;
        public static final int signing_out = 2131756600;
        public static final int something_went_wrong = 2131756616;
        public static final int splash_location_request_rationale = 2131756621;
        public static final int time_out_error = 2131756681;

        /**
         * timer_hms and timer_value are consecutive (2131756682 and 2131756683); the IdResources
         * timer views use a different range entirely.
         */
        public static final int timer_hms = 2131756682;
        public static final int timer_value = 2131756683;
        public static final int transaction_failed_msg = 2131756709;
        public static final int verifying_payment = 2131756740;
        public static final int view_file_title = 2131756746;
        public static final int wishlist = 2131756782;
        /**
         * Pairs with write_external_storage_request_title at the top of this class: this one is
         * 2131756784 and the title is 2131756785, adjacent in value though declared far apart.
         */
        public static final int write_external_storage_access_request = 2131756784;
    }

}
