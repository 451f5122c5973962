/*
 * Base class for playback components that share one PlaybackContext, which supplies the source,
 * host, manager, status and time range. Each component resolves its Android context lazily from
 * the host, keeps at most one playback listener registered on the context, and holds a plain list
 * of controller callbacks that subclasses notify. Messages are routed to handleMessage, which each
 * subclass implements and answers with whether it consumed the message.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.os.Message
import android.support.v4.app.Fragment
import android.view.View
import com.oblatix.ezplayer.remoteplayback.RemotePlayBackHelper
import com.oblatix.ezplayer.remoteplayback.RemotePlayBackManager
import com.hikvision.hikconnect.playui.common.ComponentKey
import com.hikvision.hikconnect.playui.common.PlayStatus
import java.util.ArrayList
import java.util.Calendar

/**
 * 描述: 回放组件基类
 */
abstract class PlayComponent(@JvmField val playbackContext: PlaybackContext) {
    @JvmField
    var pageController: BasePageComponent? = null

    /**
     * Resolved once on first access and then cached, so a host that changes later is not
     * reflected.
     */
    protected val lazyContext = lazy {
        val host = host
        (if (host is View) {
            host.context
        } else if (host is Activity) {
            host
        } else if (host is Fragment) {
            host.activity
        } else if (host is android.app.Fragment) {
            host.activity
        } else if (host is Dialog) {
            host.context
        } else {
            LocalInfo.getInstance().getContext()
        }) ?: LocalInfo.getInstance().getContext()
    }

    open fun onShow() {
    }

    open fun onHide() {
    }

    /**
     * 播放源
     */
    protected val playSource
        get() = playbackContext.source

    // 当前界面
    protected val host
        get() = playbackContext.sessionInfo

    // 远程回放管理器
    protected val playbackManager: RemotePlayBackManager
        get() = playbackContext.playbackManager!!

    private var listener: PlaybackListener? = null

    /**
     * Unregisters the old listener and registers the new one only when they differ; passing null
     * simply unregisters.
     */
    protected fun setListener(listener: PlaybackListener?) {
        if (this.listener != listener) {
            this.listener?.let {
                playbackContext.removeListener(it)
            }

            listener?.let {
                playbackContext.addListener(it)
            }

            this.listener = listener
        }
    }

    private val lazyPlaybackHelper = lazy {
        RemotePlayBackHelper.getInstance()
    }

    protected val playbackHelper: RemotePlayBackHelper
        get() = lazyPlaybackHelper.value

    val playStatus: PlayStatus
        get() = playbackContext.status

    val isPlaying: Boolean
        get() = playbackContext.isReady()

    open fun onComponentAdded(component: PlayComponent) {}

    abstract fun handleMessage(what: Int, message: Message): Boolean

    fun getCalendar(): Calendar? = playbackContext.startTime

    fun setCalendar(calendar: Calendar) = playbackContext.setDate(calendar)

    fun stop() = playbackContext.release()

    /**
     * Returns null when the context has no component for the key; the caller chooses the expected
     * type.
     */
    protected fun <T : PlayComponent> getComponent(key: ComponentKey): T? = playbackContext.getComponent(key)

    protected val callbacks = ArrayList<ControllerCallback>()

    /**
     * The list allows duplicates, so adding the same callback twice delivers each event twice;
     * removeCallback drops only the first match.
     */
    fun addCallback(callback: ControllerCallback) {
        callbacks.add(callback)
    }

    fun removeCallback(callback: ControllerCallback) {
        callbacks.remove(callback)
    }

    /**
     * Detaches this component's listener from the shared playback context.
     */
    open fun clearListener() {
        setListener(null)
    }
}
