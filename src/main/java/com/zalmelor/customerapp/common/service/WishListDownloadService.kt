/*
 * Fetches the user's wishlist from the server and stores it as favourites. onHandleWork creates a
 * queue, sets the "schedule_visit_download" flag in the "clearPrefs" file to false, and queues a
 * GET whose URL carries the URL-encoded email and auth token. It returns without waiting for the
 * reply. The success listener turns each entry of the "houses" array into a HouseDetail and passes
 * the full list to FavouriteUtility.saveFavorites. Failures are only printed and logged.
 */
package com.zalmelor.customerapp.common.service

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import androidx.core.app.JobIntentService
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.zalmelor.customerapp.common.customclass.SerialRequestQueue
import com.zalmelor.customerapp.common.model.HouseDetail
import com.zalmelor.customerapp.common.util.FavouriteUtility
import com.zalmelor.customerapp.common.util.NestLog
import com.zalmelor.customerapp.common.util.RequestURL
import com.zalmelor.customerapp.common.util.SessionUtil
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList

class WishListDownloadService : JobIntentService() {

    val TAG: String
    private lateinit var mPreferences: SharedPreferences
    private var mRequestQueue: RequestQueue? = null
    /**
     * A fresh list is created for each response, so entries from earlier runs never carry over.
     */
    private lateinit var mhouseDetailList: ArrayList<HouseDetail>

    init {
        TAG = WishListDownloadService::class.java.simpleName
    }

    private fun getWishListFromServer() {
        NestLog.i(TAG, "getWishListFromServer()")
        val authToken = SessionUtil.getAuthCodeFromPref(this)
        val emailId = SessionUtil.getEmailFromPref(this)
        val url = String.format(com.zalmelor.customerapp.main.constants.RequestURL.WISHLIST_DOWNLOAD_URL, Uri.encode(emailId), Uri.encode(authToken))
        val jsonObjReq = JsonObjectRequest(Request.Method.GET, url, null,
                { response ->
                    mhouseDetailList = ArrayList()
                    NestLog.i(TAG, response.toString())
                    try {
                        // A missing or non-array "houses" throws here and skips saving, so the
                        // stored favourites keep their old value.
                        val houses = response.getJSONArray("houses")
                        if (houses != null) {
                            for (i in 0 until houses.length()) {
                                val housesObject = houses.getJSONObject(i)
                                val house = HouseDetail(housesObject)
                                mhouseDetailList.add(house)
                            }
                            // Saving happens only after every entry has parsed, so one bad entry
                            // saves nothing. An empty array still saves an empty list.
                            FavouriteUtility.saveFavorites(applicationContext, mhouseDetailList)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }, Response.ErrorListener { error ->
            error.printStackTrace()
            NestLog.i(TAG, "WishList could not be updated")
        })
        jsonObjReq.setTag(TAG)
        // Cancels any earlier request with this tag on this queue before queuing the new one.
        mRequestQueue?.cancelAll(TAG)
        mRequestQueue?.add(jsonObjReq)
    }

    /**
     * Writes the same key in the same file as VisitDownloadService. Nothing in this service sets
     * it back to true.
     */
    private fun resetScheduleDownloadPref() {
        val editor = getSharedPreferences("clearPrefs", Context.MODE_PRIVATE).edit()
        editor.putBoolean("schedule_visit_download", false)
        editor.apply()
    }

    override fun onHandleWork(intent: Intent) {
        val serialRequestQueue = SerialRequestQueue(applicationContext)
        mRequestQueue = serialRequestQueue.requestQueue
        mPreferences = getSharedPreferences("clearPrefs", Context.MODE_PRIVATE)
        // Reset schedule download preference in SharedPreferences
        resetScheduleDownloadPref()
        // onHandleWork does not wait for the reply.
        getWishListFromServer()
    }

    companion object {
        /**
         * Job id for enqueueWork on this service class.
         */
        private const val DOWNLOAD_WISHLIST = 1192

        /**
         * Entry point for callers. The Intent's extras are not read.
         */
        fun enqueue(context: Context, work: Intent) {
            JobIntentService.enqueueWork(context, WishListDownloadService::class.java, DOWNLOAD_WISHLIST, work)
        }
    }
}
