/*
 * Drives the home screen's navigation drawer with real touch events and scroll steps, and checks
 * the HOME_PAGE action that starts the app through HomeActivity. Robolectric does not animate the
 * drawer, so open and slide step it frame by frame until it reaches the wanted state. The tests
 * open the drawer before tapping a row or the logout button. A guest sees 11 entries and a
 * signed-in user 12, and the configured 360 by 800 dp screen gives the rows a fixed layout for the
 * touch coordinates.
 */
package com.zalmelor.customerapp.home;

import android.app.AlertDialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalmelor.customerapp.common.constants.CityBoundsAndLimit;
import com.zalmelor.customerapp.home.activity.HomeActivity;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.activity.DynamicHomeScreenActivity;
import com.zalmelor.customerapp.main.activity.FeedBackActivity;
import com.zalmelor.customerapp.main.controller.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static com.zalmelor.customerapp.Screens.toast;
import static com.zalmelor.customerapp.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The navigation drawer (entries by login state, an entry opening its screen, logout), and the home screen's HOME_PAGE action. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class DrawerTest {

    @Before
    public void server() {
        StubServer.start();
        StubServer.reset();
    }

    /** A tap on a drawer row, as a finger gives it: down and up on the row. */
    static void tap(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so the
        // drawer must be open and the row on screen.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // The touch lands at the row's centre in the list's coordinates, because the row's left
        // and top are relative to its parent.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down and up at one point, 50 ms apart, make a tap rather than a drag or a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Lets the drawer slide: Robolectric draws no frames, so each frame's scroll step is run here. */
    static void slide(DrawerLayout drawer, java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 300 frames of 16 ms, about 4.8 seconds of clock, are advanced. Each frame idles
        // the looper and lets computeScroll move the drawer, and the loop stops early once done
        // holds.
        for (int frame = 0; frame < 300 && !done.getAsBoolean(); frame++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            drawer.computeScroll();
        }
        // After the frames, until waits with a limit of 5000 for done to hold.
        until(done, 5000);
    }

    static DrawerLayout open(DynamicHomeScreenActivity home) throws InterruptedException {
        DrawerLayout drawer = home.findViewById(R.id.drawer_base_activity_layout);
        drawer.openDrawer(GravityCompat.START);
        slide(drawer, () -> drawer.isDrawerOpen(GravityCompat.START));
        return drawer;
    }

    @Test
    public void guestEntriesAndOneOpensItsScreenWhenTheDrawerCloses() throws Exception {
        DynamicHomeScreenActivity home = Robolectric.buildActivity(DynamicHomeScreenActivity.class).setup().visible().get();
        RecyclerView list = home.findViewById(R.id.drawerList);
        // A guest sees the Login button and no user header.
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals("Login", ((Button) home.findViewById(R.id.login_button)).getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.drawer_header_login_layout).getVisibility());

        DrawerLayout drawer = open(home);
        // In the guest list, position 8 is Feedback.
        assertEquals("Feedback", ((TextView) list.findViewHolderForAdapterPosition(8).itemView.findViewById(R.id.nav_drawer_row_title)).getText().toString());
        tap(list, 8);
        // The Feedback screen starts only once the drawer has closed, so the drawer is slid shut
        // before the started intent is read.
        slide(drawer, () -> !drawer.isDrawerOpen(GravityCompat.START));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(FeedBackActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void signedInUserSeesHerEntriesAndLogsOut() throws Exception {
        HomeScreenTest.signInAsha();
        // The sign-in happens before the screen is built, so the screen shows the signed-in
        // entries and email.
        DynamicHomeScreenActivity home = Robolectric.buildActivity(DynamicHomeScreenActivity.class).setup().visible().get();
        RecyclerView list = home.findViewById(R.id.drawerList);
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals("asha.tenant@example.com", ((TextView) home.findViewById(R.id.drawer_header_user_email)).getText().toString());
        Button logout = home.findViewById(R.id.login_button);
        assertEquals("Logout", logout.getText().toString());

        open(home);
        // When signed in, the same button reads Logout and asks for confirmation.
        logout.performClick();
        android.support.v7.app.AlertDialog ask = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Logout runs in the background, so the session is polled for up to 10 seconds.
        until(() -> !SessionManager.INSTANCE.isLoggedIn(), 10_000);
        assertEquals("Log out successfully", toast());
        // The server drops the user's token on logout.
        assertFalse(StubServer.state().user("asha.tenant@example.com").has("token"));
        Intent next = shadowOf(home).getNextStartedActivity();
        // The home screen starts itself again and finishes.
        assertEquals(DynamicHomeScreenActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void homePageActionCountsTheLaunchAndStartsRegistrationAndSync() throws Exception {
        HomeScreenTest.signInAsha();
        Context app = RuntimeEnvironment.getApplication();
        // setPackage keeps the action inside the app, and resolveActivity checks that the manifest
        // maps it to HomeActivity.
        Intent homePage = new Intent("com.zalmelor.customerapp.HOME_PAGE").setPackage(app.getPackageName());
        assertEquals(HomeActivity.class.getName(), app.getPackageManager().resolveActivity(homePage, 0).activityInfo.name);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, homePage).setup().get();

        // The launch counter in the apprating preferences defaults to 0 and is 1 after this single
        // launch.
        assertEquals(1, app.getSharedPreferences("apprating", Context.MODE_PRIVATE).getLong("launch_count", 0));
        assertEquals("Bangalore", CityBoundsAndLimit.getCity(app));
        // HomeActivity passes on to the REACT_PAGE action and finishes.
        assertEquals("com.zalmelor.customerapp.REACT_PAGE", shadowOf(home).getNextStartedActivity().getAction());
        assertTrue(home.isFinishing());
        List<String> jobs = new ArrayList<>();
        // The service class of each pending job is collected, so a failing check prints the jobs
        // that were scheduled.
        for (JobInfo job : ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs()) {
            jobs.add(job.getService().getClassName());
        }
        assertTrue(jobs.toString(), jobs.contains("com.zalmelor.customerapp.common.service.VisitDownloadService"));
        assertTrue(jobs.toString(), jobs.contains("com.zalmelor.customerapp.common.service.WishListDownloadService"));
    }
}
