// Stand-in for PayU India's SDK entry (obfuscated name com.payu.india.Payu.a_2 = Payu, as PayUPayment calls it;
// payu-sdk is not served): c(context) = setInstance, which keeps the application context for the SDK.
package com.payu.india.Payu;

import android.content.Context;

public final class a_2 {
    static Context context;

    private a_2() {
    }

    public static void c(Context context) {
        a_2.context = context.getApplicationContext();
    }
}
