/*
 * Callbacks for a changed long total amount and for a checkbox state change.
 */
package com.zalmelor.customerapp.main.interfaces;

public interface OnAmountChangedListener {
    public void totalAmountChanged(long totalAmount, boolean isOneTimePayment);

    public void checkboxStatusChanged(boolean isChecked);
}
