/*
 * Binds scheduled house recommendations into RecyclerView cards and reports taps by position. Each
 * bind loads the house image through the app's shared Volley ImageLoader. It picks full rent or
 * minimum rent from the booking type, and formats the schedule and the distance into string
 * resources. RecommendationHolder looks up each card's views once when it is created, and binding
 * only writes into them. A tap passes the card's current adapter position to the
 * OnRecommendationSelected callback.
 */
package com.zalmelor.customerapp.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.interfaces.OnRecommendationSelected;
import com.zalmelor.customerapp.main.model.SAVRecommendationObj;
import com.zalmelor.customerapp.main.util.Utilities;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class SAVRecommendationAdaptor extends RecyclerView.Adapter<SAVRecommendationAdaptor.RecommendationHolder> {

    /**
     * Recommendations in display order, read by position when binding; a null list shows as no
     * cards.
     */
    private ArrayList<SAVRecommendationObj.SAVRecommendation> mList;
    /**
     * Receives the adapter position of a tapped card.
     */
    private OnRecommendationSelected mOnRecommendationSelected;

    public SAVRecommendationAdaptor(ArrayList<SAVRecommendationObj.SAVRecommendation> mList, OnRecommendationSelected mOnRecommendationSelected) {
        this.mList = mList;
        this.mOnRecommendationSelected = mOnRecommendationSelected;
    }
    @Override
    public RecommendationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sav_recommendation, parent, false);
        return new RecommendationHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecommendationHolder holder, int position) {

        if(null == holder) {
            return;
        }

        SAVRecommendationObj.SAVRecommendation recommendation = mList.get(position);
        ImageLoader imageLoader = AppController.getInstance().getImageLoader();
        // The same placeholder is shown while the image loads and when loading fails; both are set
        // before setImageUrl starts the request.
        holder.mHouseImage.setDefaultImageResId(R.drawable.image_loader_dummy);
        holder.mHouseImage.setErrorImageResId(R.drawable.image_loader_dummy);

        holder.mHouseImage.setImageUrl(recommendation.getHouse().getImageUrl(), imageLoader);

        // A booking type of "house" in any letter case shows the full rent with the rent title and
        // a per-month label. Any other type, null included, shows the minimum rent as a starting
        // price per bed.
        if("house".equalsIgnoreCase(recommendation.getHouse().getBookingType())) {
            holder.mRent.setText(Utilities.prependRupeeIcon(holder.itemView.getContext(),recommendation.getHouse().getRent()));
            holder.mStartFormTv.setText(R.string.recommendation_rent_title);
            holder.mBookingTypeTV.setText(holder.itemView.getContext().getResources().getString(R.string.per_bed_type,
                    holder.itemView.getResources().getString(R.string.recommendation_per_month)));
        } else {
            holder.mRent.setText(Utilities.prependRupeeIcon(holder.itemView.getContext(),recommendation.getHouse().getMinRent()));
            holder.mStartFormTv.setText(R.string.recommendation_starts_from);
            holder.mBookingTypeTV.setText(holder.itemView.getContext().getResources().getString(R.string.per_bed_type,
                    holder.itemView.getResources().getString(R.string.house_detail_book_type_bed)));
        }

        // The schedule's date and time are both passed into one formatted string resource.
        String date =  holder.itemView.getContext().getString(R.string.recommendations_date, recommendation.getSchedule().getDate(), recommendation.getSchedule().getTime());
        holder.mTime.setText(date);

        // The "#.##" pattern keeps at most two decimals and drops trailing zeros, e.g. 3.456
        // becomes "3.46" and 2.0 becomes "2".
        String distance = (new DecimalFormat("#.##")).format(recommendation.getHouse().getDistance());
        holder.mDistance.setText(holder.itemView.getContext().getString(R.string.distance_from, distance));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens rather than taken from the bind call,
                // so it follows the item if it moved after binding.
                mOnRecommendationSelected.onRecommendationSelected(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so the RecyclerView never calls bind on it.
        if(null == mList) {
            return 0;
        }
        return mList.size();
    }

    /**
     * Holds each card's views, found once per inflated card so that rebinding does not search the
     * view tree again.
     */
    static class RecommendationHolder extends RecyclerView.ViewHolder {

        private TextView mRent;
        private TextView mStartFormTv;
        private TextView mBookingTypeTV;
        private TextView mTime;
        private NetworkImageView mHouseImage;
        private TextView mDistance;

        private RecommendationHolder(View view) {
            super(view);

            mRent = (TextView)view.findViewById(R.id.tv_rent_value);
            mTime = (TextView)view.findViewById(R.id.available_time);
            mDistance = (TextView)view.findViewById(R.id.distance);
            mHouseImage = (NetworkImageView)view.findViewById(R.id.image_house);
            mBookingTypeTV = (TextView) view.findViewById(R.id.tv_bed_type);
            mStartFormTv = (TextView) view.findViewById(R.id.tv_rent_start);

        }
    }
}
