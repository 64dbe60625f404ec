/*
 * Runs the house search screen: it builds a search URL, fetches results as JSON with Volley, and
 * hands them to a list fragment and a map fragment that it swaps between. A search starts in one
 * of three ways. It can come from a deep link (a normal search link or a path-style link), from a
 * filter extra on the intent, or from the fragments calling back through
 * ExploreHouseDataInterface. Most paths run buildCommonUrlSegment and then assemble mSearchUrl
 * before calling getResponse. The two fragments share one mHouseList. The response handler fills
 * that list and the header titles, then notifies whichever fragment is visible. Paging appends
 * "&page=n" to mSearchUrl, and every request carries the TAG so onDestroy can cancel it.
 */
package com.zalmelor.customerapp.main.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.zalmelor.customerapp.common.constants.CityBoundsAndLimit;
import com.zalmelor.customerapp.common.constants.MoEngageConstants;
import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.AppAnalyticsTracker;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.customclass.JsonResponseListener;
import com.zalmelor.customerapp.main.fragment.ExploreHouseListViewFragment;
import com.zalmelor.customerapp.main.fragment.ExploreHouseMapFragment;
import com.zalmelor.customerapp.main.interfaces.ExploreHouseDataInterface;
import com.zalmelor.customerapp.main.interfaces.ProgressDialogListener;
import com.zalmelor.customerapp.main.model.FilterObject;
import com.zalmelor.customerapp.main.model.HouseDetail;
import com.zalmelor.customerapp.main.model.NqlObject;
import com.zalmelor.customerapp.main.model.OfferHeading;
import com.zalmelor.customerapp.main.model.PrimeHomeSearchObject;
import com.zalmelor.customerapp.main.model.SearchHouseList;
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the callbacks the list and map fragments use to start searches, page, filter, and
 * show or hide the action bar and progress dialog.
 */
public class ExploreHousesActivity extends BaseActivity implements ExploreHouseDataInterface, ProgressDialogListener {

    public static final int HOUSE_DETAIL_RESULT_IS_CHANGED = 1000;
    private static final String TAG = "ExploreHousesActivity";
    /**
     * View Constants
     */
    private static int VIEW_LIST = 2;
    /**
     * Values held in whichView, which records whether the list or the map fragment is meant to be
     * on screen.
     */
    private static int VIEW_MAP = 1;
    private static final String DEAL_MODE = "1";
    /**
     * NQL filter entries whose select type is neither "select" nor "multiselect" (case ignored)
     * are removed from the parsed response in getResponse.
     */
    private final String SELECT = "select";
    private final String MULTI_SELECT = "multiselect";
    /**
     * Set to GONE in onCreate; while it is VISIBLE, the map/list toggle item does nothing.
     */
    private int noHouseFoundVisibility;

    /**
     * Holds the locality text, then the city, latitude, longitude and engine parameters. It has to
     * be rebuilt whenever one of these filter values or the city changes, because the URL builders
     * read it as it stands.
     */
    private StringBuffer mCommonURLSegment;
    /**
     * Page-one search URL without a page parameter; loadMoreHouse and the retry button append
     * "&page=n" to it.
     */
    private String mSearchUrl;
    /**
     * One list instance given to both fragments through setResultArray, so changes here show in
     * whichever fragment displays it. It holds placeholder entries while a fresh search is
     * loading.
     */
    private ArrayList<HouseDetail> mHouseList;
    private RelativeLayout mActionBarLayout;

    /**
     * List header, map header and banner color shown above results; rebuilt on every successful
     * response.
     */
    private String mHeaderTitle, mMapHeaderTitle, mHeadingColor;
    private ExploreHouseListViewFragment mExploreHouseListFragment;
    private ExploreHouseMapFragment mExploreHouseMapFragment;

    private int whichView;
    /**
     * Set only by clearAllFilter so buildSearchURL skips deep link data and the intent's filter
     * extra; buildSearchURL resets it to false in its non-deep-link branch.
     */
    private boolean mClearFilter;
    private FilterObject mFilterObject;
    private NqlObject mNqlObject;
    private String mCurrentCity;
    /**
     * Paging state from the last response; mCurrentPage is reset to 1 on every new search and set
     * by loadMoreHouse.
     */
    private int mTotalPages;
    private int mCurrentPage = 1;
    private int mTotalEntries;

    /**
     * mIsDummyAdded is true while a fresh search is pending. getResponse then shows the progress
     * dialog, and the response clears the list before appending instead of adding to old results.
     */
    private boolean mIsNoResultFound, mIsDummyAdded;
    private boolean mShowNoHouse;
    private PrimeHomeSearchObject mPrimeHomeSearchObject;
    /**
     * Cleared by a fragment through showMapListToggleMenu to hide the map/list toggle item.
     */
    private boolean mShowMapListToggleMenu = true;
    private SearchHouseList mSearchHouseList;
    /**
     * Scroll position kept across fragment swaps; reset to 0 whenever a new search starts.
     */
    private int mCurrentVisibleItem = 0;

    @Override
    protected String getScreenName() {
        return getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        NestLog.i(TAG, "onCreate()");
        setContentView(R.layout.activity_explore_houses);
        setActionBar();
        // Reads the saved city, falling back to a fixed default when none is stored.
        mCurrentCity = getSharedPreferences("prefsCity", Context.MODE_PRIVATE).getString("city", "Bangalore");
        // mHouseList must exist before buildSearchURL, which clears it and adds placeholders.
        mHouseList = new ArrayList<>();
        // After recreation, the intent saved in onSaveInstanceState replaces the launch intent, so
        // the same search is rebuilt.
        if (savedInstanceState != null) {
            Intent bundledIntent = savedInstanceState.getParcelable("STATE_BUNDLE");
            NestLog.i(TAG, "STATE_BUNDLE" + bundledIntent);
            if (bundledIntent != null)
                setIntent(bundledIntent);
        }
        // Must run before the title code below because it creates mFilterObject in every branch,
        // including the deal-link branch that finishes the activity.
        buildSearchURL();
        mCurrentCity=Utilities.capitalizeEachWord(mCurrentCity);
        String headerTitle = mCurrentCity;
        if (!TextUtils.isEmpty(mFilterObject.getLocality())) {
            headerTitle = Utilities.capitalizeEachWord(mFilterObject.getLocality());
        }
        setActionBarTitle(headerTitle);
        noHouseFoundVisibility = View.GONE;
        whichView = VIEW_LIST;
        // Reuses a list fragment the fragment manager restored by tag, so recreation does not
        // stack a second copy in the container.
        mExploreHouseListFragment = (ExploreHouseListViewFragment) getSupportFragmentManager().findFragmentByTag(ExploreHouseListViewFragment.class.getSimpleName());
        boolean addListFragment = mExploreHouseListFragment == null;
        if (addListFragment)
            mExploreHouseListFragment = ExploreHouseListViewFragment.newInstance(new Bundle());
        // The map fragment is only created here; it is placed in the container by the toggle in
        // onOptionsItemSelected.
        mExploreHouseMapFragment = ExploreHouseMapFragment.newInstance(null);
        mExploreHouseListFragment.setResultArray(mHouseList);
        if (addListFragment)
            getSupportFragmentManager().beginTransaction().add(com.zalmelor.customerapp.main.R.id.explore_list_map_fragment, mExploreHouseListFragment, ExploreHouseListViewFragment.class.getSimpleName()).commitAllowingStateLoss();
        mActionBarLayout = (RelativeLayout) findViewById(R.id.toolbar_layout);
        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10004, null, "House List");
    }

    /**
     * Drops locality and coordinates so later searches cover the whole city. Only the common
     * segment is rebuilt; mSearchUrl keeps its value until the next URL build.
     */
    @Override
    public void setActionbarTitleToCity() {
        mFilterObject.setLocality("");
        mFilterObject.setLat("");
        mFilterObject.setLng("");
        buildCommonUrlSegment();
        setActionBarTitle(mCurrentCity);
    }

    /**
     * Example: locality "HSR Layout", city "Pune", lat "12.9", lng "77.6" gives "HSR
     * Layout&city=Pune&latitude=12.9&longitude=77.6&engine=v3". Values are not URL-encoded; the
     * callers replace spaces with '+' afterwards.
     */
    private void buildCommonUrlSegment() {
        mCommonURLSegment = new StringBuffer(mFilterObject.getLocality());
        mCommonURLSegment.append("&city=").append(mCurrentCity);
        mCommonURLSegment.append("&latitude=").append(mFilterObject.getLat());
        mCommonURLSegment.append("&longitude=").append(mFilterObject.getLng());
        mCommonURLSegment.append("&engine=").append("v3");
    }

    /**
     * Picks the filter source, sets the city and title, assembles mSearchUrl, resets the list to
     * five placeholders and starts the first-page request.
     */
    private void buildSearchURL() {
        NestLog.d(TAG, "buildSearchURL()");
        StringBuilder url = new StringBuilder(RequestURL.EXPLORE_HOUSES_URL);
        Uri uriFromDeepLink = getIntent().getData();
        boolean seoLink = false;
        String city = null;
        String locality;

        // Deep link data is honoured only when not clearing filters, so clearAllFilter on a
        // deep-linked screen falls into the extras branch instead.
        if (uriFromDeepLink != null && !mClearFilter) {
            NestLog.d(TAG, "Explore is launched from deep link.");
            mFilterObject = new FilterObject();
            // A link whose "td" parameter equals DEAL_MODE is forwarded to the deals screen and
            // this activity finishes without issuing a search.
            if (DEAL_MODE.equals(uriFromDeepLink.getQueryParameter("td"))) {
                Intent todaysDealIntent = new Intent(this, TodaysDealActivity.class);
                todaysDealIntent.setData(uriFromDeepLink);
                startActivity(todaysDealIntent);
                finish();
                return;
            }
            String lastPathSegment = uriFromDeepLink.getLastPathSegment();
            // A normal search link carries its filters as query parameters; any other path is
            // treated as a path-style link.
            if ("search_new".equals(lastPathSegment) || "search_new.json".equals(lastPathSegment)) {
                city = uriFromDeepLink.getQueryParameter("city");
                // The city parameter from the link, when present, overrides both the stored and
                // the fallback city.
                if (TextUtils.isEmpty(mCurrentCity)) {
                    mCurrentCity = CityBoundsAndLimit.getCity(this);
                }
                if (city != null) {
                    mCurrentCity = city;
                }
                NestLog.d(TAG, "normal Search url");
                mFilterObject.buildFilterFromURI(getIntent());
                locality = uriFromDeepLink.getQueryParameter("locality");
                // A missing locality parameter becomes "" so the common segment never contains the
                // text "null".
                if (locality == null)
                    locality = "";
                mFilterObject.setLocality(locality);
            } else {
                NestLog.d(TAG, "Seo search link");
                parseSeoLinks(uriFromDeepLink);
                seoLink = true;
            }
            // The city is capitalized, checked against the known city list (falling back to the
            // fixed default), and saved as the current city for later launches.
            mCurrentCity = Utilities.capitalizeEachWord(mCurrentCity);
            mCurrentCity = CityBoundsAndLimit.getCurrentCityFromCityJson(this, mCurrentCity) ? mCurrentCity : "Bangalore";
            CityBoundsAndLimit.putCurrentCity(this, mCurrentCity);
            String title = Utilities.capitalizeEachWord(mCurrentCity);
            if (!TextUtils.isEmpty(mFilterObject.getLocality())) {
                title = Utilities.capitalizeEachWord(mFilterObject.getLocality());
            }
            setActionBarTitle(title);
            // Both analytics events are sent only for deep-link launches.
            sendDataForAnalytics(10002);
            sendDataForAnalytics(10004);
        } else {
            if (!mClearFilter && getIntent() != null) {
                // The class loader must be set before unparcelling, or the FilterObject extra
                // cannot be read from the bundle.
                getIntent().setExtrasClassLoader(FilterObject.class.getClassLoader());
                if (getIntent().hasExtra("filter")) {
                    mFilterObject = getIntent().getExtras().getParcelable("filter");
                }
            }
            if (mFilterObject == null) {
                mFilterObject = new FilterObject();
            }
            // Clearing is one-shot: the next call reads the intent's filter extra again.
            mClearFilter = false;
        }
        // Runs after mFilterObject and mCurrentCity are final for this search, since the segment
        // reads both.
        buildCommonUrlSegment();
        if (seoLink) {
            // Path-style links reuse the link's own path on the API domain with the leading slash
            // removed, e.g. "/pune/properties-in-baner" becomes DOMAIN +
            // "pune/properties-in-baner" + APP_SOURCE; filter parameters are not added.
            mSearchUrl = RequestURL.DOMAIN + uriFromDeepLink.getPath().replaceFirst("^/", "") + RequestURL.APP_SOURCE;
        } else {
            url.append(mCommonURLSegment)
                    .append(mFilterObject.getSearchQueryParam())
                    .append("&per_page=25");
            // Spaces, e.g. in "HSR Layout", become '+' so the URL stays valid.
            mSearchUrl = url.toString().replaceAll(" ", "+");
        }
        // The five placeholder rows let the list show loading entries; mIsDummyAdded makes
        // getResponse show the progress dialog and makes the response replace them.
        mHouseList.clear();
        mCurrentPage = 1;
        for (int i = 0; i < 5; ++i) {
            mHouseList.add(new HouseDetail(true));
            mIsDummyAdded = true;
        }
        NestLog.i(TAG, "mSearchUrl = " + mSearchUrl);
        getResponse(mSearchUrl);

    }

    /**
     * Reads city, area and filter flags from a path-style link into mFilterObject and
     * mCurrentCity; buildSearchURL then checks the city against the known list.
     */
    private void parseSeoLinks(Uri uri) {
        String url = uri.toString();
        List<String> paths = uri.getPathSegments();
        int pathSize = paths.size();
        NestLog.d(TAG, "pathSize = " + pathSize);

        String city = "";
        String area = "";
        // Without a path segment, path is empty and no filter is read.
        String path = pathSize > 0 ? paths.get(0) : "";
        // Example: "/pune/properties-in-baner-road" gives city "pune" and area "baner road". A
        // single segment "properties-in-pune" gives city "pune" with no area.
        if (url.contains("properties-in-")) {
            if (pathSize > 1) {
                city = path.replace("-", " ");
                path = paths.get(1);
                if (path.contains("properties-in-")) {
                    area = path.replace("properties-in-", "").replace("-", " ");
                }

            } else if (pathSize == 1)
                city = path.replace("properties-in-", "");

        } else if (pathSize == 2) {

            city = path.replace("-", " ");
            path = paths.get(1);

            // Any second segment mentioning neither known house type falls back to shared rooms.
            if (path.contains("flat-house-for-rent")) {
                mFilterObject.setEntireHouseSelected();
                mFilterObject.setFamilyFilterSelected(true);
            } else if (path.contains("single-room-on-rent")) {
                mFilterObject.setPrivateRoomSelected();
            } else {
                mFilterObject.setSharedRoomSelected();
            }
            // Text after "-only-" picks the gender. Example: "shared-room-only-boys-in-baner"
            // gives "boys-in-baner", so boys is set and girls is cleared. Both flags are always
            // written, so an unmatched word clears both.
            int onlyIndex = path.indexOf("-only-");
            if (onlyIndex > 0) {
                String genderPart = path.substring(onlyIndex + 6);
                mFilterObject.setBoyFilterSelected(genderPart.matches("^(boys|men|man).*$"));
                mFilterObject.setGirlFilterSelected(genderPart.matches("^(girls|women|woman).*$"));
            }

            // indexOf finds the first "-in-", so the area is everything after it; its dashes are
            // turned into spaces below.
            int inIndex = path.indexOf("-in-");
            if (inIndex > 0) {
                area = path.substring(inIndex + 4);
            }
            if (path.startsWith("studio")) {
                mFilterObject.setBedroomCount(1);
            }
            if (path.contains("-bhk-")) {
                // Subtracting 48 turns the ASCII digit into its value, so '3' gives 3; only a
                // single leading digit is read.
                Character c = path.charAt(0);
                if (Character.isDigit(c)) {
                    int bedroomCount = c - 48;
                    mFilterObject.setBedroomCount(bedroomCount);
                }
            }
        } else {
            NestLog.d(TAG, "wrong url");
        }
        // The city is set even when no pattern matched, leaving it empty for buildSearchURL's
        // city-list check.
        mCurrentCity = Utilities.capitalizeEachWord(city);
        if (!TextUtils.isEmpty(area)) {
            area = area.replace("-", " ");
            mFilterObject.setLocality(area);
        }
    }

    /**
     * Sends a GET for one page. On success it updates the list, titles, paging, prime cards and
     * NQL filters, then notifies the visible fragment; on failure it either shows a blocking
     * dialog or lets the fragment handle it.
     */
    private void getResponse(String url) {
        NestLog.d(TAG, "getResponse( " + url + " )");
        // The full-screen progress dialog appears only for fresh searches, not for loading later
        // pages.
        if (mIsDummyAdded) {
            showProgressDialog();
            invalidateOptionsMenu();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new JsonResponseListener(this, url) {
                    @Override
                    public void onResponse(JSONObject response) {
                        super.onResponse(response);
                        JSONArray housesArray;
                        try {
                            // A response without a "houses" array throws JSONException and ends in
                            // the catch block's error dialog.
                            housesArray = response.getJSONArray("houses");
                            Gson gson = new Gson();
                            mSearchHouseList = gson.fromJson(response.toString(), SearchHouseList.class);
                            mIsNoResultFound = mSearchHouseList.isNoResult();
                            // The first response after a fresh search replaces the placeholders;
                            // later pages append to real results.
                            if (mIsDummyAdded) {
                                mHouseList.clear();
                                mIsDummyAdded = false;
                            }
                            if (!TextUtils.isEmpty(mFilterObject.getLocality())) {
                                setActionBarTitle(Utilities.capitalizeEachWord(mFilterObject.getLocality()));
                            }
                            // NQL filters are parsed only when the response has a "filters" array.
                            // Otherwise the previous mNqlObject is kept and passed on to the
                            // filter screen.
                            if (response.optJSONArray("filters") != null) {
                                mNqlObject = new Gson().fromJson(response.toString(), NqlObject.class);
                                if (mNqlObject != null && mNqlObject.getNqlModelList() != null) {
                                    Iterator<NqlObject.NqlModel> iterator = mNqlObject.getNqlModelList().iterator();
                                    while (iterator.hasNext()) {
                                        NqlObject.NqlModel next = iterator.next();
                                        if (!SELECT.equalsIgnoreCase(next.getSelectType()) && !MULTI_SELECT.equalsIgnoreCase(next.getSelectType())) {
                                            iterator.remove();
                                        }
                                    }
                                }
                            }
                            mTotalEntries = mSearchHouseList.getTotalEntries();
                            mTotalPages = mSearchHouseList.getTotalPages();
                            mHouseList.addAll(HouseDetail.getHouseListFromJson(housesArray));
                            mHeaderTitle = mSearchHouseList.getSearchHeader();
                            OfferHeading offerHeading = mSearchHouseList.getOfferHeading();
                            mHeadingColor = "";
                            // The offer banner replaces the header when it has a description, or
                            // when the search found nothing. Example: description "Flat 10% off"
                            // with code "NEW10" gives "Flat 10% off <b>NEW10</b>".
                            if (offerHeading != null && (!TextUtils.isEmpty(offerHeading.getOfferDesc()) || mIsNoResultFound)) {
                                mHeaderTitle = offerHeading.getOfferDesc();
                                mHeadingColor = offerHeading.getBackGroundColor();
                                if (!TextUtils.isEmpty(offerHeading.getOfferDesc()))
                                    mHeaderTitle = mHeaderTitle + " <b>" + offerHeading.getOfferCode() + "</b>";
                            }
                            SearchHouseList.SearchCards card = mSearchHouseList.getCard();
                            if (card != null) {
                                mPrimeHomeSearchObject = card.getPrimeHouseCards();
                            } else {
                                mPrimeHomeSearchObject = null;
                            }
                            // Coordinates returned by the server are written into the filter and
                            // the common segment is rebuilt, so later filter searches use them;
                            // mSearchUrl itself is unchanged.
                            SearchHouseList.SeoLatLng seoLatLng = mSearchHouseList.getSeoLatLng();
                            if (seoLatLng != null) {
                                double lat = seoLatLng.getLatitude();
                                double lng = seoLatLng.getLongitude();
                                mFilterObject.setLat(lat);
                                mFilterObject.setLng(lng);
                                buildCommonUrlSegment();
                            }
                            // With no server header, titles are built from string resources. The
                            // map title also carries the number of houses loaded so far, i.e.
                            // mHouseList.size(), next to the total.
                            if (Utilities.isNotNull(mHeaderTitle)) {
                                mMapHeaderTitle = mHeaderTitle;
                            } else {
                                if (TextUtils.isEmpty(mFilterObject.getLocality()) || mIsNoResultFound) {
                                    mHeaderTitle = String.format(getString(R.string.explore_list_header_title_city), mTotalEntries, mCurrentCity);
                                } else {
                                    mHeaderTitle = String.format(getString(R.string.explore_list_header_title_locality), mTotalEntries, mFilterObject.getLocality());
                                }
                                if (TextUtils.isEmpty(mFilterObject.getLocality()) || mIsNoResultFound) {
                                    mMapHeaderTitle = String.format(getString(R.string.explore_map_header_title_city), mHouseList.size(), mTotalEntries, mCurrentCity);
                                } else {
                                    mMapHeaderTitle = String.format(getString(R.string.explore_map_header_title_locality), mHouseList.size(), mTotalEntries, mFilterObject.getLocality());
                                }
                            }
                            // Fragments are looked up by tag, and only the visible one receives
                            // the results.
                            ExploreHouseListViewFragment listFragment = (ExploreHouseListViewFragment) getSupportFragmentManager().findFragmentByTag(ExploreHouseListViewFragment.class.getSimpleName());
                            ExploreHouseMapFragment mapFragment = (ExploreHouseMapFragment) getSupportFragmentManager().findFragmentByTag(ExploreHouseMapFragment.class.getSimpleName());
                            if (listFragment != null && listFragment.isVisible()) {
                                listFragment.onServerQueryComplete(mSearchHouseList, mHeaderTitle, mSearchUrl, mHeadingColor);
                            } else if (mapFragment != null && mapFragment.isVisible()) {
                                mapFragment.onServerQueryComplete(mSearchHouseList, mMapHeaderTitle, mSearchUrl, mHeadingColor);
                            } else {
                                NestLog.d(TAG, "No Visible Fragment");
                            }
                            // The toggle item's visibility depends on the list and the progress
                            // dialog, so the menu is re-prepared after both change.
                            invalidateOptionsMenu();
                            hidePDialogs();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            hidePDialogs();
                            showErrorDialog(R.string.something_went_wrong);
                        }
                    }
                },
                new ErrorResponseListener(this) {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hidePDialogs();
                        super.onErrorResponse(error);
                        // When no real houses are loaded yet, the failure blocks the screen with a
                        // dialog. Otherwise a later page failed and the visible fragment handles
                        // it.
                        if (mHouseList.isEmpty() || mHouseList.get(0).isDummy() || mIsDummyAdded) {
                            if (!isFinishing()) {
                                // A null networkResponse means no HTTP reply arrived, so the
                                // connection message is shown instead of the generic one.
                                if (error.networkResponse == null) {
                                    showErrorDialog(R.string.network_connection_error);
                                } else {
                                    showErrorDialog(R.string.something_went_wrong);
                                }
                            }
                        } else {
                            ExploreHouseListViewFragment listFragment = (ExploreHouseListViewFragment) getSupportFragmentManager().findFragmentByTag(ExploreHouseListViewFragment.class.getSimpleName());
                            ExploreHouseMapFragment mapFragment = (ExploreHouseMapFragment) getSupportFragmentManager().findFragmentByTag(ExploreHouseMapFragment.class.getSimpleName());
                            if (listFragment != null && listFragment.isVisible()) {
                                listFragment.onNetworkError(error);
                            } else if (mapFragment != null && mapFragment.isVisible()) {
                                mapFragment.onNetworkError(error);
                            } else {
                                NestLog.d(TAG, "No Visible Fragment");
                            }
                        }
                    }
                }) {

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Every search carries the stored auth token and email from SessionManager as
                // headers.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("accept", "application/json");
                headers.put("Content-Type", "application/json");
                headers.put("X-AUTH-TOKEN", SessionManager.INSTANCE.getAuthCodeFromPref());
                headers.put("email", SessionManager.INSTANCE.getEmailFromPref());
                return headers;
            }
        };
        // The tag lets onDestroy cancel this request so its callbacks do not run after the
        // activity is gone.
        request.setTag(TAG);
        AppController.getInstance().setRetryPolicy(request);
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Builds an attribute map from the current filter for one of two event ids and sends it. Other
     * ids send nothing. In both maps an existing mNqlObject string overrides the filter's own NQL
     * under the "nql" key.
     */
    private void sendDataForAnalytics(int eventId) {
        HashMap<String, Object> eventAttrMap = new HashMap<>();
        if (eventId == 10002) {
            eventAttrMap.put("gender", mFilterObject.getTenantType());
            eventAttrMap.put("min_price", mFilterObject.getMinPriceValue());
            eventAttrMap.put("max_price", mFilterObject.getMaxPriceValue());
            eventAttrMap.put("distance", mFilterObject.getDistance());
            eventAttrMap.put("house_type", mFilterObject.getHouseType());
            eventAttrMap.put("bed_type", mFilterObject.getBookingType());
            eventAttrMap.put("bed_count", mFilterObject.getBedCount());
            eventAttrMap.put("bedroom", mFilterObject.getBedroomCount());
            eventAttrMap.put("offer_applied", (mFilterObject.getOfferApplied() == 1) ? "yes" : "no");
            eventAttrMap.put("furnishing", mFilterObject.getFurnishingType());
            eventAttrMap.put("city", mCurrentCity);
            eventAttrMap.put("latitude", mFilterObject.getLat());
            eventAttrMap.put("longitude", mFilterObject.getLng());
            eventAttrMap.put("max_movein_date", Utilities.getDateFromDateAttr(mFilterObject.getSelectedYear(), mFilterObject.getSelectedMonth(), mFilterObject.getSelectedDayOfMonth()));
            eventAttrMap.put("offers", mFilterObject.getOffers());
            eventAttrMap.put("nql", mFilterObject.getNql());
            eventAttrMap.put("order_by", mFilterObject.getSortBy());
            eventAttrMap.put("order", mFilterObject.getSortOrder());
            if (mNqlObject != null) {
                eventAttrMap.put("nql", mNqlObject.getNqlString());
            }
            AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10002, eventAttrMap, MoEngageConstants.INSTANCE.getMO_ENGAGE_EVENT_FILTER());
        } else if (eventId == 10004) {
            eventAttrMap.put("Tenant Type", mFilterObject.getTenantType());
            eventAttrMap.put("Monthly Rent Min", mFilterObject.getMinPriceValue());
            eventAttrMap.put("Monthly Rent Max", mFilterObject.getMaxPriceValue());
            eventAttrMap.put("Distance From Selected Location", mFilterObject.getDistance());
            eventAttrMap.put("House Type", mFilterObject.getHouseType());
            eventAttrMap.put("Locality", mFilterObject.getLocality());
            eventAttrMap.put("Booking Type", mFilterObject.getBookingType());
            eventAttrMap.put("No. of Beds", mFilterObject.getBedCount());
            eventAttrMap.put("No. of Bedrooms", mFilterObject.getBedroomCount());
            eventAttrMap.put("Furnishing Type", mFilterObject.getFurnishingType());
            eventAttrMap.put("City", mCurrentCity);
            eventAttrMap.put("Move In Date", String.valueOf(Utilities.getDateFromDateAttr(mFilterObject.getSelectedYear(), mFilterObject.getSelectedMonth(), mFilterObject.getSelectedDayOfMonth())));
            eventAttrMap.put("Offers", mFilterObject.getOffers());
            eventAttrMap.put("NQL String", mFilterObject.getNql());
            // Empty sort fields are reported as "Distance" and "asc".
            eventAttrMap.put("Sort",
                    TextUtils.isEmpty(mFilterObject.getSortBy()) ? "Distance" : mFilterObject.getSortBy());
            eventAttrMap.put("Sort Order",
                    TextUtils.isEmpty(mFilterObject.getSortOrder()) ? "asc" : mFilterObject.getSortOrder());
            if (mNqlObject != null) {
                eventAttrMap.put("nql", mNqlObject.getNqlString());
            }
            AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10004, eventAttrMap, "Search Houses");
        }

    }

    /**
     * Gives the fragments the number of active filters, as counted by FilterObject.
     */
    @Override
    public int checkFilterApplied() {
        return mFilterObject.getFilterCount();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        NestLog.i(TAG, "onNewIntent(" + intent + ")");
        setIntent(intent);
        buildSearchURL();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_explore, menu);
        return true;
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onPrepareOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Hides the toggle while the list is empty, the progress dialog is up, or a fragment asked
        // to hide it. In map view it shows the list icon and title.
        if (menu != null) {
            MenuItem listMapToggleMenu = menu.findItem(R.id.map_list_toggle);
            if (listMapToggleMenu != null) {
                if (mHouseList == null || mHouseList.isEmpty() || isPDialogShowing() || !mShowMapListToggleMenu) {
                    listMapToggleMenu.setVisible(false);
                } else if (whichView == VIEW_MAP) {
                    listMapToggleMenu.setIcon(R.drawable.list_icon);
                    listMapToggleMenu.setTitle(R.string.explore_list_title);
                    whichView = VIEW_MAP;
                    setVisible(true);
                }
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing search screen in the task
        // instead of stacking another.
        if (id == R.id.base_search) {
            Intent intent = new Intent(this, SearchActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return true;
        }
        if (id == R.id.map_list_toggle) {
            if (noHouseFoundVisibility == View.VISIBLE) {
                return true;
            }
            // Map to list: the list fragment's arguments are refreshed so it restores page,
            // titles, color, URL and data. Popping the back stack entry named after the list
            // class, inclusive, undoes the replace that showed the map.
            if (whichView == VIEW_MAP) {
                item.setIcon(R.drawable.map_icon);
                item.setTitle(R.string.explore_map_title);
                whichView = VIEW_LIST;
                if (mExploreHouseListFragment == null) {
                    mExploreHouseListFragment = ExploreHouseListViewFragment.newInstance(null);
                    mExploreHouseListFragment.setResultArray(mHouseList);
                }
                mExploreHouseListFragment.setPrimeProperties(mPrimeHomeSearchObject);
                if (mExploreHouseListFragment != null) {
                    Bundle listViewBundle = mExploreHouseListFragment.getArguments();
                    if (listViewBundle != null) {
                        NestLog.d(TAG, "Put current page and title");
                        listViewBundle.putInt("total_entries", mTotalPages);
                        listViewBundle.putString("explore_title", mHeaderTitle);
                        listViewBundle.putString("explore_header_color", mHeadingColor);
                        listViewBundle.putInt("current_page", mCurrentPage);
                        listViewBundle.putString("search_url", mSearchUrl);
                        listViewBundle.putParcelable("search_data", mSearchHouseList);
                    }
                    getSupportFragmentManager().popBackStack(ExploreHouseListViewFragment.class.getSimpleName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
            } else {
                // List to map: a new map fragment gets the paging and map title, and replaces the
                // list. It is pushed onto the back stack under the list class name, so popping
                // that entry restores the list.
                item.setIcon(R.drawable.list_icon);
                item.setTitle(R.string.explore_list_title);
                whichView = VIEW_MAP;
                Bundle mapViewBundle = new Bundle();
                mapViewBundle.putInt("total_entries", mTotalPages);
                mapViewBundle.putString("explore_title", mMapHeaderTitle);
                mapViewBundle.putInt("current_page", mCurrentPage);
                mExploreHouseMapFragment = ExploreHouseMapFragment.newInstance(mapViewBundle);
                mExploreHouseMapFragment.setResultArray(mHouseList);
                getSupportFragmentManager().beginTransaction().replace(
                        R.id.explore_list_map_fragment, mExploreHouseMapFragment, ExploreHouseMapFragment.class.getSimpleName())
                        .addToBackStack(ExploreHouseListViewFragment.class.getSimpleName())
                        .commitAllowingStateLoss();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void showErrorLayout() {
        super.showErrorLayout();
    }

    @Override
    protected void onDestroy() {
        // Cancels every request tagged with TAG before the activity is torn down.
        AppController.getInstance().cancelPendingRequests(TAG);
        super.onDestroy();
    }

    @Override
    public void hideActionBar() {
        // Slides the toolbar up by its own height so it leaves the screen; showActionBar slides it
        // back to 0.
        mActionBarLayout.animate().translationY(-mActionBarLayout.getHeight()).
                setInterpolator(new AccelerateInterpolator(2)).start();
    }

    @Override
    public void showActionBar() {
        mActionBarLayout.animate().translationY(0).
                setInterpolator(new DecelerateInterpolator(2)).start();
    }

    @Override
    public void onProgressDialogShow() {
        showProgressDialog();
    }

    @Override
    public void onProgressDialogHide() {
        hidePDialogs();
    }

    /**
     * Requests the next page from the page-one URL. Unless a fresh search is pending, no progress
     * dialog is shown and results are appended to mHouseList.
     */
    @Override
    public void loadMoreHouse(int currentPage) {
        mCurrentPage = currentPage;
        getResponse(mSearchUrl + "&page=" + currentPage);
    }

    /**
     * Opens the filter screen from the visible fragment, so the result arrives in that fragment's
     * onActivityResult with its own request code. The NQL extra is added only when filters have
     * been parsed.
     */
    @Override
    public void startFilterActivity() {
        Intent filterIntent = new Intent(this, ExploreHouseFilterActivity.class);
        filterIntent.putExtra("filter", mFilterObject);
        if (mNqlObject != null) {
            filterIntent.putExtra("nql_filter", mNqlObject);
        }
        Fragment listFragment = getSupportFragmentManager().findFragmentByTag(ExploreHouseListViewFragment.class.getSimpleName());
        Fragment mapFragment = getSupportFragmentManager().findFragmentByTag(ExploreHouseMapFragment.class.getSimpleName());
        if (listFragment.isVisible()) {
            listFragment.startActivityForResult(filterIntent, RESULT_LIST_FILTER_APPLY);
        } else if (mapFragment.isVisible()) {
            mapFragment.startActivityForResult(filterIntent, RESULT_MAP_FILTER_APPLY);
        } else {
            NestLog.d(TAG, "No Visible Fragment. Skip launching Filter Activity");
        }
    }

    /**
     * Shared tail of the fragment-driven searches. It resets paging and scroll, saves the tenant
     * gender flags, and builds a page-one URL from the current common segment and filter. It does
     * not add placeholders; mIsDummyAdded makes the response replace the old list.
     */
    private void buildSearchUrlWithFilterCommons() {
        mIsDummyAdded = true;
        mCurrentPage = 1;
        mCurrentVisibleItem = 0;
        String tenantType = mFilterObject.getTenantType() == null
                ? "" : mFilterObject.getTenantType();

        // store the selected tenant gender in the filter preferences
        SharedPreferences.Editor editor = getSharedPreferences("FilterPreference", Context.MODE_PRIVATE).edit();
        // Example: tenant type "girls" stores isGirlSelected true and isBoySelected false; a null
        // type stores false for both.
        editor.putBoolean("isGirlSelected", "girls".equals(tenantType))
                .putBoolean("isBoySelected", "boys".equals(tenantType))
                .apply();

        mSearchUrl = (RequestURL.EXPLORE_HOUSES_URL
                + mCommonURLSegment
                + mFilterObject.getSearchQueryParam()
                + "&per_page=25")
                .replaceAll(" ", "+");
        NestLog.d(TAG, "mSearchUrl = " + mSearchUrl);
        getResponse(mSearchUrl);

    }

    @Override
    public void buildSearchURLWithFilter(Intent intent) {
        NestLog.d(TAG, "buildSearchURLWithFilter(" + intent + ")");
        if (intent != null) {
            intent.setExtrasClassLoader(FilterObject.class.getClassLoader());
            if (intent.hasExtra("filter")) {
                mFilterObject = intent.getExtras().getParcelable("filter");
            }

            intent.setExtrasClassLoader(NqlObject.class.getClassLoader());
            if (intent.hasExtra("nql_filter")) {
                mNqlObject = intent.getExtras().getParcelable("nql_filter");
            }

        }
        if (mFilterObject == null) {
            mFilterObject = new FilterObject();
        }
        if (mNqlObject != null) {
            // The NQL string is copied into the filter before the URL is built from it.
            mFilterObject.setNql(mNqlObject.getNqlString());
        }

        buildSearchUrlWithFilterCommons();
        // Storing the intent makes a later save and recreation rebuild this filtered search.
        setIntent(intent);
    }

    @Override
    public void buildSearchURLWithPrimeLocalities(PrimeHomeSearchObject.PrimeLocalities primeLocalities) {
        NestLog.d(TAG, "buildSearchURLWithFilter(" + primeLocalities + ")");

        if (mFilterObject == null) {
            mFilterObject = new FilterObject();
        }
        mFilterObject.setPrime(1);
        if (primeLocalities != null) {
            mFilterObject.setLat(primeLocalities.getPrimeLocalityLat());
            mFilterObject.setLng(primeLocalities.getPrimeLocalityLong());
            mFilterObject.setLocality(primeLocalities.getPrimeLocalityName());
        }
        // Must come before buildSearchUrlWithFilterCommons, which reads the segment holding the
        // new locality and coordinates.
        buildCommonUrlSegment();
        buildSearchUrlWithFilterCommons();
    }

    /**
     * Shows a dialog that cannot be dismissed by touch or back. Retry re-requests the current
     * page; cancel finishes the activity only when no real houses were loaded.
     */
    private void showErrorDialog(int message) {
        if (isFinishing())
            return;
        String title = getString(R.string.explore_dialog_error_title);
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setMessage(message)
                .setTitle(title)
                .setNegativeButton(R.string.explore_dialog_error_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mHouseList.isEmpty() || mHouseList.get(0).isDummy() || mIsDummyAdded) {
                            dialog.dismiss();
                            finish();
                        }
                    }
                })
                .setPositiveButton(R.string.explore_dialog_error_retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        hidePDialogs();
                        // Retries the same page that failed, e.g. "&page=3" after a failed
                        // third-page load.
                        String searchURL = mSearchUrl + "&page=" + mCurrentPage;
                        getResponse(searchURL);
                    }
                })
                .show();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
    }

    @Override
    public void onBackPressed() {
        // When going back from the map, the list fragment's arguments are refreshed before super
        // pops the back stack and shows the list again.
        ExploreHouseMapFragment mapFragment = (ExploreHouseMapFragment) getSupportFragmentManager().findFragmentByTag(ExploreHouseMapFragment.class.getSimpleName());
        if (mapFragment != null && mapFragment.isVisible()) {
            whichView = VIEW_LIST;
            invalidateOptionsMenu();
            Bundle listViewBundle = mExploreHouseListFragment.getArguments();
            if (listViewBundle != null) {
                NestLog.d(TAG, "Put current page and title");
                listViewBundle.putInt("total_entries", mTotalPages);
                listViewBundle.putString("explore_title", mHeaderTitle);
                listViewBundle.putString("explore_header_color", mHeadingColor);
                listViewBundle.putInt("current_page", mCurrentPage);
                listViewBundle.putBoolean("show_no_house", mShowNoHouse);
            }
        }
        super.onBackPressed();
    }

    @Override
    public void showNoHouseFound(boolean shown) {
        mShowNoHouse = shown;
    }

    @Override
    public void showMapListToggleMenu(boolean showMenu) {
        mShowMapListToggleMenu = showMenu;
        invalidateOptionsMenu();
    }

    @Override
    public FilterObject getFilterObject() {
        return mFilterObject;
    }

    @Override
    public void onSearchBannerClicked(SearchHouseList.Options option, String paramKey) {
        NestLog.d(TAG, "onSearchBannerClicked " + option.getCode() + " url " + paramKey);
        String temp = Uri.parse(mSearchUrl).getQueryParameter(paramKey);
        String paramValue = option.getParamKey();
        String code = option.getCode();
        if (!TextUtils.isEmpty(paramValue)) {
            if (!TextUtils.isEmpty(code)) {
                paramValue += "=" + code;
            }
            if (temp == null) {
                mSearchUrl = mSearchUrl.concat("&" + paramKey + "=" + paramValue);
            } else {
                // Pattern.quote and Matcher.quoteReplacement keep regex characters in the key or
                // value from being interpreted.
                mSearchUrl = mSearchUrl.replaceFirst("([?&]" + Pattern.quote(paramKey) + "=)[^&]*", "$1" + Matcher.quoteReplacement(paramValue));
            }
            mIsDummyAdded = true;
            mCurrentPage = 1;
            mCurrentVisibleItem = 0;
            mSearchUrl = mSearchUrl.replaceAll(" ", "+");
            NestLog.d(TAG, "mSearchUrl = " + mSearchUrl);
            Intent intent = new Intent(ExploreHousesActivity.this, ExploreHousesActivity.class);
            Uri uri = Uri.parse(mSearchUrl);
            intent.setData(uri);
            startActivity(intent);
        }
    }

    @Override
    public void clearAllFilter() {
        NestLog.d(TAG, "clearAllFilter()");
        if ("family".equalsIgnoreCase(mFilterObject.getTenantType())) {
            mFilterObject = new FilterObject();
            mFilterObject.setFamilyFilterSelected(true);
            mFilterObject.setEntireHouseSelected();
        } else {
            mFilterObject = new FilterObject();
        }
        mFilterObject.setDistance(-1);
        mNqlObject = new NqlObject(new ArrayList<NqlObject.NqlModel>(1));
        mHeadingColor = "";
        mClearFilter = true;
        buildSearchURL();
    }

    @Override
    public int getCurrentVisibleItem() {
        return mCurrentVisibleItem;
    }

    @Override
    public void setCurrentVisibleItem(int currentVisibleItem) {
        mCurrentVisibleItem = currentVisibleItem;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        NestLog.d(TAG, "onSaveInstanceState()");
        outState.putParcelable("STATE_BUNDLE", getIntent());
    }

    @Override
    public String getBookingType() {
        return mFilterObject.getBookingType();
    }

    @Override
    public String getMoveinDate() {
        return mFilterObject.getMoveInDate();
    }

}
