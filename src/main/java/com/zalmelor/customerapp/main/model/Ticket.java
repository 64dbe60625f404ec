/*
 * Gson model of the problem-cost reply: isSuccess tells whether the call worked, and
 * getProblemCostList gives one ProblemCost per house, each holding its calendar of TimeSlot lists
 * by date, one Cost and a list of Mates. Two fields are not read from JSON under their own keys:
 * Cost.discountReason, copied in afterwards, and Mates.selected, set by the app. Mates is
 * Parcelable, so a list of them can be written to a Parcel with its selections kept.
 */
package com.zalmelor.customerapp.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Reply of the ticket details lookup (TICKET_PROBLEM_COST_URL): one problem cost per house the user
 * can raise the chosen problem for, each with its visit calendar, charges and house mates.
 * The calendar must stay a LinkedHashMap of slot lists: callers register
 * ArrayOfObjectsToMapDeserializer for exactly that type.
 */
public class Ticket {

    /**
     * False when the key is absent, so a missing flag reads the same as a failure.
     */
    @SerializedName("success")
    @Expose
    private boolean success;

    /**
     * Null when problem_cost is absent; callers check it before iterating.
     */
    @SerializedName("problem_cost")
    @Expose
    private List<ProblemCost> problemCostList;

    public boolean isSuccess() {
        return success;
    }

    public List<ProblemCost> getProblemCostList() {
        return problemCostList;
    }

    /**
     * One house: its id and title, the user's role there, the visit calendar and the charges.
     */
    public static class ProblemCost {
        @SerializedName("id")
        @Expose
        private int id;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("role")
        @Expose
        private String role;
        /**
         * Named currenthouse in the JSON and the getter; getCurrenthouse returns it as is, and
         * false when the key is missing.
         */
        @SerializedName("currenthouse")
        @Expose
        private boolean currenthouse;
        /**
         * Kept as text, so counting days from it needs parsing.
         */
        @SerializedName("sla_days")
        @Expose
        private String slaDays;
        /**
         * A LinkedHashMap keeps entries in the order they are put in, so iterating it yields dates
         * in the order the deserializer adds them, not sorted or hashed.
         */
        @SerializedName("calendar")
        @Expose
        private LinkedHashMap<String, List<TimeSlot>> calendar;
        /**
         * Null when the key is missing; code that copies the discount reason onto each house's
         * cost must skip such houses.
         */
        @SerializedName("cost")
        @Expose
        private Cost cost;
        @SerializedName("housemates")
        @Expose
        private List<Mates> housematesList;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getRole() {
            return role;
        }

        public boolean getCurrenthouse() {
            return currenthouse;
        }

        public String getSlaDays() {
            return slaDays;
        }

        public LinkedHashMap<String, List<TimeSlot>> getCalendar() {
            return calendar;
        }

        public Cost getCost() {
            return cost;
        }

        public List<Mates> getHousematesList() {
            return housematesList;
        }
    }

    /**
     * Charges of a visit. The discount reason comes from the top level of the reply and is set on
     * each house's cost by the caller.
     */
    public static class Cost {
        /**
         * Every amount is an int, and an absent amount reads 0.
         */
        @SerializedName("service_cost")
        @Expose
        private int serviceCost;
        @SerializedName("labour_cost")
        @Expose
        private int labourCost;
        @SerializedName("service_visit_cost")
        @Expose
        private int serviceVisitCost;
        @SerializedName("ticket_discounts")
        @Expose
        private int ticketDiscounts;
        @SerializedName("express_cost")
        @Expose
        private int expressCost;
        /**
         * Reads false when the key is missing, the same as when express is not offered.
         */
        @SerializedName("express_available")
        @Expose
        private boolean expressAvailable;
        /**
         * Both tag strings are kept as sent and are null when missing.
         */
        @SerializedName("tags")
        @Expose
        private String tags;
        @SerializedName("tag_desc")
        @Expose
        private String tagDesc;
        private String discountReason;

        public int getServiceCost() {
            return serviceCost;
        }

        public int getLabourCost() {
            return labourCost;
        }

        public int getServiceVisitCost() {
            return serviceVisitCost;
        }

        public int getTicketDiscounts() {
            return ticketDiscounts;
        }

        public int getExpressCost() {
            return expressCost;
        }

        public boolean getExpressAvailable() {
            return expressAvailable;
        }

        public String getTags() {
            return tags;
        }

        public String getTagDesc() {
            return tagDesc;
        }

        public String getDiscountReason() {
            return discountReason;
        }

        public void setDiscountReason(String discountReason) {
            this.discountReason = discountReason;
        }
    }

    /**
     * One visit slot of a date: its time, whether it can still be booked and the area manager who
     * visits.
     */
    public static class TimeSlot {
        @SerializedName("time")
        @Expose
        private String time;
        /**
         * Reads false when the key is missing, treating an unmarked slot as unavailable.
         */
        @SerializedName("available")
        @Expose
        private boolean available;
        /**
         * Null when the slot has no manager object; only the manager's id is read.
         */
        @SerializedName("manager")
        @Expose
        private Manager manager;

        public String getTime() {
            return time;
        }

        public boolean getAvailable() {
            return available;
        }

        public Manager getManager() {
            return manager;
        }

        /**
         * The id is a string here, unlike ProblemCost's int id.
         */
        public static class Manager {
            @SerializedName("id")
            @Expose
            private String id;

            public String getId() {
                return id;
            }
        }
    }

    /**
     * A tenant of the same house who can share the ticket. Only "selected" is the app's own.
     */
    public static class Mates implements Parcelable {
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("full_name")
        @Expose
        private String fullName;
        @SerializedName("image_url")
        @Expose
        private String imageUrl;
        /**
         * Has no annotations, so a Gson set to read only exposed fields leaves it false; after
         * that, only setSelected or a parcel changes it.
         */
        private boolean selected;

        /**
         * Reads the fields in the exact order writeToParcel writes them; changing one without the
         * other shifts every later field.
         */
        protected Mates(Parcel in) {
            id = in.readString();
            fullName = in.readString();
            imageUrl = in.readString();
            selected = in.readByte() != 0;
        }

        /**
         * The Parcelable factory Android looks up under the name CREATOR to rebuild a Mates or an
         * array of them.
         */
        public static final Creator<Mates> CREATOR = new Creator<Mates>() {
            @Override
            public Mates createFromParcel(Parcel in) {
                return new Mates(in);
            }

            @Override
            public Mates[] newArray(int size) {
                return new Mates[size];
            }
        };

        public String getId() {
            return id;
        }

        public String getFullName() {
            return fullName;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(fullName);
            dest.writeString(imageUrl);
            // The boolean goes in as one byte, 1 or 0, and the constructor turns any non-zero byte
            // back into true.
            dest.writeByte((byte) (selected ? 1 : 0));
        }
    }
}
