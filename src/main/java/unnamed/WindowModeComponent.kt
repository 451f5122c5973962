package unnamed

import com.hikvision.hikconnect.liveplay.base.page.LivePlayFragment
import com.hikvision.hikconnect.liveplay.base.page.WindowMode

/** Shows one window or four, when the page has more than one channel. */
class WindowModeComponent(fragment: LivePlayFragment) : LiveButtonComponent(fragment, R.id.live_window_btn) {

    override fun isVisibleFor(state: ChannelConfig?) = fragment.channels.size > 1

    override fun buttonText() = if (fragment.windowMode == WindowMode.ONE) R.string.live_four_windows else R.string.live_one_window

    override fun onClick(state: ChannelConfig?) {
        fragment.setWindowMode(if (fragment.windowMode == WindowMode.ONE) WindowMode.FOUR else WindowMode.ONE)
    }
}
