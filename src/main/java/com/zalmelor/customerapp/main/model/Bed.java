/*
 * Gson model of a bed: ids, rent, advance, status text and code, plus nested furnishing and
 * bookability objects. It also carries a selection flag that is not part of the JSON mapping.
 */
package com.zalmelor.customerapp.main.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Bed {
    private boolean bedIsSelected;

    /**
     * The numeric fields are ints. A missing key leaves 0, and a fractional JSON number such as
     * 1.5 makes Gson fail the parse.
     */
    @Expose
    @SerializedName("advance")
    private int advance;

    @Expose
    @SerializedName("bed_furnishing")
    private BedFurnishing bed_furnishing;

    @Expose
    @SerializedName("bookability")
    private BookAbility bookability;

    @Expose
    @SerializedName("house_id")
    private int house_id;

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("rent")
    private int rent;

    @Expose
    @SerializedName("room_id")
    private int room_id;

    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("status_code")
    private int status_code;

    /**
     * Returns null when the JSON had no bed_furnishing key.
     */
    public BedFurnishing getBed_furnishing() { return bed_furnishing; }

    public int getAdvance() {
        return advance;
    }

    public int getHouse_id() {
        return house_id;
    }

    public int getId() {
        return id;
    }

    public int getRent() {
        return rent;
    }

    public int getRoom_id() {
        return room_id;
    }

    public int getStatus_code() {
        return status_code;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Returns null when the JSON had no bookability key, so check for null before calling its
     * getters.
     */
    public BookAbility getBookability() {
        return bookability;
    }

    public void setAdvance(int adv) {this.advance = adv;}

    public void setBed_furnishing(BedFurnishing bedFurnishing) {this.bed_furnishing = bedFurnishing;}

    public void setHouse_id(int houseID) {this.house_id = houseID;}

    public void setId(int id) {this.id = id;}

    public void setRent(int rent) {this.rent = rent;}

    public void setRoom_id(int roomID) {this.room_id = roomID;}

    public void setStatus(String status){this.status = status;}

    public void setStatus_code(int statusCode){this.status_code = statusCode;}

    public void setBookability(BookAbility bookability) {this.bookability = bookability;}

    public boolean isBedIsSelected() {
        return bedIsSelected;
    }

    public void setBedIsSelected(boolean bedIsSelected) {
        this.bedIsSelected = bedIsSelected;
    }
}
