/*
 * Holds the address-component type names used by Google place results, from route and locality up
 * to country. Three of them are typed String? although each holds a literal.
 */
package com.zalmelor.customerapp.common.constants

object GooglePlaceKeys {

    val LOCALITY = "locality"
    val ROUTE = "route"
    val POSTAL_CODE = "postal_code"
    val ADMINISTRATIVE_AREA_LEVEL_1 = "administrative_area_level_1"
    val ADMINISTRATIVE_AREA_LEVEL_2 = "administrative_area_level_2"
    val SUBLOCALITY_LEVEL_2: String? = "sublocality_level_2"
    val SUBLOCALITY_LEVEL_1: String? = "sublocality_level_1"
    val COUNTRY = "country"
    val STREET_ADDRESS: String? = "street_address"
}
