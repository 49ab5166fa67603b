/*
 * Checks MainActivity's home screen. Its homework texts and banner come from the server, and a
 * banner click starts IntroduceActivity with the item's title and link. A server reply holding a
 * single homework entry must raise no RxJava error. Two back presses within two seconds close the
 * screen. firstImage finds the banner's first ImageView once its images have loaded.
 */
package com.dalletec.igcse.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalletec.igcse.AppTestBase;
import com.dalletec.igcse.R;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTestBase {

    /**
     * Searches depth-first in child order and returns the first ImageView found, or null when
     * there is none or view is null.
     */
    static ImageView firstImage(View view) {
        if (view instanceof ImageView) {
            return (ImageView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ImageView found = firstImage(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void homeShowsServerDataAndBannerOpensItsLink() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        TextView three = activity.findViewById(R.id.three);
        TextView four = activity.findViewById(R.id.four);
        // Waits for four to be filled before reading both texts.
        waitFor(() -> four.getText().length() > 0);
        assertEquals("Algebra practice: linear equations", three.getText().toString());
        assertEquals("Reading: a short story review", four.getText().toString());

        View banner = activity.findViewById(R.id.banner_1);
        waitFor(() -> firstImage(banner) != null);
        firstImage(banner).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(IntroduceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Welcome to IGCSE study", next.getStringExtra("title"));
        assertEquals("about:blank", next.getStringExtra("introduce"));

        // Errors that RxJava could not deliver are collected here, and a list printing as [] means
        // none came.
        List<Throwable> crashes = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(crashes::add); // where a device ends the app
        // The reply has one homework entry while the screen has two slots, three and four; the
        // wait is for three to be filled.
        HomeWorkListActivityTest.withServer("{\"homework_index\": [{\"title\": \"Only one\"}]}", () -> {
            MainActivity one = Robolectric.setupActivity(MainActivity.class);
            waitFor(() -> ((TextView) one.findViewById(R.id.three)).getText().length() > 0);
            return null;
        });
        // The handler is reset before the assert, so a failure still leaves no handler behind for
        // other tests.
        RxJavaPlugins.reset();
        assertEquals("[]", crashes.toString());
    }

    private static void pressBack(MainActivity activity) {
        // A down and an up make one back press, and idle runs anything the press posted.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(activity.getMainLooper()).idle();
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws InterruptedException {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        pressBack(activity);
        assertFalse(activity.isFinishing());
        Thread.sleep(2100); // the screen reads the wall clock
        pressBack(activity);
        assertFalse("a press over 2 s later only prompts again", activity.isFinishing());
        // This press comes right after the prompt from the one before, so the screen finishes.
        pressBack(activity);
        assertTrue(activity.isFinishing());
    }
}
