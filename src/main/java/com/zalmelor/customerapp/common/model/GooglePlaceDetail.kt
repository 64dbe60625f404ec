/*
 * Turns geocoding JSON responses into address data. getGooglePlaceDetails reads the first result
 * with org.json, copying each component's long name into the field matching its type and the
 * geometry location into latLng. getLocalityDetails maps the same first result through Gson into
 * GooglePlaceModel and builds a ResultLocality from its political components, using
 * CityBoundsAndLimit to settle the city. GooglePlaceDetail is also Parcelable, so it can move
 * between Android components; the constructor and writeToParcel handle the ten fields in one
 * shared order.
 */
package com.zalmelor.customerapp.common.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.zalmelor.customerapp.common.constants.CityBoundsAndLimit
import com.zalmelor.customerapp.common.constants.JsonKeys
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class GooglePlaceDetail() : Parcelable {
    var administrativeAreaLevel1: String?=null // Area State
    var administrativeAreaLevel2: String?=null // Area City
    var subLocalityLevel1: String?=null
    var subLocalityLevel2: String? =null  // Sublocality
    var streetAddress: String? =null
    var routs: String? =null
    var locality: String?=null
    var country: String?=null
    var postalCode: String?=null
    var latLng: LatLng?=null


    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side would
     * shift values into the wrong fields.
     */
    constructor(parcel: Parcel) : this() {
        administrativeAreaLevel1 = parcel.readString()
        administrativeAreaLevel2 = parcel.readString()
        subLocalityLevel1 = parcel.readString()
        subLocalityLevel2 = parcel.readString()
        streetAddress = parcel.readString()
        routs = parcel.readString()
        locality = parcel.readString()
        country = parcel.readString()
        postalCode = parcel.readString()
        latLng = parcel.readParcelable(LatLng::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(administrativeAreaLevel1)
        parcel.writeString(administrativeAreaLevel2)
        parcel.writeString(subLocalityLevel1)
        parcel.writeString(subLocalityLevel2)
        parcel.writeString(streetAddress)
        parcel.writeString(routs)
        parcel.writeString(locality)
        parcel.writeString(country)
        parcel.writeString(postalCode)
        // A null latLng is written as a null marker, and the parcel constructor reads it back as
        // null.
        parcel.writeParcelable(latLng, flags)
    }



    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GooglePlaceDetail> = object : Parcelable.Creator<GooglePlaceDetail> {
            override fun createFromParcel(parcel: Parcel): GooglePlaceDetail = GooglePlaceDetail(parcel)
            override fun newArray(size: Int): Array<GooglePlaceDetail?> = arrayOfNulls(size)
        }


        /**
         * True when any collected type is one of these four; for example, political components
         * typed only country and administrative_area_level_1 give false.
         */
        private fun isValidAddressType(listAddressType: List<String>): Boolean {
            return listAddressType.contains("sublocality_level_1")
                    || listAddressType.contains("sublocality_level_2")
                    || listAddressType.contains("locality")
                    || listAddressType.contains("administrative_area_level_2")
        }

        /**
         * Reads the address components and the location of the first geocoding result
         */
        fun getGooglePlaceDetails(jsonObject: JSONObject): GooglePlaceDetail? {
            var placeDetail = GooglePlaceDetail()
            val jsonArray: JSONArray
            try {
                // A missing "results" key returns null, whereas an empty results array returns an
                // empty detail.
                jsonArray = jsonObject.getJSONArray("results")
            } catch (e1: JSONException) {
                e1.printStackTrace()
                return null
            }

            try {
                // With no results, parsing is skipped and a GooglePlaceDetail with every field
                // null is returned.
                if (jsonArray.length() > 0) {
                    val resultSet = jsonArray.getJSONObject(0)
                    val addressComponentsJSON = resultSet.getJSONArray("address_components")
                    for (i in 0 until addressComponentsJSON.length()) {
                        // Entries that are not JSON objects give null here and are skipped.
                        val addressComponent = addressComponentsJSON.optJSONObject(i)
                        if (addressComponent != null) {

                            val types = addressComponent.getJSONArray("types")// It gives type_of_address
                            for (j in 0 until types.length()) {
                                // A component can list several types, and each recognised one
                                // receives the same long name; a later component with the same
                                // type overwrites an earlier one.
                                val addressType = types.get(j).toString()
                                when (addressType) {
                                    "postal_code" -> placeDetail.postalCode = addressComponent.optString(JsonKeys.LONG_NAME)
                                    "street_address" -> placeDetail.streetAddress = addressComponent.optString(JsonKeys.LONG_NAME)
                                    "sublocality_level_1" -> placeDetail.subLocalityLevel1 = addressComponent.optString(JsonKeys.LONG_NAME)
                                    "sublocality_level_2" -> placeDetail.subLocalityLevel2 = addressComponent.optString(JsonKeys.LONG_NAME)
                                    "route" -> placeDetail.routs = addressComponent.optString(JsonKeys.LONG_NAME)
                                    "country" -> placeDetail.country = addressComponent.optString(JsonKeys.LONG_NAME)
                                    "administrative_area_level_1" -> placeDetail.administrativeAreaLevel1 = addressComponent.optString(JsonKeys.LONG_NAME)
                                    "administrative_area_level_2" -> placeDetail.administrativeAreaLevel2 = addressComponent.optString(JsonKeys.LONG_NAME)
                                    "locality" -> placeDetail.locality = addressComponent.optString(JsonKeys.LONG_NAME)
                                }
                            }
                        }
                    }
                    // getJSONObject throws when geometry is absent, and the catch below keeps the
                    // components already read.
                    val geometry = resultSet.getJSONObject("geometry")
                    val location = geometry.optJSONObject("location")
                    // optDouble gives NaN, not null, for an absent key, so the null check only
                    // catches a missing location object.
                    val lat = location?.optDouble("lat")
                    val lng = location?.optDouble("lng")
                    if (lat != null && lng != null) {
                        placeDetail.latLng = LatLng(lat, lng)
                    }
                }
            } catch (ex: JSONException) {
                // Any JSON error is logged, and the partly filled detail is still returned.
                ex.printStackTrace()
            }

            return placeDetail
        }

        /**
         * Unlike getGooglePlaceDetails, this does not catch JSONException, so a response without
         * "results" throws to the caller; a non-empty manualAddress overrides the locality taken
         * from the response.
         */
        fun getLocalityDetails(jsonObject: JSONObject, context: Context, manualAddress: String?=null): ResultLocality {
            var resultLocality = ResultLocality()
            var isNaviMumbaiCity = false

            val results = jsonObject.getJSONArray("results")
            if (results.length() > 0) {

                // Only the first result is used; the others are ignored.
                val result = results.get(0)

                val gson = Gson()
                val model = gson.fromJson(result.toString(), GooglePlaceModel::class.java)

                var listAddressType = ArrayList<String>()
                model.addressComponents.forEach {
                    val mlistType = it.types

                    // Only components typed political contribute to city, locality and the
                    // collected type list.
                    if (mlistType?.contains("political") == true) {
                        if (mlistType.contains("locality")) {
                            resultLocality.city = it.longName
                            // If the locality is Navi Mumbai, in any letter case, later
                            // administrative_area_level_2 components cannot replace the city; a
                            // level-2 component listed before the locality still gets overwritten
                            // by it.
                            isNaviMumbaiCity = "Navi Mumbai".equals(resultLocality.city, true)
                        } else if (mlistType.contains("administrative_area_level_2")) {
                            if (!isNaviMumbaiCity) {
                                // The city is replaced only when CityBoundsAndLimit returns a
                                // non-empty name for this component's long name.
                                val zoomCity = CityBoundsAndLimit.getValidCityName(context, it.longName)
                                if (!TextUtils.isEmpty(zoomCity)) {
                                    resultLocality.city = zoomCity
                                }
                            }
                        }


                        // With no manualAddress, the last political sublocality_level_1 component
                        // sets the locality; with one, every political component sets it to
                        // manualAddress.
                        if (TextUtils.isEmpty(manualAddress) && mlistType.contains("sublocality_level_1")) {
                            resultLocality.locality = it.longName
                        } else if (!TextUtils.isEmpty(manualAddress))
                            resultLocality.locality = manualAddress
                        // Types are gathered for the validity check below; duplicates do not
                        // affect it.
                        listAddressType.addAll(mlistType)
                    }
                }

                // Coordinates are always set from the result geometry, even when the search is
                // later marked invalid.
                resultLocality.latLang = LatLng(model.geometry.location.lat, model.geometry.location.lng)
                // An invalid search still returns its city and coordinates, so callers must check
                // isInValidSearch themselves.
                if (!isValidAddressType(listAddressType)) {
                    resultLocality.isInValidSearch = true
                    resultLocality.errorMessage = "Please search for city or locality"
                }

                // When the locality is itself recognised as a city name, locality and coordinates
                // are cleared and only the city remains.
                if (!TextUtils.isEmpty(CityBoundsAndLimit.getValidCityName(context, resultLocality.locality))) {
                    resultLocality.locality = ""
                    resultLocality.latLang = null
                }
            }
            // An empty results array returns a ResultLocality with all defaults: null fields and
            // isInValidSearch false.
            return resultLocality
        }


    }
}
