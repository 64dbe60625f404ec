package com.garralin.internal.analytics;

import android.util.Log;

/**
 * Reports survey events to the log.
 */
public class AnalyticsReporter {
  private static final String TAG = "Garralin";

  public void report(AnalyticsEvent event) {
    Log.d(TAG, "analytics: " + event);
  }
}
