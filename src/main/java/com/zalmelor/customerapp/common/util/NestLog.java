package com.zalmelor.customerapp.common.util;

import android.util.Log;

/**
 * A simple class to log specific information depending on a debug flag.
 */
public class NestLog {
    /**
     * Private and never assigned in this class, so it stays false. v, d, i and w discard their
     * messages.
     */
    private static boolean debuggable;

    public static void v(String tag, String msg) {
    }

    public static void d(String tag, String msg) {
    }

    public static void i(String tag, String msg) {
    }


    public static void w(String tag, String msg) {
    }


    public static void e(String tag, String msg) {
        if (msg == null) {
            msg = "";
        }
        if (debuggable) {
            Log.e(tag, msg);
        }
    }
}
