/*
 * Holds a cost-of-living block read by Gson: title, message, amount, disclaimer, button title and
 * a breakdown kept as a Gson JsonObject. getBreakDownString converts that breakdown into an
 * org.json JSONObject.
 */
package com.zalmelor.customerapp.main.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class CostOfLiving {

    @SerializedName("button_title")
    @Expose
    private String button_title;

    @SerializedName("breakdown")
    @Expose
    private JsonObject breakdown;

    @SerializedName("disclaimer")
    @Expose
    private String disclaimer;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("title")
    @Expose
    private String title;

    /**
     * Kept as text exactly as received; no number is parsed from it here.
     */
    @SerializedName("amount")
    @Expose
    private String amount;

    public JsonObject getBreakdown() { return breakdown; }

    public String getAmount() { return amount; }

    public String getButton_title() { return button_title; }

    public String getDisclaimer() { return disclaimer; }

    public String getMessage() { return message; }

    public String getTitle() { return title; }

    /**
     * Serializes the Gson tree to text and parses it again as an org.json object, so a breakdown
     * of {"rent":"500"} comes back with key rent and value 500. The result is a new object on each
     * call and separate from the stored field. A null breakdown, or a parse failure that is
     * logged, gives an empty JSONObject, never null.
     */
    public JSONObject getBreakDownString() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (this.breakdown != null) {
                jsonObject = new JSONObject(this.breakdown.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBreakdown(JsonObject breakdown) {
        this.breakdown = breakdown;
    }

    public void setButton_title(String button_title) {
        this.button_title = button_title;
    }

    public void setDisclaimer(String disclaimer) {
        this.disclaimer = disclaimer;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
