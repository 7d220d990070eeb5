/*
 * Holds fixed int resource IDs in two nested holders, LayoutIds for layouts and StringIds for
 * strings. Each value is a static final int literal, so the compiler inlines it into every class
 * that reads it; editing a value here takes effect only in code recompiled against the change.
 * Nothing here checks these numbers against the packaged resources.
 */
package com.evtalor.tv.threebears.framewrok;

/**
 * Constants which map to resources held in the library's resources file.
 */
public final class ResourceIds {
    /**
     * Every layout ID here shares the upper half 0x7f0b, and every string ID in StringIds shares
     * 0x7f0c, so no layout constant equals a string constant. Both are plain int, though, so the
     * compiler still accepts a layout ID where a string ID is wanted; the holder class name is the
     * only guard.
     */
    public static final class LayoutIds {
        /**
         * The abc_ entries run in alphabetical order with values rising by one from 0x7f0b0000 to
         * 0x7f0b001a, 27 in all.
         */
        public static final int abc_action_bar_title_item = 0x7f0b0000;
        public static final int abc_action_bar_up_container = 0x7f0b0001;
        public static final int abc_action_menu_item_layout = 0x7f0b0002;
        public static final int abc_action_menu_layout = 0x7f0b0003;
        public static final int abc_action_mode_bar = 0x7f0b0004;
        public static final int abc_action_mode_close_item_material = 0x7f0b0005;
        public static final int abc_activity_chooser_view = 0x7f0b0006;
        public static final int abc_activity_chooser_view_list_item = 0x7f0b0007;
        public static final int abc_alert_dialog_button_bar_material = 0x7f0b0008;
        public static final int abc_alert_dialog_material = 0x7f0b0009;
        public static final int abc_alert_dialog_title_material = 0x7f0b000a;
        public static final int abc_dialog_title_material = 0x7f0b000b;
        public static final int abc_expanded_menu_layout = 0x7f0b000c;
        public static final int abc_list_menu_item_checkbox = 0x7f0b000d;
        public static final int abc_list_menu_item_icon = 0x7f0b000e;
        public static final int abc_list_menu_item_layout = 0x7f0b000f;
        public static final int abc_list_menu_item_radio = 0x7f0b0010;
        public static final int abc_popup_menu_header_item_layout = 0x7f0b0011;
        public static final int abc_popup_menu_item_layout = 0x7f0b0012;
        public static final int abc_screen_content_include = 0x7f0b0013;
        public static final int abc_screen_simple = 0x7f0b0014;
        public static final int abc_screen_simple_overlay_action_mode = 0x7f0b0015;
        public static final int abc_screen_toolbar = 0x7f0b0016;
        public static final int abc_search_dropdown_item_icons_2line = 0x7f0b0017;
        public static final int abc_search_view = 0x7f0b0018;
        public static final int abc_select_dialog_material = 0x7f0b0019;
        public static final int abc_tooltip = 0x7f0b001a;
        /**
         * A gap follows: the design_ entries restart at 0x7f0b002b and rise by one through
         * 0x7f0b0038, so no ID here can be found by adding an offset to the previous block's last
         * value.
         */
        public static final int design_bottom_navigation_item = 0x7f0b002b;
        public static final int design_bottom_sheet_dialog = 0x7f0b002c;
        public static final int design_layout_snackbar = 0x7f0b002d;
        public static final int design_layout_snackbar_include = 0x7f0b002e;
        public static final int design_layout_tab_icon = 0x7f0b002f;
        public static final int design_layout_tab_text = 0x7f0b0030;
        public static final int design_menu_item_action_area = 0x7f0b0031;
        public static final int design_navigation_item = 0x7f0b0032;
        public static final int design_navigation_item_header = 0x7f0b0033;
        public static final int design_navigation_item_separator = 0x7f0b0034;
        public static final int design_navigation_item_subheader = 0x7f0b0035;
        public static final int design_navigation_menu = 0x7f0b0036;
        public static final int design_navigation_menu_item = 0x7f0b0037;
        public static final int design_text_input_password_icon = 0x7f0b0038;
        /**
         * The notification_ entries run from 0x7f0b0064 to 0x7f0b0072 without gaps, again in name
         * order.
         */
        public static final int notification_action = 0x7f0b0064;
        public static final int notification_action_tombstone = 0x7f0b0065;
        public static final int notification_media_action = 0x7f0b0066;
        public static final int notification_media_cancel_action = 0x7f0b0067;
        public static final int notification_template_big_media = 0x7f0b0068;
        public static final int notification_template_big_media_custom = 0x7f0b0069;
        public static final int notification_template_big_media_narrow = 0x7f0b006a;
        public static final int notification_template_big_media_narrow_custom = 0x7f0b006b;
        public static final int notification_template_custom_big = 0x7f0b006c;
        public static final int notification_template_icon_group = 0x7f0b006d;
        public static final int notification_template_lines_media = 0x7f0b006e;
        public static final int notification_template_media = 0x7f0b006f;
        public static final int notification_template_media_custom = 0x7f0b0070;
        public static final int notification_template_part_chronometer = 0x7f0b0071;
        public static final int notification_template_part_time = 0x7f0b0072;
        /**
         * The last entries are sparse: 0x7f0b007d to 0x7f0b007f are consecutive, then 0x7f0b0083
         * and 0x7f0b0086 stand alone, so each value must be copied as is rather than counted from
         * its neighbour.
         */
        public static final int select_dialog_item_material = 0x7f0b007d;
        public static final int select_dialog_multichoice_material = 0x7f0b007e;
        public static final int select_dialog_singlechoice_material = 0x7f0b007f;
        public static final int support_simple_spinner_dropdown_item = 0x7f0b0083;
        public static final int transient_notification = 0x7f0b0086;
    }

    /**
     * String IDs fall between 0x7f0c0002 and 0x7f0c0064 and ascend down the list, with gaps
     * between groups. A lookup such as Context.getString needs the ID to exist in the packaged
     * resources, or it throws at run time.
     */
    public static final class StringIds {

        /**
         * The abc_ strings rise by one from 0x7f0c0002 to 0x7f0c001e, 29 values in name order.
         */
        public static final int abc_action_bar_home_description = 0x7f0c0002;
        public static final int abc_action_bar_up_description = 0x7f0c0003;
        public static final int abc_action_menu_overflow_description = 0x7f0c0004;
        public static final int abc_action_mode_done = 0x7f0c0005;
        public static final int abc_activity_chooser_view_see_all = 0x7f0c0006;
        public static final int abc_activitychooserview_choose_application = 0x7f0c0007;
        public static final int abc_capital_off = 0x7f0c0008;
        public static final int abc_capital_on = 0x7f0c0009;
        /**
         * Twelve font family names, body_1 through title, take the consecutive values 0x7f0c000a
         * to 0x7f0c0015 in the middle of that run.
         */
        public static final int abc_font_family_body_1_material = 0x7f0c000a;
        public static final int abc_font_family_body_2_material = 0x7f0c000b;
        public static final int abc_font_family_button_material = 0x7f0c000c;
        public static final int abc_font_family_caption_material = 0x7f0c000d;
        public static final int abc_font_family_display_1_material = 0x7f0c000e;
        public static final int abc_font_family_display_2_material = 0x7f0c000f;
        public static final int abc_font_family_display_3_material = 0x7f0c0010;
        public static final int abc_font_family_display_4_material = 0x7f0c0011;
        public static final int abc_font_family_headline_material = 0x7f0c0012;
        public static final int abc_font_family_menu_material = 0x7f0c0013;
        public static final int abc_font_family_subhead_material = 0x7f0c0014;
        public static final int abc_font_family_title_material = 0x7f0c0015;
        /**
         * The search view strings, 0x7f0c0016 to 0x7f0c001b, sit together: the hint first, then
         * five descriptions.
         */
        public static final int abc_search_hint = 0x7f0c0016;
        public static final int abc_searchview_description_clear = 0x7f0c0017;
        public static final int abc_searchview_description_query = 0x7f0c0018;
        public static final int abc_searchview_description_search = 0x7f0c0019;
        public static final int abc_searchview_description_submit = 0x7f0c001a;
        public static final int abc_searchview_description_voice = 0x7f0c001b;
        public static final int abc_shareactionprovider_share_with = 0x7f0c001c;
        public static final int abc_shareactionprovider_share_with_application = 0x7f0c001d;
        public static final int abc_toolbar_collapse_description = 0x7f0c001e;
        /**
         * Values skip ahead here: 0x7f0c0024, 0x7f0c0026 and 0x7f0c0027 leave 0x7f0c001f to
         * 0x7f0c0023 and 0x7f0c0025 unused in this class.
         */
        public static final int appbar_scrolling_view_behavior = 0x7f0c0024;
        public static final int bottom_sheet_behavior = 0x7f0c0026;
        public static final int character_counter_pattern = 0x7f0c0027;

    /* Common framework errors */

        public static final int framework_data_error = 0x7f0c0035;
        /**
         * The framework_ block, from framework_data_error at 0x7f0c0035 through
         * framework_url_error at 0x7f0c003e, is ten consecutive values, and it also includes
         * framework_http_msg_success.
         */
        public static final int framework_file_url_error = 0x7f0c0036;
        public static final int framework_http_msg_success = 0x7f0c0037;
        public static final int framework_network_error = 0x7f0c0038;
        public static final int framework_no_network = 0x7f0c0039;
        public static final int framework_sd_size = 0x7f0c003a;
        public static final int framework_server_error = 0x7f0c003b;
        public static final int framework_time_out = 0x7f0c003c;
        public static final int framework_unknon_error = 0x7f0c003d;
        public static final int framework_url_error = 0x7f0c003e;

        /**
         * The password toggle and eye path strings run from 0x7f0c0050 to 0x7f0c0054 and are read
         * by int like the other strings.
         */
        public static final int password_toggle_content_description = 0x7f0c0050;
        public static final int path_password_eye = 0x7f0c0051;
        public static final int path_password_eye_mask_strike_through = 0x7f0c0052;
        public static final int path_password_eye_mask_visible = 0x7f0c0053;
        public static final int path_password_strike_through = 0x7f0c0054;
        /**
         * The last two IDs, 0x7f0c0060 and 0x7f0c0064, are isolated values, so a string added
         * between them needs its real ID rather than the next free number.
         */
        public static final int search_menu_title = 0x7f0c0060;
        public static final int status_bar_notification_info_overflow = 0x7f0c0064;
    }
}
