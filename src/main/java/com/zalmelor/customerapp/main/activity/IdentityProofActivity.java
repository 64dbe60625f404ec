/*
 * Lets the user choose an identity-proof type and attach a photo, after first loading any saved
 * type and image from the server. onCreate reads the edit-chain extras, builds the views and
 * starts the GET request, whose reply fills the radio group and a network image view. Camera or
 * gallery results replace it with a local file shown in a second image view. The visibility of
 * those two image views tells the save action whether a new file must be uploaded. A successful
 * upload, reported through processFinish, moves on to the next screen in the chain or back to the
 * profile screen.
 */
package com.zalmelor.customerapp.main.activity;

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

public class IdentityProofActivity extends BaseAuthCheckerActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, OnTaskCompleted {

    private static final String TAG = "IdentityProofActivity";

    private RadioGroup mIdProofTypeRg;

    private ImageView mUploadedCheckIv;

    private FadeInNetworkImageView mUploadedNetworkIv;

    /**
     * isOnActivityResultCalled records that a local image was picked, so a server reply arriving
     * later does not switch back to the stored network image.
     */
    private boolean isOnActivityResultCalled, mIsEditAllDetails;

    /**
     * Written from the picked bitmap; stays null until the user picks an image.
     */
    private File mUploadFile;

    /**
     * mSelectedIdProofType is set only through onCheckedChanged; mIdProofUrl holds the stored
     * proof address from the server, empty when there is none.
     */
    private String mIdProofUrl, mSelectedIdProofType;

    /**
     * Ordered activity classes of the multi-screen edit flow; mFormNumberCount is this screen's
     * index in it, -1 when the screen is opened on its own.
     */
    private ArrayList<Class> mActivityHashMap;

    private int mFormNumberCount;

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
        removeSearchMenu();

        Intent mIntent = getIntent();
        mIsEditAllDetails = mIntent.getBooleanExtra("is_edit_all_profile_details", false);
        mFormNumberCount = mIntent.getIntExtra("profile_details_edit_count", -1);

        Serializable mActivityArrayList = mIntent.getSerializableExtra("profiled_update_activities_hash_map");

        // Unchecked cast of the serialized list; the field stays null when the extra is absent.
        if (mActivityArrayList != null) mActivityHashMap = (ArrayList<Class>) mActivityArrayList;

        initView();
        // Called after initView because the reply writes into the radio group and image views.
        getIdDetailsFromServer();
    }

    @Override
    public void onClick(View view) {

        int viewId = view.getId();

        if (viewId == R.id.save_and_continue_or_edit_btn) {
            Utilities.hideSoftKeyboard(IdentityProofActivity.this);
            updateDataToServer();

        } else if (viewId == R.id.upload_image_tv) {
            ImageUtility.showImageUploadDialog(IdentityProofActivity.this);

        } else if (viewId == R.id.view_uploaded_iv) {
            // The local preview needs a picked file; the network preview only opens when a stored
            // address exists.
            if (mUploadFile != null)
                ImageUtility.viewImageDialog(IdentityProofActivity.this, mUploadFile.getAbsolutePath());
            else
                Utilities.showToast(this, getString(R.string.id_proof_not_uploaded));


        } else if (viewId == R.id.view_uploaded_network_iv) {
            if (Utilities.isNotNull(mIdProofUrl)) ImageUtility.openImageInDialog(IdentityProofActivity.this, mIdProofUrl);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 10001: photo taken with the camera, 10002: image picked from storage
        if (requestCode == ImageUtility.REQUEST_CODE_CAPTURE_IMAGE && resultCode == RESULT_OK) {
            final Bitmap mBitmap = Utilities.getBitmapFromPath(IdentityProofActivity.this, ImageUtility.getCurrentPhotoPath());

            if (mBitmap != null) {
                mUploadFile = Utilities.createFile(IdentityProofActivity.this, mBitmap);
                mUploadedCheckIv.setImageBitmap(BitmapFactory.decodeFile(mUploadFile.getAbsolutePath()));
                showImageView();
                isOnActivityResultCalled = true;
            }

        } else if (requestCode == ImageUtility.REQUEST_CODE_GALLERY_PROFILE_IMAGE && resultCode == RESULT_OK && data != null) {
            final Bitmap mBitmap = Utilities.getBitmapFromUri(IdentityProofActivity.this, data.getData());

            if (mBitmap != null) {
                mUploadFile = Utilities.createFile(IdentityProofActivity.this, mBitmap);
                mUploadedCheckIv.setImageBitmap(BitmapFactory.decodeFile(mUploadFile.getAbsolutePath()));
                showImageView();
                isOnActivityResultCalled = true;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void processFinish(String result) {
        // Reply to the document upload: the info text is always shown, and only success moves on.
        // Owners also get an analytics event first. Unparseable text shows the generic error and
        // stays on the screen.
        try {
            JSONObject mObject = new JSONObject(result);
            Utilities.showToast(IdentityProofActivity.this, mObject.optString("info"));

            if (mObject.optBoolean("success")) {
                if (SessionManager.INSTANCE.getUserRoleArray().contains("owner")){
                    AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents("Owner", "Uploaded Document", "Identity Proof");
                }
                startNextActivity();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Utilities.showToast(IdentityProofActivity.this, getString(R.string.something_went_wrong));
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // These strings match the ones getJsonProfile compares against, in the same button order;
        // any other id becomes "other".
        if (checkedId == R.id.proof_type_voter_id_rb) {
            mSelectedIdProofType = "voter_id";
        } else if (checkedId == R.id.proof_type_aadhaar_id_rb) {
            mSelectedIdProofType = "aadhar_card";
        } else if (checkedId == R.id.proof_type_passport_rb) {
            mSelectedIdProofType = "passport";
        } else if (checkedId == R.id.proof_type_pan_rb) {
            mSelectedIdProofType = "pan";
        } else if (checkedId == R.id.proof_type_driving_licence_rb) {
            mSelectedIdProofType = "driving_license";
        } else
            mSelectedIdProofType = "other";
    }

    @Override
    protected void onDestroy() {
        // Drops requests tagged with TAG so no reply reaches this activity after it is destroyed.
        AppController.getInstance().cancelPendingRequests(TAG);
        super.onDestroy();
    }

    private void initView() {
        Button mSaveOrUpdateBtn = (Button) findViewById(R.id.save_and_continue_or_edit_btn);
        mSaveOrUpdateBtn.setText(getString(R.string.save_and_continue));
        mSaveOrUpdateBtn.setOnClickListener(this);

        ((TextView) findViewById(R.id.header_title_tv)).setText(R.string.identity_proof_document);

        TextView mFormNumberTv = (TextView) findViewById(R.id.header_form_number_tv);

        // The counter appears only in chain mode with an index inside the list, e.g. count 1 of 4
        // screens shows "2/4". This expects the list extra whenever the flag is set.
        if (mIsEditAllDetails && mFormNumberCount >= 0 && mFormNumberCount <= mActivityHashMap.size() - 1) {
            mFormNumberTv.setText(String.format(Locale.ENGLISH, "%d/%d", (mFormNumberCount + 1), mActivityHashMap.size()));
            mSaveOrUpdateBtn.setText(getString(R.string.save_and_continue));

        } else {
            mFormNumberTv.setVisibility(View.GONE);
            mSaveOrUpdateBtn.setText(getString(R.string.edit_activity_update_button));
        }

        mIdProofTypeRg = (RadioGroup) findViewById(R.id.id_type_proof_rg);
        mIdProofTypeRg.setOnCheckedChangeListener(this);

        mUploadedCheckIv = (ImageView) findViewById(R.id.view_uploaded_iv);
        mUploadedCheckIv.setOnClickListener(IdentityProofActivity.this);

        mUploadedNetworkIv = (FadeInNetworkImageView) findViewById(R.id.view_uploaded_network_iv);
        mUploadedNetworkIv.setOnClickListener(IdentityProofActivity.this);

        TextView mUploadedTv = (TextView) findViewById(R.id.upload_image_tv);
        mUploadedTv.setOnClickListener(IdentityProofActivity.this);
    }

    private void getIdDetailsFromServer() {
        showProgressDialog();
        // The stored email is URL-encoded before it is put into the request address.
        String mUrl = String.format(Locale.ENGLISH, RequestURL.GET_ID_PROOF_URL, Uri.encode(SessionManager.INSTANCE.getEmailFromPref()));

        JsonObjectRequest postReq = new JsonObjectRequest(Request.Method.GET, mUrl, null, new JsonResponseListener(this, mUrl) {
            @Override
            public void onResponse(JSONObject jsonObject) {
                super.onResponse(jsonObject);

                IdentityProofActivity.this.hidePDialogs();

                // On success with a data object, the screen is filled and the method returns. If
                // success is false or data is missing, the info text (or a generic message) is
                // shown and the screen closes.
                if (jsonObject.optBoolean("success", false)) {
                    try {
                        JSONObject mIdObject = jsonObject.getJSONObject("data");
                        IdentityProofActivity.this.getJsonProfile(mIdObject);
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                final String infoText = jsonObject.optString("info", IdentityProofActivity.this.getString(R.string.something_went_wrong));
                IdentityProofActivity.this.finishActivityWithInfo(infoText);
            }
        }, new ErrorResponseListener(IdentityProofActivity.this) {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                IdentityProofActivity.this.hidePDialogs();
                super.onErrorResponse(volleyError);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("accept", "application/json");
                headers.put("Content-Type", "application/json");
                // Requests are authorised with the session token kept in preferences.
                headers.put("X-AUTH-TOKEN", SessionManager.INSTANCE.getAuthCodeFromPref());
                return headers;
            }
        };

        postReq.setTag(TAG);
        // Not cached, so each visit shows the current server state.
        postReq.setShouldCache(false);
        AppController.getInstance().setRetryPolicy(postReq);
        AppController.getInstance().addToRequestQueue(postReq);
    }

    private void finishActivityWithInfo(String infoText) {
        Utilities.showToast(IdentityProofActivity.this, infoText);
        finish();
    }

    private void getJsonProfile(JSONObject mIdObject) {

        if (mIdObject == null) return;

        String mIdProofType = mIdObject.optString("id_proof_type");

        if (Utilities.isNotNull(mIdProofType)) {
            // Checking a button by index fires the group listener, which also sets
            // mSelectedIdProofType, so saving without touching the radios sends the loaded type.
            // This assumes the six buttons are the group's first children in this order.
            if ("voter_id".equalsIgnoreCase(mIdProofType.trim()))
                ((RadioButton) mIdProofTypeRg.getChildAt(0)).setChecked(true);
            else if ("aadhar_card".equalsIgnoreCase(mIdProofType.trim()))
                ((RadioButton) mIdProofTypeRg.getChildAt(1)).setChecked(true);
            else if ("passport".equalsIgnoreCase(mIdProofType.trim()))
                ((RadioButton) mIdProofTypeRg.getChildAt(2)).setChecked(true);
            else if ("pan".equalsIgnoreCase(mIdProofType.trim()))
                ((RadioButton) mIdProofTypeRg.getChildAt(3)).setChecked(true);
            else if ("driving_license".equalsIgnoreCase(mIdProofType.trim()))
                ((RadioButton) mIdProofTypeRg.getChildAt(4)).setChecked(true);
            else if ("other".equalsIgnoreCase(mIdProofType.trim()))
                ((RadioButton) mIdProofTypeRg.getChildAt(5)).setChecked(true);
        }

        mIdProofUrl = mIdObject.optString("id_proof");

        // The stored image is shown only when an address exists and nothing was picked locally.
        // Otherwise the local view is shown, possibly empty, so saving then requires a picked
        // file.
        if (Utilities.isNotNull(mIdProofUrl) && !isOnActivityResultCalled) {
            showNetworkImageView();
            mUploadedNetworkIv.setImageUrl(mIdProofUrl, AppController.getInstance().getImageLoader());

        } else {
            showImageView();
        }
    }

    private void showNetworkImageView() {
        mUploadedCheckIv.setVisibility(View.GONE);
        mUploadedNetworkIv.setVisibility(View.VISIBLE);
    }

    private void showImageView() {
        mUploadedNetworkIv.setVisibility(View.GONE);
        mUploadedCheckIv.setVisibility(View.VISIBLE);
    }

    private void startNextActivity() {
        // Example: count 2 with 4 screens launches index 3 with count 3; at count 3 the profile
        // screen opens instead. This branch does not finish the current screen.
        if (mIsEditAllDetails && (mFormNumberCount + 1) < mActivityHashMap.size()) {
            Intent nextIntent = new Intent(IdentityProofActivity.this, mActivityHashMap.get(mFormNumberCount + 1));
            nextIntent.putExtra("is_edit_all_profile_details", true);
            nextIntent.putExtra("profile_details_edit_count", mFormNumberCount + 1);
            nextIntent.putExtra("profiled_update_activities_hash_map", mActivityHashMap);
            startActivity(nextIntent);
        } else {
            Intent activityIntent = new Intent(IdentityProofActivity.this, UserProfileActivity.class);
            // CLEAR_TOP returns to an existing profile screen instead of stacking a new one.
            activityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(activityIntent);
            finish();
        }
    }

    private void updateDataToServer() {
        int mCurrentId = mIdProofTypeRg.getCheckedRadioButtonId();

        // -1 means no radio button is checked.
        if (mCurrentId == -1) {
            Utilities.showToast(this, getString(R.string.error_select_address_proof));
            return;
        }

        // The local view being visible means a new file is expected. The network view being
        // visible means the stored proof is kept, so upload is skipped and the flow advances.
        if (mUploadedCheckIv.getVisibility() == View.VISIBLE) {
            Pair<String, String> paramsPair = new Pair<>("id_proof_type", mSelectedIdProofType);

            String mFilePath = mUploadFile == null ? null : mUploadFile.getAbsolutePath();

            if (Utilities.isNotNull(mFilePath))
                ImageUtility.updateDocumentsImage(IdentityProofActivity.this, this, mFilePath, "id_proof", paramsPair);
            else
                Utilities.showToast(IdentityProofActivity.this, getString(R.string.error_id_proof_not_changed));

        } else if (mUploadedNetworkIv.getVisibility() == View.VISIBLE) {
            startNextActivity();

        } else {
            Utilities.showToast(IdentityProofActivity.this, getString(R.string.error_id_proof_not_changed));
        }
    }
}
