package unnamed

import android.widget.TextView
import com.hikvision.hikconnect.liveplay.base.page.LivePlayFragment
import com.hikvision.hikconnect.others.CameraListUtils
import com.oblatix.ezplayer.common.GlobalHolder
import java.util.Date
import java.util.TreeSet

/**
 * Under the video: the selected window's device, its model (where it has one) and whether it is
 * online, then the days of this month that its camera has recordings on, in the cloud (a device
 * that records there) or on the device's disk.
 */
class DeviceInfoComponent(fragment: LivePlayFragment) : LiveViewComponent(fragment, R.id.live_device_info) {

    override fun onShow(state: ChannelConfig?) {
        val device = state?.device ?: return
        val info = listOfNotNull(device.deviceName, device.deviceData.deviceInfo.deviceType,
            context.getString(if (device.isOnline) R.string.live_online else R.string.live_offline)).joinToString(" · ")
        (view as? TextView)?.text = info
        val ext = CameraListUtils.getDevice(state.deviceSerial) ?: return
        GlobalHolder.remoteExecutor.execute {
            val days = TreeSet<Int>()
            try {
                if (device.supportCloudPlay) {
                    days.addAll(CloudRecordQuery.getCloudRecordDays(state.deviceSerial, state.channelNo, Date()))
                }
                if (ext.checkDeviceDisk()) {
                    days.addAll(CloudRecordQuery.getLocalRecordDays(state.deviceSerial, ext, state.channelNo, Date()))
                }
            } catch (e: Exception) {
                Logger.debug("DeviceInfoComponent", e)
                return@execute
            }
            fragment.activity?.runOnUiThread {
                if (this.state === state) {
                    (view as? TextView)?.text = info + "\n" + if (days.isEmpty()) context.getString(R.string.live_no_recordings)
                        else context.getString(R.string.live_recording_days, days.joinToString(", "))
                }
            }
        }
    }

    override fun onHide(state: ChannelConfig?) {
        (view as? TextView)?.text = ""
    }
}
