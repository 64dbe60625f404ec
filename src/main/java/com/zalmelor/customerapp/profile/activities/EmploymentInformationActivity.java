/*
 * Shows and edits a signed-in user's employment or student details, and uploads an employment
 * proof image. On create it reads the profile-chain extras, wires the views and fetches current
 * details with a GET request. populateFields maps the returned data object onto text fields and
 * radio groups. Each radio check goes through onCheckedChanged, which stores the API value and
 * shows the employment, proof or student sections. Saving validates only the visible sections,
 * sends a PUT built from them, and on success sets a reload flag and opens the next screen in the
 * chain or returns to the profile screen. Proof images come through onActivityResult: each is
 * saved to a file, shown locally and uploaded, and the upload reply is read in onProofUploaded.
 */
package com.zalmelor.customerapp.profile.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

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
import com.zalmelor.customerapp.profile.ProfileResources.IdRes;
import com.zalmelor.customerapp.profile.ProfileResources.LayoutRes;
import com.zalmelor.customerapp.profile.ProfileResources.StringRes;
import com.zalmelor.customerapp.profile.callbacks.BankDetailsCallback;
import com.zalmelor.customerapp.profile.fragments.DatePickerFragment;
import com.zalmelor.customerapp.profile.photo.DocumentPicker;
import com.zalmelor.customerapp.profile.photo.ImageFileHelper;

import java.io.File;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for the date picker, clicks, all four radio groups and the
 * proof upload callback, so every user and network event lands in the methods below.
 */
public class EmploymentInformationActivity extends BaseAuthCheckerActivity implements
        DatePickerDialog.OnDateSetListener, View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, BankDetailsCallback {

    /**
     * Serves both as the screen name and as the tag on every request this screen queues, which
     * lets onDestroy cancel exactly those requests.
     */
    private static final String TAG = "EmploymentInformationActivity";

    /**
     * Besides showing the employer fields, the visibility of this layout is the mode switch that
     * validateForm and updateEmploymentDetails read to decide which fields to check and send.
     */
    private LinearLayout employmentDetailsLayout;
    private EditText employerNameField;
    private EditText officialEmailField;
    private EditText yearsOfEmploymentField;
    private RadioGroup employeeTypeGroup;
    private RadioGroup employmentTypeGroup;
    private RadioGroup occupationalCategoryGroup;

    /**
     * Shown and hidden together with the employment details, so the proof upload is offered only
     * for the employed option.
     */
    private LinearLayout employmentProofLayout;
    /**
     * Only one of the two proof views is visible at a time. showLocalProof picks the local bitmap
     * view after a new pick, and showNetworkProof picks the URL-backed view when the fetched data
     * carries a proof.
     */
    private ImageView viewUploadedImageView;
    private FadeInNetworkImageView viewUploadedNetworkImageView;

    /**
     * Holds the file saved from the latest camera or gallery image; it stays null until a pick
     * succeeds, and tapping the local view before then shows a toast instead.
     */
    private File employmentProofFile;
    /**
     * Server URL of the proof, set from the fetched "proof" value or from a non-empty upload
     * reply; tapping the network view opens it.
     */
    private String proofUrl;

    /**
     * These three hold API strings, not labels; only onCheckedChanged writes them, and the PUT
     * body sends them as they stand.
     */
    private String employeeType;
    private String employmentType;
    private String occupationalCategory;

    /**
     * Shown only for the student option, in place of the employment and proof layouts.
     */
    private LinearLayout studentDetailsLayout;
    private EditText yearOfPassingField;
    private EditText instituteNameField;

    private RadioGroup educationalQualificationGroup;
    /**
     * Written by onCheckedChanged when a qualification radio is checked, including checks made
     * from fetched data; populateFields declares a local variable of the same name, which leaves
     * this field untouched.
     */
    private String educationalQualification;
    /**
     * True when this screen is one step in a sequence of profile screens; then saving moves to the
     * next one instead of returning to the profile.
     */
    private boolean isEditAllProfileDetails;
    /**
     * Zero-based position of this screen within profileUpdateActivities; -1 when the extra is
     * absent.
     */
    private int profileDetailsEditCount;
    /**
     * Ordered activity classes of the chain, passed on unchanged to each next screen; left null
     * when the extra is missing.
     */
    private ArrayList<Class> profileUpdateActivities;

    @Override
    protected String getScreenName() {
        // Reports TAG, the same string used to tag and cancel this screen's requests.
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.employment_information_layout);
        setActionBar();
        setActionBarTitle(getString(StringRes.profile_details_title));
        Intent intent = getIntent();
        // The extras are read before initViews because the header label and button text depend on
        // the flag, the count and the list size.
        isEditAllProfileDetails = intent.getBooleanExtra("is_edit_all_profile_details", false);
        profileDetailsEditCount = intent.getIntExtra("profile_details_edit_count", -1);
        Serializable serializable =
                intent.getSerializableExtra("profiled_update_activities_hash_map");
        if (serializable != null) {
            profileUpdateActivities = (ArrayList<Class>) serializable;
        }
        // Views and radio listeners must exist before the fetch, because the response fills fields
        // and checks radios through those listeners.
        initViews();
        fetchEmploymentDetails();
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id, because every clickable view here shares this one listener.
        int viewId = view.getId();
        if (viewId == IdRes.save_and_continue_or_edit_btn) {
            CommonUtil.INSTANCE.hideSoftKeyboard(this);
            // The keyboard is hidden first so the toasts and field errors raised by validation are
            // not covered.
            updateEmploymentDetails();
        } else if (viewId == IdRes.upload_image_tv) {
            DocumentPicker.pickImage(this);
        } else if (viewId == IdRes.view_uploaded_iv) {
            // A tap on the local preview opens the saved file only when a pick has succeeded in
            // this session.
            if (employmentProofFile != null) {
                DocumentPicker.viewLocalImage(this, employmentProofFile.getAbsolutePath());
            } else {
                CommonUtil.INSTANCE.showToast(this,
                        getString(StringRes.employment_proof_not_uploaded));
            }
        } else if (viewId == IdRes.view_uploaded_network_iv) {
            // The network preview does nothing unless CommonUtil reports the URL as present.
            if (CommonUtil.INSTANCE.isNotNull(proofUrl)) {
                DocumentPicker.viewNetworkImage(this, proofUrl);
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int radioOptionId) {
        // A single handler serves all four groups, so the group id is checked first and then the
        // option id. An option id that matches nothing, such as -1 after a cleared group, leaves
        // the stored value as it was.
        int id = radioGroup.getId();
        if (id == IdRes.employee_type_rg) {
            // The employee type also decides which sections are visible. Employed shows the
            // details and proof, student shows only the student section, and self-employed hides
            // all three, so its form holds only the type and education.
            if (radioOptionId == IdRes.i_am_employed_rb) {
                employeeType = "employed";
                employmentDetailsLayout.setVisibility(View.VISIBLE);
                employmentProofLayout.setVisibility(View.VISIBLE);
                studentDetailsLayout.setVisibility(View.GONE);
            } else if (radioOptionId == IdRes.i_am_student_rb) {
                employeeType = "student";
                employmentDetailsLayout.setVisibility(View.GONE);
                employmentProofLayout.setVisibility(View.GONE);
                studentDetailsLayout.setVisibility(View.VISIBLE);
            } else if (radioOptionId == IdRes.i_am_self_employed_rb) {
                employeeType = "self_employed";
                employmentDetailsLayout.setVisibility(View.GONE);
                employmentProofLayout.setVisibility(View.GONE);
                studentDetailsLayout.setVisibility(View.GONE);
            }
        } else if (id == IdRes.employment_type_rg) {
            if (radioOptionId == IdRes.employment_type_full_rb) {
                employmentType = "full_time";
            } else if (radioOptionId == IdRes.employment_type_part_rb) {
                employmentType = "part_time";
            }
        } else if (id == IdRes.occupational_category_rg) {
            // These strings match the ones populateFields recognises in "occupational_category",
            // so a fetched value round-trips into the same radio and back into the PUT body.
            if (radioOptionId == IdRes.it_and_product_rb) {
                occupationalCategory = "it_and_product_management";
            } else if (radioOptionId == IdRes.sales_and_bd_rb) {
                occupationalCategory = "sales_and_business_development";
            } else if (radioOptionId == IdRes.ops_and_manufacturing_rb) {
                occupationalCategory = "manufacturing_and_operations";
            } else if (radioOptionId == IdRes.human_resources) {
                occupationalCategory = "human_resources";
            } else if (radioOptionId == IdRes.finance_and_legal_rb) {
                occupationalCategory = "finance_and_legal";
            } else if (radioOptionId == IdRes.strategy_rb) {
                occupationalCategory = "strategy";
            } else if (radioOptionId == IdRes.ceo_business_owner_rb) {
                occupationalCategory = "ceo_business_owner";
            }
        } else if (id == IdRes.educational_qualification_rg) {
            // The qualification applies to all three employee types and is checked on its own,
            // outside the layout switch.
            if (radioOptionId == IdRes.educational_qualification_bachelors_rb) {
                educationalQualification = "bachelors_degree";
            } else if (radioOptionId == IdRes.educational_qualification_diploma_rb) {
                educationalQualification = "diploma";
            } else if (radioOptionId == IdRes.educational_qualification_high_school_rb) {
                educationalQualification = "high_school";
            } else if (radioOptionId == IdRes.educational_qualification_masters_rb) {
                educationalQualification = "masters_degree";
            } else if (radioOptionId == IdRes.educational_qualification_phd_rb) {
                educationalQualification = "phd";
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 10001: camera capture, 10002: gallery pick
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            // For a camera capture the image URI comes from DocumentPicker, not from the result
            // intent, so this branch does not require data to be non-null.
            Uri selectedImage = DocumentPicker.getCameraUri();
            Bitmap bitmap = ImageFileHelper.getBitmapFromUri(this, selectedImage);
            if (bitmap != null) {
                // The bitmap is written to a file first and the preview is decoded back from that
                // file, so what is shown is exactly what gets uploaded.
                employmentProofFile = ImageFileHelper.saveBitmapToFile(this, bitmap);
                viewUploadedImageView
                        .setImageBitmap(BitmapFactory.decodeFile(employmentProofFile.getAbsolutePath()));
                showLocalProof();
                // The upload starts as soon as the image is picked, not on save; the activity
                // itself is passed, and its onProofUploaded reads the reply.
                DocumentPicker.uploadProof(employmentProofFile,
                        employmentProofFile.getAbsolutePath(), this, "employment_proof", this);
            }
        } else if (requestCode == 10002 && resultCode == Activity.RESULT_OK
                && data != null) {
            // Gallery results carry the chosen image URI in the intent, hence the null check on
            // data in the condition.
            Uri selectedImage = data.getData();
            Bitmap bitmap = ImageFileHelper.getBitmapFromUri(this, selectedImage);
            if (bitmap != null) {
                employmentProofFile = ImageFileHelper.saveBitmapToFile(this, bitmap);
                viewUploadedImageView
                        .setImageBitmap(BitmapFactory.decodeFile(employmentProofFile.getAbsolutePath()));
                showLocalProof();
                DocumentPicker.uploadProof(employmentProofFile,
                        employmentProofFile.getAbsolutePath(), this, "employment_proof", this);
            }
        }
    }

    @Override
    public void onProofUploaded(String response) {
        try {
            JSONObject responseJsonObject = new JSONObject(response);
            // The info message is read with getString before the URL, so a reply without it throws
            // here and skips both the toast and the URL update.
            String info = responseJsonObject.getString(JsonKeys.INSTANCE.getDATA_INFO());
            String imageUrl = responseJsonObject.optString("data");
            CommonUtil.INSTANCE.showToast(this, info);
            // The URL is applied only when non-empty, so an empty reply keeps the earlier
            // proofUrl. View visibility is left as showLocalProof set it.
            if (!TextUtils.isEmpty(imageUrl)) {
                viewUploadedNetworkImageView.setImageUrl(imageUrl,
                        AppController.getInstance().getImageLoader());
                proofUrl = imageUrl;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // The picker's month is zero-based, as Calendar.set expects, so it is passed as it is and
        // the formatter adds one when it prints the month.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);

        // The text is written as two-digit day, two-digit month and four-digit year joined by
        // dashes, the same pattern isValidDate later requires. Clearing the error removes any
        // earlier "required" or format message.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        String selectedDate = sdf.format(calendar.getTime());
        yearOfPassingField.setText(selectedDate);
        yearOfPassingField.setError(null);
    }

    @Override
    protected void onDestroy() {
        // Cancelling by TAG drops any fetch or update still queued, so their listeners do not run
        // against a destroyed activity.
        AppController.getInstance().cancelPendingRequests(TAG);
        super.onDestroy();
    }

    private void initViews() {
        Button saveAndContinueBtn = (Button) findViewById(IdRes.save_and_continue_or_edit_btn);
        // This default text is then overwritten by one of the two branches below.
        saveAndContinueBtn.setText(getString(StringRes.save_and_continue));

        TextView titleTv = (TextView) findViewById(IdRes.header_title_tv);
        titleTv.setText(StringRes.header_title_employment_info);

        TextView formNumberTv = (TextView) findViewById(IdRes.header_form_number_tv);

        // The progress label shows only for a screen within the list, the first included. It
        // counts from 1, so count 1 in a list of 4 shows "2/4". Otherwise the label is hidden and
        // the button reads as a single update.
        if (isEditAllProfileDetails && profileDetailsEditCount >= 0
                && profileDetailsEditCount <= profileUpdateActivities.size() - 1) {
            formNumberTv.setText(String.format(Locale.ENGLISH, "%d/%d", profileDetailsEditCount + 1, profileUpdateActivities.size()));
            saveAndContinueBtn.setText(getString(StringRes.save_and_continue));
        } else {
            // Outside a chain, or when the count falls outside the list, the progress label is
            // removed and the button becomes a plain update. The list is read only when the flag
            // is set, so a caller that sets the flag must also pass the list.
            formNumberTv.setVisibility(View.GONE);
            saveAndContinueBtn.setText(getString(StringRes.edit_activity_update_button));
        }

        employmentDetailsLayout = (LinearLayout) findViewById(IdRes.employment_Details_layout);
        employmentProofLayout = (LinearLayout) findViewById(IdRes.employment_proof_layout);
        // Both employment sections start hidden, and so does the student section in
        // initStudentViews; nothing shows until a radio is checked by the user or by fetched data.
        employmentDetailsLayout.setVisibility(View.GONE);
        employmentProofLayout.setVisibility(View.GONE);

        employerNameField = (EditText) findViewById(IdRes.employer_name_tv);
        officialEmailField = (EditText) findViewById(IdRes.official_email_tv);
        yearsOfEmploymentField = (EditText) findViewById(IdRes.years_of_employment_tv);
        employeeTypeGroup = (RadioGroup) findViewById(IdRes.employee_type_rg);
        // Registering the listeners before any data arrives is what lets the setChecked calls in
        // populateFields set the API strings and section visibility.
        employeeTypeGroup.setOnCheckedChangeListener(this);
        employmentTypeGroup = (RadioGroup) findViewById(IdRes.employment_type_rg);
        employmentTypeGroup.setOnCheckedChangeListener(this);
        occupationalCategoryGroup = (RadioGroup) findViewById(IdRes.occupational_category_rg);
        occupationalCategoryGroup.setOnCheckedChangeListener(this);
        educationalQualificationGroup =
                (RadioGroup) findViewById(IdRes.educational_qualification_rg);
        educationalQualificationGroup.setOnCheckedChangeListener(this);
        viewUploadedImageView = (ImageView) findViewById(IdRes.view_uploaded_iv);
        viewUploadedImageView.setOnClickListener(this);
        viewUploadedNetworkImageView =
                (FadeInNetworkImageView) findViewById(IdRes.view_uploaded_network_iv);
        viewUploadedNetworkImageView.setOnClickListener(this);

        // The student views are looked up separately but must exist before any radio check,
        // because onCheckedChanged toggles studentDetailsLayout.
        initStudentViews();

        TextView uploadImageTv = (TextView) findViewById(IdRes.upload_image_tv);
        uploadImageTv.setOnClickListener(this);
        saveAndContinueBtn.setOnClickListener(this);
    }

    private void initStudentViews() {
        studentDetailsLayout = (LinearLayout) findViewById(IdRes.student_details_layout);
        // Hidden until the student option is checked.
        studentDetailsLayout.setVisibility(View.GONE);
        yearOfPassingField = (EditText) findViewById(IdRes.student_details_year_of_passing_tv);
        ImageButton yearOfPassingBtn =
                (ImageButton) findViewById(IdRes.student_details_year_of_passing_btn);
        // The date comes only from the picker button; its result returns through onDateSet into
        // yearOfPassingField.
        yearOfPassingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showYearOfPassingPicker();
            }
        });

        instituteNameField = (EditText) findViewById(IdRes.student_details_institute_name_tv);
    }

    private void fetchEmploymentDetails() {
        // The progress dialog stays up until either listener calls hidePDialogs.
        showProgressDialog();
        // The GET URL is a format pattern from RequestURL with the stored user email substituted
        // into it.
        String url = String.format(Locale.ENGLISH, RequestURL.INSTANCE.getGET_EMP_DETAILS_URL(),
                SessionUtil.INSTANCE.getEmailFromPref(this));
        JsonObjectRequest jsonObjectRequest =
                new JsonObjectRequest(Request.Method.GET, url, null,
                        new JsonResponseListener(this, url) {
                            @Override
                            public void onResponse(JSONObject responseObject) {
                                super.onResponse(responseObject);
                                EmploymentInformationActivity.this.hidePDialogs();

                                // A null response body only hides the dialog; no fields are filled
                                // and no message is shown.
                                if (responseObject != null) {
                                    // Success requires the success flag to be true and a "data"
                                    // object to be present. A missing object throws, and control
                                    // then falls through to the error message below.
                                    if (responseObject.optBoolean(JsonKeys.INSTANCE.getSUCCESS(), false)) {
                                        try {
                                            JSONObject data = responseObject.getJSONObject("data");
                                            populateFields(data);
                                            // The early return keeps the error toast below from
                                            // showing after a good response.
                                            return;
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // The server's info text is shown when it is present, and a
                                    // generic fallback string when it is not.
                                    String message = responseObject.optString(JsonKeys.INSTANCE.getINFO(),
                                            EmploymentInformationActivity.this.getString(StringRes.something_went_wrong));
                                    showError(message);
                                }
                            }
                        }, new ErrorResponseListener(this) {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The dialog is hidden before the shared error handling runs, so it never
                        // stays on screen after a failure.
                        EmploymentInformationActivity.this.hidePDialogs();
                        super.onErrorResponse(error);
                    }
                }) {

                    @Override
                    public Map<String, String> getHeaders() {
                        Map<String, String> headers = new HashMap<String, String>();
                        headers.put(Constants.INSTANCE.getHEADER_ACCEPT_KEY(), "application/json");
                        headers.put(Constants.INSTANCE.getHEADER_CONTENT_TYPE_KEY(), "application/json");
                        String authToken = SessionUtil.INSTANCE.getAuthCodeFromPref(EmploymentInformationActivity.this);
                        headers.put("X-AUTH-TOKEN", authToken);
                        return headers;
                    }
                };

        jsonObjectRequest.setTag(TAG);
        // Caching is turned off so that each opening of the screen reads the current details from
        // the server.
        jsonObjectRequest.setShouldCache(false);
        AppController.getInstance().setRetryPolicy(jsonObjectRequest);
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    private void showError(String message) {
        CommonUtil.INSTANCE.showToast(this, message);
    }

    private void populateFields(JSONObject employmentData) {
        if (employmentData != null) {

            // The employee type is stored under "self_employed_info". Matching ignores case and
            // surrounding spaces, and an unknown value checks no radio, which leaves every section
            // hidden.
            String employeeInfo = employmentData.optString("self_employed_info", "");
            if (CommonUtil.INSTANCE.isNotNull(employeeInfo)) {
                // Radios are checked by child position in the group, so the order of children in
                // the layout must match these indexes. Each check fires onCheckedChanged, which
                // sets employeeType and section visibility from the radio's id.
                if ("self_employed".equalsIgnoreCase(employeeInfo.trim())) {
                    ((RadioButton) employeeTypeGroup.getChildAt(1)).setChecked(true);
                } else if ("employed".equalsIgnoreCase(employeeInfo.trim())) {
                    ((RadioButton) employeeTypeGroup.getChildAt(0)).setChecked(true);
                } else if ("student".equalsIgnoreCase(employeeInfo.trim())) {
                    ((RadioButton) employeeTypeGroup.getChildAt(2)).setChecked(true);
                }
            }

            // The checked radio id, not the raw string, decides which fields to fill, so only the
            // section the listener has just shown receives data.
            if (employeeTypeGroup.getCheckedRadioButtonId() == IdRes.i_am_student_rb) {
                // Missing or empty values fall back to empty text, so fields from an earlier fill
                // are cleared rather than kept.
                yearOfPassingField.setText(CommonUtil.INSTANCE
                        .isNotNull(employmentData.optString("batch_year", ""))
                        ? employmentData.optString("batch_year", "")
                        : "");
                instituteNameField.setText(CommonUtil.INSTANCE
                        .isNotNull(employmentData.optString("college_name", ""))
                        ? employmentData.optString("college_name", "")
                        : "");
            }

            if (employeeTypeGroup.getCheckedRadioButtonId() == IdRes.i_am_employed_rb) {
                employerNameField.setText(
                        CommonUtil.INSTANCE.isNotNull(employmentData.optString("latest_employer", ""))
                                ? employmentData.optString("latest_employer", "")
                                : "");

                officialEmailField.setText(
                        CommonUtil.INSTANCE.isNotNull(employmentData.optString("official_mail_id", ""))
                                ? employmentData.optString("official_mail_id", "")
                                : "");

                yearsOfEmploymentField.setText(
                        CommonUtil.INSTANCE.isNotNull(employmentData.optString("yrs_experience", ""))
                                ? employmentData.optString("yrs_experience", "")
                                : "");

                // The employment type and occupational category are also checked by child index;
                // as above, each setChecked call routes through onCheckedChanged and stores the
                // API string.
                String employmentTypeString = employmentData.optString("employed_info", "");
                if (CommonUtil.INSTANCE.isNotNull(employmentTypeString)) {
                    if ("full_time".equalsIgnoreCase(employmentTypeString.trim())) {
                        ((RadioButton) employmentTypeGroup.getChildAt(0)).setChecked(true);
                    } else if ("part_time".equalsIgnoreCase(employmentTypeString.trim())) {
                        ((RadioButton) employmentTypeGroup.getChildAt(1)).setChecked(true);
                    }
                }

                String occupationalCategoryString =
                        employmentData.optString("occupational_category", "");
                if (CommonUtil.INSTANCE.isNotNull(occupationalCategoryString)) {
                    if ("it_and_product_management".equalsIgnoreCase(occupationalCategoryString.trim())) {
                        ((RadioButton) occupationalCategoryGroup.getChildAt(0)).setChecked(true);
                    } else if ("sales_and_business_development".equalsIgnoreCase(occupationalCategoryString.trim())) {
                        ((RadioButton) occupationalCategoryGroup.getChildAt(1)).setChecked(true);
                    } else if ("manufacturing_and_operations".equalsIgnoreCase(occupationalCategoryString.trim())) {
                        ((RadioButton) occupationalCategoryGroup.getChildAt(2)).setChecked(true);
                    } else if ("human_resources".equalsIgnoreCase(occupationalCategoryString.trim())) {
                        ((RadioButton) occupationalCategoryGroup.getChildAt(3)).setChecked(true);
                    } else if ("finance_and_legal".equalsIgnoreCase(occupationalCategoryString.trim())) {
                        ((RadioButton) occupationalCategoryGroup.getChildAt(4)).setChecked(true);
                    } else if ("strategy".equalsIgnoreCase(occupationalCategoryString.trim())) {
                        ((RadioButton) occupationalCategoryGroup.getChildAt(5)).setChecked(true);
                    } else if ("ceo_business_owner".equalsIgnoreCase(occupationalCategoryString.trim())) {
                        ((RadioButton) occupationalCategoryGroup.getChildAt(6)).setChecked(true);
                    }
                }
                // The layouts are made visible again here, matching what onCheckedChanged already
                // set for the employed option.
                employmentDetailsLayout.setVisibility(View.VISIBLE);
                employmentProofLayout.setVisibility(View.VISIBLE);
            }

            // Unlike the values above, this one is compared without trimming, so surrounding
            // spaces leave no qualification checked.
            String educationalQualification = employmentData.optString("highest_education", "");
            if (CommonUtil.INSTANCE.isNotNull(educationalQualification)) {
                if ("high_school".equalsIgnoreCase(educationalQualification)) {
                    ((RadioButton) educationalQualificationGroup.getChildAt(0)).setChecked(true);
                } else if ("diploma".equalsIgnoreCase(educationalQualification)) {
                    ((RadioButton) educationalQualificationGroup.getChildAt(1)).setChecked(true);
                } else if ("bachelors_degree".equalsIgnoreCase(educationalQualification)) {
                    ((RadioButton) educationalQualificationGroup.getChildAt(2)).setChecked(true);
                } else if ("masters_degree".equalsIgnoreCase(educationalQualification)) {
                    ((RadioButton) educationalQualificationGroup.getChildAt(3)).setChecked(true);
                } else if ("phd".equalsIgnoreCase(educationalQualification)) {
                    ((RadioButton) educationalQualificationGroup.getChildAt(4)).setChecked(true);
                }
            }

            // optString without a default returns an empty string for a missing key; only a
            // present URL switches to the network preview and loads it.
            proofUrl = employmentData.optString("proof");
            if (CommonUtil.INSTANCE.isNotNull(proofUrl)) {
                showNetworkProof();
                viewUploadedNetworkImageView.setImageUrl(proofUrl,
                        AppController.getInstance().getImageLoader());
            }
        }
    }

    private void showNetworkProof() {
        // The two proof views are always switched as a pair, so exactly one preview is visible
        // after either call.
        viewUploadedImageView.setVisibility(View.GONE);
        viewUploadedNetworkImageView.setVisibility(View.VISIBLE);
    }

    private void showLocalProof() {
        viewUploadedImageView.setVisibility(View.VISIBLE);
        viewUploadedNetworkImageView.setVisibility(View.GONE);
    }

    public void showYearOfPassingPicker() {
        // The dialog reports back to onDateSet because this activity is set as its listener before
        // it is shown.
        DatePickerFragment dialogFragment = new DatePickerFragment();
        dialogFragment.setOnDateSetListener(this);
        Bundle args = new Bundle();
        // The flag tells DatePickerFragment that the picker is for the year of passing; how it
        // uses the flag is decided inside that fragment.
        args.putBoolean("is_year_of_passing_calender", true);
        dialogFragment.setArguments(args);
        dialogFragment.show(getSupportFragmentManager(), DatePickerFragment.class.getSimpleName());
    }

    private void updateEmploymentDetails() {
        // Nothing is sent, and no dialog is shown, unless every visible section passes validation.
        if (!validateForm()) {
            return;
        }

        // The body starts from the auth JSON from CommonUtil, and the profile fields are added on
        // top of it.
        JSONObject jsonObject = CommonUtil.INSTANCE.getAuthJson(this);

        try {
            // Validation guarantees a checked employee type and qualification, and those checks
            // have run through onCheckedChanged, so both strings are normally set. JSONObject.put
            // with a null value removes the key instead of adding one.
            jsonObject.put("self_employed_info", employeeType);
            jsonObject.put("highest_education", educationalQualification);

            // Which section is visible decides the payload. Employed sends the five employer
            // fields, student sends the batch year and college, and self-employed sends neither
            // group.
            if (employmentDetailsLayout.getVisibility() == View.VISIBLE) {
                jsonObject.put("latest_employer", employerNameField.getText().toString());
                jsonObject.put("official_mail_id", officialEmailField.getText().toString());
                jsonObject.put("yrs_experience", yearsOfEmploymentField.getText().toString());
                jsonObject.put("employed_info", employmentType);
                jsonObject.put("occupational_category", occupationalCategory);
            } else if (studentDetailsLayout.getVisibility() == View.VISIBLE) {
                // The batch year is sent as the full day-month-year text from the picker, not as a
                // bare year.
                jsonObject.put("batch_year", yearOfPassingField.getText().toString());
                jsonObject.put("college_name", instituteNameField.getText().toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // A JSON failure returns before this point, so the dialog is shown only when a request is
        // actually queued.
        showProgressDialog();
        JsonObjectRequest updateComment =
                new JsonObjectRequest(Request.Method.PUT, RequestURL.INSTANCE.getUPDATE_EMP_DETAILS_URL(),
                        jsonObject, new JsonResponseListener(EmploymentInformationActivity.this,
                        RequestURL.INSTANCE.getUPDATE_EMP_DETAILS_URL()) {
                    @Override
                    public void onResponse(JSONObject obj) {
                        super.onResponse(obj);
                        EmploymentInformationActivity.this.hidePDialogs();
                        // A null body only hides the dialog. Any info message is shown whether or
                        // not the update succeeded.
                        if (obj != null) {
                            if (obj.has("info")) {
                                String info = obj.optString("info");
                                CommonUtil.INSTANCE.showToast(EmploymentInformationActivity.this, info);
                            }
                            // Only a true success flag triggers the analytics event, the reload
                            // flag and navigation; on failure the user stays on this screen with
                            // the form intact.
                            if (obj.optBoolean(JsonKeys.INSTANCE.getSUCCESS())) {
                                if (SessionUtil.INSTANCE.getUserRoleArray(EmploymentInformationActivity.this)
                                        .contains("owner")) {
                                    CommonUtil.INSTANCE.getAnalyticsFromApp(EmploymentInformationActivity.this)
                                            .trackEvents("Owner", "Edited My Account", "Personal Details");
                                }
                                // The "is_data_reload_required" flag in the "reload_data"
                                // preferences is set, for other screens to read; apply writes it
                                // asynchronously.
                                SharedPreferences.Editor reloadDataEditor = EmploymentInformationActivity.this
                                        .getSharedPreferences("reload_data", Context.MODE_PRIVATE).edit();
                                reloadDataEditor.putBoolean("is_data_reload_required", true).apply();

                                // Chain step: with count 1 in a list of 4, 2 < 4, so the activity
                                // at index 2 opens with count 2; at count 3, 4 < 4 fails and
                                // control returns to the profile. This screen is not finished in
                                // the chain case, so it stays on the back stack.
                                if (isEditAllProfileDetails && (profileDetailsEditCount + 1) < profileUpdateActivities.size()) {
                                    Intent intent = new Intent(EmploymentInformationActivity.this, profileUpdateActivities.get(profileDetailsEditCount + 1));
                                    intent.putExtra("is_edit_all_profile_details", true);
                                    intent.putExtra("profile_details_edit_count", profileDetailsEditCount + 1);
                                    intent.putExtra("profiled_update_activities_hash_map", profileUpdateActivities);
                                    EmploymentInformationActivity.this.startActivity(intent);
                                } else {
                                    Intent userProfileIntent = new Intent(
                                            EmploymentInformationActivity.this, UserProfileActivity.class);
                                    // CLEAR_TOP brings an existing UserProfileActivity forward and
                                    // removes the screens above it, and finish also removes this
                                    // one.
                                    userProfileIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    EmploymentInformationActivity.this.startActivity(userProfileIntent);
                                    EmploymentInformationActivity.this.finish();
                                }
                            }
                        }
                    }
                }, new ErrorResponseListener(this) {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        EmploymentInformationActivity.this.hidePDialogs();
                        super.onErrorResponse(error);
                    }
                });
        // Tagged like the fetch, so onDestroy cancels an update still in flight. Unlike the fetch,
        // this request does not turn caching off.
        updateComment.setTag(TAG);
        AppController.getInstance().setRetryPolicy(updateComment);
        AppController.getInstance().addToRequestQueue(updateComment);
    }

    private boolean validateForm() {
        // Checks run in a fixed order and stop at the first failure, so the user sees one error at
        // a time, with focus moved to the offending field or group.
        if (employeeTypeGroup.getCheckedRadioButtonId() == -1) {
            CommonUtil.INSTANCE.showToast(this, getString(StringRes.error_select_employment_type));
            employeeTypeGroup.requestFocus();
            return false;
        }

        // The employment checks run only while that section is shown; self-employed users skip
        // both blocks and go straight to the qualification check.
        if (employmentDetailsLayout.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(employerNameField.getText())) {
                employerNameField.setError(getString(StringRes.error_employer_name));
                employerNameField.requestFocus();
                return false;
            } else if ((TextUtils.isEmpty(officialEmailField.getText()) || !CommonUtil.INSTANCE.validateEmail(officialEmailField.getText().toString()))) {
                officialEmailField.setError(getString(StringRes.error_invalid_email));
                officialEmailField.requestFocus();
                return false;
            } else if (TextUtils.isEmpty(yearsOfEmploymentField.getText())) {
                yearsOfEmploymentField.setError(getString(StringRes.error_experience_required));
                yearsOfEmploymentField.requestFocus();
                return false;
            } else if (employmentTypeGroup.getCheckedRadioButtonId() == -1) {
                CommonUtil.INSTANCE.showToast(this, getString(StringRes.error_employment_type));
                employmentTypeGroup.requestFocus();
                return false;
            } else if (occupationalCategoryGroup.getCheckedRadioButtonId() == -1) {
                CommonUtil.INSTANCE.showToast(this, getString(StringRes.error_occupational_type));
                occupationalCategoryGroup.requestFocus();
                return false;
            }
        }

        // The institute name must be non-empty and pass CommonUtil's letters-and-dots check, and
        // the year of passing must be non-empty and parse in the picker's format.
        if (studentDetailsLayout.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(instituteNameField.getText())) {
                instituteNameField.setError(getString(StringRes.error_institute_name));
                instituteNameField.requestFocus();
                return false;
            } else if (!CommonUtil.INSTANCE.validateOnlyAlphabetWithDot(instituteNameField.getText().toString())) {
                instituteNameField.setError(getString(StringRes.error_invalid_institute_name));
                instituteNameField.requestFocus();
                return false;
            } else if (TextUtils.isEmpty(yearOfPassingField.getText())) {
                yearOfPassingField.setError(getString(StringRes.error_year_of_passing));
                yearOfPassingField.requestFocus();
                return false;
            } else if (!isValidDate(yearOfPassingField.getText().toString())) {
                yearOfPassingField.setError(getString(StringRes.error_invalid_dob_format));
                yearOfPassingField.requestFocus();
                return false;
            }
        }

        // The qualification is required for every employee type, and it is checked last.
        if (educationalQualificationGroup.getCheckedRadioButtonId() == -1) {
            CommonUtil.INSTANCE.showToast(this, getString(StringRes.erorr_qualification));
            educationalQualificationGroup.requestFocus();
            return false;
        }

        return true;
    }

    private boolean isValidDate(String dobString) {
        // The pattern must match the one used in onDateSet, or text the picker filled in would be
        // rejected here.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        // Strict parsing makes an out-of-range day or month fail, instead of rolling over into the
        // next month.
        sdf.setLenient(false);
        try {
            Date date = sdf.parse(dobString);
            // Any text that parses counts as valid; a parse failure is printed and then reported
            // as false.
            if (date != null) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;
    }
}
