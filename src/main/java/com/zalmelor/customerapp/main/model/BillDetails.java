/*
 * Maps the JSON object for the current user's share of a bill. UtilityBill reaches it through
 * getMyBillDetails. Only amount, due date and rp_status can be read.
 */
package com.zalmelor.customerapp.main.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BillDetails {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("amount")
    @Expose
    private double amount;
    @SerializedName("stay_duration")
    @Expose
    private int stayDuration;
    @SerializedName("rp_status")
    @Expose
    private String rpStatus;
    @SerializedName("due_date")
    @Expose
    private String dueDate;

    /**
     * A JSON number is parsed into a double. An absent key leaves 0.0.
     */
    public double getAmount() {
        return amount;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getRpStatus() {
        return rpStatus;
    }

}
