/*
 * Maps a tenant check reply read by Gson. It holds flags for whether the tenant exists, whether a
 * referral can be applied, whether referral coupons are shown and whether this is an internal
 * transfer, plus a house id, info texts, a list of offer types and referral details. OfferType and
 * ReferralDetails are non-static nested classes that Gson fills from the offer_types array and the
 * referral_details object. Every field is a plain value with a getter and setter, and no method
 * here combines or checks them against each other.
 */
package com.zalmelor.customerapp.main.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CheckTenant {

    /**
     * False both when the reply says false and when the exists key is missing.
     */
    @SerializedName("exists")
    @Expose
    private boolean exists;

    /**
     * Defaults to true when the key is missing, because Gson keeps the field initializers of a
     * class it creates through its no-argument constructor; showReferralCoupons below works the
     * same way.
     */
    @SerializedName("can_apply_referral")
    @Expose
    private boolean canApplyReferral = true;

    @SerializedName("internal_transfer")
    @Expose
    private boolean internalTransfer;

    @SerializedName("info")
    @Expose
    private String info;

    /**
     * Stays 0 when house_id is absent, so a 0 cannot be told apart from a missing value.
     */
    @SerializedName("house_id")
    @Expose
    private int houseId;

    @SerializedName("show_referral_coupons")
    @Expose
    private boolean showReferralCoupons = true;

    /**
     * The explicit null matches the default. It stays null rather than empty when offer_types is
     * missing, so callers of getOfferTypes must check for null before looping.
     */
    @SerializedName("offer_types")
    @Expose
    private ArrayList<OfferType> offerTypes = null;

    /**
     * Null when referral_details is absent.
     */
    @SerializedName("referral_details")
    @Expose
    private ReferralDetails referralDetails;

    @SerializedName("valid_referrals_info")
    @Expose
    private String validReferralsInfo;

    public boolean isExists() {
        return exists;
    }
    public void setExists(boolean exists) {
        this.exists = exists;
    }
    public boolean isCanApplyReferral() {
        return canApplyReferral;
    }
    public void setCanApplyReferral(boolean canApplyReferral) {
        this.canApplyReferral = canApplyReferral;
    }
    public boolean isInternalTransfer() {
        return internalTransfer;
    }
    public void setInternalTransfer(boolean internalTransfer) {
        this.internalTransfer = internalTransfer;
    }
    public String getInfo() {
        return info;
    }
    public void setInfo(String info) {
        this.info = info;
    }
    public int getHouseId() {
        return houseId;
    }
    public void setHouseId(int houseId) {
        this.houseId = houseId;
    }
    public boolean isShowReferralCoupons() {
        return showReferralCoupons;
    }
    public void setShowReferralCoupons(boolean showReferralCoupons) {
        this.showReferralCoupons = showReferralCoupons;
    }
    public ArrayList<OfferType> getOfferTypes() {
        return offerTypes;
    }
    public void setOfferTypes(ArrayList<OfferType> offerTypes) {
        this.offerTypes = offerTypes;
    }

    public void setReferralDetails(ReferralDetails referralDetails) {
        this.referralDetails = referralDetails;
    }
    public ReferralDetails getReferralDetails() {
        return referralDetails;
    }

    public String getValidReferralsInfo() {
        return validReferralsInfo;
    }

    public void setValidReferralsInfo(String validReferralsInfo) {
        this.validReferralsInfo = validReferralsInfo;
    }

    /**
     * One selectable offer; Gson fills these from the elements of offer_types in array order.
     */
    public class OfferType {
        @SerializedName("offer_summary")
        @Expose
        private String offerSummary;

        /**
         * The JSON key offer_type is held under the name key, and getKey and setKey read and write
         * it.
         */
        @SerializedName("offer_type")
        @Expose
        private String key;

        @SerializedName("display")
        @Expose
        private String display;

        /**
         * Comes from the server; setSelected changes it only on this object, with no effect on the
         * other offers in the list.
         */
        @SerializedName("selected")
        @Expose
        private boolean selected;

        @SerializedName("view_type")
        @Expose
        private String viewType;

        public String getViewType() {
            return viewType;
        }

        public void setViewType(String viewType) {
            this.viewType = viewType;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public String getDisplay() {
            return display;
        }

        public void setDisplay(String display) {
            this.display = display;
        }

        public String getOfferSummary() {
            return offerSummary;
        }

        public void setOfferSummary(String offerSummary) {
            this.offerSummary = offerSummary;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }
    }

    /**
     * Its boolean getters use get rather than is, and the Java names are shorter than the JSON
     * keys they map to, such as isEligibleToApply for
     * is_eligible_to_apply_referral_code_at_booking.
     */
    public class ReferralDetails{
        @SerializedName("can_use_referral_code_at_booking")
        @Expose
        private boolean canUseReferralCode;

        @SerializedName("is_eligible_to_apply_referral_code_at_booking")
        @Expose
        private boolean isEligibleToApply;

        @SerializedName("referral_error_message")
        @Expose
        private String errorMessage;

        @SerializedName("referral_code")
        @Expose
        private String referralCode;

        @SerializedName("referrer_id")
        @Expose
        private String referrerId;

        /**
         * False when can_use_referral_code_at_booking is absent, since a primitive boolean has no
         * unset value.
         */
        public boolean getCanUseReferralCode() {
            return canUseReferralCode;
        }
        public String getErrorMessage() {
            return errorMessage;
        }
        public boolean getIsEligibleToApply() {
            return isEligibleToApply;
        }
        public String getReferralCode() {
            return referralCode;
        }
        public String getReferrerId() {
            return referrerId;
        }
        public void setCanUseReferralCode(boolean canUseReferralCode) {
            this.canUseReferralCode = canUseReferralCode;
        }
        public void setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
        }
        public void setIsEligibleToApply(boolean isEligibleToApply) {
            this.isEligibleToApply = isEligibleToApply;
        }
        public void setReferralCode(String referralCode) {
            this.referralCode = referralCode;
        }
        public void setReferrerId(String referrerId) {
            this.referrerId = referrerId;
        }
    }

}
