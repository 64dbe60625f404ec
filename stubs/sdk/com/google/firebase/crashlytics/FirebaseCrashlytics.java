// Stand-in for Firebase Crashlytics (served only from 18.4.3, which pulls firebase-common 20 and basement 18 over
// the 17.x set): records the non-fatal exceptions the app reports (in memory and in the log) instead of uploading.
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    final List<Throwable> recorded = new ArrayList<>();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        synchronized (recorded) {
            recorded.add(throwable);
        }
        Log.w("FirebaseCrashlytics", "non-fatal", throwable);
    }
}
