/*
 * Holds one category of nearby places, parsed by Gson from a JSON object with "category" and
 * "data" keys. Each "data" element becomes an AmenityItem carrying a name, coordinates, a distance
 * as a number and as text, a sub-category, a travel time and a polyline string. Both classes
 * implement Parcelable so instances can go into an Android Bundle or Intent. The outer class
 * writes its category and then the item list, handing each item to AmenityItem.writeToParcel, and
 * the two CREATOR objects rebuild them in the same order.
 */
package com.zalmelor.customerapp.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class NeighbourhoodAmenities implements Parcelable {

    /**
     * Android finds this field by name when unparcelling, so it must stay public, static and
     * called CREATOR.
     */
    public static final Creator < NeighbourhoodAmenities > CREATOR = new Creator < NeighbourhoodAmenities > () {
        @ Override
        public NeighbourhoodAmenities createFromParcel(final Parcel in) {
            return new NeighbourhoodAmenities(in);
        }

        @ Override
        public NeighbourhoodAmenities[] newArray(final int size) {
            return new NeighbourhoodAmenities[size];
        }
    };

    @ SerializedName("category")
    @ Expose
    private String category;

    @ SerializedName("data")
    @ Expose
    private List < AmenityItem > amenitiesList = new ArrayList < > ();

    /**
     * Reads in the exact order writeToParcel writes, category first and then the typed list;
     * changing the order on one side only would misread the parcel.
     */
    protected NeighbourhoodAmenities(final Parcel in) {
        category = in.readString();
        // createTypedArrayList builds each element through AmenityItem.CREATOR, matching
        // writeTypedList below; a list that was written as null comes back as null.
        amenitiesList = in.createTypedArrayList(AmenityItem.CREATOR);
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(final String category) {
        this.category = category;
    }

    public List < AmenityItem > getAmenitiesList() {
        return amenitiesList;
    }

    public void setAmenitiesList(final List < AmenityItem > amenitiesList) {
        this.amenitiesList = amenitiesList;
    }

    @ Override
    public int describeContents() {
        return 0;
    }

    @ Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(category);
        // writeTypedList writes the size and then each element through its own writeToParcel, with
        // no class names, so the reader must already know the element type.
        dest.writeTypedList(amenitiesList);
    }

    public static class AmenityItem implements Parcelable {

        public static final Creator < AmenityItem > CREATOR = new Creator < AmenityItem > () {
            @ Override
            public AmenityItem createFromParcel(final Parcel in) {
                return new AmenityItem(in);
            }

            @ Override
            public AmenityItem[] newArray(final int size) {
                return new AmenityItem[size];
            }
        };

        @ SerializedName("name")
        @ Expose
        private String name;

        @ SerializedName("lat")
        @ Expose
        private double lat;

        @ SerializedName("lng")
        @ Expose
        private double lng;

        /**
         * Numeric distance stored next to distanceInText; the two are parsed independently and
         * nothing here keeps them consistent.
         */
        @ SerializedName("distance")
        @ Expose
        private int distance;

        @ SerializedName("distance_in_text")
        @ Expose
        private String distanceInText;

        @ SerializedName("sub_category")
        @ Expose
        private String subCategory;

        @ SerializedName("travel_time")
        @ Expose
        private int travelTime;

        @ SerializedName("polyline")
        @ Expose
        private String polyline;

        /**
         * Order must match writeToParcel: name, lat, lng, distance, distanceInText, subCategory,
         * travelTime, polyline. Doubles and ints take fixed-width slots, so one mismatch shifts
         * every later read.
         */
        protected AmenityItem(final Parcel in) {
            name = in.readString();
            lat = in.readDouble();
            lng = in.readDouble();
            distance = in.readInt();
            distanceInText = in.readString();
            subCategory = in.readString();
            travelTime = in.readInt();
            polyline = in.readString();
        }

        public String getName() {
            return name;
        }

        public void setName(final String name) {
            this.name = name;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(final double lat) {
            this.lat = lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(final double lng) {
            this.lng = lng;
        }

        public int getDistance() {
            return distance;
        }

        public void setDistance(final int distance) {
            this.distance = distance;
        }

        public String getDistanceInText() {
            return distanceInText;
        }

        public void setDistanceInText(final String distanceInText) {
            this.distanceInText = distanceInText;
        }

        public String getSubCategory() {
            return subCategory;
        }

        public void setSubCategory(final String subCategory) {
            this.subCategory = subCategory;
        }

        public int getTravelTime() {
            return travelTime;
        }

        public void setTravelTime(final int travelTime) {
            this.travelTime = travelTime;
        }

        public String getPolyline() {
            return polyline;
        }

        public void setPolyline(final String polyline) {
            this.polyline = polyline;
        }

        @ Override
        public int describeContents() {
            return 0;
        }

        @ Override
        public void writeToParcel(final Parcel dest, final int flags) {
            dest.writeString(name);
            dest.writeDouble(lat);
            dest.writeDouble(lng);
            dest.writeInt(distance);
            dest.writeString(distanceInText);
            dest.writeString(subCategory);
            dest.writeInt(travelTime);
            dest.writeString(polyline);
        }
    }
}
