/*
 * Adds one house to the user's server-side wishlist as background work. Callers pass an Intent
 * with a "house_id" extra to enqueue. onHandleWork reads the extra and calls
 * addWishListedHouseToServer, which POSTs the stored email, the auth token and the house through
 * the shared VolleyRequestManager under a per-house tag. The listeners only log and may call
 * stopSelf, and nothing is reported back to the caller. If the extra is missing, no request is
 * sent.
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

class AddToWishListService : JobIntentService() {

    private var mRequestQueue: RequestQueue? = null
    /**
     * The class's simple name is used for log lines and as the prefix of the request tag.
     */
    val TAG: String = AddToWishListService::class.java.simpleName

    /**
     * Leaves the queued request running, since it finishes on Volley after onHandleWork returns
     * and the service is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onHandleWork(intent: Intent) {

        val serialRequestQueue = SerialRequestQueue(applicationContext)
        mRequestQueue = serialRequestQueue.requestQueue
        // The key must match the extra the caller puts in the Intent. A missing extra ends the
        // work item without any network call.
        val houseId = intent.getStringExtra("house_id")
        if (houseId != null) {
            addWishListedHouseToServer(houseId)
        }
    }

    private fun addWishListedHouseToServer(houseId: String) {
        val authToken = SessionUtil.getAuthCodeFromPref(this)
        val emailId = SessionUtil.getEmailFromPref(this)
        val data = JSONObject()
        val wishlist = JSONObject()
        // The house sits in a nested object beside the credentials. For house 42 the body is
        // {EMAIL: email, AUTH_TOKEN: token, WISHLIST: {"house_id": "42"}}, where the upper-case
        // keys are the JsonKeys constants.
        try {
            data.put(JsonKeys.EMAIL, emailId)
            data.put(JsonKeys.AUTH_TOKEN, authToken)
            wishlist.put("house_id", houseId)
            data.put(JsonKeys.WISHLIST, wishlist)
        } catch (e: JSONException) {
            // The request below is sent even if this fails, carrying only the keys added before
            // the exception.
            e.printStackTrace()
        }
        val jsonObjReq = JsonObjectRequest(Request.Method.POST, RequestURL.ADD_WISHLIST_URL, data,
                Response.Listener { response ->
                    NestLog.i(TAG, "House added")
                    // The response body is not read; reaching this listener counts as success.
                    stopSelf()
                }, Response.ErrorListener { error ->
            error.printStackTrace()
            NestLog.i(TAG, "House could not be added")
            val networkResponse = error.networkResponse
            // A missing networkResponse (timeout, no connection) and a 401 are only logged. Any
            // other status has its body parsed.
            if (networkResponse != null && networkResponse.statusCode != HttpURLConnection.HTTP_UNAUTHORIZED) {
                // HTTP Status Code: 401 Unauthorized
                val responseBody = String(error.networkResponse.data, Charsets.UTF_8)
                try {
                    val errorData = JSONObject(responseBody)
                    if (errorData.has(JsonKeys.WISHLIST_SUCCESS_INFO)) {
                        // optBoolean gives false for a value that is neither a boolean nor the
                        // string "true" or "false", so such a value also leads to stopSelf. A true
                        // value or an absent key leaves the service running.
                        val successStatus = errorData.optBoolean(JsonKeys.WISHLIST_SUCCESS_INFO)
                        if (!successStatus) {
                            stopSelf()
                        }
                    }
                } catch (e: JSONException) {
                    // A body that is not JSON, such as an HTML error page, ends here and is only
                    // printed.
                    e.printStackTrace()
                }
            }
        })
        // Cancels first so rapid taps on one house leave only the newest add for that house pending.
        VolleyRequestManager.instance.cancelPendingRequests("$TAG:$houseId")
        // The tag for house 42 is "AddToWishListService:42". Remove requests use a different form,
        // so an add never cancels a pending remove.
        VolleyRequestManager.instance.addToRequestQueue(jsonObjReq, "$TAG:$houseId", this)
    }

    companion object {
        /**
         * Job id passed to enqueueWork. JobIntentService expects the same id for all work on this
         * service class.
         */
        const val ADD_WISHLIST = 2291

        /**
         * Entry point for callers. The Intent must carry the "house_id" string extra.
         */
        fun enqueue(context: Context, work: Intent) {
            JobIntentService.enqueueWork(context, AddToWishListService::class.java, ADD_WISHLIST, work)
        }
    }
}
