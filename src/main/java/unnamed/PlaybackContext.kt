/*
 * Describes what a playback session offers its components: listener registration, view attachment,
 * choice of URL and time, status, time range and the component registry. `PlaybackHelper` adds
 * static shortcuts that read or drive a context only through this interface.
 */
package unnamed

import com.oblatix.ezplayer.remoteplayback.RemotePlayBackManager
import com.hikvision.hikconnect.playui.base.playview.PlayView
import com.hikvision.hikconnect.playui.common.ComponentKey
import com.hikvision.hikconnect.playui.common.PlayStatus
import com.hikvision.hikconnect.playui.common.source.DeviceCameraSource
import com.hikvision.hikconnect.playui.common.source.PlaySource
import com.videogo.app.BaseContract
import java.util.Calendar

interface PlaybackContext {

    fun addListener(listener: PlaybackListener)
    fun removeListener(listener: PlaybackListener)

    fun attachView(playView: PlayView)

    fun setUrl(url: String?)
    fun setDate(calendar: Calendar?)
    fun setAudioEnabled(enabled: Boolean)

    fun isReady(): Boolean

    fun isLive(): Boolean

    val playUrl: String?
    val sessionInfo: BaseContract.View?
    val source: PlaySource?

    val playbackManager: RemotePlayBackManager?
    val windowIndex: Int

    val status: PlayStatus

    val startTime: Calendar?
    val endTime: Calendar?

    fun <T : PlayComponent> getComponent(key: ComponentKey): T?

    fun addComponent(component: PlayComponent)
    fun removeComponent(component: PlayComponent)

    fun refresh()
    fun release()
    fun stop()

    class PlaybackHelper {

        companion object {
            fun isPlaying(playbackContext: PlaybackContext): Boolean {
                // Uses an identity check against `PlayStatus.PLAYING`; any other status, including
                // an unset source, counts as not playing.
                return playbackContext.status === PlayStatus.PLAYING
            }

            fun getCameraDevice(playbackContext: PlaybackContext): DeviceCameraKey? {
                // Returns null when the source is null or is not a `DeviceCameraSource`.
                return (playbackContext.source as? DeviceCameraSource)?.device
            }

            fun seekToEnd(playbackContext: PlaybackContext) {
                // `endTime` may be null, and it is passed to `setDate` as is.
                playbackContext.setDate(playbackContext.endTime)
            }
        }

    }


}
