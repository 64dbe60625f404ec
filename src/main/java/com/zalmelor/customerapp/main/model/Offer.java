/*
 * Gson model for a promotional offer: an id, notes, a coupon, title text, a terms link and
 * caption, an FAQ link and two image links. Each getter returns its field unchanged except
 * getTermsUrl, which builds a full address from RequestURL constants.
 */
package com.zalmelor.customerapp.main.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zalmelor.customerapp.main.constants.RequestURL;

public class Offer {

    @SerializedName("offer_id")
    @Expose
    private String offerId;
    @SerializedName("notes")
    @Expose
    private String offerNotes;
    @SerializedName("coupon")
    @Expose
    private String offerCoupon;
    /**
     * The JSON "text" value is exposed as the offer title.
     */
    @SerializedName("text")
    @Expose
    private String offerTitle;
    /**
     * Holds the "terms_url" value as received; getTermsUrl adds RequestURL.DOMAIN in front of it
     * and RequestURL.APP_SOURCE after it.
     */
    @SerializedName("terms_url")
    @Expose
    private String termsUrl;
    @SerializedName("terms_caption")
    @Expose
    private String termsCaption;
    @SerializedName("faq_url")
    @Expose
    private String faqUrl;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    @SerializedName("background_image_url")
    @Expose
    private String backgroundImgUrl;

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public String getOfferNotes() {
        return offerNotes;
    }

    public void setOfferNotes(String offerNotes) {
        this.offerNotes = offerNotes;
    }

    public String getOfferCoupon() {
        return offerCoupon;
    }

    public void setOfferCoupon(String offerCoupon) {
        this.offerCoupon = offerCoupon;
    }

    public String getOfferTitle() {
        return offerTitle;
    }

    public void setOfferTitle(String offerTitle) {
        this.offerTitle = offerTitle;
    }

    public String getTermsUrl() {
        // Builds the address on every call. Passing the result back into setTermsUrl would add the
        // prefix and suffix a second time, and a null termsUrl is joined in as the text "null".
        return RequestURL.DOMAIN + termsUrl + RequestURL.APP_SOURCE;
    }

    public void setTermsUrl(String termsUrl) {
        this.termsUrl = termsUrl;
    }

    public String getTermsCaption() {
        return termsCaption;
    }

    public void setTermsCaption(String termsCaption) {
        this.termsCaption = termsCaption;
    }

    public String getFaqUrl() {
        return faqUrl;
    }

    public void setFaqUrl(String faqUrl) {
        this.faqUrl = faqUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getBackgroundImgUrl() {
        return backgroundImgUrl;
    }

    public void setBackgroundImgUrl(String backgroundImgUrl) {
        this.backgroundImgUrl = backgroundImgUrl;
    }
}
