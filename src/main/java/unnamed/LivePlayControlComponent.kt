/*
 * Switches the selected window between playing and stopped; the button's word follows the window's
 * status.
 */
package unnamed

import com.hikvision.hikconnect.liveplay.base.page.LivePlayFragment
import com.hikvision.hikconnect.playui.common.PlayStatus

/** Stops the selected window, or starts it again. */
class LivePlayControlComponent(fragment: LivePlayFragment) : LiveButtonComponent(fragment, R.id.live_play_btn) {

    /**
     * Loading counts as running, so a click during loading stops it. With no view the status is
     * null, which counts as stopped.
     */
    private val isRunning: Boolean
        get() = playView?.status.let { it == PlayStatus.PLAYING || it == PlayStatus.LOADING }

    override fun buttonText() = if (isRunning) R.string.live_stop else R.string.live_play

    override fun onClick(state: ChannelConfig?) {
        val view = playView ?: return
        if (isRunning) view.stopPlay() else view.startPlay()
    }
}
