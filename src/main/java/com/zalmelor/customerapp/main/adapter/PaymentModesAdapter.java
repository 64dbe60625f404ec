/*
 * Lists payment modes, each with a network icon, an HTML-formatted name and description, and a
 * styled arrow. Enabled modes get a white, fully opaque, clickable row that reports the chosen
 * mode to the PaymentModeItemClickedListener. Disabled modes get a card-coloured row, disabled and
 * at 30% opacity. The holder's private methods set this state on each bind, because rows are
 * recycled between enabled and disabled modes.
 */
package com.zalmelor.customerapp.main.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.controller.CustomFontUtility;
import com.zalmelor.customerapp.main.model.PaymentModesResponse;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.List;

public class PaymentModesAdapter extends RecyclerView.Adapter<PaymentModesAdapter.PaymentModesHolder> {
    private List<PaymentModesResponse.PaymentMode> paymentModeList;
    private PaymentModeItemClickedListener itemClickedListener;

    public PaymentModesAdapter(List<PaymentModesResponse.PaymentMode> paymentModeList, PaymentModeItemClickedListener onPaymentModeItemClicked) {
        this.paymentModeList = paymentModeList;
        this.itemClickedListener = onPaymentModeItemClicked;
    }

    @Override
    public PaymentModesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflating with a null parent drops the root's XML layout params, so full width and
        // wrap-content height are set next by hand.
        View view = inflater.inflate(R.layout.payment_mode_item_layout, null, false);
        view.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        return new PaymentModesHolder(view);
    }

    @Override
    public void onBindViewHolder(PaymentModesHolder holder, int position) {
        PaymentModesResponse.PaymentMode paymentMode = paymentModeList.get(position);
        holder.iconImageView.setImageUrl(paymentMode.getIcon(), AppController.getInstance().getImageLoader());
        // The loading oval is the image shown while the icon URL is being fetched.
        holder.iconImageView.setDefaultImageResId(R.drawable.icon_loading_oval);
        holder.titleTv.setText(Utilities.fromHtml(paymentMode.getName()));
        holder.subTitleTv.setText(Utilities.fromHtml(paymentMode.getDesc()));
        // A disabled row gets no new listener, but setEnabled(false) stops a listener left from an
        // earlier bind from firing on touch.
        if (paymentMode.isEnabled()) {
            holder.setOnClickListener(paymentMode);
            holder.setWhiteBackGround();
        } else {
            holder.setDisabledBackGround();
        }
    }

    @Override
    public int getItemCount() {
        if (paymentModeList != null) {
            return paymentModeList.size();
        }
        return 0;
    }

    class PaymentModesHolder extends RecyclerView.ViewHolder {
        private NetworkImageView iconImageView;
        private TextView titleTv, subTitleTv, arrowTv;

        PaymentModesHolder(View itemView) {
            super(itemView);
            iconImageView = (NetworkImageView) itemView.findViewById(R.id.payment_option_item_icon_iv);
            titleTv = (TextView) itemView.findViewById(R.id.payment_option_item_title_tv);
            subTitleTv = (TextView) itemView.findViewById(R.id.payment_option_item_sub_title_tv);
            arrowTv = (TextView) itemView.findViewById(R.id.payment_option_item_arrow_tv);
            // Gives the arrow text the custom typeface from CustomFontUtility, which is set once
            // when the holder is created.
            CustomFontUtility.getInstance(itemView.getContext()).setTypeface(arrowTv);
        }

        private void setOnClickListener(PaymentModesResponse.PaymentMode paymentMode) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null listener turns clicks into no-ops instead of throwing.
                    if (itemClickedListener != null) {
                        itemClickedListener.onPaymentModeItemClicked(paymentMode);
                    }
                }
            });
        }

        private void setWhiteBackGround() {
            itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.white));
            itemView.setEnabled(true);
            // Alpha is reset to 1 because a recycled holder may still carry 0.3 from a disabled
            // mode.
            itemView.setAlpha(1);
        }

        private void setDisabledBackGround() {
            itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.cards_background_color));
            itemView.setEnabled(false);
            itemView.setAlpha(0.3f);
        }
    }

    /**
     * Implemented by the caller to receive the mode behind a tapped, enabled row.
     */
    public interface PaymentModeItemClickedListener {
        void onPaymentModeItemClicked(PaymentModesResponse.PaymentMode paymentMode);
    }
}
