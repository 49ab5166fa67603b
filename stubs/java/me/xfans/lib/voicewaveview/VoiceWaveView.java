/*
 * Stand-in for me.xfans.lib.voicewaveview.VoiceWaveView (VoiceWaveView library, not served by any registry here).
 * Holds only the members the app calls: addHeader, addBody, addFooter (bar heights, 0..100 % of the view's height)
 * and start(). Draws the bars side by side, centred; once started the body bars swell and shrink in a wave (a
 * postDelayed frame loop that runs only while the view is shown), header and footer bars stay still.
 */
package me.xfans.lib.voicewaveview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class VoiceWaveView extends View {
    private static final long FRAME_MS = 60;

    private final List<Integer> header = new ArrayList<>();
    private final List<Integer> body = new ArrayList<>();
    private final List<Integer> footer = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean started;
    private boolean ticking;
    private float phase;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!started || !isShown()) {
                ticking = false;
                return;
            }
            phase += 0.35f;
            invalidate();
            postDelayed(this, FRAME_MS);
        }
    };

    public VoiceWaveView(Context context) {
        this(context, null);
    }

    public VoiceWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The bar colour is fixed and the AttributeSet goes only to View, so this stub ignores the
        // library's XML styling attributes for line colour, width, spacing and duration.
        paint.setColor(Color.rgb(0x2F, 0x80, 0xED));
    }

    public void addHeader(int height) {
        header.add(height);
        invalidate();
    }

    public void addBody(int height) {
        body.add(height);
        invalidate();
    }

    public void addFooter(int height) {
        footer.add(height);
        invalidate();
    }

    public void start() {
        started = true;
        kick();
    }

    private void kick() {
        if (started && !ticking && isShown()) {
            ticking = true;
            postDelayed(frame, FRAME_MS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        kick();
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        if (isVisible) {
            kick();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(frame);
        ticking = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = header.size() + body.size() + footer.size();
        if (count == 0) {
            return;
        }
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float slot = width / count;
        float barWidth = slot / 2;
        float centerY = getPaddingTop() + height / 2;
        for (int i = 0; i < count; i++) {
            float percent;
            if (i < header.size()) {
                percent = header.get(i);
            } else if (i < header.size() + body.size()) {
                int b = i - header.size();
                float scale = started ? 0.4f + 0.6f * Math.abs((float) Math.sin(phase + b * 0.7f)) : 1f;
                percent = body.get(b) * scale;
            } else {
                percent = footer.get(i - header.size() - body.size());
            }
            float half = Math.max(barWidth / 2, height * Math.min(percent, 100f) / 200f);
            float left = getPaddingLeft() + i * slot + (slot - barWidth) / 2;
            canvas.drawRoundRect(left, centerY - half, left + barWidth, centerY + half, barWidth / 2, barWidth / 2, paint);
        }
    }
}
