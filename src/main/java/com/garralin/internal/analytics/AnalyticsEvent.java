/*
 * Immutable event value pairing a fixed name with a survey id. The private constructor leaves the
 * three factories as the only way in, so the name is one of "survey_shown", "survey_closed" or
 * "survey_finished".
 */
package com.garralin.internal.analytics;

/**
 * What happened to a survey: shown, closed before its end, or finished.
 */
public final class AnalyticsEvent {
  private final String name;
  private final long surveyId;

  private AnalyticsEvent(String name, long surveyId) {
    this.name = name;
    this.surveyId = surveyId;
  }

  public static AnalyticsEvent surveyShown(long surveyId) {
    return new AnalyticsEvent("survey_shown", surveyId);
  }

  public static AnalyticsEvent surveyClosed(long surveyId) {
    return new AnalyticsEvent("survey_closed", surveyId);
  }

  public static AnalyticsEvent surveyFinished(long surveyId) {
    return new AnalyticsEvent("survey_finished", surveyId);
  }

  public String name() {
    return name;
  }

  public long surveyId() {
    return surveyId;
  }

  /**
   * Used in log lines, for example "survey_shown 7".
   */
  @Override public String toString() {
    return name + " " + surveyId;
  }
}
