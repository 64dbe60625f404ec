package com.zalmelor.customerapp.houses;

import android.app.Activity;
import android.content.Intent;
import android.widget.AutoCompleteTextView;

import com.alriza.viewport.PanoramaVrCompatActivity;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.activity.ExploreHousesActivity;
import com.zalmelor.customerapp.main.activity.FullScreenMapActivity;
import com.zalmelor.customerapp.main.activity.HouseDetailActivity;
import com.zalmelor.customerapp.main.activity.ImageSliderActivity;
import com.zalmelor.customerapp.main.activity.SearchActivity;
import com.zalmelor.customerapp.main.activity.TodaysDealActivity;
import com.zalmelor.customerapp.main.activity.ViewAllAmenitiesActivity;
import com.zalmelor.customerapp.main.model.FilterObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.zalmelor.customerapp.houses.FindHouseJobsTest.shows;
import static com.zalmelor.customerapp.houses.FindHouseJobsTest.waitForNext;
import static com.zalmelor.customerapp.houses.FindHouseJobsTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 17, 19, 21 (media) and 22: search a locality (and a place that isn't one), today's deals,
 * the house's photos, amenities and 360° view, its neighbourhood.
 */
@RunWith(RobolectricTestRunner.class)
public class HouseMediaAndSearchTest {

    @Before
    public void setUp() {
        StubServer.start();
        StubServer.reset();
    }

    @Test
    public void searchResolvesTheTypedLocalityAndOpensItsHouses() throws Exception {
        Activity a = Robolectric.buildActivity(SearchActivity.class).setup().visible().get();
        AutoCompleteTextView field = a.findViewById(R.id.autocomplete_txtview_location);
        field.setText("Kora");
        waitUntil(() -> field.getAdapter() != null && field.getAdapter().getCount() > 1);
        a.findViewById(R.id.button_search).performClick();
        Intent next = waitForNext(a);
        assertEquals(ExploreHousesActivity.class.getName(), next.getComponent().getClassName());
        next.setExtrasClassLoader(FilterObject.class.getClassLoader());
        FilterObject filter = next.getParcelableExtra("filter");
        assertEquals("Koramangala", filter.getLocality());
        assertTrue(filter.getLat().startsWith("12.93"));
    }

    @Test
    public void searchForAPlaceNobodyKnowsSaysNoResult() throws Exception {
        Activity a = Robolectric.buildActivity(SearchActivity.class).setup().visible().get();
        AutoCompleteTextView field = a.findViewById(R.id.autocomplete_txtview_location);
        field.setText("Zzqx");
        waitUntil(() -> StubServer.state().requests().stream().anyMatch(r -> r.contains("place/autocomplete")));
        a.findViewById(R.id.button_search).performClick();
        assertNull(waitForNext(a));
        assertEquals(a.getString(R.string.explore_map_no_result), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void todaysDealsListTheHousesOfTheFirstDeal() throws Exception {
        Activity a = Robolectric.buildActivity(TodaysDealActivity.class).setup().visible().get();
        waitUntil(() -> StubServer.state().requests().stream().anyMatch(r -> r.contains("offer_code=EARLY201")));
        waitUntil(() -> shows(a, "Maple Residency"));
    }

    @Test
    public void houseDetailOpensItsPhotosAmenitiesAnd360View() throws Exception {
        Activity a = Robolectric.buildActivity(HouseDetailActivity.class, new Intent().putExtra("id", "201")).setup().visible().get();
        waitUntil(() -> shows(a, "Maple Residency"));

        a.findViewById(R.id.house_detail_image).performClick();
        Intent photos = shadowOf(a).getNextStartedActivity();
        Activity slider = Robolectric.buildActivity(ImageSliderActivity.class, photos).setup().visible().get();
        assertTrue(shows(slider, "1/2"));

        a.findViewById(R.id.house_detail_view_all_amenities).performClick();
        Intent amenities = shadowOf(a).getNextStartedActivity();
        Activity all = Robolectric.buildActivity(ViewAllAmenitiesActivity.class, amenities).setup().visible().get();
        assertTrue(shows(all, "Wifi"));

        a.findViewById(R.id.house_detail_360_btn).performClick();
        Intent pano = shadowOf(a).getNextStartedActivity();
        // The viewer itself needs EGL, which the host lacks: the test stops at the intent it gets.
        assertEquals(PanoramaVrCompatActivity.class.getName(), pano.getComponent().getClassName());
        assertEquals("vp-201", pano.getStringExtra("extra_content_id"));
    }

    @Test
    public void neighbourhoodShowsThePlacesAroundTheHouse() throws Exception {
        Intent intent = new Intent("com.zalmelor.customerapp.NEW_NEIGHBOURHOOD").putExtra("house_id", "201")
                .putExtra("title", "Maple Residency").putExtra("lat", 12.934).putExtra("lng", 77.623);
        Activity a = Robolectric.buildActivity(FullScreenMapActivity.class, intent).setup().visible().get();
        waitUntil(() -> StubServer.state().requests().stream().anyMatch(r -> r.contains("/api/v2/houses/201/nearby")));
        waitUntil(() -> shows(a, "Hospital"));
        assertNotNull(a.findViewById(R.id.amenities_recycler_view));
    }
}
