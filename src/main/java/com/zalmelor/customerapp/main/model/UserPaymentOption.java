/*
 * Plain bean for one payment option: its option string, display name, min and max values, and
 * checked and available flags.
 */
package com.zalmelor.customerapp.main.model;

public class UserPaymentOption {

    /**
     * The option string; getPaymentOptionName returns a separate name.
     */
    private String mPaymentOption;

    /**
     * Max and min are plain ints with no range check, so min may exceed max unless callers keep
     * them in order.
     */
    private int mPaymentOptionMaxValue;

    private int mPaymentOptionMinValue;

    private String mPaymentOptionName;

    private boolean mIsChecked;

    private boolean mIsThisOptionAvailable;

    /**
     * Returns null until setPaymentOption is called.
     */
    public String getPaymentOption() {
        return mPaymentOption;
    }

    /**
     * Reads the flag written by setIsChecked.
     */
    public boolean ismIsChecked() {
        return mIsChecked;
    }

    public int getPaymentOptionMaxValue() {
        return mPaymentOptionMaxValue;
    }

    public int getPaymentOptionMinValue() {
        return mPaymentOptionMinValue;
    }

    public String getPaymentOptionName() {
        return mPaymentOptionName;
    }

    /**
     * Reads the flag written by setIsThisOptionAvailable, and is false until that setter is
     * called.
     */
    public boolean isThisOptionAvailable() {
        return mIsThisOptionAvailable;
    }

    public void setPaymentOptionName(String paymentOptionName) {
        mPaymentOptionName = paymentOptionName;
    }

    public void setPaymentOptionMaxValue(int mPaymentOptionMaxValue) {
        this.mPaymentOptionMaxValue = mPaymentOptionMaxValue;
    }

    public void setPaymentOptionMinValue(int mPaymentOptionMinValue) {
        this.mPaymentOptionMinValue = mPaymentOptionMinValue;
    }

    public void setIsChecked(boolean isChecked) {
        this.mIsChecked = isChecked;
    }

    public void setPaymentOption(String paymentOption) {
        this.mPaymentOption = paymentOption;
    }

    public void setIsThisOptionAvailable(boolean mIsThisOptionAvailable) {
        this.mIsThisOptionAvailable = mIsThisOptionAvailable;
    }
}
