/*
 * Robolectric tests of the session store, using a real login request to StubServer. logIn posts
 * the credentials and polls the main looper for the reply. The first test stores that reply
 * through SessionUtil, then reads it back through both SessionUtil and SessionManager. A role
 * change made through one view is seen in the other, and a logout through SessionManager empties
 * what SessionUtil reports. The second test checks that a failed login leaves no session behind.
 */
package com.zalmelor.customerapp.shared;

import android.content.Context;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zalmelor.customerapp.common.util.RequestURL;
import com.zalmelor.customerapp.common.util.SessionUtil;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.controller.SessionManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The session store: a login reply from the server is kept with the user's roles, both session
 * views (SessionUtil for the new screens, SessionManager for the old ones) read the same store,
 * and a logout empties it.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionStoreTest {

    /**
     * The application context that SessionUtil's calls need; SessionManager's calls take none.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        StubServer.start();
        StubServer.reset();
    }

    @Test
    public void loginReplyIsKeptWithItsRolesUntilLogout() throws Exception {
        JSONObject reply = logIn("meera.both@example.com", "both123");
        // The reply is stored as the login screen receives it, with "email" as the third argument.
        SessionUtil.INSTANCE.createLoginSession(app, reply, "email");

        assertTrue(SessionManager.INSTANCE.isLoggedIn());
        assertEquals("meera.both@example.com", SessionManager.INSTANCE.getEmailFromPref());
        // The stored token must equal data.auth_token from the reply.
        assertEquals(reply.getJSONObject("data").getString("auth_token"), SessionUtil.INSTANCE.getAuthCodeFromPref(app));
        assertEquals("tenant", SessionUtil.INSTANCE.getUserRole(app));
        // The current role is tenant, while the role array holds both tenant and owner.
        assertTrue(SessionUtil.INSTANCE.getUserRoleArray(app).contains("owner"));
        assertTrue(SessionManager.INSTANCE.getUserRoleArray().contains("tenant"));

        // A role set through SessionUtil must be read back through SessionManager, which shows
        // that the two views share one store.
        SessionUtil.INSTANCE.setUserRole(app, "owner");
        assertEquals("owner", SessionManager.INSTANCE.getUserRole());

        // Logs out through the old view and then checks the new one, which must report no session
        // and an empty role list.
        SessionManager.INSTANCE.logoutUser();
        assertFalse(SessionUtil.INSTANCE.isLoggedIn(app));
        assertTrue(SessionUtil.INSTANCE.getUserRoleArray(app).isEmpty());
    }

    @Test
    public void wrongPasswordStoresNoSession() throws Exception {
        JSONObject reply = logIn("meera.both@example.com", "nope");
        // A wrong password still arrives as a normal reply, with success set to false. No session
        // is created from it.
        assertFalse(reply.getBoolean("success"));
        assertFalse(SessionManager.INSTANCE.isLoggedIn());
    }

    /** The login request the login screen sends, answered by the stand-in server. */
    private static JSONObject logIn(String email, String password) throws Exception {
        // The body has the form {"user": {"email": ..., "password": ...}}.
        JSONObject user = new JSONObject().put("email", email).put("password", password);
        JSONObject[] reply = new JSONObject[1];
        AppController.getInstance().addToRequestQueue(new JsonObjectRequest(Request.Method.POST,
                RequestURL.INSTANCE.getLOGIN_URL(), new JSONObject().put("user", user),
                response -> reply[0] = response, error -> { throw new AssertionError(error); }));
        // Polls for up to 500 rounds of 10 ms idle plus 10 ms sleep. If no reply arrives, it
        // returns null.
        for (int i = 0; i < 500 && reply[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        return reply[0];
    }
}
