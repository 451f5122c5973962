/*
 * A tap builds a VoiceTalkManager, keeps it in talk and starts it on the play executor. If
 * starting fails, message 118 goes to a main-thread handler, which ends the talk and shows the
 * toast. stopTalk clears talk before anything else, so isTalking, the button text and the sibling
 * buttons' refresh see the talk as over at once. The stop itself runs on the executor. Pausing,
 * stopping or hiding the page each go through stopTalk.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.hikvision.hikconnect.liveplay.base.page.LivePlayFragment
import com.oblatix.ezplayer.common.GlobalHolder
import com.oblatix.ezplayer.error.PlayerException
import com.oblatix.ezplayer.voicetalk.VoiceTalkManager

/**
 * Two-way talk with the selected window's device, where the device offers it: one tap starts it,
 * the next ends it, as does the page stopping. A failure shows a toast.
 */
open class TalkComponent(fragment: LivePlayFragment) : LiveButtonComponent(fragment, R.id.live_talk_btn) {

    private var talk: VoiceTalkManager? = null

    val isTalking: Boolean
        get() = talk != null

    override fun isVisibleFor(state: ChannelConfig?) = (state?.device?.supportTalk ?: 0) != 0

    override fun buttonText() = if (isTalking) R.string.live_talk_stop else R.string.live_talk

    override fun isButtonSelected() = isTalking

    override fun onClick(state: ChannelConfig?) {
        if (isTalking) {
            stopTalk()
            return
        }
        val device = state?.device ?: return
        val camera = state.camera ?: return
        val talk = VoiceTalkManager(context)
        // Set before the start is queued, so a second tap finds isTalking true and stops this talk
        // rather than starting another.
        this.talk = talk
        talk.setHandler(object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                // The identity check drops a failure from a talk that was already stopped or
                // replaced, so it cannot end a newer one.
                if (msg.what == 118 && this@TalkComponent.talk === talk) {
                    onTalkFailed()
                }
            }
        })
        talk.setDeviceCamera(device, camera)
        GlobalHolder.getPlayExecutor().execute {
            try {
                talk.startVoiceTalk()
            } catch (e: PlayerException) {
                talk.handler.obtainMessage(118, e.errorCode, 0).sendToTarget()
            }
        }
        siblings.forEach { (it as? OperationButton)?.refresh() }
    }

    private fun onTalkFailed() {
        stopTalk()
        fragment.showToast(R.string.live_talk_fail)
    }

    fun stopTalk() {
        val talk = talk ?: return
        this.talk = null
        talk.setAbort()
        GlobalHolder.getPlayExecutor().execute { talk.stopVoiceTalk() }
        siblings.forEach { (it as? OperationButton)?.refresh() }
    }

    override fun onPause() = stopTalk()

    override fun onStopped() = stopTalk()

    override fun onHide(state: ChannelConfig?) {
        stopTalk()
        super.onHide(state)
    }
}
