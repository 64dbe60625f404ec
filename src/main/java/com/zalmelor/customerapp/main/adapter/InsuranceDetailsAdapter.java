/*
 * Lists insurance policies, one row each, showing an optional beneficiary block, an optional
 * policy type and the insured amount. onBindViewHolder reads each InsuranceDetailsItem and decides
 * visibility per field, so that recycled rows never keep another policy's values. The context
 * given to the constructor is used for inflation, and the list is required to be non-null because
 * getItemCount calls size() on it directly.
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
import com.zalmelor.customerapp.main.model.InsuranceDetailsItem;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This Class use for Parent Adapter for Insurance details
 */
public class InsuranceDetailsAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<InsuranceDetailsItem> mInsuranceDetailsItemList;

    public InsuranceDetailsAdapter(Context context, List<InsuranceDetailsItem> list) {
        mContext = context;
        mInsuranceDetailsItemList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflation uses the constructor's context rather than the parent's. The parent is still
        // passed so that the row gets proper layout parameters.
        View view = LayoutInflater.from(mContext).inflate(R.layout.insurance_item_layout, parent, false);
        return new InsuranceHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // onCreateViewHolder only ever makes InsuranceHolder, so this check always passes here. It
        // guards the cast if other holder types are added.
        if (holder instanceof InsuranceHolder) {

            InsuranceHolder viewHolder = (InsuranceHolder) holder;
            InsuranceDetailsItem item = mInsuranceDetailsItemList.get(position);
            // The beneficiary is a JSON object expected to have "name" (shown as the header) and
            // "value" (shown as the text).
            JSONObject beneficiary = item.getBeneficiary();

            // Beneficiary
            if (beneficiary != null) {
                try {
                    viewHolder.mBeneficiaryLl.setVisibility(View.VISIBLE);
                    viewHolder.mBeneficiaryHeaderTv.setText(beneficiary.getString("name"));
                    viewHolder.mBeneficiaryTv.setText(beneficiary.getString("value"));

                } catch (JSONException e) {
                    // If either key is missing, getString throws and the whole block is hidden.
                    // The block was made visible first, so a header already set stays hidden with
                    // it.
                    e.printStackTrace();
                    viewHolder.mBeneficiaryLl.setVisibility(View.GONE);
                }
            } else {
                viewHolder.mBeneficiaryLl.setVisibility(View.GONE);
            }

            // Policy Type Insured
            String policyTypeInsured = item.getPolicyTypeInsured();
            // The policy type line is shown only when Utilities.isValidValue accepts the string.
            // Otherwise it is removed from layout with GONE.
            if (Utilities.isValidValue(policyTypeInsured)) {
                viewHolder.mPolicyTypeInsuredTv.setVisibility(View.VISIBLE);
                viewHolder.mPolicyTypeInsuredTv.setText(policyTypeInsured);
            } else {
                viewHolder.mPolicyTypeInsuredTv.setVisibility(View.GONE);
            }

            // Policy insured Amount
            viewHolder.mPolicyAmountTv.setText(item.getPolicyAmount());
        }
    }

    @Override
    public int getItemCount() {
        return mInsuranceDetailsItemList.size();
    }

    /**
     * Inner (non-static) class, so each holder keeps a reference to the enclosing adapter.
     */
    private class InsuranceHolder extends RecyclerView.ViewHolder {

        private TextView mPolicyTypeInsuredTv;
        private TextView mPolicyAmountTv;
        private TextView mBeneficiaryHeaderTv;
        private TextView mBeneficiaryTv;
        private LinearLayout mBeneficiaryLl;

        public InsuranceHolder(View itemView) {
            super(itemView);
            mPolicyTypeInsuredTv = itemView.findViewById(R.id.policy_type_insured_tv);
            mPolicyAmountTv = itemView.findViewById(R.id.insured_amount_tv);
            mBeneficiaryHeaderTv = itemView.findViewById(R.id.beneficiary_header_tv);
            mBeneficiaryTv = itemView.findViewById(R.id.beneficiary_tv);
            mBeneficiaryLl = itemView.findViewById(R.id.beneficiary_ll);
        }

    }

}
