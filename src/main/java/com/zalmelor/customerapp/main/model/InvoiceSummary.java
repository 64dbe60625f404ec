/*
 * Gson model of an invoice response. The top level holds paging, totals, owner, status and
 * settlement, one invoice under "data" and a list under "invoices". Each invoice nests its
 * receivables, payment and their attachments. Keys bind through @SerializedName, so renaming a
 * Java field is harmless but changing a key string breaks parsing. Absent keys leave fields at
 * Java defaults: null, 0 or false. DisputeInfo is the only Parcelable type, so only it can travel
 * in an Intent or Bundle by itself.
 */
package com.zalmelor.customerapp.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class InvoiceSummary {

    /**
     * Stays 0 when the response omits the key.
     */
    @Expose
    @SerializedName("total_pages")
    public int totalPages;

    /**
     * Same Invoice type as the list below, but under the "data" key, so a response may fill this,
     * invoices, or neither; check each for null.
     */
    @Expose
    @SerializedName("data")
    public Invoice invoiceData;

    @Expose
    @SerializedName("invoices")
    public ArrayList<Invoice> invoices;

    @Expose
    @SerializedName("title")
    public String title;

    /**
     * Kept as the string received, so any formatting or currency text passes through untouched;
     * parse it before doing arithmetic.
     */
    @Expose
    @SerializedName("total_amount")
    public String totalAmount;

    @Expose
    @SerializedName("owner")
    public Owner owner;

    @Expose
    @SerializedName("status")
    public String status;

    @Expose
    @SerializedName("show_details")
    public boolean showDetails;

    @Expose
    @SerializedName("total_security_deposit")
    public TitleValueItem totalSecurityDeposit;

    @Expose
    @SerializedName("settlement")
    public Settlement settlement;




    /**
     * Non-static inner class, like Receivable, Payment, Owner and ProblemType2, so creating one by
     * hand needs an enclosing instance, as in outer.new Invoice().
     */
    public final class Invoice {

        @Expose
        @SerializedName("invoice_id")
        public String invoiceId;

        @Expose
        @SerializedName("title")
        public String title;

        /**
         * Each receivable carries its own invoiceId, and nothing here checks it against this
         * invoice's id.
         */
        @Expose
        @SerializedName("receivables")
        public ArrayList<Receivable> receivables;

        @Expose
        @SerializedName("total_amount")
        public String totalAmount;

        @Expose
        @SerializedName("status")
        public String status;

        @Expose
        @SerializedName("payment")
        public Payment payment;

        @Expose
        @SerializedName("transaction_date")
        public String transactionDate;

        @Expose
        @SerializedName("transaction_id")
        public String transactionId;

        /**
         * Account number and IFSC code are strings, so leading zeros and letters survive.
         */
        @Expose
        @SerializedName("acc_num")
        public String accountNumber;

        @Expose
        @SerializedName("ifsc_code")
        public String ifscCode;

        @Expose
        @SerializedName("message")
        public String message;

        public final class Receivable {

            /**
             * Numeric ids, unlike invoiceId, which is a string; absent values read as 0.
             */
            @Expose
            @SerializedName("id")
            public int receivableId;

            @Expose
            @SerializedName("rp_id")
            public int rpId;

            @Expose
            @SerializedName("invoice_id")
            public String invoiceId;

            @Expose
            @SerializedName("receivable_type")
            public String receivableType;

            @Expose
            @SerializedName("status")
            public String status;

            @Expose
            @SerializedName("reason")
            public String reason;

            @Expose
            @SerializedName("due_date")
            public String dueDate;

            @Expose
            @SerializedName("from")
            public String periodFrom;
            //Null or text

            @Expose
            @SerializedName("to")
            public String periodTo;//Null or text

            @Expose
            @SerializedName("payer")
            public String payer;//Null or text

            @Expose
            @SerializedName("amount")
            public String amount;

            @Expose
            @SerializedName("notes")
            public String notes;

            /**
             * Same Parcelable DisputeInfo type that Settlement uses, so a receivable's dispute can
             * be passed to another component through an Intent.
             */
            @Expose
            @SerializedName("dispute")
            public DisputeInfo dispute;

            @Expose
            @SerializedName("attachments")
            public ArrayList<Attachment> attachments;

            public boolean selected;

            public String displayName;


            public final class Attachment {

                @Expose
                @SerializedName("name")
                public String name;

                @Expose
                @SerializedName("url")
                public String url;
            }
        }


        public final class Payment {

            @Expose
            @SerializedName("paid_on")
            public String paidOn;
        }
    }


    public final class Owner {

        @Expose
        @SerializedName("house_id")
        public String houseId;

        @Expose
        @SerializedName("house_name")
        public String houseName;
    }


    /**
     * Static, so it can be created without an InvoiceSummary, which its Parcelable CREATOR relies
     * on.
     */
    public static class DisputeInfo implements Parcelable {

        /**
         * Android calls this to rebuild single instances and arrays from a Parcel;
         * createFromParcel hands off to the protected constructor.
         */
        public static final Creator<DisputeInfo> CREATOR = new Creator<DisputeInfo>() {
            @Override
            public DisputeInfo createFromParcel(Parcel in) {
                return new DisputeInfo(in);
            }

            @Override
            public DisputeInfo[] newArray(int size) {
                return new DisputeInfo[size];
            }
        };

        @Expose
        @SerializedName("status")
        public String status;

        @Expose
        @SerializedName("subject")
        public String subject;

        @Expose
        @SerializedName("sr_id")
        public String srId;

        @Expose
        @SerializedName("last_updated")
        private String lastUpdated;

        @Expose
        @SerializedName("can_raise_dispute")
        public boolean canRaiseDispute;

        @Expose
        @SerializedName("track_dispute")
        public boolean trackDispute;//true or false


        /**
         * Reads fields in exactly the order writeToParcel writes them: a two-element boolean array
         * of trackDispute then canRaiseDispute, then srId, lastUpdated, status and subject.
         * readBooleanArray throws if the stored length is not 2, and reordering either side shifts
         * every string read back.
         */
        protected DisputeInfo(Parcel in) {
            boolean[] bools = new boolean[2];
            in.readBooleanArray(bools);
            trackDispute = bools[0];
            canRaiseDispute = bools[1];
            srId = in.readString();
            lastUpdated = in.readString();
            status = in.readString();
            subject = in.readString();
        }


        @Override
        public int describeContents() {
            return 0;
        }


        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The index order here must match bools[0] and bools[1] in the constructor.
            dest.writeBooleanArray(new boolean[]{trackDispute, canRaiseDispute});
            dest.writeString(srId);
            dest.writeString(lastUpdated);
            dest.writeString(status);
            dest.writeString(subject);
        }
    }

    public final class ProblemType2 {

        @Expose
        @SerializedName("prob_type")
        public String probType;

        @Expose
        @SerializedName("sub_prob_type")
        public String subProbType;

        @Expose
        @SerializedName("sub_sub_problem_type")
        public String subSubProblemType;
    }

    public static final class Settlement {

        @Expose
        @SerializedName("pdf_url")
        public String pdfUrl;

        /**
         * Dispute category as prob_type, sub_prob_type and sub_sub_problem_type strings, next to
         * the current dispute state below.
         */
        @Expose
        @SerializedName("raise_dispute")
        public ProblemType2 raiseDispute;

        @Expose
        @SerializedName("dispute_info")
        public DisputeInfo disputeInfo;
    }
}
