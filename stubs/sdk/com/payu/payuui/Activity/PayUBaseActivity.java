// Stand-in for PayU's payment screen (com.payu.payuui.Activity.PayUBaseActivity, payu-sdk not served). No payment can
// be made here, so it answers at once as a customer leaving unpaid: RESULT_CANCELED with "payu_response" = a failure
// for the transaction ({"status":"failure","txnid",...,"Error_Message"}) and the "payment_mode" it was given. Only
// test code may set paidForTests, which answers with a success (and its "result" object) instead.
package com.payu.payuui.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.payu.paymentparamhelper.b;

import org.json.JSONException;
import org.json.JSONObject;

public class PayUBaseActivity extends Activity {
    public static volatile boolean paidForTests;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        b params = (b) getIntent().getSerializableExtra("payment_params");
        JSONObject response = new JSONObject();
        try {
            response.put("txnid", params == null ? null : params.getTxnId());
            response.put("amount", params == null ? null : params.getAmount());
            if (paidForTests) {
                response.put("status", "success");
                response.put("result", new JSONObject(response.toString()).put("status", "success"));
            } else {
                response.put("status", "failure");
                response.put("Error_Message", "Transaction cancelled by user");
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        setResult(paidForTests ? RESULT_OK : RESULT_CANCELED, new Intent()
                .putExtra("payu_response", response.toString())
                .putExtra("payment_mode", getIntent().getStringExtra("payment_mode")));
        finish();
    }
}
