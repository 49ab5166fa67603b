/*
 * Drives the homework answer screen end to end against the test server. It attaches a photo,
 * records audio, picks files and a video, submits, and reads back what the server stored. It also
 * covers refused empty answers, failed uploads, and saved answers shown by status. Each test
 * starts signed in, with storage, audio and camera permissions and media that report one-second
 * durations. Picker screens are opened as real activities from the intents the homework screen
 * starts, and their answers are fed back through receiveResult. Each activity built by open() is
 * remembered so close() can tear it down after the test.
 */
package com.dalletec.igcse.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalletec.igcse.AppTestBase;
import com.dalletec.igcse.R;
import com.dalletec.igcse.event.VideoEndEvent;
import com.dalletec.igcse.util.SharedPreferencesHelper;
import com.dalletec.igcse.view.Filepicker.FilePickerActivity;
import com.dalletec.igcse.widget.PicOverSizeDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

public class HomeWorkActivityTest extends AppTestBase {
    /**
     * Holds the controllers of every activity open() built in the current test; close() tears them
     * all down.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Files written here by the tests are what the photo, file and video flows read.
     */
    private final File storage = Environment.getExternalStorageDirectory();

    @Before
    public void grant() throws Exception {
        login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.MANAGE_EXTERNAL_STORAGE); // all-files access, as given in the settings
        ShadowEnvironment.addExternalDir("sdcard"); // the device's storage volume, which that check reads
        // Each media file reports 1000 ms, which the audio check reads back as 00:00:01.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void close() {
        for (ActivityController<?> c : opened) {
            // Pause comes before stop, and stop before destroy, matching the lifecycle of a
            // resumed activity.
            c.pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        // A short idle runs work posted during setup before the caller touches the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return c.get();
    }

    private HomeWorkActivity homework(String id, String status) {
        HomeWorkActivity a = open(HomeWorkActivity.class, new Intent().putExtra("title", "T").putExtra("id", id)
                .putExtra("status", status));
        // The screen counts as loaded once its WebView has been given the assignment's HTML.
        waitFor(() -> shadowOf((WebView) a.findViewById(R.id.content)).getLastLoadDataWithBaseURL() != null);
        return a;
    }

    private static View find(View v, String text) {
        // The search is depth-first in child order, so the first match wins. contentEquals
        // compares any CharSequence, including styled text.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void click(View v) {
        assertNotNull(v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickDialog(String text) {
        click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
    }

    private static View row(RecyclerView list, String text) {
        View v = find(list, text);
        // Climbs from the matching text to the list's direct child, which is the whole row. The
        // result is null when the text is not shown.
        while (v != null && v.getParent() != list) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static String call(String path, String... fields) throws IOException {
        SharedPreferencesHelper prefs = SharedPreferencesHelper.getInstance(RuntimeEnvironment.getApplication());
        FormBody.Builder form = new FormBody.Builder();
        // Fields come as name, value pairs, so the count must be even.
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        Request.Builder request = new Request.Builder().url(server.url() + path)
                .header("Authorization", prefs.getStringValue("token_type") + prefs.getStringValue("access_token"));
        return new OkHttpClient().newCall(request.post(form.build()).build()).execute().body().string();
    }

    private static JsonObject classShow(String id) throws IOException {
        // Reads back what the server holds for an assignment, so the tests can compare it with
        // what the screen sent.
        String body = call("assignment/assignment/class-show", "assignments_id", id);
        return new JsonParser().parse(body).getAsJsonObject().getAsJsonObject("data");
    }

    /** The plus cell, the notice, the picker's answer with a PNG, then the compressed copy. */
    private void addPhoto(HomeWorkActivity a) throws IOException {
        File png = new File(storage, "pic.png");
        // A 40 by 30 blue bitmap saved as PNG gives the picker a real image to compress.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ViewGroup nine = a.findViewById(R.id.nine);
        // The last cell of the grid is the plus cell that starts the photo flow.
        click(nine.getChildAt(nine.getChildCount() - 1));
        clickDialog("确定");
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        ArrayList<String> picked = new ArrayList<>();
        picked.add(png.getPath());
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("EXTRA_SELECTED_PHOTOS", picked));
        // The list holds the compressed copy, so one entry means compression has finished.
        waitFor(() -> a.getPostImgs().size() == 1);
    }

    /** The notice, the file picker with one ticked file; back on the screen it is uploaded and listed. */
    private void pickFile(HomeWorkActivity a, String name, int uploads) {
        click(a.findViewById(R.id.upload_file_action));
        clickDialog("确定");
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        // The picker intent opens a real FilePickerActivity, so its list shows the files in
        // storage.
        FilePickerActivity files = open(FilePickerActivity.class, picker);
        click(row(files.findViewById(R.id.rv_file_picker), name));
        click(files.findViewById(R.id.btn_frame_common_top_rightButton));
        assertEquals(Activity.RESULT_OK, shadowOf(files).getResultCode());
        // The result carries no data intent. The wait below checks that the ticked file was
        // uploaded anyway.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, null);
        // uploads is a running total, so the second pick waits for 2.
        waitFor(() -> a.getFileResultArray().size() == uploads);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNotNull(find(a.findViewById(R.id.rl_file), name));
    }

    @Test
    public void answerWithPhotoAudioFileAndVideoIsSubmitted() throws Exception {
        Files.write(new File(storage, "notes.txt").toPath(), "my notes".getBytes());
        Files.write(new File(storage, "more.txt").toPath(), "more".getBytes());
        // The two text files are for the file picker; the short clip is for the device's video
        // list.
        Files.write(new File(storage, "clip.mp4").toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        HomeWorkActivity a = homework("1", null);

        addPhoto(a);
        File copy = new File(a.getPostImgs().get(0)); // the compressed copy is what gets sent
        // The copy is a non-empty .jpg even though a PNG was picked.
        assertTrue(copy.getName().endsWith(".jpg") && copy.length() > 0);

        // audio: notice, recording, confirm; the WAV is uploaded and can be replayed
        click(a.findViewById(R.id.upload_audio_action));
        clickDialog("确定");
        // The wave view shows once recording starts after the notice. The sleep gives the take
        // some length before it is confirmed.
        assertEquals(View.VISIBLE, a.findViewById(R.id.wave).getVisibility());
        Thread.sleep(300);
        click(a.findViewById(R.id.queren));
        waitFor(() -> a.getAudioResultArray().size() == 1);
        assertEquals(View.VISIBLE, a.findViewById(R.id.replay).getVisibility());
        waitFor(() -> a.findViewById(R.id.btn_play).isEnabled());
        // 00:00:01 comes from the 1000 ms duration the media provider reports.
        assertEquals("00:00:01", ((TextView) a.findViewById(R.id.tv_duration)).getText().toString());
        click(a.findViewById(R.id.delete_video)); // re-record hides the take; the confirmed countdown is over
        // Ten idle seconds let any pending timer callbacks fire, so the hidden replay view is
        // checked after them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(View.GONE, a.findViewById(R.id.replay).getVisibility());

        pickFile(a, "notes.txt", 1);
        pickFile(a, "more.txt", 2); // a second pick lists its file too

        // video: chosen from the device's videos, uploaded through OkGo and shown
        click(a.findViewById(R.id.upload_video_action));
        clickDialog("选择本地视频");
        VideoSelectActivity videos = open(VideoSelectActivity.class, shadowOf(a).getNextStartedActivity());
        // Ticks the first listed video, then confirms with the top-right button.
        click(((RecyclerView) videos.findViewById(R.id.rv_local_video)).getChildAt(0).findViewById(R.id.local_video_item_cb));
        click(videos.findViewById(R.id.btn_frame_common_top_rightButton));
        assertTrue(videos.isFinishing());
        waitFor(() -> a.getVideoResultArray().size() == 1);
        // The uploaded video's URL is what the video WebView loads.
        assertEquals(a.getVideoResultArray().get(0),
                shadowOf((WebView) a.findViewById(R.id.web_video)).getLastLoadedUrl());

        ((EditText) a.findViewById(R.id.answer)).setText("x = 4");
        click(a.findViewById(R.id.commit));
        // Once the server accepts the answer, the screen finishes and then shows the success
        // toast.
        waitFor(a::isFinishing);
        assertEquals("您的作业提交成功~", ShadowToast.getTextOfLatestToast());

        JsonObject saved = classShow("1");
        assertEquals("x = 4", saved.get("user_fulfill_content").getAsString());
        assertTrue(saved.getAsJsonArray("audio").get(0).getAsString().endsWith(".wav"));
        assertTrue(saved.getAsJsonArray("video").get(0).getAsString().endsWith("clip.mp4"));
        // The second file entry is more.txt, matching the order of the two picks.
        assertEquals("more.txt", saved.getAsJsonArray("file").get(1).getAsJsonObject().get("original").getAsString());
        byte[] image = new OkHttpClient().newCall(new Request.Builder()
                .url(saved.getAsJsonArray("image").get(0).getAsString()).build()).execute().body().bytes();
        // Equal byte counts show that the server stored the compressed copy.
        assertEquals(copy.length(), image.length);
    }

    @Test
    public void emptyAnswerAndFailedPhotoUploadAreRefused() throws Exception {
        // Assignment 2 with status "0" hides the evaluation section.
        HomeWorkActivity a = homework("2", "0");
        assertEquals(View.GONE, a.findViewById(R.id.job_evaluation_layout).getVisibility());
        click(a.findViewById(R.id.commit));
        // With nothing entered or attached, commit is refused with "您未作答或未修改任何内容~".
        assertEquals("您未作答或未修改任何内容~", ShadowToast.getTextOfLatestToast());

        // the compressed copy is gone when the answer is sent: the upload fails and the screen is freed
        addPhoto(a);
        // Deleting the compressed copy makes its upload fail when commit is pressed.
        new File(a.getPostImgs().get(0)).delete();
        click(a.findViewById(R.id.commit));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PicOverSizeDialog);
        // After the failure, no progress dialog may still be showing.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d instanceof ProgressDialog && d.isShowing());
        }
        assertFalse(a.isFinishing());
        // The server still holds an empty answer for assignment 2.
        assertEquals("", classShow("2").get("user_fulfill_content").getAsString());

        System.setProperty("server.url", "http://127.0.0.1:1/"); // no network while a video goes up
        // The upload starts while the address points at an unreachable port. Restoring the address
        // afterwards leaves the wait to check that the progress dialog closes on failure.
        a.uploadVideoAction(new VideoEndEvent(new File(storage, "clip.mp4").getPath()));
        System.setProperty("server.url", server.url());
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    @Test
    public void savedAnswerIsShownByStatus() throws Exception {
        String files = server.url() + "files/";
        // Saves an answer with audio, a file and a photo for assignment 11 directly through the
        // API, then opens the screen with status "1".
        call("assignment/assignment/create", "assignments_id", "11", "content", "5/6",
                "audio[]", files + "a.wav", "file[]", files + "sheet.pdf", "image[]", files + "p.jpg");
        HomeWorkActivity submitted = homework("11", "1");
        assertEquals("5/6", ((TextView) submitted.findViewById(R.id.answer)).getText().toString());
        assertEquals(View.GONE, submitted.findViewById(R.id.job_evaluation_layout).getVisibility());
        // The single saved file gives one row in the file list.
        assertEquals(1, ((RecyclerView) submitted.findViewById(R.id.rl_file)).getAdapter().getItemCount());
        waitFor(() -> submitted.findViewById(R.id.btn_play).isEnabled());
        addPhoto(submitted); // after the saved photo: deleting that one keeps the new one, unticking it drops it
        // Tapping the saved photo's "×" removes it and keeps the newly added one.
        click(find(submitted.findViewById(R.id.nine), "×"));
        assertEquals(1, submitted.getPostImgs().size());
        // The first cell reopens the picker, and an empty selection drops the remaining photo.
        click(((ViewGroup) submitted.findViewById(R.id.nine)).getChildAt(0));
        shadowOf(submitted).receiveResult(shadowOf(submitted).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putStringArrayListExtra("EXTRA_SELECTED_PHOTOS", new ArrayList<>()));
        assertTrue(submitted.getPostImgs().isEmpty());

        call("assignment/assignment/create", "assignments_id", "13", "content", "2, 3, 5",
                "video[]", files + "v.mp4", "audio[]", files + "a.wav", "image[]", files + "p.jpg");
        // Status "2" shows the reviewed view: the answer in user_answer, commit hidden, and
        // feedback and evaluation filled in.
        HomeWorkActivity reviewed = homework("13", "2");
        assertEquals("2, 3, 5", ((TextView) reviewed.findViewById(R.id.user_answer)).getText().toString());
        assertEquals(View.GONE, reviewed.findViewById(R.id.commit).getVisibility());
        assertEquals("Well done in class", ((TextView) reviewed.findViewById(R.id.class_feedback)).getText().toString());
        assertEquals("Check your last step", ((TextView) reviewed.findViewById(R.id.teacher_feedback)).getText().toString());
        assertEquals("<p>Grade: B</p>",
                shadowOf((WebView) reviewed.findViewById(R.id.job_evaluation)).getLastLoadDataWithBaseURL().data);
        assertEquals(files + "v.mp4", shadowOf((WebView) reviewed.findViewById(R.id.web_video)).getLastLoadedUrl());
        // The reviewed grid shows the saved photo with no plus cell.
        assertEquals(1, ((ViewGroup) reviewed.findViewById(R.id.nine)).getChildCount()); // the photo, no plus

        // Saving again for id 13 with text alone replaces the answer, so the video view is hidden
        // and the file list is empty.
        call("assignment/assignment/create", "assignments_id", "13", "content", "7, 11, 13"); // text alone
        HomeWorkActivity textOnly = homework("13", "2");
        assertEquals("7, 11, 13", ((TextView) textOnly.findViewById(R.id.user_answer)).getText().toString());
        assertEquals("Check your last step", ((TextView) textOnly.findViewById(R.id.teacher_feedback)).getText().toString());
        assertEquals(View.GONE, textOnly.findViewById(R.id.web_video).getVisibility());
        assertEquals(0, ((RecyclerView) textOnly.findViewById(R.id.rl_file)).getAdapter().getItemCount());
    }
}
