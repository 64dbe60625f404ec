/*
 * Drives the e-sign flow end to end under Robolectric against the stub server. An EsignData
 * request starts SignDocumentsActivity, and each later screen is built from the intent its
 * predecessor started: the response relay, then the SDK's initiate, preview and signing screens.
 * signOnPage does not render the signing page. It posts the OTP with the session taken from the
 * web view's loaded URL, and the redirect it gets back is handed to the web view's client as if
 * the page had navigated there. The result then travels back through EsignResponseActivity into
 * the first SignDocumentsActivity. The tests check both the activity result and the document's
 * status in the server state.
 */
package com.zalmelor.customerapp.visits;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalmelor.customerapp.eSign.EsignData;
import com.zalmelor.customerapp.eSign.EsignResponseActivity;
import com.zalmelor.customerapp.eSign.SignDocumentsActivity;

import in.brimelor.esignsdk.InitiateEsign;
import in.brimelor.esignsdk.R;
import in.brimelor.esignsdk.activity.PDFPreview;
import in.brimelor.esignsdk.esign.eSign;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

import static com.zalmelor.customerapp.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * E-sign a document through the app's signing screens and the project's e-sign SDK against
 * the stand-in server, which also plays the signing page the SDK's web view shows.
 */
@RunWith(RobolectricTestRunner.class)
public class EsignJobTest {

    @Before
    public void setUp() {
        // Starts the server before resetting it, so every test begins from the same documents
        // whatever an earlier test changed; the sign-in that follows must come after the reset.
        StubServer.start();
        StubServer.reset();
        asAsha();
    }

    /**
     * Moves one hop along the flow: takes the intent the helper reports as started from the given
     * screen, checks it names the expected class, and builds that screen from the same intent so
     * it sees the same extras.
     */
    static Activity next(Activity from, Class<? extends Activity> expected) throws InterruptedException {
        Intent intent = waitForNext(from);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // setup() runs create through resume and visible() attaches the window, so views can be
        // found and clicked at once.
        return Robolectric.buildActivity(expected, intent).setup().visible().get();
    }

    /** What the web view does with the signing page: posts the OTP typed in, returns where it is sent. */
    static String signOnPage(String pageUrl, String otp) throws Exception {
        // Takes everything after the first "session=" (8 characters long), so any parameters after
        // it stay attached; for a URL ending in "?session=abc" the session is "abc".
        String session = pageUrl.substring(pageUrl.indexOf("session=") + 8);
        HttpURLConnection post = (HttpURLConnection) new URL("https://api.brimelor.in/api/sdk/esign/submit").openConnection();
        // The redirect must not be followed: its Location is the URL the web view client is later
        // asked to handle.
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(("session=" + session + "&otp=" + otp).getBytes(StandardCharsets.UTF_8));
        }
        // A 302 reply means the OTP was accepted and carries the address signing finishes on. Any
        // other successful reply is the signing page served again, read below as text.
        if (post.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
            return post.getHeaderField("Location");
        }
        // HttpURLConnection throws here for error status codes, which fails the test instead of
        // returning a page.
        try (InputStream in = post.getInputStream()) {
            ByteArrayOutputStream page = new ByteArrayOutputStream();
            in.transferTo(page);
            return page.toString("UTF-8");
        }
    }

    @Test
    public void agreementIsSignedWithTheOtpOfTheSigningPage() throws Exception {
        // Built from JSON the same way the app's own response would be, so the field names must
        // match what Gson maps onto EsignData.
        EsignData data = new Gson().fromJson("{\"request_url\":{\"url\":\"https://www.rentals.example/api/v3/esign/render\","
                + "\"params\":{\"email\":\"asha.tenant@example.com\",\"document_type\":\"agreement\"}}}", EsignData.class);
        // Kept as an ActivityController rather than the bare activity, because the signing result
        // is later delivered to this same instance through newIntent.
        ActivityController<SignDocumentsActivity> signing = Robolectric.buildActivity(SignDocumentsActivity.class,
                new Intent().putExtra("eSIGN_DATA", data)).setup().visible();
        Activity relay = next(signing.get(), EsignResponseActivity.class);
        Activity initiate = next(relay, InitiateEsign.class);
        Activity preview = next(initiate, PDFPreview.class);
        // The preview fills in its page count only after loading the document; clicking before
        // that could act on an empty preview.
        waitUntil(() -> shows(preview, "3 pages"));
        preview.findViewById(R.id.btn_frame).performClick();
        Activity sign = next(preview, eSign.class);
        WebView web = sign.findViewById(R.id.esign_web_view);
        // The signing screen loads its page asynchronously, and the session needed by signOnPage
        // is read from that URL.
        waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        String page = shadowOf(web).getLastLoadedUrl();

        // The wrong OTP comes first: its reply is the page with an error, and the same session
        // must still accept the right OTP below.
        assertTrue(signOnPage(page, "1111").contains("That OTP is wrong"));
        String done = signOnPage(page, "6543");
        // Returning true means the client handles the finishing URL itself, which is what sends
        // the result on to the app.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, done));

        // The SDK answers with an action-based intent, not a component one, so the check is on its
        // action string.
        Intent response = waitForNext(sign);
        assertEquals("com.zalmelor.customerapp.eSign.EsignResponseActivity", response.getAction());
        Activity back = Robolectric.buildActivity(EsignResponseActivity.class, response).setup().get();
        Intent toSigning = waitForNext(back);
        assertEquals(SignDocumentsActivity.class.getName(), toSigning.getComponent().getClassName());
        // Delivers the relay's intent to the waiting signing screen through onNewIntent, as the
        // device would for an existing instance.
        signing.newIntent(toSigning);
        waitUntil(() -> signing.get().isFinishing());
        // The signing screen finishes with RESULT_OK and a result string mentioning "signed"; the
        // server's copy must agree.
        assertEquals(Activity.RESULT_OK, shadowOf(signing.get()).getResultCode());
        assertTrue(shadowOf(signing.get()).getResultIntent().getStringExtra("eSIGNING_RESULT").contains("signed"));
        // The first esign_documents entry is the one the request's email and document type point
        // at.
        JsonObject doc = StubServer.state().object("visits").getAsJsonArray("esign_documents").get(0).getAsJsonObject();
        assertEquals("signed", doc.get("status").getAsString());
    }

    @Test
    public void backOnThePreviewTellsTheAppTheSigningWasCancelled() throws Exception {
        EsignData data = new Gson().fromJson("{\"request_url\":{\"url\":\"https://www.rentals.example/api/v3/esign/render\","
                + "\"params\":{\"email\":\"asha.tenant@example.com\",\"document_type\":\"agreement\"}}}", EsignData.class);
        Activity signing = Robolectric.buildActivity(SignDocumentsActivity.class, new Intent().putExtra("eSIGN_DATA", data)).setup().visible().get();
        // Same chain as the first test, stopping at the preview.
        Activity preview = next(next(next(signing, EsignResponseActivity.class), InitiateEsign.class), PDFPreview.class);
        waitUntil(() -> shows(preview, "3 pages"));
        // Back on the preview does not just close it: it starts the response relay with a
        // cancellation result.
        preview.onBackPressed();
        Intent response = shadowOf(preview).getNextStartedActivity();
        assertEquals("com.zalmelor.customerapp.eSign.EsignResponseActivity", response.getAction());
        // E100 is the code carried in the SDK's response extra for this back press.
        assertTrue(response.getStringExtra("esign_response").contains("E100"));
    }

    @Test
    public void anEmailWithAPlusReachesItsDocument() throws Exception {
        // The server document's email is changed before any request, so the lookup can only
        // succeed with the new address.
        JsonObject doc = StubServer.state().object("visits").getAsJsonArray("esign_documents").get(0).getAsJsonObject();
        doc.addProperty("email", "asha+home@example.com");
        // A raw '+' in a query or form value reads as a space unless it is percent-encoded, so
        // this email must reach the server unchanged to match.
        EsignData data = new Gson().fromJson("{\"request_url\":{\"url\":\"https://www.rentals.example/api/v3/esign/render\","
                + "\"params\":{\"email\":\"asha+home@example.com\",\"document_type\":\"agreement\"}}}", EsignData.class);
        Activity signing = Robolectric.buildActivity(SignDocumentsActivity.class, new Intent().putExtra("eSIGN_DATA", data)).setup().visible().get();
        // Reaching the relay screen is the whole check: the first hop only starts once the render
        // request has found the document.
        next(signing, EsignResponseActivity.class);
    }
}
