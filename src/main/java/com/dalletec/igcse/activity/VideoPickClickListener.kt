/*
 * Opens a new VideoPickDialog on each click, passing itself so the dialog can reach the activity.
 */
package com.dalletec.igcse.activity

import android.view.View

class VideoPickClickListener(val activity: HomeWorkActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        VideoPickDialog(this, activity).show()
    }
}
