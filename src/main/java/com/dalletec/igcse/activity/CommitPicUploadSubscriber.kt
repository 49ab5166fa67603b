/*
 * Handles the result of one picture upload started by CommitClickListener. Every outcome, success
 * or error, adds one to the activity's resultNum, and whichever call brings it to postImgs.size
 * posts a CompleteHomeworkEvent carrying flag, which any error has set to false.
 */
package com.dalletec.igcse.activity

import android.util.Log

import com.dalletec.igcse.event.CompleteHomeworkEvent
import com.dalletec.igcse.net.NetHandleSubscriber
import com.dalletec.igcse.net.Pagination
import com.dalletec.igcse.responseBean.UploadPicBean

import org.greenrobot.eventbus.EventBus

class CommitPicUploadSubscriber internal constructor(private val listener:
                                                            CommitClickListener,
                                                           private val path:String) :
        NetHandleSubscriber<UploadPicBean>() {
    /**
     * resultImg grows in completion order, not postImgs order. Example: if one of three uploads
     * fails, resultNum reaches 3 on the last callback, which posts the event with flag false and
     * two URLs in resultImg.
     */
    override fun onSuccess(t: UploadPicBean, pagination: Pagination) {
        super.onSuccess(t, pagination)
        //每上传完一张+1
        listener.activity.resultImg.add(t.url)
        Log.d("HomeWorkActivity", "resultImg: ${listener.activity.resultImg}")
        // Logged before the increment, so it shows the count without this upload.
        Log.d("HomeWorkActivity", "resultNum: ${listener.activity.resultNum}")
        listener.activity.resultNum++
        //上传结束
        if (listener.activity.resultNum == listener.activity.postImgs.size) {
            EventBus.getDefault().apply {
                // getDefault拿到EventBus实例后,发布事件
                post(CompleteHomeworkEvent(listener.activity.flag))
            }
        }
    }

    override fun onApiError(message: String) {
        super.onApiError(message)
        // Errors are counted too, so the total still reaches postImgs.size and the event is
        // posted.
        listener.activity.resultNum++
        listener.activity.flag = false
        listener.activity.dissmissProDialog()
        listener.activity.ShowPicDialogNoQuit("${message}请删除后重新选择", "确定", path)
        if (listener.activity.resultNum == listener.activity.postImgs.size){
            EventBus.getDefault().apply {
                // getDefault拿到EventBus实例后,发布事件
                post(CompleteHomeworkEvent(listener.activity.flag))
            }
        }
    }

    override fun onHttpError(message: String) {
        super.onHttpError(message)
        listener.activity.resultNum++
        listener.activity.flag = false
        listener.activity.dissmissProDialog()
        listener.activity.ShowPicDialogNoQuit("${message}请删除后重新选择", "确定", path)
        if (listener.activity.resultNum == listener.activity.postImgs.size){
            EventBus.getDefault().apply {
                // getDefault拿到EventBus实例后,发布事件
                post(CompleteHomeworkEvent(listener.activity.flag))
            }
        }
    }


}
