/*
 * Shows and edits a user's profiling answers: one stay-length choice, ideal-weekend activities and
 * reasons, each kept as a server key string. onCreate reads the edit-chain extras, binds the views
 * and starts a GET whose data populateDetails turns into checked widgets. Checking those widgets
 * fires this activity's own change listeners, which fill stayLengthCity, idealWeekend and reasons,
 * the same state that submitDetails checks and sends back with a PUT. After a successful save the
 * user either moves to the next screen of the edit-all chain or returns to UserProfileActivity.
 */
package com.zalmelor.customerapp.profile.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.common.util.RequestURL;
import com.zalmelor.customerapp.common.util.SessionUtil;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.profile.ProfileResources;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfilingDetailsActivity extends BaseAuthCheckerActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Serves as the screen name and log tag, and as the Volley request tag that onDestroy uses to
     * cancel both the GET and the PUT.
     */
    private static final String tag = "ProfilingDetailsActivity";
    /**
     * populateDetails selects buttons in this group by child index 0 to 5, so the layout's child
     * order must match that list.
     */
    private RadioGroup stayDetailsGroup;
    /**
     * Stays null until a radio button is checked; submitDetails refuses to send until it holds a
     * value.
     */
    private String stayLengthCity;
    /**
     * Server keys of the checked weekend boxes, in the order they were checked. A box fires its
     * listener only when its state changes, so a key is not added twice.
     */
    private ArrayList<String> idealWeekend;
    private ArrayList<String> reasons;

    private CheckBox watchMovieCb, outingCb, outdoorCb, partyingCb, tvSerialCb, dayTripsCb, volunteerCb, readBookCb,
            workingCb, roomAvailabilityCb, lowSecurityCb, zeroBrokerageCb, notToFindRoommateCb, noRestrictionCb,
            lowMonthlyRentalsCb, referralDiscountsCb, furnishedHouseCb, serviceVisitInhouseCb;
    /**
     * Position of this screen in the edit-all chain, or -1 when the extra is absent.
     */
    private int editCount;
    /**
     * Ordered screen classes of the edit-all chain; stays null when the extra is missing.
     */
    private ArrayList<Class> profiledUpdateActivities;
    private boolean editAllProfileDetails;

    @Override
    protected String getScreenName() {
        return tag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ProfileResources.LayoutRes.more_profile_details_layout);
        setActionBar();
        setActionBarTitle(getString(ProfileResources.StringRes.profile_details_title));
        Intent intent = getIntent();
        // These three extra keys are the same ones submitDetails writes when it opens the next
        // screen, so the chain state travels from one screen to the next.
        editAllProfileDetails = intent.getBooleanExtra("is_edit_all_profile_details", false);
        editCount = intent.getIntExtra("profile_details_edit_count", -1);
        Serializable object_list = intent.getSerializableExtra("profiled_update_activities_hash_map");
        if (object_list != null)
            profiledUpdateActivities = (ArrayList<Class>) object_list;
        // The lists are created after the listeners are bound but before the request is queued, so
        // every checkbox event finds them in place.
        bindViews();
        idealWeekend = new ArrayList<>();
        reasons = new ArrayList<>();

        // Runs asynchronously; the form stays empty until the response is filled in.
        loadProfilingDetails();
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        // Only the save button is routed here; any other id is ignored.
        if (i == ProfileResources.IdRes.save_and_continue_or_edit_btn) {
            CommonUtil.INSTANCE.hideSoftKeyboard(this);
            submitDetails();

        }

    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        if (i == ProfileResources.IdRes.not_moved_in_yet_rb) {
            stayLengthCity = "not_moved_in_yet";
        } else if (i == ProfileResources.IdRes.less_than_1_month_rb) {
            stayLengthCity = "less_than_one_month";
        } else if (i == ProfileResources.IdRes.between_1_to_3_months_rb) {
            stayLengthCity = "one_to_three_months";
        } else if (i == ProfileResources.IdRes.between_3_to_12_months_rb) {
            stayLengthCity = "three_to_twelve_months";
        } else if (i == ProfileResources.IdRes.between_12_to_24_months_rb) {
            stayLengthCity = "twelve_to_twenty_four_months";
        } else if (i == ProfileResources.IdRes.more_than_24_months_rb) {
            stayLengthCity = "more_than_two_years";
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        int i = compoundButton.getId();
        if (i == ProfileResources.IdRes.watch_move_cb) {
            if (b) {
                idealWeekend.add("watch_a_movie");
            } else {
                idealWeekend.remove("watch_a_movie");
            }
        } else if (i == ProfileResources.IdRes.outing_cb) {
            if (b) {
                idealWeekend.add("casual_outing_with_friends");
            } else {
                idealWeekend.remove("casual_outing_with_friends");
            }

        } else if (i == ProfileResources.IdRes.outdoor_cb) {
            if (b) {
                idealWeekend.add("outdoor_activities");
            } else {
                idealWeekend.remove("outdoor_activities");
            }
        } else if (i == ProfileResources.IdRes.partying_cb) {
            if (b) {
                idealWeekend.add("parties");
            } else {
                idealWeekend.remove("parties");
            }
        } else if (i == ProfileResources.IdRes.tv_serial_cb) {
            if (b) {
                idealWeekend.add("watch_favourite_tv_shows");
            } else {
                idealWeekend.remove("watch_favourite_tv_shows");

            }
        } else if (i == ProfileResources.IdRes.day_trips_cb) {
            if (b) {
                idealWeekend.add("go_on_trip");
            } else {
                idealWeekend.remove("go_on_trip");
            }
        } else if (i == ProfileResources.IdRes.volunteer_cb) {
            if (b) {
                idealWeekend.add("volunteer_work");
            } else {
                idealWeekend.remove("volunteer_work");
            }
        } else if (i == ProfileResources.IdRes.read_book_cb) {
            if (b) {
                idealWeekend.add("reading");
            } else {
                idealWeekend.remove("reading");
            }
        } else if (i == ProfileResources.IdRes.working_cb) {
            if (b) {
                idealWeekend.add("office_work");
            } else {
                idealWeekend.remove("office_work");
            }

        } else if (i == ProfileResources.IdRes.room_availability_cb) {
            // From here on the keys go into reasons instead of idealWeekend.
            if (b) {
                reasons.add("room_availability_in_locality");
            } else {
                reasons.remove("room_availability_in_locality");
            }
        } else if (i == ProfileResources.IdRes.low_security_cb) {
            if (b) {
                reasons.add("low_security_deposit");
            } else {
                reasons.remove("low_security_deposit");
            }
        } else if (i == ProfileResources.IdRes.zero_brokrage_cb) {
            if (b) {
                reasons.add("zero_brokerage");
            } else {
                reasons.remove("zero_brokerage");
            }
        } else if (i == ProfileResources.IdRes.not_to_find_roommate_cb) {
            if (b) {
                reasons.add("no_roommate_hunting");
            } else {
                reasons.remove("no_roommate_hunting");
            }
        } else if (i == ProfileResources.IdRes.no_retriction_cb) {
            if (b) {
                reasons.add("no_house_restrictions");
            } else {
                reasons.remove("no_house_restrictions");
            }
        } else if (i == ProfileResources.IdRes.low_monthly_rentals_cb) {
            if (b) {
                reasons.add("low_monthly_rent");
            } else {
                reasons.remove("low_monthly_rent");
            }
        } else if (i == ProfileResources.IdRes.referral_discounts_cb) {
            if (b) {
                reasons.add("referral_discounts");
            } else {
                reasons.remove("referral_discounts");
            }
        } else if (i == ProfileResources.IdRes.furnished_house_cb) {
            if (b) {
                reasons.add("furnished_house");
            } else {
                reasons.remove("furnished_house");
            }
        } else if (i == ProfileResources.IdRes.service_visit_inhouse_cb) {
            if (b) {
                reasons.add("services_for_house");
            } else {
                reasons.remove("services_for_house");
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Cancels any queued or running request with this tag before teardown, so neither callback
        // is delivered to a destroyed screen.
        AppController.getInstance().cancelPendingRequests(tag);
        super.onDestroy();
    }

    private void bindViews() {
        Button saveBtn = (Button) findViewById(ProfileResources.IdRes.save_and_continue_or_edit_btn);
        // This label is overwritten below, depending on whether the screen is part of the edit-all
        // chain.
        saveBtn.setText(getString(ProfileResources.StringRes.save_and_continue));
        saveBtn.setOnClickListener(this);

        ((TextView) findViewById(ProfileResources.IdRes.header_title_tv)).setText(getString(ProfileResources.StringRes.more_profiling_details_title));
        TextView formTv = (TextView) findViewById(ProfileResources.IdRes.form_number_tv);
        // The step counter shows only when edit-all is on and editCount is from 0 to size - 1. For
        // example, editCount 2 with 5 screens reads "3/5". With the flag off, the && stops before
        // profiledUpdateActivities is read, so a null list is allowed then.
        if (editAllProfileDetails && editCount >= 0 && editCount < profiledUpdateActivities.size()) {
            formTv.setText(String.format(Locale.ENGLISH, "%d/%d", (editCount + 1), profiledUpdateActivities.size()));
            saveBtn.setText(getString(ProfileResources.StringRes.save_and_continue));
        } else {
            // Outside the chain the step counter is hidden and the button reads as a plain update.
            formTv.setVisibility(View.GONE);
            saveBtn.setText(getString(ProfileResources.StringRes.edit_activity_update_button));
        }
        stayDetailsGroup = (RadioGroup) findViewById(ProfileResources.IdRes.stay_details_rg);
        // The group listener also fires when populateDetails checks a button in code, so loaded
        // data reaches stayLengthCity too.
        stayDetailsGroup.setOnCheckedChangeListener(this);

        // Every box uses this activity as its listener, so user taps and setChecked calls from
        // populateDetails update the lists in the same way.
        watchMovieCb = (CheckBox) findViewById(ProfileResources.IdRes.watch_move_cb);
        watchMovieCb.setOnCheckedChangeListener(this);

        outingCb = (CheckBox) findViewById(ProfileResources.IdRes.outing_cb);
        outingCb.setOnCheckedChangeListener(this);

        outdoorCb = (CheckBox) findViewById(ProfileResources.IdRes.outdoor_cb);
        outdoorCb.setOnCheckedChangeListener(this);

        partyingCb = (CheckBox) findViewById(ProfileResources.IdRes.partying_cb);
        partyingCb.setOnCheckedChangeListener(this);

        tvSerialCb = (CheckBox) findViewById(ProfileResources.IdRes.tv_serial_cb);
        tvSerialCb.setOnCheckedChangeListener(this);

        dayTripsCb = (CheckBox) findViewById(ProfileResources.IdRes.day_trips_cb);
        dayTripsCb.setOnCheckedChangeListener(this);

        volunteerCb = (CheckBox) findViewById(ProfileResources.IdRes.volunteer_cb);
        volunteerCb.setOnCheckedChangeListener(this);

        readBookCb = (CheckBox) findViewById(ProfileResources.IdRes.read_book_cb);
        readBookCb.setOnCheckedChangeListener(this);

        workingCb = (CheckBox) findViewById(ProfileResources.IdRes.working_cb);
        workingCb.setOnCheckedChangeListener(this);


        roomAvailabilityCb = (CheckBox) findViewById(ProfileResources.IdRes.room_availability_cb);
        roomAvailabilityCb.setOnCheckedChangeListener(this);

        lowSecurityCb = (CheckBox) findViewById(ProfileResources.IdRes.low_security_cb);
        lowSecurityCb.setOnCheckedChangeListener(this);

        zeroBrokerageCb = (CheckBox) findViewById(ProfileResources.IdRes.zero_brokrage_cb);
        zeroBrokerageCb.setOnCheckedChangeListener(this);

        notToFindRoommateCb = (CheckBox) findViewById(ProfileResources.IdRes.not_to_find_roommate_cb);
        notToFindRoommateCb.setOnCheckedChangeListener(this);

        noRestrictionCb = (CheckBox) findViewById(ProfileResources.IdRes.no_retriction_cb);
        noRestrictionCb.setOnCheckedChangeListener(this);

        lowMonthlyRentalsCb = (CheckBox) findViewById(ProfileResources.IdRes.low_monthly_rentals_cb);
        lowMonthlyRentalsCb.setOnCheckedChangeListener(this);

        referralDiscountsCb = (CheckBox) findViewById(ProfileResources.IdRes.referral_discounts_cb);
        referralDiscountsCb.setOnCheckedChangeListener(this);

        furnishedHouseCb = (CheckBox) findViewById(ProfileResources.IdRes.furnished_house_cb);
        furnishedHouseCb.setOnCheckedChangeListener(this);

        serviceVisitInhouseCb = (CheckBox) findViewById(ProfileResources.IdRes.service_visit_inhouse_cb);
        serviceVisitInhouseCb.setOnCheckedChangeListener(this);
    }


    private void loadProfilingDetails() {
        // The dialog is hidden in both the response and the error callbacks.
        showProgressDialog();
        String email = SessionUtil.INSTANCE.getEmailFromPref(this);
        // The URL template from RequestURL gets the stored email substituted in; Locale.ENGLISH
        // keeps the formatting independent of the device locale.
        String url = String.format(Locale.ENGLISH, RequestURL.INSTANCE.getGET_PROFILING_DETAILS_URL(), email);
        // A GET carries no body, hence the null request object.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new JsonResponseListener(this, url) {

            @Override
            public void onResponse(JSONObject response) {
                super.onResponse(response);
                hidePDialogs();
                NestLog.i(tag, response.toString());
                // A missing success flag counts as false, so the fallback message is shown.
                if (response.optBoolean(JsonKeys.INSTANCE.getSUCCESS(), false)) {
                    JSONObject obj = null;
                    try {
                        // The early return skips the toast only when data is an object and was
                        // applied. A missing or non-object data field throws, is logged and falls
                        // through to the message below.
                        obj = response.getJSONObject("data");
                        populateDetails(obj);
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Uses the server's info text when present, otherwise the generic error string.
                String tostMessage = response.optString(JsonKeys.INSTANCE.getINFO(), getString(ProfileResources.StringRes.something_went_wrong));
                showMessage(tostMessage);
            }

        }, new ErrorResponseListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                hidePDialogs();
                super.onErrorResponse(error);
            }
        }) {
            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() {
                // Every call sends the stored auth token in X-AUTH-TOKEN along with JSON accept
                // and content-type headers.
                Map<String, String> headers = new HashMap<>();
                headers.put(Constants.INSTANCE.getHEADER_ACCEPT_KEY(), "application/json");
                headers.put(Constants.INSTANCE.getHEADER_CONTENT_TYPE_KEY(), "application/json");
                headers.put("X-AUTH-TOKEN", SessionUtil.INSTANCE.getAuthCodeFromPref(ProfilingDetailsActivity.this));
                return headers;
            }
        };
        jsonObjectRequest.setTag(tag);
        // Caching is off, so each visit reads the current answers instead of a stored copy.
        jsonObjectRequest.setShouldCache(false);
        AppController.getInstance().setRetryPolicy(jsonObjectRequest);
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    private void showMessage(String tostMessage) {
        CommonUtil.INSTANCE.showToast(this, tostMessage);
    }

    private void populateDetails(JSONObject object) {
        // A null object leaves the form empty, so the user must fill it in before saving.
        if (object != null) {
            // optString gives an empty string when the key is absent.
            String stayLength = object.optString("stay_length_city");
            JSONArray idealWeekendArray = object.optJSONArray("ideal_weekend");
            JSONArray reasonsArray = object.optJSONArray("reasons");
            if (CommonUtil.INSTANCE.isNotNull(stayLength)) {
                // Matching ignores case. For example "one_to_three_months" checks child 2, and the
                // group listener then stores the key for that button's id.
                if ("not_moved_in_yet".equalsIgnoreCase(stayLength)) {
                    ((RadioButton) stayDetailsGroup.getChildAt(0)).setChecked(true);
                } else if ("less_than_one_month".equalsIgnoreCase(stayLength)) {
                    ((RadioButton) stayDetailsGroup.getChildAt(1)).setChecked(true);
                } else if ("one_to_three_months".equalsIgnoreCase(stayLength)) {
                    ((RadioButton) stayDetailsGroup.getChildAt(2)).setChecked(true);
                } else if ("three_to_twelve_months".equalsIgnoreCase(stayLength)) {
                    ((RadioButton) stayDetailsGroup.getChildAt(3)).setChecked(true);
                } else if ("twelve_to_twenty_four_months".equalsIgnoreCase(stayLength)) {
                    ((RadioButton) stayDetailsGroup.getChildAt(4)).setChecked(true);
                } else if ("more_than_two_years".equalsIgnoreCase(stayLength)) {
                    ((RadioButton) stayDetailsGroup.getChildAt(5)).setChecked(true);
                }
            }

            // Each array entry is applied on its own. Unknown entries change nothing, and a
            // repeated entry is harmless because re-checking a checked box fires no event.
            if (idealWeekendArray != null && idealWeekendArray.length() > 0) {
                for (int index = 0; index < idealWeekendArray.length(); index++) {
                    checkIdealWeekend(idealWeekendArray.optString(index));
                }
            }
            if (reasonsArray != null && reasonsArray.length() > 0) {
                for (int index = 0; index < reasonsArray.length(); index++) {
                    checkReason(reasonsArray.optString(index));
                }

            }
        }
    }

    /**
     * The value is trimmed and compared without regard to case. For example " Reading " checks
     * readBookCb, whose listener then adds the canonical key "reading" rather than the raw text.
     */
    private void checkIdealWeekend(String value) {
        if (CommonUtil.INSTANCE.isNotNull(value.trim())) {
            if ("watch_a_movie".equalsIgnoreCase(value.trim())) {
                watchMovieCb.setChecked(true);
            } else if ("casual_outing_with_friends".equalsIgnoreCase(value.trim())) {
                outingCb.setChecked(true);
            } else if ("outdoor_activities".equalsIgnoreCase(value.trim())) {
                outdoorCb.setChecked(true);
            } else if ("parties".equalsIgnoreCase(value.trim())) {
                partyingCb.setChecked(true);
            } else if ("watch_favourite_tv_shows".equalsIgnoreCase(value.trim())) {
                tvSerialCb.setChecked(true);
            } else if ("go_on_trip".equalsIgnoreCase(value.trim())) {
                dayTripsCb.setChecked(true);
            } else if ("volunteer_work".equalsIgnoreCase(value.trim())) {
                volunteerCb.setChecked(true);
            } else if ("reading".equalsIgnoreCase(value.trim())) {
                readBookCb.setChecked(true);
            } else if ("office_work".equalsIgnoreCase(value.trim())) {
                workingCb.setChecked(true);
            }
        }
    }

    /**
     * Works the same way as checkIdealWeekend, but for the reason boxes.
     */
    private void checkReason(String value) {
        if (CommonUtil.INSTANCE.isNotNull(value.trim())) {
            if ("room_availability_in_locality".equalsIgnoreCase(value.trim())) {
                roomAvailabilityCb.setChecked(true);
            } else if ("low_security_deposit".equalsIgnoreCase(value.trim())) {
                lowSecurityCb.setChecked(true);
            } else if ("zero_brokerage".equalsIgnoreCase(value.trim())) {
                zeroBrokerageCb.setChecked(true);
            } else if ("no_roommate_hunting".equalsIgnoreCase(value.trim())) {
                notToFindRoommateCb.setChecked(true);
            } else if ("no_house_restrictions".equalsIgnoreCase(value.trim())) {
                noRestrictionCb.setChecked(true);
            } else if ("low_monthly_rent".equalsIgnoreCase(value.trim())) {
                lowMonthlyRentalsCb.setChecked(true);
            } else if ("referral_discounts".equalsIgnoreCase(value.trim())) {
                referralDiscountsCb.setChecked(true);
            } else if ("furnished_house".equalsIgnoreCase(value.trim())) {
                furnishedHouseCb.setChecked(true);
            } else if ("services_for_house".equalsIgnoreCase(value.trim())) {
                serviceVisitInhouseCb.setChecked(true);
            }
        }

    }

    /**
     * Requires a stay length plus one to three weekend keys and one to three reason keys before
     * any request is built. For example, four checked weekend boxes give a size of 4, a toast
     * appears and nothing is sent.
     */
    private void submitDetails() {
        if (!CommonUtil.INSTANCE.isNotNull(stayLengthCity)) {
            CommonUtil.INSTANCE.showToast(this, getString(ProfileResources.StringRes.error_select_staying_details));
            return;
        }
        if (idealWeekend.size() < 1 || idealWeekend.size() > 3) {
            CommonUtil.INSTANCE.showToast(this, getString(ProfileResources.StringRes.error_select_ideal_weekend));
            return;
        }
        if (reasons.size() < 1 || reasons.size() > 3) {
            CommonUtil.INSTANCE.showToast(this, getString(ProfileResources.StringRes.error_select_reason_for_zalmelor));
            return;
        }

        // The auth fields come from getAuthJson, and the answers are added next to them.
        JSONObject map = CommonUtil.INSTANCE.getAuthJson(this);
        try {
            // The arrays keep the order in which boxes were checked, since the lists grow in
            // listener order.
            map.put("stay_length_city", stayLengthCity);
            JSONArray array = new JSONArray();
            for (String weekend : idealWeekend) {
                array.put(weekend);
            }
            map.put("ideal_weekend", array);
            // A fresh array is needed here; reusing the weekend array would send both lists merged
            // under reasons.
            array = new JSONArray();

            for (String reason : reasons) {
                array.put(reason);
            }
            map.put("reasons", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        showProgressDialog();
        // The PUT sends the built object as its JSON body to the update URL.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.PUT,
                RequestURL.INSTANCE.getUPDATE_PROFILING_DETAILS_URL(), map, new JsonResponseListener(this, RequestURL.INSTANCE.getUPDATE_PROFILING_DETAILS_URL()) {

            @Override
            public void onResponse(JSONObject response) {
                super.onResponse(response);
                hidePDialogs();
                if (response != null) {
                    // The server's info text is shown whether or not the save succeeded.
                    if (response.has("info")) {
                        String message = response.optString("info");
                        CommonUtil.INSTANCE.showToast(ProfilingDetailsActivity.this, message);
                    }
                    if (response.optBoolean(JsonKeys.INSTANCE.getSUCCESS())) {
                        // The analytics event is recorded only for users whose role list contains
                        // owner.
                        if (SessionUtil.INSTANCE.getUserRoleArray(ProfilingDetailsActivity.this).contains("owner"))
                            CommonUtil.INSTANCE.getAnalyticsFromApp(ProfilingDetailsActivity.this).trackEvents("Owner", "Edited My Account", "Personal Details");
                        // Sets a shared reload flag, presumably read by other screens to refetch
                        // their data after the edit.
                        getSharedPreferences("reload_data", MODE_PRIVATE).edit().putBoolean("is_data_reload_required", true).apply();
                        // Advances while a next screen exists. For example, editCount 2 of 5 opens
                        // index 3 with count 3, while editCount 4 gives 5 < 5, which is false, so
                        // it returns to the profile. This screen is not finished when it advances,
                        // so it stays on the back stack.
                        if (editAllProfileDetails && editCount + 1 < profiledUpdateActivities.size()) {
                            Intent intent = new Intent(ProfilingDetailsActivity.this, profiledUpdateActivities.get(editCount + 1));
                            intent.putExtra("is_edit_all_profile_details", true);
                            intent.putExtra("profile_details_edit_count", editCount + 1);
                            intent.putExtra("profiled_update_activities_hash_map", profiledUpdateActivities);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(ProfilingDetailsActivity.this, UserProfileActivity.class);
                            // CLEAR_TOP removes activities above an existing UserProfileActivity
                            // in the task, and finish then closes this screen.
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
                // The dialog is closed before the shared error handling runs.
                hidePDialogs();
                super.onErrorResponse(error);

            }
        });

        // The tag lets onDestroy cancel this PUT as well; unlike the GET, caching is left at
        // Volley's default.
        jsonObjReq.setTag(tag);
        AppController.getInstance().setRetryPolicy(jsonObjReq);
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }


}
