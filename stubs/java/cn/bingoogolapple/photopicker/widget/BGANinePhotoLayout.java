/*
 * Stand-in for cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout (BGAPhotoPicker library, not served by any
 * registry here). Holds only the members the app calls: setData, getData, setDelegate, getItemCount,
 * getCurrentClickItem, getCurrentClickItemPosition and Delegate.onClickNinePhotoItem. Shows up to nine pictures,
 * three to a row, loaded with Glide; a tap remembers the item and tells the delegate.
 */
package cn.bingoogolapple.photopicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class BGANinePhotoLayout extends NinePhotoGrid {
    private static final int MAX_ITEM_COUNT = 9;

    public interface Delegate {
        void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models);
    }

    private ArrayList<String> data = new ArrayList<>();
    private Delegate delegate;
    private int currentClickItemPosition;

    public BGANinePhotoLayout(Context context) {
        this(context, null);
    }

    public BGANinePhotoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(ArrayList<String> photos) {
        data = photos == null ? new ArrayList<String>() : photos;
        currentClickItemPosition = 0;
        removeAllViews();
        for (int i = 0; i < Math.min(data.size(), MAX_ITEM_COUNT); i++) {
            final int position = i;
            ImageView imageView = photoView(data.get(i));
            imageView.setOnClickListener(v -> {
                currentClickItemPosition = position;
                if (delegate != null) {
                    delegate.onClickNinePhotoItem(this, v, position, data.get(position), data);
                }
            });
            addView(imageView);
        }
    }

    public ArrayList<String> getData() {
        return data;
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public int getItemCount() {
        return data.size();
    }

    public String getCurrentClickItem() {
        return data.get(currentClickItemPosition);
    }

    public int getCurrentClickItemPosition() {
        return currentClickItemPosition;
    }
}
