/*
 * Shows the device's domain as the value of a navigation row for devices with DDNS support. A tap
 * opens ShareDeviceSettingPortActivity with the serial under com.videogo.EXTRA_DEVICE_ID. Online
 * state is not checked, so the row also appears for an offline device.
 */
package com.hikvision.hikconnect.devicesetting.holder

import android.content.Intent
import android.view.View
import com.hikvision.hikconnect.devicesetting.holder.common.SettingType
import com.hikvision.hikconnect.devicesetting.share.ShareDeviceSettingPortActivity
import com.videogo.pre.model.device.DeviceInfoExt
import io.reactivex.disposables.CompositeDisposable
import unnamed.DeviceSettingHost
import unnamed.R
import unnamed.SettingItem

/** The device's domain and ports: opens the page that shows and edits them. */
@SettingItem(settingType = SettingType.TYPE_PORT_INFO)
class DevicePortInfoHolder(view: View, host: DeviceSettingHost, disposable: CompositeDisposable) :
    NavRowHolder(view, host, disposable, R.string.device_portinfo) {

    override fun isSupported(info: DeviceInfoExt?): Boolean = info != null && info.deviceSupport.supportDdns == 1

    /**
     * A null domain shows as an empty value rather than the text null.
     */
    override fun valueOf(device: DeviceInfoExt): String = device.deviceInfoEx.getDeviceDomain() ?: ""

    /**
     * Returns quietly if the host or its device is missing. The extra carries the serial, not a
     * numeric id.
     */
    override fun onClick(v: View?) {
        val host = host ?: return
        val device = host.deviceInfo ?: return
        host.activity.startActivity(Intent(host.activity, ShareDeviceSettingPortActivity::class.java)
            .putExtra("com.videogo.EXTRA_DEVICE_ID", device.deviceSerial))
    }
}
