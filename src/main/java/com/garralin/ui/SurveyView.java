/*
 * Operations a survey screen offers: dismissing it, toggling loading, applying a SurveyViewModel
 * style, and showing a message, a screen of questions or a single question, either directly or by
 * id.
 */
package com.garralin.ui;

import android.support.annotation.RestrictTo;

import com.garralin.internal.model.Message;
import com.garralin.internal.model.QScreen;
import com.garralin.internal.model.Question;

import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface SurveyView {

  void dismiss();

  void showLoading();

  void hideLoading();

  void applyStyle(SurveyViewModel surveyStyle);

  void showMessage(Message message, boolean inIntermediateScreen);

  void showScreen(QScreen screen, List<Question> screenQuestions);

  void showQuestion(Question question);

  void showQuestionById(long id);
}
