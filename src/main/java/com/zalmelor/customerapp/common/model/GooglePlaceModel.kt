package com.zalmelor.customerapp.common.model

import com.google.gson.annotations.SerializedName

/**
 * One Google geocoding result: its address components and position.
 */
class GooglePlaceModel {
    @SerializedName("address_components")
    var addressComponents: List<AddressComponent> = ArrayList()
    var geometry: Geometry = Geometry()

    class AddressComponent {
        @SerializedName("long_name")
        var longName: String? = null
        var types: List<String>? = null
    }

    class Geometry {
        var location: Location = Location()
    }

    class Location {
        var lat: Double = 0.0
        var lng: Double = 0.0
    }
}
