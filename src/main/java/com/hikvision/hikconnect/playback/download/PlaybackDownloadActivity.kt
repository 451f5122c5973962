/*
 * Lets the user preview and download part of a recorded time range. It builds a 130-second window
 * from playbackTime, draws the recordings in remoteFileSearch as colored blocks on a two-handle
 * seek bar, and keeps the chosen sub-range in selectStartTime and selectEndTime. Its inputs arrive
 * in companion fields that are set before launch and cleared in onDestroy. PlaybackPresenter is
 * asked to prepare, start and stop the preview and reports back through the PlaybackContract.View
 * methods. A download is started through MediaDownloadManager; progress comes back through
 * DownloadContract.View and the outcome arrives as a PlaybackDownloadEvent on the main thread.
 */
package com.hikvision.hikconnect.playback.download

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.view.TextureView
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.oblatix.ezplayer.remoteplayback.MediaDownloadManager
import com.hikvision.hikconnect.playback.widget.DownloadTipDialog
import com.videogo.app.BaseActivity
import com.videogo.arouter.ActivityUtilsService
import com.videogo.camera.CameraInfoEx
import com.videogo.common.NetworkManager
import com.videogo.constant.Constant
import com.videogo.device.DeviceInfoEx
import com.videogo.eventbus.PlaybackDownloadEvent
import com.videogo.remoteplayback.DoubleSlideSeekBar
import com.videogo.remoteplayback.RemoteFileInfo
import com.videogo.remoteplayback.RemoteFileSearch
import com.videogo.util.StorageUtils
import com.videogo.util.Utils

import java.util.Calendar

import kotlinx.android.synthetic.main.playback_download_activity.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AppConfig
import unnamed.LocalInfo
import unnamed.PlaybackTimeUtils
import unnamed.R

/**
 * 回放录像下载页面
 */
class PlaybackDownloadActivity : BaseActivity(), DownloadContract.View, PlaybackContract.View {

    /**
     * Base of the window in absolute milliseconds. Every second value shown on or read from the
     * seek bar is an offset from this time.
     */
    private var startTime: Long = 0

    /** 预设的视频文件默认显示时长(毫秒) */
    private val DEFAULT_TIME_INTERVAL: Long = 130 * 1000

    /** 录像起始时间 */
    private var selectStartTime: Long = 0
    /** 录像结束时间 */
    private var selectEndTime: Long = 0

    /** 窗口结束时间（selectStartTime + DEFAULT_TIME_INTERVAL） */
    private var windowEndTime: Long = 0

    /**
     * Both presenters are nullable because onCreate can call finish before creating them, and
     * onStop and onDestroy still run after that. This is why every use goes through ?.
     */
    private var playbackPresenter: PlaybackPresenter? = null
    private var downloadPresenter: DownloadPresenter? = null

    /**
     * Starts true and follows onResume and onPause. The download event handlers check it so they
     * show no toasts while the screen is not in the foreground.
     */
    private var isResumed = true

    /**
     * Hands the layout's texture_view to whoever uses this object as a PlaybackContract.View.
     */
    override val textureView: TextureView
        get() = texture_view

    /**
     * Static state shared between launches. The launcher must fill these fields before the
     * activity starts. buildFillBlocks and canStartDownload dereference remoteFileSearch with !!,
     * so it must be non-null whenever playbackTime is non-zero.
     */
    companion object {
        /** 回放设备  */
        var deviceInfo: DeviceInfoEx? = null
        /** 回放当前通道  */
        var cameraInfo: CameraInfoEx? = null
        /** 回放准备下载的录像文件信息  */
        var remoteFileSearch: RemoteFileSearch? = null
        /** 回放时刻  */
        var playbackTime: Long = 0
        /** 默认准备的空闲空间 */
        private const val REQUIRE_SPACE: Long = (150 * (1 shl 20)).toLong()
    }


    // region Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        // The orientation is requested before super.onCreate, so the activity starts in portrait
        // rather than rotating after creation.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.playback_download_activity)

        // The activity registers before the early-finish check, and onDestroy unregisters it on
        // both paths.
        EventBus.getDefault().register(this)

        // The companion fields are set before launch (see PlayBackOpControl). A zero playbackTime means nothing was
        // supplied, and onDestroy puts it back to zero, so a later launch without fresh data
        // closes at once.
        if (playbackTime == 0L) {
            finish()
            return
        }

        val timeUtils = PlaybackTimeUtils
        startTime = timeUtils.getStartTime(playbackTime)
        // The initial selection covers the whole window, [startTime, startTime + 130000] ms.
        selectStartTime = startTime
        windowEndTime = startTime + DEFAULT_TIME_INTERVAL
        selectEndTime = windowEndTime

        // The presenters are built after the times are set, because initViews calls
        // playbackPresenter.prepare.
        playbackPresenter = PlaybackPresenter(this)
        downloadPresenter = DownloadPresenter(this)

        title_bar.setTitle(R.string.common_download)
        title_bar.addBackButton(TitleBarClickListener(this))

        initViews()

        double_slide_seek_bar.setOnRangeListener(RangeListener(this))

        download_btn.setOnClickListener(DownloadClickListener(this))

        play_btn.setOnClickListener(PlayClickListener(this))

        error_tip_layout.setOnClickListener(ErrorTipClickListener(this))

        download_result_tip.setOnClickListener(
            ResultTipClickListener
        )
    }

    /**
     * This runs from onCreate and again from onConfigurationChanged. Each run recomputes the
     * preview size, rebuilds the fill blocks, calls prepare again, and shows the tip dialog
     * whenever the flag is set.
     */
    private fun initViews() {
        download_result_tip.visibility = View.INVISIBLE
        val res = resources
        // The preview keeps a 375:280 ratio. On a pad in landscape the width is derived from the
        // current height; otherwise the height comes from the screen width. For example, a screen
        // width of 1080 gives 1080*280/375 = 806 with integer division.
        if (Constant.IS_PAD && res.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val vlp = palyback_view_layout.layoutParams
            vlp.width = vlp.height * 375 / 280
            palyback_view_layout.layoutParams = vlp
        } else {
            val vlp = palyback_view_layout.layoutParams
            val localInfo = LocalInfo.getInstance()
            vlp.height = (localInfo.screenWidth * 280 / 375)
            palyback_view_layout.layoutParams = vlp
        }

        //单位:毫秒
        double_slide_seek_bar.startTime = startTime
        //单位:秒
        double_slide_seek_bar.setFillBlockList(buildFillBlocks())

        val calendar = Calendar.getInstance()
        calendar.timeInMillis = startTime
        playbackPresenter?.prepare()

        // Throws if the preference returns null.
        if (AppConfig.SHOW_DOWNLOAD_TIP.get()!!) {
            val dialog = DownloadTipDialog()
            dialog.show(supportFragmentManager, "DownloadTipDialog")
        }

    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // 配置变化时延迟刷新视频比例
        Handler().postDelayed(
            { initViews() },
            50
        )
    }

    /**
     * Turns the files that overlap the window into seek bar blocks, in seconds relative to
     * startTime. It returns null when the file list is null or empty, and it throws if
     * remoteFileSearch itself is null.
     */
    private fun buildFillBlocks(): List<DoubleSlideSeekBar.FillBlock>? {
        val checkList: Collection<RemoteFileInfo>? = remoteFileSearch!!.fileList
        if (checkList != null && !checkList.isEmpty()) {


            val rawDatas = remoteFileSearch!!.fileList
            //过滤掉周期内没有录像的时间片段
            val datas = rawDatas!!.filter {
                //单位:毫秒
                val startTime1 = it.startTime.timeInMillis
                val endTime = it.stopTime.timeInMillis
                // The test keeps files that overlap the open window (startTime, windowEndTime). A
                // file that only touches an edge is dropped. The outer startTime field is used
                // here, not the local startTime1.
                startTime1 < windowEndTime && endTime > startTime
            }

            val result = ArrayList<DoubleSlideSeekBar.FillBlock>(
                datas.size
            )
            for (data in datas) {
                val fillBlock = DoubleSlideSeekBar.FillBlock()
                //单位:秒
                fillBlock.setStartSecond((data.startTime.timeInMillis - startTime) / 1000f)
                //单位:秒
                fillBlock.setEndSecond((data.stopTime.timeInMillis - startTime) / 1000f)
                // Files with fileType 1 get color c14; every other type gets c15.
                if (data.fileType != 1) {
                    fillBlock.setColorRes(R.color.c15)
                } else {
                    fillBlock.setColorRes(R.color.c14)
                }
                result.add(fillBlock)
            }
            return result
        }
        return null
    }

    override fun onResume() {
        isResumed = true
        super.onResume()
    }

    override fun onPause() {
        isResumed = false
        super.onPause()
    }

    override fun onStop() {
        // Playback stops on every onStop, and the controls go back to the stopped state. After
        // returning, the user has to press play again.
        playbackPresenter?.stopPlayback()
        showStopped()
        super.onStop()
    }

    override fun onDestroy() {

        EventBus.getDefault().unregister(this)

        playbackPresenter?.stopPlayback()

        // Clearing these fields means a relaunch without fresh data finishes at once in onCreate.
        deviceInfo = null
        cameraInfo = null
        playbackTime = 0
        remoteFileSearch = null

        super.onDestroy()
    }

    // endregion

    // region PlaybackContract.View

    override fun showPreparing() {
        error_tip_layout.visibility = View.GONE
        play_btn.visibility = View.GONE
        loading_layout.visibility = View.VISIBLE
        loading_tv.text = "0%"
    }

    override fun showReady() {
        error_tip_layout.visibility = View.GONE
        play_btn.visibility = View.VISIBLE
        loading_layout.visibility = View.GONE
        loading_tv.text = "0%"
        // A currentTime of 0 is the marker that PlayClickListener and ErrorTipClickListener read
        // to mean "start from selectStartTime".
        double_slide_seek_bar.currentTime = 0L
    }

    override fun showLoading(progress: Int) {
        error_tip_layout.visibility = View.GONE
        play_btn.visibility = View.GONE
        loading_layout.visibility = View.VISIBLE
        loading_tv.text = "$progress%"
    }

    override fun showStopped() {
        error_tip_layout.visibility = View.GONE
        play_btn.visibility = View.VISIBLE
        loading_layout.visibility = View.GONE
        double_slide_seek_bar.currentTime = 0L
    }

    override fun setCurrentTime(time: Long) {
        double_slide_seek_bar.currentTime = time
    }

    override fun setCoverImage(bitmap: Bitmap?) {
        if (null != bitmap) {
            cover_image.visibility = View.VISIBLE
            cover_image.setImageBitmap(bitmap)
        } else {
            cover_image.setImageBitmap(null)
            cover_image.visibility = View.GONE
        }
    }

    /**
     * Some codes are handed to ActivityUtilsService and return without showing the error layout.
     * Codes 330001 and 330002 return silently. Every other code sets tip_tv, shows the error
     * layout and hides the play and loading views. Unlisted codes get a generic message built by
     * Utils.getErrorTip.
     */
    override fun showError(errorCode: Int) {
        val tip: String
        when (errorCode) {
            99997 -> {
                ARouter.getInstance().navigation(ActivityUtilsService::class.java).handleActivityError(this)
                return
            }
            102003, 245404, 380121 -> tip = getString(R.string.realplay_fail_device_not_exist)
            102004 -> tip = getString(R.string.realplay_fail_connect_device)
            106002, 380128 -> {
                ARouter.getInstance().navigation(ActivityUtilsService::class.java).handleContextError(this)
                return
            }
            245409, 330409 -> tip = getString(R.string.realplay_set_fail_status)
            245410, 330005, 330426, 380045 -> {
                tip = getString(R.string.remoteplayback_over_link)
            }
            245454, 260001, 400012 -> tip =
                    getString(R.string.realplay_play_fail_becauseof_network)
            330001, 330002 -> return
            330007 -> tip = getString(R.string.remoteplayback_connect_device_error)
            380209 -> tip = getString(R.string.remoteplayback_connect_server_error)
            400003 ->

                tip = getString(R.string.camera_not_online)
            else -> tip = Utils.getErrorTip(this, R.string.remoteplayback_fail, errorCode)
        }
        error_tip_layout.visibility = View.VISIBLE
        play_btn.visibility = View.GONE
        loading_layout.visibility = View.GONE
        tip_tv.text = tip
    }
    // endregion


    // region EventBus
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: PlaybackDownloadEvent) {
        // Status 102 is ignored. Status 112 passes 112 itself as the error code, so it falls to
        // the generic "failed:112" toast. Status 126 is success. Status 127 and every other status
        // pass event.errorCode.
        when (event.status) {
            102 -> Unit

            112 -> {
                handleDownloadError(112)
            }

            126 -> {
                if (isResumed) {
                    showToast(R.string.playback_download_success)
                }
                // The recorder is finished whether or not the toast was shown.
                downloadPresenter?.downloadRecorder?.finish()
            }

            127 -> {
                handleDownloadError(event.errorCode)
            }

            else -> {
                handleDownloadError(event.errorCode)
            }
        }
    }

    /**
     * Stopping the download and resetting the button happen even while paused. Only the toast
     * depends on isResumed, so the button never stays stuck in progress.
     */
    private fun handleDownloadError(downloadStatus: Int) {
        downloadPresenter?.stopDownload()
        download_btn.reset()
        if (!isResumed) {
            return
        }
        // 回放下载错误码特殊处理
        /**
         * 240001: 网络异常
         * 245402: 该时间段没有录像
         * 245404: 设备不在线
         * 其他: 下载失败
         */
        when (downloadStatus) {
            240001 -> showToast(R.string.network_anomaly)
            245402 -> showToast(R.string.playback_download_have_no_record)
            245404 -> showToast(R.string.playback_download_offline_fail)
            else -> showToast(getString(R.string.dowload_failed) + ":" + downloadStatus)
        }
    }

    /**
     * TitleBar点击事件，左侧，返回按钮
     */
    private class TitleBarClickListener
    internal constructor(activity: PlaybackDownloadActivity) : View.OnClickListener {
        internal val owner: PlaybackDownloadActivity = activity

        override fun onClick(view: View?) {
            owner.finish()
        }
    }

    /**
     * 滑动条范围观察
     */
    class RangeListener
    internal constructor(activity: PlaybackDownloadActivity) : DoubleSlideSeekBar.OnRangeListener {

        internal val owner: PlaybackDownloadActivity = activity

        // min and max are seconds from startTime. For example, min 10.5 and max 40 give
        // selectStartTime = startTime+10500 and selectEndTime = startTime+40000. Any running
        // preview is stopped first, so it cannot continue outside the new range.
        override fun onRangeChanged(min: Float, max: Float) {
            owner.playbackPresenter?.stopPlayback()
            owner.showStopped()

            //单位:毫秒
            owner.selectStartTime = owner.startTime + (min * 1000).toLong()
            owner.selectEndTime = owner.startTime + (max * 1000).toLong()

            //单位:秒
            val curSelectInterval = (max - min).toInt()

            //单位:秒
            if (curSelectInterval <= 10) {
                val selectTooShortString = owner.getString(R.string.playback_download_min_time, 10)
                owner.showToast(selectTooShortString)
            }
        }
    }

    /**
     * 下载提示点击事件
     */
    object ResultTipClickListener : View.OnClickListener {

        override fun onClick(v: View) {
            // 先隐藏自己
            v.visibility = View.INVISIBLE
        }
    }

    /**
     * 回放点击事件，播放按钮
     */
    class PlayClickListener
    internal constructor(activity: PlaybackDownloadActivity) : View.OnClickListener {

        internal val owner: PlaybackDownloadActivity = activity

        override fun onClick(view: View) {
            // A currentTime of 0 means nothing has played since the last reset, so preview starts
            // at the selection start. Otherwise preview resumes from currentTime, passed in the
            // same place as selectStartTime, and still ends at selectEndTime.
            if (owner.double_slide_seek_bar.currentTime != null && owner.double_slide_seek_bar.currentTime == 0L) {
                owner.playbackPresenter?.startPlayback(
                    owner.selectStartTime,
                    owner.selectEndTime
                )

            } else {
                owner.playbackPresenter?.startPlayback(
                    owner.double_slide_seek_bar.currentTime,
                    owner.selectEndTime
                )
            }
        }
    }

    /**
     * 回放重新开始点击事件，tip标签
     */
    class ErrorTipClickListener
    internal constructor(activity: PlaybackDownloadActivity) : View.OnClickListener {

        internal val owner: PlaybackDownloadActivity = activity

        override fun onClick(view: View) {
            // Retrying after an error follows the same rule as the play button.
            if (owner.double_slide_seek_bar.currentTime != null && owner.double_slide_seek_bar.currentTime == 0L) {
                owner.playbackPresenter?.startPlayback(
                    owner.selectStartTime,
                    owner.selectEndTime
                )
            } else {
                owner.playbackPresenter?.startPlayback(
                    owner.double_slide_seek_bar.currentTime,
                    owner.selectEndTime
                )
            }
        }
    }

    /**
     * 下载点击事件，下载按钮
     */
    private class DownloadClickListener
    internal constructor(activity: PlaybackDownloadActivity) : View.OnClickListener {

        internal val owner: PlaybackDownloadActivity = activity

        // The guards run in order: the view exists, no download is already in progress on this
        // button, then canStartDownload. Preview is stopped only after every check passes.
        override fun onClick(view: View?) {
            if (owner.download_btn == null) {
                return
            }
            if (owner.download_btn.isInProgress()) { //下载中 防止暴力连点
                return
            }
            if (!canStartDownload(owner)) {
                return
            }
            owner.playbackPresenter?.stopPlayback()
            owner.showStopped()

            val presenter = owner.downloadPresenter
            if (presenter != null) {
                // The task uses the presenter's deviceInfo and cameraInfo, not the companion
                // fields. It starts before the recorder and the progress tracker are started.
                val task = MediaDownloadManager.createDownloadTask(
                    owner.selectStartTime,
                    owner.selectEndTime,
                    presenter.deviceInfo, presenter.cameraInfo
                )
                MediaDownloadManager.startDownload(task)
                presenter.downloadRecorder.start()
                presenter.progressTracker.start()
            }
        }

        /**
         * @param owner 页面对象
         * @return 是否可以开始下载流程
         */
        private fun canStartDownload(owner: PlaybackDownloadActivity): Boolean {
            // 查看网络状态
            if (!NetworkManager.getInstance().getNetworkState().isConnected) {
                owner.showToast(R.string.offline_warn_text)
                return false
            }

            // 查看SD卡空间
            if (StorageUtils.getAvailableSize() < REQUIRE_SPACE) {
                AlertDialog.Builder(owner)
                    .setMessage(R.string.download_failed_space)
                    .setPositiveButton(R.string.hc_public_confirm, NoSpaceDialogListener)
                    .setCancelable(false)
                    .create().show()
                return false
            }

            // 查看是否有录像且时长大于3秒
            // 在剩余空间、网络可用、有录像的前提下才尝试创建下载任务，否则直接提示
            val files =
                remoteFileSearch!!.fileList
            val completedFiles =
                ArrayList<RemoteFileInfo>()
            for (file in files!!) {
                //单位:毫秒
                val startTime = file.startTime.timeInMillis
                //单位:毫秒
                val endTime = file.stopTime.timeInMillis
                var bWithData = false
                //单位:毫秒
                if (owner.selectStartTime in startTime..endTime || owner.selectEndTime in startTime..endTime
                ) {
                    //单位:毫秒
                    bWithData = true
                }
                //单位:毫秒
                if (startTime in owner.selectStartTime..owner.selectEndTime
                    || endTime in owner.selectStartTime..owner.selectEndTime
                ) {
                    bWithData = true
                }

                if (bWithData) {
                    completedFiles.add(file)
                }
            }
            if (completedFiles.isEmpty()) {
                AlertDialog.Builder(owner)
                    .setMessage(R.string.playback_download_have_no_record)
                    .setPositiveButton(R.string.hc_public_confirm, NoRecordDialogListener)
                    .setCancelable(false)
                    .create().show()
                return false
            }

            var sumDuration: Long = 0
            for (`file` in completedFiles) {
                //单位:毫秒
                sumDuration += if (`file`.startTime.timeInMillis in owner.selectStartTime..owner.selectEndTime
                    && `file`.stopTime.timeInMillis in owner.selectStartTime..owner.selectEndTime
                ) {
                    //单位:毫秒
                    `file`.stopTime.timeInMillis - `file`.startTime.timeInMillis
                } else if (owner.selectStartTime > `file`.startTime.timeInMillis || owner.selectEndTime < `file`.startTime.timeInMillis) {
                    //单位:毫秒
                    if (owner.selectStartTime > `file`.stopTime.timeInMillis || owner.selectEndTime < `file`.stopTime.timeInMillis) {
                        owner.selectEndTime - owner.selectStartTime
                    } else {
                        //单位:毫秒
                        `file`.stopTime.timeInMillis - owner.selectStartTime
                    }
                } else {
                    //单位:毫秒
                    owner.selectEndTime - `file`.startTime.timeInMillis
                }
            }
            if (sumDuration < 3 * 1000) {
                owner.showToast(R.string.playback_download_too_short)
                return false
            }

            // This is checked last, so the manager's global state is only consulted once
            // everything about the range is valid.
            if (MediaDownloadManager.isDownloading()) {
                owner.showToast(R.string.playback_have_downloading_tip)
                return false
            }

            return true
        }

    }

    /**
     * SD卡空间不足时确认弹框的点击监听
     */
    private object NoSpaceDialogListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            // Closing the dialog is the only effect. The download has already been refused.
            dialog?.dismiss()
        }
    }

    /**
     * 没有录像时确认弹框的点击监听
     */
    private object NoRecordDialogListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
        }
    }
    // endregion

    // region DownloadContract.View

    override fun showDownloadResultTip() {
        // ResultTipClickListener hides it again on tap.
        download_result_tip.visibility = View.VISIBLE
    }

    override fun resetDownloadButton() {
        download_btn.reset()
    }

    override fun setDownloadProgress(progress: Int) {
        // download_btn's isInProgress is what DownloadClickListener checks to ignore repeated taps
        // during a download.
        download_btn.progress = progress
    }
    // endregion
}
