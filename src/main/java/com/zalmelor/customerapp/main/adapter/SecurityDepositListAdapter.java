/*
 * Lists security-deposit payments in a RecyclerView. Each row shows payee, description, paid date
 * and amount, and holds a nested RecyclerView whose SdTitleValueAdapter receives that payment's
 * optional detail items.
 */
package com.zalmelor.customerapp.main.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.controller.CustomFontUtility;
import com.zalmelor.customerapp.main.model.SecurityDepositData;
import com.zalmelor.customerapp.main.model.TitleValueItem;

import java.util.ArrayList;

public class SecurityDepositListAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference as passed in. A null list is allowed and shows no rows, since getItemCount
     * then reports 0.
     */
    private final ArrayList<SecurityDepositData.SdPayments> mSdList;
    private final Context mContext;

    public SecurityDepositListAdapter(Context mContext, ArrayList<SecurityDepositData.SdPayments> mSdList) {
        this.mSdList = mSdList;
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sd_item_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        SecurityDepositData.SdPayments payments = mSdList.get(position);
        viewHolder.mPayeeNameTv.setText(payments.getPayee());
        viewHolder.mDescriptionTv.setText(payments.getDescription());
        viewHolder.mPaidDateTv.setText(payments.getPaidDate());
        viewHolder.mSdAmountTv.setText(payments.getSdAmount());
        // Rebuilt on every bind from the three optional detail getters, skipping nulls. The nested
        // list therefore holds zero to three items, always in the order received, adjusted
        // upfront, adjusted max SD.
        ArrayList<TitleValueItem> sdDetailsList = new ArrayList<>();

        if (payments.getReceivedAmount() != null) {
            sdDetailsList.add(payments.getReceivedAmount());
        }
        if (payments.getAdjustedUpfrontAmount() != null) {
            sdDetailsList.add(payments.getAdjustedUpfrontAmount());
        }
        if (payments.getAdjustedMaxSd() != null) {
            sdDetailsList.add(payments.getAdjustedMaxSd());
        }
        // A new layout manager and adapter are set on each bind, so a recycled holder drops the
        // details of the payment it showed before.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        viewHolder.mDetailsRv.setLayoutManager(linearLayoutManager);
        SdTitleValueAdapter titleValueAdapter = new SdTitleValueAdapter(mContext, sdDetailsList);
        viewHolder.mDetailsRv.setAdapter(titleValueAdapter);
    }

    @Override
    public int getItemCount() {
        if (mSdList != null) {
            return mSdList.size();
        }
        return 0;
    }

    /**
     * Finds the row's views once per holder. rupeeTv gets the custom typeface only here and is
     * never changed during binding.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mPayeeNameTv, mDescriptionTv, mSdAmountTv, mPaidDateTv, rupeeTv;
        RecyclerView mDetailsRv;

        public ViewHolder(View itemView) {
            super(itemView);
            mPayeeNameTv = (TextView) itemView.findViewById(R.id.sd_list_item_payee_name_tv);
            mDescriptionTv = (TextView) itemView.findViewById(R.id.sd_list_item_description_tv);
            mSdAmountTv = (TextView) itemView.findViewById(R.id.sd_list_item_amount_tv);
            rupeeTv = (TextView) itemView.findViewById(R.id.sd_list_item_rupee_tv);
            mPaidDateTv = (TextView) itemView.findViewById(R.id.sd_list_item_paid_date_tv);
            mDetailsRv = (RecyclerView) itemView.findViewById(R.id.sd_list_item_details_rv);
            CustomFontUtility.getInstance(itemView.getContext()).setTypeface(rupeeTv);
        }
    }
}
