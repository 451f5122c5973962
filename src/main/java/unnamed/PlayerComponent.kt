package unnamed

import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.base.page.LivePlayFragment

/**
 * Plays the page's windows while it is on show: the page plays as it starts, a window attached
 * meanwhile starts at once; it stops when the page stops. Each step of a window refreshes the
 * page's buttons.
 */
open class PlayerComponent(fragment: LivePlayFragment) : LiveComponentBase(fragment) {

    override val isAutoStart: Boolean
        get() = true

    private val statusListener = object : PlaybackListener {
        override fun onPlayStarted() = refreshButtons()
        override fun onEncryptChanged(password: Boolean, hasPassword: Boolean) = refreshButtons()
        override fun onStopped() = refreshButtons()
        override fun onError(code: Int) = refreshButtons()
        override fun onLoading() = refreshButtons()
        override fun onFileChanged() {}
        override fun onProgress(progress: Int) {}
        override fun onTimeChanged() {}
    }

    private fun refreshButtons() {
        siblings.forEach { (it as? OperationButton)?.refresh() }
    }

    override fun onShow(state: ChannelConfig?) {
        if (state != null && !fragment.isPlaying) {
            fragment.setPlaying(true)
        }
    }

    override fun onViewAttached(view: LivePlayView) {
        view.playController?.removeListener(statusListener)
        view.playController?.addListener(statusListener)
        if (fragment.isPlaying) {
            view.startPlay()
        }
    }

    override fun onViewDetached(view: LivePlayView) {
        view.playController?.removeListener(statusListener)
        view.stopPlay()
    }

    override fun onPause() = fragment.setPlaying(false)

    override fun onStopped() = fragment.setPlaying(false)
}
