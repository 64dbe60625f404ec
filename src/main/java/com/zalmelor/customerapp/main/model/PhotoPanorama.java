/*
 * Holds one panorama photo entry parsed by Gson: type, name, photo URL, viewport URL, viewport id
 * and house name, all strings. It is Parcelable, so it can move between Android components.
 * writeToParcel and the parcel constructor handle the six strings in the same fixed order, so a
 * new field must be added at the same position in both.
 */
package com.zalmelor.customerapp.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PhotoPanorama implements Parcelable {
    @Expose
    @SerializedName("photo_type")
    private String photoType;
    @Expose
    @SerializedName("photo_name")
    private String photoName;
    @Expose
    @SerializedName("photo_url")
    private String photoUrl;
    @Expose
    @SerializedName("viewport_url")
    private String viewPortUrl;
    /**
     * Filled from the viewport_id key, not from a key named after the field.
     */
    @Expose
    @SerializedName("viewport_id")
    private String photoViewId;
    @Expose
    @SerializedName("house_name")
    private String houseName;

    /**
     * Reads the six strings in the order writeToParcel writes them; a field written as null comes
     * back as null.
     */
    protected PhotoPanorama(Parcel in) {
        photoType = in.readString();
        photoName = in.readString();
        photoUrl = in.readString();
        viewPortUrl = in.readString();
        photoViewId = in.readString();
        houseName = in.readString();
    }

    public String getHouseName() {
        return houseName;
    }

    public String getPhotoName() {
        return photoName;
    }

    public String getPhotoType() {
        return photoType;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getPhotoViewId() {
        return photoViewId;
    }

    public String getViewPortUrl() {
        return viewPortUrl;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public void setPhotoType(String photoType) {
        this.photoType = photoType;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setPhotoViewId(String photoViewId) {
        this.photoViewId = photoViewId;
    }

    public void setViewPortUrl(String viewPortUrl) {
        this.viewPortUrl = viewPortUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(photoType);
        dest.writeString(photoName);
        dest.writeString(photoUrl);
        dest.writeString(viewPortUrl);
        dest.writeString(photoViewId);
        dest.writeString(houseName);
    }

    @Override
    public int describeContents() {
        // No file descriptors are held, so the content flags are 0.
        return 0;
    }

    /**
     * Parcel finds this static CREATOR by name to rebuild instances; newArray only allocates an
     * empty typed array.
     */
    public static final Creator<PhotoPanorama> CREATOR = new Creator<PhotoPanorama>() {
        @Override
        public PhotoPanorama createFromParcel(Parcel in) {
            return new PhotoPanorama(in);
        }

        @Override
        public PhotoPanorama[] newArray(int size) {
            return new PhotoPanorama[size];
        }
    };
}
