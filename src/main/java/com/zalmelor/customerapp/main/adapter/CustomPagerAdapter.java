/*
 * Supplies the tab pages for a ViewPager and picks which fragments to build from the type of the
 * hosting activity. The title array sets both the page count and the tab labels, so it decides how
 * many pages exist, while getItem decides what each page holds. An invoice screen gets unpaid and
 * paid-history pages, the vendor coupon screen gets one coupon page per title, and any other host
 * gets the own and others' service-request pages. Because every page is reported as changed and no
 * state is saved, the pager rebuilds fragments instead of restoring them.
 */
package com.zalmelor.customerapp.main.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zalmelor.customerapp.main.activity.UserInvoicesActivity;
import com.zalmelor.customerapp.main.activity.VendorCouponsActivity;
import com.zalmelor.customerapp.main.fragment.CouponFragment;
import com.zalmelor.customerapp.main.fragment.MyServiceRequestFragment;
import com.zalmelor.customerapp.main.fragment.OthersServiceRequestFragment;
import com.zalmelor.customerapp.main.fragment.PaidHistoryFragment;
import com.zalmelor.customerapp.main.fragment.UnPaidFragment;

public class CustomPagerAdapter extends FragmentStatePagerAdapter {

    private CharSequence[] mTitles;
    private final Activity mActivity;
    private Bundle mArgs;

    public CustomPagerAdapter(Activity mActivity, FragmentManager fm, Bundle mArgs, CharSequence[] mTitles) {
        super(fm);
        this.mArgs = mArgs;
        this.mActivity = mActivity;
        this.mTitles = mTitles;
    }

    /**
     * Leaves the argument bundle null, so fragments that this instance passes to setArguments
     * receive null arguments.
     */
    public CustomPagerAdapter(Activity mActivity, FragmentManager fm, CharSequence[] mTitles) {
        super(fm);
        this.mActivity = mActivity;
        this.mTitles = mTitles;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        if (mActivity instanceof UserInvoicesActivity) {
            switch (position) {
                case 0:
                    UnPaidFragment unPaidFragment = new UnPaidFragment();
                    unPaidFragment.setArguments(mArgs);
                    return unPaidFragment;
                case 1:
                    PaidHistoryFragment paidHistoryFragment = new PaidHistoryFragment();
                    paidHistoryFragment.setArguments(mArgs);
                    return paidHistoryFragment;
                default:
                    break;
            }
        } else if (mActivity instanceof VendorCouponsActivity) {
            // Each coupon page is keyed by its tab title, converted to a String.
            return new CouponFragment().newInstance(String.valueOf(mTitles[position]));
        } else {
            switch (position) {
                case 0:
                    fragment = new MyServiceRequestFragment();
                    fragment.setArguments(mArgs);
                    return fragment;
                case 1:
                    return new OthersServiceRequestFragment();
                default:
                    break;
            }
        }
        // Reached for positions past 1 in the invoice and service-request branches, where no
        // fragment is defined.
        return null;
    }


    @Override
    public int getCount() {
        return mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }

    @Override
    public int getItemPosition(Object object) {
        // Answering POSITION_NONE for every object makes notifyDataSetChanged discard and recreate
        // all pages.
        return POSITION_NONE;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
