/*
 * Immutable style values for the survey screen: colors as ints, a close flag, a fullscreen flag
 * and a logo URL. Equality, hashing and text output cover all eight fields, and equals and
 * hashCode agree, so two models built from the same values compare equal and can be used as map
 * keys.
 */
package com.garralin.ui;

import android.support.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
final class SurveyViewModel {
  final int textColor;
  final int backgroundColor;
  final int uiNormal;
  final int uiSelected;
  final int dimColor;
  final boolean cannotBeClosed;
  final boolean isFullscreen;
  final String logoUrl;

  SurveyViewModel(int textColor,
                  int backgroundColor,
                  int uiNormal,
                  int uiSelected,
                  int dimColor,
                  boolean cannotBeClosed,
                  boolean fullscreen,
                  String logoUrl) {
    this.textColor = textColor;
    this.backgroundColor = backgroundColor;
    this.uiNormal = uiNormal;
    this.uiSelected = uiSelected;
    this.dimColor = dimColor;
    this.cannotBeClosed = cannotBeClosed;
    isFullscreen = fullscreen;
    this.logoUrl = logoUrl;
  }

  @Override public boolean equals(Object o) {
    if (this == o) return true;
    // The getClass comparison rejects null and objects of any other type before the cast.
    if (o == null || getClass() != o.getClass()) return false;

    SurveyViewModel that = (SurveyViewModel) o;

    if (textColor != that.textColor) return false;
    if (backgroundColor != that.backgroundColor) return false;
    if (uiNormal != that.uiNormal) return false;
    if (uiSelected != that.uiSelected) return false;
    if (dimColor != that.dimColor) return false;
    if (cannotBeClosed != that.cannotBeClosed) return false;
    if (isFullscreen != that.isFullscreen) return false;
    // A null logoUrl equals only another null logoUrl.
    return logoUrl != null ? logoUrl.equals(that.logoUrl) : that.logoUrl == null;
  }

  /**
   * Each field is folded into the hash with the usual multiply-by-31 step; booleans count as 1 or
   * 0, and a null logoUrl counts as 0, matching the null handling in equals.
   */
  @Override public int hashCode() {
    int result = textColor;
    result = 31 * result + backgroundColor;
    result = 31 * result + uiNormal;
    result = 31 * result + uiSelected;
    result = 31 * result + dimColor;
    result = 31 * result + (cannotBeClosed ? 1 : 0);
    result = 31 * result + (isFullscreen ? 1 : 0);
    result = 31 * result + (logoUrl != null ? logoUrl.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // logoUrl is printed in quotes, so a null value shows as 'null'.
    return "SurveyViewModel{" +
        "textColor=" + textColor +
        ", backgroundColor=" + backgroundColor +
        ", uiNormal=" + uiNormal +
        ", uiSelected=" + uiSelected +
        ", dimColor=" + dimColor +
        ", cannotBeClosed=" + cannotBeClosed +
        ", isFullscreen=" + isFullscreen +
        ", logoUrl='" + logoUrl + '\'' +
        '}';
  }
}
