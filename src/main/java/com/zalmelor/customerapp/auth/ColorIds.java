package com.zalmelor.customerapp.auth;

/**
 * Colour ids of the auth screens, copied from R.color when the class is initialized (R is this
 * package's R).
 */
public final class ColorIds {
  public static final int sign_up_green;

  static {
    sign_up_green = R.color.sign_up_green;
  }
}
