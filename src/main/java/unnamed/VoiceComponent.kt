package unnamed

import com.hikvision.hikconnect.liveplay.base.page.LivePlayFragment

/** While a talk runs: the device's voice from the phone's speaker or from its earpiece. */
class VoiceComponent(fragment: LivePlayFragment) : LiveButtonComponent(fragment, R.id.live_voice_btn) {

    private var speaker = true

    override fun isVisibleFor(state: ChannelConfig?) = sibling<TalkComponent>()?.isTalking == true

    override fun buttonText() = if (speaker) R.string.live_earpiece else R.string.live_speaker

    override fun isButtonSelected() = speaker

    override fun onClick(state: ChannelConfig?) {
        speaker = !speaker
        if (speaker) AudioRouter.getInstance().changeToSpeaker() else AudioRouter.getInstance().changeToHeadset()
    }
}
