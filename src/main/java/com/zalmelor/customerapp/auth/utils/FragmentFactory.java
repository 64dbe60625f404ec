/*
 * Maps each FragmentNames value to a new instance of the matching BaseAuthFragment subclass, so a
 * caller can build an auth screen from its name alone.
 */
package com.zalmelor.customerapp.auth.utils;

import com.zalmelor.customerapp.auth.constant.FragmentNames;
import com.zalmelor.customerapp.auth.fragments.BaseAuthFragment;
import com.zalmelor.customerapp.auth.fragments.EmailLoginFragment;
import com.zalmelor.customerapp.auth.fragments.EmailSignUpFragment;
import com.zalmelor.customerapp.auth.fragments.LoginFragment;
import com.zalmelor.customerapp.auth.fragments.OtpLoginFragment;
import com.zalmelor.customerapp.auth.fragments.PhoneLoginFragment;
import com.zalmelor.customerapp.auth.fragments.SignUpFragment;

public class FragmentFactory {

  public static BaseAuthFragment createFragment(FragmentNames fragmentName) {
    // Stays null for any constant without a case below, so callers get null back rather than an
    // exception in that case.
    BaseAuthFragment fragment = null;

    // A null fragmentName throws NullPointerException here, because switching on an enum reads its
    // ordinal.
    switch (fragmentName) {
      case LOGIN_FRAGMENT:
        fragment = new LoginFragment();
        break;
      case SIGN_UP_FRAGMENT:
        fragment = new SignUpFragment();
        break;
      case EMAIL_LOGIN_FRAGMENT:
        fragment = new EmailLoginFragment();
        break;
      case PHONE_LOGIN_FRAGMENT:
        fragment = new PhoneLoginFragment();
        break;
      case OTP_LOGIN_FRAGMENT:
        fragment = new OtpLoginFragment();
        break;
      case EMAIL_SIGN_UP_FRAGMENT:
        fragment = new EmailSignUpFragment();
        break;
    }
    return fragment;
  }
}
