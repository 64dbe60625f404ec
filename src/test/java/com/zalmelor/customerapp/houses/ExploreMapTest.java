package com.zalmelor.customerapp.houses;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.google.android.gms.maps.PlainMapRenderer;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.activity.ExploreHousesActivity;
import com.zalmelor.customerapp.main.fragment.ExploreHouseMapFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import stubserver.StubServer;

import static com.zalmelor.customerapp.Screens.shows;
import static com.zalmelor.customerapp.Screens.waitUntil;
import static com.zalmelor.customerapp.houses.FindHouseJobsTest.listShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The explore screen's map view puts a pin on each house found, and a tapped pin shows its house. */
@RunWith(RobolectricTestRunner.class)
public class ExploreMapTest {

    @Before
    public void setUp() {
        StubServer.start();
        StubServer.reset();
    }

    @Test
    public void mapShowsAPinPerHouseAndATappedPinShowsItsHouse() throws Exception {
        FragmentActivity a = Robolectric.buildActivity(ExploreHousesActivity.class,
                new Intent("com.zalmelor.customerapp.SEARCH_RESULT")).setup().visible().get();
        waitUntil(() -> listShows(a, "Birch House"));
        shadowOf(a).clickMenuItem(R.id.map_list_toggle);
        waitUntil(() -> mapScreen(a) != null && mapScreen(a).getView() != null);
        ExploreHouseMapFragment mapScreen = mapScreen(a);
        PlainMapRenderer map = PlainMapRenderer.of((SupportMapFragment) mapScreen.getChildFragmentManager()
                .findFragmentById(R.id.explore_map_view1));
        waitUntil(() -> !map.markers().isEmpty());

        // One pin per house the search found (the list's houses, in its order), where the server puts it; the house
        // the list was showing is the active pin.
        List<Marker> pins = map.markers();
        assertEquals(Arrays.asList(new LatLng(12.934, 77.623), new LatLng(12.9365, 77.6262), new LatLng(12.912, 77.648),
                new LatLng(12.979, 77.64), new LatLng(12.97, 77.749)), pins.stream().map(Marker::getPosition).collect(Collectors.toList()));
        ViewPager slider = mapScreen.getView().findViewById(R.id.mapListSlider);
        assertEquals(R.drawable.map_pin_active, map.iconOf(pins.get(slider.getCurrentItem())));

        // A tap on Birch House's pin brings its card into the slider, makes its pin the active one and centres on it.
        Marker birch = pins.get(2);
        Marker before = pins.get(slider.getCurrentItem());
        map.tap(birch);
        assertEquals(2, slider.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idle();
        Fragment card = (Fragment) slider.getAdapter().instantiateItem(slider, 2);
        assertTrue(shows(card.getView(), "Birch House"));
        assertEquals(R.drawable.map_pin_active, map.iconOf(birch));
        assertEquals(R.drawable.map_pin, map.iconOf(before));
        assertEquals(birch.getPosition(), map.map().getCameraPosition().target);
    }

    private static ExploreHouseMapFragment mapScreen(FragmentActivity a) {
        return (ExploreHouseMapFragment) a.getSupportFragmentManager().findFragmentByTag(ExploreHouseMapFragment.class.getSimpleName());
    }
}
