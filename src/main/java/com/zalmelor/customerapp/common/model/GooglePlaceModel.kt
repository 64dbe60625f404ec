/*
 * Gson model for one geocoding result. Every property starts with a non-null default through the
 * no-arg constructor, so an absent list or geometry reads as empty or 0.0 rather than null.
 */
package com.zalmelor.customerapp.common.model

import com.google.gson.annotations.SerializedName

/**
 * One Google geocoding result, as Gson reads it: its address components and its location.
 */
class GooglePlaceModel {
    @SerializedName("address_components")
    var addressComponents: List<AddressComponent> = ArrayList()

    @SerializedName("geometry")
    var geometry: Geometry = Geometry()

    class AddressComponent {
        @SerializedName("long_name")
        var longName: String? = null

        @SerializedName("types")
        var types: List<String> = ArrayList()
    }

    class Geometry {
        @SerializedName("location")
        var location: Location = Location()
    }

    /**
     * A missing lat or lng stays 0.0, the same as a real coordinate at zero.
     */
    class Location {
        @SerializedName("lat")
        var lat: Double = 0.0

        @SerializedName("lng")
        var lng: Double = 0.0
    }
}
