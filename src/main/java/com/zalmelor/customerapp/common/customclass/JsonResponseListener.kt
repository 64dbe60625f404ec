/*
 * Reads a popup object nested in a JSON response, turns it into a Popup with Gson, and shows it at
 * most once per time window for each request URL. The time the popup was last shown is stored in a
 * private preferences file, keyed by the URL string. Because of that, the window holds across
 * separate responses and activities.
 */
package com.zalmelor.customerapp.common.customclass

import android.app.Activity
import android.content.Context

import com.android.volley.Response
import com.google.gson.Gson
import com.zalmelor.customerapp.common.constants.JsonKeys
import com.zalmelor.customerapp.common.constants.PreferencesName
import com.zalmelor.customerapp.common.model.Popup
import com.zalmelor.customerapp.common.util.CommonUtil

import java.util.Date

import org.json.JSONObject

open class JsonResponseListener(private val mActivity: Activity, private val mUrl: String) : Response.Listener<JSONObject> {

    override fun onResponse(jsonObject: JSONObject) {
        val jsonData = jsonObject.optJSONObject(JsonKeys.DATA_SHOW_POP_UP)

        if (jsonData != null && jsonData.optJSONObject(JsonKeys.DATA_POP_UP) != null) {
            val popup = Gson().fromJson<Popup>(jsonData.optJSONObject(JsonKeys.DATA_POP_UP).toString(), Popup::class.java)
            val mPreferences = mActivity.getSharedPreferences(PreferencesName.PREF_NAME_COMMON_DIALOG, Context.MODE_PRIVATE)
            // Zero when no popup has yet been shown for this URL.
            val date = mPreferences.getLong(mUrl, 0)

            if (popup != null) {
                var time = popup.timeWindow

                val currentTime = Date().time

                // A window of -1 becomes 0 when no time is stored, so the first popup for this URL
                // shows at once.
                if (time == -1L)
                    if (date == 0L)
                        time = 0L

                // For example, if a popup was shown at time 1000 with a window of 500, the next
                // one shows only when the clock is past 1500.
                if (currentTime > date + time) {
                    CommonUtil.showPopUp(mActivity, popup)

                    val editor = mPreferences.edit()
                    editor.putLong(mUrl, currentTime)
                    editor.apply()
                }
            }
        }
    }
}
