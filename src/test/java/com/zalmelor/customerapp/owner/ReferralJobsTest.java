/*
 * Walks the referral screens under Robolectric with the tenant seed user signed in, and reads
 * StubServer's state to check what the screens sent. The tests follow the referral home to the
 * tenant referral and its credit help actions, and page the credits again after a ticket result.
 * They also invite an owner through the form's validation, and connect a tenant with a visitor
 * before signing in as that visitor to see the connection. R here is the referral module's, so ids
 * of the main module's screens are written with the full main R. scrolledToEnd and connectedList
 * reach the second credits page and the list inside the first ConnectTenantFragment.
 */
package com.zalmelor.customerapp.owner;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalmelor.customerapp.main.activity.ConnectWithTenantActivity;
import com.zalmelor.customerapp.main.activity.WinReferralActivity;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.fragment.ConnectTenantFragment;
import com.zalmelor.customerapp.referral.R;
import com.zalmelor.customerapp.referral.activity.JobForJobLessActivity;
import com.zalmelor.customerapp.referral.activity.OwnerReferralActivity;
import com.zalmelor.customerapp.referral.activity.TenantReferralActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Json;
import stubserver.StubServer;

import static com.zalmelor.customerapp.Screens.*;
import static com.zalmelor.customerapp.owner.OwnerJobsTest.rowAt;
import static com.zalmelor.customerapp.owner.OwnerScreens.asAsha;
import static com.zalmelor.customerapp.owner.OwnerScreens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The referral home, tenant referral credits, inviting an owner, and connecting with the visitors of a house. */
@RunWith(RobolectricTestRunner.class)
public class ReferralJobsTest {

    @Before
    public void setUp() {
        StubServer.start();
        // The reset brings the affiliates, credits and invitations back to the seed before each
        // test.
        StubServer.reset();
    }

    @Test
    public void referralHomeLeadsToTheTenantReferralWithItsCredits() throws Exception {
        asAsha();
        JobForJobLessActivity home = openTile("Job for Jobless", JobForJobLessActivity.class);
        RecyclerView list = home.findViewById(R.id.referral_desc_rv);
        // The adapter is set only after loading, so null is awaited along with the four rows. Row
        // 0 is the header holding the referral buttons.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        View header = rowAt(list, 0);
        assertTrue(shows(header, "Refer and earn") && shows(header, "Refer a tenant") && shows(header, "Refer an owner"));
        // button_1 on the header leads to the tenant referral screen, which is read from the
        // started-activity queue and opened with that intent.
        header.findViewById(R.id.button_1).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(TenantReferralActivity.class.getName(), next.getComponent().getClassName());

        TenantReferralActivity referral = open(TenantReferralActivity.class, next);
        RecyclerView credits = referral.findViewById(R.id.credit_list_rv);
        // The referral code is awaited first; after it shows, the two seeded credits are expected
        // in the adapter.
        waitUntil(() -> "ASHA101".equals(((TextView) referral.findViewById(R.id.referral_code_tv)).getText().toString()));
        assertEquals(2, credits.getAdapter().getItemCount());
        View rahul = rowAt(credits, 0);
        assertTrue(shows(rahul, "Rahul Menon") && shows(rahul, "Earned"));
        // No service request yet about this credit: help raises a new one for its tracker.
        rahul.findViewById(R.id.item_referral_info_need_help_btn).performClick();
        Intent help = shadowOf(referral).getNextStartedActivity();
        assertEquals("com.zalmelor.customerapp.NEW_TICKET", help.getAction());
        // A credit with no ticket starts a new one carrying its tracker id. The second credit
        // already has one, so its help opens that ticket's detail with the id as a string extra.
        assertEquals(9101, help.getIntExtra("tracker_id", 0));
        rowAt(credits, 1).findViewById(R.id.item_referral_info_need_help_btn).performClick();
        Intent track = shadowOf(referral).getNextStartedActivity();
        assertEquals("com.zalmelor.customerapp.TICKET_DETAIL", track.getAction());
        assertEquals("5101", track.getStringExtra("ticket_id"));
    }

    @Test
    public void creditsPageAgainFromTheFirstPageAfterATicketIsRaised() throws Exception {
        asAsha();
        JsonArray seeded = StubServer.state().object("referral").getAsJsonObject("affiliates")
                .getAsJsonObject("asha.tenant@example.com").getAsJsonArray("credits");
        // Copies the first seeded credit for i = 3 to 15, each with a new name, giving 2 seeded +
        // 13 copies = 15 credits.
        for (int i = 3; i <= 15; i++) {
            JsonObject credit = seeded.get(0).getAsJsonObject().deepCopy();
            credit.addProperty("full_name", "Tenant " + i);
            seeded.add(credit);
        }
        TenantReferralActivity referral = open(TenantReferralActivity.class, new Intent());
        RecyclerView credits = referral.findViewById(R.id.credit_list_rv);
        // 15 credits come in two pages of 10; the second is asked for when the list is scrolled to its end.
        waitUntil(() -> credits.getAdapter().getItemCount() == 11);
        // The adapter reports 11 after the first page of 10, and 15 once scrolling past the end
        // has fetched the last 5.
        waitUntil(() -> scrolledToEnd(credits).getAdapter().getItemCount() == 15);
        rowAt(credits, 0).findViewById(R.id.item_referral_info_need_help_btn).performClick();
        // Handing RESULT_OK back for the help screen makes the list load again from the first
        // page, so the count drops to 11 and paging must run once more.
        shadowOf(referral).receiveResult(shadowOf(referral).getNextStartedActivity(), Activity.RESULT_OK, null);
        waitUntil(() -> credits.getAdapter().getItemCount() == 11);
        waitUntil(() -> scrolledToEnd(credits).getAdapter().getItemCount() == 15);
        // Zero-based row 14 is the fifteenth credit, the last copy added.
        assertTrue(shows(rowAt(credits, 14), "Tenant 15"));
    }

    @Test
    public void invitingAnOwnerOnce() throws Exception {
        asAsha();
        OwnerReferralActivity refer = open(OwnerReferralActivity.class, new Intent());
        type(refer, R.id.recipient_name, "Suresh Babu");
        type(refer, R.id.recipient_email, "suresh.babu@");
        type(refer, R.id.recipient_phone, "9811122233");
        ((AutoCompleteTextView) refer.findViewById(R.id.recipient_address)).setText("HSR Layout");
        // Every field but the email is valid, so the error below can only come from the email
        // check.
        refer.findViewById(R.id.submit_owner_referral).performClick();
        // A broken e-mail is refused on the screen; nothing is sent.
        assertEquals(refer.getString(R.string.error_email_invalid), ((EditText) refer.findViewById(R.id.recipient_email)).getError().toString());
        type(refer, R.id.recipient_email, "suresh.babu@example.com");
        refer.findViewById(R.id.submit_owner_referral).performClick();
        JsonArray sent = StubServer.state().object("referral").getAsJsonArray("invitations");
        // Success hides the form and shows the container for inviting another owner.
        waitUntil(() -> sent.size() == 1 && refer.findViewById(R.id.owner_referral_container).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, refer.findViewById(R.id.referral_more_owner_container).getVisibility());
        assertEquals("suresh.babu@example.com", sent.get(0).getAsJsonObject().get("recipient_email").getAsString());
        // The invitation carries the referral code shown on the tenant referral screen.
        assertEquals("ASHA101", sent.get(0).getAsJsonObject().get("referral_code").getAsString());
    }

    @Test
    public void aTenantConnectsWithAVisitorWhoThenSeesTheTenant() throws Exception {
        // The seed: Priya visits house 205 on 20 Dec; Meera visited it on 1 Nov before moving in.
        asAsha();
        WinReferralActivity win = openTile("Refer and Win", WinReferralActivity.class);
        RecyclerView tiles = win.findViewById(com.zalmelor.customerapp.main.R.id.people_to_get_connected_list);
        waitUntil(() -> tiles.getAdapter().getItemCount() >= 2);
        // Row 1 must be the visitor who later moved into the house. Its button records one
        // connection in the stub's state and relabels the row as connected.
        View meera = rowAt(tiles, 1);
        assertTrue(shows(meera, "Meera Shah"));
        meera.findViewById(com.zalmelor.customerapp.main.R.id.list_item_button).performClick();
        waitUntil(() -> StubServer.state().object("referral").getAsJsonObject("visitor_connect").getAsJsonArray("connections").size() == 1);
        waitUntil(() -> shows(rowAt(tiles, 1), win.getString(com.zalmelor.customerapp.main.R.string.string_connected)));

        OwnerScreens.signIn("tok-meera-51aa80", "103", "meera.both@example.com", "Meera", "Shah", true, true);
        // The role is set to tenant after signIn, so the session acts as a tenant for the screen
        // that follows.
        SessionManager.INSTANCE.setUserRole("tenant");
        ConnectWithTenantActivity connect = openTile("Connect with Tenants", ConnectWithTenantActivity.class);
        // The list lives in a fragment attached after the activity, so connectedList can return
        // null until then.
        waitUntil(() -> connectedList(connect) != null && connectedList(connect).getAdapter().getItemCount() >= 1);
        View asha = rowAt(connectedList(connect), 0);
        // The phone comes from signIn: "98000000" plus id 101 without its first digit gives
        // 9800000001.
        assertTrue(shows(asha, "Asha Rao") && shows(asha, "9800000001") && shows(asha, "Willow Flats"));
    }

    static RecyclerView scrolledToEnd(RecyclerView list) {
        // 20000 pixels is past the end of any list used here, and reaching the end is what asks
        // for the next page.
        list.scrollBy(0, 20000);
        return list;
    }

    static RecyclerView connectedList(ConnectWithTenantActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // The -1 default keeps fragments with no position from matching. null is returned
            // while no first-page fragment has a view.
            if (f instanceof ConnectTenantFragment && f.getView() != null && f.getArguments().getInt("position", -1) == 0) {
                return f.getView().findViewById(com.zalmelor.customerapp.main.R.id.connect_with_tenant_list);
            }
        }
        return null;
    }
}
