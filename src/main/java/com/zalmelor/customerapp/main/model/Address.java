/*
 * Gson model of an address. Each field is bound to a snake_case JSON key by @SerializedName and
 * marked @Expose. The accessors read and write the fields directly, with no validation or
 * conversion.
 */
package com.zalmelor.customerapp.main.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Address {

    @SerializedName("house_id")
    @Expose
    private String house_id;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("landmark")
    @Expose
    private String landmark;

    @SerializedName("block")
    @Expose
    private String block;

    @SerializedName("locality")
    @Expose
    private String locality;

    @SerializedName("city")
    @Expose
    private String city;

    @SerializedName("pincode")
    @Expose
    private String pincode;

    @SerializedName("house_no")
    @Expose
    private String house_no;

    @SerializedName("name")
    @Expose
    private String name;

    /**
     * Like every setter here, it stores the value as given, null or empty included.
     */
    public void setHouse_id(String house_id) {
        this.house_id = house_id;
    }

    public String getBlock() {
        return block;
    }

    public String getCity() {
        return city;
    }

    public String getDescription() {
        return description;
    }

    public String getHouse_id() {
        return house_id;
    }

    public String getHouse_no() {
        return house_no;
    }

    public String getLandmark() {
        return landmark;
    }

    public String getLocality() {

        return locality;
    }

    public String getName() {
        return name;
    }

    public String getPincode() {
        return pincode;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHouse_no(String house_no) {
        this.house_no = house_no;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }
}
