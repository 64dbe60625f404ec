/*
 * Keeps the signed-in user's session in one private SharedPreferences file: the login flag, auth
 * token, ids, names, contact details, role, house selections, referral credit figures and several
 * account flags. The single enum constant is the app-wide access point, and every method looks the
 * file up again through AppController.getInstance(), so the enum itself holds no state.
 * createLoginSession writes most values at sign-in, the setters then change single keys, and the
 * getters read values back with a fixed default when a key is absent. logoutUser wipes the whole
 * file and also clears favourites, scheduled-visit data and two background jobs.
 */
package com.zalmelor.customerapp.main.controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.services.ShortlistDownloadService;
import com.zalmelor.customerapp.main.services.WishListUpdateService;
import com.zalmelor.customerapp.main.util.FavouriteUtility;
import com.zalmelor.customerapp.main.util.HousesScheduledUtility;
import com.zalmelor.customerapp.main.util.Utilities;

/**
 * As an enum with one constant, INSTANCE is created once per process, and callers reach every
 * method through SessionManager.INSTANCE.
 */
public enum SessionManager {
    INSTANCE;

    // Shared Preferences keys
    private static final String HOUSE_ID_PREF_KEY = "house_id";
    /**
     * The house and tenant-house keys are written only by their own setters, not by
     * createLoginSession, so they survive a new login unless logoutUser cleared the file first.
     */
    private static final String HOUSE_TITLE_PREF_KEY = "house_title";
    private static final String TENANT_HOUSE_ID_PREF_KEY = "tenant_house_id";
    private static final String TENANT_HOUSE_TITLE_PREF_KEY = "tenant_house_title";

    /**
     * Name of the preferences file that holds every key in this class, which is why logoutUser can
     * remove them all with one clear. Changing any key string here leaves values saved under the
     * old string unreachable on devices already in use.
     */
    private static final String USER_SESSION_PREF = "user_login_pref";
    private static final String PAYMENT_PREF_KEY = "payment";
    private static final String BOOK_BED_PREF_KEY = "book_bed";
    private static final String USERID_PREF_KEY = "user_id";
    private static final String AUTH_CODE_PREF_KEY = "authKey";
    private static final String EMAIL_PREF_KEY = "emailKey";
    private static final String EMAIL_NAME_PREF_KEY = "nameKey";
    private static final String NAME_PREF_KEY = "name";
    private static final String FNAME_PREF_KEY = "fname";
    private static final String LNAME_PREF_KEY = "lname";
    private static final String PHONE_PREF_KEY = "phone";
    private static final String PHONE_CONFIRMED_PREF_KEY = "phone_confirmed";
    private static final String PROFILE_ID_PREF_KEY = "profile_id";
    private static final String ROLE_PREF_KEY = "role";
    private static final String REFERRAL_CREDITS_AMOUNT_KEY = "credits_amount";
    /**
     * Holds the figure written by setNewReferralCreditAmountPrefs, which createLoginSession resets
     * to 0. It is kept apart from the total stored under REFERRAL_CREDITS_AMOUNT_KEY.
     */
    private static final String REFERRAL_CREDITS_APPLIED_AMOUNT_KEY = "credit_amount_left";
    private static final String MY_REFERRAL_CODE = "my_referral_code";
    private static final String USER_SIGNUP_REFERRAL_CODE = "signup_rererral_code";
    private static final String MAX_APPLICABLE_CONFIG_KEY = "max_applicable_config";
    private static final String MY_ROLES_ARRAY = "my_roles_array";
    /**
     * Read by isLoggedIn. Only createLoginSession sets it to true, and logout clears the file, so
     * isLoggedIn then falls back to its default of false.
     */
    private static final String IS_LOGIN = "IsLoggedIn";
    private static final String USER_IMAGE_URL = "image_url";
    private static final String KEY_PASSWORD_PRESENT = "password_present";
    private static final String KEY_IS_NESTIE = "is_nestie";
    private static final String KEY_IS_EXISTING_OWNER = "is_existing_owner";
    private static final String KEY_IS_EXISTING_TENANT = "is_existing_tenant";
    private static final String KEY_IS_INFLUENCER = "is_influencer";

    /**
     * Create login session
     */
    public final void createLoginSession(String authCode, String userId, String email, String name, String fName, String lName, String phone
            , Boolean bookBed, String profileId, int referralAmount, double maxApplicableConfig, String referralCode) {

        // All values go through one editor and a single apply, so they become visible together in
        // memory. apply returns at once and writes to disk in the background.
        SharedPreferences pref = AppController.getInstance().getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE);
        // Storing login value as TRUE
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(IS_LOGIN, true);
        editor.putString(AUTH_CODE_PREF_KEY, authCode);
        editor.putString(USERID_PREF_KEY, userId);
        editor.putString(EMAIL_PREF_KEY, email);

        // Storing Name in pref
        editor.putString(NAME_PREF_KEY, name);
        editor.putString(FNAME_PREF_KEY, fName);
        editor.putString(LNAME_PREF_KEY, lName);
        // Storing phone in pref
        editor.putString(PHONE_PREF_KEY, phone);
        // bookBed is a Boolean object while putBoolean takes a primitive, so a null argument is
        // auto-unboxed and throws NullPointerException before anything is saved.
        editor.putBoolean(BOOK_BED_PREF_KEY, bookBed);
        editor.putString(PROFILE_ID_PREF_KEY, profileId);
        editor.putInt(REFERRAL_CREDITS_AMOUNT_KEY, referralAmount);
        // The double is narrowed to float because SharedPreferences has no double type. For
        // example, 0.1 is read back by getMaxApplicableConfig as about 0.10000000149.
        editor.putFloat(MAX_APPLICABLE_CONFIG_KEY, (float) maxApplicableConfig);
        // Every new login resets the applied referral credit to 0, whatever the previous session
        // left there.
        editor.putInt(REFERRAL_CREDITS_APPLIED_AMOUNT_KEY, 0);
        editor.putString(MY_REFERRAL_CODE, referralCode);
        // Keys not written here, such as role, house ids, image URL, roles array and the account
        // flags, keep their earlier values. In the code shown, only logoutUser removes them.
        editor.apply();
    }

    /**
     * Update basic profile details
     *
     * @param fName Update First Name
     * @param lName Update Last Name
     * @param phone Update Phone
     */
    public final void updateBasicProfileDetails(String fName, String lName, String phone) {
        // Joins the two parts with a single space, so "Ann" and "Lee" give "Ann Lee". A null fName
        // throws NullPointerException. A null lName is turned into the text "null", giving "Ann
        // null".
        String fullName = fName.concat(" " + lName);
        SharedPreferences pref = AppController.getInstance().getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(NAME_PREF_KEY, fullName);
        editor.putString(FNAME_PREF_KEY, fName);
        editor.putString(LNAME_PREF_KEY, lName);
        editor.putString(PHONE_PREF_KEY, phone);
        editor.apply();
    }

    /**
     * Setting user role
     *
     * @param role Selected role
     */
    public final void setUserRole(String role) {
        SharedPreferences pref = AppController.getInstance().getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(ROLE_PREF_KEY, role);
        editor.apply();
    }

    /**
     * Clear session details
     */
    public final void logoutUser() {
        // Clearing all user data from Shared Preferences
        SharedPreferences pref = AppController.getInstance().getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // clear() removes every key in the session file, not only the login values: role, house
        // selections, referral figures and flags all go. Afterwards every getter returns its
        // default.
        editor.clear();
        editor.apply();

        // Favourites are stored outside this file, so they have to be cleared here explicitly.
        FavouriteUtility.clearFavouritesPref(AppController.getInstance());
        //cancel jobs from dispatcher on logout
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(AppController.getInstance()));
        dispatcher.cancel(WishListUpdateService.class.getSimpleName());
        dispatcher.cancel(ShortlistDownloadService.class.getSimpleName());

        // Scheduled-visit data is also kept outside the session file and is cleared separately as
        // the last logout step.
        HousesScheduledUtility.clearScheduleVisitPref(AppController.getInstance());
    }

    /**
     * Quick check for login
     **/
    public final boolean isLoggedIn() {
        SharedPreferences pref = AppController.getInstance().getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE);
        // Checks only the flag. It does not check whether an auth token or user id is actually
        // stored.
        return pref.getBoolean(IS_LOGIN, false);
    }

    /**
     * Getting user role
     *
     * @return Role selected
     */
    public final String getUserRole() {
        SharedPreferences pref = AppController.getInstance().getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE);
        // Returns an empty string when no role has been set, for example after logout.
        return pref.getString(ROLE_PREF_KEY, "");
    }

    /**
     * Get stored user id
     */
    public final String getUserId() {
        // When no id is stored, the method returns the text "UserNotLoggedIn" rather than an empty
        // string. A caller that tests for "" will not notice that the id is missing.
        SharedPreferences pref = AppController.getInstance().getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE);
        // user id
        return pref.getString(USERID_PREF_KEY, "UserNotLoggedIn");
    }

    /**
     * Returns true when the flag was never written, so the method reports a password as present
     * until reSetCheckPassword stores false.
     */
    public final boolean checkPasswordPresent() {
        SharedPreferences pref = AppController.getInstance().getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE);
        return pref.getBoolean(KEY_PASSWORD_PRESENT, true);
    }

    /**
     * Stores the value that checkPasswordPresent reads back. A logout clears it, which brings back
     * the default of true.
     */
    public final void reSetCheckPassword(boolean pass) {
        SharedPreferences pref = AppController.getInstance().getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(KEY_PASSWORD_PRESENT, pass);
        editor.apply();
    }

    /**
     * Getting Full Name value from preferences
     *
     * @return full Name from Pref
     */
    public final String getFullNameFromPref() {
        SharedPreferences pref = AppController.getInstance().getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE);
        return pref.getString(NAME_PREF_KEY, "");
    }

    /**
     * Getting Email Pref value from preferences, falling back to the email name pref
     *
     * @return email from Pref
     */
    public final String getEmailFromPref() {
        SharedPreferences pref = AppController.getInstance().getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE);
        String emailId = pref.getString(EMAIL_PREF_KEY, "");
        // If Utilities.isNotNull rejects the stored email, the value under the email-name key is
        // used instead and written back through setEmail, so later calls find it under
        // EMAIL_PREF_KEY. If that fallback is also missing, an empty string is written and
        // returned.
        if (!Utilities.isNotNull(emailId)) {
            emailId = getEmailNamePref();
            INSTANCE.setEmail(emailId);
        }
        return emailId;
    }

    /**
     * Reads the key that getEmailFromPref falls back on. Returns an empty string when it is
     * absent.
     */
    public final String getEmailNamePref() {
        SharedPreferences pref = AppController.getInstance().getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE);
        return pref.getString(EMAIL_NAME_PREF_KEY, "");
    }

    /**
     * Getting user auth token from preferences
     *
     * @return auth Code from Pref
     */
    public final String getAuthCodeFromPref() {
        SharedPreferences pref = AppController.getInstance().getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE);
        // An empty result means no token is stored, which is the state after logout or before the
        // first login.
        return pref.getString(AUTH_CODE_PREF_KEY, "");
    }

    /**
     * Method check if house id for user is stored to pref shows valid HouseId else 0
     *
     * @return Integer value of House Id
     */
    public final int getHouseIdFromPref() {
        SharedPreferences pref = AppController.getInstance().getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE);
        // The lookup defaults to 0, so a stored id of 0 cannot be told apart from no id at all.
        return pref.getInt(HOUSE_ID_PREF_KEY, 0);
    }

    /**
     * Method gets house title if stored
     *
     * @return String house title from pref
     */
    public final String getHouseTitleFromPref() {
        SharedPreferences pref = AppController.getInstance().getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE);
        return pref.getString(HOUSE_TITLE_PREF_KEY, "");
    }

    /**
     * Method check if  Tenant house id for user is stored to pref shows valid HouseId else 0
     *
     * @return Integer value of House Id
     */
    public final int getTenantHouseIdFromPref() {
        SharedPreferences pref = AppController.getInstance().getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE);
        // Like the owner house id, this defaults to 0 and is removed only by the clear in
        // logoutUser.
        return pref.getInt(TENANT_HOUSE_ID_PREF_KEY, 0);
    }

    /**
     * Method gets Tenant house title if stored
     *
     * @return String tenant house title from pref
     */
    public final String getTenantHouseTitleFromPref() {
        SharedPreferences pref = AppController.getInstance().getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE);
        return pref.getString(TENANT_HOUSE_TITLE_PREF_KEY, "");
    }

    /**
     * Getting phone number from preferences
     *
     * @return phone no from Pref, never null
     */
    public final String getPhoneFromPref() {
        SharedPreferences pref = AppController.getInstance().getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE);
        String phone = pref.getString(PHONE_PREF_KEY, "");
        // Any stored value that Utilities.isNotNull rejects comes back as an empty string.
        return !Utilities.isNotNull(phone) ? "" : phone;
    }

    /**
     * Getting phone confirmed from preferences
     *
     * @return phone confirmed from Pref
     */
    public final boolean getPhoneConfirmedFromPref() {
        SharedPreferences pref = AppController.getInstance().getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE);
        // Returns true when nothing has been stored, so the phone counts as confirmed until
        // setPhoneConfirmed(false) is called.
        return pref.getBoolean(PHONE_CONFIRMED_PREF_KEY, true);
    }

    /**
     * Getting user first name from preferences
     *
     * @return first Name from Pref
     */
    public final String getFirstName() {
        // Returns an empty string when no first name is stored.
        SharedPreferences pref = AppController.getInstance().getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE);
        String fNameId = pref.getString(FNAME_PREF_KEY, "");
        Utilities.isNotNull(fNameId);
        return pref.getString(FNAME_PREF_KEY, "");
    }

    /**
     * Getting user last name from preferences
     *
     * @return last Name from Pref
     */
    public final String getLastName() {
        SharedPreferences pref = AppController.getInstance().getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE);
        return pref.getString(LNAME_PREF_KEY, "");
    }

    /**
     * The caller chooses the default: value is returned unchanged when no payment entry has been
     * saved.
     */
    public final String getPaymentPref(String value) {
        SharedPreferences pref = AppController.getInstance().getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE);
        return pref.getString(PAYMENT_PREF_KEY, value);
    }

    /**
     * Setting user email to preferences
     *
     * @param email Email
     */
    public final void setEmail(String email) {
        SharedPreferences pref = AppController.getInstance().getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(EMAIL_PREF_KEY, email);
        editor.apply();
    }

    /**
     * Setting user phone number to preferences
     *
     * @param phone Phone
     */
    public final void setPhone(String phone) {
        SharedPreferences pref = AppController.getInstance().getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Like setFirstName and setLastName, replaces a value that Utilities.isNotNull rejects
        // with an empty string before saving. setEmail and setFullName, by contrast, store their
        // argument as given.
        editor.putString(PHONE_PREF_KEY, !Utilities.isNotNull(phone) ? "" : phone);
        editor.apply();
    }

    /**
     * Setting phone confirmed info of user to preferences
     *
     * @param isPhoneVerified phone verified confirmation
     */
    public final void setPhoneConfirmed(boolean isPhoneVerified) {
        SharedPreferences pref = AppController.getInstance().getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(PHONE_CONFIRMED_PREF_KEY, isPhoneVerified);
        editor.apply();
    }

    /**
     * Setting user first name to preferences
     *
     * @param firstName first name
     */
    public final void setFirstName(String firstName) {
        SharedPreferences pref = AppController.getInstance().getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(FNAME_PREF_KEY, !Utilities.isNotNull(firstName) ? "" : firstName);
        editor.apply();
    }

    /**
     * Setting user last name to preferences
     *
     * @param lastName last name
     */
    public final void setLastName(String lastName) {
        SharedPreferences pref = AppController.getInstance().getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(LNAME_PREF_KEY, !Utilities.isNotNull(lastName) ? "" : lastName);
        editor.apply();
    }

    /**
     * Setting user full name to preferences
     *
     * @param fullName full name
     */
    public final void setFullName(String fullName) {
        SharedPreferences pref = AppController.getInstance().getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Stored separately from the first and last name keys, so it can drift from them.
        // updateBasicProfileDetails is the method that writes all three together.
        editor.putString(NAME_PREF_KEY, fullName);
        editor.apply();
    }

    /**
     * Setting user current house id to preferences
     *
     * @param houseId house id
     */
    public final void setHouseId(int houseId) {
        SharedPreferences pref = AppController.getInstance().getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Overwrites the previous selection. In the code shown, only logoutUser removes it.
        editor.putInt(HOUSE_ID_PREF_KEY, houseId);
        editor.apply();
    }

    /**
     * Setting user current house title to preferences
     *
     * @param houseTitle house title
     */
    public final void setHouseTitle(String houseTitle) {
        SharedPreferences pref = AppController.getInstance().getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(HOUSE_TITLE_PREF_KEY, houseTitle);
        editor.apply();
    }

    /**
     * Setting user current tenant house id to preferences
     *
     * @param houseId house id
     */
    public final void setTenantHouseId(int houseId) {
        SharedPreferences pref = AppController.getInstance().getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(TENANT_HOUSE_ID_PREF_KEY, houseId);
        editor.apply();
    }

    /**
     * Setting user current tenant house title to preferences
     *
     * @param houseTitle house title
     */
    public final void setTenantHouseTitle(String houseTitle) {
        // Stored as given. The getter returns an empty string when nothing has been saved.
        SharedPreferences pref = AppController.getInstance().getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(TENANT_HOUSE_TITLE_PREF_KEY, houseTitle);
        editor.apply();
    }

    /**
     * Setting user current Payment to preferences
     *
     * @param payment Payment value
     */
    public final void setPaymentPrefs(String payment) {
        SharedPreferences pref = AppController.getInstance().getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PAYMENT_PREF_KEY, payment);
        editor.apply();
    }

    /**
     * The profile id is written only by createLoginSession. Returns an empty string before login
     * or after logout.
     */
    public final String getProfileIdFromPref() {
        SharedPreferences pref = AppController.getInstance().getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE);
        return pref.getString(PROFILE_ID_PREF_KEY, "");
    }

    /**
     * Replaces the credit total saved at login. This key is different from the applied amount
     * handled by setNewReferralCreditAmountPrefs.
     */
    public final void setReferralCreditAmountPrefs(int amount) {
        SharedPreferences pref = AppController.getInstance().getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(REFERRAL_CREDITS_AMOUNT_KEY, amount);
        editor.apply();
    }

    public final int getReferralCreditAmountFromPref() {
        SharedPreferences pref = AppController.getInstance().getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE);
        return pref.getInt(REFERRAL_CREDITS_AMOUNT_KEY, 0);
    }

    public final void setMaxApplicableConfig(double configAmount) {
        SharedPreferences pref = AppController.getInstance().getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putFloat(MAX_APPLICABLE_CONFIG_KEY, (float) configAmount);
        editor.apply();
    }

    /**
     * Widens the stored float back to double, so precision lost when saving is not recovered.
     * Returns 0.0 when the value was never set.
     */
    public final double getMaxApplicableConfig() {
        SharedPreferences pref = AppController.getInstance().getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE);
        return pref.getFloat(MAX_APPLICABLE_CONFIG_KEY, 0.0f);
    }

    /**
     * Writes the key that createLoginSession resets to 0 at each login.
     */
    public final void setNewReferralCreditAmountPrefs(int amount) {
        SharedPreferences pref = AppController.getInstance().getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(REFERRAL_CREDITS_APPLIED_AMOUNT_KEY, amount);
        editor.apply();
    }

    public final int getNewReferralCreditAmountFromPref() {
        SharedPreferences pref = AppController.getInstance().getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE);
        return pref.getInt(REFERRAL_CREDITS_APPLIED_AMOUNT_KEY, 0);
    }

    /**
     * Uses the same key that createLoginSession fills from its referralCode argument, so a later
     * login overwrites this value.
     */
    public final void setReferralCode(String referralCode) {
        SharedPreferences pref = AppController.getInstance().getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(MY_REFERRAL_CODE, referralCode);
        editor.apply();
    }

    public final String getReferralCodeFromPref() {
        SharedPreferences pref = AppController.getInstance().getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE);
        return pref.getString(MY_REFERRAL_CODE, "");
    }

    /**
     * The roles are kept as one string in whatever form the caller passes, with no parsing or
     * checking here. getUserRoleArray returns an empty string when nothing is stored.
     */
    public final void setUserRoleArray(String role_array) {
        SharedPreferences pref = AppController.getInstance().getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(MY_ROLES_ARRAY, role_array);
        editor.apply();
    }

    public final String getUserRoleArray() {
        SharedPreferences pref = AppController.getInstance().getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE);
        return pref.getString(MY_ROLES_ARRAY, "");
    }

    public final String getUserImageUrl() {
        SharedPreferences pref = AppController.getInstance().getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE);
        return pref.getString(USER_IMAGE_URL, "");
    }

    /**
     * Not touched by createLoginSession, so the URL from an earlier session stays until logout
     * clears the file.
     */
    public final void setUserImageUrl(String url) {
        SharedPreferences pref = AppController.getInstance().getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(USER_IMAGE_URL, url);
        editor.apply();
    }

    /**
     * This flag and the other account flags below default to false when never written, and they
     * return to false after logoutUser's clear.
     */
    public final boolean isNestie() {
        return AppController.getInstance().getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE).getBoolean(KEY_IS_NESTIE, false);
    }

    public final void setIsNestie(boolean isNestie) {
        SharedPreferences pref = AppController.getInstance().getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(KEY_IS_NESTIE, isNestie);
        editor.apply();
    }

    public final boolean isExistingOwner() {
        return AppController.getInstance().getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE).getBoolean(KEY_IS_EXISTING_OWNER, false);
    }

    public final void setExistingOwner(boolean isExistingOwner) {
        SharedPreferences pref = AppController.getInstance().getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(KEY_IS_EXISTING_OWNER, isExistingOwner);
        editor.apply();
    }

    public final boolean isExistingTenant() {
        return AppController.getInstance().getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE).getBoolean(KEY_IS_EXISTING_TENANT, false);
    }

    public final void setExistingTenant(boolean isExistingTenant) {
        SharedPreferences pref = AppController.getInstance().getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(KEY_IS_EXISTING_TENANT, isExistingTenant);
        editor.apply();
    }

    public final void setIsInfluencer(boolean isInfluencer) {
        SharedPreferences pref = AppController.getInstance().getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(KEY_IS_INFLUENCER, isInfluencer);
        editor.apply();
    }

    public final boolean isInfluencer() {
        return AppController.getInstance().getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE).getBoolean(KEY_IS_INFLUENCER, false);
    }

    /**
     * Overwrites only the id. The login flag and auth token stay unchanged, so this call alone
     * does not make isLoggedIn return true.
     */
    public final void setUserId(String userId) {
        SharedPreferences pref = AppController.getInstance().getSharedPreferences(USER_SESSION_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(USERID_PREF_KEY, userId);
        editor.apply();
    }
}
