package unnamed

import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.liveplay.base.page.LivePlayFragment
import com.videogo.arouter.PlaybackService

/** Opens the recorded playback of the selected window's camera. */
class PlaybackComponent(fragment: LivePlayFragment) : LiveButtonComponent(fragment, R.id.live_playback_btn) {

    override fun buttonText() = R.string.live_playback

    override fun onClick(state: ChannelConfig?) {
        val activity = fragment.activity ?: return
        val device = state?.device ?: return
        val camera = state.camera ?: return
        ARouter.getInstance().navigation(PlaybackService::class.java).openPlaybackWithCamera(activity, device, camera)
    }
}
