package com.hikvision.hikconnect.playback.download

import android.os.Handler
import android.os.Looper
import com.oblatix.ezplayer.remoteplayback.MediaDownloadManager
import com.videogo.camera.CameraInfoEx
import com.videogo.device.DeviceInfoEx

/**
 * Downloads the chosen part of the recording of the camera the page was opened on: the page's
 * button follows the download's progress, and its end shows the result tip.
 */
class DownloadPresenter(private val view: DownloadContract.View) {

    val deviceInfo: DeviceInfoEx
        get() = PlaybackDownloadActivity.deviceInfo!!

    val cameraInfo: CameraInfoEx
        get() = PlaybackDownloadActivity.cameraInfo!!

    val downloadRecorder = DownloadRecorder()

    val progressTracker = ProgressTracker()

    /** The download in progress: begun, and finished with its file in the album. */
    inner class DownloadRecorder {
        var running = false
            private set

        fun start() {
            running = true
        }

        fun stop() {
            running = false
        }

        fun finish() {
            stop()
            progressTracker.stop()
            view.setDownloadProgress(100)
            view.resetDownloadButton()
            view.showDownloadResultTip()
        }
    }

    /** Tells the page the download's progress every half second while it runs. */
    inner class ProgressTracker : Runnable {
        private val handler = Handler(Looper.getMainLooper())

        fun start() {
            handler.removeCallbacks(this)
            handler.post(this)
        }

        fun stop() = handler.removeCallbacks(this)

        override fun run() {
            if (MediaDownloadManager.isDownloading()) {
                view.setDownloadProgress(MediaDownloadManager.getProgress())
                handler.postDelayed(this, 500)
            }
        }
    }

    fun stopDownload() {
        progressTracker.stop()
        downloadRecorder.stop()
        MediaDownloadManager.stopDownload()
    }
}
