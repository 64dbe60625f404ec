package com.zalmelor.customerapp.main.model;

/**
 * One row of a tenant's invoices as the owner sees them: who paid, for what, how much, and the
 * month span ("from" and "to" already turned into month-year text). Filled by hand from the
 * owner-payments reply.
 */
public class TenantInvoices {
    private String payerName;
    private String reason;
    private int amount;
    private String fromDate;
    private String toDate;

    public String getPayerName() {
        return payerName;
    }

    public void setPayerName(String payerName) {
        this.payerName = payerName;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }
}
