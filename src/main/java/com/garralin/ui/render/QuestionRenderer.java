package com.garralin.ui.render;

import android.content.Context;

import com.garralin.internal.model.Question;
import com.garralin.ui.ResponseHandler;

/**
 * Builds the view of one question and sends its answer to the handler. forQuestion picks the
 * renderer by the question type: "checkbox" for many answers, any other a dropdown of one.
 */
public abstract class QuestionRenderer {
  private final RenderStyle theme;

  QuestionRenderer(RenderStyle theme) {
    this.theme = theme;
  }

  public static QuestionRenderer forQuestion(Question question, RenderStyle theme) {
    if ("checkbox".equals(question.type())) {
      return new CheckboxQuestionRenderer(theme);
    }
    return new DropdownQuestionRenderer(theme);
  }

  protected RenderStyle theme() {
    return theme;
  }

  public abstract ViewBuilder render(Context context, Question question, ResponseHandler handler);
}
