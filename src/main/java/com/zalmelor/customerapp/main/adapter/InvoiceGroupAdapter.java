/*
 * Lists the receivables of one invoice, each with its reason, an optional display name, an amount,
 * a notes icon and a strike-through when cancelled. Rows whose reason contains "OWNER RENT
 * PAYMENT" are handled as a separate kind: their amount and rupee sign are hidden, the notes icon
 * shows a "next" arrow, and tapping the row opens TenantInvoicesActivity with the amount, the
 * invoice id and the month and year from periodFrom. Because holders are recycled, each bind
 * resets the icon size, the paint flags and the visibilities that an earlier row may have changed.
 */
package com.zalmelor.customerapp.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.activity.TenantInvoicesActivity;
import com.zalmelor.customerapp.main.controller.CustomFontUtility;
import com.zalmelor.customerapp.main.model.InvoiceSummary;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.List;

/**
 * This adapter class will be use for invoiceGroup details
 */
public class InvoiceGroupAdapter extends RecyclerView.Adapter {

    private List<InvoiceSummary.Invoice.Receivable> invoiceGroupList;
    private Context mContext;
    /**
     * These fields are shared by all rows. Each bind of an owner-rent row overwrites them, so a
     * click reads the period of the clicked row itself.
     */
    private int month, year;

    public InvoiceGroupAdapter(Context context, List<InvoiceSummary.Invoice.Receivable> invoiceItemList) {
        mContext = context;
        this.invoiceGroupList = invoiceItemList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.invoice_group_layout, parent, false);
        return new ViewHolderItem(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only ViewHolderItem is ever created, so this cast cannot fail.
        final ViewHolderItem item = (ViewHolderItem) holder;
        final InvoiceSummary.Invoice.Receivable invoiceGroupItem = invoiceGroupList.get(position);

        String amount = invoiceGroupItem.amount;
        String notes = invoiceGroupItem.notes;
        item.dueAmountTv.setText(amount);
        // The substring test is case-sensitive, and it is repeated at the icon step and in the
        // click handler to select the owner-rent layout and action.
        if (invoiceGroupItem.reason.contains("OWNER RENT PAYMENT")) {
            item.dueAmountTv.setVisibility(View.GONE);
            item.rupeeTv.setVisibility(View.GONE);
        } else {
            item.dueAmountTv.setText(amount);
            item.dueAmountTv.setVisibility(View.VISIBLE);
            item.rupeeTv.setVisibility(View.VISIBLE);
        }
        // Underscores become spaces for display, for example "LATE_FEE" becomes "LATE FEE". The
        // original reason is kept for the owner-rent tests.
        item.reasonTv.setText(invoiceGroupItem.reason.replace("_", " "));
        if (Utilities.isNotNull(invoiceGroupItem.displayName)) {
            item.dateTv.setText(invoiceGroupItem.displayName);
            item.dateTv.setVisibility(View.VISIBLE);
        } else {
            item.dateTv.setVisibility(View.GONE);
        }

        // The icon is first restored to the size captured when the holder was created, because a
        // previous bind may have shrunk it to 0×0.
        item.notesIconTv.getLayoutParams().width = item.notesIconWidth;
        item.notesIconTv.getLayoutParams().height = item.notesIconHeight;
        if (invoiceGroupItem.reason.contains("OWNER RENT PAYMENT")) {
            item.notesIconTv.setText(R.string.icon_next);
            month = Utilities.getMonthForInvoice(invoiceGroupItem.periodFrom);
            year = Utilities.getYearForInvoice(invoiceGroupItem.periodFrom);
        }
        else if (!Utilities.isNotNull(notes)) {
            item.notesIconTv.setText(R.string.icon_notify);
            // A row that is not owner rent and has no notes gets a zero-size icon, so it takes no
            // width in the row.
            item.notesIconTv.getLayoutParams().width = 0;
            item.notesIconTv.getLayoutParams().height = 0;
        }

        // The strike-through flag is OR-ed in or masked out, rather than the flags being replaced,
        // so other paint flags on the text views are kept.
        if ("CANCELLED".equalsIgnoreCase(invoiceGroupItem.status)) {
            item.reasonTv.setPaintFlags(item.reasonTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            item.dueAmountTv.setPaintFlags(item.dueAmountTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            item.reasonTv.setPaintFlags(item.reasonTv.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            item.dueAmountTv.setPaintFlags(item.dueAmountTv.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // Visibility depends on notes alone. An owner-rent row without notes keeps its full-size
        // arrow slot but shows it INVISIBLE, so it still takes space.
        if (Utilities.isNotNull(notes)) {
            item.notesIconTv.setVisibility(View.VISIBLE);
            item.notesIconTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utilities.displayNoteInWebView(mContext, invoiceGroupItem.notes);
                }
            });
        } else {
            item.notesIconTv.setVisibility(View.INVISIBLE);
        }

        // A listener is set on every row, but it acts only for owner-rent reasons; tapping any
        // other row does nothing.
        item.parentRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (invoiceGroupItem.reason.contains("OWNER RENT PAYMENT")) {
                    Intent intent = new Intent(mContext, TenantInvoicesActivity.class);
                    intent.putExtra("amount", invoiceGroupItem.amount);
                    intent.putExtra("tenant_invoice_id", invoiceGroupItem.invoiceId);
                    // The month and year are taken again from this row's periodFrom. The values
                    // passed come from the same Utilities helpers used in the bind.
                    intent.putExtra("month", Utilities.getMonthForInvoice(invoiceGroupItem.periodFrom));
                    intent.putExtra("year", Utilities.getYearForInvoice(invoiceGroupItem.periodFrom));
                    mContext.startActivity(intent);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        if (invoiceGroupList != null) {
            return invoiceGroupList.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static class ViewHolderItem extends RecyclerView.ViewHolder {

        private TextView dueAmountTv, reasonTv, dateTv, notesIconTv, rupeeTv;
        private LinearLayout parentRL;
        /**
         * The icon's original layout width and height, read from the inflated layout so that each
         * bind can undo a zero-size collapse.
         */
        private int notesIconWidth, notesIconHeight;

        ViewHolderItem(View view) {
            super(view);
            reasonTv = view.findViewById(R.id.invoice_reason_tv);
            dateTv = view.findViewById(R.id.invoice_from_date_tv);
            dueAmountTv = view.findViewById(R.id.invoice_due_amount_tv);
            rupeeTv = view.findViewById(R.id.invoice_rupee_tv);
            notesIconTv = view.findViewById(R.id.invoice_note_icon_tv);
            notesIconWidth = notesIconTv.getLayoutParams().width;
            notesIconHeight = notesIconTv.getLayoutParams().height;
            parentRL = view.findViewById(R.id.invoice_rent_parent_layout);

            CustomFontUtility fontUtility = CustomFontUtility.getInstance(view.getContext());
            /* Set Icon Fonts */
            fontUtility.setTypeface(notesIconTv, rupeeTv);

        }
    }
}
