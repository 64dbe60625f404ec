/*
 * Maps one user's line in a utility bill split: the name, the amount owed and the stay duration.
 * UtilityBill holds a list of these.
 */
package com.zalmelor.customerapp.main.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserBillDetail {

    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Missing numeric keys default to 0.0 for amount and 0 for stayDuration.
     */
    @SerializedName("amount")
    @Expose
    private double amount;
    @SerializedName("stay_duration")
    @Expose
    private int stayDuration;

    public double getAmount() {
        return amount;
    }

    public String getName() {
        return name;
    }

    public int getStayDuration() {
        return stayDuration;
    }
}
