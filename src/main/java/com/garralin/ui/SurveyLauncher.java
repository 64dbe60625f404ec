package com.garralin.ui;

import android.content.Context;

import com.garralin.GarralinActivity;
import com.garralin.internal.model.Survey;

/**
 * Opens the survey screen by passing the survey to GarralinActivity.
 */
public class SurveyLauncher {
  private final Context context;

  public SurveyLauncher(Context context) {
    this.context = context;
  }

  public void launch(Survey survey) {
    GarralinActivity.showSurvey(context, survey);
  }
}
