/*
 * Gson maps each entry of "recommendations" to a SAVRecommendation that pairs a House with a
 * Schedule. The types only hold parsed values and offer no setters. A missing key leaves its field
 * null for objects and strings and 0 for numbers.
 */
package com.zalmelor.customerapp.main.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Houses recommended after a visit is booked (SAV_RECOMMENDATION), each with a free slot.
 */
public class SAVRecommendationObj {

    @SerializedName("recommendations")
    private List<SAVRecommendation> mSAVRecommendationList;

    public List<SAVRecommendation> getSAVRecommendationList() {
        return mSAVRecommendationList;
    }

    public static class SAVRecommendation {
        @SerializedName("house")
        private House mHouse;

        @SerializedName("schedule")
        private Schedule mSchedule;

        public House getHouse() {
            return mHouse;
        }

        public Schedule getSchedule() {
            return mSchedule;
        }
    }

    public static class House {
        /**
         * A primitive int, so a house without "id" gives 0.
         */
        @SerializedName("id")
        private int mId;

        @SerializedName("image_url")
        private String mImageUrl;

        @SerializedName("booking_type")
        private String mBookingType;

        /**
         * Rent, minimum rent and distance are doubles, so fractional values survive; no rounding
         * or formatting happens here.
         */
        @SerializedName("rent")
        private double mRent;

        @SerializedName("min_rent")
        private double mMinRent;

        @SerializedName("distance")
        private double mDistance;

        public int getId() {
            return mId;
        }

        public String getImageUrl() {
            return mImageUrl;
        }

        public String getBookingType() {
            return mBookingType;
        }

        public double getRent() {
            return mRent;
        }

        public double getMinRent() {
            return mMinRent;
        }

        public double getDistance() {
            return mDistance;
        }
    }

    public static class Schedule {
        /**
         * The slot id is a string, as in TimeSlot, and date and time stay separate, unparsed
         * strings.
         */
        @SerializedName("slot_id")
        private String mSlotId;

        @SerializedName("date")
        private String mDate;

        @SerializedName("time")
        private String mTime;

        public String getSlotId() {
            return mSlotId;
        }

        public String getDate() {
            return mDate;
        }

        public String getTime() {
            return mTime;
        }
    }
}
