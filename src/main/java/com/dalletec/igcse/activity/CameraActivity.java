package com.dalletec.igcse.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.dalletec.igcse.BaseActivity;
import com.dalletec.igcse.event.VideoEndEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Records a video with the camera app. With no EXTRA_OUTPUT the camera app saves the recording
 * itself and returns its Uri; that is copied into the app's external files (Movies/VID_*.mp4) and
 * the copy's path posted as VideoEndEvent (HomeWorkActivity uploads it). A cancelled recording
 * just closes. No layout of its own.
 */
public class CameraActivity extends BaseActivity {
    private static final int RC_CAPTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Recreated while the camera app was open: its result still comes to this activity.
            return;
        }
        try {
            startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), RC_CAPTURE);
        } catch (ActivityNotFoundException e) {
            showToast("无法启动相机");
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != RC_CAPTURE) {
            return;
        }
        Uri recorded = data == null ? null : data.getData();
        if (resultCode == RESULT_OK && recorded != null) {
            File video = new File(getExternalFilesDir(Environment.DIRECTORY_MOVIES),
                    "VID_" + System.currentTimeMillis() + ".mp4");
            try (InputStream in = getContentResolver().openInputStream(recorded);
                 OutputStream out = new FileOutputStream(video)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) > 0) {
                    out.write(buffer, 0, count);
                }
                EventBus.getDefault().post(new VideoEndEvent(video.getAbsolutePath()));
            } catch (IOException e) {
                video.delete();
                showToast("视频保存失败");
            }
        }
        setResult(resultCode);
        finish();
    }

    @Override
    public void rightButton_click(View view) {

    }
}
