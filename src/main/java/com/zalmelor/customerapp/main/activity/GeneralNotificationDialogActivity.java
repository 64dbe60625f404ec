/*
 * Shows the text of the "message" extra in a cancelable alert dialog. When the dialog is cancelled
 * or OK is tapped, this otherwise empty activity finishes, so it lasts only as long as the dialog.
 */
package com.zalmelor.customerapp.main.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

public class GeneralNotificationDialogActivity extends Activity {

    /**
     * Kept so onDestroy can dismiss the dialog if the activity is destroyed while the dialog is
     * still on screen.
     */
    private AlertDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String message = getIntent().getStringExtra("message");
        String title = getIntent().getStringExtra("title");
        mDialog = new AlertDialog.Builder(this)
                .setCancelable(true)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling, for example with the back key, closes only the dialog;
                        // finishing here keeps the blank activity from staying behind it.
                        GeneralNotificationDialogActivity.this.finish();
                    }
                })
                .setTitle("Dwellio")
                .setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        GeneralNotificationDialogActivity.this.finish();
                    }
                })
                .show();
    }

    @Override
    protected void onDestroy() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }
}
