/*
 * Drives the post-writing screen under Robolectric against the test server, reaching it through
 * the feed screen's add button, and checks each result twice: once in the screen itself and once
 * in the server's own feed. Every test starts signed in, and every screen opened through open() is
 * destroyed afterwards. The first test picks two photos and unticks one in the preview. It then
 * has a second screen, created while the server URL points nowhere, fail its photo upload. Finally
 * it records audio and posts. The second test checks that a missing title or content sends
 * nothing, and that a text-only post still goes through.
 */
package com.dalletec.igcse.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import com.dalletec.igcse.AppTestBase;
import com.dalletec.igcse.R;
import com.dalletec.igcse.widget.PicOverSizeDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PostNewsActivityTest extends AppTestBase {
    /**
     * Controllers of the screens this test opened, in opening order. The second test takes the
     * last one out so it can run that screen's lifecycle itself without tearDown destroying it
     * again.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Opened screens are destroyed, so they leave EventBus for the next test. */
    @After
    public void tearDown() {
        opened.forEach(ActivityController::destroy);
    }

    /**
     * setup() runs create, start and resume, and the controller is recorded for tearDown. A null
     * intent is used for screens that no other screen starts.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    @Before
    public void setUp() throws Exception {
        // The permissions are granted to the application before each test signs in at the server.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        login();
    }

    /** The server's feed, newest first. */
    private static JsonObject feed() throws Exception {
        // Reads page 1 of the forum index straight from the server, bypassing the app. The whole
        // envelope is returned, so callers can read both its data array and its pagination total.
        String body = new OkHttpClient().newCall(new Request.Builder().url(server.url() + "forum/forum/index?page=1").build())
                .execute().body().string();
        return new JsonParser().parse(body).getAsJsonObject();
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals the given text exactly.
     * This is how the tests see what the feed's list shows.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The feed screen and the post screen opened from its add button. */
    private PostNewsActivity openFromFeed(CommunityActivity community) {
        // Robolectric records the started intent instead of launching it, so the target class is
        // asserted and the screen is then opened by hand with that same intent.
        community.findViewById(R.id.add).performClick();
        Intent open = shadowOf(community).getNextStartedActivity();
        assertEquals(PostNewsActivity.class.getName(), open.getComponent().getClassName());
        return open(PostNewsActivity.class, open);
    }

    /**
     * An empty string leaves that field blank, which the required-field test relies on.
     */
    private static void type(Activity activity, String title, String content) {
        ((EditText) activity.findViewById(R.id.title1)).setText(title);
        ((EditText) activity.findViewById(R.id.content)).setText(content);
    }

    @Test
    public void postWithPhotoAndAudioAppearsInTheFeed() throws Exception {
        CommunityActivity community = open(CommunityActivity.class, null);
        View list = community.findViewById(R.id.recycle);
        // Waits for a post from the test data to appear, so the feed has loaded before the post
        // screen opens on top of it.
        waitFor(() -> shows(list, "How do I add fractions?"));
        PostNewsActivity post = openFromFeed(community);
        type(post, "Photo and voice", "A fraction drawn on paper.");

        ViewGroup nine = post.findViewById(R.id.nine);
        nine.getChildAt(nine.getChildCount() - 1).performClick(); // the plus cell
        // The plus cell asks for a result from the photo picker; the picker's answer is then
        // delivered by receiveResult under the EXTRA_SELECTED_PHOTOS key.
        ShadowActivity.IntentForResult pick = shadowOf(post).getNextStartedActivityForResult();
        assertEquals(BGAPhotoPickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        File png = new File(RuntimeEnvironment.getApplication().getFilesDir(), "drawing.png");
        File extra = new File(png.getParent(), "extra.png");
        // Two real 40x30 PNG files on disk, so the screen is given paths that can actually be
        // read.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", extra);
        shadowOf(post).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                "EXTRA_SELECTED_PHOTOS", new ArrayList<>(Arrays.asList(extra.getAbsolutePath(), png.getAbsolutePath()))));
        // The picked paths arrive asynchronously, so the test polls until getPostImgs holds both
        // of them.
        waitFor(() -> post.getPostImgs().size() == 2);
        // The preview's result replaces the whole selection: only png is returned, so the count
        // drops from 2 to 1.
        nine.getChildAt(0).performClick(); // the preview, where the extra photo is unticked
        shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("EXTRA_SELECTED_PHOTOS", new ArrayList<>(Collections.singletonList(png.getAbsolutePath()))));
        assertEquals(1, post.getPostImgs().size());

        // Port 1 on localhost has nothing listening. The property is restored right after this
        // screen is created, so only this second screen holds the unreachable address, while post
        // and feed() keep using the real server.
        System.setProperty("server.url", "http://127.0.0.1:1/"); // a second screen whose photo upload fails
        PostNewsActivity offline = open(PostNewsActivity.class, null);
        System.setProperty("server.url", server.url());
        type(offline, "Offline", "Its photo cannot go up.");
        ViewGroup offlineNine = offline.findViewById(R.id.nine);
        offlineNine.getChildAt(offlineNine.getChildCount() - 1).performClick();
        shadowOf(offline).receiveResult(shadowOf(offline).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("EXTRA_SELECTED_PHOTOS", new ArrayList<>(Collections.singletonList(png.getAbsolutePath()))));
        waitFor(() -> offline.getPostImgs().size() == 1);
        offline.findViewById(R.id.post).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PicOverSizeDialog);
        // Besides PicOverSizeDialog appearing, no progress dialog may be left showing after the
        // failed upload.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing()));

        post.findViewById(R.id.upload_audio_action).performClick();
        assertEquals(View.VISIBLE, post.findViewById(R.id.wave).getVisibility());
        // Lets the recording run for 300 ms before it is confirmed, so there is something to save.
        Thread.sleep(300);
        post.findViewById(R.id.queren).performClick();
        waitFor(() -> !post.getAudioCommit().isEmpty());
        assertEquals(View.VISIBLE, post.findViewById(R.id.replay).getVisibility());

        // Posting finishes the screen with a success toast. The server's newest item must then
        // carry the one remaining photo, under an uploaded /files/ URL, and a .wav audio URL.
        post.findViewById(R.id.post).performClick();
        waitFor(post::isFinishing);
        assertEquals("帖子创建成功~", ShadowToast.getTextOfLatestToast());
        JsonObject first = feed().getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("Photo and voice", first.get("title").getAsString());
        assertEquals(1, first.getAsJsonArray("image").size());
        assertTrue(first.get("image").toString().contains("/files/"));
        assertTrue(first.get("audio").getAsString().endsWith(".wav"));
        waitFor(() -> shows(list, "Photo and voice")); // NewsSuccessEvent reloads the feed
    }

    @Test
    public void titleAndContentAreRequiredAndATextOnlyPostReloadsTheFeed() throws Exception {
        CommunityActivity community = open(CommunityActivity.class, null);
        View list = community.findViewById(R.id.recycle);
        PostNewsActivity post = openFromFeed(community);
        // The post total is read before the two rejected attempts, so the count can be compared
        // afterwards.
        String total = feed().getAsJsonObject("pagination").get("total").getAsString();
        for (String[] half : new String[][]{{"", "Content without a title"}, {"A title", ""}}) {
            type(post, half[0], half[1]);
            post.findViewById(R.id.post).performClick();
            shadowOf(post.getMainLooper()).idle();
            assertEquals("标题和内容必须完整才能提交！", ShadowToast.getTextOfLatestToast());
        }
        // Gives any stray request 300 ms to reach the server before the total is compared.
        Thread.sleep(300);
        assertFalse(post.isFinishing());
        assertEquals("nothing sent", total, feed().getAsJsonObject("pagination").get("total").getAsString());

        type(post, "Words only", "No photo, no voice.");
        post.findViewById(R.id.upload_audio_action).performClick(); // a recording left unconfirmed
        post.findViewById(R.id.post).performClick();
        waitFor(post::isFinishing);
        // The post screen is paused, stopped and destroyed here, so the looper can then be
        // advanced past the recording countdown with the screen already gone.
        opened.remove(opened.size() - 1).pause().stop().destroy();
        shadowOf(post.getMainLooper()).idleFor(Duration.ofSeconds(10)); // the countdown ended with the screen
        // After ten simulated seconds the wave view is left as the unconfirmed recording set it.
        assertEquals(View.VISIBLE, post.findViewById(R.id.wave).getVisibility());
        assertEquals("Words only", feed().getAsJsonArray("data").get(0).getAsJsonObject().get("title").getAsString());
        waitFor(() -> shows(list, "Words only"));
    }
}
