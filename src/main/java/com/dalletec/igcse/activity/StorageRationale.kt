/*
 * Shows PermissionX's reason dialog stating that the permissions about to be requested are
 * required by the app; only a confirm button is passed, so no cancel choice is offered.
 */
package com.dalletec.igcse.activity

import com.permissionx.guolindev.callback.ExplainReasonCallbackWithBeforeParam
import com.permissionx.guolindev.request.ExplainScope

object StorageRationale : ExplainReasonCallbackWithBeforeParam {
    override fun onExplainReason(scope: ExplainScope, deniedList: MutableList<String>,
                                 beforeRequest: Boolean) {
        scope.showRequestReasonDialog(
                    deniedList,
                    "即将申请的权限是程序必须依赖的权限",
                    "我已明白")
    }
}
