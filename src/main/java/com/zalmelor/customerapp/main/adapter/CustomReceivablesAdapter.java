/*
 * Binds a list of invoice receivables into RecyclerView rows, showing reason, billing period,
 * payer, signed amount, notes, attachments and a dispute action. Each bind sets the visibility of
 * every optional view again, because holders are recycled between items. A tap on the dispute
 * label logs analytics events. Then, if a dispute can be raised and the hosting listener reports a
 * resolved ticket, it shows a blocking dialog; otherwise it opens the dispute screen with the
 * receivable's details. Both paths start activities for result with the same request code, so the
 * host activity gets their outcome in one place.
 */
package com.zalmelor.customerapp.main.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.activity.RaisePaymentDisputeActivity;
import com.zalmelor.customerapp.main.activity.ServiceRequestListActivity;
import com.zalmelor.customerapp.main.controller.AppAnalyticsTracker;
import com.zalmelor.customerapp.main.controller.CustomFontUtility;
import com.zalmelor.customerapp.main.constants.Constants;
import com.zalmelor.customerapp.main.interfaces.OnResolveTicketButtonListener;
import com.zalmelor.customerapp.main.model.InvoiceSummary;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.ArrayList;

public class CustomReceivablesAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, so changes the caller makes to this list appear once it notifies the
     * adapter; a null list yields zero rows.
     */
    private ArrayList<InvoiceSummary.Invoice.Receivable> mReceivablesList;

    private Activity mActivity;
    /**
     * Queried on each dispute tap to choose between the ticket-close dialog and the dispute
     * screen.
     */
    private OnResolveTicketButtonListener mListener;

    public CustomReceivablesAdapter(Activity context, ArrayList<InvoiceSummary.Invoice.Receivable> receivableList, OnResolveTicketButtonListener listener) {
        this.mReceivablesList = receivableList;
        mActivity = context;
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.invoices_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns only this adapter's ViewHolder type.
        ViewHolder mViewHolder = (ViewHolder) holder;
        final InvoiceSummary.Invoice.Receivable receivables = mReceivablesList.get(position);

        mViewHolder.mReasonTv.setText(Utilities.isNotNull(receivables.reason) ? receivables.reason : mActivity.getString(R.string.no_data));

        // The period row appears only when both ends are present; one missing date hides it
        // entirely.
        if (Utilities.isNotNull(receivables.periodFrom) && Utilities.isNotNull(receivables.periodTo)) {
            mViewHolder.mStartDateTv.setText(receivables.periodFrom);
            mViewHolder.mEndDateTv.setText(receivables.periodTo);
            mViewHolder.dateLayout.setVisibility(View.VISIBLE);
        } else
            mViewHolder.dateLayout.setVisibility(View.GONE);

        mViewHolder.mNameTv.setText(Utilities.isNotNull(receivables.payer) ? receivables.payer : mActivity.getString(R.string.not_applicable));

        // The minus marker is a string resource, and an amount that contains it is treated as
        // negative. With marker M, an amount of M500 shows 500 beside the visible minus view and a
        // red-outlined circle, while 500 shows as is with a green circle. The amount must be
        // non-null, because contains is called on it directly.
        String minusText = mActivity.getString(R.string.owner_invoices_minus_text);
        if (receivables.amount.contains(minusText)) {
            String amount = receivables.amount.replace(minusText, "");
            mViewHolder.mAmountTv.setText(amount);
            mViewHolder.minusSymbolTv.setVisibility(View.VISIBLE);
            mViewHolder.circleIv.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.white_circle_red_outline));
        } else {
            mViewHolder.mAmountTv.setText(receivables.amount);
            mViewHolder.minusSymbolTv.setVisibility(View.GONE);
            mViewHolder.circleIv.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.white_circle_green_outline));
        }


        if (Utilities.isNotNull(receivables.notes)) {
            mViewHolder.mNoteTv.setText(receivables.notes);
            mViewHolder.mNoteTv.setVisibility(View.VISIBLE);
        } else
            mViewHolder.mNoteTv.setVisibility(View.GONE);

        // The tap that opens attachments is bound to the amount layout, not to the attachment
        // view.
        final ArrayList attachmentsList = receivables.attachments;
        if (attachmentsList != null && attachmentsList.size() > 0) {
            mViewHolder.mAttachmentTv.setVisibility(View.VISIBLE);

            mViewHolder.amountLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utilities.showAttachmentDialog(mActivity, attachmentsList);
                }
            });
        } else {
            mViewHolder.mAttachmentTv.setVisibility(View.GONE);
            // a recycled holder must not keep the previous item's attachments
            mViewHolder.amountLayout.setOnClickListener(null);
        }

        final InvoiceSummary.DisputeInfo disputeDetails = receivables.dispute;
        if (disputeDetails != null) {
            // The label shows when a dispute can be raised or tracked. Tracking decides the text,
            // so a record with both flags reads as tracking.
            if (disputeDetails.canRaiseDispute || disputeDetails.trackDispute) {
                mViewHolder.mDisputeTv.setVisibility(View.VISIBLE);

                if (disputeDetails.trackDispute) {
                    // Status is matched against Closed ignoring case; a null status gets the
                    // open-issue label, because equalsIgnoreCase returns false for null.
                    if ("Closed".equalsIgnoreCase(disputeDetails.status)) {
                        mViewHolder.mDisputeTv.setText(mActivity.getString(R.string.close_lbl));
                        mViewHolder.mDisputeTv.setTextColor(ContextCompat.getColor(mActivity, R.color.fav_red));
                    } else {
                        mViewHolder.mDisputeTv.setText(mActivity.getString(R.string.track_issue_lbl));
                        mViewHolder.mDisputeTv.setTextColor(ContextCompat.getColor(mActivity, R.color.fav_green));
                    }
                } else {
                    mViewHolder.mDisputeTv.setText(mActivity.getString(R.string.need_clarification_lbl));
                    mViewHolder.mDisputeTv.setTextColor(ContextCompat.getColor(mActivity, R.color.fav_green));
                }
            } else
                mViewHolder.mDisputeTv.setVisibility(View.GONE);

            // The listener is attached even when the label is hidden, but a GONE view receives no
            // taps.
            mViewHolder.mDisputeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (disputeDetails.trackDispute) {
                        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10004, null, "Track Issue");
                        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents("Owner", "Track Issue", "Payment Clarification Ticket");
                    } else {
                        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents("Owner", "Need Clarification", "Payment Clarification Ticket");
                        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10004, null, "Need Clarification");
                    }

                    // canRaiseDispute is checked first, so the listener is queried only for
                    // disputes that can be raised; a tracked dispute that cannot be raised always
                    // goes to the dispute screen.
                    if (disputeDetails.canRaiseDispute && mListener.checkResolvedTicketStatusPresent()) {
                        showTicketCloseDialog();
                    } else {
                        // The extras carry the row's displayed fields plus rpId; DisputeInfo must
                        // be Serializable or Parcelable for putExtra to accept it.
                        Intent intent = new Intent(mActivity, RaisePaymentDisputeActivity.class);
                        intent.putExtra("amount", receivables.amount);
                        intent.putExtra("payer_name", receivables.payer);
                        intent.putExtra("start_date", receivables.periodFrom);
                        intent.putExtra("end_date", receivables.periodTo);
                        intent.putExtra("reason", receivables.reason);
                        intent.putExtra("rp_id", receivables.rpId);
                        intent.putExtra("dispute_details", disputeDetails);
                        // Started for result with OWNER_PAYMENTS_DETAILS_CHANGED, so the hosting
                        // activity receives the outcome under that request code.
                        mActivity.startActivityForResult(intent, Constants.OWNER_PAYMENTS_DETAILS_CHANGED);
                    }
                }
            });
        } else
            mViewHolder.mDisputeTv.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return mReceivablesList != null ? mReceivablesList.size() : 0;
    }

    /**
     * custom View Holder for each invoice list item
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * mRupeeTv is never written during binding; only its typeface is set.
         */
        TextView mNameTv, mReasonTv, mNoteTv, mEndDateTv, mStartDateTv, mAmountTv, mAttachmentTv, mRupeeTv, minusSymbolTv, mDisputeTv;
        LinearLayout dateLayout, amountLayout;
        ImageView circleIv;

        public ViewHolder(View itemView) {
            super(itemView);
            mNameTv = (TextView) itemView.findViewById(R.id.invoice_list_item_tv);
            mReasonTv = (TextView) itemView.findViewById(R.id.invoice_list_item_reason_tv);
            mNoteTv = (TextView) itemView.findViewById(R.id.invoice_list_item_notes_tv);
            mAmountTv = (TextView) itemView.findViewById(R.id.invoice_list_item_amount_tv);
            mRupeeTv = (TextView) itemView.findViewById(R.id.invoice_list_item_rupee_tv);
            minusSymbolTv = (TextView) itemView.findViewById(R.id.invoice_list_item_minus_tv);
            mStartDateTv = (TextView) itemView.findViewById(R.id.invoice_list_item_start_date_tv);
            mEndDateTv = (TextView) itemView.findViewById(R.id.invoice_list_item_end_date_tv);
            dateLayout = (LinearLayout) itemView.findViewById(R.id.invoice_list_item_date_layout);
            mAttachmentTv = (TextView) itemView.findViewById(R.id.invoice_list_item_attachment_icon_tv);
            mDisputeTv = (TextView) itemView.findViewById(R.id.invoice_list_item_dispute_tv);
            amountLayout = (LinearLayout) itemView.findViewById(R.id.invoice_list_item_amount_layout);
            circleIv = (ImageView) itemView.findViewById(R.id.invoice_list_item_circle);

            // The rupee and attachment views get the shared custom typeface once per holder here,
            // not on every bind.
            CustomFontUtility.getInstance(itemView.getContext()).setTypeface(mRupeeTv, mAttachmentTv);
        }
    }


    /**
     * Builds a dialog that cannot be cancelled and has a single OK button, so the only way out
     * leads to the request list.
     */
    private void showTicketCloseDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage(mActivity.getString(R.string.owner_payment_ticket_close)).setCancelable(false)
                .setPositiveButton(mActivity.getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        Intent myRequestIntent = new Intent(mActivity, ServiceRequestListActivity.class);
                        // The extra's key is this literal with spaces, and the receiving activity
                        // must read that exact string.
                        myRequestIntent.putExtra("hide ticket close dialog", true);
                        mActivity.startActivityForResult(myRequestIntent, Constants.OWNER_PAYMENTS_DETAILS_CHANGED);
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
