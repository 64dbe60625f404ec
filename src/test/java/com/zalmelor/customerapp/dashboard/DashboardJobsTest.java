/*
 * Runs the dashboard screens under Robolectric against StubServer, with the session written
 * directly into SessionManager.INSTANCE. The tests check which tiles the server-driven list shows
 * and which screen a tapped tile starts. The tile list fills from an asynchronous reply, so every
 * test waits for a non-zero adapter count before reading it, and screen contents are found by
 * searching the view tree for exact text. signIn sets the token, id, name and role flags; the role
 * in use and the selected house are read back from SessionManager once the dashboard has loaded. A
 * later sign-in in the same test overwrites the earlier session, which lets one test compare two
 * users.
 */
package com.zalmelor.customerapp.dashboard;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalmelor.customerapp.Screens;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.activity.DashboardActivity;
import com.zalmelor.customerapp.main.activity.PointOfContactActivity;
import com.zalmelor.customerapp.main.controller.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import stubserver.StubServer;

import static com.zalmelor.customerapp.Screens.start;
import static com.zalmelor.customerapp.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Through the app's own screens against the stand-in server: the DASHBOARD action opens an
 * owner's dashboard, whose tiles come from the server and open their screens; a user with both roles
 * switches between the owner and the tenant tiles.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardJobsTest {

    /**
     * Each test starts from a reset server, so a change made by one test is not seen by the next.
     */
    @Before
    public void setUp() {
        StubServer.start();
        StubServer.reset();
    }

    /**
     * Creates a logged-in session without a login screen: first and last names are joined for one
     * argument and also passed separately, the id string fills two arguments, and the phone number
     * is fixed.
     */
    static void signIn(String token, String id, String email, String first, String last, boolean owner, boolean tenant) {
        SessionManager.INSTANCE.createLoginSession(token, id, email, first + " " + last, first, last, "9800000000",
                false, id, 0, 0, "");
        // The role flags are stored after the session is created and are what the dashboard reads
        // to choose its tiles.
        SessionManager.INSTANCE.setExistingOwner(owner);
        SessionManager.INSTANCE.setExistingTenant(tenant);
    }

    static void signInRavi() {
        signIn("tok-ravi-0b9d44", "102", "ravi.owner@example.com", "Ravi", "Menon", true, false);
    }

    /**
     * Meera has both roles, which the role-switch test needs.
     */
    static void signInMeera() {
        signIn("tok-meera-51aa80", "103", "meera.both@example.com", "Meera", "Shah", true, true);
    }

    @Test
    public void theDashboardActionShowsAnOwnersTilesWhichOpenTheirScreens() throws Exception {
        signInRavi();
        // The implicit DASHBOARD action must resolve through the manifest; found.get(0) assumes at
        // least one match and checks only the first.
        Intent next = new Intent("com.zalmelor.customerapp.DASHBOARD");
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(next, 0);
        assertEquals(DashboardActivity.class.getName(), found.get(0).activityInfo.name);

        // visible() attaches the window so the RecyclerView lays out and its adapter can be read.
        Activity dashboard = Robolectric.buildActivity(DashboardActivity.class, next).setup().visible().get();
        RecyclerView tiles = dashboard.findViewById(R.id.owner_dashboard_recycler_view);
        waitUntil(() -> tiles.getAdapter().getItemCount() > 0);
        // The owner tiles the server sends, less 102 (no screen for it in the tile table).
        assertEquals(13, tiles.getAdapter().getItemCount());
        // Ravi is only an owner, so the loaded dashboard sets the role to owner.
        assertEquals("owner", SessionManager.INSTANCE.getUserRole());
        // Two owned houses: the first is the session's house.
        assertEquals(205, SessionManager.INSTANCE.getHouseIdFromPref());
        // tile() binds its own holder, so this click runs the adapter's click handling for that
        // row.
        View poc = tile(tiles, "Point of Contact");
        poc.performClick();
        // Only the class of the started component is compared, not any extras.
        Intent opened = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(PointOfContactActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void aUserWithBothRolesSwitchesToTheTenantTiles() throws Exception {
        signInMeera();
        // The role is set before the dashboard is built so that it opens on the owner tiles, even
        // though Meera is also a tenant.
        SessionManager.INSTANCE.setUserRole("owner");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().visible().get();
        RecyclerView tiles = dashboard.findViewById(R.id.owner_dashboard_recycler_view);
        waitUntil(() -> tiles.getAdapter().getItemCount() > 0);
        // Move-out Status is a tenant tile, so it is absent in owner mode, and 203 is the house
        // selected for her owner view.
        assertFalse(hasTile(tiles, "Move-out Status"));
        assertEquals(203, SessionManager.INSTANCE.getHouseIdFromPref());

        // Tapping the drawer's tenant button switches the role, and idling the main looper lets
        // the switch and the list's rebinding finish before the checks.
        dashboard.findViewById(R.id.drawer_dashboard_tenant_bt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("tenant", SessionManager.INSTANCE.getUserRole());
        // Meera lives in 205 and has a settlement from her last house: its status tile shows.
        assertTrue(hasTile(tiles, "Move-out Status"));
        assertTrue(hasTile(tiles, "Utilities"));
        // Switching roles also changes the selected house, from 203 to 205.
        assertEquals(205, SessionManager.INSTANCE.getHouseIdFromPref());
    }

    @Test
    public void keyTermsTileListsTheHousesTermsAndTheTenantsOwn() throws Exception {
        // Asha is a tenant only (owner false, tenant true).
        signIn("tok-asha-7f3c21", "101", "asha.tenant@example.com", "Asha", "Rao", false, true);
        Activity terms = start(openTile("Key Terms"));
        waitUntil(() -> shows(terms, "Lock-in period"));
        assertTrue(shows(terms, "6 months"));
        assertTrue(shows(terms, "Your rent"));
        // contains matches the whole text of a TextView, so this needs a view whose text is
        // exactly a hyphen, not just any text that contains one.
        assertTrue(shows(terms, "-"));
    }

    @Test
    public void myRoomiesTileShowsTheFlatmatesAndMyTenantsTheCurrentAndPreviousOnes() throws Exception {
        signIn("tok-asha-7f3c21", "101", "asha.tenant@example.com", "Asha", "Rao", false, true);
        Activity roomies = start(openTile("My Roomies"));
        waitUntil(() -> shows(roomies, "Meera Shah"));
        // Asha's own name must not appear among her roomies.
        assertFalse(shows(roomies, "Asha Rao"));

        // Signing Ravi in replaces Asha's session, and openTile builds a new dashboard that reads
        // it.
        signInRavi();
        Activity tenants = start(openTile("My Tenants"));
        waitUntil(() -> shows(tenants, "Asha Rao"));
        assertTrue(shows(tenants, "Meera Shah"));
    }

    @Test
    public void pointOfContactAndInsuranceTilesShowTheOwnersHouse() throws Exception {
        signInRavi();
        Activity poc = start(openTile("Point of Contact"));
        waitUntil(() -> shows(poc, "Kiran Das"));
        assertTrue(shows(poc, "9800005001"));
        assertTrue(shows(poc, "ZL0205"));

        Activity insurance = start(openTile("Insurance"));
        waitUntil(() -> shows(insurance, "HI-0205-2026"));
        assertTrue(shows(insurance, "Fire and allied perils"));
        assertTrue(shows(insurance, "Burglary"));
        // The policy document opens in the PDF reader, through the viewer's url parameter.
        insurance.findViewById(R.id.view_policy_btn).performClick();
        // The started intent is launched with start so that the WebView's loaded URL can be read.
        Activity reader = start(shadowOf(insurance).getNextStartedActivity());
        assertEquals("https://docs.google.com/gview?embedded=true&url=https%3A%2F%2Fwww.rentals.example%2Finsurance%2FHI-0205-2026.pdf",
                shadowOf((WebView) reader.findViewById(R.id.webView)).getLastLoadedUrl());

        // Meera's house has neither: each screen says so
        signInMeera();
        // In Meera's owner view the house has no contact and no policy; the expected texts come
        // from string resources, so the check follows the app's wording.
        SessionManager.INSTANCE.setUserRole("owner");
        Activity none = start(openTile("Point of Contact"));
        waitUntil(() -> Screens.shows(none, none.getString(R.string.state_poc_no_contact)));
        Activity uninsured = start(openTile("Insurance"));
        waitUntil(() -> Screens.shows(uninsured, uninsured.getString(R.string.state_no_insurance)));
    }

    // ---- helpers

    /** Opens the signed-in user's dashboard and taps the tile: the screen it starts. */
    static Intent openTile(String title) throws InterruptedException {
        // A new dashboard is built on each call, so it reflects the session at that moment; a
        // missing tile makes tile() throw.
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().visible().get();
        RecyclerView tiles = dashboard.findViewById(R.id.owner_dashboard_recycler_view);
        waitUntil(() -> tiles.getAdapter().getItemCount() > 0);
        tile(tiles, title).performClick();
        // This is the intent the tap started, or null if the tap started nothing.
        return shadowOf(dashboard).getNextStartedActivity();
    }

    /**
     * Each call advances the main looper by 50 ms, so when it is polled inside waitUntil, pending
     * UI work also moves forward.
     */
    static boolean shows(Activity a, String text) {
        // a frame passes, so lists filled by the last reply are laid out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return contains(a.getWindow().getDecorView(), text);
    }

    /** The tile bound with this title (bound the way the list binds it), or an AssertionError. */
    @SuppressWarnings("unchecked")
    static View tile(RecyclerView list, String title) {
        // The unchecked cast lets createViewHolder and bindViewHolder be called with a plain
        // ViewHolder.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A holder is created and bound off-screen for each position, so a tile is found even
            // if the list has not laid it out; the returned view is not attached to the list.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (contains(holder.itemView, title)) {
                return holder.itemView;
            }
        }
        // The error names the missing title, and hasTile relies on this exact error type.
        throw new AssertionError("no tile " + title);
    }

    /**
     * Turns tile's AssertionError into false, while any other error still propagates.
     */
    static boolean hasTile(RecyclerView list, String title) {
        try {
            tile(list, title);
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }

    /**
     * A depth-first search of the view tree that stops at the first match; a TextView matches only
     * when its whole text equals the string, so a substring does not count.
     */
    static boolean contains(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (contains(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
