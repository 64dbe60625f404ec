/*
 * Runs the sign-up screen: it collects name, email, phone and password, checks them locally, and
 * posts them as JSON to the sign-up endpoint through the shared Volley queue. The host activity
 * must implement AuthCallbacks, because it supplies the Facebook callback objects and shows the
 * progress dialog, and this screen calls it to move to login after success. onCreateView builds a
 * query suffix from the launch intent, a sign-up mode extra and any stored referral code, and
 * postDetails appends that suffix to the request URL. The text members are filled by validateInput
 * and then read later by the response listeners and the analytics call. Requests are tagged so
 * onDestroy can cancel them, and a TrueProfile can prefill the form.
 */
package com.zalmelor.customerapp.zalmelor_auth.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.login.widget.LoginButton;
import com.google.android.instantapps.InstantApps;
import com.zalmelor.customerapp.common.constants.Constants;
import com.zalmelor.customerapp.common.constants.IntentParseKeys;
import com.zalmelor.customerapp.common.constants.JsonKeys;
import com.zalmelor.customerapp.common.customclass.JsonResponseListener;
import com.zalmelor.customerapp.common.util.AppAnalyticsTracker;
import com.zalmelor.customerapp.common.util.BaseErrorResponseListener;
import com.zalmelor.customerapp.common.util.CommonUtil;
import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.common.util.RequestURL;
import com.zalmelor.customerapp.common.util.VolleyRequestManager;
import com.zalmelor.customerapp.zalmelor_auth.R;
import com.zalmelor.customerapp.zalmelor_auth.interfaces.AuthCallbacks;
import com.truecaller.android.sdk.TrueProfile;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be attached to a host that implements AuthCallbacks, since onCreateView and the network
 * listeners call it without null checks.
 */
public class SignUpFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "SignUpFragment";

    private AuthCallbacks mAuthCallbacks;

    private static final String READ_PUBLIC_PROFILE = "public_profile";
    private static final String READ_EMAIL = "email";
    /**
     * Key inside the server's error "info" object whose array holds messages about the phone
     * number; email messages use the EMAIL key instead.
     */
    private static final String PROFLIE_PHONE_TAKEN = "profile.phone";

    private TextInputLayout mFirstNameTil;
    private TextInputLayout mLastNameTil;
    private TextInputLayout mEmailTil;
    private TextInputLayout mPhoneTil;
    private TextInputLayout mPasswordTil;
    private TextInputEditText mFirstNameTv;
    private TextInputEditText mLastNameTv;
    private TextInputEditText mEmailTv;
    private TextInputEditText mPhoneTv;
    private TextInputEditText mPasswordTv;
    private TextView mPrivacyPolicyTv;

    private Button mSignUpBtn;
    /**
     * Suffix appended verbatim to the sign-up URL; it starts empty, so with no intent data, mode
     * or referral code the bare URL is used, and each part that is present adds an "&"-led
     * segment.
     */
    private String mQuery = "";

    /**
     * These hold the values from the last validation; the request listeners read them after the
     * form has been cleared, so toasts and analytics show what was actually sent.
     */
    private String mEmail;
    private String mPhone;
    private String mFirstName;
    private String mLastName;
    private String mConfirmPassword;
    private String mPassword;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host without the interface fails right away at attach, with a message naming the
            // host, instead of failing later on first use.
            mAuthCallbacks = (AuthCallbacks) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement AuthCallbacks");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_signup, container, false);
        mFirstNameTil = view.findViewById(R.id.signup_fname_layout);
        mLastNameTil = view.findViewById(R.id.signup_lname_layout);
        mEmailTil = view.findViewById(R.id.signup_email_layout);
        mPhoneTil = view.findViewById(R.id.signup_phone_layout);
        mPasswordTil = view.findViewById(R.id.signup_password_layout);

        mFirstNameTv = view.findViewById(R.id.signup_user_fname);
        mLastNameTv = view.findViewById(R.id.signup_user_lname);
        mEmailTv = view.findViewById(R.id.signup_email);
        mPhoneTv = view.findViewById(R.id.signup_phone);
        mPasswordTv = view.findViewById(R.id.signup_password);
        mPrivacyPolicyTv = view.findViewById(R.id.signup_privacy_policy_tv);
        // Must run after mPrivacyPolicyTv is assigned just above, because it sets the spanned text
        // on that view.
        setClickableSpanForTermsOfService();
        mSignUpBtn = view.findViewById(R.id.signup_button);
        mSignUpBtn.setOnClickListener(this);

        // Extract query params from the launching intent's data
        Uri uri = getActivity().getIntent().getData();
        if (uri != null) {
            mQuery = uri.getEncodedQuery();
            // A leading "&" is added so the suffix can follow existing parameters in the sign-up
            // URL; for example a query "ref=abc def" becomes "&ref=abc+def" after the space
            // replacement below.
            mQuery = mQuery == null ? "" : "&" + mQuery;
            mQuery = mQuery != null ? mQuery.replace(" ", "+") : "";
        }

        String signUpMode = getActivity().getIntent().getStringExtra(IntentParseKeys.INSTANCE.getSIGN_UP_MODE());
        if (!TextUtils.isEmpty(signUpMode)) {
            // Adds the sign-up mode only when the intent carries a non-empty extra, placed after
            // an ampersand and the mode key constant.
            mQuery += Constants.INSTANCE.getCONST_SYMBOL_AMPERSAND() + Constants.INSTANCE.getKEY_SIGN_UP_MODE() + signUpMode;
        }

        NestLog.d(TAG, "mQuery = " + mQuery);

        // Fb sign in button
        LoginButton facebookLoginButton = view.findViewById(R.id.fb_login_btn);
        ArrayList<String> permissions = new ArrayList<>(2);
        permissions.add(READ_PUBLIC_PROFILE);
        permissions.add(READ_EMAIL);
        facebookLoginButton.setReadPermissions(permissions);
        // The button reports login results to the host's callback manager and callback, so
        // Facebook sign-in is finished by the activity, not by this fragment.
        facebookLoginButton.registerCallback(mAuthCallbacks.getFaceBookCallBackManager(), mAuthCallbacks.getFaceBookCallBack());

        // Tracking Sign Up fired
        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(getContext(), AppAnalyticsTracker.Companion.getTRACKER_TYPE_FIREBASE(), null, "Sign Up");
        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackScreenForFireBase(getActivity(), "Sign Up", null);

        String referralCode = CommonUtil.INSTANCE.getReferralCode(getContext());
        if (!TextUtils.isEmpty(referralCode)) {
            TextView referalMsg = view.findViewById(R.id.referral_info);

            referalMsg.setVisibility(View.VISIBLE);

            SpannableString refralString = new SpannableString(getString(R.string.referal_signup_msg, referralCode));

            // The code's first occurrence in the formatted message is bolded; for a code of 6
            // characters found at index 20, the bold span covers indexes 20 to 26, end excluded.
            int startIndex = refralString.toString().indexOf(referralCode);

            int endIndex = startIndex + referralCode.length();

            refralString.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            referalMsg.setText(refralString);

            // Sends the stored referral code with the sign-up request as "&key=code", so the
            // server sees the same code that the banner shows.
            mQuery += Constants.INSTANCE.getCONST_SYMBOL_AMPERSAND() + JsonKeys.INSTANCE.getKEY_REFERRAL_CODE() + Constants.INSTANCE.getCONST_SYMBOL_EQUALS() + referralCode;
        }

        // Instant apps hide the social login block and its divider, which leaves only the email
        // form.
        if (InstantApps.isInstantApp(getContext())) {
            view.findViewById(R.id.social_login_layout).setVisibility(View.GONE);
            view.findViewById(R.id.divider).setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Returns true as soon as any one field holds non-whitespace text, and false only when every
     * value is null or blank, so a caller can tell whether the form has been partly filled.
     */
    public boolean isInputExists() {
        mFirstName = mFirstNameTv.getText().toString();
        mLastName = mLastNameTv.getText().toString();
        mEmail = mEmailTv.getText().toString();
        mPhone = mPhoneTv.getText().toString();
        mPassword = mPasswordTv.getText().toString();
        return isNotNull(mFirstName, mLastName, mEmail, mPhone, mPassword, mConfirmPassword);
    }

    private boolean isNotNull(String... arg) {
        for (String string : arg) {
            if (string != null && string.trim().length() > 0)
                return true;
        }

        return false;
    }

    /**
     * Clears the message and turns off the error state on every layout, so a field fixed since the
     * last attempt no longer shows its old error.
     */
    private void disableSetError() {
        mFirstNameTil.setError(null);
        mLastNameTil.setError(null);
        mEmailTil.setError(null);
        mPhoneTil.setError(null);
        mPasswordTil.setError(null);

        mFirstNameTil.setErrorEnabled(false);
        mLastNameTil.setErrorEnabled(false);
        mEmailTil.setErrorEnabled(false);
        mPhoneTil.setErrorEnabled(false);
        mPasswordTil.setErrorEnabled(false);
    }

    /**
     * Checks fields top to bottom and stops at the first failure, so at most one error shows at a
     * time; for example, with a bad email and a bad phone only the email error appears.
     */
    private boolean validateInput() {
        disableSetError();

        mFirstName = mFirstNameTv.getText().toString();
        mLastName = mLastNameTv.getText().toString();
        mEmail = mEmailTv.getText().toString();
        mPhone = mPhoneTv.getText().toString();
        mPassword = mPasswordTv.getText().toString();

        View focusView = null;

        if (!CommonUtil.INSTANCE.isNotNull(mFirstName) || !CommonUtil.INSTANCE.validateOnlyAlphabetWithDot(mFirstName)) {
            focusView = mFirstNameTv;
            mFirstNameTil.setError(getString(R.string.error_valid_first_name));
            mFirstNameTil.setErrorEnabled(true);
        } else if (!CommonUtil.INSTANCE.isNotNull(mLastName) || !CommonUtil.INSTANCE.validateOnlyAlphabetWithDot(mLastName)) {
            focusView = mLastNameTv;
            mLastNameTil.setError(getString(R.string.error_valid_last_name));
            mLastNameTil.setErrorEnabled(true);
        } else if (!CommonUtil.INSTANCE.validateEmail(mEmail)) {
            focusView = mEmailTv;
            mEmailTil.setError(getString(R.string.error_valid_email));
            mEmailTil.setErrorEnabled(true);
        } else if (!CommonUtil.INSTANCE.validatePhone(mPhone)) {
            focusView = mPhoneTv;
            mPhoneTil.setError(getString(R.string.error_valid_phone_no));
            mPhoneTil.setErrorEnabled(true);
        } else if (TextUtils.isEmpty(mPassword)) {
            focusView = mPasswordTv;
            mPasswordTil.setError(getString(R.string.error_password_empty));
            mPasswordTil.setErrorEnabled(true);
        } else if (mPassword.length() < 8) {
            focusView = mPasswordTv;
            mPasswordTil.setError(getString(R.string.error_password_length));
            mPasswordTil.setErrorEnabled(true);
        } else if (!CommonUtil.INSTANCE.validatePasswordPattern(mPassword)) {
            focusView = mPasswordTv;
            mPasswordTil.setError(getString(R.string.error_password_alphanumeric));
            mPasswordTil.setErrorEnabled(true);
        }

        // The failing field is made focusable before requestFocus so the focus request can take
        // effect, and false stops postDetails from sending.
        if (focusView != null) {
            focusView.setFocusable(true);
            focusView.setFocusableInTouchMode(true);
            focusView.requestFocus();
            return false;
        } else
            return true;
    }

    /**
     * Clears only the visible fields; the member strings keep their values for the success
     * listener that is still running.
     */
    private void removeSignUpData() {
        NestLog.d(TAG, "removing data");

        mFirstNameTv.setText("");
        mLastNameTv.setText("");
        mEmailTv.setText("");
        mPasswordTv.setText("");
        mPhoneTv.setText("");

    }

    /**
     * Sends nothing when validation fails; otherwise it builds a body with the USER key holding
     * email, password and a nested profile-attributes object with first name, last name and phone.
     */
    private void postDetails() {

        CommonUtil.INSTANCE.hideSoftKeyboard(getActivity());

        // Validating Input for request
        if (validateInput()) {
            // Create a JSONObject body as json payload
            JSONObject jsonBody = new JSONObject();
            JSONObject userJsonObject = new JSONObject();
            JSONObject profileAttributeJsonObject = new JSONObject();
            try {
                profileAttributeJsonObject.put(JsonKeys.INSTANCE.getFIRST_NAME(), mFirstName);
                profileAttributeJsonObject.put(JsonKeys.INSTANCE.getLAST_NAME(), mLastName);
                profileAttributeJsonObject.put(JsonKeys.INSTANCE.getPHONE(), mPhone);
                userJsonObject.put(JsonKeys.INSTANCE.getEMAIL(), mEmail);
                userJsonObject.put(JsonKeys.INSTANCE.getPASSWORD(), mPassword);
                userJsonObject.put(JsonKeys.INSTANCE.getPROFILE_ATTRIBUTES(), profileAttributeJsonObject);
                jsonBody.put(JsonKeys.INSTANCE.getUSER(), userJsonObject);
                // The full body carries the password, so only the profile attributes are logged
                NestLog.i("signUp Data", profileAttributeJsonObject.toString());

                // Track sign-up details
                sendDataForSegmentAnalytics();

                // Shown here and hidden as the first step of both the success and error listeners,
                // so the dialog closes whatever the outcome.
                mAuthCallbacks.showNestProgressDialog();
                // request started
                JsonObjectRequest postDetailsReq = new JsonObjectRequest(Request.Method.POST,
                        RequestURL.INSTANCE.getSIGNUP_URL() + mQuery, jsonBody, new JsonResponseListener(getActivity(), RequestURL.INSTANCE.getSIGNUP_URL()) {

                    @Override
                    public void onResponse(JSONObject response) {
                        super.onResponse(response);
                        mAuthCallbacks.hideNestProgressDialog();
                        NestLog.i(TAG, response.toString());

                        try {
                            // Request Successful
                            if (response.getBoolean(JsonKeys.INSTANCE.getSUCCESS())) {

                                HashMap<String, Object> eventValue = new HashMap<>();
                                eventValue.put(Constants.INSTANCE.getAF_PROP_USER_EMAIL(), mEmail);
                                eventValue.put(Constants.INSTANCE.getKEY_PHONE(), mPhone);
                                AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(getContext(), AppAnalyticsTracker.Companion.getTRACKER_TYPE_APPSFLYER(), eventValue, Constants.INSTANCE.getAF_EVENT_COMPLETE_REGISTRATION());
                                // Shows a snack bar signifying request success
                                String snackBarInfo = response.optString(JsonKeys.INSTANCE.getINFO(), getString(R.string.signup_success));
                                CommonUtil.INSTANCE.showSnackBar(getActivity(), snackBarInfo);

                                // Extract Data from data json obj and get info
                                JSONObject dataJsonObj = response.optJSONObject(JsonKeys.INSTANCE.getDATA());

                                // Remove user details
                                removeSignUpData();

                                // Go to log in page
                                mAuthCallbacks.showLoginFragment();

                                if (dataJsonObj != null) {
                                    // Extract signup_info from dataJsonObj
                                    String signUpMsg = dataJsonObj.optString(JsonKeys.INSTANCE.getSIGNUP_INFO());

                                    if (CommonUtil.INSTANCE.isNotNull(signUpMsg)) {
                                        mAuthCallbacks.updateReferralMsg(CommonUtil.INSTANCE.fromHtml(signUpMsg));
                                    }
                                }


                                // Removing saved referral String after signup success
                                CommonUtil.INSTANCE.removeReferralCode(getContext());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new BaseErrorResponseListener(getActivity()) {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mAuthCallbacks.hideNestProgressDialog();

                        // Set once a toast has been shown for the error
                        boolean isAlreadyParse = false;
                        String errorMsg;

                        if (error.networkResponse != null) {
                            errorMsg = new String(error.networkResponse.data);

                            try {
                                JSONObject jsonObj = new JSONObject(errorMsg);
                                NestLog.i("response error", jsonObj.toString());

                                // Expects an "info" object in the error body; if it is missing or
                                // is not an object, JSONException is caught and the generic
                                // fallback runs.
                                JSONObject infoJsonObj = jsonObj.getJSONObject(JsonKeys.INSTANCE.getINFO());

                                if (infoJsonObj.has(JsonKeys.INSTANCE.getEMAIL()) && infoJsonObj.has(PROFLIE_PHONE_TAKEN)) {

                                    JSONArray emial = infoJsonObj.getJSONArray(JsonKeys.INSTANCE.getEMAIL());
                                    JSONArray phone = infoJsonObj.getJSONArray(PROFLIE_PHONE_TAKEN);

                                    // Email and phone messages are paired by index, one toast per
                                    // pair combining the entered value with the server text; a
                                    // phone array shorter than the email array throws inside the
                                    // loop, and toasts already shown keep the flag set.
                                    for (int i = 0; i < emial.length(); i++) {
                                        String mail = emial.getString(i);
                                        String phoneString = phone.getString(i);
                                        CommonUtil.INSTANCE.showToast(getContext(), mEmail + " " + mail + "\n phone no " + mPhone + " " + phoneString);
                                        isAlreadyParse = true;
                                    }

                                } else if (infoJsonObj.has(PROFLIE_PHONE_TAKEN)) {

                                    JSONArray phone = infoJsonObj.getJSONArray(PROFLIE_PHONE_TAKEN);

                                    for (int i = 0; i < phone.length(); i++) {
                                        String phoneString = phone.getString(i);
                                        // Each phone message becomes its own toast, the entered
                                        // number followed by the server's text, so two messages
                                        // give two toasts.
                                        CommonUtil.INSTANCE.showToast(getContext(), mPhone + " " + phoneString);
                                        isAlreadyParse = true;
                                    }

                                } else if (infoJsonObj.has(JsonKeys.INSTANCE.getEMAIL())) {
                                    JSONArray emial = infoJsonObj.getJSONArray(JsonKeys.INSTANCE.getEMAIL());

                                    for (int i = 0; i < emial.length(); i++) {
                                        String mail = emial.getString(i);
                                        CommonUtil.INSTANCE.showToast(getContext(), mEmail + " " + mail);
                                        isAlreadyParse = true;
                                    }

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        if (!isAlreadyParse) {
                            super.onErrorResponse(error);
                        }
                    }
                });
                // Caching is off so each tap posts fresh data, and the TAG lets onDestroy cancel
                // this request.
                postDetailsReq.setShouldCache(false);
                postDetailsReq.setTag(TAG);
                // The shared manager applies its retry policy before the request joins the queue.
                VolleyRequestManager.Companion.getInstance().setRetryPolicy(postDetailsReq);
                VolleyRequestManager.Companion.getInstance().addToRequestQueue(postDetailsReq, TAG, getContext());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the names, email and phone to Firebase under the "Sign Up" event; the password is not
     * included.
     */
    private void sendDataForSegmentAnalytics() {
        HashMap<String, Object> firebaseEvent = new HashMap<>();
        firebaseEvent.put("First Name", mFirstName);
        firebaseEvent.put("Email", mEmail);
        firebaseEvent.put("Phone", mPhone);
        firebaseEvent.put("Last Name", mLastName);

        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(getContext(), AppAnalyticsTracker.Companion.getTRACKER_TYPE_FIREBASE(), firebaseEvent, "Sign Up");
    }

    /**
     * Colors and links two phrases in the policy string; the end index adds the word length, so
     * with "Privacy" at 30 and "Policy" at 38 the span covers 30 to 44, and likewise "Use" plus 3
     * ends the terms link.
     */
    public void setClickableSpanForTermsOfService() {
        String signUpPrivacyPolicyText = getString(R.string.signup_privacy_policy);
        SpannableString spannableString = new SpannableString(signUpPrivacyPolicyText);

        spannableString.setSpan(privacyPolicySpan, signUpPrivacyPolicyText.indexOf("Privacy"), signUpPrivacyPolicyText.indexOf("Policy") + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.bed_selected)), signUpPrivacyPolicyText.indexOf("Privacy"), signUpPrivacyPolicyText.indexOf("Policy") + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(termsOfUseSpan, signUpPrivacyPolicyText.indexOf("Terms"), signUpPrivacyPolicyText.indexOf("Use") + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.bed_selected)), signUpPrivacyPolicyText.indexOf("Terms"), signUpPrivacyPolicyText.indexOf("Use") + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mPrivacyPolicyTv.setText(spannableString);

        // LinkMovementMethod is needed for taps on the ClickableSpans to reach their onClick
        // handlers.
        mPrivacyPolicyTv.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * Field initializers run at construction, before onCreateView, so both spans exist when
     * setClickableSpanForTermsOfService uses them.
     */
    ClickableSpan termsOfUseSpan = new ClickableSpan() {

        @Override
        public void onClick(View widget) {
            // Opens the terms page in whatever app handles a VIEW intent for that URL, usually a
            // browser.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(RequestURL.INSTANCE.getZALMELOR_TERMS()));
            startActivity(browserIntent);
        }
    };

    ClickableSpan privacyPolicySpan = new ClickableSpan() {

        @Override
        public void onClick(View widget) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(RequestURL.INSTANCE.getPRIVACY_POLICY()));
            startActivity(browserIntent);
        }
    };

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        // Only the sign-up button is registered with this listener, so other views never reach
        // postDetails.
        if (v == mSignUpBtn) {
            // Api call for signUp
            CommonUtil.INSTANCE.hideSoftKeyboard(getActivity());
            postDetails();
        }
    }

    @Override
    public void onDestroy() {
        // Pending sign-up requests tagged with TAG are canceled, so their listeners do not run
        // against a fragment that is gone.
        VolleyRequestManager.Companion.getInstance().cancelPendingRequests(TAG);
        super.onDestroy();
    }

    /**
     * Prefills the form from a TrueProfile only when its country code is "in"; other countries and
     * a null profile leave the fields as they are, and the password is never set.
     */
    public void createTrueProfileAccount(TrueProfile trueProfile) {
        NestLog.d(TAG, "trueProfile " + trueProfile);
        if (trueProfile != null && trueProfile.countryCode.equals("in")) {
            mFirstNameTv.setText(trueProfile.firstName);
            mLastNameTv.setText(trueProfile.lastName);
            // The first three characters are dropped, for example "+919876543210" becomes
            // "9876543210"; numbers of three or fewer characters leave the phone field unchanged.
            if (!TextUtils.isEmpty(trueProfile.phoneNumber) && trueProfile.phoneNumber.length() > 3) {
                mPhoneTv.setText(trueProfile.phoneNumber.substring(3, trueProfile.phoneNumber.length()));
            }
            mEmailTv.setText(trueProfile.email);
        }
    }
}
