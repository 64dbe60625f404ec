/*
 * Lets the user choose an address-proof document type and attach a photo of it, preloaded from a
 * GET request keyed by the session's email. A photo comes from the camera or the gallery through
 * ImageUtility's dialog. onActivityResult writes it to a file and shows it in a local ImageView,
 * while a photo already on the server is shown in a network image view. On save, which of the two
 * views is visible decides whether to upload, skip ahead or report that nothing changed. The
 * upload result arrives as a JSON string in processFinish. On success it advances through the same
 * chained-edit extras (chain flag, index, class list) as the other profile forms.
 */
package com.zalmelor.customerapp.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.zalmelor.customerapp.main.interfaces.OnTaskCompleted;
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener;
import com.zalmelor.customerapp.main.util.ImageUtility;
import com.zalmelor.customerapp.main.util.Utilities;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h1>AddressProofActivity</h1>
 * <p>The main class to show address proof information that includes the address proof type
 * and its uploaded image.</p>
 * @see BaseAuthCheckerActivity Auth Checker for checking if the user auth token is valid or not.
 */
public class AddressProofActivity extends BaseAuthCheckerActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, OnTaskCompleted {

    /**
     * Used both as the screen name and as the Volley tag cancelled in onDestroy.
     */
    private static final String TAG = "AddressProofActivity";

    @Override
    protected String getScreenName() {
        return TAG;
    }

    private boolean mIsEditAllDetails;
    private int mFormNumberCount;
    /**
     * Set once a picked photo has loaded. It stops a GET response that arrives later from
     * switching back to the server's photo.
     */
    private boolean isOnActivityResultCalled;
    /**
     * File holding the user's newly picked photo. It is null until a camera or gallery result has
     * been decoded.
     */
    private File mUploadFile;
    /**
     * Document type string sent with the upload. It is set by onCheckedChanged, which also fires
     * when getJsonProfile checks a button from code.
     */
    private String mSelectedAddressProofType;
    /**
     * URL of the proof photo stored on the server. It is empty when the response has none.
     */
    private String mAddressProofUrl;

    /**
     * Ordered list of activity classes in the edit chain, or null when the extra is absent. Every
     * use sits behind a short-circuited mIsEditAllDetails check.
     */
    private ArrayList<Class> mActivityHashMap;
    private RadioGroup mAddressProofTypeRg;
    private ImageView mUploadedCheckIv;
    private FadeInNetworkImageView mUploadedNetworkIv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_proof_layout);

        setActionBar();
        setActionBarTitle(getString(R.string.profile_details_title));
        removeSearchMenu();

        Intent intentData = getIntent();
        mIsEditAllDetails = intentData.getBooleanExtra("is_edit_all_profile_details", false);
        mFormNumberCount = intentData.getIntExtra("profile_details_edit_count", -1);
        Serializable activitiesHashMap = intentData.getSerializableExtra("profiled_update_activities_hash_map");
        if (activitiesHashMap != null) {
            mActivityHashMap = (ArrayList<Class>)activitiesHashMap;
        }

        initView();
        getAddressInfoFromServer();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.save_and_continue_or_edit_btn) {
            Utilities.hideSoftKeyboard(this);
            updateDataToServer();
        } else if (viewId == R.id.upload_image_tv) {
            // Opens the camera/gallery chooser. Its result comes back through onActivityResult.
            ImageUtility.showImageUploadDialog(this);
        } else if (viewId == R.id.view_uploaded_iv) {
            // The local preview can only be enlarged once a photo has been picked.
            if (mUploadFile != null) {
                ImageUtility.viewImageDialog(this, mUploadFile.getAbsolutePath());
            } else {
                Utilities.showToast(this, getString(R.string.id_proof_not_uploaded));
            }
        } else if (viewId == R.id.view_uploaded_network_iv) {
            // Tapping the server photo does nothing when no URL came back.
            if (Utilities.isNotNull(mAddressProofUrl)) {
                ImageUtility.openImageInDialog(this, mAddressProofUrl);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For the camera, the photo is read from the path ImageUtility recorded, not from the
        // result Intent.
        if (requestCode == ImageUtility.REQUEST_CODE_CAPTURE_IMAGE && resultCode == Activity.RESULT_OK) {
            // Take the image from its file path.
            Bitmap addressProofBitmap = Utilities.getBitmapFromPath(this, ImageUtility.getCurrentPhotoPath());
            // If decoding fails, the previous file and views stay as they were.
            if (addressProofBitmap != null) {
                mUploadFile = Utilities.createFile(this, addressProofBitmap);
                // The preview is decoded from the written file, so it shows exactly what will be
                // uploaded.
                mUploadedCheckIv.setImageBitmap(BitmapFactory.decodeFile(mUploadFile.getAbsolutePath()));
                showImageView();
                isOnActivityResultCalled = true;
            }
        } else if (requestCode == ImageUtility.REQUEST_CODE_GALLERY_PROFILE_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
            Bitmap addressProofBitmap = Utilities.getBitmapFromUri(this, data.getData());
            if (addressProofBitmap != null) {
                mUploadFile = Utilities.createFile(this, addressProofBitmap);
                mUploadedCheckIv.setImageBitmap(BitmapFactory.decodeFile(mUploadFile.getAbsolutePath()));
                showImageView();
                isOnActivityResultCalled = true;
            }
        }
    }

    @Override
    public void processFinish(String output) {
        try {
            JSONObject imageUploadedObject = new JSONObject(output);
            Utilities.showToast(this, imageUploadedObject.optString("info"));
            boolean isSuccessfullyEdited = imageUploadedObject.optBoolean("success");
            if (isSuccessfullyEdited) {
                if (SessionManager.INSTANCE.getUserRoleArray().contains("owner")) {
                    AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents("Owner", "Uploaded Document", "Address Proof");
                }
                startNextActivity();
            }
        } catch (JSONException jsonExp) {
            jsonExp.printStackTrace();
            Utilities.showToast(this, getString(R.string.something_went_wrong));
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the checked button to the type string sent on upload. Any other id, including -1
        // when the group is cleared, becomes "other". These strings must match the ones
        // getJsonProfile compares against.
        if (checkedId == R.id.proof_type_voter_id_rb) {

            mSelectedAddressProofType = "voter_id";

        } else if (checkedId == R.id.proof_type_aadhaar_id_rb) {

            mSelectedAddressProofType = "aadhar_card";

        } else if (checkedId == R.id.proof_type_passport_rb) {

            mSelectedAddressProofType = "passport";

        } else if (checkedId == R.id.proof_type_driving_licence_rb) {

            mSelectedAddressProofType = "driving_license";

        } else {

            mSelectedAddressProofType = "other";
        }
    }

    private void initView() {
        Button saveBtn = (Button) findViewById(R.id.save_and_continue_or_edit_btn);
        saveBtn.setText(getString(R.string.save_and_continue));
        saveBtn.setOnClickListener(this);
        TextView titleTv = (TextView) findViewById(R.id.header_title_tv);
        titleTv.setText(R.string.address_proof_document);
        TextView formNumberTv = (TextView) findViewById(R.id.header_form_number_tv);

        // Same range check as size() - 1 written another way. Index 0 in a 2-class list shows
        // "1/2", while -1 hides the counter.
        if (mIsEditAllDetails && mFormNumberCount >= 0 && mFormNumberCount <= mActivityHashMap.size() - 1) {
            formNumberTv.setText(String.format(Locale.ENGLISH,"%d/%d", mFormNumberCount + 1, mActivityHashMap.size()));
            saveBtn.setText(getString(R.string.save_and_continue));
        } else {
            formNumberTv.setVisibility(View.GONE);
            saveBtn.setText(getString(R.string.edit_activity_update_button));
        }

        // The listener is attached before the GET is sent, so checking a button from code in
        // getJsonProfile also sets mSelectedAddressProofType.
        mAddressProofTypeRg = (RadioGroup) findViewById(R.id.address_type_proof_rg);
        mAddressProofTypeRg.setOnCheckedChangeListener(this);

        mUploadedCheckIv = (ImageView) findViewById(R.id.view_uploaded_iv);
        mUploadedCheckIv.setOnClickListener(this);
        mUploadedNetworkIv = (FadeInNetworkImageView) findViewById(R.id.view_uploaded_network_iv);
        mUploadedNetworkIv.setOnClickListener(this);

        TextView addressProofTv = (TextView) findViewById(R.id.upload_image_tv);
        addressProofTv.setOnClickListener(this);
    }

    /**
     * Get the users Address information proof details from server.
     */
    private void getAddressInfoFromServer() {
        showProgressDialog();
        // The email is URL-encoded before being placed into the URL.
        String requestUrl = String.format(Locale.ENGLISH, RequestURL.GET_ADDRESS_PROOF_URL, Uri.encode(SessionManager.INSTANCE.getEmailFromPref()));
        JsonObjectRequest profileRequest = new JsonObjectRequest(Request.Method.GET, requestUrl, null,
                new JsonResponseListener(this, RequestURL.GET_ADDRESS_PROOF_URL) {
                    @Override
                    public void onResponse(JSONObject response) {
                        super.onResponse(response);
                        hidePDialogs();
                        // A missing success flag counts as failure.
                        boolean hasSuccess = response.optBoolean("success", false);
                        if (hasSuccess) {
                            try {
                                JSONObject addressDetailsJson = response.getJSONObject("data");
                                getJsonProfile(addressDetailsJson);
                                // Returning here skips the failure path below.
                                return;
                            } catch (JSONException jsonExp) {
                                jsonExp.printStackTrace();
                            }
                        }

                        // On failure this screen closes after showing the server's info text or a
                        // generic message.
                        String errorInfo = response.optString("info", getString(R.string.something_went_wrong));
                        finishActivityWithInfo(errorInfo);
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
                Map<String, String> params = new HashMap<>();
                params.put("accept", "application/json");
                params.put("Content-Type", "application/json");
                // The auth token is read when Volley builds the headers.
                params.put("X-AUTH-TOKEN", SessionManager.INSTANCE.getAuthCodeFromPref());
                return params;
            }
        };
        profileRequest.setTag(TAG);
        // Caching is off, so the server's current proof is always fetched.
        profileRequest.setShouldCache(false);
        AppController.getInstance().setRetryPolicy(profileRequest);
        AppController.getInstance().addToRequestQueue(profileRequest);
    }

    private void finishActivityWithInfo(String message) {
        Utilities.showToast(this, message);
        finish();
    }

    /**
     * Applies the server's proof type and photo. A null object changes nothing.
     */
    private void getJsonProfile(JSONObject addressProofJson) {
        if (addressProofJson == null) {
            return;
        }

        String addressProofType = addressProofJson.optString("address_proof_type");

        if (Utilities.isNotNull(addressProofType)) {
            if ("voter_id".equalsIgnoreCase(addressProofType.trim())) {
                // Buttons are picked by child position 0 to 4, so the RadioGroup's child order in
                // the layout must match these indexes. Matching ignores case and surrounding
                // spaces. Unmatched types leave the group unchecked.
                RadioButton radioVoter = (RadioButton) mAddressProofTypeRg.getChildAt(0);
                radioVoter.setChecked(true);
            } else if ("aadhar_card".equalsIgnoreCase(addressProofType.trim())) {
                RadioButton radioAadhaar = (RadioButton) mAddressProofTypeRg.getChildAt(1);
                radioAadhaar.setChecked(true);
            } else if ("passport".equalsIgnoreCase(addressProofType.trim())) {
                RadioButton radioPassport = (RadioButton) mAddressProofTypeRg.getChildAt(2);
                radioPassport.setChecked(true);
            } else if ("other".equalsIgnoreCase(addressProofType.trim())) {
                RadioButton radioOther = (RadioButton) mAddressProofTypeRg.getChildAt(3);
                radioOther.setChecked(true);
            } else if ("driving_license".equalsIgnoreCase(addressProofType.trim())) {
                RadioButton radioDriving = (RadioButton) mAddressProofTypeRg.getChildAt(4);
                radioDriving.setChecked(true);
            }
        }

        // optString yields an empty string when "address_proof" is missing.
        mAddressProofUrl = addressProofJson.optString("address_proof");
        // The server photo is shown only if there is a URL and the user has not already picked a
        // photo. Otherwise the local view is shown, even while it is empty.
        if (Utilities.isNotNull(mAddressProofUrl) && !isOnActivityResultCalled) {
            showNetworkImageView();
            mUploadedNetworkIv.setImageUrl(mAddressProofUrl, AppController.getInstance().getImageLoader());
        } else {
            showImageView();
        }
    }

    /**
     * Only one of the two image views is visible at a time, and updateDataToServer reads that
     * visibility to decide what to do.
     */
    private void showNetworkImageView() {
        mUploadedCheckIv.setVisibility(View.GONE);
        mUploadedNetworkIv.setVisibility(View.VISIBLE);
    }

    private void showImageView() {
        mUploadedCheckIv.setVisibility(View.VISIBLE);
        mUploadedNetworkIv.setVisibility(View.GONE);
    }

    private void startNextActivity() {
        // Example: index 0 in a 2-class list starts the class at index 1 with index 1. At the last
        // index the flow returns to the profile screen with CLEAR_TOP and finishes.
        if (mIsEditAllDetails && mFormNumberCount + 1 < mActivityHashMap.size()) {
            Intent changeActivity = new Intent(AddressProofActivity.this, mActivityHashMap.get(mFormNumberCount + 1));
            changeActivity.putExtra("is_edit_all_profile_details", true);
            changeActivity.putExtra("profile_details_edit_count", mFormNumberCount + 1);
            changeActivity.putExtra("profiled_update_activities_hash_map", mActivityHashMap);
            // This screen is not finished here, so it stays on the back stack under the next form.
            startActivity(changeActivity);
        } else {
            Intent changeActivity = new Intent(AddressProofActivity.this, UserProfileActivity.class);
            changeActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(changeActivity);
            finish();
        }
    }


    private void updateDataToServer() {
        // -1 means no radio button is checked.
        if (mAddressProofTypeRg.getCheckedRadioButtonId() == -1) {
            Utilities.showToast(this, getString(R.string.error_select_address_proof));
            return;
        }
        // With the local view showing, a photo is uploaded only if one was picked. With the server
        // photo showing, the flow advances without sending anything, so a type is only sent
        // together with a new photo.
        if (mUploadedCheckIv.getVisibility() == View.VISIBLE) {
            Pair<String, String> param = new Pair<>("address_proof_type", mSelectedAddressProofType);
            String fileLocation = mUploadFile == null ? null : mUploadFile.getAbsolutePath();
            if (Utilities.isNotNull(fileLocation)) {
                // The first this is the Context and the second is the OnTaskCompleted callback
                // whose processFinish receives the result. The pair is sent with the photo as the
                // document type.
                ImageUtility.updateDocumentsImage(this, this, fileLocation, "address_proof", param);
            } else {
                Utilities.showToast(this, getString(R.string.error_address_proof_not_changed));
            }
        } else if (mUploadedNetworkIv.getVisibility() == View.VISIBLE) {
            startNextActivity();
        } else {
            Utilities.showToast(this, getString(R.string.error_address_proof_not_changed));
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels this screen's tagged Volley requests, so their listeners do not run after it is
        // destroyed.
        AppController.getInstance().cancelPendingRequests(TAG);
        super.onDestroy();
    }
}
