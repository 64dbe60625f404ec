/*
 * Closes the dialog and then opens UserProfileActivity from the owning fragment;
 * SavUserDetailFragment uses it as the Edit button of the phone help dialog, where the user's
 * phone number is shown.
 */
package com.zalmelor.customerapp.main.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.zalmelor.customerapp.main.activity.UserProfileActivity;

final class EditProfileListener implements DialogInterface.OnClickListener {
   final SavUserDetailFragment fragment;

   EditProfileListener(SavUserDetailFragment fragment) {
      super();
      this.fragment = fragment;
   }

   @Override
   public final void onClick(DialogInterface de, int whatever) {
      de.dismiss();
      // The context comes from the fragment, so the fragment must still be attached when the
      // button is pressed.
      Intent intent = new Intent(fragment.getContext(), UserProfileActivity.class);
      fragment.startActivity(intent);
   }
}
