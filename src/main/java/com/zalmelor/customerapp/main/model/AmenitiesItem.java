/*
 * Amenity entry holding a name, an int icon value and an availability flag. It implements
 * Parcelable so it can be passed in an Intent or a Bundle.
 */
package com.zalmelor.customerapp.main.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AmenitiesItem implements Parcelable{

    String name;
    int icon;
    boolean available;

    public AmenitiesItem(String name,int icon,boolean availability) {
        this.name = name;
        this.icon = icon;
        this.available=availability;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public boolean isAvailable() {
        return available;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes name, icon, then availability. The Parcel constructor reads in exactly this order, so
     * a field added to one side must be added at the same position on the other.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeInt(this.icon);
        // The boolean travels as byte 1 or 0. On reading, any non-zero byte becomes true.
        dest.writeByte(this.available ? (byte) 1 : (byte) 0);
    }

    protected AmenitiesItem(Parcel in) {
        this.name = in.readString();
        this.icon = in.readInt();
        this.available = in.readByte() != 0;
    }

    /**
     * The platform looks up this static CREATOR field to rebuild instances and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<AmenitiesItem> CREATOR = new Parcelable.Creator<AmenitiesItem>() {
        @Override
        public AmenitiesItem createFromParcel(Parcel source) {
            return new AmenitiesItem(source);
        }

        @Override
        public AmenitiesItem[] newArray(int size) {
            return new AmenitiesItem[size];
        }
    };
}
