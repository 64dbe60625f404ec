/*
 * Relays a Picasso request with no view target to an optional Callback: completion fires
 * onSuccess, failure fires onError, and cancel clears the callback so neither fires afterwards.
 */
package com.squareup.picasso;

import android.graphics.Bitmap;

final class a_2 extends Action<Object> {

  private final Object a = new Object();

  private Callback b;

  a_2(Picasso picasso, Request data, int memoryPolicy, int networkPolicy,
      Object tag, String key, Callback callback) {
    super(picasso, null, data, memoryPolicy, networkPolicy, 0, null, key, tag, false);
    this.b = callback;
  }

  @Override void complete(Bitmap result, Picasso.LoadedFrom from) {
    if (b != null) {
      b.onSuccess();
    }
  }

  @Override void error() {
    if (b != null) {
      b.onError();
    }
  }

  @Override void cancel() {
    super.cancel();
    b = null;
  }

  /**
   * Each instance's own object, so no two actions share a target.
   */
  @Override Object getTarget() {
    return a;
  }
}
