/*
 * Shows a list of settings entries, each with a title and an optional HTML subtitle, and reports
 * taps. The constructor keeps the caller's ButtonStates list, and onBindViewHolder fills one
 * ViewItemHolder per position and attaches a click listener to the row. The listener passes the
 * tapped entry to the OnMoreSettingButtonClick set through setOnMoreSettingButtonClick. That
 * callback must be set before the first tap, because the click handler calls it directly.
 */
package com.zalmelor.customerapp.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.model.DashboardMoreObject;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.ArrayList;

public class MoreSettingsButtonAdaptor extends RecyclerView.Adapter {

    private ArrayList<DashboardMoreObject.ButtonStates> mButtonStateList;
    private OnMoreSettingButtonClick mOnSettingButtonClick;

    public MoreSettingsButtonAdaptor(ArrayList<DashboardMoreObject.ButtonStates> buttonStates) {
        mButtonStateList = buttonStates;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_settings, parent, false);
        return new ViewItemHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ViewItemHolder) {
            ViewItemHolder viewItemHolder = (ViewItemHolder) holder;

            DashboardMoreObject.ButtonStates currentState = mButtonStateList.get(position);

            viewItemHolder.mTitleTextView.setText(mButtonStateList.get(position).getTitle());

            // Both branches are needed because holders are recycled; GONE also removes the
            // subtitle's space, so rows without one are shorter.
            if(Utilities.isNotNull(currentState.getSubTitle())) {
                viewItemHolder.mSubTitleTextView.setText(Utilities
                        .fromHtml(currentState.getSubTitle()));
                viewItemHolder.mSubTitleTextView.setVisibility(View.VISIBLE);
            } else {
                viewItemHolder.mSubTitleTextView.setVisibility(View.GONE);
            }

            // The position is read when the tap happens rather than captured here, so a row that
            // has moved since binding still reports the entry it shows now.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    mOnSettingButtonClick.onSettingItemClick(mButtonStateList.get(holder.getAdapterPosition()));

                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // The list given to the constructor must be non-null, since its size is read directly.
        return mButtonStateList.size();
    }

    public void setOnMoreSettingButtonClick(OnMoreSettingButtonClick listener) {
        this.mOnSettingButtonClick = listener;
    }

    public interface OnMoreSettingButtonClick {
        void onSettingItemClick(DashboardMoreObject.ButtonStates buttonStates);
    }

    public static class ViewItemHolder extends RecyclerView.ViewHolder {

        private TextView mTitleTextView;
        private TextView mSubTitleTextView;

        ViewItemHolder(View view) {
            super(view);
            mTitleTextView = (TextView) view.findViewById(R.id.more_setting_title_tv);
            mSubTitleTextView = (TextView) view.findViewById(R.id.more_setting_subtitle_tv);
        }
    }


}
