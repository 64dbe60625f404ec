// Stand-in for the app's backend server (test code): one incoming request as the handlers see it.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Method, path, query, path variables, headers and body (JSON, url-encoded form or multipart) of
 * one request. {@link #param} looks a name up in path variables, query, form and then the JSON body.
 */
public final class Req {
    /** One file part of a multipart body. */
    public static final class Upload {
        public final String field;
        public final String filename;
        public final String contentType;
        public final byte[] bytes;

        Upload(String field, String filename, String contentType, byte[] bytes) {
            this.field = field;
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public final String method;
    public final String host;
    public final String path;
    public final String rawQuery;
    public final byte[] body;
    private final Map<String, String> query;
    private final Map<String, List<String>> headers;
    private Map<String, String> pathVars = Collections.emptyMap();
    private JsonObject json;
    private Map<String, String> form;
    private Map<String, Upload> files;
    private final java.util.List<Upload> uploads = new java.util.ArrayList<>();
    private final Map<String, java.util.List<String>> formLists = new LinkedHashMap<>();

    Req(String method, String host, String path, String rawQuery, Map<String, List<String>> headers, byte[] body) {
        this.method = method;
        this.host = host;
        this.path = path;
        this.rawQuery = rawQuery;
        this.body = body == null ? new byte[0] : body;
        Map<String, List<String>> h = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        h.putAll(headers);
        this.headers = h;
        this.query = decodeForm(rawQuery);
    }

    void setPathVars(Map<String, String> vars) {
        pathVars = vars;
    }

    public String pathVar(String name) {
        return pathVars.get(name);
    }

    public Map<String, String> query() {
        return query;
    }

    public String query(String name) {
        return query.get(name);
    }

    public String header(String name) {
        List<String> v = headers.get(name);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    public String cookie(String name) {
        String all = header("Cookie");
        if (all != null) {
            for (String part : all.split(";")) {
                int eq = part.indexOf('=');
                if (eq > 0 && part.substring(0, eq).trim().equals(name)) {
                    return part.substring(eq + 1).trim();
                }
            }
        }
        return null;
    }

    public String contentType() {
        String ct = header("Content-Type");
        return ct == null ? "" : ct.toLowerCase();
    }

    public String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The body as a JSON object; an empty object when the body is not one. */
    public JsonObject json() {
        if (json == null) {
            json = new JsonObject();
            String text = bodyText().trim();
            if (text.startsWith("{")) {
                try {
                    JsonElement e = Json.parse(text);
                    if (e.isJsonObject()) {
                        json = e.getAsJsonObject();
                    }
                } catch (RuntimeException ignored) {
                    // not JSON: stays empty
                }
            }
        }
        return json;
    }

    /** Fields of a url-encoded or multipart body (text parts only). */
    public Map<String, String> form() {
        if (form == null) {
            form = new LinkedHashMap<>();
            files = new LinkedHashMap<>();
            String ct = contentType();
            if (ct.startsWith("multipart/")) {
                parseMultipart(ct);
            } else if (!bodyText().trim().startsWith("{") && !bodyText().trim().startsWith("[")) {
                form.putAll(decodeForm(bodyText()));
            }
        }
        return form;
    }

    /** File parts of a multipart body by field name. */
    public Map<String, Upload> files() {
        form();
        return files;
    }

    /** Every file part in body order (several parts may share a field name, like "files[]"). */
    public java.util.List<Upload> uploads() {
        form();
        return uploads;
    }

    /** Every value of a repeated multipart text field, in body order (e.g. "shared_by[]"). */
    public java.util.List<String> formValues(String name) {
        form();
        return formLists.getOrDefault(name, new java.util.ArrayList<>());
    }

    /** A value by name: path variable, then query, then form field, then top-level JSON field. */
    public String param(String name) {
        String v = pathVars.get(name);
        if (v == null) {
            v = query.get(name);
        }
        if (v == null) {
            v = form().get(name);
        }
        if (v == null) {
            v = Json.str(json(), name);
        }
        return v;
    }

    /** Like {@link #param} but a missing or empty value answers 400. */
    public String require(String name) {
        String v = param(name);
        if (v == null || v.isEmpty()) {
            throw new HttpError(400, "missing parameter " + name);
        }
        return v;
    }

    /** The auth token: header X-AUTH-TOKEN, Authorization (Bearer/Token), param or cookie auth_token. */
    public String authToken() {
        String t = header("X-AUTH-TOKEN");
        if (t == null) {
            t = header("Authorization");
            if (t != null) {
                t = t.replaceFirst("^(?i)(bearer|token)\\s+", "").replaceFirst("^token=", "").replace("\"", "");
            }
        }
        if (t == null) {
            t = param("auth_token");
        }
        if (t == null) {
            t = cookie("auth_token");
        }
        return t == null || t.isEmpty() ? null : t;
    }

    static Map<String, String> decodeForm(String text) {
        Map<String, String> m = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return m;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.putIfAbsent(decode(k), decode(v));
        }
        return m;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private void parseMultipart(String ct) {
        int b = ct.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = header("Content-Type").substring(b + 9).split(";")[0].replace("\"", "").trim();
        // ISO-8859-1 maps bytes 1:1 to chars, so file bytes survive the round trip.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int sep = part.indexOf("\r\n\r\n");
            if (sep < 0) {
                continue;
            }
            String head = part.substring(0, sep);
            String content = part.substring(sep + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = attr(head, "name");
            if (name == null) {
                continue;
            }
            String filename = attr(head, "filename");
            if (filename == null) {
                String value = new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                form.put(name, value);
                formLists.computeIfAbsent(name, k -> new java.util.ArrayList<>()).add(value);
            } else {
                String type = null;
                for (String line : head.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-type:")) {
                        type = line.substring(13).trim();
                    }
                }
                Upload upload = new Upload(name, filename, type, content.getBytes(StandardCharsets.ISO_8859_1));
                files.put(name, upload);
                uploads.add(upload);
            }
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    @Override
    public String toString() {
        return method + " " + host + path + (rawQuery == null ? "" : "?" + rawQuery);
    }
}
