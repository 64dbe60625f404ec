/*
 * Shows a booking's house summary and two progress timelines, one built from the response's
 * "tenant" object and one from its "zalmelor" object. onCreate binds the views and gives each
 * RecyclerView adapter its own list, then requests the timeline. The response handler clears and
 * refills those lists and reveals the cards, which stay hidden until then. It also compares the
 * completion percentages in the response with those passed in the launching Intent, and sets a
 * result code when they differ so the caller can refresh. A child activity returning with the
 * refresh request code starts a new fetch, and onDestroy cancels pending requests by tag.
 */
package com.zalmelor.customerapp.main.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.adapter.BookingTimeLineAdapter;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.customclass.JsonResponseListener;
import com.zalmelor.customerapp.main.model.BookingTimeLineItem;
import com.zalmelor.customerapp.main.model.HouseDetail;
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener;
import com.zalmelor.customerapp.main.util.Utilities;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This Activity is used to display current booking status and next action.
 *
 */
public class BookingTimelineActivity extends BaseAuthCheckerActivity {
    /**
     * Used as the screen name, as the Volley request tag, and as the key for cancelling pending
     * requests in onDestroy.
     */
    private static final String TAG = BookingTimelineActivity.class.getSimpleName();
    /**
     * Holds the items parsed from "tenant".statuses; it is cleared and refilled in place on each
     * successful response and is backed by mBookingTimeLineAdapter.
     */
    private List<BookingTimeLineItem> mBookingTimeLineUserItemList;
    /**
     * Holds the items parsed from "zalmelor".statuses; it is refilled the same way and is backed
     * by mBookingTimeLineZalmelorAdapter.
     */
    private List<BookingTimeLineItem> mBookingTimeLineZalmelorItemList;
    private BookingTimeLineAdapter mBookingTimeLineAdapter;
    private BookingTimeLineAdapter mBookingTimeLineZalmelorAdapter;
    private TextView mBookedHouseTitleTv;
    private TextView mBookedHouseLocalityTv;
    private TextView mBookedHouseBookingTypeTV;
    private TextView mBookedHouseBHKDetailTv;
    private ImageView mHouseImageView;

    /**
     * Hidden in initializeAndSetView and made visible only after the zalmelor list has been
     * filled.
     */
    private CardView mZalmelorTimeLineCv;
    /**
     * Hidden in initializeAndSetView and made visible only after the tenant list has been filled.
     */
    private CardView mUserTimeLineCv;
    private HouseDetail mHouseDetail;
    private CardView mHouseDetailCv;
    /**
     * The initial values come from Intent extras and default to -1. The final values come from the
     * response through optInt, which gives 0 when the key is missing. When any pair differs, a
     * result is set; for example, an extra of 40 and a response value of 60 differ, so the result
     * is set.
     */
    private int initialUserPercentage;
    private int initialNestPercentage;
    private int finalUserPercentage;
    private int finalNestPercentage;

    @Override
    protected String getScreenName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_booking);
        setActionBar();
        removeSearchMenu();
        initializeAndSetView();
        // Volley delivers the response later on the main thread, after onCreate returns, so the
        // initial percentages read below are already set when the handler compares them.
        getBookingTimeLine();
        initialNestPercentage = getIntent().getIntExtra("zalmelor_percentage",
                -1);
        initialUserPercentage = getIntent().getIntExtra("user_percentage",
                -1);
        // A title from the Intent is only provisional. A successful response replaces it with its
        // own "title", or with the default title string.
        String titleString = getIntent().getStringExtra("time_line_title");
        if (!TextUtils.isEmpty(titleString)) {
            setActionBarTitle(titleString);
        }
    }

    /**
     * To initialize and set view
     */
    private void initializeAndSetView() {
        // All three cards start hidden, so a failed, offline or unparsable fetch shows no partial
        // content.
        mHouseDetailCv = (CardView) findViewById(R.id.booking_timeline_house_detail_cv);
        mHouseDetailCv.setVisibility(View.GONE);
        mZalmelorTimeLineCv = (CardView) findViewById(R.id.booking_timeline_tenant_cv);
        mZalmelorTimeLineCv.setVisibility(View.GONE);
        mUserTimeLineCv = (CardView) findViewById(R.id.booking_timeline_zalmelor_cv);
        mUserTimeLineCv.setVisibility(View.GONE);
        mBookedHouseTitleTv = (TextView) findViewById(R.id
                .booking_timeline_house_title_tv);
        mBookedHouseLocalityTv = (TextView) findViewById(R.id.booking_timeline_locality_tv);
        mBookedHouseBookingTypeTV = (TextView) findViewById(R.id
                .booking_timeline_booking_type_tv);
        mBookedHouseBHKDetailTv = (TextView) findViewById(R.id.booking_timeline_house_type_tv);
        mHouseImageView = (ImageView) findViewById(R.id
                .booking_timeline_house_iv);
        RecyclerView mBookingTimeLineRv = (RecyclerView) findViewById(R
                .id.booking_timeline_tenant_rv);
        // Nested scrolling is disabled and auto-measure is enabled, so each list sizes to its
        // content inside the screen's layout instead of scrolling on its own.
        mBookingTimeLineRv.setNestedScrollingEnabled(false);
        RecyclerView mBookingTimeLineZalmelorRv = (RecyclerView) findViewById(R
                .id.booking_timeline_zalmelor_rv);
        mBookingTimeLineZalmelorRv.setNestedScrollingEnabled(false);
        // Each adapter receives its own list. The response handler only mutates these list
        // instances and never reassigns them, then notifies the matching adapter.
        mBookingTimeLineUserItemList = new ArrayList<>();
        mBookingTimeLineAdapter = new BookingTimeLineAdapter(this,
                mBookingTimeLineUserItemList);
        mBookingTimeLineZalmelorItemList = new ArrayList<>();
        mBookingTimeLineZalmelorAdapter = new BookingTimeLineAdapter(this,
                mBookingTimeLineZalmelorItemList);

        // use a linear layout manager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mLayoutManager.setAutoMeasureEnabled(true);
        mBookingTimeLineRv.setLayoutManager(mLayoutManager);
        mBookingTimeLineRv.setAdapter(mBookingTimeLineAdapter);

        // use a linear layout manager
        LinearLayoutManager mLayoutManagerNest = new LinearLayoutManager(this);
        mLayoutManagerNest.setOrientation(LinearLayoutManager.VERTICAL);
        mLayoutManagerNest.setAutoMeasureEnabled(true);
        mBookingTimeLineZalmelorRv.setLayoutManager(mLayoutManagerNest);
        mBookingTimeLineZalmelorRv.setAdapter(mBookingTimeLineZalmelorAdapter);
    }

    /**
     * Method to get booking time line from server
     */
    private void getBookingTimeLine() {
        // The session email is URI-encoded before it is formatted into the URL, so characters such
        // as "@" or "+" cannot change the query.
        String urlStr = String.format(RequestURL.TENANT_TIMELINE_URL,
                Uri.encode(SessionManager.INSTANCE.getEmailFromPref()));
        // When offline, a toast is shown, no request is made, and the cards stay hidden.
        if (Utilities.isNetworkAvailable(this)) {
            // The progress dialog is dismissed through hidePDialogs in both the success and error
            // listeners.
            showProgressDialog();
            JsonObjectRequest request = new JsonObjectRequest(Request
                    .Method.GET, urlStr, null,
                    new JsonResponseListener(this, urlStr) {
                        @Override
                        public void onResponse(JSONObject response) {
                            super.onResponse(response);
                            // The dialog is hidden before parsing, so it closes even when the
                            // response is malformed.
                            hidePDialogs();
                            if (response != null) {
                                NestLog.i(TAG, response.toString());
                                // optBoolean yields false when "success" is missing, so a missing
                                // flag is treated like failure and nothing is shown.
                                final boolean status = response.optBoolean("success");
                                if (status) {
                                    try {
                                        // getJSONObject and getString throw when a key is missing,
                                        // and the throw skips every remaining step. For example, a
                                        // response without "zalmelor" still shows the house card
                                        // and the tenant timeline, but the zalmelor card stays
                                        // hidden and no result is set.
                                        JSONObject dataObj = response.getJSONObject("data");
                                        setActionBarTitle(dataObj.optString("title",
                                                getString(R.string.booking_timeline_activity_title)));
                                        // Set BHK house detail
                                        JSONObject houseObj = dataObj.getJSONObject("house");
                                        // The formatted bhk_details text is followed directly by
                                        // house_type.
                                        mBookedHouseBHKDetailTv.setText(String.format(getString(R.string
                                                .string_with_back_space), houseObj.getString("bhk_details"))
                                                .concat(houseObj.getString("house_type")));
                                        mBookedHouseBookingTypeTV.setText(String.format(getString(R.string
                                                .booking_timeline_booking_type_text), houseObj.getString
                                                ("booking_type")));
                                        mBookedHouseLocalityTv.setText(houseObj.getString("locality"));
                                        mBookedHouseTitleTv.setText(houseObj.getString("title"));
                                        String imageUrl = houseObj.getString("image_url"); // image url
                                        // load the image for the house using Picasso
                                        if (Utilities.isNotNull(imageUrl)) {
                                            Picasso.with(BookingTimelineActivity.this).load(imageUrl)
                                                    .placeholder(ContextCompat.getDrawable
                                                            (BookingTimelineActivity.this, R.drawable
                                                                    .image_loader_dummy)).into(mHouseImageView);
                                        } else {   // initially set image view to default drawable
                                            mHouseImageView.setImageDrawable
                                                    (ContextCompat.getDrawable(BookingTimelineActivity.this,
                                                            R.drawable.image_loader_dummy));
                                            mHouseImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                        }
                                        mHouseDetailCv.setVisibility(View.VISIBLE);
                                        // Set Tenant timeline details
                                        JSONArray statusArray = dataObj.getJSONObject("tenant")
                                                .getJSONArray("statuses");
                                        // Clearing first makes a refetch from onActivityResult
                                        // replace the items instead of appending duplicates.
                                        mBookingTimeLineUserItemList.clear();
                                        for (int i = 0; i < statusArray.length(); i++) {
                                            JSONObject statusObject = statusArray.getJSONObject(i);
                                            BookingTimeLineItem bookingTimeLineItem = new BookingTimeLineItem();
                                            // Every per-status field is optional. A missing
                                            // "actions" gives null, missing strings give "", and
                                            // missing layout_type or status_code give -1.
                                            bookingTimeLineItem.setBookingTimeLineActionArray(statusObject
                                                    .optJSONArray("actions"));
                                            bookingTimeLineItem.setBookingTimeLineInfoText(statusObject.optString
                                                    ("info"));
                                            bookingTimeLineItem.setBookingTimelineLayoutType(statusObject.optInt
                                                    ("layout_type", -1));
                                            bookingTimeLineItem.setBookingTimelineStatus(statusObject.optString
                                                    ("status_message"));
                                            bookingTimeLineItem.setBookingTimelineStatusCode(statusObject.optInt
                                                    ("status_code", -1));
                                            bookingTimeLineItem.setBookingTimeLineTitle(statusObject.optString
                                                    ("title"));
                                            bookingTimeLineItem.setBookingTimeLineToolTip(statusObject.optString
                                                    ("tooltip"));
                                            bookingTimeLineItem.setBookingTimeLineUpdateTime(statusObject.optString
                                                    ("time_text"));
                                            mBookingTimeLineUserItemList.add(bookingTimeLineItem);
                                        }
                                        // The percentage and the header title reach the adapter
                                        // before notifyDataSetChanged, so the rebind shows them
                                        // together with the new items.
                                        finalUserPercentage = dataObj.getJSONObject("tenant").optInt
                                                ("percentage");
                                        mBookingTimeLineAdapter.setPercentageCompleted(finalUserPercentage);
                                        mBookingTimeLineAdapter.setHeaderTitle(dataObj.getJSONObject("tenant")
                                                .optString("title", getString(R.string
                                                .booking_timeline_header_user_txt)));
                                        mUserTimeLineCv.setVisibility(View.VISIBLE);
                                        mBookingTimeLineAdapter.notifyDataSetChanged();
                                        // Set Zalmelor timeline details
                                        statusArray = dataObj.getJSONObject("zalmelor")
                                                .getJSONArray("statuses");
                                        // The list is cleared for the same reason as the tenant
                                        // list, so a refresh replaces the entries.
                                        mBookingTimeLineZalmelorItemList.clear();
                                        for (int i = 0; i < statusArray.length(); i++) {
                                            JSONObject statusObject = statusArray.getJSONObject(i);
                                            BookingTimeLineItem bookingTimeLineItem = new BookingTimeLineItem();
                                            bookingTimeLineItem.setBookingTimeLineActionArray(statusObject
                                                    .optJSONArray("actions"));
                                            bookingTimeLineItem.setBookingTimeLineInfoText(statusObject.optString
                                                    ("info"));
                                            bookingTimeLineItem.setBookingTimelineLayoutType(statusObject.optInt
                                                    ("layout_type", -1));
                                            bookingTimeLineItem.setBookingTimelineStatus(statusObject.optString
                                                    ("status_message"));
                                            bookingTimeLineItem.setBookingTimelineStatusCode(statusObject.optInt
                                                    ("status_code", -1));
                                            bookingTimeLineItem.setBookingTimeLineTitle(statusObject.optString
                                                    ("title"));
                                            bookingTimeLineItem.setBookingTimeLineToolTip(statusObject.optString
                                                    ("tooltip"));
                                            bookingTimeLineItem.setBookingTimeLineUpdateTime(statusObject.optString
                                                    ("time_text"));
                                            mBookingTimeLineZalmelorItemList.add(bookingTimeLineItem);
                                        }
                                        // Like the tenant value, this defaults to 0 when
                                        // "percentage" is missing.
                                        finalNestPercentage = dataObj.getJSONObject("zalmelor").optInt
                                                ("percentage");
                                        mBookingTimeLineZalmelorAdapter.setPercentageCompleted(finalNestPercentage);
                                        mBookingTimeLineZalmelorAdapter.setHeaderTitle(dataObj.getJSONObject
                                                ("zalmelor").optString("title", getString(R.string
                                                .booking_timeline_header_zalmelor_txt)));
                                        mZalmelorTimeLineCv.setVisibility(View.VISIBLE);
                                        mBookingTimeLineZalmelorAdapter.notifyDataSetChanged();
                                        // Tell the caller when the progress has changed
                                        if (initialNestPercentage != finalNestPercentage || initialUserPercentage
                                                != finalUserPercentage) {
                                            // Only a result code is set, with no data Intent; the
                                            // caller receives it when this activity finishes.
                                            setResult(BookingTimeLineItem.REFRESH_BOOKING_TIMELINE_RESULT_CODE);
                                        }
                                    } catch (JSONException e) {
                                        // A parse failure is only printed. Anything updated before
                                        // the failing key stays visible, and the result is not
                                        // set.
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                        }, new ErrorResponseListener(this) {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The base listener handles the error first, then the progress dialog is
                    // dismissed.
                    super.onErrorResponse(error);
                    hidePDialogs();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Headers are built on each call. The auth token is read from the session at
                    // send time, including on retries.
                    Map<String, String> headers = new HashMap<>();
                    headers.put("accept", "application/json");
                    headers.put("Content-Type", "application/json");
                    headers.put("X-AUTH-TOKEN", SessionManager.INSTANCE.getAuthCodeFromPref());
                    return headers;
                }
            };
            // Caching is disabled so each fetch reflects the current booking status.
            request.setShouldCache(false);
            request.setTag(TAG);
            AppController.getInstance().setRetryPolicy(request);
            AppController.getInstance().addToRequestQueue(request);
        } else {
            Utilities.showToast(this, getString(R.string.no_internet_connection_error));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the refresh request code triggers a refetch, whatever the resultCode is.
        if (requestCode == BookingTimeLineItem.REFRESH_BOOKING_TIMELINE_REQUEST_CODE) {
            getBookingTimeLine();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancel if any request is pending.
        AppController.getInstance().cancelPendingRequests(TAG);
        super.onDestroy();
    }
}
