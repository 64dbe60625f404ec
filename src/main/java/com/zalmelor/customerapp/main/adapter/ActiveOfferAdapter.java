/*
 * A RecyclerView adapter that shows each active early-booking offer as a card with a switch that
 * starts on, the valid-till date, bed type and minimum stay. Each card shows either a percentage
 * discount with its maximum amount or a flat rupee amount per bed. Turning a switch off opens a
 * confirmation dialog. Confirming passes the offer's position to
 * EditOfferListener.disableOfferAtPosition, and cancelling turns the switch back on. The edit
 * button passes the position to editOfferAtPosition. The adapter keeps a reference to the caller's
 * list rather than a copy, so changes to that list need the usual notify calls.
 */
package com.zalmelor.customerapp.main.adapter;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.model.OwnerOfferModel;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.ArrayList;

public class ActiveOfferAdapter extends RecyclerView.Adapter<ActiveOfferAdapter.ActiveOfferViewHolder> {

    /**
     * The constructor replaces this empty list with the caller's reference, which may be null;
     * getItemCount then reports zero rows.
     */
    private ArrayList<OwnerOfferModel.ActiveEarlyBookingOffers> mActiveOfferList = new ArrayList<>();
    /**
     * Stays null until setEditOfferListener is called; both callbacks check it and do nothing
     * without a listener.
     */
    private EditOfferListener mEditOfferListener;

    /**
     * Both callbacks receive adapter positions, which are indices into the offer list at the time
     * of the click.
     */
    public interface EditOfferListener {
        void editOfferAtPosition(int position);

        void disableOfferAtPosition(int position);
    }

    /**
     * Looks up the child views of active_offers_layout once per inflated card, so rebinding a
     * recycled card does no further lookups.
     */
    static class ActiveOfferViewHolder extends RecyclerView.ViewHolder {
        SwitchCompat activeIndicatorSwitch;
        RelativeLayout offerCreationDateRl;
        TextView offerCreationDateTv;
        TextView offerValidTillDateTv;

        TextView offerNoOfBedsTv;
        RelativeLayout offerDiscountPercentRl;
        TextView offerDiscountPercentTv;
        RelativeLayout offerMaxAmountRl;
        TextView offerMaxAmountTv;
        RelativeLayout offerAmountPerBedRl;
        TextView offerAmountPerBedTv;

        TextView offerMinStayTv;
        Button editOfferButton;

        ActiveOfferViewHolder(View v) {
            super(v);
            activeIndicatorSwitch = (SwitchCompat) v.findViewById(R.id.created_offer_switch);
            offerCreationDateRl = (RelativeLayout) v.findViewById(R.id.offer_creation_date_rl);
            offerCreationDateTv = (TextView) v.findViewById(R.id.offer_creation_date_tv);
            offerValidTillDateTv = (TextView) v.findViewById(R.id.offer_valid_till_date_tv);
            offerNoOfBedsTv = (TextView) v.findViewById(R.id.offer_no_of_bed_tv);
            offerDiscountPercentRl = (RelativeLayout) v.findViewById(R.id.offer_discount_percentage_rl);
            offerDiscountPercentTv = (TextView) v.findViewById(R.id.offer_discount_percentage_tv);
            offerMaxAmountRl = (RelativeLayout) v.findViewById(R.id.offer_max_amount_rl);
            offerMaxAmountTv = (TextView) v.findViewById(R.id.offer_max_amount_tv);
            offerAmountPerBedRl = (RelativeLayout) v.findViewById(R.id.offer_amount_per_bed_rl);
            offerAmountPerBedTv = (TextView) v.findViewById(R.id.offer_amount_per_bed_tv);
            offerMinStayTv = (TextView) v.findViewById(R.id.offer_min_stay_required_tv);
            editOfferButton = (Button) v.findViewById(R.id.edit_offer_btn);
        }
    }

    public ActiveOfferAdapter(ArrayList<OwnerOfferModel.ActiveEarlyBookingOffers> activeOffersList) {
        mActiveOfferList = activeOffersList;
    }

    public void setEditOfferListener(EditOfferListener listener) {
        mEditOfferListener = listener;
    }

    @Override
    public ActiveOfferViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.active_offers_layout, parent, false);
        return new ActiveOfferViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ActiveOfferViewHolder activeOfferViewHolder, int position) {
        final OwnerOfferModel.ActiveEarlyBookingOffers offer = mActiveOfferList.get(position);
        // The switch is checked before the new listener is attached. A recycled card still carries
        // its previous listener, but that listener reacts only to an unchecked state, so this call
        // cannot open a dialog.
        activeOfferViewHolder.activeIndicatorSwitch.setChecked(true);
        activeOfferViewHolder.activeIndicatorSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The position is read when the switch changes, not when the card is bound, so it
                // follows items that moved after binding.
                if (!isChecked)
                    createConfirmExit(activeOfferViewHolder.activeIndicatorSwitch, activeOfferViewHolder.getAdapterPosition());
            }
        });
        // The creation-date row is never shown for active offers.
        activeOfferViewHolder.offerCreationDateRl.setVisibility(View.GONE);
        activeOfferViewHolder.offerValidTillDateTv.setText(Utilities.getDate(offer.getValidTill()));
        activeOfferViewHolder.offerNoOfBedsTv.setText(String.valueOf(offer.getOfferBedType()));
        activeOfferViewHolder.offerMinStayTv.setText(String.valueOf(offer.getNoOfDaysValid()));
        // The type match ignores case, and a null or any other type falls to the flat-amount
        // branch. Each branch sets all three rows because recycled cards keep the visibility from
        // their last bind. For example, type "Percentage" with amount 10 and max 500 shows "10"
        // and a rupee-prefixed 500 and hides the per-bed row.
        if ("percentage".equalsIgnoreCase(offer.getOfferAmountType())) {
            activeOfferViewHolder.offerAmountPerBedRl.setVisibility(View.GONE);
            activeOfferViewHolder.offerDiscountPercentRl.setVisibility(View.VISIBLE);
            activeOfferViewHolder.offerMaxAmountRl.setVisibility(View.VISIBLE);
            activeOfferViewHolder.offerDiscountPercentTv.setText(String.valueOf(offer.getOfferAmount()));
            activeOfferViewHolder.offerMaxAmountTv.setText(Utilities.prependRupeeIcon(activeOfferViewHolder.offerMaxAmountTv.getContext(), offer.getMaxAmount()));
        } else {
            activeOfferViewHolder.offerAmountPerBedRl.setVisibility(View.VISIBLE);
            activeOfferViewHolder.offerAmountPerBedTv.setText(Utilities.prependRupeeIcon(activeOfferViewHolder.offerAmountPerBedTv.getContext(), offer.getOfferAmount()));
            activeOfferViewHolder.offerDiscountPercentRl.setVisibility(View.GONE);
            activeOfferViewHolder.offerMaxAmountRl.setVisibility(View.GONE);
        }

        // The click reads the current adapter position, for the same reason as the switch
        // listener.
        activeOfferViewHolder.editOfferButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEditOfferListener != null)
                    mEditOfferListener.editOfferAtPosition(activeOfferViewHolder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        if (mActiveOfferList != null)
            return mActiveOfferList.size();
        else
            return 0;
    }


    /**
     * The switch is already off while the dialog is open. Both the cancel and dismiss-by-cancel
     * paths switch it back on, which fires the switch listener with true; that listener ignores
     * true, so no second dialog opens. On confirm, the switch stays off, and this adapter neither
     * removes the offer nor notifies any change itself.
     */
    private void createConfirmExit(final SwitchCompat switchCompat, final int position) {
        new AlertDialog.Builder(switchCompat.getContext()).setMessage(R.string.confirm_info_offer_disabled_msg)
                .setTitle(R.string.confirm_offer_disable_title)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    // Runs when the dialog is dismissed by back press or an outside touch rather
                    // than a button.
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        switchCompat.setChecked(true);
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        switchCompat.setChecked(true);
                    }
                })
                .setPositiveButton(R.string.dialog_button_make_inactive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Passes the position captured when the switch was turned off.
                        if (mEditOfferListener != null)
                            mEditOfferListener.disableOfferAtPosition(position);
                        dialog.dismiss();
                    }
                }).show();
    }
}
