package com.garralin.internal.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A survey question: its type picks the renderer ("checkbox" for many answers, "dropdown" for
 * one), a required question can't be sent without an answer, a random one shows its answers
 * shuffled except the anchored last ones.
 */
public final class Question implements Serializable {
  private final long id;
  private final String type;
  private final String title;
  private final String sendText;
  private final boolean required;
  private final boolean random;
  private final boolean anchorLast;
  private final int anchorLastCount;
  private final List<Answer> answerList;
  private final Node nextNode;

  public Question(long id, String type, String title, String sendText, boolean required, boolean random,
                  boolean anchorLast, int anchorLastCount, List<Answer> answerList, Node nextNode) {
    this.id = id;
    this.type = type;
    this.title = title;
    this.sendText = sendText;
    this.required = required;
    this.random = random;
    this.anchorLast = anchorLast;
    this.anchorLastCount = anchorLastCount;
    this.answerList = answerList;
    this.nextNode = nextNode;
  }

  public long id() {
    return id;
  }

  public String type() {
    return type;
  }

  public String title() {
    return title;
  }

  public String sendText() {
    return sendText;
  }

  public boolean isRequired() {
    return required;
  }

  public boolean isRandom() {
    return random;
  }

  public boolean anchorLast() {
    return anchorLast;
  }

  public int anchorLastCount() {
    return anchorLastCount;
  }

  public List<Answer> answerList() {
    return answerList;
  }

  public Node nextNode() {
    return nextNode;
  }

  /** The same question with its answers in another order. */
  public Question withAnswers(List<Answer> answers) {
    return new Question(id, type, title, sendText, required, random, anchorLast, anchorLastCount,
        new ArrayList<>(answers), nextNode);
  }
}
