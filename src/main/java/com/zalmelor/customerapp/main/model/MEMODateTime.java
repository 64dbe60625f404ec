/*
 * Bundles move-out and move-in dates, times and the manager ID for each side so they can pass
 * between Android components as a Parcelable. The public constructor fills all six values and
 * there are no setters. writeToParcel and the private Parcel constructor carry the fields in one
 * fixed order.
 */
package com.zalmelor.customerapp.main.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MEMODateTime implements Parcelable {

    private String mMoveOutDate;

    private String mMoveInDate;

    private String mMoveOutTime;

    private String mMoveInTime;

    private int mMoveOutManagerId;

    private int mMoveInManagerId;

    /**
     * Arguments run move-out before move-in for each pair; dates and times stay as strings,
     * unparsed.
     */
    public MEMODateTime(String moveOutDate, String moveInDate, String moveOutTime, String moveInTime, int moveOutManagerId, int moveInManagerId) {
        this.mMoveOutDate = moveOutDate;
        this.mMoveInDate = moveInDate;
        this.mMoveOutTime = moveOutTime;
        this.mMoveInTime = moveInTime;
        this.mMoveInManagerId = moveInManagerId;
        this.mMoveOutManagerId = moveOutManagerId;
    }

    /**
     * Reads four strings then two ints in exactly the order writeToParcel writes them; swapping
     * any two reads would put, say, the move-in date into the move-out date.
     */
    private MEMODateTime(Parcel in) {
        this.mMoveOutDate = in.readString();
        this.mMoveInDate = in.readString();
        this.mMoveOutTime = in.readString();
        this.mMoveInTime = in.readString();
        this.mMoveOutManagerId = in.readInt();
        this.mMoveInManagerId = in.readInt();
    }

    public String getMoveOutDate() {
        return mMoveOutDate;
    }

    public String getMoveInDate() {
        return mMoveInDate;
    }

    public String getMoveOutTime() {
        return mMoveOutTime;
    }

    public String getMoveInTime() {
        return mMoveInTime;
    }

    public int getMoveInManagerId() {
        return mMoveInManagerId;
    }

    public int getMoveOutManagerId() {
        return mMoveOutManagerId;
    }

    /**
     * Android uses this to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<MEMODateTime> CREATOR = new Creator<MEMODateTime>() {
        @Override
        public MEMODateTime createFromParcel(Parcel in) {
            return new MEMODateTime(in);
        }

        @Override
        public MEMODateTime[] newArray(int size) {
            return new MEMODateTime[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mMoveOutDate);
        dest.writeString(mMoveInDate);
        dest.writeString(mMoveOutTime);
        dest.writeString(mMoveInTime);
        dest.writeInt(mMoveOutManagerId);
        dest.writeInt(mMoveInManagerId);
    }
}
