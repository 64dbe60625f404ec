/*
 * Gson target for an FAQ reply; its data holds one item message with the shape
 * VPAInfoResponse.VPAFaq, and every field stays null or false until parsed.
 */
package com.zalmelor.customerapp.main.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FaqResponse {
    @SerializedName("success")
    @Expose
    var success = false

    @SerializedName("data")
    @Expose
    var data: FaqData? = null

    inner class FaqData {
        @SerializedName("item_msg")
        @Expose
        var itemMsg: VPAInfoResponse.VPAFaq? = null
    }
}
