/*
 * Shows one house and its nearby amenities on a full-screen Google Map, grouped by category.
 * Amenity data comes from a Volley request keyed by the house id, and map readiness comes from
 * asynchronous map callbacks, so either can arrive first. parseAmenities, onMapReady and
 * onMapLoaded each check what is already available, and markers are drawn only once the map has
 * loaded and the category list is non-empty. A horizontal chip list picks the category and a
 * dialog picks one amenity in it. Picking or tapping an amenity draws its route from the house,
 * and tapping an info window opens directions in the Google Maps app.
 */
package com.zalmelor.customerapp.main.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalmelor.customerapp.common.constants.MoEngageConstants;
import com.zalmelor.customerapp.common.util.CommonUtil;
import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.adapter.DialogAmenitiesListAdapter;
import com.zalmelor.customerapp.main.adapter.NeighbourhoodAmenitiesAdapter;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.AppAnalyticsTracker;
import com.zalmelor.customerapp.main.controller.CustomFontUtility;
import com.zalmelor.customerapp.main.customclass.JsonResponseListener;
import com.zalmelor.customerapp.main.model.NeighbourhoodAmenities;
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener;
import com.zalmelor.customerapp.main.util.Utilities;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FullScreenMapActivity extends BaseActivity implements GoogleMap.OnInfoWindowClickListener, GoogleMap.OnMapLoadedCallback, GoogleMap.OnMarkerClickListener, OnMapReadyCallback, DialogAmenitiesListAdapter.IDialogAmenitySelectedListener, NeighbourhoodAmenitiesAdapter.IAmenitySelectedListener {
    private static final String AIRPORT = "airport";
    private static final String ATM = "atm";
    private static final String AUTO = "auto";
    private static final String BAKERY = "bakery";
    private static final String BANK = "bank";
    private static final String BAR = "bar";
    private static final String BEAUTY_SALON = "beauty_salon";
    private static final String BOOK_STORE = "book_store";
    private static final String BUS_STATION = "bus_station";
    private static final String CAFE = "cafe";
    private static final String CONVENIENCE_STORE = "convenience_store";
    /**
     * Pixel padding kept around the bounds whenever the camera is fitted to markers or to a route.
     */
    private static final int DEFAULT_PADDING = 100;
    /**
     * Stroke width of the route polyline.
     */
    private static final int DEFAULT_WIDTH = 5;
    private static final String DEPARTMENT_STORE = "department_store";
    /**
     * Prefix of every amenity marker snippet; the info window adapter also checks for it to tell
     * amenity markers from the house marker, whose snippet is the address.
     */
    private static final String DISTANCE_FROM = "Distance : ";
    private static final String DOCTOR = "doctor";
    private static final String GAS_STATION = "gas_station";
    private static final String GROCERY_OR_SUPERMARKET = "grocery_or_supermarket";
    private static final String GYM = "gym";
    private static final String HAIR_CARE = "hair_care";
    private static final String HOSPITAL = "hospital";
    private static final String LAUNDRY = "laundry";
    private static final String LIBRARY = "library";
    private static final String MEAL_DELIVERY = "meal_delivery";
    private static final String MEAL_TAKEAWAY = "meal_takeaway";
    private static final String MOVIE_THEATRE = "movie_theater";
    private static final String NIGHT_CLUB = "night_club";
    private static final String PHARMACY = "pharmacy";
    private static final String RESTAURANT = "restaurant";
    private static final String SCHOOL = "school";
    private static final String SHOPPING_MALL = "shopping_mall";
    private static final String SPA = "spa";
    private static final String TAG = "FullScreenMapActivity";
    private static final String TAXI_STAND = "taxi_stand";
    private static final String TRAIN_STATION = "train_station";
    private static final String UNIVERSITY = "university";
    /**
     * Index of the current category in mNeighbourhoodAmenitiesList; it starts at the first
     * category.
     */
    private int mAmenitySelected = 0;
    private RecyclerView mAmenitiesListRecycleView;
    private LinearLayout mAmenityDialogButtonLayout;
    private TextView mAmenityDialogButtonIcon;
    private NeighbourhoodAmenitiesAdapter mAmenitiesAdapter;
    /**
     * Bounds of the markers from the latest setLocationsOnMap call; the dialog's reset action
     * animates back to these bounds.
     */
    private LatLngBounds.Builder mBuilder = new LatLngBounds.Builder();
    private Dialog mDialog;
    /**
     * Index of the chosen amenity within the current category, or -1 when none is chosen; marker
     * index is this value plus one.
     */
    private int mDialogAmenitySelected = -1;
    private Polyline mDrawnPolyline;
    private GoogleMap mGoogleMap;
    private String mHouseAddress;
    private String mHouseId;
    private LatLng mHouseLocation;
    private String mHouseName;
    /**
     * Set by onMapLoaded; until then onAmenitySelected records the choice but leaves the map
     * unchanged.
     */
    private boolean isMapLoaded = false;
    /**
     * Markers in draw order: the house at index 0, then amenity i at index i + 1, so the list runs
     * parallel to the category's amenity list.
     */
    private List<Marker> mMarkerList = new ArrayList();
    private SupportMapFragment mMapFragment;
    private List<NeighbourhoodAmenities> mNeighbourhoodAmenitiesList = new ArrayList();
    /**
     * Position of the last marker selected by tap or dialog; onMarkerClick compares against it to
     * detect a repeat tap.
     */
    private LatLng mSelectedMarker;

    public Activity getActivity() {
        return this;
    }

    protected String getScreenName() {
        return getClass().getSimpleName();
    }

    /**
     * Reads the house position and labels from the intent, then starts the map and list setup
     * before the data request. The map is then requested asynchronously, so setup never depends on
     * which of the map or the data arrives first. Missing "lat" or "lng" extras read as 0.0,
     * because Bundle.getDouble returns 0.0 for absent keys.
     */
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_fullscreen_map);
        setActionBar();
        removeSearchMenu();
        setActionBarTitle(getIntent().getStringExtra("title"));
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.mHouseAddress = extras.getString("address");
            this.mHouseLocation = new LatLng(extras.getDouble("lat"), extras.getDouble("lng"));
            this.mHouseId = extras.getString("house_id");
            this.mHouseName = extras.getString("house_name");
        }
        initializeMap();
        initializeAmenitiesList();
        if (getIntent().getBooleanExtra("FROM_ONE", false)) {
            getCubeAmenities();
        } else {
            getAmenities();
        }
        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10002, new HashMap<String, Object>(), MoEngageConstants.INSTANCE.getMO_ENGAGE_EVENT_EXPLORE_NEIGHBOURHOOD());
    }

    private void initializeMap() {
        // The guard keeps getMapAsync from being registered twice if this is called again;
        // onMapReady is the callback.
        if (this.mMapFragment == null) {
            this.mMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            this.mMapFragment.getMapAsync(this);
        }
    }

    private void initializeAmenitiesList() {
        // The dialog is built once and reused; showAmenityListDialog refills its views on every
        // show.
        this.mDialog = new Dialog(this);
        // FEATURE_NO_TITLE must be requested before setContentView or
        // the platform throws.
        this.mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.mDialog.setContentView(R.layout.dialog_amenities_list);
        this.mAmenitiesListRecycleView = (RecyclerView) findViewById(R.id.amenities_recycler_view);
        this.mAmenitiesListRecycleView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Horizontal for the category chips. The dialog list below is vertical.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.mAmenitiesListRecycleView.setLayoutManager(linearLayoutManager);
        // The adapter shares the same list instance that parseAmenities appends to, so
        // notifyDataSetChanged alone shows new data.
        this.mAmenitiesAdapter = new NeighbourhoodAmenitiesAdapter(this, this.mNeighbourhoodAmenitiesList);
        this.mAmenitiesListRecycleView.setAdapter(this.mAmenitiesAdapter);
        this.mAmenityDialogButtonLayout = (LinearLayout) findViewById(R.id.amenity_dialog_button_layout);
        this.mAmenityDialogButtonIcon = (TextView) findViewById(R.id.amenity_dialog_icon_tv);
        CustomFontUtility.getInstance(this).setTypeface(this.mAmenityDialogButtonIcon);
        this.mAmenityDialogButtonLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                FullScreenMapActivity.this.showAmenityListDialog();
            }
        });
    }

    /**
     * Fills the reused dialog for the current category and shows it. It reads
     * mNeighbourhoodAmenitiesList at mAmenitySelected, so it needs a non-empty list; the button
     * that opens it is only made visible after data has loaded.
     */
    private void showAmenityListDialog() {
        ((TextView) this.mDialog.findViewById(R.id.category_name_tv)).setText(this.mNeighbourhoodAmenitiesList.get(this.mAmenitySelected).getCategory());
        ((TextView) this.mDialog.findViewById(R.id.reset_tv)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // With no amenity chosen, mDialogAmenitySelected is -1 and index 0 is the house
                // marker, so the house info window is hidden instead.
                FullScreenMapActivity.this.mMarkerList.get(FullScreenMapActivity.this.mDialogAmenitySelected + 1).hideInfoWindow();
                FullScreenMapActivity.this.mDialogAmenitySelected = -1;
                FullScreenMapActivity.this.mDialog.dismiss();
                if (FullScreenMapActivity.this.mDrawnPolyline != null) {
                    FullScreenMapActivity.this.mDrawnPolyline.remove();
                }
                // Returns the camera to the bounds of all markers drawn for the current category.
                FullScreenMapActivity.this.mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(FullScreenMapActivity.this.mBuilder.build(), DEFAULT_PADDING));
            }
        });
        RecyclerView recyclerView = (RecyclerView) this.mDialog.findViewById(R.id.dialog_amenity_list_rv);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.mDialog.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The current selection is handed to the dialog adapter along with the category's
        // amenities; a choice comes back through onDialogAmenitySelected.
        recyclerView.setAdapter(new DialogAmenitiesListAdapter(this, this.mNeighbourhoodAmenitiesList.get(this.mAmenitySelected).getAmenitiesList(), this.mDialogAmenitySelected));
        this.mDialog.show();
    }

    /**
     * Builds the house marker icon by inflating the shared marker layout with the house drawable
     * and rendering that view to a bitmap through Utilities.
     */
    private BitmapDescriptor createNormalMarkerView() {
        View markerView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.neighbourhood_location_marker, null);
        ((ImageView) markerView.findViewById(R.id.amenity_icon_iv)).setImageResource(R.drawable.map_house_icon);
        return BitmapDescriptorFactory.fromBitmap(Utilities.createBitmapFromView(this, markerView));
    }

    /**
     * Sets up the map once it is available: it centres on the house at zoom 15, installs the
     * custom info window contents, and adds the house marker with its window open. If amenity data
     * came in before the map, the chip list is shown here and the current category is reselected.
     * Marker clicks are wired only in onMapLoaded, so taps are ignored until tiles have loaded.
     */
    public void onMapReady(GoogleMap googleMap) {
        if (googleMap == null) {
            Utilities.cancellableToast(getString(R.string.map_not_loaded_msg), this);
            return;
        }
        this.mGoogleMap = googleMap;
        this.mGoogleMap.getUiSettings().setMapToolbarEnabled(false);
        this.mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(this.mHouseLocation, 15.0f));
        this.mGoogleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            // Only the contents are customised; the framework draws its default window frame
            // because getInfoWindow returns null.
            public View getInfoContents(Marker marker) {
                View snippetView = FullScreenMapActivity.this.getLayoutInflater().inflate(R.layout.marker_snippet_layout, null);
                TextView titleView = (TextView) snippetView.findViewById(R.id.title);
                TextView iconView = (TextView) snippetView.findViewById(R.id.icon);
                CustomFontUtility.getInstance(FullScreenMapActivity.this).setTypeface(iconView);
                titleView.setText(marker.getTitle());
                TextView addressView = (TextView) snippetView.findViewById(R.id.address);
                // The house marker shows the extra font icon; amenity markers, whose snippets
                // start with DISTANCE_FROM, hide it.
                if (marker.getSnippet().contains(FullScreenMapActivity.DISTANCE_FROM)) {
                    iconView.setVisibility(View.GONE);
                } else {
                    iconView.setVisibility(View.VISIBLE);
                }
                addressView.setText(marker.getSnippet());
                return snippetView;
            }

            public View getInfoWindow(Marker marker) {
                return null;
            }
        });
        this.mGoogleMap.addMarker(new MarkerOptions().position(this.mHouseLocation).title(this.mHouseName).snippet(this.mHouseAddress).icon(createNormalMarkerView())).showInfoWindow();
        // This branch covers the case where parseAmenities ran before the map existed and
        // therefore hid the views.
        if (this.mNeighbourhoodAmenitiesList != null && this.mNeighbourhoodAmenitiesList.size() > 0 && this.mAmenitiesListRecycleView != null) {
            this.mAmenitiesListRecycleView.setVisibility(View.VISIBLE);
            this.mAmenityDialogButtonLayout.setVisibility(View.VISIBLE);
            if (this.mAmenitiesAdapter != null) {
                this.mAmenitiesAdapter.notifyDataSetChanged();
                // With isFromUser false the chip list is not scrolled; markers are drawn only if
                // the map has already loaded.
                onAmenitySelected(this.mAmenitySelected, false);
            } else {
                this.mAmenitiesAdapter = new NeighbourhoodAmenitiesAdapter(this, this.mNeighbourhoodAmenitiesList);
                this.mAmenitiesListRecycleView.setAdapter(this.mAmenitiesAdapter);
            }
        }
        this.mGoogleMap.setOnMapLoadedCallback(this);
        this.mGoogleMap.setOnInfoWindowClickListener(this);
    }

    /**
     * Requests the amenity categories for mHouseId and hands the "data" array to parseAmenities.
     * With no network a toast is shown and the list stays empty, so the chip list and dialog
     * button stay hidden. A progress dialog is shown before the request and hidden in both the
     * success and the error listener.
     */
    public void getAmenities() {
        JSONObject authJson = Utilities.getAuthJson();
        if (Utilities.isNetworkAvailable(this)) {
            showProgressDialog();
            String url = String.format(RequestURL.NEIGHBOURHOOD_URL, new Object[]{this.mHouseId});
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, authJson, new JsonResponseListener(this, url) {
                public void onResponse(JSONObject response) {
                    super.onResponse(response);
                    FullScreenMapActivity.this.hidePDialogs();
                    FullScreenMapActivity.this.parseAmenities(response, "data");
                }
            }, new ErrorResponseListener(this) {
                public void onErrorResponse(VolleyError volleyError) {
                    super.onErrorResponse(volleyError);
                    FullScreenMapActivity.this.hidePDialogs();
                }
            });
            // Caching is off, so each open of the screen fetches fresh data; the TAG lets queued
            // requests be found by tag.
            request.setShouldCache(false);
            request.setTag(TAG);
            AppController.getInstance().setRetryPolicy(request);
            AppController.getInstance().addToRequestQueue(request);
            return;
        }
        Utilities.showToast(this, getString(R.string.no_internet_connection_error));
    }

    /**
     * Parses the categories under arrayKey with Gson and appends them to the shared list. It
     * refreshes the views only when the map exists; otherwise it hides them and leaves onMapReady
     * to show them. On a JSON error the list field becomes null, and every later reader checks for
     * null before use. A null response hides the chip list and the dialog button.
     */
    private void parseAmenities(JSONObject response, String arrayKey) {
        if (response != null) {
            try {
                Type type = new TypeToken<ArrayList<NeighbourhoodAmenities>>() {
                }.getType();
                List list = (List) new Gson().fromJson(response.getJSONArray(arrayKey).toString(), type);
                // addAll appends to the instance the adapter already holds; assigning a new list
                // would leave the adapter showing the old one.
                this.mNeighbourhoodAmenitiesList.addAll(list);
                if (this.mGoogleMap != null && this.mNeighbourhoodAmenitiesList != null && this.mNeighbourhoodAmenitiesList.size() > 0) {
                    this.mAmenitiesListRecycleView.setVisibility(View.VISIBLE);
                    this.mAmenityDialogButtonLayout.setVisibility(View.VISIBLE);
                    if (this.mAmenitiesAdapter != null) {
                        this.mAmenitiesAdapter.notifyDataSetChanged();
                        onAmenitySelected(this.mAmenitySelected, false);
                        return;
                    }
                    this.mAmenitiesAdapter = new NeighbourhoodAmenitiesAdapter(this, this.mNeighbourhoodAmenitiesList);
                    this.mAmenitiesListRecycleView.setAdapter(this.mAmenitiesAdapter);
                } else {
                    this.mAmenitiesListRecycleView.setVisibility(View.GONE);
                    this.mAmenityDialogButtonLayout.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                this.mNeighbourhoodAmenitiesList = null;
            }
        } else {
            this.mAmenitiesListRecycleView.setVisibility(View.GONE);
            this.mAmenityDialogButtonLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Records the chosen category and clears any chosen amenity, because dialog indexes belong to
     * one category. Callers pass false from the data and map setup paths and true for a chip tap.
     * The dialog button icon is updated from the category name even before the map has loaded.
     */
    public void onAmenitySelected(int position, boolean isFromUser) {
        this.mAmenitySelected = position;
        this.mDialogAmenitySelected = -1;
        if (isFromUser) {
            // Scrolls the horizontal list to index position + 1, one past the chosen item.
            this.mAmenitiesListRecycleView.getLayoutManager().scrollToPosition(position + 1);
        }
        // Before onMapLoaded the markers are not drawn; onMapLoaded later draws the same category
        // from mAmenitySelected.
        if (this.mGoogleMap != null && this.isMapLoaded) {
            setLocationsOnMap(this.mNeighbourhoodAmenitiesList.get(this.mAmenitySelected).getAmenitiesList());
        }
        this.mAmenityDialogButtonIcon.setText(Utilities.getNeighbourhoodCategoryIcon(this, this.mNeighbourhoodAmenitiesList.get(this.mAmenitySelected).getCategory()));
    }

    /**
     * Redraws the map for one category. Clearing the map also removes any route, and the marker
     * list and bounds restart so their indexes match the amenity list again. The house is added
     * and included first, so the bounds are never empty and build works even for a category with
     * no amenities. For a list of 3 items the marker list ends with 4 entries, the house at 0 and
     * the items at 1 to 3.
     */
    private void setLocationsOnMap(List<NeighbourhoodAmenities.AmenityItem> list) {
        this.mGoogleMap.clear();
        this.mMarkerList.clear();
        this.mBuilder = new LatLngBounds.Builder();
        Marker houseMarker = this.mGoogleMap.addMarker(new MarkerOptions().position(this.mHouseLocation).title(this.mHouseName).snippet(this.mHouseAddress).icon(createNormalMarkerView()));
        this.mBuilder.include(this.mHouseLocation);
        this.mMarkerList.add(houseMarker);
        for (int i = 0; i < list.size(); i++) {
            LatLng latLng = new LatLng(list.get(i).getLat(), list.get(i).getLng());
            if (this.mGoogleMap != null) {
                BitmapDescriptor iconBasedOnSubCategory = getIconBasedOnSubCategory(list.get(i).getSubCategory());
                // Each amenity marker's snippet is DISTANCE_FROM plus the item's distance text,
                // which is what the info window adapter checks for.
                Marker amenityMarker = this.mGoogleMap.addMarker(new MarkerOptions().position(latLng).title(list.get(i).getName()).snippet(DISTANCE_FROM + list.get(i).getDistanceInText()).icon(iconBasedOnSubCategory));
                this.mBuilder.include(latLng);
                this.mMarkerList.add(amenityMarker);
            }
        }
        if (this.mBuilder != null && this.mGoogleMap != null) {
            // Errors from building or animating to the bounds are caught, logged and reported with
            // a toast instead of ending the activity.
            try {
                this.mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(this.mBuilder.build(), DEFAULT_PADDING));
            } catch (Exception e) {
                NestLog.e(TAG, e.toString());
                CommonUtil.INSTANCE.showToast(this, R.string.failed_to_load_map);
            }
        }
    }

    /**
     * Maps a place-type string to a marker icon by inflating a fresh marker view for each call, so
     * each marker gets its own bitmap. SPA shares the beauty salon drawable, DEPARTMENT_STORE
     * shares the convenience store one, and any unmatched type gets the default icon. subCategory
     * must be non-null, because a Java switch on a null String throws NullPointerException.
     */
    private BitmapDescriptor getIconBasedOnSubCategory(String subCategory) {
        View markerView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.neighbourhood_location_marker, null);
        ImageView imageView = (ImageView) markerView.findViewById(R.id.amenity_icon_iv);
        switch (subCategory) {
            case AIRPORT:
                imageView.setImageResource(R.drawable.airport);
                break;
            case AUTO:
                imageView.setImageResource(R.drawable.auto);
                break;
            case ATM:
                imageView.setImageResource(R.drawable.atm);
                break;
            case BAKERY:
                imageView.setImageResource(R.drawable.bakery);
                break;
            case BANK:
                imageView.setImageResource(R.drawable.bank);
                break;
            case BAR:
                imageView.setImageResource(R.drawable.bar);
                break;
            case SPA:
            case BEAUTY_SALON:
                imageView.setImageResource(R.drawable.beauty_salon);
                break;
            case BOOK_STORE:
                imageView.setImageResource(R.drawable.book_store);
                break;
            case BUS_STATION:
                imageView.setImageResource(R.drawable.bus_station);
                break;
            case CAFE:
                imageView.setImageResource(R.drawable.cafe);
                break;
            case CONVENIENCE_STORE:
            case DEPARTMENT_STORE:
                imageView.setImageResource(R.drawable.convenience_store);
                break;
            case DOCTOR:
                imageView.setImageResource(R.drawable.doctor);
                break;
            case GAS_STATION:
                imageView.setImageResource(R.drawable.gas_station);
                break;
            case GROCERY_OR_SUPERMARKET:
                imageView.setImageResource(R.drawable.grocery_or_supermarket);
                break;
            case GYM:
                imageView.setImageResource(R.drawable.gym);
                break;
            case HAIR_CARE:
                imageView.setImageResource(R.drawable.hair_care);
                break;
            case HOSPITAL:
                imageView.setImageResource(R.drawable.hospital);
                break;
            case LAUNDRY:
                imageView.setImageResource(R.drawable.laundry);
                break;
            case LIBRARY:
                imageView.setImageResource(R.drawable.library);
                break;
            case MEAL_DELIVERY:
                imageView.setImageResource(R.drawable.meal_delivery);
                break;
            case MEAL_TAKEAWAY:
                imageView.setImageResource(R.drawable.meal_takeaway);
                break;
            case MOVIE_THEATRE:
                imageView.setImageResource(R.drawable.movie_theater);
                break;
            case NIGHT_CLUB:
                imageView.setImageResource(R.drawable.night_club);
                break;
            case PHARMACY:
                imageView.setImageResource(R.drawable.pharmacy);
                break;
            case RESTAURANT:
                imageView.setImageResource(R.drawable.restaurant);
                break;
            case SCHOOL:
                imageView.setImageResource(R.drawable.school);
                break;
            case SHOPPING_MALL:
                imageView.setImageResource(R.drawable.shopping_mall);
                break;
            case TAXI_STAND:
                imageView.setImageResource(R.drawable.taxi_stand);
                break;
            case TRAIN_STATION:
                imageView.setImageResource(R.drawable.train_station);
                break;
            case UNIVERSITY:
                imageView.setImageResource(R.drawable.university);
                break;
            default:
                imageView.setImageResource(R.drawable.default_icon);
                break;
        }
        return BitmapDescriptorFactory.fromBitmap(Utilities.createBitmapFromView(this, markerView));
    }

    /**
     * Returning false hands the tap back to the map's default handling, which opens the info
     * window and centres the camera; returning true consumes it. A repeat tap on the selected
     * marker, a tap with no data, and a tap on a marker that is not in the current category such
     * as the house all take the default path. A tap on an amenity draws its route without moving
     * the camera and opens its window.
     */
    public boolean onMarkerClick(Marker marker) {
        if (marker.getPosition().equals(this.mSelectedMarker) || this.mNeighbourhoodAmenitiesList == null || this.mNeighbourhoodAmenitiesList.size() <= 0) {
            return false;
        }
        List<NeighbourhoodAmenities.AmenityItem> amenitiesList = this.mNeighbourhoodAmenitiesList.get(this.mAmenitySelected).getAmenitiesList();
        int amenitySelectedPosition = getAmenitySelectedPosition(marker, amenitiesList);
        // getAmenitySelectedPosition returns the list size when no item sits at the marker's
        // position; for a 4-item list a house tap returns 4.
        if (amenitySelectedPosition == amenitiesList.size()) {
            return false;
        }
        this.mDialogAmenitySelected = amenitySelectedPosition;
        drawPolylineOnMap(amenitiesList.get(amenitySelectedPosition), false);
        marker.showInfoWindow();
        return true;
    }

    /**
     * Finds the first item whose coordinates exactly equal the marker position, comparing LatLng
     * values. If nothing matches, the loop runs to the end and returns list.size() as a no-match
     * value. It also stores the position in mSelectedMarker, even on a miss.
     */
    private int getAmenitySelectedPosition(Marker marker, List<NeighbourhoodAmenities.AmenityItem> list) {
        this.mSelectedMarker = marker.getPosition();
        int i = 0;
        while (i < list.size()) {
            LatLng latLng = new LatLng(list.get(i).getLat(), list.get(i).getLng());
            if (this.mSelectedMarker.equals(latLng)) {
                break;
            }
            i++;
        }
        return i;
    }

    /**
     * Called by the dialog adapter with an index into the current category. The marker position is
     * recorded so a later tap on the same marker falls through to the map's default handling. The
     * route is drawn with a camera move, and the matching marker window is opened.
     */
    public void onDialogAmenitySelected(int position) {
        this.mDialogAmenitySelected = position;
        this.mDialog.dismiss();
        NeighbourhoodAmenities.AmenityItem amenityItem = this.mNeighbourhoodAmenitiesList.get(this.mAmenitySelected).getAmenitiesList().get(this.mDialogAmenitySelected);
        this.mSelectedMarker = new LatLng(amenityItem.getLat(), amenityItem.getLng());
        drawPolylineOnMap(amenityItem, true);
        // index 0 of the marker list holds the house marker
        this.mMarkerList.get(this.mDialogAmenitySelected + 1).showInfoWindow();
    }

    /**
     * Draws the route from the encoded polyline string that Utilities.decodePolyPoints turns into
     * points. The previous route is removed first, so at most one route shows at a time. The
     * bounds for the optional camera move cover the house, the amenity and every route point, so a
     * route that bends outside the straight line still fits on screen.
     */
    private void drawPolylineOnMap(NeighbourhoodAmenities.AmenityItem amenityItem, boolean moveCamera) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(this.mHouseLocation);
        builder.include(new LatLng(amenityItem.getLat(), amenityItem.getLng()));
        List<LatLng> routePoints = Utilities.decodePolyPoints(amenityItem.getPolyline());
        if (this.mDrawnPolyline != null) {
            this.mDrawnPolyline.remove();
        }
        PolylineOptions polylineOptions = new PolylineOptions().width(DEFAULT_WIDTH).color(ContextCompat.getColor(this, R.color.map_polyline_color)).geodesic(true);
        for (int i = 0; i < routePoints.size(); i++) {
            LatLng latLng = routePoints.get(i);
            polylineOptions.add(latLng);
            builder.include(latLng);
        }
        // The camera moves only for a dialog selection (moveCamera true). A marker tap keeps the current
        // view.
        if (moveCamera) {
            this.mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), DEFAULT_PADDING));
        }
        this.mDrawnPolyline = this.mGoogleMap.addPolyline(polylineOptions);
    }

    /**
     * Runs once the map has finished loading. Marker clicks are enabled only from here, and the
     * flag lets onAmenitySelected draw from now on. The current category is drawn here in case the
     * data arrived earlier, when drawing had to wait.
     */
    public void onMapLoaded() {
        this.mGoogleMap.setOnMarkerClickListener(this);
        this.isMapLoaded = true;
        if (this.mNeighbourhoodAmenitiesList != null && this.mNeighbourhoodAmenitiesList.size() != 0) {
            setLocationsOnMap(this.mNeighbourhoodAmenitiesList.get(this.mAmenitySelected).getAmenitiesList());
        }
    }

    /**
     * Opens external directions. For an amenity window the route runs from the house to that
     * amenity; for any other window, such as the house, only the house is given as the
     * destination. Coordinates are joined as "lat,lng", for example "12.97,77.59".
     */
    public void onInfoWindowClick(Marker marker) {
        if (this.mNeighbourhoodAmenitiesList != null && this.mNeighbourhoodAmenitiesList.size() > 0) {
            List<NeighbourhoodAmenities.AmenityItem> amenitiesList = this.mNeighbourhoodAmenitiesList.get(this.mAmenitySelected).getAmenitiesList();
            int amenitySelectedPosition = getAmenitySelectedPosition(marker, amenitiesList);
            StringBuilder sb = new StringBuilder();
            sb.append(this.mHouseLocation.latitude);
            String separator = ",";
            sb.append(separator);
            sb.append(this.mHouseLocation.longitude);
            String houseCoordinates = sb.toString();
            if (amenitySelectedPosition < amenitiesList.size()) {
                NeighbourhoodAmenities.AmenityItem amenityItem = amenitiesList.get(amenitySelectedPosition);
                StringBuilder amenityCoordinates = new StringBuilder();
                amenityCoordinates.append(amenityItem.getLat());
                amenityCoordinates.append(separator);
                amenityCoordinates.append(amenityItem.getLng());
                startGoogleMap(houseCoordinates, amenityCoordinates.toString());
                return;
            }
            startGoogleMap(null, houseCoordinates);
        }
    }

    /**
     * Builds a maps URL with an optional saddr and the daddr, and pins the intent to the Google
     * Maps app package. resolveActivity returns null when no installed app handles it, and a toast
     * is shown instead of calling startActivity.
     */
    public void startGoogleMap(String startAddress, String destinationAddress) {
        NestLog.d(TAG, "startAddress " + startAddress + ", destination Address " + destinationAddress);
        // With a start point the URL is "...maps?saddr=12.97,77.59&daddr=...". Without one, it
        // carries only the daddr part.
        String mapsUrlPrefix = !TextUtils.isEmpty(startAddress) ? "http://maps.google.com/maps?saddr=" + startAddress : "http://maps.google.com/maps?";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mapsUrlPrefix + "&daddr=" + destinationAddress));
        intent.setPackage("com.google.android.apps.maps");
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            CommonUtil.INSTANCE.showToast(this, "Google Map not installed");
        }
    }

    public void getCubeAmenities() {
    }
}
