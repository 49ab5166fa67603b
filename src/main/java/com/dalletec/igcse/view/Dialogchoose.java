package com.dalletec.igcse.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A choice of two ways to add a video, and cancel. A choice dismisses the dialog, then calls
 * btnPickByTake() or btnPickBySelect(), which subclasses override. The labels follow what
 * VideoPickDialog does: its btnPickByTake() opens the local video list and its btnPickBySelect()
 * the camera.
 */
public class Dialogchoose extends Dialog {

    public Dialogchoose(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setMinimumWidth(activity.getResources().getDisplayMetrics().widthPixels * 3 / 4);
        layout.addView(item(activity, "选择本地视频", v -> btnPickByTake()));
        layout.addView(item(activity, "拍摄视频", v -> btnPickBySelect()));
        layout.addView(item(activity, "取消", null));
        setContentView(layout);
    }

    public void btnPickByTake() {
    }

    public void btnPickBySelect() {
    }

    private TextView item(Activity activity, String text, View.OnClickListener listener) {
        int pad = (int) (14 * activity.getResources().getDisplayMetrics().density);
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextSize(16);
        view.setTextColor(Color.parseColor(listener == null ? "#666666" : "#007AFF"));
        view.setGravity(Gravity.CENTER);
        view.setPadding(pad, pad, pad, pad);
        view.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
        return view;
    }
}
