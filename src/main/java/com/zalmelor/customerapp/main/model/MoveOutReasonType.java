/*
 * Models a two-level list of move-out reasons: each reason has a title, a separator string and
 * child sub-reasons, and each sub-reason has a title plus a selected flag. Gson fills the titles,
 * separator and children from JSON. Both classes implement Parcelable so the tree can pass between
 * Android components. Each parent writes its children as a typed list, which is rebuilt through
 * the nested class's CREATOR.
 */
package com.zalmelor.customerapp.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MoveOutReasonType implements Parcelable {

    @SerializedName("title")
    @Expose
    private String mTitle;

    /**
     * Read from the JSON key seperator; the field name differs from the key.
     */
    @SerializedName("seperator")
    @Expose
    private String mSeparator;

    /**
     * Read from the JSON key childrens; the list is held as given, so the constructor and
     * setChildren store the caller's list, not a copy.
     */
    @SerializedName("childrens")
    @Expose
    private ArrayList<MoveOutSubReasonType> mChildren;

    public MoveOutReasonType(String title, String separator, ArrayList<MoveOutSubReasonType> children) {
        this.mTitle = title;
        this.mSeparator = separator;
        this.mChildren = children;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getSeparator() {
        return mSeparator;
    }

    public void setSeparator(String separator) {
        this.mSeparator = separator;
    }

    public ArrayList<MoveOutSubReasonType> getChildren() {
        return mChildren;
    }

    public void setChildren(ArrayList<MoveOutSubReasonType> children) {
        this.mChildren = children;
    }

    /**
     * Reads the title, the separator and then the children, the same order writeToParcel uses. A
     * children list written as null comes back as null.
     */
    protected MoveOutReasonType(Parcel in) {
        mTitle = in.readString();
        mSeparator = in.readString();
        mChildren = in.createTypedArrayList(MoveOutSubReasonType.CREATOR);
    }

    public static final Creator<MoveOutReasonType> CREATOR = new Creator<MoveOutReasonType>() {
        @Override
        public MoveOutReasonType createFromParcel(Parcel in) {
            return new MoveOutReasonType(in);
        }

        @Override
        public MoveOutReasonType[] newArray(int size) {
            return new MoveOutReasonType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTitle);
        dest.writeString(mSeparator);
        // Pairs with createTypedArrayList in the Parcel constructor; each child is written through
        // its own writeToParcel.
        dest.writeTypedList(mChildren);
    }

    public static class MoveOutSubReasonType implements Parcelable {

        private boolean mIsSelected;

        @SerializedName("title")
        @Expose
        private String mSubTitle;

        public MoveOutSubReasonType(String subTitle) {
            this.mSubTitle = subTitle;
        }

        public String getSubTitle() {
            return mSubTitle;
        }

        public boolean isSelected() {
            return mIsSelected;
        }

        public void setSelected(boolean selected) {
            this.mIsSelected = selected;
        }

        public void setSubTitle(String subTitle) {
            this.mSubTitle = subTitle;
        }

        /**
         * Reads the title before the flag, matching the write order below.
         */
        protected MoveOutSubReasonType(Parcel in) {
            mSubTitle = in.readString();
            // Any nonzero byte reads as true; writeToParcel writes only 1 or 0.
            mIsSelected = in.readByte() != 0;
        }

        public static final Creator<MoveOutSubReasonType> CREATOR = new Creator<MoveOutSubReasonType>() {
            @Override
            public MoveOutSubReasonType createFromParcel(Parcel in) {
                return new MoveOutSubReasonType(in);
            }

            @Override
            public MoveOutSubReasonType[] newArray(int size) {
                return new MoveOutSubReasonType[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mSubTitle);
            dest.writeByte((byte) (mIsSelected ? 1 : 0));
        }
    }

}
