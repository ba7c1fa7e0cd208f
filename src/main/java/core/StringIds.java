/*
 * Maps names to fixed int identifiers, read elsewhere as StringIds.<name>. The class has no
 * methods, only constants and one static initializer. Most constants get their value in their own
 * declaration, which makes them compile-time constants that the compiler copies into every class
 * that reads them. Five are blank finals set in the static block, so readers fetch them from this
 * class at run time, once it has been initialized. All values are positive and below
 * Integer.MAX_VALUE, and no two names share a value.
 */
package core;

public final class StringIds {
    /**
     * The abc_ names form an unbroken run from 2131755260 to 2131755286, each one more than the
     * line above it. That gives 2131755286 - 2131755260 + 1 = 27 names, which matches the 27
     * declarations in this group.
     */
    public static final int abc_action_bar_home_description = 2131755260;
    public static final int abc_action_bar_up_description = 2131755261;
    public static final int abc_action_menu_overflow_description = 2131755262;
    public static final int abc_action_mode_done = 2131755263;
    public static final int abc_activity_chooser_view_see_all = 2131755264;
    public static final int abc_activitychooserview_choose_application = 2131755265;
    public static final int abc_capital_off = 2131755266;
    public static final int abc_capital_on = 2131755267;
    public static final int abc_menu_alt_shortcut_label = 2131755268;
    public static final int abc_menu_ctrl_shortcut_label = 2131755269;
    public static final int abc_menu_delete_shortcut_label = 2131755270;
    public static final int abc_menu_enter_shortcut_label = 2131755271;
    public static final int abc_menu_function_shortcut_label = 2131755272;
    public static final int abc_menu_meta_shortcut_label = 2131755273;
    public static final int abc_menu_shift_shortcut_label = 2131755274;
    public static final int abc_menu_space_shortcut_label = 2131755275;
    public static final int abc_menu_sym_shortcut_label = 2131755276;
    public static final int abc_prepend_shortcut_label = 2131755277;
    public static final int abc_search_hint = 2131755278;
    public static final int abc_searchview_description_clear = 2131755279;
    public static final int abc_searchview_description_query = 2131755280;
    public static final int abc_searchview_description_search = 2131755281;
    public static final int abc_searchview_description_submit = 2131755282;
    public static final int abc_searchview_description_voice = 2131755283;
    public static final int abc_shareactionprovider_share_with = 2131755284;
    public static final int abc_shareactionprovider_share_with_application = 2131755285;
    public static final int abc_toolbar_collapse_description = 2131755286;
    /**
     * Values jump between groups, for example from 2131755286 to 2131755323 here. An id can be
     * derived from its neighbour by adding one only inside a run, never across a gap.
     */
    public static final int androidx_startup = 2131755323;
    public static final int app_name = 2131755332;
    /**
     * A blank final: it has no initializer here and gets its only assignment in the static block
     * below. Java requires exactly one assignment before class initialization ends, so deleting
     * that assignment, or adding a second one, stops the class from compiling. Its value,
     * 2131755334, lies between app_name and appbar_scrolling_view_behavior, which keeps the
     * ascending order.
     */
    public static final int app_name_str;
    public static final int appbar_scrolling_view_behavior = 2131755340;
    /**
     * The basepopup_ names form an unbroken run of ten values, 2131755345 through 2131755354, in
     * declaration order.
     */
    public static final int basepopup_error_decorview = 2131755345;
    public static final int basepopup_error_destroyed = 2131755346;
    public static final int basepopup_error_non_act_context = 2131755347;
    public static final int basepopup_error_thread = 2131755348;
    public static final int basepopup_has_been_shown = 2131755349;
    public static final int basepopup_host = 2131755350;
    public static final int basepopup_host_destroyed = 2131755351;
    public static final int basepopup_shown_successful = 2131755352;
    public static final int basepopup_window_not_prepare = 2131755353;
    public static final int basepopup_window_prepared = 2131755354;
    public static final int bottom_sheet_behavior = 2131755356;
    public static final int bottomsheet_action_expand_halfway = 2131755357;
    /**
     * The three character_counter_ names take 2131755372, 2131755373 and 2131755374, one after
     * another.
     */
    public static final int character_counter_content_description = 2131755372;
    public static final int character_counter_overflowed_content_description = 2131755373;
    public static final int character_counter_pattern = 2131755374;
    public static final int chip_text = 2131755382;
    public static final int clear_text_end_icon_content_description = 2131755383;
    /**
     * From here through common_signin_button_text_long the values run without a gap from
     * 2131755388 to 2131755405. That is 18 names, each one more than the one before.
     */
    public static final int common_google_play_services_enable_button = 2131755388;
    public static final int common_google_play_services_enable_text = 2131755389;
    public static final int common_google_play_services_enable_title = 2131755390;
    public static final int common_google_play_services_install_button = 2131755391;
    public static final int common_google_play_services_install_text = 2131755392;
    public static final int common_google_play_services_install_title = 2131755393;
    public static final int common_google_play_services_notification_channel_name = 2131755394;
    public static final int common_google_play_services_notification_ticker = 2131755395;
    public static final int common_google_play_services_unknown_issue = 2131755396;
    public static final int common_google_play_services_unsupported_text = 2131755397;
    public static final int common_google_play_services_update_button = 2131755398;
    public static final int common_google_play_services_update_text = 2131755399;
    public static final int common_google_play_services_update_title = 2131755400;
    public static final int common_google_play_services_updating_text = 2131755401;
    public static final int common_google_play_services_wear_update_text = 2131755402;
    public static final int common_open_on_phone = 2131755403;
    public static final int common_signin_button_text = 2131755404;
    public static final int common_signin_button_text_long = 2131755405;
    public static final int copy_toast_msg = 2131755420;
    /**
     * Four more blank finals, set together in the static block to 2131755447 through 2131755450 in
     * the order declared here. They are not constant expressions, so they cannot serve as case
     * labels in a switch, unlike the fields that have initializers.
     */
    public static final int dialog_switch_btn_connected;
    public static final int dialog_switch_btn_stopped;
    public static final int dialog_switch_msg_connected;
    public static final int dialog_switch_msg_stopped;
    /**
     * Values keep rising after the block-assigned group: 2131755471 comes after the last of those,
     * 2131755450.
     */
    public static final int error_icon_content_description = 2131755471;
    public static final int exposed_dropdown_menu_content_description = 2131755473;
    public static final int fab_transformation_scrim_behavior = 2131755474;
    public static final int fab_transformation_sheet_behavior = 2131755475;
    public static final int fallback_menu_item_copy_link = 2131755478;
    public static final int fallback_menu_item_open_in_browser = 2131755479;
    public static final int fallback_menu_item_share_link = 2131755480;
    public static final int hide_bottom_view_on_scroll_behavior = 2131755496;
    public static final int icon_content_description = 2131755518;
    public static final int item_view_role_description = 2131755554;
    /**
     * The m3_ names run without a gap from 2131755561 to 2131755575, which is 15 values.
     */
    public static final int m3_ref_typeface_brand_medium = 2131755561;
    public static final int m3_ref_typeface_brand_regular = 2131755562;
    public static final int m3_ref_typeface_plain_medium = 2131755563;
    public static final int m3_ref_typeface_plain_regular = 2131755564;
    public static final int m3_sys_motion_easing_emphasized = 2131755565;
    public static final int m3_sys_motion_easing_emphasized_accelerate = 2131755566;
    public static final int m3_sys_motion_easing_emphasized_decelerate = 2131755567;
    public static final int m3_sys_motion_easing_emphasized_path_data = 2131755568;
    public static final int m3_sys_motion_easing_legacy = 2131755569;
    public static final int m3_sys_motion_easing_legacy_accelerate = 2131755570;
    public static final int m3_sys_motion_easing_legacy_decelerate = 2131755571;
    public static final int m3_sys_motion_easing_linear = 2131755572;
    public static final int m3_sys_motion_easing_standard = 2131755573;
    public static final int m3_sys_motion_easing_standard_accelerate = 2131755574;
    public static final int m3_sys_motion_easing_standard_decelerate = 2131755575;
    /**
     * The material_ names run without a gap from 2131755583 to 2131755602, which is 20 values.
     */
    public static final int material_clock_display_divider = 2131755583;
    public static final int material_clock_toggle_content_description = 2131755584;
    public static final int material_hour_selection = 2131755585;
    public static final int material_hour_suffix = 2131755586;
    public static final int material_minute_selection = 2131755587;
    public static final int material_minute_suffix = 2131755588;
    public static final int material_motion_easing_accelerated = 2131755589;
    public static final int material_motion_easing_decelerated = 2131755590;
    public static final int material_motion_easing_emphasized = 2131755591;
    public static final int material_motion_easing_linear = 2131755592;
    public static final int material_motion_easing_standard = 2131755593;
    public static final int material_slider_range_end = 2131755594;
    public static final int material_slider_range_start = 2131755595;
    public static final int material_timepicker_am = 2131755596;
    public static final int material_timepicker_clock_mode_description = 2131755597;
    public static final int material_timepicker_hour = 2131755598;
    public static final int material_timepicker_minute = 2131755599;
    public static final int material_timepicker_pm = 2131755600;
    public static final int material_timepicker_select_time = 2131755601;
    public static final int material_timepicker_text_input_mode_description = 2131755602;
    /**
     * s1 to s7 hold 2131755768 through 2131755774. These are higher than the mtrl_ values declared
     * after them, which start at 2131755609, so declaration order is not value order from here on.
     * Nothing in this class relies on that order.
     */
    public static final int s1 = 2131755768;
    public static final int s2 = 2131755769;
    public static final int s3 = 2131755770;
    public static final int s4 = 2131755771;
    public static final int s5 = 2131755772;
    public static final int s6 = 2131755773;
    public static final int s7 = 2131755774;
    /**
     * The mtrl_ names run without a gap from 2131755609 to 2131755644. That gives 2131755644 -
     * 2131755609 + 1 = 36 values, matching the 36 declarations.
     */
    public static final int mtrl_badge_numberless_content_description = 2131755609;
    public static final int mtrl_chip_close_icon_content_description = 2131755610;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131755611;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131755612;
    public static final int mtrl_picker_a11y_next_month = 2131755613;
    public static final int mtrl_picker_a11y_prev_month = 2131755614;
    public static final int mtrl_picker_announce_current_selection = 2131755615;
    public static final int mtrl_picker_cancel = 2131755616;
    public static final int mtrl_picker_confirm = 2131755617;
    public static final int mtrl_picker_date_header_selected = 2131755618;
    public static final int mtrl_picker_date_header_title = 2131755619;
    public static final int mtrl_picker_date_header_unselected = 2131755620;
    public static final int mtrl_picker_day_of_week_column_header = 2131755621;
    public static final int mtrl_picker_invalid_format = 2131755622;
    public static final int mtrl_picker_invalid_format_example = 2131755623;
    public static final int mtrl_picker_invalid_format_use = 2131755624;
    public static final int mtrl_picker_invalid_range = 2131755625;
    public static final int mtrl_picker_navigate_to_year_description = 2131755626;
    public static final int mtrl_picker_out_of_range = 2131755627;
    public static final int mtrl_picker_range_header_only_end_selected = 2131755628;
    public static final int mtrl_picker_range_header_only_start_selected = 2131755629;
    public static final int mtrl_picker_range_header_selected = 2131755630;
    public static final int mtrl_picker_range_header_title = 2131755631;
    public static final int mtrl_picker_range_header_unselected = 2131755632;
    public static final int mtrl_picker_save = 2131755633;
    public static final int mtrl_picker_text_input_date_hint = 2131755634;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131755635;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131755636;
    public static final int mtrl_picker_text_input_day_abbr = 2131755637;
    public static final int mtrl_picker_text_input_month_abbr = 2131755638;
    public static final int mtrl_picker_text_input_year_abbr = 2131755639;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131755640;
    public static final int mtrl_picker_toggle_to_day_selection = 2131755641;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131755642;
    public static final int mtrl_picker_toggle_to_year_selection = 2131755643;
    public static final int mtrl_timepicker_confirm = 2131755644;
    /**
     * The three native_ names take 2131755646 through 2131755648. This leaves 2131755645 unused in
     * this class.
     */
    public static final int native_body = 2131755646;
    public static final int native_headline = 2131755647;
    public static final int native_media_view = 2131755648;
    /**
     * The notifications_permission_ names take 2131755666 through 2131755668, one after another.
     */
    public static final int notifications_permission_confirm = 2131755666;
    public static final int notifications_permission_decline = 2131755667;
    public static final int notifications_permission_title = 2131755668;
    /**
     * The offline_ names form an unbroken run of eight values, 2131755674 through 2131755681.
     */
    public static final int offline_dialog_image_description = 2131755674;
    public static final int offline_dialog_text = 2131755675;
    public static final int offline_notification_title = 2131755676;
    public static final int offline_notification_title_with_advertiser = 2131755677;
    public static final int offline_opt_in_confirm = 2131755678;
    public static final int offline_opt_in_decline = 2131755679;
    public static final int offline_opt_in_message = 2131755680;
    public static final int offline_opt_in_title = 2131755681;
    /**
     * From here through path_password_strike_through the values run from 2131755684 to 2131755688
     * without a gap.
     */
    public static final int password_toggle_content_description = 2131755684;
    public static final int path_password_eye = 2131755685;
    public static final int path_password_eye_mask_strike_through = 2131755686;
    public static final int path_password_eye_mask_visible = 2131755687;
    public static final int path_password_strike_through = 2131755688;
    /**
     * Ascending order picks up again after the s block: 2131755776 sits two above s7's 2131755774.
     */
    public static final int search_menu_title = 2131755776;
    public static final int status_bar_notification_info_overflow = 2131755843;
    public static final int toast_loading = 2131755856;
    /**
     * This is the highest value in the class, 2131755930. It is still below Integer.MAX_VALUE,
     * 2147483647, so every constant here fits in an int without overflow.
     */
    public static final int watermark_label_prefix = 2131755930;

    static {
        // Runs once, when the class is initialized, and gives each of the five blank finals its
        // only value. Code that reads these names gets them from the initialized class rather than
        // as values copied in at compile time. Changing a number here therefore takes effect
        // without recompiling the classes that read it, which is not true of the constants
        // declared with initializers.
        app_name_str = 2131755334;
        dialog_switch_btn_connected = 2131755447;
        dialog_switch_btn_stopped = 2131755448;
        dialog_switch_msg_connected = 2131755449;
        dialog_switch_msg_stopped = 2131755450;
    }
}
