/*
 * Opens the survey screen for one survey and mounts a SurveyFragment for it in a container built
 * in code. showSurvey packs the survey into the intent as a serializable extra. onCreate reads it
 * back, finishes at once when it is absent, and adds the fragment only on a fresh start.
 */
package com.garralin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import com.garralin.internal.model.Survey;
import com.garralin.ui.SurveyFragment;

/**
 * The survey screen: hosts the survey fragment for the survey it was started with.
 */
public class GarralinActivity extends AppCompatActivity {
  static final String EXTRA_SURVEY = "garralin_survey";

  public static void showSurvey(Context context, Survey survey) {
    Intent intent = new Intent(context, GarralinActivity.class);
    intent.putExtra(EXTRA_SURVEY, survey);
    // Starting an activity from a context that is not an activity, such as the application, needs
    // a new task, otherwise startActivity throws.
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    FrameLayout container = new FrameLayout(this);
    // The fixed id lets the fragment manager find this container again when it restores fragments
    // after the activity is recreated.
    container.setId(R.id.garralin__fragment_survey_container);
    setContentView(container);
    Survey survey = (Survey) getIntent().getSerializableExtra(EXTRA_SURVEY);
    if (survey == null) {
      finish();
      return;
    }
    // After recreation the fragment manager restores the fragment by itself; adding it again here
    // would stack a second survey on top.
    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction()
          .add(R.id.garralin__fragment_survey_container, SurveyFragment.newInstance(survey))
          .commit();
    }
  }
}
