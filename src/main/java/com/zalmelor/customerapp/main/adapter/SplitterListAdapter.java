/*
 * Binds a list of bill-split entries to RecyclerView rows. Each row shows a display name and an
 * amount that Utilities.prependRupeeIcon prefixes with the rupee icon. Rows are inflated from one
 * layout and wrapped in a holder that caches both text views, so binding only reads the list entry
 * at the given position.
 */
package com.zalmelor.customerapp.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.model.BillSplitModel;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.ArrayList;
import java.util.List;

/**
 * This class used to render data in each tenant section
 */
public class SplitterListAdapter extends RecyclerView.Adapter {

    /**
     * The empty initial list is replaced by the constructor argument, which may be null;
     * getItemCount handles that case.
     */
    private List<BillSplitModel.SplitterModel> mSplitterList = new ArrayList<>();
    private Context mContext;

    public SplitterListAdapter(Context mContext, List<BillSplitModel.SplitterModel> list) {
        this.mContext = mContext;
        this.mSplitterList = list;
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mSplitterName, mSplitterShare;

        public ViewHolder(View itemView) {
            super(itemView);
            mSplitterName = (TextView) itemView.findViewById(R.id.splitter_name);
            mSplitterShare = (TextView) itemView.findViewById(R.id.splitter_share);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_bill_split_tenant_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        BillSplitModel.SplitterModel splitterModel = mSplitterList.get(position);
        // Falls back to the user type when Utilities.isNotNull rejects the name, so a row still
        // gets a label without a name.
        String name = Utilities.isNotNull(splitterModel.getName()) ? splitterModel.getName() : splitterModel.getUserType();
        viewHolder.mSplitterName.setText(name);
        // The amount text comes from Utilities.prependRupeeIcon, which needs the context passed in
        // here.
        viewHolder.mSplitterShare.setText(Utilities.prependRupeeIcon(mContext, splitterModel.getAmount()));
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so onBindViewHolder never reads from it.
        if (mSplitterList == null)
            return 0;
        else
            return mSplitterList.size();
    }
}
