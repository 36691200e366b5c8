/*
 * Collects named int constants in one final class, one public static final field per name and no
 * methods. Nothing in the class relates one value to another, so callers should pick and compare
 * them only by name. All are compile-time constants, copied into callers when those callers
 * compile. The fields run in text order by name, except the last four, icon, recycler,
 * item_click_support and close, which follow wrap_content. No two fields share a value.
 */
package com.ixvovia.photogrid;

public final class IdRes {
	/**
	 * action0 sorts before action_bar because the digit 0 comes before the underscore in character
	 * order.
	 */
	public static final int action0 = 2131624188;

    public static final int action_bar = 2131624044;

    /**
     * At 2131623936 this is the lowest value in the class, though it is the third field declared.
     */
    public static final int action_bar_activity_content = 2131623936;

    public static final int action_bar_container = 2131624043;

    public static final int action_bar_root = 2131624039;

    public static final int action_bar_spinner = 2131623937;

    public static final int action_bar_subtitle = 2131624013;

    public static final int action_bar_title = 2131624012;

    public static final int action_context_bar = 2131624045;

    public static final int action_divider = 2131624192;

    public static final int action_menu_divider = 2131623938;

    public static final int action_menu_presenter = 2131623939;

    public static final int action_mode_bar = 2131624041;

    public static final int action_mode_bar_stub = 2131624040;

    public static final int action_mode_close_button = 2131624014;

    /**
     * At 2131624246 this is the highest value in the class, yet by name it sits near the start.
     */
    public static final int action_settings = 2131624246;

    public static final int activity_chooser_view_content = 2131624015;

    public static final int alertTitle = 2131624027;

    public static final int always = 2131623991;

    public static final int beginning = 2131623987;

    public static final int bottom = 2131623967;

    public static final int buttonPanel = 2131624022;

    public static final int cancel_action = 2131624189;

    public static final int center = 2131623968;

    public static final int center_horizontal = 2131623969;

    public static final int center_vertical = 2131623970;

    public static final int checkbox = 2131624036;

    public static final int chronometer = 2131624195;

    public static final int clip_horizontal = 2131623982;

    public static final int clip_vertical = 2131623983;

    public static final int collapseActionView = 2131623992;

    public static final int contentPanel = 2131624028;

    public static final int custom = 2131624034;

    public static final int customPanel = 2131624033;

    public static final int decor_content_parent = 2131624042;

    public static final int default_activity_button = 2131624018;

    public static final int design_bottom_sheet = 2131624103;

    public static final int design_menu_item_action_area = 2131624110;

    public static final int design_menu_item_action_area_stub = 2131624109;

    public static final int design_menu_item_text = 2131624108;

    public static final int design_navigation_view = 2131624107;

    public static final int disableHome = 2131623952;

    public static final int edit_query = 2131624046;

    public static final int end = 2131623971;

    public static final int end_padder = 2131624200;

    public static final int enterAlways = 2131623959;

    public static final int enterAlwaysCollapsed = 2131623960;

    public static final int exitUntilCollapsed = 2131623961;

    public static final int expand_activities_button = 2131624016;

    public static final int expanded_menu = 2131624035;

    public static final int fill = 2131623984;

    public static final int fill_horizontal = 2131623985;

    /**
     * Values of names that share a prefix need not be adjacent: fill_vertical is 2131623972, next
     * to end and left, while fill_horizontal is 2131623985.
     */
    public static final int fill_vertical = 2131623972;

    public static final int fixed = 2131623996;

    public static final int grid_templates_layout = 2131624164;

    public static final int home = 2131623940;

    public static final int homeAsUp = 2131623953;

    public static final int ifRoom = 2131623993;

    public static final int image = 2131624017;

    public static final int info = 2131624199;

    public static final int item_touch_helper_previous_elevation = 2131623943;

    public static final int left = 2131623973;

    public static final int line1 = 2131624193;

    public static final int line3 = 2131624197;

    public static final int listMode = 2131623949;

    public static final int list_item = 2131624019;

    public static final int media_actions = 2131624191;

    public static final int middle = 2131623988;

    public static final int mini = 2131623986;

    public static final int multiply = 2131623977;

    public static final int navigation_header_container = 2131624106;

    public static final int never = 2131623994;

    public static final int none = 2131623954;

    public static final int normal = 2131623950;

    public static final int parallax = 2131623965;

    public static final int parentPanel = 2131624024;

    public static final int pin = 2131623966;

    public static final int progress_circular = 2131623944;

    public static final int progress_horizontal = 2131623945;

    public static final int radio = 2131624038;

    public static final int right = 2131623974;

    public static final int screen = 2131623978;

    public static final int scroll = 2131623962;

    public static final int scrollIndicatorDown = 2131624032;

    public static final int scrollIndicatorUp = 2131624029;

    public static final int scrollView = 2131624030;

    public static final int scrollable = 2131623997;

    public static final int search_badge = 2131624048;

    public static final int search_bar = 2131624047;

    public static final int search_button = 2131624049;

    public static final int search_close_btn = 2131624054;

    public static final int search_edit_frame = 2131624050;

    public static final int search_go_btn = 2131624056;

    public static final int search_mag_icon = 2131624051;

    public static final int search_plate = 2131624052;

    public static final int search_src_text = 2131624053;

    public static final int search_voice_btn = 2131624057;

    public static final int select_dialog_listview = 2131624058;

    public static final int shortcut = 2131624037;

    public static final int showCustom = 2131623955;

    public static final int showHome = 2131623956;

    public static final int showTitle = 2131623957;

    public static final int snackbar_action = 2131624105;

    public static final int snackbar_text = 2131624104;

    public static final int snap = 2131623963;

    public static final int spacer = 2131624023;

    public static final int split_action_bar = 2131623946;

    public static final int src_atop = 2131623979;

    public static final int src_in = 2131623980;

    public static final int src_over = 2131623981;

    public static final int start = 2131623975;

    public static final int status_bar_latest_event_content = 2131624190;

    public static final int submit_area = 2131624055;

    public static final int tabMode = 2131623951;

    public static final int text = 2131624198;

    /**
     * text2 has a lower value than text, 2131624196 against 2131624198, even though it sorts after
     * it, so value order and name order differ.
     */
    public static final int text2 = 2131624196;

    public static final int textSpacerNoButtons = 2131624031;

    /**
     * FilterRes also declares a field named time, with 2131099669 there against 2131624194 here,
     * so a class that statically imports both must write IdRes.time or FilterRes.time to avoid an
     * ambiguity error from the compiler.
     */
    public static final int time = 2131624194;

    public static final int title = 2131624021;

    public static final int title_template = 2131624026;

    public static final int top = 2131623976;

    public static final int topPanel = 2131624025;

    public static final int touch_outside = 2131624102;

    public static final int up = 2131623947;

    public static final int useLogo = 2131623958;

    public static final int view_offset_helper = 2131623948;

    public static final int withText = 2131623995;

    public static final int wrap_content = 2131623964;

    /**
     * These last four fields are placed after the sorted run. Where a field is declared changes
     * nothing at run time, because each value is fixed by its initializer.
     */
    public static final int icon = 2131624020;
    
    /**
     * recycler at 2131624165 and close at 2131624166 are one and two above grid_templates_layout
     * at 2131624164, yet they are declared far from it.
     */
    public static final int recycler = 2131624165;

	public static final int item_click_support = 2131623942;

	public static final int close = 2131624166;
	
	
}
