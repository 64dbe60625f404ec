/*
 * Loads a Picasso image into one view of a RemoteViews. A finished bitmap, or the error resource
 * when errorResId is non-zero, is set on that view id, and then b() pushes the RemoteViews out.
 * Subclass b posts it as a notification under its id, while a_2 updates the given app widget ids.
 * The target is a lazily built c_2 key whose equality compares both the RemoteViews and the view
 * id, so actions aimed at the same view get equal targets.
 */
package com.squareup.picasso;

import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

abstract class c extends Action {
  final RemoteViews a;
  final int b;

  private c_2 c;

  c(Picasso picasso, Request data, RemoteViews remoteViews, int viewId,
      int errorResId, int memoryPolicy, int networkPolicy, Object tag, String key) {
    super(picasso, null, data, memoryPolicy, networkPolicy, errorResId, null, key, tag, false);
    this.a = remoteViews;
    this.b = viewId;
  }

  @Override void complete(Bitmap result, Picasso.LoadedFrom from) {
    a.setImageViewBitmap(b, result);
    b();
  }

  /**
   * A zero errorResId leaves the view untouched and skips the push.
   */
  @Override public void error() {
    if (errorResId != 0) {
      a(errorResId);
    }
  }

  abstract void b();

  /**
   * Built on first use and reused afterwards, so repeated getTarget calls return the same key.
   */
  final c_2 a() {
    if (c == null) {
      c = new c_2(a, b);
    }
    return c;
  }

  @Override Object getTarget() {
    return a();
  }

  final void a(int errorResId) {
    a.setImageViewResource(b, errorResId);
    b();
  }

  static final class c_2 {
    final RemoteViews a;
    final int b;

    c_2(RemoteViews remoteViews, int viewId) {
      this.a = remoteViews;
      this.b = viewId;
    }

    @Override public final boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      c_2 that = (c_2) o;
      return b == that.b && a.equals(that.a);
    }

    /**
     * Combines the same two fields that equals compares, keeping equal keys' hash codes equal.
     */
    @Override public final int hashCode() {
      int result = a.hashCode();
      result = 31 * result + b;
      return result;
    }
  }

  static final class b extends c {
    private final Notification d;

    private final int c;

    b(Picasso picasso, Request data, RemoteViews remoteViews, int viewId,
        int notificationId, Notification notification, int memoryPolicy, int networkPolicy,
        String key, Object tag, int errorResId) {
      super(picasso, data, remoteViews, viewId, errorResId, memoryPolicy, networkPolicy, tag, key);
      this.c = notificationId;
      this.d = notification;
    }

    @Override void b() {
      NotificationManager manager = Utils.getService(picasso.context, Context.NOTIFICATION_SERVICE);
      manager.notify(c, d);
    }

    @Override Object getTarget() {
      return super.a();
    }
  }

  static final class a_2 extends c {
    private final int[] c;

    a_2(Picasso picasso, Request data, RemoteViews remoteViews, int viewId,
        int[] appWidgetIds, int memoryPolicy, int networkPolicy, String key, Object tag,
        int errorResId) {
      super(picasso, data, remoteViews, viewId, errorResId, memoryPolicy, networkPolicy, tag, key);
      this.c = appWidgetIds;
    }

    @Override void b() {
      AppWidgetManager manager = AppWidgetManager.getInstance(picasso.context);
      manager.updateAppWidget(c, a);
    }

    @Override
    Object getTarget() {
      return super.a();
    }
  }
}
