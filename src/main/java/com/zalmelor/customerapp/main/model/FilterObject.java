/*
 * Holds one set of listing search filters and converts it to and from other forms: it is filled
 * from an Intent's data URI, written to and restored from a Parcel, copied, compared, and turned
 * back into a string of "&key=value" query parameters. Boolean flags come in groups of three, and
 * each group has a derived string that the setters recompute on every change. The tenant and room
 * groups allow one choice at a time, while the house and furnishing groups allow several choices
 * joined with "|". writeToParcel and the Parcel constructor must read and write fields in the same
 * order. getFilterCount counts how many filters differ from their defaults.
 */
package com.zalmelor.customerapp.main.model;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zalmelor.customerapp.main.util.Utilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class FilterObject implements Parcelable {
    /**
     * Serves as the starting distance, as the fallback for negative values in setDistance and
     * buildFilterFromURI, and as the baseline in getFilterCount; the field is not final, so
     * reassigning it moves all three at once.
     */
    public static int DEFAULT_DISTANCE = 5000;
    /**
     * Values for mOfferApplied: getFilterCount counts any value above OFFER_NOT_APPLIED, and
     * getSearchQueryParam writes "offer" for any value other than it.
     */
    public static final int OFFER_APPLIED = 1;
    public static final int OFFER_NOT_APPLIED = 0;
    /**
     * 2000 and 150000 are also the fallbacks in the price setters and the baselines in
     * getFilterCount, so a range left at these bounds does not count as a filter.
     */
    private int mMinPriceValue = 2000;
    private int mMaxPriceValue = 150000;
    /**
     * Defaults to 1, and getFilterCount counts any value above 0, so a brand-new object already
     * reports one filter.
     */
    private int mBedCount = 1;
    private boolean mIsGirlFilterSelected;
    private boolean mIsBoyFilterSelected;
    private boolean mIsFamilyFilterSelected;
    /**
     * Derived by setTenantType from the three flags above: "boys", "girls", "family" or "" when
     * none is set.
     */
    private String mTenantType = "";
    /**
     * Starts true to match the initial mBookingType of "bed"; the room setters keep exactly one of
     * these three flags true.
     */
    private boolean mIsSharedRoomSelected = true;
    private boolean mIsPrivateRoomSelected;
    private boolean mIsEntireHouseSelected;
    private String mBookingType = "bed";
    private int mDistance = DEFAULT_DISTANCE;
    /**
     * Coordinates are kept as text; the double overloads of setLat and setLng store String.valueOf
     * of the number.
     */
    private String mLat = "";
    private String mLng = "";
    private String mLocality = "";
    private boolean mIsApartmentFilterSelected;
    private boolean mIsIndependentFilterSelected;
    private boolean mIsVillaFilterSelected;
    /**
     * Pipe-joined list built by setHouseType(), e.g. "apartment|villa"; mFurnishingType below
     * follows the same scheme.
     */
    private String mHouseType = "";
    private boolean mIsFullFurnishedSelected;
    private boolean mIsSemiFurnishedSelected;
    private boolean mIsUnfurnishedSelected;
    private String mFurnishingType = "";
    private int mBedroomCount;
    private int mOfferApplied;
    /**
     * -1 means no date has been picked; setMoveInDate fills these from Calendar, so the month is
     * zero-based (March is 2).
     */
    private int mSelectedYear = -1;
    private int mSelectedMonth = -1;
    private int mSelectedDayOfMonth = -1;
    /**
     * Kept exactly as passed in, expected in yyyy-MM-dd form, and sent unchanged as
     * max_movein_date.
     */
    private String mMoveInDate = "";
    private String mSortBy = "";
    private String mSortOrder = "";
    private String mOffers = "";
    private String mNql = "";
    /**
     * Appended to the query only when above 0; it is not counted by getFilterCount.
     */
    private int mPrime = 0;

    public FilterObject(){

    }

    /**
     * Restores fields in exactly the order writeToParcel wrote them; reordering or adding a field
     * on one side only shifts every later read onto the wrong value. Derived strings such as
     * mTenantType are read back as stored, not recomputed from the flags.
     */
    protected FilterObject(Parcel in) {
        mMinPriceValue = in.readInt();
        mMaxPriceValue = in.readInt();
        mMoveInDate = in.readString();
        mSelectedYear = in.readInt();
        mSelectedMonth = in.readInt();
        mSelectedDayOfMonth = in.readInt();
        // Each boolean array must have the same length as the one written (three), and its slots
        // follow writeToParcel's order, which for tenants is girl, boy, family.
        boolean[] tenantFlags = new boolean[3];
        in.readBooleanArray(tenantFlags);
        mIsGirlFilterSelected = tenantFlags[0];
        mIsBoyFilterSelected = tenantFlags[1];
        mIsFamilyFilterSelected = tenantFlags[2];
        mTenantType = in.readString();
        boolean[] bedTypeFlags = new boolean[3];
        in.readBooleanArray(bedTypeFlags);
        mIsSharedRoomSelected = bedTypeFlags[0];
        mIsPrivateRoomSelected = bedTypeFlags[1];
        mIsEntireHouseSelected = bedTypeFlags[2];
        mBookingType = in.readString();
        boolean[] houseTypeFlags = new boolean[3];
        in.readBooleanArray(houseTypeFlags);
        mIsApartmentFilterSelected = houseTypeFlags[0];
        mIsIndependentFilterSelected = houseTypeFlags[1];
        mIsVillaFilterSelected = houseTypeFlags[2];
        mHouseType = in.readString();
        boolean[] furnishingFlags = new boolean[3];
        in.readBooleanArray(furnishingFlags);
        mIsFullFurnishedSelected = furnishingFlags[0];
        mIsSemiFurnishedSelected = furnishingFlags[1];
        mIsUnfurnishedSelected = furnishingFlags[2];
        mFurnishingType = in.readString();
        mBedCount = in.readInt();
        mBedroomCount = in.readInt();
        mDistance = in.readInt();
        mLocality = in.readString();
        mLat = in.readString();
        mLng = in.readString();
        mOfferApplied = in.readInt();
        mSortBy = in.readString();
        mSortOrder = in.readString();
        mOffers = in.readString();
        mNql = in.readString();
        mPrime = in.readInt();
    }

    /**
     * Used by Android to rebuild instances, and arrays of them, from a Parcel through the
     * protected constructor.
     */
    public static final Creator<FilterObject> CREATOR = new Creator<FilterObject>() {
        @Override
        public FilterObject createFromParcel(Parcel in) {
            return new FilterObject(in);
        }

        @Override
        public FilterObject[] newArray(int size) {
            return new FilterObject[size];
        }
    };

    public int getMinPriceValue() {
        return mMinPriceValue;
    }

    /**
     * Zero or negative input falls back to 2000, so -1 or 0 stores 2000 and the stored minimum
     * stays positive.
     */
    public void setMinPriceValue(int minPriceValue) {
        this.mMinPriceValue = minPriceValue;
        mMinPriceValue = mMinPriceValue <= 0 ? 2000 : mMinPriceValue;
    }

    public int getMaxPriceValue() {
        return mMaxPriceValue;
    }

    /**
     * Same rule for the upper bound: 0 or a negative value stores 150000.
     */
    public void setMaxPriceValue(int maxPriceValue) {
        this.mMaxPriceValue = maxPriceValue;
        mMaxPriceValue = mMaxPriceValue <= 0 ? 150000 : mMaxPriceValue;
    }

    public int getBedCount() {
        return mBedCount;
    }

    public void setBedCount(int bedCount) {
        this.mBedCount = bedCount;
    }

    public boolean isBoyFilterSelected() {
        return mIsBoyFilterSelected;
    }

    /**
     * Turning a tenant flag on clears the other two, so these setters leave at most one tenant
     * flag true; passing false clears only this flag. Either way the tenant type string is
     * recomputed afterwards.
     */
    public void setBoyFilterSelected(boolean boyFilterSelected) {
        if (boyFilterSelected) {
            mIsGirlFilterSelected = false;
            mIsFamilyFilterSelected = false;
        }
        mIsBoyFilterSelected = boyFilterSelected;
        setTenantType();
    }

    public boolean isGirlFilterSelected() {
        return mIsGirlFilterSelected;
    }

    /**
     * Mirrors setBoyFilterSelected: true clears the boy and family flags, and the string is
     * refreshed.
     */
    public void setGirlFilterSelected(boolean girlFilterSelected) {
        if (girlFilterSelected) {
            mIsBoyFilterSelected = false;
            mIsFamilyFilterSelected = false;
        }
        mIsGirlFilterSelected = girlFilterSelected;
        setTenantType();
    }

    public boolean isFamilyFilterSelected() {
        return mIsFamilyFilterSelected;
    }

    /**
     * Mirrors setBoyFilterSelected: true clears the boy and girl flags, and the string is
     * refreshed.
     */
    public void setFamilyFilterSelected(boolean familyFilterSelected) {
        if (familyFilterSelected) {
            mIsGirlFilterSelected = false;
            mIsBoyFilterSelected = false;
        }
        mIsFamilyFilterSelected = familyFilterSelected;
        setTenantType();
    }

    public String getTenantType() {
        return mTenantType;
    }

    /**
     * Checks boy, then girl, then family; with the exclusive setters at most one flag is true, so
     * the order only matters for state restored from a Parcel.
     */
    private void setTenantType() {
        mTenantType = mIsBoyFilterSelected ? "boys" : mIsGirlFilterSelected ? "girls" : mIsFamilyFilterSelected ? "family" : "";
    }

    public boolean isSharedRoomSelected() {
        return mIsSharedRoomSelected;
    }

    /**
     * Takes no argument: each room setter turns its own flag on and the other two off, so there is
     * no way to leave all three unselected.
     */
    public void setSharedRoomSelected() {
        mIsSharedRoomSelected = true;
        mIsPrivateRoomSelected = false;
        mIsEntireHouseSelected = false;
        setBookingType();
    }

    public boolean isPrivateRoomSelected() {
        return mIsPrivateRoomSelected;
    }

    public void setPrivateRoomSelected() {
        mIsSharedRoomSelected = false;
        mIsPrivateRoomSelected = true;
        mIsEntireHouseSelected = false;
        setBookingType();
    }

    public boolean isEntireHouseSelected() {
        return mIsEntireHouseSelected;
    }

    public void setEntireHouseSelected() {
        mIsSharedRoomSelected = false;
        mIsPrivateRoomSelected = false;
        mIsEntireHouseSelected = true;
        setBookingType();
    }

    public String getBookingType() {
        return mBookingType;
    }

    /**
     * Entire house maps to "house" and private room to "room"; anything else, including the
     * shared-room case, maps to "bed".
     */
    private void setBookingType() {
        mBookingType = mIsEntireHouseSelected ? "house" : mIsPrivateRoomSelected ? "room" : "bed";
    }

    public int getDistance() {
        return mDistance;
    }

    /**
     * Negative input is replaced by DEFAULT_DISTANCE, while 0 is kept; getSearchQueryParam then
     * writes an empty distance value for it.
     */
    public void setDistance(int distance) {
        this.mDistance = distance;
        if (mDistance < 0) {
            mDistance = DEFAULT_DISTANCE;
        }
    }

    public String getLng() {
        return mLng;
    }

    public void setLng(String mLng) {
        this.mLng = mLng;
    }

    /**
     * Stores the number's decimal text, so 12.5 becomes "12.5" in the same field the String
     * overload uses.
     */
    public void setLng(double mLng) {
        this.mLng = String.valueOf(mLng);
    }

    public String getLat() {
        return mLat;
    }

    public void setLat(String mLat) {
        this.mLat = mLat;
    }

    public void setLat(double mLat) {
        this.mLat = String.valueOf(mLat);
    }

    public String getLocality() {
        return mLocality;
    }

    public void setLocality(String locality) {
        this.mLocality = locality;
    }

    public boolean isApartmentFilterSelected() {
        return mIsApartmentFilterSelected;
    }

    /**
     * House-type flags are independent and can be combined; each setter rebuilds the joined
     * string.
     */
    public void setApartmentFilterSelected(boolean apartmentFilterSelected) {
        this.mIsApartmentFilterSelected = apartmentFilterSelected;
        setHouseType();
    }

    public boolean isIndependentFilterSelected() {
        return mIsIndependentFilterSelected;
    }

    public void setIndependentFilterSelected(boolean independentFilterSelected) {
        this.mIsIndependentFilterSelected = independentFilterSelected;
        setHouseType();
    }

    public boolean isVillaFilterSelected() {
        return mIsVillaFilterSelected;
    }

    public void setVillaFilterSelected(boolean villaFilterSelected) {
        this.mIsVillaFilterSelected = villaFilterSelected;
        setHouseType();
    }

    public String getHouseType() {
        return mHouseType;
    }

    /**
     * Joins the selected types in the fixed order apartment, independent, villa, and adds "|" only
     * in front of a part when something precedes it. Only independent and villa gives
     * "independent|villa"; only villa gives "villa"; none gives "".
     */
    private void setHouseType() {
        mHouseType = "";
        String apartment = mIsApartmentFilterSelected ? "apartment" : "";
        String independent = mIsIndependentFilterSelected ? TextUtils.isEmpty(apartment) ? "independent" : "|independent" : "";
        String villa = mIsVillaFilterSelected ? TextUtils.isEmpty(apartment + independent) ? "villa" : "|villa" : "";
        mHouseType = apartment + independent + villa;
    }

    /**
     * Splits on a literal "|"; Pattern.quote is needed because an unquoted "|" is regex
     * alternation that matches the empty string and would split between every character. Known
     * tokens only switch flags on and never clear them, unknown ones are ignored, and the result
     * is rebuilt in fixed order, so "villa|apartment" becomes "apartment|villa".
     */
    public void setHouseType(String mHouseType) {
        if (!TextUtils.isEmpty(mHouseType)) {
            String[] types = mHouseType.split(Pattern.quote("|"));
            for (String type : types) {
                switch (type) {
                    case "apartment":
                        setApartmentFilterSelected(true);
                        break;
                    case "independent":
                        setIndependentFilterSelected(true);
                        break;
                    case "villa":
                        setVillaFilterSelected(true);
                        break;
                }
            }
        }
    }

    public boolean isFullFurnishedSelected() {
        return mIsFullFurnishedSelected;
    }

    /**
     * Furnishing flags are independent and combinable; each setter rebuilds mFurnishingType.
     */
    public void setFullFurnishedSelected(boolean fullFurnishedSelected) {
        this.mIsFullFurnishedSelected = fullFurnishedSelected;
        setFurnishingType();
    }

    public boolean isSemiFurnishedSelected() {
        return mIsSemiFurnishedSelected;
    }

    public void setSemiFurnishedSelected(boolean semiFurnishedSelected) {
        this.mIsSemiFurnishedSelected = semiFurnishedSelected;
        setFurnishingType();
    }

    public boolean isUnfurnishedSelected() {
        return mIsUnfurnishedSelected;
    }

    public void setUnfurnishedSelected(boolean unfurnishedSelected) {
        this.mIsUnfurnishedSelected = unfurnishedSelected;
        setFurnishingType();
    }

    public String getFurnishingType() {
        return mFurnishingType;
    }

    /**
     * Same joining rule as setHouseType(): full and unfurnished selected gives
     * "fully_furnished|unfurnished".
     */
    private void setFurnishingType() {
        mFurnishingType = "";
        String fullFurnished = mIsFullFurnishedSelected ? "fully_furnished" : "";
        String semiFurnished = mIsSemiFurnishedSelected ? TextUtils.isEmpty(fullFurnished) ? "semi_furnished" : "|semi_furnished" : "";
        String unFurnished = mIsUnfurnishedSelected ? TextUtils.isEmpty(fullFurnished + semiFurnished) ? "unfurnished" : "|unfurnished" : "";
        mFurnishingType = fullFurnished + semiFurnished + unFurnished;

    }

    /**
     * Parses a pipe-joined list exactly as setHouseType(String) does: it adds selections, never
     * removes existing ones, and ignores unknown tokens.
     */
    public void setFurnishingType(String furnishingType) {
        if (!TextUtils.isEmpty(furnishingType)) {
            String[] types = furnishingType.split(Pattern.quote("|"));
            for (String type : types) {
                switch (type) {
                    case "fully_furnished":
                        setFullFurnishedSelected(true);
                        break;
                    case "semi_furnished":
                        setSemiFurnishedSelected(true);
                        break;
                    case "unfurnished":
                        setUnfurnishedSelected(true);
                        break;
                }
            }
        }
    }

    public int getBedroomCount() {
        return mBedroomCount;
    }

    /**
     * Starts at 0, which getFilterCount does not count; any positive value counts as one filter.
     */
    public void setBedroomCount(int bedroomCount) {
        this.mBedroomCount = bedroomCount;
    }

    public int getOfferApplied() {
        return mOfferApplied;
    }

    public void setOfferApplied(int mOfferApplied) {
        this.mOfferApplied = mOfferApplied;
    }

    public int getSelectedYear() {
        return mSelectedYear;
    }

    public void setSelectedYear(int selectedYear) {
        this.mSelectedYear = selectedYear;
    }

    public int getSelectedMonth() {
        return mSelectedMonth;
    }

    /**
     * Zero-based when filled from setMoveInDate, following Calendar.MONTH.
     */
    public void setSelectedMonth(int selectedMonth) {
        this.mSelectedMonth = selectedMonth;
    }

    public int getSelectedDayOfMonth() {
        return mSelectedDayOfMonth;
    }

    public void setSelectedDayOfMonth(int selectedDayOfMonth) {
        this.mSelectedDayOfMonth = selectedDayOfMonth;
    }

    public String getMoveInDate() {
        return mMoveInDate;
    }

    /**
     * Null or empty input is ignored and the previous date is kept. A parsable yyyy-MM-dd string
     * also fills the year, month and day fields. On a ParseException the stack trace is printed
     * and those three fields are left as they were, but the raw string is still stored and
     * counted.
     */
    public void setMoveInDate(String moveInDate) {
        if (!TextUtils.isEmpty(moveInDate)) {
            SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            try {
                Date date = inputDateFormat.parse(moveInDate);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                setSelectedYear(calendar.get(Calendar.YEAR));
                setSelectedMonth(calendar.get(Calendar.MONTH));
                setSelectedDayOfMonth(calendar.get(Calendar.DAY_OF_MONTH));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            this.mMoveInDate = moveInDate;
        }
    }

    public String getSortBy() {
        return this.mSortBy;
    }

    /**
     * Null is stored as "", so equals and the isEmpty checks in getSearchQueryParam and
     * buildFilterFromURI always see a string.
     */
    public void setSortBy(String orderBy) {
        this.mSortBy = orderBy == null ? "" : orderBy;
    }

    public String getSortOrder() {
        return this.mSortOrder;
    }

    public void setSortOrder(String mSortOrder) {
        this.mSortOrder = mSortOrder == null ? "" : mSortOrder;
    }

    public String getOffers() {
        return this.mOffers;
    }

    /**
     * Stored as given, with no null replacement, unlike the sort setters.
     */
    public void setOffers(String mOffers) {
        this.mOffers = mOffers;
    }

    public String getNql() {
        return this.mNql;
    }

    public void setNql(String mNql) {
        this.mNql = mNql;
    }


    /**
     * Adds one for each of: a tenant type; bedCount above 0; bedroomCount above 0; a price range
     * moved inside its defaults; a non-default distance; a booking type other than "bed"; each
     * selected house and furnishing flag on its own; a move-in date; and an applied offer. Sort,
     * location, offers, nql and prime are not counted. Example: girls, apartment and villa, a
     * maximum of 100000 and otherwise defaults gives 1+1+1+2 = 5.
     */
    public int getFilterCount() {
        int filterCount = TextUtils.isEmpty(mTenantType) ? 0 : 1;
        if (mBedCount > 0) {
            filterCount++;
        }
        if (mBedroomCount > 0) {
            filterCount++;
        }
        // The whole range counts once, even when both bounds are changed.
        if ((mMinPriceValue > 2000 && mMinPriceValue != -1) || (mMaxPriceValue != -1 && mMaxPriceValue < 150000)) {
            filterCount++;
        }
        if (mDistance != -1 && mDistance != DEFAULT_DISTANCE) {
            filterCount++;
        }
        if (!TextUtils.isEmpty(mBookingType) && !"bed".equals(mBookingType)) {
            filterCount++;
        }
        if (mIsApartmentFilterSelected) {
            filterCount++;
        }
        if (mIsIndependentFilterSelected) {
            filterCount++;
        }
        if (mIsVillaFilterSelected) {
            filterCount++;
        }
        if (mIsFullFurnishedSelected) {
            filterCount++;
        }
        if (mIsSemiFurnishedSelected) {
            filterCount++;
        }
        if (mIsUnfurnishedSelected) {
            filterCount++;
        }
        if (!TextUtils.isEmpty(mMoveInDate)) {
            filterCount++;
        }
        if (mOfferApplied > OFFER_NOT_APPLIED) {
            filterCount++;
        }
        return filterCount;

    }


    /**
     * Copies every field one by one. All fields are primitives or immutable Strings, so the copy
     * and the source can be changed independently afterwards.
     */
    public FilterObject(FilterObject filterObject) {
        mMinPriceValue = filterObject.mMinPriceValue;
        mMaxPriceValue = filterObject.mMaxPriceValue;
        mBedCount = filterObject.mBedCount;
        mIsBoyFilterSelected = filterObject.mIsBoyFilterSelected;
        mIsGirlFilterSelected = filterObject.mIsGirlFilterSelected;
        mIsFamilyFilterSelected = filterObject.mIsFamilyFilterSelected;
        mTenantType = filterObject.mTenantType;
        mIsSharedRoomSelected = filterObject.mIsSharedRoomSelected;
        mIsPrivateRoomSelected = filterObject.mIsPrivateRoomSelected;
        mIsEntireHouseSelected = filterObject.mIsEntireHouseSelected;
        mBookingType = filterObject.mBookingType;
        mDistance = filterObject.mDistance;
        mLat = filterObject.mLat;
        mLng = filterObject.mLng;
        mLocality = filterObject.mLocality;
        mIsApartmentFilterSelected = filterObject.mIsApartmentFilterSelected;
        mIsIndependentFilterSelected = filterObject.mIsIndependentFilterSelected;
        mIsVillaFilterSelected = filterObject.mIsVillaFilterSelected;
        mHouseType = filterObject.mHouseType;
        mIsFullFurnishedSelected = filterObject.mIsFullFurnishedSelected;
        mIsSemiFurnishedSelected = filterObject.mIsSemiFurnishedSelected;
        mIsUnfurnishedSelected = filterObject.mIsUnfurnishedSelected;
        mFurnishingType = filterObject.mFurnishingType;
        mBedroomCount = filterObject.mBedroomCount;
        mOfferApplied = filterObject.mOfferApplied;
        mSelectedYear = filterObject.mSelectedYear;
        mSelectedMonth = filterObject.mSelectedMonth;
        mSelectedDayOfMonth = filterObject.mSelectedDayOfMonth;
        mMoveInDate = filterObject.mMoveInDate;
        mSortBy = filterObject.mSortBy;
        mSortOrder = filterObject.mSortOrder;
        mOffers = filterObject.mOffers;
        mNql = filterObject.mNql;
        mPrime = filterObject.mPrime;
    }


    /**
     * Writes fields in the order the Parcel constructor reads them; any change here must be made
     * in the same position there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mMinPriceValue);
        dest.writeInt(mMaxPriceValue);
        dest.writeString(mMoveInDate);
        dest.writeInt(mSelectedYear);
        dest.writeInt(mSelectedMonth);
        dest.writeInt(mSelectedDayOfMonth);
        // Tenant flags go out as girl, boy, family, which differs from the field declaration
        // order; the constructor reads them back in this same order.
        boolean[] tenantFlags = {mIsGirlFilterSelected, mIsBoyFilterSelected, mIsFamilyFilterSelected};
        dest.writeBooleanArray(tenantFlags);
        dest.writeString(mTenantType);
        boolean[] bedTypeFlags = {mIsSharedRoomSelected, mIsPrivateRoomSelected, mIsEntireHouseSelected};
        dest.writeBooleanArray(bedTypeFlags);
        dest.writeString(mBookingType);
        boolean[] houseTypeFlags = {mIsApartmentFilterSelected, mIsIndependentFilterSelected, mIsVillaFilterSelected};
        dest.writeBooleanArray(houseTypeFlags);
        dest.writeString(mHouseType);
        boolean[] furnishingFlags = {mIsFullFurnishedSelected, mIsSemiFurnishedSelected, mIsUnfurnishedSelected};
        dest.writeBooleanArray(furnishingFlags);
        dest.writeString(mFurnishingType);
        dest.writeInt(mBedCount);
        dest.writeInt(mBedroomCount);
        dest.writeInt(mDistance);
        dest.writeString(mLocality);
        dest.writeString(mLat);
        dest.writeString(mLng);
        dest.writeInt(mOfferApplied);
        dest.writeString(mSortBy);
        dest.writeString(mSortOrder);
        dest.writeString(mOffers);
        dest.writeString(mNql);
        dest.writeInt(mPrime);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Combines the fields with the usual 31 multiplier. The derived type strings are left out
     * because they follow from the flags that are hashed. Offers and nql take part in neither this
     * nor equals, so filters differing only in those compare equal.
     */
    @Override
    public int hashCode() {
        int result = mMinPriceValue;
        result = 31 * result + mMaxPriceValue;
        result = 31 * result + mBedCount;
        result = 31 * result + (mIsBoyFilterSelected ? 1 : 0);
        result = 31 * result + (mIsGirlFilterSelected ? 1 : 0);
        result = 31 * result + (mIsFamilyFilterSelected ? 1 : 0);
        result = 31 * result + (mIsSharedRoomSelected ? 1 : 0);
        result = 31 * result + (mIsPrivateRoomSelected ? 1 : 0);
        result = 31 * result + (mIsEntireHouseSelected ? 1 : 0);
        result = 31 * result + mDistance;
        result = 31 * result + (mLat != null ? mLat.hashCode() : 0);
        result = 31 * result + (mLng != null ? mLng.hashCode() : 0);
        result = 31 * result + (mLocality != null ? mLocality.hashCode() : 0);
        result = 31 * result + (mIsApartmentFilterSelected ? 1 : 0);
        result = 31 * result + (mIsIndependentFilterSelected ? 1 : 0);
        result = 31 * result + (mIsVillaFilterSelected ? 1 : 0);
        result = 31 * result + (mIsFullFurnishedSelected ? 1 : 0);
        result = 31 * result + (mIsSemiFurnishedSelected ? 1 : 0);
        result = 31 * result + (mIsUnfurnishedSelected ? 1 : 0);
        result = 31 * result + mBedroomCount;
        result = 31 * result + mOfferApplied;
        result = 31 * result + mSelectedYear;
        result = 31 * result + mSelectedMonth;
        result = 31 * result + mSelectedDayOfMonth;
        result = 31 * result + (mMoveInDate != null ? mMoveInDate.hashCode() : 0);
        result = 31 * result + (mSortBy != null ? mSortBy.hashCode() : 0);
        result = 31 * result + mPrime;
        result = 31 * result + (mSortOrder != null ? mSortOrder.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || obj.getClass() != this.getClass()) return false;
        FilterObject filterObject = (FilterObject) obj;
        return mMinPriceValue == filterObject.mMinPriceValue
                && mMaxPriceValue == filterObject.mMaxPriceValue
                && mBedCount == filterObject.mBedCount
                && mIsBoyFilterSelected == filterObject.mIsBoyFilterSelected
                && mIsGirlFilterSelected == filterObject.mIsGirlFilterSelected
                && mIsFamilyFilterSelected == filterObject.mIsFamilyFilterSelected
                && mTenantType.equals(filterObject.mTenantType)
                && mIsSharedRoomSelected == filterObject.mIsSharedRoomSelected
                && mIsPrivateRoomSelected == filterObject.mIsPrivateRoomSelected
                && mIsEntireHouseSelected == filterObject.mIsEntireHouseSelected
                && mBookingType.equals(filterObject.mBookingType)
                && mDistance == filterObject.mDistance
                && mLat.equals(filterObject.mLat)
                && mLng.equals(filterObject.mLng)
                && mLocality.equals(filterObject.mLocality)
                && mIsApartmentFilterSelected == filterObject.mIsApartmentFilterSelected
                && mIsIndependentFilterSelected == filterObject.mIsIndependentFilterSelected
                && mIsVillaFilterSelected == filterObject.mIsVillaFilterSelected
                && mHouseType.equals(filterObject.mHouseType)
                && mIsFullFurnishedSelected == filterObject.mIsFullFurnishedSelected
                && mIsSemiFurnishedSelected == filterObject.mIsSemiFurnishedSelected
                && mIsUnfurnishedSelected == filterObject.mIsUnfurnishedSelected
                && mFurnishingType.equals(filterObject.mFurnishingType)
                && mBedroomCount == filterObject.mBedroomCount
                && mOfferApplied == filterObject.mOfferApplied
                && mSelectedYear == filterObject.mSelectedYear
                && mSelectedMonth == filterObject.mSelectedMonth
                && mSelectedDayOfMonth == filterObject.mSelectedDayOfMonth
                && mMoveInDate.equals(filterObject.mMoveInDate)
                && mSortBy.equals(filterObject.mSortBy)
                && mSortOrder.equals(filterObject.mSortOrder)
                && mPrime == filterObject.mPrime;
    }

    /**
     * Reads filters from the query string of the Intent's data URI; when there is no data URI,
     * nothing changes. A missing parameter becomes a default, and a number that fails to parse
     * keeps its default. The values then pass through the normal setters, so "min_price=abc" and
     * "min_price=0" both end as 2000, and "distance=-3" ends as DEFAULT_DISTANCE.
     */
    public void buildFilterFromURI(Intent startingIntent) {
        Uri uri = startingIntent.getData();
        if (uri != null) {
            String locality = uri.getQueryParameter("locality") == null ? "" : uri.getQueryParameter("locality");
            setLocality(Utilities.capitalizeEachWord(locality));

            String genderQueryParam = uri.getQueryParameter("gender") == null ? "" : uri.getQueryParameter("gender");
            // A recognised gender value clears the other tenant flags; an unrecognised or missing
            // one leaves the current tenant selection untouched.
            setGenderFilter(genderQueryParam);

            String latQueryParam = uri.getQueryParameter("latitude") == null ? "" : uri.getQueryParameter("latitude");
            setLat(latQueryParam);

            String lngQueryParam = uri.getQueryParameter("longitude") == null ? "" : uri.getQueryParameter("longitude");
            setLng(lngQueryParam);

            String minPrice = uri.getQueryParameter("min_price") == null ? "" : uri.getQueryParameter("min_price");
            int minPriceValue = 2000;
            try {
                minPriceValue = Integer.parseInt(minPrice);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            setMinPriceValue(minPriceValue);

            String maxPrice = uri.getQueryParameter("max_price") == null ? "" : uri.getQueryParameter("max_price");
            int maxPriceValue = 150000;
            try {
                maxPriceValue = Integer.parseInt(maxPrice);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            setMaxPriceValue(maxPriceValue);

            String distanceQueryParam = uri.getQueryParameter("distance") == null ? "" : uri.getQueryParameter("distance");
            int distance = DEFAULT_DISTANCE;
            try {
                distance = Integer.parseInt(distanceQueryParam);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            setDistance(distance);

            // A missing offer defaults to "0", which equals OFFER_NOT_APPLIED.
            String offerQueryParam = uri.getQueryParameter("offer") == null ? "0" : uri.getQueryParameter("offer");
            int offerApplied = 0;
            try {
                offerApplied = Integer.parseInt(offerQueryParam);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            setOfferApplied(offerApplied);

            String moveInDate = uri.getQueryParameter("max_movein_date") == null ? "" : uri.getQueryParameter("max_movein_date");
            // Expected in yyyy-MM-dd form; an empty value leaves any existing move-in date in
            // place.
            setMoveInDate(moveInDate);

            String furnishingType = uri.getQueryParameter("furnishing") == null ? "" : uri.getQueryParameter("furnishing");
            // Furnishing and house-type values only add selections, so calling this on an object
            // that already has some keeps them.
            setFurnishingType(furnishingType);

            String houseType = uri.getQueryParameter("house_type") == null ? "" : uri.getQueryParameter("house_type");
            setHouseType(houseType);

            String offers = uri.getQueryParameter("offers") == null ? "" : uri.getQueryParameter("offers");
            setOffers(offers);

            String nql = uri.getQueryParameter("nql") == null ? "" : uri.getQueryParameter("nql");
            setNql(nql);

            String bedCount = uri.getQueryParameter("bed_count") == null ? "" : uri.getQueryParameter("bed_count");
            int bedCountValue = 1;
            try {
                bedCountValue = Integer.parseInt(bedCount);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            setBedCount(bedCountValue);

            // A missing bed_type becomes "bed", which selects the shared room.
            String bedType = uri.getQueryParameter("bed_type") == null ? "bed" : uri.getQueryParameter("bed_type");
            setBedType(bedType);

            String bedroomCount = uri.getQueryParameter("bedroom") == null ? "" : uri.getQueryParameter("bedroom");
            int bedroomCountValue = 0;
            try {
                bedroomCountValue = Integer.parseInt(bedroomCount);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            setBedroomCount(bedroomCountValue);

            String orderBy = uri.getQueryParameter("order_by") == null ? "" : uri.getQueryParameter("order_by");
            setSortBy(orderBy);
            // The sort direction is read only when order_by is present, and defaults to "asc" when
            // "order" is missing.
            if (!TextUtils.isEmpty(orderBy)) {
                setSortOrder(uri.getQueryParameter("order") == null ? "asc" : uri.getQueryParameter("order"));
            }
        }
    }

    private void setBedType(String bedType) {
        // Matching ignores case; any value other than house or room, including "bed", selects the
        // shared room.
        switch (bedType.toLowerCase()) {
            case "house":
                setEntireHouseSelected();
                break;
            case "room":
                setPrivateRoomSelected();
                break;
            default:
                setSharedRoomSelected();
                break;
        }
    }

    private void setGenderFilter(String genderQueryParam) {
        // Matching ignores case; an unmatched or empty value falls through without changing any
        // flag.
        switch (genderQueryParam.toLowerCase()) {
            case "boys":
                setBoyFilterSelected(true);
                break;
            case "girls":
                setGirlFilterSelected(true);
                break;
            case "family":
                setFamilyFilterSelected(true);
                break;
        }
    }

    private void buildURLFromExtras() {
    }

    /**
     * Every pair starts with "&", so the result is meant to be appended to an existing query.
     * Gender, the prices, distance, house_type, bed_type, bed_count, bedroom and furnishing are
     * always written, even with empty values. A new object starts with
     * "&gender=&min_price=2000&max_price=150000&distance=5000&house_type=&bed_type=bed&bed_count=1&bedroom=0&furnishing=",
     * and the remaining parts depend on the checks below.
     */
    public StringBuilder getSearchQueryParam() {
        StringBuilder url = new StringBuilder();
        url.append("&gender=");
        url.append(getTenantType());
        url.append("&min_price=");
        // A non-positive value is written as an empty parameter; the price setters keep both
        // prices above 0.
        url.append(getMinPriceValue() > 0 ? getMinPriceValue() : "");
        url.append("&max_price=");
        url.append(getMaxPriceValue() > 0 ? getMaxPriceValue() : "");
        url.append("&distance=");
        url.append(getDistance() > 0 ? getDistance() : "");
        url.append("&house_type=");
        // House and furnishing lists go in unencoded, so their "|" separators appear as-is in the
        // string.
        url.append(getHouseType());
        url.append("&bed_type=");
        url.append(getBookingType());
        if (!TextUtils.isEmpty(getMoveInDate())) {
            url.append("&max_movein_date=");
            url.append(getMoveInDate());
        }
        url.append("&bed_count=");
        url.append(getBedCount());
        url.append("&bedroom=");
        url.append(getBedroomCount());
        if (getOfferApplied() != OFFER_NOT_APPLIED) {
            url.append("&offer=");
            url.append(getOfferApplied());
        }
        url.append("&furnishing=");
        url.append(getFurnishingType());
        // Sort key and direction are added as a pair, only when a sort key is set, and both are
        // percent-encoded with Uri.encode.
        if (!TextUtils.isEmpty(getSortBy())) {
            url.append("&order_by=");
            url.append(Uri.encode(getSortBy()));
            url.append("&order=");
            url.append(Uri.encode(getSortOrder()));
        }
        if (mPrime > 0) {
            url.append("&prime=");
            url.append(mPrime);
        }
        // Offers are percent-encoded, unlike nql below.
        if (Utilities.isNotNull(getOffers())) {
            url.append("&offers=");
            url.append(Uri.encode(getOffers()));
        }
        // nql goes unencoded: after its first "k=v" group, each "&k=v" group is a parameter of
        // its own (see NqlObject.getNqlString).
        if (Utilities.isNotNull(getNql())) {
            url.append("&nql=");
            url.append(getNql());
        }
        return url;
    }

    public int getPrime() {
        return mPrime;
    }

    /**
     * Any value above 0 makes getSearchQueryParam add a "prime" parameter.
     */
    public void setPrime(int mPrime) {
        this.mPrime = mPrime;
    }
}
