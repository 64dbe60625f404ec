/*
 * Gson maps a session reply's data, info and success JSON keys onto these fields.
 */
package com.zalmelor.customerapp.main.network.model

import com.google.gson.annotations.SerializedName

data class SessionResponse(
    @SerializedName("data")
    val data: SessionData,

    @SerializedName("info")
    val info: String,

    @SerializedName("success")
    val success: Boolean
)
