// Stand-in for Google Analytics (play-services-analytics): 17.0.0 lacks its -impl part and 8.4.0 needs Play services
// 8.4 internals (common.internal.zzx, internal.zzmq ...) that basement 17 does not have. It hands out trackers that
// record their hits; the client id lives in the app's preferences like the real one's.
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GoogleAnalytics {
    private static GoogleAnalytics instance;
    private final Context context;

    private GoogleAnalytics(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics(context);
        }
        return instance;
    }

    /** configResId is the tracker's XML configuration; the tracker starts with this install's client id. */
    public Tracker newTracker(int configResId) {
        SharedPreferences prefs = context.getSharedPreferences("gaClientId", Context.MODE_PRIVATE);
        String clientId = prefs.getString("cid", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString();
            prefs.edit().putString("cid", clientId).apply();
        }
        Tracker tracker = new Tracker();
        tracker.set("&cid", clientId);
        return tracker;
    }
}
