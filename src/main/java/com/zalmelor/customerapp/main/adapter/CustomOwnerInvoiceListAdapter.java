/*
 * Lists invoices for an owner, with an optional footer row that shows either a loading spinner or
 * a tappable retry view for paged loading. showFooter sets whether the footer exists and which
 * state it shows. getItemCount and getItemViewType both read these flags to make the footer the
 * extra last position. Invoice rows show or hide each detail block depending on which fields are
 * present. They also fill a nested RecyclerView with a CustomReceivablesAdapter, whose
 * resolve-ticket callback is the hosting activity. Tapping retry switches the footer back to
 * loading and calls the registered OnRetryClickListener.
 */
package com.zalmelor.customerapp.main.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.controller.CustomFontUtility;
import com.zalmelor.customerapp.main.interfaces.OnResolveTicketButtonListener;
import com.zalmelor.customerapp.main.model.InvoiceSummary;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.ArrayList;

/**
 * * This adapter is responsible for creating the RecyclerView elements for the invoices.
 */
public class CustomOwnerInvoiceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<InvoiceSummary.Invoice> mInvoiceList;
    private Activity mActivity;
    /**
     * When true, rows show the invoice title and always keep the invoice block visible, even with
     * no invoice id.
     */
    private boolean mIsCustomStatement = false;
    /**
     * mIsShowFooter adds one trailing position. mIsShowRetry picks retry over spinner for that
     * footer and is cleared when retry is tapped.
     */
    private boolean mIsShowFooter, mIsShowRetry;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;
    private OnRetryClickListener mOnRetryClickListener;

    /**
     * Implemented by the screen that loads the next page. It is called once per retry tap on the
     * footer.
     */
    public interface OnRetryClickListener {
        void onRetryClick();
    }

    /**
     * Holds the footer's spinner and retry views. Binding shows exactly one of the two.
     */
    private static class ViewHolderFooter extends RecyclerView.ViewHolder {
        private ProgressBar mLoadingProgressbar;
        private LinearLayout mRetryLayout;

        ViewHolderFooter(View view) {
            super(view);
            mLoadingProgressbar = (ProgressBar) view.findViewById(R.id.loading_progressbar);
            mRetryLayout = (LinearLayout) view.findViewById(R.id.retry_layout);
        }
    }

    public CustomOwnerInvoiceListAdapter(Activity activity, ArrayList<InvoiceSummary.Invoice> invoiceList) {
        this.mInvoiceList = invoiceList;
        this.mActivity = activity;
    }

    /**
     * Example: with 5 invoices and the footer on, getItemCount is 6 and position 5 is the footer.
     * With the footer off, every position is an item, so mInvoiceList.get is never asked for index
     * 5.
     */
    @Override
    public int getItemViewType(int position) {
        return (position == getItemCount() - 1) && mIsShowFooter ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.explore_list_footer, parent, false);
            return new ViewHolderFooter(footerView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.owner_invoices_list_layout, parent, false);
            return new ViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The footer is matched by holder class, which follows the view type chosen in
        // getItemViewType.
        if (holder instanceof ViewHolderFooter) {
            final ViewHolderFooter footer = (ViewHolderFooter) holder;
            if (mIsShowRetry) {
                footer.mRetryLayout.setVisibility(View.VISIBLE);
                footer.mLoadingProgressbar.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener removes itself first, so repeated taps cannot trigger more
                        // retries. It clears mIsShowRetry so a rebind shows the spinner, then
                        // calls the retry listener, which must already be set through
                        // setRetryListener.
                        v.setOnClickListener(null);
                        footer.mLoadingProgressbar.setVisibility(View.VISIBLE);
                        footer.mRetryLayout.setVisibility(View.GONE);
                        mIsShowRetry = false;
                        mOnRetryClickListener.onRetryClick();
                    }
                });
            } else {
                footer.mLoadingProgressbar.setVisibility(View.VISIBLE);
                footer.mRetryLayout.setVisibility(View.GONE);
            }
        } else {
            ViewHolder viewHolderInvoiceItem = (ViewHolder) holder;
            // Reached only for positions below the invoice count, because the footer takes the
            // extra last position.
            InvoiceSummary.Invoice invoice = mInvoiceList.get(position);
            // Every optional block follows the same pattern of filling the text and showing the
            // layout, or hiding the layout. A recycled row then never keeps a previous invoice's
            // values.
            if (Utilities.isNotNull(invoice.invoiceId)) {
                viewHolderInvoiceItem.invoiceIdTv.setText(invoice.invoiceId);
                viewHolderInvoiceItem.invoiceIdLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolderInvoiceItem.invoiceIdLayout.setVisibility(View.GONE);
            }
            // totalAmount is shown as given, without the currency formatting the customer invoice
            // list applies.
            viewHolderInvoiceItem.totalAmountTv.setText(String.valueOf(invoice.totalAmount));
            // Outside custom-statement mode, the invoice block appears only when the invoice has
            // an id.
            if (mIsCustomStatement) {
                viewHolderInvoiceItem.invoiceTitleTv.setText(invoice.title);
                viewHolderInvoiceItem.invoiceTitleTv.setVisibility(View.VISIBLE);
                viewHolderInvoiceItem.invoiceLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolderInvoiceItem.invoiceTitleTv.setVisibility(View.GONE);
                if (!Utilities.isNotNull(invoice.invoiceId)) {
                    viewHolderInvoiceItem.invoiceLayout.setVisibility(View.GONE);
                } else {
                    viewHolderInvoiceItem.invoiceLayout.setVisibility(View.VISIBLE);
                }
            }

            String accountNumber = invoice.accountNumber;
            String transactionDate = invoice.transactionDate;
            String transactionNumber = invoice.transactionId;
            String ifscCode = invoice.ifscCode;

            if (Utilities.isNotNull(accountNumber)) {
                viewHolderInvoiceItem.accNoTv.setText(accountNumber);
                viewHolderInvoiceItem.accNoLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolderInvoiceItem.accNoLayout.setVisibility(View.GONE);
            }

            // Date and transaction id are shown only together. If either is missing, both layouts
            // are hidden.
            if (Utilities.isNotNull(transactionDate) && Utilities.isNotNull(transactionNumber)) {
                viewHolderInvoiceItem.transactionDateTv.setText(transactionDate);
                viewHolderInvoiceItem.transactionDateLayout.setVisibility(View.VISIBLE);

                viewHolderInvoiceItem.transactionIdTv.setText(transactionNumber);
                viewHolderInvoiceItem.transactionIdLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolderInvoiceItem.transactionDateLayout.setVisibility(View.GONE);
                viewHolderInvoiceItem.transactionIdLayout.setVisibility(View.GONE);
            }

            if (Utilities.isNotNull(ifscCode)) {
                viewHolderInvoiceItem.ifscCodeTv.setText(ifscCode);
                viewHolderInvoiceItem.ifscCodeLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolderInvoiceItem.ifscCodeLayout.setVisibility(View.GONE);
            }

            // A null receivables list shows the invoice's message in place of the nested list.
            if (invoice.receivables != null) {
                ArrayList<InvoiceSummary.Invoice.Receivable> receivables = invoice.receivables;
                // The hosting activity must implement OnResolveTicketButtonListener, or this cast
                // throws ClassCastException.
                CustomReceivablesAdapter adapter = new CustomReceivablesAdapter(mActivity, receivables, (OnResolveTicketButtonListener) mActivity);
                viewHolderInvoiceItem.invoiceGroupRv.setAdapter(adapter);
                viewHolderInvoiceItem.noRpsMsgTv.setVisibility(View.GONE);
            } else {
                // Removing the nested adapter stops a recycled row from still showing the
                // receivables of the invoice it held before.
                viewHolderInvoiceItem.invoiceGroupRv.setAdapter(null);
                viewHolderInvoiceItem.noRpsMsgTv.setVisibility(View.VISIBLE);
                viewHolderInvoiceItem.noRpsMsgTv.setText(invoice.message);
            }
        }
    }

    /**
     * Returns 0 for a null list even when the footer flag is set, so no footer appears without a
     * list.
     */
    @Override
    public int getItemCount() {
        //+1 for showing footer
        if (mInvoiceList == null) {
            return 0;
        } else {
            int count = mInvoiceList.size();
            return mIsShowFooter ? ++count : count;
        }
    }

    /**
     * Read during binding, so rows already on screen change only when they are rebound.
     */
    public void setIsCustomStatement(boolean isCustomStatement) {
        mIsCustomStatement = isCustomStatement;
    }

    public void setRetryListener(OnRetryClickListener retryClickListener) {
        this.mOnRetryClickListener = retryClickListener;
    }

    // showRetry shows the retry view in the footer instead of the loading indicator
    public void showFooter(boolean showFooter, boolean showRetry) {
        this.mIsShowFooter = showFooter;
        this.mIsShowRetry = showRetry;
    }


    /**
     * Drops click and context-menu listeners from the item view, so a recycled footer does not
     * keep a retry listener from earlier.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        holder.itemView.setOnClickListener(null);
        holder.itemView.setOnCreateContextMenuListener(null);
        super.onViewRecycled(holder);
    }


    /**
     * Non-static because its constructor uses the outer adapter's mActivity for the nested layout
     * manager.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView invoiceTitleTv, invoiceIdTv, totalAmountTv, transactionIdTv, transactionDateTv,
                ifscCodeTv, accNoTv;
        LinearLayout invoiceAmountLayout, invoiceLayout, invoiceIdLayout;
        RecyclerView invoiceGroupRv;
        LinearLayout accNoLayout, transactionIdLayout, transactionDateLayout, ifscCodeLayout;
        TextView rupeeTv, noRpsMsgTv;

        public ViewHolder(View view) {
            super(view);
            invoiceTitleTv = (TextView) view.findViewById(R.id.owner_invoices_title_tv);
            invoiceIdTv = (TextView) view.findViewById(R.id.owner_invoices_id);
            totalAmountTv = (TextView) view.findViewById(R.id.owner_invoices_total_due_amount);
            transactionIdTv = (TextView) view.findViewById(R.id.owner_invoices_transc_id_tv);
            transactionDateTv = (TextView) view.findViewById(R.id.owner_invoices_transc_date_tv);
            ifscCodeTv = (TextView) view.findViewById(R.id.owner_invoices_ifsc_code_tv);
            accNoTv = (TextView) view.findViewById(R.id.owner_invoices_acc_no_tv);
            invoiceAmountLayout = (LinearLayout) view.findViewById(R.id.owner_invoices_amount_layout);
            invoiceLayout = (LinearLayout) view.findViewById(R.id.owner_invoices_layout);
            invoiceIdLayout = (LinearLayout) view.findViewById(R.id.owner_invoices_id_layout);

            invoiceGroupRv = (RecyclerView) view.findViewById(R.id.owner_invoices_rv);
            accNoLayout = (LinearLayout) view.findViewById(R.id.owner_invoices_acc_no_layout);
            transactionIdLayout = (LinearLayout) view.findViewById(R.id.owner_invoices_transc_id_layout);
            transactionDateLayout = (LinearLayout) view.findViewById(R.id.owner_invoices_transc_date_layout);
            ifscCodeLayout = (LinearLayout) view.findViewById(R.id.owner_invoices_ifsc_code_layout);
            rupeeTv = (TextView) view.findViewById(R.id.owner_invoices_list_rupee);
            noRpsMsgTv = (TextView) view.findViewById(R.id.owner_invoices_no_rps_tv);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
            invoiceGroupRv.setLayoutManager(linearLayoutManager);
            // Auto-measure lets the nested list be measured from its children, so each card grows
            // to fit its receivables inside the outer list.
            linearLayoutManager.setAutoMeasureEnabled(true);
            CustomFontUtility.getInstance(view.getContext()).setTypeface(rupeeTv);
        }
    }
}
