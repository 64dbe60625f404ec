package com.zalmelor.customerapp.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalmelor.customerapp.zalmelor_auth.R;
import com.zalmelor.customerapp.zalmelor_auth.activity.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Drives the login screens the way a user does: the LOGIN action, typing, taps; waits on the main looper. */
final class AuthScreens {
    static final String LOGIN = "com.zalmelor.customerapp.LOGIN";

    private AuthScreens() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The LOGIN action as the app sends it, resolved through the manifest. */
    static LoginActivity openLogin(Intent extra) {
        Intent login = new Intent(LOGIN).setPackage(app().getPackageName());
        if (extra != null) {
            login.fillIn(extra, Intent.FILL_IN_DATA);
            login.putExtras(extra);
        }
        String target = app().getPackageManager().resolveActivity(login, 0).activityInfo.name;
        assertEquals(LoginActivity.class.getName(), target);
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, login).setup().visible().get();
        idle();
        return a;
    }

    static LoginActivity openLogin() {
        return openLogin((Intent) null);
    }

    /** A link the browser hands over (sign-up with a referral code). */
    static LoginActivity openLink(Uri link) {
        Intent view = new Intent(Intent.ACTION_VIEW, link).addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(LoginActivity.class.getName(), app().getPackageManager().resolveActivity(view, 0).activityInfo.name);
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, view).setup().visible().get();
        idle();
        return a;
    }

    static <T extends Fragment> T page(LoginActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " page");
    }

    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    static void tap(View root, int id) {
        assertTrue(root.findViewById(id).performClick());
        idle();
    }

    static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (server replies arrive on it). */
    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next screen the activity starts, waiting for the server's reply. */
    static Intent next(Activity a) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Login page: e-mail, then password, then log in. */
    static void logInWithPassword(LoginActivity a, String email, String password) {
        View page = page(a, com.zalmelor.customerapp.zalmelor_auth.fragments.LoginFragment.class).getView();
        type(page, R.id.email_phone_textview, email);
        tap(page, R.id.login_button);
        type(page, R.id.login_password_editview, password);
        tap(page, R.id.login_button);
    }

    static SharedPreferences session() {
        return app().getSharedPreferences("user_login_pref", Context.MODE_PRIVATE);
    }

    static JsonObject auth() {
        return StubServer.state().object("auth");
    }

    /** The newest message of one of the server's boxes ("sms", "outbox"). */
    static JsonObject lastSent(String box) {
        JsonArray a = auth().getAsJsonArray(box);
        return a == null || a.size() == 0 ? null : a.get(a.size() - 1).getAsJsonObject();
    }

    static JsonObject user(String email) {
        return StubServer.state().user(email);
    }
}
