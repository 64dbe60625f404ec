/*
 * Holds the result of a location search, with city, locality, coordinates and an invalid-search
 * flag plus message, and exposes it through BaseLocationEntity. There, getName returns the
 * locality and getLang and getLat read longitude and latitude from latLang.
 */
package com.zalmelor.customerapp.common.model

import com.google.android.gms.maps.model.LatLng
import com.zalmelor.customerapp.common.interfaces.BaseLocationEntity

class ResultLocality() : BaseLocationEntity {
    internal var city: String? = null
    var isInValidSearch: Boolean = false
    var errorMessage: String? = null
    internal var latLang: LatLng? = null
    internal var locality: String? = null

    /**
     * Builds the result from a place candidate, taking its coordinates and name; city is left
     * null.
     */
    constructor( placeCandidate: PlaceCandidatesResponse.PlaceCandidate):this(){
        placeCandidate.geometry.location.let {
            latLang = LatLng(it.lat, it.lng)
        }
        locality = placeCandidate.name

    }

    override fun getCity(): String? = city

    override fun getName(): String? = locality

    /**
     * Returns null whenever latLang was cleared or never set.
     */
    override fun getLang(): Double? = latLang?.longitude

    override fun getLat(): Double? = latLang?.latitude

}
