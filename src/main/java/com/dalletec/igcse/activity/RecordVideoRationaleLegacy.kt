/*
 * Shows the same reason dialog as RecordVideoRationale, word for word: storage, audio and camera
 * access for recording video, re-request and cancel buttons, and beforeRequest ignored.
 */
package com.dalletec.igcse.activity

import com.permissionx.guolindev.callback.ExplainReasonCallbackWithBeforeParam
import com.permissionx.guolindev.request.ExplainScope

object RecordVideoRationaleLegacy : ExplainReasonCallbackWithBeforeParam {
    override fun onExplainReason(scope: ExplainScope, deniedList: MutableList<String>,
                                 beforeRequest: Boolean) {
        scope.showRequestReasonDialog(
                    deniedList,
                    "拍摄视频需要申请存储、录音和相机权限，请您同意必要的权限",
                    "去申请", "取消"
            )
    }
}
