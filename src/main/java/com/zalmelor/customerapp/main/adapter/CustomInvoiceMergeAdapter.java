/*
 * Shows an invoice's receivables as checkable rows and keeps a running total of the selected
 * amounts for payment. Selection lives in a receivable-id list supplied by the caller through
 * setReceivableIdList, and the starting total comes from setTotalAmount. Tapping a row toggles its
 * checkbox and adds or subtracts its amount. It also updates the id list, each receivable's
 * selected flag and a count of selected rent items. It then reports to OnAmountChangedListener
 * whether all rows are selected and what the new total is. getNpsRent exposes whether any rent
 * item is selected.
 */
package com.zalmelor.customerapp.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmelor.customerapp.common.activities.ReadPdfActivity;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.CustomFontUtility;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.interfaces.OnAmountChangedListener;
import com.zalmelor.customerapp.main.model.InvoiceSummary;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.ArrayList;
import java.util.List;

/**
 * * This adapter is responsible for creating the RecyclerView elements for the invoices.
 */
public class CustomInvoiceMergeAdapter extends RecyclerView.Adapter {

    /**
     * Compared case-insensitively with each receivable's receivableType in checkReceivableStatus.
     */
    private static final String TYPE_RECEIVABLE = "RECEIVABLE";
    /**
     * Counts receivables whose reason contains "rent" in any case. Row clicks keep it in step with
     * selection, and getNpsRent reports whether it is above zero.
     */
    private int mNpsRent = 0;
    /**
     * Sum of selected amounts in hundredths of the currency unit, held as a long so repeated add
     * and subtract stays exact.
     */
    private long mTotalAmount;
    private Context mContext;
    private OnAmountChangedListener mListener;
    /**
     * Shared with the caller and changed in place by row clicks. It must be set before the first
     * bind, because onBindViewHolder calls contains on it.
     */
    private ArrayList<Integer> mReceivableIdList;

    private List<InvoiceSummary.Invoice.Receivable> mReceivablesList;

    /**
     * The initial rent count covers every row, selected or not, and the list must be non-null for
     * this loop. setReceivableIdList later recounts using only the selected ids.
     */
    public CustomInvoiceMergeAdapter(Context context, ArrayList<InvoiceSummary.Invoice.Receivable> list) {
        this.mReceivablesList = list;
        this.mContext = context;
        for (InvoiceSummary.Invoice.Receivable receivable : list) {
            if (receivable.reason != null && receivable.reason.toLowerCase().contains("rent")) {
                mNpsRent++;
            }
        }
    }

    public void setListener(OnAmountChangedListener listener) {
        this.mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.invoice_merge_layout, parent, false);
        return new ViewHolderItem(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final ViewHolderItem viewHolderInvoiceItem = (ViewHolderItem) viewHolder;
        final InvoiceSummary.Invoice.Receivable receivables = mReceivablesList.get(position);
        // Parsed once per bind. The same value is shown, added to the total on check and
        // subtracted on uncheck, so both directions use identical hundredths.
        final double dueAmount = Double.parseDouble(receivables.amount);
        final String notes = receivables.notes;

        viewHolderInvoiceItem.dueAmountTv.setText(String.valueOf(dueAmount));
        viewHolderInvoiceItem.reasonTv.setText(receivables.reason);

        // With no due date the text is cleared, so a recycled row does not keep the previous row's
        // date.
        if (Utilities.isNotNull(receivables.dueDate)) {
            final String dateToDisplay = Utilities.getMonthYear(receivables.dueDate);
            viewHolderInvoiceItem.dateTv.setText(String.format(mContext.getString(R.string.tenant_invoice_date_due), dateToDisplay));
        } else {
            viewHolderInvoiceItem.dateTv.setText("");
        }

        // Each branch sets both visibility and enabled state, because recycled holders keep
        // whatever state the last bound row left.
        if (Utilities.isNotNull(notes)) {
            viewHolderInvoiceItem.notesIconTv.setVisibility(View.VISIBLE);
            viewHolderInvoiceItem.notesIconTv.setEnabled(true);
            viewHolderInvoiceItem.notesIconTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utilities.displayNoteInWebView(mContext, receivables.notes);
                }
            });
        } else {
            viewHolderInvoiceItem.notesIconTv.setText(R.string.icon_notify);
            viewHolderInvoiceItem.notesIconTv.setVisibility(View.INVISIBLE);
            viewHolderInvoiceItem.notesIconTv.setEnabled(false);
        }

        // Cancelled rows get a strike-through on reason and amount through the paint flags. The
        // else branch clears the flag, which a recycled row may still carry. Other flags are kept
        // by the OR and AND-NOT masks.
        if ("CANCELLED".equalsIgnoreCase(receivables.status)) {
            viewHolderInvoiceItem.reasonTv.setPaintFlags(viewHolderInvoiceItem.reasonTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolderInvoiceItem.dueAmountTv.setPaintFlags(viewHolderInvoiceItem.dueAmountTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            viewHolderInvoiceItem.reasonTv.setPaintFlags(viewHolderInvoiceItem.reasonTv.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolderInvoiceItem.dueAmountTv.setPaintFlags(viewHolderInvoiceItem.dueAmountTv.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }
        viewHolderInvoiceItem.invoiceIdTv.setText(receivables.invoiceId);

        // If the receivable id is already present in the list of receivables then set the check box state checked
        // else set as unchecked
        if (mReceivableIdList.contains(receivables.receivableId)) {
            viewHolderInvoiceItem.checkbox.setChecked(true);
        } else {
            viewHolderInvoiceItem.checkbox.setChecked(false);
        }
        // On click
        viewHolderInvoiceItem.parentRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!viewHolderInvoiceItem.checkbox.isChecked()) {
                    // Example: a due amount of 1250.5 becomes Math.round(125050.0) = 125050 added
                    // to the total. Unchecking subtracts the same 125050.
                    mTotalAmount += Math.round(dueAmount * 100);
                    mReceivableIdList.add(receivables.receivableId);
                    if (receivables.reason != null && receivables.reason.toLowerCase().contains("rent")) {
                        ++mNpsRent;
                    }
                    receivables.selected = true;
                    viewHolderInvoiceItem.checkbox.setChecked(true);
                    // Selecting can complete the set, so the all-selected state is recomputed over
                    // every row here.
                    mListener.checkboxStatusChanged(checkAllCheckBoxes());
                } else {
                    mTotalAmount -= Math.round(dueAmount * 100);
                    // Integer.valueOf makes this resolve to remove(Object), so the id value is
                    // removed rather than the element at that index.
                    mReceivableIdList.remove(Integer.valueOf(receivables.receivableId));
                    if (receivables.reason != null && receivables.reason.toLowerCase().contains("rent")) {
                        --mNpsRent;
                    }
                    receivables.selected = false;
                    viewHolderInvoiceItem.checkbox.setChecked(false);
                    // The checkbox was just unchecked, so this always reports false: one unchecked
                    // row means not all are selected.
                    mListener.checkboxStatusChanged(viewHolderInvoiceItem.checkbox.isChecked());
                }
                // The flag sent with the total does not depend on selection. It is true whenever
                // any row in the list is of type RECEIVABLE.
                if (checkReceivableStatus())
                    mListener.totalAmountChanged(mTotalAmount, true);
                else {
                    mListener.totalAmountChanged(mTotalAmount, false);
                }
            }
        });

        // Opens the same PDF detail screen as the invoice list. The URL is built from this row's
        // invoice id plus the stored email, URL-encoded, and auth code.
        viewHolderInvoiceItem.viewInvoiceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String docUrl = String.format(RequestURL.INVOICES_DETAILS_URL, receivables.invoiceId, Uri.encode(SessionManager.INSTANCE.getEmailFromPref()), SessionManager.INSTANCE.getAuthCodeFromPref());
                Intent readPdfIntent = new Intent(mContext, ReadPdfActivity.class);
                readPdfIntent.putExtra("doc_url", docUrl);
                readPdfIntent.putExtra("doc_title", mContext.getString(R.string.invoice_details_text, receivables.invoiceId));
                readPdfIntent.putExtra("show_link_in_web_view", true);
                readPdfIntent.putExtra("show_download_button", true);
                mContext.startActivity(readPdfIntent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mReceivablesList != null ? mReceivablesList.size() : 0;
    }

    /**
     * Returns false at the first row whose selected flag is false, and otherwise true, including
     * for an empty list.
     */
    private boolean checkAllCheckBoxes() {
        boolean allSelected = true;
        for (int i = 0; i < getItemCount(); i++) {
            InvoiceSummary.Invoice.Receivable receivables = mReceivablesList.get(i);
            if (!receivables.selected) {
                allSelected = receivables.selected;
                break;
            }
        }
        return allSelected;
    }

    /**
     * Stops at the first row whose receivableType matches TYPE_RECEIVABLE ignoring case. It
     * returns false when none do or the list is empty.
     */
    private boolean checkReceivableStatus() {
        boolean hasReceivable = false;
        for (int i = 0; i < getItemCount(); i++) {
            InvoiceSummary.Invoice.Receivable receivables = mReceivablesList.get(i);
            if (receivables.receivableType.equalsIgnoreCase(TYPE_RECEIVABLE)) {
                hasReceivable = true;
                break;
            }
        }
        return hasReceivable;
    }

    /**
     * The id is just the position, so a row's id changes if rows are inserted or removed before
     * it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    private static class ViewHolderItem extends RecyclerView.ViewHolder {
        private TextView invoiceIdTv, reasonTv, dateTv, dueAmountTv, rupeeTv, notesIconTv;
        private RelativeLayout parentRL;
        private CheckBox checkbox;
        private Button viewInvoiceBtn;

        ViewHolderItem(View view) {
            super(view);
            invoiceIdTv = (TextView) view.findViewById(R.id.invoice_id);
            reasonTv = (TextView) view.findViewById(R.id.invoice_item_reason_tv);
            dateTv = (TextView) view.findViewById(R.id.invoice_item_date_tv);
            dueAmountTv = (TextView) view.findViewById(R.id.invoice_item_due_amount_tv);
            rupeeTv = (TextView) view.findViewById(R.id.invoice_item_rupee_tv);
            notesIconTv = (TextView) view.findViewById(R.id.invoice_item_note_icon_tv);
            parentRL = (RelativeLayout) view.findViewById(R.id.invoice_item_rl_layout);
            checkbox = (CheckBox) view.findViewById(R.id.invoice_item_checkbox);
            viewInvoiceBtn = (Button) view.findViewById(R.id.view_invoice_btn);
            CustomFontUtility.getInstance(view.getContext()).setTypeface(notesIconTv, rupeeTv);
        }
    }

    /**
     * Seeds the running total in hundredths. Row clicks add to or subtract from it, so it should
     * match the ids passed to setReceivableIdList.
     */
    public void setTotalAmount(long amount) {
        this.mTotalAmount = amount;
    }

    public void setReceivableIdList(ArrayList<Integer> receivableIdList) {
        this.mReceivableIdList = receivableIdList;
        // The rent count follows the ids now selected, e.g. none after select-all is unchecked.
        mNpsRent = 0;
        for (InvoiceSummary.Invoice.Receivable receivable : mReceivablesList) {
            if (receivableIdList.contains(receivable.receivableId) && receivable.reason != null && receivable.reason.toLowerCase().contains("rent")) {
                mNpsRent++;
            }
        }
    }

    /**
     * True when at least one rent receivable is counted, in the sense the current count holds
     * after the constructor, setReceivableIdList or row clicks.
     */
    public boolean getNpsRent() {
        return mNpsRent > 0;
    }

}
