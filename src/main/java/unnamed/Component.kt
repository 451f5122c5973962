package unnamed

import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.base.page.WindowMode

/** A part of a live page: it follows the page's channel, its lifecycle and its windows. */
interface Component {
    var state: ChannelConfig?
    var siblings: List<Component>

    /** Shown as the page starts, whatever the channel. */
    val isAutoStart: Boolean
        get() = false

    /** Run once every component has seen a window attached. */
    val pendingAction: Runnable?
        get() = null

    fun isVisibleFor(state: ChannelConfig?): Boolean = state != null
    fun onShow(state: ChannelConfig?) {}
    fun onHide(state: ChannelConfig?) {}
    fun setPlayView(playView: LivePlayView?) {}
    fun onPause() {}
    fun onStopped() {}
    fun onWindowModeChanged(mode: WindowMode) {}
    fun onViewAttached(view: LivePlayView) {}
    fun onViewDetached(view: LivePlayView) {}
}

/** The door station page's name for a live page's component. */
typealias LivePlayComponent = Component
