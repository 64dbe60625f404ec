package com.zalmelor.customerapp.main.model;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The owner welcome reply, read whole by Gson: {"success", "data": {"feature_sections": [...]}}.
 * Each section is a question on the owner landing screen; a tap opens the screen its
 * "screen_type" maps to (ActivityActionMapper) with "data" as its input and "section" as its title.
 */
public class OwnerListingInfo {

    @SerializedName("success")
    @Expose
    private boolean success;

    @SerializedName("data")
    @Expose
    private OwnerListingData ownerListingData;

    public boolean isSuccess() {
        return success;
    }

    public OwnerListingData getOwnerListingData() {
        return ownerListingData;
    }

    public static class OwnerListingData {
        @SerializedName("feature_sections")
        @Expose
        private ArrayList<FeatureSection> featureSections;

        public ArrayList<FeatureSection> getFeatureSections() {
            return featureSections;
        }
    }

    public static class FeatureSection {
        @SerializedName("section")
        @Expose
        private String section;

        @SerializedName("question")
        @Expose
        private String question;

        @SerializedName("screen_type")
        @Expose
        private int screenType;

        /** The opened screen's input: any JSON, passed on as its text. */
        @SerializedName("data")
        @Expose
        private JsonElement data;

        public String getSection() {
            return section;
        }

        public String getQuestion() {
            return question;
        }

        public int getScreenType() {
            return screenType;
        }

        public JsonElement getData() {
            return data;
        }
    }
}
