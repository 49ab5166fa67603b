/*
 * Exercises LoginActivity's login by SMS code. askCode fills only the id field, clicks the code
 * button and waits for the send toast; lastSmsCode reads the code back, and fill enters it with
 * the id. click idles the main looper after each click so the resulting toasts and posted work run
 * before the asserts. The tests check the 60-second countdown on the code button, driven by the
 * looper clock, and the preferences a good login saves. They also check that empty fields are
 * refused without a request and that a wrong code leaves no token.
 */
package com.dalletec.igcse.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.dalletec.igcse.AppTestBase;
import com.dalletec.igcse.R;
import com.dalletec.igcse.util.SharedPreferencesHelper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestBase {
    static final String NEW_USER = "110101200003033456"; // test-data user 30, with an avatar

    private LoginActivity activity;

    private void fill(String id, String code) {
        ((EditText) activity.findViewById(R.id.login_mobile)).setText(id);
        ((EditText) activity.findViewById(R.id.login_pwd)).setText(code);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Running the looper after each click lets its toasts appear and lets the next click be
        // taken.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void askCode(String id) {
        fill(id, "");
        click(R.id.btn_yzm);
        waitFor(() -> "验证码发送成功~".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void smsCodeCountsDownAndLogsInSavingTheUser() {
        activity = Robolectric.setupActivity(LoginActivity.class);
        TextView yzm = activity.findViewById(R.id.btn_yzm);
        askCode(NEW_USER);
        // The countdown starts at 60, and the button takes no clicks while it runs.
        assertEquals("60秒", yzm.getText().toString());
        assertFalse(yzm.isClickable());

        fill(NEW_USER, lastSmsCode(NEW_USER));
        click(R.id.btn_login);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        SharedPreferencesHelper prefs = SharedPreferencesHelper.getInstance(activity);
        // The token has 32 characters, and token_type keeps its trailing space so the two join
        // straight into an Authorization header.
        assertEquals(32, prefs.getStringValue("access_token").length());
        assertEquals("Bearer ", prefs.getStringValue("token_type"));
        assertEquals(server.url() + "files/avatar-30.png", prefs.getStringValue("head"));
        assertEquals("Wang Fang", prefs.getStringValue("nikename"));

        // After 30 s of looper time the button reads 30; after 61 s in all the countdown is over,
        // and the button shows its retry text and is clickable again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("30秒", yzm.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("重新获取", yzm.getText().toString());
        assertTrue(yzm.isClickable());
    }

    @Test
    public void emptyFieldsAreRefusedLocallyAndAWrongCodeShowsTheServersMessage() throws Exception {
        activity = Robolectric.setupActivity(LoginActivity.class);
        SharedPreferencesHelper prefs = SharedPreferencesHelper.getInstance(activity);
        prefs.RemoveValue(activity, "access_token");
        TextView yzm = activity.findViewById(R.id.btn_yzm);

        // An id of one space is refused like an empty one, and no countdown starts.
        fill(" ", "");
        click(R.id.btn_yzm);
        assertEquals("身份证号不能为空~", ShadowToast.getTextOfLatestToast());
        assertEquals("no countdown", "获取验证码", yzm.getText().toString());
        fill(" ", "123456");
        click(R.id.btn_login);
        assertEquals("身份证号或者验证码不能为空~", ShadowToast.getTextOfLatestToast());
        fill(USER_ID, " ");
        click(R.id.btn_login);
        Thread.sleep(500); // a sent request would be refused (no code asked) with a toast by now
        shadowOf(Looper.getMainLooper()).idle();
        // Three toasts, one for each refused click, show that the third click sent no request,
        // since a refused request would have added a fourth.
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("身份证号或者验证码不能为空~", ShadowToast.getTextOfLatestToast());

        askCode(USER_ID);
        String code = lastSmsCode(USER_ID);
        // Keeps the first five characters and sets the sixth to a digit sure to differ from the
        // real one; for example 123450 becomes 123451.
        fill(USER_ID, code.substring(0, 5) + (code.endsWith("0") ? "1" : "0"));
        click(R.id.btn_login);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal no token is saved, no screen is started and the login screen stays
        // open.
        assertEquals("", prefs.getStringValue("access_token"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
