// Stand-in for PayU India's config (obfuscated name com.payu.india.Model.r = PayuConfig, as PayUPayment calls it;
// payu-sdk is not served): f(environment) = setEnvironment (0 = production).
package com.payu.india.Model;

import java.io.Serializable;

public class r implements Serializable {
    int environment;

    public void f(int environment) {
        this.environment = environment;
    }
}
