/*
 * Gson fills each field straight from the JSON key named in its @SerializedName, and the getters
 * only hand the values back; nothing here checks or changes them after parsing. Every field
 * carries @Expose, so a Gson built to skip fields without that annotation still reads them all.
 */
package com.zalmelor.customerapp.main.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One bill split request of the house as the view-bills list returns it, parsed by Gson. The
 * per-profile shares reuse BillSplitModel.SplitterModel, the type the preview returns.
 */
public class BillSplitViewModel {

    @Expose
    @SerializedName("created_at")
    private String createdAt;

    /**
     * A primitive int, so a reply without "house_id" leaves 0 here, not null.
     */
    @Expose
    @SerializedName("house_id")
    private int houseId;

    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("utility_type")
    private String utilityType;

    /**
     * Read as a double so an amount such as 1250.5 keeps its fraction; a missing key leaves 0.0.
     */
    @Expose
    @SerializedName("bill_amount")
    private double billAmount;

    /**
     * The period and due dates are kept as the raw strings the server sends, and no date parsing
     * happens here.
     */
    @Expose
    @SerializedName("bill_period_from")
    private String billPeriodFrom;

    @Expose
    @SerializedName("bill_period_to")
    private String billPeriodTo;

    @Expose
    @SerializedName("due_date")
    private String dueDate;

    /**
     * Starts empty so that a reply without the key gives an empty list instead of null; an
     * explicit JSON null still overwrites it with null.
     */
    @Expose
    @SerializedName("profile_splits")
    private List<BillSplitModel.SplitterModel> profileSplits = new ArrayList<>();

    @Expose
    @SerializedName("bill_filename")
    private String billFilename;

    @Expose
    @SerializedName("bill_url")
    private String billUrl;

    public String getCreatedAt() {
        return createdAt;
    }

    public int getHouseId() {
        return houseId;
    }

    public String getStatus() {
        return status;
    }

    public String getUtilityType() {
        return utilityType;
    }

    public double getBillAmount() {
        return billAmount;
    }

    public String getBillPeriodFrom() {
        return billPeriodFrom;
    }

    public String getBillPeriodTo() {
        return billPeriodTo;
    }

    public String getDueDate() {
        return dueDate;
    }

    public List<BillSplitModel.SplitterModel> getProfileSplits() {
        return profileSplits;
    }

    public String getBillFilename() {
        return billFilename;
    }

    public String getBillUrl() {
        return billUrl;
    }
}
