/*
 * Loads the signed-in user's PAN card details from the server, lets the user edit the name, number
 * and date of birth, attach a card photo from the camera or gallery, and submit everything back.
 * onCreate builds the views and then calls fetchPanDetails, whose GET response fillForm copies
 * into the fields and the form. A picked photo comes back through onActivityResult, which keeps
 * the file in uploadedFile and switches to the local image view. On save, readInputs copies the
 * text into the fields, validateInputs checks them, and submitPanDetails passes the params and
 * optional image path to DocumentPicker.uploadDocument with this activity as the callback whose
 * onUploadResult reports the outcome.
 */
package com.zalmelor.customerapp.profile.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.zalmelor.customerapp.profile.ProfileResources;
import com.zalmelor.customerapp.profile.ResponseCallbacks.BankDetailsCallback;
import com.zalmelor.customerapp.profile.fragments.DatePickerFragment;
import com.zalmelor.customerapp.profile.photo.DocumentPicker;
import com.zalmelor.customerapp.profile.photo.ImageFileHelper;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PANInformationActivity extends BaseAuthCheckerActivity implements DatePickerDialog.OnDateSetListener,
        View.OnClickListener, BankDetailsCallback {

    /**
     * Serves as both the analytics screen name and the Volley request tag, so onDestroy cancels
     * only the requests this screen queued.
     */
    private static final String requestTag = "PANInformationActivity";
    private EditText nameEditText;
    private EditText panNumberEditText;

    private EditText dobEditText;
    /**
     * Stays null until a camera or gallery result is decoded; together with documentUrl it decides
     * whether the attachment check in validateInputs passes.
     */
    private File uploadedFile;
    private ImageView uploadedImageView;
    private FadeInNetworkImageView uploadedNetworkImageView;
    private TextView panImageHeaderTextView;

    /**
     * Set from the server by fillForm, then overwritten from the text fields by readInputs before
     * each submit; documentUrl is only ever set by fillForm, so it reflects the image already
     * stored on the server.
     */
    private String panHolderName;
    private String panNumber;
    private String dateOfBirth;
    private String documentUrl;

    @Override
    protected String getScreenName() {
        return requestTag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ProfileResources.layout.edit_pan_information_layout);
        setActionBar();
        setActionBarTitle(getString(ProfileResources.string.profile_details_title));
        initViews();
        fetchPanDetails();

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == ProfileResources.id.save_and_continue_or_edit_btn) {
            CommonUtil.INSTANCE.hideSoftKeyboard(this);
            submitPanDetails();
        } else if (id == ProfileResources.id.upload_image_tv) {
            DocumentPicker.showImagePickerOptions(this);
        } else if (id == ProfileResources.id.view_uploaded_iv) {
            // A local preview opens only once a photo has been picked in this session; otherwise a
            // toast says no PAN image is uploaded.
            if (uploadedFile != null) {
                DocumentPicker.viewLocalImage(this, uploadedFile.getAbsolutePath());
            } else {
                CommonUtil.INSTANCE.showToast(this, getString(ProfileResources.string.pan_not_uploaded));
            }
        } else if (id == ProfileResources.id.view_uploaded_network_iv) {
            // Tapping the network image does nothing when the server returned no document URL.
            if (CommonUtil.INSTANCE.isNotNull(documentUrl))
                DocumentPicker.viewNetworkImage(this, documentUrl);
        } else if (id == ProfileResources.id.btn_pick_dob) {
            openDatePicker();
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both branches produce the same result; the camera branch reads the URI that
        // DocumentPicker kept when it launched the camera, while the gallery branch needs a
        // non-null Intent to get the URI. A cancelled result or an undecodable image leaves any
        // earlier uploadedFile and preview unchanged.
        Bitmap bitmap = null;

        // 10001: image captured by the camera
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            bitmap = ImageFileHelper.decodeBitmap(this, DocumentPicker.getCameraImageUri());

            if (bitmap != null) {
                uploadedFile = ImageFileHelper.saveBitmapToFile(this, bitmap);
                // The preview is decoded from the saved file rather than the in-memory bitmap, so
                // it shows the same file that will later be uploaded.
                uploadedImageView.setImageBitmap(BitmapFactory.decodeFile(uploadedFile.getAbsolutePath()));
                showLocalImage();
            }

        // 10002: image picked from the gallery
        } else if (requestCode == 10002 && resultCode == Activity.RESULT_OK && data != null) {
            bitmap = ImageFileHelper.decodeBitmap(this, data.getData());

            if (bitmap != null) {
                uploadedFile = ImageFileHelper.saveBitmapToFile(this, bitmap);
                uploadedImageView.setImageBitmap(BitmapFactory.decodeFile(uploadedFile.getAbsolutePath()));
                showLocalImage();
            }
        }
    }

    @Override
    public void onUploadResult(String dataInfo) {
        try {
            JSONObject response = new JSONObject(dataInfo);
            // The server message is shown whether or not the upload succeeded.
            String info = response.optString(JsonKeys.INSTANCE.getDATA_INFO());
            CommonUtil.INSTANCE.showToast(PANInformationActivity.this, info);
            boolean isSuccess = response.optBoolean(JsonKeys.INSTANCE.getSUCCESS());
            // Only a successful response closes the screen; on failure the form stays filled so
            // the user can correct it and submit again.
            if (isSuccess) {
                //Update flag in shared preference to reload data
                SharedPreferences settings = getSharedPreferences("reload_data", Context.MODE_PRIVATE);
                settings.edit().putBoolean("is_data_reload_required", true).apply();
                CommonUtil.INSTANCE.getAnalyticsFromApp(PANInformationActivity.this).trackEvents("Owner", "Edited My Account", "Bank Details");
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {

        // DatePicker months are zero-based like Calendar's, so they pass straight through; for
        // example 1990, 0, 5 becomes "05-01-1990", the same pattern isDobFormatValid parses, so a
        // picked date always passes that check.
        Calendar cal = Calendar.getInstance();
        cal.set(year, monthOfYear, dayOfMonth);

        String date = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(cal.getTime());
        dobEditText.setText(date);
        dateOfBirth = date;
    }

    @Override
    protected void onDestroy() {
        // Cancelling by tag stops queued or in-flight requests from calling back into this
        // activity after it is destroyed.
        AppController.getInstance().cancelPendingRequests(requestTag);
        super.onDestroy();
    }

    private void initViews() {
        ((Button) findViewById(ProfileResources.id.save_and_continue_or_edit_btn)).setOnClickListener(this);

        ((TextView) findViewById(ProfileResources.id.header_title_tv)).setText(ProfileResources.string.pan_information_title_header);
        TextView formNumberTextView = findViewById(ProfileResources.id.form_number_tv);
        // The step counter text is set but the view is hidden, so it never shows on this screen.
        formNumberTextView.setText("2/6");
        formNumberTextView.setVisibility(View.GONE);

        nameEditText = findViewById(ProfileResources.id.edit_pan_name);
        panNumberEditText = findViewById(ProfileResources.id.edit_pan_card_number);

        dobEditText = findViewById(ProfileResources.id.edit_date_of_birth);
        ((ImageButton) findViewById(ProfileResources.id.btn_pick_dob)).setOnClickListener(this);

        panImageHeaderTextView = findViewById(ProfileResources.id.pan_image_header_tv);
        uploadedImageView = findViewById(ProfileResources.id.view_uploaded_iv);
        uploadedImageView.setOnClickListener(this);

        uploadedNetworkImageView = findViewById(ProfileResources.id.view_uploaded_network_iv);
        uploadedNetworkImageView.setOnClickListener(this);

        ((TextView) findViewById(ProfileResources.id.upload_image_tv)).setOnClickListener(this);
    }

    /**
     * showNetworkImage and showLocalImage keep exactly one of the two image views visible at a
     * time.
     */
    private void showNetworkImage() {
        uploadedImageView.setVisibility(View.GONE);
        uploadedNetworkImageView.setVisibility(View.VISIBLE);
    }

    private void showLocalImage() {
        uploadedImageView.setVisibility(View.VISIBLE);
        uploadedNetworkImageView.setVisibility(View.GONE);
    }


    private void fetchPanDetails() {
        showProgressDialog();
        // The stored email is substituted into the endpoint's format string to build the details
        // URL.
        String url = String.format(Locale.ENGLISH, RequestURL.INSTANCE.getINFLUENCER_GET_PAN_DETAILS(), SessionUtil.INSTANCE.getEmailFromPref(this));

        JsonObjectRequest requestObject = new JsonObjectRequest(Request.Method.GET, url, null,
                new JsonResponseListener(this, url) {
                    @Override
                    public void onResponse(JSONObject response) {
                        super.onResponse(response);
                        PANInformationActivity.this.hidePDialogs();

                        // The success flag defaults to false when absent. Only a successful
                        // response with a "data" object fills the form and returns early; a
                        // failure flag or a missing or malformed "data" object falls through to
                        // the error toast.
                        if (response.optBoolean(JsonKeys.INSTANCE.getSUCCESS(), false)) {
                            try {
                                JSONObject panDetails = response.getJSONObject("data");
                                fillForm(panDetails);
                                return;
                            } catch (JSONException ex) {
                                ex.printStackTrace();
                            }
                        }

                        // The generic "something went wrong" text is used when the response
                        // carries no info message.
                        String error = response.optString(JsonKeys.INSTANCE.getINFO(), PANInformationActivity.this.getString(ProfileResources.string.something_went_wrong));
                        showError(error);
                    }
                },
                new ErrorResponseListener(this) {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The progress dialog is dismissed before the shared error handler runs,
                        // so it does not stay on screen after a network failure.
                        PANInformationActivity.this.hidePDialogs();
                        super.onErrorResponse(error);
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() {

                Map<String, String> headers = new HashMap<>();

                headers.put(Constants.INSTANCE.getHEADER_ACCEPT_KEY(), "application/json");
                headers.put(Constants.INSTANCE.getHEADER_CONTENT_TYPE_KEY(), "application/json");
                // The session auth token read from preferences authenticates the request.
                headers.put("X-AUTH-TOKEN", SessionUtil.INSTANCE.getAuthCodeFromPref(PANInformationActivity.this));

                return headers;
            }
        };

        requestObject.setTag(requestTag);
        // Caching is off, so each visit fetches the current details rather than a stored copy.
        requestObject.setShouldCache(false);

        AppController.getInstance().setRetryPolicy(requestObject);
        AppController.getInstance().addToRequestQueue(requestObject);
    }

    private void showError(String error) {
        CommonUtil.INSTANCE.showToast(this, error);
    }

    private void fillForm(JSONObject data) {
        if (data == null) {
            return;
        }

        panHolderName = data.optString(JsonKeys.INSTANCE.getNAME());
        panNumber = data.optString("doc_number");
        dateOfBirth = data.optString("dob");
        documentUrl = data.optString("doc_url");

        // Each value falls back to an empty string, so the setText and isNotNull calls that follow
        // never see null.
        panHolderName = CommonUtil.INSTANCE.isNotNull(panHolderName) ? panHolderName : "";
        panNumber = CommonUtil.INSTANCE.isNotNull(panNumber) ? panNumber : "";
        dateOfBirth = CommonUtil.INSTANCE.isNotNull(dateOfBirth) ? dateOfBirth : "";
        documentUrl = CommonUtil.INSTANCE.isNotNull(documentUrl) ? documentUrl : "";


        nameEditText.setText(panHolderName);
        // Only the displayed PAN number and date are trimmed; the fields keep the raw server
        // values until readInputs reads back the trimmed text on submit.
        panNumberEditText.setText(ImageFileHelper.isNotBlank(panNumber) ? panNumber.trim() : "");
        dobEditText.setText(ImageFileHelper.isNotBlank(dateOfBirth) ? dateOfBirth.trim() : "");

        // The network image view is only shown when a URL exists; otherwise both image views keep
        // their layout-defined visibility.
        if (CommonUtil.INSTANCE.isNotNull(documentUrl)) {
            showNetworkImage();
            uploadedNetworkImageView.setImageUrl(documentUrl, AppController.getInstance().getImageLoader());
        }
    }

    private void submitPanDetails() {
        // Inputs are read first so validation and upload use what is on screen now, not the values
        // loaded from the server.
        readInputs();

        if (!validateInputs()) return;

        // A null path means no new photo was chosen; validation has already required either this
        // file or an existing documentUrl.
        String panImagePath = uploadedFile == null ? null : uploadedFile.getAbsolutePath();

        HashMap<String, String> params = new HashMap<>();
        params.put("dob", dateOfBirth);
        params.put("doc_number", panNumber);
        params.put(JsonKeys.INSTANCE.getNAME(), panHolderName);
        params.put("doc_type", "PAN_CARD");


        // The fields are sent with the PUT method, with the image, when present, under the part
        // name "doc_image".
        DocumentPicker.uploadDocument(this, this, panImagePath, params, RequestURL.INSTANCE.getINFLUENCER_UPLOAD_DOC(), "PUT", "doc_image");
    }

    private void readInputs() {
        panHolderName = nameEditText.getText().toString();
        panNumber = panNumberEditText.getText().toString();
        dateOfBirth = dobEditText.getText().toString();
    }

    private boolean validateInputs() {
        // Holds the first view that failed, so focus can be moved to it after the checks.
        TextView emptyTextView = null;

        boolean isDataValid = true;

        // The checks run in a fixed order (name, PAN number, attachment, DOB present, DOB format)
        // and stop at the first failure, so only one error shows at a time; for example, an empty
        // name with a bad PAN number marks only the name field.
        if (!(CommonUtil.INSTANCE.isNotNull(panHolderName) && CommonUtil.INSTANCE.validateOnlyAlphabetWithDot(panHolderName))) {
            emptyTextView = nameEditText;
            emptyTextView.setError(getString(ProfileResources.string.error_invalid_name));
            isDataValid = false;

        } else if (!(CommonUtil.INSTANCE.isNotNull(panNumber) && ImageFileHelper.isValidPanNumber(panNumber))) {
            emptyTextView = panNumberEditText;
            emptyTextView.setError(getString(ProfileResources.string.error_invalid_pan_card_number));
            isDataValid = false;

        } else if (!(uploadedFile != null || CommonUtil.INSTANCE.isNotNull(documentUrl))) {
            // A missing attachment is reported on the image header text view, since there is no
            // input field for the photo.
            emptyTextView = panImageHeaderTextView;
            emptyTextView.setError(getString(ProfileResources.string.error_pan_no_attechment));
            isDataValid = false;

        } else if (!(CommonUtil.INSTANCE.isNotNull(dateOfBirth))) {
            emptyTextView = dobEditText;
            emptyTextView.setError(getString(ProfileResources.string.error_invalid_pan_dob));
            isDataValid = false;
        } else if (!isDobFormatValid()) {
            emptyTextView = dobEditText;
            emptyTextView.setError(getString(ProfileResources.string.error_invalid_pan_dob_format));
            isDataValid = false;
        }

        if (emptyTextView != null) {
            emptyTextView.requestFocus();
        }
        return isDataValid;
    }

    public void openDatePicker() {
        DatePickerFragment newFragment = new DatePickerFragment();
        newFragment.setDateSetListener(PANInformationActivity.this);

        Bundle bundle = new Bundle();
        // The picker receives the date of birth last stored in the field, from the server, from an
        // earlier pick or from the last submit, as its "DOB" argument.
        bundle.putString("DOB", dateOfBirth);
        newFragment.setArguments(bundle);
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }

    private boolean isDobFormatValid() {
        boolean isFormatCorrect = false;
        // The pattern matches the one onDateSet writes, so dates from the picker always parse.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        try {
            // SimpleDateFormat is lenient by default, so an out-of-range day or month rolls over
            // instead of failing, and parse ignores any text after the matched date; only text
            // that cannot be read as dd-MM-yyyy at all throws and returns false.
            Date date = sdf.parse(dateOfBirth);
            if (date != null)
                isFormatCorrect = true;

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isFormatCorrect;
    }

}
