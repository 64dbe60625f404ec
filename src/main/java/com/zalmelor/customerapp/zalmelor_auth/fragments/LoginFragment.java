/*
 * Runs a login screen that moves through three steps by switching which container is visible:
 * email-or-phone entry, then a password step or a one-time-code step. An email leads to the
 * password step, which hands the credentials to the host's performLogin. A phone number first
 * posts a code-send request, and the code step then posts a verify request; on success it stores
 * the session and asks the host to navigate. The host activity must implement AuthCallbacks, which
 * provides the progress dialog, Facebook login callbacks and navigation. Every request is tagged
 * with TAG and cancelled in onDestroy, and most URLs get the launch intent's query appended.
 */
package com.zalmelor.customerapp.zalmelor_auth.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.facebook.login.widget.LoginButton;
import com.google.android.instantapps.InstantApps;
import com.zalmelor.customerapp.common.constants.Constants;
import com.zalmelor.customerapp.common.constants.IntentParseKeys;
import com.zalmelor.customerapp.common.constants.JsonKeys;
import com.zalmelor.customerapp.common.constants.PreferencesName;
import com.zalmelor.customerapp.common.customclass.JsonResponseListener;
import com.zalmelor.customerapp.common.util.AppAnalyticsTracker;
import com.zalmelor.customerapp.common.util.BaseErrorResponseListener;
import com.zalmelor.customerapp.common.util.CommonUtil;
import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.common.util.RequestURL;
import com.zalmelor.customerapp.common.util.SessionUtil;
import com.zalmelor.customerapp.common.util.VolleyRequestManager;
import com.zalmelor.customerapp.zalmelor_auth.R;
import com.zalmelor.customerapp.zalmelor_auth.interfaces.AuthCallbacks;
import com.truecaller.android.sdk.ITrueCallback;
import com.truecaller.android.sdk.TrueError;
import com.truecaller.android.sdk.TrueProfile;
import com.truecaller.android.sdk.TrueSDK;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Steps share state through fields: mUserEmail and mLoginMode are set when the first step is
 * submitted, and later steps read them without rereading the entry field.
 */
public class LoginFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "LoginFragment";
    /**
     * Only logs each outcome of a TrueSDK profile request; no UI state or field changes here.
     */
    private final ITrueCallback sdkCallback = new ITrueCallback() {

        @Override
        public void onSuccessProfileShared(final TrueProfile trueProfile) {
            NestLog.d(TAG, "Verified Successfully : " + trueProfile.firstName);
        }

        @Override
        public void onFailureProfileShared(final TrueError trueError) {
            NestLog.d(TAG, "onFailureProfileShared : " + trueError.getErrorType());
        }

        @Override
        public void onOtpRequired() {
            NestLog.d(TAG, "onOtpRequired : true");
        }
    };
    private TextInputEditText mUserEmailTv, mUserPasswordTv, mLoginOtpEdittext;
    private TextView mForgetPasswordTv, screenmsg;
    private Button mLoginBtn;
    private TextInputLayout mUserEmailTil;
    private TextInputLayout mUserPasswordTil;
    private TextInputLayout mUserOtpTil;
    private AuthCallbacks mAuthCallBackListener;
    private Dialog mForgetDialog;
    /**
     * Read from the password field at submit time and checked for emptiness in authenticateUser
     * before it reaches the host.
     */
    private String userPassword;
    /**
     * Stays false until the email field is edited after the watcher is attached, so a prefilled
     * email alone does not count as user input in isInputExists.
     */
    private boolean mIsInputChanged = false;
    private String mOtpPin;
    private LinearLayout loginOtpContanier, mLoginPasswordLayout, mLoginSignInayout, mSocialLoginLayout;
    private TextView mResendOtp, mReferralInfoTv;
    /**
     * Either empty or a string starting with an ampersand, appended to the code-send,
     * email-verification and password-reset URLs; the code-verify URL is sent without it.
     */
    private String mQuery = "";
    /**
     * Either "email" or "otp", chosen when the first step is submitted, and passed to
     * performLogin, analytics events and session creation.
     */
    private String mLoginMode = LOGIN_MODE_EMAIL;
    private static final String LOGIN_MODE_EMAIL = "email";
    private static final String LOGIN_MODE_OTP = "otp";
    /**
     * Holds whatever the first step accepted, email or phone; the code requests send this value
     * under the phone key.
     */
    private String mUserEmail;
    /**
     * Device registration id from preferences; null when none is stored, and sent in the
     * code-verify body.
     */
    private String mRegid;
    private Button mLoginBack;
    private RelativeLayout mDivider;
    private static final String READ_PUBLIC_PROFILE = "public_profile";
    private static final String READ_EMAIL = "email";
    private int mEmailDrawable = 0;
    /**
     * Starts as TrueSDK's usable flag and is cleared after the first profile request, so a profile
     * is requested at most once per view.
     */
    private boolean isShowTrueCaller;
    /**
     * Set from the "experiment" preferences; the profile request needs both this and
     * isShowTrueCaller to be true.
     */
    private boolean expAllowTrueCallerLogin = false;

    /**
     * Every later callback call relies on this cast, so a host that does not implement
     * AuthCallbacks fails here with a descriptive ClassCastException instead of later.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            mAuthCallBackListener = (AuthCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement AuthCallbacks");
        }
    }

    /**
     * Inflates the layout, binds the views, derives mQuery from the launch intent and wires the
     * step listeners. It also sets up the Facebook button, prefills the last logged-in email and
     * reads the TrueSDK flags; the step first shown is whatever the layout makes visible.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_login, container, false);
        mLoginBtn = (Button) rootView.findViewById(R.id.login_button);
        mLoginBtn.setOnClickListener(this);
        mUserEmailTil = (TextInputLayout) rootView.findViewById(R.id.login_name_layout);
        mUserPasswordTil = (TextInputLayout) rootView.findViewById(R.id.login_password_layout);
        mUserEmailTv = (TextInputEditText) rootView.findViewById(R.id.email_phone_textview);
        mUserPasswordTv = (TextInputEditText) rootView.findViewById(R.id.login_password_editview);
        mResendOtp = rootView.findViewById(R.id.resend_otp);
        mEmailDrawable = R.drawable.ic_clear_black;
        mLoginPasswordLayout = rootView.findViewById(R.id.login_password);
        loginOtpContanier = rootView.findViewById(R.id.login_otp);
        mLoginSignInayout = rootView.findViewById(R.id.login_email_phone_layout);
        mUserOtpTil = (TextInputLayout) rootView.findViewById(R.id.otp);
        mLoginOtpEdittext = (TextInputEditText) rootView.findViewById(R.id.login_otp_editview);
        mForgetPasswordTv = rootView.findViewById(R.id.forgot_password);
        mSocialLoginLayout = rootView.findViewById(R.id.social_login_layout);
        screenmsg = rootView.findViewById(R.id.screen_heading);
        mLoginBack = (Button) rootView.findViewById(R.id.login_back);
        mReferralInfoTv = rootView.findViewById(R.id.referral_info);
        mDivider = rootView.findViewById(R.id.divider);
        // Example: an intent URI whose encoded query is "ref=a b" gives mQuery "&ref=a+b"; a URI
        // with no query gives "", and no URI leaves the initial "".
        Uri uri = getActivity().getIntent().getData();
        if (uri != null) {
            mQuery = uri.getEncodedQuery();
            mQuery = mQuery == null ? "" : "&" + mQuery;
            mQuery = mQuery.replace(" ", "+"); // spaces in query values are sent as '+'
        }
        String signMode = getActivity().getIntent().getStringExtra(IntentParseKeys.INSTANCE.getSIGN_UP_MODE());
        // The sign-up mode extra is appended only when it is non-empty, as "mode=<value>".
        if (!TextUtils.isEmpty(signMode)) {
            // Appended after the intent query, so with no URI query the suffix starts with the
            // ampersand constant directly.
            mQuery += Constants.INSTANCE.getCONST_SYMBOL_AMPERSAND() + Constants.INSTANCE.getKEY_SIGN_UP_MODE() + signMode;
        }
        NestLog.d(TAG, "Query " + mQuery);
        mForgetPasswordTv.setOnClickListener(this);
        // Resends the code to the number accepted in the first step, using mUserEmail rather than
        // the current field text; on success it only shows a toast and leaves the visible step
        // unchanged.
        mResendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                JSONObject json = new JSONObject();
                try {
                    json.put(JsonKeys.INSTANCE.getPHONE(), mUserEmail);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents(getContext(), "Login", mLoginMode, "Resend Otp");
                mAuthCallBackListener.showNestProgressDialog();
                // The base JsonResponseListener handling runs first through super, then the
                // progress dialog is hidden.
                JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.POST, RequestURL.INSTANCE.getOTP_SEND_URL() + mQuery, json, new JsonResponseListener(getActivity(), RequestURL.INSTANCE.getOTP_SEND_URL()) {

                    @Override
                    public void onResponse(JSONObject response) {
                        super.onResponse(response);
                        mAuthCallBackListener.hideNestProgressDialog();
                        // The response can arrive after the activity started finishing, so the
                        // toast is skipped then.
                        if (!getActivity().isFinishing()) {
                            CommonUtil.INSTANCE.showToast(getActivity(), R.string.otp_send_msg);

                        }

                    }
                }, new BaseErrorResponseListener(getActivity()) {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        mAuthCallBackListener.hideNestProgressDialog();
                        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents(getContext(), "Login", mLoginMode, "Send Otp failed");
                    }
                });
                jsonObjReq.setTag(TAG);
                jsonObjReq.setShouldCache(false);

                // Ten-second timeout, zero retries and backoff multiplier 1, so a failed send is
                // never repeated automatically and the user must tap resend.
                jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
                jsonObjReq.setShouldCache(false);
                VolleyRequestManager.Companion.getInstance().addToRequestQueue(jsonObjReq, TAG, getContext());

            }
        });

        // Returns from either the password or the code step to the entry step. The password
        // layout's visibility decides which one is hidden; if it is not visible, the code step is
        // assumed.
        mLoginBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (mLoginPasswordLayout.getVisibility() == View.VISIBLE) {
                    mLoginPasswordLayout.setVisibility(View.GONE);
                    mForgetPasswordTv.setVisibility(View.GONE);
                } else {
                    loginOtpContanier.setVisibility(View.GONE);
                    mResendOtp.setVisibility(View.GONE);
                }
                mLoginSignInayout.setVisibility(View.VISIBLE);
                mSocialLoginLayout.setVisibility(View.VISIBLE);
                mDivider.setVisibility(View.VISIBLE);
                screenmsg.setText(getString(R.string.login_title_email_phone));
                mLoginBack.setVisibility(View.GONE);
               // Copies the button's current params so other attributes are kept; weight goes back
               // to 2 while the back button is hidden, and is 1 whenever back is shown.
               LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(mLoginBtn.getLayoutParams());
                param.weight=2f;
                mLoginBtn.setLayoutParams(param);
            }
        });

        // Replaces the click listener set earlier on the same button and dispatches by visible
        // container, checked in order: entry step, password step, code step.
        mLoginBtn.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                if (mLoginSignInayout.getVisibility() == View.VISIBLE) {
                    // Validation uses a trimmed copy, but mUserEmail keeps the raw text, and that
                    // raw text is what performLogin and the code requests receive.
                    mUserEmail = mUserEmailTv.getText().toString();
                    mUserEmailTil.setError(null);
                    mUserEmailTil.setErrorEnabled(false);
                    if (TextUtils.isEmpty(mUserEmail)) {
                        mUserEmailTil.setError(getString(R.string.error_empty_email_phone));
                        mUserEmailTil.setErrorEnabled(true);
                        mUserEmailTv.requestFocus();
                        return;
                    }
                    // Email is checked before phone, so text accepted by both rules takes the
                    // password path. The email path changes the UI locally with no request; the
                    // phone path only moves on once the server answers the send request.
                    if (CommonUtil.INSTANCE.validateEmail(mUserEmail.trim())) {
                        mLoginSignInayout.setVisibility(View.GONE);
                        mLoginPasswordLayout.setVisibility(View.VISIBLE);
                        mForgetPasswordTv.setVisibility(View.VISIBLE);
                        mSocialLoginLayout.setVisibility(View.GONE);
                        mDivider.setVisibility(View.GONE);
                        mLoginBack.setVisibility(View.VISIBLE);
                        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(mLoginBtn.getLayoutParams());
                        param.weight=1f;
                        mLoginBtn.setLayoutParams(param);
                        screenmsg.setText(R.string.sign_in_enter_password);
                        mLoginMode = LOGIN_MODE_EMAIL;
                    } else if (CommonUtil.INSTANCE.validatePhone(mUserEmail.trim())) {
                        mLoginMode = LOGIN_MODE_OTP;
                        sendOtpRequest();
                    } else {
                        mUserEmailTil.setError(getString(R.string.error_invalid_email_phone));
                        mUserEmailTil.setErrorEnabled(true);
                        mUserEmailTv.requestFocus();
                    }

                } else if (mLoginPasswordLayout.getVisibility() == View.VISIBLE) {
                    // The password is read here and validated in authenticateUser, which shows the
                    // empty-password error.
                    userPassword = mUserPasswordTv.getText().toString();
                    authenticateUser();
                } else if (loginOtpContanier.getVisibility() == View.VISIBLE) {
                    // The code is read here; verifyOtp rejects an empty value.
                    mOtpPin = mLoginOtpEdittext.getText().toString();
                    verifyOtp();
                }

            }
        });
        // The Facebook button asks for the public profile and email permissions; its login result
        // goes to the host's callback, not to this fragment.
        LoginButton fbBtn = rootView.findViewById(R.id.authButton);
        List<String> permissionNeeds = new ArrayList<>(2);
        permissionNeeds.add(READ_PUBLIC_PROFILE);
        permissionNeeds.add(READ_EMAIL);
        fbBtn.setReadPermissions(permissionNeeds);
        // Ends any current Facebook session so the button starts in its logged-out state.
        logOutFbIfLoggedIn();
        // Read here for the code-verify body; authenticateUser reads it again before each password
        // login.
        mRegid = getContext().getSharedPreferences(Constants.INSTANCE.getDEVICE_REG_ID_PREF(), Context.MODE_PRIVATE).getString(Constants.INSTANCE.getDEVICE_REG_ID_PREF_KEY(), null);
        fbBtn.registerCallback(mAuthCallBackListener.getFaceBookCallBackManager(), mAuthCallBackListener.getFaceBookCallBack());
        // Prefills the last logged-in email, defaulting to "", and puts the cursor at its end; a
        // non-empty value also shows the clear icon and moves focus to the password field.
        String currentUserName = getContext().getSharedPreferences(PreferencesName.INSTANCE.getPREFS_LOGIN(), Context.MODE_PRIVATE)
                .getString(PreferencesName.INSTANCE.getKEY_LOGGED_IN_EMAIL(), "");
        mUserEmailTv.setText(currentUserName);
        mUserEmailTv.setSelection(currentUserName.length());
        if (!TextUtils.isEmpty(currentUserName)) {
            mUserPasswordTv.requestFocus();
            mUserEmailTv.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), R.drawable.ic_clear_black), null);
        }
        // Stored as a string; Boolean.valueOf treats only "true", ignoring case, as enabled, so
        // any other value turns the TrueSDK prompt off.
        SharedPreferences expPrefs = getContext().getSharedPreferences("experiment", Context.MODE_PRIVATE);
        String value = expPrefs.getString("allow_truecaller_login", "false");
        expAllowTrueCallerLogin = Boolean.valueOf(value);
        isShowTrueCaller = TrueSDK.getInstance().isUsable();
        // Added after the prefill, so the prefilled text does not set mIsInputChanged or run the
        // watcher.
        mUserEmailTv.addTextChangedListener(mEamilWatcher);
        mUserEmailTv.setOnTouchListener(new EmailOnTouchListener());
        // Instant apps hide the social-login block and its divider.
        if (InstantApps.isInstantApp(getContext())) {
            rootView.findViewById(R.id.social_login_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.divider).setVisibility(View.GONE);
        }
        return rootView;
    }

    /**
     * Logs out only when a current Facebook access token exists.
     */
    private void logOutFbIfLoggedIn() {
        if (AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Does not send any request itself: it hides the keyboard, refreshes mRegid, clears the old
     * error, and hands the email, password and mode to the host only when the password is
     * non-empty.
     */
    private void authenticateUser() {
        CommonUtil.INSTANCE.hideSoftKeyboard(getActivity());
        mRegid = getContext().getSharedPreferences(Constants.INSTANCE.getDEVICE_REG_ID_PREF(), Context.MODE_PRIVATE).getString(Constants.INSTANCE.getDEVICE_REG_ID_PREF_KEY(), null);
        mUserPasswordTil.setError(null);
        mUserPasswordTil.setErrorEnabled(false);

        if (TextUtils.isEmpty(userPassword)) {
            mUserPasswordTil.setError("Please enter password");
            mUserPasswordTil.setErrorEnabled(true);
            mUserPasswordTv.requestFocus();
            return;
        }
        mAuthCallBackListener.performLogin(mUserEmail, userPassword, mLoginMode);
    }

    /**
     * Posts {"user":{"email":...}} to the verification URL plus mQuery; success dismisses
     * mForgetDialog, so that dialog must already exist. An invalid email sets an error on the
     * given field and sends nothing.
     */
    private void sendEmailVerification(TextView emailId) {

        String mEmailId = emailId.getText().toString();

        if (CommonUtil.INSTANCE.validateEmail(mEmailId)) {
            mAuthCallBackListener.showNestProgressDialog();
            JSONObject json = new JSONObject();
            JSONObject jsonUser = new JSONObject();
            try {
                jsonUser.put("email", mEmailId);
                json.put("user", jsonUser);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.POST, RequestURL.INSTANCE.getVERIFY_EMAIL() + mQuery, json, new JsonResponseListener(getActivity(), RequestURL.INSTANCE.getVERIFY_EMAIL()) {
                @Override
                public void onResponse(JSONObject response) {
                    super.onResponse(response);
                    mAuthCallBackListener.hideNestProgressDialog();
                    mForgetDialog.dismiss();
                    CommonUtil.INSTANCE.showToast(getContext(), "Email verification instructions has been sent to your email address");

                }
            }, new BaseErrorResponseListener(getActivity()) {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mAuthCallBackListener.hideNestProgressDialog();
                    // A 422 status is handled here with its own toast and skips the base handler;
                    // every other error, including one with no network response, goes to super.
                    if (error.networkResponse != null && error.networkResponse.statusCode == 422) {
                        CommonUtil.INSTANCE.showToast(getContext(), getString(R.string.error_response_invalid_email));
                    } else {
                        super.onErrorResponse(error);
                    }
                }
            });

            jsonObjReq.setTag(TAG);
            jsonObjReq.setShouldCache(false);
            // Uses the request manager's shared retry policy, unlike the fixed ten-second,
            // no-retry policy on the code requests.
            VolleyRequestManager.Companion.getInstance().setRetryPolicy(jsonObjReq);
            VolleyRequestManager.Companion.getInstance().addToRequestQueue(jsonObjReq, TAG, getContext());


        } else {
            emailId.setError(getString(R.string.error_invalid_email));
        }
    }

    /**
     * Builds a new untitled dialog from the forgot-password layout on each call and stores it in
     * mForgetDialog so the reset response can dismiss it. The margins are in pixels, and the send
     * button reads the dialog's own email field, not the login field.
     */
    private void createPasswordResetPopup() {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewGroup = inflater.inflate(R.layout.forgot_password_layout, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        params.setMargins(5, 10, 5, 10);
        mForgetDialog = new Dialog(getContext());
        mForgetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mForgetDialog.setContentView(viewGroup, params);
        mForgetDialog.show();
        Button mSendResetLinkButton = (Button) viewGroup.findViewById(R.id.send_reset_link_button);
        final TextView emailId = (TextView) viewGroup.findViewById(R.id.email);
        mSendResetLinkButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CommonUtil.INSTANCE.hideSoftKeyboard(getActivity());
                sendResetInstruction(emailId);

            }
        });
    }

    public boolean isInputExists() {
        // strings in edit text.
        String mUserEmail = mUserEmailTv.getText().toString();
        String mUserPassword = mUserPasswordTv.getText().toString();
        // The local mUserEmail here shadows the field of the same name and holds the current field
        // text.
        return isNotNull(!mIsInputChanged ? "" : mUserEmail, mUserPassword);
    }

    /**
     * Returns true at the first value that is non-null and non-blank after trimming; no arguments,
     * or only null or blank ones, give false.
     */
    private boolean isNotNull(String... values) {
        boolean valid = false;
        for (String value : values) {
            if (value != null && value.trim().length() > 0) {
                valid = true;
                break;
            }
        }
        return valid;
    }

    /**
     * Same body shape and error handling as sendEmailVerification, but posted to the
     * password-reset URL; a 422 status shows the email-not-found toast.
     */
    private void sendResetInstruction(TextView emailId) {

        String mEmailId = emailId.getText().toString();

        if (CommonUtil.INSTANCE.validateEmail(mEmailId)) {
            mAuthCallBackListener.showNestProgressDialog();
            JSONObject json = new JSONObject();
            JSONObject jsonUser = new JSONObject();
            try {
                jsonUser.put("email", mEmailId);
                json.put("user", jsonUser);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A successful response dismisses the reset dialog, which createPasswordResetPopup
            // must have created before this call.
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.POST, RequestURL.INSTANCE.getPASSWORD_RESET_URL() + mQuery, json, new JsonResponseListener(getActivity(), RequestURL.INSTANCE.getPASSWORD_RESET_URL()) {

                @Override
                public void onResponse(JSONObject response) {
                    super.onResponse(response);
                    mAuthCallBackListener.hideNestProgressDialog();
                    mForgetDialog.dismiss();
                    CommonUtil.INSTANCE.showToast(getContext(), R.string.reset_password);
                }
            }, new BaseErrorResponseListener(getActivity()) {

                @Override
                public void onErrorResponse(VolleyError error) {
                    mAuthCallBackListener.hideNestProgressDialog();
                    if (error.networkResponse != null && error.networkResponse.statusCode == 422) {
                        CommonUtil.INSTANCE.showToast(getContext(), getString(R.string.login_email_not_found));
                    } else {
                        super.onErrorResponse(error);
                    }
                }
            });

            jsonObjReq.setTag(TAG);
            jsonObjReq.setShouldCache(false);
            VolleyRequestManager.Companion.getInstance().setRetryPolicy(jsonObjReq);
            VolleyRequestManager.Companion.getInstance().addToRequestQueue(jsonObjReq, TAG, getContext());

        } else {
            emailId.setError(getString(R.string.error_invalid_email));
        }
    }

    /**
     * Fragment-level listener attached to the forgot-password link and, in onCreateView, to the
     * login button; forgot-password opens the reset dialog, and the login-button branch checks
     * connectivity before authenticateUser.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.forgot_password) {
            createPasswordResetPopup();
        } else if (view.getId() == R.id.login_button) {
            if (CommonUtil.INSTANCE.isNetworkAvailable(getContext())) {
                authenticateUser();
            } else {
                CommonUtil.INSTANCE.showToast(getContext(), R.string.check_internet_connection);
            }
        }


    }

    /**
     * Stores the session from the server response with the current mode, then lets the host
     * navigate.
     */
    private void onLoginSuccess(JSONObject response) {
        NestLog.i(TAG, "Login success");
        SessionUtil.INSTANCE.createLoginSession(getContext(), response, mLoginMode);
        mAuthCallBackListener.navigateToNextActivity();
    }

    /**
     * Function to send otp to user mobile
     */

    public void sendOtpRequest() {

        JSONObject json = new JSONObject();
        try {
            json.put(JsonKeys.INSTANCE.getPHONE(), mUserEmail);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents(getContext(), "Login", mLoginMode, "Login Init");
        mAuthCallBackListener.showNestProgressDialog();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.POST, RequestURL.INSTANCE.getOTP_SEND_URL() + mQuery, json, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                mAuthCallBackListener.hideNestProgressDialog();
                // The step switch is skipped if the activity is finishing, so no views are changed
                // after the user has left.
                if (!getActivity().isFinishing()) {
                    AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents(getContext(), "Login", mLoginMode, "Waiting For Otp");
                    CommonUtil.INSTANCE.showToast(getActivity(), R.string.otp_send_msg);
                    mSocialLoginLayout.setVisibility(View.GONE);
                    mDivider.setVisibility(View.GONE);
                    mLoginSignInayout.setVisibility(View.GONE);
                    loginOtpContanier.setVisibility(View.VISIBLE);
                    mResendOtp.setVisibility(View.VISIBLE);
                    screenmsg.setText(R.string.sign_in_enter_otp);
                    mLoginBack.setVisibility(View.VISIBLE);
                    // Weight 1 because the back button becomes visible alongside it.
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(mLoginBtn.getLayoutParams());
                    param.weight=1f;
                    mLoginBtn.setLayoutParams(param);

                }
            }
        }, new BaseErrorResponseListener(getActivity()) {
            @Override
            public void onErrorResponse(VolleyError error) {
                mAuthCallBackListener.hideNestProgressDialog();
                super.onErrorResponse(error);
                AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents(getContext(), "Login", mLoginMode, "Send Otp failed");

            }
        });
        jsonObjReq.setTag(TAG);
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
        jsonObjReq.setShouldCache(false);
        VolleyRequestManager.Companion.getInstance().addToRequestQueue(jsonObjReq, TAG, getContext());
    }


    /**
     * Expects mOtpPin already read from the code field; only an empty string is rejected, so
     * whitespace passes. Email and password go out as empty strings, and a null mRegid leaves its
     * key out, since org.json's put removes the mapping for a null value.
     */
    public void verifyOtp() {
        JSONObject json = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        JSONObject profileJsonObject = new JSONObject();
        mUserOtpTil.setError(null);
        mUserOtpTil.setErrorEnabled(false);
        if (!mOtpPin.isEmpty()) {
            try {
                profileJsonObject.put(JsonKeys.INSTANCE.getPHONE(), mUserEmail);
                jsonObject.put(JsonKeys.INSTANCE.getOTP_SECRET_KEY(), mOtpPin);
                jsonObject.put(JsonKeys.INSTANCE.getEMAIL(), "");
                jsonObject.put(JsonKeys.INSTANCE.getGCM_REGISTRATION_ID(), mRegid);
                jsonObject.put(JsonKeys.INSTANCE.getPASSWORD(), "");
                jsonObject.put(JsonKeys.INSTANCE.getPROFILE_ATTRIBUTES(), profileJsonObject);
                json.put("user", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mAuthCallBackListener.showNestProgressDialog();
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.POST, RequestURL.INSTANCE.getOTP_VERIFY_URL(), json, new JsonResponseListener(getActivity(), RequestURL.INSTANCE.getOTP_VERIFY_URL()) {

                @Override
                public void onResponse(JSONObject response) {
                    super.onResponse(response);
                    mAuthCallBackListener.hideNestProgressDialog();
                    // An HTTP success is not enough: the body's "success" flag decides, and
                    // optBoolean gives false when it is missing, which is treated as a failed
                    // login.
                    if (response.optBoolean("success")) {
                        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents(getContext(), "Login", mLoginMode, "Login Success");
                        // Pins the mode to "otp" just before the session is created, whatever
                        // value it held.
                        mLoginMode = LOGIN_MODE_OTP;
                        onLoginSuccess(response);
                    } else {
                        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents(getContext(), "Login", mLoginMode, "Login Failed");
                        CommonUtil.INSTANCE.showToast(getContext(), getString(R.string.otp_login_fail_msg));
                    }

                }
            }, new BaseErrorResponseListener(getActivity()) {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mAuthCallBackListener.hideNestProgressDialog();
                    super.onErrorResponse(error);
                    AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents(getContext(), "Login", mLoginMode, "Login Failed");
                }
            });
            jsonObjReq.setTag(TAG);
            jsonObjReq.setShouldCache(false);

            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
            VolleyRequestManager.Companion.getInstance().addToRequestQueue(jsonObjReq, TAG, getContext());
        } else {
            mUserOtpTil.setError(getString(R.string.enter_value));
            mUserOtpTil.setErrorEnabled(true);
        }

    }

    /**
     * Null or empty text hides the referral line; anything else shows it with the given styled
     * text.
     */
    public void updateReferralInfo(Spanned value) {
        if (value != null && value.length() > 0) {
            mReferralInfoTv.setVisibility(View.VISIBLE);
            mReferralInfoTv.setText(value);
        } else {
            mReferralInfoTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Cancels every request tagged with TAG, so no listener above runs against a destroyed
        // fragment's activity.
        VolleyRequestManager.Companion.getInstance().cancelPendingRequests(TAG);
        super.onDestroy();
    }

    /**
     * Handles only ACTION_UP on the email field and returns false, so the EditText still handles
     * the touch itself, for focus and cursor placement.
     */
    private class EmailOnTouchListener implements View.OnTouchListener {


        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (v instanceof EditText) {
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    // Requests the TrueSDK profile once, on the first tap, when both flags allow
                    // it; the result only reaches the logging callback.
                    if (isShowTrueCaller && expAllowTrueCallerLogin) {
                        NestLog.d(TAG, "getProfile");
                        TrueSDK.getInstance().getUserProfile(getActivity());
                        isShowTrueCaller = false;
                    }
                    // a tap on the clear icon at the right end empties the field
                    Drawable drawable = ((TextView) v).getCompoundDrawables()[2];
                    if (drawable != null) {
                        // Example: width 600, right padding 20 and icon width 48 make any tap with
                        // x above 532 clear the field. Clearing also erases the stored last email,
                        // so it is not prefilled next time.
                        if (event.getX() > v.getMeasuredWidth() - v.getPaddingRight() - drawable.getIntrinsicWidth()) {
                            mUserEmailTv.setText("");
                            getContext().getSharedPreferences(PreferencesName.INSTANCE.getPREFS_LOGIN(), Context.MODE_PRIVATE).edit().putString(PreferencesName.INSTANCE.getKEY_LOGGED_IN_EMAIL(), "").apply();
                        }
                    }
                }
            }

            return false;
        }
    }

    /**
     * Marks the email as user-edited and shows the clear icon only while the text is non-empty;
     * with no icon, the touch listener has no clear area to hit.
     */
    private final TextWatcher mEamilWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            mIsInputChanged = true;
            if (s.length() == 0) {
                mUserEmailTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                mUserEmailTv.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getActivity(), R.drawable.ic_clear_black), null);
            }
        }
    };


}
