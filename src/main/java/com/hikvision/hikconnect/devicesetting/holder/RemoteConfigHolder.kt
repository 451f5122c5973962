/*
 * A navigation row for online devices with DDNS support that opens HikDeviceConfigActivity for the
 * serial. It shares DevicePortInfoHolder's DDNS test but also requires the device to be online. It
 * shows no value beside its title, since valueOf keeps NavRowHolder's empty default.
 */
package com.hikvision.hikconnect.devicesetting.holder

import android.content.Intent
import android.view.View
import com.hikvision.hikconnect.devicesetting.config.HikDeviceConfigActivity
import com.hikvision.hikconnect.devicesetting.holder.common.SettingType
import com.videogo.pre.model.device.DeviceInfoExt
import io.reactivex.disposables.CompositeDisposable
import unnamed.DeviceSettingHost
import unnamed.R
import unnamed.SettingItem

/** The device's own configuration pages over its domain: opens the local web configuration. */
@SettingItem(settingType = SettingType.TYPE_REMOTE_CONFIG)
class RemoteConfigHolder(view: View, host: DeviceSettingHost, disposable: CompositeDisposable) :
    NavRowHolder(view, host, disposable, R.string.device_remote_config) {

    override fun isSupported(info: DeviceInfoExt?): Boolean = info != null && info.isOnline && info.deviceSupport.supportDdns == 1

    /**
     * Returns quietly if the host or its device is gone. The serial goes under the same extra key
     * the other navigation rows use.
     */
    override fun onClick(v: View?) {
        val host = host ?: return
        val device = host.deviceInfo ?: return
        host.activity.startActivity(Intent(host.activity, HikDeviceConfigActivity::class.java)
            .putExtra("com.videogo.EXTRA_DEVICE_ID", device.deviceSerial))
    }
}
