/*
 * Shows a list of similar houses; each row has a thumbnail, title, locality, BHK text, rent,
 * availability status, availableFor text and an offer icon. The FilterObject's booking type
 * decides which rent and which availability count onBindViewHolder uses: "house", "room", or
 * per-bed figures for any other value. Tapping a row logs two analytics events and starts
 * HouseDetailActivity with the house, its id, the filter and the booking type.
 */
package com.zalmelor.customerapp.main.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.zalmelor.customerapp.common.constants.MoEngageConstants;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.activity.HouseDetailActivity;
import com.zalmelor.customerapp.main.controller.AppAnalyticsTracker;
import com.zalmelor.customerapp.main.controller.CustomFontUtility;
import com.zalmelor.customerapp.main.customclass.FadeInNetworkImageView;
import com.zalmelor.customerapp.main.model.FilterObject;
import com.zalmelor.customerapp.main.model.HouseDetail;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SimilarHouseAdapter extends RecyclerView.Adapter {


    /**
     * The constructor replaces this initial empty list with its argument, which may be null;
     * getItemCount treats null as no rows.
     */
    private List<HouseDetail> mSimilarHouseList = new ArrayList<>();
    private final FilterObject mFilterObject;

    public SimilarHouseAdapter(List<HouseDetail> similarHouseList, FilterObject filterObject) {
        mSimilarHouseList = similarHouseList;
        mFilterObject = filterObject;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.similar_house_item, parent, false);
        RecyclerView.ViewHolder viewHolder = new SimilarHouseViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {


        // RecyclerView binds only positions below getItemCount, so this lookup stays within the
        // list.
        final HouseDetail similarHouseItem = mSimilarHouseList.get(position);
        SimilarHouseViewHolder similarHouseViewHolder = (SimilarHouseViewHolder) holder;
        similarHouseViewHolder.mHouseTitle.setText((similarHouseItem.getHouseTitle()));
        // Text colours and backgrounds are set on every bind, so a recycled holder keeps nothing
        // from a previous house.
        similarHouseViewHolder.mHouseTitle.setTextColor((ContextCompat.getColor(similarHouseViewHolder.itemView.getContext(), R.color.sub_heading)));
        // Color.TRANSPARENT: these text views show no background fill.
        similarHouseViewHolder.mHouseTitle.setBackgroundColor(Color.TRANSPARENT);
        String houseAddressType = similarHouseItem.getLocality();

        similarHouseViewHolder.mHouseAddressType.setText(Utilities.capitalizeEachWord(houseAddressType));
        similarHouseViewHolder.mHouseType.setText((similarHouseItem.getBHKDetails()));

        similarHouseViewHolder.mHouseAddressType.setTextColor((ContextCompat.getColor(similarHouseViewHolder.itemView.getContext(), R.color.light_grey)));
        similarHouseViewHolder.mHouseAddressType.setBackgroundColor(Color.TRANSPARENT);
        similarHouseViewHolder.mHouseType.setTextColor((ContextCompat.getColor(similarHouseViewHolder.itemView.getContext(), R.color.light_grey)));
        similarHouseViewHolder.mHouseType.setBackgroundColor(Color.TRANSPARENT);

        similarHouseViewHolder.mRent.setText(Utilities.currencyFormat(similarHouseItem.getBedRent()));
        similarHouseViewHolder.mRent.setTextColor((ContextCompat.getColor(similarHouseViewHolder.itemView.getContext(), R.color.white)));
        // Each branch below sets the rent text with a leading space, plus the status text and
        // colour. Because equalsIgnoreCase is called on the literal, a null booking type falls
        // through to the per-bed branch without an exception.
        String bedType = mFilterObject.getBookingType();
        if ("house".equalsIgnoreCase(bedType)) {
            similarHouseViewHolder.mRent.setText(String.format(" %s", Utilities.currencyFormat(similarHouseItem.getHouseMinRent())));
            // Sold out needs both a status other than 4 and no available beds. For example, status
            // 4 with 0 beds still shows the house-available label, and any status with 2 beds does
            // too.
            if (similarHouseItem.getAvailabilityStatus() != 4 && similarHouseItem.getBedAvailableCount() <= 0) {

                similarHouseViewHolder.mHouseStatus.setText(similarHouseViewHolder.itemView.getResources().getString(R.string.lbl_soldout));
                similarHouseViewHolder.mHouseStatus.setTextColor((ContextCompat.getColor(similarHouseViewHolder.itemView.getContext(), R.color.soldout_layout_bg)));
            } else {

                String bedAvailable = similarHouseViewHolder.itemView.getResources().getString(R.string.lbl_house_available);
                similarHouseViewHolder.mHouseStatus.setText(bedAvailable);
                similarHouseViewHolder.mHouseStatus.setTextColor((ContextCompat.getColor(similarHouseViewHolder.itemView.getContext(), R.color.bedavailable_layout_bg)));
            }

        } else if ("room".equalsIgnoreCase(bedType)) {
            similarHouseViewHolder.mRent.setText(String.format(" %s", Utilities.currencyFormat(similarHouseItem.getRoomMinRent())));
            // The private bed count decides room availability. The same count selects the plural
            // form and fills its placeholder, so 3 gives the numberOfRoomAvailable text for 3.
            if (similarHouseItem.getPrivateBedCount() <= 0) {

                similarHouseViewHolder.mHouseStatus.setText(R.string.lbl_soldout);
                similarHouseViewHolder.mHouseStatus.setTextColor((ContextCompat.getColor(similarHouseViewHolder.itemView.getContext(), R.color.soldout_layout_bg)));
            } else {
                int bedAvailable = similarHouseItem.getPrivateBedCount();
                String bedAvailableText = similarHouseViewHolder.itemView.getResources().getQuantityString(R.plurals.numberOfRoomAvailable, bedAvailable, bedAvailable);
                similarHouseViewHolder.mHouseStatus.setText(bedAvailableText);
                similarHouseViewHolder.mHouseStatus.setTextColor((ContextCompat.getColor(similarHouseViewHolder.itemView.getContext(), R.color.bedavailable_layout_bg)));
            }
        } else {
            // Default per-bed case: a bed count of zero or below shows sold out; otherwise the
            // bed_available_map plural for that count is shown.
            similarHouseViewHolder.mRent.setText(String.format(" %s", Utilities.currencyFormat(similarHouseItem.getBedRent())));
            int bedAvailable = similarHouseItem.getBedAvailableCount();
            if (bedAvailable <= 0) {
                similarHouseViewHolder.mHouseStatus.setText(similarHouseViewHolder.itemView.getResources().getString(R.string.lbl_soldout));
                similarHouseViewHolder.mHouseStatus.setTextColor((ContextCompat.getColor(similarHouseViewHolder.itemView.getContext(), R.color.soldout_layout_bg)));
            } else {
                String bedAvailableText = similarHouseViewHolder.itemView.getResources().getQuantityString(R.plurals.bed_available_map, bedAvailable, bedAvailable);
                similarHouseViewHolder.mHouseStatus.setText(bedAvailableText);
                similarHouseViewHolder.mHouseStatus.setTextColor((ContextCompat.getColor(similarHouseViewHolder.itemView.getContext(), R.color.bedavailable_layout_bg)));
            }
        }

        similarHouseViewHolder.mHouseStatus.setBackgroundColor(Color.TRANSPARENT);
        similarHouseViewHolder.mGender.setText((similarHouseItem.getAvailableFor()));
        similarHouseViewHolder.mGender.setTextColor((ContextCompat.getColor(similarHouseViewHolder.itemView.getContext(), R.color.white)));

        similarHouseViewHolder.mGender.setBackgroundResource(R.drawable.background_gender_textview);

        // The rupee glyph's font is reapplied on every bind through CustomFontUtility's
        // getInstance.
        CustomFontUtility.getInstance(similarHouseViewHolder.mRupeeIcon.getContext()).setTypeface(similarHouseViewHolder.mRupeeIcon);

         /*
           Bind Image :
         */

        similarHouseViewHolder.mNetworkImageView.setImageUrl(similarHouseItem.getThumbnailUrl(), similarHouseViewHolder.mImageLoader);


        // Each bind sets a new listener that captures this position's HouseDetail, so a recycled
        // row opens the house it currently shows.
        similarHouseViewHolder.mRowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Two events are logged through the same tracker before navigation, each with its
                // own code, property key style and event name.
                HashMap<String, Object> prop = new HashMap<>();
                prop.put("House Id", similarHouseItem.getId());
                prop.put("House Name", similarHouseItem.getHouseTitle());
                AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10004, prop, "Similar Listing");
                HashMap<String, Object> moEngageProp = new HashMap<String, Object>();
                moEngageProp.put("house_id", similarHouseItem.getId());
                moEngageProp.put("house_name", similarHouseItem.getHouseTitle());
                AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10002, moEngageProp, MoEngageConstants.INSTANCE.getMO_ENGAGE_EVENT_SIMILAR_HOUSE());

                // The detail screen gets the id, the whole filter and house objects, and the
                // booking type as extras. The filter and the house detail must be types that
                // Intent.putExtra accepts.
                Intent similar = new Intent(holder.itemView.getContext(), HouseDetailActivity.class);
                similar.putExtra("id", similarHouseItem.getId());
                similar.putExtra("filter", mFilterObject);
                // NEW_TASK lets startActivity succeed even when the item view's context is not an
                // Activity.
                similar.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                similar.putExtra("house_details", similarHouseItem);
                similar.putExtra("booking_type", mFilterObject.getBookingType());
                holder.itemView.getContext().startActivity(similar);
            }
        });

        // Both branches set visibility, so a recycled row never keeps the offer icon of a previous
        // house.
        if (similarHouseItem.getOffers()) {
            similarHouseViewHolder.mOfferIcon.setVisibility(View.VISIBLE);
        } else {
            similarHouseViewHolder.mOfferIcon.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        if (mSimilarHouseList != null) {
            return mSimilarHouseList.size();
        }
        return 0;
    }

    /**
     * Non-static inner holder that finds its views once and gets the image loader from
     * AppController once per holder.
     */
    private class SimilarHouseViewHolder extends RecyclerView.ViewHolder {


        View mRowView, priceLayout;
        ImageLoader mImageLoader;
        FadeInNetworkImageView mNetworkImageView;
        TextView mHouseTitle, mHouseAddressType, mHouseType, mGender, mRent, mHouseStatus, mRupeeIcon;
        ImageView mOfferIcon;

        SimilarHouseViewHolder(View view) {
            super(view);

            mRowView = view.findViewById(R.id.similar_house_ll);
            mImageLoader = AppController.getInstance().getImageLoader();
            mNetworkImageView = (FadeInNetworkImageView) view.findViewById(R.id.house_image);
            mHouseTitle = (TextView) view.findViewById(R.id.similarHouseTitle);
            mHouseAddressType = (TextView) view.findViewById(R.id.houseDetails);
            mHouseType = (TextView) view.findViewById(R.id.similar_house_type);
            mRupeeIcon = (TextView) view.findViewById(R.id.icon_rupee);
            mRent = (TextView) view.findViewById(R.id.houseRent);
            mHouseStatus = (TextView) view.findViewById(R.id.houseStatus);
            mGender = (TextView) view.findViewById(R.id.gender);
            priceLayout = view.findViewById(R.id.linearlayout_price);
            mOfferIcon = (ImageView) view.findViewById(R.id.offer_imageview);

        }


    }
}
