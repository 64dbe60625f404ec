/*
 * Holds one scheduled house visit: schedule fields parsed from a JSON object, the visited house's
 * HouseDetail and its map position, and the signed-in user's name, phone and email read from
 * SessionUtil. Each JSON constructor runs initSchedule first, then attaches the HouseDetail and
 * copies its LatLng into mLatLng. Instances move between Android components as a Parcelable:
 * writeToParcel and the Parcel constructor walk the same field order. The Gson annotations give
 * each field the key it uses when serialized. Equality and hashing depend only on the tenant id.
 */
package com.zalmelor.customerapp.common.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zalmelor.customerapp.common.util.CommonUtil;
import com.zalmelor.customerapp.common.util.SessionUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ScheduledHouseDetail implements Parcelable {

    /**
     * Several Gson keys differ from the keys initSchedule reads; for example, the house id is
     * serialized as mHouseId but parsed from a different schedule key. A Gson round trip and
     * parsing through the constructors therefore use separate JSON shapes.
     */
    @Expose
    @SerializedName("mName")
    private String mName;
    @SuppressWarnings("unused")
    @Expose
    @SerializedName("mEmail")
    private String mEmail;
    @SuppressWarnings("unused")
    @Expose
    @SerializedName("mPhone")
    private String mPhone;
    @Expose
    @SerializedName("mHouseDetail")
    private HouseDetail mHouseDetail;
    @SuppressWarnings("unused")
    @Expose
    @SerializedName("mHouseAddress")
    private String mHouseAddress;
    @Expose
    @SerializedName("mTimeMillis")
    private long mTimeMillis;
    @SuppressWarnings("unused")
    @Expose
    @SerializedName("display_date")
    private String displayDate;
    @SuppressWarnings("unused")
    @Expose
    @SerializedName("time")
    private String displayTime;
    @Expose
    @SerializedName("mLatLng")
    private LatLng mLatLng;
    @SuppressWarnings("unused")
    @Expose
    @SerializedName("mAM_name")
    private String mAM_name;
    @SuppressWarnings("unused")
    @Expose
    @SerializedName("mAmNumber")
    private String mAmNumber;
    @Expose
    @SerializedName("mHouseId")
    private String mHouseId;
    @SuppressWarnings("unused")
    @Expose
    @SerializedName("mAMImageUrl")
    private String mAMImageUrl;
    @SuppressWarnings("unused")
    @Expose
    @SerializedName("mTenantId")
    private String mTenantId;
    /**
     * Starts as pending, but every constructor overwrites it: initSchedule sets it from the mapped
     * user_status, and the Parcel constructor reads the stored int.
     */
    @Expose
    @SerializedName("mVisitStatus")
    private int mVisitStatus = STATUS_VISIT_PENDING;
    /**
     * Neither JSON constructor fills this. It stays null unless set through setmActionJson,
     * restored from a Parcel or filled by Gson.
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
     * Visit status codes 0 to 5, the range of values compared against mVisitStatus.
     */
    public static final int STATUS_VISITED = 0;
    public static final int STATUS_VISIT_PENDING = 1;
    public static final int STATUS_RESCHEDULE_PENDING = 2;
    public static final int STATUS_SCHEDULE_CANCELED = 3;
    public static final int STATUS_SCHEDULE_NOT_INTERESTED = 4;
    public static final int STATUS_SCHEDULE_NOT_VISITED = 5;

    /**
     * Required by the Parcelable contract. It rebuilds instances through the Parcel constructor
     * and sizes arrays for bulk reads.
     */
    public static final Parcelable.Creator<ScheduledHouseDetail> CREATOR = new Parcelable.Creator<ScheduledHouseDetail>() {
        @Override
        public ScheduledHouseDetail createFromParcel(Parcel source) {
            return new ScheduledHouseDetail(source);
        }

        @Override
        public ScheduledHouseDetail[] newArray(int size) {
            return new ScheduledHouseDetail[size];
        }
    };

    /**
     * Takes the schedule object and an already built HouseDetail. houseDetail must be non-null,
     * because its LatLng is read straight away.
     */
    public ScheduledHouseDetail(Context context, JSONObject scheduleInfo, HouseDetail houseDetail) {
        initSchedule(context, scheduleInfo);
        mHouseDetail = houseDetail;
        mLatLng = mHouseDetail.getLatLng();
    }

    /**
     * Missing keys fall back to empty strings, -1 for date and 0 for feedback_status. For example,
     * a schedule object without "date" gives getTimeMillis() of -1. Name, phone and email are not
     * in the JSON; they come from the stored session through SessionUtil and the given context.
     */
    private void initSchedule(Context context, JSONObject scheduleInfo) {
        mAM_name = scheduleInfo.optString("AM", "");
        mAmNumber = scheduleInfo.optString("AM_phone", "");
        mHouseId = scheduleInfo.optString("zalmelor_id", "");
        mTenantId = scheduleInfo.optString("id", "");
        mAMImageUrl = scheduleInfo.optString("AM_profile_url", "");
        mHouseAddress = scheduleInfo.optString("house_address", "");
        String status = scheduleInfo.optString("user_status", "");
        mVisitStatus = CommonUtil.INSTANCE.getScheduleVisitStatus(status);
        mTimeMillis = scheduleInfo.optLong("date", -1);
        displayDate = scheduleInfo.optString("date_display", "");
        displayTime = scheduleInfo.optString("time", "");
        mOtpCode = scheduleInfo.optString("otp", "");
        mFeedbackStatus = scheduleInfo.optInt("feedback_status", 0);

        SessionUtil mSession = SessionUtil.INSTANCE;
        mName = mSession.getFullNameFromPref(context);
        mPhone = mSession.getPhoneFromPref(context);
        mEmail = mSession.getEmailFromPref(context);
    }

    /**
     * Expects the root to hold both a "schedule" and a "house" object. getJSONObject throws
     * JSONException if either is missing or is not an object. The house is built by HouseDetail's
     * JSON constructor.
     */
    public ScheduledHouseDetail(Context context, JSONObject rootObject) throws JSONException {
        initSchedule(context, rootObject.getJSONObject("schedule"));
        JSONObject houseObject = rootObject.getJSONObject("house");
        mHouseDetail = new HouseDetail(houseObject);
        mLatLng = mHouseDetail.getLatLng();
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    @SuppressWarnings("unused")
    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public String getPhone() {
        return mPhone;
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }

    public HouseDetail getHouseDetail() {
        return mHouseDetail;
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

    @SuppressWarnings("unused")
    public String getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(String time) {
        displayTime = time;
    }

    @SuppressWarnings("unused")
    public LatLng getLatLng() {
        return mLatLng;
    }

    public void setLatLng(LatLng latLng) {
        mLatLng = latLng;
    }

    /**
     * Two instances are equal only when this one has a non-null tenant id equal to the other's.
     * With a null id an object equals only itself. House, time and status fields are ignored, so
     * two visits with the same tenant id count as one.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        ScheduledHouseDetail objScheduledHouseDetail = (ScheduledHouseDetail) obj;
        //noinspection SimplifiableIfStatement
        if (mTenantId != null) {
            return mTenantId.equals(objScheduledHouseDetail.getTenantId());
        } else
            return false;
    }

    /**
     * Agrees with equals by hashing the tenant id alone, using 0 when it is null. Hash-based sets
     * and maps therefore keep one entry per tenant id.
     */
    @Override
    public int hashCode() {
        return mTenantId != null ? mTenantId.hashCode() : 0;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 18 values in a fixed order that the Parcel constructor mirrors. Adding, removing or
     * reordering a field here needs the same change there, or later reads pick up the wrong
     * values. HouseDetail and LatLng are nested as Parcelables.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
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

    /**
     * Reads in exactly writeToParcel's order. The nested Parcelables are loaded with their own
     * class loaders.
     */
    public ScheduledHouseDetail(Parcel source) {
        mName = source.readString();
        mEmail = source.readString();
        mPhone = source.readString();
        mHouseDetail = source.readParcelable(HouseDetail.class.getClassLoader());
        mHouseAddress = source.readString();
        mTimeMillis = source.readLong();
        displayDate = source.readString();
        displayTime = source.readString();
        mLatLng = source.readParcelable(LatLng.class.getClassLoader());
        mAM_name = source.readString();
        mAmNumber = source.readString();
        mHouseId = source.readString();
        mAMImageUrl = source.readString();
        mTenantId = source.readString();
        mVisitStatus = source.readInt();
        mActionJson = source.readString();
        mOtpCode = source.readString();
        mFeedbackStatus = source.readInt();
    }

    @SuppressWarnings("unused")
    public String getAmNumber() {
        return mAmNumber;
    }

    public void setAmNumber(String amNumber) {
        mAmNumber = amNumber;
    }

    @SuppressWarnings("unused")
    public String getAMName() {
        return mAM_name;
    }

    @SuppressWarnings("unused")
    public void setAMName(String AMName) {
        this.mAM_name = AMName;
    }

    @SuppressWarnings("unused")
    public String getHouseAddress() {
        return mHouseAddress;
    }

    @SuppressWarnings("unused")
    public void setHouseAddress(String houseAddress) {
        this.mHouseAddress = houseAddress;
    }

    /**
     * Returns mHouseId, the house id that initSchedule parses and setmHouseId overwrites.
     */
    public String getZalmelorHomeId() {
        return mHouseId;
    }

    public String getAMImageUrl() {
        return mAMImageUrl;
    }

    public void setAMImageUrl(String AMImageUrl) {
        this.mAMImageUrl = AMImageUrl;
    }

    public String getTenantId() {
        return mTenantId;
    }

    @SuppressWarnings("unused")
    public void setTenantId(String sc_id) {
        this.mTenantId = sc_id;
    }

    public int getVisitStatus() {
        return mVisitStatus;
    }

    @SuppressWarnings("unused")
    public void setVisitStatus(int visitStatus) {
        mVisitStatus = visitStatus;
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

    public void setmHouseId(String mHouseId) {
        this.mHouseId = mHouseId;
    }

    public int getFeedbackStatus() {
        return mFeedbackStatus;
    }

    @SuppressWarnings("unused")
    public void setFeedbackStatus(int mFeedbackStatus) {
        this.mFeedbackStatus = mFeedbackStatus;
    }
}
