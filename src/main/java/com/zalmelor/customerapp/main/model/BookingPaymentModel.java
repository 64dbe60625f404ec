/*
 * Holds the details of a booking payment and carries them between Android components as a
 * Parcelable. An instance is built once through the nested Builder, whose values the private
 * constructor copies field by field; after that, only the ZSD flag can change. writeToParcel and
 * the protected Parcel constructor must handle the same fields in the same order, since a Parcel
 * holds no field names. The nested PaymentHouse has its own parcel format and is written inside
 * the outer parcel through writeParcelable.
 */
package com.zalmelor.customerapp.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmelor.customerapp.payment.model.PaymentDetails;

/**
 * Instances come only from Builder.build() or from CREATOR when a parcel is read back, because the
 * constructor that takes a Builder is private.
 */
public class BookingPaymentModel implements Parcelable {

  /**
   * Unlike the object fields, this int and bedId cannot be null; they stay 0 when the builder
   * never sets them.
   */
  private int category;
  private String offerTypeKey;
  private String bedType;
  private int bedId;
  private boolean isInternalTransfer;
  /**
   * May be null; writeParcelable records a null marker and readParcelable then gives back null, so
   * a booking that is not an internal transfer can still be parcelled.
   */
  private MEMODateTime internalTransferDetails;
  /**
   * Must implement Parcelable, since writeToParcel passes it to writeParcelable.
   */
  private PaymentDetails userInfo;
  private PaymentHouse paymentHouse;

  private String actualMoveInDate;
  private String couponId;
  private String couponCode;
  private String licenceStartDate;
  private String houseId;
  private String tenantType;
  /**
   * Each of these boolean flags travels through the parcel as a single byte, 1 for true and 0 for
   * false.
   */
  private boolean isPayingRent;
  private boolean isPayingSd;
  private boolean isPayingOnBoardingCharge;
  private boolean isPayingSocietyCharge;
  private boolean isReBookingAfterSdDefault;
  private String referrerId;
  private String referralCode;
  private String foodPreference;
  private String bookingRequestType;
  private boolean isZSDEnabled;

  /**
   * Plain assignment from the builder, so the userInfo, paymentHouse and internalTransferDetails
   * objects are shared with the builder rather than copied; changing a PaymentHouse through its
   * setters after build() is visible through this model.
   */
  private BookingPaymentModel(Builder builder) {
    this.category = builder.getCategory();
    this.houseId = builder.getHouseId();
    this.offerTypeKey = builder.getOfferTypeKey();
    this.bedType = builder.getBedType();
    this.bedId = builder.getBedId();
    this.isInternalTransfer = builder.isInternalTransfer();
    this.internalTransferDetails = builder.getInternalTransferDetails();
    this.userInfo = builder.userInfo;
    this.paymentHouse = builder.getPaymentHouse();
    this.actualMoveInDate = builder.getActualMoveInDate();
    this.couponId = builder.getCouponId();
    this.couponCode = builder.getCouponCode();
    this.licenceStartDate = builder.getLicenceStartDate();
    this.tenantType = builder.getTenantType();
    this.referrerId = builder.getReferrerId();
    this.referralCode = builder.getReferralCode();
    this.foodPreference = builder.getFoodPreference();
    this.isPayingRent = builder.isPayingRent();
    this.isPayingSd = builder.isPayingSd();
    this.isPayingOnBoardingCharge = builder.isPayingOnBoardingCharge();
    this.isPayingSocietyCharge = builder.isPayingSocietyCharge();
    this.isReBookingAfterSdDefault = builder.isReBookingAfterSdDefault();
    this.bookingRequestType = builder.getBookingRequestType();
    this.isZSDEnabled = builder.isZSDEnabled();
  }

  /**
   * The only flag the model itself can change after construction; a change made after
   * writeToParcel does not reach a parcel that was already written.
   */
  public boolean isZSDEnabled() {
        return isZSDEnabled;
  }

  public void setZSDEnabled(boolean ZSDEnabled) {
        isZSDEnabled = ZSDEnabled;
  }

  public int getCategory() {
    return category;
  }

  public String getHouseId() {
    return houseId;
  }

  public String getOfferTypeKey() {
    return offerTypeKey;
  }

  public String getBedType() {
    return bedType;
  }

  public int getBedId() {
    return bedId;
  }

  public boolean isInternalTransfer() {
    return isInternalTransfer;
  }

  public MEMODateTime getInternalTransferDetails() {
    return internalTransferDetails;
  }

  public PaymentDetails getUserInfo() {
    return userInfo;
  }

  public PaymentHouse getPaymentHouse() {
    return paymentHouse;
  }

  public String getActualMoveInDate() {
    return actualMoveInDate;
  }

  public String getCouponId() {
    return couponId;
  }

  public String getCouponCode() {
    return couponCode;
  }

  public String getLicenceStartDate() {
    return licenceStartDate;
  }

  public String getTenantType() {
    return tenantType;
  }

  public String getReferrerId() {
    return referrerId;
  }

  public String getReferralCode() {
    return referralCode;
  }

  public String getFoodPreference() {
    return foodPreference;
  }

  public boolean isPayingRent() {
    return isPayingRent;
  }

  public boolean isPayingSd() {
    return isPayingSd;
  }

  public boolean isReBookingAfterSdDefault() {
    return isReBookingAfterSdDefault;
  }

  public boolean isPayingOnBoardingCharge() {
        return isPayingOnBoardingCharge;
    }

  public boolean isPayingSocietyCharge() {
    return isPayingSocietyCharge;
  }

  public String getBookingRequestType() {
    return bookingRequestType;
  }

  /**
   * Mutable location and display data for the house being paid for, filled through its setters
   * after the no-argument constructor. It is parcelled as seven strings and two doubles in one
   * fixed order.
   */
  public static class PaymentHouse implements Parcelable {

    private String zalmelorHouseId;
    private String houseLocality;
    private String houseCity;
    private String houseAddress;
    /**
     * Latitude and longitude are primitive doubles, so a house whose coordinates were never set
     * parcels and reads back as 0.0 rather than null.
     */
    private double houseLatitude;
    private double houseLongitude;
    private String HouseImageUrl;
    private String houseType;
    private String houseName;

    public PaymentHouse() {
    }

    /**
     * Reads must follow the exact order of writeToParcel below; reading houseLatitude before
     * houseAddress, for example, would pull a double from where a string was written and shift
     * every later field.
     */
    protected PaymentHouse(Parcel in) {
      zalmelorHouseId = in.readString();
      houseLocality = in.readString();
      houseCity = in.readString();
      houseAddress = in.readString();
      houseLatitude = in.readDouble();
      houseLongitude = in.readDouble();
      HouseImageUrl = in.readString();
      houseType = in.readString();
      houseName = in.readString();
    }

    public void setZalmelorHouseId(String zalmelorHouseId) {
      this.zalmelorHouseId = zalmelorHouseId;
    }

    public void setHouseLocality(String houseLocality) {
      this.houseLocality = houseLocality;
    }

    public void setHouseCity(String houseCity) {
      this.houseCity = houseCity;
    }

    public void setHouseAddress(String houseAddress) {
      this.houseAddress = houseAddress;
    }

    public void setHouseLatitude(double houseLatitude) {
      this.houseLatitude = houseLatitude;
    }

    public void setHouseLongitude(double houseLongitude) {
      this.houseLongitude = houseLongitude;
    }

    public void setHouseImageUrl(String houseImageUrl) {
      HouseImageUrl = houseImageUrl;
    }

    public void setHouseType(String houseType) {
      this.houseType = houseType;
    }

    public void setHouseName(String houseName) {
      this.houseName = houseName;
    }

    /**
     * Android looks up this static field when readParcelable rebuilds a PaymentHouse inside the
     * outer model's parcel; without it that read fails.
     */
    public static final Creator<PaymentHouse> CREATOR = new Creator<PaymentHouse>() {
      @Override
      public PaymentHouse createFromParcel(Parcel in) {
        return new PaymentHouse(in);
      }

      @Override
      public PaymentHouse[] newArray(int size) {
        return new PaymentHouse[size];
      }
    };

    public String getHouseAddress() {
      return houseAddress;
    }

    public String getHouseCity() {
      return houseCity;
    }

    public String getHouseImageUrl() {
      return HouseImageUrl;
    }

    public double getHouseLatitude() {
      return houseLatitude;
    }

    public String getHouseLocality() {
      return houseLocality;
    }

    public double getHouseLongitude() {
      return houseLongitude;
    }

    public String getHouseName() {
      return houseName;
    }

    public String getHouseType() {
      return houseType;
    }

    public String getZalmelorHouseId() {
      return zalmelorHouseId;
    }

    @Override
    public int describeContents() {
      // 0 means no flag is set, so the parcel is not marked as carrying file descriptors.
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(zalmelorHouseId);
      dest.writeString(houseLocality);
      dest.writeString(houseCity);
      dest.writeString(houseAddress);
      dest.writeDouble(houseLatitude);
      dest.writeDouble(houseLongitude);
      dest.writeString(HouseImageUrl);
      dest.writeString(houseType);
      dest.writeString(houseName);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(category);
    dest.writeString(offerTypeKey);
    dest.writeString(bedType);
    dest.writeInt(bedId);
    // Parcel is given a byte here; the reader turns it back into a boolean with in.readByte() !=
    // 0, so true becomes 1 and back to true.
    dest.writeByte((byte) (isInternalTransfer ? 1 : 0));
    // writeParcelable records the object's class name before its contents, which lets
    // readParcelable find the matching CREATOR through the class loader given on read; flags are
    // passed on unchanged to the nested objects.
    dest.writeParcelable(internalTransferDetails, flags);
    dest.writeParcelable(userInfo, flags);
    dest.writeParcelable(paymentHouse, flags);
    dest.writeString(actualMoveInDate);
    dest.writeString(couponId);
    dest.writeString(couponCode);
    dest.writeString(licenceStartDate);
    dest.writeString(houseId);
    dest.writeString(tenantType);
    dest.writeString(referrerId);
    dest.writeString(referralCode);
    dest.writeString(foodPreference);
    // isPayingSd is written before isPayingRent, the reverse of their declaration order, and the
    // constructor reads them in the same swapped order; with isPayingSd true and isPayingRent
    // false the bytes 1 then 0 come back into the same two fields.
    dest.writeByte((byte) (isPayingSd ? 1 : 0));
    dest.writeByte((byte) (isPayingRent ? 1 : 0));
    dest.writeByte((byte) (isPayingOnBoardingCharge ? 1 : 0));
    dest.writeByte((byte) (isPayingSocietyCharge ? 1 : 0));
    dest.writeByte((byte) (isReBookingAfterSdDefault ? 1 : 0));
    dest.writeString(bookingRequestType);
    // Written last, so it is also the last value the constructor reads.
    dest.writeByte((byte) (isZSDEnabled ? 1 : 0));
  }

  /**
   * Collects values through chained setters, each returning this, and hands itself to the private
   * BookingPaymentModel constructor, which reads them back through the getters. Any field never
   * set keeps its Java default: 0, false or null.
   */
  public static class Builder {

    private int category;
    private String offerTypeKey;
    private String bedType;
    private int bedId;
    private boolean isInternalTransfer;
    private MEMODateTime internalTransferDetails;
    private PaymentDetails userInfo;
    private PaymentHouse paymentHouse;
    private String actualMoveInDate;
    private String couponId;
    private String couponCode;
    private String licenceStartDate;
    private String houseId;
    private String tenantType;
    private boolean isPayingRent;
    private boolean isPayingSd;
    private boolean isPayingOnBoardingCharge;
    private boolean isPayingSocietyCharge;
    private boolean isReBookingAfterSdDefault;
    private String referrerId;
    private String referralCode;
    private String foodPreference;
    private String bookingRequestType;
    private boolean isZSDEnabled;

    /**
     * Returns this so calls can be chained, for example new
     * Builder().setCategory(1).setBedId(4).build().
     */
    public Builder setCategory(int category) {
      this.category = category;
      return this;
    }

    public Builder setOfferTypeKey(String offerTypeKey) {
      this.offerTypeKey = offerTypeKey;
      return this;
    }

    public Builder setBedId(int bedId) {
      this.bedId = bedId;
      return this;
    }

    public Builder setUserInfo(PaymentDetails info) {
      this.userInfo = info;
      return this;
    }

    public Builder setPaymentHouse(PaymentHouse paymentHouse) {
      this.paymentHouse = paymentHouse;
      return this;
    }

    public Builder setHouseId(String houseId) {
      this.houseId = houseId;
      return this;
    }

    public Builder setActualMoveInDate(String actualMoveInDate) {
      this.actualMoveInDate = actualMoveInDate;
      return this;
    }

    public Builder setCouponId(String couponId) {
      this.couponId = couponId;
      return this;
    }

    public Builder setCouponCode(String couponCode) {
      this.couponCode = couponCode;
      return this;
    }

    public Builder setLicenceStartDate(String licenceStartDate) {
      this.licenceStartDate = licenceStartDate;
      return this;
    }

    public Builder setTenantType(String tenantType) {
      this.tenantType = tenantType;
      return this;
    }

    public Builder setPayingRent(boolean isPayingRent) {
      this.isPayingRent = isPayingRent;
      return this;
    }

    public Builder setPayingSd(boolean isPayingSd) {
      this.isPayingSd = isPayingSd;
      return this;
    }

    public Builder setPayingOnBoardingCharge(boolean isPayingOnBoardingCharge) {
      this.isPayingOnBoardingCharge = isPayingOnBoardingCharge;
      return this;
    }

    public Builder setPayingSocietyCharge(boolean isPayingSocietyCharge) {
      this.isPayingSocietyCharge = isPayingSocietyCharge;
      return this;
    }

    public Builder setReferrerId(String referrerId) {
      this.referrerId = referrerId;
      return this;
    }

    public Builder setReferralCode(String referralCode) {
      this.referralCode = referralCode;
      return this;
    }

    public Builder setFoodPreference(String foodPreference) {
      this.foodPreference = foodPreference;
      return this;
    }

    /**
     * The transfer flag and its details are set separately; the builder does not check that
     * details are present when the flag is true.
     */
    public Builder setInternalTransfer(boolean isInternalTransfer) {
      this.isInternalTransfer = isInternalTransfer;
      return this;
    }

    public Builder setInternalTransferDetails(MEMODateTime internalTransferDetails) {
      this.internalTransferDetails = internalTransferDetails;
      return this;
    }

    public Builder setReBookingAfterSdDefault(boolean reBookingAfterSdDefault) {
      isReBookingAfterSdDefault = reBookingAfterSdDefault;
      return this;
    }

    public Builder setBedType(String bedType) {
      this.bedType = bedType;
      return this;
    }

    public Builder setBookingRequestType(String bookingRequestType) {
      this.bookingRequestType = bookingRequestType;
      return this;
    }

    /**
     * These getters exist so the model's constructor can read the collected values; they return
     * references, not copies.
     */
    public boolean isInternalTransfer() {
      return isInternalTransfer;
    }

    public MEMODateTime getInternalTransferDetails() {
      return internalTransferDetails;
    }

    public int getCategory() {
      return category;
    }

    public String getOfferTypeKey() {
      return offerTypeKey;
    }

    public String getBedType() {
      return bedType;
    }

    public int getBedId() {
      return bedId;
    }

    public PaymentDetails getUserInfo() {
      return userInfo;
    }

    public PaymentHouse getPaymentHouse() {
      return paymentHouse;
    }

    public String getHouseId() {
      return houseId;
    }

    public String getActualMoveInDate() {
      return actualMoveInDate;
    }

    public String getCouponId() {
      return couponId;
    }

    public String getCouponCode() {
      return couponCode;
    }

    public String getLicenceStartDate() {
      return licenceStartDate;
    }

    public String getTenantType() {
      return tenantType;
    }

    public boolean isPayingRent() {
      return isPayingRent;
    }

    public boolean isPayingSd() {
      return isPayingSd;
    }

    public boolean isPayingOnBoardingCharge() {
      return isPayingOnBoardingCharge;
    }

    public boolean isPayingSocietyCharge() {
      return isPayingSocietyCharge;
    }

    public String getReferrerId() {
      return referrerId;
    }

    public String getReferralCode() {
      return referralCode;
    }

    public String getFoodPreference() {
      return foodPreference;
    }

    public boolean isReBookingAfterSdDefault() {
      return isReBookingAfterSdDefault;
    }

    public String getBookingRequestType() {
      return bookingRequestType;
    }

    public boolean isZSDEnabled() {
            return isZSDEnabled;
        }

    /**
     * Returns void, unlike the chained setters, so it must be called as a separate statement on
     * the builder before build().
     */
    public void setZSDEnabled(boolean ZSDEnabled) {
            isZSDEnabled = ZSDEnabled;
        }

    /**
     * Each call makes a new model from the builder's current values, so one builder can produce
     * several models; later setter calls do not change primitive or string fields of models
     * already built, though nested objects stay shared.
     */
    public BookingPaymentModel build() {
      return new BookingPaymentModel(this);
    }
  }

  /**
   * Reads values in the exact order writeToParcel wrote them; the byte reads use != 0, so any
   * nonzero byte becomes true.
   */
  protected BookingPaymentModel(Parcel in) {
    category = in.readInt();
    offerTypeKey = in.readString();
    bedType = in.readString();
    bedId = in.readInt();
    isInternalTransfer = in.readByte() != 0;
    // Each nested object is read with its own class's class loader so Android can resolve the
    // class name stored by writeParcelable and call that class's CREATOR; a null written earlier
    // comes back as null.
    internalTransferDetails = in.readParcelable(MEMODateTime.class.getClassLoader());
    userInfo = in.readParcelable(PaymentDetails.class.getClassLoader());
    paymentHouse = in.readParcelable(PaymentHouse.class.getClassLoader());
    actualMoveInDate = in.readString();
    couponId = in.readString();
    couponCode = in.readString();
    licenceStartDate = in.readString();
    houseId = in.readString();
    tenantType = in.readString();
    referrerId = in.readString();
    referralCode = in.readString();
    foodPreference = in.readString();
    isPayingSd = in.readByte() != 0;
    isPayingRent = in.readByte() != 0;
    isPayingOnBoardingCharge = in.readByte() != 0;
    isPayingSocietyCharge = in.readByte() != 0;
    isReBookingAfterSdDefault = in.readByte() != 0;
    bookingRequestType = in.readString();
    isZSDEnabled = in.readByte() != 0;
  }

  /**
   * Android looks up this field by name to rebuild the model, for example when it is read back out
   * of an Intent extra or a Bundle.
   */
  public static final Creator<BookingPaymentModel> CREATOR = new Creator<BookingPaymentModel>() {
    @Override
    public BookingPaymentModel createFromParcel(Parcel in) {
      return new BookingPaymentModel(in);
    }

    @Override
    public BookingPaymentModel[] newArray(int size) {
      // Returns an array of the requested length with every slot null; Parcel uses it when reading
      // arrays of this type.
      return new BookingPaymentModel[size];
    }
  };
}
