/*
 * Turns a survey being shown or dismissed into an ACTION_SURVEY_EVENT broadcast. The broadcast
 * carries the survey alias and the event code, which GarralinSurveyEventReceiver.onReceive reads
 * back and passes to onSurveyEvent.
 */
package com.garralin.internal.event;

import android.content.Context;
import android.content.Intent;

import com.garralin.GarralinSurveyEventReceiver;
import com.garralin.internal.model.Survey;

/**
 * Tells the app that a survey was shown or dismissed, by a broadcast inside the app that a
 * GarralinSurveyEventReceiver gets.
 */
public class SurveyEventPublisher {
  private final Context context;

  public SurveyEventPublisher(Context context) {
    // Keeps the application context, so the publisher holds no reference to an activity.
    this.context = context.getApplicationContext();
  }

  public void surveyShown(Survey survey) {
    publish(survey, GarralinSurveyEventReceiver.EVENT_SURVEY_SHOWN);
  }

  public void surveyDismissed(Survey survey) {
    publish(survey, GarralinSurveyEventReceiver.EVENT_SURVEY_DISMISSED);
  }

  private void publish(Survey survey, int event) {
    Intent intent = new Intent(GarralinSurveyEventReceiver.ACTION_SURVEY_EVENT);
    // Limits delivery to receivers in this app's own package.
    intent.setPackage(context.getPackageName());
    intent.putExtra(GarralinSurveyEventReceiver.EXTRA_SURVEY_ALIAS, survey.alias());
    intent.putExtra(GarralinSurveyEventReceiver.EXTRA_EVENT, event);
    context.sendBroadcast(intent);
  }
}
