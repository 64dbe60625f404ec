// Stand-in for Fabric Crashlytics (com.crashlytics.sdk.android:crashlytics, not served): records the non-fatal
// exceptions the app reports (kept in memory and written to the log) instead of uploading them.
package com.crashlytics.android;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class Crashlytics {
    static final List<Throwable> LOGGED = new ArrayList<>();

    private Crashlytics() {
    }

    public static void logException(Throwable throwable) {
        synchronized (LOGGED) {
            LOGGED.add(throwable);
        }
        Log.w("Crashlytics", "non-fatal", throwable);
    }
}
