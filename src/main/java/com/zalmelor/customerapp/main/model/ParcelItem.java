/*
 * Carries one display item (id, texts, image and flags) between Android components as a
 * Parcelable. Instances come either from a ParcelItemBuilder or from a Parcel through CREATOR.
 * writeToParcel and the Parcel constructor must agree field for field on order and type.
 */
package com.zalmelor.customerapp.main.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelItem implements Parcelable {
    /**
     * Lets the platform rebuild single items and typed arrays when a Parcel is read back.
     */
    public static final Creator<ParcelItem> CREATOR = new Creator<ParcelItem>() {
        @Override
        public ParcelItem createFromParcel(Parcel in) {
            return new ParcelItem(in);
        }

        @Override
        public ParcelItem[] newArray(int size) {
            return new ParcelItem[size];
        }
    };
    public int id;
    public String title;
    public String subtitle;
    public String imageUrl;
    private String footer;
    public boolean enabled;
    private int sortOrder;
    public boolean expanded;

    /**
     * Copies every builder field one to one, so later edits to the builder do not change this
     * item.
     */
    public ParcelItem(ParcelItemBuilder builder) {
        this.id = builder.id;
        this.title = builder.title;
        this.subtitle = builder.subtitle;
        this.imageUrl = builder.imageUrl;
        this.footer = builder.footer;
        this.sortOrder = builder.sortOrder;
        this.enabled = builder.enabled;
        this.selected = builder.selected;
        this.expanded = builder.expanded;
        this.visible = builder.visible;
    }

    /**
     * Reads in exactly the order writeToParcel writes, because a Parcel has no field names; any
     * reordering would shift every later value.
     */
    private ParcelItem(Parcel in) {
        id = in.readInt();
        title = in.readString();
        subtitle = in.readString();
        imageUrl = in.readString();
        footer = in.readString();
        sortOrder = in.readInt();
        // Each boolean travels as one byte, 1 for true and 0 for false, and any non-zero byte
        // reads back as true.
        enabled = in.readByte() != 0;
        selected = in.readByte() != 0;
        expanded = in.readByte() != 0;
        visible = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(imageUrl);
        dest.writeString(footer);
        dest.writeInt(sortOrder);
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeByte((byte) (expanded ? 1 : 0));
        dest.writeByte((byte) (visible ? 1 : 0));
    }

    public final String getSubtitle() {
        return subtitle;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public boolean selected;
    public boolean visible;

    public final String getTitle() {
        return title;
    }

    public final boolean isVisible() {
        return visible;
    }

    /**
     * The builder has no setters. id, title, sortOrder, enabled and expanded are package-private,
     * so only code in this package can set them.
     */
    public static final class ParcelItemBuilder {

        public boolean selected;
        public String footer;
        public String subtitle;
        public boolean visible;
        public String imageUrl;
        int id;
        String title;
        int sortOrder;
        boolean enabled;
        boolean expanded;
    }
}
