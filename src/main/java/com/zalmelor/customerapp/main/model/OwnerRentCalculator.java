package com.zalmelor.customerapp.main.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The input of the owner rent calculator (an owner landing section's "data"): the rent range the
 * seek bar spans (min, max, step), the increment text for every rent on that range (keyed by the
 * rent as a plain integer string), a summary line and a "how is this possible" title and detail.
 */
public class OwnerRentCalculator {

    @SerializedName("min_rent")
    @Expose
    private int minRent;

    @SerializedName("max_rent")
    @Expose
    private int maxRent;

    @SerializedName("step_size")
    @Expose
    private int stepSize;

    @SerializedName("rent_increments")
    @Expose
    private JsonObject rentIncrements;

    @SerializedName("rent_increment_text")
    @Expose
    private String rentIncrementText;

    @SerializedName("description")
    @Expose
    private Description description;

    public int getMinRent() {
        return minRent;
    }

    public int getMaxRent() {
        return maxRent;
    }

    public int getStepSize() {
        return stepSize;
    }

    public JsonObject getRentIncrements() {
        return rentIncrements;
    }

    public String getRentIncrementText() {
        return rentIncrementText;
    }

    public Description getDescription() {
        return description;
    }

    public static class Description {
        @SerializedName("title")
        @Expose
        private String title;

        @SerializedName("detail")
        @Expose
        private String detail;

        public String getTitle() {
            return title;
        }

        public String getDetail() {
            return detail;
        }
    }
}
