/*
 * Shows one house on a full-screen Google map with nearby amenities grouped into categories, and
 * draws a route to whichever amenity the user picks. onCreate reads the house from the intent
 * extras, requests the map asynchronously and, unless the FROM_ONE extra is set, fetches the
 * categories over the network. The map callbacks and the network response can arrive in either
 * order, so each side checks googleMap, mapLoaded and categories and draws markers only once both
 * are present. Shared state is the markers list (house at index 0, then amenities in list order),
 * selectedCategory, selectedAmenity (-1 for none) and the current routePolyline. Tapping an info
 * window hands directions off to the external Maps app.
 */
package com.zalmelor.customerapp.neighbourhood.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.zalmelor.customerapp.common.activities.BaseActivity;
import com.zalmelor.customerapp.common.constants.MoEngageConstants;
import com.zalmelor.customerapp.common.customclass.JsonResponseListener;
import com.zalmelor.customerapp.common.util.CommonUtil;
import com.zalmelor.customerapp.common.util.ErrorResponseListener;
import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.common.util.RequestURL;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.neighbourhood.AppResources;
import com.zalmelor.customerapp.neighbourhood.util.NeighbourhoodUtil;
import com.zalmelor.customerapp.neighbourhood.data.api.model.NeighbourhoodCategory;
import com.zalmelor.customerapp.neighbourhood.ui.adapter.AmenityAdapter;
import com.zalmelor.customerapp.neighbourhood.ui.adapter.CategoryAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseNeighbourhoodActivity extends BaseActivity implements GoogleMap.OnInfoWindowClickListener,
    GoogleMap.OnMapLoadedCallback, GoogleMap.OnMarkerClickListener, OnMapReadyCallback,
    AmenityAdapter.OnAmenitySelectedListener, CategoryAdapter.OnCategorySelectedListener {

  /**
   * Used as the log tag and also as the Volley tag on the neighbourhood request, so that request
   * can be identified in the queue.
   */
  private static final String TAG = "HouseNeighbourhoodActivity";
  /**
   * Bounds of the house plus every amenity marker of the current category; rebuilt by
   * drawAmenityMarkers and reused by the dialog's reset action to zoom back out.
   */
  private LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
  private GoogleMap googleMap;
  /**
   * Position of the last tapped marker or dialog pick; onMarkerClick compares against it to ignore
   * a second tap on the same marker.
   */
  private LatLng selectedPosition;
  private LinearLayout amenityButtonLayout;
  private ImageView categoryIconView;
  private RecyclerView amenitiesRecyclerView;
  private CategoryAdapter categoryAdapter;
  private Dialog amenitiesDialog;
  private Polyline routePolyline;
  /**
   * Index 0 is the house marker and amenity i sits at index i + 1. For example, a category with 3
   * amenities gives 4 markers, and amenity 2 is markers.get(3).
   */
  private List<Marker> markers = new ArrayList<>();
  private List<NeighbourhoodCategory> categories = new ArrayList<>();
  /**
   * Index into categories; selectedAmenity indexes that category's amenity list and is reset to -1
   * whenever the category changes.
   */
  private int selectedCategory = 0;
  private int selectedAmenity = -1;
  /**
   * Set only in onMapLoaded; until then selectCategory records the index but draws nothing.
   */
  private boolean mapLoaded = false;
  private String houseAddress;
  private LatLng housePosition;
  private String houseId;
  private String houseName;
  private SupportMapFragment mapFragment;

  @Override
  protected String getScreenName() {
    return this.getClass().getSimpleName();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(AppResources.LayoutRes.activity_fullscreen_map);
    setActionBar();
    setActionBarTitle(getIntent().getStringExtra("title"));
    // If the extras are absent, housePosition stays null. A present bundle without lat or lng
    // gives 0.0 for each.
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      houseAddress = bundle.getString("address");
      double lat = bundle.getDouble("lat");
      double lng = bundle.getDouble("lng");
      housePosition = new LatLng(lat, lng);
      houseId = bundle.getString("house_id");
      houseName = bundle.getString("house_name");
    }
    initMap();
    initViews();

    // With FROM_ONE set, the network fetch is skipped and onFromOneFlow runs instead.
    if (getIntent().getBooleanExtra("FROM_ONE", false)) {
      onFromOneFlow();
    } else {
      fetchNeighbourhoods();
    }
    // The analytics event is sent with an empty attribute map and event code 10002.
    HashMap<String, Object> eventAttributes = new HashMap<String, Object>();
    CommonUtil.INSTANCE.getAnalyticsFromApp(this).trackAnalyticsEvent(10002, eventAttributes,
        MoEngageConstants.INSTANCE.getMO_ENGAGE_EVENT_EXPLORE_NEIGHBOURHOOD());
  }

  private void initMap() {

    // The guard makes the fragment lookup and getMapAsync run once; the map arrives later in
    // onMapReady.
    if (mapFragment == null) {
      mapFragment = (SupportMapFragment) getSupportFragmentManager()
          .findFragmentById(AppResources.IdRes.map);
      mapFragment.getMapAsync(this);
    }
  }

  private void initViews() {

    // The dialog is built once and reused; showAmenitiesDialog refills its contents on every show.
    amenitiesDialog = new Dialog(this);
    amenitiesDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    amenitiesDialog.setContentView(AppResources.LayoutRes.dialog_amenities_list);

    amenitiesRecyclerView = findViewById(AppResources.IdRes.amenities_recycler_view);
    amenitiesRecyclerView.setHasFixedSize(true);
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    amenitiesRecyclerView.setLayoutManager(layoutManager);
    // The adapter shares the categories list that parseNeighbourhoods appends to, so
    // notifyDataSetChanged is enough to show new entries.
    categoryAdapter = new CategoryAdapter(HouseNeighbourhoodActivity.this, categories);
    amenitiesRecyclerView.setAdapter(categoryAdapter);

    amenityButtonLayout = findViewById(AppResources.IdRes.amenity_dialog_button_layout);
    categoryIconView = findViewById(AppResources.IdRes.amenity_dialog_icon_tv);
    amenityButtonLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showAmenitiesDialog();
      }
    });
  }

  /**
   * Reads categories.get(selectedCategory), so at least one category must be loaded before the
   * button is tapped.
   */
  private void showAmenitiesDialog() {
    TextView categoryNameTv = amenitiesDialog.findViewById(AppResources.IdRes.category_name_tv);
    categoryNameTv.setText(categories.get(selectedCategory).getName());
    TextView resetTv = amenitiesDialog.findViewById(AppResources.IdRes.reset_tv);
    // Re-registered on every show. It hides the selected amenity's info window using the +1 marker
    // offset (with selectedAmenity at -1 that is the house marker), clears the selection and
    // route, and refits the camera to the last marker bounds.
    resetTv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        markers.get(selectedAmenity + 1).hideInfoWindow();
        selectedAmenity = -1;
        amenitiesDialog.dismiss();
        if (routePolyline != null) {
          routePolyline.remove();
        }
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 100);
        googleMap.animateCamera(cu);
      }
    });
    RecyclerView amenitiesRecyclerView = amenitiesDialog
        .findViewById(AppResources.IdRes.dialog_amenity_list_rv);
    amenitiesRecyclerView.setHasFixedSize(true);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
        amenitiesDialog.getContext());
    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    amenitiesRecyclerView.setLayoutManager(linearLayoutManager);
    // Rebuilt on every show so the list matches the current category; picks come back through
    // onAmenitySelected.
    AmenityAdapter amenityAdapter = new AmenityAdapter(this,
        categories.get(selectedCategory).getAmenities(), selectedAmenity);
    amenitiesRecyclerView.setAdapter(amenityAdapter);
    amenitiesDialog.show();
  }

  /**
   * Inflates the shared marker layout off-screen, sets the house image and renders the view to a
   * bitmap for use as a marker icon.
   */
  private BitmapDescriptor createHouseMarkerIcon() {
    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View marker = inflater
        .inflate(AppResources.LayoutRes.neighbourhood_location_marker, null);
    ImageView amenityIcon = marker.findViewById(AppResources.IdRes.amenity_icon_iv);
    amenityIcon.setImageResource(AppResources.DrawableRes.neighbour_map_house_icon);
    return BitmapDescriptorFactory.fromBitmap(NeighbourhoodUtil.toBitmap(this, marker));
  }

  @Override
  public void onMapReady(GoogleMap googleMap) {
    if (googleMap == null) {
      NeighbourhoodUtil.showMessage(getString(AppResources.StringRes.map_not_loaded_msg), this);
      return;
    }
    this.googleMap = googleMap;
    this.googleMap.getUiSettings().setMapToolbarEnabled(false);
    // Starts at zoom 15 on the house; once the amenity markers are drawn, the camera animates to
    // their fitted bounds.
    this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(housePosition, 15));
    // Returning null from getInfoWindow keeps the default frame, and getInfoContents fills it with
    // the marker's title and snippet (address for the house, distance for amenities).
    this.googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
      @Override
      public View getInfoWindow(Marker marker) {
        return null;
      }

      @Override
      public View getInfoContents(Marker marker) {
        View snippetLayout = getLayoutInflater()
            .inflate(AppResources.LayoutRes.marker_snippet_layout, null);
        TextView titleTv = snippetLayout.findViewById(AppResources.IdRes.title);
        titleTv.setText(marker.getTitle());
        TextView addressTv = snippetLayout.findViewById(AppResources.IdRes.address);
        addressTv.setText(marker.getSnippet());
        return snippetLayout;
      }
    });
    Marker houseMarker = googleMap.addMarker(new MarkerOptions().position(housePosition)
        .title(houseName)
        .snippet(houseAddress)
        .icon(createHouseMarkerIcon()));
    // This marker is wiped when drawAmenityMarkers clears the map and adds a new house marker.
    houseMarker.showInfoWindow();

    // Covers a response that arrived before the map: parseNeighbourhoods hid the strip because
    // googleMap was null, so it is shown here. selectCategory then returns early because mapLoaded
    // is still false, and onMapLoaded draws the markers.
    if (categories != null && categories.size() > 0 && amenitiesRecyclerView != null) {
      amenitiesRecyclerView.setVisibility(View.VISIBLE);
      amenityButtonLayout.setVisibility(View.VISIBLE);
      if (categoryAdapter != null) {
        categoryAdapter.notifyDataSetChanged();
        selectCategory(selectedCategory, false);
      } else {
        categoryAdapter = new CategoryAdapter(this, categories);
        amenitiesRecyclerView.setAdapter(categoryAdapter);
      }
    }
    // The marker click listener is registered only in onMapLoaded, so marker taps before the map
    // loads get the map's default handling.
    this.googleMap.setOnMapLoadedCallback(this);
    this.googleMap.setOnInfoWindowClickListener(this);
  }

  public void fetchNeighbourhoods() {
    // The auth JSON goes as the body of a GET request, and houseId fills the URL template.
    JSONObject obj = CommonUtil.INSTANCE.getAuthJson(this);
    if (CommonUtil.INSTANCE.isNetworkAvailable(this)) {
      showProgressDialog();
      String url = String.format(RequestURL.INSTANCE.getNEIGHBOURHOOD_URL(), houseId);

      JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, obj,
          new JsonResponseListener(this, url) {
            @Override
            public void onResponse(JSONObject response) {
              super.onResponse(response);
              hidePDialogs();
              // Categories are read from the response's "data" array.
              parseNeighbourhoods(response, "data");
            }
          },
          new ErrorResponseListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
              super.onErrorResponse(error);
              // On error only the progress dialog is hidden; categories stay as they were.
              hidePDialogs();
            }
          });
      // Caching is off, so each opening of the screen fetches fresh data.
      request.setShouldCache(false);
      request.setTag(TAG);
      AppController.getInstance().setRetryPolicy(request);
      AppController.getInstance().addToRequestQueue(request);
    } else {
      // Without a network connection no request is made and only a toast is shown.
      CommonUtil.INSTANCE.showToast(this,
          getString(AppResources.StringRes.no_internet_connection_error));
    }
  }

  private void parseNeighbourhoods(JSONObject jsonObject, String arrayKey) {
    if (jsonObject != null) {
      try {
        Gson gson = new Gson();
        Type listType = new TypeToken<ArrayList<NeighbourhoodCategory>>() {
        }.getType();
        JSONArray jsonArray = jsonObject.getJSONArray(arrayKey);
        List<NeighbourhoodCategory> amenities = gson.fromJson(jsonArray.toString(), listType);
        // Appends into the existing list rather than replacing it, so the adapter keeps seeing the
        // same list instance.
        categories.addAll(amenities);

        // If the map is not ready yet the strip is hidden; onMapReady shows it again once the map
        // arrives.
        if (googleMap == null || categories == null || categories.size() <= 0) {
          amenitiesRecyclerView.setVisibility(View.GONE);
          amenityButtonLayout.setVisibility(View.GONE);
        } else {
          amenitiesRecyclerView.setVisibility(View.VISIBLE);
          amenityButtonLayout.setVisibility(View.VISIBLE);

          if (categoryAdapter != null) {
            categoryAdapter.notifyDataSetChanged();
            // Passing false means the category strip is not scrolled; the markers are drawn only
            // if the map has already loaded.
            selectCategory(selectedCategory, false);
          } else {
            categoryAdapter = new CategoryAdapter(this, categories);
            amenitiesRecyclerView.setAdapter(categoryAdapter);
          }
        }
      } catch (JSONException e) {
        e.printStackTrace();
        // A response without a "data" array leaves categories null, which onMarkerClick,
        // onMapLoaded and onInfoWindowClick check before indexing.
        categories = null;
      }
    } else {
      // A null response hides both the category strip and the amenity button.
      amenitiesRecyclerView.setVisibility(View.GONE);
      amenityButtonLayout.setVisibility(View.GONE);
    }
  }

  /**
   * When the call comes from the category adapter, the strip scrolls to one position past the
   * tapped item (tapping index 2 scrolls to 3). Before the map loads only the index is stored.
   */
  @Override
  public void selectCategory(int categoryIndex, boolean isFromCategoryAdapter) {
    this.selectedCategory = categoryIndex;
    this.selectedAmenity = -1;
    if (isFromCategoryAdapter) {
      amenitiesRecyclerView.getLayoutManager().scrollToPosition(categoryIndex + 1);
    }
    if (googleMap == null || !mapLoaded) {
      return;
    }
    drawAmenityMarkers(categories.get(categoryIndex).getAmenities());
    categoryIconView.setImageResource(NeighbourhoodUtil.getCategoryIconRes(categories.get(categoryIndex).getName()));
  }

  /**
   * map.clear() removes every marker and the route polyline. The house is then re-added at index 0
   * and each amenity is appended in list order, keeping the i + 1 marker offset. The bounds always
   * include the house, so build() has at least one point. The camera fits them with 100 px
   * padding, and a failure is logged and shown as a toast.
   */
  private void drawAmenityMarkers(List<NeighbourhoodCategory.Amenity> amenityList) {
    googleMap.clear();
    markers.clear();
    boundsBuilder = new LatLngBounds.Builder();
    Marker houseMarker = googleMap.addMarker(new MarkerOptions().position(housePosition)
        .title(houseName)
        .snippet(houseAddress)
        .icon(createHouseMarkerIcon()));
    boundsBuilder.include(housePosition);
    markers.add(houseMarker);

    for (int i = 0; i < amenityList.size(); i++) {
      LatLng position = new LatLng(amenityList.get(i).getLatitude(),
          amenityList.get(i).getLongitude());
      if (googleMap == null) {
        continue;
      }
      BitmapDescriptor icon = createAmenityIcon(amenityList.get(i).getIconType());
      Marker marker = googleMap.addMarker(new MarkerOptions().position(position)
          .title(amenityList.get(i).getName())
          .snippet("Distance : " + amenityList.get(i).getDistance())
          .icon(icon));
      boundsBuilder.include(position);
      markers.add(marker);
    }
    if (boundsBuilder == null || googleMap == null) {
      return;
    }
    try {
      LatLngBounds bounds = boundsBuilder.build();
      CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 100);
      googleMap.animateCamera(cu);
    } catch (Exception e) {
      NestLog.e(TAG, e.toString());
      CommonUtil.INSTANCE.showToast(this, AppResources.StringRes.failed_to_load_map);
    }
  }

  /**
   * Called with the amenity's icon type, which picks the drawable through
   * NeighbourhoodUtil.getAmenityIconRes.
   */
  private BitmapDescriptor createAmenityIcon(String categoryName) {
    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View markerView = inflater.inflate(AppResources.LayoutRes.neighbourhood_location_marker, null);
    ImageView amenityIcon = markerView.findViewById(AppResources.IdRes.amenity_icon_iv);
    amenityIcon.setImageResource(NeighbourhoodUtil.getAmenityIconRes(categoryName));
    return BitmapDescriptorFactory.fromBitmap(NeighbourhoodUtil.toBitmap(this, markerView));
  }

  /**
   * Returning false lets the map's default handling run (info window and camera move); returning
   * true consumes the tap. A repeat tap on the last selected position, no categories, or a marker
   * matching no amenity (the house) all fall through to the default. Otherwise the route is drawn
   * without moving the camera and the info window is shown by hand.
   */
  @Override
  public boolean onMarkerClick(Marker marker) {
    if (marker.getPosition().equals(selectedPosition)) {
      return false;
    }
    if (null == categories || categories.size() <= 0) {
      return false;
    }
    List<NeighbourhoodCategory.Amenity> amenities = categories.get(selectedCategory).getAmenities();
    int index = findMarkerIndex(marker, amenities);
    if (index == amenities.size()) {
      return false;
    }
    selectedAmenity = index;
    drawRoute(amenities.get(index), false);
    marker.showInfoWindow();
    return true;
  }

  /**
   * As a side effect, stores the marker's position in selectedPosition. Positions are matched by
   * exact LatLng equality and the first match wins. Returns amenities.size() when nothing matches;
   * for example, the house marker with 3 amenities gives 3.
   */
  private int findMarkerIndex(Marker marker, List<NeighbourhoodCategory.Amenity> amenities) {
    selectedPosition = marker.getPosition();
    int index;
    for (index = 0; index < amenities.size(); index++) {
      LatLng pos = new LatLng(amenities.get(index).getLatitude(),
          amenities.get(index).getLongitude());
      if (selectedPosition.equals(pos)) {
        break;
      }
    }
    return index;
  }

  @Override
  public void onAmenitySelected(int position) {
    // The field holds the index, while the local variable of the same name holds the Amenity;
    // this.selectedAmenity is used where the index is meant.
    selectedAmenity = position;
    amenitiesDialog.dismiss();
    NeighbourhoodCategory.Amenity selectedAmenity = categories.get(selectedCategory)
        .getAmenities()
        .get(this.selectedAmenity);
    selectedPosition = new LatLng(selectedAmenity.getLatitude(), selectedAmenity.getLongitude());
    // true makes drawRoute fit the camera to the house, the amenity and the whole route.
    drawRoute(selectedAmenity, true);
    if (this.selectedAmenity < markers.size()) {
      // Uses the +1 offset because the house marker occupies index 0.
      markers.get(this.selectedAmenity + 1).showInfoWindow();
    }
  }

  /**
   * Decodes the amenity's encoded polyline and replaces any previous route, so at most one route
   * is on the map. The bounds cover the house, the amenity and every route point. The camera moves
   * only for dialog picks, so a marker tap keeps the current view.
   */
  private void drawRoute(NeighbourhoodCategory.Amenity selectedAmenity, boolean isFromSelectedDialog) {
    LatLngBounds.Builder builder = new LatLngBounds.Builder();
    builder.include(housePosition);
    builder.include(new LatLng(selectedAmenity.getLatitude(), selectedAmenity.getLongitude()));
    List<LatLng> latLngList = NeighbourhoodUtil.decodePolyline(selectedAmenity.getPolyline());
    if (null != routePolyline) {
      routePolyline.remove();
    }
    PolylineOptions lineOptions = new PolylineOptions().width(5)
        .color(ContextCompat.getColor(this,
            AppResources.ColorRes.map_polyline_color))
        .geodesic(true);
    for (int i = 0; i < latLngList.size(); i++) {
      LatLng point = latLngList.get(i);
      lineOptions.add(point);
      builder.include(point);
    }
    if (isFromSelectedDialog) {
      LatLngBounds bounds = builder.build();
      CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 100);
      googleMap.animateCamera(cu);
    }
    routePolyline = googleMap.addPolyline(lineOptions);
  }

  @Override
  public void onMapLoaded() {
    // Marker clicks are enabled here, only after the map has loaded. If categories arrive later,
    // parseNeighbourhoods draws them through selectCategory.
    googleMap.setOnMarkerClickListener(this);
    mapLoaded = true;
    if (categories != null && categories.size() != 0) {
      drawAmenityMarkers(categories.get(selectedCategory).getAmenities());
    }
  }

  @Override
  public void onInfoWindowClick(Marker marker) {
    if (categories == null) {
      return;
    }
    if (categories.size() <= 0) {
      return;
    }
    List<NeighbourhoodCategory.Amenity> amenities = categories.get(selectedCategory).getAmenities();
    // findMarkerIndex also updates selectedPosition, so a following marker tap on the same
    // position is passed to the default handling.
    int index = findMarkerIndex(marker, amenities);
    // Coordinates become "lat,lng" through plain double-to-string concatenation.
    String houseLoc = housePosition.latitude + "," + housePosition.longitude;
    if (index < amenities.size()) {
      NeighbourhoodCategory.Amenity selectedAmenity = amenities.get(index);
      String amenityLoc = selectedAmenity.getLatitude() + "," + selectedAmenity.getLongitude();
      openMapsDirections(houseLoc, amenityLoc);
    } else {
      // A marker matching no amenity is treated as the house, so the directions go to the house
      // with no start point given.
      openMapsDirections(null, houseLoc);
    }
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // The back event is tracked after super.onBackPressed() has run.
    CommonUtil.INSTANCE.getAnalyticsFromApp(this).trackEvents("refonte_hdp", "Explore Neighbourhood", "back");
  }

  public void openMapsDirections(String startAddress, String destinationAddress) {
    NestLog.d(TAG, "startAddress " + startAddress + ", destination Address " + destinationAddress);
    String loc = "";
    // With no start address the URL becomes "maps?&daddr=…", leaving the start out of the query.
    if (!TextUtils.isEmpty(startAddress)) {
      loc = "http://maps.google.com/maps?saddr=" + startAddress;
    } else {
      loc = "http://maps.google.com/maps?";
    }
    Uri gmmIntentUri = Uri.parse(loc + "&daddr=" + destinationAddress);
    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
    // The intent is restricted to the Google Maps app package; if no activity resolves it, a toast
    // is shown instead.
    mapIntent.setPackage("com.google.android.apps.maps");
    if (mapIntent.resolveActivity(getPackageManager()) != null) {
      startActivity(mapIntent);
    } else {
      CommonUtil.INSTANCE.showToast(this, "Google Map not installed");
    }
  }

  public void onFromOneFlow() {

  }

  /**
   * Returns this activity to satisfy the interfaces it implements.
   */
  @Override
  public Activity getActivity() {
    return this;
  }
}
