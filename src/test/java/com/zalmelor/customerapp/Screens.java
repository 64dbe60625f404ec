package com.zalmelor.customerapp;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.activity.DashboardActivity;
import com.zalmelor.customerapp.main.activity.UserProfileActivity;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.zalmelor_auth.activity.LoginActivity;
import com.zalmelor.customerapp.zalmelor_auth.fragments.LoginFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests of every part share: signing in as a seed user, running the main looper until the app's
 * background work answers, opening and reading screens and toasts, and requests to the stand-in server.
 */
public final class Screens {
    public static final String HOST = "https://www.rentals.example/";
    public static final String LOGIN = "com.zalmelor.customerapp.LOGIN";

    private Screens() {
    }

    // ---- signed-in seed users

    public static void signIn(String token, String id, String email, String first, String last, String phone) {
        SessionManager.INSTANCE.createLoginSession(token, id, email, first + " " + last, first, last, phone, false, id, 0, 0, "");
    }

    public static void signIn(String token, String id, String email, String first, String last, String phone, String role, String roles) {
        signIn(token, id, email, first, last, phone);
        SessionManager.INSTANCE.setUserRole(role);
        SessionManager.INSTANCE.setUserRoleArray(roles);
    }

    public static void asAsha() {
        signIn("tok-asha-7f3c21", "101", "asha.tenant@example.com", "Asha", "Rao", "9800000001");
    }

    /** Meera, in house 205. */
    public static void asMeera() {
        signIn("tok-meera-51aa80", "103", "meera.both@example.com", "Meera", "Shah", "9800000003");
        SessionManager.INSTANCE.setHouseId(205);
    }

    public static void asNeha() {
        signIn("tok-neha-c2e719", "104", "neha.new@example.com", "Neha", "Iyer", "9800000004");
    }

    // ---- the main looper

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs the main looper, then again, until the condition holds (Volley and AsyncTask answer on other threads). */
    public static void until(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time; last toast: " + toast()
                        + "; requests: " + StubServer.state().requests());
            }
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Returns at once when the condition holds, else runs the main looper until it does. */
    public static void waitUntil(BooleanSupplier condition) {
        if (!condition.getAsBoolean()) {
            until(condition, 20_000);
        }
    }

    /** The next screen the activity starts, waiting for the server's reply. */
    public static Intent waitForNext(Activity a) {
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null, 20_000);
        return next[0];
    }

    /** The dialog on top once it shows this text. */
    public static Dialog waitForDialog(String text) {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
        return ShadowDialog.getLatestDialog();
    }

    // ---- screens

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().visible().get();
    }

    /** The dashboard as the program shows it; the tile with this title tapped; the screen it opens, built. */
    public static <T extends Activity> T openTile(String title, Class<T> screen) {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().visible().get();
        RecyclerView tiles = dashboard.findViewById(R.id.owner_dashboard_recycler_view);
        waitUntil(() -> tiles.getAdapter() != null && tiles.getAdapter().getItemCount() > 0);
        tiles.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        tiles.layout(0, 0, 1080, 20000);
        View tile = null;
        for (int i = 0; i < tiles.getChildCount() && tile == null; i++) {
            if (shows(tiles.getChildAt(i), title)) {
                tile = tiles.getChildAt(i);
            }
        }
        if (tile == null) {
            throw new AssertionError("no tile " + title);
        }
        tile.performClick();
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        if (next == null || !screen.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("tile " + title + " opened " + next);
        }
        return Robolectric.buildActivity(screen, next).setup().visible().get();
    }

    /** Lays a list out tall enough to hold all its rows. */
    public static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    public static void tap(View root, int id) {
        assertTrue(root.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    public static CharSequence error(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getError();
    }

    // ---- what a screen shows

    public static boolean shows(Activity a, String text) {
        return shows(a.getWindow().getDecorView(), text);
    }

    /** Whether a shown view under v has a text containing this one. */
    public static boolean shows(View v, String text) {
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

    public static View find(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text);
    }

    /** The shown view whose text is this one, or null. */
    public static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of the latest toast: the app's own toast view (Utilities.showToast), or a plain toast's. */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        TextView text = t.getView() == null ? null : t.getView().findViewById(R.id.toast_text);
        return text == null ? ShadowToast.getTextOfLatestToast() : text.getText().toString();
    }

    // ---- the profile overview

    /** The profile overview, loaded. */
    public static UserProfileActivity overview() {
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().visible().get();
        waitUntil(() -> shows(profile, SessionManager.INSTANCE.getEmailFromPref())
                && profile.findViewById(R.id.profile_indicator_layout).getVisibility() == View.VISIBLE);
        return profile;
    }

    /** Taps a row of the loaded overview and opens the form it starts. */
    public static <T extends Activity> T openFromOverview(int row) throws Exception {
        UserProfileActivity profile = overview();
        profile.findViewById(row).performClick();
        T form = start(shadowOf(profile).getNextStartedActivity());
        idle();
        return form;
    }

    public static String percentage(Activity overview) {
        return ((TextView) overview.findViewById(R.id.complete_percentage_tv)).getText().toString().trim();
    }

    /** Chooses "from the gallery" in the app's picture dialog and hands back a new photo, as the gallery would. */
    public static void pickPhoto(Activity a) throws Exception {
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

    // ---- the login screens

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The LOGIN action as the app sends it, resolved through the manifest. */
    public static LoginActivity openLogin(Intent extra) {
        Intent login = new Intent(LOGIN).setPackage(app().getPackageName());
        if (extra != null) {
            login.fillIn(extra, Intent.FILL_IN_DATA);
            login.putExtras(extra);
        }
        String target = app().getPackageManager().resolveActivity(login, 0).activityInfo.name;
        assertEquals(LoginActivity.class.getName(), target);
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, login).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    public static LoginActivity openLogin() {
        return openLogin((Intent) null);
    }

    /** A link the browser hands over (sign-up with a referral code). */
    public static LoginActivity openLink(Uri link) {
        Intent view = new Intent(Intent.ACTION_VIEW, link).addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(LoginActivity.class.getName(), app().getPackageManager().resolveActivity(view, 0).activityInfo.name);
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, view).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    public static <T extends Fragment> T page(LoginActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " page");
    }

    /** Login page: e-mail, then password, then log in. */
    public static void logInWithPassword(LoginActivity a, String email, String password) {
        View page = page(a, LoginFragment.class).getView();
        type(page, com.zalmelor.customerapp.zalmelor_auth.R.id.email_phone_textview, email);
        tap(page, com.zalmelor.customerapp.zalmelor_auth.R.id.login_button);
        type(page, com.zalmelor.customerapp.zalmelor_auth.R.id.login_password_editview, password);
        tap(page, com.zalmelor.customerapp.zalmelor_auth.R.id.login_button);
    }

    /** The screen started for a result (an account picker, another app), taken off the started list too. */
    public static ShadowActivity.IntentForResult forResult(Activity a) {
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).getNextStartedActivity();
        return r;
    }

    public static SharedPreferences session() {
        return app().getSharedPreferences("user_login_pref", Context.MODE_PRIVATE);
    }

    // ---- the stand-in server

    public static JsonObject auth() {
        return StubServer.state().object("auth");
    }

    /** The newest message of one of the server's boxes ("sms", "outbox"). */
    public static JsonObject lastSent(String box) {
        JsonArray a = auth().getAsJsonArray(box);
        return a == null || a.size() == 0 ? null : a.get(a.size() - 1).getAsJsonObject();
    }

    public static JsonObject user(String email) {
        return StubServer.state().user(email);
    }

    /** A user's saved profile forms on the server. */
    public static JsonObject record(String email) {
        return StubServer.state().object("profile").getAsJsonObject("records").getAsJsonObject(email);
    }

    /** A request as the app makes it: a path under HOST or a whole address, the token, a JSON body. */
    public static HttpURLConnection request(String method, String path, String body, String token) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(path.startsWith("https://") ? path : HOST + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) {
            c.setRequestProperty("X-AUTH-TOKEN", token);
        }
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        return c;
    }

    /** The JSON the server answered: the body, or the error body. */
    public static JsonObject reply(HttpURLConnection c) throws IOException {
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** A request the server must answer with 200; its JSON. */
    public static JsonObject call(String method, String path, String body, String token) throws IOException {
        HttpURLConnection c = request(method, path, body, token);
        assertEquals(path, 200, c.getResponseCode());
        return reply(c);
    }

    public static int status(String method, String path, String body, String token) throws IOException {
        return request(method, path, body, token).getResponseCode();
    }
}
