/*
 * Shows and switches the selected device's alarm reminder on the live play page. Visibility, label
 * and selected state are all read from the device in the channel state. A click sends the flipped
 * status to the cloud. Only on success is that status written to the device's local status info,
 * saved and redrawn; on failure a toast is shown.
 */
package unnamed

import com.hikvision.hikconnect.liveplay.base.page.LivePlayFragment
import com.oblatix.ezdatasource.AsyncListener
import com.oblatix.ezdatasource.From
import com.videogo.exception.BaseException

/**
 * The selected window's device's alarm reminder: on or off, as the home list's alarm icon sets it,
 * for a device that offers it.
 */
class AlarmComponent(fragment: LivePlayFragment) : LiveButtonComponent(fragment, R.id.live_alarm_btn) {

    /**
     * The button shows only when the support flag is exactly 1; a null state or device hides it.
     */
    override fun isVisibleFor(state: ChannelConfig?) = state?.device?.deviceSupport?.supportDisturbMode == 1

    override fun buttonText() = if (isButtonSelected()) R.string.live_alarm_off else R.string.live_alarm_on

    override fun isButtonSelected() = state?.device?.statusInfo?.globalStatus == 1

    override fun onClick(state: ChannelConfig?) {
        val device = state?.device ?: return
        // An alarmMode above 1 sends 0, so a mode of 2 sends 0 and a mode of 1 sends 1.
        val mode = if (device.alarmMode > 1) 0 else 1
        // Flips the reminder: a status of 1 sends 0, and any other value sends 1.
        val status = if (device.statusInfo.globalStatus != 1) 1 else 0
        fragment.showWaitingDialog()
        DeviceBindStatusApi.setAlarmDisturbMode(device.deviceId, mode, status)
            .asyncGet(object : AsyncListener<Any?, BaseException>() {
                override fun onResult(data: Any?, from: From) {
                    fragment.dismissWaitingDialog()
                    // The local status changes only after the server has accepted the request, so
                    // the label never shows an unconfirmed state.
                    device.statusInfo.globalStatus = status
                    device.statusInfo.save()
                    refresh()
                }

                override fun onError(e: BaseException) {
                    super.onError(e)
                    fragment.dismissWaitingDialog()
                    fragment.showToast(R.string.hc_public_operational_fail)
                }
            })
    }
}
