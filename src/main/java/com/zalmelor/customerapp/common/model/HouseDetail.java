/*
 * Holds one rental listing as an Android Parcelable value that can be filled three ways: from an
 * org.json object through the JSONObject constructor, by Gson through the annotated field names,
 * or from a Parcel through CREATOR. getHouseListFromJson turns a JSONArray into a list by calling
 * the JSON constructor on each element. writeToParcel and the Parcel constructor share one fixed
 * field order, and the nested Group is written and read inside that stream the same way. Equality
 * and hashing depend on the mId string alone, so two objects with the same id count as the same
 * house whatever their other fields hold.
 */
package com.zalmelor.customerapp.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zalmelor.customerapp.common.constants.JsonKeys;
import com.zalmelor.customerapp.common.util.CommonUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseDetail implements Parcelable {

    @SerializedName("mHouseImageUrl")
    @Expose
    private String mHouseImageUrl;

    @SerializedName("mBHKDetails")
    @Expose
    private String mBHKDetails;

    /**
     * Bed rent, read by the JSON constructor from the MIN_RENT key with the one-argument optInt,
     * so a missing or non-numeric value leaves 0.
     */
    @SerializedName("mRent")
    @Expose
    private int mRent;

    /**
     * The JSON constructor never assigns this, so it stays 0 there unless setBedSecurity is
     * called; it is still written to and read from the Parcel.
     */
    @SerializedName("mBedSecurity")
    @Expose
    private int mBedSecurity;

    @SerializedName("mAvailablefor")
    @Expose
    private String mAvailablefor;

    /**
     * Text looked up from mAvailabilityStatus in the JSON constructor; setStatus and
     * setAvailabilityStatus each change one of the pair without touching the other.
     */
    @SerializedName("mStatus")
    @Expose
    private String mStatus;

    @SerializedName("mId")
    @Expose
    private String mId;

    @SerializedName("mHouseTitle")
    @Expose
    private String mHouseTitle;

    @SerializedName("mBedAvailableCount")
    @Expose
    private int mBedAvailableCount;

    @SerializedName("mLocality")
    @Expose
    private String mLocality;

    @SerializedName("mHouseType")
    @Expose
    private String mHouseType;

    @SerializedName("mSharedBedCount")
    @Expose
    private int mSharedBedCount;

    @SerializedName("mPrivateBedCount")
    @Expose
    private int mPrivateBedCount;

    @SerializedName("mBookingType")
    @Expose
    private String mBookingType;

    /**
     * Null after the no-arg and dummy constructors, but never null after the JSON constructor,
     * which always builds it from coordinates that default to 0.0.
     */
    @SerializedName("mLatLng")
    @Expose
    private LatLng mLatLng = null;

    /**
     * Not read from JSON and not written to the Parcel, so a copy rebuilt from a Parcel starts at
     * false again.
     */
    @SerializedName("isAnimated")
    @Expose
    private boolean isAnimated = false;

    /**
     * An int id kept apart from the String mId; only setHouseId or Gson sets it, it is not
     * parceled, and equals ignores it.
     */
    @SerializedName("mHouseId")
    @Expose
    private int mHouseId;

    @SerializedName("mAvailabilityStatus")
    @Expose
    private int mAvailabilityStatus;

    @SerializedName("mIsPremiumHouse")
    @Expose
    private boolean mIsPremiumHouse;

    @SerializedName("mHouseMinRent")
    @Expose
    private int mHouseMinRent;

    @SerializedName("mHouseMinSecurity")
    @Expose
    private int mHouseMinSecurity;

    @SerializedName("mRoomMinRent")
    @Expose
    private int mRoomMinRent;

    @SerializedName("mRoomMinSecurity")
    @Expose
    private int mRoomMinSecurity;

    /**
     * Declared double, but the JSON constructor fills it through optInt and setDistance takes an
     * int, so it holds a fractional part only when set by Gson or read from a Parcel.
     */
    @SerializedName("mDistance")
    @Expose
    private double mDistance;

    @SerializedName("offers")
    @Expose
    private boolean mOffers;

    @Expose
    @SerializedName("zalmelor_id")
    private String zalmelorId;

    /**
     * Set only by the constructors, with no setter, and not parceled, so a copy rebuilt from a
     * Parcel always reports false.
     */
    @Expose
    @SerializedName("dummy")
    private boolean dummy;


    @Expose
    @SerializedName("is_prime")
    private boolean isPrime;

    /**
     * May be null: the JSON constructor yields null when the group key is missing, and the other
     * non-Parcel constructors leave it unset.
     */
    @Expose
    @SerializedName("group")
    private Group group;

    public boolean isPrime() {
        return isPrime;
    }

    public void setPrime(boolean prime) {
        isPrime = prime;
    }

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    @Expose
    @SerializedName("area")
    private int area;

    @Expose
    @SerializedName("furnishing_type")
    private String furnishingType;

    /**
     * The JSON constructor falls back to 2 when the key is missing or not an int.
     */
    @Expose
    @SerializedName("num_months_as_deposit")
    private int noOfMonthAsDeposit;

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public String getFurnishingType() {
        return furnishingType;
    }

    public void setFurnishingType(String furnishingType) {
        this.furnishingType = furnishingType;
    }

    public void setNoOfMonthAsDeposit(int noOfMonthAsDeposit) {
        this.noOfMonthAsDeposit = noOfMonthAsDeposit;
    }


    public int getNoOfMonthAsDeposit() {
        return noOfMonthAsDeposit;
    }

    /**
     * Every field keeps its Java default or its initializer; the explicit false only repeats the
     * field default.
     */
    public HouseDetail() {
        dummy = false;
    }

    /**
     * The only way to make isDummy() return true; every other field stays at its default.
     */
    public HouseDetail(boolean dummy) {
        this.dummy = dummy;
    }

    /**
     * Every value is read with an opt* call, so a missing key or a value of the wrong type gives a
     * fallback instead of a JSONException. mHouseId, mBedSecurity and isAnimated are not read
     * here.
     */
    public HouseDetail(JSONObject houseJsonObj) {
        JsonKeys keys = JsonKeys.INSTANCE;

        mHouseImageUrl = houseJsonObj.optString(keys.getIMAGE_URL(), "");
        mAvailablefor = houseJsonObj.optString(keys.getGENDER(), "");
        mBHKDetails = houseJsonObj.optString(keys.getBHK_DETAILS(), "");
        // The one-argument optInt gives 0 when the key is missing, unlike the explicit fallbacks
        // used for the minimum rents below.
        mRent = houseJsonObj.optInt(keys.getMIN_RENT());
        // The status code has to be read before the next step, because mStatus is looked up from
        // it through CommonUtil.
        mAvailabilityStatus = houseJsonObj.optInt(keys.getSTATUS_CODE(), 0);
        mStatus = CommonUtil.INSTANCE.getStatus(mAvailabilityStatus);
        // Unlike the other strings, no explicit fallback is given, so a missing id gets
        // optString's own default; equals and hashCode both depend on this value.
        mId = houseJsonObj.optString(keys.getID());
        mHouseTitle = houseJsonObj.optString(keys.getTITLE(), "");
        mBedAvailableCount = houseJsonObj.optInt(keys.getBED_AVAILABLE_COUNT(), 0);
        mLocality = houseJsonObj.optString(keys.getLOCALITY(), "");
        mHouseType = houseJsonObj.optString(keys.getHOUSE_TYPE(), "");
        mSharedBedCount = houseJsonObj.optInt(keys.getSHARED(), 0);
        mPrivateBedCount = houseJsonObj.optInt(keys.getPRIVATE(), 0);
        // Each coordinate defaults to 0.0 on its own, so a house with only a latitude of 12.9
        // becomes LatLng(12.9, 0.0).
        double latVal = houseJsonObj.optDouble(keys.getLAT_NEW(), 0.0);
        double lngVal = houseJsonObj.optDouble(keys.getLONG_NEW(), 0.0);

        mLatLng = new LatLng(latVal, lngVal);
        dummy = false;
        mBookingType = houseJsonObj.optString(keys.getBOOKING_TYPE(), "");
        area = houseJsonObj.optInt(keys.getAREA(), 0);
        furnishingType = houseJsonObj.optString(keys.getFURNISHING_TYPE(), "");
        // These four fallbacks apply only when the key is missing or cannot be read as an int; a
        // value of 0 that is present is kept as 0.
        mHouseMinRent = houseJsonObj.optInt(keys.getRENT(), 50000);
        mHouseMinSecurity = houseJsonObj.optInt(keys.getADVANCE(), 100000);
        mRoomMinRent = houseJsonObj.optInt(keys.getROOM_MIN_RENT(), 30000);
        mRoomMinSecurity = houseJsonObj.optInt(keys.getROOM_MIN_SECURITY(), 60000);
        mIsPremiumHouse = houseJsonObj.optBoolean(keys.getIS_PREMIUM_HOUSE(), false);
        // optInt drops the fractional part before the result widens to double, so 1234.7 becomes
        // 1234.0, and a missing key gives 2500.0.
        mDistance = houseJsonObj.optInt(keys.getDISTANCE(), 2500);
        // These three keys are written as literals, matching their @SerializedName values, instead
        // of going through JsonKeys.
        mOffers = houseJsonObj.optBoolean("offers", false);
        zalmelorId = houseJsonObj.optString("zalmelor_id", "");
        isPrime = houseJsonObj.optBoolean(keys.getIS_PRIME(), false);
        noOfMonthAsDeposit = houseJsonObj.optInt("num_months_as_deposit", 2);
        // optString returns the group value's JSON text, which Gson parses into a Group. The empty
        // fallback makes Gson return null. Text that is not valid Group JSON makes Gson throw the
        // unchecked JsonSyntaxException, which getHouseListFromJson does not catch.
        group = new Gson().fromJson(houseJsonObj.optString(keys.getHOUSE_GROUP(), ""), Group.class);
    }


    /**
     * Builds one HouseDetail per element, keeping their order. An element that is not a JSON
     * object makes getJSONObject throw JSONException, which is printed and skipped, so an array of
     * an object, the number 5 and another object gives a list of two houses. A null array throws
     * NullPointerException at length().
     */
    public static ArrayList<HouseDetail> getHouseListFromJson(JSONArray jsonHouseArray) {
        ArrayList<HouseDetail> houseList = new ArrayList<>();
        for (int j = 0; j < jsonHouseArray.length(); j++) {
            JSONObject houseJsonObj;
            try {
                houseJsonObj = jsonHouseArray.getJSONObject(j);
                houseList.add(new HouseDetail(houseJsonObj));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return houseList;
    }


    /**
     * Uses only mId, so it agrees with equals; a null id hashes to 0.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        if (mId != null) {
            hash = mId.hashCode();
        }
        return hash;
    }

    /**
     * Two houses are equal only when both carry the same non-null mId. An object with a null mId
     * equals nothing but itself. Comparing getClass() means a subclass instance never equals a
     * plain HouseDetail.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null) {
            return false;
        }
        if (getClass() != other.getClass()) {
            return false;
        }
        HouseDetail mHouseDetail = (HouseDetail) other;
        return mId != null && mId.equals(mHouseDetail.getId());
    }


    public double getDistance() {
        return mDistance;
    }

    /**
     * The int argument widens to double, so this setter cannot store a fractional distance.
     */
    public void setDistance(int mDistance) {
        this.mDistance = mDistance;
    }

    public boolean getOffers() {
        return mOffers;
    }

    public void setOffers(boolean offers) {
        this.mOffers = offers;
    }

    /**
     * Returns mHouseImageUrl, which the JSON constructor fills from the IMAGE_URL key.
     */
    public String getThumbnailUrl() {
        return mHouseImageUrl;
    }

    public void setThumbnailUrl(String houseImageUrl) {
        this.mHouseImageUrl = houseImageUrl;
    }

    public String getAvailableFor() {
        return mAvailablefor;
    }

    public void setAvailableFor(String availablefor) {
        this.mAvailablefor = availablefor;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        this.mStatus = status;
    }

    public String getBHKDetails() {
        return mBHKDetails;
    }

    public void setBHKDetails(String BHKDetails) {
        this.mBHKDetails = BHKDetails;
    }

    /**
     * Returns mRent, which the JSON constructor reads from the MIN_RENT key.
     */
    public int getBedRent() {
        return mRent;
    }

    public void setBedRent(int rent) {
        this.mRent = rent;
    }

    public int getBedSecurity() {
        return mBedSecurity;
    }

    public void setBedSecurity(int security) {
        this.mBedSecurity = security;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public String getHouseTitle() {
        return mHouseTitle;
    }

    public void setHouseTitle(String houseTitle) {
        this.mHouseTitle = houseTitle;
    }

    public int getBedAvailableCount() {
        return mBedAvailableCount;
    }

    public void setBedAvailableCount(int bedAvailableCount) {
        this.mBedAvailableCount = bedAvailableCount;
    }

    public String getLocality() {
        return mLocality;
    }

    public void setLocality(String locality) {
        this.mLocality = locality;
    }

    public String getHouseType() {
        return mHouseType;
    }

    public void setHouseType(String houseType) {
        this.mHouseType = houseType;
    }

    public int getSharedBedCount() {
        return mSharedBedCount;
    }

    public void setSharedBedCount(int sharedBedCount) {
        this.mSharedBedCount = sharedBedCount;
    }

    public int getPrivateBedCount() {
        return mPrivateBedCount;
    }

    public void setPrivateBedCount(int privateBedCount) {
        this.mPrivateBedCount = privateBedCount;
    }

    public String getBookingType() {
        return mBookingType;
    }

    public void setBookingType(String type) {
        this.mBookingType = type;
    }

    /**
     * Can return null for objects built by the no-arg or dummy constructor.
     */
    public LatLng getLatLng() {
        return mLatLng;
    }

    public void setLatLng(LatLng latlng) {
        mLatLng = latlng;
    }

    public boolean isAnimated() {
        return isAnimated;
    }

    public void setAnimated(boolean isToAnimate) {
        isAnimated = isToAnimate;
    }

    public boolean isDummy() {
        return dummy;
    }

    public int getAvailabilityStatus() {
        return mAvailabilityStatus;
    }

    public void setAvailabilityStatus(int availabilityStatus) {
        this.mAvailabilityStatus = availabilityStatus;
    }


    public int getHouseId() {
        return mHouseId;
    }

    public void setHouseId(int houseId) {
        this.mHouseId = houseId;
    }


    public boolean isPremiumHouse() {
        return mIsPremiumHouse;
    }

    public void setIsPremiumHouse(boolean premiumHouse) {
        this.mIsPremiumHouse = premiumHouse;
    }


    public int getHouseMinRent() {
        return mHouseMinRent;
    }

    public void setHouseMinRent(int HouseMinRent) {
        this.mHouseMinRent = HouseMinRent;
    }


    public int getHouseMinSecurity() {
        return mHouseMinSecurity;
    }

    public void setHouseMinSecurity(int houseMinSecurity) {
        this.mHouseMinSecurity = houseMinSecurity;
    }


    public int getRoomMinRent() {
        return mRoomMinRent;
    }

    public void setRoomMinRent(int roomMinRent) {
        this.mRoomMinRent = roomMinRent;
    }


    public int getRoomMinSecurity() {
        return mRoomMinSecurity;
    }

    public void setRoomMinSecurity(int roomMinSecurity) {
        this.mRoomMinSecurity = roomMinSecurity;
    }

    public String getZalmelorId() {
        return zalmelorId;
    }

    public void setZalmelorId(String zalmelorId) {
        this.zalmelorId = zalmelorId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here has to be the read order in HouseDetail(Parcel): adding, removing or
     * moving a field in only one of them shifts every later read. Each boolean goes as one byte, 1
     * or 0. mHouseId, isAnimated and dummy are not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mHouseImageUrl);
        dest.writeString(mBHKDetails);
        dest.writeInt(mRent);
        dest.writeInt(mBedSecurity);
        dest.writeString(mAvailablefor);
        dest.writeString(mStatus);
        dest.writeString(mId);
        dest.writeString(mHouseTitle);
        dest.writeInt(mBedAvailableCount);
        dest.writeString(mLocality);
        dest.writeString(mHouseType);
        dest.writeInt(mSharedBedCount);
        dest.writeInt(mPrivateBedCount);
        dest.writeString(mBookingType);
        // writeParcelable writes null for a null LatLng or Group, and readParcelable then returns
        // null, so both fields survive the round trip even when unset.
        dest.writeParcelable(mLatLng, flags);
        dest.writeInt(mAvailabilityStatus);
        dest.writeByte((byte) (mIsPremiumHouse ? 1 : 0));
        dest.writeInt(mRoomMinRent);
        dest.writeInt(mRoomMinSecurity);
        dest.writeInt(mHouseMinRent);
        dest.writeInt(mHouseMinSecurity);
        dest.writeDouble(mDistance);
        dest.writeByte((byte) (mOffers ? 1 : 0));
        dest.writeString(zalmelorId);
        dest.writeByte((byte) (isPrime ? 1 : 0));
        dest.writeParcelable(group, flags);
        dest.writeInt(area);
        dest.writeString(furnishingType);
        dest.writeInt(noOfMonthAsDeposit);
    }

    /**
     * Reads the values back in exactly the order writeToParcel wrote them; CREATOR calls this
     * constructor.
     */
    public HouseDetail(Parcel in) {
        mHouseImageUrl = in.readString();
        mBHKDetails = in.readString();
        mRent = in.readInt();
        mBedSecurity = in.readInt();
        mAvailablefor = in.readString();
        mStatus = in.readString();
        mId = in.readString();
        mHouseTitle = in.readString();
        mBedAvailableCount = in.readInt();
        mLocality = in.readString();
        mHouseType = in.readString();
        mSharedBedCount = in.readInt();
        mPrivateBedCount = in.readInt();
        mBookingType = in.readString();
        // The LatLng class loader lets readParcelable find the Maps class when it unmarshals the
        // nested object.
        mLatLng = in.readParcelable(LatLng.class.getClassLoader());
        mAvailabilityStatus = in.readInt();
        // Any non-zero byte reads back as true.
        mIsPremiumHouse = in.readByte() != 0;
        mRoomMinRent = in.readInt();
        mRoomMinSecurity = in.readInt();
        mHouseMinRent = in.readInt();
        mHouseMinSecurity = in.readInt();
        mDistance = in.readDouble();
        mOffers = in.readByte() != 0;
        zalmelorId = in.readString();
        isPrime = in.readByte() != 0;
        group = in.readParcelable(Group.class.getClassLoader());
        area = in.readInt();
        furnishingType = in.readString();
        noOfMonthAsDeposit = in.readInt();
    }

    /**
     * Required by the Parcelable contract: the platform calls createFromParcel to rebuild an
     * instance and newArray when it needs a typed array.
     */
    public static final Creator<HouseDetail> CREATOR = new Creator<HouseDetail>() {
        @Override
        public HouseDetail createFromParcel(Parcel in) {
            return new HouseDetail(in);
        }

        @Override
        public HouseDetail[] newArray(int size) {
            return new HouseDetail[size];
        }
    };

    /**
     * Group data nested in a house. Gson fills it from the group value's JSON text in the
     * HouseDetail JSON constructor, and it is parceled inside the house. Rents and deposits are
     * kept as the strings received, with no numeric parsing or range check.
     */
    public static class Group implements Parcelable {

        @Expose
        @SerializedName("id")
        private String id;
        @Expose
        @SerializedName("is_present")
        private boolean isPresent;
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("house_count")
        private int houseCount;
        @Expose
        @SerializedName("placeholder_text")
        private String placeholderText;
        @Expose
        @SerializedName("group_type")
        private String groupType;
        @Expose
        @SerializedName("rent_prefix")
        private String rentPrefix;
        @Expose
        @SerializedName("bhk_details")
        private String bhkDetails;
        @Expose
        @SerializedName("gender")
        private String gender;
        @Expose
        @SerializedName("min_bed_rent")
        private String minBedRent;
        @Expose
        @SerializedName("min_room_rent")
        private String minRoomRent;
        @Expose
        @SerializedName("min_house_rent")
        private String minHouseRent;
        @Expose
        @SerializedName("max_bed_rent")
        private String maxBedRent;
        @Expose
        @SerializedName("max_room_rent")
        private String maxRoomRent;
        @Expose
        @SerializedName("max_house_rent")
        private String maxHouseRent;
        @Expose
        @SerializedName("min_bed_deposit")
        private String minBedDeposite;
        @Expose
        @SerializedName("min_room_deposit")
        private String minRoomDeposite;
        @Expose
        @SerializedName("min_house_deposit")
        private String minHouseDeposite;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Returns the is_present flag, which Gson sets from the JSON and the Parcel carries as a
         * single byte.
         */
        public boolean isIsPresent() {
            return isPresent;
        }

        public void setIsPresent(boolean isPresent) {
            this.isPresent = isPresent;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getHouseCount() {
            return houseCount;
        }

        public void setHouseCount(int houseCount) {
            this.houseCount = houseCount;
        }

        public String getPlaceholderText() {
            return placeholderText;
        }

        public void setPlaceholderText(String placeholderText) {
            this.placeholderText = placeholderText;
        }

        public String getGroupType() {
            return groupType;
        }

        public void setGroupType(String groupType) {
            this.groupType = groupType;
        }

        public String getRentPrefix() {
            return rentPrefix;
        }

        public void setRentPrefix(String rentPrefix) {
            this.rentPrefix = rentPrefix;
        }

        public String getBhkDetails() {
            return bhkDetails;
        }

        public void setBhkDetails(String bhkDetails) {
            this.bhkDetails = bhkDetails;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getMinBedRent() {
            return minBedRent;
        }

        public void setMinBedRent(String minBedRent) {
            this.minBedRent = minBedRent;
        }

        public String getMinRoomRent() {
            return minRoomRent;
        }

        public void setMinRoomRent(String minRoomRent) {
            this.minRoomRent = minRoomRent;
        }

        public String getMinHouseRent() {
            return minHouseRent;
        }

        public void setMinHouseRent(String minHouseRent) {
            this.minHouseRent = minHouseRent;
        }

        public String getMaxBedRent() {
            return maxBedRent;
        }

        public void setMaxBedRent(String maxBedRent) {
            this.maxBedRent = maxBedRent;
        }

        public String getMaxRoomRent() {
            return maxRoomRent;
        }

        public void setMaxRoomRent(String maxRoomRent) {
            this.maxRoomRent = maxRoomRent;
        }

        public String getMaxHouseRent() {
            return maxHouseRent;
        }

        public void setMaxHouseRent(String maxHouseRent) {
            this.maxHouseRent = maxHouseRent;
        }

        public String getMinBedDeposite() {
            return minBedDeposite;
        }

        public void setMinBedDeposite(String minBedDeposite) {
            this.minBedDeposite = minBedDeposite;
        }

        public String getMinRoomDeposite() {
            return minRoomDeposite;
        }

        public void setMinRoomDeposite(String minRoomDeposite) {
            this.minRoomDeposite = minRoomDeposite;
        }

        public String getMinHouseDeposite() {
            return minHouseDeposite;
        }

        public void setMinHouseDeposite(String minHouseDeposite) {
            this.minHouseDeposite = minHouseDeposite;
        }

        @Override
        public int describeContents() {
            return 0;
        }


        /**
         * The order here has to match Group(Parcel) field for field, since HouseDetail's own
         * Parcel stream goes on reading area, furnishingType and noOfMonthAsDeposit right after
         * this group.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeByte((byte) (isPresent ? 1 : 0));
            dest.writeString(name);
            dest.writeInt(houseCount);
            dest.writeString(placeholderText);
            dest.writeString(groupType);
            dest.writeString(rentPrefix);
            dest.writeString(bhkDetails);
            dest.writeString(gender);
            dest.writeString(minBedRent);
            dest.writeString(minRoomRent);
            dest.writeString(minHouseRent);
            dest.writeString(maxBedRent);
            dest.writeString(maxRoomRent);
            dest.writeString(maxHouseRent);
            dest.writeString(minBedDeposite);
            dest.writeString(minRoomDeposite);
            dest.writeString(minHouseDeposite);
        }

        /**
         * Package-private and reached through CREATOR; isPresent is true for any non-zero byte.
         */
        Group(Parcel in) {
            id = in.readString();
            isPresent = in.readByte() != 0;
            name = in.readString();
            houseCount = in.readInt();
            placeholderText = in.readString();
            groupType = in.readString();
            rentPrefix = in.readString();
            bhkDetails = in.readString();
            gender = in.readString();
            minBedRent = in.readString();
            minRoomRent = in.readString();
            minHouseRent = in.readString();
            maxBedRent = in.readString();
            maxRoomRent = in.readString();
            maxHouseRent = in.readString();
            minBedDeposite = in.readString();
            minRoomDeposite = in.readString();
            minHouseDeposite = in.readString();
        }

        /**
         * HouseDetail(Parcel) finds this creator through the class loader it passes to
         * readParcelable.
         */
        public static final Creator<Group> CREATOR = new Creator<Group>() {
            @Override
            public Group createFromParcel(Parcel in) {
                return new Group(in);
            }

            @Override
            public Group[] newArray(int size) {
                return new Group[size];
            }
        };
    }
}
