/*
 * Maps the text, amount, button label and disclaimer of a payment popup from JSON.
 */
package com.zalmelor.customerapp.main.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentPopup {
    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("amount")
    @Expose
    private String amount;

    @SerializedName("button_title")
    @Expose
    private String buttonTitle;

    @SerializedName("disclaimer")
    @Expose
    private String disclaimer;

    /**
     * Kept as a raw Gson JsonObject tree, so its keys and values are read at run time instead of
     * through fixed fields.
     */
    @SerializedName("breakdown")
    @Expose
    private JsonObject breakdown;

}
