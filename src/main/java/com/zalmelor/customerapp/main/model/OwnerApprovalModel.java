/*
 * Parcelable Gson model for an owner approval's state: an approximate share, a deadline string, a
 * comment, a status string and the time remaining. Instances come from Gson or from the Parcel
 * constructor. The parcel form writes share, comment, deadline, status and time in that fixed
 * order.
 */
package com.zalmelor.customerapp.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OwnerApprovalModel implements Parcelable {

    @SerializedName("approx_share")
    @Expose
    private double approxShare;

    @SerializedName("approval_deadline")
    @Expose
    private String approvalDeadLine;

    /**
     * Holds the JSON "inclusion_comment" value.
     */
    @SerializedName("inclusion_comment")
    @Expose
    private String intrusionComment;

    @SerializedName("status")
    @Expose
    private String status;

    /**
     * A long value read from "approval_time_remaining"; this class sets no unit for it and does
     * not update it as time passes.
     */
    @SerializedName("approval_time_remaining")
    @Expose
    private long timeRemaining;

    /**
     * Reads a double, three strings and a long in the exact order writeToParcel uses. The comment
     * comes before the deadline here, unlike in the declarations, so both sides must change
     * together.
     */
    protected OwnerApprovalModel(Parcel in) {
        approxShare = in.readDouble();
        intrusionComment = in.readString();
        approvalDeadLine = in.readString();
        status = in.readString();
        timeRemaining = in.readLong();
    }

    public static final Creator<OwnerApprovalModel> CREATOR = new Creator<OwnerApprovalModel>() {
        @Override
        public OwnerApprovalModel createFromParcel(Parcel in) {
            return new OwnerApprovalModel(in);
        }

        @Override
        public OwnerApprovalModel[] newArray(int size) {
            return new OwnerApprovalModel[size];
        }
    };

    public double getApproxShare() {
        return approxShare;
    }

    /**
     * Returned as the raw string; no date parsing happens here.
     */
    public String getApprovalDeadLine() {
        return approvalDeadLine;
    }

    public String getIntrusionComment() {
        return intrusionComment;
    }

    public String getStatus() {
        return status;
    }

    public void setApprovalDeadLine(String approvalDeadLine) {
        this.approvalDeadLine = approvalDeadLine;
    }

    public void setApproxShare(double approxShare) {
        this.approxShare = approxShare;
    }

    public void setIntrusionComment(String intrusionComment) {
        this.intrusionComment = intrusionComment;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getTimeRemaining() {
        return timeRemaining;
    }

    public void setTimeRemaining(long timeRemaining) {
        this.timeRemaining = timeRemaining;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(approxShare);
        dest.writeString(intrusionComment);
        dest.writeString(approvalDeadLine);
        dest.writeString(status);
        dest.writeLong(timeRemaining);
    }
}
