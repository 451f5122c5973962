/*
 * Adds the capture button, which is enabled only while the selected window plays. A click checks
 * storage on the main thread and takes the picture on the play executor. It then posts back to the
 * main thread to keep the path, play the sound and show a toast.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import com.hikvision.hikconnect.liveplay.base.page.LivePlayFragment
import com.oblatix.ezplayer.common.GlobalHolder
import com.oblatix.ezplayer.error.PlayerException
import com.videogo.util.StorageUtils

/**
 * Captures the selected window's picture into the album while it plays, with the shutter sound;
 * the storage must be there with 10 MiB free.
 */
open class LiveCaptureComponent(fragment: LivePlayFragment) : LiveButtonComponent(fragment, R.id.live_capture_btn) {

    /** The picture taken last. */
    var capturedPath: String? = null
        /**
         * Set only on the main thread after a successful capture; after a failed capture it keeps
         * the previous path.
         */
        private set

    override fun buttonText() = R.string.live_capture

    override fun isButtonEnabled() = isPlaying

    override fun onClick(state: ChannelConfig?) {
        // With no view, live controller or player, the click does nothing and shows no toast.
        val player = playView?.liveController?.player ?: return
        if (!StorageUtils.isSDCardAvailable()) {
            fragment.showToast(R.string.remoteplayback_SDCard_disable_use)
            return
        }
        if (StorageUtils.getAvailableSize() < 10 * 1024 * 1024) {
            fragment.showToast(R.string.remoteplayback_capture_fail_for_memory)
            return
        }
        GlobalHolder.getPlayExecutor().execute {
            // A PlayerException becomes a null path, which leads to the failure toast. Other
            // exceptions are not caught here.
            val path = try {
                player.capturePicture()
            } catch (e: PlayerException) {
                null
            }
            // The result is handled on the main thread because it shows toasts and writes this
            // component's field.
            Handler(Looper.getMainLooper()).post {
                if (path == null) {
                    fragment.showToast(R.string.remoteplayback_capture_fail)
                } else {
                    capturedPath = path
                    AudioRouter.getInstance().playSound(1)
                    fragment.showToast(R.string.live_capture_saved)
                }
            }
        }
    }
}
