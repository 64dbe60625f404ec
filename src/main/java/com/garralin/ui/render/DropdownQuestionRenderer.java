/*
 * Builds the view for a single-choice question shown as a dropdown. A Spinner is filled with one
 * DropdownItem per answer through a themed adapter. The confirm button is enabled whenever the
 * spinner reports a selection and disabled when it reports none. Confirm sends a one-answer
 * response for the selected item. No save or restore listeners are set, so the builder carries
 * only the root view and the question id.
 */
package com.garralin.ui.render;

import android.content.Context;
import android.support.annotation.RestrictTo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.garralin.R;
import com.garralin.internal.model.Answer;
import com.garralin.internal.model.Question;
import com.garralin.internal.model.UserResponse;
import com.garralin.ui.ResponseHandler;
import com.garralin.util.SafeClickListener;

import java.util.ArrayList;
import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class DropdownQuestionRenderer extends QuestionRenderer {
  DropdownQuestionRenderer(RenderStyle theme) {
    super(theme);
  }

  @Override
  public final ViewBuilder render(final Context context, final Question question, final ResponseHandler handler) {
    View root = LayoutInflater.from(context).inflate(R.layout.garralin__view_question_dropdown, null);

    final Button confirm = (Button) root.findViewById(R.id.garralin__view_question_dropdown_confirm);
    final Spinner spinner = (Spinner) root.findViewById(R.id.garralin__view_question_dropdown_spinner);

    confirm.setText(question.sendText());
    ViewStyler.styleButton(confirm, theme());

    // The adapter's resource id is 0 because both of its view methods inflate their own layouts.
    ArrayAdapter<DropdownItem> adapter = new DropdownAdapter(context, theme());
    List<DropdownItem> items = new ArrayList<>();
    for (Answer answer : question.answerList()) {
      items.add(new DropdownItem(answer));
    }
    adapter.addAll(items);

    spinner.setAdapter(adapter);
    // The confirm button's enabled state tracks the spinner's selection callbacks.
    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        confirm.setEnabled(true);
      }

      @Override public void onNothingSelected(AdapterView<?> adapterView) {
        confirm.setEnabled(false);
      }
    });

    confirm.setOnClickListener(new SafeClickListener() {
      @Override public void onSafeClick(View v) {
        // The selected item is read only on click, so the answer sent is whatever the spinner
        // shows at that moment.
        DropdownItem item = (DropdownItem) spinner.getSelectedItem();
        handler.onResponse(new UserResponse.Builder(question.id()).addChoiceAnswer(item.answer.id()).build());
      }
    });

    ViewStyler.styleSpinner(spinner, theme());

    ViewBuilder.Builder builder = ViewBuilder.builder(question.id());
    builder.view = root;
    return builder.build();
  }

  private static final class DropdownItem {
    final Answer answer;

    DropdownItem(Answer answer) {
      this.answer = answer;
    }

    /**
     * Gives the answer title wherever the item is turned into text.
     */
    @Override public String toString() {
      return answer.title();
    }
  }

  private static final class DropdownAdapter extends ArrayAdapter<DropdownItem> {
    private final LayoutInflater inflater;
    private final RenderStyle theme;

    DropdownAdapter(Context context, RenderStyle theme) {
      super(context, 0);
      inflater = LayoutInflater.from(context);
      this.theme = theme;
    }

    /**
     * Rows of the open dropdown reuse a cached TextView through a holder stored in the view tag;
     * the parent list is repainted with the theme background on every call.
     */
    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
      parent.setBackgroundColor(theme.backgroundColor());
      DropdownViewHolder viewHolder;
      if (convertView == null) {
        convertView = inflater.inflate(R.layout.garralin__view_question_dropdown_item, parent, false);
        viewHolder = new DropdownViewHolder();
        viewHolder.text = (TextView) convertView.findViewById(R.id.garralin__view_question_dropdown_item_text);
        convertView.setTag(viewHolder);
      } else {
        viewHolder = (DropdownViewHolder) convertView.getTag();
      }
      DropdownItem item = getItem(position);
      convertView.findViewById(R.id.garralin__view_question_dropdown_item_text);
      viewHolder.text.setText(item.answer.title());
      viewHolder.text.setTextColor(theme.textColor());
      return convertView;
    }

    /**
     * The closed spinner's view uses a separate selected-item layout and looks its text up on each
     * call instead of caching it.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
      if (convertView == null) {
        convertView = inflater.inflate(R.layout.garralin__view_question_dropdown_selected_item, parent, false);
      }

      DropdownItem item = getItem(position);
      TextView text = (TextView) convertView.findViewById(R.id.garralin__view_question_dropdown_item_text);
      text.setText(item.answer.title());
      text.setTextColor(theme.textColor());
      return convertView;
    }

    private static final class DropdownViewHolder {
      TextView text;
    }
  }
}
