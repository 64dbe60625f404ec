/*
 * Shows a RecyclerView list of credit status entries, one row each with a title and a value.
 * onCreateViewHolder inflates a row and keeps its two TextViews in a ViewItemHolder.
 * onBindViewHolder then fills them from the entry at that position.
 */
package com.zalmelor.customerapp.referral.adaptors;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmelor.customerapp.referral.R;
import com.zalmelor.customerapp.referral.model.AffiliateDetailsModel;

import java.util.ArrayList;

public class AffiliateStatusInfoAdaptor extends RecyclerView.Adapter {

    /**
     * The caller's list itself, not a copy. It may be null, which getItemCount treats as empty.
     */
    private final ArrayList<AffiliateDetailsModel.CreditStatusInfo> mCreditStatusInfo;

    public AffiliateStatusInfoAdaptor(ArrayList<AffiliateDetailsModel.CreditStatusInfo> mCreditStatusInfo) {
        this.mCreditStatusInfo = mCreditStatusInfo;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row's layout params are resolved.
        View view = LayoutInflater.from(context).inflate(R.layout.item_affiliate_status_info, parent, false);
        return new AffiliateStatusInfoAdaptor.ViewItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates ViewItemHolder.
        ViewItemHolder viewHolder = (ViewItemHolder) holder;
        AffiliateDetailsModel.CreditStatusInfo newStatusInfo = mCreditStatusInfo.get(position);

        viewHolder.mStatusInfoTV.setText(newStatusInfo.getValue());
        viewHolder.mStatusTitleTV.setText(newStatusInfo.getName());
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never reached with it.
        return (mCreditStatusInfo == null) ? 0 : mCreditStatusInfo.size();
    }

    private static class ViewItemHolder extends RecyclerView.ViewHolder {

        TextView mStatusTitleTV;
        TextView mStatusInfoTV;

        ViewItemHolder(View itemView) {
            super(itemView);

            // Looked up once per holder, so binding does not search the view tree again.
            mStatusTitleTV = (TextView)itemView.findViewById(R.id.tv_affiliate_status_title);
            mStatusInfoTV = (TextView)itemView.findViewById(R.id.tv_affiliate_status_info);
        }
    }
}
