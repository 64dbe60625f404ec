/*
 * Holds a security-deposit summary that Gson maps from JSON: two lists of payment rows (keys
 * "upfront" and "sd"), an integer total paid and an integer maximum. Each row is an SdPayments
 * that holds payer, description, date and amount as text, plus three TitleValueItem objects for
 * the received and adjusted amounts. Getters and setters pass references straight through, so a
 * caller that changes a returned list changes this object. A missing list key leaves that list
 * null, and a missing number leaves it 0.
 */
package com.zalmelor.customerapp.main.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SecurityDepositData {

    /**
     * Rows from the "upfront" key; they are read and written through getUpFrontList and
     * setUpFrontList, whose names differ from this field's.
     */
    @SerializedName("upfront")
    @Expose
    private ArrayList<SdPayments> upFrontArrayList;


    @SerializedName("sd")
    @Expose
    private ArrayList<SdPayments> sdInstallmentsList;

    /**
     * Whole-number total; the per-row amounts are strings and must be parsed before they can be
     * compared with it.
     */
    @SerializedName("total_sd_paid")
    @Expose
    private int totalSdPaid;

    @SerializedName("max_sd")
    @Expose
    private int maxSdAmount;


    /**
     * Non-static inner class, so building one in code needs an enclosing SecurityDepositData
     * instance (outer.new SdPayments()).
     */
    public class SdPayments {


        @SerializedName("paid_by")
        @Expose
        private String payee;

        @SerializedName("description")
        @Expose
        private String description;

        @SerializedName("date")
        @Expose
        private String paidDate;

        /**
         * Kept as the raw JSON string; nothing here checks that it is numeric.
         */
        @SerializedName("amount")
        @Expose
        private String sdAmount;

        /**
         * This field and the two below hold TitleValueItem pairs and stay null on rows whose JSON
         * lacks the matching key.
         */
        @SerializedName("received_amount")
        @Expose
        private TitleValueItem receivedAmount;

        @SerializedName("adjusted_upfront")
        @Expose
        private TitleValueItem adjustedUpfrontAmount;

        @SerializedName("adjusted_maxsd")
        @Expose
        private TitleValueItem adjustedMaxSd;

        public TitleValueItem getReceivedAmount() {
            return receivedAmount;
        }

        public void setReceivedAmount(TitleValueItem receivedAmount) {
            this.receivedAmount = receivedAmount;
        }

        public String getSdAmount() {
            return sdAmount;
        }

        public void setSdAmount(String sdAmount) {
            this.sdAmount = sdAmount;
        }

        public String getPaidDate() {
            return paidDate;
        }

        public void setPaidDate(String paidDate) {
            this.paidDate = paidDate;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getPayee() {
            return payee;
        }

        public void setPayee(String payee) {
            this.payee = payee;
        }

        public TitleValueItem getAdjustedUpfrontAmount() {
            return adjustedUpfrontAmount;
        }

        public void setAdjustedUpfrontAmount(TitleValueItem adjustedUpfrontAmount) {
            this.adjustedUpfrontAmount = adjustedUpfrontAmount;
        }

        public TitleValueItem getAdjustedMaxSd() {
            return adjustedMaxSd;
        }

        public void setAdjustedMaxSd(TitleValueItem adjustedMaxSd) {
            this.adjustedMaxSd = adjustedMaxSd;
        }
    }


    public int getTotalSdPaid() {
        return totalSdPaid;
    }

    public void setTotalSdPaid(int totalSdPaid) {
        this.totalSdPaid = totalSdPaid;
    }

    public ArrayList<SdPayments> getSdInstallmentsList() {
        return sdInstallmentsList;
    }

    public void setSdInstallmentsList(ArrayList<SdPayments> sdInstallmentsList) {
        this.sdInstallmentsList = sdInstallmentsList;
    }

    public ArrayList<SdPayments> getUpFrontList() {
        return upFrontArrayList;
    }

    public void setUpFrontList(ArrayList<SdPayments> upFrontArrayList) {
        this.upFrontArrayList = upFrontArrayList;
    }

    public int getMaxSdAmount() {
        return maxSdAmount;
    }

    public void setMaxSdAmount(int maxSdAmount) {
        this.maxSdAmount = maxSdAmount;
    }
}
