/*
 * Holds one house listing and moves it between three forms: a server JSONObject, Gson-mapped JSON
 * and an Android Parcel. The JSONObject constructor reads snake_case keys with fallback values.
 * The @SerializedName keys on most fields are instead the Java field names, so Gson and the
 * JSONObject path do not read the same JSON. writeToParcel and the Parcel constructor are a pair
 * whose write and read order must match field for field, and the nested Group type follows the
 * same pattern. equals and hashCode rest on mId alone, and getHouseListFromJson builds lists by
 * passing each array element through the JSONObject constructor.
 */
package com.zalmelor.customerapp.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseDetail implements Parcelable {

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel; newArray only
     * allocates, leaving every slot null.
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
     * Only the boolean constructor can set this true; the other constructors leave it false. It is
     * not written to the Parcel, so a restored copy always reads false.
     */
    @SerializedName("dummy")
    @Expose
    private boolean dummy = false;
    @SerializedName("mLatLng")
    @Expose
    private LatLng mLatLng = null;
    /**
     * Only setAnimated changes this flag, and it is not parcelled, so an unparcelled copy starts
     * at false.
     */
    @SerializedName("isAnimated")
    @Expose
    private boolean isAnimated = false;
    /**
     * Separate from the string mId: neither the JSONObject constructor nor the Parcel pair touches
     * it, so it changes only through setHouseId or Gson.
     */
    @SerializedName("mHouseId")
    @Expose
    private int mHouseId;
    @SerializedName("mHouseImageUrl")
    @Expose
    private String mHouseImageUrl;
    @SerializedName("mAvailablefor")
    @Expose
    private String mAvailablefor;
    @SerializedName("mBHKDetails")
    @Expose
    private String mBHKDetails;
    @SerializedName("mRent")
    @Expose
    private int mRent;
    @SerializedName("mBedSecurity")
    @Expose
    private int mBedSecurity;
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
    @SerializedName("mAvailabilityStatus")
    @Expose
    private int mAvailabilityStatus;
    @SerializedName("mIsPremiumHouse")
    @Expose
    private boolean mIsPremiumHouse;
    @SerializedName("mRoomMinRent")
    @Expose
    private int mRoomMinRent;
    @SerializedName("mRoomMinSecurity")
    @Expose
    private int mRoomMinSecurity;
    @SerializedName("mHouseMinRent")
    @Expose
    private int mHouseMinRent;
    @SerializedName("mHouseMinSecurity")
    @Expose
    private int mHouseMinSecurity;
    @SerializedName("mDistance")
    @Expose
    private int mDistance;
    /**
     * From here down the Gson keys are snake_case and match the keys the JSONObject constructor
     * reads, unlike the earlier fields whose Gson keys are names like "mRent" while that
     * constructor reads "min_rent".
     */
    @SerializedName("offers")
    @Expose
    private boolean mOffers;
    @SerializedName("zalmelor_id")
    @Expose
    private String zalmelorId;
    @SerializedName("is_prime")
    @Expose
    private boolean isPrime;
    @SerializedName("group")
    @Expose
    private Group group;

    /**
     * All other fields keep Java defaults of 0, false and null, so mLatLng and group are null.
     */
    public HouseDetail() {
        this.dummy = false;
    }

    /**
     * Reads in exactly the order writeToParcel writes, because a Parcel carries no field names.
     * Adding, removing or reordering a line on only one side shifts every later value; for
     * example, swapping the mRent and mBedSecurity reads would silently exchange rent and
     * security. Booleans arrive as one byte where any nonzero value means true.
     */
    protected HouseDetail(Parcel in) {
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
        // The class loader lets readParcelable rebuild the nested LatLng; a null written by
        // writeParcelable comes back as null.
        mLatLng = in.readParcelable(LatLng.class.getClassLoader());
        mAvailabilityStatus = in.readInt();
        mIsPremiumHouse = in.readByte() != 0;
        mRoomMinRent = in.readInt();
        mRoomMinSecurity = in.readInt();
        mHouseMinRent = in.readInt();
        mHouseMinSecurity = in.readInt();
        mDistance = in.readInt();
        mOffers = in.readByte() != 0;
        zalmelorId = in.readString();
        isPrime = in.readByte() != 0;
        // Same for Group; a house parcelled with no group restores with group null.
        group = in.readParcelable(Group.class.getClassLoader());
    }

    /**
     * opt* calls never throw, so a missing or mistyped key gives the stated fallback instead. For
     * example, no "distance" key gives mDistance 2500, and a missing "min_rent" gives mRent 0
     * because no fallback is passed. mBedSecurity and mHouseId are not read here and stay 0.
     */
    public HouseDetail(JSONObject object) {
        mHouseImageUrl = object.optString("image_url", "");
        mAvailablefor = object.optString("gender", "");
        mBHKDetails = object.optString("bhk_details", "");
        // The bed-rent value comes from "min_rent", while "rent" feeds mHouseMinRent further down.
        mRent = object.optInt("min_rent");
        // The status code must be read before mStatus, which Utilities.getStatus derives from it;
        // an absent code passes 0.
        mAvailabilityStatus = object.optInt("status_code", 0);
        mStatus = Utilities.getStatus(mAvailabilityStatus);
        mId = object.optString("id");
        mHouseTitle = object.optString("title", "");
        mBedAvailableCount = object.optInt("bed_available_count",0);
        mLocality = object.optString("locality","");
        mHouseType = object.optString("house_type","");
        mSharedBedCount = object.optInt("shared",0);
        mPrivateBedCount = object.optInt("private",0);
        // Missing coordinates fall back to 0.0, 0.0, so this constructor never leaves mLatLng
        // null.
        mLatLng = new LatLng(object.optDouble("lat_double", 0.000), object.optDouble("long_double", 0.000));
        dummy = false;
        mBookingType = object.optString("booking_type", "");
        // These fallbacks apply whenever the key is absent or not numeric; for example, a response
        // without "advance" yields mHouseMinSecurity 100000.
        mHouseMinRent = object.optInt("rent", 50000);
        mHouseMinSecurity = object.optInt("advance", 100000);
        mRoomMinRent = object.optInt("min_room_rent", 30000);
        mRoomMinSecurity = object.optInt("min_room_advance", 60000);
        mIsPremiumHouse =  object.optBoolean("premium", false);
        mDistance = object.optInt("distance", 2500);
        mOffers =  object.optBoolean("offers", false);
        zalmelorId = object.optString("zalmelor_id", "");
        isPrime = object.optBoolean("is_prime", false);
        // The group value is taken as text and parsed by Gson. A nested JSON object works because
        // optString returns its string form. Malformed text makes Gson throw an unchecked
        // JsonSyntaxException out of this constructor.
        Gson gson = new Gson();
        group = gson.fromJson(object.optString("group", ""), Group.class);
    }

    /**
     * This is the only constructor that can set dummy; every other field stays at its Java
     * default, including a null mLatLng.
     */
    public HouseDetail(boolean dummy) {
        this.dummy = dummy;
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the contract the Parcel constructor reads back. mHouseId, dummy and
     * isAnimated are left out, so they return as 0 and false.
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
        // writeParcelable records the class name so readParcelable can rebuild the object; null is
        // allowed.
        dest.writeParcelable(mLatLng,flags);
        dest.writeInt(mAvailabilityStatus);
        // Booleans are encoded as a single byte, 1 or 0, because the read side tests against 0.
        dest.writeByte((byte) (mIsPremiumHouse ? 1 : 0));
        dest.writeInt(mRoomMinRent);
        dest.writeInt(mRoomMinSecurity);
        dest.writeInt(mHouseMinRent);
        dest.writeInt(mHouseMinSecurity);
        dest.writeInt(mDistance);
        dest.writeByte((byte) (mOffers ? 1 : 0));
        dest.writeString(zalmelorId);
        dest.writeByte((byte) (isPrime ? 1 : 0));
        dest.writeParcelable(group, flags);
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

    public String getHouseTitle() {
        return mHouseTitle;
    }

    public void setHouseTitle(String houseTitle) {
        this.mHouseTitle = houseTitle;
    }

    public int getHouseId() {
        return mHouseId;
    }

    public void setHouseId(int houseId) {
        this.mHouseId = houseId;
    }

    /**
     * Backed by mHouseImageUrl, which the JSONObject constructor fills from "image_url".
     */
    public String getThumbnailUrl() {
        return mHouseImageUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.mHouseImageUrl = thumbnailUrl;
    }

    public String getAvailableFor() {
        return mAvailablefor;
    }

    public void setAvailableFor(String availablefor) {
        this.mAvailablefor = availablefor;
    }

    public String getBHKDetails() {
        return mBHKDetails;
    }

    public void setBHKDetails(String instalments) {
        this.mBHKDetails = instalments;
    }

    public int getBedRent() {
        return mRent;
    }

    public void setBedRent(int bedRent) {
        this.mRent = bedRent;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        this.mStatus = status;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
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

    public boolean isAnimated() {
        return isAnimated;
    }

    public void setAnimated(boolean animated) {
        isAnimated = animated;
    }

    public String getBookingType() {
        return mBookingType;
    }

    public void setBookingType(String bookingType) {
        this.mBookingType = bookingType;
    }

    public int getAvailabilityStatus() {
        return mAvailabilityStatus;
    }

    public void setAvailabilityStatus(int availabilityStatus) {
        this.mAvailabilityStatus = availabilityStatus;
    }

    public boolean isPremiumHouse() {
        return mIsPremiumHouse;
    }

    public void setIsPremiumHouse(boolean isPremiumHouse) {
        this.mIsPremiumHouse = isPremiumHouse;
    }

    public int getBedSecurity() {
        return mBedSecurity;
    }

    public void setBedSecurity(int bedSecurity) {
        this.mBedSecurity = bedSecurity;
    }

    public int getHouseMinRent() {
        return mHouseMinRent;
    }

    public void setHouseMinRent(int houseMinRent) {
        this.mHouseMinRent = houseMinRent;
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

    public int getDistance() {
        return mDistance;
    }

    public void setDistance(int distance) {
        this.mDistance = distance;
    }

    public boolean getOffers(){
        return mOffers;
    }

    public void setOffers(boolean offer){
        mOffers = offer;
    }

    public boolean isPrime() {
        return isPrime;
    }

    public void setPrime(boolean prime) {
        isPrime = prime;
    }

    /**
     * Identity rests on mId only, so two listings with the same id but different rents compare
     * equal, and a list's contains or indexOf matches by id. A null mId equals nothing but the
     * same instance, because the this == obj check runs first. The getClass test keeps subclasses
     * from matching.
     */
    @Override
    public boolean equals(Object obj) {
        if(this == obj)
            return true;
        if(obj == null)
            return false;
        if(getClass() != obj.getClass())
            return false;
        HouseDetail other = (HouseDetail) obj;
        return mId != null &&  mId.equals(other.getId());
    }

    public boolean isDummy() {
        return dummy;
    }

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public void setLatLng(LatLng pos) {
        mLatLng = pos;
    }

    public LatLng getLatLng() {
        return mLatLng;
    }

    /**
     * Builds one HouseDetail per element, in array order. An element that is not a JSON object
     * makes getJSONObject throw; that element is skipped after the stack trace is printed, so the
     * list can be shorter than the array. A Gson parse failure inside the constructor is not a
     * JSONException and leaves the loop uncaught. An empty array gives an empty list.
     */
    public static ArrayList<HouseDetail> getHouseListFromJson(JSONArray objects) {
        ArrayList<HouseDetail> houseList = new ArrayList<>();
        for (int index = 0; index < objects.length(); index++) {
            try {
                JSONObject jsonObject = objects.getJSONObject(index);
                HouseDetail house = new HouseDetail(jsonObject);
                houseList.add(house);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return houseList;
    }

    /**
     * Hashes only mId, with 0 for null, which keeps it consistent with equals.
     */
    @Override
    public int hashCode() {
        return mId != null ? mId.hashCode() : 0;
    }

    public String getZalmelorId() {
        return zalmelorId;
    }

    public void setZalmelorId(String zalmelorId) {
        this.zalmelorId = zalmelorId;
    }

    /**
     * A house's group data, which reaches HouseDetail through Gson in the JSONObject constructor
     * and through nested writeParcelable and readParcelable calls. Its Gson keys are snake_case
     * throughout.
     */
    public static class Group implements Parcelable {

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
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("is_present")
        @Expose
        private boolean isPresent;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("house_count")
        @Expose
        private int houseCount;
        @SerializedName("placeholder_text")
        @Expose
        private String placeholderText;
        @SerializedName("group_type")
        @Expose
        private String groupType;
        @SerializedName("rent_prefix")
        @Expose
        private String rentPrefix;
        @SerializedName("bhk_details")
        @Expose
        private String bhkDetails;
        @SerializedName("gender")
        @Expose
        private String gender;
        /**
         * The rent bounds are declared as String, so Gson stores numeric JSON values as text, and
         * callers must parse them before comparing or doing arithmetic.
         */
        @SerializedName("min_bed_rent")
        @Expose
        private String minBedRent;
        @SerializedName("min_room_rent")
        @Expose
        private String minRoomRent;
        @SerializedName("min_house_rent")
        @Expose
        private String minHouseRent;
        @SerializedName("max_bed_rent")
        @Expose
        private String maxBedRent;
        @SerializedName("max_room_rent")
        @Expose
        private String maxRoomRent;
        @SerializedName("max_house_rent")
        @Expose
        private String maxHouseRent;

        /**
         * Package-private, so only CREATOR and code in this package can call it. The reads mirror
         * writeToParcel below field for field, with isPresent as one byte.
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
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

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

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Must stay in step with Group(Parcel); any change to order or types has to be made on
         * both sides.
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
        }
    }

}
