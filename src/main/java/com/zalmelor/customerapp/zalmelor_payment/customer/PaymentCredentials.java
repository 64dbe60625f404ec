/*
 * Carries a merchant key, a secret, an order id and a reference between Android components as a
 * Parcelable. CREATOR rebuilds an instance through the private Parcel constructor, which reads the
 * four strings back in the order writeToParcel writes them.
 */
package com.zalmelor.customerapp.zalmelor_payment.customer;

import android.os.Parcel;
import android.os.Parcelable;

public final class PaymentCredentials implements Parcelable {
    public String merchantKey;
    private String secret;
    public String orderId;
    private String reference;

    public PaymentCredentials(String merchantKey, String secret, String orderId, String reference) {
        this.orderId = orderId;
        this.merchantKey = merchantKey;
        this.secret = secret;
        this.reference = reference;
    }


    /**
     * Reads must follow writeToParcel exactly: merchantKey, secret, orderId, reference. The public
     * constructor assigns in another order, which does not matter there.
     */
    private PaymentCredentials(Parcel in) {

        this.merchantKey = in.readString();
        this.secret = in.readString();
        this.orderId = in.readString();
        this.reference = in.readString();
    }

    @Override
    public final int describeContents() {
        // Zero means the contents hold no file descriptors.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.merchantKey);
        dest.writeString(this.secret);
        dest.writeString(this.orderId);
        dest.writeString(this.reference);
    }

    public static final Creator<PaymentCredentials> CREATOR = new Creator<PaymentCredentials>() {
        @Override
        public PaymentCredentials createFromParcel(Parcel source) {
            return new PaymentCredentials(source);
        }

        @Override
        public PaymentCredentials[] newArray(int size) {
            return new PaymentCredentials[size];
        }
    };
}
