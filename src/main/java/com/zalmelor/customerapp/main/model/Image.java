/*
 * Maps an image JSON object with a full URL plus thumb_small and scaled_full variants. Only the
 * main URL has a getter.
 */
package com.zalmelor.customerapp.main.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * This is a DTO
 */
public class Image {

    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("thumb_small")
    @Expose
    private ThumbImage thumbSmall;
    @SerializedName("scaled_full")
    @Expose
    private ScaledImage scaledFull;

    public String getUrl() {
        return url;
    }
}
