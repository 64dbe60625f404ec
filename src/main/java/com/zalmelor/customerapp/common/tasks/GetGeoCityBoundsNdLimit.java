/*
 * Reverse geocodes one coordinate into a city name off the UI thread and reports it to a
 * GeoLocationListener. doInBackground passes the first LatLng to getLatLongFromAddress. That
 * method requests the geocode URL, reads the whole body and scans the first result's address
 * components for one typed as locality. The name found is kept in the result field, and
 * onPostExecute reads that field to choose between onSuccess and onError, so any network or JSON
 * failure, which is only logged, ends as onError. The listener must be set before the task
 * completes.
 */
package com.zalmelor.customerapp.common.tasks;

import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;
import com.zalmelor.customerapp.common.interfaces.GeoLocationListener;
import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.common.util.RequestURL;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetGeoCityBoundsNdLimit extends AsyncTask<LatLng, Void, String> {

    private static final String TAG = GetGeoCityBoundsNdLimit.class.getSimpleName();
    private static final String SENSOR = "&sensor=true";
    private static final String KEY_JSON_RESULT = "results";
    private static final String KEY_JSON_TYPE = "types";
    private static final String KEY_JSON_LOCALITY = "locality";
    private static final String KEY_JSON_ADDRESS_COMPONENTS = "address_components";
    private static final String KEY_JSON_LONG_NAME = "long_name";
    private static final int CONNECTION_TIME_OUT = 30000;
    /**
     * Shared between the background lookup and onPostExecute, and null until a locality is found.
     */
    private String result = null;
    private GeoLocationListener listener = null;

    public void setListener(GeoLocationListener listener) {
        this.listener = listener;
    }

    /**
     * Reverse geocodes the given coordinates and returns the locality name, or null if none was found.
     */
    public String getLatLongFromAddress(LatLng mLatLng) {
        HttpURLConnection mURLConnection = null;
        BufferedInputStream mBufferedInputStream = null;
        BufferedReader mBufferedReader = null;
        StringBuilder mBuilder = null;

        // result is a field, so a fresh task returns null here.
        if (mLatLng == null) {
            return result;
        }

        try {
            // The coordinates are joined with a comma after the geocode base URL, e.g. 12.5 and
            // 77.6 give "...12.5,77.6" followed by the sensor parameter.
            URL mUrl = new URL(RequestURL.INSTANCE.getSERVER_GEOCODE_URL() + mLatLng.latitude + ',' + mLatLng.longitude + SENSOR);
            NestLog.d(TAG, "url " + mUrl.toString());
            mURLConnection = (HttpURLConnection) mUrl.openConnection();
            // The connect timeout is in milliseconds, so 30000 means 30 seconds.
            mURLConnection.setConnectTimeout(CONNECTION_TIME_OUT);

            mBufferedInputStream = new BufferedInputStream(mURLConnection.getInputStream());
            mBufferedReader = new BufferedReader(new InputStreamReader(mBufferedInputStream));
            mBuilder = new StringBuilder();
            String inputStr;
            while ((inputStr = mBufferedReader.readLine()) != null)
                mBuilder.append(inputStr);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (mURLConnection != null)
                mURLConnection.disconnect();

            if (mBufferedReader != null) {
                try {
                    mBufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // mBuilder stays null when the connection fails before reading starts, so no parsing is
        // tried in that case.
        if (mBuilder != null) {
            try {
                JSONObject mJsonObject = new JSONObject(mBuilder.toString());
                JSONArray mResults = mJsonObject.getJSONArray(KEY_JSON_RESULT);
                JSONArray mTypes, mAddress_components;

                // Only the first result is examined; an empty results array makes getJSONObject
                // throw JSONException, which is caught and leaves result null.
                for (int i = 0; i <= 0; i++) {
                    JSONObject mResult = mResults.getJSONObject(i);
                    mAddress_components = mResult.getJSONArray(KEY_JSON_ADDRESS_COMPONENTS);
                    for (int j = 0; j < mAddress_components.length(); j++) {
                        JSONObject mAddressComponent = mAddress_components.getJSONObject(j);
                        mTypes = mAddressComponent.getJSONArray(KEY_JSON_TYPE);
                        for (int k = 0; k < mTypes.length(); k++) {
                            // The first component whose types include locality wins, e.g.
                            // components typed [route], [locality, political], [country] give the
                            // second one's long_name.
                            if (mTypes.getString(k).equals(KEY_JSON_LOCALITY)) {
                                result = mAddressComponent.getString(KEY_JSON_LONG_NAME);
                                return result;
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    protected String doInBackground(LatLng... params) {
        // Checked once before the network call; a cancel that arrives during the request is
        // handled later in onPostExecute.
        if (isCancelled()) {
            return null;
        }
        return getLatLongFromAddress(params[0]);
    }

    @Override
    protected void onPostExecute(String city) {
        super.onPostExecute(city);

        // A cancelled task notifies nobody. Otherwise the choice rests on the result field, which
        // holds the same value that doInBackground returned as city.
        if (!isCancelled()) {
            if (result != null) {
                listener.onSuccess(result);
            } else {
                listener.onError();
            }
        }
    }
}
