/*
 * Parcelable form of the render reply: a success flag and a nested DocumentInfo holding the
 * document, signer, result URL and docket ids, named for Gson by @SerializedName. The flag is
 * parceled as a byte and DocumentInfo as a nested Parcelable. Each reader takes values in the
 * order its writeToParcel writes them.
 */
package com.zalmelor.customerapp.eSign;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The render reply for a document to sign: whether it is ready and the ids the signing SDK and the
 * result check need.
 */
public class RenderData implements Parcelable {

    @SerializedName("success")
    private boolean mSuccess;

    @SerializedName("document_info")
    private DocumentInfo mDocumentInfo;

    private RenderData(Parcel in) {
        // Any non-zero byte reads as true; writeToParcel writes only 1 or 0.
        mSuccess = in.readByte() != 0;
        // DocumentInfo's class loader finds its CREATOR; a null document_info round-trips as null.
        mDocumentInfo = in.readParcelable(DocumentInfo.class.getClassLoader());
    }

    /**
     * False when the reply has no "success" key, since the field keeps its default.
     */
    public boolean isSuccess() {
        return mSuccess;
    }

    public DocumentInfo getDocumentInfo() {
        return mDocumentInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (mSuccess ? 1 : 0));
        dest.writeParcelable(mDocumentInfo, flags);
    }

    public static final Creator<RenderData> CREATOR = new Creator<RenderData>() {
        @Override
        public RenderData createFromParcel(Parcel source) {
            return new RenderData(source);
        }

        @Override
        public RenderData[] newArray(int size) {
            return new RenderData[size];
        }
    };

    public static class DocumentInfo implements Parcelable {
        @SerializedName("document_id")
        private String mDocumentId;

        @SerializedName("signer_id")
        private String mSignerId;

        @SerializedName("result_url")
        private String mResultUrl;

        @SerializedName("docket_id")
        private String mDocketId;

        /**
         * Four strings in fixed order: document, signer, result URL, docket. writeToParcel must
         * keep the same sequence, or the ids shift into the wrong fields.
         */
        private DocumentInfo(Parcel in) {
            mDocumentId = in.readString();
            mSignerId = in.readString();
            mResultUrl = in.readString();
            mDocketId = in.readString();
        }

        public String getDocumentId() {
            return mDocumentId;
        }

        public String getSignerId() {
            return mSignerId;
        }

        public String getResultUrl() {
            return mResultUrl;
        }

        public String getDocketId() {
            return mDocketId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mDocumentId);
            dest.writeString(mSignerId);
            dest.writeString(mResultUrl);
            dest.writeString(mDocketId);
        }

        public static final Creator<DocumentInfo> CREATOR = new Creator<DocumentInfo>() {
            @Override
            public DocumentInfo createFromParcel(Parcel source) {
                return new DocumentInfo(source);
            }

            @Override
            public DocumentInfo[] newArray(int size) {
                return new DocumentInfo[size];
            }
        };
    }
}
