/*
 * Gson fills the six fields from the reply, and Parcelable lets an instance travel in an Intent or
 * Bundle. Only status and comment can be changed after creation. The sole constructor reads a
 * Parcel, so instances come from Gson parsing or from CREATOR.
 */
package com.zalmelor.customerapp.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One flatmate a shared ticket is shared with, and what that flatmate answered (status and the
 * reason of a rejection). Passed to TicketActionActivity and back in "shared_user_list".
 */
public class SharedStatus implements Parcelable {

    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("full_name")
    @Expose
    private String fullName;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("comment")
    @Expose
    private String comment;

    /**
     * Reads email, name, phone, image, status and comment in the order writeToParcel writes them;
     * a new field must go into both at the same spot.
     */
    protected SharedStatus(Parcel in) {
        email = in.readString();
        fullName = in.readString();
        phone = in.readString();
        imageUrl = in.readString();
        status = in.readString();
        comment = in.readString();
    }

    public static final Creator<SharedStatus> CREATOR = new Creator<SharedStatus>() {
        @Override
        public SharedStatus createFromParcel(Parcel in) {
            return new SharedStatus(in);
        }

        @Override
        public SharedStatus[] newArray(int size) {
            return new SharedStatus[size];
        }
    };

    public String getEmail() {
        return email;
    }

    public String getFullName() {
        return fullName;
    }

    public String getPhone() {
        return phone;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Changes the answer in place, and the new value is what writeToParcel and any later
     * serialisation carry.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the order the Parcel constructor reads; changing one without the other shifts
        // every later field.
        dest.writeString(email);
        dest.writeString(fullName);
        dest.writeString(phone);
        dest.writeString(imageUrl);
        dest.writeString(status);
        dest.writeString(comment);
    }
}
