/*
 * Shows search-result houses as pins on a Google map, with a swipeable slider of house cards kept
 * in step with the pins, and loads further result pages on request. The host activity must
 * implement ExploreHouseDataInterface; it passes the house list in through setResultArray and
 * reports each page through onServerQueryComplete or onNetworkError. onCreateView reads the paging
 * arguments and asks for the map. onMapReady then builds the slider adapter and plots the pins.
 * Pins, slider pages and list entries share one index, so the marker at position i stands for
 * house i and slider page i.
 */
package com.zalmelor.customerapp.main.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zalmelor.customerapp.common.constants.CityBoundsAndLimit;
import com.zalmelor.customerapp.common.constants.MoEngageConstants;
import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.adapter.MapSlidePagerAdapter;
import com.zalmelor.customerapp.main.controller.AppAnalyticsTracker;
import com.zalmelor.customerapp.main.interfaces.ExploreHouseDataInterface;
import com.zalmelor.customerapp.main.model.HouseDetail;
import com.zalmelor.customerapp.main.model.SearchHouseList;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment to display the map and map list slider, load house list while scrolling.
 */
public class ExploreHouseMapFragment extends BaseFragment implements ViewPager.OnPageChangeListener
        , OnMapReadyCallback, GoogleMap.OnMapLoadedCallback, GoogleMap.OnMarkerClickListener,
        GoogleMap.OnCameraChangeListener {

    private static final String TAG = ExploreHouseMapFragment.class.getSimpleName();
    /**
     * Set by loadMoreHouse and cleared when a filter is applied. While true, setLocationsOnMap
     * plots only houses past the existing markers, and the slider is not reset to its first page.
     */
    private boolean loadMoreHouseInMap;
    /**
     * Collects every plotted position across all loaded pages, so camera fits cover earlier pages
     * too; it is replaced only when a filter result resets the map.
     */
    private LatLngBounds.Builder mBuilder = new LatLngBounds.Builder();
    /**
     * Markers in plotting order; a marker's index here is used as the index into filteredHouseList
     * and as the slider page.
     */
    private List<Marker> mMarkerList = new ArrayList<>();
    /**
     * The highlighted pin; null until the first plot and again after a filter reset.
     */
    private Marker mMarkerActive = null;
    private GoogleMap mGoogleMap;
    /**
     * setResultArray stores the caller's list object itself rather than a copy, and the filter
     * reset clears that same list in place.
     */
    private ArrayList<HouseDetail> filteredHouseList = new ArrayList<>();
    protected ViewPager mMapHouseSlider;
    private FloatingActionButton mFilterFAB;
    private ExploreHouseDataInterface mCallingActivity;
    private MapSlidePagerAdapter mMapSliderAdapter;
    /**
     * The 1-based page last requested; loadMoreHouse advances it and onNetworkError rolls it back
     * to mPrevPage.
     */
    private int mCurrentPage = 1;
    private int mPrevPage = 1;
    private int mTotalPage = 1;
    /**
     * True while mCurrentPage < mTotalPage. When set, a slider position at or past
     * filteredHouseList.size() is treated as the load-more page rather than as a house.
     */
    private boolean mIsLoadMorePageVisible;
    private TextView mMapHeaderTv;
    private String mTitle;
    private View noHousesFoundView;
    /**
     * Kept so each new message cancels the one still showing instead of stacking toasts.
     */
    private Toast mCustomToast;

    public ExploreHouseMapFragment() {
    }

    /**
     * onCreateView reads the keys explore_title, total_entries and current_page from these extras.
     */
    public static ExploreHouseMapFragment newInstance(Bundle extras) {
        NestLog.d(TAG, "newInstance(" + extras + ")");

        ExploreHouseMapFragment fragment = new ExploreHouseMapFragment();
        fragment.setArguments(extras);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Rethrows with a clearer message, so a host that lacks the interface fails at attach time
        // rather than at first use.
        try {
            mCallingActivity = (ExploreHouseDataInterface) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement ExploreHouseDataInterface");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_explore_house_map, container, false);
        NestLog.i(TAG, "onCreateView()");
        mMapHouseSlider = (ViewPager) view.findViewById(R.id.mapListSlider);

        mFilterFAB = (FloatingActionButton) view.findViewById(R.id.filter_fab);
        mFilterFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallingActivity != null) {
                    mCallingActivity.startFilterActivity();
                } else {
                    NestLog.d(TAG, "mCallingActivity is null");
                }
            }
        });
        // The icon is prepared now but the button stays hidden until createMapView or a server
        // response shows it.
        changeFilterButtonIcon(mCallingActivity.checkFilterApplied());
        mFilterFAB.setVisibility(View.GONE);

        mMapHeaderTv = (TextView) view.findViewById(R.id.map_header_tv);

        // Without arguments the title stays unset and all page counters keep their default of 1.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTitle    = bundle.getString("explore_title", getResources().getString(R.string
                    .explore_list_header));
            // The total_entries value is used as the page count in every later comparison with
            // mCurrentPage.
            mTotalPage = bundle.getInt("total_entries", 1);
            mCurrentPage = bundle.getInt("current_page", 1);
            mMapHeaderTv.setVisibility(View.VISIBLE);
            mMapHeaderTv.setText(Utilities.fromHtml(mTitle));
            NestLog.d(TAG, "title " + mTitle + "totalPage " + mTotalPage + "mCurrentPage"
                    + mCurrentPage);
        }

        // The map arrives asynchronously in onMapReady, which finishes the setup; markers from an
        // earlier view are dropped so plotting starts fresh.
        SupportMapFragment fragmentMap = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.explore_map_view1);
        fragmentMap.getMapAsync(this);
        mMarkerList.clear();
        noHousesFoundView = view.findViewById(R.id.noHousesFound);
        noHousesFoundView.setVisibility(View.GONE);
        Button exploreButton = (Button) view.findViewById(R.id.button_explore_now);
        exploreButton.setOnClickListener(new View.OnClickListener() {
            // Clears the host's filters and re-plots the current list. With loadMoreHouseInMap
            // false, plotting starts at house 0; otherwise it starts after the markers already on
            // the map.
            @Override
            public void onClick(View v) {
                // clear filter
                noHousesFoundView.setVisibility(View.GONE);
                mMapHouseSlider.setVisibility(View.VISIBLE);
                if (mCallingActivity != null) {
                    mCallingActivity.showMapListToggleMenu(true);
                    mCallingActivity.clearAllFilter();
                    mCallingActivity.showNoHouseFound(false);
                    mCallingActivity.setActionbarTitleToCity();
                }
                mMapHeaderTv.setVisibility(View.VISIBLE);
                mMapHeaderTv.setText(Utilities.fromHtml(mTitle));

                setLocationsOnMap(filteredHouseList);
                mMapSliderAdapter.notifyDataSetChanged();
                // fit the camera to the bounds of the plotted houses
                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(mBuilder.build(), 200);
                if (mGoogleMap != null) {
                    mGoogleMap.animateCamera(cu);
                }
                if (!loadMoreHouseInMap) {
                    mMapHouseSlider.setCurrentItem(0);
                }
                changeFilterButtonIcon(mCallingActivity.checkFilterApplied());
            }
        });

        return view;
    }

    /**
     * Called from onMapReady. It builds the slider adapter over the given list, sets its load-more
     * page and host settings, and registers this fragment for page changes.
     */
    private void createMapView(ArrayList<HouseDetail> filteredHouseList) {
        // For example, page 1 of 3 gives true and page 3 of 3 gives false.
        mIsLoadMorePageVisible = ((mCurrentPage < mTotalPage));

        mMapSliderAdapter = new MapSlidePagerAdapter(mCallingActivity,
                getChildFragmentManager(), filteredHouseList);
        mMapSliderAdapter.showLoadMore(mIsLoadMorePageVisible);
        mMapSliderAdapter.setBookingType(mCallingActivity.getBookingType());
        mMapSliderAdapter.setMoveInDate(mCallingActivity.getMoveinDate());
        mMapHouseSlider.setAdapter(mMapSliderAdapter);
        mMapSliderAdapter.notifyDataSetChanged();
        mFilterFAB.setVisibility(View.VISIBLE);
        mMapHouseSlider.addOnPageChangeListener(this);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // If the slider sits on the load-more page, whose position equals the list size, the code
        // steps back one so the position maps to the last house's marker.
        int currentItem = mMapHouseSlider.getCurrentItem();

        if (filteredHouseList.size() <= currentItem && mIsLoadMorePageVisible) {
            NestLog.d(TAG, "onPageSelected()" + mMapHouseSlider.getCurrentItem());
            currentItem -= 1;
        }

        Marker currentMarker = mMarkerList.get(currentItem);
        int index = mMarkerList.indexOf(marker);
        if (currentMarker != null && currentItem != index) {
            if (filteredHouseList.get(currentItem).isPrime()) {
                currentMarker.setIcon(BitmapDescriptorFactory
                        .fromResource(R.drawable.map_pin_prime_active));
            } else {
                currentMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin_active));
            }
            // Making the current pin active first lets onPageSelected, which setCurrentItem
            // triggers when the page changes, revert that pin and then highlight the clicked one.
            mMarkerActive = currentMarker;
        }
        mMapHouseSlider.setCurrentItem(index);
        // By this point mMarkerActive already points to the clicked marker when the page changed,
        // so the camera centres on it.
        mGoogleMap.animateCamera(CameraUpdateFactory.newLatLng(mMarkerActive.getPosition()));

        //Send Analytics
        HashMap<String, Object> mapClickEventProperties = new HashMap<>();
        // The analytics event records the clicked house's id and title, looked up by the marker's
        // index.
        mapClickEventProperties.put("house_id", filteredHouseList
                .get(index).getId());
        mapClickEventProperties.put("house_name", filteredHouseList
                .get(index).getHouseTitle());
        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10002
                , mapClickEventProperties, MoEngageConstants.INSTANCE.getMO_ENGAGE_MAP_VIEWED_HOUSE());

        // Returning true consumes the click, so the map's default marker behaviour does not run.
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Keeps the pins in step with the slider. It tells the host the new position, reverts the old
     * pin to its plain or prime icon, highlights the pin for the new page and centres the camera
     * on it.
     */
    @Override
    public void onPageSelected(int position) {
        // No markers means nothing to highlight, for example before the map has plotted any
        // houses.
        if (mMarkerList.size() <= 0) {
            return;
        }
        // With 10 houses and more pages left, position 10 is the load-more page, so the pins are
        // left unchanged.
        if (filteredHouseList.size() <= position && mIsLoadMorePageVisible) {
            NestLog.d(TAG, "onPageSelected()" + position);
            return;
        }
        mCallingActivity.setCurrentVisibleItem(position);
        // The old pin's index picks which inactive icon it returns to, because prime houses use
        // their own pin art.
        int index = mMarkerList.indexOf(mMarkerActive);

        //Revert to a inactive marker icon
        if (filteredHouseList.get(index).isPrime()) {
            mMarkerActive.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin_prime));
        } else {
            mMarkerActive.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin));

        }
        mMarkerActive = mMarkerList.get(position);
        // Set active marker icon
        if (filteredHouseList.get(position).isPrime()) {
            mMarkerActive.setIcon(BitmapDescriptorFactory
                    .fromResource(R.drawable.map_pin_prime_active));

        } else {
            mMarkerActive.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin_active));
        }
        mGoogleMap.animateCamera(CameraUpdateFactory.newLatLng(mMarkerActive.getPosition()));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected String getScreenName() {
        return this.getClass().getSimpleName();
    }

    /**
     * Adds a pin for each house from the start index that has coordinates, and grows the camera
     * bounds to include each one. Houses without coordinates, or any call made before the map
     * exists, add no pin.
     */
    private void setLocationsOnMap(List<HouseDetail> houseList) {
        int start = 0;
        //For load more mark map only for the newly added house
        if (loadMoreHouseInMap) {
            // For example, with 10 markers and a list that has grown to 20, only houses 10 to 19
            // are plotted.
            start = mMarkerList.size();
        }
        int size = 0;
        // Plotting all latitudes and longitudes of houses on map
        for (int i = start; i < houseList.size(); i++) {

            LatLng latlng = houseList.get(i).getLatLng();

            // If latlong is not null
            // house plotted on map
            if (latlng != null && mGoogleMap != null) {
                BitmapDescriptor icon;
                if (houseList.get(i).isPrime()) {
                    icon = BitmapDescriptorFactory.fromResource(R.drawable.map_pin_prime);
                } else {
                    icon = BitmapDescriptorFactory.fromResource(R.drawable.map_pin);
                }
                Marker marker = mGoogleMap.addMarker(new MarkerOptions().position(latlng).icon
                        (icon));
                mBuilder.include(latlng);
                size += 1;
                mMarkerList.add(marker);
            }
        }
        // default city location is added if house latlong is not available
        if (size == 0) {
            // Without this point, building bounds from an empty builder throws, so the city
            // location stands in when this call plotted nothing.
            mBuilder.include(CityBoundsAndLimit.getLatLngFromJson(getActivity(),
                    CityBoundsAndLimit.getCity(getActivity())));
        }
        // First newly added marker is set as active
        if (mMarkerList.size() > start) {

            int index = mMarkerList.indexOf(mMarkerActive);
            if (mMarkerActive != null && index >= 0) {
                if (houseList.get(index).isPrime()) {
                    mMarkerActive.setIcon(BitmapDescriptorFactory.fromResource(R.drawable
                            .map_pin_prime));
                } else {
                    mMarkerActive.setIcon(BitmapDescriptorFactory.fromResource(R.drawable
                            .map_pin));
                }
            }
            //Set Bold Icon for new selected Marker
            mMarkerActive = mMarkerList.get(start);
            index = mMarkerList.indexOf(mMarkerActive);
            if (mMarkerActive != null && index >= 0) {
                BitmapDescriptor icon;
                if (houseList.get(index).isPrime()) {
                    icon = BitmapDescriptorFactory.fromResource(R.drawable.map_pin_prime_active);
                } else {
                    icon = BitmapDescriptorFactory.fromResource(R.drawable.map_pin_active);
                }
                mMarkerActive.setIcon(icon);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        NestLog.i(TAG, "onCameraChange(" + cameraPosition + ")");
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        NestLog.i(TAG, "onMapReady(" + googleMap + ")");

        // Check if we were successful in obtaining the map.
        if (googleMap == null) {
            if (mCustomToast != null) {
                mCustomToast.cancel();
            }
            mCustomToast = Utilities.cancellableToast("Something Wrong with Map.", getActivity());
            return;
        }

        mGoogleMap = googleMap;
        // initialize google map
        mGoogleMap.clear();
        createMapView(filteredHouseList);
        setLocationsOnMap(filteredHouseList);
        // Plotting must come first, because this call can fire onPageSelected, which needs markers
        // to highlight.
        mMapHouseSlider.setCurrentItem(mCallingActivity.getCurrentVisibleItem());
        if (!mMarkerList.isEmpty()) {
            // fit the camera to the bounds of the plotted houses
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(mBuilder.build(), 200);
            mGoogleMap.moveCamera(cu);
        }
        // listener for map loaded event
        mGoogleMap.setOnMapLoadedCallback(this);
    }

    @Override
    public void onMapLoaded() {
        mGoogleMap.setOnMarkerClickListener(this);
    }

    @Override
    public void onDestroyView() {
        HashMap<String, Object> mapEventProperties = new HashMap<>();
        mapEventProperties.put(MoEngageConstants.INSTANCE.getMO_ENGAGE_MAP_SCROLLED_UP_TO(), null != mMapSliderAdapter ? mMapSliderAdapter.getPosition() : 0);
        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10002, mapEventProperties, MoEngageConstants.INSTANCE.getMO_ENGAGE_EVENT_MAP_SCROLLED());

        SupportMapFragment fragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.explore_map_view1);

        if (fragment != null && !getActivity().isFinishing()) {
            getChildFragmentManager().beginTransaction().
                    remove(fragment).commitAllowingStateLoss();
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (ExploreHouseDataInterface.RESULT_MAP_FILTER_APPLY == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                filteredHouseList.clear();
                mCurrentPage = 1;
                mMarkerList.clear();
                mMarkerActive = null;
                // A new builder is used so the next camera fit no longer covers houses from the
                // previous search.
                mBuilder = new LatLngBounds.Builder();
                if (mMapSliderAdapter != null) {
                    mMapSliderAdapter.setMoveInDate(mCallingActivity.getMoveinDate());
                    mMapSliderAdapter.notifyDataSetChanged();
                }
                loadMoreHouseInMap = false;
                mMapHeaderTv.setText(R.string.explore_list_header);
                mFilterFAB.setVisibility(View.GONE);
                mMapHouseSlider.setVisibility(View.GONE);
                if(mGoogleMap != null){
                    mGoogleMap.clear();
                }
                mCallingActivity.buildSearchURLWithFilter(data);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                NestLog.d(TAG, "No need to reload the result.");
            }
        }
    }

    public void onServerQueryComplete(SearchHouseList searchHouseList, String titleText, String
            locationID, String cityId) {
        mTotalPage = searchHouseList.getTotalPages();
        mTitle = titleText;

        NestLog.d(TAG, "onServerQueryComplete(" + searchHouseList.isNoResult() + ", " +
                mTotalPage + ", " + titleText + ")");
        mIsLoadMorePageVisible = ((mCurrentPage < mTotalPage));
        if (mMapSliderAdapter != null) {
            mMapSliderAdapter.showLoadMore(mIsLoadMorePageVisible);
            mMapSliderAdapter.setBookingType(mCallingActivity.getBookingType());
            mMapSliderAdapter.setMoveInDate(mCallingActivity.getMoveinDate());
            mMapSliderAdapter.notifyDataSetChanged();
        } else {
            mMapSliderAdapter = new MapSlidePagerAdapter(mCallingActivity,
                    getChildFragmentManager(), filteredHouseList);
            mMapSliderAdapter.showLoadMore(mIsLoadMorePageVisible);
            mMapSliderAdapter.setBookingType(mCallingActivity.getBookingType());
            mMapSliderAdapter.setMoveInDate(mCallingActivity.getMoveinDate());
            mMapSliderAdapter.notifyDataSetChanged();
        }
        changeFilterButtonIcon(mCallingActivity.checkFilterApplied());
        mFilterFAB.setVisibility(View.VISIBLE);

        // explore now button show when no result found

        if (searchHouseList.isNoResult() && mCurrentPage <= 1) {
            noHousesFoundView.setVisibility(View.VISIBLE);
            mMapHouseSlider.setVisibility(View.GONE);
            mCallingActivity.showMapListToggleMenu(false);
            mCallingActivity.showNoHouseFound(true);
            mMapHeaderTv.setText(R.string.explore_map_no_result);
            return;
        } else {
            noHousesFoundView.setVisibility(View.GONE);
            mMapHouseSlider.setVisibility(View.VISIBLE);
            // With load-more active, only houses added since the last plot receive pins.
            setLocationsOnMap(filteredHouseList);
            mCallingActivity.showMapListToggleMenu(true);
            // fit the camera to the bounds of the plotted houses
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(mBuilder.build(), 200);
            if (mGoogleMap != null) {
                mGoogleMap.animateCamera(cu);
            }
            // A fresh first page puts the slider on its first house, while a load-more keeps the
            // user's current position.
            if (!loadMoreHouseInMap) {
                mMapHouseSlider.setCurrentItem(0);
            }
            mMapHeaderTv.setVisibility(View.VISIBLE);
            mMapHeaderTv.setText(Utilities.fromHtml(mTitle));
        }

    }

    // Render the filter count layout into a bitmap for the filter icon
    private Bitmap createFilterView(int count) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.filter_icon_layout, null);
        TextView filterCountTv = (TextView) view.findViewById(R.id.filter_count_tv);
        filterCountTv.setText(String.valueOf(count));

        view.setDrawingCacheEnabled(true);
        view.setLayoutParams(new ViewGroup.LayoutParams(30, 30));
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache(true);
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);

        return returnedBitmap;
    }

    // Show the filter count icon when filters are applied, else the default filter icon.
    private void changeFilterButtonIcon(int count) {
        NestLog.i(TAG, String.valueOf(count));
        if (count > 0) {
            BitmapDrawable filterDrawable = new BitmapDrawable(getResources(), createFilterView(count));
            mFilterFAB.setImageDrawable(filterDrawable);

        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mFilterFAB.setImageDrawable(getResources().getDrawable(R.drawable.fab_filter,
                        getActivity().getTheme()));
            } else {
                mFilterFAB.setImageDrawable(getResources().getDrawable(R.drawable.fab_filter));
            }
        }
    }

    /**
     * The field is replaced by the passed list itself, so later changes the caller makes to that
     * list are seen here.
     */
    public void setResultArray(ArrayList<HouseDetail> hardcodedData) {
        this.filteredHouseList = hardcodedData;
    }

    /**
     * A null networkResponse means no reply arrived at all, which gets the connectivity message;
     * any server reply gets the generic error.
     */
    public void onNetworkError(VolleyError error) {
        if (mCustomToast != null) {
            mCustomToast.cancel();
        }
        if (error.networkResponse == null) {
            mCustomToast = Utilities.cancellableToast(getString(R.string.check_internet_connection),
                    getContext());
        } else {
            mCustomToast = Utilities.cancellableToast(getString(R.string.something_went_wrong), getContext());
        }

        // Rolls the page back so the next loadMoreHouse asks for the same page again. For example,
        // a failed page 2 returns to 1, and the retry requests 2.
        mCurrentPage = mPrevPage;
        mFilterFAB.setVisibility(View.VISIBLE);
    }

    /**
     * Requests the next page from the host and shows its progress dialog. For example, on page 1
     * it saves 1 as mPrevPage and asks for page 2.
     */
    public void loadMoreHouse() {
        NestLog.d(TAG, "loadMoreHouse()");
        // The filter button stays hidden while the next page loads. onServerQueryComplete or
        // onNetworkError shows it again.
        mFilterFAB.setVisibility(View.GONE);
        mPrevPage = mCurrentPage;
        mCurrentPage++;
        mCallingActivity.loadMoreHouse(mCurrentPage);
        mCallingActivity.showProgressDialog();
        // Makes the next setLocationsOnMap call append pins for the new houses rather than replot
        // the whole list.
        loadMoreHouseInMap = true;
    }
}
