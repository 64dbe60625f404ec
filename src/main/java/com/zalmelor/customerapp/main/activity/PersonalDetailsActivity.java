/*
 * Shows the signed-in user's personal details, lets them edit the details, and saves them to the
 * server. onCreate reads the intent extras and builds the views, then requests the profile.
 * getJsonProfile fills the form and SessionManager from the reply. On save, validateFormData
 * checks the input, updateDataToServer sends a PUT, and on success it moves to the next screen in
 * an edit sequence or back to UserProfileActivity. The radio-group listener keeps the selected
 * gender and marital status strings current. A captured or picked photo goes through
 * ImageUtility's edit dialog, and processFinish handles the upload reply and records that an image
 * now exists.
 */
package com.zalmelor.customerapp.main.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.AppAnalyticsTracker;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.customclass.FadeInNetworkImageView;
import com.zalmelor.customerapp.main.customclass.JsonResponseListener;
import com.zalmelor.customerapp.main.fragment.DatePickerFragment;
import com.zalmelor.customerapp.main.interfaces.OnTaskCompleted;
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener;
import com.zalmelor.customerapp.main.util.ImageUtility;
import com.zalmelor.customerapp.main.util.Utilities;

import java.io.File;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own date, click, radio-group and image-task listener, so each callback below routes
 * by view id or request code and writes into the shared form fields.
 */
public class PersonalDetailsActivity extends BaseAuthCheckerActivity implements DatePickerDialog.OnDateSetListener, View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, OnTaskCompleted {
    private static final String TAG = "PersonalDetailsActivity";
    private static final String DATE_FORMAT = "yyyy-MM-dd";
    private static final String DATE_PICKER_FRAGMENT = "datePicker";
    private EditText mFirstNameTv, mLastNameTv, mPhoneNumberTv, mDobEditText, mGuardianNameEditText;
    /**
     * mIsEditAllDetails is true when this screen is one step in a chain of profile forms.
     * mIsProfileImageUploaded turns true only in processFinish after an upload reply carries an
     * image URL.
     */
    private boolean mIsEditAllDetails, mIsProfileImageUploaded;
    private FadeInNetworkImageView mProfilePictureIv;
    private RadioGroup mGenderRadioGroup, mMaritalStatusRadioGroup;
    /**
     * mSelectedGender is written only by onCheckedChanged, including when getJsonProfile checks a
     * button programmatically. It stays null until a gender button is checked.
     */
    private String mProfileImageUrl, mSelectedGender;
    private Spinner mRelationWithSpinner, mAreaCodeSpinner;
    private String mSelectedMaritalStatus;
    /**
     * Zero-based index of this screen within mActivityHashMap. It is -1 when the intent did not
     * supply one.
     */
    private int mFormNumberCount;
    /**
     * Ordered activity classes of the edit sequence. The class at mFormNumberCount + 1 is started
     * after a successful save.
     */
    private ArrayList<Class> mActivityHashMap;
    private boolean mIsSfLead;
    private TextView relationshipErrorTv;
    private List<String> relationShipList, countryCodeList;
    /**
     * Set only when the profile reply contains agreement_details. It gates both the agreement
     * checks in validateFormData and the agreement_details block in the PUT body.
     */
    private boolean hasAgreementDetailShowed;
    /**
     * Index 0 of the relation spinner is a placeholder, so a value of 0 means no relation was
     * chosen.
     */
    private int mRelationshipSpinnerPosition = 0;

    @Override
    protected String getScreenName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_detail_layout);
        setActionBar();
        setActionBarTitle(getString(R.string.profile_details_title));
        removeSearchMenu();

        Intent intent = getIntent();
        mIsEditAllDetails = intent.getBooleanExtra("is_edit_all_profile_details", false);
        // A default of -1 fails the range check in initView, so the form counter is hidden when no
        // position was passed.
        mFormNumberCount = intent.getIntExtra("profile_details_edit_count", -1);
        mIsSfLead = intent.getBooleanExtra("is_sf_lead", false);

        // Holds the list of activity classes for the sequence. It stays null when the caller did
        // not pass one.
        Serializable data = intent.getSerializableExtra("profiled_update_activities_hash_map");
        if (data != null) {
            mActivityHashMap = (ArrayList<Class>) data;
        }
        // The views must exist before getPersonalInfoFromServer is called, because its reply
        // handler writes straight into them.
        initView();
        getPersonalInfoFromServer();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.save_and_continue_or_edit_btn) {
            Utilities.hideSoftKeyboard(this);
            // Validation runs inside updateDataToServer, so nothing is sent while a field is
            // invalid.
            updateDataToServer();
        } else if (id == R.id.profile_image_rl || id == R.id.profile_picture_iv) {
            // Opens the current profile image in a dialog. mProfileImageUrl is null until the
            // profile reply arrives.
            ImageUtility.openImageInDialog(this, mProfileImageUrl);
        } else if (id == R.id.edit_profile_btn) {
            ImageUtility.showImageUploadDialog(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // REQUEST_CODE_CAPTURE_IMAGE returns no data, so the image is read from the path ImageUtility
        // recorded. REQUEST_CODE_GALLERY_PROFILE_IMAGE returns the picked image's Uri in the intent.
        if (requestCode == ImageUtility.REQUEST_CODE_CAPTURE_IMAGE && resultCode == RESULT_OK) {
            // return image path of current photo
            Bitmap imageBitmap = Utilities.getBitmapFromPath(this, ImageUtility.getCurrentPhotoPath());
            if (imageBitmap != null) {
                File mFile = Utilities.createFile(this, imageBitmap);
                // Passes this activity as the OnTaskCompleted callback. processFinish is where the
                // upload reply is handled.
                ImageUtility.openImageEditDialog(mFile, mFile.getAbsolutePath(), this, "image_url", this);
            }

        } else if (requestCode == ImageUtility.REQUEST_CODE_GALLERY_PROFILE_IMAGE && resultCode == RESULT_OK) {
            // return image Uri of current photo
            if (intent == null) {
                // A gallery result without data carries no Uri to read, so nothing is opened.
                return;
            }
            Bitmap imageBitmap = Utilities.getBitmapFromUri(this, intent.getData());
            if (imageBitmap != null) {
                File mFile = Utilities.createFile(this, imageBitmap);
                ImageUtility.openImageEditDialog(mFile, mFile.getAbsolutePath(), this, "image_url", this);
            }
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int groupId = group.getId();
        // The strings stored here are the same values getJsonProfile matches and
        // updateDataToServer sends.
        if (groupId == R.id.gender_rg) {
            if (checkedId == R.id.gender_male_rb) {
                mSelectedGender = "male";
            } else if (checkedId == R.id.gender_female_rb) {
                mSelectedGender = "female";
            }
        } else if (groupId == R.id.marital_statues_rg) {
            if (checkedId == R.id.unmarried_rb) {
                mSelectedMaritalStatus = "unmarried";
            } else if (checkedId == R.id.engaged_rb) {
                mSelectedMaritalStatus = "engaged";
            } else if (checkedId == R.id.married_rb) {
                mSelectedMaritalStatus = "married";
            } else if (checkedId == R.id.separated_rb) {
                mSelectedMaritalStatus = "separated";
            } else {
                mSelectedMaritalStatus = "other";
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Both requests in this activity are tagged with TAG, so this drops any reply still in
        // flight before the views go away.
        AppController.getInstance().cancelPendingRequests(TAG);
        super.onDestroy();
    }

    private void initView() {

        Button saveAndContinue = (Button) findViewById(R.id.save_and_continue_or_edit_btn);
        saveAndContinue.setOnClickListener(this);

        TextView headerTitle = (TextView) findViewById(R.id.header_title_tv);
        headerTitle.setText(getString(R.string.personal_details));

        TextView formNumberTv = (TextView) findViewById(R.id.form_number_tv);
        // Shows the step counter only for a sequence with an in-range index. For example, count 0
        // with three classes shows "1/3" and a "save and continue" label. Otherwise the button
        // reads as a plain update.
        if (mIsEditAllDetails && mFormNumberCount >= 0 && mFormNumberCount < mActivityHashMap.size()) {
            formNumberTv.setText(String.format(Locale.ENGLISH, "%d/%d", mFormNumberCount + 1, mActivityHashMap.size()));
            saveAndContinue.setText(getString(R.string.save_and_continue));
        } else {
            formNumberTv.setVisibility(View.GONE);
            saveAndContinue.setText(getString(R.string.edit_activity_update_button));
        }

        RelativeLayout profilePictureRl = (RelativeLayout) findViewById(R.id.profile_image_rl);
        profilePictureRl.setOnClickListener(this);

        mProfilePictureIv = (FadeInNetworkImageView) findViewById(R.id.profile_picture_iv);
        mProfilePictureIv.setOnClickListener(this);

        TextView editProfileBtn = (TextView) findViewById(R.id.edit_profile_btn);
        editProfileBtn.setOnClickListener(this);

        mFirstNameTv = (EditText) findViewById(R.id.user_name_tv);
        mLastNameTv = (EditText) findViewById(R.id.user_last_name_tv);

        mAreaCodeSpinner = (Spinner) findViewById(R.id.area_code_spinner);
        String[] countryCodes = getResources().getStringArray(R.array.country_codes);
        // Kept as a list so getJsonProfile can look up the spinner position of the server's
        // country code with indexOf.
        countryCodeList = Arrays.asList(countryCodes);

        ArrayAdapter<String> codeAdapter = new ArrayAdapter<>(this, R.layout.forms_spinner_item, countryCodes);
        codeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_row);
        mAreaCodeSpinner.setAdapter(codeAdapter);

        mPhoneNumberTv = (EditText) findViewById(R.id.edit_user_phone);

        mDobEditText = (EditText) findViewById(R.id.agreement_age_tv);
        ImageButton pickDob = (ImageButton) findViewById(R.id.btn_pick_dob);
        pickDob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog();
            }
        });

        mGuardianNameEditText = (EditText) findViewById(R.id.agreement_guardian_name_tv);

        mRelationWithSpinner = (Spinner) findViewById(R.id.agreement_guardian_spinner);
        String[] relations = getResources().getStringArray(R.array.agreement_relation_with_array);
        // Kept so getJsonProfile can map the saved guardian relation back to a spinner position.
        relationShipList = Arrays.asList(relations);
        relationshipErrorTv = (TextView) findViewById(R.id.dummy_spinner_error_tv);

        ArrayAdapter<String> relationAdapter = new ArrayAdapter<>(this, R.layout.forms_spinner_item, relations);
        relationAdapter.setDropDownViewResource(R.layout.spinner_dropdown_row);
        mRelationWithSpinner.setAdapter(relationAdapter);

        mRelationWithSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // getChildAt can return null before the spinner has laid out its row, so the
                // recolor is skipped in that case.
                if (position == 0 && parent.getChildAt(position) != null) {    // Set the Placeholder text color if first item selected
                    ((TextView) parent.getChildAt(position)).setTextColor(ContextCompat.getColor
                            (PersonalDetailsActivity.this, R.color.bright_foreground_color));
                }
                mRelationshipSpinnerPosition = position;
                // Any new selection clears the error that validateFormData put on the hidden error
                // view.
                relationshipErrorTv.setError(null);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        LinearLayout genderLayout = (LinearLayout) findViewById(R.id.gender_ll);
        LinearLayout martialStatusLayout = (LinearLayout) findViewById(R.id.martial_status_layout);

        mGenderRadioGroup = (RadioGroup) findViewById(R.id.gender_rg);
        mGenderRadioGroup.setOnCheckedChangeListener(this);

        mMaritalStatusRadioGroup = (RadioGroup) findViewById(R.id.marital_statues_rg);
        mMaritalStatusRadioGroup.setOnCheckedChangeListener(this);

        // Gender and marital status are hidden for this kind of lead. validateFormData and
        // updateDataToServer skip them under the same flag.
        if (mIsSfLead) {
            genderLayout.setVisibility(View.GONE);
            martialStatusLayout.setVisibility(View.GONE);
        }

    }

    public void showDatePickerDialog() {
        DatePickerFragment newFragment = new DatePickerFragment();
        newFragment.setOnDateSetListener(this);
        newFragment.show(getSupportFragmentManager(), DATE_PICKER_FRAGMENT);

    }

    private void getPersonalInfoFromServer() {
        showProgressDialog();
        // The stored email is URI-encoded before it goes into the profile URL format, so
        // characters such as '+' or '@' survive the query.
        String url = String.format(Locale.ENGLISH, RequestURL.GET_PROFILE_URL, Uri.encode(SessionManager.INSTANCE.getEmailFromPref()));
        JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.GET,
                url, null, new JsonResponseListener(this, url) {
            @Override
            public void onResponse(JSONObject response) {
                super.onResponse(response);
                hidePDialogs();
                // Only a successful reply that has a "data" object fills the form. A failed reply,
                // or a parse error, falls through to a toast showing the server's "info" text or a
                // generic message.
                if (response.optBoolean("success", false)) {
                    JSONObject data;
                    try {
                        data = response.getJSONObject("data");
                        getJsonProfile(data);
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                String errorMessage = response.optString("info", getString(R.string.something_went_wrong));
                finishActivityWithInfo(errorMessage);
            }

        }, new ErrorResponseListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                hidePDialogs();
                super.onErrorResponse(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Each call builds a fresh header map that carries the current auth token from
                // SessionManager.
                Map<String, String> headers = new HashMap<>();
                headers.put("accept", "application/json");
                headers.put("Content-Type", "application/json");
                headers.put("X-AUTH-TOKEN", SessionManager.INSTANCE.getAuthCodeFromPref());
                return headers;
            }
        };
        jsonObjRequest.setTag(TAG);
        // Caching is turned off so the form always shows the server's current profile, not an
        // earlier reply.
        jsonObjRequest.setShouldCache(false);
        AppController.getInstance().setRetryPolicy(jsonObjRequest);
        AppController.getInstance().addToRequestQueue(jsonObjRequest);
    }

    private void finishActivityWithInfo(String message) {
        Utilities.showToast(this, message);
    }

    private void getJsonProfile(JSONObject data) {
        if (data == null) {
            return;
        }
        // The name and phone are stored in SessionManager first and then read back into the
        // fields. The session values are what setReloadRequiredPref later compares against.
        SessionManager.INSTANCE.setFirstName(data.optString("first_name"));
        SessionManager.INSTANCE.setLastName(data.optString("last_name"));
        SessionManager.INSTANCE.setPhone(data.optString("phone"));
        String countryCode = data.optString("country_code");
        String gender = data.optString("gender");
        String maritalStatus = data.optString("marital_status");
        mProfileImageUrl = data.optString("image_url");

        // optString returns an empty string, not null, for a missing key, so this branch runs for
        // every reply.
        if (mProfileImageUrl != null) {
            mProfilePictureIv.setImageUrl(mProfileImageUrl,
                    AppController.getInstance().getImageLoader());
            SessionManager.INSTANCE.setUserImageUrl(mProfileImageUrl);
        }
        mFirstNameTv.setText(SessionManager.INSTANCE.getFirstName());
        mLastNameTv.setText(SessionManager.INSTANCE.getLastName());
        if (Utilities.isNotNull(countryCode)) {
            // The server sends the code without a plus, while the spinner entries include one. For
            // example, "44" is looked up as "+44". When there is no match the spinner keeps its
            // current selection.
            int position = countryCodeList.indexOf(String.format(Locale.ENGLISH, "+%s", countryCode));
            if (position >= 0) {
                mAreaCodeSpinner.setSelection(position);
            }
        }
        mPhoneNumberTv.setText(SessionManager.INSTANCE.getPhoneFromPref());

        JSONObject jsonObject = data.optJSONObject("agreement_details");
        if (jsonObject != null) {
            hasAgreementDetailShowed = true;
            String dob = jsonObject.optString("date_of_birth", "");
            mDobEditText.setText(Utilities.isNotNull(dob) ? jsonObject.optString("date_of_birth", "") : "");

            String fatherHusbandOrGuardianName = jsonObject.optString("father_husband_name", "");
            mGuardianNameEditText.setText(Utilities.isNotNull(fatherHusbandOrGuardianName) ?
                    jsonObject.optString("father_husband_name", "") : "");

            String guardianRelation = jsonObject.optString("guardian_relation", "");
            if (Utilities.isNotNull(guardianRelation)) {
                int relationPosition = relationShipList.indexOf(guardianRelation);
                // A relation that is not in the list gives -1. A match on the placeholder gives 0.
                // Both cases leave the spinner on the placeholder, which validateFormData then
                // rejects.
                if (relationPosition > 0) {
                    mRelationWithSpinner.setSelection(relationPosition);
                } else {
                    mRelationWithSpinner.setSelection(0);
                }
            }

        } else {
            // When the server sends no agreement block, the section is hidden and
            // hasAgreementDetailShowed stays false, so those fields are neither validated nor
            // sent.
            findViewById(R.id.agreement_details_ll).setVisibility(View.GONE);
        }

        if (Utilities.isNotNull(gender)) {
            // Children are addressed by position, so this depends on the layout order of the radio
            // buttons. Checking a button fires onCheckedChanged, which is what sets
            // mSelectedGender.
            if ("male".equalsIgnoreCase(gender)) {
                ((RadioButton) mGenderRadioGroup.getChildAt(0)).setChecked(true);
            } else if ("female".equalsIgnoreCase(gender)) {
                ((RadioButton) mGenderRadioGroup.getChildAt(1)).setChecked(true);
            }
        }
        if (Utilities.isNotNull(maritalStatus)) {
            // Positions 0 to 4 must match the layout order unmarried, engaged, married, separated,
            // other. Each setChecked call also updates mSelectedMaritalStatus through
            // onCheckedChanged.
            if ("unmarried".equalsIgnoreCase(maritalStatus)) {
                ((RadioButton) mMaritalStatusRadioGroup.getChildAt(0)).setChecked(true);
            } else if ("engaged".equalsIgnoreCase(maritalStatus)) {
                ((RadioButton) mMaritalStatusRadioGroup.getChildAt(1)).setChecked(true);
            } else if ("married".equalsIgnoreCase(maritalStatus)) {
                ((RadioButton) mMaritalStatusRadioGroup.getChildAt(2)).setChecked(true);
            } else if ("separated".equalsIgnoreCase(maritalStatus)) {
                ((RadioButton) mMaritalStatusRadioGroup.getChildAt(3)).setChecked(true);
            } else if ("other".equalsIgnoreCase(maritalStatus)) {
                ((RadioButton) mMaritalStatusRadioGroup.getChildAt(4)).setChecked(true);
            }
        }
    }

    private void updateDataToServer() {

        if (!validateFormData()) {
            return;
        }

        // The request body starts from the object Utilities.getAuthJson returns, and the form
        // fields are added on top of it.
        JSONObject requestObject = Utilities.getAuthJson();
        try {
            requestObject.put("first_name", mFirstNameTv.getText());
            requestObject.put("last_name", mLastNameTv.getText());
            requestObject.put("phone", mPhoneNumberTv.getText());

            if (hasAgreementDetailShowed) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("date_of_birth", mDobEditText.getText());
                jsonObject.put("father_husband_name", mGuardianNameEditText.getText());
                // Sends the relation's display string from the array resource, the same form
                // getJsonProfile matches with indexOf.
                jsonObject.put("guardian_relation", mRelationWithSpinner.getSelectedItem().toString());
                requestObject.put("agreement_details", jsonObject);
            }

            String countryCode = String.valueOf(mAreaCodeSpinner.getSelectedItem());
            if (Utilities.isNotNull(countryCode)) {
                // Strips the plus that the spinner entries carry, the reverse of the lookup in
                // getJsonProfile. For example, "+44" is sent as "44".
                requestObject.put("country_code", countryCode.replace("+", ""));
            }

            if (!mIsSfLead) {
                // Both values come from the radio listener. validateFormData has already required
                // a checked button in each group, so neither is null here.
                requestObject.put("gender", mSelectedGender);
                requestObject.put("marital_status", mSelectedMaritalStatus);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        showProgressDialog();
        JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.PUT,
                RequestURL.UPDATE_PROFILE_URL, requestObject,
                new JsonResponseListener(this, RequestURL.UPDATE_PROFILE_URL) {
                    @Override
                    public void onResponse(JSONObject response) {
                        super.onResponse(response);
                        hidePDialogs();
                        if (response.has("info")) {
                            String info = response.optString("info");
                            Utilities.showToast(PersonalDetailsActivity.this, info);
                        }

                        if (response.optBoolean("success")) {
                            // Must run before SessionManager is updated below. It compares the old
                            // session values with the form, and after the update they would always
                            // match.
                            setReloadRequiredPref();

                            SessionManager.INSTANCE.setFirstName(mFirstNameTv.getText().toString().trim());
                            SessionManager.INSTANCE.setLastName(mLastNameTv.getText().toString().trim());
                            SessionManager.INSTANCE.setPhone(mPhoneNumberTv.getText().toString().trim());
                            // The analytics event is recorded only for users whose role list
                            // includes "owner".
                            if (SessionManager.INSTANCE.getUserRoleArray().contains("owner")) {
                                AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents(
                                        "Owner",
                                        "Edited My Account",
                                        "Personal Details");
                            }
                            // With a next class in the sequence, it starts that class with the
                            // same list and the index advanced by one, and leaves this activity in
                            // place. On the last step, or outside a sequence, it returns to
                            // UserProfileActivity with CLEAR_TOP and finishes.
                            if (mIsEditAllDetails && mFormNumberCount + 1 < mActivityHashMap
                                    .size()) {
                                Intent intent = new Intent(PersonalDetailsActivity.this,
                                        mActivityHashMap.get(mFormNumberCount + 1));
                                intent.putExtra("is_edit_all_profile_details",
                                        true);
                                intent.putExtra("profile_details_edit_count",
                                        mFormNumberCount + 1);
                                intent.putExtra(
                                        "profiled_update_activities_hash_map",
                                        mActivityHashMap);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(PersonalDetailsActivity.this,
                                        UserProfileActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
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
        jsonObjRequest.setTag(TAG);
        AppController.getInstance().setRetryPolicy(jsonObjRequest);
        AppController.getInstance().addToRequestQueue(jsonObjRequest);
    }

    private void setReloadRequiredPref() {
        SharedPreferences filterPreferences = getSharedPreferences("reload_data", Context.MODE_PRIVATE);
        // The comparison ignores case, so changing "anna" to "Anna" counts as no change and stores
        // false. Any real change to the first name, last name or phone stores true.
        if (SessionManager.INSTANCE.getFirstName().equalsIgnoreCase(mFirstNameTv.getText().toString()) &&
                SessionManager.INSTANCE.getLastName().equalsIgnoreCase(mLastNameTv.getText().toString()) &&
                SessionManager.INSTANCE.getPhoneFromPref().equalsIgnoreCase(mPhoneNumberTv.getText().toString())) {
            filterPreferences.edit().putBoolean("is_data_reload_required", false).apply();
        } else {
            filterPreferences.edit().putBoolean("is_data_reload_required", true).apply();
        }
    }

    private boolean validateFormData() {

        // A profile image is required: either the profile reply supplied a URL or an upload
        // succeeded in processFinish.
        if (!(Utilities.isNotNull(mProfileImageUrl) || mIsProfileImageUploaded)) {
            Utilities.showToast(this, getString(R.string.error_update_profile));
            mProfilePictureIv.requestFocus();
            return false;
        }

        // Checks stop at the first failure. The failing field gets an error and focus, in this
        // order: image, first name, last name, phone, agreement fields, gender, marital status.
        if (TextUtils.isEmpty(mFirstNameTv.getText()) || !Utilities.validateOnlyAlphabetWithDot
                (mFirstNameTv.getText().toString())) {
            mFirstNameTv.setError(getString(R.string.error_invalid_name));
            mFirstNameTv.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(mLastNameTv.getText()) || !Utilities.validateOnlyAlphabetWithDot
                (mLastNameTv.getText().toString())) {
            mLastNameTv.setError(getString(R.string.error_invalid_name));
            mLastNameTv.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(mPhoneNumberTv.getText()) || !Utilities.validatePhone
                (mPhoneNumberTv.getText().toString())) {
            mPhoneNumberTv.setError(getString(R.string.error_invalid_phone));
            mPhoneNumberTv.requestFocus();
            return false;
        } else if (hasAgreementDetailShowed) {
            // An empty date and a badly formed date get separate messages. isValidDOBFormat only
            // runs on non-empty text.
            if (!Utilities.isNotNull(mDobEditText.getText().toString())) {
                mDobEditText.setError(getString(R.string.error_invalid_pan_dob));
                mDobEditText.requestFocus();
                return false;
            } else if (!isValidDOBFormat(mDobEditText.getText().toString())) {
                mDobEditText.setError(getString(R.string.error_invalid_pan_dob_format));
                mDobEditText.requestFocus();
                return false;
            } else if (TextUtils.isEmpty(mGuardianNameEditText.getText())) {
                mGuardianNameEditText.setError(getString(R.string.agreement_error_guardian_name_not_empty));
                mGuardianNameEditText.requestFocus();
                return false;
            } else if (!Utilities.validateOnlyAlphabetWithDot(mGuardianNameEditText.getText().toString())) {
                mGuardianNameEditText.setError(getString(R.string.agreement_error_enter_guardian_name));
                mGuardianNameEditText.requestFocus();
                return false;
            } else if (mRelationshipSpinnerPosition == 0) {
                relationshipErrorTv.setError(getString(R.string.agreement_error_specify_relation_with));
                Utilities.showToast(this, getString(R.string.agreement_error_specify_relation_with));
                mRelationWithSpinner.requestFocus();
                return false;
            }
        }

        // getCheckedRadioButtonId returns -1 when no button is checked. That happens when the
        // profile had no gender or marital status and the user picked none.
        if (!mIsSfLead && mGenderRadioGroup.getCheckedRadioButtonId() < 0) {
            Utilities.showToast(this, getString(R.string.error_select_gender));
            mGenderRadioGroup.requestFocus();
            return false;

        } else if (!mIsSfLead && mMaritalStatusRadioGroup.getCheckedRadioButtonId() < 0) {
            Utilities.showToast(this, getString(R.string.error_select_marital_status));
            mMaritalStatusRadioGroup.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Checks that the whole text is a real yyyy-MM-dd date. The formatter is strict, so for example
     * "2000-02-30" fails, and trailing text fails too.
     */
    private boolean isValidDOBFormat(String reviewTime) {
        DateFormat df = new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH);
        df.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        Date date = df.parse(reviewTime, position);
        // Comparing the parse position with the length rejects input such as "2000-01-01x", where
        // a date parses but text is left over.
        return (date != null && position.getIndex() == reviewTime.length());
    }

    @Override
    public void processFinish(String response) {
        try {
            JSONObject responseJsonObject = new JSONObject(response);
            String responseInfo = responseJsonObject.getString("info");
            String imageUrl = responseJsonObject.optString("data");
            Utilities.showToast(this, responseInfo);
            // Only a non-empty "data" URL updates the picture and the session, and sets
            // mIsProfileImageUploaded, which lets validateFormData accept the form without an
            // earlier image URL.
            if (!TextUtils.isEmpty(imageUrl)) {
                mProfilePictureIv.setImageUrl(imageUrl,
                        AppController.getInstance().getImageLoader());
                SessionManager.INSTANCE.setUserImageUrl(imageUrl);
                mIsProfileImageUploaded = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        final Calendar c = Calendar.getInstance();
        // The picker's month is zero-based, as Calendar expects, so it is passed through
        // unchanged. For example, 5 March 1990 arrives as month 2 and is written as "1990-03-05",
        // which isValidDOBFormat accepts.
        c.set(year, month, day);
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH);
        String dateString = dateFormat.format(c.getTime());
        mDobEditText.setText(dateString);
        // A picked date is always well formed, so any earlier date error is cleared.
        mDobEditText.setError(null);

    }
}
