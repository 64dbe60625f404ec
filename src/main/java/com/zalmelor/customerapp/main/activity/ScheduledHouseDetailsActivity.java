/*
 * Shows one scheduled house visit passed in as a parcelable extra, refreshes it from the server,
 * and lets the user call the AM, navigate to the house, open its detail page, share it, reschedule
 * it or cancel it. onCreate binds the views and at once calls getAMInfoFromServer. The visit
 * layout is only made visible once that response arrives and updateScheduledHouseDetail runs. The
 * response merges date, status, city and AM contact into the shared mScheduledHouseDetail, stores
 * it through HousesScheduledUtility and then renders it. isVisited is set during rendering and
 * later decides the reschedule target and the status string sent on cancel; both requests carry
 * TAG so onDestroy can drop any still pending.
 */
package com.zalmelor.customerapp.main.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.zalmelor.customerapp.common.constants.MoEngageConstants;
import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.AppAnalyticsTracker;
import com.zalmelor.customerapp.main.controller.CustomFontUtility;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.customclass.CircleImageView;
import com.zalmelor.customerapp.main.customclass.CustomIntentChooser;
import com.zalmelor.customerapp.main.customclass.JsonResponseListener;
import com.zalmelor.customerapp.main.model.ScheduledHouseDetail;
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener;
import com.zalmelor.customerapp.main.util.HousesScheduledUtility;
import com.zalmelor.customerapp.main.util.Utilities;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity to display saved house details<br/>
 * Features Available:<br/>
 * - Call AM
 * - Get house direction, cancel and reschedule
 *
 */
public class ScheduledHouseDetailsActivity extends BaseAuthCheckerActivity implements View.OnClickListener {

    /**
     * Volley tag shared by the AM info GET and the cancel PUT, so onDestroy can cancel both with
     * one call.
     */
    private static final String TAG = ScheduledHouseDetailsActivity.class.getSimpleName();

    /**
     * Day and short month name, e.g. "05 Mar". Locale.ENGLISH keeps month names in English
     * whatever the device language is.
     */
    private final static String DATE_FORMAT = "dd MMM";
    /**
     * Twelve-hour clock with no leading zero on the hour and an AM/PM marker, e.g. "3:07 PM".
     */
    private final static String TIME_FORMAT = "h:mm a";

    /**
     * Visit time in epoch milliseconds. It is null until rendering reads it, and -1L when the
     * server response had no date; the display step skips both values.
     */
    private Long mTimeMillis;
    /**
     * The status label, navigate link and the two action buttons are fields because
     * updateScheduledHouseDetail changes their text and visibility after the response arrives.
     */
    private TextView mAddressTv, mHouseIdTv, mBrokerNameTv, mDateTv, mTimeTv, mNavigateView, mVisitedStatus;
    private Button mCancelBtn, mRescheduleBtn;
    private CircleImageView mBrokerImage;
    private String mHouseAddress, mHouseId;
    private LatLng mLatLng;
    private CardView mVisitCodeCV;
    /**
     * Becomes true once the visit status is STATUS_VISITED. After that, the reschedule button
     * opens a new booking instead of a reschedule, and cancelling sends "Removed" instead of
     * "Cancelled".
     */
    private boolean isVisited = false;

    /**
     * Each instance is given the fixed +5:30 offset in onCreate, so labels do not depend on the
     * device's time zone.
     */
    private DateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH);
    private DateFormat timeFormat = new SimpleDateFormat(TIME_FORMAT, Locale.ENGLISH);
    private ScheduledHouseDetail mScheduledHouseDetail;
    /**
     * Holds the last "call not supported" toast so that a repeated tap cancels it before showing a
     * new one, and toasts do not queue up.
     */
    private Toast callNotSupportedToast;
    /**
     * City taken from the server response. It stays empty until then, or when the value is
     * rejected, and it fills the city slot of the share text.
     */
    private String mHouseCity = "";

    @Override
    protected String getScreenName() {
        // Screen name reported to the base class is the simple class name,
        // "ScheduledHouseDetailsActivity".
        return getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The action bar is set up before its title is set, and the search menu is removed so this
        // screen shows only the title and up navigation.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_house_detail);
        setActionBar();
        removeSearchMenu();
        setActionBarTitle(getString(R.string.schedule_visit_details_action_bar_title));

        // Both formatters use the same fixed offset as the calendars in formatDate, so the "today"
        // check and the printed time agree for any device zone.
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+5:30"));
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+5:30"));

        mAddressTv = (TextView) findViewById(R.id.schedule_visit_details_address_tv);
        mHouseIdTv = (TextView) findViewById(R.id.schedule_visit_details_house_id_tv);
        mBrokerNameTv = (TextView) findViewById(R.id.schedule_visit_details_broker_name_tv);
        TextView mBrokerTitleTv = (TextView) findViewById(R.id.schedule_visit_details_broker_title_tv);
        mDateTv = (TextView) findViewById(R.id.schedule_visit_details_date_tv);
        mTimeTv = (TextView) findViewById(R.id.schedule_visit_details_time_tv);
        Button mBrokerCallBtn = (Button) findViewById(R.id.schedule_visit_details_broker_call_btn);
        mNavigateView = (TextView) findViewById(R.id.schedule_visit_details_navigate_home_btn);
        TextView mHouseDetailsBtn = (TextView) findViewById(R.id.schedule_visit_details_house_details_btn);
        mRescheduleBtn = (Button) findViewById(R.id.schedule_visit_details_reschedule_btn);
        mCancelBtn = (Button) findViewById(R.id.schedule_visit_details_cancel_btn);
        mVisitedStatus = (TextView) findViewById(R.id.schedule_visit_details_visit_status_tv);
        mBrokerImage = (CircleImageView) findViewById(R.id.schedule_visit_details_broker_image);
        Button mShareBtn = (Button) findViewById(R.id.schedule_visit_details_share_btn);
        LinearLayout mHouseDetailsView = (LinearLayout) findViewById(R.id.schedule_visit_details_house_details_view);
        mVisitCodeCV = (CardView) findViewById(R.id.card_view_schedule_visit_code);


        // The activity needs this extra to start. If it is missing, getParcelableExtra returns
        // null and the next line throws a NullPointerException.
        mScheduledHouseDetail = getIntent().getParcelableExtra("schedule_house_parcelable");
        mHouseId = mScheduledHouseDetail.getHouseDetail().getId();
        // Starts the fetch before the listeners are attached. With no network, a non-cancelable
        // retry dialog appears instead and the detail layout stays hidden.
        getAMInfoFromServer();

        CustomFontUtility.getInstance(this).setTypeface(mBrokerCallBtn);
        // The title label is fixed here, while the AM name itself is filled in only after the
        // server response.
        mBrokerTitleTv.setText(getString(R.string.scheduled_house_am));

        mBrokerCallBtn.setOnClickListener(this);
        mNavigateView.setOnClickListener(this);
        mHouseDetailsBtn.setOnClickListener(this);
        mRescheduleBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
        mShareBtn.setOnClickListener(this);
        // Every clickable view routes to this activity's onClick, which dispatches on the view id.
        mHouseDetailsView.setOnClickListener(this);

        // track scheduled house screen open
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("house_id", mHouseId);
        // Sends the screen-open analytics event, keyed by the house id read from the parcelable.
        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10002, eventMap, MoEngageConstants.INSTANCE.getMO_ENGAGE_EVENT_EVENT_SCHEDULED_HOUSE_OPEN());
    }

    /**
     * Renders mScheduledHouseDetail into the views. It is called only from the success path of
     * getAMInfoFromServer, after the response has been merged and stored.
     */
    private void updateScheduledHouseDetail() {
        // The whole visit section is revealed here, so a failed or never-sent request leaves it
        // hidden.
        findViewById(R.id.scheduled_house_layout).setVisibility(View.VISIBLE);
        if (mScheduledHouseDetail != null) {
            mHouseAddress = mScheduledHouseDetail.getHouseAddress();
            // The id is re-read from the detail, which getHouseDetail still supplies after the
            // response merge.
            mHouseId = mScheduledHouseDetail.getHouseDetail().getId();
            mTimeMillis = mScheduledHouseDetail.getTimeMillis();
            mLatLng = mScheduledHouseDetail.getLatLng();

            // isVisited is only ever set to true and is never cleared
            // here, so it also decides the reschedule target and the cancel status later. Statuses
            // other than 0, 2 and 3 leave the label and buttons as the layout defines them.
            if (mScheduledHouseDetail.getVisitStatus() == ScheduledHouseDetail.STATUS_VISITED) {
                isVisited = true;
            }

            if (isVisited) {
                mVisitedStatus.setText(getString(R.string.scheduled_visit_status_visited));
                mVisitedStatus.setBackgroundColor(ContextCompat.getColor(this, R.color.payments_label_green_color));
                mRescheduleBtn.setText(getString(R.string.book_now));
                mCancelBtn.setText(R.string.scheduled_visit_remove_sav);
            } else if (mScheduledHouseDetail.getVisitStatus() == ScheduledHouseDetail.STATUS_RESCHEDULE_PENDING) {
                mVisitedStatus.setText(getString(R.string.scheduled_visit_status_pending));
                mCancelBtn.setVisibility(View.VISIBLE);
            } else if (mScheduledHouseDetail.getVisitStatus() == ScheduledHouseDetail.STATUS_SCHEDULE_CANCELED) {
                mVisitedStatus.setText(getString(R.string.scheduled_visit_status_cancelled));
                mCancelBtn.setVisibility(View.GONE);
            }

            // A null location and the exact point 0,0 are both treated as having no location.
            // Hiding the navigate link means onClick never reads a null mLatLng.
            if (mLatLng == null || (mLatLng.latitude == 0.0 && mLatLng.longitude == 0.0)) {
                mNavigateView.setVisibility(View.GONE);
            }

            String mZalmelorHomeId = mScheduledHouseDetail.getZalmelorHomeId();
            String mBrokerName = mScheduledHouseDetail.getAMName();
            String mProfileUrl = mScheduledHouseDetail.getAMImageUrl();

            // Formatting time and date for display
            if (mTimeMillis != null && mTimeMillis != -1L) {
                mDateTv.setText(formatDate(mTimeMillis));
                mTimeTv.setText(timeFormat.format(mTimeMillis));
            }

            // set data to views
            mAddressTv.setText(mHouseAddress);
            // The Zalmelor home id is shown here, while mHouseId is the id used for links and
            // intents.
            mHouseIdTv.setText(mZalmelorHomeId);
            mBrokerNameTv.setText(mBrokerName);
            ImageLoader imageLoader = AppController.getInstance().getImageLoader();
            // The AM photo loads through the app-wide Volley ImageLoader, so it shares that
            // loader's cache with other screens.
            mBrokerImage.setImageUrl(mProfileUrl, imageLoader);

            String visitCode = mScheduledHouseDetail.getmOtpCode();

            // No visit code, whether null or empty, hides the whole code card.
            if (TextUtils.isEmpty(visitCode)) {
                mVisitCodeCV.setVisibility(View.GONE);
            } else {
                mVisitCodeCV.setVisibility(View.VISIBLE);

                TextView tvVisitCode = (TextView) findViewById(R.id.tv_title_visit_info);
                String fullText = getString(R.string.lbl_sav_visit_code_info, visitCode);
                SpannableStringBuilder visitCodeText = new SpannableStringBuilder(fullText);
                StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                RelativeSizeSpan fontLarge = new RelativeSizeSpan(1.2f);
                // The span covers the first occurrence of the code in the formatted text. For
                // example, if fullText were "Code: 4821", startIndex is 6 and the span runs from 6
                // to 10, bold and at 1.2 times the size.
                int startIndex = fullText.indexOf(visitCode);
                visitCodeText.setSpan(boldSpan, startIndex, startIndex + visitCode.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                visitCodeText.setSpan(fontLarge, startIndex, startIndex + visitCode.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvVisitCode.setText(visitCodeText);

            }
        }
    }


    /**
     * Fetches the latest visit state by tenant id with a GET, and shows a progress dialog until
     * either listener hides it.
     */
    private void getAMInfoFromServer() {

        if (!Utilities.isNetworkAvailable(this)) {
            retryDialog(getString(R.string.no_internet_connection_error));
            return;
        }

        showProgressDialog();
        // The tenant id fills the URL template's placeholder. A null detail would put an empty
        // string there instead.
        String scheduledHouseAMInfoUrl = String.format(RequestURL.SCHEDULED_VISIT_AM_INFO_URL, (mScheduledHouseDetail != null) ? mScheduledHouseDetail.getTenantId() : "");

        JsonObjectRequest getAMInfoRequest = new JsonObjectRequest
                (Request.Method.GET, scheduledHouseAMInfoUrl, null, new JsonResponseListener(this, scheduledHouseAMInfoUrl) {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The base listener runs first, then the progress dialog is hidden before
                        // any parsing, so a parse failure cannot leave the dialog on screen.
                        super.onResponse(response);
                        hidePDialogs();
                        try {
                            // getJSONObject throws when "schedule_visit" is missing. The catch
                            // then skips every merge below, but the existing detail is still
                            // stored and rendered.
                            JSONObject jSavDetail = response.getJSONObject("schedule_visit");
                            mHouseCity = jSavDetail.optString("house_city");
                            // Any city that isValidValue rejects becomes an empty string, so the
                            // share text never carries that value.
                            if (!Utilities.isValidValue(mHouseCity)) {
                                mHouseCity = "";
                            }
                            // A missing date becomes -1L rather than null, and the display step
                            // skips that value.
                            mTimeMillis = jSavDetail.optLong("date", -1L);
                            mScheduledHouseDetail.setTimeMillis(mTimeMillis);

                            // A missing status defaults to an empty string. The stored status
                            // changes only when isNotNull accepts the value, and the text is
                            // mapped to a status constant by Utilities.
                            String userStatus = jSavDetail.optString("user_status", "");
                            if (Utilities.isNotNull(userStatus)) {
                                mScheduledHouseDetail.setVisitStatus(Utilities.getScheduleVisitStatus(userStatus));
                            }

                            // optString returns an empty string for a missing key, so a missing AM
                            // field counts as a change whenever the stored value is non-empty.
                            String amName = jSavDetail.optString("AM");
                            String amNumber = jSavDetail.optString("AM_phone");
                            String profileImageUrl = jSavDetail.optString("AM_profile_url");
                            // Compares name, phone and photo URL without regard to case. A
                            // difference in any one of them replaces all three and shows a single
                            // "AM changed" dialog.
                            if (!mScheduledHouseDetail.getAMName().equalsIgnoreCase(amName) || !mScheduledHouseDetail.getAmNumber().equalsIgnoreCase(amNumber) || !mScheduledHouseDetail.getAMImageUrl().equalsIgnoreCase(profileImageUrl)) {

                                mScheduledHouseDetail.setAMName(amName);
                                mScheduledHouseDetail.setAmNumber(amNumber);
                                mScheduledHouseDetail.setAMImageUrl(profileImageUrl);


                                new AlertDialog.Builder(ScheduledHouseDetailsActivity.this)
                                        .setTitle(R.string.scheduled_house_details_am_changed_dialog_title)
                                        .setMessage(R.string.scheduled_house_details_am_info_changed)
                                        .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();
                                            }
                                        }).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after the try, whatever the parse outcome, so the stored copy and
                        // the screen always reflect whatever merges succeeded.
                        HousesScheduledUtility.updateScheduledHouse(ScheduledHouseDetailsActivity.this, mScheduledHouseDetail);
                        updateScheduledHouseDetail();
                    }
                }, new ErrorResponseListener(this) {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Hides the progress dialog first, then leaves error reporting to the base
                        // listener; the detail layout stays hidden.
                        hidePDialogs();
                        super.onErrorResponse(error);
                    }
                });
        getAMInfoRequest.setTag(TAG);
        // The retry policy comes from AppController and is applied before queuing, so it also
        // governs the retries Volley makes itself.
        AppController.getInstance().setRetryPolicy(getAMInfoRequest);
        AppController.getInstance().addToRequestQueue(getAMInfoRequest);
    }

    /**
     * The dialog cannot be dismissed by back or an outside tap. OK closes the activity, while
     * Retry calls getAMInfoFromServer again, which re-checks the network and may show this dialog
     * again.
     */
    private void retryDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.dashboard_dialog_ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                finish();
                            }
                        })
                .setNegativeButton(getString(R.string.dialog_retry),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                getAMInfoFromServer();
                            }
                        });
        AlertDialog githubDialog = builder.create();
        githubDialog.show();
    }


    /**
     * Adds nothing to the base behaviour; the data is fetched only once, in onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    // This function returns formatted date from given time.
    // This function will also heed today, yesterday or tomorrow if given time is of same day.
    private String formatDate(long timeMillis) {
        Calendar mCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
        mCalendar.setTimeInMillis(timeMillis);

        Calendar mTodayCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));    // Calendar instance with today's time

        Calendar mYesterdayCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));    // Calendar instance with today's time
        mYesterdayCalendar.add(Calendar.DAY_OF_MONTH, -1);     // Calendar instance with yesterday's time

        Calendar mTomorrowCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));    // Calendar instance with today's time
        mTomorrowCalendar.add(Calendar.DAY_OF_MONTH, 1);       // Calendar instance with tomorrow's time

        NestLog.i("Test", " " + mTodayCalendar.get(Calendar.DAY_OF_YEAR) + " " + mCalendar.get(Calendar.DAY_OF_YEAR));

        String formattedDate;
        // Check if time is of today.
        if ((mCalendar.get(Calendar.YEAR) == mTodayCalendar.get(Calendar.YEAR)) && (mCalendar.get(Calendar.DAY_OF_YEAR) == mTodayCalendar.get(Calendar.DAY_OF_YEAR))) {
            formattedDate = getString(R.string.schedule_visit_details_today);
        }

        // Check if time is of yesterday.
        else if ((mCalendar.get(Calendar.YEAR) == mYesterdayCalendar.get(Calendar.YEAR)) && (mCalendar.get(Calendar.DAY_OF_YEAR) == mYesterdayCalendar.get(Calendar.DAY_OF_YEAR))) {
            formattedDate = getString(R.string.schedule_visit_details_yesterday);
        }

        // Check if time is of tomorrow.
        else if ((mCalendar.get(Calendar.YEAR) == mTomorrowCalendar.get(Calendar.YEAR)) && (mCalendar.get(Calendar.DAY_OF_YEAR) == mTomorrowCalendar.get(Calendar.DAY_OF_YEAR))) {
            formattedDate = getString(R.string.schedule_visit_details_tomorrow);
        }

        // If time is of any other day.
        else {
            // Any other day falls back to the dd MMM pattern, e.g. "14 Aug".
            formattedDate = dateFormat.format(mTimeMillis);
        }

        return formattedDate;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.schedule_visit_details_navigate_home_btn:
                // This link is only visible when mLatLng is non-null and not 0,0, so reading its
                // coordinates here does not throw.
                Intent navigateToHouse = new Intent(this, FullScreenMapActivity.class);
                // put values in intent
                navigateToHouse.putExtra("address", mHouseAddress);
                navigateToHouse.putExtra("lat", mLatLng.latitude);
                navigateToHouse.putExtra("lng", mLatLng.longitude);
                navigateToHouse.putExtra("house_id", mHouseId);
                navigateToHouse.putExtra("title", getString(R.string.schedule_visit_details_house_detail));
                navigateToHouse.putExtra("house_name", mScheduledHouseDetail.getHouseDetail().getHouseTitle());
                startActivity(navigateToHouse);
                overridePendingTransition(R.anim.slide_right_to_mid, R.anim.fixed);
                break;
            // The text button and the whole house summary row open the same detail page with the
            // same house id.
            case R.id.schedule_visit_details_house_details_btn:
            case R.id.schedule_visit_details_house_details_view:

                // Start HouseDetailActivity
                Intent viewHouse = new Intent(this, HouseDetailActivity.class);
                viewHouse.putExtra("id", mHouseId);
                startActivity(viewHouse);
                overridePendingTransition(R.anim.slide_right_to_mid, R.anim.fixed);
                break;
            case R.id.schedule_visit_details_reschedule_btn:
                Gson gson = new Gson();
                Intent rescheduleSavIntent;

                // A visited house, whose button reads "book now", goes to
                // ChooseYourOptionsActivity with category 1. Otherwise ScheduleAVisitActivity
                // opens in reschedule mode, with the house detail serialized to JSON by Gson and
                // its address attached.
                if (isVisited) {
                    rescheduleSavIntent = new Intent(this, ChooseYourOptionsActivity.class);
                    rescheduleSavIntent.putExtra("house_id", mHouseId);
                    rescheduleSavIntent.putExtra("category", 1);

                } else {
                    // Start ScheduleAVisitActivity
                    rescheduleSavIntent = new Intent(this, ScheduleAVisitActivity.class);
                    rescheduleSavIntent.putExtra("house_id", mHouseId);
                    rescheduleSavIntent.putExtra("house_to_schedule", gson.toJson(mScheduledHouseDetail.getHouseDetail()));
                    rescheduleSavIntent.putExtra("house_is_reschedule", true);
                    rescheduleSavIntent.putExtra("house_address", mScheduledHouseDetail.getHouseAddress());
                }

                startActivity(rescheduleSavIntent);
                overridePendingTransition(R.anim.slide_right_to_mid, R.anim.fixed);
                break;

            case R.id.schedule_visit_details_cancel_btn:

                // Nothing is sent until the user confirms in the dialog.
                showCancelSAVConfirmDialog();

                break;

            case R.id.schedule_visit_details_broker_call_btn:
                makeCall();
                break;
            case R.id.schedule_visit_details_share_btn:
                shareHouseDetails();
                break;
        }
    }

    /**
     * Only the Yes button starts postCancelScheduleRequest; No just dismisses the dialog.
     */
    private void showCancelSAVConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.schedule_visit_details_cancel_sav_confirm_title)
                .setMessage(R.string.schedule_visit_details_cancel_sav_message_text)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        postCancelScheduleRequest();
                        dialogInterface.dismiss();
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
        builder.show();
    }

    /*
     Share house details in the form of a string to friends
     */
    void shareHouseDetails() {
        // The arguments fill the share template in order: locality, city, bed rent and a house
        // link made of the domain, the house path and mHouseId. Their order must match the
        // placeholders in the string resource.
        String shareString = String.format(Locale.ENGLISH, getString(R.string.schedule_visit_detail_info),
                mScheduledHouseDetail.getHouseDetail().getLocality(),
                mHouseCity,
                mScheduledHouseDetail.getHouseDetail().getBedRent(),
                RequestURL.DOMAIN + getString(R.string.houseUrl) + mHouseId);

        // A plain-text send intent, with the subject and body set as extras for mail and messaging
        // apps.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.zalmelor_text));
        share.putExtra(Intent.EXTRA_TEXT, shareString);

        PackageManager pm = getPackageManager();

        // track share event
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("house_id", mHouseId);
        eventMap.put("house_name", mScheduledHouseDetail.getHouseDetail().getHouseTitle());
        eventMap.put(MoEngageConstants.INSTANCE.getMO_ENGAGE_ACTION_PERFORMED(), getString(R.string.schedule_visit_details_share_with_friend));
        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10002, eventMap, MoEngageConstants.INSTANCE.getMO_ENGAGE_EVENT_SHARED_WITH_FRIENDS());

        // The chooser lists only the package names in the allowed_packages array resource.
        List<String> whiteListedPackages = Arrays.asList(getResources()
                .getStringArray(R.array.allowed_packages));
        Intent createActualTarget = CustomIntentChooser.create(pm, share, getString(R.string.share_via), whiteListedPackages);
        startActivity(createActualTarget);
    }

    /**
     * ACTION_DIAL opens the dialer with the AM number already filled in and does not place the
     * call itself. If no app handles it, the previous toast is cancelled and a new cancellable one
     * is shown.
     */
    protected void makeCall() {
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:" + mScheduledHouseDetail.getAmNumber()));
        try {
            startActivity(callIntent);
            NestLog.i("Calling", " Calling process is finished");
        } catch (ActivityNotFoundException ex) {
            if (callNotSupportedToast != null) {
                callNotSupportedToast.cancel();
            }
            callNotSupportedToast = Utilities.cancellableToast(getString(R.string.call_feature_not_supported), ScheduledHouseDetailsActivity.this);
        }
    }

    /**
     * Sends a PUT to the reschedule endpoint with the session token, email, tenant id and a status
     * string. The same endpoint is used for cancelling and for removing a visited entry.
     */
    private void postCancelScheduleRequest() {
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("auth_token", SessionManager.INSTANCE.getAuthCodeFromPref());
            jObject.put("email", SessionManager.INSTANCE.getEmailFromPref());
            jObject.put("id", mScheduledHouseDetail.getTenantId());
            // The status string follows isVisited, so it matches the label the cancel button
            // showed.
            String status = isVisited ? "Removed" : "Cancelled";
            jObject.put("user_status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showProgressDialog();
        JsonObjectRequest postVisitRequest = new JsonObjectRequest(Request.Method.PUT, RequestURL.RESCHEDULE_VISIT_URL, jObject,
                new JsonResponseListener(this, RequestURL.RESCHEDULE_VISIT_URL) {
                    @Override
                    public void onResponse(JSONObject response) {
                        super.onResponse(response);
                        // On success, the house is removed from local storage, a toast is shown
                        // and the activity finishes. On failure, the error listener hides the
                        // dialog and the screen stays open.
                        hidePDialogs();
                        HousesScheduledUtility.removeScheduledHouse(ScheduledHouseDetailsActivity.this, mScheduledHouseDetail.getHouseDetail().getId());
                        // A visited entry gets the removed message, and every other status gets
                        // the cancelled message, matching the status that was sent.
                        if (!isVisited) {
                            Utilities.showToast(ScheduledHouseDetailsActivity.this, getString(R.string.schedule_visit_details_cancel_sav_success));
                        } else {
                            Utilities.showToast(ScheduledHouseDetailsActivity.this, getString(R.string.schedule_visit_details_removed_msg));
                        }
                        // Marks the in-memory detail as cancelled after the local entry is already
                        // removed, right before the screen closes.
                        mScheduledHouseDetail.setVisitStatus(ScheduledHouseDetail.STATUS_SCHEDULE_CANCELED);
                        finish();
                        NestLog.d(TAG, response.toString());
                    }
                }, new ErrorResponseListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                hidePDialogs();
                super.onErrorResponse(error);
            }
        });

        postVisitRequest.setTag(TAG);
        AppController.getInstance().setRetryPolicy(postVisitRequest);
        AppController.getInstance().addToRequestQueue(postVisitRequest);
    }

    @Override
    protected void onDestroy() {
        // Cancelling by TAG before super.onDestroy stops Volley from delivering a late response to
        // this closing activity.
        AppController.getInstance().cancelPendingRequests(TAG);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation closes the screen with the slide-out animation. All other menu items go to
        // the base class.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.slide_left_to_mid, R.anim.slide_mid_to_right);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
