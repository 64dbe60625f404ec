package com.zalmelor.customerapp.payment;

/**
 * Layout ids of the payment screens, copied from R.layout when the class is initialized (R is this
 * package's R).
 */
public final class LayoutResIds {
    public static final int activity_nest_pay_base;

    public static final int payment_processing_layout;

    static {
        activity_nest_pay_base = R.layout.activity_nest_pay_base;
        payment_processing_layout = R.layout.payment_processing_layout;
    }
}
