/*
 * Hosts a two-tab pager of filter and sort fragments that edit a FilterObject and an optional
 * NqlObject taken from the launching intent. A copy of the filter saved at start and after each
 * reset lets back and home detect changes and offer to apply them. Applying checks the price
 * range, logs the house type and room details to analytics, then returns both objects to the
 * caller with RESULT_OK. The adapter keeps references to the live fragments, so reset and calendar
 * callbacks can reach them.
 */
package com.zalmelor.customerapp.main.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.controller.AppAnalyticsTracker;
import com.zalmelor.customerapp.main.customclass.SlidingTabLayout;
import com.zalmelor.customerapp.main.fragment.CalendarFragment;
import com.zalmelor.customerapp.main.fragment.ExploreHousesFilterFragment;
import com.zalmelor.customerapp.main.fragment.ExploreHousesSortFragment;
import com.zalmelor.customerapp.main.model.FilterObject;
import com.zalmelor.customerapp.main.model.NqlObject;

import java.util.HashMap;

/**
 * Filter Activity with Filter and Sort Tabs.
 */


public class ExploreHouseFilterActivity extends BaseActivity implements CalendarFragment.OnDateSetListener {

    private static final String TAG = ExploreHouseFilterActivity.class.getSimpleName();
    /**
     * Filter being edited; it is replaced, not mutated, on reset, so the fragments must be handed
     * the new instance.
     */
    private FilterObject mFilterObject;
    /**
     * Snapshot taken by setCurrentFilterState; unsaved changes are measured against it.
     */
    private FilterObject mFilterObjectTemp;
    private ExploreHousesFilterFragment mExploreFilter;
    private ExploreHousesSortFragment mSortFragment;
    /**
     * The last price-range toast is kept so a repeated apply can cancel it before showing a new
     * one.
     */
    private Toast mToast;
    private NqlObject mNqlObject;

    @Override
    protected String getScreenName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explore_house_filter);
        setActionBar();
        setActionBarTitle(getString(R.string.explore_houses_filter_text));

        if (getIntent() != null) {
            // The class loader is set before each lookup so the custom Parcelable types can be
            // unmarshalled from the extras.
            getIntent().setExtrasClassLoader(FilterObject.class.getClassLoader());
            if (getIntent().hasExtra("filter"))
                mFilterObject = getIntent().getExtras().getParcelable("filter");
            getIntent().setExtrasClassLoader(NqlObject.class.getClassLoader());
            if (getIntent().hasExtra("nql_filter")) {
                mNqlObject = getIntent().getExtras().getParcelable("nql_filter");
            }
        }
        // Without an incoming filter, editing starts from a default FilterObject, so later code
        // never sees a null filter.
        if (mFilterObject == null) {
            mFilterObject = new FilterObject();
        }

        // The snapshot is taken before any tab exists, so the incoming state counts as unchanged.
        setCurrentFilterState();
        FilterPagerAdapter adapter = new FilterPagerAdapter(getSupportFragmentManager());

        ViewPager pager = (ViewPager) findViewById(R.id.filter_view_pager);
        pager.setAdapter(adapter);

        SlidingTabLayout tabs = (SlidingTabLayout) findViewById(R.id.filter_tabs);
        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return ContextCompat.getColor(ExploreHouseFilterActivity.this, R.color.OrangeRed);
            }

            @Override
            public int getDividerColor(int position) {
                // A divider color of 0 is fully transparent, so no dividers appear between tabs.
                return 0;
            }
        });
        tabs.setWithIcon(true);
        tabs.setSelectedIndicatorColors(ContextCompat.getColor(this, R.color.OrangeRed));
        tabs.setViewPager(pager);
    }

    /**
     * Applies the current filter and returns it to the calling activity.
     */

    private void applyFilters() {
        //check for valid price range
        if (mFilterObject.getMinPriceValue() > mFilterObject.getMaxPriceValue()) {
            // Cancelling the previous toast keeps repeated taps from queueing several identical
            // messages.
            if (mToast != null) {
                mToast.cancel();
            }
            mToast = Toast.makeText(this, getResources().getString(R.string.price_range_error_text), Toast.LENGTH_SHORT);
            mToast.show();
            // With an invalid range the screen stays open and no result is set.
            return;
        }
        //House Type Analytics event
        Intent data = new Intent();
        HashMap<String, Object> houseTypeMap = new HashMap<>();
        // Apartment takes precedence over independent, and every other case is logged as a villa.
        if (mFilterObject.isApartmentFilterSelected()) {
            houseTypeMap.put("House Type", "Apartment ");
        } else if (mFilterObject.isIndependentFilterSelected()) {
            houseTypeMap.put("House Type", "Independent ");
        } else {
            houseTypeMap.put("House Type", "Villa ");
        }
        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10001, houseTypeMap, "Explore Filter");

        HashMap<String, Object> detailsMap = new HashMap<>();
        detailsMap.put("Gender", mFilterObject.getTenantType());
        detailsMap.put("Room Type", mFilterObject.getHouseType());
        detailsMap.put("Furnish Type", mFilterObject.getFurnishingType());
        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10001, detailsMap, "Explore Filter");

        // Both objects go back under the same keys this activity reads in onCreate.
        data.putExtra("filter", mFilterObject);
        data.putExtra("nql_filter", mNqlObject);
        setResult(RESULT_OK, data);

        finish();
    }

    /**
     * Returns whether the filter differs from the state saved by
     * setCurrentFilterState.
     */

    private boolean isFilterStateChanged() {
        // Depends on FilterObject.equals comparing the live filter with the copy made by
        // setCurrentFilterState.
        return !mFilterObject.equals(mFilterObjectTemp);
    }

    /**
     * This method Creates confirmFilter dialog if user changed Filters after
     * that click back button or home button
     *
     */

    private void createConfirmFilter() {
        // The dialog appears only when the filter changed; declining finishes without setting a
        // result, so the caller sees Android's default RESULT_CANCELED.
        new AlertDialog.Builder(this).setMessage(R.string.filter_exit_confirm_message_form).setTitle("Apply these Filters")
                .setNegativeButton("No Thanks",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        })
                .setPositiveButton("Apply", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Apply goes through the same price check, so an invalid range shows the
                        // toast and keeps both the dialog choice and the screen in place.
                        applyFilters();
                    }
                }).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.explore_filter_menu, menu);
        MenuItem menuItemReset = menu.findItem(R.id.menu_filter_reset);
        MenuItem menuItemApply = menu.findItem(R.id.menu_filter_apply);
        // The whole Reset action view takes the click, while Apply listens on a button inside its
        // own action view.
        View view = menuItemReset.getActionView();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the reset, each tab that is currently alive receives the new filter, and
                // the filter tab also gets the cleared NQL selections.
                resetCurrentFilterState();
                if (mExploreFilter != null) {
                    mExploreFilter.setFilterAndSort(mFilterObject);
                    mExploreFilter.setNqlFilter(mNqlObject);
                }
                if (mSortFragment != null) {
                    mSortFragment.setFilterAndSort(mFilterObject);
                }
            }
        });


        view = menuItemApply.getActionView();
        View applyButton = view.findViewById(R.id.button_apply);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyFilters();
            }
        });
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returning true keeps the inflated menu visible every time it is prepared.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Home follows the same rules as the back key: confirm if changed, otherwise cancel
            // and close.
            if (isFilterStateChanged()) {
                createConfirmFilter();
            } else {
                setResult(RESULT_CANCELED, null);
                finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Saves the current filter state for checking whether it changed later.
     */

    public void setCurrentFilterState() {
        mFilterObjectTemp = new FilterObject(mFilterObject);
    }

    /**
     * Reset the currently applied Filter .
     */

    private void resetCurrentFilterState() {

        // Location fields survive the reset; every other filter value returns to FilterObject's
        // defaults.
        String locality = mFilterObject.getLocality();
        String lat = mFilterObject.getLat();
        String lng = mFilterObject.getLng();

        mFilterObject = new FilterObject();

        mFilterObject.setLocality(locality);
        mFilterObject.setLat(lat);
        mFilterObject.setLng(lng);

        if (mNqlObject != null && mNqlObject.getNqlModelList() != null) {
            // NQL options are deselected in place, so the same NqlObject instance the fragments
            // hold is cleared; null lists and entries are skipped.
            for (NqlObject.NqlModel nqlModel : mNqlObject.getNqlModelList()) {
                if (nqlModel != null && nqlModel.getOptions() != null) {
                    for (NqlObject.NqlModel.Option option : nqlModel.getOptions()) {
                        if (option != null) {
                            option.setSelected(false);
                        }
                    }
                }
            }
        }

        // A new snapshot is taken, so leaving right after a reset doesn't prompt for confirmation.
        setCurrentFilterState();
    }

    /**
     * Sets the move-in date of the filter
     */

    public void setMoveinDate(String date, int selectedYear, int selectedMonth,
                              int selectedDayOfMonth) {
        // Stores both the formatted date and its year, month and day, which the filter keeps
        // alongside the date string.
        mFilterObject.setMoveInDate(date);
        mFilterObject.setSelectedYear(selectedYear);
        mFilterObject.setSelectedMonth(selectedMonth);
        mFilterObject.setSelectedDayOfMonth(selectedDayOfMonth);
    }

    /**
     * handles BackPressed
     */

    @Override
    public void onBackPressed() {
        if (isFilterStateChanged()) {
            createConfirmFilter();
        } else {
            setResult(RESULT_CANCELED, null);
            // The result is set before super.onBackPressed finishes the activity, so the caller
            // gets RESULT_CANCELED.
            super.onBackPressed();
        }
    }

    private class FilterPagerAdapter extends FragmentPagerAdapter {

        /**
         * Titles are indexed by page position: 0 for the filter tab and 1 for the sort tab,
         * matching getItem.
         */
        CharSequence Titles[] = {getResources().getString(R.string.explore_houses_filter_tab_filter_txt),
                getResources().getString(R.string.explore_houses_filter_tab_sort_txt)};

        public FilterPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Both tabs get the same bundle holding the current filter and NQL object.
            Bundle bundle = new Bundle();
            bundle.putParcelable("filter", mFilterObject);
            bundle.putParcelable("nql_filter", mNqlObject);
            switch (position) {
                case 0:
                    // FragmentPagerAdapter calls getItem only when the manager holds no fragment
                    // for the position. After a restore, instantiateItem sets these fields.
                    mExploreFilter = new ExploreHousesFilterFragment();
                    mExploreFilter.setArguments(bundle);
                    return mExploreFilter;
                case 1:
                    mSortFragment = new ExploreHousesSortFragment();
                    mSortFragment.setArguments(bundle);
                    return mSortFragment;
            }
            // Unreachable while getCount returns 2.
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            // Pages restored by the fragment manager skip getItem, so they are tracked here.
            if (position == 0) {
                mExploreFilter = (ExploreHousesFilterFragment) item;
            } else {
                mSortFragment = (ExploreHousesSortFragment) item;
            }
            return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Clearing the reference makes reset and calendar callbacks skip a page whose fragment
            // is gone.
            if (position == 0) {
                mExploreFilter = null;
            } else {
                mSortFragment = null;
            }
        }

        @Override
        public CharSequence getPageTitle(int pos) {
            return Titles[pos];
        }

        @Override
        public int getCount() {
            return 2;
        }

    }

    @Override
    public void onCalenderDateSet(int year, int monthOfYear, int dayOfMonth) {
        // A date picked while the filter page isn't alive is dropped.
        if (mExploreFilter != null) {
            mExploreFilter.onCalenderDateSet(year, monthOfYear, dayOfMonth);
        }
    }

    public FilterObject getFilterObject() {
        return mFilterObject;
    }

    public NqlObject getNqlFilter() {
        return mNqlObject;
    }

    /**
     * Returns "+" only when the value is exactly 150000; for example, 149999 gets an empty suffix.
     */
    public String checkAndAddPlus(int value) {
        if (value == 150000) {
            return "+";
        }
        return "";
    }
}
