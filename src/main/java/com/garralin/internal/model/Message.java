package com.garralin.internal.model;

import java.io.Serializable;

/**
 * A message screen of a survey (a welcome or thank-you text), with an optional call to action.
 */
public final class Message implements Serializable {
  private final long id;
  private final MessageType type;
  private final String text;
  private final Cta ctaMap;

  public Message(long id, MessageType type, String text, Cta ctaMap) {
    this.id = id;
    this.type = type;
    this.text = text;
    this.ctaMap = ctaMap;
  }

  public long id() {
    return id;
  }

  public MessageType type() {
    return type;
  }

  public String text() {
    return text;
  }

  /** Null for a plain message. */
  public Cta ctaMap() {
    return ctaMap;
  }

  /** The button of a call-to-action message and the link it opens. */
  public static final class Cta implements Serializable {
    private final String text;
    private final String uri;

    public Cta(String text, String uri) {
      this.text = text;
      this.uri = uri;
    }

    public String text() {
      return text;
    }

    public String uri() {
      return uri;
    }
  }
}
