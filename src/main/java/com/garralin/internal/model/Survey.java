package com.garralin.internal.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A survey: its id, the alias the app knows it by, and its spec (the localized questions,
 * messages and screens, where it starts in each language, and its options).
 */
public final class Survey implements Serializable {
  private final long id;
  private final String alias;
  private final Spec spec;

  public Survey(long id, String alias, Spec spec) {
    this.id = id;
    this.alias = alias;
    this.spec = spec;
  }

  public long id() {
    return id;
  }

  public String alias() {
    return alias;
  }

  public Spec spec() {
    return spec;
  }

  public static final class Spec implements Serializable {
    private final List<Language> languageList;
    private final Map<Language, Node> startMap;
    private final Map<Language, List<Question>> questionList;
    private final Map<Language, List<Message>> messageList;
    private final Map<Language, List<QScreen>> qscreenList;
    private final Options options;

    public Spec(List<Language> languageList, Map<Language, Node> startMap, Map<Language, List<Question>> questionList,
                Map<Language, List<Message>> messageList, Map<Language, List<QScreen>> qscreenList, Options options) {
      this.languageList = languageList;
      this.startMap = startMap;
      this.questionList = questionList;
      this.messageList = messageList;
      this.qscreenList = qscreenList;
      this.options = options;
    }

    public List<Language> languageList() {
      return languageList;
    }

    public Map<Language, Node> startMap() {
      return startMap;
    }

    public Map<Language, List<Question>> questionList() {
      return questionList;
    }

    public Map<Language, List<Message>> messageList() {
      return messageList;
    }

    public Map<Language, List<QScreen>> qscreenList() {
      return qscreenList;
    }

    public Options options() {
      return options;
    }
  }

  /** A mandatory survey can't be closed before its end and stays open when the app comes back. */
  public static final class Options implements Serializable {
    private final boolean mandatory;

    public Options(boolean mandatory) {
      this.mandatory = mandatory;
    }

    public boolean isMandatory() {
      return mandatory;
    }
  }
}
