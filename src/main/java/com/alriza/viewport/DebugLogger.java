/*
 * Thin wrappers over android.util.Log that return Log's result or 0. The flag compares two
 * different fixed strings, so it is false and every method except info returns 0 without logging.
 */
package com.alriza.viewport;

import android.util.Log;

public class DebugLogger {
   private static final boolean debugEnabled = "release".equals("debug");

   public static int debug(String tag, String msg) {
      return debugEnabled ? Log.d(tag, msg) : 0;
   }

   public static int debugWithThrowable(String tag, String msg, Throwable tr) {
      return debugEnabled ? Log.d(tag, msg, tr) : 0;
   }

   /**
    * Ignores the flag, so these messages reach the log in every build.
    */
   public static int info(String tag, String msg) {
      return Log.i(tag, msg);
   }

   public static int warningWithThrowable(String tag, String msg, Throwable tr) {
      return debugEnabled ? Log.w(tag, msg, tr) : 0;
   }

   public static int warning(String tag, String msg) {
      return debugEnabled ? Log.w(tag, msg) : 0;
   }

   public static int errorWithThrowable(String tag, String msg, Throwable tr) {
      return debugEnabled ? Log.e(tag, msg, tr) : 0;
   }

   public static int error(String tag, String msg) {
      return debugEnabled ? Log.e(tag, msg) : 0;
   }
}
