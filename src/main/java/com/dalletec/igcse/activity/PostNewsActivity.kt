/*
 * Composes a post with a title, body text, up to nine photos and an optional voice recording, and
 * submits it through AppService.createAction. Picked photos are compressed into postImgs, uploaded
 * one request each when Post is tapped, and their returned URLs gather in resultImg. A
 * CreateActionEvent then decides whether the post is sent. The recording is limited by a
 * ten-second CountDownTimer and is replayed through a MediaPlayer. Its upload, started by a
 * RecordEndEvent, stores the returned URL in audioCommit, which goes out with the post.
 */
package com.dalletec.igcse.activity

import android.Manifest
import android.content.Intent
import android.media.AudioFormat
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.SeekBar
import android.widget.Toast

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout

import com.dalletec.igcse.BaseActivity
import com.dalletec.igcse.DalletecApplication
import com.dalletec.igcse.R
import com.dalletec.igcse.event.CreateActionEvent
import com.dalletec.igcse.event.NewsSuccessEvent
import com.dalletec.igcse.event.RecordEndEvent
import com.dalletec.igcse.net.AppService
import com.dalletec.igcse.net.NetHandleSubscriber
import com.dalletec.igcse.net.Pagination
import com.dalletec.igcse.net.RetrofitFactory
import com.dalletec.igcse.responseBean.CreateActionBean
import com.dalletec.igcse.responseBean.UploadAudioBean
import com.dalletec.igcse.responseBean.UploadPicBean
import com.dalletec.igcse.util.FileUtils
import com.dalletec.igcse.util.LogUtils
import com.permissionx.guolindev.PermissionX
import com.zlw.main.recorderlib.RecordManager
import com.zlw.main.recorderlib.recorder.RecordConfig
import com.zxy.tiny.callback.FileBatchCallback

import java.io.File
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.activity_post_news.*

import me.xfans.lib.voicewaveview.VoiceWaveView

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the photo grid's delegate, the compression callback and the listener for the replay
 * player's buffering, prepared and completion events.
 */
class PostNewsActivity : BaseActivity(),
        BGASortableNinePhotoLayout.Delegate, FileBatchCallback, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    /**
     * Every request goes through manageRpcCall with a NetHandleSubscriber whose onSuccess,
     * onApiError and onHttpError overrides close the progress dialog.
     */
    private val appService: AppService = RetrofitFactory().createService(AppService::class.java, true, this)

    /**
     * initRecord configures this shared recorder. The mic button's permission grant starts it, and
     * timer.onFinish or onDestroy stops it.
     */
    private val recordManager: RecordManager = RecordManager.getInstance()

    /**
     * In timer.onFinish, true discards the take and false keeps it. The confirm button and
     * onFinish both leave it false.
     */
    private var recordFlag: Boolean = false

    val timer = object : CountDownTimer((10 * 1000).toLong(), 1000) {
        // Integer division truncates, so 9400 ms left shows 9 seconds.
        override fun onTick(millisUntilFinished: Long) {
            //millisUntilFinished是剩余时间，注意不是为第几秒
            time_text.text = "倒计时:" + (millisUntilFinished / 1000) + "秒"

        }

        override fun onFinish() {
            // Discard branch: setting audioResult to "" makes the result listener drop the file it
            // gets after stop, and the replay control stays hidden.
            if (recordFlag) {
                //取消录音
                recordFlag = false
                wave.visibility = View.GONE
                replay.visibility = View.GONE
                upload_audio_action.visibility = View.VISIBLE
                audioResult = ""
                recordManager.stop()
            } else {
                // Keep branch: replay is shown, and the result listener then prepares the player
                // and posts RecordEndEvent.
                wave.visibility = View.GONE
                replay.visibility = View.VISIBLE
                upload_audio_action.visibility = View.VISIBLE
                recordManager.stop()
            }

        }
    }

    /**
     * Path of the last kept recording, read again by onCompletion to re-prepare the player. ""
     * marks a take to drop, and the listener sets it back to null.
     */
    private var audioResult: String? = null

    private val audioResultArray = ArrayList<String>()

    /**
     * Must run before the mic button is used. The result listener it installs runs once for each
     * stopped recording, and output is WAV at 16000 Hz with 16-bit PCM.
     */
    private fun initRecord() {

        LogUtils.d("wuR", "START")
        recordManager.init(DalletecApplication.getInstance(), false)
        recordManager.setRecordResultListener { result ->
            // A take dropped in timer.onFinish (audioResult "") is neither replayed nor uploaded.
            if (audioResult == "") {
                audioResult = null
                return@setRecordResultListener
            }
            LogUtils.d("wuR", result.absolutePath)
            audioResult = result.absolutePath
            // The player is loaded with the new file apart from the upload, so replay does not
            // depend on the network reply.
            initMedia(audioResult)

            if (!audioResult.isNullOrEmpty()) {
                // Posting an event instead of calling uploadAudio directly sends the upload
                // through the sticky main-thread subscriber uploadAudioAction.
                EventBus.getDefault().post(RecordEndEvent(audioResult))
            }
        }
        recordManager.changeFormat(RecordConfig.RecordFormat.WAV)
        // The directory is the external storage root followed by "/Record/com.dalletec.igcse/".
        var recordDir = String.format(Locale.getDefault(),
                "%s/Record/com.dalletec.igcse/",
                Environment.getExternalStorageDirectory().absolutePath)
        Log.d("HomeWorkActivity", "initRecord: " + recordDir)
        recordManager.changeRecordDir(recordDir)
        //设置采样率
        recordManager.changeRecordConfig(recordManager.recordConfig.setSampleRate(16000))
        //设置编码位宽
        recordManager.changeRecordConfig(recordManager.recordConfig.setEncodingConfig(AudioFormat.ENCODING_PCM_16BIT))
    }

    /**
     * File-id array sent to createAction when the post has no photos.
     */
    val empty = arrayOf<String>()

    /**
     * Both must be granted before recording starts, and they are requested again on each mic tap.
     */
    val permissions = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO
    )

    /**
     * Created in initAudioPlayer and set to null by stop(). Calls made through ?. are skipped
     * while it is null.
     */
    private var mediaPlayer: MediaPlayer? = null


    /**
     * reset returns the player to the idle state that setDataSource needs, so the same player can
     * be reloaded after an earlier file or after completion. prepareAsync returns at once, and
     * onPrepared later enables the controls. Any of the four caught exceptions is printed and
     * leaves the player unprepared.
     */
    private fun initMedia(url: String?) {
        try {
            mediaPlayer?.reset()
            mediaPlayer?.setDataSource(url)
            mediaPlayer?.prepareAsync()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: SecurityException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }


    /**
     * The layout must be set before the synthetic view references are touched. initView,
     * initRecord and initAudioPlayer only wire listeners and objects, except that initAudioPlayer
     * schedules timerTask; recording and playback start only from user actions.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_post_news)
        ib_frame_common_top_leftButton?.visibility = View.VISIBLE
        setActivityTitle("发布动态")
        // Gives the wave view a fixed set of header, body and footer values and starts its
        // animation. If the layout has no such id, this is skipped.
        val voiceWaveView = findViewById<VoiceWaveView>(R.id.voiceWaveView)
        if (voiceWaveView != null) {
            voiceWaveView.addHeader(14)
            voiceWaveView.addBody(27)
            voiceWaveView.addBody(17)
            voiceWaveView.addBody(38)
            voiceWaveView.addBody(91)
            voiceWaveView.addBody(38)
            voiceWaveView.addBody(24)
            voiceWaveView.addBody(8)
            voiceWaveView.addBody(60)
            voiceWaveView.addBody(38)
            voiceWaveView.addBody(14)
            voiceWaveView.addBody(8)
            voiceWaveView.addFooter(4)
            voiceWaveView.addFooter(2)
            voiceWaveView.start()
        }
        // The grid holds at most nine photos, is editable with a plus tile, and reports adds,
        // deletes, taps and moves to this activity.
        nine?.setMaxItemCount(9)

        nine?.setEditable(true)
        nine?.setPlusEnable(true)
        nine?.setDelegate(this)
        initView()
        initRecord()
        initAudioPlayer()
    }



    private fun initView() {
        //左上角返回点击事件
        ib_frame_common_top_leftButton.setOnClickListener {
            finish()
        }

        //语音功能确认按钮点击
        queren.setOnClickListener {
            recordFlag = false
            // Calling onFinish directly stops the recorder now, once the countdown is cancelled so
            // that it does not finish again. With recordFlag false the recording is kept.
            timer.cancel()
            timer.onFinish()
        }

        // Resets the counter and failure flag for this attempt. Title and content must both be
        // non-empty. Without photos, createAction is called at once with the empty array and
        // whatever audioCommit holds, which is "" until an audio upload has succeeded. With
        // photos, each path in postImgs is uploaded in its own request.
        post.setOnClickListener {
            resultNum = 0
            flag = true
            val titleText = title1.text.toString()
            val contentText = content.text.toString()
            if (!titleText.isNullOrEmpty() && !contentText.isNullOrEmpty()) {
                if (postImgs.size == 0) {
                    showProDialogMsg("正在发布，请稍后。。。")
                    // Title and content are stripped of leading and trailing characters up to ' ',
                    // meaning spaces and control characters, before sending.
                    manageRpcCall(appService.createAction("1", title1?.text.toString().trim { it <= ' ' }, content!!.text.toString().trim { it <= ' ' }, empty, audioCommit),
                            object : NetHandleSubscriber<CreateActionBean>() {
                                override fun onSuccess(t: CreateActionBean?, pagination: Pagination) {
                                    super.onSuccess(t, pagination)
                                    dissmissProDialog()
                                    EventBus.getDefault().post(NewsSuccessEvent())
                                    showToast("帖子创建成功~")
                                    finish()
                                }

                                override fun onApiError(message: String) {
                                    super.onApiError(message)
                                    dissmissProDialog()
                                }

                                override fun onHttpError(message: String) {
                                    super.onHttpError(message)
                                    dissmissProDialog()
                                }

                            })
                    return@setOnClickListener
                }
                // Cleared on each attempt so URLs from an earlier attempt are not sent again.
                resultImg.clear()
                showProDialogMsg("正在发布，请稍后。。。")
                for (i in postImgs) {
                    // indexOf returns the first match, so duplicate paths log the same index.
                    Log.d(TAG, "需要上传的图片：" + postImgs.indexOf(i) + i)
                    val file = File(i)
                    val requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)
                    val formData = MultipartBody.Part.createFormData("file", file.name, requestBody)
                    manageRpcCall(appService.uploadPic(formData),
                            object : NetHandleSubscriber<UploadPicBean>() {
                                override fun onSuccess(t: UploadPicBean?, pagination: Pagination) {
                                    super.onSuccess(t, pagination)
                                    // URLs are added in the order replies arrive, which need not
                                    // match grid order.
                                    resultImg.add(t!!.url)
                                    Log.d(TAG, "resultImg: " + resultImg.toString())
                                    Log.d(TAG, "resultNum: " + resultNum)
                                    ++resultNum
                                    // Successes and failures both count toward postImgs.size, so
                                    // the event fires once, after the last reply. For example,
                                    // three photos with one failure post CreateActionEvent(false)
                                    // on the third reply.
                                    if (resultNum == postImgs.size) {

                                        EventBus.getDefault().post(CreateActionEvent(flag))
                                    }
                                }

                                override fun onApiError(message: String) {
                                    super.onApiError(message)
                                    ++resultNum
                                    // One failure is enough to set flag false, which makes
                                    // createAction skip the post. The dialog names the failing
                                    // path i so the user can remove it.
                                    flag = false
                                    dissmissProDialog()
                                    ShowPicDialogNoQuit(message + "请删除后重新选择", "确定", i)
                                    if (resultNum == postImgs.size) {
                                        EventBus.getDefault().post(CreateActionEvent(flag))
                                    }
                                }

                                override fun onHttpError(message: String) {
                                    super.onHttpError(message)
                                    ++resultNum
                                    flag = false
                                    dissmissProDialog()
                                    ShowPicDialogNoQuit(message + "请删除后重新选择", "确定", i)
                                    if (resultNum == postImgs.size) {
                                        EventBus.getDefault().post(CreateActionEvent(flag))
                                    }
                                }
                            })
                }
                return@setOnClickListener
            }
            // Reached when the title or content is empty.
            showToast("标题和内容必须完整才能提交！")
        }

        //点击小喇叭按钮发起语音功能
        upload_audio_action.setOnClickListener {
            // PermissionX explains the request when asked to, and points to settings after a
            // permanent denial. Recording starts only when everything is granted, with the
            // countdown and the recorder started together.
            PermissionX.init(this)
                    .permissions(*permissions)
                    .onExplainRequestReason { scope, deniedList, beforeRequest ->
                        val message =
                                "答题功能需要同时开启录音和存储权限，如需答题请允许访问权限。"
                        scope.showRequestReasonDialog(
                                deniedList, message, "去申请", "取消"
                        )
                    }
                    .onForwardToSettings { scope, deniedList ->
                        val message =
                                "由于您之前选择拒绝录音和存储权限中的一项或几项且不再询问，故您需要去应用程序设置当中手动开启被您拒绝的权限才可以使用答题功能。"
                        scope.showForwardToSettingsDialog(
                                deniedList,
                                message,
                                "去开启", "取消"
                        )
                    }
                    .request { allGranted, grantedList, deniedList ->
                        if (allGranted) {
                            wave.visibility = View.VISIBLE
                            upload_audio_action.visibility = View.GONE
                            replay.visibility = View.GONE
                            timer.start()
                            recordManager.start()
                        } else {

                            Toast.makeText(
                                    this,
                                    "您拒绝了如下权限：$deniedList",
                                    Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
        }
    }


    override fun onResume() {
        super.onResume()
    }

    /**
     * Cancelling the countdown stops further ticks and its finish callback. The recorder, the
     * progress timer thread and the player are then stopped, and the player is released.
     */
    override fun onDestroy() {
        super.onDestroy()
        timer.cancel()
        recordManager.stop()
        timerPlay.cancel()
        stop()
    }

    /**
     * Background timer that drives seekBar progress through timerTask for the life of the
     * activity; onDestroy cancels it.
     */
    private val timerPlay = Timer()

    /**
     * True from onPrepared until onCompletion. play() and seeking while paused do nothing until it
     * is set.
     */
    private var isPrepare = false

    /**
     * Play and seek controls stay disabled until onPrepared, because nothing is loaded before a
     * recording exists.
     */
    private fun initAudioPlayer() {
        //播放按钮
        btn_play.isEnabled = false
        btn_play.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Toggles between pausing the player and play(), swapping the button icon to
                // match.
                if (mediaPlayer?.isPlaying!!) {
                    //目前播放状态中 暂停播放
                    mediaPlayer?.pause()
                    btn_play.setImageResource(R.mipmap.play_button_1)
                } else {
                    play()
                    btn_play.setImageResource(R.mipmap.pause_button_1)
                }
            }

        })
        // Seek bar values are milliseconds, because onPrepared sets its max to the duration.
        seekBar.setProgress(0)
        seekBar.setSecondaryProgress(0)
        seekBar.isEnabled = false
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Updates the time label on every change, whether from a drag or from handler's timed
            // updates.
            override fun onProgressChanged(mSeekBar: SeekBar, progress: Int, fromUser: Boolean) {
                //SeekBar正在拖动
                tv_current.text = getTime(mSeekBar.progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                //SeekBar开始拖动
            }

            // After a drag, a playing player jumps to the new position. A paused but prepared one
            // jumps there and starts playing.
            override fun onStopTrackingTouch(mSeekBar: SeekBar) {
                //SeekBar结束拖动
                if (mediaPlayer?.isPlaying!!) {
                    //手动调节播放进度
                    mediaPlayer?.seekTo(mSeekBar.progress)
                    tv_current.text = getTime(mSeekBar.progress)
                } else {
                    if (isPrepare) {
                        mediaPlayer!!.seekTo(mSeekBar.progress)
                        tv_current.text = getTime(mSeekBar.progress)
                        mediaPlayer!!.start()
                        btn_play.setImageResource(R.mipmap.pause_button_1)
                    }
                }
            }
        })

        // Registers this activity for buffering, prepared and completion callbacks. A failure here
        // is only printed.
        try {
            mediaPlayer = MediaPlayer()
            mediaPlayer!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
            mediaPlayer!!.setOnBufferingUpdateListener(this)
            mediaPlayer!!.setOnPreparedListener(this)
            mediaPlayer!!.setOnCompletionListener(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Runs timerTask at once and then every 1000 ms.
        timerPlay.schedule(timerTask, 0, 1000)

    }

    //播放功能
    private fun play() {
        // start is only called once the player has been prepared, as tracked by isPrepare.
        if (isPrepare) {
            mediaPlayer!!.start()
        }
    }

    //停止播放
    fun stop() {
        // Stops and releases the native player, then drops the reference so later ?. calls do
        // nothing.
        if (mediaPlayer != null) {
            if (mediaPlayer != null) {
                mediaPlayer!!.stop()
            }
            if (mediaPlayer != null) {
                mediaPlayer!!.release()
            }
            mediaPlayer = null
        }
    }

    //转换成00:00:00 时分秒
    private fun getTime(i: Int): String {
        // Converts milliseconds to H:MM:SS using whole seconds. Minutes and seconds are padded to
        // two digits, but hours are not: 65000 gives "00:01:05" and 3723000 gives "1:02:03".
        val s = i / 1000
        var ti = "00"
        var tf = "00"
        var tm = "00"

        val t = s / 3600
        if (t == 0) {
            ti = "00"
        } else {
            ti = t.toString()
        }
        val f = s / 60 % 60
        if (f == 0) {
            tf = "00"
        } else {
            tf = f.toString()
            if (tf.length == 1) {
                tf = "0$tf"
            }
        }
        val m = s % 60
        if (m == 0) {
            tm = "00"
        } else {
            tm = m.toString()
            if (tm.length == 1) {
                tm = "0$tm"
            }
        }
        return "$ti:$tf:$tm"
    }


    /**
     * Runs on the Timer thread, so it only reads player state and sends message 0 to handler
     * instead of touching views. It skips updates while the user holds the seek bar.
     */
    private val timerTask = object : TimerTask() {
        override fun run() {

            if (mediaPlayer == null)
                return

            if (mediaPlayer!!.isPlaying && !seekBar.isPressed) {
                handler.sendEmptyMessage(0)
            }

        }
    }

    /**
     * Built with the no-argument constructor while the activity is constructed, so it is bound to
     * that thread's looper and handleMessage can update views.
     */
    var handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            seekBar.setProgress(mediaPlayer!!.currentPosition)
            tv_current.text = getTime(seekBar.progress)
        }
    }


    //已上传的音频地址
    var audioCommit: String = ""

    /**
     * The file name is URL-encoded as UTF-8 in the multipart header, which is where
     * UnsupportedEncodingException can come from. On success the returned url goes into
     * audioCommit; on failure audioCommit keeps its previous value.
     */
    @Throws(UnsupportedEncodingException::class)
    private fun uploadAudio(audioPath: String) {
        Log.d("HomeWorkActivity", "需要上传的音频地址：" + audioPath)
        showProDialogUpload()
        val file = File(audioPath)
        val requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        val formData = MultipartBody.Part.createFormData("file", URLEncoder.encode(file.name, "UTF-8"), requestBody)
        manageRpcCall(appService.uploadAudio(formData),
                object : NetHandleSubscriber<UploadAudioBean>() {
                    override fun onSuccess(t: UploadAudioBean, pagination: Pagination) {
                        super.onSuccess(t, pagination)
                        Log.d("HomeWorkActivity", "上传完成的音频地址：" + t.url)
                        audioCommit = t.url
                        dissmissProDialog()
                    }

                    override fun onApiError(message: String) {
                        super.onApiError(message)
                        Log.d(TAG, "onApiError---->" + message)
                        dissmissProDialog()
                    }

                    override fun onHttpError(message: String) {
                        super.onHttpError(message)
                        Log.d(TAG, "onHttpError---->" + message)
                        dissmissProDialog()
                    }

                })
    }

    /**
     * Sticky main-thread subscriber that runs when a RecordEndEvent is posted, or at registration
     * if one was posted earlier.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    @Throws(UnsupportedEncodingException::class)
    fun uploadAudioAction(event: RecordEndEvent) {
        uploadAudio(event.audioResult)
    }

    /**
     * resultImg holds uploaded photo URLs, postImgs holds compressed local paths in grid order,
     * resultNum counts answered uploads, and flag becomes false after any upload failure.
     */
    val resultImg: ArrayList<String> = arrayListOf()
    val postImgs: ArrayList<String> = arrayListOf()
    var resultNum = 0
    var flag = true

    /**
     * Copies resultImg into an array, so two URLs become a two-element array. The post is sent
     * only when event.flag is true; otherwise nothing is sent and the failed upload's dialog stays
     * for the user.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun createAction(event: CreateActionEvent) {
        val fileIds: Array<String> = Array<String>(resultImg.size) { "" }
        for (i in resultImg.indices) {
            fileIds.set(i, resultImg[i])
        }

        if (event.flag) {
            manageRpcCall(appService.createAction("1", title1?.text.toString().trim { it <= ' ' }, content!!.text.toString().trim { it <= ' ' }, fileIds, audioCommit),
                    object : NetHandleSubscriber<CreateActionBean>() {
                        override fun onSuccess(t: CreateActionBean?, pagination: Pagination) {
                            super.onSuccess(t, pagination)
                            dissmissProDialog()
                            EventBus.getDefault().post(NewsSuccessEvent())
                            showToast("帖子创建成功~")
                            finish()
                        }

                        override fun onApiError(message: String) {
                            super.onApiError(message)
                            dissmissProDialog()
                        }

                        override fun onHttpError(message: String) {
                            super.onHttpError(message)
                            dissmissProDialog()
                        }

                    })
        }
    }

    override fun rightButton_click(v: View) {
    }

    override fun onPointerCaptureChanged(hasCapture: Boolean) {
    }

    /**
     * The plus tile opens the photo picker through the permission wrapper.
     */
    override fun onClickAddNinePhotoItem(sortableNinePhotoLayout: BGASortableNinePhotoLayout, view: View, position: Int, models: ArrayList<String>) {
        Log.d(TAG, "onClickAddNinePhotoItem: ")
        choicePhotoWrapper()
    }

    /**
     * Removing the same index from the grid and from postImgs keeps the two lists aligned.
     */
    override fun onClickDeleteNinePhotoItem(sortableNinePhotoLayout: BGASortableNinePhotoLayout, view: View, position: Int, model: String, models: ArrayList<String>) {
        nine.removeItem(position)
        if (postImgs.size > 0)
            postImgs.removeAt(position)
    }

    /**
     * The preview starts with every grid photo selected. The returned selection is handled in
     * onActivityResult under RC_PHOTO_PREVIEW.
     */
    override fun onClickNinePhotoItem(sortableNinePhotoLayout: BGASortableNinePhotoLayout, view: View, position: Int, model: String, models: ArrayList<String>) {
        val photoPickerPreviewIntent = BGAPhotoPickerPreviewActivity.IntentBuilder(this)
                .previewPhotos(models) // 当前预览的图片路径集合
                .selectedPhotos(models) // 当前已选中的图片路径集合
                .maxChooseCount(nine!!.maxItemCount)
                .currentPosition(position) // 当前预览图片的索引
                .isFromTakePhoto(false) // 是否是拍完照后跳转过来
                .build()
        startActivityForResult(photoPickerPreviewIntent, RC_PHOTO_PREVIEW)
    }

    override fun onNinePhotoItemExchanged(sortableNinePhotoLayout: BGASortableNinePhotoLayout, fromPosition: Int, toPosition: Int, models: ArrayList<String>) {

    }

    /**
     * Picked photos appear in the grid at once while compression runs and reports to callback,
     * which appends the compressed paths to postImgs and closes the dialog shown here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == RC_CHOOSE_PHOTO) {
            nine.addMoreData(BGAPhotoPickerActivity.getSelectedPhotos(data))
            Log.d(TAG, "onActivityResult: 得到返回数据")
            showProDialog()
            try {
                FileUtils.compressPicList(BGAPhotoPickerActivity.getSelectedPhotos(data), this, this)
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } else if (requestCode == RC_PHOTO_PREVIEW) {
            // postImgs holds the compressed copies in grid order, so a photo unticked in the
            // preview drops its copy too.
            val kept = BGAPhotoPickerPreviewActivity.getSelectedPhotos(data)
            // Walks from the end so each removal does not shift indexes still to be checked. A
            // null selection removes every index that postImgs has.
            for (i in nine.itemCount - 1 downTo 0) {
                if (kept?.contains(nine.data[i]) != true && i < postImgs.size) postImgs.removeAt(i)
            }
            nine.data = kept
        }
    }

    /**
     * Secondary progress shows buffering as a share of max; for example, max 8000 at 50 percent
     * gives 4000.
     */
    override fun onBufferingUpdate(mp: MediaPlayer?, percent: Int) {
        seekBar.setSecondaryProgress(seekBar.max * percent / 100)
        Log.e((seekBar.max * mediaPlayer!!.currentPosition / mediaPlayer!!.duration).toString() + "% play", percent.toString() + " buffer")
        Log.e(TAG, "缓冲更新cur: ${mediaPlayer!!.currentPosition} , dur: ${mediaPlayer!!.duration}")
    }

    /**
     * Resets the controls and re-prepares the same file so it can be replayed. isPrepare stays
     * false until onPrepared fires again.
     */
    override fun onCompletion(mp: MediaPlayer?) {
        Log.e(TAG, "onCompletion")
        isPrepare = false
        btn_play.setImageResource(R.mipmap.play_button_1)
        tv_current.text = "00:00:00"
        seekBar.setProgress(0)
        initMedia(audioResult)
    }

    /**
     * Enables play and seek, and sets seekBar max to the duration in milliseconds.
     */
    override fun onPrepared(mp: MediaPlayer?) {
        isPrepare = true
        seekBar.isEnabled = true
        btn_play.isEnabled = true
        val duration = mp!!.duration
        seekBar.max = duration
        tv_duration.text = getTime(duration)
        Log.e(TAG, "onPrepared")
        Log.e(TAG, "总长: ${mp.duration}")
    }

    // 申请权限
    private fun choicePhotoWrapper() {
        // Requests storage and camera permissions. Once they are granted, the picker opens limited
        // to the free slots: four photos in the grid allow five more. Camera shots are saved under
        // BGAPhotoPickerTakePhoto on external storage.
        val perms = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        PermissionX.init(this)
                .permissions(*perms)
                .onExplainRequestReason { scope, deniedList, beforeRequest ->
                    val message =
                            "添加图片需要申请存储和相机权限，请您同意必要的权限"
                    scope.showRequestReasonDialog(
                            deniedList, message, "去申请", "取消"
                    )
                }
                .onForwardToSettings { scope, deniedList ->
                    val message =
                            "由于您拒绝了添加图片所必需的权限申请，您需要去应用程序设置当中手动开启存储和相机权限"
                    scope.showForwardToSettingsDialog(
                            deniedList,
                            message,
                            "去开启", "取消"
                    )
                }
                .request { allGranted, grantedList, deniedList ->
                    if (allGranted) {
                        // 拍照后照片的存放目录，改成你自己拍照后要存放照片的目录。如果不传递该参数的话就没有拍照功能
                        val takePhotoDir = File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto")
                        val photoPickerIntent = BGAPhotoPickerActivity.IntentBuilder(this)
                                .cameraFileDir(takePhotoDir) // 拍照后照片的存放目录，改成你自己拍照后要存放照片的目录。如果不传递该参数的话就没有拍照功能
                                .maxChooseCount(nine.maxItemCount - nine.itemCount)
                                .selectedPhotos(null) // 当前已选中的图片路径集合
                                .pauseOnScroll(false) // 滚动列表时是否暂停加载图片
                                .build()
                        startActivityForResult(photoPickerIntent, RC_CHOOSE_PHOTO)
                    } else {
                        Toast.makeText(
                                this,
                                "您拒绝了如下权限：$deniedList",
                                Toast.LENGTH_SHORT
                        ).show()
                    }
                }
    }

    /**
     * Compressed paths are appended in output order. A file over the FileUtils size check of 2
     * stays in postImgs but raises a dialog asking the user to remove it. The dialog is closed
     * whether compression succeeded or not.
     */
    override fun callback(isSuccess: Boolean, outfiles: Array<String>?, t: Throwable?) {
        if (isSuccess && outfiles!!.isNotEmpty()) {

            for (i in outfiles.indices) {
                postImgs.add(outfiles[i])
                if (FileUtils.getFileOrFilesSize(outfiles[i], 3) > 2) {
                    ShowPicDialogNoQuit("图片过大，请删除后重新选择", "确定", outfiles[i])
                }
            }
            Log.d("HomeWorkActivity", "postImgs---->" + postImgs)
        }
        dissmissProDialog()
    }

    /**
     * The request codes tell the two picker results apart in onActivityResult.
     */
    companion object {
        private const val RC_CHOOSE_PHOTO = 1

        private const val RC_PHOTO_PREVIEW = 2

        private const val PRC_PHOTO_PICKER = 1

        const val TAG = "PostNewsActivity"

        /**
         * Joins items with commas and no trailing comma: ["a","b","c"] gives "a,b,c", and an empty
         * list gives "".
         */
        fun arrayToStrWithComma(needChange: ArrayList<String>): String {
            val buffer: StringBuffer = StringBuffer()
            needChange.forEachIndexed { index, s ->
                buffer.append(s);
                if (index + 1 != needChange.size)
                    buffer.append(",")
            }
            return buffer.toString()
        }
    }

}
