/*
 * Gson-mapped air-conditioning rent flags and rates, with one check for whether AC is charged.
 */
package com.zalmelor.customerapp.main.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class AcRentInfo {
    @Expose
    @SerializedName("AC")
    public boolean ac;
    @Expose
    @SerializedName("ac_rent_included")
    private boolean acRentIncluded;
    @Expose
    @SerializedName("ac_rent_beds")
    public double acRentBeds;
    @Expose
    @SerializedName("ac_rent_room")
    public double acRentRoom;

	/**
	 * True only when ac is set and acRentIncluded is not; for example true/false gives true, while
	 * true/true or any pair with ac false gives false.
	 */
	public final boolean isAcChargeable() {
		return ac && !acRentIncluded;
	}
}
