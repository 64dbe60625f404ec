/*
 * Holds the details of one invoice payment so they can be passed between Android components inside
 * a Parcel: a category, an invoice id, a user id, a token value, user data, an amount and four
 * flags. Callers fill a Builder through chained setters and call build(), whose private
 * constructor copies each builder value once, so later builder changes leave a built model
 * untouched. The model itself has no setters. writeToParcel and the Parcel constructor must handle
 * the fields in the same fixed order, with booleans carried as single bytes.
 */
package com.zalmelor.customerapp.main.model;

import android.os.Parcel;
import android.os.Parcelable;

public class InvoicePaymentModel implements Parcelable {

    /**
     * Android rebuilds instances through this static field named CREATOR; newArray only allocates
     * a typed array whose slots are all null.
     */
    public static final Parcelable.Creator<InvoicePaymentModel> CREATOR = new Parcelable.Creator<InvoicePaymentModel>() {
        @Override
        public InvoicePaymentModel createFromParcel(Parcel source) {
            return new InvoicePaymentModel(source);
        }

        @Override
        public InvoicePaymentModel[] newArray(int size) {
            return new InvoicePaymentModel[size];
        }
    };
    private int paymentCategory;
    private String paymentInvoiceId;
    private String paymentUserId;
    private String paymentTokenValue;
    private String paymentUserData;
    /**
     * A plain int with no unit or range check; any value set on the builder, including negatives,
     * is stored and parceled as is.
     */
    private int paymentAmount;

    private boolean isRent;
    private boolean canApplyCredit;
    private boolean isNpsRent;
    private boolean isTokenPayment;

    /**
     * No validation happens here: strings never set on the builder stay null, and unset ints and
     * flags keep their defaults of 0 and false.
     */
    private InvoicePaymentModel(Builder builder) {
        paymentCategory = builder.getPaymentCategory();
        paymentInvoiceId = builder.getPaymentInvoiceId();
        paymentUserId = builder.getPaymentUserId();
        paymentTokenValue = builder.getPaymentTokenValue();
        paymentUserData = builder.getPaymentUserData();
        paymentAmount = builder.getPaymentAmount();
        isRent = builder.isRent();
        canApplyCredit = builder.canApplyCredit();
        isNpsRent = builder.isNpsRent();
        isTokenPayment = builder.isTokenPayment();
    }

    /**
     * Parcel stores no field names, so this order must match writeToParcel exactly (int, four
     * strings, int, four bytes); swapping two readString calls would silently put values in the
     * wrong fields.
     */
    private InvoicePaymentModel(Parcel in) {
        paymentCategory = in.readInt();
        paymentInvoiceId = in.readString();
        paymentUserId = in.readString();
        paymentTokenValue = in.readString();
        paymentUserData = in.readString();
        paymentAmount = in.readInt();
        // booleans are stored as bytes, non-zero means true
        isRent = in.readByte() != 0;
        canApplyCredit = in.readByte() != 0;
        isNpsRent = in.readByte() != 0;
        isTokenPayment = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // A new field must be written and read at the same position in both methods, or every
        // value after it shifts.
        parcel.writeInt(paymentCategory);
        parcel.writeString(paymentInvoiceId);
        parcel.writeString(paymentUserId);
        parcel.writeString(paymentTokenValue);
        parcel.writeString(paymentUserData);
        parcel.writeInt(paymentAmount);
        // For example, isRent true is written as byte 1 and read back as 1 != 0, which gives true;
        // false is written as 0.
        parcel.writeByte((byte) (isRent ? 1 : 0));
        parcel.writeByte((byte) (canApplyCredit ? 1 : 0));
        parcel.writeByte((byte) (isNpsRent ? 1 : 0));
        parcel.writeByte((byte) (isTokenPayment ? 1 : 0));
    }

    public boolean isCanApplyCredit() {
        return canApplyCredit;
    }

    public int getPaymentAmount() {
        return paymentAmount;
    }

    public int getPaymentCategory() {
        return paymentCategory;
    }

    public String getPaymentInvoiceId() {
        return paymentInvoiceId;
    }

    public String getPaymentTokenValue() {
        return paymentTokenValue;
    }

    public String getPaymentUserData() {
        return paymentUserData;
    }

    public String getPaymentUserId() {
        return paymentUserId;
    }

    public boolean isNpsRent() {
        return isNpsRent;
    }

    public boolean isRent() {
        return isRent;
    }

    public boolean isTokenPayment() {
        return isTokenPayment;
    }

    /**
     * Mutable and reusable; each build() returns a new model. For example, new
     * Builder().setPaymentAmount(500).setRent(true).build() gives amount 500, isRent true, the
     * other flags false and null strings.
     */
    public static class Builder {
        private int paymentCategory;
        private String paymentInvoiceId;
        private String paymentUserId;
        private String paymentTokenValue;
        private String paymentUserData;
        private int paymentAmount;

        private boolean isRent;
        private boolean canApplyCredit;
        private boolean isNpsRent;
        private boolean isTokenPayment;

        /**
         * Every field starts at its Java default until a setter is called.
         */
        public Builder() {

        }

        public InvoicePaymentModel build() {
            return new InvoicePaymentModel(this);
        }

        /**
         * These getters are what the model's private constructor reads from.
         */
        public boolean canApplyCredit() {
            return canApplyCredit;
        }

        public boolean isNpsRent() {
            return isNpsRent;
        }

        public boolean isRent() {
            return isRent;
        }

        public int getPaymentAmount() {
            return paymentAmount;
        }

        public int getPaymentCategory() {
            return paymentCategory;
        }

        public String getPaymentInvoiceId() {
            return paymentInvoiceId;
        }

        public String getPaymentTokenValue() {
            return paymentTokenValue;
        }

        public String getPaymentUserData() {
            return paymentUserData;
        }

        public String getPaymentUserId() {
            return paymentUserId;
        }

        public boolean isTokenPayment() {
            return isTokenPayment;
        }

        /**
         * Each setter returns this so calls can be chained before build().
         */
        public Builder setCanApplyCredit(boolean canApplyCredit) {
            this.canApplyCredit = canApplyCredit;
            return this;
        }

        public Builder setNpsRent(boolean npsRent) {
            this.isNpsRent = npsRent;
            return this;
        }

        public Builder setPaymentAmount(int paymentAmount) {
            this.paymentAmount = paymentAmount;
            return this;
        }

        public Builder setPaymentCategory(int paymentCategory) {
            this.paymentCategory = paymentCategory;
            return this;
        }

        public Builder setPaymentInvoiceId(String paymentInvoiceId) {
            this.paymentInvoiceId = paymentInvoiceId;
            return this;
        }

        public Builder setPaymentTokenValue(String paymentTokenValue) {
            this.paymentTokenValue = paymentTokenValue;
            return this;
        }

        public Builder setPaymentUserData(String paymentUserData) {
            this.paymentUserData = paymentUserData;
            return this;
        }

        public Builder setPaymentUserId(String paymentUserId) {
            this.paymentUserId = paymentUserId;
            return this;
        }

        /**
         * The builder enforces no relation between the rent, NPS rent, credit and token flags; any
         * combination is accepted.
         */
        public Builder setRent(boolean rent) {
            isRent = rent;
            return this;
        }

        /**
         * Only sets the flag; nothing here checks that a token value was also set.
         */
        public Builder setTokenPayment(boolean tokenPayment) {
            this.isTokenPayment = tokenPayment;
            return this;
        }
    }

}
