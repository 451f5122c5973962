/*
 * A navigation row for multi-channel devices, or the W2S model, that shows how many cameras the
 * device lists. A tap opens MultiChannelActivity for the serial. Online state is not checked.
 */
package com.hikvision.hikconnect.devicesetting.holder

import android.content.Intent
import android.view.View
import com.hikvision.hikconnect.devicesetting.camera.MultiChannelActivity
import com.hikvision.hikconnect.devicesetting.holder.common.SettingType
import com.videogo.pre.model.device.DeviceInfoExt
import com.videogo.pre.model.device.category.DeviceModel
import io.reactivex.disposables.CompositeDisposable
import unnamed.DeviceSettingHost
import unnamed.R
import unnamed.SettingItem

/** The cameras linked to a recorder or base station: opens its channel list. */
@SettingItem(settingType = SettingType.TYPE_IPC_LINK)
class LinkCameraHolder(view: View, host: DeviceSettingHost, disposable: CompositeDisposable) :
    NavRowHolder(view, host, disposable, R.string.connect_bind_camera) {

    /**
     * W2S passes whatever its channel count. Any other model needs channelNumber of 2 or more, so
     * a device reporting 1 is left out.
     */
    override fun isSupported(info: DeviceInfoExt?): Boolean =
        info != null && (info.deviceModel == DeviceModel.W2S || info.deviceInfo.channelNumber > 1)

    /**
     * The count comes from the camera list, not from channelNumber, so the two can differ. For
     * example, 3 camera entries on an 8-channel device show 3.
     */
    override fun valueOf(device: DeviceInfoExt): String = device.getCameraInfoExts<com.videogo.pre.model.camera.CameraInfoExt>().size.toString()

    override fun onClick(v: View?) {
        val host = host ?: return
        val device = host.deviceInfo ?: return
        host.activity.startActivity(Intent(host.activity, MultiChannelActivity::class.java)
            .putExtra("com.videogo.EXTRA_DEVICE_ID", device.deviceSerial))
    }
}
