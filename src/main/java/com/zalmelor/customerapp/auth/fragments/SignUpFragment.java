/*
 * Shows the sign-up choices screen: links to the login and email sign-up screens, plus a Facebook
 * login button. onAttach stores the host activity as AuthView, and onCreateView uses it for the
 * title and for the Facebook callback manager and callback. Later clicks swap screens through
 * replaceFragment. The query string starts from the intent data URI's encoded query and then gains
 * the sign-up mode extra and the referral code when these are present. A referral code also makes
 * the referral notice visible, with the code shown in bold.
 */
package com.zalmelor.customerapp.auth.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.login.widget.LoginButton;
import com.zalmelor.customerapp.auth.AuthLayouts;
import com.zalmelor.customerapp.auth.StringResourceIds;
import com.zalmelor.customerapp.auth.ViewIds;
import com.zalmelor.customerapp.auth.constant.FragmentNames;
import com.zalmelor.customerapp.auth.interfaces.AuthView;
import com.zalmelor.customerapp.common.constants.Constants;
import com.zalmelor.customerapp.common.constants.JsonKeys;
import com.zalmelor.customerapp.common.util.CommonUtil;
import com.zalmelor.customerapp.common.util.NestLog;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link AuthView} interface
 * to handle interaction events.
 */
public class SignUpFragment extends BaseAuthFragment implements View.OnClickListener {

  private static final String TAG = "i";
  /**
   * Built up only in onCreateView. It starts empty and grows only by parts that begin with an
   * ampersand.
   */
  private String query = "";

  @Override public boolean isInputExists() {
    // Returns false whatever the screen holds.
    return false;
  }

  public SignUpFragment() {
    // Required empty public constructor
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    try {
      // The cast fails for a host that does not implement AuthView and is rethrown with a message
      // naming the context; onCreateView and onClick both depend on this field.
      authCallbacks = (AuthView) context;
    } catch (ClassCastException e) {
      throw new ClassCastException(context.toString() + " must implement AuthCallbacks");
    }
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == ViewIds.log_in_ll) {
      // User want to login so change the fragment
      authCallbacks.replaceFragment(FragmentNames.LOGIN_FRAGMENT, null);
      // The event is tracked with the label "2" after the swap to the login screen.
      CommonUtil.INSTANCE.getAnalyticsFromApp(v.getContext()).trackEvents("refonte_create account", "Sign up email", String.valueOf(2));
    } else if (v.getId() == ViewIds.sign_up_with_email_tv) {
      // A tap on email sign-up only swaps the screen and is not tracked here.
      authCallbacks.replaceFragment(FragmentNames.EMAIL_SIGN_UP_FRAGMENT, null);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(AuthLayouts.fragment_signup, container, false);

    authCallbacks.showMessage(getString(StringResourceIds.sign_up_actionbar_title));

    LinearLayout allowUserToLoginLayout = view.findViewById(ViewIds.log_in_ll);
    allowUserToLoginLayout.setOnClickListener(this);
    TextView signUpWithEmailTv = view.findViewById(ViewIds.sign_up_with_email_tv);
    signUpWithEmailTv.setOnClickListener(this);

    Uri data = getActivity().getIntent().getData();
    if (data != null) {
      // Example: a data URI ending in ?src=app&x=a b gives "&src=app&x=a+b", and a URI with no
      // query gives "".
      query = data.getEncodedQuery() == null ? "" : "&" + data.getEncodedQuery();
      query = query.replace(" ", "+");
    }
    String signUpMode = getActivity().getIntent().getStringExtra("SIGN_UP_MODE");
    if (!TextUtils.isEmpty(signUpMode)) {
      // Appended as the ampersand constant, then KEY_SIGN_UP_MODE, then the raw mode value. A
      // missing or empty extra adds nothing.
      query += Constants.INSTANCE.getCONST_SYMBOL_AMPERSAND() + Constants.INSTANCE.getKEY_SIGN_UP_MODE() + signUpMode;
    }
    NestLog.d(TAG, "mQuery = " + query);

    LoginButton loginButton = view.findViewById(ViewIds.fb_login_btn);
    ArrayList<String> PERMISSIONS = new ArrayList<>(2);
    PERMISSIONS.add("public_profile");
    PERMISSIONS.add("email");
    loginButton.setReadPermissions(PERMISSIONS);
    // The Facebook result goes to the host's callback through its callback manager, so the host
    // has to forward activity results to that manager.
    loginButton.registerCallback(authCallbacks.getCallbackManager(), authCallbacks.getFacebookCallback());

    CommonUtil.INSTANCE.getAnalyticsFromApp(getActivity()).trackAnalyticsEvent(10004, null, "Sign Up");
    CommonUtil.INSTANCE.getAnalyticsFromApp(getActivity()).trackScreenForFireBase(getActivity(), "Sign Up", null);

    String refCode = CommonUtil.INSTANCE.getReferralCode(getActivity());
    if (!TextUtils.isEmpty(refCode)) {
      TextView refText = view.findViewById(ViewIds.referral_info);
      refText.setVisibility(View.VISIBLE);
      SpannableString message = new SpannableString(getString(StringResourceIds.referal_signup_msg, refCode));
      // indexOf finds the first place the code appears in the formatted message, and the bold span
      // runs refCode.length() characters from there. For example, code "AB12" found at index 20
      // gets bold from 20 to 24.
      int stratCode = message.toString().indexOf(refCode);
      int endCode = stratCode + refCode.length();
      StyleSpan boldStyle = new StyleSpan(Typeface.BOLD);
      message.setSpan(boldStyle, stratCode, endCode, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      refText.setText(message);
      // Appended as the ampersand constant, the referral key, the equals constant and then the
      // code, after any sign-up mode part.
      query += Constants.INSTANCE.getCONST_SYMBOL_AMPERSAND() + JsonKeys.INSTANCE.getKEY_REFERRAL_CODE() + Constants.INSTANCE.getCONST_SYMBOL_EQUALS() + refCode;
    }

    return view;
  }
}
