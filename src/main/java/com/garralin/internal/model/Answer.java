package com.garralin.internal.model;

import java.io.Serializable;

/**
 * One choice of a question. An answer with an explain type takes a typed comment; an answer with
 * its own next node sends the survey there when chosen.
 */
public final class Answer implements Serializable {
  private final int id;
  private final String title;
  private final String explainType;
  private final Node nextNode;

  public Answer(int id, String title, String explainType, Node nextNode) {
    this.id = id;
    this.title = title;
    this.explainType = explainType;
    this.nextNode = nextNode;
  }

  public int id() {
    return id;
  }

  public String title() {
    return title;
  }

  public String explainType() {
    return explainType;
  }

  public Node nextNode() {
    return nextNode;
  }
}
