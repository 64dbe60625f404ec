/*
 * Applies RenderStyle colours to buttons, check boxes and spinners through support-library tint
 * helpers, so the tints also work on older platform versions.
 */
package com.garralin.ui.render;

import android.content.res.ColorStateList;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.CompoundButtonCompat;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Spinner;

/**
 * Colours the buttons, check boxes and spinners of question views after the survey style.
 */
public final class ViewStyler {
  private ViewStyler() {
  }

  public static void styleButton(Button button, RenderStyle style) {
    ViewCompat.setBackgroundTintList(button, new ColorStateList(
        new int[][] {{-android.R.attr.state_enabled}, {}}, new int[] {style.uiNormal(), style.uiSelected()}));
    button.setTextColor(style.backgroundColor());
  }

  public static void styleCheckBox(CompoundButton box, RenderStyle style) {
    CompoundButtonCompat.setButtonTintList(box, new ColorStateList(
        new int[][] {{android.R.attr.state_checked}, {}}, new int[] {style.uiSelected(), style.uiNormal()}));
  }

  public static void styleSpinner(Spinner spinner, RenderStyle style) {
    // A single tint for every state.
    ViewCompat.setBackgroundTintList(spinner, ColorStateList.valueOf(style.uiSelected()));
  }
}
