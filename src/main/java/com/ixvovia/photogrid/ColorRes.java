/*
 * Gathers named int constants in one final class, one public static final field per name and no
 * methods. Each initializer is a compile-time constant, so a class that reads a field gets the
 * number copied in when that class is compiled, and a changed value here reaches it only after it
 * is recompiled as well. Fields are sorted by name as text, not by value, which is why
 * material_grey_50 follows material_grey_300, and every value appears once.
 */
package com.ixvovia.photogrid;

public final class ColorRes {
	
	
	   /**
	    * Dark and light variants are declared side by side and here differ by one, 2131558574 and
	    * 2131558575, but nothing in the class enforces that, so callers should pick a variant by
	    * name rather than by adding to a value.
	    */
	   public static final int abc_background_cache_hint_selector_material_dark = 2131558574;

	    public static final int abc_background_cache_hint_selector_material_light = 2131558575;

	    public static final int abc_color_highlight_material = 2131558576;

	    /**
	     * Values do not rise with declaration order: 2131558400 is lower than all three fields
	     * above it, so the fields declared between two others do not match the values that lie
	     * between theirs.
	     */
	    public static final int abc_input_method_navigation_guard = 2131558400;

	    public static final int abc_primary_text_disable_only_material_dark = 2131558577;

	    public static final int abc_primary_text_disable_only_material_light = 2131558578;

	    public static final int abc_primary_text_material_dark = 2131558579;

	    public static final int abc_primary_text_material_light = 2131558580;

	    public static final int abc_search_url_text = 2131558581;

	    /**
	     * Names that share a prefix need not have nearby values: abc_search_url_text is
	     * 2131558581, while this field and the next two run from 2131558401 to 2131558403.
	     */
	    public static final int abc_search_url_text_normal = 2131558401;

	    public static final int abc_search_url_text_pressed = 2131558402;

	    public static final int abc_search_url_text_selected = 2131558403;

	    public static final int abc_secondary_text_material_dark = 2131558582;

	    public static final int abc_secondary_text_material_light = 2131558583;

	    public static final int accent_material_dark = 2131558404;

	    public static final int accent_material_light = 2131558405;

	    public static final int background_floating_material_dark = 2131558408;

	    public static final int background_floating_material_light = 2131558409;

	    public static final int background_material_dark = 2131558410;

	    public static final int background_material_light = 2131558411;

	    public static final int bright_foreground_disabled_material_dark = 2131558412;

	    public static final int bright_foreground_disabled_material_light = 2131558413;

	    public static final int bright_foreground_inverse_material_dark = 2131558414;

	    public static final int bright_foreground_inverse_material_light = 2131558415;

	    public static final int bright_foreground_material_dark = 2131558416;

	    public static final int bright_foreground_material_light = 2131558417;

	    public static final int button_material_dark = 2131558421;

	    public static final int button_material_light = 2131558422;

	    /**
	     * colorPrimary is the one camelCase name in the class, and field names are case-sensitive,
	     * so it must be written exactly as declared.
	     */
	    public static final int colorPrimary = 2131558428;

	    public static final int design_fab_shadow_end_color = 2131558466;

	    public static final int design_fab_shadow_mid_color = 2131558467;

	    public static final int design_fab_shadow_start_color = 2131558468;

	    public static final int design_fab_stroke_end_inner_color = 2131558469;

	    public static final int design_fab_stroke_end_outer_color = 2131558470;

	    public static final int design_fab_stroke_top_inner_color = 2131558471;

	    public static final int design_fab_stroke_top_outer_color = 2131558472;

	    public static final int design_snackbar_background_color = 2131558473;

	    public static final int design_textinput_error_color_dark = 2131558474;

	    public static final int design_textinput_error_color_light = 2131558475;

	    public static final int dim_foreground_disabled_material_dark = 2131558478;

	    public static final int dim_foreground_disabled_material_light = 2131558479;

	    public static final int dim_foreground_material_dark = 2131558480;

	    public static final int dim_foreground_material_light = 2131558481;

	    public static final int emoji_selected_color = 2131558487;

	    public static final int foreground_material_dark = 2131558488;

	    public static final int foreground_material_light = 2131558489;

	    public static final int grid_fill_color = 2131558490;

	    public static final int grid_selected_color = 2131558491;

	    public static final int highlighted_text_material_dark = 2131558495;

	    public static final int highlighted_text_material_light = 2131558496;

	    public static final int hint_foreground_material_dark = 2131558497;

	    public static final int hint_foreground_material_light = 2131558498;

	    public static final int material_blue_grey_800 = 2131558501;

	    public static final int material_blue_grey_900 = 2131558502;

	    public static final int material_blue_grey_950 = 2131558503;

	    public static final int material_deep_teal_200 = 2131558504;

	    public static final int material_deep_teal_500 = 2131558505;

	    public static final int material_grey_100 = 2131558506;

	    public static final int material_grey_300 = 2131558507;

	    /**
	     * Although it sorts after material_grey_300, its value 2131558508 still rises by one along
	     * this run, from 2131558506 for material_grey_100 to 2131558512 for material_grey_900.
	     */
	    public static final int material_grey_50 = 2131558508;

	    public static final int material_grey_600 = 2131558509;

	    public static final int material_grey_800 = 2131558510;

	    public static final int material_grey_850 = 2131558511;

	    public static final int material_grey_900 = 2131558512;

	    public static final int primary_dark_material_dark = 2131558528;

	    public static final int primary_dark_material_light = 2131558529;

	    public static final int primary_material_dark = 2131558530;

	    public static final int primary_material_light = 2131558531;

	    public static final int primary_text_default_material_dark = 2131558532;

	    public static final int primary_text_default_material_light = 2131558533;

	    public static final int primary_text_disabled_material_dark = 2131558534;

	    public static final int primary_text_disabled_material_light = 2131558535;

	    public static final int ripple_material_dark = 2131558539;

	    public static final int ripple_material_light = 2131558540;

	    public static final int secondary_text_default_material_dark = 2131558542;

	    public static final int secondary_text_default_material_light = 2131558543;

	    public static final int secondary_text_disabled_material_dark = 2131558544;

	    public static final int secondary_text_disabled_material_light = 2131558545;

	    public static final int switch_thumb_disabled_material_dark = 2131558549;

	    public static final int switch_thumb_disabled_material_light = 2131558550;

	    /**
	     * The value jumps here to 2131558586, and the normal pair below drops back to 2131558551,
	     * so this run is not contiguous in value either.
	     */
	    public static final int switch_thumb_material_dark = 2131558586;

	    public static final int switch_thumb_material_light = 2131558587;

	    public static final int switch_thumb_normal_material_dark = 2131558551;

	    public static final int switch_thumb_normal_material_light = 2131558552;

	    /**
	     * Because every field is a constant expression, any of them can serve as a case label in a
	     * switch, which a field computed at run time could not.
	     */
	    public static final int text_font_color = 2131558553;

	    public static final int text_font_selected_color = 2131558554;

	    public static final int text_input_background_color = 2131558555;

	    public static final int text_input_border_color = 2131558556;

	    public static final int text_input_default_color = 2131558557;

	    public static final int text_selected_color = 2131558558;
}
