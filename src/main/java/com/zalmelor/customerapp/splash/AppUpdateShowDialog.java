/*
 * Remembers when the user chose to update later and decides whether the update dialog may show
 * again. saveAppUpdateLater records the current time in the "updateLater" preferences, and
 * getShowUpdateDialogFlag compares that time with the 72-hour wait.
 */
package com.zalmelor.customerapp.splash;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalmelor.customerapp.common.util.NestLog;

public class AppUpdateShowDialog {


    private static final String TAG = AppUpdateShowDialog.class.getSimpleName();
    /**
     * 72 × 60 × 60 × 1000 = 259,200,000 ms, which is three days.
     */
    private static final long APP_UPDATE_DIALOG_AFTER_MILLI_SEC = 72L * 60L * 60L * 1000L;
    private static String LAST_UPDATE_POP_UP_TIME_KEY = "lastLaterUpdateClickedTime";
    private static String UPDATE_APP_PREF = "updateLater";

    public static long getLastUpdateLaterTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences(UPDATE_APP_PREF, Context.MODE_PRIVATE);

        // A missing key returns 0, which getShowUpdateDialogFlag treats as never postponed.
        if (sp.contains(LAST_UPDATE_POP_UP_TIME_KEY)) {
            return sp.getLong(LAST_UPDATE_POP_UP_TIME_KEY, 0);
        }
        return 0;

    }

    public static boolean getShowUpdateDialogFlag(Context context) {
        long lastTime = getLastUpdateLaterTime(context);
        if (lastTime <= 0) {
            return true;
        } else {
            // The comparison is strict, so a time saved exactly 259,200,000 ms ago still returns
            // false.
            if ((System.currentTimeMillis() - lastTime) > APP_UPDATE_DIALOG_AFTER_MILLI_SEC) {
                return true;
            } else {
                return false;
            }
        }
    }

    public static void saveAppUpdateLater(Context context) {
        SharedPreferences sp =context.getSharedPreferences(UPDATE_APP_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        editor.putLong(LAST_UPDATE_POP_UP_TIME_KEY, System.currentTimeMillis());

        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // the read on the next line already shows the new time.
        editor.apply();

        NestLog.d(TAG, "" + sp.getLong(LAST_UPDATE_POP_UP_TIME_KEY, 0));

    }

}
