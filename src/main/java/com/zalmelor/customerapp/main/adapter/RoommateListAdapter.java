/*
 * Shows a ticket's roommates with checkboxes and keeps each mate's selection in the Ticket.Mates
 * objects themselves, so the caller can read it from its list. mIssueLevel decides how binding
 * treats those flags: HOUSE_LEVEL selects every mate, ROOM_LEVEL clears every mate, and PERSONAL,
 * like any other value, keeps each mate's own flag. Tapping a row switches to PERSONAL and toggles
 * that mate, so forced selection stops once the user picks individually.
 */
package com.zalmelor.customerapp.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.customclass.CircleImageView;
import com.zalmelor.customerapp.main.model.Ticket;

import java.util.ArrayList;
import java.util.List;

public class RoommateListAdapter extends RecyclerView.Adapter {


    private static final int PERSONAL = 0;
    private static final int HOUSE_LEVEL = 1;
    private static final int ROOM_LEVEL = 2;
    private Context mContext;
    /**
     * Defaults to 0, which is PERSONAL, until setIssueLevel is called. It is read on every bind,
     * so a change shows only on rows rebound afterwards.
     */
    private int mIssueLevel;
    private List<Ticket.Mates> mRoommateList = new ArrayList<>();

    public RoommateListAdapter(Context context,
                               List<Ticket.Mates> roommateList) {
        mContext = context;
        mRoommateList = roommateList;
    }

    public void setIssueLevel(int isuueLevel) {
        mIssueLevel = isuueLevel;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View layoutView = LayoutInflater.from(mContext).inflate(R.layout.roommate_list_item,
                parent, false);
        return new ViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        ViewHolder viewHolder = ((ViewHolder) holder);

        viewHolder.mRoommateName.setText(mRoommateList.get(position).getFullName());
        // Detached before the programmatic setChecked calls; otherwise the listener from this
        // view's previous binding would write the new state onto the previous mate.
        viewHolder.mRoommateCheckbox.setOnCheckedChangeListener(null);
        // Forcing writes to the mate as well as to the box, so the isSelected check below keeps
        // the forced value.
        if (mIssueLevel == HOUSE_LEVEL) {
            viewHolder.mRoommateCheckbox.setChecked(true);
            (mRoommateList.get(position)).setSelected(true);
        } else if (mIssueLevel == ROOM_LEVEL) {
            viewHolder.mRoommateCheckbox.setChecked(false);
            (mRoommateList.get(position)).setSelected(false);

        }

        if (mRoommateList.get(position).isSelected()) {
            viewHolder.mRoommateCheckbox.setChecked(true);
        } else {
            viewHolder.mRoommateCheckbox.setChecked(false);
        }


        // Checking the box directly updates only the mate's flag and leaves mIssueLevel as it is,
        // so a later rebind under HOUSE_LEVEL or ROOM_LEVEL overwrites that choice.
        viewHolder.mRoommateCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    (mRoommateList.get(position)).setSelected(true);
                } else {
                    (mRoommateList.get(position)).setSelected(false);
                }
            }
        });

        viewHolder.mRoommateItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switching to PERSONAL first means the rebind below keeps the toggled flag
                // instead of forcing it back; it also stops forcing on every row bound afterwards.
                mIssueLevel = PERSONAL;
                if ((mRoommateList.get(position)).isSelected()) {
                    (mRoommateList.get(position)).setSelected(false);
                } else {
                    (mRoommateList.get(position)).setSelected(true);
                }
                RoommateListAdapter.this.notifyItemChanged(position);
            }
        });
        viewHolder.mRoommateImage.setImageUrl(mRoommateList.get(position).getImageUrl(),
                AppController.getInstance().getImageLoader());

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (mRoommateList == null)
            return 0;
        else
            return mRoommateList.size();
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout mRoommateItemLayout;
        private CircleImageView mRoommateImage;
        private TextView mRoommateName;
        private CheckBox mRoommateCheckbox;


        public ViewHolder(View itemView) {
            super(itemView);
            mRoommateItemLayout = (RelativeLayout) itemView.findViewById(R.id.roommate_item_layout);
            mRoommateName = (TextView) itemView.findViewById(R.id.roommate_name_tv);
            mRoommateImage = (CircleImageView) itemView.findViewById(R.id.roommate_image);
            mRoommateCheckbox = (CheckBox) itemView.findViewById(R.id.roommate_checkbox);
        }
    }
}
