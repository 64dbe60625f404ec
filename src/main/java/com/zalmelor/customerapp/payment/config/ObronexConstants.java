package com.zalmelor.customerapp.payment.config;

/**
 * How the app sets up the ObroNex card (POS) SDK: the SDK's server mode, when a signature is taken,
 * and the card payment options offered.
 */
public final class ObronexConstants {
    public static final String APP_MODE = "DEMO";
    public static final String SIGNATURE_MODE = "ALWAYS";
    public static final String[] PAYMENT_OPTIONS = {"CARD"};

    private ObronexConstants() {
    }
}
