/*
 * Shows payable items as checkbox rows and keeps the payable total in step with which rows are
 * ticked. Each PaymentItem holds its own checked and enabled flags. The holder's click handler
 * changes those flags, recalculates the sum and reports it through the listener, while binding
 * only copies the flags onto the views. At construction every ticked item and every item other
 * than the security deposit is locked, and rent is unlocked once a security deposit is ticked.
 * Toggling an item that lists dependents ticks or unticks those dependents by case-insensitive
 * name.
 */
package com.zalmelor.customerapp.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.controller.CustomFontUtility;
import com.zalmelor.customerapp.main.model.PaymentInitResponse;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.Iterator;
import java.util.List;

public class BookingPaymentItemAdapter extends RecyclerView.Adapter<BookingPaymentItemAdapter.PaymentItemViewHolder> implements
        CompoundButton.OnCheckedChangeListener {

    /**
     * Listener notified when the total payable amount changes
     */
    public interface IOnPaymentAmountChangeListener {
        /**
         * @param totalAmount total value to be paid
         */
        void OnPaymentAmountChange(int totalAmount);
    }

    /**
     * Compared case-insensitively with PaymentItem.getName() to find the rent and security deposit
     * rows.
     */
    private static final String RENT = "rent";
    private static final String SECURITY_DEPOSIT = "security_deposit";

    /**
     * Shared with the view holders, which read and change items in place by adapter position.
     */
    private List<PaymentInitResponse.PaymentItem> paymentItemList;
    private IOnPaymentAmountChangeListener amountChangeListener;

    /**
     * @param itemArrayList        list of items to be paid/checked
     * @param amountChangeListener listener of amount change
     */
    public BookingPaymentItemAdapter(List<PaymentInitResponse.PaymentItem> itemArrayList, IOnPaymentAmountChangeListener amountChangeListener) {
        // Order matters: the listener must be set before calculateTotalAmount calls it, and
        // enableRentIfSDSelected must run after disableAllExceptSD, which would otherwise leave
        // rent locked.
        this.paymentItemList = itemArrayList;
        this.amountChangeListener = amountChangeListener;
        calculateTotalAmount();
        disableAllExceptSD();
        enableRentIfSDSelected();
    }

    /**
     * Calculate the total value of selected items and notifies the same to the activity
     */
    private void calculateTotalAmount() {
        // Only checked items count. For example, rent 5000 unchecked and security deposit 10000
        // checked gives 10000, and an empty list reports 0.
        int totalAmount = 0;
        for (PaymentInitResponse.PaymentItem item : paymentItemList)
            if (item.isChecked())
                totalAmount = totalAmount + item.getAmount();

        amountChangeListener.OnPaymentAmountChange(totalAmount);
    }

    /**
     * @param dependentPaymentArr list of names of items dependent on current item
     */
    private void checkDependentItemChecked(List<String> dependentPaymentArr) {
        // Every item whose name matches any listed name is ticked, duplicates included. The list
        // is redrawn only when at least one match was found.
        boolean isListChanged = false;
        for (String name : dependentPaymentArr)
            for (PaymentInitResponse.PaymentItem item : paymentItemList)
                if (item.getName().equalsIgnoreCase(name)) {
                    isListChanged = true;
                    item.setChecked(true);
                }
        if (isListChanged)
            notifyDataSetChanged();
    }

    private void disableAllExceptSD() {
        // Ticked items are locked so they cannot be unticked from their row. Among unticked items
        // only the security deposit stays clickable.
        for (PaymentInitResponse.PaymentItem item : paymentItemList) {
            if (item.isChecked())
                item.setEnabled(false);
            else if (SECURITY_DEPOSIT.equalsIgnoreCase(item.getName()))
                item.setEnabled(true);
            else item.setEnabled(false);
        }
    }

    private void enableDisableRentSelection(boolean enable) {
        // Only the first rent item is touched. Disabling also unticks it so its amount drops out
        // of the next total, and the redraw runs only when a rent item exists.
        for (PaymentInitResponse.PaymentItem item : paymentItemList) {
            if (RENT.equalsIgnoreCase(item.getName())) {
                item.setEnabled(enable);
                if (!enable)
                    item.setChecked(false);
                notifyDataSetChanged();
                break;
            }
        }
    }

    private void enableRentIfSDSelected() {
        // Checks whether any security deposit item is ticked. If one is, the first rent item is
        // made clickable again after disableAllExceptSD locked it.
        boolean isSecuritySelected = false;
        for (PaymentInitResponse.PaymentItem item : paymentItemList) {
            if (SECURITY_DEPOSIT.equalsIgnoreCase(item.getName()))
                if (item.isChecked()) {
                    isSecuritySelected = true;
                    break;
                }
        }
        if (isSecuritySelected) {
            for (PaymentInitResponse.PaymentItem item : paymentItemList) {
                if (RENT.equalsIgnoreCase(item.getName())) {
                    item.setEnabled(true);
                    break;
                }
            }
        }
    }

    /**
     * @param dependentPaymentArr list of names of items dependent on current item
     */
    private void unCheckDependentItemChecked(List<String> dependentPaymentArr) {
        // Mirrors checkDependentItemChecked: every matching item is unticked, and the list is
        // redrawn only when something matched.
        boolean isListChanged = false;
        for (String name : dependentPaymentArr)
            for (PaymentInitResponse.PaymentItem item : paymentItemList)
                if (item.getName().equalsIgnoreCase(name)) {
                    item.setChecked(false);
                    isListChanged = true;
                }
        if (isListChanged)
            notifyDataSetChanged();
    }

    /**
     * @return is rent item has been opted to pay
     */
    public boolean isPayingRent() {
        // Stops at the first ticked rent item. The result is false for an empty list or when no
        // rent item exists.
        boolean isRentChecked = false;
        for (PaymentInitResponse.PaymentItem item : paymentItemList) {
            if (RENT.equalsIgnoreCase(item.getName()))
                if (item.isChecked()) {
                    isRentChecked = true;
                    break;
                }
        }
        return isRentChecked;
    }

    /**
     * @return is security item has been opted to pay
     */
    public boolean isPayingSecurity() {
        // Stops at the first ticked security deposit item. The result is false when there is none.
        boolean isSecurityChecked = false;
        for (PaymentInitResponse.PaymentItem item : paymentItemList) {
            if (SECURITY_DEPOSIT.equalsIgnoreCase(item.getName()))
                if (item.isChecked()) {
                    isSecurityChecked = true;
                    break;
                }
        }
        return isSecurityChecked;
    }

    @Override
    public void onBindViewHolder(@NonNull PaymentItemViewHolder holder, int position) {
        final PaymentInitResponse.PaymentItem paymentItem = paymentItemList.get(position);

        final Context context = holder.amountTv.getContext();
        holder.amountTv.setText(Utilities.prependRupeeIcon(context, paymentItem.getAmount()));
        holder.itemCb.setText(paymentItem.getTitle());
        holder.itemCb.setChecked(paymentItem.isChecked());
        holder.itemCb.setEnabled(paymentItem.isEnabled());

        // Any checked-change listener is detached before the checked state is applied again, so a
        // recycled row's setChecked fires nothing. Model changes come only from the holder's click
        // listener.
        holder.itemCb.setOnCheckedChangeListener(null);
        holder.itemCb.setChecked(paymentItem.isChecked());

        // The info icon shows only when the item has notes. The else branch hides it again because
        // a recycled row may have shown it for another item.
        if (Utilities.isNotNull(paymentItem.getNotes())) {
            holder.infoIconTv.setVisibility(View.VISIBLE);
            holder.infoIconTv.setText(holder.infoIconTv.getContext().getString(R.string.icon_info_button));
            holder.infoIconTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utilities.displayNoteInWebView(v.getContext(), paymentItem.getNotes());
                }
            });
        } else holder.infoIconTv.setVisibility(View.GONE);

    }

    @NonNull
    @Override
    public PaymentItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_payable_items, parent, false);
        return new PaymentItemViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the list is null.
        return paymentItemList != null ? paymentItemList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Does nothing. Toggling is handled in PaymentItemViewHolder.onClick.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    /**
     * A view holder for a payable item
     */
    class PaymentItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private CheckBox itemCb;
        private TextView amountTv;
        private TextView infoIconTv;

        public PaymentItemViewHolder(View itemView) {
            super(itemView);
            itemCb = itemView.findViewById(R.id.payment_item_cb);
            // Clicks on the checkbox, not checked-change events, drive the model updates.
            itemCb.setOnClickListener(this);

            infoIconTv = itemView.findViewById(R.id.payment_item_info_icon_tv);
            amountTv = itemView.findViewById(R.id.payment_amount_tv);
            infoIconTv.setVisibility(View.GONE);
            CustomFontUtility.getInstance(infoIconTv.getContext()).setTypeface(infoIconTv);
        }

        @Override
        public void onClick(View view) {
            // NO_POSITION means the row is no longer bound to an item, so the click is dropped.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION)
                return;
            PaymentInitResponse.PaymentItem item = paymentItemList.get(position);
            if (item.getDependentPayments().size() > 0) {
                // item.isChecked() still holds the state from before this click, because the item
                // is toggled only at the end. So unticking an item unticks its dependents, and
                // ticking it ticks them.
                if (item.isChecked())
                    unCheckDependentItemChecked(item.getDependentPayments());
                else checkDependentItemChecked(item.getDependentPayments());
            }
            // This uses the same pre-click state. Unticking the security deposit locks and unticks
            // rent, and ticking it unlocks rent.
            if (SECURITY_DEPOSIT.equalsIgnoreCase(item.getName())) {
                if (item.isChecked())
                    enableDisableRentSelection(false);
                else enableDisableRentSelection(true);
            }
            // Toggling last keeps the checks above reading the old state. For example, with a
            // ticked 10000 security deposit and a ticked 5000 rent, unticking the deposit also
            // unticks rent, so the listener receives 0.
            item.setChecked(!item.isChecked());
            calculateTotalAmount();
        }
    }
}
