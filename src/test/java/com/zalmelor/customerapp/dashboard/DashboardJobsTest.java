package com.zalmelor.customerapp.dashboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.activity.DashboardActivity;
import com.zalmelor.customerapp.main.activity.PointOfContactActivity;
import com.zalmelor.customerapp.main.activity.SplashScreenActivity;
import com.zalmelor.customerapp.main.controller.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 38 through the app's own screens against the stand-in server: the splash sends an owner to
 * the dashboard, whose tiles come from the server and open their screens; a user with both roles
 * switches between the owner and the tenant tiles.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardJobsTest {

    @Before
    public void setUp() {
        StubServer.start();
        StubServer.reset();
    }

    static void signIn(String token, String id, String email, String first, String last, boolean owner, boolean tenant) {
        SessionManager.INSTANCE.createLoginSession(token, id, email, first + " " + last, first, last, "9800000000",
                false, id, 0, 0, "");
        SessionManager.INSTANCE.setExistingOwner(owner);
        SessionManager.INSTANCE.setExistingTenant(tenant);
    }

    static void signInRavi() {
        signIn("tok-ravi-0b9d44", "102", "ravi.owner@example.com", "Ravi", "Menon", true, false);
    }

    static void signInMeera() {
        signIn("tok-meera-51aa80", "103", "meera.both@example.com", "Meera", "Shah", true, true);
    }

    @Test
    public void splashSendsAnOwnerToTheDashboardWhoseTilesOpenTheirScreens() throws Exception {
        signInRavi();
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent next = waitForNext(splash);
        assertNotNull(next);
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());

        Activity dashboard = Robolectric.buildActivity(DashboardActivity.class, next).setup().visible().get();
        RecyclerView tiles = dashboard.findViewById(R.id.owner_dashboard_recycler_view);
        waitUntil(() -> tiles.getAdapter().getItemCount() > 0);
        // The owner tiles the server sends, less 102 (no screen for it in the tile table).
        assertEquals(13, tiles.getAdapter().getItemCount());
        assertEquals("owner", SessionManager.INSTANCE.getUserRole());
        // Two owned houses: the first is the session's house.
        assertEquals(205, SessionManager.INSTANCE.getHouseIdFromPref());
        View poc = tile(tiles, "Point of Contact");
        poc.performClick();
        Intent opened = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(PointOfContactActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void aUserWithBothRolesSwitchesToTheTenantTiles() throws Exception {
        signInMeera();
        SessionManager.INSTANCE.setUserRole("owner");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().visible().get();
        RecyclerView tiles = dashboard.findViewById(R.id.owner_dashboard_recycler_view);
        waitUntil(() -> tiles.getAdapter().getItemCount() > 0);
        assertFalse(hasTile(tiles, "Move-out Status"));
        assertEquals(203, SessionManager.INSTANCE.getHouseIdFromPref());

        dashboard.findViewById(R.id.drawer_dashboard_tenant_bt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("tenant", SessionManager.INSTANCE.getUserRole());
        // Meera lives in 205 and has a settlement from her last house: its status tile shows.
        assertTrue(hasTile(tiles, "Move-out Status"));
        assertTrue(hasTile(tiles, "Utilities"));
        assertEquals(205, SessionManager.INSTANCE.getHouseIdFromPref());
    }

    // ---- helpers

    static View tile(RecyclerView list, String title) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (contains(list.getChildAt(i), title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no tile " + title);
    }

    static boolean hasTile(RecyclerView list, String title) {
        try {
            tile(list, title);
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }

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

    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
    }

    static Intent waitForNext(Activity a) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(a).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(30);
        }
        return null;
    }
}
