/*
 * Lets the user edit a FilterObject and an NqlFilter taken from the intent extras on three pager
 * tabs (filter, sort, offers), then hands both back to the caller. onCreate reads the extras and
 * snapshots the starting filter and its location. It then builds the pager, whose fragments get
 * the filter and nqlFilter through arguments or setters. Apply checks the price range and the
 * location choice, records analytics and the room type, and finishes with RESULT_OK. Close, back
 * and home compare the filter with the snapshot and ask for confirmation when it differs, while
 * reset rebuilds the filter around the saved location.
 */
package com.zalmelor.customerapp.houselist.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmelor.customerapp.common.activities.BaseActivity;
import com.zalmelor.customerapp.common.model.FilterObject;
import com.zalmelor.customerapp.common.model.OffersListItem;
import com.zalmelor.customerapp.common.util.CommonUtil;
import com.zalmelor.customerapp.houselist.R;
import com.zalmelor.customerapp.houselist.fragments.FilterFragment;
import com.zalmelor.customerapp.houselist.fragments.OffersFragment;
import com.zalmelor.customerapp.houselist.fragments.SortFragment;
import com.zalmelor.customerapp.houselist.model.NqlFilter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Filter and sorting Activity
 */

public class ExploreHouseFilterActivity extends BaseActivity implements View.OnClickListener {
    private static final String SCREEN_NAME = "ExploreHouseFilterActivity";

    /**
     * References to the live page fragments, set in getItem or instantiateItem and cleared in
     * destroyItem, so each may be null and every caller checks before use.
     */
    private FilterFragment filterFragment;
    private SortFragment sortFragment;
    private OffersFragment offersFragment;

    private FilterObject filter;
    /**
     * Copy of the filter taken at start and after reset; isFilterModified compares the working
     * filter against it.
     */
    private FilterObject initialFilter;
    private NqlFilter nqlFilter;
    private ArrayList<OffersListItem> offers;

    /**
     * Location of the incoming filter, kept so that resetFilter can carry it into the fresh
     * default filter.
     */
    private String lat;
    private String lng;
    private String locality;

    /**
     * Restyles tab labels, bold and black on selection and normal and gray when left; a reselected
     * tab is left unchanged.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            styleSelectedTab(tab);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            styleUnselectedTab(tab);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    @Override
    protected String getScreenName() {
        return SCREEN_NAME;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explore_house_filter);

        if (getIntent() != null) {
            // The extras class loader is set before each Parcelable read so the bundle can resolve
            // the app's own model classes.
            getIntent().setExtrasClassLoader(FilterObject.class.getClassLoader());
            if (getIntent().hasExtra("filter")) {
                filter = getIntent().getExtras().getParcelable("filter");
            }

            getIntent().setExtrasClassLoader(NqlFilter.class.getClassLoader());
            if (getIntent().hasExtra("nql_filter")) {
                nqlFilter = getIntent().getExtras().getParcelable("nql_filter");
            }

            if (getIntent().hasExtra("offers")) {
                offers = getIntent().getParcelableArrayListExtra("offers");
            }
        }

        //Set filter Object if it is null
        if (null == filter) {
            // A default filter is created so that the code below and the fragments never receive a
            // null filter.
            filter = new FilterObject();
        }

        // The snapshot is taken only after defaulting, so it matches exactly what the user starts
        // with.
        saveInitialFilter();
        saveLocation();

        FilterPagerAdapter adapter = new FilterPagerAdapter(getSupportFragmentManager());

        final ViewPager mFilterViewPager = (ViewPager) findViewById(R.id.filter_view_pager);
        mFilterViewPager.setAdapter(adapter);
        // With three pages, a limit of 3 keeps every page alive while switching tabs, so fragments
        // created here are not destroyed by paging.
        mFilterViewPager.setOffscreenPageLimit(3);

        TabLayout filterTabLayout = (TabLayout) findViewById(R.id.filter_tabs);
        filterTabLayout.setupWithViewPager(mFilterViewPager);
        filterTabLayout.addOnTabSelectedListener(tabSelectedListener);

        // Custom tab views must be in place before any styling call, because both style methods
        // look up filter_tab_tv inside the custom view.
        for (int i = 0; i < filterTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = filterTabLayout.getTabAt(i);
            tab.setCustomView(adapter.getTabView(i, this));
        }

        mFilterViewPager.setCurrentItem(0);
        // Tab 0 is already selected when the listener is added, so the listener never styled it
        // and it is styled here by hand.
        styleSelectedTab(filterTabLayout.getTabAt(0));

        findViewById(R.id.button_reset).setOnClickListener(this);
        findViewById(R.id.button_apply).setOnClickListener(this);
        findViewById(R.id.button_close).setOnClickListener(this);
    }


    private void saveLocation() {
        locality = filter.getLocality();
        lat = filter.getLat();
        lng = filter.getLng();
    }

    /**
     * Pager adapter whose page count is the number of titles, three in this code.
     */
    private class FilterPagerAdapter extends FragmentPagerAdapter {
        CharSequence titles[] = {getString(R.string.explore_houses_filter_tab_filter_txt),
                getString(R.string.explore_houses_filter_tab_sort_txt),
                getString(R.string.explore_houses_filter_tab_offers)};

        public FilterPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Every page gets the current filter and nqlFilter in its arguments, and the offers
            // page also gets the offers list.
            Bundle args = new Bundle();
            args.putParcelable("filter", filter);
            args.putParcelable("nql_filter", nqlFilter);
            switch (position) {
                case 0:
                    filterFragment = new FilterFragment();
                    filterFragment.setArguments(args);
                    return filterFragment;
                case 1:
                    sortFragment = new SortFragment();
                    sortFragment.setArguments(args);
                    return sortFragment;
                case 2:
                    offersFragment = new OffersFragment();
                    args.putParcelable("nql_filter", nqlFilter);
                    args.putParcelableArrayList("offers", offers);
                    offersFragment.setArguments(args);
                    return offersFragment;
                default:
                    // Not reached in practice, because getCount limits positions to 0 through 2.
                    return null;
            }
        }

        public View getTabView(int position, Context context) {

            // The view is inflated without a parent because the tab attaches the returned view
            // itself.
            @SuppressLint("InflateParams") View v = LayoutInflater.from(context).inflate(R.layout.filter_tablayout, null);

            TextView tv = (TextView) (v.findViewById(R.id.filter_tab_tv));
            tv.setText(titles[position]);

            return v;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            // Pages restored by the fragment manager skip getItem, so they are tracked and given
            // the current filter here.
            if (item instanceof FilterFragment && item != filterFragment) {
                filterFragment = (FilterFragment) item;
                filterFragment.setFilter(filter);
                filterFragment.setNqlFilter(nqlFilter);
            } else if (item instanceof SortFragment && item != sortFragment) {
                sortFragment = (SortFragment) item;
                sortFragment.setFilter(filter);
            } else if (item instanceof OffersFragment) {
                // The offers page is only tracked here and is given no filter state.
                offersFragment = (OffersFragment) item;
            }
            return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);

            // Maps the position to its field, so any position other than 0 and 1 clears
            // offersFragment.
            if (position == 0) {
                filterFragment = null;
            } else if (position == 1) {
                sortFragment = null;
            } else {
                offersFragment = null;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    private void applyFilter() {
        // The price range is checked first; for example min 15000 and max 10000 shows the error
        // toast and leaves the screen open.
        if (filter.getMinPriceValue() > filter.getMaxPriceValue()) {
            CommonUtil.INSTANCE.cancellableToast(this, getResources().getString(R.string.price_range_error_text));
        } else if (null == filterFragment || null == filterFragment.locationInput || filterFragment.locationInput.isLocationSelected()) {
            // Room type is chosen by the first selected flag in the order boy, girl, family,
            // mapping to array entries 0, 1 and 2; with none selected an empty string is saved.
            String[] array = getResources().getStringArray(R.array.string_array_roomtypes);
            String roomtype = "";
            if (filter.isBoyFilterSelected()) {
                roomtype = array[0];
            } else if (filter.isGirlFilterSelected()) {
                roomtype = array[1];
            } else if (filter.isFamilyFilterSelected()) {
                roomtype = array[2];
            }
            saveRoomType(roomtype);

            //track which house type is selected in the filter
            Intent returnIntent = new Intent();
            HashMap<String, Object> mapForhouseType = new HashMap<String, Object>();
            // Anything other than apartment or independent, including no selection, is reported as
            // villa.
            if (filter.isApartmentFilterSelected()) {
                mapForhouseType.put("House Type", "Apartment ");
            } else if (filter.isIndependentFilterSelected()) {
                mapForhouseType.put("House Type", "Independent ");
            } else {
                mapForhouseType.put("House Type", "Villa ");
            }
            CommonUtil.INSTANCE.getAnalyticsFromApp(this).trackAnalyticsEvent(10001, mapForhouseType, "Explore Filter");

            //this map for single analytics for three common parameter for the filter
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("Gender", filter.getTenantType());
            map.put("Room Type", filter.getHouseType());
            map.put("Furnish Type", filter.getFurnishingType());

            CommonUtil.INSTANCE.getAnalyticsFromApp(this).trackAnalyticsEvent(10001, map, "Explore Filter");
            CommonUtil.INSTANCE.getAnalyticsFromApp(this).trackEvents("refonte_srp", "Filter", getString(R.string.tag_filter_apply));
            // The caller reads both results under the keys "filter" and "nql_filter".
            returnIntent.putExtra("filter", filter);
            returnIntent.putExtra("nql_filter", nqlFilter);
            setResult(RESULT_OK, returnIntent);
            finish();
            // Called after finish so the closing transition becomes the slide-out-up animation.
            overridePendingTransition(0, R.anim.slide_out_up);
        } else {
            CommonUtil.INSTANCE.cancellableToast(this, getResources().getString(R.string.location_not_selected__error_text));
        }
    }

    private void saveRoomType(String roomtype) {
        // Stored in the "prefsGender" preferences in private mode (0); apply writes
        // asynchronously.
        SharedPreferences sp = getSharedPreferences("prefsGender", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("roomtype", roomtype);
        editor.apply();


    }


    private boolean isFilterModified() {
        // Relies on FilterObject.equals against the snapshot; NqlFilter selections are not part of
        // this comparison.
        boolean isFilterModified = !filter.equals(initialFilter);
        return isFilterModified;
    }

    /**
     * "No Thanks" closes without setting a result, and "Apply" runs applyFilter, which keeps the
     * screen open when validation fails.
     */
    private void showExitConfirmDialog() {
        new AlertDialog.Builder(ExploreHouseFilterActivity.this).setMessage(R.string.filter_exit_confirm_message_form).setTitle("Apply these Filters")
                .setNegativeButton("No Thanks", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        ExploreHouseFilterActivity.this.overridePendingTransition(0, R.anim.slide_out_up);
                        ExploreHouseFilterActivity.this.finish();
                        ExploreHouseFilterActivity.this.overridePendingTransition(0, R.anim.slide_out_up);
                    }
                }).setPositiveButton("Apply", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                applyFilter();
                overridePendingTransition(0, R.anim.slide_out_up);
            }
        }).show();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home shows the dialog when the filter changed, and otherwise cancels and finishes; both
        // paths report the item as handled.
        if (id == android.R.id.home) {
            if (isFilterModified()) {
                showExitConfirmDialog();
            } else {
                setResult(RESULT_CANCELED, null);
                finish();
                return true;
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void saveInitialFilter() {
        initialFilter = new FilterObject(filter);
    }

    private void resetFilter() {
        // A fresh default filter replaces the old one, keeping only the saved locality and
        // coordinates.
        filter = new FilterObject();
        filter.setLocality(locality);
        filter.setLat(lat);
        filter.setLng(lng);
        if (nqlFilter != null && nqlFilter.getItems() != null) {
            // NqlFilter values are deselected in place, skipping null items, null value lists and
            // null values.
            for (NqlFilter.NqlFilterItem item : nqlFilter.getItems()) {

                if (item != null && item.getValues() != null) {
                    for (NqlFilter.NqlFilterItem.NqlFilterValue value : item.getValues()) {
                        if (value != null) {
                            value.setSelected(false);
                        }
                    }
                }

            }
        }
        // The snapshot is retaken, so leaving right after a reset counts as unmodified and shows
        // no prompt.
        saveInitialFilter();
    }

    @Override
    public void onBackPressed() {
        if (isFilterModified()) {
            showExitConfirmDialog();
        } else {
            setResult(RESULT_CANCELED, null);
            super.onBackPressed();
            overridePendingTransition(0, R.anim.slide_out_up);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_reset) {
            resetFilter();
            // Live fragments still hold the old filter instance, so the new one is pushed in;
            // pages built later read the field through getItem or instantiateItem.
            if (filterFragment != null) {
                filterFragment.setFilter(filter);
                filterFragment.setNqlFilter(nqlFilter);
            }

            if (sortFragment != null) {
                sortFragment.setFilter(filter);
            }
            CommonUtil.INSTANCE.getAnalyticsFromApp(this).trackEvents("refonte_srp", "Filter", getString(R.string.tag_filter_reset));
        } else if (v.getId() == R.id.button_apply) {
            applyFilter();
        } else if (v.getId() == R.id.button_close) {
            // When nothing changed the screen closes without setResult, so the caller gets the
            // default RESULT_CANCELED.
            if (isFilterModified()) {
                showExitConfirmDialog();
            } else {
                finish();
                overridePendingTransition(0, R.anim.slide_out_up);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Needs the tab's custom view from getTabView, or getCustomView returns null.
     */
    private void styleSelectedTab(TabLayout.Tab tab) {
        final TextView selectedTabText = (TextView) tab.getCustomView().findViewById(R.id.filter_tab_tv);
        selectedTabText.setTypeface(null, Typeface.BOLD);
        selectedTabText.setTextColor(ContextCompat.getColor(selectedTabText.getContext(),R.color.app_theme_black));
    }

    private void styleUnselectedTab(TabLayout.Tab tab) {
        final TextView selectedTabText = (TextView) tab.getCustomView().findViewById(R.id.filter_tab_tv);
        selectedTabText.setTypeface(null, Typeface.NORMAL);
        selectedTabText.setTextColor(ContextCompat.getColor(selectedTabText.getContext(),R.color.very_dark_gray));
    }

    /**
     * Returns the current field, which resetFilter replaces with a new object.
     */
    public FilterObject getFilter() {
        return filter;
    }

    public NqlFilter getNqlFilter() {
        return nqlFilter;
    }

}
