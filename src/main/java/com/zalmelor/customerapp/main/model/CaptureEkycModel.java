/*
 * Gson maps the reply's top level onto the outer class and its "data" object onto the nested
 * class. The nested class is static, so it can be created without an outer instance.
 */
package com.zalmelor.customerapp.main.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The eKYC details reply (GET_EKYC_DETAILS_URL): {"success", "data": {"title", "image_url", "ekyc_allowed",
 * "description", "link_text", "faq_url"}}, read by Gson on the eKYC screen.
 */
public class CaptureEkycModel {

    /**
     * A primitive boolean: a reply that lacks "success" reads the same as an explicit false.
     */
    @SerializedName("success")
    @Expose
    private boolean success;

    /**
     * Null when the reply carries no "data" object, so a reader has to check it before using the
     * getters below.
     */
    @SerializedName("data")
    @Expose
    private CaptureEkycData data;

    public boolean getSuccess() {
        return success;
    }

    public CaptureEkycData getData() {
        return data;
    }

    public static class CaptureEkycData {

        @SerializedName("title")
        @Expose
        private String title;

        @SerializedName("image_url")
        @Expose
        private String imageUrl;

        /**
         * Absent in the JSON means false, so the flag only turns on when the server sends true.
         */
        @SerializedName("ekyc_allowed")
        @Expose
        private boolean ekycAllowed;

        @SerializedName("description")
        @Expose
        private String description;

        @SerializedName("link_text")
        @Expose
        private String linkText;

        @SerializedName("faq_url")
        @Expose
        private String faqUrl;

        public String getTitle() {
            return title;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public boolean getEkycAllowed() {
            return ekycAllowed;
        }

        public String getDescription() {
            return description;
        }

        public String getLinkText() {
            return linkText;
        }

        public String getFaqUrl() {
            return faqUrl;
        }
    }
}
