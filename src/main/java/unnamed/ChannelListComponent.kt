/*
 * A live-page button, always shown and enabled whatever channel is current, that lists the
 * account's cameras by name in a dialog. Picking a row switches the page to that camera's
 * ChannelConfig.
 */
package unnamed

import android.app.AlertDialog
import com.hikvision.hikconnect.liveplay.base.page.LivePlayFragment
import com.hikvision.hikconnect.others.CameraListUtils

/** Lists the account's cameras; the one chosen plays in the selected window. */
class ChannelListComponent(fragment: LivePlayFragment) : LiveButtonComponent(fragment, R.id.live_channel_btn) {

    override fun isVisibleFor(state: ChannelConfig?) = true

    override fun isButtonEnabled() = true

    override fun buttonText() = R.string.live_channel_list

    override fun onClick(state: ChannelConfig?) {
        val cameras = CameraListUtils.getCameraList()
        // An empty list ends with a toast instead of an empty dialog.
        if (cameras.isEmpty()) {
            fragment.showToast(R.string.no_camera_channel)
            return
        }
        // The rows follow the camera list's order, so index which picks the camera whose name was
        // tapped; create reuses any config already kept for that serial and channel.
        AlertDialog.Builder(context)
            .setTitle(R.string.live_channel_list)
            .setItems(cameras.map { it.cameraInfoEx.cameraName }.toTypedArray()) { _, which ->
                fragment.setState(ChannelConfig.create(cameras[which].deviceSerial, cameras[which].channelNo))
            }
            .show()
    }
}
