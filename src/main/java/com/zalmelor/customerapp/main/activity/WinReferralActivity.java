/*
 * Shows a paged list of visit tiles loaded from the server, and lets the user subscribe,
 * unsubscribe or connect with a visitor. onCreate wires a RecyclerView to an adapter that shares
 * mScheduledVisitorItems, then getScheduledPeopleList fetches page mCurrentPage. That load appends
 * tiles, stores the server config and subscription flag, sets the adapter footer and refreshes the
 * header views. WinReferralScrollListener advances the page and triggers the next load near the
 * end of the list. The subscribe and connect POSTs update the same list and flag in place, and
 * every request is tagged with TAG so onDestroy can cancel it.
 */
package com.zalmelor.customerapp.main.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.adapter.WinReferralTileAdaptor;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.customclass.JsonResponseListener;
import com.zalmelor.customerapp.main.model.DashBoardVisitorResponse;
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WinReferralActivity extends BaseAuthCheckerActivity implements View.OnClickListener, WinReferralTileAdaptor.OnConnectWithTenantListener, WinReferralTileAdaptor.OnRetryClickListener {
    private static final String DEBUG_VISIT_PER_PAGE = "&visits_per_page=7";
    /**
     * How many rows from the end the user may get before the next page is requested. With 7 tiles
     * plus the footer (8 rows), 4 visible and first visible 1: 8-4=4 <= 1+3, so the load starts.
     */
    private static final int VISIBLE_THRESHOLD = 3;
    private static final String TAG = "WinReferralActivity";
    /**
     * Sent as the integer "subscribe" field of the POST body; onClick uses it and
     * onUnSubscribeClicked uses the value below.
     */
    private static final int WIN_REFERRAL_SUBSCRIBE = 1;
    private static final int WIN_REERRAL_UN_SUBSCRIBE = 0;
    private LinearLayoutManager mLayoutManager;
    private Button mSubscribeBtn;
    private boolean mIsSubscribed;
    private WinReferralTileAdaptor mWinReferralTileAdaptor;
    /**
     * Same instance the adapter renders, so every change here must be followed by
     * notifyDataSetChanged.
     */
    private ArrayList<DashBoardVisitorResponse.VisitTile> mScheduledVisitorItems;
    /**
     * Null until a successful list response; toogleSubscribeBtn, connectWithVisitor and
     * updateMenuTitles all read it.
     */
    private DashBoardVisitorResponse.Config mConfig;
    /**
     * Starts true because onCreate issues the first request before any scrolling; the scroll
     * listener sets it true again after each request.
     */
    private boolean loading = true;
    /**
     * Swallows the first onScrolled callback once, so that call cannot advance the page counter.
     */
    private boolean isScrollNext = true;
    /**
     * Row count, footer included, recorded at the last page advance; the page only advances once
     * the count has grown past it.
     */
    private int previousTotal;
    /**
     * One-based page sent in the URL. It changes only in the scroll listener, so a retry after an
     * error re-requests the same page.
     */
    private int mCurrentPage = 1;
    /**
     * Zero until the first response; once set it stops paging past the last page.
     */
    private int mTotalPages;

    @Override
    protected String getScreenName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_with_sav_people);
        setActionBar();
        setActionBarTitle(getString(R.string.refer_a_visitor));
        removeSearchMenu();
        RecyclerView peopleToGetConnectedList = (RecyclerView) findViewById(R.id.people_to_get_connected_list);
        mSubscribeBtn = (Button) findViewById(R.id.btn_subscribe);
        mSubscribeBtn.setOnClickListener(this);
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mLayoutManager.setAutoMeasureEnabled(true);
        peopleToGetConnectedList.setLayoutManager(mLayoutManager);
        mScheduledVisitorItems = new ArrayList<>();
        mWinReferralTileAdaptor = new WinReferralTileAdaptor(this, mScheduledVisitorItems);
        peopleToGetConnectedList.setAdapter(mWinReferralTileAdaptor);
        peopleToGetConnectedList.addOnScrollListener(new WinReferralScrollListener());
        mWinReferralTileAdaptor.setRetryListener(this);
        getScheduledPeopleList();
    }

    private void getScheduledPeopleList() {
        // The email is percent-encoded so characters such as '@' or '+' survive in the query
        // string, and the page number fills the second format slot.
        String url = String.format(RequestURL.SAV_CONNECT_REQUEST, Uri.encode(SessionManager.INSTANCE.getEmailFromPref()), mCurrentPage);
        NestLog.d(TAG, "url " + url);
        // Only the first page blocks with a dialog; later pages load behind the adapter footer.
        if (mCurrentPage == 1) {
            showProgressDialog();
        }
        JsonObjectRequest getConnectedPeopleRequest = new JsonObjectRequest(Request.Method.GET, url, null, new JsonResponseListener(this, url) {
            @Override
            public void onResponse(JSONObject response) {
                super.onResponse(response);
                hidePDialogs();
                if (response != null) {
                    NestLog.i(TAG, response.toString());
                    // A response without success=true changes nothing beyond hiding the dialog.
                    if (response.optBoolean("success")) {
                        DashBoardVisitorResponse dashBoardResponse = new Gson().fromJson(response.toString(), DashBoardVisitorResponse.class);
                        if (dashBoardResponse.getData() != null) {
                            mIsSubscribed = dashBoardResponse.getData().isIsSubscribed();
                            mConfig = dashBoardResponse.getData().getConfig();
                            DashBoardVisitorResponse.VisitTilesList visitTiles = dashBoardResponse.getData().getVisitTiles();
                            if (visitTiles != null) {
                                if (visitTiles.getVisitTileArrayList() != null) {
                                    // Tiles are appended, never replaced, so pages accumulate in
                                    // request order.
                                    mScheduledVisitorItems.addAll(visitTiles.getVisitTileArrayList());
                                }
                                mTotalPages = visitTiles.getTotalPages();
                                // On the last page the footer is hidden; otherwise it stays
                                // visible to show more rows are coming.
                                if (mCurrentPage >= mTotalPages) {
                                    mWinReferralTileAdaptor.showFooter(false, false);
                                } else {
                                    mWinReferralTileAdaptor.showFooter(true, false);
                                }
                                // The adapter gets the flag and config before
                                // notifyDataSetChanged, so the rebound rows use the new values.
                                mWinReferralTileAdaptor.setSubscriptionStatus(mIsSubscribed);
                                mWinReferralTileAdaptor.setConfig(mConfig);
                                mWinReferralTileAdaptor.notifyDataSetChanged();
                            }
                            updateMenuTitles();
                        }
                    }
                }
            }
        }, new ErrorResponseListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                hidePDialogs();
                // The footer is shown with its second flag set. Together with onRetryClick this
                // lets the user reload the same page, because loading stays true and mCurrentPage
                // is unchanged.
                mWinReferralTileAdaptor.showFooter(true, true);
                mWinReferralTileAdaptor.notifyDataSetChanged();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("accept", "application/json");
                headers.put("Content-Type", "application/json");
                headers.put("X-AUTH-TOKEN", SessionManager.INSTANCE.getAuthCodeFromPref());
                return headers;
            }
        };
        // Caching is off so each page reflects the current subscription state and tiles.
        getConnectedPeopleRequest.setShouldCache(false);
        getConnectedPeopleRequest.setTag(TAG);
        // The retry policy comes from AppController, shared with the other two requests.
        AppController.getInstance().setRetryPolicy(getConnectedPeopleRequest);
        AppController.getInstance().addToRequestQueue(getConnectedPeopleRequest);
    }

    /**
     * isSubscribe is 1 to subscribe or 0 to unsubscribe. The body repeats the auth token and email
     * and adds the preference type from mConfig.
     */
    private void toogleSubscribeBtn(int isSubscribe) {
        JSONObject requestInput = new JSONObject();
        try {
            requestInput.put("auth_token", SessionManager.INSTANCE.getAuthCodeFromPref());
            requestInput.put("email", SessionManager.INSTANCE.getEmailFromPref());
            requestInput.put("subscribe", isSubscribe);
            requestInput.put("preference_type", mConfig.getPreferenceType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The dialog stays up until either listener calls hidePDialogs.
        showProgressDialog();
        JsonObjectRequest subscribeToWinReferral = new JsonObjectRequest(Request.Method.POST, RequestURL.SUBSCRIBE_TO_REFER_VISITOR_URL, requestInput, new JsonResponseListener(this, RequestURL.SUBSCRIBE_TO_REFER_VISITOR_URL) {
            @Override
            public void onResponse(JSONObject response) {
                super.onResponse(response);
                hidePDialogs();
                NestLog.i(TAG, response.toString());
                if (response.optBoolean("success", false)) {
                    Utilities.showToast(WinReferralActivity.this, response.optString("info", getString(R.string.successfully_subscribed)));
                    // The server's is_subscribed value wins; if the key is missing, the current
                    // flag is kept.
                    mIsSubscribed = response.optBoolean("is_subscribed", mIsSubscribed);
                    mWinReferralTileAdaptor.setSubscriptionStatus(mIsSubscribed);
                    mWinReferralTileAdaptor.notifyDataSetChanged();
                    // Re-runs updateMenuTitles so the subscribe button and info container switch
                    // visibility at once.
                    updateMenuTitles();
                } else {
                    Utilities.showToast(WinReferralActivity.this, getString(R.string.unable_to_subscribe_to_service));
                }
            }
        }, new ErrorResponseListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                hidePDialogs();
            }
        });
        subscribeToWinReferral.setTag(TAG);
        AppController.getInstance().setRetryPolicy(subscribeToWinReferral);
        AppController.getInstance().addToRequestQueue(subscribeToWinReferral);
    }

    /**
     * position indexes mScheduledVisitorItems directly and is final so the response marks the same
     * tile it was sent for.
     */
    private void connectWithVisitor(final int position) {
        JSONObject requestInput = new JSONObject();
        try {
            requestInput.put("auth_token", SessionManager.INSTANCE.getAuthCodeFromPref());
            requestInput.put("email", SessionManager.INSTANCE.getEmailFromPref());
            requestInput.put("id", mScheduledVisitorItems.get(position).getId());
            requestInput.put("preference_type", mConfig.getPreferenceType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showProgressDialog();
        JsonObjectRequest connectWithVisitor = new JsonObjectRequest(Request.Method.POST, RequestURL.CONNECT_TO_VISITOR_URL, requestInput, new JsonResponseListener(this, RequestURL.CONNECT_TO_VISITOR_URL) {
            @Override
            public void onResponse(JSONObject response) {
                super.onResponse(response);
                hidePDialogs();
                NestLog.i(TAG, response.toString());
                if (response.optBoolean("success", false)) {
                    String infoText = mConfig.getConnectSuccessInfo();
                    // Configured success text takes precedence, then the server's "info", then the
                    // string resource.
                    String successMsg = TextUtils.isEmpty(infoText) ? response.optString("info", getString(R.string.connected_to_visitor_success)) : infoText;
                    Utilities.showToast(WinReferralActivity.this, successMsg);
                    // The tile is marked connected locally instead of reloading the page.
                    mScheduledVisitorItems.get(position).setIsConnected(true);
                    mWinReferralTileAdaptor.notifyDataSetChanged();
                } else {
                    Utilities.showToast(WinReferralActivity.this, getString(R.string.unable_to_connect_with_visitor));
                }
            }
        }, new ErrorResponseListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                hidePDialogs();
            }
        });
        connectWithVisitor.setTag(TAG);
        AppController.getInstance().setRetryPolicy(connectWithVisitor);
        AppController.getInstance().addToRequestQueue(connectWithVisitor);
    }

    /**
     * Switches the header between the subscribe prompt and the subscribed state. The empty-data
     * card appears only when subscribed with no tiles.
     */
    private void updateMenuTitles() {
        LinearLayout subscriptionInfoContainer = (LinearLayout) findViewById(R.id.subscription_info_container);
        TextView subscribeInfoTxtView = (TextView) findViewById(R.id.subscription_info);
        // The button text comes from the server config, not a string resource.
        mSubscribeBtn.setText(mConfig.getSubscribeText());
        if (mIsSubscribed) {
            mSubscribeBtn.setVisibility(View.GONE);
            subscriptionInfoContainer.setVisibility(View.GONE);
            if (mScheduledVisitorItems == null || mScheduledVisitorItems.isEmpty()) {
                findViewById(R.id.card_no_data_available).setVisibility(View.VISIBLE);
                ((TextView)findViewById(R.id.no_data_available_info)).setText(mConfig.getEmptyTileInfo());
            }
        } else {
            findViewById(R.id.card_no_data_available).setVisibility(View.GONE);
            mSubscribeBtn.setVisibility(View.VISIBLE);
            subscriptionInfoContainer.setVisibility(View.VISIBLE);
        }
        String subscribeInfoText = mConfig.getSubscribeInfoText();
        // Empty config text leaves the view's current text and visibility untouched.
        if (!TextUtils.isEmpty(subscribeInfoText)) {
            subscribeInfoTxtView.setText(subscribeInfoText);
            subscribeInfoTxtView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onUnSubscribeClicked() {
        // Fired by the adapter's tile UI; the header button goes through onClick with the
        // subscribe value instead.
        toogleSubscribeBtn(WIN_REERRAL_UN_SUBSCRIBE);
    }

    @Override
    public void onConnectButtonClicked(int position) {
        connectWithVisitor(position);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_subscribe) {
            toogleSubscribeBtn(WIN_REFERRAL_SUBSCRIBE);
        }
    }

    @Override
    public void onRetryClick() {
        // Re-requests mCurrentPage unchanged; tiles already loaded stay in the list.
        getScheduledPeopleList();
    }

    @Override
    protected void onDestroy() {
        // Cancels every request tagged TAG so no response callback touches this activity's views
        // after it is destroyed.
        AppController.getInstance().cancelPendingRequests(TAG);
        super.onDestroy();
    }

    public class WinReferralScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int visibleItemCount = recyclerView.getChildCount();
            // The +1 counts the footer row the adapter shows below the tiles.
            int totalItemCount = mScheduledVisitorItems.size() + 1;
            int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
            // Once page 1 has arrived, the count rises from previousTotal 0 to 8 (7 tiles plus
            // footer), so loading clears and the page moves to 2 before it is requested.
            if (loading) {
                if (isScrollNext) {
                    isScrollNext = false;
                    return;
                }
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                    mCurrentPage++;
                    NestLog.d(TAG, "mCurrentPage " + mCurrentPage);
                }
            }
            // The page must still be within mTotalPages: with 3 pages, page 3 is requested but
            // page 4 is not. The request is sent before loading is set true again.
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + VISIBLE_THRESHOLD) && mCurrentPage <= mTotalPages) {
                getScheduledPeopleList();
                loading = true;
            }
        }
    }
}
