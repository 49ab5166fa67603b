package com.dalletec.igcse.activity;

import static com.dalletec.igcse.activity.MainFragmentActivityTest.row;
import static com.dalletec.igcse.activity.MainFragmentActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalletec.igcse.AppTestBase;
import com.dalletec.igcse.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StudyAndExerciseTest extends AppTestBase {

    /** The drawable resource the option row at that position is drawn with (0 when none). */
    private static int look(Activity activity, int position) {
        View row = row(activity.findViewById(R.id.options), position);
        return row == null || row.getBackground() == null ? 0 : shadowOf(row.getBackground()).getCreatedFromResId();
    }

    private static <T extends Activity> T open(Class<T> type, String key, String id) {
        T activity = Robolectric.buildActivity(type,
                new Intent(RuntimeEnvironment.getApplication(), type).putExtra(key, id)).setup().get();
        waitFor(() -> text(activity, R.id.question_title).length() > 0);
        return activity;
    }

    private static void choose(Activity activity, int position) {
        RecyclerView options = activity.findViewById(R.id.options);
        waitFor(() -> row(options, position) != null);
        row(options, position).performClick();
    }

    @Test
    public void studyShowsItsItemAndMarksAnOptionByItsScore() throws Exception {
        login();
        StudyActivity activity = open(StudyActivity.class, "study_id", "2");
        assertEquals("Percent basics", text(activity, R.id.tv_frame_common_top_centerText));
        assertTrue(shadowOf((android.webkit.WebView) activity.findViewById(R.id.content))
                .getLastLoadDataWithBaseURL().data.contains("Per cent means out of one hundred."));
        assertEquals(View.GONE, activity.findViewById(R.id.jz_video).getVisibility());
        assertEquals("What is 50% of 10?", text(activity, R.id.question_title));
        assertEquals("B.50", text(activity.findViewById(R.id.options), 1, R.id.option_detail));

        choose(activity, 1);
        waitFor(() -> look(activity, 1) == R.drawable.bg_option_get_code_full);
        choose(activity, 0);
        waitFor(() -> look(activity, 0) == R.drawable.bg_option_get_code_green_full);
        assertEquals(R.drawable.bg_blue_border_item, look(activity, 1));
    }

    @Test
    public void exerciseMarksAnswersAndShowsTheAnalysisOfAWrongOne() throws Exception {
        login();
        DoExerciseActivity first = open(DoExerciseActivity.class, "question_id", "1");
        assertEquals("What is 1/2 + 1/4?", text(first, R.id.question_title));
        assertEquals(View.GONE, first.findViewById(R.id.analysis_layout).getVisibility());
        choose(first, 1);
        waitFor(() -> look(first, 1) == R.drawable.bg_option_get_code_full);
        assertEquals(View.VISIBLE, first.findViewById(R.id.analysis_layout).getVisibility());
        assertEquals("Write 1/2 as 2/4, then 2/4 + 1/4 = 3/4.", text(first, R.id.analysis));

        // Opened again, the earlier (wrong) answer is marked; a right one hides the analysis.
        DoExerciseActivity again = open(DoExerciseActivity.class, "question_id", "1");
        waitFor(() -> look(again, 1) == R.drawable.bg_option_get_code_full);
        assertEquals(View.VISIBLE, again.findViewById(R.id.analysis_layout).getVisibility());
        choose(again, 0);
        waitFor(() -> look(again, 0) == R.drawable.bg_option_get_code_green_full);
        assertEquals(View.GONE, again.findViewById(R.id.analysis_layout).getVisibility());
    }
}
