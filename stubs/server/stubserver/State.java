// Stand-in for the app's backend server (test code): everything the server knows, in memory.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's data: a JSON tree seeded from the data file ({@code stubs/server-data.json}, or the
 * path in system property {@code stub.data}) and changed by requests and by tests. Top-level
 * sections: {@code users}, {@code cities}, {@code geo_places}, {@code homepage}; every other area
 * keeps its own section ({@link #array}/{@link #object}), seeded from a key of the same name in the
 * data file when it has one. All methods lock this object; the server runs each handler under the
 * same lock, so a handler sees and changes the state alone.
 */
public final class State {
    private final Path seedFile;
    private JsonObject data;
    private final Map<String, Long> lastIds = new HashMap<>();
    private final List<String> requests = new ArrayList<>();

    State(Path seedFile) {
        this.seedFile = seedFile;
        reset();
    }

    /** Throws away every change: reloads the data file, clears the request log and id counters. */
    public synchronized void reset() {
        try {
            data = Json.parse(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException("stub server data file " + seedFile.toAbsolutePath(), e);
        }
        lastIds.clear();
        requests.clear();
    }

    /** The whole tree (live: changes stick until {@link #reset}). */
    public synchronized JsonObject data() {
        return data;
    }

    /** A top-level array section, created empty if the data file has none. */
    public synchronized JsonArray array(String key) {
        JsonElement e = data.get(key);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            data.add(key, e);
        }
        return e.getAsJsonArray();
    }

    /** A top-level object section, created empty if the data file has none. */
    public synchronized JsonObject object(String key) {
        JsonElement e = data.get(key);
        if (e == null || !e.isJsonObject()) {
            e = new JsonObject();
            data.add(key, e);
        }
        return e.getAsJsonObject();
    }

    /** A new id for a record of {@code kind}: above every numeric "id" in section {@code kind} and every id given before. */
    public synchronized long nextId(String kind) {
        long max = lastIds.getOrDefault(kind, 0L);
        JsonElement section = data.get(kind);
        if (section != null && section.isJsonArray()) {
            for (JsonElement e : section.getAsJsonArray()) {
                if (e.isJsonObject()) {
                    try {
                        max = Math.max(max, e.getAsJsonObject().get("id").getAsLong());
                    } catch (RuntimeException notNumeric) {
                        // ids that aren't numbers don't count
                    }
                }
            }
        }
        lastIds.put(kind, max + 1);
        return max + 1;
    }

    // ---- users

    public synchronized List<JsonObject> users() {
        return objects(array("users"));
    }

    /** The user with this e-mail (any case), or null. */
    public synchronized JsonObject user(String email) {
        if (email == null || email.isEmpty()) {
            return null;
        }
        for (JsonObject u : users()) {
            if (email.trim().equalsIgnoreCase(Json.str(u, "email"))) {
                return u;
            }
        }
        return null;
    }

    /** The user holding this auth token, or null. */
    public synchronized JsonObject userByToken(String token) {
        if (token == null) {
            return null;
        }
        for (JsonObject u : users()) {
            if (token.equals(Json.str(u, "token"))) {
                return u;
            }
        }
        return null;
    }

    /** The signed-in user of a request: its token must be a user's, and an e-mail it names must be that user's. */
    public synchronized JsonObject authUser(Req req) {
        JsonObject u = userByToken(req.authToken());
        String email = req.param("email");
        if (u != null && email != null && !email.isEmpty() && !email.equalsIgnoreCase(Json.str(u, "email"))) {
            return null;
        }
        return u;
    }

    /**
     * Like {@link #authUser} but answers 401 when nobody is signed in. The refusal names no message:
     * the app's error listener shows its own text, ends a session and opens login.
     */
    public synchronized JsonObject requireUser(Req req) {
        JsonObject u = authUser(req);
        if (u == null) {
            throw new HttpError(401, "");
        }
        return u;
    }

    // ---- cities

    public synchronized List<JsonObject> cities() {
        return objects(array("cities"));
    }

    /** The city by name or alias (any case), or null. */
    public synchronized JsonObject city(String nameOrAlias) {
        if (nameOrAlias == null || nameOrAlias.trim().isEmpty()) {
            return null;
        }
        String n = nameOrAlias.trim();
        for (JsonObject c : cities()) {
            if (n.equalsIgnoreCase(Json.str(c, "city"))) {
                return c;
            }
            for (JsonElement a : Json.arrAt(c, "alias")) {
                if (n.equalsIgnoreCase(a.getAsString())) {
                    return c;
                }
            }
        }
        return null;
    }

    /** The city named by homepage.default_city (Bangalore in the seed), else the first city. */
    public synchronized JsonObject defaultCity() {
        JsonObject c = city(Json.str(homepage(), "default_city"));
        return c != null ? c : cities().isEmpty() ? null : cities().get(0);
    }

    // ---- homepage config: versions and maintenance

    public synchronized JsonObject homepage() {
        return object("homepage");
    }

    /** Below this version code the app must update (force update). */
    public synchronized int minVersion() {
        return Json.num(homepage(), "force_update_min_version", 0);
    }

    public synchronized void setMinVersion(int versionCode) {
        homepage().addProperty("force_update_min_version", versionCode);
    }

    /** Below this version code an update is offered (optional update). */
    public synchronized int latestVersion() {
        return Json.num(homepage(), "latest_version_code", 0);
    }

    public synchronized void setLatestVersion(int versionCode) {
        homepage().addProperty("latest_version_code", versionCode);
    }

    public synchronized boolean isMaintenance() {
        return Json.bool(Json.objAt(homepage(), "maintenance"), "on");
    }

    /** The message a 503 carries in "info" while in maintenance. */
    public synchronized String maintenanceInfo() {
        return Json.str(Json.objAt(homepage(), "maintenance"), "info", "Under maintenance");
    }

    public synchronized void setMaintenance(boolean on) {
        maintenance().addProperty("on", on);
    }

    public synchronized void setMaintenance(boolean on, String info) {
        maintenance().addProperty("on", on);
        maintenance().addProperty("info", info);
    }

    private JsonObject maintenance() {
        JsonObject m = Json.objAt(homepage(), "maintenance");
        if (m == null) {
            m = new JsonObject();
            homepage().add("maintenance", m);
        }
        return m;
    }

    // ---- request log

    synchronized void log(Req req) {
        requests.add(req.toString());
        if (requests.size() > 1000) {
            requests.remove(0);
        }
    }

    /** Requests received since the last reset, oldest first, as "METHOD host/path?query". */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    public synchronized void clearRequests() {
        requests.clear();
    }

    private static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) {
            if (e.isJsonObject()) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }
}
