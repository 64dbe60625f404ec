/*
 * Gson model of a profile response: a success flag and, under "data", the user's name, phone and
 * eKYC state. These sit beside two nested groups: profile sections with a completion percentage,
 * and document sections. Most section classes carry only a display title. Keys bind through
 * @SerializedName, and absent ones leave null, 0 or false.
 */
package com.zalmelor.customerapp.main.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfileResponse {

    /**
     * Parsed independently of profile, so a true flag alone does not guarantee profile is
     * non-null.
     */
    @Expose
    @SerializedName("success")
    public boolean success;

    @Expose
    @SerializedName("data")
    public UserProfile profile;


    /**
     * Every nested type in this file is static, so each can be created without a ProfileResponse.
     */
    public static final class UserProfile {

        @Expose
        @SerializedName("first_name")
        public String firstName;

        @Expose
        @SerializedName("last_name")
        public String lastName;

        @Expose
        @SerializedName("country_code")
        public String countryCode;

        @Expose
        @SerializedName("phone")
        public String phone;

        @Expose
        @SerializedName("image_url")
        public String imageUrl;

        /**
         * An absent key reads as false, the same as an unconfirmed phone.
         */
        @Expose
        @SerializedName("phone_confirmed")
        public boolean phoneConfirmed;

        @Expose
        @SerializedName("sf_id")
        public String sfId;

        @Expose
        @SerializedName("sf_lead_id")
        public String sfLeadId;

        /**
         * This boolean "ekyc" and the EkycDetails object under DocumentDetails share a key name at
         * different levels; Gson binds each by its enclosing type, so they do not clash.
         */
        @Expose
        @SerializedName("ekyc")
        public boolean ekyc;

        @Expose
        @SerializedName("can_apply_ekyc_offer")
        public boolean canApplyEkycOffer;

        @Expose
        @SerializedName("ekyc_offer_text")
        public String ekycOfferText;

        @Expose
        @SerializedName("profile_details")
        public ProfileDetails profileDetails;

        @Expose
        @SerializedName("document_details")
        public DocumentDetails documentDetails;
    }


    public static final class ProfileDetails {

        /**
         * Taken as sent; nothing here limits its range, so bounds such as 0 to 100 rest with the
         * sender.
         */
        @Expose
        @SerializedName("percentage")
        public int percentage;

        @Expose
        @SerializedName("personal_details")
        public PersonalDetails personalDetails;

        @Expose
        @SerializedName("address_details")
        public AddressDetails addressDetails;

        @Expose
        @SerializedName("pan_details")
        public PanDetails panDetails;

        @Expose
        @SerializedName("family_details")
        public FamilyDetails familyDetails;

        @Expose
        @SerializedName("bank_details")
        public BankDetails bankDetails;

        @Expose
        @SerializedName("employment_details")
        public EmploymentDetails employmentDetails;

        @Expose
        @SerializedName("more_details")
        public MoreDetails moreDetails;
    }


    /**
     * Like the other title-only section classes below, this holds just the text shown for its
     * section.
     */
    public static final class MoreDetails {

        @Expose
        @SerializedName("title")
        public String title;
    }


    public static final class EmploymentDetails {

        @Expose
        @SerializedName("title")
        public String title;
    }


    public static final class BankDetails {

        @Expose
        @SerializedName("title")
        public String title;
    }


    public static final class FamilyDetails {

        @Expose
        @SerializedName("title")
        public String title;
    }


    public static final class PanDetails {

        @Expose
        @SerializedName("title")
        public String title;
    }


    public static final class AddressDetails {

        @Expose
        @SerializedName("title")
        public String title;
    }


    public static final class PersonalDetails {

        @Expose
        @SerializedName("title")
        public String title;
    }


    /**
     * Groups the eKYC, ID proof and address proof entries; each is null when its key is missing.
     */
    public static final class DocumentDetails {

        @Expose
        @SerializedName("ekyc")
        public EkycDetails ekyc;

        @Expose
        @SerializedName("id_proof")
        public IdProof idProof;

        @Expose
        @SerializedName("address_proof")
        public AddressProof addressProof;
    }


    public static final class AddressProof {

        @Expose
        @SerializedName("title")
        public String title;
    }


    public static final class IdProof {

        @Expose
        @SerializedName("title")
        public String title;
    }


    public static final class EkycDetails {

        @Expose
        @SerializedName("title")
        public String title;

        /**
         * EkycDetails is the only section with a flag beyond its title; it is false when absent.
         */
        @Expose
        @SerializedName("highlight")
        public boolean highlight;
    }
}
