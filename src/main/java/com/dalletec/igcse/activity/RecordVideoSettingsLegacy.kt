/*
 * Same settings dialog as RecordVideoSettings, with identical text and buttons, pointing the user
 * to app settings for the permissions that recording video needs.
 */
package com.dalletec.igcse.activity

import com.permissionx.guolindev.callback.ForwardToSettingsCallback
import com.permissionx.guolindev.request.ForwardScope

object RecordVideoSettingsLegacy : ForwardToSettingsCallback {
    override fun onForwardToSettings(scope: ForwardScope, deniedList: MutableList<String>) {
        scope.showForwardToSettingsDialog(
                    deniedList,
                    "由于您拒绝了拍摄视频所必需的权限申请，您需要去应用程序设置当中手动开启存储和相机权限",
                    "去开启", "取消"
            )
    }
}
