package com.dalletec.igcse.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The answer box of the homework screen: a plain edit text.
 */
public class ClearEditTextView extends AppCompatEditText {

    public ClearEditTextView(Context context) {
        super(context);
    }

    public ClearEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClearEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
