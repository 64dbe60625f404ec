/*
 * Holds a credit-payment JSON reply mapped by Gson: a top-level success flag with exception and
 * info strings, plus a nested data object carrying a resolved flag and a message. Gson reads and
 * writes fields directly through their @SerializedName keys, and @Expose only matters when Gson is
 * configured to skip unannotated fields.
 */
package com.zalmelor.customerapp.main.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class CreditPaySuccessResponse {

    @SerializedName("exception")
    @Expose
    private String exception;

    @SerializedName("success")
    @Expose
    private boolean isSuccess;

    @SerializedName("info")
    @Expose
    private String info;

    @SerializedName("data")
    @Expose
    private ResponseData responseData;

    public final boolean isSuccess() {
        return isSuccess;
    }

    public final String getException() {
        return exception;
    }

    public final String getInfo() {
        return info;
    }

    public final ResponseData getResponseData() {
        return responseData;
    }

    public final void setSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public final void setException(String exception) {
        this.exception = exception;
    }

    public final void setInfo(String info) {
        this.info = info;
    }

    public final void setResponseData(ResponseData responseData) {
        this.responseData = responseData;
    }

    /**
     * Non-static inner class, so creating one directly in code requires an enclosing
     * CreditPaySuccessResponse instance.
     */
    public final class ResponseData {
        @SerializedName("resolved")
        @Expose
        private boolean isResolved;

        @SerializedName("item_msg")
        @Expose
        private VPAInfoResponse.VPAFaq itemMsg;

        public final boolean isResolved() {
            return isResolved;
        }

        public final void setResolved(boolean isResolved) {
            this.isResolved = isResolved;
        }

        public final VPAInfoResponse.VPAFaq getItemMsg() {
            return itemMsg;
        }

        public final void setItemMsg(VPAInfoResponse.VPAFaq itemMsg) {
            this.itemMsg = itemMsg;
        }
    }
}
