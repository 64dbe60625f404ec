package com.zalmelor.customerapp.common.interfaces;

/**
 * Callback to deliver reverse geocoding results to the UI.
 */
public interface GeoLocationListener {

    /**
     * GetGeoCityBoundsNdLimit passes the locality name as a String.
     */
    void onSuccess(Object resultData);

    void onError();

}
