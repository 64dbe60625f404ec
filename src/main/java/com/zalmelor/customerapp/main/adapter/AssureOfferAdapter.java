/*
 * Shows a list of offer coupons in a RecyclerView, one row per coupon with its description text
 * and its logo image. onCreateViewHolder inflates a row and caches its two views in
 * OfferViewHolder, and onBindViewHolder fills them from the coupon at that position, loading the
 * logo with Picasso.
 */
package com.zalmelor.customerapp.main.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.model.AssureDetailsModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AssureOfferAdapter extends RecyclerView.Adapter<AssureOfferAdapter.OfferViewHolder> {

	/**
	 * The caller's list itself is held, not a copy, so changes made to it appear only after the
	 * adapter is notified.
	 */
	private ArrayList<AssureDetailsModel.AssureData.Offers.Coupon> offerList;

	public AssureOfferAdapter(ArrayList<AssureDetailsModel.AssureData.Offers.Coupon> offerList) {
		this.offerList = offerList;
	}

	@Override
	public void onBindViewHolder(@NonNull OfferViewHolder holder, int position) {
		AssureDetailsModel.AssureData.Offers.Coupon offer = offerList.get(position);
		holder.offerText.setText(offer.getDescription());
		// If the logo cannot be loaded, Picasso shows the offer_icon2 drawable in the image view
		// instead.
		Picasso.with(holder.offerImage.getContext())
				.load(offer.getLogo())
				.error(R.drawable.offer_icon2)
				.into(holder.offerImage);

	}

	@NonNull
	@Override
	public OfferViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.assure_offer_item, parent, false);
		return new OfferViewHolder(itemView);
	}

	@Override
	public int getItemCount() {
		return offerList.size();
	}


	public class OfferViewHolder extends RecyclerView.ViewHolder {

		ImageView offerImage;
		TextView offerText;

		OfferViewHolder(View itemView) {
			super(itemView);
			offerImage = itemView.findViewById(R.id.offer_img);
			offerText = itemView.findViewById(R.id.offer_text);
		}
	}
}
