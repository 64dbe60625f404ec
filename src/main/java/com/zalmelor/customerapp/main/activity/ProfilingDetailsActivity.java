/*
 * Lets a signed-in user view and edit three profiling answers: how long they have stayed in the
 * city (one radio choice), and one to three ideal-weekend activities and one to three reasons
 * (checkboxes). onCreate reads the edit-chain extras, wires every control to this activity as its
 * listener, then loads the saved answers with a GET. Filling the controls from that response fires
 * the same change listeners the user triggers, so mStayDetailsSelected, mIdealWeekendArray and
 * mReasonArray track what the screen shows. The save button validates those three values and sends
 * them with a PUT. On success the activity either starts the next class in the passed list of edit
 * screens or returns to UserProfileActivity.
 */
package com.zalmelor.customerapp.main.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zalmelor.customerapp.common.util.NestLog;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for three kinds of event: the save click, checkbox toggles and the
 * stay-length radio group. Each callback dispatches on the view id and maps it to one fixed server
 * code.
 */
public class ProfilingDetailsActivity extends BaseAuthCheckerActivity implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Serves as the screen name returned to the base class, the log tag, and the Volley request
     * tag that onDestroy cancels by.
     */
    private static final String TAG = "ProfilingDetailsActivity";
    private RadioGroup mStayDetailsRg;
    /**
     * Server code of the chosen stay length. It stays null until a radio button is checked, by the
     * user or by loaded data, and updateDataToServer refuses to send while Utilities.isNotNull
     * rejects it.
     */
    private String mStayDetailsSelected;
    private CheckBox mWatchMovieCb, mOutingCb, mOutDoorCb, mPartyingCb, mTvSerialCb, mDayTripsCb,
            mVolunteerCb, mReadBookCb, mWorkingCb, mRoomAvailabilityCb, mLowSecurityCb,
            mZeroBrokrageCb, mNotFindRoommateCb, mNoRestrictionsCb, mLowMonthlyRebtalCb,
            mReferalDiscountCb, mFurnishedHouseCb, mServiceVisitCb;
    /**
     * Server codes of the checked boxes, in the order they were checked. A code is added on check
     * and removed on uncheck, so each list holds one entry per checked box, and the PUT sends them
     * in that order.
     */
    private ArrayList<String> mIdealWeekendArray, mReasonArray;
    /**
     * True when this screen is one step of an edit-all chain, false when it is opened for a single
     * update.
     */
    private boolean mIsEditAllDetails;
    /**
     * Zero-based position of this screen in the chain, or -1 when the extra is absent.
     */
    private int mFormNumberCount;
    /**
     * Ordered list of the screen classes that make up the chain. It is only read through size()
     * and get(), and it is passed on unchanged to the next step.
     */
    private ArrayList<Class> mActivityHashMap;

    @Override
    protected String getScreenName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_profile_details_layout);

        setActionBar();
        setActionBarTitle(getString(R.string.profile_details_title));
        removeSearchMenu();

        Intent intent = getIntent();
        // These three extra keys are the same ones updateDataToServer puts when it starts the next
        // screen, so each step of the chain reads what the previous step wrote.
        mIsEditAllDetails = intent.getBooleanExtra("is_edit_all_profile_details", false);
        mFormNumberCount = intent.getIntExtra("profile_details_edit_count", -1);
        Serializable serializableExtra = intent.getSerializableExtra("profiled_update_activities_hash_map");
        if (serializableExtra != null) {
            // Unchecked cast. When edit-all is set with a non-negative index, initView and the
            // success handler read this list, so the extra must be present in that case.
            mActivityHashMap = (ArrayList<Class>) serializableExtra;
        }
        // Runs after the extras are read because it picks the counter text and button label from
        // them. The two lists are created afterwards, but no box can change state before they
        // exist, since only the GET response or the user checks boxes.
        initView();

        mIdealWeekendArray = new ArrayList<>();
        mReasonArray = new ArrayList<>();

        // The form starts empty and is filled only when this response arrives. If the request
        // fails, the user fills every answer from scratch.
        getProfilingDetailsFromServer();
    }

    @Override
    public void onClick(View view) {
        int clickId = view.getId();
        if (clickId == R.id.save_and_continue_or_edit_btn) {
            Utilities.hideSoftKeyboard(this);
            updateDataToServer();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
        if (checkId == R.id.not_moved_in_yet_rb) {
            mStayDetailsSelected = "not_moved_in_yet";
        } else if (checkId == R.id.less_than_1_month_rb) {
            mStayDetailsSelected = "less_than_one_month";
        } else if (checkId == R.id.between_1_to_3_months_rb) {
            mStayDetailsSelected = "one_to_three_months";
        } else if (checkId == R.id.between_3_to_12_months_rb) {
            mStayDetailsSelected = "three_to_twelve_months";
        } else if (checkId == R.id.between_12_to_24_months_rb) {
            mStayDetailsSelected = "twelve_to_twenty_four_months";
        } else if (checkId == R.id.more_than_24_months_rb) {
            mStayDetailsSelected = "more_than_two_years";
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int idCompundBtn = compoundButton.getId();
        if (idCompundBtn == R.id.watch_move_cb) {
            if (isChecked) {
                mIdealWeekendArray.add("watch_a_movie");
            } else {
                mIdealWeekendArray.remove("watch_a_movie");
            }
        } else if (idCompundBtn == R.id.outing_cb) {
            if (isChecked) {
                mIdealWeekendArray.add("casual_outing_with_friends");
            } else {
                mIdealWeekendArray.remove("casual_outing_with_friends");
            }
        } else if (idCompundBtn == R.id.outdoor_cb) {
            if (isChecked) {
                mIdealWeekendArray.add("outdoor_activities");
            } else {
                mIdealWeekendArray.remove("outdoor_activities");
            }
        } else if (idCompundBtn == R.id.partying_cb) {
            if (isChecked) {
                mIdealWeekendArray.add("parties");
            } else {
                mIdealWeekendArray.remove("parties");
            }
        } else if (idCompundBtn == R.id.tv_serial_cb) {
            if (isChecked) {
                mIdealWeekendArray.add("watch_favourite_tv_shows");
            } else {
                mIdealWeekendArray.remove("watch_favourite_tv_shows");
            }
        } else if (idCompundBtn == R.id.day_trips_cb) {
            if (isChecked) {
                mIdealWeekendArray.add("go_on_trip");
            } else {
                mIdealWeekendArray.remove("go_on_trip");
            }
        } else if (idCompundBtn == R.id.volunteer_cb) {
            if (isChecked) {
                mIdealWeekendArray.add("volunteer_work");
            } else {
                mIdealWeekendArray.remove("volunteer_work");
            }
        } else if (idCompundBtn == R.id.read_book_cb) {
            if (isChecked) {
                mIdealWeekendArray.add("reading");
            } else {
                mIdealWeekendArray.remove("reading");
            }
        } else if (idCompundBtn == R.id.working_cb) {
            if (isChecked) {
                mIdealWeekendArray.add("office_work");
            } else {
                mIdealWeekendArray.remove("office_work");
            }
        } else if (idCompundBtn == R.id.room_availability_cb) {
            if (isChecked) {
                mReasonArray.add("room_availability_in_locality");
            } else {
                mReasonArray.remove("room_availability_in_locality");
            }
        } else if (idCompundBtn == R.id.low_security_cb) {
            if (isChecked) {
                mReasonArray.add("low_security_deposit");
            } else {
                mReasonArray.remove("low_security_deposit");
            }
        } else if (idCompundBtn == R.id.zero_brokrage_cb) {
            if (isChecked) {
                mReasonArray.add("zero_brokerage");
            } else {
                mReasonArray.remove("zero_brokerage");
            }
        } else if (idCompundBtn == R.id.not_to_find_roommate_cb) {
            if (isChecked) {
                mReasonArray.add("no_roommate_hunting");
            } else {
                mReasonArray.remove("no_roommate_hunting");
            }
        } else if (idCompundBtn == R.id.no_retriction_cb) {
            if (isChecked) {
                mReasonArray.add("no_house_restrictions");
            } else {
                mReasonArray.remove("no_house_restrictions");
            }
        } else if (idCompundBtn == R.id.low_monthly_rentals_cb) {
            if (isChecked) {
                mReasonArray.add("low_monthly_rent");
            } else {
                mReasonArray.remove("low_monthly_rent");
            }
        } else if (idCompundBtn == R.id.referral_discounts_cb) {
            if (isChecked) {
                mReasonArray.add("referral_discounts");
            } else {
                mReasonArray.remove("referral_discounts");
            }
        } else if (idCompundBtn == R.id.furnished_house_cb) {
            if (isChecked) {
                mReasonArray.add("furnished_house");
            } else {
                mReasonArray.remove("furnished_house");
            }
        } else if (idCompundBtn == R.id.service_visit_inhouse_cb) {
            if (isChecked) {
                mReasonArray.add("services_for_house");
            } else {
                mReasonArray.remove("services_for_house");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Both the GET and the PUT carry this tag, so cancelling here stops either response from
        // calling hidePDialogs or startActivity on a destroyed activity.
        AppController.getInstance().cancelPendingRequests(TAG);
        super.onDestroy();
    }

    /**
     * Binds the save button, the chain counter and every choice control, and registers this
     * activity as listener on each. The method must run before getJsonProfile, which checks these
     * views.
     */
    private void initView() {
        Button profileDetailsSaveBtn = (Button) findViewById(R.id.save_and_continue_or_edit_btn);
        profileDetailsSaveBtn.setText(getString(R.string.save_and_continue));
        profileDetailsSaveBtn.setOnClickListener(this);

        TextView headerTitleTv = (TextView) findViewById(R.id.header_title_tv);
        headerTitleTv.setText(getString(R.string.more_profiling_details_title));
        TextView formNumberTv = (TextView) findViewById(R.id.form_number_tv);

        // A counter such as "3/5" (index 2 of a list of 5) is shown only when this screen is part
        // of the edit-all chain and the index is at least 0 and within the list. In every other
        // case the counter is hidden and the button reads as a single-form update.
        if (mIsEditAllDetails && mFormNumberCount >= 0 && mFormNumberCount < mActivityHashMap.size()) {
            formNumberTv.setText(String.format(Locale.ENGLISH, "%d/%d", mFormNumberCount + 1, mActivityHashMap.size()));
            profileDetailsSaveBtn.setText(getString(R.string.save_and_continue));
        } else {
            formNumberTv.setVisibility(View.GONE);
            profileDetailsSaveBtn.setText(getString(R.string.edit_activity_update_button));
        }

        mStayDetailsRg = (RadioGroup) findViewById(R.id.stay_details_rg);
        mStayDetailsRg.setOnCheckedChangeListener(this);

        mWatchMovieCb = (CheckBox) findViewById(R.id.watch_move_cb);
        mWatchMovieCb.setOnCheckedChangeListener(this);
        mOutingCb = (CheckBox) findViewById(R.id.outing_cb);
        mOutingCb.setOnCheckedChangeListener(this);
        mOutDoorCb = (CheckBox) findViewById(R.id.outdoor_cb);
        mOutDoorCb.setOnCheckedChangeListener(this);
        mPartyingCb = (CheckBox) findViewById(R.id.partying_cb);
        mPartyingCb.setOnCheckedChangeListener(this);
        mTvSerialCb = (CheckBox) findViewById(R.id.tv_serial_cb);
        mTvSerialCb.setOnCheckedChangeListener(this);
        mDayTripsCb = (CheckBox) findViewById(R.id.day_trips_cb);
        mDayTripsCb.setOnCheckedChangeListener(this);
        mVolunteerCb = (CheckBox) findViewById(R.id.volunteer_cb);
        mVolunteerCb.setOnCheckedChangeListener(this);
        mReadBookCb = (CheckBox) findViewById(R.id.read_book_cb);
        mReadBookCb.setOnCheckedChangeListener(this);
        mWorkingCb = (CheckBox) findViewById(R.id.working_cb);
        mWorkingCb.setOnCheckedChangeListener(this);

        mRoomAvailabilityCb = (CheckBox) findViewById(R.id.room_availability_cb);
        mRoomAvailabilityCb.setOnCheckedChangeListener(this);
        mLowSecurityCb = (CheckBox) findViewById(R.id.low_security_cb);
        mLowSecurityCb.setOnCheckedChangeListener(this);
        mZeroBrokrageCb = (CheckBox) findViewById(R.id.zero_brokrage_cb);
        mZeroBrokrageCb.setOnCheckedChangeListener(this);

        mNotFindRoommateCb = (CheckBox) findViewById(R.id.not_to_find_roommate_cb);
        mNotFindRoommateCb.setOnCheckedChangeListener(this);
        mNoRestrictionsCb = (CheckBox) findViewById(R.id.no_retriction_cb);
        mNoRestrictionsCb.setOnCheckedChangeListener(this);
        mLowMonthlyRebtalCb = (CheckBox) findViewById(R.id.low_monthly_rentals_cb);
        mLowMonthlyRebtalCb.setOnCheckedChangeListener(this);
        mReferalDiscountCb = (CheckBox) findViewById(R.id.referral_discounts_cb);
        mReferalDiscountCb.setOnCheckedChangeListener(this);
        mFurnishedHouseCb = (CheckBox) findViewById(R.id.furnished_house_cb);
        mFurnishedHouseCb.setOnCheckedChangeListener(this);
        mServiceVisitCb = (CheckBox) findViewById(R.id.service_visit_inhouse_cb);
        mServiceVisitCb.setOnCheckedChangeListener(this);
    }

    /**
     * Fetches the user's saved answers. The session email is URL-encoded into the URL template and
     * the auth token goes in a header. A progress dialog is shown here and hidden in both
     * callbacks.
     */
    private void getProfilingDetailsFromServer() {

        showProgressDialog();

        String getProfilingDetailsUrl = String.format(Locale.ENGLISH, RequestURL.GET_PROFILING_DETAILS_URL, Uri.encode(SessionManager.INSTANCE.getEmailFromPref()));
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, getProfilingDetailsUrl, null, new JsonResponseListener(this, getProfilingDetailsUrl) {
            @Override
            public void onResponse(JSONObject response) {
                super.onResponse(response);
                hidePDialogs();
                NestLog.i(TAG, response.toString());
                // The form is filled only when success is true and a "data" object exists. A
                // missing "data" throws JSONException, which is caught, and control falls through
                // to the toast, just as with success false.
                if (response.optBoolean("success", false)) {
                    try {
                        JSONObject dataObj = response.getJSONObject("data");
                        getJsonProfile(dataObj);
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Shows the server's "info" text when present, otherwise the generic error string.
                String info = response.optString("info", getString(R.string.something_went_wrong));
                showInfoMessage(info);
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
                final Map<String, String> params = new HashMap<>();
                params.put("accept", "application/json");
                params.put("Content-Type", "application/json");
                params.put("X-AUTH-TOKEN", SessionManager.INSTANCE.getAuthCodeFromPref());
                return params;
            }
        };
        jsonObjectRequest.setTag(TAG);
        // Caching is off so each visit shows the answers currently on the server, not an earlier
        // response.
        jsonObjectRequest.setShouldCache(false);
        AppController.getInstance().setRetryPolicy(jsonObjectRequest);
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    private void showInfoMessage(String info) {
        Utilities.showToast(this, info);
    }

    /**
     * Checking controls here fires onCheckedChanged, which is the only path by which saved answers
     * enter the state fields. A null dataObj leaves the form empty. Codes that are not recognised
     * are ignored, and matching is case-insensitive.
     */
    private void getJsonProfile(JSONObject dataObj) {
        if (dataObj != null) {
            String stayLengthCity = dataObj.optString("stay_length_city");
            JSONArray idealWeekendArray = dataObj.optJSONArray("ideal_weekend");
            JSONArray reasonsArray = dataObj.optJSONArray("reasons");

            if (Utilities.isNotNull(stayLengthCity)) {
                if ("not_moved_in_yet".equalsIgnoreCase(stayLengthCity)) {
                    // Child indexes rely on the layout holding six RadioButtons in this order:
                    // index 0 is not_moved_in_yet, index 5 is more_than_two_years. Checking a
                    // child makes the RadioGroup call onCheckedChanged, which sets
                    // mStayDetailsSelected to the same code.
                    RadioButton nestOwnerRadioBtn = (RadioButton) mStayDetailsRg.getChildAt(0);
                    nestOwnerRadioBtn.setChecked(true);
                } else if ("less_than_one_month".equalsIgnoreCase(stayLengthCity)) {
                    RadioButton lessThanOneMonth = (RadioButton) mStayDetailsRg.getChildAt(1);
                    lessThanOneMonth.setChecked(true);
                } else if ("one_to_three_months".equalsIgnoreCase(stayLengthCity)) {
                    RadioButton oneToThreeMonth = (RadioButton) mStayDetailsRg.getChildAt(2);
                    oneToThreeMonth.setChecked(true);
                } else if ("three_to_twelve_months".equalsIgnoreCase(stayLengthCity)) {
                    RadioButton threeToTwelveMonth = (RadioButton) mStayDetailsRg.getChildAt(3);
                    threeToTwelveMonth.setChecked(true);
                } else if ("twelve_to_twenty_four_months".equalsIgnoreCase(stayLengthCity)) {
                    RadioButton twelveToTwentyFourMonths = (RadioButton) mStayDetailsRg.getChildAt(4);
                    twelveToTwentyFourMonths.setChecked(true);
                } else if ("more_than_two_years".equalsIgnoreCase(stayLengthCity)) {
                    RadioButton moreThanTwoYear = (RadioButton) mStayDetailsRg.getChildAt(5);
                    moreThanTwoYear.setChecked(true);
                }
            }

            // Each entry is passed to the matcher below. A code listed twice checks the box once
            // and adds one list entry, because setChecked on an already checked box does not
            // notify again.
            if (idealWeekendArray != null && idealWeekendArray.length() > 0) {
                for (int idx = 0; idx < idealWeekendArray.length(); idx++) {
                    String weekEndStr = idealWeekendArray.optString(idx);
                    markCheckedIdealWeekEnd(weekEndStr);
                }
            }

            if (reasonsArray != null && reasonsArray.length() > 0) {
                for (int idx = 0; idx < reasonsArray.length(); idx++) {
                    String reasonsStr = reasonsArray.optString(idx);
                    markCheckedReason(reasonsStr);
                }
            }
        }
    }

    private void markCheckedIdealWeekEnd(String weekendStr) {
        // The value is trimmed before every comparison, so " Reading " matches "reading", and a
        // blank entry is skipped.
        if (Utilities.isNotNull(weekendStr.trim())) {
            if ("watch_a_movie".equalsIgnoreCase(weekendStr.trim())) {
                mWatchMovieCb.setChecked(true);
            } else if ("casual_outing_with_friends".equalsIgnoreCase(weekendStr.trim())) {
                mOutingCb.setChecked(true);
            } else if ("outdoor_activities".equalsIgnoreCase(weekendStr.trim())) {
                mOutDoorCb.setChecked(true);
            } else if ("parties".equalsIgnoreCase(weekendStr.trim())) {
                mPartyingCb.setChecked(true);
            } else if ("watch_favourite_tv_shows".equalsIgnoreCase(weekendStr.trim())) {
                mTvSerialCb.setChecked(true);
            } else if ("go_on_trip".equalsIgnoreCase(weekendStr.trim())) {
                mDayTripsCb.setChecked(true);
            } else if ("volunteer_work".equalsIgnoreCase(weekendStr.trim())) {
                mVolunteerCb.setChecked(true);
            } else if ("reading".equalsIgnoreCase(weekendStr.trim())) {
                mReadBookCb.setChecked(true);
            } else if ("office_work".equalsIgnoreCase(weekendStr.trim())) {
                mWorkingCb.setChecked(true);
            }
        }
    }

    private void markCheckedReason(String reasonsStr) {
        // Same trim-then-match rule as the weekend matcher, applied to the nine reason codes. Each
        // code checks one box, whose listener appends the code to mReasonArray.
        if (Utilities.isNotNull(reasonsStr.trim())) {
            if ("room_availability_in_locality".equalsIgnoreCase(reasonsStr.trim())) {
                mRoomAvailabilityCb.setChecked(true);
            } else if ("low_security_deposit".equalsIgnoreCase(reasonsStr.trim())) {
                mLowSecurityCb.setChecked(true);
            } else if ("zero_brokerage".equalsIgnoreCase(reasonsStr.trim())) {
                mZeroBrokrageCb.setChecked(true);
            } else if ("no_roommate_hunting".equalsIgnoreCase(reasonsStr.trim())) {
                mNotFindRoommateCb.setChecked(true);
            } else if ("no_house_restrictions".equalsIgnoreCase(reasonsStr.trim())) {
                mNoRestrictionsCb.setChecked(true);
            } else if ("low_monthly_rent".equalsIgnoreCase(reasonsStr.trim())) {
                mLowMonthlyRebtalCb.setChecked(true);
            } else if ("referral_discounts".equalsIgnoreCase(reasonsStr.trim())) {
                mReferalDiscountCb.setChecked(true);
            } else if ("furnished_house".equalsIgnoreCase(reasonsStr.trim())) {
                mFurnishedHouseCb.setChecked(true);
            } else if ("services_for_house".equalsIgnoreCase(reasonsStr.trim())) {
                mServiceVisitCb.setChecked(true);
            }
        }
    }

    /**
     * Validation runs in screen order and stops at the first failure with its own toast, so
     * nothing is sent until all three answers are valid.
     */
    private void updateDataToServer() {
        if (!Utilities.isNotNull(mStayDetailsSelected)) {
            Utilities.showToast(this, getString(R.string.error_select_staying_details));
            return;
        }
        // Between one and three choices are allowed. For example, four checked weekend boxes give
        // size 4, which is above 3, so a toast appears and no request is made. Zero is rejected
        // the same way.
        if (mIdealWeekendArray.size() <= 0 || mIdealWeekendArray.size() > 3) {
            Utilities.showToast(this, getString(R.string.error_select_ideal_weekend));
            return;
        }
        if (mReasonArray.size() <= 0 || mReasonArray.size() > 3) {
            Utilities.showToast(this, getString(R.string.error_select_reason_for_zalmelor));
            return;
        }

        // The body starts from the JSON returned by Utilities.getAuthJson, and the three answers
        // are added to it. If a put throws, the keys already added are sent as they are.
        JSONObject profileDetailsJson = Utilities.getAuthJson();
        try {
            profileDetailsJson.put("stay_length_city", mStayDetailsSelected);

            JSONArray idealWeekendJSONArray = new JSONArray();
            for (String weekend : mIdealWeekendArray) {
                idealWeekendJSONArray.put(weekend);
            }
            profileDetailsJson.put("ideal_weekend", idealWeekendJSONArray);

            JSONArray reasonJSONArray = new JSONArray();
            for (String reason : mReasonArray) {
                reasonJSONArray.put(reason);
            }
            profileDetailsJson.put("reasons", reasonJSONArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Make json parsing request
        showProgressDialog();
        // The PUT goes to a fixed URL with no per-user part. The listener is given the same URL.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.PUT, RequestURL.UPDATE_PROFILING_DETAILS_URL, profileDetailsJson,
                new JsonResponseListener(this, RequestURL.UPDATE_PROFILING_DETAILS_URL) {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        super.onResponse(jsonObject);
                        hidePDialogs();
                        if (jsonObject != null) {
                            // The server's info text is toasted whether or not the update
                            // succeeded. On failure nothing else happens, so the user stays on the
                            // form and can retry.
                            if (jsonObject.has("info")) {
                                String infoMsg = jsonObject.optString("info");
                                Utilities.showToast(ProfilingDetailsActivity.this, infoMsg);
                            }
                            boolean success = jsonObject.optBoolean("success");
                            if (success) {
                                // The analytics event is sent only for users whose role list
                                // contains "owner".
                                if (SessionManager.INSTANCE.getUserRoleArray().contains("owner")) {
                                    AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents("Owner", "Edited My Account", "Personal Details");
                                }
                                // Sets is_data_reload_required in the "reload_data" preferences
                                // before any navigation, so the flag is written on both the chain
                                // and the return path.
                                SharedPreferences reloadDataPref = getSharedPreferences("reload_data", Context.MODE_PRIVATE);
                                reloadDataPref.edit().putBoolean("is_data_reload_required", true).apply();
                                // Example: in a chain of 4 at index 1, 1+1=2 is below 4, so the
                                // class at index 2 starts with count 2. At index 3, 3+1=4 is not
                                // below 4, so control returns to the profile. This activity is not
                                // finished when chaining, so it stays on the back stack.
                                if (mIsEditAllDetails && mFormNumberCount + 1 < mActivityHashMap.size()) {
                                    Intent intent = new Intent(ProfilingDetailsActivity.this, mActivityHashMap.get(mFormNumberCount + 1));
                                    intent.putExtra("is_edit_all_profile_details", true);
                                    intent.putExtra("profile_details_edit_count", mFormNumberCount + 1);
                                    intent.putExtra("profiled_update_activities_hash_map", mActivityHashMap);
                                    startActivity(intent);
                                } else {
                                    Intent userProfileActivityIntent = new Intent(ProfilingDetailsActivity.this, UserProfileActivity.class);
                                    // With CLEAR_TOP, if UserProfileActivity is already in the
                                    // task, the activities above it, such as earlier chained
                                    // forms, are closed. finish() also ends this one.
                                    userProfileActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(userProfileActivityIntent);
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
        // Tagged like the GET, so onDestroy cancels a pending update as well.
        jsonObjectRequest.setTag(TAG);
        AppController.getInstance().setRetryPolicy(jsonObjectRequest);
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

}
