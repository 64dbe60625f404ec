/*
 * Gson model of a payment summary reply: a success flag plus data holding a titled list of payment
 * items and two message blocks.
 */
package com.zalmelor.customerapp.main.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PaymentSummaryResponse {

    /**
     * Stays null when the reply has no data key.
     */
    @Expose
    @SerializedName("data")
    public PaymentData data;
    @Expose
    @SerializedName("success")
    public boolean success;

    /**
     * Static, unlike its sibling classes, which are inner classes tied to an outer instance.
     */
    public static final class PaymentData {
        @Expose
        @SerializedName("payment_items")
        public PaymentItemGroup paymentItems;
        @Expose
        @SerializedName("messages")
        public Messages messages;
    }

    public final class PaymentItem {
        @Expose
        @SerializedName("checked")
        public boolean checked;
        @Expose
        @SerializedName("title")
        public String title;
        @Expose
        @SerializedName("name")
        public String name;
        @Expose
        @SerializedName("notes")
        public String notes;
        @Expose
        @SerializedName("amount")
        public int amount;
        @Expose
        @SerializedName("dependent_payments")
        public List<String> dependentPayments;

        public boolean selected;

    }

    public final class PaymentItemGroup {
        @Expose
        @SerializedName("head")
        public String title;
        @Expose
        @SerializedName("items")
        public List<PaymentItem> items;
    }

    public final class Messages {
        @Expose
        @SerializedName("move_in_message")
        public MoveInMessage moveIn;
        @Expose
        @SerializedName("security_deposit_message")
        public SecurityDepositMessage securityDeposit;
    }

    public final class MoveInMessage {
        @Expose
        @SerializedName("message")
        public String message;
        /**
         * These two values come from the literal keys given, not from the field names.
         */
        @Expose
        @SerializedName("<MI-2>")
        public String documentsDate;
        @Expose
        @SerializedName("<MI>")
        public String moveInDate;
    }

    public final class SecurityDepositMessage {
        @Expose
        @SerializedName("message")
        public String message;
    }
}
