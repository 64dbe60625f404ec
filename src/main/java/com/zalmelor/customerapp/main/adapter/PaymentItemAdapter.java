/*
 * Shows a checklist of payable items whose checkboxes drive a running total, which is reported
 * through PaymentAmountListener. Each PaymentItem carries two flags: checked is the box state, and
 * selected decides whether the box can be toggled. The constructor reports the starting total and
 * sets the selected flags. The change listener set in onBindViewHolder keeps dependent items and
 * the rent row in step with the security deposit, then reports the new total. Items are matched by
 * name, ignoring case.
 */
package com.zalmelor.customerapp.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.controller.CustomFontUtility;
import com.zalmelor.customerapp.main.model.PaymentSummaryResponse.PaymentItem;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.List;

public final class PaymentItemAdapter extends RecyclerView.Adapter {

    /**
     * Shared with the bound rows: their listeners change checked and selected on these same
     * objects, then rebind through notifyDataSetChanged.
     */
    public List<PaymentItem> items;
    private PaymentAmountListener amountListener;

    /**
     * Both arguments must be non-null. The list is looped over here, and the listener is called at
     * once by updatePaymentTotal.
     */
    public PaymentItemAdapter(List<PaymentItem> items, PaymentAmountListener listener) {
        this.items = items;

        this.amountListener = listener;

        updatePaymentTotal();

        // Only an unchecked security deposit starts enabled; every other row starts disabled,
        // including any item that is already checked. With rent unchecked and security deposit
        // unchecked, the deposit can be toggled and rent is locked.
        for (PaymentItem item : this.items) {
            if (true != item.checked && "security_deposit".equalsIgnoreCase(item.name)) {
                item.selected = true;
            } else {
                item.selected = false;
            }
        }

        // Looks for a security deposit that is already checked, because that case needs rent
        // opened up.
        boolean hasSD = false;
        for (PaymentItem item : this.items) {
            if ("security_deposit".equalsIgnoreCase(item.name) && true == item.checked) {
                hasSD = true;
                break;
            }
        }

        // Runs after the first loop so it can override the disabled state given to rent there. It
        // matches what the listener does when the deposit is checked later, and only the first
        // rent item is enabled.
        if (true == hasSD) {
            for (PaymentItem item : this.items) {
                if ("rent".equalsIgnoreCase(item.name)) {
                    item.selected = true;
                    break;
                }
            }
        }
    }


    /**
     * Sums amount over checked items only and passes the result to the listener, even when it is
     * zero. Rent 5000 checked and security deposit 10000 unchecked give 5000.
     */
    final void updatePaymentTotal() {
        int total = 0;
        for (PaymentItem item : items) {
            if (true == item.checked) {
                total += item.amount;
            }
        }
        amountListener.OnPaymentAmountChange(total);
    }

    public final int getItemViewType(int type) {
        return super.getItemViewType(type);
    }

    public final int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_payable_items, parent, false);
        return new PaymentItemViewHolder(view);
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final PaymentItemViewHolder itemHolder = (PaymentItemViewHolder) holder;
        final PaymentItem paymentItem = items.get(position);

        itemHolder.amountTv.setText(Utilities.prependRupeeIcon(itemHolder.amountTv.getContext(), paymentItem.amount));

        itemHolder.checkBox.setText(paymentItem.title);
        // Detach the listener of a recycled row so setChecked does not report to the previous item
        itemHolder.checkBox.setOnCheckedChangeListener(null);
        itemHolder.checkBox.setChecked(paymentItem.checked);
        // A disabled box still shows its checked state but cannot be toggled by the user.
        itemHolder.checkBox.setEnabled(paymentItem.selected);

        itemHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // The row holds the same PaymentItem object as the list, so the new state survives
                // rebinding.
                paymentItem.checked = checked;
                // Dependent payments follow the state of this item
                if (paymentItem.dependentPayments.size() > 0) {
                    if (checked) {
                        boolean isChanged = false;
                        // dependentPayments must be non-null, because its size is read above. Each
                        // name may match several items.
                        for (String name : paymentItem.dependentPayments) {
                            for (PaymentItem item : items) {
                                // Every item in the list needs a non-null name here.
                                if (item.name.equalsIgnoreCase(name)) {
                                    item.checked = true;
                                    isChanged = true;
                                }
                            }
                        }
                        // Rebinds only when a dependent name was found, so an item whose
                        // dependents are absent does not redraw the list.
                        if (isChanged) {
                            notifyDataSetChanged();
                        }
                    } else {
                        boolean isChanged = false;
                        for (String name : paymentItem.dependentPayments) {
                            for (PaymentItem item : items) {
                                if (item.name.equalsIgnoreCase(name)) {
                                    item.checked = false;
                                    isChanged = true;
                                }
                            }
                        }
                        if (isChanged) {
                            notifyDataSetChanged();
                        }
                    }

                }


                // Checking the deposit enables the first rent item. Unchecking the deposit
                // disables rent and also unchecks it, so rent drops out of the total computed
                // below.
                if ("security_deposit".equalsIgnoreCase(paymentItem.name)) {
                    for (PaymentItem item : items) {
                        if ("rent".equalsIgnoreCase(item.name)) {
                            item.selected = checked;
                            if (true != checked) {
                                item.checked = false;
                            }
                            notifyDataSetChanged();
                            break;
                        }
                    }
                }
                // Runs after the dependent and rent changes so that the reported total includes
                // them.
                updatePaymentTotal();
            }
        });
        // The info icon appears only when Utilities.isNotNull accepts the notes, and a tap opens
        // them through displayNoteInWebView. The else branch hides the icon again on a recycled
        // row.
        if (Utilities.isNotNull(paymentItem.notes)) {
            itemHolder.infoIconTv.setVisibility(View.VISIBLE);
            itemHolder.infoIconTv.setText(itemHolder.infoIconTv.getContext().getString(R.string.icon_info_button));
            itemHolder.infoIconTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    Utilities.displayNoteInWebView(v.getContext(), paymentItem.notes);
                }
            });
        } else {
            itemHolder.infoIconTv.setVisibility(View.GONE);
        }


    }

    public interface PaymentAmountListener{
        void OnPaymentAmountChange(int amount);
    }


    /**
     * Non-static inner holder. It hides the info icon until binding and applies the
     * CustomFontUtility typeface to that icon once per inflated row.
     */
    final class PaymentItemViewHolder extends RecyclerView.ViewHolder {

        private CheckBox checkBox;
        private TextView amountTv;
        private TextView infoIconTv;

        public PaymentItemViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.payment_item_cb);
            infoIconTv = (TextView) itemView.findViewById(R.id.payment_item_info_icon_tv);
            amountTv = (TextView) itemView.findViewById(R.id.payment_amount_tv);

            infoIconTv.setVisibility(View.GONE);
            CustomFontUtility.getInstance(infoIconTv.getContext()).setTypeface(infoIconTv);
        }

    }

}
