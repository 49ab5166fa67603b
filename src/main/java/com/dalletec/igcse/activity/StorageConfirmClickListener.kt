/*
 * Handles the confirm button of the storage notice by opening the activity's file picker once
 * storage access is available. On Android 11 and up without all-files access, it only launches the
 * system settings screen under request code GRANT_ALL_FILES_FILE. When that access exists, and on
 * older versions directly, it requests read and write external storage through PermissionX and
 * calls goFilePicker only if both are granted.
 */
package com.dalletec.igcse.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.view.View
import android.widget.Toast

import com.permissionx.guolindev.PermissionX

class StorageConfirmClickListener(private val owner: StorageTipClickListener) : View.OnClickListener {
    override fun onClick(v: View) {
        // On Android 11+ all-files access has to be granted in system settings first
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                val intent = Intent(
                    Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                intent.data = Uri.parse("package:${owner.activity.packageName}")
                // The settings result returns to the activity's onActivityResult.
                owner.activity.startActivityForResult(intent, HomeWorkActivity.GRANT_ALL_FILES_FILE)
            } else {
                // Even with all-files access, read and write storage are still requested as
                // runtime permissions before the picker opens.
                PermissionX.init(owner.activity)
                    .permissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                    .onExplainRequestReason(StorageRationale)
                    .onForwardToSettings(StorageSettings)
                    .request { allGranted, _, deniedList ->
                        if (allGranted) {
                            owner.activity.goFilePicker()
                        } else {
                            // Any denial shows the denied names in a toast and does not open the
                            // picker.
                            Toast.makeText(owner.activity, "您拒绝了如下权限：$deniedList", Toast.LENGTH_SHORT).show()
                        }
                    }
            }
        } else {
            // Older versions skip the settings step and use the legacy rationale and settings
            // callbacks.
            PermissionX.init(owner.activity)
                .permissions(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                .onExplainRequestReason(StorageRationaleLegacy)
                .onForwardToSettings(StorageSettingsLegacy)
                .request { allGranted, _, deniedList ->
                    if (allGranted) {
                        owner.activity.goFilePicker()
                    } else {
                        Toast.makeText(owner.activity, "您拒绝了如下权限：$deniedList", Toast.LENGTH_SHORT).show()
                    }
                }
        }
    }
}
