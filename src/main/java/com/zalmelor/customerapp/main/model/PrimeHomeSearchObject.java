/*
 * Holds one search entry decoded from JSON by Gson through the serialized names on its fields: a
 * title, an image URL, count strings, a city-search flag, a show flag and a list of named
 * localities with latitude and longitude. Both the outer class and the nested PrimeLocalities
 * implement Parcelable, so an entry can be passed between Android components. Each class's Parcel
 * constructor reads its fields in exactly the order its writeToParcel writes them. The outer class
 * hands its locality list to PrimeLocalities.CREATOR, and it sends its two booleans as single
 * bytes, 1 for true and 0 for false.
 */
package com.zalmelor.customerapp.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PrimeHomeSearchObject implements Parcelable {

    @SerializedName("city_search")
    @Expose
    private boolean isCitySearch;
    @SerializedName("title")
    @Expose
    private String primeTitle;
    /**
     * The list starts empty, but the class has no no-argument constructor, so Gson builds
     * instances without running field initialisers, and JSON lacking "localities" leaves this
     * null. The Parcel constructor also replaces the list, and sets it to null if a null list was
     * written.
     */
    @SerializedName("localities")
    @Expose
    private ArrayList<PrimeLocalities> primeLocalities = new ArrayList<>();
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    @SerializedName("count")
    @Expose
    private String count;
    @SerializedName("count_text")
    @Expose
    private String countText;
    @SerializedName("show")
    @Expose
    private boolean show;

    public boolean isCitySearch() {
        return isCitySearch;
    }

    public ArrayList<PrimeLocalities> getPrimeLocalities() {
        return primeLocalities;
    }

    public String getCount() {
        return count;
    }

    public String getCountText() {
        return countText;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPrimeTitle() {
        return primeTitle;
    }

    public void setCitySearch(boolean citySearch) {
        isCitySearch = citySearch;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setCountText(String countText) {
        this.countText = countText;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPrimeLocalities(ArrayList<PrimeLocalities> primeLocalities) {
        this.primeLocalities = primeLocalities;
    }

    public void setPrimeTitle(String primeTitle) {
        this.primeTitle = primeTitle;
    }

    /**
     * Holds one locality's name and coordinates; the JSON key "long" maps to primeLocalityLong.
     * Its parcel layout is the name string, then latitude, then longitude, each as a double.
     */
    public static class PrimeLocalities implements Parcelable {
        @SerializedName("name")
        @Expose
        private String primeLocalityName;
        @SerializedName("lat")
        @Expose
        private double primeLocalityLat;
        @SerializedName("long")
        @Expose
        private double primeLocalityLong;

        /**
         * Reads name, latitude and longitude in the order writeToParcel writes them. Swapping the
         * two doubles would not fail; it would silently swap the coordinates.
         */
        protected PrimeLocalities(Parcel in) {
            primeLocalityName = in.readString();
            primeLocalityLat = in.readDouble();
            primeLocalityLong = in.readDouble();
        }

        public static final Creator<PrimeLocalities> CREATOR = new Creator<PrimeLocalities>() {
            @Override
            public PrimeLocalities createFromParcel(Parcel in) {
                return new PrimeLocalities(in);
            }

            @Override
            public PrimeLocalities[] newArray(int size) {
                return new PrimeLocalities[size];
            }
        };

        public double getPrimeLocalityLat() {
            return primeLocalityLat;
        }

        public double getPrimeLocalityLong() {
            return primeLocalityLong;
        }

        public String getPrimeLocalityName() {
            return primeLocalityName;
        }

        public void setPrimeLocalityLat(double primeLocalityLat) {
            this.primeLocalityLat = primeLocalityLat;
        }

        public void setPrimeLocalityLong(double primeLocalityLong) {
            this.primeLocalityLong = primeLocalityLong;
        }

        public void setPrimeLocalityName(String primeLocalityName) {
            this.primeLocalityName = primeLocalityName;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(primeLocalityName);
            dest.writeDouble(primeLocalityLat);
            dest.writeDouble(primeLocalityLong);
        }
    }

    /**
     * Any change here needs the same change in writeToParcel, because parcel values are read back
     * by position only. Reading the show byte before the strings, for example, would shift every
     * later value, and any non-zero byte is read as true.
     */
    protected PrimeHomeSearchObject(Parcel in) {
        isCitySearch = in.readByte() != 0;
        primeTitle = in.readString();
        // createTypedArrayList rebuilds each locality through PrimeLocalities.CREATOR and returns
        // null when the writer stored a null list.
        primeLocalities = in.createTypedArrayList(PrimeLocalities.CREATOR);
        imageUrl = in.readString();
        count = in.readString();
        countText = in.readString();
        show=in.readByte() != 0;
    }

    public static final Creator<PrimeHomeSearchObject> CREATOR = new Creator<PrimeHomeSearchObject>() {
        @Override
        public PrimeHomeSearchObject createFromParcel(Parcel in) {
            return new PrimeHomeSearchObject(in);
        }

        @Override
        public PrimeHomeSearchObject[] newArray(int size) {
            return new PrimeHomeSearchObject[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeByte((byte) (isCitySearch ? 1 : 0));
        parcel.writeString(primeTitle);
        // writeTypedList writes a length and then each locality's own writeToParcel output. A null
        // list is written as length -1 and comes back as null.
        parcel.writeTypedList(primeLocalities);
        parcel.writeString(imageUrl);
        parcel.writeString(count);
        parcel.writeString(countText);
        parcel.writeByte((byte) (show ? 1 : 0));
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
