/*
 * Drives remote playback for one play view. setDate builds or resumes a RemotePlayBackManager,
 * wires it to a main-thread MessageHandler and starts the task through RemotePlayBackHelper. The
 * manager reports each stage as a message. The handler turns each message code into a PlayStatus
 * change and PlaybackListener callbacks, and passes unknown codes to registered PlayComponents,
 * newest first. The view's SurfaceTexture is tracked through the texture listener and handed to
 * whichever manager exists. stop pauses the task, release stops it and records the last OSD time,
 * and a later setDate either resumes a paused task or starts a fresh one.
 */
package unnamed

import android.graphics.SurfaceTexture
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.TextureView
import com.oblatix.ezplayer.remoteplayback.RemotePlayBackHelper
import com.oblatix.ezplayer.remoteplayback.RemotePlayBackManager
import com.hikvision.hikconnect.playui.base.playview.PlayView
import com.hikvision.hikconnect.playui.common.ComponentKey
import com.hikvision.hikconnect.playui.common.PlayStatus
import com.hikvision.hikconnect.playui.common.source.DeviceCameraTimeSource
import com.hikvision.hikconnect.playui.common.source.PlaySource
import com.videogo.app.BaseContract
import com.videogo.remoteplayback.RemoteFileSearch
import java.lang.ref.WeakReference
import java.util.Calendar

/**
 * 依赖:
 * RemotePlayBackManager
 * PageController
 */
internal class PlaybackControllerImpl(playView: PlayView) : PlaybackContext, TextureView.SurfaceTextureListener {
    companion object {
        private val TAG = PlaybackControllerImpl::class.simpleName
    }

    /**
     * Assigning a different view first detaches this listener from the old texture view, so its
     * later callbacks cannot change the surface. It then adopts the new view's current surface and
     * listens to it. Assigning the same view does nothing.
     */
    private var playView: PlayView = playView
        set(value) {
            if (field != value) {
                field.playView?.surfaceTextureListener = null

                field = value

                setSurface(value.playView?.surfaceTexture)

                value.playView?.surfaceTextureListener = this
            }
        }

    /**
     * Every status query reads this: isLive, isReady, the startTime refresh and the early returns
     * in setDate, stop and setAudioEnabled.
     */
    private var playStatus = PlayStatus.STOP

    private val context = LocalInfo.getInstance().context

    private var videoWidth: Int = 0
    private var videoHeight: Int = 0

    /**
     * Reused Calendar holding the position. It is copied from setDate's argument and, while
     * PLAYING, refreshed from the manager's OSD time on each startTime read.
     */
    private var osdTime: Calendar? = null
    /**
     * Kept even without a manager, so the next manager created in setDate is given it.
     */
    private var surface: SurfaceTexture? = null
    /**
     * Last code passed to onError; the windowIndex getter returns it.
     */
    private var errorCode: Int = 0
    /**
     * Set in setDate and passed as the second argument of every onEncryptChanged call.
     */
    private var encrypted: Boolean = false

    //在停止播放的时候值为osdTime
    private var lastStopTime: Calendar? = null

    /**
     * Lazy, so the Handler is built only when a message is first posted or a manager is first
     * wired to it.
     */
    private val handlerLazy = lazy { MessageHandler(this@PlaybackControllerImpl) }

    private val handler by handlerLazy

    internal val components = ArrayList<PlayComponent>()
    internal val listeners = ArrayList<PlaybackListener>()
    private val surfaceListeners = ArrayList<Object>()

    /**
     * Replaced on each setDate that does not resume; the previous manager's file search may be
     * carried over.
     */
    override var playbackManager: RemotePlayBackManager? = null
        private set

    override fun setUrl(url: String?) {
        password = url
    }

    override val playUrl: String?
        get() = ""

    /**
     * Looked up again on every read, so the online check in setDate sees the current device.
     */
    private val cameraDevice
        get() = PlaybackContext.PlaybackHelper.getCameraDevice(this)

    private var password: String? = null

    /**
     * A constructor assignment bypasses the playView setter, so the initial view is wired here.
     */
    init {
        setSurface(playView.playView?.surfaceTexture)

        playView.playView?.surfaceTextureListener = this
    }

    /**
     * Runs on the main looper, so listeners and components are called on the main thread. It holds
     * the controller weakly; once the controller is collected, queued messages are dropped.
     */
    private class MessageHandler(controller: PlaybackControllerImpl) : Handler(Looper.getMainLooper()) {
        private val controllerRef = WeakReference(controller)
        override fun handleMessage(msg: Message) {
            val controller = controllerRef.get() ?: return

            Logger.debug(TAG, "handleMessage ${msg.what} ${controller.cameraDevice?.getDisplayName()}")

            // Codes arrive from the manager, whose handler is this object, or from setDate's
            // offline path. Codes 101, 102 and 103 report progress 25, 50 and 75.
            when (msg.what) {
            //搜索录像文件
                101 -> {
                    controller.playStatus = PlayStatus.LOADING

                    controller.listeners.forEach {
                        it.onLoading()
                        it.onProgress(25)
                    }
                }

            //播放库初始化
                102 -> {
                    controller.playStatus = PlayStatus.LOADING

                    controller.listeners.forEach {
                        it.onProgress(50)
                    }
                }

            //验证视频密码
                103 -> {
                    // Skipped once playing, so a late password check does not put a playing view
                    // back into LOADING.
                    if (!controller.isReady()) {
                        controller.playStatus = PlayStatus.LOADING

                        controller.listeners.forEach {
                            it.onProgress(75)
                        }
                    }
                }

            //播放成功
                104,
                107 -> {
                    controller.playStatus = PlayStatus.PLAYING
                    // For these codes, arg1 and arg2 carry the video width and height.
                    controller.videoWidth = msg.arg1
                    controller.videoHeight = msg.arg2

                    Logger.debug(TAG, "play ok w=${controller.videoWidth} h=${controller.videoHeight}")

                    controller.listeners.forEach {
                        it.onPlayStarted()
                    }
                }

                106 -> {
                    // release stores lastStopTime through setAudioEnabled. It is cleared right
                    // after, so endTime reads null after this message.
                    controller.release()

                    controller.lastStopTime = null
                }

            //需要提示用户输入密码
                112 -> {
                    // Codes 112 and 113 differ only in the first onEncryptChanged argument: false
                    // here, true in 113.
                    controller.playStatus = PlayStatus.ENCRYPT

                    controller.listeners.forEach {
                        it.onEncryptChanged(false, controller.encrypted)
                    }
                }
            //需要提示用户输入密码
                113 -> {
                    controller.playStatus = PlayStatus.ENCRYPT
                    controller.listeners.forEach {
                        it.onEncryptChanged(true, controller.encrypted)
                    }
                }

            //播放到文件尾 播放下一个
                114 -> {
                    controller.listeners.forEach {
                        @Suppress("UNUSED_VARIABLE")
                        val remoteTime = msg.arg1
                        it.onFileChanged()
                    }
                }

            //根据录像文件修正播放的时间范围
                211 -> {
                    if (controller.playView.playSource is DeviceCameraTimeSource) {
                        val source = controller.playView.playSource as DeviceCameraTimeSource

                        // Runs only while no end time is set. endTime becomes the later of
                        // source.time and the file start, and currentTime becomes the earlier of
                        // currentTime (or startTime) and the file stop. Example: time 10:00, a
                        // file from 10:05 to 11:00 and startTime 12:00 give endTime 10:05 and
                        // currentTime 11:00.
                        if (source.endTime == null) {
                            val fileStartTime = controller.playbackManager!!.remotePlayBackFile.startTime
                            val startTime = source.endTime ?: source.time

                            source.endTime = if (startTime.timeInMillis >= fileStartTime.timeInMillis) startTime else fileStartTime

                            val fileStopTime = controller.playbackManager!!.remotePlayBackFile.stopTime
                            val stopTime = (source.currentTime ?: source.startTime)!!

                            source.currentTime = if (stopTime.timeInMillis <= fileStopTime.timeInMillis) stopTime else fileStopTime
                        }
                    }

                    controller.listeners.forEach {
                        it.onTimeChanged()
                    }
                }

                213 -> {
                    // Clearing endTime and currentTime makes the next setDate fall back to
                    // source.time and source.startTime. After that, failure is reported with
                    // 400043.
                    controller.playView.run {
                        playSource.run {
                            this as DeviceCameraTimeSource
                            this.endTime = null
                            this.currentTime = null
                        }
                    }

                    //这里还是需要 播放失败的处理

                    controller.playStatus = PlayStatus.FAILURE
                    controller.errorCode = 400043

                    controller.listeners.forEach {
                        it.onError(400043)
                    }
                }

                // arg1 holds the code. 330001 and 330002 switch to ENCRYPT, 380070 is reported as
                // 400043, and any other code becomes errorCode unchanged. Example: setDate's
                // offline message carries 102003, so status turns FAILURE and listeners get
                // onError(102003).
                105,
                212 -> {
                    //这里还是需要 播放失败的处理

                    if (msg.arg1 == 330001
                            || msg.arg1 == 330002) {
                        controller.playStatus = PlayStatus.ENCRYPT

                        controller.listeners.forEach {
                            it.onEncryptChanged(true, controller.encrypted)
                        }
                    } else if (msg.arg1 == 380070) {
                        controller.playStatus = PlayStatus.FAILURE
                        controller.errorCode = 400043

                        controller.listeners.forEach {
                            it.onError(400043)
                        }
                    } else {
                        controller.playStatus = PlayStatus.FAILURE
                        controller.errorCode = msg.arg1

                        controller.listeners.forEach {
                            it.onError(msg.arg1)
                        }
                    }
                }

                else -> {
                    // Unknown codes go to components from the last added to the first; the walk
                    // stops at the first one whose handleMessage returns true.
                    val iterator = controller.components.listIterator(controller.components.size)

                    while (iterator.hasPrevious()) {
                        val component = iterator.previous()

                        if (component.handleMessage(msg.what, msg)) {
                            break
                        }
                    }
                }
            }
        }
    }

    override val startTime: Calendar?
        get() {
            // Outside PLAYING, the stored value is returned as is: the time from setDate, or the
            // last OSD time read while playing. The OSD time is copied into osdTime rather than
            // kept by reference.
            if (playStatus == PlayStatus.PLAYING) {
                playbackManager?.getOSDTime()?.let {
                    if (osdTime == null) {
                        osdTime = Calendar.getInstance()
                    }

                    osdTime!!.timeInMillis = it.timeInMillis
                }
            }

            return osdTime
        }

    override val endTime: Calendar?
        get() = lastStopTime

    override val status: PlayStatus
        get() = playStatus

    /**
     * The play view must also implement BaseContract.View, or this cast throws.
     */
    override val sessionInfo: BaseContract.View
        get() = playView as BaseContract.View

    override val source: PlaySource?
        get() = playView.playSource

    override val windowIndex: Int
        get() = errorCode

    /**
     * Ignored while LOADING or PLAYING; stop or release first to start from another time.
     */
    override fun setDate(calendar: Calendar?) {
        if (playStatus == PlayStatus.LOADING || playStatus == PlayStatus.PLAYING) {
            return
        }

        val cameraDevice = cameraDevice

        // A local camera passes if either its device or its deviceInfo is online; other cameras
        // need the device online. On failure, message 105 with arg1 102003 goes through the
        // handler's failure branch.
        if (cameraDevice == null || !(if (cameraDevice.local) cameraDevice.device.isOnline() || cameraDevice.deviceInfo.isOnline() else cameraDevice.device.isOnline())) {
            handler.obtainMessage(105, 102003, 0).sendToTarget()

            return
        }

        // Captured before LOADING overwrites it, to choose below between resuming and restarting.
        val oldStatus = playStatus

        playStatus = PlayStatus.LOADING
        encrypted = true

        var lastRemoteFileSearch: RemoteFileSearch? = null

        // The time is copied into osdTime, so later changes to the caller's Calendar do not move
        // the position.
        if (calendar == null) {
            osdTime = null
        } else {
            if (osdTime == null) {
                osdTime = Calendar.getInstance()
            }

            osdTime!!.timeInMillis = calendar.timeInMillis
        }

        // Listeners learn of loading before the task is started or resumed.
        listeners.forEach {
            it.onLoading()
        }

        // From PAUSE, the existing manager resumes; on this path calendar only updates osdTime.
        if (oldStatus == PlayStatus.PAUSE) {
            //恢复播放
            playbackHelper.resumeRemotePlayBackTask(playbackManager)
        } else {
            if (playbackManager != null) {
                //旧的
                lastRemoteFileSearch = playbackManager!!.getRemoteFileSearch()
            }

            //新的
            playbackManager = RemotePlayBackManager(context, 2)
            // Routes the manager's messages into MessageHandler, which drives status and
            // listeners.
            playbackManager!!.handler = handler
            playbackManager!!.setHcNetLogInfo(playView.windowCount)

            playbackManager!!.setDeviceCamera(cameraDevice.deviceInfo, cameraDevice.cameraInfo)

            // Uses the stored surface, which stays null until the texture becomes available and
            // setSurface hands it on.
            playbackManager!!.setPlaySurface(surface)
            // The search covers the day of the window played, as the playback page's start sets it.
            (playView.playSource as? DeviceCameraTimeSource)?.let { playbackManager!!.getRemoteFileSearch().setSelectedDate(calendar ?: it.endTime ?: it.time) }

            //沿用上一次的文件搜索结果
            // Only a search of the same day is reused: one of another day holds none of its files.
            if (lastRemoteFileSearch?.hasResult() == true && lastRemoteFileSearch.isValid()
                    && lastRemoteFileSearch.startTime?.timeInMillis == playbackManager!!.getRemoteFileSearch().startTime?.timeInMillis) {
                playbackManager!!.setRemoteFileSearch(lastRemoteFileSearch)
            }

            // Opens sound on the new manager if the view is active and sound is on.
            refresh()

            if (playView.playSource is DeviceCameraTimeSource) {
                val source = playView.playSource as DeviceCameraTimeSource
                // The start time falls back from calendar to endTime to time; the stop time falls
                // back from currentTime to startTime.
                playbackHelper.startRemotePlayBackTask(playbackManager, password, calendar
                        ?: source.endTime
                        ?: source.time, source.currentTime ?: source.startTime)
            }
        }
    }

    /**
     * Only a change reaches the manager, and a null surface is passed on as well.
     */
    private fun setSurface(p: SurfaceTexture?) {
        if (this.surface != p) {
            playbackManager?.setPlaySurface(p)

            this.surface = p

            surfaceListeners.forEach {

            }
        }
    }

    override fun attachView(view: PlayView) {
        playView = view
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        setSurface(surface)
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {

    }

    /**
     * Returning true lets the TextureView release the SurfaceTexture itself; the manager is handed
     * null first.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        setSurface(null)

        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {

    }

    /**
     * Does nothing without a manager. It only opens sound and never closes it.
     */
    override fun refresh() {
        val playbackManager = this.playbackManager ?: return

        if (playView.active && LocalInfo.getInstance().soundOpen) {
            playbackManager.openSound()
        }
    }

    /**
     * Passing false keeps an ENCRYPT or FAILURE status visible instead of resetting it to STOP.
     */
    override fun release() {
        setAudioEnabled(false)
    }

    override fun setAudioEnabled(audioEnabled: Boolean) {
        // Does nothing when already stopped. Whatever audioEnabled is, the task is stopped; the
        // flag only decides whether ENCRYPT or FAILURE is kept.
        if (playStatus == PlayStatus.STOP) {
            return
        }

        val currentTime = startTime

        if (!audioEnabled && (playStatus == PlayStatus.ENCRYPT || playStatus == PlayStatus.FAILURE)) {
            //不恢复状态
        } else {
            playStatus = PlayStatus.STOP
        }

        listeners.forEach {
            it.onStopped()
        }

        if (playbackManager != null) {
            // Read through startTime before the status changes, so while playing it captures the
            // latest OSD time.
            lastStopTime = currentTime

            Logger.debug(TAG) { "lastStopTime:${lastStopTime}" }

            playbackHelper.stopRemotePlayBackTask(playbackManager)
        }
    }

    override fun stop() {
        // Pauses only from PLAYING. The PAUSE status makes the next setDate resume the same
        // manager instead of building a new one.
        if (playStatus != PlayStatus.PLAYING) {
            return
        }

        playStatus = PlayStatus.PAUSE

        listeners.forEach {
            it.onStopped()
        }

        if (playbackManager != null) {
            playbackHelper.pauseRemotePlayBackTask(playbackManager)
        }
    }

    override fun addListener(listener: PlaybackListener) {
        listeners += listener
    }

    override fun removeListener(listener: PlaybackListener) {
        listeners -= listener
    }

    private val playbackHelperLazy = lazy { RemotePlayBackHelper.getInstance() }

    private val playbackHelper by playbackHelperLazy

    

    override fun addComponent(component: PlayComponent) {
        // A component whose pageController key matches an existing one is told of the latest such
        // component, then appended, so getComponent returns the newest. Every component here must
        // have a non-null pageController.
        components.findLast { it.pageController!!.key == component.pageController!!.key }
                ?.let {
                    component.onComponentAdded(it)
                }

        components += component
    }

    override fun <T : PlayComponent> getComponent(key: ComponentKey): T? {
        // Unchecked cast: the caller's T must match the component registered under key.
        return components.findLast { it.pageController?.key == key } as T?
    }

    override fun removeComponent(component: PlayComponent) {
        components -= component

        components.findLast { it.pageController!!.key == component.pageController!!.key }
                ?.let {
                    it.onComponentAdded(component)
                }
    }

    /**
     * LOADING counts as live, so a playback that is still starting is treated as running.
     */
    override fun isLive(): Boolean = status == PlayStatus.PLAYING || status == PlayStatus.LOADING

    override fun isReady(): Boolean = status == PlayStatus.PLAYING
}
