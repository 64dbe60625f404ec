/*
 * Shows a city-specific home screen of tiles fetched from a landing-page endpoint and routes tile
 * taps to the screens they map to. On create it builds the views and starts loading tiles for the
 * saved city, falling back to a default city when none is saved. The same load runs again when a
 * city pick returns or, on resume, when the saved city no longer matches the one shown. The JSON
 * reply is filtered by layout type into a list that the recycler adapter shares. A scroll listener
 * records the deepest fully visible tile, which is reported to analytics when the activity is
 * destroyed.
 */
package com.zalmelor.customerapp.main.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalmelor.customerapp.common.activities.ChangeLocationActivity;
import com.zalmelor.customerapp.common.constants.CityBoundsAndLimit;
import com.zalmelor.customerapp.common.util.ActivityActionMapper;
import com.zalmelor.customerapp.common.util.AppRate;
import com.zalmelor.customerapp.common.util.BaseErrorResponseListener;
import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.adapter.HomeItemAdaptor;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.AppAnalyticsTracker;
import com.zalmelor.customerapp.main.controller.CustomFontUtility;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.customclass.JsonResponseListener;
import com.zalmelor.customerapp.main.interfaces.HomeTileClickListener;
import com.zalmelor.customerapp.main.model.HomeTileData;
import com.zalmelor.customerapp.main.services.RegistrationIntentService;
import com.zalmelor.customerapp.main.util.Utilities;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DynamicHomeScreenActivity extends DrawerBaseActivity implements View.OnClickListener, HomeTileClickListener {

    private static final int REQUEST_CHANGE_CITY = 110;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private static final String TAG = DynamicHomeScreenActivity.class.getSimpleName();
    /**
     * Same list instance the adapter was built with in setUpViews, so every clear or add here must
     * be followed by notifyDataSetChanged for the screen to match.
     */
    ArrayList<HomeTileData.TilesData> mTilesData;
    private String mCurrentCity;
    private HomeItemAdaptor mHomeItemAdaptor;
    private ProgressBar mProgressBar;
    private LinearLayout mRetryLayout;
    private TextView mCurrentCityTV;
    private ArrayList<String> mAllowedLayoutList = new ArrayList<>();
    private LinearLayoutManager mLayoutManager;
    /**
     * Highest adapter position seen fully on screen; it only grows, and starts at 0 before any
     * scroll.
     */
    private int mMaxScrollPositon;

    @Override
    protected String getScreenName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppRate.appLaunched(this);
        setContentView(R.layout.activity_home_page_landing);
        setActionBarWithDrawerAndTransStatus();
        removeSearchMenu();
        setActionBarTitle(getString(R.string.app_name));
        // Only tiles whose layout type is one of these four strings survive the filter in the
        // response handler; any other type from the server is dropped.
        mAllowedLayoutList.add("carousel");
        mAllowedLayoutList.add("component");
        mAllowedLayoutList.add("slider");
        mAllowedLayoutList.add("image");
        setUpViews();
        // The registration job is scheduled only when Play services report success; otherwise
        // checkPlayServices has already shown a dialog or finished the activity.
        if (checkPlayServices()) {
            FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this));

            Job.Builder jobBuilder = dispatcher.newJobBuilder()
                    .setService(RegistrationIntentService.class);
            jobBuilder.c = RegistrationIntentService.class.getSimpleName();

            dispatcher.a(jobBuilder.build());
        }
        // Each flag in the "clearPrefs" file makes its analytics setup run once for a logged-in
        // user; nothing here resets the flags, so later launches skip both blocks.
        SharedPreferences sharedPreferences = getSharedPreferences("clearPrefs", Context.MODE_PRIVATE);
        if (SessionManager.INSTANCE.isLoggedIn() && !sharedPreferences.getBoolean("isUserAttributeSet", false)) {
            AppAnalyticsTracker.ANALYTICS_INSTANCE.setUserAttributeMoEngage();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("isUserAttributeSet", true);
            editor.apply();
        }

        if (SessionManager.INSTANCE.isLoggedIn() && !sharedPreferences.getBoolean("new_user_trait_segment", false)) {
            AppAnalyticsTracker.ANALYTICS_INSTANCE.setFireBaseTenantProperty(null, false);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("new_user_trait_segment", true);
            editor.apply();
        }
        // Runs on every create, after the analytics flags are handled.
        clearOldSAVData();
    }

    private String prepareUrl() {
        // The city and email are URI-encoded before being put into the URL template, so a city
        // such as "New Delhi" goes in as "New%20Delhi".
        return String.format(RequestURL.LANDING_PAGE_URL, Uri.encode(mCurrentCity), Uri.encode(SessionManager.INSTANCE.getEmailFromPref()));
    }

    private void setUpViews() {
        mProgressBar = (ProgressBar) findViewById(R.id.progress_loading_landing);
        mCurrentCityTV = (TextView) findViewById(R.id.tv_current_city);
        mRetryLayout = (LinearLayout) findViewById(R.id.retry_layout);
        mRetryLayout.setOnClickListener(this);
        TextView iconSearch = (TextView) findViewById(R.id.icon_search_home);

        Typeface typeface = CustomFontUtility.getInstance(this).getTypeface();
        iconSearch.setTypeface(typeface, Typeface.BOLD);

        LinearLayout iconSearchLayout = (LinearLayout) findViewById(R.id.layout_search);
        iconSearchLayout.setOnClickListener(this);
        TextView searchHeading = (TextView) findViewById(R.id.search_heading);
        ImageView searchImage = (ImageView) findViewById(R.id.search_bar_image_view);

        // Heading text and banner image come from optional intent extras; without an image URL the
        // image view is hidden rather than left empty.
        String searchImageUrl = this.getIntent().getStringExtra("image_url");
        String title = this.getIntent().getStringExtra("title");

        if (Utilities.isNotNull(title)) {
            searchHeading.setText(title);
        }
        if (Utilities.isNotNull(searchImageUrl)) {
            Picasso.with(this).load(searchImageUrl).into(searchImage);
        } else {
            searchImage.setVisibility(View.GONE);
        }

        findViewById(R.id.search_annotation_text);

        mCurrentCityTV.setOnClickListener(this);

        mTilesData = new ArrayList<>();
        RecyclerView landingRV = (RecyclerView) findViewById(R.id.landing_page_item_rv);
        landingRV.setNestedScrollingEnabled(false);
        landingRV.addOnScrollListener(new HomeTileScrollListener());
        mHomeItemAdaptor = new HomeItemAdaptor(mTilesData, this);
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The recycler has nested scrolling turned off and auto-measure on, which lets it size to
        // all its tiles inside the page layout.
        mLayoutManager.setAutoMeasureEnabled(true);
        landingRV.setLayoutManager(mLayoutManager);
        landingRV.setAdapter(mHomeItemAdaptor);
        // Must run last, because setUpCity uses the progress bar, retry layout, city text view,
        // list and adapter assigned above.
        setUpCity();
    }

    private void setUpCity() {
        // Clearing and notifying first removes the previous city's tiles while the new request is
        // in flight, and the retry layout is hidden until a new failure.
        mTilesData.clear();
        mHomeItemAdaptor.notifyDataSetChanged();
        mProgressBar.setVisibility(View.VISIBLE);
        mRetryLayout.setVisibility(View.GONE);
        mCurrentCity = CityBoundsAndLimit.getCity(DynamicHomeScreenActivity.this);
        if (!Utilities.isNotNull(mCurrentCity)) {
            // Used when no city has been saved, so the first launch still loads a landing page.
            mCurrentCity = "Bangalore";
        }
        loadLandingPageData(prepareUrl());
        // The label is set right after the request is queued; the request is asynchronous, so this
        // happens before any reply arrives.
        mCurrentCityTV.setText(Utilities.capitalizeEachWord(mCurrentCity));
    }

    void loadLandingPageData(String s) {
        NestLog.d(TAG, "loadLandingPageData( " + s + " )");
        // Encoded values contain no raw spaces, so this only turns spaces left by the URL template
        // into plus signs; the result is both the request URL and the identifier given to the
        // listener.
        final String identifier = s.replaceAll(" ", "+"); // eliminating white space for http request
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                identifier, null,
                new JsonResponseListener(this, identifier) {

                    @Override
                    public void onResponse(JSONObject response) {
                        super.onResponse(response);
                        mProgressBar.setVisibility(View.GONE);
                        Gson gson = new Gson();
                        HomeTileData homeTileData = gson.fromJson(response.toString(), HomeTileData.class);
                        // Clearing again drops anything added since the request started, so a
                        // reply always replaces the whole list instead of adding to it.
                        mTilesData.clear();
                        if (homeTileData != null && homeTileData.getTilesData() != null) {
                            for (HomeTileData.TilesData data : homeTileData.getTilesData()) {
                                // Tiles keep their server order; for example types carousel,
                                // banner, image become carousel, image.
                                if (mAllowedLayoutList.contains(data.getLayoutType())) {
                                    mTilesData.add(data);
                                }
                            }
                            mHomeItemAdaptor.notifyDataSetChanged();
                        }
                    }
                }, new BaseErrorResponseListener(this) {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        // Shows the retry layout, whose click calls setUpCity to repeat the whole
                        // load.
                        mRetryLayout.setVisibility(View.VISIBLE);
                        mProgressBar.setVisibility(View.GONE);
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("accept", "application/json");
                headers.put("Content-Type", "application/json");
                // The auth token from stored preferences goes with every landing-page request,
                // alongside JSON accept and content-type headers.
                headers.put("X-AUTH-TOKEN", SessionManager.INSTANCE.getAuthCodeFromPref());
                return headers;
            }
        };
        // The screen name is the request tag, so the shared queue can find this screen's requests
        // by tag.
        request.setTag(TAG);
        // 2000 ms timeout, one retry, multiplier 1.0: the retry also waits 2000 ms, so a failure
        // shows after about 4 seconds at most.
        request.setRetryPolicy(new DefaultRetryPolicy(2000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(request);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_current_city:
                // The result code is not checked later; any return from the city picker reloads
                // the landing page.
                startActivityForResult(new Intent(this, ChangeLocationActivity.class), REQUEST_CHANGE_CITY);
                break;
            case R.id.layout_search:
                Intent searchIntent = new Intent(this, SearchActivity.class);
                startActivity(searchIntent);
                // The slide animation is applied only to the search transition.
                overridePendingTransition(R.anim.slide_right_to_mid, R.anim.slide_mid_to_left);
                break;
            case R.id.retry_layout:
                setUpCity();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHANGE_CITY) {
            // onActivityResult runs before onResume, so mCurrentCity already equals the saved city
            // when the onResume check runs, and the page is not loaded twice.
            setUpCity();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Covers a city change made on another screen while this activity was in the background.
        if (!CityBoundsAndLimit.getCity(DynamicHomeScreenActivity.this).equals(mCurrentCity)) {
            setUpCity();
        }

        // An intent extra can turn off the feedback check; it runs only for logged-in users.
        if (!getIntent().getBooleanExtra("skip_feedback", false)
                && SessionManager.INSTANCE.isLoggedIn()) {
            Utilities.checkSAVFeedbackRequired(this);
        }
    }

    private boolean checkPlayServices() {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(this);
        // Returns false for both error paths: a resolvable error shows a dialog with request code
        // 9000, and an unresolvable one shows a toast and finishes the activity.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(resultCode)) {
                googleApiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST)
                        .show();
            } else {
                Utilities.showToast(this, "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    private void clearOldSAVData() {
        SharedPreferences defaultSharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        Map<String, ?> all = defaultSharedPrefs.getAll();
        if (all != null) {
            SharedPreferences.Editor editor = defaultSharedPrefs.edit();
            // Every key starting with the prefix is removed, whatever its suffix; the removals are
            // staged in one editor and saved by a single apply after the loop.
            for (Map.Entry<String, ?> entry : all.entrySet()) {
                if (entry.getKey().startsWith("is_schedule_notification_submitted")) {
                    NestLog.d(TAG, entry.getKey() + ": " + entry.getValue().toString());
                    editor.remove(entry.getKey());
                }
            }
            // Removed on every run, whether or not any prefixed keys were found.
            editor.remove("feedback_house_details");
            editor.apply();
        }
    }

    @Override
    public void onTileItemClick(int activityMapId, HomeTileData.Data data, String title) {
        // The activity map id picks the target intent; the tile data, if present, only adds a URI,
        // share text and a JSON extra to it.
        Intent intent = ActivityActionMapper.Companion.getInstance().getActivityIntent(this, activityMapId);
        if (data != null) {
            String value = data.getUrl();
            if (!TextUtils.isEmpty(value)) {
                intent.setData(Uri.parse(value));
            }
            value = data.getShareText();
            if (!TextUtils.isEmpty(value)) {
                // Share text is used only for the share-widget action; setDataAndType keeps the
                // URI set above and sets the MIME type to "text/plain".
                if (activityMapId == ActivityActionMapper.Companion.getInstance().getACTION_OPEN_SHARE_WIDGET_WITH_DATA()) {
                    intent.setDataAndType(intent.getData(), "text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, value);
                }
            }


            JsonObject extraData = data.getExtraData();
            if(extraData!=null){
                // The extra data goes in as a JSON string, so the receiving screen must parse it
                // again.
                intent.putExtra("home_tile_extra_data", extraData.toString());
            }
        }
        // The intent is started only when some activity can handle it; either way the click is
        // still sent to analytics below.
        if (intent.resolveActivity(this.getPackageManager()) != null) {
            startActivity(intent);
        }

        // An empty or null title is reported as "Unknown Tile" so analytics events always have a
        // name.
        if (TextUtils.isEmpty(title)) {
            title = "Unknown Tile";
        }

        HashMap<String, Object> telemetryProperties = new HashMap<>();
        telemetryProperties.put("Home Tile Name", title);
        telemetryProperties.put("category", title);
        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10004, telemetryProperties,
                "Home Tile Click");
        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents("Home Page", title);

    }

    @Override
    protected void onDestroy() {
        // The deepest position is reported once per activity instance, before super.onDestroy; for
        // example, scrolling to positions 3, 5 and then 2 reports 5.
        NestLog.d(TAG, "onDestroy max visible item" + mMaxScrollPositon);
        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents("Home Scrolled", "Home Scrolled Postion",
                String.valueOf(mMaxScrollPositon));

        HashMap<String, Object> telemetryProperties = new HashMap<>();
        telemetryProperties.put("Home Scrolled", mMaxScrollPositon);
        telemetryProperties.put("category", "Home Scrolled");
        telemetryProperties.put("label", mMaxScrollPositon);
        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10004,
                telemetryProperties, "Home Scrolled Postion");
        super.onDestroy();
    }

    private class HomeTileScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Returns RecyclerView.NO_POSITION (-1) when no tile is fully visible, which never
            // exceeds the stored maximum, so the value is kept.
            int lastVisibleItemPosition = mLayoutManager.findLastCompletelyVisibleItemPosition();

            mMaxScrollPositon = mMaxScrollPositon > lastVisibleItemPosition ? mMaxScrollPositon : lastVisibleItemPosition;

        }
    }
}
