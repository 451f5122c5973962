package com.hikvision.hikconnect.devicesetting.holder

import android.app.Activity
import android.content.Intent
import android.view.View
import com.hikvision.hikconnect.devicesetting.holder.common.SettingType
import com.videogo.pre.model.device.DeviceInfoExt
import io.reactivex.disposables.CompositeDisposable
import unnamed.DeviceSettingHost
import unnamed.R
import unnamed.SettingItem

/** The Wi-Fi network a device joins: opens the add flow's network reconfiguration for it. */
@SettingItem(settingType = SettingType.TYPE_NET_RECONFIG)
class NetReconfigHolder(view: View, host: DeviceSettingHost, disposable: CompositeDisposable) :
    NavRowHolder(view, host, disposable, R.string.device_net_reconfig) {

    override fun isSupported(info: DeviceInfoExt?): Boolean = info != null && info.isOnline && info.deviceSupport.supportWifi == 1

    override fun onClick(v: View?) {
        val host = host ?: return
        val device = host.deviceInfo ?: return
        openReconfig(host.activity, device.deviceSerial)
    }

    companion object {
        /** The add flow's screen that sets the Wi-Fi network of a device again. */
        private const val RECONFIG_ACTIVITY = "com.hikvision.hikconnect.add.netconnect.reconfig.activity.ReconfigNetworkActivity"

        fun openReconfig(activity: Activity, deviceSerial: String) {
            activity.startActivity(Intent().setClassName(activity, RECONFIG_ACTIVITY).putExtra("SerialNo", deviceSerial))
        }
    }
}
