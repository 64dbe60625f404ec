/*
 * Keeps one shared instance that hands out analytics trackers and a per-install identifier.
 * getTracker builds a Google Analytics tracker on first request for a key and caches it in the
 * map, so later calls return the same object. getUUID reads an identifier from private
 * preferences, and creates and stores one the first time.
 */
package com.zalmelor.customerapp.common

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.Tracker
import com.google.firebase.analytics.FirebaseAnalytics
import com.zalmelor.customerapp.common.constants.PreferencesName
import com.zalmelor.customerapp.common.util.NestLog
import java.util.UUID

class ZalmelorHelper private constructor() {
    enum class TrackerName {
        APP_TRACKER
    }

    val trackers = HashMap<TrackerName, Tracker>()
    var fireBaseAnalyticTracker: FirebaseAnalytics? = null
    private val TRACKER_ID_KEY = "&tid"
    private val GOOGLE_ANALYTICS_TEST_KEY = "UA-00000000-0"

    /**
     * Synchronized, so two threads asking at once cannot both build and store a tracker for the
     * same key. Every key is built from the same tracker resource.
     */
    @Synchronized
    fun getTracker(context: Context, trackerId: TrackerName): com.google.android.gms.analytics.Tracker? {
        if (!instance.trackers.containsKey(trackerId)) {
            val tracker = GoogleAnalytics.getInstance(context).newTracker(R.xml.app_tracker)
            trackers[trackerId] = tracker
        }
        return trackers[trackerId]
    }

    /**
     * The first call creates a random UUID and saves it. Later calls return the stored value until
     * the app's data is cleared.
     */
    fun getUUID(context: Context): String {
        val preferences = context.getSharedPreferences(PreferencesName.PREF_NAME_UUID, Context.MODE_PRIVATE)

        var uuid: String = preferences.getString(PreferencesName.KEY_UUID, "")
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString()
            val editor: SharedPreferences.Editor = preferences.edit()
            editor.putString(PreferencesName.KEY_UUID, uuid)
            // apply() writes in the background. The returned value is already correct, even before
            // the write finishes.
            editor.apply()
            NestLog.d(TAG, "uuid = " + uuid)
        }
        return uuid
    }

    companion object {
        private const val TAG = "ZalmelorHelper"
        val instance = ZalmelorHelper()
    }
}
