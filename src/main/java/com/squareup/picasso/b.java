package com.squareup.picasso;

import android.graphics.Bitmap;

/** An action that does nothing when it completes or fails. */
final class b extends Action<Void> {
  /**
   * There is no target and the error resource is 0, because nothing is ever displayed.
   */
  b(Picasso picasso, Request data, int memoryPolicy, int networkPolicy,
      Object tag, String key) {
    super(picasso, null, data, memoryPolicy, networkPolicy, 0, null, key, tag, false);
  }

  @Override
  void complete(Bitmap result, Picasso.LoadedFrom from) {
  }

  @Override
  public void error() {
  }
}
