// Stand-in for the app's backend server (test code): the tenant and owner dashboard and what its tiles open.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Dashboard and living, from the "dashboard" section of the data file:
 * houses (owner, key terms, point of contact, insurance, utilities, utility accounts), tenancies
 * (who lives where, from when; a move_out_date ends one; "cancelled": a booking cancelled before its
 * move-in), tiles, vendor coupons, Assure, bank details, and what the screens create: bill split
 * requests, move-outs and their settlement logs.
 * <ul>
 * <li>POST /api/v3/dashboard: roles, tenant house, owned houses and the tiles that fit them.</li>
 * <li>POST /api/v3/profiles/more_settings.json?role=R: the account actions for the user's state
 * (cancel a booking not moved into, rebook a cancelled one, move out, reschedule or cancel it, move
 * to another house, refund bank details, password, feedback); their popups post
 * to /api/v3/profiles/cancel_moveout.json and /api/v3/profiles/refund_bank_details.json.</li>
 * <li>POST /api/v2/houses/{id}/terms, POST /api/v2/flatmates, POST /api/v2/houses/{id}/tenants,
 * GET /api/v2/dashboard/hrm_details.json, GET /api/v1/dashboard/insurance.</li>
 * <li>GET /houses/{id}/services.json (utilities), GET /houses/{id}/utility_payments.json (utility
 * accounts), GET /api/v3/utility_services/monthly_bills.json (a month's split bills and the user's
 * share), the bill split: available_utility_bill_types, upload_attachment (multipart),
 * generate_preview (split by days stayed in the period), create, and GET
 * /api/v3/houses/{id}/services.json (the house's bill split requests); GET /uploads/bills/{id}
 * serves an uploaded bill.</li>
 * <li>GET /api/v2/vendor_services: coupons of the city of the user's house.</li>
 * <li>GET /api/v3/assure/details.json, POST /api/v3/assure/subscribe.json.</li>
 * <li>GET /api/v2/moveout/confirm.json (details, inspection slots, bank details, reasons for the
 * chosen dates), POST /api/v1/moveout.json (raise or reschedule; a booking not moved into is
 * cancelled), GET /api/v3/auto_settle_logs and POST /api/v3/auto_settle_logs/retry (settlement steps
 * and a retry of a failed refund).</li>
 * </ul>
 */
public class DashboardArea implements Area {

    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy", Locale.ENGLISH);
    /** Reads dates as the app writes them: "05-01-2027" or, from the bill split, "5-1-2027". */
    private static final DateTimeFormatter DMY_IN = DateTimeFormatter.ofPattern("d-M-yyyy", Locale.ENGLISH);
    private static final DateTimeFormatter ISO = DateTimeFormatter.ISO_LOCAL_DATE;
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'+0530'", Locale.ENGLISH);
    private static final DateTimeFormatter SHOW = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);
    private static final String[] SLOTS = {"10:00 AM", "02:00 PM", "05:00 PM"};

    @Override
    public void register(Router r, State s) {
        r.post("/api/v3/dashboard", req -> dashboard(req, s));
        r.post("/api/v3/profiles/more_settings.json", req -> moreSettings(req, s, null));
        r.post("/api/v3/profiles/cancel_moveout.json", req -> cancelMoveOut(req, s));
        r.post("/api/v3/profiles/refund_bank_details.json", req -> refundBankDetails(req, s));
        r.post("/api/v2/houses/{id}/terms", req -> keyTerms(req, s));
        r.post("/api/v2/flatmates", req -> flatmates(req, s));
        r.post("/api/v2/houses/{id}/tenants", req -> tenants(req, s));
        r.get("/api/v2/dashboard/hrm_details.json", req -> pointOfContact(req, s));
        r.get("/api/v1/dashboard/insurance", req -> insurance(req, s));
        r.get("/houses/{id}/services.json", req -> utilities(req, s));
        r.get("/houses/{id}/utility_payments.json", req -> utilityAccounts(req, s));
        r.get("/api/v3/utility_services/monthly_bills.json", req -> monthlyBills(req, s));
        r.get("/api/v3/utility_services/available_utility_bill_types", req -> billTypes(req, s));
        r.post("/api/v3/utility_services/upload_attachment", req -> uploadBill(req, s));
        r.post("/api/v3/utility_services/generate_preview", req -> previewSplit(req, s));
        r.post("/api/v3/utility_services/create", req -> createBill(req, s));
        r.get("/api/v3/houses/{id}/services.json", req -> viewBills(req, s));
        r.get("/uploads/bills/{id}", req -> billFile(req, s));
        r.get("/api/v2/vendor_services", req -> vendorCoupons(req, s));
        r.get("/api/v3/assure/details.json", req -> assureDetails(req, s));
        r.post("/api/v3/assure/subscribe.json", req -> assureSubscribe(req, s));
        r.get("/api/v2/moveout/confirm.json", req -> moveOutConfirm(req, s));
        r.post("/api/v1/moveout.json", req -> moveOutCreate(req, s));
        r.get("/api/v3/auto_settle_logs", req -> settleLogs(req, s));
        r.post("/api/v3/auto_settle_logs/retry", req -> settleRetry(req, s));
    }

    // ---- the section and its lookups

    private static JsonObject section(State s) {
        return s.object("dashboard");
    }

    private static JsonArray list(State s, String key) {
        JsonObject d = section(s);
        if (!d.has(key) || !d.get(key).isJsonArray()) {
            d.add(key, new JsonArray());
        }
        return d.getAsJsonArray(key);
    }

    private static JsonObject house(State s, int id) {
        for (JsonElement e : list(s, "houses")) {
            if (Json.num(e.getAsJsonObject(), "id", -1) == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String email(JsonObject user) {
        return Json.str(user, "email", "");
    }

    /** The user's current tenancy (no move-out date yet), or null. */
    private static JsonObject tenancy(State s, JsonObject user) {
        for (JsonElement e : list(s, "tenancies")) {
            JsonObject t = e.getAsJsonObject();
            if (email(user).equalsIgnoreCase(Json.str(t, "email")) && !t.has("move_out_date")) {
                return t;
            }
        }
        return null;
    }

    private static List<JsonObject> ownedHouses(State s, JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(s, "houses")) {
            if (email(user).equalsIgnoreCase(Json.str(e.getAsJsonObject(), "owner"))) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** Current (previous = false) or past tenancies of a house. */
    private static List<JsonObject> tenanciesOf(State s, int houseId, boolean previous) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(s, "tenancies")) {
            JsonObject t = e.getAsJsonObject();
            if (Json.num(t, "house_id", -1) == houseId && t.has("move_out_date") == previous) {
                out.add(t);
            }
        }
        return out;
    }

    /** The house the user may see: one they live in or own; 403 otherwise, 404 when there is none. */
    private static JsonObject memberHouse(State s, JsonObject user, String houseId) {
        JsonObject h;
        try {
            h = house(s, Integer.parseInt(houseId == null ? "" : houseId.trim()));
        } catch (NumberFormatException e) {
            throw new HttpError(400, "house_id must be a number");
        }
        if (h == null) {
            throw new HttpError(404, "No such house");
        }
        JsonObject t = tenancy(s, user);
        boolean lives = t != null && Json.num(t, "house_id", -1) == Json.num(h, "id", 0);
        if (!lives && !email(user).equalsIgnoreCase(Json.str(h, "owner"))) {
            throw new HttpError(403, "This house is not yours");
        }
        return h;
    }

    /** The user's current move-out, or null. */
    private static JsonObject moveOut(State s, JsonObject user) {
        for (JsonElement e : list(s, "move_outs")) {
            JsonObject m = e.getAsJsonObject();
            if (email(user).equalsIgnoreCase(Json.str(m, "email")) && "raised".equals(Json.str(m, "status"))) {
                return m;
            }
        }
        return null;
    }

    private static JsonObject profileOf(State s, String email) {
        JsonObject u = s.user(email);
        if (u != null) {
            return u;
        }
        for (JsonElement e : list(s, "tenancies")) {
            if (email != null && email.equalsIgnoreCase(Json.str(e.getAsJsonObject(), "email"))) {
                return e.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    private static String fullName(JsonObject p) {
        String n = Json.str(p, "name");
        return n != null ? n : (Json.str(p, "first_name", "") + " " + Json.str(p, "last_name", "")).trim();
    }

    private static LocalDate today() {
        return LocalDate.now();
    }

    private static LocalDate date(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        for (DateTimeFormatter f : new DateTimeFormatter[]{DMY_IN, ISO}) {
            try {
                return LocalDate.parse(text.trim(), f);
            } catch (DateTimeParseException ignored) {
                // next format
            }
        }
        return null;
    }

    private static JsonObject nameValue(String name, Object value) {
        return Json.obj("name", name, "value", value);
    }

    private static JsonObject titleValue(String title, Object value) {
        return Json.obj("title", title, "value", value);
    }

    private static String rupees(double amount) {
        return String.format(Locale.ENGLISH, "\u20b9 %,.0f", amount);
    }

    // ---- dashboard

    static Reply dashboard(Req req, State s) {
        JsonObject user = s.requireUser(req);
        JsonArray roles = Json.arrAt(user, "roles").deepCopy();
        if (roles.size() == 0) {
            roles.add(Json.str(user, "role", "tenant"));
        }
        JsonObject data = Json.obj("roles", roles);
        JsonObject t = tenancy(s, user);
        if (t != null) {
            JsonObject h = house(s, Json.num(t, "house_id", 0));
            JsonObject tenantHouse = userHouse(h);
            tenantHouse.addProperty("movein_feedback", Json.bool(t, "movein_feedback"));
            if (Json.objAt(t, "timeline") != null) {
                tenantHouse.add("timeline_info", Json.objAt(t, "timeline").deepCopy());
            }
            data.add("tenant_house", tenantHouse);
        }
        JsonArray owned = new JsonArray();
        for (JsonObject h : ownedHouses(s, user)) {
            owned.add(userHouse(h));
        }
        if (owned.size() > 0) {
            data.add("owner_houses", owned);
        }
        boolean settling = moveOut(s, user) != null || settlement(s, user) != null;
        data.add("tenant_tiles", tiles(list(s, "tenant_tiles"), t != null, settling));
        data.add("owner_tiles", tiles(list(s, "owner_tiles"), owned.size() > 0, false));
        return Reply.ok(Json.obj("success", true, "data", data));
    }

    private static JsonObject userHouse(JsonObject h) {
        JsonObject house = Json.obj("id", Json.num(h, "id", 0), "title", Json.str(h, "title"),
                "zalmelor_id", Json.str(h, "zalmelor_id"), "tenant_type", Json.str(h, "tenant_type"),
                "lat_double", Json.dbl(h, "lat_double", 0), "long_double", Json.dbl(h, "long_double", 0));
        return Json.obj("photo", Json.str(h, "photo"), "locality", Json.objAt(h, "locality"), "house", house);
    }

    /** Tiles marked "house" need a house of that role, "settlement" a move-out or settlement. */
    private static JsonArray tiles(JsonArray all, boolean hasHouse, boolean settling) {
        JsonArray out = new JsonArray();
        for (JsonElement e : all) {
            JsonObject tile = e.getAsJsonObject();
            if ((Json.bool(tile, "house") && !hasHouse) || (Json.bool(tile, "settlement") && !settling)) {
                continue;
            }
            JsonObject copy = tile.deepCopy();
            copy.remove("house");
            copy.remove("settlement");
            out.add(copy);
        }
        return out;
    }

    // ---- more settings and their actions

    static Reply moreSettings(Req req, State s, String toast) {
        JsonObject user = s.requireUser(req);
        String role = req.param("role");
        JsonArray buttons = new JsonArray();
        if (!"owner".equalsIgnoreCase(role)) {
            JsonObject t = tenancy(s, user);
            JsonObject m = moveOut(s, user);
            if (t != null && booked(t)) {
                buttons.add(button("cancel_booking", "Cancel booking", "Moving in on " + Json.str(t, "move_in_date"),
                        Json.obj("title", "Cancel booking")));
            } else if (t != null && m == null) {
                buttons.add(button("moveout", "Move out", "Tell us when you plan to leave", moveOutData(t, "Move out")));
                buttons.add(button("internal_transfer", "Move to another house", "Book a bed in another of our homes", new JsonObject()));
            } else if (m != null) {
                buttons.add(button("move_out_reschedule", "Reschedule move-out",
                        "Moving out on " + Json.str(m, "move_out_date"), moveOutData(t, "Reschedule move-out")));
                JsonObject popup = Json.obj("title", "Cancel move-out",
                        "message", "Cancel your move-out on " + Json.str(m, "move_out_date") + "?",
                        "options", Json.arr(Json.obj("title", "Yes, cancel", "action", "api/v3/profiles/cancel_moveout.json"),
                                Json.obj("title", "No", "action", "")));
                buttons.add(button("cancel_moveout", "Cancel move-out", null, popup));
            }
            JsonObject cancelled = cancelledBooking(s, user);
            if (t == null && cancelled != null) {
                buttons.add(button("rebooking", "Rebook", "Book " + Json.str(house(s, Json.num(cancelled, "house_id", 0)), "title")
                        + " again", rebookData(cancelled)));
            }
            JsonObject settle = settlement(s, user);
            if (settle != null && refundFailed(settle)) {
                JsonObject popup = Json.obj("title", "Refund bank details",
                        "profile", Json.obj("bank_detail_attributes", masked(bank(s, user))),
                        "options", Json.arr(Json.obj("title", "Submit", "action", "api/v3/profiles/refund_bank_details.json"),
                                Json.obj("title", "Cancel", "action", "")));
                buttons.add(button("refund", "Refund", "Your refund could not be sent: check your bank details", popup));
            }
        }
        boolean hasPassword = Json.str(user, "password") != null;
        buttons.add(button(hasPassword ? "password_present" : "password_not_present",
                hasPassword ? "Change password" : "Set a password", null, new JsonObject()));
        JsonObject feedback = Json.obj("title", "Tell us how we are doing",
                "feedback_url", "https://www.rentals.example/feedback?email=" + email(user));
        JsonObject fb = button("feedback", "Feedback", null, feedback);
        fb.addProperty("feedback_required", true);
        buttons.add(fb);
        JsonObject out = Json.obj("success", true, "data", Json.obj("title", "More", "button_states", buttons));
        if (toast != null) {
            out.add("toast", Json.obj("message", toast));
        }
        return Reply.ok(out);
    }

    /** A booking not moved into yet: its move-in date is still ahead. */
    private static boolean booked(JsonObject tenancy) {
        LocalDate in = date(Json.str(tenancy, "move_in_date"));
        return in != null && in.isAfter(today());
    }

    /** The user's cancelled booking, or null. */
    static JsonObject cancelledBooking(State s, JsonObject user) {
        for (JsonElement e : list(s, "tenancies")) {
            JsonObject t = e.getAsJsonObject();
            if (email(user).equalsIgnoreCase(Json.str(t, "email")) && Json.bool(t, "cancelled")) {
                return t;
            }
        }
        return null;
    }

    /** Booking the cancelled home again: its deposit, from tomorrow or its old move-in date. */
    private static JsonObject rebookData(JsonObject cancelled) {
        LocalDate from = date(Json.str(cancelled, "move_in_date"));
        from = from == null || !from.isAfter(today()) ? today().plusDays(1) : from;
        String deposit = rupees(Json.dbl(cancelled, "deposit", 0));
        return Json.obj("title", "Rebook", "license_start_date", from.format(DMY), "amount", deposit,
                "settlement", Json.arr(Json.obj("head", "To pay now", "items", Json.arr(titleValue("Security deposit", deposit)))),
                "payload", Json.obj("booking_type", "REBOOKING"));
    }

    private static JsonObject button(String type, String title, String subTitle, JsonObject data) {
        JsonObject b = Json.obj("type", type, "title", title, "data", data, "feedback_required", false);
        if (subTitle != null) {
            b.addProperty("sub_title", subTitle);
        }
        return b;
    }

    /** The dates a move-out may take: tenancy ends after the 30-day notice, within six months. */
    private static JsonObject moveOutData(JsonObject tenancy, String title) {
        LocalDate now = today();
        return Json.obj("title", title,
                "tenancy_title", "Tenancy end date", "move_out_title", "Move-out date",
                "move_out_time_title", "Inspection time",
                "tenancy_end_start_date", now.plusDays(30).format(DMY),
                "tenancy_end_end_date", now.plusDays(180).format(DMY),
                "move_out_start_date", now.plusDays(1).format(DMY),
                "move_out_end_date", now.plusDays(180).format(DMY),
                "tenancy_tooltip", "Your rent runs until this date (30 days' notice)",
                "move_out_tooltip", "The day you hand over the keys",
                "holidays", new JsonArray());
    }

    static Reply cancelMoveOut(Req req, State s) {
        JsonObject user = s.requireUser(req);
        JsonObject m = moveOut(s, user);
        if (m == null) {
            return moreSettings(req, s, "You have no move-out to cancel");
        }
        m.addProperty("status", "cancelled");
        JsonObject settle = settlement(s, user);
        if (settle != null && Json.num(settle, "move_out_id", -1) == Json.num(m, "id", 0)) {
            list(s, "settlements").remove(settle);
        }
        return moreSettings(req, s, "Your move-out request is cancelled");
    }

    static Reply refundBankDetails(Req req, State s) {
        JsonObject user = s.requireUser(req);
        JsonObject b = Json.objAt(Json.objAt(req.json(), "profile"), "bank_detail_attributes");
        if (b == null || Json.str(b, "acc_num", "").isEmpty() || Json.str(b, "ifsc_code", "").length() != 11) {
            return Reply.ok(Json.obj("success", false, "info", "Please give a bank account and an 11-character IFSC code"));
        }
        bank(s, user);
        saveBank(s, user, b);
        return moreSettings(req, s, "Your bank details are saved; retry the refund from the move-out status");
    }

    // ---- key terms, flatmates, tenants, point of contact, insurance

    static Reply keyTerms(Req req, State s) {
        JsonObject user = s.requireUser(req);
        JsonObject h = memberHouse(s, user, req.pathVar("id"));
        JsonArray terms = Json.arrAt(h, "key_terms").deepCopy();
        JsonObject t = tenancy(s, user);
        if (!"owner".equalsIgnoreCase(req.param("role")) && t != null) {
            terms.add(nameValue("Your rent", rupees(Json.dbl(t, "rent", 0))));
            terms.add(nameValue("Your move-in date", Json.str(t, "move_in_date")));
        } else {
            terms.add(nameValue("Current tenants", String.valueOf(tenanciesOf(s, Json.num(h, "id", 0), false).size())));
        }
        return Reply.ok(Json.obj("success", true, "data", terms));
    }

    static Reply flatmates(Req req, State s) {
        JsonObject user = s.requireUser(req);
        JsonObject t = tenancy(s, user);
        JsonArray out = new JsonArray();
        if (t != null) {
            for (JsonObject mate : tenanciesOf(s, Json.num(t, "house_id", 0), false)) {
                if (!email(user).equalsIgnoreCase(Json.str(mate, "email"))) {
                    out.add(contact(profileOf(s, Json.str(mate, "email")), Json.str(mate, "email")));
                }
            }
        }
        return Reply.ok(Json.obj("success", true, "data", out));
    }

    private static JsonObject contact(JsonObject p, String email) {
        return Json.obj("full_name", fullName(p), "first_name", Json.str(p, "first_name", ""),
                "last_name", Json.str(p, "last_name", ""), "phone", Json.str(p, "phone", ""), "email", email,
                "image_url", Json.str(p, "image_url", ""));
    }

    static Reply tenants(Req req, State s) {
        JsonObject user = s.requireUser(req);
        JsonObject h = memberHouse(s, user, req.pathVar("id"));
        if (!email(user).equalsIgnoreCase(Json.str(h, "owner"))) {
            throw new HttpError(403, "Only the owner sees the tenants of a house");
        }
        int id = Json.num(h, "id", 0);
        JsonArray current = new JsonArray();
        for (JsonObject t : tenanciesOf(s, id, false)) {
            JsonObject p = contact(profileOf(s, Json.str(t, "email")), Json.str(t, "email"));
            p.addProperty("move_in_date", Json.str(t, "move_in_date", ""));
            p.addProperty("rent_start_date", Json.str(t, "rent_start_date", ""));
            p.addProperty("id_proof", Json.str(t, "id_proof", ""));
            p.addProperty("address_proof", Json.str(t, "address_proof", ""));
            if (Json.str(t, "latest_employer") != null) {
                p.add("employment_detail", Json.obj("latest_employer", Json.str(t, "latest_employer"), "proof", Json.str(t, "employment_proof", "")));
            }
            current.add(Json.obj("profile", p));
        }
        JsonArray previous = new JsonArray();
        for (JsonObject t : tenanciesOf(s, id, true)) {
            JsonObject p = profileOf(s, Json.str(t, "email"));
            previous.add(Json.obj("first_name", Json.str(p, "first_name", ""), "last_name", Json.str(p, "last_name", ""),
                    "move_in_date", Json.str(t, "move_in_date", ""), "move_out_date", Json.str(t, "move_out_date", ""),
                    "rent", Json.str(t, "rent", ""), "rent_start_date", Json.str(t, "rent_start_date", ""),
                    "image_url", Json.str(p, "image_url", "")));
        }
        return Reply.ok(Json.obj("success", true, "data", current, "previous_tenant", previous));
    }

    static Reply pointOfContact(Req req, State s) {
        JsonObject user = s.requireUser(req);
        JsonObject h = memberHouse(s, user, req.require("house_id"));
        JsonObject poc = Json.objAt(h, "poc");
        if (poc == null) {
            return Reply.ok(Json.obj("success", false, "info", "No one is assigned to this house yet"));
        }
        return Reply.ok(Json.obj("success", true, "data", Json.obj("hrm_name", Json.str(poc, "hrm_name"),
                "phone", Json.str(poc, "phone"), "house_id", Json.str(h, "zalmelor_id"))));
    }

    static Reply insurance(Req req, State s) {
        JsonObject user = s.requireUser(req);
        JsonObject h = memberHouse(s, user, req.require("house_id"));
        JsonObject ins = Json.objAt(h, "insurance");
        if (ins == null || !email(user).equalsIgnoreCase(Json.str(h, "owner"))) {
            return Reply.ok(Json.obj("success", false, "info", "This house is not insured with us"));
        }
        JsonObject owner = profileOf(s, Json.str(h, "owner"));
        JsonArray policies = new JsonArray();
        for (JsonElement e : Json.arrAt(ins, "policies")) {
            JsonObject p = e.getAsJsonObject();
            policies.add(Json.obj("name", Json.str(p, "name"), "value", rupees(Json.dbl(p, "amount", 0)),
                    "beneficiary", nameValue("Beneficiary", Json.str(p, "beneficiary", fullName(owner)))));
        }
        JsonObject out = Json.obj("title", "Home insurance",
                "owner_name", nameValue("Policy holder", fullName(owner)),
                "customer_id", nameValue("Customer id", Json.str(ins, "customer_id")),
                "policy_no", nameValue("Policy number", Json.str(ins, "policy_no")),
                "period_of_insurance", Json.obj("title", "Period of insurance",
                        "policy_start_date", nameValue("Start date", Json.str(ins, "start_date")),
                        "policy_end_date", nameValue("End date", Json.str(ins, "end_date"))),
                "policy_details", Json.obj("title", "Policy details", "policies", policies),
                "disclaimer", nameValue("Disclaimer", Json.str(ins, "disclaimer", "")),
                "insurance_provider", nameValue("Insurance provider", Json.str(ins, "provider")),
                "policy_document", nameValue("View policy", "https://www.rentals.example/insurance/" + Json.str(ins, "policy_no") + ".pdf"));
        return Reply.ok(Json.obj("success", true, "insurance", out));
    }

    // ---- utilities and bill split

    static Reply utilities(Req req, State s) {
        JsonObject user = s.requireUser(req);
        JsonObject h = memberHouse(s, user, req.pathVar("id"));
        JsonObject u = Json.objAt(h, "utilities");
        return Reply.ok(u == null ? new JsonObject() : u.deepCopy());
    }

    static Reply utilityAccounts(Req req, State s) {
        JsonObject user = s.requireUser(req);
        JsonObject h = memberHouse(s, user, req.pathVar("id"));
        return Reply.ok(Json.obj("success", true, "data", Json.arrAt(h, "utility_accounts").deepCopy()));
    }

    static Reply billTypes(Req req, State s) {
        s.requireUser(req);
        return Reply.ok(Json.obj("success", true, "data", list(s, "bill_types").deepCopy()));
    }

    static Reply uploadBill(Req req, State s) {
        JsonObject user = s.authUser(req);
        if (user == null) {
            user = s.userByToken(req.form().get("auth_token"));
        }
        if (user == null) {
            throw new HttpError(401, "Please log in again");
        }
        Req.Upload file = req.files().get("attachment");
        if (file == null || file.bytes.length == 0) {
            return Reply.ok(Json.obj("success", false, "info", "Attach the bill"));
        }
        long id = s.nextId("bill_uploads");
        String name = file.filename == null || file.filename.isEmpty() ? "bill-" + id : file.filename;
        list(s, "bill_uploads").add(Json.obj("id", id, "email", email(user), "filename", name,
                "content_type", file.contentType, "data", java.util.Base64.getEncoder().encodeToString(file.bytes)));
        return Reply.ok(Json.obj("success", true, "data", Json.obj("attachment",
                Json.obj("id", String.valueOf(id), "url", "//www.rentals.example/uploads/bills/" + id))));
    }

    private static JsonObject upload(State s, String id) {
        for (JsonElement e : list(s, "bill_uploads")) {
            if (Json.str(e.getAsJsonObject(), "id", "").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static Reply billFile(Req req, State s) {
        JsonObject u = upload(s, req.pathVar("id"));
        if (u == null) {
            throw new HttpError(404, "No such bill");
        }
        return Reply.bytes(200, Json.str(u, "content_type", "application/octet-stream"),
                java.util.Base64.getDecoder().decode(Json.str(u, "data", "")));
    }

    /** Splits the amount over the house's tenants by the days each lived there in the bill period. */
    static Reply previewSplit(Req req, State s) {
        JsonObject user = s.requireUser(req);
        JsonObject body = req.json();
        JsonObject t = tenancy(s, user);
        if (t == null) {
            return Reply.ok(Json.obj("success", false, "info", "Only a tenant of the house can split its bills"));
        }
        int houseId = Json.num(t, "house_id", 0);
        for (JsonElement e : Json.arrAt(body, "house_ids")) {
            if (e.getAsInt() != houseId) {
                return Reply.ok(Json.obj("success", false, "info", "You can split bills of your own house only"));
            }
        }
        double amount = Json.dbl(body, "bill_amount", 0);
        LocalDate from = date(Json.str(body, "bill_period_from"));
        LocalDate to = date(Json.str(body, "bill_period_to"));
        if (amount <= 0) {
            return Reply.ok(Json.obj("success", false, "info", "The bill amount must be more than zero"));
        }
        if (from == null || to == null || to.isBefore(from)) {
            return Reply.ok(Json.obj("success", false, "info", "The bill period must end after it starts"));
        }
        JsonArray ids = Json.arrAt(body, "attachment_ids");
        if (ids.size() == 0 || upload(s, ids.get(0).getAsString()) == null) {
            return Reply.ok(Json.obj("success", false, "info", "Attach the bill"));
        }
        JsonObject h = house(s, houseId);
        List<JsonObject> stays = new ArrayList<>();
        for (JsonElement e : list(s, "tenancies")) {
            JsonObject x = e.getAsJsonObject();
            if (Json.num(x, "house_id", -1) == houseId) {
                stays.add(x);
            }
        }
        long[] days = new long[stays.size()];
        long total = 0;
        for (int i = 0; i < stays.size(); i++) {
            LocalDate in = date(Json.str(stays.get(i), "move_in_date"));
            LocalDate out = date(Json.str(stays.get(i), "move_out_date"));
            LocalDate a = in == null || in.isBefore(from) ? from : in;
            LocalDate b = out == null || out.isAfter(to) ? to : out;
            days[i] = b.isBefore(a) ? 0 : ChronoUnit.DAYS.between(a, b) + 1;
            total += days[i];
        }
        JsonArray splits = new JsonArray();
        JsonArray warnings = new JsonArray();
        for (int i = 0; i < stays.size(); i++) {
            if (days[i] == 0) {
                continue;
            }
            String mail = Json.str(stays.get(i), "email");
            JsonObject p = profileOf(s, mail);
            double share = Math.round(amount * days[i] * 100.0 / total) / 100.0;
            splits.add(Json.obj("profile_id", Json.num(p, "id", 0), "user_type", "tenant", "stay_duration", days[i],
                    "amount", share, "house_id", houseId, "house_zalmelor_id", Json.str(h, "zalmelor_id"),
                    "status", "pending", "name", fullName(p), "email_id", mail));
            if (stays.get(i).has("move_out_date")) {
                warnings.add(fullName(p) + " has moved out and pays for " + days[i] + " days");
            }
        }
        return Reply.ok(Json.obj("success", true, "data", splits, "warnings", warnings));
    }

    static Reply createBill(Req req, State s) {
        JsonObject user = s.requireUser(req);
        JsonObject body = req.json();
        JsonObject t = tenancy(s, user);
        JsonArray splits = Json.arrAt(body, "profile_splits");
        if (t == null || splits.size() == 0) {
            return Reply.ok(Json.obj("success", false, "info", "Preview the split before you submit the bill"));
        }
        JsonArray ids = Json.arrAt(body, "attachment_ids");
        JsonObject file = ids.size() == 0 ? null : upload(s, ids.get(0).getAsString());
        long id = s.nextId("bill_requests");
        JsonObject bill = Json.obj("id", id, "created_at", LocalDateTime.now(VisitsArea.IST).format(STAMP),
                "house_id", Json.num(t, "house_id", 0), "created_by", email(user), "status", "splitted",
                "utility_type", Json.str(body, "utility_type"), "bill_amount", Json.dbl(body, "bill_amount", 0),
                "bill_period_from", Json.str(body, "bill_period_from"), "bill_period_to", Json.str(body, "bill_period_to"),
                "due_date", Json.str(body, "due_date"), "profile_splits", splits.deepCopy(),
                "bill_filename", file == null ? null : Json.str(file, "filename"),
                "bill_url", file == null ? null : "www.rentals.example/uploads/bills/" + Json.str(file, "id"));
        list(s, "bill_requests").add(bill);
        return Reply.ok(Json.obj("success", true, "info", "Your bill is split among your flatmates", "data", bill));
    }

    static Reply viewBills(Req req, State s) {
        JsonObject user = s.requireUser(req);
        JsonObject h = memberHouse(s, user, req.pathVar("id"));
        JsonArray out = new JsonArray();
        JsonArray all = list(s, "bill_requests");
        for (int i = all.size() - 1; i >= 0; i--) {
            if (Json.num(all.get(i).getAsJsonObject(), "house_id", -1) == Json.num(h, "id", 0)) {
                out.add(all.get(i).deepCopy());
            }
        }
        return Reply.ok(Json.obj("success", true, "data", Json.obj("utilitybill_requests", out)));
    }

    /** The bills of the house whose period starts in the month (MM/yyyy), with the user's share. */
    static Reply monthlyBills(Req req, State s) {
        JsonObject user = s.requireUser(req);
        JsonObject h = memberHouse(s, user, req.require("house_id"));
        String month = req.require("month").trim();
        JsonArray bills = new JsonArray();
        double total = 0;
        for (JsonElement e : list(s, "bill_requests")) {
            JsonObject b = e.getAsJsonObject();
            LocalDate from = date(Json.str(b, "bill_period_from"));
            if (Json.num(b, "house_id", -1) != Json.num(h, "id", 0) || from == null
                    || !month.equals(String.format(Locale.ENGLISH, "%02d/%d", from.getMonthValue(), from.getYear()))) {
                continue;
            }
            JsonArray all = new JsonArray();
            JsonObject mine = null;
            for (JsonElement x : Json.arrAt(b, "profile_splits")) {
                JsonObject sp = x.getAsJsonObject();
                JsonObject row = Json.obj("name", Json.str(sp, "name"), "amount", Json.dbl(sp, "amount", 0),
                        "stay_duration", Json.dbl(sp, "stay_duration", 0));
                all.add(row);
                if (email(user).equalsIgnoreCase(Json.str(sp, "email_id"))) {
                    mine = row.deepCopy();
                }
            }
            if (mine == null) {
                mine = Json.obj("name", fullName(user), "amount", 0, "stay_duration", 0);
            }
            mine.addProperty("rp_status", Json.str(b, "status"));
            mine.addProperty("due_date", Json.str(b, "due_date"));
            total += Json.dbl(mine, "amount", 0);
            JsonArray attachments = new JsonArray();
            if (Json.str(b, "bill_url") != null) {
                attachments.add(Json.obj("id", b.get("id"), "attached_item_type", "UtilityBill", "content_type", "image/jpeg",
                        "original_filename", Json.str(b, "bill_filename"), "attachment", Json.obj("url", Json.str(b, "bill_url"))));
            }
            bills.add(Json.obj("utility_type", Json.str(b, "utility_type"), "utility_total", Json.dbl(b, "bill_amount", 0),
                    "from", Json.str(b, "bill_period_from"), "to", Json.str(b, "bill_period_to"),
                    "my_bill_details", mine, "all_users_bill_details", all, "attachments", attachments));
        }
        return Reply.ok(Json.obj("success", true, "utilities", bills, "total_amount", total));
    }

    // ---- vendor coupons

    static Reply vendorCoupons(Req req, State s) {
        JsonObject user = s.requireUser(req);
        JsonObject t = tenancy(s, user);
        if (t == null) {
            return Reply.ok(Json.obj("success", false, "info", "Offers from our partners open up once you move in"));
        }
        String city = Json.str(Json.objAt(house(s, Json.num(t, "house_id", 0)), "locality"), "city", "");
        JsonObject coupons = Json.objAt(section(s), "vendor_coupons");
        JsonArray categories = new JsonArray();
        for (JsonElement e : Json.arrAt(coupons, "categories")) {
            JsonObject cat = e.getAsJsonObject();
            JsonArray vendors = new JsonArray();
            for (JsonElement v : Json.arrAt(cat, "vendors")) {
                JsonObject vendor = v.getAsJsonObject();
                JsonArray cities = Json.arrAt(vendor, "cities");
                if (cities.size() == 0 || cities.toString().toLowerCase(Locale.ROOT).contains("\"" + city.toLowerCase(Locale.ROOT) + "\"")) {
                    JsonObject copy = vendor.deepCopy();
                    copy.remove("cities");
                    vendors.add(copy);
                }
            }
            if (vendors.size() > 0) {
                categories.add(Json.obj("name", Json.str(cat, "name"), "vendors", vendors));
            }
        }
        if (categories.size() == 0) {
            return Reply.ok(Json.obj("success", false, "info", "No offers in " + city + " yet"));
        }
        return Reply.ok(Json.obj("success", true, "disclaimer", Json.str(coupons, "disclaimer", ""), "categories", categories));
    }

    // ---- Assure

    static Reply assureDetails(Req req, State s) {
        JsonObject user = s.requireUser(req);
        JsonObject assure = Json.objAt(section(s), "assure");
        JsonObject t = tenancy(s, user);
        JsonArray subscribers = Json.arrAt(assure, "subscribers");
        JsonArray assured = new JsonArray();
        int mates = 1;
        if (t != null) {
            List<JsonObject> stays = tenanciesOf(s, Json.num(t, "house_id", 0), false);
            mates = stays.size();
            for (JsonObject mate : stays) {
                String mail = Json.str(mate, "email");
                if (!email(user).equalsIgnoreCase(mail) && subscribers.toString().toLowerCase(Locale.ROOT).contains("\"" + mail.toLowerCase(Locale.ROOT) + "\"")) {
                    JsonObject p = profileOf(s, mail);
                    assured.add(Json.obj("full_name", fullName(p), "image", Json.str(p, "image_url",
                            "https://www.rentals.example/images/profiles/" + Json.num(p, "id", 0) + ".jpg")));
                }
            }
        }
        JsonObject pricing = Json.objAt(assure, "pricing").deepCopy();
        pricing.addProperty("all_assured_cost", Json.num(pricing, "discounted_cost", 0) * mates);
        JsonObject data = Json.obj("assureTenants", assured.size() == 0 ? null : assured, "assure_enabled", t != null,
                "description", Json.str(assure, "description"), "offers", Json.objAt(assure, "offers"),
                "pricing", pricing, "user_assured", subscribers.toString().toLowerCase(Locale.ROOT).contains("\"" + email(user).toLowerCase(Locale.ROOT) + "\""));
        return Reply.ok(Json.obj("success", true, "message", "", "data", data));
    }

    static Reply assureSubscribe(Req req, State s) {
        JsonObject user = s.requireUser(req);
        JsonObject assure = Json.objAt(section(s), "assure");
        JsonArray subscribers = Json.arrAt(assure, "subscribers");
        if (tenancy(s, user) == null) {
            return Reply.ok(Json.obj("success", false, "message", "Assure covers tenants living in one of our houses"));
        }
        for (JsonElement e : subscribers) {
            if (email(user).equalsIgnoreCase(e.getAsString())) {
                return Reply.ok(Json.obj("success", false, "message", "You have already subscribed to Assure"));
            }
        }
        subscribers.add(email(user));
        assure.add("subscribers", subscribers);
        return Reply.ok(Json.obj("success", true, "message", "You are now covered by Assure"));
    }

    // ---- move-out

    private static JsonObject bank(State s, JsonObject user) {
        JsonObject all = section(s).has("bank_details") ? section(s).getAsJsonObject("bank_details") : null;
        if (all == null) {
            all = new JsonObject();
            section(s).add("bank_details", all);
        }
        JsonObject b = Json.objAt(all, email(user).toLowerCase(Locale.ROOT));
        return b == null ? Json.obj("acc_num", "", "bank_name", "", "ifsc_code", "", "holder_name", "") : b.deepCopy();
    }

    /** The saved account number as the app is shown it: all but the last four digits starred. */
    private static JsonObject masked(JsonObject bank) {
        String acc = Json.str(bank, "acc_num", "");
        if (acc.length() > 4) {
            bank.addProperty("acc_num", "*".repeat(acc.length() - 4) + acc.substring(acc.length() - 4));
        }
        return bank;
    }

    /** Saves the bank details sent; a starred account number (as shown) keeps the saved one. */
    private static void saveBank(State s, JsonObject user, JsonObject sent) {
        JsonObject b = sent.deepCopy();
        if (Json.str(b, "acc_num", "").contains("*")) {
            b.addProperty("acc_num", Json.str(bank(s, user), "acc_num", ""));
        }
        section(s).getAsJsonObject("bank_details").add(email(user).toLowerCase(Locale.ROOT), b);
    }

    static Reply moveOutConfirm(Req req, State s) {
        JsonObject user = s.requireUser(req);
        JsonObject t = tenancy(s, user);
        if (t == null) {
            throw new HttpError(422, "You have no house to move out of");
        }
        JsonObject h = house(s, Json.num(t, "house_id", 0));
        LocalDate moveOutDate = date(req.param("move_out_date"));
        LocalDate tenancyEnd = date(req.param("tenancy_end_date"));
        JsonObject out = Json.obj("reason_details", Json.obj("head", "Why are you moving out?",
                "placeholder", "Tell us a little more (at least 30 characters)", "min_chars", 30));
        JsonArray stay = Json.arr(titleValue("Move-in date", Json.str(t, "move_in_date", "")));
        if (tenancyEnd != null) {
            stay.add(titleValue("Tenancy end date", tenancyEnd.format(DMY)));
        }
        if (moveOutDate != null) {
            stay.add(titleValue("Move-out date", moveOutDate.format(DMY)));
        }
        double rent = Json.dbl(t, "rent", 0);
        double deposit = Json.dbl(t, "deposit", rent * 2);
        long notice = tenancyEnd == null ? 30 : ChronoUnit.DAYS.between(today(), tenancyEnd);
        double shortNotice = notice >= 30 ? 0 : Math.round(rent * (30 - notice) / 30.0);
        JsonArray refund = Json.arr(titleValue("Security deposit", rupees(deposit)),
                titleValue("Short notice charge", "- " + rupees(shortNotice)),
                titleValue("Total:", rupees(deposit - shortNotice)));
        out.add("request_details", Json.arr(Json.obj("head", "Your Stay Details", "items", stay),
                Json.obj("head", "Refund estimate", "items", refund)));
        if (moveOutDate != null) {
            JsonArray slots = new JsonArray();
            String manager = Json.str(Json.objAt(h, "poc"), "id", "0");
            for (String slot : SLOTS) {
                slots.add(Json.obj("time", slot, "available", !slotTaken(s, moveOutDate, slot, user), "manager", Json.obj("id", manager)));
            }
            JsonObject day = new JsonObject();
            day.add(moveOutDate.format(ISO), slots);
            out.add("calendar", Json.arr(day));
        }
        out.add("profile", Json.obj("bank_detail_attributes", masked(bank(s, user))));
        out.add("reasons", list(s, "move_out_reasons").deepCopy());
        return Reply.ok(out);
    }

    private static boolean slotTaken(State s, LocalDate day, String slot, JsonObject user) {
        for (JsonElement e : list(s, "move_outs")) {
            JsonObject m = e.getAsJsonObject();
            if ("raised".equals(Json.str(m, "status")) && !email(user).equalsIgnoreCase(Json.str(m, "email"))
                    && day.equals(date(Json.str(m, "move_out_date"))) && slot.equals(Json.str(m, "move_out_time"))) {
                return true;
            }
        }
        return false;
    }

    static Reply moveOutCreate(Req req, State s) {
        JsonObject user = s.requireUser(req);
        JsonObject body = req.json();
        JsonObject t = tenancy(s, user);
        if (t == null) {
            return Reply.ok(Json.obj("status", "422", "message", "You have no house to move out of"));
        }
        if (booked(t)) {
            t.addProperty("move_out_date", today().format(DMY));
            t.addProperty("cancelled", true);
            return Reply.ok(Json.obj("status", "200", "message", "Your booking is cancelled", "data", Json.obj("feedback_required", false)));
        }
        LocalDate day = date(Json.str(body, "move_out_date"));
        if (day == null || !day.isAfter(today())) {
            return Reply.ok(Json.obj("status", "422", "message", "Choose a move-out date after today"));
        }
        String time = Json.str(body, "move_out_time", "");
        if (!time.isEmpty() && slotTaken(s, day, time, user)) {
            return Reply.ok(Json.obj("status", "422", "message", "The " + time + " inspection slot is taken; pick another"));
        }
        JsonObject b = Json.objAt(Json.objAt(body, "profile"), "bank_detail_attributes");
        if (b != null && !Json.str(b, "acc_num", "").isEmpty()) {
            bank(s, user);
            saveBank(s, user, b);
        }
        JsonObject m = moveOut(s, user);
        boolean rescheduled = m != null;
        if (m == null) {
            m = Json.obj("id", s.nextId("move_outs"), "email", email(user), "house_id", Json.num(t, "house_id", 0), "status", "raised");
            list(s, "move_outs").add(m);
        }
        m.addProperty("move_out_date", day.format(DMY));
        m.addProperty("move_out_time", time);
        m.addProperty("am_id", Json.str(body, "am_id", ""));
        m.addProperty("reason", Json.str(body, "move_out_reason", ""));
        m.add("feedbacks", Json.arrAt(body, "move_out_feedbacks_attributes").deepCopy());
        startSettlement(s, user, m, rescheduled);
        String msg = (rescheduled ? "Your move-out is moved to " : "Your move-out request is raised for ") + day.format(SHOW);
        return Reply.ok(Json.obj("status", "200", "message", msg, "data", Json.obj("feedback_required", false)));
    }

    // ---- settlement

    private static JsonObject settlement(State s, JsonObject user) {
        for (JsonElement e : list(s, "settlements")) {
            if (email(user).equalsIgnoreCase(Json.str(e.getAsJsonObject(), "email"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean refundFailed(JsonObject settle) {
        for (JsonElement e : Json.arrAt(settle, "details")) {
            JsonObject r = Json.objAt(e.getAsJsonObject(), "retry_info");
            if (r != null && Json.bool(r, "allowed")) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject log(State s, String title, String comment) {
        return Json.obj("id", s.nextId("settle_logs"), "datetime", LocalDateTime.now(VisitsArea.IST).format(STAMP), "title", title, "comment", comment);
    }

    private static void startSettlement(State s, JsonObject user, JsonObject m, boolean rescheduled) {
        JsonObject settle = settlement(s, user);
        if (settle == null || Json.num(settle, "move_out_id", -1) != Json.num(m, "id", 0)) {
            if (settle != null) {
                list(s, "settlements").remove(settle);
            }
            int id = Json.num(m, "id", 0);
            JsonArray details = Json.arr(
                    Json.obj("title", "Move-out requested", "completed", true, "logs", Json.arr(log(s, "Request raised", "Moving out on " + Json.str(m, "move_out_date"))),
                            "auto_settle_loggable_id", id, "auto_settle_loggable_type", "MoveOut"),
                    Json.obj("title", "Inspection", "completed", false, "comment", "On " + Json.str(m, "move_out_date") + " " + Json.str(m, "move_out_time"),
                            "logs", new JsonArray(), "auto_settle_loggable_id", id * 10 + 1, "auto_settle_loggable_type", "Inspection"),
                    Json.obj("title", "Refund", "completed", false, "comment", "After the inspection",
                            "logs", new JsonArray(), "auto_settle_loggable_id", id * 10 + 2, "auto_settle_loggable_type", "Refund"));
            list(s, "settlements").add(Json.obj("email", email(user), "move_out_id", id, "details", details));
        } else if (rescheduled) {
            JsonObject first = Json.arrAt(settle, "details").get(0).getAsJsonObject();
            first.getAsJsonArray("logs").add(log(s, "Rescheduled", "Moving out on " + Json.str(m, "move_out_date")));
            Json.arrAt(settle, "details").get(1).getAsJsonObject().addProperty("comment", "On " + Json.str(m, "move_out_date") + " " + Json.str(m, "move_out_time"));
        }
    }

    static Reply settleLogs(Req req, State s) {
        JsonObject user = s.requireUser(req);
        JsonObject settle = settlement(s, user);
        if (settle == null) {
            return Reply.ok(Json.obj("success", true, "info", "You have not raised a move-out yet", "data", Json.obj("details", new JsonArray())));
        }
        JsonObject b = bank(s, user);
        String acc = Json.str(b, "acc_num", "");
        JsonObject bankDetail = Json.obj("account_number", acc.length() > 4 ? "XXXX" + acc.substring(acc.length() - 4) : acc,
                "bank_name", Json.str(b, "bank_name"), "account_holder_name", Json.str(b, "holder_name"), "ifsc_code", Json.str(b, "ifsc_code"));
        return Reply.ok(Json.obj("success", true, "data", Json.obj("details", Json.arrAt(settle, "details").deepCopy(), "bank_detail", bankDetail)));
    }

    /** Sends a failed refund again to the saved bank account, while retries remain. */
    static Reply settleRetry(Req req, State s) {
        JsonObject user = s.requireUser(req);
        JsonObject settle = settlement(s, user);
        int id = Json.num(req.json(), "auto_settle_loggable_id", -1);
        String type = Json.str(req.json(), "auto_settle_loggable_type", "");
        JsonObject step = null;
        for (JsonElement e : Json.arrAt(settle, "details")) {
            JsonObject d = e.getAsJsonObject();
            if (Json.num(d, "auto_settle_loggable_id", -2) == id && type.equals(Json.str(d, "auto_settle_loggable_type"))) {
                step = d;
            }
        }
        if (step == null) {
            throw new HttpError(404, "No such settlement step");
        }
        JsonObject retry = Json.objAt(step, "retry_info");
        if (retry == null || !Json.bool(retry, "allowed") || Json.num(retry, "remaining", 0) <= 0) {
            throw new HttpError(422, "This step cannot be retried");
        }
        JsonObject b = bank(s, user);
        String acc = Json.str(b, "acc_num", "");
        retry.addProperty("remaining", Json.num(retry, "remaining", 0) - 1);
        if (acc.isEmpty() || Json.str(b, "ifsc_code", "").length() != 11) {
            step.getAsJsonArray("logs").add(log(s, "Refund failed", "Bank details are incomplete"));
            retry.addProperty("allowed", Json.num(retry, "remaining", 0) > 0);
            return Reply.ok(Json.obj("success", false, "info", "Bank details are incomplete"));
        }
        step.getAsJsonArray("logs").add(log(s, "Refund sent", "To account ending " + acc.substring(Math.max(0, acc.length() - 4))));
        step.addProperty("completed", true);
        step.addProperty("comment", "Refund sent to " + Json.str(b, "bank_name"));
        step.remove("retry_info");
        return Reply.ok(Json.obj("success", true, "info", "Your refund is on its way"));
    }
}
