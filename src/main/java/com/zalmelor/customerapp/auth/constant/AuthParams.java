/*
 * Holds fixed strings for the authentication screens: sign-in provider identifiers, the
 * shared-preferences name and key for a registration id, query-string pieces, a sign-up mode
 * value, a phone key and an email label. The values are private constants read through getters on
 * the single INSTANCE, as in AuthParams.INSTANCE.getRegIdKey().
 */
package com.zalmelor.customerapp.auth.constant;

public final class AuthParams {

    public static final AuthParams INSTANCE = new AuthParams();

    /**
     * Private so that INSTANCE stays the only object of this final class.
     */
    private AuthParams() {
    }

    private static final String PUBLIC_PROFILE_SCOPE = "public_profile";
    private static final String EMAIL_SCOPE = "email";
    private static final String GOOGLE_OAUTH2_PROVIDER = "google_oauth2";
    private static final String FACEBOOK_PROVIDER = "facebook";
    private static final String TRUECALLER_PROVIDER = "truecaller";
    private static final String REG_ID_PREF_NAME = "RegIdPref";
    private static final String SIGN_UP_MODE_KEY = "SIGN_UP_MODE";
    private static final String REG_ID_KEY = "reg_id";
    private static final String PARAM_SEPARATOR = "&";
    private static final String MODE_PARAM_PREFIX = "mode=";
    private static final String SIGN_UP_MODE_VALUE = "sign_up";
    private static final String EQUALS_SIGN = "=";
    private static final String USER_PHONE_KEY = "user_phone";
    private static final String EMAIL_LABEL = "Email";

    public final String getEmailLabel() {
        return EMAIL_LABEL;
    }

    /**
     * Joins parameters in a query string, as in a=1&b=2; getEqualsSign supplies the = inside each
     * pair.
     */
    public final String getParamSeparator() {
        return PARAM_SEPARATOR;
    }

    public final String getEqualsSign() {
        return EQUALS_SIGN;
    }

    public final String getRegIdPrefName() {
        return REG_ID_PREF_NAME;
    }

    public final String getRegIdKey() {
        return REG_ID_KEY;
    }

    public final String getFacebookProvider() {
        return FACEBOOK_PROVIDER;
    }

    public final String getGoogleOauth2Provider() {
        return GOOGLE_OAUTH2_PROVIDER;
    }

    public final String getSignUpModeValue() {
        return SIGN_UP_MODE_VALUE;
    }

    public final String getUserPhoneKey() {
        return USER_PHONE_KEY;
    }

}
