package unnamed

import com.hikvision.hikconnect.liveplay.entrance.page.EntranceLivePlayFragment

/**
 * The door station's stream: the clear main stream or the lighter sub stream (the camera's video
 * level); a change plays the window again.
 */
class FragmentStreamComponent(fragment: EntranceLivePlayFragment) : LiveButtonComponent(fragment, R.id.live_stream_btn) {

    private val isClear: Boolean
        get() = (state?.videoLevel ?: 0) >= 2

    override fun buttonText() = if (isClear) R.string.live_stream_clear else R.string.live_stream_fluent

    override fun onClick(state: ChannelConfig?) {
        state ?: return
        state.videoLevel = if (isClear) 1 else 2
        playView?.let {
            it.stopPlay()
            it.playSource = state.source
            it.startPlay()
        }
    }
}
