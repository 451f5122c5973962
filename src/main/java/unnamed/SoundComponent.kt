package unnamed

import com.hikvision.hikconnect.liveplay.base.page.LivePlayFragment

/** Turns the selected window's sound on or off; each channel keeps its choice while the page is open. */
class SoundComponent(fragment: LivePlayFragment) : LiveButtonComponent(fragment, R.id.live_sound_btn) {

    override fun buttonText() = if (state?.soundOpen == true) R.string.live_sound_off else R.string.live_sound_on

    override fun isButtonSelected() = state?.soundOpen == true

    override fun onClick(state: ChannelConfig?) {
        state ?: return
        state.soundOpen = !state.soundOpen
        playView?.playController?.refresh()
    }
}
