package com.zalmelor.customerapp.main.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to a move-out request, parsed by Gson. The status is the HTTP-like code as text ("200" on
 * success); data tells whether a feedback form must be filled in next.
 */
public class RaiseMoveOutResponse {

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private Data data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        @SerializedName("feedback_required")
        private boolean feedbackRequired;

        @SerializedName("feedback_url")
        private String feedbackUrl;

        public boolean getFeedbackRequired() {
            return feedbackRequired;
        }

        public String getFeedbackUrl() {
            return feedbackUrl;
        }
    }
}
