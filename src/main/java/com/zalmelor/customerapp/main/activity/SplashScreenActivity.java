/*
 * Launches the app: each resume fetches the home-screen JSON, stores its cities, experiments and
 * tiles, then routes to an update dialog, the dashboard, the dynamic home screen or how-it-works.
 * With no stored city, routing first resolves one from the device: a location settings check, the
 * coarse-location permission, one low-power fix with a 30-second timeout, then a
 * GetGeoCityBoundsNdLimit lookup. A declined permission or settings dialog, a timeout or a lookup
 * error stores the default city and still opens how-it-works. mResolvingError holds routing while
 * a Play services error is resolved, and isWaitingForLocation stops onResume from resending the
 * request while a settings or permission prompt is pending.
 */
package com.zalmelor.customerapp.main.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.zalmelor.customerapp.common.constants.CityBoundsAndLimit;
import com.zalmelor.customerapp.common.interfaces.GeoLocationListener;
import com.zalmelor.customerapp.common.tasks.GetGeoCityBoundsNdLimit;
import com.zalmelor.customerapp.common.util.AppRate;
import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.constants.Constants;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.AppAnalyticsTracker;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.customclass.AppUpdateShowDialog;
import com.zalmelor.customerapp.main.customclass.JsonResponseListener;
import com.zalmelor.customerapp.main.interfaces.OnErrorDialogDismissedListener;
import com.zalmelor.customerapp.main.model.HomeScreenItems;
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener;
import com.zalmelor.customerapp.main.util.Utilities;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreenActivity extends BaseActivity
        implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        com.google.android.gms.common.api.ResultCallback<LocationSettingsResult>,
        com.google.android.gms.location.LocationListener, OnErrorDialogDismissedListener {
    /**
     * Key in the clearPrefs file. While it is unset or false, onCreate wipes the HOUSE_APP
     * preferences and then sets it to true, so the wipe runs only until the flag is stored.
     */
    private static final String KEY_CLEAR_PREF_FLAG = "clearPrefFlag";
    /**
     * Delay in milliseconds (30 * 1000 = 30 000) after which LocationTimeOutHandler gives up
     * waiting for a fix and falls back to the default city.
     */
    private static final long LOCATION_HANDLER_TIME_OUT = 30 * 1000;
    /**
     * The location request asks for a single update, so the fused provider delivers one fix;
     * onLocationChanged still removes the listener explicitly afterwards.
     */
    private static final int LOCATION_REQUEST_NO_OF_UPDATE = 1;
    /**
     * Message code sent with the timeout delay. handleMessage does not look at it, so removing all
     * messages from the handler is what cancels the timeout.
     */
    private static final int MSG_LOCATION_TIME_OUT = 1091;
    /**
     * Request code for the location-settings resolution dialog; onActivityResult matches it to
     * continue with the permission check or to fall back.
     */
    private static final int REQUEST_ID_GPS_SETTINGS = 0xC77;
    private GoogleApiClient client;
    private String TAG = SplashScreenActivity.class.getSimpleName();
    /**
     * Kept in a field so onStop can cancel the lookup that getAndSetCurrentLocality started.
     */
    private GetGeoCityBoundsNdLimit getGeoCityBoundsNdLimit;
    /**
     * Home tiles parsed from the latest response. Created as an ArrayList and never reassigned,
     * which is why the launch methods can cast it for putParcelableArrayListExtra.
     */
    private List<HomeScreenItems> mHomeScreenItemsList = new ArrayList<>();
    /**
     * Set when routing needs a location while the client is not connected; onConnected then starts
     * the settings check. It is never cleared, so each later onConnected repeats that check.
     */
    private boolean isReTryEnableLocation;

    private GoogleApiClient mGoogleApiClient;
    /**
     * Last fix from onLocationChanged; once set, getCityFromLatLong skips straight to the city
     * lookup instead of asking for location again.
     */
    private LatLng mCurrentLatLng;
    /**
     * Both update flags come from the latest response and default to false; in startNextActivity
     * the forced update is checked before the optional one.
     */
    private boolean mAppUpgradeFlag;
    private boolean mForceAppUpgradeFlag;
    /**
     * True between onResume and onPause. A response that arrives while hidden still stores its
     * data but does not route.
     */
    private boolean mIsActivityVisible;
    /**
     * Holds the no-internet or rationale dialog; tryConnectingToServer checks it so a second
     * no-internet alert is not stacked on one still showing.
     */
    private AlertDialog mDialog;
    private AlertDialog mForceUpdateAppDialog;
    private AlertDialog mUpdateAppDialog;
    /**
     * Set when the settings dialog or a permission prompt is shown and cleared only in onDestroy;
     * while set, onResume does not resend the home request.
     */
    private boolean isWaitingForLocation;
    /**
     * Created anew for each location request and emptied when a fix arrives or the activity is
     * destroyed.
     */
    private LocationTimeOutHandler mLocationTimeOutHandler;
    private EditText mCustomUrlEditText;
    private RelativeLayout mCustomUrlLayout;
    /**
     * Request domain holder; showHideUrlLayout and the custom-URL button each call
     * setDomainRequestURL before tryConnectingToServer builds the URL.
     */
    private RequestURL mRequestURL;

    /**
     * Stores parameters for requests to the FusedLocationProviderApi.
     */
    private LocationRequest mLocationRequest;
    private JsonObjectRequest mRequest;

    /**
     * One Toast instance reused for every message; cancellableToast gives it a new custom view
     * before each show.
     */
    private Toast mClickToast;
    private String searchBarImageUrl;
    private String searchBarTitle;
    /**
     * True while a Play services connection failure is being resolved. Saved as resolving_error
     * across recreation so onStart does not reconnect and startNextActivity does not route in the
     * meantime.
     */
    private boolean mResolvingError;

    /**
     * Wires the layout and URL buttons, runs the one-time preference wipe, registers attribution
     * logging, restores mResolvingError and builds the client. The home request itself is sent
     * from onResume, which runs after onStart has started connecting.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NestLog.d(TAG, "onCreate()");
        setContentView(R.layout.activity_splashscreen);
        mCustomUrlLayout = (RelativeLayout) findViewById(R.id.custom_url_layout);
        mCustomUrlEditText = (EditText) findViewById(R.id.url_editText);
        TextView stagingUrlTextView = (TextView) findViewById(R.id.staging_url_tv);
        TextView customUrlTextView = (TextView) findViewById(R.id.custom_url_tv);
        stagingUrlTextView.setOnClickListener(this);
        customUrlTextView.setOnClickListener(this);
        mRequestURL = new RequestURL();

        // getBoolean defaults to false, so a first launch or cleared app data triggers
        // clearStoredPreference.
        if (!getApplicationContext().getSharedPreferences("clearPrefs", Context.MODE_PRIVATE).getBoolean(KEY_CLEAR_PREF_FLAG, false)) {
            clearStoredPreference();
        }

        // The conversion listener only logs what it receives; app-open attribution data is
        // ignored.
        AppsFlyerLib.getInstance().registerConversionListener(this, new AppsFlyerConversionListener() {
            @Override
            public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
                for (String attrName : conversionData.keySet()) {
                    NestLog.d("AppsFlyer_4.8.11", "attribute: " + attrName + " = " + conversionData.get(attrName));
                }
            }

            @Override
            public void onInstallConversionFailure(String errorMessage) {
                NestLog.d("AppsFlyer_4.8.11", "error getting conversion data: " + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                NestLog.d("AppsFlyer_4.8.11", "error onAttributionFailure : " + errorMessage);
            }
        });

        // Restored before onStart runs, so a resolution already in progress before recreation is
        // not interrupted by a fresh connect call.
        mResolvingError = savedInstanceState != null
                && savedInstanceState.getBoolean("resolving_error", false);
        // Created with a bare constructor and no view; cancellableToast must set the view before
        // it is shown.
        mClickToast = new Toast(this);
        // Version bookkeeping only touches preferences, so it can run before the client exists.
        checkAppUpdated();
        buildGoogleApiClient();
    }

    /**
     * Connects the client on each start unless a resolution is pending; onStop disconnects it
     * again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        NestLog.d(TAG, "onStart");
        if (!mResolvingError) {
            NestLog.d(TAG, "connection Client");
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsActivityVisible = true;
        NestLog.d(TAG, "onResume()");
        // Every resume sends the home request again through showHideUrlLayout, unless a location
        // attempt started by routing is already waiting for a permission or settings result.
        if (!isWaitingForLocation) {
            showHideUrlLayout();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared before the request is cancelled so that a response already being delivered takes
        // the not-visible path and does not route.
        mIsActivityVisible = false;
        // A pending request is dropped here; onResume builds and sends a new one.
        if (mRequest != null) {
            mRequest.cancel();
            mRequest = null;
        }
    }

    /**
     * Persists the resolution flag so onCreate can restore it after the activity is recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("resolving_error", mResolvingError);
        super.onSaveInstanceState(outState);
    }

    /**
     * Builds a GoogleApiClient. Uses the {@code #addApi} method to request the LocationServices API.
     */
    protected synchronized void buildGoogleApiClient() {
        // Built only once; location services and the Places geo-data API share this client, and
        // this activity receives its connection callbacks and failures.
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addApi(Places.GEO_DATA_API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
        }
        // Called here as well so mLocationRequest exists before any routing path passes it to
        // tryEnableLocation.
        createLocationRequest();
    }

    /**
     * Low-power priority pairs with the coarse-location permission requested in
     * checkLocationPermission; the null check keeps the first request object for the activity's
     * life.
     */
    protected void createLocationRequest() {
        if (mLocationRequest == null) {
            mLocationRequest = LocationRequest.create();
            mLocationRequest.setPriority(LocationRequest.PRIORITY_LOW_POWER)
                    .setNumUpdates(LOCATION_REQUEST_NO_OF_UPDATE);
        }
    }

    /**
     * Empties the HOUSE_APP preferences, then sets the flag in clearPrefs so later launches skip
     * this. apply writes asynchronously, so the calls return before the data reaches disk.
     */
    private void clearStoredPreference() {
        SharedPreferences.Editor sharePrefEditor = getApplicationContext()
                .getSharedPreferences("HOUSE_APP", Context.MODE_PRIVATE)
                .edit();
        sharePrefEditor.clear();
        sharePrefEditor.apply();
        sharePrefEditor = getApplicationContext()
                .getSharedPreferences("HOUSE_APP", Context.MODE_PRIVATE)
                .edit();
        sharePrefEditor.clear();
        sharePrefEditor.apply();
        sharePrefEditor = getApplicationContext()
                .getSharedPreferences("clearPrefs", Context.MODE_PRIVATE)
                .edit();
        sharePrefEditor.putBoolean(KEY_CLEAR_PREF_FLAG, true);
        sharePrefEditor.apply();
    }

    /**
     * Last routing step when no city is stored. Offline it shows the retry alert; with a cached
     * fix it goes straight to the lookup; otherwise it starts the settings check now if connected,
     * or connects and lets onConnected start it.
     */
    private void getCityFromLatLong() {
        if (!Utilities.isNetworkAvailable(this)) {
            displayNoInternetAlert(getString(R.string.no_internet_connection_error));
            return;
        }
        if (mCurrentLatLng != null) {
            getAndSetCurrentLocality();
            return;
        }
        // Requesting location updates.
        if (mGoogleApiClient.isConnected()) {
            Utilities.tryEnableLocation(mLocationRequest, mGoogleApiClient, this);
        } else {
            mGoogleApiClient.connect();
            // onConnected reads this flag once the asynchronous connect succeeds and then calls
            // tryEnableLocation itself.
            isReTryEnableLocation = true;
        }
    }

    /**
     * Cancellable toast for current request
     */
    private void cancellableToast(String msg) {
        // Inflates a fresh view for each message and puts it on the shared mClickToast, so the
        // toast always shows the latest text.
        LayoutInflater inflater = getLayoutInflater();

        View layout = inflater.inflate(R.layout.toast_layout,
                null);

        LinearLayout toastLayout = (LinearLayout) layout.findViewById(R.id.linearlayout_toast);
        // Alpha 170 on the 0 to 255 scale makes the toast background partly transparent.
        toastLayout.getBackground().setAlpha(170);

        // Set the Text to show in TextView
        final TextView text = (TextView) layout.findViewById(R.id.toast_text);
        text.setText(msg);

        mClickToast.setView(layout);
        mClickToast.show();
    }

    /**
     * Not cancelable, so the back key does not dismiss it. OK finishes the activity; Retry calls
     * tryConnectingToServer, which checks the network again and shows a new alert if still
     * offline.
     */
    private void displayNoInternetAlert(String msg) {

        final AlertDialog.Builder builder =
                new AlertDialog.Builder(this);
        builder.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {

                    public void onClick(final DialogInterface dialog,
                                        final int id) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .setNegativeButton(R.string.dialog_retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                        tryConnectingToServer();
                    }
                });

        // Stored in mDialog so tryConnectingToServer can tell whether an alert is still on screen.
        mDialog = builder.create();
        mDialog.show();
    }

    /**
     * Starts a new GetGeoCityBoundsNdLimit with the current fix; every listener path, success or
     * error, ends in launchHowItWorks. With no fix, nothing happens.
     */
    private void getAndSetCurrentLocality() {
        getGeoCityBoundsNdLimit = new GetGeoCityBoundsNdLimit();
        if (mCurrentLatLng != null) {
            getGeoCityBoundsNdLimit.setListener(new GeoLocationListener() {
                @Override
                public void onSuccess(Object result) {
                    // The task's result is treated as a String and handed to CityBoundsAndLimit
                    // for parsing.
                    String resultStr = (String) result;
                    NestLog.i(TAG, resultStr);
                    if (Utilities.isNetworkAvailable(SplashScreenActivity.this)) {
                        // First tries to read the current city from the returned JSON; if that
                        // fails, stores the nearest city that CityBoundsAndLimit finds for the
                        // fix.
                        boolean isCityListParsed = CityBoundsAndLimit.getCurrentCityFromCityJson(SplashScreenActivity.this, resultStr);
                        if (!isCityListParsed) {
                            String nearestCityName = CityBoundsAndLimit.getNearestCityFromJson(SplashScreenActivity.this, mCurrentLatLng);
                            CityBoundsAndLimit.putCurrentCity(SplashScreenActivity.this, nearestCityName);
                        }
                        launchHowItWorks();
                    } else {
                        // Network lost between request and result: the default city name is stored
                        // directly and the returned data is not parsed.
                        CityBoundsAndLimit.putCurrentCity(SplashScreenActivity.this, "Bangalore");
                        launchHowItWorks();
                    }
                }

                @Override
                public void onError() {
                    putDefaultCity();
                    launchHowItWorks();
                }
            });
            getGeoCityBoundsNdLimit.execute(mCurrentLatLng);
        }
    }

    /**
     * Passes the parsed tiles along and finishes, so the back key on the next screen does not
     * return to the splash.
     */
    private void launchHowItWorks() {
        Intent i = new Intent(this, HowItWorksLauncherActivity.class);
        i.putParcelableArrayListExtra("HomeScreenList", (ArrayList<? extends Parcelable>) mHomeScreenItemsList);
        startActivity(i);
        finish();
    }

    /**
     * Also passes the title and image URL from the first search_bar entry; both are null if no
     * response has supplied them.
     */
    private void launchHomeScreen() {
        Intent i = new Intent(this, DynamicHomeScreenActivity.class);
        i.putParcelableArrayListExtra("HomeScreenList", (ArrayList<? extends Parcelable>) mHomeScreenItemsList);
        i.putExtra("title", searchBarTitle);
        i.putExtra("image_url", searchBarImageUrl);
        startActivity(i);
        finish();
    }

    /**
     * Logs an analytics event before opening the dashboard, which startNextActivity uses for
     * owners who are not tenants.
     */
    private void launchDashboard() {
        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents("Owner", "Dashboard", "App Launch");
        Intent intent = new Intent(this, DashboardActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Sends the home-screen request. Success parses flags, experiments, cities, search bar and
     * tiles, then routes; failure shows a maintenance dialog for a 503 with an info text, and
     * otherwise routes with whatever state is already stored.
     */
    private void getDataFromServer(String url) {

        NestLog.d(TAG, "getDataFromServer(" + url + ")");
        // The request is built once. Later calls queue the same object again, and onPause and
        // onDestroy cancel it and clear the field.
        if (mRequest == null) {
            mRequest = new JsonObjectRequest(url, null,
                    new JsonResponseListener(this, url) {
                        @Override
                        public void onResponse(JSONObject response) {
                            super.onResponse(response);
                            // Cleared first so a repeated response replaces the tiles instead of
                            // appending to them.
                            mHomeScreenItemsList.clear();
                            NestLog.i(TAG, response.toString());
                            // optBoolean yields false for a missing key, so an absent flag means
                            // no update is required.
                            mAppUpgradeFlag = response.optBoolean("update_required");
                            mForceAppUpgradeFlag = response.optBoolean("is_force_update");

                            // optJSONObject returns null when experiments is absent, and
                            // saveExperimentInPref skips null.
                            JSONObject experimentJsonObject = response.optJSONObject("experiments");
                            saveExperimentInPref(experimentJsonObject);
                            try {
                                // getJSONArray throws when cities is missing, which leaves the
                                // previously stored city JSON untouched.
                                JSONArray citiesJsonArray = response.getJSONArray("cities");
                                String json = citiesJsonArray.toString();
                                CityBoundsAndLimit.putCityJson(SplashScreenActivity.this, json);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                JSONArray searchBarImageUrlArray = response.optJSONArray("search_bar");
                                JSONObject currentObject = null;
                                // Only the first search_bar entry is used; a missing or empty
                                // array keeps the title and image from earlier.
                                if (searchBarImageUrlArray != null && searchBarImageUrlArray.length() > 0) {
                                    currentObject = searchBarImageUrlArray.getJSONObject(0);
                                }
                                if (currentObject != null) {
                                    searchBarImageUrl = currentObject.optString("image_url");
                                    searchBarTitle = currentObject.optString("title");
                                }

                                // A missing home array or a missing field in any tile throws and
                                // ends the loop, yet routing still proceeds. For example, three
                                // tiles where the second lacks maintext leave a list holding only
                                // the first.
                                JSONArray jsonArray = response.getJSONArray("home");
                                int count = jsonArray.length();
                                JSONObject tempJsonObject;
                                for (int i = 0; i < count; i++) {
                                    tempJsonObject = jsonArray.getJSONObject(i);
                                    HomeScreenItems homeScreenItems = new HomeScreenItems();
                                    homeScreenItems.setBackImageUrl(tempJsonObject.getString("image_url"));
                                    homeScreenItems.setMainTextOnImage(tempJsonObject.getString("maintext"));
                                    //Action to determine what to do
                                    homeScreenItems.setActionCode(tempJsonObject.getInt("action"));
                                    homeScreenItems.setData_needed(tempJsonObject.getString("data_needed"));
                                    homeScreenItems.setLayout_type(tempJsonObject.getInt("layout_type"));
                                    homeScreenItems.setSubTextOnImage(tempJsonObject.getString("text_on_button"));
                                    mHomeScreenItemsList.add(homeScreenItems);
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                            // The data is stored even when hidden, but routing waits; the next
                            // onResume sends the request again.
                            if (!mIsActivityVisible) {
                                NestLog.d(TAG, "Activity is not visible. skip launching next activity");
                                return;
                            }
                            startNextActivity();
                        }
                    }, new ErrorResponseListener(this) {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // networkResponse is null for a timeout or no connection, so those go straight
                    // to the base handler and routing.
                    if (error.networkResponse != null) {
                        error.printStackTrace();
                        // 503: server under maintenance
                        if (error.networkResponse.statusCode == 503) {
                            // The body is decoded with the platform default charset before being
                            // parsed as JSON.
                            String errorResponse = new String(error.networkResponse.data);
                            try {
                                JSONObject errorJson = new JSONObject(errorResponse);
                                if (errorJson.has("info")) {
                                    String errorMessage = errorJson.optString("info");
                                    // Only a non-empty info text shows the dialog and stops
                                    // routing; any other 503 body falls through to normal routing.
                                    if (!TextUtils.isEmpty(errorMessage)) {
                                        showMaintenanceDialog(errorMessage);
                                        return;
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                    // Routing continues after a failure, using update flags from any earlier
                    // response, which are false on a first launch.
                    super.onErrorResponse(error);
                    startNextActivity();
                }
            });
        }
        // 2000 ms initial timeout with Volley's default retry count and backoff multiplier,
        // applied again on every call.
        mRequest.setRetryPolicy(new DefaultRetryPolicy(2000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequest.setShouldCache(true);
        AppController.getInstance().addToRequestQueue(mRequest);
    }

    /**
     * Copies each top-level experiment key into the experiment preferences as text; optString
     * turns numbers and booleans into strings, e.g. {"banner": 2} stores "2". Keys not in the
     * object keep their old values.
     */
    private void saveExperimentInPref(JSONObject experimentJsonObject) {
        if (experimentJsonObject != null) {
            Iterator<String> iterator = experimentJsonObject.keys();
            SharedPreferences.Editor experimentEditor = getSharedPreferences("experiment", Context.MODE_PRIVATE)
                    .edit();
            while (iterator.hasNext()) {
                String keyName = iterator.next();
                String value = experimentJsonObject.optString(keyName);
                NestLog.d(TAG, "keyName = " + keyName + " value = " + value);
                experimentEditor.putString(keyName, value);
            }
            experimentEditor.apply();
        }
    }

    /**
     * Shows the server's text with only an OK button, which finishes the activity. Not cancelable,
     * so the user must press OK.
     */
    private void showMaintenanceDialog(String errorMessage) {
        final AlertDialog.Builder builder =
                new AlertDialog.Builder(this);
        builder.setMessage(errorMessage)
                .setCancelable(false)
                .setTitle(getString(R.string.maintenance_title_text))
                .setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.dismiss();
                                finish();
                            }
                        }
                );
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Continues only a location attempt that getCityFromLatLong deferred; a normal connection does
     * nothing more here.
     */
    @Override
    public void onConnected(Bundle bundle) {
        NestLog.d(TAG, "connected to google client");
        if (isReTryEnableLocation) {
            Utilities.tryEnableLocation(mLocationRequest, mGoogleApiClient, this);
        }
    }


    /**
     * Requests location updates from the FusedLocationApi.
     */
    protected void startLocationUpdates() {

        // Returns without action when the client is not connected or when neither fine nor coarse
        // location permission is granted.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // The fix itself arrives in onLocationChanged; the pending result only reports whether
            // the request was accepted.
            PendingResult<Status> pendingResult = LocationServices.FusedLocationApi.requestLocationUpdates(
                    mGoogleApiClient, mLocationRequest, this);
            //Time out handler for location update
            mLocationTimeOutHandler = new LocationTimeOutHandler(this);
            // If no fix arrives within LOCATION_HANDLER_TIME_OUT, handleMessage stores the default
            // city and opens how-it-works.
            mLocationTimeOutHandler.sendEmptyMessageDelayed(MSG_LOCATION_TIME_OUT, LOCATION_HANDLER_TIME_OUT);
            NestLog.d(TAG, "location update started");
            pendingResult.setResultCallback(new ResultCallback<Status>() {
                @Override
                public void onResult(@NonNull Status status) {
                    NestLog.d(TAG, "onResult(" + status.isSuccess() + ")");
                    // A rejected request shows a toast, stores the default city and opens
                    // how-it-works without waiting for the timeout.
                    if (!status.isSuccess()) {
                        NestLog.d(TAG, "not able to get current location");
                        String msg = getString(R.string.location_not_found_msg);
                        cancellableToast(msg);
                        putDefaultCity();
                        launchHowItWorks();
                    }
                }
            });
        }
    }

    /**
     * Reconnects at once; onConnected then repeats the settings check if a location attempt was
     * deferred earlier.
     */
    @Override
    public void onConnectionSuspended(int i) {
        mGoogleApiClient.connect();
    }

    @Override
    public void onLocationChanged(Location location) {
        NestLog.i(TAG, "onLocationChanged called");

        // Cancels the pending timeout first so it cannot open a second screen after this fix.
        if (mLocationTimeOutHandler != null) {
            mLocationTimeOutHandler.removeCallbacksAndMessages(null);
        }

        double currentLatitude = location.getLatitude();
        double currentLongitude = location.getLongitude();
        mCurrentLatLng = new LatLng(currentLatitude, currentLongitude);
        // Removes the listener explicitly, in addition to the one-update limit on the request.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }
        getAndSetCurrentLocality();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

        StringBuilder sb = new StringBuilder("connectionResult");
        sb.append(connectionResult.toString());
        // Only the first failure is handled until the flag is cleared by onActivityResult or
        // onDialogDismissed. Request code REQUEST_RESOLVE_ERROR must match the case in onActivityResult.
        if (!mResolvingError) {

            mResolvingError = true;
            // A resolvable error opens the Play services resolution activity, whose result returns
            // to onActivityResult; if the intent cannot be sent, the client simply connects again.
            if (connectionResult.hasResolution()) {
                try {
                    // Start an Activity that tries to resolve the error
                    connectionResult.startResolutionForResult(this, Constants.REQUEST_RESOLVE_ERROR);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                    // There was an error with the resolution intent. Try again.
                    mGoogleApiClient.connect();
                }
            } else {
                // Show dialog using GoogleApiAvailability.getErrorDialog()
                if (!isFinishing()) {
                    // Without a resolution, the Play services error dialog is shown; cancelling it
                    // calls onDialogDismissed, which finishes the activity. mResolvingError stays
                    // true while it shows, so routing is held.
                    GoogleApiAvailability.getInstance().getErrorDialog(SplashScreenActivity.this,
                            connectionResult.getErrorCode(), Constants.REQUEST_RESOLVE_ERROR, new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    onDialogDismissed();
                                }
                            }).show();
                }
            }
        }
    }

    /**
     * Called from the Play services error dialog's cancel path; clears the flag and closes the
     * splash.
     */
    @Override
    public void onDialogDismissed() {

        mResolvingError = false;
        finish();
    }

    /**
     * Disconnects the client and cancels the lookup with cancel(false), which does not interrupt a
     * running background step. Update dialogs are dismissed; the request sent again on the next
     * resume shows them again if still needed.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            mGoogleApiClient.disconnect();
        }
        if (getGeoCityBoundsNdLimit != null && !getGeoCityBoundsNdLimit.isCancelled()) {
            getGeoCityBoundsNdLimit.cancel(false);
        }
        if (mUpdateAppDialog != null && mUpdateAppDialog.isShowing()) {
            mUpdateAppDialog.dismiss();
        }
        if (mForceUpdateAppDialog != null && mForceUpdateAppDialog.isShowing()) {
            mForceUpdateAppDialog.dismiss();
        }
    }

    /**
     * Cancels and drops the request, removes any pending timeout so it cannot launch from a
     * destroyed activity, and disconnects the client, setting it to null.
     */
    @Override
    protected void onDestroy() {
        NestLog.d(TAG, "onDestroy()");
        if (mRequest != null) {
            mRequest.cancel();
        }
        if (mUpdateAppDialog != null && mUpdateAppDialog.isShowing()) {
            mUpdateAppDialog.dismiss();
        }
        isWaitingForLocation = false;
        if (mForceUpdateAppDialog != null && mForceUpdateAppDialog.isShowing()) {
            mForceUpdateAppDialog.dismiss();
        }
        if (mLocationTimeOutHandler != null) {
            mLocationTimeOutHandler.removeCallbacksAndMessages(null);
        }
        mRequest = null;
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            mGoogleApiClient.disconnect();
            mGoogleApiClient = null;
        }
        super.onDestroy();
    }

    @Override
    protected String getScreenName() {

        return SplashScreenActivity.class.getSimpleName();
    }

    /**
     * Handles the location-settings check started through Utilities.tryEnableLocation with this
     * activity as callback. SUCCESS moves on to the permission check, RESOLUTION_REQUIRED shows
     * the system dialog whose answer returns under REQUEST_ID_GPS_SETTINGS,
     * SETTINGS_CHANGE_UNAVAILABLE falls back; other codes do nothing.
     */
    @Override
    public void onResult(@NonNull LocationSettingsResult locationSettingsResult) {
        final Status status = locationSettingsResult.getStatus();
        NestLog.d(TAG, "onResult locationSettingsResult status code = " + status.getStatusCode());
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                //Check for Marshmallow
                checkLocationPermission();
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                try {
                    // Show the dialog by calling startResolutionForResult(),
                    // and check the result in onActivityResult().
                    status.startResolutionForResult(SplashScreenActivity.this, REQUEST_ID_GPS_SETTINGS);
                    // Set only after the dialog starts, so the onResume that follows its closing
                    // does not resend the home request.
                    isWaitingForLocation = true;
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                    putDefaultCity();
                    launchHowItWorks();
                }
                break;
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                // All location settings are not satisfied. However, we have no way
                // to fix the settings so we won't show the dialog.
                putDefaultCity();
                launchHowItWorks();
                break;
        }
    }

    /**
     * The fallback city stored by every declined, failed or timed-out location path.
     */
    private void putDefaultCity() {
        CityBoundsAndLimit.putCurrentCity(SplashScreenActivity.this, "Bangalore");
    }

    private static String encodeQueryValue(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Resolution OK clears the flag and connects; resolution cancelled finishes. Settings OK
     * connects if needed and moves to the permission check; settings cancelled shows a toast,
     * stores the default city and opens how-it-works. Other request codes and result codes are
     * ignored here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        NestLog.d(TAG, "onActivityResult(" + requestCode + ", " + resultCode + ")");
        switch (requestCode) {
            case Constants.REQUEST_RESOLVE_ERROR:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        mResolvingError = false;
                        // Connects only when idle, so a connection already in progress is not
                        // started twice.
                        if (!mGoogleApiClient.isConnected() && !mGoogleApiClient.isConnecting()) {
                            mGoogleApiClient.connect();
                        }
                        break;
                    case Activity.RESULT_CANCELED:
                        mResolvingError = true;
                        finish();
                        break;
                }
                break;
            case REQUEST_ID_GPS_SETTINGS:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        if (!mGoogleApiClient.isConnected() && !mGoogleApiClient.isConnecting()) {
                            mGoogleApiClient.connect();
                        }
                        // Location settings are now on, so the flow continues with the runtime
                        // permission step.
                        checkLocationPermission();
                        break;
                    case Activity.RESULT_CANCELED:
                        String msg = getString(R.string.location_not_found_msg);
                        cancellableToast(msg);
                        putDefaultCity();
                        launchHowItWorks();
                        break;
                }
                break;
        }
    }

    /**
     * Online, it fills RequestURL.HOME_SCREEN_URL with the version, stored city and encoded email
     * and sends the request; offline, it shows the no-internet alert unless one is already
     * showing.
     */
    private void tryConnectingToServer() {
        NestLog.d(TAG, "tryConnectingToServer()");
        String requestUrl;
        if (Utilities.isNetworkAvailable(this)) {
            requestUrl = RequestURL.HOME_SCREEN_URL;
            String currentCity = CityBoundsAndLimit.getCity(this);
            NestLog.d(TAG, "current city = " + currentCity);
            // 103 is the app version code
            requestUrl = String.format(Locale.ENGLISH, requestUrl, 103, currentCity, encodeQueryValue(SessionManager.INSTANCE.getEmailFromPref())).replaceAll(" ", "+");
            getDataFromServer(requestUrl);
        } else {
            String msg = getResources().getString(R.string.msg_no_internet);
            if (mDialog == null || !mDialog.isShowing()) {
                displayNoInternetAlert(msg);
            }
        }

    }

    /**
     * Routing order: forced update dialog, then the optional update dialog, then, unless a Play
     * services resolution is pending, the dashboard for an owner who is not a tenant, the home
     * screen after a prior launch, how-it-works when a city is stored, and the location lookup
     * otherwise.
     */
    private void startNextActivity() {
        if (mAppUpgradeFlag && mForceAppUpgradeFlag) {
            showForceUpdateDialog();
            return;
        }
        // The optional dialog also depends on AppUpdateShowDialog.getShowUpdateDialogFlag;
        // choosing Later saves through saveAppUpdateLater and then re-enters this method.
        if (mAppUpgradeFlag && AppUpdateShowDialog.getShowUpdateDialogFlag(this)) {
            showUpdateDialog();
            return;
        }
        if (!mResolvingError) {
            if (SessionManager.INSTANCE.isExistingOwner() && !SessionManager.INSTANCE.isExistingTenant()) {
                NestLog.d(TAG, "logged user " + SessionManager.INSTANCE.getHouseIdFromPref());
                launchDashboard();
            } else if (AppRate.getlaunchcount(this) > 0) {
                NestLog.d(TAG, "getlaunchcount is > 0");
                launchHomeScreen();
            } else {
                if (!TextUtils.isEmpty(CityBoundsAndLimit.getCity(this))) {
                    NestLog.d(TAG, "city pref is set");
                    launchHowItWorks();
                } else {
                    getCityFromLatLong();
                }
            }
        } else {
            NestLog.d(TAG, "Skip launch. Google play service need resolution.");
        }
    }

    /**
     * Reuses one dialog instance and fills it only when it is not already showing. Cancel or the
     * back key finishes the activity, so a forced update never routes onward.
     */
    private void showForceUpdateDialog() {
        final String appPackageName = getPackageName();
        if (mForceUpdateAppDialog == null) {
            mForceUpdateAppDialog = new AlertDialog.Builder(this).create();
        }
        if (!mForceUpdateAppDialog.isShowing()) {
            mForceUpdateAppDialog.setMessage(getString((R.string.splash_force_update_app_msg)));
            mForceUpdateAppDialog.setTitle(getString(R.string.splash_update_app_head));
            mForceUpdateAppDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.splash_upgrade),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // Tries the market link first; ActivityNotFoundException means no
                                // app handles it, so the https store page is opened instead.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                            }
                        }
                    });
            mForceUpdateAppDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                    getString(R.string.splash_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });

            mForceUpdateAppDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                    finish();
                }
            });
            mForceUpdateAppDialog.show();
        }
    }

    /**
     * Optional update: Upgrade opens the store, while Later or the back key records the
     * postponement and routes onward through startNextActivity. Touching outside the dialog does
     * not cancel it.
     */
    private void showUpdateDialog() {
        final String appPackageName = getPackageName();
        mUpdateAppDialog = new AlertDialog.Builder(this).create();
        if (!mUpdateAppDialog.isShowing()) {
            mUpdateAppDialog.setMessage(getString((R.string.splash_update_app_msg)));
            mUpdateAppDialog.setTitle(getString(R.string.splash_update_app_head));
            mUpdateAppDialog.setCanceledOnTouchOutside(false);
            mUpdateAppDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.splash_upgrade),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // Same store fallback as the forced dialog: market link first,
                                // https page when no app handles it.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                            }
                        }
                    });
            mUpdateAppDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.splash_later),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            AppUpdateShowDialog.saveAppUpdateLater(SplashScreenActivity.this);
                            startNextActivity();
                        }
                    });

            mUpdateAppDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    AppUpdateShowDialog.saveAppUpdateLater(SplashScreenActivity.this);
                    startNextActivity();
                }
            });
            mUpdateAppDialog.show();
        }

    }

    /**
     * Staging fills the field with the staging domain and moves the cursor to its end. The custom
     * button rejects empty text, malformed URIs, URIs without a host and the production host;
     * otherwise it saves the URL, sets it as the domain and sends the home request.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.staging_url_tv) {
            mCustomUrlEditText.setText(com.zalmelor.customerapp.main.constants.RequestURL.DOMAIN_STAGING);
            mCustomUrlEditText.setSelection(RequestURL.DOMAIN_STAGING.length());
            Utilities.hideSoftKeyboard(this);
        } else if (viewId == R.id.custom_url_tv) {
            String url = mCustomUrlEditText.getText().toString();
            Utilities.hideSoftKeyboard(this);
            if (TextUtils.isEmpty(url)) {
                mCustomUrlEditText.setError(getString(R.string.error_enter_text));
            } else {
                try {
                    // A value without a scheme, such as a bare host name, parses with a null host
                    // and ends in the invalid-URL tip below.
                    URI uri = new URI(url);
                    String host = uri.getHost();
                    if (host != null) {
                        if (host.startsWith("www.")) {
                            host = host.substring(4);
                        }
                        if (RequestURL.HOST_PRODUCTION.equals(host)) {
                            Utilities.showToolTip(this, getString(R.string.error_block_production_url));
                            return;
                        }

                        // Saved under key_custom_url in the custom_url preferences before the
                        // domain is applied and the request sent.
                        SharedPreferences.Editor editor = getSharedPreferences("custom_url", Context.MODE_PRIVATE).edit();
                        editor.putString("key_custom_url", url);
                        editor.apply();
                        // The next onResume resets the domain through showHideUrlLayout, so this
                        // choice applies to the request sent right here.
                        mRequestURL.setDomainRequestURL(url);
                        tryConnectingToServer();
                        return;
                    }
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                Utilities.showToolTip(this, getString(R.string.error_response_invalid_url_code_400));
            }
            Utilities.hideSoftKeyboard(this);
        }
    }

    /**
     * Only the coarse permission is checked and requested. Without it, sets isWaitingForLocation
     * and either shows the rationale dialog or asks directly with request code 31, which
     * onRequestPermissionsResult matches; with it, starts the location update.
     */
    private void checkLocationPermission() {
        NestLog.d(TAG, "checkLocationPermission");
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            isWaitingForLocation = true;
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                NestLog.d(TAG, "show relation");
                showRationalDialog();
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 31);
                NestLog.d(TAG, "show relation 2");
            }
        } else {
            startLocationUpdates();
        }
    }

    /**
     * For request code 31, a grant starts the update, while a denial or an empty result from a
     * cancelled prompt shows a toast, stores the default city and opens how-it-works. Other
     * request codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == 31) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length == 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLocationUpdates();
            } else {
                // permission denied: fall back to the default city
                String msg = getString(R.string.splash_city_not_found_msg);
                cancellableToast(msg);
                putDefaultCity();
                launchHowItWorks();
            }
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Not cancelable, so a button must be chosen. OK asks for the permission with the same request
     * code 31; Cancel takes the same fallback as a denial.
     */
    private void showRationalDialog() {
        final AlertDialog.Builder builder =
                new AlertDialog.Builder(this);
        builder.setMessage(R.string.splash_location_request_rationale)
                .setCancelable(false)
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {

                    public void onClick(final DialogInterface dialog,
                                        final int id) {
                        dialog.dismiss();
                        ActivityCompat.requestPermissions(SplashScreenActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 31);
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                        String msg = getString(R.string.splash_city_not_found_msg);
                        cancellableToast(msg);
                        putDefaultCity();
                        launchHowItWorks();
                    }
                });

        mDialog = builder.create();
        mDialog.show();
    }

    /**
     * Hides the custom-URL panel, sets the request domain and sends the home request; onResume
     * calls it on each resume that is not waiting for location.
     */
    public void showHideUrlLayout() {
        mCustomUrlLayout.setVisibility(View.GONE);
        mRequestURL.setDomainRequestURL("https://www.rental-service.example/");
        tryConnectingToServer();
    }

    /**
     * When the stored version differs from 103, clears the common_dialog preferences and stores
     * the new version, e.g. a stored 102 triggers the clear and is replaced by 103; matching
     * versions leave everything untouched.
     */
    private void checkAppUpdated() {
        NestLog.d(TAG, "checkAppUpdated");
        // 103 is the app version code
        if (103 != AppRate.getCurrentVersion(this)) {
            SharedPreferences.Editor commonDialogPrefEditor = getSharedPreferences("common_dialog", Context.MODE_PRIVATE).edit();
            commonDialogPrefEditor.clear();
            commonDialogPrefEditor.apply();
            AppRate.setCurrentVersion(this, 103);
        }
    }

    /**
     * Static nested handler holding only a weak reference to the activity, so a delayed message
     * does not keep a finished activity alive.
     */
    private static class LocationTimeOutHandler extends Handler {
        private WeakReference<SplashScreenActivity> mActivity;
        private String TAG = LocationTimeOutHandler.class.getSimpleName();

        public LocationTimeOutHandler(SplashScreenActivity splashScreenActivity) {
            mActivity = new WeakReference<>(splashScreenActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the activity has already been collected, the message is ignored; otherwise any
            // message stores the default city and opens how-it-works.
            SplashScreenActivity activity = mActivity.get();
            if (activity != null) {
                NestLog.d(TAG, "Time out in retrieving location.");
                activity.putDefaultCity();
                activity.launchHowItWorks();
            }
        }
    }
}
