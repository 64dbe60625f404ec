/*
 * Runs the house search results screen: it builds a search URL, fetches results, and hands them to
 * whichever results fragment is visible. The URL comes from a deep link, an SEO-style link, or
 * filter extras in the launching intent. buildSearchUrl fills mFilter and city and starts a Volley
 * request; its response handler parses the JSON with Gson into a SearchResponse, the house list,
 * NQL filters and offers. It then passes them to the visible HouseListFragment or GridFragment,
 * found by tag. mHouses is one list shared with both fragments and is only changed in place.
 * Filter and change-city screens report back through onActivityResult, which calls
 * applyIntentFilters and then resetSearch to start again from page 1.
 */
package com.zalmelor.customerapp.houselist.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalmelor.customerapp.common.activities.ChangeLocationActivity;
import com.zalmelor.customerapp.common.constants.CityBoundsAndLimit;
import com.zalmelor.customerapp.common.constants.MoEngageConstants;
import com.zalmelor.customerapp.common.customclass.JsonResponseListener;
import com.zalmelor.customerapp.common.interfaces.ProgressDialogListener;
import com.zalmelor.customerapp.common.model.FilterObject;
import com.zalmelor.customerapp.common.model.HouseDetail;
import com.zalmelor.customerapp.common.model.OffersListItem;
import com.zalmelor.customerapp.common.util.CommonUtil;
import com.zalmelor.customerapp.common.util.ErrorResponseListener;
import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.common.util.RequestURL;
import com.zalmelor.customerapp.common.util.SessionUtil;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.houselist.R;
import com.zalmelor.customerapp.houselist.fragments.GridFragment;
import com.zalmelor.customerapp.houselist.fragments.HouseListFragment;
import com.zalmelor.customerapp.houselist.fragments.NoHomeFragment;
import com.zalmelor.customerapp.houselist.interfaces.HouseListCallbacks;
import com.zalmelor.customerapp.houselist.models.NqlFilter;
import com.zalmelor.customerapp.houselist.models.SearchResponse;
import com.zalmelor.customerapp.houselist.utils.date.MoveInDateFormatter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragments reach the activity through HouseListCallbacks (loadPage, getFilter, filter state,
 * booking type, move-in date) and ProgressDialogListener.
 */
public class ExploreHousesActivity extends AppCompatActivity implements ProgressDialogListener, HouseListCallbacks {
    private static final String TAG = ExploreHousesActivity.class.getSimpleName();

    /**
     * MODE_MAP is the state in which HouseListFragment fills the container; MODE_GRID is set while
     * a GridFragment has replaced it on the back stack.
     */
    private static final int MODE_GRID = 1;
    private static final int MODE_MAP = 2;

    /**
     * Event ids passed to trackFilterEvent and to the analytics helper; trackFilterEvent only
     * recognises these two values.
     */
    private static final int TAG_SRP_FILTER_APPLIED = 10002;
    private static final int TAG_SRP_SEARCH_HOME = 10004;

    /**
     * Request codes that onActivityResult uses to tell the change-city result from the filter
     * result.
     */
    private static final int REQUEST_CHANGE_CITY = 123;
    private static final int REQUEST_FILTER = 3992;

    /**
     * NQL filter items whose type matches either value, ignoring case, are kept after parsing;
     * every other item is dropped from mNqlFilter.
     */
    private final String SELECT_VALUE = "select";
    private final String MULTISELECT_VALUE = "multiselect";

    /**
     * Created once in onCreate and handed to the fragments through setHouses; later code only
     * clears it or appends to it and never reassigns it.
     */
    private ArrayList<HouseDetail> mHouses;
    private HouseListFragment mHouseListFragment;
    private GridFragment mGridFragment;
    private String mSearchUrl;
    private FilterObject mFilter;
    private NqlFilter mNqlFilter;
    private ArrayList<OffersListItem> mOffers;
    /**
     * Page of the last request; reset to 1 for each new search, set by loadPage and reused by the
     * retry button in showErrorDialog.
     */
    private int mCurrentPage = 1;
    /**
     * Total from the last response, copied into fragment arguments when switching between list and
     * grid.
     */
    private int mTotalEntries;
    private Dialog mProgressDialog;
    /**
     * True while mHouses holds dummy entries or a new search is pending; the next successful
     * response clears the list before adding real houses.
     */
    private boolean mShowingPlaceholders;
    /**
     * Set from each response; when true, the next fetch shows the progress dialog and removes the
     * no-home fragment first.
     */
    private boolean mIsNoResultFound;
    private int mViewMode;
    private TextView mCityGenderView;
    private TextView mFilterTextView;
    private String city;
    private Button mMapButton;
    private SearchResponse mSearchResponse;
    /**
     * Opaque value kept for the fragments through getFilterState and setFilterState; resetSearch
     * puts it back to 0.
     */
    private int mFilterState = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NestLog.i(TAG, "onCreate()");
        setContentView(R.layout.activity_explore_houses);
        mHouses = new ArrayList<HouseDetail>();
        // onSaveInstanceState stores the current intent under STATE_BUNDLE, so a recreated
        // activity restores it before buildSearchUrl and rebuilds the same search from the same
        // extras.
        if (savedInstanceState != null) {
            Intent mIntent = savedInstanceState.getParcelable("STATE_BUNDLE");
            NestLog.i(TAG, "STATE_BUNDLE" + mIntent);
            if (mIntent != null) {
                setIntent(mIntent);
            }
        }

        // The header views must exist before updateHeader and before any no-result handling
        // touches mMapButton.
        mCityGenderView = (TextView) findViewById(R.id.city_gender_title);
        mFilterTextView = (TextView) findViewById(R.id.search_list_filter_tv);
        mMapButton = (Button) findViewById(R.id.search_list_map);
        // mFilter stays null until buildSearchUrl assigns it, so this must run before
        // updateHeader, which reads mFilter and city. The request is queued here, before the
        // fragment below is attached.
        buildSearchUrl();
        updateHeader();
        mViewMode = MODE_MAP;
        // The list fragment gets an empty Bundle rather than null so toggleViewMode and
        // onBackPressed can write page and total values into its arguments.
        mHouseListFragment = HouseListFragment.newInstance(new Bundle());
        mGridFragment = GridFragment.newInstance(null);
        // Starts out holding the five placeholders added by buildSearchUrl.
        mHouseListFragment.setHouses(mHouses);

        // The fragment is added under its class name because the response and error handlers look
        // it up by that tag.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.explore_list_map_fragment, mHouseListFragment, HouseListFragment.class.getSimpleName())
                .commitAllowingStateLoss();
        //Track SRP event
        CommonUtil.INSTANCE.getAnalyticsFromApp(this).trackAnalyticsEvent(TAG_SRP_SEARCH_HOME, null, "House List");
    }

    public void updateHeader() {
        // With no tenant type, only the capitalised city is shown; otherwise both are passed into
        // the city_n_gender string, e.g. "Pune" and "Girls".
        if (TextUtils.isEmpty(mFilter.getTenantType())) {
            mCityGenderView.setText(CommonUtil.INSTANCE.capitalizeEachWord(city));
        } else {
            mCityGenderView.setText(getString(R.string.city_n_gender, CommonUtil.INSTANCE.capitalizeEachWord(city), CommonUtil.INSTANCE.capitalizeEachWord(mFilter.getTenantType())));
        }
        mFilterTextView.setText(mFilter.getFilterText(this));
    }

    /**
     * Sends the filter-applied event and then the search event, both built from the current
     * mFilter.
     */
    private void trackSearchEvents() {
        trackFilterEvent(TAG_SRP_FILTER_APPLIED);
        trackFilterEvent(TAG_SRP_SEARCH_HOME);
    }

    /**
     * Picks one of three inputs to fill mFilter and city: intent data with a last segment of
     * search_new or search_new.json, any other intent data (treated as an SEO path), or a "filter"
     * Parcelable in the extras. It then builds mSearchUrl and starts the first page.
     */
    private void buildSearchUrl() {
        NestLog.d(TAG, "buildSearchURL()");
        StringBuilder url = new StringBuilder(RequestURL.INSTANCE.getEXPLORE_HOUSES_URL());

        Uri uri = getIntent().getData();
        boolean isSeoLink = false;
        if (uri != null) {
            NestLog.d(TAG, "Explore is launched from deep link.");
            mFilter = new FilterObject();
            String lastSegment = uri.getLastPathSegment();
            // Normal deep link: the city comes from the city query parameter and the rest from
            // buildFilterFromURI. A missing locality parameter becomes "" so the filter never
            // holds null for it.
            if ("search_new".equals(lastSegment) || "search_new.json".equals(lastSegment)) {
                city = uri.getQueryParameter("city");
                NestLog.d(TAG, "normal Search url");
                mFilter.buildFilterFromURI(getIntent());
                String locality = uri.getQueryParameter("locality");
                if (locality == null)
                    locality = "";
                mFilter.setLocality(locality);
                //Analytics
                CommonUtil.INSTANCE.getAnalyticsFromApp(this).trackEvents("Search Page", getString(R.string.tag_srp_deeplink));
            } else {
                // Any other path shape is parsed by parseSeoUrl, which sets city and filter fields
                // from the path segments and keeps this.city set for resolveCity.
                NestLog.d(TAG, "Seo search link");
                isSeoLink = true;
                parseSeoUrl(uri);
                //Analytics
                CommonUtil.INSTANCE.getAnalyticsFromApp(this).trackEvents("Search Page", getString(R.string.tag_srp_seo_link));
            }
        } else {
            if (getIntent() != null) {
                // The extras class loader must be able to load FilterObject, or unparcelling the
                // "filter" extra can fail to find the class.
                getIntent().setExtrasClassLoader(FilterObject.class.getClassLoader());
                Bundle bundle = getIntent().getExtras();
                if (bundle != null)
                    mFilter = bundle.getParcelable("filter");
            }
            if (mFilter == null)
                mFilter = new FilterObject();
            // When the incoming filter has no tenant type, the gender last written by
            // saveGenderPreference under prefsGender/roomtype is used; the default "" applies when
            // nothing was saved.
            if (TextUtils.isEmpty(mFilter.getTenantType())) {
                SharedPreferences s = getSharedPreferences("prefsGender", 0);
                String gender = s.getString("roomtype", "");
                mFilter.setGenderFilter(gender);
            }
        }

        // Fills city from the filter, stored preferences or a default, and writes the result back
        // into mFilter where needed.
        resolveCity();

        saveGenderPreference();
        // An SEO link reuses its own path as a JSON endpoint: the domain, the path without its
        // leading slash, then ".json" and fixed source and version parameters. Otherwise the URL
        // is the explore base plus the filter's query parameters and per_page=25, with spaces
        // turned into "+" (e.g. "new delhi" becomes "new+delhi"). Both forms already end in a
        // query string, so loadPage can append "&page=N".
        if (isSeoLink)
            mSearchUrl = RequestURL.INSTANCE.getDOMAIN() + uri.getPath().replaceFirst("^/", "") + ".json?source=android&app_version=207";
        else
            mSearchUrl = url.append(mFilter.getSearchQueryParam()).append("&per_page=25").toString().replaceAll(" ", "+");

        // The placeholders must be in place before fetchHouses, which shows the progress dialog
        // only while mShowingPlaceholders or mIsNoResultFound is true.
        mCurrentPage = 1;
        showPlaceholderHouses();
        trackSearchEvents();
        fetchHouses(mSearchUrl);
    }

    /**
     * With no city yet, the order is mFilter's city, then the stored current city, then
     * "Bangalore", which is also stored; the last two are copied into mFilter. With a city already
     * set (deep or SEO link), getValidCityName may replace it, and a non-empty answer is stored as
     * the current city. Either way mFilter ends up with the resolved city.
     */
    private void resolveCity() {
        if (CommonUtil.INSTANCE.isNull(city)) {
            city = mFilter.getCity();
            if (CommonUtil.INSTANCE.isNull(city)) {
                city = CityBoundsAndLimit.getCity(this);
                if (CommonUtil.INSTANCE.isNull(city)) {
                    city = "Bangalore";
                    CityBoundsAndLimit.putCurrentCity(this, city);
                }
                mFilter.setCity(city);
            }
        } else {
            String cityName = CityBoundsAndLimit.getValidCityName(this, city);
            if (!TextUtils.isEmpty(cityName)) {
                city = cityName;
                CityBoundsAndLimit.putCurrentCity(this, city);
            }
            mFilter.setCity(city);
        }
    }

    /**
     * Puts five dummy HouseDetail(true) entries in the shared list; error handling checks isDummy
     * on the first entry to tell whether real results were ever loaded.
     */
    private void showPlaceholderHouses() {
        mHouses.clear();
        for (int i = 0; i < 5; ++i) {
            mHouses.add(new HouseDetail(true));
            mShowingPlaceholders = true;
        }
    }

    /**
     * Reads city, locality and room filters from an SEO path.
     * "/bangalore/properties-in-koramangala" gives city bangalore and locality koramangala.
     * "/properties-in-pune" gives city pune. "/bangalore/2-bhk-flat-house-for-rent-in-hsr-layout"
     * selects entire house plus the family filter, bedroom type "2" and locality "hsr layout".
     */
    private void parseSeoUrl(Uri uri) {
        String cityName;
        String locality = "";
        String scheme = uri.toString();
        List<String> parameters = uri.getPathSegments();
        int pathSize = parameters.size();
        NestLog.d(TAG, "pathSize = " + pathSize);

        cityName = "";
        String path = pathSize > 0 ? parameters.get(0) : "";
        // The check is on the whole URI string, so "properties-in-" anywhere selects this branch.
        // With one segment the prefix is stripped; with two or more, the first segment is the city
        // and the second holds the locality.
        if (scheme.contains("properties-in-")) {
            if (pathSize > 1) {
                cityName = path.replace("-", " ");
                path = parameters.get(1);
                if (path.contains("properties-in-"))
                    locality = path.replace("properties-in-", "").replace("-", " ");
            } else if (pathSize == 1)
                cityName = path.replace("properties-in-", "");
        } else {
            // Any segment count other than two only logs, leaving cityName empty and the filter's
            // room type unchanged.
            if (pathSize == 2) {
                cityName = path.replace("-", " ");
                path = parameters.get(1);
                // Room type comes from the second segment: "flat-house-for-rent" selects entire
                // house plus family, "single-room-on-rent" selects private room, and anything else
                // falls back to shared room.
                if (path.contains("flat-house-for-rent")) {
                    mFilter.setEntireHouseSelected();
                    mFilter.setFamilyFilterSelected(true);
                } else if (path.contains("single-room-on-rent")) {
                    mFilter.setPrivateRoomSelected();
                } else {
                    mFilter.setSharedRoomSelected();
                }
                // "single-room-on-rent-only-girls-in-btm" gives the tenant text "girls-in-btm",
                // which sets girls true and boys false. The index > 0 test ignores a marker at
                // position 0.
                int index = path.indexOf("-only-");
                if (index > 0) {
                    String tenant = path.substring(index + "-only-".length());
                    mFilter.setBoyFilterSelected(tenant.matches("^(boys|men|man).*$"));
                    mFilter.setGirlFilterSelected(tenant.matches("^(girls|women|woman).*$"));
                }
                // Everything after the first "-in-" is the locality, e.g. "btm" above; its hyphens
                // become spaces further down.
                index = path.indexOf("-in-");
                if (index > 0)
                    locality = path.substring(index + "-in-".length());
                // A path starting with "studio" sets STUDIO; otherwise the text before "-bhk-"
                // becomes the bedroom type, e.g. "3" from "3-bhk-flat-house-for-rent".
                if (path.startsWith("studio"))
                    mFilter.setHBType("STUDIO");
                else if (path.contains("-bhk-"))
                    mFilter.setHBType(path.substring(0, path.indexOf("-bhk-")));
            } else
                NestLog.d(TAG, "wrong url");
        }
        // Setting this.city here makes resolveCity take its valid-name branch instead of falling
        // back to preferences.
        city = CommonUtil.INSTANCE.capitalizeEachWord(cityName);

        if (!TextUtils.isEmpty(locality)) {
            locality = locality.replace("-", " ");
            mFilter.setLocality(locality);
        }
    }

    /**
     * Sends one GET for the given URL, which is either the base search URL or a paged form of it.
     * On success, the first page replaces the placeholders and later pages are appended to
     * mHouses. Requests for later pages made while real results are shown get no progress dialog.
     */
    private void fetchHouses(final String url) {
        NestLog.d(TAG, "getResponse( " + url + " )");
        if (mShowingPlaceholders || mIsNoResultFound) {
            showProgressDialog();
        }
        // The empty-state fragment is removed before the new request so a retry or a new filter
        // does not leave it over the results.
        if (mIsNoResultFound) {
            hideNoHomeFragment();
        }
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                Request.Method.GET, url, null, new JsonResponseListener(this, url) {
            @Override
            public void onResponse(JSONObject response) {
                super.onResponse(response);
                try {
                    // Parse the response
                    JSONArray housesJson = response.getJSONArray("houses");
                    Gson gson = new Gson();
                    mSearchResponse = gson.fromJson(response.toString(), SearchResponse.class);
                    mIsNoResultFound = mSearchResponse.hasNoResults();
                    NestLog.d(TAG, "mIsNoResultFound " + mIsNoResultFound);
                    // On no results, mHouses and the fragments are left untouched and only the
                    // empty-state overlay is shown.
                    if (mIsNoResultFound) {
                        showNoHomeFragment();
                    } else {
                        // Only the first response after a new search clears the list, so paged
                        // responses accumulate. The snackbar count comes from getTotalCount and is
                        // skipped when it is 0.
                        if (mShowingPlaceholders) {
                            mHouses.clear();
                            mShowingPlaceholders = false;
                            //Show snackbar with number of results
                            int totalEntries = mSearchResponse.getTotalCount();
                            if (totalEntries > 0)
                                CommonUtil.INSTANCE.showSnackBar(findViewById(R.id.explore_list_map_fragment), getString(R.string.srp_snack_homes_found, totalEntries), Snackbar.LENGTH_SHORT);
                        }
                        // Runs again so the header reflects any filter change made before this
                        // search.
                        updateHeader();
                        //Parse filter
                        if (response.optJSONArray("filters") != null) {
                            // The whole response is mapped onto NqlFilter. Removing through the
                            // iterator drops unwanted items while looping without a
                            // ConcurrentModificationException.
                            mNqlFilter = new Gson().fromJson(response.toString(), NqlFilter.class);
                            if (mNqlFilter != null && mNqlFilter.getFilters() != null) {
                                Iterator<NqlFilter.NqlFilterItem> iterator = mNqlFilter.getFilters().iterator();
                                while (iterator.hasNext()) {
                                    NqlFilter.NqlFilterItem item = iterator.next();
                                    if (SELECT_VALUE.equalsIgnoreCase(item.getType()) || MULTISELECT_VALUE.equalsIgnoreCase(item.getType())) {
                                        continue;
                                    } else {
                                        iterator.remove();
                                    }
                                }
                            }
                        }

                        //parse offers
                        if (response.optJSONArray("offers") != null) {
                            JSONArray mOfferAsJSON = response.optJSONArray("offers");
                            // A TypeToken keeps the element type List<OffersListItem> that erasure
                            // would lose, so Gson builds OffersListItem objects instead of maps.
                            Type listType = new TypeToken<List<OffersListItem>>() {
                            }.getType();
                            mOffers = gson.fromJson(mOfferAsJSON.toString(), listType);
                        }

                        mTotalEntries = mSearchResponse.getTotalEntries();
                        mHouses.addAll(HouseDetail.getHouseListFromJson(housesJson));
                        // The response location is copied into the filter so the filter screen and
                        // later analytics carry the coordinates the server used.
                        SearchResponse.Location location = mSearchResponse.getLocation();
                        if (location != null) {
                            double lat = location.getLat();
                            double lng = location.getLng();
                            mFilter.setLat(lat);
                            mFilter.setLng(lng);
                        }
                        // Only the visible fragment is told; while neither is visible (e.g. during
                        // a transaction) the results stay in mHouses and this only logs.
                        HouseListFragment listFragment = (HouseListFragment) getSupportFragmentManager().findFragmentByTag(HouseListFragment.class.getSimpleName());
                        GridFragment gridFragment = (GridFragment) getSupportFragmentManager().findFragmentByTag(GridFragment.class.getSimpleName());
                        if (listFragment != null && listFragment.isVisible()) {
                            listFragment.showResults(mSearchResponse, mSearchUrl);
                        } else if (gridFragment != null && gridFragment.isVisible()) {
                            gridFragment.showResults(mSearchResponse, mSearchUrl);
                        } else
                            NestLog.d(TAG, "No Visible Fragment");
                    }
                    // Dismisses the dialog on both the result and no-result paths.
                    onProgressDialogHide();
                } catch (JSONException e) {
                    e.printStackTrace();
                    onProgressDialogHide();
                    showErrorDialog(R.string.something_went_wrong);
                }
            }
        },
                new ErrorResponseListener(this) {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // With no real houses yet (empty list, dummy first entry or a pending
                        // search), a blocking dialog is shown. A null networkResponse means no
                        // HTTP reply arrived, so the connection message is used; any reply gives
                        // the generic message. Once results exist, the visible fragment shows the
                        // error inline and keeps what is loaded.
                        onProgressDialogHide();
                        super.onErrorResponse(error);
                        if (mHouses.isEmpty() || mHouses.get(0).isDummy() || mShowingPlaceholders) {
                            if (!isFinishing()) {
                                if (error.networkResponse == null) {
                                    showErrorDialog(R.string.network_connection_error);
                                } else {
                                    showErrorDialog(R.string.something_went_wrong);
                                }
                            }
                        } else {
                            HouseListFragment listFragment = (HouseListFragment) getSupportFragmentManager().findFragmentByTag(HouseListFragment.class.getSimpleName());
                            GridFragment gridFragment = (GridFragment) getSupportFragmentManager().findFragmentByTag(GridFragment.class.getSimpleName());
                            if (listFragment != null && listFragment.isVisible()) {
                                listFragment.showError(error);
                            } else if (gridFragment != null && gridFragment.isVisible()) {
                                gridFragment.showError(error);
                            } else
                                NestLog.d(TAG, "No Visible Fragment");
                        }
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("accept", "application/json");
                params.put("Content-Type", "application/json");
                params.put("X-AUTH-TOKEN", SessionUtil.INSTANCE.getAuthCodeFromPref(ExploreHousesActivity.this));
                params.put("email", SessionUtil.INSTANCE.getEmailFromPref(ExploreHousesActivity.this));
                return params;
            }
        };
        // The tag lets onDestroy cancel requests still queued for this screen.
        jsObjRequest.setTag(TAG);

        // Add the request to the RequestQueue.
        // Set the retry policy.
        AppController.getInstance().setRetryPolicy(jsObjRequest);

        AppController.getInstance().addToRequestQueue(jsObjRequest);
    }

    private void showNoHomeFragment() {
        // The map/grid toggle is disabled while no results are shown. An existing no-home fragment
        // is shown again; otherwise a new one is added over the container with add, not replace,
        // so the list fragment stays underneath.
        mMapButton.setEnabled(false);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(NoHomeFragment.class.getSimpleName());
        NestLog.d(TAG, "showNoHomeFragment" + fragment);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
        } else {
            NoHomeFragment noHomeFragment = new NoHomeFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.explore_list_map_fragment, noHomeFragment, NoHomeFragment.class.getSimpleName()).commitAllowingStateLoss();
        }
    }

    private void hideNoHomeFragment() {
        // Re-enables the toggle and removes the overlay, so the next showNoHomeFragment adds a
        // fresh instance.
        mMapButton.setEnabled(true);

        Fragment fragment = getSupportFragmentManager().findFragmentByTag(NoHomeFragment.class.getSimpleName());
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Builds one of two attribute maps from mFilter. Filter-applied uses lowercase keys, and
     * offer_applied is "yes" only when getOfferApplied() is 1. Search-home uses labelled keys,
     * with "Distance" and "asc" filling an empty sort field or sort order. Any other event type
     * sends nothing.
     */
    private void trackFilterEvent(int eventType) {
        HashMap<String, Object> eventAttributes = new HashMap<>();
        if (eventType == TAG_SRP_FILTER_APPLIED) {
            eventAttributes.put("gender", mFilter.getTenantType());
            eventAttributes.put("min_price", mFilter.getMinPriceValue());
            eventAttributes.put("max_price", mFilter.getMaxPriceValue());
            eventAttributes.put("distance", mFilter.getDistance());
            eventAttributes.put("house_type", mFilter.getHouseType());
            eventAttributes.put("bed_type", mFilter.getBookingType());
            eventAttributes.put("bed_count", mFilter.getBedCount());
            eventAttributes.put("bedroom", mFilter.getHBType());
            eventAttributes.put("offer_applied", mFilter.getOfferApplied() == 1 ? "yes" : "no");
            eventAttributes.put("furnishing", mFilter.getFurnishingType());
            eventAttributes.put("city", mFilter.getCity());
            eventAttributes.put("latitude", mFilter.getLat());
            eventAttributes.put("longitude", mFilter.getLng());
            eventAttributes.put("max_movein_date", MoveInDateFormatter.format(mFilter.getSelectedYear(), mFilter.getSelectedMonth(), mFilter.getSelectedDayOfMonth()));
            eventAttributes.put("offers", mFilter.getOffers());
            eventAttributes.put("nql", mFilter.getNql());
            eventAttributes.put("order_by", mFilter.getSortBy());
            eventAttributes.put("order", mFilter.getSortOrder());
            // Uses the same "nql" key as above, so a loaded NQL filter's query replaces the one
            // taken from mFilter.
            if (mNqlFilter != null) {
                eventAttributes.put("nql", mNqlFilter.getNql());
            }
            CommonUtil.INSTANCE.getAnalyticsFromApp(this).trackAnalyticsEvent(TAG_SRP_FILTER_APPLIED, eventAttributes, MoEngageConstants.INSTANCE.getMO_ENGAGE_EVENT_FILTER());
        } else if (eventType == TAG_SRP_SEARCH_HOME) {
            eventAttributes.put("Tenant Type", mFilter.getTenantType());
            eventAttributes.put("Monthly Rent Min", mFilter.getMinPriceValue());
            eventAttributes.put("Monthly Rent Max", mFilter.getMaxPriceValue());
            eventAttributes.put("Distance From Selected Location", mFilter.getDistance());
            eventAttributes.put("House Type", mFilter.getHouseType());
            eventAttributes.put("Locality", mFilter.getLocality());
            eventAttributes.put("Booking Type", mFilter.getBookingType());
            eventAttributes.put("No. of Beds", mFilter.getBedCount());
            eventAttributes.put("No. of Bedrooms", mFilter.getHBType());
            eventAttributes.put("Furnishing Type", mFilter.getFurnishingType());
            eventAttributes.put("City", city);
            eventAttributes.put("Move In Date", String.valueOf(MoveInDateFormatter.format(mFilter.getSelectedYear(), mFilter.getSelectedMonth(), mFilter.getSelectedDayOfMonth())));
            eventAttributes.put("Offers", mFilter.getOffers());
            eventAttributes.put("NQL String", mFilter.getNql());
            eventAttributes.put("Sort", TextUtils.isEmpty(mFilter.getSortBy()) ? "Distance" : mFilter.getSortBy());
            eventAttributes.put("Sort Order", TextUtils.isEmpty(mFilter.getSortOrder()) ? "asc" : mFilter.getSortOrder());
            // In this map "nql" is a separate key from "NQL String", so both values are sent.
            if (mNqlFilter != null) {
                eventAttributes.put("nql", mNqlFilter.getNql());
            }
            CommonUtil.INSTANCE.getAnalyticsFromApp(this).trackAnalyticsEvent(TAG_SRP_SEARCH_HOME, eventAttributes, "Search Houses");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        NestLog.i(TAG, "onNewIntent(" + intent + ")");
        setIntent(intent);
        city = null;
        buildSearchUrl();
        updateHeader();
    }

    @Override
    protected void onDestroy() {
        AppController.getInstance().cancelPendingRequests(TAG);
        super.onDestroy();
    }

    @Override
    public void onProgressDialogShow() {
        showProgressDialog();
    }

    @Override
    public void onProgressDialogHide() {
        // mProgressDialog is null until the first showProgressDialog call.
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
    }

    @Override
    public void loadPage(int page) {
        mCurrentPage = page;
        String url = mSearchUrl + "&page=" + page;
        fetchHouses(url);
    }

    /**
     * The NQL filter and offers are passed only once a response has loaded them. The result comes
     * back to onActivityResult under REQUEST_FILTER.
     */
    public void startFilterActivity(View v) {
        Intent intent = new Intent(this, ExploreHouseFilterActivity.class);
        intent.putExtra("filter", mFilter);
        if (mNqlFilter != null)
            intent.putExtra("nql_filter", mNqlFilter);
        if (mOffers != null)
            intent.putParcelableArrayListExtra("offers", mOffers);
        startActivityForResult(intent, REQUEST_FILTER);
        // Filter screen slides up; this activity gets no exit animation.
        overridePendingTransition(R.anim.slide_in_up, 0);
    }

    public void refineFilterOnClick(View v) {
        startFilterActivity(v);
        CommonUtil.INSTANCE.getAnalyticsFromApp(this).trackEvents("refonte_srp", getString(R.string.refine_your_filter), "");
    }

    /**
     * Starts page 1 of a search built from the current mFilter. The flag is set without adding
     * dummies, so the old houses stay until the response clears them, and the progress dialog is
     * shown meanwhile.
     */
    private void resetSearch() {
        mShowingPlaceholders = true;
        mCurrentPage = 1;
        mFilterState = 0;
        saveGenderPreference();
        mSearchUrl = RequestURL.INSTANCE.getEXPLORE_HOUSES_URL() + mFilter.getSearchQueryParam().toString() + "&per_page=25";
        mSearchUrl = (mSearchUrl.replaceAll(" ", "+"));
        NestLog.d(TAG, "mSearchUrl = " + mSearchUrl);
        fetchHouses(mSearchUrl);
    }

    /**
     * Writes the capitalised tenant type to prefsGender/roomtype; buildSearchUrl and the
     * change-city result read it back into the filter.
     */
    private void saveGenderPreference() {
        SharedPreferences preferences = getSharedPreferences("prefsGender", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("roomtype", CommonUtil.INSTANCE.capitalizeEachWord(mFilter.getTenantType()));
        editor.apply();
    }

    /**
     * Applies the filter and NQL filter carried by the intent and requests houses again.
     * param Intent from which the data to be set
     */
    public void applyIntentFilters(Intent data) {
        NestLog.d(TAG, "buildSearchURLWithFilter(" + data + ")");
        if (data != null && data.getExtras() != null) {
            // The class loader has to be set before each custom Parcelable is read from the
            // extras. A missing "filter" or "nql_filter" leaves the current value in place.
            data.setExtrasClassLoader(FilterObject.class.getClassLoader());
            FilterObject filterObject = (FilterObject) data.getExtras().getParcelable("filter");
            if (filterObject != null)
                mFilter = filterObject;

            data.setExtrasClassLoader(NqlFilter.class.getClassLoader());
            NqlFilter nqlFilter = (NqlFilter) data.getExtras().getParcelable("nql_filter");
            if (nqlFilter != null)
                mNqlFilter = nqlFilter;
        }

        if (mFilter == null)
            mFilter = new FilterObject();

        // Copies the NQL query into mFilter so the rebuilt search and the analytics carry it.
        if (mNqlFilter != null) {
            mFilter.setNql(mNqlFilter.getNql());
        }
        // City comes from the returned filter and is then normalised by resolveCity before the
        // header and search update.
        city = mFilter.getCity();
        resolveCity();
        updateHeader();
        resetSearch();
        // Storing the result intent means onSaveInstanceState saves it, so a recreated activity
        // rebuilds this filtered search from its "filter" extra.
        setIntent(data);
    }

    private void showErrorDialog(int error) {
        // Skipped while finishing, since the activity is going away.
        if (isFinishing())
            return;

        String errorTitle = getString(R.string.explore_dialog_error_title);

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(error)
                .setTitle(errorTitle)
                .setNegativeButton(R.string.explore_dialog_error_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        // Cancel closes the screen only when there are no real results to go back
                        // to; otherwise the dialog just closes.
                        if (mHouses.isEmpty() || mHouses.get(0).isDummy() || mShowingPlaceholders) {
                            dialog.dismiss();
                            finish();
                        }
                    }
                })
                .setPositiveButton(R.string.explore_dialog_error_retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        // Retry repeats the request for the page recorded in mCurrentPage against
                        // the current base URL.
                        String url = mSearchUrl + "&page=" + mCurrentPage;
                        fetchHouses(url);
                    }
                })
                .show();

        // The dialog cannot be dismissed by back or an outside tap, so the user must pick retry or
        // cancel.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

    @Override
    public void onBackPressed() {
        // With the grid visible, Back leaves the mode fields in list state and the list fragment's
        // arguments up to date. super.onBackPressed then pops the back-stack entry that
        // toggleViewMode added, returning to the list. Otherwise Back is tracked and leaves the
        // screen.
        GridFragment gridFragment = (GridFragment) getSupportFragmentManager().findFragmentByTag(GridFragment.class.getSimpleName());
        if (gridFragment != null && gridFragment.isVisible()) {
            mViewMode = MODE_MAP;
            mMapButton.setText(R.string.button_map);
            setAppBarDragLocked(false);
            Bundle args = mHouseListFragment.getArguments();
            if (args != null) {
                NestLog.d(TAG, "Put current page and title");
                args.putInt("total_entries", mTotalEntries);
                args.putInt("current_page", mCurrentPage);
            }
        } else
            CommonUtil.INSTANCE.getAnalyticsFromApp(this).trackEvents("refonte_srp", "back");
        super.onBackPressed();
    }

    @Override
    public void showProgressDialog() {
        // Each call builds a new dialog and overwrites the field, so onProgressDialogHide
        // dismisses only the most recent one.
        mProgressDialog = CommonUtil.INSTANCE.buildDialog(this, null);
        mProgressDialog.show();
    }

    @Override
    public FilterObject getFilter() {
        return mFilter;
    }

    @Override
    public int getFilterState() {
        return mFilterState;
    }

    @Override
    public void setFilterState(int filterState) {
        mFilterState = filterState;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the current intent, which may have been replaced by setIntent after filtering, for
        // onCreate to restore.
        super.onSaveInstanceState(outState);
        NestLog.d(TAG, "onSaveInstanceState()");
        outState.putParcelable("STATE_BUNDLE", getIntent());
    }

    @Override
    public String getBookingType() {
        return mFilter.getBookingType();
    }

    @Override
    public String getMoveInDate() {
        return mFilter.getMoveInDate();
    }

    public void actionBarItemClick(View view) {
        // Handles header clicks by view id. For the toggle, viewType is read before
        // toggleViewMode, so it names the mode being switched to. The final log runs after every
        // click.
        int id = view.getId();
        if (id == R.id.search_back) {
            NestLog.d(TAG, "clicked on Back ");
            CommonUtil.INSTANCE.getAnalyticsFromApp(view.getContext()).trackGAEvents(view, "Search Page");
            onBackPressed();
        } else if (id == R.id.city_gender_title) {
            NestLog.d(TAG, "Clicked on City Gender title");
            startActivityForResult(new Intent(this, ChangeLocationActivity.class), REQUEST_CHANGE_CITY);
            CommonUtil.INSTANCE.getAnalyticsFromApp(view.getContext()).trackGAEvents(view, "Search Page");
        } else if (id == R.id.search_list_filter_tv) {
            CommonUtil.INSTANCE.getAnalyticsFromApp(view.getContext()).trackGAEvents(view, "Search Page");
            startFilterActivity(null);
        } else if (id == R.id.search_list_map) {
            String viewType = mViewMode == MODE_GRID ? "Map" : "GRID";
            toggleViewMode();
            CommonUtil.INSTANCE.getAnalyticsFromApp(view.getContext()).trackEvents("Search Page", viewType, "button");
        }
        NestLog.d(TAG, "Clicked on Somewhere else");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a city change, the gender saved in preferences is re-applied. If the stored city
        // differs from the current one (ignoring case), locality and coordinates are cleared
        // because they belong to the old city.
        if (requestCode == REQUEST_CHANGE_CITY && resultCode == Activity.RESULT_OK) {
            SharedPreferences s = getSharedPreferences("prefsGender", 0);
            String gender = s.getString("roomtype", "");
            mFilter.setGenderFilter(gender);
            if (!(CityBoundsAndLimit.getCity(this).equalsIgnoreCase(city))) {
                mFilter.setLocality("");
                mFilter.setLat("");
                mFilter.setLng("");
                this.city = CityBoundsAndLimit.getCity(this);
            }
            mFilter.setCity(city);
            refreshFragments();
            applyIntentFilters(data);
        } else if (requestCode == REQUEST_FILTER && resultCode == Activity.RESULT_OK) {
            // The visible fragment is refreshed before the new search starts from the returned
            // filter.
            refreshFragments();
            applyIntentFilters(data);
        }
    }

    /**
     * Only the visible results fragment is refreshed; with neither visible, nothing happens.
     */
    private void refreshFragments() {
        HouseListFragment listFragment = (HouseListFragment) getSupportFragmentManager().findFragmentByTag(HouseListFragment.class.getSimpleName());
        GridFragment gridFragment = (GridFragment) getSupportFragmentManager().findFragmentByTag(GridFragment.class.getSimpleName());
        if (listFragment != null && listFragment.isVisible()) {
            listFragment.refresh();
        } else if (gridFragment != null && gridFragment.isVisible()) {
            gridFragment.refresh();
        }
    }

    /**
     * Toggles view mode between grid view and list view
     */
    public void toggleViewMode() {
        // Grid to list: the current page, total, URL and response go into the list fragment's
        // arguments. Popping the entry named after HouseListFragment, inclusive, then undoes the
        // replace that put the grid in. List to grid: a new GridFragment gets the total and page
        // and replaces the list under that same back-stack name, so both this pop and Back return
        // to the list.
        if (mViewMode == MODE_GRID) {
            mViewMode = MODE_MAP;
            mMapButton.setText(R.string.button_map);
            if (mHouseListFragment == null) {
                mHouseListFragment = HouseListFragment.newInstance(null);
                mHouseListFragment.setHouses(mHouses);
            }
            if (mHouseListFragment != null) {
                Bundle args = mHouseListFragment.getArguments();
                if (args != null) {
                    NestLog.d(TAG, "Put current page and title");
                    args.putInt("total_entries", mTotalEntries);
                    args.putInt("current_page", mCurrentPage);
                    args.putString("search_url", mSearchUrl);
                    args.putParcelable("search_data", mSearchResponse);
                }
                getSupportFragmentManager().popBackStack(HouseListFragment.class.getSimpleName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            setAppBarDragLocked(false);
        } else {
            mViewMode = MODE_GRID;
            mMapButton.setText(R.string.button_grid);
            Bundle args = new Bundle();
            args.putInt("total_entries", mTotalEntries);
            args.putInt("current_page", mCurrentPage);
            mGridFragment = GridFragment.newInstance(args);
            mGridFragment.setHouses(mHouses);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.explore_list_map_fragment, mGridFragment, GridFragment.class.getSimpleName())
                    .addToBackStack(HouseListFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
            // The app bar cannot be dragged while the grid is shown; the list path and
            // onBackPressed unlock it again.
            setAppBarDragLocked(true);
        }
    }

    /**
     * Expands the app bar with animation and installs a new Behavior whose drag callback refuses
     * drags when lock is true, replacing whatever behavior was there.
     */
    public void setAppBarDragLocked(final boolean lock) {
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.search_appbar);
        appBarLayout.setExpanded(true, true);

        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        AppBarLayout.Behavior behavior = new AppBarLayout.Behavior();
        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(AppBarLayout appBarLayout) {
                return !lock;
            }
        });
        params.setBehavior(behavior);
    }

    @Override
    public void finish() {
        // The transition is overridden after finishing so the screen slides out to the right.
        super.finish();
        overridePendingTransition(R.anim.slide_left_to_mid, R.anim.slide_mid_to_right);
    }
}
