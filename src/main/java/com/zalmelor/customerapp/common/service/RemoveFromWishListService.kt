/*
 * Removes one house from the user's server-side wishlist as background work. Callers pass an
 * Intent with a "house_id" extra to enqueue. onHandleWork reads the extra and calls
 * removeWishListedHouseFromServer, which sends a PUT to the remove URL with the stored email, the
 * auth token and the house in a nested wishlist object. The request goes through the shared
 * VolleyRequestManager under a per-house tag. The listeners only log and may call stopSelf, and a
 * missing extra means no request is sent.
 */
package com.zalmelor.customerapp.common.service

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.zalmelor.customerapp.common.constants.JsonKeys
import com.zalmelor.customerapp.common.customclass.SerialRequestQueue
import com.zalmelor.customerapp.common.util.NestLog
import com.zalmelor.customerapp.common.util.RequestURL
import com.zalmelor.customerapp.common.util.SessionUtil
import com.zalmelor.customerapp.common.util.VolleyRequestManager
import org.json.JSONException
import org.json.JSONObject
import java.net.HttpURLConnection

class RemoveFromWishListService : JobIntentService() {

    private var mRequestQueue: RequestQueue? = null
    /**
     * The class's simple name is used for log lines and, joined directly to the house id, as the
     * request tag.
     */
    val TAG: String = RemoveFromWishListService::class.java.simpleName

    override fun onHandleWork(intent: Intent) {
        val serialRequestQueue = SerialRequestQueue(applicationContext)
        mRequestQueue = serialRequestQueue.requestQueue
        // The key must match the extra the caller sets. Without it the work item ends without any
        // network call.
        val houseId = intent.getStringExtra("house_id")
        if (houseId != null) {
            removeWishListedHouseFromServer(houseId)
        }
    }

    private fun removeWishListedHouseFromServer(houseId: String) {
        val authToken = SessionUtil.getAuthCodeFromPref(this)
        val emailId = SessionUtil.getEmailFromPref(this)
        val data = JSONObject()
        val wishlist = JSONObject()
        try {
            data.put(JsonKeys.EMAIL, emailId)
            data.put(JsonKeys.AUTH_TOKEN, authToken)
            // For house 42 the body is {EMAIL: email, AUTH_TOKEN: token, WISHLIST: {"house_id":
            // "42"}}. The keys are the JsonKeys constants, plus the literal "house_id".
            wishlist.put("house_id", houseId)
            data.put(JsonKeys.WISHLIST, wishlist)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // The removal is a PUT with a JSON body, not a DELETE, so the house id travels in the
        // body.
        val jsonObjReq = JsonObjectRequest(Request.Method.PUT, RequestURL.REMOVE_WISHLIST_URL, data,
                Response.Listener { response ->
                    stopSelf()
                    NestLog.i(TAG, "House removed")
                }, Response.ErrorListener { error ->
            error.printStackTrace()
            NestLog.i(TAG, "House could not be removed")
            val networkResponse = error.networkResponse
            // Errors with no networkResponse (timeout, no connection) and 401 replies are only
            // logged. Other statuses have their body parsed.
            if (networkResponse != null && networkResponse.statusCode != HttpURLConnection.HTTP_UNAUTHORIZED) {
                // HTTP Status Code: 401 Unauthorized
                val responseBody = String(error.networkResponse.data, Charsets.UTF_8)
                try {
                    val errorData = JSONObject(responseBody)
                    if (errorData.has(JsonKeys.WISHLIST_SUCCESS_INFO)) {
                        // stopSelf runs only when the key is present and its value reads as false.
                        // optBoolean also gives false for a value that is neither a boolean nor
                        // the string "true" or "false".
                        val successStatus = errorData.optBoolean(JsonKeys.WISHLIST_SUCCESS_INFO)
                        if (!successStatus) {
                            stopSelf()
                        }
                    }
                } catch (e: JSONException) {
                    // A body that is not JSON ends here and is only printed.
                    e.printStackTrace()
                }

            }
        })
        // Cancels first so rapid taps on the same house leave only its newest remove pending. There
        // is no onDestroy here, so the request is not cancelled when the service ends.
        val requestTag = TAG + houseId
        VolleyRequestManager.instance.cancelPendingRequests(requestTag)
        VolleyRequestManager.instance.addToRequestQueue(jsonObjReq, requestTag, this)
    }

    companion object {
        /**
         * Job id for enqueueWork. It differs from the add service's id.
         */
        const val REMOVE_WISHLIST = 2292

        /**
         * Entry point for callers. The Intent must carry the "house_id" string extra.
         */
        fun enqueue(context: Context, work: Intent) {
            JobIntentService.enqueueWork(context, RemoveFromWishListService::class.java, REMOVE_WISHLIST, work)
        }
    }
}
