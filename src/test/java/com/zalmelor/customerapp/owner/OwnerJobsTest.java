/*
 * Robolectric tests of the jobs behind the owner's dashboard tiles, plus one tenant tile, each run
 * against the stub server's seed data. Each test signs in, opens a tile's screen, and follows the
 * intent taken from waitForNext into the next screen, reading results either from the views or
 * from the server state through approval. Screen loads and server replies finish asynchronously,
 * so each check waits with waitUntil before it asserts. The helpers at the end find fragments,
 * rows and dialog buttons; rowAt gives a list a fixed phone size and lays it out, because a list
 * gets no size of its own in the test, and row, ListPropertyTest and several tests rely on it.
 */
package com.zalmelor.customerapp.owner;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.activity.BookingConfirmationActivity;
import com.zalmelor.customerapp.main.activity.BookingConfirmationDetailsActivity;
import com.zalmelor.customerapp.main.activity.ChangeOwnerPreferencesActivity;
import com.zalmelor.customerapp.main.activity.CreateOfferActivity;
import com.zalmelor.customerapp.main.activity.OwnerOffersActivity;
import com.zalmelor.customerapp.main.activity.OwnerPaymentsActivity;
import com.zalmelor.customerapp.main.activity.OwnerPreferencesActivity;
import com.zalmelor.customerapp.main.activity.OwnerProfileActivity;
import com.zalmelor.customerapp.main.activity.SecurityDepositPaymentActivity;
import com.zalmelor.customerapp.main.activity.TenantLeadsActivity;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.fragment.ActiveOfferFragment;
import com.zalmelor.customerapp.main.fragment.BookingConfirmationFragment;
import com.zalmelor.customerapp.main.fragment.InActiveOfferFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Json;
import stubserver.StubServer;

import static com.zalmelor.customerapp.Screens.*;
import static com.zalmelor.customerapp.owner.OwnerScreens.asAsha;
import static com.zalmelor.customerapp.owner.OwnerScreens.asRavi;
import static com.zalmelor.customerapp.owner.OwnerScreens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The jobs from the owner's (and a tenant's) dashboard tiles against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OwnerJobsTest {

    @Before
    public void setUp() {
        StubServer.start();
        // The reset is needed because tests change the seeded approvals, preferences and offers
        // that other tests read.
        StubServer.reset();
    }

    @Test
    public void securityDepositsOfTheCurrentTenants() throws Exception {
        asRavi();
        OwnerPaymentsActivity payments = openTile("Payments", OwnerPaymentsActivity.class);
        payments.findViewById(R.id.owner_payments_view_details_btn).performClick();
        SecurityDepositPaymentActivity sd = open(SecurityDepositPaymentActivity.class, waitForNext(payments));
        RecyclerView list = sd.findViewById(R.id.activity_security_deposit_recycler_view);
        // The adapter is attached only after the server replies, so the wait checks for null
        // before counting rows.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("48000", text(sd, R.id.activity_security_deposit_total_amt_tv));
        assertEquals("72000", text(sd, R.id.activity_security_deposit_max_sd_tv));
        assertTrue(shows(rowAt(list, 0), "Asha Rao") && shows(rowAt(list, 1), "Meera Shah"));
    }

    @Test
    public void approvingOneBookingAndDecliningAnotherWithAReason() throws Exception {
        asRavi();
        BookingConfirmationActivity approvals = openTile("Booking Confirmation", BookingConfirmationActivity.class);
        // The pending list is null until its fragment has a view, so the wait tolerates null
        // before reading the count.
        waitUntil(() -> pendingList(approvals) != null && pendingList(approvals).getAdapter().getItemCount() == 2);
        View priya = row(pendingList(approvals), "Priya Nair");
        priya.findViewById(R.id.tenant_list_approve_btn).performClick();
        // Both sides must change: the server marks approval 801 confirmed, and the screen drops it
        // from the pending list.
        waitUntil(() -> "confirmed".equals(approval(801)) && pendingList(approvals) != null
                && pendingList(approvals).getAdapter().getItemCount() == 1);

        row(pendingList(approvals), "Vikram Rao").performClick();
        // Tapping the row starts the details screen; its intent must carry the approval id, 802
        // here, with 0 as the default when it is absent.
        Intent next = shadowOf(approvals).getNextStartedActivity();
        assertEquals(802, next.getIntExtra("approval_id", 0));
        BookingConfirmationDetailsActivity details = open(BookingConfirmationDetailsActivity.class, next);
        waitUntil(() -> shows(details, "Vikram Rao") && shows(details, "City Engineering College"));
        details.findViewById(R.id.tenant_list_reject_btn).performClick();
        // The first dialog asks for confirmation; only its positive button leads to the dialog
        // that takes a reason.
        dialogButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The reason dialog is a framework AlertDialog rather than the support one, so the cast
        // uses the android.app type.
        android.app.AlertDialog reason = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        EditText message = reason.findViewById(R.id.msg_tv);
        // Too short a reason is refused on the screen; nothing is sent.
        message.setText("Not now");
        reason.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(details.getString(R.string.reject_msg_error_length), message.getError().toString());
        // Reading the server state proves the refused reason sent nothing: the approval stays
        // pending.
        assertEquals("pending", approval(802));
        message.setText("The house is kept for a working professional; a student's timetable would not suit the others.");
        reason.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(details::isFinishing);
        // The details screen finishes with RESULT_OK, which tells the screen that opened it to
        // refresh its list.
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        assertEquals("declined", approval(802));
    }

    @Test
    public void aPendingBookingsPhoneWithoutACountryCodeShowsNoCode() throws Exception {
        asRavi();
        for (com.google.gson.JsonElement e : StubServer.state().object("owner").getAsJsonArray("approvals")) {
            // Removes country_code from every seeded approval before the screen loads, to cover a
            // reply where the field is missing.
            e.getAsJsonObject().remove("country_code");
        }
        BookingConfirmationActivity approvals = openTile("Booking Confirmation", BookingConfirmationActivity.class);
        waitUntil(() -> pendingList(approvals) != null && pendingList(approvals).getAdapter().getItemCount() == 2);
        TextView phone = row(pendingList(approvals), "Priya Nair").findViewById(R.id.tenant_list_phone_tv);
        // With no country code the phone shows as the bare number, with no prefix or placeholder
        // added.
        assertEquals("9800007001", phone.getText().toString());
    }

    @Test
    public void changingTheApprovalPreferenceOfAHouse() throws Exception {
        asRavi();
        OwnerPreferencesActivity prefs = openTile("Preferences", OwnerPreferencesActivity.class);
        // House 205 asks the owner before a booking: instant booking shows as disabled.
        waitUntil(() -> prefs.getString(R.string.disabled_text).equals(text(prefs, R.id.activity_owner_approval_enable_tv)));
        prefs.findViewById(R.id.activity_owner_preferences_edit_btn).performClick();
        ChangeOwnerPreferencesActivity change = open(ChangeOwnerPreferencesActivity.class, waitForNext(prefs));
        RecyclerView houses = change.findViewById(R.id.owner_preferences_rv);
        waitUntil(() -> houses.getAdapter() != null && houses.getAdapter().getItemCount() == 2);
        // Clicking the row flips the house's switch; the search that follows checks that the
        // change survives a rebind.
        row(houses, "Willow Flats").performClick();
        // A search rebinds the rows: the switch keeps the owner's choice.
        ((EditText) change.findViewById(R.id.owner_preferences_search_at)).setText("willow");
        // The list filters as the text changes, leaving the single matching house.
        waitUntil(() -> houses.getAdapter().getItemCount() == 1);
        assertTrue(((android.widget.Switch) row(houses, "Willow Flats").findViewById(R.id.house_list_item_name_sw)).isChecked());
        ((CheckBox) change.findViewById(R.id.owner_preferences_cb)).setChecked(true);
        change.findViewById(R.id.owner_preferences_apply_btn).performClick();
        waitUntil(change::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        // A fresh preferences screen reloads from the server, so the enabled text shows the change
        // was saved, not just shown on screen.
        OwnerPreferencesActivity again = open(OwnerPreferencesActivity.class, new Intent());
        waitUntil(() -> again.getString(R.string.enabled_text).equals(text(again, R.id.activity_owner_approval_enable_tv)));
    }

    @Test
    public void creatingAnOfferListsItActiveAndDisablingItMovesItToInactive() throws Exception {
        asRavi();
        OwnerOffersActivity offers = openTile("Offers", OwnerOffersActivity.class);
        waitUntil(() -> fragmentView(offers, ActiveOfferFragment.class) != null);
        // The seed's offer ran out in October: it is inactive, and no offer is active.
        assertEquals(1, ((RecyclerView) fragmentView(offers, InActiveOfferFragment.class).findViewById(R.id.created_offer_details_rv)).getAdapter().getItemCount());
        fragmentView(offers, ActiveOfferFragment.class).findViewById(R.id.create_an_offer_btn).performClick();
        CreateOfferActivity create = open(CreateOfferActivity.class, waitForNext(offers));
        ((Spinner) create.findViewById(R.id.create_offer_no_of_bed_spinner)).setSelection(2);
        ((Spinner) create.findViewById(R.id.create_offer_discount_type_spinner)).setSelection(1);
        ((Spinner) create.findViewById(R.id.create_offer_discount_min_stay_require_spinner)).setSelection(2);
        idle();
        // Sets the date by calling the listener directly, as the picker would; the month argument
        // is zero-based, as DatePickerDialog passes it.
        create.onDateSet(null, 2027, 0, 31);
        // An amount of more digits than a whole number holds is refused as out of range.
        ((EditText) create.findViewById(R.id.create_offer_amount_tv)).setText("99999999999");
        create.findViewById(R.id.create_offer_btn).performClick();
        assertEquals(create.getString(R.string.offer_amount_between_text, 250, 5000), toast());
        ((EditText) create.findViewById(R.id.create_offer_amount_tv)).setText("1200");
        create.findViewById(R.id.create_offer_btn).performClick();
        // Amounts go in steps of the least amount (250): 1,200 is refused with the two nearest.
        assertEquals(create.getString(R.string.error_nearest_numbers, 1000, 1250), toast());
        ((EditText) create.findViewById(R.id.create_offer_amount_tv)).setText("1500");
        // 1,500 = 6 × 250 lies within the range and on a step, so it is accepted.
        create.findViewById(R.id.create_offer_btn).performClick();
        Intent back = waitForNext(create);
        // A successful create goes back to the offers screen by an explicit intent, which is
        // opened next to see the new list.
        assertEquals(OwnerOffersActivity.class.getName(), back.getComponent().getClassName());

        OwnerOffersActivity listed = open(OwnerOffersActivity.class, back);
        waitUntil(() -> fragmentView(listed, ActiveOfferFragment.class) != null);
        RecyclerView active = fragmentView(listed, ActiveOfferFragment.class).findViewById(R.id.created_offer_details_rv);
        assertEquals(1, active.getAdapter().getItemCount());
        View offer = rowAt(active, 0);
        assertTrue(shows(offer, "31 Jan 2027") && shows(offer, "90"));
        ((SwitchCompat) offer.findViewById(R.id.created_offer_switch)).setChecked(false);
        // Turning the switch off asks for confirmation; the offer moves only after the positive
        // button.
        dialogButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Each fragment, its list and its adapter can be missing while the lists reload, so each
        // is checked for null before the count of two is read.
        waitUntil(() -> fragmentView(listed, InActiveOfferFragment.class) != null
                && ((RecyclerView) fragmentView(listed, InActiveOfferFragment.class).findViewById(R.id.created_offer_details_rv)).getAdapter() != null
                && ((RecyclerView) fragmentView(listed, InActiveOfferFragment.class).findViewById(R.id.created_offer_details_rv)).getAdapter().getItemCount() == 2);
    }

    @Test
    public void visitLeadsOfTheHouseWithTheManagersComment() throws Exception {
        asRavi();
        TenantLeadsActivity leads = openTile("Tenant Leads", TenantLeadsActivity.class);
        RecyclerView list = leads.findViewById(R.id.tenant_leads_recycler_view);
        // The leads are loaded asynchronously; the wait is for both seeded visits to house 205.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // The seed's two visits to house 205: Priya's on 20 Dec, Meera's on 1 Nov 2026.
        assertTrue(shows(rowAt(list, 0), "Priya Nair") && shows(rowAt(list, 0), "Scheduled"));
        View meera = rowAt(list, 1);
        assertTrue(shows(meera, "Meera Shah") && shows(meera, "01 Nov 2026"));
        // The manager's comment only shows after its layout is clicked.
        meera.findViewById(R.id.tenant_leads_item_comment_layout).performClick();
        assertTrue(shows(meera, "Liked the room, asked about parking"));
    }

    @Test
    public void aTenantSeesTheOwnerOfTheHouseAndTheOwnerHisOwnProfile() throws Exception {
        asAsha();
        OwnerProfileActivity owner = openTile("My Owner", OwnerProfileActivity.class);
        // The tenant's tile shows the owner of the house the tenant lives in.
        waitUntil(() -> "Ravi Menon".equals(text(owner, R.id.owner_profile_name)));
        assertEquals("9800000002", text(owner, R.id.activity_profile_phone));
        assertEquals("ravi.owner@example.com", text(owner, R.id.activity_profile_email));

        // An owner (the role his dashboard sets) gets the same screen, by class as the tile opens it, on his own profile.
        asRavi();
        // The role is set by hand because this test skips the owner's dashboard, which sets it
        // otherwise.
        SessionManager.INSTANCE.setUserRole("owner");
        OwnerProfileActivity own = open(OwnerProfileActivity.class, new Intent());
        // The owner's own profile fills a different name view than the tenant's view of an owner.
        waitUntil(() -> "Ravi Menon".equals(text(own, R.id.activity_profile_name)));
    }

    // ---- helpers

    static String text(Activity a, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // view is missing.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String approval(int id) {
        // Reads the approval status from the server state instead of the screen; returns null when
        // no approval has the id.
        for (com.google.gson.JsonElement e : StubServer.state().object("owner").getAsJsonArray("approvals")) {
            if (e.getAsJsonObject().get("approval_id").getAsInt() == id) {
                return e.getAsJsonObject().get("approval_status").getAsString();
            }
        }
        return null;
    }

    static RecyclerView pendingList(FragmentActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof BookingConfirmationFragment && f.getView() != null && f.getArguments() != null
                    && f.getArguments().getString("Booking Confirmation", "").contains("pending")) {
                return f.getView().findViewById(R.id.fragment_tenants_approvals_rv);
            }
        }
        return null;
    }

    static View fragmentView(FragmentActivity a, Class<? extends Fragment> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Returns the first fragment of the type that has a view, or null so callers can wait
            // for it.
            if (type.isInstance(f) && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }

    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = rowAt(list, i);
            // rowAt can return null for a position that was not laid out; such rows are skipped.
            if (row != null && shows(row, text)) {
                return row;
            }
        }
        // Failing with an assertion names the missing text, rather than leaving a null to fail
        // later.
        throw new AssertionError("no row " + text);
    }

    static android.widget.Button dialogButton(int which) throws InterruptedException {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        // The latest dialog may be the support AlertDialog or the framework one, so both types are
        // handled.
        return d instanceof AlertDialog ? ((AlertDialog) d).getButton(which) : ((android.app.AlertDialog) d).getButton(which);
    }

    /** The row at this position, scrolled into a phone-sized list. */
    static View rowAt(RecyclerView list, int position) {
        // Scrolls first so the wanted position is among the children the layout creates.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // An exact 1080 × 1920 measure and layout makes the list create its child views, which it
        // would not do in a test without a sized window.
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }
}
