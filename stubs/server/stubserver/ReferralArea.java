// Stand-in for the app's backend server (test code): the referral endpoints.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Referral, section {@code referral}: the referral home's content, each referrer's
 * affiliate account (code, status, credits earned), the text shared to invite an owner, the owner
 * invitations sent, and the visitor connect service (who subscribed, which tenant connected to
 * which visit). Visits are the visits section's, tenancies and houses the dashboard section's.
 * <ul>
 * <li>GET /api/v3/jobless_job/home: the referral home.</li>
 * <li>POST /api/v3/jobless_job/details?page_index=N: the user's affiliate account with one page of
 * credits; a user without one gets a fresh code made from the name.</li>
 * <li>GET /api/v3/jobless_job/owner_referral_details?email=: the invitation text with the code.</li>
 * <li>POST /invitations.json: an owner invited; the same owner (e-mail or phone) only once.</li>
 * <li>GET /api/v1/get_visitor_pending_leads: a tenant's view: the visitors of the house the tenant
 * lives in, each marked connected once the tenant connected.</li>
 * <li>GET /api/v1/get_visitor_leads: a visitor's view: the visits made, pending (status 1) or with
 * the tenant who connected (status 2).</li>
 * <li>POST /api/v1/subscribe_service.json, POST /api/v1/connect_to_visitor.json: subscribe or
 * leave the service; connect with a visitor (subscribers only).</li>
 * </ul>
 */
public class ReferralArea implements Area {
    private static final ZoneId INDIA = ZoneId.of("Asia/Kolkata");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);
    private static final int PER_PAGE = 10;

    @Override
    public void register(Router r, State s) {
        r.get("/api/v3/jobless_job/home", req -> home(s));
        r.post("/api/v3/jobless_job/details", req -> affiliate(req, s));
        r.get("/api/v3/jobless_job/owner_referral_details", req -> ownerShare(req, s));
        r.post("/invitations.json", req -> invite(req, s));
        r.get("/api/v1/get_visitor_pending_leads", req -> pendingLeads(req, s));
        r.get("/api/v1/get_visitor_leads", req -> visitorLeads(req, s));
        r.post("/api/v1/subscribe_service.json", req -> subscribe(req, s));
        r.post("/api/v1/connect_to_visitor.json", req -> connect(req, s));
    }

    static JsonObject section(State s) {
        return s.object("referral");
    }

    static JsonArray list(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray()) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    static JsonObject obj(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonObject()) {
            o.add(key, new JsonObject());
        }
        return o.getAsJsonObject(key);
    }

    static int page(Req req) {
        try {
            return Math.max(1, Integer.parseInt(req.param("page_index") == null ? "1" : req.param("page_index").trim()));
        } catch (NumberFormatException e) {
            throw new HttpError(400, "page_index must be a number");
        }
    }

    static Reply home(State s) {
        return Reply.ok(Json.obj("success", true, "data", Json.objAt(section(s), "home")));
    }

    /** The user's affiliate account; a first visit opens one with a code made from the name and id. */
    static JsonObject account(State s, JsonObject user) {
        JsonObject accounts = obj(section(s), "affiliates");
        String email = Json.str(user, "email", "").toLowerCase(Locale.ENGLISH);
        JsonObject a = Json.objAt(accounts, email);
        if (a == null) {
            String first = Json.str(user, "first_name", Json.str(user, "name", "USER")).replaceAll("[^A-Za-z]", "");
            a = Json.obj("code", (first.length() > 5 ? first.substring(0, 5) : first).toUpperCase(Locale.ENGLISH) + Json.num(user, "id", 0),
                    "status", 2, "referral_type", "affiliate", "messages", Json.arr("Upload your PAN card to receive your credits"),
                    "credits", new JsonArray());
            accounts.add(email, a);
        }
        return a;
    }

    static Reply affiliate(Req req, State s) {
        JsonObject user = s.requireUser(req);
        JsonObject a = account(s, user);
        JsonObject tpl = Json.objAt(section(s), "affiliate_screen");
        JsonArray all = Json.arrAt(a, "credits");
        int page = page(req);
        int pages = Math.max(1, (all.size() + PER_PAGE - 1) / PER_PAGE);
        JsonArray credits = new JsonArray();
        int total = 0;
        for (int i = 0; i < all.size(); i++) {
            total += Json.num(all.get(i).getAsJsonObject(), "amount", 0);
            if (i >= (page - 1) * PER_PAGE && i < page * PER_PAGE) {
                credits.add(all.get(i).deepCopy());
            }
        }
        String code = Json.str(a, "code");
        JsonObject info = Json.objAt(tpl, "referral_info") == null ? new JsonObject() : Json.objAt(tpl, "referral_info").deepCopy();
        JsonObject apps = Json.objAt(Json.objAt(info, "social_sharing"), "apps");
        if (apps != null) {
            apps.addProperty("body", Json.str(apps, "body", "").replace("{code}", code));
        }
        info.add("tenant_credit_details", Json.obj("message", "Use your credits to pay your rent", "credits", total));
        JsonObject details = Json.obj("status", Json.num(a, "status", 0), "referral_type", Json.str(a, "referral_type"),
                "mode", "app", "code", code, "name", Json.str(user, "name"), "referral_info", info,
                "credit_details", Json.obj("total_credits", total, "total_pages", pages, "current_page", page,
                        "credits_per_page", PER_PAGE, "next_page", page < pages ? page + 1 : null, "prev_page", page > 1 ? page - 1 : null,
                        "credits", credits),
                "messages", Json.arrAt(a, "messages"));
        return Reply.ok(Json.obj("success", true, "data", Json.obj("title", Json.str(tpl, "title"),
                "footer_text", String.format(Locale.ENGLISH, "%d referrals so far, \u20b9 %,d earned", all.size(), total),
                "place_holder_image", Json.str(tpl, "place_holder_image"), "referral_details", details)));
    }

    static Reply ownerShare(Req req, State s) {
        JsonObject user = s.requireUser(req);
        JsonObject share = Json.objAt(section(s), "owner_share");
        String code = Json.str(account(s, user), "code");
        return Reply.ok(Json.obj("success", true, "data", Json.obj("referral_details", Json.obj("share_content",
                Json.obj("subject", Json.str(share, "subject"), "text", Json.str(share, "text", "").replace("{code}", code)
                        .replace("{name}", Json.str(user, "first_name", ""))))), "info", null));
    }

    static Reply invite(Req req, State s) {
        JsonObject user = s.requireUser(req);
        JsonObject in = Json.objAt(req.json(), "invitation");
        if (in == null) {
            throw new HttpError(400, "missing parameter invitation");
        }
        String name = Json.str(in, "recipient_name", "").trim();
        String email = Json.str(in, "recipient_email", "").trim();
        String phone = Json.str(in, "recipient_phone", "").trim();
        if (name.isEmpty() || !phone.matches("\\d{10}") || (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))) {
            throw new HttpError(422, "Give the owner's name, a 10-digit phone and a valid e-mail");
        }
        for (JsonElement e : list(section(s), "invitations")) {
            JsonObject i = e.getAsJsonObject();
            if (phone.equals(Json.str(i, "recipient_phone")) || (!email.isEmpty() && email.equalsIgnoreCase(Json.str(i, "recipient_email")))) {
                throw new HttpError(422, name + " has already been invited");
            }
        }
        JsonObject saved = in.deepCopy();
        saved.addProperty("id", s.nextId("referral_invitations"));
        saved.addProperty("sender_email", Json.str(user, "email"));
        saved.addProperty("referral_code", Json.str(account(s, user), "code"));
        for (String k : new String[]{"pincode", "latitude", "longitude", "locality", "locality_level_1", "state", "country"}) {
            if (req.json().has(k)) {
                saved.add(k, req.json().get(k).deepCopy());
            }
        }
        saved.addProperty("created_at", LocalDateTime.now(INDIA).toString());
        list(section(s), "invitations").add(saved);
        return Reply.ok(Json.obj("success", true, "info", "Invitation sent to " + name));
    }

    // ---- visitors

    static JsonObject connectService(State s) {
        return obj(section(s), "visitor_connect");
    }

    static List<JsonObject> visits(State s) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement all = s.object("visits").get("visits");
        if (all != null && all.isJsonArray()) {
            for (JsonElement e : all.getAsJsonArray()) {
                out.add(e.getAsJsonObject());
            }
        }
        out.sort((a, b) -> Double.compare(Json.dbl(b, "date", 0), Json.dbl(a, "date", 0)));
        return out;
    }

    /** The house the tenant lives in now (dashboard tenancies), or -1. */
    static int homeOf(State s, JsonObject user) {
        JsonElement all = s.object("dashboard").get("tenancies");
        if (all != null && all.isJsonArray()) {
            for (JsonElement e : all.getAsJsonArray()) {
                JsonObject t = e.getAsJsonObject();
                if (Json.str(user, "email", "").equalsIgnoreCase(Json.str(t, "email")) && !t.has("move_out_date")) {
                    return Json.num(t, "house_id", -1);
                }
            }
        }
        return -1;
    }

    static JsonObject connection(State s, String visitId) {
        for (JsonElement e : list(connectService(s), "connections")) {
            if (visitId.equals(Json.str(e.getAsJsonObject(), "visit_id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static boolean subscribed(State s, JsonObject user) {
        return Json.bool(obj(connectService(s), "subscribers"), Json.str(user, "email", "").toLowerCase(Locale.ENGLISH));
    }

    static JsonObject pageOf(List<JsonObject> tiles, int page) {
        int pages = Math.max(1, (tiles.size() + PER_PAGE - 1) / PER_PAGE);
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * PER_PAGE; i < Math.min(tiles.size(), page * PER_PAGE); i++) {
            out.add(tiles.get(i));
        }
        return Json.obj("all_visit_tiles", out, "visit_per_page", PER_PAGE, "total_visits", tiles.size(),
                "next_page", page < pages ? page + 1 : null, "prev_page", page > 1 ? page - 1 : null,
                "current_page", page, "total_pages", pages);
    }

    static String visitorName(State s, JsonObject visit) {
        JsonObject u = s.user(Json.str(visit, "email"));
        return u != null ? Json.str(u, "name") : Json.str(visit, "name", Json.str(visit, "email"));
    }

    static Reply pendingLeads(Req req, State s) {
        JsonObject user = s.requireUser(req);
        int home = homeOf(s, user);
        List<JsonObject> tiles = new ArrayList<>();
        for (JsonObject v : visits(s)) {
            if (String.valueOf(home).equals(Json.str(v, "house_id")) && !Json.str(user, "email", "").equalsIgnoreCase(Json.str(v, "email"))) {
                tiles.add(Json.obj("name", visitorName(s, v), "id", Json.num(v, "id", 0), "visit_type", Json.str(v, "slot_type"),
                        "is_connected", connection(s, String.valueOf(Json.num(v, "id", 0))) != null));
            }
        }
        return Reply.ok(Json.obj("success", true, "data", Json.obj("is_subscribed", subscribed(s, user), "user_type", "tenant",
                "visit_tiles", pageOf(tiles, page(req)), "config", Json.objAt(connectService(s), "tenant_config"))));
    }

    static Reply visitorLeads(Req req, State s) {
        JsonObject user = s.requireUser(req);
        boolean wantConnected = "2".equals(req.param("visit_tiles_status"));
        List<JsonObject> tiles = new ArrayList<>();
        for (JsonObject v : visits(s)) {
            if (!Json.str(user, "email", "").equalsIgnoreCase(Json.str(v, "email"))) {
                continue;
            }
            JsonObject c = connection(s, String.valueOf(Json.num(v, "id", 0)));
            if ((c != null) != wantConnected) {
                continue;
            }
            JsonObject house = houseOf(s, Json.str(v, "house_id"));
            JsonObject tenant = c == null ? null : s.user(Json.str(c, "tenant_email"));
            Instant at = Instant.ofEpochMilli((long) Json.dbl(v, "date", 0));
            tiles.add(Json.obj("tenant_name", tenant == null ? null : Json.str(tenant, "name"),
                    "email", tenant == null ? null : Json.str(tenant, "email"), "phone", tenant == null ? null : Json.str(tenant, "phone"),
                    "date", at.atZone(INDIA).format(DAY), "time", at.atZone(INDIA).format(TIME),
                    "house_id", house == null ? 0 : Json.num(house, "id", 0), "house_title", Json.str(house, "title"),
                    "house_address", Json.str(house, "address"), "house_img_link", Json.str(house, "photo")));
        }
        return Reply.ok(Json.obj("success", true, "data", Json.obj("visit_tiles", pageOf(tiles, page(req)),
                "config", Json.objAt(connectService(s), "visitor_config"))));
    }

    /** Title, address and photo of a house: the search's record, else the dashboard's. */
    static JsonObject houseOf(State s, String id) {
        JsonObject h = HousesArea.house(s, id);
        if (h != null) {
            return Json.obj("id", Json.num(h, "id", 0), "title", Json.str(h, "title"),
                    "address", Json.str(h, "locality") + ", " + Json.str(h, "city"),
                    "photo", Json.arrAt(h, "photos").size() > 0 ? Json.arrAt(h, "photos").get(0).getAsString() : null);
        }
        h = OwnerArea.house(s, OwnerArea.houseId(id));
        if (h == null) {
            return null;
        }
        JsonObject where = Json.objAt(h, "locality");
        return Json.obj("id", Json.num(h, "id", 0), "title", Json.str(h, "title"),
                "address", Json.str(where, "sub_locality_level1") + ", " + Json.str(where, "city"), "photo", Json.str(h, "photo"));
    }

    static Reply subscribe(Req req, State s) {
        JsonObject user = s.requireUser(req);
        if (homeOf(s, user) < 0) {
            return Reply.ok(Json.obj("success", false, "info", "Only tenants living in a house can refer its visitors"));
        }
        boolean on = "1".equals(req.param("subscribe")) || "true".equalsIgnoreCase(req.param("subscribe"));
        obj(connectService(s), "subscribers").addProperty(Json.str(user, "email", "").toLowerCase(Locale.ENGLISH), on);
        return Reply.ok(Json.obj("success", true, "is_subscribed", on,
                "info", on ? "You will be told about new visitors to your house" : "You left the visitor referral service"));
    }

    static Reply connect(Req req, State s) {
        JsonObject user = s.requireUser(req);
        if (!subscribed(s, user)) {
            return Reply.ok(Json.obj("success", false, "info", "Subscribe to connect with visitors"));
        }
        String id = req.require("id");
        JsonObject visit = null;
        for (JsonObject v : visits(s)) {
            if (id.equals(String.valueOf(Json.num(v, "id", 0)))) {
                visit = v;
            }
        }
        if (visit == null || !String.valueOf(homeOf(s, user)).equals(Json.str(visit, "house_id"))) {
            throw new HttpError(404, "No such visitor of your house");
        }
        if (connection(s, id) != null) {
            return Reply.ok(Json.obj("success", false, "info", "Already connected"));
        }
        list(connectService(s), "connections").add(Json.obj("visit_id", id, "tenant_email", Json.str(user, "email"),
                "connected_at", LocalDateTime.now(INDIA).toString()));
        return Reply.ok(Json.obj("success", true, "info", "We shared your number with " + visitorName(s, visit)));
    }
}
