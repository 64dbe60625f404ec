/*
 * Closes the dialog whose button was pressed and nothing more; SavUserDetailFragment uses it as
 * the OK button of its phone help dialog.
 */
package com.zalmelor.customerapp.main.fragment;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
   final SavUserDetailFragment fragment;

   DismissDialogListener(SavUserDetailFragment fragment) {
      super();
      this.fragment = fragment;
   }

   @Override
   public final void onClick(DialogInterface dialog, int id) {
      dialog.dismiss();
   }
}
