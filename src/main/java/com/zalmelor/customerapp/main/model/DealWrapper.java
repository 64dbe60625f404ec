/*
 * Gson model for deal JSON: a "deals" object becomes one Deal with a title, a param key, a select
 * type, a grand-sale flag and a list of Option entries. Only Option implements Parcelable, so
 * single options can be passed through an Android Parcel apart from their Deal. Option's parcel
 * constructor and writeToParcel must walk the fields in the same order, and that order differs
 * from the field declarations.
 */
package com.zalmelor.customerapp.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * json wrapper to hold data of deal json.
 */

public class DealWrapper {

  @Expose
  @SerializedName("deals")
  private Deal deal;

  public Deal getDeal() {
    return deal;
  }

  public void setDeal(Deal deal) {
    this.deal = deal;
  }

  /**
   * Non-static inner class that Gson fills by reflection; only Option travels through a Parcel.
   */
  public class Deal {

    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("param_key")
    private String paramKey;
    @Expose
    @SerializedName("select_type")
    private String selectType;
    /**
     * Starts null and stays null when "options" is absent, so callers that iterate it need a null
     * check.
     */
    @Expose
    @SerializedName("options")
    private ArrayList<Option> options = null;
    /**
     * Bound to the JSON key "show_grand"; false when absent.
     */
    @Expose
    @SerializedName("show_grand")
    private boolean isGrandSale;

    public String getTitle() {
      return title;
    }

    public void setTitle(String title) {
      this.title = title;
    }

    public String getParamKey() {
      return paramKey;
    }

    public void setParamKey(String paramKey) {
      this.paramKey = paramKey;
    }

    public String getSelectType() {
      return selectType;
    }

    public void setSelectType(String selectType) {
      this.selectType = selectType;
    }

    public ArrayList<Option> getOptions() {
      return options;
    }

    public void setOptions(ArrayList<Option> options) {
      this.options = options;
    }

    public boolean isGrandSale() {
      return isGrandSale;
    }

    public void setGrandSale(boolean grandSale) {
      isGrandSale = grandSale;
    }
  }

  /**
   * Static, unlike Deal, so the Parcelable CREATOR can construct it without an enclosing
   * DealWrapper instance.
   */
  public static class Option implements Parcelable {
    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("selected")
    private boolean selected;
    @Expose
    @SerializedName("display_img_url")
    private String displayImgUrl;
    @Expose
    @SerializedName("label")
    private String label;
    @Expose
    @SerializedName("heading")
    private String heading;
    @Expose
    @SerializedName("primary_desc")
    private String primaryDesc;
    @Expose
    @SerializedName("secondary_desc")
    private String secondaryDesc;
    @Expose
    @SerializedName("terms_url")
    private String termsUrl;
    /**
     * Comes from "show_code"; parceled as a byte right after faqUrl.
     */
    @Expose
    @SerializedName("show_code")
    private boolean showCode;
    @Expose
    @SerializedName("display_value")
    private String displayValue;
    @Expose
    @SerializedName("validity_text")
    private String validityText;
    @Expose
    @SerializedName("background_image_url")
    private String backgroundImgUrl;
    @Expose
    @SerializedName("faq_url")
    private String faqUrl;

    /**
     * Reads fields in writeToParcel's exact sequence: faqUrl comes right after termsUrl and
     * showCode after it, and the two booleans come back from single bytes where any non-zero value
     * means true. A new field must be added at the same position in both methods, or every later
     * value is read into the wrong field.
     */
    protected Option(Parcel in) {
      code = in.readString();
      selected = in.readByte() != 0;
      displayImgUrl = in.readString();
      label = in.readString();
      heading = in.readString();
      primaryDesc = in.readString();
      secondaryDesc = in.readString();
      termsUrl = in.readString();
      faqUrl = in.readString();
      showCode = in.readByte() != 0;
      displayValue = in.readString();
      backgroundImgUrl = in.readString();
      validityText = in.readString();
    }

    public String getCode() {
      return code;
    }

    public void setCode(String code) {
      this.code = code;
    }

    public boolean isSelected() {
      return selected;
    }

    public void setSelected(boolean selected) {
      this.selected = selected;
    }

    public String getDisplayImgUrl() {
      return displayImgUrl;
    }

    public void setDisplayImgUrl(String displayImgUrl) {
      this.displayImgUrl = displayImgUrl;
    }

    public String getLabel() {
      return label;
    }

    public void setLabel(String label) {
      this.label = label;
    }

    public String getHeading() {
      return heading;
    }

    public void setHeading(String heading) {
      this.heading = heading;
    }

    public String getPrimaryDesc() {
      return primaryDesc;
    }

    public void setPrimaryDesc(String primaryDesc) {
      this.primaryDesc = primaryDesc;
    }

    public String getSecondaryDesc() {
      return secondaryDesc;
    }

    public void setSecondaryDesc(String secondaryDesc) {
      this.secondaryDesc = secondaryDesc;
    }

    public String getTermsUrl() {
      return termsUrl;
    }

    public void setTermsUrl(String termsUrl) {
      this.termsUrl = termsUrl;
    }

    public boolean isShowCode() {
      return showCode;
    }

    public void setShowCode(boolean showCode) {
      this.showCode = showCode;
    }

    public String getDisplayValue() {
      return displayValue;
    }

    public void setDisplayValue(String displayValue) {
      this.displayValue = displayValue;
    }

    @Override
    public int describeContents() {
      // No file descriptors are written, so no content flags are reported.
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(code);
      // Booleans travel as a byte, 1 for true and 0 for false, matching the readByte() != 0 test
      // in the parcel constructor.
      dest.writeByte((byte) (selected ? 1 : 0));
      dest.writeString(displayImgUrl);
      dest.writeString(label);
      dest.writeString(heading);
      dest.writeString(primaryDesc);
      dest.writeString(secondaryDesc);
      dest.writeString(termsUrl);
      // Written before showCode, following the reader's sequence rather than the field
      // declarations.
      dest.writeString(faqUrl);
      dest.writeByte((byte) (showCode ? 1 : 0));
      dest.writeString(displayValue);
      dest.writeString(backgroundImgUrl);
      dest.writeString(validityText);
    }

    public String getFaqUrl() {
      return faqUrl;
    }

    public void setFaqUrl(String faqUrl) {
      this.faqUrl = faqUrl;
    }

    /**
     * Required by Parcelable; rebuilds an Option through the protected parcel constructor and
     * sizes typed arrays for bulk reads.
     */
    public static final Creator<Option> CREATOR = new Creator<Option>() {
      @Override
      public Option createFromParcel(Parcel in) {
        return new Option(in);
      }

      @Override
      public Option[] newArray(int size) {
        return new Option[size];
      }
    };

    public String getValidityText() {
      return validityText;
    }

    public void setValidityText(String validityText) {
      this.validityText = validityText;
    }

    public String getBackgroundImgUrl() {
      return backgroundImgUrl;
    }

    public void setBackgroundImgUrl(String backgroundImgUrl) {
      this.backgroundImgUrl = backgroundImgUrl;
    }
  }

}
