/*
 * Single no-argument callback for reacting to an error dialog's dismissal.
 */
package com.zalmelor.customerapp.common.interfaces;

public interface OnErrorDialogDismissedListener {
  void onDialogDismissed();
}
