/*
 * Robolectric tests that drive the profile screens against StubServer and check the rules the
 * profile forms keep. Each test signs in a fixture user through asAsha or asMeera, or signs in
 * directly. It then opens a form from the overview or through the edit-all walk, types values, and
 * presses the save button. Last, it checks field errors, toasts, the records StubServer holds, and
 * how many requests reached each endpoint. Server state is shared through the static StubServer,
 * so every test depends on the reset in setUp to start from the same records.
 */
package com.zalmelor.customerapp.profile;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.activity.AddressDetailsActivity;
import com.zalmelor.customerapp.main.activity.BankInformationActivity;
import com.zalmelor.customerapp.main.activity.EmergencyContactActivity;
import com.zalmelor.customerapp.main.activity.PersonalDetailsActivity;
import com.zalmelor.customerapp.main.activity.ProfilingDetailsActivity;
import com.zalmelor.customerapp.main.activity.UserProfileActivity;
import com.zalmelor.customerapp.main.customclass.UpdateProfileDialog;
import com.zalmelor.customerapp.main.interfaces.ProfileUpdateListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import static com.zalmelor.customerapp.Screens.*;
import static com.zalmelor.customerapp.profile.ProfileJobsTest.asAsha;
import static com.zalmelor.customerapp.profile.ProfileJobsTest.asMeera;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the profile jobs rest on: the forms' name and text checks, the overview's reload and walk, the server's checks. */
@RunWith(RobolectricTestRunner.class)
public class ProfileRulesTest {

    /**
     * Runs before every test. The reset follows the start, so each test begins from StubServer's
     * reset state, whatever earlier tests changed.
     */
    @Before
    public void setUp() {
        StubServer.start();
        StubServer.reset();
    }

    /**
     * Counts the logged requests whose text contains path anywhere, so the match is a substring
     * match and not an exact one. The stream count is a long and is narrowed to int. When nothing
     * matches, the result is 0.
     */
    private static int requests(String path) {
        return (int) StubServer.state().requests().stream().filter(r -> r.contains(path)).count();
    }

    @Test
    public void namesWithDigitsAreRefusedBeforeAnythingIsSent() throws Exception {
        asAsha();
        AddressDetailsActivity address = openFromOverview(R.id.tenant_profile_social_title_layout);
        // Waits for the loaded city before typing, so the typed value is entered after the form
        // already holds its data.
        waitUntil(() -> "Bengaluru".equals(((TextView) address.findViewById(R.id.edit_address_city_tv)).getText().toString()));
        type(address, R.id.edit_address_city_tv, "Bengaluru 2");
        address.findViewById(R.id.save_and_continue_or_edit_btn).performClick();
        // The single digit in "Bengaluru 2" is enough for the city field to refuse the value.
        assertEquals("Please enter your city or town in letters", error(address, R.id.edit_address_city_tv).toString());

        // The second form is opened in the same test, so the request count at the end covers both
        // refusals.
        EmergencyContactActivity family = openFromOverview(R.id.tenant_profile_family_title_layout);
        waitUntil(() -> "Father".equals(((TextView) family.findViewById(R.id.edit_relationship)).getText().toString()));
        type(family, R.id.edit_relationship, "F4ther");
        family.findViewById(R.id.save_and_continue_or_edit_btn).performClick();
        assertEquals("Please tell us how you are related", error(family, R.id.edit_relationship).toString());
        type(family, R.id.edit_relationship, "Father");
        // The relationship is first set back to a valid value, so that the guardian name is the
        // only field left to fail.
        type(family, R.id.edit_guardian_name, "Suresh R@o");
        family.findViewById(R.id.save_and_continue_or_edit_btn).performClick();
        assertEquals("Please enter a name in letters", error(family, R.id.edit_guardian_name).toString());
        // Both update endpoints are summed, and the sum must be 0. This shows that neither form
        // sent anything once its check failed.
        assertEquals(0, requests("/address/update.json") + requests("/family_details/update.json"));
    }

    @Test
    public void anImpossibleDateOfBirthIsRefusedBeforeAnythingIsSent() throws Exception {
        asAsha();
        // Gives the stored user an image URL before the personal form opens. The other
        // personal-details tests below set the same URL.
        user("asha.tenant@example.com").addProperty("image_url", "https://www.rentals.example/uploads/documents/asha.jpg");
        PersonalDetailsActivity personal = openFromOverview(R.id.tenant_profile_personal_title_layout);
        waitUntil(() -> "1996-04-12".equals(((TextView) personal.findViewById(R.id.agreement_age_tv)).getText().toString()));
        // Month 13 and day 45 both lie outside any calendar date.
        type(personal, R.id.agreement_age_tv, "1996-13-45");
        personal.findViewById(R.id.save_and_continue_or_edit_btn).performClick();
        // String.valueOf turns a missing error into the text "null", so the assertion fails with a
        // comparison and not a NullPointerException.
        assertEquals("Please enter a valid date of birth", String.valueOf(error(personal, R.id.agreement_age_tv)));
        assertEquals(0, requests("/personal/update.json"));
    }

    @Test
    public void theCompleteProfileDialogChecksTheNamesAndSavesThem() throws Exception {
        asMeera();
        UserProfileActivity host = overview();
        // A one-element array lets the anonymous listener set the flag from inside its method.
        boolean[] updated = {false};
        new UpdateProfileDialog(host, new ProfileUpdateListener() {
            public void onProfileUpdated() {
                updated[0] = true;
            }

            // Left empty on purpose: the test only waits on the success callback.
            public void onUpdateError() {
            }
        }).show();
        // The latest dialog is the one shown just above.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText first = dialog.findViewById(R.id.update_profile_dialog_fname);
        assertEquals("Meera", first.getText().toString());
        // A trailing digit must be refused by the dialog, just as the forms refuse one.
        first.setText("Meera2");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Please enter a name in letters", first.getError().toString());

        first.setText("Mira");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the listener's success callback before it reads the stored user, so the server
        // has already answered.
        waitUntil(() -> updated[0]);
        assertEquals("Mira", user("meera.both@example.com").get("first_name").getAsString());
    }

    @Test
    public void aNullTextFromTheServerShowsAsAnEmptyFieldThatTheFormAsksFor() throws Exception {
        asAsha();
        // Stores the four letters "null" as the state, not a JSON null. The test expects the form
        // to show an empty field for it.
        record("asha.tenant@example.com").getAsJsonObject("address").addProperty("state", "null");
        AddressDetailsActivity address = openFromOverview(R.id.tenant_profile_social_title_layout);
        waitUntil(() -> "Bengaluru".equals(((TextView) address.findViewById(R.id.edit_address_city_tv)).getText().toString()));
        assertEquals("", ((TextView) address.findViewById(R.id.edit_address_state_tv)).getText().toString());
        // Saving with that empty state must bring up the state field's error.
        address.findViewById(R.id.save_and_continue_or_edit_btn).performClick();
        assertEquals("Please enter your state in letters", error(address, R.id.edit_address_state_tv).toString());
    }

    @Test
    public void theOverviewReloadsWhenAFormSavedAndItsPercentageFollows() throws Exception {
        asMeera();
        // The controller is kept so the test can drive pause and resume on the same overview
        // instance.
        ActivityController<UserProfileActivity> controller = Robolectric.buildActivity(UserProfileActivity.class).setup().visible();
        UserProfileActivity profile = controller.get();
        waitUntil(() -> "17%".equals(percentage(profile)));
        // Records the load count after the first load. The pause and resume that follow, with
        // nothing saved, must not fetch /showfull.json again.
        int loads = requests("/showfull.json");
        controller.pause().resume();
        idle();
        assertEquals(loads, requests("/showfull.json"));

        // The address form is started straight from the overview's context and not through its
        // row.
        AddressDetailsActivity address = start(new android.content.Intent(profile, AddressDetailsActivity.class));
        type(address, R.id.edit_address_line1_tv, "3 Hill Road");
        type(address, R.id.edit_address_city_tv, "Pune");
        type(address, R.id.edit_address_state_tv, "Maharashtra");
        type(address, R.id.edit_address_country_tv, "India");
        type(address, R.id.edit_address_pincode_tv, "411001");
        address.findViewById(R.id.save_and_continue_or_edit_btn).performClick();
        // Waits until the form has moved on after a successful save; only after that does the
        // overview's resume come.
        waitForNext(address);
        controller.pause().resume();
        // After a save, resuming the overview must show the new share: it goes from 17% to 33%.
        waitUntil(() -> "33%".equals(percentage(profile)));
    }

    @Test
    public void editAllWalksTheProfileFormsInTheOverviewsOrder() throws Exception {
        asAsha();
        user("asha.tenant@example.com").addProperty("image_url", "https://www.rentals.example/uploads/documents/asha.jpg");
        UserProfileActivity profile = overview();
        // Edit-all starts the walk at the first form.
        profile.findViewById(R.id.edit_profile_details_all_btn).performClick();
        PersonalDetailsActivity personal = start(shadowOf(profile).getNextStartedActivity());
        waitUntil(() -> "Asha".equals(((TextView) personal.findViewById(R.id.user_name_tv)).getText().toString()));
        // The step counter reads "1/6" on the first form; later forms read 2/6, 3/6 and 4/6.
        assertTrue(shows(personal, "1/6"));
        personal.findViewById(R.id.save_and_continue_or_edit_btn).performClick();
        ProfilingDetailsActivity more = start(waitForNext(personal));
        assertTrue(shows(more, "2/6"));
        // The profiling form needs these choices made before its save can go through.
        more.findViewById(R.id.not_moved_in_yet_rb).performClick();
        more.findViewById(R.id.watch_move_cb).performClick();
        more.findViewById(R.id.furnished_house_cb).performClick();
        more.findViewById(R.id.save_and_continue_or_edit_btn).performClick();
        AddressDetailsActivity address = start(waitForNext(more));
        assertTrue(shows(address, "3/6"));
        // Inside the walk, the save button's label reads "Save and continue".
        assertEquals("Save and continue", ((TextView) address.findViewById(R.id.save_and_continue_or_edit_btn)).getText().toString());
        address.findViewById(R.id.save_and_continue_or_edit_btn).performClick();
        Activity bank = start(waitForNext(address));
        // The step after the address form must be the bank form.
        assertTrue(bank instanceof BankInformationActivity);
        assertTrue(shows(bank, "4/6"));
    }

    @Test
    public void aPhoneAnotherAccountUsesIsRefusedAndANewOneMustBeConfirmedAgain() throws Exception {
        asAsha();
        user("asha.tenant@example.com").addProperty("image_url", "https://www.rentals.example/uploads/documents/asha.jpg");
        PersonalDetailsActivity form = openFromOverview(R.id.tenant_profile_personal_title_layout);
        waitUntil(() -> "Asha".equals(((TextView) form.findViewById(R.id.user_name_tv)).getText().toString()));
        // Asha types a number that another account already holds.
        type(form, R.id.edit_user_phone, "9800000002");
        form.findViewById(R.id.save_and_continue_or_edit_btn).performClick();
        waitUntil(() -> "Phone number is already taken".equals(toast()));
        // After the refusal, the stored phone is still Asha's old number.
        assertEquals("9800000001", user("asha.tenant@example.com").get("phone").getAsString());

        type(form, R.id.edit_user_phone, "9800000011");
        form.findViewById(R.id.save_and_continue_or_edit_btn).performClick();
        waitForNext(form);
        assertEquals("9800000011", user("asha.tenant@example.com").get("phone").getAsString());
        // A newly saved number is stored as unconfirmed.
        assertFalse(user("asha.tenant@example.com").get("phone_confirmed").getAsBoolean());
        UserProfileActivity profile = overview();
        // The overview opens fresh after the save and offers "Verify" for the unconfirmed number.
        assertEquals("Verify", ((TextView) profile.findViewById(R.id.tenant_profile_phone_verify_btn)).getText().toString());
    }

    @Test
    public void aMaskedAccountNumberLeftAsItIsKeepsTheSavedOne() throws Exception {
        asAsha();
        BankInformationActivity form = openFromOverview(R.id.tenant_profile_bank_title_layout);
        // Waits for the IFSC code to load, so the masked account number has loaded with it.
        waitUntil(() -> "HDFC0004321".equals(((TextView) form.findViewById(R.id.edit_ifsc_code)).getText().toString()));
        // Only the holder name changes; the account number field keeps the masked text it was
        // shown with.
        type(form, R.id.edit_account_holder_name, "Asha R.");
        form.findViewById(R.id.save_and_continue_or_edit_btn).performClick();
        waitUntil(() -> "Your bank details are saved".equals(toast()));
        JsonObject saved = StubServer.state().object("dashboard").getAsJsonObject("bank_details").getAsJsonObject("asha.tenant@example.com");
        // The full saved number survives the save, because the masked text was not stored in its
        // place.
        assertEquals("50100012345678", saved.get("acc_num").getAsString());
        assertEquals("Asha R.", saved.get("holder_name").getAsString());
    }

    @Test
    public void aSalesLeadSeesOnlyItsPersonalDetails() throws Exception {
        // Signs in as a user who has only the tenant role.
        signIn("tok-neha-c2e719", "104", "neha.new@example.com", "Neha", "Iyer", "9800000004", "tenant", "[\"tenant\"]");
        JsonObject records = StubServer.state().object("profile").getAsJsonObject("records");
        // The user's profile record is empty except for a lead id.
        records.add("neha.new@example.com", new JsonObject());
        record("neha.new@example.com").addProperty("sf_lead_id", "LEAD-104");
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().visible().get();
        waitUntil(() -> shows(profile, "Personal Details"));
        assertFalse(shows(profile, "Bank Account"));
        assertFalse(shows(profile, "ID Proof"));
        // The ternary gives the failure a readable value if any text with "%" is shown.
        assertNull(shows(profile, "%") ? "a completion share" : null);
    }
}
