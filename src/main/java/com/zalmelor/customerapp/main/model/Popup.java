package com.zalmelor.customerapp.main.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The main package's name for common.model.Popup (message, title, time window, options), with the
 * toast that the more-settings replies carry instead of a popup.
 */
public class Popup extends com.zalmelor.customerapp.common.model.Popup {

    public static class AppToast {
        @SerializedName("message")
        @Expose
        private String message;

        public String getMessage() {
            return message;
        }
    }
}
