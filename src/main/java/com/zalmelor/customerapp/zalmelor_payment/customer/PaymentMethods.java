/*
 * Holds the payment options for a checkout, one nested Parcelable per method, so Gson can fill
 * them from JSON and they can then be passed on inside a Parcel. The outer writeToParcel hands
 * each option to writeParcelable, and the Parcel constructor reads them back in the same five-step
 * order. Each nested class repeats one pattern: Gson annotations name its JSON keys, and a
 * protected Parcel constructor mirrors its writeToParcel field by field.
 */
package com.zalmelor.customerapp.zalmelor_payment.customer;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zalmelor.customerapp.zalmelor_payment.PaymentMethodContainer;

/**
 * Payment options parsed by Gson from the keys "UpiPay", "RazorPay", "CashPay", "ZalmelorPay" and
 * "ObroNex". A key absent from the JSON leaves its field null. The object travels between
 * components as a Parcelable.
 */
public class PaymentMethods implements Parcelable {
    @SerializedName("UpiPay")
    @Expose
    public UpiPay upiPay;
    @SerializedName("RazorPay")
    @Expose
    public RazorPay razorPay;
    @SerializedName("CashPay")
    @Expose
    public CashPay cashPay;
    @SerializedName("ZalmelorPay")
    @Expose
    public ZalmelorPay zalmelorPay;
    @SerializedName("ObroNex")
    @Expose
    public ObroNex obronex;



    /**
     * The only declared constructor. Each class loader lets readParcelable find that option's
     * CREATOR.
     */
    protected PaymentMethods(Parcel in) {
        // A null option written by writeParcelable reads back as null, so options that were absent
        // from the JSON stay null after a round trip.
        this.upiPay = in.readParcelable(UpiPay.class.getClassLoader());
        this.razorPay = in.readParcelable(RazorPay.class.getClassLoader());
        this.cashPay = in.readParcelable(CashPay.class.getClassLoader());
        this.zalmelorPay = in.readParcelable(ZalmelorPay.class.getClassLoader());
        this.obronex = in.readParcelable(ObroNex.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the concrete class name before the contents, and readParcelable
        // uses that name with the loader given in the constructor.
        dest.writeParcelable(this.upiPay, flags);
        dest.writeParcelable(this.razorPay, flags);
        dest.writeParcelable(this.cashPay, flags);
        dest.writeParcelable(this.zalmelorPay, flags);
        // A new option needs a write here and a read in the constructor at the same position, or
        // every later option is read from the wrong bytes.
        dest.writeParcelable(this.obronex, flags);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel machinery looks up this static field by name to rebuild instances; newArray
     * serves typed arrays.
     */
    public static final Creator<PaymentMethods> CREATOR = new Creator<PaymentMethods>() {
        @Override
        public PaymentMethods createFromParcel(Parcel source) {
            return new PaymentMethods(source);
        }

        @Override
        public PaymentMethods[] newArray(int size) {
            return new PaymentMethods[size];
        }
    };




    /**
     * UPI option with an intent URL, amount, currency and transaction log id, plus the return URL
     * and transaction key found in every option.
     */
    public static class UpiPay implements Parcelable {

        @SerializedName("intent_url")
        @Expose
        public String intentUrl;
        /**
         * amount is a double here but an int in RazorPay; the parcel writes it with writeDouble,
         * so the fraction survives.
         */
        @SerializedName("amount")
        @Expose
        private double amount;
        @SerializedName("currency")
        @Expose
        private String currency;
        /**
         * A primitive, so a missing JSON key leaves 0, not null.
         */
        @SerializedName("txn_log_id")
        @Expose
        private int txnLogId;
        @SerializedName("return_url")
        @Expose
        public String returnUrl;
        @SerializedName("transaction_key")
        @Expose
        private String transactionKey;


        /**
         * Order is intentUrl, amount, currency, txnLogId, returnUrl, transactionKey, matching
         * writeToParcel. The typed reads would otherwise take bytes meant for a neighbouring
         * field.
         */
        protected UpiPay(Parcel in) {
            this.intentUrl = in.readString();
            this.amount = in.readDouble();
            this.currency = in.readString();
            this.txnLogId = in.readInt();
            this.returnUrl = in.readString();
            this.transactionKey = in.readString();

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.intentUrl);
            dest.writeDouble(this.amount);
            dest.writeString(this.currency);
            dest.writeInt(this.txnLogId);
            dest.writeString(this.returnUrl);
            dest.writeString(this.transactionKey);
        }

        public static final Creator<UpiPay> CREATOR = new Creator<UpiPay>() {
            @Override
            public UpiPay createFromParcel(Parcel source) {
                return new UpiPay(source);
            }

            @Override
            public UpiPay[] newArray(int size) {
                return new UpiPay[size];
            }
        };
    }


    /**
     * RazorPay option with an int amount, currency, logo, merchant name and a nested
     * PaymentMethodContainer, plus the shared return URL and transaction key.
     */
    public static class RazorPay implements Parcelable {

        @SerializedName("amount")
        @Expose
        public int amount;
        @SerializedName("currency")
        @Expose
        public String currency;
        @SerializedName("logo")
        @Expose
        public String logo;
        @SerializedName("merchant_name")
        @Expose
        public String merchantName;
        /**
         * Parsed by Gson from "razorpay_method". Because it is written with writeParcelable,
         * PaymentMethodContainer must itself be Parcelable.
         */
        @SerializedName("razorpay_method")
        @Expose
        public PaymentMethodContainer razorpayMethod;
        @SerializedName("return_url")
        @Expose
        public String returnUrl;
        @SerializedName("transaction_key")
        @Expose
        public String transactionKey;

        protected RazorPay(Parcel in) {

            this.amount = in.readInt();
            this.currency = in.readString();
            this.logo = in.readString();
            this.merchantName = in.readString();
            // Read fifth because writeToParcel writes the container right after merchantName; a
            // null container comes back as null.
            this.razorpayMethod = in.readParcelable(PaymentMethodContainer.class.getClassLoader());

            this.returnUrl = in.readString();
            this.transactionKey = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

            // Write order is amount, currency, logo, merchantName, razorpayMethod, returnUrl,
            // transactionKey, and the Parcel constructor reads in that same order.
            dest.writeInt(this.amount);
            dest.writeString(this.currency);
            dest.writeString(this.logo);
            dest.writeString(this.merchantName);
            dest.writeParcelable(this.razorpayMethod, flags);
            dest.writeString(this.returnUrl);
            dest.writeString(this.transactionKey);
        }

        public static final Parcelable.Creator<RazorPay> CREATOR = new Parcelable.Creator<RazorPay>() {
            @Override
            public RazorPay createFromParcel(Parcel source) {
                return new RazorPay(source);
            }

            @Override
            public RazorPay[] newArray(int size) {
                return new RazorPay[size];
            }
        };
    }

    /**
     * CashPay, ZalmelorPay and ObroNex share the same layout: returnUrl, then transactionKey. Both
     * values are strings, so swapping their order on only one side exchanges them silently.
     */
    public static class CashPay implements Parcelable {

        @SerializedName("return_url")
        @Expose
        public String returnUrl;
        @SerializedName("transaction_key")
        @Expose
        public String transactionKey;

        /**
         * Reads returnUrl before transactionKey, as writeToParcel writes them.
         */
        protected CashPay(Parcel in) {

            this.returnUrl = in.readString();
            this.transactionKey = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.returnUrl);
            dest.writeString(this.transactionKey);
        }

        /**
         * Rebuilds a CashPay from a Parcel for the outer readParcelable.
         */
        public static final Parcelable.Creator<CashPay> CREATOR = new Parcelable.Creator<CashPay>() {
            @Override
            public CashPay createFromParcel(Parcel source) {
                return new CashPay(source);
            }

            @Override
            public CashPay[] newArray(int size) {
                return new CashPay[size];
            }
        };
    }

    /**
     * Same two fields as CashPay; PaymentMethods tells it apart only by the field and the JSON key
     * "ZalmelorPay".
     */
    public static class ZalmelorPay implements Parcelable {

        @SerializedName("return_url")
        @Expose
        public String returnUrl;
        @SerializedName("transaction_key")
        @Expose
        public String transactionKey;

        /**
         * Reads returnUrl before transactionKey, as writeToParcel writes them.
         */
        protected ZalmelorPay(Parcel in) {

            this.returnUrl = in.readString();
            this.transactionKey = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.returnUrl);
            dest.writeString(this.transactionKey);
        }

        public static final Parcelable.Creator<ZalmelorPay> CREATOR = new Parcelable.Creator<ZalmelorPay>() {
            @Override
            public ZalmelorPay createFromParcel(Parcel source) {
                return new ZalmelorPay(source);
            }

            @Override
            public ZalmelorPay[] newArray(int size) {
                return new ZalmelorPay[size];
            }
        };
    }

    /**
     * Same two fields again, parsed from the JSON key "ObroNex".
     */
    public static class ObroNex implements Parcelable {

        @SerializedName("return_url")
        @Expose
        public String returnUrl;
        @SerializedName("transaction_key")
        @Expose
        public String transactionKey;

        /**
         * Reads returnUrl before transactionKey, as writeToParcel writes them.
         */
        protected ObroNex(Parcel in) {

            this.returnUrl = in.readString();
            this.transactionKey = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.returnUrl);
            dest.writeString(this.transactionKey);
        }

        public static final Parcelable.Creator<ObroNex> CREATOR = new Parcelable.Creator<ObroNex>() {
            @Override
            public ObroNex createFromParcel(Parcel source) {
                return new ObroNex(source);
            }

            @Override
            public ObroNex[] newArray(int size) {
                return new ObroNex[size];
            }
        };
    }
}
