/*
 * Drives the intro pager, the how-it-works slides and the dynamic home screen under Robolectric
 * against the stub server. The tests assert which activities these screens start and what the home
 * list shows. Each test builds activities with Robolectric, polls with Screens.until until
 * asynchronous loads land, and reads started intents from the activity shadows. Server state is
 * edited before an activity is built, by removing tile properties or turning maintenance on, to
 * steer what the home screen receives. signInAsha stores a session the way a login does and is
 * shared with PushTest.
 */
package com.zalmelor.customerapp.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmelor.customerapp.common.activities.ChangeLocationActivity;
import com.zalmelor.customerapp.common.activities.ReadPdfActivity;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.activity.DynamicHomeScreenActivity;
import com.zalmelor.customerapp.main.activity.HowItWorksLauncherActivity;
import com.zalmelor.customerapp.main.controller.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import stubserver.StubServer;

import static com.zalmelor.customerapp.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The intro pager, and the home screen with the server's tiles, its city change and its retry. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Before
    public void server() {
        // Every test starts from a freshly reset server, so edits to its state in one test do not
        // reach the next.
        StubServer.start();
        StubServer.reset();
    }

    /** Asha, a tenant of the seed data, signed in the way a login stores her session. */
    static void signInAsha() {
        // The token is one the server accepts, as the 200 feedback post in HomeRulesTest shows.
        // The role is set separately, after the session is created.
        SessionManager.INSTANCE.createLoginSession("tok-asha-7f3c21", "101", "asha.tenant@example.com", "Asha Rao",
                "Asha", "Rao", "9800000001", false, "101", 0, 0, "ASHA101");
        SessionManager.INSTANCE.setUserRole("tenant");
    }

    @Test
    public void introPagesOnAndOpensTheHomeScreen() throws Exception {
        // The intro activity is opened the way the splash opens it, with an empty HomeScreenList
        // extra.
        Intent fromSplash = new Intent(RuntimeEnvironment.getApplication(), HowItWorksLauncherActivity.class)
                .putParcelableArrayListExtra("HomeScreenList", new ArrayList<>());
        Activity intro = Robolectric.buildActivity(HowItWorksLauncherActivity.class, fromSplash).setup().visible().get();
        android.support.v4.view.ViewPager pager = intro.findViewById(R.id.pager);
        assertEquals(0, pager.getCurrentItem());
        // The pager moves from page 0 to 1 with no input, so the sleep lets its delay pass and
        // until then waits up to three more seconds for the change.
        Thread.sleep(3300);
        until(() -> pager.getCurrentItem() == 1, 3000);

        // The explore button starts the home screen with FLAG_ACTIVITY_CLEAR_TOP and finishes the
        // intro, so back does not return to the intro.
        intro.findViewById(R.id.explorehouses_button).performClick();
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(DynamicHomeScreenActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(intro.isFinishing());
    }

    /** The button of the intro page with this title. */
    private static View pageButton(android.support.v4.view.ViewPager pager, String title) {
        // The pager holds only some pages as children, and child order need not follow page index,
        // so a page is found by its title text. It throws AssertionError when no loaded page has
        // that title.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (title.contentEquals(((TextView) page.findViewById(R.id.pagertitle)).getText())) {
                return page.findViewById(R.id.pagerbutton);
            }
        }
        throw new AssertionError("no page " + title);
    }

    @Test
    public void howItWorksSlidesLeadToSearchOwnersAndHouses() throws Exception {
        Activity slides = Robolectric.buildActivity(com.zalmelor.customerapp.main.activity.HowItWorksActivity.class).setup().visible().get();
        android.support.v4.view.ViewPager pager = slides.findViewById(R.id.pager);
        pageButton(pager, "Hey tenants!").performClick();
        assertTrue(shadowOf(slides).getNextStartedActivity().getComponent().getClassName().endsWith("SearchActivity"));
        pageButton(pager, "Hey home owners!").performClick();
        Intent owners = shadowOf(slides).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, owners.getAction());
        // The owner link is opened in a browser-style ACTION_VIEW with source=android and
        // app_version=103 appended as query parameters.
        assertEquals("https://www.rentals.example/welcome/owner?source=android&app_version=103", owners.getDataString());
        // The third slide only exists as a child once the pager has moved next to it, hence the
        // wait for three children before looking it up.
        pager.setCurrentItem(2);
        until(() -> pager.getChildCount() == 3, 3000);
        pageButton(pager, "ZERO hassles").performClick();
        assertTrue(shadowOf(slides).getNextStartedActivity().getComponent().getClassName().endsWith("ExploreHousesActivity"));
    }

    @Test
    public void homeShowsTheCitysTilesAndATileOpensItsScreen() throws Exception {
        DynamicHomeScreenActivity home = Robolectric.buildActivity(DynamicHomeScreenActivity.class).setup().visible().get();
        RecyclerView rows = home.findViewById(R.id.landing_page_item_rv);
        // The tiles arrive asynchronously, so the count is polled for up to ten seconds before the
        // exact count is checked.
        until(() -> rows.getAdapter().getItemCount() > 0, 10_000);
        // Bangalore for a guest: the locality carousel, the component row and the image; the banner row is dropped.
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("Bangalore", ((TextView) home.findViewById(R.id.tv_current_city)).getText().toString());

        // The RecyclerView has no view holders until it is measured and laid out. A tall exact
        // size lets all three rows bind, so position 2, the image row, has a holder to click.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 8000);
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent tile = shadowOf(home).getNextStartedActivity();
        // Clicking the image tile opens ReadPdfActivity with the privacy-policy page as the intent
        // data.
        assertEquals(ReadPdfActivity.class.getName(), tile.getComponent().getClassName());
        assertEquals("https://www.rentals.example/welcome/privacy_policy", tile.getDataString());

        home.findViewById(R.id.layout_search).performClick();
        assertTrue(shadowOf(home).getNextStartedActivity().getComponent().getClassName().endsWith("SearchActivity"));
    }

    @Test
    public void tilesWithoutTheirPropertiesStillShow() throws Exception {
        // The second tile of the first and third landing entries loses its tile_properties before
        // the activity is built, so the screen loads the edited data.
        com.google.gson.JsonArray landing = StubServer.state().object("home").getAsJsonArray("landing");
        landing.get(0).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("tiles").get(1).getAsJsonObject().remove("tile_properties");
        landing.get(2).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("tiles").get(1).getAsJsonObject().remove("tile_properties");
        DynamicHomeScreenActivity home = Robolectric.buildActivity(DynamicHomeScreenActivity.class).setup().visible().get();
        RecyclerView rows = home.findViewById(R.id.landing_page_item_rv);
        until(() -> rows.getAdapter().getItemCount() == 3, 10_000);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 8000);
        // Both tiles are still drawn with their text, and the list still has its three rows.
        assertTrue(com.zalmelor.customerapp.Screens.shows(rows, "HSR Layout"));
        assertTrue(com.zalmelor.customerapp.Screens.shows(rows, "Refer a friend"));
    }

    @Test
    public void afterAVisitTheHomeAsksForItsFeedback() throws Exception {
        signInAsha();
        // A "visit done" push: its feedback button marks the visit as finished.
        java.util.Map<String, String> push = new java.util.HashMap<>();
        // A push whose button targets screen 10 is handed straight to NotificationService. The
        // test then waits for the is_visit_finished preference it sets.
        push.put("type", "3");
        push.put("title", "How was your visit?");
        push.put("message", "Tell us about the house you saw today");
        push.put("action_button", "[{\"text\":\"Give feedback\",\"screen\":10,\"data_json\":{\"source_data\":{\"id\":\"501\"}}}]");
        com.google.firebase.messaging.RemoteMessage.Builder message = new com.google.firebase.messaging.RemoteMessage.Builder("730194025371@gcm.googleapis.com");
        message.setData(push);
        Robolectric.buildService(com.zalmelor.customerapp.main.services.NotificationService.class).create().get().onMessageReceived(message.build());
        until(() -> android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getBoolean("is_visit_finished", false), 10_000);

        // Opened from the notification: no feedback check.
        Intent fromNotification = new Intent(RuntimeEnvironment.getApplication(), DynamicHomeScreenActivity.class).putExtra("skip_feedback", true);
        // The skip_feedback extra stops the home screen from starting anything at launch, even
        // with the flag set.
        DynamicHomeScreenActivity quiet = Robolectric.buildActivity(DynamicHomeScreenActivity.class, fromNotification).setup().get();
        assertNull(shadowOf(quiet).getNextStartedActivity());

        // Without the extra, the home screen starts FeedbackScheduleActivity at once and passes
        // is_visit_finished=true along.
        DynamicHomeScreenActivity home = Robolectric.buildActivity(DynamicHomeScreenActivity.class).setup().get();
        Intent feedback = shadowOf(home).getNextStartedActivity();
        assertTrue(feedback.getComponent().getClassName().endsWith("FeedbackScheduleActivity"));
        assertTrue(feedback.getBooleanExtra("is_visit_finished", false));
    }

    @Test
    public void aNewCityReloadsTheTiles() throws Exception {
        ActivityController<DynamicHomeScreenActivity> c = Robolectric.buildActivity(DynamicHomeScreenActivity.class).setup().visible();
        DynamicHomeScreenActivity home = c.get();
        RecyclerView rows = home.findViewById(R.id.landing_page_item_rv);
        until(() -> rows.getAdapter().getItemCount() == 3, 10_000);

        home.findViewById(R.id.tv_current_city).performClick();
        // The city picker is started for a result. The picker is built from that same intent, and
        // its result code is then delivered back to the home screen with receiveResult, since
        // Robolectric does not route results by itself.
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(ChangeLocationActivity.class.getName(), pick.getComponent().getClassName());
        ChangeLocationActivity cities = Robolectric.buildActivity(ChangeLocationActivity.class, pick).setup().get();
        ListView list = cities.findViewById(R.id.location_lv);
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3, 10_000);
        // The Gurgaon row is found by its label, not by a fixed index, so the list order does not
        // matter.
        int gurgaon = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("Gurgaon".equals(list.getAdapter().getItem(i))) gurgaon = i;
        }
        list.performItemClick(null, gurgaon, gurgaon);
        assertTrue(cities.isFinishing());
        shadowOf(home).receiveResult(pick, shadowOf(cities).getResultCode(), null);

        // The wait covers both the new city label and a reloaded list. The request log then shows
        // the campaign JSON was fetched again with city=Gurgaon.
        until(() -> "Gurgaon".contentEquals(((TextView) home.findViewById(R.id.tv_current_city)).getText()) && rows.getAdapter().getItemCount() == 3, 10_000);
        assertTrue(StubServer.state().requests().stream().anyMatch(r -> r.contains("rtm_campaign.json") && r.contains("city=Gurgaon")));
    }

    @Test
    public void aFailedLoadOffersRetry() throws Exception {
        // With maintenance on, the tile load fails, the retry layout is shown and the list stays
        // empty.
        StubServer.state().setMaintenance(true);
        DynamicHomeScreenActivity home = Robolectric.buildActivity(DynamicHomeScreenActivity.class).setup().visible().get();
        View retry = home.findViewById(R.id.retry_layout);
        until(() -> retry.getVisibility() == View.VISIBLE, 15_000);
        RecyclerView rows = home.findViewById(R.id.landing_page_item_rv);
        assertEquals(0, rows.getAdapter().getItemCount());

        // Once maintenance is off, a tap on retry loads the three rows and hides the retry layout
        // again.
        StubServer.state().setMaintenance(false);
        retry.performClick();
        until(() -> rows.getAdapter().getItemCount() == 3, 10_000);
        assertEquals(View.GONE, retry.getVisibility());
    }
}
