/*
 * Holds integer identifiers that Android code passes to resource lookups such as Context.getString
 * to fetch a string resource by id instead of by name. Each field is a public static final int
 * with a constant initializer, so it is a compile-time constant that javac copies into every class
 * that reads it; a changed value here reaches callers only once they are recompiled. No methods,
 * no mutable state and no call order are involved, because the class only carries constants. The
 * values rise strictly from the top field to the bottom one and all share the same upper hex
 * prefix 0x7f12.
 */
package com.zaldetec.juggle.datareport.appsflyer.adrevenue;

/**
 * Being final with a private constructor, the class can be neither subclassed nor instantiated, so
 * callers only read its fields statically, for example R$string.app_name.
 */
public final class R$string {
    /**
     * The abc_ fields from here down to abc_toolbar_collapse_description form one unbroken run,
     * 0x7f120004 up to 0x7f12001e, rising by exactly one per field in alphabetical order of their
     * names.
     */
    public static final int abc_action_bar_home_description = 0x7f120004;
    public static final int abc_action_bar_up_description = 0x7f120005;
    public static final int abc_action_menu_overflow_description = 0x7f120006;
    public static final int abc_action_mode_done = 0x7f120007;
    public static final int abc_activity_chooser_view_see_all = 0x7f120008;
    public static final int abc_activitychooserview_choose_application = 0x7f120009;
    public static final int abc_capital_off = 0x7f12000a;
    public static final int abc_capital_on = 0x7f12000b;
    public static final int abc_menu_alt_shortcut_label = 0x7f12000c;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f12000d;
    public static final int abc_menu_delete_shortcut_label = 0x7f12000e;
    public static final int abc_menu_enter_shortcut_label = 0x7f12000f;
    public static final int abc_menu_function_shortcut_label = 0x7f120010;
    public static final int abc_menu_meta_shortcut_label = 0x7f120011;
    public static final int abc_menu_shift_shortcut_label = 0x7f120012;
    public static final int abc_menu_space_shortcut_label = 0x7f120013;
    public static final int abc_menu_sym_shortcut_label = 0x7f120014;
    public static final int abc_prepend_shortcut_label = 0x7f120015;
    public static final int abc_search_hint = 0x7f120016;
    public static final int abc_searchview_description_clear = 0x7f120017;
    public static final int abc_searchview_description_query = 0x7f120018;
    public static final int abc_searchview_description_search = 0x7f120019;
    public static final int abc_searchview_description_submit = 0x7f12001a;
    public static final int abc_searchview_description_voice = 0x7f12001b;
    public static final int abc_shareactionprovider_share_with = 0x7f12001c;
    public static final int abc_shareactionprovider_share_with_application = 0x7f12001d;
    public static final int abc_toolbar_collapse_description = 0x7f12001e;
    /**
     * Numbering jumps here from 0x7f12001e to 0x7f120026, so the ids are not contiguous across the
     * class; code should always use the named field and never derive one id from another by adding
     * an offset.
     */
    public static final int app_name = 0x7f120026;
    public static final int appbar_scrolling_view_behavior = 0x7f120027;
    /**
     * Another jump, from 0x7f120027 to 0x7f120067, shows that the gaps vary in size and follow no
     * fixed stride.
     */
    public static final int bottom_sheet_behavior = 0x7f120067;
    public static final int character_counter_content_description = 0x7f120075;
    public static final int character_counter_overflowed_content_description = 0x7f120076;
    public static final int character_counter_pattern = 0x7f120077;
    public static final int chip_text = 0x7f120078;
    public static final int clear_text_end_icon_content_description = 0x7f120079;
    public static final int error_icon_content_description = 0x7f1200ae;
    public static final int exposed_dropdown_menu_content_description = 0x7f1200e6;
    public static final int fab_transformation_scrim_behavior = 0x7f1200e7;
    public static final int fab_transformation_sheet_behavior = 0x7f1200e8;
    public static final int hide_bottom_view_on_scroll_behavior = 0x7f1200fa;
    public static final int icon_content_description = 0x7f120109;
    public static final int item_view_role_description = 0x7f12010c;
    /**
     * These two slider fields are adjacent values, 0x7f12013a and 0x7f12013b, so any code that
     * pairs them relies only on their names, not on their order.
     */
    public static final int material_slider_range_end = 0x7f12013a;
    public static final int material_slider_range_start = 0x7f12013b;
    /**
     * The mtrl_ fields from here through mtrl_picker_toggle_to_year_selection run without gaps
     * from 0x7f12016f to 0x7f120191, which is 35 consecutive values, one per field.
     */
    public static final int mtrl_badge_numberless_content_description = 0x7f12016f;
    public static final int mtrl_chip_close_icon_content_description = 0x7f120170;
    public static final int mtrl_exceed_max_badge_number_content_description = 0x7f120171;
    public static final int mtrl_exceed_max_badge_number_suffix = 0x7f120172;
    public static final int mtrl_picker_a11y_next_month = 0x7f120173;
    public static final int mtrl_picker_a11y_prev_month = 0x7f120174;
    public static final int mtrl_picker_announce_current_selection = 0x7f120175;
    public static final int mtrl_picker_cancel = 0x7f120176;
    public static final int mtrl_picker_confirm = 0x7f120177;
    public static final int mtrl_picker_date_header_selected = 0x7f120178;
    public static final int mtrl_picker_date_header_title = 0x7f120179;
    public static final int mtrl_picker_date_header_unselected = 0x7f12017a;
    public static final int mtrl_picker_day_of_week_column_header = 0x7f12017b;
    public static final int mtrl_picker_invalid_format = 0x7f12017c;
    public static final int mtrl_picker_invalid_format_example = 0x7f12017d;
    public static final int mtrl_picker_invalid_format_use = 0x7f12017e;
    public static final int mtrl_picker_invalid_range = 0x7f12017f;
    public static final int mtrl_picker_navigate_to_year_description = 0x7f120180;
    public static final int mtrl_picker_out_of_range = 0x7f120181;
    public static final int mtrl_picker_range_header_only_end_selected = 0x7f120182;
    public static final int mtrl_picker_range_header_only_start_selected = 0x7f120183;
    public static final int mtrl_picker_range_header_selected = 0x7f120184;
    public static final int mtrl_picker_range_header_title = 0x7f120185;
    public static final int mtrl_picker_range_header_unselected = 0x7f120186;
    public static final int mtrl_picker_save = 0x7f120187;
    public static final int mtrl_picker_text_input_date_hint = 0x7f120188;
    public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f120189;
    public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f12018a;
    public static final int mtrl_picker_text_input_day_abbr = 0x7f12018b;
    public static final int mtrl_picker_text_input_month_abbr = 0x7f12018c;
    public static final int mtrl_picker_text_input_year_abbr = 0x7f12018d;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f12018e;
    public static final int mtrl_picker_toggle_to_day_selection = 0x7f12018f;
    public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f120190;
    public static final int mtrl_picker_toggle_to_year_selection = 0x7f120191;
    /**
     * From this field through path_password_strike_through the values again rise by one each,
     * 0x7f1201ac to 0x7f1201b0.
     */
    public static final int password_toggle_content_description = 0x7f1201ac;
    public static final int path_password_eye = 0x7f1201ad;
    public static final int path_password_eye_mask_strike_through = 0x7f1201ae;
    public static final int path_password_eye_mask_visible = 0x7f1201af;
    public static final int path_password_strike_through = 0x7f1201b0;
    public static final int search_menu_title = 0x7f1201bf;
    /**
     * Last and highest id in the class, 0x7f1201c4; any field added later must not reuse a value
     * already assigned above.
     */
    public static final int status_bar_notification_info_overflow = 0x7f1201c4;

    /**
     * Empty private constructor, needed only so that no instance can be created; the class has no
     * instance state for one to hold.
     */
    private R$string() {
    }
}
