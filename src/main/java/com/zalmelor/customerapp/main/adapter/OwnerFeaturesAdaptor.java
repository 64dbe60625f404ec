/*
 * Shows a list of feature entries, each with a title, a description and an icon loaded over the
 * network. Icons go through the shared Volley ImageLoader from AppController, with a loading
 * drawable shown until the image is ready.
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
import com.zalmelor.customerapp.main.model.ListPlaceFeature;

import java.util.ArrayList;

public class OwnerFeaturesAdaptor extends RecyclerView.Adapter {

    /**
     * Never null-checked, so the constructor needs a non-null list for getItemCount and binding.
     */
    private ArrayList<ListPlaceFeature.Feature> mFeature;

    public OwnerFeaturesAdaptor(ArrayList<ListPlaceFeature.Feature> features) {
        this.mFeature = features;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_owner_features,
                parent, false);
        return new OwnerFeaturesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OwnerFeaturesViewHolder mFeatureHolder = (OwnerFeaturesViewHolder) holder;

        mFeatureHolder.mPrimaryTextView.setText(mFeature.get(position).getTitle());
        mFeatureHolder.mSecondaryTextView.setText(mFeature.get(position).getDescription());

        // Requests the icon with the loading oval as both the default and the error image for the
        // avatar view.
        AppController.getInstance().getImageLoader().get(mFeature.get(position).getIcon(),
                ImageLoader.getImageListener(mFeatureHolder.mAvatar, R.drawable.icon_loading_oval,
                        R.drawable.icon_loading_oval));
        // NetworkImageView then issues its own request for the same URL through the same shared
        // loader and shows the result.
        mFeatureHolder.mAvatar.setImageUrl(mFeature.get(position).getIcon(), AppController.getInstance().getImageLoader());
    }

    @Override
    public int getItemCount() {
        return mFeature.size();
    }

    private class OwnerFeaturesViewHolder extends RecyclerView.ViewHolder {

        NetworkImageView mAvatar;
        TextView mPrimaryTextView;
        TextView mSecondaryTextView;

        public OwnerFeaturesViewHolder(View itemView) {
            super(itemView);

            mAvatar = (NetworkImageView) itemView.findViewById(R.id.img_avatar);
            mPrimaryTextView = (TextView) itemView.findViewById(R.id.primary_textview);
            mSecondaryTextView = (TextView) itemView.findViewById(R.id.seconday_textview);
        }

    }
}
