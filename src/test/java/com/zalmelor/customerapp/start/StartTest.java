package com.zalmelor.customerapp.start;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.zalmelor.customerapp.LaunchApp;
import com.zalmelor.customerapp.main.activity.SplashScreenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * The start: the launcher asks the server for its config and stops at the dialog the reply calls for. (Routing on to the
 * next screen waits for Google Play services to connect, which the test device does not have.)
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        StubServer.start();
        StubServer.reset();
    }

    private Activity launch() {
        return Robolectric.buildActivity(SplashScreenActivity.class).setup().visible().get();
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("a dialog shows", d);
        TextView message = d.findViewById(android.R.id.message);
        return message.getText().toString();
    }

    @Test
    public void maintenanceShowsTheServersMessageAndRoutesNowhere() throws Exception {
        StubServer.state().setMaintenance(true, "Back at 6 AM");
        Activity splash = launch();
        assertNull(LaunchApp.waitForNext(splash, 20_000));
        assertEquals("Back at 6 AM", dialogText());
    }

    @Test
    public void anOldVersionMustUpdateFirst() throws Exception {
        StubServer.state().setMinVersion(104);
        StubServer.state().setLatestVersion(104);
        Activity splash = launch();
        assertNull(LaunchApp.waitForNext(splash, 20_000));
        assertEquals(splash.getString(com.zalmelor.customerapp.main.R.string.splash_force_update_app_msg), dialogText());
    }
}
