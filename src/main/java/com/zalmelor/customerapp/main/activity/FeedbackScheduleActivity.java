/*
 * Shows a pager of feedback forms for scheduled visits whose tenant ids are stored in the
 * sav_id_set preference, and posts each completed form to the server. onCreate narrows the
 * scheduled houses to those ids, then either fetches the form data or closes with a toast.
 * getFeedBackDetails loads the form data with a GET and hands it, with the house list, to the
 * pager adapter, whose submit callback routes to postFeedBackToServer. Each successful post
 * removes that house from mSavList and its id from the stored set, and the screen finishes once
 * the list is empty. Load failures show a non-cancelable alert whose retry button repeats the
 * fetch.
 */
package com.zalmelor.customerapp.main.activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zalmelor.customerapp.common.util.CommonUtil;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.adapter.MultipleFeedbackSavAdapter;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.customclass.JsonResponseListener;
import com.zalmelor.customerapp.main.interfaces.OnFeedBackSubmitted;
import com.zalmelor.customerapp.main.model.ScheduledHouseDetail;
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener;
import com.zalmelor.customerapp.main.util.HousesScheduledUtility;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackScheduleActivity extends BaseActivity {
    /**
     * Source value placed into the feedback data URL, together with the encoded email.
     */
    private static final String FEEDBACK_SOURCE = "sav";
    private static final String TAG = FeedbackScheduleActivity.class.getName();
    /**
     * Houses still awaiting feedback, in pager order; positions reported by the adapter index into
     * this list.
     */
    private List<ScheduledHouseDetail> mSavList;
    /**
     * Tenant ids still awaiting feedback. They are kept in step with mSavList and written back to
     * preferences after each submission.
     */
    private HashSet<String> mSavIdList;
    /**
     * Current error alert, kept so that a new alert dismisses the previous one first.
     */
    private AlertDialog mDialog;
    private MultipleFeedbackSavAdapter mFeedbackPageAdapter;

    @Override
    protected String getScreenName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_feedback_schedule);

        setActionBar();

        removeSearchMenu();
        // Setting Title Of ActionBar
        setActionBarTitle(getString(R.string.schedule_visit_feedback_action_bar_title));

        // Copy the stored set: the instance returned by SharedPreferences must not be modified
        mSavIdList = new HashSet<>(PreferenceManager.getDefaultSharedPreferences(this).getStringSet("sav_id_set", new HashSet<String>()));

        // Houses and ids are collected separately and then swapped in, so both fields end up
        // holding only ids that match a scheduled house. For example, a stored set {A, B} with
        // scheduled houses A and C leaves mSavList as [A] and mSavIdList as {A}.
        ArrayList<ScheduledHouseDetail> scheduledList = new ArrayList<>();
        HashSet<String> savIds = new HashSet<>();
        mSavList = HousesScheduledUtility.getScheduledHouses(this);

        for (ScheduledHouseDetail schdHouseDetail : mSavList) {
            if (mSavIdList.contains(schdHouseDetail.getTenantId())) {
                scheduledList.add(schdHouseDetail);
                savIds.add(schdHouseDetail.getTenantId());
            }
        }

        mSavList.clear();
        mSavList.addAll(scheduledList);
        mSavIdList.clear();
        mSavIdList.addAll(savIds);

        // With nothing to rate, the screen shows a toast and finishes without any network call.
        if (!mSavIdList.isEmpty()) {

            getFeedBackDetails();
        } else {
            Utilities.showToast(this, getString(R.string.no_feedback_error));
            finish();

        }
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Home and up navigation are turned off. Together with the empty onBackPressed, this keeps
        // the user on this screen until feedback is done.
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
    }

    /**
     * Without a network, only the retry alert is shown. Otherwise the method shows the progress
     * dialog and sends an uncached GET, tagged with TAG and carrying the auth token header, to the
     * URL built from the source and the email.
     */
    private void getFeedBackDetails() {
        if (Utilities.isNetworkAvailable(this)) {
            showProgressDialog();

            String finalSKUs = String.format(RequestURL.GET_FEEDBACK_DATA_URL, FEEDBACK_SOURCE, Uri.encode(SessionManager.INSTANCE.getEmailFromPref()));

            // Make jason object request
            JsonObjectRequest jsonReq = new JsonObjectRequest(Request.Method.GET, finalSKUs,
                    null, new JsonResponseListener(this, finalSKUs) {

                @Override
                public void onResponse(JSONObject response) {
                    super.onResponse(response);
                    hidePDialogs();
                    try {
                        // The data object is read before success is checked. A response without it
                        // throws and falls to the catch block, which shows the retry alert with
                        // the server's message.
                        JSONObject jsonArray = response.getJSONObject("data");
                        if (response.optBoolean("success")) {

                            ViewPager viewpager = (ViewPager) findViewById(R.id.scheduled_house_feedback_lv);
                            // The adapter receives the data object as a string, alongside the
                            // filtered house list; nothing is set up when success is false.
                            mFeedbackPageAdapter = new MultipleFeedbackSavAdapter(FeedbackScheduleActivity.this,
                                    mSavList, jsonArray.toString());
                            if (viewpager != null)
                                viewpager.setAdapter(mFeedbackPageAdapter);

                            mFeedbackPageAdapter.setListener(new OnFeedBackSubmitted() {
                                @Override
                                public void feedbackSubmitted(JSONObject feedbackJson, ScheduledHouseDetail scheduledHouseDetail, int position) {

                                    postFeedBackToServer(feedbackJson, scheduledHouseDetail, position);
                                }
                            });
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        displayNoInternetAlert(response.optString("message"));
                    }

                }
            }, new ErrorResponseListener(this) {
                @Override
                public void onErrorResponse(final VolleyError error) {
                    // The alert is shown only when the shared handler does not handle the error
                    // itself.
                    if (!super.customOnErrorResponse(error, true)) {
                        String errorString = getInfoMessage(error);
                        displayNoInternetAlert(errorString);
                    }
                    hidePDialogs();
                }
            }) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("accept", "application/json");
                    headers.put("Content-Type", "application/json");
                    headers.put("X-AUTH-TOKEN", SessionManager.INSTANCE.getAuthCodeFromPref());
                    return headers;
                }
            };


            jsonReq.setTag(TAG);
            jsonReq.setShouldCache(false);

            AppController.getInstance().setRetryPolicy(jsonReq);
            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(jsonReq);
        } else {
            displayNoInternetAlert(getString(R.string.msg_no_internet));
        }
    }


    /**
     * Back presses are ignored, so the screen closes only through finish, either after the last
     * submission or when there is nothing to rate.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Adds the auth token and email to the given form JSON, changing the caller's object, then
     * posts it. On success it removes the house at position from mSavList, saves it through
     * HousesScheduledUtility, refreshes the pager and persists the smaller id set. A failure
     * leaves the list and set unchanged, so the same form can be sent again.
     */
    private void postFeedBackToServer(JSONObject feedbackJson, final ScheduledHouseDetail scheduledHouseDetail, final int position) {

        showProgressDialog();
        try {
            feedbackJson.put("auth_token",SessionManager.INSTANCE.getAuthCodeFromPref());
            feedbackJson.put("email",SessionManager.INSTANCE.getEmailFromPref());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, RequestURL.SEND_FEEDBACK_URL,
                feedbackJson, new JsonResponseListener(this, RequestURL.SEND_FEEDBACK_URL) {
            @Override
            public void onResponse(JSONObject response) {
                super.onResponse(response);
                hidePDialogs();
                // The server's message is shown when present, falling back to the default
                // submitted text.
                String toastMsg = response.optString("message", getString(R.string.feedback_submitted_msg));
                Utilities.showToast(FeedbackScheduleActivity.this, toastMsg);
                ScheduledHouseDetail houseSchedule = mSavList.remove(position);
                HousesScheduledUtility.updateScheduledHouse(FeedbackScheduleActivity.this, houseSchedule);
                mFeedbackPageAdapter.notifyDataSetChanged();
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(FeedbackScheduleActivity.this);
                SharedPreferences.Editor prefEditor = pref.edit();
                mSavIdList.remove(scheduledHouseDetail.getTenantId());
                // Persisting the reduced set keeps a submitted visit from being offered again the
                // next time this screen opens.
                prefEditor.putStringSet("sav_id_set", mSavIdList);
                prefEditor.apply();

                // After the last form, the store page opens only when the adapter reports high
                // ratings; the screen then finishes either way.
                if (mSavList.isEmpty()){
                    if (mFeedbackPageAdapter!=null){
                        if (mFeedbackPageAdapter.hasMoreThan4StarForHouseAndAM()){
                            Utilities.showToast(FeedbackScheduleActivity.this,getString(R.string.toast_msg_play_store));
                            CommonUtil.INSTANCE.openRateAppInPlayStore(FeedbackScheduleActivity.this);
                        }
                    }

                    finish();
                }
            }
        }, new ErrorResponseListener(this) {
            @Override
            public void onErrorResponse(final VolleyError error) {
                super.onErrorResponse(error);
                hidePDialogs();
            }
        }
        );

        jsonObjectRequest.setTag(TAG);
        jsonObjectRequest.setShouldCache(false);
        AppController.getInstance().setRetryPolicy(jsonObjectRequest);
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    @Override
    protected void onDestroy() {

        // Pending requests tagged with TAG are cancelled, so their callbacks do not touch a
        // destroyed activity.
        AppController.getInstance().cancelPendingRequests(TAG);
        super.onDestroy();
    }

    /**
     * Displays No Internet alert when the data is not able to fetch.
     */
    private void displayNoInternetAlert(String error) {
        // A null or empty message is replaced with the default data-not-fetched text. The alert
        // cannot be cancelled, so it closes only through its retry button, which calls
        // getFeedBackDetails again.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        if (TextUtils.isEmpty(error)) {
            error = getString(R.string.data_not_fetched_msg);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(FeedbackScheduleActivity.this);
        builder.setMessage(error)
                .setCancelable(false)
                .setPositiveButton(R.string.dialog_retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        getFeedBackDetails();
                    }
                });
        mDialog = builder.create();
        mDialog.show();
    }
}
