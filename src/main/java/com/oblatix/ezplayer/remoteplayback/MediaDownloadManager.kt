/*
 * Runs one playback download at a time through a shared MediaDownload and tracks its status.
 * startDownload stores the task, sets status 1 and starts the download. If it throws
 * PlayerException, partial output files are deleted, the download is stopped and the error code is
 * sent to the main-thread handler. MediaDownload is given the same handler, so its messages follow
 * the same path. DownloadHandler maps each message code to a status and posts a
 * PlaybackDownloadEvent on EventBus. Status queries answer only for the current task and return 3
 * for any other.
 */
package com.oblatix.ezplayer.remoteplayback

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.oblatix.ezplayer.common.GlobalHolder
import com.oblatix.ezplayer.error.PlayerException
import com.oblatix.ezplayer.utils.LogHelper
import com.oblatix.ezplayer.utils.Utils
import com.videogo.camera.CameraInfoEx
import com.videogo.eventbus.PlaybackDownloadEvent
import com.videogo.filesmgt.Image
import com.videogo.piccache.EzvizImageCache
import org.greenrobot.eventbus.EventBus
import unnamed.ImageRequestManager

object MediaDownloadManager {
    private const val TAG = "MediaDownloadManager"
    /**
     * The single downloader for every task; startDownload refuses a new task while status is 1.
     */
    private val mediaDownload = MediaDownload(GlobalHolder.application)
    // 0 stopped, 1 downloading, 2 finished, 3 failed or not the current task
    var status = 0
    private var mHandler: Handler? = null
    /**
     * The last task handed to startDownload. stopDownload does not clear it, so status queries and
     * later events still refer to it.
     */
    private var downloadTaskParams: MediaDownload.DownloadTaskParams? = null

    init {
        mHandler = DownloadHandler()
        // Routing MediaDownload's messages here makes them update status and post events like the
        // manager's own codes.
        mediaDownload.handler = mHandler!!
    }

    /**
     * Compares device serial and camera id. For example, asking about another camera while a
     * download runs returns 3, not 1.
     */
    fun getStatus(deviceId: String, cameraId: String): Int {
        return if (downloadTaskParams?.cameraInfo?.deviceSerial == deviceId
                && downloadTaskParams?.cameraInfo?.cameraId == cameraId) {
            status
        } else {
            3
        }
    }

    /**
     * Matches a stored Image by serial, channel and destination path, so the same recording on
     * another path counts as a different task.
     */
    fun getTaskStatus(image: Image): Int {
        return if (downloadTaskParams?.cameraInfo?.deviceSerial == image.deviceId &&
                downloadTaskParams?.cameraInfo?.channelNo == image.channelNo &&
                image.filePath == downloadTaskParams?.dstFilePath) {
            status
        } else {
            3
        }
    }

    fun startDownload(params: MediaDownload.DownloadTaskParams) {
        // A second start, or a task missing device or camera info, stops the current download and
        // reports 400001, which the handler turns into status 3.
        if (isDownloading() ||
                params.cameraInfo == null ||
                params.deviceInfo == null) {
            stopDownload()
            mHandler?.sendEmptyMessage(400001)
            return
        }

        downloadTaskParams = params
        mediaDownload.downloadParam = params

        if (null == params.cameraInfo) {
            stopDownload()
            mHandler?.sendEmptyMessage(400001)
            return
        }
        LogHelper.d(TAG, "startTime:" + params.startTime +
                "   stopTime:" + downloadTaskParams?.stopTime)
        // Set before start, so isDownloading is already true while start runs.
        status = 1
        try {
            mediaDownload.start()
        } catch (error: PlayerException) {
            // Removes partly written video and thumbnail files so a failed task leaves nothing
            // behind.
            params.let {
                if (Utils.isFileExists(it.dstFilePath)) {
                    Utils.deleteFile(it.dstFilePath)
                    LogHelper.e(TAG, "pictureFile.delete fail")
                }
                if (Utils.isFileExists(it.thumbnailsPath)) {
                    Utils.deleteFile(it.thumbnailsPath)
                    LogHelper.e(TAG, "thumbnailFile.delete fail")
                }
            }
            stopDownload()
            // The exception's code becomes msg.what. Status stays 0 unless the code is one the
            // handler matches.
            mHandler?.sendEmptyMessage(error.errorCode)
        }
    }

    fun stopDownload() {
        mediaDownload.stop()
        status = 0
    }

    fun isDownloading() = status == 1

    /** The running download's progress, 0 to 100. */
    fun getProgress() = mediaDownload.progress

    /**
     * cameraInfo must be a CameraInfoEx, or the cast throws. The thumbnail key is the camera key
     * plus "_download".
     */
    fun createDownloadTask(startTime: Long, stopTime: Long, deviceInfo: Any, cameraInfo: Any): MediaDownload.DownloadTaskParams {
        val params = MediaDownload.DownloadTaskParams()
        EzvizImageCache.initCache(GlobalHolder.application)
        params.thumbnailsPathByPlay = ImageRequestManager.getCameraKey(cameraInfo as CameraInfoEx) + "_download"
        params.startTime = startTime
        params.stopTime = stopTime
        params.deviceInfo = GlobalHolder.convertDevice(deviceInfo)
        params.cameraInfo = GlobalHolder.convertCamera(cameraInfo)
        return params
    }

    /**
     * Rebuilds a task for an already saved Image with create false. If the device id is not found,
     * cameraInfo stays null and startDownload rejects the task.
     */
    fun createDownloadTask(image: Image): MediaDownload.DownloadTaskParams {
        return MediaDownload.DownloadTaskParams().apply {
            create = false
            startTime = image.startTime
            stopTime = image.stopTime
            createTime = image.createTime
            dstFilePath = image.filePath
            thumbnailsPath = image.thumbnailsPath
            deviceInfo = GlobalHolder.globalParam.getDeviceInfo(image.deviceId)
            cameraInfo = deviceInfo?.getPlayCameraInfo(image.channelNo)
        }
    }

    /**
     * Bound to the main looper, so status changes and event posts happen on the UI thread.
     */
    class DownloadHandler : Handler(Looper.getMainLooper()) {

        override fun handleMessage(msg: Message) {
            LogHelper.d(TAG, "ErrorCode: " + msg.what + ", ErrorCodeSub: " + msg.arg1)
            // The event carries serial and channel only when a task with camera info exists.
            val playbackDownloadEvent: PlaybackDownloadEvent = if (null != downloadTaskParams && null != downloadTaskParams!!.cameraInfo) {
                PlaybackDownloadEvent(msg.what, msg.arg1, downloadTaskParams!!.cameraInfo!!.deviceSerial, downloadTaskParams!!.cameraInfo!!.channelNo)
            } else {
                PlaybackDownloadEvent(msg.what, msg.arg1)
            }

            // Codes 112, 127 and 400001 stop the download and set status 3. Code 126 sets status 2
            // and marks the event finished. Any other code leaves status as it is.
            when (msg.what) {
                112 -> {
                    mediaDownload.stop()
                    status = 3
                }
                127 -> {
                    mediaDownload.stop()
                    status = 3
                }
                // download finished
                126 -> {
                    status = 2
                    playbackDownloadEvent.isFinished = true
                }
                400001 -> {
                    mediaDownload.stop()
                    status = 3
                }
            }
            // Every message is posted, including those that do not change status.
            EventBus.getDefault().post(playbackDownloadEvent)
        }
    }
}
