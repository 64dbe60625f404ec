// Stand-in for the app's backend server (test code): dues, payments, credits, payment links and NPS.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Payments, from the "payments" section of the data file: each user's invoices
 * (receivables; an invoice is paid once its "payment" is set and its status is CLOSED), credits,
 * the payment modes and gateways, the account-transfer bank, NPS reasons and payment links. What
 * the screens create lives there too: payment orders (the receivables merged for one payment, or a
 * booking) and the credits redeemed against them.
 * <ul>
 * <li>POST /api/v2/receivable_payables/index (signed in), GET /api/v2/receivable_payables/all
 * (by payment link token): the invoices, paid and unpaid.</li>
 * <li>GET /api/v3/payment_modes: modes for the selected receivables; POST
 * /api/v2/receivable_payables/merge: an order for them.</li>
 * <li>POST /api/v4/payments/confirmation.json (an order, or an unpaid invoice), POST /api/v4/bookings.json (a booking
 * bookings/initiate.json priced becomes an order), POST /api/v4/payments/gateway.json (the gateway's amount and attributes;
 * with no session, for an order a payment link made, found by its id: the app sends it no link token),
 * POST /api/v4/payments/apply_credits.json and remove_credits.json (credits redeemed lower the
 * amount due), POST /api/v3/credits/pay (pay with credits).</li>
 * <li>POST /payments/callback/{gateway}.json: a gateway's return; POST /payments/upi/{order}.json
 * and GET /firebase/upi_status/{order}.json (the UPI status the realtime-database client reads).
 * An order is paid, and its invoices leave the dues, only when its gateway reported it paid:
 * the stand-in gateways report unpaid; test code may call {@link #reportPaid}.</li>
 * <li>POST /api/v2/open_gateway_tokens (a payment link checked against its owner's e-mail or
 * phone), GET /api/v3/vpa_payable_bank_details/current_with_faq, GET
 * /api/v3/receivable_payables/invoice_details_for_user.json, GET /houses/receipt (an invoice's page:
 * a paid one's receipt), GET /payments/rent_details and /api/v1/homepage/{city}/minimum_lock_in_and_services
 * (terms pages), GET /api/v2/feedbacks/get_questions (NPS reasons; the score goes to HomeArea's POST /api/v2/feedbacks).</li>
 * <li>The ObroNex card SDK's server (host api.obronex.example): POST .../payment/card and
 * .../signature/attach.</li>
 * </ul>
 */
public class PaymentsArea implements Area {

    private static final String CALLBACK = "https://www.rentals.example/payments/callback/%s.json";

    @Override
    public void register(Router r, State s) {
        r.post("/api/v2/receivable_payables/index", req -> invoices(s, s.requireUser(req)));
        r.get("/api/v2/receivable_payables/all", req -> invoices(s, linkUser(req, s)));
        r.get("/api/v3/payment_modes", req -> paymentModes(req, s));
        r.post("/api/v2/receivable_payables/merge", req -> merge(req, s));
        r.post("/api/v4/payments/confirmation.json", req -> confirmation(req, s));
        r.post("/api/v4/bookings.json", req -> booking(req, s));
        r.post("/api/v4/payments/gateway.json", req -> gateway(req, s));
        r.post("/api/v4/payments/apply_credits.json", req -> applyCredits(req, s));
        r.post("/api/v4/payments/remove_credits.json", req -> removeCredits(req, s));
        r.post("/api/v3/credits/pay", req -> payWithCredits(req, s));
        r.post("/payments/callback/{gateway}.json", req -> callback(req, s));
        r.post("/payments/upi/{order}.json", req -> upiStart(req, s));
        r.get("/firebase/upi_status/{order}.json", req -> upiStatus(req, s));
        r.post("/api/v2/open_gateway_tokens", req -> openLink(req, s));
        r.get("/api/v3/vpa_payable_bank_details/current_with_faq", req -> vpaInfo(req, s));
        r.get("/api/v3/receivable_payables/invoice_details_for_user.json", req -> invoiceDetails(req, s));
        r.get("/houses/receipt", req -> receipt(req, s));
        r.get("/payments/rent_details", req -> page("Rent cover", "Your rent is covered for the months you pay ahead."));
        r.get("/api/v1/homepage/{city}/minimum_lock_in_and_services", req -> page("Minimum lock-in and services in "
                + req.pathVar("city"), "A stay of at least three months; housekeeping and maintenance included."));
        r.get("/api/v2/feedbacks/get_questions", req -> npsQuestions(req, s));
        r.post("/demo/api/2.0/payment/card", req -> cardPayment(req, s));
        r.post("/demo/api/2.0/signature/attach", req -> Reply.ok(Json.obj("success", req.json().has("txnId"))));
    }

    /** Test code only: the gateway (RazorPay, UpiPay, ZalmelorPay, CashPay, ObroNex, PayU, Paytm) reports its payments paid. */
    public static void reportPaid(State s, String gateway) {
        synchronized (s) {
            obj(s, "gateway_paid").addProperty(gateway, true);
        }
    }

    // ---- the section

    private static JsonObject section(State s) {
        return s.object("payments");
    }

    private static JsonArray list(State s, String key) {
        JsonObject p = section(s);
        if (!p.has(key) || !p.get(key).isJsonArray()) {
            p.add(key, new JsonArray());
        }
        return p.getAsJsonArray(key);
    }

    private static JsonObject obj(State s, String key) {
        JsonObject p = section(s);
        if (!p.has(key) || !p.get(key).isJsonObject()) {
            p.add(key, new JsonObject());
        }
        return p.getAsJsonObject(key);
    }

    private static String email(JsonObject user) {
        return Json.str(user, "email", "");
    }

    private static double credits(State s, JsonObject user) {
        return Json.dbl(obj(s, "credits"), email(user), 0);
    }

    private static void setCredits(State s, JsonObject user, double amount) {
        obj(s, "credits").addProperty(email(user), round(amount));
    }

    private static double round(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    private static String rupees(double amount) {
        return String.format(Locale.ENGLISH, "%.2f", amount);
    }

    private static List<JsonObject> invoicesOf(State s, JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(s, "invoices")) {
            if (email(user).equalsIgnoreCase(Json.str(e.getAsJsonObject(), "email"))) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static boolean isPaid(JsonObject invoice) {
        return "CLOSED".equalsIgnoreCase(Json.str(invoice, "status"));
    }

    /** The user's unpaid receivable of this id and its invoice, or null. */
    private static JsonObject[] dueReceivable(State s, JsonObject user, int id) {
        for (JsonObject invoice : invoicesOf(s, user)) {
            if (!isPaid(invoice)) {
                for (JsonElement e : Json.arrAt(invoice, "receivables")) {
                    if (Json.num(e.getAsJsonObject(), "id", -1) == id) {
                        return new JsonObject[]{e.getAsJsonObject(), invoice};
                    }
                }
            }
        }
        return null;
    }

    /** The user a request speaks for: a payment link's ("open_gateway_token") or the signed-in one. */
    private static JsonObject payer(Req req, State s) {
        return req.param("open_gateway_token") != null ? linkUser(req, s) : s.requireUser(req);
    }

    /** With no session (no token, no e-mail): the order a payment link made that "invoice_id" names, else null. */
    private static JsonObject linkOrder(Req req, State s) {
        String email = req.param("email");
        JsonObject o = req.authToken() == null && (email == null || email.isEmpty()) ? orderById(s, req.param("invoice_id")) : null;
        return Json.bool(o, "by_link") ? o : null;
    }

    private static JsonObject linkUser(Req req, State s) {
        String value = req.require("open_gateway_token");
        for (JsonElement e : list(s, "payment_links")) {
            if (value.equals(Json.str(e.getAsJsonObject(), "value"))) {
                return s.user(Json.str(e.getAsJsonObject(), "email"));
            }
        }
        throw new HttpError(401, "This payment link is not valid any more");
    }

    /** The payer's order named by "invoice_id" (an unpaid invoice of theirs becomes one for its receivables); 404 when there is none. */
    private static JsonObject order(Req req, State s, JsonObject user) {
        String id = req.require("invoice_id");
        for (JsonElement e : list(s, "orders")) {
            JsonObject o = e.getAsJsonObject();
            if (id.equals(Json.str(o, "invoice_id")) && email(user).equalsIgnoreCase(Json.str(o, "email"))) {
                return o;
            }
        }
        for (JsonObject invoice : invoicesOf(s, user)) {
            if (id.equals(Json.str(invoice, "invoice_id")) && !isPaid(invoice)) {
                JsonObject o = newOrder(s, user, "dues", Json.dbl(invoice, "total_amount", 0));
                o.addProperty("invoice_id", id);
                for (JsonElement r : Json.arrAt(invoice, "receivables")) {
                    o.getAsJsonArray("receivable_ids").add(Json.num(r.getAsJsonObject(), "id", -1));
                }
                return o;
            }
        }
        throw new HttpError(404, "No payment " + id);
    }

    private static JsonObject orderById(State s, String id) {
        for (JsonElement e : list(s, "orders")) {
            if (id != null && id.equals(Json.str(e.getAsJsonObject(), "invoice_id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static double due(JsonObject order) {
        return round(Json.dbl(order, "amount", 0) - Json.dbl(order, "credits_applied", 0));
    }

    private static JsonObject newOrder(State s, JsonObject user, String kind, double amount) {
        JsonObject p = section(s);
        int n = Json.num(p, "next_order", 1);
        p.addProperty("next_order", n + 1);
        JsonObject o = Json.obj("invoice_id", "PAY-" + n, "email", email(user), "kind", kind, "amount", round(amount),
                "credits_applied", 0, "status", "OPEN", "receivable_ids", new JsonArray());
        list(s, "orders").add(o);
        return o;
    }

    // ---- dues

    static Reply invoices(State s, JsonObject user) {
        JsonArray invoices = new JsonArray();
        for (JsonObject invoice : invoicesOf(s, user)) {
            invoices.add(invoice);
        }
        return Reply.ok(Json.obj("success", true, "allow_credit_pay", credits(s, user) > 0, "invoices", invoices,
                "total_pages", 1));
    }

    static Reply paymentModes(Req req, State s) {
        JsonObject user = payer(req, s);
        double total = 0;
        for (int id : receivableIds(req.require("receivable_ids"))) {
            JsonObject[] r = dueReceivable(s, user, id);
            if (r == null) {
                return Reply.ok(Json.obj("success", false, "info", "Receivable " + id + " is not due"));
            }
            total += Json.dbl(r[0], "amount", 0);
        }
        JsonArray modes = new JsonArray();
        for (JsonElement e : list(s, "modes")) {
            JsonObject mode = e.getAsJsonObject().deepCopy();
            // credits can settle the dues only when they cover part of them
            if ("redeem_credits".equals(Json.str(mode, "key"))) {
                mode.addProperty("enabled", credits(s, user) > 0 && total > 0);
            }
            modes.add(mode);
        }
        return Reply.ok(Json.obj("success", true, "data", modes));
    }

    private static List<Integer> receivableIds(String text) {
        List<Integer> ids = new ArrayList<>();
        for (String part : text.replace("[", "").replace("]", "").split(",")) {
            if (!part.trim().isEmpty()) {
                ids.add(Integer.parseInt(part.trim()));
            }
        }
        return ids;
    }

    static Reply merge(Req req, State s) {
        JsonObject user = payer(req, s);
        JsonArray ids = req.json().has("receivable_ids") ? req.json().getAsJsonArray("receivable_ids") : new JsonArray();
        if (ids.size() == 0) {
            return Reply.error(422, "Select the dues to pay");
        }
        double total = 0;
        boolean deposit = false;
        for (JsonElement id : ids) {
            JsonObject[] r = dueReceivable(s, user, id.getAsInt());
            if (r == null) {
                return Reply.error(422, "Receivable " + id + " is not due");
            }
            total += Json.dbl(r[0], "amount", 0);
            deposit |= "SECURITY_DEPOSIT".equalsIgnoreCase(Json.str(r[0], "reason"));
        }
        JsonObject order = newOrder(s, user, "dues", total);
        order.add("receivable_ids", ids.deepCopy());
        order.addProperty("deposit", deposit);
        order.addProperty("by_link", req.param("open_gateway_token") != null);
        double credits = credits(s, user);
        return Reply.ok(Json.obj("success", true, "invID", Json.str(order, "invoice_id"), "total_amount", round(total),
                "total_credits", credits, "credits_message_applicable", deposit && credits > 0,
                "message", deposit ? "Credits cannot be used for a security deposit." : null));
    }

    /** The payment screen's details of an order: amount due, gateways, credits and the break-up. */
    private static JsonObject details(State s, JsonObject user, JsonObject order) {
        JsonArray items = new JsonArray();
        for (JsonElement id : Json.arrAt(order, "receivable_ids")) {
            JsonObject[] r = dueReceivable(s, user, id.getAsInt());
            if (r != null) {
                items.add(Json.obj("title", Json.str(r[0], "reason", "").replace("_", " "), "value",
                        Json.str(r[0], "amount"), "notes", Json.str(r[0], "notes")));
            }
        }
        if (items.size() == 0) {
            items.add(Json.obj("title", Json.str(order, "title", "Booking amount"), "value", rupees(Json.dbl(order, "amount", 0)),
                    "notes", null));
        }
        if (Json.dbl(order, "credits_applied", 0) > 0) {
            items.add(Json.obj("title", "Credits redeemed", "value", "-" + rupees(Json.dbl(order, "credits_applied", 0)), "notes", null));
        }
        double credits = credits(s, user);
        boolean applicable = credits > 0 && !Json.bool(order, "deposit") && "dues".equals(Json.str(order, "kind"));
        return Json.obj("invoice_id", Json.str(order, "invoice_id"), "amount", due(order), "payment_modes", gateways(s, user),
                "credits", Json.obj("applicable", applicable, "available", rupees(credits),
                        "max_applicable", rupees(Math.min(credits, Json.dbl(order, "amount", 0)))),
                "payment_details", Json.arr(Json.obj("head", "Amount", "value", rupees(due(order)), "items", items)),
                "feedback_url", "https://www.rentals.example/feedback?invoice=" + Json.str(order, "invoice_id"));
    }

    /** The gateways offered; cash and card (ObroNex) only to those who collect payments. */
    private static JsonArray gateways(State s, JsonObject user) {
        boolean collector = false;
        for (JsonElement role : Json.arrAt(user, "roles")) {
            for (JsonElement c : Json.arrAt(section(s), "collector_roles")) {
                collector |= role.getAsString().equalsIgnoreCase(c.getAsString());
            }
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : list(s, "gateways")) {
            if (collector || !Json.bool(e.getAsJsonObject(), "collectors_only")) {
                out.add(Json.obj("value", Json.str(e.getAsJsonObject(), "value"), "name", Json.str(e.getAsJsonObject(), "name")));
            }
        }
        return out;
    }

    static Reply confirmation(Req req, State s) {
        JsonObject user = payer(req, s);
        JsonObject order = order(req, s, user);
        if (isOrderPaid(order)) {
            return Reply.ok(Json.obj("success", false, "info", "This payment is already made"));
        }
        return Reply.ok(Json.obj("success", true, "data", details(s, user, order)));
    }

    static Reply booking(Req req, State s) {
        JsonObject user = s.requireUser(req);
        String houseId = req.param("house_id");
        String bookingType = req.param("booking_type");
        if ((houseId == null || houseId.isEmpty()) && bookingType == null) {
            return Reply.error(422, "Choose a house to book");
        }
        // what bookings/initiate.json priced for this bed and date (the latest)
        JsonObject initiated = null;
        for (JsonElement e : VisitsArea.list(s, "bookings")) {
            JsonObject b = e.getAsJsonObject();
            if (VisitsArea.email(user).equals(Json.str(b, "email")) && Json.str(b, "house_id", "").equals(houseId)
                    && Json.str(b, "bed_id", "").equals(req.param("bed_id"))
                    && Json.str(b, "move_in_date", "").equals(String.valueOf(VisitsArea.date(req.param("move_in_date"))))) {
                initiated = b;
            }
        }
        JsonObject cancelled = houseId == null || houseId.isEmpty() ? DashboardArea.cancelledBooking(s, user) : null;
        if (initiated == null && cancelled == null) {
            return Reply.error(422, "Choose what to book and its licence start date first");
        }
        // a rebooking (More's, with no house) pays the deposit of the booking cancelled
        double amount = Json.dbl(cancelled, "deposit", 0);
        if ("true".equalsIgnoreCase(req.param("is_paying_rent"))) {
            amount += Json.dbl(initiated, "rent", 0);
        }
        if ("true".equalsIgnoreCase(req.param("is_paying_security_deposit"))) {
            amount += Json.dbl(initiated, "security_deposit", 0);
        }
        JsonObject order = newOrder(s, user, "booking", amount);
        order.addProperty("title", "Booking amount");
        order.addProperty("house_id", houseId);
        order.addProperty("bed_id", req.param("bed_id"));
        order.addProperty("bed_type", req.param("bed_type"));
        order.addProperty("booking_type", bookingType);
        return Reply.ok(Json.obj("success", true, "data", details(s, user, order)));
    }

    static Reply gateway(Req req, State s) {
        JsonObject linked = linkOrder(req, s);
        JsonObject user = linked != null ? s.user(Json.str(linked, "email")) : payer(req, s);
        JsonObject order = linked != null ? linked : order(req, s, user);
        String name = req.require("payment_mode");
        JsonObject gateway = null;
        for (JsonElement e : gateways(s, user)) {
            if (name.equals(Json.str(e.getAsJsonObject(), "value"))) {
                gateway = e.getAsJsonObject();
            }
        }
        if (gateway == null) {
            return Reply.ok(Json.obj("success", false, "info", name + " is not offered for this payment"));
        }
        double due = due(order);
        double fee = round(due * Json.dbl(obj(s, "gateway_fee_percent"), name, 0) / 100);
        double amount = round(due + fee);
        order.addProperty("gateway", name);
        order.addProperty("gateway_amount", amount);
        JsonObject charges = null;
        if (fee > 0) {
            charges = Json.obj("title", "Payment gateway charges", "item_msg", Json.obj("text",
                    "A convenience fee applies to this mode. See FAQ", "link_txt", "FAQ", "url", "https://faq.rentals.example/docs/payments"),
                    "items", Json.arr(Json.obj("display_reason", "Convenience fee (" + name + ")", "reason", "CONVENIENCE_FEE",
                            "amount", rupees(fee), "notes", "Charged by the payment gateway", "item_msg", null)));
        }
        return Reply.ok(Json.obj("success", true, "data", Json.obj("invoice_id", Json.str(order, "invoice_id"), "amount", amount,
                "other_charges", charges, "gateway_name", name, "gateway_attributes",
                Json.obj(name, attributes(s, user, order, name, amount)))));
    }

    /** What a gateway's screen needs; "transaction_key" is the key its return carries the order id under. */
    private static JsonObject attributes(State s, JsonObject user, JsonObject order, String name, double amount) {
        String id = Json.str(order, "invoice_id");
        String key = name.toLowerCase(Locale.ENGLISH) + "_invoice_id";
        JsonObject a = Json.obj("return_url", String.format(CALLBACK, name), "transaction_key", key);
        switch (name) {
            case "UpiPay":
                a.addProperty("return_url", "https://www.rentals.example/payments/upi/" + id + ".json");
                a.addProperty("intent_url", "upi://pay?pa=" + Json.str(obj(s, "vpa_bank"), "vpa_prefix", "zalmelor") + "."
                        + Json.num(user, "id", 0) + "@exmp&am=" + rupees(amount) + "&tr=" + id + "&cu=INR");
                a.addProperty("amount", amount);
                a.addProperty("currency", "INR");
                a.addProperty("txn_log_id", Integer.parseInt(id.substring(id.indexOf('-') + 1)));
                break;
            case "RazorPay":
                a.addProperty("amount", Math.round(amount * 100));
                a.addProperty("currency", "INR");
                a.addProperty("logo", "https://www.rentals.example/images/logo.png");
                a.addProperty("merchant_name", "Zalmelor");
                a.add("razorpay_method", Json.obj("method", Json.obj("card", true, "netbanking", true, "upi", true, "wallet", false)));
                break;
            case "PayU":
                // The merchant id and key here are fixed strings, and the hash and salt fields are
                // empty. PayU validates each transaction against a hash computed from these fields
                // with the merchant's salt, and this stub computes none.
                a = Json.obj("merchant_id", "stand-in", "merchant_key", "stand-in-key", "transaction_id", id, "amount", rupees(amount),
                        "product_info", Json.str(order, "kind"), "currency", "INR", "first_name", Json.str(user, "first_name"),
                        "email", email(user), "phone", Json.str(user, "phone"), "success_url", String.format(CALLBACK, name),
                        "failure_url", String.format(CALLBACK, name), "payment_hash", "", "payment_related_details_hash", "",
                        "salt", "", "vas_for_mobile_sdk_hash", "", "pg", "CC", "bank_code", "");
                break;
            default:
                break;
        }
        return a;
    }

    // ---- credits

    static Reply applyCredits(Req req, State s) {
        JsonObject user = payer(req, s);
        JsonObject order = order(req, s, user);
        double asked = Json.dbl(req.json(), "credit_amount", 0);
        double applied = Math.min(Math.min(asked, credits(s, user)), Json.dbl(order, "amount", 0));
        if (Json.bool(order, "deposit") || !"dues".equals(Json.str(order, "kind"))) {
            return Reply.ok(Json.obj("success", false, "info", "Credits cannot be used for this payment"));
        }
        if (applied <= 0) {
            return Reply.ok(Json.obj("success", false, "info", "No credits to redeem"));
        }
        order.addProperty("credits_applied", round(applied));
        return Reply.ok(creditReply(s, user, order, applied));
    }

    static Reply removeCredits(Req req, State s) {
        JsonObject user = payer(req, s);
        JsonObject order = order(req, s, user);
        double removed = Json.dbl(order, "credits_applied", 0);
        order.addProperty("credits_applied", 0);
        return Reply.ok(creditReply(s, user, order, removed));
    }

    private static JsonObject creditReply(State s, JsonObject user, JsonObject order, double credits) {
        double available = credits(s, user);
        return Json.obj("success", true, "info", null, "data", Json.obj("invoice_id", Json.str(order, "invoice_id"),
                "amount", due(order), "other_charges", null, "credit_amount", (int) Math.round(credits),
                "available", rupees(available), "max_applicable", rupees(Math.min(available, Json.dbl(order, "amount", 0))),
                "payment_modes", gateways(s, user)));
    }

    static Reply payWithCredits(Req req, State s) {
        JsonObject user = payer(req, s);
        JsonObject order = order(req, s, user);
        double amount = Json.dbl(req.json(), "credit_amount", Double.parseDouble(req.require("credit_amount")));
        if (amount <= 0 || amount > credits(s, user) || amount > due(order)) {
            return Reply.ok(Json.obj("success", false, "info", "Enter an amount within your credits and the dues"));
        }
        order.addProperty("credits_applied", round(Json.dbl(order, "credits_applied", 0) + amount));
        setCredits(s, user, credits(s, user) - amount);
        order.addProperty("credits_spent", true);
        boolean resolved = due(order) <= 0;
        if (resolved) {
            settle(s, order, "CREDITS");
        }
        String text = resolved ? "Your dues are settled with credits. See payment FAQ"
                : "Credits redeemed; " + rupees(due(order)) + " is still due. See payment FAQ";
        return Reply.ok(Json.obj("success", true, "data", Json.obj("resolved", resolved, "item_msg",
                Json.obj("text", text, "link_txt", "payment FAQ", "url", "https://faq.rentals.example/docs/credits"))));
    }

    // ---- gateways' returns

    private static boolean isOrderPaid(JsonObject order) {
        return "PAID".equals(Json.str(order, "status"));
    }

    private static boolean gatewayPaid(State s, String gateway) {
        return Json.bool(obj(s, "gateway_paid"), gateway);
    }

    /** Marks the order paid: its receivables' invoices close, the credits it redeemed are spent. */
    private static void settle(State s, JsonObject order, String gateway) {
        order.addProperty("status", "PAID");
        order.addProperty("paid_by", gateway);
        JsonObject user = s.user(Json.str(order, "email"));
        if (!Json.bool(order, "credits_spent") && Json.dbl(order, "credits_applied", 0) > 0) {
            setCredits(s, user, credits(s, user) - Json.dbl(order, "credits_applied", 0));
            order.addProperty("credits_spent", true);
        }
        String today = LocalDate.now().toString();
        String stamp = ZonedDateTime.now(ZoneOffset.ofHoursMinutes(5, 30)).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ"));
        for (JsonElement id : Json.arrAt(order, "receivable_ids")) {
            JsonObject[] r = dueReceivable(s, user, id.getAsInt());
            if (r != null) {
                r[1].addProperty("status", "CLOSED");
                r[1].add("payment", Json.obj("paid_on", stamp));
                r[1].addProperty("transaction_id", Json.str(order, "invoice_id"));
                r[1].addProperty("transaction_date", today);
            }
        }
    }

    static Reply callback(Req req, State s) {
        String gateway = req.pathVar("gateway");
        JsonObject order = null;
        for (String key : new String[]{gateway.toLowerCase(Locale.ENGLISH) + "_invoice_id", "invoice_id", "txnid"}) {
            if (order == null) {
                order = orderById(s, req.param(key));
            }
        }
        if (order == null) {
            return Reply.error(404, "No such payment");
        }
        String id = Json.str(order, "invoice_id");
        boolean claimed = "SUCCESS".equalsIgnoreCase(req.param("transaction_status")) || "success".equalsIgnoreCase(req.param("status"));
        if (!isOrderPaid(order) && claimed && gatewayPaid(s, gateway)) {
            settle(s, order, gateway);
        }
        if (isOrderPaid(order)) {
            return Reply.ok(Json.obj("success", true, "status", "success", "message", "Payment received", "transaction_id", id));
        }
        return Reply.ok(Json.obj("success", true, "status", "failure", "message", claimed
                ? gateway + " has not confirmed this payment" : "Payment not completed", "transaction_id", id));
    }

    static Reply upiStart(Req req, State s) {
        JsonObject order = orderById(s, req.pathVar("order"));
        if (order == null) {
            return Reply.ok(Json.obj("success", false, "info", "No such payment"));
        }
        order.addProperty("upi_started", true);
        return Reply.ok(Json.obj("success", true, "info", null, "data", Json.obj("firebase_api_key", "stand-in-key",
                "firebase_app_id", "1:000000000000:android:stand-in", "firebase_auth_domain", "www.rentals.example",
                "firebase_database_url", "https://www.rentals.example/firebase",
                "firebase_transaction_status_url", "upi_status/" + Json.str(order, "invoice_id"),
                "firebase_storage_bucket", "stand-in", "invoice_id", Json.str(order, "invoice_id"),
                "amount", Json.dbl(order, "gateway_amount", due(order)), "expiry_time", Json.num(section(s), "upi_expiry_seconds", 300))));
    }

    static Reply upiStatus(Req req, State s) {
        JsonObject order = orderById(s, req.pathVar("order"));
        if (order == null || !Json.bool(order, "upi_started")) {
            return Reply.bytes(200, "application/json", "null".getBytes(StandardCharsets.UTF_8));
        }
        if (!isOrderPaid(order) && gatewayPaid(s, "UpiPay")) {
            settle(s, order, "UpiPay");
        }
        return Reply.ok(Json.obj("status", isOrderPaid(order) ? "success" : "pending"));
    }

    static Reply cardPayment(Req req, State s) {
        JsonObject body = req.json();
        if (Json.str(body, "username", "").isEmpty() || Json.dbl(body, "amount", 0) <= 0) {
            return Reply.ok(Json.obj("success", false, "error", "Username and amount are required"));
        }
        if (!gatewayPaid(s, "ObroNex")) {
            return Reply.ok(Json.obj("success", false, "error", "Card declined"));
        }
        JsonObject p = section(s);
        int n = Json.num(p, "next_card_txn", 1);
        p.addProperty("next_card_txn", n + 1);
        return Reply.ok(Json.obj("success", true, "result", Json.obj("txn", Json.obj("txnId", "OBX-" + n, "authCode", "A" + (100000 + n),
                "amount", Json.dbl(body, "amount", 0), "emiId", null), "signatureAttached", false)));
    }

    // ---- payment links, account transfer, invoice pages

    static Reply openLink(Req req, State s) {
        JsonObject link = null;
        for (JsonElement e : list(s, "payment_links")) {
            JsonObject l = e.getAsJsonObject();
            if (Json.str(l, "token", "").equals(req.param("token")) && Json.str(l, "identifier", "").equals(req.param("identifier"))
                    && Json.str(l, "created_at", "").equals(req.param("created_at"))) {
                link = l;
            }
        }
        if (link == null) {
            return Reply.ok(Json.obj("success", false, "info", "This payment link is not valid", "data", Json.obj("user", new JsonObject())));
        }
        JsonObject user = s.user(Json.str(link, "email"));
        String entered = Json.str(req.json(), "identifier_entered_by_user", req.param("identifier_entered_by_user"));
        entered = entered == null ? "" : entered.trim();
        if (!entered.equalsIgnoreCase(email(user)) && !entered.equals(Json.str(user, "phone"))) {
            // the screen reads "data" and its "user" in every reply: without a value it says the link did not open
            return Reply.ok(Json.obj("success", false, "info", "This e-mail or phone number is not the one the link was sent to",
                    "data", Json.obj("user", new JsonObject())));
        }
        return Reply.ok(Json.obj("success", true, "data", Json.obj("value", Json.str(link, "value"), "user_id",
                String.valueOf(Json.num(user, "id", 0)), "user", Json.obj("email", email(user), "first_name",
                        Json.str(user, "first_name"), "last_name", Json.str(user, "last_name"), "phone", Json.str(user, "phone")))));
    }

    static Reply vpaInfo(Req req, State s) {
        JsonObject user = req.param("open_gateway_token") != null ? linkUser(req, s) : s.requireUser(req);
        JsonObject bank = obj(s, "vpa_bank");
        int id = Json.num(user, "id", 0);
        return Reply.ok(Json.obj("success", true, "data", Json.obj("account_name", Json.str(bank, "account_name") + " - "
                        + Json.str(user, "name"), "account_number", Json.str(bank, "account_prefix", "") + String.format("%06d", id),
                "ifsc_code", Json.str(bank, "ifsc_code"), "bank_name", Json.str(bank, "bank_name"),
                "vpa", Json.str(bank, "vpa_prefix", "zalmelor") + "." + id + "@exmp", "faq", Json.obj("text",
                        "Transfers reach your dues within a working day. Read the transfer FAQ", "link_txt", "transfer FAQ",
                        "url", "https://faq.rentals.example/docs/account-transfer"), "questions", list(s, "vpa_questions"))));
    }

    static Reply invoiceDetails(Req req, State s) {
        JsonObject user = s.requireUser(req);
        String id = req.require("invoice_id");
        for (JsonObject invoice : invoicesOf(s, user)) {
            if (id.equals(Json.str(invoice, "invoice_id"))) {
                return Reply.ok(Json.obj("success", true, "data", invoice));
            }
        }
        return Reply.error(404, "No receipt for " + id);
    }

    static Reply receipt(Req req, State s) {
        JsonObject user = s.requireUser(req);
        String id = req.require("id");
        for (JsonObject invoice : invoicesOf(s, user)) {
            if (id.equals(Json.str(invoice, "invoice_id"))) {
                StringBuilder rows = new StringBuilder();
                for (JsonElement e : Json.arrAt(invoice, "receivables")) {
                    rows.append("<tr><td>").append(Json.str(e.getAsJsonObject(), "reason")).append("</td><td>")
                            .append(Json.str(e.getAsJsonObject(), "amount")).append("</td></tr>");
                }
                if (!isPaid(invoice)) {
                    return html("<h1>Invoice " + id + "</h1><p>" + Json.str(user, "name") + ", due "
                            + Json.str(invoice, "total_amount") + "</p><table>" + rows + "</table>");
                }
                return html("<h1>Receipt " + id + "</h1><p>" + Json.str(user, "name") + ", paid on "
                        + Json.str(Json.objAt(invoice, "payment"), "paid_on") + " (" + Json.str(invoice, "transaction_id")
                        + ")</p><table>" + rows + "</table>");
            }
        }
        return Reply.error(404, "No receipt for " + id);
    }

    private static Reply page(String title, String text) {
        return html("<h1>" + title + "</h1><p>" + text + "</p>");
    }

    private static Reply html(String body) {
        return Reply.bytes(200, "text/html; charset=utf-8",
                ("<html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    // ---- NPS

    static Reply npsQuestions(Req req, State s) {
        JsonObject user = s.requireUser(req);
        boolean given = false;
        for (JsonElement e : HomeArea.section(s, "feedbacks")) {
            JsonObject f = e.getAsJsonObject();
            given |= "nps".equals(Json.str(f, "kind")) && email(user).equalsIgnoreCase(Json.str(f, "email"));
        }
        return Reply.ok(Json.obj("success", true, "data", Json.obj("ask_feedback", !given, "questions", list(s, "nps_questions"))));
    }
}
