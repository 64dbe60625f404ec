/*
 * Gson model of one tenant's booking approval. The flat fields come back in the approvals list,
 * while tenantProfileDetails, employmentDetailsList, tenancyDetails and documents are filled only
 * when the reply carries their keys, so code showing a list row must not expect them. The nested
 * classes are read-only holders for those sections, and the only way to act on the approval is
 * through the urls in ActionUrls.
 */
package com.zalmelor.customerapp.main.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A tenant's booking waiting for (or past) the owner's approval, read by Gson. The approvals list
 * carries the flat fields (name, contact, status, rent, action urls); the details reply adds the
 * tenant's profile, employment, tenancy and documents.
 */
public class TenantDetails {

    /**
     * Stays 0 when the key is absent, because Gson leaves a missing primitive at its default, so 0
     * cannot be told apart from an id that was never sent.
     */
    @SerializedName("approval_id")
    @Expose
    private int approvalId;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("phone")
    @Expose
    private String phone;

    @SerializedName("country_code")
    @Expose
    private String countryCode;

    @SerializedName("image_url")
    @Expose
    private String imageUrl;

    /**
     * Both verification flags read false when their keys are missing, the same as an explicit
     * false.
     */
    @SerializedName("is_email_verified")
    @Expose
    private boolean emailVerified;

    @SerializedName("is_phone_verified")
    @Expose
    private boolean phoneVerified;

    @SerializedName("booking_date")
    @Expose
    private String bookingDate;

    @SerializedName("approval_status")
    @Expose
    private String approvalStatus;

    /**
     * Kept as the server's text rather than a number, so any arithmetic on it needs parsing first.
     */
    @SerializedName("rent")
    @Expose
    private String rent;

    /**
     * Null when the reply has no action_urls, so callers check it before reading approve or
     * reject.
     */
    @SerializedName("action_urls")
    @Expose
    private ActionUrls actionURLs;

    /**
     * Separate from the flat name, phone and email above, and null in an object read from a reply
     * without this key.
     */
    @SerializedName("tenant_profile_details")
    @Expose
    private PersonalDetails tenantProfileDetails;

    /**
     * Each entry is a title and value row kept as sent; the list is null, not empty, when
     * employment_details is absent.
     */
    @SerializedName("employment_details")
    @Expose
    private ArrayList<TitleValueItem> employmentDetailsList;

    @SerializedName("tenancy_details")
    @Expose
    private TenancyDetails tenancyDetails;

    /**
     * Null when documents is absent; an empty JSON array gives an empty list instead.
     */
    @SerializedName("documents")
    @Expose
    private ArrayList<Documents> documents;

    public int getApprovalId() {
        return approvalId;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    public boolean isPhoneVerified() {
        return phoneVerified;
    }

    public String getBookingDate() {
        return bookingDate;
    }

    public String getApprovalStatus() {
        return approvalStatus;
    }

    public String getRent() {
        return rent;
    }

    public ActionUrls getActionURLs() {
        return actionURLs;
    }

    public PersonalDetails getTenantProfileDetails() {
        return tenantProfileDetails;
    }

    /**
     * Returns the list itself, so a caller that edits it changes this object too.
     */
    public ArrayList<TitleValueItem> getEmploymentDetailsList() {
        return employmentDetailsList;
    }

    public TenancyDetails getTenancyDetails() {
        return tenancyDetails;
    }

    public ArrayList<Documents> getDocuments() {
        return documents;
    }

    /** The tenant's own profile on the details screen. */
    public static class PersonalDetails {
        /**
         * Same keys as the top-level fields, but read from inside tenant_profile_details.
         */
        @SerializedName("name")
        @Expose
        private String name;

        @SerializedName("phone")
        @Expose
        private String phone;

        @SerializedName("is_phone_verified")
        @Expose
        private boolean phoneVerified;

        @SerializedName("email")
        @Expose
        private String email;

        @SerializedName("is_email_verified")
        @Expose
        private boolean emailVerified;

        /**
         * Present only here; the top level has no address.
         */
        @SerializedName("address")
        @Expose
        private String address;

        @SerializedName("image_url")
        @Expose
        private String imageUrl;

        @SerializedName("country_code")
        @Expose
        private String countryCode;

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public boolean isPhoneVerified() {
            return phoneVerified;
        }

        public String getEmail() {
            return email;
        }

        public boolean isEmailVerified() {
            return emailVerified;
        }

        public String getAddress() {
            return address;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getCountryCode() {
            return countryCode;
        }
    }

    /** What the tenant booked: type, move-in, rent and licence start. */
    public static class TenancyDetails {
        /**
         * The dates and the rent here are strings in whatever format the server sends; nothing in
         * this class parses them.
         */
        @SerializedName("booking_type")
        @Expose
        private String bookingType;

        @SerializedName("move_in_date")
        @Expose
        private String moveInDate;

        /**
         * Separate from the top-level rent; each is read from its own key and nothing keeps the
         * two equal.
         */
        @SerializedName("rent")
        @Expose
        private String rent;

        @SerializedName("license_start_date")
        @Expose
        private String licenseStartDate;

        public String getBookingType() {
            return bookingType;
        }

        public String getMoveInDate() {
            return moveInDate;
        }

        public String getRent() {
            return rent;
        }

        public String getLicenseStartDate() {
            return licenseStartDate;
        }
    }

    /** One document the tenant uploaded, opened from its url. */
    public static class Documents {
        /**
         * Either field may be null if its key is missing, so code opening url checks it first.
         */
        @SerializedName("title")
        @Expose
        private String title;

        @SerializedName("url")
        @Expose
        private String url;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }

    /** Where to post the owner's answer. */
    public static class ActionUrls {
        /**
         * Each action is null when its key is missing, which leaves that answer with no url to
         * post to.
         */
        @SerializedName("approve")
        @Expose
        private Approve approve;

        @SerializedName("reject")
        @Expose
        private RejectData reject;

        public Approve getApprove() {
            return approve;
        }

        public RejectData getReject() {
            return reject;
        }

        /**
         * Carries only its url; unlike RejectData it has no confirmation text.
         */
        public static class Approve {
            @SerializedName("url")
            @Expose
            private String url;

            public String getUrl() {
                return url;
            }
        }

        /** The reject url and the question asked before declining. */
        public static class RejectData {
            @SerializedName("url")
            @Expose
            private String url;

            /**
             * Server-written text, kept as sent; null if the key is missing.
             */
            @SerializedName("confirmation_msg")
            @Expose
            private String confirmationMsg;

            public String getUrl() {
                return url;
            }

            public String getConfirmationMsg() {
                return confirmationMsg;
            }
        }
    }
}
