/*
 * Stateless payment helpers that extract a readable message from a failed Volley response, decide
 * from a serialized role list whether the user holds an approval role, and check for a connected
 * active network. The role check goes through the private parser, which normalizes the string
 * before any comparison.
 */
package com.zalmelor.customerapp.payment.util

import android.content.Context
import android.net.ConnectivityManager
import com.android.volley.VolleyError
import com.zalmelor.customerapp.common.constants.JsonKeys
import com.zalmelor.customerapp.common.util.CommonUtil
import org.json.JSONException
import org.json.JSONObject

object PaymentHelper {

    // Parses a raw role array string like "[\"CASH_MANAGER\", \"AM\"]" into lowercase role names,
    // dropping trailing empty entries
    private fun parseRoles(s: String): List<String> {
        val s1 = s.lowercase().replace("\"", "").replace("[", "").replace("]", "").replace(" ", "")
        val roles = s1.split(",".toRegex())
        // Only trailing empties are cut: "[A, ]" becomes ["a"], while "a,,b" keeps its inner empty
        // entry. A blank input splits to [""] and yields an empty list.
        val num = roles.indexOfLast { it.isNotEmpty() }
        return if (num == -1) emptyList() else roles.subList(0, num + 1)
    }

    /**
     * Tries the DATA_INFO, ERROR and DATA_EXCEPTION keys in that order, moving on while
     * CommonUtil.isNotNull rejects the value. With no network response, or a body that is not
     * JSON, it returns an empty string.
     */
    fun getErrorMessage(volleyError: VolleyError): String {
        var message = ""
        val networkResponse = volleyError.networkResponse
        if (networkResponse != null) {
            val body = String(networkResponse.data, Charsets.UTF_8)
            try {
                val errorJson = JSONObject(body)
                message = if (errorJson.has(JsonKeys.DATA_INFO)) {
                    errorJson.optString(JsonKeys.DATA_INFO)
                } else ""
                if (!CommonUtil.isNotNull(message)) {
                    message = errorJson.optString(JsonKeys.ERROR)
                }
                if (!CommonUtil.isNotNull(message)) {
                    message = errorJson.optString(JsonKeys.DATA_EXCEPTION)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return message
    }

    // Checks if roleArrayStr contains any of the approval roles
    fun hasApprovalRole(roleArrayStr: String): Boolean {
        val roles = parseRoles(roleArrayStr)
        return roles.contains("cash_manager") || roles.contains("admin") || roles.contains("am") || roles.contains("zm")
    }

    fun isNetworkConnected(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val networkInfo = cm?.activeNetworkInfo
        return networkInfo != null && networkInfo.isConnected
    }
}
