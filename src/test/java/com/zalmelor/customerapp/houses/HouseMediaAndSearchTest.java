/*
 * Exercises the search screen, today's deals, the sub-screens of a house's detail page, the
 * 360-degree panorama viewer and the neighbourhood map under Robolectric against StubServer. The
 * location tests store city data through CityBoundsAndLimit and simulate a GPS fix before pressing
 * my location, then read the field or the FilterObject carried by the next started intent. The
 * panorama tests compare colours: face fetches a face image from the server and takes its centre
 * pixel, shown captures the bitmap the viewer's surface draws and takes its centre pixel, and
 * dragLeft sends a touch gesture between the two checks. The map tests read markers and polylines
 * through PlainMapRenderer and tap markers and info windows.
 */
package com.zalmelor.customerapp.houses;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.alriza.viewport.PanoramaVrCompatActivity;
import com.google.android.gms.maps.PlainMapRenderer;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.zalmelor.customerapp.common.constants.CityBoundsAndLimit;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.activity.CostOfLivingBreakDownActivity;
import com.zalmelor.customerapp.main.activity.ExploreHousesActivity;
import com.zalmelor.customerapp.main.activity.FullScreenMapActivity;
import com.zalmelor.customerapp.main.activity.ImageSliderActivity;
import com.zalmelor.customerapp.main.activity.RuleListActivity;
import com.zalmelor.customerapp.main.activity.SearchActivity;
import com.zalmelor.customerapp.main.activity.TodaysDealActivity;
import com.zalmelor.customerapp.main.activity.ViewAllAmenitiesActivity;
import com.zalmelor.customerapp.main.model.FilterObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import stubserver.StubServer;

import static com.zalmelor.customerapp.Screens.find;
import static com.zalmelor.customerapp.Screens.request;
import static com.zalmelor.customerapp.Screens.idle;
import static com.zalmelor.customerapp.Screens.shows;
import static com.zalmelor.customerapp.Screens.start;
import static com.zalmelor.customerapp.Screens.toast;
import static com.zalmelor.customerapp.Screens.waitForNext;
import static com.zalmelor.customerapp.Screens.waitUntil;
import static com.zalmelor.customerapp.houses.FindHouseJobsTest.listShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Search a locality (and a place that isn't one), today's deals,
 * the house's photos, amenities and 360° view, its neighbourhood.
 */
@RunWith(RobolectricTestRunner.class)
public class HouseMediaAndSearchTest {

    @Before
    public void setUp() {
        // Starts and resets the server before each test, so the request log checked in the deals
        // test holds only this test's requests.
        StubServer.start();
        StubServer.reset();
    }

    @Test
    public void searchWithAnEmptyFieldOpensTheWholeCitysHouses() throws Exception {
        // An empty field is the harmless mistake: no locality, the whole city's houses.
        Activity a = Robolectric.buildActivity(SearchActivity.class).setup().visible().get();
        AutoCompleteTextView field = a.findViewById(R.id.autocomplete_txtview_location);
        // Precondition: the field starts empty, so the click searches with no locality at all.
        assertEquals("", field.getText().toString());
        a.findViewById(R.id.button_search).performClick();
        Intent next = waitForNext(a);
        assertEquals(ExploreHousesActivity.class.getName(), next.getComponent().getClassName());
        // The extras must be unparcelled with FilterObject's class loader. Without it,
        // getParcelableExtra cannot rebuild the custom Parcelable.
        next.setExtrasClassLoader(FilterObject.class.getClassLoader());
        FilterObject filter = next.getParcelableExtra("filter");
        // An empty locality (not null) is what makes the result screen load the whole city,
        // checked with Birch House below.
        assertEquals("", filter.getLocality());
        Activity results = Robolectric.buildActivity(ExploreHousesActivity.class, next).setup().visible().get();
        waitUntil(() -> listShows(results, R.id.list_view_houses, "Birch House"));
    }

    @Test
    public void searchALocalityPickedFromPlacesSuggestions() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // City data and the current city are stored before the activity is built, so they are in
        // place when it starts.
        CityBoundsAndLimit.putCityJson(app, StubServer.state().cities().toString());
        CityBoundsAndLimit.putCurrentCity(app, "Bangalore");
        Activity a = Robolectric.buildActivity(SearchActivity.class).setup().visible().get();
        AutoCompleteTextView field = a.findViewById(R.id.autocomplete_txtview_location);
        field.setText("Kora");
        // Typing "Kora" fills the suggestion adapter asynchronously. The wait requires more than
        // one entry before any is picked.
        waitUntil(() -> field.getAdapter() != null && field.getAdapter().getCount() > 1);
        ListView dropDown = new ListView(a);
        dropDown.setAdapter(field.getAdapter());
        // Robolectric shows no real drop-down here, so a ListView is made to host the adapter and
        // the field's item-click listener is called directly with position 0, the first
        // suggestion.
        field.getOnItemClickListener().onItemClick(dropDown, field.getAdapter().getView(0, null, dropDown), 0, 0);
        assertEquals("Koramangala", field.getText().toString());
        // Search is pressed only after the dialog raised by the pick has closed, so the picked
        // place's coordinates are in the filter checked below.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        a.findViewById(R.id.button_search).performClick();
        Intent next = waitForNext(a);
        next.setExtrasClassLoader(FilterObject.class.getClassLoader());
        FilterObject filter = next.getParcelableExtra("filter");
        assertEquals("Koramangala", filter.getLocality());
        // getLat is turned into a string and parsed, which works whatever its type. The 0.05
        // tolerance accepts 12.88 to 12.98.
        assertEquals(12.93, Double.parseDouble(String.valueOf(filter.getLat())), 0.05);
    }

    /**
     * Simulates the GPS fix before the screen is built, then presses my location. Each call makes
     * a new SearchActivity. Resolving the locality is asynchronous, so callers poll the returned
     * field.
     */
    private static AutoCompleteTextView myLocationAt(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        Activity a = Robolectric.buildActivity(SearchActivity.class).setup().visible().get();
        a.findViewById(R.id.my_location).performClick();
        return a.findViewById(R.id.autocomplete_txtview_location);
    }

    @Test
    public void myLocationFillsItsLocalityUnlessItsCityIsNotServed() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Only coarse location is granted, which is enough for my location to resolve a locality.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        CityBoundsAndLimit.putCityJson(app, StubServer.state().cities().toString());
        // The fix at 12.9785, 77.6405 is expected to resolve to Indiranagar.
        AutoCompleteTextView field = myLocationAt(12.9785, 77.6405);
        waitUntil(() -> "Indiranagar".equals(field.getText().toString()));
        // Mysuru is not a city the service has: the field stays empty.
        AutoCompleteTextView elsewhere = myLocationAt(12.3, 76.64);
        // For an unserved city the message is the not_in_city_msg resource formatted with the city
        // name, and nothing is written to the field.
        waitUntil(() -> app.getString(R.string.not_in_city_msg, "Mysuru").equals(toast()));
        assertEquals("", elsewhere.getText().toString());
    }

    @Test
    public void myLocationReplacesTheLastSearchedLocality() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        CityBoundsAndLimit.putCityJson(app, StubServer.state().cities().toString());
        // A saved last locality (Koramangala) is stored first, so the test shows that a live fix
        // overwrites it instead of the saved value staying.
        CityBoundsAndLimit.saveLastLocality(app, "Koramangala", 12.93f, 77.62f);
        // The screen opens before the device has a fix, so my location waits for a live one.
        Activity a = Robolectric.buildActivity(SearchActivity.class).setup().visible().get();
        // Lets the screen's start-up work run while the device has no fix yet, so the location
        // simulated next arrives as a live update.
        idle();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(12.9785);
        fix.setLongitude(77.6405);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        a.findViewById(R.id.my_location).performClick();
        AutoCompleteTextView field = a.findViewById(R.id.autocomplete_txtview_location);
        waitUntil(() -> "Indiranagar".equals(field.getText().toString()));
    }

    @Test
    public void todaysDealsListTheHousesOfTheFirstDeal() throws Exception {
        Activity a = Robolectric.buildActivity(TodaysDealActivity.class).setup().visible().get();
        // The list is checked only after the request carrying the first deal's offer code has been
        // sent.
        waitUntil(() -> StubServer.state().requests().stream().anyMatch(r -> r.contains("offer_code=EARLY201")));
        waitUntil(() -> listShows(a, R.id.house_list_rv, "Maple Residency"));
        // The next deal's tab lists the bed house that deal is on.
        ((android.support.design.widget.TabLayout) a.findViewById(R.id.deal_tab)).getTabAt(1).select();
        // After tab 1 is selected, every attached fragment's house_list_rv is searched row by row,
        // idling after each scroll. Fragments without a view are skipped, so whichever page hosts
        // the second deal is found.
        waitUntil(() -> ((FragmentActivity) a).getSupportFragmentManager().getFragments().stream()
                .map(f -> f.getView() == null ? null : (RecyclerView) f.getView().findViewById(R.id.house_list_rv))
                .anyMatch(list -> list != null && IntStream.range(0, list.getAdapter().getItemCount())
                        .anyMatch(i -> { list.scrollToPosition(i); idle(); return shows(list, "Birch House"); })));
    }

    @Test
    public void houseDetailOpensItsPhotosAmenitiesCostsRulesAnd360View() throws Exception {
        Activity list = Robolectric.buildActivity(ExploreHousesActivity.class, new Intent("com.zalmelor.customerapp.SEARCH_RESULT")).setup().visible().get();
        waitUntil(() -> listShows(list, "Maple Residency"));
        RecyclerView rows = list.findViewById(R.id.list_view_houses);
        // find returns the view showing the name, and findContainingItemView walks up to its row,
        // so the click lands on the row itself.
        rows.findContainingItemView(find(rows, "Maple Residency")).performClick();
        Activity a = start(shadowOf(list).getNextStartedActivity());
        waitUntil(() -> shows(a, "Maple Residency"));

        a.findViewById(R.id.house_detail_image).performClick();
        Intent photos = shadowOf(a).getNextStartedActivity();
        Activity slider = Robolectric.buildActivity(ImageSliderActivity.class, photos).setup().visible().get();
        // The slider's counter reads 1/2, so it opens on the first of two photos.
        assertTrue(shows(slider, "1/2"));

        a.findViewById(R.id.house_detail_view_all_amenities).performClick();
        Intent amenities = shadowOf(a).getNextStartedActivity();
        Activity all = Robolectric.buildActivity(ViewAllAmenitiesActivity.class, amenities).setup().visible().get();
        assertTrue(shows(all, "Wifi"));

        a.findViewById(R.id.house_detail_cost_of_living_btn).performClick();
        Activity cost = Robolectric.buildActivity(CostOfLivingBreakDownActivity.class, shadowOf(a).getNextStartedActivity()).setup().visible().get();
        assertTrue(shows(cost, "Maintenance"));

        a.findViewById(R.id.house_detail_rules_btn).performClick();
        Activity rules = Robolectric.buildActivity(RuleListActivity.class, shadowOf(a).getNextStartedActivity()).setup().visible().get();
        // The rules screen is expected to show the first entry of the Seven_Commandments string
        // array resource.
        assertTrue(shows(rules, rules.getResources().getStringArray(R.array.Seven_Commandments)[0]));

        a.findViewById(R.id.house_detail_360_btn).performClick();
        PanoramaVrCompatActivity viewer = start(shadowOf(a).getNextStartedActivity());
        // The viewer's drawing surface is the first child of its surface_container.
        View surface = ((ViewGroup) viewer.findViewById(com.alriza.viewport.R.id.surface_container)).getChildAt(0);
        // The viewer loads the house's panorama and looks at its front face; a drag to the left turns it to the right.
        int front = face("front");
        // The panorama loads asynchronously, so the test polls until the surface's centre colour
        // equals the front face served by the server.
        waitUntil(() -> shown(surface) == front);
        dragLeft(surface);
        assertEquals(face("right"), shown(surface));
    }

    @Test
    public void the360ViewOfAPanoramaTheServerDoesNotHaveSaysSoAndCloses() throws Exception {
        PanoramaVrCompatActivity viewer = start(new Intent(RuntimeEnvironment.getApplication(), PanoramaVrCompatActivity.class)
                .putExtra("extra_content_id", "vp-999"));
        // For an id the server does not have, the viewer finishes itself. The test waits for that
        // and then reads the toast.
        waitUntil(viewer::isFinishing);
        assertEquals("Could not load the panorama", toast());
    }

    @Test
    public void the360ViewOfFewerThanSixSharedImagesShowsThem() throws Exception {
        String cdn = "https://api.panoviewer.example/cdn/vp-201/1024/1024/";
        // Shares two image URIs, for the right and left faces, through EXTRA_STREAM with
        // ACTION_SEND_MULTIPLE. This is the fewer-than-six path.
        PanoramaVrCompatActivity viewer = start(new Intent(RuntimeEnvironment.getApplication(), PanoramaVrCompatActivity.class)
                .setAction(Intent.ACTION_SEND_MULTIPLE).setType("image/*").putParcelableArrayListExtra(Intent.EXTRA_STREAM,
                        new ArrayList<>(Arrays.asList(Uri.parse(cdn + "right.jpg"), Uri.parse(cdn + "left.jpg")))));
        // The two images fill the right and left faces; once they are in, the progress hides and a drag to the left
        // turns to the right face.
        waitUntil(() -> viewer.findViewById(com.alriza.viewport.R.id.progress).getVisibility() == View.GONE);
        View surface = ((ViewGroup) viewer.findViewById(com.alriza.viewport.R.id.surface_container)).getChildAt(0);
        dragLeft(surface);
        assertEquals(face("right"), shown(surface));
    }

    @Test
    public void the360ViewShowsThePanoramaAgainWhenItsSurfaceComesBack() throws Exception {
        PanoramaVrCompatActivity viewer = start(new Intent(RuntimeEnvironment.getApplication(), PanoramaVrCompatActivity.class)
                .setAction(Intent.ACTION_SEND).setDataAndType(Uri.parse("https://api.panoviewer.example/cdn/vp-201/1024/1024/front.jpg"), "image/*"));
        int front = face("front");
        // The container may be created after start returns, so the test waits for it before
        // reading its child.
        waitUntil(() -> viewer.findViewById(com.alriza.viewport.R.id.surface_container) != null);
        ViewGroup container = viewer.findViewById(com.alriza.viewport.R.id.surface_container);
        View surface = container.getChildAt(0);
        waitUntil(() -> shown(surface) == front);
        // The surface is destroyed (as when the app goes to the background) and made again.
        container.removeView(surface);
        container.addView(surface);
        // The check runs straight after addView with no wait, so the panorama must be redrawn as
        // soon as the surface is back.
        assertEquals(front, shown(surface));
    }

    /** Drags a finger from the right of the surface to its left. */
    private static void dragLeft(View surface) {
        // The gesture sends ACTION_DOWN at x 900, eight ACTION_MOVE events from x 800 down to 100
        // in steps of 100, then ACTION_UP at x 100, all at y 300. That is 800 pixels of leftward
        // travel over 100 ms of event time.
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 900, 300, 0));
        for (int x = 800; x >= 100; x -= 100) {
            surface.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, x, 300, 0));
        }
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, 300, 0));
    }

    /** A face of the house's panorama as the server serves it: its colour at the centre. */
    private static int face(String name) throws Exception {
        // Fetches the face from the same server path the viewer uses. try-with-resources closes
        // the stream.
        try (InputStream in = request("GET", "https://api.panoviewer.example/cdn/vp-201/1024/1024/" + name + ".jpg", null, null).getInputStream()) {
            // Samples the pixel at (512, 512), to be compared with the centre pixel shown() reads
            // from the drawn bitmap.
            return BitmapFactory.decodeStream(in).getPixel(512, 512);
        }
    }

    /** What the viewer's surface draws now: the centre colour of the picture it draws, or 0. */
    private static int shown(View surface) {
        // A one-element array lets the anonymous Canvas subclass hand the captured bitmap back
        // out.
        Bitmap[] drawn = new Bitmap[1];
        // The Canvas subclass only records the bitmap given to the drawBitmap(Bitmap, Rect, Rect,
        // Paint) overload, and the last call wins. Bitmaps drawn through other overloads are not
        // captured.
        surface.draw(new Canvas(Bitmap.createBitmap(surface.getWidth(), surface.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
                drawn[0] = bitmap;
            }
        });
        // If nothing was drawn, shown() returns 0, which the waits above treat as not yet equal to
        // a face's colour.
        return drawn[0] == null ? 0 : drawn[0].getPixel(drawn[0].getWidth() / 2, drawn[0].getHeight() / 2);
    }

    @Test
    public void neighbourhoodPinsTheHouseAndItsPlacesAndAPlaceGivesItsRouteAndDirections() throws Exception {
        Intent intent = new Intent("com.zalmelor.customerapp.NEW_NEIGHBOURHOOD").putExtra("house_id", "201")
                .putExtra("title", "Maple Residency").putExtra("house_name", "Maple Residency").putExtra("lat", 12.934).putExtra("lng", 77.623);
        FragmentActivity a = Robolectric.buildActivity(FullScreenMapActivity.class, intent).setup().visible().get();
        // The markers and polylines are read from the map inside the activity's R.id.map fragment.
        PlainMapRenderer map = PlainMapRenderer.of((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.map));
        // The house and the places of the first category the server lists near it (Koramangala's hospital).
        waitUntil(() -> map.markers().size() == 2);
        List<Marker> pins = map.markers();
        assertEquals("Maple Residency", pins.get(0).getTitle());
        assertEquals("St. John's Hospital", pins.get(1).getTitle());
        assertEquals(new LatLng(12.9298, 77.62), pins.get(1).getPosition());
        assertTrue(shows(a, "Maple Residency"));

        // A tapped place draws the route from the house to it and opens its window; the window asks Google Maps
        // (installed here) for directions from the house to the place.
        map.tap(pins.get(1));
        assertTrue(pins.get(1).isInfoWindowShown());
        // Points are formatted to five decimals with Locale.ROOT, so the decimal separator is a
        // dot whatever the default locale. The route is the straight pair from the house to the
        // place.
        assertEquals(Arrays.asList("12.93400,77.62300", "12.92980,77.62000"), map.polylines().get(0).getPoints().stream()
                .map(p -> String.format(Locale.ROOT, "%.5f,%.5f", p.latitude, p.longitude)).collect(Collectors.toList()));
        ComponentName googleMaps = new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        // The maps activity and its VIEW/http filter are registered before the info window is
        // tapped, so the directions intent can resolve to an app.
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(googleMaps);
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(googleMaps, web);
        map.tapInfoWindow(pins.get(1));
        // saddr and daddr carry the house and the place as plain decimal values (12.934, not
        // padded to five decimals) in the order from, then to.
        assertEquals("http://maps.google.com/maps?saddr=12.934,77.623&daddr=12.9298,77.62",
                shadowOf(a).getNextStartedActivity().getData().toString());
    }
}
