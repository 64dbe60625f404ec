/*
 * Models a Gson-parsed response with a success flag, an info string and a data object that
 * describes a referral screen. The data object holds two text lines, background and logo image
 * URLs, a list of description cards, separate button lists for before and after login, two FAQ
 * URLs and a disclaimer. Gson fills the private fields by matching @SerializedName keys, and every
 * getter returns the stored value or list reference while every setter replaces it, with no checks
 * or copies.
 */
package com.zalmelor.customerapp.referral.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public final class JobForJobless {
    /**
     * Primitive boolean, so a missing success key leaves it false, the same as an explicit false;
     * callers cannot tell the two cases apart.
     */
    @Expose
    @SerializedName("success")
    private boolean isSuccess;
    @Expose
    @SerializedName("info")
    private String info;
    /**
     * Null when the data key is absent, so reading any screen field needs a null check on
     * getData() first.
     */
    @Expose
    @SerializedName("data")
    private Data data;

    public final boolean isSuccess() {
        return this.isSuccess;
    }

    public final void setSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public final String getInfo() {
        return this.info;
    }

    public final void setInfo(String info) {
        this.info = info;
    }

    public final Data getData() {
        return this.data;
    }

    public final void setData(Data data) {
        this.data = data;
    }

    /**
     * An inner class like the others in this file, so outside Gson an instance needs an enclosing
     * JobForJobless, as in response.new Data().
     */
    public final class Data {
        @Expose
        @SerializedName("text_1")
        private String text1;
        @Expose
        @SerializedName("text_2")
        private String text2;
        @Expose
        @SerializedName("referral_description")
        private ArrayList<ReferralDescription> referralDescription;
        @Expose
        @SerializedName("background_url")
        private String backgroundUrl;
        @Expose
        @SerializedName("logo_image_url")
        private String logoImageUrl;
        /**
         * Both button lists use the same PrePostButton type; the model holds both unchanged and
         * leaves the choice between them to the caller.
         */
        @Expose
        @SerializedName("pre_login_buttons")
        private List<PrePostButton> preLoginButtons;
        @Expose
        @SerializedName("post_login_buttons")
        private List<PrePostButton> postLoginButtons;
        /**
         * The two FAQ links are kept apart: faq_url maps to faqUrl, and faq_url_owner maps to
         * ownerFaqUrl, whose Java name puts the words in another order.
         */
        @Expose
        @SerializedName("faq_url")
        private String faqUrl;
        @Expose
        @SerializedName("faq_url_owner")
        private String ownerFaqUrl;
        @Expose
        @SerializedName("disclaimer")
        private String disclaimer;

        public Data() {

        }

        public final String getText1() {
            return text1;
        }

        public final void setText1(String text1) {
            this.text1 = text1;
        }

        public final String getText2() {
            return text2;
        }

        public final void setText2(String text2) {
            this.text2 = text2;
        }

        public final ArrayList<ReferralDescription> getReferralDescription() {
            return referralDescription;
        }

        public final void setReferralDescription(ArrayList<ReferralDescription> referralDescription) {
            this.referralDescription = referralDescription;
        }

        public final String getBackgroundUrl() {
            return backgroundUrl;
        }

        public final void setBackgroundUrl(String backgroundUrl) {
            this.backgroundUrl = backgroundUrl;
        }

        public final String getLogoImageUrl() {
            return logoImageUrl;
        }

        public final void setLogoImageUrl(String logoImageUrl) {
            this.logoImageUrl = logoImageUrl;
        }

        public final List<PrePostButton> getPreLoginButtons() {
            return preLoginButtons;
        }

        /**
         * Assigns the given list itself, so later changes to that list show through
         * getPreLoginButtons().
         */
        public final void setPreLoginButtons(List<PrePostButton> list) {
            preLoginButtons = list;
        }

        public final List<PrePostButton> getPostLoginButtons() {
            return postLoginButtons;
        }

        public final void setPostLoginButtons(List<PrePostButton> list) {
            postLoginButtons = list;
        }

        public final String getFaqUrl() {
            return faqUrl;
        }

        public final void setFaqUrl(String faqUrl) {
            this.faqUrl = faqUrl;
        }

        public final String getOwnerFaqUrl() {
            return ownerFaqUrl;
        }

        public final void setOwnerFaqUrl(String ownerFaqUrl) {
            this.ownerFaqUrl = ownerFaqUrl;
        }

        public final String getDisclaimer() {
            return disclaimer;
        }

        public final void setDisclaimer(String disclaimer) {
            this.disclaimer = disclaimer;
        }
    }

    public final class ReferralDescription {
        @Expose
        @SerializedName("image_url")
        private String imageUrl;
        @Expose
        @SerializedName("title")
        private String title;
        /**
         * A list of plain strings, so a JSON array of objects here makes Gson throw a
         * JsonSyntaxException.
         */
        @Expose
        @SerializedName("sub_description_list")
        private ArrayList<String> subDescriptionList;

        public ReferralDescription() {

        }

        public final String getImageUrl() {
            return imageUrl;
        }

        public final void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public final String getTitle() {
            return title;
        }

        public final void setTitle(String title) {
            this.title = title;
        }

        public final ArrayList<String> getSubDescriptionList() {
            return subDescriptionList;
        }

        public final void setSubDescriptionList(ArrayList<String> subDescriptionList) {
            this.subDescriptionList = subDescriptionList;
        }
    }

    public final class PrePostButton {
        @Expose
        @SerializedName("title")
        private String title;
        /**
         * Primitive int, so a missing action reads as 0; a JSON decimal or a non-numeric string
         * here makes Gson fail with a JsonSyntaxException.
         */
        @Expose
        @SerializedName("action")
        private int action;

        public PrePostButton() {
        }

        public final String getTitle() {
            return title;
        }

        public final void setTitle(String title) {
            this.title = title;
        }

        public final int getAction() {
            return action;
        }

        public final void setAction(int action) {
            this.action = action;
        }
    }
}
