package com.zalmelor.customerapp.main.fragment;

import android.content.Context;

import com.zalmelor.customerapp.main.activity.ExploreHouseFilterActivity;
import com.zalmelor.customerapp.main.model.FilterObject;

/**
 * A tab of ExploreHouseFilterActivity (filter or sort): it edits the activity's filter object,
 * which the activity applies or resets for every tab at once.
 */
public abstract class FilterAndSortBaseFragment extends BaseFragment {
    protected ExploreHouseFilterActivity mActivity;
    protected FilterObject mFilterObject;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (ExploreHouseFilterActivity) context;
        mFilterObject = mActivity.getFilterObject();
    }

    /** Shows the activity's filter again, after a reset. */
    public abstract void setFilterAndSort(FilterObject filterObject);
}
