// Stand-in for the Firebase Realtime Database client (firebase-database, not served): a database of one FirebaseApp,
// read through the database's REST form (GET <databaseUrl>/<path>.json over HTTPS). While online, every value
// listener polls its path once a second and hears each change.
package com.google.firebase.database;

import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class FirebaseDatabase {
    private static final Map<String, FirebaseDatabase> INSTANCES = new HashMap<>();

    final String url;
    final ScheduledExecutorService poller = Executors.newSingleThreadScheduledExecutor();
    volatile boolean online = true;

    private FirebaseDatabase(String url) {
        this.url = url.replaceAll("/+$", "");
    }

    public static synchronized FirebaseDatabase getInstance(FirebaseApp app) {
        FirebaseDatabase database = INSTANCES.get(app.getName());
        if (database == null) {
            database = new FirebaseDatabase(app.getOptions().getDatabaseUrl());
            INSTANCES.put(app.getName(), database);
        }
        return database;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path.replaceAll("^/+|/+$", ""));
    }

    public void goOnline() {
        online = true;
    }

    public void goOffline() {
        online = false;
    }
}
