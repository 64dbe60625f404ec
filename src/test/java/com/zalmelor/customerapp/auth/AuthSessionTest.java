/*
 * Drives the app's authentication paths under Robolectric against StubServer: a password change, a
 * log-out forced by a push message, the gate that sends a logged-out user to LOGIN and back again,
 * and the React side's AuthenticationModule. Each test starts from a reset server and logs in
 * either through the login screen (logIn) or by writing the session directly. It then checks up to
 * three places: what the screen or callback reports, the stored session values, and the user
 * record kept on the server. Asynchronous work is awaited by polling with waitUntil, except where
 * a test must show that nothing more happens.
 */
package com.zalmelor.customerapp.auth;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.messaging.RemoteMessage;
import com.zalmelor.customerapp.main.activity.ChangePasswordActivity;
import com.zalmelor.customerapp.main.services.NotificationService;
import com.zalmelor.customerapp.react.authenticator.AuthenticationModule;
import com.zalmelor.customerapp.react.authenticator.AuthenticationPackage;
import com.zalmelor.customerapp.zalmelor_auth.activity.LoginActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static com.zalmelor.customerapp.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Change password, log out (forced by push), the auth gate and the React side's session. */
@RunWith(RobolectricTestRunner.class)
public class AuthSessionTest {

    /**
     * Runs before every test, and the tests depend on the reset: changePassword replaces Asha's
     * tenant123 password, while reactAuthenticationModule still logs in with tenant123.
     */
    @Before
    public void server() throws Exception {
        StubServer.start();
        StubServer.reset();
    }

    /**
     * Logs in through the real login screen instead of writing the session, and returns only after
     * waitForNext has seen that screen move on, so callers can read the session right away.
     */
    static void logIn(String email, String password) {
        LoginActivity a = openLogin();
        logInWithPassword(a, email, password);
        waitForNext(a);
    }

    /** A logged-in tenant changes the password; the old one stops working on the server. */
    @Test
    public void changePassword() {
        // The password form needs a live session, because authGateReturnsAfterLogin shows that
        // without one this activity finishes at once and opens LOGIN.
        logIn("asha.tenant@example.com", "tenant123");
        ChangePasswordActivity c = Robolectric.buildActivity(ChangePasswordActivity.class,
                new Intent(app(), ChangePasswordActivity.class)).setup().get();
        // type and tap take a root view and an id, so the fields are found under the activity's
        // decor view.
        android.view.View form = c.getWindow().getDecorView();
        type(form, com.zalmelor.customerapp.main.R.id.edit_old_password, "tenant123");
        type(form, com.zalmelor.customerapp.main.R.id.edit_new_password, "asha2024x");
        // The new and confirm fields carry the same value, asha2024x.
        type(form, com.zalmelor.customerapp.main.R.id.edit_confirm_password, "asha2024x");
        tap(form, com.zalmelor.customerapp.main.R.id.save_and_continue_or_edit_btn);

        // Waiting for the activity to finish gives the save request time to complete before the
        // toast and the server-side password are read.
        waitUntil(c::isFinishing);
        assertEquals("Your password has been updated", toast());
        // The check reads the server's user record and not the app's state, so it shows that the
        // new password reached the server.
        assertEquals("asha2024x", user("asha.tenant@example.com").get("password").getAsString());
    }

    /** Push type 1003 runs the forced log-out: the server ends the session and the app forgets it. */
    @Test
    public void forcedLogOutByPush() {
        logIn("meera.both@example.com", "both123");
        // This precondition matters: without a stored logged-in flag, the wait below would pass at
        // once and prove nothing.
        assertTrue(session().getBoolean("IsLoggedIn", false));

        // setupService builds the service through its lifecycle so that onMessageReceived runs
        // with a context, and the message carries only the type field.
        NotificationService push = Robolectric.setupService(NotificationService.class);
        push.onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("type", "1003").build());

        // The log-out runs asynchronously, so the flag is polled; once it clears, both the local
        // authKey and the server's token for Meera must be gone.
        waitUntil(() -> !session().getBoolean("IsLoggedIn", false));
        assertNull(session().getString("authKey", null));
        assertFalse(user("meera.both@example.com").has("token"));
    }

    /** A screen behind the gate sends a logged-out user to LOGIN and, after the log-in, comes back. */
    @Test
    public void authGateReturnsAfterLogin() {
        // No one is logged in here, so building the activity runs the gate, which starts the LOGIN
        // action and finishes this screen.
        ChangePasswordActivity gated = Robolectric.buildActivity(ChangePasswordActivity.class,
                new Intent(app(), ChangePasswordActivity.class)).setup().get();
        Intent toLogin = shadowOf(gated).getNextStartedActivity();
        assertEquals(LOGIN, toLogin.getAction());
        assertTrue(gated.isFinishing());
        // The empty body is intentional, because each call removes one queued intent; without the
        // drain, a later read on this activity would return one of the repeats.
        while (shadowOf(gated).getNextStartedActivity() != null) {
            // the gate checks again on start and resume: the same LOGIN, sent again
        }

        // The LOGIN intent sent by the gate is passed to the login screen unchanged, so whatever
        // it carries about the gated screen is what leads back there.
        LoginActivity a = openLogin(toLogin);
        logInWithPassword(a, "ravi.owner@example.com", "owner123");
        // After Ravi's log-in, the screen started next must be the gated ChangePasswordActivity.
        assertEquals(ChangePasswordActivity.class.getName(), waitForNext(a).getComponent().getClassName());
    }

    /** The React side's host makes the context, takes the module from its package and keeps the session through it. */
    @Test
    public void reactAuthenticationModule() throws Exception {
        // The module is the first entry in the package's list, and the cast fails if the package's
        // first module ever changes.
        ReactApplicationContext react = new ReactApplicationContext(app());
        AuthenticationModule auth = (AuthenticationModule) new AuthenticationPackage().createNativeModules(react).get(0);
        // onHostResume gives the context a current activity, which is where the Google picker and
        // the LOGIN start are launched from.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        react.onHostResume(host);
        List<Object> got = new ArrayList<>();
        // Each callback invocation appends all of its arguments, so several calls in a row build
        // one flat list in call order.
        Callback cb = args -> got.addAll(Arrays.asList(args));

        // the script logs in itself and hands the reply over
        auth.setAuthDetails(post("/api/v1/sessions.json?source=android",
                "{\"user\":{\"email\":\"asha.tenant@example.com\",\"password\":\"tenant123\"}}"), "email");
        // Three callbacks in a row give the email, the token and the app version; the token is the
        // one the server returned in the reply passed to setAuthDetails.
        auth.getEmail(cb);
        auth.getAuthToken(cb);
        auth.getAppVersion(cb);
        assertEquals(Arrays.asList("asha.tenant@example.com", "tok-asha-7f3c21", 600420), got);
        // The role set here must show up under the session's role key, as checked below.
        auth.setUserRole("owner");
        got.clear();
        auth.getAuthDetails(cb);
        // getAuthDetails answers with a single JSON string, which is parsed here to read
        // auth_token.
        JSONObject details = new JSONObject((String) got.get(0));
        assertEquals("tok-asha-7f3c21", details.getString("auth_token"));
        assertEquals("owner", session().getString("role", null));

        got.clear();
        // forResult takes the intent that startGoogleLogin launched for a result from the host.
        auth.startGoogleLogin(cb);
        Intent picker = forResult(host).intent;
        // The account is built from a JSON string carrying an ID token, and its expirationTime is
        // in epoch seconds, one hour (3600 s) ahead of now.
        GoogleSignInAccount account = GoogleSignInAccount.zaa(new JSONObject().put("id", "108230000000000000101")
                .put("tokenId", "g-idtoken-asha-41c2").put("email", "asha.tenant@example.com")
                .put("expirationTime", String.valueOf(System.currentTimeMillis() / 1000 + 3600))
                .put("obfuscatedIdentifier", "asha").put("grantedScopes", new JSONArray()).toString());
        // The result is delivered through the React context the way a picker result would be, with
        // RESULT_OK and the account under the googleSignInAccount extra, and the module then
        // answers the earlier callback.
        react.onActivityResult(host, 9001, Activity.RESULT_OK, new Intent(picker).putExtra("googleSignInAccount", account));
        JSONObject google = new JSONObject((String) got.get(0));
        assertEquals("success", google.getString("status"));
        assertEquals("g-idtoken-asha-41c2", google.getJSONObject("user").getString("token"));

        got.clear();
        // The log-out answers through the callback after a server call, so the test waits for the
        // first argument, which is true here and false in the refused-token test.
        auth.logOutUser(cb);
        waitUntil(() -> !got.isEmpty());
        assertEquals(true, got.get(0));
        assertFalse(session().getBoolean("IsLoggedIn", false));
        assertFalse(user("asha.tenant@example.com").has("token"));
    }

    /** A token the server refuses: the React side's log-out clears the session here and opens LOGIN once, no loop. */
    @Test
    public void refusedTokenEndsTheSessionOnce() throws Exception {
        // The session is written directly with a token the server refuses, so the log-out request
        // fails on the server.
        signIn("tok-from-an-old-login", "101", "asha.tenant@example.com", "Asha", "Rao", "9800000001");
        ReactApplicationContext react = new ReactApplicationContext(app());
        AuthenticationModule auth = (AuthenticationModule) new AuthenticationPackage().createNativeModules(react).get(0);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        react.onHostResume(host);
        List<Object> got = new ArrayList<>();
        auth.logOutUser(args -> got.addAll(Arrays.asList(args)));
        waitUntil(() -> !got.isEmpty());
        // Nothing signals that no more work is coming, so twenty rounds of idle plus 50 ms (one
        // second in all) give a repeated log-out or a second LOGIN start time to appear.
        for (int i = 0; i < 20; i++) { // time for any further log-out to go out
            idle();
            Thread.sleep(50);
        }

        // The callback reports false for the refused token, yet the local session is cleared all
        // the same.
        assertEquals(false, got.get(0));
        assertFalse(session().getBoolean("IsLoggedIn", false));
        // There must be exactly one LOGIN start: the first read finds it and the second finds
        // nothing.
        assertEquals(LOGIN, shadowOf(host).getNextStartedActivity().getAction());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    /** What the React side's own request does: a POST to the stand-in server. */
    static String post(String path, String json) throws Exception {
        // Posts to the app's host at the given path and returns the reply body, which is the JSON
        // handed to setAuthDetails.
        HttpURLConnection c = (HttpURLConnection) new URL("https://www.rentals.example" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // The body is written before the input stream is opened, and a 4xx or 5xx status makes
        // getInputStream throw an IOException, which fails the test.
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
