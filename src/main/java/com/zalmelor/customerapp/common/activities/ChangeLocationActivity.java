/*
 * Lets the user set the app's current city, either by picking it from a list built from a cached
 * city JSON or by detecting the device's position. On creation it refreshes that list from the
 * home-screen endpoint when the cache has expired, or shows the cached list at once. The
 * auto-detect row drives a chain: network and Play Services checks, a location-settings fix
 * through onResult and onActivityResult, the coarse-location permission, one low-power fused
 * location fix, then GetGeoCityBoundsNdLimit turns the position into a name that is matched
 * against the city JSON. The Google API client connects in onStart and disconnects in onStop, and
 * a location request goes ahead only while it is connected. When the chosen city differs from the
 * stored one, the last locality is cleared and RESULT_OK is set before finishing, so the caller
 * can tell the city changed.
 */
package com.zalmelor.customerapp.common.activities;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.model.LatLng;
import com.zalmelor.customerapp.common.R;
import com.zalmelor.customerapp.common.adapters.LocationListAdapter;
import com.zalmelor.customerapp.common.constants.CityBoundsAndLimit;
import com.zalmelor.customerapp.common.constants.IntentParseKeys;
import com.zalmelor.customerapp.common.constants.JsonKeys;
import com.zalmelor.customerapp.common.constants.PreferencesName;
import com.zalmelor.customerapp.common.interfaces.GeoLocationListener;
import com.zalmelor.customerapp.common.tasks.GetGeoCityBoundsNdLimit;
import com.zalmelor.customerapp.common.util.AppAnalyticsTracker;
import com.zalmelor.customerapp.common.util.BaseErrorResponseListener;
import com.zalmelor.customerapp.common.util.CommonUtil;
import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.common.util.RequestURL;
import com.zalmelor.customerapp.controller.AppController;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeLocationActivity extends BaseActivity implements View.OnClickListener
        , GoogleApiClient.OnConnectionFailedListener, ResultCallback<LocationSettingsResult>
        , LocationListener {

    /**
     * City names shown in the list, replaced on each updateCityListUi call; the item click handler
     * reads it by list position, so it must match the adapter's data.
     */
    private ArrayList<String> mLocation = new ArrayList<>();
    private LocationRequest mLocationRequest;
    //Google client to interact with the Google API
    private GoogleApiClient mGoogleApiClient;
    private LocationManager mLocationManager;
    private SharedPreferences sharedPreferences;
    private Dialog mGoogleApiErrorDialog;
    //location updates interval 1000ms
    private static final int UPDATE_INTERVAL = 1000;
    /**
     * Request code handed to the Play Services error dialog.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;
    private static final String TAG = ChangeLocationActivity.class.getSimpleName();
    /**
     * City stored when the list was last built; it is compared case-insensitively with the picked
     * or detected city to decide whether to clear the last locality and set RESULT_OK.
     */
    private String mCurrentCity;
    private GetGeoCityBoundsNdLimit mGetGeoCityBoundsNdLimit;
    /**
     * Last position found; once set, getCityFromLatLong goes straight to the locality lookup
     * without asking for a new fix.
     */
    private LatLng mCurrentLatLng;
    /**
     * Progress dialog for location detection; null means none is showing, and both the cancel
     * listener and hideLocationDialog reset it to null.
     */
    private ProgressDialog pDialog;
    /**
     * Request code for the location-settings resolution dialog, matched in onActivityResult.
     */
    private static final int REQUEST_ID_GPS_SETTINGS = 3093;
    /**
     * Main-thread handler, used only to put back the click listener after delayNextClick.
     */
    private Handler mHandler;

    /**
     * @return name of the screen
     */
    @Override
    protected String getScreenName() {
        return TAG;
    }

    /**
     * Asks for a single low-power fix with a 1000 ms interval that expires after 60000 ms, so
     * onLocationChanged runs at most once per request. It must run before tryEnableLocation or
     * requestLocationUpdates, which both read mLocationRequest.
     */
    protected void createLocationRequest() {
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setInterval(UPDATE_INTERVAL)
                .setPriority(LocationRequest.PRIORITY_LOW_POWER)
                .setNumUpdates(1)
                .setExpirationDuration(60000);
    }

    /**
     * Registers no connection callbacks, so later code checks isConnected instead of waiting for a
     * connect event. The client is built only when Play Services is available, so mGoogleApiClient
     * can stay null and every user of it checks for that.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addOnConnectionFailedListener(this)
                .build();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_change);

        setActionBar();
        setActionBarTitle(getString(R.string.change_location_actionbar_title));

        // This store holds the saved city that the list adapter is given to mark.
        sharedPreferences = getApplicationContext().getSharedPreferences(PreferencesName.INSTANCE.getCITY_PREFS_NAME(), Context.MODE_PRIVATE);

        if (checkPlayServices()) {
            buildGoogleApiClient();
        }

        // Created before any click can reach delayNextClick, which posts to it.
        mHandler = new Handler();
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        createLocationRequest();

        //Show locations as per cached data
        if (CityBoundsAndLimit.isCityJsonExpired(this)) {
            // Both the success and the error path of the fetch call updateCityListUi, so the list
            // is built either way, from fresh or old data.
            fetchCurrentCityList();
        } else {
            updateCityListUi();
        }


        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(this,AppAnalyticsTracker.Companion.getTRACKER_TYPE_FIREBASE(),null,
                "Search By Location");
    }

    /**
     * Builds the list from the cached city JSON and wires up both the list and the auto-detect
     * row. A tap stores the picked city and finishes; RESULT_OK is set only for a different city,
     * e.g. stored "Pune" and tapped "pune" match under equalsIgnoreCase, so the caller gets the
     * default canceled result.
     */
    private void updateCityListUi() {
        //Currently offered locations from the cached city json
        mLocation = (ArrayList<String>) CityBoundsAndLimit.getCityFromJson(this);
        mCurrentCity = CityBoundsAndLimit.getCity(this);

        ListView listView = (ListView) findViewById(R.id.location_lv);
        LinearLayout mAutoDetectLocHolder = (LinearLayout) findViewById(R.id.autodetect_loc_holder);
        // The auto-detect row gets its listener only here, so it does nothing while a city-list
        // fetch is still pending.
        mAutoDetectLocHolder.setOnClickListener(this);

        String savedCity = sharedPreferences.getString(IntentParseKeys.INSTANCE.getCITY(), "");
        listView.setAdapter(new LocationListAdapter(this, mLocation, savedCity));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //mLocation.get(position) name of city and call homescreen

                NestLog.i(TAG, mLocation.get(position));
                if (!mCurrentCity.equalsIgnoreCase(mLocation.get(position))) {
                    CityBoundsAndLimit.clearLastLocality(ChangeLocationActivity.this);
                    setResult(RESULT_OK);
                }
                CityBoundsAndLimit.putCurrentCity(ChangeLocationActivity.this, mLocation.get(position));

                finish();
            }
        });
    }

    /**
     * Fills the home-screen URL template with the app version code, the current city and an empty
     * string, then turns spaces into '+', e.g. "New Delhi" becomes "New+Delhi". The response's
     * city array is written to the cache before the list is rebuilt.
     */
    private void fetchCurrentCityList() {
        String homeScreenUrl = RequestURL.INSTANCE.getHOME_SCREEN_URL();
        String city = CityBoundsAndLimit.getCity(this);
        NestLog.d(TAG, "current city = " + city);
        String formattedUrl = String.format(Locale.ENGLISH, homeScreenUrl, CommonUtil.INSTANCE.getVersioncode(this), city, "");
        formattedUrl = formattedUrl.replaceAll(" ", "+");

        NestLog.d(TAG, "getDataFromServer(" + formattedUrl + ")");

        // Shown for the whole request and hidden in both the response and the error listener.
        final ProgressBar mUpdateCityPb = (ProgressBar) findViewById(R.id.updating_city_json_pb);
        mUpdateCityPb.setVisibility(View.VISIBLE);

        JsonObjectRequest objectRequest = new JsonObjectRequest(formattedUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        NestLog.i(TAG, response.toString());
                        mUpdateCityPb.setVisibility(View.GONE);


                        // If the city array is missing, the exception is only logged and the old
                        // cache stays, but the list is still rebuilt below.
                        try {
                            String cities = response.getJSONArray(JsonKeys.INSTANCE.getSPLASH_CITIES()).toString();
                            CityBoundsAndLimit.putCityJson(ChangeLocationActivity.this, cities);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        updateCityListUi();
                    }
                },
                new BaseErrorResponseListener(this) {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        //still showing old city json
                        updateCityListUi();
                        mUpdateCityPb.setVisibility(View.GONE);
                    }
                });
        // The first attempt times out after 2000 ms; with one retry and a multiplier of 1.0,
        // Volley doubles the retry's timeout to 4000 ms before the error listener runs.
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(
                2000, 1, 1.0f));

        objectRequest.setShouldCache(true);
        AppController.getInstance().addToRequestQueue(objectRequest);

    }

    /**
     * Does nothing once the activity is finishing. A new dialog is made only when none is showing,
     * so calls from startLocationUpdates and then getAndSetCurrentLocality share one dialog; the
     * user may cancel it, which clears pDialog.
     */
    private void createAndShowLocationDialog() {
        if (isFinishing())
            return;

        if (pDialog == null || !pDialog.isShowing()) {
            pDialog = new ProgressDialog(this);
            pDialog.setCancelable(true);
            pDialog.setMessage(getString(R.string.finding_location));
            pDialog.show();
            pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    pDialog = null;
                }
            });
        }
    }

    /**
     * cancel also fires the cancel listener set above; pDialog is nulled here as well, so the
     * field is cleared either way.
     */
    private void hideLocationDialog() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.cancel();
            pDialog = null;
        }
    }

    /**
     * Picks the next step for auto-detect: a known position goes straight to the lookup, both
     * providers off goes to enabling location, otherwise to the permission check. With no network
     * it only shows a toast.
     */
    private void getCityFromLatLong() {

        if (CommonUtil.INSTANCE.isNetworkAvailable(this)) {

            if (mCurrentLatLng != null) {
                getAndSetCurrentLocality();
            } else if (!mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) &&
                    !mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {//location  disabled
                // This activity is passed along, and its onResult handles the location-settings
                // result that decides how the flow continues.
                CommonUtil.INSTANCE.tryEnableLocation(mLocationRequest, mGoogleApiClient, this);
            } else {
                checkLocationPermission();
            }

        } else {
            CommonUtil.INSTANCE.showToast(this, getString(R.string.no_internet_connection_error));
        }
    }

    /**
     * Returns silently when neither fine nor coarse location is granted, and leaves mCurrentLatLng
     * unchanged when the client has no last location; it needs a connected client.
     */
    private void getLastKnownLocation() {
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Location mLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        if (mLocation != null) {
            NestLog.i(TAG, "getLastKnownLocation is called," + LocationServices.FusedLocationApi);
            double latitude = mLocation.getLatitude();
            double longitude = mLocation.getLongitude();
            mCurrentLatLng = new LatLng(latitude, longitude);
        }
    }

    /**
     * Runs the lookup task on mCurrentLatLng behind the progress dialog, making a new task on each
     * call. On success the name is matched against the city JSON, or else swapped for the nearest
     * offered city; it then finishes with RESULT_OK when the city changed. An error only hides the
     * dialog and shows a toast.
     */
    private void getAndSetCurrentLocality() {
        if (CommonUtil.INSTANCE.isNetworkAvailable(this)) {
            createAndShowLocationDialog();
            mGetGeoCityBoundsNdLimit = new GetGeoCityBoundsNdLimit();
            if (mCurrentLatLng != null) {
                mGetGeoCityBoundsNdLimit.setListener(new GeoLocationListener() {
                    @Override
                    public void onSuccess(Object args) {
                        hideLocationDialog();
                        String locationName = (String) args;
                        NestLog.i(TAG, locationName);
                        // Network is checked again because the lookup takes time; without it the
                        // screen stays open with a toast.
                        if (CommonUtil.INSTANCE.isNetworkAvailable(ChangeLocationActivity.this)) {
                            // When the detected name is not an offered city, the nearest offered
                            // city by coordinates is stored instead, and the toast names both.
                            if (!CityBoundsAndLimit.getCurrentCityFromCityJson(ChangeLocationActivity.this, locationName)) {
                                String nearestCity = CityBoundsAndLimit.getNearestCityFromJson(ChangeLocationActivity.this, mCurrentLatLng);
                                /*Location data may return the city as Bengaluru,
                                * while the city name used internally is Bangalore*/
                                nearestCity = "Bengaluru".equalsIgnoreCase(locationName) ? "Bangalore" : nearestCity;

                                CityBoundsAndLimit.putCurrentCity(ChangeLocationActivity.this, nearestCity);
                                CommonUtil.INSTANCE.showToast(ChangeLocationActivity.this, getString(R.string.not_in_city_msg_1, args) + " " + nearestCity);
                                locationName = nearestCity;
                            } else {
                                // Only the fallback branch calls putCurrentCity in this listener;
                                // this branch only maps the name for the comparison below.
                                locationName = "Bengaluru".equalsIgnoreCase(locationName) ? "Bangalore" : locationName;
                            }

                            // E.g. stored "Bangalore" and detected "Bengaluru" map to equal names,
                            // so no locality is cleared and no RESULT_OK is set.
                            if (!mCurrentCity.equalsIgnoreCase(locationName)) {
                                //clear previous homescreen data
                                CityBoundsAndLimit.clearLastLocality(ChangeLocationActivity.this);
                                setResult(RESULT_OK);
                            }

                            finish();
                        } else {
                            CommonUtil.INSTANCE.showToast(ChangeLocationActivity.this, getString(R.string.location_not_found_msg));
                        }

                    }

                    @Override
                    public void onError() {
                        hideLocationDialog();
                        CommonUtil.INSTANCE.showToast(ChangeLocationActivity.this, getString(R.string.location_not_found_msg));
                    }
                });
                // The task result arrives in the listener above, which hides the dialog on both
                // outcomes.
                mGetGeoCityBoundsNdLimit.execute(mCurrentLatLng);
            }
        } else {
            // Hides a dialog that startLocationUpdates may already have opened.
            hideLocationDialog();
            CommonUtil.INSTANCE.showToast(this, getString(R.string.no_internet_connection_error));
        }
    }

    /**
     * Returns true only when Play Services reports SUCCESS. A resolvable error shows one reused
     * error dialog that ignores outside touches, unless it is already showing or the activity is
     * finishing; an unresolvable one shows a toast and finishes. Both return false.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int errorCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (errorCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(errorCode)) {

                if (mGoogleApiErrorDialog == null) {
                    mGoogleApiErrorDialog = apiAvailability.getErrorDialog(
                            this,
                            errorCode,
                            PLAY_SERVICES_RESOLUTION_REQUEST);
                    mGoogleApiErrorDialog.setCanceledOnTouchOutside(false);
                }

                if (!mGoogleApiErrorDialog.isShowing() && !isFinishing()) {
                    mGoogleApiErrorDialog.show();
                }

            } else {
                Toast.makeText(getApplicationContext(),
                        "This device is not supported.", Toast.LENGTH_LONG)
                        .show();
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Stores the fix, starts the lookup, then removes updates; the request already allows only one
     * update, so this also ends it explicitly.
     */
    @Override
    public void onLocationChanged(Location location) {
        mCurrentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        getAndSetCurrentLocality();

        LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
    }

    // Request a location update
    protected void startLocationUpdates() {

        // The dialog opens before the permission check, so the denied branch below must hide it.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            createAndShowLocationDialog();
        } else {
            return;
        }
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            hideLocationDialog();
            return;
        }

        // The callback reports only whether the request was registered; on failure the dialog is
        // hidden with a toast, while on success the flow waits for onLocationChanged.
        final PendingResult<Status> mLocationResult = LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        NestLog.d(TAG, "Location update started ..............: ");
        mLocationResult.setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(@NonNull Status status) {
                if (!status.isSuccess()) {
                    NestLog.d(TAG, "not able to get current location");
                    CommonUtil.INSTANCE.showToast(ChangeLocationActivity.this, getString(R.string.location_not_found_msg));
                    hideLocationDialog();
                }
            }
        });
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // Only logs; the client stays unconnected, so startLocationUpdates returns early from then
        // on.
        NestLog.d(TAG, "Connection failed: " + result.toString());
    }

    @Override
    protected void onStart() {
        super.onStart();

        NestLog.d(TAG, "onStart fired ..............");

        // connect is asynchronous, so isConnected can still be false for a moment after this.
        if (mGoogleApiClient != null)
            mGoogleApiClient.connect();

    }

    @Override
    protected void onStop() {
        super.onStop();

        NestLog.d(TAG, "onStop fired ..............");

        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }

        // A lookup still live when the screen stops is cancelled; the isCancelled check avoids
        // cancelling it twice.
        if (mGetGeoCityBoundsNdLimit != null && !mGetGeoCityBoundsNdLimit.isCancelled()) {
            mGetGeoCityBoundsNdLimit.cancel(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        NestLog.i(TAG, "on Resume is called");
    }

    /**
     * Removes the view's listener and puts it back after delayLong, e.g. with 1000 ms a second tap
     * within one second is ignored.
     */
    private void delayNextClick(final View view, long delayLong) {
        view.setOnClickListener(null);
        mHandler.postDelayed(new Runnable() {
            public void run() {
                view.setOnClickListener(ChangeLocationActivity.this);
            }
        }, delayLong);
    }

    @Override
    public void onResult(@NonNull LocationSettingsResult result) {
        int statusCode = result.getStatus().getStatusCode();
        NestLog.d(TAG, "onResult locationSettingsResult status code = " + statusCode);
        // SUCCESS continues to the permission step; RESOLUTION_REQUIRED opens the system dialog
        // whose reply comes to onActivityResult with REQUEST_ID_GPS_SETTINGS; any other code is
        // only logged, ending the flow.
        switch (statusCode) {
            case LocationSettingsStatusCodes.SUCCESS:
                checkLocationPermission();
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                try {
                    // Show the dialog by calling startResolutionForResult(),
                    // and check the result in onActivityResult().
                    result.getStatus().startResolutionForResult(this,
                            REQUEST_ID_GPS_SETTINGS);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        NestLog.d(TAG, "onActivityResult(" + requestCode + ", " + resultCode + ")");
        // OK continues to the permission step; on cancel the flow goes on only if a provider is
        // enabled anyway.
        switch (requestCode) {
            case REQUEST_ID_GPS_SETTINGS:
                switch (resultCode) {
                    case RESULT_OK:
                        checkLocationPermission();
                        break;
                    case RESULT_CANCELED:
                        NestLog.d(TAG, "couldn't enable the location");
                        if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                                mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                            checkLocationPermission();
                        }
                        break;
                }
                break;

        }
    }

    @Override
    public void onClick(View v) {

        // The listener is removed for 1000 ms only after a tap with network available, whether or
        // not Play Services passed.
        if (v.getId() == R.id.autodetect_loc_holder) {
            if (CommonUtil.INSTANCE.isNetworkAvailable(this)) {
                if (checkPlayServices()) {
                    getCityFromLatLong();
                }
                delayNextClick(v, 1000);
            } else {
                CommonUtil.INSTANCE.showToast(this, getString(R.string.no_internet_connection_error));
            }
        }
    }

    /**
     * Only coarse location is needed here. Without it, the rationale dialog or a direct request
     * follows, both using code 31, which onRequestPermissionsResult matches; with it, updates
     * start at once.
     */
    private void checkLocationPermission() {

        // Check if the ACCESS_COARSE_LOCATION permission is already available.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                NestLog.d(TAG, "show relation");
                // Provide an additional rationale to the user if the permission was not granted
                // and the user would benefit from additional context for the use of the permission.
                // For example if the user has previously denied the permission.
                showRationalDialog();
            } else {
                // Location permission has not been granted yet. Request it directly.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 31);
                NestLog.d(TAG, "show relation 2");
            }
        } else {//already permission  granted
            //no need to show rational first time
            startLocationUpdates();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        // An empty grant array, as when the request is interrupted, is treated as a denial.
        if (requestCode == 31) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLocationUpdates();
            } else {
                // If permission not granted
                CommonUtil.INSTANCE.showToast(this, getString(R.string.location_permission_error));
            }
        }
    }


    /**
     * Not cancelable, so the user must choose: OK asks again with code 31, Cancel ends detection
     * after a log line.
     */
    private void showRationalDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.splash_location_request_rationale)
                .setCancelable(false)
                .setTitle(R.string.location_permission_dialog_title)
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // Request the location permission again.
                        ActivityCompat.requestPermissions(ChangeLocationActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 31);
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {

                        dialog.dismiss();
                        NestLog.d(TAG, "not able to get current location");
                    }
                });
        //Creating dialog box
        AlertDialog alert = builder.create();
        alert.show();
    }

}
