/*
 * Renders rows for early-booking offers that are no longer active, binding each offer's dates, bed
 * type and minimum stay into a shared offer-details layout. The view holder looks up every row
 * view once; onBindViewHolder then fills them from the list item and shows either the percentage
 * pair (discount and maximum amount) or the flat per-bed amount, depending on the offer's amount
 * type. The list handed to the constructor is kept as the adapter's only data, and a null list
 * counts as zero rows.
 */
package com.zalmelor.customerapp.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.model.OwnerOfferModel;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.ArrayList;

/**
 * <p>
 * This class will provide the list of created In-Active offers. This offer can not be selected
 * from the customer
 * </p>
 */
public class InActiveOfferAdapter extends RecyclerView.Adapter<InActiveOfferAdapter.InActiveOfferViewHolder> {

    /**
     * The constructor overwrites this empty default with whatever list it is given, which may be
     * null. getItemCount therefore checks for null before calling size().
     */
    private ArrayList<OwnerOfferModel.InActiveEarlyBookingOffers> mInActiveOfferList = new ArrayList<>();

    /**
     * Initialize In-Active offer details.
     *
     * @param inActiveOfferList - provides offer details.
     */
    public InActiveOfferAdapter(ArrayList<OwnerOfferModel.InActiveEarlyBookingOffers> inActiveOfferList) {
        // The list is stored by reference, so changes the caller makes to it later show in the
        // adapter once it is notified.
        mInActiveOfferList = inActiveOfferList;
    }

    /**
     * Initialize all views and XML file
     */
    static class InActiveOfferViewHolder extends RecyclerView.ViewHolder {

        /**
         * Holds every view of one row, found once per inflated layout so that binding does not
         * repeat findViewById. The RelativeLayout fields wrap whole label-and-value blocks, which
         * lets a block be hidden as one unit.
         */
        SwitchCompat activeIndicatorSwitch;
        RelativeLayout offerCreationDateRl, offerDiscountPercentRl, offerMaxAmountRl, offerAmountPerBedRl;
        TextView offerCreationDateTv, offerValidTillDateTv,
                offerNoOfBedsTv, offerMinStayTv,
                offerDiscountPercentTv, offerMaxAmountTv, offerAmountPerBedTv;

        InActiveOfferViewHolder(View itemView) {
            super(itemView);
            activeIndicatorSwitch = itemView.findViewById(R.id.created_offer_switch);
            offerCreationDateRl = itemView.findViewById(R.id.offer_creation_date_rl);
            offerCreationDateTv = itemView.findViewById(R.id.offer_creation_date_tv);
            offerValidTillDateTv = itemView.findViewById(R.id.offer_valid_till_date_tv);
            offerNoOfBedsTv = itemView.findViewById(R.id.offer_no_of_bed_tv);
            offerDiscountPercentRl = itemView.findViewById(R.id.offer_discount_percentage_rl);
            offerDiscountPercentTv = itemView.findViewById(R.id.offer_discount_percentage_tv);
            offerMaxAmountRl = itemView.findViewById(R.id.offer_max_amount_rl);
            offerMaxAmountTv = itemView.findViewById(R.id.offer_max_amount_tv);
            offerAmountPerBedRl = itemView.findViewById(R.id.offer_amount_per_bed_rl);
            offerAmountPerBedTv = itemView.findViewById(R.id.offer_amount_per_bed_tv);
            offerMinStayTv = itemView.findViewById(R.id.offer_min_stay_required_tv);
        }
    }

    /**
     * Each row is inflated with the parent passed for layout parameters but not attached (false),
     * as RecyclerView requires. The holder attaches itself later.
     */
    @Override
    public InActiveOfferViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Bind custom layout with view holder
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflate the view from the layout resource
        View view = inflater.inflate(R.layout.created_offer_details_layout, parent, false);
        return new InActiveOfferViewHolder(view);
    }

    /**
     * Recycled holders may still show another offer's state, so every visibility is set on each
     * bind rather than relying on layout defaults.
     */
    @Override
    public void onBindViewHolder(InActiveOfferViewHolder holder, final int position) {

        OwnerOfferModel.InActiveEarlyBookingOffers offers = mInActiveOfferList.get(position);

        //Set all offer details
        holder.activeIndicatorSwitch.setChecked(true);
        // The switch is set checked and then hidden, so inactive offers never show an on/off
        // control even though the shared layout contains one.
        holder.activeIndicatorSwitch.setVisibility(View.GONE);
        holder.offerCreationDateRl.setVisibility(View.VISIBLE);
        holder.offerCreationDateTv.setText(Utilities.getDate(offers.getCreatedAt()));
        holder.offerValidTillDateTv.setText(Utilities.getDate(offers.getValidTill()));
        holder.offerNoOfBedsTv.setText(String.valueOf(offers.getOfferBedType()));
        holder.offerMinStayTv.setText(String.valueOf(offers.getNoOfDaysValid()));

        // Only an amount type of "percentage" (compared case-insensitively) counts as a percentage
        // offer. Any other value, including null, falls through to the flat-amount branch.
        if ("percentage".equalsIgnoreCase(offers.getOfferAmountType())) {
            holder.offerAmountPerBedRl.setVisibility(View.GONE);
            holder.offerDiscountPercentRl.setVisibility(View.VISIBLE);
            holder.offerMaxAmountRl.setVisibility(View.VISIBLE);
            holder.offerDiscountPercentTv.setText(String.valueOf(offers.getOfferAmount()));
            holder.offerMaxAmountTv.setText(String.valueOf(offers.getMaxAmount()));
        } else {
            holder.offerAmountPerBedRl.setVisibility(View.VISIBLE);
            // The flat amount goes through Utilities.prependRupeeIcon, using the text view's own
            // context. The percentage and maximum values above are shown as plain String.valueOf
            // text.
            holder.offerAmountPerBedTv.setText(Utilities.prependRupeeIcon(holder.offerAmountPerBedTv.getContext(), offers.getOfferAmount()));
            holder.offerDiscountPercentRl.setVisibility(View.GONE);
            holder.offerMaxAmountRl.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        if (mInActiveOfferList != null) {
            return mInActiveOfferList.size();
        } else {
            return 0;
        }
    }
}
