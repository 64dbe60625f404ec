/*
 * Holds the integer ids of animation resources as constants, one per name, listed by name with
 * each value larger than the one above. Every field has a literal initializer, so each is a
 * compile-time constant that the compiler copies into any class reading it. A changed value
 * therefore reaches those classes only once they are recompiled.
 */
package com.zalmelor.customerapp.auth;

/**
 * No constructor is declared, so Java supplies a public no-argument one; only the static fields
 * carry meaning.
 */
public final class AnimationIds {
  /**
   * From abc_fade_in (2130771968) to btn_radio_to_on_mtrl_ring_outer_path_animation (2130771992),
   * the 25 values run without a gap, one per field.
   */
  public static final int abc_fade_in = 2130771968;

  public static final int abc_fade_out = 2130771969;

  public static final int abc_grow_fade_in_from_bottom = 2130771970;

  public static final int abc_popup_enter = 2130771971;

  public static final int abc_popup_exit = 2130771972;

  public static final int abc_shrink_fade_out_from_bottom = 2130771973;

  public static final int abc_slide_in_bottom = 2130771974;

  public static final int abc_slide_in_top = 2130771975;

  public static final int abc_slide_out_bottom = 2130771976;

  public static final int abc_slide_out_top = 2130771977;

  public static final int abc_tooltip_enter = 2130771978;

  public static final int abc_tooltip_exit = 2130771979;

  public static final int bottom_sheet_enter = 2130771980;

  public static final int btn_checkbox_to_checked_box_inner_merged_animation = 2130771981;

  public static final int btn_checkbox_to_checked_box_outer_merged_animation = 2130771982;

  public static final int btn_checkbox_to_checked_icon_null_animation = 2130771983;

  public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 2130771984;

  public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 2130771985;

  public static final int btn_checkbox_to_unchecked_icon_null_animation = 2130771986;

  public static final int btn_radio_to_off_mtrl_dot_group_animation = 2130771987;

  public static final int btn_radio_to_off_mtrl_ring_outer_animation = 2130771988;

  public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 2130771989;

  public static final int btn_radio_to_on_mtrl_dot_group_animation = 2130771990;

  public static final int btn_radio_to_on_mtrl_ring_outer_animation = 2130771991;

  public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 2130771992;

  /**
   * check_animation jumps 9 past the field above (2130771992 to 2130772001), so the values are not
   * contiguous and none can be computed from a neighbour.
   */
  public static final int check_animation = 2130772001;

  public static final int design_bottom_sheet_slide_in = 2130772002;

  public static final int design_bottom_sheet_slide_out = 2130772003;

  public static final int design_snackbar_in = 2130772004;

  public static final int design_snackbar_out = 2130772005;

  /**
   * fade_in skips 2130772006, since design_snackbar_out above holds 2130772005.
   */
  public static final int fade_in = 2130772007;

  public static final int fade_in_image = 2130772008;

  public static final int fade_out = 2130772009;

  public static final int fixed = 2130772010;

  public static final int fragment_fast_out_extra_slow_in = 2130772011;

  public static final int mtrl_bottom_sheet_slide_in = 2130772012;

  public static final int mtrl_bottom_sheet_slide_out = 2130772013;

  public static final int mtrl_card_lowers_interpolator = 2130772014;

  public static final int pull_up_from_bottom = 2130772015;

  public static final int push_out_to_bottom = 2130772016;

  /**
   * slide_down is 2 past push_out_to_bottom (2130772016 to 2130772018).
   */
  public static final int slide_down = 2130772018;

  public static final int slide_in_up = 2130772019;

  public static final int slide_left_to_mid = 2130772020;

  public static final int slide_mid_to_left = 2130772021;

  public static final int slide_mid_to_right = 2130772022;

  public static final int slide_out_bottom = 2130772023;

  public static final int slide_out_up = 2130772024;

  public static final int slide_right_to_mid = 2130772025;

  public static final int slide_up = 2130772026;

  /**
   * view_show, the last and highest value, sits 3 past slide_up (2130772026 to 2130772029).
   */
  public static final int view_show = 2130772029;
}
