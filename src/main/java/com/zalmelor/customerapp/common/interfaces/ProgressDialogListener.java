/*
 * Paired callbacks, one for showing a progress dialog and one for hiding it.
 */
package com.zalmelor.customerapp.common.interfaces;

public interface ProgressDialogListener {
    void onProgressDialogShow();

    void onProgressDialogHide();
}
