/*
 * Checks StubServer's HTTP rules directly, with no screen involved, by sending requests under a
 * given user's token and reading status codes, success flags and info texts. call and status take
 * a method, a path relative to HOST, a JSON body or null, and a token or null. The four token
 * constants select the seeded users. The server is reset before each test, so state built up
 * inside a test, such as an uploaded bill, a booked slot or saved bank details, starts fresh each
 * time. Dates are computed from today, so the rules about past and future days hold whenever the
 * suite runs.
 */
package com.zalmelor.customerapp.dashboard;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static com.zalmelor.customerapp.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules the dashboard jobs rest on, as the stand-in server keeps them: what a role and a house
 * give on the dashboard, whose house a screen may read, how a bill is split and where it shows,
 * when a move-out may be raised, and when a refund may be retried.
 */
public class DashboardServerRulesTest {
    /**
     * These are tokens of the seeded users; the dashboard test shows that NEHA's user is a tenant
     * without a house.
     */
    private static final String ASHA = "tok-asha-7f3c21";
    private static final String RAVI = "tok-ravi-0b9d44";
    private static final String MEERA = "tok-meera-51aa80";
    private static final String NEHA = "tok-neha-c2e719";
    /**
     * Day-month-year with zero-padded fields, the form used for the end, due and move-out dates in
     * these requests.
     */
    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    @Before
    public void setUp() {
        StubServer.start();
        StubServer.reset();
    }

    @Test
    public void theDashboardFollowsTheUsersRolesAndHouses() throws Exception {
        // Without a token the dashboard answers 401.
        assertEquals(401, status("POST", "api/v3/dashboard", "{}", null));
        JsonObject asha = call("POST", "api/v3/dashboard", "{}", ASHA).getAsJsonObject("data");
        // Asha is a tenant of house 205 and owns nothing, so only tenant data comes back, and it
        // has no tile 16.
        assertEquals(205, asha.getAsJsonObject("tenant_house").getAsJsonObject("house").get("id").getAsInt());
        assertFalse(asha.has("owner_houses"));
        assertFalse(ids(asha.getAsJsonArray("tenant_tiles")).contains(16));
        // A tenant without a house gets only the tiles that need none.
        JsonObject neha = call("POST", "api/v3/dashboard", "{}", NEHA).getAsJsonObject("data");
        assertFalse(neha.has("tenant_house"));
        // The exact ids, in order, as List.toString prints them.
        assertEquals("[2, 5, 12, 14]", ids(neha.getAsJsonArray("tenant_tiles")).toString());
        JsonObject ravi = call("POST", "api/v3/dashboard", "{}", RAVI).getAsJsonObject("data");
        // Ravi owns two houses.
        assertEquals(2, ravi.getAsJsonArray("owner_houses").size());
        // Meera is tenant and owner, and her last stay's settlement brings the move-out status tile.
        JsonObject meera = call("POST", "api/v3/dashboard", "{}", MEERA).getAsJsonObject("data");
        // The roles array is compared as JSON text, so its order matters, with tenant first.
        assertEquals("[\"tenant\",\"owner\"]", meera.getAsJsonArray("roles").toString());
        assertTrue(ids(meera.getAsJsonArray("tenant_tiles")).contains(16));
        // Her tenant house also carries timeline_info.
        assertTrue(meera.getAsJsonObject("tenant_house").has("timeline_info"));
    }

    @Test
    public void aHousesScreensAreForItsTenantsAndOwnerOnly() throws Exception {
        // Asha asking about 207 as a tenant gets 403, while the unknown house 999 gets 404, so a
        // missing house is told apart from a forbidden one.
        assertEquals(403, status("POST", "api/v2/houses/207/terms", "{\"role\":\"tenant\"}", ASHA));
        assertEquals(404, status("POST", "api/v2/houses/999/terms", "{}", ASHA));
        // Ravi may not read the HRM details of house 203.
        assertEquals(403, status("GET", "api/v2/dashboard/hrm_details.json?email=ravi.owner@example.com&house_id=203", null, RAVI));
        // Asha lives in 205, but in the tenant role she may not read its tenant list.
        assertEquals(403, status("POST", "api/v2/houses/205/tenants", "{\"role\":\"tenant\"}", ASHA));
        // Insurance is the owner's: the tenant of the house is told it is not covered.
        assertFalse(call("GET", "api/v1/dashboard/insurance?email=asha.tenant@example.com&house_id=205", null, ASHA).get("success").getAsBoolean());
        // Asking in the owner role, Ravi gets the list, and the first previous tenant is Rohit.
        JsonArray previous = call("POST", "api/v2/houses/205/tenants", "{\"role\":\"owner\"}", RAVI).getAsJsonArray("previous_tenant");
        assertEquals("Rohit", previous.get(0).getAsJsonObject().get("first_name").getAsString());
        // Offers and Assure are for tenants living in a house.
        assertFalse(call("GET", "api/v2/vendor_services?email=neha.new@example.com", null, NEHA).get("success").getAsBoolean());
        // Ravi is not a tenant living in a house, so subscribing to Assure fails.
        assertFalse(call("POST", "api/v3/assure/subscribe.json", "{}", RAVI).get("success").getAsBoolean());
    }

    @Test
    public void aBillIsSplitByDaysStayedAndShowsInTheHousesBillsAndItsMonth() throws Exception {
        // The period starts 30 days ago and runs to the start plus 29 days (30 days inclusive),
        // with the due date 40 days after the start; the start date is built without zero padding
        // while the others use DMY, so the server must accept both forms.
        LocalDate from = LocalDate.now().minusDays(30);
        String period = ",\"bill_period_from\":\"" + from.getDayOfMonth() + "-" + from.getMonthValue() + "-" + from.getYear()
                + "\",\"bill_period_to\":\"" + from.plusDays(29).format(DMY) + "\",\"due_date\":\"" + from.plusDays(40).format(DMY) + "\"";
        // upload() returns an attachment id the server knows, whereas 77 below is one it does not.
        String id = upload();
        // Each validation failure comes back as an info text; these send an amount of zero, an
        // unknown attachment, and a period whose end comes before its start.
        assertEquals("The bill amount must be more than zero", info(preview("{\"bill_amount\":\"0\",\"attachment_ids\":[\"" + id + "\"]" + period + "}", ASHA)));
        assertEquals("Attach the bill", info(preview("{\"bill_amount\":\"900\",\"attachment_ids\":[\"77\"]" + period + "}", ASHA)));
        assertEquals("The bill period must end after it starts", info(preview("{\"bill_amount\":\"900\",\"attachment_ids\":[\"" + id + "\"],\"bill_period_from\":\"10-12-2026\",\"bill_period_to\":\"01-12-2026\"}", ASHA)));
        // The tenancy message comes back even though this body has no attachment and no period, so
        // that rule is checked first.
        assertEquals("Only a tenant of the house can split its bills", info(preview("{\"bill_amount\":\"900\"}", RAVI)));
        // Creating a bill without a previous preview is refused.
        assertEquals("Preview the split before you submit the bill", info(call("POST", "api/v3/utility_services/create", "{}", ASHA)));

        // A valid water bill of 1480 for house 205, with the uploaded attachment and the computed
        // period.
        String request = "{\"bill_amount\":\"1480\",\"utility_type\":\"water\",\"house_ids\":[205],\"attachment_ids\":[\"" + id + "\"]" + period + "}";
        JsonObject split = preview(request, ASHA);
        // Adds up each share's amount and collects each stay duration from the preview's data.
        double total = 0;
        List<Double> days = new ArrayList<>();
        for (JsonElement e : split.getAsJsonArray("data")) {
            total += e.getAsJsonObject().get("amount").getAsDouble();
            days.add(e.getAsJsonObject().get("stay_duration").getAsDouble());
        }
        // The shares must add up to the bill within 0.05, which leaves room for rounding each
        // share.
        assertEquals(1480, total, 0.05);
        // Three people are given a share.
        assertEquals(3, days.size());
        // The flatmate who moved out during the period pays for her days only, with a warning.
        assertEquals(1, split.getAsJsonArray("warnings").size());
        // The submitted body is the preview request plus the preview's own split under
        // profile_splits.
        JsonObject body = JsonParser.parseString(request).getAsJsonObject();
        body.add("profile_splits", split.getAsJsonArray("data"));
        assertTrue(call("POST", "api/v3/utility_services/create", body.toString(), ASHA).get("success").getAsBoolean());

        // Meera, as a tenant of the same house, sees the bill in the house's list, and the first
        // entry is the water bill.
        JsonArray bills = call("GET", "api/v3/houses/205/services.json?email=meera.both@example.com", null, MEERA)
                .getAsJsonObject("data").getAsJsonArray("utilitybill_requests");
        assertEquals("water", bills.get(0).getAsJsonObject().get("utility_type").getAsString());
        // The month filter is the period start written as MM/yyyy, so month 3 becomes 03 followed
        // by the year.
        String month = String.format("%02d/%d", from.getMonthValue(), from.getYear());
        JsonObject mine = call("GET", "api/v3/utility_services/monthly_bills.json?month=" + month + "&house_id=205&email=meera.both@example.com", null, MEERA);
        assertEquals(1, mine.getAsJsonArray("utilities").size());
        assertTrue(mine.get("total_amount").getAsDouble() > 0);
        // A month with no bills gives an empty list, even with an empty email.
        assertEquals(0, call("GET", "api/v3/utility_services/monthly_bills.json?month=01/2020&house_id=205&email=", null, MEERA).getAsJsonArray("utilities").size());
    }

    @Test
    public void aMoveOutNeedsAHouseAFutureDayAndAFreeSlot() throws Exception {
        // Neha has no house, so even a move-out preview is refused with 422.
        assertEquals(422, status("GET", "api/v2/moveout/confirm.json?email=neha.new@example.com&preview=1", null, NEHA));
        String day = LocalDate.now().plusDays(35).format(DMY);
        // Yesterday is refused, and the status comes back as a string field in the body, not as
        // the HTTP code.
        assertEquals("422", moveOut(LocalDate.now().minusDays(1).format(DMY), "10:00 AM", ASHA).get("status").getAsString());
        assertEquals("200", moveOut(day, "10:00 AM", MEERA).get("status").getAsString());
        // Meera's inspection takes the 10:00 slot of that day for everyone else.
        JsonObject confirm = call("GET", "api/v2/moveout/confirm.json?email=asha.tenant@example.com&preview=1&move_out_date=" + day, null, ASHA);
        JsonArray slots = confirm.getAsJsonArray("calendar").get(0).getAsJsonObject().getAsJsonArray(LocalDate.now().plusDays(35).toString());
        assertFalse(slots.get(0).getAsJsonObject().get("available").getAsBoolean());
        // The saved account number comes back masked, starting with an asterisk.
        assertTrue(confirm.getAsJsonObject("profile").getAsJsonObject("bank_detail_attributes").get("acc_num").getAsString().startsWith("*"));
        // The taken slot is refused and a free one on the same day is accepted.
        assertEquals("422", moveOut(day, "10:00 AM", ASHA).get("status").getAsString());
        assertEquals("200", moveOut(day, "02:00 PM", ASHA).get("status").getAsString());
        // Raising again moves the same move-out; cancelling it takes it out of the settlement log.
        assertTrue(moveOut(LocalDate.now().plusDays(40).format(DMY), "05:00 PM", ASHA).get("message").getAsString().startsWith("Your move-out is moved to"));
        // While a move-out is open, Asha's settlement log has three steps, and it has none after
        // cancelling.
        assertEquals(3, call("GET", "api/v3/auto_settle_logs?email=asha.tenant@example.com", null, ASHA).getAsJsonObject("data").getAsJsonArray("details").size());
        JsonObject more = call("POST", "api/v3/profiles/cancel_moveout.json", "{}", ASHA);
        assertEquals("Your move-out request is cancelled", more.getAsJsonObject("toast").get("message").getAsString());
        assertEquals(0, call("GET", "api/v3/auto_settle_logs?email=asha.tenant@example.com", null, ASHA).getAsJsonObject("data").getAsJsonArray("details").size());
    }

    @Test
    public void aFailedRefundIsRetriedOnlyWhileRetriesRemainAndWithFullBankDetails() throws Exception {
        // Retrying log 901, which is of type Inspection, is refused with 422.
        assertEquals(422, status("POST", "api/v3/auto_settle_logs/retry?email=meera.both@example.com",
                "{\"auto_settle_loggable_id\":901,\"auto_settle_loggable_type\":\"Inspection\"}", MEERA));
        // A bad IFSC is refused by the refund form; one missing from the saved details fails the retry.
        assertFalse(call("POST", "api/v3/profiles/refund_bank_details.json", "{\"profile\":{\"bank_detail_attributes\":{\"acc_num\":\"1234\",\"ifsc_code\":\"SBI\"}}}", MEERA).get("success").getAsBoolean());
        // Blanks the saved IFSC directly in the server state, so the retry below fails on
        // incomplete details rather than on a badly formed code.
        StubServer.state().object("dashboard").getAsJsonObject("bank_details").getAsJsonObject("meera.both@example.com").addProperty("ifsc_code", "");
        String refund = "{\"auto_settle_loggable_id\":902,\"auto_settle_loggable_type\":\"Refund\"}";
        assertFalse(call("POST", "api/v3/auto_settle_logs/retry?email=meera.both@example.com", refund, MEERA).get("success").getAsBoolean());
        // The full details are saved with a valid IFSC, and the account number is sent in the
        // masked form the server returns.
        JsonObject more = call("POST", "api/v3/profiles/refund_bank_details.json",
                "{\"profile\":{\"bank_detail_attributes\":{\"holder_name\":\"Meera Shah\",\"bank_name\":\"State Bank of India\",\"ifsc_code\":\"SBIN0001234\",\"acc_num\":\"*******5678\"}}}", MEERA);
        assertTrue(more.get("success").getAsBoolean());
        // With complete details, the same retry that failed above now succeeds.
        assertTrue(call("POST", "api/v3/auto_settle_logs/retry?email=meera.both@example.com", refund, MEERA).get("success").getAsBoolean());
        // Reads the third step of the log, at index 2, which the retry must have marked completed.
        JsonObject step = call("GET", "api/v3/auto_settle_logs?email=meera.both@example.com", null, MEERA).getAsJsonObject("data")
                .getAsJsonArray("details").get(2).getAsJsonObject();
        assertTrue(step.get("completed").getAsBoolean());
        // The starred number sent back kept the saved account.
        assertTrue(step.get("comment").getAsString().contains("State Bank of India"));
        // Retrying the same refund again is refused with 422 once it has succeeded.
        assertEquals(422, status("POST", "api/v3/auto_settle_logs/retry?email=meera.both@example.com", refund, MEERA));
    }

    // ---- helpers

    private static List<Integer> ids(JsonArray tiles) {
        // The ids are collected in array order, which the exact-list comparisons depend on.
        List<Integer> ids = new ArrayList<>();
        for (JsonElement e : tiles) {
            ids.add(e.getAsJsonObject().get("id").getAsInt());
        }
        return ids;
    }

    /**
     * Returns the reply's info text, and throws if the reply has no info field.
     */
    private static String info(JsonObject reply) {
        return reply.get("info").getAsString();
    }

    private static JsonObject preview(String body, String token) throws Exception {
        return call("POST", "api/v3/utility_services/generate_preview", body, token);
    }

    /**
     * The move-out request carries only the date and the time, and the token selects the user.
     */
    private static JsonObject moveOut(String day, String time, String token) throws Exception {
        return call("POST", "api/v1/moveout.json", "{\"move_out_date\":\"" + day + "\",\"move_out_time\":\"" + time + "\"}", token);
    }

    /** Uploads a bill as the app's multipart task does; its attachment id. */
    private static String upload() throws Exception {
        // The boundary is a fixed string that must not occur inside the parts; each part opens
        // with two dashes and the boundary, the body closes with the boundary followed by two
        // dashes, and lines end with CRLF.
        String boundary = "b0undary";
        HttpURLConnection c = (HttpURLConnection) new URL(HOST + "api/v3/utility_services/upload_attachment").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // Two parts are sent: auth_token, which carries Asha's token inside the form rather than
        // in a header, and the file part named bill.jpg with a short text body labeled image/jpeg.
        String body = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"auth_token\"\r\n\r\n" + ASHA + "\r\n"
                + "--" + boundary + "\r\nContent-Disposition: form-data; name=\"attachment\"; filename=\"bill.jpg\"\r\n"
                + "Content-Type: image/jpeg\r\n\r\nJPEGDATA\r\n--" + boundary + "--\r\n";
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // The attachment id is read from data.attachment.id in the reply.
        JsonObject reply = reply(c);
        return reply.getAsJsonObject("data").getAsJsonObject("attachment").get("id").getAsString();
    }
}
