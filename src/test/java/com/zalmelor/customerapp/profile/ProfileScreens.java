package com.zalmelor.customerapp.profile;

import android.Manifest;
import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.activity.UserProfileActivity;
import com.zalmelor.customerapp.main.controller.SessionManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Signing in as a seed user, opening a form from the profile overview, filling it and waiting for the server. */
final class ProfileScreens {
    private ProfileScreens() {
    }

    static void signIn(String token, String id, String email, String first, String last, String phone, String role, String roles) {
        SessionManager.INSTANCE.createLoginSession(token, id, email, first + " " + last, first, last, phone, false, id, 0, 0, "");
        SessionManager.INSTANCE.setUserRole(role);
        SessionManager.INSTANCE.setUserRoleArray(roles);
    }

    static void asAsha() {
        signIn("tok-asha-7f3c21", "101", "asha.tenant@example.com", "Asha", "Rao", "9800000001", "tenant", "[\"tenant\"]");
        SessionManager.INSTANCE.setPhoneConfirmed(true);
    }

    static void asMeera() {
        signIn("tok-meera-51aa80", "103", "meera.both@example.com", "Meera", "Shah", "9800000003", "tenant", "[\"tenant\",\"owner\"]");
    }

    static void asRavi() {
        signIn("tok-ravi-0b9d44", "102", "ravi.owner@example.com", "Ravi", "Menon", "9800000002", "owner", "[\"owner\"]");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time; last toast: " + toast()
                        + "; requests: " + StubServer.state().requests());
            }
            idle();
            Thread.sleep(30);
        }
    }

    static Intent waitForNext(Activity a) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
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

    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().visible().get();
    }

    /** The profile overview, loaded. */
    static UserProfileActivity overview() throws InterruptedException {
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().visible().get();
        waitUntil(() -> shows(profile, SessionManager.INSTANCE.getEmailFromPref())
                && profile.findViewById(R.id.profile_indicator_layout).getVisibility() == View.VISIBLE);
        return profile;
    }

    /** Taps a row of the loaded overview and opens the form it starts. */
    static <T extends Activity> T openFromOverview(int row) throws Exception {
        UserProfileActivity profile = overview();
        profile.findViewById(row).performClick();
        T form = start(shadowOf(profile).getNextStartedActivity());
        idle();
        return form;
    }

    static String percentage(Activity overview) {
        return ((TextView) overview.findViewById(R.id.complete_percentage_tv)).getText().toString().trim();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static CharSequence error(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getError();
    }

    /** The text of the last toast: plain, or the app's own toast view (Utilities.showToast). */
    static String toast() {
        idle();
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast.getView() != null) {
            return ((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** Chooses "from the gallery" in the app's picture dialog and hands back a new photo, as the gallery would. */
    static void pickPhoto(Activity a) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        chooser.getListView().performItemClick(chooser.getListView(), 1, 1);
        Intent pick = shadowOf(a).getNextStartedActivity();
        File photo = File.createTempFile("photo", ".jpg", a.getCacheDir());
        try (OutputStream os = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        idle();
    }

    /** A user's saved forms on the server. */
    static JsonObject record(String email) {
        return StubServer.state().object("profile").getAsJsonObject("records").getAsJsonObject(email);
    }

    static JsonObject user(String email) {
        return StubServer.state().user(email);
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
