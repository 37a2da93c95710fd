/*
 * Declares 115 public int constants that give each named view a fixed number, from 2131361854 to
 * 2131363044. Values rise with the names in ASCII order and none repeats. The whole range lies
 * above every value in DrawableIds, so no constant here equals one there.
 */
package app.res;

/**
 * These compile-time constants are inlined at each use, so a changed value reaches other classes
 * only when they are recompiled.
 */
public final class ViewIds {
  /**
   * The constants from action_bar (2131361854) through activity_chooser_view_content (2131361872)
   * are consecutive. actions follows action_text because the underscore sorts before s.
   */
  public static final int action_bar = 2131361854;
  
  public static final int action_bar_activity_content = 2131361855;
  
  public static final int action_bar_container = 2131361856;
  
  public static final int action_bar_root = 2131361857;
  
  public static final int action_bar_spinner = 2131361858;
  
  public static final int action_bar_subtitle = 2131361859;
  
  public static final int action_bar_title = 2131361860;
  
  public static final int action_container = 2131361861;
  
  public static final int action_context_bar = 2131361862;
  
  public static final int action_divider = 2131361863;
  
  public static final int action_image = 2131361864;
  
  public static final int action_menu_divider = 2131361865;
  
  public static final int action_menu_presenter = 2131361866;
  
  public static final int action_mode_bar = 2131361867;
  
  public static final int action_mode_bar_stub = 2131361868;
  
  public static final int action_mode_close_button = 2131361869;
  
  public static final int action_text = 2131361870;
  
  public static final int actions = 2131361871;
  
  public static final int activity_chooser_view_content = 2131361872;
  
  public static final int add = 2131361889;
  
  public static final int alertTitle = 2131361895;
  
  public static final int async = 2131361908;
  
  public static final int back_btn = 2131361914;
  
  public static final int blocking = 2131361921;
  
  public static final int bottom = 2131361923;
  
  public static final int buttonPanel = 2131362077;
  
  public static final int checkbox = 2131362106;
  
  public static final int chronometer = 2131362114;
  
  public static final int content = 2131362160;
  
  public static final int contentPanel = 2131362162;
  
  public static final int control_layout = 2131362164;
  
  public static final int custom = 2131362193;
  
  public static final int customPanel = 2131362194;
  
  public static final int decor_content_parent = 2131362201;
  
  public static final int default_activity_button = 2131362202;
  
  public static final int duration = 2131362242;
  
  public static final int edit_query = 2131362246;
  
  public static final int end = 2131362254;
  
  public static final int error_layout = 2131362261;
  
  public static final int expand_activities_button = 2131362310;
  
  public static final int expanded_menu = 2131362311;
  
  public static final int forever = 2131362329;
  
  public static final int group_divider = 2131362350;
  
  public static final int has_played = 2131362363;
  
  public static final int home = 2131362368;
  
  public static final int icon = 2131362382;
  
  public static final int icon_group = 2131362383;
  
  public static final int image = 2131362389;
  
  public static final int info = 2131362447;
  
  public static final int italic = 2131362452;
  
  public static final int left = 2131362495;
  
  /**
   * line1 and line3 hold the neighbouring values 2131362499 and 2131362500, so consecutive numbers
   * do not imply consecutive name suffixes.
   */
  public static final int line1 = 2131362499;
  
  public static final int line3 = 2131362500;
  
  /**
   * listMode (2131362511) precedes list_item (2131362512) because a capital M has a lower
   * character code than an underscore.
   */
  public static final int listMode = 2131362511;
  
  public static final int list_item = 2131362512;
  
  public static final int loading_layout = 2131362514;
  
  public static final int message = 2131362547;
  
  public static final int multiply = 2131362582;
  
  public static final int none = 2131362604;
  
  public static final int normal = 2131362605;
  
  public static final int notification_background = 2131362606;
  
  public static final int notification_main_column = 2131362607;
  
  public static final int notification_main_column_container = 2131362608;
  
  public static final int parentPanel = 2131362629;
  
  public static final int progress_circular = 2131362659;
  
  public static final int progress_horizontal = 2131362660;
  
  public static final int radio = 2131362663;
  
  public static final int right = 2131362691;
  
  public static final int right_icon = 2131362693;
  
  public static final int right_side = 2131362694;
  
  public static final int scale_button = 2131362716;
  
  public static final int screen = 2131362718;
  
  /**
   * scrollIndicatorDown, scrollIndicatorUp and scrollView come in that order because D and U sort
   * before V.
   */
  public static final int scrollIndicatorDown = 2131362720;
  
  public static final int scrollIndicatorUp = 2131362721;
  
  public static final int scrollView = 2131362723;
  
  /**
   * The ten search_ constants, from search_badge to search_voice_btn, take the consecutive values
   * 2131362725 to 2131362734.
   */
  public static final int search_badge = 2131362725;
  
  public static final int search_bar = 2131362726;
  
  public static final int search_button = 2131362727;
  
  public static final int search_close_btn = 2131362728;
  
  public static final int search_edit_frame = 2131362729;
  
  public static final int search_go_btn = 2131362730;
  
  public static final int search_mag_icon = 2131362731;
  
  public static final int search_plate = 2131362732;
  
  public static final int search_src_text = 2131362733;
  
  public static final int search_voice_btn = 2131362734;
  
  public static final int seekbar = 2131362736;
  
  public static final int select_dialog_listview = 2131362739;
  
  public static final int shortcut = 2131362746;
  
  public static final int spacer = 2131362761;
  
  public static final int split_action_bar = 2131362765;
  
  /**
   * src_atop, src_in and src_over take the consecutive values 2131362769 to 2131362771.
   */
  public static final int src_atop = 2131362769;
  
  public static final int src_in = 2131362770;
  
  public static final int src_over = 2131362771;
  
  public static final int start = 2131362773;
  
  public static final int submenuarrow = 2131362786;
  
  public static final int submit_area = 2131362787;
  
  public static final int tabMode = 2131362794;
  
  public static final int tag_transition_group = 2131362800;
  
  public static final int tag_unhandled_key_event_manager = 2131362801;
  
  public static final int tag_unhandled_key_listeners = 2131362802;
  
  /**
   * text2 comes right after text and before textSpacerNoButtons because the digit 2 has a lower
   * character code than a capital S.
   */
  public static final int text = 2131362809;
  
  public static final int text2 = 2131362810;
  
  public static final int textSpacerNoButtons = 2131362812;
  
  public static final int textSpacerNoTitle = 2131362813;
  
  public static final int time = 2131362871;
  
  public static final int title = 2131362872;
  
  /**
   * titleDividerNoCustom (2131362873) precedes title_part (2131362874) because a capital D sorts
   * before an underscore.
   */
  public static final int titleDividerNoCustom = 2131362873;
  
  public static final int title_part = 2131362874;
  
  public static final int title_template = 2131362875;
  
  public static final int top = 2131362884;
  
  public static final int topPanel = 2131362885;
  
  public static final int turn_button = 2131362899;
  
  public static final int uniform = 2131362999;
  
  public static final int up = 2131363002;
  
  /**
   * wrap_content holds the largest value in the class, 2131363044.
   */
  public static final int wrap_content = 2131363044;
}
