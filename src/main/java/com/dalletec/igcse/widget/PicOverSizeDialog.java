/*
 * Dialog built in code: a bold title, a picture capped in height, a message, and cancel and ok
 * buttons side by side. The caller fills it through setCancel, setDialogText and setErrPic, then
 * wires the buttons through the two getters. Nothing in this class dismisses the dialog or listens
 * to the buttons.
 */
package com.dalletec.igcse.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A notice that shows a picture (the one that is too large) above its message, with an ok and a
 * cancel button. The buttons do nothing until the caller sets their listeners.
 */
public class PicOverSizeDialog extends Dialog {
    private final TextView title;
    private final ImageView errPic;
    private final TextView dialogText;
    private final Button dialog_ok;
    private final Button dialog_cancel;

    public PicOverSizeDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(pad, pad, pad, pad);
        layout.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels * 3 / 4);
        title = new TextView(context);
        title.setTextSize(18);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextColor(Color.parseColor("#333333"));
        title.setGravity(Gravity.CENTER);
        errPic = new ImageView(context);
        errPic.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        errPic.setAdjustViewBounds(true);
        // pad is 16 dp in pixels, so the picture is at most 192 dp tall. adjustViewBounds lets the
        // width shrink to match that height.
        errPic.setMaxHeight(pad * 12);
        errPic.setPadding(0, pad, 0, pad);
        dialogText = new TextView(context);
        dialogText.setTextSize(15);
        dialogText.setTextColor(Color.parseColor("#333333"));
        dialogText.setGravity(Gravity.CENTER);
        LinearLayout buttons = new LinearLayout(context);
        dialog_cancel = new Button(context);
        dialog_cancel.setText("取消");
        dialog_ok = new Button(context);
        dialog_ok.setText("确定");
        buttons.addView(dialog_cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(dialog_ok, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(title);
        layout.addView(errPic);
        layout.addView(dialogText);
        layout.addView(buttons);
        setContentView(layout);
    }

    /**
     * Whether Back or a tap outside closes the dialog, and its title.
     */
    public void setCancel(boolean cancel, String titleText) {
        // Calls Dialog.setCancelable, which covers both Back and a tap outside.
        setCancelable(cancel);
        title.setText(titleText);
    }

    public void setDialogText(String text) {
        dialogText.setText(text);
    }

    /**
     * Shows the picture at path, decoded at a reduced size.
     */
    public void setErrPic(String path) {
        // The first decode reads only the width and height and allocates no pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The sample is the longest side divided by 800, at least 1. For 4000×3000 this gives 5,
        // which the decoder rounds down to a power of two, 4, producing 1000×750. For an
        // unreadable file, outWidth is −1, so the sample is 1.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 800);
        options.inJustDecodeBounds = false;
        // If decoding fails this passes null, which clears any earlier picture.
        errPic.setImageBitmap(BitmapFactory.decodeFile(path, options));
    }

    /**
     * Clicks do not close the dialog by themselves, so a listener set here must call dismiss() if
     * the dialog should close.
     */
    public Button getDialog_ok() {
        return dialog_ok;
    }

    public Button getDialog_cancel() {
        return dialog_cancel;
    }
}
