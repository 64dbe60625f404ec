/*
 * Shows the user's address (address line, city, state, country, pin code) in an editable form,
 * filled from a GET request keyed by the session's email, and sends the edited values back with a
 * PUT. The screen can be one step of a chained profile-edit flow: intent extras carry a chain
 * flag, this form's index and an ordered list of activity classes. After a successful save it
 * starts the next class in the list with the index raised by one, or goes back to
 * UserProfileActivity when there is no next step. Both requests are tagged with TAG so that
 * onDestroy can cancel whichever is still pending. A progress dialog is shown before each request
 * and hidden in both the response and the error listener.
 */
package com.zalmelor.customerapp.main.activity;

import android.content.Intent;
import android.content.SharedPreferences;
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
 * <h1>AddressDetailsActivity</h1>
 * <p>
 * This class is to show and edit the user's address details.
 * @see BaseAuthCheckerActivity
 */
public class AddressDetailsActivity extends BaseAuthCheckerActivity implements View.OnClickListener {

    /**
     * Used both as the analytics screen name and as the Volley tag that onDestroy cancels by.
     */
    private static final String TAG = "AddressDetailsActivity";

    @Override
    protected String getScreenName() {
        return TAG;
    }

    /**
     * True only when the screen was opened as a step of the chained edit flow; in that case save
     * moves on to the next form.
     */
    private boolean mIsEditAllDetails;
    /**
     * Zero-based position of this form in mActivityHashMap, or -1 when the extra is absent.
     */
    private int mFormNumberCount;

    private EditText mAddressLine1Tv;
    private EditText mAddressCityTv;
    private EditText mAddressStateTv;
    private EditText mAddressPinCodeTv;
    private EditText mAddressCountryTv;

    /**
     * Despite its name, an ordered list of the activity classes in the chain. It stays null when
     * the extra is absent, so every use sits behind a short-circuited mIsEditAllDetails check.
     */
    private ArrayList<Class> mActivityHashMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_address_details_layout);

        setActionBar();
        setActionBarTitle(getString(R.string.profile_details_title));
        removeSearchMenu();

        Intent intentData = getIntent();
        // These three extra keys must match the ones put on the Intent for the next step in
        // updateDataToServer.
        mIsEditAllDetails = intentData.getBooleanExtra("is_edit_all_profile_details", false);
        mFormNumberCount = intentData.getIntExtra("profile_details_edit_count", -1);
        Serializable activitiesHashMap = intentData.getSerializableExtra("profiled_update_activities_hash_map");
        if (activitiesHashMap != null) {
            mActivityHashMap = (ArrayList<Class>)activitiesHashMap;
        }

        // initView must run before the GET, because the response handler writes into the EditText
        // fields it looks up.
        initView();
        getAddressInfoFromServer();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.save_and_continue_or_edit_btn) {
            Utilities.hideSoftKeyboard(this);
            updateDataToServer();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling by tag stops Volley from delivering late responses to a screen that is being
        // destroyed.
        AppController.getInstance().cancelPendingRequests(TAG);
        super.onDestroy();
    }

    private void initView() {
        Button saveBtn = (Button) findViewById(R.id.save_and_continue_or_edit_btn);
        saveBtn.setText(getString(R.string.save_and_continue));
        saveBtn.setOnClickListener(this);
        TextView titleTv = (TextView) findViewById(R.id.header_title_tv);
        titleTv.setText(getString(R.string.address_details_header_title));
        TextView formNumberTv = (TextView) findViewById(R.id.form_number_tv);

        // Example: index 1 in a 3-class list shows "2/3" with the continue label. An index of -1,
        // or one of 3 or more, hides the counter and uses the update label.
        if (mIsEditAllDetails && mFormNumberCount >= 0 && mFormNumberCount < mActivityHashMap.size()) {
            formNumberTv.setText(String.format(Locale.ENGLISH,"%d/%d", mFormNumberCount + 1, mActivityHashMap.size()));
            saveBtn.setText(getString(R.string.save_and_continue));
        } else {
            formNumberTv.setVisibility(View.GONE);
            saveBtn.setText(getString(R.string.edit_activity_update_button));
        }

        mAddressLine1Tv = (EditText) findViewById(R.id.edit_address_line1_tv);
        mAddressCityTv = (EditText) findViewById(R.id.edit_address_city_tv);
        mAddressStateTv = (EditText) findViewById(R.id.edit_address_state_tv);
        mAddressCountryTv = (EditText) findViewById(R.id.edit_address_country_tv);
        mAddressPinCodeTv = (EditText) findViewById(R.id.edit_address_pincode_tv);
    }

    /**
     * Get the user's address details to fill the address form.
     */
    private void getAddressInfoFromServer() {
        showProgressDialog();
        // The email is URL-encoded, so characters such as '@' or '+' survive when it is placed
        // into the URL.
        String requestUrl = String.format(Locale.ENGLISH, RequestURL.GET_ADDRESS_DETAILS_URL, Uri.encode(SessionManager.INSTANCE.getEmailFromPref()));
        JsonObjectRequest profileRequest = new JsonObjectRequest(Request.Method.GET, requestUrl, null,
                new JsonResponseListener(this, RequestURL.GET_ADDRESS_DETAILS_URL) {
                    @Override
                    public void onResponse(JSONObject response) {
                        super.onResponse(response);
                        hidePDialogs();
                        // A missing success flag counts as failure.
                        boolean hasSuccess = response.optBoolean("success", false);
                        if (hasSuccess) {
                            try {
                                // getJSONObject throws if "data" is missing or is not an object.
                                // The catch then falls through to the toast below.
                                JSONObject addressDetailsJson = response.getJSONObject("data");
                                getJsonProfile(addressDetailsJson);
                                // Returning here skips the error toast that every other path
                                // reaches.
                                return;
                            } catch (JSONException jsonExp) {
                                jsonExp.printStackTrace();
                            }
                        }

                        // Shows the server's own info text when present, otherwise a generic
                        // message.
                        String errorInfo = response.optString("info", getString(R.string.something_went_wrong));
                        showInfoMessage(errorInfo);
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
                // The auth token is read from the session when Volley builds the headers, not when
                // the request is created.
                Map<String, String> params = new HashMap<>();
                params.put("accept", "application/json");
                params.put("Content-Type", "application/json");
                params.put("X-AUTH-TOKEN", SessionManager.INSTANCE.getAuthCodeFromPref());
                return params;
            }
        };
        profileRequest.setTag(TAG);
        // Caching is off, so the form always reflects the server's current data.
        profileRequest.setShouldCache(false);
        AppController.getInstance().setRetryPolicy(profileRequest);
        AppController.getInstance().addToRequestQueue(profileRequest);
    }

    private void showInfoMessage(String message) {
        Utilities.showToast(this, message);
    }

    /**
     * Copies the "data" object into the form. A null object leaves the fields untouched.
     */
    private void getJsonProfile(JSONObject addressJson) {
        if (addressJson == null) {
            return;
        }
        // optString returns an empty string for missing keys. The isValidValue checks below turn
        // any other rejected value into an empty string as well.
        String addressLine1 = addressJson.optString("address1");
        String addressLine2 = addressJson.optString("address2");
        String addressCity = addressJson.optString("city");
        String addressPinCode = addressJson.optString("pin_code");
        String addressCountry = addressJson.optString("country");
        String addressState = addressJson.optString("state");

        /*
          Check for not null.
         */
        addressLine1 = Utilities.isValidValue(addressLine1) ? addressLine1 : "";
        addressCity = Utilities.isValidValue(addressCity) ? addressCity : "";
        addressLine2 = Utilities.isValidValue(addressLine2) ? addressLine2 : "";
        addressPinCode = Utilities.isValidValue(addressPinCode) ? addressPinCode : "";
        addressCountry = Utilities.isValidValue(addressCountry) ? addressCountry : "";
        addressState = Utilities.isValidValue(addressState) ? addressState : "";

        mAddressLine1Tv.setText(addressLine1);
        mAddressStateTv.setText(addressState);
        mAddressPinCodeTv.setText(addressPinCode);
        mAddressCityTv.setText(addressCity);
        mAddressCountryTv.setText(addressCountry);
    }

    private void updateDataToServer() {
        // Validation runs first, so an invalid form never shows the progress dialog or sends a
        // request.
        if(!validateFormData()) {
            return;
        }

        // Now make Json to send to server.
        JSONObject addressJson = Utilities.getAuthJson();
        try {
            addressJson.put("address1", mAddressLine1Tv.getText());
            addressJson.put("city", mAddressCityTv.getText());
            addressJson.put("state", mAddressStateTv.getText());
            addressJson.put("country", mAddressCountryTv.getText());
            addressJson.put("pin_code", mAddressPinCodeTv.getText());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        showProgressDialog();
        JsonObjectRequest profileRequest = new JsonObjectRequest(Request.Method.PUT, RequestURL.UPDATE_ADDRESS_DETAILS_URL, addressJson,
                new JsonResponseListener(this, RequestURL.UPDATE_ADDRESS_DETAILS_URL) {
                    @Override
                    public void onResponse(JSONObject response) {
                        super.onResponse(response);
                        hidePDialogs();
                        if (response != null) {
                            // The info message is shown whether the update succeeded or failed.
                            if (response.has("info")) {
                                String infoMsg = response.optString("info");
                                Utilities.showToast(AddressDetailsActivity.this, infoMsg);
                            }
                            if (response.optBoolean("success")) {
                                SharedPreferences sharedPreferences = getSharedPreferences("reload_data", MODE_PRIVATE);
                                // Sets a flag in the "reload_data" preferences, for any screen
                                // that reads it to refresh its data.
                                sharedPreferences.edit().putBoolean("is_data_reload_required", true).apply();
                                if (SessionManager.INSTANCE.getUserRoleArray().contains("owner")) {
                                    AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents("Owner", "Edited My Account", "Personal Details");
                                }

                                // Example: with index 1 in a 3-class list, the class at index 2
                                // starts with index 2. With index 2 there is no next step, so the
                                // else branch returns to the profile screen.
                                if (mIsEditAllDetails && mFormNumberCount + 1 < mActivityHashMap.size()) {
                                    Intent changeActivity = new Intent(AddressDetailsActivity.this, mActivityHashMap.get(mFormNumberCount + 1));
                                    changeActivity.putExtra("is_edit_all_profile_details", true);
                                    changeActivity.putExtra("profile_details_edit_count", mFormNumberCount + 1);
                                    changeActivity.putExtra("profiled_update_activities_hash_map", mActivityHashMap);
                                    // This screen is not finished here, so it stays on the back
                                    // stack under the next form.
                                    startActivity(changeActivity);
                                } else {
                                    Intent changeActivity = new Intent(AddressDetailsActivity.this, UserProfileActivity.class);
                                    // CLEAR_TOP removes the activities above an existing
                                    // UserProfileActivity in the task, including this chain of
                                    // forms.
                                    changeActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(changeActivity);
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
        profileRequest.setTag(TAG);
        profileRequest.setShouldCache(false);
        AppController.getInstance().setRetryPolicy(profileRequest);
        AppController.getInstance().addToRequestQueue(profileRequest);
    }

    /**
     * Validates the address form data.
     *
     * @return TRUE if all the input data is correct otherwise FALSE.
     */
    private boolean validateFormData() {
        // Holds the first field that fails. It stays null when every check passes.
        View focusView = null;

        // Because this is an else-if chain, only the first invalid field gets an error, checked in
        // the order address, city, state, country, pin code.
        if (TextUtils.isEmpty(mAddressLine1Tv.getText())) {
            mAddressLine1Tv.setError(getString(R.string.error_address_line_1_hint));
            focusView = mAddressLine1Tv;
        } else if (TextUtils.isEmpty(mAddressCityTv.getText()) || !Utilities.validateOnlyAlphabet(mAddressCityTv.getText().toString())) {
            mAddressCityTv.setError(getString(R.string.error_address_city_or_town_hint));
            focusView = mAddressCityTv;
        } else if (TextUtils.isEmpty(mAddressStateTv.getText()) || !Utilities.validateOnlyAlphabet(mAddressStateTv.getText().toString())) {
            mAddressStateTv.setError(getString(R.string.error_address_state_hint));
            focusView = mAddressStateTv;
        } else if (TextUtils.isEmpty(mAddressCountryTv.getText()) || !Utilities.validateOnlyAlphabet(mAddressCountryTv.getText().toString())) {
            mAddressCountryTv.setError(getString(R.string.error_address_country_hint));
            focusView = mAddressCountryTv;
        } else if (TextUtils.isEmpty(mAddressPinCodeTv.getText()) || !Utilities.validatePinCode(mAddressPinCodeTv.getText().toString())) {
            mAddressPinCodeTv.setError(getString(R.string.error_address_pincode_hint));
            focusView = mAddressPinCodeTv;
        }

        // Moving focus to the failing field brings its error message into view.
        if (focusView != null) {
            // There was an error; focus the first form field with an error.
            focusView.requestFocus();
            return false;
        }

        return true;
    }
}
