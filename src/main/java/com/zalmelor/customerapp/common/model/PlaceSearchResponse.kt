package com.zalmelor.customerapp.common.model

/**
 * Google place text search reply: its status ("OK" when places were found) and the places.
 */
class PlaceSearchResponse {
    var status: String? = null
    var results: List<PlaceCandidatesResponse.PlaceCandidate> = ArrayList()
}
