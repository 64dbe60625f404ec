/*
 * Holds a house's amenity flags, parking data and a free-text comment as Gson reads them from
 * JSON. Each field takes the value of the JSON key named in its @SerializedName. A boolean whose
 * key is absent stays false.
 */
package com.zalmelor.customerapp.main.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Amenities {

    @SerializedName("house_id")
    @Expose
    private int houseId;
    /**
     * The JSON key is used exactly as the server spells it, so any rename has to change only the
     * Java field name.
     */
    @SerializedName("gym_nghbrhd")
    @Expose
    private boolean gymNeighbourhood;
    @SerializedName("playing_area")
    @Expose
    private boolean playingArea;
    @SerializedName("swimming_pool")
    @Expose
    private boolean swimmingPool;
    @SerializedName("tennis_court")
    @Expose
    private boolean tennisCourt;
    @SerializedName("badminton_court")
    @Expose
    private boolean badmintonCourt;
    @SerializedName("comment")
    @Expose
    private String comment;
    @SerializedName("power_backup")
    @Expose
    private boolean powerBackup;
    @SerializedName("lift")
    @Expose
    private boolean lift;
    @SerializedName("gas_pipeline")
    @Expose
    private boolean gasPipeline;
    @SerializedName("water_supply_type")
    @Expose
    private String waterSupplyType;
    @SerializedName("security")
    @Expose
    private boolean security;
    /**
     * Parking declares no fields, so Gson builds an empty Parking from this object and drops every
     * key inside it.
     */
    @SerializedName("parking")
    @Expose
    private Parking parking;

}
