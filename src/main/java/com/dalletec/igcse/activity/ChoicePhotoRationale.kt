/*
 * Shows PermissionX's reason dialog for the denied storage and camera permissions needed to add
 * pictures, with re-request and cancel buttons; beforeRequest is ignored, so the text never
 * changes.
 */
package com.dalletec.igcse.activity

import com.permissionx.guolindev.callback.ExplainReasonCallbackWithBeforeParam
import com.permissionx.guolindev.request.ExplainScope

object ChoicePhotoRationale : ExplainReasonCallbackWithBeforeParam {
    override fun onExplainReason(scope: ExplainScope, deniedList: MutableList<String>,
                                 beforeRequest: Boolean) {
        scope.showRequestReasonDialog(
                    deniedList,
                    "添加图片需要申请存储和相机权限，请您同意必要的权限",
                    "去申请", "取消"
            )
    }
}
