/*
 * Parcelable Gson model for an offer banner: a code, a description, a background image and a
 * background color string, all taken as received from JSON. The Parcel constructor and
 * writeToParcel must agree on field order. That order here is code, color, description, image, not
 * the order the fields are declared in.
 */
package com.zalmelor.customerapp.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OfferHeading implements Parcelable {

    public static final Creator<OfferHeading> CREATOR = new Creator<OfferHeading>() {
        @Override
        public OfferHeading createFromParcel(Parcel in) {
            return new OfferHeading(in);
        }

        @Override
        public OfferHeading[] newArray(int size) {
            return new OfferHeading[size];
        }
    };

    @SerializedName("offer_code")
    @Expose
    private String offerCode;
    @SerializedName("offer_desc")
    @Expose
    private String offerDesc;
    @SerializedName("background_image")
    @Expose
    private String backgroundImage;
    /**
     * Kept as the raw JSON string; no color parsing happens here.
     */
    @SerializedName("background_color")
    @Expose
    private String backGroundColor;

    /**
     * Reads in the order writeToParcel writes, which differs from the field declarations;
     * reordering one side alone would put the color into offerDesc and shift the rest.
     */
    protected OfferHeading(Parcel in) {
        offerCode = in.readString();
        backGroundColor = in.readString();
        offerDesc = in.readString();
        backgroundImage = in.readString();
    }

    public String getOfferCode() {
        return offerCode;
    }

    public void setOfferCode(String offerCode) {
        this.offerCode = offerCode;
    }

    public String getOfferDesc() {
        return offerDesc;
    }

    public void setOfferDesc(String offerDesc) {
        this.offerDesc = offerDesc;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public String getBackGroundColor() {
        return backGroundColor;
    }

    public void setBackGroundColor(String backGroundColor) {
        this.backGroundColor = backGroundColor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(offerCode);
        dest.writeString(backGroundColor);
        dest.writeString(offerDesc);
        dest.writeString(backgroundImage);
    }
}
