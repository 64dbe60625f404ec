package com.zalmelor.customerapp.zalmelor_auth.interfaces;

import android.text.Spanned;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

/**
 * Contract between the login screen and its login and sign-up pages: the host does the password
 * login, the Facebook callbacks, the progress dialog, the page switch and the navigation after a
 * login.
 */
public interface AuthCallbacks {

    CallbackManager getFaceBookCallBackManager();

    FacebookCallback<LoginResult> getFaceBookCallBack();

    void performLogin(String email, String password, String loginMode);

    void navigateToNextActivity();

    void showLoginFragment();

    void updateReferralMsg(Spanned spannableString);

    void showNestProgressDialog();

    void hideNestProgressDialog();
}
