/*
 * Calls StubServer's care endpoints directly over HTTP, without any screen, and checks the status
 * codes and JSON that come back. Each test starts from freshly reset server data. call sends one
 * request with a user's token through Screens.request, stores the response code in the status
 * field and parses the body with reply. Each status assertion therefore reads the code of the call
 * just before it. The constants hold the base path and the three users' tokens.
 */
package com.zalmelor.customerapp.tickets;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;

import java.net.HttpURLConnection;

import stubserver.StubServer;

import static com.zalmelor.customerapp.Screens.reply;
import static com.zalmelor.customerapp.Screens.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules the service-request jobs rest on, as the stand-in server keeps them: one open request
 * per problem, who may see or answer a request, what a rating, an escalation or a reschedule needs.
 */
public class TicketsServerRulesTest {
    /**
     * Every endpoint path in these tests is appended to this base.
     */
    private static final String T = "https://ticketing.rentals.example/care/";
    /**
     * The caller's identity comes only from the token passed on each call; the email in a query
     * does not replace it.
     */
    private static final String ASHA = "tok-asha-7f3c21";
    private static final String MEERA = "tok-meera-51aa80";
    private static final String RAVI = "tok-ravi-0b9d44";
    /**
     * Overwritten by every call, so it holds only the latest response code.
     */
    private int status;

    @Before
    public void setUp() {
        StubServer.start();
        StubServer.reset();
    }

    @Test
    public void detailsOfferEachHouseOfTheUserAndRefuseASecondOpenRequestForOneProblem() throws Exception {
        // A problem with no open request for this user returns cost and booking data for each of
        // the user's houses.
        JsonObject d = call("POST", T + "get_details.json", ASHA, "{\"problemtype\":\"Plumbing\",\"subproblemtype\":\"Tap leakage\"}");
        JsonObject house = d.getAsJsonArray("problem_cost").get(0).getAsJsonObject();
        assertEquals(205, house.get("id").getAsInt());
        assertEquals("Meera Shah", house.getAsJsonArray("housemates").get(0).getAsJsonObject().get("full_name").getAsString());
        assertEquals(3, house.getAsJsonArray("calendar").size());
        // Electrical > Fan already has SR4001 open, so a second request is refused with 422, and
        // the reply names the existing ticket.
        JsonObject dup = call("POST", T + "get_details.json", ASHA, "{\"problemtype\":\"Electrical\",\"subproblemtype\":\"Fan\"}");
        assertEquals(422, status);
        assertEquals("SR4001", dup.getAsJsonObject("data").get("ticketid").getAsString());
    }

    @Test
    public void aRequestIsShownOnlyToItsRequesterFlatmatesAndHouseOwner() throws Exception {
        JsonObject show = call("GET", T + "show/SR4003.json?email=asha.tenant@example.com", ASHA, null);
        assertEquals(200, status);
        assertEquals("Plumbing > Blocked drain", show.getAsJsonObject("ticket").getAsJsonObject("helpdesk_ticket").get("subject").getAsString());
        // The owner of the request's house can open it too, as the requester can.
        call("GET", T + "show/SR4003.json?email=ravi.owner@example.com", RAVI, null);
        assertEquals(200, status);
        call("GET", T + "show/SR4001.json?email=ravi.owner@example.com&role=owner", RAVI, null);
        assertEquals(200, status);
        // The owner's token is refused for house 203's tenant list with 403.
        call("GET", T + "tenant_tickets_list/203.json?email=ravi.owner@example.com", RAVI, null);
        assertEquals(403, status);
        // This user may not open SR4002, while SR4003 is open to both house members; an unknown
        // display id gives 404.
        call("GET", T + "show/SR4002.json?email=meera.both@example.com", MEERA, null);
        assertEquals(403, status);
        call("GET", T + "show/SR9999.json", ASHA, null);
        assertEquals(404, status);
    }

    @Test
    public void onlyAFlatmateItIsSharedWithAnswersAndARejectionNeedsAReason() throws Exception {
        // The owner cannot answer a flatmate's sharing request (403), and a rejection sent without
        // a reason is refused with 422.
        call("POST", T + "approve_or_reject_shared_ticket/SR4003/Approved.json", RAVI, "{}");
        assertEquals(403, status);
        call("POST", T + "approve_or_reject_shared_ticket/SR4003/Rejected.json", ASHA, "{}");
        assertEquals(422, status);
        JsonObject ok = call("POST", T + "approve_or_reject_shared_ticket/SR4003/Approved.json", ASHA, "{}");
        assertTrue(ok.getAsJsonObject("data").get("sharing_approved").getAsBoolean());
        // The owner's rejection also needs a reason, while the owner's approval goes through with
        // an empty body.
        call("POST", T + "owner_reject_ticket/SR4003.json", RAVI, "{}");
        assertEquals(422, status);
        JsonObject owner = call("POST", T + "owner_approve_ticket/SR4003.json", RAVI, "{}");
        assertTrue(owner.getAsJsonObject("data").get("owner_approved").getAsBoolean());
    }

    @Test
    public void ratingNeedsAResolvedRequestAndEscalationHappensOnce() throws Exception {
        // SR4001 is not resolved yet, so it cannot be rated.
        call("POST", T + "addrating/SR4001.json", ASHA, "{\"rating\":4}");
        assertEquals(422, status);
        // A rating of 9 is refused, while 5 with a comment is accepted.
        call("POST", T + "addrating/SR4002.json", ASHA, "{\"rating\":9}");
        assertEquals(422, status);
        call("POST", T + "addrating/SR4002.json", ASHA, "{\"rating\":5,\"comment\":\"Quick fix\"}");
        assertEquals(200, status);
        JsonObject list = call("GET", T + "index.json?email=asha.tenant@example.com&role=tenant", ASHA, null);
        JsonObject sr4002 = null;
        for (com.google.gson.JsonElement e : list.getAsJsonArray("tickets")) {
            if ("SR4002".equals(e.getAsJsonObject().get("display_id").getAsString())) {
                sr4002 = e.getAsJsonObject();
            }
        }
        // Once rated, the request reads Closed and no longer asks for a rating.
        assertEquals("Closed", sr4002.get("status_name").getAsString());
        assertFalse(sr4002.get("ask_rating").getAsBoolean());
        call("POST", T + "escalate/SR4001.json?email=asha.tenant@example.com", ASHA, "{}");
        assertEquals(200, status);
        // Escalating the same request a second time is refused with 422.
        call("POST", T + "escalate/SR4001.json?email=asha.tenant@example.com", ASHA, "{}");
        assertEquals(422, status);
        // An unknown token is refused with 401 before anything else is checked.
        call("GET", T + "index.json?email=asha.tenant@example.com", "bad-token", null);
        assertEquals(401, status);
    }

    @Test
    public void aVisitMovesOnlyToAFreeSlot() throws Exception {
        JsonObject cal = call("GET", T + "fetch_calendar.json?ticket_number=SR4001", ASHA, null);
        // The first key of the first calendar entry is used as the date to book.
        String date = cal.getAsJsonArray("calendar").get(0).getAsJsonObject().keySet().iterator().next();
        call("POST", T + "reschedule_visit.json", ASHA, "{\"ticket_number\":\"SR4001\",\"date\":\"" + date + "\",\"time\":\"10:00 AM\"}");
        assertEquals(200, status);
        // SR4003 is in the same house: the slot SR4001 now holds is taken.
        call("POST", T + "reschedule_visit.json", MEERA, "{\"ticket_number\":\"SR4003\",\"date\":\"" + date + "\",\"time\":\"10:00 AM\"}");
        assertEquals(422, status);
        // A date the calendar did not offer is refused even though the request is valid.
        call("POST", T + "reschedule_visit.json", ASHA, "{\"ticket_number\":\"SR4001\",\"date\":\"1999-01-01\",\"time\":\"10:00 AM\"}");
        assertEquals(422, status);
    }

    private JsonObject call(String method, String url, String token, String body) throws Exception {
        HttpURLConnection c = request(method, url, body, token);
        // The code is stored before the body is parsed, so the caller can assert on it next.
        status = c.getResponseCode();
        return reply(c);
    }
}
