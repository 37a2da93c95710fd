/*
 * Holds int ids for string resources, one public static final field per string, so code can refer
 * to a string by field name instead of a literal value. Most fields get their value in the
 * declaration; eight are declared blank and assigned in the static block at the end, which changes
 * how Java treats them though not their values. Read in declaration order, the values, including
 * those assigned in the static block, rise strictly with no repeats, leaving gaps between some
 * neighbours.
 */
package app.resources2;

/**
 * Final, so it cannot be subclassed; with no declared constructor Java still gives it a public
 * no-argument one, but every member is static and nothing here needs an instance.
 */
public final class StringIds{
    /**
     * Fields initialised with a literal like this are constant variables: code in other classes
     * that uses them gets the number copied in when it is compiled, so changing a value here only
     * reaches those callers once they are recompiled too.
     */
    public static final int abc_action_bar_home_description=0x7f120003;
    public static final int abc_action_bar_up_description=0x7f120004;
    public static final int abc_action_menu_overflow_description=0x7f120005;
    public static final int abc_action_mode_done=0x7f120006;
    public static final int abc_activity_chooser_view_see_all=0x7f120007;
    public static final int abc_activitychooserview_choose_application=0x7f120008;
    public static final int abc_capital_off=0x7f120009;
    public static final int abc_capital_on=0x7f12000a;
    public static final int abc_menu_alt_shortcut_label=0x7f12000b;
    public static final int abc_menu_ctrl_shortcut_label=0x7f12000c;
    public static final int abc_menu_delete_shortcut_label=0x7f12000d;
    public static final int abc_menu_enter_shortcut_label=0x7f12000e;
    public static final int abc_menu_function_shortcut_label=0x7f12000f;
    public static final int abc_menu_meta_shortcut_label=0x7f120010;
    public static final int abc_menu_shift_shortcut_label=0x7f120011;
    public static final int abc_menu_space_shortcut_label=0x7f120012;
    public static final int abc_menu_sym_shortcut_label=0x7f120013;
    public static final int abc_prepend_shortcut_label=0x7f120014;
    public static final int abc_search_hint=0x7f120015;
    public static final int abc_searchview_description_clear=0x7f120016;
    public static final int abc_searchview_description_query=0x7f120017;
    public static final int abc_searchview_description_search=0x7f120018;
    public static final int abc_searchview_description_submit=0x7f120019;
    public static final int abc_searchview_description_voice=0x7f12001a;
    public static final int abc_shareactionprovider_share_with=0x7f12001b;
    public static final int abc_shareactionprovider_share_with_application=0x7f12001c;
    public static final int abc_toolbar_collapse_description=0x7f12001d;
    public static final int appbar_scrolling_view_behavior=0x7f120024;
    public static final int bottom_sheet_behavior=0x7f120028;
    public static final int character_counter_content_description=0x7f120047;
    public static final int character_counter_overflowed_content_description=0x7f120048;
    public static final int character_counter_pattern=0x7f120049;
    public static final int chip_text=0x7f12004a;
    public static final int clear_text_end_icon_content_description=0x7f12004c;
    public static final int common_google_play_services_unknown_issue=0x7f12006d;
    public static final int define_roundedimageview=0x7f120080;
    public static final int error_icon_content_description=0x7f120085;
    public static final int exposed_dropdown_menu_content_description=0x7f1200b9;
    public static final int fab_transformation_scrim_behavior=0x7f1200ba;
    public static final int fab_transformation_sheet_behavior=0x7f1200bb;
    public static final int hide_bottom_view_on_scroll_behavior=0x7f1200c7;
    public static final int icon_content_description=0x7f1200c8;
    /**
     * Blank final with no value here; Java requires the static block to assign it exactly once.
     * Because it is not a constant expression, callers read it at run time, it cannot be a switch
     * case label or annotation value, and reading it first loads and initialises this class.
     */
    public static final int imagepicker_action_done;
    public static final int imagepicker_action_ok=0x7f1200ca;
    /**
     * Assigned in the static block like imagepicker_action_done; its value there falls between
     * imagepicker_action_ok and imagepicker_error_no_camera, keeping the ascending order.
     */
    public static final int imagepicker_error_images_not_exist;
    public static final int imagepicker_error_no_camera=0x7f1200cc;
    /**
     * Also blank; it and imagepicker_msg_limit_images take the two values just after
     * imagepicker_error_no_camera in the static block.
     */
    public static final int imagepicker_error_unknown;
    public static final int imagepicker_msg_limit_images;
    public static final int imagepicker_msg_no_images=0x7f1200cf;
    public static final int imagepicker_text_gif=0x7f1200d0;
    /**
     * Blank, like imagepicker_title_image below; their static-block values come right after
     * imagepicker_text_gif, and item_view_role_description skips one value past them.
     */
    public static final int imagepicker_title_folder;
    public static final int imagepicker_title_image;
    public static final int item_view_role_description=0x7f1200d4;
    public static final int library_roundedimageview_author=0x7f1200d5;
    public static final int library_roundedimageview_authorWebsite=0x7f1200d6;
    public static final int library_roundedimageview_isOpenSource=0x7f1200d7;
    public static final int library_roundedimageview_libraryDescription=0x7f1200d8;
    public static final int library_roundedimageview_libraryName=0x7f1200d9;
    public static final int library_roundedimageview_libraryVersion=0x7f1200da;
    public static final int library_roundedimageview_libraryWebsite=0x7f1200db;
    public static final int library_roundedimageview_licenseId=0x7f1200dc;
    public static final int library_roundedimageview_repositoryLink=0x7f1200dd;
    public static final int material_slider_range_end=0x7f1200e9;
    public static final int material_slider_range_start=0x7f1200ea;
    public static final int mtrl_badge_numberless_content_description=0x7f1200f3;
    public static final int mtrl_chip_close_icon_content_description=0x7f1200f4;
    public static final int mtrl_exceed_max_badge_number_content_description=0x7f1200f5;
    public static final int mtrl_exceed_max_badge_number_suffix=0x7f1200f6;
    public static final int mtrl_picker_a11y_next_month=0x7f1200f7;
    public static final int mtrl_picker_a11y_prev_month=0x7f1200f8;
    public static final int mtrl_picker_announce_current_selection=0x7f1200f9;
    public static final int mtrl_picker_cancel=0x7f1200fa;
    public static final int mtrl_picker_confirm=0x7f1200fb;
    public static final int mtrl_picker_date_header_selected=0x7f1200fc;
    public static final int mtrl_picker_date_header_title=0x7f1200fd;
    public static final int mtrl_picker_date_header_unselected=0x7f1200fe;
    public static final int mtrl_picker_day_of_week_column_header=0x7f1200ff;
    public static final int mtrl_picker_invalid_format=0x7f120100;
    public static final int mtrl_picker_invalid_format_example=0x7f120101;
    public static final int mtrl_picker_invalid_format_use=0x7f120102;
    public static final int mtrl_picker_invalid_range=0x7f120103;
    public static final int mtrl_picker_navigate_to_year_description=0x7f120104;
    public static final int mtrl_picker_out_of_range=0x7f120105;
    public static final int mtrl_picker_range_header_only_end_selected=0x7f120106;
    public static final int mtrl_picker_range_header_only_start_selected=0x7f120107;
    public static final int mtrl_picker_range_header_selected=0x7f120108;
    public static final int mtrl_picker_range_header_title=0x7f120109;
    public static final int mtrl_picker_range_header_unselected=0x7f12010a;
    public static final int mtrl_picker_save=0x7f12010b;
    public static final int mtrl_picker_text_input_date_hint=0x7f12010c;
    public static final int mtrl_picker_text_input_date_range_end_hint=0x7f12010d;
    public static final int mtrl_picker_text_input_date_range_start_hint=0x7f12010e;
    public static final int mtrl_picker_text_input_day_abbr=0x7f12010f;
    public static final int mtrl_picker_text_input_month_abbr=0x7f120110;
    public static final int mtrl_picker_text_input_year_abbr=0x7f120111;
    public static final int mtrl_picker_toggle_to_calendar_input_mode=0x7f120112;
    public static final int mtrl_picker_toggle_to_day_selection=0x7f120113;
    public static final int mtrl_picker_toggle_to_text_input_mode=0x7f120114;
    public static final int mtrl_picker_toggle_to_year_selection=0x7f120115;
    public static final int password_toggle_content_description=0x7f120120;
    public static final int path_password_eye=0x7f120121;
    public static final int path_password_eye_mask_strike_through=0x7f120122;
    public static final int path_password_eye_mask_visible=0x7f120123;
    public static final int path_password_strike_through=0x7f120124;
    /**
     * s1 to s7 hold seven consecutive values with no gap, directly before search_menu_title.
     */
    public static final int s1=0x7f12012e;
    public static final int s2=0x7f12012f;
    public static final int s3=0x7f120130;
    public static final int s4=0x7f120131;
    public static final int s5=0x7f120132;
    public static final int s6=0x7f120133;
    public static final int s7=0x7f120134;
    public static final int search_menu_title=0x7f120135;
    public static final int status_bar_notification_info_overflow=0x7f120139;
    /**
     * Blank and assigned in the static block, unlike its neighbours; a use as a switch case label
     * would fail to compile, where the same use of status_bar_notification_info_overflow would
     * not.
     */
    public static final int toast_unexpected_error;
    public static final int ucrop_crop=0x7f120143;
    public static final int ucrop_error_input_data_is_absent=0x7f120144;
    public static final int ucrop_label_edit_photo=0x7f120145;
    public static final int ucrop_label_original=0x7f120146;
    public static final int ucrop_menu_crop=0x7f120147;
    /**
     * The only blank field among the ucrop entries; its static-block value sits between
     * ucrop_menu_crop and ucrop_rotate.
     */
    public static final int ucrop_mutate_exception_hint;
    public static final int ucrop_rotate=0x7f120149;
    public static final int ucrop_scale=0x7f12014a;
    static{
        // Runs once when the class is initialised, before any of these eight fields can be read
        // from outside; each blank final above must be assigned exactly once here or the class
        // will not compile, so adding a blank field means adding its assignment here.
        imagepicker_action_done=0x7f1200c9;
        imagepicker_error_images_not_exist=0x7f1200cb;
        imagepicker_error_unknown=0x7f1200cd;
        imagepicker_msg_limit_images=0x7f1200ce;
        imagepicker_title_folder=0x7f1200d1;
        imagepicker_title_image=0x7f1200d2;
        toast_unexpected_error=0x7f120141;
        // Order of assignment has no effect on the results, since no assignment in the block reads
        // another field; it simply follows declaration order.
        ucrop_mutate_exception_hint=0x7f120148;
    }
}
