/*
 * Gson model for a response whose "button_states" array becomes a list of ButtonStates entries.
 * Each entry carries a title, a type, a subtitle, a feedback flag and an unparsed "data" object
 * left as a JsonObject for the caller to read. Gson fills the fields by reflection, so the setters
 * only matter for code that builds or edits entries by hand.
 */
package com.zalmelor.customerapp.main.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * This class for the data based json addressed by set of name/value pairs
 */
public class DashboardMoreObject {

  /**
   * Stays null when the JSON has no "button_states" key.
   */
  @Expose
  @SerializedName("button_states")
  private ArrayList<ButtonStates> buttonStatesList;

  public ArrayList<ButtonStates> getButtonStatesList() {
    return buttonStatesList;
  }

  public void setButtonStatesList(ArrayList<ButtonStates> buttonStatesList) {
    this.buttonStatesList = buttonStatesList;
  }

  /**
   * button states
   */
  public class ButtonStates {

    @Expose
    @SerializedName("title")
    private String mTitle;
    @Expose
    @SerializedName("type")
    private String mType;
    @Expose
    @SerializedName("sub_title")
    private String mSubTitle;

    @Expose
    @SerializedName("feedback_required")
    private boolean isFeedBackRequired;

    public boolean isFeedBackRequired() {
      return isFeedBackRequired;
    }

    public void setFeedBackRequired(boolean feedBackRequired) {
      isFeedBackRequired = feedBackRequired;
    }

    /**
     * Kept as a raw JsonObject, so any keys under "data" reach the caller unparsed.
     */
    @Expose
    @SerializedName("data")
    private JsonObject settingsData;

    public JsonObject getSettingsData() {
      return settingsData;
    }

    public void setSettingsData(JsonObject settingsData) {
      this.settingsData = settingsData;
    }

    public String getTitle() {
      return mTitle;
    }

    public void setmTitle(String title) {
      this.mTitle = title;
    }

    public String getType() {
      return mType;
    }

    public void setmType(String type) {
      this.mType = type;
    }

    /**
     * Returns only the type, which is null when "type" was absent.
     */
    @Override
    public String toString() {
      return mType;
    }

    public String getSubTitle() {
      return mSubTitle;
    }

    public void setSubTitle(String mSubTitle) {
      this.mSubTitle = mSubTitle;
    }
  }
}
