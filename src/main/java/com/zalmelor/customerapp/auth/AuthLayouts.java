package com.zalmelor.customerapp.auth;

/**
 * Layout ids of the auth screens, copied from R.layout when the class is initialized (R is this
 * package's R).
 */
public final class AuthLayouts {
  public static final int forgot_password_layout;

  public static final int fragment_email_login;

  public static final int fragment_email_sign_up;

  public static final int fragment_otp_login;

  public static final int fragment_signup;

  static {
    forgot_password_layout = R.layout.forgot_password_layout;
    fragment_email_login = R.layout.fragment_email_login;
    fragment_email_sign_up = R.layout.fragment_email_sign_up;
    fragment_otp_login = R.layout.fragment_otp_login;
    fragment_signup = R.layout.fragment_signup;
  }
}
