/*
 * Edits the user's PAN card details: name, card number, date of birth and a card image. On
 * creation a GET request loads the stored details into the form, and the mPan* fields hold these
 * values. A date picker fragment fills the date of birth, and camera or gallery results become a
 * local image file. Saving copies the form text back into the fields and validates it. It then
 * hands the fields and optional image to ImageUtility.updateDetailsWithImage as a PUT, with this
 * activity as the OnTaskCompleted callback, and processFinish handles the reply. Volley requests
 * are tagged with TAG so onDestroy can cancel them.
 */
package com.zalmelor.customerapp.main.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PANInformationActivity extends BaseAuthCheckerActivity implements
        DatePickerDialog.OnDateSetListener, View.OnClickListener, OnTaskCompleted {

    /**
     * Pattern shared by the date written from the picker and the date accepted by validation.
     */
    private static final String DATE_FORMAT = "dd-MM-yyyy";
    private static final String DATE_PICKER_FRAGMENT = "datePicker";

    private static final String TAG = PANInformationActivity.class.getSimpleName();
    private EditText mPanCardHolderNameTV;
    private EditText mPanCardNumberTV;
    private EditText mPanCardDOBTV;
    private TextView mPanImageHeaderTv;
    private ImageView mUploadedCheckIv;
    private FadeInNetworkImageView mUploadedNetworkIv;
    /**
     * Image picked or captured on this screen. It stays null until an activity result succeeds;
     * when it is non-null its path is what gets uploaded.
     */
    private File mUploadFile;
    private String mPanName;
    private String mPanCardNumber;
    private String mPanCardDBO;
    /**
     * Image URL loaded from the server. It lets validation pass without a new upload when an image
     * is already stored.
     */
    private String mPanImgUrl;

    @Override
    protected String getScreenName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_pan_information_layout);
        setActionBar();
        setActionBarTitle(getString(R.string.profile_details_title));
        removeSearchMenu();
        initView();
        getPANInformation();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Hides the keyboard first, then reads and validates the current form text before any
        // upload.
        if (id == R.id.save_and_continue_or_edit_btn) {
            Utilities.hideSoftKeyboard(this);
            updateDataToServer();
        } else if (id == R.id.upload_image_tv) {
            ImageUtility.showImageUploadDialog(this);
        } else if (id == R.id.view_uploaded_iv) {
            // This view previews the local image, so it needs mUploadFile. The network view below
            // opens the stored URL instead.
            if (mUploadFile != null) {
                ImageUtility.viewImageDialog(this, mUploadFile.getAbsolutePath());
            } else {
                Utilities.showToast(this, getString(R.string.pan_not_uploaded));
            }
        } else if (id == R.id.view_uploaded_network_iv) {
            if (Utilities.isNotNull(mPanImgUrl)) {
                ImageUtility.openImageInDialog(this, mPanImgUrl);
            }
        } else if (id == R.id.btn_pick_dob) {
            showDatePickerDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // REQUEST_CODE_CAPTURE_IMAGE: photo taken with the camera,
        // REQUEST_CODE_GALLERY_PROFILE_IMAGE: image picked from the gallery
        if (requestCode == ImageUtility.REQUEST_CODE_CAPTURE_IMAGE
                && resultCode == Activity.RESULT_OK) {
            // The camera result carries no usable data here; the photo is read from the path
            // ImageUtility recorded when it started the capture.
            Bitmap photo = Utilities.getBitmapFromPath(this, ImageUtility.getCurrentPhotoPath());
            if (photo != null) {
                // Both branches write the bitmap into a new file and decode it back for the
                // preview. That file is what gets uploaded, and showImageView hides the server
                // image in its place.
                mUploadFile = Utilities.createFile(this, photo);
                Bitmap bMap = BitmapFactory.decodeFile(mUploadFile.getAbsolutePath());
                mUploadedCheckIv.setImageBitmap(bMap);
                showImageView();
            }

        } else if (requestCode == ImageUtility.REQUEST_CODE_GALLERY_PROFILE_IMAGE
                && resultCode == Activity.RESULT_OK && data != null) {

            // A gallery result is used only if the intent is non-null, since the chosen image
            // comes from its data URI.
            Bitmap photo = Utilities.getBitmapFromUri(this, data.getData());

            if (photo != null) {
                mUploadFile = Utilities.createFile(this, photo);
                Bitmap bMap = BitmapFactory.decodeFile(mUploadFile.getAbsolutePath());
                mUploadedCheckIv.setImageBitmap(bMap);
                showImageView();
            }
        }

    }

    @Override
    public void processFinish(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // The server's "info" message is shown whether the update worked or not.
            Utilities.showToast(this, jsonObject.optString("info"));
            if (jsonObject.optBoolean("success")) {
                // On success, "is_data_reload_required" is set in the "reload_data" preferences
                // before the screen closes. A malformed reply is only logged and leaves the screen
                // open.
                SharedPreferences sharedPreferences = getSharedPreferences("reload_data",
                        MODE_PRIVATE);
                sharedPreferences.edit()
                        .putBoolean("is_data_reload_required", true).apply();
                AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents("Owner", "Edited My Account", "Bank Details");
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // DatePicker months are zero-based, the same as Calendar. So year 1990, month 7, day 15
        // becomes "15-08-1990".
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH);
        String dobDate = simpleDateFormat.format(calendar.getTime());
        mPanCardDOBTV.setText(dobDate);
        // Kept in the field too, so a reopened picker starts from the chosen date.
        mPanCardDBO = dobDate;
    }

    @Override
    protected void onDestroy() {
        // Cancels the GET request tagged with TAG, so a late response cannot reach a destroyed
        // screen.
        AppController.getInstance().cancelPendingRequests(TAG);
        super.onDestroy();
    }

    private void initView() {
        Button saveAndContinue = (Button) findViewById(R.id.save_and_continue_or_edit_btn);
        saveAndContinue.setOnClickListener(this);

        TextView pageTitleTV = (TextView) findViewById(R.id.header_title_tv);
        pageTitleTV.setText(R.string.pan_information_title_header);

        TextView pageNumberTV = (TextView) findViewById(R.id.form_number_tv);
        pageNumberTV.setText("2/6");
        pageNumberTV.setVisibility(View.GONE);

        mPanCardHolderNameTV = (EditText) findViewById(R.id.edit_pan_name);
        mPanCardNumberTV = (EditText) findViewById(R.id.edit_pan_card_number);
        mPanCardDOBTV = (EditText) findViewById(R.id.edit_date_of_birth);
        ImageButton imageButton = (ImageButton) findViewById(R.id.btn_pick_dob);
        imageButton.setOnClickListener(this);
        mPanImageHeaderTv = (TextView) findViewById(R.id.pan_image_header_tv);

        mUploadedCheckIv = (ImageView) findViewById(R.id.view_uploaded_iv);
        mUploadedCheckIv.setOnClickListener(this);

        // The network image view and the local preview share one slot. showNetworkImageView and
        // showImageView make exactly one of them visible.
        mUploadedNetworkIv = (FadeInNetworkImageView) findViewById(R.id.view_uploaded_network_iv);
        mUploadedNetworkIv.setOnClickListener(this);

        TextView uploadImageTV = (TextView) findViewById(R.id.upload_image_tv);
        uploadImageTV.setOnClickListener(this);
    }

    private void showNetworkImageView() {
        mUploadedCheckIv.setVisibility(View.GONE);
        mUploadedNetworkIv.setVisibility(View.VISIBLE);
    }

    private void showImageView() {
        mUploadedCheckIv.setVisibility(View.VISIBLE);
        mUploadedNetworkIv.setVisibility(View.GONE);
    }

    private void getPANInformation() {

        showProgressDialog();

        // The session email is URL-encoded before it is put into the request URL format.
        String requestUrl = String.format(Locale.ENGLISH,
                RequestURL.INFLUENCER_GET_PAN_DETAILS,
                Uri.encode(SessionManager.INSTANCE.getEmailFromPref()));

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                requestUrl, null, new JsonResponseListener(this, requestUrl) {
            @Override
            public void onResponse(JSONObject response) {
                super.onResponse(response);
                hidePDialogs();
                // A missing "success" counts as failure. When success is true but "data" is not an
                // object, the JSONException drops through to the error toast below.
                if (response.optBoolean("success", false)) {
                    try {
                        JSONObject data = response.getJSONObject("data");
                        getJsonProfile(data);
                        // Returns here so a successful load does not also show the failure
                        // message.
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Uses the server's "info", or a generic message when the reply has none.
                String info = response.optString("info", getString(R.string.something_went_wrong));
                finishActivityWithInfo(info);

            }
        }, new ErrorResponseListener(this) {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Hides the progress dialog before the shared error handling runs, for any network
                // or HTTP failure.
                hidePDialogs();
                super.onErrorResponse(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("accept", "application/json");
                headers.put("Content-Type", "application/json");
                // The session auth token goes in a header on every GET.
                headers.put("X-AUTH-TOKEN", SessionManager.INSTANCE.getAuthCodeFromPref());
                return headers;
            }
        };
        jsonObjReq.setTag(TAG);
        // Caching is turned off, so each visit fetches the current details.
        jsonObjReq.setShouldCache(false);
        AppController.getInstance().setRetryPolicy(jsonObjReq);
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Only shows the message as a toast; the activity stays open.
     */
    private void finishActivityWithInfo(String info) {
        Utilities.showToast(this, info);
    }

    private void getJsonProfile(JSONObject data) {
        if (data != null) {
            mPanName = data.optString("name");
            mPanCardNumber = data.optString("doc_number");
            mPanCardDBO = data.optString("dob");
            mPanImgUrl = data.optString("doc_url");
            // Any value that Utilities.isNotNull rejects becomes "", so later checks and setText
            // calls get a string.
            mPanName = Utilities.isNotNull(mPanName) ? mPanName : "";
            mPanCardNumber = Utilities.isNotNull(mPanCardNumber) ? mPanCardNumber : "";
            mPanCardDBO = Utilities.isNotNull(mPanCardDBO) ? mPanCardDBO : "";
            mPanImgUrl = Utilities.isNotNull(mPanImgUrl) ? mPanImgUrl : "";

            mPanCardHolderNameTV.setText(mPanName);
            // Number and date of birth are trimmed before display, and blanked when
            // Utilities.isValidValue rejects them.
            mPanCardNumberTV.setText(Utilities.isValidValue(mPanCardNumber) ? mPanCardNumber.trim() : "");
            mPanCardDOBTV.setText(Utilities.isValidValue(mPanCardDBO) ? mPanCardDBO.trim() : "");
            // The server image replaces the local preview only when a URL is present; otherwise
            // the layout's default visibility stays.
            if (Utilities.isNotNull(mPanImgUrl)) {
                showNetworkImageView();
                mUploadedNetworkIv.setImageUrl(mPanImgUrl, AppController.getInstance().getImageLoader());
            }
        }
    }

    private void updateDataToServer() {
        // Must run before validation, so the checks and upload use the text now in the form and
        // not the values loaded from the server.
        getPanDetails();
        if (!validateFormData()) {
            return;
        }
        // A null path is passed when no new image was chosen, so the other fields can be updated
        // while the stored image stays.
        String filePath = mUploadFile == null ? null : mUploadFile.getAbsolutePath();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("dob", mPanCardDBO);
        paramsMap.put("doc_number", mPanCardNumber);
        paramsMap.put("name", mPanName);
        // The document type is always "PAN_CARD", and the image goes under the part name
        // "doc_image".
        paramsMap.put("doc_type", "PAN_CARD");
        ImageUtility.updateDetailsWithImage(this,
                this,
                filePath,
                paramsMap,
                RequestURL.INFLUENCER_UPLOAD_DOC,
                "PUT", "doc_image");
    }

    private void getPanDetails() {
        mPanName = mPanCardHolderNameTV.getText().toString();
        mPanCardNumber = mPanCardNumberTV.getText().toString();
        mPanCardDBO = mPanCardDOBTV.getText().toString();
    }

    private boolean validateFormData() {
        View focusView = null;
        // Fields are checked in this order, and only the first failure gets an error and focus.
        // The image passes if there is either a new file or a stored URL.
        if (!Utilities.isNotNull(mPanName) || !Utilities.validateOnlyAlphabetWithDot(mPanName)) {
            mPanCardHolderNameTV.setError(getString(R.string.error_invalid_name));
            focusView = mPanCardHolderNameTV;
        } else if (!Utilities.isNotNull(mPanCardNumber) || !Utilities.validatePanCardNumber(mPanCardNumber)) {
            mPanCardNumberTV.setError(getString(R.string.error_invalid_pan_card_number));
            focusView = mPanCardNumberTV;
        } else if (mUploadFile == null && !Utilities.isNotNull(mPanImgUrl)) {
            mPanImageHeaderTv.setError(getString(R.string.error_pan_no_attechment));
            focusView = mPanImageHeaderTv;
        } else if (!Utilities.isNotNull(mPanCardDBO)) {
            mPanCardDOBTV.setError(getString(R.string.error_invalid_pan_dob));
            focusView = mPanCardDOBTV;
        } else if (!isValidDOBFormat()) {
            mPanCardDOBTV.setError(getString(R.string.error_invalid_pan_dob_format));
            focusView = mPanCardDOBTV;
        }

        if (focusView != null) {
            focusView.requestFocus();
            return false;
        } else {
            return true;
        }
    }

    public void showDatePickerDialog() {
        DatePickerFragment datePickerFragment = new DatePickerFragment();
        datePickerFragment.setOnDateSetListener(this);
        Bundle bundle = new Bundle();
        // Passes the last loaded, picked or saved date, not text typed since then, as the picker's
        // "DOB" argument.
        bundle.putString("DOB", mPanCardDBO);
        datePickerFragment.setArguments(bundle);
        datePickerFragment.show(getSupportFragmentManager(), DATE_PICKER_FRAGMENT);
    }

    /**
     * Parses with the same dd-MM-yyyy pattern that onDateSet writes, so picked dates such as
     * "15-08-1990" pass. Text that throws ParseException is logged and returns false.
     */
    private boolean isValidDOBFormat() {
        boolean isValid = false;
        DateFormat df = new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH);
        try {
            if (df.parse(mPanCardDBO) != null) {
                isValid = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isValid;
    }

}
