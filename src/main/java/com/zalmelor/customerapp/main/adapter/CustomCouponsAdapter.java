/*
 * Shows one row per vendor, each holding a horizontal ViewPager of that vendor's offers. Each bind
 * creates a new CouponSlidePagerAdapter for the row's offers, sets it on the row's pager, and
 * fills in the vendor name and offer count.
 */
package com.zalmelor.customerapp.main.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.model.VendorOffer;
import com.zalmelor.customerapp.main.model.Vendors;

import java.util.ArrayList;

/**
 * A RecyclerView Adapter used to show the vendor offers in the main coupon list view
 */

public class CustomCouponsAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private ArrayList<Vendors> mVendorsList;
    /**
     * Holds only the adapter of the row bound most recently.
     */
    private CouponSlidePagerAdapter mPagerAdapter;

    public CustomCouponsAdapter(Context context, ArrayList<Vendors> vendorsList) {
        this.mVendorsList = vendorsList;
        this.mContext = context;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.coupons_list_layout, parent, false);
        RecyclerView.ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Vendors vendorsHolder = mVendorsList.get(position);
        final ViewHolder viewHolder = (ViewHolder) holder;
        final ArrayList<VendorOffer> vendorOffers = vendorsHolder.getVendorOffers();
        // A new pager adapter is made on every bind because a recycled holder may have shown
        // another vendor.
        mPagerAdapter = new CouponSlidePagerAdapter(mContext, vendorOffers);
        viewHolder.pager.setAdapter(mPagerAdapter);

        viewHolder.offersCountTv.setText(mContext.getString(R.string.coupon_list_layout_offers_by_text, vendorOffers.size()));
        viewHolder.vendorNameTv.setText(vendorsHolder.getName());
        // Example: with 1 offer the count label is hidden and the pager is disabled; with 3 offers
        // the label shows and the pager is enabled.
        if (vendorOffers.size() > 1) {
            viewHolder.offersCountTv.setVisibility(View.VISIBLE);
            viewHolder.pager.setEnabled(true);
        } else {
            viewHolder.offersCountTv.setVisibility(View.GONE);
            viewHolder.pager.setEnabled(false);
        }
    }

    @Override
    public int getItemCount() {
        // A null vendor list gives no rows.
        if (mVendorsList != null) {
            return mVendorsList.size();
        } else {
            return 0;
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        ViewPager pager;
        LinearLayout parentLl;
        TextView offersCountTv;
        TextView vendorNameTv;

        public ViewHolder(View itemView) {
            super(itemView);
            pager = (ViewPager) itemView.findViewById(R.id.coupon_list_view_pager);
            parentLl = (LinearLayout) itemView.findViewById(R.id.coupon_list_parent_ll);
            offersCountTv = (TextView) itemView.findViewById(R.id.coupon_list_offers_count_tv);
            vendorNameTv = (TextView) itemView.findViewById(R.id.coupon_list_vendor_name_tv);
            // Turning clipping off lets neighbouring pages draw in the padding, and the offscreen
            // limit keeps up to 3 pages on each side alive.
            pager.setClipToPadding(false);
            pager.setOffscreenPageLimit(3);

        }
    }
}
