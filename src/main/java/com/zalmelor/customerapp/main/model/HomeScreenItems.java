/*
 * Parcelable model for one home screen category item: a background image URL, main and sub text
 * shown on the image, an action code, a data_needed string and a layout type. The J_KEY_ constants
 * hold JSON key strings, but nothing in this class reads them. The private parcel constructor
 * reads back exactly what writeToParcel writes.
 */
package com.zalmelor.customerapp.main.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This Model class used for keep category item data
 */

public class HomeScreenItems implements Parcelable {

  public static final String J_KEY_HOUSE_TYPE = "house_type";
  public static final String J_KEY_BHK_DETAILS = "bhk_details";
  public static final String J_KEY_GENDER = "gender";
  public static final String J_KEY_BED_AVAILABLE_COUNT = "bed_available_count";
  public static final String J_KEY_LAYOUT_TYPE = "layout_type";
  /**
   * Holds the same key text as J_KEY_IMAGE_URL, so a lookup with either constant reads the same
   * entry.
   */
  public static final String J_KEY_DATA_NEEDED_IMAGE_URL = "image_url";
  public static final String J_KEY_ID = "id";
  public static final String J_KEY_TEXT_ON_BUTTON = "text_on_button";
  public static final String J_KEY_DATA_NEEDED = "data_needed";
  public static final String J_KEY_IMAGE_URL = "image_url";
  public static final String J_KEY_MAIN_TEXT = "maintext";
  public static final String J_KEY_TITLE = "title";
  public static final String J_KEY_MIN_RENT = "min_rent";
  public static final String J_KEY_LOCALITY = "locality";
  public static final String J_KEY_STATUS_CODE = "status_code";
  public static final String J_KEY_ACTION = "action";
  /**
   * Rebuilds items through the private parcel constructor, the only way to reach it from outside
   * this class.
   */
  public static final Creator CREATOR = new Creator() {
    @Override
    public HomeScreenItems createFromParcel(Parcel source) {
      return new HomeScreenItems(source);
    }

    @Override
    public HomeScreenItems[] newArray(int size) {
      return new HomeScreenItems[size];
    }
  };

  private String backImageUrl;
  private int actionCode;
  private String data_needed;
  private int layout_type;
  private String mainTextOnImage;
  private String subTextOnImage;

  /**
   * Leaves the strings null and the two ints 0, to be filled through setters.
   */
  public HomeScreenItems() {
    // for default
  }

  /**
   * Takes its values in the same sequence that writeToParcel writes them.
   */
  public HomeScreenItems(String backImageUrl, String mainTextOnImage, int actionCode,
      String data_needed, int layout_type, String subTextOnImage) {
    this.backImageUrl = backImageUrl;
    this.mainTextOnImage = mainTextOnImage;
    this.actionCode = actionCode;
    this.data_needed = data_needed;
    this.layout_type = layout_type;
    this.subTextOnImage = subTextOnImage;
  }

  public void setBackImageUrl(String backImageUrl) {
    this.backImageUrl = backImageUrl;
  }

  public String getBackImageUrl() {
    return backImageUrl;
  }

  public void setActionCode(int actionCode) {
    this.actionCode = actionCode;
  }

  public int getActionCode() {
    return actionCode;
  }

  public void setData_needed(String data_needed) {
    this.data_needed = data_needed;
  }

  public String getData_needed() {
    return data_needed;
  }

  public void setLayout_type(int layout_type) {
    this.layout_type = layout_type;
  }

  public int getLayout_type() {
    return layout_type;
  }

  public void setMainTextOnImage(String mainTextOnImage) {
    this.mainTextOnImage = mainTextOnImage;
  }

  public String getMainTextOnImage() {
    return mainTextOnImage;
  }

  public void setSubTextOnImage(String subTextOnImage) {
    this.subTextOnImage = subTextOnImage;
  }

  public String getSubTextOnImage() {
    return subTextOnImage;
  }

  @Override
  public int describeContents() {
    // No file descriptors are among the fields, so no content flags are reported.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The order is backImageUrl, mainTextOnImage, actionCode, data_needed, layout_type,
    // subTextOnImage, and the private constructor reads this same sequence. Changing one side
    // alone shifts every later value, for example an int read where a string was written.
    dest.writeString(this.backImageUrl);
    dest.writeString(this.mainTextOnImage);
    dest.writeInt(this.actionCode);
    dest.writeString(this.data_needed);
    dest.writeInt(this.layout_type);
    dest.writeString(this.subTextOnImage);
  }

  /**
   * Null strings written by writeToParcel read back as null; the ints have no null form and are
   * restored exactly as written.
   */
  private HomeScreenItems(Parcel in) {
    this.backImageUrl = in.readString();
    this.mainTextOnImage = in.readString();
    this.actionCode = in.readInt();
    this.data_needed = in.readString();
    this.layout_type = in.readInt();
    this.subTextOnImage = in.readString();
  }
}
