package com.obronex.sdk;

import java.io.Serializable;

/**
 * The merchant's set-up of the SDK. appMode chooses the ObroNex server ("DEMO" or "PROD"),
 * signatureMode when the customer signs ("ALWAYS", "NEVER"), prefetch whether the card screen
 * fills in the customer's phone and email.
 */
public class ObronexApiConfig implements Serializable {
    private static final String DEMO_SERVER = "https://api.obronex.example/demo/api/2.0/";
    private static final String PROD_SERVER = "https://api.obronex.example/api/2.0/";

    final String appMode;
    final String apiKey;
    final String merchantName;
    final String currency;
    final String signatureMode;
    final boolean prefetch;
    final String[] paymentOptions;

    public ObronexApiConfig(String appMode, String apiKey, String merchantName, String currency,
                            String signatureMode, boolean prefetch, String[] paymentOptions) {
        this.appMode = appMode;
        this.apiKey = apiKey;
        this.merchantName = merchantName;
        this.currency = currency;
        this.signatureMode = signatureMode;
        this.prefetch = prefetch;
        this.paymentOptions = paymentOptions;
    }

    String serverUrl() {
        return "PROD".equalsIgnoreCase(appMode) ? PROD_SERVER : DEMO_SERVER;
    }
}
