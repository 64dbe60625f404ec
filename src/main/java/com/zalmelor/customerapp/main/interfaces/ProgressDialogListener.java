/*
 * Callbacks asking the host to show or hide a progress dialog.
 */
package com.zalmelor.customerapp.main.interfaces;

public interface ProgressDialogListener {
    void onProgressDialogShow();

    void onProgressDialogHide();
}
