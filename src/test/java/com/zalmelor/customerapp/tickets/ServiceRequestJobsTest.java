/*
 * Runs the service request screens under Robolectric against StubServer. The server is started and
 * reset before each test, so every test begins from the same data, and state() lets a test read
 * what the screens sent. Sessions are written straight into SessionManager through signIn and its
 * two fixtures. Each screen is then built from an intent, driven by clicks and typed text, and
 * awaited with polling helpers. Results are checked both on screen and in the server's stored
 * tickets, where last takes the newest entry. One test calls the endpoints directly through get
 * and status to compare the lists two users see.
 */
package com.zalmelor.customerapp.tickets;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalmelor.customerapp.Screens;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.activity.AddTicketsActivity;
import com.zalmelor.customerapp.main.activity.ChatActivity;
import com.zalmelor.customerapp.main.activity.DetailedRequestActivity;
import com.zalmelor.customerapp.main.activity.ReportAbuseActivity;
import com.zalmelor.customerapp.main.activity.ServiceRequestListActivity;
import com.zalmelor.customerapp.main.activity.TicketActionActivity;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.fragment.OthersServiceRequestFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.util.List;

import stubserver.StubServer;

import static com.zalmelor.customerapp.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Through the app's own screens against the stand-in server: the request lists (mine
 * and my flatmates'), raising a request with a photo and a visit slot, a request's detail with a
 * note added, rejecting a request a flatmate shared, reporting abuse, and raising a request through
 * the chat bot. Disputing a payment starts from an owner's statement: OwnerPaymentsTest.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceRequestJobsTest {

    @Before
    public void setUp() {
        // start comes before reset, so reset can restore server data that an earlier test changed.
        StubServer.start();
        StubServer.reset();
    }

    static void signIn(String token, String id, String email, String name, String phone, String role, int house) {
        // The name is split on spaces, the first word giving the first name and the second the
        // last name; a name with no space makes index 1 throw. The id is passed in two argument
        // positions.
        SessionManager.INSTANCE.createLoginSession(token, id, email, name, name.split(" ")[0], name.split(" ")[1], phone,
                false, id, 0, 0, "");
        // Role and house are set after the session is created, on the same SessionManager instance
        // the screens read.
        SessionManager.INSTANCE.setUserRole(role);
        SessionManager.INSTANCE.setHouseId(house);
    }

    /**
     * A tenant in house 205, the same house as meera(), so requests one of them shares are visible
     * to the other.
     */
    static void asha() {
        signIn("tok-asha-7f3c21", "101", "asha.tenant@example.com", "Asha Rao", "9800000001", "tenant", 205);
    }

    /**
     * Also a tenant of house 205, signed in with a separate token and email.
     */
    static void meera() {
        signIn("tok-meera-51aa80", "103", "meera.both@example.com", "Meera Shah", "9800000003", "tenant", 205);
    }

    @Test
    public void myAndMyFlatmatesRequestsAreListedFromTheDashboardTile() throws Exception {
        asha();
        // Tenant tile 4 of the dashboard opens the list.
        Activity a = Robolectric.buildActivity(ServiceRequestListActivity.class, new Intent()).setup().visible().get();
        // Both display ids must appear before anything else is checked, because the list fills in
        // after its server calls return.
        waitUntil(() -> shows(a, "SR4001") && shows(a, "SR4003"));
        assertTrue(shows(a, "Electrical > Fan"));
        assertTrue(shows(a, "Plumbing > Blocked drain"));
        // SR4002 is resolved and not rated: the list asks for its rating.
        assertTrue(anyShows("SR4002"));

        // The owner of the house (the dashboard's house 205) sees its tenants' requests.
        Screens.signIn("tok-ravi-0b9d44", "102", "ravi.owner@example.com", "Ravi", "Menon", "9800000002", "owner", "[\"owner\"]");
        // The house owner's list is reached from the dashboard tile, not built directly, so the
        // tile's routing is covered too.
        ServiceRequestListActivity owner = openTile("Service Requests", ServiceRequestListActivity.class);
        ((android.support.v4.view.ViewPager) owner.findViewById(R.id.layout_owner_tickets_pager)).setCurrentItem(1);
        // The pager builds its second page lazily, so the condition allows fragments that are
        // missing or have no view yet, and passes only once the other-tenants list holds three
        // items.
        waitUntil(() -> owner.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof OthersServiceRequestFragment
                && f.getView() != null && ((RecyclerView) f.getView().findViewById(R.id.fragment_tenant_tickets_listview)).getAdapter().getItemCount() == 3));
    }

    @Test
    public void aTicketRaisedWithAPhotoAndASlotIsInTheNextList() throws Exception {
        asha();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Registering an activity for ACTION_IMAGE_CAPTURE lets the package manager resolve a
        // camera app for the screen's capture intent; otherwise that intent would find no activity
        // here.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // The implicit action is limited to the app's package, and the query then checks that the
        // manifest maps it to the add-ticket screen.
        Intent start = new Intent("com.zalmelor.customerapp.NEW_TICKET").setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(start, 0);
        assertEquals(AddTicketsActivity.class.getName(), found.get(0).activityInfo.name);
        AddTicketsActivity a = Robolectric.buildActivity(AddTicketsActivity.class, start).setup().visible().get();
        // The screen loads its problem data asynchronously, and the picker is opened only once
        // that is present.
        waitUntil(() -> a.getProblemWrapper() != null);
        a.findViewById(R.id.add_ticket_search_problem).performClick();
        idle();
        // What the problem picker hands over for Plumbing > Tap leakage.
        a.setProblemText("Plumbing", "Tap leakage", null, true, new String[]{"Personal Level", "Room Level", "House Level"});
        waitUntil(() -> shows(a, "Willow Flats"));
        Spinner level = a.findViewById(R.id.add_ticket_issue_level_sp);
        // Position 1 of the spinner is what the server later stores as "Personal Level", the first
        // of the levels passed above.
        level.setSelection(1);
        idle();
        // A photo from the camera: the stand-in camera writes the picture where the app asked.
        a.showChooseImageSourceDialog();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the chooser is the camera; the started intent is checked to be an image
        // capture carrying EXTRA_OUTPUT.
        chooser.getListView().performItemClick(chooser.getListView(), 0, 0);
        Intent capture = shadowOf(a).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file is placed in the app's pictures directory under the last path segment of the
        // URI the screen asked the camera to write to.
        java.io.File shot = new java.io.File(a.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), out.getLastPathSegment());
        try (OutputStream os = new java.io.FileOutputStream(shot)) {
            // A 40 by 30 JPEG at quality 90 is written there, so the screen finds a real decodable
            // picture.
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, os);
        }
        // The result carries RESULT_OK with no data, as from a camera that wrote to EXTRA_OUTPUT,
        // so the screen must read the file it named.
        shadowOf(a).receiveResult(capture, Activity.RESULT_OK, null);
        idle();
        // A comment under 20 characters is refused.
        ((EditText) a.findViewById(R.id.add_ticket_comment_tv)).setText("Tap leaks");
        a.findViewById(R.id.add_ticket_submit).performClick();
        // "Tap leaks" is under the length the screen requires, so submitting only shows the error
        // toast and starts nothing.
        assertEquals(a.getString(R.string.add_ticket_error_comment_length), toast());
        ((EditText) a.findViewById(R.id.add_ticket_comment_tv)).setText("The bathroom tap leaks all night long.");
        a.findViewById(R.id.add_ticket_submit).performClick();
        Intent next = waitForNext(a);
        assertEquals(ServiceRequestListActivity.class.getName(), next.getComponent().getClassName());

        // The newest entry in the server's tickets section is the request just raised.
        JsonObject list = StubServer.state().object("tickets");
        JsonObject raised = last(list);
        assertEquals("Plumbing > Tap leakage", raised.get("subject").getAsString());
        assertEquals(1, raised.getAsJsonArray("attachments").size());
        assertEquals("Personal Level", raised.get("issue_level").getAsString());
        // The visit slot is stored as 12-hour time, ending in AM or PM.
        assertTrue(raised.get("visit_time").getAsString().endsWith("AM") || raised.get("visit_time").getAsString().endsWith("PM"));
        // The list is built from the intent the submit started, and it must show the new display
        // id the server assigned.
        Activity listScreen = Robolectric.buildActivity(ServiceRequestListActivity.class, next).setup().visible().get();
        waitUntil(() -> shows(listScreen, raised.get("display_id").getAsString()));
    }

    @Test
    public void theDiscountRowShowsAgainForAProblemWithADiscountAfterOneWithout() throws Exception {
        asha();
        Intent start = new Intent("com.zalmelor.customerapp.NEW_TICKET").setPackage(RuntimeEnvironment.getApplication().getPackageName());
        AddTicketsActivity a = Robolectric.buildActivity(AddTicketsActivity.class, start).setup().visible().get();
        waitUntil(() -> a.getProblemWrapper() != null);
        String[] levels = {"Personal Level", "Room Level", "House Level"};
        // Electrical has no discount: its row is hidden. Plumbing then has 50 off, and its row shows it.
        a.findViewById(R.id.add_ticket_search_problem).performClick();
        idle();
        a.setProblemText("Electrical", "Switchboard", null, true, levels);
        // Electrical hides the discount row; only after that is seen does the test switch problem,
        // so the row has to be shown again.
        waitUntil(() -> a.findViewById(R.id.discounts_row).getVisibility() == View.GONE);
        a.findViewById(R.id.add_ticket_search_problem).performClick();
        idle();
        a.setProblemText("Plumbing", "Tap leakage", null, true, levels);
        // The discount text arrives after a server reply, so the test waits for "50" before
        // checking that the row is visible.
        waitUntil(() -> ((TextView) a.findViewById(R.id.add_ticket_discounts_tv)).getText().toString().contains("50"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.discounts_row).getVisibility());
    }

    @Test
    public void aNoteAddedShowsInTheRequestsDetail() throws Exception {
        asha();
        // The detail screen is opened through its implicit action, and the ticket_id extra selects
        // the request to load.
        Intent open = new Intent("com.zalmelor.customerapp.TICKET_DETAIL").putExtra("ticket_id", "SR4001")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(DetailedRequestActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(open, 0).get(0).activityInfo.name);
        Activity a = Robolectric.buildActivity(DetailedRequestActivity.class, open).setup().visible().get();
        waitUntil(() -> shows(a, "Technician will call before the visit."));
        // An empty note is refused on the screen.
        a.findViewById(R.id.detail_request_add_note_btn).performClick();
        // An empty note gets a field error on the screen instead of being sent.
        assertNotNull(((EditText) a.findViewById(R.id.detail_request_note_et)).getError());
        ((EditText) a.findViewById(R.id.detail_request_note_et)).setText("Please come after 6 pm.");
        a.findViewById(R.id.detail_request_add_note_btn).performClick();
        waitUntil(() -> shows(a, "Please come after 6 pm."));
        // Reloaded with the note, the request reads as updated just now (the note's time is India's, with India's offset).
        TextView updated = a.findViewById(R.id.detail_request_updated_tv);
        // Both conditions mark the reload after the note: the note field is emptied and the
        // updated text no longer contains the literal it showed at first. Only then is the
        // relative form checked.
        waitUntil(() -> ((EditText) a.findViewById(R.id.detail_request_note_et)).length() == 0 && !updated.getText().toString().contains("2026"));
        assertEquals("0 min. ago", updated.getText().toString());
        a.findViewById(R.id.detail_request_escalate_btn).performClick();
        waitUntil(() -> shows(a, "Escalated to the city manager"));
        // After escalating, the escalate button is hidden, so the same screen cannot escalate
        // twice.
        assertEquals(View.GONE, a.findViewById(R.id.detail_request_escalate_btn).getVisibility());
    }

    @Test
    public void aFlatmateRejectingASharedRequestChangesItForBoth() throws Exception {
        asha();
        Activity detail = Robolectric.buildActivity(DetailedRequestActivity.class,
                new Intent().putExtra("ticket_id", "SR4003").putExtra("shared_ticket", true)).setup().visible().get();
        waitUntil(() -> detail.findViewById(R.id.detail_request_action_btn).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.detail_request_action_btn).performClick();
        Intent action = shadowOf(detail).getNextStartedActivity();
        assertEquals(TicketActionActivity.class.getName(), action.getComponent().getClassName());
        TicketActionActivity a = Robolectric.buildActivity(TicketActionActivity.class, action).setup().visible().get();
        // The action screen names the requester the request came from.
        assertTrue(shows(a, "Asha Rao"));
        EditText reason = a.findViewById(R.id.reject_comment);
        reason.setText("Not my drain");
        a.findViewById(R.id.reject_btn).performClick();
        // "Not my drain" is refused with an error on the reason field, before any request is sent.
        assertNotNull(reason.getError());
        reason.setText("The blocked drain is in the other bathroom, not ours.");
        a.findViewById(R.id.reject_btn).performClick();
        // The screen finishes once the server accepts, and it sets RESULT_OK for its caller.
        waitUntil(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

        // The requester's list and the flatmate's shared list both show the new status.
        assertEquals("Sharing Rejected", status(get("care/get_shared_tickets.json?email=asha.tenant@example.com", "tok-asha-7f3c21")));
        assertEquals("Sharing Rejected", status(get("care/index.json?email=meera.both@example.com&role=tenant", "tok-meera-51aa80")));
    }

    @Test
    public void abuseIsReportedAgainstTheHouse() throws Exception {
        asha();
        // Tenant tile 11.
        Activity a = Robolectric.buildActivity(ReportAbuseActivity.class, new Intent()).setup().visible().get();
        waitUntil(() -> shows(a, "Willow Flats"));
        ((EditText) a.findViewById(R.id.report_abuse_comment)).setText("Too short");
        a.findViewById(R.id.report_abuse_submit_button).performClick();
        // "Too short" falls below the required description length, so only the error toast
        // appears.
        assertEquals(a.getString(R.string.report_abuse_description_error_text), toast());
        ((EditText) a.findViewById(R.id.report_abuse_comment)).setText(
                "A neighbour keeps shouting at the housekeeping staff every morning near the gate.");
        a.findViewById(R.id.report_abuse_submit_button).performClick();
        Intent next = waitForNext(a);
        assertEquals(ServiceRequestListActivity.class.getName(), next.getComponent().getClassName());
        JsonObject raised = last(StubServer.state().object("tickets"));
        assertEquals("Report abuse", raised.get("subject").getAsString());
        // The report is filed against house 205, the house set in the session by asha().
        assertEquals(205, raised.get("house_id").getAsInt());
    }

    @Test
    public void theChatBotRaisesARequest() throws Exception {
        meera();
        // Meera's list says "chat": the add button opens the bot.
        ServiceRequestListActivity list = Robolectric.buildActivity(ServiceRequestListActivity.class, new Intent()).setup().visible().get();
        waitUntil(() -> shows(list, "SR4003"));
        // For this user the add button starts the chat screen instead of the add-ticket form.
        list.findViewById(R.id.fragment_tenant_tickets_fab).performClick();
        Intent chatIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chatIntent.getComponent().getClassName());
        ChatActivity a = Robolectric.buildActivity(ChatActivity.class, chatIntent).setup().visible().get();
        waitUntil(() -> shows(a, "tell me what needs fixing"));
        ((EditText) a.findViewById(R.id.chat_message_et)).setText("my fan is broken");
        a.findViewById(R.id.chat_send_btn).performClick();
        // A message the bot cannot map to a problem gets an "unable to tell" reply, and the
        // conversation carries on.
        waitUntil(() -> shows(a, "could not tell the problem"));
        ((EditText) a.findViewById(R.id.chat_message_et)).setText("electrical problem in my room");
        a.findViewById(R.id.chat_send_btn).performClick();
        waitUntil(() -> shows(a, "Raise a Electrical request"));
        // The "Yes" answer is found by its text in the view tree and clicked, not by id.
        clickText(a.getWindow().getDecorView(), "Yes");
        waitUntil(() -> shows(a, "type skip"));
        ((EditText) a.findViewById(R.id.chat_message_et)).setText("skip");
        a.findViewById(R.id.chat_send_btn).performClick();
        waitUntil(() -> shows(a, "is raised"));
        // The chat screen sets RESULT_OK once the request is raised, and the server stores it with
        // the subject the bot chose.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("Electrical", last(StubServer.state().object("tickets")).get("subject").getAsString());
    }

    // ---- helpers

    static JsonObject last(JsonObject section) {
        // The last element of the section's tickets array; an empty array makes get(-1) throw.
        com.google.gson.JsonArray all = section.getAsJsonArray("tickets");
        return all.get(all.size() - 1).getAsJsonObject();
    }

    static String status(JsonObject list) {
        // Only SR4003 is looked for; if it is absent the method returns null, and the calling
        // assertEquals fails.
        for (JsonElement e : list.getAsJsonArray("tickets")) {
            if ("SR4003".equals(e.getAsJsonObject().get("display_id").getAsString())) {
                return e.getAsJsonObject().get("status_name").getAsString();
            }
        }
        return null;
    }

    static JsonObject get(String path, String token) throws Exception {
        // GET with no body, on the ticketing base address plus the given path, sent with the given
        // user's token.
        return reply(request("GET", "https://ticketing.rentals.example/" + path, null, token));
    }

    static void idle() {
        // idle runs every task already due on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether a shown dialog has this text. */
    static boolean anyShows(String text) {
        // getShownDialogs keeps dialogs that were shown earlier, so isShowing skips those already
        // dismissed.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && shows(d.getWindow().getDecorView(), text)) {
                return true;
            }
        }
        return false;
    }

    static boolean clickText(View v, String text) {
        // A view that is not visible is skipped along with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        // A match needs the exact text and a clickable view; a TextView with equal text that is
        // not clickable is passed over and the search continues.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isClickable()) {
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            // Children are tried from last to first, so where matches overlap, the one drawn on
            // top is clicked; the walk stops at the first click.
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                if (clickText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
