/*
 * Lets the user choose an identity proof type and attach a document image, after first loading any
 * proof already stored on the server. onCreate reads the multi-screen edit flow extras, wires the
 * views, then sends a GET whose reply checks a radio button and shows the stored image in the
 * network image view. A photo taken by camera or picked from the gallery is saved as a local file
 * and swaps in the local image view. saveDocument uses whichever image view is visible to decide
 * whether to upload, move on, or show an error. The upload reply is parsed in onResponseString,
 * which advances through the profile screens or returns to the profile screen.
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
import com.zalmelor.customerapp.profile.R;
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

/**
 * Acts as the listener for clicks, for radio changes, and for BankDetailsCallback, whose
 * onResponseString receives the document upload reply.
 */
public class IdentityProofActivity extends BaseAuthCheckerActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, BankDetailsCallback {
    /**
     * Serves as both the screen name and the Volley request tag, which lets onDestroy cancel the
     * load request.
     */
    private static final String TAG = "IdentityProofActivity";

    private RadioGroup idTypeRadioGroup;
    /**
     * Server-side proof type string, set only by onCheckedChanged and sent as id_proof_type with
     * the upload.
     */
    private String selectedProofType;
    private ImageView uploadedImageView;
    private FadeInNetworkImageView uploadedNetworkImageView;
    /**
     * Local file re-encoded from the picked image; stays null until the user takes or picks a
     * photo.
     */
    private File uploadedFile;
    /**
     * URL of the proof already stored on the server, filled from the load reply.
     */
    private String uploadedImageUrl;
    /**
     * Set once a local image is chosen, so a load reply that arrives later does not replace it
     * with the server image.
     */
    private boolean imageUploaded;

    private boolean isEditAllProfileDetails;
    /**
     * Zero-based position of this screen in profileActivities, or -1 when the extra is absent.
     */
    private int profileDetailsEditCount;
    /**
     * Ordered screens of the edit-all flow; stays null when the extra is missing.
     */
    private ArrayList<Class> profileActivities;

    @Override
    protected String getScreenName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.id_proof_layout);

        setActionBar();
        setActionBarTitle(getString(R.string.dashboard_document_title));

        Intent intent = getIntent();
        // Extras must be read before setupViews, because the step header and button label depend
        // on them.
        isEditAllProfileDetails = intent.getBooleanExtra("is_edit_all_profile_details", false);
        profileDetailsEditCount = intent.getIntExtra("profile_details_edit_count", -1);

        Serializable extra = intent.getSerializableExtra("profiled_update_activities_hash_map");
        if (extra != null) {
            profileActivities = (ArrayList<Class>) extra;
        }
        // Views are set up before the load starts, since the load reply writes into the radio
        // group and image views.
        setupViews();
        loadIdProof();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.save_and_continue_or_edit_btn) {
            CommonUtil.INSTANCE.hideSoftKeyboard(this);
            saveDocument();

        } else if (id == R.id.upload_image_tv) {
            DocumentPicker.showPicker(this);

        } else if (id == R.id.view_uploaded_iv) {
            // The local preview opens only when a file has been saved from the camera or gallery.
            if (uploadedFile != null) {
                DocumentPicker.openLocalFile(this, uploadedFile.getAbsolutePath());
            } else {
                CommonUtil.INSTANCE.showToast(this, getString(R.string.id_proof_not_uploaded));
            }

        } else if (id == R.id.view_uploaded_network_iv) {
            // The server image opens only when the load reply supplied a non-empty URL.
            if (CommonUtil.INSTANCE.isNotNull(uploadedImageUrl)) {
                DocumentPicker.openUrl(this, uploadedImageUrl);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For the camera result, the bitmap is read from the URI that DocumentPicker keeps for the
        // capture, not from data.
        if (requestCode == 10001 && resultCode == RESULT_OK) {
            Bitmap fileUri = ImageFileHelper.getBitmapFromUri(this, DocumentPicker.getCameraImageUri());
            if (fileUri != null) {
                // The bitmap is written to a file and the preview is decoded from that file, so
                // the user sees exactly the bytes that will be uploaded.
                uploadedFile = ImageFileHelper.saveBitmapToFile(this, fileUri);
                uploadedImageView.setImageBitmap(BitmapFactory.decodeFile(uploadedFile.getAbsolutePath()));
                showLocalImage();
                imageUploaded = true;
            }
        } else if (requestCode == 10002 && resultCode == RESULT_OK) {
            if (data != null) {
                Bitmap fileUri = ImageFileHelper.getBitmapFromUri(this, data.getData());
                if (fileUri != null) {
                    uploadedFile = ImageFileHelper.saveBitmapToFile(this, fileUri);
                    uploadedImageView.setImageBitmap(BitmapFactory.decodeFile(uploadedFile.getAbsolutePath()));
                    showLocalImage();
                    imageUploaded = true;
                }
            }
        }
        // Passes the result on to the base class so other handlers still receive it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResponseString(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String dataInfo = jsonObject.optString(JsonKeys.INSTANCE.getDATA_INFO());

            // The server message is shown whether or not the upload succeeded.
            CommonUtil.INSTANCE.showToast(this, dataInfo);

            if (jsonObject.optBoolean(JsonKeys.INSTANCE.getSUCCESS())) {
                ArrayList<String> userRoles = SessionUtil.INSTANCE.getUserRoleArray(this);
                // Analytics are recorded only for users whose session roles include owner.
                if (userRoles.contains("owner")) {
                    CommonUtil.INSTANCE.getAnalyticsFromApp(this)
                            .trackEvents("Owner", "Uploaded Document", "Identity Proof");
                }
                // The screen advances only on success; on failure the user stays here and can
                // retry.
                navigateToNext();

            }
        } catch (JSONException e) {
            // A reply that is not valid JSON shows a generic error and leaves the screen as it is.
            e.printStackTrace();
            CommonUtil.INSTANCE.showToast(this, getString(R.string.something_went_wrong));
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Maps each radio id to the server string that populateProof matches when it restores a
        // saved proof.
        if (checkedId == R.id.proof_type_voter_id_rb) {
            selectedProofType = "voter_id";

        } else if (checkedId == R.id.proof_type_aadhaar_id_rb) {
            selectedProofType = "aadhar_card";

        } else if (checkedId == R.id.proof_type_passport_rb) {
            selectedProofType = "passport";

        }  else if (checkedId == R.id.proof_type_pan_rb) {
            selectedProofType = "pan";

        }  else if (checkedId == R.id.proof_type_driving_licence_rb) {
            selectedProofType = "driving_license";

        }  else if (checkedId == R.id.proof_type_other_rb) {
            selectedProofType = "other";

        } else {
            //default selected type
            selectedProofType = "other";
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels every request tagged TAG so the load callbacks do not run against a destroyed
        // activity.
        AppController.getInstance().cancelPendingRequests(TAG);
        super.onDestroy();
    }
    /*------------------------------------ private methods -----------------------------------------*/

    private void setupViews() {
        Button saveBtn = findViewById(R.id.save_and_continue_or_edit_btn);
        saveBtn.setText(getString(R.string.save_and_continue));
        saveBtn.setOnClickListener(this);

        TextView headerTitle = findViewById(R.id.header_title_tv);
        headerTitle.setText(R.string.identity_proof_document);

        TextView headerStepTv = findViewById(R.id.header_form_number_tv);
        // The step header appears only inside the edit-all flow with an in-range index; for
        // example, count 1 with four screens shows 2/4.
        if (isEditAllProfileDetails && profileDetailsEditCount >= 0 && profileDetailsEditCount <= (profileActivities.size() - 1)) {
            headerStepTv.setText(String.format(Locale.ENGLISH,"%d/%d", profileDetailsEditCount + 1, profileActivities.size()));
            saveBtn.setText(getString(R.string.save_and_continue));

        } else {
            // Outside the flow the step counter is hidden and the button is relabelled as a plain
            // update.
            headerStepTv.setVisibility(View.GONE);
            saveBtn.setText(getString(R.string.edit_activity_update_button));
        }

        idTypeRadioGroup = findViewById(R.id.id_type_proof_rg);
        idTypeRadioGroup.setOnCheckedChangeListener(this);

        uploadedImageView = findViewById(R.id.view_uploaded_iv);
        uploadedImageView.setOnClickListener(this);
        uploadedNetworkImageView = findViewById(R.id.view_uploaded_network_iv);
        uploadedNetworkImageView.setOnClickListener(this);

        TextView uploadBankDocTv = findViewById(R.id.upload_image_tv);
        uploadBankDocTv.setOnClickListener(this);

    }

    private void loadIdProof() {
        // The progress dialog is hidden in both the success listener and the error listener.
        showProgressDialog();

        // The URL template is filled with the email stored in the session.
        String urlIdProof = String.format(Locale.ENGLISH, RequestURL.INSTANCE.getGET_ID_PROOF_URL(), SessionUtil.INSTANCE.getEmailFromPref(this));

        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET, urlIdProof, null,
                new JsonResponseListener(this, urlIdProof) {
                    @Override
                    public void onResponse(JSONObject response) {
                        super.onResponse(response);
                        hidePDialogs();
                        // Only a successful reply with a data object is populated; a failure or a
                        // missing data object falls through to a toast and closes the screen.
                        if (response.optBoolean(JsonKeys.INSTANCE.getSUCCESS(), false)) {
                            try {
                                JSONObject jsonObject = response.getJSONObject("data");
                                populateProof(jsonObject);
                                return;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Uses the server info text, or the generic error text when the reply has
                        // none.
                        String info = response.optString(JsonKeys.INSTANCE.getINFO(), getString(R.string.something_went_wrong));
                        showErrorAndFinish(info);

                    }
                }, new ErrorResponseListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog is hidden before the shared error handling runs.
                hidePDialogs();
                super.onErrorResponse(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put(Constants.INSTANCE.getHEADER_ACCEPT_KEY(), "application/json");
                params.put(Constants.INSTANCE.getHEADER_CONTENT_TYPE_KEY(), "application/json");
                // The stored auth token authenticates the request.
                params.put("X-AUTH-TOKEN", SessionUtil.INSTANCE.getAuthCodeFromPref(IdentityProofActivity.this));
                return params;
            }
        };

        objectRequest.setTag(TAG);
        // Caching is off, so each visit fetches the current proof.
        objectRequest.setShouldCache(false);
        // Applies the app-wide retry policy before the request is queued.
        AppController.getInstance().setRetryPolicy(objectRequest);
        AppController.getInstance().addToRequestQueue(objectRequest);
    }

    private void showErrorAndFinish(String info) {
        CommonUtil.INSTANCE.showToast(this, info);
        finish();
    }

    private void populateProof(JSONObject proofObj) {
        if (proofObj != null) {
            String proofType = proofObj.optString("id_proof_type");

            if (CommonUtil.INSTANCE.isNotNull(proofType)) {
                // Radio children are checked by fixed positions 0 to 5, so the layout order must
                // match this chain. Checking a child fires onCheckedChanged, which sets
                // selectedProofType. An unknown type leaves nothing checked.
                if ("voter_id".equalsIgnoreCase(proofType.trim())) {
                    ((RadioButton)idTypeRadioGroup.getChildAt(0)).setChecked(true);

                } else if ("aadhar_card".equalsIgnoreCase(proofType.trim())) {
                    ((RadioButton)idTypeRadioGroup.getChildAt(1)).setChecked(true);

                } else if ("passport".equalsIgnoreCase(proofType.trim())) {
                    ((RadioButton)idTypeRadioGroup.getChildAt(2)).setChecked(true);

                } else if ("pan".equalsIgnoreCase(proofType.trim())) {
                    ((RadioButton)idTypeRadioGroup.getChildAt(3)).setChecked(true);

                } else if ("driving_license".equalsIgnoreCase(proofType.trim())) {
                    ((RadioButton)idTypeRadioGroup.getChildAt(4)).setChecked(true);

                } else if ("other".equalsIgnoreCase(proofType.trim())) {
                    ((RadioButton)idTypeRadioGroup.getChildAt(5)).setChecked(true);
                }
            }

            uploadedImageUrl = proofObj.optString("id_proof");
            // For example, if the reply has a URL but the user already picked a photo, the local
            // view stays visible and the picked image is kept.
            if (CommonUtil.INSTANCE.isNotNull(uploadedImageUrl) && !imageUploaded) {
                showNetworkImage();
                uploadedNetworkImageView.setImageUrl(uploadedImageUrl, AppController.getInstance().getImageLoader());
            } else {
                // With no stored URL the local view shows, so saving then requires a picked file.
                showLocalImage();
            }
        }
    }

    private void showNetworkImage() {
        uploadedImageView.setVisibility(View.GONE);
        uploadedNetworkImageView.setVisibility(View.VISIBLE);
    }

    private void showLocalImage() {
        uploadedNetworkImageView.setVisibility(View.GONE);
        uploadedImageView.setVisibility(View.VISIBLE);
    }

    private void navigateToNext() {
        // For example, count 2 with four screens opens the screen at index 3 and passes count 3
        // with the same list; the last screen, or any visit outside the flow, goes back to the
        // profile.
        if (isEditAllProfileDetails && ((profileDetailsEditCount + 1) < profileActivities.size())) {
            Intent intent = new Intent(this, profileActivities.get(profileDetailsEditCount + 1));
            intent.putExtra("is_edit_all_profile_details", true);
            intent.putExtra("profile_details_edit_count", (profileDetailsEditCount + 1));
            intent.putExtra("profiled_update_activities_hash_map", profileActivities);
            startActivity(intent);

        } else {
            Intent intent = new Intent(this, UserProfileActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // return to the existing profile screen
            startActivity(intent);
            // Only this branch finishes the activity; within the flow this screen stays on the
            // back stack.
            finish();
        }
    }

    private void saveDocument() {
        int selectedRadioButtonID = idTypeRadioGroup.getCheckedRadioButtonId();
        // A value of -1 means no proof type is checked.
        if (selectedRadioButtonID == -1) {
            CommonUtil.INSTANCE.showToast(this, getString(R.string.error_select_address_proof));

        } else if (uploadedImageView.getVisibility() == View.VISIBLE) {
            Pair<String, String> params = new Pair<>("id_proof_type", selectedProofType);
            String uploadPath = uploadedFile == null ? null : uploadedFile.getAbsolutePath();
            if (CommonUtil.INSTANCE.isNotNull(uploadPath)) {
                DocumentPicker.uploadDocument(this, this, uploadPath, "id_proof", params);
            } else {
                CommonUtil.INSTANCE.showToast(this, getString(R.string.error_id_proof_not_changed));
            }
        } else if (uploadedNetworkImageView.getVisibility() == View.VISIBLE) {
            navigateToNext();

        } else {
            // Reached when neither image view is visible.
            CommonUtil.INSTANCE.showToast(this, getString(R.string.error_id_proof_not_changed));
        }

    }

}
