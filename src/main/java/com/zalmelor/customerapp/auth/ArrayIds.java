/*
 * Integer ids of array resources, kept as constants in name order. All but country_codes are
 * literal compile-time constants; country_codes is filled in when the class initializes.
 */
package com.zalmelor.customerapp.auth;

public final class ArrayIds {
  public static final int agreement_relation_with_array = 2130903043;

  public static final int allowed_packages = 2130903044;

  public static final int com_google_android_gms_fonts_certs = 2130903048;

  public static final int com_google_android_gms_fonts_certs_dev = 2130903049;

  public static final int com_google_android_gms_fonts_certs_prod = 2130903050;

  /**
   * A blank final set in the static block, so it is not a constant expression. Readers fetch it at
   * run time, which initializes this class first, and it cannot serve as a switch case label.
   */
  public static final int country_codes;

  public static final int furnish_types = 2130903064;

  public static final int how_it_works_bg = 2130903065;

  public static final int how_it_works_images = 2130903066;

  public static final int offer_discount_percent_array_list = 2130903076;

  public static final int offer_discount_type_array_list = 2130903077;

  public static final int offer_min_stay_req_array_list = 2130903078;

  public static final int preloaded_fonts = 2130903080;

  public static final int string_array_roomtypes = 2130903081;

  static {
    // Second group: the ids the built auth screens read, copied from this package's R.array
    country_codes = R.array.country_codes;
  }
}
