/*
 * Shows title and value pairs in either a grid or a linear layout, chosen once by the viewType
 * string passed to the constructor. getItemViewType maps that string to a type, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills the row according to its holder class.
 * Only "Linear" mode colours settlement values and manages a notes icon whose tap shows the notes
 * in a toast.
 */
package com.zalmelor.customerapp.main.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.controller.CustomFontUtility;
import com.zalmelor.customerapp.main.model.TitleValueItem;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.List;

public class TitleValueAdapter extends RecyclerView.Adapter {

    private static final int ITEM_TYPE_LINEAR = 0;
    private static final String FINAL_SETTLEMENT = "Final Settlement";
    private final int ITEM_TYPE_GRID = 1;

    /**
     * Used in a string switch in getItemViewType, so it must be non-null. Matching there is
     * case-sensitive, while the check in onBindViewHolder ignores case.
     */
    private final String mViewType;
    private List<TitleValueItem> list;
    private Context mContext;
    private LayoutInflater inflater;

    public TitleValueAdapter(Context context, List<TitleValueItem> list, String viewType) {
        this.list = list;
        mContext = context;
        mViewType = viewType;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holderItem;
        View view;
        // Any other type, including -1 from an unknown mode, gets the linear layout and holder.
        if (viewType == ITEM_TYPE_GRID) {
            view = inflater.inflate(R.layout.title_value_grid_item, parent, false);
            holderItem = new GridViewHolderItem(view);
        } else {
            view = inflater.inflate(R.layout.title_value_notify_item_layout, parent, false);
            holderItem = new ViewHolderItem(view);
        }
        return holderItem;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Grid rows only show the two texts, with no colour or icon handling.
        if (holder instanceof GridViewHolderItem) {
            GridViewHolderItem holderGridViewHolderItem = (GridViewHolderItem) holder;
            TitleValueItem valueItem = list.get(position);
            String title = valueItem.getTitle();
            String value = valueItem.getValue();

            holderGridViewHolderItem.titleTv.setText(title);
            holderGridViewHolderItem.valueTv.setText(value);
        } else if (holder instanceof ViewHolderItem) {
            final ViewHolderItem holderItem = (ViewHolderItem) holder;
            TitleValueItem valueItem = list.get(position);
            final String title = valueItem.getTitle();
            final String value = valueItem.getValue();

            holderItem.titleTv.setText(title);
            holderItem.valueTv.setText(value);

            // A holder made for an unknown mode skips this block and shows title and value only. A
            // mode written as "linear" maps to -1 in the switch but still passes this check.
            if ("Linear".equalsIgnoreCase(mViewType)) {
                // The title must be non-null. The match is case-sensitive, so "Monthly Final
                // Settlement" turns green and "final settlement" does not.
                if (title.contains(FINAL_SETTLEMENT)) {
                    holderItem.valueTv.setTextColor(ContextCompat.getColor(mContext, R.color.payments_label_green_color));
                } else {
                    // Restores the colours read when the holder was created, so a recycled row
                    // that was green goes back to normal.
                    holderItem.valueTv.setTextColor(holderItem.defaultValueColors);
                }
                final String notes = valueItem.getNotes();
                updateNotifyIcon(notes, holderItem);
                // Set on every linear bind, including rows without notes. The toast shows the
                // notes captured for this particular row.
                holderItem.notifyTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utilities.displayToast(holderItem.notifyTv.getContext(), holderItem.notifyTv, notes);
                    }
                });
            }

        }
    }

    /**
     * Visibility and width are reset on every bind because holders are reused. With notes, the
     * icon gets back the width captured at holder creation. Without notes, it is hidden and its
     * width is set to 1 pixel, so it takes almost no room in the row.
     */
    private void updateNotifyIcon(String notes, ViewHolderItem holderItem) {
        CustomFontUtility.getInstance(mContext).setTypeface(holderItem.notifyTv);
        if (Utilities.isNotNull(notes)) {
            holderItem.notifyTv.setVisibility(View.VISIBLE);
            holderItem.notifyTv.getLayoutParams().width = holderItem.defaultNotifyWidth;
        } else {
            holderItem.notifyTv.setVisibility(View.INVISIBLE);
            holderItem.notifyTv.getLayoutParams().width = 1;
        }
    }

    @Override
    public int getItemCount() {
        return null != list ? list.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        int itemViewType;
        // "Grid" gives 1, "Linear" gives 0 and anything else gives -1; every position in the list
        // gets the same type.
        switch (mViewType) {
            case "Grid":
                itemViewType = ITEM_TYPE_GRID;
                break;
            case "Linear":
                itemViewType = ITEM_TYPE_LINEAR;
                break;
            default:
                itemViewType = -1;
        }

        return itemViewType;
    }

    /**
     * Captures valueTv's colours and notifyTv's layout width as they come from the layout, before
     * any binding changes them.
     */
    public static class ViewHolderItem extends RecyclerView.ViewHolder {

        private TextView titleTv;
        private TextView valueTv;
        private TextView notifyTv;
        private ColorStateList defaultValueColors;
        private int defaultNotifyWidth;

        public ViewHolderItem(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.title_tv);
            valueTv = (TextView) itemView.findViewById(R.id.value_tv);
            notifyTv = (TextView) itemView.findViewById(R.id.notify_tv);
            defaultValueColors = valueTv.getTextColors();
            defaultNotifyWidth = notifyTv.getLayoutParams().width;
        }
    }

    private static class GridViewHolderItem extends RecyclerView.ViewHolder {

        private TextView titleTv;
        private TextView valueTv;

        GridViewHolderItem(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.title_tv);
            valueTv = (TextView) itemView.findViewById(R.id.value_tv);
        }
    }
}
