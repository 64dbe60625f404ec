package com.zalmelor.customerapp.main.customclass;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalmelor.customerapp.common.util.NestLog;

/**
 * The type App update show dialog.
 */
public class AppUpdateShowDialog {

    /**
     * The constant LAST_UPDATE_POP_UP_TIME_KEY.
     */
    static private String LAST_UPDATE_POP_UP_TIME_KEY = "lastLaterUpdateClickedTime";
    /**
     * The constant TAG.
     */
    private static final String TAG = AppUpdateShowDialog.class.getSimpleName();
    /**
     * The constant UPDATE_APP_PREF.
     */
    private static String UPDATE_APP_PREF = "updateLater";
    /**
     * The constant APP_UPDATE_DIALOG_AFTER_MILLI_SEC.
     */
    private final static long APP_UPDATE_DIALOG_AFTER_MILLI_SEC = 3 * 24 * 60 * 60 * 1000L;   /*3 days*/

    /**
     * Save app update later.
     *
     * @param context the context
     */
    public static void saveAppUpdateLater(Context context) {
        // Preferences file "updateLater" holds only the time of the last "later" choice.
        SharedPreferences settings = context.getSharedPreferences(UPDATE_APP_PREF, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = settings.edit();
        // Records when the user postponed the update; getShowUpdateDialogFlag measures the wait
        // from this time.
        editor.putLong(LAST_UPDATE_POP_UP_TIME_KEY, System.currentTimeMillis());
        editor.apply();
        NestLog.d(TAG, "" + settings.getLong(LAST_UPDATE_POP_UP_TIME_KEY, 0));
    }

    /**
     * Gets last update later time.
     *
     * @param context the context
     * @return the last update later time
     */
    static public long getLastUpdateLaterTime(Context context) {
        SharedPreferences settings = context.getSharedPreferences(UPDATE_APP_PREF, Context.MODE_PRIVATE);
        // A missing key yields 0, which getShowUpdateDialogFlag reads as never postponed.
        return (settings.contains(LAST_UPDATE_POP_UP_TIME_KEY) ? settings.getLong(LAST_UPDATE_POP_UP_TIME_KEY, 0) : 0);
    }

    /**
     * Gets show update dialog flag.
     *
     * @param context the context
     * @return the show update dialog flag
     */
    static public boolean getShowUpdateDialogFlag(Context context) {
        long lastUpdateLaterTime = getLastUpdateLaterTime(context);
        // Show when never postponed or after more than 3 days (259,200,000 ms); postponed at T, it
        // shows again from T + 259,200,001.
        return (lastUpdateLaterTime <= 0 || ((System.currentTimeMillis() - lastUpdateLaterTime) > APP_UPDATE_DIALOG_AFTER_MILLI_SEC));
    }
}
