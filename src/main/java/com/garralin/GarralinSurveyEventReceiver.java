package com.garralin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Gets the survey events the SDK broadcasts (registered in the manifest for ACTION_SURVEY_EVENT)
 * and hands each to onSurveyEvent with the survey's alias.
 */
public abstract class GarralinSurveyEventReceiver extends BroadcastReceiver {
  public static final String ACTION_SURVEY_EVENT = "com.garralin.SURVEY_EVENT";
  public static final String EXTRA_SURVEY_ALIAS = "garralin_survey_alias";
  public static final String EXTRA_EVENT = "garralin_event";
  public static final int EVENT_SURVEY_SHOWN = 1;
  public static final int EVENT_SURVEY_DISMISSED = 2;

  @Override
  public void onReceive(Context context, Intent intent) {
    if (intent != null && ACTION_SURVEY_EVENT.equals(intent.getAction())) {
      onSurveyEvent(intent.getStringExtra(EXTRA_SURVEY_ALIAS), intent.getIntExtra(EXTRA_EVENT, 0));
    }
  }

  public abstract void onSurveyEvent(String surveyAlias, int event);
}
