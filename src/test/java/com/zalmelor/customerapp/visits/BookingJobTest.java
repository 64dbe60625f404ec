/*
 * Books a bed for the user set up by asNeha, starting from house 201's detail screen and going
 * through the options screen and its calendar dialog to the payment screen. At each step the next
 * screen is built from the intent the previous one started. Along the way the test checks the
 * booking StubServer stored and the amount the payment screen asks for. The tall-screen qualifier
 * lets the options ListView lay out every room row as a child view, which the wait on
 * getChildCount needs.
 */
package com.zalmelor.customerapp.visits;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.activity.ChooseYourOptionsActivity;
import com.zalmelor.customerapp.main.activity.HouseDetailActivity;
import com.zalmelor.customerapp.main.activity.PaymentDetailsActivity;
import com.zalmelor.customerapp.main.model.PaymentRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Date;

import stubserver.StubServer;

import static com.zalmelor.customerapp.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Book a bed from a house's detail: the user check, a bed, a licence start date, what to
 * pay, then the payment screen (the payments part) with the booking and its price.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class BookingJobTest {

    @Before
    public void setUp() {
        StubServer.start();
        // The server is reset before the session is set up, so the booking read later is the only
        // one stored.
        StubServer.reset();
        asNeha();
    }

    @Test
    public void aBedIsBookedFromTheHouseDetailUpToItsPayment() throws Exception {
        // The "id" extra selects house 201; the screen fills in once the server replies.
        Activity detail = Robolectric.buildActivity(HouseDetailActivity.class, new Intent().putExtra("id", "201")).setup().visible().get();
        waitUntil(() -> shows(detail, "Maple Residency"));
        detail.findViewById(R.id.house_detail_book_btn).performClick();
        Intent next = waitForNext(detail);
        assertEquals(ChooseYourOptionsActivity.class.getName(), next.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(ChooseYourOptionsActivity.class, next).setup().visible().get();
        ListView rooms = a.findViewById(R.id.choose_your_options_lv);
        // Two conditions: all three room rows are laid out, and the server has logged the
        // check_tenant.json call, so the user check is done before a bed is picked.
        waitUntil(() -> rooms.getChildCount() == 3 && StubServer.state().requests().stream().anyMatch(r -> r.contains("check_tenant.json")));
        // The code field and Apply show only once a bed is chosen.
        assertFalse(a.findViewById(R.id.choose_opt_apply_referal_btn).isShown());
        // The first bed of the first room; its id is later checked on the server as 20111.
        rooms.getChildAt(0).findViewById(R.id.option_bed_1_ll).performClick();

        a.findViewById(R.id.choose_licence_start_date_rl).performClick();
        // The date dialog opens asynchronously, so the test waits until it exists and is showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog calendar = ShadowDialog.getLatestDialog();
        GridView days = calendar.findViewById(R.id.calendar_grid);
        Calendar inAWeek = Calendar.getInstance();
        inAWeek.add(Calendar.DAY_OF_MONTH, 7);
        for (int i = 0; i < days.getCount(); i++) {
            Calendar day = Calendar.getInstance();
            day.setTime((Date) days.getItemAtPosition(i));
            // Year and day of year are compared together, so a date seven days ahead that falls in
            // the next year still matches the right cell.
            if (day.get(Calendar.DAY_OF_YEAR) == inAWeek.get(Calendar.DAY_OF_YEAR) && day.get(Calendar.YEAR) == inAWeek.get(Calendar.YEAR)) {
                // GridView keeps child views only for the cells on screen, so the position is
                // shifted by the first visible one: a match at 20 with 7 visible first is child
                // 13.
                days.performItemClick(days.getChildAt(i - days.getFirstVisiblePosition()), i, i);
            }
        }
        // Setting the date sends the booking, and then the payment details section appears.
        calendar.findViewById(R.id.calender_set_btn).performClick();
        waitUntil(() -> a.findViewById(R.id.bookings_payment_details_layout).getVisibility() == View.VISIBLE);
        assertTrue(a.findViewById(R.id.choose_opt_apply_referal_btn).isShown());
        // The first booking in the server's visits section holds the user's email and the chosen
        // bed.
        JsonObject booking = StubServer.state().object("visits").getAsJsonArray("bookings").get(0).getAsJsonObject();
        assertEquals("neha.new@example.com", booking.get("email").getAsString());
        assertEquals("20111", booking.get("bed_id").getAsString());

        ((RadioButton) a.findViewById(R.id.gender_boys_rb)).setChecked(true);
        ((CheckBox) a.findViewById(R.id.i_agree_cb)).setChecked(true);
        // Confirm is pressed only after a gender is chosen and the agreement is ticked.
        a.findViewById(R.id.options_confirm_btn).performClick();
        Intent pay = waitForNext(a);
        assertEquals(PaymentDetailsActivity.class.getName(), pay.getComponent().getClassName());
        // The booking travels to the payment screen as a parcelable PaymentRecord under this
        // extra.
        PaymentRecord record = pay.getParcelableExtra("booking_payment_extra");
        assertNotNull(record);
        // the payment screen asks for what was priced for this bed: its deposit (the rent left unticked)
        Activity details = Robolectric.buildActivity(PaymentDetailsActivity.class, pay).setup().visible().get();
        // The invoice row appears only after the payment screen's own server call, and the amount
        // is checked after that.
        waitUntil(() -> details.findViewById(R.id.rl_invoice_id_amount).getVisibility() == View.VISIBLE);
        assertTrue(((TextView) details.findViewById(R.id.tv_payment_amount)).getText().toString().contains("19000.00"));
    }
}
