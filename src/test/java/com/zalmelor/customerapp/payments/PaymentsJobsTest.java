/*
 * Robolectric tests that drive the app's payment screens against StubServer, whose JSON state is
 * reset before each test and which some tests edit or read directly. A flow runs from the dues
 * list through the modes dialog and the payment screen to a gateway screen and the result screen.
 * Each step is an activity built from the intent the previous one started. The helpers chain in
 * that order: openInvoices waits for the pager, page picks dues or history, payOnline reaches the
 * payment screen, and payWith runs a gateway and returns the result screen's intent. nextStarted
 * and find locate started screens and clickable rows. Other tests cover credits, bank transfer,
 * link payments, settlement, booking and the React gateway module.
 */
package com.zalmelor.customerapp.payments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.zalmelor.customerapp.common.activities.ReadPdfActivity;
import com.zalmelor.customerapp.common.util.VolleyRequestManager;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.activity.DashboardActivity;
import com.zalmelor.customerapp.main.activity.PayViaCreditActivity;
import com.zalmelor.customerapp.main.activity.PaymentDetailsActivity;
import com.zalmelor.customerapp.main.activity.PaymentModesActivity;
import com.zalmelor.customerapp.main.activity.PaymentTransactionResultActivity;
import com.zalmelor.customerapp.main.activity.TenantSettlementInvoicesActivity;
import com.zalmelor.customerapp.main.activity.TokenPaymentsActivity;
import com.zalmelor.customerapp.main.activity.UserInvoicesActivity;
import com.zalmelor.customerapp.main.activity.VPAInfoActivity;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.model.PaymentRecord;
import com.zalmelor.customerapp.payment.activities.RazorPayPayment;
import com.zalmelor.customerapp.payment.activities.ZalmeLorPayPayment;
import com.zalmelor.customerapp.payment.model.PaymentResponse;
import com.zalmelor.customerapp.react.payment.PaymentGatewayPackage;
import com.zalmelor.customerapp.zalmelor_payment.customer.PaymentSession;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import stubserver.Json;
import stubserver.PaymentsArea;
import stubserver.StubServer;

import static com.zalmelor.customerapp.Screens.asAsha;
import static com.zalmelor.customerapp.Screens.toast;
import static com.zalmelor.customerapp.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The payments through the app's own screens against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentsJobsTest {

    @Before
    public void setUp() {
        // start comes before reset so that reset acts on a running StubServer, whose state each
        // test edits or reads.
        StubServer.start();
        // Clearing the state here keeps one test's changes, such as credits spent, dues paid or
        // feedback stored, out of the next test.
        StubServer.reset();
    }

    @After
    public void dropPendingRequests() {
        // VolleyRequestManager's queue outlives a test's application: nothing of this test may answer in the next.
        for (String tag : new String[]{"PaymentModesActivity", "c", "UPIPayment"}) {
            // Each tag in the list above is cancelled separately, so a request queued under any of
            // them is dropped before the next test begins.
            VolleyRequestManager.Companion.getInstance().cancelPendingRequests(tag);
        }
    }

    /**
     * Signs in through Screens.asAsha and marks the session as an existing tenant with role
     * "tenant". The payment-link test skips this so the app stays signed out.
     */
    static void signInAsha() {
        asAsha();
        SessionManager.INSTANCE.setExistingTenant(true);
        SessionManager.INSTANCE.setUserRole("tenant");
    }

    @Test
    public void myPaymentsTileShowsDuesAndHistoryAndOpensAnInvoiceAndAReceipt() throws Exception {
        signInAsha();
        // visible() attaches the window so the dashboard's views get laid out and can be clicked.
        Activity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().visible().get();
        RecyclerView tiles = dashboard.findViewById(R.id.owner_dashboard_recycler_view);
        // The tiles arrive after a load, so the test waits until the adapter exists and has at
        // least one item.
        waitUntil(() -> tiles.getAdapter() != null && tiles.getAdapter().getItemCount() > 0);
        find(tiles, "My Payments").performClick();
        // nextStarted drains started intents until it reaches the invoices screen, which then
        // becomes the intent for openInvoices.
        Intent opened = nextStarted(dashboard, UserInvoicesActivity.class);

        Activity invoices = openInvoices(opened);
        View dues = page(invoices, 0);
        // Three receivables of two unpaid invoices, all selected: 15000 + 1500 + 820.50.
        assertEquals(3, ((RecyclerView) dues.findViewById(R.id.payment_fragment_recycler_view)).getAdapter().getItemCount());
        assertTrue(text(dues, R.id.payment_fragment_amount_tv).contains("17320.50"));
        // A due's Invoice link opens its invoice.
        dues.findViewById(R.id.view_invoice_btn).performClick();
        // The link's target is fetched over HTTP, and its body must name the invoice the first due
        // belongs to.
        assertTrue(get(nextStarted(invoices, ReadPdfActivity.class).getStringExtra("doc_url")).contains("Invoice INV-2026-0301"));
        View history = page(invoices, 1);
        RecyclerView paid = history.findViewById(R.id.payment_fragment_recycler_view);
        // Page 1 is the history list, which holds one paid invoice.
        assertEquals(1, paid.getAdapter().getItemCount());
        find(paid, "INV-2026-0201");
        // With one row, findViewById returns that row's invoice link, which for a paid invoice
        // opens its receipt rather than the invoice.
        paid.findViewById(R.id.view_invoice_btn).performClick();
        Intent receipt = nextStarted(invoices, ReadPdfActivity.class);
        assertTrue(get(receipt.getStringExtra("doc_url")).contains("Receipt INV-2026-0201"));
    }

    @Test
    public void aDueWithPaiseKeepsItsAmountWhenDeselectedAndSelectedAgain() throws Exception {
        signInAsha();
        // 1024.35 * 100 is 102434.99... as a double: a cast to long drops a paisa.
        StubServer.state().object("payments").getAsJsonArray("invoices").get(1).getAsJsonObject()
                .getAsJsonArray("receivables").get(0).getAsJsonObject().addProperty("amount", "1024.35");
        View dues = page(openInvoices(new Intent()), 0);
        // 15000 + 1500 + 1024.35 = 17524.35, so the amount must keep the paise from the start.
        assertTrue(text(dues, R.id.payment_fragment_amount_tv).contains("17524.35"));
        RecyclerView list = dues.findViewById(R.id.payment_fragment_recycler_view);
        // find lays the list out at full length, and scrolling first makes sure position 2 is
        // bound.
        list.scrollToPosition(2);
        find(list, "1024.35");
        // The row at position 2 shows 1024.35. Its invoice_item_rl_layout is what toggles the
        // selection when clicked.
        View electricity = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.invoice_item_rl_layout);
        electricity.performClick();
        // Deselecting it leaves 17524.35 - 1024.35 = 16500.00.
        assertTrue(text(dues, R.id.payment_fragment_amount_tv).contains("16500.00"));
        electricity.performClick();
        // Selecting it again must restore the exact 17524.35, with no paisa lost in the round
        // trip.
        assertTrue(text(dues, R.id.payment_fragment_amount_tv).contains("17524.35"));
    }

    @Test
    public void payNowOffersTheModesAndBankTransferShowsTheUsersAccount() throws Exception {
        signInAsha();
        Activity invoices = openInvoices(new Intent());
        page(invoices, 0).findViewById(R.id.payment_fragment_pay_now_bt).performClick();
        // Pay now starts the modes screen for a result, so its intent is read from the for-result
        // queue.
        Intent modesIntent = shadowOf(invoices).getNextStartedActivityForResult().intent;
        assertEquals(PaymentModesActivity.class.getName(), modesIntent.getComponent().getClassName());
        // The total travels in paise: 17320.50 × 100 = 1732050.
        assertEquals(1732050L, modesIntent.getLongExtra("Total:", 0));

        Activity modes = Robolectric.buildActivity(PaymentModesActivity.class, modesIntent).setup().get();
        // The modes are shown in an alert dialog, and alertShowing passes over progress dialogs
        // shown while they load.
        waitUntil(PaymentsJobsTest::alertShowing);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(text(dialog, R.id.payment_modes_header_amount_tv).contains("17320.50"));
        find(dialog, "Redeem credits");
        find(dialog, "Bank transfer").performClick();
        Intent vpaIntent = nextStarted(modes, VPAInfoActivity.class);

        Activity vpa = Robolectric.buildActivity(VPAInfoActivity.class, vpaIntent).setup().visible().get();
        // The account details arrive after a load, so the test waits for the account number to be
        // filled.
        waitUntil(() -> text(vpa, R.id.vpa_info_account_number_tv).length() > 0);
        assertEquals("ZALM000101", text(vpa, R.id.vpa_info_account_number_tv));
        assertEquals("EXMP0000123", text(vpa, R.id.vpa_info_ifsc_tv));
        assertTrue(text(vpa, R.id.vpa_info_amount_tv).contains("17320.50"));
        // The questions list under the account details holds two entries.
        assertEquals(2, ((RecyclerView) vpa.findViewById(R.id.vpa_info_questions_rv)).getAdapter().getItemCount());
    }

    @Test
    public void payingOnlineWithCreditsReachesTheGatewayAndOnlyAPaidGatewayClearsTheDues() throws Exception {
        signInAsha();
        // payOnline goes through dues, Pay now and "Pay online", and returns the payment screen
        // once its amount row is visible.
        PaymentDetailsActivity details = payOnline();
        // Credits redeemed lower the amount due: 17320.50 - 1200.
        assertTrue(text(details, R.id.tv_payment_amount).contains("17320.50"));
        CheckBox credits = details.findViewById(R.id.cb_credit_applied);
        // The credit row shows for dues, unlike the booking flow below where it is GONE.
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_credit_container).getVisibility());
        credits.performClick();
        waitUntil(() -> text(details, R.id.tv_payment_amount).contains("16120.50"));

        // The gateway (a stand-in) answers unpaid: the result screen says so and the dues stay.
        Intent result = payWith(details, "Zalmelor wallet", 11924);
        Activity failed = Robolectric.buildActivity(PaymentTransactionResultActivity.class, result).setup().visible().get();
        assertEquals(View.VISIBLE, failed.findViewById(R.id.payment_transaction_failure_layout).getVisibility());
        assertTrue(text(failed, R.id.payment_transaction_failure_label).contains("not confirmed"));
        // dueCount opens a fresh invoices screen, so the count is re-read from StubServer after
        // the unpaid answer.
        assertEquals(3, dueCount());

        // Once the gateway reports the payment, the next try clears the dues and spends the credits.
        PaymentsArea.reportPaid(StubServer.state(), "ZalmelorPay");
        // The same payment screen is reused for the second try. payWith picks the mode again and
        // waits for Continue to be enabled.
        result = payWith(details, "Zalmelor wallet", 11922);
        Activity paid = Robolectric.buildActivity(PaymentTransactionResultActivity.class, result).setup().visible().get();
        assertEquals(View.VISIBLE, paid.findViewById(R.id.payment_transaction_success_layout).getVisibility());
        assertEquals(0, dueCount());
        // The 1200 credits applied above are spent, so the stored balance for the tenant drops to
        // 0. The -1 default would show up if the key were missing.
        assertEquals(0, Json.num(StubServer.state().object("payments").getAsJsonObject("credits"), "asha.tenant@example.com", -1));
    }

    @Test
    public void aSecondModeChosenPaysOnlyOnceItsOwnAmountCame() throws Exception {
        signInAsha();
        PaymentDetailsActivity details = payOnline();
        find(details.findViewById(R.id.rv_payment_mode), "Zalmelor wallet").performClick();
        // Continue is enabled only once the chosen mode's amount has arrived.
        waitUntil(() -> details.findViewById(R.id.btn_continue_pay).isEnabled());
        // The first mode's amount must not stand for the second one's.
        find(details.findViewById(R.id.rv_payment_mode), "Cards and net banking").performClick();
        // Right after the second mode is picked, Continue must already be disabled, before that
        // mode's amount arrives.
        assertFalse(details.findViewById(R.id.btn_continue_pay).isEnabled());
        waitUntil(() -> details.findViewById(R.id.btn_continue_pay).isEnabled());
        details.findViewById(R.id.btn_continue_pay).performClick();
        // The second mode's gateway activity, not the first one's, is the one started.
        assertEquals(RazorPayPayment.class.getName(),
                shadowOf(details).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void aPaidRentAsksForTheNpsScoreAndAReasonNeedsAComment() throws Exception {
        signInAsha();
        // Paid is reported before paying, so the wallet round ends on the success screen, which
        // opens the NPS dialog.
        PaymentsArea.reportPaid(StubServer.state(), "ZalmelorPay");
        Intent result = payWith(payOnline(), "Zalmelor wallet", 11922);
        Activity done = Robolectric.buildActivity(PaymentTransactionResultActivity.class, result).setup().visible().get();
        waitUntil(PaymentsJobsTest::alertShowing);
        Dialog nps = ShadowDialog.getLatestDialog();
        // nps_4 gives the score 4, which is later read back as "rating" in the stored feedback.
        nps.findViewById(R.id.nps_4).performClick();
        GridView reasons = nps.findViewById(R.id.questionnaire_gridview);
        // Picking this score shows the grid of reasons.
        assertEquals(View.VISIBLE, reasons.getVisibility());
        // The server's three reasons and the "others" one the screen adds.
        assertEquals(4, reasons.getAdapter().getCount());
        ((CompoundButton) reasons.getAdapter().getView(3, null, reasons).findViewById(R.id.toggle)).setChecked(true);
        nps.findViewById(R.id.nps_rate_now).performClick();
        // toast() returns the latest toast text, which must be the add-comment string.
        assertEquals(done.getString(R.string.nps_add_comment), toast());
        ((EditText) nps.findViewById(R.id.comment_text)).setText("Took two tries");
        nps.findViewById(R.id.nps_rate_now).performClick();
        // Once a comment is given the dialog closes, and this is the signal that the feedback was
        // sent.
        waitUntil(() -> !nps.isShowing());
        // Reads the last entry of the "feedbacks" array in the home part of StubServer's state.
        JsonObject feedback = HomeAreaFeedback.last();
        assertEquals(4, Json.num(feedback, "rating", 0));
        assertEquals("Took two tries", Json.str(feedback, "comment"));
    }

    @Test
    public void redeemingCreditsPaysPartOfTheDuesAndTooManyIsRefused() throws Exception {
        signInAsha();
        Activity invoices = openInvoices(new Intent());
        page(invoices, 0).findViewById(R.id.payment_fragment_pay_now_bt).performClick();
        Activity modes = Robolectric.buildActivity(PaymentModesActivity.class,
                shadowOf(invoices).getNextStartedActivityForResult().intent).setup().get();
        waitUntil(PaymentsJobsTest::alertShowing);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Redeem credits").performClick();
        Intent creditIntent = nextStarted(modes, PayViaCreditActivity.class);
        // The credits are passed in paise: 1200.00 × 100 = 120000.
        assertEquals(120000L, creditIntent.getLongExtra("total_credits", 0));

        Activity credit = Robolectric.buildActivity(PayViaCreditActivity.class, creditIntent).setup().visible().get();
        EditText amount = credit.findViewById(R.id.pay_via_credit_credit_amount_tv);
        // A lone "." is not a number, so the button sets error_enter_credit on the field instead
        // of confirming.
        amount.setText(".");
        credit.findViewById(R.id.pay_via_credit_use_credit_btn).performClick();
        assertEquals(credit.getString(R.string.error_enter_credit), amount.getError().toString());
        // 0.29 is redeemed as 29 paise, not the 28 that 0.29 * 100 truncates to
        amount.setText("0.29");
        credit.findViewById(R.id.pay_via_credit_use_credit_btn).performClick();
        assertEquals(credit.getString(R.string.after_redeem_text, "0.29"), text(credit, R.id.pay_via_credit_confirm_credit_amount_applied_tv));
        // 1200.00 - 0.29 = 1199.71 of credits would remain.
        assertEquals("1199.71", text(credit, R.id.pay_via_credit_confirm_credit_amount_remain_tv));
        // "No" closes the confirmation and returns to the amount field for another try.
        credit.findViewById(R.id.pay_via_credit_confirm_no_btn).performClick();
        amount.setText("2000");
        credit.findViewById(R.id.pay_via_credit_use_credit_btn).performClick();
        // 2000 is more than the 1200 available, so the limit error is set.
        assertEquals(credit.getString(R.string.error_credit_limit_exceed), amount.getError().toString());
        amount.setText("500");
        credit.findViewById(R.id.pay_via_credit_use_credit_btn).performClick();
        assertEquals(View.VISIBLE, credit.findViewById(R.id.pay_via_credit_confirm_rl).getVisibility());
        // "Yes" redeems the 500, and the success panel appears after the server answers.
        credit.findViewById(R.id.pay_via_credit_confirm_yes_btn).performClick();
        waitUntil(() -> credit.findViewById(R.id.pay_via_credit_success_rl).getVisibility() == View.VISIBLE);
        assertTrue(text(credit, R.id.pay_via_credit_success_msg_tv).contains("still due"));
        // 1200 - 500 = 700 credits left in StubServer's state.
        assertEquals(700, Json.num(StubServer.state().object("payments").getAsJsonObject("credits"), "asha.tenant@example.com", -1));
        // Part of the dues is paid by credits: they stay until the rest is paid.
        assertEquals(3, dueCount());
    }

    @Test
    public void aPaymentLinkOpensTheDuesOfItsOwnerOnceTheirEmailIsGiven() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.rentals.example/payment_link?identifier=asha.tenant%40example.com"
                + "&token=lnk-7a1c93&created_at=2026-03-01T10:00:00Z"));
        // The link is resolved through the app's intent filters, and the first matching activity
        // must be the token payments screen.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(link, 0);
        assertEquals(TokenPaymentsActivity.class.getName(), found.get(0).activityInfo.name);
        Activity token = Robolectric.buildActivity(TokenPaymentsActivity.class, link).setup().visible().get();
        EditText identifier = token.findViewById(R.id.token_payments_activity_email_et);
        identifier.setText("");
        token.findViewById(R.id.token_payments_activity_proceed_bt).performClick();
        // An empty identifier is refused on the field itself, before any request.
        assertEquals(token.getString(R.string.token_payment_edit_text_error), identifier.getError().toString());
        identifier.setText("ravi.owner@example.com");
        token.findViewById(R.id.token_payments_activity_proceed_bt).performClick();
        waitUntil(() -> toast() != null);
        // A different email reaches the server and comes back as a toast with the URL error.
        assertEquals(token.getString(R.string.token_payment_url_error), toast());
        // The third identifier, a phone number, is accepted and opens the dues with token_payment
        // set.
        identifier.setText("9800000001");
        token.findViewById(R.id.token_payments_activity_proceed_bt).performClick();
        Intent dues = nextStarted(token, UserInvoicesActivity.class);
        assertTrue(dues.getBooleanExtra("token_payment", false));

        // The dues load without signInAsha, by the link alone.
        Activity invoices = openInvoices(dues);
        assertEquals(3, ((RecyclerView) page(invoices, 0).findViewById(R.id.payment_fragment_recycler_view)).getAdapter().getItemCount());
        // Signed out, Pay now goes by the link: the modes and the payment screen ask for no login.
        PaymentDetailsActivity details = payOnline(invoices);
        assertTrue(text(details, R.id.tv_payment_amount).contains("17320.50"));
        // Unlike a login-guarded screen, the payment screen stays open while signed out.
        assertFalse(details.isFinishing());
        // Still signed out, a gateway is picked (PayU adds its 1% fee) and its stand-in answers unpaid: the result says so.
        Intent result = payWith(details, "PayU", 11924);
        // The fee is 1% on top of the dues: 17320.50 × 1.01 = 17493.705, shown as 17493.71.
        assertTrue(text(details, R.id.tv_payment_amount).contains("17493.71"));
        // The token flag is carried through to the result screen's intent.
        assertTrue(result.getBooleanExtra("token_payment", false));
        Activity failed = Robolectric.buildActivity(PaymentTransactionResultActivity.class, result).setup().visible().get();
        assertEquals(View.VISIBLE, failed.findViewById(R.id.payment_transaction_failure_layout).getVisibility());
        assertTrue(text(failed, R.id.payment_transaction_failure_label).contains("cancelled"));
    }

    @Test
    public void aSettlementInvoiceIsConfirmedOnThePaymentScreen() throws Exception {
        signInAsha();
        // The settlement screen as it is opened for an invoice (nothing in the app links to it), with an
        // amount older than the server's total: the total is what is paid.
        Intent settlement = new Intent().putExtra("invoice_id", "INV-2026-0301").putExtra("amount", "15000.00");
        Activity invoice = Robolectric.buildActivity(TenantSettlementInvoicesActivity.class, settlement).setup().visible().get();
        RecyclerView receivables = invoice.findViewById(R.id.activity_tenant_settlement_invoice_recycler_view);
        waitUntil(() -> receivables.getAdapter() != null);
        // INV-2026-0301 has two receivables, 15000 + 1500.
        assertEquals(2, receivables.getAdapter().getItemCount());
        // The total shown is 16500.00, the server's sum, not the 15000.00 passed in.
        assertEquals("16500.00", text(invoice, R.id.activity_tenant_settlement_total_amount_tv));
        invoice.findViewById(R.id.activity_tenant_settlement_confirm_btn).performClick();
        Intent pay = nextStarted(invoice, PaymentDetailsActivity.class);
        // The payment screen gets the server's total as a string extra.
        assertEquals("16500.00", pay.getStringExtra("amount"));
        PaymentDetailsActivity details = Robolectric.buildActivity(PaymentDetailsActivity.class, pay).setup().visible().get();
        // The invoice row shows once the payment screen has loaded its amount, and only then is
        // the amount text final.
        waitUntil(() -> details.findViewById(R.id.rl_invoice_id_amount).getVisibility() == View.VISIBLE);
        assertTrue(text(details, R.id.tv_payment_amount).contains("16500.00"));
    }

    @Test
    public void aBookingIsPaidThroughItsGatewayAndTheResultOffersToShareIt() throws Exception {
        signInAsha();
        PaymentsArea.reportPaid(StubServer.state(), "ZalmelorPay");
        // The booking ChooseYourOptionsActivity hands over once the server priced it: bed 20111 in house 201 from a
        // week on, paying its deposit.
        String from = java.time.LocalDate.now(java.time.ZoneId.of("Asia/Kolkata")).plusDays(7).toString();
        // post sends the same booking the intent below describes, so StubServer has it priced
        // before the payment screen asks.
        post("/api/v4/bookings/initiate.json", "{\"house_id\":201,\"bed_type\":\"bed\",\"bed_id\":20111,\"move_in_date\":\"" + from + "\"}");
        // The builder's fields carry the booking as the payment screen reads it. code holds house
        // 201, reference the bed type, status bed 20111 and statusText the move-in date, matching
        // the initiate request.
        PaymentRecord.PaymentRecordBuilder booking = new PaymentRecord.PaymentRecordBuilder();
        PaymentRecord.Address2 house = new PaymentRecord.Address2();
        house.name = "Maple Residency";
        house.line1 = "4th Cross, Koramangala";
        house.houseId = "ZLM-201";
        booking.priority = 0;
        booking.code = "201";
        booking.reference = "bed";
        booking.status = 20111;
        booking.statusText = from;
        booking.refundable = true;
        booking.category = "female";
        // location's houseId is the value the result screen shows after a successful payment.
        booking.location = house;
        booking.paymentMethod = new PaymentSession.Builder().setZalmelorPay("asha.tenant@example.com").setUpiPay("Asha")
                .setRazorPay("Rao").setCashPay("9800000001").setObronex("201").setReturnUrl("BOOKING_PAYMENT").build();
        Intent intent = new Intent().putExtra("booking_payment_extra", booking.build());
        PaymentDetailsActivity details = Robolectric.buildActivity(PaymentDetailsActivity.class, intent).setup().visible().get();
        waitUntil(() -> details.findViewById(R.id.rl_invoice_id_amount).getVisibility() == View.VISIBLE);
        // 19000.00 is the amount StubServer returns for this booking, not a value set in the
        // intent.
        assertTrue(text(details, R.id.tv_payment_amount).contains("19000.00"));
        // Booking payments take no credits.
        assertEquals(View.GONE, details.findViewById(R.id.ll_credit_container).getVisibility());

        Intent result = payWith(details, "Zalmelor wallet", 11922);
        Activity done = Robolectric.buildActivity(PaymentTransactionResultActivity.class, result).setup().visible().get();
        assertEquals(View.VISIBLE, done.findViewById(R.id.payment_transaction_success_layout).getVisibility());
        // The house id in the booking's Address2 reaches the result screen.
        assertEquals("ZLM-201", text(done, R.id.payment_transaction_house_id_tv));
        done.findViewById(R.id.share_with_friends).performClick();
        Intent share = shadowOf(done).getNextStartedActivity();
        // Sharing opens an ACTION_CHOOSER intent.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
    }

    @Test
    public void theReactHostStartsAGatewayAndGetsItsResultInTheCallback() throws Exception {
        signInAsha();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext react = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        // onHostResume makes host the current activity of the React context, so the module starts
        // the gateway from it and results come back through it.
        react.onHostResume(host);
        // The package's first native module is the gateway module, checked by name below.
        NativeModule module = new PaymentGatewayPackage().createNativeModules(react).get(0);
        assertEquals("PaymentGatewayModule", module.getName());

        // What the React page does first: an order for the electricity bill and its gateway's details.
        JsonObject order = post("/api/v2/receivable_payables/merge", "{\"receivable_ids\":[5003]}");
        // The gateway request names the merged order's invID and the mode, and its JSON answer is
        // passed to the module as a string.
        String gatewayJson = post("/api/v4/payments/gateway.json", "{\"invoice_id\":\"" + Json.str(order, "invID")
                + "\",\"payment_mode\":\"ZalmelorPay\"}").toString();
        String[] answer = new String[1];
        // The callback stores its first argument, the JSON reply the React page would receive.
        Callback callback = args -> answer[0] = (String) args[0];
        // The method is looked up as a declared method and made accessible, so it is called
        // whatever its visibility.
        Method start = module.getClass().getDeclaredMethod("startPaymentGateway", String.class, String.class, String.class, Callback.class);
        start.setAccessible(true);
        // Arguments in order: the gateway JSON, null for the second string, a status URL, and the
        // callback.
        start.invoke(module, gatewayJson, null, "https://www.rentals.example/payments/status", callback);

        ShadowActivity.IntentForResult gateway = shadowOf(host).getNextStartedActivityForResult();
        // The module starts the gateway with the same request code the payment screen uses.
        assertEquals(11920, gateway.requestCode);
        Activity screen = Robolectric.buildActivity(ZalmeLorPayPayment.class, gateway.intent).setup().get();
        // The gateway screen finishes by itself once it has its result.
        waitUntil(screen::isFinishing);
        // The result is forwarded through the React context, which hands it to the module's
        // listener and on to the callback.
        react.onActivityResult(host, 11920, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        JsonObject response = Json.parse(answer[0]).getAsJsonObject();
        // Paid was not reported for this mode in this test, so the reply's status is "failure".
        assertEquals("failure", Json.str(response, "status"));
        // The reply's transaction_id is the order's invID.
        assertEquals(Json.str(order, "invID"), Json.str(response, "transaction_id"));
    }

    @Test
    public void aGatewayResultWithNoReactCallerWaitingIsLeftAlone() {
        // Nothing is signed in and no callback was ever passed to the module.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext react = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        react.onHostResume(host);
        new PaymentGatewayPackage().createNativeModules(react);
        // The app was started again while the gateway's screen was open: no React caller waits for its result.
        react.onActivityResult(host, 11920, 11924, new Intent().putExtra("parcel_zalmelor_pay_response", new PaymentResponse()));
    }

    // ---- the flows

    static Activity openInvoices(Intent intent) throws Exception {
        // visible() lays out the pager so its pages get views.
        Activity invoices = Robolectric.buildActivity(UserInvoicesActivity.class, intent).setup().visible().get();
        ViewPager pager = invoices.findViewById(R.id.activity_user_invoices_pager);
        // More than one child means both the dues and the history pages are attached, so page(…,
        // 0) and page(…, 1) have views.
        waitUntil(() -> pager.getAdapter() != null && pager.getChildCount() > 1);
        return invoices;
    }

    static View page(Activity invoices, int position) {
        ViewPager pager = invoices.findViewById(R.id.activity_user_invoices_pager);
        // instantiateItem hands back the fragment for that position. The tests read 0 as the dues
        // and 1 as the paid history.
        Fragment f = (Fragment) pager.getAdapter().instantiateItem(pager, position);
        // The view is available because openInvoices waited for the pages to be attached.
        return f.getView();
    }

    /** Dues, Pay now, the online mode: the receivables merged into one payment on the payment screen. */
    static PaymentDetailsActivity payOnline() throws Exception {
        // Opens the dues with an empty intent, as for the signed-in tenant.
        return payOnline(openInvoices(new Intent()));
    }

    /**
     * Takes an already open invoices screen, so the link flow can pay from the dues opened by its
     * token.
     */
    static PaymentDetailsActivity payOnline(Activity invoices) throws Exception {
        page(invoices, 0).findViewById(R.id.payment_fragment_pay_now_bt).performClick();
        Intent modesIntent = shadowOf(invoices).getNextStartedActivityForResult().intent;
        Activity modes = Robolectric.buildActivity(PaymentModesActivity.class, modesIntent).setup().get();
        waitUntil(PaymentsJobsTest::alertShowing);
        // "Pay online" in the modes dialog starts the payment screen, whose intent nextStarted
        // picks out.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Pay online").performClick();
        PaymentDetailsActivity details = Robolectric.buildActivity(PaymentDetailsActivity.class,
                nextStarted(modes, PaymentDetailsActivity.class)).setup().visible().get();
        // The invoice and amount row is visible only after the merged amount has loaded.
        waitUntil(() -> details.findViewById(R.id.rl_invoice_id_amount).getVisibility() == View.VISIBLE);
        return details;
    }

    /** Picks the gateway, pays, runs its screen and hands its result back: the screen the payment screen opens next. */
    static Intent payWith(PaymentDetailsActivity details, String gateway, int expectedCode) throws Exception {
        find(details.findViewById(R.id.rv_payment_mode), gateway).performClick();
        // Continue is enabled only once the chosen gateway's amount is known.
        waitUntil(() -> details.findViewById(R.id.btn_continue_pay).isEnabled());
        details.findViewById(R.id.btn_continue_pay).performClick();
        ShadowActivity.IntentForResult gatewayStart = shadowOf(details).getNextStartedActivityForResult();
        // Every gateway screen is started with request code 11920, and its result is later
        // delivered under that intent.
        assertEquals(11920, gatewayStart.requestCode);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(gatewayStart.intent.getComponent().getClassName());
        // Head of the started-for-result queue before the gateway screen is built. If building the
        // screen changes the head, the screen started an activity of its own.
        ShadowActivity.IntentForResult earlier = shadowOf(details).peekNextStartedActivityForResult();
        Activity gatewayScreen = Robolectric.buildActivity(screen, gatewayStart.intent).setup().get();
        // a gateway whose SDK has a screen of its own (PayU) opens it: it runs and hands its result back
        if (shadowOf(gatewayScreen).peekNextStartedActivityForResult() != earlier) {
            // The SDK screen is built and its result is fed back to the gateway screen, as the
            // platform would do when it closes.
            ShadowActivity.IntentForResult sdk = shadowOf(gatewayScreen).getNextStartedActivityForResult();
            Activity sdkScreen = Robolectric.buildActivity(Class.forName(sdk.intent.getComponent().getClassName())
                    .asSubclass(Activity.class), sdk.intent).setup().get();
            shadowOf(gatewayScreen).receiveResult(sdk.intent, shadowOf(sdkScreen).getResultCode(), shadowOf(sdkScreen).getResultIntent());
        }
        // The gateway screen sets its result and finishes, possibly after its own requests, so the
        // test waits before reading the result code.
        waitUntil(gatewayScreen::isFinishing);
        // expectedCode is the result code the gateway screen must have set. The tests pass 11922
        // where the result screen then shows success and 11924 where it shows failure.
        assertEquals(expectedCode, shadowOf(gatewayScreen).getResultCode());
        // Delivers the gateway's result to the payment screen, which then starts the result
        // screen.
        shadowOf(details).receiveResult(gatewayStart.intent, shadowOf(gatewayScreen).getResultCode(), shadowOf(gatewayScreen).getResultIntent());
        // Returns the result screen's intent, which the tests build themselves to check success or
        // failure.
        return nextStarted(details, PaymentTransactionResultActivity.class);
    }

    static int dueCount() throws Exception {
        // A fresh invoices screen reloads the dues from StubServer, so the count reflects payments
        // made since.
        Activity invoices = openInvoices(new Intent());
        RecyclerView.Adapter<?> dues = ((RecyclerView) page(invoices, 0).findViewById(R.id.payment_fragment_recycler_view)).getAdapter();
        // No dues: the list gets no adapter and the empty card shows.
        return dues == null ? 0 : dues.getItemCount();
    }

    // ---- helpers

    /** The last feedback HomeArea stored (the NPS score goes there). */
    static final class HomeAreaFeedback {
        /**
         * Assumes at least one feedback is stored, because on an empty array the index -1 fails.
         */
        static JsonObject last() {
            JsonArray all = StubServer.state().object("home").getAsJsonArray("feedbacks");
            return all.get(all.size() - 1).getAsJsonObject();
        }
    }

    /** An alert (the payment modes, the NPS score) is up; the progress dialogs are not alerts. */
    static boolean alertShowing() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only a support AlertDialog that is showing counts, so the progress dialogs shown while
        // data loads do not end the wait early.
        return d instanceof android.support.v7.app.AlertDialog && d.isShowing();
    }

    static String text(Activity a, int id) {
        // The view must exist and be a TextView, or this fails with an exception rather than
        // returning empty text.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** A POST as Asha, as a React page makes it. */
    static JsonObject post(String path, String body) throws Exception {
        // Every call goes to the same host with the path appended.
        HttpURLConnection c = (HttpURLConnection) new URL("https://www.rentals.example" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // Each POST carries the same fixed auth header, so StubServer treats these calls as made
        // in the signed-in tenant's session.
        c.setRequestProperty("X-AUTH-TOKEN", "tok-asha-7f3c21");
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            // For an HTTP error status, getInputStream throws, so a rejected request fails the
            // test here. The body is parsed as a JSON object.
            return Json.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** GET of a page the app opens in a web view. */
    static String get(String url) throws Exception {
        // Reads the whole body as UTF-8 so the test can search it for an invoice or receipt name.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The next screen of this class that was started (earlier starts of others are passed over). */
    static Intent nextStarted(Activity from, Class<?> screen) throws Exception {
        // A one-element array lets the lambda pass the found intent out.
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            // getNextStartedActivity removes each intent it returns, so starts of other screens
            // that are passed over are gone for later calls. waitUntil repeats the drain until a
            // match turns up.
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                // Intents with no component, such as implicit ones, are skipped.
                if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    static View find(View root, String text) {
        // a list binds only the rows that fit on the screen: laid out at full length, as a user scrolls through it
        if ((root.getWidth() == 0 || root instanceof RecyclerView) && root instanceof ViewGroup) {
            // Exact specs force that size whatever the layout params ask for.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 20000);
        }
        View v = search(root, text);
        if (v == null) {
            // The failure message names the text that was looked for.
            throw new AssertionError("nothing shows " + text);
        }
        return v;
    }

    private static View search(View v, String text) {
        // Substring match in depth-first order, so the first TextView containing the text wins,
        // including one whose text is longer.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return v;
        }
        // Children are searched in index order, and the first match stops the search.
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = search(g.getChildAt(i), text);
                if (found != null) {
                    // When a matching TextView's direct parent is clickable, the parent is
                    // returned so that performClick reaches the row's listener. A match found
                    // deeper down is returned as it is.
                    return found instanceof TextView && g.isClickable() ? g : found;
                }
            }
        }
        // null tells find that nothing under this view shows the text.
        return null;
    }
}
