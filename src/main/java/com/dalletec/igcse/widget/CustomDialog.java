/*
 * Subclass of PermissionX's RationaleDialog that builds its own layout in code: a centred message
 * above a row of two equal buttons. It hands the library its positive and negative buttons and the
 * permission list through the three overridden getters. It sets no click listeners itself.
 */
package com.dalletec.igcse.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.permissionx.guolindev.dialog.RationaleDialog;

import java.util.List;

/**
 * PermissionX's explain-reason dialog with the app's message: the positive button requests the
 * given permissions again, the negative one gives up.
 */
public class CustomDialog extends RationaleDialog {
    /**
     * Stored by reference and returned as is by getPermissionsToRequest.
     */
    private final List<String> permissions;
    private final Button positiveBtn;
    private final Button negativeBtn;

    public CustomDialog(Context context, String message, List<String> permissions) {
        super(context);
        this.permissions = permissions;
        // Has to run before setContentView, because Android refuses window features once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Converts 16 dp to pixels, with the cast truncating. At density 2.0 this gives 32 px, and
        // at 1.5 it gives 24 px.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(pad, pad, pad, pad);
        // Three quarters of the screen width, so on a 1080 px screen at least 810 px.
        layout.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels * 3 / 4);
        TextView messageText = new TextView(context);
        messageText.setText(message);
        messageText.setTextSize(15);
        messageText.setTextColor(Color.parseColor("#333333"));
        messageText.setGravity(Gravity.CENTER);
        messageText.setPadding(0, 0, 0, pad);
        LinearLayout buttons = new LinearLayout(context);
        negativeBtn = new Button(context);
        negativeBtn.setText("取消");
        positiveBtn = new Button(context);
        positiveBtn.setText("去申请");
        // Width 0 with weight 1 on both buttons splits the row into two equal halves.
        buttons.addView(negativeBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(positiveBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(messageText);
        layout.addView(buttons);
        setContentView(layout);
    }

    @NonNull
    @Override
    public View getPositiveButton() {
        return positiveBtn;
    }

    @Nullable
    @Override
    public View getNegativeButton() {
        // Marked @Nullable by the parent type, but here it is always a real button.
        return negativeBtn;
    }

    @NonNull
    @Override
    public List<String> getPermissionsToRequest() {
        return permissions;
    }
}
