/*
 * Forward-to-settings callback for the pre-Android 11 recording request. It shows the same dialog,
 * offering to open app settings so permanently denied permissions can be enabled manually.
 */
package com.dalletec.igcse.activity

import com.permissionx.guolindev.callback.ForwardToSettingsCallback
import com.permissionx.guolindev.request.ForwardScope

object RecordForwardToSettingsLegacy : ForwardToSettingsCallback {
    override fun onForwardToSettings(
        scope: ForwardScope,
        deniedList: List<String>
    ) {
        scope.showForwardToSettingsDialog(
            deniedList,
            "由于您之前选择拒绝录音和存储权限中的一项或几项且不再询问，故您需要去应用程序设置当中手动开启被您拒绝的权限才可以使用答题功能。",
            "去开启",
            "取消")
    }
}
