/*
 * Checks the rules the account jobs rest on: what the login, OTP, sign-up, password-reset and
 * change-password forms refuse before sending anything, and what StubServer refuses afterwards.
 * Each test fills a form through the Screens helpers. It asserts either a field error plus an
 * empty request log, or a server message shown as a toast plus unchanged server state.
 */
package com.zalmelor.customerapp.auth;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.TextView;

import com.zalmelor.customerapp.main.activity.ChangePasswordActivity;
import com.zalmelor.customerapp.zalmelor_auth.R;
import com.zalmelor.customerapp.zalmelor_auth.activity.LoginActivity;
import com.zalmelor.customerapp.zalmelor_auth.fragments.LoginFragment;
import com.zalmelor.customerapp.zalmelor_auth.fragments.SignUpFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.zalmelor.customerapp.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The checks the account jobs rest on: what each form refuses before sending, and what the server refuses. */
@RunWith(RobolectricTestRunner.class)
public class AuthRulesTest {

    /**
     * Runs before each test; the empty-request-log assertions below depend on this reset.
     */
    @Before
    public void server() throws Exception {
        StubServer.start();
        StubServer.reset();
    }

    /**
     * The id must name a TextInputLayout, or the cast throws; getError returns null when the field
     * shows no error.
     */
    static CharSequence error(View root, int layoutId) {
        return ((TextInputLayout) root.findViewById(layoutId)).getError();
    }

    @Test
    public void logInRefusesEmptyOrMalformedInputAndAWrongPassword() {
        LoginActivity a = openLogin();
        View page = page(a, LoginFragment.class).getView();
        tap(page, R.id.login_button);
        assertEquals(a.getString(R.string.error_empty_email_phone), error(page, R.id.login_name_layout));
        type(page, R.id.email_phone_textview, "asha@");
        tap(page, R.id.login_button);
        assertEquals(a.getString(R.string.error_invalid_email_phone), error(page, R.id.login_name_layout));

        type(page, R.id.email_phone_textview, "asha.tenant@example.com");
        tap(page, R.id.login_button);
        // The first tap advances from the e-mail step to the password step, and the second submits
        // with the password still empty.
        tap(page, R.id.login_button);
        assertEquals("Please enter password", error(page, R.id.login_password_layout));
        // None of the refusals so far, nor the step to the password field, reached the server.
        assertTrue(StubServer.state().requests().isEmpty());

        type(page, R.id.login_password_editview, "tenant999");
        tap(page, R.id.login_button);
        waitUntil(() -> "Email or password is invalid".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(session().getBoolean("IsLoggedIn", false));
        // No screen was started after the failed login.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void otpLogInRefusesAWrongCode() {
        LoginActivity a = openLogin();
        View page = page(a, LoginFragment.class).getView();
        type(page, R.id.email_phone_textview, "9800000004");
        tap(page, R.id.login_button);
        waitUntil(() -> shown(page, R.id.login_otp));
        String issued = lastSent("sms").get("otp").getAsString();

        // Picks a code guaranteed to differ from the issued one: "1111" when "0000" was issued,
        // otherwise "0000".
        type(page, R.id.login_otp_editview, issued.equals("0000") ? "1111" : "0000");
        tap(page, R.id.login_button);
        waitUntil(() -> a.getString(R.string.otp_login_fail_msg).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(session().getBoolean("IsLoggedIn", false));
        // A wrong attempt leaves the server's OTP for the number unchanged, so the issued code
        // stays valid.
        assertEquals(issued, auth().getAsJsonObject("otps").get("9800000004").getAsString());
    }

    @Test
    public void signUpChecksTheFormAndRefusesATakenEmail() {
        LoginActivity a = openLink(android.net.Uri.parse("https://www.rentals.example/users/sign_up"));
        View form = page(a, SignUpFragment.class).getView();
        type(form, R.id.signup_user_lname, "Rao");
        tap(form, R.id.signup_button);
        assertEquals(a.getString(R.string.error_valid_first_name), error(form, R.id.signup_fname_layout));
        type(form, R.id.signup_user_fname, "Asha");
        type(form, R.id.signup_email, "asha.tenant@example.com");
        type(form, R.id.signup_phone, "9811100000");
        type(form, R.id.signup_password, "short1");
        tap(form, R.id.signup_button);
        assertEquals(a.getString(R.string.error_password_length), error(form, R.id.signup_password_layout));
        assertTrue(StubServer.state().requests().isEmpty());

        // The user count is taken before the server is reached, so the later comparison shows the
        // refused sign-up added no user.
        int users = StubServer.state().users().size();
        type(form, R.id.signup_password, "longer123");
        tap(form, R.id.signup_button);
        waitUntil(() -> "asha.tenant@example.com has already been taken".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(users, StubServer.state().users().size());
    }

    @Test
    public void passwordResetRefusesAMalformedOrUnknownEmail() {
        LoginActivity a = openLogin();
        View page = page(a, LoginFragment.class).getView();
        type(page, R.id.email_phone_textview, "asha.tenant@example.com");
        tap(page, R.id.login_button);
        tap(page, R.id.forgot_password);
        Dialog d = ShadowDialog.getLatestDialog();
        View form = d.findViewById(R.id.email).getRootView();
        type(form, R.id.email, "nobody");
        tap(form, R.id.send_reset_link_button);
        // This error sits on the text field itself, not on a TextInputLayout, so error() is not
        // used.
        assertEquals(a.getString(R.string.error_invalid_email), ((TextView) form.findViewById(R.id.email)).getError());

        type(form, R.id.email, "nobody@example.com");
        tap(form, R.id.send_reset_link_button);
        waitUntil(() -> a.getString(R.string.login_email_not_found).equals(ShadowToast.getTextOfLatestToast()));
        // The dialog stays open after an unknown e-mail, so the user can correct it.
        assertTrue(d.isShowing());
    }

    @Test
    public void changePasswordChecksTheFormAndTheCurrentPassword() {
        LoginActivity a = openLogin();
        logInWithPassword(a, "ravi.owner@example.com", "owner123");
        waitForNext(a);
        // Built only after the login completes so the session exists; setup runs the full create,
        // start and resume cycle.
        ChangePasswordActivity c = Robolectric.buildActivity(ChangePasswordActivity.class,
                new Intent(app(), ChangePasswordActivity.class)).setup().get();
        View form = c.getWindow().getDecorView();
        // Login and its sync already produced requests, so the log is cleared and the later
        // isEmpty check counts only this form.
        StubServer.state().clearRequests();
        type(form, com.zalmelor.customerapp.main.R.id.edit_old_password, "owner123");
        type(form, com.zalmelor.customerapp.main.R.id.edit_new_password, "ravi2024x");
        type(form, com.zalmelor.customerapp.main.R.id.edit_confirm_password, "ravi2024y");
        tap(form, com.zalmelor.customerapp.main.R.id.save_and_continue_or_edit_btn);
        assertEquals(c.getString(com.zalmelor.customerapp.main.R.string.error_password_do_not_match),
                error(form, com.zalmelor.customerapp.main.R.id.edit_confirm_password_layout));
        assertTrue(StubServer.state().requests().isEmpty());

        type(form, com.zalmelor.customerapp.main.R.id.edit_old_password, "wrong1234");
        // The new and confirm fields now match, so only the wrong current password is left for the
        // server to refuse.
        type(form, com.zalmelor.customerapp.main.R.id.edit_confirm_password, "ravi2024x");
        tap(form, com.zalmelor.customerapp.main.R.id.save_and_continue_or_edit_btn);
        waitUntil(() -> "Current password is invalid".equals(toast()));
        assertFalse(c.isFinishing());
        // The server's stored password is unchanged after the refusal.
        assertEquals("owner123", user("ravi.owner@example.com").get("password").getAsString());
    }
}
