/*
 * Edits the emergency contact's guardian name, phone, relationship and permanent address, either
 * as one step in a chain of profile screens or on its own. onCreate reads the chain extras, binds
 * the views and the save button, then fetches the current family details to prefill the fields.
 * Saving checks the fields in a fixed order, then sends them in a PUT together with the auth JSON.
 * On success it sets a reload flag in shared preferences and moves to the next screen or back to
 * the profile screen. Both requests carry the screen tag, so onDestroy can cancel them.
 */
package com.zalmelor.customerapp.profile.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zalmelor.customerapp.main.activity.BaseAuthCheckerActivity;
import com.zalmelor.customerapp.common.constants.Constants;
import com.zalmelor.customerapp.common.constants.JsonKeys;
import com.zalmelor.customerapp.common.customclass.JsonResponseListener;
import com.zalmelor.customerapp.common.util.CommonUtil;
import com.zalmelor.customerapp.common.util.ErrorResponseListener;
import com.zalmelor.customerapp.common.util.RequestURL;
import com.zalmelor.customerapp.common.util.SessionUtil;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.profile.ProfileResources;
import com.zalmelor.customerapp.profile.photo.ImageFileHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EmergencyContactActivity extends BaseAuthCheckerActivity {

    private static final String screenTag = EmergencyContactActivity.class.getSimpleName();

    private EditText guardianNameInput;
    private EditText guardianPhoneInput;
    private EditText relationshipInput;
    private EditText addressInput;
    /**
     * True when opened as a step of a chain; it gates the counter and forward navigation after a
     * save.
     */
    private boolean isEditMode;

    /**
     * Zero-based chain position, -1 when the intent did not supply one.
     */
    private int editCount;
    /**
     * Ordered activity classes of the chain; null when the intent carried no list.
     */
    private ArrayList<Class> profileUpdateActivities;

    @Override
    protected String getScreenName() {
        return screenTag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ProfileResources.LayoutRes.edit_emergency_contact_layout);
        setActionBar();
        setActionBarTitle(getString(ProfileResources.StringRes.profile_details_title));

        Intent intent = getIntent();
        isEditMode = intent.getBooleanExtra("is_edit_all_profile_details", false);
        editCount = intent.getIntExtra("profile_details_edit_count", -1);

        Serializable profileUpdateActivitiesSerial = intent.getSerializableExtra("profiled_update_activities_hash_map");

        if (profileUpdateActivitiesSerial != null) {
            profileUpdateActivities = (ArrayList<Class>) profileUpdateActivitiesSerial;
        }

        setupViews();

        // The fetch must follow setupViews because populateFields writes into the inputs bound
        // there.
        fetchFamilyDetails();

    }

    @Override
    protected void onDestroy() {
        // Cancels this screen's pending fetch or save before the activity goes away.
        AppController.getInstance().cancelPendingRequests(screenTag);
        super.onDestroy();
    }

    private void setupViews() {

        Button saveAndContinueButton = findViewById(ProfileResources.IdRes.save_and_continue_or_edit_btn);
        saveAndContinueButton.setText(getString(ProfileResources.StringRes.save_and_continue));

        TextView header = findViewById(ProfileResources.IdRes.header_title_tv);
        header.setText(ProfileResources.StringRes.emergency_contact);


        TextView formCount = findViewById(ProfileResources.IdRes.form_number_tv);

        // The counter needs a position of at least 0. So a screen opened outside a chain
        // hides it and shows the update label instead. For position 2 in a list of 4 it reads
        // "3/4".
        if (isEditMode && editCount >= 0 && editCount < profileUpdateActivities.size()) {
            formCount.setText(String.format(Locale.ENGLISH, "%d/%d", editCount + 1, profileUpdateActivities.size()));
            saveAndContinueButton.setText(getString(ProfileResources.StringRes.save_and_continue));
        } else {
            formCount.setVisibility(View.GONE);
            // Outside a chain the button reads as a plain update, though a tap still runs the same
            // save.
            saveAndContinueButton.setText(getString(ProfileResources.StringRes.edit_activity_update_button));
        }

        guardianNameInput = findViewById(ProfileResources.IdRes.edit_guardian_name);
        guardianPhoneInput = findViewById(ProfileResources.IdRes.edit_guardian_phone);
        relationshipInput = findViewById(ProfileResources.IdRes.edit_relationship);
        addressInput = findViewById(ProfileResources.IdRes.edit_permanent_address);

        saveAndContinueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveFamilyDetails();
            }
        });


    }

    /**
     * Loads the saved family details with the stored email and auth token and prefills the form;
     * any failure shows the server's info text or a generic error.
     */
    private void fetchFamilyDetails() {
        showProgressDialog();

        String url = String.format(Locale.ENGLISH, RequestURL.INSTANCE.getGET_FAMILY_DETAILS_URL(), SessionUtil.INSTANCE.getEmailFromPref(this));

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new JsonResponseListener(this, url) {
            @Override
            public void onResponse(JSONObject response) {
                super.onResponse(response);
                EmergencyContactActivity.this.hidePDialogs();
                // A missing success key counts as failure, because the default is false.
                if (response.optBoolean(JsonKeys.INSTANCE.getSUCCESS(), false)) {
                    try {
                        // getJSONObject throws when "data" is missing or not an object; the catch
                        // then falls through to the error toast.
                        JSONObject jsonObject = response.getJSONObject("data");
                        populateFields(jsonObject);
                        // Returning here skips the error message below, which runs only when the
                        // details were not applied.
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                String info = response.optString(JsonKeys.INSTANCE.getINFO(), EmergencyContactActivity.this.getString(ProfileResources.StringRes.something_went_wrong));
                showMessage(info);
            }
        }, new ErrorResponseListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                EmergencyContactActivity.this.hidePDialogs();
                super.onErrorResponse(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put(Constants.INSTANCE.getHEADER_ACCEPT_KEY(), "application/json");
                headers.put(Constants.INSTANCE.getHEADER_CONTENT_TYPE_KEY(), "application/json");
                headers.put("X-AUTH-TOKEN", SessionUtil.INSTANCE.getAuthCodeFromPref(EmergencyContactActivity.this));
                return headers;
            }
        };

        jsonObjectRequest.setTag(screenTag);
        jsonObjectRequest.setShouldCache(false);
        AppController.getInstance().setRetryPolicy(jsonObjectRequest);
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);

    }

    private void showMessage(String info) {
        CommonUtil.INSTANCE.showToast(EmergencyContactActivity.this, info);
    }

    private void populateFields(JSONObject jsonObject) {
        // With no data object the fields keep whatever they already show.
        if (jsonObject == null)
            return;

        // optString yields an empty string for absent keys, so each local variable is non-null.
        String guardianName = jsonObject.optString("guardian_name");
        String relationShip = jsonObject.optString("relationship");
        String phone = jsonObject.optString("phone");
        String address = jsonObject.optString("permanent_address");


        // A value that fails isValidString is replaced by an empty string, so the field shows
        // blank instead of the raw value.
        guardianName = ImageFileHelper.isValidString(guardianName) ? guardianName : "";
        phone = ImageFileHelper.isValidString(phone) ? phone : "";
        relationShip = ImageFileHelper.isValidString(relationShip) ? relationShip : "";
        address = ImageFileHelper.isValidString(address) ? address : "";

        guardianNameInput.setText(guardianName);
        guardianPhoneInput.setText(phone);
        relationshipInput.setText(relationShip);
        addressInput.setText(address);

    }

    /**
     * Validates, builds the body on top of the auth JSON, sends a PUT, then on success navigates
     * onward; on failure it stays on the screen with a message.
     */
    private void saveFamilyDetails() {
        if (!validateInputs())
            return;

        // Build request JSON
        JSONObject request = CommonUtil.INSTANCE.getAuthJson(this);
        // All four fields are copied into the body; if any put fails, nothing is sent.
        try {
            request.put("guardian_name", guardianNameInput.getText());
            request.put("phone", guardianPhoneInput.getText());
            request.put("relationship", relationshipInput.getText());
            request.put("permanent_address", addressInput.getText());
        } catch (JSONException e) {
            e.printStackTrace();
            // Returning before showProgressDialog leaves no dialog on screen.
            return;
        }

        //Show progress dialog
        showProgressDialog();

        // Make request for JSONObject
        JsonObjectRequest jsonObjectReq = new JsonObjectRequest(Request.Method.PUT,
                RequestURL.INSTANCE.getUPDATE_FAMILY_DETAILS_URL(), request, new JsonResponseListener(this, RequestURL.INSTANCE.getUPDATE_FAMILY_DETAILS_URL()) {

            @Override
            public void onResponse(JSONObject response) {
                super.onResponse(response);
                EmergencyContactActivity.this.hidePDialogs();
                if (response != null) {
                    // optBoolean defaults to false, so a reply without the key takes the error
                    // branch.
                    if (response.optBoolean(JsonKeys.INSTANCE.getSUCCESS())) {
                        // if the logged in user is owner
                        boolean ownerFlag = SessionUtil.INSTANCE.getUserRoleArray(EmergencyContactActivity.this).contains("owner");
                        // The analytics event is recorded only for users whose stored roles
                        // include "owner".
                        if (ownerFlag) {
                            // To record analytics for various actions on the screen.
                            CommonUtil.INSTANCE.getAnalyticsFromApp(EmergencyContactActivity.this).trackEvents("Owner", "Edited My Account", "Personal Details");
                        }

                        //to save data reload shared pref
                        EmergencyContactActivity.this.getSharedPreferences("reload_data", MODE_PRIVATE).edit().putBoolean("is_data_reload_required", true).apply();

                        //to show success message
                        String info = response.optString("info");
                        // Without an "info" key the success toast shows an empty string.
                        showMessage(info);


                        // Same chain rule as on other steps: at position 1 of 4, 2 < 4, so the
                        // screen at index 2 opens with count 2 and the same list.
                        if (isEditMode && editCount + 1 < profileUpdateActivities.size()) {
                            Intent intent = new Intent(EmergencyContactActivity.this, profileUpdateActivities.get(editCount + 1));
                            intent.putExtra("is_edit_all_profile_details", true);
                            intent.putExtra("profile_details_edit_count", editCount + 1);
                            intent.putExtra("profiled_update_activities_hash_map", profileUpdateActivities);
                            EmergencyContactActivity.this.startActivity(intent);
                        } else {
                            // At the end of the chain, or outside one, control returns to an
                            // existing profile screen via CLEAR_TOP and this activity finishes.
                            Intent intent = new Intent(EmergencyContactActivity.this, UserProfileActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            EmergencyContactActivity.this.startActivity(intent);
                            EmergencyContactActivity.this.finish();
                        }
                    } else {
                        // Failure keeps the user here with the server's info text or a generic
                        // error.
                        String info = response.optString("info", EmergencyContactActivity.this.getString(ProfileResources.StringRes.something_went_wrong));
                        showMessage(info);
                    }
                }
            }
        }, new ErrorResponseListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog is hidden before the shared handler deals with the network error.
                EmergencyContactActivity.this.hidePDialogs();
                super.onErrorResponse(error);
            }
        });

        // Adding request to request queue
        jsonObjectReq.setTag(screenTag);
        // The shared retry policy is applied before queueing, as with the fetch.
        AppController.getInstance().setRetryPolicy(jsonObjectReq);
        AppController.getInstance().addToRequestQueue(jsonObjectReq);

    }


    /**
     * Checks name, relationship, phone and address in that order and stops at the first failure,
     * so only one field gets an error and focus; with an empty name and a bad phone, only the name
     * is flagged.
     */
    private boolean validateInputs() {
        View focusView = null;

        // TextUtils.isEmpty catches empty input before toString is passed to the format check.
        if (TextUtils.isEmpty(guardianNameInput.getText()) || !CommonUtil.INSTANCE.validateOnlyAlphabetWithDot(guardianNameInput.getText().toString())) {
            focusView = guardianNameInput;
            guardianNameInput.setError(getString(ProfileResources.StringRes.error_invalid_name));
        } else if (TextUtils.isEmpty(relationshipInput.getText()) || !ImageFileHelper.isValidRelationship(relationshipInput.getText().toString())) {
            relationshipInput.setError(getString(ProfileResources.StringRes.agreement_error_specify_relation_with));
            focusView = relationshipInput;
        }else if (TextUtils.isEmpty(guardianPhoneInput.getText()) || !CommonUtil.INSTANCE.validatePhone(guardianPhoneInput.getText().toString())) {
            focusView = guardianPhoneInput;
            guardianPhoneInput.setError(getString(ProfileResources.StringRes.error_phone_invalid));
        } else if (TextUtils.isEmpty(addressInput.getText())) {
            addressInput.setError(getString(ProfileResources.StringRes.error_address_empty));
            focusView = addressInput;
        }


        // Any flagged field blocks the save and receives focus so the user lands on the error.
        if (focusView != null) {
            focusView.requestFocus();
            return false;
        }


        return true;
    }
}
