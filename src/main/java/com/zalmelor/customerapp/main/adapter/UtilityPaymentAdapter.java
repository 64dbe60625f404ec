/*
 * Binds a list of utility bills to rows showing type, due date, amount and status, and opens a
 * BillDetailsDialogFragment for the tapped bill. The activity serves two roles: its resources
 * supply the rupee prefix, and its framework fragment manager hosts the dialog. The row count
 * comes straight from the list, so the list must not change size without notifying the adapter.
 */
package com.zalmelor.customerapp.main.adapter;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.fragment.BillDetailsDialogFragment;
import com.zalmelor.customerapp.main.model.UtilityBill;

import java.util.List;

public class UtilityPaymentAdapter extends RecyclerView.Adapter<UtilityPaymentAdapter.UtilityViewHolder> {

    private List<UtilityBill> bills;
    private Activity activity;

    public UtilityPaymentAdapter(List<UtilityBill> bills, Activity activity) {
        this.activity = activity;
        this.bills = bills;
    }

    class UtilityViewHolder extends RecyclerView.ViewHolder {
        TextView utilityTypeView;
        TextView dueDateView;
        TextView amountView;
        TextView detailsButton;
        TextView statusView;

        UtilityViewHolder(@NonNull View itemView) {
            super(itemView);
            utilityTypeView = itemView.findViewById(R.id.utility_type_tv);
            dueDateView = itemView.findViewById(R.id.due_date_tv);
            amountView = itemView.findViewById(R.id.amount_tv);
            detailsButton = itemView.findViewById(R.id.btn_view_details);
            statusView = itemView.findViewById(R.id.status_tv);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final UtilityViewHolder holder, int position) {
        // Captured as final so the click listener set below opens the bill bound at this moment;
        // rebinding a recycled holder replaces the listener with one for the new bill.
        final UtilityBill bill = bills.get(position);
        holder.utilityTypeView.setText(bill.getUtilityType());
        holder.dueDateView.setText(bill.getMyBillDetails().getDueDate());
        // The amount goes through Double.valueOf, so a value of 450 prints as the rupee string
        // followed by 450.0.
        holder.amountView.setText(String.format("%s%s", activity.getResources().getString(R.string.rupee), Double.valueOf(bill.getMyBillDetails().getAmount())));
        holder.statusView.setText(bill.getMyBillDetails().getRpStatus());

        holder.detailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
                // Any dialog already shown under the same tag is removed in this transaction, so
                // repeated taps leave only one details dialog.
                Fragment prev = activity.getFragmentManager().findFragmentByTag(BillDetailsDialogFragment.class.getSimpleName());
                if (prev != null) {
                    ft.remove(prev);
                }
                // Putting the transaction on the back stack lets the back key undo it, which
                // dismisses the dialog and restores any dialog removed above.
                ft.addToBackStack(null);

                Bundle bundle = new Bundle();
                // The bill travels as a Parcelable under "bill_details" next to a true "data"
                // flag; renaming either key changes what the dialog receives.
                bundle.putBoolean("data", true);
                bundle.putParcelable("bill_details", bill);
                BillDetailsDialogFragment billDetailsDialogFragmentNewInstance = new BillDetailsDialogFragment();
                billDetailsDialogFragmentNewInstance.setArguments(bundle);
                billDetailsDialogFragmentNewInstance.show(ft, BillDetailsDialogFragment.class.getSimpleName());
            }
        });
    }

    @NonNull
    @Override
    public UtilityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_utility_payment,parent,false);
        return new UtilityViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return bills.size();
    }
}
