/*
 * Gson-bound record of one city entry: city name, homes and limits strings, sw and ne
 * latitude/longitude pairs, a separate lat/lng pair and alias names, each read from the JSON key
 * in its annotation.
 */
package com.zalmelor.customerapp.common.model

import com.google.gson.annotations.SerializedName

data class CityLocationModel(

    @SerializedName("city")
    val city: String,

    @SerializedName("homes")
    val homes: String,

    @SerializedName("limits")
    val limits: String,

    @SerializedName("sw_lat")
    val swLat: Double,

    @SerializedName("sw_lng")
    val swLng: Double,

    @SerializedName("ne_lat")
    val neLat: Double,

    @SerializedName("ne_lng")
    val neLng: Double,

    @SerializedName("lat")
    val lat: Double,

    @SerializedName("lng")
    val lng: Double,

    @SerializedName("alias")
    val alias: List<String>
)
