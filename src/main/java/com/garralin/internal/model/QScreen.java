package com.garralin.internal.model;

import java.io.Serializable;
import java.util.List;

/**
 * Several questions shown on one screen, by their ids; the survey goes on to the screen's next
 * node once they are all answered.
 */
public final class QScreen implements Serializable {
  private final long id;
  private final List<Long> questionList;
  private final Node nextNode;

  public QScreen(long id, List<Long> questionList, Node nextNode) {
    this.id = id;
    this.questionList = questionList;
    this.nextNode = nextNode;
  }

  public long id() {
    return id;
  }

  public List<Long> questionList() {
    return questionList;
  }

  public Node nextNode() {
    return nextNode;
  }
}
