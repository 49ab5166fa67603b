/*
 * Drives the post detail screen against the test server. It covers loading a post with its
 * comments and nested replies, sending a comment and a reply, liking both, and refusing empty or
 * signed-out input. Each test signs in, then opens the screen through open(), which keeps the
 * controller so close() can destroy it afterwards. waitFor polls until the server's answers are
 * bound. Rows are found by their comment text, not by position, because a newly sent comment goes
 * to the top.
 */
package com.dalletec.igcse.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalletec.igcse.AppTestBase;
import com.dalletec.igcse.R;
import com.dalletec.igcse.util.SharedPreferencesHelper;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ActionDetailActivityTest extends AppTestBase {
    private ActivityController<ActionDetailActivity> controller;

    /** Opened as CommunityActionAdapter opens it. */
    private ActionDetailActivity open(String forumId, String flag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActionDetailActivity.class)
                .putExtra("forum_id", forumId).putExtra("flag", flag);
        // setup() takes the activity through create, start and resume, so its requests begin as
        // soon as it is built.
        controller = Robolectric.buildActivity(ActionDetailActivity.class, intent).setup();
        return controller.get();
    }

    @After
    public void close() {
        controller.destroy(); // leaves EventBus
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The comment row showing that text, or null. */
    private static View row(RecyclerView list, String content) {
        // Only rows currently attached to the RecyclerView are searched, so a comment that is not
        // bound reads as missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (content.equals(text(list.getChildAt(i), R.id.content))) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static ViewGroup replies(RecyclerView list, String content) {
        View row = row(list, content);
        // Returns null while the comment row is not bound yet. This lets waitFor conditions poll
        // it without throwing.
        return row == null ? null : row.findViewById(R.id.reply_list);
    }

    private static boolean keyboardShown() {
        // Reads Robolectric's record of whether the soft keyboard was asked to show.
        return shadowOf((InputMethodManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible();
    }

    @Test
    public void showsPostAndCommentsAndSendsCommentAndReply() throws Exception {
        login();
        // In the test data, forum id 1 has one comment with one reply. Flag "2" opens the screen
        // without focusing the comment box.
        ActionDetailActivity a = open("1", "2");
        View root = a.getWindow().getDecorView();
        RecyclerView list = a.findViewById(R.id.comment_list);
        EditText edit = a.findViewById(R.id.comment_edit);
        // The wait checks both the title and the reply list, so it only passes once the post
        // request and the comments request have each been answered.
        waitFor(() -> text(root, R.id.action_title).length() > 0 && replies(list, "Find a common denominator first.") != null);
        assertEquals("I get stuck when the bottoms differ.", text(root, R.id.content));
        assertEquals("Li Lei", text(root, R.id.name));
        assertEquals("2", text(root, R.id.reply_count));
        assertEquals("Han Meimei", text(row(list, "Find a common denominator first."), R.id.name));
        assertEquals("Thanks, that helped!", text(replies(list, "Find a common denominator first.").getChildAt(0), R.id.content));
        assertFalse("flag 2 leaves the keyboard closed", keyboardShown());

        edit.setText("Use the smallest common multiple.");
        a.findViewById(R.id.send).performClick();
        // Two rows means the sent comment sits beside the existing one. The count reaching 3 shows
        // the header was refreshed as well.
        waitFor(() -> list.getChildCount() == 2 && "3".equals(text(root, R.id.reply_count)));
        assertEquals("Use the smallest common multiple.", text(list.getChildAt(0), R.id.content)); // newest first
        assertEquals("", edit.getText().toString());

        // Clicking a comment row turns the box into a reply to that comment's author, which shows
        // in the hint.
        row(list, "Find a common denominator first.").performClick();
        assertEquals("回复 Han Meimei：", edit.getHint().toString());
        edit.setText("Me too.");
        a.findViewById(R.id.send).performClick();
        // The reply is appended after the existing one, so it is read at index 1.
        waitFor(() -> replies(list, "Find a common denominator first.").getChildCount() == 2);
        assertEquals("Me too.", text(replies(list, "Find a common denominator first.").getChildAt(1), R.id.content));
        assertEquals("the box comments on the post again", "说点什么吧", edit.getHint().toString());
    }

    @Test
    public void likingCommentAndReplyRaisesTheirCounts() throws Exception {
        login();
        ActionDetailActivity a = open("1", "2");
        RecyclerView list = a.findViewById(R.id.comment_list);
        waitFor(() -> replies(list, "Find a common denominator first.") != null);
        View comment = row(list, "Find a common denominator first.");
        assertEquals("0", text(comment, R.id.like_count));
        comment.findViewById(R.id.like_img).performClick();
        waitFor(() -> "1".equals(text(row(list, "Find a common denominator first."), R.id.like_count)));

        View reply = replies(list, "Find a common denominator first.").getChildAt(0);
        assertEquals("0", text(reply, R.id.like_count));
        reply.findViewById(R.id.like_img).performClick();
        waitFor(() -> "1".equals(text(replies(list, "Find a common denominator first.").getChildAt(0), R.id.like_count)));
    }

    @Test
    public void emptyTextIsRefusedAndNoTokenOpensLogin() throws Exception {
        login();
        // Forum id 2 has no comments, so the empty view appears. Flag "1" focuses the box and
        // raises the keyboard.
        ActionDetailActivity a = open("2", "1");
        EditText edit = a.findViewById(R.id.comment_edit);
        View empty = a.findViewById(R.id.empty);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertTrue("flag 1 opens with the keyboard on the box", edit.hasFocus() && keyboardShown());

        // Whitespace alone counts as empty, so the toast comes from a check made before any
        // request.
        edit.setText("   ");
        a.findViewById(R.id.send).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        // The sleep and idle give any stray request time to answer. The unchanged toast and
        // placeholder then show nothing was sent.
        Thread.sleep(300);
        shadowOf(a.getMainLooper()).idle();
        assertEquals("nothing was sent", "请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertNull(shadowOf(a).getNextStartedActivity());

        // With the token removed, send opens LoginActivity instead of posting.
        SharedPreferencesHelper.getInstance(a).RemoveValue(a, "access_token");
        edit.setText("Thanks!");
        a.findViewById(R.id.send).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
