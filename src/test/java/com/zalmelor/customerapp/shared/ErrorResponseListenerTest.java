/*
 * Robolectric tests of the shared ErrorResponseListener. Each test sends one request to StubServer
 * with a chosen token, and the listener handles the error reply for a bare Activity. The helper
 * ask polls the main looper until a callback has run, so that the listener's side effects are in
 * place before the assertions. A refused token must clear SessionManager's session and start the
 * login action. A maintenance reply must show its message in a toast, start nothing and keep the
 * session.
 */
package com.zalmelor.customerapp.shared;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zalmelor.customerapp.common.constants.Constants;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The error listener the screens share, on the stand-in server's answers: a refused token (401)
 * ends the session and opens login for the screen; while the server is in maintenance (503) its
 * message is shown and the session stays.
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorResponseListenerTest {

    /**
     * The host screen that is handed to the listener. It is a plain Activity built fresh for each
     * test, and the test reads the screens it starts through its shadow.
     */
    private Activity screen;

    @Before
    public void setUp() {
        StubServer.start();
        StubServer.reset();
        // Builds a fresh host screen after the server reset, so that every test starts with no
        // activity already started on it.
        screen = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void signIn(String token) {
        // Writes a session into SessionManager with fixed user fields; only the token changes from
        // test to test.
        SessionManager.INSTANCE.createLoginSession(token, "101", "asha.tenant@example.com", "Asha Rao",
                "Asha", "Rao", "9800000001", false, "101", 0, 0, "");
    }

    @Test
    public void refusedTokenEndsTheSessionAndOpensLogin() throws Exception {
        signIn("tok-from-an-old-login");
        // Sends the old token, which the server refuses, so the error reply goes to the shared
        // listener.
        askPointOfContact("tok-from-an-old-login");

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(Constants.INSTANCE.getACTION_LOGIN(), next.getAction());
        // The login intent carries the host screen's class as nextActivity.
        assertEquals(Activity.class, next.getSerializableExtra("nextActivity"));
        assertFalse(SessionManager.INSTANCE.isLoggedIn());
    }

    @Test
    public void refusedTokenWithTheServersReasonStillEndsTheSession() throws Exception {
        signIn("tok-from-an-old-login");
        // A refused POST to another endpoint must end the session in the same way.
        ask(Request.Method.POST, RequestURL.BILL_SPLIT_UPLOAD_ATTACHMENT, "tok-from-an-old-login");

        assertFalse(SessionManager.INSTANCE.isLoggedIn());
        assertEquals(Constants.INSTANCE.getACTION_LOGIN(), shadowOf(screen).getNextStartedActivity().getAction());
    }

    @Test
    public void maintenanceShowsTheServersMessageAndKeepsTheSession() throws Exception {
        signIn("tok-asha-7f3c21");
        // Turns maintenance on with the message that the toast must show.
        StubServer.state().setMaintenance(true, "Back at 6 pm");
        askPointOfContact("tok-asha-7f3c21");

        // The toast uses a custom view, and the message sits in its toast_text field.
        TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        assertEquals("Back at 6 pm", message.getText().toString());
        // During maintenance the listener starts no screen and keeps the session.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(SessionManager.INSTANCE.isLoggedIn());
    }

    /** A signed-in request as the dashboard sends it, its errors handled by the shared listener. */
    private void askPointOfContact(String token) throws InterruptedException {
        ask(Request.Method.GET, String.format(RequestURL.GET_POC_DETAILS, "asha.tenant@example.com", "201"), token);
    }

    /**
     * Wraps the shared listener in a subclass that calls super first and only then sets the flag.
     * This way, whatever the listener did is already done when the polling loop stops.
     */
    private void ask(int method, String url, String token) throws InterruptedException {
        boolean[] done = new boolean[1];
        AppController.getInstance().addToRequestQueue(new JsonObjectRequest(method, url, null,
                response -> done[0] = true,
                new ErrorResponseListener(screen) {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        done[0] = true;
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("X-AUTH-TOKEN", token);
                return headers;
            }
        });
        // Replies are delivered on the main looper, so the loop idles it for 10 ms and also sleeps
        // 10 ms, for at most 500 rounds. That is about 10 seconds of sleep alone.
        for (int i = 0; i < 500 && !done[0]; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // Fails if neither callback ran within the polling window.
        assertTrue(done[0]);
    }
}
