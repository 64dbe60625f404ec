package com.zalmelor.customerapp.main.fragment;

import android.content.DialogInterface;

/**
 * Positive button of the missing-slot alert in SavUserDetailFragment. A click only lets the dialog
 * close.
 */
final class PickSlotListener implements DialogInterface.OnClickListener {
   final SavUserDetailFragment fragment;

   PickSlotListener(SavUserDetailFragment fragment) {
      super();
      this.fragment = fragment;
   }

   @Override
   public final void onClick(DialogInterface de, int whatever) {
      // Nothing to do; the dialog closes on its own.
   }
}
