// Stand-in for the Paytm PG SDK's order (obfuscated name com.paytm.pgsdk.d = PaytmOrder, as PayTmPayment calls it;
// pgplussdk is not served): the order parameters handed to the gateway.
package com.paytm.pgsdk;

import java.util.HashMap;
import java.util.Map;

public class d {
    final Map<String, String> params;

    public d(HashMap<String, String> params) {
        this.params = params;
    }
}
