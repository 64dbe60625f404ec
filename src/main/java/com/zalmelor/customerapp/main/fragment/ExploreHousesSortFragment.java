/*
 * Sort tab of the explore filter. setFilterAndSort reads the activity's FilterObject and checks
 * the matching radio button. onCheckedChanged writes the user's choice back into that same object.
 * The listener is detached while the button is checked in code, so displaying the filter never
 * writes to it.
 */
package com.zalmelor.customerapp.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.model.FilterObject;

/**
 * The sort tab of the explore filter: relevance (the server's order) or rent, low to high or high
 * to low. The choice goes into the filter's order_by/order.
 */
public class ExploreHousesSortFragment extends FilterAndSortBaseFragment implements RadioGroup.OnCheckedChangeListener {
    private static final String SORT_BY_RENT = "rent";
    private RadioGroup mSortGroup;

    @Override
    protected String getScreenName() {
        return ExploreHousesSortFragment.class.getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_explore_sort, container, false);
        mSortGroup = (RadioGroup) view.findViewById(R.id.sort_radio_group);
        // This shows the current filter as soon as the view exists.
        setFilterAndSort(mFilterObject);
        return view;
    }

    @Override
    public void setFilterAndSort(FilterObject filterObject) {
        // The parameter is ignored, and the object is always taken from the activity again.
        mFilterObject = mActivity.getFilterObject();
        // If called before onCreateView, only the reference is refreshed. onCreateView later shows
        // the filter.
        if (mSortGroup == null) {
            return;
        }
        // Without detaching, check() would fire onCheckedChanged and rewrite the filter. For
        // example, sort_by "rent" with an empty order shows low to high but must keep the empty
        // order.
        mSortGroup.setOnCheckedChangeListener(null);
        // Any sort_by other than "rent", including empty or null, shows relevance.
        if (!SORT_BY_RENT.equals(mFilterObject.getSortBy())) {
            mSortGroup.check(R.id.sort_relevance);
        } else {
            // Only "desc" selects high to low. Any other order shows low to high.
            mSortGroup.check("desc".equals(mFilterObject.getSortOrder()) ? R.id.sort_rent_high_to_low : R.id.sort_rent_low_to_high);
        }
        mSortGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.sort_rent_low_to_high) {
            mFilterObject.setSortBy(SORT_BY_RENT);
            mFilterObject.setSortOrder("asc");
        } else if (checkedId == R.id.sort_rent_high_to_low) {
            mFilterObject.setSortBy(SORT_BY_RENT);
            mFilterObject.setSortOrder("desc");
        } else {
            // Relevance clears both fields to empty strings.
            mFilterObject.setSortBy("");
            mFilterObject.setSortOrder("");
        }
    }
}
