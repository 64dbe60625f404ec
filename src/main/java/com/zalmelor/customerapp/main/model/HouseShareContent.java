/*
 * Holds share-related text that Gson fills from the JSON keys named in the annotations. It has no
 * logic beyond getters and setters. Several accessor names differ from both the field and the JSON
 * key, so match by annotation when wiring new data.
 */
package com.zalmelor.customerapp.main.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HouseShareContent {

    @SerializedName("text")
    @Expose
    private String msgText;

    @SerializedName("link_text")
    @Expose
    private String linkText;

    /**
     * The "link" key is reached through getRedirectLink and setRedirectLink; no getLink exists.
     */
    @SerializedName("link")
    @Expose
    private String link;

    @SerializedName("is_active")
    @Expose
    private boolean active;

    /**
     * Stored as a raw int; no mapping of its values happens in this class.
     */
    @SerializedName("screen_type")
    @Expose
    private int screenType;

    @SerializedName("share_subject")
    @Expose
    private String subjectText;

    /**
     * The "share_body" key lives in the shareText field and is reached through getShareBodyText.
     */
    @SerializedName("share_body")
    @Expose
    private String shareText;

    @SerializedName("referral_code")
    @Expose
    private String referralCode;

    public String getMsgText() {
        return msgText;
    }

    public void setMsgText(String msgText) {
        this.msgText = msgText;
    }

    public String getLinkText() {
        return linkText;
    }

    public void setLinkText(String linkText) {
        this.linkText = linkText;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getRedirectLink() {
        return link;
    }

    public void setRedirectLink(String link) {
        this.link = link;
    }

    public int getScreenType() {
        return screenType;
    }

    public void setScreenType(int screenType) {
        this.screenType = screenType;
    }

    public String getSubjectText() {
        return subjectText;
    }

    public void setSubjectText(String subjectText) {
        this.subjectText = subjectText;
    }

    public String getShareBodyText() {
        return shareText;
    }

    public void setShareBodyText(String shareText) {
        this.shareText = shareText;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public void setReferralCode(String referral_code) {
        this.referralCode = referral_code;
    }
}
