/*
 * Gson maps each nested JSON object onto one static nested class, so the share text is reached by
 * chaining getReferralData().getReferralDetails().getShareContent(). Gson leaves a field null when
 * its key is absent from the reply, so any level of that chain can return null. @Expose on every
 * field keeps the mapping working even with a Gson built to skip unexposed fields.
 */
package com.zalmelor.customerapp.referral.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The owner-referral details reply, read whole by Gson:
 * {"data": {"referral_details": {"share_content": {"subject", "text"}}}}: what the referrer
 * shares when inviting an owner.
 */
public class OwnerReferralModel {
    @Expose
    @SerializedName("data")
    private ReferralData referralData;

    public ReferralData getReferralData() {
        return referralData;
    }

    public static class ReferralData {
        @Expose
        @SerializedName("referral_details")
        private ReferralDetails referralDetails;

        public ReferralDetails getReferralDetails() {
            return referralDetails;
        }
    }

    public static class ReferralDetails {
        @Expose
        @SerializedName("share_content")
        private ShareContent shareContent;

        public ShareContent getShareContent() {
            return shareContent;
        }
    }

    public static class ShareContent {
        @Expose
        @SerializedName("subject")
        private String subject;

        @Expose
        @SerializedName("text")
        private String text;

        public String getSubject() {
            return subject;
        }

        public String getText() {
            return text;
        }
    }
}
