/*
 * Gathers a string for each payment method and a return URL through a fluent Builder, then passes
 * the result between components as a Parcelable. Each setter stores its argument on the Builder
 * and returns that Builder for chaining, and build copies all six values into a new
 * PaymentSession. The Builder is Parcelable too, using the same six-string layout.
 */
package com.zalmelor.customerapp.zalmelor_payment.customer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One string per payment method plus a return URL. Any value not set on the Builder stays null.
 * obronex and returnUrl have no getters and are read through their public fields.
 */
public class PaymentSession implements Parcelable {
    public String upiPay;
    public String cashPay;
    public String obronex;
    public String zalmelorPay;
    public String razorPay;
    public String returnUrl;

    /**
     * Copies all six values, so later setter calls on the Builder do not change a session that was
     * already built.
     */
    PaymentSession(Builder builder){

        upiPay = builder.upiPay;
        razorPay = builder.razorPay;
        cashPay = builder.cashPay;
        zalmelorPay = builder.zalmelorPay;
        obronex = builder.obronex;
        returnUrl = builder.returnUrl;

    }

    /**
     * The parcel order is upiPay, razorPay, cashPay, zalmelorPay, obronex, returnUrl. It differs
     * from the field declaration order and must match writeToParcel.
     */
    protected PaymentSession(Parcel in) {

        this.upiPay = in.readString();
        this.razorPay = in.readString();
        this.cashPay = in.readString();
        this.zalmelorPay = in.readString();
        this.obronex = in.readString();
        this.returnUrl = in.readString();
    }

    /**
     * The getters return the fields as they are; an unset value comes back as null.
     */
    public final String getZalmelorPay() {
        return this.zalmelorPay;
    }

    public final String getUpiPay() {
        return this.upiPay;
    }

    public final String getRazorPay() {
        return this.razorPay;
    }

    public final String getCashPay() {
        return this.cashPay;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order the Parcel constructor reads; changing one side alone swaps string values
        // silently.
        dest.writeString(this.upiPay);
        dest.writeString(this.razorPay);
        dest.writeString(this.cashPay);
        dest.writeString(this.zalmelorPay);
        dest.writeString(this.obronex);
        dest.writeString(this.returnUrl);
    }

    public static final Creator<PaymentSession> CREATOR = new Creator<PaymentSession>() {
        @Override
        public PaymentSession createFromParcel(Parcel source) {
            return new PaymentSession(source);
        }

        @Override
        public PaymentSession[] newArray(int size) {
            return new PaymentSession[size];
        }
    };

    /**
     * Parcelable with the same order as PaymentSession (upiPay, razorPay, cashPay, zalmelorPay,
     * obronex, returnUrl), so a partly filled Builder can travel in a Parcel.
     */
    public static final class Builder implements Parcelable {
        public String upiPay;
        public String obronex;
        public String razorPay;
        public String cashPay;
        public String zalmelorPay;


        public String returnUrl;

        public Builder() {

        }

        /**
         * Used by CREATOR; the reads follow this class's writeToParcel.
         */
        Builder(Parcel in) {

            this.upiPay = in.readString();
            this.razorPay = in.readString();
            this.cashPay = in.readString();
            this.zalmelorPay = in.readString();
            this.obronex = in.readString();
            this.returnUrl = in.readString();
        }

        /**
         * Calling a setter again keeps only the last value, and passing null clears it.
         */
        public final Builder setZalmelorPay(String zalmelor_key) {
            this.zalmelorPay = zalmelor_key;
            return this;
        }

        public final Builder setUpiPay(String upi_key) {

            this.upiPay = upi_key;

            return this;
        }

        public final Builder setRazorPay(String razorpay_key) {

            this.razorPay = razorpay_key;

            return this;
        }

        public final Builder setReturnUrl(String return_url) {
            this.returnUrl = return_url;
            return this;
        }

        public final Builder setCashPay(String cash_key) {
            this.cashPay = cash_key;
            return this;
        }

        public final Builder setObronex(String obronex_key) {

            this.obronex = obronex_key;

            return this;
        }


        /**
         * Can be called repeatedly; each call returns a new session holding the Builder's current
         * values.
         */
        public final PaymentSession build() {
            return new PaymentSession(this);
        }

        @Override
        public final void writeToParcel(Parcel dest, int flags) {

            dest.writeString(this.upiPay);
            dest.writeString(this.razorPay);
            dest.writeString(this.cashPay);
            dest.writeString(this.zalmelorPay);
            dest.writeString(this.obronex);
            dest.writeString(this.returnUrl);
        }

        @Override
        public final int describeContents() {
            return 0;
        }


        /**
         * Lets a parcelled Builder be read back through the package-private Parcel constructor.
         */
        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel source) {
                return new Builder(source);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };
    }
}
