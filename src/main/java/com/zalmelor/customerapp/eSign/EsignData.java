/*
 * Parcelable holder for a signing request: a RequestUrl with the URL and a string map of
 * parameters, with Gson names on the fields for reading JSON. Both classes build themselves only
 * from a Parcel. A round trip writes mRequestUrl as a nested Parcelable and the map as a
 * Serializable.
 */
package com.zalmelor.customerapp.eSign;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * What a caller asks to sign: the render URL of the document and its request parameters.
 */
public class EsignData implements Parcelable {

    @SerializedName("request_url")
    private RequestUrl mRequestUrl;

    private EsignData(Parcel in) {
        // Needs RequestUrl's class loader to find its CREATOR; a null written by writeParcelable
        // comes back as null.
        mRequestUrl = in.readParcelable(RequestUrl.class.getClassLoader());
    }

    public RequestUrl getRequestUrl() {
        return mRequestUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mRequestUrl, flags);
    }

    public static final Creator<EsignData> CREATOR = new Creator<EsignData>() {
        @Override
        public EsignData createFromParcel(Parcel source) {
            return new EsignData(source);
        }

        @Override
        public EsignData[] newArray(int size) {
            return new EsignData[size];
        }
    };

    public static class RequestUrl implements Parcelable {
        @SerializedName("url")
        private String mUrl;

        @SerializedName("params")
        private HashMap<String, String> mParams;

        @SuppressWarnings("unchecked")
        private RequestUrl(Parcel in) {
            mUrl = in.readString();
            // readSerializable returns Object, and the unchecked cast relies on writeToParcel
            // having stored a HashMap of strings; the key and value types are not checked when
            // read.
            mParams = (HashMap<String, String>) in.readSerializable();
        }

        public String getUrl() {
            return mUrl;
        }

        public HashMap<String, String> getParams() {
            return mParams;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mUrl);
            // Written after the URL, matching the order the Parcel constructor reads.
            dest.writeSerializable(mParams);
        }

        public static final Creator<RequestUrl> CREATOR = new Creator<RequestUrl>() {
            @Override
            public RequestUrl createFromParcel(Parcel source) {
                return new RequestUrl(source);
            }

            @Override
            public RequestUrl[] newArray(int size) {
                return new RequestUrl[size];
            }
        };
    }
}
