/*
 * Backs a two-level expandable list of move-out reasons. Each top-level reason row shows its title
 * and, when the reason has sub-reasons, an arrow indicator. Expanding such a row shows one child
 * row that holds a nested SubTypeExpandableListView, driven by a MoveOutSubReasonAdapter built
 * over the same reason list and group index. Reasons without sub-reasons get no child row;
 * expanding or collapsing them reports the title straight to the listener. The reason list is
 * handed to every nested adapter, so sub-reason selection flags they set are on the same objects
 * reachable through getMoveOutReasonTypes.
 */
package com.zalmelor.customerapp.main.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.controller.CustomFontUtility;
import com.zalmelor.customerapp.main.customclass.SubTypeExpandableListView;
import com.zalmelor.customerapp.main.fragment.MoveOutReasonDialogFragment;
import com.zalmelor.customerapp.main.model.MoveOutReasonType;
import com.zalmelor.customerapp.main.model.MoveOutReasonWrapper;

import java.util.List;

public class MoveOutReasonExpListAdapter extends BaseExpandableListAdapter {

    private final LayoutInflater mLayoutInflater;
    private final Context mContext;
    /**
     * Taken from the wrapper at construction and read on nearly every callback, so it must be
     * non-null.
     */
    private List<MoveOutReasonType> moveOutReasonTypes;
    private final MoveOutReasonDialogFragment.MoveOutReasonTypeSelectedListener reasonTypeSelectedListener;


    public MoveOutReasonExpListAdapter(Context context, MoveOutReasonWrapper moveOutReasonWrapper, MoveOutReasonDialogFragment.MoveOutReasonTypeSelectedListener reasonTypeSelectedListener) {
        this.mContext = context;
        this.moveOutReasonTypes = moveOutReasonWrapper.getMoveOutReasons();
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.reasonTypeSelectedListener = reasonTypeSelectedListener;
    }

    public List<MoveOutReasonType> getMoveOutReasonTypes() {
        return moveOutReasonTypes;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver dataSetObserver) {
        super.registerDataSetObserver(dataSetObserver);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {
        super.unregisterDataSetObserver(dataSetObserver);
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Reported as false so the list does not treat every row as enabled by default.
        return false;
    }

    @Override
    public int getGroupCount() {
        return moveOutReasonTypes.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The count is only ever 0 or 1, because all sub-reasons are drawn inside a single child
        // view holding a nested list. For example, a reason with 3 sub-reasons reports 1 child,
        // and one with a null or empty children list reports 0.
        return (moveOutReasonTypes.get(groupPosition).getChildren() != null &&
                moveOutReasonTypes.get(groupPosition).getChildren().size() > 0) ? 1 : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return moveOutReasonTypes.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The child object is just its position, which is 0 here since a group has at most one
        // child.
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so the stable-id claim below holds only while the list order
        // stays fixed.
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
        TextView moveOutReasonTextView;
        TextView indicatorTextView;
        String moveOutReasonTitle = moveOutReasonTypes.get(groupPosition).getTitle();
        // A recycled row is reused, so everything after this point must reset its text and
        // indicator state.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.view_problem_type, parent, false);
        }
        moveOutReasonTextView = (TextView) convertView.findViewById(R.id.problem_type_textview);
        moveOutReasonTextView.setText(moveOutReasonTitle);
        indicatorTextView = (TextView) convertView.findViewById(R.id.problem_type_indicator);
        // The arrow is hidden for reasons with no sub-reasons. Otherwise it points down when the
        // group is expanded and right when it is collapsed, using string resources shown through
        // the custom typeface applied below.
        if (moveOutReasonTypes.get(groupPosition).getChildren() == null || moveOutReasonTypes.get(groupPosition).getChildren().size() == 0) {
            indicatorTextView.setVisibility(View.GONE);
        } else {
            indicatorTextView.setVisibility(View.VISIBLE);
            if (isExpanded) {
                indicatorTextView.setText(mContext.getResources().getString(R.string.icon_ticket_down_arrow));
            } else {
                indicatorTextView.setText(mContext.getResources().getString(R.string.icon_ticket_right_arrow));
            }
        }
        // Applied on every bind, so reused rows also get the typeface.
        CustomFontUtility.getInstance(mContext).setTypeface(indicatorTextView);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.view_sub_problem_type_list, parent, false);
        }
        SubTypeExpandableListView moveOutReasonSubTypeListView = (SubTypeExpandableListView) convertView.findViewById(R.id.sub_problem_type_expLv);
        // The nested list is reconfigured on every bind because the child view may be recycled:
        // multiple choice, with no group indicator and no dividers.
        moveOutReasonSubTypeListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        moveOutReasonSubTypeListView.setGroupIndicator(null);
        moveOutReasonSubTypeListView.setDivider(null);
        if (moveOutReasonTypes.get(groupPosition).getChildren() != null &&
                moveOutReasonTypes.get(groupPosition).getChildren().size() > 0) {
            // A fresh adapter is created on each bind with the shared list and this group's
            // position. The nested rows therefore read and toggle this reason's sub-reason objects
            // in place.
            moveOutReasonSubTypeListView.setAdapter(new MoveOutSubReasonAdapter(mContext, moveOutReasonTypes, groupPosition, reasonTypeSelectedListener));
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        // Only reasons without sub-reasons report here, passing their title and null. Reasons with
        // sub-reasons report nothing on expand.
        if (moveOutReasonTypes.get(groupPosition).getChildren() == null ||
                moveOutReasonTypes.get(groupPosition).getChildren().size() == 0) {
            reasonTypeSelectedListener.setMoveOutReasonText(moveOutReasonTypes.get(groupPosition).getTitle(), null);
        }
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        // Collapse sends the same call as expand, so tapping a leaf reason reports it whichever
        // way the group toggles.
        if (moveOutReasonTypes.get(groupPosition).getChildren() == null ||
                moveOutReasonTypes.get(groupPosition).getChildren().size() == 0) {
            reasonTypeSelectedListener.setMoveOutReasonText(moveOutReasonTypes.get(groupPosition).getTitle(), null);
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
    public boolean isEmpty() {
        // Always false, regardless of how many reasons the list holds.
        return false;
    }
}
