package com.garralin.util;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that ignores a second click coming within a second of the first, so a
 * double tap sends an answer once.
 */
public abstract class SafeClickListener implements View.OnClickListener {
  private static final long MIN_INTERVAL_MS = 1000;
  private long lastClick = -1;

  @Override public final void onClick(View v) {
    long now = SystemClock.elapsedRealtime();
    if (lastClick >= 0 && now - lastClick < MIN_INTERVAL_MS) {
      return;
    }
    lastClick = now;
    onSafeClick(v);
  }

  public abstract void onSafeClick(View v);
}
