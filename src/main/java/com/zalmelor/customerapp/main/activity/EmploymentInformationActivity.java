/*
 * Loads a user's employment or student details from the server, lets them edit the details,
 * validates them and sends them back with a PUT request. onCreate reads the edit-all extras,
 * builds the views and starts the GET request. The response is applied by checking radio buttons,
 * which fires onCheckedChanged; that handler stores the API values and shows the form section for
 * the chosen type. Saving runs validateFormData and then updateDataToServer, which sends only the
 * visible section's fields and then moves to the next form or back to the profile screen. Both
 * requests are tagged with TAG, so onDestroy can cancel them together.
 */
package com.zalmelor.customerapp.main.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity registers itself as the listener for date picks, clicks, radio changes and
 * image-task completion, so each of these callbacks routes through one of its own methods.
 */
public class EmploymentInformationActivity extends BaseAuthCheckerActivity implements DatePickerDialog.OnDateSetListener,
        View.OnClickListener, RadioGroup.OnCheckedChangeListener, OnTaskCompleted {

    /**
     * Used as the analytics screen name and as the Volley tag on both requests, which lets
     * onDestroy cancel them together.
     */
    private static final String TAG = "EmploymentInformationActivity";
    /**
     * onDateSet writes dates in this pattern and isValidDOBFormat parses them with it, so the two
     * stay in step only while both use this constant.
     */
    private static final String DATE_FORMAT = "dd-MM-yyyy";
    /**
     * Each group's checked child decides which API value onCheckedChanged stores; validateFormData
     * treats a checked id of -1 as no choice made.
     */
    private RadioGroup mEmployeeTypeRg, mEmploymentTypeRg, mOccupationCategoryRg, mHighestEducationRg;
    private EditText mEmployerNameTv, mOfficialEmailTv, mYearsOfEmploymentTv;
    /**
     * Which of these layouts is visible decides both which checks validateFormData runs and which
     * keys updateDataToServer sends.
     */
    private LinearLayout mEmploymentDetailsLayout, mEmploymentProofLayout, mStudentDetailsLayout;
    /**
     * mUploadedCheckIv previews a locally picked image and mUploadedNetworkIv shows the proof URL.
     * showImageView and showNetworkImageView keep exactly one of the two visible.
     */
    private ImageView mUploadedCheckIv;
    private FadeInNetworkImageView mUploadedNetworkIv;
    /**
     * These hold the API strings for the current radio choices and are written only by
     * onCheckedChanged. They stay null until a button in the matching group is checked.
     */
    private String mSelectedEmployeeType, mSelectedJobType, mSelectedOccupation, mSelectedQualification;
    /**
     * Despite the name, this is an ordered list of activity classes for the edit-all flow; the
     * next form is found by indexing it with mFormNumberCount + 1. It stays null when the extra is
     * missing.
     */
    private ArrayList<Class> mActivityHashMap;
    private EditText mDateOfPassingTv;
    private EditText mStudentInstituteNameTv;
    /**
     * Local file made from a captured or picked image; the preview click opens it, and it stays
     * null until an image is chosen.
     */
    private File mUploadFile;
    /**
     * Remote proof URL, filled either from the "proof" field of the GET response or by
     * processFinish; the network image click opens it.
     */
    private String mEmploymentProofUrl;
    private boolean mIsEditAllDetails;
    /**
     * Zero-based position of this form in mActivityHashMap, or -1 when the extra is absent, which
     * hides the counter.
     */
    private int mFormNumberCount;

    @Override
    protected String getScreenName() {
        // Returns the same TAG string that tags this screen's network requests.
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.employment_information_layout);
        setActionBar();
        setActionBarTitle(getString(R.string.profile_details_title));
        removeSearchMenu();
        Intent mIntent = getIntent();
        // These three extras are written again by updateDataToServer when it starts the next form,
        // so each activity in the chain reads the same keys.
        mIsEditAllDetails = mIntent.getBooleanExtra("is_edit_all_profile_details", false);
        mFormNumberCount = mIntent.getIntExtra("profile_details_edit_count", -1);
        Serializable serializableObject = mIntent.getSerializableExtra("profiled_update_activities_hash_map");
        if (null != serializableObject) {
            mActivityHashMap = (ArrayList<Class>) serializableObject;
        }
        // initView must run before the fetch because getJsonProfile writes into the views and
        // radio groups that initView looks up.
        initView();
        getEmploymentInfoFromServer();
    }

    @Override
    public void onClick(View view) {
        final int viewId = view.getId();
        if (viewId == R.id.save_and_continue_or_edit_btn) {
            // The keyboard is hidden before validation so the toast or field error from a failed
            // check is not covered.
            Utilities.hideSoftKeyboard(this);
            updateDataToServer();
        } else if (viewId == R.id.upload_image_tv) {
            ImageUtility.showImageUploadDialog(this);
        } else if (viewId == R.id.view_uploaded_iv) {
            // The local preview opens only after onActivityResult has created a file; otherwise a
            // toast says no proof has been uploaded.
            if (null != mUploadFile) {
                final String imagePath = mUploadFile.getAbsolutePath();
                ImageUtility.viewImageDialog(this, imagePath);
            } else {
                Utilities.showToast(this, getString(R.string.employment_proof_not_uploaded));
            }
        } else if (viewId == R.id.view_uploaded_network_iv) {
            // With no stored proof URL, clicking the network image does nothing.
            if (Utilities.isNotNull(mEmploymentProofUrl)) {
                ImageUtility.openImageInDialog(this, mEmploymentProofUrl);
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A single handler serves all four groups, so the group id is checked first and the
        // checked id second. Any id not listed leaves the stored value unchanged.
        final int groupId = group.getId();
        if (groupId == R.id.employee_type_rg) {
            // Choosing a type shows only its section. Employed shows details and proof, student
            // shows the student section, self-employed hides all three, so only the common
            // education choice is validated and sent.
            if (checkedId == R.id.i_am_employed_rb) {
                mSelectedEmployeeType = "employed";
                mEmploymentDetailsLayout.setVisibility(View.VISIBLE);
                mEmploymentProofLayout.setVisibility(View.VISIBLE);
                mStudentDetailsLayout.setVisibility(View.GONE);
            } else if (checkedId == R.id.i_am_student_rb) {
                mSelectedEmployeeType = "student";
                mEmploymentDetailsLayout.setVisibility(View.GONE);
                mEmploymentProofLayout.setVisibility(View.GONE);
                mStudentDetailsLayout.setVisibility(View.VISIBLE);
            } else if (checkedId == R.id.i_am_self_employed_rb) {
                mSelectedEmployeeType = "self_employed";
                mEmploymentDetailsLayout.setVisibility(View.GONE);
                mEmploymentProofLayout.setVisibility(View.GONE);
                mStudentDetailsLayout.setVisibility(View.GONE);
            }
        } else if (groupId == R.id.employment_type_rg) {
            if (checkedId == R.id.employment_type_full_rb) {
                mSelectedJobType = "full_time";
            } else if (checkedId == R.id.employment_type_part_rb) {
                mSelectedJobType = "part_time";
            }
        } else if (groupId == R.id.occupational_category_rg) {
            if (checkedId == R.id.it_and_product_rb) {
                mSelectedOccupation = "it_and_product_management";
            } else if (checkedId == R.id.sales_and_bd_rb) {
                mSelectedOccupation = "sales_and_business_development";
            } else if (checkedId == R.id.ops_and_manufacturing_rb) {
                mSelectedOccupation = "manufacturing_and_operations";
            } else if (checkedId == R.id.human_resources) {
                mSelectedOccupation = "human_resources";
            } else if (checkedId == R.id.finance_and_legal_rb) {
                mSelectedOccupation = "finance_and_legal";
            } else if (checkedId == R.id.strategy_rb) {
                mSelectedOccupation = "strategy";
            } else if (checkedId == R.id.ceo_business_owner_rb) {
                mSelectedOccupation = "ceo_business_owner";
            }
        } else if (groupId == R.id.educational_qualification_rg) {
            if (checkedId == R.id.educational_qualification_bachelors_rb) {
                mSelectedQualification = "bachelors_degree";
            } else if (checkedId == R.id.educational_qualification_diploma_rb) {
                mSelectedQualification = "diploma";
            } else if (checkedId == R.id.educational_qualification_high_school_rb) {
                mSelectedQualification = "high_school";
            } else if (checkedId == R.id.educational_qualification_masters_rb) {
                mSelectedQualification = "masters_degree";
            } else if (checkedId == R.id.educational_qualification_phd_rb) {
                mSelectedQualification = "phd";
            }
        }
    }

    /**
     * Both branches run only on RESULT_OK. A null bitmap, or a gallery result with no intent,
     * leaves mUploadFile and the views as they were.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Bitmap bitmap;
        // 10001: camera capture, 10002: gallery pick
        if (requestCode == ImageUtility.REQUEST_CODE_CAPTURE_IMAGE && resultCode == RESULT_OK) {
            bitmap = Utilities.getBitmapFromPath(this, ImageUtility.getCurrentPhotoPath());
            if (bitmap != null) {
                // The bitmap is written to a file first, and the preview is then decoded from that
                // file, so the preview shows what was saved to disk.
                mUploadFile = Utilities.createFile(this, bitmap);
                mUploadedCheckIv.setImageBitmap(BitmapFactory.decodeFile(mUploadFile.getAbsolutePath()));
                showImageView();
                // The file is handed to the image edit dialog under the "employment_proof" key,
                // with this activity as the OnTaskCompleted listener, so its result comes back
                // through processFinish.
                ImageUtility.openImageEditDialog(mUploadFile, mUploadFile.getAbsolutePath(), this, "employment_proof", this);
            }
        } else if (requestCode == ImageUtility.REQUEST_CODE_GALLERY_PROFILE_IMAGE && resultCode == RESULT_OK) {
            if (intent != null) {
                bitmap = Utilities.getBitmapFromUri(this, intent.getData());
                if (bitmap != null) {
                    mUploadFile = Utilities.createFile(this, bitmap);
                    mUploadedCheckIv.setImageBitmap(BitmapFactory.decodeFile(mUploadFile.getAbsolutePath()));
                    showImageView();
                    // Same steps as the camera branch, but the bitmap is read from the content Uri
                    // that the gallery returned.
                    ImageUtility.openImageEditDialog(mUploadFile, mUploadFile.getAbsolutePath(), this, "employment_proof", this);
                }
            }
        }
    }

    @Override
    public void processFinish(String output) {
        try {
            final JSONObject responseJson = new JSONObject(output);
            final String responseMsg = responseJson.getString("info");
            // The returned URL is shown in the network view and kept as the proof URL.
            String response_url = responseJson.optString("data");
            Utilities.showToast(this, responseMsg);
            if (!TextUtils.isEmpty(response_url)) {
                mUploadedNetworkIv.setImageUrl(response_url, AppController.getInstance().getImageLoader());
                mEmploymentProofUrl = response_url;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Calendar months are zero-based, so monthOfYear 2 with dayOfMonth 5 formats as "05-03-"
        // followed by the four-digit year, which matches DATE_FORMAT.
        final Calendar selectCalendar = Calendar.getInstance();
        selectCalendar.set(year, monthOfYear, dayOfMonth);
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH);
        final String requiredDate = simpleDateFormat.format(selectCalendar.getTime());
        mDateOfPassingTv.setText(requiredDate);
        // Clears any error that validateFormData left on the field, since a date chosen from the
        // picker has the expected format.
        mDateOfPassingTv.setError(null);
    }

    @Override
    protected void onDestroy() {
        // Cancels the GET and PUT requests tagged with TAG, so their callbacks do not try to
        // update views or start activities after this screen is gone.
        AppController.getInstance().cancelPendingRequests(TAG);
        super.onDestroy();
    }

    private void initView() {

        final Button mSaveEditBtn = (Button) findViewById(R.id.save_and_continue_or_edit_btn);
        mSaveEditBtn.setText(getString(R.string.save_and_continue));
        final TextView mHeaderTv = (TextView) findViewById(R.id.header_title_tv);
        mHeaderTv.setText(R.string.header_title_employment_info);
        final TextView mHeaderCount = (TextView) findViewById(R.id.header_form_number_tv);
        // The counter shows only inside the edit-all flow, for an index between 0 and size-1.
        // Example: index 2 in a list of 5 shows "3/5". Short-circuiting means the list size is
        // read only when the first two conditions hold.
        if (mIsEditAllDetails && mFormNumberCount >= 0 && mFormNumberCount <= (mActivityHashMap.size() - 1)) {
            mHeaderCount.setText(String.format(Locale.ENGLISH, "%d/%d", mFormNumberCount + 1, mActivityHashMap.size()));
            mSaveEditBtn.setText(getString(R.string.save_and_continue));
        } else {
            mHeaderCount.setVisibility(View.GONE);
            mSaveEditBtn.setText(getString(R.string.edit_activity_update_button));
        }
        // Both employment sections start hidden. onCheckedChanged shows them once a type is
        // checked, whether by the user or by getJsonProfile.
        mEmploymentDetailsLayout = (LinearLayout) findViewById(R.id.employment_Details_layout);
        mEmploymentProofLayout = (LinearLayout) findViewById(R.id.employment_proof_layout);
        mEmploymentDetailsLayout.setVisibility(View.GONE);
        mEmploymentProofLayout.setVisibility(View.GONE);

        mEmployerNameTv = (EditText) findViewById(R.id.employer_name_tv);
        mOfficialEmailTv = (EditText) findViewById(R.id.official_email_tv);
        mYearsOfEmploymentTv = (EditText) findViewById(R.id.years_of_employment_tv);

        // Each group is assigned its listener here, before the fetch, so the setChecked calls in
        // getJsonProfile also fire onCheckedChanged and fill the mSelected* values.
        mEmployeeTypeRg = (RadioGroup) findViewById(R.id.employee_type_rg);
        mEmployeeTypeRg.setOnCheckedChangeListener(this);

        mEmploymentTypeRg = (RadioGroup) findViewById(R.id.employment_type_rg);
        mEmploymentTypeRg.setOnCheckedChangeListener(this);

        mOccupationCategoryRg = (RadioGroup) findViewById(R.id.occupational_category_rg);
        mOccupationCategoryRg.setOnCheckedChangeListener(this);

        mHighestEducationRg = (RadioGroup) findViewById(R.id.educational_qualification_rg);
        mHighestEducationRg.setOnCheckedChangeListener(this);

        mUploadedCheckIv = (ImageView) findViewById(R.id.view_uploaded_iv);
        mUploadedCheckIv.setOnClickListener(this);

        mUploadedNetworkIv = (FadeInNetworkImageView) findViewById(R.id.view_uploaded_network_iv);
        mUploadedNetworkIv.setOnClickListener(this);

        initiateStudentDetailsView();

        final TextView mUploadImageTv = (TextView) findViewById(R.id.upload_image_tv);
        mUploadImageTv.setOnClickListener(this);

        mSaveEditBtn.setOnClickListener(this);
    }

    /**
     * The student section starts hidden, and its date field is filled through the picker button,
     * which calls showDatePickerDialog.
     */
    private void initiateStudentDetailsView() {
        mStudentDetailsLayout = (LinearLayout) findViewById(R.id.student_details_layout);
        mStudentDetailsLayout.setVisibility(View.GONE);
        mDateOfPassingTv = (EditText) findViewById(R.id.student_details_year_of_passing_tv);
        final ImageButton dateOfPassingButton = (ImageButton) findViewById(R.id.student_details_year_of_passing_btn);
        dateOfPassingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog();
            }
        });
        mStudentInstituteNameTv = (EditText) findViewById(R.id.student_details_institute_name_tv);
    }

    private void getEmploymentInfoFromServer() {
        showProgressDialog();
        // The stored email is URL-encoded before it is put into the URL pattern, so characters
        // such as '@' or '+' do not break the query.
        final String requestUrl = String.format(Locale.ENGLISH, RequestURL.GET_EMP_DETAILS_URL, Uri.encode(SessionManager.INSTANCE.getEmailFromPref()));
        final JsonObjectRequest service_request = new JsonObjectRequest(Request.Method.GET, requestUrl, null,
                new JsonResponseListener(this, requestUrl) {
                    @Override
                    public void onResponse(JSONObject response) {
                        super.onResponse(response);
                        hidePDialogs();
                        // A null response only dismisses the dialog. A response with success
                        // false, or one whose "data" cannot be read, falls through to a toast
                        // built from "info" or the generic error string.
                        if (response != null) {
                            if (response.optBoolean("success", false)) {
                                try {
                                    final JSONObject dataJson = response.getJSONObject("data");
                                    getJsonProfile(dataJson);
                                    // The return skips the error toast below once the profile has
                                    // been applied.
                                    return;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            final String errorMsg = response.optString("info", getString(R.string.something_went_wrong));
                            showInfoMessage(errorMsg);
                        }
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
                Map<String, String> headers = new HashMap<>();
                headers.put("accept", "application/json");
                headers.put("Content-Type", "application/json");
                headers.put("X-AUTH-TOKEN", SessionManager.INSTANCE.getAuthCodeFromPref());
                return headers;
            }
        };
        service_request.setTag(TAG);
        // Caching is off so the form always shows the server's current values rather than a stored
        // copy.
        service_request.setShouldCache(false);
        AppController.getInstance().setRetryPolicy(service_request);
        AppController.getInstance().addToRequestQueue(service_request);
    }

    private void showInfoMessage(String messageToDisplay) {
        Utilities.showToast(this, messageToDisplay);
    }

    private void getJsonProfile(final JSONObject dataJson) {
        // A null object leaves the form untouched. Each part below is applied only when its key
        // holds a non-empty value.
        if (null != dataJson) {
            final String employeeTypeResponse = dataJson.optString("self_employed_info", "");
            if (Utilities.isNotNull(employeeTypeResponse)) {
                // The value is trimmed and compared without case, then mapped to a child position
                // in the group. The casts assume those children are RadioButtons in the layout's
                // order, and checking one runs onCheckedChanged, which switches the visible
                // section.
                if ("self_employed".equalsIgnoreCase(employeeTypeResponse.trim())) {
                    ((RadioButton) mEmployeeTypeRg.getChildAt(1)).setChecked(true);
                } else if ("employed".equalsIgnoreCase(employeeTypeResponse.trim())) {
                    ((RadioButton) mEmployeeTypeRg.getChildAt(0)).setChecked(true);
                } else if ("student".equalsIgnoreCase(employeeTypeResponse.trim())) {
                    ((RadioButton) mEmployeeTypeRg.getChildAt(2)).setChecked(true);
                }
            }
            // This reads the group's state just after the check above, so the student fields are
            // filled only when the server's type resolved to the student button.
            if (mEmployeeTypeRg.getCheckedRadioButtonId() == R.id.i_am_student_rb) {
                mDateOfPassingTv.setText(Utilities.isNotNull(dataJson.optString("batch_year", "")) ?
                        dataJson.optString("batch_year", "") : "");
                mStudentInstituteNameTv.setText(Utilities.isNotNull(dataJson.optString("college_name", "")) ?
                        dataJson.optString("college_name", "") : "");
            }
            // The employer fields, job type and occupation are filled only for the employed type.
            // The sections are also made visible here, in addition to the visibility
            // onCheckedChanged already set.
            if (mEmployeeTypeRg.getCheckedRadioButtonId() == R.id.i_am_employed_rb) {
                mEmployerNameTv.setText(Utilities.isNotNull(dataJson.optString("latest_employer", "")) ?
                        dataJson.optString("latest_employer", "") : "");
                mOfficialEmailTv.setText(Utilities.isNotNull(dataJson.optString("official_mail_id", "")) ?
                        dataJson.optString("official_mail_id", "") : "");
                mYearsOfEmploymentTv.setText(Utilities.isNotNull(dataJson.optString("yrs_experience", "")) ?
                        dataJson.optString("yrs_experience", "") : "");
                final String jobType = dataJson.optString("employed_info", "");
                if (Utilities.isNotNull(jobType)) {
                    // Job type maps full_time to child 0 and part_time to child 1. Any other text
                    // leaves the group unchecked, and validation will then ask for a choice.
                    if ("full_time".equalsIgnoreCase(jobType.trim())) {
                        ((RadioButton) mEmploymentTypeRg.getChildAt(0)).setChecked(true);
                    } else if ("part_time".equalsIgnoreCase(jobType.trim())) {
                        ((RadioButton) mEmploymentTypeRg.getChildAt(1)).setChecked(true);
                    }
                }
                final String occupation = dataJson.optString("occupational_category", "");
                if (Utilities.isNotNull(occupation)) {
                    // Occupation names map to children 0 to 6 in this order, which must match the
                    // order of buttons in the layout.
                    if ("it_and_product_management".equalsIgnoreCase(occupation.trim())) {
                        ((RadioButton) mOccupationCategoryRg.getChildAt(0)).setChecked(true);
                    } else if ("sales_and_business_development".equalsIgnoreCase(occupation.trim())) {
                        ((RadioButton) mOccupationCategoryRg.getChildAt(1)).setChecked(true);
                    } else if ("manufacturing_and_operations".equalsIgnoreCase(occupation.trim())) {
                        ((RadioButton) mOccupationCategoryRg.getChildAt(2)).setChecked(true);
                    } else if ("human_resources".equalsIgnoreCase(occupation.trim())) {
                        ((RadioButton) mOccupationCategoryRg.getChildAt(3)).setChecked(true);
                    } else if ("finance_and_legal".equalsIgnoreCase(occupation.trim())) {
                        ((RadioButton) mOccupationCategoryRg.getChildAt(4)).setChecked(true);
                    } else if ("strategy".equalsIgnoreCase(occupation.trim())) {
                        ((RadioButton) mOccupationCategoryRg.getChildAt(5)).setChecked(true);
                    } else if ("ceo_business_owner".equalsIgnoreCase(occupation.trim())) {
                        ((RadioButton) mOccupationCategoryRg.getChildAt(6)).setChecked(true);
                    }
                }
                mEmploymentDetailsLayout.setVisibility(View.VISIBLE);
                mEmploymentProofLayout.setVisibility(View.VISIBLE);
            }
            // Education is applied for every type. It is matched case-insensitively, with no trim,
            // to children 0 to 4, from high_school up to phd.
            final String qualificationType = dataJson.optString("highest_education", "");
            if (Utilities.isNotNull(qualificationType)) {
                if ("high_school".equalsIgnoreCase(qualificationType)) {
                    ((RadioButton) mHighestEducationRg.getChildAt(0)).setChecked(true);
                } else if ("diploma".equalsIgnoreCase(qualificationType)) {
                    ((RadioButton) mHighestEducationRg.getChildAt(1)).setChecked(true);
                } else if ("bachelors_degree".equalsIgnoreCase(qualificationType)) {
                    ((RadioButton) mHighestEducationRg.getChildAt(2)).setChecked(true);
                } else if ("masters_degree".equalsIgnoreCase(qualificationType)) {
                    ((RadioButton) mHighestEducationRg.getChildAt(3)).setChecked(true);
                } else if ("phd".equalsIgnoreCase(qualificationType)) {
                    ((RadioButton) mHighestEducationRg.getChildAt(4)).setChecked(true);
                }
            }
            // optString returns an empty string for a missing key, so the network view is shown
            // only when a proof URL is present.
            mEmploymentProofUrl = dataJson.optString("proof");
            if (Utilities.isNotNull(mEmploymentProofUrl)) {
                showNetworkImageView();
                mUploadedNetworkIv.setImageUrl(mEmploymentProofUrl, AppController.getInstance().getImageLoader());
            }
        }
    }

    /**
     * Method to show network imageView
     */
    private void showNetworkImageView() {
        // The network proof view is shown and the local preview hidden, so only one proof view is
        // visible at a time.
        mUploadedCheckIv.setVisibility(View.GONE);
        mUploadedNetworkIv.setVisibility(View.VISIBLE);
    }

    /**
     * Method to show imageView
     */
    private void showImageView() {
        // The local preview is shown and the network view hidden, which is used after a camera or
        // gallery image is saved.
        mUploadedCheckIv.setVisibility(View.VISIBLE);
        mUploadedNetworkIv.setVisibility(View.GONE);
    }

    /**
     * Method to Show Date picker
     **/
    public void showDatePickerDialog() {
        // The fragment reports back through onDateSet. The boolean argument is passed for the
        // fragment to read under the "is_year_of_passing_calender" key.
        final DatePickerFragment newFragment = new DatePickerFragment();
        newFragment.setOnDateSetListener(this);
        Bundle args = new Bundle();
        args.putBoolean("is_year_of_passing_calender", true);
        newFragment.setArguments(args);
        newFragment.show(getSupportFragmentManager(),
                DatePickerFragment.class.getSimpleName());
    }

    /**
     * Nothing is sent unless every visible field passes validation. The payload starts from the
     * auth JSON provided by Utilities.
     */
    private void updateDataToServer() {
        if (!validateFormData()) {
            return;
        }
        final JSONObject dataJson = Utilities.getAuthJson();
        try {
            dataJson.put("self_employed_info", mSelectedEmployeeType);
            dataJson.put("highest_education", mSelectedQualification);
            // Only the visible section's keys are added. For example, a self-employed user sends
            // just "self_employed_info" and "highest_education" on top of the auth fields.
            if (mEmploymentDetailsLayout.getVisibility() == View.VISIBLE) {
                dataJson.put("latest_employer", mEmployerNameTv.getText().toString());
                dataJson.put("official_mail_id", mOfficialEmailTv.getText().toString());
                dataJson.put("yrs_experience", mYearsOfEmploymentTv.getText().toString());
                dataJson.put("employed_info", mSelectedJobType);
                dataJson.put("occupational_category", mSelectedOccupation);
            } else if (mStudentDetailsLayout.getVisibility() == View.VISIBLE) {
                dataJson.put("batch_year", mDateOfPassingTv.getText().toString());
                dataJson.put("college_name", mStudentInstituteNameTv.getText().toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        showProgressDialog();
        JsonObjectRequest dataRequest = new JsonObjectRequest(Request.Method.PUT, RequestURL.UPDATE_EMP_DETAILS_URL,
                dataJson, new JsonResponseListener(this, RequestURL.UPDATE_EMP_DETAILS_URL) {
            @Override
            public void onResponse(JSONObject response) {
                super.onResponse(response);
                hidePDialogs();
                if (response != null) {
                    // Any "info" text is shown, whether the save succeeded or failed.
                    if (response.has("info")) {
                        final String reasonMessage = response.optString("info");
                        Utilities.showToast(EmploymentInformationActivity.this, reasonMessage);
                    }
                    if (response.optBoolean("success")) {
                        if (SessionManager.INSTANCE.getUserRoleArray().contains("owner")) {
                            AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents("Owner", "Edited My Account", "Personal Details");
                        }
                        // This flag is written to the "reload_data" preferences so other screens
                        // can tell that the profile data changed.
                        getSharedPreferences("reload_data", MODE_PRIVATE).edit().putBoolean("is_data_reload_required", true).apply();
                        // In the edit-all flow the next class in the list is started with the next
                        // index and the same list, so index 1 of 3 moves on to index 2. This
                        // screen is not finished in that case.
                        if (mIsEditAllDetails && mFormNumberCount + 1 < mActivityHashMap.size()) {
                            Intent mIntent = new Intent(EmploymentInformationActivity.this, mActivityHashMap.get(mFormNumberCount + 1));
                            mIntent.putExtra("is_edit_all_profile_details", true);
                            mIntent.putExtra("profile_details_edit_count", mFormNumberCount + 1);
                            mIntent.putExtra("profiled_update_activities_hash_map", mActivityHashMap);
                            startActivity(mIntent);
                        } else {
                            // At the end of the flow, or outside it, the app returns to
                            // UserProfileActivity. FLAG_ACTIVITY_CLEAR_TOP clears the activities
                            // above an existing instance of it, and this screen is then finished.
                            Intent mIntent = new Intent(EmploymentInformationActivity.this, UserProfileActivity.class);
                            mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(mIntent);
                            finish();
                        }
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

        dataRequest.setTag(TAG);
        AppController.getInstance().setRetryPolicy(dataRequest);
        AppController.getInstance().addToRequestQueue(dataRequest);
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shows a field error or
     * toast and moves focus there. Hidden sections are skipped, and education is checked last for
     * every type.
     */
    private boolean validateFormData() {
        if (mEmployeeTypeRg.getCheckedRadioButtonId() == -1) {
            Utilities.showToast(this, getString(R.string.error_select_employment_type));
            mEmployeeTypeRg.requestFocus();
            return false;
        }
        if (mEmploymentDetailsLayout.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(mEmployerNameTv.getText())) {
                mEmployerNameTv.setError(getString(R.string.error_employer_name));
                mEmployerNameTv.requestFocus();
                return false;
            }
            // The email check catches both an empty field and text that Utilities.validateEmail
            // rejects.
            if (TextUtils.isEmpty(mOfficialEmailTv.getText()) ||
                    !Utilities.validateEmail(mOfficialEmailTv.getText().toString())) {
                mOfficialEmailTv.setError(getString(R.string.error_invalid_email));
                mOfficialEmailTv.requestFocus();
                return false;
            }
            if (TextUtils.isEmpty(mYearsOfEmploymentTv.getText())) {
                mYearsOfEmploymentTv.setError(getString(R.string.error_experience_required));
                mYearsOfEmploymentTv.requestFocus();
                return false;
            }
            if (mEmploymentTypeRg.getCheckedRadioButtonId() == -1) {
                Utilities.showToast(this, getString(R.string.error_employment_type));
                mEmploymentTypeRg.requestFocus();
                return false;
            }
            if (mOccupationCategoryRg.getCheckedRadioButtonId() == -1) {
                Utilities.showToast(this, getString(R.string.error_occupational_type));
                mOccupationCategoryRg.requestFocus();
                return false;
            }
        }
        if (mStudentDetailsLayout.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(mStudentInstituteNameTv.getText())) {
                mStudentInstituteNameTv.setError(getString(R.string.error_institute_name));
                mStudentInstituteNameTv.requestFocus();
                return false;
            }
            // After the empty check, the institute name must also pass the letters-and-dots check
            // in Utilities.
            if (!Utilities.validateOnlyAlphabetWithDot(mStudentInstituteNameTv.getText().toString())) {
                mStudentInstituteNameTv.setError(getString(R.string.error_invalid_institute_name));
                mStudentInstituteNameTv.requestFocus();
                return false;
            }
            if (TextUtils.isEmpty(mDateOfPassingTv.getText())) {
                mDateOfPassingTv.setError(getString(R.string.error_year_of_passing));
                mDateOfPassingTv.requestFocus();
                return false;
            }
            // A date typed by hand must still parse with DATE_FORMAT. The picker always writes a
            // value that passes.
            if (!isValidDOBFormat(mDateOfPassingTv.getText().toString())) {
                mDateOfPassingTv.setError(getString(R.string.error_invalid_dob_format));
                mDateOfPassingTv.requestFocus();
                return false;
            }
        }
        if (mHighestEducationRg.getCheckedRadioButtonId() == -1) {
            Utilities.showToast(this, getString(R.string.erorr_qualification));
            mHighestEducationRg.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Parses with leniency off, so an impossible date such as "31-02" followed by a year throws
     * ParseException and returns false, while "15-06" followed by a four-digit year returns true.
     */
    private boolean isValidDOBFormat(String date) {
        final DateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH);
        dateFormat.setLenient(false);
        boolean validFormat = false;
        try {
            if (dateFormat.parse(date) != null) {
                validFormat = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return validFormat;
    }
}
