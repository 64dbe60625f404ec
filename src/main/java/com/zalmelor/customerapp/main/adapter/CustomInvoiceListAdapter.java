/*
 * Shows one card per invoice, with its id, total amount and a nested list of its receivables.
 * onBindViewHolder fills each card and gives the nested RecyclerView a new InvoiceGroupAdapter
 * built from that invoice's receivables. When the invoice has a payment date, it first rewrites
 * each receivable's display name into a paid-on label. Tapping the invoice id or the view button
 * goes through showInvoiceDetail, which opens ReadPdfActivity on a details URL that carries the
 * saved email and auth code from SessionManager.
 */
package com.zalmelor.customerapp.main.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zalmelor.customerapp.common.activities.ReadPdfActivity;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.model.InvoiceSummary;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.ArrayList;
import java.util.List;

/**
 * * This adapter is responsible for creating the RecyclerView elements for the invoices.
 */
public class CustomInvoiceListAdapter extends RecyclerView.Adapter {

    /**
     * Read once per bound row by position; getItemCount treats a null list as empty, so no rows
     * are created for it.
     */
    private List<InvoiceSummary.Invoice> mInvoicesList;
    private Activity mActivity;

    public CustomInvoiceListAdapter(Activity activity, List<InvoiceSummary.Invoice> invoicesList) {
        this.mInvoicesList = invoicesList;
        this.mActivity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.invoice_list_layout, parent, false);
        return new ViewHolderItem(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final ViewHolderItem viewHolderInvoiceItem = (ViewHolderItem) viewHolder;

        InvoiceSummary.Invoice invoice = mInvoicesList.get(position);
        final String invoiceId = invoice.invoiceId;

        // Show the invoice id and total amount
        viewHolderInvoiceItem.invoiceIdTv.setText(invoiceId);
        // totalAmount is held as a string, so a non-numeric value makes Double.parseDouble throw
        // NumberFormatException during binding.
        viewHolderInvoiceItem.totalAmountTv.setText(Utilities.prependRupeeIcon(mActivity, Double.parseDouble(invoice.totalAmount)));
        ArrayList<InvoiceSummary.Invoice.Receivable> receivables = invoice.receivables;

        // Replaces the displayName of every receivable with the same "paid" label built from the
        // formatted payment date. This changes the shared model objects, not only the view. When
        // there is no payment, no paid-on date or no receivables, the names stay as they were
        // loaded.
        if (invoice.payment != null) {
            String paymentDate = invoice.payment.paidOn;
            if (Utilities.isNotNull(paymentDate)) {
                final String dateToDisplay = Utilities.getDate(paymentDate);
                if (receivables != null && receivables.size() > 0) {
                    for (int size = 0; size < receivables.size(); size++) {
                        InvoiceSummary.Invoice.Receivable receivable = receivables.get(size);
                        receivable.displayName = mActivity.getString(R.string.tenant_invoice_date_paid, dateToDisplay);
                    }
                }
            }
        }

        // A fresh nested adapter is created on every bind, so a recycled card always shows the
        // current invoice's receivables. receivables may be null here and is passed on unchanged.
        InvoiceGroupAdapter adapter = new InvoiceGroupAdapter(mActivity, receivables);
        viewHolderInvoiceItem.invoiceGroupRv.setAdapter(adapter);

        // On click
        viewHolderInvoiceItem.invoiceIdTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInvoiceDetail(invoiceId);
            }
        });

        viewHolderInvoiceItem.viewInvoiceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInvoiceDetail(invoiceId);
            }
        });
    }

    private void showInvoiceDetail(String invoiceId) {

        // The format fills three slots in order: invoice id, URL-encoded email and auth code.
        // Uri.encode escapes characters such as '@' as "%40" so the email can sit inside the
        // query.
        String docUrl = String.format(RequestURL.INVOICES_DETAILS_URL, invoiceId, Uri.encode(SessionManager.INSTANCE.getEmailFromPref()), SessionManager.INSTANCE.getAuthCodeFromPref());
        Intent readPdfIntent = new Intent(mActivity, ReadPdfActivity.class);
        readPdfIntent.putExtra("doc_url", docUrl);
        readPdfIntent.putExtra("doc_title", mActivity.getString(R.string.invoice_details_text, invoiceId));
        readPdfIntent.putExtra("show_link_in_web_view", true);
        readPdfIntent.putExtra("show_download_button", true);
        mActivity.startActivity(readPdfIntent);
    }

    @Override
    public int getItemCount() {
        return mInvoicesList != null ? mInvoicesList.size() : 0;
    }

    private static class ViewHolderItem extends RecyclerView.ViewHolder {
        private TextView invoiceIdTv, totalAmountTv;
        private Button viewInvoiceBtn;
        private RecyclerView invoiceGroupRv;

        ViewHolderItem(View view) {
            super(view);
            invoiceIdTv = (TextView) view.findViewById(R.id.invoice_id);
            totalAmountTv = (TextView) view.findViewById(R.id.total_amount);
            viewInvoiceBtn = (Button) view.findViewById(R.id.view_invoice_btn);

            invoiceGroupRv = (RecyclerView) view.findViewById(R.id.invoice_recycler_view);
            // Each holder gets its own vertical layout manager once at creation, because a
            // RecyclerView lays out nothing without one, and binding only swaps the adapter.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext());
            invoiceGroupRv.setLayoutManager(linearLayoutManager);
        }
    }
}
