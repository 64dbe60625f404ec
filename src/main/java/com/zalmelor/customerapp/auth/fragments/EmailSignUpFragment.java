/*
 * Runs the email sign-up form: it reads first name, last name, email, phone with a spinner-chosen
 * country code, and password, checks them locally, then posts a nested JSON sign-up request
 * through the shared Volley queue. On a successful reply it clears the form and passes the email
 * and any sign-up info to the host's validateCredentials. The same screen offers a
 * resend-verification dialog, a jump to the login fragment, and tappable terms and privacy links.
 * onCreateView builds query once, and both request URLs carry it. Requests are tagged with TAG and
 * cancelled together in onDestroy, and authCallbacks must be set in onAttach before any view code
 * runs.
 */
package com.zalmelor.customerapp.auth.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zalmelor.customerapp.auth.AuthLayouts;
import com.zalmelor.customerapp.auth.ArrayIds;
import com.zalmelor.customerapp.auth.ColorIds;
import com.zalmelor.customerapp.auth.StringResourceIds;
import com.zalmelor.customerapp.auth.ViewIds;
import com.zalmelor.customerapp.auth.constant.FragmentNames;
import com.zalmelor.customerapp.auth.interfaces.AuthView;
import com.zalmelor.customerapp.common.constants.AppsFlyerConstants;
import com.zalmelor.customerapp.common.constants.Constants;
import com.zalmelor.customerapp.common.constants.JsonKeys;
import com.zalmelor.customerapp.common.customclass.JsonResponseListener;
import com.zalmelor.customerapp.common.util.CommonUtil;
import com.zalmelor.customerapp.common.util.ErrorResponseListener;
import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.common.util.RequestURL;
import com.zalmelor.customerapp.common.util.VolleyRequestManager;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmailSignUpFragment extends BaseAuthFragment implements View.OnClickListener {
  /**
   * Used as the log tag and as the tag on every request this fragment queues, so onDestroy can
   * cancel all of them with one call.
   */
  private static final String TAG = EmailSignUpFragment.class.getSimpleName();

  /**
   * Snapshots of the edit-text contents, taken by validateInput or isInputExists; the network
   * callbacks and analytics read these copies, so they still hold the submitted values after
   * clearFields empties the views.
   */
  private String firstName;
  private String lastName;
  private String phone;
  private String password;
  private TextInputLayout firstNameLayout;
  private TextInputLayout lastNameLayout;
  private TextInputLayout emailLayout;
  private TextInputLayout phoneLayout;
  private TextInputLayout passwordLayout;
  private TextInputEditText firstNameEdit;
  private TextInputEditText lastNameEdit;
  private TextInputEditText emailEdit;
  private TextInputEditText phoneEdit;
  private TextInputEditText passwordEdit;
  private TextView signUpButton;
  private TextView privacyPolicyTv;
  private Spinner countryCodeSpinner;
  private String email;
  /**
   * Extra URL parameters joined verbatim onto the sign-up and verification URLs; stays empty when
   * the launching intent has no data URI and no sign-up mode.
   */
  private String query = "";

  /**
   * Opens the terms URL in whatever app handles ACTION_VIEW; setupPrivacyPolicyText attaches it
   * over the "Terms" to "Use" range.
   */
  ClickableSpan termsSpan = new ClickableSpan() {
    @Override
    public void onClick(@NonNull View widget) {
      Intent viewIntent =
              new Intent(Intent.ACTION_VIEW,
                      Uri.parse(RequestURL.INSTANCE.getZALMELOR_TERMS()));
      startActivity(viewIntent);
    }
  };

  /**
   * Opens the privacy-policy URL the same way; it covers the "Privacy" to "Policy" range of the
   * consent text.
   */
  ClickableSpan privacySpan = new ClickableSpan() {
    @Override
    public void onClick(@NonNull View widget) {
      Intent viewIntent =
              new Intent(Intent.ACTION_VIEW,
                      Uri.parse(RequestURL.INSTANCE.getPRIVACY_POLICY()));
      startActivity(viewIntent);
    }
  };

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(AuthLayouts.fragment_email_sign_up, container, false);
    // authCallbacks is already set here because onAttach runs before onCreateView.
    authCallbacks.showMessage(getString(StringResourceIds.sign_up_actionbar_title));
    firstNameLayout = view.findViewById(ViewIds.signup_fname_layout);
    lastNameLayout = view.findViewById(ViewIds.signup_last_name_layout);
    emailLayout = view.findViewById(ViewIds.signup_email_layout);
    phoneLayout = view.findViewById(ViewIds.phone_login_layout);
    passwordLayout = view.findViewById(ViewIds.signup_password_layout);

    // Query parameters of the launching link are appended to the sign-up requests
    Uri queryUri = getActivity().getIntent().getData();

    // Worked example: an encoded query "ref=ab cd" becomes "&ref=ab+cd". A URI with no query
    // yields null from getEncodedQuery, so query stays "". The leading ampersand makes the pieces
    // extra parameters after the base URL.
    if (queryUri != null) {
      query = queryUri.getEncodedQuery();
      query = query == null ? "" : "&" + query;
      query = query.replace(" ", "+");
    }

    String signUpMode = getActivity().getIntent().getStringExtra("SIGN_UP_MODE");
    // Appended even when the intent has no data URI, giving the ampersand constant, then the
    // sign-up-mode key constant, then the raw extra value, after any link query.
    if (!TextUtils.isEmpty(signUpMode)) {
      query = query + Constants.INSTANCE.getCONST_SYMBOL_AMPERSAND()
              + Constants.INSTANCE.getKEY_SIGN_UP_MODE() + signUpMode;
    }
    NestLog.d(TAG, "mQuery = " + query);

    firstNameEdit = view.findViewById(ViewIds.signup_user_fname);
    lastNameEdit = view.findViewById(ViewIds.signup_user_f_last_name);
    emailEdit = view.findViewById(ViewIds.signup_email);
    phoneEdit = view.findViewById(ViewIds.phone_edittext);

    getArguments();

    passwordEdit = view.findViewById(ViewIds.signup_password);
    privacyPolicyTv = view.findViewById(ViewIds.signup_privacy_policy_tv);
    setupPrivacyPolicyText();
    signUpButton = view.findViewById(ViewIds.email_sign_up_tv);
    signUpButton.setOnClickListener(this);
    countryCodeSpinner = view.findViewById(ViewIds.isd_prefix_spinner);
    // The selected entry's text is read twice: validateInput compares it with "+91", and
    // submitSignUp strips its plus sign for country_code.
    ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
            ArrayIds.country_codes, android.R.layout.simple_spinner_item);
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    countryCodeSpinner.setAdapter(adapter);
    LinearLayout resentEmailLayout = view.findViewById(ViewIds.resend_email_ll);
    // Both layouts route to this fragment's onClick, which tells them apart by view id.
    resentEmailLayout.setOnClickListener(this);
    LinearLayout loginLayout = view.findViewById(ViewIds.log_in_ll);
    loginLayout.setOnClickListener(this);
    return view;
  }

  /**
   * Clears every field's message and error mode first, so after validateInput at most one field
   * shows an error: the one from the first failing check.
   */
  private void clearErrors() {
    firstNameLayout.setError(null);
    lastNameLayout.setError(null);
    emailLayout.setError(null);
    phoneLayout.setError(null);
    passwordLayout.setError(null);
    firstNameLayout.setErrorEnabled(false);
    lastNameLayout.setErrorEnabled(false);
    emailLayout.setErrorEnabled(false);
    phoneLayout.setErrorEnabled(false);
    passwordLayout.setErrorEnabled(false);
  }

  /**
   * The flow is: hide the keyboard, validate (nothing is sent on failure), build {"user": {email,
   * password, profile attributes: {first and last name, phone, country_code}}}, send analytics,
   * show progress, then queue the POST.
   */
  private void submitSignUp() {
    CommonUtil.INSTANCE.hideSoftKeyboard(getActivity());
    if (validateInput()) {
      JSONObject payload = new JSONObject();
      JSONObject signUpDataJson = new JSONObject();
      JSONObject profileAtrrs = new JSONObject();
      try {
        profileAtrrs.put(JsonKeys.INSTANCE.getFIRST_NAME(), firstName);
        profileAtrrs.put(JsonKeys.INSTANCE.getLAST_NAME(), lastName);
        profileAtrrs.put("phone", phone);
        // Example: a selected "+91" is sent as "91".
        profileAtrrs.put("country_code", countryCodeSpinner.
                getSelectedItem().toString().replace("+", ""));
        signUpDataJson.put(JsonKeys.INSTANCE.getEMAIL(), email);
        signUpDataJson.put(JsonKeys.INSTANCE.getPASSWORD(), password);

        signUpDataJson.put(JsonKeys.INSTANCE.getPROFILE_ATTRIBUTES(), profileAtrrs);
        payload.put("user", signUpDataJson);

        NestLog.i("signUp Data", "sending sign-up request");
        // Fires for every attempt that passes validation, before the request is queued, whatever
        // the server later answers.
        sendDataForSegmentAnalytics();
        // The matching hideProgress is the first action in both the response and the error
        // listener.
        authCallbacks.showProgress();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                RequestURL.INSTANCE.getSIGNUP_URL() + query, payload,
                new JsonResponseListener(getActivity(), RequestURL.INSTANCE.getSIGNUP_URL()) {
                  @Override
                  public void onResponse(@NonNull JSONObject response) {
                    super.onResponse(response);
                    authCallbacks.hideProgress();
                    NestLog.i(TAG, response.toString());
                    try {
                      // Only a true success flag continues. A false flag leaves the form filled,
                      // and a missing flag makes getBoolean throw a JSONException, which the catch
                      // below logs.
                      if (response.getBoolean(JsonKeys.INSTANCE.getSUCCESS())) {
                        HashMap<String, Object> hashMap = new HashMap<>();
                        hashMap.put(AppsFlyerConstants.INSTANCE.getUSER_EMAIL(), email);
                        hashMap.put(Constants.INSTANCE.getKEY_PHONE(), phone);
                        CommonUtil.INSTANCE.getAnalyticsFromApp(getActivity())
                                .trackAnalyticsEvent(
                                        10003,
                                        hashMap,
                                        AppsFlyerConstants.INSTANCE.getAF_EVENT_COMPLETE_REGISTRATION());

                        // Falls back to the signup_success string when the response has no INFO
                        // entry.
                        String info = response.optString(JsonKeys.INSTANCE.getINFO(),
                                getString(StringResourceIds.signup_success));
                        CommonUtil.INSTANCE.showToast(getActivity(), info);

                        String singUpInfo = "";
                        JSONObject responseData = response.optJSONObject(JsonKeys.INSTANCE.getDATA());
                        // clearFields only empties the views, so the email field still holds the
                        // submitted address for validateCredentials. singUpInfo stays "" when DATA
                        // is absent.
                        clearFields();
                        if (responseData != null) {
                          singUpInfo = responseData.optString(JsonKeys.INSTANCE.getSIGNUP_INFO());
                        }

                        authCallbacks.validateCredentials(email, singUpInfo);
                        CommonUtil.INSTANCE.removeReferralCode(getActivity());

                        CommonUtil.INSTANCE.getAnalyticsFromApp(getContext()).trackEvents(
                                "refonte_create account",
                                "Sign up email", String.valueOf(1));

                      }
                    } catch (JSONException e) {
                      e.printStackTrace();
                    }
                  }
                }, new ErrorResponseListener(getActivity()) {
          @Override
          public void onErrorResponse(@NonNull VolleyError error) {
            // Tries to turn a server error body into per-field toasts. isContentError records
            // whether at least one such toast was shown.
            authCallbacks.hideProgress();
            boolean isContentError = false;
            if (error.networkResponse != null) {
              String body = new String(error.networkResponse.data);
              try {
                JSONObject errorObject = new JSONObject(body);
                NestLog.i("response error", errorObject.toString());
                // Expects INFO to be an object that maps field keys to arrays of messages. If the
                // body is not JSON or INFO is not an object, a JSONException is caught and
                // isContentError stays false.
                JSONObject dataObject = errorObject.getJSONObject(JsonKeys.INSTANCE.getINFO());
                if (dataObject.has(JsonKeys.INSTANCE.getEMAIL()) && dataObject.has("profile.phone")) {
                  JSONArray errorEmailResponse = dataObject.getJSONArray(JsonKeys.INSTANCE.getEMAIL());
                  JSONArray errorPhoneResponse = dataObject.getJSONArray("profile.phone");
                  // Both arrays are read at the same position j, so each toast pairs the j-th
                  // email message with the j-th phone message.
                  for (int j = 0; j < errorEmailResponse.length(); j++) {
                    String emailError = errorEmailResponse.getString(j);
                    String phoneError = errorPhoneResponse.getString(j);
                    CommonUtil.INSTANCE.showToast(getActivity(),
                            email + " " + emailError + "\n phone no "
                                    + phone + " " + phoneError);
                    isContentError = true;
                  }
                } else if (dataObject.has("profile.phone")) {
                  JSONArray errorPhoneResponse = dataObject.getJSONArray("profile.phone");
                  for (int j = 0; j < errorPhoneResponse.length(); j++) {
                    String phoneError = errorPhoneResponse.getString(j);
                    CommonUtil.INSTANCE.showToast(getActivity(),
                            phone + " " + phoneError);
                    isContentError = true;
                  }
                } else if (dataObject.has(JsonKeys.INSTANCE.getEMAIL())) {
                  JSONArray errorEmailResponse = dataObject.getJSONArray(JsonKeys.INSTANCE.getEMAIL());
                  for (int j = 0; j < errorEmailResponse.length(); j++) {
                    String emailError = errorEmailResponse.getString(j);
                    CommonUtil.INSTANCE.showToast(getActivity(),
                            email + " " + emailError);
                    isContentError = true;
                  }
                }
              } catch (JSONException e) {
                e.printStackTrace();
              }
            }
            // The base listener handles the error only when no field toast appeared, for example
            // when there is no network response, the arrays are empty, or the errors are under
            // other keys.
            if (!isContentError)
              super.onErrorResponse(error);
          }
        });

        // Caching is turned off, and the request is tagged, given the manager's retry policy and
        // queued under TAG, so onDestroy's cancel reaches it.
        request.setShouldCache(false);
        request.setTag(TAG);
        VolleyRequestManager.Companion.getInstance().setRetryPolicy(request);
        VolleyRequestManager.Companion.getInstance().addToRequestQueue(request, TAG, getActivity());
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }

  private void clearFields() {
    NestLog.d(TAG, "removing data");
    firstNameEdit.setText("");
    lastNameEdit.setText("");
    emailEdit.setText("");
    passwordEdit.setText("");
    phoneEdit.setText("");
  }

  /**
   * Posts {"user": {"email": email}} to the verify-email URL with the same query suffix, and shows
   * the instruction toast on any successful response.
   */
  private void sendVerificationEmail(String email) {
    authCallbacks.showProgress();
    JSONObject requestBody = new JSONObject();
    JSONObject userJson = new JSONObject();
    try {
      userJson.put("email", email);
      requestBody.put("user", userJson);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
            RequestURL.INSTANCE.getVERIFY_EMAIL() + query, requestBody,
            new JsonResponseListener(getActivity(), RequestURL.INSTANCE.getVERIFY_EMAIL()) {
      @Override
      public void onResponse(@NonNull JSONObject response) {
        super.onResponse(response);
        authCallbacks.hideProgress();
        CommonUtil.INSTANCE.showToast(getActivity(),
                getString(StringResourceIds.email_verification_instruction_msg));
      }
    }, new ErrorResponseListener(getActivity()) {
      @Override
      public void onErrorResponse(@NonNull VolleyError error) {
        authCallbacks.hideProgress();
        if (error.networkResponse != null) {
          // Status 422 gets the specific invalid-email toast. Every other status, and a failure
          // with no network response, falls through to the base listener.
          if (error.networkResponse.statusCode == 422) {
            CommonUtil.INSTANCE.showToast(getActivity(),
                    getString(StringResourceIds.error_response_invalid_email));
          } else {
            super.onErrorResponse(error);
          }
        } else {
          super.onErrorResponse(error);
        }
      }
    });
    request.setTag(TAG);
    request.setShouldCache(false);
    VolleyRequestManager.Companion.getInstance().setRetryPolicy(request);
    VolleyRequestManager.Companion.getInstance().addToRequestQueue(request, TAG, getActivity());

  }

  private void showResendEmailDialog(String email) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
    builder.setView(AuthLayouts.forgot_password_layout)
            .setTitle(StringResourceIds.forgot_password_button)
            .setPositiveButton("Send", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                NestLog.d(TAG, "onClick - Submit comment");
              }
            })
            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
              }
            });
    // The buttons exist only once show() has run. Replacing the positive button's click handler
    // stops the dialog from closing on its own, so it stays open with an error for an invalid
    // address; the listener given to setPositiveButton only logs and is superseded here.
    final AlertDialog dialog = builder.show();
    EditText emailIdTv = dialog.findViewById(ViewIds.emailIdTv);
    emailIdTv.setText(email);
    // The error for an invalid address is set on the layout with id content, not on the edit text.
    final TextInputLayout emailTIL = dialog.findViewById(ViewIds.content);
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        CommonUtil.INSTANCE.hideSoftKeyboard(getActivity());
        String userEmail = emailIdTv.getText().toString();
        if (CommonUtil.INSTANCE.validateEmail(userEmail)) {
          CommonUtil.INSTANCE.hideSoftKeyboard(getActivity());
          sendVerificationEmail(userEmail);
          dialog.dismiss();
        } else {
          emailTIL.setError(getString(StringResourceIds.error_invalid_email));
        }
      }
    });
    emailIdTv.requestFocus();
  }

  /**
   * Values come from the fields validateInput just captured; the map keys are display-style
   * labels.
   */
  private void sendDataForSegmentAnalytics() {
    HashMap<String, Object> map = new HashMap<>();
    map.put("First Name", firstName);
    map.put("Last Name", lastName);
    map.put("Email", email);
    map.put("Phone", phone);
    CommonUtil.INSTANCE.getAnalyticsFromApp(getActivity())
            .trackAnalyticsEvent(10004, map, "Sign Up");
  }

  /**
   * Refreshes all five field snapshots, then checks in a fixed order: first name, last name,
   * email, phone, password empty, password length, password pattern. Only the first failure is
   * marked and focused, and later checks are skipped.
   */
  private boolean validateInput() {
    clearErrors();
    firstName = firstNameEdit.getText().toString();
    lastName = lastNameEdit.getText().toString();
    email = emailEdit.getText().toString();
    phone = phoneEdit.getText().toString();
    password = passwordEdit.getText().toString();
    View focusView = null;
    if (CommonUtil.INSTANCE.isNotNull(firstName)
            && CommonUtil.INSTANCE.validateOnlyAlphabetWithDot(firstName)) {
      if (CommonUtil.INSTANCE.isNotNull(lastName)
              && CommonUtil.INSTANCE.validateOnlyAlphabetWithDot(lastName)) {
        if (!CommonUtil.INSTANCE.validateEmail(email)) {
          emailLayout.setError(getString(StringResourceIds.error_valid_email));
          emailLayout.setErrorEnabled(true);
          focusView = emailEdit;
        } else if (TextUtils.isEmpty(phone)
                || ("+91".equals(countryCodeSpinner.getSelectedItem().toString()) &&
                !CommonUtil.INSTANCE.validatePhone(phone))) {
          phoneLayout.setError(getString(StringResourceIds.error_valid_phone_no));
          phoneLayout.setErrorEnabled(true);
          focusView = phoneEdit;
        } else if (TextUtils.isEmpty(password)) {
          passwordLayout.setError(getString(StringResourceIds.error_password_empty));
          passwordLayout.setErrorEnabled(true);
          focusView = passwordEdit;
        } else if (password.length() < 8) {
          passwordLayout.setError(getString(StringResourceIds.error_password_length));
          passwordLayout.setErrorEnabled(true);
          focusView = passwordEdit;
        } else if (!CommonUtil.INSTANCE.validatePasswordPattern(password)) {
          passwordLayout.setError(getString(StringResourceIds.error_password_alphanumeric));
          passwordLayout.setErrorEnabled(true);
          focusView = passwordEdit;
        }
      } else {
        lastNameLayout.setError(getString(StringResourceIds.error_valid_last_name));
        lastNameLayout.setErrorEnabled(true);
        focusView = lastNameEdit;
      }
    } else {
      firstNameLayout.setError(getString(StringResourceIds.error_valid_first_name));
      firstNameLayout.setErrorEnabled(true);
      focusView = firstNameEdit;
    }
    // Forces the failing field to be focusable, including in touch mode, before requesting focus,
    // so the cursor lands on it.
    if (focusView != null) {
      focusView.setFocusable(true);
      focusView.setFocusableInTouchMode(true);
      focusView.requestFocus();
      return false;
    }
    return true;
  }

  /**
   * Overwrites the same field snapshots validateInput uses, then returns whether any of the five
   * holds text, by way of the inherited hasAnyText.
   */
  @Override
  public boolean isInputExists() {
    firstName = firstNameEdit.getText().toString();
    lastName = lastNameEdit.getText().toString();
    email = emailEdit.getText().toString();
    phone = phoneEdit.getText().toString();
    password = passwordEdit.getText().toString();
    return hasAnyText(firstName, lastName, email, phone, password);
  }

  public void setupPrivacyPolicyText() {

    String message = getString(StringResourceIds.signup_privacy_policy);

    SpannableString ss = new SpannableString(message);
    ss.setSpan(privacySpan,
            message.indexOf("Privacy"), message.indexOf("Policy") + "Policy".length(),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    // The same green colour covers exactly the two clickable ranges, so the links are visible.
    int colorId = ColorIds.sign_up_green;
    ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), colorId)),
            message.indexOf("Privacy"), message.indexOf("Policy") + "Policy".length(),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    ss.setSpan(termsSpan,
            message.indexOf("Terms"), message.indexOf("Use") + "Use".length(),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), colorId)),
            message.indexOf("Terms"), message.indexOf("Use") + "Use".length(),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


    privacyPolicyTv.setText(ss);
    // Without LinkMovementMethod, taps on the ClickableSpans would not reach their onClick.
    privacyPolicyTv.setMovementMethod(LinkMovementMethod.getInstance());

  }

  @Override
  public void onDestroy() {
    // Cancels the requests still queued under TAG before the fragment goes away, so their
    // callbacks do not touch the fragment's views and context.
    VolleyRequestManager.Companion.getInstance().cancelPendingRequests(TAG);
    super.onDestroy();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    try {
      // The host activity must implement AuthView; otherwise the attach fails with a
      // ClassCastException that names the context.
      authCallbacks = (AuthView) context;
    } catch (ClassCastException e) {
      throw new ClassCastException(context.toString()
              + " must implement AuthCallbacks");
    }
  }

  @Override
  public void onClick(View view) {
    // The sign-up button is matched by reference and the other two by id. The keyboard is hidden
    // here and again inside submitSignUp.
    if (view == signUpButton) {
      CommonUtil.INSTANCE.hideSoftKeyboard(getActivity());
      submitSignUp();
      CommonUtil.INSTANCE.getAnalyticsFromApp(view.getContext())
              .trackGAEvents(view, "refonte_create account");
    } else if (view.getId() == ViewIds.log_in_ll) {
      authCallbacks.replaceFragment(FragmentNames.LOGIN_FRAGMENT, null);
    } else if (view.getId() == ViewIds.resend_email_ll) {
      // Passes the email snapshot from the last validateInput or isInputExists call; until one has
      // run it is still null.
      showResendEmailDialog(email);
      CommonUtil.INSTANCE.getAnalyticsFromApp(view.getContext())
              .trackEvents("refonte_create account",
                      "Sign up email", String.valueOf(3));
    }

  }
}
