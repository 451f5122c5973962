/*
 * Plays a chosen stretch of a recording on the page's TextureView through one
 * RemotePlayBackManager at a time, created fresh by startPlayback and dropped by stopPlayback.
 * prepare must run first: it registers the surface listener and stores the current surface, which
 * later callbacks keep up to date for the live manager. Each manager's messages drive the loading,
 * error and stopped views, and once playing begins a one-second ticker reports the on-screen time.
 */
package com.hikvision.hikconnect.playback.download

import android.graphics.SurfaceTexture
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.TextureView
import com.oblatix.ezplayer.remoteplayback.RemotePlayBackHelper
import com.oblatix.ezplayer.remoteplayback.RemotePlayBackManager
import java.util.Calendar
import unnamed.LocalInfo

/**
 * Plays the chosen part of the recording on the page's video, from the recordings its opener
 * found; the time played moves the page's slider each second.
 */
class PlaybackPresenter(private val view: PlaybackContract.View) : TextureView.SurfaceTextureListener {

    private val helper = RemotePlayBackHelper.getInstance()
    private var manager: RemotePlayBackManager? = null
    private var surface: SurfaceTexture? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Reposts itself every 1000 ms until stopPlayback removes it; a null osdTime skips that update
     * but keeps the loop alive.
     */
    private val ticker = object : Runnable {
        override fun run() {
            manager?.osdTime?.let { view.setCurrentTime(it.timeInMillis) }
            mainHandler.postDelayed(this, 1000)
        }
    }

    /** Messages of one play's manager; those of a manager since stopped are dropped. */
    private inner class MessageHandler(private val owner: RemotePlayBackManager) : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // After stopPlayback clears manager or a newer play replaces it, late messages from
            // the old manager are ignored here.
            if (owner !== manager) {
                return
            }
            when (msg.what) {
                101 -> view.showLoading(25)
                102 -> view.showLoading(50)
                103 -> view.showLoading(75)
                104 -> {
                    view.showPreparing()
                    // Removing first keeps a repeated message from running two tickers.
                    mainHandler.removeCallbacks(ticker)
                    mainHandler.post(ticker)
                }
                106 -> {
                    stopPlayback()
                    view.showStopped()
                }
                // 105 and 212 report the code carried in arg1; 112 reports itself; 213 is reported
                // as 400043.
                105, 212 -> fail(msg.arg1)
                112 -> fail(112)
                213 -> fail(400043)
            }
        }
    }

    /**
     * Stopping first also ends the ticker, so the error view is not overwritten by time updates.
     */
    private fun fail(code: Int) {
        stopPlayback()
        view.showError(code)
    }

    fun prepare() {
        view.textureView.surfaceTextureListener = this
        // May still be null here; onSurfaceTextureAvailable fills it in later.
        surface = view.textureView.surfaceTexture
        view.setCoverImage(null)
        view.showReady()
    }

    /** Plays from [start] to [stop] (ms). */
    fun startPlayback(start: Long, stop: Long) {
        // Ends any earlier play, so at most one manager is live.
        stopPlayback()
        // Without the opener's device or camera nothing starts and the view stays as it was.
        val device = PlaybackDownloadActivity.deviceInfo ?: return
        val camera = PlaybackDownloadActivity.cameraInfo ?: return
        view.showLoading(0)
        val manager = RemotePlayBackManager(LocalInfo.getInstance().context, 1)
        this.manager = manager
        manager.handler = MessageHandler(manager)
        manager.setDeviceCamera(device, camera)
        manager.setPlaySurface(surface)
        // Search results are handed over only when the opener stored them.
        PlaybackDownloadActivity.remoteFileSearch?.let { manager.remoteFileSearch = it }
        helper.startRemotePlayBackTask(manager, device.password, calendar(start), calendar(stop))
    }

    fun stopPlayback() {
        mainHandler.removeCallbacks(ticker)
        val manager = manager ?: return
        // Cleared before stopping, so this manager's remaining messages are dropped.
        this.manager = null
        helper.stopRemotePlayBackTask(manager)
    }

    private fun calendar(millis: Long): Calendar = Calendar.getInstance().apply { timeInMillis = millis }

    override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
        surface = texture
        manager?.setPlaySurface(texture)
    }

    override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {}

    override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
        surface = null
        // Detaches the manager before the texture goes; returning true lets the TextureView
        // release it.
        manager?.setPlaySurface(null)
        return true
    }

    override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {}
}
