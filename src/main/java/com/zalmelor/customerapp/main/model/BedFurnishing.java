package com.zalmelor.customerapp.main.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "bed_furnishing" block of a bed.
 */
public final class BedFurnishing {
    @Expose
    @SerializedName("bed_type")
    private String bedType;
    @Expose
    @SerializedName("wardrobe")
    private boolean wardrobe;

    public String getBedType() {
        return bedType;
    }

    public boolean hasWardrobe() {
        return wardrobe;
    }
}
