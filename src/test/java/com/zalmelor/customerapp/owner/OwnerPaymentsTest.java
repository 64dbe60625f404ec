/*
 * Drives the owner payment screens under Robolectric against StubServer, which every test starts
 * and resets first, so seeded statements, tickets and invoices start unchanged. One test loads a
 * house's statements and narrows them with the filter fragment's house, year and month spinners.
 * It then downloads the statements and reads the written workbook back as a zip. Another opens a
 * dispute from a statement row, checks the ticket the server stored, then moves the session to a
 * settled house. The third opens one month's tenant invoices with the extras a statement row
 * passes; text and entry read a TextView's string and one zip entry.
 */
package com.zalmelor.customerapp.owner;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.activity.OwnerPaymentsActivity;
import com.zalmelor.customerapp.main.activity.RaisePaymentDisputeActivity;
import com.zalmelor.customerapp.main.activity.TenantInvoicesActivity;
import com.zalmelor.customerapp.main.controller.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import stubserver.StubServer;

import static com.zalmelor.customerapp.Screens.*;
import static com.zalmelor.customerapp.owner.OwnerScreens.asRavi;
import static com.zalmelor.customerapp.owner.OwnerScreens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The owner's monthly statements, filtered by months, downloaded as a worksheet; a month's tenant invoices; a dispute raised from a rent row. */
@RunWith(RobolectricTestRunner.class)
public class OwnerPaymentsTest {

    @Before
    public void setUp() {
        StubServer.start();
        // Resetting after the start gives each test the seeded data, so the row, ticket and
        // invoice counts asserted below don't depend on what another test changed.
        StubServer.reset();
    }

    @Test
    public void statementsFilteredByMonthsAndDownloadedAsAWorksheet() throws Exception {
        // The owner session must be in SessionManager before openTile, since the screens and the
        // server calls act for the signed-in owner.
        asRavi();
        OwnerPaymentsActivity payments = openTile("Payments", OwnerPaymentsActivity.class);
        RecyclerView list = payments.findViewById(R.id.activity_owner_payments_recycler_view);
        // Statements arrive asynchronously, so the test waits for the first rows before counting
        // them.
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        // Six months of house 205: rent of its tenants less the 10% fee (Jul-Oct 20,700, Nov 31,500, Dec 21,600).
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("Willow Flats", text(payments, R.id.owner_payments_house_name_tv));
        // The total is the sum of the six rows: 4 × 20,700 + 31,500 + 21,600 = 135,900.
        assertEquals("135,900", text(payments, R.id.owner_payments_total_amount_tv));
        assertEquals("Statement for Jul 2026 - Dec 2026", text(payments, R.id.owner_payments_statement_month_tv));

        // The spinners belong to the filter fragment, which exists only after this click, hence
        // the wait for the house spinner before reading it.
        payments.findViewById(R.id.activity_owner_payments_filter_bt_layout).performClick();
        waitUntil(() -> payments.findViewById(R.id.fragment_owner_payments_house_sp) != null);
        Spinner house = payments.findViewById(R.id.fragment_owner_payments_house_sp);
        // The house list is fetched, so its three entries are awaited before position 1 is chosen;
        // idle() then runs the selection callbacks that fill the year spinners.
        waitUntil(() -> house.getCount() == 3);
        house.setSelection(1);
        idle();
        Spinner startYear = payments.findViewById(R.id.fragment_owner_payments_start_year_sp);
        Spinner endYear = payments.findViewById(R.id.fragment_owner_payments_end_year_sp);
        // Position 1 holds 2025, and position 2, used for both ends, is the year the statement
        // title shows later. With both ends in one year, only the month order decides the range.
        assertEquals("2025", startYear.getItemAtPosition(1));
        startYear.setSelection(2);
        endYear.setSelection(2);
        idle();
        Spinner startMonth = payments.findViewById(R.id.fragment_owner_payments_start_month_sp);
        Spinner endMonth = payments.findViewById(R.id.fragment_owner_payments_end_month_sp);
        // A start month after the end month of the same year is refused on the screen.
        startMonth.setSelection(11);
        endMonth.setSelection(9);
        // idle() lets the spinner selections reach their listeners before the view button reads
        // them.
        idle();
        payments.findViewById(R.id.fragment_owner_payments_view_bt).performClick();
        assertEquals(payments.getString(R.string.owner_payments_month_selection_error_text), toast());
        startMonth.setSelection(9);
        endMonth.setSelection(11);
        idle();
        payments.findViewById(R.id.fragment_owner_payments_view_bt).performClick();
        // A valid range makes the screen fetch again. The title change is the sign the new page
        // arrived, and month positions 9 to 11 give three monthly rows.
        waitUntil(() -> "Statement for Sep 2026 - Nov 2026".equals(text(payments, R.id.owner_payments_statement_month_tv)));
        assertEquals(3, list.getAdapter().getItemCount());

        // A device with its storage mounted, its public folders (Download) under it as on a phone,
        // and the app allowed to write to it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The external storage root is set to the directory Robolectric gives for public folders,
        // so the Download folder the app writes to is the one read below.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        // The permission is granted on the application shadow, so any check the screen makes for
        // it passes without a prompt.
        shadowOf(payments.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        payments.findViewById(R.id.owner_payments_statement_download_tv).performClick();
        // The download first shows an AlertDialog, and its neutral button is the one that leads to
        // the file being opened.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Intent view = waitForNext(payments);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The file is handed over through the app's FileProvider, so its name is the last segment
        // of the content URI and it is looked up under Downloads.
        assertEquals("com.zalmelor.customerapp.fileprovider", view.getData().getAuthority());
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                view.getData().getLastPathSegment());
        // An .xlsx file is a zip, and sheet1.xml holds the first worksheet's cells, so searching
        // that XML text shows which invoices and amounts were written.
        String sheet = entry(file, "xl/worksheets/sheet1.xml");
        assertTrue(sheet.contains("OS-205-2026-09") && sheet.contains("OS-205-2026-11"));
        // Invoice ids carry house, year and month. The first and last month of the filter being
        // present, and the month after it absent, shows that the export follows the filtered range
        // and not the six rows loaded first.
        assertFalse(sheet.contains("OS-205-2026-12"));
        // November: 35,000 of rent, less the 3,500 fee.
        assertTrue(sheet.contains("<v>35000</v>") && sheet.contains("<v>-3500</v>"));
    }

    @Test
    public void aRentRowAsksForClarificationAndASettledHouseRaisesADispute() throws Exception {
        asRavi();
        OwnerPaymentsActivity payments = openTile("Payments", OwnerPaymentsActivity.class);
        RecyclerView list = payments.findViewById(R.id.activity_owner_payments_recycler_view);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        // Rows must be laid out before a row's label can be found and clicked.
        laidOut(list);
        find(list, payments.getString(R.string.need_clarification_lbl)).performClick();
        // The dispute screen is started for a result, so its intent is taken from the
        // started-for-result queue and the screen is built by hand with it.
        Intent disputeIntent = shadowOf(payments).getNextStartedActivityForResult().intent;
        assertEquals(RaisePaymentDisputeActivity.class.getName(), disputeIntent.getComponent().getClassName());
        // The row's reason (OWNER RENT PAYMENT, spaces and all) has one issue type, filled in.
        RaisePaymentDisputeActivity dispute = open(RaisePaymentDisputeActivity.class, disputeIntent);
        // The issue type is loaded by the screen, so its text is awaited before the comment is
        // typed.
        waitUntil(() -> shows(dispute, "Rent not received"));
        ((EditText) dispute.findViewById(R.id.activity_raise_dispute_comment_et)).setText("November rent is not in my account.");
        dispute.findViewById(R.id.activity_raise_dispute_submit_btn).performClick();
        waitUntil(dispute::isFinishing);
        // Submitting finishes the screen, and RESULT_OK is what the payments screen gets back.
        assertEquals(Activity.RESULT_OK, shadowOf(dispute).getResultCode());
        JsonArray tickets = StubServer.state().object("tickets").getAsJsonArray("tickets");
        // The newest ticket is the last one in the stub's list.
        JsonObject raised = tickets.get(tickets.size() - 1).getAsJsonObject();
        assertEquals("ReceivablePayable", raised.getAsJsonObject("specific").get("type").getAsString());
        // getIntExtra falls back to 0, so a missing rp_id extra would pass only if the ticket's id
        // were 0.
        assertEquals(String.valueOf(disputeIntent.getIntExtra("rp_id", 0)), raised.getAsJsonObject("specific").get("id").getAsString());

        // House 207 (the dashboard's other house) has its final settlement; a dispute raised on it is then tracked.
        SessionManager.INSTANCE.setHouseId(207);
        // The screen is opened straight with an empty intent and takes house 207 from the session
        // set just before.
        OwnerPaymentsActivity settled = open(OwnerPaymentsActivity.class, new Intent());
        TextView raise = settled.findViewById(R.id.raise_dispute_btn);
        waitUntil(() -> settled.findViewById(R.id.suspended_house_layout).getVisibility() == android.view.View.VISIBLE);
        assertEquals(settled.getString(R.string.raise_dispute), raise.getText().toString());
        raise.performClick();
        // After the raise, the same button is relabelled to track. getText returns a CharSequence,
        // hence contentEquals.
        waitUntil(() -> settled.getString(R.string.track_dispute).contentEquals(raise.getText()));
    }

    @Test
    public void aMonthsTenantInvoicesListEachTenantsRent() throws Exception {
        asRavi();
        // The house is fixed on the session before the screen opens.
        SessionManager.INSTANCE.setHouseId(205);
        // What a statement's owner rent row opens (InvoiceGroupAdapter): the month and year of the row.
        TenantInvoicesActivity invoices = open(TenantInvoicesActivity.class, new Intent()
                .putExtra("tenant_invoice_id", "OS-205-2026-11").putExtra("month", 11).putExtra("year", 2026));
        RecyclerView list = invoices.findViewById(R.id.tenant_invoice_recycler_view);
        // One invoice per tenant of that month is expected: three rows.
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        laidOut(list);
        assertTrue(shows(list, "Asha Rao") && shows(list, "Rohit Kumar") && shows(list, "Meera Shah"));
        assertTrue(shows(list, "monthly rent"));
        // The total shows 35,000 with no grouping commas, the rent before the 10% fee, which
        // matches the worksheet's rent cell.
        waitUntil(() -> "35000".equals(text(invoices, R.id.tenant_invoice_total_amount)));
    }

    static String text(android.app.Activity a, int id) {
        // Casts without checking, so an id that is not a TextView throws ClassCastException and a
        // missing view throws NullPointerException.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String entry(File zip, String name) throws Exception {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            // Walks the entries in order and returns the first exact name match, decoded as UTF-8.
            // readAllBytes reads only the current entry, and try-with-resources closes the stream
            // on both paths.
            for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
                if (e.getName().equals(name)) {
                    return new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
        }
        // Reached only when no entry matched, which fails the test with the zip's path.
        throw new AssertionError("no " + name + " in " + zip);
    }
}
