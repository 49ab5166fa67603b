/*
 * Exercises the community feed against the test server: post order, likes, the add button's
 * sign-in check, paging, pull-to-refresh, the empty placeholder, voice playback and picture
 * preview. The shared helpers row, settle, pull, prefs and withServer come from
 * HomeWorkListActivityTest. Only two of the tests call login() themselves.
 */
package com.dalletec.igcse.activity;

import static com.dalletec.igcse.activity.HomeWorkListActivityTest.prefs;
import static com.dalletec.igcse.activity.HomeWorkListActivityTest.pull;
import static com.dalletec.igcse.activity.HomeWorkListActivityTest.row;
import static com.dalletec.igcse.activity.HomeWorkListActivityTest.settle;
import static com.dalletec.igcse.activity.HomeWorkListActivityTest.withServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalletec.igcse.AppTestBase;
import com.dalletec.igcse.R;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;

public class CommunityActivityTest extends AppTestBase {

    /**
     * The position is an adapter position, passed to the shared row() helper.
     */
    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void feedListsPostsNewestFirstAndALikeRaisesTheCount() throws Exception {
        login();
        CommunityActivity activity = Robolectric.setupActivity(CommunityActivity.class);
        RecyclerView list = activity.findViewById(R.id.recycle);
        // Eleven items means the first page of ten posts plus one footer row.
        settle(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 11 && row(list, 1) != null);
        assertEquals("Tips for the reading homework", text(list, 0, R.id.content));
        assertEquals("Han Meimei", text(list, 0, R.id.name));
        assertEquals("How do I add fractions?", text(list, 1, R.id.content));
        assertEquals("0", text(list, 1, R.id.like_count));

        // Only the second post is liked. The first post's count staying at 0 shows that just one
        // row changed.
        row(list, 1).findViewById(R.id.like_img).performClick();
        settle(() -> row(list, 1) != null && "1".equals(text(list, 1, R.id.like_count)));
        assertEquals("0", text(list, 0, R.id.like_count));
    }

    private static String clickAdd(CommunityActivity activity) {
        activity.findViewById(R.id.add).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife's debouncing listener take clicks again
        // getNextStartedActivity consumes the started intent, so each call reads only the activity
        // that this click opened.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void addOpensLoginWithoutTokenAndPostNewsWithOne() throws Exception {
        // The same screen instance goes to LoginActivity before login() and to PostNewsActivity
        // after it, so the token is checked at click time.
        prefs().RemoveValue(RuntimeEnvironment.getApplication(), "access_token");
        CommunityActivity activity = Robolectric.setupActivity(CommunityActivity.class);
        assertEquals(LoginActivity.class.getName(), clickAdd(activity));
        login();
        assertEquals(PostNewsActivity.class.getName(), clickAdd(activity));
    }

    @Test
    public void feedPagesAtItsEndAPullReloadsPageOneAndNoPostsShowThePlaceholder() throws Exception {
        CommunityActivity activity = Robolectric.setupActivity(CommunityActivity.class);
        RecyclerView list = activity.findViewById(R.id.recycle);
        // test data: 11 posts, page_size 10; one footer row after them
        settle(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 11 && row(list, 0) != null);
        // Scrolling to the last post loads page two, which holds one post. That gives 11 posts
        // plus the footer, so 12 items.
        list.smoothScrollToPosition(10);
        settle(() -> list.getAdapter().getItemCount() == 12);
        list.scrollToPosition(11);
        settle(() -> row(list, 11) != null && row(list, 10) != null);
        assertEquals("Older post 4", text(list, 10, R.id.content));
        // The footer text "没有更多啦~" at position 11 is asserted here.
        assertEquals("没有更多啦~", text(list, 11, R.id.foot_view_item_tv));
        list.scrollToPosition(0);
        settle(() -> row(list, 0) != null);
        // A pull from the top reloads page one only, so the count drops back to 11.
        pull(activity.findViewById(R.id.swipe));
        settle(() -> list.getAdapter().getItemCount() == 11);

        // Against data "{}" there are no posts, so the empty view must become visible.
        withServer("{}", () -> {
            CommunityActivity bare = Robolectric.setupActivity(CommunityActivity.class);
            settle(() -> bare.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
            return null;
        });
    }

    @Test
    public void postAudioPlaysAndATappedPictureOpensThePreviewAfterTheNotice() throws Exception {
        // Every media source reports 1000 ms, so playback ends about one second after it starts.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CommunityActivity activity = Robolectric.setupActivity(CommunityActivity.class);
        RecyclerView list = activity.findViewById(R.id.recycle);
        settle(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 11);
        list.scrollToPosition(2);
        settle(() -> row(list, 2) != null);
        View post = row(list, 2); // "Listen to my answer": one picture and a voice note
        AnimationDrawable singer = (AnimationDrawable) post.findViewById(R.id.iea_ll_singer).getBackground();
        post.findViewById(R.id.ll_sound).performClick();
        assertTrue(singer.isRunning());
        settle(() -> !singer.isRunning()); // stopped by the player's completion after its 1 s

        ((ViewGroup) post.findViewById(R.id.ninePhotoLayout)).getChildAt(0).performClick();
        // The first tap opens no activity; the preview only starts after the dialog's "确定" button
        // is pressed.
        assertNull(shadowOf(activity).getNextStartedActivity());
        ArrayList<View> ok = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick(); // the storage notice
        settle(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(BGAPhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview receives the picture's full URL, built on the server's base address.
        assertEquals("[" + server.url() + "files/board.png]", preview.getStringArrayListExtra("EXTRA_PREVIEW_PHOTOS").toString());
    }
}
