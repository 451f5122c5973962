/*
 * Tracks how much stream traffic a playback has used since the last reading and reports each
 * positive amount to `FlowStatistics`, along with whether the device is off Wi-Fi. `takeFlowDelta`
 * must be polled. The listener that `onShow` installs resets the baseline when loading begins or
 * playback stops, so a new stream's counter is not measured against the old one.
 */
package unnamed

import android.os.Message
import com.videogo.common.NetworkManager

class FlowMonitor(playbackContext: PlaybackContext) : PlayComponent(playbackContext) {

    private var lastStreamFlow: Long = 0

    /**
     * Example: baseline 1000 and a reading of 1500 returns 500 and stores 1500. A reading of 0
     * while `isPlaying` is false returns 0 and stores 0.
     */
    fun takeFlowDelta(): Long {
        val streamFlow = if (isPlaying) playbackManager?.streamFlow ?: 0L else 0L
        // Clamping at zero covers a counter that fell below the baseline, for example 200 after
        // 1500. That case yields 0, and the lower reading becomes the new baseline.
        val flowDelta = Math.max(0L, streamFlow - lastStreamFlow)
        lastStreamFlow = streamFlow
        if (flowDelta > 0) {
            FlowStatistics.getInstance().addFlow(flowDelta, !NetworkManager.getInstance().isWifi())
        }
        return flowDelta
    }

    public final override fun onShow() {
        super.onShow()
        setListener(object : PlaybackListener {
            override fun onTimeChanged() {}
            override fun onLoading() {
                // Starting from zero means the first reading on the new stream counts in full.
                lastStreamFlow = 0
            }
            override fun onFileChanged() {}
            override fun onPlayStarted() {
            }
            override fun onProgress(progress: Int) {}
            override fun onError(code: Int) {}
            override fun onStopped() {
                lastStreamFlow = 0
            }
            override fun onEncryptChanged(encrypted: Boolean, decrypted: Boolean) {}
        })
    }

    public final override fun handleMessage(what: Int, message: Message) = false

}
