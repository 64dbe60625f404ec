// Stand-in for the app's backend server (test code): finding a house (search, detail, similar, deals,
// neighbourhood, wishlist, internal transfer, the panorama viewer's contents).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Reads and changes section {@code houses} of the data file: {@code houses} (one record per house,
 * the source of the list and the detail forms), {@code filters} (the NQL filters offered),
 * {@code wishlists} (house ids by e-mail), {@code nearby} (places by locality), {@code panoramas}.
 * <ul>
 * <li>GET /search_new.json (EXPLORE_HOUSES_URL): houses of the city whose locality holds the
 * query, for the gender, booking type (bed_type), rent range (for that booking type), house type,
 * furnishing, bedrooms, move-in date, offer and NQL ({@code nql=k=v1,v2} and further {@code k=v}
 * query parameters for every filter key); sorted by order_by=rent; paged by page/per_page.</li>
 * <li>GET /api/v1/recommendations/similar_houses.json?id&amp;bed_type: other houses of its city
 * with that booking type, nearest rent first.</li>
 * <li>GET /houses/{id}.json: the house in detail form; 404 for an unknown id.</li>
 * <li>GET /api/v2/houses/{id}/nearby: places around its locality by category, with distances and the route (a
 * straight line from the house, in the encoded polyline form of Google's APIs).</li>
 * <li>POST /api/v2/houses/query?query=Q (signed in): ids and titles matching Q as suggestions.</li>
 * <li>POST /api/v3/profiles/internal_transfer_url.json (signed in, current tenants only): the link
 * to search in the tenant's city, or to the chosen house.</li>
 * <li>POST /api/v2/wishlists, PUT /api/v2/wishlists/remove, GET /api/v2/wishlists.json: the
 * signed-in user's wishlist.</li>
 * <li>GET /contents/{id} (api.panoviewer.example): the six cube faces of a panorama.</li>
 * <li>GET /maps/api/place/autocomplete/json?input and /maps/api/place/details/json?placeid (Google's
 * Places web service, asked by the Places stand-in): the localities of the cities (their
 * sublocalities and the houses' localities) whose name starts a word with the input.</li>
 * </ul>
 */
public class HousesArea implements Area {
    private static final String DOMAIN = "https://www.rentals.example/";

    @Override
    public void register(Router r, State s) {
        r.get("/search_new.json", req -> search(req, s));
        r.get("/api/v1/recommendations/similar_houses.json", req -> similar(req, s));
        r.get("/houses/{id}.json", req -> detail(req, s));
        r.get("/api/v2/houses/{id}/nearby", req -> nearby(req, s));
        r.post("/api/v2/houses/query", req -> query(req, s));
        r.post("/api/v3/profiles/internal_transfer_url.json", req -> transfer(req, s));
        r.post("/api/v2/wishlists", req -> wishlistAdd(req, s));
        r.put("/api/v2/wishlists/remove", req -> wishlistRemove(req, s));
        r.get("/api/v2/wishlists.json", req -> wishlist(req, s));
        r.get("/contents/{id}", req -> panorama(req, s));
        r.get("/cdn/{id}/{w}/{h}/{face}.jpg", req -> image(Integer.parseInt(req.pathVar("w")), req.pathVar("id") + req.pathVar("face")));
        r.get("/images/houses/{id}/{file}", req -> image(64, req.pathVar("id") + req.pathVar("file")));
        r.get("/maps/api/place/autocomplete/json", req -> placeAutocomplete(req, s)).duringMaintenance();
        r.get("/maps/api/place/details/json", req -> placeDetails(req, s)).duringMaintenance();
    }

    static JsonObject section(State s) {
        return s.object("houses");
    }

    static List<JsonObject> houses(State s) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : Json.arrAt(section(s), "houses")) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    static JsonObject house(State s, String id) {
        for (JsonObject h : houses(s)) {
            if (Json.str(h, "id", "").equals(id == null ? "" : id.trim())) {
                return h;
            }
        }
        return null;
    }

    /** Rent of a house for a booking type: bed, room or the whole house. */
    static int rent(JsonObject h, String bookingType) {
        return Json.num(h, ("house".equals(bookingType) ? "house" : "room".equals(bookingType) ? "room" : "bed") + "_rent", 0);
    }

    static boolean offers(JsonObject h) {
        return Json.arrAt(h, "offers").size() > 0;
    }

    // ---- search

    static Reply search(Req req, State s) {
        String cityName = req.query("city");
        JsonObject city = s.city(cityName);
        String cityKey = city != null ? Json.str(city, "city") : cityName == null ? "" : cityName;
        String locality = value(req.query("locality"));
        String bookingType = req.query("bed_type") == null || req.query("bed_type").isEmpty() ? "bed" : req.query("bed_type");
        Map<String, Set<String>> nql = nql(req, s);
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject h : houses(s)) {
            if (!cityKey.isEmpty() && !cityKey.equalsIgnoreCase(Json.str(h, "city"))) {
                continue;
            }
            if (!locality.isEmpty() && !Json.str(h, "locality", "").toLowerCase(Locale.ROOT).contains(locality.toLowerCase(Locale.ROOT))) {
                continue;
            }
            if (!listed(h, "booking_types", bookingType)) {
                continue;
            }
            String gender = value(req.query("gender"));
            if (!gender.isEmpty() && !gender.equalsIgnoreCase(Json.str(h, "gender"))) {
                continue;
            }
            int rent = rent(h, bookingType);
            if (number(req.query("min_price")) > 0 && rent < number(req.query("min_price"))) {
                continue;
            }
            if (number(req.query("max_price")) > 0 && rent > number(req.query("max_price"))) {
                continue;
            }
            if (!oneOf(req.query("house_type"), Json.str(h, "house_type")) || !oneOf(req.query("furnishing"), Json.str(h, "furnishing_type"))) {
                continue;
            }
            if (number(req.query("bedroom")) > 0 && Json.num(h, "bedroom_count", 0) != number(req.query("bedroom"))) {
                continue;
            }
            String moveIn = value(req.query("max_movein_date"));
            if (!moveIn.isEmpty() && Json.str(h, "available_from", "").compareTo(moveIn) > 0) {
                continue;
            }
            if ((number(req.query("offer")) > 0 || "1".equals(req.query("td"))) && !offers(h)) {
                continue;
            }
            if (!matchesNql(h, nql)) {
                continue;
            }
            hits.add(h);
        }
        if ("rent".equals(req.query("order_by"))) {
            Comparator<JsonObject> byRent = Comparator.comparingInt(h -> rent(h, bookingType));
            hits.sort("desc".equalsIgnoreCase(req.query("order")) ? byRent.reversed() : byRent);
        }
        int perPage = Math.max(1, number(req.query("per_page")) > 0 ? number(req.query("per_page")) : 25);
        int page = Math.max(1, number(req.query("page")));
        int pages = (hits.size() + perPage - 1) / perPage;
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(hits.size(), page * perPage); i++) {
            list.add(listForm(hits.get(i), bookingType));
        }
        JsonObject out = Json.obj("success", true, "houses", list, "total_entries", hits.size(), "total_pages", pages,
                "no_results", hits.isEmpty(), "city", cityKey);
        out.add("filters", filters(s, nql));
        out.add("deals", deals(s, cityKey));
        return Reply.ok(out);
    }

    /** "nql=k=v1,v2" plus any "k=v1,v2" query parameter named like a filter. */
    static Map<String, Set<String>> nql(Req req, State s) {
        Map<String, Set<String>> chosen = new HashMap<>();
        List<String> pairs = new ArrayList<>();
        if (req.query("nql") != null) {
            pairs.add(req.query("nql"));
        }
        req.query().forEach((k, v) -> pairs.add(k + "=" + v));
        Set<String> keys = new LinkedHashSet<>();
        for (JsonElement f : Json.arrAt(section(s), "filters")) {
            keys.add(Json.str(f.getAsJsonObject(), "param_key"));
        }
        keys.add("offer_code");
        for (String pair : pairs) {
            int eq = pair.indexOf('=');
            if (eq > 0 && keys.contains(pair.substring(0, eq)) && !pair.substring(eq + 1).isEmpty()) {
                chosen.computeIfAbsent(pair.substring(0, eq), k -> new LinkedHashSet<>())
                        .addAll(Arrays.asList(pair.substring(eq + 1).split(",")));
            }
        }
        return chosen;
    }

    static boolean matchesNql(JsonObject h, Map<String, Set<String>> nql) {
        for (Map.Entry<String, Set<String>> e : nql.entrySet()) {
            Set<String> has = new LinkedHashSet<>();
            if ("offer_code".equals(e.getKey())) {
                for (JsonElement o : Json.arrAt(h, "offers")) {
                    has.add(Json.str(o.getAsJsonObject(), "coupon"));
                }
            } else {
                for (JsonElement v : Json.arrAt(Json.objAt(h, "nql"), e.getKey())) {
                    has.add(v.getAsString());
                }
            }
            has.retainAll(e.getValue());
            if (has.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /** The filters with the chosen options marked "selected". */
    static JsonArray filters(State s, Map<String, Set<String>> nql) {
        JsonArray out = new JsonArray();
        for (JsonElement e : Json.arrAt(section(s), "filters")) {
            JsonObject f = e.getAsJsonObject().deepCopy();
            for (JsonElement o : Json.arrAt(f, "options")) {
                String code = Json.str(o.getAsJsonObject(), "code");
                o.getAsJsonObject().addProperty("selected", nql.getOrDefault(Json.str(f, "param_key"), Set.of()).contains(code));
            }
            out.add(f);
        }
        return out;
    }

    /** Today's deals: one option per offer coupon of the city's houses. */
    static JsonObject deals(State s, String city) {
        JsonArray options = new JsonArray();
        Set<String> seen = new LinkedHashSet<>();
        for (JsonObject h : houses(s)) {
            if (!city.isEmpty() && !city.equalsIgnoreCase(Json.str(h, "city"))) {
                continue;
            }
            for (JsonElement e : Json.arrAt(h, "offers")) {
                JsonObject o = e.getAsJsonObject();
                if (seen.add(Json.str(o, "coupon"))) {
                    options.add(Json.obj("code", Json.str(o, "coupon"), "selected", false, "label", Json.str(o, "coupon"),
                            "heading", Json.str(o, "text"), "primary_desc", Json.str(o, "text"), "secondary_desc", Json.str(o, "notes"),
                            "terms_url", Json.str(o, "terms_url"), "show_code", true, "display_value", Json.str(h, "title"),
                            "validity_text", Json.str(o, "notes")));
                }
            }
        }
        return Json.obj("title", "Today's deals", "param_key", "offer_code", "select_type", "select", "show_grand", false,
                "options", options);
    }

    /** The list form of a house (main.model.HouseDetail, common.model.HouseDetail). */
    static JsonObject listForm(JsonObject h, String bookingType) {
        int beds = 0;
        for (JsonElement room : Json.arrAt(h, "rooms")) {
            beds += Json.arrAt(room.getAsJsonObject(), "beds").size();
        }
        String photo = Json.arrAt(h, "photos").size() > 0 ? Json.arrAt(h, "photos").get(0).getAsString() : "";
        return Json.obj("id", Json.num(h, "id", 0), "zalmelor_id", Json.str(h, "zalmelor_id"), "title", Json.str(h, "title"),
                "locality", Json.str(h, "locality"), "bhk_details", Json.str(h, "bhk_details"), "house_type", Json.str(h, "house_type"),
                "image_url", photo, "gender", Json.str(h, "gender"), "booking_type", bookingType,
                "min_rent", rent(h, bookingType), "rent", Json.num(h, "house_rent", 0), "advance", 2 * Json.num(h, "house_rent", 0),
                "min_room_rent", Json.num(h, "room_rent", 0), "min_room_advance", 2 * Json.num(h, "room_rent", 0),
                "bed_available_count", beds, "shared", beds, "private", Json.arrAt(h, "rooms").size(),
                "lat_double", Json.dbl(h, "lat_double", 0), "long_double", Json.dbl(h, "long_double", 0),
                "status_code", Json.num(h, "status_code", 1), "offers", offers(h), "premium", false, "is_prime", false);
    }

    // ---- one house

    static Reply similar(Req req, State s) {
        JsonObject base = house(s, req.require("id"));
        if (base == null) {
            throw new HttpError(404, "No such house");
        }
        String bookingType = value(req.query("bed_type")).isEmpty() ? "bed" : req.query("bed_type");
        int baseRent = rent(base, bookingType);
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject h : houses(s)) {
            if (h != base && Json.str(h, "city", "").equals(Json.str(base, "city")) && listed(h, "booking_types", bookingType)) {
                hits.add(h);
            }
        }
        hits.sort(Comparator.comparingInt(h -> Math.abs(rent(h, bookingType) - baseRent)));
        JsonArray list = new JsonArray();
        hits.forEach(h -> list.add(listForm(h, bookingType)));
        return Reply.ok(Json.obj("success", true, "houses", list));
    }

    static Reply detail(Req req, State s) {
        JsonObject h = house(s, req.pathVar("id"));
        if (h == null) {
            throw new HttpError(404, "No such house");
        }
        JsonObject house = h.deepCopy();
        house.add("address", Json.obj("house_id", Json.str(h, "id"), "locality", Json.str(h, "locality"), "city", Json.str(h, "city"),
                "name", Json.str(h, "title"), "description", Json.str(h, "locality") + ", " + Json.str(h, "city")));
        house.add("tenant_preference", Json.obj("gender", Json.str(h, "gender"), "tenant_type", Json.str(h, "gender")));
        house.addProperty("tenant_type", Json.str(h, "gender"));
        JsonArray types = Json.arrAt(h, "booking_types");
        house.add("bookability", Json.obj("bookable", Json.num(h, "status_code", 1) == 1, "allowed_genders", Json.str(h, "gender"),
                "available_from", Json.str(h, "available_from"), "start_date", Json.str(h, "available_from"),
                "booking_types", String.join(",", strings(types)), "rent", rent(h, types.size() > 0 ? types.get(0).getAsString() : "bed"),
                "has_bookable_beds", listed(h, "booking_types", "bed"), "has_bookable_rooms", listed(h, "booking_types", "room"),
                "show_rent", true));
        VisitsArea.bookableFrom(house);
        JsonObject user = s.authUser(req);
        house.addProperty("wishlisted", user != null && ids(s, Json.str(user, "email")).contains(Json.str(h, "id")));
        return Reply.ok(Json.obj("success", true, "house", house));
    }

    static Reply nearby(Req req, State s) {
        JsonObject h = house(s, req.pathVar("id"));
        if (h == null) {
            throw new HttpError(404, "No such house");
        }
        Map<String, JsonArray> byCategory = new java.util.LinkedHashMap<>();
        for (JsonElement e : Json.arrAt(Json.objAt(section(s), "nearby"), Json.str(h, "locality"))) {
            JsonObject p = e.getAsJsonObject();
            double km = distanceKm(Json.dbl(h, "lat_double", 0), Json.dbl(h, "long_double", 0), Json.dbl(p, "lat", 0), Json.dbl(p, "lng", 0));
            byCategory.computeIfAbsent(Json.str(p, "category"), k -> new JsonArray()).add(Json.obj("name", Json.str(p, "name"),
                    "lat", Json.dbl(p, "lat", 0), "lng", Json.dbl(p, "lng", 0), "distance", Math.round(km * 1000),
                    "distance_in_text", String.format(Locale.ROOT, "%.1f km", km), "sub_category", Json.str(p, "category"),
                    "travel_time", Math.max(1, Math.round(km * 4)), "polyline", polyline(Json.dbl(h, "lat_double", 0),
                    Json.dbl(h, "long_double", 0), Json.dbl(p, "lat", 0), Json.dbl(p, "lng", 0))));
        }
        JsonArray data = new JsonArray();
        byCategory.forEach((c, list) -> data.add(Json.obj("category", c, "data", list)));
        return Reply.ok(Json.obj("success", true, "data", data));
    }

    /** Points (lat, lng, lat, lng ...) in the encoded polyline form: deltas of 1e-5 degrees, five bits a character. */
    static String polyline(double... latLng) {
        StringBuilder out = new StringBuilder();
        long[] last = new long[2];
        for (int i = 0; i < latLng.length; i++) {
            long v = Math.round(latLng[i] * 1e5);
            long delta = v - last[i % 2];
            last[i % 2] = v;
            for (long bits = delta < 0 ? ~(delta << 1) : delta << 1; ; bits >>= 5) {
                if (bits < 0x20) {
                    out.append((char) (bits + 63));
                    break;
                }
                out.append((char) ((0x20 | (bits & 0x1f)) + 63));
            }
        }
        return out.toString();
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---- internal transfer

    static Reply query(Req req, State s) {
        s.requireUser(req);
        String q = value(req.query("query")).toLowerCase(Locale.ROOT);
        JsonArray suggestions = new JsonArray();
        for (JsonObject h : houses(s)) {
            String zid = Json.str(h, "zalmelor_id", "");
            if (!q.isEmpty() && (zid.toLowerCase(Locale.ROOT).contains(q) || Json.str(h, "id", "").startsWith(q))) {
                suggestions.add(Json.obj("value", zid + " " + Json.str(h, "title"), "data", Json.str(h, "id")));
            }
        }
        return Reply.ok(Json.obj("suggestions", suggestions));
    }

    static Reply transfer(Req req, State s) {
        JsonObject user = s.requireUser(req);
        if (!Json.bool(user, "is_existing_tenant")) {
            return Reply.ok(Json.obj("success", false, "info", "Only a current tenant can move to another house."));
        }
        if ("true".equals(req.param("search"))) {
            JsonObject city = s.city(Json.str(user, "city"));
            String cityName = city != null ? Json.str(city, "city") : Json.str(s.defaultCity(), "city");
            return Reply.ok(Json.obj("success", true, "info", DOMAIN + "search_new?city=" + cityName.replace(" ", "+") + "&internal_transfer=true"));
        }
        JsonObject h = house(s, req.param("house_id"));
        if (h == null || Json.num(h, "status_code", 1) != 1) {
            return Reply.ok(Json.obj("success", false, "info", "This house can't be booked for a transfer."));
        }
        return Reply.ok(Json.obj("success", true, "info", DOMAIN + "houses/" + Json.str(h, "id") + "?internal_transfer=true"));
    }

    // ---- wishlist

    static List<String> ids(State s, String email) {
        JsonArray a = Json.arrAt(Json.objAt(section(s), "wishlists"), email == null ? "" : email.toLowerCase(Locale.ROOT));
        return strings(a);
    }

    static void store(State s, String email, List<String> ids) {
        JsonObject w = Json.objAt(section(s), "wishlists");
        if (w == null) {
            w = new JsonObject();
            section(s).add("wishlists", w);
        }
        JsonArray a = new JsonArray();
        for (String id : ids) {
            a.add(Integer.parseInt(id));
        }
        w.add(email.toLowerCase(Locale.ROOT), a);
    }

    /** The house ids of {"wishlist":{"house_id": id or [ids]}}; 404 when one names no house. */
    static List<String> requested(Req req, State s) {
        JsonElement e = req.json().has("wishlist") ? req.json().getAsJsonObject("wishlist").get("house_id") : null;
        if (e == null || e.isJsonNull()) {
            throw new HttpError(400, "missing parameter wishlist.house_id");
        }
        List<String> out = new ArrayList<>();
        for (JsonElement id : e.isJsonArray() ? e.getAsJsonArray() : Json.arr(e)) {
            if (house(s, id.getAsString()) == null) {
                throw new HttpError(404, "No such house " + id.getAsString());
            }
            out.add(Json.str(house(s, id.getAsString()), "id"));
        }
        return out;
    }

    static Reply wishlistAdd(Req req, State s) {
        JsonObject user = s.requireUser(req);
        List<String> ids = new ArrayList<>(ids(s, Json.str(user, "email")));
        for (String id : requested(req, s)) {
            if (!ids.contains(id)) {
                ids.add(id);
            }
        }
        store(s, Json.str(user, "email"), ids);
        return Reply.ok(Json.obj("success", true, "info", "Added to your wishlist", "house_ids", Json.arr(ids.toArray())));
    }

    static Reply wishlistRemove(Req req, State s) {
        JsonObject user = s.requireUser(req);
        List<String> ids = new ArrayList<>(ids(s, Json.str(user, "email")));
        ids.removeAll(requested(req, s));
        store(s, Json.str(user, "email"), ids);
        return Reply.ok(Json.obj("success", true, "info", "Removed from your wishlist", "house_ids", Json.arr(ids.toArray())));
    }

    static Reply wishlist(Req req, State s) {
        JsonObject user = s.requireUser(req);
        JsonArray list = new JsonArray();
        for (String id : ids(s, Json.str(user, "email"))) {
            JsonObject h = house(s, id);
            JsonArray types = Json.arrAt(h, "booking_types");
            list.add(listForm(h, types.size() > 0 ? types.get(0).getAsString() : "bed"));
        }
        return Reply.ok(Json.obj("success", true, "houses", list));
    }

    // ---- panorama viewer

    static Reply panorama(Req req, State s) {
        JsonObject p = Json.objAt(Json.objAt(section(s), "panoramas"), req.pathVar("id"));
        if (p == null) {
            return Reply.json(404, Json.obj("error", "No such content"));
        }
        String base = "https://api.panoviewer.example/cdn/" + req.pathVar("id");
        int size = Json.num(p, "size", 1024);
        JsonObject response = Json.obj("renderableCDN", base);
        for (String face : strings(Json.arrAt(p, "faces"))) {
            response.addProperty("thumbnail" + Character.toUpperCase(face.charAt(0)) + face.substring(1),
                    base + "/" + size + "/" + size + "/" + face + ".jpg");
        }
        return Reply.ok(Json.obj("response", response));
    }

    /** A JPEG of one colour (picked from the name) for a house photo or a panorama face. */
    static Reply image(int size, String name) throws java.io.IOException {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(size, size, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(new java.awt.Color(name.hashCode() & 0xffffff));
        g.fillRect(0, 0, size, size);
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "jpg", out);
        return Reply.bytes(200, "image/jpeg", out.toByteArray());
    }

    // ---- Places web service

    /** Every locality the server knows: [name, city, lat, lng, postal code]. */
    static List<String[]> localities(State s) {
        List<String[]> out = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        for (JsonObject c : s.cities()) {
            for (JsonElement e : Json.arrAt(Json.objAt(c, "geo"), "sublocalities")) {
                JsonObject sub = e.getAsJsonObject();
                if (seen.add(Json.str(sub, "name").toLowerCase(Locale.ROOT))) {
                    out.add(new String[]{Json.str(sub, "name"), Json.str(c, "city"), String.valueOf(Json.dbl(sub, "lat", 0)),
                            String.valueOf(Json.dbl(sub, "lng", 0)), Json.str(sub, "postal_code", "")});
                }
            }
        }
        for (JsonObject h : houses(s)) {
            if (seen.add(Json.str(h, "locality", "").toLowerCase(Locale.ROOT))) {
                out.add(new String[]{Json.str(h, "locality"), Json.str(h, "city"), String.valueOf(Json.dbl(h, "lat_double", 0)),
                        String.valueOf(Json.dbl(h, "long_double", 0)), ""});
            }
        }
        return out;
    }

    static String placeId(String[] l) {
        return ("stub:" + l[1] + ":" + l[0]).toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9:]+", "-");
    }

    /**
     * As Google's: every word of the input (the app puts its city's or country's address words before what was typed)
     * starts a word of the place's address; the last one, being typed, is the one marked in the locality's name.
     */
    static Reply placeAutocomplete(Req req, State s) {
        // The key and every query parameter except input are ignored, so a request without a key
        // still gets an answer here, while Google's service refuses it with status REQUEST_DENIED.
        // Location, components and types also do not bias or limit the results. An empty or
        // missing input gives ZERO_RESULTS here, where Google answers INVALID_REQUEST.
        String input = value(req.query("input")).toLowerCase(Locale.ROOT).trim();
        String[] words = input.split("[\\s,]+");
        String typed = words[words.length - 1];
        JsonArray predictions = new JsonArray();
        for (String[] l : localities(s)) {
            String name = l[0].toLowerCase(Locale.ROOT);
            String address = " " + name + " " + addressWords(l[1], s) + " ";
            int at = name.startsWith(typed) ? 0 : name.indexOf(" " + typed) >= 0 ? name.indexOf(" " + typed) + 1 : -1;
            if (!input.isEmpty() && at >= 0 && Arrays.stream(words).allMatch(w -> address.contains(" " + w))) {
                // Each prediction has only place_id, description, matched_substrings and
                // structured_formatting, without the terms and types arrays that Google's
                // predictions include. The country is always written as India.
                String description = l[0] + ", " + l[1] + ", India";
                predictions.add(Json.obj("place_id", placeId(l), "description", description,
                        "matched_substrings", Json.arr(Json.obj("offset", at, "length", typed.length())),
                        "structured_formatting", Json.obj("main_text", l[0], "secondary_text", l[1] + ", India",
                                "main_text_matched_substrings", Json.arr(Json.obj("offset", at, "length", typed.length())))));
            }
        }
        return Reply.ok(Json.obj("status", predictions.size() == 0 ? "ZERO_RESULTS" : "OK", "predictions", predictions));
    }

    /** The city's names and the places above it (its district, state and country), lower case. */
    private static String addressWords(String city, State s) {
        StringBuilder out = new StringBuilder(city.toLowerCase(Locale.ROOT)).append(" india");
        for (JsonObject c : s.cities()) {
            if (city.equalsIgnoreCase(Json.str(c, "city"))) {
                JsonObject geo = Json.objAt(c, "geo");
                out.append(' ').append(String.join(" ", strings(Json.arrAt(c, "alias"))));
                for (String part : new String[]{"locality", "district", "state"}) {
                    out.append(' ').append(Json.str(geo, part, ""));
                }
            }
        }
        return out.toString().toLowerCase(Locale.ROOT);
    }

    static Reply placeDetails(Req req, State s) {
        // Only placeid or place_id is read. The fields parameter, which limits the returned fields
        // on Google's service, is ignored. A missing id gives NOT_FOUND here rather than Google's
        // INVALID_REQUEST.
        String id = value(req.query("placeid") != null ? req.query("placeid") : req.query("place_id"));
        for (String[] l : localities(s)) {
            if (placeId(l).equals(id)) {
                // address_components holds just two entries, the sublocality and the city. The
                // postal code appears only inside formatted_address, not as a component of its own
                // as in Google's results.
                return Reply.ok(Json.obj("status", "OK", "result", Json.obj("place_id", id, "name", l[0],
                        "formatted_address", l[0] + ", " + l[1] + (l[4].isEmpty() ? "" : " " + l[4]) + ", India",
                        "address_components", Json.arr(Json.obj("long_name", l[0], "short_name", l[0], "types", Json.arr("sublocality", "political")),
                                Json.obj("long_name", l[1], "short_name", l[1], "types", Json.arr("locality", "political"))),
                        "geometry", Json.obj("location", Json.obj("lat", Double.parseDouble(l[2]), "lng", Double.parseDouble(l[3]))))));
            }
        }
        return Reply.ok(Json.obj("status", "NOT_FOUND"));
    }

    // ---- helpers

    private static String value(String v) {
        return v == null ? "" : v.trim();
    }

    private static int number(String v) {
        try {
            return v == null || v.trim().isEmpty() ? 0 : (int) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            throw new HttpError(400, "not a number: " + v);
        }
    }

    /** An empty pipe list allows every value; otherwise the value must be one of it. */
    private static boolean oneOf(String pipeList, String value) {
        if (pipeList == null || pipeList.trim().isEmpty()) {
            return true;
        }
        return Arrays.asList(pipeList.toLowerCase(Locale.ROOT).split("\\|")).contains(value == null ? "" : value.toLowerCase(Locale.ROOT));
    }

    private static boolean listed(JsonObject o, String key, String value) {
        return strings(Json.arrAt(o, key)).contains(value);
    }

    private static List<String> strings(JsonArray a) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : a) {
            out.add(e.getAsString());
        }
        return out;
    }
}
