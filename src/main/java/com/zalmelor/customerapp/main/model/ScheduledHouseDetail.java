/*
 * Holds one scheduled house visit for the signed-in user, built either from a server object with
 * nested "schedule" and "house" objects or from a schedule object plus an existing HouseDetail.
 * Both paths run initSchedule, which fills schedule fields with defaults for missing keys and
 * copies name, phone and email from SessionManager preferences rather than from the JSON. The
 * object also travels between Android components as a Parcelable, where the Parcel constructor and
 * writeToParcel must keep one field order. Two instances count as equal only when they share a
 * non-null tenant id.
 */
package com.zalmelor.customerapp.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.util.Utilities;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class provides schedule visit related information.
 */

public class ScheduledHouseDetail implements Parcelable {

    /**
     * Visit status codes kept in mVisitStatus; initSchedule derives the code from the server's
     * "user_status" text through Utilities.getScheduleVisitStatus, so the mapping from text to
     * code lives there.
     */
    public static final int STATUS_VISITED = 0;
    public static final int STATUS_VISIT_PENDING = 1;
    public static final int STATUS_RESCHEDULE_PENDING = 2;
    public static final int STATUS_SCHEDULE_CANCELED = 3;
    public static final int STATUS_SCHEDULE_NOT_INTERESTED = 4;
    public static final int STATUS_SCHEDULE_NOT_VISITED = 5;
    public static final Creator<ScheduledHouseDetail> CREATOR = new Creator<ScheduledHouseDetail>() {
        @Override
        public ScheduledHouseDetail createFromParcel(Parcel in) {
            return new ScheduledHouseDetail(in);
        }

        @Override
        public ScheduledHouseDetail[] newArray(int size) {
            return new ScheduledHouseDetail[size];
        }
    };
    /**
     * Every constructor shown overwrites this default: the JSON ones through initSchedule and the
     * Parcel one from the stream.
     */
    @Expose
    @SerializedName("mVisitStatus")
    private int mVisitStatus = STATUS_VISIT_PENDING;
    @Expose
    @SerializedName("mName")
    private String mName;

    @Expose
    @SerializedName("mEmail")
    private String mEmail;

    @Expose
    @SerializedName("mPhone")
    private String mPhone;

    @Expose
    @SerializedName("mHouseDetail")
    private HouseDetail mHouseDetail;

    @Expose
    @SerializedName("mHouseAddress")
    private String mHouseAddress;

    @Expose
    @SerializedName("mTimeMillis")
    private long mTimeMillis;
    /**
     * The Gson names on these fields only serve Gson mapping; initSchedule reads server keys by
     * hand, such as "date_display" for this field and "user_status" for the visit status.
     */
    @Expose
    @SerializedName("display_date")
    private String displayDate;
    @Expose
    @SerializedName("time")
    private String displayTime;
    @Expose
    @SerializedName("mLatLng")
    private LatLng mLatLng;
    @Expose
    @SerializedName("mAM_name")
    private String mAM_name;

    @Expose
    @SerializedName("mAmNumber")
    private String mAmNumber;

    @Expose
    @SerializedName("mHouseId")
    private String mHouseId;

    @Expose
    @SerializedName("mAMImageUrl")
    private String mAMImageUrl;
    @Expose
    @SerializedName("mTenantId")
    private String mTenantId;

    /**
     * Neither JSON constructor sets this, so it stays null until setmActionJson is called or a
     * parcel supplies it.
     */
    @Expose
    @SerializedName("actionJson")
    private String mActionJson;

    @Expose
    @SerializedName("otp")
    private String mOtpCode;

    @Expose
    @SerializedName("feedback_status")
    private int mFeedbackStatus;

    /**
     * Reads fields in exactly the order writeToParcel writes them, from name, email and phone
     * through to visit status, action JSON, OTP and feedback status; changing one side alone makes
     * later reads pick up the wrong values.
     */
    protected ScheduledHouseDetail(Parcel in) {
        mName = in.readString();
        mEmail = in.readString();
        mPhone = in.readString();
        // A null house detail written by writeToParcel reads back as null here, and the same holds
        // for the LatLng below.
        mHouseDetail = in.readParcelable(HouseDetail.class.getClassLoader());
        mHouseAddress = in.readString();
        mTimeMillis = in.readLong();
        displayDate = in.readString();
        displayTime = in.readString();
        mLatLng = in.readParcelable(LatLng.class.getClassLoader());
        mAM_name = in.readString();
        mAmNumber = in.readString();
        mHouseId = in.readString();
        mAMImageUrl = in.readString();
        mTenantId = in.readString();
        mVisitStatus = in.readInt();
        mActionJson = in.readString();
        mOtpCode = in.readString();
        mFeedbackStatus = in.readInt();
    }

    /**
     * Throws JSONException when "schedule" or "house" is missing or not an object; the schedule
     * fields are set first, then the house is built, then the coordinate is taken from it.
     */
    public ScheduledHouseDetail(JSONObject data) throws JSONException {
        initSchedule(data.getJSONObject("schedule"));
        JSONObject propertyDetail = data.getJSONObject("house");
        mHouseDetail = new HouseDetail(propertyDetail);
        // Copies the coordinate out of the house so getLatLng works directly; later calls to
        // setLatLng or setHouseDetail do not keep the two in step.
        mLatLng = mHouseDetail.getLatLng();

    }

    /**
     * Takes the schedule object itself, not one wrapped under "schedule"; houseDetail must be
     * non-null because its LatLng is read at once.
     */
    public ScheduledHouseDetail(JSONObject data, HouseDetail houseDetail) {
        initSchedule(data);
        mHouseDetail = houseDetail;
        mLatLng = mHouseDetail.getLatLng();
    }

    /**
     * Uses opt lookups, so a missing key gives an empty string, -1 for the date or 0 for feedback
     * status instead of an exception; for example a schedule with no "date" leaves getTimeMillis
     * at -1.
     */
    private void initSchedule(JSONObject data) {
        mAM_name = data.optString("AM", "");
        mAmNumber = data.optString("AM_phone", "");
        mHouseId = data.optString("zalmelor_id", "");
        mTenantId = data.optString("id", "");
        mAMImageUrl = data.optString("AM_profile_url", "");
        mHouseAddress = data.optString("house_address", "");
        final String strStatus = data.optString("user_status", "");
        mVisitStatus = Utilities.getScheduleVisitStatus(strStatus);
        mTimeMillis = data.optLong("date", -1);
        displayDate = data.optString("date_display", "");
        displayTime = data.optString("time", "");
        mOtpCode = data.optString("otp", "");
        mFeedbackStatus = data.optInt("feedback_status", 0);
        // These three come from the stored session, not from the schedule JSON, so each instance
        // reflects whoever is signed in when it is constructed.
        mName = SessionManager.INSTANCE.getFullNameFromPref();
        mPhone = SessionManager.INSTANCE.getPhoneFromPref();
        mEmail = SessionManager.INSTANCE.getEmailFromPref();
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor field for field; mVisitStatus is written late,
        // after the tenant id, and is read back at that same place.
        dest.writeString(mName);
        dest.writeString(mEmail);
        dest.writeString(mPhone);
        dest.writeParcelable(mHouseDetail, flags);
        dest.writeString(mHouseAddress);
        dest.writeLong(mTimeMillis);
        dest.writeString(displayDate);
        dest.writeString(displayTime);
        dest.writeParcelable(mLatLng, flags);
        dest.writeString(mAM_name);
        dest.writeString(mAmNumber);
        dest.writeString(mHouseId);
        dest.writeString(mAMImageUrl);
        dest.writeString(mTenantId);
        dest.writeInt(mVisitStatus);
        dest.writeString(mActionJson);
        dest.writeString(mOtpCode);
        dest.writeInt(mFeedbackStatus);
    }

    public void setAMImageUrl(String AMImageUrl) {
        mAMImageUrl = AMImageUrl;
    }

    public String getAMImageUrl() {
        return mAMImageUrl;
    }

    public void setAmNumber(String amNumber) {
        mAmNumber = amNumber;
    }

    public String getAmNumber() {
        return mAmNumber;
    }

    /**
     * Returns the id parsed from "zalmelor_id".
     */
    public String getZalmelorHomeId() {
        return mHouseId;
    }

    public void setmHouseId(String mHouseId) {
        this.mHouseId = mHouseId;
    }

    public String getAMName() {
        return mAM_name;
    }

    public void setAMName(String aM_name) {
        mAM_name = aM_name;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getPhone() {
        return mPhone;
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }

    public void setHouseDetail(HouseDetail houseDetail) {
        mHouseDetail = houseDetail;
    }

    public long getTimeMillis() {
        return mTimeMillis;
    }

    public void setTimeMillis(long timeMillis) {
        mTimeMillis = timeMillis;
    }

    public HouseDetail getHouseDetail() {
        return mHouseDetail;
    }

    public LatLng getLatLng() {
        return mLatLng;
    }

    public void setLatLng(LatLng latLng) {
        this.mLatLng = latLng;
    }

    public String getHouseAddress() {
        return mHouseAddress;
    }

    public void setHouseAddress(String address) {
        mHouseAddress = address;
    }

    public String getTenantId() {
        return mTenantId;
    }

    public void setTenantId(String tenantId) {
        this.mTenantId = tenantId;
    }

    public int getVisitStatus() {
        return this.mVisitStatus;
    }

    public void setVisitStatus(final int status) {
        this.mVisitStatus = status;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality depends only on the tenant id read from the schedule's "id" key; all other
        // fields are ignored.
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ScheduledHouseDetail other = (ScheduledHouseDetail) obj;

        // A null tenant id on this side yields false even against another null id, so only the
        // same instance is equal then; two objects both with id "42" are equal whatever their
        // houses or dates.
        return ((mTenantId != null && mTenantId.equals(other.getTenantId())));
    }

    @Override
    public int hashCode() {

        // Uses the same tenant id as equals so equal objects share a hash; a null id hashes to 0.
        if (mTenantId != null)
            return mTenantId.hashCode();
        else
            return 0;
    }

    public String getmActionJson() {
        return mActionJson;
    }

    public void setmActionJson(String mActionJson) {
        this.mActionJson = mActionJson;
    }

    public String getmOtpCode() {
        return mOtpCode;
    }

    public void setmOtpCode(String mOtpCode) {
        this.mOtpCode = mOtpCode;
    }

    public int getFeedbackStatus() {
        return mFeedbackStatus;
    }

    public void setFeedbackStatus(int mFeedbackStatus) {
        this.mFeedbackStatus = mFeedbackStatus;
    }

    public String getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(String displaytime) {
        displayTime = displaytime;
    }
}
