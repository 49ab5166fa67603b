/*
 * Drives one homework item: it loads the item by id, shows its content and feedback, lets the
 * student attach photos, a short recording, a video and files, and submits the answer. Each
 * attachment is uploaded as soon as it is ready and its server URL is kept in audioResultArray,
 * videoResultArray or fileResultArray, while picked photos are compressed into postImgs;
 * createAction later sends the URL lists with the trimmed answer text. The status extra chooses
 * the layout: "2" makes the screen read-only, "1" shows the earlier answer, "0" hides the
 * evaluation. Audio plays through one MediaPlayer prepared asynchronously; a one-second Timer
 * posts to handler to move the seek bar, and onPrepared, onCompletion and onBufferingUpdate keep
 * the controls in step. Recording is a ten-second CountDownTimer around RecordManager, whose
 * result listener replays the file and posts RecordEndEvent to start its upload.
 */
package com.dalletec.igcse.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.media.AudioFormat
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.provider.Settings
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.SeekBar
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout

import com.alibaba.fastjson.JSON
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Progress
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request
import com.dalletec.igcse.BaseActivity
import com.dalletec.igcse.DalletecApplication
import com.dalletec.igcse.R
import com.dalletec.igcse.event.CompleteHomeworkEvent
import com.dalletec.igcse.event.RecordEndEvent
import com.dalletec.igcse.event.VideoEndEvent
import com.dalletec.igcse.net.AppService
import com.dalletec.igcse.net.NetHandleSubscriber
import com.dalletec.igcse.net.Pagination
import com.dalletec.igcse.net.RetrofitFactory
import com.dalletec.igcse.responseBean.ClassDetailBean
import com.dalletec.igcse.responseBean.UploadAudioBean
import com.dalletec.igcse.responseBean.VideoResponseBean
import com.dalletec.igcse.util.FileUtils
import com.dalletec.igcse.util.LogUtils
import com.dalletec.igcse.view.Filepicker.FilePickerActivity
import com.dalletec.igcse.view.Filepicker.PickerManager
import com.dalletec.igcse.view.Filepicker.adapter.FilePickerShowAdapter
import com.dalletec.igcse.view.Filepicker.model.FileEntity
import com.dalletec.igcse.widget.IosDialog
import com.permissionx.guolindev.PermissionX
import com.permissionx.guolindev.callback.RequestCallback
import com.zlw.main.recorderlib.RecordManager
import com.zlw.main.recorderlib.recorder.RecordConfig
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener
import com.zxy.tiny.callback.FileBatchCallback

import java.io.File
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.ArrayList
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.activity_home_work.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

/**
 * Implements the photo-grid delegate, the batch-compression callback and the three MediaPlayer
 * listeners itself, so all those callbacks land on the activity and share its fields.
 */
class HomeWorkActivity : BaseActivity(), BGASortableNinePhotoLayout.Delegate, FileBatchCallback, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
    MediaPlayer.OnPreparedListener {
    /**
     * Homework id from the intent; sent with getClassDetail and with the submission.
     */
    internal var id: String? = null
    private var title: String? = null
    /**
     * Layout mode from the intent: "2" read-only, "1" earlier answer shown, "0" evaluation hidden;
     * any other value, null included, leaves the layout as built.
     */
    private var status: String? = null
    private var class_feedback_flag: String? = null
    private var teacher_feedback_flag: String? = null
    /**
     * Sent as the images array of the submission in createAction.
     */
    val resultImg = ArrayList<String>()
    /**
     * Compressed copies of photos added in this session, in the order the grid shows them after
     * the photos loaded from the server; the delete and preview handlers map grid positions onto
     * it by that offset.
     */
    val postImgs = ArrayList<String>()
    var flag = true
    val empty = arrayOfNulls<String>(0)
    /**
     * File URLs are appended in the order uploads complete, and a new pick adds to them rather
     * than replacing them.
     */
    val fileResultArray = ArrayList<String>()
    val audioResultArray = ArrayList<String>()
    /**
     * Holds at most one URL, since each successful video upload clears it first.
     */
    val videoResultArray = ArrayList<String>()
    /**
     * Files of the latest pick, indexed the same as their uploads so each success can store its
     * URL back at its own position.
     */
    private var fileArray = ArrayList<FileEntity>()
    /**
     * Attachments loaded from the server for statuses "1" and "2".
     */
    private var urlfileArray = ArrayList<FileEntity>()
    /**
     * Successful uploads in the current file batch; reset on each pick and compared with
     * fileArray.size to decide when to show the list.
     */
    private var fileIndex = 0
    /**
     * Null before initAudioPlayer and after stop(); every ?. call is then a no-op and timerTask
     * skips its tick.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Local path or URL the player is set to; the empty string marks a recording dropped by the
     * countdown so the result listener discards it.
     */
    private var audioResult: String? = null
    private var audioCommit: String? = null
    private var videoCommit: String? = null
    /**
     * Set by onPrepared and cleared by onCompletion; play() and the seek bar start playback only
     * while it is true.
     */
    private var isPrepare = false
    private var deleteFlag = false
    var resultNum = 0
    /**
     * Background timer created with the activity; cancelled in onDestroy.
     */
    private val timerPlay = Timer()

    /**
     * Request codes for startActivityForResult. Only REQ_CODE, RC_PHOTO_PREVIEW and
     * RC_CHOOSE_PHOTO have branches in onActivityResult; PRC_PHOTO_PICKER and RC_CHOOSE_PHOTO
     * share the value 1.
     */
    companion object {
        const val TAG: String = "HomeWorkActivity"
        private const val GET_PERMISSION_REQUEST = 5
        private const val GRANT_ALL_FILES = 100
        private const val GRANT_ALL_FILES_VIDEO = 6
        internal const val GRANT_ALL_FILES_AUDIO = 7
        internal const val GRANT_ALL_FILES_FILE = 8
        private const val PRC_PHOTO_PICKER = 1
        private const val RC_CHOOSE_PHOTO = 1
        private const val RC_PHOTO_PREVIEW = 2
        private const val RC_RECORD_VIDEO = 4
        private const val REQ_CODE = 3
    }
    //录音权限
    val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)

    //刷新播放进度
    var handler: Handler = object : Handler() {
        // The handler is built during activity construction, which happens on the main thread, so
        // this runs there; timerTask sends the message from the Timer thread and these view
        // updates still happen on the main thread.
        override fun handleMessage(msg: Message) {
            seekBar.progress = mediaPlayer!!.currentPosition
            tv_current.text = getTime(seekBar.progress)
        }
    }

    /**
     * Sets up the shared RecordManager: a result listener, WAV output at 16000 Hz and 16-bit PCM,
     * and a Record subfolder under the external storage root. It must run before any recording,
     * since the listener is what hands finished files to the player and to the upload.
     */
    private fun initRecord() {
        LogUtils.d("wuR", "START")
        recordManager.init(DalletecApplication.getInstance(), false)
        recordManager.setRecordResultListener(object : RecordResultListener {
            // Called when recording stops. A kept take is prepared for replay and posted as
            // RecordEndEvent, which uploadAudioAction turns into an upload.
            override fun onResult(result: File?) {
                // A take dropped in timer.onFinish (audioResult "") is neither replayed nor uploaded
                if (audioResult == "") {
                    // Reset so the sentinel neither stays as the player source nor makes the next
                    // take be dropped too.
                    audioResult = null
                    return
                }
                //设置录制好的音频文件给 播放器
                LogUtils.d("wuR", result!!.absolutePath)
                audioResult = result.absolutePath
                // Replaces whatever the player held, so the seek bar and duration switch to the
                // new take once onPrepared fires.
                initMedia(audioResult)
                if (!audioResult.isNullOrEmpty()) {
                    EventBus.getDefault().post(RecordEndEvent(audioResult))
                }
            }

        })
        recordManager.changeFormat(RecordConfig.RecordFormat.WAV)
        val sampleDir = String.format(
            Locale.getDefault(),
            "%s/Record/com.dalletec.igcse/",
            Environment.getExternalStorageDirectory().absolutePath
        )
        Log.d(TAG, "initRecord: $sampleDir")
        recordManager.changeRecordDir(sampleDir)
        // Each setter returns the config, so it can be passed straight back to changeRecordConfig.
        recordManager.changeRecordConfig(recordManager.recordConfig.setSampleRate(16000))
        recordManager.changeRecordConfig(recordManager.recordConfig.setEncodingConfig(AudioFormat.ENCODING_PCM_16BIT))
    }

    /**
     * Loads a new source into the existing player. reset() returns the player to the idle state,
     * where setDataSource is allowed, whatever it was doing; prepareAsync returns at once and
     * onPrepared later enables the controls. Exceptions thrown here are printed and swallowed, so
     * a bad source leaves isPrepare and the controls unchanged.
     */
    private fun initMedia(audioResult: String?) {
        try {
            mediaPlayer?.reset()
            mediaPlayer?.setDataSource(audioResult)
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
     * Both fields are initialised when the activity is constructed, so onCreate and every listener
     * can use them directly.
     */
    val appService: AppService = RetrofitFactory().createService(AppService::class.java, true, this)
    val recordManager = RecordManager.getInstance()
    /**
     * Reads the extras, then sets up recording, the player and the click handlers before
     * getClassDetail, because the detail response may call initMedia and needs mediaPlayer to
     * exist.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_work)
        title = intent.extras?.getString("title")
        id = intent.extras?.getString("id")
        status = intent.extras?.getString("status")
        class_feedback_flag = intent.extras?.getString("class_feedback")
        teacher_feedback_flag = intent.extras?.getString("teacher_feedback")
        setActivityTitle(title)

        //语音
        voiceWaveView?.addHeader(14)
        voiceWaveView?.addBody(27)
        voiceWaveView?.addBody(17)
        voiceWaveView?.addBody(38)
        voiceWaveView?.addBody(91)
        voiceWaveView?.addBody(38)
        voiceWaveView?.addBody(24)
        voiceWaveView?.addBody(8)
        voiceWaveView?.addBody(60)
        voiceWaveView?.addBody(38)
        voiceWaveView?.addBody(14)
        voiceWaveView?.addBody(8)
        voiceWaveView?.addFooter(4)
        voiceWaveView?.addFooter(2)
        voiceWaveView?.start()
        initRecord()
        initAudioPlayer()
        initView()
        //课程内容
        content?.settings?.javaScriptEnabled = true
        // JavaScript must be on for imgReset's javascript: URL to run after each page load; the
        // same holds for job_evaluation below.
        content?.webViewClient = ArticleWebViewClient()
        //工作评价
        job_evaluation?.settings?.javaScriptEnabled = true
        job_evaluation?.webViewClient = ArticleWebViewClientOne()
        // Caps the grid at nine photos; choicePhotoWrapper lets the picker fill only the remaining
        // free slots.
        nine?.setMaxItemCount(9)
        nine?.setEditable(true)
        nine?.setPlusEnable(true)
        nine?.setDelegate(this)
        rl_file?.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        getClassDetail()
    }

    /**
     * Wires the recording and attachment buttons; commit and the three upload buttons use listener
     * classes that receive this activity.
     */
    private fun initView() {
        //确认录音
        queren.setOnClickListener {
            // Confirming ends the countdown early. recordFlag is cleared first so onFinish takes
            // the keep branch; CountDownTimer.cancel does not call onFinish itself, so it is
            // called by hand.
            recordFlag = false
            timer.cancel()
            timer.onFinish()
        }

        //重新录音
        delete_video.setOnClickListener {
            // Only visibility changes here; audioResult, the player and audioResultArray keep the
            // earlier take.
            replay.visibility = View.GONE
            upload_audio_action.visibility = View.VISIBLE
        }

        //提交作业
        commit.setOnClickListener(CommitClickListener(this))
        //上传文件
        upload_file_action.setOnClickListener(StorageTipClickListener(this))
        //上传视频
        upload_video_action.setOnClickListener(VideoPickClickListener(this))
        //上传音频
        upload_audio_action.setOnClickListener(RecordDialogClickListener(this))
    }


    /**
     * Uploads one recording as the multipart field "file", with its name URL-encoded in UTF-8. On
     * success the returned URL is appended, so each kept recording adds one more entry to
     * audioResultArray; on either error nothing is kept and only the progress dialog closes.
     */
    @Throws(UnsupportedEncodingException::class)
    private fun uploadAudio(audioPath: String) {
        Log.d(TAG, "需要上传的音频地址：audioPath")
        showProDialogUpload()
        //准备上传文件内容
        val file = File(audioPath)
        val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        val filePart = MultipartBody.Part.createFormData(
            "file",
            URLEncoder.encode(file.name, "UTF-8"),
            requestFile
        )
        manageRpcCall(appService.uploadAudio(filePart), object : NetHandleSubscriber<UploadAudioBean>() {
            override fun onSuccess(t: UploadAudioBean, pagination: Pagination) {
                super.onSuccess(t, pagination)
                Log.d(TAG, "上传完成的音频地址：${t.url}")
                audioCommit = t.url
                audioResultArray.add(audioCommit!!)
                dissmissProDialog()
            }

            override fun onApiError(message: String) {
                super.onApiError(message)
                Log.d(TAG, "onApiError---->$message")
                dissmissProDialog()
            }

            override fun onHttpError(message: String) {
                super.onHttpError(message)
                Log.d(TAG, "onHttpError---->$message")
                dissmissProDialog()
            }
        })
    }

    /**
     * Uploads one picked file; onActivityResult starts one call per file at once, so replies can
     * arrive in any order and index ties each reply to its entry in fileArray. Example: three
     * files picked and replies arriving for 2, 0, 1 move fileIndex to 1, 2, 3, and only the third
     * success shows the list with all three URLs. A failed call never increments fileIndex, so the
     * list stays unshown for that batch.
     */
    private fun uploadFile(filePath: String, index: Int) {
        Log.d(TAG, "需要上传的文件地址：filePath")
        showProDialogUpload()
        //准备上传文件内容
        val file = File(filePath)
        val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        val filePart = MultipartBody.Part.createFormData(
            "file",
            URLEncoder.encode(file.name, "UTF-8"),
            requestFile
        )
        manageRpcCall(appService.uploadFile(filePart), object : NetHandleSubscriber<UploadAudioBean>() {
            override fun onSuccess(t: UploadAudioBean, pagination: Pagination) {
                super.onSuccess(t, pagination)
                fileIndex += 1
                Log.d(TAG, "上传完成的文件地址：${t.url}")
                fileResultArray.add(t.url)
                Log.d(TAG, "上传完成的文件：${fileResultArray.joinToString(",")}")
                fileArray[index].urlPath = t.url
                if (fileIndex == fileArray.size)
                    showFileList(fileArray, 1)
                dissmissProDialog()
            }

            override fun onApiError(message: String) {
                super.onApiError(message)
                Log.d(TAG, "onApiError---->$message")
                dissmissProDialog()
            }

            override fun onHttpError(message: String) {
                super.onHttpError(message)
                Log.d(TAG, "onHttpError---->$message")
                dissmissProDialog()
            }
        })
    }

    /**
     * Installs a new adapter on every call; flag goes to FilePickerShowAdapter unchanged, 0 from
     * the read-only status and 1 from the other callers. Tapping an item hands its urlPath to
     * whatever app handles ACTION_VIEW.
     */
    private fun showFileList(arrayList: ArrayList<FileEntity>, flag: Int) {
        val adapter = FilePickerShowAdapter(this, arrayList, flag)
        rl_file?.adapter = adapter
        adapter.setOnItemClickListener {
            val file = Uri.parse(arrayList[it].urlPath)
            val intent = Intent(Intent.ACTION_VIEW, file)
            startActivity(intent)
        }
    }

    /**
     * Uploads a video through OkGo rather than the Retrofit service, as a multipart form to the
     * video path of the base URL, tagged with this activity. The reply is parsed with fastjson; on
     * success the video is shown in web_video and becomes the only entry of videoResultArray,
     * otherwise the server message is shown.
     */
    @Throws(UnsupportedEncodingException::class)
    private fun uploadVideo(videoPath: String) {
        Log.d("wu", "需要上传的视频地址：filePath$videoPath")
        showProDialogUpload()
        OkGo.post<String>(RetrofitFactory.baseUrl() + "common/upload/video")
            .headers("Accept-Charset", "utf-8")
            .headers("Content-Type", "application/x-www-form-urlencoded")
            .tag(this)
            //是否以流的方式提交数据
            .isMultipart(true)
            .params(
                "file",
                File(videoPath),
                URLEncoder.encode(File(videoPath).name, "UTF-8")
            ).execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    Log.d("wu", "onSuccess: ${response?.body()}")
                    val videoResponseBean =
                        JSON.parseObject(response?.body().toString(), VideoResponseBean::class.java)
                    Log.d(TAG, "上传完成的视频地址：${videoResponseBean.data?.url}")
                    if (videoResponseBean.isSuccess) {
                        web_video.visibility = View.VISIBLE
                        web_video.settings.mediaPlaybackRequiresUserGesture = true
                        web_video.loadUrl(videoResponseBean.data.url)
                        // Clearing first keeps one video per submission: a second upload replaces
                        // the first.
                        videoResultArray.clear()
                        videoResultArray.add(videoResponseBean.data.url)
                        dissmissProDialog()
                    } else {
                        showToast(videoResponseBean.msg)
                        dissmissProDialog()
                    }
                }

                override fun onFinish() {
                    super.onFinish()
                }

                override fun downloadProgress(progress: Progress) {
                    super.downloadProgress(progress)
                }

                override fun uploadProgress(progress: Progress) {
                    super.uploadProgress(progress)
                }

                // Shows the exception's message as a toast; that message may be null.
                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    Log.d("wu", "onError: ${response?.exception}")
                    showToast(response?.exception?.message)
                    dissmissProDialog()
                }

                override fun onCacheSuccess(response: Response<String>?) {
                    super.onCacheSuccess(response)
                }

                override fun onStart(request: Request<String, out Request<Any, Request<*, *>>>?) {
                    super.onStart(request)
                }
            })
    }

    /**
     * Starts the playback controls disabled, creates the single MediaPlayer with this activity as
     * its buffering, prepared and completion listener, and schedules timerTask every 1000 ms from
     * now. The controls become usable only in onPrepared, once a source has loaded.
     */
    private fun initAudioPlayer() {
        //播放/暂停
        btn_play.isEnabled = false
        btn_play.setOnClickListener {
            // Pressing while paused calls play(), which starts only a prepared player; the icon
            // switches to pause either way.
            if (mediaPlayer?.isPlaying!!) {
                mediaPlayer?.pause()
                btn_play.setImageResource(R.mipmap.play_button_1)
            } else {
                play()
                btn_play.setImageResource(R.mipmap.pause_button_1)
            }
        }
        //拖动
        seekBar.progress = 0
        // Both progress values are in milliseconds once onPrepared sets max to the duration.
        seekBar.secondaryProgress = 0
        seekBar.isEnabled = false
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Also fires for handler's programmatic updates, so the time label follows playback as
            // well as dragging.
            override fun onProgressChanged(mSeekBar: SeekBar, progress: Int, fromUser: Boolean) {
                //手动调整
                tv_current.text = getTime(mSeekBar.progress)
            }

            override fun onStartTrackingTouch(mSeekBar: SeekBar) {
            }

            // Releasing the thumb seeks. While playing, playback continues from the new point;
            // while paused but prepared, playback resumes from there; otherwise the player is left
            // alone.
            override fun onStopTrackingTouch(mSeekBar: SeekBar) {
                if (mediaPlayer?.isPlaying!!) {
                    mediaPlayer?.seekTo(mSeekBar.progress)
                    tv_current.text = getTime(mSeekBar.progress)
                } else if (isPrepare) {
                    mediaPlayer!!.seekTo(mSeekBar.progress)
                    tv_current.text = getTime(mSeekBar.progress)
                    mediaPlayer!!.start()
                    btn_play.setImageResource(R.mipmap.pause_button_1)

                }
            }
        })

        // STREAM_MUSIC plays the clip as media audio.
        try {
            //按键准备播放音频
            mediaPlayer = MediaPlayer()
            //设置流的形式
            mediaPlayer!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
            //音频缓冲监听
            mediaPlayer!!.setOnBufferingUpdateListener(this)
            //准备播放监听
            mediaPlayer!!.setOnPreparedListener(this)
            //播放完成监听
            mediaPlayer!!.setOnCompletionListener(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        //播放状态定时器
        timerPlay.schedule(timerTask, 0, 1000)
    }

    /**
     * Formats milliseconds as hours:minutes:seconds. Minutes and seconds are padded to two digits;
     * hours show "00" when zero and are otherwise unpadded. Example: 65,000 ms is 65 s, so 0 h, 1
     * min, 5 s and "00:01:05"; 3,725,000 ms is 1 h, 2 min, 5 s and "1:02:05".
     */
    private fun getTime(duration: Int): String {
        val time = duration / 1000
        val hour = time / 3600
        val minute = time / 60 % 60
        val second = time % 60
        val strH = if (hour == 0) {
            "00"
        } else {
            hour.toString()
        }
        val strM = if (minute == 0) {
            "00"
        } else {
            minute.toString()
        }
        val strS = if (second == 0) {
            "00"
        } else {
            second.toString()
        }
        return "$strH:${if (strM.length == 1) "0$strM" else strM}:${if (strS.length == 1) "0$strS" else strS}"
    }

    /**
     * Runs on the Timer thread every second. It asks the handler for an update only while audio
     * plays and the user is not holding the seek bar, so a drag is not overwritten by the playback
     * position.
     */
    private var timerTask: TimerTask = object : TimerTask() {
        override fun run() {
            if (mediaPlayer == null)
                return
            if (mediaPlayer!!.isPlaying && !seekBar.isPressed) {
                handler.sendEmptyMessage(0)
            }
        }
    }

    /**
     * Before onPrepared a press does nothing to playback.
     */
    private fun play() {

        if (isPrepare) {
            mediaPlayer!!.start()
        }
    }

    /**
     * Releases the player for good; afterwards the field is null, initMedia does nothing and
     * timerTask skips its ticks.
     */
    fun stop() {
        if (mediaPlayer != null) {
            mediaPlayer?.stop()
            mediaPlayer?.release()
            mediaPlayer = null
        }
    }

    /**
     * 视频
     *
     */

    internal fun getVideos() {
        // Opens video selection after storage access. API 22 and below need no runtime permission.
        // On API 30+ without all-files access the settings screen opens with
        // GRANT_ALL_FILES_VIDEO, which onActivityResult has no branch for, so the user must start
        // again afterwards; otherwise READ_EXTERNAL_STORAGE is requested and a refusal does
        // nothing here.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            startActivity<VideoSelectActivity>()
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
                    val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                    intent.data = Uri.parse("package:$packageName")
                    startActivityForResult(intent, GRANT_ALL_FILES_VIDEO)
                } else {
                    PermissionX.init(this)
                        .permissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                        .onExplainRequestReason(PickVideoRationale)
                        .onForwardToSettings(PickVideoSettings)
                        .request(object : RequestCallback {
                            override fun onResult(
                                allGranted: Boolean,
                                grantedList: List<String>,
                                deniedList: List<String>,
                            ) {
                                if (allGranted) {
                                    startActivity<VideoSelectActivity>()
                                }
                            }
                        })
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are handled only on RESULT_OK; a cancelled picker or preview leaves every list
        // as it was.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQ_CODE -> {
                    val files = PickerManager.getInstance().files
                    // The file picker hands its selection through the PickerManager singleton, not
                    // the intent. The new pick replaces fileArray and restarts the counter, then
                    // one upload per file starts at once.
                    fileArray = files
                    fileIndex = 0
                    for (fileEntity in fileArray) {
                        val path = fileEntity.path
                        uploadFile(path, fileArray.indexOf(fileEntity))
                    }
                }
                RC_PHOTO_PREVIEW -> {
                    // postImgs holds the copies of the photos picked here, after the saved ones in the
                    // grid; a photo unticked in the preview drops its copy
                    val kept = BGAPhotoPickerPreviewActivity.getSelectedPhotos(data)
                    // first is the grid position of the first photo added this session. Example:
                    // two server photos and three new ones give itemCount 5, postImgs size 3,
                    // first 2; unticking grid item 3 removes postImgs[1], leaving the copies for
                    // items 2 and 4.
                    val first = nine.itemCount - postImgs.size
                    // Walks from the end down so a removal never shifts copies still to be
                    // checked; maxOf keeps the range inside the grid if postImgs is longer.
                    for (i in nine.itemCount - 1 downTo maxOf(first, 0)) {
                        // A null selection counts as nothing kept, so every copy of a new photo
                        // goes.
                        if (kept?.contains(nine.data[i]) != true) postImgs.removeAt(i - first)
                    }
                    // The grid is replaced only after the loop, because the loop reads the old
                    // positions from nine.data.
                    nine?.setData(kept)
                }
                RC_CHOOSE_PHOTO -> {
                    // New photos show at once; their compressed copies reach postImgs later
                    // through callback, which also closes this dialog.
                    nine?.addMoreData(BGAPhotoPickerActivity.getSelectedPhotos(data))
                    showProDialog()
                    try {
                        FileUtils.compressPicList(BGAPhotoPickerActivity.getSelectedPhotos(data), this, this)
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * 获取权限
     */
    internal fun getPermissions() {
        // Opens CameraActivity to record a video once storage, microphone and camera permissions
        // are granted. API 30+ first needs all-files access and otherwise goes to the settings
        // screen with GRANT_ALL_FILES_VIDEO; API 23 to 29 asks the three permissions directly;
        // older versions launch at once. RC_RECORD_VIDEO has no branch in onActivityResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (!Environment.isExternalStorageManager()) {
                    val intent =
                        Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                    intent.data = Uri.parse("package:$packageName")
                    startActivityForResult(intent, GRANT_ALL_FILES_VIDEO)
                } else {
                    PermissionX.init(this)
                        .permissions(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.CAMERA
                        )
                        .onExplainRequestReason(RecordVideoRationale)
                        .onForwardToSettings(RecordVideoSettings)
                        .request(object : RequestCallback {
                            override fun onResult(
                                allGranted: Boolean,
                                grantedList: List<String>,
                                deniedList: List<String>,
                            ) {
                                if (allGranted) {
                                    startActivityForResult(
                                        Intent(this@HomeWorkActivity, CameraActivity::class.java),
                                        RC_RECORD_VIDEO
                                    )
                                }
                            }
                        })
                }
            } else {
                PermissionX.init(this)
                    .permissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.CAMERA
                    )
                    .onExplainRequestReason(RecordVideoRationaleLegacy)
                    .onForwardToSettings(RecordVideoSettingsLegacy)
                    .request(object : RequestCallback {
                        override fun onResult(
                            allGranted: Boolean,
                            grantedList: List<String>,
                            deniedList: List<String>,
                        ) {
                            if (allGranted) {
                                startActivityForResult(
                                    Intent(this@HomeWorkActivity, CameraActivity::class.java),
                                    RC_RECORD_VIDEO
                                )
                            }
                        }
                    })
            }
        } else {
            startActivityForResult(Intent(this, CameraActivity::class.java), RC_RECORD_VIDEO)
        }
    }

    /**
     * Loads the item by id and fills the screen; this is the only place status changes the layout.
     * Both error callbacks only defer to NetHandleSubscriber, so on failure the screen keeps its
     * initial layout.
     */
    private fun getClassDetail() {
        manageRpcCall(appService.getClassDetail(id), object : NetHandleSubscriber<ClassDetailBean>() {
            override fun onSuccess(t: ClassDetailBean, pagination: Pagination) {
                super.onSuccess(t, pagination)
                //课程内容
                content?.loadDataWithBaseURL(null, t.content, "text/html", "utf-8", null)
                //输入
                answer?.setText(t.user_fulfill_content)
                //输出
                user_answer?.setText(t.user_fulfill_content)
                //照片
                if (t.image.size > 0) {
                    // Server photos go into the grid only, never into postImgs; the offset
                    // arithmetic in the delete and preview handlers depends on this.
                    nine?.setData(t.image)
                    if (status == "2") {
                        nine?.setEditable(false)
                    }
                }
                //班级反馈
                if (t.class_feedback.isNullOrEmpty()) {
                    // Each feedback field falls back to a fixed placeholder text when empty or
                    // null.
                    class_feedback?.setText("暂无反馈")
                } else {
                    class_feedback?.setText(t.class_feedback)
                }
                //老师反馈
                if (t.teacher_feedback.isNullOrEmpty()) {
                    teacher_feedback?.setText("暂无反馈")
                } else {
                    teacher_feedback?.setText(t.teacher_feedback)
                }
                //工作评价
                if (!t.job_evaluation.isNullOrEmpty()) {
                    job_evaluation?.loadDataWithBaseURL(
                        null,
                        t.job_evaluation,
                        "text/html",
                        "utf-8",
                        null
                    )
                }

                //状态
                if (status != "0") {
                    // Status "2" hides all input and upload controls and shows the saved answer,
                    // the first video, the first audio and the files. Attachments loaded here go
                    // to urlfileArray and the player only; the three submission arrays stay as
                    // they were.
                    if (status == "2") {
                        commit?.visibility = View.GONE
                        answer?.visibility = View.GONE
                        do_title.setText("答案 ：")
                        upload_audio_action?.visibility = View.GONE
                        upload_video_action?.visibility = View.GONE
                        upload_file_action?.visibility = View.GONE
                        delete_video?.visibility = View.GONE
                        user_answer?.visibility = View.VISIBLE
                        if (t.video.size > 0) {
                            web_video.visibility = View.VISIBLE
                            web_video.settings.mediaPlaybackRequiresUserGesture = true
                            web_video.loadUrl(t.video[0])
                            replay.visibility = View.VISIBLE
                        }
                        //播放初始化
                        if (t.audio.size > 0) {
                            audioResult = t.audio[0]
                            initMedia(audioResult)
                        }
                        //文件
                        for (i in t.file) {
                            val fileEntity = FileEntity(1, i.original, "")
                            fileEntity.name = i.original
                            fileEntity.urlPath = i.file
                            urlfileArray.add(fileEntity)
                        }
                        // Flag 0 is passed for this read-only list.
                        showFileList(urlfileArray, 0)
                    }
                    // Status "1" keeps the inputs editable and shows the earlier attachments; a
                    // video is shown only when its URL contains "mp4".
                    if (status == "1") {
                        job_evaluation_layout.visibility = View.GONE
                        //视频
                        if (t.video.size > 0) {
                            val videoUrl = t.video[0]
                            if (videoUrl.contains("mp4")) {
                                web_video.visibility = View.VISIBLE
                                web_video.settings.mediaPlaybackRequiresUserGesture = true
                                web_video.loadUrl(t.video[0])
                                replay.visibility = View.VISIBLE
                            } else {
                                web_video.visibility = View.GONE
                                replay.visibility = View.GONE
                            }
                        }
                        //播放初始化
                        if (t.audio.size > 0) {
                            audioResult = t.audio[0]
                            initMedia(audioResult)
                        }
                        //文件
                        for (i in t.file) {
                            val fileEntity = FileEntity(1, i.original, "")
                            fileEntity.urlPath = i.file
                            urlfileArray.add(fileEntity)
                        }
                        showFileList(urlfileArray, 1)
                    }
                } else {
                    // Status "0" only hides the evaluation layout.
                    job_evaluation_layout.visibility = View.GONE
                }
            }

            override fun onApiError(message: String) {
                super.onApiError(message)
            }

            override fun onHttpError(message: String) {
                super.onHttpError(message)
            }
        })
    }

    /**
     * The plus cell first shows a notice about storage and camera permissions; only its confirm
     * button goes on to choicePhotoWrapper.
     */
    override fun onClickAddNinePhotoItem(sortableNinePhotoLayout: BGASortableNinePhotoLayout, view: View, position: Int, models: ArrayList<String>) {

        val dialog = IosDialog(this).builder().setTitle("温馨提示").setMsg("为了完成添加图片的功能，我们会向您申请存储和相机权限，请您知悉。")
        dialog.setPositiveButton("确定", View.OnClickListener {
            choicePhotoWrapper()
        })
        dialog.setNegativeButton("取消", AddPhotoCancelClickListener)
        dialog.show()
    }

    /**
     * Requests storage and camera access, then opens the multi-photo picker. On API 30+ without
     * all-files access it goes to the settings screen with GRANT_ALL_FILES, which has no branch in
     * onActivityResult, so the user taps plus again afterwards. A refusal shows a toast listing
     * the denied permissions.
     */
    private fun choicePhotoWrapper() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                val intent =
                    Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                intent.data = Uri.parse("package:$packageName")
                startActivityForResult(intent, GRANT_ALL_FILES)
            } else {
                PermissionX.init(this)
                    .permissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                    )
                    .onExplainRequestReason(ChoicePhotoRationale)
                    .onForwardToSettings(ChoicePhotoSettings)
                    .request(object : RequestCallback {
                        override fun onResult(
                            allGranted: Boolean,
                            grantedList: List<String>,
                            deniedList: List<String>,
                        ) {
                            if (allGranted) {
                                // 拍照后照片的存放目录
                                val takePhotoDir = File(
                                    Environment.getExternalStorageDirectory(),
                                    "BGAPhotoPickerTakePhoto"
                                )
                                // The picker may add only the free slots: with four photos in the
                                // grid and a maximum of nine, five more. It starts with nothing
                                // selected, and camera shots are saved in BGAPhotoPickerTakePhoto
                                // under external storage.
                                val photoPickerIntent: Intent = BGAPhotoPickerActivity.IntentBuilder(this@HomeWorkActivity)
                                    .cameraFileDir(takePhotoDir) // 拍照后照片的存放目录
                                    .maxChooseCount(nine.getMaxItemCount() - nine.getItemCount()) // 最多选择照片数量
                                    .selectedPhotos(null) // 当前已选中的照片 models 集合。可以传 null
                                    .pauseOnScroll(false) // 滚动列表时是否暂停加载图片
                                    .build()
                                startActivityForResult(photoPickerIntent, RC_CHOOSE_PHOTO)
                            } else {
                                Toast.makeText(
                                    this@HomeWorkActivity,
                                    "您拒绝了如下权限：$deniedList",
                                    Toast.LENGTH_SHORT
                                )
                                    .show()
                            }
                        }
                    })
            }

        } else {
            PermissionX.init(this)
                .permissions(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
                )
                .onExplainRequestReason(ChoicePhotoRationaleLegacy)
                .onForwardToSettings(ChoicePhotoSettingsLegacy)
                .request(object : RequestCallback {
                    override fun onResult(
                        allGranted: Boolean,
                        grantedList: List<String>,
                        deniedList: List<String>,
                    ) {
                        if (allGranted) {
                            // 拍照后照片的存放目录
                            val takePhotoDir = File(
                                Environment.getExternalStorageDirectory(),
                                "BGAPhotoPickerTakePhoto"
                            )
                            // Same picker setup as the API 30+ branch.
                            val photoPickerIntent: Intent = BGAPhotoPickerActivity.IntentBuilder(this@HomeWorkActivity)
                                .cameraFileDir(takePhotoDir) // 拍照后照片的存放目录
                                .maxChooseCount(nine.getMaxItemCount() - nine.getItemCount()) // 最多选择照片数量
                                .selectedPhotos(null) // 当前已选中的照片 models 集合。可以传 null
                                .pauseOnScroll(false) // 滚动列表时是否暂停加载图片
                                .build()
                            startActivityForResult(photoPickerIntent, RC_CHOOSE_PHOTO)
                        } else {
                            Toast.makeText(
                                this@HomeWorkActivity,
                                "您拒绝了如下权限：$deniedList",
                                Toast.LENGTH_SHORT
                            )
                                .show()
                        }
                    }
                })
        }
    }

    override fun onClickDeleteNinePhotoItem(sortableNinePhotoLayout: BGASortableNinePhotoLayout, view: View, position: Int, model: String, models: ArrayList<String>) {
        // Saved photos come first in the grid and have no copy in postImgs
        val index = position - (models.size - postImgs.size)
        // Example: five grid items of which three are new give an offset of 2; deleting position 3
        // removes postImgs[1], while deleting position 1, a saved photo, gives -1 and removes
        // nothing. The index is computed before removeItem so the counts describe the grid before
        // removal.
        nine?.removeItem(position)
        if (index >= 0) {
            postImgs.removeAt(index)
        }
    }

    /**
     * Previews every grid photo with all of them ticked; what stays ticked comes back under
     * RC_PHOTO_PREVIEW and replaces the grid.
     */
    override fun onClickNinePhotoItem(sortableNinePhotoLayout: BGASortableNinePhotoLayout, view: View, position: Int, model: String, models: ArrayList<String>) {
        val photoPickerPreviewIntent = BGAPhotoPickerPreviewActivity.IntentBuilder(this)
            .previewPhotos(models) // 当前预览的图片路径集合
            .selectedPhotos(models) // 当前已选中的图片路径集合
            .maxChooseCount(nine.getMaxItemCount()) // 图片选择张数的最大值
            .currentPosition(position) // 当前预览图片的索引
            .isFromTakePhoto(false) // 是否是拍完照后跳转过来
            .build()
        startActivityForResult(photoPickerPreviewIntent, RC_PHOTO_PREVIEW)
    }

    override fun onNinePhotoItemExchanged(sortableNinePhotoLayout: BGASortableNinePhotoLayout, fromPosition: Int, toPosition: Int, models: ArrayList<String>) {

    }

    /**
     * Receives the compressed outputs started under RC_CHOOSE_PHOTO and appends them to postImgs
     * in output order, behind the copies already there. An output over the size limit is still
     * added and only triggers a dialog asking the user to remove it. The progress dialog closes
     * whether compression worked or not; on failure nothing is added.
     */
    override fun callback(isSuccess: Boolean, outfiles: Array<String>, t: Throwable?) {
        if (isSuccess) {
            if (outfiles.size != 0) {
                for (i in outfiles.indices) {
                    postImgs.add(outfiles[i])
                    val fileSize = FileUtils.getFileOrFilesSize(outfiles[i], 3)
                    if (fileSize > 2) {
                        ShowPicDialogNoQuit("图片过大，请删除后重新选择", "确定", outfiles[i])
                    }
                }
                Log.d(TAG, "postImgs---->$postImgs")
            }
        }
        dissmissProDialog()
    }

    override fun onPointerCaptureChanged(hasCapture: Boolean) {
    }

    override fun rightButton_click(v: View) {

    }

    /**
     * Cancels the countdown, the recorder and the one-second Timer, then releases the player
     * through stop().
     */
    override fun onDestroy() {
        super.onDestroy()
        timer.cancel()
        recordManager.stop()
        timerPlay.cancel()
        stop()
    }

    /**
     * Submits the homework when a CompleteHomeworkEvent with flag true arrives; as a sticky
     * subscriber it also receives the last such event posted before registration. It sends the id,
     * the answer trimmed of leading and trailing spaces and control characters, resultImg and the
     * three URL arrays; success toasts and closes the screen, errors only close the progress
     * dialog.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun createAction(event: CompleteHomeworkEvent) {
        val images: Array<String> = resultImg.toTypedArray()
        if (event.flag) {
            manageRpcCall(appService.completeHomework(id, answer!!.text.toString().trim { it <= ' ' }, images, audioResultArray.toTypedArray(), videoResultArray.toTypedArray(), fileResultArray.toTypedArray()), object : NetHandleSubscriber<List<Any>>() {
                override fun onSuccess(t: List<Any>, pagination: Pagination) {
                    super.onSuccess(t, pagination)
                    dissmissProDialog()
                    showToast("您的作业提交成功~")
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

    /**
     * Starts the upload for a recording posted by the record result listener; being sticky, an
     * event posted earlier is delivered at registration, and this class never removes it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    @Throws(UnsupportedEncodingException::class)
    fun uploadAudioAction(event: RecordEndEvent) {
        uploadAudio(event.audioResult)
    }

    /**
     * Uploads the video whose path arrives in a VideoEndEvent.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    @Throws(UnsupportedEncodingException::class)
    fun uploadVideoAction(event: VideoEndEvent) {
        uploadVideo(event.videoResult)
    }

    /**
     * Keeps every link inside the content WebView and, after each page load, injects a script that
     * limits images to the view width.
     */
    private inner class ArticleWebViewClient : WebViewClient() {

        /**
         * Returning true after loading the URL here keeps the navigation in this view instead of
         * handing it to another app.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            return true
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            imgReset()
        }
    }

    //图片溢出缩放 web
    private fun imgReset() {
        // Sets every img to max-width 100% with automatic height so wide pictures scale down
        // instead of overflowing.
        content?.loadUrl(
            "javascript:(function(){var objs = document.getElementsByTagName('img'); for(var i=0;i<objs.length;i++)  "
                    + "{var img = objs[i];       img.style.maxWidth = '100%'; img.style.height = 'auto';  }" + "})()"
        )
    }

    /**
     * Same behaviour as ArticleWebViewClient, but resizes images in job_evaluation.
     */
    private inner class ArticleWebViewClientOne : WebViewClient() {

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            return true
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            imgResetOne()
        }
    }

    //图片溢出缩放 web
    private fun imgResetOne() {
        job_evaluation?.loadUrl(
            "javascript:(function(){var objs = document.getElementsByTagName('img'); for(var i=0;i<objs.length;i++)  "
                    + "{var img = objs[i];       img.style.maxWidth = '100%'; img.style.height = 'auto';  }" + "})()"
        )
    }

    /**
     * Converts the buffered percentage into the seek bar's millisecond scale. Example: a 120,000
     * ms clip buffered to 50 percent sets secondary progress to 60,000.
     */
    override fun onBufferingUpdate(mp: MediaPlayer?, percent: Int) {
        //缓冲更新
        seekBar.secondaryProgress = seekBar.max * percent / 100
        Log.e(
            "${seekBar.max * mediaPlayer!!.currentPosition / mediaPlayer!!.duration}% play",
            "$percent buffer"
        )
        Log.e(TAG, "缓冲更新cur: ${mediaPlayer!!.currentPosition} , dur: ${mediaPlayer!!.duration}")
    }

    /**
     * At the end the player is reset and prepared again from the same source so the next press can
     * replay it; isPrepare stays false until that preparation completes.
     */
    override fun onCompletion(mp: MediaPlayer?) {
        //播放结束
        Log.e("HomeWorkActivity", "onCompletion")
        isPrepare = false
        btn_play.setImageResource(R.mipmap.play_button_1)
        tv_current.text = "00:00:00"
        seekBar.progress = 0
        initMedia(audioResult)
    }

    /**
     * Enables the controls and sets max to the duration in milliseconds, the unit of
     * currentPosition, so handler can copy positions straight into progress.
     */
    override fun onPrepared(mp: MediaPlayer?) {
        //解析完
        isPrepare = true
        seekBar.isEnabled = true
        btn_play.isEnabled = true
        seekBar.max = mp!!.duration
        tv_duration.text = getTime(mp.duration)
        Log.e("HomeWorkActivity", "onPrepared")
        Log.e("HomeWorkActivity", "总长: ${mp.duration}")
    }

    /**
     * 录音
     */
    val timer: CountDownTimer = object : CountDownTimer((10 * 1000).toLong(), 1000) {
        // Ten-second recording countdown ticking once a second; the label shows the whole seconds
        // left, for example 7 when 7,400 ms remain.
        override fun onTick(millisUntilFinished: Long) {
            time_text.text = "倒计时:${millisUntilFinished / 1000}秒"
        }

        // Runs when time runs out, or by hand from the confirm button.
        override fun onFinish() {
            // recordFlag still true means time ran out without a confirm: the "" sentinel is set
            // before stopping, so the result listener discards the take.
            if (recordFlag) {
                recordFlag = false
                wave.visibility = View.GONE
                replay.visibility = View.GONE
                upload_audio_action.visibility = View.VISIBLE

                audioResult = ""
                recordManager.stop()
            } else {
                // Confirmed take: the replay row appears and stopping the recorder delivers the
                // file to the result listener.
                wave.visibility = View.GONE
                replay.visibility = View.VISIBLE
                upload_audio_action.visibility = View.VISIBLE
                recordManager.stop()
            }
        }
    }
    /**
     * True while a take may still be dropped; cleared by confirm and by onFinish.
     */
    private var recordFlag = false

    /**
     * Opens the file picker; its selection comes back under REQ_CODE through PickerManager.
     */
    internal fun goFilePicker() {
        val intent = Intent(this, FilePickerActivity::class.java)
        startActivityForResult(intent, REQ_CODE)
    }
}
