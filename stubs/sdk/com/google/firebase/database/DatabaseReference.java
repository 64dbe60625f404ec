// Stand-in for the Firebase Realtime Database client (firebase-database, not served; see FirebaseDatabase): one path
// of the database. A value listener hears the current value and then each change, on the main thread; a refused
// read (HTTP 401/403/404 ...) cancels it.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        Object[] last = {new Object()};
        database.poller.scheduleWithFixedDelay(() -> {
            if (!database.online) {
                return;
            }
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(database.url + "/" + path + ".json").openConnection();
                int code = connection.getResponseCode();
                if (code >= 400) {
                    connection.disconnect();
                    main.post(() -> listener.onCancelled(new DatabaseError(code, "HTTP " + code + " reading " + path)));
                    throw new IllegalStateException("cancelled"); // ends this listener's polling
                }
                String body = read(connection.getInputStream());
                connection.disconnect();
                if (!Objects.equals(body, last[0])) {
                    last[0] = body;
                    Object value = new JSONTokener(body).nextValue();
                    DataSnapshot snapshot = new DataSnapshot(value);
                    main.post(() -> listener.onDataChange(snapshot));
                }
            } catch (IOException | JSONException e) {
                // not reachable now: the next poll tries again, as the real client retries while online
            }
        }, 0, 1, TimeUnit.SECONDS);
        return listener;
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
