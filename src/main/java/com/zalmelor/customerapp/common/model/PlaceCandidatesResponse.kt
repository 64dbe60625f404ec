package com.zalmelor.customerapp.common.model

import com.google.gson.annotations.SerializedName

/**
 * Google Places results: each found place with its name and location.
 */
class PlaceCandidatesResponse {
    class PlaceCandidate {
        @SerializedName("name")
        var name: String? = null

        @SerializedName("geometry")
        var geometry: GooglePlaceModel.Geometry = GooglePlaceModel.Geometry()
    }
}
