/*
 * Holds named int constants and nothing else: every member is a public static final int field, and
 * there is no method or logic. Most fields are compile-time constants, so any class that reads one
 * gets the value copied in when it is compiled, and such callers must be recompiled if a value
 * here changes. Two fields are blank finals filled in by the static initializer at the end, so
 * their values are read from this class when it is initialized. Values strictly ascend in
 * declaration order, including the two assigned late, and no value repeats.
 */
package app.resources;

/**
 * Declared final so it cannot be subclassed; all members are static, so nothing needs an instance.
 */
public final class StringIds {
	/**
	 * From here through abc_toolbar_collapse_description the values rise by exactly one per field,
	 * 2131886083 up to 2131886109, a run of 27 consecutive values.
	 */
	public static final int abc_action_bar_home_description = 2131886083;

	public static final int abc_action_bar_up_description = 2131886084;

	public static final int abc_action_menu_overflow_description = 2131886085;

	public static final int abc_action_mode_done = 2131886086;

	public static final int abc_activity_chooser_view_see_all = 2131886087;

	public static final int abc_activitychooserview_choose_application = 2131886088;

	public static final int abc_capital_off = 2131886089;

	public static final int abc_capital_on = 2131886090;

	public static final int abc_menu_alt_shortcut_label = 2131886091;

	public static final int abc_menu_ctrl_shortcut_label = 2131886092;

	public static final int abc_menu_delete_shortcut_label = 2131886093;

	public static final int abc_menu_enter_shortcut_label = 2131886094;

	public static final int abc_menu_function_shortcut_label = 2131886095;

	public static final int abc_menu_meta_shortcut_label = 2131886096;

	public static final int abc_menu_shift_shortcut_label = 2131886097;

	public static final int abc_menu_space_shortcut_label = 2131886098;

	public static final int abc_menu_sym_shortcut_label = 2131886099;

	public static final int abc_prepend_shortcut_label = 2131886100;

	public static final int abc_search_hint = 2131886101;

	public static final int abc_searchview_description_clear = 2131886102;

	public static final int abc_searchview_description_query = 2131886103;

	public static final int abc_searchview_description_search = 2131886104;

	public static final int abc_searchview_description_submit = 2131886105;

	public static final int abc_searchview_description_voice = 2131886106;

	public static final int abc_shareactionprovider_share_with = 2131886107;

	public static final int abc_shareactionprovider_share_with_application = 2131886108;

	public static final int abc_toolbar_collapse_description = 2131886109;

	/**
	 * The run breaks here: the value jumps from 2131886109 to 2131886115, so values are unique and
	 * ordered but not contiguous, and a field added between two neighbours keeps the order only by
	 * taking an unused number in the gap.
	 */
	public static final int app_name = 2131886115;

	public static final int appbar_scrolling_view_behavior = 2131886116;

	/**
	 * Another gap: from 2131886116 to 2131886120, skipping three values.
	 */
	public static final int bottom_sheet_behavior = 2131886120;

	public static final int bottomsheet_action_expand_halfway = 2131886121;

	/**
	 * Gap of 30 from bottomsheet_action_expand_halfway (2131886121) to 2131886151; the next four
	 * fields run on by one, with 2131886155 skipped before
	 * clear_text_end_icon_content_description.
	 */
	public static final int character_counter_content_description = 2131886151;

	public static final int character_counter_overflowed_content_description = 2131886152;

	public static final int character_counter_pattern = 2131886153;

	public static final int chip_text = 2131886154;

	public static final int clear_text_end_icon_content_description = 2131886156;

	/**
	 * Gap of 57 from 2131886156; from this field through fab_transformation_sheet_behavior the
	 * values then rise by one, 2131886213 to 2131886267, 55 fields in a row.
	 */
	public static final int error_icon_content_description = 2131886213;

	public static final int exo_controls_cc_disabled_description = 2131886214;

	public static final int exo_controls_cc_enabled_description = 2131886215;

	public static final int exo_controls_custom_playback_speed = 2131886216;

	public static final int exo_controls_fastforward_description = 2131886217;

	public static final int exo_controls_fullscreen_enter_description = 2131886218;

	public static final int exo_controls_fullscreen_exit_description = 2131886219;

	public static final int exo_controls_hide = 2131886220;

	public static final int exo_controls_next_description = 2131886221;

	public static final int exo_controls_overflow_hide_description = 2131886222;

	public static final int exo_controls_overflow_show_description = 2131886223;

	public static final int exo_controls_pause_description = 2131886224;

	public static final int exo_controls_play_description = 2131886225;

	public static final int exo_controls_playback_speed = 2131886226;

	public static final int exo_controls_playback_speed_normal = 2131886227;

	public static final int exo_controls_previous_description = 2131886228;

	public static final int exo_controls_repeat_all_description = 2131886229;

	public static final int exo_controls_repeat_off_description = 2131886230;

	public static final int exo_controls_repeat_one_description = 2131886231;

	public static final int exo_controls_rewind_description = 2131886232;

	public static final int exo_controls_seek_bar_description = 2131886233;

	public static final int exo_controls_settings_description = 2131886234;

	public static final int exo_controls_show = 2131886235;

	public static final int exo_controls_shuffle_off_description = 2131886236;

	public static final int exo_controls_shuffle_on_description = 2131886237;

	public static final int exo_controls_stop_description = 2131886238;

	public static final int exo_controls_time_placeholder = 2131886239;

	public static final int exo_controls_vr_description = 2131886240;

	public static final int exo_download_completed = 2131886241;

	public static final int exo_download_description = 2131886242;

	public static final int exo_download_downloading = 2131886243;

	public static final int exo_download_failed = 2131886244;

	public static final int exo_download_notification_channel_name = 2131886245;

	public static final int exo_download_removing = 2131886246;

	public static final int exo_item_list = 2131886247;

	public static final int exo_track_bitrate = 2131886248;

	public static final int exo_track_mono = 2131886249;

	public static final int exo_track_resolution = 2131886250;

	public static final int exo_track_role_alternate = 2131886251;

	public static final int exo_track_role_closed_captions = 2131886252;

	public static final int exo_track_role_commentary = 2131886253;

	public static final int exo_track_role_supplementary = 2131886254;

	public static final int exo_track_selection_auto = 2131886255;

	public static final int exo_track_selection_none = 2131886256;

	public static final int exo_track_selection_title_audio = 2131886257;

	public static final int exo_track_selection_title_text = 2131886258;

	public static final int exo_track_selection_title_video = 2131886259;

	public static final int exo_track_stereo = 2131886260;

	public static final int exo_track_surround = 2131886261;

	public static final int exo_track_surround_5_point_1 = 2131886262;

	public static final int exo_track_surround_7_point_1 = 2131886263;

	public static final int exo_track_unknown = 2131886264;

	public static final int exposed_dropdown_menu_content_description = 2131886265;

	public static final int fab_transformation_scrim_behavior = 2131886266;

	public static final int fab_transformation_sheet_behavior = 2131886267;

	/**
	 * Gap from 2131886267 to 2131886279, followed by one more step to 2131886280 and then a jump
	 * to 2131886292.
	 */
	public static final int hide_bottom_view_on_scroll_behavior = 2131886279;

	public static final int icon_content_description = 2131886280;

	public static final int item_view_role_description = 2131886292;

	/**
	 * From here through material_timepicker_text_input_mode_description the values run 2131886307
	 * to 2131886321 without a break, 15 fields.
	 */
	public static final int material_clock_display_divider = 2131886307;

	public static final int material_clock_toggle_content_description = 2131886308;

	public static final int material_hour_selection = 2131886309;

	public static final int material_hour_suffix = 2131886310;

	public static final int material_minute_selection = 2131886311;

	public static final int material_minute_suffix = 2131886312;

	public static final int material_slider_range_end = 2131886313;

	public static final int material_slider_range_start = 2131886314;

	public static final int material_timepicker_am = 2131886315;

	public static final int material_timepicker_clock_mode_description = 2131886316;

	public static final int material_timepicker_hour = 2131886317;

	public static final int material_timepicker_minute = 2131886318;

	public static final int material_timepicker_pm = 2131886319;

	public static final int material_timepicker_select_time = 2131886320;

	public static final int material_timepicker_text_input_mode_description = 2131886321;

	/**
	 * Skips 2131886322, then runs by one through mtrl_picker_toggle_to_year_selection, 2131886323
	 * to 2131886357, 35 fields.
	 */
	public static final int mtrl_badge_numberless_content_description = 2131886323;

	public static final int mtrl_chip_close_icon_content_description = 2131886324;

	public static final int mtrl_exceed_max_badge_number_content_description = 2131886325;

	public static final int mtrl_exceed_max_badge_number_suffix = 2131886326;

	public static final int mtrl_picker_a11y_next_month = 2131886327;

	public static final int mtrl_picker_a11y_prev_month = 2131886328;

	public static final int mtrl_picker_announce_current_selection = 2131886329;

	public static final int mtrl_picker_cancel = 2131886330;

	public static final int mtrl_picker_confirm = 2131886331;

	public static final int mtrl_picker_date_header_selected = 2131886332;

	public static final int mtrl_picker_date_header_title = 2131886333;

	public static final int mtrl_picker_date_header_unselected = 2131886334;

	public static final int mtrl_picker_day_of_week_column_header = 2131886335;

	public static final int mtrl_picker_invalid_format = 2131886336;

	public static final int mtrl_picker_invalid_format_example = 2131886337;

	public static final int mtrl_picker_invalid_format_use = 2131886338;

	public static final int mtrl_picker_invalid_range = 2131886339;

	public static final int mtrl_picker_navigate_to_year_description = 2131886340;

	public static final int mtrl_picker_out_of_range = 2131886341;

	public static final int mtrl_picker_range_header_only_end_selected = 2131886342;

	public static final int mtrl_picker_range_header_only_start_selected = 2131886343;

	public static final int mtrl_picker_range_header_selected = 2131886344;

	public static final int mtrl_picker_range_header_title = 2131886345;

	public static final int mtrl_picker_range_header_unselected = 2131886346;

	public static final int mtrl_picker_save = 2131886347;

	public static final int mtrl_picker_text_input_date_hint = 2131886348;

	public static final int mtrl_picker_text_input_date_range_end_hint = 2131886349;

	public static final int mtrl_picker_text_input_date_range_start_hint = 2131886350;

	public static final int mtrl_picker_text_input_day_abbr = 2131886351;

	public static final int mtrl_picker_text_input_month_abbr = 2131886352;

	public static final int mtrl_picker_text_input_year_abbr = 2131886353;

	public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131886354;

	public static final int mtrl_picker_toggle_to_day_selection = 2131886355;

	public static final int mtrl_picker_toggle_to_text_input_mode = 2131886356;

	public static final int mtrl_picker_toggle_to_year_selection = 2131886357;

	/**
	 * Five consecutive values, 2131886368 to 2131886372, end with path_password_strike_through.
	 */
	public static final int password_toggle_content_description = 2131886368;

	public static final int path_password_eye = 2131886369;

	public static final int path_password_eye_mask_strike_through = 2131886370;

	public static final int path_password_eye_mask_visible = 2131886371;

	public static final int path_password_strike_through = 2131886372;

	public static final int search_menu_title = 2131886389;

	public static final int status_bar_notification_info_overflow = 2131886393;

	// Assigned in the static block, so not inlined as a compile-time constant
	public static final int toast_unexpected_error;

	/**
	 * ucrop_crop through ucrop_menu_crop are consecutive, 2131886403 to 2131886407; the
	 * late-assigned ucrop_mutate_exception_hint takes 2131886408 and the fields below continue
	 * with 2131886409 and 2131886410, so the ascending order holds across the static block.
	 */
	public static final int ucrop_crop = 2131886403;

	public static final int ucrop_error_input_data_is_absent = 2131886404;

	public static final int ucrop_label_edit_photo = 2131886405;

	public static final int ucrop_label_original = 2131886406;

	public static final int ucrop_menu_crop = 2131886407;

	// Assigned in the static block, so not inlined as a compile-time constant
	public static final int ucrop_mutate_exception_hint;

	public static final int ucrop_rotate = 2131886409;

	public static final int ucrop_scale = 2131886410;

	static {
		// Each blank final must be assigned exactly once in this block or the class does not
		// compile; 2131886401 falls between status_bar_notification_info_overflow (2131886393) and
		// ucrop_crop (2131886403), matching the field's place in declaration order.
		toast_unexpected_error = 2131886401;
		// Runs during class initialization, which a read of the field from another class triggers
		// first, so such a read sees 2131886408 rather than the default zero; the value sits
		// between ucrop_menu_crop and ucrop_rotate.
		ucrop_mutate_exception_hint = 2131886408;
	}
}
