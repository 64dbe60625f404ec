/*
 * Runs the email-and-password login screen and its forgot-password dialog. onAttach binds the host
 * as AuthView, and onCreateView wires the fields, pre-fills the last stored user id and keeps any
 * launch-URI query in extraQueryParams. A login click validates the email, then attemptLogin
 * checks the password and hands both to authCallbacks.registerUser. The reset link opens a dialog
 * whose valid email goes to requestPasswordReset, which posts it through Volley with
 * extraQueryParams appended to the reset URL.
 */
package com.zalmelor.customerapp.auth.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.zalmelor.customerapp.auth.DrawableIds;
import com.zalmelor.customerapp.auth.StringResourceIds;
import com.zalmelor.customerapp.auth.ViewIds;
import com.zalmelor.customerapp.auth.interfaces.AuthFormListener;
import com.zalmelor.customerapp.auth.interfaces.AuthView;
import com.zalmelor.customerapp.common.constants.Constants;
import com.zalmelor.customerapp.common.customclass.JsonResponseListener;
import com.zalmelor.customerapp.common.util.CommonUtil;
import com.zalmelor.customerapp.common.util.ErrorResponseListener;
import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.common.util.RequestURL;
import com.zalmelor.customerapp.common.util.VolleyRequestManager;

import org.json.JSONException;
import org.json.JSONObject;

public class EmailLoginFragment extends BaseAuthFragment implements View.OnClickListener, AuthFormListener {

    /**
     * Used both as the log tag and as the Volley request tag for reset requests.
     */
    private static final String TAG = "b";
    private TextInputLayout emailLayout;
    private TextInputLayout passwordLayout;
    private TextInputEditText emailEditText;
    private TextInputEditText passwordEditText;
    private TextView errorView;
    /**
     * Either empty or an & followed by the launch URI's encoded query; appended unchanged to the
     * reset URL.
     */
    private String extraQueryParams = "";
    private String email;
    private String password;
    /**
     * Becomes true on the first change after the watcher is attached, so the pre-filled user id
     * alone does not count as input.
     */
    private boolean emailEdited = false;

    /**
     * Relies on onAttach having set authCallbacks, since it is called before any view is wired.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AuthLayouts.fragment_email_login, container, false);

        authCallbacks.showMessage(getString(StringResourceIds.login_actionbar_title));

        TextView emailLoginButton = (TextView) view.findViewById(ViewIds.email_login_tv);
        emailLayout = (TextInputLayout) view.findViewById(ViewIds.login_name_layout);
        passwordLayout = (TextInputLayout) view.findViewById(ViewIds.login_password_layout);
        emailEditText = (TextInputEditText) view.findViewById(ViewIds.email_phone_textview);
        passwordEditText = (TextInputEditText) view.findViewById(ViewIds.login_password_editview);
        errorView = (TextView) view.findViewById(ViewIds.login_error_tv);
        TextView forgotPasswordLink = (TextView) view.findViewById(ViewIds.password_reset_tv);

        forgotPasswordLink.setOnClickListener(this);
        // The activity's launch URI, if any, supplies query parameters that later go out with the
        // password reset request.
        Intent intent = getActivity().getIntent();
        Uri uri = intent.getData();
        if (uri != null) {
            extraQueryParams = uri.getEncodedQuery();

            // getEncodedQuery returns null when the URI has no query.
            if (extraQueryParams == null) {
                extraQueryParams = "";
            } else {
                extraQueryParams = "&" + extraQueryParams;
            }


            // getEncodedQuery keeps escaped separators as they are, and any raw spaces are turned
            // into "+" before the text goes into a URL. For example, "ref=a b" becomes "&ref=a+b".
            extraQueryParams = extraQueryParams.replace(" ", "+");

        }

        // Pre-fills the email with the id stored under loggedin_user_id_key, or with empty text
        // when none is stored, and puts the cursor at its end.
        SharedPreferences loggedInUserIdPrefs = getActivity().getSharedPreferences("loggedin_user_id", Context.MODE_PRIVATE);
        String loggedInUserId = loggedInUserIdPrefs.getString("loggedin_user_id_key", "");
        emailEditText.setText(loggedInUserId);
        emailEditText.setSelection(loggedInUserId.length());

        // With a stored id only the password is still needed, so focus moves there. The clear icon
        // is set here because the watcher that would set it is attached only afterwards.
        if (!TextUtils.isEmpty(loggedInUserId)) {
            passwordEditText.requestFocus();
            emailEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getActivity(), DrawableIds.ic_close_black), null);
        }
        // Attached after setText so the pre-fill leaves emailEdited false.
        emailEditText.addTextChangedListener(emailTextWatcher);
        emailEditText.setOnTouchListener(new ClearIconTouchListener());
        emailLoginButton.setOnClickListener(this);
        return view;
    }

    /**
     * Marks the email as edited and shows the clear icon while the field has text, removing the
     * icon when the field becomes empty.
     */
    private final TextWatcher emailTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            emailEdited = true;
            if (s.length() == 0) {
                emailEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                emailEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getActivity(), DrawableIds.ic_close_black), null);
            }
        }
    };

    /**
     * Clears the email field and the stored user id when a finger is lifted over the clear icon.
     */
    private class ClearIconTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (view instanceof EditText) {
                EditText editText = (EditText) view;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Index 2 of getCompoundDrawables is the right-hand drawable, where the clear
                    // icon is set.
                    Drawable drawableEnd = editText.getCompoundDrawables()[2];
                    if (drawableEnd == null)
                        return false;
                    // Touch landed on the clear icon at the end of the field
                    if (event.getX() > editText.getMeasuredWidth() - editText.getPaddingRight() - drawableEnd.getIntrinsicWidth()) {
                        // Reached when x passes width minus right padding minus icon width; for
                        // example, width 600, padding 20 and icon 48 means any x above 532.
                        // Clearing also fires the watcher, which sets emailEdited and removes the
                        // icon.
                        emailEditText.setText("");
                        SharedPreferences loggedInUserIdPrefs = getActivity().getSharedPreferences("loggedin_user_id", Context.MODE_PRIVATE);
                        loggedInUserIdPrefs.edit().putString("loggedin_user_id_key", "").apply();
                    }
                }
            }
            // Returning false lets the EditText handle the touch as usual, so focus and cursor
            // placement still work.
            return false;
        }
    }

    /**
     * Expects email and password to have been read from the fields by onClick.
     */
    private void attemptLogin() {
        CommonUtil.INSTANCE.hideSoftKeyboard(getActivity());
        SharedPreferences regIdPref = getActivity().getSharedPreferences(Constants.INSTANCE.getDEVICE_REG_ID_PREF(),
                Context.MODE_PRIVATE);
        String gcmRegistrationId = regIdPref.getString(Constants.INSTANCE.getDEVICE_REG_ID_PREF(), null);

        // Clears any earlier password error before checking again.
        passwordLayout.setError(null);
        passwordLayout.setErrorEnabled(false);
        if (TextUtils.isEmpty(password)) {
            passwordLayout.setError(getString(StringResourceIds.error_password_empty));
            passwordLayout.setErrorEnabled(true);
            passwordEditText.requestFocus();
        } else {
            authCallbacks.registerUser(email, password, "email");
        }
    }

    /**
     * Fills errorView with the text from buildResendConfirmationText, with its link active, and
     * makes the view visible.
     */
    @Override
    public void showLoginError(String errorMessage) {
        errorView.setText(buildResendConfirmationText(errorView));
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isInputExists() {
        String email = emailEditText.getText().toString();
        String password = passwordEditText.getText().toString();
        return hasAnyText(!emailEdited ? "" : email, password);
    }

    /**
     * The host activity must implement AuthView; any other host fails here with a
     * ClassCastException naming the context.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            authCallbacks = (AuthView) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement AuthCallbacks");
        }
    }

    @Override
    public void onClick(View view) {
        // Each click is reported to analytics under refonte_login before it is handled.
        CommonUtil.INSTANCE.getAnalyticsFromApp(view.getContext()).trackGAEvents(view, "refonte_login");
        if (view.getId() == ViewIds.email_login_tv) {
            email = emailEditText.getText().toString();
            // The email counts as valid only when it is non-empty and accepted by validateEmail;
            // otherwise the error is shown and the field gets focus.
            boolean isValidEmail = true;
            if (!TextUtils.isEmpty(email)) {
                if (!CommonUtil.INSTANCE.validateEmail(email))
                    isValidEmail = false;
            } else
                isValidEmail = false;
            if (isValidEmail) {
                emailLayout.setError(null);
                emailLayout.setErrorEnabled(false);
                password = passwordEditText.getText().toString();
                attemptLogin();
            } else {
                emailLayout.setError(getString(StringResourceIds.error_valid_email));
                emailLayout.setErrorEnabled(true);
                emailEditText.requestFocus();
            }
        } else if (view.getId() == ViewIds.password_reset_tv) {
            // The dialog starts with whatever is in the email field at this moment, which may be
            // empty.
            String email = emailEditText.getText().toString();
            showForgotPasswordDialog(email);
        }
    }

    /**
     * Builds the reset dialog from forgot_password_layout and pre-fills its email field with the
     * given text.
     */
    private void showForgotPasswordDialog(final String email) {
        AlertDialog dialog;
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        dialogBuilder.setView(AuthLayouts.forgot_password_layout).setTitle(StringResourceIds.forgot_password_button).setPositiveButton(StringResourceIds.send,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Never reached once the button's click listener is replaced below.
                        NestLog.d(TAG, "onClick - Submit comment");
                    }
                }).setNegativeButton(StringResourceIds.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // show() must run first, because the buttons and the inflated layout looked up next are
        // available only once the dialog is shown.
        dialog = dialogBuilder.show();
        final EditText emailIdEditText = (EditText) dialog.findViewById(ViewIds.emailIdTv);
        emailIdEditText.setText(email);
        // The TextInputLayout that receives the invalid-email error.
        final TextInputLayout emailLayout = (TextInputLayout) dialog.findViewById(ViewIds.content);

        final AlertDialog finalDialog = dialog;
        // Replaces the default positive button handling so the dialog stays open on invalid input
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.INSTANCE.hideSoftKeyboard(getActivity());
                String email = emailIdEditText.getText().toString();

                // A valid email sends the reset, logs the event and closes the dialog; an invalid
                // one leaves the dialog open with the error shown.
                if (CommonUtil.INSTANCE.validateEmail(email)) {
                    requestPasswordReset(email);
                    CommonUtil.INSTANCE.getAnalyticsFromApp(getContext()).trackEvents("refonte_login", "email", "Forgot password");
                    finalDialog.dismiss();
                } else {
                    emailLayout.setError(getString(StringResourceIds.error_invalid_email));
                }
            }
        });
        emailIdEditText.requestFocus();
    }

    /**
     * Calls authCallbacks.onBackPressed2, then posts {"user":{"email":...}} to the reset URL with
     * extraQueryParams appended, such as &ref=a+b from the launch URI.
     */
    private void requestPasswordReset(String email) {
        authCallbacks.onBackPressed2();

        JSONObject postParams = new JSONObject();
        try {
            JSONObject JOuser = new JSONObject();
            JOuser.put("email", email);
            postParams.put("user", JOuser);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        final RequestURL requestURL = RequestURL.INSTANCE;

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, requestURL.getPASSWORD_RESET_URL() + extraQueryParams, postParams,
                new JsonResponseListener(requireActivity(), requestURL.getPASSWORD_RESET_URL()) {
                    @Override
                    public void onResponse(@NonNull JSONObject jResponse) {
                        // The base listener runs first, then progress is hidden and a reset
                        // confirmation toast is shown.
                        super.onResponse(jResponse);
                        authCallbacks.hideProgress();
                        CommonUtil.INSTANCE.showToast(requireActivity(), StringResourceIds.reset_password);

                    }
                }, new ErrorResponseListener(getActivity()) {
            @Override
            public void onErrorResponse(@NonNull VolleyError error) {
                authCallbacks.hideProgress();
                // A 422 reply is shown as email-not-found. Every other failure, including one with
                // no network response, goes to the base handler.
                if (error.networkResponse != null && error.networkResponse.statusCode == 422) {
                    CommonUtil.INSTANCE.showToast(EmailLoginFragment.this.getActivity(), getString(StringResourceIds.login_email_not_found));
                } else {
                    super.onErrorResponse(error);
                }
            }
        });
        // The tag lets queued reset requests be found or cancelled together by TAG.
        request.setTag(TAG);
        // Keeps Volley from storing this request's response in its cache.
        request.setShouldCache(false);
        VolleyRequestManager.Companion.getInstance().setRetryPolicy(request);
        VolleyRequestManager.Companion.getInstance().addToRequestQueue(request, TAG, getActivity());
    }
}
