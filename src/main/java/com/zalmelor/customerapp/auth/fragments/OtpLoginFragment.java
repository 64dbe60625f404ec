/*
 * Drives the second step of a phone login, where the user enters the code sent to their phone and
 * the fragment either verifies it or asks for a new one. onCreateView reads the phone number from
 * the fragment arguments, the device registration id from shared preferences and any query string
 * from the launching intent's data URI, and keeps them in fields that the later requests use.
 * onClick sends taps on the resend and login views to resendOtp and verifyOtp. Each of those posts
 * a JSON body through the shared Volley queue under this class's tag. Their responses drive the
 * host's progress indicator, toasts and analytics, and a successful verify response becomes the
 * login session. onAttach must run first so that authCallbacks points at the host, and onDestroy
 * cancels any requests still pending under the tag.
 */
package com.zalmelor.customerapp.auth.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zalmelor.customerapp.auth.AuthLayouts;
import com.zalmelor.customerapp.auth.StringResourceIds;
import com.zalmelor.customerapp.auth.ViewIds;
import com.zalmelor.customerapp.auth.constant.AuthParams;
import com.zalmelor.customerapp.auth.interfaces.AuthView;
import com.zalmelor.customerapp.common.constants.Constants;
import com.zalmelor.customerapp.common.constants.JsonKeys;
import com.zalmelor.customerapp.common.customclass.JsonResponseListener;
import com.zalmelor.customerapp.common.util.CommonUtil;
import com.zalmelor.customerapp.common.util.ErrorResponseListener;
import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.common.util.RequestURL;
import com.zalmelor.customerapp.common.util.SessionUtil;
import com.zalmelor.customerapp.common.util.VolleyRequestManager;

import org.json.JSONException;
import org.json.JSONObject;

public class OtpLoginFragment extends BaseAuthFragment implements View.OnClickListener {
  private static final String TAG = PhoneLoginFragment.class.getSimpleName();
  private TextInputEditText otpEditText;
  private TextInputLayout otpInputLayout;
  /**
   * Filled in onCreateView from shared preferences and stays null when no id is stored; it is sent
   * as gcm_reg_id in the verify body.
   */
  private String deviceRegId;
  private String phoneNumber;
  /**
   * Set only in onClick, from the edit text, just before verifyOtp is called.
   */
  private String otp;
  /**
   * Either empty or "&" followed by the intent data's encoded query, so it can be appended to the
   * send URL as extra parameters.
   */
  private String query = "";

  /**
   * Returns false no matter what the edit text holds.
   */
  @Override public boolean isInputExists() {
    return false;
  }

  private void saveLoginSession(final JSONObject jsonObject) {
    NestLog.i(TAG, jsonObject.toString());

    // create user session
    SessionUtil.INSTANCE.createLoginSession(getActivity(), jsonObject, "otp");
    // The progress indicator is turned back on once the session is stored, and nothing in this
    // fragment hides it afterwards.
    authCallbacks.showProgress();
  }

  /**
   * Sends another OTP to the user's phone number via an API call
   */
  private void resendOtp() {
    // The body is just {"phone": phoneNumber}. A JSONException here is only printed, so the
    // request still goes out with whatever the object holds.
    JSONObject userObj = new JSONObject();
    try {
      userObj.put("phone", phoneNumber);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    // tracking
    CommonUtil.INSTANCE.getAnalyticsFromApp(getActivity()).trackEvents("refonte_login", "otp", "Resend Otp");
    authCallbacks.onBackPressed2();

    // make server call
    Request<JSONObject> jsonObjRequest =
        new JsonObjectRequest(Request.Method.POST, RequestURL.INSTANCE.getOTP_SEND_URL() + query, userObj,
            new JsonResponseListener(getActivity(), RequestURL.INSTANCE.getOTP_SEND_URL()) {
              @Override public void onResponse(@NonNull JSONObject response) {
                super.onResponse(response);

                authCallbacks.hideProgress();
                // The toast is shown only while the activity is not finishing, because the reply
                // can arrive after the user has left the screen.
                if (!getActivity().isFinishing()) {
                  CommonUtil.INSTANCE.showToast(getActivity(), StringResourceIds.otp_send_msg);
                }
              }
            }, new ErrorResponseListener(getActivity()) {
          @Override public void onErrorResponse(@NonNull VolleyError error) {
            super.onErrorResponse(error);

            authCallbacks.hideProgress();
            CommonUtil.INSTANCE.getAnalyticsFromApp(getActivity()).trackEvents("refonte_login", "otp", "Send Otp failed");
          }
        });

    jsonObjRequest.setTag(TAG);
    jsonObjRequest.setShouldCache(false);
    // One attempt with a 10 000 ms timeout and zero retries, so on a timeout the error listener
    // runs instead of Volley posting the request again.
    jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0,
        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

    /* Add your Requests to the request queue */
    jsonObjRequest.setShouldCache(false);
    // Queued under TAG so that onDestroy can cancel it by the same tag.
    VolleyRequestManager.Companion.getInstance().addToRequestQueue(jsonObjRequest, TAG, getActivity());
  }

  /**
   * call the otp verification api
   * - creates the login session on success
   * - shows an error message on failure
   */
  public void verifyOtp() {
    JSONObject jRequestObj = new JSONObject();
    JSONObject userObj = new JSONObject();
    JSONObject profileAttObj = new JSONObject();
    // Clears any error left from an earlier attempt before validating again.
    otpInputLayout.setError(null);
    otpInputLayout.setErrorEnabled(false);

    // Precondition: otp has been set by onClick. An empty code shows the enter_value error and
    // sends nothing.
    if (otp.isEmpty()) {
      otpInputLayout.setError(getString(StringResourceIds.enter_value));
      otpInputLayout.setErrorEnabled(true);
      return;
    }

    // Builds {"user": {otp key: code, email: "", gcm_reg_id: id, password: "", profile attributes:
    // {"phone": number}}}. Android's JSONObject.put removes the key when the value is null, so a
    // missing device id drops gcm_reg_id from the body entirely.
    try {
      profileAttObj.put("phone", phoneNumber);
      userObj.put(JsonKeys.INSTANCE.getOTP_SECRET_KEY(), otp);
      userObj.put(JsonKeys.INSTANCE.getEMAIL(), "");
      userObj.put("gcm_reg_id", deviceRegId);
      userObj.put(JsonKeys.INSTANCE.getPASSWORD(), "");
      userObj.put(JsonKeys.INSTANCE.getPROFILE_ATTRIBUTES(), profileAttObj);
      jRequestObj.put("user", userObj);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    // call the verify OTP api
    authCallbacks.onBackPressed2();
    Request<JSONObject> jsonRequestObj = new JsonObjectRequest(Request.Method.POST, RequestURL.INSTANCE.getOTP_VERIFY_URL(), jRequestObj, new JsonResponseListener(getActivity(), RequestURL.INSTANCE.getOTP_VERIFY_URL()) {
      @Override public void onResponse(@NonNull JSONObject response) {
        super.onResponse(response);
        authCallbacks.hideProgress();

        // The success flag in the body decides the outcome, not the HTTP status. A reply whose
        // success flag is false or missing is handled as a failed login with a toast.
        if (response.optBoolean("success")) {
          // The whole response object is handed to SessionUtil as the session data, tagged with
          // the "otp" login type.
          saveLoginSession(response);
          CommonUtil.INSTANCE.getAnalyticsFromApp(getActivity()).trackEvents("refonte_login", "otp", "Login Success");
        } else {
          CommonUtil.INSTANCE.showToast(getActivity(), getString(StringResourceIds.otp_login_fail_msg));
          CommonUtil.INSTANCE.getAnalyticsFromApp(getActivity()).trackEvents("refonte_login", "otp", "Login Failed");
        }
      }
    }, new ErrorResponseListener(getActivity()) {
      @Override public void onErrorResponse(@NonNull VolleyError error) {
        // Progress is hidden before the base listener runs, which is the reverse of the order in
        // resendOtp's error handler.
        authCallbacks.hideProgress();
        super.onErrorResponse(error);
        CommonUtil.INSTANCE.getAnalyticsFromApp(getActivity()).trackEvents("refonte_login", "otp", "Login Failed");
      }
    });

    jsonRequestObj.setTag(TAG);
    jsonRequestObj.setShouldCache(false);
    // Same single-attempt, 10 000 ms policy as resendOtp, so a timed-out verify is not posted a
    // second time.
    jsonRequestObj.setRetryPolicy(new DefaultRetryPolicy(10000, 0,
        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

    /* Add your Requests to the request queue */
    VolleyRequestManager.Companion.getInstance().addToRequestQueue(jsonRequestObj, TAG, getActivity());
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    try {
      // The host activity must implement AuthView. Otherwise the cast fails and is rethrown with a
      // message naming the context, and every later method relies on authCallbacks being set here.
      authCallbacks = (AuthView) context;
    } catch (ClassCastException e) {
      throw new ClassCastException(context.toString() + " must implement AuthCallbacks");
    }
  }

  @Override
  public void onClick(View v) {
    // Every tap is tracked first, whichever view was tapped.
    CommonUtil.INSTANCE.getAnalyticsFromApp(v.getContext()).trackGAEvents(v, "refonte_login");
    if (v.getId() == ViewIds.reset_otp_tv) {
      resendOtp();
      CommonUtil.INSTANCE.getAnalyticsFromApp(v.getContext()).trackEvents("refonte_login", "phone number", "Resend OTP");
    } else if (v.getId() == ViewIds.otp_login_tv) {
      // do some validation for OTP
      otp = otpEditText.getText().toString();

      if (!TextUtils.isEmpty(otp)) {
        // make server call for Login
        verifyOtp();
      } else {
        otpInputLayout.setError(getString(StringResourceIds.error_empty_otp));
        otpInputLayout.setErrorEnabled(true);
        // Focus goes back to the code field after the empty-code error is shown.
        otpEditText.requestFocus();
      }
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    // Inflate the layout for this fragment
    View view = inflater.inflate(AuthLayouts.fragment_otp_login, container, false);

    authCallbacks.showMessage(getString(StringResourceIds.login_actionbar_title));
    TextView otpMsgTv = view.findViewById(ViewIds.otp_msg_tv);
    otpInputLayout = view.findViewById(ViewIds.login_otp_til);
    otpEditText = view.findViewById(ViewIds.login_otp_et);

    SharedPreferences preferences = getActivity().getSharedPreferences(Constants.INSTANCE.getDEVICE_REG_ID_PREF(), Context.MODE_PRIVATE);
    // The null default leaves deviceRegId null when nothing is stored, which in turn removes
    // gcm_reg_id from the verify body.
    deviceRegId = preferences.getString(Constants.INSTANCE.getDEVICE_REG_ID_PREF_KEY(), null);

    Uri data = getActivity().getIntent().getData();
    if (data != null) {
      // Example: a data URI ending in ?src=sms&n=a b gives query "&src=sms&n=a+b"; without a query
      // part, query stays "".
      query = data.getEncodedQuery() == null ? "" : "&" + data.getEncodedQuery();
      query = query.replace(" ", "+");
    }

    // The fragment must be created with an arguments bundle, and the phone number is read from it
    // under the AuthParams key.
    phoneNumber = getArguments().getString(AuthParams.INSTANCE.getUserPhoneKey());

    if (TextUtils.isEmpty(phoneNumber)) {
      CommonUtil.INSTANCE.showToast(getActivity(), "This should have not happened");
    } else {
      // The message is formatted with CommonUtil's last-four-characters value of the number, not
      // the full number.
      otpMsgTv.setText(getString(StringResourceIds.login_otp_send_msg, CommonUtil.INSTANCE.getLastFourChars(phoneNumber)));
    }

    // set click listeners on UI elements
    TextView resetOtpTv = view.findViewById(ViewIds.reset_otp_tv);
    resetOtpTv.setOnClickListener(this);
    TextView otpLoginTv = view.findViewById(ViewIds.otp_login_tv);
    otpLoginTv.setOnClickListener(this);

    return view;
  }

  @Override
  public void onDestroy() {
    // Cancels the requests tagged TAG so their listeners, which call getActivity, are not
    // delivered after the fragment is destroyed.
    VolleyRequestManager.Companion.getInstance().cancelPendingRequests(TAG);
    super.onDestroy();
  }
}
