// Stand-in for the Paytm PG SDK's service (obfuscated name com.paytm.pgsdk.e = PaytmPGService, as PayTmPayment calls
// it; pgplussdk is not served): c() = getProductionService(), g(order, certificate) = initialize,
// h(context, hideHeader, sendAllChecksumResponseParams, callback) = startPaymentTransaction. No payment can be made
// here, so the transaction ends as the customer leaving the payment page unpaid (A()). Only test code may set
// paidForTests, which answers with a TXN_SUCCESS response for the order instead.
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class e {
    public static volatile boolean paidForTests;
    private static final e PRODUCTION = new e();
    private d order;

    private e() {
    }

    public static e c() {
        return PRODUCTION;
    }

    public void g(d order, Object certificate) {
        this.order = order;
    }

    public void h(Context context, boolean hideHeader, boolean sendAllChecksumResponseParams, f callback) {
        final d paying = order;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!paidForTests) {
                callback.A();
                return;
            }
            Bundle response = new Bundle();
            response.putString("MID", paying.params.get("MID"));
            response.putString("ORDERID", paying.params.get("ORDER_ID"));
            response.putString("TXNAMOUNT", paying.params.get("TXN_AMOUNT"));
            response.putString("TXNID", UUID.randomUUID().toString());
            response.putString("STATUS", "TXN_SUCCESS");
            response.putString("RESPCODE", "01");
            response.putString("RESPMSG", "Txn Success");
            callback.M(response);
        });
    }
}
