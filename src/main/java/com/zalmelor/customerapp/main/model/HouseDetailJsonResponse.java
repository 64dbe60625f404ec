/*
 * Gson wrapper for a response whose top-level "house" key is mapped to a Houses object, returned
 * by getHouses.
 */
package com.zalmelor.customerapp.main.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HouseDetailJsonResponse {
    @SerializedName("house")
    @Expose
    private Houses house;

    public Houses getHouses() {
        return house;
    }

    public void setHouses(Houses house) {
        this.house = house;
    }
}
