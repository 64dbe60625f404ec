/*
 * Supplies a two-page pager: page 0 shows a new UtilityPaymentDetailsFragment and page 1 a new
 * UtilityExpensesFragment, and each page title comes from a string resource read through the
 * stored context.
 */
package com.zalmelor.customerapp.main.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.fragment.UtilityExpensesFragment;
import com.zalmelor.customerapp.main.fragment.UtilityPaymentDetailsFragment;

public class UtilityPagerAdapter extends FragmentPagerAdapter {

    /**
     * Used only to resolve page titles, so it must stay valid as long as the pager may ask for
     * them.
     */
    private Context context;

    public UtilityPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int i) {
        if (i == 0) {
            return UtilityPaymentDetailsFragment.newInstance();
        } else if (i == 1) {
            return UtilityExpensesFragment.newInstance();
        }
        return null;
    }

    @Override
    public int getCount() {
        // Must match the positions handled in getItem and getPageTitle, which return null for any
        // other position.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if(position == 0) {
            return context.getString(R.string.utility_payment_details);
        } else if(position == 1) {
            return context.getString(R.string.utility_expenses);
        }
        return null;
    }

}
