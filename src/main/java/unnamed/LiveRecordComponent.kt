/*
 * Toggles a recording of the selected window's live player on each tap. Starting checks storage,
 * runs startRecord on the play executor, then returns to the main looper. There it keeps the
 * player in recorder and the first returned path in recordPath. A tap while recording, a pause or
 * a stop ends it through stopRecord. Whether recorder is non-null is the recording state that the
 * button's text and its enabled and selected states read, and refresh redraws the button after
 * each change.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import com.hikvision.hikconnect.liveplay.base.page.LivePlayFragment
import com.oblatix.ezplayer.common.GlobalHolder
import com.oblatix.ezplayer.error.PlayerException
import com.oblatix.ezplayer.realplay.RealPlayerManager
import com.videogo.util.StorageUtils

/**
 * Records the selected window's stream into the album, from one tap to the next or until the page
 * stops; the storage must be there with 20 MiB free.
 */
open class LiveRecordComponent(fragment: LivePlayFragment) : LiveButtonComponent(fragment, R.id.live_record_btn) {

    private var recorder: RealPlayerManager? = null

    /** The video being written, or written last. */
    var recordPath: String? = null
        private set

    val isRecording: Boolean
        get() = recorder != null

    override fun buttonText() = if (isRecording) R.string.live_record_stop else R.string.live_record

    /**
     * Enabled while recording even when playback has stopped, so the recording can still be ended.
     */
    override fun isButtonEnabled() = isPlaying || isRecording

    override fun isButtonSelected() = isRecording

    override fun onClick(state: ChannelConfig?) {
        if (isRecording) {
            stopRecord()
            return
        }
        val player = playView?.liveController?.player ?: return
        if (!StorageUtils.isSDCardAvailable()) {
            fragment.showToast(R.string.remoteplayback_SDCard_disable_use)
            return
        }
        // 20 * 1024 * 1024 is 20,971,520 bytes, and any smaller free size refuses to start.
        if (StorageUtils.getAvailableSize() < 20 * 1024 * 1024) {
            fragment.showToast(R.string.remoteplayback_record_fail_for_memory)
            return
        }
        GlobalHolder.getPlayExecutor().execute {
            val paths = try {
                player.startRecord()
            } catch (e: PlayerException) {
                null
            }
            Handler(Looper.getMainLooper()).post {
                if (paths == null) {
                    fragment.showToast(R.string.remoteplayback_record_fail)
                } else {
                    recorder = player
                    recordPath = paths[0]
                    AudioRouter.getInstance().playSound(2)
                }
                refresh()
            }
        }
    }

    fun stopRecord() {
        val player = recorder ?: return
        // Cleared before player.stopRecord, so a repeated call, as from onPause then onStopped,
        // returns at the first line instead of stopping twice.
        recorder = null
        player.stopRecord()
        AudioRouter.getInstance().playSound(2)
        fragment.showToast(R.string.live_record_saved)
        refresh()
    }

    override fun onPause() = stopRecord()

    override fun onStopped() = stopRecord()
}
