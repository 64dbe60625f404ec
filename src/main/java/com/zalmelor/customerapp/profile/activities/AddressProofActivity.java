/*
 * Shows a screen where the user picks an address proof type and attaches a photo of it, as one
 * step in a chain of profile-edit screens. onCreate reads the chain position from the intent,
 * wires the views, then fetches the stored proof. A successful fetch preselects the radio button
 * and shows the stored image; a failed one shows a message and closes the screen. Picking or
 * capturing a new image saves it to a file and switches to the local image view. Which of the two
 * image views is visible decides whether saving uploads that file (the result arrives in
 * onUploadResponse) or just moves on.
 */
package com.zalmelor.customerapp.profile.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.util.Pair;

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
import com.zalmelor.customerapp.profile.callbacks.BankDetailsCallback;
import com.zalmelor.customerapp.profile.photo.DocumentPicker;
import com.zalmelor.customerapp.profile.photo.ImageFileHelper;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressProofActivity extends BaseAuthCheckerActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, BankDetailsCallback {
    private static final String TAG = "AddressProofActivity";
    /**
     * Ordered screen classes of the edit-all chain, taken from the intent; it stays null when the
     * extra is absent, and it is read only when isEditAll is true.
     */
    private ArrayList<Class> activityList;
    private boolean isEditAll;
    /**
     * Index of this screen within activityList; -1 when the intent carries no count.
     */
    private int editCount;
    private ImageView uploadedImageView;
    private FadeInNetworkImageView uploadedNetworkImageView;
    /**
     * File the picked or captured bitmap was written to; null until an image result arrives, and
     * it is the only source of the upload path.
     */
    private File uploadedFile;
    private String networkImageUrl;
    private RadioGroup addressTypeGroup;
    /**
     * Server-side type string set by onCheckedChanged; null until a radio button becomes checked.
     */
    private String proofType;
    /**
     * Set once the user picks a new image, so a fetch that answers later does not swap the local
     * image back for the stored one.
     */
    private boolean imageChanged;

    @Override
    protected String getScreenName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ProfileResources.LayoutRes.address_proof_layout);
        setActionBar();
        setActionBarTitle(getString(ProfileResources.StringRes.profile_details_title));

        final Intent intent = getIntent();
        isEditAll = intent.getBooleanExtra("is_edit_all_profile_details", false);
        editCount = intent.getIntExtra("profile_details_edit_count", -1);
        final Serializable serializableExtra = intent.getSerializableExtra("profiled_update_activities_hash_map");
        if (serializableExtra != null) {
            activityList = (ArrayList<Class>) serializableExtra;
        }
        // Views must be bound before the fetch starts, because populateFromResponse writes into
        // addressTypeGroup and both image views.
        setupViews();
        loadAddressProof();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ProfileResources.IdRes.save_and_continue_or_edit_btn) {
            CommonUtil.INSTANCE.hideSoftKeyboard(AddressProofActivity.this);
            saveAddressProof();
        } else if (view.getId() == ProfileResources.IdRes.upload_image_tv) {
            DocumentPicker.pickImage(AddressProofActivity.this);
        } else if (view.getId() == ProfileResources.IdRes.view_uploaded_iv) {
            // Only a locally picked image can be previewed here; before any pick the user gets a
            // "not uploaded" toast instead.
            if (uploadedFile != null) {
                DocumentPicker.previewLocalImage(AddressProofActivity.this, uploadedFile.getAbsolutePath());
            } else {
                CommonUtil.INSTANCE.showToast(AddressProofActivity.this, getString(ProfileResources.StringRes.id_proof_not_uploaded));
            }
        } else if (view.getId() == ProfileResources.IdRes.view_uploaded_network_iv) {
            if (CommonUtil.INSTANCE.isNotNull(networkImageUrl)) {
                DocumentPicker.previewNetworkImage(AddressProofActivity.this, networkImageUrl);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 10001: image captured into the picker's uri, 10002: image chosen and returned in the intent data
        if (requestCode == 10001 && resultCode == RESULT_OK) {
            final Bitmap bitmap = ImageFileHelper.getBitmapFromUri(AddressProofActivity.this, DocumentPicker.getCapturedImageUri());
            if (bitmap != null) {
                // The bitmap is written to a file first so the upload can use a path, and the view
                // then shows the decoded file rather than the in-memory bitmap.
                uploadedFile = ImageFileHelper.saveBitmapToFile(AddressProofActivity.this, bitmap);
                uploadedImageView.setImageBitmap(BitmapFactory.decodeFile(uploadedFile.getAbsolutePath()));
                showLocalImage();
                // Marks the local image as the one to keep, so populateFromResponse leaves the
                // local view showing.
                imageChanged = true;
            }
        } else if (requestCode == 10002 && resultCode == RESULT_OK && data != null) {
            final Bitmap bitmap = ImageFileHelper.getBitmapFromUri(AddressProofActivity.this, data.getData());
            if (bitmap != null) {
                uploadedFile = ImageFileHelper.saveBitmapToFile(AddressProofActivity.this, bitmap);
                uploadedImageView.setImageBitmap(BitmapFactory.decodeFile(uploadedFile.getAbsolutePath()));
                showLocalImage();
                imageChanged = true;
            }
        }
    }

    /**
     * Receives the reply to DocumentPicker.uploadDocument. The server's info text is shown whether
     * or not the upload succeeded, but only a success moves to the next screen. A reply that is
     * not valid JSON shows a generic error and keeps the user here.
     */
    @Override
    public void onUploadResponse(String response) {
        try {
            final JSONObject jsonObject = new JSONObject(response);
            String info = jsonObject.optString(JsonKeys.INSTANCE.getDATA_INFO());
            CommonUtil.INSTANCE.showToast(AddressProofActivity.this, info);
            if (jsonObject.optBoolean(JsonKeys.INSTANCE.getSUCCESS())) {
                // The analytics event is recorded only for users whose session roles include
                // "owner".
                if (SessionUtil.INSTANCE.getUserRoleArray(AddressProofActivity.this).contains("owner")) {
                    CommonUtil.INSTANCE.getAnalyticsFromApp(AddressProofActivity.this).trackEvents("Owner", "Uploaded Document", "Address Proof");
                }
                navigateNext();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CommonUtil.INSTANCE.showToast(AddressProofActivity.this, getString(ProfileResources.StringRes.something_went_wrong));
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Maps the checked button to the string sent with the upload; any id not listed here also
        // falls back to "other".
        if (checkedId == ProfileResources.IdRes.proof_type_voter_id_rb) {
            proofType = "voter_id";
        } else if (checkedId == ProfileResources.IdRes.proof_type_aadhaar_id_rb) {
            proofType = "aadhar_card";
        } else if (checkedId == ProfileResources.IdRes.proof_type_passport_rb) {
            proofType = "passport";
        } else if (checkedId == ProfileResources.IdRes.proof_type_driving_licence_rb) {
            proofType = "driving_license";
        } else if (checkedId == ProfileResources.IdRes.proof_type_other_rb) {
            proofType = "other";
        } else {
            proofType = "other";
        }
    }

    private void setupViews() {
        Button btnSaveAndContinue = findViewById(ProfileResources.IdRes.save_and_continue_or_edit_btn);
        btnSaveAndContinue.setText(getString(ProfileResources.StringRes.save_and_continue));
        btnSaveAndContinue.setOnClickListener(this);
        TextView tvHeading = findViewById(ProfileResources.IdRes.header_title_tv);
        tvHeading.setText(ProfileResources.StringRes.address_proof_document);
        TextView tvFormCount = findViewById(ProfileResources.IdRes.header_form_number_tv);
        // The counter appears only in edit-all mode with a count that indexes into activityList.
        // Example: editCount 2 with five screens gives "3/5". Otherwise the counter is hidden and
        // the button gets the single-edit label.
        if (isEditAll && editCount >= 0 && editCount <= activityList.size() - 1) {
            tvFormCount.setText(String.format(Locale.ENGLISH, "%d/%d", (editCount + 1), activityList.size()));
            btnSaveAndContinue.setText(getString(ProfileResources.StringRes.save_and_continue));
        } else {
            tvFormCount.setVisibility(View.GONE);
            btnSaveAndContinue.setText(getString(ProfileResources.StringRes.edit_activity_update_button));
        }
        addressTypeGroup = findViewById(ProfileResources.IdRes.address_type_proof_rg);
        addressTypeGroup.setOnCheckedChangeListener(this);
        uploadedImageView = findViewById(ProfileResources.IdRes.view_uploaded_iv);
        uploadedImageView.setOnClickListener(this);
        uploadedNetworkImageView = findViewById(ProfileResources.IdRes.view_uploaded_network_iv);
        uploadedNetworkImageView.setOnClickListener(this);
        TextView uploadImageTv = findViewById(ProfileResources.IdRes.upload_image_tv);
        uploadImageTv.setOnClickListener(this);
    }

    private void loadAddressProof() {
        showProgressDialog();
        // The user's stored email is substituted into the endpoint's format pattern.
        final String url = String.format(Locale.ENGLISH, RequestURL.INSTANCE.getGET_ADDRESS_PROOF_URL(), SessionUtil.INSTANCE.getEmailFromPref(AddressProofActivity.this));
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new JsonResponseListener(AddressProofActivity.this, RequestURL.INSTANCE.getGET_ADDRESS_PROOF_URL()) {
                    @Override
                    public void onResponse(JSONObject response) {
                        super.onResponse(response);
                        AddressProofActivity.this.hidePDialogs();
                        // Only a success flag plus a "data" object populates the screen; a false
                        // flag or a missing "data" falls through to the error path below.
                        if (response.optBoolean(JsonKeys.INSTANCE.getSUCCESS(), false)) {
                            try {
                                final JSONObject data = response.getJSONObject("data");
                                populateFromResponse(data);
                                return;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Uses the server's info message when present, otherwise a generic one;
                        // the screen then closes because nothing can be edited without the stored
                        // data.
                        String errorMsg = response.optString(JsonKeys.INSTANCE.getINFO(), AddressProofActivity.this.getString(ProfileResources.StringRes.something_went_wrong));
                        showErrorAndFinish(errorMsg);
                    }
                },
                new ErrorResponseListener(AddressProofActivity.this) {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The progress dialog is dismissed before the shared error handling runs,
                        // so it does not stay over the screen after a network failure.
                        AddressProofActivity.this.hidePDialogs();
                        super.onErrorResponse(error);
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                // The auth token from preferences goes in X-AUTH-TOKEN on every fetch.
                Map<String, String> headers = new HashMap<>();
                headers.put(Constants.INSTANCE.getHEADER_ACCEPT_KEY(), "application/json");
                headers.put(Constants.INSTANCE.getHEADER_CONTENT_TYPE_KEY(), "application/json");
                headers.put("X-AUTH-TOKEN", SessionUtil.INSTANCE.getAuthCodeFromPref(AddressProofActivity.this));
                return headers;
            }
        };
        // The tag lets onDestroy cancel this request by name.
        jsonObjectRequest.setTag(TAG);
        // Caching is off so each visit shows the current server state.
        jsonObjectRequest.setShouldCache(false);
        AppController.getInstance().setRetryPolicy(jsonObjectRequest);
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    private void showErrorAndFinish(String errorMsg) {
        CommonUtil.INSTANCE.showToast(AddressProofActivity.this, errorMsg);
        finish();
    }

    private void populateFromResponse(JSONObject response) {
        if (response != null) {
            // Types are matched trimmed and case-insensitively, and each is mapped to a child
            // position in the group, so the layout's button order must match these indexes.
            // Checking a button fires onCheckedChanged, which fills proofType as well.
            String proofTypeTemp = response.optString("address_proof_type");
            if (CommonUtil.INSTANCE.isNotNull(proofTypeTemp)) {
                if ("voter_id".equalsIgnoreCase(proofTypeTemp.trim())) {
                    ((RadioButton) addressTypeGroup.getChildAt(0)).setChecked(true);
                } else if ("aadhar_card".equalsIgnoreCase(proofTypeTemp.trim())) {
                    ((RadioButton) addressTypeGroup.getChildAt(1)).setChecked(true);
                } else if ("passport".equalsIgnoreCase(proofTypeTemp.trim())) {
                    ((RadioButton) addressTypeGroup.getChildAt(2)).setChecked(true);
                } else if ("other".equalsIgnoreCase(proofTypeTemp.trim())) {
                    ((RadioButton) addressTypeGroup.getChildAt(3)).setChecked(true);
                }
            }
            networkImageUrl = response.optString("address_proof");
            // The stored image is shown only when the server returned a URL and the user has not
            // already picked a new image; otherwise the local view is shown, even if it holds no
            // image yet.
            if (CommonUtil.INSTANCE.isNotNull(networkImageUrl) && !imageChanged) {
                showNetworkImage();
                uploadedNetworkImageView.setImageUrl(networkImageUrl, AppController.getInstance().getImageLoader());
            } else {
                showLocalImage();
            }
        }
    }

    private void showNetworkImage() {
        uploadedImageView.setVisibility(View.GONE);
        uploadedNetworkImageView.setVisibility(View.VISIBLE);
    }

    private void showLocalImage() {
        uploadedImageView.setVisibility(View.VISIBLE);
        uploadedNetworkImageView.setVisibility(View.GONE);
    }

    private void navigateNext() {
        // Advances the edit-all chain while screens remain. Example: editCount 2 with five screens
        // opens activityList.get(3) with count 3. This screen is not finished, so it stays on the
        // back stack.
        if (isEditAll && (editCount + 1) < activityList.size()) {
            final Intent intent = new Intent(AddressProofActivity.this, activityList.get(editCount + 1));
            intent.putExtra("is_edit_all_profile_details", true);
            intent.putExtra("profile_details_edit_count", editCount + 1);
            intent.putExtra("profiled_update_activities_hash_map", activityList);
            startActivity(intent);
        } else {
            final Intent intent = new Intent(AddressProofActivity.this, UserProfileActivity.class);
            // At the end of the chain, or in single-edit mode, CLEAR_TOP returns to the profile
            // screen and drops the screens above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    private void saveAddressProof() {
        // A type must be chosen before anything else is checked.
        if (addressTypeGroup.getCheckedRadioButtonId() == -1) {
            CommonUtil.INSTANCE.showToast(AddressProofActivity.this, getString(ProfileResources.StringRes.error_select_address_proof));
        } else if (uploadedImageView.getVisibility() == View.VISIBLE) {
            Pair<String, String> addressProofType = new Pair<>("address_proof_type", proofType);
            String imagePath = uploadedFile == null ? null : uploadedFile.getAbsolutePath();
            if (CommonUtil.INSTANCE.isNotNull(imagePath)) {
                // Sends the file under the "address_proof" field with the chosen type as an extra
                // pair; the reply comes back through onUploadResponse.
                DocumentPicker.uploadDocument(AddressProofActivity.this, this, imagePath, "address_proof", addressProofType);
            } else {
                CommonUtil.INSTANCE.showToast(AddressProofActivity.this, getString(ProfileResources.StringRes.error_address_proof_not_changed));
            }
        } else if (uploadedNetworkImageView.getVisibility() == View.VISIBLE) {
            // Only the stored image is showing, so nothing is uploaded and the flow moves straight
            // on.
            navigateNext();
        } else {
            CommonUtil.INSTANCE.showToast(AddressProofActivity.this, getString(ProfileResources.StringRes.error_address_proof_not_changed));
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels requests still queued under this screen's tag so their listeners do not run
        // against a destroyed activity.
        AppController.getInstance().cancelPendingRequests(TAG);
        super.onDestroy();
    }
}
