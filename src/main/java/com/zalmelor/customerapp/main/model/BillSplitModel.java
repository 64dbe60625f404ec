/*
 * Parcelable Gson model of a bill split response: splitter entries under "data" and warning
 * strings under "warnings". writeToParcel passes the list to writeTypedList, which calls each
 * SplitterModel's writeToParcel. The Parcel constructor rebuilds the list through
 * SplitterModel.CREATOR, so the two layouts must stay in step. Each SplitterModel is one person's
 * share: profile id, user type, stay duration, amount, house ids, status, name and email.
 */
package com.zalmelor.customerapp.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BillSplitModel implements Parcelable {

    /**
     * The class has no no-argument constructor, so Gson creates it without running these
     * initializers. A key absent from the JSON therefore leaves its list null rather than empty.
     */
    @Expose
    @SerializedName("data")
    private List<SplitterModel> splitterList = new ArrayList<>();

    @Expose
    @SerializedName("warnings")
    private List<String> warnings = new ArrayList<>();

    /**
     * Reads in the order writeToParcel writes: typed splitter list first, then warnings. A list
     * written as null comes back as null.
     */
    private BillSplitModel(Parcel in) {
        splitterList = in.createTypedArrayList(SplitterModel.CREATOR);
        warnings = in.createStringArrayList();
    }

    public List<SplitterModel> getSplitterList() {
        return splitterList;
    }

    public void setSplitterList(List<SplitterModel> splitterList) {
        this.splitterList = splitterList;
    }

    public List<String> getWarnings() {
        return warnings;
    }

    public void setWarnings(List<String> warnings) {
        this.warnings = warnings;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes a null list as a length of -1. createTypedArrayList in the
        // constructor turns that back into null.
        dest.writeTypedList(splitterList);
        dest.writeStringList(warnings);
    }

    /**
     * The platform uses CREATOR to rebuild a BillSplitModel from a Parcel. newArray only sizes an
     * empty array.
     */
    public static final Creator<BillSplitModel> CREATOR = new Creator<BillSplitModel>() {
        @Override
        public BillSplitModel createFromParcel(Parcel in) {
            return new BillSplitModel(in);
        }

        @Override
        public BillSplitModel[] newArray(int size) {
            return new BillSplitModel[size];
        }
    };

    /**
     * One person's share of a split. Fields are Gson-bound like the outer ones. Its Parcel layout
     * starts with the email, even though that field is declared last.
     */
    public static class SplitterModel implements Parcelable {

        @Expose
        @SerializedName("profile_id")
        private int profileId;

        public String getEmailId() {
            return emailId;
        }

        public void setEmailId(String emailId) {
            this.emailId = emailId;
        }

        @Expose
        @SerializedName("user_type")
        private String userType;

        /**
         * Stay duration and amount are doubles, so a JSON value such as 2.5 keeps its fraction
         * instead of failing as an int field would.
         */
        @Expose
        @SerializedName("stay_duration")
        private double stayDuration;

        @Expose
        @SerializedName("amount")
        private double amount;

        @Expose
        @SerializedName("house_id")
        private int houseId;

        @Expose
        @SerializedName("house_zalmelor_id")
        private String houseZalmelorId;

        @Expose
        @SerializedName("status")
        private String status;

        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("email_id")
        private String emailId;

        public int getProfileId() {
            return profileId;
        }

        public void setProfileId(int profileId) {
            this.profileId = profileId;
        }

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public double getStayDuration() {
            return stayDuration;
        }

        public void setStayDuration(double stayDuration) {
            this.stayDuration = stayDuration;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public int getHouseId() {
            return houseId;
        }

        public void setHouseId(int houseId) {
            this.houseId = houseId;
        }

        public String getHouseZalmelorId() {
            return houseZalmelorId;
        }

        public void setHouseZalmelorId(String houseZalmelorId) {
            this.houseZalmelorId = houseZalmelorId;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }


        /**
         * Reads email, profile id, user type, stay duration, amount, house id, house id string,
         * status and name. A mismatch with writeToParcel's order would shift values into the wrong
         * fields or misread a double as other types.
         */
        private SplitterModel(Parcel in) {
            emailId = in.readString();
            profileId = in.readInt();
            userType = in.readString();
            stayDuration = in.readDouble();
            amount = in.readDouble();
            houseId = in.readInt();
            houseZalmelorId = in.readString();
            status = in.readString();
            name = in.readString();
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(emailId);
            dest.writeInt(profileId);
            dest.writeString(userType);
            dest.writeDouble(stayDuration);
            dest.writeDouble(amount);
            dest.writeInt(houseId);
            dest.writeString(houseZalmelorId);
            dest.writeString(status);
            dest.writeString(name);
        }

        /**
         * The outer class passes this CREATOR to createTypedArrayList to rebuild each list item.
         */
        public static final Creator<SplitterModel> CREATOR = new Creator<SplitterModel>() {
            @Override
            public SplitterModel createFromParcel(Parcel in) {
                return new SplitterModel(in);
            }

            @Override
            public SplitterModel[] newArray(int size) {
                return new SplitterModel[size];
            }
        };
    }
}
