/*
 * Drives one survey from start to close. At construction it builds id-keyed indexes of the
 * questions, messages and screens for the chosen language, shuffling the answers of random
 * questions once. It then walks the node graph from the start node and pushes each step to a
 * ViewCallback. A view attaches with setCallbacks, calls start, feeds answers back through
 * onResponse, onResponses or onMessageClicked, and detaches with reset. Analytics events are
 * reported on the calling thread, listener notifications run on workExecutor, and view calls run
 * on callbackExecutor; currentNode and closed carry the progress between these calls.
 */
package com.garralin.ui;

import android.support.annotation.RestrictTo;
import android.support.v4.util.LongSparseArray;

import com.garralin.internal.SurveyTracker;
import com.garralin.internal.analytics.AnalyticsEvent;
import com.garralin.internal.analytics.AnalyticsReporter;
import com.garralin.internal.event.SurveyEventPublisher;
import com.garralin.internal.model.Answer;
import com.garralin.internal.model.Language;
import com.garralin.internal.model.Message;
import com.garralin.internal.model.MessageType;
import com.garralin.internal.model.Node;
import com.garralin.internal.model.QScreen;
import com.garralin.internal.model.Question;
import com.garralin.internal.model.Survey;
import com.garralin.internal.model.UserResponse;
import com.garralin.util.Shuffler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class SurveyPresenter {
  private final Survey survey;
  private final SurveyEventPublisher listener;
  private final SurveyTracker tracker;
  /**
   * Questions in the chosen language, keyed by question id; random questions are stored with their
   * answers already reordered.
   */
  private final LongSparseArray<Question> questionsById;
  private final LongSparseArray<Message> messagesById;
  private final LongSparseArray<QScreen> screensById;
  private final Executor workExecutor;
  private final Executor callbackExecutor;
  private final Language language;
  private final Shuffler shuffler;
  private final AnalyticsReporter analytics;
  /**
   * Starts as a no-op, so view calls made before setCallbacks or after reset are dropped.
   */
  private ViewCallback callbacks = new NoOpViewCallback();
  /**
   * The node last passed to showNode; null until start picks the start node, and null again once a
   * null next node ends the flow.
   */
  private Node currentNode;
  /**
   * Lets advance call closeSurvey at most once, even across repeated clicks or resumes.
   */
  private AtomicBoolean closed = new AtomicBoolean(false);

  /**
   * The indexes are built eagerly, so the language and the answer order stay fixed for this
   * presenter's lifetime.
   */
  SurveyPresenter(Survey survey, SurveyEventPublisher listener, SurveyTracker tracker, Language language,
                  Shuffler shuffler, AnalyticsReporter analytics, Executor workExecutor, Executor callbackExecutor) {
    this.survey = survey;
    this.listener = listener;
    this.tracker = tracker;
    this.language = language;
    this.shuffler = shuffler;
    this.analytics = analytics;
    this.workExecutor = workExecutor;
    this.callbackExecutor = callbackExecutor;
    questionsById = buildQuestionIndex();
    messagesById = indexLocalizedById(survey.spec().messageList(), new IdExtractor<Message>() {
      @Override public long idOf(Message item) {
        return item.id();
      }
    });
    screensById = indexLocalizedById(survey.spec().qscreenList(), new IdExtractor<QScreen>() {
      @Override public long idOf(QScreen item) {
        return item.id();
      }
    });
  }

  /**
   * LongSparseArray.append is fastest when ids arrive in ascending order but still accepts any
   * order; a duplicate id replaces the earlier item.
   */
  private <T> LongSparseArray<T> indexById(List<T> list, IdExtractor<T> idExtractor) {
    LongSparseArray<T> result = new LongSparseArray<>(list.size());
    for (T item : list) {
      result.append(idExtractor.idOf(item), item);
    }
    return result;
  }

  private <T> LongSparseArray<T> indexLocalizedById(Map<Language, List<T>> elementsByLanguage, IdExtractor<T> idExtractor) {
    return indexById(selectLocalized(elementsByLanguage), idExtractor);
  }

  // Shuffles the answers while the anchored trailing ones keep their place at the end.
  private Question rotateAnswers(Question question) {
    // A non-zero anchorLastCount overrides the single anchor from anchorLast.
    int rotateBy = question.anchorLast() ? 1 : 0;
    if (question.anchorLastCount() != 0) {
      rotateBy = question.anchorLastCount();
    }
    LinkedList<Answer> answers = new LinkedList<>(question.answerList());
    LinkedList<Answer> lastRotated = new LinkedList<>();
    // Removing from the back and adding to the front keeps the anchored answers in their original
    // order; the question needs at least rotateBy answers, since removeLast throws on an empty
    // list.
    for (int i = 0; i < rotateBy; i++) {
      lastRotated.addFirst(answers.removeLast());
    }
    shuffler.shuffle(answers);
    if (lastRotated.size() > 0) {
      answers.addAll(lastRotated);
    }
    return question.withAnswers(answers);
  }

  // Falls back to English, then to the survey's first language.
  <T> List<T> selectLocalized(Map<Language, List<T>> languagePicker) {
    // An empty map yields an empty list, and so an empty index.
    if (languagePicker.isEmpty()) {
      return Collections.emptyList();
    }
    // Example: with presenter language "de" and a map holding only "fr" and "en", the English list
    // is returned; with only "fr", the first entry of the survey's language list is used.
    Language language = this.language;
    if (!languagePicker.containsKey(language)) {
      language = new Language("en");
      if (!languagePicker.containsKey(language)) {
        language = survey.spec().languageList().get(0);
      }
    }
    return languagePicker.get(language);
  }

  /**
   * Records the node before showing it, so start and onResponses can find it later. A null node
   * ends the flow, and a node type other than these three shows nothing.
   */
  private void showNode(Node node) {
    this.currentNode = node;
    if (node == null) {
      notifyClosed();
      callbacks.closeSurvey();
    } else if (node.nodeType().equals("message")) {
      callbacks.showMessage(messagesById.get(node.id()));
    } else if (node.nodeType().equals("question")) {
      callbacks.showQuestion(questionsById.get(node.id()));
    } else if (node.nodeType().equals("qscreen")) {
      QScreen qScreen = screensById.get(node.id());
      // Screens list question ids, and each id is resolved through the question index so that
      // shuffled answer orders carry over.
      List<Question> questions = new ArrayList<>(qScreen.questionList().size());
      for (Long id : qScreen.questionList()) {
        questions.add(questionsById.get(id));
      }
      callbacks.showQScreen(qScreen, questions);
    }
  }

  /**
   * Entries are checked in order against the question's answers, and the first matching answer
   * with its own nextNode wins. With entries for answers 7 and 9, where only 9 has a nextNode, the
   * flow goes to 9's node; with neither, the question's nextNode is used, and a null there closes
   * the survey.
   */
  private Node nodeForResponse(UserResponse userResponse) {
    Question question = questionsById.get(userResponse.questionId());
    for (UserResponse.Entry entry : userResponse.entries()) {
      for (Answer answer : question.answerList()) {
        if (entry.answerId() != null && answer.id() == entry.answerId() && answer.nextNode() != null) {
          return answer.nextNode();
        }
      }
    }
    return question.nextNode();
  }

  /**
   * Uses the same fallback as selectLocalized; an empty start map returns null, so start closes
   * the survey at once.
   */
  private Node selectLocalizedNode(Map<Language, Node> languagePicker) {
    if (languagePicker.isEmpty()) {
      return null;
    }
    Language language = this.language;
    if (!languagePicker.containsKey(language)) {
      language = new Language("en");
      if (!languagePicker.containsKey(language)) {
        language = survey.spec().languageList().get(0);
      }
    }
    return languagePicker.get(language);
  }

  /**
   * Needs a current node. Leaving from a message counts as finishing and tells the listener;
   * leaving from any other node only reports a close to analytics.
   */
  private void advance() {
    if ("message".equals(currentNode.nodeType())) {
      notifyClosed();
    } else {
      analytics.report(AnalyticsEvent.surveyClosed(survey.id()));
    }
    if (closed.compareAndSet(false, true)) {
      callbacks.closeSurvey();
    }
  }

  /**
   * Analytics is reported on the calling thread, while the listener call runs on the work
   * executor.
   */
  private void notifyShown() {
    analytics.report(AnalyticsEvent.surveyShown(survey.id()));
    workExecutor.execute(new Runnable() {
      @Override public void run() {
        listener.surveyShown(survey);
      }
    });
  }

  /**
   * Reports a finish event and tells the listener on the work executor that the survey was
   * dismissed.
   */
  private void notifyClosed() {
    analytics.report(AnalyticsEvent.surveyFinished(survey.id()));
    workExecutor.execute(new Runnable() {
      @Override public void run() {
        listener.surveyDismissed(survey);
      }
    });
  }

  /**
   * Random questions are shuffled here once, so a question re-shown by start keeps the same answer
   * order.
   */
  private LongSparseArray<Question> buildQuestionIndex() {
    List<Question> source = selectLocalized(survey.spec().questionList());
    LongSparseArray<Question> result = new LongSparseArray<>();
    for (Question question : source) {
      long id;
      if (question.isRandom()) {
        id = question.id();
        question = rotateAnswers(question);
      } else {
        id = question.id();
      }
      result.append(id, question);
    }
    return result;
  }

  /**
   * The first call marks the survey seen and announces it. Later calls, such as after callbacks
   * are re-attached, re-show the current node instead of restarting.
   */
  public void start() {
    Node nodeToShow;
    if (currentNode == null) {
      tracker.markSeen(survey);
      notifyShown();
      nodeToShow = selectLocalizedNode(survey.spec().startMap());
    } else {
      nodeToShow = currentNode;
    }
    showNode(nodeToShow);
  }

  /**
   * Call-to-action messages open their URI first; every message click then leaves the survey
   * through advance.
   */
  public void onMessageClicked(Message clicked) {
    if (clicked.type() == MessageType.CALL_TO_ACTION) {
      callbacks.openUri(clicked.ctaMap().uri());
    }
    advance();
  }

  /**
   * The response is recorded before the next node is chosen from it.
   */
  public void onResponse(UserResponse response) {
    tracker.recordResponse(survey, response);
    showNode(nodeForResponse(response));
  }

  /**
   * Every view call is then posted to the callback executor instead of running on the caller's
   * thread.
   */
  void setCallbacks(ViewCallback callbacks) {
    this.callbacks = ExecutorViewCallback.wrap(callbacks, callbackExecutor);
  }

  /**
   * Valid only while a qscreen node is current; the screen's nextNode follows whatever the answers
   * were.
   */
  public void onResponses(List<UserResponse> responses) {
    tracker.recordResponses(survey, responses);
    QScreen screen = screensById.get(currentNode.id());
    showNode(screen.nextNode());
  }

  void reset() {
    this.callbacks = new NoOpViewCallback();
  }

  /**
   * Resuming closes a non-mandatory survey through advance; a mandatory one stays on its current
   * node.
   */
  void onResume() {
    if (!survey.spec().options().isMandatory()) {
      advance();
    }
  }

  private interface IdExtractor<T> {
    long idOf(T item);
  }

  public interface ViewCallback {
    void closeSurvey();

    void showQuestion(Question question);

    void showMessage(Message promptMessage);

    void showQScreen(QScreen qScreen, List<Question> questions);

    void openUri(String url);
  }

  /**
   * Drops every call.
   */
  private static final class NoOpViewCallback implements ViewCallback {
    @Override public void closeSurvey() {

    }

    @Override public void showQuestion(Question question) {

    }

    @Override public void showMessage(Message promptMessage) {

    }

    @Override public void showQScreen(QScreen qScreen, List<Question> questions) {

    }

    @Override public void openUri(String url) {

    }
  }

  /**
   * Posts each call as a Runnable, so calls reach the delegate in the order the executor runs
   * them.
   */
  private static final class ExecutorViewCallback implements ViewCallback {
    private final ViewCallback delegate;
    private final Executor executor;

    private ExecutorViewCallback(ViewCallback delegate, Executor executor) {
      this.delegate = delegate;
      this.executor = executor;
    }

    static ViewCallback wrap(ViewCallback callbacks, Executor executor) {
      return new ExecutorViewCallback(callbacks, executor);
    }

    @Override public void closeSurvey() {
      executor.execute(new Runnable() {
        @Override public void run() {
          delegate.closeSurvey();
        }
      });
    }

    @Override public void showMessage(final Message promptMessage) {
      executor.execute(new Runnable() {
        @Override public void run() {
          delegate.showMessage(promptMessage);
        }
      });
    }

    @Override public void showQScreen(final QScreen qScreen, final List<Question> questions) {
      executor.execute(new Runnable() {
        @Override public void run() {
          delegate.showQScreen(qScreen, questions);
        }
      });
    }

    @Override public void showQuestion(final Question question) {
      executor.execute(new Runnable() {
        @Override public void run() {
          delegate.showQuestion(question);
        }
      });
    }

    @Override public void openUri(final String url) {
      executor.execute(new Runnable() {
        @Override public void run() {
          delegate.openUri(url);
        }
      });
    }
  }
}
