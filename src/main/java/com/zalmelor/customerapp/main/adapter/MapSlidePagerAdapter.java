/*
 * Feeds a ViewPager of house cards over a search result, one MapHouseSliderFragment per
 * HouseDetail. When the load-more flag is on, one extra page is added after the last house. Each
 * house page gets the house, the booking type, the maximum move-in date and the listener's current
 * filter as fragment arguments. The pager also tracks the highest position it has been asked to
 * build, and getItemPosition forces every page to be rebuilt whenever the data set changes.
 */
package com.zalmelor.customerapp.main.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zalmelor.customerapp.main.fragment.MapHouseSliderFragment;
import com.zalmelor.customerapp.main.interfaces.ExploreHouseDataInterface;
import com.zalmelor.customerapp.main.model.HouseDetail;

import java.util.ArrayList;

public class MapSlidePagerAdapter extends FragmentStatePagerAdapter {
    private static final String TAG = "MapSlidePagerAdapter";


    /**
     * The highest page index requested so far. It only ever grows and is read through getPosition.
     */
    private int mPosition;
    ArrayList<HouseDetail> mHouseDetail;
    private boolean mIsLoadMorePageVisible;
    private String mMoveInDate = "";
    private String mBookingType;
    private ExploreHouseDataInterface mListener;

    public MapSlidePagerAdapter(ExploreHouseDataInterface exploreHouseDataInterface, FragmentManager fragmentManager, ArrayList<HouseDetail> houseDetail) {
        super(fragmentManager);
        mHouseDetail = houseDetail;
        mListener = exploreHouseDataInterface;
    }

    /**
     * Read only when a page fragment is created, so a new value reaches pages that are built after
     * the change.
     */
    public void setBookingType(String bookingType) {
        mBookingType = bookingType;
    }


    public void setMoveInDate(String moveInDate) {
        mMoveInDate = moveInDate;
    }

    @Override
    public Fragment getItem(int position) {
        // Keeps a running maximum. For example, after requests for pages 3 and then 1, mPosition
        // stays at 3.
        if (mPosition < position) {
            mPosition = position;
        }
        MapHouseSliderFragment houseDetailsItem = new MapHouseSliderFragment();
        Bundle bundle = new Bundle();
        //Display LOAD MORE  page at the end of the results
        if (mIsLoadMorePageVisible && (position >= mHouseDetail.size())) {
            bundle.putBoolean("mIsLoadMorePageVisible", mIsLoadMorePageVisible);
            houseDetailsItem.setArguments(bundle);

        } else {
            bundle.putParcelable("house_details", mHouseDetail.get(position));
            bundle.putBoolean("mIsLoadMorePageVisible", false);
            bundle.putString("booking_type", mBookingType);
            bundle.putString("max_movein_date", mMoveInDate);
            // The filter is fetched from the listener when each page is built, so each fragment
            // gets the filter that applies at that moment.
            bundle.putParcelable("filter", mListener.getFilterObject());
            houseDetailsItem.setArguments(bundle);

        }
        return houseDetailsItem;
    }


    @Override
    public int getCount() {
        // A change to the load-more flag changes this count. ViewPager then needs
        // notifyDataSetChanged before its next layout, or it throws.
        if (mIsLoadMorePageVisible) {
            return mHouseDetail.size() + 1;
        } else {
            return mHouseDetail.size();
        }
    }

    /**
     * Changes only the flag. It is up to the caller to notify the adapter afterwards so that the
     * extra page appears or goes.
     */
    public void showLoadMore(boolean isLoadMorePageVisible) {
        mIsLoadMorePageVisible = isLoadMorePageVisible;
    }

    public int getPosition() {
        return mPosition;
    }

    // Forces all pages to be recreated when the data set changes
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
