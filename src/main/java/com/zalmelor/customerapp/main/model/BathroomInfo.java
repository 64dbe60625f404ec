package com.zalmelor.customerapp.main.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "bathroom" block of a room.
 */
public final class BathroomInfo {
    @Expose
    @SerializedName("attached")
    private boolean attached;
    @Expose
    @SerializedName("type")
    private String type;

    public boolean isAttached() {
        return attached;
    }

    public String getType() {
        return type;
    }
}
