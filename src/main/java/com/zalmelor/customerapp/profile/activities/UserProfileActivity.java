/*
 * Shows the signed-in user's profile screen: a header with name, email, phone and picture, and two
 * cards whose rows appear or hide according to a profile-details GET response. loadProfileDetails
 * runs from onCreate, and from onResume while the "reload_data" preference flag is true. Its
 * response writes names, phone and confirmation state back into SessionUtil, rebuilds the two
 * ordered lists of activity classes that the "edit all" buttons step through, and then clears that
 * flag. onClick routes each row tap to its edit screen. Phone verification runs sendOtp, then
 * showOtpDialog, then updatePhoneVerificationState, and every request carries TAG so that
 * onDestroy can cancel them together.
 */
package com.zalmelor.customerapp.profile.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.zalmelor.customerapp.main.activity.BaseAuthCheckerActivity;
import com.zalmelor.customerapp.common.constants.Constants;
import com.zalmelor.customerapp.common.constants.JsonKeys;
import com.zalmelor.customerapp.common.customclass.CircleImageView;
import com.zalmelor.customerapp.common.customclass.JsonResponseListener;
import com.zalmelor.customerapp.common.util.CommonUtil;
import com.zalmelor.customerapp.common.util.ErrorResponseListener;
import com.zalmelor.customerapp.common.util.RequestURL;
import com.zalmelor.customerapp.common.util.SessionUtil;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.profile.R;
import com.zalmelor.customerapp.profile.model.ProfileResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the single View.OnClickListener for every row and button wired in initViews and
 * updatePhoneVerificationState, so onClick must tell them apart by view id.
 */
public class UserProfileActivity extends BaseAuthCheckerActivity implements View.OnClickListener {

    /**
     * Serves as the screen name and as the Volley tag on all four request kinds sent from here
     * (profile load, OTP send, OTP verify, OTP resend), so cancelPendingRequests(TAG) in onDestroy
     * covers each of them.
     */
    private static final String TAG = "UserProfileActivity";

    @Override
    protected String getScreenName() {
        return TAG;
    }

    /**
     * Given an image only when a response carries a non-null image URL; otherwise it keeps
     * whatever the layout supplies.
     */
    private CircleImageView profileImage;
    private TextView nameText;
    private TextView emailText;
    private TextView phoneText;
    /**
     * Its click listener is removed and restored by both updatePhoneVerificationState and
     * disableViewTemporarily, so whether a tap reaches onClick depends on which of them ran last.
     */
    private Button phoneVerifyButton;

    /**
     * The percentage text, the bar and this wrapper start hidden and are shown only for a
     * non-isSfLead user whose completion percentage is above zero.
     */
    private LinearLayout progressIndicatorLayout;
    private TextView completePercentageText;
    private ProgressBar completeProgressBar;

    /**
     * Hidden when the response has no profile sections. Shown otherwise, even when every row
     * inside it ends up hidden.
     */
    private CardView personalDetailsCard;
    /**
     * Hidden for an isSfLead user and when the response has no KYC details.
     */
    private CardView documentsDetailsCard;

    /**
     * Each row stays as the layout defines it until a successful response sets its visibility from
     * the matching section being present or null.
     */
    private RelativeLayout personalTitleLayout;
    private RelativeLayout socialTitleLayout;
    private RelativeLayout bankTitleLayout;
    private RelativeLayout familyTitleLayout;
    private RelativeLayout employmentTitleLayout;
    private RelativeLayout profilingLayout;
    private RelativeLayout panCardLayout;
    private RelativeLayout ekycLayout;
    private RelativeLayout addressProofLayout;
    private RelativeLayout idProofLayout;

    /**
     * Each title takes the section title sent by the server, or a string resource when that title
     * is null.
     */
    private TextView personalTitleText;
    private TextView socialTitleText;
    private TextView bankTitleText;
    private TextView familyTitleText;
    private TextView employmentTitleText;
    private TextView profilingText;
    private TextView panCardText;
    private TextView idProofTitleText;
    private TextView addressProofText;
    private TextView ekycTitleText;


    /*  List to collect the type of profile details we need to update for automatically navigating
     *  to the find next unfilled details */
    private ArrayList<Class> profileActivities;
    /**
     * Holds the document rows in the order ekyc, id proof, address proof, following which entries
     * the response includes. It is rebuilt on every load that carries profile data.
     */
    private ArrayList<Class> documentActivities;

    /**
     * Recomputed on every load that carries profile data. When true, all rows except personal
     * details and profiling are hidden, along with the whole documents card. It is also forwarded
     * to PersonalDetailsActivity and to the profile edit-all flow.
     */
    private boolean isSfLead;
    /**
     * Shown only when the response flags an ekyc offer and the ekyc row itself is present.
     */
    private TextView ekycOfferText;
    /**
     * Copied from the response's profile-locked flag on each load that carries profile data.
     */
    private boolean isProfileLocked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init must run before the load, because the response callback clears and fills the two
        // lists. initViews must also come first, because the callback writes straight into the
        // bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        setActionBar();
        setActionBarTitle(getString(R.string.dashboard_profile_title));
        init();
        initViews();
        loadProfileDetails();
    }

    @Override
    protected void onResume() {

        // The flag defaults to true when it was never written. Only a successful profile response
        // sets it to false, so while no load has succeeded every resume reloads.
        SharedPreferences sharedPreferences = getSharedPreferences("reload_data", Context.MODE_PRIVATE);
        boolean shouldReloadData = sharedPreferences.getBoolean("is_data_reload_required", true);
        if (shouldReloadData) {
            // Reports RESULT_OK to whichever screen started this one whenever a reload is
            // triggered, so the caller can tell that profile data may have changed.
            setResult(RESULT_OK);
            loadProfileDetails();
        }
        super.onResume();
    }

    /**
     * Creates the lists of profile and document screens
     */
    private void init() {
        // Both lists start empty, so the edit-all buttons do nothing until a response has added
        // classes to them.
        profileActivities = new ArrayList<>();
        documentActivities = new ArrayList<>();
    }

    /**
     * Binds every view and registers the click listeners. Name, email and phone are filled from
     * stored session values so the header has content before the network response arrives.
     */
    private void initViews() {

        profileImage = (CircleImageView) findViewById(R.id.tenant_profile_image);

        nameText = (TextView) findViewById(R.id.tenant_profile_name);
        // Shows the stored full name until the response replaces it with the stored first and last
        // names joined by a space.
        nameText.setText(SessionUtil.INSTANCE.getFullNameFromPref(this));

        emailText = (TextView) findViewById(R.id.tenant_profile_email);
        emailText.setText(SessionUtil.INSTANCE.getEmailFromPref(this));

        phoneText = (TextView) findViewById(R.id.tenant_profile_phone);
        phoneText.setText(SessionUtil.INSTANCE.getPhoneFromPref(this));
        phoneVerifyButton = (Button) findViewById(R.id.tenant_profile_phone_verify_btn);
        phoneVerifyButton.setOnClickListener(this);

        progressIndicatorLayout = (LinearLayout) findViewById(R.id.profile_indicator_layout);
        // The indicator stays hidden until a response reports a completion percentage above zero.
        progressIndicatorLayout.setVisibility(View.GONE);
        completePercentageText = (TextView) findViewById(R.id.complete_percentage_tv);
        completeProgressBar = (ProgressBar) findViewById(R.id.profile_complete_indicator_pb);
        completeProgressBar.setVisibility(View.GONE);

        /*  Personal details Card View  */
        personalDetailsCard = (CardView) findViewById(R.id.personal_details_cv);
        documentsDetailsCard = (CardView) findViewById(R.id.documents_details_cv);

        ((Button) findViewById(R.id.edit_profile_details_all_btn)).setOnClickListener(this);
        ((Button) findViewById(R.id.edit_documents_all_btn)).setOnClickListener(this);

        personalTitleLayout = (RelativeLayout) findViewById(R.id.tenant_profile_personal_title_layout);
        socialTitleLayout = (RelativeLayout) findViewById(R.id.tenant_profile_social_title_layout);
        bankTitleLayout = (RelativeLayout) findViewById(R.id.tenant_profile_bank_title_layout);
        familyTitleLayout = (RelativeLayout) findViewById(R.id.tenant_profile_family_title_layout);
        employmentTitleLayout = (RelativeLayout) findViewById(R.id.tenant_profile_employment_title_layout);
        profilingLayout = (RelativeLayout) findViewById(R.id.more_profiling_details_layout);
        panCardLayout = (RelativeLayout) findViewById(R.id.pan_card_details_layout);

        ekycLayout = (RelativeLayout) findViewById(R.id.eKyc_rl);
        // Hidden by default, because it is shown only when the response includes an ekyc entry
        // under the KYC details.
        ekycLayout.setVisibility(View.GONE);
        idProofLayout = (RelativeLayout) findViewById(R.id.id_proof_rl);
        addressProofLayout = (RelativeLayout) findViewById(R.id.address_proof_rl);


        // The seven profile rows share this activity as their listener, and onClick dispatches on
        // their ids.
        personalTitleLayout.setOnClickListener(this);
        socialTitleLayout.setOnClickListener(this);
        bankTitleLayout.setOnClickListener(this);
        familyTitleLayout.setOnClickListener(this);
        employmentTitleLayout.setOnClickListener(this);
        profilingLayout.setOnClickListener(this);
        panCardLayout.setOnClickListener(this);

        // The document rows use the same listener. The layout ids checked in onClick decide which
        // screen opens.
        ekycLayout.setOnClickListener(this);
        addressProofLayout.setOnClickListener(this);
        idProofLayout.setOnClickListener(this);

        personalTitleText = (TextView) findViewById(R.id.tenant_profile_personal_title_tv);
        socialTitleText = (TextView) findViewById(R.id.tenant_profile_social_title_tv);
        bankTitleText = (TextView) findViewById(R.id.tenant_profile_bank_title_tv);
        familyTitleText = (TextView) findViewById(R.id.tenant_profile_family_title_tv);
        employmentTitleText = (TextView) findViewById(R.id.tenant_profile_employment_title_tv);
        profilingText = (TextView) findViewById(R.id.more_profiling_details_tv);
        panCardText = (TextView) findViewById(R.id.pan_card_details_tv);

        idProofTitleText = (TextView) findViewById(R.id.id_proof_tv);
        addressProofText = (TextView) findViewById(R.id.address_proof_tv);
        ekycTitleText = (TextView) findViewById(R.id.eKyc_tv);

        ekycOfferText =(TextView)findViewById(R.id.eKyc_offer_text);
    }

    /**
     * Dispatches on the tapped view's id. Most branches start a fixed edit activity, while the
     * phone and edit-all branches depend on session state and the lists built by the last load.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tenant_profile_phone_verify_btn) {
            // An OTP is requested only while the stored phone-confirmed flag is false. The button
            // is then detached for 1000 ms so that quick repeated taps cannot fire several send
            // requests.
            if (!SessionUtil.INSTANCE.getPhoneConfirmedFromPref(this)) {
                sendOtp();
                disableViewTemporarily(phoneVerifyButton, 1000);
            }
        } else if (id == R.id.edit_profile_details_all_btn) {
            // With no sections loaded yet, the list is empty and the tap does nothing. Otherwise
            // the first screen in list order opens with the edit-all flag, a start count of 0 and
            // the whole ordered list, so it receives every remaining section.
            if (profileActivities.isEmpty()) return;
            Intent intent = new Intent(this, profileActivities.get(0));
            intent.putExtra("is_edit_all_profile_details", true);
            intent.putExtra("profile_details_edit_count", 0);
            intent.putExtra("profiled_update_activities_hash_map", profileActivities);
            intent.putExtra("is_sf_lead", isSfLead);
            startActivity(intent);

        } else if (id == R.id.edit_documents_all_btn) {
            // Same edit-all hand-off for documents, starting at the first of ekyc, id proof and
            // address proof that the response included. The isSfLead flag is not passed here.
            if (!documentActivities.isEmpty()) {
                Intent intent = new Intent(this, documentActivities.get(0));
                intent.putExtra("is_edit_all_profile_details", true);
                intent.putExtra("profile_details_edit_count", 0);
                intent.putExtra("profiled_update_activities_hash_map", documentActivities);
                startActivity(intent);
            }

        } else if (id == R.id.tenant_profile_personal_title_layout) {
            // The analytics event fires only when the stored roles contain both "owner" and
            // "tenant". For example, ["owner","tenant"] tracks the event, while ["tenant"] alone
            // opens the screen without tracking.
            if (SessionUtil.INSTANCE.getUserRoleArray(this).contains("owner")
                    && SessionUtil.INSTANCE.getUserRoleArray(this).contains("tenant")) {
                CommonUtil.INSTANCE.getAnalyticsFromApp(this).trackEvents("Owner", "Edit My Account", "Personal Details");
            }
            Intent personalDetailsIntent = new Intent(this, PersonalDetailsActivity.class);
            personalDetailsIntent.putExtra("is_sf_lead", isSfLead);
            startActivity(personalDetailsIntent);

        } else if (id == R.id.tenant_profile_family_title_layout) {
            if (SessionUtil.INSTANCE.getUserRoleArray(this).contains("owner")
                    && SessionUtil.INSTANCE.getUserRoleArray(this).contains("tenant")) {
                CommonUtil.INSTANCE.getAnalyticsFromApp(this).trackEvents("Owner", "Edit My Account", "Emergency Contact Details");
            }
            Intent emergencyContactDetails = new Intent(this, EmergencyContactActivity.class);
            startActivity(emergencyContactDetails);

        } else if (id == R.id.tenant_profile_employment_title_layout) {
            if (SessionUtil.INSTANCE.getUserRoleArray(this).contains("owner")
                    && SessionUtil.INSTANCE.getUserRoleArray(this).contains("tenant")) {
                CommonUtil.INSTANCE.getAnalyticsFromApp(this).trackEvents("Owner", "Edit My Account", "Employment Details");
            }
            Intent employmentInfoActivity = new Intent(this, EmploymentInformationActivity.class);
            startActivity(employmentInfoActivity);

        } else if (id == R.id.tenant_profile_bank_title_layout) {
            if (SessionUtil.INSTANCE.getUserRoleArray(this).contains("owner")
                    && SessionUtil.INSTANCE.getUserRoleArray(this).contains("tenant")) {
                CommonUtil.INSTANCE.getAnalyticsFromApp(this).trackEvents("Owner", "Edit My Account", "Bank Details");
            }
            Intent bankDetails = new Intent(this, BankInformationActivity.class);
            startActivity(bankDetails);

        } else if (id == R.id.tenant_profile_social_title_layout) {
            // The address, profiling, proof and ekyc rows open their screens without any
            // role-based tracking.
            Intent addressDetails = new Intent(this, AddressDetailsActivity.class);
            startActivity(addressDetails);

        } else if (id == R.id.more_profiling_details_layout) {
            Intent profilingActivity = new Intent(this, ProfilingDetailsActivity.class);
            startActivity(profilingActivity);

        } else if (id == R.id.pan_card_details_layout) {
            if (SessionUtil.INSTANCE.getUserRoleArray(this).contains("owner")
                    && SessionUtil.INSTANCE.getUserRoleArray(this).contains("tenant")) {
                CommonUtil.INSTANCE.getAnalyticsFromApp(this).trackEvents("Owner", "Edit My Account", "Pan Card Details");
            }
            Intent panCardDetailsActivity = new Intent(this, PANInformationActivity.class);
            startActivity(panCardDetailsActivity);

        } else if (id == R.id.address_proof_rl) {
            Intent addressProof = new Intent(this, AddressProofActivity.class);
            startActivity(addressProof);

        } else if (id == R.id.id_proof_rl) {
            Intent idProof = new Intent(this, IdentityProofActivity.class);
            startActivity(idProof);

        } else if (id == R.id.employment_proof_rl) {

        } else if (id == R.id.eKyc_rl) {
            startActivity(new Intent(this, CaptureEkycActivity.class));
        }
    }

    /* Fetches the profile details and fills the profile and document sections */
    private void loadProfileDetails() {

        // The progress dialog is hidden in both the success and the error callback, so every
        // request path closes it.
        showProgressDialog();
        final String TAG_REQUEST = TAG;

        // The URL template is filled with the stored email first and the user role second.
        // Locale.ENGLISH keeps the formatting independent of the device locale.
        final String url = String.format(Locale.ENGLISH, RequestURL.INSTANCE.getPROFILE_DETAILS_URL(),
                SessionUtil.INSTANCE.getEmailFromPref(this), SessionUtil.INSTANCE.getUserRole(this));

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new JsonResponseListener(this, url) {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        // The base listener handles the response before this screen reads it. The
                        // dialog is then closed before any parsing.
                        super.onResponse(jsonObject);
                        hidePDialogs();
                        // Gson maps the whole JSON object onto ProfileResponse, so fields missing
                        // from the payload come through as null or default values, which the
                        // checks below guard against.
                        ProfileResponse profileResponse = new Gson().fromJson(jsonObject.toString(), ProfileResponse.class);
                        // On a failed response the server's info text is shown, falling back to a
                        // generic message. The reload flag then stays set, so the next resume
                        // tries again.
                        if(profileResponse.isSuccess()){
                            ProfileResponse.ProfileData profileData = profileResponse.getData();
                            if(profileData != null) {
                                // Null-like name and phone values are stored as empty strings, so
                                // the session never holds null for them and the header built below
                                // never shows the text "null".
                                SessionUtil.INSTANCE.setFirstName(UserProfileActivity.this,
                                        CommonUtil.INSTANCE.isNotNull(profileData.getFirstName())? profileData.getFirstName():"");
                                SessionUtil.INSTANCE.setLastName(UserProfileActivity.this,
                                        CommonUtil.INSTANCE.isNotNull(profileData.getLastName())? profileData.getLastName():"");
                                SessionUtil.INSTANCE.setPhone(UserProfileActivity.this,
                                        CommonUtil.INSTANCE.isNotNull(profileData.getPhone())? profileData.getPhone():"");
                                SessionUtil.INSTANCE.setPhoneConfirmed(UserProfileActivity.this, profileData.isPhoneConfirmed());

                                // The header is rebuilt from the stored values just written. For
                                // example, first "A" and last "" display as "A " with a trailing
                                // space.
                                nameText.setText(String.format(Locale.ENGLISH, "%s %s", SessionUtil.INSTANCE.getFirstName(UserProfileActivity.this),
                                        SessionUtil.INSTANCE.getLastName(UserProfileActivity.this)));
                                emailText.setText(SessionUtil.INSTANCE.getEmailFromPref(UserProfileActivity.this));
                                // The country code is prefixed with a plus sign before the stored
                                // phone. For example, code "44" and phone "20123" display as "+44
                                // 20123".
                                String phone = String.format("+%s %s", profileData.getCountryCode() , SessionUtil.INSTANCE.getPhoneFromPref(UserProfileActivity.this));
                                phoneText.setText(phone);
                                // Must run after setPhoneConfirmed above, because it reads the
                                // stored confirmation and phone to decide the button's state.
                                updatePhoneVerificationState();
                                // The picture and the stored image URL change only when the
                                // response carries a non-null URL. Otherwise the previous ones are
                                // kept.
                                if (CommonUtil.INSTANCE.isNotNull(profileData.getImageUrl())) {
                                    profileImage.setImageUrl(profileData.getImageUrl(), AppController.getInstance().getImageLoader());
                                    SessionUtil.INSTANCE.setUserImageUrl(UserProfileActivity.this, profileData.getImageUrl());
                                }

                                // A lead without a tenant record is treated as a Salesforce lead
                                isSfLead = !CommonUtil.INSTANCE.isNotNull(profileData.getTenantId()) && CommonUtil.INSTANCE.isNotNull(profileData.getLeadId());

                                isProfileLocked = profileData.isProfileLocked();

                                // Clearing first stops reloads from onResume from adding duplicate
                                // classes. The add order below (personal, address, bank, family,
                                // employment, profiling) becomes the step order of profile
                                // edit-all.
                                profileActivities.clear();

                                ProfileResponse.ProfileSections profileSections = profileData.getProfileSections();
                                // Without sections the whole personal card hides, and
                                // profileActivities stays empty after the clear above.
                                if(profileSections != null) {
                                    personalDetailsCard.setVisibility(View.VISIBLE);
                                    // The personal row is evaluated before the isSfLead check, so
                                    // it is the only profile row that can be added for such a
                                    // user.
                                    if(profileSections.getPersonalDetails() != null){
                                        personalTitleText.setText(profileSections.getPersonalDetails().getTitle() != null ? profileSections.getPersonalDetails().getTitle() :
                                                getString(R.string.personal_details_title));
                                        profileActivities.add(PersonalDetailsActivity.class);
                                        personalTitleLayout.setVisibility(View.VISIBLE);
                                    }else{
                                        personalTitleLayout.setVisibility(View.GONE);
                                    }

                                    // These five rows hide and are not added to profileActivities.
                                    // The completion indicator and profiling row are not touched
                                    // in this branch.
                                    if(isSfLead){
                                        socialTitleLayout.setVisibility(View.GONE);
                                        bankTitleLayout.setVisibility(View.GONE);
                                        familyTitleLayout.setVisibility(View.GONE);
                                        employmentTitleLayout.setVisibility(View.GONE);
                                        panCardLayout.setVisibility(View.GONE);
                                    } else {

                                        // The text uses "%%" for a literal percent sign. For
                                        // example, 45 shows " 45%" and sets the bar to 45, while 0
                                        // or less hides both the bar and its wrapper.
                                        if(profileSections.getCompletePercentage() > 0) {
                                            completePercentageText.setText(String.format(Locale.ENGLISH, " %d%%", profileSections.getCompletePercentage()));
                                            completeProgressBar.setProgress(profileSections.getCompletePercentage());
                                            completeProgressBar.setVisibility(View.VISIBLE);
                                            progressIndicatorLayout.setVisibility(View.VISIBLE);
                                        }else{
                                            progressIndicatorLayout.setVisibility(View.GONE);
                                            completeProgressBar.setVisibility(View.GONE);
                                        }

                                        // Each present section follows the same steps: set the
                                        // title from the server or the string fallback, append its
                                        // activity to the edit-all list, and show the row. A null
                                        // section only hides the row.
                                        if (profileSections.getAddressDetails() != null) {
                                            socialTitleText.setText(profileSections.getAddressDetails().getTitle() != null ? profileSections.getAddressDetails().getTitle() :
                                                    getString(R.string.address_details_title));
                                            profileActivities.add(AddressDetailsActivity.class);
                                            socialTitleLayout.setVisibility(View.VISIBLE);
                                        } else {
                                            socialTitleLayout.setVisibility(View.GONE);
                                        }

                                        if (profileSections.getBankDetails() != null) {
                                            bankTitleText.setText(profileSections.getBankDetails().getTitle() != null ? profileSections.getBankDetails().getTitle() :
                                                    getString(R.string.bank_details_title));
                                            profileActivities.add(BankInformationActivity.class);
                                            bankTitleLayout.setVisibility(View.VISIBLE);
                                        } else {
                                            bankTitleLayout.setVisibility(View.GONE);
                                        }

                                        if (profileSections.getFamilyDetails() != null) {
                                            familyTitleText.setText(profileSections.getFamilyDetails().getTitle() != null ? profileSections.getFamilyDetails().getTitle() :
                                                    getString(R.string.family_details_title));
                                            profileActivities.add(EmergencyContactActivity.class);
                                            familyTitleLayout.setVisibility(View.VISIBLE);
                                        } else {
                                            familyTitleLayout.setVisibility(View.GONE);
                                        }

                                        if (profileSections.getEmploymentDetails() != null) {
                                            employmentTitleText.setText(profileSections.getEmploymentDetails().getTitle() != null ?
                                                    profileSections.getEmploymentDetails().getTitle() : getString(R.string.employment_details_title));
                                            profileActivities.add(EmploymentInformationActivity.class);
                                            employmentTitleLayout.setVisibility(View.VISIBLE);
                                        } else {
                                            employmentTitleLayout.setVisibility(View.GONE);
                                        }

                                        // The PAN row shows or hides together with its divider,
                                        // but it is never appended to profileActivities, so
                                        // profile edit-all skips it.
                                        if (profileSections.getPanDetails() != null) {
                                            panCardText.setText(profileSections.getPanDetails().getTitle() != null ? profileSections.getPanDetails().getTitle() :
                                                    getString(R.string.pan_details_title));
                                            panCardLayout.setVisibility(View.VISIBLE);
                                            findViewById(R.id.div_pan_details).setVisibility(View.VISIBLE);
                                        } else {
                                            panCardLayout.setVisibility(View.GONE);
                                            findViewById(R.id.div_pan_details).setVisibility(View.GONE);
                                        }

                                        // The profiling row toggles its own divider the same way,
                                        // and it is appended last in the edit-all order.
                                        if (profileSections.getMoreProfilingDetails() != null) {
                                            profilingText.setText(profileSections.getMoreProfilingDetails().getTitle() != null ? profileSections.getMoreProfilingDetails().getTitle() :
                                                    getString(R.string.more_profiling_details_title));
                                            profileActivities.add(ProfilingDetailsActivity.class);
                                            profilingLayout.setVisibility(View.VISIBLE);
                                            findViewById(R.id.div_more_profiling_details).setVisibility(View.VISIBLE);
                                        } else {
                                            profilingLayout.setVisibility(View.GONE);
                                            findViewById(R.id.div_more_profiling_details).setVisibility(View.GONE);
                                        }
                                    }
                                }else{
                                    personalDetailsCard.setVisibility(View.GONE);
                                }

                                // Rebuilt on every load that carries profile data. For an isSfLead
                                // user it stays empty, so the documents edit-all button then does
                                // nothing.
                                documentActivities.clear();

                                if(isSfLead){
                                    documentsDetailsCard.setVisibility(View.GONE);
                                } else {

                                    ProfileResponse.KycDetails kycDetails = profileData.getKycDetails();
                                    // Without KYC details the whole documents card hides and no
                                    // document rows are added.
                                    if(kycDetails != null) {
                                        documentsDetailsCard.setVisibility(View.VISIBLE);

                                        if (kycDetails.getEkyc() != null) {
                                            ekycTitleText.setText(kycDetails.getEkyc().getTitle() != null ? kycDetails.getEkyc().getTitle() : getString(R.string.eKyc));
                                            documentActivities.add(CaptureEkycActivity.class);
                                            // A highlighted ekyc entry gets the dedicated card
                                            // colour. Otherwise the row is reset to white, so an
                                            // earlier highlight does not carry over after a
                                            // reload.
                                            if (kycDetails.getEkyc().isHighlighted()) {
                                                ekycLayout.setBackgroundColor(ContextCompat.getColor(UserProfileActivity.this, R.color.ekyc_card_bg));
                                            } else {
                                                ekycLayout.setBackgroundColor(ContextCompat.getColor(UserProfileActivity.this, R.color.white));
                                            }
                                            if (profileData.isEkycOfferAvailable()) {
                                                ekycOfferText.setVisibility(View.VISIBLE);
                                                // Uses the server's offer text when it is not
                                                // null-like, and the string resource otherwise.
                                                ekycOfferText.setText(CommonUtil.INSTANCE.isNotNull(profileData.getEkycOfferText()) ? profileData.getEkycOfferText(): getString(R.string.offer));
                                            } else {
                                                ekycOfferText.setVisibility(View.GONE);
                                            }

                                            ekycLayout.setVisibility(View.VISIBLE);
                                        } else {
                                            ekycLayout.setVisibility(View.GONE);
                                        }


                                        // Id proof is appended after ekyc, and address proof after
                                        // it, which fixes the document edit-all order.
                                        if (kycDetails.getIdProof() != null) {
                                            idProofTitleText.setText(kycDetails.getIdProof().getTitle() != null ? kycDetails.getIdProof().getTitle() : getString(R.string.id_proof));
                                            documentActivities.add(IdentityProofActivity.class);
                                            idProofLayout.setVisibility(View.VISIBLE);
                                        } else {
                                            idProofLayout.setVisibility(View.GONE);
                                        }

                                        if (kycDetails.getAddressProof() != null) {
                                            addressProofText.setText(kycDetails.getAddressProof().getTitle() != null ? kycDetails.getAddressProof().getTitle() :
                                                    getString(R.string.address_proof));
                                            documentActivities.add(AddressProofActivity.class);
                                            addressProofLayout.setVisibility(View.VISIBLE);
                                        } else {
                                            addressProofLayout.setVisibility(View.GONE);
                                        }
                                    }else {
                                        documentsDetailsCard.setVisibility(View.GONE);
                                    }
                                }
                            }

                            // Any success response clears the reload flag, including one whose
                            // data is null, so later resumes skip reloading until the flag is set
                            // true again.
                            SharedPreferences sharedPreferences = getSharedPreferences("reload_data", Context.MODE_PRIVATE);
                            sharedPreferences.edit().putBoolean("is_data_reload_required", false).apply();
                        }else {
                            // optString falls back to the generic message when the info key is
                            // absent.
                            String info = jsonObject.optString(JsonKeys.INSTANCE.getINFO(), getString(R.string.something_went_wrong));
                            CommonUtil.INSTANCE.showToast(UserProfileActivity.this, info);
                        }
                    }
                }, new ErrorResponseListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Closes the dialog before the shared error listener handles the failure.
                hidePDialogs();
                super.onErrorResponse(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Built fresh on each call, so the X-AUTH-TOKEN value is read from the session at
                // send time and not when the request object was created.
                Map<String, String> headers = new HashMap<>();
                headers.put(Constants.INSTANCE.getHEADER_ACCEPT_KEY(), "application/json");
                headers.put(Constants.INSTANCE.getHEADER_CONTENT_TYPE_KEY(), "application/json");
                headers.put("X-AUTH-TOKEN", SessionUtil.INSTANCE.getAuthCodeFromPref(UserProfileActivity.this));
                return headers;
            }
        };

        // The tag lets onDestroy cancel this request. Turning caching off makes every load fetch
        // from the network.
        jsonObjectRequest.setTag(TAG_REQUEST);
        jsonObjectRequest.setShouldCache(false);

        // The shared retry policy must be set before queueing, because the request may start as
        // soon as it is added.
        AppController.getInstance().setRetryPolicy(jsonObjectRequest);
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Sets one of three button states. With no stored phone the button hides. A confirmed phone
     * shows "verified", greys the button, disables it and removes its listener. An unconfirmed
     * phone shows "verify" in the theme colour and re-attaches this activity as listener. The
     * phone text stays visible in every case.
     */
    private void updatePhoneVerificationState() {
        if (CommonUtil.INSTANCE.isNotNull(SessionUtil.INSTANCE.getPhoneFromPref(this))) {
            phoneVerifyButton.setVisibility(View.VISIBLE);
            phoneText.setVisibility(View.VISIBLE);

            if (SessionUtil.INSTANCE.getPhoneConfirmedFromPref(this)) {
                phoneVerifyButton.setText(R.string.verified);
                phoneVerifyButton.setEnabled(false);
                phoneVerifyButton.setTextColor(ContextCompat.getColor(this, R.color.grey_light));
                phoneVerifyButton.setOnClickListener(null);
            } else {
                phoneVerifyButton.setText(getString(R.string.verify));
                phoneVerifyButton.setEnabled(true);
                phoneVerifyButton.setTextColor(ContextCompat.getColor(this, R.color.app_theme_strong_cyan));
                phoneVerifyButton.setOnClickListener(this);
            }
        } else {
            phoneVerifyButton.setVisibility(View.GONE);
            phoneText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts only the stored email to the OTP send endpoint. The plain listener ignores the
     * response body, so any successful HTTP response opens the OTP dialog.
     */
    public void sendOtp() {

        JSONObject email = new JSONObject();
        try {
            // If the put fails, the request is still sent with whatever the object holds at that
            // point.
            email.put(JsonKeys.INSTANCE.getEMAIL(), SessionUtil.INSTANCE.getEmailFromPref(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showProgressDialog();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, RequestURL.INSTANCE.getOTP_SEND_URL(), email, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                hidePDialogs();
                // Skips the dialog when the activity is already finishing, so no window is
                // attached to an activity that is going away.
                if (!isFinishing()) {
                    showOtpDialog();
                }
            }
        }, new ErrorResponseListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                hidePDialogs();
            }
        });
        jsonObjectRequest.setTag(TAG);
        AppController.getInstance().setRetryPolicy(jsonObjectRequest);
        jsonObjectRequest.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Builds the OTP entry dialog. It has no title and cannot be dismissed by touching outside it.
     * Its submit button verifies the typed code, and its resend button requests a new one without
     * closing the dialog.
     */
    public void showOtpDialog() {
        final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.one_time_password_layout, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(5, 10, 5, 10);

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view, params);
        dialog.setCanceledOnTouchOutside(false);

        // The layout parameters copy the window's current attributes and widen them to full width.
        // They are applied after show() so that they act on the displayed window.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.show();
        dialog.getWindow().setAttributes(lp);
        final Button submitBtn = (Button) view.findViewById(R.id.verify_otp);
        final Button resendBtn = (Button) view.findViewById(R.id.resend_otp);
        final EditText otpInput = (EditText) view.findViewById(R.id.otp);
        // One non-cancelable progress dialog is shared by submit and resend. Each sets its own
        // message before showing it.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressDialog.setMessage(getString(R.string.verifying_otp));
                JSONObject postObject = new JSONObject();
                JSONObject otpObject = new JSONObject();
                String otp = otpInput.getText().toString();

                // An empty code only marks the field with an error, and nothing is sent.
                if (!otp.isEmpty()) {
                    try {
                        // The request body nests the email and the code under "user", as {"user":
                        // {email, "otp": code}}.
                        otpObject.put(JsonKeys.INSTANCE.getEMAIL(), SessionUtil.INSTANCE.getEmailFromPref(UserProfileActivity.this));
                        otpObject.put("otp", otp);
                        postObject.put("user", otpObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    progressDialog.show();
                    JsonObjectRequest verifyRequest = new JsonObjectRequest(Request.Method.POST, RequestURL.INSTANCE.getOTP_VERIFY_URL(), postObject, new JsonResponseListener(UserProfileActivity.this, RequestURL.INSTANCE.getOTP_VERIFY_URL()) {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            // Both the progress dialog and the OTP dialog close on any server
                            // response, success or not. After a failure the user must tap verify
                            // again to get a new code and dialog.
                            super.onResponse(jsonObject);
                            progressDialog.dismiss();
                            dialog.dismiss();
                            // Verification counts only when success is true, a data object exists
                            // and its phone-confirmed flag is true. A missing flag is read as
                            // false.
                            if (jsonObject.optBoolean(JsonKeys.INSTANCE.getSUCCESS()) && jsonObject.optJSONObject(JsonKeys.INSTANCE.getDATA()) != null &&
                                    jsonObject.optJSONObject(JsonKeys.INSTANCE.getDATA()).optBoolean(JsonKeys.INSTANCE.getPHONE_CONFIRMED(),
                                            false)) {
                                CommonUtil.INSTANCE.showToast(UserProfileActivity.this, getString(R.string.otp_verification_success_msg));
                                // Stores the confirmation before updatePhoneVerificationState
                                // reads it, so the button switches to its verified, disabled
                                // state.
                                SessionUtil.INSTANCE.setPhoneConfirmed(UserProfileActivity.this, true);
                                updatePhoneVerificationState();
                            } else {
                                CommonUtil.INSTANCE.showToast(UserProfileActivity.this, getString(R.string.otp_verification_fail_msg));
                            }
                        }
                    }, new ErrorResponseListener(UserProfileActivity.this) {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On a network error only the progress dialog closes, so the OTP
                            // dialog stays open and the user can submit again.
                            progressDialog.dismiss();
                            super.onErrorResponse(error);
                        }
                    });
                    verifyRequest.setShouldCache(false);
                    verifyRequest.setTag(TAG);
                    AppController.getInstance().setRetryPolicy(verifyRequest);
                    AppController.getInstance().addToRequestQueue(verifyRequest);
                } else {
                    otpInput.setError(getString(R.string.enter_value));
                }

            }
        });

        // Sends the same email-only request as sendOtp but leaves the current dialog open, so the
        // newly sent code is typed into the same field.
        resendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressDialog.setMessage(getString(R.string.resending_otp));
                JSONObject email = new JSONObject();
                try {
                    email.put(JsonKeys.INSTANCE.getEMAIL(), SessionUtil.INSTANCE.getEmailFromPref(UserProfileActivity.this));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                progressDialog.show();
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, RequestURL.INSTANCE.getOTP_SEND_URL(), email, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.dismiss();

                    }
                }, new ErrorResponseListener(UserProfileActivity.this) {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        progressDialog.dismiss();
                    }
                });
                jsonObjectRequest.setShouldCache(false);
                jsonObjectRequest.setTag(TAG);
                AppController.getInstance().setRetryPolicy(jsonObjectRequest);
                AppController.getInstance().addToRequestQueue(jsonObjectRequest);
            }
        });


    }

    /**
     * Removes the view's listener at once and re-attaches this activity after timeInMillis on the
     * main looper. With 1000 ms, taps in the first second are ignored.
     */
    private void disableViewTemporarily(final View view, long timeInMillis) {
        view.setOnClickListener(null);
        Handler handler = new Handler(getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setOnClickListener(UserProfileActivity.this);
            }
        }, timeInMillis);
    }

    @Override
    protected void onDestroy() {
        // Cancels every request tagged TAG before the activity is torn down, so no response
        // callback writes to views or shows dialogs after destruction.
        AppController.getInstance().cancelPendingRequests(TAG);
        super.onDestroy();
    }
}
