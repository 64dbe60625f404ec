/*
 * Mutable holder for one notification's display and routing data: text, icon and image links, a
 * deep link, an intent type, actions and extra data kept as raw strings, plus a read flag and two
 * disabled flags. Each field is written and read through a plain setter and getter with no checks
 * or conversion. Unset strings stay null and unset flags stay false.
 */
package com.zalmelor.customerapp.common.model;

public class NotificationItem {

    private String mIconUrl;
    private String mTimeText;
    private String mDeepLinkUrl;
    private String mGcmIntentType;
    /**
     * Kept as unparsed text, and this class never parses or validates it.
     */
    private String mActionArray;
    private String mDataJson;
    private String mHouseId;
    private String mImageLink;
    private String mGcmTitle;
    private String mGcmMessage;
    private String mShortMsg;
    /**
     * Written with setDBId but read with getmDBId, so a rename has to cover both names.
     */
    private String mDBId;
    /**
     * Read through isRead(), while the two disabled flags below use getIs-prefixed getters.
     */
    private boolean mIsRead;
    private boolean mIsPrimaryDisabled;
    private boolean mIsSecondaryDisabled;

    public String getActionArray() {
        return mActionArray;
    }

    public String getDataJson() {
        return mDataJson;
    }

    public String getDeepLinkUrl() {
        return mDeepLinkUrl;
    }

    public String getGcmIntentType() {
        return mGcmIntentType;
    }

    public String getGcmMessage() {
        return mGcmMessage;
    }

    public String getGcmTitle() {
        return mGcmTitle;
    }

    public String getHouseId() {
        return mHouseId;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public String getImageLink() {
        return mImageLink;
    }

    /**
     * Returns the stored flag as is; no other field affects it.
     */
    public boolean getIsPrimaryDisabled() {
        return mIsPrimaryDisabled;
    }

    public boolean getIsSecondaryDisabled() {
        return mIsSecondaryDisabled;
    }

    public String getShortMsg() {
        return mShortMsg;
    }

    public String getTimeText() {
        return mTimeText;
    }

    public String getmDBId() {
        return mDBId;
    }

    public boolean isRead() {
        return mIsRead;
    }

    public void setActionArray(String mActionArray) {
        this.mActionArray = mActionArray;
    }

    public void setDBId(String mDBId) {
        this.mDBId = mDBId;
    }

    public void setDataJson(String mDataJson) {
        this.mDataJson = mDataJson;
    }

    public void setDeepLinkUrl(String mDeepLinkUrl) {
        this.mDeepLinkUrl = mDeepLinkUrl;
    }

    public void setGcmIntentType(String mGcmIntentType) {
        this.mGcmIntentType = mGcmIntentType;
    }

    public void setGcmMessage(String mGcmMessage) {
        this.mGcmMessage = mGcmMessage;
    }

    public void setGcmTitle(String mGcmTitle) {
        this.mGcmTitle = mGcmTitle;
    }

    public void setHouseId(String mHouseId) {
        this.mHouseId = mHouseId;
    }

    public void setIconUrl(String mIconUrl) {
        this.mIconUrl = mIconUrl;
    }

    public void setImageLink(String mImageLink) {
        this.mImageLink = mImageLink;
    }

    public void setIsPrimaryDisabled(boolean mIsPrimaryDisabled) {
        this.mIsPrimaryDisabled = mIsPrimaryDisabled;
    }

    public void setIsRead(boolean mIsRead) {
        this.mIsRead = mIsRead;
    }

    public void setIsSecondaryDisabled(boolean mIsSecondaryDisabled) {
        this.mIsSecondaryDisabled = mIsSecondaryDisabled;
    }

    public void setShortMsg(String mShortMsg) {
        this.mShortMsg = mShortMsg;
    }

    public void setTimeText(String mTimeText) {
        this.mTimeText = mTimeText;
    }
}
