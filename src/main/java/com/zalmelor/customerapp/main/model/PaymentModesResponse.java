package com.zalmelor.customerapp.main.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The ways the selected dues can be paid (PAYMENT_MODE_URL): each mode's key (online, redeem_credits,
 * account_transfer ...), its name, description and icon, and whether it can be used for them.
 */
public class PaymentModesResponse {

    @SerializedName("success")
    @Expose
    private boolean success;

    @SerializedName("data")
    @Expose
    private List<PaymentMode> data;

    public boolean getSuccess() {
        return success;
    }

    public List<PaymentMode> getData() {
        return data;
    }

    public static class PaymentMode {

        @SerializedName("key")
        @Expose
        private String paymentTypeKey;

        @SerializedName("name")
        @Expose
        private String name;

        @SerializedName("desc")
        @Expose
        private String desc;

        @SerializedName("icon")
        @Expose
        private String icon;

        @SerializedName("enabled")
        @Expose
        private boolean enabled;

        public String getPaymentTypeKey() {
            return paymentTypeKey;
        }

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public String getIcon() {
            return icon;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }
}
