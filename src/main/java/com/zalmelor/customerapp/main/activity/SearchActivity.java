/*
 * Lets the user choose a locality, a tenant type, a booking type and a move-in date, then opens a
 * results screen with those choices packed into a FilterObject. A locality can come from a tapped
 * place suggestion, from the first suggestion when search is pressed on typed text, or from the
 * device position. Suggestions are resolved to coordinates through the Places GeoDataApi, and the
 * device position is turned into a name by a Volley geocode request. Flags set by the text
 * watcher, the suggestion list and the location callbacks decide which path the search button
 * takes. Every search ends in searchHouses or makeUseOfNewLocation, which start the next screen
 * and send analytics events.
 */
package com.zalmelor.customerapp.main.activity;

import android.app.Activity;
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
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.moe.pushlibrary.MoEHelper;
import com.moe.pushlibrary.models.GeoLocation;
import com.zalmelor.customerapp.common.activities.ChangeLocationActivity;
import com.zalmelor.customerapp.common.constants.CityBoundsAndLimit;
import com.zalmelor.customerapp.common.constants.MoEngageConstants;
import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.adapter.AddressAutoCompleteAdapter;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.AppAnalyticsTracker;
import com.zalmelor.customerapp.main.controller.CustomFontUtility;
import com.zalmelor.customerapp.main.fragment.CalendarFragment;
import com.zalmelor.customerapp.main.fragment.CalendarFragment.OnDateSetListener;
import com.zalmelor.customerapp.main.model.FilterObject;
import com.zalmelor.customerapp.main.model.GooglePlaceDetail;
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener;
import com.zalmelor.customerapp.main.util.Utilities;
import com.zalmelor.customerapp.main.widget.FilterIconTextLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

/**
 * The activity handles clicks, GoogleApiClient connection callbacks, fused location updates, the
 * location settings result and the calendar's date choice itself. All of those events therefore
 * come back to methods of this class.
 */
public class SearchActivity extends BaseActivity implements
        OnClickListener, ConnectionCallbacks, OnConnectionFailedListener,
        ResultCallback<LocationSettingsResult>, LocationListener,
        OnDateSetListener {

    private static final String TAG = "SearchActivity";

    /**
     * Request code for ChangeLocationActivity; on RESULT_OK, onActivityResult reloads the city
     * bounds and clears the locality.
     */
    private static final int REQUEST_CHANGE_CITY = 110;

    /**
     * Request code passed to startResolutionForResult when location settings need the user;
     * onActivityResult sends it on to the permission check.
     */
    private static final int REQUEST_ID_GPS_SETTINGS = 3092;

    /**
     * Request code given to the Play services error dialog shown by checkPlayServices.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;

    private AutoCompleteTextView locationAutocompleteTv;
    private TextView selectLoc;
    private LinearLayout useCurrentLocationButton;
    private TextView btnClearAutocompleteTv;
    private Button searchButton;
    private ProgressBar autoCompleteProgressBar;

    /**
     * Tenant views: onClick deselects the other two on every tap, so at most one of them is
     * selected at a time.
     */
    private FilterIconTextLayout mTenantTypeGirl,mTenantTypeBoy,mTenantTypeFamily;
    /**
     * Booking views work like radio buttons: toggleBookingTypeFilter clears all three and then
     * selects exactly one.
     */
    private FilterIconTextLayout mBookingTypeHouse,mBookingTypeRoom,mBookingTypeBed;

    /**
     * Row holding the bed and room options; it turns grey while the family tenant type is
     * selected.
     */
    private LinearLayout mBedRoomLayout;

    /**
     * Assigned from the city label in searchHouses, and compared against the locality text in
     * makeUseOfNewLocation.
     */
    private String mCurrentCity;

    /**
     * pDialog covers finding and reverse geocoding the device position; pDialogAutoSuggest covers
     * resolving a place id to coordinates.
     */
    private ProgressDialog pDialog, pDialogAutoSuggest;

    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    private LocationManager locationManager;
    /**
     * Latest device position, set from the cached fix on connect or from onLocationChanged;
     * nothing in this class sets it back to null.
     */
    private LatLng mCurrentLatLng;

    /**
     * Holds the results-screen intent built by whichever search path ran last.
     */
    private Intent intent;


    private AddressAutoCompleteAdapter autoCompleteAdapter;

    /**
     * Limit string for the current city, read from the city json and handed to the adapter. Both
     * it and mCitybounds must be non-null before the adapter is created or updated.
     */
    private String mLocalityLimitsIn;

    LatLngBounds mCitybounds;


    /**
     * Raised when the user asks for the current location. onLocationChanged reverse geocodes only
     * while it is true, and makeUseOfNewLocation refuses to search without it.
     */
    private boolean myLocationSelected;
    /**
     * True only after reverse geocoding has filled the text field, and only until the next edit;
     * while it is true, the search button searches by device position instead of by text.
     */
    private boolean searchByMyLocation;

    /**
     * Index of the tapped suggestion, or -1 once the text has been typed or changed. With -1 and
     * non-empty text, the search button resolves the adapter's first suggestion before searching.
     */
    private int autoSuggestSuggestionPosition;
    /**
     * Posts the delayed runnable that reattaches click listeners in delayNextClick.
     */
    private Handler mClickDelayHandler;
    /**
     * Filter sent to the results screen. Its lat and lng are held as strings, and an empty string
     * stands for an unknown or zero coordinate.
     */
    private FilterObject mFilterObject;

    private String mPlaceId;
    /**
     * Taken from the launching intent; when true, TodaysDealActivity is used as the results screen
     * instead of ExploreHousesActivity.
     */
    private boolean mIsFromTodaysDeal = false;

    private CardView mMoveInDateCalendarCv;
    private TextView mMoveInDateCalendarTv;
    private TextView mMoveinCalendarIcon;
    private TextView mMoveinDateNotifyTv;
    private ArrayList<String> mHolidayDates;
    private CalendarFragment mMoveInCalenerFragment;
    /**
     * Move-in window bounds as dd-MM-yyyy strings, computed once in onCreate and passed to the
     * calendar.
     */
    private String mStartDate;
    private String mEndDate;
    /**
     * Fragment tag that lets showCalenderDialog find and remove an earlier calendar before showing
     * a new one.
     */
    private static final String FRAGMENT_MOVE_IN_DATE_CALENDAR = "moveinCalendar";
    private static final String CONDITIONS_APPLY = "conditions apply";

    /**
     * When the activity receives a new intent, the saved filter preferences and the typed locality
     * are wiped; mFilterObject and the city bounds are kept as they are.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        clearAllState();
    }

    /**
     * Empties the whole FilterPreference file, not only the two keys onCreate writes; apply saves
     * in the background. Setting the text to empty also fires the text watcher, which resets the
     * selection flags.
     */
    private void clearAllState() {
        // clear shared preference
        SharedPreferences sharedPreferences = getSharedPreferences(
                "FilterPreference", MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = sharedPreferences.edit();
        prefEditor.clear();
        prefEditor.apply();

        // clear search edit text
        locationAutocompleteTv.setText("");
    }

    /**
     * Returns the simple class name, so the reported screen name follows the class name.
     */
    @Override
    protected String getScreenName() {
        return getClass().getSimpleName();
    }

    /**
     * One reusable request with balanced power accuracy, a one-second interval, a single update
     * and a 60-second expiration duration. Each startLocationUpdates call therefore delivers at
     * most one fix to onLocationChanged.
     */
    protected void createLocationRequest() {
        mLocationRequest = LocationRequest.create();
        mLocationRequest
                .setInterval(
                        1000L)
                .setPriority(
                        LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                .setNumUpdates(1)
                .setExpirationDuration(
                        60000L);
    }

    /**
     * Registers both the location API and the place details API on one client, with this activity
     * receiving the connect and failure callbacks. connect is asynchronous, and onConnected runs
     * later.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addApi(Places.GEO_DATA_API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();
        mGoogleApiClient.connect();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        setActionBar();

        removeSearchMenu();

        // Gives the city option a default label, so it shows text even with no stored city; it is
        // replaced further down when a city is stored.
        setCityChangeOption("Bangalore");

        // Without Play services no client is built and mGoogleApiClient stays null; the
        // my-location click checks for that case.
        if (checkPlayServices()) {
            // Build the google client for location services
            buildGoogleApiClient();
        }

        // Used only to check whether the GPS or network provider is on before asking for a live
        // fix.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // The request must exist before a my-location tap reaches tryEnableLocation or
        // startLocationUpdates.
        createLocationRequest();

        mClickDelayHandler = new Handler();

        mFilterObject = new FilterObject();
        Intent currentIntent = getIntent();
        mIsFromTodaysDeal = currentIntent.getBooleanExtra("search_from_todays_deal", false);

        locationAutocompleteTv = (AutoCompleteTextView) findViewById(R.id.autocomplete_txtview_location);
        TextView localityIcon = (TextView) findViewById(R.id.locality_icon);

        useCurrentLocationButton = (LinearLayout) findViewById(R.id.my_location);

        btnClearAutocompleteTv = (TextView) findViewById(R.id.textview_cleartxt);

        searchButton = (Button) findViewById(R.id.button_search);

        autoCompleteProgressBar = (ProgressBar) findViewById(R.id.progressBarautocomplete);

        CustomFontUtility.getInstance(this).setTypeface(btnClearAutocompleteTv, localityIcon);

        // Must run before the adapter block further down, which needs both the bounds and the
        // limits.
        getCityLimitsAndBounds();

        //Create AutocompleteFilter for the address autocomplete adapter
        AutocompleteFilter autocompleteFilter = new AutocompleteFilter.Builder()
                .setTypeFilter(AutocompleteFilter.TYPE_FILTER_GEOCODE).build();

        SharedPreferences sharedPreferences = getSharedPreferences("FilterPreference",
                MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = sharedPreferences.edit();
        // Resets both gender flags in the shared filter file each time the screen is created.
        prefEditor.putBoolean("isGirlSelected", false);
        prefEditor.putBoolean("isBoySelected", false);
        prefEditor.apply();

        String city = CityBoundsAndLimit.getCity(this);
        NestLog.i(TAG,city);
        if (!city.equals("")) {
            setCityChangeOption(city);
        }

        // Opens ChangeLocationActivity for a result; REQUEST_CHANGE_CITY routes the answer back to
        // onActivityResult.
        getCityChangeTv().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(SearchActivity.this,
                        ChangeLocationActivity.class);
                startActivityForResult(i, REQUEST_CHANGE_CITY);
            }
        });

        mMoveInDateCalendarCv = (CardView) findViewById(R.id.movein_calendar_cv);
        mMoveInDateCalendarCv.setOnClickListener(this);

        mMoveinCalendarIcon = (TextView) findViewById(R.id.move_in_calendar_icon);
        CustomFontUtility.getInstance(this).setTypeface(mMoveinCalendarIcon);

        mMoveInDateCalendarTv = (TextView) findViewById(R.id.movein_calendar_tv);

        // Move-in window: the start is two days from today, and the end is 45 days after the
        // start, 47 days from today in all. For a today of day N, the range covers days N+2
        // through N+47, counted across month ends by Calendar.
        final Calendar calendar = new GregorianCalendar();
        calendar.add(Calendar.DAY_OF_MONTH, 2);
        // Locale.ENGLISH keeps the digits and the pattern output independent of the device
        // language.
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        mStartDate = df.format(calendar.getTime());
        calendar.add(Calendar.DAY_OF_MONTH, 45);
        mEndDate = df.format(calendar.getTime());

        mMoveinDateNotifyTv = (TextView) findViewById(R.id.licence_start_date_notify_tv);
        // Tapping the note text shows a tooltip with the move-in date note, handled in onClick.
        mMoveinDateNotifyTv.setOnClickListener(this);
        CustomFontUtility.getInstance(this).setTypeface(mMoveinDateNotifyTv);

        mTenantTypeGirl =(FilterIconTextLayout) findViewById(R.id.filter_girl);
        mTenantTypeGirl.setOnClickListener(this);

        mTenantTypeBoy =(FilterIconTextLayout) findViewById(R.id.filter_boy);
        mTenantTypeBoy.setOnClickListener(this);

        mTenantTypeFamily =(FilterIconTextLayout) findViewById(R.id.filter_family);
        mTenantTypeFamily.setOnClickListener(this);

        mBookingTypeHouse =(FilterIconTextLayout) findViewById(R.id.filter_house);
        mBookingTypeHouse.setOnClickListener(this);

        mBookingTypeRoom= (FilterIconTextLayout) findViewById(R.id.filter_room);
        mBookingTypeRoom.setOnClickListener(this);

        mBookingTypeBed= (FilterIconTextLayout) findViewById(R.id.filter_bed);
        mBookingTypeBed.setOnClickListener(this);
        // Only the view is marked as selected here; mFilterObject's booking type is not changed
        // until a booking view is clicked.
        mBookingTypeBed.setSelected(true);//select bed by default

        mBedRoomLayout = (LinearLayout) findViewById(R.id.filter_bed_room_wrapper);


        // Clears the text, both selection flags, the saved last locality and the filter's locality
        // and coordinates, so the next search carries no locality.
        btnClearAutocompleteTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                locationAutocompleteTv.setText("");
                btnClearAutocompleteTv.setVisibility(View.INVISIBLE);

                myLocationSelected = false;
                autoSuggestSuggestionPosition = -1;

                CityBoundsAndLimit.clearLastLocality(SearchActivity.this);
                mFilterObject.setLocality("");
                mFilterObject.setLat("");
                mFilterObject.setLng("");
            }
        });

        // Gaining focus counts as a tap, so moving focus onto the row starts the same my-location
        // flow.
        useCurrentLocationButton
                .setOnFocusChangeListener(new View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            useCurrentLocationButton.performClick();
                        }
                    }
                });

        locationAutocompleteTv
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view,
                                            int position, long id) {
                        NestLog.i(TAG, String.valueOf(position));

                        try {
                            // The adapter's final row is handled on its own: choosing it puts back
                            // the query the adapter holds instead of resolving a place.
                            if (position != adapterView.getAdapter().getCount() - 1) {

                                // Not cancelable, so the user cannot act until the place callback
                                // in getLatLngFromPlaceId closes it.
                                pDialogAutoSuggest = new ProgressDialog(
                                        SearchActivity.this);
                                pDialogAutoSuggest.setCancelable(false);
                                pDialogAutoSuggest
                                        .setMessage(getString(R.string.finding_location));
                                pDialogAutoSuggest.show();

                                // Suggestion rows hold lines separated by newlines; only the first
                                // line goes into the text field.
                                TextView textViewPlaceAutoCompleteItem = (TextView) view
                                        .findViewById(R.id.textview_places_autocomplete);
                                String[] suggestionLines = textViewPlaceAutoCompleteItem
                                        .getText().toString().split("\n");

                                if (suggestionLines.length > 0) {
                                    // setText fires the text watcher, which sets
                                    // autoSuggestSuggestionPosition to -1. The position is stored
                                    // only after this call, so it survives.
                                    locationAutocompleteTv.setText(suggestionLines[0]);
                                    locationAutocompleteTv.setSelection(suggestionLines[0]
                                            .length());
                                    Utilities
                                            .hideSoftKeyboard(SearchActivity.this);
                                }

                                // A non-negative position tells the place callback not to start
                                // the search itself; the user presses search afterwards.
                                autoSuggestSuggestionPosition = position;
                                mPlaceId = autoCompleteAdapter
                                        .getPlaceId(position);
                                NestLog.i(TAG, "PlaceID = " + mPlaceId);
                                getLatLngFromPlaceId();


                            } else {
                                locationAutocompleteTv
                                        .setText(autoCompleteAdapter
                                                .getUserQuery());
                            }
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    }
                });

        locationAutocompleteTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                /* leave empty */
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int before, int count) {
                /* leave empty */
            }

            // Every edit, including setText from code, drops the tapped suggestion and both
            // my-location flags. The search button then treats the text as freshly typed.
            @Override
            public void afterTextChanged(Editable editable) {
                autoSuggestSuggestionPosition = -1;
                searchByMyLocation = false;
                myLocationSelected = false;
                btnClearAutocompleteTv.setVisibility(View.INVISIBLE);

                // The spinner appears from two characters on; the same bar is also handed to the
                // adapter constructor.
                if (editable.length() > 1) {
                    autoCompleteProgressBar.setVisibility(View.VISIBLE);
                }
            }
        });

        // The adapter is created only when the stored city has both bounds and limits. Otherwise
        // it is made later by createAutoCompleteAdapterIfNeeded after a city change or a geocode.
        if (mCitybounds != null && mLocalityLimitsIn != null) {
            autoCompleteAdapter = new AddressAutoCompleteAdapter(SearchActivity.this,
                    R.layout.view_places_autocomplete, mGoogleApiClient, mCitybounds,
                    autocompleteFilter, autoCompleteProgressBar, btnClearAutocompleteTv);
            autoCompleteAdapter.setLimitIn(mLocalityLimitsIn);
            locationAutocompleteTv.setAdapter(autoCompleteAdapter);
        }

        searchButton.setOnClickListener(this);
        useCurrentLocationButton.setOnClickListener(this);

        // Restores the locality and coordinates saved in an earlier session; missing keys give an
        // empty string and 0.
        SharedPreferences autoSuggestPref = getApplicationContext()
                .getSharedPreferences("PlaceIdPref",
                        MODE_PRIVATE);


        String locality = autoSuggestPref.getString("locality", "");
        locationAutocompleteTv.setText(locality);
        locationAutocompleteTv.setSelection(locality.length());

        // The values are stored as floats and widened to double, so they carry only float
        // precision.
        double lat = autoSuggestPref.getFloat("pLat", 0);
        double lng = autoSuggestPref.getFloat("pLng", 0);

        mFilterObject.setLocality(locality);
        // A stored 0 means no coordinate and becomes an empty string, the same convention the
        // place and location callbacks use.
        if (lat == 0) {
            mFilterObject.setLat("");
        } else {
            mFilterObject.setLat(lat);
        }

        if (lng == 0){
            mFilterObject.setLng("");
        } else {
            mFilterObject.setLng(lng);
        }

        NestLog.i(TAG, lat + " " + lng);


    }

    /**
     * Reads the stored city, then its bounds and limit string from the city json. Either value may
     * be null, and callers check both before touching the adapter.
     */
    private void getCityLimitsAndBounds() {
        String city = CityBoundsAndLimit.getCity(SearchActivity.this);

        mCitybounds = CityBoundsAndLimit.getBoundsFromJson(SearchActivity.this, city);

        mLocalityLimitsIn = CityBoundsAndLimit.getLimitsFromJson(SearchActivity.this, city);
    }

    /**
     * Builds the adapter with a fresh geocode filter only if onCreate skipped it. This constructor
     * call does not set the limit, so callers set the limits and bounds right after.
     */
    private void createAutoCompleteAdapterIfNeeded() {
        if (autoCompleteAdapter == null) {
            autoCompleteAdapter = new AddressAutoCompleteAdapter(SearchActivity.this,
                    R.layout.view_places_autocomplete, mGoogleApiClient, mCitybounds,
                    new AutocompleteFilter.Builder()
                            .setTypeFilter(AutocompleteFilter.TYPE_FILTER_GEOCODE).build(),
                    autoCompleteProgressBar, btnClearAutocompleteTv);
            locationAutocompleteTv.setAdapter(autoCompleteAdapter);
        }
    }


    @Override
    public void onClick(View v) {

        int i = v.getId();
        // Search button: requires a network, hides the keyboard, then picks a path from
        // searchByMyLocation, autoSuggestSuggestionPosition and the text length.
        if (i == R.id.button_search) {
            if (Utilities.isNetworkAvailable(SearchActivity.this)) {

                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(
                                locationAutocompleteTv.getWindowToken(), 0);

                // if my location box is selected, don't search houses
                NestLog.i("searchByMyLocation ", searchByMyLocation + "  " + autoSuggestSuggestionPosition + "  " + locationAutocompleteTv.getText().toString().length());

                // searchByMyLocation is true only after reverse geocoding has succeeded.
                // myLocationSelected is raised again here because makeUseOfNewLocation rejects the
                // search without it.
                if (searchByMyLocation) {
                    if (mCurrentLatLng != null) {
                        myLocationSelected = true;
                        makeUseOfNewLocation();
                    } else {
                        myLocationSelected = true;
                        getAndSetCurrentLocality();
                        makeUseOfNewLocation();
                    }
                } else {
                    int userLength = locationAutocompleteTv.getText().toString()
                            .length();
                    //Condition to check last suggestion and text search null ex-my city
                    if (autoSuggestSuggestionPosition != -1
                            || userLength == 0) {
                        searchHouses();
                    } else if (autoCompleteAdapter != null && autoCompleteAdapter.getFirstSuggestion() != null ) {
                        pDialogAutoSuggest = new ProgressDialog(
                                SearchActivity.this);
                        pDialogAutoSuggest.setCancelable(false);
                        pDialogAutoSuggest
                                .setMessage(getString(R.string.finding_location));
                        pDialogAutoSuggest.show();

                        String[] suggestionLines = autoCompleteAdapter
                                .getFirstSuggestion().split("\n");
                        locationAutocompleteTv.setText(suggestionLines[0]);
                        locationAutocompleteTv.setSelection(suggestionLines[0].length());

                        // Index 0 matches the first suggestion whose text was just placed in the
                        // field.
                        mPlaceId = autoCompleteAdapter.getPlaceId(0);
                        getLatLngFromPlaceId();

                    } else if(autoSuggestSuggestionPosition != -1 && autoCompleteAdapter.getFirstSuggestion() == null ){
                        searchHouses();
                    } else{
                        // Reached when the text is typed but the adapter has no adapter or no
                        // first suggestion to resolve.
                        Utilities
                                .cancellableToast(
                                        getString(R.string.explore_map_no_result),
                                        SearchActivity.this);
                    }
                }

            } else {
                Utilities
                        .cancellableToast(
                                getString(R.string.no_internet_connection_error),
                                SearchActivity.this);
            }

        } else if (i == R.id.my_location) {
            // A null client means Play services were missing when the screen was created. The
            // client is built now if they have since become available; otherwise the tap is
            // ignored.
            if (mGoogleApiClient == null) {
                // Play services were not available, ignore this call.
                if (!checkPlayServices()) {
                    NestLog.d(TAG,
                            "Google Play service error. Ignore this click");
                    return;
                }
                buildGoogleApiClient();
                mGoogleApiClient.connect();
            } else if (!mGoogleApiClient.isConnected()) {
                mGoogleApiClient.connect();
            }

            // Checked after the client is started, so the client can still connect while the
            // no-network toast shows.
            if (!Utilities.isNetworkAvailable(SearchActivity.this)) {
                Utilities
                        .cancellableToast(
                                getString(R.string.no_internet_connection_error),
                                SearchActivity.this);
                return;
            }

            // Raised before any asynchronous step, so onLocationChanged and the later search know
            // that a fix was asked for.
            myLocationSelected = true;

            // A known position is reverse geocoded at once. Otherwise a live fix is requested if a
            // provider is on, or the user is asked to turn location on.
            if (mCurrentLatLng != null) {
                NestLog.i(TAG, "Inside of the search and get Current Location");
                getAndSetCurrentLocality();
            } else {
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                        || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    checkLocationPermission();
                } else {
                    // The activity passed here implements the LocationSettingsResult callback
                    // handled in onResult below. Taps on this view are blocked for one second so
                    // prompts do not stack.
                    Utilities.tryEnableLocation(mLocationRequest, mGoogleApiClient, this);
                    delayNextClick(v, 1000);
                }
            }
        } else if(i == R.id.filter_girl){
            // Flips the girl flag in the filter, clears the other two tenant views, then toggles
            // the tapped view, so a second tap deselects it.
            mFilterObject.setGirlFilterSelected(!mFilterObject.isGirlFilterSelected());
            mTenantTypeBoy.setSelected(false);
            mTenantTypeFamily.setSelected(false);
            toggleTenantTypeFilter(v);
        } else if(i == R.id.filter_boy){
            mFilterObject.setBoyFilterSelected(!mFilterObject.isBoyFilterSelected());
            mTenantTypeGirl.setSelected(false);
            mTenantTypeFamily.setSelected(false);
            toggleTenantTypeFilter(v);
        } else if(i == R.id.filter_family){
            mFilterObject.setFamilyFilterSelected(!mFilterObject.isFamilyFilterSelected());
            mTenantTypeGirl.setSelected(false);
            mTenantTypeBoy.setSelected(false);
            toggleTenantTypeFilter(v);
        } else if (i == R.id.filter_house) {
            // Sets the booking model directly; toggleBookingTypeFilter then derives the same value
            // again from the selected view.
            mFilterObject.setEntireHouseSelected();
            toggleBookingTypeFilter(v);
        } else if (i == R.id.filter_room) {
            mFilterObject.setPrivateRoomSelected();
            toggleBookingTypeFilter(v);
        } else if (i == R.id.filter_bed) {
            mFilterObject.setSharedRoomSelected();
            toggleBookingTypeFilter(v);
        } else if (i == R.id.movein_calendar_cv) {
            // The listener is removed for 500 ms so a double tap cannot open two calendars.
            delayNextClick(mMoveInDateCalendarCv, 500);
            showCalenderDialog();
        } else if (i == R.id.licence_start_date_notify_tv) {
            Utilities.showToolTip(SearchActivity.this, getString(R.string.move_in_date_note));
        }
    }

    /**
     * Removes any earlier calendar fragment in the same transaction and adds the transaction to
     * the back stack, so back closes the dialog. The calendar receives the current selection, the
     * move-in window and the holiday list; the chosen date comes back through onCalenderDateSet.
     */
    private void showCalenderDialog() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag(FRAGMENT_MOVE_IN_DATE_CALENDAR);
        if (prev != null) {
            fragmentTransaction.remove(prev);
        }
        fragmentTransaction.addToBackStack(null);

        Bundle args = new Bundle();
        args.putInt("SelectedYear", mFilterObject.getSelectedYear());
        args.putInt("SelectedMonth", mFilterObject.getSelectedMonth());
        args.putInt("SelectedDayOfMonth", mFilterObject.getSelectedDayOfMonth());
        args.putString("title", getString(R.string.move_in_calender_title));
        args.putString("start_date", mStartDate);
        args.putString("end_date", mEndDate);
        args.putStringArrayList("holidays", mHolidayDates);

        mMoveInCalenerFragment = CalendarFragment.newInstance(args);
        mMoveInCalenerFragment.show(fragmentTransaction, FRAGMENT_MOVE_IN_DATE_CALENDAR);
    }

    /**
     * Shows the date with an ordinal day, for example day 22 as 22nd followed by the month name
     * and year. It also stores the parts and a yyyy-MM-dd string in the filter. Calendar.set takes
     * a zero-based month, so month must follow that numbering.
     */
    @Override
    public void onCalenderDateSet(int year, int month, int dayOfMonth) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, dayOfMonth);

        // The suffix is quoted inside the pattern, so letters such as s, t, n, d and h print
        // literally instead of being read as format fields.
        String dateFormat = "d'" + getDayNumberSuffix(dayOfMonth) + "' MMMM, yyyy";

        // No locale is given, so the month name follows the device's default locale.
        SimpleDateFormat df = new SimpleDateFormat(dateFormat);

        mMoveInDateCalendarTv.setText(df.format(cal.getTime()));

        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");

        mFilterObject.setSelectedYear(year);
        mFilterObject.setSelectedMonth(month);
        mFilterObject.setSelectedDayOfMonth(dayOfMonth);
        mFilterObject.setMoveInDate(sf.format(cal.getTime()));
    }

    //Supporting Method to get Suffix of day like 1st, 8th, 4th, etc.
    private String getDayNumberSuffix(int day) {
        // Eleven to thirteen take th even though they end in 1 to 3. Otherwise the last digit
        // decides, so 21 gives st, 22 nd, 23 rd and 24 th.
        if (day >= 11 && day <= 13) {
            return "th";
        }
        switch (day % 10) {
            case 1:
                return "st";
            case 2:
                return "nd";
            case 3:
                return "rd";
            default:
                return "th";
        }
    }

    /**
     * Toggles the tapped view, or skips that step when v is null, then applies the family rule.
     * With family selected, bed and room are disabled, their row turns grey and house is forced;
     * otherwise both options are enabled again.
     */
    private void toggleTenantTypeFilter(View v) {
        if (v != null) {
            ((FilterIconTextLayout) v).toggleState();
        }
        if(mTenantTypeFamily.isSelected()){
            mBedRoomLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.LightGrey));
            mBookingTypeBed.setEnabled(false);
            mBookingTypeRoom.setEnabled(false);
            toggleBookingTypeFilter(mBookingTypeHouse);
        } else {
            mBedRoomLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            mBookingTypeBed.setEnabled(true);
            mBookingTypeRoom.setEnabled(true);
        }
    }

    /**
     * Clears all three views, selects v, then sets the filter's booking type from whichever view
     * ended up selected, with shared room as the fallback.
     */
    private void toggleBookingTypeFilter(View v) {
        mBookingTypeHouse.setSelected(false);
        mBookingTypeRoom.setSelected(false);
        mBookingTypeBed.setSelected(false);

        v.setSelected(true);
        if(mBookingTypeHouse.isSelected()){
            mFilterObject.setEntireHouseSelected();
        } else if (mBookingTypeRoom.isSelected()){
            mFilterObject.setPrivateRoomSelected();
        } else {
            mFilterObject.setSharedRoomSelected();
        }
    }

    /**
     * Looks up mPlaceId asynchronously. The callback writes the coordinates into the filter,
     * closes the progress dialog and runs the search itself when no suggestion index is held.
     */
    private void getLatLngFromPlaceId() {

        NestLog.i(TAG, mFilterObject.getLat() + " " + mFilterObject.getLng() + " " + mPlaceId);
        Places.GeoDataApi.getPlaceById(mGoogleApiClient, mPlaceId)
                .setResultCallback(new ResultCallback<PlaceBuffer>() {

                    @Override
                    public void onResult(PlaceBuffer placeBuffer) {

                        // On a failed status the coordinates stay as they were, but the dialog is
                        // still closed and the search may still run below.
                        if (placeBuffer.getStatus().isSuccess()) {
                            Place place;
                            try {
                                // An empty buffer throws here; the catch releases the buffer and
                                // closes the dialog, then returns without searching.
                                place = placeBuffer.get(0);
                            } catch (IllegalStateException e) {
                                placeBuffer.release();
                                e.printStackTrace();
                                if (pDialogAutoSuggest != null
                                        && pDialogAutoSuggest.isShowing()) {
                                    pDialogAutoSuggest.cancel();
                                }
                                return;
                            }

                            double latitudeCl = place.getLatLng().latitude;
                            double longitudeCl = place.getLatLng().longitude;
                            // A zero coordinate is stored as an empty string, matching the
                            // convention used when restoring saved values.
                            if (latitudeCl == 0) {
                                mFilterObject.setLat("");
                            } else {
                                mFilterObject.setLat(latitudeCl);
                            }

                            if (longitudeCl == 0) {
                                mFilterObject.setLng("");
                            } else {
                                mFilterObject.setLng(longitudeCl);
                            }

                            NestLog.i(TAG, latitudeCl + " "
                                    + longitudeCl);
                        }
                        // The buffer is released only after its Place has been read; nothing from
                        // it is used past this point.
                        placeBuffer.release();

                        if (pDialogAutoSuggest != null
                                && pDialogAutoSuggest.isShowing()) {
                            pDialogAutoSuggest.cancel();
                        }

                        // Position is -1 on the search-button path, because that path's setText
                        // reset it, so the search continues here. After a tapped suggestion it
                        // holds that index, and the user presses search next.
                        if (autoSuggestSuggestionPosition == -1) {
                            // after selecting the locality from autocomplete,
                            // depends on the button
                            searchHouses();
                        }
                    }
                });
    }

    /**
     * Reads the fused provider's cached fix only when fine or coarse permission is held; a null
     * fix leaves mCurrentLatLng unchanged.
     */
    private void getLastKnownLocation() {
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,
                android.Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        Location location = LocationServices.FusedLocationApi
                .getLastLocation(mGoogleApiClient);

        if (location != null) {
            NestLog.i(TAG, "getLastKnownLocation is called,"
                    + LocationServices.FusedLocationApi);
            double lati = location.getLatitude();
            double longi = location.getLongitude();
            mCurrentLatLng = new LatLng(lati, longi);
        }
    }

    /**
     * Opens the results screen with the filter. Text shorter than two characters clears the
     * locality. Otherwise the part before the first comma becomes the locality, unless it matches
     * the city label ignoring case. Example: "Park Street, Metro" with city "Metro" gives "Park
     * Street", while plain "Metro" leaves the filter's locality untouched.
     */
    private void searchHouses() {

        /** hide soft keyboard if visible before launching the results screen **/
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(searchButton.getWindowToken(), 0);

        if (Utilities.isNetworkAvailable(SearchActivity.this)) {

            String locText = locationAutocompleteTv.getText().toString().trim();
            mCurrentCity = getCityChangeTv().getText().toString();
            NestLog.i(TAG, mCurrentCity);

            if (mIsFromTodaysDeal) {
                intent = new Intent(this, TodaysDealActivity.class);
            } else {
                intent = new Intent(this, ExploreHousesActivity.class);
            }
            // If the results screen is already in the task, the activities above it are finished.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (locText.length() < 2) {
                mFilterObject.setLocality("");
            } else {
                String[] autoTxt = locText.split(",");
                String suggestedLocality = autoTxt[0];
                if (!suggestedLocality.equalsIgnoreCase(mCurrentCity)) {
                    // Empty coordinates are saved as 0.0, since Float.valueOf would throw on an
                    // empty string.
                    CityBoundsAndLimit.saveLastLocality(SearchActivity.this,
                            suggestedLocality,
                            Float.valueOf(TextUtils.isEmpty(mFilterObject.getLat()) ? "0.0" : mFilterObject.getLat()),
                            Float.valueOf(TextUtils.isEmpty(mFilterObject.getLng()) ? "0.0" : mFilterObject.getLng()));
                    mFilterObject.setLocality(suggestedLocality);
                }
                HashMap<String, Object> customAttributeMap = new HashMap<>();
                customAttributeMap.put("Gender", mFilterObject.getTenantType());
                customAttributeMap.put("Room Type", mFilterObject.getBookingType());
                AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10001, customAttributeMap, "Search");
                // Reset so the next press counts as a new search rather than a tapped suggestion.
                autoSuggestSuggestionPosition = -1;
            }
            intent.putExtra("filter", mFilterObject);
            startActivity(intent);

            overridePendingTransition(R.anim.slide_right_to_mid,
                    R.anim.slide_mid_to_left);

            // Empty or malformed lat and lng strings fail to parse and leave 0 for the MoEngage
            // location attribute.
            double lat = 0;
            try {
                lat = Double.parseDouble(mFilterObject.getLat());
            }catch (NumberFormatException ne){
                ne.printStackTrace();
            }

            double lng = 0;
            try {
                lng = Double.parseDouble(mFilterObject.getLng());
            }catch (NumberFormatException ne){
                ne.printStackTrace();
            }

            // Set customer location to get notifications.
            MoEHelper.getInstance(this).setUserAttribute("last_known_location", new GeoLocation(lat, lng))
                    .setUserAttribute(MoEngageConstants.INSTANCE.getMO_ENGAGE_DEFAULT_CITY(), mCurrentCity);

            HashMap<String, Object> customAttributeMap = new HashMap<>();
            // This is the device position, which is null if no fix was ever obtained, not the
            // searched place.
            customAttributeMap.put(MoEngageConstants.INSTANCE.getMO_ENGAGE_LOCALITY_LATLNG(), mCurrentLatLng);
            customAttributeMap.put("locality", mFilterObject.getLocality());
            customAttributeMap.put("gender", mFilterObject.getTenantType());
            customAttributeMap.put("booking_type", mFilterObject.getBookingType());
            customAttributeMap.put("max_movein_date", Utilities.getDateFromDateAttr(mFilterObject.getSelectedYear(), mFilterObject.getSelectedMonth(), mFilterObject.getSelectedDayOfMonth()));
            customAttributeMap.put(MoEngageConstants.INSTANCE.getMO_ENGAGE_DEFAULT_CITY(), mCurrentCity);
            AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10002, customAttributeMap, MoEngageConstants.INSTANCE.getMO_ENGAGE_EVENT_SEARCH_ACTIVITY());

        } else {
            Utilities
                    .cancellableToast(
                            getString(R.string.no_internet_connection_error),
                            SearchActivity.this);
        }

    }

    /**
     * Returns true only when Play services report SUCCESS. A user-resolvable problem shows the
     * platform error dialog unless the activity is finishing. An unresolvable one shows a toast
     * and finishes the activity. In both cases false is returned and no client is built.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(resultCode)) {
                if (!isFinishing()) {
                    Dialog errorDialog = googleApiAvailability.getErrorDialog(this, resultCode,
                            PLAY_SERVICES_RESOLUTION_REQUEST);
                    errorDialog.setCanceledOnTouchOutside(false);
                    errorDialog.show();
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
     * Each connection seeds mCurrentLatLng from the cached fix, so a later my-location tap can
     * skip live updates.
     */
    @Override
    public void onConnected(Bundle bundle) {
        NestLog.d(TAG, "onConnected - isConnected ...............: "
                + mGoogleApiClient.isConnected());

        getLastKnownLocation();
    }

    /**
     * Starting the location updates
     */
    protected void startLocationUpdates() {
        // Runs only with a connected client. The progress dialog is shown first and closed here on
        // failure, or later by getAndSetCurrentLocality.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {

            createAndShowLocationDialog();

            if (ActivityCompat.checkSelfPermission(this,android.Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // Fixes arrive in this activity's onLocationChanged; the pending result only reports
            // whether the registration succeeded.
            PendingResult< Status > startLocationStatus = LocationServices.FusedLocationApi
                    .requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);

            NestLog.d(TAG, "Location update started ..............: ");

            startLocationStatus.setResultCallback(new ResultCallback< Status >() {
                @Override
                public void onResult(Status status) {
                    if (!status.isSuccess()) {
                        NestLog.d(TAG, "not able to get current location");
                        Utilities.cancellableToast(getString(R.string.location_not_found_msg), SearchActivity.this);
                        hideLocationDialog();
                    }
                }
            });

        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Reconnects right away after a suspension, with no delay or retry limit.
        mGoogleApiClient.connect();
    }

    /**
     * method call to check if the user has selected the my location and
     * auto-complete after getting location
     */
    private void makeUseOfNewLocation() {
        // Example: a fix with latitude 0, or a call after an edit has cleared myLocationSelected,
        // shows the not-found toast and opens nothing.
        if (mCurrentLatLng != null) {
            double lati = mCurrentLatLng.latitude;
            double longi = mCurrentLatLng.longitude;


            /* checking for a usable location */
            if (lati == 0 || longi == 0 || !myLocationSelected) {
                Utilities
                        .cancellableToast(
                                getString(R.string.location_not_found_msg),
                                SearchActivity.this);
                return;
            }
            if (mIsFromTodaysDeal) {
                intent = new Intent(this, TodaysDealActivity.class);
            } else {
                intent = new Intent(this, ExploreHousesActivity.class);
            }

            final String localityText = locationAutocompleteTv.getText().toString();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // mCurrentCity is assigned only in searchHouses, so before any text search it is null.
            // equalsIgnoreCase then returns false, and the device coordinates are always written.
            if (!localityText.equalsIgnoreCase(mCurrentCity)) {
                mFilterObject.setLat(lati);
                mFilterObject.setLng(longi);
                mFilterObject.setLocality(localityText);
                CityBoundsAndLimit.saveLastLocality(SearchActivity.this,
                        locationAutocompleteTv.getText().toString()
                                .trim(), (float) lati,
                        (float) longi);
            }
            intent.putExtra("filter", mFilterObject);
            // Cleared so a later fix does not trigger another reverse geocode through
            // onLocationChanged.
            myLocationSelected = false;

            startActivity(intent);

            HashMap<String, Object> customAttributeMap = new HashMap<>();
            customAttributeMap.put(MoEngageConstants.INSTANCE.getMO_ENGAGE_LOCALITY_LATLNG(), new LatLng(lati, longi));
            customAttributeMap.put("locality", localityText);
            customAttributeMap.put("gender", mFilterObject.getTenantType());
            customAttributeMap.put("booking_type", mFilterObject.getBookingType());
            customAttributeMap.put(MoEngageConstants.INSTANCE.getMO_ENGAGE_DEFAULT_CITY(), mCurrentCity);
            AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10002, customAttributeMap, MoEngageConstants.INSTANCE.getMO_ENGAGE_EVENT_SEARCH_ACTIVITY());

        }
    }

    /**
     * Keeps at most one location dialog on screen. A user cancel sets pDialog to null, so the next
     * call creates a fresh dialog.
     */
    private void createAndShowLocationDialog() {
        if (pDialog == null || !pDialog.isShowing()) {
            pDialog = new ProgressDialog(SearchActivity.this);
            pDialog.setCancelable(true);
            pDialog.setMessage("finding your location ...");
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
     * Safe to call when no dialog is open; pDialog is nulled so createAndShowLocationDialog builds
     * a new one next time.
     */
    private void hideLocationDialog() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.cancel();
            pDialog = null;
        }
    }

    /**
     * method to get the place from the current location and set in text-view
     */
    private void getAndSetCurrentLocality() {
        // Needs both a network and a known position. If either is missing, any location dialog is
        // closed and the no-internet toast shows, even when only the position is missing.
        if (Utilities.isNetworkAvailable(SearchActivity.this)
                && mCurrentLatLng != null) {
            createAndShowLocationDialog();

            // The coordinates and the sensor flag are appended directly to SERVER_GEOCODE_URL, so
            // that string must end where the coordinate value begins.
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, RequestURL
                    .SERVER_GEOCODE_URL
                    + mCurrentLatLng.latitude + ","
                    + mCurrentLatLng.longitude + "&sensor=true", null,
                    new Response.Listener< JSONObject >() {

                        @Override
                        public void onResponse(JSONObject response) {

                            GooglePlaceDetail results = Utilities
                                    .getGooglePlaceDetails(response);
                            // The network is checked again after the response arrives; if it is
                            // gone, only a not-found toast shows and the dialog is left to the
                            // user.
                            if (Utilities.isNetworkAvailable(SearchActivity.this)) {
                                if (results != null) {
                                    hideLocationDialog();

                                    String city_name = results.getLOCALITY();
                                    // Only a locality found in the city json fills the field.
                                    // Otherwise a toast names the detected locality and the text
                                    // is left as it was.
                                    boolean isCityExists = CityBoundsAndLimit.getCurrentCityFromCityJson(SearchActivity.this, city_name);

                                    if (!isCityExists) {
                                        Utilities.showToast(SearchActivity.this, getString(R.string.not_in_city_msg, results.getLOCALITY()));
                                    } else {
                                        mFilterObject.setLocality(results.getSUBLOCALITY_LEVEL_1());
                                        // setText fires the text watcher, which clears both
                                        // my-location flags; searchByMyLocation is therefore
                                        // raised at the end of this block.
                                        locationAutocompleteTv.setText(results
                                                .getSUBLOCALITY_LEVEL_1());
                                        locationAutocompleteTv
                                                .setSelection(locationAutocompleteTv
                                                        .getText().length());
                                        Utilities
                                                .hideSoftKeyboard(SearchActivity.this);
                                        locationAutocompleteTv.dismissDropDown();

                                    }

                                    // The city label is refreshed from storage, falling back to
                                    // Bangalore when none is stored, and the suggestion bounds
                                    // follow that city.
                                    String currentCity = CityBoundsAndLimit.getCity(SearchActivity.this);

                                    if (TextUtils.isEmpty(currentCity)) {
                                        setCityChangeOption("Bangalore");
                                    } else {
                                        setCityChangeOption(currentCity);
                                    }

                                    getCityLimitsAndBounds();

                                    if (mCitybounds != null
                                            && mLocalityLimitsIn != null) {
                                        createAutoCompleteAdapterIfNeeded();
                                        autoCompleteAdapter.setLimitIn(mLocalityLimitsIn);
                                        autoCompleteAdapter.setBounds(mCitybounds);
                                        autoCompleteAdapter
                                                .notifyDataSetChanged();
                                    }

                                    // Set last so the watcher reset from setText above does not
                                    // undo it. It sits outside the city check, so it is also set
                                    // when the detected city was not found.
                                    searchByMyLocation = true;

                                } else {
                                    Utilities
                                            .cancellableToast(
                                                    getString(R.string.location_not_found_msg),
                                                    SearchActivity.this);
                                }
                            } else {
                                Utilities
                                        .cancellableToast(
                                                getString(R.string.location_not_found_msg),
                                                SearchActivity.this);
                            }
                        }
                    }, new ErrorResponseListener(this) {
                // Closes the location dialog before the shared error handling runs.
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideLocationDialog();
                    super.onErrorResponse(error);
                }
            });

            // Tagged so onDestroy can cancel it through cancelPendingRequests.
            request.setTag(TAG);
            AppController.getInstance().setRetryPolicy(request);
            AppController.getInstance().addToRequestQueue(request);
        } else {
            hideLocationDialog();
            Utilities
                    .cancellableToast(
                            getString(R.string.no_internet_connection_error),
                            SearchActivity.this);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Only logs the failure; no retry or resolution is attempted.
        NestLog.d(TAG, "Connection failed: " + connectionResult.toString());
    }

    @Override
    protected void onStart() {
        super.onStart();

        NestLog.d(TAG, "onStart fired ..............");
        // Connects each time the screen becomes visible, so onConnected refreshes the cached fix
        // on every return.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        NestLog.d(TAG, "onStop fired ..............");
        // Disconnects when hidden, which also ends any pending location updates tied to this
        // client.
        if (mGoogleApiClient != null) {
            if (mGoogleApiClient.isConnected()) {
                mGoogleApiClient.disconnect();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the tapped-suggestion index to 0 rather than -1. A search pressed right after
        // returning therefore goes straight to searchHouses instead of resolving the first
        // suggestion, until the text is edited.
        locationAutocompleteTv.dismissDropDown();
        autoSuggestSuggestionPosition = 0;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the reverse of the slide used when the results screen opens.
        overridePendingTransition(R.anim.slide_left_to_mid,
                R.anim.slide_mid_to_right);
    }

    /**
     * Stores the fix, and a coordinate of 0 becomes empty in the filter. When the user asked for
     * current location, it reverse geocodes and stops further updates.
     */
    @Override
    public void onLocationChanged(Location location) {
        // The fix is kept even while myLocationSelected is false, so a later my-location tap can
        // reverse geocode it at once.
        mCurrentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        if (location.getLatitude() == 0) {
            mFilterObject.setLat("");
        } else {
            mFilterObject.setLat(location.getLatitude());
        }

        if (location.getLongitude() == 0) {
            mFilterObject.setLng("");
        } else {
            mFilterObject.setLng(location.getLongitude());
        }

        NestLog.i(TAG, "onLocationChanged is called " + myLocationSelected);

            /* call getAndSetCurrentLocality() if myLocationSelected true
             */
        if (locationAutocompleteTv != null) {
            if (myLocationSelected) {
                getAndSetCurrentLocality();

                // Updates are removed after the first handled fix; the request also limits itself
                // to one update.
                LocationServices.FusedLocationApi.removeLocationUpdates(
                        mGoogleApiClient, this);
                myLocationSelected = false;
            }
        }

    }

    /**
     * Detaches the view's listener and restores this activity as its listener after the delay.
     * Only views that had this activity as their listener should be passed in, since that is what
     * is put back.
     */
    private void delayNextClick(final View clickedView, long delay) {
        clickedView.setOnClickListener(null);
        mClickDelayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                clickedView.setOnClickListener(SearchActivity.this);
            }
        }, delay);
    }

    /**
     * Outcome of the location settings check. SUCCESS moves on to the permission check.
     * RESOLUTION_REQUIRED opens the system dialog, whose answer comes back to onActivityResult
     * under REQUEST_ID_GPS_SETTINGS. Any other status code is ignored.
     */
    @Override
    public void onResult(LocationSettingsResult locationSettingsResult) {
        final Status status = locationSettingsResult.getStatus();
        NestLog.d(TAG, "onResult locationSettingsResult status code = " + status.getStatusCode());
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                checkLocationPermission();
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                try {
                    status.startResolutionForResult(SearchActivity.this, REQUEST_ID_GPS_SETTINGS);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        NestLog.d(TAG, "onActivityResult(" + requestCode + ", " + resultCode + ")");
        switch (requestCode) {
            case REQUEST_CHANGE_CITY: {
                switch (resultCode) {
                    case RESULT_OK:
                        String cityChanged = CityBoundsAndLimit.getCity(this);
                        NestLog.i(TAG, cityChanged);

                        // A stored city updates the label; an empty one is replaced by Bangalore
                        // in storage, while the label keeps its current text.
                        if (!TextUtils.isEmpty(cityChanged)) {
                            setCityChangeOption(cityChanged);
                        } else {
                            CityBoundsAndLimit.putCurrentCity(this, "Bangalore");
                        }

                        getCityLimitsAndBounds();

                        if (mCitybounds != null
                                && mLocalityLimitsIn != null) {
                            createAutoCompleteAdapterIfNeeded();
                            autoCompleteAdapter.setLimitIn(mLocalityLimitsIn);
                            autoCompleteAdapter.setBounds(mCitybounds);
                            autoCompleteAdapter.notifyDataSetChanged();
                        }

                        // Clearing the text fires the watcher, so the selection flags reset too.
                        // The filter and the saved last locality are cleared so no locality from
                        // the old city carries over.
                        locationAutocompleteTv.setText("");

                        if (mFilterObject != null) {
                            mFilterObject.setLocality("");
                            mFilterObject.setLat("");
                            mFilterObject.setLng("");
                        }

                        myLocationSelected = false;

                        CityBoundsAndLimit.clearLastLocality(SearchActivity.this);

                        break;
                }
                break;
            }
            case REQUEST_ID_GPS_SETTINGS:
                switch (resultCode) {
                    // The user turned location on, so the flow continues to the permission check
                    // and live updates.
                    case Activity.RESULT_OK:
                        // All required changes were successfully made
                        checkLocationPermission();
                        break;
                    case Activity.RESULT_CANCELED:
                        // The user was asked to change settings, but chose not to
                        NestLog.d(TAG, "couldn't enable the location");
                        // Even after a refusal, a provider may already be on; in that case the
                        // flow continues.
                        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                            checkLocationPermission();
                        }
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * Checks fine location only. When it is granted the flow goes straight to
     * startLocationUpdates. Otherwise it shows the rationale dialog or requests the permission
     * with code 32, whose answer arrives in onRequestPermissionsResult.
     */
    private void checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                // Show an explanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.
                NestLog.d(TAG, "show relation");
                showRationalDialog();

            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                        32);
                NestLog.d(TAG, "show relation 2");
            }
        } else {
            // permission has been granted, continue as usual
            startLocationUpdates();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            // Code 32 matches the requests from checkLocationPermission and showRationalDialog. A
            // grant continues to startLocationUpdates; an empty or denied result shows an error
            // toast.
            case 32: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startLocationUpdates();
                } else {
                    // Permission was denied. Display an error message.
                    Utilities.cancellableToast(getString(R.string.search_location_permission_error),
                            SearchActivity.this);
                }
            }
            break;
        }


    }

    /**
     * Explanation dialog that cannot be cancelled by touch or back. OK requests fine location with
     * code 32, and Cancel only closes it, which ends the my-location flow there.
     */
    private void showRationalDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SearchActivity.this);
        builder.setMessage(R.string.search_location_request_rationale)
                .setCancelable(false)
                .setTitle(R.string.location_permission_dialog_title)
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        /* keeping one dialog open at the time */
                        dialog.dismiss();
                        ActivityCompat.requestPermissions(SearchActivity.this,
                                new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                                32);
                    }
                }).setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int id) {
                /* cancel the dialog when clicked on cancel button */
                dialog.dismiss();
                NestLog.d(TAG, "not able to get current location");
            }
        });

        AlertDialog errorOkAlertDialog = builder.create();
        errorOkAlertDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Cancels any Volley request still tagged with TAG, such as the reverse geocode, so its
        // listener is not called after the activity is gone.
        AppController.getInstance().cancelPendingRequests(TAG);
        super.onDestroy();
    }

}
