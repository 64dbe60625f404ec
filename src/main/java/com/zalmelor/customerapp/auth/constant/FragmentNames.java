/*
 * Six constants identifying the fragments of the login and sign-up flows.
 */
package com.zalmelor.customerapp.auth.constant;

public enum FragmentNames{
    LOGIN_FRAGMENT,
    SIGN_UP_FRAGMENT,
    EMAIL_LOGIN_FRAGMENT,
    PHONE_LOGIN_FRAGMENT,
    OTP_LOGIN_FRAGMENT,
    EMAIL_SIGN_UP_FRAGMENT;
}
