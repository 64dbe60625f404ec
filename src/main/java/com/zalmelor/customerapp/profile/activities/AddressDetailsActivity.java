/*
 * Shows the signed-in user's address in an editable form, loads it from the server when the screen
 * opens and saves it back with a PUT. onCreate reads the launch extras, and bindViews sets up the
 * header, step label and save button. requestAddressDetails then fills the fields through
 * populateFields once the GET returns. The save button runs validateFields and then
 * saveAddressDetails. On success that flags cached data for reload and either opens the next
 * screen in a chain of profile-editing activities or returns to UserProfileActivity. Both requests
 * are tagged with TAG so onDestroy can cancel any that are still pending.
 */
package com.zalmelor.customerapp.profile.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

public class AddressDetailsActivity extends BaseAuthCheckerActivity implements View.OnClickListener {

    private static final String TAG = AddressDetailsActivity.class.getSimpleName();

    private EditText edtAddressLine1;
    private EditText edtCity;
    private EditText edtState;
    private EditText edtCountry;
    private EditText edtPinCode;
    /**
     * Zero-based position of this screen in profileUpdateActivities when all profile details are
     * edited in sequence.
     */
    private int profileDetailsEditCount;
    /**
     * True when this screen is one step of the sequence. It then shows a step label and forwards
     * to the next screen after saving.
     */
    private boolean editAllProfileDetails;
    /**
     * Ordered screen classes for the sequence, passed on unchanged from screen to screen. The
     * field stays null when the extra is absent.
     */
    private ArrayList<Class> profileUpdateActivities;

    @Override
    protected String getScreenName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ProfileResources.LayoutRes.edit_address_details_layout);
        setActionBar();
        setActionBarTitle(getString(ProfileResources.StringRes.profile_details_title));
        Intent intent = getIntent();
        editAllProfileDetails = intent.getBooleanExtra("is_edit_all_profile_details", false);
        // Defaults to -1 when absent. That fails the ">= 0" check in bindViews, so the progress
        // label is hidden.
        profileDetailsEditCount = intent.getIntExtra("profile_details_edit_count", -1);
        Serializable serializable = intent.getSerializableExtra("profiled_update_activities_hash_map");

        if (serializable != null) {
            // The extra arrives as a Serializable and is cast without a type check to a list of
            // activity classes.
            profileUpdateActivities = (ArrayList<Class>) serializable;
        }

        // bindViews must run before requestAddressDetails so the EditText fields are assigned
        // before populateFields writes into them.
        bindViews();
        requestAddressDetails();
    }

    @Override
    public void onClick(View v) {
        // Only the save button is registered with this listener.
        if (v.getId() == ProfileResources.IdRes.save_and_continue_or_edit_btn) {

            // Hide soft keyboard.
            CommonUtil.INSTANCE.hideSoftKeyboard(this);
            saveAddressDetails();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels both the GET and the PUT tagged with TAG, so their callbacks are not delivered
        // to a destroyed activity.
        AppController.getInstance().cancelPendingRequests(TAG);
        super.onDestroy();
    }

    private void bindViews() {
        Button saveBtn = findViewById(ProfileResources.IdRes.save_and_continue_or_edit_btn);
        saveBtn.setText(getString(ProfileResources.StringRes.save_and_continue));
        saveBtn.setOnClickListener(this);


        TextView headerTitle = findViewById(ProfileResources.IdRes.header_title_tv);
        headerTitle.setText(getString(ProfileResources.StringRes.address_details_header_title));
        TextView formNoTv = findViewById(ProfileResources.IdRes.form_number_tv);

        // For example, with count 1 and four screens the label reads 2/4 and the button says save
        // and continue. A count of -1, or a count at or past the list's end, hides the label and
        // uses the update text.
        if (editAllProfileDetails && profileDetailsEditCount >= 0 && profileDetailsEditCount < profileUpdateActivities.size()) {
            formNoTv.setText(String.format(Locale.ENGLISH, "%d/%d", profileDetailsEditCount + 1, profileUpdateActivities.size()));
            saveBtn.setText(getString(ProfileResources.StringRes.save_and_continue));
        } else {
            formNoTv.setVisibility(View.GONE);
            saveBtn.setText(getString(ProfileResources.StringRes.edit_activity_update_button));
        }

        edtAddressLine1 = findViewById(ProfileResources.IdRes.edit_address_line1_tv);
        edtCity = findViewById(ProfileResources.IdRes.edit_address_city_tv);
        edtState = findViewById(ProfileResources.IdRes.edit_address_state_tv);
        edtCountry = findViewById(ProfileResources.IdRes.edit_address_country_tv);
        edtPinCode = findViewById(ProfileResources.IdRes.edit_address_pincode_tv);
    }

    private void requestAddressDetails() {

        showProgressDialog();
        // The GET URL is a format string filled with the user's email from preferences.
        String getCustomerProfileDetailsUrl = String.format(Locale.ENGLISH, RequestURL.INSTANCE.getGET_ADDRESS_DETAILS_URL(), SessionUtil.INSTANCE.getEmailFromPref(this));
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, getCustomerProfileDetailsUrl, null,
                new JsonResponseListener(this, RequestURL.INSTANCE.getGET_ADDRESS_DETAILS_URL()) {
                    @Override
                    public void onResponse(JSONObject response) {
                        super.onResponse(response);

                        hidePDialogs();

                        // A missing or false success flag, or a data entry that is absent or not
                        // an object, falls through to the toast below. Only a successful
                        // populateFields returns early.
                        boolean isSuccess = response.optBoolean(JsonKeys.INSTANCE.getSUCCESS(), false);

                        if (isSuccess) {

                            try {

                                JSONObject data = response.getJSONObject("data");
                                populateFields(data);

                                return;

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // Shows the server's info text, or a generic error when the response has
                        // none.
                        String info = response.optString(JsonKeys.INSTANCE.getINFO(), getString(ProfileResources.StringRes.something_went_wrong));
                        showMessage(info);

                    }
                }, new ErrorResponseListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                hidePDialogs();
                super.onErrorResponse(error);
            }
        })
        {

                /*
                 * Passing some request headers
                 * */
            @Override
            public Map<String, String> getHeaders() {
                // Each request sends JSON accept and content-type headers plus the stored auth
                // token under X-AUTH-TOKEN.
                Map<String, String> headers = new HashMap<>();
                headers.put(Constants.INSTANCE.getHEADER_ACCEPT_KEY(), "application/json");
                headers.put(Constants.INSTANCE.getHEADER_CONTENT_TYPE_KEY(), "application/json");
                String authToken = SessionUtil.INSTANCE.getAuthCodeFromPref(AddressDetailsActivity.this);
                headers.put("X-AUTH-TOKEN", authToken);
                return headers;
            }

        };
        request.setTag(TAG);
        // Caching is off, and the app-wide retry policy is applied before the request is queued.
        request.setShouldCache(false);

        AppController.getInstance().setRetryPolicy(request);
        AppController.getInstance().addToRequestQueue(request);

    }

    private void showMessage(String info) {

        CommonUtil.INSTANCE.showToast(this, info);
    }

    private void populateFields(JSONObject data) {
        // Each value defaults to empty. A null data object leaves the fields unchanged.
        String address1 = "", address2 = "", city = "", pinCode = "", country = "", state = "";

        if (data != null) {
            address1 = data.optString("address1");
            address2 = data.optString("address2");
            city = data.optString("city");
            pinCode = data.optString("pin_code");
            country = data.optString("country");
            state = data.optString("state");

            // Any value that fails ImageFileHelper.isValidText is replaced with empty text, so
            // that field is shown blank.
            if (!ImageFileHelper.isValidText(address1)) {
                address1 = "";
            }

            if (!ImageFileHelper.isValidText(city)) {
                city = "";
            }

            if (!ImageFileHelper.isValidText(address2)) {
                address2 = "";
            }

            if (!ImageFileHelper.isValidText(pinCode)) {
                pinCode = "";
            }

            if (!ImageFileHelper.isValidText(country)) {
                country = "";
            }

            if (!ImageFileHelper.isValidText(state)) {
                state = "";
            }

            edtAddressLine1.setText(address1);
            edtState.setText(state);
            edtPinCode.setText(pinCode);
            edtCity.setText(city);
            edtCountry.setText(country);

        }

    }

    private void saveAddressDetails() {

        // Stops without sending when any field is invalid. By then validateFields has already
        // marked and focused the first bad field.
        if (!validateFields())
            return;

        // The body starts from the auth JSON built by CommonUtil, and the five address fields are
        // added to it.
        JSONObject postObj = CommonUtil.INSTANCE.getAuthJson(this);

        try {
            postObj.put("address1", edtAddressLine1.getText());
            postObj.put("city", edtCity.getText());
            postObj.put("state", edtState.getText());
            postObj.put("country", edtCountry.getText());
            postObj.put("pin_code", edtPinCode.getText());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        showProgressDialog();
        JsonObjectRequest OwnerKYCRequest = new JsonObjectRequest(Request.Method.PUT, RequestURL.INSTANCE.getUPDATE_ADDRESS_DETAILS_URL(),
                postObj, new JsonResponseListener(this, RequestURL.INSTANCE.getUPDATE_ADDRESS_DETAILS_URL()) {
            @Override
            public void onResponse(JSONObject response) {
                super.onResponse(response);

                hidePDialogs();

                if (response != null) {
                    // The info text is shown whenever it is present, on success and on failure
                    // alike.
                    if (response.has("info")) {
                        String error = response.optString("info");
                        CommonUtil.INSTANCE.showToast(AddressDetailsActivity.this, error);
                    }
                    if (response.optBoolean(JsonKeys.INSTANCE.getSUCCESS())) {

                        // Mark the data as needing a reload.
                        SharedPreferences sp = getSharedPreferences("reload_data", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putBoolean("is_data_reload_required", true);
                        editor.apply();

                        // The analytics event is sent only when the user's roles include owner.
                        if (SessionUtil.INSTANCE.getUserRoleArray(AddressDetailsActivity.this).contains("owner")) {
                            CommonUtil.INSTANCE.getAnalyticsFromApp(AddressDetailsActivity.this)
                                    .trackEvents("Owner", "Edited My Account", "Personal Details");
                        }

                        // For example, at count 1 of four screens 2 < 4 holds, so the screen at
                        // index 2 opens with count 2 and the same list, and this activity is not
                        // finished. At count 3, 4 < 4 fails, so the user returns to
                        // UserProfileActivity.
                        if (editAllProfileDetails && profileDetailsEditCount + 1 < profileUpdateActivities.size()) {
                            Intent intent = new Intent(AddressDetailsActivity.this, profileUpdateActivities.get(profileDetailsEditCount + 1));
                            intent.putExtra("is_edit_all_profile_details", true);
                            intent.putExtra("profile_details_edit_count", profileDetailsEditCount + 1);
                            intent.putExtra("profiled_update_activities_hash_map", profileUpdateActivities);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(AddressDetailsActivity.this, UserProfileActivity.class);
                            // CLEAR_TOP brings back an existing UserProfileActivity and removes
                            // the screens above it. This activity then finishes too.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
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
        OwnerKYCRequest.setTag(TAG);
        OwnerKYCRequest.setShouldCache(false);

        AppController.getInstance().setRetryPolicy(OwnerKYCRequest);
        AppController.getInstance().addToRequestQueue(OwnerKYCRequest);
    }

    private boolean validateFields() {
        // Checks run in the order address line, city, state, country, pin code and stop at the
        // first failure, so only that one field gets an error. For example, when city and state
        // are both empty, only city is marked.
        boolean cancel = false;
        View focusView = null;

        // Check for a valid address line 1.
        if (TextUtils.isEmpty(edtAddressLine1.getText())) {
            edtAddressLine1.setError(getString(ProfileResources.StringRes.error_address_line_1_hint));
            focusView = edtAddressLine1;
            cancel = true;

        } else if (TextUtils.isEmpty(edtCity.getText()) || !ImageFileHelper.isValidName(edtCity.getText().toString())) {
            edtCity.setError(getString(ProfileResources.StringRes.error_address_city_or_town_hint));
            focusView = edtCity;
            cancel = true;

        } else if (TextUtils.isEmpty(edtState.getText()) || !ImageFileHelper.isValidName(edtState.getText().toString())) {
            edtState.setError(getString(ProfileResources.StringRes.error_address_state_hint));
            focusView = edtState;
            cancel = true;

        } else if (TextUtils.isEmpty(edtCountry.getText()) || !ImageFileHelper.isValidName(edtCountry.getText().toString())) {
            edtCountry.setError(getString(ProfileResources.StringRes.error_address_country_hint));
            focusView = edtCountry;
            cancel = true;

        } else if (TextUtils.isEmpty(edtPinCode.getText()) || !ImageFileHelper.isValidPinCode(edtPinCode.getText().toString())) {
            edtPinCode.setError(getString(ProfileResources.StringRes.error_address_pincode_hint));
            focusView = edtPinCode;
            cancel = true;

        }

        if (cancel) {
            // There was an error; focus the first form field with an error.
            focusView.requestFocus();
            return false;

        } else {
            return true;
        }
    }
}
