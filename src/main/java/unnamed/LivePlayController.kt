package unnamed

import android.graphics.SurfaceTexture
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.playui.base.playview.PlayView
import com.hikvision.hikconnect.playui.common.ComponentKey
import com.hikvision.hikconnect.playui.common.PlayStatus
import com.hikvision.hikconnect.playui.common.source.PlaySource
import com.oblatix.ezplayer.common.GlobalHolder
import com.oblatix.ezplayer.common.NetworkHelper
import com.oblatix.ezplayer.error.PlayerException
import com.oblatix.ezplayer.realplay.RealPlayerManager
import com.oblatix.ezplayer.remoteplayback.RemotePlayBackManager
import com.videogo.app.BaseContract
import java.util.Calendar

/**
 * A live window's controller: it plays the window's channel through the engine's live player
 * ([RealPlayerManager], one a play) on the surface it is given and tells the window each step, as
 * the playback controller does for a recording. A password entered for an encrypted stream is
 * given to the device before the next start.
 */
class LivePlayController(private var playView: PlayView) : PlaybackContext {

    private var playStatus = PlayStatus.STOP
    private var surface: SurfaceTexture? = null
    private var password: String? = null
    private var errorCode = 0

    /** The live player of the current play; null while stopped. */
    var player: RealPlayerManager? = null
        private set

    private val listeners = ArrayList<PlaybackListener>()
    private val components = ArrayList<PlayComponent>()

    /** Messages of one play's player; those of a player since stopped are dropped. */
    private inner class MessageHandler(private val owner: RealPlayerManager) : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (owner !== player) {
                return
            }
            when (msg.what) {
                102 -> listeners.toList().forEach { it.onProgress(50) }
                104 -> {
                    playStatus = PlayStatus.PLAYING
                    refresh()
                    listeners.toList().forEach { it.onPlayStarted() }
                }
                105 -> {
                    if (msg.arg1 == 330001 || msg.arg1 == 330002) {
                        onEncrypted()
                    } else {
                        fail(msg.arg1)
                    }
                }
                112 -> onEncrypted()
                else -> components.toList().asReversed().firstOrNull { it.handleMessage(msg.what, msg) }
            }
        }
    }

    private fun onEncrypted() {
        stopPlayer()
        playStatus = PlayStatus.ENCRYPT
        listeners.toList().forEach { it.onEncryptChanged(password != null, true) }
    }

    private fun fail(code: Int) {
        stopPlayer()
        playStatus = PlayStatus.FAILURE
        errorCode = code
        listeners.toList().forEach { it.onError(code) }
    }

    val channel: ChannelConfig?
        get() = (playView as? LivePlayView)?.channel

    /** Starts the live stream; the date is not used, live view has none. */
    override fun setDate(calendar: Calendar?) {
        if (playStatus == PlayStatus.LOADING || playStatus == PlayStatus.PLAYING) {
            return
        }
        val cameraDevice = PlaybackContext.PlaybackHelper.getCameraDevice(this)
        if (cameraDevice == null || !cameraDevice.device.isOnline()) {
            playStatus = PlayStatus.LOADING
            fail(102003)
            return
        }
        playStatus = PlayStatus.LOADING
        listeners.toList().forEach { it.onLoading() }
        password?.let { cameraDevice.deviceInfo.setPassword(it) }
        val player = RealPlayerManager(LocalInfo.getInstance().context)
        this.player = player
        player.setHandler(MessageHandler(player))
        player.setDeviceCamera(cameraDevice.deviceInfo, cameraDevice.cameraInfo)
        player.setPlaySurface(surface)
        GlobalHolder.getPlayExecutor().execute {
            try {
                player.startRealPlay()
            } catch (e: PlayerException) {
                player.handler?.obtainMessage(105, e.errorCode, 0)?.sendToTarget()
            }
        }
    }

    private fun stopPlayer() {
        val player = this.player ?: return
        this.player = null
        player.setAbort()
        // The play's bytes count as data traffic on a mobile network, as a recorded playback's do.
        if (NetworkHelper.getInstance().isMobile()) {
            GlobalHolder.globalParam.onTrafficStatistics(player.streamFlow)
        }
        GlobalHolder.getPlayExecutor().execute { player.stopPlay() }
    }

    /** Stops the stream; a failure or a password asked for stays on show. */
    override fun setAudioEnabled(enabled: Boolean) {
        if (playStatus == PlayStatus.STOP) {
            return
        }
        stopPlayer()
        if (enabled || (playStatus != PlayStatus.ENCRYPT && playStatus != PlayStatus.FAILURE)) {
            playStatus = PlayStatus.STOP
        }
        listeners.toList().forEach { it.onStopped() }
    }

    override fun release() = setAudioEnabled(false)

    /** Live view does not pause: it stops. */
    override fun stop() = release()

    /** The selected window plays its channel's sound; the others are silent. */
    override fun refresh() {
        val player = player ?: return
        if (playView.active && channel?.soundOpen == true) player.openSound() else player.closeSound()
    }

    override fun setUrl(url: String?) {
        password = url
    }

    override val playUrl: String?
        get() = ""

    override fun isReady() = playStatus == PlayStatus.PLAYING

    override fun isLive() = playStatus == PlayStatus.PLAYING || playStatus == PlayStatus.LOADING

    override val sessionInfo: BaseContract.View
        get() = playView

    override val source: PlaySource?
        get() = playView.playSource

    override val playbackManager: RemotePlayBackManager?
        get() = null

    override val windowIndex: Int
        get() = errorCode

    override val status: PlayStatus
        get() = playStatus

    override val startTime: Calendar?
        get() = player?.realPlayer?.getOSDTime()

    override val endTime: Calendar?
        get() = null

    override fun attachView(playView: PlayView) {
        this.playView = playView
    }

    override fun addListener(listener: PlaybackListener) {
        listeners += listener
    }

    override fun removeListener(listener: PlaybackListener) {
        listeners -= listener
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : PlayComponent> getComponent(key: ComponentKey): T? =
        components.findLast { it.pageController?.key == key } as T?

    override fun addComponent(component: PlayComponent) {
        components += component
    }

    override fun removeComponent(component: PlayComponent) {
        components -= component
    }

    /** The surface the window's video goes to, kept for the plays to come. */
    fun setSurface(texture: SurfaceTexture?) {
        if (surface != texture) {
            surface = texture
            player?.setPlaySurface(texture)
        }
    }
}
