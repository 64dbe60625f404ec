/*
 * Models an owner's early-booking offer response. Gson fills a success flag, an info message and a
 * data block that holds active and inactive offer lists plus bed count and amount limits. Every
 * class here is also Parcelable, so the whole tree can be passed between Android components. Each
 * writeToParcel writes its fields in one fixed order, and the matching Parcel constructor reads
 * them back in that same order; nested objects and lists delegate to their own CREATOR. Changing a
 * field therefore means editing both methods of that class in step, or later fields are read from
 * the wrong bytes.
 */
package com.zalmelor.customerapp.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Top-level wrapper: success and info describe the outcome of the call, and data carries the
 * payload.
 */
public class OwnerOfferModel implements Parcelable {
    @Expose
    @SerializedName("success")
    private boolean mSuccess;
    /**
     * Declared before mInfo, but parcelled after it; the parcel order is set by writeToParcel, not
     * by declaration order.
     */
    @Expose
    @SerializedName("data")
    private OwnerOfferData mOwnerOfferData;
    @Expose
    @SerializedName("info")
    private String mInfo;

    /**
     * Rebuilds the wrapper from a parcel written by writeToParcel, and must read success, info and
     * data in exactly that order. The boolean arrives as one byte, where any nonzero value means
     * true.
     */
    protected OwnerOfferModel(Parcel in) {
        mSuccess = in.readByte() != 0;
        mInfo = in.readString();
        // Passes OwnerOfferData's class loader so the nested Parcelable can be found and its
        // CREATOR called; a null written by writeParcelable comes back as null.
        mOwnerOfferData = in.readParcelable(OwnerOfferData.class.getClassLoader());
    }

    public boolean isSuccess() {
        return mSuccess;
    }

    /**
     * Returns null when the response had no data key, so callers check it before reading offers.
     */
    public OwnerOfferData getOwnerOfferData() {
        return mOwnerOfferData;
    }

    public String getInfo() {
        return mInfo;
    }

    public void setInfo(String mInfo) {
        this.mInfo = mInfo;
    }

    public void setOwnerOfferData(OwnerOfferData mOwnerOfferData) {
        this.mOwnerOfferData = mOwnerOfferData;
    }

    public void setSuccess(boolean mSuccess) {
        this.mSuccess = mSuccess;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans go out as a single byte, 1 or 0, because the constructor reads them back with
        // readByte.
        dest.writeByte((byte) (mSuccess ? 1 : 0));
        dest.writeString(mInfo);
        // Writes the nested object's class name, then its own writeToParcel output, passing flags
        // through unchanged.
        dest.writeParcelable(mOwnerOfferData, flags);
    }

    @Override
    public int describeContents() {
        // No file descriptors are held, so no content flags are reported.
        return 0;
    }

    /**
     * Parcel looks up this static CREATOR by name to rebuild instances: createFromParcel feeds the
     * parcel to the protected constructor, and newArray allocates typed arrays.
     */
    public static final Creator<OwnerOfferModel> CREATOR = new Creator<OwnerOfferModel>() {
        @Override
        public OwnerOfferModel createFromParcel(Parcel in) {
            return new OwnerOfferModel(in);
        }

        @Override
        public OwnerOfferModel[] newArray(int size) {
            return new OwnerOfferModel[size];
        }
    };

    /**
     * Payload block that keeps active and inactive offers as two distinct element types, alongside
     * integer bed count and amount limits.
     */
    public static class OwnerOfferData implements Parcelable {

        @Expose
        @SerializedName("active_early_booking_offers")
        private ArrayList<ActiveEarlyBookingOffers> mActiveOffers = new ArrayList<>();
        @Expose
        @SerializedName("inactive_offers")
        private ArrayList<InActiveEarlyBookingOffers> mInactiveOffers = new ArrayList<>();
        /**
         * These ints stay 0 when their keys are absent from the response.
         */
        @Expose
        @SerializedName("bedCount")
        private int mBedCount;
        @Expose
        @SerializedName("maxAmount")
        private int mMaxAmount;
        @Expose
        @SerializedName("minAmount")
        private int mMinAmount;

        /**
         * Reads in the order writeToParcel writes: active list, inactive list, bed count, max,
         * min. createTypedArrayList builds each element through that element type's CREATOR and
         * returns null if a null list was written.
         */
        protected OwnerOfferData(Parcel in) {
            mActiveOffers = in.createTypedArrayList(ActiveEarlyBookingOffers.CREATOR);
            mInactiveOffers = in.createTypedArrayList(InActiveEarlyBookingOffers.CREATOR);
            mBedCount = in.readInt();
            mMaxAmount = in.readInt();
            mMinAmount = in.readInt();
        }

        // Fixed minimum amount; the parsed mMinAmount is not used here.
        public int getMinAmount() {
            return 250;
        }

        public int getBedCount() {
            return mBedCount;
        }

        public int getMaxAmount() {
            return mMaxAmount;
        }

        /**
         * Returns the stored list itself, so changes the caller makes are seen by this object and
         * by a later writeToParcel.
         */
        public ArrayList<ActiveEarlyBookingOffers> getActiveOffers() {
            return mActiveOffers;
        }

        public ArrayList<InActiveEarlyBookingOffers> getInactiveOffers() {
            return mInactiveOffers;
        }

        /**
         * Replaces the list reference; a null passed here is kept and parcelled as a null list.
         */
        public void setActiveOffers(ArrayList<ActiveEarlyBookingOffers> mActiveOffers) {
            this.mActiveOffers = mActiveOffers;
        }

        public void setBedCount(int mBedCount) {
            this.mBedCount = mBedCount;
        }

        public void setInactiveOffers(ArrayList<InActiveEarlyBookingOffers> mInactiveOffers) {
            this.mInactiveOffers = mInactiveOffers;
        }

        public void setMinAmount(int mMinAmount) {
            this.mMinAmount = mMinAmount;
        }

        public void setMaxAmount(int mMaxAmount) {
            this.mMaxAmount = mMaxAmount;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeTypedList writes the size, then each element's own writeToParcel output without
            // class names, which is why the reader must name the element CREATOR. A null list is
            // written as a size of -1 and read back as null.
            dest.writeTypedList(mActiveOffers);
            dest.writeTypedList(mInactiveOffers);
            dest.writeInt(mBedCount);
            dest.writeInt(mMaxAmount);
            // mMinAmount is still written, keeping the five-value layout the constructor reads,
            // even though getMinAmount returns its fixed value instead.
            dest.writeInt(mMinAmount);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<OwnerOfferData> CREATOR = new Creator<OwnerOfferData>() {
            @Override
            public OwnerOfferData createFromParcel(Parcel in) {
                // Hands the parcel to the protected constructor, which consumes exactly the bytes
                // that writeToParcel produced.
                return new OwnerOfferData(in);
            }

            @Override
            public OwnerOfferData[] newArray(int size) {
                return new OwnerOfferData[size];
            }
        };
    }

    /**
     * One offer row whose fields map to the keys of one offer JSON object; its parcel layout
     * follows writeToParcel, not the order the fields are declared in.
     */
    public static class ActiveEarlyBookingOffers implements Parcelable {
        @Expose
        @SerializedName("name")
        private String mOfferName;
        @Expose
        @SerializedName("no_of_days")
        private int mNoOfDaysValid;
        /**
         * The amount type is kept as raw text from amount_type; nothing in this class interprets
         * it against mOfferAmount.
         */
        @Expose
        @SerializedName("amount_type")
        private String mOfferAmountType;
        @Expose
        @SerializedName("amount")
        private int mOfferAmount;
        @Expose
        @SerializedName("id")
        private int mOfferId;
        @Expose
        @SerializedName("credit")
        private boolean mIsCredit;
        @Expose
        @SerializedName("max_amount")
        private int mMaxAmount;
        @Expose
        @SerializedName("existing_tenant")
        private boolean mForExistingTenant;
        @Expose
        @SerializedName("active")
        private boolean mActiveOffer;
        /**
         * valid_till, created_at and updated_at are kept as the raw strings from the response;
         * nothing here parses them as dates.
         */
        @Expose
        @SerializedName("valid_till")
        private String mValidTill;
        @Expose
        @SerializedName("created_at")
        private String mCreatedAt;
        @Expose
        @SerializedName("updated_at")
        private String mUpdatedAt;
        @Expose
        @SerializedName("house_id")
        private int mHouseId;
        @Expose
        @SerializedName("bed_type")
        private String mOfferBedType;

        /**
         * Reads fields in the exact order writeToParcel writes them, which differs from
         * declaration order: active, amount, amount type, bed type, credit, existing tenant, house
         * id, offer id, max amount, name, days, created, updated, valid till. The three booleans
         * each take one byte, where nonzero means true.
         */
        protected ActiveEarlyBookingOffers(Parcel in) {
            mActiveOffer = in.readByte() != 0;
            mOfferAmount = in.readInt();
            mOfferAmountType = in.readString();
            mOfferBedType = in.readString();
            mIsCredit = in.readByte() != 0;
            mForExistingTenant = in.readByte() != 0;
            mHouseId = in.readInt();
            mOfferId = in.readInt();
            mMaxAmount = in.readInt();
            mOfferName = in.readString();
            mNoOfDaysValid = in.readInt();
            mCreatedAt = in.readString();
            mUpdatedAt = in.readString();
            mValidTill = in.readString();
        }

        public boolean isForExistingTenant() {
            return mForExistingTenant;
        }

        public boolean isActiveOffer() {
            return mActiveOffer;
        }

        public boolean isIsCredit() {
            return mIsCredit;
        }

        public int getMaxAmount() {
            return mMaxAmount;
        }

        public int getHouseId() {
            return mHouseId;
        }

        public int getNoOfDaysValid() {
            return mNoOfDaysValid;
        }

        public int getOfferAmount() {
            return mOfferAmount;
        }

        public int getOfferId() {
            return mOfferId;
        }

        public String getCreatedAt() {
            return mCreatedAt;
        }

        public String getOfferAmountType() {
            return mOfferAmountType;
        }

        public String getOfferBedType() {
            return mOfferBedType;
        }

        public String getOfferName() {
            return mOfferName;
        }

        public String getUpdatedAt() {
            return mUpdatedAt;
        }

        public String getValidTill() {
            return mValidTill;
        }

        public void setCreatedAt(String mCreatedAt) {
            this.mCreatedAt = mCreatedAt;
        }

        public void setForExistingTenant(boolean mForExistingTenant) {
            this.mForExistingTenant = mForExistingTenant;
        }

        public void setHouseId(int mHouseId) {
            this.mHouseId = mHouseId;
        }

        public void setActiveOffer(boolean mActiveOffer) {
            this.mActiveOffer = mActiveOffer;
        }

        public void setIsCredit(boolean mIsCredit) {
            this.mIsCredit = mIsCredit;
        }

        public void setMaxAmount(int mMaxAmount) {
            this.mMaxAmount = mMaxAmount;
        }

        public void setNoOfDaysValid(int mNoOfDaysValid) {
            this.mNoOfDaysValid = mNoOfDaysValid;
        }

        public void setOfferAmount(int mOfferAmount) {
            this.mOfferAmount = mOfferAmount;
        }

        public void setOfferAmountType(String mOfferAmountType) {
            this.mOfferAmountType = mOfferAmountType;
        }

        public void setOfferBedType(String mOfferBedType) {
            this.mOfferBedType = mOfferBedType;
        }

        public void setOfferId(int mOfferId) {
            this.mOfferId = mOfferId;
        }

        public void setOfferName(String mOfferName) {
            this.mOfferName = mOfferName;
        }

        public void setUpdatedAt(String mUpdatedAt) {
            this.mUpdatedAt = mUpdatedAt;
        }

        public void setValidTill(String mValidTill) {
            this.mValidTill = mValidTill;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Each boolean is written as one byte, 1 or 0. Strings may be null; writeString
            // records that, so readString returns null again.
            dest.writeByte((byte) (mActiveOffer ? 1 : 0));
            dest.writeInt(mOfferAmount);
            dest.writeString(mOfferAmountType);
            dest.writeString(mOfferBedType);
            dest.writeByte((byte) (mIsCredit ? 1 : 0));
            dest.writeByte((byte) (mForExistingTenant ? 1 : 0));
            dest.writeInt(mHouseId);
            dest.writeInt(mOfferId);
            dest.writeInt(mMaxAmount);
            dest.writeString(mOfferName);
            dest.writeInt(mNoOfDaysValid);
            dest.writeString(mCreatedAt);
            dest.writeString(mUpdatedAt);
            dest.writeString(mValidTill);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Parcel's entry point for this type, also passed to createTypedArrayList when
         * OwnerOfferData rebuilds its active list.
         */
        public static final Creator<ActiveEarlyBookingOffers> CREATOR = new Creator<ActiveEarlyBookingOffers>() {
            @Override
            public ActiveEarlyBookingOffers createFromParcel(Parcel in) {
                return new ActiveEarlyBookingOffers(in);
            }

            @Override
            public ActiveEarlyBookingOffers[] newArray(int size) {
                return new ActiveEarlyBookingOffers[size];
            }
        };
    }

    /**
     * Carries the same fields, JSON keys and parcel layout as ActiveEarlyBookingOffers. It stays a
     * separate type so the inactive list in OwnerOfferData is parcelled and rebuilt through its
     * own CREATOR.
     */
    public static class InActiveEarlyBookingOffers implements Parcelable {
        @Expose
        @SerializedName("name")
        private String mOfferName;
        @Expose
        @SerializedName("no_of_days")
        private int mNoOfDaysValid;
        @Expose
        @SerializedName("amount_type")
        private String mOfferAmountType;
        @Expose
        @SerializedName("amount")
        private int mOfferAmount;
        @Expose
        @SerializedName("id")
        private int mOfferId;
        @Expose
        @SerializedName("credit")
        private boolean mIsCredit;
        @Expose
        @SerializedName("max_amount")
        private int mMaxAmount;
        @Expose
        @SerializedName("existing_tenant")
        private boolean mForExistingTenant;
        @Expose
        @SerializedName("active")
        private boolean mActiveOffer;
        @Expose
        @SerializedName("valid_till")
        private String mValidTill;
        @Expose
        @SerializedName("created_at")
        private String mCreatedAt;
        @Expose
        @SerializedName("updated_at")
        private String mUpdatedAt;
        @Expose
        @SerializedName("house_id")
        private int mHouseId;
        @Expose
        @SerializedName("bed_type")
        private String mOfferBedType;

        /**
         * Mirrors this class's writeToParcel field for field; the byte layout matches
         * ActiveEarlyBookingOffers, but each class's pair of methods must be kept in step on its
         * own.
         */
        protected InActiveEarlyBookingOffers(Parcel in) {
            mActiveOffer = in.readByte() != 0;
            mOfferAmount = in.readInt();
            mOfferAmountType = in.readString();
            mOfferBedType = in.readString();
            mIsCredit = in.readByte() != 0;
            mForExistingTenant = in.readByte() != 0;
            mHouseId = in.readInt();
            mOfferId = in.readInt();
            mMaxAmount = in.readInt();
            mOfferName = in.readString();
            mNoOfDaysValid = in.readInt();
            mCreatedAt = in.readString();
            mUpdatedAt = in.readString();
            mValidTill = in.readString();
        }

        public void setOfferName(String mOfferName) {
            this.mOfferName = mOfferName;
        }

        public void setUpdatedAt(String mUpdatedAt) {
            this.mUpdatedAt = mUpdatedAt;
        }

        public void setOfferId(int mOfferId) {
            this.mOfferId = mOfferId;
        }

        public void setOfferBedType(String mOfferBedType) {
            this.mOfferBedType = mOfferBedType;
        }

        public void setCreatedAt(String mCreatedAt) {
            this.mCreatedAt = mCreatedAt;
        }

        public void setForExistingTenant(boolean mForExistingTenant) {
            this.mForExistingTenant = mForExistingTenant;
        }

        public void setHouseId(int mHouseId) {
            this.mHouseId = mHouseId;
        }

        public void setActiveOffer(boolean mActiveOffer) {
            this.mActiveOffer = mActiveOffer;
        }

        public void setmIsCredit(boolean mIsCredit) {
            this.mIsCredit = mIsCredit;
        }

        public void setMaxAmount(int mMaxAmount) {
            this.mMaxAmount = mMaxAmount;
        }

        public void setNoOfDaysValid(int mNoOfDaysValid) {
            this.mNoOfDaysValid = mNoOfDaysValid;
        }

        public void setOfferAmount(int mOfferAmount) {
            this.mOfferAmount = mOfferAmount;
        }

        public void setOfferAmountType(String mOfferAmountType) {
            this.mOfferAmountType = mOfferAmountType;
        }

        public void setValidTill(String mValidTill) {
            this.mValidTill = mValidTill;
        }

        public boolean isIsCredit() {
            return mIsCredit;
        }

        public boolean isActiveOffer() {
            return mActiveOffer;
        }

        public boolean isForExistingTenant() {
            return mForExistingTenant;
        }

        public String getValidTill() {
            return mValidTill;
        }

        public String getUpdatedAt() {
            return mUpdatedAt;
        }

        public String getOfferName() {
            return mOfferName;
        }

        public String getOfferBedType() {
            return mOfferBedType;
        }

        public int getHouseId() {
            return mHouseId;
        }

        public int getMaxAmount() {
            return mMaxAmount;
        }

        public int getNoOfDaysValid() {
            return mNoOfDaysValid;
        }

        public int getOfferAmount() {
            return mOfferAmount;
        }

        public int getOfferId() {
            return mOfferId;
        }

        public String getCreatedAt() {
            return mCreatedAt;
        }

        public String getOfferAmountType() {
            return mOfferAmountType;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes booleans as single bytes, then ints and strings, in the order the parcel
            // constructor expects; inserting a field here shifts every later read.
            dest.writeByte((byte) (mActiveOffer ? 1 : 0));
            dest.writeInt(mOfferAmount);
            dest.writeString(mOfferAmountType);
            dest.writeString(mOfferBedType);
            dest.writeByte((byte) (mIsCredit ? 1 : 0));
            dest.writeByte((byte) (mForExistingTenant ? 1 : 0));
            dest.writeInt(mHouseId);
            dest.writeInt(mOfferId);
            dest.writeInt(mMaxAmount);
            dest.writeString(mOfferName);
            dest.writeInt(mNoOfDaysValid);
            dest.writeString(mCreatedAt);
            dest.writeString(mUpdatedAt);
            dest.writeString(mValidTill);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Used by OwnerOfferData's parcel constructor to rebuild each inactive offer.
         */
        public static final Creator<InActiveEarlyBookingOffers> CREATOR = new Creator<InActiveEarlyBookingOffers>() {
            @Override
            public InActiveEarlyBookingOffers createFromParcel(Parcel in) {
                return new InActiveEarlyBookingOffers(in);
            }

            @Override
            public InActiveEarlyBookingOffers[] newArray(int size) {
                return new InActiveEarlyBookingOffers[size];
            }
        };
    }
}
