/*
 * Drives the More, move-out request and move-out status screens end to end with Robolectric, then
 * checks what StubServer recorded for each request. StubServer is started and reset before every
 * test, so no test sees data an earlier one wrote. The sign-in helpers from DashboardJobsTest set
 * the session before a tile is opened. The helpers at the bottom are shared with the other
 * dashboard tests: row finds a list row by its text, pickDate drives the app's calendar dialog,
 * and moveOuts reads the move-out records the server holds.
 */
package com.zalmelor.customerapp.dashboard;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.activity.DashboardActivity;
import com.zalmelor.customerapp.main.activity.DashboardMoreActivity;
import com.zalmelor.customerapp.main.activity.InternalTransferActivity;
import com.zalmelor.customerapp.main.activity.MoveOutRequestActivity;
import com.zalmelor.customerapp.main.activity.MoveOutStatusDetailActivity;
import com.zalmelor.customerapp.main.activity.MoveOutStatusLogActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import stubserver.StubServer;

import static com.zalmelor.customerapp.Screens.start;
import static com.zalmelor.customerapp.Screens.toast;
import static com.zalmelor.customerapp.Screens.waitUntil;
import static com.zalmelor.customerapp.dashboard.DashboardJobsTest.openTile;
import static com.zalmelor.customerapp.dashboard.DashboardJobsTest.shows;
import static com.zalmelor.customerapp.dashboard.DashboardJobsTest.signIn;
import static com.zalmelor.customerapp.dashboard.DashboardJobsTest.signInMeera;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Through the app's own screens against the stand-in server: the account
 * actions of More (for a tenant, a booking not moved into, a cancelled booking), raising (and cancelling) a move-out from there, and the settlement log with the
 * retry of a failed refund.
 */
@RunWith(RobolectricTestRunner.class)
public class MoveOutJobsTest {

    @Before
    public void setUp() {
        // Reset follows start, so each test begins from the server's initial data rather than from
        // what a previous test wrote.
        StubServer.start();
        StubServer.reset();
    }

    static void signInAsha() {
        // Signs in as user 101. The two booleans pass unchanged to DashboardJobsTest.signIn, and
        // the other dashboard test classes reuse this helper.
        signIn("tok-asha-7f3c21", "101", "asha.tenant@example.com", "Asha", "Rao", false, true);
    }

    @Test
    public void moreListsTheAccountActionsTheServerGivesAndOpensTheMoveOut() throws Exception {
        signInAsha();
        Activity more = start(openTile("More"));
        assertEquals(DashboardMoreActivity.class, more.getClass());
        // The actions come from the server, so the test waits for the first one to appear and then
        // checks the rest without waiting.
        waitUntil(() -> shows(more, "Move out"));
        assertTrue(shows(more, "Change password"));
        assertTrue(shows(more, "Feedback"));
        row(more, "Move out").performClick();
        // performClick starts the next screen, but Robolectric records the Intent instead of
        // launching it, so getNextStartedActivity returns it for inspection.
        Intent next = shadowOf(more).getNextStartedActivity();
        assertEquals(MoveOutRequestActivity.class.getName(), next.getComponent().getClassName());
        // One request screen serves both cases, and the moveout_type extra chooses between them:
        // moveout here, cancel_booking later in this test.
        assertEquals("moveout", next.getStringExtra("moveout_type"));
        // A current tenant may move to another house.
        row(more, "Move to another house").performClick();
        assertEquals(InternalTransferActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());

        // Vikram's booking starts on 5 Jan 2030: he may cancel it, and then rebook it.
        signIn("tok-vikram-3d9e52", "105", "vikram.joins@example.com", "Vikram", "Joshi", false, true);
        // Signing in again replaces the session, so this More screen lists the second account's
        // actions.
        Activity booked = start(openTile("More"));
        waitUntil(() -> shows(booked, "Cancel booking"));
        // An account whose booking is not yet moved into is offered Cancel booking, not Move out.
        assertFalse(shows(booked, "Move out"));
        row(booked, "Cancel booking").performClick();
        // The recorded intent is started so that the request screen really runs.
        MoveOutRequestActivity cancel = (MoveOutRequestActivity) start(shadowOf(booked).getNextStartedActivity());
        assertEquals("cancel_booking", cancel.getIntent().getStringExtra("moveout_type"));
        // A cancellation needs no dates or bank details, so the request button is pressed at once
        // and the result is read back from the toast.
        cancel.findViewById(R.id.move_out_detail_request_btn).performClick();
        waitUntil(() -> "Your booking is cancelled".equals(toast()));
        // A new More screen is started so that its list is loaded after the cancellation.
        Activity cancelled = start(openTile("More"));
        waitUntil(() -> shows(cancelled, "Rebook"));
        row(cancelled, "Rebook").performClick();
        // Rebook opens a dialog rather than a screen, so the test waits until the latest dialog's
        // view tree contains the amount text.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && DashboardJobsTest.contains(
                ShadowDialog.getLatestDialog().getWindow().getDecorView(), "\u20b9 28,000"));
    }

    @Test
    public void aMoveOutRaisedFromMoreShowsInTheStatusLogAndCanBeCancelled() throws Exception {
        signInAsha();
        Activity more = start(openTile("More"));
        waitUntil(() -> shows(more, "Move out"));
        row(more, "Move out").performClick();
        MoveOutRequestActivity request = (MoveOutRequestActivity) start(shadowOf(more).getNextStartedActivity());

        // Dates are counted from today so the test stays valid on any day: the tenancy ends 40
        // days ahead, and the move-out is 5 days before that, 35 days ahead.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 40);
        request.findViewById(R.id.tenancy_end_date_layout).performClick();
        pickDate(request, day);
        day.add(Calendar.DATE, -5);
        request.findViewById(R.id.choose_move_out_date_rl).performClick();
        pickDate(request, day);
        // The inspection time becomes visible once the move-out date has been taken in, and only
        // then is the refund estimate checked.
        waitUntil(() -> request.findViewById(R.id.move_out_inspection_time).getVisibility() == View.VISIBLE);
        assertTrue(shows(request, "Refund estimate"));

        // A mistake the form checks: a confirmation that differs from the account number.
        request.findViewById(R.id.move_out_detail_bank_edit_bt).performClick();
        ((TextView) request.findViewById(R.id.move_out_detail_bank_name)).setText("HDFC Bank");
        ((TextView) request.findViewById(R.id.move_out_detail_acc_no_et)).setText("50100012345678");
        ((TextView) request.findViewById(R.id.move_out_detail_acc_no_confirm_et)).setText("50100012345670");
        // The form refuses the mismatched account numbers on the device, so no move-out reaches
        // the server.
        request.findViewById(R.id.move_out_detail_request_btn).performClick();
        assertTrue(moveOuts().size() == 0);
        // Discarding closes the bank edit, so the next press sends the request without the
        // mismatched numbers.
        request.findViewById(R.id.move_out_detail_bank_discard).performClick();

        request.findViewById(R.id.move_out_detail_request_btn).performClick();
        // The request is sent in the background, so the test polls the server's list until the
        // single record appears.
        waitUntil(() -> moveOuts().size() == 1);
        JsonObject raised = moveOuts().get(0).getAsJsonObject();
        assertEquals("raised", raised.get("status").getAsString());
        // No time is picked in the test, so 10:00 AM is the time the form sent without one being
        // chosen.
        assertEquals("10:00 AM", raised.get("move_out_time").getAsString());
        waitUntil(() -> toast() != null);
        assertTrue(toast().startsWith("Your move-out request is raised for"));
        // After a successful request the screen starts the dashboard.
        assertEquals(DashboardActivity.class.getName(), shadowOf(request).getNextStartedActivity().getComponent().getClassName());

        // The status log reads the raised request back from the server.
        Activity log = start(openTile("Move-out Status"));
        assertEquals(MoveOutStatusLogActivity.class, log.getClass());
        waitUntil(() -> shows(log, "Move-out requested"));
        assertTrue(shows(log, "Inspection"));

        Activity more2 = start(openTile("More"));
        waitUntil(() -> shows(more2, "Cancel move-out"));
        row(more2, "Cancel move-out").performClick();
        // Cancel move-out asks for confirmation in an AlertDialog, and its positive button sends
        // the cancellation.
        android.app.Dialog popup = ShadowDialog.getLatestDialog();
        ((android.support.v7.app.AlertDialog) popup).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Move out returning to the list shows that the More screen reloaded its actions after the
        // cancellation.
        waitUntil(() -> shows(more2, "Move out"));
        assertFalse(shows(more2, "Cancel move-out"));
        // The record stays in the server's list with status cancelled rather than being removed,
        // so index 0 still refers to it.
        assertEquals("cancelled", moveOuts().get(0).getAsJsonObject().get("status").getAsString());
    }

    @Test
    public void aFailedRefundIsRetriedFromItsSettlementStep() throws Exception {
        signInMeera();
        // The session's role is set to tenant before the status log is opened.
        com.zalmelor.customerapp.main.controller.SessionManager.INSTANCE.setUserRole("tenant");
        Activity log = start(openTile("Move-out Status"));
        waitUntil(() -> shows(log, "Refund"));
        // The row showing Refund has its own details button, which opens the detail screen for
        // that step.
        row(log, "Refund").findViewById(R.id.move_out_status_details_btn).performClick();
        Intent next = shadowOf(log).getNextStartedActivity();
        assertEquals(MoveOutStatusDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity detail = start(next);
        waitUntil(() -> shows(detail, "Refund failed"));
        // A retry asks for confirmation, and the positive button sends it.
        row(detail, "Retry refund").findViewById(R.id.btn_retry_refund).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> shows(detail, "Refund sent"));
        // The refund is the third step, index 2, in the details of the first settlement on the
        // server. After the retry it is marked completed and has no retry_info field.
        JsonObject refund = StubServer.state().object("dashboard").getAsJsonArray("settlements").get(0).getAsJsonObject()
                .getAsJsonArray("details").get(2).getAsJsonObject();
        assertTrue(refund.get("completed").getAsBoolean());
        assertNull(refund.get("retry_info"));
    }

    // ---- helpers

    static com.google.gson.JsonArray moveOuts() {
        // The array is looked up again on every call, so a poll through waitUntil sees records
        // added since its last check.
        return StubServer.state().object("dashboard").getAsJsonArray("move_outs");
    }

    /** Picks the day on the calendar dialog the screen shows, and sets it. */
    static void pickDate(android.support.v4.app.FragmentActivity a, Calendar day) {
        // Idling the main looper first lets the calendar dialog fragment be added before the
        // fragment list is searched.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.support.v4.app.DialogFragment calendar = null;
        // The last visible DialogFragment found is taken as the calendar. If none is visible,
        // calendar stays null and getDialog below throws.
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof android.support.v4.app.DialogFragment && f.isVisible()) {
                calendar = (android.support.v4.app.DialogFragment) f;
            }
        }
        View root = calendar.getDialog().getWindow().getDecorView();
        android.widget.GridView grid = root.findViewById(R.id.calendar_grid);
        // At most 12 pages are tried. Each pass scans the cells shown and then pages one month
        // towards the target, so a day up to about a year away can be reached.
        for (int month = 0; month < 12; month++) {
            for (int i = 0; i < grid.getCount(); i++) {
                Calendar cell = Calendar.getInstance();
                cell.setTime((java.util.Date) grid.getItemAtPosition(i));
                // the cell as the grid's adapter draws it: disabled outside the allowed dates
                View drawn = grid.getAdapter().getView(i, null, grid);
                // A cell matches only when its year and day of year equal the target's and the
                // adapter draws it enabled. A matching date drawn disabled is skipped, and paging
                // goes on.
                if (cell.get(Calendar.YEAR) == day.get(Calendar.YEAR) && cell.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR)
                        && drawn.isEnabled()) {
                    // The click selects the day and the set button confirms it. Idling the looper
                    // lets the screen apply the date before the method returns.
                    grid.performItemClick(drawn, i, i);
                    root.findViewById(R.id.calender_set_btn).performClick();
                    shadowOf(android.os.Looper.getMainLooper()).idle();
                    return;
                }
            }
            // a month shown lies around its middle cell: page towards the day
            Calendar shown = Calendar.getInstance();
            // The middle cell, at getCount() / 2, stands for the month being shown; in a grid of
            // 42 cells that is cell 21.
            shown.setTime((java.util.Date) grid.getItemAtPosition(grid.getCount() / 2));
            // If the shown month's middle lies before the target, the next button is pressed;
            // otherwise the previous button is.
            root.findViewById(shown.before(day) ? R.id.calendar_next_button : R.id.calendar_prev_button).performClick();
        }
        // Reached when 12 pages held no enabled cell for the day.
        throw new AssertionError("no day to pick on the calendar");
    }

    /** The laid-out row of the screen's list that shows this text. */
    static View row(Activity a, String text) {
        shows(a, text);
        // Only the first RecyclerView found depth-first in the window is searched, and only its
        // laid-out children, so a row scrolled out of view is not found.
        RecyclerView list = find(a.getWindow().getDecorView(), RecyclerView.class);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (DashboardJobsTest.contains(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * Searches the view tree depth-first, the root included, and returns the first view of the
     * given type, or null if there is none.
     */
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
