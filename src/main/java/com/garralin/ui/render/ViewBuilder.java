/*
 * Pairs a question view with an id and two optional hooks that write its entered state to a Bundle
 * and read it back. Callers set the public fields of Builder and call build. The built object
 * copies those fields, so later changes to the builder don't reach it.
 */
package com.garralin.ui.render;

import android.os.Bundle;
import android.view.View;

/**
 * A rendered question view with the hooks that save and restore what was entered in it.
 */
public final class ViewBuilder {
  private final long id;
  private final View view;
  private final OnSaveStateListener saveStateListener;
  private final OnRestoreStateListener restoreStateListener;

  private ViewBuilder(Builder builder) {
    id = builder.id;
    view = builder.view;
    saveStateListener = builder.saveStateListener;
    restoreStateListener = builder.restoreStateListener;
  }

  public static Builder builder(long id) {
    return new Builder(id);
  }

  public long id() {
    return id;
  }

  public View view() {
    return view;
  }

  /**
   * Without a listener nothing is written, so a view with no state to keep leaves the hook unset.
   */
  public void saveState(Bundle metadata) {
    if (saveStateListener != null) {
      saveStateListener.onSaveState(metadata);
    }
  }

  public void restoreState(Bundle metadata) {
    if (restoreStateListener != null) {
      restoreStateListener.onRestoreState(metadata);
    }
  }

  public interface OnSaveStateListener {
    void onSaveState(Bundle metadata);
  }

  public interface OnRestoreStateListener {
    void onRestoreState(Bundle metadata);
  }

  public static final class Builder {
    private final long id;
    /**
     * Public fields set directly before build; any left unset stays null, and saveState and
     * restoreState then do nothing.
     */
    public View view;
    public OnSaveStateListener saveStateListener;
    public OnRestoreStateListener restoreStateListener;

    Builder(long id) {
      this.id = id;
    }

    public ViewBuilder build() {
      return new ViewBuilder(this);
    }
  }
}
