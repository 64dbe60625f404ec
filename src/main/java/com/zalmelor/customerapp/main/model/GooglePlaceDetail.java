/*
 * Parcelable holder for the address parts of a place lookup plus its LatLng, with
 * getCompleteAddress joining a subset of them into one display line. The string fields start as
 * empty strings, so the length checks in getCompleteAddress work on a fresh instance, while the
 * coordinates start null. The CREATOR rebuilds an instance through the no-arg constructor and
 * setters, reading values in the same order writeToParcel writes them.
 */
package com.zalmelor.customerapp.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

/**
 * Holds the subset of Google place address components used by the app.
 */

public class GooglePlaceDetail implements android.os.Parcelable {

  public static final Parcelable.Creator<GooglePlaceDetail> CREATOR = new Parcelable.Creator<GooglePlaceDetail>() {
    @Override
    public GooglePlaceDetail createFromParcel(Parcel source) {
      // Built empty and then filled by setters, so every read below must keep writeToParcel's
      // order: nine strings, then the LatLng.
      GooglePlaceDetail details = new GooglePlaceDetail();

      details.setADMINISTRATIVE_AREA_LEVEL_1(source.readString());
      details.setADMINISTRATIVE_AREA_LEVEL_2(source.readString());
      details.setSUBLOCALITY_LEVEL_1(source.readString());
      details.setSUBLOCALITY_LEVEL_2(source.readString());
      details.setSTREET_ADDRESS(source.readString());
      details.setROUTE(source.readString());
      details.setLOCALITY(source.readString());
      details.setCOUNTRY(source.readString());
      details.setPostalCode(source.readString());
      // Uses LatLng's own class loader so the Parcelable class can be found; a null LatLng written
      // by writeParcelable comes back as null.
      details.setLAT_LNG((LatLng) source.readParcelable(LatLng.class.getClassLoader()));

      return details;
    }

    @Override
    public GooglePlaceDetail[] newArray(int size) {
      return new GooglePlaceDetail[size];
    }
  };

  private String ADMINISTRATIVE_AREA_LEVEL_1 = "";
  private String ADMINISTRATIVE_AREA_LEVEL_2 = "";
  private String SUBLOCALITY_LEVEL_1 = "";
  private String SUBLOCALITY_LEVEL_2 = "";
  private String STREET_ADDRESS = "";
  private String ROUTE = "";
  private String LOCALITY = "";
  private String COUNTRY = "";
  private String POSTAL_CODE = "";
  private LatLng LAT_LNG = null;

  public GooglePlaceDetail() {
  }

  /**
   * Builds the line by prefixing, from the most general part to the most specific. It starts with
   * COUNTRY, then prepends ADMINISTRATIVE_AREA_LEVEL_1, then LOCALITY, then SUBLOCALITY_LEVEL_1,
   * each only when non-empty and each followed by ", ". With country "India", area "Karnataka",
   * locality "Bengaluru" and an empty sublocality, the result is "Bengaluru, Karnataka, India".
   * COUNTRY itself is not checked, so an empty country with locality "Pune" gives "Pune, ".
   * Street, route, postal code and the level-2 fields are not used.
   */
  public String getCompleteAddress() {
    // return complete address as per preferred format
    String completeAddress = this.COUNTRY;

    // The three prefix fields must be non-null: a setter or parcel that stores null in one makes
    // length() throw here.
    if (this.ADMINISTRATIVE_AREA_LEVEL_1.length() > 0) {
      completeAddress = this.ADMINISTRATIVE_AREA_LEVEL_1 + ", " + completeAddress;
    }

    if (this.LOCALITY.length() > 0) {
      completeAddress = this.LOCALITY + ", " + completeAddress;
    }

    if (this.SUBLOCALITY_LEVEL_1.length() > 0) {
      completeAddress = this.SUBLOCALITY_LEVEL_1 + ", " + completeAddress;
    }

    return completeAddress;
  }

  public void setADMINISTRATIVE_AREA_LEVEL_1(String ADMINISTRATIVE_AREA_LEVEL_1) {
    this.ADMINISTRATIVE_AREA_LEVEL_1 = ADMINISTRATIVE_AREA_LEVEL_1;
  }

  public String getADMINISTRATIVE_AREA_LEVEL_1() {
    return this.ADMINISTRATIVE_AREA_LEVEL_1;
  }

  public void setADMINISTRATIVE_AREA_LEVEL_2(String ADMINISTRATIVE_AREA_LEVEL_2) {
    this.ADMINISTRATIVE_AREA_LEVEL_2 = ADMINISTRATIVE_AREA_LEVEL_2;
  }

  public String getADMINISTRATIVE_AREA_LEVEL_2() {
    return this.ADMINISTRATIVE_AREA_LEVEL_2;
  }

  public void setSUBLOCALITY_LEVEL_1(String SUBLOCALITY_LEVEL_1) {
    this.SUBLOCALITY_LEVEL_1 = SUBLOCALITY_LEVEL_1;
  }

  public String getSUBLOCALITY_LEVEL_1() {
    return this.SUBLOCALITY_LEVEL_1;
  }

  public void setSUBLOCALITY_LEVEL_2(String SUBLOCALITY_LEVEL_2) {
    this.SUBLOCALITY_LEVEL_2 = SUBLOCALITY_LEVEL_2;
  }

  public String getSUBLOCALITY_LEVEL_2() {
    return this.SUBLOCALITY_LEVEL_2;
  }

  public void setSTREET_ADDRESS(String STREET_ADDRESS) {
    this.STREET_ADDRESS = STREET_ADDRESS;
  }

  public String getSTREET_ADDRESS() {
    return this.STREET_ADDRESS;
  }

  public void setROUTE(String ROUTE) {
    this.ROUTE = ROUTE;
  }

  public String getROUTE() {
    return this.ROUTE;
  }

  public void setLOCALITY(String LOCALITY) {
    this.LOCALITY = LOCALITY;
  }

  public String getLOCALITY() {
    return this.LOCALITY;
  }

  public void setCOUNTRY(String COUNTRY) {
    this.COUNTRY = COUNTRY;
  }

  public String getCOUNTRY() {
    return this.COUNTRY;
  }

  public void setPostalCode(String POSTAL_CODE) {
    this.POSTAL_CODE = POSTAL_CODE;
  }

  public String getPostalCode() {
    return this.POSTAL_CODE;
  }

  public void setLAT_LNG(LatLng lngLat) {
    this.LAT_LNG = lngLat;
  }

  public LatLng getLAT_LNG() {
    return this.LAT_LNG;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.ADMINISTRATIVE_AREA_LEVEL_1);
    dest.writeString(this.ADMINISTRATIVE_AREA_LEVEL_2);
    dest.writeString(this.SUBLOCALITY_LEVEL_1);
    dest.writeString(this.SUBLOCALITY_LEVEL_2);
    dest.writeString(this.STREET_ADDRESS);
    dest.writeString(this.ROUTE);
    dest.writeString(this.LOCALITY);
    dest.writeString(this.COUNTRY);
    dest.writeString(this.POSTAL_CODE);
    // Written last, matching the final readParcelable in CREATOR.
    dest.writeParcelable(this.LAT_LNG, flags);
  }
}
