/*
 * Loads the signed-in user's emergency contact from the server into four edit fields and sends the
 * edited values back. onCreate reads the intent extras that decide single-edit versus edit-all
 * mode, then runs initView and starts the GET request. The button validates the form and sends a
 * PUT. On success it opens the next form in the shared list, or returns to UserProfileActivity
 * after a single edit or the last form. Both requests carry TAG, and onDestroy passes TAG to
 * cancelPendingRequests.
 */
package com.zalmelor.customerapp.main.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.zalmelor.customerapp.main.customclass.JsonResponseListener;
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener;
import com.zalmelor.customerapp.main.util.Utilities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A {@link android.app.Activity} subclass that handles emergency contact details
 */
public class EmergencyContactActivity extends BaseAuthCheckerActivity {

    private static final String TAG = EmergencyContactActivity.class.getSimpleName();

    /**
     * True when this screen is one step of an edit-all sequence rather than a single edit; the
     * button label and the navigation after saving both depend on it.
     */
    private boolean mIsEditAllDetails;
    /**
     * Zero-based position of this form in mActivityHashMap; -1 when the extra is absent, which
     * hides the counter.
     */
    private int mFormNumberCount;
    /**
     * Ordered activity classes for the edit-all sequence, passed unchanged from form to form; null
     * when the intent carries no list.
     */
    private ArrayList<Class> mActivityHashMap;

    private EditText mGuardianNameTv, mGuardianPhoneTv, mRelationshipTv, mPermanentAddressTv;

    @Override
    protected String getScreenName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_emergency_contact_layout);
        setActionBar();
        setActionBarTitle(getString(R.string.profile_details_title));
        removeSearchMenu();

        Intent intent = getIntent();
        // These three extras use the same keys that the success handler writes when it opens the
        // next form, so every form in the sequence reads the same state.
        mIsEditAllDetails = intent.getBooleanExtra("is_edit_all_profile_details", false);
        mFormNumberCount = intent.getIntExtra("profile_details_edit_count", -1);
        Serializable serializableExtra = intent.getSerializableExtra("profiled_update_activities_hash_map");
        if (serializableExtra != null) {
            mActivityHashMap = (ArrayList<Class>) serializableExtra;
        }

        initView();
        // initView must run first, because the response handler writes into the EditText fields
        // that it assigns.
        getEmergencyContactFromServer();
    }

    @Override
    protected void onDestroy() {
        // Pending requests with this tag are cancelled so their handlers don't reach a destroyed
        // activity.
        AppController.getInstance().cancelPendingRequests(TAG);
        super.onDestroy();
    }

    private void initView() {
        Button saveAndContinueButton = (Button) findViewById(R.id.save_and_continue_or_edit_btn);
        saveAndContinueButton.setText(getString(R.string.save_and_continue));
        TextView headerTv = (TextView) findViewById(R.id.header_title_tv);
        headerTv.setText(R.string.emergency_contact);
        TextView formNumberTv = (TextView) findViewById(R.id.form_number_tv);
        // The list's size is read only in edit-all mode, so single edits may omit it. The counter
        // shows for indexes 0 to size-1; for example, count 2 with 4 forms shows "3/4".
        if (!mIsEditAllDetails || mFormNumberCount < 0 || mFormNumberCount >= mActivityHashMap.size()) {
            formNumberTv.setVisibility(View.GONE);
            // Outside a valid edit-all step, the button reads as a plain update rather than
            // save-and-continue.
            saveAndContinueButton.setText(getString(R.string.edit_activity_update_button));
        } else {
            formNumberTv.setText(String.format(Locale.ENGLISH, "%d/%d", mFormNumberCount + 1, mActivityHashMap.size()));
            saveAndContinueButton.setText(getString(R.string.save_and_continue));
        }

        mGuardianNameTv = (EditText) findViewById(R.id.edit_guardian_name);
        mGuardianPhoneTv = (EditText) findViewById(R.id.edit_guardian_phone);
        mRelationshipTv = (EditText) findViewById(R.id.edit_relationship);
        mPermanentAddressTv = (EditText) findViewById(R.id.edit_permanent_address);

        saveAndContinueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDataToServer();
            }
        });
    }

    private void getEmergencyContactFromServer() {
        showProgressDialog();

        // The user's email is URL-encoded before being put into the format string, so characters
        // such as '@' or '+' cannot break the path or query.
        String url = String.format(Locale.ENGLISH, RequestURL.GET_FAMILY_DETAILS_URL, Uri.encode(SessionManager.INSTANCE.getEmailFromPref()));
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, url,
                null, new JsonResponseListener(this, url){
            @Override
            public void onResponse(JSONObject response) {
                super.onResponse(response);
                hidePDialogs();
                // A missing or false success flag counts as a failure, and so does a success
                // response without a data object; both fall through to the info toast.
                if(response.optBoolean("success", false)) {
                    JSONObject jsonProfile;
                    try {
                        jsonProfile = response.getJSONObject("data");
                        getJsonProfile(jsonProfile);
                        // This return skips the error toast below, which is reached only on
                        // failure.
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The server's info text is shown if present; otherwise the generic error string
                // is used.
                String info = response.optString("info", getString(R.string.something_went_wrong));
                showInfoMessage(info);
            }
        }, new ErrorResponseListener(this){
            @Override
            public void onErrorResponse(VolleyError error) {
                hidePDialogs();
                super.onErrorResponse(error);
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("accept", "application/json");
                headers.put("Content-Type", "application/json");
                headers.put("X-AUTH-TOKEN", SessionManager.INSTANCE.getAuthCodeFromPref());
                return headers;
            }
        };
        // Adding request to request queue
        jsonRequest.setTag(TAG);
        // Caching is off, so each visit fetches the current details instead of a stored response.
        jsonRequest.setShouldCache(false);
        AppController.getInstance().setRetryPolicy(jsonRequest);
        AppController.getInstance().addToRequestQueue(jsonRequest);
    }

    private void showInfoMessage(String info){
        Utilities.showToast(this, info);
    }

    /**
     * Copies the four fields from the server's data object into the form; a null object leaves the
     * fields unchanged.
     */
    private void getJsonProfile(JSONObject jsonProfile) {
        if(jsonProfile != null){
            String guardianName = jsonProfile.optString("guardian_name");
            String relationship = jsonProfile.optString("relationship");
            String guardianPhone = jsonProfile.optString("phone");
            String permanentAddress = jsonProfile.optString("permanent_address");

            // Any value that Utilities.isValidValue rejects, or a key missing from the JSON, is
            // shown as an empty field.
            if(!Utilities.isValidValue(guardianName))
                guardianName = "";
            if(!Utilities.isValidValue(guardianPhone))
                guardianPhone = "";
            if(!Utilities.isValidValue(relationship))
                relationship = "";
            if(!Utilities.isValidValue(permanentAddress))
                permanentAddress = "";

            mGuardianNameTv.setText(guardianName);
            mGuardianPhoneTv.setText(guardianPhone);
            mRelationshipTv.setText(relationship);
            mPermanentAddressTv.setText(permanentAddress);
        }
    }

    private void updateDataToServer() {
        // Nothing is sent while any field fails validation; validateFormData has already marked
        // the field and focused it.
        if(!validateFormData())
            return;

        // The body starts from Utilities.getAuthJson() and gains the four form values; this
        // request sets no custom headers.
        JSONObject jsonParams = Utilities.getAuthJson();
        try {
            jsonParams.put("guardian_name", mGuardianNameTv.getText());
            jsonParams.put("phone", mGuardianPhoneTv.getText());
            jsonParams.put("relationship", mRelationshipTv.getText());
            jsonParams.put("permanent_address", mPermanentAddressTv.getText());
        } catch (JSONException e) {
            e.printStackTrace();
            // If building the body fails, no request is sent and no progress dialog is shown.
            return;
        }

        showProgressDialog();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.PUT,
                RequestURL.UPDATE_FAMILY_DETAILS_URL, jsonParams, new JsonResponseListener(this, RequestURL.UPDATE_FAMILY_DETAILS_URL){
            @Override
            public void onResponse(JSONObject jsonMainObject) {
                super.onResponse(jsonMainObject);
                hidePDialogs();
                // A null response only hides the dialog and shows no message.
                if(jsonMainObject != null) {
                    if (jsonMainObject.optBoolean("success")) {
                        SessionManager sessionManager = SessionManager.INSTANCE;
                        // The analytics event is logged only for users whose role list contains
                        // "owner".
                        if(sessionManager.getUserRoleArray().contains("owner")) {
                            // Analytics Event Log
                            AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents("Owner", "Edited My Account", "Personal Details");
                        }

                        // Records in the reload_data preferences that profile data changed, so a
                        // screen that reads this flag can refresh.
                        getSharedPreferences("reload_data", MODE_PRIVATE).edit().putBoolean("is_data_reload_required", true).apply();
                        String info = jsonMainObject.optString("info");
                        showInfoMessage(info);
                        //move to next activity as per form number
                        if (!mIsEditAllDetails || mFormNumberCount + 1 >= mActivityHashMap.size()) {
                            Intent intent = new Intent(EmergencyContactActivity.this, UserProfileActivity.class);
                            // CLEAR_TOP removes the activities above an existing
                            // UserProfileActivity, including the earlier forms of the sequence.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        } else {
                            // finish is not called on this path, so this form stays beneath the
                            // next one in the back stack.
                            Intent intent = new Intent(EmergencyContactActivity.this, mActivityHashMap.get(mFormNumberCount + 1));
                            intent.putExtra("is_edit_all_profile_details", true);
                            intent.putExtra("profile_details_edit_count", mFormNumberCount + 1);
                            intent.putExtra("profiled_update_activities_hash_map", mActivityHashMap);
                            startActivity(intent);
                        }
                        return;
                    }
                    String info = jsonMainObject.optString("info", getString(R.string.something_went_wrong));
                    showInfoMessage(info);
                }
            }
        }, new ErrorResponseListener(this){
            @Override
            public void onErrorResponse(VolleyError error) {
                hidePDialogs();
                super.onErrorResponse(error);
            }
        });
        // Adding request to request queue
        request.setTag(TAG);
        AppController.getInstance().setRetryPolicy(request);
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Checks the fields in a fixed order (name, relationship, phone, address) and flags only the
     * first invalid one; for example, an empty name with a bad phone marks only the name.
     */
    private boolean validateFormData() {
        View focusView = null;

        // Names may contain letters and dots, while relationships allow letters only, as Utilities
        // enforces; the address is only checked for being non-empty.
        if (TextUtils.isEmpty(mGuardianNameTv.getText()) || !Utilities.validateOnlyAlphabetWithDot(mGuardianNameTv.getText().toString())) {
            mGuardianNameTv.setError(getString(R.string.error_invalid_name));
            focusView = mGuardianNameTv;
        } else if (TextUtils.isEmpty(mRelationshipTv.getText()) || !Utilities.validateOnlyAlphabet(mRelationshipTv.getText().toString())) {
            mRelationshipTv.setError(getString(R.string.agreement_error_specify_relation_with));
            focusView = mRelationshipTv;
        } else if (TextUtils.isEmpty(mGuardianPhoneTv.getText()) || !Utilities.validatePhone(mGuardianPhoneTv.getText().toString())) {
            mGuardianPhoneTv.setError(getString(R.string.error_phone_invalid));
            focusView = mGuardianPhoneTv;
        } else if (TextUtils.isEmpty(mPermanentAddressTv.getText())) {
            mPermanentAddressTv.setError(getString(R.string.error_address_empty));
            focusView = mPermanentAddressTv;
        }

        if (focusView != null) {
            // There was an error; set focus on the first invalid form field
            focusView.requestFocus();
            return false;
        }
        return true;
    }
}
