/*
 * Shows a move-in scheduling dialog on top of this activity. On create it fetches the move-in
 * calendar for the session's house, fills a date spinner and a dependent time spinner, and posts
 * the chosen slot along with its manager id. The calendar response fills two maps: mDateMap
 * (display label to raw date) and mTimeManagerIdMap (raw date to time to manager id).
 * updateScheduleMoveInDate and scheduleMyMoveInTime read these maps back, so the calendar request
 * must finish before submitting means anything. Cancelling the dialog or a successful submit
 * finishes the activity, and both requests share one tag that onDestroy cancels.
 */
package com.zalmelor.customerapp.main.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.CustomFontUtility;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.customclass.CustomProgressDialog;
import com.zalmelor.customerapp.main.customclass.JsonResponseListener;
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener;
import com.zalmelor.customerapp.main.util.Utilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleMoveInActivity extends BaseAuthCheckerActivity {
    /**
     * Serves as the screen name, the log tag and the Volley request tag; onDestroy cancels pending
     * requests by this value, so both requests must keep using it.
     */
    private static final String TAG = "ScheduleMoveInActivity";
    private Spinner mScheduleMoveInDateSpinner;
    private Spinner mScheduleMoveInTimeSpinner;
    /**
     * Raw date key to a map of time to manager id, holding only available slots; cleared and
     * refilled on each calendar response and read at submit.
     */
    private Map<String, Map<String, String>> mTimeManagerIdMap = new LinkedHashMap<String, Map<String, String>>();
    /**
     * Display label to raw yyyy-MM-dd date. Insertion order sets the date spinner order. The label
     * has no year, so two keys a year apart would share a label and the later raw date would
     * replace the earlier one.
     */
    private Map<String, String> mDateMap = new LinkedHashMap<>();
    private TextView mScheduleMoveInInfoTv;
    private RelativeLayout mParentLayout;
    /**
     * Message shown when the selected date has no slots; set from the calendar response with a
     * resource string as fallback.
     */
    private String mNoTimeSlotToScheduleMsg;
    /**
     * Read from the intent extras and sent as "date" in the calendar request; stays null when the
     * extra or its key is absent.
     */
    private String mLicenseStartDate;
    /**
     * Created in onCreate and shown only once the calendar response has produced at least one
     * date.
     */
    private AlertDialog alertDialog;

    @Override
    protected String getScreenName() {
        return TAG;
    }

    /**
     * Binds views inside the inflated dialog layout, not the activity's own content view.
     */
    private void initView(View view) {

        mParentLayout = (RelativeLayout) view.findViewById(R.id.parent_layout);

        TextView mScheduleMoveInDateTv = (TextView) view.findViewById(R.id.fragment_schedule_date_tv);

        TextView mScheduleMoveInTimeTv = (TextView) view.findViewById(R.id.fragment_schedule_time_tv);
        CustomFontUtility.getInstance(this).setTypeface(mScheduleMoveInDateTv,
                mScheduleMoveInTimeTv
        );

        ((TextView) view.findViewById(R.id.fragment_schedule_date_title_tv))
                .setText(getString(R.string.pick_a_date));
        ((TextView) view.findViewById(R.id.fragment_schedule_time_title_tv))
                .setText(getString(R.string.pick_a_time));

        ((TextView) view.findViewById(R.id.schedule_move_in_header_tv))
                .setText(getString(R.string.schedule_a_move_in));

        mScheduleMoveInInfoTv = (TextView) view.findViewById(R.id.schedule_msg_info_tv);
        // Stays hidden until a calendar response carries an "info" text.
        mScheduleMoveInInfoTv.setVisibility(View.GONE);

        mScheduleMoveInDateSpinner = (Spinner) view
                .findViewById(R.id.schedule_move_in_date_spinner);
        mScheduleMoveInTimeSpinner = (Spinner) view
                .findViewById(R.id.schedule_move_in_time_spinner);

        Button mSubmitBtn = (Button) view.findViewById(R.id.primary_action_tv);
        mSubmitBtn.setText(getString(R.string.submit_btn_text));
        // Kept hidden; the dialog's positive button is what users tap to submit.
        mSubmitBtn.setVisibility(View.GONE);
        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scheduleMyMoveInTime();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated into an AlertDialog instead of passed to setContentView, so the
        // visible screen is the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.activity_schedule_move_in, null);
        builder.setView(dialogLayout);

        initView(dialogLayout);
        // This listener would dismiss the dialog on tap; the calendar response replaces it after
        // show.
        builder.setPositiveButton(getString(R.string.submit_btn_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                scheduleMyMoveInTime();
            }
        });
        alertDialog = builder.create();
        // Backing out of the dialog ends the activity, since nothing else is shown.
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ScheduleMoveInActivity.this.finish();
            }
        });

        // The extra is a JSON string; a parse failure is only logged and leaves mLicenseStartDate
        // unchanged.
        if (getIntent().hasExtra("moving_schedule_extras")) {
            try {
                JSONObject extras = new JSONObject(getIntent().getStringExtra("moving_schedule_extras"));
                mLicenseStartDate = extras.optString("license_start_date", mLicenseStartDate);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Called last so mLicenseStartDate is already read when the request body is built.
        getScheduleMoveInCalender();
    }

    /**
     * Expects yyyy-MM-dd keys; each becomes a "dd MMM, EEE" label in the date spinner, and
     * selecting a label loads that date's slots into the time spinner.
     */
    public void updateScheduleMoveInDate(final Map<String, ArrayList<String>> calender) {
        if (calender != null && calender.size() > 0) {
            Set<String> allDatesKey = calender.keySet();
            SimpleDateFormat outSDF = new SimpleDateFormat("dd MMM, EEE", Locale.ENGLISH);
            SimpleDateFormat inSDF = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            // Keys that fail to parse are logged and skipped, so they never reach the spinner.
            for (String dateS : allDatesKey) {
                try {
                    Date date = inSDF.parse(dateS);
                    mDateMap.put(outSDF.format(date), dateS);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            ArrayList<String> allDates = new ArrayList<>(mDateMap.keySet());
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.forms_spinner_item, allDates);
            adapter.setDropDownViewResource(R.layout.spinner_dropdown_row);
            mScheduleMoveInDateSpinner.setAdapter(adapter);

            mScheduleMoveInDateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Rebuilt on every date selection. Index 0 is a prompt, not a slot, and
                    // scheduleMyMoveInTime relies on this by rejecting id 0.
                    final ArrayList<String> allTimeSlot = new ArrayList<>();
                    allTimeSlot.add(getString(R.string.payment_fragment_schedule_time_txt));
                    // Label maps back to the raw date, which keys the slot list; a date with no
                    // available slots adds nothing here.
                    allTimeSlot.addAll(calender.get(mDateMap.get(mScheduleMoveInDateSpinner.getSelectedItem().toString())));
                    ArrayAdapter<String> timeAdapter = new ArrayAdapter<String>(ScheduleMoveInActivity.this, R.layout.forms_spinner_item, allTimeSlot);
                    timeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_row);
                    mScheduleMoveInTimeSpinner.setAdapter(timeAdapter);
                    // Fewer than 2 items means only the prompt is present; the prompt plus one
                    // slot gives 2 and no tip is shown.
                    if (allTimeSlot.size() < 2) {
                        // Covers a response whose no_timeslot_message is present but empty.
                        if (TextUtils.isEmpty(mNoTimeSlotToScheduleMsg)) {
                            Utilities.showToolTip(ScheduleMoveInActivity.this, getString(R.string.payment_fragment_no_move_in_time_slot));
                        } else {
                            Utilities.showToolTip(ScheduleMoveInActivity.this, mNoTimeSlotToScheduleMsg);
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // Time selection has no side effect; the chosen value is read only at submit.
            mScheduleMoveInTimeSpinner.setOnItemSelectedListener(null);
            mScheduleMoveInDateSpinner.setEnabled(true);
            mScheduleMoveInTimeSpinner.setEnabled(true);
        }
    }

    private void getScheduleMoveInCalender() {
        // Auth fields come from Utilities.getAuthJson; the house id comes from the session.
        JSONObject requestJson = Utilities.getAuthJson();
        try {
            requestJson.put("request_type", "move-in");
            requestJson.put("house_id", SessionManager.INSTANCE.getHouseIdFromPref());
            requestJson.put("date", mLicenseStartDate);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final CustomProgressDialog customProgressDialog = new CustomProgressDialog(this);
        customProgressDialog.show();

        // POSTs to the calendar URL; the base JsonResponseListener handling runs first through
        // super.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, RequestURL.PAYMENT_SCHEDULE_MOVE_IN_CAL, requestJson, new JsonResponseListener(this, RequestURL.PAYMENT_SCHEDULE_MOVE_IN_CAL) {
            @Override
            public void onResponse(JSONObject response) {
                super.onResponse(response);
                customProgressDialog.hide();
                NestLog.i(TAG, response.toString());
                try {

                    // The info view is shown only when Utilities.isNotNull accepts the text.
                    if (Utilities.isNotNull(response.optString("info"))) {
                        mScheduleMoveInInfoTv.setVisibility(View.VISIBLE);
                        mScheduleMoveInInfoTv.setText(response.optString("info"));
                    } else {
                        mScheduleMoveInInfoTv.setVisibility(View.GONE);
                    }

                    // A missing or non-array "calendar" throws here and jumps to the outer catch,
                    // which shows a toast and finishes the activity.
                    final JSONArray calenderJSON = response.getJSONArray("calendar");
                    mNoTimeSlotToScheduleMsg = response.optString("no_timeslot_message", getString(R.string.payment_fragment_no_move_in_time_slot));
                    Map<String, ArrayList<String>> allTimeSlots = new LinkedHashMap<>();
                    JSONArray datesArray;
                    JSONObject dateEntry;
                    String currDate;
                    // Both maps are cleared so a repeated response does not mix in dates or
                    // manager ids from an earlier one.
                    mTimeManagerIdMap.clear();
                    mDateMap.clear();
                    // Each calendar entry is an object keyed by its date, holding that day's time slots
                    for (int i = 0; i < calenderJSON.length(); i++) {
                        try {
                            dateEntry = calenderJSON.getJSONObject(i);
                            // Only one key is read, so each entry is expected to hold a single
                            // date key.
                            currDate = dateEntry.names().get(0).toString();
                            datesArray = dateEntry.getJSONArray(currDate);
                            JSONObject slotObject;
                            ArrayList<String> timeSlotDate = new ArrayList<>();
                            Map<String, String> timeSlot_manager = new LinkedHashMap<>();
                            // Only slots with "available" set to true are kept, and a missing flag
                            // counts as unavailable. An available slot without manager.id throws,
                            // and the whole date is dropped because the puts come after this loop.
                            for (int j = 0; j < datesArray.length(); j++) {
                                slotObject = datesArray.getJSONObject(j);
                                String time = slotObject.getString("time");
                                if (slotObject.optBoolean("available", false)) {
                                    timeSlotDate.add(time);
                                    timeSlot_manager.put(time, slotObject.getJSONObject("manager").getString("id"));
                                }
                            }
                            // A date with no available slots is still recorded with an empty list,
                            // so it appears in the spinner and triggers the no-slot tip.
                            allTimeSlots.put(currDate, timeSlotDate);
                            mTimeManagerIdMap.put(currDate, timeSlot_manager);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // This check sits inside the loop, so after each entry the spinner is
                        // refilled and the dialog shown again; the final pass holds every parsed
                        // date.
                        if (allTimeSlots.size() > 0) {
                            updateScheduleMoveInDate(allTimeSlots);
                            if (alertDialog != null && !isFinishing()) {
                                alertDialog.show();
                                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(ScheduleMoveInActivity.this, R.color.OrangeRed));
                                // Submitting keeps the dialog open, so the user can pick a slot or retry.
                                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        scheduleMyMoveInTime();
                                    }
                                });
                            }
                        } else {
                            // Reached only while no entry has parsed yet.
                            alertDialog.dismiss();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The no-slot text is shown for any top-level parse failure of the response.
                    Utilities.showToast(ScheduleMoveInActivity.this, getString(R.string.payment_fragment_no_move_in_time_slot));
                    ScheduleMoveInActivity.this.finish();
                }
            }
        }, new ErrorResponseListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The progress dialog is hidden before the base error handling runs.
                customProgressDialog.hide();
                super.onErrorResponse(error);
            }
        });


        // Caching is off so each opening fetches current availability.
        jsonObjectRequest.setShouldCache(false);
        jsonObjectRequest.setTag(TAG);
        // AppController applies its retry policy before the request is queued.
        AppController.getInstance().setRetryPolicy(jsonObjectRequest);
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Builds the booking from the current spinner selections, using the maps filled by the
     * calendar response.
     */
    private void scheduleMyMoveInTime() {
        JSONObject postDataJson = Utilities.getAuthJson();
        try {
            // Turns the displayed label back into the raw date that keys mTimeManagerIdMap.
            String setMoveInDate = mDateMap.get(mScheduleMoveInDateSpinner.getSelectedItem().toString());
            // ArrayAdapter item ids equal positions, so 0 is the prompt; picking the first real
            // slot at position 1 passes.
            if (mScheduleMoveInTimeSpinner.getSelectedItemId() > 0) {
                String setMoveInTime = mScheduleMoveInTimeSpinner.getSelectedItem().toString();
                // Manager id stored for this exact date and time during calendar parsing.
                String moveInTimeAmId = mTimeManagerIdMap.get(setMoveInDate).get(setMoveInTime);
                postDataJson.put("actual_move_in_date", setMoveInDate);
                postDataJson.put("actual_move_in_time", setMoveInTime);
                postDataJson.put("move_in_am_id", moveInTimeAmId);
            } else {
                // Returning here skips the request, so no progress dialog appears.
                Utilities.showToast(ScheduleMoveInActivity.this, getString(R.string.error_select_time_schedule));
                return;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        final CustomProgressDialog customProgressDialog = new CustomProgressDialog(this);
        customProgressDialog.show();
        // No method is given; Volley's JsonObjectRequest uses POST when the body is non-null.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(RequestURL.TIMELINE_SCHEDULE_MOVE_IN_URL, postDataJson, new JsonResponseListener(this, RequestURL.TIMELINE_SCHEDULE_MOVE_IN_URL) {
            @Override
            public void onResponse(JSONObject response) {
                super.onResponse(response);
                customProgressDialog.hide();
                NestLog.i(TAG, response.toString());
                // Only an explicit "success" of true finishes the activity; otherwise the dialog
                // stays open for another pick.
                if (response.optBoolean("success", false)) {
                    Utilities.showToast(ScheduleMoveInActivity.this, response.optString("message", getString(R.string.schedule_move_in_success)));
                    ScheduleMoveInActivity.this.finish();
                } else {
                    Utilities.showToast(ScheduleMoveInActivity.this, getString(R.string.unable_to_schedule_move_in));
                }

            }
        }, new ErrorResponseListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The base error handling runs before the progress dialog is hidden.
                super.onErrorResponse(error);
                customProgressDialog.hide();
            }

        });
        jsonObjectRequest.setTag(TAG);
        AppController.getInstance().setRetryPolicy(jsonObjectRequest);
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    @Override
    protected void onDestroy() {
        // Cancels both tagged requests before teardown so their callbacks do not touch the
        // finished activity's dialog.
        AppController.getInstance().cancelPendingRequests(TAG);
        super.onDestroy();
    }
}
