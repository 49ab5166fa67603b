/*
 * Tells the user, through PermissionX's settings dialog, to enable the refused permissions
 * manually in app settings; only a confirm button is passed, so there is no cancel.
 */
package com.dalletec.igcse.activity

import com.permissionx.guolindev.callback.ForwardToSettingsCallback
import com.permissionx.guolindev.request.ForwardScope

object StorageSettings : ForwardToSettingsCallback {
    override fun onForwardToSettings(scope: ForwardScope, deniedList: MutableList<String>) {
        scope.showForwardToSettingsDialog(
                    deniedList,
                    "您需要去应用程序设置当中手动开启权限",
                    "我已明白")
    }
}
