/*
 * Carries a payment result between screens as a Parcelable, and is also filled from JSON through
 * Gson's @SerializedName keys. The Parcel constructor reads the fields in the same order that
 * writeToParcel writes them. That order is success as one byte, then status, message and
 * transactionId as strings, then code as an int. CREATOR rebuilds instances through that
 * constructor. The setters let a result be built on the device before it is parceled.
 */
package com.zalmelor.customerapp.payment.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * What a payment screen hands back under "parcel_zalmelor_pay_response": the server's reply to the
 * gateway callback, or a result built on the device. code is the result code that a pending or
 * failed payment carries with it (11932: status not confirmed).
 */
public class PaymentResponse implements Parcelable {

    @SerializedName("success")
    public boolean success;

    @SerializedName("status")
    public String status;

    @SerializedName("message")
    public String message;

    @SerializedName("transaction_id")
    public String transactionId;

    @SerializedName("code")
    public int code;

    public PaymentResponse() {
    }

    protected PaymentResponse(Parcel in) {
        // Any non-zero byte reads as true, and writeToParcel writes only 1 or 0.
        success = in.readByte() != 0;
        status = in.readString();
        message = in.readString();
        transactionId = in.readString();
        // code is read last. A new field must take the same position here and in writeToParcel, or
        // every field after it is read from the wrong bytes.
        code = in.readInt();
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    /**
     * Sets the field that Gson fills from the "code" key.
     */
    public void setResultCode(int code) {
        this.code = code;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (success ? 1 : 0));
        dest.writeString(status);
        dest.writeString(message);
        dest.writeString(transactionId);
        dest.writeInt(code);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PaymentResponse> CREATOR = new Creator<PaymentResponse>() {
        @Override
        public PaymentResponse createFromParcel(Parcel in) {
            return new PaymentResponse(in);
        }

        @Override
        public PaymentResponse[] newArray(int size) {
            return new PaymentResponse[size];
        }
    };
}
