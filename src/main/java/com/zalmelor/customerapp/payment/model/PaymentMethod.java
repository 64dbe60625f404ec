/*
 * Parcelable wrapper over MethodFlags: the outer object holds the flags under the "method" key,
 * and both classes write and read their fields in a fixed order, so a Parcel round trip rebuilds
 * the same switches. Each class declares only its protected Parcel constructor.
 */
package com.zalmelor.customerapp.payment.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The "razorpay_method" gateway attribute: which Razorpay checkout methods are offered. RazorPayPayment
 * hands the flags to Checkout as its "method" option.
 */
public class PaymentMethod implements Parcelable {

    /**
     * Null if the attribute has no method object; writeParcelable and readParcelable carry a null
     * through unchanged.
     */
    @SerializedName("method")
    private MethodFlags method;

    protected PaymentMethod(Parcel in) {
        // Needs MethodFlags' class loader to find its CREATOR when unparcelling.
        method = in.readParcelable(MethodFlags.class.getClassLoader());
    }

    public MethodFlags getMethod() {
        return method;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(method, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PaymentMethod> CREATOR = new Creator<PaymentMethod>() {
        @Override
        public PaymentMethod createFromParcel(Parcel in) {
            return new PaymentMethod(in);
        }

        @Override
        public PaymentMethod[] newArray(int size) {
            return new PaymentMethod[size];
        }
    };

    /**
     * Razorpay's method switches, under the names Checkout reads.
     */
    public static class MethodFlags implements Parcelable {

        /**
         * Each switch reads false when its key is missing, which hands false for that method to
         * Checkout.
         */
        @SerializedName("card")
        private boolean card;

        @SerializedName("netbanking")
        private boolean netbanking;

        @SerializedName("upi")
        private boolean upi;

        @SerializedName("wallet")
        private boolean wallet;

        /**
         * Reads card, netbanking, upi and wallet in the order writeToParcel writes them, one byte
         * each, with non-zero meaning true.
         */
        protected MethodFlags(Parcel in) {
            card = in.readByte() != 0;
            netbanking = in.readByte() != 0;
            upi = in.readByte() != 0;
            wallet = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Changing this order without also changing the constructor would swap switches;
            // moving upi first, for example, would read a true upi back as card.
            dest.writeByte((byte) (card ? 1 : 0));
            dest.writeByte((byte) (netbanking ? 1 : 0));
            dest.writeByte((byte) (upi ? 1 : 0));
            dest.writeByte((byte) (wallet ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<MethodFlags> CREATOR = new Creator<MethodFlags>() {
            @Override
            public MethodFlags createFromParcel(Parcel in) {
                return new MethodFlags(in);
            }

            @Override
            public MethodFlags[] newArray(int size) {
                return new MethodFlags[size];
            }
        };
    }
}
