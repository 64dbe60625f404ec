// Stand-in for PayU's payment parameters (obfuscated name com.payu.paymentparamhelper.b = PaymentParams, as
// PayUPayment calls it; payu-sdk is not served).
package com.payu.paymentparamhelper;

import java.io.Serializable;

/**
 * Only amount and txnId can be read back in this stub, unlike the real PaymentParams, which has a
 * getter for each field it sets.
 */
public class b implements Serializable {
    String amount, txnId, email, firstName, phone, productInfo, surl, furl, key, pg, bankCode, hash;
    String udf1, udf2, udf3, udf4, udf5;

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmount() {
        return amount;
    }

    public void setTxnId(String txnId) {
        this.txnId = txnId;
    }

    public String getTxnId() {
        return txnId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProductInfo(String productInfo) {
        this.productInfo = productInfo;
    }

    public void setSurl(String surl) {
        this.surl = surl;
    }

    public void setFurl(String furl) {
        this.furl = furl;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setPg(String pg) {
        this.pg = pg;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setUdf1(String udf1) {
        this.udf1 = udf1;
    }

    public void setUdf2(String udf2) {
        this.udf2 = udf2;
    }

    public void setUdf3(String udf3) {
        this.udf3 = udf3;
    }

    public void setUdf4(String udf4) {
        this.udf4 = udf4;
    }

    public void setUdf5(String udf5) {
        this.udf5 = udf5;
    }
}
