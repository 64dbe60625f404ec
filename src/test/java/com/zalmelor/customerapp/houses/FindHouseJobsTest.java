/*
 * Drives the house-finding screens end to end under Robolectric against StubServer. Each test
 * builds an activity from an intent, polls with waitUntil until server-fed content appears, then
 * clicks views and checks the next started intent, a toast, or the requests and state StubServer
 * has recorded. setUp runs before every test, so assertions on StubServer.state() see only that
 * test's calls. wishlist and listShows are package-level helpers that the other house tests import
 * statically. listShows scrolls the house list one row at a time, because a RecyclerView binds
 * only the rows near its visible window.
 */
package com.zalmelor.customerapp.houses;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.activity.CostOfLivingBreakDownActivity;
import com.zalmelor.customerapp.main.activity.ExploreHouseFilterActivity;
import com.zalmelor.customerapp.main.activity.ExploreHousesActivity;
import com.zalmelor.customerapp.main.activity.HouseDetailActivity;
import com.zalmelor.customerapp.main.activity.InternalTransferActivity;
import com.zalmelor.customerapp.main.activity.MyShortListActivity;
import com.zalmelor.customerapp.main.activity.ScheduleAVisitActivity;
import com.zalmelor.customerapp.main.activity.SimilarHouseActivity;
import com.zalmelor.customerapp.main.interfaces.ExploreHouseDataInterface;
import com.zalmelor.customerapp.main.model.FilterObject;
import com.zalmelor.customerapp.main.util.Utilities;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

import static com.zalmelor.customerapp.Screens.asAsha;
import static com.zalmelor.customerapp.Screens.shows;
import static com.zalmelor.customerapp.Screens.waitForNext;
import static com.zalmelor.customerapp.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Through the app's own screens against the stand-in server: browse with
 * a filter, similar houses, a house's detail (and an unknown one), the wishlist, an internal transfer.
 */
@RunWith(RobolectricTestRunner.class)
public class FindHouseJobsTest {

    @Before
    public void setUp() {
        // The server is started and then reset for each test. Later assertions read its request
        // log and its wishlists, so they depend on this per-test reset and not on the order the
        // tests run in.
        StubServer.start();
        StubServer.reset();
    }

    @Test
    public void houseDetailOpensFromTheHouseDetailActionAndLeadsToItsCostOfLiving() throws Exception {
        Intent intent = new Intent("com.zalmelor.customerapp.HOUSE_DETAIL").putExtra("house_id", "201");
        // Resolves the HOUSE_DETAIL action through the package manager, which checks that the
        // manifest routes it to HouseDetailActivity. get(0) fails the test if no activity declares
        // the action.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
        assertEquals(HouseDetailActivity.class.getName(), found.get(0).activityInfo.name);
        // setup().visible() runs create, start and resume and attaches the window, so findViewById
        // and performClick work on real laid-out views.
        Activity a = Robolectric.buildActivity(HouseDetailActivity.class, intent).setup().visible().get();
        // The title is filled only after the house is fetched from the server, so the test polls
        // for it instead of reading it right away.
        waitUntil(() -> "Maple Residency".contentEquals(((TextView) a.findViewById(R.id.house_detail_title_tv)).getText()));
        assertTrue(shows(a, "Koramangala"));
        a.findViewById(R.id.house_detail_cost_of_living_btn).performClick();
        // Robolectric records the intent instead of launching the cost screen, so only the
        // intent's target class and its cost_of_living_amount extra are checked.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CostOfLivingBreakDownActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("\u20b911000", next.getStringExtra("cost_of_living_amount"));
        // Opened with no booking type, a whole-house home shows its house rent, not the filter's bed.
        Activity house = Robolectric.buildActivity(HouseDetailActivity.class, new Intent(intent).putExtra("house_id", "203")).setup().visible().get();
        // new Intent(intent) keeps the HOUSE_DETAIL action and replaces house_id with 203, a
        // whole-house home, for the rent check below.
        waitUntil(() -> "Oak Family Home".contentEquals(((TextView) house.findViewById(R.id.house_detail_title_tv)).getText()));
        // The expected text is built from the same string resource and currency formatter the
        // screen uses, so only the amount 28000 and the word "house" are actually under test.
        assertEquals(house.getString(R.string.house_detail_rent, Utilities.currencyFormat(28000), "house"),
                ((TextView) house.findViewById(R.id.house_detail_rent_tv)).getText().toString());
    }

    @Test
    public void unknownHouseSaysItIsNoLongerListed() throws Exception {
        Activity a = Robolectric.buildActivity(HouseDetailActivity.class, new Intent().putExtra("id", "999")).setup().visible().get();
        TextView error = a.findViewById(R.id.house_detail_error);
        // The view reference was taken before the wait. Only its visibility changes once the
        // lookup of house 999 comes back empty.
        waitUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(a.getString(R.string.house_detail_not_found), error.getText().toString());
    }

    @Test
    public void wishlistButtonAddsTheHouseOnTheServer() throws Exception {
        asAsha();
        Activity a = Robolectric.buildActivity(HouseDetailActivity.class, new Intent().putExtra("id", "205")).setup().visible().get();
        waitUntil(() -> "Willow Flats".contentEquals(((TextView) a.findViewById(R.id.house_detail_title_tv)).getText()));
        a.findViewById(R.id.house_detail_wishlist_btn).performClick();
        // The click sends its request asynchronously, so the test waits on the server's stored
        // wishlist rather than on the button.
        waitUntil(() -> wishlist().contains("205"));
        // The exact value shows that 205 was appended after the 202 already on the list, and that
        // it appears once.
        assertEquals("[202,205]", wishlist());
        assertTrue(a.findViewById(R.id.house_detail_wishlist_btn).isSelected());
        // The drawer opens the wishlist with the WISH_LIST action.
        Activity list = Robolectric.buildActivity(MyShortListActivity.class, new Intent("com.zalmelor.customerapp.WISH_LIST")).setup().visible().get();
        // Uses the default list id, so the wishlist screen's RecyclerView must share the id
        // R.id.list_view_houses.
        assertTrue(listShows(list, "Willow Flats"));
        // A wished house with no visit yet: its menu's "schedule a visit" opens the visit screen.
        list.onContextItemSelected(new RoboMenuItem(MyShortListActivity.MENU_CREATE_SAV));
        // waitForNext waits for the activity that the context-menu item starts.
        assertEquals(ScheduleAVisitActivity.class.getName(), waitForNext(list).getComponent().getClassName());
    }

    @Test
    public void exploreShowsOnlyTheFilteredHouses() throws Exception {
        // The FilterObject travels as the "filter" extra. Locality and the girls flag are the only
        // fields set here.
        FilterObject filter = new FilterObject();
        filter.setLocality("Koramangala");
        filter.setGirlFilterSelected(true);
        Intent intent = new Intent("com.zalmelor.customerapp.SEARCH_RESULT").putExtra("filter", filter);
        Activity a = Robolectric.buildActivity(ExploreHousesActivity.class, intent).setup().visible().get();
        waitUntil(() -> listShows(a, "Cedar Nest"));
        assertTrue(!listShows(a, "Maple Residency"));
        // The girls flag must reach the search request as the query parameter gender=girls.
        assertTrue(StubServer.state().requests().stream().anyMatch(r -> r.contains("search_new.json") && r.contains("gender=girls")));
    }

    @Test
    public void filterScreenSortsByRentAndRefusesAnUpsideDownPriceRange() throws Exception {
        Activity a = Robolectric.buildActivity(ExploreHousesActivity.class, new Intent("com.zalmelor.customerapp.SEARCH_RESULT")).setup().visible().get();
        // The search results must be loaded before the filter screen is opened from the activity.
        waitUntil(() -> listShows(a, "Birch House"));
        ((ExploreHouseDataInterface) a).startFilterActivity();
        ShadowActivity.IntentForResult forResult = shadowOf(a).getNextStartedActivityForResult();
        ExploreHouseFilterActivity filter = Robolectric.buildActivity(ExploreHouseFilterActivity.class, forResult.intent).setup().visible().get();

        // min 20000 above max 5000 is an upside-down range. Apply shows the price_range_error_text
        // toast and leaves the screen open.
        filter.getFilterObject().setMinPriceValue(20000);
        filter.getFilterObject().setMaxPriceValue(5000);
        filter.findViewById(R.id.button_apply).performClick();
        assertEquals(filter.getString(R.string.price_range_error_text), ShadowToast.getTextOfLatestToast());
        assertTrue(!filter.isFinishing());
        // Apply from the leave prompt is refused the same way: the screen stays with the edit.
        filter.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the dialog's positive button before the isFinishing check, so a
        // queued finish would be caught.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!filter.isFinishing());

        // 2000 to 150000 is a valid range, so this apply goes through.
        filter.getFilterObject().setMinPriceValue(2000);
        filter.getFilterObject().setMaxPriceValue(150000);
        ((ViewPager) filter.findViewById(R.id.filter_view_pager)).setCurrentItem(1);
        // Lets the ViewPager settle on page 1 so the sort option's view is in place before it is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        filter.findViewById(R.id.sort_rent_high_to_low).performClick();
        filter.findViewById(R.id.button_apply).performClick();
        // Robolectric does not pass results between activities by itself. receiveResult hands the
        // filter screen's result intent to the explore activity, matched by the original request
        // intent.
        shadowOf(a).receiveResult(forResult.intent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        // The rent-high-to-low choice must show up in a request as order_by=rent&order=desc.
        waitUntil(() -> StubServer.state().requests().stream().anyMatch(r -> r.contains("order_by=rent&order=desc")));
        RecyclerView list = a.findViewById(R.id.list_view_houses);
        // The count above 3 and the presence of Willow Flats tell the reloaded results apart from
        // the list loaded earlier.
        waitUntil(() -> list.getAdapter().getItemCount() > 3 && listShows(a, "Willow Flats"));
        // findViewHolderForAdapterPosition returns null for an unbound row, so row 1 is scrolled
        // into view and the looper idled first. The check then places Willow Flats second in the
        // descending-rent order.
        list.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(list.findViewHolderForAdapterPosition(1).itemView, "Willow Flats"));
    }

    @Test
    public void similarHousesListsTheOtherHousesOfTheCity() throws Exception {
        // The similar-houses screen takes the house id under "mHouseId" plus a bed_type. The test
        // then expects other houses of the same city and not Teak Towers.
        Intent intent = new Intent().putExtra("mHouseId", "201").putExtra("bed_type", "bed");
        Activity a = Robolectric.buildActivity(SimilarHouseActivity.class, intent).setup().visible().get();
        waitUntil(() -> listShows(a, "Cedar Nest"));
        assertTrue(listShows(a, "Willow Flats"));
        assertTrue(!listShows(a, "Teak Towers"));
    }

    @Test
    public void internalTransferSearchOpensTheTenantsCitySearch() throws Exception {
        asAsha();
        Activity a = Robolectric.buildActivity(InternalTransferActivity.class).setup().visible().get();
        a.findViewById(R.id.search_house).performClick();
        Intent next = waitForNext(a);
        assertNotNull(next);
        assertEquals(ExploreHousesActivity.class.getName(), next.getComponent().getClassName());
        // The started intent carries the search as a data URI whose query names the tenant's city,
        // Bangalore.
        assertTrue(next.getData().toString().contains("search_new?city=Bangalore"));
    }

    // ---- helpers

    static String wishlist() {
        // Reads the tenant's wishlist array from the server's stored houses object. Gson's
        // toString gives compact JSON such as [202,205]. If the tenant has no entry, get returns
        // null and String.valueOf gives "null", so contains("205") stays false until the add
        // arrives.
        return String.valueOf(StubServer.state().object("houses").getAsJsonObject("wishlists").get("asha.tenant@example.com"));
    }

    /** Whether a row of the house list, scrolled into view one by one, shows this text. */
    static boolean listShows(Activity a, String text) {
        // Checks the explore screen's house list. The overload below takes any RecyclerView id.
        return listShows(a, R.id.list_view_houses, text);
    }

    static boolean listShows(Activity a, int listId, String text) {
        // The adapter is re-read on every pass because it is null until data arrives and can be
        // replaced by a reload. A null adapter or an empty list gives false.
        RecyclerView list = a.findViewById(listId);
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            // Scrolling alone does not bind the row. Idling the main looper lays it out so shows
            // can find its text. For example, if the text is in row 3 of 5, the loop scrolls rows
            // 0 to 3 and returns after the fourth idle.
            shadowOf(Looper.getMainLooper()).idle();
            if (shows(list, text)) {
                return true;
            }
        }
        return false;
    }
}
