/*
 * Shows the signed-in user's profile: a header with name, email and phone, a card of
 * profile-detail rows and a card of document rows, each row opening its own edit screen.
 * getUserInfoFromServer fetches the profile, stores a few fields through SessionManager, and sets
 * each row's title and visibility from what the response contains. The same pass rebuilds two
 * ordered lists of edit screens, which the two "edit all" buttons hand to the first screen in the
 * list. A "reload_data" preference flag, cleared after a successful fetch, lets onResume decide
 * whether to fetch again. A phone-verification flow sends an OTP, shows an entry dialog and marks
 * the phone confirmed once the server accepts the code.
 */
package com.zalmelor.customerapp.main.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.AppAnalyticsTracker;
import com.zalmelor.customerapp.main.controller.CustomFontUtility;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.customclass.CircleImageView;
import com.zalmelor.customerapp.main.customclass.JsonResponseListener;
import com.zalmelor.customerapp.main.model.ProfileResponse;
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This activity is used for getting users profile information. User can change some of the information such as first and last name, phone etc.
 */
public class UserProfileActivity extends BaseAuthCheckerActivity implements View.OnClickListener
{
    /**
     * Used as the screen name, and as the Volley tag on every request here so that onDestroy can
     * cancel them all together.
     */
    private static final String TAG = "UserProfileActivity";
    private CircleImageView imageView;
    private TextView mTenantProfileName;
    private TextView mTenantProfileEmail;
    private TextView mTenantProfilePhone;
    private RelativeLayout mPersonalTitleLayout;
    private RelativeLayout mAddressDetailsLayout;
    private RelativeLayout mBankTitleLayout;
    private RelativeLayout mFamilyTitleLayout;
    private RelativeLayout mEmploymentDetailsTitleLayout;
    private RelativeLayout mMoreProfilingDetailsLayout;
    private RelativeLayout mPanCardDetailsLayout;
    private RelativeLayout mIdentityProofLayout;
    private RelativeLayout mAddressProofLayout;
    private RelativeLayout mEkycLayout;

    private TextView mPersonalTitleTv;
    private TextView mAddressDetailsTv;
    private TextView mBankTitleTv;
    private TextView mFamilyTitleTv;
    private TextView mEmploymentDetailsTitleTv;
    private TextView mMoreProfilingDetailsTv, mIdentityProofTv, mAddressProofTv, mPanCardDetailsTv, mEkycTv, mEkycOfferTv;

    /**
     * True when the profile has a lead id but no sf id; it hides most profile rows and the whole
     * documents card, and is passed on to the personal-details screens.
     */
    private boolean mIsSfLead;
    private boolean iseKycDone;

    /**
     * Written nowhere in this class; the confirmed state is read from SessionManager instead.
     */
    private boolean mIsPhoneConfirmed;
    private Button verifyPhoneBtn;
    private LinearLayout mProfileIndicatorLayout;
    private TextView mProfileCompletePercentTv;
    private ProgressBar mProfileCompleteIndicatorPb;
    private CardView mProfileDetailsCv;
    private CardView mDocumentDetailsCv;

    /**
     * Ordered edit screens for the profile card, rebuilt from scratch on each successful fetch;
     * "edit all" starts at index 0 and passes the whole list along.
     */
    private ArrayList<Class> mProfileEditActivityHasMap;
    /**
     * Same as the profile list but for the documents card (eKYC, identity proof, address proof, in
     * that order).
     */
    private ArrayList<Class> mDocumentEditActivityHasMap;

    /**
     * Returns the tag string, the same value used to tag and cancel this screen's network
     * requests.
     */
    @Override
    protected String getScreenName() {
        return TAG;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        setActionBar();
        setActionBarTitle(getString(R.string.dashboard_profile_title));
        removeSearchMenu();

        // Both lists must exist before any click or response handling, since onClick checks them
        // for emptiness and the response handler clears and refills them.
        mProfileEditActivityHasMap = new ArrayList<>();
        mDocumentEditActivityHasMap = new ArrayList<>();

        // Views are bound before the fetch starts because the response callback writes straight
        // into these fields.
        initView();
        getUserInfoFromServer();
    }

    @Override
    protected void onResume()
    {
        // The flag lives in the "reload_data" preferences. If it has never been written, the
        // default of true makes this branch run; a successful fetch sets it to false.
        SharedPreferences pref = getSharedPreferences("reload_data", MODE_PRIVATE);
        if (pref.getBoolean("is_data_reload_required", true))
        {
            // Sets RESULT_OK as the result this activity returns when it finishes, so a caller
            // that started it for a result is told the data was reloaded.
            setResult(RESULT_OK);
            getUserInfoFromServer();
        }
        super.onResume();
    }

    @Override
    public void onClick(View view)
    {
        // Every clickable row and button in initView uses this one listener, so the view id
        // decides the action.
        int viewId = view.getId();
        if (viewId == R.id.tenant_profile_phone_verify_btn)
        {
            // An OTP is only requested while the stored phone-confirmed flag is false; after a
            // confirmed fetch, changeVerifyBtnText also disables the button and removes its
            // listener.
            if(!SessionManager.INSTANCE.getPhoneConfirmedFromPref()){ //If no otp is verified then open otp window
                sendOtpRequest(); //Here first of all otp will be requested then popup of otp enter layout will be display to verify
                // Removes the listener for one second so a quick second tap cannot send another
                // OTP request while the first is in flight.
                delayNextClick(verifyPhoneBtn, 1000L);
            }
        }
        else if (viewId == R.id.edit_profile_details_all_btn)
        {
            // The list stays empty until a fetch has filled it, or when the response had no
            // editable sections, so there is no first screen to open.
            if (mProfileEditActivityHasMap.isEmpty()) return;
            Intent mEditProfileDetailsIntent = new Intent(this,mProfileEditActivityHasMap.get(0));
            mEditProfileDetailsIntent.putExtra("is_edit_all_profile_details", true);
            // The edit screen starts at step 0 of the list. The list goes in as a Serializable
            // extra, which ArrayList and Class both are.
            mEditProfileDetailsIntent.putExtra("profile_details_edit_count", 0);
            mEditProfileDetailsIntent.putExtra("profiled_update_activities_hash_map", mProfileEditActivityHasMap);
            // Only the profile flow passes the lead flag; the documents flow below does not.
            mEditProfileDetailsIntent.putExtra("is_sf_lead", mIsSfLead);
            startActivity(mEditProfileDetailsIntent);
        }
        else if (viewId == R.id.edit_documents_all_btn)
        {
            if (mDocumentEditActivityHasMap.isEmpty()) return;
            Intent mEditDocumentIntent = new Intent(this,mDocumentEditActivityHasMap.get(0));
            mEditDocumentIntent.putExtra("is_edit_all_profile_details", true);
            mEditDocumentIntent.putExtra("profile_details_edit_count", 0);
            mEditDocumentIntent.putExtra("profiled_update_activities_hash_map", mDocumentEditActivityHasMap);
            startActivity(mEditDocumentIntent);
        }
        else if (viewId == R.id.tenant_profile_personal_title_layout)
        {
            // The analytics event is only sent when the user's role array holds both "owner" and
            // "tenant"; other users open the same screen without tracking.
            if (SessionManager.INSTANCE.getUserRoleArray().contains("owner") && SessionManager.INSTANCE.getUserRoleArray().contains("tenant")) {
                AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents("Owner", "Edit My Account", "Personal Details");
            }
            Intent personalDetailsIntent = new Intent(this, PersonalDetailsActivity.class);
            personalDetailsIntent.putExtra("is_sf_lead",mIsSfLead);
            startActivity(personalDetailsIntent);
        }
        else if (viewId == R.id.tenant_profile_family_title_layout)
        {
            if (SessionManager.INSTANCE.getUserRoleArray().contains("owner") && SessionManager.INSTANCE.getUserRoleArray().contains("tenant")) {
                AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents("Owner", "Edit My Account", "Emergency Contact Details");
            }
            Intent emergencyContactIntent = new Intent(this, EmergencyContactActivity.class);
            startActivity(emergencyContactIntent);
        }
        else if (viewId == R.id.tenant_profile_employment_title_layout)
        {
            if (SessionManager.INSTANCE.getUserRoleArray().contains("owner") && SessionManager.INSTANCE.getUserRoleArray().contains("tenant")) {
                AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents("Owner", "Edit My Account", "Employment Details");
            }
            Intent employmentInformationIntent = new Intent(this, EmploymentInformationActivity.class);
            startActivity(employmentInformationIntent);
        }
        else if (viewId == R.id.tenant_profile_bank_title_layout)
        {
            if (SessionManager.INSTANCE.getUserRoleArray().contains("owner") && SessionManager.INSTANCE.getUserRoleArray().contains("tenant")) {
                AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents("Owner", "Edit My Account", "Bank Details");
            }
            Intent bankInformationIntent = new Intent(this, BankInformationActivity.class);
            startActivity(bankInformationIntent);
        }
        else if (viewId == R.id.tenant_profile_social_title_layout)
        {
            // The row under the social title id opens the address details screen, and its title
            // comes from addressDetails in the profile response.
            Intent socialProfilesIntent = new Intent(this, AddressDetailsActivity.class);
            startActivity(socialProfilesIntent);
        }
        else if (viewId == R.id.more_profiling_details_layout)
        {
            Intent mProfilingIntent = new Intent(this, ProfilingDetailsActivity.class);
            startActivity(mProfilingIntent);
        }
        else if (viewId == R.id.pan_card_details_layout)
        {
            if (SessionManager.INSTANCE.getUserRoleArray().contains("owner") && SessionManager.INSTANCE.getUserRoleArray().contains("tenant")) {
                AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents("Owner", "Edit My Account", "Pan Card Details");
            }
            Intent mPanCardIntent = new Intent(this, PANInformationActivity.class);
            startActivity(mPanCardIntent);
        }
        else if (viewId == R.id.address_proof_rl)
        {
            Intent mAddressProofIntent = new Intent(this, AddressProofActivity.class);
            startActivity(mAddressProofIntent);
        }
        else if (viewId == R.id.id_proof_rl)
        {
            Intent mIdProofIntent = new Intent(this, IdentityProofActivity.class);
            startActivity(mIdProofIntent);
        }
        else if (viewId == R.id.eKyc_rl)
        {
            Intent mEkycIntent = new Intent(this, CaptureEkycActivity.class);
            startActivity(mEkycIntent);
        }
    }

    /**
     * This method initialize all the require views by id.
     * also initializing the required click events.
     */
    private void initView()
    {
        // The header starts with values cached in SessionManager so it shows something before the
        // network reply, which later overwrites these texts.
        imageView = (CircleImageView) findViewById(R.id.tenant_profile_image);
        mTenantProfileName = (TextView) findViewById(R.id.tenant_profile_name);
        mTenantProfileName.setText(SessionManager.INSTANCE.getFullNameFromPref());

        mTenantProfileEmail = (TextView) findViewById(R.id.tenant_profile_email);
        mTenantProfileEmail.setText(SessionManager.INSTANCE.getEmailFromPref());

        mTenantProfilePhone = (TextView) findViewById(R.id.tenant_profile_phone);
        mTenantProfilePhone.setText(SessionManager.INSTANCE.getPhoneFromPref());

        verifyPhoneBtn= (Button) findViewById(R.id.tenant_profile_phone_verify_btn);
        verifyPhoneBtn.setOnClickListener(this);



        mProfileIndicatorLayout = (LinearLayout) findViewById(R.id.profile_indicator_layout);
        // The completion indicator stays hidden until a fetch returns a non-negative percentage.
        mProfileIndicatorLayout.setVisibility(View.GONE);
        mProfileCompletePercentTv = (TextView) findViewById(R.id.complete_percentage_tv);
        mProfileCompleteIndicatorPb = (ProgressBar) findViewById(R.id.profile_complete_indicator_pb);
        mProfileCompleteIndicatorPb.setVisibility(View.GONE);

        mProfileDetailsCv = (CardView)findViewById(R.id.personal_details_cv);
        mDocumentDetailsCv = (CardView)findViewById(R.id.documents_details_cv);

        // The edit-all buttons are local because only their click listeners are needed; onClick
        // tells them apart by id.
        Button mProfileDetailsBtn = (Button) findViewById(R.id.edit_profile_details_all_btn);
        mProfileDetailsBtn.setOnClickListener(this);
        Button mDocumentDetailsBtn = (Button) findViewById(R.id.edit_documents_all_btn);
        mDocumentDetailsBtn.setOnClickListener(this);

        mPersonalTitleLayout = (RelativeLayout) findViewById(R.id.tenant_profile_personal_title_layout);
        mAddressDetailsLayout = (RelativeLayout) findViewById(R.id.tenant_profile_social_title_layout);
        mBankTitleLayout = (RelativeLayout) findViewById(R.id.tenant_profile_bank_title_layout);
        mFamilyTitleLayout = (RelativeLayout) findViewById(R.id.tenant_profile_family_title_layout);
        mEmploymentDetailsTitleLayout = (RelativeLayout) findViewById(R.id.tenant_profile_employment_title_layout);
        mMoreProfilingDetailsLayout = (RelativeLayout) findViewById(R.id.more_profiling_details_layout);
        mPanCardDetailsLayout = (RelativeLayout) findViewById(R.id.pan_card_details_layout);
        mEkycLayout = (RelativeLayout) findViewById(R.id.eKyc_rl);
        mIdentityProofLayout = (RelativeLayout) findViewById(R.id.id_proof_rl);
        mAddressProofLayout = (RelativeLayout) findViewById(R.id.address_proof_rl);

        mPersonalTitleLayout.setOnClickListener(this);
        mAddressDetailsLayout.setOnClickListener(this);
        mBankTitleLayout.setOnClickListener(this);
        mFamilyTitleLayout.setOnClickListener(this);
        mEmploymentDetailsTitleLayout.setOnClickListener(this);
        mMoreProfilingDetailsLayout.setOnClickListener(this);
        mPanCardDetailsLayout.setOnClickListener(this);
        mEkycLayout.setOnClickListener(this);
        mAddressProofLayout.setOnClickListener(this);
        mIdentityProofLayout.setOnClickListener(this);

        mPersonalTitleTv = (TextView) findViewById(R.id.tenant_profile_personal_title_tv);
        mAddressDetailsTv = (TextView) findViewById(R.id.tenant_profile_social_title_tv);
        mBankTitleTv = (TextView) findViewById(R.id.tenant_profile_bank_title_tv);
        mFamilyTitleTv = (TextView) findViewById(R.id.tenant_profile_family_title_tv);
        mEmploymentDetailsTitleTv = (TextView) findViewById(R.id.tenant_profile_employment_title_tv);
        mMoreProfilingDetailsTv = (TextView) findViewById(R.id.more_profiling_details_tv);
        mPanCardDetailsTv = (TextView) findViewById(R.id.pan_card_details_tv);
        mIdentityProofTv = (TextView) findViewById(R.id.id_proof_tv);
        mAddressProofTv = (TextView) findViewById(R.id.address_proof_tv);
        mEkycTv= (TextView)findViewById(R.id.eKyc_tv);
        mEkycOfferTv = (TextView)findViewById(R.id.eKyc_offer_text);

        // The icon and arrow TextViews are bound only so CustomFontUtility can set their typeface;
        // nothing else here refers to them.
        TextView profileIcon = (TextView) findViewById(R.id.profile_icon_);
        TextView documentIcon = (TextView) findViewById(R.id.documents_icon_tv);
        TextView expandIcon = (TextView) findViewById(R.id.fill_down_arrow);
        TextView expandIcon1 = (TextView) findViewById(R.id.fill_down_arrow1);
        TextView expandIcon2 = (TextView) findViewById(R.id.fill_down_arrow2);
        TextView expandIcon3 = (TextView) findViewById(R.id.fill_down_arrow3);
        TextView expandIcon4 = (TextView) findViewById(R.id.fill_down_arrow4);
        TextView expandIcon5 = (TextView) findViewById(R.id.fill_down_arrow5);
        TextView expandIcon6 = (TextView) findViewById(R.id.fill_down_arrow6);
        TextView expandIcon7 = (TextView) findViewById(R.id.fill_down_arrow7);
        TextView expandIcon8 = (TextView) findViewById(R.id.fill_down_arrow8);
        TextView expandIcon9 = (TextView) findViewById(R.id.fill_down_arrow9);
        TextView expandIcon10 = (TextView) findViewById(R.id.fill_down_arrow10);
        CustomFontUtility .getInstance(this) .setTypeface(profileIcon, documentIcon,expandIcon,
                expandIcon1, expandIcon2, expandIcon3, expandIcon4,
                expandIcon5, expandIcon6, expandIcon7, expandIcon8,
                expandIcon9, expandIcon10);
    }

    /**
     * This method is used for getting user information from server.
     */
    private void getUserInfoFromServer()
    {
        // The progress dialog comes from the base activity; both the success and error callbacks
        // hide it.
        showProgressDialog();
        String requestUrl = String.format(Locale.ENGLISH, RequestURL.PROFILE_DETAILS_URL, Uri.encode(SessionManager.INSTANCE.getEmailFromPref()), SessionManager.INSTANCE.getUserRole());
        JsonObjectRequest profileDetailsRequest = new JsonObjectRequest(Request.Method.GET, requestUrl, null, new JsonResponseListener(this, requestUrl)
        {
            @Override
            public void onResponse(JSONObject response)
            {
                super.onResponse(response);
                hidePDialogs();
                // Gson maps the whole JSON body onto ProfileResponse; the success flag decides
                // between rendering and the error toast.
                ProfileResponse profileResponse = new Gson().fromJson(response.toString(), ProfileResponse.class);
                if (profileResponse.success)
                {
                    if (profileResponse.profile != null)
                    {
                        // These values are saved in SessionManager first, and the name text below
                        // is then read back from it rather than from the response.
                        SessionManager.INSTANCE.setFirstName(profileResponse.profile.firstName);
                        SessionManager.INSTANCE.setLastName(profileResponse.profile.lastName);
                        SessionManager.INSTANCE.setPhone(profileResponse.profile.phone);
                        SessionManager.INSTANCE.setPhoneConfirmed(profileResponse.profile.phoneConfirmed);

                        mTenantProfileName.setText(String.format(Locale.ENGLISH, "%s %s", SessionManager.INSTANCE.getFirstName(), SessionManager.INSTANCE.getLastName()));
                        mTenantProfileEmail.setText(SessionManager.INSTANCE.getEmailFromPref());

                        // The country code comes from the response and the number from
                        // SessionManager, so code "44" with phone "5550100" shows as "+44
                        // 5550100".
                        String phoneWithCountryCode = String.format("+%s %s",profileResponse.profile.countryCode , SessionManager.INSTANCE.getPhoneFromPref());
                        mTenantProfilePhone.setText(phoneWithCountryCode);

                        // Must run after setPhone and setPhoneConfirmed above, because it reads
                        // both back from SessionManager to decide the button state.
                        changeVerifyBtnText();

                        // An empty image URL leaves the current image and the stored URL untouched
                        // instead of clearing them.
                        if (Utilities.isNotNull(profileResponse.profile.imageUrl))
                        {
                            imageView.setImageUrl(profileResponse.profile.imageUrl, AppController.getInstance().getImageLoader());
                            SessionManager.INSTANCE.setUserImageUrl(profileResponse.profile.imageUrl);
                        }
                        // For example, an empty sfId with a present sfLeadId gives true, while a
                        // present sfId gives false whatever sfLeadId holds.
                        mIsSfLead = !Utilities.isNotNull(profileResponse.profile.sfId) && Utilities.isNotNull(profileResponse.profile.sfLeadId);

                        iseKycDone = profileResponse.profile.ekyc;
                        // Cleared before the sections are checked so that a second fetch (for
                        // example from onResume) does not append duplicate screens. The add order
                        // below (personal, more details, address, bank, family, employment) is the
                        // order the edit-all flow steps through.
                        mProfileEditActivityHasMap.clear();
                        if(profileResponse.profile.profileDetails != null)
                        {
                            mProfileDetailsCv.setVisibility(View.VISIBLE);
                            if(profileResponse.profile.profileDetails.personalDetails != null)
                            {
                                // Each row uses the server's title when one is sent and falls back
                                // to a string resource when the title is null.
                                mPersonalTitleTv.setText(profileResponse.profile.profileDetails.personalDetails.title != null?profileResponse.profile.profileDetails.personalDetails.title: getString(R.string.personal_details_title));
                                mProfileEditActivityHasMap.add(PersonalDetailsActivity.class);
                                mPersonalTitleLayout.setVisibility(View.VISIBLE);
                            }else
                                mPersonalTitleLayout.setVisibility(View.GONE);

                            if(profileResponse.profile.profileDetails.moreDetails != null)
                            {
                                mMoreProfilingDetailsTv.setText(profileResponse.profile.profileDetails.moreDetails.title != null?profileResponse.profile.profileDetails.moreDetails.title: getString(R.string.more_profiling_details_title));
                                mProfileEditActivityHasMap.add(ProfilingDetailsActivity.class);
                                mMoreProfilingDetailsLayout.setVisibility(View.VISIBLE);
                                // The divider below this row is shown or hidden together with it,
                                // so a hidden row leaves no stray separator line.
                                findViewById(R.id.div_more_profiling_details).setVisibility(View.VISIBLE);
                            }else {
                                mMoreProfilingDetailsLayout.setVisibility(View.GONE);
                                findViewById(R.id.div_more_profiling_details).setVisibility(View.GONE);
                            }

                            // For a lead, these five rows are hidden and never added to the edit
                            // list; only the personal and more-details rows follow the response.
                            if(mIsSfLead){
                                mAddressDetailsLayout.setVisibility(View.GONE);
                                mBankTitleLayout.setVisibility(View.GONE);
                                mFamilyTitleLayout.setVisibility(View.GONE);
                                mEmploymentDetailsTitleLayout.setVisibility(View.GONE);
                                mPanCardDetailsLayout.setVisibility(View.GONE);
                            }else {
                                // A negative percentage hides the indicator, and then the address
                                // and bank rows are neither set nor added to the edit list; their
                                // visibility stays as it was before this response.
                                if(profileResponse.profile.profileDetails.percentage < 0)
                                {
                                    mProfileIndicatorLayout.setVisibility(View.GONE);
                                    mProfileCompleteIndicatorPb.setVisibility(View.GONE);
                                }else {
                                    // A percentage of 75 shows as " 75%" and sets the progress bar
                                    // to 75.
                                    mProfileCompletePercentTv.setText(String.format(Locale.ENGLISH, " %d%%", profileResponse.profile.profileDetails.percentage));
                                    mProfileCompleteIndicatorPb.setProgress(profileResponse.profile.profileDetails.percentage);
                                    mProfileCompleteIndicatorPb.setVisibility(View.VISIBLE);
                                    mProfileIndicatorLayout.setVisibility(View.VISIBLE);
                                    if(profileResponse.profile.profileDetails.addressDetails != null){
                                        mAddressDetailsTv.setText(profileResponse.profile.profileDetails.addressDetails.title != null?profileResponse.profile.profileDetails.addressDetails.title: getString(R.string.address_details_title));
                                        mProfileEditActivityHasMap.add(AddressDetailsActivity.class);
                                        mAddressDetailsLayout.setVisibility(View.VISIBLE);
                                    }else
                                        mAddressDetailsLayout.setVisibility(View.GONE);

                                    if(profileResponse.profile.profileDetails.bankDetails != null){
                                        mBankTitleTv.setText(profileResponse.profile.profileDetails.bankDetails.title != null?profileResponse.profile.profileDetails.bankDetails.title: getString(R.string.bank_details_title));
                                        mProfileEditActivityHasMap.add(BankInformationActivity.class);
                                        mBankTitleLayout.setVisibility(View.VISIBLE);
                                    }else
                                        mBankTitleLayout.setVisibility(View.GONE);
                                }
                                // Family, employment and PAN rows sit outside the percentage
                                // check, so they are handled whenever the user is not a lead.
                                if(profileResponse.profile.profileDetails.familyDetails != null){
                                    mFamilyTitleTv.setText(profileResponse.profile.profileDetails.familyDetails.title != null?profileResponse.profile.profileDetails.familyDetails.title: getString(R.string.family_details_title));
                                    mProfileEditActivityHasMap.add(EmergencyContactActivity.class);
                                    mFamilyTitleLayout.setVisibility(View.VISIBLE);
                                }else
                                    mFamilyTitleLayout.setVisibility(View.GONE);
                                if(profileResponse.profile.profileDetails.employmentDetails != null){
                                    mEmploymentDetailsTitleTv.setText(profileResponse.profile.profileDetails.employmentDetails.title != null?profileResponse.profile.profileDetails.employmentDetails.title: getString(R.string.employment_details_title));
                                    mProfileEditActivityHasMap.add(EmploymentInformationActivity.class);
                                    mEmploymentDetailsTitleLayout.setVisibility(View.VISIBLE);
                                }else
                                    mEmploymentDetailsTitleLayout.setVisibility(View.GONE);
                                // The PAN row is shown and titled here but not added to the edit
                                // list, so the edit-all flow skips it; it can only be opened from
                                // its own row.
                                if(profileResponse.profile.profileDetails.panDetails != null){
                                    mPanCardDetailsTv.setText(profileResponse.profile.profileDetails.panDetails.title != null?profileResponse.profile.profileDetails.panDetails.title: getString(R.string.pan_details_title));
                                    mPanCardDetailsLayout.setVisibility(View.VISIBLE);
                                    findViewById(R.id.div_pan_details).setVisibility(View.VISIBLE);
                                }else{
                                    mPanCardDetailsLayout.setVisibility(View.GONE);
                                    findViewById(R.id.div_pan_details).setVisibility(View.GONE);
                                }
                            }
                        }else{
                            mProfileDetailsCv.setVisibility(View.GONE);
                        }

                        // The document list is rebuilt the same way as the profile list. For leads
                        // it stays empty and the card is hidden, so the edit-documents button
                        // returns at once.
                        mDocumentEditActivityHasMap.clear();
                        if(!mIsSfLead){
                            if(profileResponse.profile.documentDetails != null){
                                mDocumentDetailsCv.setVisibility(View.VISIBLE);
                                if(profileResponse.profile.documentDetails.ekyc != null){
                                    mEkycTv.setText(profileResponse.profile.documentDetails.ekyc.title != null?profileResponse.profile.documentDetails.ekyc.title: getString(R.string.eKyc));
                                    mDocumentEditActivityHasMap.add(CaptureEkycActivity.class);
                                    mEkycLayout.setVisibility(View.VISIBLE);
                                    // A highlight flag from the server switches the eKYC row
                                    // between the highlight color and white.
                                    if(profileResponse.profile.documentDetails.ekyc.highlight)
                                        mEkycLayout.setBackgroundColor(ContextCompat.getColor(UserProfileActivity.this,R.color.ekyc_card_bg));
                                    else
                                        mEkycLayout.setBackgroundColor(ContextCompat.getColor(UserProfileActivity.this,R.color.white));

                                    // The offer text uses the server's ekycOfferText when
                                    // Utilities.isNotNull accepts it, and the generic offer string
                                    // otherwise.
                                    if (profileResponse.profile.canApplyEkycOffer){
                                        mEkycOfferTv.setVisibility(View.VISIBLE);
                                        mEkycOfferTv.setText(Utilities.isNotNull(profileResponse.profile.ekycOfferText) ? profileResponse.profile.ekycOfferText : getString(R.string.offer));
                                    }else
                                        mEkycOfferTv.setVisibility(View.GONE);

                                }else
                                    mEkycLayout.setVisibility(View.GONE);

                                if(profileResponse.profile.documentDetails.idProof != null){
                                    mIdentityProofTv.setText(profileResponse.profile.documentDetails.idProof.title != null?profileResponse.profile.documentDetails.idProof.title: getString(R.string.id_proof));
                                    mDocumentEditActivityHasMap.add(IdentityProofActivity.class);
                                    mIdentityProofLayout.setVisibility(View.VISIBLE);
                                }else
                                    mIdentityProofLayout.setVisibility(View.GONE);
                                if(profileResponse.profile.documentDetails.addressProof != null){
                                    mAddressProofTv.setText(profileResponse.profile.documentDetails.addressProof.title != null?profileResponse.profile.documentDetails.addressProof.title: getString(R.string.address_proof));
                                    mDocumentEditActivityHasMap.add(AddressProofActivity.class);
                                    mAddressProofLayout.setVisibility(View.VISIBLE);
                                }else
                                    mAddressProofLayout.setVisibility(View.GONE);

                            }else
                                mDocumentDetailsCv.setVisibility(View.GONE);
                        }else {
                            mDocumentDetailsCv.setVisibility(View.GONE);
                        }
                    }

                    // Set is data reload required flag with false.
                    SharedPreferences pref = getSharedPreferences("reload_data", MODE_PRIVATE);
                    pref.edit().putBoolean("is_data_reload_required", false).apply();
                } else {
                    // Falls back to the generic error string when the response has no "info"
                    // field.
                    String infoMsg = response.optString("info", getString(R.string.something_went_wrong));
                    Utilities.showToast(UserProfileActivity.this, infoMsg);
                }
            }
        }, new ErrorResponseListener(this)
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // The dialog is hidden before the shared error listener handles the error.
                hidePDialogs();
                super.onErrorResponse(error);
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                // The auth token from SessionManager goes in X-AUTH-TOKEN on this request; the OTP
                // requests below send no custom headers.
                Map<String, String> headerMap = new HashMap<>();
                headerMap.put("accept", "application/json");
                headerMap.put("Content-Type", "application/json");
                headerMap.put("X-AUTH-TOKEN", SessionManager.INSTANCE.getAuthCodeFromPref());
                return headerMap;
            }
        };
        profileDetailsRequest.setTag(TAG);
        // With caching off, each call reaches the server instead of being answered from Volley's
        // response cache, so a reload shows fresh data.
        profileDetailsRequest.setShouldCache(false);
        AppController.getInstance().setRetryPolicy(profileDetailsRequest);
        AppController.getInstance().addToRequestQueue(profileDetailsRequest);
    }

    /**
     * Decides the verify button's state only from values in SessionManager, so callers must store
     * the phone and confirmed flag first. The phone text is made visible in both branches; only
     * the button's visibility depends on whether a phone number is stored.
     */
    private void changeVerifyBtnText(){

        if(Utilities.isNotNull(SessionManager.INSTANCE.getPhoneFromPref())) {
            verifyPhoneBtn.setVisibility(View.VISIBLE);
            mTenantProfilePhone.setVisibility(View.VISIBLE);
            if(SessionManager.INSTANCE.getPhoneConfirmedFromPref()){
                verifyPhoneBtn.setText(R.string.verified);
                verifyPhoneBtn.setEnabled(false);
                verifyPhoneBtn.setTextColor(ContextCompat.getColor(this,R.color.form_background_dark));
                // With the listener removed and the button disabled, a confirmed phone cannot
                // start the OTP flow again.
                verifyPhoneBtn.setOnClickListener(null);
            }else{
                verifyPhoneBtn.setText(getString(R.string.verify));
                verifyPhoneBtn.setEnabled(true);
                verifyPhoneBtn.setTextColor(ContextCompat.getColor(this,R.color.fav_red));
                // The listener is put back because an earlier confirmed state may have removed it.
                verifyPhoneBtn.setOnClickListener(this);
            }
        }else{
            verifyPhoneBtn.setVisibility(View.GONE);
            mTenantProfilePhone.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts {"email": <stored email>} to the OTP send URL; any successful reply opens the entry
     * popup, whatever its content.
     */
    public void sendOtpRequest(){

        JSONObject userJsonObject = new JSONObject();
        try {
            userJsonObject.put("email", SessionManager.INSTANCE.getEmailFromPref());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        showProgressDialog();
        final JsonObjectRequest otpSendRequest = new JsonObjectRequest(Request.Method.POST, RequestURL.OTP_SEND_URL, userJsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                hidePDialogs();
                // The popup is skipped if the activity is already finishing by the time the reply
                // arrives.
                if(!isFinishing()){
                    verifyOTPPopup();
                }
            }
        }, new ErrorResponseListener(this)
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                super.onErrorResponse(error);
                hidePDialogs();
            }
        });

        otpSendRequest.setTag(TAG);
        AppController.getInstance().setRetryPolicy(otpSendRequest);
        // Only the network call matters here; the OTP is delivered outside the app and entered in
        // the popup.
        otpSendRequest.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(otpSendRequest);


    }

    /**
     * Builds a full-width OTP dialog that cannot be closed by touching outside it, with Verify and
     * Resend buttons that share one non-cancelable progress dialog.
     */
    public void verifyOTPPopup(){
        final LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent; the layout params given to setContentView below supply the
        // width, height and margins.
        View otptitle = inflater.inflate(R.layout.one_time_password_layout, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes raw pixels, so these margins are not scaled for screen density.
        params.setMargins(5, 10, 5, 10);


        final Dialog mOTPDialog = new Dialog(this);
        mOTPDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mOTPDialog.setContentView(otptitle, params);
        mOTPDialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // The window attributes are copied, widened to MATCH_PARENT and applied once the dialog is
        // showing, which is the step that makes the dialog span the screen width.
        lp.copyFrom(mOTPDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        mOTPDialog.show();
        mOTPDialog.getWindow().setAttributes(lp);


        final EditText mOTPTextTv = (EditText) otptitle.findViewById(R.id.otp);
        final Button mVerifyOTPButton = (Button) otptitle.findViewById(R.id.verify_otp);
        final Button mResendOTPButton = (Button)otptitle.findViewById(R.id.resend_otp);
        // One progress dialog serves both buttons; each sets its own message just before showing
        // it.
        final ProgressDialog mROTDialog = new ProgressDialog(this);
        mROTDialog.setCancelable(false);


        mVerifyOTPButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mROTDialog.setMessage(getString(R.string.verifying_otp));
                JSONObject userJsonObject = new JSONObject();
                JSONObject mOTPJsonObject = new JSONObject();
                // An empty entry only sets an error on the field and sends no request.
                String mOTPText = mOTPTextTv.getText().toString();
                if(!mOTPText.isEmpty()) {
                    try {
                        mOTPJsonObject.put("email", SessionManager.INSTANCE.getEmailFromPref());
                        mOTPJsonObject.put("otp", mOTPText);
                        // The verify body nests the fields, {"user": {"email": ..., "otp": ...}},
                        // unlike the flat body used to send an OTP.
                        userJsonObject.put("user", mOTPJsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mROTDialog.show();
                    final JsonObjectRequest changePassRequest = new JsonObjectRequest(Request.Method.POST, RequestURL.OTP_VERIFY_URL, userJsonObject, new JsonResponseListener(UserProfileActivity.this, RequestURL.OTP_VERIFY_URL) {
                        @Override
                        public void onResponse(JSONObject response) {
                            super.onResponse(response);
                            // Both dialogs close on any server reply, so a wrong code also closes
                            // the entry dialog and the user must tap verify again to get a new
                            // one.
                            mROTDialog.dismiss();
                            mOTPDialog.dismiss();
                            // Counts as verified only when "success" is true, a "data" object is
                            // present and data.phone_confirmed is true; anything missing counts as
                            // failure.
                            if(response.optBoolean("success") && response.optJSONObject("data") != null && response.optJSONObject("data").optBoolean("phone_confirmed",false)){
                                Utilities.showToast(UserProfileActivity.this,getString(R.string.otp_verification_success_msg));
                                // The confirmed flag is saved before changeVerifyBtnText runs,
                                // because that method reads it back to switch the button to its
                                // verified state.
                                SessionManager.INSTANCE.setPhoneConfirmed(true);
                                changeVerifyBtnText();
                            }else {
                                Utilities.showToast(UserProfileActivity.this, getString(R.string.otp_verification_fail_msg));
                            }

                        }
                    }, new ErrorResponseListener(UserProfileActivity.this) {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On a network error only the progress dialog closes, so the entry
                            // dialog stays open and the code can be submitted again.
                            mROTDialog.dismiss();
                            super.onErrorResponse(error);
                        }
                    });
                    changePassRequest.setShouldCache(false);
                    changePassRequest.setTag(TAG);
                    AppController.getInstance().setRetryPolicy(changePassRequest);
                    AppController.getInstance().addToRequestQueue(changePassRequest);
                }else{
                    mOTPTextTv.setError(getString(R.string.enter_value));
                }
            }
        });

        mResendOTPButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Sends the same request as sendOtpRequest but keeps the entry dialog open and
                // only closes the progress dialog when the reply or error arrives.
                mROTDialog.setMessage(getString(R.string.resending_otp));

                JSONObject userJsonObject = new JSONObject();
                try {
                    userJsonObject.put("email", SessionManager.INSTANCE.getEmailFromPref());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mROTDialog.show();
                final JsonObjectRequest otpSendRequest = new JsonObjectRequest(Request.Method.POST, RequestURL.OTP_SEND_URL, userJsonObject, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        mROTDialog.dismiss();
                    }
                }, new ErrorResponseListener(UserProfileActivity.this)
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        super.onErrorResponse(error);
                        mROTDialog.dismiss();
                    }
                });
                otpSendRequest.setShouldCache(false);
                otpSendRequest.setTag(TAG);
                AppController.getInstance().setRetryPolicy(otpSendRequest);
                AppController.getInstance().addToRequestQueue(otpSendRequest);
            }
        });
    }

    // To disable button click for a period of downTime
    private void delayNextClick(final View btnView, long downTime){
        // Removing the listener first makes taps during the wait do nothing. The main-looper
        // Handler then puts this activity back as the listener after downTime milliseconds, one
        // second when called from onClick.
        btnView.setOnClickListener(null);
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                btnView.setOnClickListener(UserProfileActivity.this);
            }
        },downTime);
    }

    @Override
    protected void onDestroy()
    {
        // Cancels every request tagged with TAG before the activity is torn down, so Volley does
        // not deliver their callbacks to views and dialogs of a destroyed activity.
        AppController.getInstance().cancelPendingRequests(TAG);
        super.onDestroy();
    }

}
