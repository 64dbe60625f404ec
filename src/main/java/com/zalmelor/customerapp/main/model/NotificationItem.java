/*
 * Plain mutable holder for one notification's display and action data: icon and image links, title
 * and message texts, a deep link, an intent type, a house id, a time label and read and disabled
 * flags. It has no annotations and no parsing, so each value is whatever a caller last passed to
 * its setter. The action and data payloads stay raw strings, and nothing here parses them.
 */
package com.zalmelor.customerapp.main.model;

public class NotificationItem {

    /**
     * Read back through getmDBId, not through a getDBId method.
     */
    private String mDBId;
    private String mIconUrl;
    private String mImageLink;
    private String mGcmMessage;
    private String mShortMsg;
    /**
     * Kept as one string rather than a list; callers must parse it themselves.
     */
    private String mActionArray;
    private String mDataJson;
    private String mDeepLinkUrl;
    private String mGcmIntentType;
    private String mHouseId;
    /**
     * Time text stored as given; no date value is kept or formatted here.
     */
    private String mTimeText;
    /**
     * All three flags default to false until set, so a new item counts as unread with neither
     * primary nor secondary marked disabled.
     */
    private boolean mIsRead;
    private boolean mIsPrimaryDisabled;
    private boolean mIsSecondaryDisabled;
    private String mGcmTitle;

    public void setDBId(String bundleId) {
        this.mDBId = bundleId;
    }

    public void setIconUrl(String iconUrl) {
        this.mIconUrl = iconUrl;
    }

    public void setTimeText(String timeText) {
        this.mTimeText = timeText;
    }

    public void setActionArray(String actionArray) {
        this.mActionArray = actionArray;
    }

    public void setDataJson(String dataJson) {
        this.mDataJson = dataJson;
    }

    public void setDeepLinkUrl(String deepLinkUrl) {
        this.mDeepLinkUrl = deepLinkUrl;
    }

    public void setGcmIntentType(String gcmIntentType) {
        this.mGcmIntentType = gcmIntentType;
    }

    public void setGcmMessage(String gcmMessage) {
        this.mGcmMessage = gcmMessage;
    }

    public void setGcmTitle(String gcmTitle) {
        this.mGcmTitle = gcmTitle;
    }

    public void setHouseId(String houseId) {
        this.mHouseId = houseId;
    }

    public void setImageLink(String imageLink) {
        this.mImageLink = imageLink;
    }

    public void setShortMsg(String shortMsg) {
        this.mShortMsg = shortMsg;
    }

    public String getmDBId() {
        return mDBId;
    }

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

    public String getImageLink() {
        return mImageLink;
    }

    public String getShortMsg() {
        return mShortMsg;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public String getTimeText() {
        return mTimeText;
    }

    public boolean isRead() {
        return mIsRead;
    }

    public void setIsRead(boolean isRead) {
        this.mIsRead = isRead;
    }

    public boolean getIsPrimaryDisabled() {
        return mIsPrimaryDisabled;
    }

    public void setIsPrimaryDisabled(boolean isPrimaryDisabled) {
        this.mIsPrimaryDisabled = isPrimaryDisabled;
    }

    public boolean getIsSecondaryDisabled() {
        return mIsSecondaryDisabled;
    }

    public void setIsSecondaryDisabled(boolean isSecondaryDisabled) {
        this.mIsSecondaryDisabled = isSecondaryDisabled;
    }
}
