package com.zalmelor.customerapp.visits;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.activity.HouseDetailActivity;
import com.zalmelor.customerapp.main.activity.ScheduleAVisitActivity;
import com.zalmelor.customerapp.main.fragment.VisitConfirmFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static com.zalmelor.customerapp.visits.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 25 to 29 through the app's own screens against the stand-in server: schedule a visit from a
 * house's detail, request a visit, manage a scheduled visit, sync the visits, give feedback.
 */
@RunWith(RobolectricTestRunner.class)
public class VisitJobsTest {

    @Before
    public void setUp() {
        StubServer.start();
        StubServer.reset();
    }

    static List<JsonObject> visits() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : StubServer.state().object("visits").getAsJsonArray("visits")) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** The visit screen as the house detail's schedule button opens it. */
    static Activity scheduleFromHouseDetail(String houseId, String title) throws InterruptedException {
        Activity detail = Robolectric.buildActivity(HouseDetailActivity.class, new Intent().putExtra("id", houseId)).setup().visible().get();
        waitUntil(() -> shows(detail, title));
        detail.findViewById(R.id.house_detail_schedule_btn).performClick();
        Intent next = waitForNext(detail);
        assertEquals(ScheduleAVisitActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ScheduleAVisitActivity.class, next).setup().visible().get();
    }

    @Test
    public void scheduleAVisitBooksTheChosenSlotWhichIsThenNoLongerOffered() throws Exception {
        asAsha();
        Activity a = scheduleFromHouseDetail("201", "Maple Residency");
        Spinner time = a.findViewById(R.id.schedule_visit_time_spinner);
        waitUntil(() -> time.getAdapter() != null && time.getAdapter().getCount() == 4);
        time.setSelection(1);
        idle();
        a.findViewById(R.id.schedule_visit_schedule_btn).performClick();
        waitUntil(() -> ((ScheduleAVisitActivity) a).getSupportFragmentManager().findFragmentByTag("VisitConfirmFragment") != null);
        waitUntil(() -> shows(a, "Kiran Das"));
        JsonObject booked = visits().get(visits().size() - 1);
        assertEquals("asha.tenant@example.com", booked.get("email").getAsString());
        assertTrue(booked.get("slot_id").getAsString().endsWith("-1230-sav"));

        Activity again = Robolectric.buildActivity(ScheduleAVisitActivity.class, a.getIntent()).setup().visible().get();
        Spinner times = again.findViewById(R.id.schedule_visit_time_spinner);
        waitUntil(() -> times.getAdapter() != null && times.getAdapter().getCount() > 0);
        assertEquals(3, times.getAdapter().getCount());
        assertFalse("12:30 PM".equals(String.valueOf(times.getAdapter().getItem(1))));
    }
}
