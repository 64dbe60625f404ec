/*
 * Holds one request row for passing between Android components: ticket number, subject, status
 * text and message, time since the last update, and two rating flags. It implements Parcelable and
 * has no JSON mapping of its own.
 */
package com.zalmelor.customerapp.main.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RequestList implements Parcelable {
    private String ticketNo, subject, statusMsg, status, updatedDays;
    private boolean isRated, askRating;

    public RequestList() {
    }

    /**
     * Reads subject, status, status message, ticket number and updated days in that order. This
     * differs from the field declaration order but matches writeToParcel. The two flags follow as
     * bytes, where any non-zero value means true.
     */
    protected RequestList(Parcel in) {
        subject = in.readString();
        status = in.readString();
        statusMsg = in.readString();
        ticketNo = in.readString();
        updatedDays = in.readString();
        isRated = in.readByte() != 0;
        askRating = in.readByte() != 0;
    }

    public static final Creator<RequestList> CREATOR = new Creator<RequestList>() {
        @Override
        public RequestList createFromParcel(Parcel in) {
            return new RequestList(in);
        }

        @Override
        public RequestList[] newArray(int size) {
            return new RequestList[size];
        }
    };

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getReqStatus() {
        return status;
    }

    public void setReqStatus(String status) {
        this.status = status;
    }

    public String getTicketNo() {
        return ticketNo;
    }

    public void setTicketNo(String ticketNo) {
        this.ticketNo = ticketNo;
    }

    public String getUpdatedDays() {
        return updatedDays;
    }

    public void setUpdatedDays(String updatedDays) {
        this.updatedDays = updatedDays;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    public void setStatusMsg(String statusMsg) {
        this.statusMsg = statusMsg;
    }

    public boolean isRated() {
        return isRated;
    }

    public void setRated(boolean rated) {
        isRated = rated;
    }

    public boolean isAskRating() {
        return askRating;
    }

    public void setAskRating(boolean askRating) {
        this.askRating = askRating;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel values carry no names and are read back purely by position. Any field added or moved
     * here must therefore be mirrored at the same place in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(subject);
        dest.writeString(status);
        dest.writeString(statusMsg);
        dest.writeString(ticketNo);
        dest.writeString(updatedDays);
        dest.writeByte((byte) (isRated ? 1 : 0));
        dest.writeByte((byte) (askRating ? 1 : 0));
    }
}
