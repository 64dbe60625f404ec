package com.zalmelor.customerapp.main.util;

/**
 * Enum that lists out all possible payment type values
 */
public enum PaymentType {
    /**
     * Declaration order fixes ordinal(), so reordering changes any value derived from it.
     */
    BOOKING,
    INTERNAL_TRANSFER,
    REBOOKING,
    INVOICE_PAYMENT
}
