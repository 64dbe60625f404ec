/*
 * Holds payment endpoint strings and the source query that tags them, exposing only the query
 * through the singleton INSTANCE.
 */
package com.zalmelor.customerapp.payment.constants;

public final class PaymentUrls {

    public static final PaymentUrls INSTANCE = new PaymentUrls();

    private static String sourceQuery = "?source=android&app_version=600420";

    /**
     * Built once at class initialisation, so each endpoint already ends in the source query.
     */
    private static final String banksUrl =
            "https://www.rentals.example/api/v1/banks.json" + sourceQuery;

    private static final String callbackUrl =
            "https://www.rentals.example/payments/callback.json" + sourceQuery;

    private static final String mobilePosUrl = "https://www.rentals.example/payments/mobile_pos_payment.json" + sourceQuery;

    private PaymentUrls() {

    }

    public final String getSourceQuery() {
        return sourceQuery;
    }
}
