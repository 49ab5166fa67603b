/*
 * Helper of the BGAPhotoPicker stand-ins in this package (not a class of that library): lays its children out as
 * square cells, three to a row, and makes picture cells loaded with Glide.
 */
package cn.bingoogolapple.photopicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

abstract class NinePhotoGrid extends ViewGroup {
    private static final int COLUMNS = 3;
    private final int gap;

    NinePhotoGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = dp(4);
    }

    int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    ImageView photoView(String path) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundColor(0xFFDDDDDD);
        Glide.with(this).load(path).into(imageView);
        return imageView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = Math.max(0, (width - getPaddingLeft() - getPaddingRight() - gap * (COLUMNS - 1)) / COLUMNS);
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        setMeasuredDimension(width, getPaddingTop() + getPaddingBottom() + rows * cell + Math.max(0, rows - 1) * gap);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int cell = child.getMeasuredWidth();
            int x = getPaddingLeft() + (i % COLUMNS) * (cell + gap);
            int y = getPaddingTop() + (i / COLUMNS) * (cell + gap);
            child.layout(x, y, x + cell, y + cell);
        }
    }
}
