/*
 * Tests MainFragmentActivity, the subject screen opened with category and type extras; open()
 * builds it and waits until the unit tree has filled the parent title. The header, the unit list
 * (R.id.unit) and the question list (R.id.unit_child) come from the server's tree. Clicking a unit
 * swaps the question list, and clicking a question row shows its list of study items. Study items
 * and quizzes either start an activity or show the no-content toast. text() waits until a row is
 * laid out before reading it, so tests call it before they click rows.
 */
package com.dalletec.igcse.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalletec.igcse.AppTestBase;
import com.dalletec.igcse.R;
import com.dalletec.igcse.util.SharedPreferencesHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@Config(qualifiers = "w360dp-h800dp") // a common phone: the header leaves room for both lists
public class MainFragmentActivityTest extends AppTestBase {

    /** The row at that position once laid out, or null. */
    static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /**
     * Blocks until the row at that position is bound, then returns the text of the TextView with
     * that id inside it.
     */
    static String text(RecyclerView list, int position, int id) {
        waitFor(() -> row(list, position) != null);
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the subject screen as a home tile does and waits for the tree. */
    private static MainFragmentActivity open() {
        // Uses the same extras a home tile passes, so the screen loads the Mathematics tree.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainFragmentActivity.class)
                .putExtra("category", "Mathematics").putExtra("type", "fq");
        MainFragmentActivity activity = Robolectric.buildActivity(MainFragmentActivity.class, intent).setup().get();
        waitFor(() -> text(activity, R.id.parent_title).length() > 0);
        return activity;
    }

    @Test
    public void headerAndUnitsComeFromTheTreeAndRefreshReloads() {
        MainFragmentActivity activity = open();
        assertEquals("Units, questions and study items for IGCSE practice.", text(activity, R.id.desc));
        assertEquals("About this subject",
                ((MyJzvdStd) activity.findViewById(R.id.jz_video)).titleTextView.getText().toString());
        assertEquals("Mathematics", text(activity, R.id.title_name));
        assertEquals("Unit 1 : Numbers", text(activity, R.id.parent_title));
        RecyclerView units = activity.findViewById(R.id.unit);
        RecyclerView questions = activity.findViewById(R.id.unit_child);
        // The tree has two units; Unit 1 is selected first and has two questions.
        assertEquals(2, units.getAdapter().getItemCount());
        assertEquals("Unit 2", text(units, 1, R.id.option_detail));
        assertEquals(2, questions.getAdapter().getItemCount());
        assertEquals("Percentages", text(questions, 1, R.id.in_title));

        // Choosing Unit 2 changes the title and swaps the questions for its single one.
        row(units, 1).performClick();
        assertEquals("Unit 2 : Money", text(activity, R.id.parent_title));
        assertEquals(1, questions.getAdapter().getItemCount());
        assertEquals("Saving", text(questions, 0, R.id.in_title));

        activity.findViewById(R.id.introduction).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(IntroduceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Introduction", next.getStringExtra("title"));
        // The link is passed as the assert message, so a failure shows it; with Unit 2 chosen, it
        // ends in id=2.
        assertTrue(next.getStringExtra("introduce"), next.getStringExtra("introduce").endsWith("frontend-show?id=2"));

        ((TextView) activity.findViewById(R.id.desc)).setText("");
        shadowOf(activity.getMainLooper()).idle(); // ButterKnife takes one click per looper turn
        activity.findViewById(R.id.refresh).performClick();
        waitFor(() -> text(activity, R.id.desc).length() > 0);
        assertEquals("Unit 1 : Numbers", text(activity, R.id.parent_title));
        assertEquals("Fractions", text(questions, 0, R.id.in_title));
    }

    @Test
    public void questionRowsOpenStudyItemsAndQuiz() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With no token, tapping a study item must lead to login first.
        SharedPreferencesHelper.getInstance(app).RemoveValue(app, "access_token");
        MainFragmentActivity activity = open();
        RecyclerView questions = activity.findViewById(R.id.unit_child);
        waitFor(() -> row(questions, 1) != null);
        View fractions = row(questions, 0);
        // A question's study list stays hidden until its row is clicked.
        assertEquals(View.GONE, fractions.findViewById(R.id.study).getVisibility());
        fractions.performClick();
        assertEquals(View.VISIBLE, fractions.findViewById(R.id.study).getVisibility());
        row(questions, 1).performClick(); // a second row opens too, each on its own state
        assertEquals(View.VISIBLE, row(questions, 1).findViewById(R.id.study).getVisibility());
        RecyclerView items = fractions.findViewById(R.id.in);
        assertEquals("What is a fraction", text(items, 0, R.id.name));
        assertEquals("Coming soon", text(items, 1, R.id.name));

        // Without a token the item starts LoginActivity instead of the study screen.
        row(items, 0).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        login();
        // text() waits until the item row is bound again before it is clicked.
        text(items, 1, R.id.name);
        row(items, 1).performClick();
        shadowOf(activity.getMainLooper()).idle();
        // The Coming soon item has no content, so it shows the toast and starts nothing.
        assertEquals("暂无内容，敬请期待~", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        text(items, 0, R.id.name);
        row(items, 0).performClick();
        Intent study = shadowOf(activity).getNextStartedActivity();
        assertEquals(StudyActivity.class.getName(), study.getComponent().getClassName());
        // A logged-in tap starts StudyActivity with the item's id as study_id.
        assertEquals("1", study.getStringExtra("study_id"));

        // Clearing old toasts means the check below can only match the toast from this quiz click.
        ShadowToast.reset();
        row(questions, 1).findViewById(R.id.quiz).performClick(); // Percentages has no question
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("暂无内容，敬请期待~", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        row(questions, 0).findViewById(R.id.quiz).performClick();
        Intent quiz = shadowOf(activity).getNextStartedActivity();
        assertEquals(DoExerciseActivity.class.getName(), quiz.getComponent().getClassName());
        // The question id goes to DoExerciseActivity as question_id.
        assertEquals("1", quiz.getStringExtra("question_id"));
    }
}
