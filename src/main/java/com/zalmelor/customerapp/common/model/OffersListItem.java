package com.zalmelor.customerapp.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One offer of a house list: its name and its terms, passed to OfferDetailsActivity as
 * "offers_item".
 */
public class OffersListItem implements Parcelable {
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("terms")
    private String terms;

    public OffersListItem(String name, String terms) {
        this.name = name;
        this.terms = terms;
    }

    protected OffersListItem(Parcel in) {
        name = in.readString();
        terms = in.readString();
    }

    public String getName() {
        return name;
    }

    public String getTerms() {
        return terms;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(terms);
    }

    @Override
    public int describeContents() {
        return 0;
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
}
