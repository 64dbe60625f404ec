/*
 * Immutable record of the answers to one question, built through Builder and turned into JSON for
 * storage. Builder keeps entries in the order they are added. build copies them, so later builder
 * calls don't change a response already built, and the constructor wraps the list read-only.
 */
package com.garralin.internal.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The answers given to one question: one entry per chosen answer, with the comment typed for it.
 */
public final class UserResponse implements Serializable {
  private final long questionId;
  private final List<Entry> entries;

  private UserResponse(long questionId, List<Entry> entries) {
    this.questionId = questionId;
    // Read-only wrapper, so callers of entries() can't change the response.
    this.entries = Collections.unmodifiableList(entries);
  }

  public long questionId() {
    return questionId;
  }

  public List<Entry> entries() {
    return entries;
  }

  /**
   * For question 5 with answer 3, and answer 4 commented "late", this gives question_id 5 and
   * answers [{"answer_id":3},{"answer_id":4,"comment":"late"}].
   */
  public JSONObject toJson() throws JSONException {
    JSONArray answers = new JSONArray();
    for (Entry entry : entries) {
      JSONObject answer = new JSONObject();
      answer.put("answer_id", entry.answerId());
      // A null comment leaves the "comment" key out rather than writing an empty value.
      if (entry.comment() != null) {
        answer.put("comment", entry.comment());
      }
      answers.put(answer);
    }
    return new JSONObject().put("question_id", questionId).put("answers", answers);
  }

  public static final class Entry implements Serializable {
    private final Integer answerId;
    private final String comment;

    Entry(Integer answerId, String comment) {
      this.answerId = answerId;
      this.comment = comment;
    }

    public Integer answerId() {
      return answerId;
    }

    public String comment() {
      return comment;
    }
  }

  public static final class Builder {
    private final long questionId;
    private final List<Entry> entries = new ArrayList<>();

    public Builder(long questionId) {
      this.questionId = questionId;
    }

    public Builder addChoiceAnswer(int answerId) {
      entries.add(new Entry(answerId, null));
      return this;
    }

    public Builder addChoiceAnswerWithComment(int answerId, String comment) {
      entries.add(new Entry(answerId, comment));
      return this;
    }

    public UserResponse build() {
      // Copies the list, so the builder can keep adding entries without touching a response
      // already built.
      return new UserResponse(questionId, new ArrayList<>(entries));
    }
  }
}
