package com.zalmelor.customerapp.owner;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmelor.customerapp.main.controller.SessionManager;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Signing in as a seed user the way the owner screens expect, waiting on the main looper and reading screens. */
final class OwnerScreens {
    private OwnerScreens() {
    }

    static void signIn(String token, String id, String email, String first, String last, boolean owner, boolean tenant) {
        SessionManager.INSTANCE.createLoginSession(token, id, email, first + " " + last, first, last, "98000000" + id.substring(1),
                true, id, 0, 0, "");
        SessionManager.INSTANCE.setExistingOwner(owner);
        SessionManager.INSTANCE.setExistingTenant(tenant);
    }

    /** Ravi owns houses 205 (Bangalore) and 207 (Hyderabad). */
    static void asRavi() {
        signIn("tok-ravi-0b9d44", "102", "ravi.owner@example.com", "Ravi", "Menon", true, false);
    }

    /** Asha lives in house 205. */
    static void asAsha() {
        signIn("tok-asha-7f3c21", "101", "asha.tenant@example.com", "Asha", "Rao", false, true);
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().visible().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            idle();
            Thread.sleep(30);
        }
    }

    static Intent waitForNext(Activity a) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < end) {
            idle();
            Intent next = shadowOf(a).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(30);
        }
        throw new AssertionError("no next screen");
    }

    static boolean shows(Activity a, String text) {
        return shows(a.getWindow().getDecorView(), text);
    }

    static boolean shows(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
