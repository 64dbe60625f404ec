/*
 * Runs a card payment through the Obronex SDK once storage permissions are in place, then posts
 * the outcome to the order's return URL. onCreate starts the permission check. When both storage
 * permissions are already held it goes straight to startCardPayment2. Otherwise it asks the user,
 * through a rationale dialog when the platform says one should be shown, and
 * onRequestPermissionsResult either continues or finishes with a failure. startCardPayment2 hands
 * control to the SDK, whose result arrives in onActivityResult, which reads the transaction and
 * calls submitPaymentResult. The order, payment and customer data come from the inherited fields
 * paymentModel, paymentModel2 and customerModel.
 */
package com.zalmelor.customerapp.payment.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.obronex.sdk.ObronexApiConfig;
import com.obronex.sdk.ObronexPayApis;
import com.obronex.sdk.TransactionDetails;
import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.payment.PaymentResources;
import com.zalmelor.customerapp.payment.config.ObronexConstants;
import com.zalmelor.customerapp.payment.model.PaymentMethods;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes a card payment through the Obronex SDK and posts the outcome to the order's payment URL.
 * Storage access is requested before the payment screen is opened.
 */
public class ObroNexNestPayment extends AuthenticatedPaymentActivity {
    private static final String TAG = ObroNexNestPayment.class.getSimpleName();

    /**
     * Keep this distinct from ATTACHSIGNATURE_REQUEST_CODE: onActivityResult acts only on this
     * code, so the signature upload's result is not handled there.
     */
    private static final int OBRONEX_REQUEST_CODE = 2001;
    private static final int ATTACHSIGNATURE_REQUEST_CODE = 2004;
    /**
     * Shared by both SDK calls in this class. Each call builds a fresh ObronexPayApis from this
     * one config, so a change here affects the card payment and the signature upload alike.
     */
    public static ObronexApiConfig obronexConfig = new ObronexApiConfig(ObronexConstants.APP_MODE, "YOUR_OBRONEX_API_KEY", "Zalmelor", "INR", ObronexConstants.SIGNATURE_MODE, true, ObronexConstants.PAYMENT_OPTIONS);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The payment starts only from this check or from the permission callback, never directly
        // from onCreate.
        checkExternalStoragePermission();
    }

    @SuppressLint("InlinedApi")
    private void checkExternalStoragePermission() {
        NestLog.d(TAG, "checkexternalStoragePermission");
        // Both permissions must be granted to skip the prompt, so a missing read permission alone
        // also triggers a request. The choice between the rationale dialog and a direct request
        // depends only on the write permission's flag.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showStoragePermissionRationale();
            } else {
                // Code 35 must match the check in onRequestPermissionsResult, or the grant would
                // be ignored.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        35);
            }
        } else {
            startCardPayment2();
        }
    }

    /**
     * The dialog cannot be cancelled by tapping outside it. OK re-issues the same two-permission
     * request under code 35, and Cancel finishes the activity with a failure result carrying the
     * storage message.
     */
    private void showStoragePermissionRationale() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(PaymentResources.StringRes.write_external_storage_request_title);
        builder.setMessage(PaymentResources.StringRes.write_external_storage_access_request).setCancelable(false)
                .setPositiveButton(getResources().getString(PaymentResources.StringRes.dialog_ok), new DialogInterface.OnClickListener() {
                    @Override
                    @SuppressLint("InlinedApi")
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        ActivityCompat.requestPermissions(ObroNexNestPayment.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                                35);
                    }
                })
                .setNegativeButton(getResources().getString(PaymentResources.StringRes.dialog_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        finishWithResult(buildFailureResult(getString(PaymentResources.StringRes.write_external_storage_access_request)), 11930);
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 35) {
            // Only the first result, the write permission, decides; grantResults[1] for the read
            // permission is not checked. An empty array counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCardPayment2();
            } else {
                finishWithResult(buildFailureResult(getString(PaymentResources.StringRes.write_external_storage_access_request)), 11930);
            }
        }
    }

    private void startCardPayment2() {
        // All three models must be present. Otherwise the activity finishes with a failure
        // carrying the email/phone not-found message.
        if (paymentModel2 != null && paymentModel != null && customerModel != null) {
            String obronexUserName = paymentModel2.getTransactionRef();
            // The SDK user name is the part of the transaction reference before its first '@'.
            obronexUserName = obronexUserName.substring(0, obronexUserName.indexOf('@'));
            // Names longer than 20 characters are cut to their first 19, while a name of exactly
            // 20 is kept. For example, a 25-character prefix becomes 19 characters.
            if (obronexUserName.length() > 20) {
                obronexUserName = obronexUserName.substring(0, 19);
            }
            // The SDK result comes back through onActivityResult under OBRONEX_REQUEST_CODE.
            ObronexPayApis.create(obronexConfig).startCardPayment(this, OBRONEX_REQUEST_CODE, obronexUserName, paymentModel.getAmount(), null, 0.0, customerModel.getCashPay(), customerModel.getZalmelorPay(), null, null, null);
        } else {
            finishWithResult(buildFailureResult(getString(PaymentResources.StringRes.email_phone_not_found_msg)), 11930);
        }
    }

    @Override
    protected String getScreenName() {
        return TAG;
    }

    /**
     * Adds the Obronex transaction id, a fixed type and SUCCESS or FAIL to the order's payment
     * params, then posts them.
     */
    private void submitPaymentResult(String transId, boolean isSuccess) {
        // The transaction key and return URL come from the order's Obronex method settings.
        // buildPaymentParams starts the post body from that key.
        PaymentMethods.ObroNexModel paymentInfo = paymentModel.getPaymentMethods().getObroNex();
        JSONObject postData = buildPaymentParams(paymentInfo.getTransactionKey());
        try {
            postData.put("obronex_transaction_id", transId);
            postData.put("transaction_type", "EZETAPCARD");
            if (isSuccess) {
                postData.put("transaction_status", "SUCCESS");
            } else {
                postData.put("transaction_status", "FAIL");
            }
            NestLog.d(TAG, postData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            finishWithResult(buildFailureResult(getString(PaymentResources.StringRes.internal_error_msg)), 11930);
        }
        postPaymentCallback(postData, paymentInfo.getReturnUrl());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult");
        if (requestCode == OBRONEX_REQUEST_CODE) {
            // Only a result code equal to OBRONEX_REQUEST_CODE counts as a completed payment. Any
            // other code is posted as a failure with a null transaction id.
            if (resultCode == OBRONEX_REQUEST_CODE) {
                String transactionId = null;
                // This is set just before the success post, so an exception thrown from inside
                // submitPaymentResult does not lead to a second post from the catch block.
                boolean submitted = false;
                try {
                    String responseData = data.getStringExtra("responseData");
                    JSONObject jsonResponse = new JSONObject(responseData);
                    TransactionDetails txn = TransactionDetails.getTransactionDetails(jsonResponse);
                    transactionId = txn.getTransactionId();
                    String msg = "Auth : " + txn.getAuthCode();
                    msg += "\nAmount : " + String.format(Locale.ENGLISH, "%.2f", txn.getTotalAmount());
                    msg += "\nTxn :" + txn.getTransactionId();
                    if (txn.isSignatureAttached()) {
                        msg += "\nSignature attached.";
                    } else {
                        msg += "\nSignature not captured.";
                    }
                    // When the SDK reports an EMI id, a bitmap decoded from the green app icon
                    // drawable is uploaded as the signature for this transaction, under
                    // ATTACHSIGNATURE_REQUEST_CODE.
                    if (txn.getEMIId() != null) {
                        Bitmap signBitmap = BitmapFactory.decodeResource(getResources(), PaymentResources.DrawableRes.zalmelor_icon_green);
                        ObronexPayApis.create(obronexConfig).attachSignature(this, ATTACHSIGNATURE_REQUEST_CODE, paymentModel2.getTransactionRef(), txn.getTransactionId(), txn.getEMIId(), signBitmap, Bitmap.CompressFormat.PNG);
                    }
                    submitted = true;
                    submitPaymentResult(transactionId, true);
                } catch (Exception e) {
                    Log.e(TAG, "Error handling card payment result", e);
                    // The posted status depends on how far the handling got. A null intent or
                    // unparsable responseData leaves transactionId null and posts FAIL. A failure
                    // after the id was read, for example in attachSignature, still posts SUCCESS
                    // with that id.
                    if (!submitted) {
                        submitPaymentResult(transactionId, transactionId != null);
                    }
                }
            } else {
                submitPaymentResult(null, false);
            }
        }
    }
}
