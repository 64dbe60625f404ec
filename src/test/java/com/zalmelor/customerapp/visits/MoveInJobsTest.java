/*
 * Exercises the booking timeline and move-in screens under Robolectric against the stub server.
 * timeline() opens the timeline with the extras the dashboard sends, and step() clicks a step's
 * button to capture the intent it starts; the test then builds the next screen from that intent.
 * Each test fills in or taps through one screen, then reads what the app sent from the server's
 * shared state (the move-in record, uploads, checklists, ratings) rather than from the app itself.
 * Dashboard tiles are looked up by index in the tenant tile list, so each tile test first asserts
 * which screen class it got.
 */
package com.zalmelor.customerapp.visits;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.activity.BookingTimelineActivity;
import com.zalmelor.customerapp.main.activity.DashboardActivity;
import com.zalmelor.customerapp.main.activity.DocumentsActivity;
import com.zalmelor.customerapp.main.activity.GenerateAgreementActivity;
import com.zalmelor.customerapp.main.activity.MoveInFeedbackActivity;
import com.zalmelor.customerapp.main.activity.ScheduleMoveInActivity;
import com.zalmelor.customerapp.main.activity.TenantCheckListActivity;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.util.DashboardUtil;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

import stubserver.StubServer;

import static com.zalmelor.customerapp.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Through the app's own screens against the stand-in server: the booking timeline
 * and the steps it opens (agreement, move-in), e-sign, documents, checklist, move-in feedback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class MoveInJobsTest {

    @Before
    public void setUp() {
        // Starts and resets the server, then signs in the user whose booking, documents and
        // checklist the assertions expect; each test therefore begins from the same data.
        StubServer.start();
        StubServer.reset();
        asMeera();
    }

    /**
     * The first move-in record in server state; the tests read the agreement and move_in objects
     * the app posted into it.
     */
    static JsonObject movein() {
        return StubServer.state().object("visits").getAsJsonArray("moveins").get(0).getAsJsonObject();
    }

    /** The timeline as the dashboard's timeline row opens it. */
    static Activity timeline() throws InterruptedException {
        // The percentage and title extras are the ones the dashboard's timeline row passes;
        // setClassName with the app package makes the intent match what that row starts.
        Intent intent = new Intent().setClassName("com.zalmelor.customerapp", BookingTimelineActivity.class.getName())
                .putExtra("user_percentage", 25).putExtra("zalmelor_percentage", 33).putExtra("time_line_title", "Your booking");
        Activity a = Robolectric.buildActivity(BookingTimelineActivity.class, intent).setup().visible().get();
        // Waiting for the property name ensures the booking has loaded before the layout is
        // redone.
        waitUntil(() -> shows(a, "Willow Flats"));
        // the step lists grow after the first pass: lay the screen out again to bind all their rows
        a.getWindow().getDecorView().requestLayout();
        // Lets the requested layout and any posted work run before the caller looks for step
        // buttons.
        idle();
        return a;
    }

    /** The screen a timeline step's button opens. */
    static Intent step(Activity timeline, String button) throws InterruptedException {
        // Buttons appear only once their step's row is bound, so the helper waits for the text
        // before clicking it.
        waitUntil(() -> find(timeline, button) != null);
        find(timeline, button).performClick();
        // Returns the intent rather than a screen, so the caller can check its target and extras
        // first.
        return waitForNext(timeline);
    }

    @Test
    public void timelineShowsTheBookingsStepsAndOpensThePendingOnes() throws Exception {
        Activity a = timeline();
        assertTrue(shows(a, "Agreement details"));
        assertTrue(shows(a, "Indiranagar"));
        Intent next = step(a, "Enter details");
        assertEquals(GenerateAgreementActivity.class.getName(), next.getComponent().getClassName());
        // The timeline asks the agreement screen not to launch home when it finishes, so the user
        // comes back to the timeline.
        assertTrue(next.getBooleanExtra("skip_launch_home_on_finish", false));
    }

    @Test
    public void agreementDetailsFromTheTimelineGenerateTheAgreement() throws Exception {
        Intent next = step(timeline(), "Enter details");
        Activity a = Robolectric.buildActivity(GenerateAgreementActivity.class, next).setup().visible().get();
        ((EditText) a.findViewById(R.id.agreement_name_tv)).setText("Meera Shah");
        ((EditText) a.findViewById(R.id.agreement_age_tv)).setText("05-03-1995");
        ((EditText) a.findViewById(R.id.agreement_guardian_name_tv)).setText("Rohan Shah");
        ((Spinner) a.findViewById(R.id.agreement_guardian_spinner)).setSelection(1);
        ((EditText) a.findViewById(R.id.agreement_permanent_address_tv)).setText("12 MG Road, Pune");
        // The agreement is sent on this click; the success dialog appears only after the server
        // answers.
        a.findViewById(R.id.agreement_generate_btn).performClick();
        Dialog done = waitForDialog(a.getString(R.string.generate_agreement_success_msg));
        ((AlertDialog) done).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the success dialog closes the screen; the server record is read only after
        // that.
        waitUntil(a::isFinishing);
        JsonObject agreement = movein().getAsJsonObject("agreement");
        assertEquals("Rohan Shah", agreement.get("father_husband_name").getAsString());
        assertEquals("Father", agreement.get("guardian_relation").getAsString());
        // A fresh timeline is built from the server, so "Submitted" shows the timeline reads back
        // the agreement just sent.
        assertTrue(shows(timeline(), "Submitted"));
    }

    @Test
    public void moveInIsScheduledFromTheTimeline() throws Exception {
        Intent next = step(timeline(), "Schedule");
        assertEquals(ScheduleMoveInActivity.class.getName(), next.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(ScheduleMoveInActivity.class, next).setup().get();
        // The schedule screen opens its choices in a dialog instead of its own layout, so the test
        // waits for that dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Spinner time = dialog.findViewById(R.id.schedule_move_in_time_spinner);
        // The time spinner fills only after the slots arrive; four entries are expected, and
        // position 2 is saved as "11:00 AM".
        waitUntil(() -> time.getAdapter() != null && time.getAdapter().getCount() == 4);
        time.setSelection(2);
        // Runs the spinner's pending selection callback before the positive button reads the
        // chosen slot.
        idle();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(a::isFinishing);
        JsonObject moveIn = movein().getAsJsonObject("move_in");
        assertNotNull(moveIn);
        assertEquals("11:00 AM", moveIn.get("time").getAsString());
        // The date is taken from the server's offered slot, not chosen in this test.
        assertEquals("2026-12-22", moveIn.get("date").getAsString());
    }

    /** A dashboard tile's screen, as the dashboard opens it. */
    @SuppressWarnings("unchecked")
    static Activity tile(int id) {
        // The unchecked warning comes from the tile list's element type; the class is whatever the
        // dashboard would open for that index.
        Class<? extends Activity> screen = DashboardUtil.getTenantTileList().get(id);
        return Robolectric.buildActivity(screen).setup().visible().get();
    }

    @Test
    public void documentsTileListsTheHousesDocumentsAndUploadsOne() throws Exception {
        // Set before the tile is built so the documents screen loads the tenant's documents.
        SessionManager.INSTANCE.setUserRole("tenant");
        Activity a = tile(7);
        assertEquals(DocumentsActivity.class, a.getClass());
        waitUntil(() -> shows(a, "Employment Proof"));
        assertTrue(shows(a, "ID Proof"));
        assertTrue(shows(a, a.getString(R.string.generate_agreement_text)));
        RecyclerView rows = a.findViewById(R.id.owner_documents_recycler_view);
        // Row 3 must already be laid out for getChildAt to return it; the tall-screen qualifier on
        // the class gives the list room.
        rows.getChildAt(3).findViewById(R.id.documents_list_item_edit_tv).performClick();
        // Granted before the gallery choice is picked, so that choice goes on to the picker
        // instead of a permission request.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Dialog pick = waitForDialog(a.getString(R.string.image_alert_dialog_choice_2));
        ((AlertDialog) pick).getListView().performItemClick(null, 0, 0);
        Intent picker = waitForNext(a);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        File photo = new File(a.getCacheDir(), "payslip.jpg");
        // A real 40×30 JPEG is written so the screen has an image to decode when it reads the
        // returned Uri.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Delivers the picked file to onActivityResult as if a gallery app had answered the
        // picker.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Dialog preview = waitForDialog("");
        preview.findViewById(R.id.dialog_save).performClick();
        // The upload is stored under the signed-in user's entry, and the wait ends once the
        // employment_proof key appears there.
        waitUntil(() -> StubServer.state().object("visits").getAsJsonObject("uploads").getAsJsonObject("meera.both@example.com").has("employment_proof"));
    }

    @Test
    public void checklistTileApprovesAnItem() throws Exception {
        Activity a = tile(17);
        assertEquals(TenantCheckListActivity.class, a.getClass());
        // The list's title text is the sign that the checklist items have loaded.
        waitUntil(() -> shows(a, "Inventory checklist"));
        RecyclerView rows = a.findViewById(R.id.checklist_recycler_view);
        // Verifying the first item asks for confirmation, then a second dialog confirms the
        // approval.
        rows.getChildAt(0).findViewById(R.id.checklist_verify_status_tv).performClick();
        Dialog verify = waitForDialog(a.getString(R.string.checklist_verify_status_dialog_desc));
        ((AlertDialog) verify).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The approval dialog appears only after the server has answered, so the server state is
        // read after this wait.
        waitForDialog(a.getString(R.string.checklist_approve_desc));
        JsonObject item = StubServer.state().object("visits").getAsJsonArray("checklists").get(0).getAsJsonObject();
        assertEquals("Approved", item.get("status").getAsString());
        // The row itself also shows the new status, not only the server.
        assertTrue(shows(a, "Approved"));
    }

    @Test
    public void moveInFeedbackRatesTheMoveInAndItsManager() throws Exception {
        Activity a = Robolectric.buildActivity(MoveInFeedbackActivity.class).setup().visible().get();
        // The manager question appears once the move-in details have loaded, so the ratings are
        // set after that.
        waitUntil(() -> shows(a, "How was your move-in manager?"));
        assertTrue(shows(a, "Arjun Pai"));
        ((RatingBar) a.findViewById(R.id.activity_move_in_feedback_ratingBar_house)).setRating(5);
        ((RatingBar) a.findViewById(R.id.activity_move_in_feedback_ratingBar_am)).setRating(4);
        // Submitting posts both ratings and then starts the dashboard.
        a.findViewById(R.id.activity_move_in_feedback_submit_btn).performClick();
        Intent next = waitForNext(a);
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        JsonObject rating = StubServer.state().object("visits").getAsJsonArray("ratings").get(0).getAsJsonObject();
        // The house bar's 5 lands in movein_ratings and the manager bar's 4 in am_ratings.
        assertEquals(5, rating.getAsJsonObject("movein_ratings").get("rating").getAsInt());
        assertEquals(4, rating.getAsJsonObject("am_ratings").get("rating").getAsInt());
    }
}
