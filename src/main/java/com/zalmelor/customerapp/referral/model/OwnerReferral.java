/*
 * Parses a response that carries an info string and, under the data key, a referral code, a share
 * URL and sharing texts whose only channel is apps, with a subject and body. Gson fills the
 * private fields by @SerializedName key, and the accessors only read and replace them.
 */
package com.zalmelor.customerapp.referral.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class OwnerReferral {
    @Expose
    @SerializedName("info")
    private String info;
    /**
     * The JSON key is data, but the field and accessors are named referralData. Renaming the Java
     * side keeps the mapping; changing the annotation string breaks it.
     */
    @Expose
    @SerializedName("data")
    private ReferralData referralData;

    public OwnerReferral() {

    }

    public final String getInfo() {
        return info;
    }

    public final void setInfo(String info) {
        this.info = info;
    }

    public final ReferralData getReferralData() {
        return referralData;
    }

    public final void setReferralData(ReferralData referralData) {
        this.referralData = referralData;
    }

    /**
     * Unlike the nested classes in AffiliateDetailsModel and JobForJobless, the classes here are
     * static, so new OwnerReferral.ReferralData() works without an OwnerReferral instance.
     */
    public static final class ReferralData {


        @Expose
        @SerializedName("referral_code")
        private String referralCode;

        @Expose
        @SerializedName("share_url")
        private String shareUrl;

        @Expose
        @SerializedName("social_sharing")
        private SocialSharing socialSharing;

        public ReferralData() {
        }

        public final String getReferralCode() {
            return referralCode;
        }

        public final void setReferralCode(String referralCode) {
            this.referralCode = referralCode;
        }

        public final String getShareUrl() {
            return shareUrl;
        }

        public final void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public final SocialSharing getSocialSharing() {
            return socialSharing;
        }

        public final void setSocialSharing(SocialSharing socialSharing) {
            this.socialSharing = socialSharing;
        }

    }

    /**
     * Has only the apps channel, unlike AffiliateDetailsModel.SocialSharing; Gson skips any other
     * sharing keys in the payload when parsing into this type.
     */
    public static final class SocialSharing {
        @Expose
        @SerializedName("apps")
        private Apps apps;

        public SocialSharing() {

        }

        public final Apps getApps() {
            return apps;
        }

        public final void setApps(Apps apps) {
            this.apps = apps;
        }
    }

    /**
     * A separate type from AffiliateDetailsModel.Apps despite the identical subject and body
     * fields, so values must be copied field by field to move between the two.
     */
    public static final class Apps {
        @Expose
        @SerializedName("subject")
        private String subject;

        @Expose
        @SerializedName("body")
        private String body;

        public Apps() {

        }

        public final String getSubject() {
            return subject;
        }

        public final void setSubject(String subject) {
            this.subject = subject;
        }

        public final String getBody() {
            return body;
        }

        public final void setBody(String body) {
            this.body = body;
        }

    }


}
