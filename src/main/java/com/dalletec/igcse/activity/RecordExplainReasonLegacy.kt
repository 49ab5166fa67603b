/*
 * Rationale callback for the pre-Android 11 recording request. It shows the same text and buttons
 * to re-request the denied permissions or cancel, and ignores beforeRequest.
 */
package com.dalletec.igcse.activity

import com.permissionx.guolindev.callback.ExplainReasonCallbackWithBeforeParam
import com.permissionx.guolindev.request.ExplainScope

object RecordExplainReasonLegacy : ExplainReasonCallbackWithBeforeParam {
    override fun onExplainReason(
        scope: ExplainScope,
        deniedList: List<String>,
        beforeRequest: Boolean
    ) {
        scope.showRequestReasonDialog(
            deniedList,
            "答题功能需要同时开启录音和存储权限，如需答题请允许访问权限。",
            "去申请",
            "取消")
    }
}
