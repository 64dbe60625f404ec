/*
 * Tests the feedback form through FeedBackActivity and an in-app survey through the survey
 * library's activity, with StubServer reset before each test. The feedback test presses submit
 * after each missing input to see each check in turn, then reads the sent feedback from the
 * server's state. The survey tests build a Survey in code from questions, answers, messages and
 * start nodes for each language, and launch it with SurveyLauncher. The recorded intent is then
 * started to drive the screens; answers are read back through SurveyTracker, and a receiver counts
 * the broadcasts.
 */
package com.zalmelor.customerapp.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.garralin.GarralinActivity;
import com.garralin.internal.SurveyTracker;
import com.garralin.internal.model.Answer;
import com.garralin.internal.model.Language;
import com.garralin.internal.model.Message;
import com.garralin.internal.model.MessageType;
import com.garralin.internal.model.Node;
import com.garralin.internal.model.QScreen;
import com.garralin.internal.model.Question;
import com.garralin.internal.model.Survey;
import com.garralin.ui.SurveyLauncher;
import com.garralin.ui.SurveyView;
import com.garralin.ui.render.widget.FreeformCheckBox;
import com.google.gson.JsonObject;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.activity.FeedBackActivity;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static com.zalmelor.customerapp.Screens.toast;
import static com.zalmelor.customerapp.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app feedback form (its checks, then what it sends), and an in-app survey. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackAndSurveyTest {

    @Before
    public void server() {
        StubServer.start();
        StubServer.reset();
    }

    /**
     * Returns the toggle whose text equals the given text. Only children already laid out are
     * searched, which is why the test first waits for the grid to draw every item.
     */
    private static ToggleButton reason(GridView grid, String text) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            ToggleButton b = grid.getChildAt(i).findViewById(R.id.toggle);
            if (text.contentEquals(b.getText())) return b;
        }
        throw new AssertionError("no reason " + text);
    }

    @Test
    public void feedbackIsCheckedThenSent() throws Exception {
        FeedBackActivity form = Robolectric.buildActivity(FeedBackActivity.class).setup().visible().get();
        Button submit = form.findViewById(R.id.rate_us_submit);
        // Submitting with no rating is refused.
        submit.performClick();
        assertEquals("Please rate your experience", toast());

        ((RatingBar) form.findViewById(R.id.rate_bar)).setRating(2);
        // A rating of 2 is labelled Bad.
        assertEquals("Bad", ((TextView) form.findViewById(R.id.experience_result)).getText().toString());
        submit.performClick();
        assertEquals("Please pick what went wrong", toast());

        GridView grid = form.findViewById(R.id.gridview);
        // The reasons load after the form opens. The wait ends when every adapter item has a child
        // view, or fails after 3000 ms.
        until(() -> grid.getChildCount() > 0 && grid.getChildCount() == grid.getAdapter().getCount(), 3000);
        reason(grid, "Too few houses in my area").setChecked(true);
        // Picking Others makes a comment necessary.
        reason(grid, "Others").setChecked(true);
        submit.performClick();
        EditText comment = form.findViewById(R.id.rate_us_widget_comment);
        // This check marks the comment field with an error instead of showing a toast.
        assertEquals("Please tell us more in the comment", comment.getError().toString());

        comment.setText("No houses near Whitefield");
        submit.performClick();
        // Sending finishes the form, and the wait allows 10 seconds for it.
        until(form::isFinishing, 10_000);
        JsonObject sent = StubServer.state().object("home").getAsJsonArray("feedbacks").get(0).getAsJsonObject();
        assertEquals(2, sent.get("rating").getAsInt());
        // The reasons are sent as a JSON array of their texts.
        assertEquals("[\"Too few houses in my area\",\"Others\"]", sent.get("reason").toString());
        assertEquals("No houses near Whitefield", sent.get("comment").getAsString());
    }

    /**
     * Question 11 is a checkbox list whose third answer has type text, and it leads to question
     * 12, a dropdown. In question 12, answer 4 leads to the call-to-action message 2, and the
     * question otherwise leads to message 1.
     */
    private static Survey visitSurvey() {
        Language en = new Language("en");
        Question rooms = new Question(11, "checkbox", "Which rooms did you see?", "Next", true, false, false, 0,
                Arrays.asList(new Answer(1, "Bedroom", null, null), new Answer(2, "Kitchen", null, null),
                        new Answer(3, "Something else", "text", null)), new Node("question", 12));
        Question book = new Question(12, "dropdown", "Will you book this house?", "Send", true, false, false, 0,
                Arrays.asList(new Answer(4, "Yes, this week", null, new Node("message", 2)), new Answer(5, "Not yet", null, null)),
                new Node("message", 1));
        Message thanks = new Message(1, MessageType.TEXT, "Thanks for telling us", null);
        Message cta = new Message(2, MessageType.CALL_TO_ACTION, "Great! Book it before it goes",
                new Message.Cta("Book now", "https://www.rentals.example/search?locality=Koramangala"));
        // The survey has one language, starts at question 11, and has no QScreens.
        Survey.Spec spec = new Survey.Spec(Collections.singletonList(en), Map.of(en, new Node("question", 11)),
                Map.of(en, Arrays.asList(rooms, book)), Map.of(en, Arrays.asList(thanks, cta)),
                Map.of(en, Collections.<QScreen>emptyList()), new Survey.Options(false));
        return new Survey(301, "visit_survey", spec);
    }

    @Test
    public void surveyAsksChecksRequiredAnswersAndHandsThemOn() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        List<String> events = new ArrayList<>();
        // The receiver records each survey event as alias:type, and the test expects two of them,
        // with types 1 and 2.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                events.add(intent.getStringExtra("garralin_event_alias") + ":" + intent.getIntExtra("garralin_event_type", 0));
            }
        }, new IntentFilter("com.zalmelor.event.local.LOCAL_SURVEY_EVENT"));

        Survey survey = visitSurvey();
        new SurveyLauncher(app).launch(survey);
        // launch only asks for the survey activity to be started. Robolectric records the intent,
        // and the test starts it itself.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(GarralinActivity.class, start).setup().visible().get();
        until(() -> screen.findViewById(com.garralin.R.id.garralin__view_question_checkbox_confirm) != null, 3000);
        assertEquals("Which rooms did you see?", ((TextView) screen.findViewById(com.garralin.R.id.garralin__question_title_top)).getText().toString());

        ViewGroup boxes = screen.findViewById(com.garralin.R.id.garralin__view_question_checkbox_container);
        Button next = screen.findViewById(com.garralin.R.id.garralin__view_question_checkbox_confirm);
        // The next button is enabled only while a box is checked, as toggling box 0 on and off
        // shows.
        assertFalse(next.isEnabled());
        ((CheckBox) boxes.getChildAt(0)).setChecked(true);
        assertTrue(next.isEnabled());
        ((CheckBox) boxes.getChildAt(0)).setChecked(false);
        assertFalse(next.isEnabled());
        ((CheckBox) boxes.getChildAt(1)).setChecked(true);
        // The third box is a FreeformCheckBox whose second child is the text field for its
        // comment.
        FreeformCheckBox other = (FreeformCheckBox) boxes.getChildAt(2);
        other.setChecked(true);
        ((EditText) other.getChildAt(1)).setText("Balcony");
        next.performClick();

        until(() -> screen.findViewById(com.garralin.R.id.garralin__view_question_dropdown_spinner) != null, 3000);
        Spinner choice = screen.findViewById(com.garralin.R.id.garralin__view_question_dropdown_spinner);
        // Position 0 is Yes, this week, answer 4, which leads to the call-to-action message.
        choice.setSelection(0);
        screen.findViewById(com.garralin.R.id.garralin__view_question_dropdown_confirm).performClick();

        until(() -> screen.findViewById(com.garralin.R.id.garralin__view_message_cta) != null, 3000);
        assertEquals("Great! Book it before it goes", ((TextView) screen.findViewById(com.garralin.R.id.garralin__view_message_text)).getText().toString());
        // The call-to-action opens its link and closes the survey.
        screen.findViewById(com.garralin.R.id.garralin__view_message_cta).performClick();
        until(screen::isFinishing, 3000);
        assertEquals("https://www.rentals.example/search?locality=Koramangala", shadowOf(screen).getNextStartedActivity().getDataString());

        // responses has one entry per answered question, in order. Box 0 was unchecked again, so
        // the checkbox answer lists answers 2 and 3, with the typed comment on 3.
        JSONArray answers = new SurveyTracker(app).responses(survey);
        assertEquals(2, answers.length());
        assertEquals("[{\"answer_id\":2},{\"answer_id\":3,\"comment\":\"Balcony\"}]", answers.getJSONObject(0).getJSONArray("answers").toString());
        assertEquals(4, answers.getJSONObject(1).getJSONArray("answers").getJSONObject(0).getInt("answer_id"));
        until(() -> events.size() == 2, 5000);
        assertEquals(Arrays.asList("visit_survey:1", "visit_survey:2"), events);
    }

    @Test
    public void questionShownByIdIsInTheUserLanguage() throws Exception {
        // Both languages have a question 11, with Hindi listed first in the spec, and the English
        // text must still be the one shown.
        Language hi = new Language("hi");
        Language en = new Language("en");
        List<Answer> answers = Collections.singletonList(new Answer(1, "Yes", null, null));
        Map<Language, List<Question>> questions = new LinkedHashMap<>();
        questions.put(hi, Collections.singletonList(new Question(11, "dropdown", "Kya aap yeh ghar lenge?", "Bhejen", true, false, false, 0, answers, null)));
        questions.put(en, Collections.singletonList(new Question(11, "dropdown", "Will you book this house?", "Send", true, false, false, 0, answers, null)));
        Survey.Spec spec = new Survey.Spec(Arrays.asList(hi, en), Map.of(hi, new Node("question", 11), en, new Node("question", 11)),
                questions, Map.of(), Map.of(), new Survey.Options(false));
        new SurveyLauncher(RuntimeEnvironment.getApplication()).launch(new Survey(302, "book_survey", spec));
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        GarralinActivity screen = Robolectric.buildActivity(GarralinActivity.class, start).setup().visible().get();
        until(() -> screen.findViewById(com.garralin.R.id.garralin__question_title_top) != null, 3000);

        ((SurveyView) screen.getSupportFragmentManager().findFragmentById(com.garralin.R.id.garralin__fragment_survey_container)).showQuestionById(11);
        assertEquals("Will you book this house?", ((TextView) screen.findViewById(com.garralin.R.id.garralin__question_title_top)).getText().toString());
    }
}
