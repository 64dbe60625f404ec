/*
 * Shows locality names in a list and, when a callback is given, reports a tapped locality to the
 * OnSearchBannerClicked listener through onPrimeLocalitySelected. The constructor is
 * package-private, so only classes in this package can create it.
 */
package com.zalmelor.customerapp.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.interfaces.OnSearchBannerClicked;
import com.zalmelor.customerapp.main.model.PrimeHomeSearchObject;

import java.util.ArrayList;

public class PrimeLocalitiesAdapter extends RecyclerView.Adapter<PrimeLocalitiesAdapter.LocalitiesViewHolder> {

    /**
     * The constructor replaces this empty list; a null list passed in is not guarded against in
     * getItemCount.
     */
    private ArrayList<PrimeHomeSearchObject.PrimeLocalities> mLocalityList = new ArrayList<>();
    private OnSearchBannerClicked mOnPrimeHomeSearch;

    PrimeLocalitiesAdapter(ArrayList<PrimeHomeSearchObject.PrimeLocalities> localityList, OnSearchBannerClicked onPrimeHomeSearch) {
        this.mLocalityList = localityList;
        mOnPrimeHomeSearch = onPrimeHomeSearch;
    }

    @Override
    public LocalitiesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_prime_home_localities, parent, false);
        return new LocalitiesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final LocalitiesViewHolder holder, int position) {
        holder.mLocalitiesTv.setText(mLocalityList.get(position).getPrimeLocalityName());
        // The callback is fixed for the adapter, so either every row gets a listener or none does.
        if (mOnPrimeHomeSearch != null) {
            holder.mLocalitiesTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, so the locality sent matches the
                    // row's current place even after items shift.
                    mOnPrimeHomeSearch.onPrimeLocalitySelected(mLocalityList.get(holder.getAdapterPosition()));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mLocalityList.size();
    }

    static class LocalitiesViewHolder extends RecyclerView.ViewHolder {

        private TextView mLocalitiesTv;

        LocalitiesViewHolder(View itemView) {
            super(itemView);
            mLocalitiesTv = (TextView) itemView.findViewById(R.id.prime_localities_in_city_tv);
        }
    }
}
