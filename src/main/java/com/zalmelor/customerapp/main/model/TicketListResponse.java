/*
 * Gson model of a ticket list reply, plus a helper that turns each ticket summary into a
 * RequestList.
 */
package com.zalmelor.customerapp.main.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TicketListResponse {

    @Expose
    @SerializedName("tickets")
    public List<TicketSummary> tickets = null;
    @Expose
    @SerializedName("success")
    public boolean success;

    /**
     * The fields are package-private with no getters; outside this package they are reached only
     * through toRequestList.
     */
    public static final class TicketSummary {
        @Expose
        @SerializedName("display_id")
        String displayId;
        @Expose
        @SerializedName("subject")
        String subject;
        @Expose
        @SerializedName("requester_status_name")
        String requesterStatusName;
        @Expose
        @SerializedName("status_name")
        String statusName;
        @Expose
        @SerializedName("updated_at")
        String updatedAt;
        @Expose
        @SerializedName("rated")
        boolean rated;
        @Expose
        @SerializedName("ask_rating")
        boolean askRating;
    }

    /**
     * Copies each summary field into a fresh RequestList and renames three of them: statusName
     * becomes reqStatus, requesterStatusName becomes statusMsg and displayId becomes ticketNo. A
     * null summary throws NullPointerException.
     */
    public static RequestList toRequestList(TicketSummary summary) {
        RequestList res = new RequestList();

        res.setSubject(summary.subject);
        res.setReqStatus(summary.statusName);
        res.setStatusMsg(summary.requesterStatusName);
        res.setTicketNo(summary.displayId);
        res.setUpdatedDays(summary.updatedAt);
        res.setRated(summary.rated);
        res.setAskRating(summary.askRating);
        return res;
    }
}
