/*
 * Keeps survey state in private shared preferences: a set of seen survey ids, and for each survey
 * a JSON array of the responses recorded so far. recordResponse reads that array through
 * responses, appends one response and writes the whole array back, so each call rewrites the
 * survey's entry.
 */
package com.garralin.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.garralin.internal.model.Survey;
import com.garralin.internal.model.UserResponse;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Remembers which surveys the user has seen and keeps the answers given to each, in the
 * "garralin" preferences, until they are taken by the app.
 */
public class SurveyTracker {
  private static final String PREFS = "garralin";
  private static final String KEY_SEEN = "seen_surveys";
  /**
   * Prefix joined with the survey id, so survey 42 stores its answers under "responses_42".
   */
  private static final String KEY_RESPONSES = "responses_";
  private final SharedPreferences prefs;

  public SurveyTracker(Context context) {
    prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
  }

  public void markSeen(Survey survey) {
    // Copied because the set returned by getStringSet must not be changed in place.
    Set<String> seen = new HashSet<>(prefs.getStringSet(KEY_SEEN, new HashSet<String>()));
    seen.add(String.valueOf(survey.id()));
    prefs.edit().putStringSet(KEY_SEEN, seen).apply();
  }

  public boolean isSeen(Survey survey) {
    return prefs.getStringSet(KEY_SEEN, new HashSet<String>()).contains(String.valueOf(survey.id()));
  }

  /**
   * Synchronized because each call reads, appends and writes back; two calls interleaving could
   * each read the same array and lose one answer.
   */
  public synchronized void recordResponse(Survey survey, UserResponse response) {
    JSONArray stored = responses(survey);
    try {
      stored.put(response.toJson());
    } catch (JSONException e) {
      e.printStackTrace();
    }
    prefs.edit().putString(KEY_RESPONSES + survey.id(), stored.toString()).apply();
  }

  public void recordResponses(Survey survey, List<UserResponse> responses) {
    for (UserResponse response : responses) {
      recordResponse(survey, response);
    }
  }

  /** The answers given to the survey so far: [{question_id, answers[{answer_id, comment}]}]. */
  public JSONArray responses(Survey survey) {
    try {
      // A survey with no stored answers starts from "[]"; stored text that does not parse also
      // gives an empty array.
      return new JSONArray(prefs.getString(KEY_RESPONSES + survey.id(), "[]"));
    } catch (JSONException e) {
      return new JSONArray();
    }
  }
}
