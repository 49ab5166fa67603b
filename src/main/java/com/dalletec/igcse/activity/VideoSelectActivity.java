/*
 * Lists the device's videos in a three-column grid, and the top bar's right button returns the
 * ticked one. loadVideos fills videos before the adapter is created. The tick listener keeps
 * selected and each entity's isSelected in step, so at most one entity is flagged at a time.
 * rightButton_click reads the path through selected, posts it and closes the screen.
 */
package com.dalletec.igcse.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnelia.timeory.adapter.LocalVideoAdapter;
import com.dalletec.igcse.BaseActivity;
import com.dalletec.igcse.R;
import com.dalletec.igcse.bean.VideoMediaEntity;
import com.dalletec.igcse.event.VideoEndEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lists the videos on the device in a grid; the top bar's right button posts the ticked one as
 * VideoEndEvent (HomeWorkActivity uploads it) and closes.
 */
public class VideoSelectActivity extends BaseActivity {
    /**
     * Used only by the storage walk. Names are lower-cased before matching, so "CLIP.MP4" matches
     * ".mp4".
     */
    private static final String[] VIDEO_EXTENSIONS = {".mp4", ".3gp", ".mkv", ".avi", ".mov", ".webm", ".m4v"};
    private final List<VideoMediaEntity> videos = new ArrayList<>();
    /**
     * -1 means nothing is ticked. Otherwise it is the index in videos of the one entity whose
     * isSelected is true.
     */
    private int selected = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_select);
        setActivityTitle("选择视频");
        Button confirm = findViewById(R.id.btn_frame_common_top_rightButton);
        confirm.setText("确定");
        confirm.setVisibility(View.VISIBLE);

        // The list is filled before setData, so the adapter receives the complete list.
        loadVideos();
        LocalVideoAdapter adapter = new LocalVideoAdapter();
        adapter.setData(videos);
        // The listener runs after the box has flipped, so the box tells whether the item is ticked.
        adapter.setListener((view, position) -> {
            CheckBox checkBox = view.findViewById(R.id.local_video_item_cb);
            if (checkBox.isChecked()) {
                // The previous choice is cleared first. For example, with 2 ticked, ticking 5 sets
                // entity 2 to false and entity 5 to true, and selected becomes 5.
                if (selected >= 0) {
                    videos.get(selected).isSelected = false;
                }
                selected = position;
                videos.get(position).isSelected = true;
            } else if (selected == position) {
                videos.get(position).isSelected = false;
                selected = -1;
            }
        });
        RecyclerView list = findViewById(R.id.rv_local_video);
        list.setLayoutManager(new GridLayoutManager(this, 3));
        list.setAdapter(adapter);
    }

    /** Videos known to MediaStore; when it has none (or no media provider), a walk of external storage. */
    private void loadVideos() {
        // Only the file path column is read, newest first by DATE_ADDED. Rows whose file no longer
        // exists fail the isFile check and are skipped.
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA}, null, null,
                MediaStore.Video.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).isFile()) {
                    addVideo(path);
                }
            }
            cursor.close();
        }
        // The walk runs only when MediaStore gave no usable file at all, not to add to a partial
        // result.
        if (videos.isEmpty()) {
            walk(Environment.getExternalStorageDirectory());
        }
    }

    /**
     * Depth-first recursion over directories. listFiles returns null for an unreadable path or a
     * non-directory, and that branch simply returns.
     */
    private void walk(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Hidden entries are skipped, and so are hidden directories with everything under
            // them.
            if (child.getName().startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                walk(child);
            } else {
                String name = child.getName().toLowerCase(Locale.ROOT);
                for (String extension : VIDEO_EXTENSIONS) {
                    if (name.endsWith(extension)) {
                        addVideo(child.getAbsolutePath());
                        // The break stops after the first matching extension, so each file is
                        // added once.
                        break;
                    }
                }
            }
        }
    }

    private void addVideo(String path) {
        VideoMediaEntity entity = new VideoMediaEntity();
        entity.path = path;
        videos.add(entity);
    }

    @Override
    public void rightButton_click(View view) {
        // Without a selection nothing is posted and the screen stays open.
        if (selected < 0) {
            showToast("请选择一个视频");
            return;
        }
        // The event carries only the file path. finish runs after the post, so the event is
        // already sent when the screen closes.
        EventBus.getDefault().post(new VideoEndEvent(videos.get(selected).path));
        finish();
    }
}
