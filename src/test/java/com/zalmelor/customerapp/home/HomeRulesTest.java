/*
 * Checks two groups of rules under Robolectric. The first is that ActivityActionMapper turns
 * numeric action codes into the intended intents. The second is that the stub HTTP server answers
 * malformed or unauthorised registration and feedback posts with error codes. Each test starts the
 * server and resets it before running. The feedback test then reads the server's stored state to
 * see which account an accepted feedback was credited to.
 */
package com.zalmelor.customerapp.home;

import android.content.Context;
import android.content.Intent;

import com.zalmelor.customerapp.common.util.ActivityActionMapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Rules the home jobs rest on: the action codes of tiles and pushes, and what the server refuses. */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {

    @Before
    public void server() {
        // Start comes before reset on every run, so each test begins from the same server state
        // whatever an earlier test posted.
        StubServer.start();
        StubServer.reset();
    }

    @Test
    public void actionCodesMapToTheirScreens() {
        Context app = RuntimeEnvironment.getApplication();
        ActivityActionMapper mapper = ActivityActionMapper.Companion.getInstance();
        assertEquals("com.zalmelor.customerapp.main.activity.GeneralNotificationDialogActivity",
                mapper.getActivityIntent(app, 1).getComponent().getClassName());
        assertEquals("com.zalmelor.customerapp.common.activities.ReadPdfActivity",
                mapper.getActivityIntent(app, mapper.getACTION_WEB_VIEW_ACTIVITY()).getComponent().getClassName());
        // The deep-link code gives an implicit ACTION_VIEW intent with no component. An unknown
        // code such as 9999 gives an intent with neither action nor component, not null.
        Intent deepLink = mapper.getActivityIntent(app, mapper.getACTION_OPEN_DEEP_LINK());
        assertEquals(Intent.ACTION_VIEW, deepLink.getAction());
        assertNull(deepLink.getComponent());
        Intent unknown = mapper.getActivityIntent(app, 9999);
        assertNull(unknown.getAction());
        assertNull(unknown.getComponent());
    }

    /**
     * Sends a JSON body as a POST and returns only the status code. The auth header is added only
     * when a token is given. getResponseCode is what sends the request, so the body must be
     * written before it.
     */
    private static int post(String path, String body, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://www.rentals.example" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        if (token != null) c.setRequestProperty("X-AUTH-TOKEN", token);
        // try-with-resources closes the stream so the whole body is written before the response is
        // read.
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return c.getResponseCode();
    }

    @Test
    public void serverRefusesBadRegistrationsAndFeedback() throws Exception {
        // An empty registration gives 400, an old reg id the server has never seen gives 404, and
        // a known reg id with a wrong auth_token gives 401.
        assertEquals(400, post("/api/v1/gcm_user", "{}", null));
        assertEquals(404, post("/api/v1/gcm_user/update_reg_id", "{\"old_reg_id\":\"never-seen\",\"new_reg_id\":\"x\"}", null));
        assertEquals(401, post("/api/v1/gcm_user/update_reg_id",
                "{\"old_reg_id\":\"reg-asha-phone-1\",\"new_reg_id\":\"x\",\"email\":\"asha.tenant@example.com\",\"auth_token\":\"wrong\"}", null));
        // Ratings of 0 and 11 are both refused with 400, while a rating of 4 with the header token
        // is accepted.
        assertEquals(400, post("/api/v2/feedbacks", "{\"rating\":0,\"comment\":\"no stars\"}", null));
        assertEquals(400, post("/api/v2/feedbacks", "{\"rating\":11}", null));
        assertEquals(200, post("/api/v2/feedbacks", "{\"rating\":4,\"reason\":[]}", "tok-asha-7f3c21"));
        // The body carries no email, so the email stored with the feedback can only come from the
        // X-AUTH-TOKEN header.
        assertEquals("asha.tenant@example.com", StubServer.state().object("home").getAsJsonArray("feedbacks")
                .get(0).getAsJsonObject().get("email").getAsString());
    }
}
