// Stand-in for the app's backend server (test code): home tiles, device registration, app feedback, info pages.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Home, push registration, feedback and info pages (logging out is AuthArea's). State: section
 * {@code home} of the data file: {@code landing} (tile rows, each optionally limited by
 * "cities"/"roles"), {@code pages} (info pages by path), {@code devices} and {@code feedbacks}
 * (filled by the app).
 * <ul>
 * <li>GET /api/v1/rtm_campaign.json?version=1&amp;city=C&amp;email=E (LANDING_PAGE_URL): {tilesData[]}, the
 * rows that fit the city (unknown: the default city) and the user's roles ("guest" without a known e-mail).</li>
 * <li>POST /api/v1/gcm_user {reg_id} (GCM_REGISTRATION_URL): registers a device once.</li>
 * <li>POST /api/v1/gcm_user/update_reg_id {new_reg_id, old_reg_id[, email, auth_token]}
 * (GCM_REGISTRATION_UPDATE_URL): replaces a known id (404 if unknown); with a login the device
 * becomes the user's: its new id joins the user's gcm_reg_ids (AuthArea's list), the old one leaves (401 for a
 * wrong token).</li>
 * <li>POST /api/v2/feedbacks {email, rating, reason[]|feedbacks[], comment} (FEEDBACK_URL, also
 * POST_NPS_FEEDBACK): stores it; a rating outside 1..10 (0 allowed for NPS) answers 400.</li>
 * <li>GET /docs, /docs/{page}, /welcome/{page}: the info pages (HTML), 404 for unknown ones.</li>
 * </ul>
 */
public class HomeArea implements Area {

    @Override
    public void register(Router r, State s) {
        r.get("/api/v1/rtm_campaign.json", req -> landing(req, s));
        r.post("/api/v1/gcm_user", req -> register(req, s));
        r.post("/api/v1/gcm_user/update_reg_id", req -> updateRegId(req, s));
        r.post("/api/v2/feedbacks", req -> feedback(req, s));
        r.get("/docs", req -> page("docs", s));
        r.get("/docs/{page}", req -> page("docs/" + req.pathVar("page"), s));
        r.get("/welcome/{page}", req -> page("welcome/" + req.pathVar("page"), s));
    }

    static JsonObject home(State s) {
        return s.object("home");
    }

    static JsonArray section(State s, String key) {
        JsonObject home = home(s);
        if (!home.has(key) || !home.get(key).isJsonArray()) {
            home.add(key, new JsonArray());
        }
        return home.getAsJsonArray(key);
    }

    static Reply landing(Req req, State s) {
        JsonObject city = s.city(req.param("city"));
        if (city == null) {
            city = s.defaultCity();
        }
        JsonObject user = s.user(req.param("email"));
        List<String> roles = new ArrayList<>();
        for (JsonElement e : Json.arrAt(user, "roles")) {
            roles.add(e.getAsString());
        }
        if (roles.isEmpty()) {
            roles.add(user == null ? "guest" : Json.str(user, "role", "tenant"));
        }
        return Reply.ok(Json.obj("success", true, "city", Json.str(city, "city"),
                "tilesData", StartArea.visible(section(s, "landing"), Json.str(city, "city", ""), roles)));
    }

    /** The next id of a record in a section of this area: above every id it holds. */
    static long nextId(JsonArray section) {
        long max = 0;
        for (JsonElement e : section) {
            max = Math.max(max, Json.num(e.getAsJsonObject(), "id", 0));
        }
        return max + 1;
    }

    static JsonObject device(State s, String regId) {
        for (JsonElement e : section(s, "devices")) {
            if (regId.equals(Json.str(e.getAsJsonObject(), "reg_id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static Reply register(Req req, State s) {
        String regId = req.require("reg_id");
        JsonObject device = device(s, regId);
        if (device == null) {
            device = Json.obj("id", nextId(section(s, "devices")), "reg_id", regId, "email", null);
            section(s, "devices").add(device);
        }
        return Reply.ok(Json.obj("success", true, "data", device.deepCopy()));
    }

    static Reply updateRegId(Req req, State s) {
        String newId = req.require("new_reg_id");
        JsonObject device = device(s, req.require("old_reg_id"));
        if (device == null) {
            throw new HttpError(404, "Unknown registration id");
        }
        JsonObject user = req.param("email") != null || req.param("auth_token") != null ? s.requireUser(req) : null;
        String oldId = Json.str(device, "reg_id");
        device.addProperty("reg_id", newId);
        if (user != null) {
            device.addProperty("email", Json.str(user, "email"));
            if (!user.has("gcm_reg_ids")) {
                user.add("gcm_reg_ids", new JsonArray());
            }
            JsonArray ids = user.getAsJsonArray("gcm_reg_ids");
            ids.remove(Json.of(oldId));
            if (!ids.contains(Json.of(newId))) {
                ids.add(newId);
            }
        }
        return Reply.ok(Json.obj("success", true, "data", device.deepCopy()));
    }

    static Reply feedback(Req req, State s) {
        JsonObject body = req.json();
        int rating = Json.num(body, "rating", -1);
        if (rating < 0 || rating > 10 || (rating == 0 && !body.has("feedbacks"))) {
            throw new HttpError(400, "Please rate your experience");
        }
        JsonObject user = s.authUser(req);
        JsonObject stored = Json.obj("id", nextId(section(s, "feedbacks")),
                "kind", body.has("feedbacks") ? "nps" : "app",
                "email", user != null ? Json.str(user, "email") : Json.str(body, "email"),
                "rating", rating,
                "reason", body.has("reason") ? body.get("reason").deepCopy() : body.has("feedbacks") ? body.get("feedbacks").deepCopy() : new JsonArray(),
                "comment", Json.str(body, "comment", ""));
        section(s, "feedbacks").add(stored);
        return Reply.ok(Json.obj("success", true, "info", "Thank you for your feedback", "data", stored.deepCopy()));
    }

    static Reply page(String path, State s) {
        JsonObject page = Json.objAt(Json.objAt(home(s), "pages"), path);
        if (page == null) {
            return Reply.bytes(404, "text/html; charset=utf-8",
                    "<html><body><h1>Page not found</h1></body></html>".getBytes(StandardCharsets.UTF_8));
        }
        String html = "<html><head><title>" + Json.str(page, "title") + "</title></head><body><h1>"
                + Json.str(page, "title") + "</h1>" + Json.str(page, "body", "") + "</body></html>";
        return Reply.bytes(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
