/*
 * Renders tenant invoices in a RecyclerView, one row per TenantInvoices entry, showing reason,
 * amount, date range and an optional payer name. The inflater is built once in the constructor and
 * reused for every row. The holder caches the row's text views and sets the custom typeface on the
 * rupee label when it is created. Binding sets the text or visibility of every field it shows, so
 * a recycled row carries none of the previous invoice's values.
 */
package com.zalmelor.customerapp.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.controller.CustomFontUtility;
import com.zalmelor.customerapp.main.model.TenantInvoices;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.List;

/**
 * This class used to render data in each tenant section
 */
public class TenantInvoiceAdapter extends RecyclerView.Adapter{
    private Context mContext;
    private List<TenantInvoices>invoiceList;
    private LayoutInflater inflater;

    public TenantInvoiceAdapter(Context mContext, List<TenantInvoices> invoiceList) {
        this.mContext = mContext;
        this.invoiceList = invoiceList;
        // Built once so onCreateViewHolder does not look up an inflater for each row.
        inflater = LayoutInflater.from(this.mContext);
    }


    public static class ViewHolderItem extends RecyclerView.ViewHolder{
        TextView reasonTv, fromDateTv, toDateTv, amountTv, rupeeTv, payerNameTv;
        public ViewHolderItem(View itemView) {
            super(itemView);
            reasonTv = (TextView) itemView.findViewById(R.id.tenant_invoices_reason_tv);
            fromDateTv = (TextView) itemView.findViewById(R.id.tenant_invoices_from_date_tv);
            toDateTv = (TextView) itemView.findViewById(R.id.tenant_invoices_to_date_tv);
            amountTv = (TextView) itemView.findViewById(R.id.tenant_invoices_due_amount_tv);
            rupeeTv = (TextView) itemView.findViewById(R.id.tenant_invoices_rupee_tv);
            payerNameTv = (TextView) itemView.findViewById(R.id.tenant_invoices_payer_name_tv);
            // The typeface is set only at creation, because binding never changes the rupee view.
            CustomFontUtility.getInstance(itemView.getContext()).setTypeface(rupeeTv);


        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.tenant_invoices_layout, parent, false);
        return new ViewHolderItem(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever returns ViewHolderItem, so this check just guards the cast.
        if(holder instanceof ViewHolderItem){
            ViewHolderItem invoiceHolder = (ViewHolderItem) holder;
            TenantInvoices invoices = invoiceList.get(position);

            // When Utilities.isNotNull rejects the payer name, the payer view is removed with GONE
            // instead of being shown empty.
            if (Utilities.isNotNull(invoices.getPayerName())) {
                invoiceHolder.payerNameTv.setText(invoices.getPayerName());
                invoiceHolder.payerNameTv.setVisibility(View.VISIBLE);
            } else {
                invoiceHolder.payerNameTv.setVisibility(View.GONE);
            }


            // The amount is shown as plain text with no currency sign; the rupee symbol sits in
            // its own view.
            invoiceHolder.amountTv.setText(String.valueOf(invoices.getAmount()));
            // Underscores in the reason become spaces, so a reason of A_B shows as "A B". A
            // rejected reason clears the view.
            invoiceHolder.reasonTv.setText(Utilities.isNotNull(invoices.getReason()) ? invoices.getReason().replace("_", " ") : "");
            if (Utilities.isNotNull(invoices.getFromDate())) {
                // Each date is wrapped by its own format resource. A missing date sets empty text
                // so a recycled row drops the old date.
                invoiceHolder.fromDateTv.setText(String.format(mContext.getString(R.string.string_with_back_space), invoices.getFromDate()));
            } else {
                invoiceHolder.fromDateTv.setText("");
            } if (Utilities.isNotNull(invoices.getToDate())){
                invoiceHolder.toDateTv.setText(String.format(mContext.getString(R.string.string_with_front_space), invoices.getToDate()));
            } else {
                invoiceHolder.toDateTv.setText("");
            }
        }
    }

    @Override
    public int getItemCount() {
        // invoiceList must not be null, since its size is read directly.
        return invoiceList.size();
    }

    @Override
    public long getItemId(int position) {
        // The item id is simply the row position.
        return position;
    }
}
