/*
 * Wraps a supplied CheckBox in a vertical LinearLayout with an EditText below it, and shows the
 * EditText only while the box is checked. The box's own listener switches the EditText's
 * visibility and then forwards the change to the listener set on this wrapper, so callers register
 * through setOnCheckedChangeListener here. The Checkable calls pass straight to the box. getState
 * and restoreState carry the typed comment across a restore as a Parcelable keyed by this view's
 * id.
 */
package com.garralin.ui.render.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.garralin.ui.render.RenderStyle;

/**
 * A check box with a comment field under it, shown while the box is checked.
 */
public class FreeformCheckBox extends LinearLayout implements Checkable {
  private final CheckBox box;
  private final EditText comment;
  /**
   * Null until set; until then a checked change only toggles the comment's visibility.
   */
  private CompoundButton.OnCheckedChangeListener listener;

  public FreeformCheckBox(Context context, CheckBox box) {
    super(context);
    setOrientation(VERTICAL);
    this.box = box;
    comment = new EditText(context);
    // Starts hidden. If the box arrives already checked, no callback fires, so the comment stays
    // hidden until the next change.
    comment.setVisibility(GONE);
    addView(box);
    addView(comment);
    // Replaces any listener already on the box; the wrapper's own listener is forwarded below
    // instead.
    box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        comment.setVisibility(isChecked ? VISIBLE : GONE);
        if (listener != null) {
          // buttonView is the inner CheckBox, not this wrapper.
          listener.onCheckedChanged(buttonView, isChecked);
        }
      }
    });
  }

  public void applyTheme(RenderStyle theme) {
    comment.setTextColor(theme.textColor());
    comment.setHintTextColor(theme.uiNormal());
  }

  public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
    this.listener = listener;
  }

  public String getText() {
    return comment.getText().toString();
  }

  public FreeformState getState() {
    // Pairs the typed text with this layout's view id (View.NO_ID if none was set), which
    // FreeformState carries as its key.
    return new FreeformState(getId(), getText());
  }

  public void restoreState(FreeformState state) {
    // Restores only the text; the id in state is not compared with this view's id here.
    comment.setText(state.text);
  }

  @Override public void setChecked(boolean checked) {
    // Goes through the box, so a programmatic change that flips the state also fires the listener
    // above: visibility follows and the wrapper's listener is told.
    box.setChecked(checked);
  }

  @Override public boolean isChecked() {
    return box.isChecked();
  }

  @Override public void toggle() {
    box.toggle();
  }

  /** The comment typed for an answer (by the answer's view id), kept across a restore. */
  public static final class FreeformState implements Parcelable {
    public final int id;
    public final String text;

    public FreeformState(int id, String text) {
      this.id = id;
      this.text = text;
    }

    /**
     * Reads in the order writeToParcel writes: the int id first, then the text.
     */
    FreeformState(Parcel in) {
      id = in.readInt();
      text = in.readString();
    }

    @Override public int describeContents() {
      return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
      dest.writeInt(id);
      dest.writeString(text);
    }

    public static final Creator<FreeformState> CREATOR = new Creator<FreeformState>() {
      @Override public FreeformState createFromParcel(Parcel in) {
        return new FreeformState(in);
      }

      @Override public FreeformState[] newArray(int size) {
        return new FreeformState[size];
      }
    };
  }
}
