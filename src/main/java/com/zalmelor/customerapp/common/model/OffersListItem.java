/*
 * Carries an offer's name and terms between components as a Parcelable. The only constructor reads
 * a Parcel, and writeToParcel writes the same two strings in the same order.
 */
package com.zalmelor.customerapp.common.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One offer of the house search reply ("offers"): its name and terms.
 */
public class OffersListItem implements Parcelable {

    private String name;
    private String terms;

    /**
     * Reads name and then terms, the order writeToParcel writes them; changing one side alone
     * swaps the values.
     */
    protected OffersListItem(Parcel in) {
        name = in.readString();
        terms = in.readString();
    }

    public static final Creator<OffersListItem> CREATOR = new Creator<OffersListItem>() {
        @Override
        public OffersListItem createFromParcel(Parcel in) {
            return new OffersListItem(in);
        }

        @Override
        public OffersListItem[] newArray(int size) {
            return new OffersListItem[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getTerms() {
        return terms;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null name or terms is written as null and read back as null.
        dest.writeString(name);
        dest.writeString(terms);
    }
}
