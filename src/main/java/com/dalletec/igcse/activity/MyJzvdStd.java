package com.dalletec.igcse.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.jzvd.JzvdStd;

/**
 * The subject screen's introduction video player (R.id.jz_video).
 */
public class MyJzvdStd extends JzvdStd {

    /** The poster image, under the name the subject screen reads. */
    public ImageView thumbImageView;

    public MyJzvdStd(Context context) {
        super(context);
        thumbImageView = posterImageView;
    }

    public MyJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbImageView = posterImageView;
    }
}
