/*
 * Checks the payment rules by sending raw HTTP calls to the test server under two user tokens,
 * with no app screens involved. Most tests first merge receivables into an order and keep the
 * returned invoice id. They then act on that id: applying credits, picking a gateway or posting a
 * gateway callback. Each result is read back through the server's receivables index or receipt
 * page. A payment succeeds only after PaymentsArea.reportPaid marks the gateway's report in the
 * shared server state. The setUp reset keeps one test's paid invoices and applied credits from
 * reaching the next.
 */
package com.zalmelor.customerapp.payments;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import stubserver.PaymentsArea;
import stubserver.StubServer;

import static com.zalmelor.customerapp.Screens.call;
import static com.zalmelor.customerapp.Screens.request;
import static com.zalmelor.customerapp.Screens.status;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules the payment jobs rest on, as the stand-in server keeps them: only one's own due
 * receivables are merged; credits lower the amount due, up to what one has and never for a
 * deposit; an invoice leaves the dues only when its gateway reported it paid (a return that only
 * claims success does not do it), for UPI and the card SDK too; a payment link opens for its owner's
 * e-mail or phone only; a receipt exists for a paid invoice only.
 */
public class PaymentsServerRulesTest {
    /**
     * ASHA owns receivables 5001 and 5003. MEERA merges 5101, which the server treats as a
     * deposit.
     */
    private static final String ASHA = "tok-asha-7f3c21";
    private static final String MEERA = "tok-meera-51aa80";

    @Before
    public void setUp() {
        StubServer.start();
        // Reset runs before every test because these tests change server state by paying invoices
        // and applying or removing credits.
        StubServer.reset();
    }

    @Test
    public void onlyOnesOwnDueReceivablesAreMerged() throws Exception {
        // The request is refused with 422 for 5101, which belongs to MEERA (she merges it below),
        // for 4001, and for an empty id list; a call with no token gets 401.
        assertEquals(422, status("POST", "api/v2/receivable_payables/merge", "{\"receivable_ids\":[5101]}", ASHA));
        assertEquals(422, status("POST", "api/v2/receivable_payables/merge", "{\"receivable_ids\":[4001]}", ASHA));
        assertEquals(422, status("POST", "api/v2/receivable_payables/merge", "{\"receivable_ids\":[]}", ASHA));
        assertEquals(401, status("POST", "api/v2/receivable_payables/merge", "{\"receivable_ids\":[5001]}", null));
        JsonObject merged = call("POST", "api/v2/receivable_payables/merge", "{\"receivable_ids\":[5001,5003]}", ASHA);
        assertEquals(15820.5, merged.get("total_amount").getAsDouble(), 0.001);
        assertFalse(merged.get("credits_message_applicable").getAsBoolean());
    }

    @Test
    public void creditsLowerTheAmountDueUpToWhatOneHasButNotForADeposit() throws Exception {
        // The order holds only 5003, so the amount due starts at 820.5.
        String order = order(ASHA, "[5003]");
        JsonObject applied = call("POST", "api/v4/payments/apply_credits.json",
                "{\"invoice_id\":\"" + order + "\",\"credit_amount\":\"5000\"}", ASHA);
        // 820.50 due, 1200 credits: the credits cover the whole bill and no more.
        assertEquals(0, applied.getAsJsonObject("data").get("amount").getAsDouble(), 0.001);
        // Removing the credits restores the full 820.5, so applying them changed the invoice and
        // did not pay it.
        JsonObject removed = call("POST", "api/v4/payments/remove_credits.json", "{\"invoice_id\":\"" + order + "\"}", ASHA);
        assertEquals(820.5, removed.getAsJsonObject("data").get("amount").getAsDouble(), 0.001);

        JsonObject deposit = call("POST", "api/v2/receivable_payables/merge", "{\"receivable_ids\":[5101]}", MEERA);
        // The merge response sets credits_message_applicable for the deposit, yet the apply call
        // below is still refused.
        assertTrue(deposit.get("credits_message_applicable").getAsBoolean());
        JsonObject refused = call("POST", "api/v4/payments/apply_credits.json",
                "{\"invoice_id\":\"" + deposit.get("invID").getAsString() + "\",\"credit_amount\":\"500\"}", MEERA);
        assertFalse(refused.get("success").getAsBoolean());
        // 1500 is more than the 1200 credits ASHA holds, so the v3 pay endpoint refuses it even
        // though it targets the same order.
        JsonObject tooMuch = call("POST", "api/v3/credits/pay", "{\"invoice_id\":\"" + order + "\",\"credit_amount\":\"1500\"}", ASHA);
        assertFalse(tooMuch.get("success").getAsBoolean());
    }

    @Test
    public void onlyAGatewaysReportClearsTheDues() throws Exception {
        String order = order(ASHA, "[5003]");
        gateway(ASHA, order, "ZalmelorPay");
        String claim = "{\"zalmelorpay_invoice_id\":\"" + order + "\",\"transaction_status\":\"SUCCESS\"}";
        // The gateway has not yet reported, so a callback that claims success is answered with
        // failure and receivable 5003 stays open.
        assertEquals("failure", call("POST", "payments/callback/ZalmelorPay.json", claim, null).get("status").getAsString());
        assertTrue(due(5003));
        PaymentsArea.reportPaid(StubServer.state(), "ZalmelorPay");
        assertEquals("failure", call("POST", "payments/callback/ZalmelorPay.json",
                "{\"zalmelorpay_invoice_id\":\"" + order + "\",\"transaction_status\":\"FAIL\"}", null).get("status").getAsString());
        assertEquals("success", call("POST", "payments/callback/ZalmelorPay.json", claim, null).get("status").getAsString());
        assertFalse(due(5003));
        // The receipt page is fetched as plain text because it is not JSON; an invoice that was
        // not paid in this test has no receipt and gets 404.
        assertTrue(get("houses/receipt?id=INV-2026-0302&auth_token=" + ASHA).contains("Receipt INV-2026-0302"));
        assertEquals(404, status("GET", "houses/receipt?id=INV-2026-0310&auth_token=" + ASHA, null, null));
    }

    @Test
    public void upiAndTheCardSdkWaitForTheirGateway() throws Exception {
        String order = order(ASHA, "[5001]");
        gateway(ASHA, order, "UpiPay");
        // The UPI call needs no token; it returns a status path and a database URL for the client
        // to poll.
        JsonObject upi = call("POST", "payments/upi/" + order + ".json", "{\"invoice_id\":\"" + order + "\"}", null);
        String path = upi.getAsJsonObject("data").get("firebase_transaction_status_url").getAsString();
        String database = upi.getAsJsonObject("data").get("firebase_database_url").getAsString();
        // The database URL's host prefix is stripped so the status is read from the test server,
        // and it shows pending before the gateway reports.
        assertTrue(get(database.replace("https://www.rentals.example/", "") + "/" + path + ".json").contains("pending"));
        PaymentsArea.reportPaid(StubServer.state(), "UpiPay");
        // After the report, the same status path reads success and receivable 5001 leaves the
        // dues.
        assertTrue(get("firebase/" + path + ".json").contains("success"));
        assertFalse(due(5001));

        String card = "{\"username\":\"asha\",\"amount\":1500}";
        // The card SDK endpoint refuses the identical request until its gateway has reported, then
        // accepts it.
        assertFalse(call("POST", "https://api.obronex.example/demo/api/2.0/payment/card", card, null).get("success").getAsBoolean());
        PaymentsArea.reportPaid(StubServer.state(), "ObroNex");
        assertTrue(call("POST", "https://api.obronex.example/demo/api/2.0/payment/card", card, null).get("success").getAsBoolean());
    }

    @Test
    public void aPaymentLinkOpensForItsOwnersEmailOrPhoneOnly() throws Exception {
        String link = "{\"identifier\":\"asha.tenant@example.com\",\"token\":\"lnk-7a1c93\",\"created_at\":\"2026-03-01T10:00:00Z\","
                + "\"identifier_entered_by_user\":\"%s\"}";
        // The link's identifier and the identifier the user types must match, so another user's
        // e-mail is refused.
        assertFalse(call("POST", "api/v2/open_gateway_tokens", String.format(link, "ravi.owner@example.com"), null).get("success").getAsBoolean());
        // A correct e-mail paired with a token the server did not issue is also refused.
        assertFalse(call("POST", "api/v2/open_gateway_tokens", String.format(link, "asha.tenant@example.com")
                .replace("lnk-7a1c93", "lnk-forged"), null).get("success").getAsBoolean());
        // An upper-case variant of the owner's e-mail opens the link, so the comparison ignores
        // case.
        JsonObject opened = call("POST", "api/v2/open_gateway_tokens", String.format(link, "ASHA.tenant@example.com"), null);
        String value = opened.getAsJsonObject("data").get("value").getAsString();
        // The value returned by the open call works as an open_gateway_token and lists three
        // invoices without a user token.
        assertEquals(3, call("GET", "api/v2/receivable_payables/all?open_gateway_flow=true&open_gateway_token=" + value, null, null)
                .getAsJsonArray("invoices").size());
        // An unknown open-gateway token gets 401.
        assertEquals(401, status("GET", "api/v2/receivable_payables/all?open_gateway_token=ogt-forged", null, null));
    }

    // ---- helpers

    private static String order(String token, String ids) throws Exception {
        // Merges the given receivable ids as the token's owner and returns the invoice id (invID)
        // that the payment endpoints take.
        return call("POST", "api/v2/receivable_payables/merge", "{\"receivable_ids\":" + ids + "}", token).get("invID").getAsString();
    }

    /**
     * Selects the payment mode for an order and asserts that the server accepted it, so later
     * callbacks refer to a chosen gateway.
     */
    private static void gateway(String token, String order, String gateway) throws Exception {
        assertTrue(call("POST", "api/v4/payments/gateway.json", "{\"invoice_id\":\"" + order + "\",\"payment_mode\":\""
                + gateway + "\"}", token).get("success").getAsBoolean());
    }

    /** Whether Asha still owes the receivable. */
    private static boolean due(int receivable) throws Exception {
        // Scans every invoice in ASHA's index for one that lists the receivable.
        for (JsonElement e : call("POST", "api/v2/receivable_payables/index", "{}", ASHA).getAsJsonArray("invoices")) {
            JsonObject invoice = e.getAsJsonObject();
            for (JsonElement r : invoice.getAsJsonArray("receivables")) {
                if (r.getAsJsonObject().get("id").getAsInt() == receivable) {
                    // The first invoice that contains the receivable decides the answer, and only
                    // the status OPEN counts as due.
                    return "OPEN".equals(invoice.get("status").getAsString());
                }
            }
        }
        // A receivable that appears on no invoice counts as not due.
        return false;
    }

    private static String get(String path) throws Exception {
        // Reads the body as UTF-8 text for non-JSON responses such as the receipt page and the UPI
        // status file.
        try (InputStream in = request("GET", path, null, null).getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
