package unnamed

import android.os.Handler
import android.os.Looper
import com.hikvision.hikconnect.liveplay.base.page.LivePlayFragment
import com.oblatix.devicemgr.DeviceManager
import com.oblatix.ezplayer.common.GlobalHolder
import com.videogo.pre.model.device.DeviceInfoExt

/**
 * Loads a channel's device from the cloud, with the waiting dialog, when the phone does not hold
 * it yet (a channel of a link or of the last session), then shows the channel. Each device is
 * asked for once a page, and again after an ask that failed.
 */
class LoadingComponent(fragment: LivePlayFragment) : LiveComponentBase(fragment) {

    private val asked = HashSet<String>()

    override fun onShow(state: ChannelConfig?) {
        if (state == null || state.source != null || !asked.add(state.deviceSerial)) {
            return
        }
        fragment.showWaitingDialog()
        GlobalHolder.remoteExecutor.execute {
            var failed = false
            try {
                DeviceManager.getDevice<DeviceInfoExt>(state.deviceSerial).remote()
            } catch (e: Exception) {
                Logger.debug("LoadingComponent", e)
                failed = true
            }
            Handler(Looper.getMainLooper()).post {
                fragment.dismissWaitingDialog()
                if (failed) {
                    asked.remove(state.deviceSerial)
                }
                if (fragment.isAdded && state.source != null) {
                    fragment.setState(state)
                }
            }
        }
    }
}
