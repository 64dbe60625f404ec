/*
 * Parcelable value holding a payment outcome as four strings; only statusCode and transactionRef
 * have getters, so transactionType and message are read only by writeToParcel.
 */
package com.zalmelor.customerapp.payment.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentResult implements Parcelable {

    /**
     * Declared in a different order from the parcel layout; writeToParcel and the Parcel
     * constructor define that order.
     */
    private String statusCode;
    private String transactionRef;
    private String transactionType;
    private String message;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(transactionRef);
        dest.writeString(transactionType);
        dest.writeString(statusCode);
        dest.writeString(message);
    }

    /**
     * Arguments run transactionRef, transactionType, statusCode, message, not field order: new
     * PaymentResult("r", "t", "s", "m") sets statusCode to "s".
     */
    public PaymentResult(String transactionRef, String transactionType, String statusCode, String message) {
        this.statusCode = statusCode;
        this.transactionRef = transactionRef;
        this.transactionType = transactionType;
        this.message = message;
    }

    /**
     * Reads the four strings in exactly the order writeToParcel writes them.
     */
    private PaymentResult(Parcel in) {
        this.transactionRef = in.readString();
        this.transactionType = in.readString();
        this.statusCode = in.readString();
        this.message = in.readString();
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getTransactionRef() {
        return transactionRef;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PaymentResult> CREATOR = new Parcelable.Creator<PaymentResult>() {
        @Override
        public PaymentResult createFromParcel(Parcel source) {
            return new PaymentResult(source);
        }

        @Override
        public PaymentResult[] newArray(int size) {
            return new PaymentResult[size];
        }
    };
}
