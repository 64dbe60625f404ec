package com.garralin.internal.model;

import java.io.Serializable;

/**
 * A survey language, by its code ("en", "hi" ...). Two languages with the same code are equal, so
 * one can be used as a map key to pick localized content.
 */
public final class Language implements Serializable {
  private final String code;

  public Language(String code) {
    this.code = code;
  }

  public String code() {
    return code;
  }

  @Override public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    return code != null ? code.equals(((Language) o).code) : ((Language) o).code == null;
  }

  @Override public int hashCode() {
    return code != null ? code.hashCode() : 0;
  }

  @Override public String toString() {
    return code;
  }
}
