package com.zalmelor.customerapp.main.model;

/**
 * One visit scheduled on the owner's house: the visitor's name and e-mail, the visit's date-time
 * (the raw "schedule_date", split into date and time for display), its status and the account
 * manager's comment.
 */
public class TenantLeadItem {
    private String name;
    private String email;
    private String time;
    private String status;
    private String amComment;

    public TenantLeadItem(String name, String email, String time, String status, String amComment) {
        this.name = name;
        this.email = email;
        this.time = time;
        this.status = status;
        this.amComment = amComment;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getTime() {
        return time;
    }

    public String getStatus() {
        return status;
    }

    public String getAmComment() {
        return amComment;
    }
}
