package com.garralin.internal.model;

/**
 * A plain message only moves the survey on; a call to action also opens its link.
 */
public enum MessageType {
  TEXT,
  CALL_TO_ACTION
}
