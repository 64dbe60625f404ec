/*
 * Shows tenant leads in a RecyclerView. Each row has email, name, time, date, status and a
 * collapsible getAmComment text. A value that Utilities.isNotNull rejects is replaced by the
 * no_data string. Time and date both come from the lead's single getTime value, through
 * Utilities.getTime and Utilities.getDate. The comment starts hidden on every bind, and a tap on
 * the comment layout toggles it and the arrow icon; the only state kept is the view's visibility.
 */
package com.zalmelor.customerapp.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.controller.CustomFontUtility;
import com.zalmelor.customerapp.main.model.TenantLeadItem;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter class to load Tenant Leads data.
 *
 */
public class TenantLeadsAdapter extends RecyclerView.Adapter {


    private Context mContext;
    /**
     * The empty initial list is replaced by the constructor argument, which may be null;
     * getItemCount checks for that.
     */
    private List<TenantLeadItem> mTenantLeadItemList = new ArrayList<>();

    public TenantLeadsAdapter(Context context, List<TenantLeadItem> leadsList) {
        mContext = context;
        mTenantLeadItemList = leadsList;

    }

    /**
     * An inner, non-static class, so each holder keeps a reference to its adapter instance.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mCommentTv, mEmailTv, mNameTv, mStatusTv, mArrowTv, calendarTv, clockTv, mTimeTv, mDateTv;
        LinearLayout mCommentLayout;

        public ViewHolder(View view) {
            super(view);

            mEmailTv = (TextView) view.findViewById(R.id.tenant_leads_item_email_tv);
            mNameTv = (TextView) view.findViewById(R.id.tenant_leads_item_name_tv);
            mTimeTv = (TextView) view.findViewById(R.id.tenant_leads_item_time_tv);
            mStatusTv = (TextView) view.findViewById(R.id.tenant_leads_item_status_tv);
            mDateTv = (TextView) view.findViewById(R.id.tenant_leads_item_date_tv);
            calendarTv = (TextView) view.findViewById(R.id.tenant_leads_item_calender_tv);
            clockTv = (TextView) view.findViewById(R.id.tenant_leads_item_clock_tv);
            mArrowTv = (TextView) view.findViewById(R.id.tenant_leads_item_arrow_tv);
            mCommentTv = (TextView) view.findViewById(R.id.tenant_leads_item_comment_tv);
            mCommentLayout = (LinearLayout) view.findViewById(R.id.tenant_leads_item_comment_layout);

            // The calendar, clock and arrow views get the custom typeface once here, when the
            // holder is created.
            CustomFontUtility.getInstance(view.getContext()).setTypeface(calendarTv, clockTv, mArrowTv);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context rather than the stored mContext.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tenant_leads_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder vh = (ViewHolder) holder;
        TenantLeadItem leadItem = mTenantLeadItemList.get(position);
        String email = Utilities.isNotNull(leadItem.getEmail()) ? leadItem.getEmail() : mContext.getString(R.string.no_data);
        vh.mEmailTv.setText(email);
        vh.mNameTv.setText(Utilities.isNotNull(leadItem.getName()) ? leadItem.getName() : mContext.getString(R.string.no_data));

        // Setting leads timings and update date details
        final String time = Utilities.getTime(leadItem.getTime());
        // If Utilities.getTime or Utilities.getDate returns something isNotNull rejects, the
        // matching view shows no_data.
        vh.mTimeTv.setText(Utilities.isNotNull(time) ? time : mContext.getString(R.string.no_data));
        final String date = Utilities.getDate(leadItem.getTime());
        vh.mDateTv.setText(Utilities.isNotNull(date) ? date : mContext.getString(R.string.no_data));

        // The comment text is filled in even though the view starts hidden, so it is ready when
        // expanded. A missing comment shows no_am_comment_updated.
        vh.mCommentTv.setText(Utilities.isNotNull(leadItem.getAmComment()) ? leadItem.getAmComment() : mContext.getString(R.string.no_am_comment_updated));

        // The status is set only when Utilities.isValidValue accepts it. Otherwise the status view
        // is cleared.
        if(Utilities.isValidValue(leadItem.getStatus())){
            vh.mStatusTv.setText(leadItem.getStatus());
        } else {
            vh.mStatusTv.setText("");
        }

        // Every bind resets the row to collapsed so a recycled row does not keep another lead's
        // expanded state. As a result, expansion is lost when a row scrolls out and back.
        vh.mCommentTv.setVisibility(View.GONE);
        vh.mArrowTv.setText(mContext.getString(R.string.icon_down_arrow));
        // The listener reads the comment's current visibility instead of a stored flag. It toggles
        // between hidden with a down arrow and shown with an up arrow.
        vh.mCommentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (vh.mCommentTv.getVisibility() == View.GONE) {
                    vh.mCommentTv.setVisibility(View.VISIBLE);
                    vh.mArrowTv.setText(mContext.getString(R.string.icon_up_arrow));
                } else {
                    vh.mCommentTv.setVisibility(View.GONE);
                    vh.mArrowTv.setText(mContext.getString(R.string.icon_down_arrow));
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        if (mTenantLeadItemList != null) {
            return mTenantLeadItemList.size();
        } else {
            return 0;
        }

    }
}
