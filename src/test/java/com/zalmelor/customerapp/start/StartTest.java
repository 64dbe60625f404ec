/*
 * Robolectric tests of the splash screen's start-up against StubServer. Each test sets server or
 * device state, launches SplashScreenActivity, and then checks one of two outcomes. Either the
 * splash stops at a dialog, with no next screen within the timeout, or LaunchApp.waitForNext
 * reports the screen it routes to. Routing is checked for a first start with a device location,
 * for a pause during loading, and for three kinds of user.
 */
package com.zalmelor.customerapp.start;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.zalmelor.customerapp.LaunchApp;
import com.zalmelor.customerapp.common.constants.CityBoundsAndLimit;
import com.zalmelor.customerapp.common.util.AppRate;
import com.zalmelor.customerapp.main.activity.DashboardActivity;
import com.zalmelor.customerapp.main.activity.DynamicHomeScreenActivity;
import com.zalmelor.customerapp.main.activity.HowItWorksLauncherActivity;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.activity.SplashScreenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the launcher asks the server for its config, stops at the dialog the reply calls for, or routes on by who
 * the user is, finding the city from the device's location on a first start.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        StubServer.start();
        StubServer.reset();
    }

    /**
     * Runs the full create-to-resume setup and makes the splash visible.
     */
    private Activity launch() {
        return Robolectric.buildActivity(SplashScreenActivity.class).setup().visible().get();
    }

    /**
     * Returns the text of the latest dialog's standard message view, and fails the test if no
     * dialog was shown.
     */
    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("a dialog shows", d);
        TextView message = d.findViewById(android.R.id.message);
        return message.getText().toString();
    }

    @Test
    public void maintenanceShowsTheServersMessageAndRoutesNowhere() throws Exception {
        // Maintenance is turned on before launch, so the config reply carries its message.
        StubServer.state().setMaintenance(true, "Back at 6 AM");
        Activity splash = launch();
        // A null result after 20 seconds means that the splash started no next screen.
        assertNull(LaunchApp.waitForNext(splash, 20_000));
        assertEquals("Back at 6 AM", dialogText());
    }

    @Test
    public void aNoticeWithoutButtonsClosesWithOk() throws Exception {
        // Adds a popup to the homepage reply with a message only and no buttons.
        StubServer.state().homepage().add("popup", com.google.gson.JsonParser.parseString("{\"message\": \"Rent is due on the 5th\"}"));
        launch();
        Dialog notice = com.zalmelor.customerapp.Screens.waitForDialog("Rent is due on the 5th");
        ((android.support.v7.app.AlertDialog) notice).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        com.zalmelor.customerapp.Screens.idle();
        // After idling, the notice must be gone.
        assertFalse(notice.isShowing());
    }

    @Test
    public void anOldVersionMustUpdateFirst() throws Exception {
        // With the minimum version raised to 104, the splash must stop at the force-update
        // message.
        StubServer.state().setMinVersion(104);
        StubServer.state().setLatestVersion(104);
        Activity splash = launch();
        assertNull(LaunchApp.waitForNext(splash, 20_000));
        assertEquals(splash.getString(com.zalmelor.customerapp.main.R.string.splash_force_update_app_msg), dialogText());
    }

    /**
     * Launches a fresh splash each time and returns the class name of the screen it started.
     */
    private String nextScreen() throws Exception {
        Intent next = LaunchApp.waitForNext(launch(), 20_000);
        assertNotNull("the splash routes on", next);
        return next.getComponent().getClassName();
    }

    @Test
    public void aPauseWhileLoadingStillRoutesOnce() throws Exception {
        // Stores a city first, as routesByWhoTheUserIs does.
        CityBoundsAndLimit.putCurrentCity(RuntimeEnvironment.getApplication(), "Hyderabad");
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).create().start().resume();
        // The pause and resume come while loading is still under way.
        splash.pause().resume();
        assertNotNull(LaunchApp.waitForNext(splash.get(), 20_000));
        // A second wait of 5 seconds must see no further start, so the splash routes only once.
        assertNull(LaunchApp.waitForNext(splash.get(), 5_000));
    }

    @Test
    public void aFirstStartFindsTheCityFromTheDevicesLocation() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Grants the location permission and feeds in a location. The test expects the resolved
        // city to be Gurgaon.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(28.4943);
        here.setLongitude(77.0937);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        assertEquals(HowItWorksLauncherActivity.class.getName(), nextScreen());
        assertEquals("Gurgaon", CityBoundsAndLimit.getCity(app));
    }

    @Test
    public void routesByWhoTheUserIs() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Each nextScreen call launches a new splash, so the three checks see the state that has
        // built up so far.
        CityBoundsAndLimit.putCurrentCity(app, "Hyderabad");
        assertEquals(HowItWorksLauncherActivity.class.getName(), nextScreen());
        // After an app launch is recorded, the splash must route to the dynamic home screen.
        AppRate.appLaunched(app);
        assertEquals(DynamicHomeScreenActivity.class.getName(), nextScreen());
        // Marking the user as an existing owner must route the splash to the dashboard.
        SessionManager.INSTANCE.setExistingOwner(true);
        assertEquals(DashboardActivity.class.getName(), nextScreen());
    }
}
