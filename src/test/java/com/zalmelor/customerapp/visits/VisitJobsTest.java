/*
 * Exercises visit booking and feedback screens under Robolectric against the stub server. Each
 * test signs in its own user, drives a screen the way the app reaches it, and then reads the
 * server's shared state through visits() and the leads and ratings arrays. Scheduled-visit tests
 * need the local store to be filled first: syncVisits runs the visit download service's work
 * directly, and the tests wait until HousesScheduledUtility reports one stored visit before
 * opening the visit list or the feedback push. openVisitFeedback combines sync and push into the
 * starting point for both feedback tests.
 */
package com.zalmelor.customerapp.visits;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.ToggleButton;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.activity.HouseDetailActivity;
import com.zalmelor.customerapp.common.service.VisitDownloadService;
import com.zalmelor.customerapp.main.activity.FeedbackScheduleActivity;
import com.zalmelor.customerapp.main.activity.MyShortListActivity;
import com.zalmelor.customerapp.main.activity.ScheduleAVisitActivity;
import com.zalmelor.customerapp.main.activity.ScheduledHouseDetailsActivity;
import com.zalmelor.customerapp.main.constants.NotificationActions;
import com.zalmelor.customerapp.main.model.ScheduledHouseDetail;
import com.zalmelor.customerapp.main.util.HousesScheduledUtility;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import androidx.core.app.JobIntentService;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static com.zalmelor.customerapp.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Through the app's own screens against the stand-in server: schedule a visit from a
 * house's detail, request a visit, manage a scheduled visit, sync the visits, give feedback.
 */
@RunWith(RobolectricTestRunner.class)
public class VisitJobsTest {

    @Before
    public void setUp() {
        // No sign-in here: each test picks the user whose houses and visits its assertions expect.
        StubServer.start();
        StubServer.reset();
    }

    /**
     * Copies the server's visits array into a list of objects; entries keep server order, so the
     * tests take the last one as the booking just made.
     */
    static List<JsonObject> visits() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : StubServer.state().object("visits").getAsJsonArray("visits")) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** The visit screen as the house detail's schedule button opens it. */
    static Activity scheduleFromHouseDetail(String houseId, String title) throws InterruptedException {
        // The house id extra decides which house loads; waiting for its title ensures the schedule
        // button acts on a loaded house.
        Activity detail = Robolectric.buildActivity(HouseDetailActivity.class, new Intent().putExtra("id", houseId)).setup().visible().get();
        waitUntil(() -> shows(detail, title));
        detail.findViewById(R.id.house_detail_schedule_btn).performClick();
        Intent next = waitForNext(detail);
        assertEquals(ScheduleAVisitActivity.class.getName(), next.getComponent().getClassName());
        // Built from the detail's own intent so the schedule screen sees the house the button
        // passed.
        return Robolectric.buildActivity(ScheduleAVisitActivity.class, next).setup().visible().get();
    }

    @Test
    public void scheduleAVisitBooksTheChosenSlotWhichIsThenNoLongerOffered() throws Exception {
        asAsha();
        Activity a = scheduleFromHouseDetail("201", "Maple Residency");
        Spinner time = a.findViewById(R.id.schedule_visit_time_spinner);
        // Four offered times are expected before a choice is made; position 1 is the 12:30 PM
        // slot, whose id ends in "-1230-sav".
        waitUntil(() -> time.getAdapter() != null && time.getAdapter().getCount() == 4);
        time.setSelection(1);
        // Runs the spinner's pending selection callback before the schedule button reads the
        // choice.
        idle();
        a.findViewById(R.id.schedule_visit_schedule_btn).performClick();
        // The confirmation fragment is added only after the booking succeeds; the visit record is
        // read after it appears.
        waitUntil(() -> ((ScheduleAVisitActivity) a).getSupportFragmentManager().findFragmentByTag("VisitConfirmFragment") != null);
        waitUntil(() -> shows(a, "Kiran Das"));
        JsonObject booked = visits().get(visits().size() - 1);
        assertEquals("asha.tenant@example.com", booked.get("email").getAsString());
        assertTrue(booked.get("slot_id").getAsString().endsWith("-1230-sav"));

        // A second schedule screen for the same house reloads the slots from the server: 4
        // offered, 1 booked, so 3 remain, and the booked 12:30 PM no longer sits at position 1.
        Activity again = Robolectric.buildActivity(ScheduleAVisitActivity.class, a.getIntent()).setup().visible().get();
        Spinner times = again.findViewById(R.id.schedule_visit_time_spinner);
        waitUntil(() -> times.getAdapter() != null && times.getAdapter().getCount() > 0);
        assertEquals(3, times.getAdapter().getCount());
        assertFalse("12:30 PM".equals(String.valueOf(times.getAdapter().getItem(1))));
    }

    @Test
    public void visitAndMeetAResidentBooksTheSlotWithTheTenantConnection() throws Exception {
        asAsha();
        Activity a = scheduleFromHouseDetail("201", "Maple Residency");
        // The option to meet a resident loads with the house's slots, so the button is clicked
        // only once its text shows.
        waitUntil(() -> shows(a, "Visit and meet a resident"));
        a.findViewById(R.id.submit_conect_tenant).performClick();
        waitUntil(() -> ((ScheduleAVisitActivity) a).getSupportFragmentManager().findFragmentByTag("VisitConfirmFragment") != null);
        JsonObject booked = visits().get(visits().size() - 1);
        assertEquals("asha.tenant@example.com", booked.get("email").getAsString());
        // This button books with connect_tenant true, as opposed to the plain schedule button.
        assertTrue(booked.get("connect_tenant").getAsBoolean());
    }

    @Test
    public void requestAVisitSendsThePreferredDayAndTime() throws Exception {
        // A different user: for this house the screen offers a visit request with preferred day
        // and time instead of fixed slots.
        asNeha();
        Activity a = scheduleFromHouseDetail("204", "Birch House");
        Spinner day = a.findViewById(R.id.spinner_schedule_prefer_day);
        // Two preferred days are expected; position 1 is sent as "Sunday" and time position 1 as
        // "Evening", as asserted below.
        waitUntil(() -> day.getAdapter() != null && day.getAdapter().getCount() == 2);
        a.findViewById(R.id.rav_title_tv).performClick();
        day.setSelection(1);
        ((Spinner) a.findViewById(R.id.spinner_schedule_prefer_time)).setSelection(1);
        a.findViewById(R.id.request_preferred_slot_btn).performClick();
        // The lead is posted on the button click; the success dialog confirms the server accepted
        // it.
        Dialog done = waitForDialog(a.getString(R.string.request_visit_success_message));
        ((AlertDialog) done).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(a::isFinishing);
        JsonObject lead = StubServer.state().object("visits").getAsJsonArray("leads").get(0).getAsJsonObject();
        assertEquals("204", lead.get("house_id").getAsString());
        assertEquals("Sunday", lead.get("preferred_day").getAsString());
        assertEquals("Evening", lead.get("preferred_time").getAsString());
        assertEquals("neha.new@example.com", lead.get("email").getAsString());
    }

    /** What the home screen's sync does: the visit download service's work. */
    static void syncVisits() throws Exception {
        VisitDownloadService service = Robolectric.buildService(VisitDownloadService.class).create().get();
        // onHandleWork is protected and declared in JobIntentService, so reflection is needed to
        // call it. invoke still runs the service's own override, synchronously on the test thread
        // instead of through the job queue.
        java.lang.reflect.Method work = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        // An empty intent is passed, so the work's input is the signed-in user's session alone.
        work.invoke(service, new Intent());
    }

    @Test
    public void syncedVisitsFillTheVisitList() throws Exception {
        asAsha();
        syncVisits();
        // The sync stores visits locally for the app; one stored visit is expected from the
        // server's data.
        waitUntil(() -> HousesScheduledUtility.getScheduledHouses(RuntimeEnvironment.getApplication()).size() == 1);
        ScheduledHouseDetail visit = HousesScheduledUtility.getScheduledHouses(RuntimeEnvironment.getApplication()).get(0);
        // The stored tenant id 7001 is the id the feedback push in openVisitFeedback refers to.
        assertEquals("7001", visit.getTenantId());
        assertEquals("Kiran Das", visit.getAMName());
        Activity list = Robolectric.buildActivity(MyShortListActivity.class).setup().visible().get();
        // The visit list reads the same local store, so it shows the synced house without another
        // request.
        waitUntil(() -> shows(list, "Cedar Nest"));
    }

    @Test
    public void aScheduledVisitOpensFromTheVisitListAndCanBeCancelled() throws Exception {
        asAsha();
        syncVisits();
        waitUntil(() -> HousesScheduledUtility.getScheduledHouses(RuntimeEnvironment.getApplication()).size() == 1);
        Activity list = Robolectric.buildActivity(MyShortListActivity.class).setup().visible().get();
        RecyclerView rows = list.findViewById(R.id.list_view_houses);
        // Rows are bound after the list loads, so the first row is clicked only once one exists.
        waitUntil(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).performClick();
        Intent next = waitForNext(list);
        assertEquals(ScheduledHouseDetailsActivity.class.getName(), next.getComponent().getClassName());
        Activity details = Robolectric.buildActivity(ScheduledHouseDetailsActivity.class, next).setup().visible().get();
        // The details screen shows the visit's code and manager once loaded; the cancel button is
        // used after that.
        waitUntil(() -> shows(details, "3817"));
        assertTrue(shows(details, "Kiran Das"));
        details.findViewById(R.id.schedule_visit_details_cancel_btn).performClick();
        Dialog confirm = waitForDialog(details.getString(R.string.schedule_visit_details_cancel_sav_message_text));
        ((AlertDialog) confirm).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the cancel dialog posts the cancellation and closes the screen.
        waitUntil(details::isFinishing);
        assertEquals("Cancelled", visits().get(0).get("user_status").getAsString());
        // Cancelling also removes the visit from local storage, not just on the server.
        assertTrue(HousesScheduledUtility.getScheduledHouses(RuntimeEnvironment.getApplication()).isEmpty());
    }

    @Test
    public void aReasonPickedAtOneRatingIsNeitherShownNorSentAtAnother() throws Exception {
        Activity a = openVisitFeedback();
        // The pager holds one page for the one synced visit (openVisitFeedback waits for it), so
        // child 0 is that visit's form.
        View page = ((ViewPager) a.findViewById(R.id.scheduled_house_feedback_lv)).getChildAt(0);
        page.findViewById(R.id.button_visited).performClick();
        RatingBar house = page.findViewById(R.id.ratingBar_house);
        RecyclerView reasons = page.findViewById(R.id.house_rating_reason_list);
        // Rating 3 offers negative reasons such as "Not clean"; rating 4 replaces the list, whose
        // "Clean" option must start unchecked.
        house.setRating(3);
        find(laidOut(reasons), "Not clean").performClick();
        house.setRating(4);
        assertFalse(((ToggleButton) find(laidOut(reasons), "Clean")).isChecked());
        ((RatingBar) page.findViewById(R.id.ratingBar_am)).setRating(5);
        page.findViewById(R.id.feedback_submit_btn).performClick();
        waitUntil(a::isFinishing);
        JsonObject rating = StubServer.state().object("visits").getAsJsonArray("ratings").get(0).getAsJsonObject();
        // The reason picked at rating 3 must not be sent with rating 4, so the submitted option
        // list is empty.
        assertEquals(0, rating.getAsJsonObject("tenant_house_rating").getAsJsonArray("rating_options").size());
    }

    @Test
    public void visitFeedbackFromItsPushRatesTheHouseAndTheAreaManager() throws Exception {
        Activity a = openVisitFeedback();
        View page = ((ViewPager) a.findViewById(R.id.scheduled_house_feedback_lv)).getChildAt(0);
        // Marking the visit as visited comes first; the ratings and submit act on that choice.
        page.findViewById(R.id.button_visited).performClick();
        ((RatingBar) page.findViewById(R.id.ratingBar_house)).setRating(5);
        ((RatingBar) page.findViewById(R.id.ratingBar_am)).setRating(4);
        page.findViewById(R.id.feedback_submit_btn).performClick();
        waitUntil(a::isFinishing);
        JsonObject visit = visits().get(0);
        assertEquals("Visited", visit.get("user_status").getAsString());
        // Submitting sets the visit to Visited and marks its feedback as given with the value 1.
        assertEquals(1, visit.get("feedback_status").getAsInt());
        // The saved id set must exist and be empty after feedback: a null here would throw instead
        // of passing.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(a).getStringSet("sav_id_set", null).isEmpty());
    }

    /** Asha's scheduled visit synced, its feedback push opens the feedback screen with the visit's one page. */
    private static Activity openVisitFeedback() throws Exception {
        asAsha();
        syncVisits();
        // The push looks the visit up in local storage, so the sync must finish first.
        waitUntil(() -> HousesScheduledUtility.getScheduledHouses(RuntimeEnvironment.getApplication()).size() == 1);
        JSONObject push = new JSONObject().put("screen", 10).put("data_json", new JSONObject().put("source_data", new JSONObject().put("id", "7001")));
        // The push payload names the screen type and the synced visit's id; the assertion checks
        // it resolves to the feedback screen.
        Intent intent = NotificationActions.getIntentUsingScreenType(push, RuntimeEnvironment.getApplication(), "202");
        assertEquals(FeedbackScheduleActivity.class.getName(), intent.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(FeedbackScheduleActivity.class, intent).setup().visible().get();
        ViewPager pager = a.findViewById(R.id.scheduled_house_feedback_lv);
        // The pager adds its page once the visit is loaded; callers rely on exactly one page.
        waitUntil(() -> pager.getChildCount() == 1);
        return a;
    }
}
