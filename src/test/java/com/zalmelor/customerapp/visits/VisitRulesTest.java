/*
 * Robolectric tests that drive the visit scheduling, agreement and tenant checklist screens
 * against the in-process StubServer. Each test resets the stub, signs in through a Screens helper,
 * opens an activity and clicks through its views and dialogs. It waits with waitUntil or idle for
 * the asynchronous replies, then asserts on the stub's recorded visits, users and requests or on
 * what the screen shows. The static helpers build the schedule screen, fill the OTP dialog, find
 * an unnamed text field and post a request from outside the app.
 */
package com.zalmelor.customerapp.visits;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.activity.GenerateAgreementActivity;
import com.zalmelor.customerapp.main.activity.ScheduleAVisitActivity;
import com.zalmelor.customerapp.main.activity.TenantCheckListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Json;
import stubserver.StubServer;

import static com.zalmelor.customerapp.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules the visit and move-in jobs rest on: the OTP of an unconfirmed phone, a slot taken
 * meanwhile, referral codes, the agreement form's checks, a rejected checklist's comment.
 */
@RunWith(RobolectricTestRunner.class)
public class VisitRulesTest {

    @Before
    public void setUp() {
        // Start comes before reset so that the stub runs and then holds its initial data, not what
        // an earlier test booked or changed.
        StubServer.start();
        StubServer.reset();
    }

    /**
     * The house id goes in twice, as a plain extra and as the mId of a JSON house. The method
     * returns only once the time spinner holds at least one slot, so callers can read the selected
     * slot or press Schedule without racing the slot load.
     */
    static Activity scheduleScreen(String houseId) throws InterruptedException {
        Intent intent = new Intent().setClassName("com.zalmelor.customerapp", ScheduleAVisitActivity.class.getName())
                .putExtra("house_id", houseId).putExtra("house_to_schedule", "{\"mId\":\"" + houseId + "\"}");
        Activity a = Robolectric.buildActivity(ScheduleAVisitActivity.class, intent).setup().visible().get();
        Spinner time = a.findViewById(R.id.schedule_visit_time_spinner);
        waitUntil(() -> time.getAdapter() != null && time.getAdapter().getCount() > 0);
        return a;
    }

    /**
     * Counts the stub's visits whose email field equals the given address.
     */
    static long visitsOf(String email) {
        return VisitJobsTest.visits().stream().filter(v -> email.equals(v.get("email").getAsString())).count();
    }

    /**
     * Waits for the dialog that shows this message, types the code into its R.id.otp field and
     * presses the positive button.
     */
    static void enterOtp(String message, String otp) throws InterruptedException {
        AlertDialog dialog = (AlertDialog) waitForDialog(message);
        ((EditText) dialog.findViewById(R.id.otp)).setText(otp);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void anUnconfirmedPhoneBooksOnlyWithTheCodeSentToIt() throws Exception {
        asNeha();
        Activity a = scheduleScreen("202");
        a.findViewById(R.id.schedule_visit_schedule_btn).performClick();
        waitForDialog("Enter the OTP sent to 9800000004");
        String sent = lastSent("sms").get("otp").getAsString();
        // Picks whichever of 1111 and 2222 differs from the code sent, so the entry is always
        // wrong. For example, if 1111 was sent, 2222 is typed.
        enterOtp("Enter the OTP sent to 9800000004", sent.equals("1111") ? "2222" : "1111");
        // the dialog's Resend sends a new code, which books
        AlertDialog wrong = (AlertDialog) waitForDialog("That OTP is wrong");
        // In the wrong-OTP dialog the negative button is Resend. Waiting for a second sms entry
        // makes sure the new code exists before it is read.
        wrong.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitUntil(() -> auth().getAsJsonArray("sms").size() == 2);
        ((EditText) wrong.findViewById(R.id.otp)).setText(lastSent("sms").get("otp").getAsString());
        wrong.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> shows(a, "Kiran Das"));
        assertEquals(1, visitsOf("neha.new@example.com"));
        // A correct code both books the visit and marks the phone confirmed in the stub's user
        // record.
        assertTrue(StubServer.state().user("neha.new@example.com").get("phone_confirmed").getAsBoolean());
    }

    @Test
    public void aSlotTakenMeanwhileIsRefusedAndNothingIsBooked() throws Exception {
        asAsha();
        Activity a = scheduleScreen("201");
        // The slot id is read from the spinner's current selection, so the competing booking
        // targets exactly the slot this screen is about to book.
        String slot = ((com.zalmelor.customerapp.main.model.SAVCalendar.TimeSlot)
                ((Spinner) a.findViewById(R.id.schedule_visit_time_spinner)).getSelectedItem()).getSlotId();
        // Another user's token and email book the same slot directly on the server before the
        // click, which makes the slot taken in the meantime.
        JsonObject other = Json.obj("auth_token", "tok-ravi-0b9d44", "email", "ravi.owner@example.com",
                "schedule", Json.obj("house_id", "201", "slot_id", slot, "slot_type", "sav"));
        assertEquals(200, post("https://www.rentals.example/api/v3/schedule_visits.json", other));
        a.findViewById(R.id.schedule_visit_schedule_btn).performClick();
        // There is no reply text to wait for here, so the loop idles twenty times with 30 ms
        // sleeps, about 600 ms, to let the refusal arrive and be handled.
        for (int i = 0; i < 20; i++) {
            idle();
            Thread.sleep(30);
        }
        assertEquals(1, visitsOf("asha.tenant@example.com"));
        // No VisitConfirmFragment was added, so the screen never moved on to its confirmation.
        assertNull(((ScheduleAVisitActivity) a).getSupportFragmentManager().findFragmentByTag("VisitConfirmFragment"));
    }

    @Test
    public void referralCodesAreCheckedBeforeTheyGoWithTheVisit() throws Exception {
        asNeha();
        Activity a = scheduleScreen("204");
        TextView info = a.findViewById(R.id.referral_invalid_tv);
        EditText code = a.findViewById(R.id.referral_code_et);
        a.findViewById(R.id.referral_apply_tv).performClick();
        // A blank code is refused on the device, so the message is already set right after the
        // click, with no wait.
        assertEquals(a.getString(R.string.referral_code_blank_error_text), info.getText().toString());
        code.setText("NOBODY7");
        a.findViewById(R.id.referral_apply_tv).performClick();
        // Unknown codes are answered by the server, hence the wait for the text.
        waitUntil(() -> "This referral code is not valid".contentEquals(info.getText()));
        code.setText("ASHA101");
        a.findViewById(R.id.referral_apply_tv).performClick();
        waitUntil(() -> "Referral code of Asha applied".contentEquals(info.getText()));
        // An accepted code locks the field.
        assertFalse(code.isEnabled());
        // Marking the phone confirmed in the stub lets the booking go through without the OTP
        // dialog of the first test.
        StubServer.state().user("neha.new@example.com").addProperty("phone_confirmed", true);
        a.findViewById(R.id.schedule_visit_schedule_btn).performClick();
        waitUntil(() -> visitsOf("neha.new@example.com") == 1);
        // The most recently stored visit is taken as the one just booked.
        JsonObject visit = VisitJobsTest.visits().get(VisitJobsTest.visits().size() - 1);
        assertEquals("ASHA101", visit.get("referral_code").getAsString());
    }

    @Test
    public void agreementFormRefusesABadNameLocallyAndAMinorOnTheServer() throws Exception {
        asMeera();
        Activity a = Robolectric.buildActivity(GenerateAgreementActivity.class).setup().visible().get();
        EditText name = a.findViewById(R.id.agreement_name_tv);
        // A digit in the name fails the local check, and the error is set on the field
        // synchronously.
        name.setText("M3era");
        a.findViewById(R.id.agreement_generate_btn).performClick();
        assertEquals(a.getString(R.string.agreement_error_enter_name), String.valueOf(name.getError()));
        name.setText("Meera Shah");
        ((EditText) a.findViewById(R.id.agreement_age_tv)).setText("05-03-2012");
        ((EditText) a.findViewById(R.id.agreement_guardian_name_tv)).setText("Rohan Shah");
        ((Spinner) a.findViewById(R.id.agreement_guardian_spinner)).setSelection(2);
        ((EditText) a.findViewById(R.id.agreement_permanent_address_tv)).setText("12 MG Road, Pune");
        // Counting requests first lets the wait confirm that the form was actually sent. The ten
        // idles then let its reply be handled.
        int before = StubServer.state().requests().size();
        a.findViewById(R.id.agreement_generate_btn).performClick();
        waitUntil(() -> StubServer.state().requests().size() > before);
        for (int i = 0; i < 10; i++) {
            idle();
        }
        // The refused form leaves the move-in agreement null and keeps the activity open.
        assertTrue(MoveInJobsTest.movein().get("agreement").isJsonNull());
        assertFalse(a.isFinishing());
    }

    @Test
    public void aChecklistIsRejectedOnlyWithAComment() throws Exception {
        asMeera();
        Activity a = Robolectric.buildActivity(TenantCheckListActivity.class).setup().visible().get();
        waitUntil(() -> shows(a, "Inventory checklist"));
        RecyclerView rows = a.findViewById(R.id.checklist_recycler_view);
        // Row index 1 here matches index 1 of the stub's checklists read later.
        rows.getChildAt(1).findViewById(R.id.checklist_verify_status_tv).performClick();
        AlertDialog verify = (AlertDialog) waitForDialog(a.getString(R.string.checklist_verify_status_dialog_desc));
        // The negative button of the verify dialog leads to the reject dialog.
        verify.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AlertDialog reject = (AlertDialog) waitForDialog(a.getString(R.string.checklist_reject_desc));
        int before = StubServer.state().requests().size();
        // Pressing Reject with no comment must keep the dialog open and send nothing, which the
        // unchanged request count shows.
        reject.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(reject.isShowing());
        assertEquals(before, StubServer.state().requests().size());
        // The comment field is found by walking the dialog's decor view.
        EditText comment = editText(reject.getWindow().getDecorView());
        comment.setText("The fan does not work");
        reject.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> shows(a, "The fan does not work"));
        JsonObject item = StubServer.state().object("visits").getAsJsonArray("checklists").get(1).getAsJsonObject();
        assertEquals("Rejected", item.get("status").getAsString());
    }

    /**
     * Depth-first search that returns the first EditText in pre-order, the view itself first, or
     * null if the tree has none.
     */
    static EditText editText(android.view.View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                EditText found = editText(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A request as another app would send it; the reply's status. */
    static int post(String url, JsonObject body) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        // Turning on output makes HttpURLConnection send a POST.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (java.io.OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        // Reading the response code completes the request and returns the HTTP status, for example
        // 200 when the stub accepts the booking.
        return c.getResponseCode();
    }
}
