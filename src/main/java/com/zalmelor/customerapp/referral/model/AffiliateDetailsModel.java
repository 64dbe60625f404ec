/*
 * Holds the parsed form of a nested JSON payload about referrals. Gson matches each JSON key named
 * in an @SerializedName annotation to a private field and fills the object tree by reflection;
 * callers then walk the tree through getters. The root carries display strings and one
 * referral_details object. That object branches into referral_info (links, screen texts, sharing
 * texts, credit status rows), document_details (a verification flag plus BANK and PAN_CARD
 * records) and credit_details (one page of Credit rows, each with a ServiceRequest). No method
 * computes, checks or copies anything: every getter returns the stored reference and every setter
 * overwrites it, so a key absent from the payload simply leaves its field null.
 */
package com.zalmelor.customerapp.referral.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The suppression also covers every nested class declared below, not just the root.
 */
@SuppressWarnings("ALL")
public final class AffiliateDetailsModel {
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("footer_text")
    private String footerText;
    @Expose
    @SerializedName("place_holder_image")
    private String placeHolderImage;
    /**
     * Stays null when the payload has no referral_details key or holds JSON null there, so callers
     * of getReferralDetails() must check it before reaching any nested section.
     */
    @Expose
    @SerializedName("referral_details")
    private ReferralDetails referralDetails;

    /**
     * Gson can build the root through this no-argument constructor and then sets only the fields
     * whose keys appear in the JSON, so every other field keeps its Java default of null.
     */
    public AffiliateDetailsModel() {

    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getFooterText() {
        return footerText;
    }

    public final void setFooterText(String footerText) {
        this.footerText = footerText;
    }

    public final String getPlaceHolderImage() {
        return placeHolderImage;
    }

    public final void setPlaceHolderImage(String placeHolderImage) {
        this.placeHolderImage = placeHolderImage;
    }

    /**
     * Returns the live nested object rather than a copy, so a caller that edits it changes this
     * model too.
     */
    public final ReferralDetails getReferralDetails() {
        return referralDetails;
    }

    public final void setReferralDetails(ReferralDetails referralDetails) {
        this.referralDetails = referralDetails;
    }

    /**
     * An inner (non-static) class, as is every nested class in this file, so code outside Gson can
     * only create one through an enclosing instance, as in outerModel.new ReferralDetails().
     */
    public final class ReferralDetails {
        /**
         * Boxed Integer, so a missing status is null rather than 0, and unboxing it into an int
         * without a null check throws NullPointerException.
         */
        @Expose
        @SerializedName("status")
        private Integer status;
        @Expose
        @SerializedName("referral_type")
        private String referralType;
        @Expose
        @SerializedName("mode")
        private String mode;
        @Expose
        @SerializedName("code")
        private String code;
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("referral_info")
        private ReferralInfo referralInfo;
        /**
         * document_details, credit_details and referral_info are separate optional branches: any
         * one can be null while the others are filled.
         */
        @Expose
        @SerializedName("document_details")
        private DocumentDetails documentDetails;
        @Expose
        @SerializedName("credit_details")
        private CreditDetails creditDetails;
        /**
         * Gson builds a java.util.ArrayList for this List-typed field, and getMessages() hands
         * back that same list, so changes a caller makes to it also change this object.
         */
        @Expose
        @SerializedName("messages")
        private List<String> messages;

        public ReferralDetails() {

        }

        public final String getReferralType() {
            return referralType;
        }

        public final void setReferralType(String referralType) {
            this.referralType = referralType;
        }

        public final Integer getStatus() {
            return status;
        }

        public final void setStatus(Integer status) {
            this.status = status;
        }

        public final String getMode() {
            return mode;
        }

        public final void setMode(String mode) {
            this.mode = mode;
        }

        public final String getCode() {
            return code;
        }

        public final void setCode(String code) {
            this.code = code;
        }

        public final String getName() {
            return name;
        }

        public final void setName(String name) {
            this.name = name;
        }

        public final ReferralInfo getReferralInfo() {
            return referralInfo;
        }

        public final void setReferralInfo(ReferralInfo referralInfo) {
            this.referralInfo = referralInfo;
        }

        public final DocumentDetails getDocumentDetails() {
            return documentDetails;
        }

        public final void setDocumentDetails(DocumentDetails documentDetails) {
            this.documentDetails = documentDetails;
        }

        public final CreditDetails getCreditDetails() {
            return creditDetails;
        }

        public final void setCreditDetails(CreditDetails creditDetails) {
            this.creditDetails = creditDetails;
        }

        public final List<String> getMessages() {
            return messages;
        }

        /**
         * Stores the caller's list itself, not a copy, so later changes to that list show through
         * getMessages().
         */
        public final void setMessages(List<String> list) {
            this.messages = list;
        }
    }

    public final class ReferralInfo {
        @Expose
        @SerializedName("faq_url")
        private String faqUrl;
        @Expose
        @SerializedName("terms_and_conditions_screen")
        private TermsAndConditionsScreen termsAndConditionsScreen;
        @Expose
        @SerializedName("things_to_keep_in_points")
        private ThingsToKeepInPoints thingsToKeepInPoints;
        /**
         * Kept as name/value string pairs in the order the payload lists them; an empty JSON array
         * gives an empty list, and a missing key gives null.
         */
        @Expose
        @SerializedName("credit_status_info")
        private ArrayList<CreditStatusInfo> creditStatusInfo;
        @Expose
        @SerializedName("no_referrals_screen")
        private NoReferralsScreen noReferralsScreen;
        @Expose
        @SerializedName("social_sharing")
        private SocialSharing socialSharing;
        @Expose
        @SerializedName("tenant_credit_details")
        private TenantCreditsDetails tenantCreditDetails;

        public ReferralInfo() {

        }

        public final String getFaqUrl() {
            return faqUrl;
        }

        public final void setFaqUrl(String faqUrl) {
            this.faqUrl = faqUrl;
        }

        public final TermsAndConditionsScreen getTermsAndConditionsScreen() {
            return termsAndConditionsScreen;
        }

        public final void setTermsAndConditionsScreen(TermsAndConditionsScreen termsAndConditionsScreen) {
            this.termsAndConditionsScreen = termsAndConditionsScreen;
        }

        /**
         * Returns the stored ArrayList itself, so sorting or filtering it in place also reorders
         * this model's data.
         */
        public final ArrayList<CreditStatusInfo> getCreditStatusInfo() {
            return creditStatusInfo;
        }

        public final void setCreditStatusInfo(ArrayList<CreditStatusInfo> creditStatusInfo) {
            this.creditStatusInfo = creditStatusInfo;
        }

        public final NoReferralsScreen getNoReferralsScreen() {
            return noReferralsScreen;
        }

        public final void setNoReferralsScreen(NoReferralsScreen noReferralsScreen) {
            this.noReferralsScreen = noReferralsScreen;
        }

        public final ThingsToKeepInPoints getThingsToKeepInPoints() {
            return thingsToKeepInPoints;
        }

        public final void setThingsToKeepInPoints(ThingsToKeepInPoints thingsToKeepInPoints) {
            this.thingsToKeepInPoints = thingsToKeepInPoints;
        }

        public final SocialSharing getSocialSharing() {
            return socialSharing;
        }

        public final void setSocialSharing(SocialSharing socialSharing) {
            this.socialSharing = socialSharing;
        }

        public final TenantCreditsDetails getTenantCreditDetails() {
            return tenantCreditDetails;
        }

        public final void setTenantCreditDetails(TenantCreditsDetails tenantCreditsDetails) {
            this.tenantCreditDetails = tenantCreditsDetails;
        }
    }

    /**
     * Holds credits as a String, unlike the Integer counts in CreditDetails. Gson's String
     * handling also accepts a JSON number here and stores its text.
     */
    public final class TenantCreditsDetails {
        @Expose
        @SerializedName("message")
        private String message;
        @Expose
        @SerializedName("credits")
        private String credits;

        public TenantCreditsDetails() {

        }

        public final String getCredits() {
            return credits;
        }

        public final void setCredits(String credits) {
            this.credits = credits;
        }

        public final String getMessage() {
            return message;
        }

        public final void setMessage(String message) {
            this.message = message;
        }
    }

    /**
     * Groups share texts per channel. The facebook, whatsapp, sms and email channels use classes
     * with the same subject/body shape but no accessors; apps is the only channel type here that
     * offers getters and setters.
     */
    public final class SocialSharing {

        @Expose
        @SerializedName("header")
        private String header;

        @Expose
        @SerializedName("facebook")
        private FacebookSharing facebook;

        @Expose
        @SerializedName("whatsapp")
        private WhatsappSharing whatsapp;

        @Expose
        @SerializedName("sms")
        private SmsSharing sms;

        @Expose
        @SerializedName("email")
        private EmailSharing email;

        @Expose
        @SerializedName("apps")
        private Apps apps;

        public SocialSharing() {

        }

        public final String getHeader() {
            return header;
        }

        public final void setHeader(String header) {
            this.header = header;
        }

        public final FacebookSharing getFacebook() {
            return facebook;
        }

        public final void setFacebook(FacebookSharing facebookSharing) {
            this.facebook = facebookSharing;
        }

        public final WhatsappSharing getWhatsapp() {
            return whatsapp;
        }

        public final void setWhatsapp(WhatsappSharing whatsappSharing) {
            this.whatsapp = whatsappSharing;
        }

        public final SmsSharing getSms() {
            return sms;
        }

        public final void setSms(SmsSharing smsSharing) {
            this.sms = smsSharing;
        }

        public final EmailSharing getEmail() {
            return email;
        }

        public final void setEmail(EmailSharing emailSharing) {
            this.email = emailSharing;
        }

        public final Apps getApps() {
            return apps;
        }

        public final void setApps(Apps apps) {
            this.apps = apps;
        }
    }

    /**
     * Gson reads and writes subject and body by reflection even though the class declares no
     * accessors, so the values still survive a round trip through the same Gson setup.
     */
    public final class FacebookSharing {
        @Expose
        @SerializedName("subject")
        private String subject;
        @Expose
        @SerializedName("body")
        private String body;

        public FacebookSharing() {

        }
    }

    public final class WhatsappSharing {
        @Expose
        @SerializedName("subject")
        private String subject;
        @Expose
        @SerializedName("body")
        private String body;

        public WhatsappSharing() {

        }
    }

    public final class SmsSharing {
        @Expose
        @SerializedName("subject")
        private String subject;
        @Expose
        @SerializedName("body")
        private String body;

        public SmsSharing() {

        }
    }

    public final class EmailSharing {
        @Expose
        @SerializedName("subject")
        private String subject;
        @Expose
        @SerializedName("body")
        private String body;

        public EmailSharing() {

        }
    }

    /**
     * Same subject/body shape as the other channel classes, but with accessors. OwnerReferral
     * declares its own separate static Apps type, so the two are not interchangeable.
     */
    public final class Apps {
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

    /**
     * Header, text and image URL are read from no_referrals_screen; each is independent and may be
     * null on its own.
     */
    public final class NoReferralsScreen {
        @Expose
        @SerializedName("header")
        private String header;
        @Expose
        @SerializedName("text")
        private String text;
        @Expose
        @SerializedName("image_url")
        private String imageUrl;

        public NoReferralsScreen() {

        }

        public final String getHeader() {
            return header;
        }

        public final void setHeader(String header) {
            this.header = header;
        }

        public final String getText() {
            return text;
        }

        public final void setText(String text) {
            this.text = text;
        }

        public final String getImageUrl() {
            return imageUrl;
        }

        public final void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }

    /**
     * One name/value pair from the credit_status_info array. Both values stay as text, so any
     * numeric use needs parsing by the caller.
     */
    public final class CreditStatusInfo {
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("value")
        private String value;

        public CreditStatusInfo() {
        }

        public final String getName() {
            return name;
        }

        public final void setName(String name) {
            this.name = name;
        }

        public final String getValue() {
            return value;
        }

        public final void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Its url field nests a TermsScreenUrls object with separate web and apps strings, rather than
     * holding a plain string.
     */
    public final class TermsAndConditionsScreen {
        @Expose
        @SerializedName("header")
        private String header;
        @Expose
        @SerializedName("url")
        private TermsScreenUrls url;

        public TermsAndConditionsScreen() {
        }
    }

    public final class TermsScreenUrls {
        @Expose
        @SerializedName("web")
        private String web;
        @Expose
        @SerializedName("apps")
        private String apps;

        public TermsScreenUrls() {
        }
    }

    /**
     * text is a list of strings, not one string, so the JSON value under text must be an array; a
     * plain string there makes Gson throw a JsonSyntaxException.
     */
    public final class ThingsToKeepInPoints {
        @Expose
        @SerializedName("header")
        private String header;
        @Expose
        @SerializedName("text")
        private List<String> text;

        public ThingsToKeepInPoints() {
        }
    }

    /**
     * The paging fields are copied from the payload as is and nothing here relates them. For
     * example, nextPage is not computed from currentPage and totalPages, and any of them may be
     * null.
     */
    public final class CreditDetails {
        @Expose
        @SerializedName("total_credits")
        private Integer totalCredits;
        @Expose
        @SerializedName("total_pages")
        private Integer totalPages;
        @Expose
        @SerializedName("next_page")
        private Integer nextPage;
        @Expose
        @SerializedName("prev_page")
        private Integer prevPage;
        @Expose
        @SerializedName("current_page")
        private Integer currentPage;
        @Expose
        @SerializedName("credits_per_page")
        private Integer creditsPerPage;
        /**
         * Holds only the rows the payload sent; nothing here checks that the size of this list
         * matches creditsPerPage.
         */
        @Expose
        @SerializedName("credits")
        private ArrayList<Credit> credits;

        public CreditDetails() {
        }

        /**
         * Null when the credits key is missing and empty when the payload sends an empty array, so
         * callers need to handle both before iterating.
         */
        public final ArrayList<Credit> getCredits() {
            return credits;
        }

        public final void setCredits(ArrayList<Credit> credits) {
            this.credits = credits;
        }

        public final Integer getCreditsPerPage() {
            return creditsPerPage;
        }

        public final void setCreditsPerPage(Integer creditsPerPage) {
            this.creditsPerPage = creditsPerPage;
        }

        public final Integer getTotalCredits() {
            return totalCredits;
        }

        public final void setTotalCredits(Integer totalCredits) {
            this.totalCredits = totalCredits;
        }

        public final Integer getTotalPages() {
            return totalPages;
        }

        public final void setTotalPages(Integer totalPages) {
            this.totalPages = totalPages;
        }

        public final Integer getNextPage() {
            return nextPage;
        }

        public final void setNextPage(Integer nextPage) {
            this.nextPage = nextPage;
        }

        public final Integer getPrevPage() {
            return prevPage;
        }

        public final void setPrevPage(Integer prevPage) {
            this.prevPage = prevPage;
        }

        public final Integer getCurrentPage() {
            return currentPage;
        }

        public final void setCurrentPage(Integer currentPage) {
            this.currentPage = currentPage;
        }
    }

    /**
     * One credit row. The numeric ids and the amount are boxed and null when absent, while
     * referredDate and status stay raw strings that no code here parses.
     */
    public final class Credit {
        @Expose
        @SerializedName("house_id")
        private Integer houseId;
        @Expose
        @SerializedName("referral_id")
        private Integer referralId;
        @Expose
        @SerializedName("tracker_id")
        private Integer trackerId;
        @Expose
        @SerializedName("full_name")
        private String fullName;
        @Expose
        @SerializedName("service_request")
        private ServiceRequest serviceRequest;
        /**
         * If the payload sends a decimal such as 12.5 here, Gson fails with a JsonSyntaxException
         * because the target type is Integer.
         */
        @Expose
        @SerializedName("amount")
        private Integer amount;
        @Expose
        @SerializedName("referred_date")
        private String referredDate;
        @Expose
        @SerializedName("status")
        private String status;
        @Expose
        @SerializedName("profile_image_url")
        private String profileImageUrl;

        public Credit() {
        }

        public final Integer getHouseId() {
            return houseId;
        }

        public final void setHouseId(Integer houseId) {
            this.houseId = houseId;
        }

        public final Integer getReferralId() {
            return referralId;
        }

        public final void setReferralId(Integer referralId) {
            this.referralId = referralId;
        }

        public final Integer getTrackerId() {
            return trackerId;
        }

        public final void setTrackerId(Integer trackerId) {
            this.trackerId = trackerId;
        }

        public final String getFullName() {
            return fullName;
        }

        public final void setFullName(String fullName) {
            this.fullName = fullName;
        }

        /**
         * Null when service_request is absent, so callers reaching getId() or getStatus() through
         * it need a check first.
         */
        public final ServiceRequest getServiceRequest() {
            return serviceRequest;
        }

        public final void setServiceRequest(ServiceRequest serviceRequest) {
            this.serviceRequest = serviceRequest;
        }

        public final Integer getAmount() {
            return amount;
        }

        public final void setAmount(Integer amount) {
            this.amount = amount;
        }

        public final String getReferredDate() {
            return referredDate;
        }

        public final void setReferredDate(String referredDate) {
            this.referredDate = referredDate;
        }

        public final String getStatus() {
            return status;
        }

        public final void setStatus(String status) {
            this.status = status;
        }

        public final String getProfileImageUrl() {
            return profileImageUrl;
        }

        public final void setProfileImageUrl(String profileImageUrl) {
            this.profileImageUrl = profileImageUrl;
        }
    }

    /**
     * id is a String even though Credit's ids are Integer; Gson accepts either a JSON string or a
     * number for it.
     */
    public final class ServiceRequest {
        @Expose
        @SerializedName("status")
        private String status;
        @Expose
        @SerializedName("id")
        private String id;
        @Expose
        @SerializedName("subject")
        private String subject;

        public ServiceRequest() {
        }

        public final String getId() {
            return id;
        }

        public final void setId(String id) {
            this.id = id;
        }

        public final String getStatus() {
            return status;
        }

        public final void setStatus(String status) {
            this.status = status;
        }

        public final String getSubject() {
            return subject;
        }

        public final void setSubject(String subject) {
            this.subject = subject;
        }
    }

    public final class DocumentDetails {
        /**
         * Boxed Boolean, so the field is null rather than false when is_not_verified is absent; a
         * negation needs a null check first.
         */
        @Expose
        @SerializedName("is_not_verified")
        private Boolean notVerified;
        @Expose
        @SerializedName("BANK")
        private BankDetails bank;
        @Expose
        @SerializedName("PAN_CARD")
        private PanDetails panCard;

        public DocumentDetails() {
        }
    }

    /**
     * statusCode (Integer) and status (String) arrive as separate keys, and nothing here keeps
     * them consistent with each other.
     */
    public final class BankDetails {
        @Expose
        @SerializedName("status_code")
        private Integer statusCode;
        @Expose
        @SerializedName("status")
        private String status;
        @Expose
        @SerializedName("cheque_leaf_url")
        private String chequeLeafUrl;
        @Expose
        @SerializedName("ifsc_code")
        private String ifscCode;
        @Expose
        @SerializedName("bank_name")
        private String bankName;
        /**
         * The field name accountNumber differs from the key acc_num; only the annotation string
         * ties the field to the payload.
         */
        @Expose
        @SerializedName("acc_num")
        private String accountNumber;
        @Expose
        @SerializedName("holder_name")
        private String holderName;
        @Expose
        @SerializedName("comment")
        private String comment;

        public BankDetails() {
        }
    }

    /**
     * Uses the same status_code/status/comment trio as BankDetails, plus strings for the document
     * path, name and number.
     */
    public final class PanDetails {
        @Expose
        @SerializedName("status_code")
        private Integer statusCode;
        @Expose
        @SerializedName("status")
        private String status;
        @Expose
        @SerializedName("pan_doc_path")
        private String panDocPath;
        @Expose
        @SerializedName("pan_name")
        private String panName;
        @Expose
        @SerializedName("pan_number")
        private String panNumber;
        @Expose
        @SerializedName("comment")
        private String comment;

        public PanDetails() {
        }
    }
}
