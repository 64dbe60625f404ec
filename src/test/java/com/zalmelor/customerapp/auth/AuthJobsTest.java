/*
 * Drives each way into an account (e-mail and password, phone OTP, Google, Facebook, Truecaller, a
 * referral sign-up link, a resent confirmation mail and a password reset) through the real login
 * screens under Robolectric, against StubServer. Each test opens a screen with the shared Screens
 * helpers and types and taps as a user would. What an outside SDK would return is fed in through a
 * result intent or a callback. The test then checks the next started intent, the stored session
 * preferences and the server's records. OTP codes, mail and the Truecaller secret are read from
 * the server rather than fixed.
 */
package com.zalmelor.customerapp.auth;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.gson.JsonObject;
import com.truecaller.android.sdk.TrueProfile;
import com.zalmelor.customerapp.main.activity.DynamicHomeScreenActivity;
import com.zalmelor.customerapp.zalmelor_auth.R;
import com.zalmelor.customerapp.zalmelor_auth.activity.LoginActivity;
import com.zalmelor.customerapp.zalmelor_auth.fragments.LoginFragment;
import com.zalmelor.customerapp.zalmelor_auth.fragments.SignUpFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;

import stubserver.StubServer;

import static com.zalmelor.customerapp.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One test per account job, from the LOGIN action against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AuthJobsTest {

    /**
     * Runs before each test, so every test begins from a freshly reset server and no test depends
     * on another's order.
     */
    @Before
    public void server() throws Exception {
        StubServer.start();
        StubServer.reset();
    }

    /** E-mail and password; the session is stored, an existing tenant lands on the dashboard, and the login's
     * sync jobs download both the visits and the wishlist. */
    @Test
    public void logInWithEmailAndPassword() {
        LoginActivity a = openLogin();
        logInWithPassword(a, "asha.tenant@example.com", "tenant123");

        // A tenant account is sent to the DASHBOARD action, while the owner accounts in the other
        // tests go to HOME_PAGE.
        assertEquals("com.zalmelor.customerapp.DASHBOARD", waitForNext(a).getAction());
        assertEquals("tok-asha-7f3c21", session().getString("authKey", null));
        assertEquals("asha.tenant@example.com", app().getSharedPreferences("loggedin_user_id", Context.MODE_PRIVATE)
                .getString("loggedin_user_id_key", null));
        // Login finishes the activity, so Back does not return to the login screen.
        assertTrue(a.isFinishing());
        // Sync runs after the screen change, so the test polls the server's request log; each
        // anyMatch is checked on its own, so the two downloads may arrive in either order.
        waitUntil(() -> StubServer.state().requests().stream().anyMatch(r -> r.contains("schedule_visits/schedules.json"))
                && StubServer.state().requests().stream().anyMatch(r -> r.contains("wishlists.json")));
    }

    /** A phone number gets an OTP; the code the server issued logs in (an owner goes to the home page). */
    @Test
    public void logInWithPhoneOtp() throws Exception {
        LoginActivity a = openLogin();
        View page = page(a, LoginFragment.class).getView();
        type(page, R.id.email_phone_textview, "9800000002");
        tap(page, R.id.login_button);
        // The OTP field appears only after the server answers the number, so the test waits before
        // typing.
        waitUntil(() -> shown(page, R.id.login_otp));

        // The code is whatever the server last sent by SMS, so the test never depends on a fixed
        // OTP.
        type(page, R.id.login_otp_editview, lastSent("sms").get("otp").getAsString());
        tap(page, R.id.login_button);

        Intent homePage = waitForNext(a);
        assertEquals("com.zalmelor.customerapp.HOME_PAGE", homePage.getAction());
        assertEquals("ravi.owner@example.com", session().getString("emailKey", null));
        // A successful OTP login also marks the phone as confirmed on the server's user record.
        assertTrue(user("ravi.owner@example.com").get("phone_confirmed").getAsBoolean());

        // The home page hands on to the React page's action, which the native home page takes.
        Intent reactPage = waitForNext(opened(homePage));
        // The home page is started in turn and its own next intent is resolved, proving the chain
        // ends in the native DynamicHomeScreenActivity.
        assertTrue(opened(reactPage) instanceof DynamicHomeScreenActivity);
    }

    /** The screen the manifest gives this intent, built as the system would. */
    private static Activity opened(Intent intent) throws ClassNotFoundException {
        // resolveActivity looks up the manifest activity for the implicit action, and setComponent
        // makes the intent explicit so start can build it. If nothing matches, resolveActivity
        // returns null and the lookup fails with a NullPointerException.
        intent.setComponent(new ComponentName(app(), app().getPackageManager().resolveActivity(intent, 0).activityInfo.name));
        return start(intent);
    }

    /** Google's account picker hands back an account; the server makes the new user and logs in. */
    @Test
    public void logInWithGoogle() throws Exception {
        LoginActivity a = openLogin();
        tap(page(a, LoginFragment.class).getView(), R.id.google_sign_in_button);
        // The Google button starts the picker for a result and does not log in by itself; the test
        // captures that pending request.
        ShadowActivity.IntentForResult picker = forResult(a);
        assertEquals(9001, picker.requestCode);

        // the account as Google's own storage keeps it (its JSON form), for the account Kiran picks
        GoogleSignInAccount account = GoogleSignInAccount.zaa(new JSONObject().put("id", "108230000000000000777")
                .put("tokenId", "g-idtoken-kiran-93d0").put("email", "kiran.das@example.com").put("displayName", "Kiran Das")
                .put("expirationTime", String.valueOf(System.currentTimeMillis() / 1000 + 3600))
                .put("obfuscatedIdentifier", "kiran").put("grantedScopes", new JSONArray().put("email")).toString());
        // receiveResult delivers the picked account to the activity's onActivityResult as if the
        // picker had returned it.
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));

        assertEquals("com.zalmelor.customerapp.HOME_PAGE", waitForNext(a).getAction());
        assertEquals("kiran.das@example.com", session().getString("emailKey", null));
        // The account did not exist before, so a non-null user shows the server created it on this
        // login.
        assertNotNull(user("kiran.das@example.com"));
    }

    /** Facebook hands its callback a token; Graph's "me" gives the e-mail the server logs in with. */
    @Test
    @Config(shadows = ShadowGraphRequest.class, instrumentedPackages = "com.facebook")
    public void logInWithFacebook() {
        LoginActivity a = openLogin();
        // The token expires one hour ahead (3_600_000 ms), its last refresh is now, and declined
        // permissions and data-access expiry are left null.
        AccessToken token = new AccessToken("fb-token-ravi-6a11", "stub-app", "10157000000000102",
                Collections.singleton("email"), null, AccessTokenSource.FACEBOOK_APPLICATION_WEB,
                new Date(System.currentTimeMillis() + 3_600_000), new Date(), null);
        // The SDK callback is called directly in place of the Facebook UI. The Config instruments
        // com.facebook so ShadowGraphRequest can take over the Graph "me" call that supplies the
        // e-mail.
        a.getFaceBookCallBack().onSuccess(new LoginResult(token, Collections.singleton("email"), Collections.emptySet()));

        assertEquals("com.zalmelor.customerapp.HOME_PAGE", waitForNext(a).getAction());
        assertEquals("ravi.owner@example.com", session().getString("emailKey", null));
    }

    /** With the Truecaller app present and the experiment on, a tap on the e-mail field logs in with its profile. */
    @Test
    public void logInWithTruecaller() throws Exception {
        // Both preconditions, the installed package and the experiment flag, are set before
        // openLogin so they are in place when the screen is built.
        shadowOf(app().getPackageManager()).installPackage(packageInfo("com.truecaller"));
        app().getSharedPreferences("experiment", Context.MODE_PRIVATE).edit().putString("allow_truecaller_login", "true").apply();
        LoginActivity a = openLogin();
        View email = page(a, LoginFragment.class).getView().findViewById(R.id.email_phone_textview);
        long t = SystemClock.uptimeMillis();
        // A lone ACTION_UP at (1,1) is dispatched with no ACTION_DOWN before it, so this reaches a
        // touch listener rather than performing a click.
        email.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowActivity.IntentForResult truecaller = forResult(a);
        assertEquals("com.truecaller", truecaller.intent.getPackage());

        // Truecaller shares the profile, signed with the secret it shares with the server
        TrueProfile p = new TrueProfile();
        p.firstName = "Asha";
        p.phoneNumber = "+919800000001";
        p.countryCode = "in";
        // The payload is the Base64 of the profile's JSON, and the signature is the Base64 SHA-256
        // of "<payload>:<secret>". The server, holding the same secret, can recompute the
        // signature and compare.
        p.payload = Base64.getEncoder().encodeToString("{\"phoneNumber\":\"+919800000001\"}".getBytes(StandardCharsets.UTF_8));
        p.signature = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256")
                .digest((p.payload + ":" + auth().get("truecaller_secret").getAsString()).getBytes(StandardCharsets.UTF_8)));
        // The profile is handed back under the TRUE_PROFILE extra, the way the Truecaller SDK
        // returns it.
        shadowOf(a).receiveResult(truecaller.intent, Activity.RESULT_OK, new Intent().putExtra("TRUE_PROFILE", p));

        assertEquals("com.zalmelor.customerapp.DASHBOARD", waitForNext(a).getAction());
        assertEquals("tok-asha-7f3c21", session().getString("authKey", null));
    }

    /** A sign-up deep link with a referral code opens the sign-up page; the new account can log in. */
    @Test
    public void signUpWithReferralCode() {
        // The referral code comes only from the link's query string.
        LoginActivity a = openLink(Uri.parse("https://www.rentals.example/users/sign_up?referral_code=ASHA101"));
        View form = page(a, SignUpFragment.class).getView();
        assertTrue(((TextView) form.findViewById(R.id.referral_info)).getText().toString().contains("ASHA101"));
        type(form, R.id.signup_user_fname, "Kavya");
        type(form, R.id.signup_user_lname, "Nair");
        type(form, R.id.signup_email, "kavya.nair@example.com");
        type(form, R.id.signup_phone, "9811122233");
        type(form, R.id.signup_password, "kavya2024");
        tap(form, R.id.signup_button);

        View login = page(a, LoginFragment.class).getView();
        waitUntil(() -> shown(login, R.id.referral_info));
        assertTrue(((TextView) login.findViewById(R.id.referral_info)).getText().toString().contains("Asha Rao"));
        // The stored referral code is cleared after sign-up; with "" as the default, a removed key
        // passes as well as an emptied one.
        assertEquals("", app().getSharedPreferences("referral_code_pref", Context.MODE_PRIVATE).getString("referral_code", ""));
        // get(0) relies on this sign-up being the first referral the server holds.
        assertEquals("ASHA101", auth().getAsJsonArray("referrals").get(0).getAsJsonObject().get("code").getAsString());

        logInWithPassword(a, "kavya.nair@example.com", "kavya2024");
        assertEquals("com.zalmelor.customerapp.HOME_PAGE", waitForNext(a).getAction());
        assertEquals("kavya.nair@example.com", session().getString("emailKey", null));
    }

    /** The verification dialog sends a new confirmation e-mail for an unconfirmed account. */
    @Test
    public void resendEmailVerification() throws Exception {
        LoginActivity a = openLogin();
        // Scans the declared methods for one starting with showVerifyDialog that takes two
        // arguments; if several match, the last one wins. If none match, show stays null and
        // invoke throws, failing the test.
        Method show = null;
        for (Method m : LoginActivity.class.getDeclaredMethods()) {
            if (m.getName().startsWith("showVerifyDialog") && m.getParameterCount() == 2) {
                show = m;
            }
        }
        show.invoke(a, "Confirm your email to log in", "neha.new@example.com");
        Dialog d = ShadowDialog.getLatestDialog();
        // The button's root view is passed so tap can find the button by id inside the dialog's
        // window.
        tap(d.findViewById(R.id.send_reset_link_button).getRootView(), R.id.send_reset_link_button);

        // The dialog closes only after the request completes, so the outbox is read after it
        // disappears.
        waitUntil(() -> !d.isShowing());
        JsonObject mail = lastSent("outbox");
        assertEquals("neha.new@example.com", mail.get("to").getAsString());
        assertTrue(mail.has("confirmation_token"));
    }

    /** "forgot password" on the password step mails a reset link. */
    @Test
    public void forgotPassword() {
        LoginActivity a = openLogin();
        View page = page(a, LoginFragment.class).getView();
        type(page, R.id.email_phone_textview, "meera.both@example.com");
        tap(page, R.id.login_button);
        // The first tap moves past the e-mail step, which makes the forgot-password link
        // reachable.
        tap(page, R.id.forgot_password);
        Dialog d = ShadowDialog.getLatestDialog();
        View form = d.findViewById(R.id.email).getRootView();
        type(form, R.id.email, "meera.both@example.com");
        tap(form, R.id.send_reset_link_button);

        waitUntil(() -> !d.isShowing());
        assertEquals(a.getString(R.string.reset_password), ShadowToast.getTextOfLatestToast());
        assertEquals("meera.both@example.com", lastSent("outbox").get("to").getAsString());
        // lastSent is read twice and both reads see the same latest outbox entry.
        assertTrue(lastSent("outbox").has("reset_password_token"));
        // Unlike a login, a reset leaves the login activity open.
        assertFalse(a.isFinishing());
    }

    /**
     * Builds the smallest PackageInfo that ShadowPackageManager.installPackage accepts, with the
     * name set on both the package and its ApplicationInfo so lookups by either find it.
     */
    static android.content.pm.PackageInfo packageInfo(String name) {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = name;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = name;
        return info;
    }
}
