/*
 * Bundles the data for one booking payment so it can pass between Android components as a
 * Parcelable. Callers fill a PaymentRecordBuilder and call build, or the platform recreates the
 * record from a Parcel through CREATOR. writeToParcel and the Parcel constructor must list all
 * twenty-two fields in the same order and with the same types. The nested Address2 is itself
 * Parcelable and is written inside the record's Parcel.
 */
package com.zalmelor.customerapp.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmelor.customerapp.zalmelor_payment.customer.PaymentSession;

/**
 * Parcelable payment entry. It is created either through PaymentRecordBuilder or from a Parcel.
 * As the booking payment handed to PaymentDetailsActivity its members hold: priority = category
 * (0 house, 1 through a visit), code = house id, reference = bed type (bed/room/house), status =
 * bed id, category = tenant type, description = food preference, note = actual move-in date,
 * statusText = licence start date, label = offer type, receiptNumber = referrer id, receiptUrl =
 * coupon id, verified = rebooking after a security-deposit default, paid = internal transfer,
 * refundable = paying the security deposit, recurring = paying rent, dueDate = the transfer's
 * move-out/move-in dates, paymentMethod = the customer, location = the house, bookingType = the
 * rebooking's booking type.
 */
public class PaymentRecord implements Parcelable {
    /**
     * Used by the platform to recreate records, and typed arrays of them, from a Parcel.
     */
    public static final Creator<PaymentRecord> CREATOR = new Creator<PaymentRecord>() {
        @Override
        public PaymentRecord createFromParcel(Parcel in) {
            return new PaymentRecord(in);
        }

        @Override
        public PaymentRecord[] newArray(int size) {
            return new PaymentRecord[size];
        }
    };
    public int priority;
    public boolean verified;
    public String reference;
    public Address2 location;
    public String description;
    public String category;
    public String code;
    /**
     * Private, with a getter but no public field, so it is set only through the builder or a
     * Parcel.
     */
    private String externalId;
    public String note;
    private int status;
    private boolean paid;
    private boolean refundable;
    private boolean recurring;
    private MEMODateTime dueDate;
    private String statusText;
    private String label;
    private String receiptNumber;
    private String receiptUrl;
    private PaymentSession paymentMethod;
    /**
     * locked and archived have no builder field and no getter here, so they are only ever set from
     * a Parcel; on the builder path they stay false.
     */
    private boolean locked;
    private boolean archived;
    public String bookingType;

    /**
     * Private, so build is the only caller. It copies each builder field and shares the builder's
     * dueDate, paymentMethod and location objects instead of copying them.
     */
    private PaymentRecord(PaymentRecordBuilder builder) {
        priority = builder.priority;
        code = builder.code;
        label = builder.label;
        reference = builder.reference;
        status = builder.status;
        paid = builder.paid;
        dueDate = builder.dueDate;
        paymentMethod = builder.paymentMethod;
        location = builder.location;
        receiptNumber = builder.receiptNumber;
        receiptUrl = builder.receiptUrl;
        note = builder.note;
        category = builder.category;
        statusText = builder.statusText;
        description = builder.description;
        refundable = builder.refundable;
        recurring = builder.recurring;
        verified = builder.verified;
        externalId = builder.externalId;
        bookingType = builder.bookingType;
    }

    /**
     * The field order here must mirror writeToParcel exactly, since a Parcel carries no names; a
     * value added on one side must be added at the same position on the other.
     */
    protected PaymentRecord(Parcel in) {
        priority = in.readInt();
        label = in.readString();
        reference = in.readString();
        status = in.readInt();
        paid = in.readByte() != 0;
        // Each nested Parcelable is read with its own class's loader so that its CREATOR can be
        // found; a null written by writeParcelable comes back as null.
        dueDate = in.readParcelable(MEMODateTime.class.getClassLoader());
        paymentMethod = in.readParcelable(PaymentSession.class.getClassLoader());
        location = in.readParcelable(Address2.class.getClassLoader());
        receiptNumber = in.readString();
        receiptUrl = in.readString();
        note = in.readString();
        code = in.readString();
        category = in.readString();
        statusText = in.readString();
        description = in.readString();
        // Each flag is one byte, and any non-zero byte reads as true.
        recurring = in.readByte() != 0;
        refundable = in.readByte() != 0;
        archived = in.readByte() != 0;
        locked = in.readByte() != 0;
        verified = in.readByte() != 0;
        externalId = in.readString();
        bookingType = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Writes in the same order the Parcel constructor reads: ints, strings, nested objects and
        // one byte per flag.
        dest.writeInt(priority);
        dest.writeString(label);
        dest.writeString(reference);
        dest.writeInt(status);
        dest.writeByte((byte) (paid ? 1 : 0));
        // flags is passed on so that nested objects write themselves under the same conditions as
        // this record.
        dest.writeParcelable(dueDate, flags);
        dest.writeParcelable(paymentMethod, flags);
        dest.writeParcelable(location, flags);
        dest.writeString(receiptNumber);
        dest.writeString(receiptUrl);
        dest.writeString(note);
        dest.writeString(code);
        dest.writeString(category);
        dest.writeString(statusText);
        dest.writeString(description);
        dest.writeByte((byte) (recurring ? 1 : 0));
        dest.writeByte((byte) (refundable ? 1 : 0));
        dest.writeByte((byte) (archived ? 1 : 0));
        dest.writeByte((byte) (locked ? 1 : 0));
        dest.writeByte((byte) (verified ? 1 : 0));
        dest.writeString(externalId);
        dest.writeString(bookingType);
    }

    public final String getCode() {
        return code;
    }

    public final String getLabel() {
        return label;
    }

    public final String getReference() {
        return reference;
    }

    public final int getStatus() {
        return status;
    }

    public final MEMODateTime getDueDate() {
        return dueDate;
    }

    public final String getReceiptNumber() {
        return receiptNumber;
    }

    public final String getReceiptUrl() {
        return receiptUrl;
    }

    public final String getNote() {
        return note;
    }

    public final String getStatusText() {
        return statusText;
    }

    public final String getCategory() {
        return category;
    }

    public final PaymentSession getPaymentMethod() {
        return paymentMethod;
    }

    public final boolean isPaid() {
        return paid;
    }

    public final boolean isRefundable() {
        return refundable;
    }

    public final boolean isRecurring() {
        return recurring;
    }

    /**
     * Returns the stored Address2 itself, so changes made through it also change this record's
     * address.
     */
    public final Address2 getLocation() {
        return location;
    }

    public final boolean isVerified() {
        return verified;
    }

    /**
     * True for any non-null value, including an empty string, so only an absent bookingType gives
     * false.
     */
    public final boolean hasBookingType() {
        return bookingType != null;
    }

    public final String getExternalId() {
        return externalId;
    }

    /**
     * Parcelable address that is written and read in the same twelve-field order. It can also be
     * created empty and filled through its public fields.
     */
    public static class Address2 implements Parcelable {
        protected Address2(Parcel in) {
            name = in.readString();
            line1 = in.readString();
            line2 = in.readString();
            city = in.readString();
            // The coordinates are doubles, read with readDouble at the same positions where
            // writeDouble wrote them.
            latitude = in.readDouble();
            longitude = in.readDouble();
            postalCode = in.readString();
            state = in.readString();
            country = in.readString();
            imageUrl = in.readString();
            houseType = in.readString();
            houseId = in.readString();
        }

        /**
         * Lets readParcelable in the outer record rebuild the address; a Parcelable without a
         * CREATOR cannot be read back.
         */
        public static final Creator<Address2> CREATOR = new Creator<Address2>() {
            @Override
            public Address2 createFromParcel(Parcel in) {
                return new Address2(in);
            }

            @Override
            public Address2[] newArray(int size) {
                return new Address2[size];
            }
        };

        public String name;
        public String line1;
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(line1);
            dest.writeString(line2);
            dest.writeString(city);
            dest.writeDouble(latitude);
            dest.writeDouble(longitude);
            dest.writeString(postalCode);
            dest.writeString(state);
            dest.writeString(country);
            dest.writeString(imageUrl);
            dest.writeString(houseType);
            dest.writeString(houseId);
        }

        public final String getName() {
            return name;
        }
        public String line2;
        public String city;
        public String state;
        public String country;
        public String postalCode;
        public double latitude;
        public double longitude;
        public String imageUrl;
        public String houseType;
        public String houseId;

        /**
         * Needed for building an address field by field, because the Parcel constructor is
         * protected.
         */
        public Address2() {
        }
    }

    /**
     * Collects the values for one record. Fields left unset keep the Java defaults (0, false,
     * null), and the explicit null initialisers change nothing.
     */
    public static final class PaymentRecordBuilder {
        public int priority;
        public String code;
        public String label = null;
        public String externalId;
        public String bookingType;
        public String reference;
        public String description;
        public String category = null;
        public String note;
        public boolean refundable;
        public boolean recurring;
        public MEMODateTime dueDate;
        public String statusText;
        public PaymentSession paymentMethod = null;
        public String receiptNumber;
        public String receiptUrl;
        public Address2 location;
        public boolean verified;
        public int status;
        public boolean paid;

        /**
         * Returns a new record on each call, so one builder can produce several records; those
         * records share its object-valued fields.
         */
        public final PaymentRecord build() {
            return new PaymentRecord(this);
        }
    }
}
