package unnamed

import com.hikvision.hikconnect.liveplay.base.page.LivePlayFragment

/** The page's operation bar, the buttons of the components under the video. */
class OperationBarComponent(fragment: LivePlayFragment) : LiveViewComponent(fragment, R.id.live_operation_layout) {

    override fun isVisibleFor(state: ChannelConfig?) = true
}
