/*
 * Maps one boolean flag from the JSON key showthreesixty. It defaults to false.
 */
package com.zalmelor.customerapp.main.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ThreeSixtyConfig {

    @SerializedName("showthreesixty")
    @Expose
    private boolean showThreeSixty;


}
