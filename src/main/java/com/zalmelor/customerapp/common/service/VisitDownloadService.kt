/*
 * Downloads the user's scheduled visits and replaces the locally stored schedule with them.
 * onHandleWork first sets the "schedule_visit_download" flag in the "clearPrefs" file to false. It
 * then POSTs the stored email and auth token and, on a worker thread, blocks on a one-count latch
 * until a listener releases it. This keeps the job alive until the reply is handled. The success
 * listener parses every schedule, rewrites the stored schedule through HousesScheduledUtility,
 * narrows the "sav_id_set" preference to entries whose feedback is still open, and sets the flag
 * back to true. Errors only print and release the latch.
 */
package com.zalmelor.customerapp.common.service

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Looper
import android.preference.PreferenceManager
import androidx.core.app.JobIntentService
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.JsonObjectRequest
import com.zalmelor.customerapp.common.constants.JsonKeys
import com.zalmelor.customerapp.common.customclass.SerialRequestQueue
import com.zalmelor.customerapp.common.util.NestLog
import com.zalmelor.customerapp.common.util.RequestURL
import com.zalmelor.customerapp.common.util.SessionUtil
import com.zalmelor.customerapp.main.model.ScheduledHouseDetail
import com.zalmelor.customerapp.main.util.HousesScheduledUtility
import org.json.JSONException
import org.json.JSONObject
import java.util.HashSet
import java.util.concurrent.CountDownLatch

class VisitDownloadService : JobIntentService() {

    val TAG: String
    /**
     * Set in onHandleWork to the same "clearPrefs" file that the flag helpers open.
     */
    private lateinit var mPreferences: SharedPreferences
    private var mRequestQueue: RequestQueue? = null
    /**
     * Shared by onHandleWork and both listeners. The safe calls mean a listener does nothing to
     * the latch if none has been set.
     */
    private var mDownloadLatch: CountDownLatch? = null

    init {
        this.TAG = VisitDownloadService::class.java.simpleName
    }

    /**
     * Called only after a full successful parse, so "schedule_visit_download" ends true on success
     * and stays false after any error.
     */
    private fun clearScheduleDownloadPref() {
        val sharedPreferences = getSharedPreferences("clearPrefs", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        if (sharedPreferences.getBoolean("schedule_cancel_old_alarm", false)) {
            editor.putBoolean("schedule_visit_download", true)
        }
        editor.putBoolean("schedule_visit_download", true)
        editor.apply()
    }

    /**
     * The request is queued without waiting. The outcome arrives in the listeners, and each
     * listener counts the latch down exactly once.
     */
    private fun getScheduleDetailFromServer() {
        NestLog.i(TAG, "getScheduleDetailFromServer()")
        val authToken = SessionUtil.getAuthCodeFromPref(this)
        val emailId = SessionUtil.getEmailFromPref(this)
        val data = JSONObject()
        try {
            data.put(JsonKeys.EMAIL, emailId)
            data.put(JsonKeys.AUTH_TOKEN, authToken)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val jsonObjReq = JsonObjectRequest(Request.Method.POST, RequestURL.SCHEDULE_VISIT_DETAIL_URL, data,
                { response ->
                    NestLog.i(TAG, response.toString())
                    try {
                        val scheduleArray = response.getJSONArray("schedules")
                        // The stored schedule is cleared only after the schedules array and every
                        // entry parse. A parse failure throws first and keeps the old data.
                        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
                        // Copies the stored set, because the set returned by getStringSet must not
                        // be modified.
                        val savIdSet = HashSet<String>(prefs.getStringSet("sav_id_set", HashSet()))
                        val openSavIdSet = HashSet<String>()
                        val scheduledHouseDetails = ArrayList<ScheduledHouseDetail>()
                        for (i in 0 until scheduleArray.length()) {
                            val scheduledHouse = scheduleArray.getJSONObject(i)
                            val scheduledHouseDetail = ScheduledHouseDetail(scheduledHouse)
                            // Example: the stored set is {"t1","t2"}, t1 has feedbackStatus 0 and
                            // t2 has 3. Only t1 goes into openSavIdSet, and the stored set later
                            // becomes {"t1"}.
                            if (!savIdSet.isEmpty() && savIdSet.contains(scheduledHouseDetail.tenantId)
                                    && scheduledHouseDetail.feedbackStatus <= 0) {
                                openSavIdSet.add(scheduledHouseDetail.tenantId)
                            }
                            scheduledHouseDetails.add(scheduledHouseDetail)
                        }
                        // The old schedule is cleared first, then each parsed entry is added back
                        // in array order.
                        HousesScheduledUtility.clearScheduleVisitPref(this)
                        for (detail in scheduledHouseDetails) {
                            HousesScheduledUtility.addScheduledHouse(this, detail)
                        }
                        // An empty stored set is left untouched. If no tracked entry is still
                        // open, the saved set becomes empty and "is_visit_finished" is set to
                        // false.
                        if (!savIdSet.isEmpty()) {
                            savIdSet.clear()
                            savIdSet.addAll(openSavIdSet)
                            val editor = prefs.edit()
                            editor.putStringSet("sav_id_set", savIdSet)
                            if (savIdSet.isEmpty()) {
                                editor.putBoolean("is_visit_finished", false)
                            }
                            editor.apply()
                        }
                        clearScheduleDownloadPref()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    } finally {
                        // The finally block releases the waiting worker on every path, including
                        // parse errors.
                        mDownloadLatch?.countDown()
                    }
                }, { error ->
                    error.printStackTrace()
                    mDownloadLatch?.countDown()
                })
        jsonObjReq.setTag(TAG)
        // Caching is turned off so every run reads the schedule from the network.
        jsonObjReq.setShouldCache(false)
        // Drops any earlier request on this queue with the same tag before adding the new one.
        mRequestQueue?.cancelAll(TAG)
        mRequestQueue?.add(jsonObjReq)
    }

    /**
     * Runs before the request, so the flag reads false until a successful download sets it true.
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
        // Count 1 matches the single countDown that either listener performs.
        val latch = CountDownLatch(1)
        mDownloadLatch = latch
        getScheduleDetailFromServer()
        // Volley answers on the main thread, so only a worker thread can wait for it here.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            try {
                latch.await()
            } catch (e: InterruptedException) {
                Thread.currentThread().interrupt()
            }
        }
    }

    companion object {
        /**
         * Job id for enqueueWork on this service class.
         */
        private const val DOWNLOAD_SCHEDULE_VISITS = 1193

        /**
         * Entry point for callers. The Intent's extras are not read.
         */
        fun startDownload(context: Context, work: Intent) {
            JobIntentService.enqueueWork(context, VisitDownloadService::class.java, DOWNLOAD_SCHEDULE_VISITS, work)
        }
    }
}
