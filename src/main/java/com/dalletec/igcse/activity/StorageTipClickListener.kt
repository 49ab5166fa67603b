/*
 * Shows a storage notice before file upload. Confirming passes this listener to
 * StorageConfirmClickListener, which reads its activity; cancelling runs an empty handler.
 */
package com.dalletec.igcse.activity

import android.view.View

import com.dalletec.igcse.widget.IosDialog

class StorageTipClickListener(val activity: HomeWorkActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val dialog = IosDialog(activity).builder()
            .setTitle("温馨提示")
            .setMsg("为了完成上传文件的功能，我们会向您申请存储权限，请您知悉。")
        dialog.setPositiveButton("确定", StorageConfirmClickListener(this))
        dialog.setNegativeButton("取消", StorageCancelClickListener)
        dialog.show()
    }
}
