package com.garralin.internal.model;

import java.io.Serializable;

/**
 * A step of a survey: which element comes next, by its type ("question", "message" or
 * "qscreen") and its id among the elements of that type.
 */
public final class Node implements Serializable {
  private final String nodeType;
  private final long id;

  public Node(String nodeType, long id) {
    this.nodeType = nodeType;
    this.id = id;
  }

  public String nodeType() {
    return nodeType;
  }

  public long id() {
    return id;
  }
}
