/*
 * Drives the profile and KYC forms under Robolectric against the test server, signing in as one of
 * three fixture users. Each test opens a form from the profile overview, fills it through the
 * screen's widgets and presses save. It then checks the user or profile record in
 * StubServer.state(), or the next screen the form started. Validation cases press save first and
 * assert the toast or field error before the valid input is entered. Progress is read as a
 * percentage of six tenant sections, so a test's saves change the figure it expects.
 */
package com.zalmelor.customerapp.profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalmelor.customerapp.common.activities.ReadPdfActivity;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.activity.AddressDetailsActivity;
import com.zalmelor.customerapp.main.activity.AddressProofActivity;
import com.zalmelor.customerapp.main.activity.BankInformationActivity;
import com.zalmelor.customerapp.main.activity.CaptureEkycActivity;
import com.zalmelor.customerapp.main.activity.EmergencyContactActivity;
import com.zalmelor.customerapp.main.activity.EmploymentInformationActivity;
import com.zalmelor.customerapp.main.activity.IdentityProofActivity;
import com.zalmelor.customerapp.main.activity.PANInformationActivity;
import com.zalmelor.customerapp.main.activity.ProfilingDetailsActivity;
import com.zalmelor.customerapp.main.activity.DashboardActivity;
import com.zalmelor.customerapp.main.activity.PersonalDetailsActivity;
import com.zalmelor.customerapp.main.activity.UserProfileActivity;
import com.zalmelor.customerapp.main.controller.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.Json;
import stubserver.StubServer;

import static com.zalmelor.customerapp.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Profile and KYC through the app's screens against the stand-in server: the dashboard's
 * profile link opens the overview, whose rows and "edit all" buttons open the forms.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    @Before
    public void setUp() {
        // The server is reset before every test because the forms write user records, uploads and
        // bank details into shared server state.
        StubServer.start();
        StubServer.reset();
    }

    /**
     * Signs in a tenant whose phone is already confirmed, so tests started this way skip the phone
     * verification state.
     */
    static void asAsha() {
        signIn("tok-asha-7f3c21", "101", "asha.tenant@example.com", "Asha", "Rao", "9800000001", "tenant", "[\"tenant\"]");
        SessionManager.INSTANCE.setPhoneConfirmed(true);
    }

    /**
     * Signs in a user with both the tenant and owner roles whose phone is not confirmed; the OTP
     * test relies on this.
     */
    static void asMeera() {
        signIn("tok-meera-51aa80", "103", "meera.both@example.com", "Meera", "Shah", "9800000003", "tenant", "[\"tenant\",\"owner\"]");
    }

    /**
     * Signs in an owner-only user, whose overview offers the PAN card section.
     */
    static void asRavi() {
        signIn("tok-ravi-0b9d44", "102", "ravi.owner@example.com", "Ravi", "Menon", "9800000002", "owner", "[\"owner\"]");
    }

    @Test
    public void theDashboardOpensTheProfileWhosePhoneIsConfirmedByOtp() throws Exception {
        asMeera();
        // The USER_PROFILE action (referral screens send it) opens the same overview.
        assertEquals(UserProfileActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(new Intent("com.zalmelor.customerapp.USER_PROFILE"), 0).get(0).activityInfo.name);
        // The activity must be set up and made visible before the drawer link can be clicked.
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().visible().get();
        dashboard.findViewById(R.id.drawer_dashboard_profile_tv).performClick();
        // The overview is launched from the intent the dashboard started, which checks that the
        // drawer link targets it.
        UserProfileActivity profile = start(shadowOf(dashboard).getNextStartedActivity());
        waitUntil(() -> shows(profile, "Meera Shah") && shows(profile, "%"));
        // Only the bank account of her six tenant sections is filled in.
        assertEquals("17%", percentage(profile));
        // With the phone unconfirmed, the verify button reads Verify and is enabled.
        Button verify = profile.findViewById(R.id.tenant_profile_phone_verify_btn);
        assertEquals("Verify", verify.getText().toString());

        verify.performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The OTP the server issued is read from its state keyed by the phone number.
        String sent = StubServer.state().object("auth").getAsJsonObject("otps").get("9800000003").getAsString();
        // Entering whichever of 1111 or 2222 differs from the issued code guarantees a wrong OTP,
        // whatever code was sent.
        otp(sent.equals("1111") ? "2222" : "1111");
        waitUntil(() -> "The OTP could not be verified".equals(toast()));
        // A failed OTP leaves phone_confirmed false on the server.
        assertFalse(user("meera.both@example.com").get("phone_confirmed").getAsBoolean());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the button listens again a second after a tap
        verify.performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The second attempt uses the issued code itself, so verification succeeds and the button
        // switches to a disabled Verified state.
        otp(StubServer.state().object("auth").getAsJsonObject("otps").get("9800000003").getAsString());
        waitUntil(() -> "Your phone number is verified".equals(toast()));
        assertEquals("Verified", verify.getText().toString());
        assertFalse(verify.isEnabled());
        assertTrue(user("meera.both@example.com").get("phone_confirmed").getAsBoolean());
    }

    /**
     * Fills the OTP field in the most recently shown dialog and presses its verify button; a
     * dialog must already be showing.
     */
    private static void otp(String code) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.otp)).setText(code);
        d.findViewById(R.id.verify_otp).performClick();
    }

    @Test
    public void personalDetailsNeedAPhotoAndSaveTheNamesAndChoices() throws Exception {
        asAsha();
        PersonalDetailsActivity form = openFromOverview(R.id.tenant_profile_personal_title_layout);
        // Waits until the saved first name loads into the form before checking the gender radio
        // button filled from the same record.
        waitUntil(() -> "Asha".equals(((EditText) form.findViewById(R.id.user_name_tv)).getText().toString()));
        assertTrue(((RadioButton) form.findViewById(R.id.gender_female_rb)).isChecked());
        Button save = form.findViewById(R.id.save_and_continue_or_edit_btn);
        // Saving without a profile photo is rejected with a toast before anything is sent.
        save.performClick();
        assertEquals("Please add a profile photo", toast());

        form.findViewById(R.id.edit_profile_btn).performClick();
        pickPhoto(form);
        Dialog preview = ShadowDialog.getLatestDialog();
        // The photo is uploaded only when the preview dialog's save is pressed, and the user's
        // image_url then points under the uploads path.
        preview.findViewById(R.id.dialog_save).performClick();
        waitUntil(() -> "Profile photo updated".equals(toast()));
        assertTrue(user("asha.tenant@example.com").get("image_url").getAsString().contains("/uploads/documents/"));

        type(form, R.id.user_last_name_tv, "Rao Kumar");
        form.findViewById(R.id.married_rb).performClick();
        save.performClick();
        // A valid save starts the overview again, and the new last name and marital status reach
        // the server.
        Intent back = waitForNext(form);
        assertEquals(UserProfileActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("Rao Kumar", user("asha.tenant@example.com").get("last_name").getAsString());
        assertEquals("married", record("asha.tenant@example.com").getAsJsonObject("personal").get("marital_status").getAsString());
        // With the photo, the personal section counts as filled in: 5 of 6.
        UserProfileActivity profile = overview();
        assertEquals("83%", percentage(profile));
        // The overview joins the first name with the edited last name.
        assertTrue(shows(profile, "Asha Rao Kumar"));
    }

    @Test
    public void aUserWhoseEmailHasAPlusSeesTheirPersonalDetails() throws Exception {
        // Moves the user and the profile record to an e-mail address containing a plus sign before
        // signing in with it.
        user("asha.tenant@example.com").addProperty("email", "asha+home@example.com");
        JsonObject records = StubServer.state().object("profile").getAsJsonObject("records");
        records.add("asha+home@example.com", records.remove("asha.tenant@example.com"));
        signIn("tok-asha-7f3c21", "101", "asha+home@example.com", "Asha", "Rao", "9800000001", "tenant", "[\"tenant\"]");
        PersonalDetailsActivity form = openFromOverview(R.id.tenant_profile_personal_title_layout);
        // The form still loads the saved gender, so the record lookup works with the plus sign,
        // and the session stays signed in.
        waitUntil(() -> ((RadioButton) form.findViewById(R.id.gender_female_rb)).isChecked());
        assertTrue(SessionManager.INSTANCE.isLoggedIn());
    }

    @Test
    public void theAddressIsCheckedSavedAndReadBack() throws Exception {
        asMeera();
        AddressDetailsActivity form = openFromOverview(R.id.tenant_profile_social_title_layout);
        type(form, R.id.edit_address_line1_tv, "3 Hill Road");
        type(form, R.id.edit_address_city_tv, "Pune");
        type(form, R.id.edit_address_state_tv, "Maharashtra");
        type(form, R.id.edit_address_country_tv, "India");
        type(form, R.id.edit_address_pincode_tv, "41100");
        form.findViewById(R.id.save_and_continue_or_edit_btn).performClick();
        // A five-digit PIN code fails validation on the field itself, with no request sent.
        assertEquals("Please enter a 6-digit PIN code", error(form, R.id.edit_address_pincode_tv).toString());

        type(form, R.id.edit_address_pincode_tv, "411001");
        form.findViewById(R.id.save_and_continue_or_edit_btn).performClick();
        // After the save, the city and the six-digit PIN are stored, and reopening the form reads
        // the first address line back.
        waitForNext(form);
        JsonObject saved = record("meera.both@example.com").getAsJsonObject("address");
        assertEquals("Pune", saved.get("city").getAsString());
        assertEquals("411001", saved.get("pin_code").getAsString());
        AddressDetailsActivity again = openFromOverview(R.id.tenant_profile_social_title_layout);
        waitUntil(() -> "3 Hill Road".equals(((TextView) again.findViewById(R.id.edit_address_line1_tv)).getText().toString()));
    }

    @Test
    public void anAddressProofIsUploadedWithItsKind() throws Exception {
        asAsha();
        AddressProofActivity form = openFromOverview(R.id.address_proof_rl);
        // Saving with no proof kind chosen is refused with a toast.
        form.findViewById(R.id.save_and_continue_or_edit_btn).performClick();
        assertEquals("Please choose the kind of address proof", toast());

        form.findViewById(R.id.proof_type_driving_licence_rb).performClick();
        form.findViewById(R.id.upload_image_tv).performClick();
        pickPhoto(form);
        form.findViewById(R.id.save_and_continue_or_edit_btn).performClick();
        waitUntil(() -> "Document uploaded".equals(toast()));
        // After the upload toast the form returns to the overview.
        assertEquals(UserProfileActivity.class.getName(), waitForNext(form).getComponent().getClassName());
        AddressProofActivity again = openFromOverview(R.id.address_proof_rl);
        // On reopening, the stored kind is checked again and the uploaded image view becomes
        // visible.
        waitUntil(() -> ((RadioButton) again.findViewById(R.id.proof_type_driving_licence_rb)).isChecked());
        assertEquals(View.VISIBLE, again.findViewById(R.id.view_uploaded_network_iv).getVisibility());
    }

    @Test
    public void editingAllDocumentsWalksFromTheLinkedEkycToTheIdAndAddressProofs() throws Exception {
        asMeera();
        UserProfileActivity profile = overview();
        // The edit-all button for documents walks through three steps, starting with eKYC.
        profile.findViewById(R.id.edit_documents_all_btn).performClick();
        CaptureEkycActivity ekyc = start(shadowOf(profile).getNextStartedActivity());
        // This user's eKYC is already linked, so the first step only confirms it and continues.
        waitUntil(() -> shows(ekyc, "Your Aadhaar is already linked"));
        assertTrue(shows(ekyc, "1/3"));
        ekyc.findViewById(R.id.save_and_continue_or_edit_btn).performClick();

        IdentityProofActivity id = start(shadowOf(ekyc).getNextStartedActivity());
        assertTrue(shows(id, "2/3"));
        // The Aadhaar radio button is stored on the server under the id_proof_type value
        // aadhar_card.
        id.findViewById(R.id.proof_type_aadhaar_id_rb).performClick();
        id.findViewById(R.id.upload_image_tv).performClick();
        pickPhoto(id);
        id.findViewById(R.id.save_and_continue_or_edit_btn).performClick();
        AddressProofActivity address = start(waitForNext(id));
        JsonObject uploads = StubServer.state().object("visits").getAsJsonObject("uploads").getAsJsonObject("meera.both@example.com");
        assertEquals("aadhar_card", uploads.getAsJsonObject("id_proof").get("id_proof_type").getAsString());
        // Her address proof is on the server already: it stands, and the walk ends on the overview.
        waitUntil(() -> address.findViewById(R.id.view_uploaded_network_iv).getVisibility() == View.VISIBLE);
        address.findViewById(R.id.proof_type_voter_id_rb).performClick();
        address.findViewById(R.id.save_and_continue_or_edit_btn).performClick();
        assertEquals(UserProfileActivity.class.getName(), waitForNext(address).getComponent().getClassName());
    }

    @Test
    public void ekycNotDoneOffersItsStartAndFaq() throws Exception {
        asAsha();
        UserProfileActivity profile = overview();
        // This user has not done eKYC, so the overview shows the offer text.
        assertTrue(shows(profile, "Rs. 500 off your next rent"));
        profile.findViewById(R.id.edit_documents_all_btn).performClick();
        CaptureEkycActivity ekyc = start(shadowOf(profile).getNextStartedActivity());
        waitUntil(() -> shows(ekyc, "Link your Aadhaar"));
        assertTrue(shows(ekyc, "Read the FAQ"));
        assertEquals("Start eKYC", ((Button) ekyc.findViewById(R.id.save_and_continue_or_edit_btn)).getText().toString());
        // With no eKYC captured, the captured-details section stays gone and the button offers to
        // start it.
        assertEquals(View.GONE, ekyc.findViewById(R.id.ekyc_captured_ll).getVisibility());
        TextView description = ekyc.findViewById(R.id.capture_ekyc_desc_tv);
        ((Spanned) description.getText()).getSpans(0, description.length(), ClickableSpan.class)[0].onClick(description);
        Intent faq = shadowOf(ekyc).getNextStartedActivity();
        assertEquals(ReadPdfActivity.class.getName(), faq.getComponent().getClassName());
        assertEquals("https://www.rentals.example/ekyc-faq.pdf", faq.getStringExtra("doc_url"));
    }

    @Test
    public void theEkycRowOpensTheEkycScreen() throws Exception {
        asAsha();
        // The eKYC row opens the same screen the edit-all walk starts on.
        CaptureEkycActivity ekyc = openFromOverview(R.id.eKyc_rl);
        waitUntil(() -> shows(ekyc, "Link your Aadhaar"));
    }

    @Test
    public void aStudentGivesCollegeAndPassingDate() throws Exception {
        asAsha();
        EmploymentInformationActivity form = openFromOverview(R.id.tenant_profile_employment_title_layout);
        // The employer name loads from the saved record before the student option replaces the
        // employer fields.
        waitUntil(() -> "Brightline Software".equals(((EditText) form.findViewById(R.id.employer_name_tv)).getText().toString()));
        form.findViewById(R.id.i_am_student_rb).performClick();
        type(form, R.id.student_details_institute_name_tv, "City College");
        // A bare year is rejected; the passing date needs a full date.
        type(form, R.id.student_details_year_of_passing_tv, "2019");
        form.findViewById(R.id.save_and_continue_or_edit_btn).performClick();
        assertEquals("Please enter a valid date", error(form, R.id.student_details_year_of_passing_tv).toString());

        type(form, R.id.student_details_year_of_passing_tv, "30-04-2019");
        form.findViewById(R.id.save_and_continue_or_edit_btn).performClick();
        waitForNext(form);
        JsonObject saved = record("asha.tenant@example.com").getAsJsonObject("employment");
        assertEquals("student", saved.get("self_employed_info").getAsString());
        assertEquals("City College", saved.get("college_name").getAsString());
        // highest_education is not entered in this test, yet it is saved as bachelors_degree, and
        // latest_employer is dropped once the user is a student.
        assertEquals("bachelors_degree", saved.get("highest_education").getAsString());
        assertFalse(saved.has("latest_employer"));
    }

    @Test
    public void anEmergencyContactIsSaved() throws Exception {
        asMeera();
        EmergencyContactActivity form = openFromOverview(R.id.tenant_profile_family_title_layout);
        type(form, R.id.edit_guardian_name, "Kiran Shah");
        type(form, R.id.edit_relationship, "Brother");
        // A five-digit phone number is rejected; ten digits pass.
        type(form, R.id.edit_guardian_phone, "98111");
        type(form, R.id.edit_permanent_address, "5 Ring Road, Surat");
        form.findViewById(R.id.save_and_continue_or_edit_btn).performClick();
        assertEquals("Please enter a 10-digit phone number", error(form, R.id.edit_guardian_phone).toString());

        type(form, R.id.edit_guardian_phone, "9811100002");
        form.findViewById(R.id.save_and_continue_or_edit_btn).performClick();
        waitForNext(form);
        JsonObject saved = record("meera.both@example.com").getAsJsonObject("family");
        assertEquals("Kiran Shah", saved.get("guardian_name").getAsString());
        assertEquals("9811100002", saved.get("phone").getAsString());
        // 33% is two of six sections rounded: the bank account already filled in plus the new
        // emergency contact.
        assertEquals("33%", percentage(overview()));
    }

    @Test
    public void aBankIsFoundByNameItsIfscMustMatchAndTheChequeIsUploaded() throws Exception {
        asAsha();
        BankInformationActivity form = openFromOverview(R.id.tenant_profile_bank_title_layout);
        AutoCompleteTextView bank = form.findViewById(R.id.edit_bank_name);
        waitUntil(() -> "HDFC Bank".equals(bank.getText().toString()));
        // The stored account number is shown masked, with only its last four digits visible.
        assertEquals("**********5678", ((EditText) form.findViewById(R.id.edit_account_number)).getText().toString());
        // The saved IFSC's bank code is its first four letters.
        type(form, R.id.edit_ifsc_code, "HDFZ0004321");
        // HDFZ does not match the bank code of the saved bank, so the error names the expected
        // code from R.string.error_bank_ifsc_mismatch.
        form.findViewById(R.id.save_and_continue_or_edit_btn).performClick();
        assertEquals(form.getString(R.string.error_bank_ifsc_mismatch, "HDFC"), error(form, R.id.edit_ifsc_code).toString());

        // A lower-case prefix narrows the suggestions to a single bank.
        bank.setText("icic");
        waitUntil(() -> bank.getAdapter().getCount() == 1);
        bank.showDropDown();
        // Idling lets the drop-down show before a row is selected, because performCompletion takes
        // the selected row only from a showing list.
        idle();
        bank.setListSelection(0);
        idle();
        bank.performCompletion();
        assertEquals("ICICI Bank", bank.getText().toString());
        // Picking a bank fills the IFSC field with that bank's four-letter code.
        assertEquals("ICIC", ((EditText) form.findViewById(R.id.edit_ifsc_code)).getText().toString());
        type(form, R.id.edit_account_number, "001201554433");
        // An IFSC from another bank is rejected against the newly chosen bank's code.
        type(form, R.id.edit_ifsc_code, "HDFC0004321");
        form.findViewById(R.id.save_and_continue_or_edit_btn).performClick();
        assertEquals("The IFSC code must start with ICIC", error(form, R.id.edit_ifsc_code).toString());

        type(form, R.id.edit_ifsc_code, "ICIC0000456");
        form.findViewById(R.id.upload_image_tv).performClick();
        pickPhoto(form);
        // With a matching IFSC and a cheque photo the save succeeds, storing the full account
        // number and the cheque's upload path.
        form.findViewById(R.id.save_and_continue_or_edit_btn).performClick();
        waitUntil(() -> "Your bank details are saved".equals(toast()));
        JsonObject saved = StubServer.state().object("dashboard").getAsJsonObject("bank_details").getAsJsonObject("asha.tenant@example.com");
        assertEquals("ICICI Bank", saved.get("bank_name").getAsString());
        assertEquals("001201554433", saved.get("acc_num").getAsString());
        assertTrue(saved.get("cheque_leaf").getAsString().contains("/uploads/documents/"));
    }

    @Test
    public void aBankNameWithAnAmpersandIsFound() throws Exception {
        JsonArray banks = StubServer.state().object("profile").getAsJsonArray("banks");
        // Adds two banks that share the word Punjab, so the filter has to tell them apart.
        banks.add(Json.obj("name", "Punjab National Bank", "code", "PUNB", "acc_num_type", 0));
        banks.add(Json.obj("name", "Punjab & Sind Bank", "code", "PSIB", "acc_num_type", 0));
        asAsha();
        BankInformationActivity form = openFromOverview(R.id.tenant_profile_bank_title_layout);
        AutoCompleteTextView bank = form.findViewById(R.id.edit_bank_name);
        waitUntil(() -> "HDFC Bank".equals(bank.getText().toString()));
        bank.setText("punjab & sind");
        // Typing the name with an ampersand leaves exactly the one bank whose name contains it.
        waitUntil(() -> bank.getAdapter().getCount() == 1 && "Punjab & Sind Bank".equals(bank.getAdapter().getItem(0)));
    }

    @Test
    public void anOwnersPanCardNeedsItsPhotoAndAValidNumber() throws Exception {
        asRavi();
        PANInformationActivity form = openFromOverview(R.id.pan_card_details_layout);
        // The saved PAN number loads before save is pressed.
        waitUntil(() -> "AKLPM4821Q".equals(((EditText) form.findViewById(R.id.edit_pan_card_number)).getText().toString()));
        form.findViewById(R.id.save_and_continue_or_edit_btn).performClick();
        // The missing photo is checked first and shown as an error on the image header, although
        // the number is valid.
        assertEquals("Please attach a photo of your PAN card", error(form, R.id.pan_image_header_tv).toString());

        form.findViewById(R.id.upload_image_tv).performClick();
        pickPhoto(form);
        // The last character must be a letter, so a trailing digit fails the PAN check.
        type(form, R.id.edit_pan_card_number, "AKLPM48210");
        form.findViewById(R.id.save_and_continue_or_edit_btn).performClick();
        assertEquals("Please enter a valid PAN number", error(form, R.id.edit_pan_card_number).toString());
        type(form, R.id.edit_pan_card_number, "AKLPM4821Q");
        form.findViewById(R.id.save_and_continue_or_edit_btn).performClick();
        // A valid PAN save finishes the form rather than starting the next screen, so the test
        // waits on isFinishing.
        waitUntil(form::isFinishing);
        assertTrue(record("ravi.owner@example.com").getAsJsonObject("pan").get("doc_url").getAsString().contains("pan_card"));
    }

    @Test
    public void lifestyleProfilingIsSavedAndReadBack() throws Exception {
        asAsha();
        ProfilingDetailsActivity form = openFromOverview(R.id.more_profiling_details_layout);
        form.findViewById(R.id.save_and_continue_or_edit_btn).performClick();
        // Saving with no answers fails first on the city stay-length question.
        assertEquals("Please tell us how long you have lived in the city", toast());

        form.findViewById(R.id.between_1_to_3_months_rb).performClick();
        form.findViewById(R.id.read_book_cb).performClick();
        form.findViewById(R.id.day_trips_cb).performClick();
        form.findViewById(R.id.zero_brokrage_cb).performClick();
        form.findViewById(R.id.save_and_continue_or_edit_btn).performClick();
        waitForNext(form);
        JsonObject saved = record("asha.tenant@example.com").getAsJsonObject("profiling");
        assertEquals("one_to_three_months", saved.get("stay_length_city").getAsString());
        // The two weekend checkboxes go to ideal_weekend; the brokerage checkbox is not counted
        // there.
        assertEquals(2, saved.getAsJsonArray("ideal_weekend").size());
        ProfilingDetailsActivity again = openFromOverview(R.id.more_profiling_details_layout);
        // Reopening the form restores the checked boxes from the saved record.
        waitUntil(() -> ((CheckBox) again.findViewById(R.id.zero_brokrage_cb)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.read_book_cb)).isChecked());
    }
}
