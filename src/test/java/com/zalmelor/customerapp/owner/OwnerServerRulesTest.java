/*
 * Calls StubServer's HTTP endpoints directly, with no screens: Screens.call gives the parsed JSON
 * body and Screens.status the status code. The last argument is the token the request is made
 * with, or null for none. Each test resets the server, then checks one rule with a refused
 * request, an accepted one and a read-back where needed. byId picks an object out of a JSON array
 * by its id.
 */
package com.zalmelor.customerapp.owner;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;

import stubserver.StubServer;

import static com.zalmelor.customerapp.Screens.call;
import static com.zalmelor.customerapp.Screens.status;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules the owner and referral jobs rest on, as the stand-in server keeps them: an owner sees
 * only the own houses; a booking is answered once and a decline needs a reason; one active offer per
 * house, in steps of the least amount and for the vacant beds; a property or an owner is listed once;
 * only a subscribed tenant connects with the visitors of the house lived in.
 */
public class OwnerServerRulesTest {
    private static final String RAVI = "tok-ravi-0b9d44";
    /**
     * These tokens must match the ones OwnerScreens signs in with, so server-side and screen tests
     * act as the same seed users.
     */
    private static final String ASHA = "tok-asha-7f3c21";

    @Before
    public void setUp() {
        StubServer.start();
        // The reset brings seeded houses, approvals, offers and visits back before each rule is
        // checked.
        StubServer.reset();
    }

    @Test
    public void statementsAreTheOwnersAndFollowTheMonthsAsked() throws Exception {
        String body = "{\"email\":\"ravi.owner@example.com\",\"house_id\":203,\"role\":\"owner\"}";
        // With no token the answer is 401 even for a house the caller doesn't own, so
        // authentication is checked before ownership.
        assertEquals(401, status("POST", "api/v3/receivable_payables/owner_payments", body, null));
        // House 203 is Meera's.
        assertEquals(403, status("POST", "api/v3/receivable_payables/owner_payments", body, RAVI));
        // A start month after the end month in one year is refused with 422, the server's form of
        // the screen's month check.
        assertEquals(422, status("POST", "api/v3/receivable_payables/owner_payments", "{\"house_id\":205,"
                + "\"start_month\":\"6\",\"start_year\":\"2026\",\"end_month\":\"2\",\"end_year\":\"2026\"}", RAVI));
        // Before the house went live (March 2025) there is nothing; paged two to a page.
        JsonObject page = call("POST", "api/v3/receivable_payables/owner_payments", "{\"house_id\":205,\"start_month\":\"1\","
                + "\"start_year\":\"2025\",\"end_month\":\"6\",\"end_year\":\"2025\",\"per_page\":2,\"page\":2}", RAVI);
        // From the month the house went live to the end of the range there are four monthly
        // statements, so two to a page gives two pages. Page 2 holds the oldest two, newest first,
        // which is why -04 comes before -03.
        assertEquals(2, page.get("total_pages").getAsInt());
        JsonArray invoices = page.getAsJsonArray("invoices");
        assertEquals("OS-205-2025-04", invoices.get(0).getAsJsonObject().get("invoice_id").getAsString());
        assertEquals("OS-205-2025-03", invoices.get(1).getAsJsonObject().get("invoice_id").getAsString());
    }

    @Test
    public void aBookingIsAnsweredOnceAndADeclineNeedsAReason() throws Exception {
        // A reject without rejection_reason is refused before the booking changes, so the approve
        // that follows still succeeds.
        assertEquals(422, status("POST", "api/v3/approvals/804/reject", "{}", RAVI));
        assertTrue(call("POST", "api/v3/approvals/804/approve", "{}", RAVI).get("success").getAsBoolean());
        JsonObject again = call("POST", "api/v3/approvals/804/reject", "{\"rejection_reason\":\"changed my mind\"}", RAVI);
        // Once answered, a second answer is reported as success false rather than as an error
        // status.
        assertFalse(again.get("success").getAsBoolean());
        JsonObject list = call("GET", "api/v3/approvals?email=ravi.owner@example.com&house_id=207", null, RAVI).getAsJsonObject("data");
        assertEquals(0, list.getAsJsonArray("pending").size());
        // The booking leaves pending and is listed as confirmed in house 207's list.
        assertEquals("confirmed", list.getAsJsonArray("approved_or_rejected").get(0).getAsJsonObject().get("approval_status").getAsString());
        // A token of the owner of another house gets 403 on a booking that isn't theirs.
        assertEquals(403, status("POST", "api/v3/approvals/801/approve", "{}", "tok-meera-51aa80"));
    }

    @Test
    public void oneActiveOfferPerHouseInStepsOfTheLeastAmountForTheVacantBeds() throws Exception {
        // The two %s slots take bed_type, then amount. valid_till is sent day-month-year and read
        // back as the end of that day with a +0530 offset.
        String offer = "{\"house_offer\":{\"house_id\":205,\"valid_till\":\"31-01-2027\",\"bed_type\":\"%s\","
                + "\"no_of_days\":\"90\",\"amount_type\":\"flat_amount\",\"amount\":\"%s\",\"max_amount\":\"\"}}";
        // House 205 has 4 beds and 2 tenants.
        assertEquals(422, status("POST", "house_offers.json", String.format(offer, "3", "1000"), RAVI));
        // bed_type 3 was refused because 4 beds less 2 tenants leaves 2 vacant. Here bed_type 2
        // fits, yet 1100 is refused while 1000 is accepted, so the amount must sit on the server's
        // step.
        assertEquals(422, status("POST", "house_offers.json", String.format(offer, "2", "1100"), RAVI));
        assertTrue(call("POST", "house_offers.json", String.format(offer, "2", "1000"), RAVI).get("success").getAsBoolean());
        // A second offer while one is active fails with success false, even with a bed count and
        // amount that would pass on their own.
        assertFalse(call("POST", "house_offers.json", String.format(offer, "1", "500"), RAVI).get("success").getAsBoolean());
        JsonObject data = call("GET", "house_offers.json?email=ravi.owner@example.com&house_id=205", null, RAVI).getAsJsonObject("data");
        JsonObject active = data.getAsJsonArray("active_early_booking_offers").get(0).getAsJsonObject();
        assertEquals("2027-01-31T23:59:59+0530", active.get("valid_till").getAsString());
        String id = active.get("id").getAsString();
        // Editing keeps the id. The new bed type and 750 are what the inactive list shows after
        // the delete.
        assertTrue(call("PUT", "house_offers/" + id + ".json", String.format(offer, "1", "750"), RAVI).get("success").getAsBoolean());
        assertTrue(call("DELETE", "house_offers/" + id + ".json?email=ravi.owner@example.com&house_id=205", null, RAVI).get("success").getAsBoolean());
        // A second delete of the same id reports failure.
        assertFalse(call("DELETE", "house_offers/" + id + ".json?email=ravi.owner@example.com&house_id=205", null, RAVI).get("success").getAsBoolean());
        JsonArray inactive = call("GET", "house_offers.json?email=ravi.owner@example.com&house_id=205", null, RAVI)
                .getAsJsonObject("data").getAsJsonArray("inactive_offers");
        // Two inactive offers means one was already inactive in the seed besides the one deleted
        // here.
        assertEquals(2, inactive.size());
        assertEquals(750, byId(inactive, id).get("amount").getAsInt());
    }

    @Test
    public void aPropertyAndAnOwnerAreListedOnceAndPreferencesFlip() throws Exception {
        String lead = "{\"owner\":{\"name\":\"Kavya\",\"email\":\"kavya@example.com\",\"phone\":\"%s\",\"locality\":\"HSR Layout\"},"
                + "\"locality_detail\":{\"city\":\"Bangalore\"}}";
        // The lead's %s is the phone. A five-digit phone gets 422, a ten-digit one is accepted,
        // and the same lead sent again is refused with success false.
        assertEquals(422, status("POST", "api/v2/owners", String.format(lead, "98111"), null));
        assertTrue(call("POST", "api/v2/owners", String.format(lead, "9811100001"), null).get("success").getAsBoolean());
        assertFalse(call("POST", "api/v2/owners", String.format(lead, "9811100001"), null).get("success").getAsBoolean());

        String invite = "{\"invitation\":{\"recipient_name\":\"Gopal\",\"recipient_email\":\"\",\"recipient_phone\":\"9822200002\"}}";
        assertTrue(call("POST", "invitations.json", invite, ASHA).get("success").getAsBoolean());
        // The same invitation body is accepted for the tenant's token and refused with 422 for the
        // owner's.
        assertEquals(422, status("POST", "invitations.json", invite, RAVI));

        assertEquals(403, status("PUT", "api/v2/houses/update", "{\"house_ids\":[205,203]}", RAVI));
        // Each listed house has its approval_required toggled. 205 ends false and 207 ends true
        // after this call.
        call("PUT", "api/v2/houses/update", "{\"house_ids\":[205,207]}", RAVI);
        JsonArray houses = call("POST", "api/v2/houses/index?email=ravi.owner@example.com&role=owner", "{}", RAVI).getAsJsonArray("data");
        assertFalse(byId(houses, "205").get("approval_required").getAsBoolean());
        assertTrue(byId(houses, "207").get("approval_required").getAsBoolean());
    }

    @Test
    public void onlyASubscribedTenantConnectsWithTheVisitorsOfTheHouse() throws Exception {
        // The visit is added straight into the stub's state, with house_id as a string and date in
        // epoch milliseconds.
        StubServer.state().object("visits").getAsJsonArray("visits").add(JsonParser.parseString(
                "{\"id\":7103,\"email\":\"neha.new@example.com\",\"house_id\":\"205\",\"date\":1797746400000}"));
        String meera = "tok-meera-51aa80";
        call("POST", "api/v1/subscribe_service.json", "{\"subscribe\":0}", ASHA);
        // With the subscription off, the tenant can't connect even to a visitor of the house lived
        // in.
        assertFalse(call("POST", "api/v1/connect_to_visitor.json", "{\"id\":7103}", ASHA).get("success").getAsBoolean());
        // Meera lives in 205 too but the seed visit 7001 (to 202) is not her house's.
        call("POST", "api/v1/subscribe_service.json", "{\"subscribe\":1}", meera);
        // A visit to another house is answered 404 rather than 403.
        assertEquals(404, status("POST", "api/v1/connect_to_visitor.json", "{\"id\":7001}", meera));
        assertTrue(call("POST", "api/v1/connect_to_visitor.json", "{\"id\":7103}", meera).get("success").getAsBoolean());
        JsonObject neha = call("GET", "api/v1/get_visitor_leads?email=neha.new@example.com&user_type=visitor&page_index=1&visit_tiles_status=2",
                null, "tok-neha-c2e719");
        JsonObject tile = neha.getAsJsonObject("data").getAsJsonObject("visit_tiles").getAsJsonArray("all_visit_tiles").get(0).getAsJsonObject();
        // The visitor's leads then show the connecting tenant's name on the first tile.
        assertEquals("Meera Shah", tile.get("tenant_name").getAsString());
    }

    // ---- HTTP to the stand-in server

    private static JsonObject byId(JsonArray a, String id) {
        // Ids are compared as strings, so numeric ids in the JSON match too. The first match wins.
        for (JsonElement e : a) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no " + id);
    }
}
