/*
 * Gson model of bookability details: allowed genders, availability and start and end dates as
 * strings, bookable flags for the whole item, beds and rooms, rent, security deposit and token as
 * ints, and lists of move-in dates and holidays. The implicit no-argument constructor lets Gson
 * run the list initializers.
 */
package com.zalmelor.customerapp.main.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BookAbility {
    @Expose
    @SerializedName("allowed_genders")
    private String allowed_genders;

    @Expose
    @SerializedName("available_from")
    private String available_from;

    @Expose
    @SerializedName("bookable")
    private boolean bookable;

    @Expose
    @SerializedName("booking_types")
    private String booking_types;

    @Expose
    @SerializedName("end_date")
    private String end_date;

    @Expose
    @SerializedName("has_bookable_beds")
    private boolean has_bookable_beds;

    @Expose
    @SerializedName("has_bookable_rooms")
    private boolean has_bookable_rooms;

    @Expose
    @SerializedName("id")
    private int id;

    /**
     * The Java field name differs from the JSON key, so only this annotation links show_rent to
     * mShowRent. A changed key needs the annotation updated.
     */
    @Expose
    @SerializedName("show_rent")
    private boolean mShowRent;

    @Expose
    @SerializedName("rent")
    private int rent;

    @Expose
    @SerializedName("security_deposit")
    private int security_deposit;

    @Expose
    @SerializedName("start_date")
    private String start_date;

    @Expose
    @SerializedName("token")
    private int token;

    /**
     * Because the class has a default constructor, an absent key leaves an empty list. An explicit
     * JSON null still sets the field to null.
     */
    @Expose
    @SerializedName("move_in_dates")
    private List<String> move_in_dates = new ArrayList<>();

    @Expose
    @SerializedName("holidays")
    private ArrayList<String> holidays = new ArrayList<>();


    /**
     * Dates are kept as raw strings. No format is parsed or checked here.
     */
    public String getAvailable_from() {
        return available_from;
    }

    public boolean isBookable() {
        return bookable;
    }

    public boolean isHas_bookable_beds() {
        return has_bookable_beds;
    }

    public boolean isHas_bookable_rooms() {
        return has_bookable_rooms;
    }

    public void setAvailable_from(String available_from) {
        this.available_from = available_from;
    }

    public int getId() {
        return id;
    }

    public int getRent() {
        return rent;
    }

    public int getSecurity_deposit() {
        return security_deposit;
    }

    public int getToken() {
        return token;
    }

    public boolean isShowRent() {
        return mShowRent;
    }

    public String getAllowed_genders() {
        return allowed_genders;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRent(int rent) {
        this.rent = rent;
    }

    public void setToken(int token) {
        this.token = token;
    }

    public String getBooking_types() {
        return booking_types;
    }

    public String getStartDate() {
        return start_date;
    }

    public String getEndDate() {
        return end_date;
    }

    /**
     * Returns the stored list itself, so a caller's changes alter this object's holidays.
     */
    public ArrayList<String> getHolidays() {
        return holidays;
    }

    public void setShowRent(boolean showRent) {
        this.mShowRent = showRent;
    }
}
