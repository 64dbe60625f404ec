/*
 * Lists the sub-reasons of one move-out reason as check rows, using the expandable-list API with
 * groups only: each sub-reason is a group, and no group has children. The constructor picks out
 * the children of the reason at parentPosition in the shared list. Tapping a row toggles its
 * CheckedTextView and writes the new state into that sub-reason's selected flag, so the choice
 * lives on the model object rather than in the view.
 */
package com.zalmelor.customerapp.main.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.fragment.MoveOutReasonDialogFragment;
import com.zalmelor.customerapp.main.model.MoveOutReasonType;

import java.util.List;

public class MoveOutSubReasonAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private List<MoveOutReasonType> moveOutReasonTypes;
    /**
     * The children of the reason at parentPosition, read once at construction. getGroupCount calls
     * size on this list, so the parent's children list must be non-null.
     */
    private List<MoveOutReasonType.MoveOutSubReasonType> moveOutSubReasonTypes;
    private int mParentPosition;
    private LayoutInflater mLayoutInflater;
    private MoveOutReasonDialogFragment.MoveOutReasonTypeSelectedListener reasonTypeSelectedListener;

    MoveOutSubReasonAdapter(Context context, List<MoveOutReasonType> moveOutReasonTypes, int parentPosition,
                            MoveOutReasonDialogFragment.MoveOutReasonTypeSelectedListener reasonTypeSelectedListener) {
        this.mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.moveOutReasonTypes = moveOutReasonTypes;
        this.moveOutSubReasonTypes = this.moveOutReasonTypes.get(parentPosition).getChildren();
        this.mParentPosition = parentPosition;
        this.reasonTypeSelectedListener = reasonTypeSelectedListener;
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
        // Each sub-reason is a top-level row, so a parent with 4 sub-reasons shows 4 check rows.
        return moveOutSubReasonTypes.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // No group has children, so the rows never expand into anything.
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return moveOutSubReasonTypes.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Null is consistent with the zero child count above.
        return null;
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
        final CheckedTextView checkBox;
        final MoveOutReasonType.MoveOutSubReasonType moveOutSubReasonType = moveOutSubReasonTypes.get(groupPosition);
        String key = moveOutSubReasonType.getSubTitle();
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.check_box_item_layout, parent, false);
        }
        checkBox = (CheckedTextView) convertView.findViewById(R.id.text1);
        checkBox.setText(key);
        // The check state is restored from the model on every bind, so a recycled row does not
        // keep the previous sub-reason's tick.
        checkBox.setChecked(moveOutSubReasonType.isSelected());
        // The listener is replaced on each bind and captures this position's sub-reason, so a
        // recycled view updates the right object. The box is toggled first and then read back: an
        // unchecked row becomes checked and calls setSelected(true).
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkBox.toggle();
                moveOutSubReasonType.setSelected(checkBox.isChecked());
            }
        });

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Reached only if a group reports children, which getChildrenCount does not do; it returns
        // an empty check row.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.check_box_item_layout, parent, false);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Expanding and collapsing need no handling, since no group has children.
     */
    @Override
    public void onGroupExpanded(int groupPosition) {

    }

    @Override
    public void onGroupCollapsed(int groupPosition) {

    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        return super.getCombinedChildId(groupId, childId);
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        return super.getCombinedGroupId(groupId);
    }

}
