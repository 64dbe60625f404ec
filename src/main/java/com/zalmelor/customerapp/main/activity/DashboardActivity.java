/*
 * Shows the signed-in user's dashboard. It posts the stored auth JSON to the dashboard endpoint,
 * parses the reply with Gson into UserDashboardItem, and rebuilds from it the role toggle, the
 * house spinner, the grid of tiles, the tenant timeline and rating panels, and a feedback prompt.
 * Each successful reply runs one fixed chain of steps. That chain fills mOwnerHousesList and
 * mTenantHouseList, picks a role, and stores it in SessionManager. getDashboardItems then reads
 * that stored role and copies one house list into mHousesList and refills mDashBoardItemList.
 * Those two lists are shared with the spinner and grid adapters. The owner and tenant buttons
 * switch the stored role and run getDashboardItems again. Clicks on panels and buttons open other
 * screens.
 */
package com.zalmelor.customerapp.main.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.zalmelor.customerapp.common.constants.MoEngageConstants;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.adapter.DashboardAdapter;
import com.zalmelor.customerapp.main.adapter.DashboardHouseListAdapter;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.AppAnalyticsTracker;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.customclass.CustomProgressDialog;
import com.zalmelor.customerapp.main.customclass.JsonResponseListener;
import com.zalmelor.customerapp.main.model.BookingTimeLineItem;
import com.zalmelor.customerapp.main.model.Houses;
import com.zalmelor.customerapp.main.model.UserDashboardItem;
import com.zalmelor.customerapp.main.model.UserDashboardItem.DashboardData.FeedbackParams;
import com.zalmelor.customerapp.main.model.UserDashboardItem.DashboardData.SdDataDefault;
import com.zalmelor.customerapp.main.model.UserDashboardItem.DashboardData.UserHouses;
import com.zalmelor.customerapp.main.model.UserDashboardItem.DashboardData.UserHouses.Locality;
import com.zalmelor.customerapp.main.model.UserDashboardItem.DashboardData.UserHouses.TenantTimeline;
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener;
import com.zalmelor.customerapp.main.util.DashboardUtil;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

/**
 * DashboardActivity initialize all the static views of screen
 */
public class DashboardActivity extends DrawerBaseActivity implements View.OnClickListener {


    /**
     * Flags passed to the owner and tenant property calls on the analytics tracker: true marks a
     * user who holds a house in that role, false a prospective one.
     */
    private static final boolean EXISTING_OWNER = true;
    private static final boolean EXISTING_TENANT = true;
    private static final boolean PROSPECTIVE_OWNER = false;
    private static final boolean PROSPECTIVE_TENANT = false;

    /**
     * Tag put on each dashboard request, so that onDestroy can cancel the pending ones by the same
     * tag.
     */
    private static final String TAG = DashboardActivity.class.getSimpleName();
    /**
     * Number of columns in the tile grid.
     */
    private static final int SPAN_COUNT = 2;

    /**
     * Backs the house spinner and holds a reference to mHousesList, so that list is cleared and
     * refilled in place and never reassigned.
     */
    private DashboardHouseListAdapter mHouseAdapter;
    /**
     * Backs the tile grid and holds mDashBoardItemList, which the tile builders clear and refill
     * before it is notified.
     */
    private DashboardAdapter mDashboardAdapter;
    /**
     * Request body for every dashboard POST. It is read once in onCreate and reused by refreshes
     * and retries.
     */
    private JSONObject mAuthJson;
    private Spinner mHousesSp;
    private Button mHouseIdBtn;
    private RelativeLayout mDefaultMsgLayout, mSpinnerLayout;
    private TextView mMsgTv;
    private Button mExploreBt, mListHouseBt;
    /**
     * Owner house chosen in the spinner while the role is owner. The owner button restores it into
     * the session, and getDashboardItems uses it to keep that selection across refreshes. It stays
     * 0 until the listener records a house.
     */
    private int mOwnerHouseId;
    private String mOwnerHouseTitle;
    /**
     * mRole mirrors the role in SessionManager ("owner" or "tenant"). mFavourite is sent as the
     * "fev" extra when a house is opened.
     */
    private String mRole, mFavourite;
    private LinearLayout mTenantLayout;
    private LinearLayout mOwnerLayout;
    private Button mOwnerButton;
    private Button mTenantButton;
    private LinearLayout mTimeLineLl, mRatingLl;
    /**
     * Both flags are read only by the tenant branch of getDashboardItems. The timeline flag is set
     * by initialiseAndShowTimeLineInfo, and the move-in flag by getTenantHouses.
     */
    private boolean mShowTenantTimeLine = false;
    private boolean mShowMoveInFeedback = false;
    /**
     * Timeline percentages, never below 0, handed to the booking timeline screen.
     */
    private int mZalmelorPercentage;
    private int mUserPercentage;
    private String mTimeLineTitle;
    /**
     * Owner and tenant lists are rebuilt on each reply. mHousesList is the spinner's copy of
     * whichever list matches the current role.
     */
    private ArrayList<Houses> mHousesList;
    private ArrayList<Houses> mOwnerHousesList;
    private ArrayList<Houses> mTenantHouseList;
    /**
     * Replaced by reference with the reply's role list in storeRoleInSessionManager.
     */
    private ArrayList<String> mRolesList;
    /**
     * True when the reply carries default data. In tenant view it hides the spinner and shows the
     * default message instead of the tenant layout.
     */
    private boolean mIsSdDefaulted;
    /**
     * Latest parsed reply data, set only when the reply has data. The tile builders and house
     * readers dereference it directly.
     */
    private UserDashboardItem.DashboardData mData;
    private ProgressDialog mProgressDialog;
    /**
     * Tiles for the current role, shared with mDashboardAdapter.
     */
    private ArrayList<DashboardAdapter.DashboardItem> mDashBoardItemList;

    @Override
    protected String getScreenName() {
        // Reports the simple name of the runtime class as the screen name.
        return this.getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        setActionBarWithDrawerForDashboard();
        mTenantButton = getTenantButton();
        mOwnerButton = getOwnerButton();
        TextView profileTv = profileClick();
        removeSearchMenu();
        // Created before the fetch at the end of onCreate, which shows it. A tap outside does not
        // dismiss it while data loads.
        mProgressDialog = new CustomProgressDialog(this);
        mProgressDialog.setCanceledOnTouchOutside(false);
        // Owner is drawn as the selected toggle at start. setUserRole recolours both buttons once
        // the reply says which roles apply.
        mOwnerButton.setBackgroundColor(ContextCompat.getColor(this, R.color.dashboard_bt_black));
        mOwnerButton.setTextColor(ContextCompat.getColor(this, R.color.white));
        mHousesSp = (Spinner) findViewById(R.id.dashboard_houses_sp);
        mSpinnerLayout = (RelativeLayout) findViewById(R.id.activity_dashboard_spinner_layout);
        mHouseIdBtn = (Button) findViewById(R.id.dashboard_house_id_tv);
        mHouseIdBtn.setOnClickListener(this);
        mTenantLayout = (LinearLayout) findViewById(R.id.activity_dashboard_tenant_layout);
        mOwnerLayout = (LinearLayout) findViewById(R.id.activity_dashboard_owner_layout);
        mDefaultMsgLayout = (RelativeLayout) findViewById(R.id.activity_dashboard_default_msg_layout);
        mMsgTv = (TextView) findViewById(R.id.activity_dashboard_message_text);
        mExploreBt = (Button) findViewById(R.id.activity_dashboard_explore_bt);
        mListHouseBt = (Button) findViewById(R.id.activity_dashboard_list_house_bt);
        mDefaultMsgLayout.setOnClickListener(this);
        mExploreBt.setOnClickListener(this);
        mListHouseBt.setOnClickListener(this);
        mTimeLineLl = (LinearLayout) findViewById(R.id.booking_timeline_ll);
        // The timeline stays hidden until a reply carries a timeline.
        mTimeLineLl.setVisibility(View.GONE);
        mTimeLineLl.setOnClickListener(this);

        // Rating Ll
        mRatingLl = (LinearLayout) findViewById(R.id.activity_dashboard_rating_ll);
        Button rateButton = (Button) findViewById(R.id.activity_dashboard_rating_now_bt);
        rateButton.setOnClickListener(this);
        RecyclerView dashBoardItems = (RecyclerView) findViewById(R.id.owner_dashboard_recycler_view);
        // With nested scrolling off and auto-measure on, the grid takes the height of all its
        // tiles instead of scrolling inside the swipe container.
        dashBoardItems.setNestedScrollingEnabled(false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, SPAN_COUNT);
        gridLayoutManager.setAutoMeasureEnabled(true);
        dashBoardItems.setLayoutManager(gridLayoutManager);
        // The lists are created before the adapters below, because each adapter keeps the list
        // object it is given.
        mHousesList = new ArrayList<>();
        mOwnerHousesList = new ArrayList<>();
        mTenantHouseList = new ArrayList<>();
        mRolesList = new ArrayList<>();
        mAuthJson = Utilities.getAuthJson();
        mDashBoardItemList = new ArrayList<>();
        mDashboardAdapter = new DashboardAdapter(this, mDashBoardItemList);
        dashBoardItems.setAdapter(mDashboardAdapter);
        mHouseAdapter = new DashboardHouseListAdapter(this, mHousesList);
        mHousesSp.setAdapter(mHouseAdapter);

        // The request is asynchronous. Its callback fills the lists and views, then notifies both
        // adapters.
        getDashboardDataFromServer();

        // A selection writes the house id and title to the session and labels the house button. In
        // owner role with owner houses, it also remembers the house so switching roles or
        // refreshing keeps it. Example: with owner ids [12, 34], picking position 1 stores 34 in
        // the session and in mOwnerHouseId. Calls to setSelection from getDashboardItems can also
        // reach this listener.
        mHousesSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (mHousesSp.getSelectedItem() != null) {
                    // The position indexes mHousesList because that list is what the spinner
                    // adapter shows.
                    int id1 = mHousesList.get(position).getId();
                    SessionManager.INSTANCE.setHouseId(id1);
                    String houseTitle = mHousesList.get(position).getTitle();
                    SessionManager.INSTANCE.setHouseTitle(houseTitle);
                    if ("owner".equalsIgnoreCase(mRole) && mOwnerHousesList.size() != 0) {
                        mOwnerHouseId = id1;
                        mOwnerHouseTitle = houseTitle;
                    }
                    mHouseIdBtn.setText(String.format(getString(R.string.dashboard_house_id), id1));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do Nothing
            }
        });

        mTenantButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeToTenantView();

            }
        });
        // Same recolouring as changeToOwnerView, but it also puts the remembered owner house back
        // into the session before rebuilding. It does not set the owner analytics property.
        mOwnerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOwnerButton.setBackgroundColor(ContextCompat.getColor(DashboardActivity.this,
                        R.color.dashboard_bt_black));
                mOwnerButton.setTextColor(ContextCompat.getColor(DashboardActivity.this,
                        R.color.white));
                mTenantButton.setBackgroundColor(ContextCompat.getColor(DashboardActivity.this,
                        R.color.layout_grey_bg));
                mTenantButton.setTextColor(ContextCompat.getColor(DashboardActivity.this,
                        R.color.Black));
                mRole = "owner";
                SessionManager.INSTANCE.setUserRole(mRole);
                SessionManager.INSTANCE.setHouseId(mOwnerHouseId);
                SessionManager.INSTANCE.setHouseTitle(mOwnerHouseTitle);
                getDashboardItems();
                mDashboardAdapter.notifyDataSetChanged();
            }
        });

        // Logs the account event only for users whose roles include owner. Every user is still
        // taken to the profile screen.
        profileTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mRolesList.contains("owner")) {
                    AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents("Owner",
                            "My Account", "Dashboard");
                }
                Intent myIntent = new Intent(DashboardActivity.this, UserProfileActivity.class);
                startActivity(myIntent);
            }
        });

        final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        swipeRefreshLayout.setColorSchemeColors(Color.GRAY, ContextCompat.getColor(this, R.color.zalmelorDarkCayan), ContextCompat.getColor(this, R.color.OrangeRed));
        swipeRefreshLayout.setDistanceToTriggerSync(50);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // A pull waits 1000 ms, starts a new fetch and at once stops the pull indicator. The
        // progress dialog, not the indicator, shows loading until the reply arrives.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getDashboardDataFromServer();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 1000);
            }
        });

    }

    /**
     * The role is written to the session before getDashboardItems, because that method reads the
     * role back from the session rather than from mRole.
     */
    private void changeToTenantView() {
        mOwnerButton.setBackgroundColor(ContextCompat.getColor(DashboardActivity.this,
                R.color.layout_grey_bg));
        mOwnerButton.setTextColor(ContextCompat.getColor(DashboardActivity.this,
                R.color.Black));
        mTenantButton.setBackgroundColor(ContextCompat.getColor(DashboardActivity.this,
                R.color.dashboard_bt_black));
        mTenantButton.setTextColor(ContextCompat.getColor(DashboardActivity.this,
                R.color.white));
        mRole = "tenant";
        SessionManager.INSTANCE.setUserRole(mRole);
        getDashboardItems();
        mDashboardAdapter.notifyDataSetChanged();
    }

    /**
     * Leaves the session house alone; getDashboardItems chooses the owner house to select. It also
     * marks the user as an owner on the analytics tracker.
     */
    private void changeToOwnerView() {
        mTenantButton.setBackgroundColor(ContextCompat.getColor(DashboardActivity.this,
                R.color.layout_grey_bg));
        mTenantButton.setTextColor(ContextCompat.getColor(DashboardActivity.this,
                R.color.Black));
        mOwnerButton.setBackgroundColor(ContextCompat.getColor(DashboardActivity.this,
                R.color.dashboard_bt_black));
        mOwnerButton.setTextColor(ContextCompat.getColor(DashboardActivity.this,
                R.color.white));
        mRole = "owner";
        SessionManager.INSTANCE.setUserRole(mRole);
        getDashboardItems();
        mDashboardAdapter.notifyDataSetChanged();
        AppAnalyticsTracker.ANALYTICS_INSTANCE.setFireBaseOwnerProperty(true);
    }
    /**
     * Get DashBoard details from Server
     */
    private void getDashboardDataFromServer() {

        // Online, it shows the dialog and queues a POST of mAuthJson. Offline, it sends no
        // request, opens the retry dialog and hides the spinner.
        if (Utilities.isNetworkAvailable(this)) {
            mProgressDialog.show();
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                    Request.Method.POST, RequestURL.DASHBOARD_URL, mAuthJson, new JsonResponseListener(this,
                    RequestURL.DASHBOARD_URL) {
                @Override
                public void onResponse(JSONObject response) {
                    super.onResponse(response);
                    // The dialog is hidden for every reply, including one without data. Such a
                    // reply leaves the screen as it was.
                    mProgressDialog.hide();
                    UserDashboardItem userDashboardItem
                            = new Gson().fromJson(response.toString(), UserDashboardItem.class);
                    if (userDashboardItem != null && userDashboardItem.getData() != null) {
                        mData = userDashboardItem.getData();
                        // Order matters. The default flag is set first so getDashboardItems sees
                        // it. The lists are cleared before the house readers append, so a refresh
                        // does not duplicate houses. Roles are stored before setUserRole reads
                        // them. getDashboardItems runs again here, which also covers the
                        // single-role case where setUserRole does not call it.
                        setSdDefaultView();
                        clearAllList();
                        storeRoleInSessionManager();
                        setUserRole();
                        getDashboardItems();
                        showFeedbackForm();
                    }
                }
            }, new ErrorResponseListener(this) {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    super.onErrorResponse(volleyError);
                    // On error the dialog goes away and the previous dashboard stays on screen.
                    mProgressDialog.hide();
                }
            });
            // Not cached, so every refresh reaches the server. The retry policy comes from
            // AppController before the request is queued.
            jsonObjectRequest.setShouldCache(false);
            jsonObjectRequest.setTag(TAG);
            AppController.getInstance().setRetryPolicy(jsonObjectRequest);
            AppController.getInstance().addToRequestQueue(jsonObjectRequest);
        } else {
            // The retry dialog's Retry button calls this method again. If the device is still
            // offline, the same dialog appears again.
            retryDialog(getString(R.string.no_internet_connection_error));
            mSpinnerLayout.setVisibility(View.GONE);
        }
    }

    private void showFeedbackForm() {
        final UserDashboardItem.DashboardData.FeedbackParams feedbackParams = mData.getFeedbackParams();
        if (feedbackParams != null) {
            // firstTimeFeedback of 0 opens the form straight away. Any other value, for example 1,
            // shows an indefinite snackbar whose "rate us" action opens the same form.
            boolean isFirstTimeFeedback = mData.getFeedbackParams().firstTimeFeedback == 0;
            if (isFirstTimeFeedback) {
                startFeedbackActivity(feedbackParams);
            } else {
                Snackbar.make(findViewById(R.id.swipeRefresh),
                        feedbackParams.description, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.rate_us, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startFeedbackActivity(feedbackParams);
                            }
                        })
                        .setActionTextColor(ContextCompat.getColor(this, R.color.OrangeRed))
                        .show();
            }
        }
    }

    /**
     * Opens the form screen with the feedback address and title, and the flag that asks for the
     * link to be shown in a web view.
     */
    private void startFeedbackActivity(FeedbackParams feedbackParams) {
        Intent myIntent = new Intent(this, FormSubmitActivity.class);
        myIntent.putExtra("doc_url", feedbackParams.url);
        myIntent.putExtra("doc_title", feedbackParams.displayName);
        myIntent.putExtra("show_link_in_web_view", true);
        startActivity(myIntent);
    }

    /**
     * Both house readers run first, whatever the roles. They fill the house lists, the timeline
     * and rating flags and the analytics events. With both roles, the toggle shows and the saved
     * session role wins. If none is saved, tenant is chosen only when a tenant house exists and
     * the owner list is null, otherwise owner. Example: no saved role, a tenant house and an empty
     * but non-null owner list gives the owner view. With one role, the toggle is hidden and mRole
     * is set without rebuilding.
     */
    private void setUserRole() {
        if (mRolesList.size() != 0) {
            ArrayList<UserHouses> ownerHousesList = getOwnerHouses();
            UserHouses tenantHousesList = getTenantHouses();
            HashMap<String, Object> analyticsMap = new HashMap<>();

            if (mRolesList.contains("owner") && mRolesList.contains("tenant")) {
                mTenantButton.setVisibility(View.VISIBLE);
                mOwnerButton.setVisibility(View.VISIBLE);
                analyticsMap.put("Is Owner", "Yes");
                analyticsMap.put("Is Tenant", "Yes");
                setActionBarTitle("");

                if ("owner".equals(SessionManager.INSTANCE.getUserRole())) {
                    changeToOwnerView();
                } else if ("tenant".equals(SessionManager.INSTANCE.getUserRole())) {
                    changeToTenantView();
                } else {
                    if (tenantHousesList != null && ownerHousesList == null) {
                        changeToTenantView();
                    } else {
                        changeToOwnerView();
                    }
                }
            } else {
                if (mRolesList.contains("owner")) {
                    mTenantButton.setVisibility(View.GONE);
                    mOwnerButton.setVisibility(View.GONE);
                    analyticsMap.put("Is Owner", "Yes");
                    analyticsMap.put("Is Tenant", "No");
                    // An owner with no houses, whether the list is null or empty, gets no spinner.
                    if (ownerHousesList == null || ownerHousesList.size() == 0) {
                        mSpinnerLayout.setVisibility(View.GONE);
                    }
                    mRole = "owner";
                    setActionBarTitle(getResources().getString(R.string.title_activity_dashboard));
                } else if (mRolesList.contains("tenant")) {
                    mTenantButton.setVisibility(View.GONE);
                    mOwnerButton.setVisibility(View.GONE);
                    analyticsMap.put("Is Owner", "No");
                    analyticsMap.put("Is Tenant", "Yes");
                    if (tenantHousesList == null) {
                        mSpinnerLayout.setVisibility(View.GONE);
                    }
                    mRole = "tenant";
                    setActionBarTitle(getResources().getString(R.string.title_activity_dashboard));
                }
            }
        }
        // Runs even when the role list is empty. In that case the previous mRole, possibly null on
        // first load, is written back.
        SessionManager.INSTANCE.setUserRole(mRole);
    }

    /**
     * Turns the reply's tenant house into a Houses entry in mTenantHouseList, with a "sub-locality
     * city" label and the thumbnail. It also reads the move-in feedback flag and sets up or hides
     * the timeline. It returns the raw tenant house, or null when there is none.
     */
    private UserHouses getTenantHouses() {
        UserHouses tenantHouse = mData.getTenantHouse();
        String tenantType = "";
        if (tenantHouse != null) {
            mShowMoveInFeedback = tenantHouse.getMoveInFeedbackDetails();
            Houses houses = tenantHouse.getHouse();
            String imageUrl = tenantHouse.getImageUrl();
            tenantType = houses.getTenantType();
            Locality tenantLocality = tenantHouse.getLocality();
            String subLocality = "";
            String city = "";
            if (tenantLocality != null) {
                subLocality = tenantLocality.getSubLocalityLevelOne();
                city = tenantLocality.getCity();
                // Example: sub-locality "Alpha" and city "Beta" give the label "Alpha Beta".
                // Without a locality, the label is left as the reply sent it.
                String locality = subLocality + " " + city;
                tenantHouse.getHouse().setLocality(locality);
            }
            tenantHouse.getHouse().setThumbnailUrl(imageUrl);
            mTenantHouseList.add(houses);
            TenantTimeline timeline = tenantHouse.getTenantTimeline();
            // A timeline fills the timeline views and sets mShowTenantTimeLine. Without one, the
            // panel is hidden and the flag cleared.
            if (timeline != null) {
                initialiseAndShowTimeLineInfo(timeline);
            } else {
                mTimeLineLl.setVisibility(View.GONE);
                mShowTenantTimeLine = false;
            }
            int tenantHouseId = tenantHouse.getHouse().getId();
            String tenantHouseName = tenantHouse.getHouse().getTitle();
            // A house id of 0 is treated as no real house, so the existing-tenant events and
            // property are skipped.
            if (tenantHouseId != 0) {
                LatLng tenantHouseLocality = new LatLng(houses.getLat_double(), houses.getLong_double());
                HashMap<String, Object> params = new HashMap<>();
                params.put("house_id", String.valueOf(tenantHouseId));
                params.put("house_name", tenantHouseName);
                params.put(MoEngageConstants.INSTANCE.getMO_ENGAGE_LOCALITY_LATLNG(), tenantHouseLocality);
                params.put("locality", subLocality);
                params.put("city", city);
                params.put("gender", tenantType);
                AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10002,
                        params, MoEngageConstants.INSTANCE.getMO_ENGAGE_EVENT_EXISTING_TENANT());
                AppAnalyticsTracker.ANALYTICS_INSTANCE.setFireBaseTenantProperty(params, EXISTING_TENANT);
                AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents("User Type", "Existing Tenant",
                        "Dashboard Android");
            }

            HashMap<String, Object> analyticsMap = new HashMap<>();
            analyticsMap.put("Is Existing Tenant", tenantHouseId != 0 ? "Yes" : "No");
            AppAnalyticsTracker.ANALYTICS_INSTANCE
                    .trackEvents("Tenant", "Open Dashboard");
        } else {

            // No tenant house: the prospective-tenant property is set only if the roles include
            // tenant. Both panel flags are cleared so the tenant view shows neither panel.
            AppAnalyticsTracker.ANALYTICS_INSTANCE
                    .trackEvents("Prospective Tenant", "Open Dashboard");
            if (mRolesList.contains("tenant")) {
                AppAnalyticsTracker.ANALYTICS_INSTANCE.setFireBaseTenantProperty(null, PROSPECTIVE_TENANT);
                AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents("User Type",
                        "Prospective Tenant", "Dashboard Android");
            }
            mShowTenantTimeLine = false;
            mShowMoveInFeedback = false;
            mTimeLineLl.setVisibility(View.GONE);
        }
        return tenantHouse;
    }

    /**
     * Appends each owner house to mOwnerHousesList with a "sub-locality city" label and thumbnail.
     * It returns the raw list, which may be null or empty. Existing-owner events fire when there
     * are houses; prospective-owner events fire when there are none but the roles include owner.
     */
    private ArrayList<UserHouses> getOwnerHouses() {
        ArrayList<UserHouses> ownerHousesList = mData.getOwnerHouses();
        if (ownerHousesList != null && ownerHousesList.size() > 0) {
            for (UserHouses userHouses : ownerHousesList) {
                Houses houses = userHouses.getHouse();
                String imageUrl = userHouses.getImageUrl();
                Locality ownerHouseLocality = userHouses.getLocality();
                if (ownerHouseLocality != null) {
                    houses.setLocality(ownerHouseLocality.getSubLocalityLevelOne() + " "
                            + ownerHouseLocality.getCity());
                }
                houses.setThumbnailUrl(imageUrl);
                mOwnerHousesList.add(houses);
            }
            HashMap<String, Object> params = new HashMap<>();
            // Sends the number of owner houses in the reply, for example 3 for three houses.
            params.put("owner_total_number_of_house", ownerHousesList.size());
            AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10002,
                    params, MoEngageConstants.INSTANCE.getMO_ENGAGE_EVENT_EXISTING_OWNER());
            HashMap<String, Object> analyticsMap = new HashMap<>();
            analyticsMap.put("Is Existing Owner", ownerHousesList.size() > 0 ? "Yes" : "No");
            AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents("Owner",
                    "Open Dashboard");
            AppAnalyticsTracker.ANALYTICS_INSTANCE.setFireBaseOwnerProperty(EXISTING_OWNER);
            AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents("User Type", "Existing Owner",
                    "Dashboard Android");
        } else if (mRolesList.contains("owner")){

            AppAnalyticsTracker.ANALYTICS_INSTANCE
                    .trackEvents("Prospective Owner", "Open Dashboard");
            if (mRolesList.contains("owner")) {
                AppAnalyticsTracker.ANALYTICS_INSTANCE
                        .setFireBaseOwnerProperty(PROSPECTIVE_OWNER);
                AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents("User Type",
                        "Prospective Owner", "Dashboard Android");
            }

        }
        return ownerHousesList;
    }

    private void storeRoleInSessionManager() {
        // The field now points at the reply's own list. The old list was already cleared by
        // clearAllList.
        mRolesList = mData.getRoles();
        StringBuilder sb = new StringBuilder();
        for (String role : mRolesList) {
            // Every role gets a trailing comma, so ["owner", "tenant"] is saved as
            // "owner,tenant,". Locale.ENGLISH keeps the formatting independent of the device
            // locale.
            sb.append(String.format(Locale.ENGLISH, "%s,", role));
        }
        SessionManager.INSTANCE.setUserRoleArray(sb.toString());
    }

    /**
     * Empties the lists before a reply refills them. mHousesList is cleared in place because the
     * spinner adapter holds it.
     */
    private void clearAllList() {
        mRolesList.clear();
        mOwnerHousesList.clear();
        mTenantHouseList.clear();
        mHousesList.clear();
    }

    private void setSdDefaultView() {
        SdDataDefault sdDataDefault = mData.getSdDataDefault();
        mIsSdDefaulted = false;
        if (sdDataDefault != null) {
            // The flag is set only when default data is present. A response without it leaves the
            // flag cleared.
            mIsSdDefaulted = true;
            String messsage = sdDataDefault.getMesssage();
            // The action text is appended to the message, and only the appended part is coloured
            // and underlined. Example: a 10-character message and a 5-character action give spans
            // over indices 10 to 15.
            String actionMessage = messsage + sdDataDefault.getActionMessage();
            SpannableStringBuilder styledMessage = new SpannableStringBuilder(actionMessage);
            styledMessage.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.OrangeRed)), messsage.length(),
                    actionMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            styledMessage.setSpan(new UnderlineSpan(), messsage.length(), actionMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mMsgTv.setText(styledMessage);
        }
    }

    /**
     * show retry dialog when on failure
     *
     * @param errorMsg message shown in the dialog
     */
    private void retryDialog(String errorMsg) {
        // The dialog cannot be dismissed by tapping outside. OK closes this screen; Retry fetches
        // again.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(errorMsg).setCancelable(false)
                .setPositiveButton(getString(R.string.dashboard_dialog_ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, int id) {
                                dialog.dismiss();
                                finish();
                            }
                        })
                .setNegativeButton(getString(R.string.dialog_retry), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        dialog.dismiss();
                        getDashboardDataFromServer();
                    }
                });

        builder.create().show();
    }

    // function for switching between owner and tenant mode
    private void getDashboardItems() {

        // The role is read from the session, so callers must store it there first. Any role other
        // than owner or tenant only notifies the adapters.
        mRole = SessionManager.INSTANCE.getUserRole();
        if ("owner".equalsIgnoreCase(mRole)) {

            mFavourite = "white";
            // The owner tiles are rebuilt from the reply before the spinner list switches to the
            // owner houses.
            getOwnerArrayList();

            mHousesList.clear();
            mHousesList.addAll(mOwnerHousesList);
            mTenantLayout.setVisibility(View.GONE);
            mDefaultMsgLayout.setVisibility(View.GONE);
            if (!mOwnerHousesList.isEmpty()) {
                // A single house gets a disabled spinner on white. Several houses get an enabled
                // spinner with the red background.
                if (mOwnerHousesList.size() == 1) {
                    mHousesSp.setEnabled(false);
                    mHousesSp.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                } else {
                    mHousesSp.setEnabled(true);
                    mHousesSp.setBackgroundResource(R.drawable.spinner_background_red);
                }

                // The session house is the remembered owner house when it is still in the list,
                // and otherwise the first house in the list.
                int selected = 0;
                // Example: ids [12, 34, 56] with mOwnerHouseId 34 select index 1. With
                // mOwnerHouseId 0 nothing matches, so index 0 is used and the session gets 12.
                for (int i = 0; i < mHousesList.size(); i++) {
                    if (mHousesList.get(i).getId() == mOwnerHouseId) {
                        selected = i;
                        break;
                    }
                }
                SessionManager.INSTANCE.setHouseId(mHousesList.get(selected).getId());
                SessionManager.INSTANCE.setHouseTitle(mHousesList.get(selected).getTitle());
                mHousesSp.setSelection(selected);

                mSpinnerLayout.setVisibility(View.VISIBLE);
            } else {
                mSpinnerLayout.setVisibility(View.GONE);
                // An owner with no houses sees the owner layout in place of the spinner.
                mOwnerLayout.setVisibility(View.VISIBLE);
            }
            // Looks up the same view as mTimeLineLl. The timeline and rating panels are
            // tenant-only.
            findViewById(R.id.booking_timeline_ll).setVisibility(View.GONE);
            mRatingLl.setVisibility(View.GONE);

        } else if ("tenant".equalsIgnoreCase(mRole)) {
            mOwnerLayout.setVisibility(View.GONE);

            mFavourite = "white";
            getTenantArrayList();

            mHousesList.clear();
            mHousesList.addAll(mTenantHouseList);
            // The spinner shows only for a tenant with a house and no default data. It is locked,
            // and the session takes the first tenant house.
            if (mTenantHouseList.size() != 0 && !mIsSdDefaulted) {
                mSpinnerLayout.setVisibility(View.VISIBLE);
                mHousesSp.setEnabled(false);
                mHousesSp.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                SessionManager.INSTANCE.setHouseId(mHousesList.get(0).getId());
                SessionManager.INSTANCE.setHouseTitle(mHousesList.get(0).getTitle());
            } else {
                mSpinnerLayout.setVisibility(View.GONE);
                // Default data takes priority: its message layout shows instead of the tenant
                // layout.
                if (mIsSdDefaulted) {
                    mDefaultMsgLayout.setVisibility(View.VISIBLE);
                } else {
                    mTenantLayout.setVisibility(View.VISIBLE);
                }

            }
            if (mShowTenantTimeLine) {
                mTimeLineLl.setVisibility(View.VISIBLE);
            } else {
                mTimeLineLl.setVisibility(View.GONE);
            }
            // The rating panel overrides the timeline. When move-in feedback is due, the timeline
            // is hidden even if one exists.
            if (mShowMoveInFeedback) {
                mRatingLl.setVisibility(View.VISIBLE);
                mTimeLineLl.setVisibility(View.GONE);
            } else {
                mRatingLl.setVisibility(View.GONE);
            }

        }

        // update adapter
        mDashboardAdapter.notifyDataSetChanged();
        // Both adapters are notified after their shared lists have been refilled.
        mHouseAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // Views held in fields are matched by identity, the rest by id. The house button does
        // nothing unless the role is owner or tenant. Each branch that builds an intent shares the
        // start-and-animate step at the end.
        Intent intent = null;
        int viewId = view.getId();
        Uri webpage;
        if (view == mHouseIdBtn && "owner".equalsIgnoreCase(mRole)) {
            // When Owner Clicks on House Id
            AppAnalyticsTracker.ANALYTICS_INSTANCE
                    .trackAnalyticsEvent(10004, null, "DashBoard View Home");
            AppAnalyticsTracker.ANALYTICS_INSTANCE
                    .trackEvents("Owner", "View my home");
            intent = new Intent(this, HouseDetailActivity.class);
            intent.putExtra("fev", mFavourite);
            // Owners open the remembered owner house, which stays 0 until the spinner listener has
            // stored one. Tenants open the house id stored in preferences.
            intent.putExtra("id", String.valueOf(mOwnerHouseId));
        } else if (view == mHouseIdBtn && "tenant".equalsIgnoreCase(mRole)) {
            AppAnalyticsTracker.ANALYTICS_INSTANCE
                    .trackAnalyticsEvent(10004, null, "DashBoard View Home");
            AppAnalyticsTracker.ANALYTICS_INSTANCE
                    .trackEvents("Tenant", "View my home");
            intent = new Intent(this, HouseDetailActivity.class);
            intent.putExtra("fev", mFavourite);
            intent.putExtra("id", String.valueOf(SessionManager.INSTANCE.getHouseIdFromPref()));
        } else if (view == mExploreBt) {
            intent = new Intent(this, ExploreHousesActivity.class);
        } else if (view == mListHouseBt) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("Source", "Dashboard List Place");
            AppAnalyticsTracker.ANALYTICS_INSTANCE
                    .trackAnalyticsEvent(10004, params, "List Your House");
            webpage = Uri.parse(RequestURL.OWNER_LANDING_M_WEB);
            // Opens the owner landing page in whatever app handles the web address.
            intent = new Intent(Intent.ACTION_VIEW, webpage);
        } else if (viewId == R.id.booking_timeline_ll) {
            intent = new Intent(this, BookingTimelineActivity.class);
            intent.putExtra("user_percentage", mUserPercentage);
            intent.putExtra("time_line_title", mTimeLineTitle);
            intent.putExtra("zalmelor_percentage", mZalmelorPercentage);
            // Started for a result so that onActivityResult can refresh. It returns early so the
            // shared start at the end does not launch a second copy.
            startActivityForResult(intent, BookingTimeLineItem.REFRESH_BOOKING_TIMELINE_REQUEST_CODE);
            overridePendingTransition(R.anim.slide_right_to_mid, R.anim.slide_mid_to_left);
            return;
        } else if (viewId == R.id.activity_dashboard_rating_now_bt) {
            intent = new Intent(this, MoveInFeedbackActivity.class);
        } else if (viewId == R.id.activity_dashboard_default_msg_layout) {
            intent = new Intent(this, DashboardMoreActivity.class);
        }
        if (intent != null) {
            startActivity(intent);
            overridePendingTransition(R.anim.slide_right_to_mid, R.anim.slide_mid_to_left);
        }
    }


    /**
     * Maps each owner tile in the reply to a screen through DashboardUtil's id-to-class table.
     * Tiles with a mapped class get an explicit intent. An unmapped id 5 gets an intent carrying
     * only a fixed web address. Other unmapped ids are dropped. Example: if only id 1 is mapped,
     * tiles 1, 5 and 9 give two items.
     */
    public void getOwnerArrayList() {
        if (mDashBoardItemList == null) {
            mDashBoardItemList = new ArrayList<>();
        }
        ArrayList<UserDashboardItem.DashboardData.DashBoardTileData> ownerTileData = mData.getOwnerTiles();
        // Cleared in place so the grid adapter sees the new tiles once it is notified.
        mDashBoardItemList.clear();
        SparseArray<Class> ownerTileList = DashboardUtil.getOwnerTileList();
        for (UserDashboardItem.DashboardData.DashBoardTileData tileData : ownerTileData) {
            Class classIntent = ownerTileList.get(tileData.getId());
            if (classIntent != null) {
                Intent intent = new Intent(this, classIntent);
                String name = tileData.getText();
                String subText = tileData.getSubText();
                String newString = tileData.getTtfCode();
                String img = tileData.getImage();
                mDashBoardItemList.add(new DashboardAdapter.DashboardItem(newString, img, name, R.color.dashboard_bg
                , subText, intent));
            } else if (tileData.getId() == 5) {
                Intent intent = new Intent();
                intent.setData(Uri.parse("https://www.homestay.example/referrals_home"));
                String name = tileData.getText();
                String subText = tileData.getSubText();
                String newString = tileData.getTtfCode();
                String img = tileData.getImage();
                mDashBoardItemList.add(new DashboardAdapter.DashboardItem(newString, img, name, R.color.dashboard_bg
                , subText, intent));
            }
        }
    }

    /**
     * Same mapping as the owner version but with the tenant table. Here an unmapped id 5 opens a
     * screen named by its class-name string.
     */
    public void getTenantArrayList() {
        if (mDashBoardItemList == null) {
            mDashBoardItemList = new ArrayList<>();
        }
        ArrayList<UserDashboardItem.DashboardData.DashBoardTileData> tenantTileData = mData.getTenantTiles();
        mDashBoardItemList.clear();
        SparseArray<Class> tenantTileList = DashboardUtil.getTenantTileList();
        for (UserDashboardItem.DashboardData.DashBoardTileData tileData : tenantTileData) {
            Class classIntent = tenantTileList.get(tileData.getId());
            if (classIntent != null) {
                Intent intent = new Intent(this, classIntent);
                String name = tileData.getText();
                String subText = tileData.getSubText();
                String newString = tileData.getTtfCode();
                String img = tileData.getImage();
                mDashBoardItemList.add(new DashboardAdapter.DashboardItem(newString, img, name, R.color.dashboard_bg,
                        subText, intent));
            } else if (tileData.getId() == 5) {
                Intent intent = new Intent();
                // The class name is only resolved when the intent is launched.
                intent.setClassName(this, "com.zalmelor.customerapp.referral.activity.JobForJobLessActivity");
                String name = tileData.getText();
                String subText = tileData.getSubText();
                String newString = tileData.getTtfCode();
                String img = tileData.getImage();
                mDashBoardItemList.add(new DashboardAdapter.DashboardItem(newString, img, name, R.color.dashboard_bg,
                        subText, intent));
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the reverse slide after the screen closes.
        overridePendingTransition(R.anim.slide_left_to_mid, R.anim.slide_mid_to_right);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only delegates to the superclass; a new intent does not refetch.
        super.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refetches only when the timeline screen returns its refresh result code; other results
        // leave the dashboard unchanged.
        if (requestCode == BookingTimeLineItem.REFRESH_BOOKING_TIMELINE_REQUEST_CODE && resultCode == BookingTimeLineItem.REFRESH_BOOKING_TIMELINE_RESULT_CODE) {
            getDashboardDataFromServer();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling by tag stops pending dashboard callbacks from reaching this destroyed screen.
        // Dismissing the dialog removes its window before the activity goes.
        AppController.getInstance().cancelPendingRequests(TAG);
        mProgressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Fills the timeline title and its two progress rows from the reply. Each bar gets the raw
     * percentage, while the stored value and the label use it clamped at 0. Example: -5 shows as 0
     * and is passed on as 0. Only exactly 100 recolours the label.
     */
    private void initialiseAndShowTimeLineInfo(TenantTimeline timeline) {
        mTimeLineTitle = timeline.getTitle();
        TextView titleTv = (TextView) findViewById(R.id.dashboard_timeline_title_tv);
        titleTv.setText(mTimeLineTitle);
        TenantTimeline.Progress progress = timeline.getZalmelorProgress();
        TextView zalmelorTv = (TextView) findViewById(R.id.dashboard_timeline_zalmelor_tv);
        zalmelorTv.setText(progress.getTitle());
        ProgressBar zalmelorPb = (ProgressBar) findViewById(R.id.dashboard_timeline_zalmelor_pb);
        zalmelorPb.setProgress(progress.getPercentage());
        TextView zalmelorPercentIndicatorTv = (TextView)
                findViewById(R.id.dashboard_timeline_zalmelor_percent_done_tv);
        mZalmelorPercentage = progress.getPercentage() > 0 ? progress.getPercentage() : 0;
        zalmelorPercentIndicatorTv.setText(String.format(getString(R.string.booking_timeline_percent_completed_txt)
                , mZalmelorPercentage));
        if (mZalmelorPercentage == 100) {
            zalmelorPercentIndicatorTv.setTextColor(ContextCompat.getColor(this, R.color.bed_selected));
        }
        progress = timeline.getTenantProgress();
        TextView userTv = (TextView) findViewById(R.id.dashboard_timeline_user_tv);
        userTv.setText(progress.getTitle());
        ProgressBar userPb = (ProgressBar) findViewById(R.id.dashboard_timeline_user_pb);
        userPb.setProgress(progress.getPercentage());
        TextView userPercentIndicatorTv = (TextView)
                findViewById(R.id.dashboard_timeline_user_percent_done_tv);
        mUserPercentage = progress.getPercentage() > 0 ? progress.getPercentage() : 0;
        userPercentIndicatorTv.setText(String.format(getString(R.string.booking_timeline_percent_completed_txt)
                , mUserPercentage));
        if (mUserPercentage == 100) {
            userPercentIndicatorTv.setTextColor(ContextCompat.getColor(this, R.color.bed_selected));
        }
        // Set last. The tenant branch of getDashboardItems reads it to decide whether the panel
        // shows.
        mShowTenantTimeLine = true;
    }

}
