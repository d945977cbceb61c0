/*
 * Groups the app's resource IDs into nested holder classes by resource kind, with no methods and
 * no mutable state; callers pass the numbers to Android lookups such as Resources.getString,
 * LayoutInflater.inflate or View.findViewById. Each number follows the standard 0xPPTTEEEE layout:
 * package byte 0x7f, then a type byte that is the same for every constant within one nested class,
 * then a 16-bit entry index. Five kinds come as a short class and a longer one (Strings/StringRes,
 * Drawables/DrawableRes, Layouts/LayoutRes, Ids/IdRes, Integers/IntegerRes), and every name in the
 * short class reappears in the long one with the identical value, so either spelling resolves the
 * same resource.
 */
package unnamed;

/**
 * Numeric IDs of resources packaged with the app, grouped by resource type. Each value must equal
 * the ID the packaged resource table gives that name. A stale value makes lookups throw
 * Resources.NotFoundException or quietly return another resource of the same type. Every field is
 * a compile-time constant, so its value is inlined into the classes that use it, and those classes
 * must be rebuilt after any change here.
 *
 * Every constant in this file is a compile-time constant, so the Java compiler copies its value
 * into each class that reads it. After a value here changes, every class that uses it must be
 * recompiled, or it will keep the old number. Many constants have no reference in code, and the
 * annotation keeps the unused-member warnings quiet.
 */
@SuppressWarnings("unused")
public final class ResourceIds {

    /**
     * String IDs, all with type byte 0x06. Every name in this class is repeated in StringRes with
     * an identical value, so Strings.close and StringRes.close are both 0x7f060019 and compare
     * equal; a value edited in one class and not the other leaves the twins disagreeing, and at
     * most one of them can then still match the resource table.
     */
    public static final class Strings {

        /**
         * The ID layout worked through once: 0x7f060012 splits into package 0x7f, type 0x06 and
         * entry 0x0012, which is entry 18 of the string type. Context.getString with this int
         * returns the text; the int is only the key that finds it.
         */
        public static final int album_summary = 0x7f060012;
        /**
         * bottom, center, left, right, top, horizontal and vertical here are string IDs, not
         * android.view.Gravity or orientation flags; both are plain ints, so the compiler accepts
         * one where the other is expected and the mix-up shows only at run time.
         */
        public static final int bottom = 0x7f060015;
        public static final int center = 0x7f060017;
        /**
         * The four cfg_more_apps_* constants take consecutive entries 0xfb to 0xfe, decimal 251 to
         * 254. They are IDs of strings, so code that needs the string itself must resolve it
         * through getString first; the int and the text never compare equal.
         */
        public static final int cfg_more_apps_dismiss_ver = 0x7f0600fb;
        public static final int cfg_more_apps_never_show_again = 0x7f0600fc;
        public static final int cfg_more_apps_seq = 0x7f0600fd;
        public static final int cfg_more_apps_seq_ver = 0x7f0600fe;
        /**
         * Shares its simple name with Ids.close (0x7f0c001b) but not its value, since the type
         * bytes differ; with both classes statically imported on demand, an unqualified close is
         * ambiguous and fails to compile, so qualify it with its class.
         */
        public static final int close = 0x7f060019;
        /**
         * Adjacent entries 0x1b and 0x1c, yet nothing in this class promises that related names
         * stay adjacent, so code must name each constant and never reach one by adding 1 to
         * another.
         */
        public static final int connection_error = 0x7f06001b;
        public static final int connection_error_try_again = 0x7f06001c;
        public static final int current_wallpaper = 0x7f06001d;
        public static final int current_wallpaper_summary = 0x7f06001e;
        /**
         * Entry 0x24, decimal 36. The number has meaning only against this app's own resource
         * table; a Resources object of another package would look 0x7f060024 up in its own table
         * and find something unrelated or nothing.
         */
        public static final int downloading = 0x7f060024;
        public static final int gallery = 0x7f060029;
        public static final int gallery_summary = 0x7f06002a;
        public static final int ggv_loading = 0x7f06002d;
        public static final int horizontal = 0x7f06002f;
        /**
         * hours_suffix (0xc3) and minutes_suffix (0xc4) are neighbours, but seconds_suffix sits at
         * 0xdb, 23 entries past minutes (219 - 196), so indexing time units by an offset from
         * hours_suffix would land on the wrong string for seconds.
         */
        public static final int hours_suffix = 0x7f0600c3;
        public static final int left = 0x7f060035;
        /**
         * The lib_log_* strings fill entries 0x36 through 0x43 with no break, fourteen values
         * (0x43 - 0x36 + 1), and all fourteen appear in StringRes with the same numbers.
         */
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
        /**
         * The more_apps_descr_* IDs run 0xc5 to 0xcf, eleven entries declared in the same order as
         * the more_apps_names_wp_* IDs below.
         */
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
        /**
         * more_apps_names_market (0x4e) and its _button sibling (0x4f) lie far below the other
         * more_apps_names_* entries, so a shared name prefix says nothing about a shared numeric
         * range.
         */
        public static final int more_apps_names_market = 0x7f06004e;
        public static final int more_apps_names_market_button = 0x7f06004f;
        /**
         * Each more_apps_names_wp_* value is the matching more_apps_descr_* value plus 0x0b (bear:
         * 0x7f0600c5 becomes 0x7f0600d0); that offset holds only while both runs keep their
         * present order and length, so read each constant by name rather than deriving one from
         * the other.
         */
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
        /**
         * Entry 0x50, decimal 80, right after the two market entries at 0x4e and 0x4f.
         */
        public static final int more_apps_title = 0x7f060050;
        public static final int never_show_again = 0x7f060052;
        public static final int no_albums_found = 0x7f060054;
        /**
         * At 0x7f06011a, entry 282, this is the highest string ID in this class; StringRes reaches
         * 0x7f06011d with updated_indicator.
         */
        public static final int no_sd_card = 0x7f06011a;
        public static final int no_thanks = 0x7f060055;
        public static final int rate_app = 0x7f06009c;
        public static final int right = 0x7f06009e;
        public static final int seconds_suffix = 0x7f0600db;
        public static final int select_album_title = 0x7f0600a3;
        public static final int select_folder_title = 0x7f0600a5;
        public static final int slideshow = 0x7f0600a9;
        public static final int slideshow_summary = 0x7f0600aa;
        /**
         * The six tab_* strings hold consecutive entries 0xab to 0xb0.
         */
        public static final int tab_custom = 0x7f0600ab;
        public static final int tab_download = 0x7f0600ac;
        public static final int tab_embedded = 0x7f0600ad;
        public static final int tab_my_images = 0x7f0600ae;
        public static final int tab_recent = 0x7f0600af;
        public static final int tab_swatches = 0x7f0600b0;
        /**
         * String ID 0x7f0600b2; the view ID of the same name in Ids is 0x7f0c003c, and swapping
         * the two still compiles because both are int.
         */
        public static final int tap_to_select = 0x7f0600b2;
        /**
         * top (0xb9) sits numerically between the theme_name_* and trial_version_* entries, which
         * appear only in StringRes.
         */
        public static final int top = 0x7f0600b9;
        public static final int vertical = 0x7f0600c0;
    }

    /**
     * Drawable IDs, type byte 0x02, each mirrored in DrawableRes with the same value. They go to
     * calls such as Resources.getDrawable or View.setBackgroundResource; since every constant is a
     * plain int, passing a string or layout ID there instead compiles and fails only when the
     * lookup runs.
     */
    public static final class Drawables {

        /**
         * The three bg_color_picker_preference* drawables are entries 0x02 to 0x04; bg_dim and
         * bg_none follow at 0x05 and 0x06, while bg_black at 0x01 appears only in DrawableRes.
         */
        public static final int bg_color_picker_preference = 0x7f020002;
        public static final int bg_color_picker_preference_fill = 0x7f020003;
        public static final int bg_color_picker_preference_full = 0x7f020004;
        public static final int bg_dim = 0x7f020005;
        public static final int bg_none = 0x7f020006;
        public static final int border_pressed = 0x7f020007;
        public static final int border_selected = 0x7f020008;
        /**
         * color_hue, color_seekselector, color_seekselector_flip and color_selector are
         * consecutive at 0x13 to 0x16.
         */
        public static final int color_hue = 0x7f020013;
        public static final int color_seekselector = 0x7f020014;
        public static final int color_seekselector_flip = 0x7f020015;
        public static final int color_selector = 0x7f020016;
        /**
         * ic_file, ic_folder and ic_folder_open are 0x32 to 0x34, and the four ic_gravity_*
         * drawables continue straight on at 0x35 to 0x38.
         */
        public static final int ic_file = 0x7f020032;
        public static final int ic_folder = 0x7f020033;
        public static final int ic_folder_open = 0x7f020034;
        public static final int ic_gravity_board = 0x7f020035;
        public static final int ic_gravity_board_horizontal = 0x7f020036;
        public static final int ic_gravity_board_vertical = 0x7f020037;
        public static final int ic_gravity_thumb = 0x7f020038;
        public static final int ic_menu_selectall_holo_dark = 0x7f02003d;
        /**
         * The six mark_tick* drawables run 0x4a to 0x4f: mark_tick, then the off/on normal/pressed
         * states, then mark_tick_simple.
         */
        public static final int mark_tick = 0x7f02004a;
        public static final int mark_tick_off_normal = 0x7f02004b;
        public static final int mark_tick_off_pressed = 0x7f02004c;
        public static final int mark_tick_on_normal = 0x7f02004d;
        public static final int mark_tick_on_pressed = 0x7f02004e;
        public static final int mark_tick_simple = 0x7f02004f;
        /**
         * 0x7f020050, entry 80, is the highest drawable in this class; DrawableRes goes on to
         * 0x7f02005b, theme_valley.
         */
        public static final int more_apps_market = 0x7f020050;
    }

    /**
     * Layout IDs, type byte 0x03, of the kind LayoutInflater.inflate and Activity.setContentView
     * take; every one is repeated in LayoutRes with the same value.
     */
    public static final class Layouts {

        /**
         * The directory and gallery dialog layouts are consecutive entries 0x03 to 0x06; entries
         * 0x00 to 0x02 belong to layouts listed only in LayoutRes.
         */
        public static final int directory_selection_dialog = 0x7f030003;
        public static final int file_list_item = 0x7f030004;
        public static final int gallery_album_list_item = 0x7f030005;
        public static final int gallery_album_selection_dialog = 0x7f030006;
        /**
         * The three more_apps_* layouts are 0x0b, 0x0c and 0x0d.
         */
        public static final int more_apps_activity = 0x7f03000b;
        public static final int more_apps_list_item = 0x7f03000c;
        public static final int more_apps_list_item_virtual = 0x7f03000d;
        /**
         * The preference_* layouts from here through preference_color_single_choice_grid_item are
         * eleven consecutive entries, 0x0e to 0x18.
         */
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
        /**
         * The gravity layouts resume at 0x1a; 0x19 is LayoutRes.preference_forecast_widget, which
         * has no twin in this class.
         */
        public static final int preference_gravity_board = 0x7f03001a;
        public static final int preference_gravity_dialog = 0x7f03001b;
        public static final int preference_gravity_widget = 0x7f03001c;
    }

    /**
     * View IDs, type byte 0x0c, for findViewById on an inflated hierarchy; findViewById returns
     * null when no view there carries the ID, so an ID taken from the wrong layout surfaces as a
     * null rather than an exception. Every name is repeated in IdRes with the same value.
     */
    public static final class Ids {

        /**
         * Declaration order is not value order: action_button is 0x2b and action_button_iv 0x2c,
         * while action_widget, listed after them, is 0x2a.
         */
        public static final int action_button = 0x7f0c002b;
        public static final int action_button_iv = 0x7f0c002c;
        public static final int action_widget = 0x7f0c002a;
        /**
         * app_icon (0x26), app_name (0x27), dev_name (0x28) and app_descr (0x29) form one run of
         * four, declared here in a different order.
         */
        public static final int app_descr = 0x7f0c0029;
        public static final int app_icon = 0x7f0c0026;
        public static final int app_name = 0x7f0c0027;
        /**
         * check (0x33) and checkbox (0x1a) differ by three letters but are unrelated entries; a
         * mistyped name still compiles, and findViewById then returns a different view or null.
         */
        public static final int check = 0x7f0c0033;
        public static final int checkbox = 0x7f0c001a;
        public static final int checkbox_action_button = 0x7f0c0030;
        public static final int checkbox_action_container = 0x7f0c002f;
        public static final int checkbox_action_pref = 0x7f0c002e;
        /**
         * checkbox_container (0x19) is one entry below checkbox (0x1a).
         */
        public static final int checkbox_container = 0x7f0c0019;
        public static final int close = 0x7f0c001b;
        public static final int color = 0x7f0c0032;
        public static final int color_container = 0x7f0c0037;
        /**
         * The HSV controls are numbered alpha 0x38, value 0x39, hue 0x3a, with color_hex at 0x3b;
         * value precedes hue numerically, so code must not assume hue comes first when stepping
         * through them by number.
         */
        public static final int color_hex = 0x7f0c003b;
        public static final int color_hsv_alpha = 0x7f0c0038;
        public static final int color_hsv_hue = 0x7f0c003a;
        public static final int color_hsv_value = 0x7f0c0039;
        public static final int color_value = 0x7f0c003d;
        public static final int color_value_multi = 0x7f0c0036;
        /**
         * current_dir (0x15), file_list (0x16) and summary (0x17) sit just above title (0x14), the
         * lowest ID in this class; IdRes goes down to 0x00.
         */
        public static final int current_dir = 0x7f0c0015;
        public static final int dev_name = 0x7f0c0028;
        public static final int file_list = 0x7f0c0016;
        public static final int gravity_board = 0x7f0c0048;
        public static final int grid = 0x7f0c0031;
        public static final int header = 0x7f0c001e;
        /**
         * The gravity dialog IDs follow one pattern: vertical group 0x40 with top, center, bottom
         * at 0x41 to 0x43, then horizontal group 0x44 with left, center, right at 0x45 to 0x47;
         * horz_center (0x46) is declared before horz_left (0x45).
         */
        public static final int library_gravity_dialog_btn_horz_center = 0x7f0c0046;
        public static final int library_gravity_dialog_btn_horz_left = 0x7f0c0045;
        public static final int library_gravity_dialog_btn_horz_right = 0x7f0c0047;
        public static final int library_gravity_dialog_btn_vert_bottom = 0x7f0c0043;
        public static final int library_gravity_dialog_btn_vert_center = 0x7f0c0042;
        public static final int library_gravity_dialog_btn_vert_top = 0x7f0c0041;
        public static final int library_gravity_dialog_horz_group = 0x7f0c0044;
        public static final int library_gravity_dialog_vert_group = 0x7f0c0040;
        /**
         * library_widget_gravity_board (0x49) and its _disabler (0x4a) come straight after
         * gravity_board (0x48).
         */
        public static final int library_widget_gravity_board = 0x7f0c0049;
        public static final int library_widget_gravity_board_disabler = 0x7f0c004a;
        /**
         * pager is 0x3e; in IdRes weather_logo at 0x3f and the gravity dialog's vertical group at
         * 0x40 follow it.
         */
        public static final int pager = 0x7f0c003e;
        public static final int preview = 0x7f0c0018;
        public static final int progress = 0x7f0c002d;
        public static final int summary = 0x7f0c0017;
        public static final int tap_to_select = 0x7f0c003c;
        public static final int title = 0x7f0c0014;
        public static final int widget_frame_inner = 0x7f0c0035;
        /**
         * widget_frame_outer (0x34) is one below widget_frame_inner (0x35), the reverse of their
         * declaration order.
         */
        public static final int widget_frame_outer = 0x7f0c0034;
    }

    /**
     * Integer resource IDs, type byte 0x0d, read with Resources.getInteger; the constant is the ID
     * and the integer it names lives in the resource table, so the two must not be confused. The
     * single member matches IntegerRes.more_apps_version.
     */
    public static final class Integers {

        /**
         * Entry 0x15, decimal 21, of the integer type; IntegerRes.more_apps_version holds the same
         * 0x7f0d0015.
         */
        public static final int more_apps_version = 0x7f0d0015;
    }

    /**
     * Array resource IDs, type byte 0x07, and no other class in this file repeats them. Whether
     * one is read with getStringArray, getIntArray or obtainTypedArray depends on how the array is
     * declared among the resources, which these ints do not record.
     */
    public static final class Arrays {

        /**
         * more_apps_hide_packages (0x09), more_apps_list (0x0a), more_apps_seq (0x0b) and
         * more_apps_show_packages (0x0c) are declared in numeric order.
         */
        public static final int more_apps_hide_packages = 0x7f070009;
        public static final int more_apps_list = 0x7f07000a;
        public static final int more_apps_seq = 0x7f07000b;
        public static final int more_apps_show_packages = 0x7f07000c;
    }

    /**
     * String IDs again, type byte 0x06, and a superset of Strings: each Strings name appears here
     * with the same number. Declaration order is not numeric, so a new or changed entry cannot be
     * checked by its position; compare it by name against the resource table.
     */
    public static final class StringRes {

        /**
         * add_widget, entry 0x11 (17), is the first string after the seventeen common_* entries.
         */
        public static final int add_widget = 0x7f060011;
        public static final int album_summary = 0x7f060012;
        public static final int apply_wallpaper = 0x7f060014;
        public static final int bottom = 0x7f060015;
        public static final int buy = 0x7f060016;
        public static final int center = 0x7f060017;
        public static final int clear = 0x7f060018;
        public static final int close = 0x7f060019;
        /**
         * The common_* strings are the lowest string entries, 0x7f060000 through 0x7f060010,
         * seventeen in a row ending with common_signin_button_text_long.
         */
        public static final int common_google_play_services_enable_button = 0x7f060000;
        public static final int common_google_play_services_enable_text = 0x7f060001;
        public static final int common_google_play_services_enable_title = 0x7f060002;
        public static final int common_google_play_services_install_button = 0x7f060003;
        public static final int common_google_play_services_install_text = 0x7f060004;
        public static final int common_google_play_services_install_title = 0x7f060005;
        public static final int common_google_play_services_notification_ticker = 0x7f060006;
        public static final int common_google_play_services_unknown_issue = 0x7f060007;
        public static final int common_google_play_services_unsupported_text = 0x7f060008;
        public static final int common_google_play_services_update_button = 0x7f060009;
        public static final int common_google_play_services_update_text = 0x7f06000a;
        public static final int common_google_play_services_update_title = 0x7f06000b;
        public static final int common_google_play_services_updating_text = 0x7f06000c;
        public static final int common_google_play_services_wear_update_text = 0x7f06000d;
        public static final int common_open_on_phone = 0x7f06000e;
        public static final int common_signin_button_text = 0x7f06000f;
        public static final int common_signin_button_text_long = 0x7f060010;
        public static final int connection_error = 0x7f06001b;
        public static final int connection_error_try_again = 0x7f06001c;
        public static final int current_wallpaper = 0x7f06001d;
        public static final int current_wallpaper_summary = 0x7f06001e;
        public static final int custom = 0x7f06001f;
        public static final int delete = 0x7f060020;
        public static final int description = 0x7f060021;
        /**
         * donate_thanks_dialog_message (0x22) precedes donate_thanks_dialog_title (0x23);
         * downloading follows at 0x24.
         */
        public static final int donate_thanks_dialog_message = 0x7f060022;
        public static final int donate_thanks_dialog_title = 0x7f060023;
        public static final int downloading = 0x7f060024;
        /**
         * error_fetching_weather, error_loading_image and error_weather_location_not_found are
         * 0x25 to 0x27, and feels_like is 0x28.
         */
        public static final int error_fetching_weather = 0x7f060025;
        public static final int error_loading_image = 0x7f060026;
        public static final int error_weather_location_not_found = 0x7f060027;
        public static final int feels_like = 0x7f060028;
        public static final int gallery = 0x7f060029;
        public static final int gallery_summary = 0x7f06002a;
        public static final int get_full_version_message = 0x7f06002b;
        public static final int get_full_version_title = 0x7f06002c;
        public static final int ggv_loading = 0x7f06002d;
        public static final int hide = 0x7f06002e;
        public static final int horizontal = 0x7f06002f;
        /**
         * The four how_to_use_* strings are consecutive, 0x30 to 0x33, with message_trial between
         * message and title.
         */
        public static final int how_to_use_header = 0x7f060030;
        public static final int how_to_use_message = 0x7f060031;
        public static final int how_to_use_message_trial = 0x7f060032;
        public static final int how_to_use_title = 0x7f060033;
        public static final int last_update = 0x7f060034;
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
        /**
         * license_check_failed_message and _title (0x44, 0x45) come directly after the last
         * lib_log_* entry at 0x43.
         */
        public static final int license_check_failed_message = 0x7f060044;
        public static final int license_check_failed_title = 0x7f060045;
        public static final int loading_image = 0x7f060046;
        public static final int loading_preview = 0x7f060047;
        public static final int location = 0x7f060048;
        public static final int location_unknown = 0x7f060049;
        public static final int lwp_not_supported_message = 0x7f06004a;
        public static final int lwp_not_supported_title = 0x7f06004b;
        /**
         * menu_rate (0x4c) and menu_rate_short (0x4d) lead straight into the market strings at
         * 0x4e.
         */
        public static final int menu_rate = 0x7f06004c;
        public static final int menu_rate_short = 0x7f06004d;
        public static final int more_apps_names_market = 0x7f06004e;
        public static final int more_apps_names_market_button = 0x7f06004f;
        public static final int more_apps_title = 0x7f060050;
        public static final int more_forecast_online = 0x7f060051;
        public static final int never_show_again = 0x7f060052;
        public static final int no = 0x7f060053;
        public static final int no_albums_found = 0x7f060054;
        public static final int no_thanks = 0x7f060055;
        public static final int not_now = 0x7f060056;
        public static final int nothing_found = 0x7f060057;
        public static final int optimizing_image = 0x7f060058;
        /**
         * The pref_* block runs from 0x59 to 0x9a without a break, 66 entries (154 - 89 + 1).
         * Within it a setting's summary usually sits one entry below its title (battery usage:
         * summary 0x59, title 0x5a), but pref_bg_force_scroll_title (0x5f) and
         * pref_location_name_source_title (0x81) have their summaries far away at 0x11b and 0x11c,
         * so title and summary must each be looked up by name.
         */
        public static final int pref_battery_usage_summary = 0x7f060059;
        public static final int pref_battery_usage_title = 0x7f06005a;
        public static final int pref_bg_disable_scroll_summary = 0x7f06005b;
        public static final int pref_bg_disable_scroll_title = 0x7f06005c;
        public static final int pref_bg_force_scroll_num_screens_summary = 0x7f06005d;
        public static final int pref_bg_force_scroll_num_screens_title = 0x7f06005e;
        public static final int pref_bg_force_scroll_title = 0x7f06005f;
        public static final int pref_bg_screen_orientation_summary = 0x7f060060;
        public static final int pref_bg_screen_orientation_title = 0x7f060061;
        public static final int pref_blend_color_summary = 0x7f060062;
        public static final int pref_blend_color_title = 0x7f060063;
        public static final int pref_brightness_summary = 0x7f060064;
        public static final int pref_brightness_title = 0x7f060065;
        public static final int pref_cameraAutorotation_summary = 0x7f060066;
        public static final int pref_cameraAutorotation_title = 0x7f060067;
        public static final int pref_cameraMode_summary = 0x7f060068;
        public static final int pref_cameraMode_title = 0x7f060069;
        public static final int pref_category_advanced = 0x7f06006a;
        public static final int pref_category_appearance = 0x7f06006b;
        public static final int pref_category_behavior = 0x7f06006c;
        public static final int pref_category_camera = 0x7f06006d;
        public static final int pref_category_creative = 0x7f06006e;
        public static final int pref_category_debug = 0x7f06006f;
        public static final int pref_category_general = 0x7f060070;
        public static final int pref_category_theme_settings = 0x7f060071;
        public static final int pref_category_themes = 0x7f060072;
        public static final int pref_color_blend_enabled_summary = 0x7f060073;
        public static final int pref_color_blend_enabled_title = 0x7f060074;
        public static final int pref_contrast_summary = 0x7f060075;
        public static final int pref_contrast_title = 0x7f060076;
        public static final int pref_dayTime_summary = 0x7f060077;
        public static final int pref_dayTime_title = 0x7f060078;
        public static final int pref_donate_summary = 0x7f060079;
        public static final int pref_donate_title = 0x7f06007a;
        public static final int pref_fullscreen_preview_summary = 0x7f06007b;
        public static final int pref_fullscreen_preview_title = 0x7f06007c;
        public static final int pref_gl_avoid_driver_errors_summary = 0x7f06007d;
        public static final int pref_gl_avoid_driver_errors_title = 0x7f06007e;
        public static final int pref_hue_summary = 0x7f06007f;
        public static final int pref_hue_title = 0x7f060080;
        public static final int pref_location_name_source_title = 0x7f060081;
        public static final int pref_purchase_all_summary = 0x7f060082;
        public static final int pref_purchase_all_title = 0x7f060083;
        public static final int pref_randomize_colors_summary = 0x7f060084;
        public static final int pref_randomize_colors_title = 0x7f060085;
        public static final int pref_remove_ads_summary = 0x7f060086;
        public static final int pref_remove_ads_title = 0x7f060087;
        public static final int pref_reset_trial_summary = 0x7f060088;
        public static final int pref_reset_trial_title = 0x7f060089;
        public static final int pref_saturation_summary = 0x7f06008a;
        public static final int pref_saturation_title = 0x7f06008b;
        public static final int pref_snow_speed_summary = 0x7f06008c;
        public static final int pref_snow_speed_title = 0x7f06008d;
        public static final int pref_snow_summary = 0x7f06008e;
        public static final int pref_snow_title = 0x7f06008f;
        public static final int pref_summary_unavailable = 0x7f060090;
        public static final int pref_upgrade_summary = 0x7f060091;
        public static final int pref_upgrade_title = 0x7f060092;
        public static final int pref_use_analytics_summary = 0x7f060093;
        public static final int pref_use_analytics_title = 0x7f060094;
        public static final int pref_virt_rate_summary = 0x7f060095;
        public static final int pref_virt_rate_title = 0x7f060096;
        public static final int pref_virt_send_debug_summary = 0x7f060097;
        public static final int pref_virt_send_debug_title = 0x7f060098;
        public static final int pref_wind_summary = 0x7f060099;
        public static final int pref_wind_title = 0x7f06009a;
        public static final int random = 0x7f06009b;
        public static final int rate_app = 0x7f06009c;
        public static final int reset = 0x7f06009d;
        public static final int right = 0x7f06009e;
        /**
         * The string s_continue is 0x9f; IdRes.s_continue, a view ID with the same name, is
         * 0x7f0c0024.
         */
        public static final int s_continue = 0x7f06009f;
        public static final int saving_image = 0x7f0600a0;
        public static final int search = 0x7f0600a1;
        public static final int select = 0x7f0600a2;
        public static final int select_album_title = 0x7f0600a3;
        public static final int select_all = 0x7f0600a4;
        public static final int select_folder_title = 0x7f0600a5;
        public static final int select_wallpaper_toast = 0x7f0600a6;
        public static final int slideshow = 0x7f0600a9;
        public static final int slideshow_summary = 0x7f0600aa;
        public static final int tab_custom = 0x7f0600ab;
        public static final int tab_download = 0x7f0600ac;
        public static final int tab_embedded = 0x7f0600ad;
        public static final int tab_my_images = 0x7f0600ae;
        public static final int tab_recent = 0x7f0600af;
        public static final int tab_swatches = 0x7f0600b0;
        public static final int take_current_wallpaper_progress = 0x7f0600b1;
        public static final int tap_to_select = 0x7f0600b2;
        public static final int top = 0x7f0600b9;
        /**
         * trial_version_active_message, trial_version_expired_message and trial_version_title are
         * 0xba to 0xbc.
         */
        public static final int trial_version_active_message = 0x7f0600ba;
        public static final int trial_version_expired_message = 0x7f0600bb;
        public static final int trial_version_title = 0x7f0600bc;
        public static final int type_location_name = 0x7f0600bd;
        public static final int updating_weather = 0x7f0600be;
        public static final int use_my_location = 0x7f0600bf;
        public static final int vertical = 0x7f0600c0;
        public static final int yes = 0x7f0600c1;
        public static final int yes_interesting = 0x7f0600c2;
        public static final int hours_suffix = 0x7f0600c3;
        public static final int minutes_suffix = 0x7f0600c4;
        public static final int seconds_suffix = 0x7f0600db;
        /**
         * ad_banner_id (0xdc) and ad_interstitial_id (0xdf) are string IDs: the text behind them
         * comes from getString, while String.valueOf on this field gives only the ID in decimal,
         * 2131099868 for 0x7f0600dc.
         */
        public static final int ad_banner_id = 0x7f0600dc;
        public static final int ad_free_version_summary = 0x7f0600dd;
        public static final int ad_free_version_title = 0x7f0600de;
        public static final int ad_interstitial_id = 0x7f0600df;
        /**
         * bill_pack_all (0xe0) and bill_pack_all_opt (0xe1) are followed by cancel (0xe2), after
         * which the cfg_* range begins at 0xe3.
         */
        public static final int bill_pack_all = 0x7f0600e0;
        public static final int bill_pack_all_opt = 0x7f0600e1;
        public static final int cancel = 0x7f0600e2;
        /**
         * Every string entry from 0xe3 to 0x10e, 44 in all (270 - 227 + 1), is a cfg_* name, but
         * they are declared in scattered groups here and near the end of the class; check the
         * whole class before treating a number in that range as free.
         */
        public static final int cfg_battery_usage = 0x7f0600e3;
        public static final int cfg_bg_force_scroll = 0x7f0600e4;
        public static final int cfg_bg_force_scroll_num_screens = 0x7f0600e5;
        public static final int cfg_bg_screen_orientation = 0x7f0600e6;
        public static final int cfg_cat_top = 0x7f0600eb;
        public static final int cfg_donate = 0x7f0600ef;
        public static final int cfg_fullscreen_preview = 0x7f0600f0;
        public static final int cfg_gl_avoid_driver_errors = 0x7f0600f1;
        public static final int cfg_how_to_use = 0x7f0600f2;
        /**
         * cfg_last_ad_interstitial_show_requests, cfg_last_ad_interstitial_shown and
         * cfg_last_ad_left_app are 0xf5 to 0xf7, between cfg_lastSelectedTheme (0xf4) and
         * cfg_last_location (0xf8).
         */
        public static final int cfg_last_ad_interstitial_show_requests = 0x7f0600f5;
        public static final int cfg_last_ad_interstitial_shown = 0x7f0600f6;
        public static final int cfg_last_ad_left_app = 0x7f0600f7;
        public static final int cfg_last_location = 0x7f0600f8;
        public static final int cfg_location = 0x7f0600f9;
        public static final int cfg_location_name_source = 0x7f0600fa;
        public static final int cfg_more_apps_dismiss_ver = 0x7f0600fb;
        public static final int cfg_more_apps_never_show_again = 0x7f0600fc;
        public static final int cfg_more_apps_seq = 0x7f0600fd;
        public static final int cfg_more_apps_seq_ver = 0x7f0600fe;
        public static final int cfg_prefs_actions = 0x7f0600ff;
        public static final int cfg_purchase_all = 0x7f060100;
        public static final int cfg_randomize_colors = 0x7f060101;
        public static final int cfg_system_sent_scrolling = 0x7f060105;
        public static final int cfg_theme = 0x7f060106;
        public static final int cfg_trial_days_left = 0x7f060107;
        public static final int cfg_trial_days_left_version = 0x7f060108;
        public static final int cfg_trial_version = 0x7f060109;
        public static final int cfg_upgrade = 0x7f06010a;
        public static final int cfg_use_analytics = 0x7f06010b;
        public static final int cfg_virt_cat_creative = 0x7f06010c;
        public static final int cfg_virt_theme_prefs = 0x7f06010d;
        public static final int copyright = 0x7f06010f;
        public static final int def_last_location = 0x7f060111;
        public static final int def_location = 0x7f060112;
        public static final int forecast_powered_by = 0x7f060113;
        public static final int half_space = 0x7f060114;
        public static final int high_indicator = 0x7f060115;
        /**
         * log_appcrash_report_email (0x116) and its _subject (0x117) are string IDs; any text they
         * hold comes from getString, not from these ints.
         */
        public static final int log_appcrash_report_email = 0x7f060116;
        public static final int log_appcrash_report_email_subject = 0x7f060117;
        /**
         * log_override_tag is a string ID (0x7f060118), whereas the similarly named
         * IntegerRes.log_override_level is an integer ID (0x7f0d0014) read with getInteger.
         */
        public static final int log_override_tag = 0x7f060118;
        public static final int low_indicator = 0x7f060119;
        public static final int no_sd_card = 0x7f06011a;
        /**
         * pref_bg_force_scroll_summary (0x11b) and pref_location_name_source_summary (0x11c) lie
         * outside the pref_* block, far from their titles at 0x5f and 0x81.
         */
        public static final int pref_bg_force_scroll_summary = 0x7f06011b;
        public static final int pref_location_name_source_summary = 0x7f06011c;
        public static final int updated_indicator = 0x7f06011d;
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
        /**
         * A later group of cfg_* entries, declared apart from the first but numbered inside the
         * same 0xe3 to 0x10e range; cfg_wind is the top of that range.
         */
        public static final int cfg_wind = 0x7f06010e;
        public static final int cfg_contrast = 0x7f0600ed;
        public static final int cfg_dayTime = 0x7f0600ee;
        public static final int cfg_brightness = 0x7f0600e8;
        public static final int cfg_hue = 0x7f0600f3;
        public static final int cfg_lastSelectedTheme = 0x7f0600f4;
        public static final int cfg_saturation = 0x7f060102;
        public static final int cfg_snow = 0x7f060103;
        public static final int cfg_snow_speed = 0x7f060104;
        /**
         * coarse_location_required is 0x1a, numerically between close (0x19) and connection_error
         * (0x1b) despite being declared down here.
         */
        public static final int coarse_location_required = 0x7f06001a;
        public static final int cfg_cameraAutorotation = 0x7f0600e9;
        public static final int cfg_cameraMode = 0x7f0600ea;
        /**
         * cfg_blend_color (0xe7) and cfg_color_blend_enabled (0xec) are strings;
         * ColorRes.def_blend_color and BoolRes.def_color_blend_enabled carry related names but
         * different types and numbers.
         */
        public static final int cfg_blend_color = 0x7f0600e7;
        public static final int cfg_color_blend_enabled = 0x7f0600ec;
        /**
         * def_lastSelectedTheme (0x110) and cfg_lastSelectedTheme (0xf4) are two distinct strings,
         * so neither can stand in for the other.
         */
        public static final int def_lastSelectedTheme = 0x7f060110;
        /**
         * theme_name_alien through theme_name_valley are 0xb3 to 0xb8, and the DrawableRes theme_*
         * drawables of the same six names are 0x56 to 0x5b in the same alphabetical order (alien:
         * 0x7f0600b3 and 0x7f020056).
         */
        public static final int theme_name_alien = 0x7f0600b3;
        public static final int theme_name_forest = 0x7f0600b4;
        public static final int theme_name_hills = 0x7f0600b5;
        public static final int theme_name_mountains = 0x7f0600b6;
        public static final int theme_name_rocks = 0x7f0600b7;
        public static final int theme_name_valley = 0x7f0600b8;

    }

    /**
     * Layout IDs, type byte 0x03, a superset of Layouts; its 40 members cover every entry from
     * 0x00 to 0x27 (39 + 1) with no gap.
     */
    public static final class LayoutRes {

        /**
         * Entry 0 of the layout type is still a nonzero ID, 0x7f030000, because the package byte
         * is 0x7f; no constant in this file is 0, so code that uses 0 for no resource cannot
         * collide with any of them.
         */
        public static final int buttons_ok_cancel = 0x7f030000;
        public static final int crop_activity = 0x7f030001;
        public static final int crop_mode_item = 0x7f030002;
        public static final int directory_selection_dialog = 0x7f030003;
        public static final int file_list_item = 0x7f030004;
        public static final int gallery_album_list_item = 0x7f030005;
        public static final int gallery_album_selection_dialog = 0x7f030006;
        public static final int general_prefs = 0x7f030007;
        public static final int hint_dialog = 0x7f030008;
        public static final int how_to_use_dialog = 0x7f030009;
        /**
         * Layout 0x7f03000a; IdRes.internal_ad, a view ID of the same name, is 0x7f0c0025, and
         * passing one where the other belongs compiles.
         */
        public static final int internal_ad = 0x7f03000a;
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
        /**
         * preference_forecast_widget (0x19) sits between the color single-choice grid item (0x18)
         * and the gravity board (0x1a) and has no twin in Layouts.
         */
        public static final int preference_forecast_widget = 0x7f030019;
        public static final int preference_gravity_board = 0x7f03001a;
        public static final int preference_gravity_dialog = 0x7f03001b;
        public static final int preference_gravity_widget = 0x7f03001c;
        public static final int preference_location_dialog = 0x7f03001d;
        public static final int preference_location_search_item = 0x7f03001e;
        public static final int preference_location_widget = 0x7f03001f;
        public static final int preference_radiobox_widget = 0x7f030020;
        /**
         * settings_activity is 0x21; theme_item (0x22) and wallpaper_dream (0x23) follow.
         */
        public static final int settings_activity = 0x7f030021;
        public static final int theme_item = 0x7f030022;
        /**
         * wallpaper_dream and the four wallpaper_test_* layouts close the class at 0x23 to 0x27.
         */
        public static final int wallpaper_dream = 0x7f030023;
        public static final int wallpaper_test_activity = 0x7f030024;
        public static final int wallpaper_test_bottom_bar = 0x7f030025;
        public static final int wallpaper_test_buttons = 0x7f030026;
        public static final int wallpaper_test_top_bar = 0x7f030027;
    }

    /**
     * Integer IDs, type byte 0x0d, read with Resources.getInteger; the 22 members cover entries
     * 0x00 to 0x15 (21 + 1) without a gap, but declaration order jumps, for example from
     * more_apps_version (0x15) back to def_brightness (0x06).
     */
    public static final class IntegerRes {

        /**
         * adv_fade_duration (0x00) and adv_idle_duration (0x01) are the two lowest integer
         * entries; their units are fixed by the resource definition, not by this class.
         */
        public static final int adv_fade_duration = 0x7f0d0000;
        public static final int adv_idle_duration = 0x7f0d0001;
        public static final int def_battery_usage = 0x7f0d0002;
        public static final int def_bg_force_scroll = 0x7f0d0003;
        public static final int def_bg_force_scroll_num_screens = 0x7f0d0004;
        public static final int def_bg_screen_orientation = 0x7f0d0005;
        public static final int def_location_name_source = 0x7f0d000c;
        public static final int def_system_sent_scrolling = 0x7f0d0010;
        public static final int float_scale_factor = 0x7f0d0012;
        /**
         * Integer ID 0x7f0d0013; like every member here it is read with getInteger, and the number
         * returned has nothing to do with 0x7f0d0013 itself.
         */
        public static final int google_play_services_version = 0x7f0d0013;
        public static final int log_override_level = 0x7f0d0014;
        public static final int more_apps_version = 0x7f0d0015;
        /**
         * def_brightness (0x06), def_cameraAutorotation (0x07), def_cameraMode (0x08),
         * def_contrast (0x09), def_dayTime (0x0a) and def_hue (0x0b) are consecutive even though
         * they are declared out of that order.
         */
        public static final int def_brightness = 0x7f0d0006;
        public static final int def_wind = 0x7f0d0011;
        public static final int def_contrast = 0x7f0d0009;
        public static final int def_dayTime = 0x7f0d000a;
        public static final int def_hue = 0x7f0d000b;
        public static final int def_saturation = 0x7f0d000d;
        public static final int def_snow = 0x7f0d000e;
        public static final int def_snow_speed = 0x7f0d000f;
        public static final int def_cameraAutorotation = 0x7f0d0007;
        public static final int def_cameraMode = 0x7f0d0008;
    }

    /**
     * View IDs, type byte 0x0c, a superset of Ids with identical values for shared names; the
     * range runs from tag_listener at 0x00 to wizard at 0x5d.
     */
    public static final class IdRes {

        public static final int action_button = 0x7f0c002b;
        public static final int action_button_iv = 0x7f0c002c;
        public static final int action_widget = 0x7f0c002a;
        /**
         * adjust_height (0x02), adjust_width (0x03), none (0x04), icon_only (0x05), standard
         * (0x06), wide (0x07), auto (0x08), dark (0x09) and light (0x0a) form one run directly
         * above the two tag_* IDs.
         */
        public static final int adjust_height = 0x7f0c0002;
        public static final int adjust_width = 0x7f0c0003;
        public static final int adv_image = 0x7f0c0055;
        public static final int adv_layer = 0x7f0c0054;
        public static final int adv_string = 0x7f0c0056;
        public static final int app_descr = 0x7f0c0029;
        public static final int app_icon = 0x7f0c0026;
        public static final int app_name = 0x7f0c0027;
        public static final int apply_wallpaper = 0x7f0c0023;
        public static final int apply_wp = 0x7f0c0057;
        public static final int auto = 0x7f0c0008;
        public static final int bottom_bar = 0x7f0c005b;
        public static final int buttons_frame = 0x7f0c000d;
        public static final int cancel = 0x7f0c000c;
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
        public static final int container = 0x7f0c0053;
        public static final int current_dir = 0x7f0c0015;
        public static final int dark = 0x7f0c0009;
        public static final int dev_name = 0x7f0c0028;
        public static final int file_list = 0x7f0c0016;
        public static final int fps = 0x7f0c005a;
        public static final int grid = 0x7f0c0031;
        public static final int icon = 0x7f0c0013;
        public static final int icon_only = 0x7f0c0005;
        public static final int light = 0x7f0c000a;
        public static final int list_view = 0x7f0c0051;
        public static final int message = 0x7f0c0020;
        public static final int none = 0x7f0c0004;
        /**
         * ok (0x0b), cancel (0x0c) and buttons_frame (0x0d) are consecutive; the view ID cancel
         * differs from the string StringRes.cancel (0x7f0600e2).
         */
        public static final int ok = 0x7f0c000b;
        public static final int preview = 0x7f0c0018;
        public static final int progress = 0x7f0c002d;
        public static final int s_continue = 0x7f0c0024;
        public static final int standard = 0x7f0c0006;
        public static final int summary = 0x7f0c0017;
        /**
         * Any value in this class is accepted as a key by View.setTag(int, Object), which throws
         * IllegalArgumentException for keys whose top byte is below 0x02; 0x7f passes that check.
         */
        public static final int tag_listener = 0x7f0c0000;
        public static final int tag_scroll_speed_helper = 0x7f0c0001;
        public static final int title = 0x7f0c0014;
        public static final int wide = 0x7f0c0007;
        /**
         * gl_root (0x10), loading_frame (0x11) and error_frame (0x12) are consecutive, as are
         * land_list (0x0e) and port_list (0x0f) just below them.
         */
        public static final int error_frame = 0x7f0c0012;
        public static final int loading_frame = 0x7f0c0011;
        public static final int hb_logo = 0x7f0c0021;
        public static final int hb_copyright = 0x7f0c0022;
        public static final int header = 0x7f0c001e;
        public static final int msg = 0x7f0c001c;
        public static final int gl_root = 0x7f0c0010;
        public static final int search_box = 0x7f0c004f;
        public static final int land_list = 0x7f0c000e;
        public static final int port_list = 0x7f0c000f;
        public static final int internal_ad = 0x7f0c0025;
        /**
         * ad_container (0x59), fps (0x5a), bottom_bar (0x5b), test_bar (0x5c) and wizard (0x5d)
         * are consecutive, and wizard is the highest view ID in this file.
         */
        public static final int ad_container = 0x7f0c0059;
        public static final int wizard = 0x7f0c005d;
        /**
         * current_location_frame (0x4b), location_name (0x4c), use_my_location (0x4d),
         * search_frame (0x4e), search_box (0x4f) and search (0x50) form one run; use_my_location
         * here is a view ID, distinct from the string StringRes.use_my_location (0x7f0600bf).
         */
        public static final int current_location_frame = 0x7f0c004b;
        public static final int gravity_board = 0x7f0c0048;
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
        public static final int location_name = 0x7f0c004c;
        public static final int message_trial = 0x7f0c001f;
        public static final int name = 0x7f0c0052;
        public static final int never_show_again = 0x7f0c001d;
        public static final int pager = 0x7f0c003e;
        public static final int preview_hint = 0x7f0c0058;
        public static final int search = 0x7f0c0050;
        public static final int search_frame = 0x7f0c004e;
        public static final int tap_to_select = 0x7f0c003c;
        public static final int test_bar = 0x7f0c005c;
        public static final int use_my_location = 0x7f0c004d;
        public static final int weather_logo = 0x7f0c003f;
        public static final int widget_frame_inner = 0x7f0c0035;
        public static final int widget_frame_outer = 0x7f0c0034;
    }

    /**
     * Drawable IDs, type byte 0x02, a superset of Drawables with identical values for shared
     * names, spanning adv_prime at 0x00 to theme_valley at 0x5b.
     */
    public static final class DrawableRes {

        public static final int bg_black = 0x7f020001;
        public static final int bg_none = 0x7f020006;
        /**
         * Declaration order says nothing about value in this class: the ic_gravity_* drawables
         * (0x35 to 0x38) come first, bg_black is 0x01, and adv_prime, declared much further down,
         * is 0x00.
         */
        public static final int ic_gravity_board = 0x7f020035;
        public static final int ic_gravity_board_horizontal = 0x7f020036;
        public static final int ic_gravity_board_vertical = 0x7f020037;
        public static final int ic_gravity_thumb = 0x7f020038;
        public static final int btn_default = 0x7f020009;
        public static final int btn_default_normal = 0x7f02000b;
        public static final int btn_thin = 0x7f02000e;
        public static final int btn_thin_normal = 0x7f02000f;
        public static final int btn_thin_pressed = 0x7f020010;
        public static final int mark_tick_off_normal = 0x7f02004b;
        public static final int mark_tick_off_pressed = 0x7f02004c;
        public static final int mark_tick_on_normal = 0x7f02004d;
        public static final int mark_tick_on_pressed = 0x7f02004e;
        public static final int bg_color_picker_preference = 0x7f020002;
        public static final int bg_color_picker_preference_fill = 0x7f020003;
        public static final int bg_color_picker_preference_full = 0x7f020004;
        public static final int border_pressed = 0x7f020007;
        public static final int border_selected = 0x7f020008;
        public static final int color_seekselector = 0x7f020014;
        public static final int color_seekselector_flip = 0x7f020015;
        public static final int picker_item_border = 0x7f020051;
        public static final int picker_item_border_normal = 0x7f020052;
        public static final int picker_item_border_pressed = 0x7f020053;
        public static final int picker_item_border_selected = 0x7f020054;
        /**
         * theme_forest through theme_valley pair by name with the StringRes theme_name_* strings;
         * theme_alien (0x56), declared separately below, completes the run 0x56 to 0x5b.
         */
        public static final int theme_forest = 0x7f020057;
        public static final int theme_hills = 0x7f020058;
        public static final int theme_mountains = 0x7f020059;
        public static final int theme_rocks = 0x7f02005a;
        public static final int bg_dim = 0x7f020005;
        public static final int theme_valley = 0x7f02005b;
        public static final int ic_refresh = 0x7f020045;
        public static final int ic_buy_item = 0x7f020031;
        public static final int theme_alien = 0x7f020056;
        public static final int ic_overlay_pro = 0x7f020043;
        public static final int ic_quicksettings = 0x7f020044;
        public static final int ic_overlay_new = 0x7f020042;
        public static final int ic_file = 0x7f020032;
        public static final int ic_folder = 0x7f020033;
        public static final int ic_folder_open = 0x7f020034;
        public static final int ic_mylocation_active = 0x7f020041;
        /**
         * The four crop_mode_* drawables are consecutive, 0x2c to 0x2f, and divider_strong_holo
         * follows at 0x30.
         */
        public static final int crop_mode_custom = 0x7f02002c;
        public static final int crop_mode_landscape = 0x7f02002d;
        public static final int crop_mode_portrait = 0x7f02002e;
        public static final int crop_mode_universal = 0x7f02002f;
        /**
         * camera_crop_width_holo is 0x12 and camera_crop_height_holo 0x11, the reverse of their
         * declaration order.
         */
        public static final int camera_crop_width_holo = 0x7f020012;
        public static final int camera_crop_height_holo = 0x7f020011;
        public static final int adv_prime = 0x7f020000;
        public static final int btn_default_focused_holo_dark = 0x7f02000a;
        public static final int btn_default_normal_holo_dark = 0x7f02000c;
        public static final int btn_default_pressed_holo_dark = 0x7f02000d;
        public static final int color_hue = 0x7f020013;
        public static final int color_selector = 0x7f020016;
        public static final int common_full_open_on_phone = 0x7f020017;
        /**
         * The twenty common_google_signin_btn_* drawables run without a break from 0x18 to 0x2b
         * (0x2b - 0x18 + 1 = 20).
         */
        public static final int common_google_signin_btn_icon_dark = 0x7f020018;
        public static final int common_google_signin_btn_icon_dark_disabled = 0x7f020019;
        public static final int common_google_signin_btn_icon_dark_focused = 0x7f02001a;
        public static final int common_google_signin_btn_icon_dark_normal = 0x7f02001b;
        public static final int common_google_signin_btn_icon_dark_pressed = 0x7f02001c;
        public static final int common_google_signin_btn_icon_light = 0x7f02001d;
        public static final int common_google_signin_btn_icon_light_disabled = 0x7f02001e;
        public static final int common_google_signin_btn_icon_light_focused = 0x7f02001f;
        public static final int common_google_signin_btn_icon_light_normal = 0x7f020020;
        public static final int common_google_signin_btn_icon_light_pressed = 0x7f020021;
        /**
         * Drawable 0x7f020022; ColorRes has a member of the same name at 0x7f0b0009, and the two
         * are different resources of different types.
         */
        public static final int common_google_signin_btn_text_dark = 0x7f020022;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f020023;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f020024;
        public static final int common_google_signin_btn_text_dark_normal = 0x7f020025;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f020026;
        public static final int common_google_signin_btn_text_light = 0x7f020027;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f020028;
        public static final int common_google_signin_btn_text_light_focused = 0x7f020029;
        public static final int common_google_signin_btn_text_light_normal = 0x7f02002a;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f02002b;
        public static final int divider_strong_holo = 0x7f020030;
        public static final int ic_hb = 0x7f020039;
        public static final int ic_menu_facebook = 0x7f02003a;
        public static final int ic_menu_google = 0x7f02003b;
        public static final int ic_menu_more = 0x7f02003c;
        public static final int ic_menu_selectall_holo_dark = 0x7f02003d;
        public static final int ic_menu_share = 0x7f02003e;
        public static final int ic_menu_star = 0x7f02003f;
        public static final int ic_menu_twitter = 0x7f020040;
        public static final int icon = 0x7f020046;
        public static final int logo_aw = 0x7f020047;
        public static final int logo_owm = 0x7f020048;
        public static final int logo_wu = 0x7f020049;
        public static final int mark_tick = 0x7f02004a;
        public static final int mark_tick_simple = 0x7f02004f;
        public static final int more_apps_market = 0x7f020050;
    }

    /**
     * Color IDs, type byte 0x0b, twelve members covering 0x00 to 0x0b; no other class here repeats
     * them, and a color ID passed where a drawable ID is expected compiles but resolves against
     * the wrong type.
     */
    public static final class ColorRes {

        /**
         * def_blend_color is entry 0x08, declared first though the common_* colors from 0x00 to
         * 0x07 sit below it.
         */
        public static final int def_blend_color = 0x7f0b0008;
        public static final int common_google_signin_btn_text_dark = 0x7f0b0009;
        public static final int common_google_signin_btn_text_dark_default = 0x7f0b0000;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f0b0001;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f0b0002;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f0b0003;
        public static final int common_google_signin_btn_text_light = 0x7f0b000a;
        public static final int common_google_signin_btn_text_light_default = 0x7f0b0004;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f0b0005;
        public static final int common_google_signin_btn_text_light_focused = 0x7f0b0006;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f0b0007;
        /**
         * picker_item_title (0x0b) is the highest color entry.
         */
        public static final int picker_item_title = 0x7f0b000b;
    }

    /**
     * Boolean IDs, type byte 0x0a, read with Resources.getBoolean; the six members cover entries
     * 0x00 to 0x05 but are declared out of numeric order.
     */
    public static final class BoolRes {

        /**
         * def_gl_avoid_driver_errors (0x04) and def_use_analytics (0x05) share their suffixes with
         * the strings cfg_gl_avoid_driver_errors (0x7f0600f1) and cfg_use_analytics (0x7f06010b),
         * yet each is a separate resource with its own number.
         */
        public static final int def_gl_avoid_driver_errors = 0x7f0a0004;
        public static final int def_use_analytics = 0x7f0a0005;
        public static final int billing_disable_premium = 0x7f0a0002;
        public static final int adv_enable_on_click = 0x7f0a0001;
        /**
         * appwidget_enable_legacy holds entry 0x00, the lowest boolean entry.
         */
        public static final int appwidget_enable_legacy = 0x7f0a0000;
        public static final int def_color_blend_enabled = 0x7f0a0003;
    }
}
