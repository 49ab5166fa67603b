/*
 * Handles the reply to completeHomework: on success it closes the progress dialog, shows a success
 * toast and finishes the activity.
 */
package com.dalletec.igcse.activity

import com.dalletec.igcse.net.NetHandleSubscriber
import com.dalletec.igcse.net.Pagination

class CommitSubscriber internal constructor(private val listener:
                                                               CommitClickListener)
    : NetHandleSubscriber<List<Any>>() {
    override fun onSuccess(t: List<Any>, pagination: Pagination) {
        super.onSuccess(t, pagination)
        listener.activity.dissmissProDialog()
        listener.activity.showToast("您的作业提交成功~")
        listener.activity.finish()
    }

    /**
     * On either error the progress dialog is closed but the activity stays open, so the user can
     * submit again.
     */
    override fun onApiError(message: String) {
        super.onApiError(message)
        listener.activity.dissmissProDialog()
    }

    override fun onHttpError(message: String) {
        super.onHttpError(message)
        listener.activity.dissmissProDialog()
    }
}
