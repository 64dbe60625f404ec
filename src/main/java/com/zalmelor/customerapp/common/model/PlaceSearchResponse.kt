package com.zalmelor.customerapp.common.model

import com.google.gson.annotations.SerializedName

/**
 * Reply of a Google Places search: its status ("OK" when places were found) and the places.
 */
class PlaceSearchResponse {
    @SerializedName("status")
    var status: String? = null

    @SerializedName("results")
    var results: List<PlaceCandidatesResponse.PlaceCandidate> = ArrayList()
}
