/*
 * Shows a two-level filter list: each row holds one NqlModel's title and a nested RecyclerView
 * whose options are drawn by NqlItemAdapter. The row count follows the model list of the NqlObject
 * given at construction. Each bind builds a fresh layout manager and item adapter for the row's
 * nested list.
 */
package com.zalmelor.customerapp.main.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.model.NqlObject;

public class NqlFilterAdapter extends RecyclerView.Adapter<NqlFilterAdapter.ViewHolder> {

    private Activity mActivity;
    private NqlObject mNqlObject;

    public NqlFilterAdapter(Activity mActivity, NqlObject mNqlObject) {
        this.mActivity = mActivity;
        this.mNqlObject = mNqlObject;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nql_filter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // position indexes getNqlModelList directly, so the list must not change size without
        // notifying the adapter.
        holder.topLevelTitleTv.setText(mNqlObject.getNqlModelList().get(position).getTitle());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        holder.nqlFilterSecondLevelRcv.setLayoutManager(linearLayoutManager);
        holder.nqlFilterSecondLevelRcv.hasFixedSize();

        // A new item adapter on each bind means a recycled row's nested list shows the current
        // model's options; choices are kept in the model's option objects, so they survive
        // rebinding.
        NqlItemAdapter nqlItemAdapter = new NqlItemAdapter(mActivity, mNqlObject.getNqlModelList().get(position));
        holder.nqlFilterSecondLevelRcv.setAdapter(nqlItemAdapter);
    }

    @Override
    public int getItemCount() {
        // A null model list counts as zero rows, so onBindViewHolder is never called for it.
        if (mNqlObject.getNqlModelList() == null)
            return 0;
        return mNqlObject.getNqlModelList().size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        private TextView topLevelTitleTv;
        private RecyclerView nqlFilterSecondLevelRcv;

        public ViewHolder(View view) {
            super(view);

            topLevelTitleTv = (TextView) view.findViewById(R.id.nql_filter_top_level_title);
            nqlFilterSecondLevelRcv = (RecyclerView) view.findViewById(R.id.nql_filter_second_level_rcv);
        }
    }
}
