/*
 * Shows one scheduled house visit and lets the user navigate to it, open the house, reschedule or
 * book, cancel or remove the visit, call the account manager, or share it. The visit comes from a
 * parcelable intent extra or, if that is absent, from a house_id query parameter looked up in
 * locally stored scheduled houses. onCreate then calls fetchAmInfo. Its success callback merges
 * the server's date, status and account-manager fields into houseDetail, saves the object back
 * through HousesScheduledUtility, and only then calls bindDetails, which is what makes
 * scheduled_house_layout visible. The visited flag set in bindDetails decides what the reschedule
 * and cancel actions do, and every network request is tagged with TAG so onDestroy can cancel it.
 */
package com.zalmelor.customerapp.sav.activity;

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
import com.zalmelor.customerapp.main.activity.BaseAuthCheckerActivity;
import com.zalmelor.customerapp.common.constants.JsonKeys;
import com.zalmelor.customerapp.common.constants.MoEngageConstants;
import com.zalmelor.customerapp.common.customclass.CircleImageView;
import com.zalmelor.customerapp.common.customclass.CustomIntentChooser;
import com.zalmelor.customerapp.common.customclass.JsonResponseListener;
import com.zalmelor.customerapp.common.model.ScheduledHouseDetail;
import com.zalmelor.customerapp.common.util.CommonUtil;
import com.zalmelor.customerapp.common.util.ErrorResponseListener;
import com.zalmelor.customerapp.common.util.HousesScheduledUtility;
import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.common.util.RequestURL;
import com.zalmelor.customerapp.common.util.SessionUtil;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.sav.R;
import com.zalmelor.customerapp.sav.util.CityValidator;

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
 * A single onClick handles every button on the screen by switching on the clicked view's id, so a
 * new button needs both a setOnClickListener call in onCreate and a branch in onClick.
 */
public class ScheduledHouseDetailsActivity extends BaseAuthCheckerActivity implements View.OnClickListener {

    /**
     * Used as the Volley request tag for both requests, so onDestroy can cancel them together, and
     * returned by getTag for logging from inside the anonymous response listener.
     */
    private static final String TAG = "ScheduledHouseDetailsActivity";
    private String address;
    private LatLng latLng;
    private String houseId;

    private TextView addressTv;
    private TextView houseIdTv;
    private TextView brokerNameTv;
    private TextView dateTv;
    private TextView timeTv;
    private TextView statusTv;
    /**
     * Stays null until a server response or bindDetails sets it; a response without a "date" key
     * stores -1 here rather than null.
     */
    private Long timeMillis;
    /**
     * Becomes true only when bindDetails sees visit status 0, and nothing in this class sets it
     * back to false.
     */
    private boolean visited = false;
    private DateFormat dateFormat = new SimpleDateFormat("dd MMM", Locale.ENGLISH);
    private DateFormat timeFormat = new SimpleDateFormat("h:mm a", Locale.ENGLISH);
    private TextView navigateHomeBtn;
    private Button rescheduleBtn;
    private Button cancelBtn;
    private CircleImageView brokerImage;
    private ScheduledHouseDetail houseDetail;
    private Toast toast;
    /**
     * Stays empty unless the server's house_city passes CityValidator; shareVisitDetails inserts
     * it into the share text as is.
     */
    private String city = "";
    private CardView visitCodeCard;

    @Override
    protected String getScreenName() {
        return getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_house_detail);
        setActionBar();
        setActionBarTitle(getString(R.string.schedule_visit_details_action_bar_title));
        // Both formatters use a fixed +5:30 offset, so the shown date and time do not depend on
        // the device time zone. formatVisitDate uses the same offset for its today, yesterday and
        // tomorrow checks, so the label and the time always agree.
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+5:30"));
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+5:30"));
        // Without the model's class loader, getParcelableExtra could fail to unmarshal the
        // ScheduledHouseDetail extra when it is read below.
        getIntent().setExtrasClassLoader(ScheduledHouseDetail.class.getClassLoader());

        TextView amtitletv;

        addressTv = (TextView) findViewById(R.id.schedule_visit_details_address_tv);
        houseIdTv = (TextView) findViewById(R.id.schedule_visit_details_house_id_tv);

        brokerNameTv = (TextView) findViewById(R.id.schedule_visit_details_broker_name_tv);
        amtitletv = (TextView) findViewById(R.id.schedule_visit_details_broker_title_tv);
        dateTv = (TextView) findViewById(R.id.schedule_visit_details_date_tv);
        timeTv = (TextView) findViewById(R.id.schedule_visit_details_time_tv);
        TextView brokerCallBtn = (TextView) findViewById(R.id.schedule_visit_details_broker_call_btn);
        navigateHomeBtn = (TextView) findViewById(R.id.schedule_visit_details_navigate_home_btn);
        TextView houseDetailsBtn = (TextView) findViewById(R.id.schedule_visit_details_house_details_btn);
        rescheduleBtn = (Button) findViewById(R.id.schedule_visit_details_reschedule_btn);
        cancelBtn = (Button) findViewById(R.id.schedule_visit_details_cancel_btn);
        statusTv = (TextView) findViewById(R.id.schedule_visit_details_visit_status_tv);
        brokerImage = (CircleImageView) findViewById(R.id.schedule_visit_details_broker_image);
        Button shareBtn = (Button) findViewById(R.id.schedule_visit_details_share_btn);
        LinearLayout houseDetailView = (LinearLayout) findViewById(R.id.schedule_visit_details_house_details_view);
        visitCodeCard = (CardView) findViewById(R.id.card_view_schedule_visit_code);

        houseDetail = getIntent().getParcelableExtra("schedule_house_parcelable");
        // The fallback for launches by URI with no parcelable: the visit is looked up by the
        // house_id query parameter among the stored scheduled houses.
        if (houseDetail == null && getIntent().getData() != null) {
            String schedule_house_id = getIntent().getData().getQueryParameter("house_id");
            houseDetail = HousesScheduledUtility.getScheduledHouseById(this, schedule_house_id);
        }
        // With no visit found, the screen closes at once; the return is needed because every line
        // after it dereferences houseDetail.
        if (houseDetail == null) {
            finish();
            return;
        }
        houseId = houseDetail.getHouseDetail().getId();
        // The layout is filled only from this request's success callback, so on failure or while
        // offline the screen shows no visit data.
        fetchAmInfo();

        amtitletv.setText(getString(R.string.scheduled_house_am));
        brokerCallBtn.setOnClickListener(this);
        navigateHomeBtn.setOnClickListener(this);
        houseDetailsBtn.setOnClickListener(this);
        rescheduleBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        houseDetailView.setOnClickListener(this);


        // Logs an analytics event for opening the screen, keyed by the house id.
        HashMap<String, Object> eventAttributes = new HashMap<>();
        eventAttributes.put("house_id", houseId);
        CommonUtil.INSTANCE.getAnalyticsFromApp(this)
                .trackAnalyticsEvent(10002, eventAttributes,
                        MoEngageConstants.INSTANCE.getMO_ENGAGE_EVENT_EVENT_SCHEDULED_HOUSE_OPEN());

    }

    /**
     * Copies houseDetail into the fields and views. It is called only after a successful fetch, so
     * it sees the server's date, status and account-manager values.
     */
    private void bindDetails() {
        // The layout is made visible before the null check, so even a missing detail would show
        // the empty layout rather than keep it hidden.
        findViewById(R.id.scheduled_house_layout).setVisibility(View.VISIBLE);
        if (houseDetail == null) {
            return;
        }
        address = houseDetail.getHouseAddress();
        houseId = houseDetail.getHouseDetail().getId();
        timeMillis = houseDetail.getTimeMillis();
        latLng = houseDetail.getLatLng();
        // Status 0 sets visited, which turns the reschedule button into a book action and the
        // cancel button into a remove action. Status 2 shows pending with the cancel button, and 3
        // shows cancelled without it. Any other value leaves the status view and buttons as the
        // layout defines them.
        if (houseDetail.getVisitStatus() == 0) {
            visited = true;
        }

        if (visited) {
            statusTv.setText(getString(R.string.scheduled_visit_status_visited));
            statusTv.setBackgroundColor(ContextCompat.getColor(this, R.color.bright_green));
            rescheduleBtn.setText(getString(R.string.book_now));
            cancelBtn.setText(R.string.scheduled_visit_remove_sav);
        } else if (houseDetail.getVisitStatus() == 2) {
            statusTv.setText(getString(R.string.scheduled_visit_status_pending));
            cancelBtn.setVisibility(View.VISIBLE);
        } else if (houseDetail.getVisitStatus() == 3) {
            statusTv.setText(getString(R.string.scheduled_visit_status_cancelled));
            cancelBtn.setVisibility(View.GONE);
        }
        // A location of exactly 0,0 counts as missing, just like null. Hiding the button here
        // keeps onClick from reading latLng when it has no usable value.
        if (latLng == null || (latLng.latitude == 0.0 && latLng.longitude == 0.0)) {
            navigateHomeBtn.setVisibility(View.GONE);
        }

        // This local variable shadows the field. The screen shows getZalmelorHomeId, while the
        // field keeps getHouseDetail().getId() for the intents and the share link.
        String houseId = houseDetail.getZalmelorHomeId();
        String amName = houseDetail.getAMName();
        String amImageUrl = houseDetail.getAMImageUrl();

        // timeMillis is non-null after a fetch, because a missing date becomes -1, so this branch
        // is skipped only if it was never set.
        if (timeMillis != null) {
            dateTv.setText(formatVisitDate(timeMillis.longValue()));
            // DateFormat.format accepts any Number, so the boxed Long is formatted as epoch
            // milliseconds.
            timeTv.setText(timeFormat.format(timeMillis));
        }
        addressTv.setText(address);
        houseIdTv.setText(houseId);
        brokerNameTv.setText(amName);
        ImageLoader imageLoader = AppController.getInstance().getImageLoader();
        brokerImage.setImageUrl(amImageUrl, imageLoader);

        String visitCode = houseDetail.getmOtpCode();

        // A null or empty visit code hides the whole visit-code card.
        if (TextUtils.isEmpty(visitCode)) {

            visitCodeCard.setVisibility(View.GONE);

        } else {

            visitCodeCard.setVisibility(View.VISIBLE);


            TextView tvTitleVisitInfo = (TextView) findViewById(R.id.tv_title_visit_info);

            String writing = getString(R.string.lbl_sav_visit_code_info, visitCode);

            SpannableStringBuilder sb = new
                    SpannableStringBuilder(writing);

            StyleSpan bold = new StyleSpan(Typeface.BOLD); // Span to make text bold
            RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.2f);


            // indexOf finds the first place the code appears in the formatted sentence, and both
            // spans cover exactly its length. For example, code "4821" found at index 11 gets bold
            // and 1.2x size over 11 to 15.
            int subStringStartIndex = writing.indexOf(visitCode);
            sb.setSpan(bold, subStringStartIndex, (subStringStartIndex + visitCode.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // make text bold
            sb.setSpan(relativeSizeSpan, subStringStartIndex, (subStringStartIndex + visitCode.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // make text big

            tvTitleVisitInfo.setText(sb);
        }

    }

    /**
     * Loads the latest visit data for this tenant id and, on success, merges it into houseDetail,
     * saves it and binds it. When offline it shows a blocking dialog instead, whose Retry button
     * calls this method again.
     */
    private void fetchAmInfo() {
        if (CommonUtil.INSTANCE.isNetworkAvailable(this)) {
            showProgressDialog();
            // The tenant id is filled into the URL template. The empty-string branch can't be
            // taken from onCreate, which has already returned when houseDetail is null.
            String url = String.format(RequestURL.INSTANCE.getSCHEDULED_VISIT_AM_INFO_URL(), houseDetail != null ? houseDetail.getTenantId() : "");
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new
                    JsonResponseListener(this, url) {
                        @Override
                        public void onResponse(JSONObject response) {
                            super.onResponse(response);

                            // The dialog opened before the request is hidden on both the success
                            // and the error paths.
                            hidePDialogs();
                            try {
                                // getJSONObject throws if "schedule_visit" is missing. In that
                                // case none of the fields below change, but the catch falls
                                // through, so the stored detail is still saved and bound.
                                JSONObject object = response.getJSONObject("schedule_visit");
                                city = object.optString("house_city");
                                if (!CityValidator.isValidCity(city)) city = "";
                                // A missing date is stored as -1, which is non-null, so
                                // bindDetails still formats it.
                                timeMillis = object.optLong("date", -1);
                                houseDetail.setTimeMillis(timeMillis);
                                String status = object.optString("user_status", "");
                                // The status is changed only when the server sends a value that
                                // isNotNull accepts; otherwise the stored status stays.
                                if (CommonUtil.INSTANCE.isNotNull(status)) {
                                    houseDetail.setVisitStatus(CommonUtil.INSTANCE.getScheduleVisitStatus(status));
                                }

                                String amName = object.optString("AM");
                                String amNumber = object.optString("AM_phone");
                                String amImageUrl = object.optString("AM_profile_url");
                                // optString returns "" for missing keys, so a missing field counts
                                // as a change whenever the stored value is non-empty. Any
                                // case-insensitive difference in name, phone or photo URL replaces
                                // all three and shows an informational dialog. The stored values
                                // must be non-null, since equalsIgnoreCase is called on them.
                                if (!houseDetail.getAMName().equalsIgnoreCase(amName) || !houseDetail.getAmNumber().equalsIgnoreCase(amNumber) || !houseDetail.getAMImageUrl().equalsIgnoreCase(amImageUrl)) {
                                    houseDetail.setAMName(amName);
                                    houseDetail.setAmNumber(amNumber);
                                    houseDetail.setAMImageUrl(amImageUrl);
                                    new AlertDialog.Builder(ScheduledHouseDetailsActivity.this).setTitle(R.string.scheduled_house_details_am_changed_dialog_title).setMessage(R.string.scheduled_house_details_am_info_changed).setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The merged detail is saved before binding, so the stored copy and
                            // the screen show the same values.
                            HousesScheduledUtility.updateScheduledHouse(ScheduledHouseDetailsActivity.this, houseDetail);
                            bindDetails();
                        }
                    }, new ErrorResponseListener(this) {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // bindDetails is not called on error, so the layout keeps whatever the XML
                    // shows, and the base listener handles the error message.
                    hidePDialogs();
                    super.onErrorResponse(error);
                }
            });
            // The tag lets onDestroy cancel this request; the app controller applies its shared
            // retry policy before the request is queued.
            jsonObjectRequest.setTag(TAG);
            AppController.getInstance().setRetryPolicy(jsonObjectRequest);
            AppController.getInstance().addToRequestQueue(jsonObjectRequest);

        } else {
            showErrorDialog(getString(R.string.no_internet_connection_error));
        }
    }

    /**
     * setCancelable(false) means back or an outside touch can't dismiss it. The user must pick OK,
     * which closes the screen, or Retry, which checks the network again and refetches.
     */
    private void showErrorDialog(final String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .setNegativeButton(getString(R.string.dialog_retry), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        fetchAmInfo();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Labels the visit day as today, yesterday or tomorrow by comparing year and day of year in
     * the +5:30 offset. The year check matters at year ends: viewed on 31 December, tomorrow is
     * day 1 of the next year, and day 1 of the current year must not match it. Other days fall
     * back to dateFormat, a day number with a three-letter English month. That fallback formats
     * the timeMillis field, which is the value the only caller passes in.
     */
    private String formatVisitDate(long millis) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
        calendar.setTimeInMillis(millis);
        Calendar currentCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
        Calendar yestCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
        yestCalendar.add(Calendar.DATE, -1);
        Calendar tomCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
        tomCalendar.add(Calendar.DATE, 1);
        NestLog.i("Test", " " + currentCalendar.get(Calendar.DAY_OF_YEAR) + " " + calendar.get(Calendar.DAY_OF_YEAR));
        if (calendar.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR) && calendar.get(Calendar.DAY_OF_YEAR) == currentCalendar.get(Calendar.DAY_OF_YEAR)) {
            return getString(R.string.schedule_visit_details_today);
        } else if (calendar.get(Calendar.YEAR) == yestCalendar.get(Calendar.YEAR) && calendar.get(Calendar.DAY_OF_YEAR) == yestCalendar.get(Calendar.DAY_OF_YEAR)) {
            return getString(R.string.schedule_visit_details_yesterday);
        } else if (calendar.get(Calendar.YEAR) == tomCalendar.get(Calendar.YEAR) && calendar.get(Calendar.DAY_OF_YEAR) == tomCalendar.get(Calendar.DAY_OF_YEAR)) {
            return getString(R.string.schedule_visit_details_tomorrow);
        }
        return dateFormat.format(timeMillis);
    }

    @Override
    public void onClick(View v) {
        // Every click is first reported as an analytics event under "SAV", before dispatching on
        // the view id.
        CommonUtil.INSTANCE.getAnalyticsFromApp(this).trackGAEvents(v, "SAV");
        int id = v.getId();
        if (id == R.id.schedule_visit_details_navigate_home_btn) {
            Intent intent = new Intent("com.zalmelor.customerapp.NEW_NEIGHBOURHOOD");
            intent.putExtra("address", address);
            // latLng is read without a null check. This branch is reachable only after bindDetails
            // has hidden the button for a null or 0,0 location.
            intent.putExtra("lat", latLng.latitude);
            intent.putExtra("lng", latLng.longitude);
            intent.putExtra("house_id", houseId);
            intent.putExtra("title", getString(R.string.schedule_visit_details_house_detail));
            intent.putExtra("house_name", houseDetail.getHouseDetail().getHouseTitle());
            startActivity(intent);
            overridePendingTransition(R.anim.slide_right_to_mid, R.anim.fixed);
        } else if (id == R.id.schedule_visit_details_house_details_btn || id == R.id.schedule_visit_details_house_details_view) {
            Intent intent = new Intent("com.zalmelor.customerapp.HOUSE_DETAIL");
            intent.putExtra("house_id", houseId);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_right_to_mid, R.anim.fixed);
        } else if (id == R.id.schedule_visit_details_reschedule_btn) {
            Gson gson = new Gson();
            Intent intent;
            // For a visited house the button books again through an implicit action with category
            // 1. Otherwise it opens ScheduleAVisitActivity in reschedule mode, with the house
            // detail serialised by Gson.
            if (visited) {
                intent = new Intent("com.zalmelor.customerapp.CHOOSE_YOUR_OPTION");
                intent.putExtra("house_id", houseId);
                intent.putExtra("category", 1);
            } else {
                intent = new Intent(this, ScheduleAVisitActivity.class);
                intent.putExtra("house_id", houseId);
                intent.putExtra("house_to_schedule", gson.toJson(houseDetail.getHouseDetail()));
                intent.putExtra("house_is_reschedule", true);
                intent.putExtra("house_address", houseDetail.getHouseAddress());
            }
            startActivity(intent);
            overridePendingTransition(R.anim.slide_right_to_mid, R.anim.fixed);
        } else if (id == R.id.schedule_visit_details_cancel_btn) {
            showCancelDialog();
        } else if (id == R.id.schedule_visit_details_broker_call_btn) {
            callBroker();
        } else if (id == R.id.schedule_visit_details_share_btn) {
            shareVisitDetails();
        }
    }

    /**
     * Asks for confirmation first; only Yes calls cancelVisit, and No just closes the dialog.
     */
    private void showCancelDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.schedule_visit_details_cancel_sav_confirm_title).setMessage(R.string.schedule_visit_details_cancel_sav_message_text)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelVisit();
                        dialog.dismiss();
                    }
                }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    void shareVisitDetails() {
        // The share text is formatted with Locale.ENGLISH from the house's locality, the validated
        // city (possibly empty), the bed rent and a link built from the domain, the house URL path
        // and the house id.
        String shareMessage = String.format(Locale.ENGLISH
                , getString(R.string.schedule_visit_detail_info)
                , houseDetail.getHouseDetail().getLocality()
                , city
                , houseDetail.getHouseDetail().getBedRent()
                , RequestURL.INSTANCE.getDOMAIN() + getString(R.string.houseUrl) + houseId);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.zalmelor_text));
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);

        final PackageManager pm = getPackageManager();
        HashMap<String, Object> eventAttributes = new HashMap<>();
        eventAttributes.put("house_id", houseId);
        eventAttributes.put("house_name", houseDetail.getHouseDetail().getHouseTitle());
        eventAttributes.put(MoEngageConstants.INSTANCE.getMO_ENGAGE_ACTION_PERFORMED(), getString(R.string.schedule_visit_details_share_with_friend));
        // The share event is logged when the chooser is built, before the user has picked any
        // target app.
        CommonUtil.INSTANCE.getAnalyticsFromApp(this)
                .trackAnalyticsEvent(10002, eventAttributes,
                        MoEngageConstants.INSTANCE.getMO_ENGAGE_EVENT_SHARED_WITH_FRIENDS());
        // The allowed_packages resource list is passed to CustomIntentChooser together with the
        // plain-text send intent.
        List<String> packages = Arrays.asList(getResources().getStringArray(R.array.allowed_packages));
        startActivity(CustomIntentChooser.create(pm, shareIntent, getString(R.string.share_via), packages));
    }

    /**
     * ACTION_DIAL only opens the dialer with the account manager's number filled in; the user
     * still places the call.
     */
    protected void callBroker() {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + houseDetail.getAmNumber()));
        try {
            startActivity(intent);
            NestLog.i("Calling", " Calling process is finished");
        } catch (ActivityNotFoundException e) {
            // If no app handles the dial intent, any earlier toast is cancelled so repeated taps
            // don't queue messages, and the new one is kept for the next tap.
            if (toast != null) {
                toast.cancel();
            }
            toast = CommonUtil.INSTANCE.cancellableToast(this, getString(R.string.call_feature_not_supported));
        }

    }

    /**
     * Sends a PUT that marks the visit "Removed" when it was visited and "Cancelled" otherwise. A
     * JSONException while building the body is only printed, and the request is sent anyway with
     * whatever fields were added.
     */
    private void cancelVisit() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(JsonKeys.INSTANCE.getAUTH_TOKEN(), SessionUtil.INSTANCE.getAuthCodeFromPref(this));
            jsonObject.put(JsonKeys.INSTANCE.getEMAIL(), SessionUtil.INSTANCE.getEmailFromPref(this));
            jsonObject.put("id", houseDetail.getTenantId());
            jsonObject.put("user_status", visited ? "Removed" : "Cancelled");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        showProgressDialog();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.PUT, RequestURL.INSTANCE.getRESCHEDULE_VISIT_URL(), jsonObject, new
                JsonResponseListener(this, RequestURL.INSTANCE.getRESCHEDULE_VISIT_URL()) {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        super.onResponse(jsonObject);
                        hidePDialogs();
                        // On success the visit is deleted from local storage by its house id
                        // before the screen closes, so any list built from that storage no longer
                        // shows it.
                        HousesScheduledUtility.removeScheduledHouse(ScheduledHouseDetailsActivity.this, houseDetail.getHouseDetail().getId());
                        // Status 1 gets the cancel-success message. Every other status, including
                        // visited and pending, gets the removed message.
                        if (houseDetail.getVisitStatus() == 1) {
                            CommonUtil.INSTANCE.showToast(ScheduledHouseDetailsActivity.this, getString(R.string.schedule_visit_details_cancel_sav_success));
                        } else {
                            CommonUtil.INSTANCE.showToast(ScheduledHouseDetailsActivity.this, getString(R.string.schedule_visit_details_removed_msg));
                        }
                        // Sets the in-memory status to cancelled just before finish; this object
                        // is not saved again after removal.
                        houseDetail.setVisitStatus(3);
                        finish();
                        NestLog.d(ScheduledHouseDetailsActivity.getTag(), jsonObject.toString());

                    }
                }, new ErrorResponseListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                hidePDialogs();
                super.onErrorResponse(error);

            }
        });
        jsonObjectRequest.setTag(TAG);
        AppController.getInstance().setRetryPolicy(jsonObjectRequest);
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Static accessor so the anonymous response listener can log under this screen's tag.
     */
    static String getTag() {
        return TAG;
    }

    @Override
    protected void onDestroy() {
        // Cancels any request still queued under TAG, so Volley delivers no response callback to
        // an activity that has been destroyed.
        AppController.getInstance().cancelPendingRequests(TAG);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the action-bar home button is handled here: it closes the screen with a
        // left-to-right slide, and every other item goes to the superclass.
        if (id != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        overridePendingTransition(R.anim.slide_left_to_mid, R.anim.slide_mid_to_right);
        return true;
    }
}
