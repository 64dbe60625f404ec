/*
 * Declares what an authentication screen must offer: accepting email/password or sign-up details,
 * showing progress, messages and errors, swapping fragments by FragmentNames with an argument
 * Bundle, and supplying the Facebook login callback objects.
 */
package com.zalmelor.customerapp.auth.interfaces;

import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;
import com.zalmelor.customerapp.auth.constant.FragmentNames;

public interface AuthView {

    void validateCredentials(String email, String password);

    FacebookCallback<LoginResult> getFacebookCallback();

    void showMessage(String message);

    void showError(String error);

    void replaceFragment(FragmentNames fragmentName, Bundle fragmentArgs);

    void hideProgress();

    void showProgress();

    CallbackManager getCallbackManager();

    void registerUser(String fullName, String email, String phone);

    void onBackPressed2();

}
