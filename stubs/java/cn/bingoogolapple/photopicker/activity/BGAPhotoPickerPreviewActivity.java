/*
 * Stand-in for cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity (BGAPhotoPicker library, not
 * served by any registry here). Holds only the members the app calls: IntentBuilder(context).previewPhotos(list) /
 * selectedPhotos(list) / maxChooseCount(n) / currentPosition(i) / isFromTakePhoto(b) / build(), and the static
 * getSelectedPhotos(intent). Shows the pictures one per page (see BGAPhotoPreviewActivity) with a tick for the page
 * on screen and a confirm button: confirm returns RESULT_OK with the still-ticked pictures, Back returns
 * RESULT_CANCELED with the selection it was given.
 */
package cn.bingoogolapple.photopicker.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class BGAPhotoPickerPreviewActivity extends BGAPhotoPreviewActivity {
    static final String EXTRA_SELECTED_PHOTOS = "EXTRA_SELECTED_PHOTOS";
    static final String EXTRA_MAX_CHOOSE_COUNT = "EXTRA_MAX_CHOOSE_COUNT";
    static final String EXTRA_IS_FROM_TAKE_PHOTO = "EXTRA_IS_FROM_TAKE_PHOTO";

    private ArrayList<String> originalSelection;
    private ArrayList<String> selected;
    private int maxChooseCount;
    private TextView tickView;
    private Button confirmButton;

    public static class IntentBuilder {
        private final Intent intent;

        public IntentBuilder(Context context) {
            intent = new Intent(context, BGAPhotoPickerPreviewActivity.class);
        }

        public IntentBuilder previewPhotos(ArrayList<String> previewPhotos) {
            intent.putStringArrayListExtra(EXTRA_PREVIEW_PHOTOS, previewPhotos);
            return this;
        }

        public IntentBuilder selectedPhotos(ArrayList<String> selectedPhotos) {
            intent.putStringArrayListExtra(EXTRA_SELECTED_PHOTOS, selectedPhotos);
            return this;
        }

        public IntentBuilder maxChooseCount(int maxChooseCount) {
            intent.putExtra(EXTRA_MAX_CHOOSE_COUNT, maxChooseCount);
            return this;
        }

        public IntentBuilder currentPosition(int currentPosition) {
            intent.putExtra(EXTRA_CURRENT_POSITION, currentPosition);
            return this;
        }

        public IntentBuilder isFromTakePhoto(boolean isFromTakePhoto) {
            intent.putExtra(EXTRA_IS_FROM_TAKE_PHOTO, isFromTakePhoto);
            return this;
        }

        public Intent build() {
            return intent;
        }
    }

    public static ArrayList<String> getSelectedPhotos(Intent intent) {
        return intent == null ? null : intent.getStringArrayListExtra(EXTRA_SELECTED_PHOTOS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ArrayList<String> given = getIntent().getStringArrayListExtra(EXTRA_SELECTED_PHOTOS);
        originalSelection = given == null ? new ArrayList<String>() : new ArrayList<>(given);
        selected = new ArrayList<>(originalSelection);
        maxChooseCount = getIntent().getIntExtra(EXTRA_MAX_CHOOSE_COUNT, 1);
        super.onCreate(savedInstanceState);

        tickView = new TextView(this);
        tickView.setTextColor(Color.WHITE);
        tickView.setPadding(dp(12), dp(6), dp(12), dp(6));
        tickView.setOnClickListener(v -> toggleCurrent());
        topBar.addView(tickView);
        confirmButton = new Button(this);
        confirmButton.setOnClickListener(v -> {
            setResult(RESULT_OK, resultIntent(orderedSelection()));
            finish();
        });
        topBar.addView(confirmButton);
        onPhotoShown(pager.getCurrentItem());
    }

    private void toggleCurrent() {
        if (photos.isEmpty()) {
            return;
        }
        String photo = photos.get(pager.getCurrentItem());
        if (selected.contains(photo)) {
            selected.remove(photo);
        } else if (selected.size() >= maxChooseCount) {
            Toast.makeText(this, "最多只能选择" + maxChooseCount + "张图片", Toast.LENGTH_SHORT).show();
        } else {
            selected.add(photo);
        }
        onPhotoShown(pager.getCurrentItem());
    }

    /** The ticked pictures in preview order, followed by any ticked picture that is not previewed here. */
    private ArrayList<String> orderedSelection() {
        ArrayList<String> result = new ArrayList<>();
        for (String photo : photos) {
            if (selected.contains(photo)) {
                result.add(photo);
            }
        }
        for (String photo : selected) {
            if (!result.contains(photo)) {
                result.add(photo);
            }
        }
        return result;
    }

    private static Intent resultIntent(ArrayList<String> selection) {
        return new Intent().putStringArrayListExtra(EXTRA_SELECTED_PHOTOS, selection);
    }

    @Override
    protected void onPhotoShown(int position) {
        super.onPhotoShown(position);
        if (tickView == null) {
            return; // still inside super.onCreate
        }
        boolean ticked = !photos.isEmpty() && selected.contains(photos.get(position));
        tickView.setText(ticked ? "☑ 已选" : "☐ 选择");
        confirmButton.setText("完成(" + selected.size() + "/" + maxChooseCount + ")");
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED, resultIntent(originalSelection));
        super.onBackPressed();
    }
}
