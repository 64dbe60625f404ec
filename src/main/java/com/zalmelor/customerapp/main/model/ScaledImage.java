/*
 * Maps the scaled_full variant of an Image, which holds just a URL.
 */
package com.zalmelor.customerapp.main.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ScaledImage {

    @SerializedName("url")
    @Expose
    private String url;

}
