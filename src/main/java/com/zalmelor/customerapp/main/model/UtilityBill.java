/*
 * Maps a utility bill from JSON. It has a type, a total, a from/to period, the current user's
 * BillDetails, a list of UserBillDetail for every user, and the attachments. It is also Parcelable
 * so Android can pass it between components. writeToParcel and the Parcel constructor move
 * utilityType, utilityTotal, from and to, in that order. CREATOR rebuilds an instance from a
 * Parcel.
 */
package com.zalmelor.customerapp.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UtilityBill implements Parcelable {

    @SerializedName("utility_type")
    @Expose
    private String utilityType;
    @SerializedName("utility_total")
    @Expose
    private double utilityTotal;
    @SerializedName("from")
    @Expose
    private String from;
    @SerializedName("to")
    @Expose
    private String to;
    @SerializedName("my_bill_details")
    @Expose
    private BillDetails myBillDetails;
    @SerializedName("all_users_bill_details")
    @Expose
    private List<UserBillDetail> allUsersBillDetails = null;
    @SerializedName("attachments")
    @Expose
    private List<Attachment> attachments = null;

    /**
     * Reads values in the exact order writeToParcel writes them: string, double, string, string.
     * Changing either side alone shifts every later read onto the wrong value.
     */
    protected UtilityBill(Parcel in) {
        utilityType = in.readString();
        utilityTotal = in.readDouble();
        from = in.readString();
        to = in.readString();
    }

    /**
     * Any field added here must be read back at the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(utilityType);
        dest.writeDouble(utilityTotal);
        dest.writeString(from);
        dest.writeString(to);
    }

    /**
     * Returns 0 because no file descriptors are written to the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public List<UserBillDetail> getAllUsersBillDetails() {
        return allUsersBillDetails;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public String getFrom() {
        return from;
    }

    public BillDetails getMyBillDetails() {
        return myBillDetails;
    }

    public String getTo() {
        return to;
    }

    public double getUtilityTotal() {
        return utilityTotal;
    }

    public String getUtilityType() {
        return utilityType;
    }


    /**
     * Android finds this by the name CREATOR when unparcelling. newArray returns an array of the
     * given size filled with nulls.
     */
    public static final Parcelable.Creator<UtilityBill> CREATOR = new Parcelable.Creator<UtilityBill>() {
        @Override
        public UtilityBill createFromParcel(Parcel in) {
            return new UtilityBill(in);
        }

        @Override
        public UtilityBill[] newArray(int size) {
            return new UtilityBill[size];
        }
    };
}
