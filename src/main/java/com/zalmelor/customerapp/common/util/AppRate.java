package com.zalmelor.customerapp.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * Stores app launch and version data in shared preferences.
 */
public class AppRate {

    /**
     * All keys share one private preferences file (mode 0).
     */
    private static final String PREF_APPRATE = "apprating";
    private static final String KEY_LAUNCH_COUNT = "launch_count";
    private static final String KEY_DATE_FIRST_LAUNCH = "date_first_launch";
    private static final String KEY_DAYS_UNTILL_PROMPT = "days_untill_prompt";
    private static final String KEY_SHOW_APP_RATER = "showapprater";
    private static final String KEY_IS_FIRST_LAUNCH = "isFirstLaunch";
    private static final String KEY_APPVERSION = "appversion";
    private static final String KEY_IS_INSTANT_DATA_COPIED = "isInstantDataCopied";
    private static final int DEFAULT_DAYS_UNTILL_PROMPT = 14;

    /**
     * Increment launch count every time user launches app.
     */
    public static void appLaunched(Context mContext) {
        SharedPreferences mPrefs = mContext.getSharedPreferences(PREF_APPRATE, Context.MODE_PRIVATE);
        // Once showapprater is false, launches are no longer counted.
        if (!mPrefs.getBoolean(KEY_SHOW_APP_RATER, true)) return;

        Editor mEditor = mPrefs.edit();

        // Increment launch counter
        long mLaunch_count = mPrefs.getLong(KEY_LAUNCH_COUNT, 0);
        // Pre-increment, so the stored count includes this launch: the first launch stores 1.
        mEditor.putLong(KEY_LAUNCH_COUNT, ++mLaunch_count);

        // Get date of first launch
        Long date_firstLaunch = mPrefs.getLong(KEY_DATE_FIRST_LAUNCH, 0);
        // 0 means not recorded yet, so the first launch time and the 14-day prompt delay are
        // written only once.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            mEditor.putLong(KEY_DATE_FIRST_LAUNCH, date_firstLaunch);
            mEditor.putInt(KEY_DAYS_UNTILL_PROMPT, DEFAULT_DAYS_UNTILL_PROMPT);
        }

        // apply() updates the in-memory values at once and writes to disk in the background.
        mEditor.apply();
    }

    public static long getlaunchcount(Context mContext) {
        SharedPreferences mPrefs = mContext.getSharedPreferences(PREF_APPRATE, Context.MODE_PRIVATE);
        return mPrefs.getLong(KEY_LAUNCH_COUNT, 0);
    }

    /**
     * Checking if application is being opened for the first time.
     *
     * @return true if application is being opened for the first time.
     */
    public static boolean isFirstLaunch(Context mContext) {
        SharedPreferences mPrefs = mContext.getSharedPreferences(PREF_APPRATE, Context.MODE_PRIVATE);
        // True until setFirstLaunch is called; independent of the launch count.
        return mPrefs.getBoolean(KEY_IS_FIRST_LAUNCH, true);
    }

    /**
     * Recording that the app has already been opened once.
     */
    public static void setFirstLaunch(Context mContext) {
        SharedPreferences mPrefs = mContext.getSharedPreferences(PREF_APPRATE, Context.MODE_PRIVATE);
        Editor mEditor = mPrefs.edit();
        mEditor.putBoolean(KEY_IS_FIRST_LAUNCH, false);
        mEditor.apply();
    }

    /**
     * Setting current version of application in shared preference.
     */
    public static void setCurrentVersion(Context mContext, int version) {
        SharedPreferences mPrefs = mContext.getSharedPreferences(PREF_APPRATE, Context.MODE_PRIVATE);
        Editor mEditor = mPrefs.edit();
        mEditor.putInt(KEY_APPVERSION, version);
        mEditor.apply();
    }

    /**
     * Getting current version of app.
     */
    public static int getCurrentVersion(Context mContext) {
        SharedPreferences mPrefs = mContext.getSharedPreferences(PREF_APPRATE, Context.MODE_PRIVATE);
        // 0 if no version has ever been stored.
        return mPrefs.getInt(KEY_APPVERSION, 0);
    }


    /**
     * Check if instant app data is already copied.
     */
    public static boolean isInstantAppDataCopied(Context mContext) {
        SharedPreferences mPrefs = mContext.getSharedPreferences(PREF_APPRATE, Context.MODE_PRIVATE);
        return mPrefs.getBoolean(KEY_IS_INSTANT_DATA_COPIED, false);
    }

    /**
     * Mark instant app data as copied.
     */
    public static void setInstantAppDataCopied(Context mContext) {
        SharedPreferences mPrefs = mContext.getSharedPreferences(PREF_APPRATE, Context.MODE_PRIVATE);
        Editor mEditor = mPrefs.edit();
        mEditor.putBoolean(KEY_IS_INSTANT_DATA_COPIED, true);
        mEditor.apply();
    }
}
