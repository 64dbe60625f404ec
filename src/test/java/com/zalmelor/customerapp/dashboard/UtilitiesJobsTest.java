/*
 * Drives the utilities tile and the bill-split screen with Robolectric, then checks the bill
 * request that StubServer recorded. Dates are picked through MoveOutJobsTest.pickDate relative to
 * today, so the tests hold on any day. The second test then looks up the split bill in the house's
 * bills and in the monthly utility payments screen. The first test covers the due-date rule: a due
 * date equal to the end date is refused, and the earlier valid choice is kept.
 */
package com.zalmelor.customerapp.dashboard;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.activity.BillSplitActivity;
import com.zalmelor.customerapp.main.activity.UtilityPaymentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Locale;

import stubserver.StubServer;

import static com.zalmelor.customerapp.Screens.pickPhoto;
import static com.zalmelor.customerapp.Screens.start;
import static com.zalmelor.customerapp.Screens.tap;
import static com.zalmelor.customerapp.Screens.toast;
import static com.zalmelor.customerapp.Screens.waitUntil;
import static com.zalmelor.customerapp.dashboard.DashboardJobsTest.openTile;
import static com.zalmelor.customerapp.dashboard.DashboardJobsTest.shows;
import static com.zalmelor.customerapp.dashboard.MoveOutJobsTest.pickDate;
import static com.zalmelor.customerapp.dashboard.MoveOutJobsTest.row;
import static com.zalmelor.customerapp.dashboard.MoveOutJobsTest.signInAsha;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Through the app's own screens against the stand-in server: the house's utilities, a bill
 * split among the flatmates (with a missing amount first), the split bill in the house's bills and
 * in the month's utility payments.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilitiesJobsTest {

    @Before
    public void setUp() {
        StubServer.start();
        StubServer.reset();
    }

    @Test
    public void aDueDateOnTheEndDateIsRefusedAndTheEarlierDueDateIsSent() throws Exception {
        signInAsha();
        Activity utilities = start(openTile("Utilities"));
        waitUntil(() -> shows(utilities, "Electricity"));
        utilities.findViewById(R.id.split_bill_btn).performClick();
        BillSplitActivity split = (BillSplitActivity) start(shadowOf(utilities).getNextStartedActivity());
        Spinner types = split.findViewById(R.id.bill_type_spinner);
        // The bill types come from the server. Five spinner entries show they have loaded, and no
        // field is filled before then.
        waitUntil(() -> types.getCount() == 5);
        ((EditText) split.findViewById(R.id.bill_amount_et)).setText("900");
        // The period starts 20 days ago and ends 19 days later, which is yesterday. The due date
        // is 5 days after the end, 4 days from today.
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DATE, -20);
        split.findViewById(R.id.starting_date_tv).performClick();
        pickDate(split, end);
        end.add(Calendar.DATE, 19);
        split.findViewById(R.id.ending_date_tv).performClick();
        pickDate(split, end);
        Calendar due = (Calendar) end.clone();
        due.add(Calendar.DATE, 5);
        split.findViewById(R.id.due_date_tv).performClick();
        pickDate(split, due);
        // The end date itself is refused as the due date; the earlier due date stands.
        split.findViewById(R.id.due_date_tv).performClick();
        // Picking the end date as the due date must leave the earlier due date in place, as the
        // final check on due_date proves.
        pickDate(split, end);
        assertEquals(split.getString(R.string.due_date_error), toast());
        // An image is attached through the grid's add button before confirming.
        tap(split.findViewById(R.id.image_gridview), R.id.add_image_tv);
        pickPhoto(split);
        // Confirm shows a preview, and the submit button exists only after that, so the test waits
        // for it.
        split.findViewById(R.id.confirm_btn).performClick();
        waitUntil(() -> split.findViewById(R.id.submit_btn) != null);
        split.findViewById(R.id.submit_btn).performClick();
        waitUntil(split::isFinishing);
        JsonObject bill = StubServer.state().object("dashboard").getAsJsonArray("bill_requests").get(0).getAsJsonObject();
        // The server holds the due date as day-month-year with no padding. Calendar months count
        // from 0, hence the + 1: day 5 with Calendar.MONTH 2 gives 5-3- followed by the year.
        assertEquals(String.format(Locale.ENGLISH, "%d-%d-%d", due.get(Calendar.DAY_OF_MONTH), due.get(Calendar.MONTH) + 1,
                due.get(Calendar.YEAR)), bill.get("due_date").getAsString());
    }

    @Test
    public void aBillSplitFromTheUtilitiesTileShowsInTheHousesBillsAndTheMonthsPayments() throws Exception {
        signInAsha();
        Activity utilities = start(openTile("Utilities"));
        waitUntil(() -> shows(utilities, "Electricity"));
        assertTrue(shows(utilities, "Water"));
        // Clicking the Electricity section's title expands it to show its provider.
        row(utilities, "Electricity").findViewById(R.id.tenant_utility_section_title_layout).performClick();
        assertTrue(shows(utilities, "BESCOM"));

        utilities.findViewById(R.id.split_bill_btn).performClick();
        BillSplitActivity split = (BillSplitActivity) start(shadowOf(utilities).getNextStartedActivity());
        Spinner types = split.findViewById(R.id.bill_type_spinner);
        waitUntil(() -> types.getCount() == 5);
        // Confirming with no amount is refused with a toast before any date or image is set.
        split.findViewById(R.id.confirm_btn).performClick();
        assertEquals(split.getString(R.string.enter_bill_amount), toast());

        ((EditText) split.findViewById(R.id.bill_amount_et)).setText("1800");
        // The period starts 30 days ago. month holds that day's two-digit month and four-digit
        // year, as in 07/ followed by the year, for picking it on the payments screen later.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -30);
        String month = String.format(Locale.ENGLISH, "%02d/%d", day.get(Calendar.MONTH) + 1, day.get(Calendar.YEAR));
        split.findViewById(R.id.starting_date_tv).performClick();
        pickDate(split, day);
        // The end is 29 days after the start, which is yesterday, and the due date is 11 days
        // after the end, 10 days from today.
        day.add(Calendar.DATE, 29);
        split.findViewById(R.id.ending_date_tv).performClick();
        pickDate(split, day);
        day.add(Calendar.DATE, 11);
        split.findViewById(R.id.due_date_tv).performClick();
        pickDate(split, day);
        tap(split.findViewById(R.id.image_gridview), R.id.add_image_tv);
        pickPhoto(split);
        split.findViewById(R.id.confirm_btn).performClick();

        // The preview splits the bill by the days each flatmate lived there in the period.
        waitUntil(() -> split.findViewById(R.id.submit_btn) != null && shows(split, "Meera Shah"));
        assertTrue(shows(split, "Asha Rao"));
        split.findViewById(R.id.submit_btn).performClick();
        waitUntil(split::isFinishing);
        JsonObject bill = StubServer.state().object("dashboard").getAsJsonArray("bill_requests").get(0).getAsJsonObject();
        assertEquals("electricity", bill.get("utility_type").getAsString());
        // The request holds three profile splits for the house's flatmates.
        assertEquals(3, bill.getAsJsonArray("profile_splits").size());

        // The bills screen must list the new electricity bill.
        utilities.findViewById(R.id.view_bill_btn).performClick();
        Activity bills = start(shadowOf(utilities).getNextStartedActivity());
        waitUntil(() -> shows(bills, "Electricity"));

        // The payments screen is built directly rather than opened from a tile.
        UtilityPaymentActivity payments = Robolectric.buildActivity(UtilityPaymentActivity.class).setup().visible().get();
        waitUntil(() -> shows(payments, "Tenants"));
        assertTrue(shows(payments, "Owner"));
        ((ViewPager) payments.findViewById(R.id.utility_view_pager)).setCurrentItem(1);
        waitUntil(() -> payments.findViewById(R.id.date_selection_tv) != null);
        payments.findViewById(R.id.date_selection_tv).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // month has the form MM/yyyy, so substring(3) is the year and the first two characters are
        // the month, reduced by 1 for Calendar's 0-based months. The day is set to 1.
        picker.updateDate(Integer.parseInt(month.substring(3)), Integer.parseInt(month.substring(0, 2)) - 1, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The page then shows the picked month and the electricity bill split earlier.
        waitUntil(() -> shows(payments, month) && shows(payments, "electricity"));
    }
}
