/*
 * Handles the confirm button of the recording notice: it makes sure storage access and runtime
 * permissions are in place, then puts the screen into recording mode and starts the activity's
 * timer and recorder. On Android 11 and up without all-files access, it only opens the system
 * settings screen under request code GRANT_ALL_FILES_AUDIO and stops there. Otherwise it asks
 * PermissionX for the activity's permissions array, using a separate pair of explain and forward
 * callbacks for each branch. The owner gives access to the activity, its views, timer and
 * recordManager.
 */
package com.dalletec.igcse.activity

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import com.dalletec.igcse.R
import com.permissionx.guolindev.PermissionX

class RecordConfirmClickListener(private val owner: RecordDialogClickListener) : View.OnClickListener {
    override fun onClick(v: View) {
        // On Android 11+ all-files access has to be granted in system settings first
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                intent.data = Uri.parse("package:${owner.activity.packageName}")
                // The settings result returns to the activity's onActivityResult.
                owner.activity.startActivityForResult(intent, HomeWorkActivity.GRANT_ALL_FILES_AUDIO)
            } else {
                // Reached only once all-files access is granted, because the entries in
                // activity.permissions still need runtime consent before recording can begin.
                PermissionX.init(owner.activity)
                    .permissions(*owner.activity.permissions)
                    .onExplainRequestReason(RecordExplainReason)
                    .onForwardToSettings(RecordForwardToSettings)
                    .request { allGranted, _, deniedList ->
                        if (allGranted) {
                            // Shows the wave view and hides the upload and replay controls, so the
                            // screen is in recording state before the timer and recorder start.
                            owner.activity.findViewById<LinearLayout>(R.id.wave).visibility = View.VISIBLE
                            owner.activity.findViewById<ImageView>(R.id.upload_audio_action).visibility = View.GONE
                            owner.activity.findViewById<RelativeLayout>(R.id.replay).visibility = View.GONE
                            owner.activity.timer.start()
                            owner.activity.recordManager.start()
                        } else {
                            // The toast lists the denied permission names; the recorder and timer
                            // are left untouched.
                            Toast.makeText(owner.activity, "您拒绝了如下权限：$deniedList", Toast.LENGTH_SHORT).show()
                        }
                    }
            }
        } else {
            // Below Android 11 there is no all-files step, so the runtime request goes out
            // straight away with the legacy callbacks.
            PermissionX.init(owner.activity)
                .permissions(*owner.activity.permissions)
                .onExplainRequestReason(RecordExplainReasonLegacy)
                .onForwardToSettings(RecordForwardToSettingsLegacy)
                .request { allGranted, _, deniedList ->
                    if (allGranted) {
                        owner.activity.findViewById<LinearLayout>(R.id.wave).visibility = View.VISIBLE
                        owner.activity.findViewById<ImageView>(R.id.upload_audio_action).visibility = View.GONE
                        owner.activity.findViewById<RelativeLayout>(R.id.replay).visibility = View.GONE
                        owner.activity.timer.start()
                        owner.activity.recordManager.start()
                    } else {
                        Toast.makeText(owner.activity, "您拒绝了如下权限：$deniedList", Toast.LENGTH_SHORT).show()
                    }
                }
        }
    }
}
