/*
 * Maps a utility account from JSON: the type, account id, operator, due date, billing cycle and
 * who pays. Dates and cycles stay as the raw strings the server sends. Getters expose every field
 * except chargeableTo.
 */
package com.zalmelor.customerapp.main.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UtilityAccount {
    @SerializedName("utility_type")
    @Expose
    private String utilityType;
    @SerializedName("account_id")
    @Expose
    private String accountId;
    @SerializedName("operator")
    @Expose
    private String operator;
    @SerializedName("due_date")
    @Expose
    private String dueDate;
    @SerializedName("billing_cycle")
    @Expose
    private String billingCycle;
    /**
     * who_pays and chargeable_to are kept as separate JSON strings.
     */
    @SerializedName("who_pays")
    @Expose
    private String whoPays;
    @SerializedName("chargeable_to")
    @Expose
    private String chargeableTo;

    public String getAccountId() {
        return accountId;
    }

    public String getBillingCycle() {
        return billingCycle;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getOperator() {
        return operator;
    }

    public String getUtilityType() {
        return utilityType;
    }

    public String getWhoPays() {
        return whoPays;
    }
}
