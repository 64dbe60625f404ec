package com.zalmelor.customerapp.main.model;

import com.google.gson.annotations.SerializedName;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * A move-in or move-out calendar (PAYMENT_SCHEDULE_MOVE_IN_CAL, GET_MOVE_OUT_CALENDAR): the times
 * of each date in order, read with ArrayOfObjectToMapDeserializerDate, and the licence start date
 * that goes with it.
 */
public class AMCalendarModel {

    @SerializedName("calendar")
    private LinkedHashMap<String, List<Date>> mCalendar;

    @SerializedName("licence_start_date")
    private String mLicenceStartDate;

    public LinkedHashMap<String, List<Date>> getCalendar() {
        return mCalendar;
    }

    public String getLicenceStartDate() {
        return mLicenceStartDate;
    }

    /**
     * One time of a date, with the move manager who holds it and whether it is still free.
     */
    public static class Date {
        @SerializedName("time")
        private String mTime;

        @SerializedName("available")
        private boolean mAvailable;

        @SerializedName("manager")
        private Manager mManager;

        public String getTime() {
            return mTime;
        }

        public boolean isAvailable() {
            return mAvailable;
        }

        public Manager getManager() {
            return mManager;
        }
    }

    public static class Manager {
        @SerializedName("id")
        private int mId;

        public int getId() {
            return mId;
        }
    }
}
