/*
 * Shows a list of images from source strings and, on a tap, opens a full-screen preview of the
 * whole set at the tapped image. Glide loads each entry into the row's ImageView, with one
 * fallback picture for loading and for errors. A tap first shows a notice dialog. Only its confirm
 * button starts the storage permission request through PermissionX, and only a full grant launches
 * the preview activity. The same list object is both the adapter data and the preview source, so
 * additions through addAll reach both.
 */
package com.dalletec.igcse.adapter;

import android.Manifest;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalletec.igcse.DalletecApplication;
import com.dalletec.igcse.R;
import com.dalletec.igcse.widget.IosDialog;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ExplainReasonCallbackWithBeforeParam;
import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {
    public static final String TAG = "ImageAdapter";
    private ArrayList<String> mImgList;
    private Context mContext;

    /**
     * Appends to the list passed at construction without notifying the RecyclerView, so callers
     * must trigger a refresh for the new images to show.
     */
    public void addAll(List<String> detail) {
        mImgList.addAll(detail);
    }

    public ImageAdapter(ArrayList<String> qAnalysis, Context context) {
        mImgList = qAnalysis;
        mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_nine, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Log.d(TAG, "onBindViewHolder: " + mImgList.get(position));
        // The same drawable is the placeholder while loading and the error image, so a failed load
        // looks the same as one still pending.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.no_img_banner)
                .error(R.mipmap.no_img_banner);
        Glide.with(mContext).load(mImgList.get(position)).apply(options).into(holder.nine);
        holder.nine.setOnClickListener(v -> {
            // Passes the whole list and this row's index, so the preview can open on the tapped
            // image.
            photoPreviewWrapper(mImgList, position);
        });

    }

    @Override
    public int getItemCount() {
        return mImgList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.nine)
        ImageView nine;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    private void photoPreviewWrapper(ArrayList<String> select, int position) {
        if (select == null) {
            return;
        }

        // The dialog only explains the request. The permission prompt appears after the user
        // presses confirm, and cancel just closes the dialog.
        IosDialog iosDialog = new IosDialog(mContext).builder()
                .setTitle("温馨提示")
                .setMsg("为了顺利完成图片预览的功能，我们需要向您申请存储的权限，请您知悉。");
        iosDialog.setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String[] strings = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        // This cast requires the adapter's context to be an AppCompatActivity,
                        // which PermissionX uses to host the request.
                        PermissionX.init((AppCompatActivity) mContext)
                                .permissions(strings)
                                .onExplainRequestReason(new ExplainReasonCallbackWithBeforeParam() {
                                    @Override
                                    public void onExplainReason(ExplainScope scope, List<String> deniedList, boolean beforeRequest) {
                                        // Called when a denied permission needs explaining; the
                                        // dialog lets the user retry the request or give up.
                                        scope.showRequestReasonDialog(deniedList, "图片预览需要申请存储权限访问设备上的照片", "去申请", "取消");
                                    }
                                })
                                .onForwardToSettings(new ForwardToSettingsCallback() {
                                    @Override
                                    public void onForwardToSettings(ForwardScope scope, List<String> deniedList) {
                                        // Reached when the permission can no longer be requested
                                        // directly; the dialog offers to open the app's settings
                                        // page.
                                        scope.showForwardToSettingsDialog(deniedList, "由于您拒绝了图片预览所必需的申请，您需要去应用程序设置当中手动开启存储权限", "去开启", "取消");
                                    }
                                })
                                .request(new RequestCallback() {
                                    @Override
                                    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                                        if (allGranted) {
                                            // The builder gets the application context, while the
                                            // activity context starts the resulting intent.
                                            BGAPhotoPreviewActivity.IntentBuilder photoPreviewIntentBuilder = new BGAPhotoPreviewActivity.IntentBuilder(DalletecApplication.getContext());
                                            // A single image uses the one-photo mode; several
                                            // images use the gallery mode, opened at the tapped
                                            // position.
                                            if (select.size() == 1) {
                                                photoPreviewIntentBuilder.previewPhoto(select.get(0));
                                            } else if (select.size() > 1) {
                                                photoPreviewIntentBuilder.previewPhotos(select)
                                                        .currentPosition(position);
                                            }
                                            mContext.startActivity(photoPreviewIntentBuilder.build());
                                        } else {
                                            // The denied permission names are appended in the
                                            // list's toString form.
                                            Toast.makeText(mContext, "您拒绝了如下权限：" + deniedList, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });

                    }
                });
        iosDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }

        });
        iosDialog.show();

    }
}
