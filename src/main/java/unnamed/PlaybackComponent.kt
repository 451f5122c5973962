package unnamed

import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.liveplay.base.page.LivePlayFragment
import com.videogo.arouter.PlaybackService

/** Opens the recorded playback of the selected window's camera. */
class PlaybackComponent(fragment: LivePlayFragment) : LiveButtonComponent(fragment, R.id.live_playback_btn) {

    override fun buttonText() = R.string.live_playback

    override fun onClick(state: ChannelConfig?) {
        val activity = fragment.activity ?: return
        // A local device's window plays its channel from the device, so the service is given the device kept on the phone.
        val device = state?.source?.device?.device ?: return
        val camera = state.camera ?: return
        ARouter.getInstance().navigation(PlaybackService::class.java).openPlaybackWithCamera(activity, device, camera)
    }
}
