/*
 * Gives each name a fixed int id so that other code can refer to entries by name instead of by a
 * literal number. Most fields get their value inline, which makes them compile-time constants that
 * are copied into any class that reads them. Twelve fields are blank finals instead, and the
 * static block at the end sets them. Fields are listed in name order and their values rise in that
 * same order, with the static-block values fitting between their inline neighbours. No field
 * changes after class initialization.
 */
package app.res;

/**
 * The class is final and all its members are static, so callers read the fields through the class
 * name and never need an instance.
 */
public final class DimenIds {
  /**
   * An inline-initialized constant like this one is folded into each referencing class when that
   * class is compiled, so a changed value reaches a caller only once that caller is recompiled as
   * well.
   */
  public static final int abc_action_bar_content_inset_material = 2131165946;
  public static final int abc_action_bar_content_inset_with_nav = 2131165947;
  public static final int abc_action_bar_default_height_material = 2131165948;
  public static final int abc_action_bar_default_padding_end_material = 2131165949;
  public static final int abc_action_bar_default_padding_start_material = 2131165950;
  public static final int abc_action_bar_elevation_material = 2131165951;
  public static final int abc_action_bar_icon_vertical_padding_material = 2131165952;
  public static final int abc_action_bar_overflow_padding_end_material = 2131165953;
  public static final int abc_action_bar_overflow_padding_start_material = 2131165954;
  /**
   * A blank final is not a compile-time constant, unlike the inline fields. Readers load it at run
   * time, which also triggers initialization of this class, and it cannot serve as a switch case
   * label or an annotation value.
   */
  public static final int abc_action_bar_stacked_max_height;
  public static final int abc_action_bar_stacked_tab_max_width;
  /**
   * Its value is 2131165957 because 2131165955 and 2131165956 go to the two stacked fields above
   * through the static block, which keeps name order and value order aligned.
   */
  public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165957;
  public static final int abc_action_bar_subtitle_top_margin_material = 2131165958;
  public static final int abc_action_button_min_height_material = 2131165959;
  public static final int abc_action_button_min_width_material = 2131165960;
  public static final int abc_action_button_min_width_overflow_material = 2131165961;
  public static final int abc_alert_dialog_button_bar_height = 2131165962;
  public static final int abc_alert_dialog_button_dimen = 2131165963;
  public static final int abc_button_inset_horizontal_material = 2131165964;
  public static final int abc_button_inset_vertical_material = 2131165965;
  public static final int abc_button_padding_horizontal_material = 2131165966;
  public static final int abc_button_padding_vertical_material = 2131165967;
  /**
   * These are set later to 2131165968 and 2131165969, the slots between
   * abc_button_padding_vertical_material at 2131165967 and abc_control_corner_material at
   * 2131165970.
   */
  public static final int abc_cascading_menus_min_smallest_width;
  public static final int abc_config_prefDialogWidth;
  public static final int abc_control_corner_material = 2131165970;
  public static final int abc_control_inset_material = 2131165971;
  public static final int abc_control_padding_material = 2131165972;
  public static final int abc_dialog_corner_radius_material = 2131165973;
  public static final int abc_dialog_fixed_height_major = 2131165974;
  public static final int abc_dialog_fixed_height_minor = 2131165975;
  public static final int abc_dialog_fixed_width_major = 2131165976;
  public static final int abc_dialog_fixed_width_minor = 2131165977;
  public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165978;
  public static final int abc_dialog_list_padding_top_no_title = 2131165979;
  public static final int abc_dialog_min_width_major = 2131165980;
  public static final int abc_dialog_min_width_minor = 2131165981;
  public static final int abc_dialog_padding_material = 2131165982;
  public static final int abc_dialog_padding_top_material = 2131165983;
  public static final int abc_dialog_title_divider_material = 2131165984;
  public static final int abc_disabled_alpha_material_dark = 2131165985;
  public static final int abc_disabled_alpha_material_light = 2131165986;
  /**
   * These blank finals take 2131165987 and 2131165988 in the static block, and the next inline
   * value, 2131165989, continues the run.
   */
  public static final int abc_dropdownitem_icon_width;
  public static final int abc_dropdownitem_text_padding_left;
  public static final int abc_dropdownitem_text_padding_right = 2131165989;
  public static final int abc_edit_text_inset_bottom_material = 2131165990;
  public static final int abc_edit_text_inset_horizontal_material = 2131165991;
  public static final int abc_edit_text_inset_top_material = 2131165992;
  public static final int abc_floating_window_z = 2131165993;
  public static final int abc_list_item_height_large_material = 2131165994;
  public static final int abc_list_item_height_material = 2131165995;
  public static final int abc_list_item_height_small_material = 2131165996;
  public static final int abc_list_item_padding_horizontal_material = 2131165997;
  public static final int abc_panel_menu_list_width = 2131165998;
  public static final int abc_progress_bar_height_material = 2131165999;
  /**
   * These two take 2131166000 and 2131166001, between 2131165999 above and 2131166002 below.
   */
  public static final int abc_search_view_preferred_height;
  public static final int abc_search_view_preferred_width;
  public static final int abc_seekbar_track_background_height_material = 2131166002;
  public static final int abc_seekbar_track_progress_height_material = 2131166003;
  public static final int abc_select_dialog_padding_start_material = 2131166004;
  public static final int abc_switch_padding = 2131166005;
  public static final int abc_text_size_body_1_material = 2131166006;
  public static final int abc_text_size_body_2_material = 2131166007;
  public static final int abc_text_size_button_material = 2131166008;
  public static final int abc_text_size_caption_material = 2131166009;
  public static final int abc_text_size_display_1_material = 2131166010;
  public static final int abc_text_size_display_2_material = 2131166011;
  public static final int abc_text_size_display_3_material = 2131166012;
  public static final int abc_text_size_display_4_material = 2131166013;
  public static final int abc_text_size_headline_material = 2131166014;
  public static final int abc_text_size_large_material = 2131166015;
  public static final int abc_text_size_medium_material = 2131166016;
  public static final int abc_text_size_menu_header_material = 2131166017;
  public static final int abc_text_size_menu_material = 2131166018;
  public static final int abc_text_size_small_material = 2131166019;
  public static final int abc_text_size_subhead_material = 2131166020;
  public static final int abc_text_size_subtitle_material_toolbar = 2131166021;
  public static final int abc_text_size_title_material = 2131166022;
  public static final int abc_text_size_title_material_toolbar = 2131166023;
  /**
   * The value jumps from 2131166023 to 2131166035 here, so ids rise but are not contiguous. Adding
   * an offset to one id yields its neighbour only inside an unbroken run.
   */
  public static final int compat_button_inset_horizontal_material = 2131166035;
  public static final int compat_button_inset_vertical_material = 2131166036;
  public static final int compat_button_padding_horizontal_material = 2131166037;
  public static final int compat_button_padding_vertical_material = 2131166038;
  public static final int compat_control_corner_material = 2131166039;
  public static final int compat_notification_large_icon_max_height = 2131166040;
  public static final int compat_notification_large_icon_max_width = 2131166041;
  /**
   * Another jump, from 2131166041 to 2131166091. The alpha-named entries below keep ascending but
   * do not share a run with the compat group.
   */
  public static final int disabled_alpha_material_dark = 2131166091;
  public static final int disabled_alpha_material_light = 2131166092;
  public static final int highlight_alpha_material_colored = 2131166135;
  public static final int highlight_alpha_material_dark = 2131166136;
  public static final int highlight_alpha_material_light = 2131166137;
  public static final int hint_alpha_material_dark = 2131166138;
  public static final int hint_alpha_material_light = 2131166139;
  public static final int hint_pressed_alpha_material_dark = 2131166140;
  public static final int hint_pressed_alpha_material_light = 2131166141;
  /**
   * The values jump from 2131166141 to 2131166390, and the notification group then runs unbroken
   * through 2131166404.
   */
  public static final int notification_action_icon_size = 2131166390;
  public static final int notification_action_text_size = 2131166391;
  public static final int notification_big_circle_margin = 2131166392;
  public static final int notification_content_margin_start = 2131166393;
  public static final int notification_large_icon_height = 2131166394;
  public static final int notification_large_icon_width = 2131166395;
  public static final int notification_main_column_padding_top = 2131166396;
  public static final int notification_media_narrow_margin = 2131166397;
  public static final int notification_right_icon_size = 2131166398;
  public static final int notification_right_side_padding_top = 2131166399;
  public static final int notification_small_icon_background_padding = 2131166400;
  public static final int notification_small_icon_size_as_large = 2131166401;
  public static final int notification_subtext_size = 2131166402;
  public static final int notification_top_pad = 2131166403;
  public static final int notification_top_pad_large_text = 2131166404;
  /**
   * Tooltip ids run from 2131166412 to 2131166419, and four of these eight are assigned in the
   * static block.
   */
  public static final int tooltip_corner_radius = 2131166412;
  public static final int tooltip_horizontal_padding = 2131166413;
  public static final int tooltip_margin = 2131166414;
  /**
   * These are assigned 2131166415 and 2131166416, directly after tooltip_margin at 2131166414.
   */
  public static final int tooltip_precise_anchor_extra_offset;
  public static final int tooltip_precise_anchor_threshold;
  public static final int tooltip_vertical_padding = 2131166417;
  /**
   * These are assigned 2131166418 and 2131166419, the two highest values in the class.
   */
  public static final int tooltip_y_offset_non_touch;
  public static final int tooltip_y_offset_touch;

  static {
    // Runs once when the class is first initialized. It must assign every blank final exactly once
    // or the class fails to compile, so adding a blank final field above requires a matching line
    // here.
    abc_action_bar_stacked_max_height = 2131165955;
    abc_action_bar_stacked_tab_max_width = 2131165956;
    abc_cascading_menus_min_smallest_width = 2131165968;
    abc_config_prefDialogWidth = 2131165969;
    abc_dropdownitem_icon_width = 2131165987;
    abc_dropdownitem_text_padding_left = 2131165988;
    abc_search_view_preferred_height = 2131166000;
    abc_search_view_preferred_width = 2131166001;
    // These four fill the tooltip run around the inline 2131166417, so every value stays distinct
    // across both kinds of field.
    tooltip_precise_anchor_extra_offset = 2131166415;
    tooltip_precise_anchor_threshold = 2131166416;
    tooltip_y_offset_non_touch = 2131166418;
    tooltip_y_offset_touch = 2131166419;
  }
}
