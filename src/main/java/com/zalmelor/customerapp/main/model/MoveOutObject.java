/*
 * Holds the move-out form data that Gson parses from JSON. It covers titles and tooltips for each
 * section, the allowed tenancy-end and move-out date windows, the chosen dates and time, and a
 * holiday list. Every value is kept as the raw string the JSON supplies, so no date is parsed or
 * checked here. Each getter and setter only reads or replaces its field.
 */
package com.zalmelor.customerapp.main.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Object Class related to Move out
 */

public class MoveOutObject {

    @SerializedName("title")
    @Expose
    private String title;

    /**
     * Start and end of the window for the tenancy-end date; tenancyEndDate below holds the date
     * itself, and nothing here checks that it falls inside.
     */
    @SerializedName("tenancy_end_start_date")
    @Expose
    private String tenancyEndStartDate;

    @SerializedName("tenancy_end_end_date")
    @Expose
    private String tenancyEndEndDate;

    @SerializedName("tenancy_end_date")
    @Expose
    private String tenancyEndDate;

    /**
     * The move-out date pairs with moveOutStartDate and moveOutEndDate the same way tenancyEndDate
     * pairs with its window.
     */
    @SerializedName("move_out_date")
    @Expose
    private String moveOutDate;

    /**
     * Tooltip and title strings are display text taken as sent; each section (tenancy, move-out
     * date, move-out time) has its own title and tooltip.
     */
    @SerializedName("move_out_time_tooltip")
    @Expose
    private String moveOutTimeTooltip;

    @SerializedName("tenancy_tooltip")
    @Expose
    private String tenancyTooltip;

    /**
     * The time is kept as a string separate from the date, with no format imposed here.
     */
    @SerializedName("move_out_time")
    @Expose
    private String moveOutTime;

    @SerializedName("move_out_start_date")
    @Expose
    private String moveOutStartDate;

    @SerializedName("move_out_end_date")
    @Expose
    private String moveOutEndDate;

    @SerializedName("move_out_tooltip")
    @Expose
    private String moveOutTooltip;

    @SerializedName("tenancy_title")
    @Expose
    private String tenancyTitle;

    @SerializedName("move_out_title")
    @Expose
    private String moveOutTitle;


    @SerializedName("move_out_time_title")
    @Expose
    private String moveOutTimeTitle;

    /**
     * The class has an implicit no-argument constructor, so Gson runs this initializer and an
     * absent holidays key leaves an empty list rather than null.
     */
    @SerializedName("holidays")
    @Expose
    private ArrayList<String> holidays = new ArrayList<>();


    public String getMoveOutTimeTitle() {
        return moveOutTimeTitle;
    }

    public void setMoveOutTimeTitle(String moveOutTimeTitle) {
        this.moveOutTimeTitle = moveOutTimeTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTenancyEndStartDate() {
        return tenancyEndStartDate;
    }

    public void setTenancyEndStartDate(String tenancyEndStartDate) {
        this.tenancyEndStartDate = tenancyEndStartDate;
    }

    public String getTenancyEndEndDate() {
        return tenancyEndEndDate;
    }

    public void setTenancyEndEndDate(String tenancyEndEndDate) {
        this.tenancyEndEndDate = tenancyEndEndDate;
    }

    public String getTenancyTooltip() {
        return tenancyTooltip;
    }

    public void setTenancyTooltip(String tenancyTooltip) {
        this.tenancyTooltip = tenancyTooltip;
    }

    public String getMoveOutStartDate() {
        return moveOutStartDate;
    }

    public void setMoveOutStartDate(String moveOutStartDate) {
        this.moveOutStartDate = moveOutStartDate;
    }

    public String getMoveOutEndDate() {
        return moveOutEndDate;
    }

    public void setMoveOutEndDate(String moveOutEndDate) {
        this.moveOutEndDate = moveOutEndDate;
    }

    public String getMoveOutTooltip() {
        return moveOutTooltip;
    }

    public void setMoveOutTooltip(String moveOutTooltip) {
        this.moveOutTooltip = moveOutTooltip;
    }

    /**
     * Returns the live list, so additions made by a caller change this object.
     */
    public ArrayList<String> getHolidays() {
        return holidays;
    }

    /**
     * Replaces the list; null is accepted and is then returned by getHolidays.
     */
    public void setHolidays(ArrayList<String> holidays) {
        this.holidays = holidays;
    }

    public String getTenancyEndDate() {
        return tenancyEndDate;
    }

    public void setTenancyEndDate(String tenancyEndDate) {
        this.tenancyEndDate = tenancyEndDate;
    }

    public String getMoveOutDate() {
        return moveOutDate;
    }

    public void setMoveOutDate(String moveOutDate) {
        this.moveOutDate = moveOutDate;
    }

    public String getMoveOutTime() {
        return moveOutTime;
    }

    public void setMoveOutTime(String moveOutTime) {
        this.moveOutTime = moveOutTime;
    }

    public String getMoveOutTimeTooltip() {
        return moveOutTimeTooltip;
    }

    public void setMoveOutTimeTooltip(String moveOutTimeTooltip) {
        this.moveOutTimeTooltip = moveOutTimeTooltip;
    }

    public String getTenancyTitle() {
        return tenancyTitle;
    }

    public void setTenancyTitle(String tenancyTitle) {
        this.tenancyTitle = tenancyTitle;
    }

    public String getMoveOutTitle() {
        return moveOutTitle;
    }

    public void setMoveOutTitle(String moveOutTitle) {
        this.moveOutTitle = moveOutTitle;
    }
}
