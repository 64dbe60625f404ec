package com.zalmelor.customerapp.main.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The "amenity" block of a house: a heading and each amenity name with whether the house has it.
 */
public class Amenity {
    @Expose
    @SerializedName("heading")
    private String heading;
    @Expose
    @SerializedName("house")
    private Map<String, Boolean> house = new LinkedHashMap<>();

    public String getHeading() {
        return heading;
    }

    public Map<String, Boolean> getHouse() {
        return house;
    }
}
