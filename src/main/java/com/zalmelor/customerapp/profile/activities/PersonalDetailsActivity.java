/*
 * Loads the signed-in user's profile into an editable form, checks the edits and sends them back
 * to the server, optionally as one step in a chain of profile forms. onCreate reads the chain
 * extras, initViews wires the widgets, and fetchProfile's GET response flows through
 * populateProfile into the fields and radio groups. The radio listeners keep the gender and
 * maritalStatus strings in step with the checked buttons, and submitProfile reads those strings
 * after validateForm passes. On a successful PUT it opens the next form in the chain or returns to
 * UserProfileActivity. Picking a photo goes through DocumentPicker; the result arrives in
 * onActivityResult and then onUploadResult.
 */
package com.zalmelor.customerapp.profile.activities;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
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

import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zalmelor.customerapp.main.activity.BaseAuthCheckerActivity;
import com.zalmelor.customerapp.common.constants.Constants;
import com.zalmelor.customerapp.common.constants.JsonKeys;
import com.zalmelor.customerapp.common.customclass.FadeInNetworkImageView;
import com.zalmelor.customerapp.common.customclass.JsonResponseListener;
import com.zalmelor.customerapp.common.util.CommonUtil;
import com.zalmelor.customerapp.common.util.ErrorResponseListener;
import com.zalmelor.customerapp.common.util.RequestURL;
import com.zalmelor.customerapp.common.util.SessionUtil;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.profile.R;
import com.zalmelor.customerapp.profile.callbacks.BankDetailsCallback;
import com.zalmelor.customerapp.profile.fragments.DatePickerFragment;
import com.zalmelor.customerapp.profile.photo.DocumentPicker;
import com.zalmelor.customerapp.profile.photo.ImageFileHelper;

import java.io.File;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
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
 * Acts as its own listener for clicks, radio changes, the date picker and the upload callback, so
 * each of those entry points is a method below.
 */
public class PersonalDetailsActivity extends BaseAuthCheckerActivity implements DatePickerDialog.OnDateSetListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener, BankDetailsCallback {

    /**
     * Used as the screen name and as the Volley tag on both requests, which lets onDestroy cancel
     * them as a group.
     */
    private static final String SCREEN_NAME = "PersonalDetailsActivity";

    /**
     * Set only after an upload returns a non-empty URL. It lets validateForm pass when the profile
     * had no image URL at load time.
     */
    private boolean imageUploaded;
    private FadeInNetworkImageView profileImageView;

    private EditText firstNameField;
    private EditText lastNameField;
    private Spinner areaCodeSpinner;
    private EditText phoneField;
    private EditText dobField;
    private EditText guardianNameField;
    private Spinner guardianRelationSpinner;
    private TextView dummySpinnerErrorView;

    private RadioGroup genderGroup;
    private RadioGroup maritalStatusGroup;

    /**
     * Filled from the fetched profile and handed to DocumentPicker.showImageOptions. A later
     * upload does not change it.
     */
    private String profileImageUrl;

    /**
     * Same order as the area code spinner's adapter, so an index found here can be passed straight
     * to setSelection.
     */
    private List<String> countryCodes;
    /**
     * Item 0 is treated as "nothing chosen": validateForm rejects position 0 and populateProfile
     * falls back to it.
     */
    private List<String> guardianRelations;

    /**
     * Both strings are written only by onCheckedChanged, including when populateProfile checks a
     * button in code. They stay null until a button is checked.
     */
    private String gender;
    private String maritalStatus;

    /**
     * These three fields describe the chain of forms. The count is this form's zero-based index in
     * profileUpdateActivities; -1 means it was not given.
     */
    private boolean isEditAllProfileDetails;
    private int profileDetailsEditCount;

    private ArrayList<Class> profileUpdateActivities;

    /**
     * When true, gender and marital status are hidden, not validated and not sent.
     */
    private boolean isSfLead;

    /**
     * Mirrors the spinner's current position so validateForm can check it without asking the
     * spinner.
     */
    private int guardianRelationPosition = 0;
    /**
     * Set only when the fetched profile has an agreement_details object. It turns on the
     * date-of-birth and guardian checks and adds that block to the PUT body.
     */
    private boolean hasAgreementDetails;

    @Override
    protected String getScreenName() {
        return SCREEN_NAME;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_detail_layout);
        setActionBar();
        setActionBarTitle(getString(R.string.profile_details_title));
        Intent intent = getIntent();
        // The extras must be read before initViews, because that method uses them to choose the
        // form counter and the button label.
        isEditAllProfileDetails = intent.getBooleanExtra("is_edit_all_profile_details", false);
        profileDetailsEditCount = intent.getIntExtra("profile_details_edit_count", -1);
        isSfLead = intent.getBooleanExtra("is_sf_lead", false);
        Serializable serializable = intent.getSerializableExtra("profiled_update_activities_hash_map");
        // The unchecked cast assumes the sender put an ArrayList of activity classes under this
        // key, as submitProfile does when it starts the next form.
        if (serializable != null) profileUpdateActivities = (ArrayList<Class>) serializable;
        initViews();
        fetchProfile();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.save_and_continue_or_edit_btn) {
            CommonUtil.INSTANCE.hideSoftKeyboard(this);
            // The keyboard is hidden before validation, so any field error or toast is not covered
            // by it.
            submitProfile();
        } else if (id == R.id.profile_image_rl || id == R.id.profile_picture_iv) {
            DocumentPicker.showImageOptions(this, profileImageUrl);
        } else if (id == R.id.edit_profile_btn) {
            DocumentPicker.showImagePicker(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera branch reads the image from the URI DocumentPicker kept for the capture,
        // because this branch does not use the result intent.
        if (requestCode == 10001 && resultCode == RESULT_OK) {
            //in case of camera
            Bitmap profileBitmap = ImageFileHelper.getBitmap(this, DocumentPicker.getCapturedImageUri());
            // A bitmap that cannot be read is dropped silently, and no upload starts.
            if (profileBitmap != null) {
                File imageFile = ImageFileHelper.saveBitmapToFile(this, profileBitmap);
                // The image is re-saved to a file before upload. This activity is passed as both
                // context and callback, so the server reply comes back through onUploadResult.
                DocumentPicker.uploadImage(imageFile, imageFile.getAbsolutePath(), this, "image_url", this);
            }

        } else if (requestCode == 10002 && resultCode == RESULT_OK && data != null) {
            //in case of gallery
            Bitmap profileBitmap = ImageFileHelper.getBitmap(this, data.getData());
            if (profileBitmap != null) {
                File imageFile = ImageFileHelper.saveBitmapToFile(this, profileBitmap);
                DocumentPicker.uploadImage(imageFile, imageFile.getAbsolutePath(), this, "image_url", this);
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int groupId = group.getId();
        // One handler serves both groups, told apart by the group id. The strings set here are the
        // exact values submitProfile sends and populateProfile matches.
        if (groupId == R.id.gender_rg) {
            if (checkedId == R.id.gender_male_rb) {
                gender = "male";
            } else if (checkedId == R.id.gender_female_rb) {
                gender = "female";
            }
        } else if (groupId == R.id.marital_statues_rg) {
            if (checkedId == R.id.unmarried_rb) {
                maritalStatus = "unmarried";
            } else if (checkedId == R.id.engaged_rb) {
                maritalStatus = "engaged";
            } else if (checkedId == R.id.married_rb) {
                maritalStatus = "married";
            } else if (checkedId == R.id.separated_rb) {
                maritalStatus = "separated";
            } else if (checkedId == R.id.other_rb) {
                maritalStatus = "other";
            } else {
                // An unknown checked id, including -1 when the check is cleared, also maps to
                // "other".
                maritalStatus = "other";
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels by the tag both requests carry, so their callbacks do not touch views after the
        // screen is gone.
        AppController.getInstance().cancelPendingRequests(SCREEN_NAME);
        super.onDestroy();
    }

    private void initViews() {
        Button submitBtn = (Button) findViewById(R.id.save_and_continue_or_edit_btn);
        submitBtn.setOnClickListener(this);
        TextView headerTitle = findViewById(R.id.header_title_tv);
        headerTitle.setText(getString(R.string.personal_details));

        TextView formNumberTV = findViewById(R.id.form_number_tv);
        // The counter shows only when this form is inside the chain. For example, count 0 with
        // three activities shows "1/3" and the "save and continue" label. Otherwise the counter is
        // hidden and the button reads as a plain update.
        if (isEditAllProfileDetails && profileDetailsEditCount >= 0 && profileDetailsEditCount < profileUpdateActivities.size()) {
            formNumberTV.setText(String.format(Locale.ENGLISH, "%d/%d", profileDetailsEditCount + 1, profileUpdateActivities.size()));
            submitBtn.setText(getString(R.string.save_and_continue));
        } else {
            formNumberTV.setVisibility(View.GONE);
            submitBtn.setText(getString(R.string.edit_activity_update_button));
        }

        RelativeLayout profileImageRL = (RelativeLayout) findViewById(R.id.profile_image_rl);
        profileImageRL.setOnClickListener(this);

        profileImageView = (FadeInNetworkImageView) findViewById(R.id.profile_picture_iv);
        profileImageView.setOnClickListener(this);

        TextView editProfileBtn = (TextView) findViewById(R.id.edit_profile_btn);
        editProfileBtn.setOnClickListener(this);

        firstNameField = (EditText) findViewById(R.id.user_name_tv);
        lastNameField = (EditText) findViewById(R.id.user_last_name_tv);
        areaCodeSpinner = (Spinner) findViewById(R.id.area_code_spinner);
        // The same string array feeds both the adapter and countryCodes, so spinner positions and
        // list indexes match.
        String[] countryCodeArray = getResources().getStringArray(R.array.country_codes);
        countryCodes = Arrays.asList(countryCodeArray);
        ArrayAdapter<String> countryCodeAdapter = new ArrayAdapter<>(this, R.layout.forms_spinner_item, countryCodeArray);
        countryCodeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_row);
        areaCodeSpinner.setAdapter(countryCodeAdapter);

        phoneField = (EditText) findViewById(R.id.edit_user_phone);
        dobField = (EditText) findViewById(R.id.agreement_age_tv);
        ImageButton btnPickDate = findViewById(R.id.btn_pick_dob);
        btnPickDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker();
            }
        });

        guardianNameField = findViewById(R.id.agreement_guardian_name_tv);
        guardianRelationSpinner = findViewById(R.id.agreement_guardian_spinner);

        guardianRelations = Arrays.asList(getResources().getStringArray(R.array.agreement_relation_with_array));
        dummySpinnerErrorView = findViewById(R.id.dummy_spinner_error_tv);

        ArrayAdapter<String> guardianRelationAdapter = new ArrayAdapter<>(this, R.layout.forms_spinner_item, guardianRelations);
        guardianRelationAdapter.setDropDownViewResource(R.layout.spinner_dropdown_row);
        guardianRelationSpinner.setAdapter(guardianRelationAdapter);
        // Any selection, made by the user or in code, records the position and clears the error on
        // the placeholder view that stands in for the spinner.
        guardianRelationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder item, and its shown text gets a different colour.
                // getChildAt can return null before the spinner has laid out its views, hence the
                // check.
                if (position == 0 && parent.getChildAt(position) != null) {
                    ((TextView) parent.getChildAt(position)).setTextColor(ContextCompat.getColor(PersonalDetailsActivity.this, R.color.bright_foreground_color));
                }
                guardianRelationPosition = position;
                dummySpinnerErrorView.setError(null);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        LinearLayout genderLayout = (LinearLayout) findViewById(R.id.gender_ll);
        LinearLayout maritalStatusLayout = (LinearLayout) findViewById(R.id.martial_status_layout);

        genderGroup = (RadioGroup) findViewById(R.id.gender_rg);
        genderGroup.setOnCheckedChangeListener(this);

        maritalStatusGroup = (RadioGroup) findViewById(R.id.marital_statues_rg);
        maritalStatusGroup.setOnCheckedChangeListener(this);

        // Hiding the layouts is only visual. submitProfile and validateForm check isSfLead again
        // themselves.
        if (isSfLead) {
            genderLayout.setVisibility(View.GONE);
            maritalStatusLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The chosen date comes back through onDateSet, because this activity is registered as the
     * fragment's listener.
     */
    public void showDatePicker() {
        DatePickerFragment date = new DatePickerFragment();
        date.setDateSetListener(this);
        date.show(getSupportFragmentManager(), "datePicker");
    }

    private void fetchProfile() {
        showProgressDialog();
        // The GET URL is a format string filled with the email stored in the session.
        String fetchProfileUrl = String.format(Locale.ENGLISH, RequestURL.INSTANCE.getGET_PROFILE_URL(), SessionUtil.INSTANCE.getEmailFromPref(this));
        JsonObjectRequest profileRequest = new JsonObjectRequest(Request.Method.GET, fetchProfileUrl, null, new JsonResponseListener(this, fetchProfileUrl) {
            @Override
            public void onResponse(JSONObject response) {
                super.onResponse(response);
                hidePDialogs();
                // A true success flag with a "data" object fills the form and returns early. A
                // false flag, or missing "data" (a JSONException), falls through to a toast of the
                // server's info text, or a generic message if there is none.
                if (response.optBoolean(JsonKeys.INSTANCE.getSUCCESS(), false)) {
                    try {
                        JSONObject profileData = response.getJSONObject("data");
                        populateProfile(profileData);
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                String info = response.optString(JsonKeys.INSTANCE.getINFO(), getString(R.string.something_went_wrong));
                showMessage(info);
            }
        }, new ErrorResponseListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                hidePDialogs();
                super.onErrorResponse(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Each call builds fresh headers, so the current token is read from preferences
                // when the request is sent.
                Map<String, String> headerMap = new HashMap<>();
                headerMap.put(Constants.INSTANCE.getHEADER_ACCEPT_KEY(), Constants.INSTANCE.getHEADER_APPLICATION_JSON_VALUE());
                headerMap.put(Constants.INSTANCE.getHEADER_CONTENT_TYPE_KEY(), Constants.INSTANCE.getHEADER_APPLICATION_JSON_VALUE());
                headerMap.put("X-AUTH-TOKEN", SessionUtil.INSTANCE.getAuthCodeFromPref(PersonalDetailsActivity.this));
                return headerMap;
            }
        };
        profileRequest.setTag(SCREEN_NAME);
        // Caching is turned off so the form always shows server data and never a stored Volley
        // response.
        profileRequest.setShouldCache(false);
        AppController.getInstance().setRetryPolicy(profileRequest);
        AppController.getInstance().addToRequestQueue(profileRequest);
    }

    private void showMessage(String message) {
        CommonUtil.INSTANCE.showToast(this, message);
    }

    private void populateProfile(JSONObject object) {
        if (object != null) {
            // Name and phone are first written to the session and then read back into the fields.
            // Session and form therefore start equal, which updateReloadFlag later relies on.
            SessionUtil.INSTANCE.setFirstName(this, object.optString(JsonKeys.INSTANCE.getFIRST_NAME(), ""));
            SessionUtil.INSTANCE.setLastName(this, object.optString(JsonKeys.INSTANCE.getLAST_NAME(), ""));
            SessionUtil.INSTANCE.setPhone(this, object.optString("phone", ""));
            String countryCode = object.optString("country_code");
            String gender = object.optString(JsonKeys.INSTANCE.getGENDER());
            String maritalStatus = object.optString("marital_status");
            profileImageUrl = object.optString(JsonKeys.INSTANCE.getPROFILE_IMAGE_URL());
            if (profileImageUrl != null) {
                profileImageView.setImageUrl(profileImageUrl, AppController.getInstance().getImageLoader());
                SessionUtil.INSTANCE.setUserImageUrl(this, profileImageUrl);
            }

            firstNameField.setText(SessionUtil.INSTANCE.getFirstName(this));
            lastNameField.setText(SessionUtil.INSTANCE.getLastName(this));

            // The server sends the code without a plus sign, so one is added before the lookup.
            // For example, "44" becomes "+44". A code missing from the array leaves the spinner's
            // selection unchanged.
            if (CommonUtil.INSTANCE.isNotNull(countryCode)) {
                String numberCountryCode = String.format(Locale.ENGLISH, "+%s", countryCode);
                int pos = countryCodes.indexOf(numberCountryCode);
                if (pos >= 0) {
                    areaCodeSpinner.setSelection(pos);
                }
            }

            phoneField.setText(SessionUtil.INSTANCE.getPhoneFromPref(this));
            JSONObject agreementDetails = object.optJSONObject("agreement_details");
            // The agreement block decides both whether this section is shown and, through
            // hasAgreementDetails, whether it is validated and submitted.
            if (agreementDetails != null) {
                hasAgreementDetails = true;
                dobField.setText(CommonUtil.INSTANCE.isNotNull(agreementDetails.optString("date_of_birth", "")) ? agreementDetails.optString("date_of_birth", "") : "");
                guardianNameField.setText(CommonUtil.INSTANCE.isNotNull(agreementDetails.optString("father_husband_name", "")) ? agreementDetails.optString("father_husband_name", "") : "");
                String guardianRelation = agreementDetails.optString("guardian_relation", "");
                if (CommonUtil.INSTANCE.isNotNull(guardianRelation)) {
                    int position = guardianRelations.indexOf(guardianRelation);
                    // Only a real relation (index above 0) is selected. An unknown value (-1) or
                    // the placeholder itself resets to item 0, which validateForm then rejects.
                    if (position > 0) {
                        guardianRelationSpinner.setSelection(position);
                    } else {
                        guardianRelationSpinner.setSelection(0);
                    }
                }
            } else {
                findViewById(R.id.agreement_details_ll).setVisibility(View.GONE);
            }

            // Buttons are found by child index, so the layout order must be male then female.
            // Checking one calls onCheckedChanged, which sets the gender field.
            if (CommonUtil.INSTANCE.isNotNull(gender)) {
                if ("male".equalsIgnoreCase(gender)) {
                    RadioButton rbMale = (RadioButton) genderGroup.getChildAt(0);
                    rbMale.setChecked(true);
                } else if ("female".equalsIgnoreCase(gender)) {
                    RadioButton rbFemale = (RadioButton) genderGroup.getChildAt(1);
                    rbFemale.setChecked(true);
                }
            }

            // The same index rule applies to marital status: children 0 to 4 must be unmarried,
            // engaged, married, separated and other, in that order.
            if (CommonUtil.INSTANCE.isNotNull(maritalStatus)) {
                if ("unmarried".equalsIgnoreCase(maritalStatus)) {
                    RadioButton rb = (RadioButton) maritalStatusGroup.getChildAt(0);
                    rb.setChecked(true);
                } else if ("engaged".equalsIgnoreCase(maritalStatus)) {
                    RadioButton rb = (RadioButton) maritalStatusGroup.getChildAt(1);
                    rb.setChecked(true);
                } else if ("married".equalsIgnoreCase(maritalStatus)) {
                    RadioButton rb = (RadioButton) maritalStatusGroup.getChildAt(2);
                    rb.setChecked(true);
                } else if ("separated".equalsIgnoreCase(maritalStatus)) {
                    RadioButton rb = (RadioButton) maritalStatusGroup.getChildAt(3);
                    rb.setChecked(true);
                } else if ("other".equalsIgnoreCase(maritalStatus)) {
                    RadioButton rb = (RadioButton) maritalStatusGroup.getChildAt(4);
                    rb.setChecked(true);
                }
            }
        }
    }

    private void submitProfile() {
        // Nothing is built or sent unless every check in validateForm passes.
        if (!validateForm()) return;
        // The body starts from the session auth JSON, and the profile keys are added on top of it.
        JSONObject profileData = CommonUtil.INSTANCE.getAuthJson(this);
        try {
            profileData.put(JsonKeys.INSTANCE.getFIRST_NAME(), firstNameField.getText());
            profileData.put(JsonKeys.INSTANCE.getLAST_NAME(), lastNameField.getText());
            profileData.put("phone", phoneField.getText());

            // The agreement block is sent only when the fetched profile had one, which matches the
            // fields that validateForm checked.
            if (hasAgreementDetails) {
                JSONObject object = new JSONObject();
                object.put("date_of_birth", dobField.getText());
                object.put("father_husband_name", guardianNameField.getText());
                object.put("guardian_relation", guardianRelationSpinner.getSelectedItem().toString());
                profileData.put("agreement_details", object);
            }

            String areaCode = String.valueOf(areaCodeSpinner.getSelectedItem());
            if (CommonUtil.INSTANCE.isNotNull(areaCode)) {
                // The plus sign is removed to reverse populateProfile's lookup format. For
                // example, "+44" is sent as "44".
                profileData.put("country_code", areaCode.replace("+", ""));
            }

            if (!isSfLead) {
                profileData.put(JsonKeys.INSTANCE.getGENDER(), gender);
                profileData.put("marital_status", maritalStatus);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showProgressDialog();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.PUT, RequestURL.INSTANCE.getUPDATE_PROFILE_URL(), profileData,
                new JsonResponseListener(PersonalDetailsActivity.this, RequestURL.INSTANCE.getUPDATE_PROFILE_URL()) {
                    @Override
                    public void onResponse(JSONObject response) {
                        super.onResponse(response);
                        hidePDialogs();

                        // The server's info text is shown for both success and failure replies.
                        if (response.has("info")) {
                            String info = response.optString("info");
                            CommonUtil.INSTANCE.showToast(PersonalDetailsActivity.this, info);
                        }

                        if (response.optBoolean(JsonKeys.INSTANCE.getSUCCESS())) {

                            // Must run before the session setters below. It compares the values
                            // stored at load time with the edited fields, and once the setters run
                            // the two would always match.
                            updateReloadFlag();

                            SessionUtil.INSTANCE.setFirstName(PersonalDetailsActivity.this, firstNameField.getText().toString().trim());
                            SessionUtil.INSTANCE.setLastName(PersonalDetailsActivity.this, lastNameField.getText().toString().trim());
                            SessionUtil.INSTANCE.setPhone(PersonalDetailsActivity.this, phoneField.getText().toString().trim());

                            if (SessionUtil.INSTANCE.getUserRoleArray(PersonalDetailsActivity.this).contains("owner")) {
                                CommonUtil.INSTANCE.getAnalyticsFromApp(PersonalDetailsActivity.this)
                                        .trackEvents("Owner", "Edited My Account", "Personal Details");
                            }
                            // Moves on to the next class in the chain, passing the same list and
                            // the incremented index. For example, index 1 of three starts index 2.
                            // After the last form, it returns to UserProfileActivity.
                            if (isEditAllProfileDetails && profileDetailsEditCount + 1 < profileUpdateActivities.size()) {
                                Intent nextActivity = new Intent(PersonalDetailsActivity.this, profileUpdateActivities.get(profileDetailsEditCount + 1));
                                nextActivity.putExtra("is_edit_all_profile_details", true);
                                nextActivity.putExtra("profile_details_edit_count", profileDetailsEditCount + 1);
                                nextActivity.putExtra("profiled_update_activities_hash_map", profileUpdateActivities);
                                startActivity(nextActivity);
                            } else {
                                Intent completedIntent = new Intent(PersonalDetailsActivity.this, UserProfileActivity.class);
                                // CLEAR_TOP removes any activities above an existing
                                // UserProfileActivity instance, so the chain of forms is not left
                                // on the back stack.
                                completedIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(completedIntent);
                                finish();
                            }
                        }
                    }
                }, new ErrorResponseListener(PersonalDetailsActivity.this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                hidePDialogs();
                super.onErrorResponse(error);
            }
        });

        request.setTag(SCREEN_NAME);
        AppController.getInstance().setRetryPolicy(request);
        AppController.getInstance().addToRequestQueue(request);
    }

    private void updateReloadFlag() {
        // A name or phone change, compared case-insensitively, sets is_data_reload_required to
        // true in the reload_data preferences. Otherwise it is set to false.
        SharedPreferences pref = getSharedPreferences("reload_data", MODE_PRIVATE);
        if (SessionUtil.INSTANCE.getFirstName(this).equalsIgnoreCase(firstNameField.getText().toString())
                && SessionUtil.INSTANCE.getLastName(this).equalsIgnoreCase(lastNameField.getText().toString())
                && SessionUtil.INSTANCE.getPhoneFromPref(this).equalsIgnoreCase(phoneField.getText().toString())) {
            pref.edit().putBoolean("is_data_reload_required", false).apply();
        } else {
            pref.edit().putBoolean("is_data_reload_required", true).apply();
        }
    }

    private boolean validateForm() {
        // A profile needs an image: either a URL loaded from the server or a successful upload on
        // this screen.
        if (!CommonUtil.INSTANCE.isNotNull(profileImageUrl) && !imageUploaded) {
            CommonUtil.INSTANCE.showToast(this, getString(R.string.error_update_profile));
            profileImageView.requestFocus();
            return false;
        }

        // Checks run in form order and stop at the first failure, so only one error is shown at a
        // time.
        if (TextUtils.isEmpty(firstNameField.getText()) || !CommonUtil.INSTANCE.validateOnlyAlphabetWithDot(firstNameField.getText().toString())) {
            firstNameField.setError(getString(R.string.error_invalid_name));
            firstNameField.requestFocus();
            return false;
        }

        if (TextUtils.isEmpty(lastNameField.getText()) || !CommonUtil.INSTANCE.validateOnlyAlphabetWithDot(lastNameField.getText().toString())) {
            lastNameField.setError(getString(R.string.error_invalid_name));
            lastNameField.requestFocus();
            return false;
        }

        // An empty phone always fails. The pattern check applies only when the selected code is
        // the literal "+91".
        if (TextUtils.isEmpty(phoneField.getText()) || ("+91".equals(String.valueOf(areaCodeSpinner.getSelectedItem())) && !CommonUtil.INSTANCE.validatePhone(phoneField.getText().toString()))) {
            phoneField.setError(getString(R.string.error_invalid_phone));
            phoneField.requestFocus();
            return false;
        }

        // An empty date and a badly formed date get different messages. The format must match what
        // onDateSet writes.
        if (hasAgreementDetails) {
            if (!CommonUtil.INSTANCE.isNotNull(dobField.getText().toString())) {
                dobField.setError(getString(R.string.error_invalid_pan_dob));
                dobField.requestFocus();
                return false;
            } else {
                boolean isValidDob = isValidDate(dobField.getText().toString());
                if (!isValidDob) {
                    dobField.setError(getString(R.string.error_invalid_pan_dob_format));
                    dobField.requestFocus();
                    return false;
                }
            }

            if (TextUtils.isEmpty(guardianNameField.getText())) {
                guardianNameField.setError(getString(R.string.agreement_error_guardian_name_not_empty));
                guardianNameField.requestFocus();
                return false;
            } else if (!CommonUtil.INSTANCE.validateOnlyAlphabetWithDot(guardianNameField.getText().toString())) {
                guardianNameField.setError(getString(R.string.agreement_error_enter_guardian_name));
                guardianNameField.requestFocus();
                return false;
            }

            // Position 0 is the placeholder. An error on a TextView is used because the spinner
            // itself has no error display.
            if (guardianRelationPosition == 0) {
                dummySpinnerErrorView.setError(getString(R.string.agreement_error_specify_relation_with));
                CommonUtil.INSTANCE.showToast(this, getString(R.string.agreement_error_specify_relation_with));
                guardianRelationSpinner.requestFocus();
                return false;
            }
        }
        // Gender and marital status are required only when their layouts are visible, that is,
        // when isSfLead is false. An unchecked RadioGroup returns -1.
        if (!isSfLead && genderGroup.getCheckedRadioButtonId() == -1) {
            CommonUtil.INSTANCE.showToast(this, getString(R.string.error_select_gender));
            genderGroup.requestFocus();
            return false;
        }

        if (!isSfLead && maritalStatusGroup.getCheckedRadioButtonId() == -1) {
            CommonUtil.INSTANCE.showToast(this, getString(R.string.error_select_marital_status));
            maritalStatusGroup.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Returns true only when the whole text is a real yyyy-MM-dd date. A parse failure is
     * logged and returns false.
     */
    private boolean isValidDate(String inDate) {
        String dateFormat = "yyyy-MM-dd";
        DateFormat dateFormatter = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
        // Strict parsing rejects impossible dates such as "2021-02-30" instead of rolling them
        // into March.
        dateFormatter.setLenient(false);
        boolean isValid = false;
        try {
            Date pDate = dateFormatter.parse(inDate);
            // parse(String) accepts text that merely begins with a date, such as "2021-01-05abc".
            // This second parse records how far it got, which is 10 here, not 13, so trailing text
            // makes the date invalid.
            ParsePosition position = new ParsePosition(0);
            dateFormatter.parse(inDate, position);
            if (pDate != null && position.getIndex() == inDate.length()) {
                isValid = true;
            }
        } catch (ParseException pe) {
            pe.printStackTrace();
        }
        return isValid;
    }

    @Override
    public void onUploadResult(String uploadResult) {
        try {
            JSONObject responseObject = new JSONObject(uploadResult);
            // getString throws when the info key is missing. That skips to the catch block, so
            // neither the toast nor the image update happens.
            String message = responseObject.getString(JsonKeys.INSTANCE.getDATA_INFO());
            String imageUrl = responseObject.optString("data");
            CommonUtil.INSTANCE.showToast(PersonalDetailsActivity.this, message);
            // Only a non-empty URL counts as a successful upload. It updates the picture and the
            // session, and it sets the flag that validateForm checks.
            if (!TextUtils.isEmpty(imageUrl)) {
                profileImageView.setImageUrl(imageUrl, AppController.getInstance().getImageLoader());
                SessionUtil.INSTANCE.setUserImageUrl(PersonalDetailsActivity.this, imageUrl);
                imageUploaded = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        // The month arrives zero-based, which Calendar also uses. For example, year 1990, month 0,
        // day 5 gives "1990-01-05", the format isValidDate expects.
        cal.set(year, month, day);
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        String date = format1.format(cal.getTime());
        dobField.setText(date);
        // Clears any date error from an earlier failed submit once a picked date fills the field.
        dobField.setError(null);
    }
}
