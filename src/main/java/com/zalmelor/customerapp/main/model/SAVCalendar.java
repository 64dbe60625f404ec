/*
 * Gson parses the reply into a tree: the top level holds the list of dates, the slot-type labels
 * and the user details; each date holds slot groups, and each group holds TimeSlots. TimeSlot,
 * SlotTypes and SlotProp also implement Parcelable so they can travel in an Intent or Bundle,
 * while the date lists and UserDetails do not. For each Parcelable, the private Parcel constructor
 * must read fields in exactly the order writeToParcel writes them. No field carries @Expose, so a
 * Gson set to require that annotation would skip them all.
 */
package com.zalmelor.customerapp.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The visit calendar of a house (SCHEDULE_VISIT_SLOTS): one entry per date, each with the slot
 * groups of its area managers, the labels of each slot type and the user's referral flag.
 */
public class SAVCalendar {

    /**
     * Fed from the "data" key; the list keeps the order of the reply and is null if the key is
     * missing.
     */
    @SerializedName("data")
    private List<AMCalendar> mAMCalendar;

    @SerializedName("slot_types")
    private SlotTypes mSlotTypes;

    @SerializedName("user_details")
    private UserDetails mUserDetails;

    public List<AMCalendar> getAMCalendar() {
        return mAMCalendar;
    }

    public SlotTypes getSlotTypes() {
        return mSlotTypes;
    }

    public UserDetails getUserDetails() {
        return mUserDetails;
    }

    /**
     * One date: its label for the spinner and the slot groups of that day.
     */
    public static class AMCalendar {
        @SerializedName("short_text")
        private String mShortText;

        @SerializedName("slots")
        private List<AMSlots> mSlots;

        public String getShortText() {
            return mShortText;
        }

        public List<AMSlots> getSlots() {
            return mSlots;
        }
    }

    /**
     * The slots one area manager offers on a date.
     */
    public static class AMSlots {
        @SerializedName("slots")
        private List<TimeSlot> mSlots;

        public List<TimeSlot> getSlots() {
            return mSlots;
        }
    }

    /**
     * One bookable time. The spinner shows it through toString.
     */
    public static class TimeSlot implements Parcelable {
        @SerializedName("slot_id")
        private String mSlotId;

        @SerializedName("slot_type")
        private String mSlotType;

        @SerializedName("time")
        private String mTime;

        /**
         * Reads id, type, then time, in the order writeToParcel writes them; changing one order
         * without the other would put values in the wrong fields.
         */
        private TimeSlot(Parcel in) {
            mSlotId = in.readString();
            mSlotType = in.readString();
            mTime = in.readString();
        }

        public String getSlotId() {
            return mSlotId;
        }

        public String getSlotType() {
            return mSlotType;
        }

        /**
         * Returns only the time, so a slot whose time is "10:30 AM" shows exactly that in the
         * spinner while its id and type stay hidden.
         */
        @Override
        public String toString() {
            return mTime;
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so no content flags are set.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mSlotId);
            dest.writeString(mSlotType);
            dest.writeString(mTime);
        }

        /**
         * Parcelable needs this public static field; the framework uses it to rebuild TimeSlots
         * and arrays of them from a parcel.
         */
        public static final Creator<TimeSlot> CREATOR = new Creator<TimeSlot>() {
            @Override
            public TimeSlot createFromParcel(Parcel source) {
                return new TimeSlot(source);
            }

            @Override
            public TimeSlot[] newArray(int size) {
                return new TimeSlot[size];
            }
        };
    }

    /**
     * Labels of the two slot types: a plain visit ("sav") and a visit with a resident ("rac").
     */
    public static class SlotTypes implements Parcelable {
        @SerializedName("sav")
        private SlotProp mScheduleVisit;

        @SerializedName("rac")
        private SlotProp mRacSlot;

        /**
         * Reads both labels with SlotProp's class loader, plain visit first and resident slot
         * second, matching writeToParcel.
         */
        private SlotTypes(Parcel in) {
            mScheduleVisit = in.readParcelable(SlotProp.class.getClassLoader());
            mRacSlot = in.readParcelable(SlotProp.class.getClassLoader());
        }

        public SlotProp getScheduleVisit() {
            return mScheduleVisit;
        }

        public SlotProp getRacSlot() {
            return mRacSlot;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeParcelable also records the class name and accepts null, so a missing label
            // comes back as null from readParcelable.
            dest.writeParcelable(mScheduleVisit, flags);
            dest.writeParcelable(mRacSlot, flags);
        }

        public static final Creator<SlotTypes> CREATOR = new Creator<SlotTypes>() {
            @Override
            public SlotTypes createFromParcel(Parcel source) {
                return new SlotTypes(source);
            }

            @Override
            public SlotTypes[] newArray(int size) {
                return new SlotTypes[size];
            }
        };
    }

    /**
     * Message and button label of a slot type; connect_tenant is present when the visitor may also
     * meet a resident.
     */
    public static class SlotProp implements Parcelable {
        @SerializedName("msg")
        private String mMsg;

        @SerializedName("btn_label")
        private String mBtnLabel;

        /**
         * Same type as its holder, so labels can nest; parcelling recurses through writeParcelable
         * until it reaches a null link.
         */
        @SerializedName("connect_tenant")
        private SlotProp mConnectTenant;

        private SlotProp(Parcel in) {
            mMsg = in.readString();
            mBtnLabel = in.readString();
            // Read last because writeToParcel writes it last; this call recurses into the nested
            // SlotProp's own constructor.
            mConnectTenant = in.readParcelable(SlotProp.class.getClassLoader());
        }

        public String getMsg() {
            return mMsg;
        }

        public String getBtnLabel() {
            return mBtnLabel;
        }

        public SlotProp getConnectTenant() {
            return mConnectTenant;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mMsg);
            dest.writeString(mBtnLabel);
            dest.writeParcelable(mConnectTenant, flags);
        }

        public static final Creator<SlotProp> CREATOR = new Creator<SlotProp>() {
            @Override
            public SlotProp createFromParcel(Parcel source) {
                return new SlotProp(source);
            }

            @Override
            public SlotProp[] newArray(int size) {
                return new SlotProp[size];
            }
        };
    }

    /**
     * Not Parcelable, so it is only filled by Gson.
     */
    public static class UserDetails {
        /**
         * A reply without the key leaves false.
         */
        @SerializedName("show_referral_layout_at_sav")
        private boolean mShowReferralLayoutAtSAV;

        public boolean isShowReferralLayoutAtSAV() {
            return mShowReferralLayoutAtSAV;
        }
    }
}
