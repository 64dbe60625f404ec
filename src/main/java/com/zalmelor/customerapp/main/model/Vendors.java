package com.zalmelor.customerapp.main.model;

import java.util.ArrayList;

/**
 * Plain holder for one vendor of a coupon category and the offers it lists. Filled through
 * setters; unset fields stay null, or 0 for the id.
 */
public class Vendors {

    private int mId;

    private String mName;

    private String mDescription;

    private ArrayList<VendorOffer> mVendorOffers;

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getDescription() {
        return mDescription;
    }

    public ArrayList<VendorOffer> getVendorOffers() {
        return mVendorOffers;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public void setVendorOffers(ArrayList<VendorOffer> vendorOffers) {
        this.mVendorOffers = vendorOffers;
    }
}
