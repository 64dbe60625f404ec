// Stand-in for PayU India's hashes (obfuscated name com.payu.india.Model.t = PayuHashes, as PayUPayment calls it;
// payu-sdk is not served): h = setPaymentHash, i = setPaymentRelatedDetailsForMobileSdkHash,
// j = setVasForMobileSdkHash, e() = getPaymentHash.
package com.payu.india.Model;

import java.io.Serializable;

public class t implements Serializable {
    String paymentHash, paymentRelatedDetailsHash, vasHash;

    public void h(String paymentHash) {
        this.paymentHash = paymentHash;
    }

    public void i(String paymentRelatedDetailsHash) {
        this.paymentRelatedDetailsHash = paymentRelatedDetailsHash;
    }

    public void j(String vasHash) {
        this.vasHash = vasHash;
    }

    public String e() {
        return paymentHash;
    }
}
