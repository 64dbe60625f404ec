/*
 * Collects the data for one service-ticket request and can be flattened to a Parcel. It holds the
 * date and time, a three-level request type, text fields, phone numbers, the chosen house, lists
 * of house titles, house ids, mates and dates, cost figures, tags and roles, and express-service
 * flags. Callers fill it through setters, and three of them turn null into an empty string.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order, because
 * a Parcel has no field names and one mismatch shifts every later value. getSelectedHouseMates
 * builds the list of chosen house-mate ids from mHouseMateList.
 */
package com.zalmelor.customerapp.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TicketDetail implements Parcelable {


    /**
     * Date and time are separate strings; nothing here parses them or checks their format.
     */
    private String mDate, mTime;
    private String mRequestType, mRequestSubType, mRequestSubSubType;
    private String mDescription, mSubject, mIssueLevel, mServiceType;
    private String mPhone, mAlternatePhone;
    /**
     * Starts as the empty string rather than null, so getHouseId returns "" until a house is set.
     */
    private String mHouseId = "";
    /**
     * These lists are created up front because the Parcel constructor reads into them in place,
     * and readStringList and readTypedList need an existing list; the setters can still swap in
     * other lists.
     */
    private ArrayList<String> mHouseTitleList = new ArrayList<>();
    private ArrayList<String> mHouseIdList = new ArrayList<>();
    /**
     * Costs are whole numbers that default to 0; nothing here adds them up, so mTotalCharges and
     * mTotalExpressCharges are set on their own rather than derived.
     */
    private int mServiceCost, mExpressServiceCost, labourCost, mServiceVisitCost, mMarketTotalCost;
    private List<Ticket.Mates> mTenantsList = new ArrayList<>();
    private List<Ticket.Mates> mRoomMateList = new ArrayList<>();
    private List<Ticket.Mates> mHouseMateList = new ArrayList<>();
    private ArrayList<String> mDateList = new ArrayList<>();
    private String mAreaManagerId;
    private String mTags;
    private String mTagDesc;
    private String mRoleForHouse;
    private String mUserRole;
    private int mTotalCharges, mTotalExpressCharges;
    private boolean mRequireScheduleVisit;
    /**
     * Explicitly false, the same as the default; mExpressServiceEnabled is a separate flag with
     * its own accessors.
     */
    private boolean mExpressServiceAvail = false;
    private boolean mExpressServiceEnabled;
    private int affiliateTrackerId;

    private int ticketDiscounts;

    private String discountReason;

    /**
     * The specific type name, tag and numeric id are set independently; nothing here checks that
     * they agree.
     */
    private String  specificType;
    private String specificTypeTag;
    private int specificTypeId;

    public String getSpecificType() {
        return specificType;
    }

    public void setSpecificType(String specificType) {
        this.specificType = specificType;
    }

    public String getSpecificTypeTag() {
        return specificTypeTag;
    }

    public void setSpecificTypeTag(String specificTypeTag) {
        this.specificTypeTag = specificTypeTag;
    }

    public int getSpecificTypeId() {
        return specificTypeId;
    }

    public void setSpecificTypeId(int specificTypeId) {
        this.specificTypeId = specificTypeId;
    }

    public int getAffiliateTrackerId() {
        return affiliateTrackerId;
    }

    public void setAffiliateTrackerId(int affiliateTrackerId) {
        this.affiliateTrackerId = affiliateTrackerId;
    }

    public String getDate() {
        return mDate;
    }

    public void setDate(String date) {
        this.mDate = date;
    }

    public String getTime() {
        return mTime;
    }

    public void setTime(String time) {
        this.mTime = time;
    }

    public String getRequestType() {
        return mRequestType;
    }

    public void setRequestType(String requestType) {
        this.mRequestType = requestType;
    }

    public String getRequestSubType() {
        return mRequestSubType;
    }

    /**
     * Null becomes "", so getRequestSubType returns non-null after this setter runs; the Parcel
     * constructor assigns the field directly and skips this mapping.
     */
    public void setRequestSubType(String requestSubType) {
        this.mRequestSubType = (requestSubType == null) ? "" : requestSubType;
    }

    public String getRequestSubSubType() {
        return mRequestSubSubType;
    }

    public void setRequestSubSubType(String requestSubSubType) {
        // Applies the same null-to-empty mapping as setRequestSubType to the third request-type
        // level.
        this.mRequestSubSubType = (requestSubSubType == null) ? "" : requestSubSubType;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public String getSubject() {
        return mSubject;
    }

    public void setSubject(String subject) {
        this.mSubject = subject;
    }

    public String getIssueLevel() {
        return mIssueLevel;
    }

    public void setIssueLevel(String issueLevel) {
        this.mIssueLevel = issueLevel;
    }

    public String getServiceType() {
        return mServiceType;
    }

    public void setServiceType(String serviceType) {
        this.mServiceType = serviceType;
    }

    public String getPhone() {
        return mPhone;
    }

    public void setPhone(String phone) {
        this.mPhone = phone;
    }

    public String getAlternatePhone() {
        return mAlternatePhone;
    }

    public void setAlternatePhone(String alternatePhone) {
        this.mAlternatePhone = alternatePhone;
    }

    public String getHouseId() {
        return mHouseId;
    }

    public void setHouseId(String houseId) {
        this.mHouseId = houseId;
    }

    public int getServiceCost() {
        return mServiceCost;
    }

    public void setServiceCost(int serviceCost) {
        this.mServiceCost = serviceCost;
    }

    public int getExpressServiceCost() {
        return mExpressServiceCost;
    }

    public void setExpressServiceCost(int mExpressServiceCost) {
        this.mExpressServiceCost = mExpressServiceCost;
    }

    public int getServiceVisitCost() {
        return mServiceVisitCost;
    }

    public void setServiceVisitCost(int serviceVisitCost) {
        this.mServiceVisitCost = serviceVisitCost;
    }

    public int getLabourCost() {
        return labourCost;
    }

    public void setLabourCost(int labourCost) {
        this.labourCost = labourCost;
    }

    public int getMarketTotalCost() {
        return mMarketTotalCost;
    }

    public void setMarketTotalCost(int marketTotalCost) {
        this.mMarketTotalCost = marketTotalCost;
    }

    public int getTicketDiscounts() {
        return ticketDiscounts;
    }

    public void setTicketDiscounts(int ticketDiscounts) {
        this.ticketDiscounts = ticketDiscounts;
    }

    public String getDiscountReason() {
        return discountReason;
    }

    public void setDiscountReason(String discountReason) {
        this.discountReason = discountReason;
    }

    public ArrayList<String> getHouseTitleList() {
        return mHouseTitleList;
    }

    public void setHouseTitleList(ArrayList<String> houseTitleList) {
        this.mHouseTitleList = houseTitleList;
    }

    public ArrayList<String> getHouseIdList() {
        return mHouseIdList;
    }

    public void setHouseIdList(ArrayList<String> houseIdList) {
        this.mHouseIdList = houseIdList;
    }

    public List<Ticket.Mates> getTenantsList() {
        return mTenantsList;
    }

    public void setTenantsList(List<Ticket.Mates> tenantsList) {
        this.mTenantsList = tenantsList;
    }

    public List<Ticket.Mates> getRoomMateList() {
        return mRoomMateList;
    }

    public void setRoomMateList(List<Ticket.Mates> roomMateList) {
        this.mRoomMateList = roomMateList;
    }

    public List<Ticket.Mates> getHouseMateList() {
        return mHouseMateList;
    }

    public void setHouseMateList(List<Ticket.Mates> houseMateList) {
        this.mHouseMateList = houseMateList;
    }

    public ArrayList<String> getDateList() {
        return mDateList;
    }

    public void setDateList(ArrayList<String> dateList) {
        this.mDateList = dateList;
    }

    public String getAreaManagerId() {
        return mAreaManagerId;
    }

    public void setAreaManagerId(String areaManagerId) {
        this.mAreaManagerId = areaManagerId;
    }

    public String getTags() {
        return mTags;
    }

    public void setTags(String tags) {
        this.mTags = tags;
    }

    public String getTagDesc() {
        return mTagDesc;
    }

    public void setTagDesc(String tagDesc) {
        this.mTagDesc = tagDesc;
    }

    public String getRoleForHouse() {
        return mRoleForHouse;
    }

    public void setRoleForHouse(String roleForHouse) {
        // Null roles are stored as "", as in the request sub-type setters.
        this.mRoleForHouse = (roleForHouse == null) ? "" : roleForHouse;
    }

    public String getUserRole() {
        return mUserRole;
    }

    public void setUserRole(String userRole) {
        this.mUserRole = userRole;
    }

    public int getTotalCharges() {
        return mTotalCharges;
    }

    public void setTotalCharges(int totalCharges) {
        this.mTotalCharges = totalCharges;
    }

    public int getTotalExpressCharges() {
        return mTotalExpressCharges;
    }

    public void setTotalExpressCharges(int mTotalExpressCharges) {
        this.mTotalExpressCharges = mTotalExpressCharges;
    }

    public boolean isRequireScheduleVisit() {
        return mRequireScheduleVisit;
    }

    public void setRequireScheduleVisit(boolean requireScheduleVisit) {
        this.mRequireScheduleVisit = requireScheduleVisit;
    }

    public boolean isExpressServiceAvail() {
        return mExpressServiceAvail;
    }

    public void setExpressServiceAvail(boolean mExpressServiceAvail) {
        this.mExpressServiceAvail = mExpressServiceAvail;
    }

    public boolean isExpressServiceEnabled() {
        return mExpressServiceEnabled;
    }

    public void setExpressServiceEnabled(boolean mExpressServiceEnabled) {
        this.mExpressServiceEnabled = mExpressServiceEnabled;
    }

    /**
     * Walks mHouseMateList in order and keeps, through Integer.valueOf, the id of each mate whose
     * isSelected() is true. For example, mates with ids 4, 7 and 9 where only 7 and 9 are selected
     * give [7, 9]. A new list is built on every call, and an empty or fully unselected mate list
     * gives an empty list.
     */
    public List<Integer> getSelectedHouseMates() {
        List<Integer> selectedIdList = new ArrayList<>();
        for(Ticket.Mates tenant : mHouseMateList) {
            if(tenant.isSelected()) {
                selectedIdList.add(Integer.valueOf(tenant.getId()));
            }
        }
        return selectedIdList;
    }

    /**
     * Used when a ticket is built through setters; the list fields are already initialised empty.
     */
    public TicketDetail() {
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them; reordering or skipping
     * one read misaligns every value after it.
     */
    protected TicketDetail(Parcel in) {
        mDate = in.readString();
        mTime = in.readString();
        mRequestType = in.readString();
        mRequestSubType = in.readString();
        mRequestSubSubType = in.readString();
        mDescription = in.readString();
        mSubject = in.readString();
        mIssueLevel = in.readString();
        mServiceType = in.readString();
        mPhone = in.readString();
        mAlternatePhone = in.readString();
        // Becomes null if null was written, replacing the "" field default.
        mHouseId = in.readString();
        mServiceCost = in.readInt();
        mExpressServiceCost = in.readInt();
        labourCost = in.readInt();
        mServiceVisitCost = in.readInt();
        mMarketTotalCost = in.readInt();
        // Fills the existing field lists in place, replacing their contents with the entries from
        // the Parcel.
        in.readStringList(mHouseTitleList);
        in.readStringList(mHouseIdList);
        // Mate lists are rebuilt with Ticket.Mates.CREATOR, so that type must stay Parcelable and
        // read back what it writes.
        in.readTypedList(mTenantsList, Ticket.Mates.CREATOR);
        in.readTypedList(mRoomMateList, Ticket.Mates.CREATOR);
        in.readTypedList(mHouseMateList, Ticket.Mates.CREATOR);
        in.readStringList(mDateList);
        mAreaManagerId = in.readString();
        mTags = in.readString();
        mTagDesc = in.readString();
        mRoleForHouse = in.readString();
        mUserRole = in.readString();
        mTotalCharges = in.readInt();
        mTotalExpressCharges = in.readInt();
        // The two flags travel as one boolean array. Its length here must match the two-element
        // array written in writeToParcel, because readBooleanArray rejects a length mismatch.
        boolean[] binaryArray = new boolean[2];
        in.readBooleanArray(binaryArray);
        mRequireScheduleVisit = binaryArray[0];
        mExpressServiceAvail = binaryArray[1];
        // Last value in the stream; it must stay the final read to mirror the final write.
        affiliateTrackerId = in.readInt();
    }

    /**
     * Lets Android rebuild instances and typed arrays from a Parcel; newArray returns an array of
     * nulls of the requested size.
     */
    public static final Creator<TicketDetail> CREATOR = new Creator<TicketDetail>() {
        @Override
        public TicketDetail createFromParcel(Parcel in) {
            return new TicketDetail(in);
        }

        @Override
        public TicketDetail[] newArray(int size) {
            return new TicketDetail[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Writes the fields in a fixed order that the Parcel constructor mirrors. A new field must be
     * written here and read at the same position there; flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mDate);
        dest.writeString(mTime);
        dest.writeString(mRequestType);
        dest.writeString(mRequestSubType);
        dest.writeString(mRequestSubSubType);
        dest.writeString(mDescription);
        dest.writeString(mSubject);
        dest.writeString(mIssueLevel);
        dest.writeString(mServiceType);
        dest.writeString(mPhone);
        dest.writeString(mAlternatePhone);
        dest.writeString(mHouseId);
        dest.writeInt(mServiceCost);
        dest.writeInt(mExpressServiceCost);
        dest.writeInt(labourCost);
        dest.writeInt(mServiceVisitCost);
        dest.writeInt(mMarketTotalCost);
        dest.writeStringList(mHouseTitleList);
        dest.writeStringList(mHouseIdList);
        dest.writeTypedList(mTenantsList);
        dest.writeTypedList(mRoomMateList);
        dest.writeTypedList(mHouseMateList);
        dest.writeStringList(mDateList);
        dest.writeString(mAreaManagerId);
        dest.writeString(mTags);
        dest.writeString(mTagDesc);
        dest.writeString(mRoleForHouse);
        dest.writeString(mUserRole);
        dest.writeInt(mTotalCharges);
        dest.writeInt(mTotalExpressCharges);
        // Packs the two flags as [mRequireScheduleVisit, mExpressServiceAvail]; the reader unpacks
        // index 0 and then index 1 in that order.
        boolean[] binaryArray = new boolean[]{mRequireScheduleVisit, mExpressServiceAvail};
        dest.writeBooleanArray(binaryArray);
        dest.writeInt(affiliateTrackerId);
    }
}
