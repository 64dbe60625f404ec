/*
 * Shows the paid invoice history from an invoice summary passed as a JSON string under the
 * invoices argument. The string is parsed with Gson into InvoiceSummary, and only invoices whose
 * status is CLOSED are kept. The button layout is hidden on this screen. With no argument or no
 * closed invoices the list is hidden and the no-data card shows the no-payment-history text;
 * otherwise the closed invoices feed a CustomInvoiceListAdapter.
 */
package com.zalmelor.customerapp.main.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.adapter.CustomInvoiceListAdapter;
import com.zalmelor.customerapp.main.model.InvoiceSummary;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.ArrayList;

public class PaidHistoryFragment extends Fragment {
    private static final String PAYMENT_STATUS_CLOSED = "CLOSED";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.payment_fragment_layout, container, false);
        Bundle bundle = getArguments();
        String mInvoiceSummary = null;
        ArrayList<InvoiceSummary.Invoice> mInvoices = new ArrayList<>();
        if (bundle != null) {
            mInvoiceSummary = bundle.getString("invoices");
        }

        CardView mNoDataCardView = view.findViewById(R.id.payment_fragment_card_view);
        TextView mNoDataCardTextView = view.findViewById(R.id.payment_fragment_no_data);
        RecyclerView mRecyclerView = view.findViewById(R.id.payment_fragment_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        RelativeLayout relativeLayout = view.findViewById(R.id.payment_fragment_button_layout);
        relativeLayout.setVisibility(View.GONE);
        // Parsing happens only when the argument passes Utilities.isNotNull; otherwise mInvoices
        // stays empty and the no-data card is shown.
        if (Utilities.isNotNull(mInvoiceSummary)) {
            InvoiceSummary mInvoiceSummaryObj = new Gson().fromJson(mInvoiceSummary, InvoiceSummary.class);
            for (InvoiceSummary.Invoice invoice : mInvoiceSummaryObj.invoices) {
                // Status matching ignores case, so closed or Closed also count as paid.
                if (invoice.status.equalsIgnoreCase(PAYMENT_STATUS_CLOSED)) {
                    mInvoices.add(invoice);
                }
            }

        }
        if (mInvoices.isEmpty()) {
            mRecyclerView.setVisibility(View.GONE);
            mNoDataCardView.setVisibility(View.VISIBLE);
            mNoDataCardTextView.setText(getString(R.string.no_payment_history));
        } else {
            CustomInvoiceListAdapter invoiceListAdapter = new CustomInvoiceListAdapter(getActivity(), mInvoices);
            mRecyclerView.setAdapter(invoiceListAdapter);
        }

        return view;
    }
}
