/*
 * Shows problem types as the groups of an expandable list and lets the user pick one, either
 * directly or through its sub types. A group with sub types has exactly one child row, which hosts
 * a nested SubTypeExpandableListView backed by a SubProblemTypeListAdapter; that adapter reports
 * the pick to the shared ProblemTypeSelectionListener. A group without sub types reports itself
 * when it is expanded or collapsed. The filter replaces mProblemTypes with the matches that
 * ProblemWrapper finds, and every position-based lookup then reads that filtered list. When only
 * one problem type is present, its header is hidden and its sub types are shown already expanded.
 */
package com.zalmelor.customerapp.main.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.controller.CustomFontUtility;
import com.zalmelor.customerapp.main.customclass.SubTypeExpandableListView;
import com.zalmelor.customerapp.main.interfaces.ProblemTypeSelectionListener;
import com.zalmelor.customerapp.main.model.ProblemType;
import com.zalmelor.customerapp.main.model.ProblemWrapper;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.List;

public class ProblemTypeExpListAdapter extends BaseExpandableListAdapter implements Filterable {

    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    /**
     * Source of both the initial list and the filter matches, so filtering searches from it rather
     * than from the current, possibly filtered, mProblemTypes.
     */
    private final ProblemWrapper mProblemWrapper;
    private final ProblemTypeSelectionListener mProblemTypeSelectionListener;
    /**
     * Groups currently shown; it starts as the wrapper's full data and is replaced wholesale by
     * each filter result.
     */
    private List<ProblemType> mProblemTypes;
    /**
     * Created lazily by getFilter and reused on later calls.
     */
    private ProblemFilter mFilter;


    public ProblemTypeExpListAdapter(Context context, ProblemWrapper problemWrapper, ProblemTypeSelectionListener problemTypeSelectionListener) {
        mContext = context;
        this.mProblemWrapper = problemWrapper;
        this.mProblemTypes = mProblemWrapper.getData();
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mProblemTypeSelectionListener = problemTypeSelectionListener;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        super.unregisterDataSetObserver(observer);
    }

    @Override
    public int getGroupCount() {
        return mProblemTypes.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group has one child at most, because that single child row holds the whole nested sub
        // type list rather than one row per sub type. Null and empty sub type lists both give zero
        // children, so the group has nothing to expand.
        if (mProblemTypes.get(groupPosition).getSubTypes() != null && mProblemTypes.get(groupPosition).getSubTypes().size() > 0) {
            return 1;
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mProblemTypes.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The child is identified only by its position, which is 0 for the one nested-list row;
        // the ids below are positions too.
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String problemTypeText = mProblemTypes.get(groupPosition).getName();
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.view_problem_type, parent, false);
        }
        // The parent passed here is the ExpandableListView itself, which the single-type branch
        // needs in order to expand group 0.
        ExpandableListView expandableListView = (ExpandableListView) parent;
        RelativeLayout rlProblemType = (RelativeLayout) convertView.findViewById(R.id.problem_type_layout);
        ((TextView) convertView.findViewById(R.id.problem_type_textview)).setText(problemTypeText);
        TextView tvProblemTypeIndicator = (TextView) convertView.findViewById(R.id.problem_type_indicator);
        // Leaf types show their header with no expand arrow, since they have no children to open.
        if (mProblemTypes.get(groupPosition).getSubTypes() == null || mProblemTypes.get(groupPosition).getSubTypes().size() == 0) {
            rlProblemType.setVisibility(View.VISIBLE);
            tvProblemTypeIndicator.setVisibility(View.GONE);
        } else {
            // Example: after a filter leaves one type that has sub types, the header is hidden and
            // group 0 is expanded, so only the nested sub type list shows.
            if (mProblemTypes.size() == 1) {
                // A single problem type is shown directly as its expanded sub types
                rlProblemType.setVisibility(View.GONE);
                expandableListView.expandGroup(0);
            } else {
                rlProblemType.setVisibility(View.VISIBLE);
                tvProblemTypeIndicator.setVisibility(View.VISIBLE);
                // The arrow follows the expanded state: down when the group is open, right when it
                // is closed.
                if (isExpanded) {
                    tvProblemTypeIndicator.setText(mContext.getResources().getString(R.string.icon_ticket_down_arrow));
                } else {
                    tvProblemTypeIndicator.setText(mContext.getResources().getString(R.string.icon_ticket_right_arrow));
                }
            }
        }
        // The arrow strings are drawn with the typeface from CustomFontUtility, which is applied
        // on every bind, including binds where the indicator is hidden.
        CustomFontUtility.getInstance(mContext).setTypeface(tvProblemTypeIndicator);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.view_sub_problem_type_list, parent, false);
        }

        // The nested list draws no group indicator or dividers of its own.
        SubTypeExpandableListView sub_problem_type_elv = (SubTypeExpandableListView) convertView.findViewById(R.id.sub_problem_type_expLv);
        sub_problem_type_elv.setGroupIndicator(null);
        sub_problem_type_elv.setDivider(null);
        if (mProblemTypes.get(groupPosition).getSubTypes() != null && mProblemTypes.get(groupPosition).getSubTypes().size() > 0) {
            // A fresh adapter is built on every bind and given the current list, the group
            // position and the shared listener.
            SubProblemTypeListAdapter subProblemTypeListAdapter = new SubProblemTypeListAdapter(
                    mContext, mProblemTypes, groupPosition, mProblemTypeSelectionListener);
            sub_problem_type_elv.setAdapter(subProblemTypeListAdapter);
        }
        // With exactly one problem type holding exactly one sub type, the outer list's height is
        // set to the measured height of the nested list. getSubTypes is reached here only for
        // group 0, which has sub types because it has a child.
        if (mProblemTypes.size() == 1 && mProblemTypes.get(0).getSubTypes().size() == 1) {
            ExpandableListView expandableListView = ((ExpandableListView) parent);
            ViewGroup.LayoutParams params = expandableListView.getLayoutParams();
            params.height = Utilities.getExpandableListViewHeightBasedOnChildren(sub_problem_type_elv);
            expandableListView.setLayoutParams(params);
            expandableListView.requestLayout();
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        // Only leaf types are reported here, passing null for the two middle arguments; types with
        // sub types report their pick through the nested adapter.
        if (mProblemTypes.get(groupPosition).getSubTypes() == null || mProblemTypes.get(groupPosition).getSubTypes().size() == 0) {
            mProblemTypeSelectionListener.setProblemText(mProblemTypes.get(groupPosition).getName(), null, null, mProblemTypes.get(groupPosition).getRequireScheduleVisit(), mProblemTypes.get(groupPosition).getIssueLevels());
        }
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        // Collapsing a leaf reports the same selection as expanding it, so a tap on a leaf header
        // selects it whether the group opens or closes.
        if (mProblemTypes.get(groupPosition).getSubTypes() == null || mProblemTypes.get(groupPosition).getSubTypes().size() == 0) {
            mProblemTypeSelectionListener.setProblemText(mProblemTypes.get(groupPosition).getName(), null, null, mProblemTypes.get(groupPosition).getRequireScheduleVisit(), mProblemTypes.get(groupPosition).getIssueLevels());
        }
    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        return super.getCombinedChildId(groupId, childId);
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        return super.getCombinedGroupId(groupId);
    }

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new ProblemFilter();
        }
        return mFilter;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        // Always reports non-empty, even when a filter leaves zero groups.
        return false;
    }

    private class ProblemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // Runs on the Filter worker thread; the constraint is lowercased before
            // ProblemWrapper.findMatches searches the full data.
            List<ProblemType> problemTypeList = mProblemWrapper.findMatches(constraint.toString().toLowerCase());
            results.values = problemTypeList;
            results.count = problemTypeList.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Results arrive on the UI thread and replace the shown list. A non-empty result
            // refreshes the views, while zero matches invalidate the data set instead.
            mProblemTypes = (List<ProblemType>) results.values;
            if (results.count > 0) {
                ProblemTypeExpListAdapter.this.notifyDataSetChanged();
            } else {
                ProblemTypeExpListAdapter.this.notifyDataSetInvalidated();
            }
        }
    }
}
