/*
 * Reads a parsed "responseData" reply into an immutable value object. The factory walks result and
 * then txn, and throws when either is missing. It fills the fields with org.json's lenient opt
 * getters, so absent keys become defaults rather than errors.
 */
package com.obronex.sdk;

import org.json.JSONObject;

/**
 * One card transaction as the ObroNex server reports it in the "responseData" a card payment
 * returns: {"result": {"txn": {"txnId", "authCode", "amount", "emiId"}, "signatureAttached"}}.
 */
public class TransactionDetails {
    private final String transactionId;
    private final String authCode;
    private final double totalAmount;
    private final String emiId;
    private final boolean signatureAttached;

    private TransactionDetails(String transactionId, String authCode, double totalAmount, String emiId,
                               boolean signatureAttached) {
        this.transactionId = transactionId;
        this.authCode = authCode;
        this.totalAmount = totalAmount;
        this.emiId = emiId;
        this.signatureAttached = signatureAttached;
    }

    public static TransactionDetails getTransactionDetails(JSONObject response) {
        JSONObject result = response.optJSONObject("result");
        // A missing result and a missing txn end the same way: an IllegalArgumentException whose
        // message holds the whole reply.
        JSONObject txn = result == null ? null : result.optJSONObject("txn");
        if (txn == null) {
            throw new IllegalArgumentException("no transaction in " + response);
        }
        // optString gives "" for an absent key and optDouble gives NaN. Only emiId keeps null:
        // isNull is true both for JSON null and for a missing key. signatureAttached defaults to
        // false.
        return new TransactionDetails(txn.optString("txnId"), txn.optString("authCode"), txn.optDouble("amount"),
                txn.isNull("emiId") ? null : txn.optString("emiId"), result.optBoolean("signatureAttached"));
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getAuthCode() {
        return authCode;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public String getEMIId() {
        return emiId;
    }

    public boolean isSignatureAttached() {
        return signatureAttached;
    }
}
