/*
 * Handles the homework submit button: after checking that something was answered or attached, it
 * either submits the answer and media lists at once or first uploads each selected picture. It
 * works only through HomeWorkActivity's shared fields, and each network call goes to manageRpcCall
 * with a subscriber that holds this listener.
 */
package com.dalletec.igcse.activity

import android.util.Log
import android.view.View

import com.dalletec.igcse.R
import com.dalletec.igcse.widget.ClearEditTextView

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

internal class CommitClickListener internal constructor(val activity:HomeWorkActivity) :
        View.OnClickListener {
    override fun onClick(v: View?) {
        // Reset on each click because the upload subscribers count finished uploads against
        // postImgs.size and clear flag on any failure.
        activity.resultNum = 0
        activity.flag = true
        val answer = activity.findViewById<ClearEditTextView>(R.id.answer)?.text.toString()
        if(answer.isBlank() && activity.postImgs.isEmpty()
            && activity.audioResultArray.isEmpty() && activity.videoResultArray.isEmpty()
            && activity.fileResultArray.isEmpty()){
            activity.showToast("您未作答或未修改任何内容~")
        }else{
            // With no pictures, completeHomework is called directly with the answer trimmed of
            // leading and trailing characters up to space, and activity.empty in the pictures'
            // place.
            if (activity.postImgs.isEmpty()){
                activity.showProDialogMsg("正在提交，请稍后。。。")
                activity.manageRpcCall(
                        activity.appService.completeHomework(activity.id,
                                activity.findViewById<ClearEditTextView>(R.id.answer)!!.text.toString()
                                        .trim { it <= ' ' },
                                activity.empty, activity.audioResultArray.toTypedArray(),
                                activity.videoResultArray.toTypedArray(),
                                activity.fileResultArray.toTypedArray()
                        ),
                        CommitSubscriber(this)
                )
            }else{
                // Cleared so URLs from an earlier attempt are not mixed into this one.
                activity.resultImg.clear()
                activity.showProDialogMsg("正在提交，请稍后。。。")
                // All uploads start together. Completion is counted in
                // CommitPicUploadSubscriber, which then posts CompleteHomeworkEvent.
                for (item in activity.postImgs){
                    Log.d("HomeWorkActivity", "需要上传的图片：" +
                            "${activity.postImgs.indexOf(item)}" + item)
                    val file = File(item)
                    val mRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)
                    //file转换为mRequestBody
                    val fileToUpload = MultipartBody.Part.createFormData("file",
                            file.name, mRequestBody)
                    // Passing the path lets a failed upload show which picture to remove.
                    activity.manageRpcCall(
                            activity.appService.uploadPic(fileToUpload),
                            CommitPicUploadSubscriber(this,item)
                    )
                }
            }
        }
    }
}
