/*
 * Adds a settings row for a Wi-Fi device that is offline. Tapping it opens the same network
 * reconfiguration screen as NetReconfigHolder, with the device's serial, through that class's
 * shared openReconfig helper.
 */
package com.hikvision.hikconnect.devicesetting.holder

import android.view.View
import com.hikvision.hikconnect.devicesetting.holder.common.SettingType
import com.videogo.pre.model.device.DeviceInfoExt
import io.reactivex.disposables.CompositeDisposable
import unnamed.DeviceSettingHost
import unnamed.R
import unnamed.SettingItem

/** An offline Wi-Fi device: its network is set again to bring it back. */
@SettingItem(settingType = SettingType.TYPE_DEVICE_REPAIR)
class DeviceNetRepairHolder(view: View, host: DeviceSettingHost, disposable: CompositeDisposable) :
    NavRowHolder(view, host, disposable, R.string.device_net_repair) {

    /**
     * This test is the reverse of NetReconfigHolder's online test. For a device with supportWifi
     * 1, exactly one of the two isSupported checks passes.
     */
    override fun isSupported(info: DeviceInfoExt?): Boolean = info != null && !info.isOnline && info.deviceSupport.supportWifi == 1

    /**
     * Does nothing when the host or its device is gone. The serial is read at tap time, not at
     * refresh time.
     */
    override fun onClick(v: View?) {
        val host = host ?: return
        val device = host.deviceInfo ?: return
        NetReconfigHolder.openReconfig(host.activity, device.deviceSerial)
    }
}
