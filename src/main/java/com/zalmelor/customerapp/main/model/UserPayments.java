/*
 * Maps a payments JSON response onto plain holder objects through Gson's SerializedName keys. The
 * top level carries the statement header (house status, title, total and owner), a
 * security-deposit item, a page count, invoices, and a final settlement. Each invoice nests
 * payment and receivable details, and receivables nest attachments and disputes. Invoices can come
 * either as a list under "invoices" or as a single object under "data"; both fields exist side by
 * side and either may be null. Amounts and dates stay as strings, and Dispute alone is Parcelable
 * so it can be passed between Android components.
 */
package com.zalmelor.customerapp.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.ArrayList;

/**
 * Every getter returns the stored reference itself, including the ArrayLists, so changes a caller
 * makes to a returned list or nested object show up in this instance.
 */
public class UserPayments {
    @SerializedName("status")
    @Expose
    private String houseStatus;

    @SerializedName("title")
    @Expose
    private String statementTitle;

    @SerializedName("total_amount")
    @Expose
    private String statementAmount;

    @SerializedName("owner")
    @Expose
    private OwnerDetails ownerDetails;

    @SerializedName("total_security_deposit")
    @Expose
    private TitleValueItem sdAmountPaid;

    @SerializedName("show_details")
    @Expose
    private boolean showSdDetails;

    /**
     * Filled from the "invoices" key. The "data" key below maps to a single Invoices instead, and
     * whichever key is absent leaves its field null.
     */
    @SerializedName("invoices")
    @Expose
    private ArrayList<Invoices> invoicesList;

    @SerializedName("settlement")
    @Expose
    private FinalSettlement  finalSettlement;

    /**
     * A primitive, so when "total_pages" is absent it stays 0. The same applies to showSdDetails,
     * which stays false.
     */
    @SerializedName("total_pages")
    @Expose
    private int totalPages;

    @SerializedName("data")
    @Expose
    private Invoices invoices;

    /**
     * A non-static inner class, so creating one directly in Java needs an instance of the
     * enclosing class, as in payments.new Invoices(). The same holds for Payments, Receivables,
     * Attachment, RaiseDispute and OwnerDetails, each inside its own enclosing class.
     */
    public class Invoices{
        @SerializedName("transaction_id")
        @Expose
        private String transactionId;

        @SerializedName("total_amount")
        @Expose
        private String totalAmount;

        /**
         * Shares the JSON key "status" with the top-level house status and with each receivable,
         * but each level parses into its own field. Likewise, "total_amount" here is separate from
         * the statement total.
         */
        @SerializedName("status")
        @Expose
        private String status;

        @SerializedName("receivables")
        @Expose
        private ArrayList<Receivables> receivables;

        @SerializedName("invoice_id")
        @Expose
        private String invoiceId;

        @SerializedName("transaction_date")
        @Expose
        private String transactionDate;

        @SerializedName("title")
        @Expose
        private String title;

        @SerializedName("message")
        @Expose
        private String msg;

        @SerializedName("payment")
        @Expose
        private Payments paymentDetails;

        @SerializedName("acc_num")
        @Expose
        private String accNo;

        @SerializedName("ifsc_code")
        @Expose
        private String ifscCode;

        public String getAccNo() {
            return accNo;
        }

        public String getIfscCode() {
            return ifscCode;
        }

        public String getInvoiceId() {
            return invoiceId;
        }

        public String getMsg() {
            return msg;
        }

        public Payments getPaymentDetails() {
            return paymentDetails;
        }

        public ArrayList<Receivables> getReceivables() {
            return receivables;
        }

        public String getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public String getTransactionDate() {
            return transactionDate;
        }

        public String getTransactionId() {
            return transactionId;
        }

        public void setAccNo(String accNo) {
            this.accNo = accNo;
        }

        public void setIfscCode(String ifscCode) {
            this.ifscCode = ifscCode;
        }

        public void setInvoiceId(String invoiceId) {
            this.invoiceId = invoiceId;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setPaymentDetails(Payments paymentDetails) {
            this.paymentDetails = paymentDetails;
        }

        public void setReceivables(ArrayList<Receivables> receivables) {
            this.receivables = receivables;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }

        public void setTransactionDate(String transactionDate) {
            this.transactionDate = transactionDate;
        }

        public void setTransactionId(String transactionId) {
            this.transactionId = transactionId;
        }

        /**
         * Wraps only the "paid_on" value of the invoice's "payment" object, kept as an unparsed
         * string.
         */
        public class Payments{
            @SerializedName("paid_on")
            @Expose
            private String paidDate;

            public String getPaidDate() {
                return paidDate;
            }

            public void setPaidDate(String paidDate) {
                this.paidDate = paidDate;
            }
        }

        /**
         * One receivable line within an invoice. It carries the amount, due date and from/to
         * period as strings, plus an optional dispute and a list of attachments.
         */
        public class Receivables{
            @SerializedName("notes")
            @Expose
            private String notes;

            @SerializedName("amount")
            @Expose
            private String amount;

            @SerializedName("due_date")
            @Expose
            private String dueDate;

            @SerializedName("dispute")
            @Expose
            private Dispute dispute;

            /**
             * receivableId comes from "id" and receivablesId from "rp_id". Both are ints, so a
             * missing key reads as 0, which looks the same as a real zero id.
             */
            @SerializedName("id")
            @Expose
            private int receivableId;

            @SerializedName("rp_id")
            @Expose
            private int receivablesId;

            @SerializedName("status")
            @Expose
            private String status;

            @SerializedName("payer")
            @Expose
            private String payerName;

            @SerializedName("reason")
            @Expose
            private String reason;

            @SerializedName("receivable_type")
            @Expose
            private String receivableType;

            @SerializedName("from")
            @Expose
            private String fromDate;

            @SerializedName("to")
            @Expose
            private String endDate;

            /**
             * Unlike its neighbours, it has no SerializedName or Expose annotation. In this class
             * it is written only through setDisplayDate.
             */
            private String displayDate;

            @SerializedName("invoice_id")
            @Expose
            private String invoiceId;

            @SerializedName("attachments")
            @Expose
            private ArrayList<Attachment> attachmentUrl;

            /**
             * Starts true, so a receivable counts as checked until setCheckboxStatus(false) is
             * called. It also has no Expose annotation, unlike the parsed fields.
             */
            private boolean checkboxStatus=true;

            public String getAmount() {
                return amount;
            }

            public ArrayList<Attachment> getAttachmentUrl() {
                return attachmentUrl;
            }

            public String getDisplayDate() {
                return displayDate;
            }

            public Dispute getDisputeDetails() {
                return dispute;
            }

            public String getDueDate() {
                return dueDate;
            }

            public String getEndDate() {
                return endDate;
            }

            public String getFromDate() {
                return fromDate;
            }

            public String getInvoiceId() {
                return invoiceId;
            }

            public String getNotes() {
                return notes;
            }

            public String getPayerName() {
                return payerName;
            }

            public String getReason() {
                return reason;
            }

            /**
             * Returns the reason with every underscore turned into a space, so "late_fee_due"
             * becomes "late fee due". When Utilities.isNotNull rejects the reason, it returns ""
             * rather than null. replaceAll takes a regex, but "_" has no special meaning there and
             * matches literally.
             */
            public String getReasonWithoutSpecialChar() {
                return Utilities.isNotNull(getReason())?getReason().replaceAll("_"," "):"";
            }

            public int getReceivableId() {
                return receivableId;
            }

            public String getReceivableType() {
                return receivableType;
            }

            public int getReceivablesId() {
                return receivablesId;
            }

            public String getStatus() {
                return status;
            }


            public boolean isCheckboxStatus() {
                return checkboxStatus;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public void setAttachmentUrl(ArrayList<Attachment> attachmentUrl) {
                this.attachmentUrl = attachmentUrl;
            }

            public void setCheckboxStatus(boolean checkboxStatus) {
                this.checkboxStatus = checkboxStatus;
            }

            public void setDisplayDate(String displayDate) {
                this.displayDate = displayDate;
            }

            public void setDisputeDetails(Dispute dispute) {
                this.dispute = dispute;
            }

            public void setDueDate(String dueDate) {
                this.dueDate = dueDate;
            }

            public void setEndDate(String endDate) {
                this.endDate = endDate;
            }

            public void setFromDate(String fromDate) {
                this.fromDate = fromDate;
            }

            public void setInvoiceId(String invoiceId) {
                this.invoiceId = invoiceId;
            }

            public void setNotes(String notes) {
                this.notes = notes;
            }

            public void setPayerName(String payerName) {
                this.payerName = payerName;
            }

            public void setReason(String reason) {
                this.reason = reason;
            }

            public void setReceivableId(int receivableId) {
                this.receivableId = receivableId;
            }

            public void setReceivableType(String receivableType) {
                this.receivableType = receivableType;
            }

            public void setReceivablesId(int receivablesId) {
                this.receivablesId = receivablesId;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            /**
             * Name and URL of one file attached to the receivable, both taken as-is from the
             * response.
             */
            public class Attachment{
                @SerializedName("name")
                @Expose
                private String name;

                @SerializedName("url")
                @Expose
                private String url;

                /**
                 * Exposes the JSON "name" field under a title accessor, and setTitle writes that
                 * same field. Search for getTitle, not getName, when tracing where the attachment
                 * name is used.
                 */
                public String getTitle() {
                    return name;
                }

                public String getUrl() {
                    return url;
                }

                public void setTitle(String name) {
                    this.name = name;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }
        }
    }

    /**
     * A static nested class, so unlike the inner classes it can be built without an enclosing
     * UserPayments. It groups the settlement PDF link with the dispute state and the problem types
     * read from "raise_dispute".
     */
    public static class FinalSettlement{
        /**
         * Package-private rather than private like the other fields, so classes in this package
         * can read it directly as well as through getPdfUrl.
         */
        @SerializedName("pdf_url")
        @Expose
        String pdfUrl;

        @SerializedName("dispute_info")
        @Expose
        private Dispute disputeInfo;

        @SerializedName("raise_dispute")
        @Expose
        private RaiseDispute raiseDisputeInfo;

        public Dispute getDisputeInfo() {
            return disputeInfo;
        }

        public String getPdfUrl() {
            return pdfUrl;
        }

        public RaiseDispute getRaiseDisputeInfo() {
            return raiseDisputeInfo;
        }

        public void setDisputeInfo(Dispute disputeInfo) {
            this.disputeInfo = disputeInfo;
        }

        public void setPdfUrl(String pdfUrl) {
            this.pdfUrl = pdfUrl;
        }

        public void setRaiseDisputeInfo(RaiseDispute raiseDisputeInfo) {
            this.raiseDisputeInfo = raiseDisputeInfo;
        }
    }


    /**
     * Holds dispute ticket data read by Gson from JSON and moved between Android components as a
     * Parcel. The order of writes in writeToParcel must stay identical to the order of reads in
     * the Parcel constructor, or fields come back shifted into the wrong members.
     */
    public static class Dispute implements Parcelable{
        @SerializedName("sr_id")
        @Expose
        private String ticketId;

        @SerializedName("subject")
        @Expose
        private String ticketSubject;

        @SerializedName("status")
        @Expose
        private String ticketStatus;

        @SerializedName("last_updated")
        @Expose
        private String lastUpdateDate;

        @SerializedName("can_raise_dispute")
        @Expose
        private boolean canRaiseTickets;

        @SerializedName("track_dispute")
        @Expose
        private boolean trackDispute;

        /**
         * The only declared constructor. CREATOR calls it to rebuild an instance from data that
         * writeToParcel produced.
         */
        protected Dispute(Parcel in) {
            // Sized 2 to match the two-element array that writeToParcel writes.
            // Parcel.readBooleanArray throws when the stored length differs, so adding a flag
            // means changing both sides together. Index 0 is trackDispute and index 1 is
            // canRaiseTickets, matching the write order.
            boolean[] flags = new boolean[2];
            in.readBooleanArray(flags);
            trackDispute = flags[0];
            canRaiseTickets = flags[1];
            ticketId = in.readString();
            lastUpdateDate = in.readString();
            ticketStatus = in.readString();
            ticketSubject = in.readString();
        }

        /**
         * The flags argument is not consulted. The layout is always the boolean pair followed by
         * four strings: ticket id, last update date, ticket status, subject. A null string is
         * written as null and read back as null by readString.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeBooleanArray(new boolean[]{trackDispute,canRaiseTickets});
            dest.writeString(ticketId);
            dest.writeString(lastUpdateDate);
            dest.writeString(ticketStatus);
            dest.writeString(ticketSubject);
        }

        public boolean canRaiseTickets() {
            return canRaiseTickets;
        }

        /**
         * Returns 0 because the parcel holds only booleans and strings, with no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        public String getLastUpdateDate() {
            return lastUpdateDate;
        }

        public String getTicketId() {
            return ticketId;
        }

        public String getTicketStatus() {
            return ticketStatus;
        }

        public String getTicketSubject() {
            return ticketSubject;
        }

        public void setCanRaiseTickets(boolean canRaiseTickets) {
            this.canRaiseTickets = canRaiseTickets;
        }

        public void setLastUpdateDate(String lastUpdateDate) {
            this.lastUpdateDate = lastUpdateDate;
        }

        public void setTicketId(String ticketId) {
            this.ticketId = ticketId;
        }

        public void setTicketStatus(String ticketStatus) {
            this.ticketStatus = ticketStatus;
        }

        public void setTicketSubject(String ticketSubject) {
            this.ticketSubject = ticketSubject;
        }

        public void setTrackDispute(boolean trackDispute) {
            this.trackDispute = trackDispute;
        }

        /**
         * The accessors for "track_dispute" and "can_raise_dispute" have no is or get prefix, so
         * callers use trackDispute() and canRaiseTickets() by those exact names.
         */
        public boolean trackDispute() {
            return trackDispute;
        }

        /**
         * Required by the Parcelable contract. Android reads this static field to unparcel Dispute
         * objects, and newArray lets it build typed Dispute arrays of a given size.
         */
        public static final Parcelable.Creator<Dispute> CREATOR = new Parcelable.Creator<Dispute>() {
            public Dispute createFromParcel(Parcel in) {
                return new Dispute(in);
            }

            public Dispute[] newArray(int size) {
                return new Dispute[size];
            }
        };

    }

    /**
     * Three levels of problem type taken from the "raise_dispute" object: prob_type, sub_prob_type
     * and sub_sub_problem_type. All three are kept as plain strings.
     */
    public class RaiseDispute{
        @SerializedName("sub_sub_problem_type")
        @Expose
        private String subSubProblemType;

        @SerializedName("sub_prob_type")
        @Expose
        private String subProbType;

        @SerializedName("prob_type")
        @Expose
        private String probType;

        public String getProbType() {
            return probType;
        }

        public String getSubProbType() {
            return subProbType;
        }

        public String getSubSubProblemType() {
            return subSubProblemType;
        }

        public void setProbType(String probType) {
            this.probType = probType;
        }

        public void setSubProbType(String subProbType) {
            this.subProbType = subProbType;
        }

        public void setSubSubProblemType(String subSubProblemType) {
            this.subSubProblemType = subSubProblemType;
        }
    }

    /**
     * House name and id from the "owner" object. The id is kept as a string, so comparisons
     * against numeric ids need a conversion first.
     */
    public class OwnerDetails{
        @SerializedName("house_name")
        @Expose
        private String houseName;

        @SerializedName("house_id")
        @Expose
        private String houseId;

        public String getHouseId() {
            return houseId;
        }

        public String getHouseName() {
            return houseName;
        }

        public void setHouseId(String houseId) {
            this.houseId = houseId;
        }

        public void setHouseName(String houseName) {
            this.houseName = houseName;
        }
    }

    public String getHouseStatus() {
        return houseStatus;
    }

    public Invoices getInvoices() {
        return invoices;
    }

    /**
     * Returns the list parsed from "invoices". It is null, not empty, when the response used
     * "data" or sent no invoices.
     */
    public ArrayList<Invoices> getInvoicesList() {
        return invoicesList;
    }

    public OwnerDetails getOwnerDetails() {
        return ownerDetails;
    }

    public TitleValueItem getSdAmountPaid() {
        return sdAmountPaid;
    }

    public String getStatementAmount() {
        return statementAmount;
    }

    public String getStatementTitle() {
        return statementTitle;
    }

    /**
     * Page count from "total_pages", or 0 when the key is absent. Treat 0 as "no paging
     * information" rather than as a real page count.
     */
    public int getTotalPages() {
        return totalPages;
    }

    public boolean isShowSdDetails() {
        return showSdDetails;
    }

    public FinalSettlement getFinalSettlement() {
        return finalSettlement;
    }

    public void setFinalSettlement(FinalSettlement finalSettlement) {
        this.finalSettlement = finalSettlement;
    }

    public void setHouseStatus(String houseStatus) {
        this.houseStatus = houseStatus;
    }

    public void setInvoices(Invoices invoices) {
        this.invoices = invoices;
    }

    public void setInvoicesList(ArrayList<Invoices> invoicesList) {
        this.invoicesList = invoicesList;
    }

    public void setOwnerDetails(OwnerDetails ownerDetails) {
        this.ownerDetails = ownerDetails;
    }

    public void setSdAmountPaid(TitleValueItem sdAmountPaid) {
        this.sdAmountPaid = sdAmountPaid;
    }

    public void setShowSdDetails(boolean showSdDetails) {
        this.showSdDetails = showSdDetails;
    }

    public void setStatementAmount(String statementAmount) {
        this.statementAmount = statementAmount;
    }

    public void setStatementTitle(String statementTitle) {
        this.statementTitle = statementTitle;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

}
