package unnamed

import android.os.Handler
import android.os.Looper
import com.hikvision.hikconnect.playui.base.component.base.DisplayType
import com.hikvision.hikconnect.playui.base.page.PlayFragment
import com.hikvision.hikconnect.playui.common.ComponentKey

/**
 * Counts a play page's traffic: each window's [FlowMonitor] is asked for what its stream brought
 * every second while the page is started; the page's share of that second is [lastBytes], its
 * running sum [totalBytes]. It shows nothing.
 */
class FlowCounter(fragment: PlayFragment) : FlowCounterBase(fragment) {

    override val key = ComponentKey.TRAFFIC

    override val displayType = DisplayType.MULTIPLE

    private val handler = Handler(Looper.getMainLooper())

    private val ticker = object : Runnable {
        override fun run() {
            lastBytes = controllerMap.values.sumOf { (it as FlowMonitor).takeFlowDelta() }
            totalBytes += lastBytes
            handler.postDelayed(this, 1000)
        }
    }

    override fun isPortraitEnabled() = false

    override fun isLandscapeEnabled() = false

    override fun createComponent(playbackContext: PlaybackContext): PlayComponent = FlowMonitor(playbackContext)

    override fun createPortraitComponent(): DisplayableComponent? = null

    override fun createLandscapeComponent(): DisplayableComponent? = null

    override fun start() {
        super.start()
        handler.removeCallbacks(ticker)
        handler.postDelayed(ticker, 1000)
    }

    override fun stop() {
        handler.removeCallbacks(ticker)
        super.stop()
    }
}
