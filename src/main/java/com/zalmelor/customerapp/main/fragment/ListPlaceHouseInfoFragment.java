/*
 * Collects a property owner's contact details, tenancy type and locality, then posts them as a
 * listing request to the server. Contact fields are prefilled from SessionManager, and a
 * profile-update dialog opens when first name, last name or phone is missing. The locality field
 * autocompletes through the Google API client built in onAttach. Picking a suggestion resolves its
 * place id to coordinates, and a server reverse-geocode call then fills mLocalityLatLng,
 * mPlaceDetail and the city, state, pin and country fields. Any edit to the locality text clears
 * that resolved pair, so Continue only submits after a fresh resolution; a successful response
 * shows a dialog that finishes the activity and fires analytics events.
 */
package com.zalmelor.customerapp.main.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.zalmelor.customerapp.common.constants.CityBoundsAndLimit;
import com.zalmelor.customerapp.common.constants.MoEngageConstants;
import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.adapter.AddressAutoCompBookAndListAdapter;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.AppAnalyticsTracker;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.customclass.JsonResponseListener;
import com.zalmelor.customerapp.main.customclass.UpdateProfileDialog;
import com.zalmelor.customerapp.main.interfaces.ProfileUpdateListener;
import com.zalmelor.customerapp.main.interfaces.ProgressDialogListener;
import com.zalmelor.customerapp.main.model.GooglePlaceDetail;
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for list place page -> house info screen
 */

public class ListPlaceHouseInfoFragment extends BaseFragment implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Used both as the log tag and as the request-queue tag on the geocode request, which
     * onDestroy passes to cancelPendingRequests.
     */
    private static final String TAG = "ListPlaceHouseInfoFragment";
    /**
     * Request code passed to the Play services resolution dialog in checkPlayServices.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;

    /**
     * City, state, pin and country are filled from the geocode result. onClick reads the city
     * field's current text into mCity, so an edit there is what gets submitted.
     */
    private EditText mFirstNameTv, mLastNameTv, mEmailTv, mPhoneTv, mListPlaceCityTv, mListPlaceStateTv, mListPlacePinTv, mListPlaceCountryTV;
    /**
     * Name, phone and email come from SessionManager or the profile-update callback, not from the
     * edit fields. mCountryCode follows the spinner, mCity and mLocality are set in onClick, and
     * mPincode is set from the geocode result.
     */
    private String mFirstName, mLastName, mEmail, mCountryCode, mPhone, mLocality, mPincode, mCity;
    private AutoCompleteTextView mLocalityTv;
    /**
     * Set when a suggestion row is clicked and consumed by getLatLngFromPlaceId.
     */
    private String mPlaceId;
    private Spinner mCountryCodeSpinner, tenancyTypeSpinner;
    private LinearLayout mListPlaceAddressLayout;
    /**
     * Non-cancellable dialog shown while a suggestion is being resolved; hideLocationSearchDialog
     * dismisses it on each lookup outcome and in onStop.
     */
    private ProgressDialog mProgressDialog;
    private ScrollView mScrollView;
    private FragmentActivity mParentActivity;
    /**
     * The host activity's progress indicator, shown and hidden around the listing POST.
     */
    private ProgressDialogListener mProgDialogListener;
    /**
     * mPlaceDetail and mLocalityLatLng are both non-null only after a suggestion was resolved and
     * geocoded with no locality edit since; onClick refuses to submit otherwise.
     */
    private GooglePlaceDetail mPlaceDetail;
    private LatLng mLocalityLatLng;
    /**
     * Built in onAttach only when Play services are available; shared by the autocomplete adapter
     * and the place-id lookup.
     */
    private GoogleApiClient mGoogleApiClient;
    private AddressAutoCompBookAndListAdapter mAdapter;
    private ProgressBar mAutoCompleteProgressBar;
    /**
     * Referral code from the fragment arguments, or an empty string when absent; sent as
     * "referral_code".
     */
    private String mAppliedReferralCode;
    private TextView referrerCodeTv;

    @Override
    protected String getScreenName() {
        // The screen name reported to BaseFragment is the simple class name.
        return this.getClass().getSimpleName();
    }

    /**
     * The args bundle may carry a "referral_code" string, which setReferrerCode reads.
     */
    public static ListPlaceHouseInfoFragment newInstance(Bundle args) {
        ListPlaceHouseInfoFragment mFragment = new ListPlaceHouseInfoFragment();
        mFragment.setArguments(args);
        return mFragment;
    }

    /**
     * Runs before onCreateView, so the API client already exists when
     * initializeLocalityAutocomplete hands it to the adapter. A host that is not both a
     * FragmentActivity and a ProgressDialogListener fails here with a ClassCastException naming
     * the context.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mParentActivity = (FragmentActivity) context;
            mProgDialogListener = (ProgressDialogListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement ProgressDialogListener");
        }

        // checkPlayServices may show a resolution dialog or finish the activity; the client is
        // only built when it returns true.
        if (checkPlayServices()) {
            buildGoogleApiClient();
        }

        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    /**
     * initialiseViews must run first because every later step writes to the view fields it sets.
     * The autocomplete setup comes last because it needs mGoogleApiClient from onAttach.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_list_place_house_info, container, false);
        initialiseViews(mView);
        setReferrerCode();
        setTenancyTypeToSpinner();
        setInitialValuesToView();
        setCountryCodeToSpinner();
        initializeLocalityAutocomplete();
        return mView;
    }

    /**
     * When the argument passes Utilities.isNotNull, it is shown in the label. Otherwise the field
     * becomes "" and the label is hidden, so the payload carries an empty code rather than a
     * missing one.
     */
    private void setReferrerCode() {
        Bundle bundle = getArguments();
        if (bundle != null && Utilities.isNotNull(bundle.getString("referral_code"))) {
            mAppliedReferralCode = bundle.getString("referral_code");
            referrerCodeTv.setText(getString(R.string.applied_referral_code, mAppliedReferralCode));
            referrerCodeTv.setVisibility(View.VISIBLE);
        } else {
            mAppliedReferralCode = "";
            referrerCodeTv.setVisibility(View.GONE);
        }
    }

    /**
     * Null first or last names become "", while phone and email are taken as SessionManager
     * returns them. Email is written to its field without the isNotNull check the other three get.
     */
    private void setInitialValuesToView() {
        mFirstName = SessionManager.INSTANCE.getFirstName() != null ? SessionManager.INSTANCE.getFirstName() : "";
        mLastName = SessionManager.INSTANCE.getLastName() != null ? SessionManager.INSTANCE.getLastName() : "";
        mPhone = SessionManager.INSTANCE.getPhoneFromPref();
        mEmail = SessionManager.INSTANCE.getEmailFromPref();

        // The dialog opens while the fields are still being filled; its callback rewrites the name
        // and phone fields later.
        if (!Utilities.isNotNull(mFirstName) || !Utilities.isNotNull(mLastName) || !Utilities.isNotNull(mPhone))
            requestUpdateProfile();

        if (Utilities.isNotNull(mFirstName)) mFirstNameTv.setText(mFirstName);
        if (Utilities.isNotNull(mLastName)) mLastNameTv.setText(mLastName);
        if (Utilities.isNotNull(mPhone)) mPhoneTv.setText(mPhone);

        mEmailTv.setText(mEmail);
    }

    /**
     * Records the screen-open event with an empty attribute map before calling super.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        HashMap<String, Object> businessDetails = new HashMap<String, Object>();
        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10002
                , businessDetails, MoEngageConstants.INSTANCE.getMO_ENGAGE_EVENT_LIST_PLACE_HOUSE_INFO());
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Position 0 of this list counts as "nothing selected": validateInput rejects it and
     * isInputExists treats it as empty.
     */
    private void setTenancyTypeToSpinner() {
        ArrayAdapter<CharSequence> countryCodeAdapter = ArrayAdapter.createFromResource(getContext()
                , R.array.list_place_tenancy_type, R.layout.forms_spinner_item);
        tenancyTypeSpinner.setAdapter(countryCodeAdapter);
    }

    /**
     * The Continue button is the only view wired to this fragment's onClick.
     */
    private void initialiseViews(View view) {
        mScrollView = (ScrollView) view.findViewById(R.id.fragment_list_house_scrollview);
        mFirstNameTv = (EditText) view.findViewById(R.id.schedule_visit_first_name_tv);
        mLastNameTv = (EditText) view.findViewById(R.id.schedule_visit_last_name_tv);
        mEmailTv = (EditText) view.findViewById(R.id.schedule_visit_email_tv);
        mPhoneTv = (EditText) view.findViewById(R.id.schedule_visit_phone_tv);
        referrerCodeTv = view.findViewById(R.id.list_place_info_referral_code_tv);
        mListPlaceCityTv = (EditText) view.findViewById(R.id.list_place_city_tv);
        mListPlaceStateTv = (EditText) view.findViewById(R.id.list_place_state_tv);
        mListPlacePinTv = (EditText) view.findViewById(R.id.list_place_pincode_tv);
        mListPlaceCountryTV = (EditText) view.findViewById(R.id.list_place_country_tv);
        mListPlaceAddressLayout = (LinearLayout) view.findViewById(R.id.address_details_container);
        mCountryCodeSpinner = (Spinner) view.findViewById(R.id.list_place_home_country_code);
        Button mListPlaceContinueBtn = (Button) view.findViewById(R.id.list_place_continue_btn);
        mListPlaceContinueBtn.setOnClickListener(this);
        mAutoCompleteProgressBar = (ProgressBar) view.findViewById(R.id.progressBarautocomplete);
        mLocalityTv = (AutoCompleteTextView) view.findViewById(R.id.list_place_locality_spinner);
        tenancyTypeSpinner = view.findViewById(R.id.spinner_tenancy_type);
    }

    /**
     * Suggestions are limited to geocode-type places and to the bounds and limit
     * CityBoundsAndLimit returns for "India".
     */
    private void initializeLocalityAutocomplete() {
        AutocompleteFilter filter = new AutocompleteFilter.Builder().setTypeFilter(AutocompleteFilter.TYPE_FILTER_GEOCODE).build();

        mAdapter = new AddressAutoCompBookAndListAdapter(mParentActivity, R.layout.view_places_autocomplete, mGoogleApiClient,
                CityBoundsAndLimit.getLatLngBounds("India"), filter,mAutoCompleteProgressBar);
        mAdapter.setLimitIn(CityBoundsAndLimit.getLimitIn("India"));
        mLocalityTv.setAdapter(mAdapter);
        mLocalityTv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The last row is not a place suggestion; choosing it keeps the typed query.
                NestLog.d(TAG, "Auto suggestion list - clicked at position = " + position + ", " + parent.getCount());
                // With parent.getCount() equal to 6, positions 0 to 4 are resolved through their
                // place id, and position 5 puts the adapter's typed query back into the field.
                if (position < parent.getCount() - 1) {
                    // Stays up until the two-stage lookup finishes or fails.
                    mProgressDialog = new ProgressDialog(mParentActivity);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.setMessage(getString(R.string.finding_location));
                    mProgressDialog.show();
                    // Row text may span lines, and only the first goes into the field;
                    // "Koramangala\nBengaluru" becomes "Koramangala". This setText fires the
                    // TextWatcher and clears the resolved place before the new lookup starts.
                    String strArray = ((TextView) view.findViewById(R.id.textview_places_autocomplete)).getText().toString();
                    String[] listYourPlaceLocality = strArray.split("\n");
                    mLocalityTv.setText(listYourPlaceLocality[0]);
                    mLocalityTv.setSelection(listYourPlaceLocality[0].length());
                    //place id of the selected item
                    mPlaceId = mAdapter.getPlaceId(position);
                    Utilities.hideSoftKeyboard(mParentActivity);
                    // Asynchronous; on success it sets mLocalityLatLng and mPlaceDetail after the
                    // watcher has cleared them.
                    getLatLngFromPlaceId();
                } else {
                    mLocalityTv.setText(mAdapter.getQuery());
                }

                // The autocomplete spinner is hidden after either branch.
                mAutoCompleteProgressBar.setVisibility(View.GONE);
            }
        });

        mLocalityTv.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Any change, including the programmatic setText from a suggestion click or a
                // failed lookup, invalidates the resolved place so stale coordinates cannot be
                // submitted.
                mPlaceDetail = null; //nullify place
                mLocalityLatLng = null; //nullify latlng
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the spinner from the second character on; typing "a" does not show it,
                // "ab" does. The item click hides it again.
                if (s.length() > 1) {
                    mAutoCompleteProgressBar.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Country codes come from a resource array with a separate dropdown row layout; the listener
     * keeps mCountryCode equal to the selected item's text.
     */
    private void setCountryCodeToSpinner() {

        ArrayAdapter<CharSequence> countryCodeAdapter = ArrayAdapter.createFromResource(mParentActivity
                , R.array.country_codes, R.layout.forms_spinner_item);
        countryCodeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_row);
        mCountryCodeSpinner.setAdapter(countryCodeAdapter);
        mCountryCodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                mCountryCode = parent.getItemAtPosition(pos).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * On success, re-reads the session's names and phone into both the members and the fields,
     * which are the values the payload uses. Email is not refreshed here, and an update error
     * changes nothing.
     */
    private void requestUpdateProfile() {
        new UpdateProfileDialog(mParentActivity, new ProfileUpdateListener() {
            @Override
            public void onProfileUpdated() {
                mFirstName = SessionManager.INSTANCE.getFirstName() != null ? SessionManager.INSTANCE.getFirstName() : "";
                mLastName = SessionManager.INSTANCE.getLastName() != null ? SessionManager.INSTANCE.getLastName() : "";
                mPhone = SessionManager.INSTANCE.getPhoneFromPref();
                mFirstNameTv.setText(mFirstName);
                mLastNameTv.setText(mLastName);
                mPhoneTv.setText(mPhone);
            }

            @Override
            public void onUpdateError() {

            }
        }).show();
    }

    /**
     * Continue validates first, then copies the city and locality text into members before
     * checking that a place was resolved.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.list_place_continue_btn:
                if (validateInput()) {
                    Utilities.hideSoftKeyboard(mParentActivity);
                    mCity = mListPlaceCityTv.getText().toString();
                    mLocality = mLocalityTv.getText().toString();

                    NestLog.d(TAG, "mLocalityLatLng =" + mLocalityLatLng + ", mPlaceDetail =" + mPlaceDetail );
                    // Both values are null whenever the locality text changed after the last
                    // resolution. The alert's OK keeps the form open, and its Cancel finishes the
                    // activity.
                    if (mLocalityLatLng == null || mPlaceDetail == null) {
                        displayNoLocationAlert(mParentActivity.getString(R.string.list_place_no_locality_msg));
                        return;
                    }

                    sendDetailsToServer();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Validates again, then adds two objects, "owner" and "locality_detail", to the auth JSON from
     * Utilities.getAuthJson before posting.
     */
    private void sendDetailsToServer() {
        if (validateInput()) {
            JSONObject auth = Utilities.getAuthJson();
            JSONObject jsonObject = new JSONObject();
            JSONObject locality = new JSONObject();

            // A JSONException here is only printed; the request is still sent with whatever fields
            // were added before it.
            try {
                jsonObject.put("name", mFirstName);
                jsonObject.put("last_name", mLastName);
                jsonObject.put("email", mEmail);
                jsonObject.put("country_code", mCountryCode);
                jsonObject.put("phone", mPhone);
                jsonObject.put("source_direct", "true");
                jsonObject.put("platform", "Android App");
                jsonObject.put("locality", mLocality);
                // The pincode comes from the geocode result, not from the editable pin field.
                jsonObject.put("pincode", mPlaceDetail.getPostalCode());
                jsonObject.put("city", mCity);
                // tenant_type is the spinner's selected item, an entry from the tenancy resource
                // array.
                jsonObject.put("tenant_type", tenancyTypeSpinner.getSelectedItem());
                jsonObject.put("referral_code", mAppliedReferralCode);

                // LAT_LNG was set from mLocalityLatLng in the geocode response handler, so these
                // are the place lookup's coordinates.
                locality.put("latitude", mPlaceDetail.getLAT_LNG().latitude);
                locality.put("longitude", mPlaceDetail.getLAT_LNG().longitude);
                locality.put("city", mPlaceDetail.getLOCALITY());
                locality.put("state", mPlaceDetail.getADMINISTRATIVE_AREA_LEVEL_1());
                locality.put("country", mPlaceDetail.getCOUNTRY());
                locality.put("locality_level_1", mPlaceDetail.getSUBLOCALITY_LEVEL_1());
                locality.put("locality_level_2", mPlaceDetail.getSUBLOCALITY_LEVEL_2());

                auth.put("owner", jsonObject);
                auth.put("locality_detail", locality);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            NestLog.i(TAG, auth.toString());
            // The progress shown here is hidden by the error listener and after any response.
            mProgDialogListener.onProgressDialogShow();

            // The base JsonResponseListener's onResponse runs first, then this override handles
            // the result.
            JsonObjectRequest postReq = new JsonObjectRequest(Request.Method.POST, RequestURL.LIST_PROPERTY_URL, auth,
                    new JsonResponseListener(mParentActivity, RequestURL.LIST_PROPERTY_URL) {
                        @Override
                        public void onResponse(JSONObject response) {
                            super.onResponse(response);

                            HashMap<String, Object> listProperty = new HashMap<String, Object>();
                            // City is used as the key and locality as the value for this event.
                            listProperty.put(mCity, mLocality);
                            AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10001, listProperty
                                    , "ListPlaceSchedule");
                            try {
                                // Only an explicit "success": false counts as failure; a missing
                                // key or true takes the success path.
                                if (response.has("success") && !response.getBoolean("success")) {
                                    mProgDialogListener.onProgressDialogHide();
                                    Utilities.showToast(mParentActivity, response.getString("info"));
                                } else {
                                    // Skipped if the activity is already finishing. The dialog
                                    // cannot be cancelled, so OK, which finishes the activity, is
                                    // the only way out.
                                    if (!mParentActivity.isFinishing()) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(mParentActivity);
                                        builder.setMessage(R.string.list_place_successful_message)
                                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        mParentActivity.finish();
                                                    }
                                                }).setCancelable(false).show();
                                    }
                                    HashMap<String, Object> eventAttributes = new HashMap<String, Object>();
                                    eventAttributes.put("Locality", mLocality);
                                    eventAttributes.put("City", mCity);
                                    eventAttributes.put("userEmail", mEmail);
                                    eventAttributes.put("user_id", SessionManager.INSTANCE.getUserId());
                                    // mPincode was cached from the geocode result and is null if
                                    // none was parsed.
                                    eventAttributes.put("Pin Code", mPincode);
                                    AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10003, eventAttributes
                                            , "af_list_place");
                                    sendDataForMoEngageAnalytics();
                                    sendDataForSegmentAnalytics();
                                    mProgDialogListener.onProgressDialogHide();
                                }

                            } catch (JSONException e) {
                                // Reached, for example, when a failed response lacks "info"; the
                                // progress indicator is still hidden.
                                mProgDialogListener.onProgressDialogHide();
                                e.printStackTrace();
                            }
                        }
                    }, new ErrorResponseListener(mParentActivity) {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Hides progress first. If the error body parses as JSON with a non-empty
                    // "error", that text is toasted and the base handler is skipped; otherwise the
                    // base handler runs.
                    mProgDialogListener.onProgressDialogHide();
                    if (error.networkResponse != null) {
                        try {
                            JSONObject errorResponse = new JSONObject(new String(error.networkResponse.data));
                            // When "error" is absent, getString throws, and the catch falls
                            // through to super.onErrorResponse.
                            String errorMessage = errorResponse.getString("error");
                            if (errorResponse.has("error") && !TextUtils.isEmpty(errorMessage)) {
                                Utilities.showToast(mParentActivity, errorResponse.getString("error"));
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    super.onErrorResponse(error);
                }
            });

            // Adding request to volley request queue
            postReq.setShouldCache(false);
            AppController.getInstance().setRetryPolicy(postReq);
            AppController.getInstance().addToRequestQueue(postReq);
        }
    }

    /**
     * Sends the full contact and location attributes under the event name "Listed House".
     */
    private void sendDataForSegmentAnalytics() {
        HashMap<String, Object> listBusinessProperty = new HashMap<String, Object>();
        listBusinessProperty.put("Name", mFirstName + " " + mLastName);
        listBusinessProperty.put("Email", mEmail);
        listBusinessProperty.put("Country Code", mCountryCode);
        listBusinessProperty.put("Phone", mPhone);
        listBusinessProperty.put("City", mCity);
        listBusinessProperty.put("Locality", mLocality);
        listBusinessProperty.put("Pin Code", mPincode);
        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10004, listBusinessProperty
                    , "Listed House");
    }

    /**
     * Same attributes as sendDataForSegmentAnalytics but with lowercase "city" and "locality"
     * keys, under the event name from the constants object.
     */
    private void sendDataForMoEngageAnalytics() {
        HashMap<String, Object> listMoEngageAttributes = new HashMap<>();
        listMoEngageAttributes.put("Name", mFirstName + " " + mLastName);
        listMoEngageAttributes.put("Email", mEmail);
        listMoEngageAttributes.put("Country Code", mCountryCode);
        listMoEngageAttributes.put("Phone", mPhone);
        listMoEngageAttributes.put("city", mCity);
        listMoEngageAttributes.put("locality", mLocality);
        listMoEngageAttributes.put("Pin Code", mPincode);
        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10002
                , listMoEngageAttributes, MoEngageConstants.INSTANCE.getMO_ENGAGE_EVENT_LIST_YOUR_PLACE());
    }

    /**
     * Checks tenancy first and the locality only when a tenancy is chosen, so at most one error is
     * shown per call. A tenancy error is set on the spinner's selected TextView and also shown as
     * a Snackbar.
     */
    private boolean validateInput() {

        boolean cancel = false;
        View focusView = null;

        if(tenancyTypeSpinner.getSelectedItemPosition() == 0){
            ((TextView)tenancyTypeSpinner.getSelectedView()).setError(getString(R.string.error_select_tenancy_type));
            focusView = tenancyTypeSpinner;
            Snackbar
                    .make(getActivity().findViewById(android.R.id.content), getString(R.string.error_select_tenancy_type), Snackbar.LENGTH_SHORT)
                    .show();
        }else if(!Utilities.isNotNull(mLocalityTv.getText().toString())) {
            focusView = mLocalityTv;
            mLocalityTv.setError(getString(R.string.list_error_select_locality));
        }

        if (focusView != null) {
            // There was an error; focus the first form field with an error.
            focusView.setFocusable(true);
            focusView.setFocusableInTouchMode(true);
            focusView.requestFocus();
            cancel = true;
        }
        return !cancel;
    }

    /**
     * Reports whether anything was chosen or typed: a non-first country code, any locality text,
     * or a tenancy other than position 0. The name fields are not considered.
     */
    public boolean isInputExists() {
        int localityLength = mLocalityTv.getText().toString().length();
        int countryCodePosition = mCountryCodeSpinner.getSelectedItemPosition();
        int tenancyTypeSpinnerCount = tenancyTypeSpinner.getSelectedItemPosition();

        return countryCodePosition != 0 || localityLength > 0 || tenancyTypeSpinnerCount > 0;
    }

    /**
     * Two stages: a Places lookup turns mPlaceId into coordinates, then a GET to the server
     * geocode URL turns the coordinates into address parts.
     */
    private void getLatLngFromPlaceId() {

        Places.GeoDataApi.getPlaceById(mGoogleApiClient, mPlaceId)
                .setResultCallback(new ResultCallback<PlaceBuffer>() {
                    @Override
                    public void onResult(PlaceBuffer places) {
                        NestLog.d(TAG, "onResult - " + places.getStatus().getStatusCode());
                        if (places.getStatus().isSuccess()) {
                            final Place myPlace;
                            try {
                                // If get throws, the buffer is released here and the method
                                // returns, so the release at the end of onResult is not reached a
                                // second time.
                                myPlace = places.get(0); // only one place result is returned
                            } catch (IllegalStateException e) {
                                places.release();
                                e.printStackTrace();
                                hideLocationSearchDialog();
                                NestLog.d(TAG, "not able to find the selected place.");
                                Utilities.showToast(mParentActivity, getString(R.string.location_not_found_msg));
                                return;
                            }


                            mLocalityLatLng = myPlace.getLatLng();

                            if (mLocalityLatLng != null) {
                                // The URL is SERVER_GEOCODE_URL followed by "lat,lng&sensor=true";
                                // coordinates 12.93 and 77.62 give "...12.93,77.62&sensor=true".
                                JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET,
                                        (RequestURL.SERVER_GEOCODE_URL + mLocalityLatLng.latitude + "," + mLocalityLatLng.longitude + "&sensor=true"),
                                        null, new Response.Listener<JSONObject>() {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        // Parses the response into mPlaceDetail, caches its postal
                                        // code for analytics and stores the Places coordinates on
                                        // it. It then fills the address fields, shows their
                                        // container and scrolls to the bottom.
                                        mPlaceDetail = Utilities.getGooglePlaceDetails(response);
                                        mPincode = mPlaceDetail.getPostalCode();
                                        mPlaceDetail.setLAT_LNG(mLocalityLatLng);
                                        mListPlaceCityTv.setText(mPlaceDetail.getLOCALITY());
                                        mListPlaceCountryTV.setText(mPlaceDetail.getCOUNTRY());
                                        mListPlacePinTv.setText(mPlaceDetail.getPostalCode());
                                        mListPlaceStateTv.setText(mPlaceDetail.getADMINISTRATIVE_AREA_LEVEL_1());
                                        mListPlaceAddressLayout.setVisibility(View.VISIBLE);
                                        hideLocationSearchDialog();
                                        Utilities.scrollToBottom(mScrollView);
                                    }
                                }, new ErrorResponseListener(mParentActivity) {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        // Clearing the text also clears the resolved place through
                                        // the TextWatcher.
                                        Utilities.showToast(mParentActivity, getString(R.string.location_not_found_msg));
                                        mLocalityTv.setText("");
                                        hideLocationSearchDialog();
                                    }
                                }
                                );

                                // The tag lets onDestroy cancel this request if the fragment goes
                                // away mid-lookup.
                                req.setTag(TAG); //tagging for request queue to use

                                AppController.getInstance().setRetryPolicy(req);
                                AppController.getInstance().addToRequestQueue(req);
                            }
                        } else {
                            NestLog.d(TAG, "not able to find the selected place.");
                            Utilities.showToast(mParentActivity, getString(R.string.location_not_found_msg));
                            mLocalityTv.setText("");
                            hideLocationSearchDialog();
                        }
                        // Releases the buffer on every path that did not return from the catch
                        // above.
                        places.release();
                    }
                });

    }

    /**
     * Does nothing when no dialog exists or it is already dismissed, so each lookup outcome and
     * onStop can call it.
     */
    private void hideLocationSearchDialog() {
        NestLog.d(TAG, "hideLocationSearchDialog()");
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Connection failures are ignored.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Registers this fragment as the failure listener, adds the Location and Places geo-data APIs,
     * and connects right after building.
     */
    protected synchronized void buildGoogleApiClient() {

        GoogleApiClient.Builder googleApiClientBuilder = new GoogleApiClient.Builder(mParentActivity)
                .addApi(LocationServices.API)
                .addApi(Places.GEO_DATA_API)
                .addOnConnectionFailedListener(this);

        mGoogleApiClient = googleApiClientBuilder.build();
        mGoogleApiClient.connect();
    }

    /**
     * Returns true only for ConnectionResult.SUCCESS. A user-resolvable error shows Play services'
     * own dialog; any other error shows a toast and finishes the activity. Both failure cases
     * return false.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(mParentActivity);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(mParentActivity, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST)
                        .show();
            } else {
                Utilities.showToast(mParentActivity, "This device is not supported.");
                mParentActivity.finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Disconnects only when connected, so a client still connecting is left as is.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onResume() {
        NestLog.d(TAG, "onResume");
        super.onResume();
    }

    /**
     * Not cancellable: OK dismisses the dialog and keeps the form, and Cancel finishes the
     * activity.
     */
    private void displayNoLocationAlert(String noLocationMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mParentActivity);
        builder.setMessage(noLocationMessage).setTitle("").setCancelable(false)
                .setPositiveButton(R.string.dialog_ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        }
                )
                .setNegativeButton(R.string.dialog_cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                mParentActivity.finish();
                            }
                        }
                );
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Cancels the tagged geocode request before the fragment is destroyed, so its callbacks do not
     * touch the fragment's views afterwards.
     */
    @Override
    public void onDestroy() {

        AppController.getInstance().cancelPendingRequests(TAG);  //tagging for request queue to cancel the pending request
        super.onDestroy();
    }

    /**
     * Dismisses the location search dialog when the fragment stops, so it is not left on screen.
     */
    @Override
    public void onStop() {
        hideLocationSearchDialog();
        super.onStop();
    }
}
