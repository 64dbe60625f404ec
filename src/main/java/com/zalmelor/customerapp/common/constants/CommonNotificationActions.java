/*
 * Maps notification action codes to activity classes; unregistered codes give null.
 */
package com.zalmelor.customerapp.common.constants;

import android.util.SparseArray;

public class CommonNotificationActions {

  protected static final SparseArray<Class> ACTION_MAP = new SparseArray<>();

  public static Class getActionActivity(int actionCode) {
    return ACTION_MAP.get(actionCode);
  }

}
