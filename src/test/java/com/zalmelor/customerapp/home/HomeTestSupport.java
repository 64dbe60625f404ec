package com.zalmelor.customerapp.home;

import android.os.Looper;

import com.zalmelor.customerapp.main.controller.SessionManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Waiting for the app's background work, and a signed-in user of the stand-in server's data. */
final class HomeTestSupport {
    private HomeTestSupport() {
    }

    /** Runs the main looper until the condition holds (Volley and AsyncTask answer on other threads). */
    static void until(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(30);
        }
    }

    /** The text of the last toast: plain, or the app's own toast view (Utilities.showToast). */
    static String toastText() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() != null) {
            return ((android.widget.TextView) toast.getView().findViewById(com.zalmelor.customerapp.main.R.id.toast_text)).getText().toString();
        }
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** Asha, a tenant of the seed data, signed in the way a login stores her session. */
    static void signInAsha() {
        SessionManager.INSTANCE.createLoginSession("tok-asha-7f3c21", "101", "asha.tenant@example.com", "Asha Rao",
                "Asha", "Rao", "9800000001", false, "101", 0, 0, "ASHA101");
        SessionManager.INSTANCE.setUserRole("tenant");
    }
}
