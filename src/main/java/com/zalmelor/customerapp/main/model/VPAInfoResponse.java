/*
 * Gson model of the account-transfer details reply: success and info sit at the top, and data
 * holds the account fields, an optional VPAFaq and the question list. Every field is a string or a
 * nested object with a getter and no setter, so values come only from Gson.
 */
package com.zalmelor.customerapp.main.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The bank account (virtual payment address) a user pays dues into by account transfer
 * (VAP_INFO_* requests), with the questions and answers shown under it. VPAFaq is a message with
 * a linked part, also sent by the FAQ and credit-payment replies.
 */
public class VPAInfoResponse {

    /**
     * False when the key is missing, the same as a failed request.
     */
    @SerializedName("success")
    @Expose
    private boolean success;

    /**
     * Text the server returns with the reply; kept as sent and null when absent.
     */
    @SerializedName("info")
    @Expose
    private String info;

    /**
     * Null when data is absent, so account fields are read only after checking it.
     */
    @SerializedName("data")
    @Expose
    private VPAInfo data;

    public boolean isSuccess() {
        return success;
    }

    public String getInfo() {
        return info;
    }

    public VPAInfo getData() {
        return data;
    }

    public static class VPAInfo {

        @SerializedName("account_name")
        @Expose
        private String accountName;

        @SerializedName("account_number")
        @Expose
        private String accountNumber;

        @SerializedName("ifsc_code")
        @Expose
        private String ifscCode;

        @SerializedName("bank_name")
        @Expose
        private String bankName;

        @SerializedName("vpa")
        @Expose
        private String vpa;

        @SerializedName("faq")
        @Expose
        private VPAFaq faq;

        /**
         * Null rather than empty when questions is missing.
         */
        @SerializedName("questions")
        @Expose
        private List<Question> questions;

        public String getAccountName() {
            return accountName;
        }

        public String getAccountNumber() {
            return accountNumber;
        }

        public String getIfscCode() {
            return ifscCode;
        }

        public String getBankName() {
            return bankName;
        }

        public String getVpa() {
            return vpa;
        }

        public VPAFaq getFaq() {
            return faq;
        }

        public List<Question> getQuestions() {
            return questions;
        }
    }

    /**
     * One question (name) and its answer (ans), each kept as sent.
     */
    public static class Question {

        @SerializedName("name")
        @Expose
        private String name;

        @SerializedName("ans")
        @Expose
        private String ans;

        public String getName() {
            return name;
        }

        public String getAns() {
            return ans;
        }
    }

    public static class VPAFaq {

        @SerializedName("text")
        @Expose
        private String text;

        /**
         * The linked part of the message: linkTxt is its text and url is where it points; either
         * may be null.
         */
        @SerializedName("link_txt")
        @Expose
        private String linkTxt;

        @SerializedName("url")
        @Expose
        private String url;

        public String getText() {
            return text;
        }

        public String getLinkTxt() {
            return linkTxt;
        }

        public String getUrl() {
            return url;
        }
    }
}
