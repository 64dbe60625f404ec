/*
 * Feeds a ViewPager with one PanoramaImagePageFragment per PhotoPanorama, passing the panorama as
 * a Parcelable argument under "pano_url".
 */
package com.zalmelor.customerapp.main.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zalmelor.customerapp.main.fragment.PanoramaImagePageFragment;
import com.zalmelor.customerapp.main.model.PhotoPanorama;

import java.util.ArrayList;

public class PanoImageSliderAdapter extends FragmentPagerAdapter {

    private ArrayList<PhotoPanorama> mImageUrls;

    public PanoImageSliderAdapter(FragmentManager fm, ArrayList<PhotoPanorama> imageUrls) {
        super(fm);
        mImageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager instead of failing.
        return (mImageUrls == null) ? 0 : mImageUrls.size();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when no fragment for that position is already
        // attached, so a fresh fragment is built here each time.
        Bundle b = new Bundle();
        b.putParcelable("pano_url", mImageUrls.get(position));
        PanoramaImagePageFragment panoramaImagePageFragment = new PanoramaImagePageFragment();
        panoramaImagePageFragment.setArguments(b);
        return panoramaImagePageFragment;
    }

}
