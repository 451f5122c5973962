/*
 * A navigation row that shows the alarm light brightness as a percentage. It is visible only while
 * the device is online and reports a level. A tap opens LightBrightSettingActivity for the serial.
 */
package com.hikvision.hikconnect.devicesetting.holder

import android.content.Intent
import android.view.View
import com.hikvision.hikconnect.devicesetting.holder.common.SettingType
import com.hikvision.hikconnect.devicesetting.light.LightBrightSettingActivity
import com.videogo.pre.model.device.DeviceInfoExt
import io.reactivex.disposables.CompositeDisposable
import unnamed.DeviceSettingHost
import unnamed.R
import unnamed.SettingItem

/** The brightness of the device's alarm light: opens its slider. */
@SettingItem(settingType = SettingType.TYPE_LIGHT)
class LightSettingHolder(view: View, host: DeviceSettingHost, disposable: CompositeDisposable) :
    NavRowHolder(view, host, disposable, R.string.alarm_light_brightness) {

    /**
     * A missing status, optionals or alarmLight falls back to -1, which fails the >= 0 test. So 0
     * is the lowest level that still shows the row.
     */
    override fun isSupported(info: DeviceInfoExt?): Boolean =
        info != null && info.isOnline && (info.statusInfo?.optionals?.alarmLight ?: -1) >= 0

    /**
     * The level is printed with a percent sign after it, so a level of 40 renders as 40%.
     */
    override fun valueOf(device: DeviceInfoExt): String = "${device.statusInfo?.optionals?.alarmLight}%"

    override fun onClick(v: View?) {
        val host = host ?: return
        val device = host.deviceInfo ?: return
        host.activity.startActivity(Intent(host.activity, LightBrightSettingActivity::class.java)
            .putExtra("com.videogo.EXTRA_DEVICE_ID", device.deviceSerial))
    }
}
