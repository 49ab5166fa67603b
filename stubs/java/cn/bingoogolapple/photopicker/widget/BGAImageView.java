/*
 * Stand-in for cn.bingoogolapple.photopicker.widget.BGAImageView (BGAPhotoPicker library, not served by any registry
 * here). The app only declares it in a layout and loads an avatar into it with Glide, so it is a plain ImageView.
 */
package cn.bingoogolapple.photopicker.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class BGAImageView extends AppCompatImageView {
    public BGAImageView(Context context) {
        super(context);
    }

    public BGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
