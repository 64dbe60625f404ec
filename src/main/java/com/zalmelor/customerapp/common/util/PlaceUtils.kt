/*
 * Sends place lookups as Volley GET requests and reports the parsed result to an
 * OnPlaceRequestComplete callback. Text search parses its response with Gson and wraps the first
 * result, while both getAddressFromPlaceId overloads only build a URL and hand it to the private
 * getPlaceDetails, which parses through GooglePlaceDetail.getLocalityDetails. Every request is
 * tagged with the caller's tag, given VolleyRequestManager's retry policy, then queued against the
 * activity.
 */
package com.zalmelor.customerapp.common.util

import android.app.Activity
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.zalmelor.customerapp.common.constants.CityBoundsAndLimit
import com.zalmelor.customerapp.common.interfaces.OnPlaceRequestComplete
import com.zalmelor.customerapp.common.model.GooglePlaceDetail
import com.zalmelor.customerapp.common.model.PlaceSearchResponse
import com.zalmelor.customerapp.common.model.ResultLocality
import org.json.JSONObject
import java.net.URLEncoder

object PlaceUtils {

    private val TAG = PlaceUtils::class.java.simpleName

    /**
     * The optional city is forwarded to getLocalityDetails. A null response fires no callback at
     * all.
     */
    private fun getPlaceDetails(activity:Activity, tag: String, onPlaceRequestComplete: OnPlaceRequestComplete, url: String, city:String? = null) {
        val request = JsonObjectRequest(Request.Method.GET, url, null,
                Response.Listener<JSONObject> { response ->
                    if (response != null)
                    {
                        val resultLocality = GooglePlaceDetail.getLocalityDetails(response, activity, city)
                        // A result flagged as an invalid search goes to onInvalidSearch instead of
                        // onSuccess, so callers see exactly one of these two.
                        if(resultLocality.isInValidSearch){
                            onPlaceRequestComplete.onInvalidSearch(resultLocality)
                        }else {
                            onPlaceRequestComplete.onSuccess(resultLocality)
                        }
                    }
                }, Response.ErrorListener { error -> onPlaceRequestComplete.onError(error) })
        // The tag is set on the request and also passed to addToRequestQueue, so the request
        // carries the caller's tag.
        request.tag = tag
        VolleyRequestManager.instance.setRetryPolicy(request)
        VolleyRequestManager.instance.addToRequestQueue(request, tag, activity)
    }

    fun findPlaceFromText(input: String, activity: Activity, tag: String, onPlaceRequestComplete: OnPlaceRequestComplete, latLng: LatLng? = null) {
        // Without latLng the location slot is filled with an empty string; with (12.5, 77.25) it
        // becomes "12.5,77.25".
        var location = ""
        if (latLng != null)
            location = latLng.latitude.toString() + "," + latLng.longitude.toString()

        var url = String.format(RequestURL.GOOGLE_PLACES_FIND_PLACE, URLEncoder.encode(input, "UTF-8"), location)
        // This runs on the whole formatted URL, so spaces in both input and location become "+".
        // Input is URL-encoded before formatting; location is not otherwise encoded.
        url = url.replace(" ", "+")
        NestLog.d(TAG, "url = $url")
        val request = JsonObjectRequest(Request.Method.GET, url, null,
                { response ->
                    if (response != null) {
                        val searchResponse = Gson().fromJson(response.toString(), PlaceSearchResponse::class.java)
                        var locality : ResultLocality? = null
                        // Only status "OK" with at least one result builds a locality; any other
                        // status or an empty list reaches onSuccess with null, so callers must
                        // accept a null success.
                        if(searchResponse.status == "OK" && searchResponse.results.isNotEmpty()) {
                            locality =  ResultLocality(searchResponse.results[0])
                            // The locality is set to the raw search text, and the city comes from
                            // CityBoundsAndLimit for this activity.
                            locality.locality = input
                            locality.city = CityBoundsAndLimit.getCity(activity)
                        }
                        onPlaceRequestComplete.onSuccess(locality)
                    }
                }, { error ->
                    error.printStackTrace()
                    onPlaceRequestComplete.onError(error)
                })
        request.tag = tag
        VolleyRequestManager.instance.setRetryPolicy(request)
        VolleyRequestManager.instance.addToRequestQueue(request, tag, activity)
    }

    /**
     * The place id is appended to the base URL as is, without URL encoding.
     */
    fun getAddressFromPlaceId(placeId: String, activity: Activity, tag: String, onPlaceRequestComplete: OnPlaceRequestComplete, city:String? = null) {
        val builder = StringBuilder()
        builder.append(RequestURL.GOOGLE_GEOPLACE_DECODING)
        builder.append(placeId)
        getPlaceDetails(activity, tag, onPlaceRequestComplete, builder.toString(), city)
    }

    /**
     * This overload looks up by coordinates: (12.5, 77.25) appends "12.5,77.25&sensor=true". No
     * city is passed, so getLocalityDetails receives null.
     */
    fun getAddressFromPlaceId(latLang: LatLng, activity: Activity, tag: String, onPlaceRequestComplete: OnPlaceRequestComplete) {
        val builder = StringBuilder()
        builder.append(RequestURL.SERVER_GEOCODE_URL)
        builder.append(latLang.latitude)
        builder.append(",")
        builder.append(latLang.longitude)
        builder.append("&sensor=true")
        getPlaceDetails(activity, tag, onPlaceRequestComplete, builder.toString())
    }

}
