/*
 * Fills in the two choice actions of Dialogchoose. btnPickByTake calls the activity's getVideos
 * directly. btnPickBySelect first shows a notice about storage, recording and camera permissions,
 * and calls the activity's getPermissions only when the user confirms; cancelling runs an empty
 * listener.
 */
package com.dalletec.igcse.activity

import android.app.Activity

import com.dalletec.igcse.view.Dialogchoose
import com.dalletec.igcse.widget.IosDialog

class VideoPickDialog(private val owner: VideoPickClickListener, activity: Activity)
    : Dialogchoose(activity) {
    override fun btnPickByTake() {
        owner.activity.getVideos()
    }

    override fun btnPickBySelect() {
        val dialog = IosDialog(owner.activity).builder()
            .setTitle("温馨提示")
            .setMsg("为了完成拍摄上传视频的功能，我们会向您申请存储，录音和相机权限，请您知悉。")
        dialog.setPositiveButton("确定") {
            owner.activity.getPermissions()
        }
        dialog.setNegativeButton("取消", SelectCancelClickListener)
        dialog.show()
    }
}
