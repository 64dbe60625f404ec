/*
 * Feeds an expandable list with the sub-types of the one problem type chosen by parentPosition.
 * Each sub-type is a group and its sub-sub-types are the children. Tapping a child, or expanding a
 * group that has no children, sends the ProblemTypeSelectionListener the problem type name, the
 * sub-type name, the sub-sub-type name (null for a childless group), the schedule-visit flag and
 * the issue levels. The group view casts its parent to SubTypeExpandableListView so it can
 * auto-expand and lock the list when there is exactly one problem type with exactly one sub-type.
 * Group and child ids are simply their positions.
 */
package com.zalmelor.customerapp.main.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.controller.CustomFontUtility;
import com.zalmelor.customerapp.main.customclass.SubTypeExpandableListView;
import com.zalmelor.customerapp.main.interfaces.ProblemTypeSelectionListener;
import com.zalmelor.customerapp.main.model.ProblemType;

import java.util.List;

public class SubProblemTypeListAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private List<ProblemType.SubProblemType> mSubProblemTypes;
    private List<ProblemType> mProblemTypes;
    private ProblemTypeSelectionListener mProblemTypeSelectionListener;
    private LayoutInflater mLayoutInflater;
    private int mParentPosition;

    /**
     * parentPosition must be a valid index into problemTypes, because the sub-type list is read
     * from it at once. The full list is kept so later calls can look up the parent's name and
     * count the problem types.
     */
    SubProblemTypeListAdapter(Context context, List<ProblemType> problemTypes, int parentPosition, ProblemTypeSelectionListener problemTypeSelectionListener) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mProblemTypes = problemTypes;
        mSubProblemTypes = mProblemTypes.get(parentPosition).getSubTypes();
        mParentPosition = parentPosition;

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
        return mSubProblemTypes.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Any exception, such as a null sub-sub-type list, becomes zero children, so a group
        // without children renders as a leaf row.
        try {
            return mSubProblemTypes.get(groupPosition).getSubSubTypes().size();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mSubProblemTypes.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Unlike getChildrenCount, this has no guard: the group's sub-sub-type list must be
        // non-null and childPosition must be below its size.
        return mSubProblemTypes.get(groupPosition).getSubSubTypes().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // A child id only has to be unique within its group, because getCombinedChildId mixes it
        // with the group id.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String text = mSubProblemTypes.get(groupPosition).getName();

        // A recycled group row is reused when one is passed in; getChildView does the same with
        // child rows.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.view_sub_problem_type,
                    parent, false);
        }

        TextView textView = (TextView) convertView.findViewById(R.id.sub_problem_type_textview);

        textView.setText(text);

        TextView indicatorTextView = (TextView) convertView.findViewById(R.id.sub_problem_type_indicator);

        // This cast requires the adapter to be attached to a SubTypeExpandableListView; any other
        // parent throws ClassCastException.
        SubTypeExpandableListView subTypeExpandableListView = (SubTypeExpandableListView) parent;

        // A sub-type with a null or empty sub-sub-type list has nothing to expand, so its
        // indicator is hidden.
        if (mSubProblemTypes.get(groupPosition).getSubSubTypes() == null || mSubProblemTypes.get(groupPosition).getSubSubTypes().size() == 0) {
            indicatorTextView.setVisibility(View.GONE);
        } else {
            // With exactly one problem type and one sub-type, the only group is expanded and the
            // list is disabled. The sub-sub-types show straight away and the indicator stays
            // hidden.
            if (mProblemTypes.size() == 1 && mSubProblemTypes.size() == 1) {
                subTypeExpandableListView.expandGroup(0);
                subTypeExpandableListView.setEnabled(false);
                indicatorTextView.setVisibility(View.GONE);
            } else {
                indicatorTextView.setVisibility(View.VISIBLE);

                // The indicator shows a down arrow when the group is expanded and a right arrow
                // when it is collapsed.
                if (isExpanded) {
                    indicatorTextView.setText(mContext.getResources().getString(R.string.icon_ticket_thick_down_arrow));
                } else {
                    indicatorTextView.setText(mContext.getResources().getString(R.string.icon_ticket_thick_right_arrow));
                }
            }
        }

        // The typeface is applied after the branches above, so it is set on every path, including
        // a hidden indicator.
        CustomFontUtility.getInstance(mContext).setTypeface(indicatorTextView);

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        String text = mSubProblemTypes.get(groupPosition).getSubSubTypes().get(childPosition).getName();

        if(convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.view_sub_sub_problem_type,
                    parent, false);
        }

        TextView textView = (TextView) convertView.findViewById(R.id.sub_sub_problem_type_textview);

        textView.setText(text);

        RelativeLayout relativeLayout = (RelativeLayout) convertView.findViewById(R.id.sub_sub_problem_type_layout);
        // Every bind sets a new listener on the recycled row, replacing the old one. The captured
        // final groupPosition and childPosition identify the tapped child.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /**
                 * Set problem type, subtype and sub-subtype
                  */
                mProblemTypeSelectionListener.setProblemText(mProblemTypes.get(mParentPosition).getName(), mSubProblemTypes.get(groupPosition).getName(),
                        mSubProblemTypes.get(groupPosition).getSubSubTypes().get(childPosition).getName(),
                        mSubProblemTypes.get(groupPosition).getSubSubTypes().get(childPosition).getRequireScheduleVisit(),
                        mSubProblemTypes.get(groupPosition).getSubSubTypes().get(childPosition).getIssueLevels());
            }
        });

        TextView indicatorTextView = (TextView) convertView.findViewById(R.id.sub_sub_problem_type_indicator);
        // Visibility is set explicitly so every child row shows the bullet icon.
        indicatorTextView.setVisibility(View.VISIBLE);
        indicatorTextView.setText(mContext.getResources().getString(R.string.icon_ticket_bullet));
        CustomFontUtility.getInstance(mContext).setTypeface(indicatorTextView);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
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
    public void onGroupCollapsed(int groupPosition) {

    }

    /**
     * Expanding a group with no sub-sub-types counts as a final choice. The listener gets the
     * sub-type's own schedule-visit flag and issue levels, with a null sub-sub-type name. Groups
     * that have children report only through a child click.
     */
    @Override
    public void onGroupExpanded(int groupPosition) {
        if (mSubProblemTypes.get(groupPosition).getSubSubTypes() == null || mSubProblemTypes.get(groupPosition).getSubSubTypes().size() == 0) {
            Boolean requireScheduleVisit = mSubProblemTypes.get(groupPosition).getRequireScheduleVisit();
            mProblemTypeSelectionListener.setProblemText(mProblemTypes.get(mParentPosition).getName(), mSubProblemTypes.get(groupPosition).getName(), null, requireScheduleVisit, mSubProblemTypes.get(groupPosition).getIssueLevels());
        }
    }
}
