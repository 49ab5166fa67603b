/*
 * Shows a notice dialog before recording. Confirming hands off to a RecordConfirmClickListener
 * that gets this listener as owner to reach the activity; cancelling does nothing.
 */
package com.dalletec.igcse.activity

import android.view.View

import com.dalletec.igcse.widget.IosDialog

class RecordDialogClickListener(val activity: HomeWorkActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val dialog = IosDialog(activity).builder()
            .setTitle("温馨提示")
            .setMsg("为了完成上传音频的功能，我们会向您申请录音和存储权限，请您知悉。")
        dialog.setPositiveButton("确定", RecordConfirmClickListener(this))
        dialog.setNegativeButton("取消", AudioCancelClickListener)
        dialog.show()
    }
}
