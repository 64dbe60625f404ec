/*
 * Robolectric tests of an owner listing a property, run against the stub server from the launcher
 * or from the listing form opened on its own. One test follows the dashboard's list-house link
 * through the intent resolver to the landing questions, opens the features screen and the rent
 * calculator from them, then walks the listing form through its refusals before a valid send. The
 * other sends the same listing twice and expects the second to be refused with a toast.
 * sendListing and pickIndira fill the form the same way for both tests; the locality step waits on
 * suggestions and a lookup that finish asynchronously, so every step after it waits rather than
 * asserts at once. setUp resets the server before each test, because the first listing changes
 * server state.
 */
package com.zalmelor.customerapp.owner;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.activity.ListYourPlaceActivity;
import com.zalmelor.customerapp.main.activity.OwnerFeaturesActivity;
import com.zalmelor.customerapp.main.activity.OwnerLandingActivity;
import com.zalmelor.customerapp.main.activity.OwnerRentCalculatorActivity;
import com.zalmelor.customerapp.main.activity.SplashScreenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import static com.zalmelor.customerapp.owner.OwnerJobsTest.rowAt;
import static com.zalmelor.customerapp.owner.OwnerJobsTest.text;
import static com.zalmelor.customerapp.Screens.idle;
import static com.zalmelor.customerapp.Screens.shows;
import static com.zalmelor.customerapp.Screens.start;
import static com.zalmelor.customerapp.Screens.tap;
import static com.zalmelor.customerapp.Screens.toast;
import static com.zalmelor.customerapp.Screens.waitForNext;
import static com.zalmelor.customerapp.Screens.waitUntil;
import static com.zalmelor.customerapp.owner.OwnerScreens.asRavi;
import static com.zalmelor.customerapp.owner.OwnerScreens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The owner landing link (the dashboard's "list your house", on the launcher's domain) opens the landing questions;
 * they open the features and the rent calculator, whose button opens the listing form.
 */
@RunWith(RobolectricTestRunner.class)
public class ListPropertyTest {

    @Before
    public void setUp() {
        StubServer.start();
        // Without the reset, a listing sent by one test would make the other test's first listing
        // be refused as a duplicate.
        StubServer.reset();
    }

    @Test
    public void aSecondListingOfTheSameLocalityIsRefusedAndItsProgressHidden() throws Exception {
        // Signs in as the owner before any screen opens, so the form and the request both carry
        // the owner's session.
        asRavi();
        sendListing();
        // Waits for the first listing's success dialog so that it has fully reached the server
        // before the duplicate is sent.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ListYourPlaceActivity again = sendListing();
        waitUntil(() -> toast() != null && toast().startsWith("You have already listed a house in"));
        // The refused second send must also close its progress dialog; a spinner left open would
        // block the owner's screen.
        assertFalse(again.isPDialogShowing());
    }

    /** The listing form, opened on its own, with a tenancy type and the first Places suggestion for "Indira", sent. */
    private static ListYourPlaceActivity sendListing() {
        // An explicit intent with no extras opens the form directly, without the landing or
        // calculator screens before it.
        ListYourPlaceActivity form = open(ListYourPlaceActivity.class, new Intent(RuntimeEnvironment.getApplication(), ListYourPlaceActivity.class));
        // The view lookup can return null until the form has set up its layout, so the test waits
        // before touching the spinner.
        waitUntil(() -> form.findViewById(R.id.spinner_tenancy_type) != null);
        ((Spinner) form.findViewById(R.id.spinner_tenancy_type)).setSelection(3);
        // Lets the spinner's selection callback run before the locality is set, so the chosen
        // tenancy type is in place when the form is sent.
        idle();
        pickIndira(form);
        form.findViewById(R.id.list_place_continue_btn).performClick();
        return form;
    }

    /** Types "Indira" into the locality and picks the first Places suggestion, which is in Bengaluru. */
    private static void pickIndira(ListYourPlaceActivity form) {
        AutoCompleteTextView locality = form.findViewById(R.id.list_place_locality_spinner);
        locality.setText("Indira");
        // Suggestions come back asynchronously after the text changes; the wait needs more than
        // one row before the first can be picked.
        waitUntil(() -> locality.getAdapter().getCount() > 1);
        // The drop-down popup is never shown in the test, so a fresh ListView stands in as the
        // parent and adapter that the click listener reads.
        ListView dropDown = new ListView(form);
        dropDown.setAdapter(locality.getAdapter());
        // Calls the listener directly with position 0, as a tap on the first suggestion would,
        // which starts the place lookup.
        locality.getOnItemClickListener().onItemClick(dropDown, locality.getAdapter().getView(0, null, dropDown), 0, 0);
        // The city field is filled only once that lookup finishes, so this wait marks the locality
        // as fully chosen.
        waitUntil(() -> "Bengaluru".equals(text(form, R.id.list_place_city_tv)));
    }

    @Test
    public void ownerLandingFeaturesRentCalculatorAndTheListingForm() throws Exception {
        asRavi();
        // The launcher (it sets the domain) opens an owner's dashboard, whose "list your house" sends the landing link.
        Activity dashboard = start(waitForNext(Robolectric.buildActivity(SplashScreenActivity.class).setup().visible().get()));
        tap(dashboard.getWindow().getDecorView(), R.id.activity_dashboard_list_house_bt);
        Intent link = waitForNext(dashboard);
        // Resolving through the package manager checks that the link reaches the landing screen
        // via the manifest's intent filters, not only by class name.
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(OwnerLandingActivity.class.getName(), handler.activityInfo.name);
        OwnerLandingActivity landing = open(OwnerLandingActivity.class, link);
        RecyclerView questions = landing.findViewById(R.id.list_place_questions);
        // The three landing questions load asynchronously, so the test waits for them before
        // clicking any row.
        waitUntil(() -> questions.getAdapter().getItemCount() == 3);

        rowAt(questions, 0).performClick();
        OwnerFeaturesActivity features = open(OwnerFeaturesActivity.class, waitForNext(landing));
        RecyclerView list = features.findViewById(R.id.feature_list);
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(shows(rowAt(list, 1), "Verified tenants"));

        // The landing screen stays alive after opening features, so its second row can be clicked
        // without reopening it.
        rowAt(questions, 1).performClick();
        OwnerRentCalculatorActivity calculator = open(OwnerRentCalculatorActivity.class, waitForNext(landing));
        // The seek bar starts two steps above the least rent: 12,000 earns 12% more, to the nearest 50.
        assertEquals("\u20b9 1,450 more every month", text(calculator, R.id.textView_rent_increment));
        ((SeekBar) calculator.findViewById(R.id.seekBar)).setProgress(10);
        assertTrue(text(calculator, R.id.textView_rent).endsWith("20000"));
        // At 20,000 the 12% increment is exactly 2,400, so no rounding applies here.
        assertEquals("\u20b9 2,400 more every month", text(calculator, R.id.textView_rent_increment));

        calculator.findViewById(R.id.btn_list_place).performClick();
        ListYourPlaceActivity form = open(ListYourPlaceActivity.class, waitForNext(calculator));
        waitUntil(() -> form.findViewById(R.id.schedule_visit_email_tv) != null);
        // The email and first name are filled in from the signed-in owner's profile.
        assertEquals("ravi.owner@example.com", ((EditText) form.findViewById(R.id.schedule_visit_email_tv)).getText().toString());
        assertEquals("Ravi", ((EditText) form.findViewById(R.id.schedule_visit_first_name_tv)).getText().toString());
        // No tenancy type chosen: refused on the screen.
        form.findViewById(R.id.list_place_continue_btn).performClick();
        Spinner tenancy = form.findViewById(R.id.spinner_tenancy_type);
        // The error sits on the spinner's selected view, since a Spinner itself has no error text.
        assertEquals(form.getString(R.string.error_select_tenancy_type), ((TextView) tenancy.getSelectedView()).getError().toString());
        tenancy.setSelection(3);
        idle();
        // No locality: refused too.
        form.findViewById(R.id.list_place_continue_btn).performClick();
        AutoCompleteTextView locality = form.findViewById(R.id.list_place_locality_spinner);
        assertEquals(form.getString(R.string.list_error_select_locality), locality.getError().toString());
        // Neither refusal reached the server: no owners request appears in the stub's log.
        assertTrue(StubServer.state().requests().stream().noneMatch(r -> r.contains("/api/v2/owners")));

        // A locality picked from the Places suggestions is looked up, and the property is listed there.
        pickIndira(form);
        form.findViewById(R.id.list_place_continue_btn).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The request log shows the valid send was a POST to the owners endpoint.
        assertTrue(StubServer.state().requests().stream().anyMatch(r -> r.contains("POST") && r.contains("/api/v2/owners")));
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The dialog's message uses the framework's message id, so the text is read from the
        // dialog and compared to the success string.
        assertEquals(form.getString(R.string.list_place_successful_message), message.getText().toString());
    }
}
