/*
 * Gson model of a popup: a title, message, timeWindow value and a list of options, each with an
 * action, title, screenType and allowDismiss flag. Every field also carries @Expose for Gson
 * setups that require it.
 */
package com.zalmelor.customerapp.common.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class Popup {
    @SerializedName("message")
    @Expose
    var message: String? = null

    @SerializedName("time_window")
    @Expose
    var timeWindow: Long = 0

    @SerializedName("title")
    @Expose
    var title: String? = null

    @SerializedName("options")
    @Expose
    var options: List<Option> = ArrayList()

    class Option {
        @SerializedName("action")
        @Expose
        var action: String? = null

        @SerializedName("allow_dismiss")
        @Expose
        var allowDismiss: Boolean = false

        @SerializedName("title")
        @Expose
        var title: String? = null

        @SerializedName("screen_type")
        @Expose
        var screenType = -1
    }
}
