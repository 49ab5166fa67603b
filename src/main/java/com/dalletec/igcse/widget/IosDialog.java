/*
 * Builder for a plain Dialog laid out in code: a title, a message and a row of two buttons.
 * builder() creates every view hidden, and each setter fills one view, makes it visible and
 * returns this so calls can chain. Buttons wrap the caller's listener so the dialog closes first.
 * builder() must run before any setter or show(), since they use the views it creates.
 */
package com.dalletec.igcse.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A notice with a title, a message and up to two buttons. A button dismisses the dialog, then
 * runs its listener. Usage: new IosDialog(ctx).builder().setTitle(..).setMsg(..), then the
 * buttons, then show().
 */
public class IosDialog {
    private final Context context;
    private Dialog dialog;
    private TextView txt_title;
    private TextView txt_msg;
    private TextView btn_neg;
    private TextView btn_pos;

    public IosDialog(Context context) {
        this.context = context;
    }

    /**
     * Each call builds a fresh dialog and views, dropping any made by an earlier call.
     */
    public IosDialog builder() {
        int pad = dp(16);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels * 3 / 4);
        // text() returns views set to GONE, so a title, message or button that is never set takes
        // no space.
        txt_title = text(18, Color.parseColor("#333333"));
        txt_title.setTypeface(Typeface.DEFAULT_BOLD);
        txt_title.setPadding(pad, pad, pad, 0);
        txt_msg = text(15, Color.parseColor("#333333"));
        txt_msg.setPadding(pad, pad, pad, pad);
        LinearLayout buttons = new LinearLayout(context);
        btn_neg = text(16, Color.parseColor("#666666"));
        btn_pos = text(16, Color.parseColor("#007AFF"));
        // Both buttons have weight 1 inside the row. If only one is set, the hidden one takes no
        // space and the visible one fills the whole row.
        for (TextView button : new TextView[]{btn_neg, btn_pos}) {
            // With 32 px of padding, the top and bottom padding here is 24 px.
            button.setPadding(0, pad * 3 / 4, 0, pad * 3 / 4);
            buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        layout.addView(txt_title);
        layout.addView(txt_msg);
        layout.addView(buttons);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        return this;
    }

    public IosDialog setTitle(String title) {
        txt_title.setText(title);
        txt_title.setVisibility(View.VISIBLE);
        return this;
    }

    public IosDialog setMsg(String msg) {
        txt_msg.setText(msg);
        txt_msg.setVisibility(View.VISIBLE);
        return this;
    }

    public IosDialog setPositiveButton(String text, final View.OnClickListener listener) {
        return setButton(btn_pos, text, listener);
    }

    public IosDialog setNegativeButton(String text, final View.OnClickListener listener) {
        return setButton(btn_neg, text, listener);
    }

    public void show() {
        dialog.show();
    }

    /**
     * Calling this again replaces the earlier text and listener. The dialog is dismissed before
     * the listener runs, so a null listener still just closes it.
     */
    private IosDialog setButton(TextView button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
        return this;
    }

    private TextView text(int sp, int color) {
        TextView view = new TextView(context);
        view.setTextSize(sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        view.setVisibility(View.GONE);
        return view;
    }

    /**
     * The cast truncates. At density 2.75, 16 dp gives 44 px.
     */
    private int dp(int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }
}
