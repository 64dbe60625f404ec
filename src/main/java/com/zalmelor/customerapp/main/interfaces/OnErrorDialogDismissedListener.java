/*
 * Single no-argument callback fired once an error dialog is dismissed.
 */
package com.zalmelor.customerapp.main.interfaces;

public interface OnErrorDialogDismissedListener {
    void onDialogDismissed();
}
