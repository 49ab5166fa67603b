/*
 * Checks both outcomes of the camera screen. It starts a video-capture intent for result and
 * finishes on cancel without posting anything. On success it posts a VideoEndEvent whose path
 * holds the recorded bytes. The test subscribes itself on the default EventBus to collect those
 * paths, and unregisters in finally so later tests receive no events.
 */
package com.dalletec.igcse.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.dalletec.igcse.event.VideoEndEvent;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The homework's camera branch: a recording comes back as VideoEndEvent, a cancel sends nothing. */
@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {
    /**
     * Subscribers with the default thread mode run on the posting thread, so a path posted from
     * the result callback is already here when the assertions run.
     */
    private final List<String> videos = new ArrayList<>();

    @Subscribe
    public void onVideo(VideoEndEvent event) {
        videos.add(event.videoResult);
    }

    @Test
    public void recordingIsCopiedAndPostedAndCancelPostsNothing() throws Exception {
        EventBus.getDefault().register(this);
        try {
            CameraActivity cancelled = Robolectric.setupActivity(CameraActivity.class);
            Intent capture = shadowOf(cancelled).getNextStartedActivityForResult().intent;
            assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
            // A cancel with no data intent must finish the screen and post no event.
            shadowOf(cancelled).receiveResult(capture, Activity.RESULT_CANCELED, null);
            assertTrue(cancelled.isFinishing());
            assertTrue(videos.isEmpty());

            File recorded = new File(RuntimeEnvironment.getApplication().getCacheDir(), "recorded.mp4");
            // Any short content is enough, since only the bytes of the posted file are compared
            // with it.
            Files.write(recorded.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
            CameraActivity camera = Robolectric.setupActivity(CameraActivity.class);
            Intent again = shadowOf(camera).getNextStartedActivityForResult().intent;
            shadowOf(camera).receiveResult(again, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(recorded)));
            assertTrue(camera.isFinishing());
            assertEquals(1, videos.size());
            // The file at the posted path must hold exactly the bytes that were recorded.
            assertArrayEquals(Files.readAllBytes(recorded.toPath()), Files.readAllBytes(new File(videos.get(0)).toPath()));
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
