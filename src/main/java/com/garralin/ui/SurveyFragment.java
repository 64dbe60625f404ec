/*
 * Shows one survey. onCreate builds a SurveyPresenter with its collaborators, and onViewCreated
 * gives it callbacks that draw a question, a screen of questions or a message, then starts it.
 * Clicks and answers go back to the presenter. applyStyle creates the RenderStyle that every later
 * question and message view reads, so it must run before anything is drawn. The presenter is reset
 * when the view goes. Dismissing finishes the hosting activity.
 */
package com.garralin.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garralin.R;
import com.garralin.internal.SurveyTracker;
import com.garralin.internal.analytics.AnalyticsReporter;
import com.garralin.internal.event.SurveyEventPublisher;
import com.garralin.internal.model.Language;
import com.garralin.internal.model.Message;
import com.garralin.internal.model.QScreen;
import com.garralin.internal.model.Question;
import com.garralin.internal.model.Survey;
import com.garralin.internal.model.UserResponse;
import com.garralin.ui.render.QuestionRenderer;
import com.garralin.ui.render.RenderStyle;
import com.garralin.util.SafeClickListener;
import com.garralin.util.Shuffler;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Shows one survey: the presenter decides which question, screen or message comes next, this
 * view draws it and hands the answers back.
 */
public class SurveyFragment extends Fragment implements SurveyView {
  private static final String ARG_SURVEY = "survey";
  /**
   * Fixed colours packed as ARGB ints, passed to SurveyViewModel in onViewCreated.
   */
  private static final int TEXT_COLOR = 0xDE000000;
  private static final int BACKGROUND_COLOR = 0xFFFFFFFF;
  private static final int UI_NORMAL = 0xFF9E9E9E;
  private static final int UI_SELECTED = 0xFF1E88E5;
  private static final int DIM_COLOR = 0x99000000;

  private Survey survey;
  private SurveyPresenter presenter;
  private RenderStyle renderStyle;
  private View root;
  private ViewGroup content;
  private ImageView close;
  private ImageView logo;
  /**
   * Set in onStop and cleared in onResume, so the presenter hears onResume only after a real stop,
   * not on the fragment's first resume.
   */
  private boolean stopped;

  public static SurveyFragment newInstance(Survey survey) {
    SurveyFragment fragment = new SurveyFragment();
    Bundle args = new Bundle();
    args.putSerializable(ARG_SURVEY, survey);
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    survey = (Survey) getArguments().getSerializable(ARG_SURVEY);
    Context app = getContext().getApplicationContext();
    // The presenter gets two executors: a single background thread, and one that posts each task
    // through this handler onto the main thread.
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    // The device's language code, for example "en", becomes the Language the spec's localized maps
    // are keyed by; two Languages with the same code are equal.
    presenter = new SurveyPresenter(survey, new SurveyEventPublisher(app), new SurveyTracker(app),
        new Language(Locale.getDefault().getLanguage()), new Shuffler(), new AnalyticsReporter(),
        Executors.newSingleThreadExecutor(), new Executor() {
          @Override public void execute(Runnable command) {
            mainHandler.post(command);
          }
        });
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    root = inflater.inflate(R.layout.garralin__fragment_survey, container, false);
    content = (ViewGroup) root.findViewById(R.id.garralin__survey_container);
    close = (ImageView) root.findViewById(R.id.garralin__survey_close);
    logo = (ImageView) root.findViewById(R.id.garralin__survey_logo);
    // The close button only finishes the activity; whether it shows at all is decided in
    // applyStyle.
    close.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dismiss();
      }
    });
    return root;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Runs before the presenter starts, because it creates renderStyle, which every question and
    // message view reads.
    applyStyle(new SurveyViewModel(TEXT_COLOR, BACKGROUND_COLOR, UI_NORMAL, UI_SELECTED, DIM_COLOR,
        survey.spec().options().isMandatory(), true, null));
    presenter.setCallbacks(new SurveyPresenter.ViewCallback() {
      @Override public void closeSurvey() {
        dismiss();
      }

      @Override public void showQuestion(Question question) {
        SurveyFragment.this.showQuestion(question);
      }

      @Override public void showMessage(Message promptMessage) {
        SurveyFragment.this.showMessage(promptMessage, false);
      }

      @Override public void showQScreen(QScreen qScreen, List<Question> questions) {
        showScreen(qScreen, questions);
      }

      @Override public void openUri(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
      }
    });
    // Started only after the callbacks are set, so its first step already has a view to draw into.
    presenter.start();
  }

  @Override public void onResume() {
    super.onResume();
    // Coming back to a survey left open: the presenter closes it unless it is mandatory.
    if (stopped) {
      stopped = false;
      presenter.onResume();
    }
  }

  @Override public void onStop() {
    super.onStop();
    stopped = true;
  }

  @Override public void onDestroyView() {
    // Reset while the old view still exists; a new view calls onViewCreated again, which sets
    // fresh callbacks and starts the presenter again.
    presenter.reset();
    super.onDestroyView();
  }

  @Override public void dismiss() {
    // Null once the fragment is detached, and then there is nothing to finish.
    if (getActivity() != null) {
      getActivity().finish();
    }
  }

  @Override public void showLoading() {
    content.setVisibility(View.INVISIBLE);
  }

  @Override public void hideLoading() {
    content.setVisibility(View.VISIBLE);
  }

  @Override public void applyStyle(SurveyViewModel surveyStyle) {
    renderStyle = new RenderStyle(surveyStyle.textColor, surveyStyle.backgroundColor, surveyStyle.uiNormal,
        surveyStyle.uiSelected);
    // A fullscreen survey fills the root with the background colour; otherwise the root shows the
    // dim colour around the content.
    root.setBackgroundColor(surveyStyle.isFullscreen ? surveyStyle.backgroundColor : surveyStyle.dimColor);
    content.setBackgroundColor(surveyStyle.backgroundColor);
    // The close button is gone for a survey that can't be closed.
    close.setVisibility(surveyStyle.cannotBeClosed ? View.GONE : View.VISIBLE);
    // With a logo URL the image is loaded into the logo view by Picasso; without one the view is
    // removed from the layout.
    if (surveyStyle.logoUrl != null) {
      Picasso.with(getContext()).load(surveyStyle.logoUrl).into(logo);
    } else {
      logo.setVisibility(View.GONE);
    }
  }

  @Override public void showMessage(final Message message, boolean inIntermediateScreen) {
    content.removeAllViews();
    View view = LayoutInflater.from(getContext()).inflate(R.layout.garralin__view_message, content, false);
    TextView text = (TextView) view.findViewById(R.id.garralin__view_message_text);
    Button cta = (Button) view.findViewById(R.id.garralin__view_message_cta);
    text.setText(message.text());
    text.setTextColor(renderStyle.textColor());
    // Without a call to action the button shows the platform's OK text; either way a click goes to
    // the presenter, which decides what follows.
    cta.setText(message.ctaMap() != null ? message.ctaMap().text() : getString(android.R.string.ok));
    cta.setOnClickListener(new SafeClickListener() {
      @Override public void onSafeClick(View v) {
        presenter.onMessageClicked(message);
      }
    });
    content.addView(view);
  }

  @Override public void showScreen(QScreen screen, final List<Question> screenQuestions) {
    content.removeAllViews();
    LinearLayout column = new LinearLayout(getContext());
    column.setOrientation(LinearLayout.VERTICAL);
    // The screen goes on once every question on it has sent its answer.
    final Map<Long, UserResponse> answered = new LinkedHashMap<>();
    for (Question question : screenQuestions) {
      column.addView(questionView(question, new ResponseHandler() {
        @Override public void onResponse(UserResponse response) {
          // Keyed by question id, so a question that sends again replaces its earlier answer
          // instead of counting twice. With 3 questions, answers from ids 1, 1, 2, 3 reach the
          // presenter only when id 3 arrives.
          answered.put(response.questionId(), response);
          if (answered.size() == screenQuestions.size()) {
            // Values come in the order each question first answered, not in screen order.
            presenter.onResponses(new ArrayList<>(answered.values()));
          }
        }
      }));
    }
    content.addView(column);
  }

  @Override public void showQuestion(Question question) {
    content.removeAllViews();
    content.addView(questionView(question, new ResponseHandler() {
      @Override public void onResponse(UserResponse response) {
        presenter.onResponse(response);
      }
    }));
  }

  @Override public void showQuestionById(long id) {
    // Searches the questions of the language the presenter selects; an id that is not found draws
    // nothing.
    for (Question question : presenter.selectLocalized(survey.spec().questionList())) {
      if (question.id() == id) {
        showQuestion(question);
        return;
      }
    }
  }

  /**
   * Puts a title above the renderer's view. The renderer is picked by question type and reports
   * the answer through the handler.
   */
  private View questionView(Question question, ResponseHandler handler) {
    View view = LayoutInflater.from(getContext()).inflate(R.layout.garralin__view_survey_question, content, false);
    TextView title = (TextView) view.findViewById(R.id.garralin__question_title_top);
    title.setText(question.title());
    title.setTextColor(renderStyle.textColor());
    ViewGroup questionContent = (ViewGroup) view.findViewById(R.id.garralin__question_content);
    questionContent.addView(QuestionRenderer.forQuestion(question, renderStyle)
        .render(getContext(), question, handler).view());
    return view;
  }
}
