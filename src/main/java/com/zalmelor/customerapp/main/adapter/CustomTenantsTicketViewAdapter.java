/*
 * Shows tenant service-request tickets in a RecyclerView, with an optional loading footer appended
 * as the last row. The footer flag drives both the item count and the view type of the last
 * position, so the two always agree. For example, with three tickets and the footer on, the count
 * is 4 and position 3 becomes the footer. Tapping a ticket opens its detail screen with the
 * ticket's fields, tagged by the SM-view flag as one of two ticket view types.
 */
package com.zalmelor.customerapp.main.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.activity.DetailedRequestActivity;
import com.zalmelor.customerapp.main.model.RequestList;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.List;

public class CustomTenantsTicketViewAdapter extends RecyclerView.Adapter {

    private List<RequestList> mTicketList;
    private final Activity mActivity;
    /**
     * Starts true, so a new adapter shows the loading footer until showFooter(false) is called.
     */
    private boolean mIsShowFooter = true;
    private int position;
    private boolean mSMTicketView = false;

    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    public CustomTenantsTicketViewAdapter(Activity mContext, List<RequestList> mTicketList, boolean isSMTicketsView) {
        this.mTicketList = mTicketList;
        this.mActivity = mContext;
        this.mSMTicketView = isSMTicketsView;
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty list and the footer on, the count is 1 and position 0 is the footer, so no
        // ticket is read.
        if (position == getItemCount() - 1 && mIsShowFooter)
            return TYPE_FOOTER;
        else
            return TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.explore_list_footer, parent, false);
            return new ViewHolderFooter(view);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.request_item_layout, parent, false);
            return new ViewItemHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A footer always binds to the loading state: the retry layout is hidden and the progress
        // bar is shown.
        if (holder instanceof ViewHolderFooter) {
            holder.itemView.setVisibility(View.VISIBLE);
            ViewHolderFooter viewFooter = (ViewHolderFooter) holder;
            viewFooter.mRetryLayout.setVisibility(View.GONE);
            viewFooter.mLoadingProgressbar.setVisibility(View.VISIBLE);
        } else {
            // Ticket positions map straight to list indices, because the footer, when present,
            // sits after them.
            final RequestList requestList = mTicketList.get(position);

            ViewItemHolder viewHolder = (ViewItemHolder) holder;
            viewHolder.ticketIdTv.setText(requestList.getTicketNo());
            // Closed and Resolved, in any case, get the completed colour; everything else,
            // including a null status, is red.
            if ("Closed".equalsIgnoreCase(requestList.getReqStatus()) || "Resolved".equalsIgnoreCase(requestList.getReqStatus()))
                viewHolder.statusTv.setTextColor(ContextCompat.getColor(mActivity, R.color.bed_selected));
            else
                viewHolder.statusTv.setTextColor(ContextCompat.getColor(mActivity, R.color.fav_red));

            if (Utilities.isNotNull(requestList.getStatusMsg()))
                viewHolder.statusTv.setText(requestList.getStatusMsg().toUpperCase());
            else
                viewHolder.statusTv.setText("");

            viewHolder.subjectTv.setText(requestList.getSubject());
            viewHolder.updatedDaysTv.setText(requestList.getUpdatedDays());
            // The click is bound on the row's inner layout and captures this bind's ticket, so
            // rebinding a recycled holder replaces it.
            viewHolder.requestLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mActivity, DetailedRequestActivity.class);
                    intent.putExtra("ticket_id", requestList.getTicketNo());
                    intent.putExtra("subject", requestList.getSubject());
                    intent.putExtra("status", requestList.getReqStatus());
                    intent.putExtra("status_msg", requestList.getStatusMsg());
                    // Exactly one of the two boolean extras is sent, chosen by the flag fixed at
                    // construction.
                    if (mSMTicketView)
                        intent.putExtra("sm_ticket_view_type", true);
                    else
                        intent.putExtra("shared_ticket", true);
                    mActivity.startActivity(intent);
                    // The slide animations must follow startActivity to apply to this transition.
                    mActivity.overridePendingTransition(R.anim.slide_right_to_mid, R.anim.slide_mid_to_left);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, even with the footer flag on.
        if (mTicketList == null)
            return 0;

        int count = mTicketList.size();
        return mIsShowFooter ? count + 1 : count;
    }

    /**
     * Only stores the flag; the count and the footer type change on the next query, so the caller
     * has to notify the adapter for the list to update.
     */
    public void showFooter(boolean showFooter) {
        mIsShowFooter = showFooter;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Clears any click and context-menu listener on the row's root view before the holder is
        // reused.
        holder.itemView.setOnClickListener(null);
        holder.itemView.setOnCreateContextMenuListener(null);
        super.onViewRecycled(holder);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    private static class ViewHolderFooter extends RecyclerView.ViewHolder {
        ProgressBar mLoadingProgressbar;
        LinearLayout mRetryLayout;

        public ViewHolderFooter(View itemView) {
            super(itemView);
            mLoadingProgressbar = (ProgressBar) itemView.findViewById(R.id.loading_progressbar);
            mRetryLayout = (LinearLayout) itemView.findViewById(R.id.retry_layout);
        }


    }

    public static class ViewItemHolder extends RecyclerView.ViewHolder {

        TextView subjectTv, statusTv, ticketIdTv, updatedDaysTv;
        LinearLayout requestLL;

        public ViewItemHolder(View itemView) {
            super(itemView);
            subjectTv = (TextView) itemView.findViewById(R.id.request_item_subject_text);
            statusTv = (TextView) itemView.findViewById(R.id.request_item_status_text);
            ticketIdTv = (TextView) itemView.findViewById(R.id.request_item_ticket_text);
            updatedDaysTv = (TextView) itemView.findViewById(R.id.request_item_updated_days);
            requestLL = (LinearLayout) itemView.findViewById(R.id.request_item_layout);
        }
    }

}
