package com.zalmelor.customerapp.owner;

import android.app.Activity;
import android.content.Intent;

import com.zalmelor.customerapp.main.controller.SessionManager;

import org.robolectric.Robolectric;

/** Signing in as a seed user the way the owner screens expect, and opening a screen. */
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
}
