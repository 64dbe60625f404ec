/*
 * Checks two perks screens against StubServer: the vendor coupons opened from the dashboard tile,
 * and the Assure subscription reached through a web link. The link test resolves the URL through
 * the package manager, so it also proves that the manifest routes that link to the subscription
 * screen. It then subscribes twice with the same account and expects the second attempt to be
 * refused.
 */
package com.zalmelor.customerapp.dashboard;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.CheckBox;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.activity.AssureSubscriptionActivity;
import com.zalmelor.customerapp.main.activity.VendorCouponsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.StubServer;

import static com.zalmelor.customerapp.Screens.start;
import static com.zalmelor.customerapp.Screens.toast;
import static com.zalmelor.customerapp.Screens.waitUntil;
import static com.zalmelor.customerapp.dashboard.DashboardJobsTest.openTile;
import static com.zalmelor.customerapp.dashboard.DashboardJobsTest.shows;
import static com.zalmelor.customerapp.dashboard.MoveOutJobsTest.signInAsha;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Through the app's own screens against the stand-in server: the vendor coupons of
 * the tenant's city, and the Assure subscription from its offer link (once, then refused).
 */
@RunWith(RobolectricTestRunner.class)
public class PerksJobsTest {

    @Before
    public void setUp() {
        StubServer.start();
        StubServer.reset();
    }

    @Test
    public void vendorOffersTileShowsTheCouponsOfTheTenantsCityByCategory() throws Exception {
        signInAsha();
        Activity coupons = start(openTile("Vendor Offers"));
        assertEquals(VendorCouponsActivity.class, coupons.getClass());
        // Waiting for one coupon lets the list load; the other entries are then checked at once.
        waitUntil(() -> shows(coupons, "PackRight Movers"));
        assertTrue(shows(coupons, "Moving"));
        assertTrue(shows(coupons, "Home services"));
        assertTrue(shows(coupons, "NEST15"));
        // CityVan serves Hyderabad only; Asha lives in Bangalore.
        assertFalse(shows(coupons, "CityVan"));
    }

    @Test
    public void theAssureLinkSubscribesATenantOnceAndThenRefuses() throws Exception {
        signInAsha();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.rentals.example/assure?sp=1499&ap=999"));
        // queryIntentActivities asks the package manager which activities accept the link, and the
        // first match must be the subscription screen.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(link, 0);
        assertEquals(AssureSubscriptionActivity.class.getName(), found.get(0).activityInfo.name);
        // The intent is made explicit with the matched class so that start can launch it.
        link.setClassName(RuntimeEnvironment.getApplication(), found.get(0).activityInfo.name);

        Activity assure = start(link);
        waitUntil(() -> shows(assure, "Protect your rent for \u20b91499 a year"));
        assertTrue(shows(assure, "Meera Shah has chosen Assure"));
        assertTrue(shows(assure, "Free health check-up"));
        // The subscribe button stays disabled until the terms checkbox is ticked.
        assertFalse(assure.findViewById(R.id.btn_subscribe).isEnabled());
        ((CheckBox) assure.findViewById(R.id.terms_and_condition_cb)).setChecked(true);
        assure.findViewById(R.id.btn_subscribe).performClick();
        // A successful subscription closes the screen.
        waitUntil(assure::isFinishing);
        assertEquals("You are now covered by Assure", toast());

        Activity again = start(link);
        waitUntil(() -> shows(again, "Protect your rent for \u20b91499 a year"));
        ((CheckBox) again.findViewById(R.id.terms_and_condition_cb)).setChecked(true);
        again.findViewById(R.id.btn_subscribe).performClick();
        // On the second attempt the server refuses: the button ends up disabled and the screen
        // stays open, unlike the first time.
        waitUntil(() -> !again.findViewById(R.id.btn_subscribe).isEnabled());
        assertEquals("You have already subscribed to Assure", toast());
        assertFalse(again.findViewById(R.id.btn_subscribe).isEnabled());
        assertFalse(again.isFinishing());
    }
}
