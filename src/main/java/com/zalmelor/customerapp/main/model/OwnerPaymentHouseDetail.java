/*
 * Holds display details for one house (title, live date, id and status), all kept as strings with
 * no serialization annotations, so every value comes in through the setters.
 */
package com.zalmelor.customerapp.main.model;

public class OwnerPaymentHouseDetail {
    private String mHouseTitle;
    private String mHouseLiveDate;
    private String mHouseId;
    private String mStatus;

    public String getHouseTitle() {
        return mHouseTitle;
    }

    public void setHouseTitle(String mHouseTitle) {
        this.mHouseTitle = mHouseTitle;
    }

    public String getHouseId() {
        return mHouseId;
    }

    public void setHouseId(String mHouseId) {
        this.mHouseId = mHouseId;
    }

    public String getHouseLiveDate() {
        return mHouseLiveDate;
    }

    public void setHouseLiveDate(String mHouseLiveDate) {
        this.mHouseLiveDate = mHouseLiveDate;
    }

    /**
     * Reads and writes mStatus under the name HouseStatus.
     */
    public String getHouseStatus() {
        return mStatus;
    }

    public void setHouseStatus(String mStatus) {
        this.mStatus = mStatus;
    }
}
