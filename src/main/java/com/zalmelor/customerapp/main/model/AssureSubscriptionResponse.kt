/*
 * Holds a Gson-mapped response with "message" and "success" fields and gives it value equality by
 * hand. Equality compares both fields, and the hash is the message's hash times 31, plus 1 when
 * success is true.
 */
package com.zalmelor.customerapp.main.model

import com.google.gson.annotations.SerializedName

class AssureSubscriptionResponse {
    @SerializedName("message")
    val message: String? = null

    @SerializedName("success")
    val isSuccess: Boolean = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AssureSubscriptionResponse) return false
        if (message != other.message) return false
        return isSuccess == other.isSuccess
    }

    override fun hashCode(): Int {
        // For example, a null message with success true hashes to 0 * 31 + 1 = 1.
        val result = (message?.hashCode() ?: 0) * 31
        return result + if (isSuccess) 1 else 0
    }

    override fun toString(): String {
        return "AssureSubscriptionResponse(message=" + message + ", success=" + isSuccess + ")"
    }
}
