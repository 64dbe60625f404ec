/*
 * Location search screen: the user types into one field and picks an autocomplete prediction, a
 * recent or popular locality, free text or the device's current location, and the chosen place is
 * written into a shared FilterObject. Recent and popular localities arrive through LiveData from
 * SearchPopularLocalityVM, and typed text of two or more characters drives
 * PlaceAutocompleteAdapter's filter. Every PlaceUtils lookup reports to one PlacesRequestCallback.
 * On success it stores the city, saves a recent entry, rebinds the popular-locality LiveData for
 * that city, and then either returns to edit mode (filter mode) or opens search results. Most
 * methods reach views through requireView() and the filter through filterObject!!, which
 * onCreateView always sets.
 */
package com.zalmelor.customerapp.search.ui

import android.Manifest
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageSwitcher
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.ViewSwitcher

import com.android.volley.VolleyError
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.places.AutocompleteFilter
import com.google.android.gms.location.places.AutocompletePrediction
import com.google.android.gms.location.places.GeoDataClient
import com.google.android.gms.location.places.Places
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.instantapps.InstantApps
import com.zalmelor.customerapp.common.R
import com.zalmelor.customerapp.common.adapters.PlaceAutocompleteAdapter
import com.zalmelor.customerapp.common.constants.CityBoundsAndLimit
import com.zalmelor.customerapp.common.interfaces.BaseLocationEntity
import com.zalmelor.customerapp.common.interfaces.OnPlaceAutoCompleteItemClickListener
import com.zalmelor.customerapp.common.interfaces.OnPlaceRequestComplete
import com.zalmelor.customerapp.common.model.FilterObject
import com.zalmelor.customerapp.common.model.ResultLocality
import com.zalmelor.customerapp.common.util.CommonUtil
import com.zalmelor.customerapp.common.util.NestLog
import com.zalmelor.customerapp.common.util.PlaceUtils
import com.zalmelor.customerapp.common.util.VolleyRequestManager
import com.zalmelor.customerapp.search.Resources
import com.zalmelor.customerapp.search.listeners.LocationSelectionListener
import com.zalmelor.customerapp.search.utils.LocationPermissionHelper
import com.zalmelor.customerapp.search.utils.LocationUpdater
import com.zalmelor.customerapp.search.utils.SearchRepositoryProvider
import com.zalmelor.customerapp.search.data.database.PopularLocalityWrapper
import com.zalmelor.customerapp.search.data.database.RecentLocation

/**
 * Acts as its own click, focus, autocomplete-item and location-selection listener, so the
 * adapters, the image switcher and the location field all call back into this one instance.
 */
class SearchFragment
    : Fragment(),
      View.OnClickListener,
      View.OnFocusChangeListener,
      OnPlaceAutoCompleteItemClickListener,
      LocationSelectionListener {

    // Shared receiver for the free-text, autocomplete and current-location lookups, so all three
    // end in the same success and error handling; it is assigned in the init block at the bottom
    // of the class.
    private val placeRequestCallback: OnPlaceRequestComplete

    private lateinit var placeAutocompleteAdapter: PlaceAutocompleteAdapter
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    // Read from CityBoundsAndLimit in onViewCreated, then read again in refreshLocationLiveData
    // after a successful lookup has stored a new city.
    private lateinit var currentCity: String
    private lateinit var popularLocalityViewModel: SearchPopularLocalityVM
    private lateinit var popularLocalityObserver: PopularLocalityObserver
    private lateinit var locationTextWatcher: LocationEditTextWatcher
    private lateinit var recentLocationAdapter: RecentLocationAdapter
    private lateinit var popularLocationAdapter: RecentLocationAdapter
    private var lastLocation: Location? = null
    // Set true by enterLocationEditMode and set false on every keystroke seen by the watcher;
    // while it is true in filter mode, new recent or popular data updates the adapters without
    // making their lists visible.
    var filterLocationApplied: Boolean = false
    private var progressDialog: AlertDialog? = null
    // Kept so its observer can be removed before it is swapped for the LiveData of another city.
    private var popularLocalityLiveData: LiveData<PopularLocalityWrapper>? = null
    // Read from the "roomtype" shared preference, defaulting to empty; applyGenderFilter copies it
    // into the filter only in search mode.
    private lateinit var gender: String
    // Autocomplete threshold in characters: "H" does not trigger a query, "HS" does.
    private val minFilterLength = 2
    // 0 means search mode and 1 means filter mode, taken from the "LOCATION_SEARCH_MODE" argument.
    private var locationSearchMode = LOCATION_SEARCH_MODE_SEARCH
    // Never null once onCreateView has run, which is why later code dereferences it with !!.
    private var filterObject: FilterObject? = null
    // Tracks which image the switcher shows: true means the current-location icon, false the clear
    // icon. onClick uses it to decide what a tap means.
    private var showingCurrentLocationIcon = true

    /**
     * This is set to true when fetching current location or if a address is
     * selected from autocomplete. This is set to false once address info is
     * fetched from google places api.
     */
    private var fetchingLocation: Boolean = false

    /**
     * Observes the popular localities of the current city.
     */
    inner class PopularLocalityObserver : Observer<PopularLocalityWrapper> {

        /**
         * Null results are forwarded as well; showPopularLocations treats null like an empty list
         * and hides the popular list.
         */
        override fun onChanged(result: PopularLocalityWrapper?) {
            onPopularLocalitiesChanged(result)
        }

        fun onPopularLocalitiesChanged(result: PopularLocalityWrapper?) {
            NestLog.d(TAG, "suggestedLocation observer")
            showPopularLocations(result)
        }
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Mode and filter come from the fragment arguments; without arguments the mode stays at
        // its search default.
        val bundle = arguments
        if (bundle != null) {
            locationSearchMode = bundle.getInt("LOCATION_SEARCH_MODE", LOCATION_SEARCH_MODE_SEARCH)
            filterObject = bundle.getParcelable<FilterObject>("filter")
        }
        // Fallback so that every later filterObject!! holds even when no filter was passed.
        if (filterObject == null) {
            filterObject = FilterObject()
        }
        return inflater.inflate(Resources.Layout.layout_search_fragment,
                                container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        NestLog.d(TAG, "onViewCreated")
        val recentLabel = getString(Resources.String.title_recent_searc)
        // Two instances of the same adapter class, one labelled for recent searches and one for
        // popular locations; both report picks to onLocationSelected on this fragment.
        recentLocationAdapter = RecentLocationAdapter(recentLabel)
        recentLocationAdapter.setLocationSelectionListener(this)
        view.findViewById<RecyclerView>(Resources.Id.recent_searches_rv).layoutManager = LinearLayoutManager(context)
        view.findViewById<RecyclerView>(Resources.Id.recent_searches_rv).adapter = recentLocationAdapter

        val popularlabel = getString(Resources.String.title_populat_location)
        popularLocationAdapter = RecentLocationAdapter(popularlabel)
        popularLocationAdapter.setLocationSelectionListener(this)
        view.findViewById<RecyclerView>(Resources.Id.popular_locations_rv).layoutManager = LinearLayoutManager(context)
        view.findViewById<RecyclerView>(Resources.Id.popular_locations_rv).adapter = popularLocationAdapter
        val viewModelFactory = SearchRepositoryProvider.provideViewModelFactory(context)
        // The ViewModel is scoped to this fragment through the repository's factory, so it
        // outlives configuration changes of the view.
        popularLocalityViewModel = ViewModelProviders
                .of(this, viewModelFactory)
                .get<SearchPopularLocalityVM>(SearchPopularLocalityVM::class.java)
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(activity!!)
        currentCity = CityBoundsAndLimit.getCity(context)
        // Needs an attached context; the value is used only when a location is applied in search
        // mode.
        gender = context!!.getSharedPreferences("prefsGender", Context.MODE_PRIVATE).getString("roomtype", "")
        // VM part
        this.popularLocalityObserver = PopularLocalityObserver()
        // Popular localities are looked up for the city known at view creation;
        // refreshLocationLiveData repeats this after the city changes.
        popularLocalityLiveData = popularLocalityViewModel.findLocality(currentCity)
        popularLocalityLiveData?.observe(this, popularLocalityObserver)
        // Recent locations come from a separate LiveData on the same ViewModel, and null emissions
        // are ignored rather than clearing the list.
        popularLocalityViewModel.popularLocalities.observe(this,
                                                           Observer<List<RecentLocation>> { result ->
                                                               NestLog.d(TAG, "suggestedLocation recent = $result")
                                                               result?.let { showRecentLocations(it) }
                                                           })
        // Set up the map bounds for autoComplete adapter.
        val bounds = CityBoundsAndLimit.getBoundsFromJson(context, currentCity)
        placeAutocompleteAdapter = createAutoCompleteAdapter(bounds)
        view.findViewById<RecyclerView>(Resources.Id.auto_complete_suggestion_list).layoutManager = LinearLayoutManager(context)
        view.findViewById<RecyclerView>(Resources.Id.auto_complete_suggestion_list).adapter = placeAutocompleteAdapter

        locationTextWatcher = LocationEditTextWatcher()
        view.findViewById<EditText>(Resources.Id.location_auto_fill_edit_Text).addTextChangedListener(locationTextWatcher)
        placeAutocompleteAdapter.setOnItemClickListener(this)
        // The factory must be set before setImageResource, because ImageSwitcher builds its two
        // child ImageViews through it.
        view.findViewById<ImageSwitcher>(Resources.Id.image_switcher).setFactory(ViewSwitcher.ViewFactory {
            val myView = ImageView(context)
            myView.scaleType = ImageView.ScaleType.FIT_CENTER
            myView
        })
        view.findViewById<ImageSwitcher>(Resources.Id.image_switcher).setImageResource(Resources.Drawable.ic_my_location_black_24dp)
        view.findViewById<ImageSwitcher>(Resources.Id.image_switcher).setOnClickListener(this)
        if (isFilterMode()) {
            // Focus is moved to the title view so the location field does not start focused and
            // open the recent and popular lists.
            view.findViewById<TextView>(Resources.Id.location_landmark_title_tv).requestFocus()
            enterLocationEditMode()
            // The focus listener is attached only after enterLocationEditMode, so that method's
            // clearFocus does not reach onFocusChange.
            view.findViewById<EditText>(Resources.Id.location_auto_fill_edit_Text).onFocusChangeListener = this
            view.findViewById<EditText>(Resources.Id.location_auto_fill_edit_Text).setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    CommonUtil.hideSoftKeyboard(activity!!)
                }
                false
            }
        }
    }

    // Screen name passed with every analytics event sent from this fragment.
    val screenName: String = "refonte_searchpage"

    private fun isFilterMode(): Boolean {
        return locationSearchMode == LOCATION_SEARCH_MODE_FILTER
    }

    // Rebinds the popular-locality stream to the city currently stored in CityBoundsAndLimit.
    private fun refreshLocationLiveData() {
        NestLog.d(TAG, "locationLiveData $popularLocalityLiveData")
        // The observer is removed from the old LiveData first, so results for the previous city
        // stop reaching showPopularLocations.
        popularLocalityLiveData?.removeObserver(popularLocalityObserver)

        currentCity = CityBoundsAndLimit.getCity(context)
        popularLocalityLiveData = popularLocalityViewModel.findLocality(currentCity)
        popularLocalityLiveData?.observe(this, popularLocalityObserver)
        NestLog.d(TAG, "updated locationLiveData " + popularLocalityLiveData)
    }

    private fun createGeoDataClient(): GeoDataClient {
        return Places.getGeoDataClient(activity!!)
    }

    // Builds the autocomplete adapter from the activity, a new GeoDataClient, the city bounds, the
    // geocode filter and the current city.
    private fun createAutoCompleteAdapter(bounds: LatLngBounds): PlaceAutocompleteAdapter {
        return PlaceAutocompleteAdapter(activity!!,
                                        createGeoDataClient(),
                                        bounds,
                                        createAutocompleteFilter(),
                                        currentCity)
    }

    private fun createAutocompleteFilter(): AutocompleteFilter {
        // Limits predictions to geocoded addresses in India, country code "IN".
        return AutocompleteFilter.Builder()
                                 .setTypeFilter(AutocompleteFilter.TYPE_FILTER_GEOCODE)
                                 .setCountry("IN")
                                 .build()
    }

    // Shows at most five recent entries: a list of 8 is cut to its first 5, a list of 4 is shown
    // whole, and an empty list hides the view.
    private fun showRecentLocations(recentLocation: List<RecentLocation>) {
        if (recentLocation.isNotEmpty()) {
            // In filter mode, once a location is applied, the data is refreshed but the list stays
            // hidden until the field gains focus.
            if (!isFilterMode() || !filterLocationApplied) {
                requireView().findViewById<RecyclerView>(Resources.Id.recent_searches_rv).visibility = View.VISIBLE
            }
            val list = if (recentLocation.size >= 6) recentLocation.subList(0, 5) else recentLocation
            recentLocationAdapter.updateItems(list)
        } else {
            requireView().findViewById<RecyclerView>(Resources.Id.recent_searches_rv).visibility = View.GONE
        }
    }

    private fun showPopularLocations(recentLocation: PopularLocalityWrapper?) {
        // A null wrapper, a null result or a null list all fall through to the hidden branch, like
        // an empty list.
        val popularLocationList = recentLocation?.popularLocalityResult?.popularLocations
        if (popularLocationList != null && popularLocationList.isNotEmpty()) {
            if (!isFilterMode() || !filterLocationApplied) {
                requireView().findViewById<RecyclerView>(Resources.Id.popular_locations_rv).visibility = View.VISIBLE
            }
            // Same cap of five as the recent list: 5 items are shown whole, 7 are cut to the first
            // 5.
            val list = if (popularLocationList.size < 6)
                popularLocationList
            else popularLocationList.subList(0, 5)
            popularLocationAdapter.updateItems(list)
        } else {
            requireView().findViewById<RecyclerView>(Resources.Id.popular_locations_rv).visibility = View.GONE
        }
    }

    // After a location is chosen, filter mode stays on this screen in edit mode, while search mode
    // leaves for the results screen.
    private fun resetLocationFocus() {
        if (isFilterMode()) {
            // The focus listener is detached so the clearFocus inside enterLocationEditMode does
            // not run onFocusChange, then it is attached again.
            requireView().findViewById<EditText>(Resources.Id.location_auto_fill_edit_Text).onFocusChangeListener = null
            enterLocationEditMode()
            requireView().findViewById<EditText>(Resources.Id.location_auto_fill_edit_Text).onFocusChangeListener = this
        } else {
            openSearchResults()
        }
    }

    // Shows the applied locality in the field with all suggestion lists hidden and the keyboard
    // closed.
    private fun enterLocationEditMode() {
        filterLocationApplied = true // Hide the recent suggestion for this transaction which is enterEditMode
        // The watcher is detached while the text is set; otherwise onTextChanged would reset
        // filterLocationApplied and afterTextChanged would start an autocomplete query.
        requireView().findViewById<EditText>(Resources.Id.location_auto_fill_edit_Text).removeTextChangedListener(locationTextWatcher)
        requireView().findViewById<EditText>(Resources.Id.location_auto_fill_edit_Text).clearComposingText()
        val entity = filterObject!!
        // An empty locality leaves the field's current text unchanged, though the icon below is
        // still updated from the empty locality.
        if (!TextUtils.isEmpty(entity.locality)) {
            requireView().findViewById<EditText>(Resources.Id.location_auto_fill_edit_Text).setText(filterObject!!.locality)
        }
        // Shows the clear icon when a locality is present and the current-location icon when it is
        // empty.
        updateSearchIcon(entity.locality)
        requireView().findViewById<EditText>(Resources.Id.location_auto_fill_edit_Text).clearFocus()
        CommonUtil.hideSoftKeyboard(activity!!)
        NestLog.d(TAG, "recent_searches_rv gone")
        // All three lists are hidden; in filter mode focusing the field shows recent and popular
        // lists again through onFocusChange.
        requireView().findViewById<RecyclerView>(Resources.Id.recent_searches_rv).visibility = View.GONE
        requireView().findViewById<RecyclerView>(Resources.Id.popular_locations_rv).visibility = View.GONE
        requireView().findViewById<RecyclerView>(Resources.Id.auto_complete_suggestion_list).visibility = View.GONE
        requireView().findViewById<EditText>(Resources.Id.location_auto_fill_edit_Text).addTextChangedListener(locationTextWatcher)
    }

    override fun onFreeTextClicked() {
        // Marks a lookup in progress so taps on the icon are refused until the callback clears the
        // flag.
        fetchingLocation = true
        showProgressDialog()
        val text = requireView().findViewById<EditText>(Resources.Id.location_auto_fill_edit_Text).text.toString()
        // Text search is anchored on the stored city's coordinates from CityBoundsAndLimit.
        val cityBounds = CityBoundsAndLimit.getLatLngFromJson(context, CityBoundsAndLimit.getCity(context!!))
        PlaceUtils.findPlaceFromText(text, activity!!, TAG, placeRequestCallback, cityBounds)
        CommonUtil.getAnalyticsFromApp(context!!).trackEvents(screenName, "Free Text Clicked", requireView().findViewById<EditText>(Resources.Id.location_auto_fill_edit_Text).text.toString())
    }

    /**
     * Triggered from the autocomplete adapter when a suggestion is clicked.
     *
     * @param data the selected AutocompletePrediction
     */
    override fun onPlaceAutoCompleteItemClick(data: AutocompletePrediction?) {
        // Both values are null when the prediction is null, and placeId is then dereferenced with
        // !! below.
        val placeId = data?.placeId
        val primaryText = data?.getPrimaryText(null)
        Log.i(TAG, "Autocomplete item selected: $primaryText")
        Log.i(TAG, "Called getPlaceById to get Place details for $placeId")
        fetchingLocation = true
        showProgressDialog()
        // Resolves the prediction's place id to an address; the result arrives in
        // PlacesRequestCallback, and TAG lets onDestroy cancel the request.
        PlaceUtils.getAddressFromPlaceId(placeId!!,
                                         activity!!,
                                         TAG,
                                         placeRequestCallback,
                                         primaryText.toString())
        // The suggestion list is hidden and the icon is replaced by a spinner until a callback
        // swaps them back.
        requireView().findViewById<RecyclerView>(Resources.Id.auto_complete_suggestion_list).visibility = View.GONE
        requireView().findViewById<ProgressBar>(Resources.Id.fetch_location_progress).visibility = View.VISIBLE
        requireView().findViewById<ImageSwitcher>(Resources.Id.image_switcher).visibility = View.GONE
        // The event carries the prediction's primary text only when that text is not empty.
        if (TextUtils.isEmpty(primaryText)) {
            CommonUtil.getAnalyticsFromApp(context!!)
                      .trackEvents(screenName,
                                   getString(Resources.String.tag_location_auto_complete_clicked))
        } else {
            CommonUtil.getAnalyticsFromApp(context!!)
                      .trackEvents(screenName,
                                   getString(Resources.String.tag_location_auto_complete_clicked),
                                   primaryText.toString())
        }
    }

    /**
     * Place details result callback.
     *
     *
     * Note that the progressSpinner is displayed to wait for
     * google places api to return place details.
     * Once we receive info the progress spinner is
     * removed (This is common for taking current location fix as well as
     * user initiated actions).
     *
     */
    private inner class PlacesRequestCallback : OnPlaceRequestComplete {
        /**
         * The lookup returned something that is not a usable place, so the field is returned to an
         * editable state with an inline error.
         */
        override fun onInvalidSearch(entity: ResultLocality?) {
            dismissProgressDialog()
            // Prefers the error text sent with the result and falls back to the generic no-address
            // string.
            val errorMessage: String? = if (CommonUtil.isNotNull(entity?.errorMessage)) {
                entity!!.errorMessage
            } else {
                resources.getString(Resources.String.no_address_found)
            }
            fetchingLocation = false // Its not fetching location , we need to ask user to enter a valid place.
            requireView().findViewById<ProgressBar>(Resources.Id.fetch_location_progress).visibility = View.GONE
            requireView().findViewById<ImageSwitcher>(Resources.Id.image_switcher).visibility = View.VISIBLE
            requireView().findViewById<TextView>(Resources.Id.location_not_valid_error_tv).visibility = View.VISIBLE
            requireView().findViewById<TextView>(Resources.Id.location_not_valid_error_tv).text = errorMessage
            // The inline error shakes and the same message is also shown as a long snackbar.
            val error = AnimationUtils.loadAnimation(context, Resources.Anim.shake)
            requireView().findViewById<TextView>(Resources.Id.location_not_valid_error_tv).startAnimation(error)
            CommonUtil.showSnackBar(requireView().findViewById<LinearLayout>(Resources.Id.search_fragment), errorMessage!!, Snackbar.LENGTH_LONG)
        }

        /**
         * Network failure: same UI reset as an invalid search, but with a snackbar only and any
         * inline error hidden.
         */
        override fun onError(volleyError: VolleyError) {
            dismissProgressDialog()
            val errorMessage = resources.getString(Resources.String.no_address_found)
            fetchingLocation = false
            requireView().findViewById<ProgressBar>(Resources.Id.fetch_location_progress).visibility = View.GONE
            requireView().findViewById<ImageSwitcher>(Resources.Id.image_switcher).visibility = View.VISIBLE
            CommonUtil.showSnackBar(requireView().findViewById<LinearLayout>(Resources.Id.search_fragment), errorMessage, Snackbar.LENGTH_LONG)
            requireView().findViewById<TextView>(Resources.Id.location_not_valid_error_tv).visibility = View.GONE
        }

        /**
         * Applies the resolved place to the filter, shows it in the field, records it as recent
         * and moves on through resetLocationFocus.
         */
        override fun onSuccess(locality: ResultLocality?) {
            fetchingLocation = false
            dismissProgressDialog()
            // No locality means no match; the message inserts the field's current text into
            // "Couldn't find ...".
            if (locality == null) {
                val placeName = requireView().findViewById<EditText>(Resources.Id.location_auto_fill_edit_Text).text
                val errorMessage = "Couldn't find $placeName."
                CommonUtil.showSnackBar(activity!!, errorMessage)
                requireView().findViewById<ProgressBar>(Resources.Id.fetch_location_progress).visibility = View.GONE
                requireView().findViewById<ImageSwitcher>(Resources.Id.image_switcher).visibility = View.VISIBLE
                return
            }
            applyLocationEntity(locality)
            // Guards the programmatic setText below so the watcher's updateSuggestionVisibility
            // does not show the autocomplete list or start a query for the resolved text.
            locationUpdating = true
            // Shows the city when the resolved place has no locality name.
            if (TextUtils.isEmpty(filterObject!!.locality)) {
                requireView().findViewById<EditText>(Resources.Id.location_auto_fill_edit_Text).setText(filterObject!!.city)
            } else {
                requireView().findViewById<EditText>(Resources.Id.location_auto_fill_edit_Text).setText(filterObject!!.locality)
            }
            // Moves the cursor to the end of the new text.
            requireView().findViewById<EditText>(Resources.Id.location_auto_fill_edit_Text).setSelection(requireView().findViewById<EditText>(Resources.Id.location_auto_fill_edit_Text).text.length)
            locationUpdating = false
            // The city is stored before refreshLocationLiveData, because that method reads the
            // city back from CityBoundsAndLimit to choose which popular localities to load.
            CityBoundsAndLimit.putCurrentCity(context, locality.city)
            saveRecentLocation()
            refreshLocationLiveData()
            // Runs last, because in search mode it starts the results activity with the filter
            // built above.
            resetLocationFocus()
            requireView().findViewById<ProgressBar>(Resources.Id.fetch_location_progress).visibility = View.GONE
            requireView().findViewById<ImageSwitcher>(Resources.Id.image_switcher).visibility = View.VISIBLE
            requireView().findViewById<TextView>(Resources.Id.location_not_valid_error_tv).visibility = View.GONE
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>,
                                            grantResults: IntArray) {
        if (requestCode != REQUEST_LOCATION) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
        // After a grant, ensureLocationPermission checks again and, with the permission present,
        // starts the location fetch.
        if (LocationPermissionHelper.isGranted(permissions,
                                               grantResults,
                                               Manifest.permission.ACCESS_FINE_LOCATION)) {
            ensureLocationPermission()
        } else {
            CommonUtil.showSnackBar(requireView().findViewById<LinearLayout>(Resources.Id.search_fragment), "Location permission was denied", Snackbar.LENGTH_LONG)
        }
    }

    // Asks for fine location when it is missing, otherwise fetches the current location at once;
    // the answer to the request arrives in onRequestPermissionsResult.
    private fun ensureLocationPermission() {
        val permissionStatus = ContextCompat.checkSelfPermission(context!!, Manifest.permission.ACCESS_FINE_LOCATION)
        if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
            LocationPermissionHelper.requestPermission(this,
                                                       REQUEST_LOCATION,
                                                       Manifest.permission.ACCESS_FINE_LOCATION,
                                                       true)
        } else {
            // Permission has been granted, start updating location.
            fetchCurrentLocation()
        }
    }

    // Requests location updates through LocationUpdater and, in the callback, reverse-looks up the
    // fix into an address through PlaceUtils.
    private fun fetchCurrentLocation() {
        val updater = LocationUpdater()
        updater.attach(activity!!)
        val updateCallback = object : LocationCallback() {
            override fun onLocationResult(result: LocationResult?) {
                super.onLocationResult(result)
                if (result == null) {
                    CommonUtil.showSnackBar(requireView().findViewById<LinearLayout>(Resources.Id.search_fragment), Resources.String.current_location_not_avaiilable, Snackbar.LENGTH_LONG)
                    return
                }
                // The fix is stored before the detach check, so lastLocation is updated even when
                // the UI is no longer shown.
                lastLocation = result.lastLocation
                NestLog.d(TAG, "lastLocation latitude " + lastLocation?.latitude)
                NestLog.d(TAG, "lastLocation longitude " + lastLocation?.longitude)
                // Stops before any view or context use when the fragment has left its activity.
                if (isDetached || activity == null) {
                    return
                }
                requireView().findViewById<ProgressBar>(Resources.Id.fetch_location_progress).visibility = View.VISIBLE
                requireView().findViewById<ImageSwitcher>(Resources.Id.image_switcher).visibility = View.GONE
                // From here to the callback, taps on the icon are refused, as with the other
                // lookups.
                fetchingLocation = true
                showProgressDialog()
                CommonUtil.getAnalyticsFromApp(context!!).trackEvents(screenName, getString(Resources.String.tag_current_location_fetch))
                // The stored fix is turned into a LatLng and resolved with the coordinate overload
                // of getAddressFromPlaceId, which reports to the same callback.
                val currentLatLng = LatLng(lastLocation!!.latitude, lastLocation!!.longitude)
                PlaceUtils.getAddressFromPlaceId(currentLatLng, activity!!, TAG, placeRequestCallback)
            }
        }
        updater.requestLocationUpdates(1, updateCallback)
    }

    // Empty text: sets the current-location icon and marks it shown. Non-empty text: switches to
    // the clear icon once and then leaves it while more text is typed.
    private fun updateSearchIcon(text: CharSequence?) {
        if (TextUtils.isEmpty(text)) {
            showingCurrentLocationIcon = true
            val animation_inFromTop = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left)
            val animation_inFromBottom = AnimationUtils.loadAnimation(context, android.R.anim.slide_out_right)
            requireView().findViewById<ImageSwitcher>(Resources.Id.image_switcher).inAnimation = animation_inFromTop
            requireView().findViewById<ImageSwitcher>(Resources.Id.image_switcher).outAnimation = animation_inFromBottom
            requireView().findViewById<ImageSwitcher>(Resources.Id.image_switcher).setImageResource(Resources.Drawable.ic_my_location_black_24dp)
        } else {
            // The flag stops the animation from replaying on every keystroke; only the first
            // non-empty text after an empty field switches the icon.
            if (showingCurrentLocationIcon) {
                val animation_inFromTop = AnimationUtils.loadAnimation(context, Resources.Anim.slide_out_left)
                val animation_inFromBottom = AnimationUtils.loadAnimation(context, Resources.Anim.slide_in_right)
                requireView().findViewById<ImageSwitcher>(Resources.Id.image_switcher).inAnimation = animation_inFromBottom
                requireView().findViewById<ImageSwitcher>(Resources.Id.image_switcher).outAnimation = animation_inFromTop
                requireView().findViewById<ImageSwitcher>(Resources.Id.image_switcher).setImageResource(Resources.Drawable.ic_clear_black_24dp)
                showingCurrentLocationIcon = false
            }
        }
    }

    // True only while onSuccess writes the resolved place into the field.
    private var locationUpdating: Boolean = false

    // With at least two characters typed, and the text not being set by onSuccess, the
    // autocomplete list replaces the suggestion container and the adapter is queried; otherwise
    // the container returns.
    private fun updateSuggestionVisibility() {

        if (isEnoughToFilter(requireView().findViewById<EditText>(Resources.Id.location_auto_fill_edit_Text)) && !locationUpdating) {
            requireView().findViewById<RecyclerView>(Resources.Id.auto_complete_suggestion_list).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(Resources.Id.location_suggestion_container).visibility = View.GONE
            // Each qualifying keystroke starts a new filter pass on the adapter with the full
            // current text.
            placeAutocompleteAdapter.filter
                    .filter(requireView().findViewById<EditText>(Resources.Id.location_auto_fill_edit_Text).text.toString())
        } else {
            requireView().findViewById<RecyclerView>(Resources.Id.auto_complete_suggestion_list).visibility = View.GONE
            requireView().findViewById<LinearLayout>(Resources.Id.location_suggestion_container).visibility = View.VISIBLE
        }
    }

    // Starts the results screen with the current filter as the "filter" extra, by deep link for an
    // instant app or by a package-scoped action otherwise.
    private fun openSearchResults() {

        val intent = Intent()

        if (InstantApps.isInstantApp(activity!!.applicationContext)) {

            intent.action = "android.intent.action.VIEW"
            // The query is appended to the screen name with spaces turned into plus signs, so a
            // query of "Hsr Layout" gives "search_new?locality=Hsr+Layout".
            val data = "?locality=" + filterObject!!.searchQueryParam.toString()
            intent.data = CommonUtil.buildScreenUri(screen = "search_new" + data.replace(" ", "+"))
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
        } else {

            // The custom action is limited to this application's package with setPackage.
            intent.action = "com.zalmelor.customerapp.SEARCH_RESULT"
            intent.setPackage("com.zalmelor.customerapp")
        }

        intent.putExtra("filter", filterObject)
        startActivity(intent)
        // Applies the slide transition between the two screens when the activity is still present.
        if (activity != null) {
            activity!!.overridePendingTransition(R.anim.slide_right_to_mid, R.anim.slide_mid_to_left)
        }
    }

    // Length check against minFilterLength, with a verbose log of both values.
    private fun isEnoughToFilter(autocomplete: TextView): Boolean {
        NestLog.v(TAG, "Enough to filter: len=" + autocomplete.length()
                + " threshold=" + minFilterLength)
        return autocomplete.length() >= minFilterLength
    }

    // Only a non-empty locality is saved; lat and lng must then hold numeric strings, because they
    // are parsed to Double.
    private fun saveRecentLocation() {
        if (!TextUtils.isEmpty(filterObject!!.locality)) {
            val recentLocation = RecentLocation()
            recentLocation.latitude = java.lang.Double.parseDouble(filterObject!!.lat!!)
            recentLocation.longitude = java.lang.Double.parseDouble(filterObject!!.lng!!)
            recentLocation.locality = filterObject!!.locality
            recentLocation.city = filterObject!!.city
            // The insert goes through the repository provided for this context; the recent list
            // reaches the screen again through the ViewModel's LiveData.
            val repository = SearchRepositoryProvider.provideRepository(context)
            repository.insertRecentLocation(recentLocation)
        }
    }

    /**
     * Called by [RecentLocationAdapter] when a location is selected.
     */
    override fun onLocationSelected(entity: BaseLocationEntity,
                                    cardType: String?) {
        // Same order as the lookup success path: apply, store the city, save as recent and then
        // leave or return to edit mode; no popular-locality refresh happens here.
        applyLocationEntity(entity)
        CityBoundsAndLimit.putCurrentCity(context, entity.city)
        saveRecentLocation()
        resetLocationFocus()
        val analyticsTag: String
        // A null card type gives the generic location-clicked tag, and any other value is
        // formatted into the clicked tag.
        if (cardType == null) {
            analyticsTag = getString(Resources.String.tag_sp_location_clicked)
        } else {
            analyticsTag = getString(Resources.String.tag_clicked, cardType)
        }
        CommonUtil.getAnalyticsFromApp(context!!).trackEvents(screenName, analyticsTag, entity.name)
    }

    // Only the image switcher is handled: it either fetches the current location or clears the
    // chosen locality, depending on the icon shown.
    override fun onClick(v: View) {
        if (v.id == Resources.Id.image_switcher) {
            NestLog.d(TAG, "mFetchLocationProgress $fetchingLocation")
            // A lookup is already running, so a second one is refused with a snackbar.
            if (fetchingLocation) {
                CommonUtil.showSnackBar(requireView().findViewById<LinearLayout>(Resources.Id.search_fragment), getString(Resources.String.location_update_progress), Snackbar.LENGTH_LONG)
                return
            }
            if (showingCurrentLocationIcon) {
                CommonUtil.getAnalyticsFromApp(context!!).trackEvents(screenName, getString(Resources.String.tag_use_current_location))
                ensureLocationPermission()
            } else {
                // Clearing the text runs the watcher, which switches back to the current-location
                // icon and resets filterLocationApplied; locality, lat and lng are emptied
                // together, so saveRecentLocation never meets a locality without coordinates after
                // a clear.
                requireView().findViewById<EditText>(Resources.Id.location_auto_fill_edit_Text).setText(null)
                filterObject!!.locality = ""
                filterObject!!.lng = ""
                filterObject!!.lat = ""
                CommonUtil.getAnalyticsFromApp(context!!).trackEvents(screenName, getString(Resources.String.tag_search_bar), getString(Resources.String.tag_close_search))
            }
        }
    }

    // Only in filter mode does focus decide whether the recent and popular lists appear; in search
    // mode focus changes do nothing.
    override fun onFocusChange(view: View?, isFocused: Boolean) {
        NestLog.d(TAG, "isFocused $isFocused" + "isFilterMode " + isFilterMode())
        //handle focus change of location autofill when mode is filter mode
        if (isFilterMode()) {
            if (isFocused) {
                requireView().findViewById<RecyclerView>(Resources.Id.recent_searches_rv).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(Resources.Id.popular_locations_rv).visibility = View.VISIBLE
            } else {
                requireView().findViewById<RecyclerView>(Resources.Id.recent_searches_rv).visibility = View.GONE
                requireView().findViewById<RecyclerView>(Resources.Id.popular_locations_rv).visibility = View.GONE
            }
        }
    }

    /**
     * Watches the location field to update the suggestions and the search icon.
     */
    private inner class LocationEditTextWatcher : TextWatcher {

        /**
         * Each text change in the field re-evaluates whether autocomplete suggestions or the
         * recent and popular container is shown.
         */
        override fun afterTextChanged(s: Editable) {
            updateSuggestionVisibility()
        }

        override fun beforeTextChanged(s: CharSequence,
                                       start: Int,
                                       count: Int,
                                       after: Int) {
            NestLog.d(TAG, "beforeTextChanged()")
        }

        override fun onTextChanged(s: CharSequence,
                                   start: Int,
                                   before: Int,
                                   count: Int) {
            NestLog.d(TAG, "onTextChanged $s")
            // Any typed change means the shown text no longer matches an applied location.
            filterLocationApplied = false
            updateSearchIcon(s)
        }
    }

    // Cancels Volley requests carrying this fragment's TAG, the same tag passed to PlaceUtils with
    // every lookup.
    override fun onDestroy() {
        VolleyRequestManager.getInstance().cancelPendingRequests(TAG)
        super.onDestroy()
    }

    // Evaluates to true when the field is empty or a location has been applied: empty text gives
    // true, typed text with nothing applied gives false, and text shown after applying gives true.
    fun isSearchCleared(): Boolean {
        return !(!TextUtils.isEmpty(requireView().findViewById<EditText>(Resources.Id.location_auto_fill_edit_Text).text.toString())
                && (TextUtils.isEmpty(requireView().findViewById<EditText>(Resources.Id.location_auto_fill_edit_Text).text.toString()) || !filterLocationApplied))
    }

    // Replaces the filter and redraws the field from it; the view must already exist, because
    // enterLocationEditMode uses requireView().
    fun setFilterObject(filterObject: FilterObject) {
        this.filterObject = filterObject
        enterLocationEditMode()
    }

    // Locality and city are always overwritten, while lat and lng are overwritten only when the
    // entity has them, so a missing coordinate keeps the previous value.
    fun applyLocationEntity(entity: BaseLocationEntity) {
        filterObject!!.locality = entity.name
        if (entity.lat != null) {
            filterObject!!.setLat(entity.lat!!)
        }
        if (entity.lang != null) {
            filterObject!!.setLng(entity.lang!!)
        }
        filterObject!!.city = entity.city
        applyGenderFilter()
    }

    private fun applyGenderFilter() {
        // In filter mode the filter's existing gender setting is left unchanged.
        if (!isFilterMode()) {
            filterObject!!.genderFilter = gender
        }
    }

    /**
     * Dismiss if the fragment is detached
     */
    override fun onDetach() {
        // The dialog is dismissed and dropped so the next showProgressDialog builds a new one for
        // the new context.
        super.onDetach()
        if (progressDialog != null) {
            progressDialog!!.dismiss()
            progressDialog = null
        }
    }

    // Keeps the dialog instance so showProgressDialog can show it again.
    private fun dismissProgressDialog() {
        progressDialog?.dismiss()

    }

    // Reuses the dialog built on the first call, which uses the progress layout; later calls only
    // show it again.
    private fun showProgressDialog() {
        if (progressDialog != null) {
            progressDialog!!.show()
        } else {
            val dialogBuilder = AlertDialog.Builder(context!!)
            dialogBuilder.setView(Resources.Layout.dialog_progress)

            progressDialog = dialogBuilder.show()
        }
    }

    companion object {
        /**
         * Also used as the Volley request tag that onDestroy cancels.
         */
        val TAG: String = SearchFragment::class.java.simpleName!!
        private const val LOCATION_SEARCH_MODE_FILTER = 1
        private const val LOCATION_SEARCH_MODE_SEARCH = 0
        /**
         * Request code for the fine-location permission request that onRequestPermissionsResult
         * handles.
         */
        private const val REQUEST_LOCATION = 102
    }

    init {
        // The inner callback needs an enclosing instance, so it is created here rather than in the
        // property declaration.
        placeRequestCallback = PlacesRequestCallback()
    }
}
