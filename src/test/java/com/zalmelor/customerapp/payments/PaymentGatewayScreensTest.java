/*
 * Runs the payment gateway screens under Robolectric after PaymentDetailsActivity has handed them
 * a start intent. Each test signs in the tenant seed user and gets a details screen from
 * PaymentsJobsTest.payOnline. startGateway picks a gateway row, presses continue and builds the
 * gateway activity from the intent started for result. The gateway then waits on its outside
 * service. The test makes that service report through PaymentsArea.reportPaid on StubServer's
 * state, then reads the result code the gateway finishes with. After each test, pending requests
 * are dropped through a PaymentsJobsTest instance.
 */
package com.zalmelor.customerapp.payments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.google.gson.JsonArray;
import com.obronex.sdk.ObronexActivity;
import com.obronex.sdk.ObronexPayApis;
import com.razorpay.Checkout;
import com.razorpay.CheckoutActivity;
import com.zalmelor.customerapp.main.activity.PaymentDetailsActivity;
import com.zalmelor.customerapp.payment.activities.ObroNexNestPayment;
import com.zalmelor.customerapp.payment.activities.RazorPayPayment;
import com.zalmelor.customerapp.payment.activities.UPIPayment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubserver.PaymentsArea;
import stubserver.StubServer;

import static com.zalmelor.customerapp.Screens.idle;
import static com.zalmelor.customerapp.Screens.waitUntil;
import static com.zalmelor.customerapp.payments.PaymentsJobsTest.payOnline;
import static com.zalmelor.customerapp.payments.PaymentsJobsTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * The gateway screens that wait on a service outside the app: UPI (the status the realtime
 * database reports) and the ObroNex card SDK (its own screen and server); both end paid only once
 * their gateway reports the payment.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentGatewayScreensTest {

    @Before
    public void setUp() {
        StubServer.start();
        StubServer.reset();
        // Signing in after the reset makes the session match the freshly seeded user.
        PaymentsJobsTest.signInAsha();
    }

    @After
    public void dropPendingRequests() {
        new PaymentsJobsTest().dropPendingRequests();
    }

    @Test
    public void upiWaitsForTheStatusItsGatewayReports() throws Exception {
        PaymentDetailsActivity details = payOnline();
        Activity upi = startGateway(details, "UPI", UPIPayment.class);
        // Back from the UPI app: the screen asks the server where to watch the status.
        ShadowActivity.IntentForResult upiApp = shadowOf(upi).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, upiApp.intent.getAction());
        shadowOf(upi).receiveResult(upiApp.intent, Activity.RESULT_OK, null);
        // The status stays "pending" while the gateway has not reported: the screen keeps waiting.
        long end = System.currentTimeMillis() + 2500;
        // A real wall-clock wait of 2.5 seconds gives the screen's watching of the status time to
        // run while the status is still pending.
        waitUntil(() -> System.currentTimeMillis() > end);
        assertEquals(false, upi.isFinishing());
        PaymentsArea.reportPaid(StubServer.state(), "UpiPay");
        waitUntil(upi::isFinishing);
        // 11922 is the code the paid cases end with, here and in the card test.
        assertEquals(11922, shadowOf(upi).getResultCode());
    }

    @Test
    public void upiOpenedOfflineEndsWithNoInternetAndOpensNoUpiApp() throws Exception {
        PaymentDetailsActivity details = payOnline();
        find(details.findViewById(com.zalmelor.customerapp.main.R.id.rv_payment_mode), "UPI").performClick();
        waitUntil(() -> details.findViewById(com.zalmelor.customerapp.main.R.id.btn_continue_pay).isEnabled());
        details.findViewById(com.zalmelor.customerapp.main.R.id.btn_continue_pay).performClick();
        Intent start = shadowOf(details).getNextStartedActivityForResult().intent;
        // Robolectric records started activities in one shared queue. Finding the same head later,
        // when peeking from the UPI screen, shows that the UPI screen started nothing.
        ShadowActivity.IntentForResult earlier = shadowOf(details).peekNextStartedActivityForResult();
        ConnectivityManager network = (ConnectivityManager) details.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is removed before the UPI screen is built, so its setup sees the device
        // offline.
        shadowOf(network).setActiveNetworkInfo(null);
        Activity upi = Robolectric.buildActivity(UPIPayment.class, start).setup().get();
        idle();
        // 11930 is the code this offline start ends with.
        assertEquals(11930, shadowOf(upi).getResultCode());
        assertSame(earlier, shadowOf(upi).peekNextStartedActivityForResult());
    }

    @Test
    public void theCardSdkTakesThePaymentOnceItsGatewayReportsIt() throws Exception {
        // Card payments are for the collectors (cash managers) only.
        JsonArray roles = StubServer.state().user("asha.tenant@example.com").getAsJsonArray("roles");
        // The role lives in the stub's state, so it holds only until the next reset.
        roles.add("cash_manager");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // The same flow runs twice: first with nothing reported, ending 11924, then after
        // reportPaid, ending 11922. The report stays in the server state for the second pass.
        for (boolean paid : new boolean[]{false, true}) {
            if (paid) {
                PaymentsArea.reportPaid(StubServer.state(), "ObroNex");
            }
            Activity card = startGateway(payOnline(), "Card on the POS machine", ObroNexNestPayment.class);
            ShadowActivity.IntentForResult sdk = shadowOf(card).getNextStartedActivityForResult();
            assertEquals(2001, sdk.requestCode);
            // Robolectric doesn't pass results between activities it built, so the SDK screen is
            // built from the intent and its own result is fed back to the card screen by hand.
            Activity sdkScreen = Robolectric.buildActivity(ObronexActivity.class, sdk.intent).setup().get();
            waitUntil(sdkScreen::isFinishing);
            shadowOf(card).receiveResult(sdk.intent, shadowOf(sdkScreen).getResultCode(), shadowOf(sdkScreen).getResultIntent());
            waitUntil(card::isFinishing);
            assertEquals(paid ? 11922 : 11924, shadowOf(card).getResultCode());
        }
    }

    @Test
    public void theCardSdkScreenTurnedWhileItWaitsChargesTheCardOnce() throws Exception {
        PaymentsArea.reportPaid(StubServer.state(), "ObroNex");
        // A plain Activity starts the SDK, so only the SDK screen's own behaviour is under test.
        Activity card = Robolectric.buildActivity(Activity.class).setup().get();
        ObronexPayApis.create(ObroNexNestPayment.obronexConfig).startCardPayment(card, 2001, "asha.tenant", 1500.0, null, 0.0,
                "9800000001", "asha.tenant@example.com", null, null, null);
        Intent sdk = shadowOf(card).getNextStartedActivityForResult().intent;
        // The screen is turned (recreated) while the card payment is on its way; the reply reaches
        // whichever screen stands when it comes.
        ActivityController<ObronexActivity> screen = Robolectric.buildActivity(ObronexActivity.class, sdk).setup();
        Activity first = screen.get();
        // recreate gives a new instance and destroys the first, and the reply may reach either
        // one, hence the wait on both.
        Activity turned = screen.recreate().get();
        waitUntil(() -> first.isFinishing() || turned.isFinishing());
        assertEquals(2001, shadowOf(first.isFinishing() ? first : turned).getResultCode());
        // Only one request to the card path is logged, so recreating the screen did not send a
        // second charge.
        assertEquals(1, StubServer.state().requests().stream().filter(r -> r.contains("payment/card")).count());
    }

    @Test
    public void razorpaysCheckoutOpensAndWithNoRazorpayServerEndsUnpaid() throws Exception {
        Activity razorpay = startGateway(payOnline(), "Cards and net banking", RazorPayPayment.class);
        // The checkout is started after setup, so the queue is awaited before it is taken.
        waitUntil(() -> shadowOf(razorpay).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult checkout = shadowOf(razorpay).getNextStartedActivityForResult();
        assertEquals(Checkout.RZP_REQUEST_CODE, checkout.requestCode);
        // Resolving through the package manager checks that the intent targets the SDK's
        // CheckoutActivity as declared in the manifest.
        assertEquals(CheckoutActivity.class.getName(),
                razorpay.getPackageManager().resolveActivity(checkout.intent, 0).activityInfo.name);
        // Its screen can't run here (part of its code is loaded as Android code at run time) and no Razorpay server answers:
        // it ends as it does when its page fails to load, with the network error, which the SDK passes to the error callback.
        shadowOf(razorpay).receiveResult(checkout.intent, Checkout.NETWORK_ERROR,
                new Intent().putExtra("RESULT", "net::ERR_NAME_NOT_RESOLVED"));
        waitUntil(razorpay::isFinishing);
        // The network error ends the screen with 11924, the same code as the unpaid card pass.
        assertEquals(11924, shadowOf(razorpay).getResultCode());
    }

    private static Activity startGateway(PaymentDetailsActivity details, String gateway, Class<? extends Activity> screen)
            throws Exception {
        find(details.findViewById(com.zalmelor.customerapp.main.R.id.rv_payment_mode), gateway).performClick();
        // The continue button is enabled only after a mode is picked, so it is awaited before the
        // click.
        waitUntil(() -> details.findViewById(com.zalmelor.customerapp.main.R.id.btn_continue_pay).isEnabled());
        details.findViewById(com.zalmelor.customerapp.main.R.id.btn_continue_pay).performClick();
        Intent start = shadowOf(details).getNextStartedActivityForResult().intent;
        // The start intent must name the expected gateway class, so a wrong route fails here
        // before anything is built.
        assertEquals(screen.getName(), start.getComponent().getClassName());
        return Robolectric.buildActivity(screen, start).setup().get();
    }
}
