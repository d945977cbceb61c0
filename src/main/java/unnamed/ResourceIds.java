package unnamed;

/**
 * Numeric IDs of resources packaged with the app, grouped by resource type. Each value must equal
 * the ID the packaged resource table gives that name. A stale value makes lookups throw
 * Resources.NotFoundException or quietly return another resource of the same type. Every field is
 * a compile-time constant, so its value is inlined into the classes that use it, and those classes
 * must be rebuilt after any change here.
 */
public final class ResourceIds {

    /**
     * String IDs, all with type byte 0x06 in the 0xPPTTEEEE layout (package 0x7f, type, entry).
     * Entries are listed by name, not by value, so the numbering jumps about, for example
     * 0x7f0600c3 coming right after 0x7f06002f. Read them with getString or getText. Passing one
     * where a drawable or layout ID is expected fails.
     */
    public static final class Strings {

        public static final int album_summary = 0x7f060012;
        public static final int bottom = 0x7f060015;
        public static final int center = 0x7f060017;
        public static final int cfg_more_apps_dismiss_ver = 0x7f0600fb;
        public static final int cfg_more_apps_never_show_again = 0x7f0600fc;
        public static final int cfg_more_apps_seq = 0x7f0600fd;
        public static final int cfg_more_apps_seq_ver = 0x7f0600fe;
        /**
         * Shares its name with Ids.close but has a different type and value. Always qualify it
         * with the nested class so the right one is picked.
         */
        public static final int close = 0x7f060019;
        public static final int connection_error = 0x7f06001b;
        public static final int connection_error_try_again = 0x7f06001c;
        public static final int current_wallpaper = 0x7f06001d;
        public static final int current_wallpaper_summary = 0x7f06001e;
        public static final int downloading = 0x7f060024;
        public static final int gallery = 0x7f060029;
        public static final int gallery_summary = 0x7f06002a;
        public static final int ggv_loading = 0x7f06002d;
        public static final int horizontal = 0x7f06002f;
        /**
         * hours_suffix, minutes_suffix and seconds_suffix sit at entries 0xc3, 0xc4 and 0xdb. No
         * arithmetic on one of these IDs yields another.
         */
        public static final int hours_suffix = 0x7f0600c3;
        public static final int left = 0x7f060035;
        public static final int lib_log_appcrash_email_chooser_title = 0x7f060036;
        public static final int lib_log_appcrash_text_wtf = 0x7f060037;
        public static final int lib_log_crashdialog_button_close = 0x7f060038;
        public static final int lib_log_crashdialog_button_send_report = 0x7f060039;
        public static final int lib_log_crashdialog_button_view_report = 0x7f06003a;
        public static final int lib_log_crashdialog_collecting_message = 0x7f06003b;
        public static final int lib_log_crashdialog_description_hint = 0x7f06003c;
        public static final int lib_log_crashdialog_description_missing = 0x7f06003d;
        public static final int lib_log_crashdialog_message_appcrash = 0x7f06003e;
        public static final int lib_log_crashdialog_message_appcrash_non_fatal = 0x7f06003f;
        public static final int lib_log_crashdialog_title_appcrash = 0x7f060040;
        public static final int lib_log_crashdialog_title_appcrash_non_fatal = 0x7f060041;
        public static final int lib_log_notify_content_message = 0x7f060042;
        public static final int lib_log_notify_ticker_message = 0x7f060043;
        public static final int minutes_suffix = 0x7f0600c4;
        public static final int more_apps_descr_wp_bear = 0x7f0600c5;
        public static final int more_apps_descr_wp_bear_full = 0x7f0600c6;
        public static final int more_apps_descr_wp_fx_color = 0x7f0600c7;
        public static final int more_apps_descr_wp_fx_color_full = 0x7f0600c8;
        public static final int more_apps_descr_wp_fx_panorama = 0x7f0600c9;
        public static final int more_apps_descr_wp_fx_slideshow = 0x7f0600ca;
        public static final int more_apps_descr_wp_fx_sphere = 0x7f0600cb;
        public static final int more_apps_descr_wp_mct = 0x7f0600cc;
        public static final int more_apps_descr_wp_metaballs = 0x7f0600cd;
        public static final int more_apps_descr_wp_winter = 0x7f0600ce;
        public static final int more_apps_descr_wp_winter_full = 0x7f0600cf;
        public static final int more_apps_names_market = 0x7f06004e;
        public static final int more_apps_names_market_button = 0x7f06004f;
        public static final int more_apps_names_wp_bear = 0x7f0600d0;
        public static final int more_apps_names_wp_bear_full = 0x7f0600d1;
        public static final int more_apps_names_wp_fx_color = 0x7f0600d2;
        public static final int more_apps_names_wp_fx_color_full = 0x7f0600d3;
        public static final int more_apps_names_wp_fx_panorama = 0x7f0600d4;
        public static final int more_apps_names_wp_fx_slideshow = 0x7f0600d5;
        public static final int more_apps_names_wp_fx_sphere = 0x7f0600d6;
        public static final int more_apps_names_wp_mct = 0x7f0600d7;
        public static final int more_apps_names_wp_metaballs = 0x7f0600d8;
        public static final int more_apps_names_wp_winter = 0x7f0600d9;
        public static final int more_apps_names_wp_winter_full = 0x7f0600da;
        public static final int more_apps_title = 0x7f060050;
        public static final int never_show_again = 0x7f060052;
        public static final int no_albums_found = 0x7f060054;
        public static final int no_sd_card = 0x7f06011a;
        public static final int no_thanks = 0x7f060055;
        public static final int rate_app = 0x7f06009c;
        public static final int right = 0x7f06009e;
        public static final int seconds_suffix = 0x7f0600db;
        public static final int select_album_title = 0x7f0600a3;
        public static final int select_folder_title = 0x7f0600a5;
        public static final int slideshow = 0x7f0600a9;
        public static final int slideshow_summary = 0x7f0600aa;
        public static final int tab_custom = 0x7f0600ab;
        public static final int tab_download = 0x7f0600ac;
        public static final int tab_embedded = 0x7f0600ad;
        public static final int tab_my_images = 0x7f0600ae;
        public static final int tab_recent = 0x7f0600af;
        public static final int tab_swatches = 0x7f0600b0;
        /**
         * Shares its name with Ids.tap_to_select. Here it is a string ID, type byte 0x06, while
         * that one is a view ID, type byte 0x0c.
         */
        public static final int tap_to_select = 0x7f0600b2;
        public static final int top = 0x7f0600b9;
        public static final int vertical = 0x7f0600c0;
    }

    /**
     * Drawable IDs, type byte 0x02. Use them with getDrawable or as image sources, never as string
     * or layout IDs.
     */
    public static final class Drawables {

        public static final int bg_color_picker_preference = 0x7f020002;
        public static final int bg_color_picker_preference_fill = 0x7f020003;
        public static final int bg_color_picker_preference_full = 0x7f020004;
        public static final int bg_dim = 0x7f020005;
        public static final int bg_none = 0x7f020006;
        public static final int border_pressed = 0x7f020007;
        public static final int border_selected = 0x7f020008;
        public static final int color_hue = 0x7f020013;
        public static final int color_seekselector = 0x7f020014;
        public static final int color_seekselector_flip = 0x7f020015;
        public static final int color_selector = 0x7f020016;
        public static final int ic_file = 0x7f020032;
        public static final int ic_folder = 0x7f020033;
        public static final int ic_folder_open = 0x7f020034;
        public static final int ic_gravity_board = 0x7f020035;
        public static final int ic_gravity_board_horizontal = 0x7f020036;
        public static final int ic_gravity_board_vertical = 0x7f020037;
        public static final int ic_gravity_thumb = 0x7f020038;
        public static final int ic_menu_selectall_holo_dark = 0x7f02003d;
        public static final int mark_tick = 0x7f02004a;
        public static final int mark_tick_off_normal = 0x7f02004b;
        public static final int mark_tick_off_pressed = 0x7f02004c;
        public static final int mark_tick_on_normal = 0x7f02004d;
        public static final int mark_tick_on_pressed = 0x7f02004e;
        public static final int mark_tick_simple = 0x7f02004f;
        public static final int more_apps_market = 0x7f020050;
    }

    /**
     * Layout IDs, type byte 0x03, meant for inflation. The views inside a layout are found through
     * the separate Ids values.
     */
    public static final class Layouts {

        public static final int directory_selection_dialog = 0x7f030003;
        public static final int file_list_item = 0x7f030004;
        public static final int gallery_album_list_item = 0x7f030005;
        public static final int gallery_album_selection_dialog = 0x7f030006;
        public static final int more_apps_activity = 0x7f03000b;
        public static final int more_apps_list_item = 0x7f03000c;
        public static final int more_apps_list_item_virtual = 0x7f03000d;
        public static final int preference_action_widget = 0x7f03000e;
        public static final int preference_checkbox_action = 0x7f03000f;
        public static final int preference_checkbox_action_widget = 0x7f030010;
        public static final int preference_color_multi_choice_dialog = 0x7f030011;
        public static final int preference_color_multi_choice_grid_item = 0x7f030012;
        public static final int preference_color_multi_choice_widget = 0x7f030013;
        public static final int preference_color_picker_dialog = 0x7f030014;
        public static final int preference_color_picker_swatches = 0x7f030015;
        public static final int preference_color_picker_swatches_dialog = 0x7f030016;
        public static final int preference_color_picker_widget = 0x7f030017;
        public static final int preference_color_single_choice_grid_item = 0x7f030018;
        public static final int preference_gravity_board = 0x7f03001a;
        public static final int preference_gravity_dialog = 0x7f03001b;
        public static final int preference_gravity_widget = 0x7f03001c;
    }

    /**
     * View IDs, type byte 0x0c, looked up with findViewById. That call returns null when the
     * searched view tree does not contain the ID, so callers must check the result.
     */
    public static final class Ids {

        public static final int action_button = 0x7f0c002b;
        public static final int action_button_iv = 0x7f0c002c;
        public static final int action_widget = 0x7f0c002a;
        public static final int app_descr = 0x7f0c0029;
        public static final int app_icon = 0x7f0c0026;
        public static final int app_name = 0x7f0c0027;
        public static final int check = 0x7f0c0033;
        public static final int checkbox = 0x7f0c001a;
        public static final int checkbox_action_button = 0x7f0c0030;
        public static final int checkbox_action_container = 0x7f0c002f;
        public static final int checkbox_action_pref = 0x7f0c002e;
        public static final int checkbox_container = 0x7f0c0019;
        public static final int close = 0x7f0c001b;
        public static final int color = 0x7f0c0032;
        public static final int color_container = 0x7f0c0037;
        public static final int color_hex = 0x7f0c003b;
        public static final int color_hsv_alpha = 0x7f0c0038;
        public static final int color_hsv_hue = 0x7f0c003a;
        public static final int color_hsv_value = 0x7f0c0039;
        public static final int color_value = 0x7f0c003d;
        public static final int color_value_multi = 0x7f0c0036;
        public static final int current_dir = 0x7f0c0015;
        public static final int dev_name = 0x7f0c0028;
        public static final int file_list = 0x7f0c0016;
        public static final int gravity_board = 0x7f0c0048;
        public static final int grid = 0x7f0c0031;
        public static final int header = 0x7f0c001e;
        public static final int library_gravity_dialog_btn_horz_center = 0x7f0c0046;
        public static final int library_gravity_dialog_btn_horz_left = 0x7f0c0045;
        public static final int library_gravity_dialog_btn_horz_right = 0x7f0c0047;
        public static final int library_gravity_dialog_btn_vert_bottom = 0x7f0c0043;
        public static final int library_gravity_dialog_btn_vert_center = 0x7f0c0042;
        public static final int library_gravity_dialog_btn_vert_top = 0x7f0c0041;
        public static final int library_gravity_dialog_horz_group = 0x7f0c0044;
        public static final int library_gravity_dialog_vert_group = 0x7f0c0040;
        public static final int library_widget_gravity_board = 0x7f0c0049;
        public static final int library_widget_gravity_board_disabler = 0x7f0c004a;
        public static final int pager = 0x7f0c003e;
        public static final int preview = 0x7f0c0018;
        public static final int progress = 0x7f0c002d;
        public static final int summary = 0x7f0c0017;
        public static final int tap_to_select = 0x7f0c003c;
        public static final int title = 0x7f0c0014;
        public static final int widget_frame_inner = 0x7f0c0035;
        public static final int widget_frame_outer = 0x7f0c0034;
    }

    /**
     * Integer resource, type byte 0x0d. Read it with getInteger, not with a string getter.
     */
    public static final class Integers {

        public static final int more_apps_version = 0x7f0d0015;
    }

    /**
     * Array IDs, type byte 0x07. Read each one with the Resources getter that matches the element
     * kind declared for that array.
     */
    public static final class Arrays {

        public static final int more_apps_hide_packages = 0x7f070009;
        public static final int more_apps_list = 0x7f07000a;
        /**
         * A separate resource from Strings.cfg_more_apps_seq despite the similar name. The type
         * differs, and so does the value.
         */
        public static final int more_apps_seq = 0x7f07000b;
        public static final int more_apps_show_packages = 0x7f07000c;
    }
}
