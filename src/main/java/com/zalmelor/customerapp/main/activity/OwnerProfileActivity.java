/*
 * Shows a profile whose source depends on the role stored in the session. An owner sees their own
 * profile, fetched by email and role, and can edit it. A tenant sees their owner's profile,
 * fetched with the role in the request body, and the edit controls are hidden. Responses fill the
 * text views, and for an owner they are also written back into SessionManager. An owner whose
 * phone is unconfirmed can request a one-time password and verify it in a dialog that is built
 * once and reused. Every request is tagged with TAG and cancelled in onDestroy, which also
 * dismisses both dialogs.
 */
package com.zalmelor.customerapp.main.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.AppAnalyticsTracker;
import com.zalmelor.customerapp.main.controller.CustomFontUtility;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.customclass.CircleImageView;
import com.zalmelor.customerapp.main.customclass.JsonResponseListener;
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener;
import com.zalmelor.customerapp.main.util.Utilities;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * One onClick handles the four registered views by comparing view identity, so any new clickable
 * view must be added both in setValuesForProfileTextViews and in onClick.
 */
public class OwnerProfileActivity extends BaseAuthCheckerActivity implements View.OnClickListener {

    private static final String TAG = OwnerProfileActivity.class.getSimpleName();
    /**
     * Request code that lets onActivityResult recognise a return from PersonalDetailsActivity.
     */
    private static final int UPDATE_PROFILE_REQUEST_CODE = 121;
    private TextView mNameTv;
    private TextView mEmailTv;
    private TextView mPhoneTv;
    private TextView mPhoneVerifyTv;
    private TextView mOwnerNameTv;
    private TextView downArrow;
    private CircleImageView imageView;
    /**
     * phone, fname, lname, address, email and imageUrl hold the last fetched profile. They are
     * overwritten on each response, and address is shown only through the address dialog.
     */
    private String phone;
    private String fname;
    private String lname;
    private String address;
    private String email;
    private String imageUrl;
    private RelativeLayout mPersonalTitleLayout;
    private LinearLayout mPersonalDetailsLayout;
    private Button mPersonalDetailsEditBT;
    /**
     * The whole last response as a string, handed to the edit screen. It is null until the first
     * response arrives.
     */
    private String mProfileJson;
    /**
     * Read once in onCreate. Only "owner" and "tenant" lead to a fetch; any other value, or null,
     * leaves the screen without data.
     */
    private String mRole;
    /**
     * Bound to the main looper, so delayNextClick's runnable reattaches the listener on the UI
     * thread.
     */
    private Handler mHandler;
    private RelativeLayout mPersonalDetailsRl;
    private RelativeLayout mAddressTvRl;
    /**
     * Email from the session, used to build the owner URL and the OTP send body. OTP verification
     * uses the response field email instead.
     */
    private String mAuthEmail;
    /**
     * Set only in the owner branch of the response. It gates both the verify label and the OTP
     * flow.
     */
    private boolean mIsPhoneConfirm;
    /**
     * Replaced by a new instance before each OTP send and each verify attempt, after the old one
     * is dismissed.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Created on the first verifyOTPPopup call and reused afterwards, so its EditText keeps
     * earlier input.
     */
    private Dialog mOTPDialog;
    private EditText mOTPTextTv;
    /**
     * Set by the resend button and reset by the next sendOtpRequest once it has chosen the
     * resending message.
     */
    private boolean mIsOPTReSendClick = false;

    @Override
    protected String getScreenName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_owner_profile);

        setActionBar();
        removeSearchMenu();
        setActionBarTitle(getString(R.string.dashboard_profile_title));

        // Views must be bound before getDataUsingRole runs, because that method changes the
        // visibility of the edit button and the personal layout.
        setValuesForProfileTextViews();

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(false);

        // The handler is needed before any click can reach delayNextClick.
        mHandler = new Handler(getMainLooper());

        mAuthEmail = SessionManager.INSTANCE.getEmailFromPref();

        mRole = SessionManager.INSTANCE.getUserRole();

        getDataUsingRole();
    }

    /**
     * Shows or hides the owner-only controls and picks the endpoint by role. It is also called
     * again after a successful edit.
     */
    private void getDataUsingRole() {
        if (Utilities.isNotNull(mRole)) {
            if ("owner".equals(mRole)) {
                mPersonalDetailsEditBT.setVisibility(View.VISIBLE);
                mPersonalDetailsRl.setVisibility(View.VISIBLE);
                getDataFromServer(String.format(Locale.ENGLISH, RequestURL.PROFILE_DETAILS_URL, Uri.encode(mAuthEmail), mRole));
            } else if ("tenant".equals(mRole)) {
                mPersonalDetailsEditBT.setVisibility(View.GONE);
                mPersonalDetailsRl.setVisibility(View.GONE);
                setActionBarTitle(getString(R.string.dashboard_my_owner_title));
                // A tenant sees their owner's details, so the title is changed to the my-owner
                // string and no email goes into the URL.
                getDataFromServer(RequestURL.OWNER_PROFILE_URL);
            }
        }
    }


    /**
     * Binds the views and registers this activity as the click listener on the verify label,
     * address row, personal title row and edit button.
     */
    private void setValuesForProfileTextViews() {

        mNameTv = (TextView) findViewById(R.id.activity_profile_name);
        mEmailTv = (TextView) findViewById(R.id.activity_profile_email);
        mPhoneTv = (TextView) findViewById(R.id.activity_profile_phone);
        mPhoneVerifyTv = (TextView) findViewById(R.id.owner_profile_phone_verify);
        mPhoneVerifyTv.setOnClickListener(this);
        mPersonalDetailsRl = (RelativeLayout) findViewById(R.id.activity_owner_profile_personal_layout);
        mAddressTvRl = (RelativeLayout) findViewById(R.id.activity_owner_profile_address_rl);
        mAddressTvRl.setOnClickListener(this);

        downArrow = (TextView) findViewById(R.id.fill_down_arrow);
        mOwnerNameTv = (TextView) findViewById(R.id.owner_profile_name);
        imageView = (com.zalmelor.customerapp.main.customclass.CircleImageView) findViewById(R.id.profile_image);
        imageView.setBorderColor(ContextCompat.getColor(this, R.color.white));

        mPersonalTitleLayout = (RelativeLayout) findViewById(R.id.owner_personal_title_layout);
        mPersonalTitleLayout.setOnClickListener(this);
        mPersonalDetailsLayout = (LinearLayout) findViewById(R.id.owner_personal_details_layout);

        mPersonalDetailsEditBT = (Button) findViewById(R.id.tenant_profile_personal_details_edit_button);

        mPersonalDetailsEditBT.setOnClickListener(this);

        setTypeFaces();

    }

    private void setTypeFaces() {
        CustomFontUtility.getInstance(this).setTypeface(downArrow);
    }

    /**
     * Posts the auth JSON to the given URL; only a tenant gets the role added to the body. The
     * listener fills the views and, for an owner, the session.
     */
    private void getDataFromServer(String url) {

        JSONObject jsonObject = Utilities.getAuthJson();

        if ("tenant".equals(mRole)) {

            try {

                jsonObject.put("role", mRole);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


        showProgressDialog();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                url, jsonObject, new JsonResponseListener(this,url) {
            @Override
            public void onResponse(JSONObject response) {
                super.onResponse(response);
                hidePDialogs();
                if (response != null) {

                    // Stored before field parsing, so the edit screen still receives the response
                    // even if later parsing throws.
                    mProfileJson = response.toString();

                    JSONObject data;
                    try {
                        data = response.getJSONObject("data");
                        if ("owner".equals(mRole)) {
                            // An owner's fields are nested under data.profile, while a tenant's
                            // are read directly from data.
                            JSONObject jsonObject = data.optJSONObject("profile");

                            fname = jsonObject.optString("first_name", "");
                            lname = jsonObject.optString("last_name", "");
                            phone = jsonObject.optString("phone", "");
                            // optString without a fallback still gives an empty string when the
                            // key is missing, just as the explicit "" fallbacks do.
                            address = jsonObject.optString("address");
                            email = jsonObject.optString("email", "");
                            imageUrl = jsonObject.optString("image_url");
                            mIsPhoneConfirm = jsonObject.optBoolean("phone_confirmed");

                            // The verify label is only ever made visible here. It is hidden again
                            // below when the phone is empty, since there is nothing to verify.
                            if (!mIsPhoneConfirm) {
                                mPhoneVerifyTv.setVisibility(View.VISIBLE);
                            }


                            // The image URL is stored only when present, so a previously stored
                            // URL survives a response without one.
                            if(Utilities.isNotNull(imageUrl)) {
                                SessionManager.INSTANCE.setUserImageUrl(imageUrl);
                            }

                            // Writes the owner's latest values into the session before the
                            // analytics user attributes are updated below.
                            SessionManager.INSTANCE.setFirstName(fname);
                            SessionManager.INSTANCE.setLastName(lname);
                            SessionManager.INSTANCE.setEmail(email);
                            SessionManager.INSTANCE.setPhone(phone);
                            SessionManager.INSTANCE.setPhoneConfirmed(mIsPhoneConfirm);

                        } else {
                            fname = data.optString("first_name");
                            lname = data.optString("last_name");
                            phone = data.optString("phone");
                            address = data.optString("address");
                            imageUrl = data.optString("image_url");
                            email = data.optString("email");

                        }

                        // The name views change only if at least one part is non-empty; otherwise
                        // they keep their previous text. For example, "Ana" and "" give "Ana ",
                        // with a trailing space.
                        if (Utilities.isNotNull(fname) || Utilities.isNotNull(lname)) {

                            String fullName = fname + " " + lname;
                            mNameTv.setText(Utilities.isNotNull(fullName) ? fullName : "-");

                            mOwnerNameTv.setText(Utilities.isNotNull(fullName) ? fullName : "-");
                        }

                        // An empty phone shows "-" and hides the verify label.
                        if (Utilities.isNotNull(phone)) {
                            mPhoneTv.setText(phone);
                        } else {
                            mPhoneTv.setText("-");
                            mPhoneVerifyTv.setVisibility(View.GONE);
                        }

                        mEmailTv.setText(Utilities.isNotNull(email) ? email : "-");

                        // Without an image URL, the current image is kept, including a bitmap set
                        // from the edit screen's result.
                        if (Utilities.isNotNull(imageUrl)) {
                            imageView.setImageUrl(imageUrl, AppController.getInstance().getImageLoader());
                        }

                        AppAnalyticsTracker.ANALYTICS_INSTANCE.setUserAttributeMoEngage();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }, new ErrorResponseListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                hidePDialogs();
                super.onErrorResponse(error);
            }
        });

        jsonObjectRequest.setTag(TAG);
        // Caching is off, so a refetch after editing returns fresh data.
        jsonObjectRequest.setShouldCache(false);
        AppController.getInstance().setRetryPolicy(jsonObjectRequest);
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }


    /**
     * Both animations are loaded on each click. The personal title row toggles the details
     * section, and the other views open the address dialog, the edit screen or the OTP flow.
     */
    @Override
    public void onClick(View view) {

        Animation showAnimation = AnimationUtils.loadAnimation(this, R.anim.view_show);
        Animation hideAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);

        if (view == mPersonalTitleLayout) {
            // The arrow icon follows the state: down when the details are shown, next when they
            // are collapsed.
            if (mPersonalDetailsLayout.getVisibility() == View.GONE) {
                mPersonalDetailsLayout.setVisibility(View.VISIBLE);
                AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents("Owner", "View My Account", "Personal Details");
                mPersonalDetailsLayout.startAnimation(showAnimation);
                downArrow.setText(R.string.icon_down_arrow);
            } else {
                mPersonalDetailsLayout.setVisibility(View.GONE);
                mPersonalDetailsLayout.startAnimation(hideAnimation);
                downArrow.setText(R.string.icon_next);
            }
        } else if (view == mAddressTvRl) {
            // An empty address still opens the dialog, with the not-updated message instead.
            if (Utilities.isNotNull(address)) {
                addressDialog(address);
            } else {
                addressDialog(getString(R.string.address_not_updated));
            }

        } else if (view == mPersonalDetailsEditBT) {
            AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents("Owner", "Edit My Account", "Personal Details");
            Intent intent = new Intent(this, PersonalDetailsActivity.class);
            // Passes the stored response string, which is null if no response has arrived yet.
            intent.putExtra("profile_for_edit", mProfileJson);
            intent.putExtra("screen", 6);
            startActivityForResult(intent, UPDATE_PROFILE_REQUEST_CODE);
        } else if (view == mPhoneVerifyTv) {
            // Ignored once the phone is confirmed. After a send, the label stops taking taps for
            // 1000 ms.
            if (!mIsPhoneConfirm) {
                sendOtpRequest();
                delayNextClick(mPhoneVerifyTv, 1000);
            }
        }
    }

    // Detaches the click listener and restores it after the given delay to avoid repeated taps.
    private void delayNextClick(final View view, long delayMillis) {
        view.setOnClickListener(null);
        // The runnable reattaches this activity rather than the listener the view had before,
        // which is the same one here.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setOnClickListener(OwnerProfileActivity.this);
            }
        }, delayMillis);

    }


    /**
     * Sends the session email to the OTP endpoint. On success it opens the code dialog; on error
     * it only hides the progress dialog. Both the verify label and the dialog's resend button call
     * it.
     */
    public void sendOtpRequest() {

        JSONObject otpJson = new JSONObject();

        try {
            otpJson.put("email", mAuthEmail);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Dismissing the old progress dialog before replacing it avoids leaving an orphaned window
        // on screen.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = new ProgressDialog(this);
        if (mIsOPTReSendClick) {
            mProgressDialog.setMessage(getResources().getString(R.string.resending_otp));
            mIsOPTReSendClick = false;
        } else {
            mProgressDialog.setMessage(getResources().getString(R.string.dash_board_progress_sending_otp));
        }

        mProgressDialog.show();
        JsonObjectRequest otpRequest = new JsonObjectRequest(Request.Method.POST, RequestURL.OTP_SEND_URL, otpJson,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Hidden, not dismissed; the instance stays until the next send or verify
                        // replaces it.
                        mProgressDialog.hide();
                        verifyOTPPopup();
                    }
                }, new ErrorResponseListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                mProgressDialog.hide();
            }
        });
        otpRequest.setTag(TAG);
        AppController.getInstance().setRetryPolicy(otpRequest);
        otpRequest.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(otpRequest);
    }

    /**
     * Builds the OTP dialog on the first call only; later calls just show the existing dialog. A
     * new layout is inflated on every call, but only the first one is used.
     */
    public void verifyOTPPopup() {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.one_time_password_layout, null);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are in pixels, not dp.
        params.setMargins(5, 10, 5, 10);

        if (mOTPDialog == null) {
            mOTPDialog = new Dialog(this);
            mOTPDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mOTPDialog.setContentView(dialogLayout, params);
            mOTPDialog.setCanceledOnTouchOutside(false);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(mOTPDialog.getWindow().getAttributes());
            // The window is widened to full width; otherwise the dialog would take its default
            // width.
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            mOTPDialog.getWindow().setAttributes(layoutParams);

            Button verifyOTPBtn = (Button) dialogLayout.findViewById(R.id.verify_otp);
            Button resendOTPBtn = (Button) dialogLayout.findViewById(R.id.resend_otp);
            mOTPTextTv = (EditText) dialogLayout.findViewById(R.id.otp);

            verifyOTPBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    // A fresh progress dialog is created on each tap, but it is shown only when a
                    // code has been entered.
                    mProgressDialog = new ProgressDialog(OwnerProfileActivity.this);
                    mProgressDialog.setMessage(getString(R.string.verifying_otp));

                    JSONObject otpVerifyJson = new JSONObject();
                    JSONObject otpVerifyJsonSub = new JSONObject();

                    String otp = mOTPTextTv.getText().toString();

                    // An empty code sets an error on the field and sends no request.
                    if (!otp.isEmpty()) {
                        try {
                            // The body has the shape {"user":{"email":...,"otp":...}} and uses the
                            // email from the profile response, not the session email.
                            otpVerifyJsonSub.put("email", email);
                            otpVerifyJsonSub.put("otp", otp);
                            otpVerifyJson.put("user", otpVerifyJsonSub);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mProgressDialog.show();
                        JsonObjectRequest otpVerifyRequest = new JsonObjectRequest(Request.Method.POST, RequestURL.OTP_VERIFY_URL, otpVerifyJson,
                                new JsonResponseListener(OwnerProfileActivity.this,RequestURL.OTP_VERIFY_URL) {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        // The OTP dialog is hidden on any response. When success
                                        // is true, a toast is shown and DashboardActivity is
                                        // started on top; this activity is not finished.
                                        mOTPDialog.hide();
                                        mProgressDialog.hide();
                                        try {
                                            // A response without success throws here and is only
                                            // printed; by then the dialog is already hidden.
                                            if (response.getBoolean("success")) {
                                                Utilities.showToast(OwnerProfileActivity.this, getString(R.string.otp_verification_success_msg));
                                                Intent intent = new Intent(OwnerProfileActivity.this, DashboardActivity.class);
                                                startActivity(intent);
                                            } else {
                                                Utilities.showToast(OwnerProfileActivity.this, getString(R.string.otp_verification_fail_msg));
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, new ErrorResponseListener(OwnerProfileActivity.this) {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                mProgressDialog.hide();
                                super.onErrorResponse(error);
                            }
                        });
                        otpVerifyRequest.setTag(TAG);
                        AppController.getInstance().setRetryPolicy(otpVerifyRequest);
                        AppController.getInstance().addToRequestQueue(otpVerifyRequest);
                    } else {
                        mOTPTextTv.setError(getString(R.string.enter_value));
                    }
                }
            });
            resendOTPBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag makes the next send show the resending message. The OTP dialog
                    // stays open because the popup is shown only when it is not already showing.
                    mIsOPTReSendClick = true;
                    sendOtpRequest();
                }
            });
        }
        // After a resend, the existing dialog is already showing, so it is not shown a second
        // time.
        if (!mOTPDialog.isShowing()) {
            mOTPDialog.show();
        }
    }

    /**
     * Builds a new untitled dialog on every call showing the given text. Nothing keeps a reference
     * to it, so onDestroy does not dismiss it.
     */
    private void addressDialog(String address) {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.address_dialog_layout, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(5, 0, 5, 0);

        TextView addressTv = (TextView) dialogLayout.findViewById(R.id.house_full_address);
        addressTv.setText(address);
        Dialog sadDailog = new Dialog(this);
        sadDailog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sadDailog.setContentView(dialogLayout, params);
        sadDailog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * After a successful edit, a local image path in the result is decoded and shown at once. The
     * profile is then refetched by role.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == UPDATE_PROFILE_REQUEST_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                String path = data.getStringExtra("profile_image_url");
                // An empty or missing path skips decoding, and the refetch supplies the image from
                // the server URL instead.
                if(!TextUtils.isEmpty(path)){
                    imageView.setImageBitmap(BitmapFactory.decodeFile(path));
                }
            }
            getDataUsingRole();
        }
    }

    @Override
    protected void onDestroy() {

        // Cancels tagged requests and dismisses both dialogs before teardown, so no callback or
        // dialog window outlives the activity.
        AppController.getInstance().cancelPendingRequests(TAG);
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        if (mOTPDialog != null) {
            mOTPDialog.dismiss();
        }
        super.onDestroy();
    }
}
