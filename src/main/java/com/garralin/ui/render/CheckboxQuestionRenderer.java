/*
 * Builds the view for a multiple-choice question. It inflates a layout and adds one child per
 * answer to a container: a plain checkbox, or a FreeformCheckBox wrapping one when the answer has
 * an explain type. Each child is tagged with its Answer and gets the answer id as its view id. One
 * shared listener enables the confirm button for required questions once any child is checked, and
 * confirm turns the checked children into a UserResponse for the handler. Save and restore
 * listeners keep the checked ids and freeform states in a Bundle, matched back to children by view
 * id.
 */
package com.garralin.ui.render;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.RestrictTo;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.CompoundButton;

import com.garralin.R;
import com.garralin.internal.model.Answer;
import com.garralin.internal.model.Question;
import com.garralin.internal.model.UserResponse;
import com.garralin.ui.ResponseHandler;
import com.garralin.ui.render.widget.FreeformCheckBox;
import com.garralin.util.SafeClickListener;
import com.garralin.util.ViewUtils;

import java.util.ArrayList;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class CheckboxQuestionRenderer extends QuestionRenderer {
  CheckboxQuestionRenderer(RenderStyle theme) {
    super(theme);
  }

  @Override public final ViewBuilder render(final Context context, final Question question, final ResponseHandler handler) {
    final ViewGroup root = (ViewGroup) View.inflate(context, R.layout.garralin__view_question_checkbox, null);

    final ViewGroup container = (ViewGroup) root.findViewById(R.id.garralin__view_question_checkbox_container);
    final Button confirm = (Button) root.findViewById(R.id.garralin__view_question_checkbox_confirm);

    confirm.setText(question.sendText());
    // Confirm starts enabled for optional questions; required ones wait until the listener sees a
    // checked child.
    confirm.setEnabled(!question.isRequired());

    ViewStyler.styleButton(confirm, theme());

    CompoundButton.OnCheckedChangeListener checkBoxListener = new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The listener does not know which child changed, so it rescans every child; for an
        // optional question the button stays enabled even with nothing checked.
        boolean canProceed = false;
        for (int i = 0; i < container.getChildCount(); ++i) {
          View child = container.getChildAt(i);
          if (child instanceof Checkable && ((Checkable) child).isChecked()) {
            canProceed = true;
            break;
          }
        }
        if (question.isRequired()) {
          confirm.setEnabled(canProceed);
        }
      }
    };
    for (Answer answer : question.answerList()) {
      View view = createAnswerView(context, answer, checkBoxListener);
      // The view id doubles as the answer id when state is saved and restored.
      view.setId(answer.id());
      container.addView(view);
    }

    confirm.setOnClickListener(new SafeClickListener() {
      @Override public void onSafeClick(View v) {
        UserResponse userResponse = collectResponse(question, container);
        handler.onResponse(userResponse);
      }
    });

    ViewBuilder.Builder builder = ViewBuilder.builder(question.id());
    builder.view = root;
    builder.saveStateListener = new ViewBuilder.OnSaveStateListener() {
      @Override public void onSaveState(Bundle metadata) {
        saveState(metadata, container);
      }
    };
    builder.restoreStateListener = new ViewBuilder.OnRestoreStateListener() {
      @Override public void onRestoreState(Bundle metadata) {
        restoreState(metadata, container);
      }
    };
    return builder.build();
  }

  private View createAnswerView(Context context, Answer answer, CompoundButton.OnCheckedChangeListener checkBoxListener) {
    View view;
    if (hasFreeform(answer)) {
      view = createFreeformView(context, answer, checkBoxListener);
    } else {
      view = createCheckBox(context, answer, checkBoxListener);
    }
    view.setTag(answer);
    return view;
  }

  /**
   * Children are read in container order, which is answer order; checked freeform children add
   * their comment text alongside the answer id.
   */
  private UserResponse collectResponse(Question question, ViewGroup container) {
    UserResponse.Builder userResponseBuilder = new UserResponse.Builder(question.id());
    for (int i = 0; i < container.getChildCount(); ++i) {
      View child = container.getChildAt(i);
      if (child instanceof Checkable && ((Checkable) child).isChecked()) {
        Answer answer = (Answer) child.getTag();
        if (child instanceof FreeformCheckBox) {
          FreeformCheckBox freeformCheckBox = (FreeformCheckBox) child;
          userResponseBuilder.addChoiceAnswerWithComment(answer.id(), freeformCheckBox.getText());
        } else {
          userResponseBuilder.addChoiceAnswer(answer.id());
        }
      }
    }
    return userResponseBuilder.build();
  }

  /**
   * Freeform states are saved for every freeform child, checked or not, so typed comments survive
   * even on unchecked boxes.
   */
  private void saveState(Bundle metadata, ViewGroup container) {
    ArrayList<Integer> checkedIds = new ArrayList<>();
    ArrayList<FreeformCheckBox.FreeformState> comments = new ArrayList<>();
    for (int i = 0, count = container.getChildCount(); i < count; i++) {
      View child = container.getChildAt(i);
      if (child instanceof Checkable && ((Checkable) child).isChecked()) {
        checkedIds.add(child.getId());
      }
      if (child instanceof FreeformCheckBox) {
        comments.add(((FreeformCheckBox) child).getState());
      }
    }
    metadata.putIntegerArrayList("question.checkedElements", checkedIds);
    metadata.putParcelableArrayList("question.freeformComments", comments);
  }

  /**
   * A missing key (null list) skips that part of the restore.
   */
  private void restoreState(Bundle metadata, ViewGroup container) {
    ArrayList<Integer> checkedIds = metadata.getIntegerArrayList("question.checkedElements");
    if (checkedIds != null) {
      restoreCheckedElements(container, checkedIds);
    }
    ArrayList<FreeformCheckBox.FreeformState> freeformStates = metadata.getParcelableArrayList("question.freeformComments");
    if (freeformStates != null) {
      restoreFreeformComments(container, freeformStates);
    }
  }

  /**
   * CompoundButton.setChecked fires its change listener, so restoring a checked box for a required
   * question also re-enables confirm.
   */
  private void restoreCheckedElements(ViewGroup container, ArrayList<Integer> checkedIds) {
    for (int i = 0, count = container.getChildCount(); i < count; i++) {
      View element = container.getChildAt(i);
      if (checkedIds.contains(element.getId())) {
        ((Checkable) element).setChecked(true);
      }
    }
  }

  /**
   * Each saved state is matched to a child by comparing its id with the child's view id.
   */
  private void restoreFreeformComments(ViewGroup container, ArrayList<FreeformCheckBox.FreeformState> freeformStates) {
    for (int i = 0, count = container.getChildCount(); i < count; i++) {
      View element = container.getChildAt(i);
      for (FreeformCheckBox.FreeformState state : freeformStates) {
        if (state.id == element.getId()) {
          ((FreeformCheckBox) element).restoreState(state);
        }
      }
    }
  }

  /**
   * Any non-empty explain type makes the answer freeform.
   */
  private boolean hasFreeform(Answer answer) {
    return !TextUtils.isEmpty(answer.explainType());
  }

  /**
   * The inner checkbox and the wrapper both get the shared listener.
   */
  private View createFreeformView(Context context, Answer answer, CompoundButton.OnCheckedChangeListener checkBoxListener) {
    CheckBox box = createCheckBox(context, answer, checkBoxListener);
    FreeformCheckBox view = new FreeformCheckBox(context, box);
    view.applyTheme(theme());
    view.setOnCheckedChangeListener(checkBoxListener);
    return view;
  }

  private CheckBox createCheckBox(Context context, Answer answer, CompoundButton.OnCheckedChangeListener checkBoxListener) {
    int drawablePadding = ViewUtils.dimenToPx(context, R.dimen.garralin__checkbox_drawable_padding);
    int padding = ViewUtils.dimenToPx(context, R.dimen.garralin__checkbox_padding);

    AppCompatCheckBox box = new AppCompatCheckBox(context);
    ViewStyler.styleCheckBox(box, theme());
    box.setText(answer.title());
    box.setTextColor(theme().textColor());
    box.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.garralin__checkbox_text_size));
    // The left padding uses the drawable padding dimension, and the other three sides use the
    // general checkbox padding.
    box.setPadding(drawablePadding, padding, padding, padding);

    box.setOnCheckedChangeListener(checkBoxListener);
    return box;
  }
}
