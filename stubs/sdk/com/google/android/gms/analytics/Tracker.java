// Stand-in for Google Analytics (play-services-analytics, see GoogleAnalytics): keeps the tracker fields and records
// every hit sent, merged with those fields, instead of uploading it.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private final Map<String, String> fields = new HashMap<>();
    final List<Map<String, String>> sentHits = new ArrayList<>();

    Tracker() {
    }

    public void set(String key, String value) {
        fields.put(key, value);
    }

    public String get(String key) {
        return fields.get(key);
    }

    public void send(Map<String, String> hit) {
        Map<String, String> merged = new HashMap<>(fields);
        merged.putAll(hit);
        synchronized (sentHits) {
            sentHits.add(merged);
        }
        Log.d("GAv4", "hit " + merged);
    }
}
