/*
 * Plain bean for one vendor offer: category, status, banner image, several links, details, coupon
 * code, phone, vendor name and description. Setters store values as given, without validation.
 */
package com.zalmelor.customerapp.main.model;

public class VendorOffer {

    private String mCategory;

    /**
     * Exposed as getState and setState rather than under the field's own name.
     */
    private int mStatus;

    /**
     * Exposed as getImageUrl and setImageUrl.
     */
    private String mBannerImageUrl;

    private String mWebsiteUrl;

    private String mDetails;

    /**
     * The coupon code string as given, possibly null.
     */
    private String mCouponCode;

    /**
     * A link string kept separate from mWebsiteUrl; nothing here opens or checks either one.
     */
    private String mAndroidUrl;

    private String mTermsUrl;

    private String mVendorName;

    /**
     * The phone number is kept as a string, so leading zeros and symbols survive.
     */
    private String mPhone;


    private String mDescription;

    private String mStartDate;

    private String mExpiryDate;

    public String getCategory() {
        return mCategory;
    }

    public void setCategory(String category) {
        this.mCategory = category;
    }

    /**
     * Returns the stored int status, which is 0 until setState is called.
     */
    public int getState() {
        return mStatus;
    }

    public void setState(int status) {
        mStatus = status;
    }

    /**
     * Returns the banner image URL, which is null until setImageUrl is called.
     */
    public String getImageUrl() {
        return mBannerImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        mBannerImageUrl = imageUrl;
    }

    public String getWebsiteUrl() {
        return mWebsiteUrl;
    }

    public void setWebsiteUrl(String mWebsiteUrl) {
        this.mWebsiteUrl = mWebsiteUrl;
    }

    public String getDetails() {
        return mDetails;
    }

    public void setDetails(String mDetails) {
        this.mDetails = mDetails;
    }

    public String getCouponCode() {
        return mCouponCode;
    }

    public void setCouponCode(String mCouponCode) {
        this.mCouponCode = mCouponCode;
    }

    public String getAndroidUrl() {
        return mAndroidUrl;
    }

    public void setAndroidUrl(String mAndroidUrl) {
        this.mAndroidUrl = mAndroidUrl;
    }

    public String getTermsUrl() {
        return mTermsUrl;
    }

    public void setTermsUrl(String mTermsUrl) {
        this.mTermsUrl = mTermsUrl;
    }

    public String getPhone() {
        return mPhone;
    }

    public void setPhone(String mPhone) {
        this.mPhone = mPhone;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    public void setVendorName(String mVendorName) {
        this.mVendorName = mVendorName;
    }

    public String getVendorName() {
        return mVendorName;
    }
}
