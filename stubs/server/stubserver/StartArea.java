// Stand-in for the app's backend server (test code): the endpoints the app's start calls.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Start of the app:
 * <ul>
 * <li>GET /api/v1/homepage.json?source=android&amp;version=ver3&amp;version_code=N&amp;city=C&amp;email=E
 * (HOME_SCREEN_URL): update flags from the version code against the state's latest / minimum
 * version, experiments (the user's own over the global ones), the cities, and the search bar and
 * home tiles that fit the city and the user's roles ("guest" without a known e-mail). In maintenance the server answers 503
 * {"success":false,"info":message} (the splash reads "info" as the message string).</li>
 * <li>GET /maps/api/geocode/json?key=K&amp;latlng=LAT,LNG (SERVER_GEOCODE_URL, Google's reverse
 * geocode): the region whose bounds hold the point (a city, or a town in geo_places) and its
 * nearest sublocality, as Google's address_components.</li>
 * </ul>
 */
public class StartArea implements Area {

    @Override
    public void register(Router r, State s) {
        r.get("/api/v1/homepage.json", req -> homepage(req, s));
        r.get("/maps/api/geocode/json", req -> geocode(req, s)).duringMaintenance();
    }

    static Reply homepage(Req req, State s) {
        int version;
        try {
            version = Integer.parseInt(req.require("version_code").trim());
        } catch (NumberFormatException e) {
            throw new HttpError(400, "version_code must be a number");
        }
        JsonObject hp = s.homepage();
        JsonObject city = s.city(req.param("city"));
        if (city == null) {
            city = s.defaultCity();
        }
        String cityName = Json.str(city, "city", "");
        JsonObject user = s.user(req.param("email"));
        List<String> roles = new ArrayList<>();
        for (JsonElement e : Json.arrAt(user, "roles")) {
            roles.add(e.getAsString());
        }
        if (roles.isEmpty()) {
            roles.add(user == null ? "guest" : Json.str(user, "role", "tenant"));
        }

        JsonObject out = new JsonObject();
        out.addProperty("success", true);
        out.addProperty("update_required", version < s.latestVersion());
        out.addProperty("is_force_update", version < s.minVersion());
        out.addProperty("latest_version_code", s.latestVersion());
        out.addProperty("min_version_code", s.minVersion());
        out.addProperty("city", cityName);

        JsonObject experiments = Json.objAt(hp, "experiments") == null ? new JsonObject()
                : Json.objAt(hp, "experiments").deepCopy();
        JsonObject own = Json.objAt(user, "experiments");
        if (own != null) {
            own.entrySet().forEach(e -> experiments.add(e.getKey(), e.getValue().deepCopy()));
        }
        out.add("experiments", experiments);

        JsonArray cities = new JsonArray();
        for (JsonObject c : s.cities()) {
            JsonObject copy = c.deepCopy();
            copy.remove("geo");
            cities.add(copy);
        }
        out.add("cities", cities);
        out.add("search_bar", visible(Json.arrAt(hp, "search_bar"), cityName, roles));
        out.add("home", visible(Json.arrAt(hp, "home"), cityName, roles));

        JsonObject popup = Json.objAt(user, "popup");
        if (popup == null) {
            popup = Json.objAt(hp, "popup");
        }
        if (popup != null) {
            out.add("show_pop_up", Json.obj("popup", popup.deepCopy()));
        }
        return Reply.ok(out);
    }

    /** Entries without "cities"/"roles", or whose lists name this city / one of these roles; those two keys left out. */
    static JsonArray visible(JsonArray items, String city, List<String> roles) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject();
            if (listed(o, "cities", List.of(city)) && listed(o, "roles", roles)) {
                JsonObject copy = o.deepCopy();
                copy.remove("cities");
                copy.remove("roles");
                out.add(copy);
            }
        }
        return out;
    }

    private static boolean listed(JsonObject o, String key, List<String> values) {
        if (!o.has(key)) {
            return true;
        }
        for (JsonElement v : Json.arrAt(o, key)) {
            for (String value : values) {
                if (v.getAsString().equalsIgnoreCase(value)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Gives at most one result: the first city, then geo place, in data-file order whose box holds
     * the point. Google's reverse geocoding usually returns several results for one point, ranging
     * from street address up to country. Google also applies filters such as result_type and
     * language, which this stub ignores.
     */
    static Reply geocode(Req req, State s) {
        String key = req.query("key");
        if (key == null || key.isEmpty()) {
            return Reply.ok(Json.obj("status", "REQUEST_DENIED", "error_message", "You must use an API key.",
                    "results", new JsonArray()));
        }
        double lat;
        double lng;
        try {
            String[] ll = req.require("latlng").split(",");
            lat = Double.parseDouble(ll[0].trim());
            lng = Double.parseDouble(ll[1].trim());
        } catch (RuntimeException e) {
            return Reply.ok(Json.obj("status", "INVALID_REQUEST", "error_message", "Invalid request. Invalid 'latlng' parameter.",
                    "results", new JsonArray()));
        }
        List<JsonObject> regions = new ArrayList<>(s.cities());
        for (JsonElement e : s.array("geo_places")) {
            regions.add(e.getAsJsonObject());
        }
        for (JsonObject region : regions) {
            if (lat >= Json.dbl(region, "sw_lat", 91) && lat <= Json.dbl(region, "ne_lat", -91)
                    && lng >= Json.dbl(region, "sw_lng", 181) && lng <= Json.dbl(region, "ne_lng", -181)) {
                return Reply.ok(Json.obj("status", "OK", "results", Json.arr(address(region, lat, lng))));
            }
        }
        return Reply.ok(Json.obj("status", "ZERO_RESULTS", "results", new JsonArray()));
    }

    private static JsonObject address(JsonObject region, double lat, double lng) {
        JsonObject geo = Json.objAt(region, "geo");
        String locality = Json.str(geo, "locality", Json.str(region, "city"));
        JsonObject sub = null;
        double best = Double.MAX_VALUE;
        for (JsonElement e : Json.arrAt(geo, "sublocalities")) {
            JsonObject o = e.getAsJsonObject();
            double d = Math.pow(Json.dbl(o, "lat", 0) - lat, 2)
                    + Math.pow((Json.dbl(o, "lng", 0) - lng) * Math.cos(Math.toRadians(lat)), 2);
            if (d < best) {
                best = d;
                sub = o;
            }
        }
        JsonArray parts = new JsonArray();
        List<String> formatted = new ArrayList<>();
        String postal = null;
        if (sub != null) {
            parts.add(component(Json.str(sub, "name"), "sublocality_level_1", "sublocality", "political"));
            formatted.add(Json.str(sub, "name"));
            postal = Json.str(sub, "postal_code");
        }
        parts.add(component(locality, "locality", "political"));
        formatted.add(locality);
        if (Json.str(geo, "district") != null) {
            parts.add(component(Json.str(geo, "district"), "administrative_area_level_2", "political"));
        }
        String state = Json.str(geo, "state");
        if (state != null) {
            parts.add(component(state, "administrative_area_level_1", "political"));
            formatted.add(postal == null ? state : state + " " + postal);
        }
        String country = Json.str(geo, "country", "India");
        parts.add(component(country, "country", "political"));
        formatted.add(country);
        if (postal != null) {
            parts.add(component(postal, "postal_code"));
        }
        String placeId = ("stub:" + locality + ":" + (sub == null ? "" : Json.str(sub, "name")))
                .toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9:]+", "-");
        // The geometry repeats the queried point and leaves out a viewport, whereas Google gives
        // each result its own place location together with a viewport.
        return Json.obj(
                "address_components", parts,
                "formatted_address", String.join(", ", formatted),
                "geometry", Json.obj("location", Json.obj("lat", lat, "lng", lng), "location_type", "APPROXIMATE"),
                "place_id", placeId,
                "types", sub != null ? Json.arr("political", "sublocality", "sublocality_level_1") : Json.arr("locality", "political"));
    }

    private static JsonObject component(String name, String... types) {
        return Json.obj("long_name", name, "short_name", name, "types", Json.arr((Object[]) types));
    }
}
