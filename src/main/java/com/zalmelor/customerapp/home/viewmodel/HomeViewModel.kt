/*
 * Loads the home screen's landing-page tiles and prepares stored state for them. init sets
 * one-time analytics flags, removes old schedule-notification and feedback preferences, and makes
 * sure a city is stored. loadLandingPageData then builds a URL from the city, email and gender
 * preferences and queues an authenticated Volley GET. It publishes the filtered tiles, or null on
 * error, through mDataLoaded, while mLoadingStatus tracks the request.
 */
package com.zalmelor.customerapp.home.viewmodel

import android.content.Context
import android.preference.PreferenceManager

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.google.gson.Gson
import com.zalmelor.customerapp.common.constants.CityBoundsAndLimit
import com.zalmelor.customerapp.common.constants.Constants
import com.zalmelor.customerapp.common.util.CommonUtil
import com.zalmelor.customerapp.common.util.NestLog
import com.zalmelor.customerapp.common.util.RequestURL
import com.zalmelor.customerapp.common.util.SessionUtil
import com.zalmelor.customerapp.controller.AppController
import com.zalmelor.customerapp.home.model.HomeTileData

import org.json.JSONObject
import java.net.URLEncoder

class HomeViewModel : ViewModel() {
    /**
     * Only tiles whose layoutType is in this list are published. init appends to it on every call,
     * and duplicates do not change the contains check.
     */
    private val mAllowedLayoutList = ArrayList<String>()

    internal var mLoadingStatus = MutableLiveData<Boolean>()
    /**
     * Set from Volley listeners, which Volley delivers on the main thread, as setValue requires.
     */
    internal var mDataLoaded = MutableLiveData<ArrayList<HomeTileData.TilesData>?>()

    /**
     * init replaces it with an empty list. A successful load clears and refills this same
     * instance, so observers holding it see it change.
     */
    internal var mTilesData : ArrayList<HomeTileData.TilesData>? = null

    /**
     * Keeps the last failure; a later success does not reset it.
     */
    var mErrorResponse: VolleyError? = null

    fun init(aContext: AppCompatActivity) {
        mAllowedLayoutList.add("carousel")
        mAllowedLayoutList.add("component")
        mAllowedLayoutList.add("image")
        mAllowedLayoutList.add("slider")

        val sharedPreferences = aContext.getSharedPreferences("clearPrefs", Context.MODE_PRIVATE)
        // Send the user attributes to analytics only once
        if(SessionUtil.isLoggedIn(aContext)) {
            // The stored flag makes the attribute call run once per install while logged in;
            // clearing "clearPrefs" makes it run again.
            if(sharedPreferences != null && !sharedPreferences.getBoolean("isUserAttributeSet", false)) {
                CommonUtil.getAnalyticsFromApp(aContext).setUserAttributeMoEngage()
                val editor = sharedPreferences.edit()
                editor.putBoolean("isUserAttributeSet", true)
                editor.apply()
            }
        }
        if(SessionUtil.isLoggedIn(aContext)){
            if(sharedPreferences != null && !sharedPreferences.getBoolean("new_user_trait_segment", false)) {
                CommonUtil.getAnalyticsFromApp(aContext).setFireBaseTenantProperty(null, false)
                val editor = sharedPreferences?.edit()
                editor?.putBoolean("new_user_trait_segment", true)
                editor?.apply()
            }
        }
        mTilesData = ArrayList()
        clearOldSAVData(aContext)
        // Called for its side effect of storing the default city when none is set; the return
        // value is discarded.
        getCitySelected(aContext)

    }

    /**
     * Removes every default-preference key starting with the schedule-notification prefix, plus
     * the feedback key. All removals go through one editor and one apply.
     */
    private fun clearOldSAVData(context: Context) {
        val prefs= PreferenceManager.getDefaultSharedPreferences(context)
        val keysList: Map<String, *>? = prefs.all
        keysList?.let {
            val editor = prefs.edit()
            keysList.forEach { (key, value) ->
                if (key.startsWith("is_schedule_notification_submitted")) {
                    NestLog.d(TAG, "$key: $value")
                    editor.remove(key)
                }
            }
            editor.remove(Constants.FEEDBACK_HOUSE_DETAILS)
            editor.apply()
        }
    }

    fun getLoadingStatus(): MutableLiveData<Boolean> {
        return mLoadingStatus
    }

    /**
     * When CommonUtil.isNotNull rejects the stored city, "Bangalore" is saved and returned, so
     * later calls read it back.
     */
    fun getCitySelected(context: Context): String {
        val selectedCity: String? = CityBoundsAndLimit.getCity(context)
        if(!CommonUtil.isNotNull(selectedCity)) {
            CityBoundsAndLimit.putCurrentCity(context, "Bangalore")
            return "Bangalore"
        }
        return selectedCity!!
    }

    /**
     * Reads the "roomtype" key from "prefsGender"; a missing key gives an empty string.
     */
    fun getSelectedGender(context: Context): String {
        val sharedPreferences = context.getSharedPreferences("prefsGender", Context.MODE_PRIVATE)
        var genderSelected = sharedPreferences.getString("roomtype", "" )
        if(genderSelected == null) {
            genderSelected = "".lowercase()
        }
        return genderSelected
    }


    fun getRoomTypeSelected(context : Context): String? {
        val sharedPreferences = context.getSharedPreferences("prefsGender", Context.MODE_PRIVATE)
        var roomTypeSelected: String? = null
        if(sharedPreferences != null)
            roomTypeSelected = sharedPreferences.getString("roomtype", "")
        if(roomTypeSelected == null) {
            roomTypeSelected = "Girls"
        }
        return roomTypeSelected
    }


    /**
     * LANDING_PAGE_URL is filled in order with city, email and gender, each UTF-8 URL-encoded. A
     * city "New Delhi" becomes "New+Delhi", and a null email becomes the text "null".
     */
    private fun prepareUrl(context: Context): String {
        var landingPageUrl = RequestURL.LANDING_PAGE_URL
        val cityName = getCitySelected(context)
        val emailId = SessionUtil.getEmailFromPref(context)
        val gender = getSelectedGender(context)
        landingPageUrl = String.format(landingPageUrl, URLEncoder.encode(cityName, "UTF-8"),
            URLEncoder.encode(emailId.toString(), "UTF-8"), URLEncoder.encode(gender, "UTF-8"))
        return landingPageUrl
    }

    /**
     * Returns mDataLoaded at once; the result arrives later. Success posts the filtered list. A
     * response without tilesData clears the list but posts nothing. Failure posts null.
     */
    fun loadLandingPageData(context: Context): MutableLiveData<ArrayList<HomeTileData.TilesData>?> {
        var url = prepareUrl(context)
        NestLog.d(TAG, "loadLandingPageData( $url )")
        mLoadingStatus.value = true
        // Applied after formatting, so any spaces left in the URL become "+".
        url = url.replace(" ".toRegex(), "+")
        val homeJsonRequest = object : JsonObjectRequest(Request.Method.GET, url, null,
            Response.Listener<JSONObject> { response ->
                mLoadingStatus.value = false
                val homeTileData = Gson().fromJson(response.toString(), HomeTileData::class.java)
                // Clearing first keeps repeated loads from stacking up tiles.
                mTilesData?.clear()
                if(homeTileData != null && homeTileData.tilesData != null) {
                    for(tile in homeTileData.tilesData!!) {
                        // Example: layouts carousel, video and image keep two tiles.
                        if(mAllowedLayoutList.contains(tile.layoutType)) {
                            mTilesData?.add(tile)
                        }
                    }
                    mDataLoaded.value = mTilesData
                }
            }, Response.ErrorListener { volleyError ->
                volleyError.stackTrace
                mErrorResponse = volleyError
                mLoadingStatus.value = false
                mDataLoaded.value = null
            }) {
            override fun getHeaders(): Map<String, String> {
                val headers = HashMap<String, String>()
                headers[Constants.HEADER_ACCEPT_KEY] = "application/json"
                headers[Constants.HEADER_CONTENT_TYPE_KEY] = "application/json"
                // The token is read whenever Volley asks for headers, so each attempt sends the
                // current stored value.
                headers["X-AUTH-TOKEN"] = SessionUtil.getAuthCodeFromPref(context)
                return headers
            }
        }
        // Requests can be cancelled by this tag.
        homeJsonRequest.tag = TAG
        // 2000 ms timeout, one retry, and a backoff multiplier of 1, so the retry waits 2000 +
        // 2000 * 1 = 4000 ms.
        homeJsonRequest.retryPolicy = DefaultRetryPolicy(2000, 1, 1f)
        AppController.getInstance().addToRequestQueue(homeJsonRequest)
        return mDataLoaded
    }



    companion object {
        private val TAG = HomeViewModel::class.java.simpleName
    }


}
