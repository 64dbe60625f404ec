// Stand-in for the app's backend server (test code): what a handler answers.
package stubserver;

import com.google.gson.JsonElement;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** Status, body (JSON or raw bytes) and extra headers of one answer. */
public final class Reply {
    public final int status;
    public final String contentType;
    public final byte[] body;
    public final JsonElement json;
    public final Map<String, String> headers = new LinkedHashMap<>();

    private Reply(int status, String contentType, byte[] body, JsonElement json) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
        this.json = json;
    }

    /** 200 with a JSON body. */
    public static Reply ok(JsonElement json) {
        return json(200, json);
    }

    public static Reply json(int status, JsonElement json) {
        return new Reply(status, "application/json; charset=utf-8",
                Json.GSON.toJson(json).getBytes(StandardCharsets.UTF_8), json);
    }

    /** The app's error envelope: {"success":false,"info":info}. */
    public static Reply error(int status, String info) {
        return json(status, Json.obj("success", false, "info", info));
    }

    /** Any other content (HTML for a web view, a file download). */
    public static Reply bytes(int status, String contentType, byte[] body) {
        return new Reply(status, contentType, body, null);
    }

    public Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }
}
