package com.zalmelor.customerapp.common.model

/**
 * Google place search reply parts.
 */
class PlaceCandidatesResponse {

    /**
     * One place found: its name and position.
     */
    class PlaceCandidate {
        var name: String? = null
        var geometry: GooglePlaceModel.Geometry = GooglePlaceModel.Geometry()
    }
}
