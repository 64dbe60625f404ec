/*
 * Maps a JSON response that carries a success flag, an info string and a list of documents. Each
 * entry has a title, a URL, an editable flag and an agreement-signing flag.
 */
package com.zalmelor.customerapp.main.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DocumentListResponse {

    @SerializedName("success")
    @Expose
    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    @SerializedName("info")
    @Expose
    private String info;

    /**
     * The null initializer stays when the response has no "data" key, so callers of getData must
     * handle null as well as an empty list.
     */
    @SerializedName("data")
    @Expose
    private List<Document> data = null;

    public List<Document> getData() {
        return data;
    }

    /**
     * A non-static inner class. Gson creates one for each element of the "data" array.
     */
    public class Document {

        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("document_type")
        @Expose
        private String documentType;
        @SerializedName("url")
        @Expose
        private String url;
        @SerializedName("is_editable")
        @Expose
        private boolean editable;
        @SerializedName("can_sign_agreement")
        @Expose
        private boolean canSignAgreement;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public boolean isCanSignAgreement() {
            return canSignAgreement;
        }

        public boolean isEditable() {
            return editable;
        }
    }
}
