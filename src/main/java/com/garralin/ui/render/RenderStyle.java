/*
 * Immutable set of four ARGB colours built by SurveyFragment.applyStyle and read by question
 * renderers and ViewStyler.
 */
package com.garralin.ui.render;

/**
 * The colours question views are drawn with.
 */
public final class RenderStyle {
  private final int textColor;
  private final int backgroundColor;
  private final int uiNormal;
  /**
   * ViewStyler uses uiNormal for disabled or unchecked controls, and uiSelected for enabled or
   * checked ones and for spinners.
   */
  private final int uiSelected;

  public RenderStyle(int textColor, int backgroundColor, int uiNormal, int uiSelected) {
    this.textColor = textColor;
    this.backgroundColor = backgroundColor;
    this.uiNormal = uiNormal;
    this.uiSelected = uiSelected;
  }

  public int textColor() {
    return textColor;
  }

  public int backgroundColor() {
    return backgroundColor;
  }

  public int uiNormal() {
    return uiNormal;
  }

  public int uiSelected() {
    return uiSelected;
  }
}
