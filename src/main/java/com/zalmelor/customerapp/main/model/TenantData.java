/*
 * Holds one tenant's profile, contact, proof-document, rent and move-in/move-out fields as
 * strings, plus two flags. Nothing is parsed or validated: dates and rent are stored exactly as
 * given. Every string field starts null and both booleans start false. Name is a separate field;
 * it is not built from the first and last names and is not kept in step with them.
 */
package com.zalmelor.customerapp.main.model;

public class TenantData {

    String mFirstName;
    String mLastName;
    String Name;
   String mEmail;
    String mMoveInDate;
    String mMoveOutDate;
    String mPhone;
    String mFacebookId;
    String mLinkedlnId;
    String mAddressCorrespondence;
    String mIdProof;
    String mAddressProof;
    String mEmploymentProof;
    String mLatestEmployer;
    /**
     * Read and written through getThumbnailUrl and setThumbnailUrl rather than through methods
     * named after the field.
     */
    String mTenantImageUrl;
    /**
     * Rent is text, so any arithmetic on it needs parsing by the caller.
     */
    String mRent;
    String mRentStartDate;
    boolean mIsPreviousTenant =false;

    /**
     * Public and mutable so callers can toggle it directly; no method here reads it or changes
     * another field because of it.
     */
    public boolean isOpened = false;


    public String getFirstName() {
        return mFirstName;
    }

    public void setFirstName(String firstName) {
        mFirstName = firstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public void setLastName(String lastName) {
        mLastName = lastName;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getThumbnailUrl() {
        return mTenantImageUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.mTenantImageUrl = thumbnailUrl;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public String getMoveIn() {
        return mMoveInDate;
    }

    /**
     * The only setter for mMoveInDate, spelled settMoveIn; getMoveIn is its reader.
     */
    public void settMoveIn(String moveIn) {
        this.mMoveInDate = moveIn;
    }

    public String getPhone() {
        return mPhone;
    }

    public void setPhone(String phone) {
        this.mPhone = phone;
    }

    public String getFacebookId() {
        return mFacebookId;
    }

    public void setFacebookId(String facebookId) {
        this.mFacebookId = facebookId;
    }

    public String getLinkedlnId() {
        return mLinkedlnId;
    }

    public void setLinkedlnId(String linkedlnId) {
        this.mLinkedlnId = linkedlnId;
    }

    public String getAddressCorrespondence() {
        return mAddressCorrespondence;
    }

    public void setAddressCorrespondence(String addressCorrespondence) {
        this.mAddressCorrespondence = addressCorrespondence;
    }

    public String getIdProof() {
        return mIdProof;
    }

    public void setIdProof(String idProof) {
        this.mIdProof = idProof;
    }

    public String getAddressProof() {
        return mAddressProof;
    }

    public void setAddressProof(String addressProof) {
        this.mAddressProof = addressProof;
    }

    public String getEmploymentProof() {
        return mEmploymentProof;
    }

    public void setEmploymentProof(String employmentProof) {
        this.mEmploymentProof = employmentProof;
    }

    public String getLatestEmployer() {
        return mLatestEmployer;
    }

    public void setLatestEmployer(String latestEmployer) {
        this.mLatestEmployer = latestEmployer;
    }

    /**
     * Stored as a raw string with no format check, like the move-in date.
     */
    public String getMoveOutDate() {
        return mMoveOutDate;
    }

    public void setMoveOutDate(String moveOut) {
        this.mMoveOutDate = moveOut;
    }

    /**
     * Returns false until setIsPreviousTenant is called.
     */
    public boolean getIsPreviousTenant() {
        return mIsPreviousTenant;
    }

    public void setIsPreviousTenant(boolean mIsPreviousTenant) {
        this.mIsPreviousTenant = mIsPreviousTenant;
    }

    public String getRent() {
        return mRent;
    }

    public void setRent(String rent) {
        mRent = rent;
    }

    public String getRentStartDate() {
        return mRentStartDate;
    }

    public void setRentStartDate(String rentStartDate) {
        mRentStartDate = rentStartDate;
    }
}
