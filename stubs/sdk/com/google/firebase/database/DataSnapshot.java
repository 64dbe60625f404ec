// Stand-in for the Firebase Realtime Database client (firebase-database, not served; see FirebaseDatabase): a value
// read at one path, from the JSON the database returned (null = no data there).
package com.google.firebase.database;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final Object json;

    DataSnapshot(Object json) {
        this.json = json == JSONObject.NULL ? null : json;
    }

    public boolean exists() {
        return json != null;
    }

    public DataSnapshot child(String path) {
        Object value = json;
        for (String part : path.split("/")) {
            value = value instanceof JSONObject ? ((JSONObject) value).opt(part) : null;
        }
        return new DataSnapshot(value);
    }

    /** String, Long, Double, Boolean, Map or List, as the real client gives them; null when there is no data. */
    public Object getValue() {
        return plain(json);
    }

    private static Object plain(Object json) {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String k = keys.next();
                map.put(k, plain(((JSONObject) json).opt(k)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(plain(((JSONArray) json).opt(i)));
            }
            return list;
        }
        if (json instanceof Integer) {
            return ((Integer) json).longValue();
        }
        return json == JSONObject.NULL ? null : json;
    }
}
