/*
 * Collects a written comment for a cash payment and posts it as a successful cash transaction.
 * onCreate first runs the parent setup, which loads paymentModel2, and then opens a dialog that
 * ignores back presses and outside touches. Submit checks the comment length, adds the comment to
 * the payload from buildPaymentParams and posts it to the cash pay return URL through
 * postPaymentCallback; Cancel reports a failure with code 11926.
 */
package com.zalmelor.customerapp.payment.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zalmelor.customerapp.common.util.CommonUtil;
import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.payment.R;

import org.json.JSONException;
import org.json.JSONObject;

public class NestPayByCashActivity extends AuthenticatedPaymentActivity {

    private final static String TAG2 = NestPayByCashActivity.class.getSimpleName();

    private void showCashCommentDialog() {

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setView(R.layout.payment_pay_cash_comment_dialog);
        builder.setTitle(R.string.payment_pay_cash_comment_dialog_title);
        // Gives the dialog a visible positive button; its click handling is replaced after show()
        // by the listener set directly on the button.
        builder.setPositiveButton(R.string.payment_pay_cash_comment_submit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                NestLog.d(TAG2, "onClick - Submit comment");
            }
        });

        builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finishWithResult(buildFailureResult(getString(R.string.error_enter_cash_comment)), 11926);
            }
        });

        androidx.appcompat.app.AlertDialog dialog = builder.show();
        // Together these make the dialog ignore outside touches and back presses, so Submit and
        // Cancel are the only ways out.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        // Looked up after show(), because a layout set by resource id is inflated only when the
        // dialog is created.
        final EditText commentInput = dialog.findViewById(R.id.payment_pay_cash_comment);

        // A listener set on the button itself takes over from the dialog's auto-dismiss, so an
        // invalid comment only shows a toast and leaves the dialog open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String comment = commentInput.getText().toString();

                // Length is measured after trimming both ends: 35 characters that include 10
                // padding spaces trim to 25 and are rejected, while 30 or more real characters
                // pass.
                if (TextUtils.isEmpty(comment) || comment.trim().length() < 30) {
                    CommonUtil.INSTANCE.showToast(NestPayByCashActivity.this, R.string.payment_pay_cash_comment_submit_error);

                } else {
                    // The payload is keyed by the cash pay transaction key; the untrimmed comment
                    // is the text that gets sent.
                    JSONObject requestParams = buildPaymentParams(paymentModel.getPaymentMethods().getCashPay().getTransactionKey());
                    try {
                        requestParams.put("transaction_comments", comment);
                        requestParams.put("transaction_status", "SUCCESS");
                        requestParams.put("submit_cash", "submit_cash");
                        postPaymentCallback(requestParams, paymentModel.getPaymentMethods().getCashPay().getReturnUrl());

                    } catch (JSONException e) {
                        e.printStackTrace();
                        finishWithResult(buildFailureResult(getString(R.string.payment_transaction_stuck_error)), 11930);
                    }

                    // Reached after posting, and also after a failed put has already gone to
                    // finishWithResult.
                    dialog.dismiss();
                }
            }
        });

        commentInput.requestFocus();
    }

    private void promptCashComment() {
        showCashCommentDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        promptCashComment();
    }

    @Override
    protected String getScreenName() {
        return TAG2;
    }
}
