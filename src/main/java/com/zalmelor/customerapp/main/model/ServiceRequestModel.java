/*
 * Holds a server reply that Gson fills from JSON through the @SerializedName keys: a success flag,
 * whether new tickets may be raised, an unpaid amount and a list of tickets. The screen-facing
 * code reads it in two ways. updateRequestListFromModel turns each Ticket into a RequestList row
 * through createRequestListFromTicket. showNoTicketView decides whether the empty state should
 * appear. Both treat a null ticket list as empty, so they can be called on a reply that has no
 * "tickets" key.
 */
package com.zalmelor.customerapp.main.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ServiceRequestModel {

    /**
     * Primitive fields keep false or 0.0 when their key is missing from the JSON, so an absent
     * "success" reads as failure.
     */
    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("allow_ticket_creation")
    @Expose
    private boolean allowTicketCreation;
    @SerializedName("assure_unpaid_amount")
    @Expose
    private double assureUnpaidAmount;
    /**
     * Stays null until set or deserialized; callers of getTickets must allow for null.
     */
    @SerializedName("tickets")
    @Expose
    private List<Ticket> tickets = null;

    /**
     * Copies seven display fields into a new row. The id, profileId, houseId and customField
     * fields are not carried over. updatedAt is passed to setUpdatedDays as the raw string, with
     * no date conversion here.
     */
    private RequestList createRequestListFromTicket(Ticket ticket) {
        RequestList requestList = new RequestList();
        requestList.setSubject(ticket.getSubject());
        requestList.setReqStatus(ticket.getStatusName());
        requestList.setStatusMsg(ticket.getRequesterStatusName());
        requestList.setTicketNo(ticket.getDisplayId());
        requestList.setUpdatedDays(ticket.getUpdatedAt());
        requestList.setRated(ticket.isRated());
        requestList.setAskRating(ticket.isAskRating());
        return requestList;
    }

    /**
     * Builds a fresh list on every call, keeping ticket order, so three tickets give three rows. A
     * null element in tickets would throw NullPointerException inside createRequestListFromTicket.
     */
    public ArrayList<RequestList> updateRequestListFromModel() {
        ArrayList<RequestList> headerList = new ArrayList<>();
        // Returning an empty list rather than null lets callers iterate without a check.
        if (tickets == null) {
            return headerList;
        }
        for (Ticket ticket : tickets) {
            headerList.add(createRequestListFromTicket(ticket));
        }
        return headerList;
    }

    public boolean getAllowTicketCreation() {
        return allowTicketCreation;
    }

    public double getAssureUnpaidAmount() {
        return assureUnpaidAmount;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it also change this model.
     */
    public List<Ticket> getTickets() {
        return tickets;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setAllowTicketCreation(boolean allowTicketCreation) {
        this.allowTicketCreation = allowTicketCreation;
    }

    public void setAssureUnpaidAmount(double assureUnpaidAmount) {
        this.assureUnpaidAmount = assureUnpaidAmount;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTickets(List<Ticket> tickets) {
        this.tickets = tickets;
    }

    /**
     * True if any one of three conditions holds. For example, success with zero tickets gives
     * true, and a failed reply with two tickets also gives true. The null test comes first so that
     * size() is never called on null.
     */
    public boolean showNoTicketView() {
        return tickets == null || tickets.size() == 0 || !success;
    }

    /**
     * One element of the "tickets" JSON array.
     */
    public static class Ticket {

        @SerializedName("id")
        @Expose
        private int id;
        @SerializedName("subject")
        @Expose
        private String subject;
        @SerializedName("status_name")
        @Expose
        private String statusName;
        @SerializedName("requester_status_name")
        @Expose
        private String requesterStatusName;
        @SerializedName("display_id")
        @Expose
        private String displayId;
        @SerializedName("updated_at")
        @Expose
        private String updatedAt;
        @SerializedName("rated")
        @Expose
        private boolean rated;
        @SerializedName("ask_rating")
        @Expose
        private boolean askRating;
        @SerializedName("profile_id")
        @Expose
        private int profileId;
        @SerializedName("house_id")
        @Expose
        private int houseId;
        /**
         * Null when the reply has no "custom_field" object.
         */
        @SerializedName("custom_field")
        @Expose
        private CustomField customField;

        public CustomField getCustomField() {
            return customField;
        }

        public String getDisplayId() {
            return displayId;
        }

        public int getHouseId() {
            return houseId;
        }

        public int getId() {
            return id;
        }

        public int getProfileId() {
            return profileId;
        }

        public String getRequesterStatusName() {
            return requesterStatusName;
        }

        public String getStatusName() {
            return statusName;
        }

        public String getSubject() {
            return subject;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public boolean isAskRating() {
            return askRating;
        }

        public boolean isRated() {
            return rated;
        }

        public void setAskRating(boolean askRating) {
            this.askRating = askRating;
        }

        public void setCustomField(CustomField customField) {
            this.customField = customField;
        }

        public void setDisplayId(String displayId) {
            this.displayId = displayId;
        }

        public void setHouseId(int houseId) {
            this.houseId = houseId;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setProfileId(int profileId) {
            this.profileId = profileId;
        }

        public void setRated(boolean rated) {
            this.rated = rated;
        }

        public void setRequesterStatusName(String requesterStatusName) {
            this.requesterStatusName = requesterStatusName;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }
    }

    /**
     * Maps only "house_id" and has no accessors, so the value is reachable only through reflection
     * such as Gson's.
     */
    public static class CustomField {

        @SerializedName("house_id")
        @Expose
        private int houseId;

    }
}
