/*
 * Opens the about, brand, FAQ, form and offer pages and checks what they show or start. Some are
 * reached through the home drawer, others are built directly from intents. fromDrawer builds a
 * home screen, opens its drawer with the DrawerTest helpers, taps a row and reads the started
 * intent only after the drawer has closed. fetch reads pages from the stub server to confirm that
 * URLs loaded into web views have the expected content. The Config qualifier fixes a 360 by 800 dp
 * screen for every test.
 */
package com.zalmelor.customerapp.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalmelor.customerapp.common.activities.OfferDetailsActivity;
import com.zalmelor.customerapp.common.activities.ReadPdfActivity;
import com.zalmelor.customerapp.common.model.OffersListItem;
import com.zalmelor.customerapp.home.activity.AboutZalmelorActivity;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.activity.DynamicHomeScreenActivity;
import com.zalmelor.customerapp.main.activity.FormSubmitActivity;
import com.zalmelor.customerapp.main.activity.JoinZalmelorCommunityActivity;
import com.zalmelor.customerapp.main.activity.WhatZalmelorHomeActivity;
import com.zalmelor.customerapp.main.model.FilterObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

import static com.zalmelor.customerapp.Screens.toast;
import static com.zalmelor.customerapp.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The brand and about pages, and pages read in the app (FAQ, forms, offers). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class InfoPagesTest {

    @Before
    public void server() {
        StubServer.start();
        StubServer.reset();
    }

    /** The drawer row's screen, as the drawer opens it. */
    static Intent fromDrawer(int row) throws InterruptedException {
        // Builds a fresh home screen on each call, so each drawer row is tapped from a newly
        // created activity.
        DynamicHomeScreenActivity home = Robolectric.buildActivity(DynamicHomeScreenActivity.class).setup().visible().get();
        android.support.v4.widget.DrawerLayout drawer = DrawerTest.open(home);
        DrawerTest.tap((RecyclerView) home.findViewById(R.id.drawerList), row);
        // The intent is read only once the drawer reports closed, after the tap has had its
        // effect.
        DrawerTest.slide(drawer, () -> !drawer.isDrawerOpen(android.support.v4.view.GravityCompat.START));
        return shadowOf(home).getNextStartedActivity();
    }

    static String fetch(String url) throws Exception {
        // Reads the whole body as UTF-8. An error status makes openStream throw instead of
        // returning text.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void aboutPageFromTheDrawerShowsTheAppDetails() throws Exception {
        // Row 10 of the drawer is the about page, and row 9 is the FAQ.
        Intent about = fromDrawer(10);
        assertEquals(AboutZalmelorActivity.class.getName(), about.getComponent().getClassName());
        AboutZalmelorActivity page = Robolectric.buildActivity(AboutZalmelorActivity.class, about).setup().visible().get();

        // A RoboMenuItem with the icon id calls the options handler directly, with no menu
        // inflated. The dialog shows the version name 1.0.3, while URLs elsewhere carry
        // app_version=103.
        page.onOptionsItemSelected(new RoboMenuItem(R.id.about_zalmelor_icon));
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.about_dialog_app_version_tv);
        assertEquals("1.0.3", ((TextView) dialog).getText().toString());
        // No dialer on this device: the call row says so instead of failing.
        ShadowDialog.getLatestDialog().findViewById(R.id.about_info_dialog_phone_tv).performClick();
        assertEquals("Calling is not supported on this device", toast());

        page.findViewById(R.id.button_explore).performClick();
        // The explore button starts an intent identified only by its REACT_PAGE action.
        assertEquals("com.zalmelor.customerapp.REACT_PAGE", shadowOf(page).getNextStartedActivity().getAction());
    }

    @Test
    public void brandPagesOpenTheHousesForTheirAudience() throws Exception {
        WhatZalmelorHomeActivity what = Robolectric.buildActivity(WhatZalmelorHomeActivity.class).setup().visible().get();
        android.support.v4.view.ViewPager pager = what.findViewById(R.id.filter_view_pager);
        // The title of page 1 is checked from the adapter. Its view exists only after the pager
        // moves there, hence the wait for two children.
        assertEquals("For families", pager.getAdapter().getPageTitle(1).toString());
        pager.setCurrentItem(1);
        until(() -> pager.getChildCount() == 2, 3000);
        View family = pager.getChildAt(1).findViewById(R.id.button_explore);
        family.performClick();
        Intent explore = shadowOf(what).getNextStartedActivity();
        assertTrue(explore.getComponent().getClassName().endsWith("ExploreHousesActivity"));
        // The family page passes a FilterObject extra with its family filter selected.
        FilterObject filter = explore.getParcelableExtra("filter");
        assertTrue(filter.isFamilyFilterSelected());

        Activity join = Robolectric.buildActivity(JoinZalmelorCommunityActivity.class).setup().visible().get();
        join.findViewById(R.id.join_on_fb_button).performClick();
        // When the join button cannot open the external page, it shows a toast instead of failing.
        assertEquals("Couldn't open Facebook", toast());
    }

    @Test
    public void faqFormAndOfferPagesShowWhatTheyAreGiven() throws Exception {
        Intent faq = fromDrawer(9);
        assertEquals(ReadPdfActivity.class.getName(), faq.getComponent().getClassName());
        Activity reader = Robolectric.buildActivity(ReadPdfActivity.class, faq).setup().get();
        String url = shadowOf((WebView) reader.findViewById(R.id.webView)).getLastLoadedUrl();
        // The FAQ link gets source=android and app_version=103 appended before it is loaded into
        // the web view.
        assertEquals("https://faq.rentals.example/docs?source=android&app_version=103", url);
        assertTrue(fetch(url).contains("Tenancy policies"));

        Intent form = new Intent(reader, FormSubmitActivity.class)
                .putExtra("doc_url", "https://www.rentals.example/welcome/rentals_terms").putExtra("doc_title", "Rental terms");
        // A doc_url not marked for the web view is loaded through an embedded document viewer,
        // with the original URL percent-encoded as its url parameter.
        Activity formPage = Robolectric.buildActivity(FormSubmitActivity.class, form).setup().get();
        // Not marked for the web view: shown through the document viewer.
        assertEquals("https://docs.google.com/gview?embedded=true&url=https%3A%2F%2Fwww.rentals.example%2Fwelcome%2Frentals_terms",
                shadowOf((WebView) formPage.findViewById(R.id.webView)).getLastLoadedUrl());
        assertTrue(fetch("https://www.rentals.example/welcome/rentals_terms").contains("Zero brokerage"));
        // An unknown welcome path returns 404, so the content checks above depend on real pages
        // and not on a catch-all answer.
        assertEquals(404, ((java.net.HttpURLConnection) new URL("https://www.rentals.example/welcome/nothing").openConnection()).getResponseCode());

        // Gson fills only the name and terms fields. The item travels as the offers_item extra and
        // is shown unchanged in the two text views.
        OffersListItem offer = new Gson().fromJson("{\"name\":\"Early bird\",\"terms\":\"Book 30 days ahead and save 10%\"}", OffersListItem.class);
        Activity offerPage = Robolectric.buildActivity(OfferDetailsActivity.class,
                new Intent(reader, OfferDetailsActivity.class).putExtra("offers_item", offer)).setup().get();
        assertEquals("Early bird", ((TextView) offerPage.findViewById(R.id.offerNameTv)).getText().toString());
        assertEquals("Book 30 days ahead and save 10%", ((TextView) offerPage.findViewById(R.id.offerTermsTv)).getText().toString());
    }
}
