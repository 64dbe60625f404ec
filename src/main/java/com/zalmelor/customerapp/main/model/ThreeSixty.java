/*
 * Gson-mapped holder for a flag ("showthreesixty") that says whether panorama images are to be
 * shown, and for the list of PhotoPanorama entries ("photos_panos").
 */
package com.zalmelor.customerapp.main.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ThreeSixty {

    @SerializedName("showthreesixty")
    @Expose
    private boolean showThreeSixtyImages;

    /**
     * Null when the JSON omits the key, whatever the flag's value.
     */
    @SerializedName("photos_panos")
    @Expose
    private List<PhotoPanorama> panoramaImages;

    public List<PhotoPanorama> getPanoramaImages() {
        return panoramaImages;
    }

    public boolean isShowThreeSixtyImages() {
        return showThreeSixtyImages;
    }

    public void setPanoramaImages(List<PhotoPanorama> panoramaImages) {
        this.panoramaImages = panoramaImages;
    }

    public void setShowThreeSixtyImages(boolean showThreeSixtyImages) {
        this.showThreeSixtyImages = showThreeSixtyImages;
    }
}
