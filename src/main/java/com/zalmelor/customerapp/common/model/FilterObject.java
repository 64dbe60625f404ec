/*
 * Holds one listing search filter as a Parcelable value: price range, bed count, tenant gender,
 * booking type, house, furnishing and grade choices, distance, place, move-in date, sort and offer
 * options. Groups of boolean flags are kept in step with derived strings, because each flag setter
 * rebuilds its pipe-joined or single string. buildFilterFromURI fills the object from an Intent's
 * query parameters, getSearchQueryParam turns it back into a query string, and getFilterCount and
 * getFilterText summarise it for display. writeToParcel and the Parcel constructor must keep the
 * same field order.
 */
package com.zalmelor.customerapp.common.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zalmelor.customerapp.common.R;
import com.zalmelor.customerapp.common.util.CommonUtil;
import com.zalmelor.customerapp.common.util.NestLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class FilterObject implements Parcelable {
    public static final String BHK_1 = "1";
    public static final String BHK_2 = "2";
    public static final String BHK_3 = "3";
    public static final String BHK_4 = "4";
    public static final String BHK_5 = "5";
    public static final String STUDIO = "STUDIO";
    /**
     * Zero means no offer. buildFilterFromURI falls back to it on bad input, getFilterCount counts
     * only values above it, and getSearchQueryParam sends any value other than it.
     */
    private static final int OFFER_NOT_APPLIED = 0;
    private static int DEFAULT_DISTANCE = 5000;
    /**
     * Rebuilds instances through the Parcel constructor, which reads fields in the same order that
     * writeToParcel wrote them.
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
    private String TAG = FilterObject.class.getSimpleName();
    /**
     * Defaults are price 2000 to 150000, one bed, shared room (bed) and a distance of 5000. The
     * same numbers reappear as fallbacks in buildFilterFromURI, the price and distance setters and
     * getFilterCount, so change them together.
     */
    private int mMinPriceValue = 2000;
    private int mMaxPriceValue = 150000;
    private int mBedCount = 1;

    /**
     * Derived from the three gender flags by setTenantType. It is empty when no gender flag is
     * set.
     */
    private String mTenantType = "";
    private boolean mIsGirlFilterSelected;
    private boolean mIsBoyFilterSelected;
    /**
     * Shared, private and entire-house flags are exclusive: each room setter turns one on and
     * clears the other two. mBookingType then follows as bed, room or house.
     */
    private boolean mIsSharedRoomSelected = true;
    private boolean mIsPrivateRoomSelected;
    private boolean mIsEntireHouseSelected;
    private boolean mIsFamilyFilterSelected;
    private String mBookingType = "bed";
    private int mDistance = DEFAULT_DISTANCE;
    private String mLat = "";
    private String mLng = "";
    private String mLocality = "";
    /**
     * Pipe-joined list of the selected house types, rebuilt from the three flags below by
     * setHouseType(). For example, apartment and villa give apartment|villa.
     */
    private String mHouseType = "";
    private boolean mIsApartmentFilterSelected;
    private boolean mIsIndependentFilterSelected;
    private boolean mIsVillaFilterSelected;
    private boolean mIsFullFurnishedSelected;
    private boolean mIsSemiFurnishedSelected;
    private boolean mIsUnfurnishedSelected;
    /**
     * Pipe-joined list of the selected furnishing types, rebuilt from the three furnishing flags
     * by setFurnishingType().
     */
    private String mFurnishingType = "";
    private boolean mIsNAPrimeSelected;
    private boolean mIsNAOneSelected;
    private String mHouseGradeType = "";
    private String mHBType = "";
    private int mOfferApplied;
    /**
     * -1 means no move-in date was parsed. These fields are set only from a successfully parsed
     * date, with the month zero-based as in Calendar.
     */
    private int mSelectedYear = -1;
    private int mSelectedMonth = -1;
    private int mSelectedDayOfMonth = -1;
    /**
     * Raw yyyy-MM-dd text as received. It is kept even when it fails to parse.
     */
    private String mMoveInDate = "";
    private String mSortBy = "";
    private String mSortOrder = "";
    private String mOffers = "";
    private String mNql = "";
    private String mCity = "";
    private int mPrime = 0;

    public FilterObject() {
    }

    /**
     * Copies every field one by one. All fields are primitives or Strings, so the copy can be
     * changed without affecting the source. Only locality gets a null guard, falling back to
     * empty.
     */
    public FilterObject(FilterObject filterObject) {
        this.mMinPriceValue = filterObject.mMinPriceValue;
        this.mMaxPriceValue = filterObject.mMaxPriceValue;

        this.mBedCount = filterObject.mBedCount;

        this.mIsBoyFilterSelected = filterObject.mIsBoyFilterSelected;
        this.mIsGirlFilterSelected = filterObject.mIsGirlFilterSelected;
        this.mIsFamilyFilterSelected = filterObject.mIsFamilyFilterSelected;

        this.mTenantType = filterObject.mTenantType;

        this.mIsSharedRoomSelected = filterObject.mIsSharedRoomSelected;
        this.mIsPrivateRoomSelected = filterObject.mIsPrivateRoomSelected;
        this.mIsEntireHouseSelected = filterObject.mIsEntireHouseSelected;

        this.mBookingType = filterObject.mBookingType;

        this.mDistance = filterObject.mDistance;

        this.mLat = filterObject.mLat;
        this.mLng = filterObject.mLng;
        this.mLocality = filterObject.mLocality != null ? filterObject.mLocality : "";

        this.mCity = filterObject.mCity;

        this.mIsApartmentFilterSelected = filterObject.mIsApartmentFilterSelected;
        this.mIsIndependentFilterSelected = filterObject.mIsIndependentFilterSelected;
        this.mIsVillaFilterSelected = filterObject.mIsVillaFilterSelected;

        this.mHouseType = filterObject.mHouseType;

        this.mIsFullFurnishedSelected = filterObject.mIsFullFurnishedSelected;
        this.mIsSemiFurnishedSelected = filterObject.mIsSemiFurnishedSelected;
        this.mIsUnfurnishedSelected = filterObject.mIsUnfurnishedSelected;

        this.mFurnishingType = filterObject.mFurnishingType;

        this.mIsNAPrimeSelected = filterObject.mIsNAPrimeSelected;
        this.mIsNAOneSelected = filterObject.mIsNAOneSelected;

        this.mHouseGradeType = filterObject.mHouseGradeType;

        this.mHBType = filterObject.mHBType;

        this.mOfferApplied = filterObject.mOfferApplied;

        this.mSelectedYear = filterObject.mSelectedYear;
        this.mSelectedMonth = filterObject.mSelectedMonth;
        this.mSelectedDayOfMonth = filterObject.mSelectedDayOfMonth;
        this.mMoveInDate = filterObject.mMoveInDate;
        this.mSortBy = filterObject.mSortBy;
        this.mSortOrder = filterObject.mSortOrder;
        this.mOffers = filterObject.mOffers;
        this.mNql = filterObject.mNql;
        this.mPrime = filterObject.mPrime;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Each boolean group arrives as
     * one array, and its length (three, or two for the grade pair) must match what was written.
     */
    protected FilterObject(Parcel in) {
        mMinPriceValue = in.readInt();
        mMaxPriceValue = in.readInt();
        mMoveInDate = in.readString();
        mSelectedYear = in.readInt();
        mSelectedMonth = in.readInt();
        mSelectedDayOfMonth = in.readInt();
        boolean[] gender = new boolean[3];
        in.readBooleanArray(gender);
        mIsGirlFilterSelected = gender[0];
        mIsBoyFilterSelected = gender[1];
        mIsFamilyFilterSelected = gender[2];
        mTenantType = in.readString();
        boolean[] roomType = new boolean[3];
        in.readBooleanArray(roomType);
        mIsSharedRoomSelected = roomType[0];
        mIsPrivateRoomSelected = roomType[1];
        mIsEntireHouseSelected = roomType[2];
        mBookingType = in.readString();
        boolean[] houseType = new boolean[3];
        in.readBooleanArray(houseType);
        mIsApartmentFilterSelected = houseType[0];
        mIsIndependentFilterSelected = houseType[1];
        mIsVillaFilterSelected = houseType[2];
        mHouseType = in.readString();
        boolean[] furnishType = new boolean[3];
        in.readBooleanArray(furnishType);
        mIsFullFurnishedSelected = furnishType[0];
        mIsSemiFurnishedSelected = furnishType[1];
        mIsUnfurnishedSelected = furnishType[2];
        mFurnishingType = in.readString();
        boolean[] isNACategory = new boolean[2];
        in.readBooleanArray(isNACategory);
        mIsNAPrimeSelected = isNACategory[0];
        mIsNAOneSelected = isNACategory[1];
        mHouseGradeType = in.readString();
        mBedCount = in.readInt();
        mHBType = in.readString();
        mDistance = in.readInt();
        mLocality = in.readString();
        mCity = in.readString();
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
     * Applies the data Uri's query parameters through the setters, so derived strings and
     * exclusive flags update as they would from the UI; with no Uri it does nothing. House-type
     * and furnishing parsing only switch flags on, so on a reused object those choices add to the
     * earlier ones. An absent or unknown gender leaves the earlier gender as it was.
     */
    public void buildFilterFromURI(Intent intent) {
        Uri uri = intent.getData();
        if (uri != null) {
            String locality = uri.getQueryParameter("locality");
            // Locality is capitalized word by word before it is stored.
            setLocality(CommonUtil.INSTANCE.capitalizeEachWord(locality != null ? locality : ""));

            String gender = uri.getQueryParameter("gender");
            setGenderFilter(gender != null ? gender : "");

            String lat = uri.getQueryParameter("latitude");
            setLat(lat != null ? lat : "");

            String lng = uri.getQueryParameter("longitude");
            setLng(lng != null ? lng : "");

            String minPrice = uri.getQueryParameter("min_price");
            int minPriceValue;
            try {
                // A missing parameter parses an empty string, which throws, so absent and
                // malformed values both land on the 2000 default. Zero or a negative value is then
                // replaced by setMinPriceValue.
                minPriceValue = Integer.parseInt(minPrice != null ? minPrice : "");
            } catch (NumberFormatException e) {
                e.printStackTrace();
                minPriceValue = 2000;
            }
            setMinPriceValue(minPriceValue);

            String maxPrice = uri.getQueryParameter("max_price");
            int maxPriceValue;
            try {
                maxPriceValue = Integer.parseInt(maxPrice != null ? maxPrice : "");
            } catch (NumberFormatException e) {
                e.printStackTrace();
                maxPriceValue = 150000;
            }
            setMaxPriceValue(maxPriceValue);

            String distance = uri.getQueryParameter("distance");
            // The default is preset here, because the catch block does not assign it. A negative
            // parsed value still becomes the default through setDistance, while zero is kept.
            int distanceValue = DEFAULT_DISTANCE;
            try {
                distanceValue = Integer.parseInt(distance != null ? distance : "");
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            setDistance(distanceValue);

            String offer = uri.getQueryParameter("offer");
            int offerApplied;
            try {
                // An absent offer parses as 0, meaning no offer, without going through the
                // exception.
                offerApplied = Integer.parseInt(offer != null ? offer : "0");
            } catch (NumberFormatException e) {
                e.printStackTrace();
                offerApplied = OFFER_NOT_APPLIED;
            }
            setOfferApplied(offerApplied);

            // Expected as yyyy-MM-dd. setMoveInDate also fills the year, month and day from it.
            String moveInDate = uri.getQueryParameter("max_movein_date");
            setMoveInDate(moveInDate != null ? moveInDate : "");

            String furnishing = uri.getQueryParameter("furnishing");
            setFurnishingType(furnishing != null ? furnishing : "");

            String houseType = uri.getQueryParameter("house_type");
            setHouseType(houseType != null ? houseType : "");

            // Stored verbatim. The two grade flags are not set from it, so getFilterCount does not
            // count a grade that came only from the Uri.
            String houseGradeType = uri.getQueryParameter("house_grade_type");
            setHouseGradeType(houseGradeType != null ? houseGradeType : "");

            String offers = uri.getQueryParameter("offers");
            setOffers(offers != null ? offers : "");

            String nql = uri.getQueryParameter("nql");
            setNql(nql != null ? nql : "");

            String bedCount = uri.getQueryParameter("bed_count");
            int bedCountValue;
            try {
                // Missing or malformed bed_count falls back to 1, the field default.
                bedCountValue = Integer.parseInt(bedCount != null ? bedCount : "");
            } catch (NumberFormatException e) {
                e.printStackTrace();
                bedCountValue = 1;
            }
            setBedCount(bedCountValue);

            String bedType = uri.getQueryParameter("bed_type");
            // This runs after the gender step, so it decides the room flags. A family gender first
            // selects the entire house, but a missing bed_type then falls back to bed and selects
            // shared room.
            setBedType(bedType != null ? bedType : "bed");

            String hbType = uri.getQueryParameter("hbtype");
            setHBType(hbType != null ? hbType : "");

            String orderBy = uri.getQueryParameter("order_by");
            String sortBy = orderBy != null ? orderBy : "";
            setSortBy(sortBy);
            // The sort order is read only when a sort key is present, defaulting to asc. Without a
            // key, any earlier sort order is left in place.
            if (!TextUtils.isEmpty(sortBy)) {
                String order = uri.getQueryParameter("order");
                setSortOrder(order != null ? order : "asc");
            }
        }
    }

    /**
     * Matching is case-insensitive. Anything other than house or room, including an empty string,
     * selects shared room.
     */
    private void setBedType(String bedType) {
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

    /**
     * Matches family, boys or girls case-insensitively and selects that one exclusively; family
     * also switches to entire house. Any other value leaves all gender flags as they were. The
     * argument must be non-null, since it is lower-cased directly.
     */
    public void setGenderFilter(String gender) {
        String genderLower = gender.toLowerCase();
        NestLog.d(TAG, "setGenderFilter " + genderLower);
        switch (genderLower) {
            case "family":
                setFamilyFilterSelected(true);
                break;
            case "boys":
                setBoyFilterSelected(true);
                break;
            case "girls":
                setGirlFilterSelected(true);
                break;
            default:
                break;
        }
    }

    private void setSelectedYear(int selectedYear) {
        this.mSelectedYear = selectedYear;
    }

    private void setSelectedMonth(int selectedMonth) {
        this.mSelectedMonth = selectedMonth;
    }

    private void setSelectedDayOfMonth(int selectedDayOfMonth) {
        this.mSelectedDayOfMonth = selectedDayOfMonth;
    }

    /**
     * Selecting one gender clears the other two, but deselecting leaves them alone, so at most one
     * gender flag is true. setTenantType then rebuilds the string.
     */
    public void setGirlFilterSelected(boolean girlFilterSelected) {
        if (girlFilterSelected) {
            mIsBoyFilterSelected = false;
            mIsFamilyFilterSelected = false;
        }
        this.mIsGirlFilterSelected = girlFilterSelected;
        setTenantType();
    }

    public void setBoyFilterSelected(boolean boyFilterSelected) {
        if (boyFilterSelected) {
            mIsGirlFilterSelected = false;
            mIsFamilyFilterSelected = false;
        }
        this.mIsBoyFilterSelected = boyFilterSelected;
        setTenantType();
    }

    public void setFamilyFilterSelected(boolean familyFilterSelected) {
        if (familyFilterSelected) {
            mIsGirlFilterSelected = false;
            mIsBoyFilterSelected = false;
        }
        this.mIsFamilyFilterSelected = familyFilterSelected;
        // Choosing family also forces entire house. Turning family off does not restore the
        // earlier room type.
        if (familyFilterSelected) {
            setEntireHouseSelected();
        }
        setTenantType();
    }

    /**
     * Precedence is boys, then girls, then family. The result is empty when no flag is set.
     */
    private void setTenantType() {
        mTenantType = mIsBoyFilterSelected ? "boys" :
                (mIsGirlFilterSelected ? "girls" :
                        (mIsFamilyFilterSelected ? "family" : ""));
    }

    public String getTenantType() {
        return mTenantType;
    }

    public boolean isGirlFilterSelected() {
        return mIsGirlFilterSelected;
    }

    public boolean isBoyFilterSelected() {
        return mIsBoyFilterSelected;
    }

    public boolean isSharedRoomSelected() {
        return mIsSharedRoomSelected;
    }

    public boolean isFamilyFilterSelected() {
        return mIsFamilyFilterSelected;
    }

    public void setSharedRoomSelected() {
        this.mIsSharedRoomSelected = true;
        this.mIsPrivateRoomSelected = false;
        this.mIsEntireHouseSelected = false;
        setBookingType();
    }

    public void setPrivateRoomSelected() {
        this.mIsPrivateRoomSelected = true;
        this.mIsSharedRoomSelected = false;
        this.mIsEntireHouseSelected = false;
        setBookingType();
    }

    public void setEntireHouseSelected() {
        this.mIsEntireHouseSelected = true;
        this.mIsSharedRoomSelected = false;
        this.mIsPrivateRoomSelected = false;
        setBookingType();
    }

    /**
     * House wins over room, and room wins over bed. Because the room setters keep the flags
     * exclusive, exactly one of them applies.
     */
    private void setBookingType() {
        mBookingType = mIsEntireHouseSelected ? "house" : (mIsPrivateRoomSelected ? "room" : "bed");
    }

    public String getBookingType() {
        return mBookingType;
    }

    public boolean isPrivateRoomSelected() {
        return mIsPrivateRoomSelected;
    }

    public boolean isEntireHouseSelected() {
        return mIsEntireHouseSelected;
    }

    public void setLocality(String locality) {
        this.mLocality = locality != null ? locality : "";
    }

    /**
     * Stored capitalized word by word, unlike setLocality, which stores the text as given;
     * getFilterText capitalizes locality only for display.
     */
    public void setCity(String city) {
        this.mCity = CommonUtil.INSTANCE.capitalizeEachWord(city);
    }

    public String getLocality() {
        return mLocality;
    }

    public String getCity() {
        return mCity;
    }

    public int getDistance() {
        return mDistance;
    }

    public String getLat() {
        return mLat;
    }

    public String getLng() {
        return mLng;
    }

    /**
     * The double overloads store the String.valueOf text, so 12.5 becomes "12.5". That text goes
     * into the query unchanged.
     */
    public void setLat(double lat) {
        this.mLat = String.valueOf(lat);
    }

    public void setLat(String lat) {
        this.mLat = lat;
    }

    public void setLng(double lng) {
        this.mLng = String.valueOf(lng);
    }

    public void setLng(String lng) {
        this.mLng = lng;
    }

    public void setApartmentFilterSelected(boolean apartmentFilterSelected) {
        this.mIsApartmentFilterSelected = apartmentFilterSelected;
        setHouseType();
    }

    public void setIndependentFilterSelected(boolean independentFilterSelected) {
        this.mIsIndependentFilterSelected = independentFilterSelected;
        setHouseType();
    }

    public void setVillaFilterSelected(boolean villaFilterSelected) {
        this.mIsVillaFilterSelected = villaFilterSelected;
        setHouseType();
    }

    /**
     * Rebuilds the string from scratch in the fixed order apartment, independent, villa, adding a
     * pipe only when a value already precedes. For example, independent and villa give
     * independent|villa, and no flags give an empty string.
     */
    private void setHouseType() {
        mHouseType = "";
        mHouseType += mIsApartmentFilterSelected ? "apartment" : "";
        mHouseType += mIsIndependentFilterSelected ? TextUtils.isEmpty(mHouseType) ? "independent" : "|independent" : "";
        mHouseType += mIsVillaFilterSelected ? TextUtils.isEmpty(mHouseType) ? "villa" : "|villa" : "";
    }

    /**
     * Splits on a literal pipe. Pattern.quote is needed because split takes a regex, and a bare |
     * there matches the empty string and would split between every character. Unknown parts are
     * ignored, and matching parts only switch flags on.
     */
    private void setHouseType(String houseType) {
        if (!TextUtils.isEmpty(houseType)) {
            String[] houseTypes = houseType.split(Pattern.quote("|"));
            for (String type : houseTypes) {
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

    /**
     * Same scheme in the order fully, semi, un. For example, fully and un give
     * fully_furnished|unfurnished.
     */
    private void setFurnishingType() {
        mFurnishingType = "";
        mFurnishingType += mIsFullFurnishedSelected ? "fully_furnished" : "";
        mFurnishingType += mIsSemiFurnishedSelected ? TextUtils.isEmpty(mFurnishingType) ? "semi_furnished" : "|semi_furnished" : "";
        mFurnishingType += mIsUnfurnishedSelected ? TextUtils.isEmpty(mFurnishingType) ? "unfurnished" : "|unfurnished" : "";
    }

    /**
     * Same literal-pipe parsing as setHouseType(String), feeding the three furnishing flags
     * instead.
     */
    private void setFurnishingType(String furnishingType) {
        if (!TextUtils.isEmpty(furnishingType)) {
            String[] furnishingTypes = furnishingType.split(Pattern.quote("|"));
            for (String type : furnishingTypes) {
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

    public void setFullFurnishedSelected(boolean fullFurnishedSelected) {
        this.mIsFullFurnishedSelected = fullFurnishedSelected;
        setFurnishingType();
    }

    public void setSemiFurnishedSelected(boolean semiFurnishedSelected) {
        this.mIsSemiFurnishedSelected = semiFurnishedSelected;
        setFurnishingType();
    }

    public void setUnfurnishedSelected(boolean unfurnishedSelected) {
        this.mIsUnfurnishedSelected = unfurnishedSelected;
        setFurnishingType();
    }

    public boolean isApartmentFilterSelected() {
        return mIsApartmentFilterSelected;
    }

    public boolean isIndependentFilterSelected() {
        return mIsIndependentFilterSelected;
    }

    public boolean isVillaFilterSelected() {
        return mIsVillaFilterSelected;
    }

    public boolean isFullFurnishedSelected() {
        return mIsFullFurnishedSelected;
    }

    public boolean isSemiFurnishedSelected() {
        return mIsSemiFurnishedSelected;
    }

    public boolean isUnfurnishedSelected() {
        return mIsUnfurnishedSelected;
    }

    public String getHouseType() {
        return mHouseType;
    }

    public String getFurnishingType() {
        return mFurnishingType;
    }

    public void setIsNAPrimeSelected(boolean naPrimeSelected) {
        this.mIsNAPrimeSelected = naPrimeSelected;
    }

    public void setIsNAOneSelected(boolean naOneSelected) {
        this.mIsNAOneSelected = naOneSelected;
    }

    public boolean isIsNAPrimeSelected() {
        return mIsNAPrimeSelected;
    }

    public boolean isIsNAOneSelected() {
        return mIsNAOneSelected;
    }

    /**
     * Derives the grade string from the two grade flags, e.g. both give
     * "zalmelor_prime|zalmelor_one". Unlike the house and furnishing setters, the grade setters
     * don't rebuild it, so it has to be called after they change.
     */
    public void setHouseGradeType() {
        mHouseGradeType = "";
        mHouseGradeType += mIsNAPrimeSelected ? "zalmelor_prime" : "";
        mHouseGradeType += mIsNAOneSelected ? TextUtils.isEmpty(mHouseGradeType) ? "zalmelor_one" : "|zalmelor_one" : "";
    }

    /**
     * Stores the text as given without touching either grade flag. The flags and the string can
     * therefore disagree until setHouseGradeType() is called.
     */
    public void setHouseGradeType(String houseGradeType) {
        this.mHouseGradeType = houseGradeType;
    }

    public String getHouseGradeType() {
        return mHouseGradeType;
    }

    public String getHBType() {
        return mHBType;
    }

    public void setHBType(String hbType) {
        this.mHBType = hbType;
    }

    public int getOfferApplied() {
        return mOfferApplied;
    }

    private void setOfferApplied(int offerApplied) {
        this.mOfferApplied = offerApplied;
    }

    public int getSelectedYear() {
        return mSelectedYear;
    }

    public int getSelectedMonth() {
        return mSelectedMonth;
    }

    public int getSelectedDayOfMonth() {
        return mSelectedDayOfMonth;
    }

    public String getSortBy() {
        return mSortBy;
    }

    /**
     * Null becomes empty, so getSearchQueryParam's isEmpty test and equals always see a String.
     */
    public void setSortBy(String sortBy) {
        this.mSortBy = sortBy != null ? sortBy : "";
    }

    public String getSortOrder() {
        return mSortOrder;
    }

    public void setSortOrder(String sortOrder) {
        this.mSortOrder = sortOrder != null ? sortOrder : "";
    }

    public String getMoveInDate() {
        return mMoveInDate;
    }

    /**
     * Empty input is ignored entirely, keeping any earlier date. Calendar.MONTH is zero-based, so
     * a March date stores 2. On a parse failure the text is still stored, but the year, month and
     * day keep their previous values, which are -1 if never set.
     */
    private void setMoveInDate(String dateStr) {
        if (!TextUtils.isEmpty(dateStr)) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            try {
                Date date = formatter.parse(dateStr);

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                setSelectedYear(calendar.get(Calendar.YEAR));
                setSelectedMonth(calendar.get(Calendar.MONTH));
                setSelectedDayOfMonth(calendar.get(Calendar.DAY_OF_MONTH));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            this.mMoveInDate = dateStr;
        }
    }

    public void setOffers(String offers) {
        this.mOffers = offers;
    }

    public void setNql(String nql) {
        this.mNql = nql;
    }

    public String getOffers() {
        return mOffers;
    }

    public String getNql() {
        return mNql;
    }

    public int getMinPriceValue() {
        return mMinPriceValue;
    }

    /**
     * Zero or a negative value falls back to the 2000 default.
     */
    public void setMinPriceValue(int minPriceValue) {
        this.mMinPriceValue = minPriceValue;
        this.mMinPriceValue = minPriceValue <= 0 ? 2000 : minPriceValue;
    }

    public int getMaxPriceValue() {
        return mMaxPriceValue;
    }

    /**
     * Zero or a negative value falls back to the 150000 default.
     */
    public void setMaxPriceValue(int maxPriceValue) {
        this.mMaxPriceValue = maxPriceValue;
        this.mMaxPriceValue = maxPriceValue <= 0 ? 150000 : maxPriceValue;
    }

    public int getBedCount() {
        return mBedCount;
    }

    private void setBedCount(int bedCount) {
        this.mBedCount = bedCount;
    }

    /**
     * Only negative values reset to 5000. Zero is kept, and getSearchQueryParam then sends an
     * empty distance.
     */
    public void setDistance(int distance) {
        this.mDistance = distance;
        if (mDistance < 0) {
            this.mDistance = DEFAULT_DISTANCE;
        }
    }

    /**
     * Counts active filters for display by adding one per condition met: tenant type, a positive
     * bed count, hb type, a price range moved from its defaults, a non-default distance, each
     * house, furnishing and grade flag, a move-in date, and an offer above zero. Locality, booking
     * type, sort and prime are not counted.
     */
    public int getFilterCount() {
        int filterCount = 0;

        if (!TextUtils.isEmpty(getTenantType())) {
            filterCount++;
        }

        // The default bed count of 1 passes this test, so it counts even when nothing was chosen.
        if (getBedCount() > 0) {
            filterCount++;
        }
        if (CommonUtil.INSTANCE.isNotNull(getHBType())) {
            filterCount++;
        }

        // a changed price range counts as a single filter
        if (mMinPriceValue > 2000 && mMinPriceValue != -1) {
            filterCount++;
        } else if (mMaxPriceValue != -1 && mMaxPriceValue < 150000) {
            filterCount++;
        }

        // Any distance other than 5000 counts, including 0.
        if (mDistance != -1 && mDistance != DEFAULT_DISTANCE) {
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

        if (mIsNAPrimeSelected) {
            filterCount++;
        }
        if (mIsNAOneSelected) {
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
     * Builds a one-line summary joined by bullet separators: the capitalized locality when set,
     * the capitalized booking type, the price range through convertNumberToK, then the
     * all_filter_count label and the count. An example is "Locality • Room • min-max • label • 3".
     */
    public String getFilterText(final Context context) {
        final StringBuilder filterText = new StringBuilder();
        if (!TextUtils.isEmpty(mLocality)) {
            filterText.append(CommonUtil.INSTANCE.capitalizeEachWord(mLocality)).append(" • ");
        }
        if (!TextUtils.isEmpty(mBookingType)) {
            filterText.append(CommonUtil.INSTANCE.capitalizeEachWord(mBookingType)).append(" • ");
        }
        filterText.append(CommonUtil.INSTANCE.convertNumberToK(mMinPriceValue)).append("-").append(CommonUtil.INSTANCE.convertNumberToK(mMaxPriceValue)).append(" • ");
        filterText.append(context.getString(R.string.all_filter_count)).append(" • ").append(getFilterCount());
        return filterText.toString();
    }

    /**
     * Returns the search query as a StringBuilder whose keys mostly match those buildFilterFromURI
     * reads, so a filter can be sent and rebuilt. It begins with the bare locality value rather
     * than a key=value pair. Only the sort key, sort order and offers are passed through
     * Uri.encode; the other values are appended as stored.
     */
    public StringBuilder getSearchQueryParam() {
        StringBuilder query = new StringBuilder();
        query.append(buildLocalityQuery());

        query.append("&");
        query.append("gender").append("=").append(getTenantType());

        query.append("&");
        // The price setters keep prices positive, so the empty branches apply only to values that
        // bypassed them, such as values read from a Parcel.
        query.append("min_price").append("=").append(getMinPriceValue() > 0 ? getMinPriceValue() : "");

        query.append("&");
        query.append("max_price").append("=").append(getMaxPriceValue() > 0 ? getMaxPriceValue() : "");

        query.append("&");
        query.append("distance").append("=").append(getDistance() > 0 ? getDistance() : "");

        query.append("&");
        query.append("house_type").append("=").append(getHouseType());

        // Family always sends house and also sets entire house on this object. Building a query
        // can therefore change the room flags and booking type, and with them equals and hashCode.
        if ("family".equalsIgnoreCase(getTenantType())) {
            query.append("&");
            query.append("bed_type").append("=").append("house");
            setEntireHouseSelected();
        } else {
            query.append("&");
            query.append("bed_type").append("=").append(getBookingType());
        }

        if (!TextUtils.isEmpty(getMoveInDate())) {
            query.append("&");
            query.append("max_movein_date").append("=").append(getMoveInDate());
        }

        query.append("&");
        query.append("bed_count").append("=").append(getBedCount());

        query.append("&");
        query.append("hbtype").append("=").append(getHBType());

        // Any non-zero offer is sent, including a negative one parsed from the Uri, while
        // getFilterCount counts only positive offers.
        if (getOfferApplied() != OFFER_NOT_APPLIED) {
            query.append("&");
            query.append("offer").append("=").append(getOfferApplied());
        }

        query.append("&");
        query.append("furnishing").append("=").append(getFurnishingType());
        // order is sent only together with order_by, mirroring how buildFilterFromURI reads the
        // pair.
        if (!TextUtils.isEmpty(getSortBy())) {
            query.append("&");
            query.append("order_by").append("=").append(Uri.encode(getSortBy()));
            query.append("&");
            query.append("order").append("=").append(Uri.encode(getSortOrder()));
        }
        // prime is sent only when positive. buildFilterFromURI never reads it back.
        if (mPrime > 0) {
            query.append("&");
            query.append("prime").append("=").append(mPrime);
        }
        if (CommonUtil.INSTANCE.isNotNull(getOffers())) {
            query.append("&");
            query.append("offers").append("=").append(Uri.encode(getOffers()));
        }
        if (CommonUtil.INSTANCE.isNotNull(getNql())) {
            query.append("&");
            query.append("nql").append("=").append(getNql());
        }
        return query;
    }

    /**
     * Joins locality, city, latitude and longitude without encoding and fixes the engine parameter
     * at v3. With all fields empty, the result is &city=&latitude=&longitude=&engine=v3.
     */
    private String buildLocalityQuery() {
        return new StringBuilder().append(getLocality()).append("&city=").append(mCity)
                .append("&latitude=").append(getLat()).append("&longitude=")
                .append(getLng()).append("&engine=v3")
                .toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here is the format the Parcel constructor reads, so a new field must go in
     * at the same position in both. Boolean groups go as arrays, and their sizes must match the
     * reader's arrays.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mMinPriceValue);
        dest.writeInt(mMaxPriceValue);
        dest.writeString(mMoveInDate);
        dest.writeInt(mSelectedYear);
        dest.writeInt(mSelectedMonth);
        dest.writeInt(mSelectedDayOfMonth);
        dest.writeBooleanArray(new boolean[]{mIsGirlFilterSelected, mIsBoyFilterSelected, mIsFamilyFilterSelected});
        dest.writeString(mTenantType);
        dest.writeBooleanArray(new boolean[]{mIsSharedRoomSelected, mIsPrivateRoomSelected, mIsEntireHouseSelected});
        dest.writeString(mBookingType);
        dest.writeBooleanArray(new boolean[]{mIsApartmentFilterSelected, mIsIndependentFilterSelected, mIsVillaFilterSelected});
        dest.writeString(mHouseType);
        dest.writeBooleanArray(new boolean[]{mIsFullFurnishedSelected, mIsSemiFurnishedSelected, mIsUnfurnishedSelected});
        dest.writeString(mFurnishingType);
        dest.writeBooleanArray(new boolean[]{mIsNAPrimeSelected, mIsNAOneSelected});
        dest.writeString(mHouseGradeType);
        dest.writeInt(mBedCount);
        dest.writeString(mHBType);
        dest.writeInt(mDistance);
        dest.writeString(mLocality);
        dest.writeString(mCity);
        dest.writeString(mLat);
        dest.writeString(mLng);
        dest.writeInt(mOfferApplied);
        dest.writeString(mSortBy);
        dest.writeString(mSortOrder);
        dest.writeString(mOffers);
        dest.writeString(mNql);
        dest.writeInt(mPrime);
    }

    public int getPrime() {
        return mPrime;
    }

    public void setPrime(int prime) {
        this.mPrime = prime;
    }

    /**
     * Compares field by field, including the derived tenant, booking, house and furnishing
     * strings, the city and the sort options. The grade string, offers and nql are not compared,
     * so filters that differ only in those are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || o.getClass() != getClass()) return false;

        FilterObject filterObject = (FilterObject) o;

        if (mMinPriceValue != filterObject.mMinPriceValue) return false;
        if (mMaxPriceValue != filterObject.mMaxPriceValue) return false;
        if (mBedCount != filterObject.mBedCount) return false;
        if (mIsBoyFilterSelected != filterObject.mIsBoyFilterSelected) return false;
        if (mIsGirlFilterSelected != filterObject.mIsGirlFilterSelected) return false;
        if (mIsFamilyFilterSelected != filterObject.mIsFamilyFilterSelected) return false;
        if (!mTenantType.equals(filterObject.mTenantType)) return false;
        if (mIsSharedRoomSelected != filterObject.mIsSharedRoomSelected) return false;
        if (mIsPrivateRoomSelected != filterObject.mIsPrivateRoomSelected) return false;
        if (mIsEntireHouseSelected != filterObject.mIsEntireHouseSelected) return false;
        if (!mBookingType.equals(filterObject.mBookingType)) return false;
        if (mDistance != filterObject.mDistance) return false;
        if (!mLat.equals(filterObject.mLat)) return false;
        if (!mLng.equals(filterObject.mLng)) return false;
        if (!mLocality.equals(filterObject.mLocality)) return false;
        if (!mCity.equals(filterObject.mCity)) return false;
        if (mIsApartmentFilterSelected != filterObject.mIsApartmentFilterSelected) return false;
        if (mIsIndependentFilterSelected != filterObject.mIsIndependentFilterSelected)
            return false;
        if (mIsVillaFilterSelected != filterObject.mIsVillaFilterSelected) return false;
        if (!mHouseType.equals(filterObject.mHouseType)) return false;
        if (mIsFullFurnishedSelected != filterObject.mIsFullFurnishedSelected) return false;
        if (mIsSemiFurnishedSelected != filterObject.mIsSemiFurnishedSelected) return false;
        if (mIsUnfurnishedSelected != filterObject.mIsUnfurnishedSelected) return false;
        if (!mFurnishingType.equals(filterObject.mFurnishingType)) return false;
        if (mIsNAPrimeSelected != filterObject.mIsNAPrimeSelected) return false;
        if (mIsNAOneSelected != filterObject.mIsNAOneSelected) return false;
        if (!mHBType.equals(filterObject.mHBType)) return false;
        if (mOfferApplied != filterObject.mOfferApplied) return false;
        if (mSelectedYear != filterObject.mSelectedYear) return false;
        if (mSelectedMonth != filterObject.mSelectedMonth) return false;
        if (mSelectedDayOfMonth != filterObject.mSelectedDayOfMonth) return false;
        if (!mMoveInDate.equals(filterObject.mMoveInDate)) return false;
        if (!mSortBy.equals(filterObject.mSortBy)) return false;
        if (!mSortOrder.equals(filterObject.mSortOrder)) return false;
        return mPrime == filterObject.mPrime;
    }

    /**
     * Hashes a subset of the fields that equals compares, combined with the usual 31 multiplier,
     * so objects that are equal also hash alike.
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
        result = 31 * result + (mIsNAPrimeSelected ? 1 : 0);
        result = 31 * result + (mIsNAOneSelected ? 1 : 0);
        result = 31 * result + (mHBType != null ? mHBType.hashCode() : 0);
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
}
