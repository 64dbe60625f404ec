/*
 * Turns a dimension resource into whole pixels via getDimensionPixelSize.
 */
package com.garralin.util;

import android.content.Context;

public final class ViewUtils {
  private ViewUtils() {
  }

  public static int dimenToPx(Context context, int dimenRes) {
    return context.getResources().getDimensionPixelSize(dimenRes);
  }
}
